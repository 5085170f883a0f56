package jalralio.smodulos.comp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import jalralio.sutil.Dialogo;
import jalralio.sutil.Imagen;
import jalralio.sutil.com.JPanelB;

/**
 * Diálogo que muestra una imagen ampliada.
 */
public class DImagen extends JDialog {

    private final JPanelB pImg = new JPanelB();

    /**
     * @param parent la ventana padre
     * @param modal true si es modal
     */
    public DImagen(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        setTitle("Imagen");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(pImg, BorderLayout.CENTER);
    }

    /**
     * Muestra la imagen a su tamaño (al menos 300 x 300, a lo más la pantalla), centrada en el
     * padre.
     *
     * @param img los bytes de la imagen
     */
    public void abrir(byte[] img) {
        Imagen.loadByteImageToPanel(img, pImg);
        Image i = pImg.getImagen();
        Dimension pant = Toolkit.getDefaultToolkit().getScreenSize();
        int w = Math.max(300, i == null ? 0 : i.getWidth(null));
        int h = Math.max(300, i == null ? 0 : i.getHeight(null));
        pImg.setPreferredSize(new Dimension(Math.min(w, pant.width - 100), Math.min(h, pant.height - 100)));
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
}
