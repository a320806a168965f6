/*
 * Verifies that LogTicketing writes each event as one JSON line using GELF field names. The
 * standard keys are short_message, full_message and level; the extras start with an underscore and
 * come from the user, buyer, booking, payment, exception and a free map. Pruebas.LineasLog
 * captures the log4j output as strings inside a try block. The last test points GELF at a local
 * UDP socket through the configuracion table, reloads, and reads the gzip-compressed datagrams
 * back. Its finally blocks delete the rows and reinitialise with "pruebas" so that the shared
 * logging state is back in place for other tests.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.backoffice.BackofficeUserSession;
import es.caldevel.datos.Comprador;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Usuario;
import es.caldevel.datos.Venta;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Level;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

class LogTicketingTest {

	private static JSONObject json(String linea) throws Exception {
		// json-simple parses whole numbers as Long, which is why the assertions compare against
		// 3L, 7L and so on.
		return (JSONObject) new JSONParser().parse(linea);
	}

	@Test
	void escribeUnaLineaJsonConLosCamposGelf() throws Exception {
		// Sets the application name that appears as _app in every line.
		LogTicketing.initilize("pruebas");
		Usuario usuario = new Usuario();
		usuario.setLogin("admin");
		Comprador comprador = new Comprador();
		comprador.setIdComprador(7);
		comprador.setEmail("c@x.es");
		Venta venta = new Venta();
		venta.setLocalizador("LOC1");
		PagoVenta pago = new PagoVenta();
		pago.setRefPagoTarjeta("REF1");
		// The exception is really thrown by parseInt, so its stack trace has library frames above
		// the test's own frame.
		NumberFormatException error = null;
		try {
			Integer.parseInt("x");
		} catch (NumberFormatException e) {
			error = e;
		}
		try (Pruebas.LineasLog log = new Pruebas.LineasLog()) {
			LogTicketing.log(Level.ERROR, "Clase", "metodo", "Mensaje", LogTicketing.ActivityLog.PAYMENT, "Largo", "token1",
					usuario, comprador, venta, pago, error, LogTicketing.newMap("clave", "v", "nula", null));
			assertEquals(1, log.lineas.size());
			JSONObject l = json(log.lineas.get(0));
			assertEquals("Mensaje", l.get("short_message"));
			assertEquals("Largo", l.get("full_message"));
			// ERROR is written as level 3.
			assertEquals(3L, l.get("level"));
			assertEquals("pruebas", l.get("_app"));
			assertEquals("payment", l.get("_activity"));
			assertEquals("token1", l.get("_session"));
			assertEquals("Clase", l.get("_class"));
			assertEquals("metodo", l.get("_method"));
			assertEquals("admin", l.get("_user"));
			assertEquals("c@x.es", l.get("_buyer_email"));
			assertEquals(7L, l.get("_buyer_id"));
			assertEquals("LOC1", l.get("_booking_ref"));
			assertEquals("REF1", l.get("_payment_ref"));
			// message, first frame, then the first frame of this application
			String excepcion = (String) l.get("_exception");
			assertTrue(excepcion.startsWith("For input string: \"x\"java.lang.NumberFormatException.forInputString:"), excepcion);
			// The exception text is the message followed by the top frame, then " ... <= " and the
			// first frame from the application's own package.
			assertTrue(excepcion.contains("\n ... <= es.caldevel.util.LogTicketingTest.escribeUnaLineaJsonConLosCamposGelf:"), excepcion);
			assertEquals("v", l.get("_clave"));
			// Map entries with a null value are left out, not written as null.
			assertFalse(l.containsKey("_nula"));
		}
	}

	@Test
	void sesionesDeUsuarioYBackoffice() throws Exception {
		// These overloads take their context from a web UserSession or a BackofficeUserSession
		// instead of explicit objects.
		UserSession sesion = new UserSession();
		sesion.setSessionToken("s1");
		sesion.setIdComprador(9);
		BackofficeUserSession backoffice = new BackofficeUserSession();
		Usuario usuario = new Usuario();
		usuario.setLogin("gestor");
		backoffice.setUser(usuario);
		backoffice.setSessionToken("b1");
		backoffice.setIpAddress("10.0.0.1");
		try (Pruebas.LineasLog log = new Pruebas.LineasLog()) {
			LogTicketing.log(sesion, Level.WARN, "C", "m", "web", LogTicketing.ActivityLog.GENERIC, null, null, null);
			LogTicketing.log(sesion, Level.INFO, "C", "m", "corto", LogTicketing.ActivityLog.GENERIC);
			LogTicketing.log(backoffice, Level.FATAL, "C", "m", "back", LogTicketing.ActivityLog.SECURITY);

			JSONObject web = json(log.lineas.get(0));
			assertEquals("s1", web.get("_session"));
			assertEquals(9L, web.get("_buyer_id"));
			// WARN maps to level 4.
			assertEquals(4L, web.get("level"));
			// The shorter overload does not copy the buyer id, even though the session has one.
			assertNull(json(log.lineas.get(1)).get("_buyer_id"));
			JSONObject back = json(log.lineas.get(2));
			assertEquals("gestor", back.get("_user"));
			assertEquals("10.0.0.1", back.get("_ip_address"));
			// FATAL maps to level 6; the backoffice session supplies the user login and the IP
			// address.
			assertEquals(6L, back.get("level"));
		}
	}

	/**
	 * Reads one datagram of at most 8192 bytes, then gunzips and parses it. The receive blocks for
	 * at most the socket's 10-second timeout.
	 */
	private static JSONObject recibeGelf(DatagramSocket socket) throws Exception {
		DatagramPacket paquete = new DatagramPacket(new byte[8192], 8192);
		socket.receive(paquete);
		try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(paquete.getData(), 0, paquete.getLength()))) {
			return json(new String(gzip.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void enviaGelfPorUdpSegunLaConfiguracion() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is then written into the
		// configuration.
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
				Pruebas.LineasLog log = new Pruebas.LineasLog()) {
			socket.setSoTimeout(10000);
			Pruebas.sql("INSERT INTO configuracion (propiedad, valor) VALUES (?, ?), (?, ?), (?, ?)", "log.gelf.server", "127.0.0.1",
					"log.gelf.port", String.valueOf(socket.getLocalPort()), "log.disable_log4j", "true");
			try {
				// the reload sees the new GELF settings and initialises the logging again
				Pruebas.recargaConfiguracion();
				assertTrue(LogTicketing.isGelfActive());
				// Lines written during the reload are dropped, so the emptiness check below covers
				// only the GELF message.
				log.lineas.clear();
				LogTicketing.log(Level.INFO, "Clase", "metodo", "Por GELF", LogTicketing.ActivityLog.GENERIC, null, null, null, null, null);
				JSONObject gelf = recibeGelf(socket);
				assertEquals("Por GELF", gelf.get("short_message"));
				assertEquals("generic", gelf.get("_activity"));
				// With log.disable_log4j set to true, the event reaches the socket but not log4j.
				assertTrue(log.lineas.isEmpty());

				// log4j is switched back on when the setting changes to false
				Pruebas.sql("UPDATE configuracion SET valor = ? WHERE propiedad = ?", "false", "log.disable_log4j");
				Pruebas.recargaConfiguracion();
				log.lineas.clear();
				LogTicketing.log(Level.INFO, "Clase", "metodo", "Ambos", LogTicketing.ActivityLog.GENERIC, null, null, null, null, null);
				assertEquals("Ambos", recibeGelf(socket).get("short_message"));
				// With log4j back on, one event reaches both GELF and log4j.
				assertEquals(1, log.lineas.size());
			} finally {
				Pruebas.sql("DELETE FROM configuracion WHERE propiedad LIKE ? OR propiedad = ?", "log.gelf.%", "log.disable_log4j");
				Pruebas.recargaConfiguracion();
			}
			// Once the GELF rows are gone, the reload turns GELF off.
			assertFalse(LogTicketing.isGelfActive());

			// started directly, for the given server and port
			LogTicketing.initializeGelf("127.0.0.1", socket.getLocalPort(), false);
			try {
				assertTrue(LogTicketing.isGelfActive());
				LogTicketing.log(Level.INFO, "Clase", "metodo", "Directo", LogTicketing.ActivityLog.GENERIC, null, null, null, null, null);
				assertEquals("Directo", recibeGelf(socket).get("short_message"));
			} finally {
				// Reinitialising with the application name leaves GELF off again for later tests.
				LogTicketing.initilize("pruebas");
			}
		}
	}
}
