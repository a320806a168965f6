package es.caldevel.util.pago;

/**
 * Superclase de las pasarelas de pago (cada una implementa PagoInterface)
 */
public abstract class PagoBase {
}
