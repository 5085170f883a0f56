/*
 * Holds an observable list of every stored mail server, reloaded from the database by
 * updateListaServidoresMail in ascending smId order.
 */
package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.ServidorMail;

public class ServidorMailController extends Controlador {

    private List<ServidorMail> listaServidoresMail = new ArrayList<ServidorMail>();
    public static final String PROP_LISTASERVIDORESMAIL = "listaServidoresMail";

    public ServidorMailController() {
        super(ServidorMail.class);
    }

    public List<ServidorMail> getListaServidoresMail() {
        return listaServidoresMail;
    }

    public void setListaServidoresMail(List<ServidorMail> listaServidoresMail) {
        this.listaServidoresMail = nuevaLista(listaServidoresMail);
        // A null old value makes the event fire on every call, so listeners refresh even when the
        // list content is unchanged.
        changeSupport.firePropertyChange(PROP_LISTASERVIDORESMAIL, null, this.listaServidoresMail);
    }

    public void updateListaServidoresMail() {
        EntityManager em = getEntityManager();
        try {
            setListaServidoresMail(em.createQuery("SELECT s FROM ServidorMail s ORDER BY s.smId", ServidorMail.class)
                    .getResultList());
        } finally {
            // Closed in finally so the manager is released even when the query throws.
            em.close();
        }
    }
}
