/*
 * JPA entity linking one Rol to one Accion; each row grants that role that action.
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
 * Permiso de un rol sobre una accion.
 */
@Entity
public class Permiso implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * No equals or hashCode override, so two Permiso objects for the same pair stay distinct in
     * collections.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer perId;
    /**
     * Join columns ROL_ID and ACC_ID; PermisoController filters on rol and walks accion's fields.
     */
    @ManyToOne
    @JoinColumn(name = "ROL_ID")
    private Rol rol;
    @ManyToOne
    @JoinColumn(name = "ACC_ID")
    private Accion accion;

    public Permiso() {
    }

    /**
     * Leaves perId null so the database assigns it on persist.
     */
    public Permiso(Rol rol, Accion accion) {
        this.rol = rol;
        this.accion = accion;
    }

    public Integer getPerId() {
        return perId;
    }

    public void setPerId(Integer perId) {
        this.perId = perId;
    }

    public Rol getRol() {
        return rol;
    }

    public void setRol(Rol rol) {
        this.rol = rol;
    }

    public Accion getAccion() {
        return accion;
    }

    public void setAccion(Accion accion) {
        this.accion = accion;
    }
}
