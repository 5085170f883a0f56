/*
 * JPA entity for one wallet movement: an integer type, a comment, and point and coin amounts kept
 * as text, under a generated id.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Movimiento del monedero de un cliente; tipo 0 entrada, 1 salida. Puntos y monedas van cifrados.
 */
@Entity
public class MovimientoMon implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer movId;
    /**
     * Primitive int, so a movement whose type is never set is stored as 0.
     */
    private int tipo;
    private String comentario;
    /**
     * Amounts are strings because they hold ciphertext, so any arithmetic needs decryption and
     * parsing first; the entity does neither.
     */
    private String puntos;
    private String monedas;

    public MovimientoMon() {
    }

    public Integer getMovId() {
        return movId;
    }

    public void setMovId(Integer movId) {
        this.movId = movId;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getPuntos() {
        return puntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    public String getMonedas() {
        return monedas;
    }

    public void setMonedas(String monedas) {
        this.monedas = monedas;
    }
}
