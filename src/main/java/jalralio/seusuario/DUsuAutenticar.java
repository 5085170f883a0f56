/*
 * Modal, undecorated dialog that asks a second user to confirm one permission, either by user name
 * and password or by fingerprint. The static showDialog builds a new dialog for each request. It
 * stores the menu, submenu, element and action to check, gives both controllers the
 * EntityManagerFactory, and shows the window. The password path (aceptar) and the fingerprint
 * listener both end in seleccionar, which stores 1 or 0 in selection and hides the window. Hiding
 * stops fingerprint capture and disposes the dialog, and showDialog then turns selection into a
 * boolean, where null means the user closed the dialog without being checked.
 */
package jalralio.seusuario;

import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.capture.DPFPCapture;
import com.digitalpersona.onetouch.capture.event.DPFPDataEvent;
import com.digitalpersona.onetouch.capture.event.DPFPDataListener;

import java.awt.Toolkit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import jalralio.selemento.LazyElement;
import jalralio.seperifericos.PPerifericos;
import jalralio.smodulos.controller.PermisoController;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.osgi.Autenticar;
import jalralio.sutil.Focus;

/**
 * Implements Autenticar by handing off to the static showDialog, so every autenticar call works on
 * a new dialog and the instance it was called on is never shown.
 */
public final class DUsuAutenticar extends javax.swing.JDialog implements Autenticar {

    /**
     * Result of the dialog. It is null until a user is checked and stays null if the dialog is
     * closed with Cerrar. It becomes 1 when the permission check passes and 0 when it fails.
     */
    private Integer selection = null;
    //permiso a autenticar
    private String men, sub, ele, acc;
    /**
     * Both controllers start without a persistence source. showDialog sets the
     * EntityManagerFactory on each before making the dialog visible, so lookups from aceptar or
     * the fingerprint listener run only after that.
     */
    private UsuarioController usuarioController = new UsuarioController();
    private PermisoController permisoController = new PermisoController();
    /**
     * When true, seleccionar also requires the action named by acc with an "x" appended, in
     * addition to acc itself.
     */
    private boolean usarX;
    //huella
    private final DPFPCapture capture = DPFPGlobal.getCaptureFactory().createCapture();

    /** Crea una instancia de DUsuAutenticar */
    public DUsuAutenticar(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        // With no title bar, the lCerr label built in initComponents is the visible way to close
        // the dialog.
        setUndecorated(true); //sin bordes ni titulo
        initComponents();

        //leer huella------------------------------------------------------------
        capture.addDataListener(new DPFPDataListener() {

            // Called by the capture library each time a sample is read. The whole handling,
            // including the database lookup and any message box, is queued to run later.
            @Override
            public void dataAcquired(final DPFPDataEvent evt) {
                //ejecutar en el hilo de eventos de Swing
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        //beep al capturar
                        try {
                            // Any exception from the beep is swallowed so the identification below
                            // still runs.
                            Toolkit.getDefaultToolkit().beep();
                        } catch (Exception e) {
                        }

                        // A null result means no stored user matched the sample. A message is
                        // shown and the dialog stays open for another fingerprint or a password.
                        Usuario usu = usuarioController.buscarUsuario(evt.getSample(), 1);
                        if (usu == null) { //El usuario identificado con esta huella no existe
                            javax.swing.JOptionPane.showMessageDialog(DUsuAutenticar.this, "La huella digital no se reconoce para acceder al sistema.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            // Same permission check as the password path. It hides the dialog
                            // whether the role passes or fails.
                            seleccionar(usu);
                        }
                    }
                });
            }
        });
    }

    public void setSelection(Integer sel) {
        selection = sel;
    }

    /**
     * Read by showDialog once the dialog has been hidden.
     */
    public Integer getSelection() {
        return selection;
    }

    /**
     * The dialog's own fields are not used here: everything goes through a freshly built instance.
     */
    @Override
    public boolean autenticar(java.awt.Frame parent, boolean modal, String men, String sub, String ele, String acc, boolean usarX, EntityManagerFactory emf) {
        return showDialog(parent, modal, men, sub, ele, acc, usarX, emf);
    }

    /**
     * Takes the menu, submenu and element names from the LazyElement. The action, the "x" flag and
     * the factory are still passed separately.
     */
    public static boolean showDialog(java.awt.Frame parent, boolean modal, LazyElement lazEle, String acc, boolean usarX, EntityManagerFactory emf) {
        return showDialog(parent, modal, lazEle.getNombreMenu(), lazEle.getNombreSubmenu(), lazEle.getNombreElemento(), acc, usarX, emf);
    }

    /**
     * Returns true only when selection ends as 1. Example: closing with Cerrar leaves null and
     * returns false without a message. A user whose role lacks the permission stores 0, which
     * shows the no-permission notice over parent and returns false.
     */
    public static boolean showDialog(java.awt.Frame parent, boolean modal, String men, String sub, String ele, String acc, boolean usarX, EntityManagerFactory emf) {
        // A new dialog per call; formComponentHidden disposes it when it is hidden, so it is never
        // reused.
        DUsuAutenticar dUsu = new DUsuAutenticar(parent, modal);
        dUsu.tfUsu.setText("");
        dUsu.pfPass.setText("");
        dUsu.tfUsu.requestFocus();
        // The permission coordinates must be set before setVisible, because with a modal dialog
        // user input is handled while that call is still running.
        dUsu.men = men;
        dUsu.sub = sub;
        dUsu.ele = ele;
        dUsu.acc = acc;
        dUsu.usarX = usarX;
        // The factory is assigned here, after construction, so it is in place before any lookup
        // can be triggered from the window.
        dUsu.usuarioController.setEntityManagerFactory(emf);
        dUsu.permisoController.setEntityManagerFactory(emf);
        dUsu.setLocationRelativeTo(parent);
        // For a modal dialog this call blocks until seleccionar or Cerrar hides the window.
        // formComponentShown starts fingerprint capture once the window appears.
        dUsu.setVisible(true);
        //probar seleccion
        Integer i = dUsu.getSelection();
        // null means nobody was checked, so the caller gets false with no extra message.
        if (i == null) {
            return false;
        }
        // Only the denied case (0) explains itself to the user; the grant returns quietly.
        if (i != 1) {
            javax.swing.JOptionPane.showMessageDialog(parent, "El usuario no tiene permisos para realizar la acci\u00f3n solicitada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
        return i == 1;
    }

    /**
     * Password path, run from the Aceptar button and from Enter in the password field. It checks
     * the user name first, then the password. Each failure shows an error, moves focus to the
     * field to correct, and leaves the dialog open with selection unchanged.
     */
    public void aceptar() {
        // Looks up the user by the typed name exactly as entered. null means the name is unknown.
        Usuario u = usuarioController.buscarUsuario(tfUsu.getText());
        if (u == null) {
            javax.swing.JOptionPane.showMessageDialog(this, "Los datos de autenticaci\u00f3n son incorrectos", "Mensaje", JOptionPane.ERROR_MESSAGE);
            tfUsu.requestFocus();
            return;
        }

        // getPassword returns a char array, which is turned into a String for passwordCorrecto to
        // compare against the stored user. The message points at letter case because the
        // comparison distinguishes it.
        if (!UsuarioController.passwordCorrecto(u, String.valueOf(pfPass.getPassword()))) {
            javax.swing.JOptionPane.showMessageDialog(this, "El password es incorrecto verifica may\u00fasculas y min\u00fasculas", "Mensaje", JOptionPane.ERROR_MESSAGE);
            pfPass.requestFocus();
            return;
        }

        seleccionar(u);
    }

    /**
     * Selection 1 si el rol del usuario tiene permiso sobre la accion (y sobre la accion con "x"
     * cuando usarX), 0 si no; luego oculta el dialogo.
     */
    private void seleccionar(Usuario u) {
        // Example: with acc "Editar", the role must hold both "Editarx" and "Editar". Because &&
        // stops early, a denied "Editarx" skips the second lookup and stores 0.
        if (usarX) {
            setSelection(permisoController.tienePermiso(u.getRol(), men, sub, ele, acc + "x", 3)
                    && permisoController.tienePermiso(u.getRol(), men, sub, ele, acc, 3) ? 1 : 0);
        } else {
            setSelection(permisoController.tienePermiso(u.getRol(), men, sub, ele, acc, 3) ? 1 : 0);
        }
        // Hiding fires componentHidden, which stops capture and disposes the dialog. For a modal
        // dialog it also lets the setVisible call in showDialog return.
        setVisible(false);
    }

    /**
     * Does nothing when PPerifericos.leerHuella is false. The isStarted guard avoids starting an
     * active capture again. A failure is only logged, so the dialog still works by password.
     */
    private void iniciarCaptura() {
        if (PPerifericos.leerHuella) {
            try {
                if (!capture.isStarted()) {
                    capture.startCapture();
                }
            } catch (Exception ex) {
                Logger.getLogger(DUsuAutenticar.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Mirror of iniciarCaptura: stops only a running capture, only when fingerprint reading is
     * enabled, and logs rather than throws on failure.
     */
    private void detenerCaptura() {
        if (PPerifericos.leerHuella) {
            try {
                if (capture.isStarted()) {
                    capture.stopCapture();
                }
            } catch (Exception ex) {
                Logger.getLogger(DUsuAutenticar.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bgGrupo = new javax.swing.ButtonGroup();
        pCont = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        tfUsu = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        pfPass = new javax.swing.JPasswordField();
        lHuella = new javax.swing.JLabel();
        bAceptar = new javax.swing.JButton();
        jLayeredPane1 = new javax.swing.JLayeredPane();
        lCerr = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();

        // Closing by the window system disposes the dialog; selection is then still null, as with
        // Cerrar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Autenticar Acci\u00f3n");
        setResizable(false);
        // Ties fingerprint capture to visibility: shown starts it and hidden stops it and disposes
        // the dialog.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                formComponentHidden(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(235, 235, 235));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 1, 16));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/users24.png"))); // NOI18N
        jLabel1.setText("Usuario:");
        jLabel1.setName("jLabel1"); // NOI18N

        tfUsu.setFont(new java.awt.Font("Lucida Sans", 1, 16));
        tfUsu.setName("tfUsu"); // NOI18N
        tfUsu.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfUsuFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfUsuFocusLost(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 1, 16));
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/password24.png"))); // NOI18N
        jLabel2.setText("Contrase\u00f1a:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setFont(new java.awt.Font("Lucida Sans", 1, 15));
        jLabel3.setForeground(new java.awt.Color(28, 115, 213));
        jLabel3.setText("<html><center>Es necesario la autenticaci\u00f3n de un usuario con privilegios para realizar esta acci\u00f3n.");
        jLabel3.setName("jLabel3"); // NOI18N

        pfPass.setFont(new java.awt.Font("Lucida Sans", 1, 16));
        pfPass.setName("pfPass"); // NOI18N
        // Enter in the password field submits like the Aceptar button.
        pfPass.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pfPassActionPerformed(evt);
            }
        });
        pfPass.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                pfPassFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                pfPassFocusLost(evt);
            }
        });

        lHuella.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/huellaA80.png"))); // NOI18N
        lHuella.setMaximumSize(new java.awt.Dimension(100, 146));
        lHuella.setMinimumSize(new java.awt.Dimension(100, 146));
        lHuella.setName("lHuella"); // NOI18N
        lHuella.setPreferredSize(new java.awt.Dimension(100, 146));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(pfPass, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
                            .addComponent(tfUsu))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lHuella, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(24, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(tfUsu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(pfPass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(lHuella, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        bAceptar.setFont(new java.awt.Font("Lucida Sans", 1, 14));
        bAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/select24.png"))); // NOI18N
        bAceptar.setMnemonic('A');
        bAceptar.setText("Aceptar");
        bAceptar.setName("bAceptar"); // NOI18N
        bAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAceptarActionPerformed(evt);
            }
        });

        jLayeredPane1.setName("jLayeredPane1"); // NOI18N

        lCerr.setFont(new java.awt.Font("Lucida Sans", 1, 14));
        lCerr.setForeground(new java.awt.Color(102, 102, 102));
        lCerr.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lCerr.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/close16.png"))); // NOI18N
        lCerr.setText("Cerrar");
        lCerr.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lCerr.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        lCerr.setName("lCerr"); // NOI18N
        // Clicking Cerrar hides the dialog without a check, which is how showDialog ends up
        // returning false silently.
        lCerr.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lCerrMouseClicked(evt);
            }
        });
        jLayeredPane1.add(lCerr);
        // Placed by absolute bounds inside the layered pane, near the right edge of the
        // 440-pixel-wide logo label set below, so the two can overlap.
        lCerr.setBounds(400, 0, 64, 17);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/logoJalralio64.png"))); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        jLayeredPane1.add(jLabel5);
        jLabel5.setBounds(6, 6, 440, 70);

        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bAceptar)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(pContLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jLayeredPane1)
                .addGap(6, 6, 6))
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLayeredPane1, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bAceptar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the window from the group layouts above, which lets setLocationRelativeTo in
        // showDialog center it correctly.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAceptarActionPerformed
        aceptar();
    }//GEN-LAST:event_bAceptarActionPerformed

    private void pfPassActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pfPassActionPerformed
        aceptar();
    }//GEN-LAST:event_pfPassActionPerformed

    private void lCerrMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lCerrMouseClicked
        // selection is left untouched, so it stays null.
        setVisible(false);
    }//GEN-LAST:event_lCerrMouseClicked

private void tfUsuFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfUsuFocusGained
    Focus.gainFocus(evt);
}//GEN-LAST:event_tfUsuFocusGained

private void tfUsuFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfUsuFocusLost
    Focus.looseFocus(evt);
}//GEN-LAST:event_tfUsuFocusLost

private void pfPassFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_pfPassFocusGained
    Focus.gainFocus(evt);
}//GEN-LAST:event_pfPassFocusGained

private void pfPassFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_pfPassFocusLost
    Focus.looseFocus(evt);
}//GEN-LAST:event_pfPassFocusLost

/**
 * Capture runs only while the dialog is on screen.
 */
private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
    iniciarCaptura();
}//GEN-LAST:event_formComponentShown

/**
 * Runs on every hide, whether from seleccionar or Cerrar, so the reader is stopped in both cases
 * before the window is released.
 */
private void formComponentHidden(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentHidden
    detenerCaptura();
    // showDialog crea una ventana para cada autenticacion: se libera al ocultarse
    dispose();
}//GEN-LAST:event_formComponentHidden
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bAceptar;
    private javax.swing.ButtonGroup bgGrupo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lCerr;
    private javax.swing.JLabel lHuella;
    private javax.swing.JPanel pCont;
    private javax.swing.JPasswordField pfPass;
    private javax.swing.JTextField tfUsu;
    // End of variables declaration//GEN-END:variables
}
