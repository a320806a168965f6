/*
 * A checked exception, so methods that throw it must declare it and their callers must catch or
 * declare it.
 */
package es.caldevel.exceptions;

/**
 * Error de la aplicación de ticketing
 */
public class TicketingException extends Exception {

	private static final long serialVersionUID = 1L;
}
