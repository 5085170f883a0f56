/*
 * Carries the panel and join point in its state and, when run, calls PUsuarios.mailBody with them,
 * returning null.
 */
package jalralio.seusuario;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PUsuariosMailClosure extends AroundClosure {

    public PUsuariosMailClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PUsuarios.mailBody((PUsuarios) state[0], (JoinPoint) state[1]);
        return null;
    }
}
