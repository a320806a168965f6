/*
 * Checks a card number against a remote card verification web API for one promotion integration.
 * setup reads user and passwd from the record's JSON configuration and succeeds only when both are
 * present. validate logs in on first use to get a session token, then calls the verification
 * endpoint with the card number and that token. The token is kept on the instance, which the
 * factory caches, so later validations reuse it without logging in again.
 */
package es.caldevel.util.loyalty.eyca;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.caldevel.datos.fidelizacion.FidePromoIntegration;
import es.caldevel.util.LogTicketing;
import es.caldevel.util.loyalty.PromoIntegrationImplInterface;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.fluent.Request;
import org.apache.log4j.Level;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PromoIntegrationEyca extends PromoIntegrationImplInterface {

	private static final String LOG_CLASS_NAME = "PromoIntegrationEyca";

	/** URL de integracion de EYCA */
	private static final String URL_EYCA = "https://ccdb.eyca.org:8080/api/";

	/**
	 * Kept from setup so that validate and getAuthToken can name the integration in their log
	 * entries.
	 */
	private FidePromoIntegration fpi;

	/** Configuracion de promo integration. **/
	private String user;
	private String passwd;

	/**
	 * Session id returned by the auth call; it stays null until a login succeeds.
	 */
	private String token;

	@Override
	protected boolean setup(FidePromoIntegration fpi){
		if(fpi == null){
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "setup", "Missing promo integration", LogTicketing.ActivityLog.GENERIC, null, null, null, null, null);
			return false;
		}
		this.fpi = fpi;
		// A null or empty configuration is logged and rejected.
		if (fpi.getConfiguration() != null && !fpi.getConfiguration().isEmpty()) {
			try {
				JSONObject config = PromoIntegrationImplInterface.getJsonConfiguration(fpi.getConfiguration());
				if (config == null) {
					return false;
				}
				this.user = (String) config.get("user");
				this.passwd = (String) config.get("passwd");

				// If either credential is missing, control falls through to the final return false
				// with no log entry.
				if (this.user != null && this.passwd != null) {
					return true;
				}

			} catch (ParseException e) {
				// la configuracion contiene credenciales, no se registra
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "setup",
						"Failed to setup the configuration for promo integration: " + fpi.getIdPromoIntegration(),
						LogTicketing.ActivityLog.GENERIC, null, null, null, e, null);
				return false;
			}
		} else {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "setup",
					"Empty configuration to setup promo integration: " + fpi.getIdPromoIntegration(),
					LogTicketing.ActivityLog.GENERIC, fpi.toString(), null, null, null, null);
			return false;
		}
		
		return false;
	}

	@Override
	public boolean validate(String code) {
		// Logs in only when no token is held yet. If the login fails, token stays null and the
		// check below returns false without calling the verification endpoint.
		if (this.token == null || this.token.isEmpty()) {
			this.getAuthToken();
		}

		if (this.token != null && !this.token.isEmpty()) {
			String response = null;
			try {
				// The card number and the token are both URL-encoded as UTF-8 query values.
				StringBuilder url = new StringBuilder(URL_EYCA).append("verify_card?type=json&card_number=")
						.append(URLEncoder.encode(code, StandardCharsets.UTF_8.name())).append("&session_id=")
						.append(URLEncoder.encode(this.token, StandardCharsets.UTF_8.name()));
				response = Request.Get(url.toString()).execute().returnContent().asString();
				if (response != null && !response.isEmpty()) {
					Gson gson = new GsonBuilder().create();
					EycaResponse eycaResponse = gson.fromJson(response, EycaResponse.class);
					// A card counts as valid only when the body parses, has an apiResponse with
					// error 0, and its text is exactly "VALID"; any other answer is logged and
					// ends in false.
					if (eycaResponse != null && eycaResponse.getApiResponse() != null
							&& eycaResponse.getApiResponse().getError() != null
							&& eycaResponse.getApiResponse().getError().intValue() == 0
							&& "VALID".equals(eycaResponse.getApiResponse().getText())) {
						return true;
					} else {
						LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "validate",
								"Invalid card for promo integration: " + fpi.getIdPromoIntegration() + ", code: " + code,
								LogTicketing.ActivityLog.GENERIC, "Response: " + response, null, null, null, null);
					}
				} else {
					// An empty body returns false with no log entry.
					return false;
				}
			} catch (IOException e) {
				// Network failures, and HTTP status 300 or above (which returnContent turns into
				// an IOException), are logged and end in false.
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "validate", "Error in validating for promo integration: "
						+ fpi.getIdPromoIntegration() + ", code: " + code, LogTicketing.ActivityLog.GENERIC,
						"Response: " + response, null, null, e, null);
			}
		}

		return false;
	}

	/**
	 * Sends the credentials to the auth endpoint. Only a response with error 0 stores its text as
	 * the token; any other outcome leaves token as it was.
	 */
	private void getAuthToken() {
		String response = null;
		try {
			StringBuilder url = new StringBuilder(URL_EYCA).append("auth?type=json&username=")
					.append(URLEncoder.encode(this.user, StandardCharsets.UTF_8.name())).append("&password=")
					.append(URLEncoder.encode(this.passwd, StandardCharsets.UTF_8.name()));
			response = Request.Get(url.toString()).execute().returnContent().asString();

			if (response != null && !response.isEmpty()) {
				Gson gson = new GsonBuilder().create();
				EycaResponse eycaResponse = gson.fromJson(response, EycaResponse.class);
				if (eycaResponse != null && eycaResponse.getApiResponse() != null
						&& eycaResponse.getApiResponse().getError() != null
						&& eycaResponse.getApiResponse().getError().intValue() == 0) {
					this.token = eycaResponse.getApiResponse().getText();
				}
			}
		} catch (IOException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "setup",
					"Error in authentication for promo integration: " + fpi.getIdPromoIntegration(),
					LogTicketing.ActivityLog.GENERIC, "Response: " + response, null, null, e, null);
		}

	}

}
