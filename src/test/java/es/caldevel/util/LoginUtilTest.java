/*
 * Checks salt generation and the stored "salt#hash" form that compareHashPassword reads. The
 * stored value is built with PasswordHash.generaHashPassword. A null salt length gives an empty
 * salt, and a null stored value compares false.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoginUtilTest {

	@Test
	void salYComparacionDeContrasenas() {
		String sal = LoginUtil.getRandomSalt(16);
		assertTrue(sal.matches("[0-9A-Za-z]{16}"), sal);
		assertEquals("", LoginUtil.getRandomSalt(null));

		String clave = sal + "#" + PasswordHash.generaHashPassword(sal, "secreto");
		assertTrue(LoginUtil.compareHashPassword(clave, "secreto"));
		assertFalse(LoginUtil.compareHashPassword(clave, "otra"));
		// Swapping the salt while keeping the hash fails, which shows that the part before "#"
		// goes into the hash.
		assertFalse(LoginUtil.compareHashPassword("otrasal" + clave.substring(sal.length()), "secreto"));
		assertFalse(LoginUtil.compareHashPassword(null, "secreto"));
	}
}
