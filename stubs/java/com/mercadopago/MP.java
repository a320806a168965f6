/*
 * Stand-in for the legacy MercadoPago Java SDK (served by no package registry), written from its
 * callers in this project: only the members MercadoPagoUtil calls. It sends the JSON with the
 * access token to the MercadoPago API and returns {"status": <HTTP status>, "response": <body>}.
 */
package com.mercadopago;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class MP {

	private static final String API = "https://api.mercadopago.com";

	private final String accessToken;

	public MP(String accessToken) {
		this.accessToken = accessToken;
	}

	/** POST of the JSON to the API path uri. */
	public JSONObject post(String uri, String data) throws JSONException, Exception {
		HttpURLConnection conexion = (HttpURLConnection) new URL(API + uri + (uri.contains("?") ? "&" : "?") + "access_token="
				+ URLEncoder.encode(accessToken, StandardCharsets.UTF_8)).openConnection();
		conexion.setRequestMethod("POST");
		conexion.setRequestProperty("Content-Type", "application/json");
		conexion.setRequestProperty("Accept", "application/json");
		conexion.setDoOutput(true);
		try (OutputStream out = conexion.getOutputStream()) {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		}
		int estado = conexion.getResponseCode();
		String cuerpo;
		try (InputStream in = estado < 400 ? conexion.getInputStream() : conexion.getErrorStream()) {
			cuerpo = in == null ? "{}" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JSONObject respuesta = new JSONObject();
		respuesta.put("status", estado);
		respuesta.put("response", new JSONObject(cuerpo));
		return respuesta;
	}
}
