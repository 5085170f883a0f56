/*
 * JPA entity for a mail server's connection settings (host, port, protocol, STARTTLS), display
 * name, logo and a system flag. Identity is the generated smId, used by equals and hashCode.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * Servidor de correo electronico; los de sistema son predefinidos.
 */
@Entity
public class ServidorMail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer smId;
    private String nombre;
    private String host;
    /**
     * Primitive int, so an unset port reads 0.
     */
    private int puerto;
    /**
     * Protocol is free text; nothing here checks its value.
     */
    private String protocolo;
    /**
     * Primitive boolean; unset means false.
     */
    private boolean starttls;
    /**
     * Logo kept as a large object; the accessors hand over the array itself.
     */
    @Lob
    private byte[] logo;
    private boolean sistema;

    public ServidorMail() {
    }

    public Integer getSmId() {
        return smId;
    }

    public void setSmId(Integer smId) {
        this.smId = smId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPuerto() {
        return puerto;
    }

    public void setPuerto(int puerto) {
        this.puerto = puerto;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public boolean getStarttls() {
        return starttls;
    }

    public void setStarttls(boolean starttls) {
        this.starttls = starttls;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    public boolean getSistema() {
        return sistema;
    }

    public void setSistema(boolean sistema) {
        this.sistema = sistema;
    }

    @Override
    public int hashCode() {
        // Unsaved servers hash to 0 and rehash once smId is set, so avoid hash collections before
        // persisting.
        return smId != null ? smId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ServidorMail)) {
            return false;
        }
        ServidorMail other = (ServidorMail) object;
        // With smId null, only the same instance counts as equal.
        return this == other || (smId != null && smId.equals(other.smId));
    }

    @Override
    public String toString() {
        return nombre;
    }
}
