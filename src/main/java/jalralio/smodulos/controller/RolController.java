/*
 * Binds ControladorNombre to Rol, passing rolId, the name of its id field.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Rol;

public class RolController extends ControladorNombre<Rol> {

    public RolController() {
        super(Rol.class, "rolId");
    }
}
