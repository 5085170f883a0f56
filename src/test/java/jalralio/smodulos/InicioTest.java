/*
 * Checks the start window built by Programa.iniciar, its user table and the button texts in tree
 * order, and that Inicio.iniciar rejects bad logins by returning null.
 */
package jalralio.smodulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.Programa;

class InicioTest {

    @BeforeAll
    static void iniciar() throws Exception {
        Programa.iniciar();
    }

    /**
     * Depth-first walk; a button with text is collected and not entered, while other containers,
     * including buttons with empty text, are searched.
     */
    private static void textos(Container c, List<String> l) {
        for (Component h : c.getComponents()) {
            if (h instanceof AbstractButton && !((AbstractButton) h).getText().isEmpty()) {
                l.add(((AbstractButton) h).getText());
            } else if (h instanceof Container) {
                textos((Container) h, l);
            }
        }
    }

    @Test
    void abreLaVentanaConLosUsuariosLasAccionesYLosEnlaces() throws Exception {
        JTable tabla = Programa.buscar(Programa.panel, JTable.class);
        // Row 0, column 1 is the seeded admin user's login.
        assertEquals("admin", Programa.enEdt(() -> tabla.getValueAt(0, 1)));
        List<String> l = new ArrayList<String>();
        textos(Programa.frame.getContentPane(), l);
        // The order is the order in which the walk meets the buttons in the component tree.
        assertEquals(List.of("Agregar", "Editar", "Eliminar", "Mail", "Recargar", "Enviar Correo", "eMail"), l);
    }

    @Test
    void rechazaUnPasswordIncorrectoYUnUsuarioDesconocido() throws Exception {
        // Both a wrong password for a real user and an unknown user give null.
        assertNull(Inicio.iniciar(Programa.emf, "admin", "mala"));
        assertNull(Inicio.iniciar(Programa.emf, "nadie", "admin"));
    }
}
