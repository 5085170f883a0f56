/*
 * Keeps an observable list of one user's mail accounts and marks one account as its owner's
 * default. Each method opens its own entity manager and closes it before returning.
 */
package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;

public class MailController extends Controlador {

    /**
     * Replaced as a whole by setListaMails, which then fires the change event.
     */
    private List<Mail> listaMails = new ArrayList<Mail>();
    public static final String PROP_LISTAMAILS = "listaMails";

    public MailController() {
        super(Mail.class);
    }

    public List<Mail> getListaMails() {
        return listaMails;
    }

    public void setListaMails(List<Mail> listaMails) {
        this.listaMails = nuevaLista(listaMails);
        // Old value null makes the event fire every time, even if the new list equals the old one.
        changeSupport.firePropertyChange(PROP_LISTAMAILS, null, this.listaMails);
    }

    /**
     * Carga las cuentas de correo del usuario.
     */
    public void updateListaMails(Usuario usuario) {
        EntityManager em = getEntityManager();
        try {
            // Sorted by ascending maiId so the list order is stable between reloads.
            setListaMails(em.createQuery("SELECT m FROM Mail m WHERE m.propietario = :u ORDER BY m.maiId", Mail.class)
                    .setParameter("u", usuario).getResultList());
        } finally {
            em.close();
        }
    }

    /**
     * Deja la cuenta como la unica predeterminada de su usuario.
     */
    public void setPredeterminado(Mail mail) {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            // Clears the flag on every account of this owner, this one included; the merge then
            // writes true, leaving it that owner's only default after commit.
            em.createQuery("UPDATE Mail m SET m.predeterminado = FALSE WHERE m.propietario = :u")
                    .setParameter("u", mail.getPropietario()).executeUpdate();
            mail.setPredeterminado(true);
            em.merge(mail);
            em.getTransaction().commit();
        } finally {
            cerrar(em);
        }
    }
}
