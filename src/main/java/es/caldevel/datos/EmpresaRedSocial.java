/*
 * Pairs a provider name with its OAuth key and secret; all three are plain strings returned
 * exactly as set.
 */
package es.caldevel.datos;

/**
 * Configuración OAuth de una red social de una empresa
 */
public class EmpresaRedSocial {

	private String oauthProvider;
	private String oauthKey;
	private String oauthSecret;

	public String getOauthProvider() {
		return oauthProvider;
	}
	public void setOauthProvider(String oauthProvider) {
		this.oauthProvider = oauthProvider;
	}
	public String getOauthKey() {
		return oauthKey;
	}
	public void setOauthKey(String oauthKey) {
		this.oauthKey = oauthKey;
	}
	public String getOauthSecret() {
		return oauthSecret;
	}
	public void setOauthSecret(String oauthSecret) {
		this.oauthSecret = oauthSecret;
	}
}
