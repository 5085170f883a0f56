package jalralio.sutil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.swing.UIManager;

/**
 * Resalta el componente que tiene el foco.
 */
public class Focus {

    /** Fondo del componente con el foco. */
    private static final Color FONDO_FOCO = new Color(255, 255, 204);

    private Focus() {
    }

    /**
     * Marca con un fondo claro el componente que ganó el foco.
     *
     * @param evt el evento de foco
     */
    public static void gainFocus(FocusEvent evt) {
        Component c = evt.getComponent();
        if (c != null) {
            c.setBackground(FONDO_FOCO);
        }
    }

    /**
     * Devuelve el fondo normal al componente que perdió el foco.
     *
     * @param evt el evento de foco
     */
    public static void looseFocus(FocusEvent evt) {
        Component c = evt.getComponent();
        if (c != null) {
            Color fondo = UIManager.getColor("TextField.background");
            c.setBackground(fondo != null ? fondo : Color.WHITE);
        }
    }
}
