/*
 * Looks up localized messages through LocalizedTextUtil for the locale fixed at construction, with
 * or without arguments, and with or without HTML escaping. When a lookup throws, the exception is
 * logged and the key itself is returned.
 */
package es.caldevel.util;

import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Level;

public class MsgUtil {
	/**
	 * Fixed for the life of the instance, so a different locale needs a different instance.
	 */
	private Locale locale;
	
	//Constantes para los logs
	private static final String LOG_CLASS_NAME = "MsgUtil";
	
	public MsgUtil(Locale locale){
		this.locale = locale;
	}
	
	public String msg(String text){
		try {
			return LocalizedTextUtil.findDefaultText(text, this.locale);
		}
		catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "msg", "Error showing message of the idioms resources",
	    			 LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
			return text;
		}
	}
	
	public String msg(String text, Object[] args){
		try {
			return LocalizedTextUtil.findDefaultText(text, this.locale, args);
		}
		catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "msg", "Error showing message of the idioms resources",
	    			 LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
			return text;
		}
	}
	
	public String msgHtml(String text){
		try {
			// Only the looked-up text is escaped. On failure the raw key is returned unescaped.
			return StringEscapeUtils.escapeHtml4(LocalizedTextUtil.findDefaultText(text, this.locale));
			
		}
		catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "msgHtml", "Exception: Error showing message of the idioms resources for html",
	    			 LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
			return text;
		}
	}
	
	public String msgHtml(String text, Object[] args){
		try {
			// Arguments are formatted in before escaping, so any markup inside an argument is
			// escaped as well.
			return StringEscapeUtils.escapeHtml4(LocalizedTextUtil.findDefaultText(text, this.locale, args));
		}
		catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "msgHtml", "Error showing message of the idioms resources for html", 
	    			 LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
			return text;
		}
	}
	
}
