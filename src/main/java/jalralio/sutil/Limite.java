package jalralio.sutil;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Limita lo que se escribe en los campos de texto.
 */
public class Limite {

    private Limite() {
    }

    /**
     * Impide escribir más allá del largo del campo (sus columnas). Sólo aplica a JTextField
     * (JPasswordField incluido) con columnas mayores a cero, sin texto seleccionado y con un
     * carácter que no sea de control.
     *
     * @param evt el evento de tecla (keyTyped)
     */
    public static void limitar(KeyEvent evt) {
        if (evt.getSource() instanceof JTextField) {
            JTextField tf = (JTextField) evt.getSource();
            int max = tf.getColumns();
            if (max > 0 && tf.getDocument().getLength() >= max
                    && tf.getSelectionStart() == tf.getSelectionEnd()
                    && !Character.isISOControl(evt.getKeyChar())) {
                evt.consume();
            }
        }
    }
}
