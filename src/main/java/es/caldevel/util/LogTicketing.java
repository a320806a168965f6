package es.caldevel.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import es.caldevel.backoffice.BackofficeUserSession;
import es.caldevel.datos.Comprador;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Usuario;
import es.caldevel.datos.Venta;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.graylog2.gelfclient.GelfConfiguration;
import org.graylog2.gelfclient.GelfMessage;
import org.graylog2.gelfclient.GelfMessageBuilder;
import org.graylog2.gelfclient.GelfMessageLevel;
import org.graylog2.gelfclient.GelfTransports;
import org.graylog2.gelfclient.transport.GelfTransport;

/**
 * All logging entry points end in the 14-argument log(), which builds one GELF message and sends
 * it to the "palco4" log4j logger as JSON, to the GELF transport, or to both, as the two flags
 * below decide.
 */
public final class LogTicketing {
	private final static String LOG_CLASS_NAME = "LogTicketing";
	private final static String BASE_TICKETING_CLASS_NAME = "es.caldevel";
	// Loggers for log4j
	public static final Logger LOGGER_TICKETING = 		Logger.getLogger("ticketing");
	public static final Logger LOGGER_ADMINISTRACION = 	Logger.getLogger("administracion");
	public static final Logger LOGGER_DAO = 			Logger.getLogger("dao");
	public static final Logger LOGGER_SEGURIDAD = 		Logger.getLogger("seguridad");
	public static final Logger LOGGER_INFORMES = 		Logger.getLogger("informes");
	public static final Logger LOGGER_PAGOS = 			Logger.getLogger("pagos");
	public static final Logger LOGGER_API =				Logger.getLogger("api");
	public static final Logger LOGGER_OFFLINE =			Logger.getLogger("offline");
	/**
	 * This is the only logger that receives the structured messages. Each call writes one JSON
	 * line at the caller's level, so the log4j threshold for "palco4" still filters them.
	 */
	private static final Logger LOGGER_PALCO4 = 		Logger.getLogger("palco4");
	// Constants for GELF (parameters searchables)
	private static final String GELF_CUSTOM_PARAMETER_INIT = "_";
	// Jackson JSON
	private static JsonFactory jsonFactory = new JsonFactory();
	// Log parameters
	private static String hostLog = "-";
	private static String appLog = "-";
	public static String getAppLog() {
		return appLog;
	}
	/**
	 * Until initilize finds a GELF server, messages go only to log4j.
	 */
	private static boolean log4jActive = true;
	private static boolean gelfActive = false;
	// GELF
	private static GelfTransport gelfTransport = null;
	private static final int GELF_QUEUE_SIZE = 512;
	private static final int GELF_CONNECT_TIMEOUT = 1000;
	private static final int GELF_RECONNECT_DELAY = 500;
	private static final int GELF_SEND_BUFFER_SIZE = -1;
	private static final boolean GELF_TCP_NO_DELAY = false;
	
	public static boolean isGelfActive() {
		return gelfActive;
	}

	private LogTicketing() {}    
    
    /**
	* Initialize log parameters
	* @param application: name of application for the log.
	*/
    public static void initilize(String application){
    	// A null name keeps the "-" default, which is then sent as the "_app" field of every
    	// message.
    	if (application != null)
    		appLog = application;
    	// Initialize host name
    	hostLog = ConfiguracionTicketing.getInstance().getHostname();
    	String gelfServer = ConfiguracionTicketing.getParametroConfig("log.gelf.server");
    	if (gelfServer != null && !gelfServer.isEmpty()) {
	    	String gelfPort = ConfiguracionTicketing.getParametroConfig("log.gelf.port");
	    	try {
		    	// A missing or non-numeric port makes Integer.parseInt throw
		    	// NumberFormatException. It is caught below, so GELF stays off and log4j stays as
		    	// it was.
		    	String disableLog4j = ConfiguracionTicketing.getParametroConfig("log.disable_log4j");
		        initializeGelf(gelfServer, Integer.parseInt(gelfPort), Boolean.parseBoolean(disableLog4j));
	    	} catch (Exception e) { // If something fails, Gelf log is not enabled
	    		// gelfActive has not been set at this point, so this error can only reach the
	    		// log4j sink.
	    		log(Level.ERROR, LOG_CLASS_NAME, "gelfMessageToJson", "Error initilizing application: " + application, ActivityLog.TICKET_PRINTING, 
	    				"Not enable gelf in case of errors", null, null, e, null);
	    	}
    	} else {
    		// With no server configured, both flags are reset here. A later call without a server
    		// restores log4j output even if an earlier call had disabled it. A previous transport is
    		// stopped.
    		gelfActive = false;
    		log4jActive = true;
    		if (gelfTransport != null) gelfTransport.stop();
    	}
    }
    
    public static void initializeGelf(String server, int port, boolean disableLog4j) {
    	InetSocketAddress remoteAddress = new InetSocketAddress(server, port);

    	final GelfConfiguration gelfConfiguration = new GelfConfiguration(remoteAddress)
    	        .transport(GelfTransports.UDP)
    	        .queueSize(GELF_QUEUE_SIZE)
    	        .connectTimeout(GELF_CONNECT_TIMEOUT)
    	        .reconnectDelay(GELF_RECONNECT_DELAY)
    	        .sendBufferSize(GELF_SEND_BUFFER_SIZE)
    	        .tcpNoDelay(GELF_TCP_NO_DELAY);

    	// The previous transport, if any, is stopped once the new one is in place
    	GelfTransport anterior = gelfTransport;
    	gelfTransport = GelfTransports.create(gelfConfiguration);
    	if (anterior != null) anterior.stop();
    	// This is set only after the transport has been created, so any failure above
    	// leaves gelfActive false.
    	gelfActive = true;
    	// log4j is turned off only when GELF is up and disableLog4j is true; otherwise it is
    	// turned back on.
    	log4jActive = !disableLog4j;
    }
    
    // Return first app line on stack trace
    public static String getStackTraceLog(Throwable ex) {
    	// Frame 0 is always printed. After it comes only the first frame under "es.caldevel",
    	// searched from index 1. For frames [java.X.f:5, org.Y.g:7, es.caldevel.Z.h:9] the result
    	// is "java.X.f:5\n ... <= es.caldevel.Z.h:9".
    	StringBuilder log = new StringBuilder();
    	StackTraceElement[] stackTraceElements = ex.getStackTrace();
    	// A trace with zero or one frame yields an empty string.
    	if (stackTraceElements != null && stackTraceElements.length > 1) {
    		StackTraceElement el = stackTraceElements[0];
    		log.append(el.getClassName()).append('.').append(el.getMethodName()).append(':').append(el.getLineNumber());
    		// Get first app line
    		for (int i = 1; i < stackTraceElements.length; i++) {
    			el = stackTraceElements[i];
    			if (el.getClassName().startsWith(BASE_TICKETING_CLASS_NAME)) {
    				// The newline is added here only at index 1, because at any later index the
    				// else branch has already added "\n ...".
    				if (i == 1) log.append('\n');
    				log.append(" <= ").append(el.getClassName()).append('.').append(el.getMethodName()).append(':').append(el.getLineNumber());
    				break;
    			} else if (i == 1) {
    				log.append("\n ...");
    			}
    		}
    	}
    	return log.toString();
    }

  	// Return parameter request values.
	public static String getRequestParameters(HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		
		// Each parameter gives one "name: value\n" line, and a request without parameters gives
		// "". For a parameter sent more than once, getParameter returns only its first value.
		Enumeration<String> e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String param = e.nextElement();
			sb.append(param).append(": ").append(request.getParameter(param)).append('\n');
		}
		return sb.toString();
	}

    /**
	* Set additional info as: sessionToken, className, etc. calling its get methods, so use it at end of class 
	* (or it may not have done methods like log out, or update values, and those values will not be updated).
	* Extended info includes: buyer and transaction for booking context
	* @param backofficeUserSession: backOfficeUserSession
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	* @param longMessage: Long message definition. If null not included
	* @param buyer: info for context. If null not included
	* @param transaction: info for context. If null not included
	* @param exception: info for context. If null not included
	* @param otherKeyValues: other info for context. If null not included.
	*/
    public static void log(BackofficeUserSession backofficeUserSession, Level level,  String className, String methodName, String message,
    		ActivityLog activity, String longMessage, Comprador buyer, Venta transaction, PagoVenta payment, Throwable exception, Map<String, Object> otherKeyValues){
    	// The session must not be null. Its token, user and IP are read at call time, which is why
    	// the Javadoc asks for the call to be made once the session is up to date.
    	log(level, className, methodName, message, activity, longMessage, backofficeUserSession.getSessionToken(), 
    			backofficeUserSession.getUser(), buyer, transaction, payment, exception, otherKeyValues, backofficeUserSession.getIpAddress());
	}
	
    /**
	* Set additional info as: sessionToken, className, etc. calling its get methods, so use it at end of class 
	* (or it may not have done methods like log out, or update values, and those values will not be updated).
	* @param backofficeUserSession: backOfficeUserSession
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	* @param longMessage: Long message definition. If null not included
	* @param exception: info for context. If null not included
	* @param otherKeyValues: other info for context. If null not included.
	*/
    public static void log(BackofficeUserSession backofficeUserSession, Level level,  String className, String methodName, String message,
    		ActivityLog activity, String longMessage, Throwable exception, Map<String, Object> otherKeyValues){
    	log(level, className, methodName, message, activity, longMessage, backofficeUserSession.getSessionToken(), 
    			backofficeUserSession.getUser(), null, null, null, exception, otherKeyValues, backofficeUserSession.getIpAddress());
    }
	
    /**
	* Set additional info as: sessionToken, className, etc. calling its get methods, so use it at end of class 
	* (or it may not have done methods like log out, or update values, and those values will not be updated).
	* @param backofficeUserSession: backOfficeUserSession
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	*/
    public static void log(BackofficeUserSession backofficeUserSession, Level level,  String className, String methodName, String message, ActivityLog activity){
    	log(level, className, methodName, message, activity, null, backofficeUserSession.getSessionToken(), backofficeUserSession.getUser(), null, null, null, null, null, backofficeUserSession.getIpAddress());
    }

    /**
	* Set additional info as: sessionToken, className, etc. calling its get methods, so use it at end of class 
	* @param userSession: userSession
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	* @param longMessage: Long message definition. If null not included
	* @param otherKeyValues: other info for context. If null not included.
	*/
    public static void log(UserSession userSession, Level level,  String className, String methodName, String message,
    		ActivityLog activity, String longMessage, Venta transaction, PagoVenta payment, Throwable exception,  Map<String, Object> otherKeyValues){
    	// The buyer id travels in otherKeyValues because this path passes no Comprador. A map
    	// supplied by the caller is modified in place, so it must be mutable, and any BUYER_ID
    	// already in it is replaced.
    	if (userSession.getIdComprador() != null) { // Add buyer id
    		if (otherKeyValues == null) {
    			otherKeyValues = new HashMap<>();
    		}
    		otherKeyValues.put(LogTicketingParameters.BUYER_ID, userSession.getIdComprador());
    	}
    	// This path never sends a user or an IP address.
    	log(level, className, methodName, message, activity, longMessage, userSession.getSessionToken(), null, null, transaction, payment, exception, otherKeyValues);
	}
	
    /**
	* With no transaction nor buyer.
	* @param userSession: userSession
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	* @param longMessage: Long message definition. If null not included
	* @param exception: info for context. If null not included
	* @param otherKeyValues: other info for context. If null not included.
	*/
    public static void log(UserSession userSession, Level level,  String className, String methodName, String message, 
    		ActivityLog activity, String longMessage, Throwable exception, Map<String, Object> otherKeyValues){
    	// This follows the same rule as the overload above: the caller's map is modified, or a new
    	// map is created when null is passed.
    	if (userSession.getIdComprador() != null) { // Add buyer id
    		if (otherKeyValues == null) {
    			otherKeyValues = new HashMap<>();
    		}
    		otherKeyValues.put(LogTicketingParameters.BUYER_ID, userSession.getIdComprador());
    	}
    	log(level, className, methodName, message, activity, longMessage, userSession.getSessionToken(), null, null, null, null, exception, otherKeyValues);
    }

    /**
	* No buyer, no transaction, no long message, no exception, no other values. Just message and class
	* @param userSession: userSession
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	*/
    public static void log(UserSession userSession, Level level,  String className, String methodName, String message, ActivityLog activity){
    	// This short form does not add the buyer id, even when the session has one.
    	log(level, className, methodName, message, activity, null, userSession.getSessionToken(), null, null, null, null, null, null);
    }

    /**
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	* @param  longMessage: Long message definition. If null not included
	* @param sessionToken: session token to be included. If null not included
	* @param user: info for context. If null not included
	* @param exception: info for context. If null not included
	* @param otherKeyValues: other info for context. If null not included.
	*/
    public static void log(Level level,  String className, String methodName, String message,
    		ActivityLog activity, String longMessage, String sessionToken, Usuario user, Throwable exception,Map<String, Object> otherKeyValues) {
    	log(level, className, methodName, message, activity, longMessage, sessionToken, user, null, null, null, exception, otherKeyValues);
    }
    
    /**
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	* @param longMessage: Long message definition. If null not included
	* @param sessionToken: session token to be included. If null not included
	* @param user: info for context. If null not included
	* @param buyer: info for context. If null not included
	* @param transaction: info for context. If null not included
	* @param exception: info for context. If null not included
	* @param otherKeyValues: other info for context. If null not included.
	*/
    public static void log(Level level,  String className, String methodName, String message,
    		ActivityLog activity, String longMessage, String sessionToken, Usuario user, Comprador buyer, Venta transaction, PagoVenta payment, Throwable exception, Map<String, Object> otherKeyValues) {
    	log(level, className, methodName, message, activity, longMessage, sessionToken, user, buyer, transaction, payment, exception, otherKeyValues, null);
    }
    
    /**
	* @param level: Level of message. Possible values: Level.INFO, Level.ERROR, Level.WARN, Level.DEBUG
	* @param className: method class. If null not included
	* @param methodName: method name. If null not included
	* @param message: Message definition. If null not included
	* @param longMessage: Long message definition. If null not included
	* @param sessionToken: session token to be included. If null not included
	* @param user: info for context. If null not included
	* @param buyer: info for context. If null not included
	* @param transaction: info for context. If null not included
	* @param exception: info for context. If null not included
	* @param otherKeyValues: other info for context. If null not included
	* @param ipAddress: IP address. If null not included
	*/
    public static void log(Level level,  String className, String methodName, String message,
    		ActivityLog activity, String longMessage, String sessionToken, Usuario user, Comprador buyer, 
    		Venta transaction, PagoVenta payment, Throwable exception, Map<String, Object> otherKeyValues, String ipAddress) {
    	// level and activity must be non-null, because both are dereferenced here. The timestamp
    	// is taken when the message is built, not when it is sent.
    	GelfMessageBuilder gmb = new GelfMessageBuilder(message, hostLog).level(getGelfMessageLevel(level))
    			.timestamp(System.currentTimeMillis())
    			.additionalField(LogTicketingParameters.APP, appLog)
    			.additionalField(LogTicketingParameters.ACTIVITY, activity.getActivity());
    	
    	// An empty long message is treated the same as null and is left out of "full_message".
    	if (longMessage != null && !longMessage.isEmpty()) {
    		gmb.fullMessage(longMessage);
    	}
    	
    	if (sessionToken != null) {
    		gmb.additionalField(LogTicketingParameters.SESSION, sessionToken);
		}
    	
    	if (className != null) {
    		gmb.additionalField(LogTicketingParameters.CLASS, className);
		}
    	
    	if (methodName != null) {
    		gmb.additionalField(LogTicketingParameters.METHOD, methodName);
		}
    	
    	if (user != null) {
    		gmb.additionalField(LogTicketingParameters.USER, user.getLogin());
		}
    	
    	if (buyer != null) {
    		gmb.additionalField(LogTicketingParameters.BUYER_EMAIL, buyer.getEmail());
    		gmb.additionalField(LogTicketingParameters.BUYER_ID, buyer.getIdComprador());
		}
    	
    	if (transaction != null) {
    		gmb.additionalField(LogTicketingParameters.BOOKING_REFERENCE, transaction.getLocalizador());		
		}
    	
    	if (payment != null) {
    		gmb.additionalField(LogTicketingParameters.PAYMENT_REFERENCE, payment.getRefPagoTarjeta());		
		}
    	if (ipAddress != null) {
    		gmb.additionalField(LogTicketingParameters.IP_ADDRESS, ipAddress);		
		}
    	
    	if (exception != null) {
    		// The field is the exception message followed directly by the short trace, with no
    		// separator. A null message therefore starts the field with "null".
    		gmb.additionalField(LogTicketingParameters.EXCEPTION, exception.getMessage() + getStackTraceLog(exception));
		}
    	
    	// These fields are added last, so a key that matches one of the fields set above can
    	// replace its value.
    	if (otherKeyValues != null && !otherKeyValues.isEmpty()) {
    		gmb.additionalFields(otherKeyValues);
		}
    	
    	// One built message feeds both sinks, so log4j and GELF carry the same fields and
    	// timestamp.
    	GelfMessage gelfMessage = gmb.build();
    	if (log4jActive) {
    		LOGGER_PALCO4.log(level, gelfMessageToJson(gelfMessage));
    	}
    	if (gelfActive) {
    		// trySend does not block the caller. Its boolean result is not checked, so a message
    		// the transport refuses, for example when all 512 queue slots are full, is not
    		// retried.
    		gelfTransport.trySend(gelfMessage);
    	}
    }
    
    /**
     * Levels other than these four, such as FATAL or TRACE, are sent as INFO.
     */
    private static GelfMessageLevel getGelfMessageLevel(Level level) {
    	if (level.equals(Level.INFO)) return GelfMessageLevel.INFO;
    	if (level.equals(Level.ERROR)) return GelfMessageLevel.ERROR;
    	if (level.equals(Level.WARN)) return GelfMessageLevel.WARNING;
    	if (level.equals(Level.DEBUG)) return GelfMessageLevel.DEBUG;
    	return GelfMessageLevel.INFO;
    }
        
    /**
     * This writes the standard GELF keys plus the additional fields. A key without a leading "_"
     * gets one, so "login" is written as "_login". Numbers stay JSON numbers, a null value becomes
     * JSON null, and any other value is written with toString().
     */
    private static String gelfMessageToJson(GelfMessage message) {
        Writer writer = new StringWriter();

        try (JsonGenerator jg = jsonFactory.createGenerator(writer)) {

            jg.writeStartObject();

            jg.writeStringField("version", message.getVersion().toString());
            jg.writeNumberField("timestamp", message.getTimestamp());
            jg.writeStringField("host", message.getHost());
            jg.writeStringField("short_message", message.getMessage());

            if (message.getLevel() != null)
                jg.writeNumberField("level", message.getLevel().getNumericLevel());

            if (null != message.getFullMessage())
                jg.writeStringField("full_message", message.getFullMessage());

            for (Map.Entry<String, Object> field : message.getAdditionalFields().entrySet()) {
                final String realKey = field.getKey().startsWith(GELF_CUSTOM_PARAMETER_INIT) ? field.getKey() : GELF_CUSTOM_PARAMETER_INIT + field.getKey();

                if (field.getValue() instanceof Number) {
                    jg.writeObjectField(realKey, field.getValue());
                }
                else if (field.getValue() == null) {
                    jg.writeNullField(realKey);
                }
                else {
                    jg.writeStringField(realKey, field.getValue().toString());
                }
            }

            jg.writeEndObject();
        } catch (IOException e) {
        	// The error is logged through log() itself, and whatever was written before the
        	// failure is still returned below.
        	log(Level.ERROR, LOG_CLASS_NAME, "gelfMessageToJson", "Error generating JSON", ActivityLog.TICKET_PRINTING, null, null, null, e, null);
        }

        return writer.toString();
    }
    
    /**
     * The private constructor limits activities to these constants. Each value is sent as the
     * "_activity" field.
     */
    public static class ActivityLog {
    	public static final ActivityLog GENERIC = new ActivityLog("generic");
    	public static final ActivityLog SECURITY = new ActivityLog("security");
    	public static final ActivityLog REPORTING = new ActivityLog("reporting");
    	public static final ActivityLog TICKET_PRINTING = new ActivityLog("ticket_printing");
    	public static final ActivityLog MANAGEMENT = new ActivityLog("management");
    	public static final ActivityLog PAYMENT = new ActivityLog("payment");
    	public static final ActivityLog DATABASE = new ActivityLog("database");

    	private String activity;

    	private ActivityLog(String activity) {
    		this.activity = activity;
    	}
    	
    	public String getActivity() {
			return activity;
		}
    }
    
    /**
     * Entries with a null key or a null value are dropped. When keys repeat, the later entry wins.
     * An empty result is treated by log() the same as no map.
     */
    @SafeVarargs
	public static Map<String, Object> newMap(Map.Entry<String, Object>... entries) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            if (entry.getKey() != null && entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
    
    /**
     * These fixed-arity forms apply the same null-dropping rule, pair by pair.
     */
    public static Map<String, Object> newMap(String k1, Object v1) {
    	Map<String, Object> map = new HashMap<>();
    	if (k1 != null && v1 != null) map.put(k1, v1);
    	return map;
    }
    
    public static Map<String, Object> newMap(String k1, Object v1, String k2, Object v2) {
    	Map<String, Object> map = new HashMap<>();
    	if (k1 != null && v1 != null) map.put(k1, v1);
    	if (k2 != null && v2 != null) map.put(k2, v2);
    	return map;
    }
    
    public static Map<String, Object> newMap(String k1, Object v1, String k2, Object v2, String k3, Object v3) {
    	Map<String, Object> map = new HashMap<>();
    	if (k1 != null && v1 != null) map.put(k1, v1);
    	if (k2 != null && v2 != null) map.put(k2, v2);
    	if (k3 != null && v3 != null) map.put(k3, v3);
    	return map;
    }
    
    public static Map<String, Object> newMap(String k1, Object v1, String k2, Object v2, String k3, Object v3, String k4, Object v4) {
    	Map<String, Object> map = new HashMap<>();
    	if (k1 != null && v1 != null) map.put(k1, v1);
    	if (k2 != null && v2 != null) map.put(k2, v2);
    	if (k3 != null && v3 != null) map.put(k3, v3);
    	if (k4 != null && v4 != null) map.put(k4, v4);
    	return map;
    }
    
    public static Map<String, Object> newMap(String k1, Object v1, String k2, Object v2, String k3, Object v3, String k4, Object v4, String k5, Object v5) {
    	Map<String, Object> map = new HashMap<>();
    	if (k1 != null && v1 != null) map.put(k1, v1);
    	if (k2 != null && v2 != null) map.put(k2, v2);
    	if (k3 != null && v3 != null) map.put(k3, v3);
    	if (k4 != null && v4 != null) map.put(k4, v4);
    	if (k5 != null && v5 != null) map.put(k5, v5);
    	return map;
    }
    
}
