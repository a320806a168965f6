/*
 * Supplies the identifier "idn", a day-start hour and a set of Joda-Time formatters, each built
 * once as a static constant and handed out unchanged by its getter. Times use a padded 24-hour
 * clock with a dot between fields, and dates put the day before the month.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EntornoIDN extends Entorno {

	private static final String ENTORNO = "idn";
	/**
	 * Returned as is by getHoraInicioDia. It is not final, so only an assignment inside this class
	 * could alter the 5 that callers receive.
	 */
	private static int HORA_INICIO_DIA = 5;
	/**
	 * HH pads the 24-hour field to two digits and the dot is a literal separator, so 09:05 prints
	 * as "09.05" and 14:07 as "14.07".
	 */
	private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("HH.mm");
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER = DateTimeFormat.forPattern("HH.mm.ss");
	private static final DateTimeFormatter MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("dd/MM");
	private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY HH.mm");
	/**
	 * These three patterns are identical, so the three long getters print the same text: the date,
	 * the dotted time, then the full weekday name.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY HH.mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY HH.mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY HH.mm EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER = DateTimeFormat.forPattern("EEE dd/MM/YYYY");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("EEE dd/MM");
	/**
	 * Unlike the dotted times above, this pattern uses a colon and the unpadded H field, so 09:05
	 * prints as "9:05".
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
	 * The short month name has no locale of its own, so it follows the JVM default locale, as do
	 * the weekday names in this class.
	 */
	@Override
	public DateTimeFormatter getShortMonthFormatter() {
		return SHORT_MONTH_FORMATTER;
	}
	
}
