package es.caldevel.datos;

/**
 * Linea de una venta: una entrada o un producto
 */
public class DetalleVenta {

	private String titularNif;
	private Integer titularIdCardType;

	public String getTitularNif() {
		return titularNif;
	}
	public void setTitularNif(String titularNif) {
		this.titularNif = titularNif;
	}
	public Integer getTitularIdCardType() {
		return titularIdCardType;
	}
	public void setTitularIdCardType(Integer titularIdCardType) {
		this.titularIdCardType = titularIdCardType;
	}
}
