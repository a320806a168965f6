/*
 * Holds fixed settings: an id string, the hour an operating day starts, and Joda-Time formatters
 * for times, dates, weekdays and month names. Entorno.getEntornoFromId reaches this class through
 * the id "cl_qwantiq" in any letter case, because it upper-cases the id and adds it to Entorno's
 * canonical name. Every value matches EntornoCL, including the id. All fields are static and
 * shared by every instance.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Contiene las propiedades variables según el entorno en concreto CL
 *
 */
public class EntornoCL_QWANTIQ extends Entorno {
	
	/**
	 * EntornoCL reports the same id. Passing this value back to getEntornoFromId therefore gives
	 * an EntornoCL, not this class.
	 */
	private static final String ENTORNO = "cl";
	/**
	 * getHoraInicioDia returns this value. It is static, so a change here reaches every instance
	 * of this class.
	 */
	private static int HORA_INICIO_DIA = 5;
	
	private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("H:mm");
	/**
	 * For 9:05:07 this prints "9:05:07": the hour is unpadded, while minutes and seconds always
	 * take two digits.
	 */
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER = DateTimeFormat.forPattern("H:mm:ss");
	private static final DateTimeFormatter MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("dd/MM");
	private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY H:mm");
	/**
	 * These three formatters share one pattern, so the long date, long date-time and long
	 * date-time-with-day getters print the same text.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY H:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY H:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY H:mm EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER = DateTimeFormat.forPattern("EEE dd/MM/YYYY");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("EEE dd/MM");
	private static final DateTimeFormatter LONG_WEEKDAY_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("EEEE, dd/MM/YYYY H:mm");
	private static final DateTimeFormatter SHORT_MONTH_FORMATTER = DateTimeFormat.forPattern("MMM");
	
	@Override
	public String getIdEntorno() {
		return ENTORNO;
	}

	@Override
	public int getHoraInicioDia() {
		return HORA_INICIO_DIA;
	}

	@Override
	public DateTimeFormatter getTimeFormatter() {
		return TIME_FORMATTER;
	}

	@Override
	public DateTimeFormatter getTimeSecondsFormatter() {
		return TIME_SECONDS_FORMATTER;
	}
	
	@Override
	public DateTimeFormatter getDateFormatter() {
		return DATE_FORMATTER;
	}

	@Override
	public DateTimeFormatter getDateTimeFormatter() {
		return DATE_TIME_FORMATTER;
	}

	@Override
	public DateTimeFormatter getLongDateFormatter() {
		return LONG_DATE_FORMATTER;
	}

	@Override
	public DateTimeFormatter getLongDateTimeFormatter() {
		return LONG_DATE_TIME_FORMATTER;
	}
	
	@Override
	public DateTimeFormatter getLongDateTimeWithDayFormatter() {
		return LONG_DATE_TIME_WITH_DAY_FORMATTER;
	}
	

	@Override
	public DateTimeFormatter getDateWithWeekdayFormatter() {
		return WEEKDAY_DATE_FORMATTER;
	}

	@Override
	public DateTimeFormatter getWeekdayMonthDayFormatter() {
		return WEEKDAY_MONTH_DAY_FORMATTER;
	}

	@Override
	public DateTimeFormatter getMonthDayFormatter() {
		return MONTH_DAY_FORMATTER;
	}
	
	@Override
	public DateTimeFormatter getLongWeekdayDateTimeFormatter() {
		return LONG_WEEKDAY_DATE_TIME_FORMATTER;
	}
	
	@Override
	public DateTimeFormatter getShortMonthFormatter() {
		return SHORT_MONTH_FORMATTER;
	}

}
