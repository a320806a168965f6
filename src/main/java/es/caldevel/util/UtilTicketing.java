package es.caldevel.util;

import es.caldevel.datos.ClaveValor;
import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.EventoBase;
import es.caldevel.datos.GrupoZonas;
import es.caldevel.datos.Producto;
import es.caldevel.datos.Sesion;
import es.caldevel.datos.Usuario;
import es.caldevel.datos.Zona;
import es.caldevel.util.entorno.Entorno;

import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.log4j.Level;
import org.joda.time.LocalDateTime;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utilidades
 */
public final class UtilTicketing {

	/**
	 * Nombre de la clase para log
	 */
	private static final String LOG_CLASS_NAME = "UtilTicketing";

	/**
	 * Clase util
	 */
	private UtilTicketing() {
		// No se crea
	}

	/**
	 * Devuelve un elemento del documento con el nombre
	 * 
	 * @param padre Elemento padre que contiene al hijo con el nombre indicado
	 * @param nombreElemento Nombre del elemento a devolver
	 * 
	 * @return Elemento con el nombre indicado si existe, nulo en caso contrario
	 */
	public static Element getElemento(final Element padre, final String nombreElemento) {

		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so the first match at any depth is returned.
		NodeList nodos = padre.getElementsByTagName(nombreElemento);

		if (nodos != null && nodos.getLength() > 0) {
			Node nodo = nodos.item(0);

			if (nodo.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) nodo;
			}
		}

		return null;
	}

	/**
	 * Obtiene el literal de evento y sesión.
	 * 
	 * @param litEvento Literal del evento
	 * @param utilizaLitSesion Si se usa el literal de sesion
	 * @param litSesion Literal de la sesion
	 * @param fechaCelebracion Fecha de celebración de la sesión
	 * 
	 * @return String formado por el literal de evento-literal de sesion/fecha de celebración
	 */
	public static String getLitEventoSesion(final String litEvento,
	                                        final boolean utilizaLitSesion,
	                                        final String litSesion,
	                                        final LocalDateTime fechaCelebracion) {

		// The event literal is cut to 20 characters, or 23 with "...", and the session literal to
		// 30. litEvento must not be null, because the StringBuilder constructor rejects null.
		StringBuilder litEventoSesion =
				new StringBuilder(getTextoLongitudMaxima(litEvento, 20)).append(" - ");

		if (utilizaLitSesion) {
			litEventoSesion.append(getTextoLongitudMaxima(litSesion, 30));
		} else {
			// Formateamos la fecha
			litEventoSesion.append(Formatos.formatDateTime(fechaCelebracion,
					ConfiguracionTicketing.getInstance().getEntorno()));
		}

		return litEventoSesion.toString();
	}

	/**
	 * Obtiene el texto truncado de una cadena según la longitud máxima indicada
	 * añadiendo siempre al final "..." si se trunca.
	 * 
	 * @param texto Texto
	 * @param longitudMaxima Longitud máxima
	 * 
	 * @return Texto truncado según longitud máxima
	 */
	public static String getTextoLongitudMaxima(final String texto, final int longitudMaxima) {
		return getTextoLongitudMaxima(texto, longitudMaxima, false);
	}

	/**
	 * Obtiene el texto truncado de una cadena según la longitud máxima indicada
	 * y opcionalmente se añade al final "..." si se trunca.
	 * 
	 * @param texto Texto
	 * @param longitudMaxima Longitud máxima
	 * @param sinPuntos Si no se añaden puntos suspensivos
	 * 
	 * @return Texto truncado según longitud máxima
	 */
	public static String getTextoLongitudMaxima(final String texto,
	                                            final int longitudMaxima,
	                                            final boolean sinPuntos) {

		if (texto == null || longitudMaxima < 0 || texto.length() <= longitudMaxima) {
			return texto;
		}

		// With dots the result is three characters longer than longitudMaxima. "Concierto de
		// verano" with 10 gives "Concierto ...", which is 13 characters. A negative longitudMaxima
		// returns the text unchanged.
		return texto.substring(0, longitudMaxima) + (sinPuntos ? "" : "...");
	}

	/**
	 * Metodos para parsear entre tipos
	 */
	/**
	 * <p>
	 * Convierte el String en un listado de objetos ClaveValor separados por el caracter
	 * separador '#'. El formato de cada elemento debe ser "&ltnombre&gt|&ltvalor&gt".
	 * </p>
	 * 
	 * @param values String a convertir
	 * @return List<ClaveValor> Listado de elementos convertidos
	 * @throws UtilException Excepción en caso de que no sea posible.
	 */
	public static List<ClaveValor> StringToClaveValor(final String values) throws UtilException {

		List<ClaveValor> resultado = new ArrayList<ClaveValor>();

		if (values != null && values.length() > 0) {
			// split drops trailing empty pieces, so "a|1#" gives one pair. An empty piece in the
			// middle, as in "a|1##b|2", is not dropped and fails the length check below.
			String[] elementos = values.split("#");

			for (String nombreValor : elementos) {
				String[] elemento = nombreValor.split("\\|");

				// "a|" splits to just ["a"] and is rejected, so a value can never be empty. "|1"
				// gives ["", "1"] and is accepted with an empty name. A value holding '#' or '|'
				// cannot be read back as written.
				if (elemento.length != 2) {
					throw new UtilException("Formato incorrecto.");
				} else {
					resultado.add(new ClaveValor(elemento[0], elemento[1]));
				}
			}
		}

		return resultado;
	}

	/**
	 * <p>
	 * Convierte la lista de ClaveValor en un String separado por el caracter separador '#'.
	 * El formato de cada elemento es "&ltnombre&gt|&ltvalor&gt".
	 * </p>
	 * 
	 * @param values Valores
	 * @return String Cadena conteniendo todos los valores concatenados
	 */
	public static String ClaveValorToString(final List<ClaveValor> values) {

		String resultado = "";

		if (values.size() > 0) {
			for (ClaveValor elemento : values) {
				resultado += elemento.getNombre() + "|" + elemento.getValor() + "#";
			}
			// This removes the trailing '#' separator. values must not be null. An empty list
			// gives "".
			resultado = resultado.substring(0, resultado.length() - 1);
		}

		return resultado;
	}

	/**
	 * Busca valores en la lista indicada por un nombre pasado como argumento
	 * y devuelve el primero que se encuentra
	 * 
	 * @param name Nombre
	 * @param values Valores
	 * @return Valor del primer elemento encontrado con el nombre pasado como
	 * argumento. En caso de que no se encuentre ninguno se devuelve null
	 */
	public static String getValueNameValuePair(final String name,
	                                           final List<ClaveValor> values) {

		for (ClaveValor elemento : values) {
			// The first entry with that name wins. A null name on an entry throws here.
			if (elemento.getNombre().equals(name)) {
				return elemento.getValor();
			}
		}

		return null;
	}

	/**
	 * Lista con relación de caracteres con tildes equivalentes
	 */
	private static final Map<Character, Character> letrasClave;

	static {
		// Every entry maps one character to one character, so getTextoBusqueda keeps the length
		// and positions of its input. Ligatures lose their second letter: 'æ' gives 'a', 'œ' gives
		// 'o', 'ß' gives 's' and 'ĳ' gives 'i'.
		letrasClave = new HashMap<Character, Character>();

		letrasClave.put('á', 'a');
		letrasClave.put('Á', 'A');
		letrasClave.put('à', 'a');
		letrasClave.put('À', 'A');
		letrasClave.put('ă', 'a');
		letrasClave.put('Ă', 'A');
		letrasClave.put('â', 'a');
		letrasClave.put('Â', 'A');
		letrasClave.put('ǎ', 'a');
		letrasClave.put('Ǎ', 'A');
		letrasClave.put('ǻ', 'a');
		letrasClave.put('å', 'a');
		letrasClave.put('Ǻ', 'A');
		letrasClave.put('Å', 'A');
		letrasClave.put('ä', 'a');
		letrasClave.put('Ä', 'A');
		letrasClave.put('ã', 'a');
		letrasClave.put('Ã', 'A');
		letrasClave.put('ą', 'a');
		letrasClave.put('Ą', 'A');
		letrasClave.put('ā', 'a');
		letrasClave.put('Ā', 'A');
		letrasClave.put('ǽ', 'a');
		letrasClave.put('æ', 'a');
		letrasClave.put('Ǽ', 'A');
		letrasClave.put('Æ', 'A');

		letrasClave.put('ć', 'c');
		letrasClave.put('Ć', 'C');
		letrasClave.put('ĉ', 'c');
		letrasClave.put('Ĉ', 'C');
		letrasClave.put('č', 'c');
		letrasClave.put('Č', 'C');
		letrasClave.put('ċ', 'c');
		letrasClave.put('Ċ', 'C');
		letrasClave.put('ç', 'c');
		letrasClave.put('Ç', 'C');

		letrasClave.put('ƒ', 'f');

		letrasClave.put('ď', 'd');
		letrasClave.put('Ď', 'D');
		letrasClave.put('đ', 'd');
		letrasClave.put('Đ', 'D');
		letrasClave.put('Ð', 'D');

		letrasClave.put('é', 'e');
		letrasClave.put('É', 'E');
		letrasClave.put('è', 'e');
		letrasClave.put('È', 'E');
		letrasClave.put('ĕ', 'e');
		letrasClave.put('Ĕ', 'E');
		letrasClave.put('ê', 'e');
		letrasClave.put('Ê', 'E');
		letrasClave.put('ě', 'e');
		letrasClave.put('Ě', 'E');
		letrasClave.put('ë', 'e');
		letrasClave.put('Ë', 'E');
		letrasClave.put('ė', 'e');
		letrasClave.put('Ė', 'E');
		letrasClave.put('ę', 'e');
		letrasClave.put('Ę', 'E');
		letrasClave.put('ē', 'e');
		letrasClave.put('Ē', 'E');

		letrasClave.put('ğ', 'g');
		letrasClave.put('Ğ', 'G');
		letrasClave.put('ĝ', 'g');
		letrasClave.put('Ĝ', 'G');
		letrasClave.put('ġ', 'g');
		letrasClave.put('Ġ', 'G');
		letrasClave.put('ģ', 'g');
		letrasClave.put('Ģ', 'G');

		letrasClave.put('ĥ', 'h');
		letrasClave.put('Ĥ', 'H');
		letrasClave.put('ħ', 'h');
		letrasClave.put('Ħ', 'H');

		letrasClave.put('í', 'i');
		letrasClave.put('Í', 'I');
		letrasClave.put('ì', 'i');
		letrasClave.put('Ì', 'I');
		letrasClave.put('ĭ', 'i');
		letrasClave.put('Ĭ', 'I');
		letrasClave.put('î', 'i');
		letrasClave.put('Î', 'I');
		letrasClave.put('ǐ', 'i');
		letrasClave.put('Ǐ', 'I');
		letrasClave.put('ï', 'i');
		letrasClave.put('Ï', 'I');
		letrasClave.put('ĩ', 'i');
		letrasClave.put('Ĩ', 'I');
		letrasClave.put('į', 'i');
		letrasClave.put('Į', 'I');
		letrasClave.put('ī', 'i');
		letrasClave.put('Ī', 'I');
		letrasClave.put('ı', 'i');
		letrasClave.put('İ', 'I');
		letrasClave.put('ĳ', 'i');
		letrasClave.put('Ĳ', 'I');

		letrasClave.put('ĵ', 'j');
		letrasClave.put('Ĵ', 'J');

		letrasClave.put('ķ', 'k');
		letrasClave.put('Ķ', 'K');

		letrasClave.put('ĺ', 'l');
		letrasClave.put('Ĺ', 'L');
		letrasClave.put('ľ', 'l');
		letrasClave.put('Ľ', 'L');
		letrasClave.put('ŀ', 'l');
		letrasClave.put('Ŀ', 'L');
		letrasClave.put('ł', 'l');
		letrasClave.put('Ł', 'L');
		letrasClave.put('ļ', 'l');
		letrasClave.put('Ļ', 'L');

		letrasClave.put('ń', 'n');
		letrasClave.put('Ń', 'N');
		letrasClave.put('ň', 'n');
		letrasClave.put('Ň', 'N');
		letrasClave.put('ņ', 'n');
		letrasClave.put('Ņ', 'N');
		letrasClave.put('ŉ', 'n');
		letrasClave.put('ñ', 'n');
		letrasClave.put('Ñ', 'N');

		letrasClave.put('ó', 'o');
		letrasClave.put('Ó', 'O');
		letrasClave.put('ò', 'o');
		letrasClave.put('Ò', 'O');
		letrasClave.put('ŏ', 'o');
		letrasClave.put('Ŏ', 'O');
		letrasClave.put('ô', 'o');
		letrasClave.put('Ô', 'O');
		letrasClave.put('ǒ', 'o');
		letrasClave.put('Ǒ', 'O');
		letrasClave.put('ö', 'o');
		letrasClave.put('Ö', 'O');
		letrasClave.put('ő', 'o');
		letrasClave.put('Ő', 'O');
		letrasClave.put('õ', 'o');
		letrasClave.put('Õ', 'O');
		letrasClave.put('ǿ', 'o');
		letrasClave.put('ø', 'o');
		letrasClave.put('Ǿ', 'O');
		letrasClave.put('Ø', 'O');
		letrasClave.put('ō', 'o');
		letrasClave.put('Ō', 'O');
		letrasClave.put('ơ', 'o');
		letrasClave.put('Ơ', 'O');
		letrasClave.put('œ', 'o');
		letrasClave.put('Œ', 'O');

		letrasClave.put('ŕ', 'r');
		letrasClave.put('Ŕ', 'R');
		letrasClave.put('ř', 'r');
		letrasClave.put('Ř', 'R');
		letrasClave.put('ŗ', 'r');
		letrasClave.put('Ŗ', 'R');

		letrasClave.put('ś', 's');
		letrasClave.put('Ś', 'S');
		letrasClave.put('ŝ', 's');
		letrasClave.put('Ŝ', 'S');
		letrasClave.put('š', 's');
		letrasClave.put('Š', 'S');
		letrasClave.put('ş', 's');
		letrasClave.put('Ş', 'S');
		letrasClave.put('ſ', 's');
		letrasClave.put('ß', 's');

		letrasClave.put('ť', 't');
		letrasClave.put('Ť', 'T');
		letrasClave.put('ŧ', 't');
		letrasClave.put('Ŧ', 'T');
		letrasClave.put('ţ', 't');
		letrasClave.put('Ţ', 'T');

		letrasClave.put('ú', 'u');
		letrasClave.put('Ú', 'U');
		letrasClave.put('ù', 'u');
		letrasClave.put('Ù', 'U');
		letrasClave.put('ŭ', 'u');
		letrasClave.put('Ŭ', 'U');
		letrasClave.put('û', 'u');
		letrasClave.put('Û', 'U');
		letrasClave.put('ǔ', 'u');
		letrasClave.put('Ǔ', 'U');
		letrasClave.put('ů', 'u');
		letrasClave.put('Ů', 'U');
		letrasClave.put('ǘ', 'u');
		letrasClave.put('ǜ', 'u');
		letrasClave.put('ǚ', 'u');
		letrasClave.put('ǖ', 'u');
		letrasClave.put('ü', 'u');
		letrasClave.put('Ǘ', 'U');
		letrasClave.put('Ǜ', 'U');
		letrasClave.put('Ǚ', 'U');
		letrasClave.put('Ǖ', 'U');
		letrasClave.put('Ü', 'U');
		letrasClave.put('ű', 'u');
		letrasClave.put('Ű', 'U');
		letrasClave.put('ũ', 'u');
		letrasClave.put('Ũ', 'U');
		letrasClave.put('ų', 'u');
		letrasClave.put('Ų', 'U');
		letrasClave.put('ū', 'u');
		letrasClave.put('Ū', 'U');
		letrasClave.put('ư', 'u');
		letrasClave.put('Ư', 'U');

		letrasClave.put('ŵ', 'w');
		letrasClave.put('Ŵ', 'W');

		letrasClave.put('ý', 'y');
		letrasClave.put('Ý', 'Y');
		letrasClave.put('ŷ', 'y');
		letrasClave.put('Ŷ', 'Y');
		letrasClave.put('ÿ', 'y');
		letrasClave.put('Ÿ', 'Y');

		letrasClave.put('ź', 'z');
		letrasClave.put('Ź', 'Z');
		letrasClave.put('ž', 'z');
		letrasClave.put('Ž', 'Z');
		letrasClave.put('ż', 'z');
		letrasClave.put('Ż', 'Z');
	}

	/**
	 * Recibe una cadena, quita todos los acentos y la devuelve con el resto de
	 * caracteres sin cambios para facilitar las búsquedas
	 * 
	 * @param textoInicial Cadena incial con acentos incluidos
	 * @return String con los caracteres sin acentos
	 */
	public static String getTextoBusqueda(final String textoInicial) {

		StringBuilder textoResultado = new StringBuilder();

		// textoInicial must not be null. Characters missing from letrasClave, including plain
		// letters and their case, pass through unchanged.
		for (int iCont = 0; iCont < textoInicial.length(); iCont++) {

			Character caracterTexto = textoInicial.charAt(iCont);
			Character c = letrasClave.get(caracterTexto);

			if (c != null) {
				textoResultado.append(c);
			} else {
				textoResultado.append(caracterTexto);
			}
		}

		return textoResultado.toString();
	}

	/**
	 * Reconvierte una cadena con todos los Integer separados por coma (,) en un array de Integer.
	 * 
	 * @param cadena Cadena de Integer separados por coma
	 * 
	 * @return Array de Integer
	 */
	public static Integer[] convierteStringIntegerArr(final String cadena) {
		Integer[] arr = null;

		if (cadena != null) {
			String[] sInteger = cadena.split(",");
			List<Integer> lInteger = new ArrayList<Integer>();

			for (String intgr : sInteger) {
				try {
					// Pieces that do not parse are skipped silently. Because new Integer does not
					// trim, "1, 2" gives only [1].
					Integer n = new Integer(intgr);
					lInteger.add(n);
				} catch (Exception e) {

				}
			}

			// A null input, or one with no valid number, returns null and not an empty array.
			if (!lInteger.isEmpty()) {
				arr = new Integer[lInteger.size()];
				arr = lInteger.toArray(arr);
			}

		}

		return arr;

	}

	/**
	 * Devuelve una cadena con todos los indicadores si parámetros necesarios para el IN.
	 * 
	 * @param numParametros Número de parámetros necesarios
	 * 
	 * @return Cadena con todos los indicadores si parámetros necesarios
	 */
	public static String getCadenaParametrosQueryIn(final int numParametros)
	{
		// Zero or negative counts give "", not "()".
		if (numParametros < 1)
		{
			return "";
		}
		else if (numParametros == 1)
		{
			return "(?)";
		}
		else if (numParametros  == 2)
		{
			return "(?,?)";
		}
		else if (numParametros  == 3)
		{
			return "(?,?,?)";
		}
		else if (numParametros  == 4)
		{
			return "(?,?,?,?)";
		}
		else if (numParametros  == 5)
		{
			return "(?,?,?,?,?)";
		}
		else if (numParametros  == 6)
		{
			return "(?,?,?,?,?,?)";
		}
		else
		{
			StringBuilder sb = new StringBuilder("(?");
			// This loop runs numParametros - 1 times, so there are numParametros placeholders in
			// all. For 7 the result is "(?" plus six ",?" plus ")", which gives "(?,?,?,?,?,?,?)".
			for (int i = numParametros  - 2; i >= 0; i--)
			{
				sb.append(",?");
			}
			sb.append(')');
			return sb.toString();
		}
	}

	/**
	 * Devuelve una cadena alfanumérica de n caracteres con valores aleatorios
	 * 
	 * @param cadenaOriginal Cadena original a rellenar
	 * @param longitud Longitud a rellenar con nuevos caracteres aleatorios
	 * 
	 * @return Cadena rellenada
	 */
	public static String getCadenaAlfanumAleatoria(final String cadenaOriginal, final int longitud)
	{
		String cadenaAleatoria = cadenaOriginal;
		int longitudFinal = longitud - cadenaAleatoria.length();
		Random rand = new SecureRandom();

		// Obtiene una cadena con caracteres aleatorios
		int i = 0;
		while (i < longitudFinal) {
			// Values 0 to 254 are drawn and only '0'-'9' and 'A'-'Z' are kept, which is 36 of 255,
			// so about seven draws are needed per character. If cadenaOriginal already has
			// longitud characters or more, it is returned unchanged. It must not be null.
			char c = (char) rand.nextInt(255);

			// Comprobación para comprobar si es alfanum
			if ( (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) {
				cadenaAleatoria += c;
				i++;
			}
		}

		return cadenaAleatoria;
	}

	public static String getArrayOrdenado(final Object[] listado)
	{
	    // This sorts the caller's array in place. The elements must be mutually comparable and not
	    // null. For [3, 1, 2] the result is ":1:2:3", with a leading ':'.
	    Arrays.sort(listado);
	    
	    String churroElementos = "";
	    
	    for (Object elemento:listado)
	    {
		churroElementos = churroElementos + ":" + elemento.toString();
	    }
	    
	    return churroElementos;
	}
	
	//elimina todos los elementos que sean igual al elemento pasado por paramentro
	public static Integer[] eliminaElementoArray(final Integer[] array, final Object elemento)
	{
		Integer[] resultado = null;
		List<Integer> lista = new ArrayList<Integer>();
		
		// A null array gives an empty array, not null.
		if (array != null)
		{
			
			for(Integer elementoActual:array)
			{
			
				// Integer.equals only matches another Integer, so a Long or String elemento never
				// removes anything. A null entry in the array throws here.
				if (!elementoActual.equals(elemento))
				{
					lista.add(elementoActual);
				}
			}
		}
		
		resultado =	 new Integer[lista.size()];
		
		if (!lista.isEmpty())
		{
			resultado = lista.toArray(resultado);
		}
			
			
		return resultado;
		
		
		
	}
	
	public static boolean duplicates(final String[] elements) {
		// Null elements are allowed. The method returns at the first repeat found.
		Set<String> lump = new HashSet<String>();
		for (String element : elements) {
			if (lump.contains(element)) {
				return true;
			}
			lump.add(element);
		}
		return false;
	}
	
	// devuelve las cadena que se repite en un listado de cadenas
	public static String[] getDuplicates(final String[] elements) {
		
		Set<String> lump = new HashSet<String>();
		
		List<String> listElementsDuplicates = new ArrayList<String>();
		
		for (String element : elements) {
			// An element seen n times is added n - 1 times. ["a","a","a"] gives ["a","a"].
			if (lump.contains(element)) {
				listElementsDuplicates.add(element);
			}
			lump.add(element);
		}
		
		String[] result = new String[listElementsDuplicates.size()];
		
		if(!listElementsDuplicates.isEmpty())
		{
			result = listElementsDuplicates.toArray(result);
		}
		
		return result;
	}
	
	public static String[] groupByRutForSesion(final DetalleVenta[] detalles, final boolean sessionWithZone) {
		String[] result = null;
		
		HashMap<String, String> rutsSession = new HashMap<String, String>();
		
		List<String> listRutEvents = new ArrayList<String>(); 
		
		for(DetalleVenta dv: detalles) {
			if(dv.getTitularNif()!=null)
			{
				// The key is the session id, or "idSesion-idZona" when sessionWithZone is set.
				// Details with a null NIF are skipped. Repeated NIFs are kept.
				String key = String.valueOf(dv.getIdSesion());
				if (sessionWithZone) {
					key += "-" + dv.getIdZona();
				}
				
				String ruts = rutsSession.get(key);
				
				// A key holding "" is overwritten rather than appended to, so an empty first NIF
				// does not leave a leading comma.
				if (ruts == null || ruts.length() == 0)
				{
					rutsSession.put(key, dv.getTitularNif());
				}
				else 
				{
					ruts += "," + dv.getTitularNif();
					rutsSession.put(key, ruts);
				}			
			}				
		}
		
		// The order of the output follows the HashMap, not the order of the details. Each entry
		// reads like "12-3#A,B".
		for(Map.Entry<String, String> entry : rutsSession.entrySet()) {
		    
			listRutEvents.add(entry.getKey() + "#" + entry.getValue());
		}
		
		result = new String[listRutEvents.size()];
				
		if(!listRutEvents.isEmpty())
		{
			result = listRutEvents.toArray(result);
		}
		
		return result;
	}

	public static String arrayToString(final Integer[] valores) {

		String respuesta = "";

		try {
			StringBuilder resultado = new StringBuilder();

			for (Integer valor: valores){
	    		resultado.append(valor + ", ");
	    	}
			
			respuesta = resultado.toString();
			int position = respuesta.lastIndexOf(", ");
			// An empty array leaves no ", " to find, so lastIndexOf gives -1 and substring throws.
			// The catch then logs it and the method returns "". A null array also ends in the
			// catch. For [1, 2] the result is "1, 2".
			respuesta = respuesta.substring(0, position);

		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "toString",
							"Failed to find sales", LogTicketing.ActivityLog.DATABASE, null,
							null, null, e, null);
		}

		return respuesta;
	}	
	
	public static boolean checkUserHasPermission(final Usuario user, final Integer[] profiles, final Boolean permission) {
				
		if(user == null)
		{
			return false;
		}
		
		for (Integer profile : profiles) {
			
			if (user.getPerfil().equals(profile)) {
				// A null permission counts as granted once the profile matches. profiles must not
				// be null, and getPerfil() must not be null when profiles has any entries.
				return permission != null ? permission : true;
			}
		}
		
		return false;
	}
	
	/**
	 * Getter de nombre de evento
	 * 
	 * @param event Evento para obtener el nombre
	 * @param lang Id de idioma para el nombre
	 * @return Nombre evento
	 */
	public static String getEventName(final EventoBase event, final String lang) {
		
		if (event.getLitEventoMultiidioma() != null) {
			return event.getLitEventoMultiidioma().getTextoIdioma(lang);
		} else {
			return event.getLitEvento();
		}
	}
	
	/**
	 * Getter de nombre de sesión
	 * 
	 * @param session Sesión para obtener el nombre
	 * @param lang Id de idioma para el nombre
	 * @return Nombre sesión
	 */
	public static String getSessionName(final Sesion session, final String lang) {
		
		String dateLiteral = null;
		Entorno entorno = ConfiguracionTicketing.getInstance().getEntorno();
		
		if (session.getUtilizaLitSesion()) {
			
			if (session.getLitSesionMultiidioma() != null) {
				dateLiteral = session.getLitSesionMultiidioma().getTextoIdioma(lang);
			} else {
				dateLiteral = session.getLitSesion();
			}
		} else {
			dateLiteral =
					Formatos.formatDateTime(LocalDateTime.parse(session.getFechaCelebracionStr()), entorno);
		}
		
		return dateLiteral;
	}
	
	/**
	 * Getter de nombre de producto
	 * 
	 * @param product Producto para obtener el nombre
	 * @param lang Id de idioma para el nombre
	 * @return Nombre producto
	 */
	public static String getProductName(final Producto product, final String lang) {
		
		if (product.getLitProductoMultiidioma() != null) {
			return product.getLitProductoMultiidioma().getTextoIdioma(lang);
		} else {
			return product.getLitProducto();
		}
	}
	
	/**
	 * Getter de nombre de grupo de zona
	 * 
	 * @param zoneGroup Grupo de zona para obtener el nombre
	 * @param lang Id de idioma para el nombre
	 * @return Nombre grupo de zona
	 */
	public static String getZoneGroupName(final GrupoZonas zoneGroup, final String lang) {
		
		if (zoneGroup.getLitGrupoZonasMultiidioma() != null) {
			return zoneGroup.getLitGrupoZonasMultiidioma().getTextoIdioma(lang);
		} else {
			return zoneGroup.getLitGrupoZonas();
		}
	}
	
	/**
	 * Getter de nombre de zona
	 * 
	 * @param zone Zona para obtener el nombre
	 * @param lang Id idioma para el nombre
	 * @return Nombre de zona
	 */
	public static String getZoneName(final Zona zone, final String lang) {
		
		if (zone.getLitZonaMultiidioma() != null) {
			return zone.getLitZonaMultiidioma().getTextoIdioma(lang);
		} else {
			return zone.getLitZona();
		}
	}
}
