/*
 * Shows the mail servers held by a ServidorMailController in a table and lets the user pick one,
 * add a new one, or edit or delete the selected one. Beans Binding ties the table rows to the
 * controller's list and the selected row to the servidorMail property in both directions, and
 * setServidorMail refreshes the logo panel. Buttons and the F3, F4 and F6 keys all route to
 * agregar, editar and eliminar; editing and deleting are refused for servers whose getSistema is
 * true. Double-click or Enter passes the selection to the IServidorMail callback and hides the
 * dialog. The controller gets its factory in the constructor, and abrir reloads the list before
 * showing the dialog.
 */
package jalralio.seusuario.mail;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import jalralio.smodulos.controller.ServidorMailController;
import jalralio.smodulos.jpa.ServidorMail;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Imagen;

/**
 * Implements ActionListener so that the root-pane keystrokes registered in registrarShortcuts can
 * deliver their command strings to actionPerformed.
 */
public class DSelServidorMail extends javax.swing.JDialog implements ActionListener {

    /**
     * Kept only so it can be handed to the DServidorMail editor when that dialog is first built.
     */
    private final EntityManagerFactory emf;
    /**
     * Receives the chosen server in seleccionar.
     */
    private IServidorMail iSerMail;
    /**
     * Created by the field initializer, so it already exists when initComponents resolves the path
     * ${servidorMailController.listaServidoresMail} through getServidorMailController. Its factory
     * is set only after the bindings are built.
     */
    private ServidorMailController servidorMailController = new ServidorMailController();
    /**
     * The currently selected server, written by the selectedElement binding whenever the table
     * selection changes. Every action that works on one server checks it for null first.
     */
    private ServidorMail servidorMail;
    /**
     * Must match the ${servidorMail} expression in the selection binding, or the binding won't
     * hear changes made through setServidorMail.
     */
    public static final String PROP_SERVIDORMAIL = "servidorMail";
    /**
     * Built once on the first agregar or editar and reused afterwards.
     */
    private DServidorMail dSMail;

    /**
     * Creates new form DSelServidorMail
     */
    public DSelServidorMail(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, IServidorMail iSerM) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        tServidores.getTableHeader().setFont(tServidores.getFont());
        // In the default JTable key map Enter runs "selectNextRowCell". Replacing it with an empty
        // action keeps the highlighted row in place when Enter confirms a choice in
        // tServidoresKeyPressed.
        tServidores.getActionMap().put("selectNextRowCell", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
        this.emf = emf;
        iSerMail = iSerM;
        // Runs after initComponents has bound the table, but before abrir asks the controller to
        // load its list.
        servidorMailController.setEntityManagerFactory(emf);
        registrarShortcuts();
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes the F keys work whichever component inside the dialog has
     * focus. Each command string must match one tested in actionPerformed.
     */
    private void registrarShortcuts() {
        final JRootPane rp = getRootPane();
        rp.registerKeyboardAction(DSelServidorMail.this, "Agregar", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(DSelServidorMail.this, "Editar", KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(DSelServidorMail.this, "Remover", KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Dispatches on the command string set in registrarShortcuts. Any other command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("Agregar")) {
            agregar();
        } else if (cmd.equals("Editar")) {
            editar();
        } else if (cmd.equals("Remover")) {
            eliminar();
        }
    }

    /**
     * @return the servidorMail
     */
    public ServidorMail getServidorMail() {
        return servidorMail;
    }

    /**
     * @param servidorMail the servidorMail to set
     */
    public void setServidorMail(ServidorMail servidorMail) {
        // The old value is read before the assignment so the property change event carries both
        // values.
        ServidorMail oldServidorMail = this.servidorMail;
        this.servidorMail = servidorMail;
        // Firing the change keeps the selection binding and any outside listeners in step with the
        // field. Without it, selection set from code would not reach the table.
        firePropertyChange(PROP_SERVIDORMAIL, oldServidorMail, servidorMail);
        // With no selection, null is passed instead of calling getLogo on a null server.
        if (servidorMail != null) {
            Imagen.loadByteImageToPanel(servidorMail.getLogo(), pbLogo);
        } else {
            Imagen.loadByteImageToPanel(null, pbLogo);
        }

    }

    /**
     * @return the servidorMailController
     */
    public ServidorMailController getServidorMailController() {
        // Required by the EL table binding, which reads the list through this getter.
        return servidorMailController;
    }

    /**
     * The list is refreshed before row 0 is selected so the selection applies to the current rows.
     * Selecting row 0 pushes the first server into servidorMail through the selection binding. An
     * empty list leaves the table without a selection. setVisible comes last because on a modal
     * dialog it blocks until the dialog is hidden.
     */
    public void abrir() {
        servidorMailController.updateListaServidoresMail();
        tServidores.requestFocus();
        if (tServidores.getRowCount() > 0) {
            tServidores.getSelectionModel().setSelectionInterval(0, 0);
        }
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * The editor is built on the first call with this dialog's parent cast to Frame and with the
     * same controller this table is bound to.
     */
    public void agregar() {
        if (dSMail == null) {
            dSMail = new DServidorMail((Frame) getParent(), true, emf, servidorMailController);
        }
        dSMail.agregar();
    }

    /**
     * Refuses when nothing is selected or when the server is marked as a system server. Otherwise
     * it opens the shared editor on the selected object itself.
     */
    public void editar() {
        if (servidorMail == null) {
            JOptionPane.showMessageDialog(DSelServidorMail.this, "Debes seleccionar un servidor de correo para editarlo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (servidorMail.getSistema()) {
            JOptionPane.showMessageDialog(DSelServidorMail.this, "No puedes editar servidores de correo predeterminados", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if (dSMail == null) {
            dSMail = new DServidorMail((Frame) getParent(), true, emf, servidorMailController);
        }
        dSMail.editar(servidorMail);
    }

    /**
     * After the same two guards as editar and a yes/no confirmation, the server is removed and the
     * list reloaded. If either step throws, the exception is logged and a message suggests a
     * linked mail account as the likely cause. The list is then left as it was.
     */
    public void eliminar() {
        if (servidorMail == null) {
            JOptionPane.showMessageDialog(DSelServidorMail.this, "Debes seleccionar un servidor de correo para eliminarlo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (servidorMail.getSistema()) {
            JOptionPane.showMessageDialog(DSelServidorMail.this, "No puedes eliminar servidores de correo predeterminados", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(DSelServidorMail.this, "Estás seguro de eliminar el servidor de correo seleccionado?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                servidorMailController.removeDetached(servidorMail);
                servidorMailController.updateListaServidoresMail();
            } catch (Exception ex) {
                Logger.getLogger(DSelServidorMail.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(DSelServidorMail.this, "No se pudo eliminar el servidor es probable que alguna cuenta de correo esté vinculada a éste servidor ", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Setting null before the real value means the second call always passes a value that differs
     * from the one before it, even when the same server is chosen twice in a row. The dialog is
     * hidden rather than disposed, so abrir can show it again.
     */
    public void seleccionar() {
        if (servidorMail == null) {
            JOptionPane.showMessageDialog(DSelServidorMail.this, "Debes seleccionar un servidor de correo para utilizarlo.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        iSerMail.setServidorMail(null);
        iSerMail.setServidorMail(servidorMail);
        setVisible(false);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Collects the table binding and the selection binding so both are started together by
        // bindingGroup.bind near the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tServidores = new javax.swing.JTable();
        pbLogo = new jalralio.sutil.com.JPanelB();
        bRemover = new javax.swing.JButton();
        bEditar = new javax.swing.JButton();
        bAgregar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Seleccionar Servidor Mail");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        DropShadowBorder dropShadowBorder1 = new DropShadowBorder();
        dropShadowBorder1.setShowBottomShadow(false);
        dropShadowBorder1.setShowRightShadow(false);
        pCont.setBorder(dropShadowBorder1);
        pCont.setName("pCont"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tServidores.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tServidores.setName("tServidores"); // NOI18N
        tServidores.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tServidores.getTableHeader().setReorderingAllowed(false);

        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${servidorMailController.listaServidoresMail}");
        // Rows come from the controller's list. Each column below reads one property of a
        // ServidorMail and is read-only in the table.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tServidores);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${nombre}"));
        columnBinding.setColumnName("Nombre");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${host}"));
        columnBinding.setColumnName("Host");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${puerto}"));
        columnBinding.setColumnName("Puerto");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${protocolo}"));
        columnBinding.setColumnName("Protocolo");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // READ_WRITE in both directions: clicking a row calls setServidorMail, and a property
        // change fired by setServidorMail moves the table selection.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${servidorMail}"), tServidores, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        // Double-click and Enter both lead to seleccionar, provided a row is selected.
        tServidores.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tServidoresMouseClicked(evt);
            }
        });
        tServidores.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tServidoresKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tServidores);

        pbLogo.setBackground(new java.awt.Color(255, 255, 255));
        pbLogo.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        pbLogo.setName("pbLogo"); // NOI18N
        // The panel is 140 by 140. The inner gaps of 138 leave room for the 1-pixel matte border
        // on each side (140 - 2 = 138).
        pbLogo.setPreferredSize(new java.awt.Dimension(140, 140));

        javax.swing.GroupLayout pbLogoLayout = new javax.swing.GroupLayout(pbLogo);
        pbLogo.setLayout(pbLogoLayout);
        pbLogoLayout.setHorizontalGroup(
            pbLogoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 138, Short.MAX_VALUE)
        );
        pbLogoLayout.setVerticalGroup(
            pbLogoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 138, Short.MAX_VALUE)
        );

        bRemover.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/delete16.png"))); // NOI18N
        bRemover.setText("Remover (F6)");
        bRemover.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bRemover.setName("bRemover"); // NOI18N
        // The 140-pixel width matches the logo panel, so the logo and the three buttons form one
        // column of equal width.
        bRemover.setPreferredSize(new java.awt.Dimension(140, 47));
        bRemover.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        bRemover.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bRemover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bRemoverActionPerformed(evt);
            }
        });

        bEditar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/edit16.png"))); // NOI18N
        bEditar.setText("Editar (F4)");
        bEditar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bEditar.setName("bEditar"); // NOI18N
        bEditar.setPreferredSize(new java.awt.Dimension(140, 47));
        bEditar.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        bEditar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEditarActionPerformed(evt);
            }
        });

        bAgregar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/add16.png"))); // NOI18N
        bAgregar.setText("Agregar (F3)");
        bAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bAgregar.setName("bAgregar"); // NOI18N
        bAgregar.setPreferredSize(new java.awt.Dimension(140, 47));
        bAgregar.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        bAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        bAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAgregarActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        // The table starts 521 pixels wide and takes any extra width. The right-hand column stays
        // at its preferred sizes.
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pbLogo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bAgregar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bEditar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The table starts 403 pixels high and grows. Beside it the logo and the three buttons are
        // stacked top to bottom with related spacing.
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 403, Short.MAX_VALUE)
                    .addGroup(pContLayout.createSequentialGroup()
                        .addComponent(pbLogo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bAgregar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bEditar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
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

        // Until this call the table shows no rows and its selection is not linked to servidorMail.
        bindingGroup.bind();

        // Sizes the dialog to the layout's preferred sizes. setResizable(false) above keeps it at
        // that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tServidoresMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tServidoresMouseClicked
        // getSelectedRow returns -1 when no row is selected, so a double-click on empty table
        // space does nothing.
        if (evt.getClickCount() == 2 && tServidores.getSelectedRow() != -1) {
            seleccionar();
        }
    }//GEN-LAST:event_tServidoresMouseClicked

    private void bAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAgregarActionPerformed
        agregar();
    }//GEN-LAST:event_bAgregarActionPerformed

    private void bEditarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bEditarActionPerformed
        editar();
    }//GEN-LAST:event_bEditarActionPerformed

    private void bRemoverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bRemoverActionPerformed
        eliminar();
    }//GEN-LAST:event_bRemoverActionPerformed

    private void tServidoresKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tServidoresKeyPressed
        // Runs before the key bindings handle the same Enter press, so it acts on the row that is
        // still selected.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && tServidores.getSelectedRow() != -1) {
            seleccionar();
        }
    }//GEN-LAST:event_tServidoresKeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bAgregar;
    private javax.swing.JButton bEditar;
    private javax.swing.JButton bRemover;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pCont;
    private jalralio.sutil.com.JPanelB pbLogo;
    private javax.swing.JTable tServidores;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
