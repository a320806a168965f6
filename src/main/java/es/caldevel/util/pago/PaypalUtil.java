/*
 * Sends the PayPal REST calls for a sale: crearPagoPaypal creates a "sale" payment, getApprovalURL
 * pulls from it the address where the buyer approves it, confirmarPagoPaypal executes a created
 * payment for a payer id, and devolverPago refunds a completed sale. Each call builds its own
 * APIContext from the FormaPagoEmpresa's merchant number and first key, in the mode from
 * getPaypalMode, so nothing is cached between calls. Amounts go through the shared
 * FORMATO_MONEDA_PAYPAL, which must be locked while formatting. crearNuevoPago only builds the
 * initial local PagoVenta record and contacts no service.
 */
package es.caldevel.util.pago;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.paypal.api.payments.Amount;
import com.paypal.api.payments.Details;
import com.paypal.api.payments.Links;
import com.paypal.api.payments.Payer;
import com.paypal.api.payments.Payment;
import com.paypal.api.payments.PaymentExecution;
import com.paypal.api.payments.RedirectUrls;
import com.paypal.api.payments.RefundRequest;
import com.paypal.api.payments.Sale;
import com.paypal.api.payments.Transaction;
import com.paypal.base.rest.APIContext;
import com.paypal.base.rest.OAuthTokenCredential;
import com.paypal.base.rest.PayPalRESTException;

import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Constantes;
import es.caldevel.util.LogTicketing;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.joda.time.DateTime;

/**
 * Funciones de acceso a los servicios web de PayPal
 */
public final class PaypalUtil extends PagoBase implements PagoInterface {
	@SuppressWarnings("unused")
	private static final String LOG_CLASS_NAME = "PaypalUtil";
	/**
	 * Compared case-insensitively with modoPago in crearPagoPaypal to decide whether redirect URLs
	 * are added; any other value, such as PAYPAL_CREDIT_CARD, gets none.
	 */
	public static String PAYPAL = "paypal";
	public static String PAYPAL_CREDIT_CARD = "credit_card";
	private static String PAYMENT_INTENT_SALE = "sale";
	/**
	 * Shared by all threads, and NumberFormat instances are not thread-safe, so every format call
	 * outside the static initializer holds a lock on this object; any new use must do the same.
	 */
	public static NumberFormat FORMATO_MONEDA_PAYPAL = NumberFormat
			.getInstance(Locale.US);
	/**
	 * Holds "0.00" once the static block has run; used for the shipping and tax fields.
	 */
	private static String IMPORTE_CERO_PAYPAL = null;

	
	static {
		// Exactly two decimals, at least one integer digit, no grouping, US dot separator: 1234.5
		// becomes "1234.50" and 0.5 becomes "0.50".
		FORMATO_MONEDA_PAYPAL.setMaximumFractionDigits(2);
		FORMATO_MONEDA_PAYPAL.setMinimumFractionDigits(2);
		FORMATO_MONEDA_PAYPAL.setMinimumIntegerDigits(1);
		FORMATO_MONEDA_PAYPAL.setGroupingUsed(false);
		// Must run after the settings above; with the default settings zero would format as "0".
		IMPORTE_CERO_PAYPAL = FORMATO_MONEDA_PAYPAL.format(0);
	}

	
	/**
	 * Crea una autorización de pago en PayPal
	 * 
	 * @param localizador Localizador de la compra
	 * @param idVenta Id único de la venta
	 * @param nSeq Número de sequencia del pago
	 * @param importe Importe de la compra
	 * @param modoPago Modo de pago (paypal o tarjeta de crédito)
	 * @param descripcion Descripción del pago
	 * @param formaPagoPaypal Forma de pago de PayPal
	 * @param urlBase Url base
	 * 
	 * @return Autorización creada
	 * 
	 * @throws PayPalRESTException
	 */
	public static Payment crearPagoPaypal(String localizador, Integer idVenta,
			Integer nSeq, BigDecimal importe, String modoPago,
			String descripcion, FormaPagoEmpresa formaPagoPaypal, String urlBase)
			throws PayPalRESTException {
		ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();

		Payment payment = new Payment();
		String importeTotal;
		// Any amount with more than two decimals is rounded to two by the formatter, and total and
		// subtotal share this one string.
		synchronized (FORMATO_MONEDA_PAYPAL) {
			importeTotal = FORMATO_MONEDA_PAYPAL.format(importe);
		}

		// Importe
		Details amountDetails = new Details();
		// Subtotal equals the total with shipping and tax at zero, so the breakdown always adds up
		// to the total whatever the amount.
		amountDetails.setShipping(IMPORTE_CERO_PAYPAL);
		amountDetails.setSubtotal(importeTotal);
		amountDetails.setTax(IMPORTE_CERO_PAYPAL);

		Amount amount = new Amount();
		amount.setCurrency(config.getCurrencyCode());
		amount.setTotal(importeTotal);
		amount.setDetails(amountDetails);

		Transaction transaction = new Transaction();
		transaction.setAmount(amount);
		transaction.setDescription(descripcion);

		List<Transaction> transactions = new ArrayList<Transaction>();
		transactions.add(transaction);

		Payer payer = new Payer();
		payer.setPaymentMethod(modoPago);

		payment.setIntent(PAYMENT_INTENT_SALE);
		if (PAYPAL.equalsIgnoreCase(modoPago)) {
			RedirectUrls redirectUrls = new RedirectUrls();
			// For localizador "ABC", nSeq 2 and idEmpresaFormaPago 7 this gives
			// "?localizador=ABC&nSeq=2&idEmpresaFormaPago=7"; nSeq and the payment method's id
			// must be non-null on this path.
			String parametros = new StringBuilder("?localizador=")
					.append(localizador).append("&nSeq=").append(nSeq.toString())
					.append("&idEmpresaFormaPago=").append(formaPagoPaypal.getIdEmpresaFormaPago().toString())
					.toString();
			// urlBase is joined with no separator, so it must already end where a path segment can
			// follow, e.g. with a slash; both URLs carry the same parameters.
			redirectUrls.setReturnUrl(urlBase + "paypalPagoOk" + parametros);
			redirectUrls.setCancelUrl(urlBase + "paypalPagoError" + parametros);
			payment.setRedirectUrls(redirectUrls);
		}
		payment.setPayer(payer);
		payment.setTransactions(transactions);

		// The merchant number serves as client id and the first key as secret; a fresh context is
		// built per call.
		String clientID = formaPagoPaypal.getNumComercio();
		String clientSecret = formaPagoPaypal.getClave1();
		APIContext apiContext = new APIContext(clientID, clientSecret,
				getPaypalMode());

		// Returns the payment as created remotely, whose links hold the approval address read by
		// getApprovalURL; failures reach the caller as PayPalRESTException.
		return payment.create(apiContext);
	}

	/**
	 * Confirma un pago con PayPal realizado por el usuario
	 * 
	 * @param paymentId Identificador del pago
	 * @param payerId Identificador del usuario
	 * @param formaPagoPaypal Forma de pago de PayPal
	 * 
	 * @return Pago
	 * 
	 * @throws PayPalRESTException
	 */
	public static Payment confirmarPagoPaypal(String paymentId, String payerId,
			FormaPagoEmpresa formaPagoPaypal) throws PayPalRESTException {
		// Only the id is needed locally; the execution binds it to the payer id.
		Payment payment = new Payment();
		payment.setId(paymentId);

		PaymentExecution paymentExecute = new PaymentExecution();
		paymentExecute.setPayerId(payerId);

		String clientID = formaPagoPaypal.getNumComercio();
		String clientSecret = formaPagoPaypal.getClave1();
		APIContext apiContext = new APIContext(clientID, clientSecret,
				getPaypalMode());

		// Unlike devolverPago, failures are not caught here and reach the caller.
		payment = payment.execute(apiContext, paymentExecute);
		return payment;
	}

	/**
	 * Solicita una devolución del pago usando PayPal
	 * 
	 * @param formaPagoPaypal Forma de pago de PayPal
	 * @param importe Importe del pago
	 * @param idSale Id de la autorización del pago
	 * 
	 * @return Pago
	 */
	public static Sale devolverPago(FormaPagoEmpresa formaPagoPaypal,
			BigDecimal importe, String idSale) {
		ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();

		String clientID = formaPagoPaypal.getNumComercio();
		String clientSecret = formaPagoPaypal.getClave1();
		APIContext apiContext = new APIContext(clientID, clientSecret,
				getPaypalMode());

		String importeTotal;
		synchronized (FORMATO_MONEDA_PAYPAL) {
			// The sign is dropped and the value passes through double: -12.5 gives "12.50".
			importeTotal = FORMATO_MONEDA_PAYPAL.format(Math.abs(importe
					.doubleValue()));
		}

		Sale sale = new Sale();
		sale.setId(idSale);

		RefundRequest refund = new RefundRequest();
		Amount amount = new Amount();
		amount.setCurrency(config.getCurrencyCode());
		amount.setTotal(importeTotal);
		refund.setAmount(amount);

		try {
			// The returned refund object is not kept; any exception is logged with the sale id and
			// turned into null below.
			sale.refund(apiContext, refund);
		} catch (PayPalRESTException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "devolverPago",
					"PayPalRESTException Error returning the payment: "
							+ idSale + " con importe " + importe,
					LogTicketing.ActivityLog.PAYMENT, null, null, null, e, Maps
							.newHashMap(ImmutableMap.of("_sale_id", idSale)));
			return null;
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "devolverPago",
					"Exception Error when returning the payment: " + idSale
							+ " con importe " + importe, LogTicketing.ActivityLog.PAYMENT,
					null, null, null, e, Maps.newHashMap(ImmutableMap.of(
							"_sale_id", idSale)));
			return null;
		}

		// Non-null only when the refund call completed without an exception; the object holds just
		// the sale id.
		return sale;
	}

	/**
	 * Genera un AccessToken de PayPal
	 * 
	 * @param formaPagoPaypal Forma de pago de PayPal
	 * 
	 * @return AccessToken generado, o null si falla
	 */
	@SuppressWarnings("unused")
	public static String generaAccessToken(FormaPagoEmpresa formaPagoPaypal) {
		String clientID = formaPagoPaypal.getNumComercio();
		String clientSecret = formaPagoPaypal.getClave1();

		try {
			// Only PayPalRESTException is caught, logged and mapped to the null below; other
			// exceptions propagate.
			OAuthTokenCredential oAuthToken = new OAuthTokenCredential(
					clientID, clientSecret);
			LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "generaAccessToken",
					"Generate the token: clientID" + clientID,
					LogTicketing.ActivityLog.PAYMENT, null, null, null, null, null);
			return oAuthToken.getAccessToken();
		} catch (PayPalRESTException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "generaAccessToken",
					"Failed to generate the Paypal access token:" + clientID,
					LogTicketing.ActivityLog.PAYMENT, null,
					null, null, e, null);
		}
		return null;
	}
	
	/**
	 * Obtiene la URL para realizar el pago en PayPal
	 * 
	 * @param payment Pago efectuado por el usuario
	 * 
	 * @return URL del pago
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public static String getApprovalURL(Payment payment)
			throws UnsupportedEncodingException {
		// Stays null when no link has rel "approval_url", and that null is returned.
		String redirectUrl = null;
		List<Links> links = payment.getLinks();
		for (Links l : links) {
			if (l.getRel().equalsIgnoreCase("approval_url")) {
				// The first matching link wins; its href is decoded from URL encoding as UTF-8
				// before it is returned.
				redirectUrl = URLDecoder.decode(l.getHref(), "UTF-8");
				break;
			}
		}
		return redirectUrl;
	}

	/*
	 * (non-Javadoc)
	 * @see es.caldevel.util.pago.PagoInterface#crearNuevoPago(java.lang.Integer,
	 * java.lang.Integer, java.math.BigDecimal, es.caldevel.datos.FormaPagoEmpresa,
	 * java.lang.Integer)
	 */
	@Override
	public PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq,
			BigDecimal importe, FormaPagoEmpresa formaPagoPaypal,
			Integer idUsuario) {
		// Starts in INICIANDO_PAGO with card reference and authorization left null and modificado
		// set.
		PagoVenta pv = new PagoVenta();
		pv.setFecha(DateTime.now());
		pv.setImporte(importe);
		pv.setIdEstadoPago(EstadoPago.INICIANDO_PAGO.getIdEstadoPago());

		pv.setIdEmpresaFormaPago(formaPagoPaypal.getIdEmpresaFormaPago());
		pv.setIdFormaPago(formaPagoPaypal.getIdFormaPago());
		pv.setNumComercio(formaPagoPaypal.getNumComercio());
		pv.setTerminal(formaPagoPaypal.getTerminal());

		pv.setRefPagoTarjeta(null);
		pv.setAutorizacion(null);

		pv.setIdUsuario(idUsuario);
		pv.setIdVenta(idVenta);
		pv.setnSeq(nSeq);
		pv.setModificado(true);
		// Printed from the same fecha set above, so both date fields always agree.
		pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));
		return pv;
	}

	/**
	 * Devuelve el modo en el que se ejecuta PayPal: 
	 *   live: el real
	 *   sandbox: el de pruebas
	 * 
	 * @return Modo en el que se ejecuta PayPal
	 */
	private static String getPaypalMode() {
		// Read on every call; when the parameter is absent "live" is used, so sandbox must be set
		// explicitly.
		String paypalMode = ConfiguracionTicketing.getParametroConfig("paypal_mode");
		if (paypalMode == null) {
			paypalMode = "live";
		}
		return paypalMode;
	}

	/**
	 * No setup is needed, since every call builds its own context.
	 */
	@Override
	public void inicializa() throws Exception {

	}

}
