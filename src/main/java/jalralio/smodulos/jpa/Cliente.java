/*
 * JPA entity for a client record with name, mail, representative and a database-generated id.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Cliente de la empresa.
 */
@Entity
public class Cliente implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * cliId stays null until the entity is persisted and the database assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer cliId;
    private String nombre;
    private String mail;
    private String representante;

    public Cliente() {
    }

    public Integer getCliId() {
        return cliId;
    }

    public void setCliId(Integer cliId) {
        this.cliId = cliId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getRepresentante() {
        return representante;
    }

    public void setRepresentante(String representante) {
        this.representante = representante;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
