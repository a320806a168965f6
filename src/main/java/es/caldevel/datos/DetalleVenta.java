package es.caldevel.datos;

/**
 * Linea de una venta: una entrada o un producto
 */
public class DetalleVenta {

	private String titularNif;
	private Integer titularIdCardType;
	private Integer idSesion;
	private Integer idZona;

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
	public Integer getIdSesion() {
		return idSesion;
	}
	public void setIdSesion(Integer idSesion) {
		this.idSesion = idSesion;
	}
	public Integer getIdZona() {
		return idZona;
	}
	public void setIdZona(Integer idZona) {
		this.idZona = idZona;
	}
}
