package jalralio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jalralio.seusuario.PUsuarios;
import jalralio.smodulos.Inicio;

/**
 * El programa iniciado una vez por prueba (con la base en una carpeta temporal) y las acciones de
 * un usuario sobre sus ventanas.
 */
public final class Programa {

    public static EntityManagerFactory emf;
    public static JFrame frame;
    public static PUsuarios panel;

    public static synchronized void iniciar() throws Exception {
        if (frame == null) {
            System.setProperty("jalralio.url", "jdbc:h2:" + Files.createTempDirectory("bd") + "/bd");
            emf = Inicio.crearEntityManagerFactory();
            frame = enEdt(() -> Inicio.iniciar(emf, "admin", "admin"));
            panel = buscar(frame, PUsuarios.class);
        }
    }

    public static <T> T enEdt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<T>();
        AtomicReference<Exception> e = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception ex) {
                e.set(ex);
            }
        });
        if (e.get() != null) {
            throw e.get();
        }
        return r.get();
    }

    /** Ejecuta en el hilo de Swing sin esperar (la accion puede abrir un dialogo modal). */
    public static void lanzar(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Espera el dialogo visible con ese titulo. */
    public static JDialog dialogo(String titulo) throws Exception {
        for (int i = 0; i < 100; i++) {
            JDialog d = enEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && titulo.equals(((JDialog) w).getTitle())) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (d != null) {
                return d;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No se abrio el dialogo " + titulo);
    }

    /**
     * Espera un mensaje (JOptionPane), lo responde con la opcion (en uno que pide un texto, la
     * opcion es el texto) y devuelve su mensaje.
     */
    public static String responder(Object opcion) throws Exception {
        for (int i = 0; i < 100; i++) {
            JOptionPane p = enEdt(() -> {
                for (Window w : Window.getWindows()) {
                    JOptionPane op = w.isShowing() ? buscar(w, JOptionPane.class) : null;
                    if (op != null) {
                        return op;
                    }
                }
                return null;
            });
            if (p != null) {
                enEdt(() -> {
                    if (p.getWantsInput()) {
                        p.setInputValue(opcion);
                    }
                    p.setValue(p.getWantsInput() ? JOptionPane.OK_OPTION : opcion);
                    return null;
                });
                return String.valueOf(p.getMessage());
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No aparecio ningun mensaje");
    }

    public static String aceptar() throws Exception {
        return responder(JOptionPane.OK_OPTION);
    }

    /** Espera a que la ventana se cierre. */
    public static void cerrado(Window w) throws Exception {
        for (int i = 0; i < 100 && enEdt(w::isShowing); i++) {
            Thread.sleep(100);
        }
        if (enEdt(w::isShowing)) {
            throw new AssertionError("Sigue abierta: " + w.getName());
        }
    }

    public static void escribir(Container c, String nombre, String texto) throws Exception {
        enEdt(() -> {
            ((JTextComponent) buscar(c, nombre)).setText(texto);
            return null;
        });
    }

    /** Pulsa el boton; no espera, porque puede abrir un dialogo modal. */
    public static void pulsar(Container c, String nombre) {
        lanzar(() -> ((AbstractButton) buscar(c, nombre)).doClick());
    }

    /** Pulsa la tecla sobre el componente, como la reciben sus KeyListener; no espera. */
    public static void tecla(Component c, int codigo) {
        lanzar(() -> {
            for (java.awt.event.KeyListener k : c.getKeyListeners()) {
                k.keyPressed(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, codigo,
                        java.awt.event.KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    /** Un clic sobre el componente, como lo reciben sus MouseListener; no espera. */
    public static void clic(Component c, int veces) {
        lanzar(() -> {
            for (java.awt.event.MouseListener m : c.getMouseListeners()) {
                m.mouseClicked(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1,
                        veces, false));
            }
        });
    }

    /** Cierra la ventana como su boton de cerrar. */
    public static void cerrar(Window w) throws Exception {
        lanzar(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        cerrado(w);
    }

    public static Component buscar(Container c, String nombre) {
        for (Component h : c.getComponents()) {
            if (nombre.equals(h.getName())) {
                return h;
            }
            if (h instanceof Container) {
                Component r = buscar((Container) h, nombre);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    public static <T> T buscar(Container c, Class<T> clase) {
        for (Component h : c.getComponents()) {
            if (clase.isInstance(h)) {
                return clase.cast(h);
            }
            if (h instanceof Container) {
                T r = buscar((Container) h, clase);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
