/*
 * JPA entity for a system user: login, name, password in one of two stored formats, contact data,
 * status, fingerprint, photo, role and optional seller. Only status changes are announced to
 * property change listeners. Identity is the generated usuId, which equals and hashCode use.
 */
package jalralio.smodulos.jpa;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * Usuario del sistema. status: 1 activo, 0 inactivo, -1 eliminado.
 */
@Entity
public class Usuario implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer usuId;
    /**
     * Unique and non-null in the schema, so saving a second user with an existing login fails at
     * the database.
     */
    @Column(unique = true, nullable = false)
    private String usuario;
    private String nombre;
    /**
     * Holds either MD5 hex or a jasypt digest; UsuarioController.passwordCorrecto picks by length,
     * so any other format exactly 32 characters long would be read as MD5.
     */
    private String password;
    private String domicilio;
    private String ciudad;
    private String telefono;
    private String celular;
    /**
     * UsuarioController filters on this: the user list drops -1, login by name needs 1, and
     * fingerprint login takes a minimum.
     */
    private int status;
    /**
     * Holds encrypted hex text of a fingerprint template; UsuarioController decrypts it with the
     * current usuId as the password, so a print encrypted under another id will not decrypt.
     */
    @Lob
    private byte[] huella;
    @Lob
    private byte[] foto;
    /**
     * optional = false makes the role required, so persisting a user without one fails.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "ROL_ID")
    private Rol rol;
    /**
     * The seller link may be null.
     */
    @ManyToOne
    @JoinColumn(name = "VEN_ID")
    private Vendedor vendedor;
    @Transient
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public Usuario() {
    }

    /**
     * Sets fields directly, bypassing setStatus, so no status event fires; role, seller,
     * fingerprint and photo stay null.
     */
    public Usuario(Integer usuId, String usuario, String nombre, String password, String domicilio,
            String ciudad, String telefono, String celular, int status) {
        this.usuId = usuId;
        this.usuario = usuario;
        this.nombre = nombre;
        this.password = password;
        this.domicilio = domicilio;
        this.ciudad = ciudad;
        this.telefono = telefono;
        this.celular = celular;
        this.status = status;
    }

    public Integer getUsuId() {
        return usuId;
    }

    public void setUsuId(Integer usuId) {
        this.usuId = usuId;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        int oldStatus = this.status;
        this.status = status;
        // The int overload fires only when old and new differ, so setting the same status again
        // notifies nobody.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public byte[] getHuella() {
        return huella;
    }

    public void setHuella(byte[] huella) {
        this.huella = huella;
    }

    public byte[] getFoto() {
        return foto;
    }

    public void setFoto(byte[] foto) {
        this.foto = foto;
    }

    public Rol getRol() {
        return rol;
    }

    public void setRol(Rol rol) {
        this.rol = rol;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public int hashCode() {
        // Unsaved users hash to 0 and rehash once usuId is assigned.
        return usuId != null ? usuId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usuario)) {
            return false;
        }
        Usuario other = (Usuario) object;
        // Unsaved users equal only themselves; saved ones match by usuId.
        return this == other || (usuId != null && usuId.equals(other.usuId));
    }

    @Override
    public String toString() {
        // Returns the login, not the full name.
        return usuario;
    }
}
