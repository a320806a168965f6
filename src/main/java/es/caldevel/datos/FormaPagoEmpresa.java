/*
 * Links a company to one payment method and holds the merchant data for it; every value is an
 * optional, unchecked string or boxed id. PagoVenta has fields with the same names for the id, the
 * method, the merchant number and the terminal.
 */
package es.caldevel.datos;

/**
 * Forma de pago de una empresa: la pasarela, el comercio y sus claves (el significado de cada clave depende de la pasarela)
 */
public class FormaPagoEmpresa {

	/**
	 * A separate id from idFormaPago below; the two are not interchangeable.
	 */
	private Integer idEmpresaFormaPago;
	private Integer idFormaPago;
	private String numComercio;
	private String terminal;
	/**
	 * The three key slots are independent; any that are not set stay null.
	 */
	private String clave1;
	private String clave2;
	private String clave3;
	private Integer idEmpresa;
	/**
	 * usuario and password sit in plain fields and the getters return them unchanged.
	 */
	private String usuario;
	private String password;

	public Integer getIdEmpresaFormaPago() {
		return idEmpresaFormaPago;
	}
	public void setIdEmpresaFormaPago(Integer idEmpresaFormaPago) {
		this.idEmpresaFormaPago = idEmpresaFormaPago;
	}
	public Integer getIdFormaPago() {
		return idFormaPago;
	}
	public void setIdFormaPago(Integer idFormaPago) {
		this.idFormaPago = idFormaPago;
	}
	public String getNumComercio() {
		return numComercio;
	}
	public void setNumComercio(String numComercio) {
		this.numComercio = numComercio;
	}
	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	public String getClave1() {
		return clave1;
	}
	public void setClave1(String clave1) {
		this.clave1 = clave1;
	}
	public String getClave2() {
		return clave2;
	}
	public void setClave2(String clave2) {
		this.clave2 = clave2;
	}
	public String getClave3() {
		return clave3;
	}
	public void setClave3(String clave3) {
		this.clave3 = clave3;
	}
	public Integer getIdEmpresa() {
		return idEmpresa;
	}
	public void setIdEmpresa(Integer idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
	public String getUsuario() {
		return usuario;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
