package jalralio.sacciones;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Registro y busqueda de servicios con el BundleContext del framework; el inicio lo arranca como
 * activador del system bundle, antes que los modulos.
 */
public class ActionService implements BundleActivator {

    private static BundleContext context;

    @Override
    public void start(BundleContext bc) {
        context = bc;
    }

    @Override
    public void stop(BundleContext bc) {
        context = null;
    }

    public static ServiceRegistration registerService(String clazz, Object service, Dictionary properties) {
        return context.registerService(clazz, service, properties);
    }

    /**
     * Servicios registrados con esa interfaz que cumplen el filtro (null: todos).
     */
    public static <T> List<T> getServices(Class<T> clazz, String filter) {
        List<T> l = new ArrayList<T>();
        try {
            ServiceReference[] refs = context.getServiceReferences(clazz.getName(), filter);
            if (refs != null) {
                for (ServiceReference r : refs) {
                    l.add(clazz.cast(context.getService(r)));
                }
            }
        } catch (InvalidSyntaxException ex) {
            throw new IllegalArgumentException(ex);
        }
        return l;
    }
}
