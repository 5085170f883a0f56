package jalralio.selemento;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Archivos y propiedades del programa.
 */
public class Propiedades {

    /**
     * Archivo de la carpeta mail/ del programa.
     */
    public static File getMailFile(String nombre) {
        return new File("mail", nombre);
    }

    /**
     * Imagen por defecto de los correos: la clave gmi tiene un JPEG en base64.
     */
    public static Properties getImagenAleatoria() throws IOException {
        Properties p = new Properties();
        try (InputStream is = Propiedades.class.getResourceAsStream("/jalralio/selemento/imagen.properties")) {
            p.load(is);
        }
        return p;
    }
}
