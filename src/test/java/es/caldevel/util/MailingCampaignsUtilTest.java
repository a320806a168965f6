/*
 * Checks that getProcessedMailTemplate fills every language of a campaign mail, keeping the
 * language list and its order, and puts in the buyer's full name HTML-escaped. A language whose
 * text is empty gets a built-in template instead of staying empty.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.datos.Comprador;
import es.caldevel.datos.MailingCampaign;
import es.caldevel.datos.TextoMultiidioma;

import org.junit.jupiter.api.Test;

class MailingCampaignsUtilTest {

	@Test
	void plantillaPorDefectoConElNombreDelComprador() {
		TextoMultiidioma contenido = new TextoMultiidioma();
		contenido.setIdiomas(new String[] {"es", "en"});
		MailingCampaign campana = new MailingCampaign();
		campana.setMailContentMultilanguage(contenido);
		Comprador comprador = new Comprador();
		comprador.setNombre("Ana <b>");
		// The name holds markup, an ampersand and "$1". The expected text shows that the markup
		// and ampersand are escaped and the dollar sign is inserted literally, not read as a group
		// reference.
		comprador.setApellidos("O'Neil & $1");

		// the campaign's own text, or the default template where it has none, for the buyer
		contenido.setTextos(new String[] {"<p>Hola $buyerName</p>", ""});
		TextoMultiidioma correo = MailingCampaignsUtil.getProcessedMailTemplate(campana, comprador);
		assertArrayEquals(new String[] {"es", "en"}, correo.getIdiomas());
		assertEquals("<p>Hola Ana &lt;b&gt; O'Neil &amp; $1</p>", correo.getTextoIdioma("es"));
		assertTrue(correo.getTextoIdioma("en").contains("<p>Hello Ana &lt;b&gt; O'Neil &amp; $1,</p>"), correo.getTextoIdioma("en"));
	}
}
