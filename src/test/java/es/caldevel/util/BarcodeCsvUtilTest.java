/*
 * Reads a semicolon-separated barcode file with a header row into beans, then checks the validity
 * rule on the results. The header is not returned as a row. Numeric and boolean columns arrive
 * typed, the date columns are kept as text, and empty cells become null.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.datos.AccessControlExternalBarcode;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BarcodeCsvUtilTest {

	@Test
	void leeLasFilasDelCsv(@TempDir Path dir) throws Exception {
		Path csv = dir.resolve("codigos.csv");
		// The file has twenty-two columns; the second data row leaves most cells empty to show how
		// blanks are loaded.
		Files.writeString(csv, "barcode;locator;purchase_datetime;session_id;zone_id;is_white_list;is_black_list;status_id;status_name;"
				+ "product_id;buyer_id;buyer_name;buyer_surname;buyer_phone;buyer_email;buyer_address;buyer_country;buyer_birth_date;"
				+ "qty;room_id;owner_name;owner_id\n"
				+ "B1;L1;2026-03-07T17:05;10;20;true;false;1;OK;30;40;Ana;Peña;600;ana@x.es;Calle 1;ES;1990-01-02;2;50;Luis;X1\n"
				+ ";L2;;;0;;;2;;;;;;;;;;;1;;;\n");
		AccessControlExternalBarcode[] codigos = BarcodeCsvUtil.readExternalBarcodesWithCsvDozerBeanReader(csv.toFile());
		// There are two data rows, because the header is skipped.
		assertEquals(2, codigos.length);
		AccessControlExternalBarcode c = codigos[0];
		assertEquals("B1", c.getBarcode());
		assertEquals("L1", c.getLocator());
		assertEquals("2026-03-07T17:05", c.getPurchaseDatetimeStr());
		assertEquals(10, c.getSessionId());
		assertEquals(20, c.getZoneId());
		assertEquals(Boolean.TRUE, c.getIsWhiteList());
		assertEquals(Boolean.FALSE, c.getIsBlackList());
		assertEquals(1, c.getStatusId());
		assertEquals("OK", c.getStatusName());
		assertEquals(30, c.getProductId());
		assertEquals(40, c.getBuyerId());
		assertEquals("Ana", c.getBuyerName());
		assertEquals("Peña", c.getBuyerSurname());
		assertEquals("600", c.getBuyerPhone());
		assertEquals("ana@x.es", c.getBuyerEmail());
		assertEquals("Calle 1", c.getBuyerAddress());
		assertEquals("ES", c.getBuyerCountry());
		assertEquals("1990-01-02", c.getBuyerBirthDateStr());
		assertEquals(2, c.getQty());
		assertEquals(50, c.getRoomId());
		assertEquals("Luis", c.getOwnerName());
		assertEquals("X1", c.getOwnerId());
		// An empty barcode cell loads as null, not as an empty string.
		assertNull(codigos[1].getBarcode());

		assertTrue(BarcodeCsvUtil.checkBarcodeCsvIsValid(c, true));
		// A row without a barcode is invalid.
		assertFalse(BarcodeCsvUtil.checkBarcodeCsvIsValid(codigos[1], null));
		codigos[1].setBarcode("B2");
		assertTrue(BarcodeCsvUtil.checkBarcodeCsvIsValid(codigos[1], null));
		// The same row passes with a null flag but fails with true, so a true second argument
		// makes the check stricter for this row.
		assertFalse(BarcodeCsvUtil.checkBarcodeCsvIsValid(codigos[1], true));
		c.setLocator("");
		// An empty locator makes an otherwise complete row invalid with false.
		assertFalse(BarcodeCsvUtil.checkBarcodeCsvIsValid(c, false));
	}
}
