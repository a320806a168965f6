/*
 * Mutable bean for one payment record of a sale: identifiers, amount, state, gateway references
 * and card details. It also holds a private map of gateway-specific extras, reached only through
 * addExtra and getExtra. The map is created with the object and never replaced.
 */
package es.caldevel.datos;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Un pago (o devolución) de una venta
 */
public class PagoVenta {

	/**
	 * Has the same name as Venta.idVenta, but its value is not checked against the sale that holds
	 * this object.
	 */
	private Integer idVenta;
	private Integer nSeq;
	/**
	 * The date is kept twice, as a DateTime and as text; setting one does not update the other.
	 */
	private DateTime fecha;
	private String fechaStr;
	/**
	 * Compare amounts with compareTo, because BigDecimal.equals treats 10.0 and 10.00 as
	 * different.
	 */
	private BigDecimal importe;
	/**
	 * Values 0 to 4 match the EstadoPago constants, but the setter accepts any Integer, including
	 * null.
	 */
	private Integer idEstadoPago;
	private Integer idEmpresaFormaPago;
	private Integer idFormaPago;
	private String numComercio;
	private String terminal;
	/**
	 * Two reference slots, plus autorizacion and respuesta below, all free text stored exactly as
	 * given.
	 */
	private String refPagoTarjeta;
	private String refPagoTarjeta2;
	private String autorizacion;
	private String respuesta;
	private Integer idUsuario;
	/**
	 * A boxed flag, so null is distinct from false.
	 */
	private Boolean modificado;
	/**
	 * A boxed count: null when unset, and zero or negative values are not rejected.
	 */
	private Integer numCuotas;
	private String tipoTarjeta;
	/**
	 * Datos propios de cada pasarela. No es una propiedad del bean, así que una copia del pago
	 * (BeanUtils.copyProperties) no comparte este mapa.
	 */
	private final Map<String, String> extras = new HashMap<>();

	/**
	 * Uses HashMap.put, so a repeated key replaces the earlier value, and null keys or values are
	 * accepted.
	 */
	public void addExtra(String clave, String valor) {
		extras.put(clave, valor);
	}
	/**
	 * Returns null both for a missing key and for a key stored with a null value; get alone cannot
	 * tell them apart.
	 */
	public String getExtra(String clave) {
		return extras.get(clave);
	}

	public Integer getIdVenta() {
		return idVenta;
	}
	public void setIdVenta(Integer idVenta) {
		this.idVenta = idVenta;
	}
	/**
	 * Bean introspection maps getnSeq and setnSeq to the property name nSeq.
	 */
	public Integer getnSeq() {
		return nSeq;
	}
	public void setnSeq(Integer nSeq) {
		this.nSeq = nSeq;
	}
	public DateTime getFecha() {
		return fecha;
	}
	public void setFecha(DateTime fecha) {
		this.fecha = fecha;
	}
	public String getFechaStr() {
		return fechaStr;
	}
	public void setFechaStr(String fechaStr) {
		this.fechaStr = fechaStr;
	}
	public BigDecimal getImporte() {
		return importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	public Integer getIdEstadoPago() {
		return idEstadoPago;
	}
	public void setIdEstadoPago(Integer idEstadoPago) {
		this.idEstadoPago = idEstadoPago;
	}
	public Integer getIdEmpresaFormaPago() {
		return idEmpresaFormaPago;
	}
	public void setIdEmpresaFormaPago(Integer idEmpresaFormaPago) {
		this.idEmpresaFormaPago = idEmpresaFormaPago;
	}
	public Integer getIdFormaPago() {
		return idFormaPago;
	}
	public void setIdFormaPago(Integer idFormaPago) {
		this.idFormaPago = idFormaPago;
	}
	public String getNumComercio() {
		return numComercio;
	}
	public void setNumComercio(String numComercio) {
		this.numComercio = numComercio;
	}
	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	public String getRefPagoTarjeta() {
		return refPagoTarjeta;
	}
	public void setRefPagoTarjeta(String refPagoTarjeta) {
		this.refPagoTarjeta = refPagoTarjeta;
	}
	public String getRefPagoTarjeta2() {
		return refPagoTarjeta2;
	}
	public void setRefPagoTarjeta2(String refPagoTarjeta2) {
		this.refPagoTarjeta2 = refPagoTarjeta2;
	}
	public String getAutorizacion() {
		return autorizacion;
	}
	public void setAutorizacion(String autorizacion) {
		this.autorizacion = autorizacion;
	}
	public String getRespuesta() {
		return respuesta;
	}
	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}
	public Integer getIdUsuario() {
		return idUsuario;
	}
	public void setIdUsuario(Integer idUsuario) {
		this.idUsuario = idUsuario;
	}
	public Boolean getModificado() {
		return modificado;
	}
	public void setModificado(Boolean modificado) {
		this.modificado = modificado;
	}
	public Integer getNumCuotas() {
		return numCuotas;
	}
	public void setNumCuotas(Integer numCuotas) {
		this.numCuotas = numCuotas;
	}
	public String getTipoTarjeta() {
		return tipoTarjeta;
	}
	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}
}
