/*
 * JPA entity for a user's mail account, linking login, password, server and owner, with a default
 * flag. Identity is the generated maiId, used by equals and hashCode.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Cuenta de correo electronico de un usuario; pwd va cifrado con la direccion como password.
 */
@Entity
public class Mail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer maiId;
    private String usuario;
    private String pwd;
    /**
     * Many accounts may share one server through the SM_ID column.
     */
    @ManyToOne
    @JoinColumn(name = "SM_ID")
    private ServidorMail servidorMail;
    /**
     * Owner through USU_ID; MailController queries on this field to list accounts and clear
     * defaults.
     */
    @ManyToOne
    @JoinColumn(name = "USU_ID")
    private Usuario propietario;
    /**
     * MailController.setPredeterminado clears this on the owner's other accounts when it sets it
     * here.
     */
    private boolean predeterminado;

    public Mail() {
    }

    public Integer getMaiId() {
        return maiId;
    }

    public void setMaiId(Integer maiId) {
        this.maiId = maiId;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public ServidorMail getServidorMail() {
        return servidorMail;
    }

    public void setServidorMail(ServidorMail servidorMail) {
        this.servidorMail = servidorMail;
    }

    public Usuario getPropietario() {
        return propietario;
    }

    public void setPropietario(Usuario propietario) {
        this.propietario = propietario;
    }

    public boolean getPredeterminado() {
        return predeterminado;
    }

    public void setPredeterminado(boolean predeterminado) {
        this.predeterminado = predeterminado;
    }

    @Override
    public int hashCode() {
        // Unsaved accounts hash to 0 and the hash changes once maiId is assigned, so keep a Mail
        // out of hash sets until it is persisted.
        return maiId != null ? maiId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Mail)) {
            return false;
        }
        Mail other = (Mail) object;
        // Two unsaved accounts are equal only when they are the same object; saved ones match by
        // maiId.
        return this == other || (maiId != null && maiId.equals(other.maiId));
    }

    @Override
    public String toString() {
        return usuario;
    }
}
