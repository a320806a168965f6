/*
 * Refund header built through setters: order and transaction references, currency, totals and the
 * item lines, with each field name used as its JSON key.
 */
package es.caldevel.datos.pago.eci;

/**
 * Petición de devolución de ECI (los nombres de los campos son las claves del JSON; importes en céntimos)
 */
public class EciRefundRequest {

	private String orderId;
	private String externalOrderId;
	private String saleTransactionId;
	private String currencyCode;
	/**
	 * Totals are long cents, so 12.50 is set as 1250; a total that is never set stays 0.
	 */
	private long totalAmount;
	private long totalAmountWithTax;
	private String externalCustomProperties;
	/**
	 * Null until set; the array is stored as given, not copied, so later changes to it show
	 * through.
	 */
	private EciItemRefundRequest[] items;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setExternalOrderId(String externalOrderId) {
		this.externalOrderId = externalOrderId;
	}
	public void setSaleTransactionId(String saleTransactionId) {
		this.saleTransactionId = saleTransactionId;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}
	public void setTotalAmountWithTax(long totalAmountWithTax) {
		this.totalAmountWithTax = totalAmountWithTax;
	}
	public void setExternalCustomProperties(String externalCustomProperties) {
		this.externalCustomProperties = externalCustomProperties;
	}
	public void setItems(EciItemRefundRequest[] items) {
		this.items = items;
	}
}
