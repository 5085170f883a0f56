package jalralio.sutil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Permite soltar archivos sobre un componente (arrastrar y soltar).
 */
public class FileDrop {

    /**
     * Recibe los archivos soltados.
     */
    public interface Listener {

        /**
         * @param files los archivos soltados
         * @param comp el componente dado a FileDrop
         */
        void filesDropped(File[] files, Component comp);
    }

    private final PrintStream out;
    private final Component comp;
    private final Border dragBorder;
    private final Listener listener;
    private Border normalBorder;
    private boolean conBorde;

    /**
     * Instala el destino de arrastre en el componente (y en sus hijos si es recursivo).
     *
     * @param out flujo para mensajes, o null para no escribir nada
     * @param c el componente que recibe los archivos
     * @param dragBorder el borde mientras se arrastra, o null para uno por defecto
     * @param recursive true para instalarlo también en los hijos de c
     * @param listener quien recibe los archivos soltados
     */
    public FileDrop(PrintStream out, Component c, Border dragBorder, boolean recursive, Listener listener) {
        this.out = out;
        this.comp = c;
        this.dragBorder = dragBorder != null ? dragBorder : BorderFactory.createLineBorder(new Color(0, 0, 255), 2);
        this.listener = listener;
        instalar(c, recursive, new Destino());
    }

    private void instalar(Component c, boolean recursive, DropTargetListener dtl) {
        new DropTarget(c, DnDConstants.ACTION_COPY, dtl, true);
        log("FileDrop: destino instalado en " + c.getClass().getName());
        if (recursive && c instanceof Container) {
            for (Component hijo : ((Container) c).getComponents()) {
                instalar(hijo, true, dtl);
            }
        }
    }

    private void log(String msg) {
        if (out != null) {
            out.println(msg);
        }
    }

    private void ponerBorde() {
        if (comp instanceof JComponent && !conBorde) {
            JComponent jc = (JComponent) comp;
            normalBorder = jc.getBorder();
            jc.setBorder(dragBorder);
            conBorde = true;
        }
    }

    private void quitarBorde() {
        if (conBorde) {
            ((JComponent) comp).setBorder(normalBorder);
            conBorde = false;
        }
    }

    private class Destino implements DropTargetListener {

        private void revisar(DropTargetDragEvent dtde) {
            if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                dtde.acceptDrag(DnDConstants.ACTION_COPY);
            } else {
                dtde.rejectDrag();
            }
        }

        @Override
        public void dragEnter(DropTargetDragEvent dtde) {
            if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                ponerBorde();
            }
            revisar(dtde);
        }

        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            revisar(dtde);
        }

        @Override
        public void dropActionChanged(DropTargetDragEvent dtde) {
            revisar(dtde);
        }

        @Override
        public void dragExit(DropTargetEvent dte) {
            quitarBorde();
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            try {
                if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    dtde.acceptDrop(DnDConstants.ACTION_COPY);
                    List<?> lista = (List<?>) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    File[] files = lista.toArray(new File[0]);
                    log("FileDrop: " + files.length + " archivo(s) soltado(s)");
                    if (listener != null) {
                        listener.filesDropped(files, comp);
                    }
                    dtde.dropComplete(true);
                } else {
                    log("FileDrop: no son archivos, se rechaza");
                    dtde.rejectDrop();
                }
            } catch (Exception ex) {
                if (out != null) {
                    ex.printStackTrace(out);
                }
                dtde.dropComplete(false);
            } finally {
                quitarBorde();
            }
        }
    }
}
