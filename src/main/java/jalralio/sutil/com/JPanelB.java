/*
 * Swing panel that paints an optional image as large as fits inside its insets, keeping the aspect
 * ratio and centering it. setImagen stores the image and asks for a repaint, and paintComponent
 * computes one scale factor and the offsets on each paint.
 */
package jalralio.sutil.com;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel que pinta una imagen escalada para caber, sin deformarla y centrada.
 */
public class JPanelB extends JPanel {

    private Image imagen;

    /**
     * @return la imagen, o null
     */
    public Image getImagen() {
        return imagen;
    }

    /**
     * @param imagen la imagen a pintar, o null para ninguna
     */
    public void setImagen(Image imagen) {
        this.imagen = imagen;
        // Without this, a new or cleared image would only show on the next unrelated repaint.
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (imagen == null) {
            return;
        }
        int iw = imagen.getWidth(this);
        int ih = imagen.getHeight(this);
        Insets in = getInsets();
        int w = getWidth() - in.left - in.right;
        int h = getHeight() - in.top - in.bottom;
        // AWT returns -1 for an image size not yet known; passing this as observer repaints the
        // panel once it is. A zero-sized inner area also has nothing to paint.
        if (iw <= 0 || ih <= 0 || w <= 0 || h <= 0) {
            return;
        }
        // The smaller ratio fits both sides: a 100x50 inner area with a 200x200 image gives
        // min(0.5, 0.25) = 0.25, so 50x50 drawn at left + 25, top + 0.
        double esc = Math.min((double) w / iw, (double) h / ih);
        int dw = (int) Math.round(iw * esc);
        int dh = (int) Math.round(ih * esc);
        // A copy keeps the interpolation hint from leaking into the Graphics shared with children
        // and borders.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(imagen, in.left + (w - dw) / 2, in.top + (h - dh) / 2, dw, dh, this);
        g2.dispose();
    }
}
