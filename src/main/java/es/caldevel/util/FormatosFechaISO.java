package es.caldevel.util;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Formatos de fecha ISO para nombres de fichero
 */
public final class FormatosFechaISO {

	/** Fecha ISO basica: yyyyMMdd */
	public static final DateTimeFormatter fechaBasica = ISODateTimeFormat.basicDate();

	private FormatosFechaISO() {
	}
}
