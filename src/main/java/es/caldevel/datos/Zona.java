/*
 * Holds a zone's plain name next to its multilingual text; the two are separate fields set and
 * read through plain accessors, and nothing here keeps them in step.
 */
package es.caldevel.datos;

/**
 * Zona de un recinto: su nombre, con sus traducciones
 */
public class Zona {

	private String litZona;
	private TextoMultiidioma litZonaMultiidioma;

	public String getLitZona() {
		return litZona;
	}
	public void setLitZona(String litZona) {
		this.litZona = litZona;
	}
	public TextoMultiidioma getLitZonaMultiidioma() {
		return litZonaMultiidioma;
	}
	public void setLitZonaMultiidioma(TextoMultiidioma litZonaMultiidioma) {
		this.litZonaMultiidioma = litZonaMultiidioma;
	}
}
