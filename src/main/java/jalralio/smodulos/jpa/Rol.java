/*
 * JPA entity for a user role with a generated id and a name, compared by id.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Rol del usuario; sus permisos estan en Permiso.
 */
@Entity
public class Rol implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer rolId;
    private String nombre;

    public Rol() {
    }

    /**
     * Leaves rolId null until persisted, so such a role equals only itself.
     */
    public Rol(String nombre) {
        this.nombre = nombre;
    }

    public Integer getRolId() {
        return rolId;
    }

    public void setRolId(Integer rolId) {
        this.rolId = rolId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public int hashCode() {
        // Unsaved roles hash to 0 and rehash after insert, so keep them out of hash collections
        // until saved.
        return rolId != null ? rolId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Rol)) {
            return false;
        }
        Rol other = (Rol) object;
        // Saved roles with the same rolId are equal even when loaded by different entity managers.
        return this == other || (rolId != null && rolId.equals(other.rolId));
    }

    @Override
    public String toString() {
        return nombre;
    }
}
