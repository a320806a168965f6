/*
 * Turns ISO date-times into compact strings of digits for use in file names. The Joda-Time
 * formatters are shared constants.
 */
package es.caldevel.util;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Formatos de fecha ISO para nombres de fichero
 */
public final class FormatosFechaISO {

	/** Fecha ISO básica: yyyyMMdd */
	public static final DateTimeFormatter fechaBasica = ISODateTimeFormat.basicDate();

	/**
	 * Seventeen digits: eight for the date, six for the time and three for the milliseconds.
	 */
	private static final DateTimeFormatter FECHA_HORA_CORTA = DateTimeFormat.forPattern("yyyyMMddHHmmssSSS");

	/**
	 * Fecha y hora ISO (por ejemplo 2026-03-07T17:05:12.345+01:00) como prefijo de nombre de
	 * fichero hasta los milisegundos, en su propia zona: 20260307170512345
	 */
	public static String getFechaHoraCorta(String fechaHoraIso) {
		// withOffsetParsed keeps the input's own offset, so the digits show local time there and
		// not in the JVM's zone.
		return FECHA_HORA_CORTA.print(ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(fechaHoraIso));
	}

	private FormatosFechaISO() {
	}
}
