/*
 * Checks VentaUtil: agrupaVenta folds a sale's detail lines into a tree of company, venue, event,
 * session, zone and product, each node carrying its own totals. It also covers card masking, the
 * season-ticket and fee checks, and voiding Decidir and WebPay payments against the simulated
 * gateway from Pruebas. The gateway keeps its registered accounts and its approval switch between
 * calls, so the payment test sets approval explicitly and turns it back to rejecting in a finally
 * block.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;
import es.caldevel.datos.ventaagrupada.DetalleVentaAgrupado;
import es.caldevel.datos.ventaagrupada.EventoAgrupado;
import es.caldevel.datos.ventaagrupada.ImportesTotales;
import es.caldevel.datos.ventaagrupada.ProductoAgrupado;
import es.caldevel.datos.ventaagrupada.RecintoAgrupado;
import es.caldevel.datos.ventaagrupada.SesionAgrupada;
import es.caldevel.datos.ventaagrupada.ZonaAgrupada;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.function.Function;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

import pasarela.PasarelaSimulada;

class VentaUtilTest {

	/**
	 * Builds one detail line with every literal derived from its ids; the row and seat literals
	 * are set only when a seat id is given, and amounts come from decimal strings to keep their
	 * exact scale.
	 */
	private static DetalleVenta linea(int recinto, int evento, int sesion, int zona, Integer butaca, int producto, boolean entrada,
			String importe, String iva, String comision, String ivaComision, int cantidad) {
		DetalleVenta dv = new DetalleVenta();
		dv.setIdRecinto(recinto);
		dv.setLitRecinto("Recinto " + recinto);
		dv.setIdEvento(evento);
		dv.setLitEvento("Evento " + evento);
		dv.setIdSesion(sesion);
		dv.setLitSesion("Sesion " + sesion);
		dv.setFechaCelebracion(new DateTime(2026, 3, 7, 20, 0));
		dv.setIdZona(zona);
		dv.setLitZona("Zona " + zona);
		dv.setIdButaca(butaca);
		dv.setLitFila(butaca == null ? null : "F");
		dv.setLitButaca(butaca == null ? null : butaca.toString());
		dv.setIdProducto(producto);
		dv.setLitProducto("Producto " + producto);
		dv.setEsEntrada(entrada);
		dv.setEsAbono(false);
		dv.setImporte(new BigDecimal(importe));
		dv.setIva(new BigDecimal(iva));
		dv.setImporteComisionUsuario(new BigDecimal(comision));
		dv.setIvaComisionUsuario(new BigDecimal(ivaComision));
		dv.setCantidad(BigDecimal.valueOf(cantidad));
		return dv;
	}

	private static void igual(String esperado, BigDecimal valor) {
		// Compares with compareTo so that scale does not matter: "72.60" equals 72.6.
		assertEquals(0, new BigDecimal(esperado).compareTo(valor), esperado + " <> " + valor);
	}

	private static <T> T busca(T[] lista, Function<T, Integer> id, int valor) {
		return Arrays.stream(lista).filter(x -> id.apply(x) == valor).findFirst().orElseThrow();
	}

	@Test
	void agrupaLaVentaPorRecintoEventoSesionZonaYProducto() {
		Venta venta = new Venta();
		venta.setLocalizador("LOC1");
		venta.setIdComprador(9);
		// Two seated tickets in zone 5, two units of a non-ticket product in zone 6, two seatless
		// tickets in venue 2, and a null line that the grouping must skip.
		venta.setDetalle(new DetalleVenta[] {
				linea(1, 10, 100, 5, 1, 7, true, "10.00", "2.10", "1.00", "0.21", 1),
				linea(1, 10, 100, 5, 2, 7, true, "10.00", "2.10", "1.00", "0.21", 1),
				linea(1, 10, 100, 6, null, 8, false, "5.00", "1.05", "0", "0", 2),
				linea(2, 20, 200, 9, null, 7, true, "20.00", "4.20", "2.00", "0.42", 1),
				linea(2, 20, 200, 9, null, 7, true, "20.00", "4.20", "2.00", "0.42", 1),
				null});
		DetalleVentaAgrupado agrupada = VentaUtil.agrupaVenta(venta);
		assertEquals("LOC1", agrupada.getLocalizador());
		assertEquals(9, agrupada.getIdComprador());

		ImportesTotales total = agrupada.getImportes();
		// At sale level the total leaves commission out: tickets 2 × (10.00 + 2.10) + 2 × (20.00 +
		// 4.20) = 72.60, plus the product 5.00 + 1.05 = 6.05, gives 78.65; commission 6.00 plus
		// its VAT 1.26 gives 7.26.
		igual("78.65", total.getImporteTotal());
		igual("7.26", total.getComisionTotal());
		igual("13.65", total.getIvaEntradasProductosTotal());
		igual("1.26", total.getIvaComisionTotal());
		igual("72.60", total.getImporteEntradasTotal());
		igual("7.26", total.getComisionEntradasTotal());
		// Amounts are not multiplied by quantity: the product line's quantity of 2 only feeds the
		// unit count, and its amount stays 6.05.
		igual("4", total.getNumeroEntradasTotal());
		igual("6.05", total.getImporteProductosTotal());
		igual("2", total.getNumeroProductosTotal());

		RecintoAgrupado[] recintos = agrupada.getEmpresas()[0].getRecintos();
		assertEquals(2, recintos.length);
		RecintoAgrupado teatro = busca(recintos, RecintoAgrupado::getIdRecinto, 1);
		// below the sale the commission goes into the same total as the amount
		igual("32.67", teatro.getImportes().getImporteTotal());
		igual("2", teatro.getImportes().getNumeroEntradasTotal());
		EventoAgrupado evento = teatro.getEventos()[0];
		assertEquals(10, evento.getIdEvento());
		SesionAgrupada sesion = evento.getSesiones()[0];
		assertEquals("Sesion 100", sesion.getLitSesion());
		ZonaAgrupada platea = busca(sesion.getZonas(), ZonaAgrupada::getIdZona, 5);
		// The two seats have different seat ids, so they stay two products: 2 × 13.31 = 26.62.
		igual("26.62", platea.getImportes().getImporteTotal());
		assertEquals(2, platea.getProductos().length);
		ZonaAgrupada parking = busca(sesion.getZonas(), ZonaAgrupada::getIdZona, 6);
		igual("2", parking.getImportes().getNumeroProductosTotal());
		assertFalse(parking.getProductos()[0].getEsEntrada());

		// Venue order is not fixed, so the other venue is picked by comparing against the one
		// already found.
		ZonaAgrupada grada = recintos[recintos[0] == teatro ? 1 : 0].getEventos()[0].getSesiones()[0].getZonas()[0];
		ProductoAgrupado sinButaca = grada.getProductos()[0];
		// The two seatless lines share every key, so they merge into one product with number 2.
		assertEquals(1, grada.getProductos().length);
		igual("2", sinButaca.getNumero());
		// VAT 2 × 4.20 = 8.40, commission VAT 2 × 0.42 = 0.84, amount 2 × (20.00 + 4.20) = 48.40,
		// and commission 2 × (2.00 + 0.42) = 4.84.
		igual("8.40", sinButaca.getIvaEntradasProductos());
		igual("0.84", sinButaca.getIvaComision());
		igual("48.40", sinButaca.getImporteTotal());
		igual("4.84", sinButaca.getComisionTotal());

		// A sale without detail lines gives null instead of an empty tree.
		assertNull(VentaUtil.agrupaVenta(new Venta()));
	}

	@Test
	void tarjetasAbonosYComisiones() {
		// The first six and last four digits are hidden and the middle six are shown; a ten-digit
		// number gives an empty string.
		assertEquals("******789012****", VentaUtil.enmascaraTarjeta("1234567890123456"));
		assertEquals("", VentaUtil.enmascaraTarjeta("1234567890"));
		// The inverse mask shows the first six and last four digits, and null gives an empty
		// string.
		assertEquals("123456******3456", VentaUtil.enmascaraTarjetaInv("1234567890123456"));
		assertEquals("", VentaUtil.enmascaraTarjetaInv(null));

		Venta venta = new Venta();
		// Both checks are false with no detail array and with a single line that has no commission
		// and is not a season ticket; adding a season-ticket line with a 0.50 commission makes
		// both true.
		assertFalse(VentaUtil.checkExistSeasonTickets(venta));
		assertFalse(VentaUtil.checkExistFee(venta));
		DetalleVenta sinComision = linea(1, 1, 1, 1, null, 1, true, "10", "0", "0", "0", 1);
		DetalleVenta abono = linea(1, 1, 1, 1, null, 1, true, "10", "0", "0.50", "0", 1);
		abono.setEsAbono(true);
		venta.setDetalle(new DetalleVenta[] {sinComision});
		assertFalse(VentaUtil.checkExistSeasonTickets(venta));
		assertFalse(VentaUtil.checkExistFee(venta));
		venta.setDetalle(new DetalleVenta[] {sinComision, abono});
		assertTrue(VentaUtil.checkExistSeasonTickets(venta));
		assertTrue(VentaUtil.checkExistFee(venta));
	}

	/**
	 * Builds a refund-style payment with the given amount and fixed card references; its merchant
	 * number is the one registered as the WebPay account below.
	 */
	private static PagoVenta pago(String importe) {
		PagoVenta pago = new PagoVenta();
		pago.setImporte(new BigDecimal(importe));
		pago.setNumComercio("597012345678");
		pago.setRefPagoTarjeta("000001234n01");
		pago.setRefPagoTarjeta2("8812");
		pago.setAutorizacion("123456");
		return pago;
	}

	@Test
	void devolucionesDecidirYWebPay() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		FormaPagoEmpresa decidir = new FormaPagoEmpresa();
		decidir.setClave1("clave-privada-decidir");
		// Registers the accounts the gateway will accept; the Decidir call authenticates with the
		// key set as clave1.
		pasarela.cuenta("decidir-comercio", "clave-privada-decidir");
		pasarela.cuenta("597012345678", "webpay");

		// With approval off, both voids return false.
		pasarela.apruebaPagos(false);
		assertFalse(VentaUtil.anulaPagoDecidir(pago("-19.99"), decidir));
		assertFalse(VentaUtil.anulaPagoWebPay(pago("-19990"), new BigDecimal("19990")));

		pasarela.apruebaPagos(true);
		try {
			PagoVenta devolucion = pago("-19.99");
			assertTrue(VentaUtil.anulaPagoDecidir(devolucion, decidir));
			// A successful Decidir void marks the payment ANULACION_OK and sends the amount as a
			// positive whole number of cents: -19.99 becomes 1999.
			assertEquals(EstadoPago.ANULACION_OK.getIdEstadoPago(), devolucion.getIdEstadoPago());
			assertTrue(pasarela.ultimaPeticion("/decidir/payments/").contains("\"amount\":1999"));

			// A WebPay void of 5000, with 19990 as the second argument, is accepted.
			assertTrue(VentaUtil.anulaPagoWebPay(pago("-5000"), new BigDecimal("19990")));
		} finally {
			// Restores rejection so that later tests sharing the gateway start from the same
			// state.
			pasarela.apruebaPagos(false);
		}
	}
}
