/*
 * Builds the starting payment record for a new card payment and provides the RSA signing and
 * verification helpers used around it, plus small helpers that move byte arrays to and from files
 * and streams. crearNuevoPago only fills an in-memory PagoVenta in the starting state, with a
 * reference made from the sale id and sequence number. generaFirma and verificaFirma each read a
 * PEM key from a file path, register the BouncyCastle provider and run MD5withRSA over the UTF-8
 * bytes of the data, with the signature carried as Base64 text. validaFirma wraps verificaFirma
 * with argument checks and turns every failure into false.
 */
package es.caldevel.util.pago;

import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.util.Constantes;
import es.caldevel.util.Formatos;
import es.caldevel.util.LogTicketing;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;

import org.apache.log4j.Level;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.util.encoders.Base64;
import org.joda.time.DateTime;

public class ServipagUtil extends PagoBase implements PagoInterface {
	
	private static final String LOG_CLASS_NAME="ServipagUtil";
	
	// caracter de separación entre el idVenta y el nSeq  en el campo referencia pago comercio
	public static final char SEPARADOR_IDVENTA_NSEQ='n';
	
	public static final String SERVIPAG_KEYS_FOLDER="/data/ticketing/entornos/";
	
	/**
	 * Buffer size used by loadBytesFromFile, and the fallback when a caller passes a chunk size
	 * below 1.
	 */
	private static final int DEFAULT_CHUNK_SIZE=1024;

	@Override
	public void inicializa() throws Exception {
	}

	/**
	 * Returns a new object without storing it; the caller must persist it and is responsible for
	 * it from then on.
	 */
	@Override
	public PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPago, Integer idUsuario) {
		PagoVenta pv = new PagoVenta();
		pv.setFecha(DateTime.now());
		pv.setImporte(importe);
		
		// persisto inicializado
		pv.setIdEstadoPago(EstadoPago.INICIANDO_PAGO.getIdEstadoPago());
		
		// Merchant number and terminal are copied from the company's payment method, so each
		// payment keeps the values in force when it was created.
		pv.setIdEmpresaFormaPago(formaPago.getIdEmpresaFormaPago());
		pv.setIdFormaPago(formaPago.getIdFormaPago());
		pv.setNumComercio(formaPago.getNumComercio());
		pv.setTerminal(formaPago.getTerminal());
		
		pv.setRefPagoTarjeta(null);
		pv.setAutorizacion(null);
		pv.setIdUsuario(idUsuario);
		
		// referencia: idVenta con 9 dígitos + separador + nSeq con 2 dígitos
		String sIdVenta = "000000000" + idVenta.toString();
		// Pads to at least nine characters and then keeps the last nine, e.g. idVenta 1234 gives
		// "0000000001234" and then "000001234"; ids longer than nine digits keep only their last
		// nine.
		sIdVenta = sIdVenta.substring(sIdVenta.length()-9);
		pv.setRefPagoTarjeta(sIdVenta  + SEPARADOR_IDVENTA_NSEQ +
				Formatos.FORMATO_ENTERO_2.format(nSeq));
		
		// identificación de pagoVenta
        pv.setIdVenta(idVenta);
        pv.setnSeq(nSeq);
		
        pv.setModificado(true);
		// The text form is taken from the same instant set on the record above, so fecha and
		// fechaStr always agree.
		pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));
		return pv;
	}
	
	public static void saveBytesToFile(String fileName, byte[] theBytes) throws IOException {
	    // Creates or truncates the file; the stream opened here is closed by saveBytesToStream.
	    saveBytesToStream(new FileOutputStream(fileName), theBytes);
	}
	
	/**
	 * The stream is always flushed and closed, even when write throws, so a caller must not use it
	 * again afterwards.
	 */
	public static void saveBytesToStream(OutputStream out, byte[] theBytes) throws IOException {
	   try {
	      out.write(theBytes);
	   }
	   finally {
	      out.flush();
	      out.close();
	   }
	}
	
	
	public static byte[] loadBytesFromFile(String fileName) throws IOException {
	    // try-with-resources closes the file even when reading fails.
	    try (InputStream in = new FileInputStream(fileName)) {
	        return loadBytesFromStream(in,DEFAULT_CHUNK_SIZE);
	    }
	}
	
	
	public static byte[] loadBytesFromStream(InputStream in, int chunkSize) throws IOException {
		// Zero or negative chunk sizes fall back to the default instead of allocating an unusable
		// buffer.
		int size = chunkSize;
		if (size < 1) 
			size = DEFAULT_CHUNK_SIZE;
	     ByteArrayOutputStream bo = new ByteArrayOutputStream();
	     byte b[] = new byte[size];
		 int count;
			try {
				 // Reading stops when read returns -1 at end of stream, or 0.
				 while ((count=in.read(b, 0, size))>0)
				 {
				     bo.write(b, 0, count);
				 }
				 return bo.toByteArray();
			} finally {
				bo.close();
			}
	}
	
  /**
   * strPrivateKey is the path of a PEM file, not the key text; the result is the Base64 text of
   * the signature over the UTF-8 bytes of strData.
   */
  public static String generaFirma(String strData, String strPrivateKey) throws Exception{

    final String LOG_METHOD_NAME = "validaFirma";

    PrivateKey privateKey=null;
	String firmaFinal="";
	PEMParser reader=null;
	
    try {
         // addProvider does nothing and returns -1 when BouncyCastle is already registered, so
         // repeated calls do not add the provider twice.
         Security.addProvider(new BouncyCastleProvider());
 		 reader = new PEMParser(new InputStreamReader(new FileInputStream(strPrivateKey)));
		   Object object = reader.readObject();

			// JcaPEMKeyConverter accepts ASN.1 structures containing either PrivateKeyInfo
			// objects, abbreviated via PrivateKeyInfo.getInstance(...)
			// or KeyPair objects, abbreviated using KeyPair.getInstance(...)
			// carefully enumerate those
			JcaPEMKeyConverter converter = new JcaPEMKeyConverter().setProvider("BC");
			
			if( object instanceof PrivateKeyInfo ) {
				privateKey = converter.getPrivateKey((PrivateKeyInfo) object);

			} else if ( object instanceof PEMEncryptedKeyPair){
				privateKey = converter.getPrivateKey((PrivateKeyInfo) object);

			} else {
				// Any object that is neither PrivateKeyInfo nor PEMEncryptedKeyPair is treated as
				// an unencrypted PEM key pair, and only its private half is used.
				KeyPair par = converter.getKeyPair((PEMKeyPair) object);
				 privateKey = par.getPrivate();
			}

			byte[] data = strData.getBytes("UTF8");

			Signature sig = Signature.getInstance("MD5WithRSA");

			sig.initSign(privateKey);

			sig.update(data);

		  byte[] firma = sig.sign();
		   // The raw signature bytes are as long as the RSA modulus, e.g. 256 bytes for a 2048-bit
		   // key, which become 344 Base64 characters.
		   firmaFinal=new String(Base64.encode(firma),StandardCharsets.UTF_8);

			LogTicketing.log(Level.INFO, LOG_CLASS_NAME, LOG_METHOD_NAME, "Firma with org.bouncycastle.util.encoders.Base64=" + firmaFinal,
					LogTicketing.ActivityLog.PAYMENT,  "Firma with org.bouncycastle.util.encoders.Base64=" + firmaFinal,
					null, null, null, null);
			return firmaFinal;
	} finally {
		 // Closing the parser also closes the file stream it wraps.
		 if ( reader != null) reader.close();
	}
    }
	
	/**
	 * signatureHeader is the signed text and publicKey is the path of a PEM file handed on to
	 * verificaFirma; the checks run in order, only the first empty argument is logged, and the
	 * result then stays false.
	 */
	public static boolean validaFirma(String signatureHeader, String firmaDesdeXml, String publicKey) {
		
    	final String LOG_METHOD_NAME = "validaFirma";        
    	boolean isValidSignature=false;
    	
    	LogTicketing.log(Level.INFO, LOG_CLASS_NAME, LOG_METHOD_NAME, "Validating the signature",
				LogTicketing.ActivityLog.PAYMENT,  "Validating the signature '" + firmaDesdeXml + "' with header '" + signatureHeader + "'",
				null, null, null, null);
    	
    	//comprobaciones basicas de los parametros
    	if ( (signatureHeader == null) || (signatureHeader.isEmpty() )) {
    		LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, LOG_METHOD_NAME, "signatureHeader is empty",
    				LogTicketing.ActivityLog.PAYMENT,  "signatureHeader is empty",
    				null, null, null, null);
    	} else if ((firmaDesdeXml == null) || (firmaDesdeXml.isEmpty() )) {
    		LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, LOG_METHOD_NAME, "signature is empty",
    				LogTicketing.ActivityLog.PAYMENT,  "signature is empty",
    				null, null, null, null);
    	} else if (( publicKey== null) || (publicKey.isEmpty())) {
    		LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, LOG_METHOD_NAME, "publicKey is empty",
    				LogTicketing.ActivityLog.PAYMENT,  "publicKey is empty",
    				null, null, null, null);
    	} else  {    		
            try {
            	// Only reached when all three arguments are non-empty.
            	isValidSignature= verificaFirma( signatureHeader, firmaDesdeXml, publicKey);
    		} catch (Exception e) {
    			// An exception here, such as one from closing the key file, is logged and the
    			// method still returns false.
    			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, LOG_METHOD_NAME, "Error validating the signature",
    					LogTicketing.ActivityLog.PAYMENT,  "Error validating the signature",
    					null, null, e, null);
    		}    		
    	} 
    	LogTicketing.log(Level.INFO, LOG_CLASS_NAME, LOG_METHOD_NAME, "isValidSignature=" + isValidSignature,
				LogTicketing.ActivityLog.PAYMENT,  "Result of signature validation: " + isValidSignature,
				null, null, null, null);
    	    	
    	return isValidSignature;
    }

	
	/**
	 * Returns true only when the signature matches; any exception inside the try, such as a
	 * missing file or bad Base64, is printed and gives false, so callers cannot tell a mismatch
	 * from an error.
	 */
	public static boolean verificaFirma(String datos, String firmaDesdeXml, String llavePublica) throws Exception{

      final String LOG_METHOD_NAME = "verificaFirma";
      
      PublicKey publicKey=null;
	  
      PEMParser reader=null;
      
      try {    		    	  	  
		  LogTicketing.log(Level.INFO, LOG_CLASS_NAME, LOG_METHOD_NAME, "Checking the BC signature",
				LogTicketing.ActivityLog.PAYMENT,  "Checking the signature with JcaPEMKeyConverter methods",
				null, null, null, null);
    	  
		  Security.addProvider(new BouncyCastleProvider());
	 	  reader = new PEMParser(new InputStreamReader(new FileInputStream(llavePublica)));
		  Object object = reader.readObject();
			
			JcaPEMKeyConverter converter = new JcaPEMKeyConverter().setProvider("BC");
			
			// A public-key PEM block gives the key directly; anything else is read as a key pair
			// and only its public half is used.
			if( object instanceof SubjectPublicKeyInfo ) {
				publicKey = converter.getPublicKey((SubjectPublicKeyInfo) object);
			}else {
				KeyPair par = converter.getKeyPair((PEMKeyPair) object);
				 publicKey = par.getPublic();
			}				
		
		    // Uses the same UTF-8 encoding as generaFirma, so identical text gives identical bytes
		    // on both sides.
		    byte[] data = datos.getBytes("UTF8");
		    
		    
			//Con la firma generada con el bouncycastle
		    byte[] firmaDesdeXmlConvert = Base64.decode(firmaDesdeXml.getBytes());
		   
		    LogTicketing.log(Level.INFO, LOG_CLASS_NAME, LOG_METHOD_NAME, "Firma with org.bouncycastle.util.encoders.Base64=" + new String(firmaDesdeXmlConvert),
			LogTicketing.ActivityLog.PAYMENT,  "Firma with org.bouncycastle.util.encoders.Base64=" + new String(firmaDesdeXmlConvert),
			null, null, null, null);
		   
			Signature sig = Signature.getInstance("MD5WithRSA");

			sig.initVerify(publicKey);

			sig.update(data);

			return sig.verify(firmaDesdeXmlConvert);
		} catch (Exception e ) {
			e.printStackTrace();
			return false;
		} finally {
		 if ( reader != null) reader.close();
	    }

  }	    

}
