/*
 * Controlador bound to the Accion entity, with no operations of its own.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Accion;

public class AccionController extends Controlador {

    public AccionController() {
        super(Accion.class);
    }
}
