/*
 * Company level of the grouped sale tree; it holds venues only, with no id or totals of its own.
 */
package es.caldevel.datos.ventaagrupada;

/**
 * Empresa de una venta agrupada y sus recintos
 */
public class EmpresaAgrupada {

	private RecintoAgrupado[] recintos;

	public RecintoAgrupado[] getRecintos() {
		return recintos;
	}
	public void setRecintos(RecintoAgrupado[] recintos) {
		this.recintos = recintos;
	}
}
