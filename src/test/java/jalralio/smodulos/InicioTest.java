package jalralio.smodulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.Programa;

class InicioTest {

    @BeforeAll
    static void iniciar() throws Exception {
        Programa.iniciar();
    }

    @Test
    void abreLaVentanaConLosUsuariosLasAccionesYLosEnlaces() throws Exception {
        JTable tabla = Programa.buscar(Programa.panel, JTable.class);
        assertEquals("admin", Programa.enEdt(() -> tabla.getValueAt(0, 1)));
        List<String> textos = new ArrayList<String>();
        for (java.awt.Component c : Programa.buscar(Programa.frame.getContentPane(), JToolBar.class).getComponents()) {
            if (c instanceof AbstractButton) {
                textos.add(((AbstractButton) c).getText());
            }
        }
        assertEquals(List.of("Agregar", "Editar", "Eliminar", "Mail", "Recargar", "Enviar Correo"), textos);
        assertTrue(Programa.buscar(Programa.frame.getContentPane(), JXHyperlink.class) != null);
        assertTrue(((AbstractButton) ((java.awt.Container) Programa.frame.getContentPane().getComponent(2)).getComponent(0))
                .getText().equals("eMail"));
    }

    @Test
    void rechazaUnPasswordIncorrectoYUnUsuarioDesconocido() throws Exception {
        assertNull(Inicio.iniciar(Programa.emf, "admin", "mala"));
        assertNull(Inicio.iniciar(Programa.emf, "nadie", "admin"));
    }
}
