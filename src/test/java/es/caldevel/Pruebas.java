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

/**
 * Helpers shared by the tests: SQL on the test database, a configuration reload, and the lines
 * written to the "palco4" logger.
 */
public final class Pruebas {

	private Pruebas() {}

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
		ConfiguracionTicketing.getInstance();
		Field caducidad = ConfiguracionTicketing.class.getDeclaredField("caducidadConfiguracion");
		caducidad.setAccessible(true);
		caducidad.set(null, 0L);
		return ConfiguracionTicketing.getInstance();
	}

	/** Collects the JSON lines written to the "palco4" logger until it is closed. */
	public static final class LineasLog extends AppenderSkeleton implements AutoCloseable {
		public final List<String> lineas = new ArrayList<>();

		public LineasLog() {
			Logger.getLogger("palco4").addAppender(this);
		}

		@Override
		protected synchronized void append(LoggingEvent event) {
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
