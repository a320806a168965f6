/*
 * Serializable bean for a backoffice user; the fixed serialVersionUID of 1 keeps serialized copies
 * readable while the fields stay compatible.
 */
package es.caldevel.datos;

import java.io.Serializable;

/**
 * Usuario del backoffice
 */
public class Usuario implements Serializable {

	private static final long serialVersionUID = 1L;

	private String login;
	/**
	 * The profile is a numeric id; it is boxed, so it can be null.
	 */
	private Integer perfil;
	private Integer idUsuario;

	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public Integer getPerfil() {
		return perfil;
	}
	public void setPerfil(Integer perfil) {
		this.perfil = perfil;
	}
	public Integer getIdUsuario() {
		return idUsuario;
	}
	public void setIdUsuario(Integer idUsuario) {
		this.idUsuario = idUsuario;
	}
}
