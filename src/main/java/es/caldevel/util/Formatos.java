package es.caldevel.util;

import es.caldevel.util.entorno.Entorno;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.CharacterIterator;
import java.text.NumberFormat;
import java.text.StringCharacterIterator;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.joda.time.LocalDateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Funciones de formato y cálculos de conversión
 */
public final class Formatos {

	/**
	 * constante double 100
	 */
	private static final double D_CIEN = 100D;

	/**
	 * constante nombre de clase 
	 */
	private static final String LOG_CLASS_NAME = "Formatos";

	/**
	 * instanciación formato numérico entero de dos dígitos: 00
	 */
	public final static NumberFormat FORMATO_ENTERO_2 = NumberFormat.getInstance();

	/**
	 * instanciación formato numérico entero 
	 */
	public final static NumberFormat FORMATO_ENTERO = NumberFormat.getInstance();
	static {
		// se configura el formato 00
		FORMATO_ENTERO_2.setParseIntegerOnly(true);
		// Exactly two integer digits: 5 prints as 05 and 123 as 23, because digits beyond the
		// maximum are dropped from the left. Both formats use the default locale in effect when
		// the class loads. NumberFormat is not synchronized, so this shared instance must not
		// format from several threads at once.
		FORMATO_ENTERO_2.setMinimumIntegerDigits(2);
		FORMATO_ENTERO_2.setMaximumIntegerDigits(2);
		FORMATO_ENTERO_2.setMaximumFractionDigits(0);
		FORMATO_ENTERO_2.setGroupingUsed(false);

		// se configura el formato numérico entero
		FORMATO_ENTERO.setParseIntegerOnly(true);
		// No upper digit limit and no grouping, so 12345 prints as 12345 without separators.
		FORMATO_ENTERO.setMinimumIntegerDigits(1);
		FORMATO_ENTERO.setMaximumFractionDigits(0);
		FORMATO_ENTERO.setGroupingUsed(false);
	}

	/**
	 * Constructor por defecto 
	 */
	private Formatos() {
		super();
	}

	/**
	 * @return the dCien
	 */
	public static double getdCien() {
		return D_CIEN;
	}
	
	/**
	 * @return the formatoEntero
	 */
	public static NumberFormat getFormatoEntero() {
		// Returns the shared instance itself. Changing its settings changes them for every caller.
		return FORMATO_ENTERO;
	}

	/**
	 * Metodo que formatea numero string a integer
	 * @param numero - numero en formato string
	 * @return Integer - numero en formato Integer si se ha realizado correctamente el formateo
	 */
	public static Integer tryParseInteger(String numero) {

		// Any text Integer.valueOf rejects is logged and yields null instead of an exception. That
		// includes null, surrounding spaces and values beyond int range.
		Integer res = null;
		try {
			res = Integer.valueOf(numero);

		} catch (NumberFormatException ex) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "tryParseInteger", "Error parse integer", LogTicketing.ActivityLog.TICKET_PRINTING,
					null, null, null, ex, null);
		}
		return res;
	}

	/**
	 * Metodo que formatea numero string a double
	 * @param numero - numero en formato string
	 * @return Double - numero en formato Double si se ha realizado correctamente el formateo
	 */
	public static Double tryParseDouble(String numero) {

		// Double.valueOf ignores surrounding whitespace. It throws NullPointerException for null,
		// which is not caught here. Only malformed text is logged and yields null.
		Double res = null;
		try {
			res = Double.valueOf(numero);

		} catch (NumberFormatException ex) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "tryParseDouble", "Error parse double", LogTicketing.ActivityLog.TICKET_PRINTING,
					null, null, null, ex, null);
		}
		return res;
	}

	/**
	 * Calcula el porcentaje de descuento entre un precio y su precio de venta normal.
	 * 
	 * @param precio
	 *            precio o 0 para invitación
	 * @param precioOriginal
	 *            el precio de venta normal
	 * @return el descuento en %
	 */
	public static String getDescuento(BigDecimal precio, BigDecimal precioOriginal) {
		// A null precioOriginal yields "0", but a null precio throws NullPointerException. Both
		// values go through double before rounding.
		if (precioOriginal == null) {
			// el precioOriginal no está informado
			return "0";
		}
		// Rounded half up to a whole percent: precio 62.5 of 100 gives 37.5 and prints "38". A
		// precio above precioOriginal gives a negative value.
		return Integer.toString((int) Math.round(calculaDescuento(precio.doubleValue(), precioOriginal.doubleValue())));
	}

	/**
	 * Calcula el porcentaje de descuento entre un precio y su precio de venta normal.
	 * 
	 * @param precio
	 *            precio o 0 para invitación
	 * @param precioOriginal
	 *            el precio de venta normal
	 * @return el descuento en %
	 */
	public static String getDescuento(Double precio, Double precioOriginal) {
		// Same rules as the BigDecimal overload. Only precioOriginal is checked for null.
		if (precioOriginal == null) {
			// el precioOriginal no está informado
			return "0";
		}
		return Integer.toString((int) Math.round(calculaDescuento(precio.doubleValue(), precioOriginal.doubleValue())));
	}

	/**
	 * Calcula el porcentaje de descuento entre un precio y su precio de venta normal.
	 * 
	 * @param precio
	 *            precio o 0 para invitación
	 * @param precioOriginal
	 *            el precio de venta normal
	 * @return el descuento en %
	 */
	public static double calculaDescuento(double precio, double precioOriginal) {
		// Example: 75 of 100 gives (1 - 0.75) * 100 = 25.0, and a precio of 0 gives 100.
		return (1 - (precio / precioOriginal)) * D_CIEN;
	}

	/**
	 * Aplica el iva sobre un importe para calcular la base imponible.
	 * 
	 * @param importe
	 *            importe sobre el que se aplica el iva
	 * @param tipoIva
	 *            tipo de iva aplicable
	 * @return la base imponible de un importe tras aplicarse el tipo de iva
	 */
	public static BigDecimal calculaBaseImponible(double importe, double tipoIva) {
		// Removes the IVA from a gross importe: 121 at 21 gives 121 / 1.21, about 100, before
		// roundToDbFormat. The quotient is a double, so it can differ from the exact value in its
		// last binary digits.
		return Currencies.roundToDbFormat(BigDecimal.valueOf(importe / (1 + (tipoIva / D_CIEN))));
	}

	/**
	 * Aplica el iva sobre un importe para calcular la base imponible.
	 * 
	 * @param importe
	 *            importe sobre el que se aplica el iva
	 * @param tipoIva
	 *            tipo de iva aplicable
	 * @return la base imponible de un importe tras aplicarse el tipo de iva
	 */
	public static BigDecimal calculaBaseImponible(BigDecimal importe, BigDecimal tipoIva) {
		// Both arguments must be non-null. They are converted to double, so any precision beyond
		// double is lost.
		return calculaBaseImponible(importe.doubleValue(), tipoIva.doubleValue());
	}

	/**
	 * Aplica el % de comisión y el importe de comisión a un importe total (% + importe).
	 * 
	 * @param importe
	 *            importe base sobre el que se aplica el importe y porcentaje de comisión
	 * @param pctComision
	 *            porcentaje de comisión aplicable
	 * @param impComision
	 *            importe de comisión aplicable
	 * @return el importe más la comisión
	 */
	public static double aplicaComision(double importe, double pctComision, double impComision) {
		return aplicaComision(importe, pctComision, impComision, null, null);
	}



	/**
	 * Aplica el % de comisión y el importe de comisión a un importe total (% + importe).
	 * 
	 * @param importe
	 *            importe base sobre el que se aplica el importe y porcentaje de comisión
	 * @param pctComision
	 *            porcentaje de comisión aplicable
	 * @param impComision
	 *            importe de comisión aplicable
	 * @param minComision
	 *            Mínimo a aplicar
	 * @param maxComision
	 *            Máximo a aplicar
	 * @return el importe más la comisión
	 */
	public static double aplicaComision(double importe, double pctComision, double impComision, BigDecimal minComision, BigDecimal maxComision) {
		// Adds the commission after the minimum and maximum are applied, not the raw percentage
		// plus fixed amount.
		return importe + calculaComision(importe, pctComision, impComision, minComision, maxComision);
	}


	/**
	 * Calcula la comisión de un importe a partir del % de comisión y el importe de comisión (% + importe).
	 * 
	 * @param importe
	 *            importe base sobre el que se aplica el importe y porcentaje de comisión
	 * @param pctComision
	 *            porcentaje de comisión aplicable
	 * @param impComision
	 *            importe de comisión aplicable
	 * @return la comisión
	 */
	public static double calculaComision(double importe, double pctComision, double impComision) {
		return calculaComision(importe, pctComision, impComision, null, null);
	}

	/**
	 * Calcula la comisión de un importe a partir del % de comisión y el importe de comisión (% + importe),
	 * limitada por el mínimo y el máximo indicados.
	 * 
	 * @param importe
	 *            importe base sobre el que se aplica el importe y porcentaje de comisión
	 * @param pctComision
	 *            porcentaje de comisión aplicable
	 * @param impComision
	 *            importe de comisión aplicable
	 * @param minComision
	 *            Mínimo a aplicar
	 * @param maxComision
	 *            Máximo a aplicar
	 * @return la comisión
	 */
	public static double calculaComision(double importe, double pctComision, double impComision, BigDecimal minComision, BigDecimal maxComision) {
		// Percentage plus fixed amount, rounded half-even to MONEDA_NUM_DECIMALES_DB places before
		// any clamping. Importe 50, pct 10, imp 1.5 gives 6.5. At two places, 0.125 becomes 0.12
		// and 0.135 becomes 0.14.
		BigDecimal comision = BigDecimal.valueOf(importe * pctComision / D_CIEN + impComision).setScale(Constantes.MONEDA_NUM_DECIMALES_DB,
				RoundingMode.HALF_EVEN);
		// The minimum is checked first. If minComision exceeds maxComision, results below the
		// minimum return the minimum and all others the maximum. compareTo ignores scale, so 2.5
		// and 2.50 compare equal. Min and max are returned as given, without the rounding above.
		if (minComision != null && comision.compareTo(minComision) < 0) {
			// Se devuelve el mínimo
			return minComision.doubleValue();
		}
		if (maxComision != null && comision.compareTo(maxComision) > 0) {
			// Se devuelve el máximo
			return maxComision.doubleValue();
		}
		// Se devuelve la comisión calculada
		return comision.doubleValue();
	}

	/**
	 * Calcula la base imponible de un importe al que se le aplicará posteriormente su tipo de iva. Ejemplo: 110 euros, iva 10 = 100 base imponible + 10
	 * iva = 110 euros.
	 * 
	 * @param importe
	 *            importe desde el que obtener la base imponible aplicando su IVA
	 * @param iva
	 *            % de IVA del importe
	 * @return base imponible un importe al que se le aplicará posteriormente IVA
	 */
	public static double desgloseBaseIva(double importe, double iva) {
		// No rounding here, unlike calculaBaseImponible: 100 at 21 gives 82.6446...
		return importe / (1 + (iva / D_CIEN));
	}

	/**
	 * Calcula el iva de un importe al que se le aplicará posteriormente su tipo de iva. Ejemplo: 110 euros, iva 10 = 100 base imponible + 10 iva = 110
	 * euros.
	 * 
	 * @param importe
	 *            importe desde el que obtener el IVA
	 * @param iva
	 *            % de IVA del importe
	 * @return el IVA de un importe al que se le aplicará su % de IVA
	 */
	public static double desgloseIva(double importe, double iva) {
		// Taken from the unrounded base, so base plus IVA equals importe only up to double
		// precision.
		return importe - desgloseBaseIva(importe, iva);
	}

	/**
	 * Convierte el valor 'byte' en su carácter '0' - 'Z' en base 36 (letras mayúsculas + números).
	 * 
	 * @param b
	 *            Valor byte que se quiere convertir
	 * @return char valor en base 36 del byte indicado
	 */
	public static char byte2char(byte b) {
		// Expects 0..35: 0-9 give '0'-'9' and 10-35 give 'A'-'Z'. Values outside that range give
		// characters outside this alphabet.
		char c;
		if (b < 10) {
			c = (char) ('0' + b);
		} else {
			c = (char) ('A' + b - 10);
		}
		switch (c) {
		case 'I':
			return 'X';
		case 'O':
			return 'Y';
		default:
			return c;
		}
	}

	/**
	 * Convierte el valor 'char' en su carácter '0' - 'Z' en base 36 (letras mayúsculas + números).
	 * 
	 * @param car
	 *            Carácter que se quiere convertir
	 * @return byte valor byte equivalente al carácter indicado
	 */
	public static byte char2byte(char car) {
		char c = car;

		switch (c) {
		case 'O':
			c = '0';
			break;
		case 'I':
			c = '1';
			break;
		case 'X':
			c = 'I';
			break;
		case 'Y':
			c = 'O';
			break;
		default:
			break;
		}
		// Expects uppercase: 'Z' gives 35, while a lowercase 'a' gives 42, outside the base-36
		// range.
		if (c >= '0' && c <= '9') {
			return (byte) (c - '0');
		} else {
			return (byte) (c - 'A' + 10);
		}
	}

	/**
	 * Copia un fichero de una ubicación a otra.
	 * 
	 * @param fichOrigen
	 *            Nombre del fichero origen
	 * @param fichDestino
	 *            Nombre del fichero destino
	 * @throws IOException
	 *             error de entrada/salida de datos
	 */
	public static void copyFile(String fichOrigen, String fichDestino) throws IOException {
		// Copies characters, not bytes, because FileReader and FileWriter decode and encode with
		// the platform default charset. The destination is created or overwritten. The reader
		// opens first, so if the source cannot be opened the destination is never touched. Both
		// streams are closed on every exit.
		File inputFile = new File(fichOrigen);
		File outputFile = new File(fichDestino);
		int c;
		try (FileReader in = new FileReader(inputFile); FileWriter out = new FileWriter(outputFile)) {
			while ((c = in.read()) != -1) {
				out.write(c);
			}
		}
	}

	/**
	 * Realiza el PAD RIGHT a una cadena.
	 * 
	 * @param texto
	 *            Cadena a la que realizar el PAD RIGHT
	 * @param tam
	 *            Tamaño del resultado
	 * @param c
	 *            Carácter a utilizar para rellenar
	 * @return se devuelve el String sobre el StringBuilder parámetro con el RPAD aplicado si la cadena es mayor, se recorta
	 */
	public static StringBuilder rpad(StringBuilder texto, int tam, char c) {
		// Padding mutates and returns the same builder. Truncating returns a new builder and
		// leaves the caller's builder unchanged, so always use the return value. Null or tam <= 0
		// returns texto as is.
		StringBuilder resultado = texto;
		if (tam <= 0 || resultado == null) {
			return resultado;
		}

		// Example: "ab", 5, '*' gives "ab***", and "abcdef", 3 gives "abc".
		if (resultado.length() > tam) {
			resultado = new StringBuilder(resultado.substring(0, tam));
		} else {
			int nRelleno = tam - resultado.length();
			for (int i = 0; i < nRelleno; i++) {
				resultado.append(c);
			}
		}

		return resultado;
	}

	/**
	 * Realiza el PAD LEFT a una cadena.
	 * 
	 * @param texto
	 *            Cadena a la que realizar el PAD LEFT
	 * @param tam
	 *            Tamaño del resultado
	 * @param c
	 *            Carácter a utilizar para rellenar
	 * @return se devuelve el String sobre el StringBuilder parámetro con el LPAD aplicado si la cadena es mayor, se recorta
	 */
	public static StringBuilder lpad(StringBuilder texto, int tam, char c) {
		// Same ownership rules as rpad: padding edits texto in place, and truncation returns a new
		// builder.
		StringBuilder resultado = texto;
		if (tam <= 0 || resultado == null) {
			return resultado;
		}

		// Truncation keeps the leftmost tam characters: "12345", 3 gives "123". Padding "7" to 3
		// with '0' gives "007".
		if (resultado.length() > tam) {
			resultado = new StringBuilder(resultado.substring(0, tam));
		} else {
			int nRelleno = tam - resultado.length();
			for (int i = 0; i < nRelleno; i++) {
				resultado.insert(0, c);
			}
		}

		return resultado;
	}

	/**
	 * Returns an XML-escaped version of aText. Ampersands, quotes, and angle brackets are converted as follows:
	 * <ul>
	 * <li>& becomes &amp;amp;
	 * <li>< becomes &amp;lt;
	 * <li>> becomes &amp;gt;
	 * <li>" becomes &amp;quot;
	 * <li>' becomes &amp;#039;
	 * 
	 * @param aText
	 *            texto a convertir
	 * @return la misma cadena pero con los caracteres especiales convertidos
	 */
	public static String forXML(String aText) {
		// Null and empty both give "". Each input character is handled once, so an existing &amp;
		// becomes &amp;amp;. A U+FFFF character equals CharacterIterator.DONE and ends the loop at
		// that point.
		if (aText != null && aText.length() > 0) {
			final StringBuilder result = new StringBuilder();
			final StringCharacterIterator iterator = new StringCharacterIterator(aText);
			char character = iterator.current();
			while (character != CharacterIterator.DONE) {
				if (character == '<') {
					result.append("&lt;");
				} else if (character == '>') {
					result.append("&gt;");
				} else if (character == '\"') {
					result.append("&quot;");
				} else if (character == '\'') {
					result.append("&#039;");
				} else if (character == '&') {
					result.append("&amp;");
				} else {
					// the char is not something special
					// simply append it to the string
					result.append(character);
				}
				character = iterator.next();
			}
			return result.toString();
		}
			return "";
	}

	/*
	 * Operaciones de alineación de cadenas de texto (derecha, izquierda o centro).
	 */
	/**
	 * Alinear texto.
	 * 
	 * @param texto
	 *            a centrar
	 * @param alineacion
	 *            alineación
	 * @param longLinea
	 *            linea
	 * @return el texto justificado, se devuelve el mismo texto si no se ha podido justificar
	 */
	public static String alinearTexto(String texto, String alineacion, int longLinea) {
		int rellenar = 0;
		// Only "d" and "c" pad; any other value returns texto unchanged. A null alineacion throws
		// NullPointerException, and a null texto throws for "d" and "c".
		if (alineacion.equals("d")) {
			// Alineación a la derecha.
			rellenar = longLinea - texto.length();
		} else if (alineacion.equals("c")) {
			// Alineación centrada.
			rellenar = (longLinea - texto.length()) / 2;
		}

		// Centering pads only on the left and drops the odd space: "abc" in 10 gets 3 spaces. Text
		// as long as or longer than longLinea comes back unchanged, never truncated.
		if (rellenar > 0) {
			StringBuilder resultado = new StringBuilder(texto.length());
			for (int i = 0; i < rellenar; i++) {
				resultado.append(' ');
			}
			resultado.append(texto);
			return resultado.toString();
		}

		return texto;
	}

	/**
	 * Pasar en bytes[] a cadena hexadecimal.
	 * 
	 * @param valor
	 *            bytes a convertir
	 * @return hexadecimal
	 */
	public static String byteToHex(byte[] valor) {
		// Two lowercase hex digits per byte, high nibble first. Empty input gives "", and null
		// throws NullPointerException.
		StringBuilder resultado = new StringBuilder();
		final byte rangoHex = 0xf;
		final byte inicioAlfabeto = 0x30;
		final byte finAlfabeto = (byte) '9';
		final byte inicioNum = 0x61;

		char c;
		for (byte element : valor) {

			// The mask undoes the sign extension of >> on negative bytes, so (byte) 0xA5 gives
			// "a5". Nibbles 10-15 land past '9' and are shifted: 11 gives 0x3B, then 0x61 + 0x3B -
			// 0x39 - 1 = 0x62, 'b'.
			c = (char) (((element >> 4) & rangoHex) + inicioAlfabeto);
			if (c > finAlfabeto) {
				c = (char) (inicioNum + c - finAlfabeto - 1);
			}
			resultado.append(c);

			c = (char) ((element & rangoHex) + inicioAlfabeto);
			if (c > finAlfabeto) {
				c = (char) (inicioNum + c - finAlfabeto - 1);
			}
			resultado.append(c);
		}
		return resultado.toString();
	}

	/**
	 * Método que devuelve una cadena vacía si es null la cadena.
	 * 
	 * @param cadena
	 *            cadena que puede ser null
	 * @return cadena vacía o el mismo valor si no es null
	 */
	public static String emptyStringNull(String cadena) {
		if (cadena == null) {
			return "";
		} else {
			return cadena;
		}
	}

	/**
	 * Devuelve un span para clase P4Money, indicando en el atributo data-amount el importe en formato de BBDD
	 * 
	 * @param amount
	 *            importe
	 * @param formattedAmount
	 *            importe formateado
	 * @return span con clase P4Money y el importe sin formatear en el atributo data-amount
	 */
	public static String getHtmlCurrency(BigDecimal amount, String formattedAmount) {
		// data-amount gets BigDecimal.toString, which keeps the scale (2.50 stays 2.50) and can
		// use exponent form such as 1E+3. A null amount prints "null".
		return new StringBuilder("<span class=\"p4money\" data-amount=\"").append(amount).append("\" >").append(formattedAmount).append("</span>").toString();
	}

	/**
	 * Devuelve un span para clase P4Money, indicando en el atributo data-amount el importe en formato de BBDD
	 * 
	 * @param amount
	 *            importe
	 * @param formattedAmount
	 *            importe formateado
	 * @return span con clase P4Money y el importe sin formatear en el atributo data-amount
	 */
	public static String getHtmlCurrency(double amount, String formattedAmount) {
		// A double prints through Double.toString: 2.5 as 2.5, 2 as 2.0, and ten million or more
		// in exponent form such as 1.0E7.
		return new StringBuilder("<span class=\"p4money\" data-amount=\"").append(amount).append("\" >").append(formattedAmount).append("</span>").toString();
	}

	/**
	 * Pintar un número del tipo BigDecimal con el separador de decimales según el idioma por defecto
	 * 
	 * @param cantidad
	 *            cantidad numérica formateada
	 * @return string con localidad
	 */
	public static String pintarCantidad(BigDecimal cantidad) {
		return pintarCantidadFromLocale(cantidad, null);
	}

	/**
	 * Pintar un número del tipo BigDecimal en formato con el separador de decimales según el idioma
	 * 
	 * @param cantidad
	 *            cantidad formateada
	 * @param language
	 *            localidad
	 * @return string con localidad
	 */
	public static String pintarCantidadFromLocale(BigDecimal cantidad, Locale language) {
		// A new NumberFormat per call, so no state is shared. It prints exactly three decimals
		// with locale grouping, rounding half-even: 1234.5 in Locale.US prints 1,234.500.
		NumberFormat formato = NumberFormat.getInstance(language == null ? Locale.getDefault() : language);
		formato.setMaximumFractionDigits(3);
		formato.setMinimumFractionDigits(3);
		formato.setMinimumIntegerDigits(1);
		return pintarCantidad(cantidad, formato);
	}

	/**
	 * Pintar un número del tipo BigDecimal con el formato indicado; si todos los decimales son 0 se eliminan junto con el
	 * separador decimal
	 * 
	 * @param cantidad
	 *            cantidad formateada
	 * @param formatoCantidad
	 *            formato a escribir
	 * @return string con localidad
	 */
	public static String pintarCantidad(BigDecimal cantidad, NumberFormat formatoCantidad) {

		// Relies on the output ending in exactly getMaximumFractionDigits() digits after a
		// one-character separator. That holds when min and max fraction digits are equal and above
		// zero. Example: 7.000 becomes 7, while 7.250 keeps all three decimals.
		String sCantidad = formatoCantidad.format(cantidad);

		int fractionDigits = formatoCantidad.getMaximumFractionDigits();
		if (sCantidad.substring(sCantidad.length() - fractionDigits).equals(StringUtils.leftPad("", fractionDigits, "0"))) {
			sCantidad = sCantidad.substring(0, sCantidad.length() - (fractionDigits + 1));
		}

		return sCantidad;

	}

	/**
	 * Método para formatear la fecha y hora a formato ISO
	 * 
	 * @param date
	 *            fecha original
	 * @return fecha formateada
	 */
	public static String formatIsoDateTime(LocalDateTime date) {
		// Prints date, time and milliseconds, e.g. 2013-09-30T15:30:00.000. A LocalDateTime has no
		// zone, so no offset is written.
		return ISODateTimeFormat.dateTime().print(date);
	}

	/**
	 * Método para formatear la fecha y hora a formato ISO
	 * 
	 * @param dateIso
	 *            fecha original ISO Extended
	 * @return fecha formateada
	 */
	public static String formatIsoDateTime(String dateIso) {
		// LocalDateTime.parse throws IllegalArgumentException for text it cannot read. A date
		// without a time parses as midnight.
		return formatIsoDateTime(LocalDateTime.parse(dateIso));
	}

	/**
	 * Método para formatear la hora a formato ISO ( a 2013-09-30T15:30:00+02:00 poner 2013-09-30)
	 * 
	 * @param date
	 *            fecha original
	 * @return fecha formateada
	 */
	public static String formatIsoDate(LocalDateTime date) {
		// Prints only yyyy-MM-dd; the time part is dropped.
		return ISODateTimeFormat.date().print(date);
	}

	/**
	 * Método para formatear la hora a formato ISO ( a 2013-09-30T15:30:00+02:00 poner 2013-09-30)
	 * 
	 * @param dateIso
	 *            fecha original ISO Extended
	 * @return fecha formateada
	 */
	public static String formatIsoDate(String dateIso) {
		return formatIsoDate(ISODateTimeFormat.dateTimeParser().parseLocalDateTime(dateIso));
	}

	/**
	 * Método para formatear la hora
	 * 
	 * @param dateIso
	 *            fecha original
	 * @param environment
	 *            especificación del entorno del formato
	 * @return fecha formateada
	 */
	public static String formatTime(LocalDateTime dateIso, Entorno environment) {
		// The pattern comes from the Entorno, and a null environment throws NullPointerException.
		return environment.getTimeFormatter().print(dateIso);
	}

	/**
	 * Método para formatear la hora
	 * 
	 * @param dateIso
	 *            fecha original iso
	 * @param environment
	 *            especificación del entorno del formato
	 * @return fecha formateada
	 */
	public static String formatTime(String dateIso, Entorno environment) {
		// Every String overload below parses with LocalDateTime.parse first and throws
		// IllegalArgumentException on unreadable text.
		return formatTime(LocalDateTime.parse(dateIso), environment);
	}

	/**
	 * Método para formatear la hora con segundos
	 * 
	 * @param dateIso
	 *            fecha original
	 * @param environment
	 *            especificación del entorno del formato
	 * @return fecha formateada
	 */
	public static String formatTimeSeconds(LocalDateTime dateIso, Entorno environment) {
		return environment.getTimeSecondsFormatter().print(dateIso);
	}

	/**
	 * Método para formatear la hora con segundos
	 * 
	 * @param dateIso
	 *            fecha original iso
	 * @param environment
	 *            especificación del entorno del formato
	 * @return fecha formateada
	 */
	public static String formatTimeSeconds(String dateIso, Entorno environment) {
		return formatTimeSeconds(LocalDateTime.parse(dateIso), environment);
	}

	/**
	 * Método para formatear la fecha
	 * 
	 * @param dateIso
	 *            fecha original
	 * @param environment
	 *            especificación del entorno del formato
	 * @return fecha formateada
	 */
	public static String formatDate(LocalDateTime dateIso, Entorno environment) {
		return environment.getDateFormatter().print(dateIso);
	}

	/**
	 * Método para formatear la fecha
	 * 
	 * @param dateIso
	 *            fecha original iso
	 * @param environment
	 *            especificación del entorno del formato
	 * @return fecha formateada
	 */
	public static String formatDate(String dateIso, Entorno environment) {
		return formatDate(LocalDateTime.parse(dateIso), environment);
	}


	/**
	 * Método para formatear la fecha y la hora
	 * 
	 * @param dateIso
	 *            fecha original
	 * @param environment
	 *            especificación del entorno del formato
	 * @return fecha formateada
	 */
	public static String formatDateTime(LocalDateTime dateIso, Entorno environment) {
		return environment.getDateTimeFormatter().print(dateIso);
	}

	/**
	 * Método para formatear la fecha y la hora
	 * 
	 * @param dateIso
	 *            fecha original iso
	 * @param environment
	 *            especificación del entorno del formato
	 * @return fecha formateada
	 */
	public static String formatDateTime(String dateIso, Entorno environment) {
		return formatDateTime(LocalDateTime.parse(dateIso), environment);
	}

	/**
	 * Método de formateo de la fecha según el idioma del usuario
	 * 
	 * @param dateIso
	 *            fecha a formatear
	 * @param language
	 *            idioma de formateo de la cadena
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatLongDate(LocalDateTime dateIso, Locale language, Entorno environment) {
		// withLocale returns a new formatter, so the Entorno's own formatter keeps its locale for
		// other callers.
		return environment.getLongDateFormatter().withLocale(language).print(dateIso);
	}

	/**
	 * Método de formateo de la fecha según el idioma del usuario
	 * 
	 * @param dateIso
	 *            fecha a formatear en ISO
	 * @param language
	 *            idioma de formateo de la cadena
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatLongDate(String dateIso, Locale language, Entorno environment) {
		return formatLongDate(LocalDateTime.parse(dateIso), language, environment);
	}

	/**
	 * Método de formateo de la fecha y hora según idioma
	 * 
	 * @param dateIso
	 *            fecha a formatear
	 * @param language
	 *            idioma de formateo de la cadena
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatLongDateTime(LocalDateTime dateIso, Locale language, Entorno environment) {
		return environment.getLongDateTimeFormatter().withLocale(language).print(dateIso);
	}

	/**
	 * Método de formateo de la fecha y hora según idioma
	 * 
	 * @param dateIso
	 *            fecha a formatear en ISO
	 * @param language
	 *            idioma de formateo de la cadena
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatLongDateTime(String dateIso, Locale language, Entorno environment) {
		return formatLongDateTime(LocalDateTime.parse(dateIso), language, environment);
	}

	/**
	 * Método de formateo de la fecha según idioma con día de la semana
	 * 
	 * @param dateIso
	 *            fecha a formatear
	 * @param language
	 *            idioma de formateo de la cadena
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatLongDateTimeWithDay(LocalDateTime dateIso, Locale language, Entorno environment) {
		return environment.getLongDateTimeWithDayFormatter().withLocale(language).print(dateIso);
	}

	/**
	 * Método de formateo de la fecha según idioma con día de la semana
	 * 
	 * @param dateIso
	 *            fecha a formatear en ISO
	 * @param language
	 *            idioma de formateo de la cadena
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatLongDateTimeWithDay(String dateIso, Locale language, Entorno environment) {
		return formatLongDateTimeWithDay(LocalDateTime.parse(dateIso), language, environment);
	}

	/**
	 * Metodo de formateo de la fecha con el dia de la semana
	 * 
	 * @param dateIso
	 *            fecha a formatear
	 * @param language
	 *            idioma de formateo de la cadena
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatDateWithWeekday(LocalDateTime dateIso, Locale language, Entorno environment) {
		return environment.getDateWithWeekdayFormatter().withLocale(language).print(dateIso);
	}

	/**
	 * Metodo de formateo de la fecha con el dia de la semana
	 * 
	 * @param dateIso
	 *            fecha a formatear en ISO
	 * @param language
	 *            idioma de formateo de la cadena
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatDateWithWeekday(String dateIso, Locale language, Entorno environment) {
		return formatDateWithWeekday(LocalDateTime.parse(dateIso), language, environment);
	}

	/**
	 * Método de formateo abreviado según el idioma del usuario
	 * 
	 * @param dateIso
	 *            fecha a formatear
	 * @param language
	 *            idioma en el que mostrarla
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada según el idioma del usuario
	 */
	public static String formatWeekdayMonthDay(LocalDateTime dateIso, Locale language, Entorno environment) {
		return environment.getWeekdayMonthDayFormatter().withLocale(language).print(dateIso);
	}

	/**
	 * Método de formateo abreviado según el idioma del usuario
	 * 
	 * @param dateIso
	 *            fecha a formatear en ISO
	 * @param language
	 *            idioma en el que mostrarla
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada según el idioma del usuario
	 */
	public static String formatWeekdayMonthDay(String dateIso, Locale language, Entorno environment) {
		return formatWeekdayMonthDay(LocalDateTime.parse(dateIso), language, environment);
	}

	/**
	 * Método de formateo abreviado de mes y día según el entorno
	 * 
	 * @param dateIso
	 *            fecha a formatear
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatMonthDay(LocalDateTime dateIso, Entorno environment) {
		return environment.getMonthDayFormatter().print(dateIso);
	}

	/**
	 * Método de formateo abreviado de mes y día según el entorno
	 * 
	 * @param dateIso
	 *            fecha a formatear en ISO
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena con la fecha formateada
	 */
	public static String formatMonthDay(String dateIso, Entorno environment) {
		return formatMonthDay(LocalDateTime.parse(dateIso), environment);
	}

	/**
	 * Método para formatear el mes
	 * 
	 * @param dateIso
	 *            fecha a formatear
	 * @param language
	 *            especificación del idioma
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena formateada
	 */
	public static String getLiteralOfMonth(LocalDateTime dateIso, Locale language, Entorno environment) {
		return environment.getShortMonthFormatter().withLocale(language).print(dateIso);
	}

	/**
	 * Método para formatear el mes
	 * 
	 * @param dateIso
	 *            fecha a formatear en ISO
	 * @param language
	 *            especificación del idioma
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena formateada
	 */
	public static String getLiteralOfMonth(String dateIso, Locale language, Entorno environment) {
		return getLiteralOfMonth(LocalDateTime.parse(dateIso), language, environment);
	}

	/**
	 * Método para formatear la fecha y hora con el día de la semana
	 * 
	 * @param dateIso
	 *            fecha a formatear
	 * @param language
	 *            especificación del idioma
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena formateada
	 */
	public static String formatLongWeekdayDateTime(LocalDateTime dateIso, Locale language, Entorno environment) {
		return environment.getLongWeekdayDateTimeFormatter().withLocale(language).print(dateIso);
	}

	/**
	 * Método para formatear la fecha y hora con el día de la semana
	 * 
	 * @param dateIso
	 *            fecha a formatear en ISO
	 * @param language
	 *            especificación del idioma
	 * @param environment
	 *            especificación del entorno del formato
	 * @return cadena formateada
	 */
	public static String formatLongWeekdayDateTime(String dateIso, Locale language, Entorno environment) {
		return formatLongWeekdayDateTime(LocalDateTime.parse(dateIso), language, environment);
	}
}
