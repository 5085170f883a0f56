/*
 * Lists the accounts of one Usuario in a table bound to the MailController's list, and lets the
 * user add, edit, remove or mark one as the default. Adding and editing go through one lazily
 * created DMail that shares the controller. The selected row is bound to the mail property, which
 * each action reads first. After each change, actualizar reloads the list, reselects the affected
 * account and hands the user back to the IUsuario. Opening a row with Enter or a double click
 * either passes the account to the IMail and hides the dialog, or edits it when there is no IMail.
 */
package jalralio.seusuario.mail;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.jdesktop.swingx.border.DropShadowBorder;

import jalralio.seusuario.IUsuario;
import jalralio.smodulos.controller.MailController;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;
import jalralio.sutil.Dialogo;

/**
 * Cuentas de correo electrónico de un usuario: agregar, editar, remover, marcar la
 * predeterminada y, si hay un IMail, elegir una.
 */
public class DSelMail extends javax.swing.JDialog {

    /**
     * Kept only to pass on to the DMail created by getDMail.
     */
    private final EntityManagerFactory emf;
    private final IUsuario iUsuario;
    private final IMail iMail;
    /** Se crea antes de initComponents porque la tabla se liga a su lista. */
    private MailController mailController = new MailController();
    /**
     * The selected row, kept up to date by the selectedElement binding. It is null when nothing is
     * selected, and each action checks that before doing anything.
     */
    private Mail mail;
    public static final String PROP_MAIL = "mail";
    /**
     * Set by abrir; recargar loads the accounts of this user, and agregar hands it to DMail as the
     * owner of new accounts.
     */
    private Usuario usuario;
    private DMail dMail;

    /**
     * @param iUsuario recibe de nuevo el usuario tras cada cambio
     * @param iMail recibe la cuenta elegida; null para sólo administrar
     */
    public DSelMail(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, IUsuario iUsuario, IMail iMail) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        tMails.getTableHeader().setFont(tMails.getFont());
        // Enter no baja a la siguiente fila: elige la seleccionada.
        tMails.getActionMap().put("selectNextRowCell", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
        this.emf = emf;
        this.iUsuario = iUsuario;
        this.iMail = iMail;
        // Set after initComponents but before abrir, which is the first call that loads the list.
        mailController.setEntityManagerFactory(emf);
        registrarShortcuts();
    }

    private void registrarShortcuts() {
        final JRootPane rp = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes F3, F4 and F6 work wherever the focus is inside the dialog;
        // setting the default account has no key.
        rp.registerKeyboardAction(e -> agregar(), KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(e -> editar(), KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(e -> remover(), KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public MailController getMailController() {
        return mailController;
    }

    public Mail getMail() {
        return mail;
    }

    public void setMail(Mail mail) {
        Mail old = this.mail;
        this.mail = mail;
        firePropertyChange(PROP_MAIL, old, mail);
    }

    /**
     * Muestra las cuentas del usuario.
     *
     * @param usuario el dueño de las cuentas
     */
    public void abrir(Usuario usuario) {
        this.usuario = usuario;
        recargar();
        tMails.requestFocus();
        // Selecting the first row sets mail through the selection binding, so F4 or F6 work at
        // once; with an empty list mail stays as the binding leaves it and nothing is selected.
        if (tMails.getRowCount() > 0) {
            tMails.getSelectionModel().setSelectionInterval(0, 0);
        }
        setLocationRelativeTo(getParent());
        // When the dialog is modal, this call returns only once the dialog is hidden or closed.
        setVisible(true);
    }

    /**
     * Recarga la lista, vuelve a seleccionar la cuenta (si sigue) y entrega de nuevo el usuario
     * al IUsuario para que muestre su cuenta predeterminada.
     */
    private void actualizar(Mail sel) {
        recargar();
        // i is -1 when sel is null or not found in the reloaded list, and then no row is selected.
        // After remover, for example, sel is null and the selection is left to the table.
        int i = sel == null ? -1 : mailController.getListaMails().indexOf(sel);
        if (i >= 0) {
            tMails.getSelectionModel().setSelectionInterval(i, i);
        }
        if (iUsuario != null) {
            // Passing null before the same user makes the IUsuario receive two distinct calls
            // instead of repeating an unchanged value.
            iUsuario.setUsuario(null);
            iUsuario.setUsuario(usuario);
        }
    }

    private void recargar() {
        // Replaces the bound list, so the table rows and, through the selection binding, mail can
        // change.
        mailController.updateListaMails(usuario);
    }

    private DMail getDMail() {
        // One DMail is reused for every add and edit, and it gets this mailController, so its
        // saves go through the controller whose list the table shows.
        if (dMail == null) {
            dMail = new DMail((Frame) getParent(), true, emf, mailController);
        }
        return dMail;
    }

    private void agregar() {
        // DMail is modal, so this returns after the account dialog closes; getMail then holds the
        // account it worked on, whether it was saved or not.
        getDMail().agregar(usuario);
        actualizar(getDMail().getMail());
    }

    private void editar() {
        if (mail == null) {
            JOptionPane.showMessageDialog(this, "Debes seleccionar una cuenta de correo para editarla", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // DMail rereads the account by id, so the row object held here is not the one being
        // edited.
        getDMail().editar(mail);
        actualizar(getDMail().getMail());
    }

    private void remover() {
        if (mail == null) {
            JOptionPane.showMessageDialog(this, "Debes seleccionar una cuenta de correo para eliminarla", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Only the YES answer removes; any other answer leaves the list untouched.
        if (JOptionPane.showConfirmDialog(this, "Estás seguro de eliminar la cuenta de correo seleccionada?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                mailController.removeDetached(mail);
            } catch (Exception ex) {
                Logger.getLogger(DSelMail.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "No se pudo eliminar la cuenta de correo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            }
            // Runs after a failed removal too, so the table is reloaded either way; no account is
            // reselected.
            actualizar(null);
        }
    }

    private void predeterminado() {
        if (mail == null) {
            JOptionPane.showMessageDialog(this, "Debes seleccionar la cuenta de correo que será la predeterminada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Copied before the call because actualizar's reload can replace the rows and change mail
        // through the selection binding.
        Mail sel = mail;
        try {
            mailController.setPredeterminado(sel);
        } catch (Exception ex) {
            Logger.getLogger(DSelMail.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "No se pudo marcar la cuenta de correo como predeterminada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
        // Runs after a failure too, reloading the list and reselecting the same account.
        actualizar(sel);
    }

    /** Con IMail entrega la cuenta y se oculta; sin él, la edita. */
    private void seleccionar() {
        if (mail == null) {
            return;
        }
        if (iMail == null) {
            editar();
            return;
        }
        // Null first, for the same reason as in actualizar: the IMail sees a change even when it
        // already held this account.
        iMail.setMail(null);
        iMail.setMail(mail);
        // Hiding lets a modal abrir return to its caller with the account already delivered.
        setVisible(false);
    }

    /**
     * Builds each side button the same way: bold font, icon from the module's resources folder,
     * text centred under the icon and a 140 by 47 preferred size.
     */
    private javax.swing.JButton boton(String nombre, String texto, String icono) {
        javax.swing.JButton b = new javax.swing.JButton(texto);
        b.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        b.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/" + icono))); // NOI18N
        b.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b.setName(nombre);
        b.setPreferredSize(new java.awt.Dimension(140, 47));
        b.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        b.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        return b;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tMails = new javax.swing.JTable();
        bAgregar = boton("bAgregar", "Agregar (F3)", "add16.png");
        bEditar = boton("bEditar", "Editar (F4)", "edit16.png");
        bRemover = boton("bRemover", "Remover (F6)", "delete16.png");
        bPredeterminado = boton("bPredeterminado", "Predeterminado", "email16.png");
        // Smaller margins leave more of the fixed width for its longer label.
        bPredeterminado.setMargin(new java.awt.Insets(2, 2, 2, 2));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cuentas de Correo Electrónico");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        DropShadowBorder dropShadowBorder1 = new DropShadowBorder();
        dropShadowBorder1.setShowBottomShadow(false);
        dropShadowBorder1.setShowRightShadow(false);
        pCont.setBorder(dropShadowBorder1);
        pCont.setName("pCont"); // NOI18N

        tMails.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tMails.setName("tMails"); // NOI18N
        tMails.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tMails.getTableHeader().setReorderingAllowed(false);

        // Rows are the controller's listaMails; the three columns show address, server name and
        // the default flag, and none can be edited in the table.
        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${mailController.listaMails}");
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tMails);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${usuario}"));
        columnBinding.setColumnName("Correo");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${servidorMail.nombre}"));
        columnBinding.setColumnName("Servidor");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${predeterminado}"));
        columnBinding.setColumnName("Predeterminado");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound right away, because the table gets its columns only once this binding sets its
        // model; the width code below depends on them.
        jTableBinding.bind();
        // La fila seleccionada llega a mail (la tabla no acepta la selección desde el modelo).
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${mail}"), tMails, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);
        // Guarded by the column count. The default-flag column is fixed at 125 pixels, while the
        // first two only get preferred widths.
        if (tMails.getColumnModel().getColumnCount() > 0) {
            tMails.getColumnModel().getColumn(0).setPreferredWidth(220);
            tMails.getColumnModel().getColumn(1).setPreferredWidth(120);
            tMails.getColumnModel().getColumn(2).setMinWidth(125);
            tMails.getColumnModel().getColumn(2).setMaxWidth(125);
        }

        tMails.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // A double click counts only with a selected row; seleccionar also returns at once
                // when mail is null.
                if (evt.getClickCount() == 2 && tMails.getSelectedRow() != -1) {
                    seleccionar();
                }
            }
        });
        tMails.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // Enter acts like a double click on the selected row.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && tMails.getSelectedRow() != -1) {
                    seleccionar();
                }
            }
        });
        jScrollPane1.setViewportView(tMails);

        // Each button runs the same method as its key, and the default account is set only through
        // its button.
        bAgregar.addActionListener(evt -> agregar());
        bEditar.addActionListener(evt -> editar());
        bRemover.addActionListener(evt -> remover());
        bPredeterminado.addActionListener(evt -> predeterminado());

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(bAgregar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bEditar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPredeterminado, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addGroup(pContLayout.createSequentialGroup()
                        .addComponent(bAgregar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bEditar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bPredeterminado, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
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

        // Binds the selection binding; the table binding was already bound above.
        bindingGroup.bind();

        pack();
    }

    private javax.swing.JButton bAgregar;
    private javax.swing.JButton bEditar;
    private javax.swing.JButton bPredeterminado;
    private javax.swing.JButton bRemover;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tMails;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
