package jalralio.selemento;

import java.util.Hashtable;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.osgi.framework.BundleContext;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.controller.PermisoController;

/**
 * Elemento del menu de un modulo: crea su panel y da los nombres de menu, submenu y elemento
 * que estan en el archivo de recursos del panel.
 */
public class LazyElement {

    private final Class<? extends PanelElement> clazz;
    private final ResourceMap resourceMap;
    private PanelElement panel;
    private final PermisoController permisoController = new PermisoController();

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

    /**
     * Si el rol del usuario de la sesion tiene permiso sobre la accion de este elemento.
     */
    public boolean tienePermiso(String accion) {
        permisoController.setEntityManagerFactory(panel.getEntityManagerFactory());
        return permisoController.tienePermiso(HistorialAuxiliar.getUsuario().getRol(), getNombreMenu(),
                getNombreSubmenu(), getNombreElemento(), accion, 3);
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
