/*
 * Checked exception that holds just a message, so callers must catch it or declare it.
 */
package es.caldevel.util.impresion;

/**
 * Error al obtener o compilar un report
 */
public class ReportException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportException(String message) {
		super(message);
	}
}
