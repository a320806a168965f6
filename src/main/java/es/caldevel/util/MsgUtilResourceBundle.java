/*
 * Looks up messages in a supplied ResourceBundle, optionally fills MessageFormat placeholders and
 * HTML-escapes the result. Any exception, such as an unknown key, is logged and the key is
 * returned instead.
 */
package es.caldevel.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Level;

public class MsgUtilResourceBundle {
	
	private Locale locale;
	
	/**
	 * The bundle decides the language of the text. The locale is used only when formatting
	 * arguments.
	 */
	private ResourceBundle resourceBundle;
	
	//Constantes para los logs
	private static final String LOG_CLASS_NAME = "MsgUtilResourceBundle";
	
	public MsgUtilResourceBundle(ResourceBundle resourceBundle,Locale locale){
		
		this.resourceBundle = resourceBundle;
		this.locale = locale;
	}
	
	public String msg (String text){
		try {
			// getString throws MissingResourceException for an unknown key, which the catch turns
			// into the key itself.
			return this.resourceBundle.getString(text);
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "msg", 
					"Failed to showing message of the idioms reosurce",LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
			return text;
		}
	}
	
	/**
	 * A call with only a key resolves to msg(String) above, so that text never goes through
	 * MessageFormat. With arguments, "Hello {0}" and "World" give "Hello World". Single quotes in
	 * the pattern act as MessageFormat escapes.
	 */
	public String msg (String text, Object... args){
		try {
			MessageFormat form = new MessageFormat(this.resourceBundle.getString(text),locale);    		
			return form.format(args);
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "msg", 
					"Failed to showing message of the idioms reosurce",LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
			return text;
		}
	}
	
	public String msgHtml(String text){
		try {
			return StringEscapeUtils.escapeHtml4(this.resourceBundle.getString(text));
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "msgHtml", 
					"Failed to showing message of the idioms reosurce for html",LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
			return text;
		}
	}
	
	public String msgHtml(String text, Object... args){
		try {
			MessageFormat form = new MessageFormat(this.resourceBundle.getString(text),locale);    	
			return StringEscapeUtils.escapeHtml4(form.format(args));
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "msgHtml", 
					"Failed to showing message of the idioms reosurce for html",LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
			return text;
		}
	}
}
