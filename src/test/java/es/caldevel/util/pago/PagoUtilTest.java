/*
 * Checks that PagoUtil, once given a gateway helper through inicializa, builds a new card payment
 * for a sale from the amount, sequence, company payment method and user, and that generaDevolucion
 * adds to the sale a negated copy of a paid payment as its refund.
 */
package es.caldevel.util.pago;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class PagoUtilTest {

	/**
	 * Gateway settings used for every payment here: the created payments and the refund are
	 * expected to carry its merchant number "999008881" and its company payment method id 3.
	 */
	static FormaPagoEmpresa formaPago() {
		FormaPagoEmpresa fpe = new FormaPagoEmpresa();
		fpe.setIdEmpresaFormaPago(3);
		fpe.setIdFormaPago(2);
		fpe.setNumComercio("999008881");
		fpe.setTerminal("1");
		return fpe;
	}

	@Test
	void creaElPagoConLaPasarelaYGeneraSuDevolucion() throws Exception {
		// The card references depend on the helper last passed to inicializa. With RedsysUtil,
		// sale 1234 and sequence 1 give "000001234n01" and nSeq 1. With BanorteUtil, sequence 2
		// gives "000001234n02", a second reference "1234n2" and no nSeq.
		PagoUtil.inicializa(new RedsysUtil());
		PagoVenta pago = PagoUtil.crearNuevoPago(1234, 1, new BigDecimal("25.50"), formaPago(), 7);
		assertEquals(EstadoPago.INICIANDO_PAGO.getIdEstadoPago(), pago.getIdEstadoPago());
		assertEquals("000001234n01", pago.getRefPagoTarjeta());
		assertEquals(1234, pago.getIdVenta());
		assertEquals(1, pago.getnSeq());
		assertEquals("999008881", pago.getNumComercio());
		assertEquals(3, pago.getIdEmpresaFormaPago());
		assertEquals(7, pago.getIdUsuario());
		assertEquals(Boolean.TRUE, pago.getModificado());

		PagoUtil.inicializa(new BanorteUtil());
		PagoVenta banorte = PagoUtil.crearNuevoPago(1234, 2, new BigDecimal("10"), formaPago(), 7);
		assertEquals("000001234n02", banorte.getRefPagoTarjeta());
		assertEquals("1234n2", banorte.getRefPagoTarjeta2());
		assertNull(banorte.getnSeq());

		Venta venta = new Venta();
		venta.setIdVenta(1234);
		pago.setAutorizacion("654321");
		pago.setRefPagoTarjeta2("R2");
		venta.setPago(new PagoVenta[] {pago});
		// generaDevolucion returns the same sale with its pago array grown by one. The refund has
		// the amount negated (-25.50) and the ANULACION_OK state. It takes the authorisation and
		// second reference of the paid payment and the next card reference (n02), while the paid
		// payment keeps n01.
		assertSame(venta, PagoUtil.generaDevolucion(venta, pago));
		assertEquals(2, venta.getPago().length);
		PagoVenta devolucion = venta.getPago()[1];
		assertEquals(new BigDecimal("-25.50"), devolucion.getImporte());
		assertEquals(EstadoPago.ANULACION_OK.getIdEstadoPago(), devolucion.getIdEstadoPago());
		assertEquals("000001234n02", devolucion.getRefPagoTarjeta());
		assertEquals("R2", devolucion.getRefPagoTarjeta2());
		assertEquals("654321", devolucion.getAutorizacion());
		assertEquals(3, devolucion.getIdEmpresaFormaPago());
		assertNull(devolucion.getnSeq());
		assertEquals("000001234n01", pago.getRefPagoTarjeta());
	}
}
