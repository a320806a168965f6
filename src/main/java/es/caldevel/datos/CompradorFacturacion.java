/*
 * Billing address entry held in Comprador.datosFacturacion. It mirrors the buyer's address fields
 * and adds distrito, and every field is an unchecked, nullable string.
 */
package es.caldevel.datos;

/**
 * Datos de facturación de un comprador
 */
public class CompradorFacturacion {

	private String direccion;
	private String poblacion;
	private String provincia;
	private String cp;
	/**
	 * The only field here with no counterpart in Comprador.
	 */
	private String distrito;

	public String getDireccion() {
		return direccion;
	}
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
	public String getPoblacion() {
		return poblacion;
	}
	public void setPoblacion(String poblacion) {
		this.poblacion = poblacion;
	}
	public String getProvincia() {
		return provincia;
	}
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}
	public String getCp() {
		return cp;
	}
	public void setCp(String cp) {
		this.cp = cp;
	}
	public String getDistrito() {
		return distrito;
	}
	public void setDistrito(String distrito) {
		this.distrito = distrito;
	}
}
