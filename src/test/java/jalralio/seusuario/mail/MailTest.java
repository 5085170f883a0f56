/*
 * Drives the user mail-account dialogs, the mail-sending window and the wallet mail through the
 * running application's Swing UI, using a GreenMail SMTP server that the whole class shares. Each
 * test makes its own users and accounts with a System.nanoTime suffix, so names from other tests
 * in the same database don't clash. Helpers persist users and accounts directly through
 * Programa.emf and read accounts back in id order. Passwords are encrypted with a
 * BasicTextEncryptor whose key is the account address. UI steps go through Programa's static
 * helpers, and the rows saved in the database are checked after them.
 */
package jalralio.seusuario.mail;

import static jalralio.Programa.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.List;

import javax.mail.internet.*;
import javax.persistence.EntityManager;
import javax.swing.*;

import org.jasypt.util.text.BasicTextEncryptor;
import org.junit.jupiter.api.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jalralio.Programa;
import jalralio.seusuario.PUsuarios;
import jalralio.smodulos.jpa.*;

class MailTest {

    /**
     * Dialog titles used to find the open dialog; they must match the window titles exactly.
     */
    private static final String CUENTAS = "Cuentas de Correo Electrónico";
    private static final String SERVIDORES = "Seleccionar Servidor Mail";
    /**
     * One server for the class, so messages pile up across tests; the sending tests purge it first
     * so that message index 0 is their own.
     */
    private static GreenMail correo;

    @BeforeAll
    static void iniciar() throws Exception {
        // Starts the application whose panel, send window and factory the tests reach through
        // static fields.
        Programa.iniciar();
        // A dynamic port avoids needing the fixed test port to be free; tests read the actual port
        // from getSmtp().getPort().
        correo = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        correo.start();
    }

    @AfterAll
    static void detener() {
        correo.stop();
    }

    /** Cierra lo que quede abierto, tambien tras un fallo. */
    @AfterEach
    void cerrarVentanas() throws Exception {
        // Only showing JDialogs are hidden, then the send window, so a failed test leaves no
        // window open for the next one.
        enEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.setVisible(false);
                }
            }
            PUsuarios.fEMail.setVisible(false);
            return null;
        });
    }

    @Test
    void agregaUnaCuentaConSuServidorYLaHacePredeterminada() throws Exception {
        long n = System.nanoTime();
        Usuario u = usuario("ma" + n);
        // An existing default account, so making the new one default must clear this one (checked
        // below: the first row is no longer default).
        cuenta(u, "vieja" + n + "@prueba.com", "x", 25);
        // With no user selected the mail action gives a warning instead of opening the accounts
        // dialog.
        seleccionar(null);
        lanzar(Programa.panel::mail);
        assertEquals("Debes seleccionar un usuario para configurar sus cuentas de correo electrónico.", aceptar());
        seleccionar(u);
        lanzar(Programa.panel::mail);
        JDialog dsel = dialogo(CUENTAS);

        pulsar(dsel, "bAgregar");
        JDialog dm = dialogo("Agregar Cuenta de Correo");
        String dir = "nueva" + n + "@prueba.com", srv = "srv" + n;
        escribir(dm, "tfUsuario", dir);
        escribir(dm, "pfPwd", "clave");
        pulsar(dm, "bGuardar");
        // Saving an account without a chosen server is refused, and the dialog stays open.
        assertEquals("Debes seleccionar el servidor de correo (Enter o doble clic)", aceptar());

        // postActionEvent is the same as pressing Enter in the server field, which opens the
        // server chooser.
        lanzar(((JTextField) buscar(dm, "tfServidor"))::postActionEvent);
        JDialog ds = dialogo(SERVIDORES);
        pulsar(ds, "bAgregar");
        JDialog dsm = dialogo("Agregar Servidor de Correo");
        escribir(dsm, "tfNombre", srv);
        // A host of one space counts as empty, so blank input is rejected like a missing host.
        escribir(dsm, "tfHost", " ");
        pulsar(dsm, "bGuardar");
        assertEquals("Debes completar el nombre y el host del servidor de correo", aceptar());
        escribir(dsm, "tfHost", "127.0.0.1");
        // "25x" fails the numeric check; "2525" then passes and the dialog closes.
        escribir(dsm, "tfPuerto", "25x");
        pulsar(dsm, "bGuardar");
        assertEquals("El puerto debe ser un número", aceptar());
        escribir(dsm, "tfPuerto", "2525");
        pulsar(dsm, "bGuardar");
        cerrado(dsm);
        JTable ts = buscar(ds, JTable.class);
        // Double-clicking the new server's row picks it, closes the chooser and fills the
        // account's server field.
        dobleClic(ts, fila(ts, srv));
        cerrado(ds);
        assertEquals(srv, enEdt(((JTextField) buscar(dm, "tfServidor"))::getText));
        pulsar(dm, "bGuardar");
        cerrado(dm);
        pulsar(dsel, "bPredeterminado");
        // The empty EDT task lets the work queued by the button finish before the panel and
        // database are read.
        enEdt(() -> null);

        assertEquals(dir, enEdt(() -> correoDelPanel(Programa.panel)));
        List<Mail> l = cuentas(u);
        // Rows come in id order, so index 0 is the older account and index 1 the one added here.
        assertEquals(2, l.size());
        assertFalse(l.get(0).getPredeterminado());
        Mail m = l.get(1);
        assertTrue(m.getPredeterminado());
        assertNotEquals("clave", m.getPwd());
        // The stored password is not plain text; it decrypts with the address as key.
        assertEquals("clave", bte(dir).decrypt(m.getPwd()));
        ServidorMail sm = m.getServidorMail();
        // A server added through the dialog gets protocol smtp, starttls off and sistema off.
        assertEquals(List.of(srv, "127.0.0.1", 2525, "smtp", false, false),
                List.of(sm.getNombre(), sm.getHost(), sm.getPuerto(), sm.getProtocolo(), sm.getStarttls(), sm.getSistema()));
    }

    @Test
    void editaYRemueveLaCuentaYProtegeLosServidores() throws Exception {
        long n = System.nanoTime();
        Usuario u = usuario("me" + n);
        Mail m = cuenta(u, "antes" + n + "@prueba.com", "clave", 25);
        seleccionar(u);
        lanzar(Programa.panel::mail);
        JDialog dsel = dialogo(CUENTAS);
        pulsar(dsel, "bEditar");
        JDialog dm = dialogo("Editar Cuenta de Correo");
        // The edit dialog shows the password decrypted, not the stored ciphertext.
        assertEquals("clave", enEdt(() -> new String(((JPasswordField) buscar(dm, "pfPwd")).getPassword())));

        lanzar(((JTextField) buscar(dm, "tfServidor"))::postActionEvent);
        JDialog ds = dialogo(SERVIDORES);
        JTable ts = buscar(ds, JTable.class);
        // Row 0 is the built-in Gmail server; with it selected, editing and removing are both
        // refused.
        assertEquals(0, fila(ts, "Gmail"));
        pulsar(ds, "bEditar");
        assertEquals("No puedes editar servidores de correo predeterminados", aceptar());
        pulsar(ds, "bRemover");
        assertEquals("No puedes eliminar servidores de correo predeterminados", aceptar());
        // Removing the account's own server, confirmed with Yes, is expected to fail, since the
        // stored account still refers to it.
        int f = fila(ts, m.getServidorMail().getNombre());
        SwingUtilities.invokeAndWait(() -> ts.setRowSelectionInterval(f, f));
        pulsar(ds, "bRemover");
        responder(JOptionPane.YES_OPTION);
        assertTrue(aceptar().startsWith("No se pudo eliminar el servidor"));
        // The chooser is closed without picking, so the account keeps its server (checked below by
        // comparing ids).
        SwingUtilities.invokeAndWait(() -> ds.setVisible(false));

        String dir = "despues" + n + "@prueba.com";
        // A new address changes the encryption key, so saving must re-encrypt the password; it is
        // then decrypted with the new address.
        escribir(dm, "tfUsuario", dir);
        pulsar(dm, "bGuardar");
        cerrado(dm);
        enEdt(() -> null);
        Mail e = cuentas(u).get(0);
        assertEquals(dir, e.getUsuario());
        assertEquals("clave", bte(dir).decrypt(e.getPwd()));
        assertEquals(m.getServidorMail().getSmId(), e.getServidorMail().getSmId());
        assertEquals(dir, enEdt(() -> correoDelPanel(Programa.panel)));

        // Removing the only account after confirming leaves none, and the panel's default mail
        // field becomes empty.
        pulsar(dsel, "bRemover");
        assertEquals("Estás seguro de eliminar la cuenta de correo seleccionada?", responder(JOptionPane.YES_OPTION));
        enEdt(() -> null);
        assertEquals(List.of(), cuentas(u));
        assertEquals("", enEdt(() -> correoDelPanel(Programa.panel)));
        pulsar(dsel, "bEditar");
        assertEquals("Debes seleccionar una cuenta de correo para editarla", aceptar());
    }

    @Test
    void enviaDesdeLaCuentaPredeterminadaYAvisaLoQueFalta() throws Exception {
        long n = System.nanoTime();
        correo.purgeEmailFromAllMailboxes();
        FEnviarMail fe = PUsuarios.fEMail;
        Usuario sin = usuario("ms" + n);
        // A user with no default account gets a warning, and the send window does not stay open.
        lanzar(() -> fe.abrir(sin, "para@prueba.com", null, null, null));
        assertEquals("No tienes una cuenta de correo electrónico predeterminada, configúrala en Usuarios > Mail", aceptar());
        assertFalse(enEdt(fe::isShowing));

        Usuario u = usuario("mv" + n);
        String dir = "envia" + n + "@prueba.com";
        cuenta(u, dir, "clave", correo.getSmtp().getPort());
        // GreenMail accepts the login only for this user and password, so the send uses the
        // decrypted password.
        correo.setUser(dir, dir, "clave");
        File adj = File.createTempFile("adjunto", ".txt");
        String para = "para" + n + "@prueba.com";
        // Subject "Duda|Sugerencia" arrives as "Duda": only the text before the bar is sent.
        SwingUtilities.invokeAndWait(() -> fe.abrir(u, para, List.of(adj.getPath()), "Duda|Sugerencia", "cuerpo"));
        pulsar(fe, "bEnviar");
        assertEquals("El correo se envió correctamente", aceptar());
        assertFalse(enEdt(fe::isShowing));
        assertTrue(correo.waitForIncomingEmail(5000, 1));
        MimeMessage r = correo.getReceivedMessages()[0];
        assertEquals("Duda", r.getSubject());
        assertEquals(dir, r.getFrom()[0].toString());
        assertEquals(para, r.getAllRecipients()[0].toString());
        // The message is multipart: part 0 holds the body text and part 1 the file, named as the
        // temp file.
        MimeMultipart mp = (MimeMultipart) r.getContent();
        assertEquals("cuerpo", mp.getBodyPart(0).getContent());
        assertEquals(adj.getName(), mp.getBodyPart(1).getFileName());

        // The socket takes a free port and closes when the try block ends, so the account points
        // at a port where nothing is listening.
        try (ServerSocket s = new ServerSocket(0)) {
            cuenta(sin, "caido" + n + "@prueba.com", "clave", s.getLocalPort());
        }
        // With a null recipient, sending is refused until tfPara is filled.
        SwingUtilities.invokeAndWait(() -> fe.abrir(sin, null, null, null, null));
        pulsar(fe, "bEnviar");
        assertEquals("Debes indicar el destinatario", aceptar());
        escribir(fe, "tfPara", "para@prueba.com");
        pulsar(fe, "bEnviar");
        // A failed send shows an error, keeps the window open, and adds nothing to GreenMail
        // (still one message).
        assertTrue(aceptar().startsWith("No se pudo enviar el correo"));
        assertTrue(enEdt(fe::isShowing));
        assertEquals(1, correo.getReceivedMessages().length);
    }

    @Test
    void monederoEnviaElHtmlConLosValoresYLaImagen() throws Exception {
        long n = System.nanoTime();
        correo.purgeEmailFromAllMailboxes();
        String dir = "monedero" + n + "@prueba.com";
        // A null owner means the account is not persisted; it is only passed to enviarMail.
        Mail m = cuenta(null, dir, "clave", correo.getSmtp().getPort());
        correo.setUser(dir, dir, "clave");
        Empresa emp = new Empresa();
        emp.setNombre("Tienda " + n);
        Cliente c = new Cliente();
        c.setCliId(4321);
        c.setNombre("Cliente Peña " + n);
        // Two comma-separated entries, one not an address: only the valid one becomes a recipient.
        c.setMail("cli" + n + "@prueba.com, no-es-correo");
        c.setRepresentante("Representante " + n);
        VentaConf vc = new VentaConf();
        // With 10 points per unit and an amount of 12.50, the expected "125 puntos" is 12.50 × 10.
        vc.setPuntos(10);
        MovimientoMon mov = new MovimientoMon();
        // Type 0 shows as ENTRADA in the movement row.
        mov.setTipo(0);
        mov.setComentario("Compra " + n);
        // Points and coins are stored encrypted with the client id as key; the mail must show them
        // decrypted as 37 and 3.70.
        mov.setPuntos(bte("4321").encrypt("37"));
        mov.setMonedas(bte("4321").encrypt("3.70"));
        Moneda mon = new Moneda();
        mon.setAbr("MXN");

        MonederoMail.enviarMail(emp, m, c, vc, new BigDecimal("12.50"), mov, null, mon, Programa.emf);
        assertTrue(correo.waitForIncomingEmail(10000, 1));
        MimeMessage r = correo.getReceivedMessages()[0];
        assertEquals("Monedero Electrónico en Tienda " + n, r.getSubject());
        assertEquals(List.of(new InternetAddress("cli" + n + "@prueba.com")), List.of(r.getAllRecipients()));
        MimeMultipart mp = (MimeMultipart) r.getContent();
        String html = (String) mp.getBodyPart(0).getContent();
        for (String v : new String[] {"Tienda " + n, "Cliente Peña " + n, "No. 4321", "Representante " + n,
                "<td>ENTRADA</td><td>Compra " + n + "</td><td>37</td><td>3.70</td>",
                "<tr><td></td><td></td><td></td><td></td></tr>", "<b>125</b> puntos", "<b>12.50 MXN</b>"}) {
            assertTrue(html.contains(v), v);
        }
        // Any "${" left in the HTML would mean a template placeholder was not replaced.
        assertFalse(html.contains("${"), html);
        // The second part is the inline image, referenced by content id "imagen" and not empty.
        MimeBodyPart img = (MimeBodyPart) mp.getBodyPart(1);
        assertEquals("<imagen>", img.getContentID());
        assertEquals(MimeBodyPart.INLINE, img.getDisposition());
        assertTrue(img.getInputStream().readAllBytes().length > 0);
    }

    /**
     * Persists an active user (status 1) with role 1 in its own transaction; the generated id
     * stays on the returned object after the manager closes.
     */
    private static Usuario usuario(String nombre) {
        EntityManager em = Programa.emf.createEntityManager();
        try {
            em.getTransaction().begin();
            Usuario u = new Usuario();
            u.setUsuario(nombre);
            u.setNombre(nombre);
            u.setStatus(1);
            u.setRol(em.find(Rol.class, 1));
            em.persist(u);
            em.getTransaction().commit();
            return u;
        } finally {
            em.close();
        }
    }

    /** Cuenta predeterminada en un servidor smtp de 127.0.0.1; con propietario se guarda. */
    private static Mail cuenta(Usuario u, String dir, String pwd, int puerto) {
        ServidorMail sm = new ServidorMail();
        // The server name comes from the address, so each account gets a server of its own.
        sm.setNombre("srv-" + dir);
        sm.setHost("127.0.0.1");
        sm.setPuerto(puerto);
        sm.setProtocolo("smtp");
        Mail m = new Mail();
        m.setUsuario(dir);
        m.setPwd(bte(dir).encrypt(pwd));
        m.setServidorMail(sm);
        m.setPropietario(u);
        m.setPredeterminado(true);
        // Without an owner nothing is saved, and the unsaved objects are returned.
        if (u != null) {
            EntityManager em = Programa.emf.createEntityManager();
            em.getTransaction().begin();
            em.persist(sm);
            em.persist(m);
            em.getTransaction().commit();
            em.close();
        }
        return m;
    }

    private static List<Mail> cuentas(Usuario u) {
        EntityManager em = Programa.emf.createEntityManager();
        try {
            // Ordering by maiId keeps insertion order, which the tests rely on when indexing.
            return em.createQuery("SELECT m FROM Mail m WHERE m.propietario.usuId = :id ORDER BY m.maiId", Mail.class)
                    .setParameter("id", u.getUsuId()).getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * The key is the text each caller encrypts with: an account address or a client id.
     */
    private static BasicTextEncryptor bte(String clave) {
        BasicTextEncryptor b = new BasicTextEncryptor();
        b.setPassword(clave);
        return b;
    }

    private static void seleccionar(Usuario u) throws Exception {
        enEdt(() -> {
            // The list is reloaded first so users created by the test exist there; null clears the
            // selection.
            Programa.panel.getUsuarioController().updateListaUsuarios();
            Programa.panel.setUsuario(u);
            return null;
        });
    }

    /** El correo predeterminado que muestra el panel. */
    private static String correoDelPanel(Container c) {
        // Depth-first search that returns the first non-editable text field's text, or null if the
        // tree has none.
        for (Component h : c.getComponents()) {
            if (h instanceof JTextField && !((JTextField) h).isEditable()) {
                return ((JTextField) h).getText();
            }
            String r = h instanceof Container ? correoDelPanel((Container) h) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static int fila(JTable t, String texto) throws Exception {
        return enEdt(() -> {
            for (int i = 0; i < t.getRowCount(); i++) {
                // Only column 0 is matched; a missing text throws AssertionError, which fails the
                // test.
                if (texto.equals(t.getValueAt(i, 0))) {
                    return i;
                }
            }
            throw new AssertionError("No esta " + texto);
        });
    }

    private static void dobleClic(JTable t, int f) {
        lanzar(() -> {
            t.setRowSelectionInterval(f, f);
            Rectangle r = t.getCellRect(f, 0, true);
            // A click count of 2 at a point 2 pixels inside the cell makes this a double click on
            // the selected row.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
        });
    }
}
