/*
 * Pairs two seat blocks with aggregate figures for the pair. This class computes none of them, so
 * calidad, numeroEntradas and incompatibilidad hold whatever the caller set, and both blocks are
 * shared references.
 */
package es.caldevel.datos;

/**
 * Pareja de bloques de butacas con su calidad media, butacas e incompatibilidad
 */
public class ParBloqueButacas {

	private BloqueButacas bloque1;
	private BloqueButacas bloque2;
	private Double calidad;
	private Integer numeroEntradas;
	/**
	 * A boxed Double, so it may be null; no range is imposed here.
	 */
	private Double incompatibilidad;

	public BloqueButacas getBloque1() {
		return bloque1;
	}
	public void setBloque1(BloqueButacas bloque1) {
		this.bloque1 = bloque1;
	}
	public BloqueButacas getBloque2() {
		return bloque2;
	}
	public void setBloque2(BloqueButacas bloque2) {
		this.bloque2 = bloque2;
	}
	public Double getCalidad() {
		return calidad;
	}
	public void setCalidad(Double calidad) {
		this.calidad = calidad;
	}
	public Integer getNumeroEntradas() {
		return numeroEntradas;
	}
	public void setNumeroEntradas(Integer numeroEntradas) {
		this.numeroEntradas = numeroEntradas;
	}
	public Double getIncompatibilidad() {
		return incompatibilidad;
	}
	public void setIncompatibilidad(Double incompatibilidad) {
		this.incompatibilidad = incompatibilidad;
	}
}
