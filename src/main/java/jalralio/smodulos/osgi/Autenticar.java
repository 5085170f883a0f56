package jalralio.smodulos.osgi;

import javax.persistence.EntityManagerFactory;

/**
 * Servicio que pide la autenticacion de un usuario con permiso para una accion.
 */
public interface Autenticar {

    /**
     * @return true si un usuario con permiso sobre la accion se autentico
     */
    boolean autenticar(java.awt.Frame parent, boolean modal, String men, String sub, String ele, String acc,
            boolean usarX, EntityManagerFactory emf);
}
