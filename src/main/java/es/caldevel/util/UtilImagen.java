/*
 * Scales an image into a new BufferedImage of a chosen pixel type by drawing a smoothed copy onto
 * a fresh canvas.
 */
package es.caldevel.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Utilidades de imágenes
 */
public final class UtilImagen {

	private UtilImagen() {
	}

	/**
	 * Una imagen nueva del tipo y tamaño indicados con la original escalada dentro (sin mantener
	 * la proporción)
	 */
	public static BufferedImage escalarImagen(BufferedImage original, int tipo, int ancho, int alto) {
		BufferedImage escalada = new BufferedImage(ancho, alto, tipo);
		Graphics2D g2d = escalada.createGraphics();
		// Width and height are scaled independently, so a 200x100 source drawn at 100x100 is
		// squeezed horizontally.
		g2d.drawImage(original.getScaledInstance(ancho, alto, Image.SCALE_SMOOTH), 0, 0, null);
		g2d.dispose();
		return escalada;
	}
}
