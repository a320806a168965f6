/*
 * Closed set of payment states. The private constructor blocks new instances, so EstadoPago
 * objects can be compared by identity; compare their boxed ids with equals.
 */
package es.caldevel.datos;

/**
 * Estados de un pago: el id es el que se guarda en PagoVenta.idEstadoPago
 */
public final class EstadoPago {

	public static final EstadoPago INICIANDO_PAGO = new EstadoPago(0);
	public static final EstadoPago PAGO_OK = new EstadoPago(1);
	public static final EstadoPago PAGO_KO = new EstadoPago(2);
	public static final EstadoPago ANULACION_OK = new EstadoPago(3);
	public static final EstadoPago ANULACION_KO = new EstadoPago(4);

	private final Integer idEstadoPago;

	private EstadoPago(Integer idEstadoPago) {
		this.idEstadoPago = idEstadoPago;
	}

	public Integer getIdEstadoPago() {
		return idEstadoPago;
	}
}
