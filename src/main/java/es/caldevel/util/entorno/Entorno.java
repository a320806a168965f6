package es.caldevel.util.entorno;

import es.caldevel.util.LogTicketing;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Level;
import org.joda.time.format.DateTimeFormatter;

/**
 * Contiene las propiedades variables según el entorno en concreto ES, CL, CO, etc
 *
 */
public abstract class Entorno {

	private static final String LOG_CLASS_NAME = "Entorno";
	
	/**
	 * Devuelve el id del entorno: es, cl, co...
	 * @return
	 */
	public abstract String getIdEntorno();
	/**
	 * Devuelve la hora de inicio del día de operación según el entorno
	 */
	public abstract int getHoraInicioDia();
	
	/**
	 * Obtiene el entorno a partir del id (es, cl, co...)
	 * @param idEntorno
	 * @return
	 */
	public static Entorno getEntornoFromId(String idEntorno) {
		// The class name is this class's name plus the upper-cased id, so "cl" loads EntornoCL and
		// "cl_qwantiq" loads EntornoCL_QWANTIQ. The target class needs a public no-arg
		// constructor.
		Entorno entorno = null;
		try {
			entorno = (Entorno)Class.forName(Entorno.class.getCanonicalName() + idEntorno.toUpperCase()).getConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException | ClassNotFoundException e) {
			// An unknown id or a class that cannot be built is logged, not thrown.
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "getEntornoFromId", 
					"Environment not found: " + idEntorno, LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
		} catch (Exception e) {
			// A null id fails in toUpperCase and ends up here.
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "getEntornoFromId", 
					"Generic error: " + idEntorno, LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
		}
		/*
		 * Entorno por defecto: ES
		 */
		if (entorno == null) {
			// Every failure falls back to ES, so this never returns null. Each call builds a new
			// instance.
			entorno = new EntornoES();
		}
		return entorno;
	}
	
	public abstract DateTimeFormatter getTimeFormatter();
	public abstract DateTimeFormatter getTimeSecondsFormatter();
	public abstract DateTimeFormatter getDateFormatter();
	public abstract DateTimeFormatter getDateTimeFormatter();
	public abstract DateTimeFormatter getLongDateFormatter();
	public abstract DateTimeFormatter getLongDateTimeFormatter();
	public abstract DateTimeFormatter getLongDateTimeWithDayFormatter();
	public abstract DateTimeFormatter getDateWithWeekdayFormatter();
	public abstract DateTimeFormatter getWeekdayMonthDayFormatter();
	public abstract DateTimeFormatter getMonthDayFormatter();
	public abstract DateTimeFormatter getLongWeekdayDateTimeFormatter();
	public abstract DateTimeFormatter getShortMonthFormatter();


}
