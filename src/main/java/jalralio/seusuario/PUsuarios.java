/*
 * Swing panel for managing users: a searchable table bound to UsuarioController's user list, a
 * read-only field showing the selected user's default mail, and five actions (edit, mail, add,
 * delete, reload). Choosing a row sets the usuario property through a Beans Binding, and
 * setUsuario then loads that user's default Mail and keeps the table selection in step. Each
 * public action builds an AspectJ join point and passes a closure to ActionAspect.around. The
 * closure's run calls the matching static body method with this panel. initEntityManagerFactory
 * has to run before the table shows data, since it gives the controllers their factory and loads
 * the list.
 */
package jalralio.seusuario;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jdesktop.application.Action;
import org.jdesktop.beansbinding.BindingGroup;

import jalralio.sacciones.ActionService;
import jalralio.selemento.ActionAspect;
import jalralio.selemento.PanelElement;
import jalralio.seusuario.mail.DSelMail;
import jalralio.seusuario.mail.FEnviarMail;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.controller.AccionController;
import jalralio.smodulos.controller.EmpresaController;
import jalralio.smodulos.controller.PermisoController;
import jalralio.smodulos.controller.RolController;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.osgi.Autenticar;
import jalralio.smodulos.osgi.ClosingFrame;
import jalralio.sutil.Focus;
import jalralio.sutil.MapToDictionary;

/**
 * Panel de administracion de usuarios.
 *
 * Las acciones del panel se ejecutan a traves del aspecto ActionAspect.
 */
public class PUsuarios extends PanelElement implements IUsuario {

    /*****************************************************
     ****************  JOIN POINTS  **********************
     ****************************************************/
    private static JoinPoint.StaticPart editarJoinPoint;
    /**
     * Static parts describing each action method's execution. They are filled once by
     * initJoinPoints and reused by every action call to build a fresh JoinPoint.
     */
    private static JoinPoint.StaticPart mailJoinPoint;
    private static JoinPoint.StaticPart agregarJoinPoint;
    private static JoinPoint.StaticPart eliminarJoinPoint;
    private static JoinPoint.StaticPart recargarJoinPoint;

    static {
        // Runs at class load, so every static part exists before any action method can be called.
        initJoinPoints();
    }

    /*****************************************************
     ****************  CONTROLLERS  **********************
     ****************************************************/
    private RolController rolController = new RolController();
    private AccionController accionController = new AccionController();
    private PermisoController permisoController = new PermisoController();
    private UsuarioController usuarioController = new UsuarioController();
    /**
     * Static, so one EmpresaController is shared by every panel instance, and each
     * initEntityManagerFactory call replaces its factory.
     */
    private static EmpresaController empresaController = new EmpresaController();

    /*****************************************************
     ***************  PROPERTIES  ************************
     ****************************************************/
    private Usuario usuario;
    /**
     * Property names passed to firePropertyChange, so the bindings on ${usuario} and
     * ${mail.usuario} hear the changes.
     */
    public static final String PROP_USUARIO = "usuario";
    private DSelUsuario dSUsu;
    private DUsuario dUsu;
    private DSelMail dMail;
    private Mail mail;
    public static final String PROP_MAIL = "mail";
    /**
     * Static and public: one mail window for the whole class, created and registered as a service
     * only by the first initEntityManagerFactory call that finds it null.
     */
    public static FEnviarMail fEMail;
    /**
     * Unlike fEMail, this dialog is per panel instance.
     */
    private DUsuAutenticar dUsuAutenticar;

    /****************************************************
     *****************  INIT  ACTION  *******************
     ****************************************************/
    private void initComponents() {

        // Every binding below is collected here and only activated by bindingGroup.bind() at the
        // end, after all components exist.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        jLabel9 = new JLabel();
        tfMail = new JTextField();
        jScrollPane1 = new JScrollPane();
        tUsuarios = new JTable();
        pBar = new JPanel();
        tfBuscar = new JTextField();
        lBuscar = new JLabel();

        setOpaque(false);

        jLabel9.setFont(new Font("Lucida Sans", 1, 12));
        jLabel9.setIcon(new ImageIcon(getClass().getResource("/jalralio/seusuario/resources/email16.png"))); // NOI18N
        jLabel9.setText("Correo Electrónico Predeterminado:");

        tfMail.setEditable(false);
        tfMail.setBackground(new Color(235, 235, 235));
        tfMail.setFont(new Font("Lucida Sans", 1, 12));

        // Shows the usuario property of the current Mail. When there is no Mail (null) or it can't
        // be read, the field shows an empty string.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${mail.usuario}"), tfMail, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tUsuarios.setFont(new Font("Lucida Sans", 1, 12));
        tUsuarios.setRowHeight(36);
        tUsuarios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tUsuarios.getTableHeader().setReorderingAllowed(false);

        // Rows come from usuarioController.listaUsuarios. Each column below reads one property of
        // a Usuario, and none of them can be edited.
        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${usuarioController.listaUsuarios}");
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tUsuarios);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${usuId}"));
        columnBinding.setColumnName("ID");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${usuario}"));
        columnBinding.setColumnName("Usuario");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // HTML cell. It holds only the name, or for a user with a vendedor, the name plus a second
        // line "Vendedor: " and the vendedor's name; the 36-pixel row height leaves room for both
        // lines.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("<html>${nombre}${vendedor == null ? '' : '<br>Vendedor: '}${vendedor == null ? '' : vendedor.nombre}</html>"));
        columnBinding.setColumnName("Nombre");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${telefono}"));
        columnBinding.setColumnName("Telefono");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${celular}"));
        columnBinding.setColumnName("Celular");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${rol.nombre}"));
        columnBinding.setColumnName("Rol");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Huella and Foto only show whether the value is present, never the value itself.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${huella == null ? false : true}"));
        columnBinding.setColumnName("Huella");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${foto == null ? false : true}"));
        columnBinding.setColumnName("Foto");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        // Activo is checked only when status is exactly 1. The -1 set by eliminarBody, and any
        // other value, shows unchecked.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status == 1}"));
        columnBinding.setColumnName("Activo");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Binding the table here creates its columns, so the width block below finds them in the
        // column model.
        jTableBinding.bind();
        // Read-write: choosing a row calls setUsuario. The table's selectedElement can only be
        // read, so setUsuario itself moves or clears the table selection.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuario}"), tUsuarios, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        // Mouse and key events are forwarded to the handlers further down, which open editing or
        // move focus.
        tUsuarios.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                tUsuariosMouseClicked(evt);
            }
        });
        tUsuarios.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                tUsuariosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tUsuarios);
        // Indexes 0 to 8 follow the nine column bindings above, in order. ID, Huella, Foto and
        // Activo get fixed widths (min = preferred = max); the others get only a preferred width.
        // The guard skips the block if no columns were made.
        if (tUsuarios.getColumnModel().getColumnCount() > 0) {
            tUsuarios.getColumnModel().getColumn(0).setMinWidth(60);
            tUsuarios.getColumnModel().getColumn(0).setPreferredWidth(60);
            tUsuarios.getColumnModel().getColumn(0).setMaxWidth(60);
            tUsuarios.getColumnModel().getColumn(1).setPreferredWidth(70);
            tUsuarios.getColumnModel().getColumn(2).setPreferredWidth(200);
            tUsuarios.getColumnModel().getColumn(3).setPreferredWidth(60);
            tUsuarios.getColumnModel().getColumn(4).setPreferredWidth(60);
            tUsuarios.getColumnModel().getColumn(5).setPreferredWidth(80);
            tUsuarios.getColumnModel().getColumn(6).setMinWidth(60);
            tUsuarios.getColumnModel().getColumn(6).setPreferredWidth(60);
            tUsuarios.getColumnModel().getColumn(6).setMaxWidth(60);
            tUsuarios.getColumnModel().getColumn(7).setMinWidth(60);
            tUsuarios.getColumnModel().getColumn(7).setPreferredWidth(60);
            tUsuarios.getColumnModel().getColumn(7).setMaxWidth(60);
            tUsuarios.getColumnModel().getColumn(8).setMinWidth(50);
            tUsuarios.getColumnModel().getColumn(8).setPreferredWidth(50);
            tUsuarios.getColumnModel().getColumn(8).setMaxWidth(50);
        }

        pBar.setBackground(new Color(235, 235, 235));
        pBar.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        pBar.setOpaque(false);

        tfBuscar.setFont(new Font("Lucida Sans", 1, 12));
        // The search text is written to usuarioController.busqueda only on Enter or when the field
        // loses focus, not on every keystroke.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuarioController.busqueda}"), tfBuscar, org.jdesktop.beansbinding.BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        tfBuscar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                tfBuscarActionPerformed(evt);
            }
        });
        tfBuscar.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                tfBuscarFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                tfBuscarFocusLost(evt);
            }
        });

        lBuscar.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar.setIcon(new ImageIcon(getClass().getResource("/jalralio/seusuario/resources/search16.png"))); // NOI18N
        lBuscar.setText("Buscar:");

        GroupLayout pBarLayout = new GroupLayout(pBar);
        pBar.setLayout(pBarLayout);
        pBarLayout.setHorizontalGroup(
                pBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pBarLayout.createSequentialGroup().addContainerGap().addComponent(lBuscar).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tfBuscar).addContainerGap()));
        pBarLayout.setVerticalGroup(
                pBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pBarLayout.createSequentialGroup().addContainerGap().addGroup(pBarLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lBuscar).addComponent(tfBuscar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jLabel9).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tfMail)).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE).addComponent(pBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(pBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1).addGap(8, 8, 8).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel9).addComponent(tfMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        // Activates the mail, table, selection and search bindings collected above.
        bindingGroup.bind();

    }

    /***************************************************
     ******************* GETTER *************************
     ****************************************************/
    public UsuarioController getUsuarioController() {
        return usuarioController;
    }

    public Mail getMail() {
        return mail;
    }

    public void setMail(Mail newMail) {
        // The old value is passed along, so listeners such as the tfMail binding get no event when
        // the old and new Mail are equal and both non-null.
        Mail oldMail = this.mail;
        this.mail = newMail;
        firePropertyChange(PROP_MAIL, oldMail, newMail);
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario newUsuario) {
        Usuario oldUsuario = this.usuario;
        this.usuario = newUsuario;
        firePropertyChange(PROP_USUARIO, oldUsuario, newUsuario);
        // indexOf compares with equals, so a user missing from the current list, or a null user,
        // gives -1 and clears the selection. Comparing with getSelectedRow skips re-selecting a
        // row that already matches, as when the call came from the table itself.
        int fila = usuarioController.getListaUsuarios().indexOf(newUsuario);
        if (fila != tUsuarios.getSelectedRow()) {
            if (fila < 0) {
                tUsuarios.clearSelection();
            } else {
                tUsuarios.setRowSelectionInterval(fila, fila);
            }
        }
        // Every change of user reloads its default mail. A null user gives a null Mail, which the
        // tfMail binding shows as empty.
        if (newUsuario != null) {
            setMail(usuarioController.getMailPredeterminado(newUsuario));
        } else {
            setMail(null);
        }
    }

    public PUsuarios() {
        // Must come first: the lines below use tUsuarios, which initComponents creates.
        initComponents();
        System.out.println("PUSUARIOS NUEVO");
        tUsuarios.getTableHeader().setFont(tUsuarios.getFont());

        // JTable maps Enter to selectNextRowCell. Replacing that action with an empty one stops
        // Enter from moving the selection down a row, so tUsuariosKeyPressed edits the row that
        // was selected when Enter was pressed.
        tUsuarios.getActionMap().put("selectNextRowCell", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        });
    }

    /*****************************************************
     *****************  UTILITIES  ************************
     ****************************************************/
    /**
     * Doble click sobre un registro seleccionado abre la edicion.
     */
    private void tUsuariosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tUsuariosMouseClicked
        // Only a click count of exactly 2 with a selected row opens editing. Single clicks just
        // select through the table.
        if (evt.getClickCount() == 2) {
            if (tUsuarios.getSelectedRow() != -1) {
                editar();
            }
        }
    }//GEN-LAST:event_tUsuariosMouseClicked

    /**
     * Enter edita el registro seleccionado; Retroceso regresa al campo de busqueda.
     */
    private void tUsuariosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tUsuariosKeyPressed
        // Enter with no selected row does nothing. Backspace works either way, and clearing the
        // selection also sets usuario to null through the selectedElement binding.
        if (tUsuarios.getSelectedRow() != -1 && evt.getKeyCode() == KeyEvent.VK_ENTER) {
            editar();
        } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            tfBuscar.requestFocus();
            tUsuarios.clearSelection();
        }
    }//GEN-LAST:event_tUsuariosKeyPressed

    /**
     * Pasa el foco a la tabla seleccionando el primer registro, si hay alguno.
     */
    private void tfBuscarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfBuscarActionPerformed
        // With results, focus moves to the table and row 0 is selected, which sets usuario through
        // the binding. With no rows, focus stays in the search field.
        if (tUsuarios.getRowCount() > 0) {
            tUsuarios.requestFocusInWindow();
            tUsuarios.getSelectionModel().setSelectionInterval(0, 0);
        } else {
            tfBuscar.requestFocus();
        }
    }//GEN-LAST:event_tfBuscarActionPerformed

    private void tfBuscarFocusGained(FocusEvent evt) {//GEN-FIRST:event_tfBuscarFocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfBuscarFocusGained

    private void tfBuscarFocusLost(FocusEvent evt) {//GEN-FIRST:event_tfBuscarFocusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_tfBuscarFocusLost

    /*******************************************************************
     ******************** INICIALIZAR SERVICIOS ********************
     ******************************************************************/
    /**
     * Recuperar el foco para el campo de busqueda
     */
    public void recuperarFocus() {
        tfBuscar.requestFocus();
    }

    /**
     * Inicializa los controladores con el EntityManagerFactory y registra los
     * servicios de envio de correo y de autenticacion.
     *
     * @param emf fabrica de EntityManager para los controladores
     */
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        // The factory is set on every controller first; only then is the user list loaded, at the
        // end of this block.
        rolController.setEntityManagerFactory(emf);
        accionController.setEntityManagerFactory(emf);
        permisoController.setEntityManagerFactory(emf);
        usuarioController.setEntityManagerFactory(emf);
        empresaController.setEntityManagerFactory(emf);
        usuarioController.updateListaUsuarios();

        // The null check on the static field means the mail window is created and registered as a
        // ClosingFrame service once, however many panels call this. The service properties carry a
        // classTag holding the class name.
        if (fEMail == null) {
            fEMail = new FEnviarMail(getMainFrame(), this.getEntityManagerFactory());
            Map<String, String> hm = new HashMap<String, String>();
            hm.put("classTag", FEnviarMail.class.getName());
            ActionService.registerService(ClosingFrame.class.getName(), fEMail,
                    new MapToDictionary(hm));
        }

        // A second call on the same panel neither creates nor registers another authentication
        // dialog; a new panel instance registers its own.
        if (dUsuAutenticar == null) {
            dUsuAutenticar = new DUsuAutenticar(getMainFrame(), true);
            Map<String, String> hm = new HashMap<String, String>();
            hm.put("classTag", DUsuAutenticar.class.getName());
            ActionService.registerService(Autenticar.class.getName(), dUsuAutenticar,
                    new MapToDictionary(hm));
        }
    }

    /**
     * Actualizar la lista de usuarios.
     */
    public void onSelected() {
        // Reloads the list each time the panel is selected, so the table reflects changes made
        // elsewhere.
        usuarioController.updateListaUsuarios();
    }

    /******************************************************
     *****************  ACTION  ***************************
     ******************************************************/
    // Cada accion se ejecuta envuelta por ActionAspect; 69648 son las banderas del cierre.
    @Action
    public void editar() {
        // Each call builds a new JoinPoint from the static part, with this panel as both the
        // executing object and the target.
        JoinPoint point = Factory.makeJP(editarJoinPoint, this, this);
        ActionAspect aspect = ActionAspect.aspectOf();
        // The state array holds the panel at index 0 and the join point at index 1. The closure's
        // run casts them back in that order, so the two must not be swapped.
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = point;
        // editarBody is reached only through the closure's run, which the around advice invokes.
        aspect.around(new PUsuariosEditarClosure(os).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void mail() {
        JoinPoint point = Factory.makeJP(mailJoinPoint, this, this);
        ActionAspect aspect = ActionAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = point;
        // Same pattern as editar; PUsuariosMailClosure leads to mailBody.
        aspect.around(new PUsuariosMailClosure(os).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void agregar() {
        JoinPoint point = Factory.makeJP(agregarJoinPoint, this, this);
        ActionAspect aspect = ActionAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = point;
        // Same pattern; PUsuariosAgregarClosure leads to agregarBody, which needs no selected
        // user.
        aspect.around(new PUsuariosAgregarClosure(os).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void eliminar() {
        JoinPoint point = Factory.makeJP(eliminarJoinPoint, this, this);
        ActionAspect aspect = ActionAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = point;
        // Same pattern; PUsuariosEliminarClosure leads to eliminarBody.
        aspect.around(new PUsuariosEliminarClosure(os).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void recargar() {
        JoinPoint point = Factory.makeJP(recargarJoinPoint, this, this);
        ActionAspect aspect = ActionAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = point;
        // Same pattern; PUsuariosRecargarClosure leads to recargarBody.
        aspect.around(new PUsuariosRecargarClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Si la propiedad usuario es igual a null, se muestra un mensaje.
     * De lo contrario, se habilita el dialogo DUsuario para editar los datos del
     * usuario seleccionado. Solo el usuario 1 puede editar a otros usuarios con
     * rol 1.
     */
    static final void editarBody(PUsuarios panel, JoinPoint point) {
        if (panel.usuario == null) {
            JOptionPane.showMessageDialog(panel.getMainFrame(),
                    "Debes seleccionar un usuario para editarlo\nPara seleccionar el usuario accede al menu Buscar",
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else if (HistorialAuxiliar.getUsuario().getUsuId() != 1 &&
                    panel.usuario.getRol().getRolId() == 1 &&
                    !HistorialAuxiliar.getUsuario().equals(panel.usuario)) {
            // Shown when the logged-in user's id isn't 1, the selected user has rol 1, and it
            // isn't the same account. Example: user 5 selecting a rol-1 user 3 lands here, while
            // user 1, or user 3 editing their own account, reaches the dialog.
            JOptionPane.showMessageDialog(panel.getMainFrame(),
                    "No puedes editar los datos del Super Administrador o del Administrador\n"
                    + "al menos que entres con su propia cuenta",
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // DUsuario is created on first use and kept in the panel, and agregarBody reuses that
            // same instance.
            if (panel.dUsu == null) {
                panel.dUsu = new DUsuario(panel.getMainFrame(), true, panel.getEntityManagerFactory(),
                        panel.usuarioController, panel);
            }
            panel.dUsu.editar(panel.usuario);
        }
    }

    /**
     * Si el usuario es nulo, avisa que hay que elegir un usuario primero.
     * De lo contrario, abre el dialogo DSelMail para configurar las cuentas de
     * correo electronico del usuario.
     */
    static final void mailBody(PUsuarios panel, JoinPoint point) {
        if (panel.usuario == null) {
            JOptionPane.showMessageDialog(panel.getMainFrame(),
                    "Debes seleccionar un usuario para configurar sus cuentas de correo electrónico.",
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // DSelMail is created on first use and then reused for every user this panel opens.
            if (panel.dMail == null) {
                panel.dMail = new DSelMail(panel.getMainFrame(), true, panel.getEntityManagerFactory(), panel, null);
            }
            panel.dMail.abrir(panel.usuario);
        }
    }

    /**
     * Habilitar el dialogo DUsuario para agregar un nuevo usuario.
     */
    static final void agregarBody(PUsuarios panel, JoinPoint point) {
        // Shares the dUsu instance with editarBody, creating it only if neither path has run
        // before.
        if(panel.dUsu == null) {
            panel.dUsu = new DUsuario(panel.getMainFrame(), true, panel.getEntityManagerFactory(),
                    panel.usuarioController, panel);
        }
        panel.dUsu.agregar();
    }

    /**
     * Eliminar el usuario seleccionado marcandolo con status -1.
     */
    static final void eliminarBody(PUsuarios panel, JoinPoint point) {
        if (panel.usuario == null) {
            JOptionPane.showMessageDialog(panel.getMainFrame(), "Debes seleccionar un usuario para eliminarlo.",
                    "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // Checks run in this order: the id-1 account is refused first, then the logged-in
            // user's own account, and only then is confirmation asked.
            if (panel.usuario.getUsuId() == 1) {// Si es el super usuario
                JOptionPane.showMessageDialog(panel.getMainFrame(), "La cuenta de " + panel.usuario.getNombre() + " no se puede eliminar",
                        "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            } else if (HistorialAuxiliar.getUsuario().equals(panel.usuario)) { //es el mismo usuario
                JOptionPane.showMessageDialog(panel.getMainFrame(), "No puedes eliminar tu propia cuenta de usuario",
                        "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            } else if (JOptionPane.showConfirmDialog(panel.getMainFrame(), "Estás seguro de eliminar el usuario seleccionado?",
                            "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The old status is kept so the catch block can put it back if edit throws.
                int status = panel.usuario.getStatus();
                try {
                    // The record isn't removed; the user is marked with status -1 and saved, and
                    // the Activo column then shows unchecked.
                    panel.usuario.setStatus(-1);
                    panel.usuarioController.edit(panel.usuario);
                    // Done only after edit succeeds. Through setUsuario it also clears the table
                    // selection and the mail field.
                    panel.setUsuario(null);
                } catch (Exception ex) {
                    // On failure usuario is still set, so its name is available for the message; it
                    // gets its status back, so no later save deletes it.
                    panel.usuario.setStatus(status);
                    JOptionPane.showMessageDialog(panel.getMainFrame(), "La cuenta " + panel.usuario.getNombre() + " no puede ser eliminada",
                            "Mensaje", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(PUsuarios.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Recargar la tabla de usuarios.
     */
    static final void recargarBody(PUsuarios panel, JoinPoint point) {
        // Reloads the list from the controller; the table follows through its binding.
        panel.usuarioController.updateListaUsuarios();
    }

    /**
     * Builds one method-execution static part per action, each describing a public, no-argument
     * void method of PUsuarios by name.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PUsuarios.java", PUsuarios.class);
        editarJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "editar", "jalralio.seusuario.PUsuarios", "", "", "", "void"), 107);
        mailJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "mail", "jalralio.seusuario.PUsuarios", "", "", "", "void"), 127);
        agregarJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "agregar", "jalralio.seusuario.PUsuarios", "", "", "", "void"), 141);
        eliminarJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "eliminar", "jalralio.seusuario.PUsuarios", "", "", "", "void"), 150);
        recargarJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recargar", "jalralio.seusuario.PUsuarios", "", "", "", "void"), 179);
    }

     //<editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JLabel lBuscar;
    private JPanel pBar;
    private JTable tUsuarios;
    private JTextField tfBuscar;
    private JTextField tfMail;
    private BindingGroup bindingGroup;
    //</editor-fold>
}
