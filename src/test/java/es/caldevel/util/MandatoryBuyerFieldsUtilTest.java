/*
 * Checks the "#"-separated storage form of buyer field lists and how two lists are merged. In a
 * merge, a field marked with "+" in one list and unmarked in the other comes out unmarked. The
 * result keeps the first list's order and then adds the fields found only in the second.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class MandatoryBuyerFieldsUtilTest {

	@Test
	void leeYEscribeLosCampos() {
		// Empty pieces left by leading, doubled or trailing "#" are dropped, and a trailing "+"
		// stays part of the name. Joining an empty array gives null, not "".
		String[] campos = MandatoryBuyerFieldsUtil.fromString("#nombre##email+#");
		assertArrayEquals(new String[] {"nombre", "email+"}, campos);
		assertEquals("nombre#email+", MandatoryBuyerFieldsUtil.toString(campos));
		assertEquals(0, MandatoryBuyerFieldsUtil.fromString(null).length);
		assertNull(MandatoryBuyerFieldsUtil.toString(new String[0]));
	}

	@Test
	void alMezclarGanaElObligatorio() {
		String[] a = {"nombre+", "email", "telefono"};
		String[] b = {"nombre", "email+", "nif"};
		assertArrayEquals(new String[] {"nombre", "email", "telefono", "nif"}, MandatoryBuyerFieldsUtil.mergeMandatoryFields(a, b));
		assertArrayEquals(new String[] {"nombre", "email", "nif", "telefono"}, MandatoryBuyerFieldsUtil.mergeMandatoryFields(b, a));
		// When one side is null or empty, the other array itself is returned, not a copy.
		assertSame(a, MandatoryBuyerFieldsUtil.mergeMandatoryFields(null, a));
		assertSame(a, MandatoryBuyerFieldsUtil.mergeMandatoryFields(a, new String[0]));
	}
}
