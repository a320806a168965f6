/*
 * Checked exception that carries only a message; callers must catch it or declare it.
 */
package es.caldevel.util;

/**
 * Error en las utilidades, por ejemplo un formato incorrecto
 */
public class UtilException extends Exception {

	private static final long serialVersionUID = 1L;

	public UtilException(String message) {
		super(message);
	}
}
