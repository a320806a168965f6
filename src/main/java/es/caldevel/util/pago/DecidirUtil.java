/*
 * Sends a refund request for a card payment to a gateway over HTTP and records the outcome as the
 * payment's state. The gateway base URL comes from the ticketing configuration, the merchant key
 * from the company's payment method, and the payment reference and amount from the payment itself.
 */
package es.caldevel.util.pago;

import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.LogTicketing;
import es.caldevel.util.LogTicketing.ActivityLog;
import es.caldevel.util.NombreParametrosConfiguracion;

import java.io.IOException;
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
 * Devoluciones de pagos en DECIDIR
 */
public final class DecidirUtil {

	private static final String LOG_CLASS_NAME = "DecidirUtil";

	private DecidirUtil() {
	}

	/**
	 * Devuelve el pago: POST a decidir_url + /payments/{id del pago en DECIDIR}/refunds con
	 * la clave privada del comercio (clave1) y el importe en centavos. El pago vuelve con
	 * ANULACION_OK si DECIDIR aprueba la devolución, o con ANULACION_KO.
	 */
	@SuppressWarnings("unchecked")
	public static PagoVenta devolucionPago(PagoVenta pago, FormaPagoEmpresa empresaFormaPago) {
		// The failed state is set first. Any path that does not end in an approved reply (an I/O
		// error, unreadable JSON, or any other status) therefore leaves the payment marked as
		// failed.
		pago.setIdEstadoPago(EstadoPago.ANULACION_KO.getIdEstadoPago());
		HttpPost post = new HttpPost(ConfiguracionTicketing.getParametroConfig(NombreParametrosConfiguracion.DECIDIR_URL) + "/payments/"
				+ pago.getRefPagoTarjeta2() + "/refunds");
		post.addHeader("apikey", empresaFormaPago.getClave1());
		JSONObject peticion = new JSONObject();
		// The absolute value is sent, and movePointRight(2) turns it into cents, with longValue
		// dropping any further decimals: -12.345 becomes 12.345, then 1234.5, then 1234. The
		// unchecked warning is suppressed because JSONObject is a raw map.
		peticion.put("amount", pago.getImporte().abs().movePointRight(2).longValue());
		post.setEntity(new StringEntity(peticion.toJSONString(), ContentType.APPLICATION_JSON));
		// Try-with-resources closes both the response and the client, even when reading or parsing
		// fails.
		try (CloseableHttpClient cliente = HttpClientBuilder.create().build();
				CloseableHttpResponse respuesta = cliente.execute(post)) {
			JSONObject devolucion = (JSONObject) new JSONParser().parse(EntityUtils.toString(respuesta.getEntity(), StandardCharsets.UTF_8));
			// Only the exact lowercase status approved counts. Calling equals on the literal means
			// a missing status yields false instead of an exception.
			if ("approved".equals(devolucion.get("status"))) {
				pago.setIdEstadoPago(EstadoPago.ANULACION_OK.getIdEstadoPago());
			}
		} catch (IOException | ParseException e) {
			// The error is logged with the payment attached and is not rethrown; the caller sees
			// it only as ANULACION_KO.
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "devolucionPago", "Error refunding the payment " + pago.getRefPagoTarjeta2(),
					ActivityLog.PAYMENT, null, null, null, null, null, pago, e, null);
		}
		// Returns the same object it received, now carrying the new state.
		return pago;
	}
}
