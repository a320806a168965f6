/*
 * Holds the fixed settings of the environment whose identifier is sh_br: that string, a start hour
 * of 5, and Joda-Time formatters exposed through the Entorno getters. Every formatter is created
 * once at class initialisation and returned as the same shared instance on each call. Joda
 * formatters are immutable, so concurrent callers can share them without locking.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EntornoSH_BR extends Entorno {

	private static final String ENTORNO = "sh_br"; 
	/**
	 * This field is not final, so getHoraInicioDia reports its current value, 5 unless code in
	 * this class changes it.
	 */
	private static int HORA_INICIO_DIA = 5;

	/**
	 * None of these formatters carries a locale, so the weekday and month names from EEE, EEEE and
	 * MMM come from the JVM default locale. Joda reads YYYY as year of era, which is the calendar
	 * year for common-era dates.
	 */
	private static final DateTimeFormatter TIME_FORMATTER= DateTimeFormat.forPattern("HH:mm");
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER= DateTimeFormat.forPattern("HH:mm:ss");
	/**
	 * Identical to DATE_FORMATTER, so getMonthDayFormatter also prints the year: day 7 of month 3
	 * becomes 07/03/ and then the four-digit year.
	 */
	private static final DateTimeFormatter MONTH_DAY_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_TIME_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm");
	/**
	 * This formatter and the next two are built from the same pattern, so getLongDateFormatter,
	 * getLongDateTimeFormatter and getLongDateTimeWithDayFormatter produce the same string.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY HH:mm EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER= DateTimeFormat.forPattern("EEE dd/MM/YYYY");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER= DateTimeFormat.forPattern("EEE dd/MM");	
	/**
	 * H prints the hour without a leading zero, so 9:05 appears as 9:05 here and as 09:05 through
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
