/*
 * Mutable bean for a sale, tying its locator and id to the operation date, the total, the line
 * details, the payments and the buyer. Nothing here sums detalle or pago, so importeTotal is not
 * checked against them.
 */
package es.caldevel.datos;

import java.math.BigDecimal;

import org.joda.time.DateTime;

/**
 * Venta (reserva) con su localizador
 */
public class Venta {

	private String localizador;
	private Integer idVenta;
	private DateTime fechaOperacion;
	/**
	 * idComprador is held alongside the comprador object; setting one does not update the other.
	 */
	private Integer idComprador;
	private BigDecimal importeTotal;
	/**
	 * The arrays are stored and returned by reference, so callers share them and can modify them.
	 */
	private DetalleVenta[] detalle;
	private PagoVenta[] pago;
	private Comprador comprador;
	/**
	 * The client IP is kept as text and not validated.
	 */
	private String direccionIp;

	public String getLocalizador() {
		return localizador;
	}
	public void setLocalizador(String localizador) {
		this.localizador = localizador;
	}
	public Integer getIdVenta() {
		return idVenta;
	}
	public void setIdVenta(Integer idVenta) {
		this.idVenta = idVenta;
	}
	public DateTime getFechaOperacion() {
		return fechaOperacion;
	}
	public void setFechaOperacion(DateTime fechaOperacion) {
		this.fechaOperacion = fechaOperacion;
	}
	public Integer getIdComprador() {
		return idComprador;
	}
	public void setIdComprador(Integer idComprador) {
		this.idComprador = idComprador;
	}
	public BigDecimal getImporteTotal() {
		return importeTotal;
	}
	public void setImporteTotal(BigDecimal importeTotal) {
		this.importeTotal = importeTotal;
	}
	public DetalleVenta[] getDetalle() {
		return detalle;
	}
	public void setDetalle(DetalleVenta[] detalle) {
		this.detalle = detalle;
	}
	public PagoVenta[] getPago() {
		return pago;
	}
	public void setPago(PagoVenta[] pago) {
		this.pago = pago;
	}
	public Comprador getComprador() {
		return comprador;
	}
	public void setComprador(Comprador comprador) {
		this.comprador = comprador;
	}
	public String getDireccionIp() {
		return direccionIp;
	}
	public void setDireccionIp(String direccionIp) {
		this.direccionIp = direccionIp;
	}
}
