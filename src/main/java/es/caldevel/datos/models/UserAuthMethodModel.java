/*
 * Serializable type with no fields; the fixed serialVersionUID keeps serialized instances
 * compatible while the class shape stays the same.
 */
package es.caldevel.datos.models;

import java.io.Serializable;

/**
 * Método de autenticación de un usuario del backoffice, guardado en su sesión
 */
public class UserAuthMethodModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
