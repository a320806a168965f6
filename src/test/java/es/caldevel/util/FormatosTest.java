/*
 * Exercises the Formatos helpers: discount, VAT breakdown and commission arithmetic; lenient
 * number parsing; padding and alignment; a base-36 character code; hex and XML escaping; and date
 * formatting that depends on the configured Entorno. The date test inserts an "entorno" row into
 * the configuracion table and reloads the configuration. A finally block then deletes the row and
 * reloads again, so later tests see the default environment.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import es.caldevel.Pruebas;
import es.caldevel.util.entorno.Entorno;

import java.math.BigDecimal;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.junit.jupiter.api.Test;

class FormatosTest {

	@Test
	void descuentoIvaYComision() {
		// 62.5 out of 100 is a discount of 37.5, which is shown rounded to a whole number, "38"; a
		// null total gives "0".
		assertEquals("38", Formatos.getDescuento(new BigDecimal("62.5"), new BigDecimal("100")));
		assertEquals("0", Formatos.getDescuento(1.0, null));
		// 121 including 21% VAT gives 121 / 1.21 = 100, kept at four decimals. The double versions
		// split 100 the same way: 100 / 1.21 = 82.644628 as the base and 17.355372 as the VAT.
		assertEquals(new BigDecimal("100.0000"), Formatos.calculaBaseImponible(new BigDecimal("121"), new BigDecimal("21")));
		assertEquals(82.644628, Formatos.desgloseBaseIva(100, 21), 1e-6);
		assertEquals(17.355372, Formatos.desgloseIva(100, 21), 1e-6);

		// 10% of 50 is 5, plus the fixed 1.5, which gives 6.5. With a fixed part of 0, 10% of
		// 0.001 comes back as 0.0001, unrounded.
		assertEquals(6.5, Formatos.calculaComision(50, 10, 1.5));
		assertEquals(0.0001, Formatos.calculaComision(0.001, 10, 0), 1e-12);
		// The fourth argument acts as a minimum: 6.5 is raised to 7. In aplicaComision the fifth
		// argument caps it: 6.5 is cut to 5, and 50 + 5 = 55.
		assertEquals(7.0, Formatos.calculaComision(50, 10, 1.5, new BigDecimal("7"), null));
		assertEquals(55.0, Formatos.aplicaComision(50, 10, 1.5, new BigDecimal("2"), new BigDecimal("5")));
	}

	@Test
	void numerosTextosYCodigos() {
		assertEquals(12, Formatos.tryParseInteger("12"));
		// Integer parsing does not trim, so " 12" gives null. Double parsing accepts the
		// surrounding spaces, and any unparsable text gives null instead of an exception.
		assertNull(Formatos.tryParseInteger(" 12"));
		assertEquals(2.5, Formatos.tryParseDouble(" 2.5 "));
		assertNull(Formatos.tryParseDouble("dos"));
		// A whole quantity shows no decimals; any other gets three, with the locale's grouping.
		assertEquals("7", Formatos.pintarCantidadFromLocale(new BigDecimal("7"), Locale.US));
		assertEquals("1,234.500", Formatos.pintarCantidadFromLocale(new BigDecimal("1234.5"), Locale.US));

		assertEquals("ab***", Formatos.rpad(new StringBuilder("ab"), 5, '*').toString());
		// rpad both pads and truncates, so the result always has exactly the given width.
		assertEquals("abc", Formatos.rpad(new StringBuilder("abcdef"), 3, '*').toString());
		assertEquals("007", Formatos.lpad(new StringBuilder("7"), 3, '0').toString());
		assertEquals("   abc", Formatos.alinearTexto("abc", "d", 6));
		// "d" right-aligns in the width. "c" with width 10 also gives three spaces, (10 - 3) / 2 =
		// 3, padding only on the left. "i" returns the text unchanged.
		assertEquals("   abc", Formatos.alinearTexto("abc", "c", 10));
		assertEquals("abc", Formatos.alinearTexto("abc", "i", 10));

		// base 36 without the letters I and O, which read as 1 and 0
		assertEquals('7', Formatos.byte2char((byte) 7));
		assertEquals('X', Formatos.byte2char((byte) 18));
		assertEquals('Y', Formatos.byte2char((byte) 24));
		assertEquals(18, Formatos.char2byte('X'));
		assertEquals(24, Formatos.char2byte('Y'));
		assertEquals(35, Formatos.char2byte(Formatos.byte2char((byte) 35)));
		assertEquals(0, Formatos.char2byte('O'));
		assertEquals(1, Formatos.char2byte('I'));
		// The hex is lower case with two digits per byte, so 0x0B keeps its leading zero.
		assertEquals("a50b", Formatos.byteToHex(new byte[] {(byte) 0xA5, 0x0B}));

		// All five XML special characters are escaped, the apostrophe as a numeric reference, and
		// null becomes an empty string.
		assertEquals("&lt;a href=&#039;x&#039;&gt;&amp;&quot;", Formatos.forXML("<a href='x'>&\""));
		assertEquals("", Formatos.forXML(null));
		// data-amount shows the BigDecimal with its scale, "2.50", whereas formatHtmlCurrency with
		// the double 2.5 writes "2.5".
		assertEquals("<span class=\"p4money\" data-amount=\"2.50\" >2,50 €</span>",
				Formatos.getHtmlCurrency(new BigDecimal("2.50"), "2,50 €"));
	}

	@Test
	void fechasSegunElEntornoConfigurado() throws Exception {
		Locale es = new Locale("es");
		// The default environment gives day/month/year with 24-hour time, and the month literal is
		// abbreviated in the given locale.
		Entorno entorno = ConfiguracionTicketing.getInstance().getEntorno();
		assertEquals("07/03/2026 17:05", Formatos.formatDateTime("2026-03-07T17:05", entorno));
		assertEquals("07/03/2026 17:05 sábado", Formatos.formatLongDateTime("2026-03-07T17:05", es, entorno));
		assertEquals("mar", Formatos.getLiteralOfMonth(new LocalDateTime(2026, 3, 7, 17, 5), es, entorno));

		Pruebas.sql("INSERT INTO configuracion (propiedad, valor) VALUES (?, ?)", "entorno", "mx");
		try {
			// The "mx" environment keeps day/month/year but switches to 12-hour time with AM/PM.
			// The weekday names follow the locale passed in.
			entorno = Pruebas.recargaConfiguracion().getEntorno();
			assertEquals("07/03/2026 5:05 PM Saturday", Formatos.formatLongDateTime("2026-03-07T17:05", Locale.ENGLISH, entorno));
			assertEquals("sáb 07/03", Formatos.formatWeekdayMonthDay("2026-03-07T17:05", es, entorno));
		} finally {
			Pruebas.sql("DELETE FROM configuracion WHERE propiedad = ?", "entorno");
			// Reloading after the delete puts back the default environment that the rest of the
			// suite expects.
			Pruebas.recargaConfiguracion();
		}

		assertEquals("2026-03-07", Formatos.formatIsoDate("2026-03-07T17:05"));
		// A timestamp with an offset keeps its own calendar date. A bare date given to
		// formatIsoDateTime becomes midnight with milliseconds.
		assertEquals("2013-09-30", Formatos.formatIsoDate("2013-09-30T15:30:00+02:00"));
		assertEquals("2026-03-07T00:00:00.000", Formatos.formatIsoDateTime("2026-03-07"));
	}
}
