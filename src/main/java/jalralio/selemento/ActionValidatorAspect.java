package jalralio.selemento;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import jalralio.sacciones.ActionService;

/**
 * Aspecto de los metodos marcados con ActionValidator (tejido al compilar): el metodo se ejecuta
 * si el rol del usuario de la sesion tiene permiso sobre la accion del panel; si no, se muestra el
 * mensaje de la anotacion.
 */
@Aspect
public class ActionValidatorAspect {

    @Around("execution(* *(..)) && @annotation(validator)")
    public Object validar(ProceedingJoinPoint point, ActionValidator validator) throws Throwable {
        LazyElement le = ActionService.getServices(LazyElement.class,
                "(classTag=" + validator.clazz() + ")").get(0);
        if (le.tienePermiso(validator.action())) {
            return point.proceed();
        }
        JOptionPane.showMessageDialog(point.getThis() instanceof Component ? (Component) point.getThis() : null,
                validator.message(), "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        return null;
    }
}
