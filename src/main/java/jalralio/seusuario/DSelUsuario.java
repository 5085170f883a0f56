/*
 * A modal dialog that lists users held by a UsuarioController and returns the one the user picks.
 * The static abrir builds the dialog, clears the controller's search text, loads the list and
 * shows the dialog. When the dialog is modal, abrir then waits until seleccionar disposes it, and
 * returns the usuario field. Beans Binding ties the search field to the controller's busqueda, the
 * table rows to listaUsuarios and the table's selected element to usuarioSel, so the key and mouse
 * handlers only read usuarioSel. An optional add button opens a DUsuario editor that shares the
 * same controller.
 */
package jalralio.seusuario;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.selemento.ActionValidator;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Usuario;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;

public class DSelUsuario extends JDialog 
{
	//Atributos BackGround
	private UsuarioController usuarioController= new UsuarioController();
	/**
	 * Result handed back by abrir. It stays null if the dialog is closed in any way other than
	 * seleccionar.
	 */
	private Usuario usuario;
	/**
	 * Kept so agregar can pass the same factory to the DUsuario editor it creates.
	 */
	private final EntityManagerFactory emf;
	//No backGround
	private DUsuario dUsu;
	/**
	 * Mirrors the table's selected row through the selectedElement binding. It is null while no
	 * row is selected.
	 */
	private Usuario usuarioSel;

	/**
	 * Must match the name used in the "${usuarioSel}" expression, or the binding would not see
	 * changes fired by setUsuarioSel.
	 */
	public static final String PROP_USUARIOSEL = "usuarioSel";

	//Atributos forms
	private JButton bAgregar;
	private JScrollPane jScrollPane1;
	private JLabel lBuscar;
	private JPanel pBar;
	private JPanel pCont;
	private JTable tUsuarios;
	private JTextField tfBuscar;
	// End of variables declaration
	private BindingGroup bindingGroup;

	/**
	 * Private, so instances come only from abrir, which also loads the list before showing. The
	 * controller field is already initialized at this point, so the bindings created in
	 * initComponents resolve against a non-null controller.
	 */
	private DSelUsuario(java.awt.Frame parent, boolean modal ,EntityManagerFactory emf , boolean agregar) 
	{
		super(parent, modal);
		Dialogo.addEscapeListener(this);

		// Must run first, because bAgregar and pBar are created there; removing the button before
		// that would fail on null. When agregar is false, the button is taken out after the layout
		// is built, leaving only the label and search field in the bar.
		initComponents();
		
		if(!agregar)
		{
			pBar.remove(bAgregar);
		}
		
		//Formateamos la table de usuarios
		tUsuarios.getTableHeader().setFont(tUsuarios.getFont());

		//Evita que Enter avance a la siguiente fila
		Action dummyAction = new AbstractAction() 
		{
			public void actionPerformed(ActionEvent e) {
			}
		};
		// JTable maps Enter to this action, which would move the selection one row down. With a
		// no-op in its place, the Enter handled in tUsuariosKeyPressed selects the row the user is
		// actually looking at.
		tUsuarios.getActionMap().put("selectNextRowCell", dummyAction);

		this.emf = emf ;
		// Gives the controller its factory. This has to happen before abrir calls
		// updateListaUsuarios.
		createControllers(this.emf);
	}

	private void createControllers(EntityManagerFactory emf)
	{
		usuarioController.setEntityManagerFactory(emf);
	}

	public UsuarioController getUsuarioController() {
		return usuarioController;
	}
	
	/**
	 * With modal true, setVisible blocks until the dialog is disposed, so the returned value
	 * reflects the user's choice. With modal false, setVisible returns at once and the result is
	 * still null.
	 */
	public static Usuario abrir(Frame parent , boolean modal, EntityManagerFactory emf, boolean agregar)
	{
		DSelUsuario dSUsu = new DSelUsuario(parent, modal,emf,agregar);
		// Resets the shared search text before the first load, so the list starts from an empty
		// filter.
		dSUsu.usuarioController.setBusqueda("");
		dSUsu.usuarioController.updateListaUsuarios();
		dSUsu.tfBuscar.requestFocus();
		dSUsu.setLocationRelativeTo(parent);
		dSUsu.setVisible(true);
		
		return dSUsu.usuario;
	}
	
	/**
	 * usuario is assigned only here and only with a non-null selection. Disposing the dialog releases
	 * the modal call in abrir.
	 */
	public void seleccionar()
	{
		// Reached through Enter or double-click. Both handlers already check for a selected row,
		// but the guard covers any other caller.
		if(usuarioSel == null)
		{
			JOptionPane.showMessageDialog(this, "Debes seleccionar un usuario de la lista","Mensaje",JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		usuario = usuarioSel;
		
		dispose();
	}
	
	@ActionValidator(clazz = "jalralio.seusuario.PUsuarios" , action = "agregar" , message = "No tienes permiso de agregar usuarios")
	public void agregar() 
	{
		if(dUsu == null)
		{
			// Created lazily once and reused on later clicks. It gets the shared controller and a
			// callback that does nothing with the saved user.
			dUsu = new DUsuario((Frame) getParent(), true , emf , usuarioController , u -> {});
		}
		
		dUsu.agregar();
	}
	
	public Usuario getUsuarioSel() {
		return usuarioSel;
	}

	/**
	 * Called by the selectedElement binding whenever the table selection changes. Firing the
	 * change lets the binding and any listeners follow it.
	 */
	public void setUsuarioSel(Usuario usuarioSel) {
		Usuario oldUsuarioSel = this.usuarioSel;
		this.usuarioSel = usuarioSel;
		firePropertyChange(PROP_USUARIOSEL, oldUsuarioSel, usuarioSel);
	}
	
	private void initComponents() 
	{
		bindingGroup = new BindingGroup();

		pCont = new JPanel();
		pBar = new JPanel();
		tfBuscar = new JTextField();
		lBuscar = new JLabel();
		bAgregar = new JButton();
		jScrollPane1 = new JScrollPane();
		tUsuarios = new JTable();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Seleccionar Usuario");
		setResizable(false);

		pCont.setBackground(new Color(255, 255, 255));
		pCont.setName("pCont"); // NOI18N

		pBar.setBackground(new Color(235, 235, 235));
		pBar.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
		pBar.setName("pBar"); // NOI18N
		pBar.setOpaque(false);

		tfBuscar.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		tfBuscar.setName("tfBuscar"); // NOI18N

		// text_ON_ACTION_OR_FOCUS_LOST writes busqueda only when Enter is pressed or the field
		// loses focus, not on every keystroke.
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE , this,
				ELProperty.create("${usuarioController.busqueda}"), tfBuscar, BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
		bindingGroup.addBinding(binding);

		tfBuscar.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				tfBuscarActionPerformed(evt);
			}
		});

		tfBuscar.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent evt) 
			{
				tfBuscarFocusGained(evt);
			}

			public void focusLost(FocusEvent evt) 
			{
				tfBuscarFocusLost(evt);
			}
		});

		lBuscar.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		lBuscar.setIcon(new ImageIcon(getClass().getResource("/jalralio/seusuario/resources/search16.png"))); 
		lBuscar.setText("Buscar:"); 
		lBuscar.setName("lBuscar"); // NOI18N

		bAgregar.setFont(new Font("Lucida Sans", 1, 12));
		bAgregar.setIcon(new ImageIcon(getClass().getResource("/jalralio/seusuario/resources/add16.png"))); 
		bAgregar.setText("Agregar"); 
		bAgregar.setName("bAgregar"); // NOI18N
		bAgregar.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				bAgregarActionPerformed(evt);
			}
		});

		GroupLayout pBarLayout = new GroupLayout(pBar);
		pBar.setLayout(pBarLayout);
		pBarLayout.setHorizontalGroup(
				pBarLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(pBarLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(lBuscar)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(tfBuscar, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(bAgregar)
						.addContainerGap())
				);
		pBarLayout.setVerticalGroup(
				pBarLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(pBarLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(pBarLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lBuscar)
								.addComponent(tfBuscar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(bAgregar))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		jScrollPane1.setName("jScrollPane1");

		tUsuarios.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		tUsuarios.setName("tUsuarios"); 
		// Single selection, so usuarioSel always holds at most one user.
		tUsuarios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tUsuarios.getTableHeader().setReorderingAllowed(false);

		ELProperty eLProperty = ELProperty.create("${usuarioController.listaUsuarios}");
		// READ_WRITE list binding: each element of listaUsuarios becomes one row, and the column
		// bindings below read its properties.
		JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tUsuarios);
		JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${usuario}"));
		columnBinding.setColumnName("Usuario"); 
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${nombre}"));
		columnBinding.setColumnName("Nombre"); 
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${rol.nombre}"));
		columnBinding.setColumnName("Rol"); 
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		// Shown as a checkbox: checked only when status equals 1, so any other status value
		// appears unchecked.
		columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status == 1}"));
		columnBinding.setColumnName("Activo"); 
		columnBinding.setColumnClass(Boolean.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		// The table's columns exist only once this binding is bound. That is why it is bound here,
		// before the column-width block below.
		jTableBinding.bind();
		// Keeps usuarioSel equal to the selected row's Usuario. Because the table allows single
		// selection only, that is always at most one user.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${usuarioSel}"), tUsuarios, BeanProperty.create("selectedElement"));
		bindingGroup.addBinding(binding);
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
		
		// Guards against an empty column model. When columns exist there are four of them (indices
		// 0–3), matching the four column bindings. Column 3 is fixed at 50 pixels by equal min,
		// preferred and max widths.
		if (tUsuarios.getColumnModel().getColumnCount() > 0) {
			tUsuarios.getColumnModel().getColumn(0).setPreferredWidth(70);
			tUsuarios.getColumnModel().getColumn(1).setPreferredWidth(20);
			tUsuarios.getColumnModel().getColumn(2).setPreferredWidth(80);
			tUsuarios.getColumnModel().getColumn(3).setMinWidth(50);
			tUsuarios.getColumnModel().getColumn(3).setPreferredWidth(50);
			tUsuarios.getColumnModel().getColumn(3).setMaxWidth(50);
		}
		
		GroupLayout pContLayout = new GroupLayout(pCont);
		pCont.setLayout(pContLayout);
		pContLayout.setHorizontalGroup(
				pContLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, pContLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(pContLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 648, Short.MAX_VALUE)
								.addComponent(pBar, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())
				);
		pContLayout.setVerticalGroup(
				pContLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(pContLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(pBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
						.addContainerGap())
				);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);

		// Activates the remaining bindings, the search text and the selection, before pack sizes
		// the dialog.
		bindingGroup.bind();

		pack();
	}

	private void bAgregarActionPerformed(ActionEvent evt) 
	{                                         
		agregar();
	}                                        

	private void tUsuariosKeyPressed(KeyEvent evt) 
	{                                     
		// Enter acts only when a row is selected. Backspace sends focus back to the search field
		// and clears the selection, which through the binding sets usuarioSel to null.
		if(tUsuarios.getSelectedRow() != -1 && evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			seleccionar();
		}else if(evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
		{
			tfBuscar.requestFocus();
			tUsuarios.clearSelection();
		}
	}                                    

	private void tfBuscarActionPerformed(ActionEvent evt) 
	{                                         
		// Enter in the search field moves focus into the table and selects the first row, so a
		// second Enter, handled by tUsuariosKeyPressed, picks that user. With no rows, focus stays
		// in the search field.
		if(tUsuarios.getRowCount() > 0)
		{
			tUsuarios.requestFocusInWindow();
			tUsuarios.getSelectionModel().setSelectionInterval(0, 0) ;
		}else
		{
			tfBuscar.requestFocus();
		}
	}                                        

	private void tUsuariosMouseClicked(MouseEvent evt) 
	{                                       
		// A double-click picks the row under the cursor. A single click only changes the selection
		// through the binding.
		if(evt.getClickCount() == 2 && tUsuarios.getSelectedRow() != -1)
		{
			seleccionar();
		}
	}                                      

	private void tfBuscarFocusGained(FocusEvent evt) 
	{                                     
		// Focus handling for the search field is delegated to the shared Focus helper.
		Focus.gainFocus(evt);
	}                                    

	private void tfBuscarFocusLost(FocusEvent evt) 
	{                                   
		Focus.looseFocus(evt);
	}     
}
