/*
 * Stand-in for Redsys's own "apiSha256" library (not served by any package registry), written from
 * its callers in this project: only the members RedsysUtil calls.
 */
package sis.redsys.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Merchant parameters of the Redsys redirect form.
 */
public class ApiMacSha256 {

	private final Map<String, String> parametros = new LinkedHashMap<>();

	public void setParameter(String clave, String valor) {
		parametros.put(clave, valor);
	}
}
