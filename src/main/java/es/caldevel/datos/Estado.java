/*
 * Typed constant holder: the private constructor means the only instances are the constants
 * declared here.
 */
package es.caldevel.datos;

/**
 * Estados de una línea de venta
 */
public final class Estado {

	public static final Estado ANULADO = new Estado(3);

	private final Integer idEstado;

	private Estado(Integer idEstado) {
		this.idEstado = idEstado;
	}

	public Integer getIdEstado() {
		return idEstado;
	}
}
