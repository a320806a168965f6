/*
 * Stand-in for the outside payment gateways (Redsys, Banorte P@yworks, ECI, Openpay, Decidir and
 * WebPay): a small HTTP and HTTPS server on this machine that answers the endpoints this library
 * calls. Every answer is computed from the request (amounts, orders, references and ids it
 * generates, the credentials of the accounts it was given). Like any billing stand-in it declines
 * by default: only a test's own call to apruebaPagos(true) makes it approve.
 *
 * Start it by hand with: scripts/run.sh pasarela
 */
package pasarela;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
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
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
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
	private final ServerSocket banorte;
	private final AtomicLong secuencia = new AtomicLong(100000);
	private volatile boolean aprueba;
	/** Accounts: merchant or client id, and its key or secret */
	private final Map<String, String> cuentas = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Map<String, Integer> descargas = new ConcurrentHashMap<>();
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
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer servidor : new HttpServer[] {http, https}) {
			servidor.createContext("/redsys", e -> responde(e, 200, "text/xml", redsys(cuerpo(e))));
			servidor.createContext("/eci/oauth", this::eciLogin);
			servidor.createContext("/eci/basket", e -> eci(e, true));
			servidor.createContext("/eci/refund", e -> eci(e, false));
			servidor.createContext("/openpay/v1/", this::openpay);
			servidor.createContext("/openpay-recibos/paynet-pdf/", this::recibo);
			servidor.createContext("/decidir/payments/", this::decidir);
			servidor.createContext("/webpay/nullify", this::webpay);
			servidor.start();
		}
		// P@yworks answers in upper-case response headers, which the JDK server would rename
		banorte = new ServerSocket(puertoBanorte, 50, local);
		Thread hilo = new Thread(this::banorte, "pasarela-banorte");
		hilo.setDaemon(true);
		hilo.start();
	}

	public static void main(String[] args) throws Exception {
		PasarelaSimulada pasarela = new PasarelaSimulada(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), args[3], args[4]);
		System.out.println("Payment gateway stand-in: " + pasarela.urlHttp() + " " + pasarela.urlHttps() + " Banorte "
				+ pasarela.urlBanorte());
	}

	/** Approves (true) or declines (false, the default) the operations that follow. */
	public void apruebaPagos(boolean aprueba) {
		this.aprueba = aprueba;
	}

	/** An account of the gateways: merchant or client id and its key, secret or API key. */
	public void cuenta(String id, String clave) {
		cuentas.put(id, clave);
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
			return "<RETORNOXML><CODIGO>0</CODIGO><OPERACION><Ds_Amount>" + importe + "</Ds_Amount><Ds_Currency>" + moneda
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
		responde(e, 200, "application/json", "{\"token_type\":\"Bearer\",\"access_token\":\"" + token + "\",\"expires_in\":\"3600\"}");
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
			respuesta.put("totalAmount", peticion.get("totalAmount"));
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
		JSONObject respuesta = new JSONObject();
		respuesta.put("id", secuencia.incrementAndGet());
		respuesta.put("amount", peticion.get("amount"));
		respuesta.put("status", aprueba ? "approved" : "rejected");
		responde(e, 201, "application/json", respuesta.toJSONString());
	}

	private void webpay(HttpExchange e) throws IOException {
		JSONObject peticion = json(cuerpo(e));
		BigDecimal autorizado = new BigDecimal(String.valueOf(peticion.get("authorizedAmount")));
		BigDecimal anulado = new BigDecimal(String.valueOf(peticion.get("nullifyAmount")));
		if (!aprueba || !cuentas.containsKey(String.valueOf(peticion.get("commerceId"))) || anulado.compareTo(autorizado) > 0) {
			responde(e, 422, "application/json", "{\"error\":\"Nullify rejected\"}");
			return;
		}
		JSONObject respuesta = new JSONObject();
		respuesta.put("token", UUID.randomUUID().toString());
		respuesta.put("authorizationCode", codigo6());
		respuesta.put("authorizationDate", LocalDateTime.now().toString());
		respuesta.put("nullifiedAmount", anulado);
		respuesta.put("balance", autorizado.subtract(anulado));
		responde(e, 200, "application/json", respuesta.toJSONString());
	}
}
