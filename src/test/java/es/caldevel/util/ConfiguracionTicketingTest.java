/*
 * Tests how the ticketing configuration lays database rows over its file defaults, and how it
 * parses lists and falls back on absent or invalid values. Each test writes rows, forces a reload
 * and reads the getters. Afterwards every row a test may have written is deleted, zonas_horarias
 * is put back and the configuration is reloaded, so the tests do not see each other's values.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfiguracionTicketingTest {

	/**
	 * An upsert, so it works whether or not the key already exists.
	 */
	private static void guarda(String clave, String valor) throws Exception {
		Pruebas.sql("INSERT INTO configuracion (propiedad, valor) VALUES (?, ?) "
				+ "ON CONFLICT (propiedad) DO UPDATE SET valor = EXCLUDED.valor", clave, valor);
	}

	@AfterEach
	void restaura() throws Exception {
		// This list must name every key the tests write; a key missing here stays in the table and
		// is read by every later reload.
		Pruebas.sql("DELETE FROM configuracion WHERE propiedad IN (?, ?, ?, ?, ?, ?, ?, ?)", "url.base", "entorno", "notificaciones_error",
				"datos_comprador", "minutos_reserva_compra_internet", "redis_host", "url.use-cdn", "url.cdn.estaticos");
		guarda("zonas_horarias", "Europe/Madrid#Atlantic/Canary");
		Pruebas.recargaConfiguracion();
	}

	@Test
	void cargaElFicheroYLaBaseDeDatosEncima() throws Exception {
		guarda("url.base", "http://bd.local/");
		guarda("entorno", "mx");
		guarda("notificaciones_error", " a@x.es ;; b@x.es ");
		guarda("datos_comprador", "#nombre##email+");
		ConfiguracionTicketing config = Pruebas.recargaConfiguracion();

		// The database value replaces the file value for url.base; the backoffice values below
		// still come from the file.
		assertEquals("http://bd.local/", ConfiguracionTicketing.getParametroConfig("url.base"));
		assertEquals("http://bd.local/", config.getUrlBase());
		assertEquals("http://localhost:8080/backoffice/", config.getUrlBaseBackofficeCompleta());
		assertEquals("/backoffice", config.getPathCookiesBackoffice());
		assertEquals("/backoffice/planos/", config.getUrlBasePlanosBackoffice());
		assertEquals("backend", config.getNombreAplicacion());
		assertEquals("1.0.0", config.getVersion());
		assertEquals("mx", config.getEntorno().getIdEntorno());
		assertArrayEquals(new String[] {"Europe/Madrid", "Atlantic/Canary"}, config.getZonasHorarias());
		assertArrayEquals(new String[] {"admin@localhost"}, config.getEmailNotificacion());
		// The list is split on ';', each part is trimmed and empty parts are dropped, so " x ;; y
		// " gives two entries.
		assertArrayEquals(new String[] {"a@x.es", "b@x.es"}, config.getEmailNotificacionError());
		// The list is split on '#' with empty parts dropped, so "#nombre##email+" gives nombre and
		// email+.
		assertArrayEquals(new String[] {"nombre", "email+"}, config.getDatosObligatoriosComprador());
		assertEquals("localhost", config.getRedisHost());
		assertTrue(config.getRedisActive());
		assertEquals("archivos/eventos", config.getDirectorioEventos());
		assertTrue(new File(config.getDirectorioRecintos()).isDirectory());
		assertEquals("http://localhost:8080/static/", config.getUrlEstaticosBackoffice());
	}

	@Test
	void valoresAusentesOInvalidosTomanElPorDefecto() throws Exception {
		// An empty zone list falls back to the single default zone.
		guarda("zonas_horarias", "");
		guarda("minutos_reserva_compra_internet", "quince");
		guarda("redis_host", "  ");
		guarda("url.use-cdn", "TRUE");
		guarda("url.cdn.estaticos", "http://cdn.local/");
		ConfiguracionTicketing config = Pruebas.recargaConfiguracion();

		assertArrayEquals(new String[] {"Europe/Madrid"}, config.getZonasHorarias());
		// A non-numeric minutes value falls back to 15.
		assertEquals(15, config.getMinutosReservaCompraInternet());
		assertNull(config.getRedisHost());
		// A blank host becomes null and switches Redis off.
		assertFalse(config.getRedisActive());
		// The upper-case TRUE still turns the CDN on, so the general static URL becomes the CDN
		// one.
		assertEquals("http://cdn.local/", config.getUrlEstaticos());
		// the backoffice pair falls back together to the general (CDN) ones
		assertEquals("http://cdn.local/", config.getUrlEstaticosBackoffice());
		assertNull(config.getUrlEstaticosHttpsBackoffice());
	}
}
