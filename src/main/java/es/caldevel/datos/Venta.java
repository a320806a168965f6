package es.caldevel.datos;

/**
 * Venta (reserva) con su localizador
 */
public class Venta {

	private String localizador;

	public String getLocalizador() {
		return localizador;
	}
	public void setLocalizador(String localizador) {
		this.localizador = localizador;
	}
}
