/*
 * Zone level of the grouped sale tree, the last level before the products; idSesion repeats the
 * parent session's id.
 */
package es.caldevel.datos.ventaagrupada;

/**
 * Zona de una sesión en una venta agrupada, sus totales y sus productos
 */
public class ZonaAgrupada {

	private Integer idSesion;
	private Integer idZona;
	private String litZona;
	private ImportesTotales importes;
	/**
	 * Products and seats of this zone; each of them carries its own idSesion and idZona as well.
	 */
	private ProductoAgrupado[] productos;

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
	public String getLitZona() {
		return litZona;
	}
	public void setLitZona(String litZona) {
		this.litZona = litZona;
	}
	public ImportesTotales getImportes() {
		return importes;
	}
	public void setImportes(ImportesTotales importes) {
		this.importes = importes;
	}
	public ProductoAgrupado[] getProductos() {
		return productos;
	}
	public void setProductos(ProductoAgrupado[] productos) {
		this.productos = productos;
	}
}
