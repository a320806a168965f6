/*
 * Supplies the identifier "jp", a day-start hour and a set of Joda-Time formatters, each built
 * once as a static constant and handed out unchanged by its getter. Dates are ordered year, month,
 * day with slashes, and times use a padded 24-hour clock.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EntornoJP extends Entorno {

	private static final String ENTORNO = "jp";
	/**
	 * Returned as is by getHoraInicioDia. It is not final, so only an assignment inside this class
	 * could alter the 5 that callers receive.
	 */
	private static int HORA_INICIO_DIA = 5;
	private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("HH:mm");
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER = DateTimeFormat.forPattern("HH:mm:ss");
	/**
	 * The month comes first here, so day 5 of month 3 prints as "03/05".
	 */
	private static final DateTimeFormatter MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("MM/dd");
	private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("YYYY/MM/dd");
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("YYYY/MM/dd HH:mm");
	/**
	 * These three patterns are identical, so the three long getters print the same year-first date
	 * and time, followed by the full weekday name.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER = DateTimeFormat.forPattern("YYYY/MM/dd HH:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("YYYY/MM/dd HH:mm EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER = DateTimeFormat.forPattern("YYYY/MM/dd HH:mm EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER = DateTimeFormat.forPattern("EEE YYYY/MM/dd");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("EEE MM/dd");
	/**
	 * Puts the weekday name first and uses the unpadded H field, so 09:05 prints as "9:05" here,
	 * while TIME_FORMATTER gives "09:05".
	 */
	private static final DateTimeFormatter LONG_WEEKDAY_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("EEEE, YYYY/MM/dd H:mm");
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
	 * MMM yields the short month text of the JVM default locale, because no locale is attached to
	 * any formatter in this class.
	 */
	@Override
	public DateTimeFormatter getShortMonthFormatter() {
		return SHORT_MONTH_FORMATTER;
	}

}
