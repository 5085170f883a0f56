/*
 * JPA entity for a seller with a generated id and a name, compared by id; a Usuario may point to
 * one.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Vendedor que puede asignarse a un usuario.
 */
@Entity
public class Vendedor implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer venId;
    private String nombre;

    public Vendedor() {
    }

    /**
     * venId stays null until persisted, so this seller equals only itself until then.
     */
    public Vendedor(String nombre) {
        this.nombre = nombre;
    }

    public Integer getVenId() {
        return venId;
    }

    public void setVenId(Integer venId) {
        this.venId = venId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public int hashCode() {
        // Unsaved sellers hash to 0 and rehash after insert.
        return venId != null ? venId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Vendedor)) {
            return false;
        }
        Vendedor other = (Vendedor) object;
        // Saved sellers match by venId regardless of name.
        return this == other || (venId != null && venId.equals(other.venId));
    }

    @Override
    public String toString() {
        return nombre;
    }
}
