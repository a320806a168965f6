package es.caldevel.datos;

/**
 * Comprador de una venta
 */
public class Comprador {

	private Integer idComprador;
	private String email;
	private String nombre;
	private String apellidos;
	private String telefono;
	private CompradorFacturacion[] datosFacturacion;

	public Integer getIdComprador() {
		return idComprador;
	}
	public void setIdComprador(Integer idComprador) {
		this.idComprador = idComprador;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getApellidos() {
		return apellidos;
	}
	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
	public CompradorFacturacion[] getDatosFacturacion() {
		return datosFacturacion;
	}
	public void setDatosFacturacion(CompradorFacturacion[] datosFacturacion) {
		this.datosFacturacion = datosFacturacion;
	}
}
