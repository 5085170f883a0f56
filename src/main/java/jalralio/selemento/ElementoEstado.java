package jalralio.selemento;

/**
 * Componente de un modulo para la barra de estado, ordenado por su posicion.
 */
public interface ElementoEstado {

    int getPosicion();

    javax.swing.JComponent getComponent();

    void setMensaje(String men);

    int getTipo();
}
