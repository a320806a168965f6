/*
 * Mutable bean for one line of a sale. It carries ids beside their display literals, money amounts
 * as BigDecimal, and flags for the kind of line. Nothing here derives one amount from another, so
 * importeTotal is not checked against importe, iva or the user commission.
 */
package es.caldevel.datos;

import java.math.BigDecimal;

import org.joda.time.DateTime;

/**
 * Línea de una venta: una entrada o un producto
 */
public class DetalleVenta {

	/**
	 * The holder's document type id is kept separately in titularIdCardType.
	 */
	private String titularNif;
	private Integer titularIdCardType;
	private Integer idSesion;
	private Integer idZona;
	/**
	 * Amounts are BigDecimal; compare them with compareTo, because equals also compares scale, so
	 * 2.0 and 2.00 are not equal.
	 */
	private BigDecimal importe;
	private BigDecimal iva;
	/**
	 * The user commission and its VAT are kept apart from the line amount and its VAT.
	 */
	private BigDecimal importeComisionUsuario;
	private BigDecimal ivaComisionUsuario;
	private BigDecimal importeTotal;
	/**
	 * The quantity is BigDecimal rather than an integer, so fractional values can be represented.
	 */
	private BigDecimal cantidad;
	private Integer idRecinto;
	/**
	 * Each lit field is a display literal next to its numeric id; the two are set independently
	 * and nothing keeps them in step.
	 */
	private String litRecinto;
	private Integer idEvento;
	private String litEvento;
	private String litSesion;
	/**
	 * Joda DateTime, which carries its own time zone along with the instant.
	 */
	private DateTime fechaCelebracion;
	private String litZona;
	/**
	 * Seat id, with its row and seat literals in litFila and litButaca.
	 */
	private Integer idButaca;
	private String litFila;
	private String litButaca;
	private Integer idProducto;
	private String litProducto;
	/**
	 * esEntrada and esAbono are separate boxed flags: either may be null, both may be true, and no
	 * rule between them is enforced here.
	 */
	private Boolean esEntrada;
	private Boolean esAbono;
	/**
	 * Compared against ids such as Estado.ANULADO.getIdEstado(); compare boxed Integers with
	 * equals, since == compares references for values outside the small-integer cache.
	 */
	private Integer idEstado;
	private String codigoBarras;
	/**
	 * The accessors getnSeq and setnSeq keep the lower-case n, and bean introspection maps them to
	 * the property name nSeq.
	 */
	private Integer nSeq;

	public String getTitularNif() {
		return titularNif;
	}
	public void setTitularNif(String titularNif) {
		this.titularNif = titularNif;
	}
	public Integer getTitularIdCardType() {
		return titularIdCardType;
	}
	public void setTitularIdCardType(Integer titularIdCardType) {
		this.titularIdCardType = titularIdCardType;
	}
	public Integer getIdSesion() {
		return idSesion;
	}
	public void setIdSesion(Integer idSesion) {
		this.idSesion = idSesion;
	}
	public Integer getIdZona() {
		return idZona;
	}
	public void setIdZona(Integer idZona) {
		this.idZona = idZona;
	}
	public BigDecimal getImporte() {
		return importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	public BigDecimal getIva() {
		return iva;
	}
	public void setIva(BigDecimal iva) {
		this.iva = iva;
	}
	public BigDecimal getImporteComisionUsuario() {
		return importeComisionUsuario;
	}
	public void setImporteComisionUsuario(BigDecimal importeComisionUsuario) {
		this.importeComisionUsuario = importeComisionUsuario;
	}
	public BigDecimal getIvaComisionUsuario() {
		return ivaComisionUsuario;
	}
	public void setIvaComisionUsuario(BigDecimal ivaComisionUsuario) {
		this.ivaComisionUsuario = ivaComisionUsuario;
	}
	public BigDecimal getImporteTotal() {
		return importeTotal;
	}
	public void setImporteTotal(BigDecimal importeTotal) {
		this.importeTotal = importeTotal;
	}
	public BigDecimal getCantidad() {
		return cantidad;
	}
	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}
	public Integer getIdRecinto() {
		return idRecinto;
	}
	public void setIdRecinto(Integer idRecinto) {
		this.idRecinto = idRecinto;
	}
	public String getLitRecinto() {
		return litRecinto;
	}
	public void setLitRecinto(String litRecinto) {
		this.litRecinto = litRecinto;
	}
	public Integer getIdEvento() {
		return idEvento;
	}
	public void setIdEvento(Integer idEvento) {
		this.idEvento = idEvento;
	}
	public String getLitEvento() {
		return litEvento;
	}
	public void setLitEvento(String litEvento) {
		this.litEvento = litEvento;
	}
	public String getLitSesion() {
		return litSesion;
	}
	public void setLitSesion(String litSesion) {
		this.litSesion = litSesion;
	}
	public DateTime getFechaCelebracion() {
		return fechaCelebracion;
	}
	public void setFechaCelebracion(DateTime fechaCelebracion) {
		this.fechaCelebracion = fechaCelebracion;
	}
	public String getLitZona() {
		return litZona;
	}
	public void setLitZona(String litZona) {
		this.litZona = litZona;
	}
	public Integer getIdButaca() {
		return idButaca;
	}
	public void setIdButaca(Integer idButaca) {
		this.idButaca = idButaca;
	}
	public String getLitFila() {
		return litFila;
	}
	public void setLitFila(String litFila) {
		this.litFila = litFila;
	}
	public String getLitButaca() {
		return litButaca;
	}
	public void setLitButaca(String litButaca) {
		this.litButaca = litButaca;
	}
	public Integer getIdProducto() {
		return idProducto;
	}
	public void setIdProducto(Integer idProducto) {
		this.idProducto = idProducto;
	}
	public String getLitProducto() {
		return litProducto;
	}
	public void setLitProducto(String litProducto) {
		this.litProducto = litProducto;
	}
	public Boolean getEsEntrada() {
		return esEntrada;
	}
	public void setEsEntrada(Boolean esEntrada) {
		this.esEntrada = esEntrada;
	}
	public Boolean getEsAbono() {
		return esAbono;
	}
	public void setEsAbono(Boolean esAbono) {
		this.esAbono = esAbono;
	}
	public Integer getIdEstado() {
		return idEstado;
	}
	public void setIdEstado(Integer idEstado) {
		this.idEstado = idEstado;
	}
	public String getCodigoBarras() {
		return codigoBarras;
	}
	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}
	public Integer getnSeq() {
		return nSeq;
	}
	public void setnSeq(Integer nSeq) {
		this.nSeq = nSeq;
	}
}
