/*
 * Checked exception for failures in database setup or in getting connections.
 */
package es.caldevel.util.jdbc;

/**
 * Error al obtener la configuración, los datasources o las conexiones de la BBDD
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying error as the cause, so its stack trace is printed as well.
	 */
	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
