/*
 * Looks up users for the user list and for login, by login name, by password check or by
 * fingerprint. A search text drives updateListaUsuarios, whose result reaches listeners through
 * property change events. Fingerprint login rebuilds each stored template before comparing, and
 * password checks accept two stored formats. Every query method opens its own entity manager and
 * closes it in finally.
 */
package jalralio.smodulos.controller;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.DPFPSample;
import com.digitalpersona.onetouch.DPFPTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.jasypt.util.password.StrongPasswordEncryptor;
import org.jasypt.util.text.BasicTextEncryptor;

import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;

public class UsuarioController extends Controlador {

    /**
     * Kept non-null because updateListaUsuarios calls toUpperCase on it.
     */
    private String busqueda = "";
    public static final String PROP_BUSQUEDA = "busqueda";
    private List<Usuario> listaUsuarios = new ArrayList<Usuario>();
    public static final String PROP_LISTAUSUARIOS = "listaUsuarios";

    public UsuarioController() {
        super(Usuario.class);
    }

    public String getBusqueda() {
        return busqueda;
    }

    /**
     * Cambia el texto de busqueda y actualiza la lista de usuarios.
     */
    public void setBusqueda(String busqueda) {
        String oldBusqueda = this.busqueda;
        this.busqueda = busqueda == null ? "" : busqueda;
        changeSupport.firePropertyChange(PROP_BUSQUEDA, oldBusqueda, this.busqueda);
        // The reload runs after the event; an empty text gives the pattern %%, listing every
        // non-deleted user.
        updateListaUsuarios();
    }

    public List<Usuario> getListaUsuarios() {
        return listaUsuarios;
    }

    public void setListaUsuarios(List<Usuario> listaUsuarios) {
        this.listaUsuarios = nuevaLista(listaUsuarios);
        changeSupport.firePropertyChange(PROP_LISTAUSUARIOS, null, this.listaUsuarios);
    }

    /**
     * Usuarios no eliminados cuyo usuario o nombre contienen la busqueda.
     */
    public void updateListaUsuarios() {
        EntityManager em = getEntityManager();
        try {
            // Both sides are upper-cased, so "ana" becomes %ANA% and matches "Mariana"; a % or _
            // typed in the search acts as a LIKE wildcard.
            setListaUsuarios(em.createQuery("SELECT u FROM Usuario u WHERE u.status <> -1 AND "
                    + "(UPPER(u.usuario) LIKE :b OR UPPER(u.nombre) LIKE :b) ORDER BY u.usuId", Usuario.class)
                    .setParameter("b", "%" + busqueda.toUpperCase() + "%").getResultList());
        } finally {
            em.close();
        }
    }

    /**
     * Usuario activo con ese nombre de usuario, o null.
     */
    public Usuario buscarUsuario(String usuario) {
        // A null b tells primero to bind no second parameter, which this query lacks.
        return primero("SELECT u FROM Usuario u WHERE u.usuario = :a AND u.status = 1", usuario, null);
    }

    /**
     * Usuario con ese nombre de usuario, de cualquier status, distinto del id dado, o null.
     */
    public Usuario buscarUsuario(String usuario, int usuId) {
        // The boxed id is never null, so :b is bound; with "ana" and 5, a row with id 7 named ana
        // is returned but row 5 never is.
        return primero("SELECT u FROM Usuario u WHERE u.usuario = :a AND u.usuId <> :b", usuario, usuId);
    }

    /**
     * Usuario cuya huella guardada coincide con la muestra, entre los de status mayor o igual al
     * dado, o null.
     */
    public Usuario buscarUsuario(DPFPSample sample, int status) {
        DPFPFeatureSet fs;
        try {
            // Any extraction failure is logged and ends the search with null.
            fs = DPFPGlobal.getFeatureExtractionFactory().createFeatureExtraction()
                    .createFeatureSet(sample, DPFPDataPurpose.DATA_PURPOSE_VERIFICATION);
        } catch (Exception ex) {
            Logger.getLogger(UsuarioController.class.getName()).log(Level.WARNING, null, ex);
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            // Status 1 checks active users only, 0 adds inactive ones and -1 also includes deleted
            // ones.
            List<Usuario> lista = em.createQuery("SELECT u FROM Usuario u WHERE u.huella IS NOT NULL AND u.status >= :s",
                    Usuario.class).setParameter("s", status).getResultList();
            for (Usuario u : lista) {
                try {
                    BasicTextEncryptor bte = new BasicTextEncryptor();
                    // Each stored print is decrypted with the user's own id text as the password,
                    // then hex-decoded into template bytes.
                    bte.setPassword("" + u.getUsuId());
                    String dec = bte.decrypt(new String(u.getHuella()));
                    DPFPTemplate t = DPFPGlobal.getTemplateFactory().createTemplate(Hex.decodeHex(dec.toCharArray()));
                    if (DPFPGlobal.getVerificationFactory().createVerification().verify(fs, t)) {
                        // The first verified user wins; the query has no ORDER BY, so which of two
                        // matching users returns is not fixed.
                        return u;
                    }
                } catch (Exception ex) {
                    // An unreadable record is only logged, so one bad row does not stop the others
                    // being checked.
                    Logger.getLogger(UsuarioController.class.getName()).log(Level.WARNING, null, ex);
                }
            }
            return null;
        } finally {
            em.close();
        }
    }

    /**
     * Si el password es el guardado del usuario. Los guardados antes del hash con sal son el MD5 en
     * hexadecimal (32 caracteres) de los bytes del password; los demas son de StrongPasswordEncryptor.
     */
    public static boolean passwordCorrecto(Usuario u, String password) {
        String guardado = u.getPassword();
        // md5Hex yields lowercase, so the equals check needs stored MD5 values in lowercase;
        // getBytes uses the platform charset, and a null stored password throws here.
        return guardado.length() == 32 ? guardado.equals(DigestUtils.md5Hex(password.getBytes()))
                : new StrongPasswordEncryptor().checkPassword(password, guardado);
    }

    /**
     * Cuenta de correo predeterminada del usuario, o null.
     */
    public Mail getMailPredeterminado(Usuario usuario) {
        EntityManager em = getEntityManager();
        try {
            List<Mail> l = em.createQuery("SELECT m FROM Mail m WHERE m.propietario = :u AND m.predeterminado = TRUE",
                    Mail.class).setParameter("u", usuario).getResultList();
            // With several flagged accounts, the first of an unordered result is returned.
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }

    /**
     * Binds :a always and :b only when b is non-null, so a query declaring :b needs a non-null b;
     * returns the first row or null.
     */
    private Usuario primero(String jpql, String a, Object b) {
        EntityManager em = getEntityManager();
        try {
            javax.persistence.TypedQuery<Usuario> q = em.createQuery(jpql, Usuario.class).setParameter("a", a);
            if (b != null) {
                q.setParameter("b", b);
            }
            List<Usuario> l = q.getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
