/*
 * Carries the panel and join point in its state and, when run, calls PUsuarios.eliminarBody with
 * them, returning null.
 */
package jalralio.seusuario;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PUsuariosEliminarClosure extends AroundClosure {

    public PUsuariosEliminarClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PUsuarios.eliminarBody((PUsuarios) state[0], (JoinPoint) state[1]);
        return null;
    }
}
