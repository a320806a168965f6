/*
 * Renders barcodes with BarcodeRenderer, reads each image back and decodes it with ZXing to prove
 * the content survives for every symbology. It then checks exact width, 90-degree rotation and the
 * text line under the bars, and that ColorRenderer fills a bitmap with a single colour.
 */
package es.caldevel.util.impresion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class BarcodeRendererTest {

	private static BufferedImage imagen(BarcodeRenderer renderer) throws Exception {
		// The stream is closed once ImageIO has read the whole image.
		try (InputStream in = renderer.generaCodigoBarrasInputStream()) {
			return ImageIO.read(in);
		}
	}

	private static String lee(BufferedImage imagen) throws Exception {
		// TRY_HARDER lets the reader spend more effort, so small or dense codes still decode.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(imagen))),
				Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
	}

	@Test
	void cadaTipoSeLeeDeVuelta() throws Exception {
		for (TipoCodigoBarras tipo : new TipoCodigoBarras[] {TipoCodigoBarras.CODE_128, TipoCodigoBarras.CODE_39,
				TipoCodigoBarras.PDF417, TipoCodigoBarras.DATAMATRIX, TipoCodigoBarras.QR}) {
			// The arguments after the text are the same for every type; only the symbology
			// changes.
			BufferedImage imagen = imagen(new BarcodeRenderer(tipo, "TK12345678", 3, 150, 0, false));
			assertEquals("TK12345678", lee(imagen), "tipo " + tipo.getCodigo());
		}
		// The three-argument constructor uses a default type, and its output must still decode.
		assertEquals("TK1", lee(imagen(new BarcodeRenderer("TK1", 3, 150))));
		// QR: a square of the asked size
		BufferedImage qr = imagen(new BarcodeRenderer(TipoCodigoBarras.QR, "https://localhost/e/1", 1, 200, 0, false));
		assertEquals(200, qr.getWidth());
		assertEquals(200, qr.getHeight());
	}

	@Test
	void tamanoRotacionTextoYFormato() throws Exception {
		// Asking for an exact width of 400 gives that width within two pixels, and the height
		// stays the one given.
		BufferedImage exacto = imagen(new BarcodeRenderer(TipoCodigoBarras.CODE_128, "TK12345678", 2, 100, 0, false, "png", true, 400));
		assertEquals(400, exacto.getWidth(), 2);
		assertEquals(100, exacto.getHeight(), 2);

		BufferedImage normal = imagen(new BarcodeRenderer(TipoCodigoBarras.CODE_128, "TK12345678", 2, 100, 0, false));
		BufferedImage girado = imagen(new BarcodeRenderer(TipoCodigoBarras.CODE_128, "TK12345678", 2, 100, 90, false));
		// A 90-degree rotation swaps width and height.
		assertEquals(normal.getWidth(), girado.getHeight());
		assertEquals(normal.getHeight(), girado.getWidth());

		// with the text below, the bars no longer reach the bottom row
		BufferedImage conTexto = imagen(new BarcodeRenderer(TipoCodigoBarras.CODE_128, "TK12345678", 2, 100, 0, true));
		// Compares a row a third of the way down with a row two pixels above the bottom; the image
		// without text shows the same bars in both.
		assertNotEquals(fila(conTexto, conTexto.getHeight() / 3), fila(conTexto, conTexto.getHeight() - 2));
		assertEquals(fila(normal, normal.getHeight() / 3), fila(normal, normal.getHeight() - 2));
	}

	private static String fila(BufferedImage imagen, int y) {
		StringBuilder fila = new StringBuilder();
		for (int x = 0; x < imagen.getWidth(); x++) {
			// Reads the low byte (blue) of each pixel: below 128 counts as dark, giving '1' for
			// bars and '0' for gaps.
			fila.append((imagen.getRGB(x, y) & 0xFF) < 128 ? '1' : '0');
		}
		return fila.toString();
	}

	@Test
	void imagenDeUnColor() throws Exception {
		try (InputStream in = new ColorRenderer("#FF8000", 3, 2, "png").generateBitmapInputStream()) {
			BufferedImage imagen = ImageIO.read(in);
			assertEquals(3, imagen.getWidth());
			assertEquals(2, imagen.getHeight());
			// The pixel at the last column and row carries the requested colour once the alpha
			// byte is masked off.
			assertEquals(0xFF8000, imagen.getRGB(2, 1) & 0xFFFFFF);
		}
		try (InputStream in = new ColorRenderer("#00FF00").generateBitmapInputStream()) {
			// Without a size, the bitmap is one pixel wide.
			assertEquals(1, ImageIO.read(in).getWidth());
		}
	}
}
