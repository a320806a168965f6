/*
 * Holds an event name both as a single literal and as multilingual text. Nothing chooses between
 * them here, and getTextoIdioma returns null for a missing language.
 */
package es.caldevel.datos;

/**
 * Evento: su nombre, con sus traducciones
 */
public class EventoBase {

	private String litEvento;
	private TextoMultiidioma litEventoMultiidioma;

	public String getLitEvento() {
		return litEvento;
	}
	public void setLitEvento(String litEvento) {
		this.litEvento = litEvento;
	}
	public TextoMultiidioma getLitEventoMultiidioma() {
		return litEventoMultiidioma;
	}
	public void setLitEventoMultiidioma(TextoMultiidioma litEventoMultiidioma) {
		this.litEventoMultiidioma = litEventoMultiidioma;
	}
}
