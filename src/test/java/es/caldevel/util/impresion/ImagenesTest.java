/*
 * Checks UtilImagenesEmpresa and UtilImagenesEvento: creating folders per company, channel and
 * payment method, resizing, and saving uploaded images in large, medium and small sizes with
 * backups. It then checks the lookup that searches the event, venue, company and shared folders in
 * turn. Uploads are first written to the JVM temp folder, because the save methods read each
 * upload from there by name and delete it afterwards. Company images land under the configured
 * folders, so those are removed once all tests have run.
 */
package es.caldevel.util.impresion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.datos.IdValor;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Dimensiones;
import es.caldevel.util.ImageEmpresaFileFilter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImagenesTest {

	/** An upload in the temp folder, as the web application leaves it. */
	private static IdValor subida(String tipo, String formato) throws IOException {
		BufferedImage imagen = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		// A random name keeps uploads from colliding in the shared temp folder.
		String nombre = "subida_" + UUID.randomUUID() + "." + formato;
		ImageIO.write(imagen, formato, new File(System.getProperty("java.io.tmpdir"), nombre));
		IdValor idValor = new IdValor();
		idValor.setValor(tipo);
		// valor holds the image role and valor2 the file name inside the temp folder.
		idValor.setValor2(nombre);
		return idValor;
	}

	private static void tamano(File fichero, int ancho, int alto) throws IOException {
		BufferedImage imagen = ImageIO.read(fichero);
		assertEquals(ancho, imagen.getWidth(), fichero.getName());
		assertEquals(alto, imagen.getHeight(), fichero.getName());
	}

	private static String[] backups(File dir) {
		// Backups sit in a backup subfolder of the destination; list gives null if that folder is
		// absent.
		return new File(dir, "backup").list();
	}

	@AfterAll
	static void borra() throws IOException {
		// Runs once after every test, since these folders live under the configured company and
		// events locations rather than a JUnit temp folder.
		FileUtils.deleteDirectory(new File(ConfiguracionTicketing.getInstance().getDirectorioEmpresas()));
		FileUtils.deleteDirectory(new File(ConfiguracionTicketing.getInstance().getROEventsFolder(), "42"));
	}

	@Test
	void imagenesDeEmpresa() throws Exception {
		// Getting the folder creates it: company 5 and channel 2 map to
		// archivos/empresas/5/icons/canal/2, relative to the working directory.
		File canal = UtilImagenesEmpresa.getDirectorioEmpresaCanal(5, 2);
		assertTrue(canal.isDirectory());
		assertEquals(new File("archivos/empresas/5/icons/canal/2").getAbsolutePath(), canal.getAbsolutePath());
		assertTrue(UtilImagenesEmpresa.getDirectorioEmpresaFormaPago(5, 9).isDirectory());
		assertTrue(UtilImagenesEmpresa.getDirectorioEmpresaGroupPromotions(5).isDirectory());

		File logo = new File(canal, "logo.png");
		ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_ARGB), "png", logo);
		// The resized copy is written next to the source under the given name.
		UtilImagenesEmpresa.resizeImage(logo, "favicon-16x16.png", new Dimensiones(16, 16));
		tamano(new File(canal, "favicon-16x16.png"), 16, 16);

		File dir = UtilImagenesEmpresa.getDirectorioEmpresaFormaPago(5, 9);
		IdValor poster = subida("poster", "jpg");
		UtilImagenesEmpresa.guardarImageneFormaPago(new IdValor[] {poster, subida("banner_web", "jpg"), subida("logo", "jpg")}, dir.getPath());
		// Poster: the large copy keeps 800×600, the medium is 400×600 and the small 200×300.
		tamano(new File(dir, "l_poster.jpg"), 800, 600);
		tamano(new File(dir, "m_poster.jpg"), 400, 600);
		tamano(new File(dir, "s_poster.jpg"), 200, 300);
		// A banner_web upload is stored as banner, with the medium keeping its size and the small
		// at 680×455; a logo gets only a medium copy.
		tamano(new File(dir, "m_banner.jpg"), 800, 600);
		tamano(new File(dir, "s_banner.jpg"), 680, 455);
		tamano(new File(dir, "m_logo.jpg"), 800, 600);
		assertFalse(new File(dir, "s_logo.jpg").exists());
		// One backup per saved role, named with seventeen digits, the size letter and the file
		// name.
		assertEquals(3, backups(dir).length);
		assertTrue(backups(dir)[0].matches("\\d{17}[lm]_(poster|banner|logo)\\.jpg"), backups(dir)[0]);
		// The temp upload is deleted once it has been saved.
		assertFalse(new File(System.getProperty("java.io.tmpdir"), poster.getValor2()).exists());

		IdValor fuera = new IdValor();
		fuera.setValor("poster");
		fuera.setValor2("../" + logo.getName());
		// A name that climbs out of the temp folder with "../" is refused with IOException.
		assertThrows(IOException.class, () -> UtilImagenesEmpresa.guardarImageneFormaPago(new IdValor[] {fuera}, dir.getPath()));
	}

	@Test
	void imagenesDeEvento(@TempDir Path base) throws Exception {
		// Print images for event 42 go in its img_impresion folder.
		File impresion = base.resolve("42/img_impresion").toFile();
		// A 42.zip beside the event folder has to be deleted when the print images change.
		File zipAnterior = Files.writeString(base.resolve("42.zip"), "zip").toFile();
		UtilImagenesEvento.guardarImagenesImpresion(new IdValor[] {subida("logo_vertical", "png"), subida("banner", "png")}, impresion.getPath());
		tamano(new File(impresion, "l_logo_vertical.png"), 800, 600);
		// logo_vertical gets a medium of 120×180 and a small of 60×90; banner keeps its size as
		// medium and gets a small of 375×98.
		tamano(new File(impresion, "m_logo_vertical.png"), 120, 180);
		tamano(new File(impresion, "s_logo_vertical.png"), 60, 90);
		tamano(new File(impresion, "m_banner.png"), 800, 600);
		tamano(new File(impresion, "s_banner.png"), 375, 98);
		assertEquals(2, backups(impresion).length);
		assertFalse(zipAnterior.exists());

		File web = base.resolve("42").toFile();
		// Web images go straight into the event folder, and a cover gets the same medium and small
		// sizes as a payment-method banner.
		UtilImagenesEvento.guardarImagenesWeb(new IdValor[] {subida("cover", "jpg")}, web.getPath());
		tamano(new File(web, "m_cover.jpg"), 800, 600);
		tamano(new File(web, "s_cover.jpg"), 680, 455);
	}

	@Test
	void buscaLaImagenDelEventoRecintoOEmpresa(@TempDir Path base) throws Exception {
		String eventos = base.resolve("eventos").toString(), recintos = base.resolve("recintos").toString(),
				empresas = base.resolve("empresas").toString();
		// One file at each level, plus one in another event's folder for the path check.
		File evento = crea(base.resolve("eventos/42/a.png"));
		File recinto = crea(base.resolve("recintos/3/b.png"));
		File empresa = crea(base.resolve("empresas/5/c.png"));
		File general = crea(base.resolve("empresas/0/d.png"));
		crea(base.resolve("eventos/43/e.png"));

		// Each name is found at the first level that has it: event 42, then venue 3, then company
		// 5, then company 0.
		assertEquals(evento, UtilImagenesEvento.getImagenWebEvento("a.png", 5, 3, 42, empresas, recintos, eventos));
		assertEquals(recinto, UtilImagenesEvento.getImagenWebEvento("b.png", 5, 3, 42, empresas, recintos, eventos));
		assertEquals(empresa, UtilImagenesEvento.getImagenWebEvento("c.png", 5, 3, 42, empresas, recintos, eventos));
		assertEquals(general, UtilImagenesEvento.getImagenWebEvento("d.png", 5, 3, 42, empresas, recintos, eventos));
		// Passing false stops before the shared company 0 folder.
		assertNull(UtilImagenesEvento.getImagenWebEvento("d.png", 5, 3, 42, empresas, recintos, eventos, false));
		// A relative name reaching into event 43 is not followed and gives null.
		assertNull(UtilImagenesEvento.getImagenWebEvento("../43/e.png", 5, 3, 42, empresas, recintos, eventos));

		// the configured folders, print images in img_impresion
		File configurada = crea(Path.of(ConfiguracionTicketing.getInstance().getROEventsFolder(), "42/img_impresion/l_banner.png"));
		// Given only ids, the print lookup uses the configured events folder and its img_impresion
		// subfolder.
		assertEquals(configurada, UtilImagenesEvento.getImagenImpresionEvento("l_banner.png", 5, 3, 42));

		ImageEmpresaFileFilter filtro = new ImageEmpresaFileFilter();
		// The extension is matched regardless of case; m_ copies and non-image files are rejected.
		assertTrue(filtro.accept(new File("logo.PNG")));
		assertTrue(filtro.accept(new File("l_poster.jpg")));
		assertFalse(filtro.accept(new File("m_banner.jpg")));
		assertFalse(filtro.accept(new File("notas.txt")));
	}

	private static File crea(Path ruta) throws IOException {
		// Creates any missing parent folders, then writes one byte so the file exists.
		Files.createDirectories(ruta.getParent());
		return Files.write(ruta, new byte[] {1}).toFile();
	}
}
