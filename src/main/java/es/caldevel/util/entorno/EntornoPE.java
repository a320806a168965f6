/*
 * Supplies the identifier "pe", a day-start hour and Joda-Time formatters built once as static
 * constants and returned unchanged by their getters. Times use a 12-hour clock with an AM/PM
 * marker, and most dates put the month before the day.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EntornoPE extends Entorno {

	private static final String ENTORNO = "pe";
	/**
	 * Returned as is by getHoraInicioDia. It is not final, so only an assignment inside this class
	 * could change the 5 that callers see.
	 */
	private static int HORA_INICIO_DIA = 5;
	private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("h:mm a");
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER = DateTimeFormat.forPattern("h:mm:ss a");
	/**
	 * The month comes first, so day 5 of month 3 prints as "03/05". DATE_FORMATTER adds the year
	 * after a further slash.
	 */
	private static final DateTimeFormatter MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("MM/dd");
	private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("MM/dd/YYYY");
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("MM/dd/YYYY h:mm a");
	/**
	 * These three patterns are identical, so the three long getters print the same month-first
	 * date, 12-hour time and full weekday name.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER = DateTimeFormat.forPattern("MM/dd/YYYY h:mm a EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("MM/dd/YYYY h:mm a EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER = DateTimeFormat.forPattern("MM/dd/YYYY h:mm a EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER = DateTimeFormat.forPattern("EEE MM/dd/YYYY");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("EEE MM/dd");
	/**
	 * Unlike the other date patterns in this class, this one puts the day first and uses the
	 * unpadded 24-hour H field. Day 5 of month 3 therefore shows as "05/03" here but "03/05"
	 * elsewhere, and 13:45 stays "13:45".
	 */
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

	/**
	 * The short month text follows the JVM default locale, since no locale is set on any formatter
	 * here.
	 */
	@Override
	public DateTimeFormatter getShortMonthFormatter() {
		return SHORT_MONTH_FORMATTER;
	}

}
