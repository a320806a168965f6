/*
 * One refund line built through setters. The field names double as JSON keys, so renaming a field
 * changes the payload; that includes the lower-case oC, whose setter is setoC.
 */
package es.caldevel.datos.pago.eci;

/**
 * Línea de una devolución de ECI (los nombres de los campos son las claves del JSON)
 */
public class EciItemRefundRequest {

	private String oC;
	private String omnistoreRaw;
	private String reference;
	private String externalReference;
	private String type;
	/**
	 * Primitive longs default to 0, so an unset quantity, line number or amount holds 0 and never
	 * null.
	 */
	private long quantity;
	private String description;
	private long lineNumber;
	private long amount;
	private long amountWithTax;
	/**
	 * Unlike the long amounts, the tax rate is a float and can carry a fraction.
	 */
	private float tax;
	private String taxCode;

	public void setoC(String oC) {
		this.oC = oC;
	}
	public void setOmnistoreRaw(String omnistoreRaw) {
		this.omnistoreRaw = omnistoreRaw;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public void setExternalReference(String externalReference) {
		this.externalReference = externalReference;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLineNumber(long lineNumber) {
		this.lineNumber = lineNumber;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public void setAmountWithTax(long amountWithTax) {
		this.amountWithTax = amountWithTax;
	}
	public void setTax(float tax) {
		this.tax = tax;
	}
	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}
}
