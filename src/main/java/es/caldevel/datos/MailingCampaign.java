/*
 * Holds the campaign mail body per language; getTextoIdioma on it returns null when a language is
 * absent.
 */
package es.caldevel.datos;

/**
 * Campaña de mailing: el contenido del correo en cada idioma
 */
public class MailingCampaign {

	private TextoMultiidioma mailContentMultilanguage;

	public TextoMultiidioma getMailContentMultilanguage() {
		return mailContentMultilanguage;
	}
	public void setMailContentMultilanguage(TextoMultiidioma mailContentMultilanguage) {
		this.mailContentMultilanguage = mailContentMultilanguage;
	}
}
