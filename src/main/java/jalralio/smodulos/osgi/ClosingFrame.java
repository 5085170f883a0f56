package jalralio.smodulos.osgi;

/**
 * Ventana de un modulo registrada como servicio.
 */
public interface ClosingFrame {
}
