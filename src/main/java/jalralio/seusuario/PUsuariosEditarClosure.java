/*
 * Carries the panel and join point in its state and, when run, calls PUsuarios.editarBody with
 * them, returning null.
 */
package jalralio.seusuario;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PUsuariosEditarClosure extends AroundClosure {

    public PUsuariosEditarClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PUsuarios.editarBody((PUsuarios) state[0], (JoinPoint) state[1]);
        return null;
    }
}
