/*
 * Product name as a single literal plus its multilingual form. The two are set independently, and
 * a language missing from the multilingual text gives null from getTextoIdioma.
 */
package es.caldevel.datos;

/**
 * Producto que se vende con las entradas: su nombre, con sus traducciones
 */
public class Producto {

	private String litProducto;
	private TextoMultiidioma litProductoMultiidioma;

	public String getLitProducto() {
		return litProducto;
	}
	public void setLitProducto(String litProducto) {
		this.litProducto = litProducto;
	}
	public TextoMultiidioma getLitProductoMultiidioma() {
		return litProductoMultiidioma;
	}
	public void setLitProductoMultiidioma(TextoMultiidioma litProductoMultiidioma) {
		this.litProductoMultiidioma = litProductoMultiidioma;
	}
}
