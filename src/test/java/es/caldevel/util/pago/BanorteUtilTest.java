/*
 * Tests the card refund done by VentaUtil.anulaPagoBanorte against the simulated gateway, and the
 * BanorteUtil helpers. These helpers parse a response of name/value pairs, map form fields to
 * gateway parameters, keep card data out of the log during a call and tell the card brand from the
 * number.
 */
package es.caldevel.util.pago;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Usuario;
import es.caldevel.datos.pago.BanorteRespuesta;
import es.caldevel.util.VentaUtil;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pasarela.PasarelaSimulada;

class BanorteUtilTest {

	@Test
	void anulacionPorPayworks() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		// The account is keyed by the merchant number, and its credential joins clave1 and clave2
		// with a colon.
		pasarela.cuenta("7654321", "usuario:secreto");
		FormaPagoEmpresa formaPago = new FormaPagoEmpresa();
		formaPago.setClave1("usuario");
		formaPago.setClave2("secreto");
		PagoVenta pago = new PagoVenta();
		// A refund has a negative amount, but the request carries its absolute value, which shows
		// as 25.5.
		pago.setImporte(new BigDecimal("-25.50"));
		pago.setNumComercio("7654321");
		pago.setTerminal("76543211");
		pago.setRefPagoTarjeta("000001234n01");
		Usuario usuario = new Usuario();
		usuario.setIdUsuario(5);

		pasarela.apruebaPagos(false);
		// Even a refused refund records the original reference in refOriginal and replaces
		// refPagoTarjeta with a new 12-digit reference.
		assertFalse(VentaUtil.anulaPagoBanorte(pago, formaPago, usuario));
		assertEquals("000001234n01", pago.getExtra("refOriginal"));
		assertTrue(pago.getRefPagoTarjeta().matches("\\d{12}"), pago.getRefPagoTarjeta());

		pasarela.apruebaPagos(true);
		try {
			// A null user is accepted.
			assertTrue(VentaUtil.anulaPagoBanorte(pago, formaPago, null));
			assertTrue(pago.getAutorizacion().matches("\\d{6}"));
			String peticion = pasarela.ultimaPeticion("/banorte");
			assertTrue(peticion.contains("CMD_TRANS=REFUND") && peticion.contains("AMOUNT=25.5"), peticion);
		} finally {
			pasarela.apruebaPagos(false);
		}
	}

	@Test
	void respuestasParametrosYTarjetas() throws Exception {
		// An unknown name is ignored and a pair with a single element does not throw.
		BanorteRespuesta respuesta = BanorteUtil.procesaRespuestaBanorte(new String[][] {{"RESULTADO_PAYW", "A"}, {"REFERENCIA", "R1"},
				{"CODIGO_AUT", "111111"}, {"TEXTO", "Aprobada"}, {"OTRA", "x"}, {"SOLO"}});
		assertEquals("A", respuesta.getResultadoPayw());
		assertEquals("R1", respuesta.getReferencia());
		assertEquals("111111", respuesta.getCodigoAut());
		assertNull(BanorteUtil.procesaRespuestaBanorte(null));
		// A call whose only parameter is malformed returns null.
		assertNull(BanorteUtil.llamadaPayWorks(new String[][] {{"SOLO"}}));

		Map<String, String[]> entrada = new LinkedHashMap<>();
		entrada.put("Total", new String[] {"25.50"});
		entrada.put("Number", new String[] {"4111111111111111"});
		entrada.put("Expires", new String[] {"12/30"});
		entrada.put("CardType", new String[] {"VISA"});
		entrada.put("idVenta", new String[] {"1234"});
		entrada.put("Otro", new String[] {"v"});
		// Total, Number and Expires become AMOUNT, CARD_NUMBER and CARD_EXP. CardType and idVenta
		// are dropped and unknown names pass through unchanged, in the map's insertion order.
		List<String[]> parametros = BanorteUtil.preparaParametrosEntradaPayworks(entrada);
		assertEquals(4, parametros.size());
		assertArrayEquals(new String[] {"AMOUNT", "25.50"}, parametros.get(0));
		assertArrayEquals(new String[] {"CARD_NUMBER", "4111111111111111"}, parametros.get(1));
		assertArrayEquals(new String[] {"CARD_EXP", "12/30"}, parametros.get(2));
		assertArrayEquals(new String[] {"Otro", "v"}, parametros.get(3));
		// the card data of a payment sent to P@yworks stays out of the log
		Pruebas.pasarela();
		try (Pruebas.LineasLog log = new Pruebas.LineasLog()) {
			BanorteUtil.llamadaPayWorks(parametros.toArray(new String[0][]));
			String lineas = String.join("\n", log.lineas);
			assertTrue(lineas.contains("AMOUNT: 25.50"), lineas);
			assertFalse(lineas.contains("4111111111111111") || lineas.contains("12/30"), lineas);
		}

		assertEquals(BanorteUtil.BanorteTarjeta.VISA, BanorteUtil.getTipoTarjeta("4111111111111111"));
		assertEquals(BanorteUtil.BanorteTarjeta.MASTERCARD, BanorteUtil.getTipoTarjeta("5555555555554444"));
		// Only the VISA and MASTERCARD prefixes are recognised here. Any other number, and null,
		// gives NO_VALIDA.
		assertEquals(BanorteUtil.BanorteTarjeta.NO_VALIDA, BanorteUtil.getTipoTarjeta("6011000000000004"));
		assertEquals(BanorteUtil.BanorteTarjeta.NO_VALIDA, BanorteUtil.getTipoTarjeta(null));
	}
}
