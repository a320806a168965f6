/*
 * Supplies the fixed settings of the environment with identifier uk: that string, a start hour of
 * 5, and Joda-Time formatters returned by the Entorno getters. Each formatter is constructed once
 * at class load and returned as the same instance on every call. Joda formatters are immutable, so
 * they can be shared across threads without locking.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EntornoUK extends Entorno {

	private static final String ENTORNO = "uk"; 
	/**
	 * Not final, so getHoraInicioDia reads its current value, which stays 5 unless this class
	 * assigns it.
	 */
	private static int HORA_INICIO_DIA = 5;

	/**
	 * HH pads the hour to two digits, so 9:05 prints as 09:05. No locale is set on any formatter
	 * here, so EEE, EEEE and MMM names follow the JVM default locale.
	 */
	private static final DateTimeFormatter TIME_FORMATTER= DateTimeFormat.forPattern("HH:mm");
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER= DateTimeFormat.forPattern("HH:mm:ss");
	/**
	 * Omits the year: day 7 of month 3 prints as 07/03. DATE_FORMATTER appends /YYYY, which Joda
	 * reads as year of era.
	 */
	private static final DateTimeFormatter MONTH_DAY_FORMATTER= DateTimeFormat.forPattern("dd/MM");
	private static final DateTimeFormatter DATE_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_TIME_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm");
	/**
	 * Shares its pattern with the next two formatters, so the three long getters return identical
	 * output.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER= DateTimeFormat.forPattern("EEE dd/MM/YYYY");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER= DateTimeFormat.forPattern("EEE dd/MM");	
	/**
	 * This is the only pattern in this class that uses H instead of HH, so 9:05 prints as 9:05
	 * here but as 09:05 in the other time formats.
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
	 * @return dd/MM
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
