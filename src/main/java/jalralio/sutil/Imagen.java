package jalralio.sutil;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import jalralio.sutil.com.JPanelB;

/**
 * Utilerías para imágenes.
 */
public class Imagen {

    private Imagen() {
    }

    /**
     * Lee una imagen de un archivo, la escala a w x h y la devuelve en PNG.
     *
     * @param f el archivo de imagen
     * @param w el ancho
     * @param h el alto
     * @return los bytes PNG
     * @throws IOException si no se puede leer o no es una imagen
     */
    public static byte[] imageToArray(File f, int w, int h) throws IOException {
        return aPNG(ImageIO.read(f), w, h);
    }

    /**
     * Lee una imagen de un flujo (que se cierra al terminar), la escala a w x h y la devuelve en
     * PNG.
     *
     * @param in el flujo de la imagen
     * @param w el ancho
     * @param h el alto
     * @return los bytes PNG
     * @throws IOException si no se puede leer o no es una imagen
     */
    public static byte[] imageToArray(InputStream in, int w, int h) throws IOException {
        if (in == null) {
            throw new IOException("No hay imagen que leer");
        }
        try (InputStream is = in) {
            return aPNG(ImageIO.read(is), w, h);
        }
    }

    /**
     * Muestra en el panel la imagen de los bytes dados; si son null o no se pueden leer, lo
     * limpia.
     *
     * @param img los bytes de la imagen
     * @param panel el panel
     */
    public static void loadByteImageToPanel(byte[] img, JPanelB panel) {
        BufferedImage bi = null;
        if (img != null) {
            try {
                bi = ImageIO.read(new ByteArrayInputStream(img));
            } catch (IOException ex) {
                bi = null;
            }
        }
        panel.setImagen(bi);
    }

    private static byte[] aPNG(BufferedImage bi, int w, int h) throws IOException {
        if (bi == null) {
            throw new IOException("El archivo no es una imagen");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(escalar(bi, w, h), "png", baos);
        return baos.toByteArray();
    }

    /**
     * Escala por mitades hasta llegar a w x h, para que las reducciones grandes no se vean mal.
     */
    private static BufferedImage escalar(BufferedImage src, int w, int h) {
        BufferedImage act = src;
        int aw = src.getWidth();
        int ah = src.getHeight();
        do {
            aw = aw / 2 >= w ? aw / 2 : w;
            ah = ah / 2 >= h ? ah / 2 : h;
            BufferedImage sig = new BufferedImage(aw, ah, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = sig.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(act, 0, 0, aw, ah, null);
            g.dispose();
            act = sig;
        } while (aw != w || ah != h);
        return act;
    }
}
