package es.caldevel.datos.pago.eci;

/**
 * Peticion de devolucion de ECI (los nombres de los campos son las claves del JSON; importes en centimos)
 */
public class EciRefundRequest {

	private String orderId;
	private String externalOrderId;
	private String saleTransactionId;
	private String currencyCode;
	private long totalAmount;
	private long totalAmountWithTax;
	private String externalCustomProperties;
	private EciItemRefundRequest[] items;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getExternalOrderId() {
		return externalOrderId;
	}
	public void setExternalOrderId(String externalOrderId) {
		this.externalOrderId = externalOrderId;
	}
	public String getSaleTransactionId() {
		return saleTransactionId;
	}
	public void setSaleTransactionId(String saleTransactionId) {
		this.saleTransactionId = saleTransactionId;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public long getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}
	public long getTotalAmountWithTax() {
		return totalAmountWithTax;
	}
	public void setTotalAmountWithTax(long totalAmountWithTax) {
		this.totalAmountWithTax = totalAmountWithTax;
	}
	public String getExternalCustomProperties() {
		return externalCustomProperties;
	}
	public void setExternalCustomProperties(String externalCustomProperties) {
		this.externalCustomProperties = externalCustomProperties;
	}
	public EciItemRefundRequest[] getItems() {
		return items;
	}
	public void setItems(EciItemRefundRequest[] items) {
		this.items = items;
	}
}
