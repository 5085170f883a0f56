package jalralio.seperifericos;

/**
 * Perifericos del sistema. El lector de huella se activa con la propiedad de sistema
 * jalralio.huella=true.
 */
public class PPerifericos {

    public static boolean leerHuella = Boolean.getBoolean("jalralio.huella");
}
