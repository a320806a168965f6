package es.caldevel.datos.models;

import java.io.Serializable;

/**
 * Metodo de autenticacion de un usuario del backoffice, guardado en su sesion
 */
public class UserAuthMethodModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
