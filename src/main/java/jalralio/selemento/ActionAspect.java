package jalralio.selemento;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;

import jalralio.sacciones.ActionService;
import jalralio.smodulos.osgi.Autenticar;

/**
 * Aspecto de las acciones de los paneles: la accion se ejecuta si el rol del usuario de la sesion
 * tiene permiso sobre ella; si no, el servicio Autenticar pide un usuario con permiso.
 */
public class ActionAspect {

    private static final ActionAspect INSTANCE = new ActionAspect();

    public static ActionAspect aspectOf() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint point) {
        PanelElement panel = (PanelElement) point.getThis();
        String accion = point.getSignature().getName();
        LazyElement le = ActionService.getServices(LazyElement.class,
                "(classTag=" + panel.getClass().getName() + ")").get(0);
        boolean permitido = le.tienePermiso(accion);
        if (!permitido) {
            List<Autenticar> l = ActionService.getServices(Autenticar.class, null);
            permitido = !l.isEmpty() && l.get(0).autenticar(panel.getMainFrame(), true, le.getNombreMenu(),
                    le.getNombreSubmenu(), le.getNombreElemento(), accion, false, panel.getEntityManagerFactory());
        }
        if (!permitido) {
            return null;
        }
        try {
            return point.proceed();
        } catch (RuntimeException | Error ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new IllegalStateException(ex);
        }
    }
}
