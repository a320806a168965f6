package es.caldevel.util.impresion;

import es.caldevel.util.LogTicketing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.log4j.Level;

/**
 * Clase para renderizar imágenes de un único color completo.
 */
public class ColorRenderer {
	/** Clase utilizada en los log */
	private static final String LOG_CLASS_NAME = "ColorRenderer";
	/** Extensión corta de los JPEG */
	private static final String EXTENSION_JPEG_S = "jpg";

	/** Extensión de los JPEG */
	private static final String EXTENSION_JPEG = "jpeg";

	/** Extensión de los PNG */
	private static final String EXTENSION_PNG = "png";

	/** Extensión de los GIF */
	private static final String EXTENSION_GIF = "gif";

	/** Extensión de los BMP */
	private static final String EXTENSION_BMP = "bmp";

	/**
	 * Color.decode takes forms such as "#FF0000" or "0xFF0000". A malformed string makes every
	 * constructor throw NumberFormatException, and null throws NullPointerException.
	 */
	private Color color;
	private String format = EXTENSION_PNG;

	/**
	 * Without a size, the image is a single 1x1 pixel.
	 */
	private int width = 1;
	private int height = 1;

	public ColorRenderer(String color) {
		this.color = Color.decode(color);
	}

	public ColorRenderer(String color, int width, int height) {
		this.color = Color.decode(color);
		this.width = width;
		this.height = height;
	}

	/**
	 * Construye un generador de color.
	 * 
	 * @param color  El color a renderizar
	 * @param width  ancho
	 * @param height alto
	 * @param format formato de la imagen a generar
	 */
	public ColorRenderer(String color, int width, int height, String format) {
		this.color = Color.decode(color);
		this.width = width;
		this.height = height;
		// A null format throws NullPointerException. "jpg" becomes "jpeg" and unknown values fall
		// back to "png".
		if (format.equalsIgnoreCase(ColorRenderer.EXTENSION_JPEG) || format.equalsIgnoreCase(ColorRenderer.EXTENSION_JPEG_S)) {
			this.format = ColorRenderer.EXTENSION_JPEG;
		} else if (format.equalsIgnoreCase(ColorRenderer.EXTENSION_BMP)) {
			this.format = ColorRenderer.EXTENSION_BMP;
		} else if (format.equalsIgnoreCase(ColorRenderer.EXTENSION_GIF)) {
			this.format = ColorRenderer.EXTENSION_GIF;
		} else {
			this.format = ColorRenderer.EXTENSION_PNG;
		}
	}

	/**
	 * Genera el bitmap.
	 * 
	 * @param out El canal de salida de la imagen.
	 * @throws IOException Si se produce un error en la salida.
	 */
	public void generateBitmap(OutputStream out) throws IOException {

		// Errors, such as a zero or negative size rejected by BufferedImage, are logged and
		// reach the caller as an IOException.
		try {
			BufferedImage image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = image.createGraphics();

			// Rellenar con el color indicado
			graphics.setColor(color);
			graphics.fillRect(0, 0, this.width, this.height);

			// Enviar la imagen
			ImageIO.write(image, this.format, out);

		} catch (Exception ex) {

			// Log de error
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "generateBitmap", "Error rendering bitmap", LogTicketing.ActivityLog.REPORTING, null, null, null, ex, null);
			throw new IOException("Error rendering bitmap", ex);
		}
	}

	/**
	 * Obtiene el flujo de salida del bitmap
	 * 
	 * @return El flujo de salida del bitmap.
	 * @throws IOException Si se produce un error al obtener el flujo de salida del
	 *                     bitmap.
	 */
	public InputStream generateBitmapInputStream() throws IOException {

		try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			this.generateBitmap(out);
			return new ByteArrayInputStream(out.toByteArray());
		}
	}
}
