/*
 * Signs an XML text with a fresh 2048-bit RSA private key written as PEM. It checks that
 * verificaFirma and validaFirma both accept the signature with the matching public key.
 */
package es.caldevel.util.pago;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileWriter;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServipagUtilTest {

	@Test
	void firmaConLaClavePrivadaYVerificaConLaPublica(@TempDir Path dir) throws Exception {
		KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
		generador.initialize(2048);
		KeyPair claves = generador.generateKeyPair();
		// The keys are written to a temporary directory made for this test and passed by file
		// path, which is how the ServipagUtil methods take them.
		String privada = dir.resolve("privada.pem").toString(), publica = dir.resolve("publica.pem").toString();
		try (JcaPEMWriter pem = new JcaPEMWriter(new FileWriter(privada))) {
			pem.writeObject(claves.getPrivate());
		}
		try (JcaPEMWriter pem = new JcaPEMWriter(new FileWriter(publica))) {
			pem.writeObject(claves.getPublic());
		}

		String datos = "<xml><Monto>1500</Monto><Id>000001234n01</Id></xml>";
		String firma = ServipagUtil.generaFirma(datos, privada);
		assertTrue(ServipagUtil.verificaFirma(datos, firma, publica));
		assertTrue(ServipagUtil.validaFirma(datos, firma, publica));
		// validaFirma answers false, not an exception, for changed data (1500 becoming 1501), for
		// empty data and for an empty public key path.
		assertFalse(ServipagUtil.validaFirma(datos.replace("1500", "1501"), firma, publica));
		assertFalse(ServipagUtil.validaFirma("", firma, publica));
		assertFalse(ServipagUtil.validaFirma(datos, firma, ""));
	}
}
