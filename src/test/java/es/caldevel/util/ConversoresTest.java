/*
 * Tests conversions between beans and XML through JAXB, and from plain text to a PDF file. The XML
 * test checks the full document, a bare fragment, the round trip, and the variant whose
 * declaration leaves out standalone. The PDF test checks the page count, width, text, title and
 * font, then deletes the file.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

class ConversoresTest {

	/**
	 * JAXB needs a public static nested class with a no-argument constructor here; its public
	 * fields become child elements.
	 */
	@XmlRootElement(name = "persona")
	public static class Persona {
		public String nombre;
		public int edad;
	}

	@Test
	void beanAXmlYVuelta() throws Exception {
		Persona persona = new Persona();
		persona.nombre = "Peña";
		persona.edad = 40;

		String xml = Conversores.convertBeanToXml(persona);
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"), xml);
		assertTrue(xml.contains("<nombre>Peña</nombre>"), xml);
		// With both flags false the result is the bare element, with no declaration and no
		// whitespace.
		String fragmento = Conversores.convertBeanToXml(persona, false, false);
		assertEquals("<persona><nombre>Peña</nombre><edad>40</edad></persona>", fragmento);

		Persona leida = (Persona) Conversores.convertFromXMLToObject(xml, Persona.class);
		assertEquals("Peña", leida.nombre);
		assertEquals(40, leida.edad);

		String sinStandalone = Conversores.convertBeanToXmlWithoutStanalone(persona, "UTF-8", false, true);
		// The pattern accepts either quote character around the declaration values.
		assertTrue(sinStandalone.matches("<\\?xml version=[\"']1.0[\"'] encoding=[\"']ISO-8859-1[\"']\\?><persona>.*"), sinStandalone);
		assertTrue(sinStandalone.contains("<nombre>Peña</nombre>"), sinStandalone);
		// A last argument of false drops the declaration and leaves the same fragment.
		assertEquals(fragmento, Conversores.convertBeanToXmlWithoutStanalone(persona, "UTF-8", false, false));
	}

	@Test
	void textoAPdf() throws Exception {
		File pdf = Conversores.convertStringToPdfFile("Entrada 1 fila 2", "entrada");
		try {
			PdfReader reader = new PdfReader(pdf.getAbsolutePath());
			assertEquals(1, reader.getNumberOfPages());
			// The page is 403 points wide.
			assertEquals(403f, reader.getPageSize(1).getWidth());
			assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("Entrada 1 fila 2"));
			assertEquals("entrada", reader.getInfo().get("Title"));
			// the text is in Courier, the only font of the page
			PdfDictionary fuentes = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
			assertEquals(1, fuentes.size());
			assertEquals(PdfName.COURIER, fuentes.getAsDict(fuentes.getKeys().iterator().next()).getAsName(PdfName.BASEFONT));
			reader.close();
		} finally {
			// Deletion runs in finally, so the PDF is removed even when an assertion above fails.
			assertTrue(pdf.delete());
		}
		assertFalse(pdf.exists());
	}
}
