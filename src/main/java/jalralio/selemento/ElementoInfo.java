package jalralio.selemento;

/**
 * Componente de un modulo para el area de informacion de la ventana principal.
 */
public interface ElementoInfo {

    javax.swing.JComponent getComponent();

    String getNombre();
}
