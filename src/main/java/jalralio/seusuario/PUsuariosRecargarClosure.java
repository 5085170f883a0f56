/*
 * Carries the panel and join point in its state and, when run, calls PUsuarios.recargarBody with
 * them, returning null.
 */
package jalralio.seusuario;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PUsuariosRecargarClosure extends AroundClosure {

    public PUsuariosRecargarClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PUsuarios.recargarBody((PUsuarios) state[0], (JoinPoint) state[1]);
        return null;
    }
}
