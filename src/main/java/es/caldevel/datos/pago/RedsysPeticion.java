/*
 * Request data written as the DATOSENTRADA element: the base fields plus the merchant URL and the
 * consumer language. Its root annotation lets it be marshalled on its own or nested inside the
 * signed envelope, while the endpoint URL stays only in memory.
 */
package es.caldevel.datos.pago;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Datos de una petición a Redsys (DATOSENTRADA). La URL del servicio no se escribe en el XML.
 */
@XmlRootElement(name = "DATOSENTRADA")
public class RedsysPeticion extends RedsysBase {

	private String dsMerchantMerchanturl;
	private String dsMerchantConsumerLanguage;
	/**
	 * Where the request is sent; being transient, it never appears in the XML that gets signed.
	 */
	private String url;

	@XmlElement(name = "DS_MERCHANT_MERCHANTURL")
	public String getDsMerchantMerchanturl() {
		return dsMerchantMerchanturl;
	}
	public void setDsMerchantMerchanturl(String dsMerchantMerchanturl) {
		this.dsMerchantMerchanturl = dsMerchantMerchanturl;
	}
	@XmlElement(name = "DS_MERCHANT_CONSUMERLANGUAGE")
	public String getDsMerchantConsumerLanguage() {
		return dsMerchantConsumerLanguage;
	}
	public void setDsMerchantConsumerLanguage(String dsMerchantConsumerLanguage) {
		this.dsMerchantConsumerLanguage = dsMerchantConsumerLanguage;
	}
	@XmlTransient
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Prints the endpoint and the fields that identify the operation, and never the merchant
		// key or the languages.
		return "RedsysPeticion [url=" + url + ", order=" + getDsMerchantOrder() + ", amount=" + getDsMerchantAmount()
				+ ", merchantcode=" + getDsMerchantMerchantcode() + ", terminal=" + getDsMerchantTerminal()
				+ ", transactiontype=" + getDsMerchantTransactiontype() + "]";
	}
}
