/*
 * Fixed once built: the constructor sets both strings, there are no setters, and either may be
 * null.
 */
package es.caldevel.datos;

/**
 * Par nombre-valor
 */
public class ClaveValor {

	private String nombre;
	private String valor;

	public ClaveValor(String nombre, String valor) {
		this.nombre = nombre;
		this.valor = valor;
	}

	public String getNombre() {
		return nombre;
	}
	public String getValor() {
		return valor;
	}
}
