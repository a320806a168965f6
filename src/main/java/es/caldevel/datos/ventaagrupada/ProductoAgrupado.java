/*
 * Leaf of the grouped sale tree: one product or seat in a zone, with its ids, state, ticket flag,
 * amounts and, for seats, the barcode and the row and seat labels. Its five BigDecimal amounts
 * start at zero, as in ImportesTotales, so a line can be added to at once. idSesion and idZona
 * repeat the ids of the parent levels.
 */
package es.caldevel.datos.ventaagrupada;

import java.math.BigDecimal;

/**
 * Producto (o butaca) de una zona en una venta agrupada; número e IVAs empiezan en cero
 */
public class ProductoAgrupado {

	private Integer idSesion;
	private Integer idZona;
	private Integer idProducto;
	private String litProducto;
	private Integer idEstado;
	/**
	 * A Boolean object, so it has three states: true, false, or null when not set; unboxing a null
	 * in a condition throws.
	 */
	private Boolean esEntrada;
	private BigDecimal importeTotal = BigDecimal.ZERO;
	private BigDecimal comisionTotal = BigDecimal.ZERO;
	/**
	 * Units on this line as a BigDecimal, matching the count fields in ImportesTotales; 0 plus 2
	 * seats gives 2.
	 */
	private BigDecimal numero = BigDecimal.ZERO;
	private BigDecimal ivaEntradasProductos = BigDecimal.ZERO;
	private BigDecimal ivaComision = BigDecimal.ZERO;
	/**
	 * The barcode, row and seat labels stay null when not set and are plain text with no format
	 * checks.
	 */
	private String codigoBarras;
	private String litFila;
	private String litButaca;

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
	public Integer getIdEstado() {
		return idEstado;
	}
	public void setIdEstado(Integer idEstado) {
		this.idEstado = idEstado;
	}
	public Boolean getEsEntrada() {
		return esEntrada;
	}
	public void setEsEntrada(Boolean esEntrada) {
		this.esEntrada = esEntrada;
	}
	public BigDecimal getImporteTotal() {
		return importeTotal;
	}
	public void setImporteTotal(BigDecimal importeTotal) {
		this.importeTotal = importeTotal;
	}
	public BigDecimal getComisionTotal() {
		return comisionTotal;
	}
	public void setComisionTotal(BigDecimal comisionTotal) {
		this.comisionTotal = comisionTotal;
	}
	public BigDecimal getNumero() {
		return numero;
	}
	public void setNumero(BigDecimal numero) {
		this.numero = numero;
	}
	public BigDecimal getIvaEntradasProductos() {
		return ivaEntradasProductos;
	}
	public void setIvaEntradasProductos(BigDecimal ivaEntradasProductos) {
		this.ivaEntradasProductos = ivaEntradasProductos;
	}
	public BigDecimal getIvaComision() {
		return ivaComision;
	}
	public void setIvaComision(BigDecimal ivaComision) {
		this.ivaComision = ivaComision;
	}
	public String getCodigoBarras() {
		return codigoBarras;
	}
	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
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
}
