package es.caldevel.util.impresion;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import es.caldevel.util.LogTicketing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.apache.log4j.Level;
import org.krysalis.barcode4j.BarcodeDimension;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.AbstractBarcodeBean;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.impl.datamatrix.DataMatrixBean;
import org.krysalis.barcode4j.impl.pdf417.PDF417Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;

/**
 * 
 * Clase para crear los códigos de barras.
 */
public class BarcodeRenderer {

	// Clase utilizada en los log
	private static final String LOG_CLASS_NAME = "BarcodeRenderer";
	// Tipo de código de barras
	private final TipoCodigoBarras tipo;

	// Texto a codificar
	private final String texto;

	// Los grosores de las barras en píxeles
	private final int anchoBarra;

	// El alto del código de barras y su texto en píxeles
	private final int alto;

	// El ángulo de rotación
	private final int rotacion;

	// Indicar si se debe visualizar el texto de los códigos de barras
	private final boolean mostrarTexto;

	// El formato Imagen a generar, por defecto PNG
	private String formatoImagen;

	// Indicar si el código de barras debe ser del tamaño exacto
	private boolean tamanoExacto;

	// El ancho en píxeles (en caso de que sea tamaño exacto)
	private int ancho;

	/** Extensión de los JPEG */
	private static final String EXTENSION_JPEG = "jpeg";

	/** Extensión de los PNG */
	private static final String EXTENSION_PNG = "png";

	/** Extensión de los GIF */
	private static final String EXTENSION_GIF = "gif";

	/** Extensión de los BMP */
	private static final String EXTENSION_BMP = "bmp";

	/**
	 * Construye un generador de código de barras Code128.
	 * 
	 * @param texto
	 *            El texto a codificar.
	 * @param anchoBarra
	 *            Las anchuras de las barras.
	 * @param alto
	 *            Los altos de la imagen.
	 */
	public BarcodeRenderer(String texto, int anchoBarra, int alto) {

		// Se genera Code128 por defecto
		this.tipo = TipoCodigoBarras.CODE_128;
		this.texto = texto;
		this.anchoBarra = anchoBarra;
		this.alto = alto;
		this.rotacion = 0;
		// This constructor leaves tamanoExacto false and ancho at 0, so the image always gets the
		// default quiet zone.
		this.mostrarTexto = false;

		// Formato de imagen PNG por defecto
		this.formatoImagen = EXTENSION_PNG;
	}

	/**
	 * Construye un generador de códigos de barras.
	 * 
	 * @param tipo
	 *            El tipo de código de barras.
	 * @param texto
	 *            El texto a codificar.
	 * @param anchoBarra
	 *            Las anchuras de las barras.
	 * @param alto
	 *            El alto del código de barras y su texto
	 * @param rotacion
	 *            El ángulo de rotación.
	 * @param mostrarTexto
	 *            Indicar si se muestra el texto del código de barras
	 */
	public BarcodeRenderer(TipoCodigoBarras tipo, String texto, int anchoBarra, int alto, int rotacion,
			boolean mostrarTexto) {
		this.tipo = tipo;
		this.texto = texto;
		this.anchoBarra = anchoBarra;
		this.alto = alto;
		this.rotacion = rotacion;
		this.mostrarTexto = mostrarTexto;

		// Formato de imagen PNG por defecto
		this.formatoImagen = EXTENSION_PNG;
	}

	/**
	 * Construye un generador de códigos de barras.
	 * 
	 * @param tipo
	 *            El tipo de código de barras.
	 * @param texto
	 *            El texto a codificar.
	 * @param anchoBarra
	 *            Las anchuras de las barras.
	 * @param alto
	 *            El alto del código de barras y su texto
	 * @param rotacion
	 *            El ángulo de rotación.
	 * @param mostrarTexto
	 *            Indicar si se muestra el texto del código de barras
	 * @param formatoImagen
	 *            El formato de la imagen (por defecto será PNG).
	 */
	public BarcodeRenderer(TipoCodigoBarras tipo, String texto, int anchoBarra, int alto, int rotacion,
			boolean mostrarTexto, String formatoImagen) {
		this.tipo = tipo;
		this.texto = texto;
		this.anchoBarra = anchoBarra;
		this.alto = alto;
		this.rotacion = rotacion;
		this.mostrarTexto = mostrarTexto;
		// A null formatoImagen throws NullPointerException here. "jpg" becomes "jpeg" and any
		// unknown value becomes "png", because the stored name is used both as an ImageIO format
		// name and in the "image/" MIME type.
		if (formatoImagen.equalsIgnoreCase(BarcodeRenderer.EXTENSION_JPEG)
				|| formatoImagen.equalsIgnoreCase("jpg")) {
			this.formatoImagen = BarcodeRenderer.EXTENSION_JPEG;
		} else if (formatoImagen.equalsIgnoreCase(BarcodeRenderer.EXTENSION_BMP)) {
			this.formatoImagen = BarcodeRenderer.EXTENSION_BMP;
		} else if (formatoImagen.equalsIgnoreCase(BarcodeRenderer.EXTENSION_GIF)) {
			this.formatoImagen = BarcodeRenderer.EXTENSION_GIF;
		} else {
			this.formatoImagen = BarcodeRenderer.EXTENSION_PNG;
		}
	}

	/**
	 * Construye un generador de códigos de barras.
	 * 
	 * @param tipo
	 *            El tipo de código de barras.
	 * @param texto
	 *            El texto a codificar.
	 * @param anchoBarra
	 *            Las anchuras de las barras.
	 * @param alto
	 *            El alto del código de barras y su texto
	 * @param rotacion
	 *            El ángulo de rotación.
	 * @param mostrarTexto
	 *            Indicar si se muestra el texto del código de barras
	 * @param formatoImagen
	 *            El formato de la imagen (por defecto será PNG).
	 * @param tamanoExacto
	 *            Indica si el código de barras es del tamaño exacto
	 * @param ancho
	 *            El ancho del código de barras
	 */
	public BarcodeRenderer(TipoCodigoBarras tipo, String texto, int anchoBarra, int alto, int rotacion,
			boolean mostrarTexto, String formatoImagen, boolean tamanoExacto, int ancho) {
		this.tipo = tipo;
		this.texto = texto;
		this.anchoBarra = anchoBarra;
		this.alto = alto;
		this.rotacion = rotacion;
		this.mostrarTexto = mostrarTexto;
		this.tamanoExacto = tamanoExacto;
		this.ancho = ancho;
		if (formatoImagen.equalsIgnoreCase(BarcodeRenderer.EXTENSION_JPEG)
				|| formatoImagen.equalsIgnoreCase("jpg")) {
			this.formatoImagen = BarcodeRenderer.EXTENSION_JPEG;
		} else if (formatoImagen.equalsIgnoreCase(BarcodeRenderer.EXTENSION_BMP)) {
			this.formatoImagen = BarcodeRenderer.EXTENSION_BMP;
		} else if (formatoImagen.equalsIgnoreCase(BarcodeRenderer.EXTENSION_GIF)) {
			this.formatoImagen = BarcodeRenderer.EXTENSION_GIF;
		} else {
			this.formatoImagen = BarcodeRenderer.EXTENSION_PNG;
		}
	}

	/**
	 * Genera el código de barras.
	 * 
	 * @param out
	 *            El canal de salida de la imagen.
	 * @throws IOException
	 *             Si se produce un error en la salida.
	 */
	public void generaCodigoBarras(OutputStream out) throws IOException {

		// Filtrar el tipo de código
		if (this.tipo == TipoCodigoBarras.QR) {

			// Generar el código QR
			this.generaCodigoBarrasQR(out);

		} else {

			// Generar el código mediante barcode4j
			this.generaCodigoBarrasBarcode4J(out);
		}
	}

	/**
	 * Genera el código de barras.
	 * 
	 * @param out
	 *            El canal de salida de la imagen.
	 * @throws IOException
	 *             Si se produce un error en la salida.
	 */
	private void generaCodigoBarrasBarcode4J(OutputStream out) throws IOException {

		// Codificar el mensaje
		AbstractBarcodeBean generadorCodigoBarras = null;

		// QR never reaches this method, because generaCodigoBarras sends it elsewhere. Any other
		// value, including a null tipo, falls through to Code128.
		if (this.tipo == TipoCodigoBarras.CODE_128) {

			generadorCodigoBarras = new Code128Bean();

		} else if (this.tipo == TipoCodigoBarras.CODE_39) {

			generadorCodigoBarras = new Code39Bean();

		} else if (this.tipo == TipoCodigoBarras.PDF417) {

			generadorCodigoBarras = new PDF417Bean();

		} else if (this.tipo == TipoCodigoBarras.DATAMATRIX) {

			generadorCodigoBarras = new DataMatrixBean();

		} else {

			generadorCodigoBarras = new Code128Bean();
		}

		// Resolución de 200 dpi
		int dpi = 200;
		// Pixel sizes become millimetres at the fixed 200 dpi. For example, anchoBarra 2 gives 2 /
		// 200 = 0.01 in, about 0.254 mm per module.
		generadorCodigoBarras.setModuleWidth(UnitConv.in2mm(this.anchoBarra / (double) dpi));
		// PDF417 never shows human-readable text, whatever mostrarTexto says. No height is set for
		// it, so alto does not size its bars.
		if (this.tipo == TipoCodigoBarras.PDF417) {

			// Sin texto humano legible
			generadorCodigoBarras.setMsgPosition(HumanReadablePlacement.HRP_NONE);

		} else {

			if (this.mostrarTexto) {

				// Con texto humano legible debajo del código de barras
				generadorCodigoBarras.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				// With text, setHeight is the total of bars plus text, so the bars get shorter to
				// leave room. Without text, setBarHeight gives the bars the full alto.
				generadorCodigoBarras.setHeight(UnitConv.in2mm(this.alto / (double) dpi));

			} else {

				// Sin texto humano legible
				generadorCodigoBarras.setBarHeight(UnitConv.in2mm(this.alto / (double) dpi));
				generadorCodigoBarras.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
		}

		// Comprobar si se genera el código de barras del tamaño exacto
		if (this.tamanoExacto) {

			// Para generar el código de barras del tamaño exacto se deben calcular
			// las dimensiones que ocupa y el padding
			generadorCodigoBarras.doQuietZone(false);
			// Dimensions are measured with the quiet zone off so they cover only the symbol.
			// Measuring after doQuietZone(true) would count the default margin and leave the
			// padding too small.
			BarcodeDimension tamano = generadorCodigoBarras.calcDimensions(this.texto);

			// Variables para el padding
			double paddingAncho = 0d, paddingAlto = 0d;

			// Obtener el ancho y el alto en milímetros
			double anchoMilimetros = UnitConv.in2mm(this.ancho / (double) dpi);
			double altoMilimetros = UnitConv.in2mm(this.alto / (double) dpi);

			// Comprobar el ancho
			if (tamano.getWidth() < anchoMilimetros) {

				// Half the spare width goes to each side. For example, ancho 400 px is 2 in or
				// 50.8 mm, so a 40.8 mm symbol gets 5 mm per side. A wider symbol gets 0 padding
				// and overflows ancho.
				paddingAncho = (anchoMilimetros - tamano.getWidth()) / 2;
			}

			// Comprobar el alto
			if (tamano.getHeight() < altoMilimetros) {

				paddingAlto = (altoMilimetros - tamano.getHeight()) / 2;
			}

			// Añadir el padding al código de barras
			generadorCodigoBarras.doQuietZone(true);
			generadorCodigoBarras.setQuietZone(paddingAncho);
			generadorCodigoBarras.setVerticalQuietZone(paddingAlto);

		} else {

			generadorCodigoBarras.doQuietZone(true);
		}

		// Configuración de la resolución del código de barras. Por defecto 200 d.p.i.
		BitmapCanvasProvider canvas = new BitmapCanvasProvider(out, "image/" + this.formatoImagen, dpi, 12,
				(this.mostrarTexto && !this.formatoImagen.equals(BarcodeRenderer.EXTENSION_BMP)), this.rotacion);
		// The canvas above renders at 200 dpi, the same as every millimetre conversion; changing
		// one without the other rescales the output. Antialiasing is on only when text is shown
		// and the format is not BMP.
		generadorCodigoBarras.generateBarcode(canvas, this.texto);
		// finish() encodes the bitmap into out, so without it nothing is written. out itself is
		// left open for the caller.
		canvas.finish();
	}

	/**
	 * Genera el código de barras QR.
	 * 
	 * @param out
	 *            El canal de salida de la imagen.
	 */
	private void generaCodigoBarrasQR(OutputStream out) throws IOException {

		// Mapa de parámetros de codificación
		Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();

		// Establecer el nivel de corrección de errores
		hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

		// Clase encargada de generar el código QR
		QRCodeWriter qrCodeWriter = new QRCodeWriter();

		// Any failure here, including an ImageIO error, is logged and reaches the caller as an
		// IOException.
		try {

			// Generar la matriz de bytes con la información
			// alto,ancho
			BitMatrix byteMatrix = qrCodeWriter.encode(this.texto, BarcodeFormat.QR_CODE, this.alto, this.alto, hintMap);
			// For QR, alto gives both sides of a square, and anchoBarra, rotacion, mostrarTexto,
			// ancho and tamanoExacto play no part. The matrix can exceed alto when the content
			// needs more modules, so the image is sized from the matrix.
			int matrixWidth = byteMatrix.getWidth();

			// Dibujar la imagen
			BufferedImage image = new BufferedImage(matrixWidth, matrixWidth, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = image.createGraphics();

			// Color blanco del fondo
			graphics.setColor(Color.WHITE);
			// TYPE_INT_RGB starts with every pixel black, so the background must be painted white
			// before the dark modules.
			graphics.fillRect(0, 0, matrixWidth, matrixWidth);

			// Código QR en color negro
			graphics.setColor(Color.BLACK);
			for (int i = 0; i < matrixWidth; i++) {
				for (int j = 0; j < matrixWidth; j++) {
					// get takes (x, y), so i is the column and j the row. Each set cell becomes
					// one black pixel.
					if (byteMatrix.get(i, j)) {
						graphics.fillRect(i, j, 1, 1);
					}
				}
			}

			// Enviar la imagen
			ImageIO.write(image, this.formatoImagen, out);

		} catch (Exception ex) {

			// Log de error
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "generaCodigoBarrasQR", "Error generating QR code", LogTicketing.ActivityLog.REPORTING, null,
					null, null, ex, null);
			throw new IOException("Error generating QR code", ex);
		}
	}

	/**
	 * Obtiene el flujo de salida del código de barras.
	 * 
	 * @return El flujo de salida del código de barras.
	 * @throws IOException
	 *             Si se produce un error al obtener el flujo de salida del código de
	 *             barras.
	 */
	public InputStream generaCodigoBarrasInputStream() throws IOException {

		// The whole image is buffered in memory.
		try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			this.generaCodigoBarras(out);
			return new ByteArrayInputStream(out.toByteArray());
		}
	}
}
