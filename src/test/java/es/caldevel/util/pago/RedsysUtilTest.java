/*
 * Tests how RedsysUtil fills the merchant parameters of the redirect form and tells a correct
 * response code. It also tests how VentaUtil.anulaPagoRedsys sends a signed refund to the
 * simulated Redsys host-to-host service and reports the outcome as a boolean.
 */
package es.caldevel.util.pago;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.pago.RedsysPeticion;
import es.caldevel.util.VentaUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pasarela.PasarelaSimulada;
import sis.redsys.api.ApiMacSha256;

class RedsysUtilTest {

	/**
	 * A 24-character text encoded in Base64. It decodes to 24 bytes, a full 3DES key, which the
	 * signature step uses to encrypt the order number.
	 */
	private static final String CLAVE = Base64.getEncoder().encodeToString("clave-de-comercio-24-byt".getBytes());

	@Test
	@SuppressWarnings("unchecked")
	void parametrosDelFormularioDePago() throws Exception {
		RedsysPeticion peticion = new RedsysPeticion();
		peticion.setDsMerchantAmount("2550");
		peticion.setDsMerchantOrder("000001234n01");
		peticion.setDsMerchantMerchantcode("999008881");
		peticion.setDsMerchantCurrency("978");
		peticion.setDsMerchantTransactiontype(RedsysUtil.TRANSACTION_TYPE_PAGO);
		peticion.setDsMerchantTerminal("1");
		peticion.setDsMerchantMerchanturl("https://localhost/notificacion");
		peticion.setDsMerchantConsumerLanguage("001");
		ApiMacSha256 api = RedsysUtil.getObjApiMacSha256(peticion, "https://localhost/ok", "https://localhost/ko");
		// The parameters are held in a private field, so the test reads them by reflection. It
		// depends on that field being named "parametros".
		Field campo = ApiMacSha256.class.getDeclaredField("parametros");
		campo.setAccessible(true);
		Map<String, String> parametros = (Map<String, String>) campo.get(api);
		assertEquals("2550", parametros.get("DS_MERCHANT_AMOUNT"));
		assertEquals("000001234n01", parametros.get("DS_MERCHANT_ORDER"));
		assertEquals("999008881", parametros.get("DS_MERCHANT_MERCHANTCODE"));
		assertEquals("0", parametros.get("DS_MERCHANT_TRANSACTIONTYPE"));
		assertEquals("https://localhost/notificacion", parametros.get("DS_MERCHANT_MERCHANTURL"));
		assertEquals("001", parametros.get("DS_MERCHANT_CONSUMERLANGUAGE"));
		assertEquals("https://localhost/ko", parametros.get("DS_MERCHANT_URLKO"));
		assertEquals("C", parametros.get("Ds_Merchant_PayMethods"));
		// The 11 entries are the eight fields set on the request, plus three added by
		// getObjApiMacSha256. Among those three are the KO URL and the pay method fixed to "C".
		assertEquals(11, parametros.size());

		// "0099" counts as a correct payment, while "0190" and the three-digit "099" do not.
		assertTrue(RedsysUtil.esPagoCorrecto("0099"));
		assertFalse(RedsysUtil.esPagoCorrecto("0190"));
		assertFalse(RedsysUtil.esPagoCorrecto("099"));
	}

	@Test
	void devolucionFirmadaAprobadaYDenegada() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		// The account maps merchant 999008881 to the same key the helper signs with. That lets the
		// server's signature check pass, so only apruebaPagos decides the outcome.
		pasarela.cuenta("999008881", CLAVE);
		FormaPagoEmpresa formaPago = new FormaPagoEmpresa();
		formaPago.setClave1(CLAVE);
		PagoVenta pago = new PagoVenta();
		// The refund amount is negative. The request carries it in cents without the sign: -19.99
		// becomes 1999, which the test finds URL-encoded as DS_MERCHANT_AMOUNT%3E1999%3C in the
		// form body.
		pago.setImporte(new BigDecimal("-19.99"));
		pago.setNumComercio("999008881");
		pago.setTerminal("1");
		pago.setRefPagoTarjeta("000001234n01");

		pasarela.apruebaPagos(false);
		// A declined refund gives false, not an exception. The third argument is null in both
		// calls.
		assertFalse(VentaUtil.anulaPagoRedsys(pago, formaPago, null));
		pasarela.apruebaPagos(true);
		try {
			assertTrue(VentaUtil.anulaPagoRedsys(pago, formaPago, null));
			String peticion = pasarela.ultimaPeticion("/redsys");
			assertTrue(peticion.contains("DS_MERCHANT_AMOUNT%3E1999%3C"), peticion);
			// Only the signature derived from the Base64 merchant key may be sent, never the key
			// itself.
			assertFalse(peticion.contains(CLAVE), "the merchant key is not sent");
		} finally {
			pasarela.apruebaPagos(false);
		}
	}
}
