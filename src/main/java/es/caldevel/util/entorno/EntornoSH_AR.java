/*
 * Supplies the fixed settings of the environment identified as sh_ar: that identifier string, a
 * start hour of 5, and Joda-Time formatters returned through the Entorno getters. Each formatter
 * is built once when the class loads, and the same instance is handed back on every call. Joda
 * formatters are immutable, so callers on any thread can share them without locking.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EntornoSH_AR extends Entorno {

	private static final String ENTORNO = "sh_ar"; 
	/**
	 * Not final, so getHoraInicioDia returns whatever value this field holds at call time, which
	 * is 5 unless code in this class assigns it.
	 */
	private static int HORA_INICIO_DIA = 5;

	
	/**
	 * No locale is set on these formatters, so the EEE, EEEE and MMM names follow the JVM default
	 * locale. In Joda patterns YYYY is year of era, which equals the calendar year for common-era
	 * dates.
	 */
	private static final DateTimeFormatter TIME_FORMATTER= DateTimeFormat.forPattern("HH:mm");
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER= DateTimeFormat.forPattern("HH:mm:ss");
	/**
	 * Uses the same pattern as DATE_FORMATTER, so getMonthDayFormatter output includes the year:
	 * day 7 of month 3 prints as 07/03/ followed by four year digits.
	 */
	private static final DateTimeFormatter MONTH_DAY_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_TIME_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm");
	/**
	 * LONG_DATE_FORMATTER, LONG_DATE_TIME_FORMATTER and LONG_DATE_TIME_WITH_DAY_FORMATTER share
	 * this pattern, so their three getters print identical text for the same instant.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER= DateTimeFormat.forPattern("EEE dd/MM/YYYY");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER= DateTimeFormat.forPattern("EEE dd/MM");
	/**
	 * H leaves the hour unpadded: an instant at 9:05 prints 9:05 here but 09:05 through
	 * DATE_TIME_FORMATTER.
	 */
	private static final DateTimeFormatter LONG_WEEKDAY_DATE_TIME_FORMATTER= DateTimeFormat.forPattern("EEEE, dd/MM/YYYY H:mm");
	private static final DateTimeFormatter SHORT_MONTH_FORMATTER= DateTimeFormat.forPattern("MMM");

	
	@Override
	public String getIdEntorno() {
		return ENTORNO;
	}

	@Override
	public int getHoraInicioDia() {
		return HORA_INICIO_DIA;
	}

	/**
	 * @return HH:mm
	 */
	@Override
	public DateTimeFormatter getTimeFormatter() {
		return TIME_FORMATTER;
	}
	/**
	 * @return HH:mm:ss
	 */
	@Override
	public DateTimeFormatter getTimeSecondsFormatter() {
		return TIME_SECONDS_FORMATTER;
	}

	/**
	 * @return dd/MM/YYYY
	 */
	@Override
	public DateTimeFormatter getDateFormatter() {
		return DATE_FORMATTER;
	}
	/**
	 * @return dd/MM/YYYY HH:mm
	 */
	@Override
	public DateTimeFormatter getDateTimeFormatter() {
		return DATE_TIME_FORMATTER;
	}
	/**
	 * @return dd/MM/YYYY HH:mm EEEE
	 */
	@Override
	public DateTimeFormatter getLongDateFormatter() {
		return LONG_DATE_FORMATTER;
	}
	/**
	 * @return dd/MM/YYYY HH:mm EEEE
	 */
	@Override
	public DateTimeFormatter getLongDateTimeFormatter() {
		return LONG_DATE_TIME_FORMATTER;
	}
	/**
	 * @return dd/MM/YYYY HH:mm EEEE
	 */
	@Override
	public DateTimeFormatter getLongDateTimeWithDayFormatter() {
		return LONG_DATE_TIME_WITH_DAY_FORMATTER;
	}
	/**
	 * @return EEE dd/MM/YYYY
	 */
	@Override
	public DateTimeFormatter getDateWithWeekdayFormatter() {
		return WEEKDAY_DATE_FORMATTER;
	}
	/**
	 * @return EEE dd/MM
	 */
	@Override
	public DateTimeFormatter getWeekdayMonthDayFormatter() {
		return WEEKDAY_MONTH_DAY_FORMATTER;
	}	

	/**
	 * @return dd/MM/YYYY
	 */
	@Override
	public DateTimeFormatter getMonthDayFormatter() {
		return MONTH_DAY_FORMATTER;
	}

	/**
	 * @return EEEE, dd/MM/YYYY H:mm
	 */
	@Override
	public DateTimeFormatter getLongWeekdayDateTimeFormatter() {
		return LONG_WEEKDAY_DATE_TIME_FORMATTER;
	}
	/**
	 * @return MMM
	 */
	@Override
	public DateTimeFormatter getShortMonthFormatter() {
		return SHORT_MONTH_FORMATTER;
	}
	
}
