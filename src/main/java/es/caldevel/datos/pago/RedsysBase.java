/*
 * Shared base for the gateway's XML request and response data; subclasses inherit these fields
 * together with their element mappings. JAXB reads the annotations on the getters, so each element
 * name comes from its getter and every value, amount included, travels as a String already
 * formatted by the caller. The merchant key sits alongside the data but is marked transient, so
 * marshalling skips it.
 */
package es.caldevel.datos.pago;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Datos comunes de las peticiones y respuestas de Redsys. Los nombres de elemento son los del
 * servicio web de Redsys; la clave del comercio nunca se escribe en el XML.
 */
public abstract class RedsysBase {

	/**
	 * Tipos de operación (Ds_Merchant_TransactionType)
	 */
	public enum RedsysOperacion {
		/**
		 * value holds the text for the transaction type element, as in
		 * setDsMerchantTransactiontype(DEVOLUCION_AUTOMATICA.value).
		 */
		DEVOLUCION_AUTOMATICA("3");

		public String value;

		private RedsysOperacion(String v) {
			this.value = v;
		}
	}

	private String dsVersion;
	private String dsMerchantAmount;
	private String dsMerchantOrder;
	private String dsMerchantMerchantcode;
	private String dsMerchantCurrency;
	private String dsMerchantTransactiontype;
	private String dsMerchantTerminal;
	private String dsMerchantLanguage;
	private String password;

	/**
	 * Element names are fixed upper-case texts that must match the gateway's schema exactly;
	 * renaming the Java property does not change what appears on the wire.
	 */
	@XmlElement(name = "DS_VERSION")
	public String getDsVersion() {
		return dsVersion;
	}
	public void setDsVersion(String dsVersion) {
		this.dsVersion = dsVersion;
	}
	/**
	 * The amount is sent as the string it was set to, with no scale, rounding or unit applied
	 * here.
	 */
	@XmlElement(name = "DS_MERCHANT_AMOUNT")
	public String getDsMerchantAmount() {
		return dsMerchantAmount;
	}
	public void setDsMerchantAmount(String dsMerchantAmount) {
		this.dsMerchantAmount = dsMerchantAmount;
	}
	@XmlElement(name = "DS_MERCHANT_ORDER")
	public String getDsMerchantOrder() {
		return dsMerchantOrder;
	}
	public void setDsMerchantOrder(String dsMerchantOrder) {
		this.dsMerchantOrder = dsMerchantOrder;
	}
	@XmlElement(name = "DS_MERCHANT_MERCHANTCODE")
	public String getDsMerchantMerchantcode() {
		return dsMerchantMerchantcode;
	}
	public void setDsMerchantMerchantcode(String dsMerchantMerchantcode) {
		this.dsMerchantMerchantcode = dsMerchantMerchantcode;
	}
	@XmlElement(name = "DS_MERCHANT_CURRENCY")
	public String getDsMerchantCurrency() {
		return dsMerchantCurrency;
	}
	public void setDsMerchantCurrency(String dsMerchantCurrency) {
		this.dsMerchantCurrency = dsMerchantCurrency;
	}
	@XmlElement(name = "DS_MERCHANT_TRANSACTIONTYPE")
	public String getDsMerchantTransactiontype() {
		return dsMerchantTransactiontype;
	}
	public void setDsMerchantTransactiontype(String dsMerchantTransactiontype) {
		this.dsMerchantTransactiontype = dsMerchantTransactiontype;
	}
	@XmlElement(name = "DS_MERCHANT_TERMINAL")
	public String getDsMerchantTerminal() {
		return dsMerchantTerminal;
	}
	public void setDsMerchantTerminal(String dsMerchantTerminal) {
		this.dsMerchantTerminal = dsMerchantTerminal;
	}
	@XmlElement(name = "DS_MERCHANT_LANGUAGE")
	public String getDsMerchantLanguage() {
		return dsMerchantLanguage;
	}
	public void setDsMerchantLanguage(String dsMerchantLanguage) {
		this.dsMerchantLanguage = dsMerchantLanguage;
	}
	/** Clave del comercio (para firmar), no se envía */
	@XmlTransient
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
