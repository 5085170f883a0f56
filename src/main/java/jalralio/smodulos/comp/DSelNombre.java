/*
 * Modal picker that returns one named record from abrir and can optionally create new records.
 * Three bindings tie the dialog to the controller: the search field to busqueda, which reloads
 * lista; the table rows to lista, with a read-only Nombre column; and the table selection to the
 * seleccionado property. seleccionar copies seleccionado into elegido and hides the dialog, which
 * ends the blocking setVisible in abrir; abrir then disposes the dialog and returns elegido. The
 * controller needs its EntityManagerFactory before abrir is called, because clearing the search
 * queries the database.
 */
package jalralio.smodulos.comp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.controller.ControladorNombre;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;

/**
 * Dialogo para elegir un registro con nombre (rol, vendedor...) de la lista de un
 * ControladorNombre; opcionalmente permite agregar uno nuevo.
 */
public class DSelNombre<T> extends JDialog {

    /** Crea una entidad nueva a partir de su nombre. */
    public interface Creador<T> {
        /**
         * Called only by agregar, with the typed name already trimmed and never empty.
         */
        T crear(String nombre);
    }

    /**
     * Must match the ${seleccionado} expression bound to the table selection, or that binding
     * misses the change.
     */
    public static final String PROP_SELECCIONADO = "seleccionado";

    private final String titulo;
    private final ControladorNombre<T> controlador;
    private final Creador<T> creador;
    /**
     * Tracks the table selection through the binding; elegido only changes when a choice is
     * confirmed, and it is what abrir returns.
     */
    private T seleccionado;
    private T elegido;

    private final JPanel pBar = new JPanel();
    private final JTextField tfBuscar = new JTextField();
    private final JButton bAgregar = new JButton("Agregar");
    private final JTable tNombres = new JTable();

    public DSelNombre(Frame parent, boolean modal, String titulo, ControladorNombre<T> controlador,
            boolean agregar, Creador<T> creador) {
        super(parent, modal);
        this.titulo = titulo;
        this.controlador = controlador;
        this.creador = creador;
        Dialogo.addEscapeListener(this);
        initComponents();
        if (!agregar) {
            pBar.remove(bAgregar);
        }
        // Enter no debe bajar a la siguiente fila antes de elegir la resaltada.
        tNombres.getActionMap().put("selectNextRowCell", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        });
    }

    /**
     * Limpia la busqueda (carga la lista), muestra el dialogo y devuelve la entidad elegida, o
     * null si se cierra sin elegir (siempre null si no es modal).
     */
    public T abrir() {
        // Reset so that a choice from an earlier opening is not returned again.
        elegido = null;
        // Clearing the search fires the change and runs updateLista, so each opening starts with
        // every record listed.
        controlador.setBusqueda("");
        tfBuscar.requestFocus();
        setLocationRelativeTo(getParent());
        // For a modal dialog this blocks until seleccionar hides it, or until the window is
        // closed, which disposes it and leaves elegido null.
        setVisible(true);
        // A non-modal dialog returns here at once, so elegido is still null while the dialog stays
        // open.
        if (isModal()) {
            dispose();
        }
        return elegido;
    }

    /** Elige el registro seleccionado y oculta el dialogo. */
    public void seleccionar() {
        // seleccionado is null while no table row is selected, because the binding mirrors the
        // selection.
        if (seleccionado == null) {
            JOptionPane.showMessageDialog(this, "Debes seleccionar un registro de la lista", "Mensaje",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        elegido = seleccionado;
        // Hiding is what releases the blocking setVisible call in abrir.
        setVisible(false);
    }

    /** Pide un nombre, crea la entidad, recarga la lista y la selecciona. */
    public void agregar() {
        String nombre = JOptionPane.showInputDialog(this, "Nombre:", titulo, JOptionPane.QUESTION_MESSAGE);
        // Cancel gives null and blank input is ignored; a name such as " Norte " is stored as
        // "Norte".
        if (nombre == null || nombre.trim().isEmpty()) {
            return;
        }
        T nuevo = creador.crear(nombre.trim());
        controlador.create(nuevo);
        controlador.updateLista();
        // The list is reloaded with the current search. A new name that does not contain the
        // search text is therefore absent, indexOf gives -1 and the selection is left untouched.
        int i = controlador.getLista().indexOf(nuevo);
        if (i >= 0) {
            // Selecting the row sets seleccionado through the binding, so one more Enter in the
            // table confirms it.
            tNombres.setRowSelectionInterval(i, i);
            tNombres.scrollRectToVisible(tNombres.getCellRect(i, 0, true));
            tNombres.requestFocusInWindow();
        }
    }

    public T getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(T seleccionado) {
        T old = this.seleccionado;
        this.seleccionado = seleccionado;
        // The event keeps the table selection in step when seleccionado is set from code.
        firePropertyChange(PROP_SELECCIONADO, old, seleccionado);
    }

    private void initComponents() {
        BindingGroup bindingGroup = new BindingGroup();
        JPanel pCont = new JPanel();
        JLabel lBuscar = new JLabel("Buscar:");
        JScrollPane spNombres = new JScrollPane(tNombres);
        Font fuente = new Font("Lucida Sans", Font.BOLD, 12);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(titulo);
        setResizable(false);
        pCont.setBackground(Color.WHITE);
        pBar.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        pBar.setOpaque(false);

        tfBuscar.setFont(fuente);
        tfBuscar.setName("tfBuscar");
        // busqueda cambia solo con Enter o al perder el foco.
        bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, controlador,
                BeanProperty.create("busqueda"), tfBuscar, BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST")));
        // Enter in the search field moves to the table with its first row selected, so a second
        // Enter picks it. With no rows, focus stays in the field.
        tfBuscar.addActionListener(e -> {
            if (tNombres.getRowCount() > 0) {
                tNombres.requestFocusInWindow();
                tNombres.setRowSelectionInterval(0, 0);
            } else {
                tfBuscar.requestFocus();
            }
        });
        tfBuscar.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                Focus.gainFocus(evt);
            }

            public void focusLost(FocusEvent evt) {
                Focus.looseFocus(evt);
            }
        });
        lBuscar.setFont(fuente);
        // icono gives null when the resource is missing, and the label then shows no icon.
        lBuscar.setIcon(icono("search16.png"));
        bAgregar.setFont(fuente);
        bAgregar.setIcon(icono("add16.png"));
        bAgregar.setName("bAgregar");
        bAgregar.addActionListener(e -> agregar());

        tNombres.setFont(fuente);
        tNombres.setName("tNombres");
        tNombres.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tNombres.getTableHeader().setReorderingAllowed(false);
        tNombres.getTableHeader().setFont(fuente);
        // Rows come from the controller's lista. Each setLista fires with a new list, so the table
        // reloads after every search.
        JTableBinding<T, ?, JTable> tb = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, controlador,
                ELProperty.<ControladorNombre<T>, java.util.List<T>>create("${lista}"), tNombres);
        tb.addColumnBinding(ELProperty.create("${nombre}")).setColumnName("Nombre").setColumnClass(String.class)
                .setEditable(false);
        bindingGroup.addBinding(tb);
        // Two-way: selecting a row sets seleccionado, and setSeleccionado selects the matching
        // row.
        bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${seleccionado}"), tNombres, BeanProperty.create("selectedElement")));
        tNombres.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double click confirms the selected row; a double click with no row selected
                // does nothing.
                if (evt.getClickCount() == 2 && tNombres.getSelectedRow() != -1) {
                    seleccionar();
                }
            }
        });
        tNombres.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                // Enter confirms the selected row. Backspace returns to the search field and
                // clears the selection, which also clears seleccionado.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && tNombres.getSelectedRow() != -1) {
                    seleccionar();
                } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    tfBuscar.requestFocus();
                    tNombres.clearSelection();
                }
            }
        });

        GroupLayout lb = new GroupLayout(pBar);
        pBar.setLayout(lb);
        lb.setHorizontalGroup(lb.createSequentialGroup().addContainerGap().addComponent(lBuscar)
                .addPreferredGap(ComponentPlacement.RELATED).addComponent(tfBuscar, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED).addComponent(bAgregar).addContainerGap());
        lb.setVerticalGroup(lb.createSequentialGroup().addContainerGap()
                .addGroup(lb.createParallelGroup(Alignment.BASELINE).addComponent(lBuscar)
                        .addComponent(tfBuscar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(bAgregar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        GroupLayout lc = new GroupLayout(pCont);
        pCont.setLayout(lc);
        lc.setHorizontalGroup(lc.createSequentialGroup().addContainerGap()
                .addGroup(lc.createParallelGroup(Alignment.LEADING)
                        .addComponent(pBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(spNombres, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
                .addContainerGap());
        // The table area prefers 450 by 300 pixels; since the dialog is not resizable, the pack
        // below fixes the window at these preferred sizes.
        lc.setVerticalGroup(lc.createSequentialGroup().addContainerGap()
                .addComponent(pBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED).addComponent(spNombres, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addContainerGap());
        getContentPane().add(pCont);

        // Bindings start only once all of them are added; pack comes after so the sizes include
        // the bound table.
        bindingGroup.bind();
        pack();
    }

    private ImageIcon icono(String nombre) {
        // Icons come from the seusuario resources folder; a missing file gives null instead of an
        // exception.
        URL url = DSelNombre.class.getResource("/jalralio/seusuario/resources/" + nombre);
        return url == null ? null : new ImageIcon(url);
    }
}
