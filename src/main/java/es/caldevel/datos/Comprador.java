package es.caldevel.datos;

/**
 * Comprador de una venta
 */
public class Comprador {

	private Integer idComprador;
	private String email;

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
}
