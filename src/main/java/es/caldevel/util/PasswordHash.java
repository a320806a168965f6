/*
 * Builds the stored password hash: SHA-256 over the salt followed by the password, written out as
 * lowercase hex.
 */
package es.caldevel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash de las contraseñas con su sal. Las claves se guardan como "sal#hash" (ver LoginUtil), así
 * que el hash nunca contiene '#'.
 */
public final class PasswordHash {

	private PasswordHash() {
	}

	/**
	 * SHA-256 de la sal seguida de la contraseña, en hexadecimal
	 */
	public static String generaHashPassword(String salt, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			StringBuilder hash = new StringBuilder();
			for (byte b : digest.digest((salt + password).getBytes(StandardCharsets.UTF_8))) {
				// %02x writes every byte as two hex digits, and a negative byte as its unsigned
				// value (-1 gives ff). The result is therefore always 64 characters drawn from 0-9
				// and a-f.
				hash.append(String.format("%02x", b));
			}
			return hash.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has SHA-256
			throw new IllegalStateException(e);
		}
	}
}
