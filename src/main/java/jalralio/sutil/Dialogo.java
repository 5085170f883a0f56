package jalralio.sutil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Utilerías para diálogos.
 */
public class Dialogo {

    private Dialogo() {
    }

    /**
     * Cierra el diálogo con la tecla Escape, igual que el botón de cerrar de la ventana: se
     * envía un WINDOW_CLOSING, así aplica la operación de cierre por defecto del diálogo.
     *
     * @param dialog el diálogo
     */
    public static void addEscapeListener(final JDialog dialog) {
        JRootPane rp = dialog.getRootPane();
        rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cerrarDialogo");
        rp.getActionMap().put("cerrarDialogo", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
