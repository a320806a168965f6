/*
 * Session level of the grouped sale tree, between event and zone; it carries the session id, label
 * and date, its totals and its zones.
 */
package es.caldevel.datos.ventaagrupada;

import org.joda.time.DateTime;

/**
 * Sesión de una venta agrupada, sus totales y sus zonas
 */
public class SesionAgrupada {

	/**
	 * Repeats the parent event's id, so a session can be linked back without its parent object.
	 */
	private Integer idEvento;
	private Integer idSesion;
	private String litSesion;
	/**
	 * A Joda DateTime, which is immutable, so the stored value cannot be altered through the
	 * getter.
	 */
	private DateTime fechaCelebracion;
	private ImportesTotales importes;
	private ZonaAgrupada[] zonas;

	public Integer getIdEvento() {
		return idEvento;
	}
	public void setIdEvento(Integer idEvento) {
		this.idEvento = idEvento;
	}
	public Integer getIdSesion() {
		return idSesion;
	}
	public void setIdSesion(Integer idSesion) {
		this.idSesion = idSesion;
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
	public ImportesTotales getImportes() {
		return importes;
	}
	public void setImportes(ImportesTotales importes) {
		this.importes = importes;
	}
	public ZonaAgrupada[] getZonas() {
		return zonas;
	}
	public void setZonas(ZonaAgrupada[] zonas) {
		this.zonas = zonas;
	}
}
