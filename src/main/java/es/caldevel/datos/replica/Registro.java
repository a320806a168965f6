/*
 * Keeps one table row in three forms: the typed values, their text as a tuple and the line written
 * to the replica file. The three are set independently, and nothing here checks that they agree.
 */
package es.caldevel.datos.replica;

/**
 * Registro de una tabla de réplica: valores con su tipo, "(v1, v2)" y la línea del fichero
 */
public class Registro {

	/**
	 * An Object array, so each column keeps its own Java type.
	 */
	private Object[] valores;
	private String valoresRegistro;
	private String valoresRegistroReplica;

	public Object[] getValores() {
		return valores;
	}
	public void setValores(Object[] valores) {
		this.valores = valores;
	}
	public String getValoresRegistro() {
		return valoresRegistro;
	}
	public void setValoresRegistro(String valoresRegistro) {
		this.valoresRegistro = valoresRegistro;
	}
	public String getValoresRegistroReplica() {
		return valoresRegistroReplica;
	}
	public void setValoresRegistroReplica(String valoresRegistroReplica) {
		this.valoresRegistroReplica = valoresRegistroReplica;
	}
}
