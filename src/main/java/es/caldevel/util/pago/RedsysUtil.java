/*
 * Talks to the Redsys host-to-host service. operacionRedsys serializes the request bean to XML,
 * signs it with the merchant password, posts it as a form field, then cleans and parses the reply
 * through limpiaXML, trataRespuesta and getValor, and discards the reply when its signature
 * differs from the one rebuilt by getFirmaSha256RespuestaApi. crearNuevoPago prepares the initial
 * PagoVenta with a card reference built from the sale id and sequence. getObjApiMacSha256 fills
 * the parameter set for a payment with OK and KO return URLs, and esPagoCorrecto classifies a
 * Ds_Response code.
 */
package es.caldevel.util.pago;

import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.pago.RedsysPeticion;
import es.caldevel.datos.pago.RedsysRequest;
import es.caldevel.datos.pago.RedsysRespuesta;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Constantes;
import es.caldevel.util.Conversores;
import es.caldevel.util.Formatos;
import es.caldevel.util.LogTicketing;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Level;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.joda.time.DateTime;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sis.redsys.api.ApiMacSha256;
import sis.redsys.api.ApiWsMacSha256;

/**
 * Funciones de acceso a los servicios web de RedSys
 */
public class RedsysUtil extends PagoBase implements PagoInterface {
	private static final String LOG_CLASS_NAME = "RedsysUtil";
	/**
	 * Sits between the padded sale id and the sequence number in the card reference built by
	 * crearNuevoPago.
	 */
	public static final char SEPARADOR_IDVENTA_NSEQ = 'n';
	public static final String TRANSACTION_TYPE_PAGO = "0";

	/*
	 * (non-Javadoc)
	 * @see es.caldevel.util.pago.PagoInterface#crearNuevoPago(java.lang.Integer,
	 * java.lang.Integer, java.math.BigDecimal, es.caldevel.datos.FormaPagoEmpresa,
	 * java.lang.Integer)
	 */
	@Override
	public PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPago, Integer idUsuario) {
		// Same initial state as the PayPal record: INICIANDO_PAGO, no authorization, modificado
		// set.
		PagoVenta pv = new PagoVenta();
		pv.setFecha(DateTime.now());
		pv.setImporte(importe);
		pv.setIdEstadoPago(EstadoPago.INICIANDO_PAGO.getIdEstadoPago());

		pv.setIdEmpresaFormaPago(formaPago.getIdEmpresaFormaPago());
		pv.setIdFormaPago(formaPago.getIdFormaPago());
		pv.setNumComercio(formaPago.getNumComercio());
		pv.setTerminal(formaPago.getTerminal());

		// Cleared here and replaced below by the composed reference; the authorization stays null.
		pv.setRefPagoTarjeta(null);
		pv.setAutorizacion(null);

		pv.setIdUsuario(idUsuario);

		// Pads to nine digits: idVenta 1234 gives "0000000001234", whose last nine characters are
		// "000001234"; an id longer than nine digits loses its leading digits.
		String sIdVenta = "000000000" + idVenta.toString();
		sIdVenta = sIdVenta.substring(sIdVenta.length() - 9);
		// Reference is the padded id, the 'n' separator, then nSeq formatted by
		// Formatos.FORMATO_ENTERO_2, e.g. "000001234n" followed by that form of nSeq.
		pv.setRefPagoTarjeta(sIdVenta + SEPARADOR_IDVENTA_NSEQ
				+ Formatos.FORMATO_ENTERO_2.format(nSeq));

		pv.setIdVenta(idVenta);
		pv.setnSeq(nSeq);
		pv.setModificado(true);
		pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));
		return pv;
	}
	
	/**
	 * Devuelve un objeto ApiMacSha256 para el pago en RedSys
	 */
	public static ApiMacSha256 getObjApiMacSha256(RedsysPeticion datosEntrada, String urlOK, String urlKO) {
		// Every merchant field is copied one-to-one from the request bean, the return URLs come
		// from the caller, and the pay-methods parameter is the same fixed value for every
		// request.
		ApiMacSha256 objApiMacSha256 = new ApiMacSha256();

		objApiMacSha256.setParameter("DS_MERCHANT_AMOUNT", datosEntrada.getDsMerchantAmount());
		objApiMacSha256.setParameter("DS_MERCHANT_ORDER", datosEntrada.getDsMerchantOrder());
		objApiMacSha256.setParameter("DS_MERCHANT_MERCHANTCODE", datosEntrada.getDsMerchantMerchantcode());
		objApiMacSha256.setParameter("DS_MERCHANT_CURRENCY", datosEntrada.getDsMerchantCurrency());
		objApiMacSha256.setParameter("DS_MERCHANT_TRANSACTIONTYPE", datosEntrada.getDsMerchantTransactiontype());
		objApiMacSha256.setParameter("DS_MERCHANT_TERMINAL", datosEntrada.getDsMerchantTerminal());
		objApiMacSha256.setParameter("DS_MERCHANT_MERCHANTURL", datosEntrada.getDsMerchantMerchanturl());
		objApiMacSha256.setParameter("DS_MERCHANT_CONSUMERLANGUAGE", datosEntrada.getDsMerchantConsumerLanguage());
		objApiMacSha256.setParameter("DS_MERCHANT_URLOK", urlOK);
		objApiMacSha256.setParameter("DS_MERCHANT_URLKO", urlKO);
		objApiMacSha256.setParameter("Ds_Merchant_PayMethods", "C");
		
		return objApiMacSha256;
	}
	
	/**
	 * Devuelve la firma de los datos de respuesta obtenidos tras realizar la petición del pago
	 */
	private static String getFirmaSha256RespuestaApi(RedsysRespuesta respuesta, String password) {
		String firma = null;

		// The fields are joined in this exact order: amount, order, merchant code, currency,
		// response, transaction type, secure payment; a null field becomes the text "null" by Java
		// concatenation. Changing the order or the fields makes every genuine reply fail the
		// comparison in operacionRedsys.
		String cadenaFirma = respuesta.getDsMerchantAmount() + respuesta.getDsMerchantOrder()
				+ respuesta.getDsMerchantMerchantcode() + respuesta.getDsMerchantCurrency()
				+ respuesta.getRespuesta() + respuesta.getDsMerchantTransactiontype()
				+ respuesta.getPagoSeguro();

		try {
			// On failure this stays null after logging, and since a received non-null signature
			// never equals null, operacionRedsys then rejects the reply.
			firma = ApiWsMacSha256.createSignatureResponseHostToHost(password, cadenaFirma,
					respuesta.getDsMerchantOrder());
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "getFirmaSha256RespuestaApi",
					"Error in calculating the answer signature.",
					LogTicketing.ActivityLog.PAYMENT, respuesta.toString(), null, null, e, null);
		}
		return firma;
	}

	/**
	 * Comprueba si un pago en RedSys ha sido con éxito
	 * 
	 * @param respuesta Respuesta
	 * 
	 * @return true si el pago ha sido correto
	 */
	public static boolean esPagoCorrecto(String respuesta) {

		// Accepts only four-character codes made of "00" and two digits, "0000" to "0099": "0000"
		// and "0099" give true, while "0101", "000" and null give false.
		if (respuesta != null && respuesta.length() == 4) {
			if (respuesta.charAt(0) != '0' || respuesta.charAt(1) != '0'
					|| respuesta.charAt(2) < '0' || respuesta.charAt(2) > '9'
					|| respuesta.charAt(3) < '0' || respuesta.charAt(3) > '9') {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Hace una petición de pago a RedSys
	 * 
	 * @param datosEntrada Datos de la petición
	 * 
	 * @return Datos de la respuesta
	 */
	public static RedsysRespuesta operacionRedsys(RedsysPeticion datosEntrada) {
		
		RedsysRespuesta respuesta = null;

		// A null request returns null without any network call.
		if (datosEntrada != null) {
			RedsysRequest request = new RedsysRequest();

			// Only the data bean is serialized and signed here; the wrapper built below embeds the
			// same bean plus this signature. A signing failure returns null before anything is
			// sent.
			String xmlDatos = Conversores.convertBeanToXml(datosEntrada, false, false);

			String firmaRequest;
			try {
				firmaRequest = ApiWsMacSha256.createMerchantSignatureHostToHost(datosEntrada.getPassword(), xmlDatos);
			} catch (Exception e1) {
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "operacionRedsys", "Error to try request signature. ",
						LogTicketing.ActivityLog.PAYMENT, datosEntrada.toString(), null, null, e1, null);
				return null;
			}
			// Signature version is read from configuration on every call.
			String firmaVersion = ConfiguracionTicketing.getParametroConfig("redsys_version_firma");

			request.setDatosEntrada(datosEntrada);
			request.setSignature(firmaRequest);
			request.setSignatureVersion(firmaVersion);

			String xmlEntrada = Conversores.convertBeanToXml(request, false, true);

			HttpClient httpclient = new HttpClient();
			PostMethod post = new PostMethod(datosEntrada.getUrl());

			LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "operacionRedsys",
					"Request is sent to RedSys. Message:" + xmlEntrada,
					LogTicketing.ActivityLog.PAYMENT, datosEntrada.toString(), null, null, null, null);
			// The whole wrapper XML travels as the single form field "entrada".
			NameValuePair entrada = new NameValuePair("entrada", xmlEntrada);

			post.setRequestBody(new NameValuePair[] { entrada });
			// Stays 0 when the call throws, so the 200 check fails and null is returned; any other
			// HTTP status also yields null.
			int llamada = 0;
			try {
				llamada = httpclient.executeMethod(post);
			} catch (IOException e) {
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "operacionRedsys",
						"Failed to perform a redsys operation:", LogTicketing.ActivityLog.PAYMENT,
						datosEntrada.toString(), null, null, e, null);
			}
			if (llamada == 200) {
				try {
					String respuestaRedsys = post.getResponseBodyAsString();
					LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "operacionRedsys",
							"Response from RedSys is received. Message:" + respuestaRedsys,
							LogTicketing.ActivityLog.PAYMENT, datosEntrada.toString(), null, null, null, null);

					// Null when the reply cannot be parsed, and that null is what this method
					// returns.
					respuesta = trataRespuesta(respuestaRedsys);
					if (respuesta != null && respuesta.getFirma() != null) {
						// operacionCorrecta is true only when CODIGO is exactly "0"; the
						// operation's Ds_Response is judged separately by esPagoCorrecto.
						respuesta.setOperacionCorrecta(respuesta.getCodigo().equals("0"));
						respuesta.setPassword(datosEntrada.getPassword());
						String firmaRespuestaValida = getFirmaSha256RespuestaApi(respuesta,
								datosEntrada.getPassword());
						// A mismatch is logged with both values and discards the parsed reply, so
						// the caller receives null.
						if (!respuesta.getFirma().equals(firmaRespuestaValida)) {
							LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "operacionRedsys",
									"Invalid signature Firm:" + respuesta.getFirma()
											+ ", valida: firmaRespuestaValida: " + firmaRespuestaValida,
									LogTicketing.ActivityLog.PAYMENT, datosEntrada.toString(), null, null, null,
									null);
							return null;
						}
					}

				} catch (IOException e) {
					LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "operacionRedsys",
							"Error when interpreting a redsys operation:", LogTicketing.ActivityLog.PAYMENT,
							datosEntrada.toString(), null, null, e, null);
					return null;
				}
			}
		}
		return respuesta;
	}

	/**
	 * Procesa una respuesta recibida de Redsys
	 * 
	 * @param xmlEntrada Respuesta en formato XML
	 * 
	 * @return Respuesta procesada
	 */
	private static RedsysRespuesta trataRespuesta(String xmlEntrada) {
		// Cleaned before parsing because an XML declaration anywhere but at the start is not
		// well-formed and the read would fail.
		String xml = limpiaXML(xmlEntrada);

		RedsysRespuesta respuesta = new RedsysRespuesta();

		Document document = null;
		SAXReader saxReader = new SAXReader();
		InputSource is = new InputSource(new StringReader(xml));
		is.setEncoding("ISO-8859-1");

		try {
			// No se admiten DOCTYPE para evitar entidades externas
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			document = saxReader.read(is);
		} catch (DocumentException | SAXException e) {
			return null;
		}

		Element root = document.getRootElement();

		// A missing element becomes null through getValor instead of failing; without OPERACION
		// all operation fields, the signature included, stay null.
		respuesta.setDsVersion(getValor(root.element("Ds_Version")));
		respuesta.setCodigo(getValor(root.element("CODIGO")));

		Element operacion = root.element("OPERACION");

		if (operacion != null) {
			respuesta.setDsMerchantAmount(getValor(operacion.element("Ds_Amount")));
			respuesta.setDsMerchantCurrency(getValor(operacion.element("Ds_Currency")));
			respuesta.setDsMerchantOrder(getValor(operacion.element("Ds_Order")));
			respuesta.setFirma(getValor(operacion.element("Ds_Signature")));
			respuesta.setDsMerchantMerchantcode(getValor(operacion.element("Ds_MerchantCode")));
			respuesta.setDsMerchantTerminal(getValor(operacion.element("Ds_Terminal")));
			respuesta.setRespuesta(getValor(operacion.element("Ds_Response")));
			respuesta.setAutorizacion(getValor(operacion.element("Ds_AuthorisationCode")));
			respuesta.setDsMerchantTransactiontype(getValor(operacion.element("Ds_TransactionType")));
			respuesta.setPagoSeguro(getValor(operacion.element("Ds_SecurePayment")));
			respuesta.setDsMerchantLanguage(getValor(operacion.element("Ds_Language")));
			respuesta.setDsMerchantMerchantdata(getValor(operacion.element("Ds_MerchantData")));
		}

		return respuesta;
	}

	/**
	 * Quita el bloque RECIBIDO del XML de respuesta cuando éste contiene más de una cabecera XML
	 * 
	 * @param xml XML de respuesta
	 * 
	 * @return XML sin el bloque RECIBIDO
	 */
	private static String limpiaXML(String xml) {
		if (xml != null) {
			// The first declaration sits at index 0, so a last one beyond index 2 means a second
			// declaration exists; only then is the RECIBIDO block cut.
			int posicionUltimoXml = xml.lastIndexOf("<?xml");
			if (posicionUltimoXml > 2) {
				int posicionInicioRecibido = xml.indexOf("<RECIBIDO>");
				int posicionFinalRecibido = xml.indexOf("</RECIBIDO>");
				if (posicionInicioRecibido >= 0 && posicionFinalRecibido > posicionInicioRecibido) {
					// Adds the 11 characters of "</RECIBIDO>" so the closing tag goes too:
					// "a<RECIBIDO>b</RECIBIDO>c" becomes "ac".
					posicionFinalRecibido = posicionFinalRecibido + 11;
					return xml.substring(0, posicionInicioRecibido)
							+ xml.substring(posicionFinalRecibido);
				}
			}
		}
		// Returned unchanged when null, when it has one declaration, or when the RECIBIDO tags are
		// missing or out of order.
		return xml;
	}

	/**
	 * Obtiene el valor de un elemento de la respuesta
	 * 
	 * @param elemento Elemento del documento XML
	 * 
	 * @return Valor del elemento
	 */
	private static String getValor(Element elemento) {
		if (elemento != null) {
			// dom4j's string value joins the text of the element and all its descendants.
			return elemento.getStringValue();
		}
		return null;
	}

	/**
	 * No setup is needed; every request carries its own password and URL.
	 */
	@Override
	public void inicializa() throws Exception {
	}
}
