/*
 * Modal Swing dialog that creates or edits one user account, with a photo and a fingerprint
 * enrolled on a DigitalPersona reader. The caller opens it through agregar() or editar(Usuario);
 * each resets the rol, usuario and vendedor properties, which Beans Binding mirrors into the form
 * fields, and then shows the dialog. Showing the dialog creates the enrollment object and starts
 * capture. Each sample runs on the event thread through procesarHuella, which stores a finished
 * template on the in-memory user. guardar() checks the input, digests a new or changed password,
 * encrypts the fingerprint with a key taken from the user id, persists through UsuarioController
 * and hands the result to IUsuario. Hiding or closing the dialog stops capture.
 */
package jalralio.seusuario;

import com.digitalpersona.onetouch.DPFPDataPurpose;
import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.DPFPSample;
import com.digitalpersona.onetouch.capture.DPFPCapture;
import com.digitalpersona.onetouch.capture.event.DPFPDataEvent;
import com.digitalpersona.onetouch.capture.event.DPFPDataListener;
import com.digitalpersona.onetouch.processing.DPFPEnrollment;
import com.digitalpersona.onetouch.processing.DPFPImageQualityException;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.codec.binary.Hex;
import org.jasypt.util.password.StrongPasswordEncryptor;
import org.jasypt.util.text.BasicTextEncryptor;
import org.jdesktop.beansbinding.BindingGroup;

import jalralio.seperifericos.PPerifericos;
import jalralio.serol.DSelRol;
import jalralio.sevendedores.DSelVendedor;
import jalralio.smodulos.comp.DImagen;
import jalralio.smodulos.comp.JPImg;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Imagen;
import jalralio.smodulos.jpa.Rol;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.jpa.Vendedor;
import jalralio.sutil.Dialogo;
import jalralio.sutil.ExtensionFileFilter;
import jalralio.sutil.FileDrop;
import jalralio.sutil.Focus;
import jalralio.sutil.Limite;

/**
 * Holds three bound properties (rol, usuario, vendedor) that the form fields read and write, plus
 * the fingerprint capture and enrollment state, which is shared between the SDK callback and the
 * save logic.
 */
public class DUsuario extends JDialog {

    /**
     * Role chosen for the account; tfRol shows its nombre through the ${rol.nombre} binding, and
     * guardar copies it onto usuario and requires it to be non-null.
     */
    private Rol rol;
    public static final String PROP_ROL = "rol";

    /**
     * Get the value of rol
     *
     * @return the value of rol
     */
    public Rol getRol() {
        return rol;
    }

    /**
     * Set the value of rol
     *
     * @param rol new value of rol
     */
    public void setRol(Rol rol) {
        Rol oldRol = this.rol;
        this.rol = rol;
        // The binding only refreshes tfRol when this event fires, and the event is skipped when
        // old and new values are equal and non-null, which is why seleccionarRol sets null first.
        firePropertyChange(PROP_ROL, oldRol, rol);
    }
    /**
     * Account being edited; every bound text field writes straight into this entity, so it is the
     * working copy until guardar persists it.
     */
    private Usuario usuario;
    public static final String PROP_USUARIO = "usuario";

    /**
     * Get the value of usuario
     *
     * @return the value of usuario
     */
    public Usuario getUsuario() {
        return usuario;
    }

    /**
     * Set the value of usuario
     *
     * @param usuario new value of usuario
     */
    public void setUsuario(Usuario usuario) {
        Usuario oldUsuario = this.usuario;
        this.usuario = usuario;
        // Fired before the photo and fingerprint handling below, so the bound fields already show
        // the new entity while the rest of its state loads.
        firePropertyChange(PROP_USUARIO, oldUsuario, usuario);
        // A null argument only clears the photo and fingerprint picture; agregar and editar pass
        // null first so that the following non-null call always counts as a change.
        if (usuario != null) {
            if (usuario.getFoto() == null) {
                jPImg.setImagen(null);
            } else {
                // Wraps the stored photo bytes so the picture panel can show, zoom and later
                // return them to guardar.
                jPImg.setImagen(new Imagen(null, usuario.getFoto(), true));
            }
            // The stored fingerprint is encrypted text, not the raw template. This block reverses
            // guardar's encoding: decrypt with the user id as key, hex-decode, then replace the
            // entity field with the raw template bytes. From here on usuario holds the raw form,
            // which guardar encrypts again before saving. A new account has a null id and null
            // fingerprint, so it skips this. On failure the exception is logged and the field
            // keeps the bytes it had.
            if (usuario.getHuella() != null) {
                try {
                    BasicTextEncryptor bte = new BasicTextEncryptor();
                    // The key is the decimal text of the id; for id 42 it is "42", the same text
                    // guardar builds with getUsuId() + "".
                    bte.setPassword("" + usuario.getUsuId());
                    String dec = bte.decrypt(new String(usuario.getHuella()));
                    usuario.setHuella(Hex.decodeHex(dec.toCharArray()));
                    // The generic fingerprint picture marks that a template is on file; the
                    // template itself is never drawn.
                    lHuella.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/huella100.png")));
                } catch (Exception ex) {
                    Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Drops samples gathered for a previous account so they are not combined with samples
            // for this one; enroller is still null before the dialog is first shown.
            if (enroller != null) {
                enroller.clear();
            }
            actualizarStatus();
            // The confirmation field is not bound, so it is filled by hand. For a saved account
            // this puts the stored password digest in both fields, so an untouched password passes
            // the match check in guardar and is not digested again.
            pfCPass.setText(usuario.getPassword());
            // Status 1 ticks the box; guardar writes 1 or 0 back from it, and -1 marks a deleted
            // account there.
            chbActivo.setSelected(usuario.getStatus() == 1);
        } else {
            // Clears only the pictures; the bound fields reset themselves through the binding.
            jPImg.setImagen(null);
            lHuella.setIcon(null);
        }
    }
    /**
     * Data access used to look up, create, edit and list users and to match fingerprint samples.
     */
    private UsuarioController usuarioController;
    /**
     * Created on first use and then reused, so the chooser keeps its filter and last folder
     * between photo picks.
     */
    private JFileChooser fc;
    /**
     * Receives the saved user after a successful guardar, so the screen that opened this dialog
     * can show it.
     */
    private IUsuario iUsu;
    /**
     * Passed unchanged to the role and seller selection dialogs.
     */
    private final EntityManagerFactory emf;

    /** Creates new form DUsuario 
     * @param parent
     * @param modal
     * @param emf
     * @param uc
     * @param iu*/
    public DUsuario(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, UsuarioController uc, IUsuario iu) {
        // initComponents must run before the listeners below are added, because it creates jPImg
        // and the labels they use. The capture field is a field initializer, so it already exists
        // when this body runs.
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        usuarioController = uc;
        iUsu = iu;
        this.emf = emf;

        // The reader reports samples on its own thread; invokeLater moves the work onto the Swing
        // event thread, because procesarHuella changes labels and opens dialogs.
        capture.addDataListener(new DPFPDataListener() {

            @Override
            public void dataAcquired(final DPFPDataEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // The beep is feedback only, so a failure to beep is ignored and does not
                        // stop the sample from being processed.
                        try {
                            Toolkit.getDefaultToolkit().beep();
                        } catch (Exception ex) {
                        }
                        procesarHuella(evt);
                    }
                });
            }
        });

        // Uses the first dropped entry that is a regular file and skips folders; with several
        // files only the first one found counts. The component is cast to JPImg because the drop
        // target registered below is jPImg.
        final FileDrop.Listener drop = new FileDrop.Listener() {

            @Override
            public void filesDropped(File[] files, Component comp) {
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f.isFile()) {
                            editar((JPImg) comp, f);
                            break;
                        }
                    }
                }
            }
        };
        // Lets the user drop an image file onto the photo panel as an alternative to the file
        // chooser.
        new FileDrop(null, jPImg, null, false, drop);

        // The panel's edit label opens the file chooser; delete and zoom labels are wired the same
        // way below.
        jPImg.lEdi.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                editar(jPImg);
            }
        });
        // The panel holds a single photo here, so its selection checkbox has no use and is hidden.
        jPImg.chbSel.setVisible(false);

        jPImg.lDel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                eliminar(jPImg);
            }
        });
        jPImg.lZoo.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                zoom(jPImg);
            }
        });

    }
    //huella digital
    private DPFPCapture capture = DPFPGlobal.getCaptureFactory().createCapture();
    /**
     * Accumulates feature sets until the SDK reports a finished template. It is created in
     * formComponentShown, is null until then, and is cleared whenever a new account loads or an
     * enrollment is reset.
     */
    private DPFPEnrollment enroller;

    /**
     * Handles one captured sample. It shows the sample in lHuella, then asks the controller
     * whether the sample already belongs to a saved user. A sample is accepted only if no user
     * matches, or if the match is the account being edited. Accepted samples are turned into
     * enrollment features and added to enroller. Then the status icons are refreshed and the
     * template status decides between storing the template, restarting after failure, or waiting
     * for more samples.
     */
    private void procesarHuella(DPFPDataEvent evt) {
        DPFPSample sample = evt.getSample();
        java.awt.Image image = DPFPGlobal.getSampleConversionFactory().createImage(sample);
        // The image is scaled to the label's current size, so the label must already be laid out;
        // the dialog is visible whenever capture runs.
        lHuella.setIcon(new ImageIcon(image.getScaledInstance(lHuella.getWidth(), lHuella.getHeight(), java.awt.Image.SCALE_DEFAULT)));
        Usuario usu = usuarioController.buscarUsuario(sample, 0);
        // A new account has a null id, so any match at all counts as a duplicate. For a saved
        // account, re-enrolling that account's own finger is allowed.
        if (usu == null || (usuario.getUsuId() != null && usuario.getUsuId().equals(usu.getUsuId()))) {
            DPFPFeatureSet fs = null;
            try {
                // A poor sample throws here and leaves fs null, so it is logged and skipped
                // without counting toward the samples still needed.
                fs = DPFPGlobal.getFeatureExtractionFactory().createFeatureExtraction().createFeatureSet(sample, DPFPDataPurpose.DATA_PURPOSE_ENROLLMENT);
            } catch (DPFPImageQualityException ex) {
                Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (fs != null) {
                try {
                    enroller.addFeatures(fs);
                } catch (DPFPImageQualityException ex) {
                    Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // Runs even when addFeatures rejects the sample, so the icons and the status
                    // check below always reflect the enroller's current count.
                    actualizarStatus();

                    // Statuses other than the two handled cases fall through with no action, which
                    // leaves capture running for the next sample.
                    switch (enroller.getTemplateStatus()) {
                        case TEMPLATE_STATUS_READY:
                            detenerCaptura();
                            // Only the in-memory entity changes here; the template is written to
                            // the database, encrypted, when guardar runs.
                            usuario.setHuella(enroller.getTemplate().serialize());
                            JOptionPane.showMessageDialog(this, "El registro de la huella digital ha sido completado.\nLa huella digital quedará almacenada al presionar el botón guardar.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);

                            break;

                        case TEMPLATE_STATUS_FAILED:
                            // Clearing before the restart means the next attempt begins again from
                            // four needed samples.
                            enroller.clear();
                            detenerCaptura();
                            actualizarStatus();

                            JOptionPane.showMessageDialog(this, "Hubo un error al registrar la huella digital. Debes completar de nuevo el registro de huellas digitales.", "Mensaje", JOptionPane.ERROR_MESSAGE);
                            lHuella.setIcon(null);
                            // Capture was stopped just above, so the isStarted check in
                            // iniciarCaptura lets it start again.
                            iniciarCaptura();
                            break;

                    }
                }
            }
        } else {
            // A finger already enrolled for another account discards every sample gathered so far,
            // not just this one.
            enroller.clear();
            detenerCaptura();
            actualizarStatus();
            JOptionPane.showMessageDialog(this, "La huella que intentas registrar ya está dada de alta para otro usuario.", "Mensaje", JOptionPane.ERROR_MESSAGE);
            lHuella.setIcon(null);
            iniciarCaptura();
        }
    }

    /**
     * Only the panel is cleared; guardar later reads the empty panel and stores a null photo.
     */
    private void eliminar(JPImg jpi) {
        if (JOptionPane.showConfirmDialog(getParent(), "Estás seguro de eliminar la imagen seleccionada?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                jpi.setImagen(null);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(getParent(), "Error al eliminar la imagen", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private DImagen dImg;

    /**
     * Does nothing when the panel has no image. The viewer is built once and reused, and its owner
     * is cast to Frame, which the constructor's parent parameter guarantees.
     */
    private void zoom(JPImg jpi) {
        if (jpi.getImagen() != null) {
            if (dImg == null) {
                dImg = new DImagen((Frame) getParent(), true);
            }
            dImg.abrir(jpi.getImagen().getImagen());
        }
    }

    /**
     * Drop path: converts the file with the same 71 and 85 arguments as the chooser path and the
     * default picture in agregar, so every photo goes through the same conversion. Only
     * IOException is caught here.
     */
    private void editar(JPImg jpi, File fFoto) {
        try {
            Imagen img = new Imagen(null, jalralio.sutil.Imagen.imageToArray(fFoto, 71, 85), true);
            jpi.setImagen(img);
        } catch (IOException ex) {
            Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Chooser path for the photo. Cancelling the chooser leaves the current picture in place, and
     * a read failure shows an error and also keeps it.
     */
    private void editar(JPImg jpi) {
        if (fc == null) {
            fc = new JFileChooser();
            fc.setMultiSelectionEnabled(false);
            // The filter lists these four extensions; dropped files are not filtered by extension.
            String[] ext = {"PNG", "GIF", "JPG", "JPEG"};
            FileFilter filter = new ExtensionFileFilter("Imágenes PNG, GIF, JPG & JPEG", ext);
            fc.setFileFilter(filter);
        }
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File fFoto = fc.getSelectedFile();
                Imagen img = new Imagen(null, jalralio.sutil.Imagen.imageToArray(fFoto, 71, 85), true);
                jPImg.setImagen(img);
            } catch (Exception ex) {
                Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "Error al leer el archivo de imagen", "Mensaje", JOptionPane.ERROR_MESSAGE);
            }

        }

    }

    /**
     * Account id 1 is protected: its role cannot change, and editar also locks its data fields.
     */
    public void seleccionarRol() {
        if (usuario.getUsuId() != null && usuario.getUsuId() == 1) {
            JOptionPane.showMessageDialog(this, "No puedes cambiar el rol de ésta cuenta", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Rol rol = DSelRol.abrir((Frame) getParent(), true, emf, true);
        if (rol != null) {
            // Setting null first forces a change event even when the chosen role equals the
            // current one, so tfRol is refreshed every time.
            setRol(null);
            setRol(rol);
        }
    }

    /**
     * A null result from the selector, as on cancel, keeps the current seller.
     */
    public void seleccionarVen() {
        Vendedor ven = DSelVendedor.abrir((Frame) getParent(), true, emf, true);
        if (ven != null) {
            setVendedor(ven);
        }

    }

    /**
     * Covers the data fields and the active box only; the password fields, role and seller stay
     * usable, which is how account 1 can still change its password.
     */
    public void habilitar(boolean h) {
        tfNom.setEditable(h);
        tfDom.setEditable(h);
        tfCiu.setEditable(h);
        tfTel.setEditable(h);
        tfCel.setEditable(h);
        tfUsu.setEditable(h);
        chbActivo.setEnabled(h);
    }

    /**
     * Clears all three properties first so every binding sees a change, then loads a blank entity
     * and a default picture and shows the dialog.
     */
    public void agregar() {
        setUsuario(null);
        setRol(null);
        setVendedor(null);
        // The null id marks the account as new for guardar, procesarHuella and setUsuario. Blank
        // strings keep the trim and equals checks in guardar free of nulls, and the final 1 is the
        // active status.
        Usuario u = new Usuario(null, "", "", "", "", "", "", "", 1);
        setUsuario(u);
        try {
            // Starts a new account with the packaged default picture; the user can replace or
            // delete it before saving.
            jPImg.setImagen(new Imagen(null, jalralio.sutil.Imagen.imageToArray(getClass().getResourceAsStream("/jalralio/seusuario/resources/user85.png"), 71, 85), true));
        } catch (IOException ex) {
            Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
        }
        habilitar(true);
        tfNom.requestFocus();
        setLocationRelativeTo(getParent());
        // For a modal dialog this call blocks until guardar hides the dialog or the user closes
        // it.
        setVisible(true);
    }

    /**
     * Editar Usuario
     *
     * @param u
     */
    public void editar(Usuario u) {
        // Re-reads the account through the controller by id rather than using the passed instance,
        // then loads it through setUsuario, which also decrypts its fingerprint.
        setUsuario(null);
        setRol(null);
        setVendedor(null);
        u = (Usuario) usuarioController.find(u.getUsuId());
        setUsuario(u);
        // Role and seller are copied from the entity into the dialog's own properties; guardar
        // writes them back onto the entity.
        setRol(u.getRol());
        setVendedor(u.getVendedor());

        // For account 1 only the password can be edited, so focus goes to the password field.
        if (usuario.getUsuId() == 1) {
            habilitar(false);
            pfPass.requestFocus();
        } else {
            habilitar(true);
            tfNom.requestFocus();
        }
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Validates and saves the form. Order: trim, required fields, photo, user-name uniqueness,
     * password confirmation, role, then persistence. If the user name belongs to another account,
     * the save is refused, except that a deleted account can be recovered instead.
     */
    private void guardar() {
        // Only the name and password are trimmed; the user name is checked exactly as typed.
        usuario.setNombre(usuario.getNombre().trim());
        usuario.setPassword(usuario.getPassword().trim());
        // All three must be non-empty after trimming; the other contact fields may stay blank.
        if (!usuario.getNombre().equals("") && !usuario.getUsuario().equals("") && !usuario.getPassword().equals("")) {
            // The photo is copied onto the entity before the uniqueness check, so it stays on the
            // in-memory entity even when the save is refused.
            Imagen img = jPImg.getImagen();
            if (img == null || img.getImagen() == null) {
                usuario.setFoto(null);
            } else {
                usuario.setFoto(img.getImagen());
            }
            // Passes the user name together with the current id, or 0 for a new account. A null
            // result means no conflicting account, and the save goes ahead.
            Usuario u = usuarioController.buscarUsuario(usuario.getUsuario(), usuario.getUsuId() == null ? 0 : usuario.getUsuId());
            if (u == null) {
                // The confirmation is compared with the trimmed password. For an untouched saved
                // account both hold the stored digest set in setUsuario, so they match.
                if (!usuario.getPassword().equals(String.valueOf(pfCPass.getPassword()))) {
                    JOptionPane.showMessageDialog(this, "El password no coincide con la confirmación del mismo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    pfPass.requestFocus();
                    pfPass.selectAll();
                    return;
                }
                if (rol == null) {
                    JOptionPane.showMessageDialog(this, "Debes asignar un rol para el usuario", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // Plain password and raw fingerprint are kept so the catch block can restore them
                // if persisting fails partway.
                String password = usuario.getPassword();
                byte[] huella = usuario.getHuella();
                try {
                    usuario.setVendedor(vendedor);
                    usuario.setRol(rol);
                    // Status comes only from the checkbox, so saving can switch an account between
                    // 1 and 0 but never to -1.
                    usuario.setStatus(chbActivo.isSelected() ? 1 : 0);
                    if (usuario.getUsuId() == null) {
                        u = null;
                    } else {
                        u = (Usuario) usuarioController.find(usuario.getUsuId());
                    }
                    // A new password is always digested. A saved account's password is digested
                    // only when it differs from the one on the entity returned by find. Example:
                    // the stored digest D shows in both fields; leaving it gives D, equal, so no
                    // new digest. Typing "abc" in both gives "abc", not equal to D, so a digest of
                    // "abc" is stored. If find returns null, nothing is digested.
                    if (usuario.getUsuId() == null || (u != null && !u.getPassword().equals(usuario.getPassword()))) {
                        usuario.setPassword(new StrongPasswordEncryptor().encryptPassword(usuario.getPassword()));
                    }
                    if (usuario.getUsuId() == null) {
                        // The id is assigned by create, and the fingerprint key is that id, so the
                        // fingerprint can only be encrypted after this call and is saved by a
                        // second edit.
                        usuarioController.create(usuario);
                        if (usuario.getHuella() != null) {
                            BasicTextEncryptor bte = new BasicTextEncryptor();
                            bte.setPassword(usuario.getUsuId() + "");
                            // Raw template, then hex text, then encrypted with the id text as key,
                            // then stored as the bytes of that string; setUsuario reverses each
                            // step in opposite order.
                            String h = bte.encrypt(Hex.encodeHexString(usuario.getHuella()));
                            usuario.setHuella(h.getBytes());
                            usuarioController.edit(usuario);
                        }
                    } else {
                        if (usuario.getHuella() != null) {
                            BasicTextEncryptor bte = new BasicTextEncryptor();
                            bte.setPassword(usuario.getUsuId() + "");
                            String h = bte.encrypt(Hex.encodeHexString(usuario.getHuella()));
                            usuario.setHuella(h.getBytes());
                        }
                        // Saved accounts are written once, after the fingerprint has been
                        // encrypted.
                        usuarioController.edit(usuario);
                    }
                    // Setting null before the saved user forces a change notification on iUsu even
                    // if it already held an equal user.
                    usuarioController.updateListaUsuarios();
                    iUsu.setUsuario(null);
                    iUsu.setUsuario(usuario);
                    // Hiding fires componentHidden, which stops capture, and returns control to
                    // the caller blocked in agregar or editar.
                    setVisible(false);
                } catch (Exception ex) {
                    Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
                    // Sin cifrar otra vez, para que un nuevo intento no cifre el hash ni la huella cifrada
                    usuario.setPassword(password);
                    usuario.setHuella(huella);

                    JOptionPane.showMessageDialog(this, "No se pudo guardar el usuario: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
                    tfUsu.requestFocus();
                    tfUsu.selectAll();
                }
            } else {
                // Status -1 marks a deleted account that holds this user name; the user may
                // recover it instead of creating a new one.
                if (u.getStatus() == -1) {
                    if (JOptionPane.showConfirmDialog(this, "La cuenta de usuario que intentas crear es de un usuario eliminado deseas recuperarlo?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        try {
                            u.setStatus(1);
                            // Only the status changes on the found account; nothing typed in this
                            // dialog is applied to it.
                            usuarioController.edit(u);
                            usuarioController.updateListaUsuarios();
                            if (JOptionPane.showConfirmDialog(this, "La cuenta de usuario ha sido recuperada deseas abrirla?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                // Loads the recovered account into this same dialog, replacing the
                                // form contents.
                                editar(u);
                            }
                        } catch (Exception ex) {
                            Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Ya existe una cuenta con ese nombre de usuario, debes cambiarla", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    tfUsu.requestFocus();
                }
            }
        } else {
            // Shown when the name, user name or password is empty; nothing is saved and the form
            // keeps its input.
            JOptionPane.showMessageDialog(this, "Debes completar el nombre del usuario asi como el usuario y su password", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * The static leerHuella flag turns fingerprint support on or off; when it is false, capture
     * never starts and the rest of the dialog works normally. Start errors are logged, not shown.
     */
    private void iniciarCaptura() {
        if (PPerifericos.leerHuella) {
            try {
                // Starting only when not started lets the show, reset and duplicate paths call
                // this repeatedly without error.
                if (capture != null && !capture.isStarted()) {
                    capture.startCapture();
                }
            } catch (Exception ex) {
                Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Gated by the same flag as iniciarCaptura, so a reader that was never started is never
     * stopped.
     */
    private void detenerCaptura() {
        if (PPerifericos.leerHuella) {
            try {
                if (capture.isStarted()) {
                    capture.stopCapture();
                }
            } catch (Exception ex) {
                Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * n is the number of samples still needed, 4 when there is no enroller yet. Sample k turns
     * blue once n drops below 5 - k. Example: n = 2 means two samples taken, so lH1 and lH2 are
     * blue while lH3 (2 >= 2) and lH4 stay grey. At n = 0 all four are blue.
     */
    private void actualizarStatus() {
        int n = 4;
        if (enroller != null) {
            n = enroller.getFeaturesNeeded();
        }
        lH1.setIcon(n >= 4 ? iGrises[0] : iAzules[0]);
        lH2.setIcon(n >= 3 ? iGrises[1] : iAzules[1]);
        lH3.setIcon(n >= 2 ? iGrises[2] : iAzules[2]);
        lH4.setIcon(n >= 1 ? iGrises[3] : iAzules[3]);

    }

    /**
     * Grey "not yet taken" icons; index 0 to 3 matches lH1 to lH4.
     */
    private ImageIcon[] iGrises = {
        new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/oneG32.png")),
        new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/twoG32.png")),
        new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/threeG32.png")),
        new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/fourG32.png"))
    };
    /**
     * Blue "taken" icons, in the same index order as iGrises.
     */
    private ImageIcon[] iAzules = {
        new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/one32.png")),
        new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/two32.png")),
        new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/three32.png")),
        new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/four32.png"))
    };

    /**
     * Discards both the samples gathered so far and the template on the entity; the database keeps
     * the old fingerprint until guardar saves the null value. Capture restarts so a new enrollment
     * can begin at once.
     */
    private void eliminarHuella() {
        if (enroller != null) {
            enroller.clear();
        }
        detenerCaptura();
        actualizarStatus();
        lHuella.setIcon(null);
        usuario.setHuella(null);
        JOptionPane.showMessageDialog(this, "La huella digital ha sido borrada, quedará completamente eliminada al presionar el botón guardar.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        iniciarCaptura();
    }
    /**
     * Optional seller linked to the account; the tfVen binding shows its nombre, and guardar
     * copies it onto usuario even when null.
     */
    private Vendedor vendedor;
    public static final String PROP_VENDEDOR = "vendedor";

    /**
     * Does nothing when no seller is set; otherwise clears it after confirmation, taking effect on
     * save.
     */
    private void removerVendedor() {
        if (vendedor != null) {
            if (JOptionPane.showConfirmDialog(this, "Estás seguro de remover el vendedor asignado a este usuario?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                setVendedor(null);
            }
        }
    }

    /**
     * Get the value of vendedor
     *
     * @return the value of vendedor
     */
    public Vendedor getVendedor() {
        return vendedor;
    }

    /**
     * Set the value of vendedor
     *
     * @param vendedor new value of vendedor
     */
    public void setVendedor(Vendedor vendedor) {
        // Fires the change event that the tfVen binding listens to; as with rol, an equal non-null
        // value fires nothing.
        Vendedor oldVendedor = this.vendedor;
        this.vendedor = vendedor;
        firePropertyChange(PROP_VENDEDOR, oldVendedor, vendedor);
    }

    /**
     * Builds the form and its bindings. Each field binding is READ_WRITE between a property path
     * on this dialog and the field text, and a null or unreadable source shows as an empty string.
     * The bindings take effect only at bindingGroup.bind() near the end, after every component
     * exists.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        pCont = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        tfRol = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        pfCPass = new javax.swing.JPasswordField();
        pfPass = new javax.swing.JPasswordField();
        jLabel1 = new javax.swing.JLabel();
        tfUsu = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        lHuella = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        lH1 = new javax.swing.JLabel();
        lH2 = new javax.swing.JLabel();
        lH3 = new javax.swing.JLabel();
        lH4 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        bEliminar = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        tfNom = new javax.swing.JTextField();
        tfDom = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        tfCiu = new javax.swing.JTextField();
        tfTel = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        tfCel = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        chbActivo = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        jPImg = new jalralio.smodulos.comp.JPImg();
        jLabel8 = new javax.swing.JLabel();
        bGuardar = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        tfVen = new javax.swing.JTextField();
        bRemVen = new javax.swing.JButton();
        jLabel14 = new javax.swing.JLabel();

        // DISPOSE_ON_CLOSE makes the close box fire windowClosed, while guardar's
        // setVisible(false) fires componentHidden; both listeners below stop capture.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Usuario");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                formComponentHidden(evt);
            }
            // Each time the dialog is shown, the enroller is created if missing and capture
            // starts.
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        org.jdesktop.swingx.border.DropShadowBorder dropShadowBorder1 = new org.jdesktop.swingx.border.DropShadowBorder();
        dropShadowBorder1.setShowBottomShadow(false);
        dropShadowBorder1.setShowRightShadow(false);
        pCont.setBorder(dropShadowBorder1);
        pCont.setName("pCont"); // NOI18N

        jPanel3.setBackground(new java.awt.Color(235, 235, 235));
        jPanel3.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(205, 205, 205)));
        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setOpaque(false);

        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        // The role field cannot be typed into; its text changes only through setRol, and the
        // listeners below open the selector.
        tfRol.setEditable(false);
        tfRol.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfRol.setName("tfRol"); // NOI18N
        // Because the path starts at the dialog's rol property, a new role object or null updates
        // the text through the change event from setRol.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${rol.nombre}"), tfRol, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // A double click or Enter on the field opens the role selector.
        tfRol.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tfRolMouseClicked(evt);
            }
        });
        tfRol.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfRolActionPerformed(evt);
            }
        });

        jLabel10.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel10.setText("Confirmar:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel9.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel9.setText("Password:");
        jLabel9.setName("jLabel9"); // NOI18N

        pfCPass.setColumns(15);
        pfCPass.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        pfCPass.setName("pfCPass"); // NOI18N
        // Every editable field shares the same focus-gained and focus-lost helpers and the same
        // key filter.
        pfCPass.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusLost(evt);
            }
        });
        // Typed keys in each of the eight editable fields pass through Limite.limitar.
        pfCPass.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        pfPass.setColumns(15);
        pfPass.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        pfPass.setName("pfPass"); // NOI18N
        // Typed password text goes straight into usuario.password; the confirmation field above
        // has no binding and is filled and read by hand.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuario.password}"), pfPass, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        pfPass.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusLost(evt);
            }
        });
        pfPass.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel1.setText("Usuario:");
        jLabel1.setName("jLabel1"); // NOI18N

        tfUsu.setColumns(15);
        tfUsu.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfUsu.setName("tfUsu"); // NOI18N
        // This user name is what guardar checks for uniqueness and rejects when empty.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuario.usuario}"), tfUsu, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfUsu.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusLost(evt);
            }
        });
        tfUsu.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(0, 102, 0));
        jLabel7.setText("Rol (Enter):");
        jLabel7.setName("jLabel7"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel9)
                            .addComponent(jLabel10)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(pfCPass, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                            .addComponent(pfPass)
                            .addComponent(tfUsu))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfRol)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(tfUsu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(pfPass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(pfCPass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tfRol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Design-time picture; setUsuario sets it for a stored fingerprint and clears it
        // otherwise.
        lHuella.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/huella100.png"))); // NOI18N
        lHuella.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        lHuella.setMaximumSize(new java.awt.Dimension(100, 146));
        lHuella.setMinimumSize(new java.awt.Dimension(100, 146));
        lHuella.setName("lHuella"); // NOI18N
        lHuella.setPreferredSize(new java.awt.Dimension(100, 146));

        jLabel12.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The four samples mentioned here match the default of 4 in actualizarStatus and the four
        // status icons.
        jLabel12.setText("<html><center>Para registrar la huella digital del usuario debes tomar cuatro muestras del dedo de su preferencia, los círculos del costado indican las muestras tomadas.");
        jLabel12.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        jLabel12.setName("jLabel12"); // NOI18N

        lH1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lH1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/oneG32.png"))); // NOI18N
        lH1.setName("lH1"); // NOI18N

        lH2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lH2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/twoG32.png"))); // NOI18N
        lH2.setName("lH2"); // NOI18N

        lH3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lH3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/threeG32.png"))); // NOI18N
        lH3.setName("lH3"); // NOI18N

        lH4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lH4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/fourG32.png"))); // NOI18N
        lH4.setName("lH4"); // NOI18N

        jLabel13.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel13.setText("<html><center>Registro de Huella Digital");
        jLabel13.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        jLabel13.setName("jLabel13"); // NOI18N

        bEliminar.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        bEliminar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/cancel16.png"))); // NOI18N
        bEliminar.setText("Eliminar");
        bEliminar.setToolTipText("Eliminar Huella Digital");
        bEliminar.setName("bEliminar"); // NOI18N
        // Removes the fingerprint through eliminarHuella.
        bEliminar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEliminarActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
                    .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lH1, GroupLayout.Alignment.TRAILING)
                    .addComponent(lH2, GroupLayout.Alignment.TRAILING)
                    .addComponent(lH3, GroupLayout.Alignment.TRAILING)
                    .addComponent(lH4, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lHuella, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bEliminar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(lH2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lH3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lH4))
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                        .addComponent(lH1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(114, 114, 114))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(lHuella, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                            .addGap(10, 10, 10)
                            .addComponent(bEliminar))
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBackground(new java.awt.Color(235, 235, 235));
        jPanel4.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setOpaque(false);

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel2.setText("Nombre:");
        jLabel2.setName("jLabel2"); // NOI18N

        tfNom.setColumns(150);
        tfNom.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfNom.setName("tfNom"); // NOI18N
        // Name field; guardar trims it and requires it to be non-empty.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuario.nombre}"), tfNom, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfNom.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusLost(evt);
            }
        });
        tfNom.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        tfDom.setColumns(150);
        tfDom.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfDom.setName("tfDom"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuario.domicilio}"), tfDom, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfDom.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusLost(evt);
            }
        });
        tfDom.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel3.setText("Domicilio:");
        jLabel3.setName("jLabel3"); // NOI18N

        tfCiu.setColumns(150);
        tfCiu.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfCiu.setName("tfCiu"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuario.ciudad}"), tfCiu, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfCiu.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusLost(evt);
            }
        });
        tfCiu.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        tfTel.setColumns(20);
        tfTel.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfTel.setName("tfTel"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuario.telefono}"), tfTel, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfTel.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusLost(evt);
            }
        });
        tfTel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel5.setText("Teléfono:");
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel4.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel4.setText("Ciudad:");
        jLabel4.setName("jLabel4"); // NOI18N

        tfCel.setColumns(20);
        tfCel.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfCel.setName("tfCel"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${usuario.celular}"), tfCel, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfCel.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                DUsuario.this.focusLost(evt);
            }
        });
        tfCel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                limitar(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel6.setText("Celular:");
        jLabel6.setName("jLabel6"); // NOI18N

        chbActivo.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        chbActivo.setText("Activo");
        chbActivo.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        chbActivo.setName("chbActivo"); // NOI18N

        jPanel1.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        jPImg.setName("jPImg"); // NOI18N
        // The photo panel is 71 pixels wide, the same width passed when image files are converted.
        jPImg.setPreferredSize(new java.awt.Dimension(71, 103));

        jLabel8.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("Foto");
        jLabel8.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        jLabel8.setName("jLabel8"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jPImg, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPImg, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(tfTel, GroupLayout.Alignment.LEADING)
                                    .addComponent(tfCel, GroupLayout.Alignment.LEADING))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(tfNom, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addComponent(chbActivo))
                    .addComponent(tfDom, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .addComponent(tfCiu, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(tfNom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chbActivo))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(tfDom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(tfCiu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(tfTel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
                            .addComponent(tfCel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        bGuardar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/save24.png"))); // NOI18N
        bGuardar.setMnemonic('G');
        bGuardar.setText("Guardar");
        bGuardar.setName("bGuardar"); // NOI18N
        // The only save path; guardar validates before anything is persisted.
        bGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bGuardarActionPerformed(evt);
            }
        });

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel5.setName("jPanel5"); // NOI18N

        jLabel11.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(0, 102, 0));
        jLabel11.setText("Vendedor (Enter):");
        jLabel11.setName("jLabel11"); // NOI18N

        // Read-only like tfRol; changed only through the selector or the remove button.
        tfVen.setEditable(false);
        tfVen.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfVen.setName("tfVen"); // NOI18N
        // Shows the seller's nombre, or empty text when vendedor is null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${vendedor.nombre}"), tfVen, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfVen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tfVenMouseClicked(evt);
            }
        });
        // Enter or a double click opens the seller selector.
        tfVen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfVenActionPerformed(evt);
            }
        });

        bRemVen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seusuario/resources/remove16.png"))); // NOI18N
        bRemVen.setName("bRemVen"); // NOI18N
        // Asks before clearing the seller.
        bRemVen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bRemVenActionPerformed(evt);
            }
        });

        jLabel14.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel14.setText("(Opcional)");
        jLabel14.setName("jLabel14"); // NOI18N

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel11)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfVen)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel14)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bRemVen)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tfVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(bRemVen)
                    .addComponent(jLabel14))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bGuardar)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(pContLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(6, 6, 6))
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(bGuardar)
                .addContainerGap())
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
        // Activates every binding added above, copying the current property values into the
        // fields; it must follow all addBinding calls.
        bindingGroup.bind();

        // Sizes the dialog to the layout's preferred sizes; it is not resizable.
        pack();
    }
    private JButton bEliminar;
    private JButton bGuardar;
    private JButton bRemVen;
    private JCheckBox chbActivo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPImg jPImg;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel lH1;
    private JLabel lH2;
    private JLabel lH3;
    private JLabel lH4;
    private JLabel lHuella;
    private JPanel pCont;
    /**
     * Confirmation field, not bound; set in setUsuario and read in guardar.
     */
    private JPasswordField pfCPass;
    private JPasswordField pfPass;
    private JTextField tfCel;
    private JTextField tfCiu;
    private JTextField tfDom;
    private JTextField tfNom;
    private JTextField tfRol;
    private JTextField tfTel;
    private JTextField tfUsu;
    private JTextField tfVen;
    /**
     * Holds every binding so they are activated together in initComponents.
     */
    private BindingGroup bindingGroup;

    private void bGuardarActionPerformed(java.awt.event.ActionEvent evt) {
       guardar();
    }

    /**
     * Called by each editable field's keyTyped listener.
     */
    private void limitar(java.awt.event.KeyEvent evt) {
      Limite.limitar(evt);
    }

    private void tfRolActionPerformed(java.awt.event.ActionEvent evt) {
        seleccionarRol();
    }

    /**
     * Only an exact double click opens the selector; a triple click reports a count of 3 and does
     * nothing.
     */
    private void tfRolMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            seleccionarRol();
        }
    }

    private void focusGained(java.awt.event.FocusEvent evt) {
Focus.gainFocus(evt);
    }

    private void focusLost(java.awt.event.FocusEvent evt) {
Focus.looseFocus(evt);
    }

    /**
     * The enroller is made once per dialog and reused across agregar and editar calls, and
     * setUsuario clears it between accounts. If creation fails it stays null, the failure is
     * logged, and the next showing tries again.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        if (enroller == null) {
            try {
                enroller = DPFPGlobal.getEnrollmentFactory().createEnrollment();
            } catch (Exception ex) {
                Logger.getLogger(DUsuario.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        iniciarCaptura();
    }

    /**
     * Stops the reader when the dialog is disposed.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
   detenerCaptura();
    }

    private void bEliminarActionPerformed(java.awt.event.ActionEvent evt) {
        eliminarHuella();
    }

    /**
     * Covers the path where guardar hides the dialog without disposing it.
     */
    private void formComponentHidden(java.awt.event.ComponentEvent evt) {
        detenerCaptura();
    }

    /**
     * Same double-click rule as the role field.
     */
    private void tfVenMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            seleccionarVen();
        }
    }

    private void tfVenActionPerformed(java.awt.event.ActionEvent evt) {
        seleccionarVen();
    }

    /**
     * Linked to the remove button next to the seller field.
     */
    private void bRemVenActionPerformed(java.awt.event.ActionEvent evt) {
        removerVendedor();
    }

}
