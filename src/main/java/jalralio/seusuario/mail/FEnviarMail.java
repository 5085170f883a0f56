/*
 * Sends an email with optional attachments from the user's default account through JavaMail. abrir
 * looks up that account, fills in sender, recipients, subject choices, body and attachment list,
 * and shows the window; when there is no account, the window stays hidden. enviar builds session
 * properties from the account's ServidorMail and assembles a multipart message of the body plus
 * each attachment. It then decrypts the stored password with jasypt and sends over a transport
 * that it closes afterwards. The mail field and the adjuntos path list are set by abrir and read
 * by enviar, so abrir must run first.
 */
package jalralio.seusuario.mail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jasypt.util.text.BasicTextEncryptor;

import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.ServidorMail;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.osgi.ClosingFrame;
import jalralio.sutil.Focus;

/**
 * Ventana para enviar un correo, con archivos adjuntos, desde la cuenta predeterminada del
 * usuario.
 */
public class FEnviarMail extends JFrame implements ClosingFrame {

    /**
     * Owner used to place the window and to show the no-account message while this window is still
     * hidden.
     */
    private final java.awt.Frame parent;
    /**
     * Created here and given its EntityManagerFactory in the constructor, before abrir uses it.
     */
    private final UsuarioController usuarioController = new UsuarioController();
    /** La cuenta predeterminada desde la que se envía. */
    private Mail mail;
    /** Rutas de los archivos adjuntos. */
    private final List<String> adjuntos = new ArrayList<>();

    public FEnviarMail(java.awt.Frame parent, EntityManagerFactory emf) {
        this.parent = parent;
        usuarioController.setEntityManagerFactory(emf);
        initComponents();
    }

    /**
     * Muestra la ventana lista para enviar desde la cuenta predeterminada del usuario; si no la
     * tiene, lo avisa y no se abre.
     *
     * @param usuario quien envía
     * @param para destinatario(s), separados por coma; puede ser null
     * @param adjuntos rutas de los archivos a adjuntar; puede ser null
     * @param asunto las opciones de asunto separadas por "|"; puede ser null
     * @param mensaje el cuerpo del correo; puede ser null
     */
    public void abrir(Usuario usuario, String para, List<String> adjuntos, String asunto, String mensaje) {
        // A null user skips the lookup and takes the same path as a user without a default
        // account.
        mail = usuario == null ? null : usuarioController.getMailPredeterminado(usuario);
        if (mail == null) {
            JOptionPane.showMessageDialog(parent, "No tienes una cuenta de correo electrónico predeterminada, configúrala en Usuarios > Mail", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            // Returning here leaves the window hidden and mail null.
            return;
        }
        // The account's user name is shown as the sender; enviar uses it both as the From address
        // and as the login.
        lDe.setText(mail.getUsuario());
        tfPara.setText(para == null ? "" : para);
        // The subject is split on a literal "|", which is escaped because split takes a regex.
        // "Factura|Recordatorio" gives two choices with the first one selected, and trailing empty
        // pieces are dropped as String.split does.
        cbAsunto.setModel(new DefaultComboBoxModel<>(asunto == null ? new String[]{""} : asunto.split("\\|")));
        taMensaje.setText(mensaje == null ? "" : mensaje);
        // Puts the caret at the start so a long prefilled body is shown from the top.
        taMensaje.setCaretPosition(0);
        // The previous call's attachments are cleared so a reused window does not send them again.
        this.adjuntos.clear();
        DefaultListModel<String> lm = new DefaultListModel<>();
        if (adjuntos != null) {
            for (String a : adjuntos) {
                this.adjuntos.add(a);
                // Only the file name is listed; the full path stays in the adjuntos field for
                // enviar.
                lm.addElement(new File(a).getName());
            }
        }
        lAdjuntos.setModel(lm);
        setLocationRelativeTo(parent);
        setVisible(true);
        // Brings the window forward in case it was already open behind others.
        toFront();
        (tfPara.getText().isEmpty() ? tfPara : taMensaje).requestFocus();
    }

    private void enviar() {
        // Only emptiness is checked here; the addresses are parsed further down, and a parse
        // failure ends in the catch below.
        String para = tfPara.getText().trim();
        if (para.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Debes indicar el destinatario", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfPara.requestFocus();
            return;
        }
        // Reading the editor's item picks up a typed subject as well as one chosen from the list.
        Object asunto = cbAsunto.getEditor().getItem();
        Thread hilo = Thread.currentThread();
        // The caller's class loader is saved so the finally block can put it back.
        ClassLoader anterior = hilo.getContextClassLoader();
        try {
            // javax.mail busca sus proveedores con el ClassLoader de contexto.
            hilo.setContextClassLoader(Session.class.getClassLoader());
            ServidorMail sm = mail.getServidorMail();
            // A null or empty protocol falls back to smtp.
            String prot = sm.getProtocolo() == null || sm.getProtocolo().isEmpty() ? "smtp" : sm.getProtocolo();
            Properties props = new Properties();
            props.setProperty("mail.transport.protocol", prot);
            // Las propiedades de smtps se leen con su propio prefijo.
            for (String pre : new String[]{"mail.smtp.", "mail." + prot + "."}) {
                props.setProperty(pre + "host", sm.getHost());
                props.setProperty(pre + "port", String.valueOf(sm.getPuerto()));
                props.setProperty(pre + "auth", "true");
                props.setProperty(pre + "starttls.enable", String.valueOf(sm.getStarttls()));
            }
            // getInstance builds a new session on each call, with no authenticator; the
            // credentials are supplied to connect instead.
            Session sesion = Session.getInstance(props);

            MimeMessage msg = new MimeMessage(sesion);
            msg.setFrom(new InternetAddress(mail.getUsuario()));
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(para));
            // A null editor item becomes an empty subject; the subject and the body are both
            // encoded as UTF-8.
            msg.setSubject(asunto == null ? "" : asunto.toString(), "UTF-8");
            MimeMultipart partes = new MimeMultipart();
            MimeBodyPart texto = new MimeBodyPart();
            texto.setText(taMensaje.getText(), "UTF-8");
            // The body is the first part; the attachments follow in the order abrir received them.
            partes.addBodyPart(texto);
            for (String a : adjuntos) {
                File f = new File(a);
                MimeBodyPart adj = new MimeBodyPart();
                // FileDataSource reads the file only when the message is written out, so a missing
                // path surfaces as a send error in the catch below.
                adj.setDataHandler(new DataHandler(new FileDataSource(f)));
                adj.setFileName(f.getName());
                partes.addBodyPart(adj);
            }
            msg.setContent(partes);
            // saveChanges updates the headers now because sendMessage on a Transport instance does
            // not do it, unlike the static Transport.send.
            msg.saveChanges();

            BasicTextEncryptor bte = new BasicTextEncryptor();
            // The decryption password is the account's user name, so the stored pwd must have been
            // encrypted with that same name; otherwise decrypt throws and the user gets the send
            // error.
            bte.setPassword(mail.getUsuario());
            Transport tr = sesion.getTransport(prot);
            try {
                // Host and port come from the same ServidorMail as the properties, and the login
                // is the sender address.
                tr.connect(sm.getHost(), sm.getPuerto(), mail.getUsuario(), bte.decrypt(mail.getPwd()));
                tr.sendMessage(msg, msg.getAllRecipients());
            } finally {
                // Closes the transport even when connect or sendMessage throws, before the outer
                // catch reports the error.
                tr.close();
            }
        } catch (Exception ex) {
            Logger.getLogger(FEnviarMail.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "No se pudo enviar el correo: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
            // The early return skips the success message and leaves the window open with its
            // contents, so the send can be retried.
            return;
        } finally {
            // Runs on success and on failure alike, so the thread always gets its original loader
            // back.
            hilo.setContextClassLoader(anterior);
        }
        JOptionPane.showMessageDialog(this, "El correo se envió correctamente", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        // Hiding keeps the instance and its fields; the next abrir resets them.
        setVisible(false);
    }

    private void initComponents() {

        pCont = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        lDe = new javax.swing.JLabel();
        tfPara = new javax.swing.JTextField();
        cbAsunto = new javax.swing.JComboBox<>();
        jScrollPane1 = new javax.swing.JScrollPane();
        taMensaje = new javax.swing.JTextArea();
        jScrollPane2 = new javax.swing.JScrollPane();
        lAdjuntos = new javax.swing.JList<>();
        bEnviar = new javax.swing.JButton();

        // Closing only hides the window, so the same instance can be reopened with abrir.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Enviar Correo");
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/email20.png")).getImage()); // NOI18N

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jLabel1.setText("De:");
        jLabel2.setText("Para:");
        jLabel3.setText("Asunto:");
        jLabel4.setText("Adjuntos:");
        for (javax.swing.JLabel l : new javax.swing.JLabel[]{jLabel1, jLabel2, jLabel3, jLabel4}) {
            l.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        }

        lDe.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lDe.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/email16.png"))); // NOI18N
        lDe.setName("lDe"); // NOI18N

        tfPara.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfPara.setToolTipText("Varios destinatarios separados por coma");
        tfPara.setName("tfPara"); // NOI18N
        tfPara.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                Focus.gainFocus(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                Focus.looseFocus(evt);
            }
        });

        // Editable so the user can write a subject other than the choices abrir loaded.
        cbAsunto.setEditable(true);
        cbAsunto.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        cbAsunto.setName("cbAsunto"); // NOI18N

        taMensaje.setColumns(50);
        taMensaje.setRows(12);
        // Word wrapping keeps long lines inside the scroll area, which is 520 pixels wide by
        // preference, instead of scrolling sideways.
        taMensaje.setLineWrap(true);
        taMensaje.setWrapStyleWord(true);
        taMensaje.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        taMensaje.setName("taMensaje"); // NOI18N
        jScrollPane1.setViewportView(taMensaje);

        lAdjuntos.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        // Three rows stay visible, and any further attachments scroll.
        lAdjuntos.setVisibleRowCount(3);
        lAdjuntos.setName("lAdjuntos"); // NOI18N
        jScrollPane2.setViewportView(lAdjuntos);

        bEnviar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bEnviar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/email20.png"))); // NOI18N
        bEnviar.setMnemonic('E');
        bEnviar.setText("Enviar");
        bEnviar.setName("bEnviar"); // NOI18N
        // enviar runs on the event thread, so the window does not respond until the connection
        // finishes or fails.
        bEnviar.addActionListener(evt -> enviar());

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pContLayout.createSequentialGroup()
                        .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lDe, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(tfPara)
                            .addComponent(cbAsunto, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                    .addComponent(jLabel4)
                    .addComponent(jScrollPane2)
                    .addComponent(bEnviar, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lDe))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(tfPara, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cbAsunto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bEnviar)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private javax.swing.JButton bEnviar;
    private javax.swing.JComboBox<String> cbAsunto;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Shows file names only; the paths behind them are kept in adjuntos.
     */
    private javax.swing.JList<String> lAdjuntos;
    private javax.swing.JLabel lDe;
    private javax.swing.JPanel pCont;
    private javax.swing.JTextArea taMensaje;
    private javax.swing.JTextField tfPara;
}
