package es.caldevel.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Buyer fields are kept as one '#'-separated string, and a field ending in '+' is optional.
 */
public class MandatoryBuyerFieldsUtil {
	public static final String[] SIN_DATOS_OBLIGATORIOS = new String[0];
	public static final String SEPARADOR_DATOS_OBLIGATORIOS= "#";
	public static final char OPTIONAL = '+'; 	
		
	private MandatoryBuyerFieldsUtil(){
		//do nothing
	}
	
	/**
	 * Devuelve un vector vacio de parametros obligatorios del comprador si viene sMandatoryFields nulo o vacio
	 * 
	 * @param sMandatoryFields
	 */
	public static String [] fromString (String sMandatoryFields){
		String [] mandatoryFields = SIN_DATOS_OBLIGATORIOS;
		
		if (sMandatoryFields != null && !sMandatoryFields.isEmpty()) {
			// split drops trailing empty pieces and the loop drops the rest, so "#name##email+#"
			// gives ["name", "email+"].
			mandatoryFields = sMandatoryFields.split(SEPARADOR_DATOS_OBLIGATORIOS);
			List<String> lDatos = new ArrayList<>();
			for (String s : mandatoryFields) {
				if (!s.isEmpty()) {
					lDatos.add(s);
				}
			}
			mandatoryFields = new String[lDatos.size()];
			if (!lDatos.isEmpty()) {
				mandatoryFields = lDatos.toArray(mandatoryFields);
			}
		}
		return mandatoryFields;
		
	}
	
	
	/**
	 * Inverse of fromString: a null or empty array gives null, not "".
	 */
	public static String toString (String [] mandatoryFields){
		String sMandatoryFields = null;
		
		if (mandatoryFields != null && mandatoryFields.length > 0) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (String s : mandatoryFields) {				
				if (first)
					first = false;
				else 
					sb.append(SEPARADOR_DATOS_OBLIGATORIOS);
				sb.append(s);				
			}
			sMandatoryFields = sb.toString();			
		}
		return sMandatoryFields;		
	}
	
	/**
	 * When either side is null or empty, the other array itself is returned, and that may be null.
	 */
	public static String [] mergeMandatoryFields (String [] mandatoryFields1, String [] mandatoryFields2) {
		if (mandatoryFields1 == null || mandatoryFields1.length == 0) {
			return mandatoryFields2;
		}

		if (mandatoryFields2 == null || mandatoryFields2.length == 0) {
			return mandatoryFields1;
		}
		
		List<String> lFields = new ArrayList<>(Arrays.asList(mandatoryFields1));
		
		for (String s2 : mandatoryFields2) {
			boolean found = false;
			// Each s2 is compared only with the original entries of the first list, so repeats
			// inside the second list are all added.
			for (int i = 0; i < mandatoryFields1.length; i++) {
				String s1 = mandatoryFields1[i];
				// Only an exact match or one differing by a trailing '+' counts, and mandatory
				// wins: "email+" merged with "email" gives "email" in either order.
				if (s1.startsWith(s2) || s2.startsWith(s1)) {					
					if (s2.length() == s1.length()) { 
						//el campo s2 ya estaba en el campo s1						
						found = true;
						break;
					}else if (s2.length() == (s1.length() - 1) && s1.charAt(s1.length()-1) == OPTIONAL){
						//El campo s1 considerado como opcional se convierte en obligatorio
						found = true;
						lFields.set(i, s2);
						break;
					}else if (s2.length() == (s1.length() + 1) && s2.charAt(s2.length()-1) == OPTIONAL){
						//El campo s2 considerado como opcional por lo que desechamos la opción de hacer el campo obligatorio
						found = true;
						break;
					}
				}
			}
			if (!found) {
				lFields.add(s2);
			}
		}
		String[] merged = new String[lFields.size()];
		merged = lFields.toArray(merged);

		return merged;
		
	}
	
}
