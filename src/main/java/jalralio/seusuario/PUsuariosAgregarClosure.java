/*
 * Carries the panel and join point in its state and, when run, calls PUsuarios.agregarBody with
 * them, returning null.
 */
package jalralio.seusuario;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PUsuariosAgregarClosure extends AroundClosure {

    public PUsuariosAgregarClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PUsuarios.agregarBody((PUsuarios) state[0], (JoinPoint) state[1]);
        return null;
    }
}
