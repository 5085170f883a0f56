package jalralio.sevendedores;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.comp.DSelNombre;
import jalralio.smodulos.controller.VendedorController;
import jalralio.smodulos.jpa.Vendedor;

/**
 * Seleccion de un vendedor.
 */
public class DSelVendedor {

    private DSelVendedor() {
    }

    /**
     * Muestra la lista de vendedores y devuelve el elegido, o null si se cierra sin elegir.
     */
    public static Vendedor abrir(Frame parent, boolean modal, EntityManagerFactory emf, boolean agregar) {
        VendedorController controlador = new VendedorController();
        controlador.setEntityManagerFactory(emf);
        return new DSelNombre<Vendedor>(parent, modal, "Seleccionar Vendedor", controlador, agregar, Vendedor::new).abrir();
    }
}
