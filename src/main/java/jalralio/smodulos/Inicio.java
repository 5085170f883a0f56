/*
 * Starts the program from two command-line arguments, a user and a password. main builds the
 * EntityManagerFactory and runs iniciar on the Swing event thread with invokeAndWait. iniciar logs
 * the user in, stores the user in HistorialAuxiliar and starts an embedded Felix framework
 * carrying the ActionService and UsuarioActivator activators. It then fills the main window's
 * centre, toolbar and status bar from the LazyElement, ElementoInfo and ElementoEstado services
 * that ActionService returns. If there are not exactly two arguments, or the login fails, the
 * process exits with status 1.
 */
package jalralio.smodulos;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.felix.framework.Felix;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.osgi.framework.Constants;

import jalralio.sacciones.ActionService;
import jalralio.selemento.ElementoEstado;
import jalralio.selemento.ElementoInfo;
import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;
import jalralio.seusuario.UsuarioActivator;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Usuario;

/**
 * Inicio del programa: {@code Inicio usuario password}. Entra con ese usuario, arranca el framework
 * OSGi con el modulo de usuarios y muestra la ventana principal.
 */
public class Inicio {

    /**
     * Crea el EntityManagerFactory sobre la base H2 de la propiedad de sistema jalralio.url
     * (por defecto jdbc:h2:./jalralio, en la carpeta de trabajo); el esquema se crea al conectar.
     */
    public static EntityManagerFactory crearEntityManagerFactory() {
        Map<String, String> p = new HashMap<String, String>();
        // With no jalralio.url set, the URL becomes jdbc:h2:./jalralio;MODE=LEGACY;INIT=RUNSCRIPT
        // FROM 'classpath:schema.sql'. The same suffix is appended to a custom URL, and H2 runs
        // the INIT script on each connection it opens.
        p.put("javax.persistence.jdbc.url", System.getProperty("jalralio.url", "jdbc:h2:./jalralio")
                + ";MODE=LEGACY;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        return Persistence.createEntityManagerFactory("jalralioPU", p);
    }

    /**
     * El usuario activo con ese nombre y password, o null.
     */
    public static Usuario autenticar(EntityManagerFactory emf, String usuario, String password) {
        UsuarioController uc = new UsuarioController();
        uc.setEntityManagerFactory(emf);
        Usuario u = uc.buscarUsuario(usuario);
        if (u == null) {
            return null;
        }
        // An unknown user and a wrong password both give null, so callers cannot tell them apart.
        return UsuarioController.passwordCorrecto(u, password) ? u : null;
    }

    /**
     * Entra con el usuario y abre la ventana principal; null si los datos son incorrectos. Se llama
     * en el hilo de eventos de Swing.
     */
    public static JFrame iniciar(EntityManagerFactory emf, String usuario, String password) throws Exception {
        Usuario u = autenticar(emf, usuario, password);
        if (u == null) {
            return null;
        }
        // The user is stored before the framework starts and the panels are built, so code run
        // from them can read it through HistorialAuxiliar.getUsuario.
        HistorialAuxiliar.setUsuario(u);
        JFrame frame = new JFrame("Usuarios - " + u.getNombre());
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        PanelElement.init(frame, emf);

        Map<String, Object> conf = new HashMap<String, Object>();
        // Each run gets a new temporary bundle cache, which the clean-on-first-init flag empties
        // when the framework first initializes.
        conf.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        conf.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Activators given as objects start with the system bundle itself, so no bundle files need
        // installing.
        conf.put("felix.systembundle.activators", Arrays.asList(new ActionService(), new UsuarioActivator()));
        new Felix(conf).start();

        JToolBar tbAcciones = new JToolBar();
        tbAcciones.setFloatable(false);
        JPanel pEstado = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Each LazyElement found adds its panel to the centre, plus one toolbar button for each
        // @Action method of the panel.
        for (LazyElement le : ActionService.getServices(LazyElement.class, null)) {
            PanelElement panel = le.getPanel();
            javax.swing.ActionMap am = Application.getInstance().getContext().getActionMap(panel.getClass(), panel);
            List<String> acciones = new ArrayList<String>();
            for (Method m : panel.getClass().getMethods()) {
                if (m.isAnnotationPresent(Action.class)) {
                    acciones.add(m.getName());
                }
            }
            // Buttons follow the alphabetical order of method names: nuevo, borrar, editar become
            // borrar, editar, nuevo.
            acciones.sort(null);
            for (String a : acciones) {
                tbAcciones.add(new JButton(am.get(a)));
            }
            // BorderLayout keeps one component per region, so with several LazyElement services
            // the last panel added is the one shown.
            frame.add(panel, BorderLayout.CENTER);
            panel.onSelected();
        }
        tbAcciones.addSeparator();
        for (ElementoInfo ei : ActionService.getServices(ElementoInfo.class, null)) {
            tbAcciones.add(ei.getComponent());
        }
        List<ElementoEstado> estados = ActionService.getServices(ElementoEstado.class, null);
        // Status components go left to right by ascending getPosicion: positions 2, 0, 1 are laid
        // out as 0, 1, 2.
        estados.sort(Comparator.comparingInt(ElementoEstado::getPosicion));
        for (ElementoEstado ee : estados) {
            pEstado.add(ee.getComponent());
        }
        frame.add(tbAcciones, BorderLayout.NORTH);
        frame.add(pEstado, BorderLayout.SOUTH);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }

    public static void main(final String[] args) throws Exception {
        final EntityManagerFactory emf = crearEntityManagerFactory();
        // A one-element array lets the lambda hand the frame back, because locals it captures must
        // be effectively final.
        final JFrame[] frame = new JFrame[1];
        // With any other argument count no login is tried, frame[0] stays null and the process
        // exits below.
        if (args.length == 2) {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    frame[0] = iniciar(emf, args[0], args[1]);
                } catch (Exception ex) {
                    // A Runnable cannot throw the checked exceptions of iniciar. invokeAndWait
                    // rethrows this one out of main wrapped in an InvocationTargetException.
                    throw new IllegalStateException(ex);
                }
            });
        }
        // On success main just returns, and the visible frame keeps the program alive until
        // closing it exits through EXIT_ON_CLOSE.
        if (frame[0] == null) {
            System.err.println("Usuario o password incorrectos. Uso: Inicio usuario password");
            System.exit(1);
        }
    }
}
