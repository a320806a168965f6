/*
 * Checks when it is built that a stream holds audio AudioSystem can read, reads the whole clip and
 * closes the audio stream afterwards.
 */
package es.caldevel.captcha.audio;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Clip de audio del captcha sonoro, leído de un flujo (por ejemplo un WAV)
 */
public class Sample {

	public Sample(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("No audio stream");
		}
		try (AudioInputStream audio = AudioSystem.getAudioInputStream(is)) {
			audio.readAllBytes();
		} catch (UnsupportedAudioFileException e) {
			// Unsupported formats surface as IOException, the same type thrown for a null stream.
			throw new IOException(e);
		}
	}
}
