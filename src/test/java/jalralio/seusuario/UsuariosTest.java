/*
 * End-to-end tests of user management driven through the running program's windows with the
 * Programa helpers. Actions that open modal dialogs are launched with lanzar and answered from the
 * test thread, which polls for the dialog or message by title and then fills fields, presses
 * buttons and replies. Test data is created directly through the JPA controllers, and results are
 * checked in the database, the panel table and the panel selection. The current user in
 * HistorialAuxiliar decides permissions, so tests switch it and restore the administrator after
 * each test.
 */
package jalralio.seusuario;

import static jalralio.Programa.aceptar;
import static jalralio.Programa.buscar;
import static jalralio.Programa.cerrar;
import static jalralio.Programa.cerrado;
import static jalralio.Programa.clic;
import static jalralio.Programa.dialogo;
import static jalralio.Programa.enEdt;
import static jalralio.Programa.escribir;
import static jalralio.Programa.lanzar;
import static jalralio.Programa.panel;
import static jalralio.Programa.pulsar;
import static jalralio.Programa.responder;
import static jalralio.Programa.tecla;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jasypt.util.password.StrongPasswordEncryptor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.Programa;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.Inicio;
import jalralio.smodulos.comp.JPImg;
import jalralio.smodulos.controller.RolController;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Rol;
import jalralio.smodulos.jpa.Usuario;

/**
 * Tests for adding, editing and deleting users, the permission checks that guard them, the photo
 * editor and the user selector.
 */
class UsuariosTest {

    private static final UsuarioController uc = new UsuarioController();
    /**
     * The user logged in at startup, taken before any test changes the current user.
     */
    private static Usuario admin;

    @BeforeAll
    static void iniciar() throws Exception {
        Programa.iniciar();
        uc.setEntityManagerFactory(Programa.emf);
        admin = HistorialAuxiliar.getUsuario();
    }

    /**
     * Tests switch to users without permissions; restoring here keeps a failed test from leaving
     * that user for the next one.
     */
    @AfterEach
    void volverAdmin() {
        HistorialAuxiliar.setUsuario(admin);
    }

    /** Un usuario guardado directamente, con el rol dado (1 u otro nuevo sin permisos). */
    private static Usuario crear(String usuario, String password, int status, boolean rolAdmin) {
        // The password is hashed with StrongPasswordEncryptor so the program's login checks accept
        // it; status -1 is the value the tests use for a deleted user.
        Usuario u = new Usuario(null, usuario, "Nombre " + usuario, new StrongPasswordEncryptor().encryptPassword(password), "", "", "", "", status);
        if (rolAdmin) {
            u.setRol(admin.getRol());
        } else {
            Rol r = new Rol("Sin permisos " + usuario);
            // The instance initializer sets the factory before create, because the controller is
            // otherwise used without one.
            new RolController() {
                {
                    setEntityManagerFactory(Programa.emf);
                }
            }.create(r);
            u.setRol(r);
        }
        uc.create(u);
        return u;
    }

    /** Recarga la lista del panel y elige al usuario, como un clic en su fila. */
    private static void seleccionar(Usuario u) throws Exception {
        // Reloads first so a user created directly in the database is in the panel's list before
        // it is selected.
        enEdt(() -> {
            panel.getUsuarioController().updateListaUsuarios();
            panel.setUsuario(u);
            return null;
        });
    }

    /** Elige en un selector de nombres (rol o vendedor) uno nuevo agregado con ese nombre. */
    private static void elegirNuevo(JDialog d, String campo, String titulo, String nombre) throws Exception {
        // Launched without waiting because the field's action opens a modal selector.
        lanzar(((JTextField) buscar(d, campo))::postActionEvent);
        JDialog s = dialogo(titulo);
        pulsar(s, "bAgregar");
        // Answers the name prompt from the selector's add button, which creates the entry.
        responder(nombre);
        // Gives the selector time to reload its list before Enter picks the selected row.
        Thread.sleep(300);
        tecla(buscar(s, "tNombres"), KeyEvent.VK_ENTER);
        cerrado(s);
    }

    /**
     * Saving reports missing data in order, first the name, then a password mismatch, then the
     * role; the save only succeeds once each is fixed.
     */
    @Test
    void agregarUnUsuarioConSusDatosRolVendedorYFoto() throws Exception {
        lanzar(panel::agregar);
        JDialog d = dialogo("Usuario");
        pulsar(d, "bGuardar");
        assertTrue(aceptar().startsWith("Debes completar el nombre del usuario"));
        escribir(d, "tfNom", "Luisa Perez");
        escribir(d, "tfUsu", "luisa");
        escribir(d, "pfPass", "secreto");
        escribir(d, "pfCPass", "otro");
        pulsar(d, "bGuardar");
        assertEquals("El password no coincide con la confirmación del mismo", aceptar());
        escribir(d, "pfCPass", "secreto");
        pulsar(d, "bGuardar");
        assertEquals("Debes asignar un rol para el usuario", aceptar());
        elegirNuevo(d, "tfRol", "Seleccionar Rol", "Cajero");
        elegirNuevo(d, "tfVen", "Seleccionar Vendedor", "Pedro Ventas");
        pulsar(d, "bGuardar");
        cerrado(d);

        Usuario u = panel.getUsuario();
        assertEquals("luisa", u.getUsuario());
        assertTrue(new StrongPasswordEncryptor().checkPassword("secreto", u.getPassword()));
        // The stored hash must work with the program's own login, not only with the encryptor.
        assertEquals(u, Inicio.autenticar(Programa.emf, "luisa", "secreto"));
        assertEquals("Cajero", u.getRol().getNombre());
        assertEquals("Pedro Ventas", u.getVendedor().getNombre());
        // The new user is expected to have a photo although the test never picks one.
        assertTrue(u.getFoto() != null);
        JTable t = buscar(panel, JTable.class);
        // After saving, the panel selects the new user's row; column 1 holds the username.
        assertEquals("luisa", enEdt(() -> t.getValueAt(t.getSelectedRow(), 1)));
    }

    @Test
    void unNombreRepetidoSeRechazaYUnoEliminadoSeRecupera() throws Exception {
        // One active user and one with status -1 test the two outcomes of a taken username.
        crear("repetido", "x", 1, false);
        Usuario borrado = crear("borrado", "x", -1, false);
        lanzar(panel::agregar);
        JDialog d = dialogo("Usuario");
        escribir(d, "tfNom", "Otro");
        escribir(d, "tfUsu", "repetido");
        escribir(d, "pfPass", "x");
        pulsar(d, "bGuardar");
        assertEquals("Ya existe una cuenta con ese nombre de usuario, debes cambiarla", aceptar());
        escribir(d, "tfUsu", "borrado");
        pulsar(d, "bGuardar");
        // A deleted user's name prompts to recover the account; YES recovers it, and the next
        // reply answers the confirmation.
        assertTrue(responder(JOptionPane.YES_OPTION).contains("es de un usuario eliminado deseas recuperarlo?"));
        assertTrue(responder(JOptionPane.NO_OPTION).contains("ha sido recuperada"));
        // The recovery leaves the add dialog open, so it is closed here.
        cerrar(d);
        // Recovery puts the status back to 1.
        assertEquals(1, ((Usuario) uc.find(borrado.getUsuId())).getStatus());
    }

    @Test
    void editarMuestraLosCambiosYSoloCifraElPasswordNuevo() throws Exception {
        // Editing with the password fields left blank must keep the stored hash unchanged.
        Usuario u = crear("editable", "uno", 1, false);
        seleccionar(u);
        lanzar(panel::editar);
        JDialog d = dialogo("Usuario");
        escribir(d, "tfNom", "Nombre Cambiado");
        elegirNuevo(d, "tfVen", "Seleccionar Vendedor", "Vendedor Dos");
        pulsar(d, "bGuardar");
        cerrado(d);
        JTable t = buscar(panel, JTable.class);
        // Column 2 shows the name and the vendor as HTML, so the edit is visible in the table
        // right away.
        assertTrue(enEdt(() -> t.getValueAt(t.getSelectedRow(), 2)).toString().contains("Nombre Cambiado<br>Vendedor: Vendedor Dos"));
        // An equal hash shows the password was not hashed again; a salted hash of the same text
        // would differ.
        assertEquals(u.getPassword(), ((Usuario) uc.find(u.getUsuId())).getPassword());

        lanzar(panel::editar);
        d = dialogo("Usuario");
        escribir(d, "pfPass", "dos");
        escribir(d, "pfCPass", "dos");
        // Removing the vendor asks for confirmation first.
        pulsar(d, "bRemVen");
        responder(JOptionPane.YES_OPTION);
        pulsar(d, "bGuardar");
        cerrado(d);
        u = (Usuario) uc.find(u.getUsuId());
        assertTrue(new StrongPasswordEncryptor().checkPassword("dos", u.getPassword()));
        assertNull(u.getVendedor());
    }

    @Test
    void reglasDeEditarYEliminar() throws Exception {
        // With no selection, delete only warns.
        seleccionar(null);
        lanzar(panel::eliminar);
        assertEquals("Debes seleccionar un usuario para eliminarlo.", aceptar());
        // The administrator account cannot be deleted, its name field is read-only and its role
        // cannot be changed.
        seleccionar(admin);
        lanzar(panel::eliminar);
        assertEquals("La cuenta de " + admin.getNombre() + " no se puede eliminar", aceptar());
        lanzar(panel::editar);
        JDialog d = dialogo("Usuario");
        assertFalse(enEdt(() -> ((JTextField) buscar(d, "tfNom")).isEditable()));
        lanzar(((JTextField) buscar(d, "tfRol"))::postActionEvent);
        assertEquals("No puedes cambiar el rol de ésta cuenta", aceptar());
        cerrar(d);

        // A second user with the administrator role, used to check the limits on a non-original
        // administrator.
        Usuario sofia = crear("sofia", "x", 1, true);
        HistorialAuxiliar.setUsuario(sofia);
        lanzar(panel::editar);
        // The panel still has the administrator selected, and another user may not edit it even
        // with the same role.
        assertTrue(aceptar().startsWith("No puedes editar los datos del Super Administrador"));
        seleccionar(sofia);
        lanzar(panel::eliminar);
        assertEquals("No puedes eliminar tu propia cuenta de usuario", aceptar());

        HistorialAuxiliar.setUsuario(admin);
        // Back as the administrator, the same selected user can be deleted after confirming.
        lanzar(panel::eliminar);
        assertEquals("Estás seguro de eliminar el usuario seleccionado?", responder(JOptionPane.YES_OPTION));
        // Gives the launched deletion time to finish before checking the database.
        Thread.sleep(300);
        // Deletion sets status -1 instead of removing the row.
        assertEquals(-1, ((Usuario) uc.find(sofia.getUsuId())).getStatus());
        assertNull(panel.getUsuario());
        JTable t = buscar(panel, JTable.class);
        assertEquals(false, enEdt(() -> {
            for (int i = 0; i < t.getRowCount(); i++) {
                if ("sofia".equals(t.getValueAt(i, 1))) {
                    // Column 8 of the row is expected to read false once the user is deleted.
                    return t.getValueAt(i, 8);
                }
            }
            return null;
        }));
        enEdt(() -> {
            // A full reload leaves the deleted user out of the controller's list.
            panel.recargar();
            return null;
        });
        assertFalse(panel.getUsuarioController().getListaUsuarios().contains(sofia));
    }

    @Test
    void unaAccionSinPermisoPideUnUsuarioConPermiso() throws Exception {
        // An action needing a permission the current user's role lacks asks for another user's
        // credentials. An unknown username, a wrong password and a user without the permission
        // each get their own message.
        Usuario sin = crear("sinpermiso", "clave", 1, false);
        HistorialAuxiliar.setUsuario(sin);
        lanzar(panel::agregar);
        JDialog a = dialogo("Autenticar Acción");
        escribir(a, "tfUsu", "nadie");
        pulsar(a, "bAceptar");
        assertEquals("Los datos de autenticación son incorrectos", aceptar());
        escribir(a, "tfUsu", "sinpermiso");
        escribir(a, "pfPass", "mala");
        pulsar(a, "bAceptar");
        assertEquals("El password es incorrecto verifica mayúsculas y minúsculas", aceptar());
        escribir(a, "pfPass", "clave");
        pulsar(a, "bAceptar");
        assertEquals("El usuario no tiene permisos para realizar la acción solicitada", aceptar());

        lanzar(panel::agregar);
        a = dialogo("Autenticar Acción");
        // Valid credentials of a permitted user close the prompt and open the add dialog.
        escribir(a, "tfUsu", "admin");
        escribir(a, "pfPass", "admin");
        pulsar(a, "bAceptar");
        cerrar(dialogo("Usuario"));
    }

    @Test
    void laFotoSeCambiaAmpliaYElimina() throws Exception {
        File png = Files.createTempFile("foto", ".png").toFile();
        // A 200x300 PNG on disk is picked through the photo component's file chooser.
        ImageIO.write(new java.awt.image.BufferedImage(200, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        lanzar(panel::agregar);
        JDialog d = dialogo("Usuario");
        JPImg img = buscar(d, JPImg.class);
        clic(img.lEdi, 1);
        JFileChooser fc = null;
        // The chooser opens asynchronously, so it is polled for up to 50 times every 100 ms.
        for (int i = 0; i < 50 && fc == null; i++) {
            Thread.sleep(100);
            fc = enEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && buscar(w, JFileChooser.class) != null) {
                        return buscar(w, JFileChooser.class);
                    }
                }
                return null;
            });
        }
        JFileChooser elegir = fc;
        enEdt(() -> {
            elegir.setSelectedFile(png);
            elegir.approveSelection();
            return null;
        });
        Thread.sleep(300);
        // The stored photo bytes are expected to decode to an image 71 pixels wide after the
        // component's resizing.
        assertEquals(71, ImageIO.read(new java.io.ByteArrayInputStream(img.getImagen().getImagen())).getWidth());
        // Zoom opens the photo in a dialog titled Imagen; delete asks for confirmation and then
        // clears the photo.
        clic(img.lZoo, 1);
        cerrar(dialogo("Imagen"));
        clic(img.lDel, 1);
        responder(JOptionPane.YES_OPTION);
        Thread.sleep(300);
        assertNull(img.getImagen());
        cerrar(d);
    }

    @Test
    void elSelectorDeUsuariosBuscaYEligePorEnter() throws Exception {
        crear("elegible", "x", 1, false);
        Usuario[] elegido = new Usuario[1];
        // The result goes into an array because the lambda cannot assign a local variable; abrir
        // returns once the modal selector closes.
        lanzar(() -> elegido[0] = DSelUsuario.abrir(Programa.frame, true, Programa.emf, true));
        JDialog d = dialogo("Seleccionar Usuario");
        escribir(d, "tfBuscar", "elegib");
        lanzar(((JTextField) buscar(d, "tfBuscar"))::postActionEvent);
        Thread.sleep(300);
        // The search text matches exactly one user.
        assertEquals(1, enEdt(() -> ((JTable) buscar(d, "tUsuarios")).getRowCount()));
        // Enter on the table chooses the row and closes the selector.
        tecla(buscar(d, "tUsuarios"), KeyEvent.VK_ENTER);
        cerrado(d);
        assertEquals("elegible", elegido[0].getUsuario());
    }

    @Test
    void elAgregarDelSelectorPideElPermisoDeAgregar() throws Exception {
        // The selector's add button checks the current user's permission before opening the add
        // dialog.
        HistorialAuxiliar.setUsuario(crear("sinagregar", "x", 1, false));
        lanzar(() -> DSelUsuario.abrir(Programa.frame, true, Programa.emf, true));
        JDialog d = dialogo("Seleccionar Usuario");
        pulsar(d, "bAgregar");
        assertEquals("No tienes permiso de agregar usuarios", aceptar());
        Thread.sleep(300);
        // The refusal must not open the add dialog, which is checked after a short wait.
        assertFalse(enEdt(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(
                w -> w.isShowing() && w instanceof JDialog && "Usuario".equals(((JDialog) w).getTitle()))));
        HistorialAuxiliar.setUsuario(admin);
        // As the administrator, the same button opens the add dialog.
        pulsar(d, "bAgregar");
        cerrar(dialogo("Usuario"));
        cerrar(d);
    }
}
