package es.caldevel.datos;

/**
 * Un pago de una venta
 */
public class PagoVenta {

	private String refPagoTarjeta;

	public String getRefPagoTarjeta() {
		return refPagoTarjeta;
	}
	public void setRefPagoTarjeta(String refPagoTarjeta) {
		this.refPagoTarjeta = refPagoTarjeta;
	}
}
