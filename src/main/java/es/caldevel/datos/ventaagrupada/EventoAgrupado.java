/*
 * Event level of the grouped sale tree, between venue and session. idRecinto repeats the parent
 * venue's id, so an event can be traced back without its parent object.
 */
package es.caldevel.datos.ventaagrupada;

/**
 * Evento de una venta agrupada, sus totales y sus sesiones
 */
public class EventoAgrupado {

	private Integer idRecinto;
	private Integer idEvento;
	private String litEvento;
	/**
	 * Null until set; unlike the fields inside ImportesTotales, this reference has no starting
	 * value.
	 */
	private ImportesTotales importes;
	private SesionAgrupada[] sesiones;

	public Integer getIdRecinto() {
		return idRecinto;
	}
	public void setIdRecinto(Integer idRecinto) {
		this.idRecinto = idRecinto;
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
	public ImportesTotales getImportes() {
		return importes;
	}
	public void setImportes(ImportesTotales importes) {
		this.importes = importes;
	}
	public SesionAgrupada[] getSesiones() {
		return sesiones;
	}
	public void setSesiones(SesionAgrupada[] sesiones) {
		this.sesiones = sesiones;
	}
}
