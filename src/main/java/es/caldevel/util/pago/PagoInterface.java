package es.caldevel.util.pago;

import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;

import java.math.BigDecimal;

/**
 * Contract for a payment gateway. PagoUtil delegates payment-record creation to the installed
 * implementation.
 */
public interface PagoInterface {

    /**
     * Prepara la implementación de la forma de pago antes de su uso.
     */
    public void inicializa() throws Exception;
    public PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPago, Integer idUsuario);

}
