/*
 * Checks how the message of a SQLException maps to an error code.
 */
package es.caldevel.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ErrorCodeTest {

	@Test
	void codigoDelMensajeDeLaBaseDeDatos() {
		// The code is the text after "ERROR: " up to the next colon or the end of the message. A
		// message without that shape, or no message at all, gives the shared ERR_DB_GENERIC
		// instance, and a null exception gives null.
		assertEquals("ERR_DB_NOT_FOUND", ErrorCode.getErrorCodeSqlException(new SQLException("ERROR: ERR_DB_NOT_FOUND: no row")).getCode());
		assertEquals("ERR_TI_X", ErrorCode.getErrorCodeSqlException(new SQLException("ERROR: ERR_TI_X")).getCode());
		assertSame(ErrorCode.ERR_DB_GENERIC, ErrorCode.getErrorCodeSqlException(new SQLException("duplicate key")));
		assertSame(ErrorCode.ERR_DB_GENERIC, ErrorCode.getErrorCodeSqlException(new SQLException()));
		assertNull(ErrorCode.getErrorCodeSqlException(null));
	}
}
