/*
 * Mutable bean for a buyer: identity, contact details, postal address, billing entries and profile
 * data, all null until set. Nothing here checks formats such as email or phone.
 */
package es.caldevel.datos;

/**
 * Comprador de una venta
 */
public class Comprador {

	/**
	 * Boxed, so the id can be null until set.
	 */
	private Integer idComprador;
	private String email;
	private String nombre;
	private String apellidos;
	private String telefono;
	/**
	 * An array, so a buyer can carry several billing entries; it is shared by reference with
	 * whoever set it.
	 */
	private CompradorFacturacion[] datosFacturacion;
	/**
	 * The country code is kept apart from telefono; nothing in this class joins the two.
	 */
	private String phoneCountryCode;
	/**
	 * These address fields and the ones in each CompradorFacturacion are independent copies;
	 * changing one set never changes the other.
	 */
	private String direccion;
	private String cp;
	private String poblacion;
	private String provincia;
	private String pais;
	private String username;
	private String genero;
	/**
	 * Stored as given; not checked to be a well-formed URL.
	 */
	private String urlImagen;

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
	public String getPhoneCountryCode() {
		return phoneCountryCode;
	}
	public void setPhoneCountryCode(String phoneCountryCode) {
		this.phoneCountryCode = phoneCountryCode;
	}
	public String getDireccion() {
		return direccion;
	}
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
	public String getCp() {
		return cp;
	}
	public void setCp(String cp) {
		this.cp = cp;
	}
	public String getPoblacion() {
		return poblacion;
	}
	public void setPoblacion(String poblacion) {
		this.poblacion = poblacion;
	}
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}
	public String getPais() {
		return pais;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setGenero(String genero) {
		this.genero = genero;
	}
	public String getUrlImagen() {
		return urlImagen;
	}
	public void setUrlImagen(String urlImagen) {
		this.urlImagen = urlImagen;
	}
}
