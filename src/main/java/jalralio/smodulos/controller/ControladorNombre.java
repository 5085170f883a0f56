/*
 * Keeps the records of one entity whose nombre contains the search text, ordered by the field
 * named in id. Each change of busqueda reloads lista, and each reload announces lista to the
 * bindings.
 */
package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Controlador de una entidad con nombre: la lista de los registros cuyo nombre contiene la
 * busqueda.
 */
public class ControladorNombre<T> extends Controlador {

    private final Class<T> entidad;
    private final String id;
    private String busqueda = "";
    public static final String PROP_BUSQUEDA = "busqueda";
    private List<T> lista = new ArrayList<T>();
    public static final String PROP_LISTA = "lista";

    public ControladorNombre(Class<T> entidad, String id) {
        super(entidad);
        this.entidad = entidad;
        this.id = id;
    }

    public String getBusqueda() {
        return busqueda;
    }

    /**
     * Cambia el texto de busqueda y actualiza la lista.
     */
    public void setBusqueda(String busqueda) {
        String oldBusqueda = this.busqueda;
        // null is stored as an empty search, which matches every record that has a nombre.
        this.busqueda = busqueda == null ? "" : busqueda;
        changeSupport.firePropertyChange(PROP_BUSQUEDA, oldBusqueda, this.busqueda);
        updateLista();
    }

    public List<T> getLista() {
        return lista;
    }

    public void setLista(List<T> lista) {
        // The list is wrapped by nuevaLista and fired with a null old value, so listeners are
        // notified even when the same records come back.
        this.lista = nuevaLista(lista);
        changeSupport.firePropertyChange(PROP_LISTA, null, this.lista);
    }

    public void updateLista() {
        EntityManager em = getEntityManager();
        try {
            // Case-insensitive contains: busqueda "nor" becomes the pattern %NOR%, compared with
            // UPPER(nombre). The entity name and the id field name are concatenated into the query
            // text.
            setLista(em.createQuery("SELECT x FROM " + entidad.getSimpleName() + " x WHERE UPPER(x.nombre) LIKE :b"
                    + " ORDER BY x." + id, entidad).setParameter("b", "%" + busqueda.toUpperCase() + "%").getResultList());
        } finally {
            em.close();
        }
    }
}
