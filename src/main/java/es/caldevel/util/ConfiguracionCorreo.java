/*
 * Holds the SMTP settings for one mail send: the sender, the server, and optional login and
 * encryption flags. A caller fills it through the setters and passes the whole object to the mail
 * sender.
 */
package es.caldevel.util;

/**
 * Configuración del servidor SMTP para el envío de correo (ver Correo)
 */
public class ConfiguracionCorreo {

	private String remitente;
	private String servidor;
	/**
	 * All three flags start as FALSE, so a configuration that sets only the sender and the server
	 * sends mail without login or encryption. A setter can still store null.
	 */
	private Boolean usarAutenticacion = Boolean.FALSE;
	/**
	 * The user and the password matter only when authentication is switched on.
	 */
	private String usuario;
	private String passwd;
	private Boolean usarTLS = Boolean.FALSE;
	private Boolean usarSSL = Boolean.FALSE;

	public String getRemitente() {
		return remitente;
	}
	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}
	public String getServidor() {
		return servidor;
	}
	public void setServidor(String servidor) {
		this.servidor = servidor;
	}
	public Boolean getUsarAutenticacion() {
		return usarAutenticacion;
	}
	public void setUsarAutenticacion(Boolean usarAutenticacion) {
		this.usarAutenticacion = usarAutenticacion;
	}
	public String getUsuario() {
		return usuario;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public Boolean getUsarTLS() {
		return usarTLS;
	}
	public void setUsarTLS(Boolean usarTLS) {
		this.usarTLS = usarTLS;
	}
	public Boolean getUsarSSL() {
		return usarSSL;
	}
	public void setUsarSSL(Boolean usarSSL) {
		this.usarSSL = usarSSL;
	}
}
