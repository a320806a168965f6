/*
 * Tests reading, updating and deleting single configuration parameters, and the number pattern
 * built from a currency's prefix or suffix.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;

import org.junit.jupiter.api.Test;

class ConfiguracionDAOTest {

	@Test
	void leeActualizaYBorraUnParametro() throws Exception {
		// A plain insert: a prueba.dao row left over from an earlier failed run makes this line
		// fail with a duplicate key error.
		Pruebas.sql("INSERT INTO configuracion (propiedad, valor) VALUES (?, ?)", "prueba.dao", "uno");
		assertEquals("uno", ConfiguracionDAO.getParametro("prueba.dao"));

		ConfiguracionDAO.actualizaParametro("prueba.dao", "dos");
		assertEquals("dos", ConfiguracionDAO.getParametro("prueba.dao"));

		ConfiguracionDAO.deleteParametro("prueba.dao");
		assertNull(ConfiguracionDAO.getParametro("prueba.dao"));

		// update only: a missing key is not inserted, and the zero rows are logged as an error
		try (Pruebas.LineasLog log = new Pruebas.LineasLog()) {
			ConfiguracionDAO.actualizaParametro("prueba.dao", "tres");
			assertNull(ConfiguracionDAO.getParametro("prueba.dao"));
			// Exactly one error line is logged for the update that matched no rows.
			assertEquals(1, log.lineas.size());
			assertTrue(log.lineas.get(0).contains("Error updating config parameter: prueba.dao with value tres"));
		}
	}

	@Test
	void formatoDeMonedaParaJasper() throws Exception {
		Pruebas.sql("INSERT INTO currencies (code_a, symbol, preffix, suffix) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
				"XPA", "$", "$", "", "XSA", "kr", "", "kr");
		try {
			// The pattern is the prefix, then "#,##0.00 ", then the suffix: "$" with an empty
			// suffix gives "$#,##0.00 ", and an empty prefix with "kr" gives "#,##0.00 kr". An
			// unknown code gives null.
			assertEquals("$#,##0.00 ", ConfiguracionDAO.getFormatoCurrenciesJasper("XPA"));
			assertEquals("#,##0.00 kr", ConfiguracionDAO.getFormatoCurrenciesJasper("XSA"));
			assertNull(ConfiguracionDAO.getFormatoCurrenciesJasper("XXX"));
		} finally {
			// Cleanup runs in finally, so the test currencies never stay in the table.
			Pruebas.sql("DELETE FROM currencies WHERE code_a IN (?, ?)", "XPA", "XSA");
		}
	}
}
