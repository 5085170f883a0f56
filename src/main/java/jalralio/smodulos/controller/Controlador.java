package jalralio.smodulos.controller;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Controlador base: guarda el EntityManagerFactory, avisa los cambios de sus propiedades (las
 * listas que observan los bindings) y crea, edita, busca y elimina entidades de su clase.
 */
public class Controlador {

    protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final Class<?> entidad;
    private EntityManagerFactory emf;

    public Controlador(Class<?> entidad) {
        this.entidad = entidad;
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void create(Object o) {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            em.persist(o);
            em.getTransaction().commit();
        } finally {
            cerrar(em);
        }
    }

    public void edit(Object o) {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            em.merge(o);
            em.getTransaction().commit();
        } finally {
            cerrar(em);
        }
    }

    /**
     * Elimina una entidad que ya no esta ligada a un EntityManager.
     */
    public void removeDetached(Object o) {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            em.remove(em.merge(o));
            em.getTransaction().commit();
        } finally {
            cerrar(em);
        }
    }

    public Object find(Object id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(entidad, id);
        } finally {
            em.close();
        }
    }

    /**
     * Deshace la transaccion si quedo activa y cierra el EntityManager.
     */
    protected void cerrar(EntityManager em) {
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        em.close();
    }

    /**
     * Copia de una lista que solo es igual a si misma: los bindings comparan la lista nueva con la
     * anterior por equals, y con los mismos registros (equals por id) la tabla no se refrescaria.
     */
    protected static <T> List<T> nuevaLista(List<T> lista) {
        return new ArrayList<T>(lista) {
            @Override
            public boolean equals(Object o) {
                return this == o;
            }

            @Override
            public int hashCode() {
                return System.identityHashCode(this);
            }
        };
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
