/*
 * Edits one mail server record in a dialog and saves it through the shared controller. agregar or
 * editar installs a ServidorMail with setServidorMail and then shows the dialog. The property
 * change that setServidorMail fires lets the beans bindings refill name, host and STARTTLS, while
 * port, protocol and logo are filled by hand. Pressing Guardar runs guardar, which validates the
 * fields and copies them back. It then creates or updates the record depending on whether it has
 * an id, refreshes the server list, and hides the dialog only on success. seleccionarLogo writes a
 * scaled image straight into the current server, so the image reaches the database only when
 * guardar saves that object.
 */
package jalralio.seusuario.mail;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jalralio.smodulos.controller.ServidorMailController;
import jalralio.smodulos.jpa.ServidorMail;
import jalralio.sutil.Dialogo;
import jalralio.sutil.ExtensionFileFilter;
import jalralio.sutil.Focus;
import jalralio.sutil.Imagen;
import jalralio.sutil.Limite;

/**
 * Agrega o edita un servidor de correo electrónico.
 */
public class DServidorMail extends javax.swing.JDialog {

    /** Compartido con DSelServidorMail, así los cambios llegan a la misma lista. */
    private final ServidorMailController smc;
    /**
     * The server being edited. The bindings read and write its properties through the
     * ${servidorMail...} paths, so it should be replaced only through setServidorMail, which fires
     * the event they listen to.
     */
    private ServidorMail servidorMail;
    /**
     * Property name fired by setServidorMail; it matches the first segment of every binding
     * expression in initComponents, which is what makes the bound fields reload.
     */
    public static final String PROP_SERVIDORMAIL = "servidorMail";
    /**
     * Created on first use in seleccionarLogo and then kept, so the chooser reopens in the folder
     * the user last browsed.
     */
    private JFileChooser fcLogo;

    /**
     * @param emf no se usa, la base la da smc
     * @param smc el controlador de la lista de servidores
     */
    public DServidorMail(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, ServidorMailController smc) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.smc = smc;
        initComponents();
    }

    public ServidorMail getServidorMail() {
        return servidorMail;
    }

    public void setServidorMail(ServidorMail servidorMail) {
        // The old value is kept so firePropertyChange can compare the two; when both are non-null
        // and equal, no event is sent and the bindings keep showing their previous values.
        ServidorMail old = this.servidorMail;
        this.servidorMail = servidorMail;
        // The event is delivered synchronously, so by the next line the bound name, host and
        // STARTTLS fields already show the new server, or empty text and an unchecked box when it
        // is null.
        firePropertyChange(PROP_SERVIDORMAIL, old, servidorMail);
        // Puerto y protocolo no van ligados: se validan y se copian al guardar.
        tfPuerto.setText(servidorMail == null ? "" : String.valueOf(servidorMail.getPuerto()));
        // With no server the combo falls back to smtp, the same default that agregar and guardar
        // use.
        cbProtocolo.setSelectedItem(servidorMail == null ? "smtp" : servidorMail.getProtocolo());
        // The logo panel is repainted from the server's stored bytes; null is passed when there is
        // no server.
        Imagen.loadByteImageToPanel(servidorMail == null ? null : servidorMail.getLogo(), pbLogo);
    }

    /**
     * Muestra el diálogo con un servidor nuevo (puerto 25, protocolo smtp).
     */
    public void agregar() {
        // Empty strings rather than nulls give the text fields a defined starting value; port 25
        // and smtp match the combo's first item.
        ServidorMail sm = new ServidorMail();
        sm.setNombre("");
        sm.setHost("");
        sm.setPuerto(25);
        sm.setProtocolo("smtp");
        // Passing through null first forces the property event even if the previous server equals
        // the new one, so the bindings always reload before the dialog is shown.
        setServidorMail(null);
        setServidorMail(sm);
        mostrar();
    }

    /**
     * Muestra el diálogo con una copia recién leída del servidor.
     *
     * @param sm el servidor a editar
     */
    public void editar(ServidorMail sm) {
        // This uses the same null step as agregar. The server shown is whatever smc.find returns
        // for the id, cast to ServidorMail, not the object passed in.
        setServidorMail(null);
        setServidorMail((ServidorMail) smc.find(sm.getSmId()));
        mostrar();
    }

    private void mostrar() {
        // A null id means the record was never persisted, which is how agregar's object is told
        // apart from an edited one; guardar uses the same test to choose create or edit.
        setTitle(servidorMail.getSmId() == null ? "Agregar Servidor de Correo" : "Editar Servidor de Correo");
        tfNombre.requestFocus();
        setLocationRelativeTo(getParent());
        // For a modal dialog this call blocks until the dialog is hidden, for example by a
        // successful guardar.
        setVisible(true);
    }

    private void seleccionarLogo() {
        if (fcLogo == null) {
            fcLogo = new JFileChooser();
            // Turning off the accept-all filter leaves only the image filter, so only png, gif,
            // jpg and jpeg files are listed.
            fcLogo.setAcceptAllFileFilterUsed(false);
            fcLogo.setFileFilter(new ExtensionFileFilter("Imágenes (PNG, GIF, JPG, JPEG)", new String[]{"png", "gif", "jpg", "jpeg"}));
        }
        // Cancelling or closing the chooser leaves the current logo untouched.
        if (fcLogo.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File f = fcLogo.getSelectedFile();
        try {
            // If the conversion throws, setLogo is never reached and the previous logo stays on
            // the server and in the panel.
            servidorMail.setLogo(Imagen.imageToArray(f, 100, 40));
            Imagen.loadByteImageToPanel(servidorMail.getLogo(), pbLogo);
        } catch (Exception ex) {
            Logger.getLogger(DServidorMail.class.getName()).log(Level.SEVERE, null, ex);
            // The failure is logged in full, but the user only sees the file name.
            JOptionPane.showMessageDialog(this, "No se pudo cargar la imagen " + f.getName(), "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void guardar() {
        // Both values are trimmed, so input made only of spaces counts as empty and the trimmed
        // text is what gets stored.
        String nombre = tfNombre.getText().trim();
        String host = tfHost.getText().trim();
        if (nombre.isEmpty() || host.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Debes completar el nombre y el host del servidor de correo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            (nombre.isEmpty() ? tfNombre : tfHost).requestFocus();
            return;
        }
        int puerto;
        try {
            // Only the port is parsed. "587" gives 587, while "" or "25a" throw and send the user
            // back to the field with its text selected.
            puerto = Integer.parseInt(tfPuerto.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "El puerto debe ser un número", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfPuerto.requestFocus();
            tfPuerto.selectAll();
            return;
        }
        // The editor's item is read instead of the selected item because the combo is editable and
        // typed text may not have been committed as a selection yet.
        Object prot = cbProtocolo.getEditor().getItem();
        // Name and host are also bound two-way, but these explicit sets store the trimmed strings
        // over whatever the binding wrote.
        servidorMail.setNombre(nombre);
        servidorMail.setHost(host);
        servidorMail.setPuerto(puerto);
        // A blank protocol falls back to smtp; any other text, such as a typed "smtps ", is stored
        // trimmed.
        servidorMail.setProtocolo(prot == null || prot.toString().trim().isEmpty() ? "smtp" : prot.toString().trim());
        servidorMail.setStarttls(chbStarttls.isSelected());
        try {
            if (servidorMail.getSmId() == null) {
                smc.create(servidorMail);
            } else {
                smc.edit(servidorMail);
            }
            // Refreshing the controller's list makes the change visible to the other views that
            // share smc; it runs only after create or edit returns without throwing.
            smc.updateListaServidoresMail();
            // The dialog hides only on success; on failure it stays open with the user's input so
            // the save can be retried.
            setVisible(false);
        } catch (Exception ex) {
            Logger.getLogger(DServidorMail.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "No se pudo guardar el servidor de correo", "Mensaje", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Resalta el campo con el foco y limita lo que se escribe a sus columnas; lo usa tambien DMail. */
    static void preparar(JComponent... cs) {
        // Each call adds new listeners, so calling it twice on the same component doubles the
        // focus and key handling.
        for (JComponent c : cs) {
            // Style 1 is Font.BOLD, matching the labels in initComponents.
            c.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
            c.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent evt) {
                    Focus.gainFocus(evt);
                }

                public void focusLost(java.awt.event.FocusEvent evt) {
                    Focus.looseFocus(evt);
                }
            });
            c.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyTyped(java.awt.event.KeyEvent evt) {
                    Limite.limitar(evt);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Bindings are collected into one group and activated only by bindingGroup.bind() near the
        // end, after every component exists.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        tfNombre = new javax.swing.JTextField();
        tfHost = new javax.swing.JTextField();
        tfPuerto = new javax.swing.JTextField();
        // The two listed protocols are choices only; setEditable below lets any other name be
        // typed.
        cbProtocolo = new javax.swing.JComboBox<>(new String[]{"smtp", "smtps"});
        chbStarttls = new javax.swing.JCheckBox();
        pbLogo = new jalralio.sutil.com.JPanelB();
        bLogo = new javax.swing.JButton();
        bGuardar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Servidor de Correo");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jLabel1.setText("Nombre:");
        jLabel2.setText("Host:");
        jLabel3.setText("Puerto:");
        jLabel4.setText("Protocolo:");
        for (javax.swing.JLabel l : new javax.swing.JLabel[]{jLabel1, jLabel2, jLabel3, jLabel4}) {
            l.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        }

        // The layout below sets the preferred width to 300, so these column counts do not decide
        // the field's visible width.
        tfNombre.setColumns(100);
        tfNombre.setName("tfNombre"); // NOI18N
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${servidorMail.nombre}"), tfNombre, org.jdesktop.beansbinding.BeanProperty.create("text"));
        // While servidorMail is null the path cannot be read, so the field shows empty text
        // instead of failing.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfHost.setColumns(150);
        tfHost.setName("tfHost"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${servidorMail.host}"), tfHost, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfPuerto.setColumns(5);
        tfPuerto.setName("tfPuerto"); // NOI18N
        cbProtocolo.setEditable(true);
        cbProtocolo.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        cbProtocolo.setName("cbProtocolo"); // NOI18N
        // The cast relies on the combo's editor being a text field, which lets the typed protocol
        // get a column count and the same preparar handling as the other fields.
        javax.swing.JTextField tfProtocolo = (javax.swing.JTextField) cbProtocolo.getEditor().getEditorComponent();
        tfProtocolo.setColumns(10);
        // Port and protocol are prepared here but not bound; setServidorMail and guardar move
        // their values by hand.
        preparar(tfNombre, tfHost, tfPuerto, tfProtocolo);

        chbStarttls.setBackground(new java.awt.Color(255, 255, 255));
        chbStarttls.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        chbStarttls.setText("STARTTLS");
        chbStarttls.setName("chbStarttls"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${servidorMail.starttls}"), chbStarttls, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        // A null or unreadable flag shows as an unchecked box.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        pbLogo.setBackground(new java.awt.Color(255, 255, 255));
        pbLogo.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        pbLogo.setName("pbLogo"); // NOI18N
        // 102x42 is the 100x40 image made by seleccionarLogo plus the one-pixel matte border on
        // each side.
        pbLogo.setPreferredSize(new java.awt.Dimension(102, 42));

        bLogo.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bLogo.setText("Logo...");
        bLogo.setToolTipText("Imagen PNG, GIF o JPG del servidor (se ajusta a 100x40)");
        bLogo.setName("bLogo"); // NOI18N
        bLogo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seleccionarLogo();
            }
        });

        bGuardar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/save24.png"))); // NOI18N
        // Alt+G triggers the save button from the keyboard.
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
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tfNombre, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(tfHost, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(tfPuerto, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(pContLayout.createSequentialGroup()
                        .addComponent(cbProtocolo, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(chbStarttls))
                    .addGroup(pContLayout.createSequentialGroup()
                        .addComponent(pbLogo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bLogo)))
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
                    .addComponent(tfNombre, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(tfHost, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(tfPuerto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(cbProtocolo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chbStarttls))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(pbLogo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bLogo))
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

        // Activating the group reads servidorMail, which is still null here, so every bound field
        // starts empty until setServidorMail is called.
        bindingGroup.bind();

        // Sizes the dialog to the layout's preferred sizes; because it is not resizable, this is
        // its final size.
        pack();
    }

    private javax.swing.JButton bGuardar;
    private javax.swing.JButton bLogo;
    private javax.swing.JComboBox<String> cbProtocolo;
    private javax.swing.JCheckBox chbStarttls;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel pCont;
    private jalralio.sutil.com.JPanelB pbLogo;
    private javax.swing.JTextField tfHost;
    private javax.swing.JTextField tfNombre;
    private javax.swing.JTextField tfPuerto;
    /**
     * Holds the three two-way bindings to servidorMail's nombre, host and starttls.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
