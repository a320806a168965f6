/*
 * Holds two independent strings, both null until set; their meaning comes from the caller.
 */
package es.caldevel.datos;

/**
 * Par de valores: en las imágenes, el tipo de imagen y el fichero temporal subido
 */
public class IdValor {

	private String valor;
	private String valor2;

	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
	public String getValor2() {
		return valor2;
	}
	public void setValor2(String valor2) {
		this.valor2 = valor2;
	}
}
