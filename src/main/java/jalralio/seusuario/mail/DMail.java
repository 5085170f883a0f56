/*
 * Edits one Mail account in a dialog that its caller reuses. agregar prepares a blank account for
 * an owner, and editar rereads a stored account and fills the password field with its decrypted
 * password; both end in mostrar, which shows the dialog. The address field is bound to
 * mail.usuario and the read-only server field to servidorMail.nombre, so setMail and
 * setServidorMail must fire property changes for the fields to follow. guardar checks the three
 * inputs and encrypts the password with the address as key. It then copies the chosen server and
 * creates or edits the account through the shared MailController.
 */
package jalralio.seusuario.mail;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.JOptionPane;

import org.jasypt.util.text.BasicTextEncryptor;

import jalralio.smodulos.controller.MailController;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.ServidorMail;
import jalralio.smodulos.jpa.Usuario;
import jalralio.sutil.Dialogo;

/**
 * Agrega o edita una cuenta de correo electrónico de un usuario. El password se guarda cifrado
 * con la dirección de la cuenta como password de jasypt.
 */
public class DMail extends javax.swing.JDialog implements IServidorMail {

    /**
     * Used only to build the server selection dialog the first time it is needed.
     */
    private final EntityManagerFactory emf;
    /**
     * find, create and edit all go through this controller; guardar uses the account's id to pick
     * between create and edit.
     */
    private final MailController mc;
    /**
     * The account on screen. A new Mail has a null id until it is created, and both mostrar and
     * guardar decide their case from that id.
     */
    private Mail mail;
    /**
     * Name of the property the address binding watches; setMail fires it.
     */
    public static final String PROP_MAIL = "mail";
    /** El servidor elegido; se copia a la cuenta al guardar. */
    private ServidorMail servidorMail;
    public static final String PROP_SERVIDORMAIL = "servidorMail";
    /**
     * Created on the first server choice and reused on every later one, keeping the same parent
     * and callback.
     */
    private DSelServidorMail dSelSM;

    /**
     * @param mc el controlador de las cuentas, compartido con DSelMail
     */
    public DMail(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, MailController mc) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.emf = emf;
        this.mc = mc;
        initComponents();
    }

    public Mail getMail() {
        return mail;
    }

    public void setMail(Mail mail) {
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null,
        // which is why agregar and editar set null before the real account.
        Mail old = this.mail;
        this.mail = mail;
        firePropertyChange(PROP_MAIL, old, mail);
    }

    public ServidorMail getServidorMail() {
        return servidorMail;
    }

    @Override
    public void setServidorMail(ServidorMail servidorMail) {
        ServidorMail old = this.servidorMail;
        // Firing this refreshes the server field through its READ binding; a null server shows
        // empty text.
        this.servidorMail = servidorMail;
        firePropertyChange(PROP_SERVIDORMAIL, old, servidorMail);
    }

    /**
     * Muestra el diálogo con una cuenta nueva del usuario.
     *
     * @param propietario el dueño de la cuenta
     */
    public void agregar(Usuario propietario) {
        // An empty address rather than null, so the bound field starts blank and guardar's trim
        // always has a string to read.
        Mail m = new Mail();
        m.setUsuario("");
        m.setPropietario(propietario);
        // Setting null first makes the next call a real change, even when the previous account
        // equals this one, so the address binding reloads.
        setMail(null);
        setMail(m);
        // Clears the server and password left from the last use of the dialog, so a new account
        // needs both to be entered again before guardar accepts it.
        setServidorMail(null);
        pfPwd.setText("");
        mostrar();
    }

    /**
     * Muestra el diálogo con una copia recién leída de la cuenta y su password descifrado.
     *
     * @param m la cuenta a editar
     */
    public void editar(Mail m) {
        // Rereads by id, so the dialog works on the stored state rather than on the row object the
        // caller passed; changes reach the database only through guardar.
        m = (Mail) mc.find(m.getMaiId());
        setMail(null);
        setMail(m);
        setServidorMail(m.getServidorMail());
        String pwd = "";
        try {
            BasicTextEncryptor bte = new BasicTextEncryptor();
            // The key is the address stored with the account, the same one guardar used when it
            // encrypted the password.
            bte.setPassword(m.getUsuario());
            pwd = bte.decrypt(m.getPwd());
        } catch (Exception ex) {
            // When decryption throws, the warning is logged and the field stays empty; guardar
            // then refuses to save until a password is typed.
            Logger.getLogger(DMail.class.getName()).log(Level.WARNING, "No se pudo descifrar el password", ex);
        }
        pfPwd.setText(pwd);
        mostrar();
    }

    private void mostrar() {
        // A null id means an account not yet created, which is the case agregar sets up.
        setTitle(mail.getMaiId() == null ? "Agregar Cuenta de Correo" : "Editar Cuenta de Correo");
        tfUsuario.requestFocus();
        setLocationRelativeTo(getParent());
        // With a modal dialog this call blocks until guardar hides it or the user closes it, and
        // only then does the caller continue.
        setVisible(true);
    }

    private void seleccionarServidor() {
        // Built once; this dialog is passed as the IServidorMail whose setServidorMail receives
        // the chosen server.
        if (dSelSM == null) {
            dSelSM = new DSelServidorMail((java.awt.Frame) getParent(), true, emf, this);
        }
        dSelSM.abrir();
    }

    /**
     * Checks run in the order address, password, server. The first missing one shows a message,
     * takes the focus and returns without changing mail.
     */
    private void guardar() {
        String usu = tfUsuario.getText().trim();
        // getPassword returns a char array, turned into a String for the empty check and the
        // encryption.
        String pwd = new String(pfPwd.getPassword());
        if (usu.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Debes indicar la dirección de correo electrónico", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfUsuario.requestFocus();
            return;
        }
        if (pwd.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Debes indicar el password de la cuenta de correo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            pfPwd.requestFocus();
            return;
        }
        if (servidorMail == null) {
            JOptionPane.showMessageDialog(this, "Debes seleccionar el servidor de correo (Enter o doble clic)", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfServidor.requestFocus();
            return;
        }
        BasicTextEncryptor bte = new BasicTextEncryptor();
        // The key is the trimmed address saved into mail.usuario on the next line, so editar
        // decrypts with the same key. Changing the address re-encrypts with the new one: an
        // address "a@b" becomes the key "a@b".
        bte.setPassword(usu);
        mail.setUsuario(usu);
        mail.setPwd(bte.encrypt(pwd));
        mail.setServidorMail(servidorMail);
        try {
            // A null id means a new account (create); any other id means a stored one (edit).
            if (mail.getMaiId() == null) {
                mc.create(mail);
            } else {
                mc.edit(mail);
            }
            // Hidden only on success; after a failed save the dialog stays open with the entered
            // values, so the user can retry.
            setVisible(false);
        } catch (Exception ex) {
            Logger.getLogger(DMail.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "No se pudo guardar la cuenta de correo", "Mensaje", JOptionPane.ERROR_MESSAGE);
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        tfUsuario = new javax.swing.JTextField();
        pfPwd = new javax.swing.JPasswordField();
        tfServidor = new javax.swing.JTextField();
        bGuardar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cuenta de Correo");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/email16.png"))); // NOI18N
        jLabel1.setText("Correo:");
        jLabel2.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel2.setText("Password:");
        jLabel3.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(0, 102, 0));
        jLabel3.setText("Servidor (Enter):");

        tfUsuario.setColumns(150);
        tfUsuario.setName("tfUsuario"); // NOI18N
        // READ_WRITE, so typing writes back into mail.usuario; a null account or address shows as
        // empty text.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${mail.usuario}"), tfUsuario, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        pfPwd.setColumns(50);
        pfPwd.setName("pfPwd"); // NOI18N
        DServidorMail.preparar(tfUsuario, pfPwd);

        // Not editable: the server can only come from the selection dialog, opened by Enter or a
        // double click.
        tfServidor.setEditable(false);
        tfServidor.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfServidor.setName("tfServidor"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${servidorMail.nombre}"), tfServidor, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        tfServidor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seleccionarServidor();
            }
        });
        tfServidor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // Only a double click opens the selector; single clicks do nothing.
                if (evt.getClickCount() == 2) {
                    seleccionarServidor();
                }
            }
        });

        bGuardar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/save24.png"))); // NOI18N
        bGuardar.setMnemonic('G');
        bGuardar.setText("Guardar");
        bGuardar.setName("bGuardar"); // NOI18N
        bGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                guardar();
            }
        });

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tfUsuario, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(pfPwd, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(tfServidor, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pContLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(bGuardar)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(tfUsuario, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(pfPwd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(tfServidor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(bGuardar)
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

        // Binds both bindings after both are added, so the fields show the current account and
        // server from the start.
        bindingGroup.bind();

        pack();
    }

    private javax.swing.JButton bGuardar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel pCont;
    private javax.swing.JPasswordField pfPwd;
    private javax.swing.JTextField tfServidor;
    private javax.swing.JTextField tfUsuario;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
