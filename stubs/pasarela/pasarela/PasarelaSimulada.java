/*
 * Stand-in for the outside payment gateways and services (Redsys, Banorte P@yworks, ECI, Openpay,
 * Decidir, WebPay, Adyen, Apple Pay, PayPal, MercadoPago, WeChat and EYCA): a small HTTP and HTTPS
 * server on this machine that answers the endpoints this library calls. The services whose host
 * the code fixes are reached through a hosts file that names this machine for them, on the port
 * their URL implies (escuchaHttps). Every answer is computed from the request (amounts, orders, references and ids it
 * generates, the credentials of the accounts it was given). Like any billing stand-in it declines
 * by default: only a test's own call to apruebaPagos(true) makes it approve.
 */
package pasarela;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.w3c.dom.Element;

import sis.redsys.api.ApiWsMacSha256;

@SuppressWarnings("unchecked")
public class PasarelaSimulada implements AutoCloseable {

	private final HttpServer http;
	private final HttpsServer https;
	private final SSLContext ssl;
	private final List<HttpServer> otros = new ArrayList<>();
	private final ServerSocket banorte;
	private final AtomicLong secuencia = new AtomicLong(100000);
	private volatile boolean aprueba;
	/** Accounts: merchant or client id, and its key or secret */
	private final Map<String, String> cuentas = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Map<String, Integer> descargas = new ConcurrentHashMap<>();
	private final Set<String> tarjetasEyca = ConcurrentHashMap.newKeySet();
	private final Map<String, JSONObject> pagosPayPal = new ConcurrentHashMap<>();
	private final Map<String, String> mdAdyen = new ConcurrentHashMap<>();
	/** The last request body received on each path */
	private final Map<String, String> peticiones = new ConcurrentHashMap<>();

	/**
	 * Starts the servers on 127.0.0.1 (port 0: any free port). The HTTPS certificate is the first
	 * key of the PKCS12 keystore.
	 */
	public PasarelaSimulada(int puertoHttp, int puertoHttps, int puertoBanorte, String keystore, String clave) throws Exception {
		InetAddress local = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(local, puertoHttp), 0);
		https = HttpsServer.create(new InetSocketAddress(local, puertoHttps), 0);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, clave.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, clave.toCharArray());
		// the client certificates trusted are those of the keystore
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		this.ssl = ssl;
		https.setHttpsConfigurator(configuradorHttps());
		contextos(http);
		contextos(https);
		// P@yworks answers in upper-case response headers, which the JDK server would rename
		banorte = new ServerSocket(puertoBanorte, 50, local);
		Thread hilo = new Thread(this::banorte, "pasarela-banorte");
		hilo.setDaemon(true);
		hilo.start();
	}

	/** Client certificates are asked for (Apple Pay's merchant certificate), not required. */
	private HttpsConfigurator configuradorHttps() {
		return new HttpsConfigurator(ssl) {
			@Override
			public void configure(HttpsParameters parametros) {
				SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
				ssl.setWantClientAuth(true);
				parametros.setSSLParameters(ssl);
			}
		};
	}

	private void contextos(HttpServer servidor) {
		servidor.createContext("/redsys", e -> responde(e, 200, "text/xml", redsys(cuerpo(e))));
		servidor.createContext("/eci/oauth", this::eciLogin);
		servidor.createContext("/eci/basket", e -> eci(e, true));
		servidor.createContext("/eci/refund", e -> eci(e, false));
		servidor.createContext("/openpay/v1/", this::openpay);
		servidor.createContext("/openpay-recibos/paynet-pdf/", this::recibo);
		servidor.createContext("/decidir/payments/", this::decidir);
		servidor.createContext("/webpay/nullify", this::webpay);
		servidor.createContext("/adyen/", this::adyen);
		servidor.createContext("/applepay/session", this::applePay);
		servidor.createContext("/v1/", e -> {
			if (String.valueOf(e.getRequestHeaders().getFirst("Host")).startsWith("api.mercadopago.com")) {
				mercadoPago(e);
			} else {
				payPal(e);
			}
		});
		servidor.createContext("/sns/", this::weChat);
		servidor.createContext("/api/", this::eyca);
		servidor.start();
	}

	/** Serves HTTPS on one more port too, such as the 443 or 8080 of a fixed host name. */
	public void escuchaHttps(int puerto) throws IOException {
		HttpsServer servidor = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.setHttpsConfigurator(configuradorHttps());
		contextos(servidor);
		otros.add(servidor);
	}

	/** Approves (true) or declines (false, the default) the operations that follow. */
	public void apruebaPagos(boolean aprueba) {
		this.aprueba = aprueba;
	}

	/** An account of the gateways: merchant or client id and its key, secret or API key. */
	public void cuenta(String id, String clave) {
		cuentas.put(id, clave);
	}

	/** A valid EYCA card number. */
	public void tarjetaEyca(String numero) {
		tarjetasEyca.add(numero);
	}

	/** How many times a Paynet receipt was downloaded. */
	public int descargas(String referencia) {
		return descargas.getOrDefault(referencia, 0);
	}

	/** The last request body received on a path, such as "/redsys". */
	public String ultimaPeticion(String ruta) {
		return peticiones.get(ruta);
	}

	public String urlHttp() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String urlHttps() {
		return "https://127.0.0.1:" + https.getAddress().getPort();
	}

	public String urlBanorte() {
		return "http://127.0.0.1:" + banorte.getLocalPort() + "/banorte";
	}

	@Override
	public void close() throws IOException {
		http.stop(0);
		https.stop(0);
		for (HttpServer servidor : otros) {
			servidor.stop(0);
		}
		banorte.close();
	}

	private String nuevoId(String prefijo) {
		return prefijo + secuencia.incrementAndGet();
	}

	private static String codigo6() {
		return String.format("%06d", (int) (Math.random() * 1000000));
	}

	private String cuerpo(HttpExchange e) throws IOException {
		String cuerpo = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		peticiones.put(e.getHttpContext().getPath(), cuerpo);
		return cuerpo;
	}

	private static Map<String, String> formulario(String cuerpo) {
		Map<String, String> campos = new LinkedHashMap<>();
		for (String campo : cuerpo.split("&")) {
			int igual = campo.indexOf('=');
			if (igual > 0) {
				campos.put(URLDecoder.decode(campo.substring(0, igual), StandardCharsets.UTF_8),
						URLDecoder.decode(campo.substring(igual + 1), StandardCharsets.UTF_8));
			}
		}
		return campos;
	}

	private static void responde(HttpExchange e, int estado, String tipo, String texto) throws IOException {
		responde(e, estado, tipo, texto.getBytes(StandardCharsets.UTF_8));
	}

	private static void responde(HttpExchange e, int estado, String tipo, byte[] datos) throws IOException {
		e.getResponseHeaders().set("Content-Type", tipo);
		e.sendResponseHeaders(estado, datos.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(datos);
		}
	}

	private static JSONObject json(String texto) throws IOException {
		try {
			return (JSONObject) new JSONParser().parse(texto);
		} catch (Exception ex) {
			throw new IOException(ex);
		}
	}

	// ---------------------------------------------------------------- Redsys (host to host)

	private String redsys(String cuerpo) {
		try {
			String xml = formulario(cuerpo).get("entrada");
			Matcher datos = Pattern.compile("<DATOSENTRADA>.*</DATOSENTRADA>", Pattern.DOTALL).matcher(xml);
			if (!datos.find()) {
				return "<RETORNOXML><CODIGO>SIS0218</CODIGO></RETORNOXML>";
			}
			Element peticion = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			String comercio = texto(peticion, "DS_MERCHANT_MERCHANTCODE");
			String orden = texto(peticion, "DS_MERCHANT_ORDER");
			String clave = cuentas.get(comercio);
			if (clave == null || !ApiWsMacSha256.createMerchantSignatureHostToHost(clave, datos.group())
					.equals(texto(peticion, "DS_SIGNATURE"))) {
				return "<RETORNOXML><CODIGO>SIS0042</CODIGO></RETORNOXML>";
			}
			if (!aprueba) {
				return "<RETORNOXML><CODIGO>SIS0057</CODIGO></RETORNOXML>";
			}
			String importe = texto(peticion, "DS_MERCHANT_AMOUNT");
			String moneda = texto(peticion, "DS_MERCHANT_CURRENCY");
			String tipo = texto(peticion, "DS_MERCHANT_TRANSACTIONTYPE");
			String firma = ApiWsMacSha256.createSignatureResponseHostToHost(clave, importe + orden + comercio + moneda + "0900" + tipo + "0", orden);
			// the request received comes back too, with its own XML declaration
			return "<RETORNOXML><CODIGO>0</CODIGO><RECIBIDO>" + xml + "</RECIBIDO><OPERACION><Ds_Amount>" + importe + "</Ds_Amount><Ds_Currency>" + moneda
					+ "</Ds_Currency><Ds_Order>" + orden + "</Ds_Order><Ds_Signature>" + firma + "</Ds_Signature><Ds_MerchantCode>"
					+ comercio + "</Ds_MerchantCode><Ds_Terminal>" + texto(peticion, "DS_MERCHANT_TERMINAL")
					+ "</Ds_Terminal><Ds_Response>0900</Ds_Response><Ds_AuthorisationCode>" + codigo6()
					+ "</Ds_AuthorisationCode><Ds_TransactionType>" + tipo + "</Ds_TransactionType><Ds_SecurePayment>0"
					+ "</Ds_SecurePayment><Ds_Language>1</Ds_Language><Ds_MerchantData></Ds_MerchantData></OPERACION></RETORNOXML>";
		} catch (Exception ex) {
			return "<RETORNOXML><CODIGO>SIS0042</CODIGO></RETORNOXML>";
		}
	}

	private static String texto(Element raiz, String nombre) {
		return raiz.getElementsByTagName(nombre).getLength() == 0 ? null : raiz.getElementsByTagName(nombre).item(0).getTextContent();
	}

	// ---------------------------------------------------------------- Banorte P@yworks

	private void banorte() {
		while (!banorte.isClosed()) {
			try (Socket s = banorte.accept()) {
				InputStream in = s.getInputStream();
				ByteArrayOutputStream cabecera = new ByteArrayOutputStream();
				while (!cabecera.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
					int b = in.read();
					if (b < 0) {
						break;
					}
					cabecera.write(b);
				}
				Matcher largo = Pattern.compile("(?i)content-length: *(\\d+)").matcher(cabecera.toString(StandardCharsets.ISO_8859_1));
				int longitud = largo.find() ? Integer.parseInt(largo.group(1)) : 0;
				String cuerpo = new String(in.readNBytes(longitud), StandardCharsets.UTF_8);
				peticiones.put("/banorte", cuerpo);
				Map<String, String> campos = formulario(cuerpo);
				StringBuilder respuesta = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nConnection: close\r\n");
				for (Map.Entry<String, String> cabeceraBanorte : payworks(campos).entrySet()) {
					respuesta.append(cabeceraBanorte.getKey()).append(": ").append(cabeceraBanorte.getValue()).append("\r\n");
				}
				String html = "<html><body>" + campos.get("CMD_TRANS") + " " + campos.get("REFERENCE") + "</body></html>";
				respuesta.append("Content-Length: ").append(html.length()).append("\r\n\r\n").append(html);
				s.getOutputStream().write(respuesta.toString().getBytes(StandardCharsets.ISO_8859_1));
			} catch (IOException e) {
				// closed, or a broken request: wait for the next one
			}
		}
	}

	private Map<String, String> payworks(Map<String, String> campos) {
		String hora = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss.SSS"));
		// the account of a P@yworks merchant holds "user:password"
		boolean credenciales = (campos.get("USER") + ":" + campos.get("PASSWORD")).equals(cuentas.get(String.valueOf(campos.get("MERCHANT_ID"))));
		String resultado = !credenciales ? "R" : aprueba ? "A" : "D";
		Map<String, String> cabeceras = new LinkedHashMap<>();
		cabeceras.put("RESULTADO_PAYW", resultado);
		cabeceras.put("TEXTO", resultado.equals("A") ? "Aprobada " + campos.get("AMOUNT")
				: resultado.equals("D") ? "Declinada" : "Credenciales no validas");
		cabeceras.put("ID_AFILIACION", String.valueOf(campos.get("MERCHANT_ID")));
		cabeceras.put("REFERENCIA", String.format("%012d", secuencia.incrementAndGet()));
		cabeceras.put("CODIGO_PAYW", resultado.equals("A") ? codigo6() : "");
		cabeceras.put("CODIGO_AUT", resultado.equals("A") ? codigo6() : "");
		cabeceras.put("FECHA_REQ_CTE", hora);
		cabeceras.put("FECHA_RSP_CTE", hora);
		return cabeceras;
	}

	// ---------------------------------------------------------------- ECI

	private void eciLogin(HttpExchange e) throws IOException {
		Map<String, String> campos = formulario(cuerpo(e));
		String secreto = cuentas.get(String.valueOf(campos.get("client_id")));
		if (!"client_credentials".equals(campos.get("grant_type")) || secreto == null || !secreto.equals(campos.get("client_secret"))) {
			responde(e, 401, "application/json", "{\"error\":\"invalid_client\"}");
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.put("Bearer " + token, campos.get("client_id"));
		responde(e, 200, "application/json", "{\"token_type\":\"Bearer\",\"access_token\":\"" + token + "\"}");
	}

	private void eci(HttpExchange e, boolean cesta) throws IOException {
		JSONObject peticion = json(cuerpo(e));
		if (!tokens.containsKey(String.valueOf(e.getRequestHeaders().getFirst("Authorization")))) {
			responde(e, 401, "application/json", "{\"error\":\"invalid_token\"}");
			return;
		}
		JSONObject respuesta = new JSONObject();
		respuesta.put("externalOrderId", peticion.get("externalOrderId"));
		if (cesta) {
			String uuid = UUID.randomUUID().toString();
			respuesta.put("orderId", nuevoId("ECI"));
			respuesta.put("uuid", uuid);
			respuesta.put("redirectUrl", urlHttps() + "/eci/pago/" + uuid);
		} else {
			respuesta.put("status", aprueba ? "OK" : "KO");
			respuesta.put("Code", aprueba ? "0" : "1001");
			respuesta.put("description", aprueba ? "Refund accepted" : "Refund declined");
			respuesta.put("orderId", peticion.get("orderId"));
			respuesta.put("currencyCode", peticion.get("currencyCode"));
			respuesta.put("saleTransactionId", peticion.get("saleTransactionId"));
			if (aprueba) {
				respuesta.put("refundSaleTransactionId", nuevoId("RF"));
				respuesta.put("refundDate", LocalDateTime.now().toLocalDate().toString());
				respuesta.put("refundTime", LocalDateTime.now().toLocalTime().withNano(0).toString());
				JSONObject pago = new JSONObject();
				pago.put("amount", peticion.get("totalAmount"));
				pago.put("paymentMethod", "CARD");
				JSONArray pagos = new JSONArray();
				pagos.add(pago);
				respuesta.put("payments", pagos);
			}
		}
		responde(e, 200, "application/json", respuesta.toJSONString());
	}

	// ---------------------------------------------------------------- Openpay

	private void openpay(HttpExchange e) throws IOException {
		// /openpay/v1/{merchant}/customers | /charges | /charges/{id}/refund
		String[] ruta = e.getRequestURI().getPath().substring("/openpay/v1/".length()).split("/");
		String comercio = ruta[0];
		String autorizacion = e.getRequestHeaders().getFirst("Authorization");
		String apiKey = autorizacion == null ? null
				: new String(Base64.getDecoder().decode(autorizacion.substring("Basic ".length())), StandardCharsets.UTF_8).split(":")[0];
		if (apiKey == null || !apiKey.equals(cuentas.get(comercio))) {
			openpayError(e, 401, "request", 1002, "The api key or merchant id are invalid");
			return;
		}
		JSONObject peticion = json(cuerpo(e));
		JSONObject respuesta = new JSONObject();
		if (ruta.length == 2 && ruta[1].equals("customers")) {
			respuesta.putAll(peticion);
			respuesta.put("id", nuevoId("c"));
		} else if (ruta.length == 2 && ruta[1].equals("charges")) {
			respuesta.put("id", nuevoId("tr"));
			respuesta.put("amount", peticion.get("amount"));
			respuesta.put("description", peticion.get("description"));
			respuesta.put("order_id", peticion.get("order_id"));
			respuesta.put("method", peticion.get("method"));
			if ("store".equals(peticion.get("method"))) {
				// paid later at the store: pending until then
				JSONObject metodo = new JSONObject();
				metodo.put("type", "store");
				metodo.put("reference", String.format("%016d", secuencia.incrementAndGet()));
				respuesta.put("payment_method", metodo);
				respuesta.put("status", "in_progress");
			} else if (aprueba) {
				respuesta.put("status", "completed");
				respuesta.put("authorization", codigo6());
			} else {
				openpayError(e, 402, "gateway", 3001, "The card was declined");
				return;
			}
		} else if (ruta.length == 4 && ruta[1].equals("charges") && ruta[3].equals("refund")) {
			BigDecimal importe = new BigDecimal(String.valueOf(peticion.get("amount")));
			if (!aprueba || importe.signum() <= 0) {
				openpayError(e, 409, "gateway", 3001, "The refund was rejected");
				return;
			}
			respuesta.put("id", nuevoId("rf"));
			respuesta.put("amount", importe);
			respuesta.put("description", peticion.get("description"));
			respuesta.put("status", "completed");
			respuesta.put("authorization", codigo6());
		} else {
			openpayError(e, 404, "request", 1005, "The requested resource doesn't exist");
			return;
		}
		responde(e, 200, "application/json", respuesta.toJSONString());
	}

	private void openpayError(HttpExchange e, int estado, String categoria, int codigo, String descripcion) throws IOException {
		JSONObject error = new JSONObject();
		error.put("category", categoria);
		error.put("description", descripcion);
		error.put("http_code", estado);
		error.put("error_code", codigo);
		error.put("request_id", UUID.randomUUID().toString());
		responde(e, estado, "application/json", error.toJSONString());
	}

	private void recibo(HttpExchange e) throws IOException {
		// /openpay-recibos/paynet-pdf/{merchant}/{reference}
		String[] ruta = e.getRequestURI().getPath().substring("/openpay-recibos/paynet-pdf/".length()).split("/");
		if (ruta.length != 2 || !cuentas.containsKey(ruta[0])) {
			responde(e, 404, "text/plain", "Not found");
			return;
		}
		descargas.merge(ruta[1], 1, Integer::sum);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document documento = new Document();
		PdfWriter.getInstance(documento, pdf);
		documento.open();
		documento.add(new Paragraph("Paynet " + ruta[0] + " " + ruta[1]));
		documento.close();
		responde(e, 200, "application/pdf", pdf.toByteArray());
	}

	// ---------------------------------------------------------------- Decidir and WebPay

	private void decidir(HttpExchange e) throws IOException {
		// /decidir/payments/{id}/refunds
		JSONObject peticion = json(cuerpo(e));
		if (!cuentas.containsValue(String.valueOf(e.getRequestHeaders().getFirst("apikey")))) {
			responde(e, 401, "application/json", "{\"error_type\":\"authentication_error\"}");
			return;
		}
		// Here the refund is answered for any payment id and any amount, and the request body is
		// not checked. Decidir itself refuses a payment it does not know.
		JSONObject respuesta = new JSONObject();
		respuesta.put("status", aprueba ? "approved" : "rejected");
		responde(e, 201, "application/json", respuesta.toJSONString());
	}

	private void webpay(HttpExchange e) throws IOException {
		JSONObject peticion = json(cuerpo(e));
		if (!aprueba || !cuentas.containsKey(String.valueOf(peticion.get("commerceId")))) {
			responde(e, 422, "application/json", "{\"error\":\"Nullify rejected\"}");
			return;
		}
		JSONObject respuesta = new JSONObject();
		respuesta.put("authorizationCode", codigo6());
		responde(e, 200, "application/json", respuesta.toJSONString());
	}

	// ---------------------------------------------------------------- Adyen

	private void adyen(HttpExchange e) throws IOException {
		// the client sends its basic credentials once asked for them
		String autorizacion = e.getRequestHeaders().getFirst("Authorization");
		String[] credenciales = autorizacion == null ? null
				: new String(Base64.getDecoder().decode(autorizacion.substring("Basic ".length())), StandardCharsets.UTF_8).split(":", 2);
		if (credenciales == null || credenciales.length != 2 || !credenciales[1].equals(cuentas.get(credenciales[0]))) {
			e.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Adyen PAL Service Authentication\"");
			responde(e, 401, "application/json", "{\"status\":401,\"errorCode\":\"000\",\"message\":\"HTTP Status Response - Unauthorized\",\"errorType\":\"security\"}");
			return;
		}
		JSONObject peticion = json(cuerpo(e));
		String operacion = e.getRequestURI().getPath().substring("/adyen/".length());
		JSONObject respuesta = new JSONObject();
		respuesta.put("pspReference", String.valueOf(secuencia.incrementAndGet()) + secuencia.incrementAndGet());
		if (operacion.equals("refund") || operacion.equals("cancel")) {
			if (!aprueba || peticion.get("originalReference") == null) {
				responde(e, 422, "application/json", "{\"status\":422,\"errorCode\":\"167\",\"message\":\"Original pspReference required for this operation\",\"errorType\":\"validation\"}");
				return;
			}
			respuesta.put("response", "[" + operacion + "-received]");
		} else if (operacion.equals("authorise3d")) {
			boolean conocido = peticion.get("md") != null && mdAdyen.remove(peticion.get("md")) != null;
			resultadoAdyen(respuesta, aprueba && conocido && peticion.get("paResponse") != null);
		} else if (operacion.equals("authorise")) {
			JSONObject adicionales = (JSONObject) peticion.get("additionalData");
			if (aprueba && peticion.get("browserInfo") != null) {
				// a card payment from a browser goes through 3-D Secure
				String md = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
				mdAdyen.put(md, String.valueOf(peticion.get("reference")));
				respuesta.put("resultCode", "RedirectShopper");
				respuesta.put("issuerUrl", urlHttps() + "/adyen/3ds");
				respuesta.put("paRequest", Base64.getEncoder().encodeToString(String.valueOf(peticion.get("amount")).getBytes(StandardCharsets.UTF_8)));
				respuesta.put("md", md);
			} else {
				resultadoAdyen(respuesta, aprueba && adicionales != null && (adicionales.get("card.encrypted.json") != null || adicionales.get("payment.token") != null));
			}
		} else {
			responde(e, 404, "application/json", "{\"status\":404,\"errorType\":\"validation\",\"message\":\"Unknown operation\"}");
			return;
		}
		responde(e, 200, "application/json", respuesta.toJSONString());
	}

	private static void resultadoAdyen(JSONObject respuesta, boolean autorizado) {
		respuesta.put("resultCode", autorizado ? "Authorised" : "Refused");
		if (autorizado) {
			respuesta.put("authCode", codigo6());
		} else {
			respuesta.put("refusalReason", "Refused");
		}
	}

	// ---------------------------------------------------------------- Apple Pay merchant session

	private void applePay(HttpExchange e) throws IOException {
		JSONObject peticion = json(cuerpo(e));
		try {
			((HttpsExchange) e).getSSLSession().getPeerCertificates();
		} catch (SSLPeerUnverifiedException | ClassCastException ex) {
			responde(e, 403, "application/json", "{\"statusMessage\":\"Merchant certificate required\",\"statusCode\":\"403\"}");
			return;
		}
		JSONObject sesion = new JSONObject();
		long ahora = System.currentTimeMillis();
		sesion.put("epochTimestamp", ahora);
		sesion.put("expiresAt", ahora + 3600000);
		sesion.put("merchantSessionIdentifier", UUID.randomUUID().toString());
		sesion.put("nonce", Long.toHexString(secuencia.incrementAndGet()));
		// Here any client certificate the server trusts is accepted, and the merchant identifier
		// and domain are echoed without checks. Apple's service, by contrast, requires the
		// merchant id to match the certificate and the domain to be verified.
		sesion.put("merchantIdentifier", peticion.get("merchantIdentifier"));
		sesion.put("domainName", peticion.get("domainName"));
		sesion.put("displayName", peticion.get("displayName"));
		responde(e, 200, "application/json", sesion.toJSONString());
	}

	// ---------------------------------------------------------------- PayPal (REST v1)

	private void payPal(HttpExchange e) throws IOException {
		String ruta = e.getRequestURI().getPath();
		String autorizacion = String.valueOf(e.getRequestHeaders().getFirst("Authorization"));
		String cuerpo = cuerpo(e);
		// This token endpoint checks only the Basic credentials and ignores the body. PayPal also
		// requires grant_type=client_credentials.
		if (ruta.equals("/v1/oauth2/token")) {
			String[] credenciales = autorizacion.startsWith("Basic ")
					? new String(Base64.getDecoder().decode(autorizacion.substring(6)), StandardCharsets.UTF_8).split(":", 2) : new String[0];
			if (credenciales.length != 2 || !credenciales[1].equals(cuentas.get(credenciales[0]))) {
				responde(e, 401, "application/json", "{\"error\":\"invalid_client\",\"error_description\":\"Client Authentication failed\"}");
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.put("Bearer " + token, credenciales[0]);
			responde(e, 200, "application/json", "{\"scope\":\"https://api.paypal.com/v1/payments/.*\",\"access_token\":\"" + token
					+ "\",\"token_type\":\"Bearer\",\"app_id\":\"APP-" + credenciales[0] + "\",\"expires_in\":32400}");
			return;
		}
		if (!tokens.containsKey(autorizacion)) {
			responde(e, 401, "application/json", "{\"error\":\"invalid_token\",\"error_description\":\"Token signature verification failed\"}");
			return;
		}
		JSONObject peticion = json(cuerpo);
		Matcher ejecuta = Pattern.compile("/v1/payments/payment/([^/]+)/execute").matcher(ruta);
		Matcher devuelve = Pattern.compile("/v1/payments/sale/([^/]+)/refund").matcher(ruta);
		if (ruta.equals("/v1/payments/payment")) {
			String id = nuevoId("PAY-");
			JSONObject pago = new JSONObject();
			pago.put("id", id);
			pago.put("intent", peticion.get("intent"));
			pago.put("state", "created");
			pago.put("payer", peticion.get("payer"));
			pago.put("transactions", peticion.get("transactions"));
			JSONArray enlaces = new JSONArray();
			String base = "https://" + e.getRequestHeaders().getFirst("Host");
			enlaces.add(enlace(base + "/v1/payments/payment/" + id, "self", "GET"));
			// Here the approval link is on the API host, and its EC- token is the payment id
			// without "PAY-". PayPal's approval link points to its web site, with a token
			// unrelated to the payment id.
			enlaces.add(enlace(base + "/checkoutnow?token=EC-" + id.substring(4), "approval_url", "REDIRECT"));
			enlaces.add(enlace(base + "/v1/payments/payment/" + id + "/execute", "execute", "POST"));
			pago.put("links", enlaces);
			pagosPayPal.put(id, pago);
			responde(e, 201, "application/json", pago.toJSONString());
		} else if (ejecuta.matches() && pagosPayPal.containsKey(ejecuta.group(1))) {
			// Here execution needs only apruebaPagos and accepts any payer_id. PayPal executes
			// only a payment the buyer has approved, and only with that buyer's payer id.
			if (!aprueba) {
				payPalError(e, "INSTRUMENT_DECLINED", "The instrument presented was either declined by the processor or bank");
				return;
			}
			JSONObject pago = pagosPayPal.get(ejecuta.group(1));
			pago.put("state", "approved");
			JSONObject transaccion = (JSONObject) ((JSONArray) pago.get("transactions")).get(0);
			JSONObject venta = new JSONObject();
			venta.put("id", nuevoId("SALE-"));
			venta.put("state", "completed");
			venta.put("amount", transaccion.get("amount"));
			venta.put("parent_payment", ejecuta.group(1));
			JSONObject recurso = new JSONObject();
			recurso.put("sale", venta);
			JSONArray recursos = new JSONArray();
			recursos.add(recurso);
			transaccion.put("related_resources", recursos);
			JSONObject pagador = (JSONObject) pago.get("payer");
			JSONObject datos = new JSONObject();
			datos.put("payer_id", peticion.get("payer_id"));
			pagador.put("payer_info", datos);
			responde(e, 200, "application/json", pago.toJSONString());
		} else if (devuelve.matches()) {
			// Here any sale id is refunded, whether known or not, and the amount is never compared
			// with the sale. PayPal refuses an unknown sale or a refund above its amount.
			if (!aprueba) {
				payPalError(e, "TRANSACTION_REFUSED", "The request was refused");
				return;
			}
			JSONObject devolucion = new JSONObject();
			devolucion.put("id", nuevoId("REF-"));
			devolucion.put("state", "completed");
			devolucion.put("sale_id", devuelve.group(1));
			devolucion.put("amount", peticion.get("amount"));
			responde(e, 201, "application/json", devolucion.toJSONString());
		} else {
			payPalError(e, "INVALID_RESOURCE_ID", "The requested resource ID was not found");
		}
	}

	private static JSONObject enlace(String href, String rel, String metodo) {
		JSONObject enlace = new JSONObject();
		enlace.put("href", href);
		enlace.put("rel", rel);
		enlace.put("method", metodo);
		return enlace;
	}

	private static void payPalError(HttpExchange e, String nombre, String mensaje) throws IOException {
		responde(e, 400, "application/json", "{\"name\":\"" + nombre + "\",\"message\":\"" + mensaje + "\",\"debug_id\":\""
				+ UUID.randomUUID().toString().substring(0, 13) + "\"}");
	}

	// ---------------------------------------------------------------- MercadoPago

	private void mercadoPago(HttpExchange e) throws IOException {
		String consulta = String.valueOf(e.getRequestURI().getRawQuery());
		String token = consulta.startsWith("access_token=") ? URLDecoder.decode(consulta.substring(13), StandardCharsets.UTF_8) : null;
		JSONObject peticion = json(cuerpo(e));
		if (token == null || !cuentas.containsValue(token)) {
			responde(e, 401, "application/json", "{\"message\":\"invalid access token\",\"error\":\"unauthorized\",\"status\":401}");
			return;
		}
		Matcher devolucion = Pattern.compile("/v1/payments/(\\d+)/refunds").matcher(e.getRequestURI().getPath());
		JSONObject respuesta = new JSONObject();
		respuesta.put("id", secuencia.incrementAndGet());
		if (e.getRequestURI().getPath().equals("/v1/payments")) {
			respuesta.put("status", aprueba ? "approved" : "rejected");
			respuesta.put("status_detail", aprueba ? "accredited" : "cc_rejected_other_reason");
			respuesta.put("transaction_amount", peticion.get("transaction_amount"));
			respuesta.put("installments", peticion.get("installments"));
			respuesta.put("payment_method_id", peticion.get("payment_method_id"));
			respuesta.put("description", peticion.get("description"));
		} else if (devolucion.matches() && aprueba) {
			respuesta.put("payment_id", Long.valueOf(devolucion.group(1)));
			respuesta.put("amount", peticion.get("amount"));
			respuesta.put("status", "approved");
		} else {
			responde(e, 400, "application/json", "{\"message\":\"The refund was rejected\",\"error\":\"bad_request\",\"status\":400}");
			return;
		}
		responde(e, 201, "application/json", respuesta.toJSONString());
	}

	// ---------------------------------------------------------------- WeChat and EYCA

	private void weChat(HttpExchange e) throws IOException {
		Map<String, String> parametros = formulario(String.valueOf(e.getRequestURI().getRawQuery()));
		JSONObject respuesta = new JSONObject();
		if (e.getRequestURI().getPath().equals("/sns/oauth2/access_token")) {
			String secreto = cuentas.get(String.valueOf(parametros.get("appid")));
			String codigo = parametros.get("code");
			if (secreto == null || !secreto.equals(parametros.get("secret"))) {
				respuesta.put("errcode", 40125);
				respuesta.put("errmsg", "invalid appsecret");
			} else if (codigo == null || codigo.isEmpty()) {
				respuesta.put("errcode", 40029);
				respuesta.put("errmsg", "invalid code");
			} else {
				// Here the openid is derived from appid and code, so the same code always works
				// and always gives the same user. In WeChat a code can be used only once.
				String openId = "o" + Integer.toHexString((parametros.get("appid") + codigo).hashCode());
				String token = UUID.randomUUID().toString();
				tokens.put(token, openId);
				respuesta.put("access_token", token);
				respuesta.put("openid", openId);
			}
		} else if (parametros.get("openid") != null && parametros.get("openid").equals(tokens.get(String.valueOf(parametros.get("access_token"))))) {
			String openId = parametros.get("openid");
			respuesta.put("nickname", "usuario_" + openId.substring(1));
			respuesta.put("sex", 1);
			respuesta.put("province", "");
			respuesta.put("city", "");
			respuesta.put("country", "CN");
			respuesta.put("headimgurl", urlHttps() + "/sns/avatar/" + openId);
		} else {
			respuesta.put("errcode", 40001);
			respuesta.put("errmsg", "invalid credential, access_token is invalid or not latest");
		}
		responde(e, 200, "application/json", respuesta.toJSONString());
	}

	private void eyca(HttpExchange e) throws IOException {
		Map<String, String> parametros = formulario(String.valueOf(e.getRequestURI().getRawQuery()));
		JSONObject api = new JSONObject();
		if (e.getRequestURI().getPath().equals("/api/auth")) {
			String clave = cuentas.get(String.valueOf(parametros.get("username")));
			boolean valido = clave != null && clave.equals(parametros.get("password"));
			String sesion = UUID.randomUUID().toString();
			if (valido) {
				tokens.put(sesion, parametros.get("username"));
			}
			api.put("error", valido ? 0 : 1);
			api.put("text", valido ? sesion : "Authentication failed");
		} else if (e.getRequestURI().getPath().equals("/api/verify_card") && tokens.containsKey(String.valueOf(parametros.get("session_id")))) {
			api.put("error", 0);
			api.put("text", tarjetasEyca.contains(parametros.get("card_number")) ? "VALID" : "NOT FOUND");
		} else {
			api.put("error", 2);
			api.put("text", "Invalid session");
		}
		JSONObject respuesta = new JSONObject();
		respuesta.put("api_response", api);
		responde(e, 200, "application/json", respuesta.toJSONString());
	}
}
