/*
 * Tests EciUtil login, basket creation and social-login URL, and VentaUtil.refundEciPayment,
 * against the simulated gateway. The checks read the JSON bodies the gateway received. Amounts are
 * sent as whole cents. The basket call fills the payment references that the refund then reuses,
 * so the steps must run in this order.
 */
package es.caldevel.util.pago;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.Comprador;
import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.EmpresaCanal;
import es.caldevel.datos.EmpresaRedSocial;
import es.caldevel.datos.Estado;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;
import es.caldevel.util.VentaUtil;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

import pasarela.PasarelaSimulada;

class EciUtilTest {

	private static FormaPagoEmpresa formaPago() {
		FormaPagoEmpresa fpe = new FormaPagoEmpresa();
		fpe.setNumComercio("cliente-eci");
		fpe.setClave1("secreto-eci");
		// clave2 and clave3 are the item references without and with commission.
		fpe.setClave2("REF-SIN-COMISION");
		fpe.setClave3("REF-CON-COMISION");
		return fpe;
	}

	private static Venta venta() {
		DetalleVenta entrada = new DetalleVenta();
		entrada.setnSeq(1);
		entrada.setIdProducto(7);
		entrada.setCantidad(BigDecimal.ONE);
		entrada.setLitEvento("Concierto");
		entrada.setLitRecinto("Teatro");
		entrada.setLitSesion("Tarde");
		// The net price 16.52 and the total 19.99 are sent as 1652 and 1999 cents. The user
		// commission makes the line take clave3.
		entrada.setImporte(new BigDecimal("16.52"));
		entrada.setImporteTotal(new BigDecimal("19.99"));
		entrada.setImporteComisionUsuario(new BigDecimal("1.00"));
		// The line is annulled, and the refund still sends it as its single item.
		entrada.setIdEstado(Estado.ANULADO.getIdEstado());
		Venta venta = new Venta();
		venta.setIdVenta(1234);
		venta.setLocalizador("LOC1234");
		venta.setImporteTotal(new BigDecimal("19.99"));
		venta.setDetalle(new DetalleVenta[] {entrada});
		return venta;
	}

	@Test
	void loginCestaYDevolucion() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		pasarela.cuenta("cliente-eci", "secreto-eci");
		// files in the shared temporary folder change no request
		Path cestaSimulada = Path.of("/tmp/setBasketECI.txt"), devolucionSimulada = Path.of("/tmp/refundECI.txt");
		// Later checks show LOC1234 as externalOrderId despite these files. Both are deleted in
		// finally, and Files.delete throws if a file is gone.
		Files.writeString(cestaSimulada, "{\"externalOrderId\":\"OTRA\"}");
		Files.writeString(devolucionSimulada, "{\"externalOrderId\":\"OTRA\"}");
		String token = EciUtil.login(formaPago());
		assertTrue(token.startsWith("Bearer "), token);
		FormaPagoEmpresa otroSecreto = formaPago();
		otroSecreto.setClave1("otro");
		// A wrong secret makes login return null instead of throwing.
		assertNull(EciUtil.login(otroSecreto));

		Comprador comprador = new Comprador();
		comprador.setEmail("ana@localhost");
		comprador.setNombre("Ana");
		comprador.setApellidos("Peña");
		comprador.setTelefono("600000000");
		PagoVenta pago = new PagoVenta();
		pago.setnSeq(1);
		Venta venta = venta();
		// Fills the payment: refPagoTarjeta2 gets the locator, refPagoTarjeta gets an
		// "ECI"-prefixed id, and extras get a uuid and a redirect URL ending in it. okUrl is the
		// given base URL plus eciReturnPayment with the locator.
		EciUtil.setBasket(venta, pago, comprador, "https://localhost/web/", token, new EmpresaCanal(), formaPago());
		assertEquals("LOC1234", pago.getRefPagoTarjeta2());
		assertTrue(pago.getRefPagoTarjeta().startsWith("ECI"));
		assertTrue(pago.getExtra("redirectUrl").endsWith("/eci/pago/" + pago.getExtra("uuid")));
		// json-simple parses whole numbers as Long, hence the 1999L comparisons.
		JSONObject cesta = (JSONObject) new JSONParser().parse(pasarela.ultimaPeticion("/eci/basket"));
		// whole cents, taken from the BigDecimal
		assertEquals(1999L, cesta.get("totalAmount"));
		JSONObject linea = (JSONObject) ((JSONArray) cesta.get("items")).get(0);
		assertEquals(1652L, linea.get("amount"));
		assertEquals(1999L, linea.get("amountWithTax"));
		assertEquals("REF-CON-COMISION", linea.get("reference"));
		assertEquals("https://localhost/web/eciReturnPayment?localizador=LOC1234", cesta.get("okUrl"));

		PagoVenta devolucion = new PagoVenta();
		devolucion.setIdVenta(1234);
		devolucion.setImporte(new BigDecimal("-19.99"));
		devolucion.setRefPagoTarjeta(pago.getRefPagoTarjeta());
		devolucion.setRefPagoTarjeta2("TX-1");
		pasarela.apruebaPagos(false);
		assertFalse(VentaUtil.refundEciPayment(venta, devolucion, formaPago()));
		// A declined refund returns false and stores the gateway's code and message in respuesta.
		assertEquals("1001 - Refund declined", devolucion.getRespuesta());
		pasarela.apruebaPagos(true);
		try {
			// Sets the transaction id again, so the approved attempt starts from the same input as
			// the declined one.
			devolucion.setRefPagoTarjeta2("TX-1");
			assertTrue(VentaUtil.refundEciPayment(venta, devolucion, formaPago()));
			assertEquals(EstadoPago.ANULACION_OK.getIdEstadoPago(), devolucion.getIdEstadoPago());
			assertEquals("TX-1", devolucion.getExtra("saleTransactionId"));
			assertTrue(devolucion.getExtra("payment_1").contains("\"amount\":1999"));
			JSONObject peticion = (JSONObject) new JSONParser().parse(pasarela.ultimaPeticion("/eci/refund"));
			assertEquals(1999L, peticion.get("totalAmount"));
			assertEquals("LOC1234", peticion.get("externalOrderId"));
			JSONArray lineas = (JSONArray) peticion.get("items");
			assertEquals(1, lineas.size());
			assertEquals(1652L, ((JSONObject) lineas.get(0)).get("amount"));
			assertEquals(1999L, ((JSONObject) lineas.get(0)).get("amountWithTax"));
		} finally {
			pasarela.apruebaPagos(false);
			Files.delete(cestaSimulada);
			Files.delete(devolucionSimulada);
		}
	}

	@Test
	void urlDeLoginSocial() throws Exception {
		Pruebas.pasarela();
		EmpresaRedSocial red = new EmpresaRedSocial();
		red.setOauthKey("app-eci");
		// The login URL keeps redirect_uri unencoded, with the parameters in this order.
		assertTrue(EciUtil.getUrlSocialOauth(red, "https://localhost/vuelta")
				.endsWith("/eci/login?response_type=code&redirect_uri=https://localhost/vuelta&client_id=app-eci&scope=openid"));
	}
}
