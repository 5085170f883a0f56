package jalralio.selemento;

import java.util.Hashtable;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.osgi.framework.BundleContext;

/**
 * Elemento del menu de un modulo: crea su panel y da los nombres de menu, submenu y elemento
 * que estan en el archivo de recursos del panel.
 */
public class LazyElement {

    private final Class<? extends PanelElement> clazz;
    private final ResourceMap resourceMap;
    private PanelElement panel;

    public LazyElement(Class<? extends PanelElement> clazz) {
        this.clazz = clazz;
        resourceMap = Application.getInstance().getContext().getResourceMap(clazz);
    }

    /**
     * Registra el elemento como servicio, con la clase del panel en classTag, y crea su panel.
     */
    public static LazyElement registerServiceAndInit(BundleContext context, Class<? extends PanelElement> clazz)
            throws Exception {
        LazyElement le = new LazyElement(clazz);
        Hashtable<String, String> hm = new Hashtable<String, String>();
        hm.put("classTag", clazz.getName());
        context.registerService(LazyElement.class.getName(), le, hm);
        le.getPanel();
        return le;
    }

    /**
     * El panel, creado e inicializado con el EntityManagerFactory la primera vez.
     */
    public PanelElement getPanel() throws Exception {
        if (panel == null) {
            panel = clazz.getDeclaredConstructor().newInstance();
            panel.initEntityManagerFactory(panel.getEntityManagerFactory());
        }
        return panel;
    }

    public String getNombreMenu() {
        return resourceMap.getString("nombreMenu");
    }

    public String getNombreSubmenu() {
        return resourceMap.getString("nombreSubmenu");
    }

    public String getNombreElemento() {
        return resourceMap.getString("nombreElemento");
    }
}
