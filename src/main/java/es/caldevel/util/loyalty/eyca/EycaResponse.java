/*
 * Gson target for the card API's JSON reply, in which an outer object wraps a single nested status
 * object.
 */
package es.caldevel.util.loyalty.eyca;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta del API de EYCA: {"api_response": {"error": 0, "text": "..."}}
 */
public class EycaResponse {

	/**
	 * Gson reads the JSON key api_response into this camelCase field; without the annotation the
	 * field would stay null.
	 */
	@SerializedName("api_response")
	private ApiResponse apiResponse;

	public ApiResponse getApiResponse() {
		return apiResponse;
	}

	/**
	 * Error 0 si la llamada es correcta; el texto es el identificador de sesión tras autenticar,
	 * o el estado de la tarjeta (VALID) al verificarla
	 */
	public static class ApiResponse {

		/**
		 * Declared as Integer rather than int, so an absent error key reads as null instead of 0.
		 */
		private Integer error;
		private String text;

		public Integer getError() {
			return error;
		}
		public String getText() {
			return text;
		}
	}
}
