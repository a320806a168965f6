/*
 * Runs the payment helpers whose gateway host or client certificate is fixed in the code (Apple
 * Pay, PayPal and MercadoPago) against the simulated gateway that Pruebas.pasarela() returns. Each
 * test first registers the credentials it will send with cuenta. It then drives a decline,
 * switches on approval with apruebaPagos(true) and drives an approval. It reads the last request
 * body of a path with ultimaPeticion to check what the helper sent. Approval is switched back off
 * in finally, even when an assertion fails, so the gateway is left declining for the tests that
 * follow.
 */
package es.caldevel.util.pago;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.Comprador;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;
import es.caldevel.util.ConfiguracionTicketing;

import com.paypal.api.payments.Payment;
import com.paypal.api.payments.Sale;
import com.paypal.base.rest.PayPalRESTException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;

import org.codehaus.jettison.json.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

import pasarela.PasarelaSimulada;

/**
 * Apple Pay, PayPal and MercadoPago, whose hosts (or client certificate) the code fixes.
 */
class PasarelasFijasTest {

	@Test
	void sesionDeApplePayConElCertificadoDelComercio() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		// the merchant certificate, where the code looks for it, with the password of the setting
		Pruebas.sql("INSERT INTO configuracion (propiedad, valor) VALUES ('applepay_keystore_password', ?)", "clave-comercio");
		// The keystore password is stored as a configuration row and the configuration is reloaded
		// so that ApplePayUtil can read it. The file goes under the base directory, in
		// entornos/<environment id>, which is where createSession is expected to look for the file
		// named in clave1.
		ConfiguracionTicketing config = Pruebas.recargaConfiguracion();
		Path certificado = Path.of(config.getDirectorioBase(), "entornos", config.getEntorno().getIdEntorno(), "comercio.p12");
		Files.createDirectories(certificado.getParent());
		// The merchant keystore is built from the key and certificate chain of the "pasarela"
		// entry of the JVM trust store file (password "pasarela"). They are stored again under the
		// alias "comercio", protected with the password set in the configuration.
		KeyStore origen = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			origen.load(in, "pasarela".toCharArray());
		}
		KeyStore comercio = KeyStore.getInstance("PKCS12");
		comercio.load(null, null);
		Key clave = origen.getKey("pasarela", "pasarela".toCharArray());
		comercio.setKeyEntry("comercio", clave, "clave-comercio".toCharArray(), origen.getCertificateChain("pasarela"));
		try (OutputStream out = new FileOutputStream(certificado.toFile())) {
			comercio.store(out, "clave-comercio".toCharArray());
		}
		FormaPagoEmpresa fpe = new FormaPagoEmpresa();
		fpe.setClave1("comercio.p12");
		fpe.setClave3("merchant.es.caldevel");
		try {
			// The session echoes the merchant identifier from clave3, and the domain of the origin
			// URL without its scheme. When the keystore file named in clave1 does not exist,
			// createSession returns null instead of throwing.
			String sesion = ApplePayUtil.createSession(pasarela.urlHttps() + "/applepay/session", "https://tienda.localhost", fpe);
			org.json.simple.JSONObject json = (org.json.simple.JSONObject) new JSONParser().parse(sesion);
			assertEquals("merchant.es.caldevel", json.get("merchantIdentifier"));
			assertEquals("tienda.localhost", json.get("domainName"));
			assertNotNull(json.get("merchantSessionIdentifier"));
			fpe.setClave1("no-existe.p12");
			assertNull(ApplePayUtil.createSession(pasarela.urlHttps() + "/applepay/session", "https://tienda.localhost", fpe));
		} finally {
			// Both the certificate file and the configuration row are removed even on failure, so
			// later tests don't find them.
			Files.delete(certificado);
			Pruebas.sql("DELETE FROM configuracion WHERE propiedad = 'applepay_keystore_password'");
		}
	}

	@Test
	void pagoConfirmacionYDevolucionEnPayPal() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		// For PayPal the client id goes in numComercio and the secret in clave1. The same pair
		// registered here is what the server's token endpoint accepts.
		pasarela.cuenta("cliente-paypal", "secreto-paypal");
		FormaPagoEmpresa fpe = new FormaPagoEmpresa();
		fpe.setIdEmpresaFormaPago(11);
		fpe.setNumComercio("cliente-paypal");
		fpe.setClave1("secreto-paypal");

		// The amount 25.5 must be sent as the string "25.50", with two decimals. The return URL
		// must be built on the given base, ending in paypalPagoOk?localizador. Whitespace is
		// stripped before matching, so the JSON layout of the request does not matter.
		Payment pago = PaypalUtil.crearPagoPaypal("LOC1", 1234, 1, new BigDecimal("25.5"), PaypalUtil.PAYPAL, "Entradas", fpe,
				"https://localhost/web/");
		assertEquals("created", pago.getState());
		String aprobacion = PaypalUtil.getApprovalURL(pago);
		assertTrue(aprobacion.startsWith("https://api.sandbox.paypal.com/checkoutnow?token=EC-"), aprobacion);
		assertTrue(pasarela.ultimaPeticion("/v1/").replaceAll("\\s", "").contains("\"total\":\"25.50\""));
		assertTrue(pasarela.ultimaPeticion("/v1/").contains("web/paypalPagoOk?localizador"));
		// With PAYPAL_CREDIT_CARD the payer method becomes credit_card and the request carries no
		// redirect_urls.
		Payment tarjeta = PaypalUtil.crearPagoPaypal("LOC1", 1234, 1, BigDecimal.ONE, PaypalUtil.PAYPAL_CREDIT_CARD, "x", fpe, "/");
		assertEquals("credit_card", tarjeta.getPayer().getPaymentMethod());
		assertFalse(pasarela.ultimaPeticion("/v1/").contains("redirect_urls"));

		pasarela.apruebaPagos(false);
		// While the gateway declines, confirming the payment throws PayPalRESTException.
		// devolverPago does not throw; it returns null, so its callers have to check for null.
		assertThrows(PayPalRESTException.class, () -> PaypalUtil.confirmarPagoPaypal(pago.getId(), "PAGADOR1", fpe));
		assertNull(PaypalUtil.devolverPago(fpe, new BigDecimal("-25.50"), "SALE-1"));
		pasarela.apruebaPagos(true);
		try {
			Payment confirmado = PaypalUtil.confirmarPagoPaypal(pago.getId(), "PAGADOR1", fpe);
			assertEquals("approved", confirmado.getState());
			// The sale to refund is read from the first related resource of the first transaction
			// of the executed payment. The refund of -25.50 must reach PayPal as the positive
			// total "25.50".
			String venta = confirmado.getTransactions().get(0).getRelatedResources().get(0).getSale().getId();
			Sale devuelta = PaypalUtil.devolverPago(fpe, new BigDecimal("-25.50"), venta);
			assertNotNull(devuelta);
			assertTrue(pasarela.ultimaPeticion("/v1/").replaceAll("\\s", "").contains("\"total\":\"25.50\""));
		} finally {
			pasarela.apruebaPagos(false);
		}
	}

	@Test
	void tokenDePayPal() throws Exception {
		Pruebas.pasarela().cuenta("cliente-token", "secreto-token");
		FormaPagoEmpresa fpe = new FormaPagoEmpresa();
		fpe.setNumComercio("cliente-token");
		fpe.setClave1("secreto-token");
		// generaAccessToken returns the token with its "Bearer " prefix. When the secret is
		// refused it returns null, not an exception.
		assertTrue(PaypalUtil.generaAccessToken(fpe).startsWith("Bearer "));
		fpe.setClave1("otro");
		assertNull(PaypalUtil.generaAccessToken(fpe));
	}

	@Test
	void pagoYDevolucionEnMercadoPago() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		// The server matches MercadoPago calls by access token only, so the id "mercadopago" is
		// just a map key. The helper takes the token from clave2.
		pasarela.cuenta("mercadopago", "APP_USR-token");
		FormaPagoEmpresa fpe = new FormaPagoEmpresa();
		fpe.setClave2("APP_USR-token");
		Comprador comprador = new Comprador();
		comprador.setEmail("ana@localhost");
		PagoVenta pago = new PagoVenta();
		pago.setIdVenta(1234);
		pago.setImporte(new BigDecimal("100.00"));
		pago.setRefPagoTarjeta2("card-token");
		pago.setTipoTarjeta("visa");
		pago.setNumCuotas(3);
		Venta venta = new Venta();
		venta.setLocalizador("LOC1");

		pasarela.apruebaPagos(false);
		// A declined card still gives HTTP 201. realizarPago returns {status, response}, and the
		// rejection shows only in response.status.
		JSONObject rechazado = MercadoPagoUtil.realizarPago(venta, pago, comprador, fpe);
		assertEquals(201, rechazado.getInt("status"));
		assertEquals("rejected", rechazado.getJSONObject("response").getString("status"));
		// A refused refund makes devolverPago return null. On success it returns the refund id,
		// which is all digits.
		assertNull(MercadoPagoUtil.devolverPago(fpe, new BigDecimal("-100.00"), "1"));
		pasarela.apruebaPagos(true);
		try {
			JSONObject pagado = MercadoPagoUtil.realizarPago(venta, pago, comprador, fpe);
			assertEquals("approved", pagado.getJSONObject("response").getString("status"));
			assertEquals(3, pagado.getJSONObject("response").getInt("installments"));
			String id = pagado.getJSONObject("response").getString("id");
			// The refund of -100.00 is sent with the amount 100.00, its sign dropped.
			assertTrue(MercadoPagoUtil.devolverPago(fpe, new BigDecimal("-100.00"), id).matches("\\d+"));
			assertTrue(pasarela.ultimaPeticion("/v1/").contains("\"amount\": 100.00"));
		} finally {
			pasarela.apruebaPagos(false);
		}
	}
}
