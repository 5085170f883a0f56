package jalralio.seusuario.mail;

import jalralio.smodulos.jpa.ServidorMail;

/**
 * Recibe el servidor de correo elegido en DSelServidorMail.
 */
public interface IServidorMail {

    /**
     * @param servidorMail el servidor elegido (primero se pasa null, luego el servidor)
     */
    void setServidorMail(ServidorMail servidorMail);
}
