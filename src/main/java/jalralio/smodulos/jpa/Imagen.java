/*
 * JPA entity for a stored image: raw bytes, a principal flag and a generated id.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * Imagen guardada como bytes.
 */
@Entity
public class Imagen implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer imgId;
    /**
     * Large-object column; the accessors hand over the array itself, so edits to it change the
     * entity.
     */
    @Lob
    private byte[] imagen;
    /**
     * Primitive boolean, so an unset flag reads false.
     */
    private boolean principal;

    public Imagen() {
    }

    /**
     * Takes imgId as given; pass null for a row the database should number.
     */
    public Imagen(Integer imgId, byte[] imagen, boolean principal) {
        this.imgId = imgId;
        this.imagen = imagen;
        this.principal = principal;
    }

    public Integer getImgId() {
        return imgId;
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public byte[] getImagen() {
        return imagen;
    }

    public void setImagen(byte[] imagen) {
        this.imagen = imagen;
    }

    public boolean getPrincipal() {
        return principal;
    }

    public void setPrincipal(boolean principal) {
        this.principal = principal;
    }
}
