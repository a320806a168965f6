package es.caldevel.datos;

import java.io.Serializable;

/**
 * Usuario del backoffice
 */
public class Usuario implements Serializable {

	private static final long serialVersionUID = 1L;

	private String login;

	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
}
