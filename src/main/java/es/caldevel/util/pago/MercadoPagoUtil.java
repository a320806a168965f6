/*
 * Sends card payments and refunds to Mercado Pago through the MP client, and builds the first
 * PagoVenta record for this payment method. crearNuevoPago fills a new record from the company's
 * payment configuration. realizarPago posts a charge built from the sale, the payment and the
 * buyer. devolverPago posts a refund against an existing payment id. Each remote call creates its
 * own MP client from the configuration's second key, so no state is kept between calls, and the
 * request and response bodies are written to the payment activity log around each call.
 */
package es.caldevel.util.pago;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.mercadopago.MP;

import es.caldevel.datos.Comprador;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;
import es.caldevel.util.Constantes;
import es.caldevel.util.LogTicketing;

import java.math.BigDecimal;

import org.apache.log4j.Level;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.joda.time.DateTime;

public final class MercadoPagoUtil extends PagoBase implements PagoInterface {

    private static final String LOG_CLASS_NAME = MercadoPagoUtil.class.getSimpleName();

    public static final String TOPIC_PAYMENT = "payment";
    public static final String TOPIC_AUTHORIZED_PAYMENT = "authorized_payment";
    public static final String TOPIC_MERCHANT_ORDERS = "merchant_orders";
    public static final String TOPIC_PREAPPROVAL = "preapproval";

    public static final String PAYMENT_STATUS_ACCEPTED = "approved";
    public static final String PAYMENT_STATUS_REJECTED = "rejected";
    public static final String PAYMENT_STATUS_PENDING = "pending";

    public MercadoPagoUtil() {
        super();
    }

    public void inicializa() throws Exception {
    }

    @Override
    public PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPagoMercadoPago,
                                    Integer idUsuario) {
        // The record starts in INICIANDO_PAGO with no card reference or authorization, and keeps
        // the caller's idVenta and nSeq unchanged.
        PagoVenta pv = new PagoVenta();
        pv.setFecha(DateTime.now());
        pv.setImporte(importe);
        pv.setIdEstadoPago(EstadoPago.INICIANDO_PAGO.getIdEstadoPago());

        pv.setIdEmpresaFormaPago(formaPagoMercadoPago.getIdEmpresaFormaPago());
        pv.setIdFormaPago(formaPagoMercadoPago.getIdFormaPago());
        pv.setNumComercio(formaPagoMercadoPago.getNumComercio());

        pv.setRefPagoTarjeta(null);
        pv.setAutorizacion(null);
        pv.setIdUsuario(idUsuario);
        pv.setIdVenta(idVenta);
        pv.setnSeq(nSeq);

        pv.setModificado(Boolean.TRUE);
        // fechaStr is the ISO text of the same instant stored in fecha, so the two fields always
        // agree.
        pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));

        return pv;
    }

    /**
     * Realiza el cargo del pago al cliente.
     */
    public static JSONObject realizarPago(Venta venta, PagoVenta pago, Comprador comprador, FormaPagoEmpresa fpe) throws JSONException, Exception {

        // A fresh client is built on every call and authenticated with the second key of the
        // company's payment configuration.
        MP mp = new MP(fpe.getClave2());

        // Installments default to 1 when the payment carries no value.
        int numCuotas = 1;
        if (pago.getNumCuotas() != null){
            numCuotas = pago.getNumCuotas();
        }
        JSONObject payer = new JSONObject();
        // String.valueOf turns a null email, token or card type into the literal text "null"
        // instead of failing here.
        payer.put("email", String.valueOf(comprador.getEmail()));

        JSONObject detalles = new JSONObject();
        detalles.put("transaction_amount", pago.getImporte());
        detalles.put("token", String.valueOf(pago.getRefPagoTarjeta2()));
        // The description is "Tickets " followed by the sale locator; for example, locator ABC123
        // gives "Tickets ABC123".
        detalles.put("description", "Tickets " + venta.getLocalizador());
        detalles.put("installments", numCuotas);
        detalles.put("payment_method_id", String.valueOf(pago.getTipoTarjeta()));
        detalles.put("binary_mode", true);
        detalles.put("payer", payer);

        String transactionDetails = detalles.toString();

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "realizarPago", "" + transactionDetails, LogTicketing.ActivityLog.PAYMENT, null, null, null, comprador, venta, pago, null, Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        // Any exception from the post reaches the caller unlogged, and the result is logged only
        // when the call returns.
        JSONObject payment = mp.post("/v1/payments", transactionDetails);

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "realizarPago", "Resultado: " + payment.toString(), LogTicketing.ActivityLog.PAYMENT, null, null, null, comprador, venta, pago, null, Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        
        return payment;
    }
    
    /**
     * Devuelve el importe indicado del pago con el id dado.
     *
     * @return id de la devolución, o null si no se ha podido realizar
     */
    public static String devolverPago(FormaPagoEmpresa fpe, BigDecimal importe, String id){

        MP mp = new MP(fpe.getClave2());

        // The body holds only the amount, which is importe negated: importe 12.50 is sent as
        // -12.50, and -12.50 is sent as 12.50.
        String refundDetails =
                new StringBuilder()
                        .append("{")
                        .append("\"amount\": ").append(importe.negate())
                        .append("}").toString();

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "devolverPago", "ID: " + id + " - " + refundDetails, LogTicketing.ActivityLog.PAYMENT, null, null, null, null, null);

        try {
            // The payment id is part of the path; for example, id 123 posts to
            // /v1/payments/123/refunds.
            JSONObject refund = mp.post("/v1/payments/" + id + "/refunds", refundDetails);
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "devolverPago", "Resultado ID: " + id + " - " + refund.toString(), LogTicketing.ActivityLog.PAYMENT, null, null, null, null, null);
            
            // The client's result wraps the HTTP status and the body under "response". Only status
            // 200 or 201 with a body and a non-null id gives a refund id; every other case returns
            // null.
            int status = refund.getInt("status");
            JSONObject responseMP = refund.getJSONObject("response");
            if ((status == 200) || (status == 201)) {
                if (responseMP != null) {
                    String idDevolucion = responseMP.getString("id");
                    if (idDevolucion == null){
                        return null;
                    }
                    else{
                        return idDevolucion;
                    }
                }else {
                    return null;
                }
            }else {
                return null;
            }
        } catch (Exception e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "devolverPago", "Error ID: " + id, LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
            return null;
        }

    }

}
