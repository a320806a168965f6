/*
 * Tests the resource and file helpers and the black-pixel check. A resource missing from the
 * classpath reads as null, and a WAV file written next to a test resource is found as a sample. A
 * text file written and then read back loses its line breaks.
 */
package es.caldevel.captcha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.captcha.filter.math.BlackFunction;
import es.caldevel.captcha.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptchaTest {

	@Test
	void recursosMuestrasYFicheros(@TempDir Path dir) throws Exception {
		try (InputStream in = FileUtil.readResource("/mensajes_prueba.properties")) {
			// Properties files are read here as ISO-8859-1.
			assertTrue(new String(in.readAllBytes(), "ISO-8859-1").contains("saludo=Hola"));
		}
		assertNull(FileUtil.readResource("/no_existe.wav"));

		// a tenth of a second of a 440 Hz tone, as a WAV resource on the classpath
		byte[] tono = new byte[800];
		for (int i = 0; i < tono.length; i++) {
			tono[i] = (byte) (100 * Math.sin(2 * Math.PI * 440 * i / 8000));
		}
		AudioFormat formato = new AudioFormat(8000, 8, 1, true, false);
		// Writes the file into the directory that holds the properties resource, putting it on the
		// classpath as /captcha_prueba.wav. This requires the test resources to be a directory,
		// not a jar.
		File wav = new File(new File(CaptchaTest.class.getResource("/mensajes_prueba.properties").toURI()).getParentFile(), "captcha_prueba.wav");
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tono), formato, tono.length), AudioFileFormat.Type.WAVE, wav);
		try {
			assertNotNull(FileUtil.readSample("/captcha_prueba.wav"));
		} finally {
			wav.delete();
		}
		// A resource that is not audio yields null, just as a missing one does.
		assertNull(FileUtil.readSample("/mensajes_prueba.properties"));
		assertNull(FileUtil.readSample("/no_existe.wav"));

		String fichero = dir.resolve("texto.txt").toString();
		FileUtil.saveStringToFile("línea 1\nlínea 2", fichero);
		// The newline is lost on reading, so the two lines come back joined.
		assertEquals("línea 1línea 2", FileUtil.readFileToString(fichero));
	}

	@Test
	void soloElNegroOpacoEsNegro() {
		BlackFunction negro = new BlackFunction();
		assertTrue(negro.isBlack(0xFF000000));
		// Only fully opaque pure black counts: one unit of colour, or zero alpha, fails the check.
		assertFalse(negro.isBlack(0xFF010101));
		assertFalse(negro.isBlack(0x00000000));
	}
}
