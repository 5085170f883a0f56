/*
 * JPA entity for one sales setting, an integer points value per currency unit, keyed by an id the
 * database generates; the empty constructor and accessors let the persistence provider build and
 * fill it.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Configuracion de ventas: puntos por unidad de moneda.
 */
@Entity
public class VentaConf implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null until the entity is inserted, since IDENTITY has the database assign it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer vcId;
    private int puntos;

    public VentaConf() {
    }

    public Integer getVcId() {
        return vcId;
    }

    public void setVcId(Integer vcId) {
        this.vcId = vcId;
    }

    public int getPuntos() {
        return puntos;
    }

    public void setPuntos(int puntos) {
        this.puntos = puntos;
    }
}
