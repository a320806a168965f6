package es.caldevel.datos.pago.eci;

/**
 * Linea de una devolucion de ECI (los nombres de los campos son las claves del JSON)
 */
public class EciItemRefundRequest {

	private String oC;
	private String omnistoreRaw;
	private String reference;
	private String externalReference;
	private String type;
	private long quantity;
	private String description;
	private long lineNumber;
	private long amount;
	private long amountWithTax;
	private float tax;
	private String taxCode;

	public String getoC() {
		return oC;
	}
	public void setoC(String oC) {
		this.oC = oC;
	}
	public String getOmnistoreRaw() {
		return omnistoreRaw;
	}
	public void setOmnistoreRaw(String omnistoreRaw) {
		this.omnistoreRaw = omnistoreRaw;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getExternalReference() {
		return externalReference;
	}
	public void setExternalReference(String externalReference) {
		this.externalReference = externalReference;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public long getQuantity() {
		return quantity;
	}
	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getLineNumber() {
		return lineNumber;
	}
	public void setLineNumber(long lineNumber) {
		this.lineNumber = lineNumber;
	}
	public long getAmount() {
		return amount;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public long getAmountWithTax() {
		return amountWithTax;
	}
	public void setAmountWithTax(long amountWithTax) {
		this.amountWithTax = amountWithTax;
	}
	public float getTax() {
		return tax;
	}
	public void setTax(float tax) {
		this.tax = tax;
	}
	public String getTaxCode() {
		return taxCode;
	}
	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}
}
