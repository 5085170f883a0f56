/*
 * Contract for any object that is handed a Usuario through setUsuario.
 */
package jalralio.seusuario;

import jalralio.smodulos.jpa.Usuario;

public interface IUsuario {

    void setUsuario(Usuario u);
}
