/*
 * Holds the state of one back-office user session as a serializable bean: the user, language,
 * tokens, client IP address, login flags and the user's authentication methods. Each field is read
 * and written through its own getter and setter, with no validation.
 */
package es.caldevel.backoffice;

import es.caldevel.datos.Usuario;
import es.caldevel.datos.models.UserAuthMethodModel;

import java.io.Serializable;

public class BackofficeUserSession implements Serializable {
	private static final long serialVersionUID = 1390459882379156114L;
	private Usuario user;
	/**
	 * Both Boolean flags start as FALSE, but their setters accept null, so readers should not
	 * assume a non-null value.
	 */
	private Boolean inApplication = Boolean.FALSE;
	private String language;
	private String autoLoginToken;
	private String sessionToken;
	private String ipAddress;
	private Boolean loggedIn = Boolean.FALSE;
	private UserAuthMethodModel[] userAuthMethods;
	/**
	 * Transient, so it is not written when the session is serialized and reads false after
	 * deserialization. Only setModified changes it.
	 */
	private transient boolean modified;
	
	public Usuario getUser() {
		return user;
	}
	public void setUser(Usuario user) {
		this.user = user;
	}
	public Boolean getInApplication() {
		return inApplication;
	}
	public void setInApplication(Boolean inApplication) {
		this.inApplication = inApplication;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getAutoLoginToken() {
		return autoLoginToken;
	}
	public void setAutoLoginToken(String autoLoginToken) {
		this.autoLoginToken = autoLoginToken;
	}
	public String getSessionToken() {
		return sessionToken;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	public Boolean getLoggedIn() {
		return loggedIn;
	}
	public void setLoggedIn(Boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public UserAuthMethodModel[] getUserAuthMethods() {
		return userAuthMethods;
	}
	public void setUserAuthMethods(UserAuthMethodModel[] userAuthMethods) {
		this.userAuthMethods = userAuthMethods;
	}
	public boolean isModified() {
		return modified;
	}
	public void setModified(boolean modified) {
		this.modified = modified;
	}	
}
