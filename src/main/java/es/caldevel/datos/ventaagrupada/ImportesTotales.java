/*
 * Ten running totals for a sale or any group within it: amounts, commissions, VAT and counts for
 * tickets and products. Each starts at BigDecimal.ZERO, so a new instance already describes an
 * empty group and can be added to without null checks. BigDecimal is immutable, so accumulating
 * means replacing the value, for example setImporteTotal(getImporteTotal().add(x)).
 */
package es.caldevel.datos.ventaagrupada;

import java.math.BigDecimal;

/**
 * Totales de una venta o de uno de sus grupos; todos empiezan en cero
 */
public class ImportesTotales {

	/**
	 * Sharing the ZERO constant is harmless because add returns a new object; with x = 12.50 the
	 * total goes from 0 to 12.50.
	 */
	private BigDecimal importeTotal = BigDecimal.ZERO;
	private BigDecimal comisionTotal = BigDecimal.ZERO;
	private BigDecimal ivaEntradasProductosTotal = BigDecimal.ZERO;
	private BigDecimal ivaComisionTotal = BigDecimal.ZERO;
	private BigDecimal importeEntradasTotal = BigDecimal.ZERO;
	private BigDecimal comisionEntradasTotal = BigDecimal.ZERO;
	/**
	 * A count kept as BigDecimal, so counts add the same way as amounts: 2 tickets plus 3 gives 5.
	 */
	private BigDecimal numeroEntradasTotal = BigDecimal.ZERO;
	private BigDecimal importeProductosTotal = BigDecimal.ZERO;
	private BigDecimal comisionProductosTotal = BigDecimal.ZERO;
	private BigDecimal numeroProductosTotal = BigDecimal.ZERO;

	public BigDecimal getImporteTotal() {
		return importeTotal;
	}
	/**
	 * The setters accept null, which drops the zero start and makes a later add on this value
	 * throw a NullPointerException.
	 */
	public void setImporteTotal(BigDecimal importeTotal) {
		this.importeTotal = importeTotal;
	}
	public BigDecimal getComisionTotal() {
		return comisionTotal;
	}
	public void setComisionTotal(BigDecimal comisionTotal) {
		this.comisionTotal = comisionTotal;
	}
	public BigDecimal getIvaEntradasProductosTotal() {
		return ivaEntradasProductosTotal;
	}
	public void setIvaEntradasProductosTotal(BigDecimal ivaEntradasProductosTotal) {
		this.ivaEntradasProductosTotal = ivaEntradasProductosTotal;
	}
	public BigDecimal getIvaComisionTotal() {
		return ivaComisionTotal;
	}
	public void setIvaComisionTotal(BigDecimal ivaComisionTotal) {
		this.ivaComisionTotal = ivaComisionTotal;
	}
	public BigDecimal getImporteEntradasTotal() {
		return importeEntradasTotal;
	}
	public void setImporteEntradasTotal(BigDecimal importeEntradasTotal) {
		this.importeEntradasTotal = importeEntradasTotal;
	}
	public BigDecimal getComisionEntradasTotal() {
		return comisionEntradasTotal;
	}
	public void setComisionEntradasTotal(BigDecimal comisionEntradasTotal) {
		this.comisionEntradasTotal = comisionEntradasTotal;
	}
	public BigDecimal getNumeroEntradasTotal() {
		return numeroEntradasTotal;
	}
	public void setNumeroEntradasTotal(BigDecimal numeroEntradasTotal) {
		this.numeroEntradasTotal = numeroEntradasTotal;
	}
	public BigDecimal getImporteProductosTotal() {
		return importeProductosTotal;
	}
	public void setImporteProductosTotal(BigDecimal importeProductosTotal) {
		this.importeProductosTotal = importeProductosTotal;
	}
	public BigDecimal getComisionProductosTotal() {
		return comisionProductosTotal;
	}
	public void setComisionProductosTotal(BigDecimal comisionProductosTotal) {
		this.comisionProductosTotal = comisionProductosTotal;
	}
	public BigDecimal getNumeroProductosTotal() {
		return numeroProductosTotal;
	}
	public void setNumeroProductosTotal(BigDecimal numeroProductosTotal) {
		this.numeroProductosTotal = numeroProductosTotal;
	}
}
