/*
 * Supplies the identifier "hk", a day-start hour and a set of Joda-Time formatters, each built
 * once as a static constant and returned unchanged by its getter. Times use a 12-hour clock with
 * an AM/PM marker, and dates put the day before the month.
 */
package es.caldevel.util.entorno;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EntornoHK extends Entorno {
	
	private static final String ENTORNO = "hk";
	/**
	 * Returned as is by getHoraInicioDia. It is not final, so only an assignment inside this class
	 * could change the 5 that callers see.
	 */
	private static int HORA_INICIO_DIA = 5;
	/**
	 * h is the unpadded 12-hour field and a is the half-day marker, so 14:07 prints as "2:07 PM"
	 * and 09:05 as "9:05 AM" in an English locale.
	 */
	private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("h:mm a");
	private static final DateTimeFormatter TIME_SECONDS_FORMATTER = DateTimeFormat.forPattern("h:mm:ss a");
	private static final DateTimeFormatter MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("dd/MM");
	private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY");
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY h:mm a");
	/**
	 * These three patterns are identical, so the three long getters print the same text, ending in
	 * the full weekday name.
	 */
	private static final DateTimeFormatter LONG_DATE_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY h:mm a EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY h:mm a EEEE");
	private static final DateTimeFormatter LONG_DATE_TIME_WITH_DAY_FORMATTER = DateTimeFormat.forPattern("dd/MM/YYYY h:mm a EEEE");
	private static final DateTimeFormatter WEEKDAY_DATE_FORMATTER = DateTimeFormat.forPattern("EEE dd/MM/YYYY");
	private static final DateTimeFormatter WEEKDAY_MONTH_DAY_FORMATTER = DateTimeFormat.forPattern("EEE dd/MM");
	/**
	 * Uses H, the unpadded 24-hour field, so 14:07 prints as "14:07" with no AM/PM marker, unlike
	 * the other times in this class.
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
	 * No locale is set on these formatters, so the short month name follows the JVM default locale
	 * when printing, as do the weekday and AM/PM text.
	 */
	@Override
	public DateTimeFormatter getShortMonthFormatter() {
		return SHORT_MONTH_FORMATTER;
	}

}
