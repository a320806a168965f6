/*
 * Session naming data: a flag, a literal with its translations, and the celebration date as text.
 * This class makes no choice between the literal and the date.
 */
package es.caldevel.datos;

/**
 * Sesión de un evento: su nombre, con sus traducciones, o su fecha de celebración
 */
public class Sesion {

	/**
	 * A boxed Boolean, so any caller that uses it to choose between literal and date must handle
	 * null explicitly.
	 */
	private Boolean utilizaLitSesion;
	private String litSesion;
	private TextoMultiidioma litSesionMultiidioma;
	/**
	 * The date is kept as text and never parsed here.
	 */
	private String fechaCelebracionStr;

	public Boolean getUtilizaLitSesion() {
		return utilizaLitSesion;
	}
	public void setUtilizaLitSesion(Boolean utilizaLitSesion) {
		this.utilizaLitSesion = utilizaLitSesion;
	}
	public String getLitSesion() {
		return litSesion;
	}
	public void setLitSesion(String litSesion) {
		this.litSesion = litSesion;
	}
	public TextoMultiidioma getLitSesionMultiidioma() {
		return litSesionMultiidioma;
	}
	public void setLitSesionMultiidioma(TextoMultiidioma litSesionMultiidioma) {
		this.litSesionMultiidioma = litSesionMultiidioma;
	}
	public String getFechaCelebracionStr() {
		return fechaCelebracionStr;
	}
	public void setFechaCelebracionStr(String fechaCelebracionStr) {
		this.fechaCelebracionStr = fechaCelebracionStr;
	}
}
