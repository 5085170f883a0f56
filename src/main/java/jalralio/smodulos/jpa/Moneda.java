/*
 * JPA entity for a currency, holding a generated id and a short text abr.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Moneda de los importes.
 */
@Entity
public class Moneda implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer monId;
    /**
     * No toString override, so showing a Moneda gives the default class name and hash text.
     */
    private String abr;

    public Moneda() {
    }

    public Integer getMonId() {
        return monId;
    }

    public void setMonId(Integer monId) {
        this.monId = monId;
    }

    public String getAbr() {
        return abr;
    }

    public void setAbr(String abr) {
        this.abr = abr;
    }
}
