/*
 * Sends the Apple Pay merchant-session request. createSession builds a JSON body from the payment
 * method's keys and the page origin. It posts that body through a client from getHttpClient, which
 * presents a PKCS12 client certificate for mutual TLS. The raw response body goes back to the
 * caller unchanged whatever the HTTP status. Parse and transport failures are logged and yield
 * null.
 */
package es.caldevel.util.pago;

import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.LogTicketing;
import es.caldevel.util.LogTicketing.ActivityLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Level;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Clase que se encarga de gestionar las acciones necesarias y comunes para la integración con ApplePay
 * 
 *
 */
public class ApplePayUtil {
	
	
	private static final String LOG_CLASS_NAME = "ApplePayUtil"; 
	


	/**
	 * Metodo que se encarga de crear el cliente HTTP con el certificado necesario para iniciar la sesion de ApplePay
	 * 
	 * @param keyStorePath
	 * @return
	 */
	private static HttpClient getHttpClient(String keyStorePath) {
		// The keystore is resolved under the environment folder of the base directory: base
		// "/opt/app", environment id 3 and keyStorePath "cert.p12" give
		// "/opt/app/entornos/3/cert.p12".
		ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
		char[] password = ConfiguracionTicketing.getParametroConfig("applepay_keystore_password").toCharArray();

		try (InputStream keyStoreStream = new FileInputStream(config.getDirectorioBase()+"/entornos/"+config.getEntorno().getIdEntorno()+"/"+keyStorePath);	) {
		    KeyStore keyStore = KeyStore.getInstance("PKCS12");
		    // The same configured password opens the PKCS12 store and unlocks its private key in
		    // loadKeyMaterial, so both must share it.
		    keyStore.load(keyStoreStream, password);
		    // Certificado de cliente para la autenticación mutua
		    SSLContext sslContext = SSLContexts.custom()
		    		.loadKeyMaterial(keyStore, password)
		    		.build();
		    return HttpClients.custom()
		    		.setSSLContext(sslContext)
		    		.build();
		} catch (Exception e) {
			// Any failure, such as a missing file, a wrong password or a malformed store, is
			// logged and turned into a null client.
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "getHttpClient", "Error establishing the certificate." , ActivityLog.PAYMENT, null, null, null, e, null);	
			return null;
		}

	}

	/**
	 * Metodo que se encarga de crear la sesion de Apple Pay
	 * 
	 * @param validationUrl
	 * @param origin
	 * @param fpe
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String createSession(String validationUrl, String origin, FormaPagoEmpresa fpe) {
		
		JSONObject createSessionRequest = new JSONObject();
		// merchantIdentifier and displayName both take getClave3, so the name shown to the buyer
		// is the merchant identifier itself.
		createSessionRequest.put("merchantIdentifier", fpe.getClave3());
		createSessionRequest.put("displayName", fpe.getClave3());
		createSessionRequest.put("domainName", origin.replace("https://",""));
		
		HttpPost httpRequest = new HttpPost( validationUrl );
		httpRequest.addHeader("Content-Type", "application/json");
		httpRequest.setEntity(new StringEntity(createSessionRequest.toString(), StandardCharsets.UTF_8));
		

		LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "createSession", "Request => "+createSessionRequest.toString(), ActivityLog.PAYMENT, null, null, null, null, null, null, null, null);

		
		try {
			// getClave1 holds the keystore file name, relative to the environment folder built in
			// getHttpClient.
			HttpClient client = getHttpClient(fpe.getClave1());
			HttpResponse httpResponse =  client.execute(httpRequest);
			// The body is read before the status is checked, so it can be logged and returned in
			// either case.
			String createSessionResponse = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);
			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "createSession", "Response => "+createSessionResponse, ActivityLog.PAYMENT, null, null, null, null, null);
			JSONParser parser = new JSONParser();
			JSONObject createSessionResult = (JSONObject) parser.parse(createSessionResponse);
			// A non-200 reply is only logged from its errorType, errorCode and message fields; the
			// body is still returned below.
			if(httpResponse.getStatusLine().getStatusCode() != 200){
				String faultString = createSessionResult.get("errorType") + " " + createSessionResult.get("errorCode") + " " + createSessionResult.get("message");
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "createSession", "Rejected "+ faultString, ActivityLog.PAYMENT, null, null, null, null, null);
			}
			return createSessionResponse;
		} catch (ParseException e) {
			// A body that is not JSON yields null even when the status was 200.
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "createSession", "ParseException. Failed to pause the return payment.", ActivityLog.PAYMENT, null, null, null, e, null);
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "createSession", "Exception Failed to pause the return payment.", ActivityLog.PAYMENT, null, null, null, e, null);
		}
		return null;
		
	}

	
}
