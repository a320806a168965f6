/*
 * Formatting settings for one currency, held as a bean. The class only stores them and does no
 * formatting itself, so the negative-style codes are read by whatever code formats amounts.
 */
package es.caldevel.datos;

/**
 * Moneda y su formato: separadores, decimales, símbolo como prefijo o sufijo y estilo de los
 * negativos (3 entre paréntesis, 2 "$-1", cualquier otro "-$1")
 */
public class Currency {

	private String codeA;
	/**
	 * The separators are strings, so they may be longer than one character or empty.
	 */
	private String decimal;
	private String thousand;
	/**
	 * Number of decimal places; it is boxed, so whoever formats must handle null.
	 */
	private Integer precision;
	private Integer negativeType;
	/**
	 * Prefix and suffix are independent: a currency can set one, both or neither.
	 */
	private String preffix;
	private String suffix;

	public String getCodeA() {
		return codeA;
	}
	public void setCodeA(String codeA) {
		this.codeA = codeA;
	}
	public String getDecimal() {
		return decimal;
	}
	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}
	public String getThousand() {
		return thousand;
	}
	public void setThousand(String thousand) {
		this.thousand = thousand;
	}
	public Integer getPrecision() {
		return precision;
	}
	public void setPrecision(Integer precision) {
		this.precision = precision;
	}
	public Integer getNegativeType() {
		return negativeType;
	}
	public void setNegativeType(Integer negativeType) {
		this.negativeType = negativeType;
	}
	public String getPreffix() {
		return preffix;
	}
	public void setPreffix(String preffix) {
		this.preffix = preffix;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
