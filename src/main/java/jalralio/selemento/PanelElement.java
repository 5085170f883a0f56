package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel de un modulo. La ventana principal y el EntityManagerFactory los asigna el inicio del
 * programa con init.
 */
public abstract class PanelElement extends JPanel {

    private static JFrame mainFrame;
    private static EntityManagerFactory entityManagerFactory;

    public static void init(JFrame frame, EntityManagerFactory emf) {
        mainFrame = frame;
        entityManagerFactory = emf;
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);

    public abstract void onSelected();

    public abstract void recuperarFocus();
}
