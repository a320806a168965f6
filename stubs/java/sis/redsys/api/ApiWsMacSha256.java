/*
 * Stand-in for Redsys's own "apiSha256" library (not served by any package registry), written from
 * its callers in this project and Redsys's public description of the HMAC-SHA256 signature: the
 * merchant key (Base64) encrypts the order number with 3DES (CBC, zero IV, zero padding) to give
 * the key of that order, which signs the data with HMAC-SHA256; the result goes in Base64.
 */
package sis.redsys.api;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatures of the Redsys host-to-host web service.
 */
public class ApiWsMacSha256 {

	private static final Pattern ORDEN = Pattern.compile("<DS_MERCHANT_ORDER>(.*?)</DS_MERCHANT_ORDER>");

	/** Signature of a request: datosEntrada is the DATOSENTRADA element, which holds the order. */
	public static String createMerchantSignatureHostToHost(String claveComercio, String datosEntrada) throws Exception {
		Matcher orden = ORDEN.matcher(datosEntrada);
		if (!orden.find()) {
			throw new IllegalArgumentException("No DS_MERCHANT_ORDER in the data to sign");
		}
		return firma(claveComercio, orden.group(1), datosEntrada);
	}

	/** Signature of a response: cadena joins its fields, numPedido is the order. */
	public static String createSignatureResponseHostToHost(String claveComercio, String cadena, String numPedido) throws Exception {
		return firma(claveComercio, numPedido, cadena);
	}

	private static String firma(String claveComercio, String pedido, String datos) throws Exception {
		byte[] bytesPedido = pedido.getBytes(StandardCharsets.UTF_8);
		Cipher des3 = Cipher.getInstance("DESede/CBC/NoPadding");
		des3.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(claveComercio), "DESede"),
				new IvParameterSpec(new byte[8]));
		byte[] clavePedido = des3.doFinal(Arrays.copyOf(bytesPedido, (bytesPedido.length + 7) / 8 * 8));
		Mac hmac = Mac.getInstance("HmacSHA256");
		hmac.init(new SecretKeySpec(clavePedido, "HmacSHA256"));
		return Base64.getEncoder().encodeToString(hmac.doFinal(datos.getBytes(StandardCharsets.UTF_8)));
	}
}
