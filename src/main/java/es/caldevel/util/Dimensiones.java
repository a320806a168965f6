/*
 * Immutable pair of width and height in pixels; both values are fixed by the constructor and never
 * checked.
 */
package es.caldevel.util;

/**
 * Tamaño en píxeles de una imagen: ancho y alto
 */
public final class Dimensiones {

	private final int ancho;
	private final int alto;

	public Dimensiones(int ancho, int alto) {
		this.ancho = ancho;
		this.alto = alto;
	}

	public int getAncho() {
		return ancho;
	}

	public int getAlto() {
		return alto;
	}
}
