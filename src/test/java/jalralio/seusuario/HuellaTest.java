/*
 * End-to-end fingerprint tests on the running program: synthetic fingers are seeded random byte
 * arrays, each touch adds bounded noise, and touches are handed to DPFPCapture while the user
 * dialog waits for a reader. Users with a fingerprint are also stored directly, the way DUsuario
 * stores them: a serialized template, hex-encoded and encrypted with the user id as password. The
 * tests cover four-touch enrollment, rejecting another user's finger or mixed fingers, deleting
 * the fingerprint, and authorizing an action by finger only for a user whose role allows it. All
 * three tests share the single database and main frame from Programa.
 */
package jalralio.seusuario;

import static jalralio.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.commons.codec.binary.Hex;
import org.jasypt.util.text.BasicTextEncryptor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.DPFPSample;
import com.digitalpersona.onetouch.DPFPTemplate;
import com.digitalpersona.onetouch.capture.DPFPCapture;

import jalralio.Programa;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.controller.RolController;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Rol;
import jalralio.smodulos.jpa.Usuario;

/** Huella digital: registro en DUsuario, sus reglas y la autenticacion de una accion con el dedo. */
class HuellaTest {

    /**
     * Base-36 suffix that keeps usernames unique, since every test shares one database.
     */
    static final String S = Long.toString(System.nanoTime(), 36);
    /**
     * A fixed seed makes the touch noise, and so each test run, repeatable.
     */
    static final Random RUIDO = new Random(7);
    static final UsuarioController UC = new UsuarioController();
    static Usuario admin;

    @BeforeAll
    static void iniciar() throws Exception {
        Programa.iniciar();
        UC.setEntityManagerFactory(emf);
        // The tests take user id 1 as the administrator; its role is reused for permitted users.
        admin = (Usuario) UC.find(1);
    }

    /** Un dedo: 1000 bytes al azar de la semilla. */
    static byte[] dedo(long semilla) {
        // The same seed always gives the same finger, so a later touch can be matched to an
        // earlier enrollment.
        byte[] b = new byte[1000];
        new Random(semilla).nextBytes(b);
        return b;
    }

    /** Un toque del dedo: cada byte con +-10 de ruido. */
    static byte[] toque(byte[] dedo) {
        byte[] t = new byte[dedo.length];
        for (int i = 0; i < t.length; i++) {
            // Noise is nextInt(21) - 10, so -10..+10, clamped to 0..255: byte -6 reads as 250,
            // plus 10 is 260, clamped to 255 and cast back to byte.
            t[i] = (byte) Math.max(0, Math.min(255, (dedo[i] & 0xFF) + RUIDO.nextInt(21) - 10));
        }
        return t;
    }

    static void poner(byte[] dedo) {
        DPFPCapture.putFinger(toque(dedo));
    }

    static DPFPFeatureSet rasgos(byte[] muestra) throws Exception {
        return DPFPGlobal.getFeatureExtractionFactory().createFeatureExtraction()
                .createFeatureSet(new DPFPSample(muestra), DPFPDataPurpose.DATA_PURPOSE_VERIFICATION);
    }

    /** Abre el dialogo con la accion y espera a que lea el lector (componentShown ya atendido). */
    static JDialog abrir(Runnable accion, String titulo) throws Exception {
        lanzar(accion);
        JDialog d = dialogo(titulo);
        // invokeAndWait runs after events already queued, so this returns only once the dialog's
        // show handlers, which start the reader, have run.
        enEdt(() -> null);
        return d;
    }

    /** Responde el mensaje y espera a que el programa siga tras cerrarlo. */
    static String mensaje() throws Exception {
        String m = aceptar();
        enEdt(() -> null);
        return m;
    }

    /** Usuario activo guardado como lo guarda DUsuario: plantilla en hex cifrada con su id. */
    static Usuario usuario(String nombre, Rol rol, byte[] dedo) throws Exception {
        // Created first so the generated id exists, because that id is the encryption password for
        // the fingerprint.
        Usuario u = new Usuario(null, nombre + S, nombre, "x", "", "", "", "", 1);
        u.setRol(rol);
        UC.create(u);
        // Template built from verification features of the exact finger, without noise, then
        // hex-encoded and encrypted.
        byte[] plantilla = new DPFPTemplate(rasgos(dedo).getFeatures()).serialize();
        u.setHuella(cifrador(u).encrypt(Hex.encodeHexString(plantilla)).getBytes());
        UC.edit(u);
        return u;
    }

    static BasicTextEncryptor cifrador(Usuario u) {
        BasicTextEncryptor bte = new BasicTextEncryptor();
        bte.setPassword("" + u.getUsuId());
        return bte;
    }

    /** La columna Huella de la tabla del panel para ese usuario. */
    static Object huellaEnTabla(String usuario) throws Exception {
        JTable t = buscar(panel, JTable.class);
        return enEdt(() -> {
            // The column is found by its header, and rows are matched on column 1, the username.
            int h = t.getColumnModel().getColumnIndex("Huella");
            for (int i = 0; i < t.getRowCount(); i++) {
                if (usuario.equals(t.getValueAt(i, 1))) {
                    return t.getValueAt(i, h);
                }
            }
            return null;
        });
    }

    @Test
    void registraConCuatroToquesYGuardaLaPlantillaCifrada() throws Exception {
        String nom = "huellaNuevo" + S;
        // Enrollment of a new user through the dialog: fill the fields, pick the role, then give
        // four touches of one finger.
        JDialog d = abrir(panel::agregar, "Usuario");
        escribir(d, "tfNom", "Nuevo con Huella");
        escribir(d, "tfUsu", nom);
        escribir(d, "pfPass", "clave");
        escribir(d, "pfCPass", "clave");
        JDialog r = abrir(((JTextField) buscar(d, "tfRol"))::postActionEvent, "Seleccionar Rol");
        JTable t = (JTable) buscar(r, "tNombres");
        enEdt(() -> {
            for (int i = 0; i < t.getRowCount(); i++) {
                if ("Super Administrador".equals(t.getValueAt(i, 0))) {
                    t.setRowSelectionInterval(i, i);
                }
            }
            // Click count 2 acts as a double-click, which chooses the selected role and closes the
            // selector.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
            return null;
        });
        cerrado(r);
        byte[] dedo = dedo(91001);
        for (int i = 0; i < 4; i++) {
            poner(dedo);
        }
        assertTrue(mensaje().startsWith("El registro de la huella digital ha sido completado."));
        pulsar(d, "bGuardar");
        cerrado(d);

        Usuario u = UC.buscarUsuario(nom);
        // The role named Super Administrador is expected to have id 1.
        assertEquals(1, u.getRol().getRolId());
        DPFPTemplate p = DPFPGlobal.getTemplateFactory()
                .createTemplate(Hex.decodeHex(cifrador(u).decrypt(new String(u.getHuella()))));
        assertTrue(DPFPGlobal.getVerificationFactory().createVerification().verify(rasgos(toque(dedo)), p));
        assertEquals(true, huellaEnTabla(nom));
        // abierto y guardado de nuevo, el dedo sigue identificandolo
        pulsar(abrir(panel::editar, "Usuario"), "bGuardar");
        cerrado(d);
        assertEquals(u, UC.buscarUsuario(new DPFPSample(toque(dedo)), 1));
    }

    @Test
    void rechazaElDedoDeOtroYDosDedosMezcladosYBorraLaHuella() throws Exception {
        byte[] ajeno = dedo(91003), propio = dedo(91004), otro = dedo(91005);
        usuario("huellaAjeno", admin.getRol(), ajeno);
        Usuario u = usuario("huellaPropio", admin.getRol(), propio);
        enEdt(() -> {
            panel.getUsuarioController().updateListaUsuarios();
            panel.setUsuario(u);
            return null;
        });
        JDialog d = abrir(panel::editar, "Usuario");
        // A finger already enrolled for another user is refused as soon as it is read.
        poner(ajeno);
        assertEquals("La huella que intentas registrar ya está dada de alta para otro usuario.", mensaje());
        // su propio dedo si se admite, pero no junto con otro
        poner(propio);
        poner(propio);
        poner(otro);
        poner(otro);
        assertTrue(mensaje().startsWith("Hubo un error al registrar la huella digital."));
        // After the failure, four touches of a single finger complete a fresh enrollment.
        for (int i = 0; i < 4; i++) {
            poner(otro);
        }
        assertTrue(mensaje().startsWith("El registro de la huella digital ha sido completado."));
        pulsar(d, "bEliminar");
        assertTrue(mensaje().startsWith("La huella digital ha sido borrada"));
        pulsar(d, "bGuardar");
        cerrado(d);

        // Deleting the fingerprint and saving leaves the column null, so no touch finds the user.
        assertNull(((Usuario) UC.find(u.getUsuId())).getHuella());
        assertNull(UC.buscarUsuario(new DPFPSample(toque(propio)), 0));
        assertEquals(false, huellaEnTabla(u.getUsuario()));
    }

    /**
     * Authorizing an action by finger: the current user's role has no permissions, so adding a
     * user asks for authentication first.
     */
    @Test
    void autenticaLaAccionSoloConElDedoDeUnUsuarioConPermiso() throws Exception {
        Rol sin = new Rol("huellaSinPermisos" + S);
        RolController rc = new RolController();
        rc.setEntityManagerFactory(emf);
        rc.create(sin);
        byte[] conPermiso = dedo(91006), sinPermiso = dedo(91007);
        usuario("huellaCon", admin.getRol(), conPermiso);
        HistorialAuxiliar.setUsuario(usuario("huellaSin", sin, sinPermiso));
        try {
            JDialog a = abrir(panel::agregar, "Autenticar Acción");
            // An enrolled finger is needed; a random one is refused, and the dialog stays open.
            poner(dedo(91008));
            assertEquals("La huella digital no se reconoce para acceder al sistema.", mensaje());
            // A known finger whose role lacks the permission is refused, and the dialog then
            // closes without running the action.
            poner(sinPermiso);
            assertEquals("El usuario no tiene permisos para realizar la acción solicitada", mensaje());
            cerrado(a);
            // la accion (agregar) no se ejecuto
            assertTrue(enEdt(() -> Arrays.stream(Window.getWindows())
                    .noneMatch(w -> w instanceof DUsuario && w.isShowing())));

            a = abrir(panel::agregar, "Autenticar Acción");
            // A finger of a user whose role has the permission closes the dialog and lets the add
            // dialog open.
            poner(conPermiso);
            cerrado(a);
            JDialog d = dialogo("Usuario");
            enEdt(() -> {
                d.setVisible(false);
                return null;
            });
            cerrado(d);
        } finally {
            // The current user is put back so later tests run as the administrator.
            HistorialAuxiliar.setUsuario(admin);
        }
    }
}
