/*
 * Checks the check-digit validators for Chilean RUT, Brazilian CPF and CNPJ, and Spanish DNI,
 * along with RUT formatting and normalizaIdentificadoresPersonales, which rewrites a sale line's
 * holder NIF only when its card type is RUT.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.IdentityCardType;

import org.junit.jupiter.api.Test;

class ValidatorUtilTest {

	@Test
	void rut() {
		// Dots are optional and a lower-case 'k' check digit is accepted, but the hyphen before
		// the check digit is required; a wrong digit or null fails.
		assertTrue(ValidatorUtil.rutValidator("12.345.678-5"));
		assertTrue(ValidatorUtil.rutValidator("10000013-k"));
		assertTrue(ValidatorUtil.rutValidator("10000004-0"));
		assertFalse(ValidatorUtil.rutValidator("12.345.678-4"));
		assertFalse(ValidatorUtil.rutValidator("123456785"));
		assertFalse(ValidatorUtil.rutValidator(null));
		// Leading zeros are dropped and thousands dots are added, even to a number given without
		// any separator: "1234567" becomes "123.456-7".
		assertEquals("12.345.678-5", ValidatorUtil.formatearRUT("012.345.678-5"));
		assertEquals("123.456-7", ValidatorUtil.formatearRUT("1234567"));
	}

	@Test
	void cpfCnpjYDni() {
		assertTrue(ValidatorUtil.cpfValidator("111.444.777-35"));
		assertFalse(ValidatorUtil.cpfValidator("111.444.777-36"));
		assertTrue(ValidatorUtil.cnpjValidator("11.222.333/0001-81"));
		assertFalse(ValidatorUtil.cnpjValidator("11.222.333/0001-82"));
		// The DNI letter may be lower case but must match the eight digits, and seven digits fail.
		assertTrue(ValidatorUtil.dniValidator("12345678z"));
		assertFalse(ValidatorUtil.dniValidator("12345678A"));
		assertFalse(ValidatorUtil.dniValidator("1234567Z"));
	}

	@Test
	void normalizaElRutDelTitular() {
		DetalleVenta rut = new DetalleVenta();
		rut.setTitularIdCardType(IdentityCardType.RUT);
		rut.setTitularNif("12345678-5");
		ValidatorUtil.normalizaIdentificadoresPersonales(rut);
		assertEquals("12.345.678-5", rut.getTitularNif());

		DetalleVenta otro = new DetalleVenta();
		// Any other card type leaves the NIF as typed, and a line with no NIF keeps null.
		otro.setTitularIdCardType(IdentityCardType.RUT + 1);
		otro.setTitularNif("12345678-5");
		ValidatorUtil.normalizaIdentificadoresPersonales(otro);
		assertEquals("12345678-5", otro.getTitularNif());

		DetalleVenta sinNif = new DetalleVenta();
		ValidatorUtil.normalizaIdentificadoresPersonales(sinNif);
		assertNull(sinNif.getTitularNif());
	}
}
