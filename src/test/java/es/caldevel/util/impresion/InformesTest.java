/*
 * Checks the reporting helpers: JasperReportsUtil compiles a .jrxml into its .jasper only when the
 * compiled file is missing or older, ReportTemplateGenerator writes styles.jrtx from the
 * configuration, and PdfUtil joins PDFs page by page. The style test changes a row in the shared
 * configuration table and reloads, so it restores both in a finally block.
 */
package es.caldevel.util.impresion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.Pruebas;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Conversores;
import es.caldevel.util.reports.ReportTemplateGenerator;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JRTemplate;
import net.sf.jasperreports.engine.xml.JRXmlTemplateLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InformesTest {

	/**
	 * A minimal one-band report whose text field evaluates an expression, so compiling it needs a
	 * working expression compiler.
	 */
	private static final String JRXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"prueba\" pageWidth=\"200\""
			+ " pageHeight=\"100\" columnWidth=\"200\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\">\n"
			+ "<title><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"200\" height=\"20\"/>"
			+ "<textFieldExpression><![CDATA[\"Entrada \" + (1 + 1)]]></textFieldExpression></textField></band></title>\n"
			+ "</jasperReport>\n";

	@Test
	void compilaElReportCuandoFaltaOEstaDesactualizado(@TempDir Path dir) throws Exception {
		Path fuentes = Files.createDirectories(dir.resolve("fuentes"));
		String compilados = dir.resolve("compilados").toString();
		Files.writeString(fuentes.resolve("prueba.jrxml"), JRXML);

		// The compiled path is the output folder, a slash, and the report name with .jasper.
		String jasper = JasperReportsUtil.obtenerFicheroReport("prueba", fuentes.toString(), compilados);
		assertEquals(compilados + "/prueba.jasper", jasper);
		File compilado = new File(jasper);
		assertTrue(compilado.isFile());

		// up to date: kept; older than its source: compiled again
		File fuente = fuentes.resolve("prueba.jrxml").toFile();
		// Times are rounded down to whole seconds, since file systems may keep modification times
		// only to the second and the exact comparisons below would then fail.
		long ahora = System.currentTimeMillis() / 1000 * 1000;
		// The source is a minute old and the compiled file half a minute old, so the compiled copy
		// is newer and is left untouched with its time unchanged.
		fuente.setLastModified(ahora - 60000);
		compilado.setLastModified(ahora - 30000);
		JasperReportsUtil.obtenerFicheroReport("prueba", fuentes.toString(), compilados);
		assertEquals(ahora - 30000, compilado.lastModified());
		// Now the source is newer than the compiled copy, so it is compiled again and its time
		// moves forward.
		fuente.setLastModified(ahora - 10000);
		JasperReportsUtil.obtenerFicheroReport("prueba", fuentes.toString(), compilados);
		assertTrue(compilado.lastModified() > ahora - 10000);

		// A missing source throws ReportException, and so does a compile error, which keeps the
		// JRException as its cause.
		assertThrows(ReportException.class, () -> JasperReportsUtil.obtenerFicheroReport("otro", fuentes.toString(), compilados));
		Files.writeString(fuentes.resolve("roto.jrxml"), JRXML.replace("(1 + 1)", "(1 +)"));
		ReportException e = assertThrows(ReportException.class, () -> JasperReportsUtil.obtenerFicheroReport("roto", fuentes.toString(), compilados));
		assertInstanceOf(JRException.class, e.getCause());
	}

	private static JRStyle estilo(File fichero, String nombre) {
		// Loads the written template and returns the named style, failing the test if that style
		// is absent.
		JRTemplate template = JRXmlTemplateLoader.load(fichero);
		for (JRStyle estilo : template.getStyles()) {
			if (estilo.getName().equals(nombre)) {
				return estilo;
			}
		}
		throw new AssertionError(nombre);
	}

	@Test
	void estilosDeLosReportsSegunLaConfiguracion() throws Exception {
		ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
		File estilos = new File(config.getDirectorioBase(), "informes/styles.jrtx");
		ReportTemplateGenerator.generateReportsStyle(config, true);
		// The defaults are Arial, Cp1252 encoding, and a currency pattern with two decimals and
		// the euro sign.
		assertEquals("Arial", estilo(estilos, "Base").getFontName());
		assertEquals("Cp1252", estilo(estilos, "Base").getPdfEncoding());
		assertEquals("#,##0.00 €", estilo(estilos, "Moneda").getPattern());

		// A JSON value under reports_configuration overrides the font, encoding and embedding.
		Pruebas.sql("INSERT INTO configuracion (propiedad, valor) VALUES (?, ?)", "reports_configuration",
				"{\"fontName\" : \"DejaVu Sans\", \"pdfEncoding\" : \"Identity-H\", \"isPdfEmbedded\" : \"false\"}");
		try {
			// Reloading the configuration rewrites styles.jrtx, so the next read already sees the
			// new font.
			Pruebas.recargaConfiguracion();
			assertEquals("DejaVu Sans", estilo(estilos, "Base").getFontName());
			assertEquals(Boolean.FALSE, estilo(estilos, "Base").isOwnPdfEmbedded());
		} finally {
			// Deletes the row and reloads again, so the file returns to the defaults checked after
			// the block.
			Pruebas.sql("DELETE FROM configuracion WHERE propiedad = ?", "reports_configuration");
			Pruebas.recargaConfiguracion();
		}
		assertEquals("Arial", estilo(estilos, "Base").getFontName());
	}

	@Test
	void uneLasPaginasDeVariosPdf(@TempDir Path dir) throws Exception {
		File uno = Conversores.convertStringToPdfFile("Pagina uno", "uno");
		File dos = Conversores.convertStringToPdfFile("Pagina dos", "dos");
		// A file that is not a PDF, placed between the two real ones.
		File roto = Files.writeString(dir.resolve("roto.pdf"), "no es un pdf").toFile();
		// The broken file is skipped, so the result has two pages in input order.
		File unido = PdfUtil.concatenarFicherosPdf(List.of(uno, roto, dos));
		try {
			PdfReader reader = new PdfReader(unido.getAbsolutePath());
			assertEquals(2, reader.getNumberOfPages());
			PdfTextExtractor texto = new PdfTextExtractor(reader);
			assertTrue(texto.getTextFromPage(1).contains("Pagina uno"));
			assertTrue(texto.getTextFromPage(2).contains("Pagina dos"));
			reader.close();
		} finally {
			// The temporary PDFs are deleted even when an assertion fails.
			uno.delete();
			dos.delete();
			unido.delete();
		}
	}
}
