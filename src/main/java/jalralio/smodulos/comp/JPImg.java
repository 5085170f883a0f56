package jalralio.smodulos.comp;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jalralio.smodulos.jpa.Imagen;
import jalralio.sutil.com.JPanelB;

/**
 * Panel de una imagen (71 x 85) con una barra para editarla, eliminarla, ampliarla y
 * seleccionarla.
 */
public class JPImg extends JPanel {

    /** Editar la imagen. */
    public final JLabel lEdi = etiqueta("edit16.png", "Editar");
    /** Eliminar la imagen. */
    public final JLabel lDel = etiqueta("delete16.png", "Eliminar");
    /** Ampliar la imagen. */
    public final JLabel lZoo = etiqueta("search16.png", "Ampliar");
    /** Seleccionar la imagen. */
    public final JCheckBox chbSel = new JCheckBox();
    private final JPanelB pImg = new JPanelB();
    private Imagen imagen;

    /**
     * Crea el panel sin imagen.
     */
    public JPImg() {
        super(new BorderLayout());
        pImg.setPreferredSize(new Dimension(71, 85));
        chbSel.setBorder(BorderFactory.createEmptyBorder());
        chbSel.setHorizontalAlignment(SwingConstants.CENTER);
        chbSel.setOpaque(false);
        JPanel pBar = new JPanel(new GridLayout(1, 4));
        pBar.setPreferredSize(new Dimension(71, 18));
        pBar.add(lEdi);
        pBar.add(lDel);
        pBar.add(lZoo);
        pBar.add(chbSel);
        add(pImg, BorderLayout.CENTER);
        add(pBar, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(71, 103));
    }

    private JLabel etiqueta(String icono, String tip) {
        JLabel l = new JLabel(new ImageIcon(getClass().getResource("/jalralio/seusuario/resources/" + icono)));
        l.setToolTipText(tip);
        l.setHorizontalAlignment(SwingConstants.CENTER);
        l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return l;
    }

    /**
     * @return la imagen mostrada, o null
     */
    public Imagen getImagen() {
        return imagen;
    }

    /**
     * @param img la imagen a mostrar, o null para limpiar el panel
     */
    public void setImagen(Imagen img) {
        this.imagen = img;
        jalralio.sutil.Imagen.loadByteImageToPanel(img == null ? null : img.getImagen(), pImg);
    }
}
