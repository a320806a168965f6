/*
 * Tests the mail sender against a GreenMail SMTP server that is started before each test and
 * stopped after it, so every test begins with an empty inbox. It covers HTML mail to several
 * recipients, a send with no recipients, attachments, asynchronous sends, and login with right and
 * wrong credentials.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Without authentication Correo sends to port 25 of the server: a local SMTP server listens
 * there.
 */
class CorreoTest {

	private GreenMail smtp;

	@BeforeEach
	void arranca() {
		// On most Unix systems, binding port 25 requires permission to use low ports.
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
	}

	@AfterEach
	void para() {
		smtp.stop();
	}

	private static ConfiguracionCorreo configuracion() {
		// Only the sender and the server are set, so authentication, TLS and SSL keep their FALSE
		// defaults.
		ConfiguracionCorreo configuracion = new ConfiguracionCorreo();
		configuracion.setRemitente("taquilla@localhost");
		configuracion.setServidor("localhost");
		return configuracion;
	}

	@Test
	void enviaHtmlAVariosDestinatarios() throws Exception {
		Correo.enviarCorreo("Entradas de Peña", "<p>Hola Peña, aquí están</p>", new String[] {"a@localhost", "b@localhost"},
				"respuestas@localhost", null, configuracion());
		MimeMessage[] recibidos = smtp.getReceivedMessages();
		// GreenMail stores one copy per recipient, so one send to two addresses yields two
		// messages, and each lists both recipients.
		assertEquals(2, recibidos.length);
		MimeMessage correo = recibidos[0];
		assertEquals("Entradas de Peña", correo.getSubject());
		assertEquals("taquilla@localhost", correo.getFrom()[0].toString());
		Address[] respuesta = correo.getReplyTo();
		assertEquals("respuestas@localhost", respuesta[0].toString());
		assertEquals(2, correo.getAllRecipients().length);
		assertTrue(correo.getContentType().startsWith("text/html"));
		// The body is sent as a single text/html part, not as multipart.
		assertEquals("<p>Hola Peña, aquí están</p>", correo.getContent());

		// An empty recipient array sends nothing, so the count stays at 2.
		Correo.enviarCorreo("Nada", "<p>x</p>", new String[0], null, null, configuracion());
		assertEquals(2, smtp.getReceivedMessages().length);
	}

	@Test
	void enviaAdjuntosYDeFormaAsincrona(@TempDir Path dir) throws Exception {
		Path adjunto = Files.writeString(dir.resolve("entrada.txt"), "Entrada nº 1 para Peña");
		// This long overload takes the attachment paths and the server name directly instead of a
		// ConfiguracionCorreo.
		Correo.enviarCorreo("Con adjunto", "<p>José, 25 €</p>", new String[] {"a@localhost"}, "taquilla@localhost", null,
				new String[] {adjunto.toString()}, "localhost", false, null, null, false, false);
		MimeMessage correo = smtp.getReceivedMessages()[0];
		MimeMultipart partes = (MimeMultipart) correo.getContent();
		// The body comes first, followed by one part per attachment named after its file.
		assertEquals(2, partes.getCount());
		assertEquals("<p>José, 25 €</p>", partes.getBodyPart(0).getContent());
		assertEquals("entrada.txt", partes.getBodyPart(1).getFileName());
		// The attachment bytes decode as UTF-8, so non-ASCII text survives.
		assertEquals("Entrada nº 1 para Peña", new String(partes.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));

		Correo.enviarCorreoAsincrono("Asíncrono 1", "<p>1</p>", new String[] {"b@localhost"}, null, null, configuracion());
		Correo.enviarCorreoAsincrono("Asíncrono 2", "<p>2</p>", new String[] {"c@localhost"}, "taquilla@localhost", null, null,
				"localhost", false, null, null, false, false);
		// The asynchronous calls return before delivery. This waits up to 10 s for the inbox to
		// hold 3 messages in total, the attachment mail included.
		assertTrue(smtp.waitForIncomingEmail(10000, 3));
		assertEquals(3, smtp.getReceivedMessages().length);
	}

	@Test
	void enviaConAutenticacion() throws Exception {
		// Registers the login that the server checks; the second half of the test relies on the
		// stored password differing from the one set later.
		smtp.setUser("taquilla@localhost", "taquilla", "secreta");
		ConfiguracionCorreo configuracion = configuracion();
		configuracion.setUsarAutenticacion(true);
		configuracion.setUsuario("taquilla");
		configuracion.setPasswd("secreta");
		Correo.enviarCorreo("Con login", "<p>x</p>", new String[] {"a@localhost"}, null, null, configuracion);
		assertEquals(1, smtp.getReceivedMessages().length);

		configuracion.setPasswd("otra");
		// A wrong password makes the send throw MessagingException, and nothing more is delivered.
		assertThrows(MessagingException.class,
				() -> Correo.enviarCorreo("Mal", "<p>x</p>", new String[] {"a@localhost"}, null, null, configuracion));
		assertEquals(1, smtp.getReceivedMessages().length);
	}
}
