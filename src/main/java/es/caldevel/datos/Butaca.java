/*
 * Single seat held as boxed coordinates and a quality; each value is null until set, and no range
 * is imposed on any of them.
 */
package es.caldevel.datos;

/**
 * Butaca del plano: coordenadas y calidad
 */
public class Butaca {

	private Float x;
	private Float y;
	private Double calidad;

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
}
