/*
 * Seat block held as a centre point, an aggregate quality, a count and the seats themselves.
 * Nothing is computed here, so x, y, calidad and numeroEntradas are whatever the caller set.
 */
package es.caldevel.datos;

/**
 * Bloque de butacas contiguas: centro, calidad media, número de butacas y las butacas
 */
public class BloqueButacas {

	private Float x;
	private Float y;
	private Double calidad;
	private Integer numeroEntradas;
	/**
	 * The array is stored and returned by reference, so changes made through it are seen by every
	 * holder.
	 */
	private Butaca[] butacas;

	public Float getX() {
		return x;
	}
	public void setX(Float x) {
		this.x = x;
	}
	public Float getY() {
		return y;
	}
	public void setY(Float y) {
		this.y = y;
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
	public Butaca[] getButacas() {
		return butacas;
	}
	public void setButacas(Butaca[] butacas) {
		this.butacas = butacas;
	}
}
