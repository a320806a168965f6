/*
 * Tests OpenpayUtil through the Openpay client library, pointed at the simulated gateway by the
 * openpay_url setting. It covers customer creation, store and card charges, refunds through
 * VentaUtil.refundOpenPayPayment, and the receipt PDF. The receipt is downloaded once into the
 * configured directory, and the file on disk serves later calls.
 */
package es.caldevel.util.pago;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.datos.Comprador;
import es.caldevel.datos.CompradorFacturacion;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.VentaUtil;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.math.BigDecimal;

import mx.openpay.client.Charge;
import mx.openpay.client.Customer;
import mx.openpay.client.core.OpenpayAPI;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

import pasarela.PasarelaSimulada;

class OpenpayUtilTest {

	/**
	 * The billing entry supplies the customer's address, so its postal code shows up in the
	 * created customer.
	 */
	private static Comprador comprador() {
		CompradorFacturacion facturacion = new CompradorFacturacion();
		facturacion.setDireccion("Calle 1");
		facturacion.setPoblacion("Centro");
		facturacion.setProvincia("Queretaro");
		facturacion.setCp("76000");
		facturacion.setDistrito("QRO");
		Comprador comprador = new Comprador();
		comprador.setNombre("Ana");
		comprador.setApellidos("Lopez");
		comprador.setEmail("ana@localhost");
		comprador.setTelefono("4420000000");
		comprador.setDatosFacturacion(new CompradorFacturacion[] {facturacion});
		return comprador;
	}

	@Test
	void clientesCargosYDevolucion() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		pasarela.cuenta("mcomercio1", "sk_clave1");
		// The key and merchant id match the account registered in the gateway. A different key is
		// refused.
		OpenpayUtil openpay = new OpenpayUtil(new OpenpayAPI(ConfiguracionTicketing.getParametroConfig("openpay_url"), "sk_clave1", "mcomercio1"));

		Customer cliente = openpay.creacionCliente(comprador());
		assertTrue(cliente.getId().startsWith("c"));
		assertEquals("Ana", cliente.getName());
		assertEquals("76000", cliente.getAddress().getPostalCode());
		assertTrue(String.valueOf(openpay.creaIdentificadorCliente(comprador())).matches("c\\d+"));
		// A rejected key gives null instead of an exception.
		assertNull(new OpenpayUtil(new OpenpayAPI(ConfiguracionTicketing.getParametroConfig("openpay_url"), "otra", "mcomercio1"))
				.creacionCliente(comprador()));

		// 150.456 is sent rounded to two decimals, 150.46. A store charge stays in_progress and
		// returns a 16-digit reference to pay with.
		Charge tienda = openpay.cargoATienda("Entradas LOC1", new BigDecimal("150.456"), "LOC1", comprador(), DateTime.now().plusDays(2));
		assertEquals("in_progress", tienda.getStatus());
		assertEquals(new BigDecimal("150.46"), tienda.getAmount());
		assertTrue(tienda.getPaymentMethod().getReference().matches("\\d{16}"));

		pasarela.apruebaPagos(false);
		// A refused card charge returns null.
		assertNull(openpay.cargeOnCard("Entradas LOC1", new BigDecimal("150"), "LOC1", comprador(), "tok1", "dev1"));
		FormaPagoEmpresa formaPago = new FormaPagoEmpresa();
		formaPago.setClave1("sk_clave1");
		formaPago.setNumComercio("mcomercio1");
		Venta venta = new Venta();
		venta.setLocalizador("LOC1");
		PagoVenta devolucion = new PagoVenta();
		// The refund amount is negative, but the request carries 150. refPagoTarjeta2 names the
		// charge to refund and is replaced by the refund id, which starts with "rf".
		devolucion.setImporte(new BigDecimal("-150.00"));
		devolucion.setRefPagoTarjeta2("tr1");
		// When refused, the refund returns the payment marked ANULACION_KO rather than throwing.
		assertEquals(EstadoPago.ANULACION_KO.getIdEstadoPago(), VentaUtil.refundOpenPayPayment(venta, devolucion, formaPago).getIdEstadoPago());

		pasarela.apruebaPagos(true);
		try {
			Charge tarjeta = openpay.cargeOnCard("Entradas LOC1", new BigDecimal("150"), "LOC1", comprador(), "tok1", "dev1");
			assertEquals("completed", tarjeta.getStatus());
			assertNotNull(tarjeta.getAuthorization());
			PagoVenta resultado = VentaUtil.refundOpenPayPayment(venta, devolucion, formaPago);
			assertEquals(EstadoPago.ANULACION_OK.getIdEstadoPago(), resultado.getIdEstadoPago());
			assertTrue(resultado.getRefPagoTarjeta2().startsWith("rf"));
			assertTrue(pasarela.ultimaPeticion("/openpay/v1/").contains("\"amount\":150"));
		} finally {
			pasarela.apruebaPagos(false);
		}
	}

	@Test
	void reciboDescargadoUnaVez() throws Exception {
		PasarelaSimulada pasarela = Pruebas.pasarela();
		pasarela.cuenta("mcomercio2", "sk_clave2");
		ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
		File directorio = new File(config.getDirectorioReciboOpenpayPaynet());
		try {
			// The third argument is a directory level: the file lands under
			// <directory>/4/<merchant>_<reference>.pdf, and the URL mirrors that path.
			String url = OpenpayUtil.getUrlRecibo("1000000000000001", "mcomercio2", 4);
			assertEquals("http://localhost:8080/static/web/openpay/4/mcomercio2_1000000000000001.pdf", url);
			File recibo = new File(directorio, "4/mcomercio2_1000000000000001.pdf");
			PdfReader reader = new PdfReader(recibo.getPath());
			assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("Paynet mcomercio2 1000000000000001"));
			reader.close();
			// The second call finds the file on disk, so the gateway counts a single download.
			OpenpayUtil.getUrlRecibo("1000000000000001", "mcomercio2", 4);
			assertEquals(1, pasarela.descargas("1000000000000001"));
		} finally {
			// Removing the directory makes the next run download the receipt again.
			FileUtils.deleteDirectory(directorio);
		}
	}
}
