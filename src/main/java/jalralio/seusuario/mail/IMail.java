package jalralio.seusuario.mail;

import jalralio.smodulos.jpa.Mail;

/**
 * Recibe la cuenta de correo elegida en DSelMail.
 */
public interface IMail {

    /**
     * @param mail la cuenta elegida (primero se pasa null, luego la cuenta)
     */
    void setMail(Mail mail);
}
