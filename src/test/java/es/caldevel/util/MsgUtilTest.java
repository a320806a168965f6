/*
 * Checks message lookup with arguments and HTML escaping in two ways: MsgUtilResourceBundle over
 * an explicit bundle, and MsgUtil over bundles registered as XWork defaults. Both read the
 * mensajes_prueba bundle in Spanish.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;

import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class MsgUtilTest {

	private static final Locale ES = new Locale("es");

	@Test
	void textosDeUnBundle() {
		MsgUtilResourceBundle msg = new MsgUtilResourceBundle(ResourceBundle.getBundle("mensajes_prueba", ES), ES);
		assertEquals("Hola", msg.msg("saludo"));
		// Arguments are formatted for the locale, so 1234 gets the Spanish grouping dot.
		assertEquals("Hola Ana, tienes 1.234 entradas", msg.msg("saludo.nombre", "Ana", 1234));
		// Escaping turns ñ into a named entity as well as escaping the markup characters.
		assertEquals("&lt;b&gt;Pe&ntilde;a &amp; co&lt;/b&gt;", msg.msgHtml("html"));
		// Arguments are escaped too, not just the message text.
		assertEquals("Hola &lt;i&gt;, tienes 2 entradas", msg.msgHtml("saludo.nombre", "<i>", 2));
		try (Pruebas.LineasLog log = new Pruebas.LineasLog()) {
			// A missing key returns the key itself and writes one log line per lookup that names
			// the key.
			assertEquals("no.existe", msg.msg("no.existe"));
			assertEquals("no.existe", msg.msgHtml("no.existe", 1));
			assertEquals(2, log.lineas.size());
			assertTrue(log.lineas.get(0).contains("key no.existe"), log.lineas.get(0));
		}
	}

	@Test
	void textosDeLosBundlesPorDefectoDeXWork() {
		// as a web application registers its bundles
		LocalizedTextUtil.addDefaultResourceBundle("mensajes_prueba");
		MsgUtil msg = new MsgUtil(ES);
		assertEquals("Hola", msg.msg("saludo"));
		assertEquals("Hola Ana, tienes 3 entradas", msg.msg("saludo.nombre", new Object[] {"Ana", 3}));
		assertEquals("&lt;b&gt;Pe&ntilde;a &amp; co&lt;/b&gt;", msg.msgHtml("html"));
		assertEquals("Hola &amp;, tienes 4 entradas", msg.msgHtml("saludo.nombre", new Object[] {"&", 4}));
	}
}
