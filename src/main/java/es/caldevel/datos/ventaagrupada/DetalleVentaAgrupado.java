/*
 * Root of a grouped sale tree: the sale's locator, date, buyer and totals, then its companies,
 * which hold venues, events, sessions, zones and products in turn. Every level except the company
 * carries its own ImportesTotales, so totals can be read at any depth.
 */
package es.caldevel.datos.ventaagrupada;

import org.joda.time.DateTime;

/**
 * Venta agrupada por empresa, recinto, evento, sesión, zona y producto, con sus totales
 */
public class DetalleVentaAgrupado {

	private String localizador;
	private DateTime fechaOperacion;
	private Integer idComprador;
	private ImportesTotales importes;
	/**
	 * Arrays are stored as passed; a null here means the tree was not filled below this level.
	 */
	private EmpresaAgrupada[] empresas;

	public String getLocalizador() {
		return localizador;
	}
	public void setLocalizador(String localizador) {
		this.localizador = localizador;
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
	public ImportesTotales getImportes() {
		return importes;
	}
	public void setImportes(ImportesTotales importes) {
		this.importes = importes;
	}
	public EmpresaAgrupada[] getEmpresas() {
		return empresas;
	}
	public void setEmpresas(EmpresaAgrupada[] empresas) {
		this.empresas = empresas;
	}
}
