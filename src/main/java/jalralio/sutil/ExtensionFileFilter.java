package jalralio.sutil;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro de archivos por extensión (sin distinguir mayúsculas), acepta directorios.
 */
public class ExtensionFileFilter extends FileFilter {

    private final String description;
    private final String[] extensions;

    /**
     * @param description la descripción del filtro
     * @param extensions las extensiones aceptadas, sin punto
     */
    public ExtensionFileFilter(String description, String[] extensions) {
        this.description = description;
        this.extensions = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            this.extensions[i] = extensions[i].toLowerCase(Locale.ROOT);
        }
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String nom = f.getName().toLowerCase(Locale.ROOT);
        for (String ext : extensions) {
            if (nom.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
