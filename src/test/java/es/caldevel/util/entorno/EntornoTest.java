/*
 * Checks that Entorno.getEntornoFromId picks the environment subclass by id, that each known id
 * reports itself back, and that the date-time formatters print in the expected style.
 */
package es.caldevel.util.entorno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.Locale;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

class EntornoTest {

	private static final DateTime FECHA = new DateTime(2026, 3, 7, 17, 5);

	@Test
	void eligeLaClaseDelEntornoYFormateaFechas() {
		assertInstanceOf(EntornoCL.class, Entorno.getEntornoFromId("cl"));
		assertInstanceOf(EntornoCL_QWANTIQ.class, Entorno.getEntornoFromId("cl_qwantiq"));
		Entorno es = Entorno.getEntornoFromId("es");
		Entorno mx = Entorno.getEntornoFromId("mx");
		assertEquals("es", es.getIdEntorno());
		// Spain prints 24-hour time, while Mexico prints a 12-hour clock with an AM/PM marker; the
		// English locale keeps the marker text fixed.
		assertEquals("07/03/2026 17:05", es.getDateTimeFormatter().print(FECHA));
		assertEquals("07/03/2026 5:05 PM", mx.getDateTimeFormatter().withLocale(Locale.ENGLISH).print(FECHA));

		for (String id : new String[] {"cl", "co", "dev", "es", "hk", "idn", "jp", "mx", "pe", "sh", "sh_ar",
				"sh_br", "test", "uk"}) {
			assertEquals(id, Entorno.getEntornoFromId(id).getIdEntorno());
		}
	}

	@Test
	void unIdDesconocidoONuloDaEs() {
		// An unknown id and null both fall back to the Spanish environment.
		assertInstanceOf(EntornoES.class, Entorno.getEntornoFromId("zz"));
		assertInstanceOf(EntornoES.class, Entorno.getEntornoFromId(null));
	}
}
