/*
 * Ties Controlador to the Empresa entity class and adds nothing else.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Empresa;

public class EmpresaController extends Controlador {

    public EmpresaController() {
        super(Empresa.class);
    }
}
