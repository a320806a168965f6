/*
 * Base type for promotion integrations: the factory calls setup with the stored record and keeps
 * the instance only when it returns true, and callers then use validate. getJsonConfiguration
 * parses a configuration string into a JSON object, or returns null when it is null or empty.
 */
package es.caldevel.util.loyalty;

import es.caldevel.datos.fidelizacion.FidePromoIntegration;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public abstract class PromoIntegrationImplInterface {
	protected abstract boolean setup(FidePromoIntegration fpi);
	
	public abstract boolean validate(String code);
	
	protected static JSONObject getJsonConfiguration(String configuration) throws ParseException {
		if (configuration != null && !configuration.isEmpty()) {
			JSONParser jsonParser = new JSONParser();
			return (JSONObject) jsonParser.parse(configuration);
		}
		return null;
	}
}
