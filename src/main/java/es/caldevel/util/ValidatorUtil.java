package es.caldevel.util;

import es.caldevel.datos.Comprador;
import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.IdentityCardType;

public class ValidatorUtil {
	
	private ValidatorUtil() {
        // Hide the constructor of this Util Class
    }
	
    /**
     * It validates the purchaser. So far no check is applied.
     * @param purchaser
     * 			The purchaser to validate
     * @return The purchaser unchanged
     * 		
     */ 
	public static Comprador purchaserValidator(Comprador purchaser) {
		return purchaser;
	}
   
	/**
	* Comprueba si tipo identificación es un RUT válido
	* @param rut el rut a comprobar
	* @return boolean rut correcto o no
	*/
	public static boolean rutValidator (String rut) {
		// Expects the body and the check digit separated by exactly one dash. Dots in the body are
		// ignored, and a lowercase k is accepted. Only digits and dots may come before the dash;
		// any other character makes Integer.parseInt throw NumberFormatException. Example:
		// "12.345.678-5" sums to 138, 138 % 11 = 6 and 11 - 6 = 5, so it is valid.
		boolean resultado = false;
		if (rut != null && rut.length() != 0) {	
			//separar el número del dígito
			String[] rutDig = rut.split("-"); 
			// Input without a dash, with a second dash, or with nothing after the dash ("123-")
			// gives a length other than 2.
			if(rutDig.length !=2 ) return false;
			//eliminar puntos de números
			String rutModificado = rutDig[0];
			rutModificado = rutModificado.replaceAll("\\.", "");
			// split("") yields one string per character, so each digit is parsed on its own.
			String[] vRut = rutModificado.split("");
			int digitoControl = getValorDigitoControl(vRut);	    	         
			int resto = digitoControl % 11;         
			String digito = String.valueOf(11 - resto);
			// A remainder of 0 gives "0" and a remainder of 1 gives "K"; every other remainder
			// gives a single digit from 1 to 9.
			if(digito.equals("11")) digito = "0";			
			else if(digito.equals("10")) digito = "K"; 
			resultado = rutDig[1].toUpperCase().equals(digito);
		} 
		return resultado;
	}

	/**
	* Comprueba si tipo identificación es un CNPJ válido
	* @param cnpj el cnpj a comprobar
	* @return boolean cnpj correcto o no
	*/
	public static boolean cnpjValidator (String cnpj) {
		boolean resultado = false;
		// Dots and slashes are stripped from the body. The text after the dash must equal both
		// check digits with no separator. Example: "11.222.333/0001-81" has a first sum of 102,
		// and 11 - 102 % 11 = 8; the second sum is 104 + 8 * 2 = 120, and 11 - 120 % 11 = 1.
		if (cnpj != null && cnpj.length() != 0) {	
			//separar el número de los dígitos de control
			String[] cnpjDig = cnpj.split("-"); 
			if(cnpjDig.length !=2 ) return false;
			String cnpjModificado = cnpjDig[0];
			cnpjModificado = cnpjModificado.replaceAll("\\.", "");
			cnpjModificado = cnpjModificado.replaceAll("/", "");
			String[] vCnpj = cnpjModificado.split("");
			int digitoControl1 = getValorDigitoControlCnpj1(vCnpj);	    	         
			int resto1 = digitoControl1 % 11;     
			int digito1 = 11 - resto1;
			// Remainders 0 and 1 give 11 and 10, and both become 0.
			if(digito1 > 9) digito1 = 0;
			// getValorDigitoControlCnpj2 already adds twice the first check digit, so unlike the
			// CPF path nothing is added here.
			int digitoControl2 = getValorDigitoControlCnpj2(vCnpj);	    	         
			int resto2 = digitoControl2 % 11;     
			int digito2 = 11 - resto2;
			if(digito2 > 9) digito2 = 0;
			
			String cadena = Integer.toString(digito1);
			cadena = cadena + Integer.toString(digito2);
			
			resultado = cnpjDig[1].equals(cadena);
		} 
		return resultado;
	}	
	
	/**
	* Comprueba si tipo identificación es un CPF válido
	* @param cpf el cpf a comprobar
	* @return boolean cpf correcto o no
	*/
	public static boolean cpfValidator (String cpf) {
		boolean resultado = false;
		// Only dots are stripped from the body. Example: "111.444.777-35" has a first sum of 162,
		// and 11 - 162 % 11 = 3; the second sum is 198 + 3 * 2 = 204, and 11 - 204 % 11 = 5.
		if (cpf != null && cpf.length() != 0) {	
			//separar el número de los dígitos de control
			String[] cpfDig = cpf.split("-"); 
			if(cpfDig.length !=2 ) return false;
			//eliminar puntos de números
			String cpfModificado1 = cpfDig[0];
			cpfModificado1 = cpfModificado1.replaceAll("\\.", "");
			String[] vCpf = cpfModificado1.split("");
			int digitoControl1 = getValorDigitoControlCpf1(vCpf);	    	         
			int resto1 = digitoControl1 % 11;     
			int digito1 = 11 - resto1;
			if(digito1 > 9) digito1 = 0;
			int digitoControl2 = getValorDigitoControlCpf2(vCpf);
			// Weight 2 on the first check digit is added here because getValorDigitoControlCpf2
			// weights only the body digits.
			digitoControl2 = digitoControl2 + (digito1 * 2);
			int resto2 = digitoControl2 % 11;     
			int digito2 = 11 - resto2;
			if(digito2 > 9) digito2 = 0;
			
			String cadena = Integer.toString(digito1);
			cadena = cadena + Integer.toString(digito2);
			
			resultado = cpfDig[1].equals(cadena);
		} 
		return resultado;
	}	

	/**
	 * Formats a RUT as blocks of three digits separated by dots, followed by
	 * a dash and the check digit.
	 * @param rutOriginal The source RUT
	 * @return the formated RUT
	 */
	public static String formatearRUT(String rutOriginal) {
		// The last remaining character is the check digit; the rest is grouped in threes from the
		// right. "012.345.678-5" becomes "12.345.678-5" and "1234567" becomes "123.456-7". A null
		// argument throws NullPointerException. At least two characters must remain, otherwise
		// substring throws, since (0 - 1) % 3 is -1 in Java.
		StringBuilder rut = new StringBuilder();
		boolean beginning = true;// To knows if it is just at the beginning
		// Remove all invalid characters ('.', '-') and leading zeros
		for (int i = 0; i < rutOriginal.length(); i++) {
			char c = rutOriginal.charAt(i);
			if(c == '.' || c == '-') {
				continue;
			}
			if (beginning){
				// Only zeros before the first other character are dropped; later zeros are kept.
				if (c != '0'){
					beginning = false;
					rut.append(c);
				}
			}else{
				rut.append(c);
			}
		}
		int numDigitFirstBlock = (rut.length() - 1) % 3;
		int p = 0;
		StringBuilder rutFinal = new StringBuilder();
		// The first triple block with less than 3 characters
		if (numDigitFirstBlock == 0) {
			numDigitFirstBlock = 3;
		}
		rutFinal.append(rut.substring(p, numDigitFirstBlock));
		// Rest of triple block
		for (p = numDigitFirstBlock; p + 3 < rut.length(); p += 3) {
			rutFinal.append('.').append(rut.substring(p, p + 3));
		}
		// Check digit
		rutFinal.append('-').append(rut.substring(rut.length() - 1));
		return rutFinal.toString();
	}

	/**
	 * It normalize the social ids of the given buyer of a ticket. So far it only
	 * applies to Chilean RUTs
	 * 
	 * @param dv the sale detail holding the social id
	 */
	public static void normalizaIdentificadoresPersonales(DetalleVenta dv) {
		// Modifies dv in place. A null id is left alone, and only ids typed as RUT are
		// reformatted.
		if (dv.getTitularNif() == null) {
			return;
		}
		if (dv.getTitularIdCardType().intValue() == IdentityCardType.RUT.intValue()) {
			dv.setTitularNif(formatearRUT(dv.getTitularNif()));
		}
	}	
	
	////////////////////////////////////////////////// MÉTODOS PARA RUT //////////////////////////////////////////////	
	
	/**
	* Invierte el array de strings para calcular el dígito de control del RUT
	* @param array a operar
	* @return String[] array con los strings invertidos del array original
	*/
	private static String[] invertir (String[] array){
		// Returns a new array and leaves the argument unchanged.
		String[] invertido = new String[array.length];
		int maximo = array.length;    
		for(String element : array){
		   invertido[maximo-1] = element;
		   maximo--;  
		}
		return invertido;
	}
	
	////////////////////////////////////////////////// MÉTODOS PARA ALGORITMOS DE DÍGITO DE CONTROL /////////////////////////////////////
	
	/**
	* Obtiene la suma de los dígitos multiplicados por los factores correspondientes para el primer dígito de control del CNPJ
	* @param cnpj dígitos del CNPJ a procesar
	* @return int cnpjSumado resultado de la multiplicación y suma del cnpj por los factores
	*/
	private static int getValorDigitoControlCnpj1(String[] cnpj){
		// Weights run 5,4,3,2,9,8,7,6,5,4,3,2 over the twelve body digits.
		int factor = 5;    
		int cnpjSumado = 0;
		
		for(String digCnpj : cnpj)	{
		   int valorDigito = Integer.parseInt(digCnpj) * factor;
		   cnpjSumado += valorDigito;
		   if(factor >= 3)factor--;
		   else factor = 9;
		}
		
		return cnpjSumado;
	}	

	/**
	* Obtiene la suma de los dígitos multiplicados por los factores correspondientes para el segundo dígito de control del CNPJ,
	* incluyendo el primer dígito de control
	* @param cnpj dígitos del CNPJ a procesar
	* @return int cnpjSumado resultado de la multiplicación y suma del cnpj por los factores
	*/
	private static int getValorDigitoControlCnpj2(String[] cnpj){
		// The same cycle starts at 6: 6,5,4,3,2,9,8,7,6,5,4,3. The first check digit is then
		// recomputed and added with weight 2.
		int factor = 6;    
		int cnpjSumado = 0;
		
		for(String digCnpj : cnpj)	{
		   int valorDigito = Integer.parseInt(digCnpj) * factor;
		   cnpjSumado += valorDigito;
		   if(factor >= 3)factor--;
		   else factor = 9;
		}
		
		int digito1 = getValorDigitoControlCnpj1(cnpj);	    	         
		int resto1 = digito1 % 11;     
		digito1 = 11 - resto1;
		if(digito1 > 9) digito1 = 0;
		digito1 = digito1 * 2;
		cnpjSumado = cnpjSumado + digito1;
		return cnpjSumado;
	}	
	
	/**
	* Obtiene la suma de los dígitos multiplicados por los factores correspondientes para el primer dígito de control del CPF
	* @param cpf dígitos del CPF a procesar
	* @return int cpfSumado resultado de la multiplicación y suma del cpf por los factores
	*/
	private static int getValorDigitoControlCpf1(String[] cpf){
		// Weights go from 10 down to 2 for the nine body digits.
		int factor = 10;    
		int cpfSumado = 0;
		for(String digCpf : cpf)	{
		   int valorDigito = Integer.parseInt(digCpf) * factor;
		   cpfSumado += valorDigito;
		   factor--;
		}
		return cpfSumado;
	}	

	/**
	* Obtiene la suma de los dígitos multiplicados por los factores correspondientes para el segundo dígito de control del CPF
	* @param cpf dígitos del CPF a procesar
	* @return int cpfSumado resultado de la multiplicación y suma del cpf por los factores
	*/
	private static int getValorDigitoControlCpf2(String[] cpf){
		// Weights go from 11 down to 3; the caller adds the first check digit.
		int factor = 11 ;    
		int cpfSumado = 0;
		
		for(String digCpf : cpf)	{
		   int valorDigito = Integer.parseInt(digCpf) * factor;
		   cpfSumado += valorDigito;
		   factor--;
		}
		return cpfSumado;
	}
	
	/**
	* Obtiene el valor del dígito de control multiplicado por factores correspondientes para validar el RUT
	* @param vRut dígitos del RUT a procesar
	* @return int rutSumado resultado de la multiplicación y suma del rut por los factores
	*/
	private static int getValorDigitoControl(String[] vRut){
		// Weights are applied from the rightmost digit as 2,3,4,5,6,7 and then from 2 again.
		String[] rutInvertido = invertir(vRut);    
		int factor = 2;    
		int rutSumado = 0;
		
		for(String digRut : rutInvertido)	{
		   int valorDigito = Integer.parseInt(digRut) * factor;
		   rutSumado += valorDigito;
		   // Setting 1 before the increment restarts the cycle at 2.
		   if(factor == 7) { 
		       factor = 1; 
		   }       
		   factor++;      
		}
		return rutSumado;
	}

	/**
	 * Indica si el DNI es correcto
	 * 
	 * @param `dni` el DNI a validar
	 * @return `true` si el DNI es válido
	*/
	public static boolean dniValidator(String dni) {

		// Requires nine characters with a letter last, and the letter is compared in upper case.
		// Example: "12345678z" gives 12345678 % 23 = 14, which selects "Z".
		String letraMayuscula ="";
		if (dni.length() == 9 && 
		   Character.isLetter(dni.charAt(8))) {
		letraMayuscula = dni.substring(8).toUpperCase();
		}else{
		return false;
		}

		//Si devuelve true, comprueba la letra
		if (soloNumeros(dni)) {
			if (letraDNI(dni).equals(letraMayuscula)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	* Comprueba si los 8 primeros dígitos son números
	* @param `dni` el DNI a validar
	* @return `true` si los 8 primeros dígitos son números
	 */
	private static boolean soloNumeros(String dni) {

		int i;
		int j = 0;
		String numero="";
		String miDNI="";
		String[] unoNueve = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
		
		// Skips the last character; for the nine-character input this checks the first eight.
		for (i = 0; i < dni.length()-1; i++) {
			numero= dni.substring(i,i+1);
			for (j = 0; j < unoNueve.length; j++) {
				if (numero.equals(unoNueve[j])) {
					miDNI+=unoNueve[j];
				}
			}
		}
		if (miDNI.length() != 8) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Obtiene la letra del NIF 
	 * 
	 * @param `dni` el DNI a validar
	 * @return `String` la letra del NIF 
	 */
	private static String letraDNI(String dni) {

		int miDNI=Integer.parseInt(dni.substring(0, 8));
		int resto=0;
		String miLetra="";
		String[] asignacionLetra = { "T", "R", "W", "A", "G", "M", "Y", "F",
			"P", "D", "X", "B", "N", "J", "Z", "S", "Q","V", "H", "L",
			"C", "K", "E" };
		// The remainder is always 0 to 22, a valid index into the 23-entry table.
		resto = miDNI % 23;
		miLetra = asignacionLetra[resto];
		return miLetra;
	} 
}
