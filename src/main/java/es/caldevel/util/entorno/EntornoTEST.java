/*
 * Provides the fixed settings of the environment identified as test: that identifier, a start hour
 * of 5, and Joda-Time formatters served through the Entorno getters. The formatters are built once
 * when the class loads and shared by every caller. Joda formatters are immutable, so threads can
 * use them concurrently.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EntornoTEST extends Entorno {

	private static final String ENTORNO = "test"; 
	/**
	 * Not final; getHoraInicioDia returns its present value, 5 unless this class reassigns it.
	 */
	private static int HORA_INICIO_DIA = 5;

	/**
	 * Every hour field in this class uses H, so hours below 10 are unpadded: 9:05:30 prints as
	 * 9:05:30 through the seconds formatter rather than 09:05:30.
	 */
	private static final DateTimeFormatter TIME_FORMATTER= DateTimeFormat.forPattern("H:mm");
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER= DateTimeFormat.forPattern("H:mm:ss");
	/**
	 * Day and month only, without the year: day 7 of month 3 prints as 07/03, while DATE_FORMATTER
	 * adds /YYYY.
	 */
	private static final DateTimeFormatter MONTH_DAY_FORMATTER= DateTimeFormat.forPattern("dd/MM");
	/**
	 * No locale is set, so EEE, EEEE and MMM names follow the JVM default locale. In Joda, YYYY is
	 * year of era, equal to the calendar year for common-era dates.
	 */
	private static final DateTimeFormatter DATE_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_TIME_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY H:mm");
	/**
	 * The three LONG formatters share this pattern, so their getters print the same text for any
	 * instant.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY H:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY H:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER= DateTimeFormat.forPattern("dd/MM/YYYY H:mm EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER= DateTimeFormat.forPattern("EEE dd/MM/YYYY");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER= DateTimeFormat.forPattern("EEE dd/MM");	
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
	 * @return H:mm
	 */
	@Override
	public DateTimeFormatter getTimeFormatter() {
		return TIME_FORMATTER;
	}
	/**
	 * @return H:mm:ss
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
	 * @return dd/MM/YYYY H:mm
	 */
	@Override
	public DateTimeFormatter getDateTimeFormatter() {
		return DATE_TIME_FORMATTER;
	}
	/**
	 * @return dd/MM/YYYY H:mm EEEE
	 */
	@Override
	public DateTimeFormatter getLongDateFormatter() {
		return LONG_DATE_FORMATTER;
	}
	/**
	 * @return dd/MM/YYYY H:mm EEEE
	 */
	@Override
	public DateTimeFormatter getLongDateTimeFormatter() {
		return LONG_DATE_TIME_FORMATTER;
	}
	/**
	 * @return dd/MM/YYYY H:mm EEEE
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
