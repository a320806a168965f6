/*
 * Tests AdyenUtil against the simulated gateway: the signing of request fields, card payments with
 * and without a 3-D Secure step, wallet-token authorisation, refunds, cancellations and adding a
 * payment to a sale. The helpers build a fixed payment method, sale and payment, so references and
 * amounts are predictable. hmac computes each expected signature independently, so the tests pin
 * the exact signed string. Approval is a global switch on PasarelaSimulada, and each test puts it
 * back to refusing in finally.
 */
package es.caldevel.util.pago;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.Comprador;
import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.DateTime;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

import pasarela.PasarelaSimulada;

class AdyenUtilTest {

	/**
	 * A hex-encoded key, used both as the payment method's clave1 and to compute the expected
	 * signatures.
	 */
	private static final String CLAVE_HMAC = "4468D9782DEF54FCD706C9100C71EC43932B1EBC2ACF6BA0560C05AAA7550C48";

	private static String hmac(String texto) throws Exception {
		// Each pair of hex digits becomes one byte, so a 64-character key gives 32 bytes.
		byte[] clave = new byte[CLAVE_HMAC.length() / 2];
		for (int i = 0; i < clave.length; i++) {
			clave[i] = (byte) Integer.parseInt(CLAVE_HMAC.substring(2 * i, 2 * i + 2), 16);
		}
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(clave, "HmacSHA256"));
		// Returns the Base64 text of the HMAC-SHA256 of the UTF-8 bytes.
		return Base64.getEncoder().encodeToString(mac.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
	}

	private static FormaPagoEmpresa formaPago() {
		FormaPagoEmpresa fpe = new FormaPagoEmpresa();
		fpe.setIdEmpresa(7);
		fpe.setIdEmpresaFormaPago(3);
		fpe.setIdFormaPago(9);
		fpe.setNumComercio("CaldevelES");
		fpe.setClave1(CLAVE_HMAC);
		fpe.setClave2("skin1");
		// An empty terminal keeps brandCode out of the signed fields. firmas sets it to see the
		// field added.
		fpe.setTerminal("");
		fpe.setUsuario("ws@Company.Caldevel");
		fpe.setPassword("clave-ws");
		return fpe;
	}

	private static Venta venta(PagoVenta pago) {
		Comprador comprador = new Comprador();
		comprador.setIdComprador(4);
		comprador.setEmail("ana@localhost");
		comprador.setNombre("Ana");
		comprador.setApellidos("Peña");
		comprador.setDireccion("Calle 1");
		comprador.setCp("28001");
		comprador.setPoblacion("Madrid");
		comprador.setPais("es");
		Venta venta = new Venta();
		venta.setIdVenta(1234);
		venta.setLocalizador("LOC1234");
		venta.setDireccionIp("127.0.0.1");
		venta.setComprador(comprador);
		venta.setDetalle(new DetalleVenta[] {new DetalleVenta()});
		venta.setPago(new PagoVenta[] {pago});
		return venta;
	}

	private static PagoVenta pago() {
		// Sale 1234 and sequence 1 give the reference 000001234n01: the sale id is padded to nine
		// digits, followed by "n" and a two-digit sequence. The fixed date makes shipBeforeDate
		// predictable.
		PagoVenta pago = new AdyenUtil().crearNuevoPago(1234, 1, new BigDecimal("12.50"), formaPago(), 5);
		pago.setFecha(new DateTime(2026, 3, 7, 17, 5));
		return pago;
	}

	@Test
	void firmas() throws Exception {
		String firma = AdyenUtil.getSignature(pago(), formaPago(), "ES", "es_ES", new Comprador(), "2026-03-07T18:00:00Z", null);
		// The signed text is the field names sorted and joined by ":", then their values in the
		// same order. Colons inside values are escaped with a backslash. 12.50 EUR is sent as 1250
		// minor units, and shipBeforeDate is the payment's day.
		assertEquals(hmac("countryCode:currencyCode:merchantAccount:merchantReference:paymentAmount:sessionValidity:shipBeforeDate"
				+ ":shopperLocale:skinCode:ES:EUR:CaldevelES:000001234n01:1250:2026-03-07T18\\:00\\:00Z:2026-03-07:es_ES:skin1"), firma);
		FormaPagoEmpresa conTerminal = formaPago();
		conTerminal.setTerminal("visa");
		Comprador comprador = new Comprador();
		comprador.setPhoneCountryCode("34");
		comprador.setTelefono("600111222");
		// A set terminal adds brandCode. A buyer adds shopper fields, which stay empty when the
		// buyer lacks them. The telephone field joins the country code and the number, 34 and
		// 600111222 becoming 34600111222.
		assertEquals(hmac("brandCode:countryCode:currencyCode:merchantAccount:merchantReference:paymentAmount:sessionValidity"
				+ ":shipBeforeDate:shopper.firstName:shopper.lastName:shopper.telephoneNumber:shopperEmail:shopperLocale:skinCode"
				+ ":visa:ES:EUR:CaldevelES:000001234n01:1250:2026-03-07T18\\:00\\:00Z:2026-03-07:::34600111222::es_ES:skin1"),
				AdyenUtil.getSignature(pago(), conTerminal, "ES", "es_ES", comprador, "2026-03-07T18:00:00Z", null));

		Map<String, String> pares = new HashMap<>();
		pares.put("b", "2");
		pares.put("a", "x:y");
		pares.put("c", null);
		// Null values are dropped, so c is absent. The keys are sorted a, b, and "x:y" is escaped.
		assertEquals(hmac("a:b:x\\:y:2"), AdyenUtil.getSignature(pares, CLAVE_HMAC));
		assertTrue(AdyenUtil.esMonedaSinCentimos("JPY"));
		// The no-cents currency check is case-sensitive.
		assertFalse(AdyenUtil.esMonedaSinCentimos("jpy"));
	}

	@Test
	void pagosDevolucionesYCancelaciones() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		pasarela.cuenta("ws@Company.Caldevel", "clave-ws");
		pasarela.apruebaPagos(false);
		PagoVenta rechazado = pago();
		AdyenUtil.create3dSecurePayment(venta(rechazado), rechazado, formaPago(), null, null, "tok", "s1", null);
		assertEquals(EstadoPago.PAGO_KO.getIdEstadoPago(), rechazado.getIdEstadoPago());
		assertEquals("Refused", rechazado.getExtra("refusalReason"));
		// Wrong web-service credentials are not an exception: the gateway's unauthorized text is
		// stored in respuesta.
		FormaPagoEmpresa otraClave = formaPago();
		otraClave.setPassword("otra");
		PagoVenta sinCredenciales = pago();
		AdyenUtil.create3dSecurePayment(venta(sinCredenciales), sinCredenciales, otraClave, null, null, "tok", "s1", null);
		assertEquals("security 000 HTTP Status Response - Unauthorized", sinCredenciales.getRespuesta());

		pasarela.apruebaPagos(true);
		try {
			PagoVenta pago = pago();
			AdyenUtil.create3dSecurePayment(venta(pago), pago, formaPago(), null, "600000000", "tok", "s1", 3);
			assertEquals(EstadoPago.PAGO_OK.getIdEstadoPago(), pago.getIdEstadoPago());
			assertTrue(pago.getAutorizacion().matches("\\d{6}"));
			String psp = pago.getRefPagoTarjeta2();
			// The amount goes to the gateway as the minor-unit string 1250. psp keeps the gateway
			// reference for the refund check later.
			assertTrue(pasarela.ultimaPeticion("/adyen/").contains("\"value\":\"1250\""));
			PagoVenta sinComprador = pago();
			Venta ventaSinComprador = venta(sinComprador);
			ventaSinComprador.setComprador(null);
			AdyenUtil.create3dSecurePayment(ventaSinComprador, sinComprador, formaPago(), null, null, "tok", null, null);
			assertEquals(EstadoPago.PAGO_OK.getIdEstadoPago(), sinComprador.getIdEstadoPago());

			// Passing browser data leads to the 3-D Secure redirect instead of an immediate
			// result. The payment stays INICIANDO_PAGO, the issuer URL and MD are stored, and MD
			// becomes refPagoTarjeta.
			PagoVenta seguro = pago();
			JSONObject navegador = new JSONObject();
			navegador.put("userAgent", "Mozilla");
			AdyenUtil.create3dSecurePayment(venta(seguro), seguro, formaPago(), navegador, null, "tok", "s1", null);
			assertEquals(EstadoPago.INICIANDO_PAGO.getIdEstadoPago(), seguro.getIdEstadoPago());
			assertTrue(seguro.getExtra("IssuerUrl").endsWith("/adyen/3ds"));
			assertEquals(seguro.getExtra("MD"), seguro.getRefPagoTarjeta());
			assertEquals("000001234n01", seguro.getRefPagoTarjeta2());
			AdyenUtil.authorise3dSecurePayment(venta(seguro), seguro, formaPago(), navegador, seguro.getExtra("MD"), "paRes");
			assertEquals(EstadoPago.PAGO_OK.getIdEstadoPago(), seguro.getIdEstadoPago());
			// An MD that does not match the stored one makes the authorisation fail and turns the
			// payment to PAGO_KO.
			AdyenUtil.authorise3dSecurePayment(venta(seguro), seguro, formaPago(), navegador, "otro-md", "paRes");
			assertEquals(EstadoPago.PAGO_KO.getIdEstadoPago(), seguro.getIdEstadoPago());

			PagoVenta apple = pago();
			// The payment updated is the same object held in the sale's array, so apple sees the
			// result too.
			Venta ventaApple = AdyenUtil.authoriseApple(venta(apple), formaPago(), "token-apple");
			assertEquals(EstadoPago.PAGO_OK.getIdEstadoPago(), ventaApple.getPago()[0].getIdEstadoPago());
			assertTrue(apple.getExtra("json").contains("Authorised"));

			// With lastNseq at 2 the refund reference ends in n02, and the original gateway
			// reference is kept in originalReference.
			pago.addExtra("lastNseq", "2");
			AdyenUtil.devolverPago(pago, formaPago(), new BigDecimal("-12.50"));
			assertEquals(EstadoPago.ANULACION_OK.getIdEstadoPago(), pago.getIdEstadoPago());
			assertEquals("[refund-received]", pago.getRespuesta());
			assertEquals("000001234n02", pago.getRefPagoTarjeta());
			assertEquals(psp, pago.getExtra("originalReference"));
			AdyenUtil.cancelarPago(pago, formaPago());
			assertEquals("[cancel-received]", pago.getRespuesta());
			// Switching to refusing makes the cancellation fail, which marks the payment
			// ANULACION_KO.
			pasarela.apruebaPagos(false);
			AdyenUtil.cancelarPago(pago, formaPago());
			assertEquals(EstadoPago.ANULACION_KO.getIdEstadoPago(), pago.getIdEstadoPago());
		} finally {
			pasarela.apruebaPagos(false);
		}
	}

	@Test
	void nuevoPagoEnLaVenta() {
		PagoVenta primero = pago();
		// With the existing payment at sequence 3, the new one is referenced n04. Its user id is
		// the negated company id 7, and it has no nSeq.
		primero.setnSeq(3);
		Venta venta = venta(primero);
		assertSame(venta, AdyenUtil.iniciaNuevoPago(venta, formaPago(), new BigDecimal("5")));
		PagoVenta nuevo = venta.getPago()[1];
		assertEquals("000001234n04", nuevo.getRefPagoTarjeta());
		assertEquals(-7, nuevo.getIdUsuario());
		assertNull(nuevo.getnSeq());
		// A null payment method, or a sale without payments, makes iniciaNuevoPago return null.
		assertNull(AdyenUtil.iniciaNuevoPago(venta, null, BigDecimal.ONE));
		assertNull(AdyenUtil.iniciaNuevoPago(new Venta(), formaPago(), BigDecimal.ONE));
	}
}
