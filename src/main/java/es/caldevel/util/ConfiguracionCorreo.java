package es.caldevel.util;

/**
 * Configuración del servidor SMTP para el envío de correo (ver Correo)
 */
public class ConfiguracionCorreo {

	private String remitente;
	private String servidor;
	private Boolean usarAutenticacion = Boolean.FALSE;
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
	public String getUsuario() {
		return usuario;
	}
	public String getPasswd() {
		return passwd;
	}
	public Boolean getUsarTLS() {
		return usarTLS;
	}
	public Boolean getUsarSSL() {
		return usarSSL;
	}
}
