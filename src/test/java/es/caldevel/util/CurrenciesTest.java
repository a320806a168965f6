/*
 * Checks how Currencies turns amounts into text for a Currency: decimal and thousands separators,
 * precision, prefix and suffix, the negative-sign styles, an HTML wrapper, and the plain fallback
 * when no currency is given. A small builder fills each Currency from literal settings. One test
 * formats two currencies from two threads at once to show that the results for one never take the
 * other's settings. The last test covers rounding for the database and the fixed-pattern
 * formatters.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import es.caldevel.datos.Currency;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class CurrenciesTest {

	/**
	 * Fills only the settings the formatter reads. The negativeType values below pick the sign
	 * style: 1 puts the minus before the prefix, 2 after it, and 3 wraps the amount in
	 * parentheses.
	 */
	private static Currency moneda(String code, String decimal, String thousand, int precision, int negativeType,
			String preffix, String suffix) {
		Currency currency = new Currency();
		currency.setCodeA(code);
		currency.setDecimal(decimal);
		currency.setThousand(thousand);
		currency.setPrecision(precision);
		currency.setNegativeType(negativeType);
		currency.setPreffix(preffix);
		currency.setSuffix(suffix);
		return currency;
	}

	@Test
	void formateaSegunLaMoneda() {
		Currency euro = moneda("EUR", ",", ".", 2, 1, "", " €");
		// The third decimal is rounded away at precision 2, giving ",89", and the digits are
		// grouped with "." before the " €" suffix is added.
		assertEquals("1.234.567,89 €", Currencies.formatCurrency(new BigDecimal("1234567.891"), euro));
		assertEquals("-1.234,50 €", Currencies.formatCurrency(-1234.5, euro));
		assertEquals("1.234,50", Currencies.formatCurrencyNumber(1234.5, euro));
		assertEquals("<span class=\"p4money\" data-amount=\"2.5\" >2,50 €</span>", Currencies.formatHtmlCurrency(2.5, euro));

		assertEquals("($1,234.50)", Currencies.formatCurrency(-1234.5, moneda("USD", ".", ",", 2, 3, "$", "")));
		assertEquals("$-1,234.50", Currencies.formatCurrency(-1234.5, moneda("MXN", ".", ",", 2, 2, "$", "")));
		assertEquals("-$1,234.50", Currencies.formatCurrency(-1234.5, moneda("CLP", ".", ",", 2, 1, "$", "")));
		// no one-character thousands separator: no grouping; precision 0: whole numbers
		assertEquals("¥1235", Currencies.formatCurrency(1234.6, moneda("JPY", ".", "", 0, 1, "¥", "")));
		assertEquals("1234", Currencies.formatCurrencyNumber(1234.4, moneda("JPY", ".", "", 0, 1, "¥", "")));
		// A null currency still formats the amount, with two decimals, a dot and no grouping or
		// symbol.
		assertEquals("1234.50", Currencies.formatCurrency(1234.5, null));
	}

	/**
	 * Formats the same amount 200000 times and counts every result that differs from the expected
	 * text, so settings leaking in from another thread show up as a nonzero count.
	 */
	private static int errores(Currency moneda, String esperado, String esperadoNumero) {
		int errores = 0;
		for (int i = 0; i < 200000; i++) {
			if (!esperado.equals(Currencies.formatCurrency(1234.5, moneda)) || !esperadoNumero.equals(Currencies.formatCurrencyNumber(1234.5, moneda))) {
				errores++;
			}
		}
		return errores;
	}

	@Test
	void dosMonedasEnDosHilos() throws Exception {
		Currency euro = moneda("EUR", ",", ".", 2, 1, "", " €");
		Currency yen = moneda("JPY", ".", "", 0, 1, "¥", "");
		ExecutorService hilos = Executors.newFixedThreadPool(2);
		try {
			Future<Integer> euros = hilos.submit(() -> errores(euro, "1.234,50 €", "1.234,50"));
			Future<Integer> yenes = hilos.submit(() -> errores(yen, "¥1234", "1234"));
			// The sum is zero only if neither thread ever produced text with the other currency's
			// separators, precision or symbol.
			assertEquals(0, euros.get() + yenes.get());
		} finally {
			hilos.shutdown();
		}
	}

	@Test
	void redondeoYFormatosEstandar() {
		// Rounding to four places is half-even: 2.34565 keeps the even 6, while 2.34575 rounds the
		// odd 7 up to 8.
		assertEquals(new BigDecimal("2.3456"), Currencies.roundToDbFormat(new BigDecimal("2.34565")));
		assertEquals(new BigDecimal("2.3458"), Currencies.roundToDbFormat(new BigDecimal("2.34575")));
		// Both fixed formatters use a dot with no grouping; the standard one takes its number of
		// decimals as an argument, and the bank one uses two.
		assertEquals("1234.500", Currencies.formatStandardCurrency(3).format(1234.5));
		assertEquals("1234567.89", Currencies.formatBankCallsCurrency().format(1234567.891));
	}
}
