/*
 * Venue level of the grouped sale tree, below a company and above its events; it pairs the venue
 * id and label with the venue's totals.
 */
package es.caldevel.datos.ventaagrupada;

/**
 * Recinto de una venta agrupada, sus totales y sus eventos
 */
public class RecintoAgrupado {

	private Integer idRecinto;
	private String litRecinto;
	private ImportesTotales importes;
	/**
	 * Stored as given, not copied, so changes made to the array afterwards show through this
	 * object.
	 */
	private EventoAgrupado[] eventos;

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
	public ImportesTotales getImportes() {
		return importes;
	}
	public void setImportes(ImportesTotales importes) {
		this.importes = importes;
	}
	public EventoAgrupado[] getEventos() {
		return eventos;
	}
	public void setEventos(EventoAgrupado[] eventos) {
		this.eventos = eventos;
	}
}
