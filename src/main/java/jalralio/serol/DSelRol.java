package jalralio.serol;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.comp.DSelNombre;
import jalralio.smodulos.controller.RolController;
import jalralio.smodulos.jpa.Rol;

/**
 * Seleccion de un rol.
 */
public class DSelRol {

    private DSelRol() {
    }

    /**
     * Muestra la lista de roles y devuelve el elegido, o null si se cierra sin elegir.
     */
    public static Rol abrir(Frame parent, boolean modal, EntityManagerFactory emf, boolean agregar) {
        RolController controlador = new RolController();
        controlador.setEntityManagerFactory(emf);
        return new DSelNombre<Rol>(parent, modal, "Seleccionar Rol", controlador, agregar, Rol::new).abrir();
    }
}
