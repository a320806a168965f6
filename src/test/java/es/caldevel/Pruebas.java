/*
 * Shared test helpers: running SQL on the test database, forcing a configuration reload, starting
 * one gateway simulator for all tests, and capturing logger output. Setting up the simulator
 * writes its URLs into the configuracion table first and reloads the configuration second, so the
 * code under test reads them.
 */
package es.caldevel;

import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.jdbc.DbConnectionManager;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import pasarela.PasarelaSimulada;

/**
 * Helpers shared by the tests: SQL on the test database, a configuration reload, and the lines
 * written to the "palco4" logger.
 */
public final class Pruebas {

	private Pruebas() {}

	/**
	 * Binds each value in order to the ? placeholders (JDBC counts from 1), runs the statement as
	 * an update and returns the number of affected rows. The connection comes from the TK pool and
	 * is closed on return together with the statement.
	 */
	public static int sql(String sql, Object... valores) throws Exception {
		try (Connection con = DbConnectionManager.getInstance().getConnection("TK");
				PreparedStatement st = con.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				st.setObject(i + 1, valores[i]);
			}
			return st.executeUpdate();
		}
	}

	/** Makes the next getInstance load the configuration again, as the expiry does. */
	public static ConfiguracionTicketing recargaConfiguracion() throws Exception {
		// Makes sure the instance exists before its static field is reset.
		ConfiguracionTicketing.getInstance();
		// Reaches a private static field through reflection. Renaming caducidadConfiguracion makes
		// this line throw NoSuchFieldException, and set(null, ...) works only because the field is
		// static.
		Field caducidad = ConfiguracionTicketing.class.getDeclaredField("caducidadConfiguracion");
		caducidad.setAccessible(true);
		caducidad.set(null, 0L);
		return ConfiguracionTicketing.getInstance();
	}

	private static PasarelaSimulada pasarela;

	/**
	 * The payment gateway stand-in, started once for all the tests, with the gateway URLs of the
	 * configuration pointing at it.
	 */
	public static synchronized PasarelaSimulada pasarela() throws Exception {
		// Synchronized and lazy: the first caller builds and configures the simulator, and every
		// later caller gets the same instance.
		if (pasarela == null) {
			pasarela = new PasarelaSimulada(0, 0, 0, System.getProperty("javax.net.ssl.trustStore"),
					System.getProperty("javax.net.ssl.trustStorePassword"));
			// the hosts fixed in the code: https on the port of their URL
			pasarela.escuchaHttps(443);
			pasarela.escuchaHttps(8080);
			String http = pasarela.urlHttp(), https = pasarela.urlHttps();
			String[][] claves = {{"redsys_url_operacion", http + "/redsys"}, {"redsys_moneda", "978"}, {"redsys_lenguaje", "1"},
					{"redsys_version", "0.1"}, {"redsys_version_firma", "HMAC_SHA256_V1"},
					{"banorte_url_operacion", pasarela.urlBanorte()}, {"banorte_modo_operacion", "PRD"},
					{"eci_url_oauth", https + "/eci/oauth"}, {"eci_url_basket", https + "/eci/basket"},
					{"eci_url_refund", https + "/eci/refund"}, {"eci_login_url_my_account", https + "/eci/login"},
					{"openpay_url", https + "/openpay"}, {"openpay_url_recibo", http + "/openpay-recibos"},
					{"decidir_url", http + "/decidir"}, {"webpay_url_nullify", https + "/webpay/nullify"},
					{"adyen_rest_url_service", https + "/adyen/"}, {"paypal_mode", "sandbox"}};
			for (String[] clave : claves) {
				// Upsert through ON CONFLICT, so a key that already exists is overwritten instead
				// of failing the insert.
				sql("INSERT INTO configuracion (propiedad, valor) VALUES (?, ?) ON CONFLICT (propiedad) DO UPDATE SET valor = EXCLUDED.valor",
						clave[0], clave[1]);
			}
			// Reloads the configuration so the new gateway URLs are read at once.
			recargaConfiguracion();
		}
		return pasarela;
	}

	/** Collects the JSON lines written to the "palco4" logger until it is closed. */
	public static final class LineasLog extends AppenderSkeleton implements AutoCloseable {
		public final List<String> lineas = new ArrayList<>();

		public LineasLog() {
			// Attaches on construction, so lines are captured from here until close. Use it in
			// try-with-resources so the appender is removed even when an assertion fails.
			Logger.getLogger("palco4").addAppender(this);
		}

		@Override
		protected synchronized void append(LoggingEvent event) {
			// Stores only the rendered message text, with no level or layout, which is why
			// requiresLayout returns false.
			lineas.add(event.getRenderedMessage());
		}

		@Override
		public void close() {
			Logger.getLogger("palco4").removeAppender(this);
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}
	}
}
