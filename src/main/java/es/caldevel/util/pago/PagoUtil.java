package es.caldevel.util.pago;

import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;
import es.caldevel.util.Constantes;
import es.caldevel.util.Formatos;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Arrays;

import org.apache.commons.beanutils.BeanUtils;
import org.joda.time.DateTime;

public class PagoUtil {

    /**
     * Set by inicializa. crearNuevoPago throws NullPointerException until it is set.
     */
    private static PagoInterface pago;

    /**
     * Implementación que indique la clase que compone el sistema que utiliza para interpretar el tipo de Forma de pago
     * @param implementacion
     */
    public static void inicializa(PagoInterface implementacion) throws Exception {
        pago = implementacion;
    }

    public static PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPago, Integer idUsuario){
        return pago.crearNuevoPago(idVenta, nSeq, importe, formaPago, idUsuario);
    }

    /**
     * A raiz del objeto venta se genera la devolución del pago indicado
     *
     * @param venta
     * @param pago que se pide devolver,
     * @return objeto con la devolución dentro en pago, o null si no se pudo copiar el pago
     */
    public static Venta generaDevolucion(Venta venta, PagoVenta pago) {
        // Starts as a copy of the original payment. If copying fails, null is returned and venta
        // is left untouched.
        PagoVenta devolucion = new PagoVenta();
        try {
            BeanUtils.copyProperties(devolucion, pago);
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
        // The refund takes the next position after the existing payments: with two payments it
        // gets 3.
        int nSeq = (venta.getPago() == null ? 0 : venta.getPago().length) + 1;

        devolucion.setFecha(DateTime.now());

        devolucion.setIdEstadoPago(EstadoPago.ANULACION_OK.getIdEstadoPago());
        devolucion.setRefPagoTarjeta(null);
        devolucion.setAutorizacion(pago.getAutorizacion());

        // Zero-pads the sale id to nine digits and keeps only the last nine, so 1234 becomes
        // 000001234.
        String sIdVenta = "000000000" + venta.getIdVenta().toString();
        sIdVenta = sIdVenta.substring(sIdVenta.length() - 9);

        devolucion.setRefPagoTarjeta(sIdVenta + 'n' + Formatos.FORMATO_ENTERO_2.format(nSeq));
        devolucion.setRefPagoTarjeta2(pago.getRefPagoTarjeta2());
        devolucion.setnSeq(null);
        devolucion.setModificado(Boolean.TRUE);
        devolucion.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(devolucion.getFecha()));

        // The amount is the original's with the sign flipped, so 25.00 becomes -25.00.
        devolucion.setImporte(pago.getImporte().negate());

        PagoVenta[] listaPagos;
        if ((venta.getPago() == null) || (venta.getPago().length == 0)){
            listaPagos = new PagoVenta[1];
        }
        else{
            // The refund is always appended last, and venta receives a new, longer array.
            listaPagos = Arrays.copyOf(venta.getPago(), venta.getPago().length + 1);
        }
        listaPagos[listaPagos.length - 1] = devolucion;
        venta.setPago(listaPagos);

        return venta;
    }

}
