/*
 * Sends a payment nullification as JSON to the URL configured in webpay_url_nullify and sets the
 * payment's state from the reply. cancelar marks the payment as failed first and switches it to
 * success only when the reply carries an authorization code, so any error leaves the failed state.
 * The payment passed in is changed in place and then returned.
 */
package es.caldevel.util;

import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.PagoVenta;
import es.caldevel.util.LogTicketing.ActivityLog;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Level;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Cliente de los servicios de WebPay
 */
public final class ClienteWebPay {

	private static final String LOG_CLASS_NAME = "ClienteWebPay";

	/**
	 * Holder class only; the work is done in the nested ClientWebPayCancel.
	 */
	private ClienteWebPay() {
	}

	/**
	 * Anulación de pagos de WebPay
	 */
	public static class ClientWebPayCancel {

		/**
		 * Anula el importe del pago (en valor absoluto) de un pago autorizado por importeOriginal:
		 * POST a webpay_url_nullify con el comercio, la orden de compra y la autorización del pago.
		 * El pago vuelve con ANULACION_OK si WebPay devuelve el código de la anulación, o con
		 * ANULACION_KO.
		 */
		@SuppressWarnings("unchecked")
		public PagoVenta cancelar(PagoVenta pago, BigDecimal importeOriginal) {
			// The failed state is set before anything else, so HTTP, parsing and configuration
			// errors all return the payment with it.
			pago.setIdEstadoPago(EstadoPago.ANULACION_KO.getIdEstadoPago());
			JSONObject peticion = new JSONObject();
			peticion.put("commerceId", pago.getNumComercio());
			peticion.put("buyOrder", pago.getRefPagoTarjeta());
			peticion.put("authorizationCode", pago.getAutorizacion());
			peticion.put("authorizedAmount", importeOriginal);
			// abs() sends a positive amount even when the payment holds a negative one: -25.00 is
			// sent as 25.00.
			peticion.put("nullifyAmount", pago.getImporte().abs());
			HttpPost post = new HttpPost(ConfiguracionTicketing.getParametroConfig("webpay_url_nullify"));
			post.setEntity(new StringEntity(peticion.toJSONString(), ContentType.APPLICATION_JSON));
			// A new client is built for each call and is closed together with the response when
			// the block ends.
			try (CloseableHttpClient cliente = HttpClientBuilder.create().build();
					CloseableHttpResponse respuesta = cliente.execute(post)) {
				JSONObject anulacion = (JSONObject) new JSONParser().parse(EntityUtils.toString(respuesta.getEntity(), StandardCharsets.UTF_8));
				// Only the presence of the code is checked; its value is not compared with
				// anything.
				if (anulacion.get("authorizationCode") != null) {
					pago.setIdEstadoPago(EstadoPago.ANULACION_OK.getIdEstadoPago());
				}
			} catch (IOException | ParseException e) {
				// The error is logged under PAYMENT with the payment attached and is not rethrown.
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cancelar", "Error nullifying the payment " + pago.getRefPagoTarjeta(),
						ActivityLog.PAYMENT, null, null, null, null, null, pago, e, null);
			}
			return pago;
		}
	}
}
