/*
 * Answers permission checks by counting Permiso rows that join a role to an action with the given
 * menu, submenu, element, name and type.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Permiso;
import jalralio.smodulos.jpa.Rol;

public class PermisoController extends Controlador {

    public PermisoController() {
        super(Permiso.class);
    }

    /**
     * Indica si el rol tiene permiso sobre la accion de ese menu, submenu y elemento.
     */
    public boolean tienePermiso(Rol rol, String menu, String submenu, String elemento, String accion, int tipo) {
        EntityManager em = getEntityManager();
        try {
            // Any count above zero grants access, so duplicate rows still give true; a null
            // argument matches no row because an equality with null is never true in the query.
            return em.createQuery("SELECT COUNT(p) FROM Permiso p WHERE p.rol = :rol AND p.accion.menu = :menu"
                    + " AND p.accion.submenu = :submenu AND p.accion.elemento = :elemento"
                    + " AND p.accion.nombre = :accion AND p.accion.tipo = :tipo", Long.class)
                    .setParameter("rol", rol).setParameter("menu", menu).setParameter("submenu", submenu)
                    .setParameter("elemento", elemento).setParameter("accion", accion).setParameter("tipo", tipo)
                    .getSingleResult() > 0;
        } finally {
            em.close();
        }
    }
}
