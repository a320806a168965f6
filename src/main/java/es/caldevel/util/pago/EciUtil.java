/*
 * Connects ticket sales to an external payment gateway over HTTPS: it creates local payment
 * records, gets an OAuth access token, sends the basket that opens a payment, asks for refunds and
 * builds a social-login authorisation URL. A payment starts in crearNuevoPago, then login gives
 * the token that setBasket sends with the basket JSON. setBasket stores the gateway's order ids
 * and redirect URL on the same PagoVenta. refund later reads those ids back, logs in on its own
 * and records the outcome on the record. Every call goes through the gateway URLs held in
 * ConfiguracionTicketing, and each logs its request and response through LogTicketing.
 */
package es.caldevel.util.pago;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.caldevel.captcha.util.FileUtil;
import es.caldevel.datos.Comprador;
import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.EmpresaCanal;
import es.caldevel.datos.EmpresaRedSocial;
import es.caldevel.datos.Estado;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;
import es.caldevel.datos.pago.eci.EciItemRefundRequest;
import es.caldevel.datos.pago.eci.EciRefundRequest;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Constantes;
import es.caldevel.util.Formatos;
import es.caldevel.util.LogTicketing;
import es.caldevel.util.LogTicketing.ActivityLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Level;
import org.joda.time.DateTime;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class EciUtil extends PagoBase implements PagoInterface {

	/**
	 * Class tag passed as the source name on every LogTicketing call in this class.
	 */
	private static final String LOG_CLASS_NAME = "EciUtil";

	/**
	 * Does nothing, since this gateway needs no setup before payments are created.
	 */
	@Override
	public void inicializa() throws Exception {
	}

	@Override
	public PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPago, Integer idUsuario) {
		// Builds an unsaved payment in the INICIANDO_PAGO state, with merchant number and terminal
		// copied from the company's payment method.
		PagoVenta pv = new PagoVenta();

		// The same instant is stored in fecha and, formatted as ISO text, in fechaStr, so both
		// fields always agree.
		pv.setFecha(DateTime.now());
		pv.setImporte(importe);
		pv.setIdEstadoPago(EstadoPago.INICIANDO_PAGO.getIdEstadoPago());
		pv.setIdEmpresaFormaPago(formaPago.getIdEmpresaFormaPago());
		pv.setIdFormaPago(formaPago.getIdFormaPago());
		pv.setNumComercio(formaPago.getNumComercio());
		pv.setTerminal(formaPago.getTerminal());

		pv.setRefPagoTarjeta(null);
		pv.setAutorizacion(null);
		pv.setIdUsuario(idUsuario);

		// Pads the sale id with nine zeros and keeps the last nine characters; for example idVenta
		// 1234 gives "0000000001234", then "000001234". Ids longer than nine digits lose their
		// leading digits.
		String sIdVenta = "000000000" + idVenta.toString();
		sIdVenta = sIdVenta.substring(sIdVenta.length() - 9);

		// The reference is the nine-character sale id, the letter 'n', then nSeq formatted by
		// FORMATO_ENTERO_2, so each attempt on a sale gets its own reference. It replaces the null
		// set just above.
		pv.setRefPagoTarjeta(sIdVenta + 'n' + Formatos.FORMATO_ENTERO_2.format(nSeq));

		pv.setIdVenta(idVenta);
		pv.setnSeq(nSeq);
		pv.setModificado(Boolean.TRUE);
		pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));

		return pv;
	}

	/**
	 * Gets a token with the OAuth client_credentials grant, using the merchant number as client id
	 * and clave1 as the secret. It returns the Authorization header value that setBasket and
	 * refund send, or null after an IOException.
	 */
	public static String login(FormaPagoEmpresa fpe) {

		String token = null;
		String grantType = "client_credentials";
		String clientID = fpe.getNumComercio();
		String clientSecret = fpe.getClave1();
		String url = ConfiguracionTicketing.getParametroConfig("eci_url_oauth");

		HttpsURLConnection httpConn = null;
		BufferedReader in = null;

		try {
			// Each value is URL-encoded as UTF-8 because the body is sent as
			// application/x-www-form-urlencoded.
			StringBuilder data = new StringBuilder();
			data.append("grant_type=" + URLEncoder.encode(grantType, StandardCharsets.UTF_8.name()));
			data.append("&client_id=" + URLEncoder.encode(clientID, StandardCharsets.UTF_8.name()));
			data.append("&client_secret=" + URLEncoder.encode(clientSecret, StandardCharsets.UTF_8.name()));

			// Content-Length must count encoded bytes, not characters, so the byte array is
			// measured after encoding.
			byte[] byteArray = data.toString().getBytes(StandardCharsets.UTF_8);
			int contentLength = byteArray.length;

			URL request = new URL(url);
			httpConn = (HttpsURLConnection) request.openConnection();
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.setRequestProperty("Content-Length", String.valueOf(contentLength));
			httpConn.setDoOutput(true);
			OutputStream postStream = httpConn.getOutputStream();
			postStream.write(byteArray, 0, contentLength);
			postStream.close();

			InputStreamReader reader = new InputStreamReader(httpConn.getInputStream());

			in = new BufferedReader(reader);
			// Only the first line of the response is read, so the JSON body is expected on a
			// single line.
			String json = in.readLine();

			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "login", "Json String received", ActivityLog.PAYMENT, null, null,
					null, null, null);

			Gson gson = new Gson();
			Type mapType = new TypeToken<Map<String, String>>() {
			}.getType();
			// Gson reads the whole response as string pairs. A missing token_type or access_token
			// shows up as the text "null" in the joined token.
			Map<String, String> ser = gson.fromJson(json, mapType);

			// Joins token type and access token with a space, which is the form the Authorization
			// header expects.
			token = ser.get("token_type") + " " + ser.get("access_token");

			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "login", "Access Token received", ActivityLog.PAYMENT, null, null,
					null, null, null);

		} catch (IOException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "login", "IOException.  fail recovering the token ", ActivityLog.PAYMENT,
					null, null, null, e, null);
			token = null;
		} finally {
			// The reader and connection are released in finally, so they are freed whether the
			// request worked or not.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "login", "IOException. I fail by closing the Input session. ", ActivityLog.PAYMENT,
							null, null, null, e, null);
				}
			}
			if (httpConn != null)
				httpConn.disconnect();
		}

		return token;
	}

	/**
	 * Sends the sale as a basket to open a payment, then stores the gateway's ids and redirect URL
	 * on pago. The token must come from login. On success the payment state is left unchanged; on
	 * any failure it becomes PAGO_KO.
	 */
	public static PagoVenta setBasket(Venta venta, PagoVenta pago, Comprador comprador, String urlBase, String token,
			EmpresaCanal empresaCanal, FormaPagoEmpresa formaPago) {
		HttpClient client = HttpClientBuilder.create().build();
		JSONObject paymentRequest = new JSONObject();
		JSONObject profile = new JSONObject();
		// DATOS FIJOS
		profile.put("id", comprador.getEmail());
		profile.put("name", comprador.getNombre());
		profile.put("surname", comprador.getApellidos());
		profile.put("phoneNumber", comprador.getTelefono());
		paymentRequest.put("profile", profile);
		// DATOS DYNAMIC
		paymentRequest.put("externalOrderId", venta.getLocalizador());
		paymentRequest.put("currencyCode", ConfiguracionTicketing.getParametroConfig("currency_code"));
		JSONArray items = new JSONArray();

		long expirationTime = -1;
		for (DetalleVenta detalle : venta.getDetalle()) {
			JSONObject item = new JSONObject();
			item.put("lineNumber", detalle.getnSeq());
			
			String reference = "0000000000";
			// The item reference comes from clave2 when the line has no user commission and from
			// clave3 otherwise, so one merchant can use two references.
			if (detalle.getImporteComisionUsuario().doubleValue() == 0D) {
				reference = formaPago.getClave2();
			} else {
				reference =formaPago.getClave3();
			}
			item.put("reference", reference);
			item.put("type", "PRODUCT");
			item.put("externalReference", String.valueOf(detalle.getIdProducto()));
			item.put("quantity", detalle.getCantidad());
			item.put("description", detalle.getLitEvento() + " - " + detalle.getLitRecinto() + " - " + detalle.getLitSesion());
			// Amounts go out in cents: movePointRight(2) shifts the decimal point and longValue
			// drops anything left over, so 12.50 becomes 1250 and 12.345 becomes 1234.
			item.put("amount", detalle.getImporte().movePointRight(2).longValue());
			item.put("amountWithTax", detalle.getImporteTotal().movePointRight(2).longValue());
			item.put("tax", 21);
			item.put("taxCode", "1");
			items.add(item);
			
			// The booking time is read from configuration only for the first line. A sale with no
			// lines sends expirationTime as -1.
			if (expirationTime == -1) {
				expirationTime = Long.parseLong(ConfiguracionTicketing.getParametroConfig("minutos_reserva_compra_internet"));
			}
		}
		paymentRequest.put("items", items);
		paymentRequest.put("externalCustomProperties", null);
		// Both totals use the sale's total, so the basket total does not depend on the per-line
		// figures.
		paymentRequest.put("totalAmount", venta.getImporteTotal().movePointRight(2).longValue());
		paymentRequest.put("totalAmountWithTax", venta.getImporteTotal().movePointRight(2).longValue());
		paymentRequest.put("expirationTime", expirationTime);
		// The ok URL returns to the payment-return page. The ko and cancel URLs both go back to
		// the pay page, with vieneDePagoKO true for a failure and false for a cancel, plus nSeq so
		// the same attempt can be found again.
		paymentRequest.put("okUrl", urlBase + "eciReturnPayment?localizador=" + venta.getLocalizador());
		paymentRequest.put("koUrl",
				urlBase + "pagarCompra?vieneDePagoKO=" + "true" + "&nSeq=" + pago.getnSeq() + "&localizador=" + venta.getLocalizador());
		paymentRequest.put("cancelUrl",
				urlBase + "pagarCompra?vieneDePagoKO=" + "false" + "&nSeq=" + pago.getnSeq() + "&localizador=" + venta.getLocalizador());

		try {
			String url = ConfiguracionTicketing.getParametroConfig("eci_url_basket");
			HttpPost httpRequest = new HttpPost(url);
			httpRequest.addHeader("Content-Type", "application/json");
			httpRequest.addHeader("Authorization", token);

			// A non-empty setBasketECI.txt in the base directory replaces the built JSON as the
			// request body, so tests can send a fixed basket. The built paymentRequest is then
			// ignored.
			String cadena = FileUtil.readFileToString(ConfiguracionTicketing.getInstance().getDirectorioBase() + "/setBasketECI.txt");

			if (cadena != null && cadena.length() != 0) {
				// POR SI QUEREMOS SIMULAR CON UN FICHERO JSON
				LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "setBasket", "Request. JSON simulated => " + cadena, ActivityLog.PAYMENT, null, null,
						null, comprador, venta, pago, null, Maps.newHashMap(ImmutableMap.of("_sale_id", venta.getIdVenta())));
			} else {
				cadena = paymentRequest.toString();
				LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "setBasket", "Request => " + cadena, ActivityLog.PAYMENT, null, null, null,
						comprador, venta, pago, null, Maps.newHashMap(ImmutableMap.of("_sale_id", venta.getIdVenta())));
			}

			httpRequest.setEntity(new StringEntity(cadena, StandardCharsets.UTF_8));
			HttpResponse httpResponse = client.execute(httpRequest);

			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "setBasket", "httpResponse => " + httpResponse, ActivityLog.PAYMENT, null, null, null,
					comprador, venta, pago, null, Maps.newHashMap(ImmutableMap.of("_sale_id", venta.getIdVenta())));

			String paymentResponsetext = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);
			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "setBasket", "Response => " + paymentResponsetext, ActivityLog.PAYMENT, null, null, null,
					comprador, venta, pago, null, Maps.newHashMap(ImmutableMap.of("_sale_id", venta.getIdVenta())));

			// Convertir el resultado a JSON
			JSONParser parser = new JSONParser();
			// The cast assumes the body is a JSON object. Any other shape fails and is caught
			// below as a general Exception, which sets PAGO_KO.
			JSONObject paymentResult = (JSONObject) parser.parse(paymentResponsetext);

			// The gateway's orderId replaces the local reference made in crearNuevoPago, and
			// externalOrderId goes to refPagoTarjeta2. refund later reads both fields.
			pago.setRefPagoTarjeta2((String) paymentResult.get("externalOrderId"));
			pago.setRefPagoTarjeta((String) paymentResult.get("orderId"));

			pago.addExtra("uuid", (String) paymentResult.get("uuid"));
			// redirectUrl is kept as an extra so the caller can send the buyer to the gateway's
			// payment page.
			pago.addExtra("redirectUrl", (String) paymentResult.get("redirectUrl"));

		} catch (ParseException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "setBasket", "ParseException. Failed to parse the return of the payment.",
					ActivityLog.PAYMENT, null, null, null, comprador, venta, pago, e,
					Maps.newHashMap(ImmutableMap.of("_sale_id", venta.getIdVenta())));
			pago.setIdEstadoPago(EstadoPago.PAGO_KO.getIdEstadoPago());
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "setBasket", "Exception Failed to pause the return of the payment.", ActivityLog.PAYMENT,
					null, null, null, comprador, venta, pago, e, Maps.newHashMap(ImmutableMap.of("_sale_id", venta.getIdVenta())));
			pago.setIdEstadoPago(EstadoPago.PAGO_KO.getIdEstadoPago());
		}

		return pago;
	}

	/**
	 * Asks the gateway to refund the cancelled lines of a sale, logging in first with the same
	 * payment method. The result is recorded on pago, which ends as ANULACION_OK only when the
	 * response status is "OK".
	 */
	public static PagoVenta refund(Venta venta, PagoVenta pago, FormaPagoEmpresa empresaFormaPago) {
		HttpClient client = HttpClientBuilder.create().build();
		String url = ConfiguracionTicketing.getParametroConfig("eci_url_refund");
		EciRefundRequest refundData = convertPagoVentaToEciRefundRequest(venta, pago, empresaFormaPago);
		HttpPost httpRequest = new HttpPost(url);
		httpRequest.addHeader("Content-Type", "application/json");
		String token = EciUtil.login(empresaFormaPago);
		// A failed login leaves token null, and the request is still sent with that value.
		httpRequest.addHeader("Authorization", token);
		
		// POR SI QUEREMOS SIMULAR CON UN FICHERO JSON
		String cadena = FileUtil.readFileToString(ConfiguracionTicketing.getInstance().getDirectorioBase() + "/refundECI.txt");
		
		if (cadena!=null && cadena.length()!=0) {				
 			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "refund", "Request. JSON simulated => " + cadena,
 					ActivityLog.PAYMENT, null, null, null, null, venta, pago, null, 
 					Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
		} else {
			Gson gson = new Gson();
			cadena = gson.toJson(refundData);			
			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "refund", "Request => " + cadena, ActivityLog.PAYMENT,
					null, null, null, null, venta, pago, null,
					Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
		}
		
		httpRequest.setEntity(new StringEntity(cadena, StandardCharsets.UTF_8));

		try {
			// The state is set to ANULACION_KO before the call, so an IOException or
			// ParseException below leaves the payment marked as a failed refund.
			pago.setIdEstadoPago(EstadoPago.ANULACION_KO.getIdEstadoPago());
			HttpResponse httpResponse = client.execute(httpRequest);
			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "refund", "httpResponse => " + httpResponse, ActivityLog.PAYMENT,
					null, null, null, null, venta, pago, null,
					Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

			String refundResponsetext = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);
			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "refund", "Response => " + refundResponsetext, ActivityLog.PAYMENT,
					null, null, null, null, venta, pago, null,
					Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

			// Convertir el resultado a JSON
			JSONParser parser = new JSONParser();
			JSONObject refundResult = (JSONObject) parser.parse(refundResponsetext);

			// ANULACION AUTORIZADA
			String status = (String) refundResult.get("status");

			if (status != null && status.equals("OK")) {
				pago.setIdEstadoPago(EstadoPago.ANULACION_OK.getIdEstadoPago());
			}
			
			// Stores the gateway's code and description as "code - description". Missing keys
			// appear as "null" in the text.
			pago.setRespuesta((String) refundResult.get("Code") + " - " + (String) refundResult.get("description"));
			pago.addExtra("currencyCode", (String) refundResult.get("currencyCode"));
			// The response's order ids overwrite the ones setBasket stored on this payment.
			pago.setRefPagoTarjeta((String) refundResult.get("orderId"));
			pago.setRefPagoTarjeta2((String) refundResult.get("externalOrderId"));
			pago.addExtra("saleTransactionId", (String) refundResult.get("saleTransactionId"));
			pago.addExtra("refundSaleTransactionId", (String) refundResult.get("refundSaleTransactionId"));
			pago.addExtra("externalCustomProperties", (String) refundResult.get("externalCustomProperties"));
			pago.addExtra("refundDate", (String) refundResult.get("refundDate"));
			pago.addExtra("refundTime", (String) refundResult.get("refundTime"));

			JSONArray payments = (JSONArray) refundResult.get("payments");
			// Each entry of the payments array is kept as raw JSON under payment_1, payment_2 and
			// so on, in response order.
			int iCont = 1;
			if (payments != null) {
				for (Object paymentObj : payments) {
					JSONObject payment = (JSONObject) paymentObj;
					pago.addExtra("payment_" + iCont++, payment.toJSONString());
				}
			}

		} catch (IOException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "refund", "IOException. Failed to parse the return of the refund.",
					ActivityLog.PAYMENT, null, null, null, null, venta, pago, e,
					Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
		} catch (ParseException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "refund", "ParseException. Failed to parse the return of the refund.",
					ActivityLog.PAYMENT, null, null, null, null, venta, pago, e,
					Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
		}

		return pago;
	}
	
	/**
	 * Builds the refund body from the stored gateway ids. Only sale lines in the ANULADO state are
	 * added, so lines still active are not refunded.
	 */
	private static EciRefundRequest convertPagoVentaToEciRefundRequest(Venta venta, PagoVenta pago, FormaPagoEmpresa formaPago) {	
		EciRefundRequest refund = new EciRefundRequest();
		EciItemRefundRequest[] itemsRefund = null;
		// orderId comes from refPagoTarjeta, and saleTransactionId comes from refPagoTarjeta2,
		// which setBasket and refund fill from the gateway's responses.
		refund.setOrderId(pago.getRefPagoTarjeta());
		refund.setExternalOrderId(venta.getLocalizador());
		
		String saleTransactionId = pago.getRefPagoTarjeta2();
		refund.setSaleTransactionId(saleTransactionId);
		refund.setCurrencyCode(ConfiguracionTicketing.getParametroConfig("currency_code"));
		// Totals use the absolute payment amount in cents, so a refund stored as -25.00 is sent as
		// 2500.
		refund.setTotalAmount(pago.getImporte().abs().movePointRight(2).longValue());
		refund.setTotalAmountWithTax(pago.getImporte().abs().movePointRight(2).longValue());
		refund.setExternalCustomProperties(null);
		
		List<EciItemRefundRequest> listItem = new ArrayList<>();
		EciItemRefundRequest itemRefund = null;
			
		for (DetalleVenta detalle: venta.getDetalle()) {
			
			if (detalle.getIdEstado().equals(Estado.ANULADO.getIdEstado())) {
					
				String reference = "0000000000";
					
				// The reference uses the same rule as setBasket, so the refunded item matches the
				// reference the basket line was sent with.
				if (detalle.getImporteComisionUsuario().doubleValue() == 0D) {
					reference = formaPago.getClave2();
				} else {
					reference = formaPago.getClave3();
				}				
					
				itemRefund = new EciItemRefundRequest();
					
				itemRefund.setoC(null);
				itemRefund.setOmnistoreRaw(null);
				itemRefund.setReference(reference);
				itemRefund.setExternalReference(String.valueOf(detalle.getIdProducto()));				
				itemRefund.setType("PRODUCT");
				itemRefund.setQuantity(detalle.getCantidad().longValue());
				// Unlike the basket description, this one leaves out the venue name.
				itemRefund.setDescription(detalle.getLitEvento() + " - " + detalle.getLitSesion());				
				itemRefund.setLineNumber(detalle.getnSeq().longValue());
				// Line amounts are made positive and turned into cents the same way as the totals,
				// dropping anything past two decimals.
				itemRefund.setAmount(detalle.getImporte().abs().movePointRight(2).longValue());
				itemRefund.setAmountWithTax(detalle.getImporteTotal().abs().movePointRight(2).longValue());
				itemRefund.setTax(21.0F);
				itemRefund.setTaxCode("03");
				listItem.add(itemRefund);				
			}
		}

		// When no line is in the ANULADO state, items stays null rather than being an empty array.
		if (!listItem.isEmpty()) {
			itemsRefund = new EciItemRefundRequest[listItem.size()];
			itemsRefund = listItem.toArray(itemsRefund);
		}

		refund.setItems(itemsRefund);

		return refund;
	}

	/**
	 * Builds the gateway's OpenID Connect login URL with the authorisation-code flow, using the
	 * social network's oauthKey as client id.
	 */
	public static String getUrlSocialOauth(EmpresaRedSocial redSocial, String urlReturn) {
		StringBuilder returnUrl = new StringBuilder();

		returnUrl.append(ConfiguracionTicketing.getParametroConfig("eci_login_url_my_account"));
		returnUrl.append("?response_type=code");
		// urlReturn and the client id are added exactly as given, without any encoding.
		returnUrl.append("&redirect_uri=" + urlReturn);
		returnUrl.append("&client_id=" + redSocial.getOauthKey());
		returnUrl.append("&scope=openid");

		return returnUrl.toString();
	}
}
