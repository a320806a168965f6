/*
 * Envelope for a signed request: it nests the request data under REQUEST, next to the signature
 * version and the signature, in a fixed element order.
 */
package es.caldevel.datos.pago;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Petición firmada a Redsys: los datos de entrada, la versión de firma y la firma
 */
@XmlRootElement(name = "REQUEST")
@XmlType(propOrder = {"datosEntrada", "signatureVersion", "signature"})
public class RedsysRequest {

	private RedsysPeticion datosEntrada;
	private String signatureVersion;
	// Computed elsewhere; nothing here checks it against the request data.
	private String signature;

	@XmlElement(name = "DATOSENTRADA")
	public RedsysPeticion getDatosEntrada() {
		return datosEntrada;
	}
	public void setDatosEntrada(RedsysPeticion datosEntrada) {
		this.datosEntrada = datosEntrada;
	}
	@XmlElement(name = "DS_SIGNATUREVERSION")
	public String getSignatureVersion() {
		return signatureVersion;
	}
	public void setSignatureVersion(String signatureVersion) {
		this.signatureVersion = signatureVersion;
	}
	@XmlElement(name = "DS_SIGNATURE")
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
}
