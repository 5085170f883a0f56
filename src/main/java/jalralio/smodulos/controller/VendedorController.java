/*
 * Controller for Vendedor, which DSelVendedor passes to DSelNombre for selecting sellers.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Vendedor;

public class VendedorController extends ControladorNombre<Vendedor> {

    public VendedorController() {
        super(Vendedor.class, "venId");
    }
}
