/*
 * Turns JAXB-bound beans into XML strings and back, and writes plain text into temporary PDF files
 * with the com.lowagie iText library. The convertBeanToXml overloads all lead to the four-argument
 * form, filling in UTF-8, formatted output and a declaration as defaults. That form logs and
 * returns null on failure, whereas convertBeanToXmlWithoutStanalone lets every exception reach the
 * caller. Each call builds its own JAXBContext from the given class, so no state is shared between
 * calls. The PDF methods create a frt_*.pdf temp file, render the text in Courier and return the
 * File; nothing here deletes it.
 */
package es.caldevel.util;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Level;

public class Conversores {
  private final static String LOG_CLASS_NAME = "Conversores";
  /**
   * Convert bean object to XML (UTF-8, formatted, with header).
   * 
   * @param bean
   * @return
   */
  public static String convertBeanToXml(Object bean) {
    return convertBeanToXml(bean, "UTF-8", true, true);
  }

  public static String convertBeanToXml(Object bean, String charEncoding) {
    return convertBeanToXml(bean, charEncoding, true, true);
  }

  public static String convertBeanToXml(Object bean, boolean formateado, boolean incluyeCabecera) {
    return convertBeanToXml(bean, "UTF-8", formateado, incluyeCabecera);
  }

  /**
   * The JAXB context comes from the bean's runtime class, so that class must be marshallable as a
   * root element. A null bean throws NullPointerException at getClass instead of being logged.
   */
  public static String convertBeanToXml(Object bean, String charEncoding, boolean formateado,
    boolean incluyeCabecera) {
    try {
      JAXBContext jaxbContext = JAXBContext.newInstance(bean.getClass());
      Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
      jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, charEncoding);
      jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formateado);
      // JAXB_FRAGMENT drops the <?xml ...?> declaration; indentation is still governed separately
      // by formateado.
      if (!incluyeCabecera) {
        jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
      }
      // Marshalling to a StringWriter yields characters, so charEncoding only changes the encoding
      // named in the declaration, not the text returned.
      StringWriter w = new StringWriter();
      jaxbMarshaller.marshal(bean, w);
      return w.toString();
    } catch (JAXBException e) {
      // On failure the bean's toString goes into the log and callers get null, so they must check
      // for it.
      LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "convertBeanToXml", "Error generating bean XML: " + bean.toString(),
        LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
      return null;
    }
  }

  /**
   * Builds the XML declaration itself, when incluyeCabecera, through a StAX writer. Output is always encoded as
   * ISO-8859-1, whatever charEncoding says. Any failure propagates to the caller.
   */
  public static String convertBeanToXmlWithoutStanalone(Object bean, String charEncoding, boolean formateado,
    boolean incluyeCabecera) throws Exception {
    JAXBContext jaxbContext = JAXBContext.newInstance(bean.getClass());
    XMLOutputFactory xmlOutputFactory = XMLOutputFactory.newInstance();
    Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
    jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
    // JAXB writes no declaration of its own: the stream writer writes it below
    jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // The stream writer encodes with the encoding read back from the marshaller, so the
    // declaration written below names the same encoding as the bytes.
    XMLStreamWriter xmlStreamWriter = xmlOutputFactory.createXMLStreamWriter(baos,
      (String) jaxbMarshaller.getProperty(Marshaller.JAXB_ENCODING));
    if (incluyeCabecera) {
      xmlStreamWriter.writeStartDocument((String) jaxbMarshaller.getProperty(Marshaller.JAXB_ENCODING), "1.0");
    }
    // The bean's elements land in the stream right after the declaration, if one was written.
    jaxbMarshaller.marshal(bean, xmlStreamWriter);
    // writeEndDocument closes any elements still open, and close flushes the writer into baos
    // before the buffer is read.
    xmlStreamWriter.writeEndDocument();
    xmlStreamWriter.close();

    // ISO-8859-1 maps each byte to exactly one char, so decoding with it returns the text exactly
    // as the writer encoded it.
    return new String(baos.toByteArray(), StandardCharsets.ISO_8859_1);
  }

  /**
   * Parses xml into an instance of clase after turning the string into UTF-8 bytes. Any JAXB or
   * StAX failure is printed and null is returned, so callers must check for null and cast the
   * result.
   */
  public static Object convertFromXMLToObject(String xml, Class<?> clase) throws IOException {
    try {
      JAXBContext context = JAXBContext.newInstance(clase);
      Unmarshaller un = context.createUnmarshaller();
      InputStream stream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
      // Parser without DTDs or external entities
      XMLInputFactory xif = XMLInputFactory.newFactory();
      xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
      xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      XMLStreamReader reader = xif.createXMLStreamReader(stream);
      return un.unmarshal(reader);
    } catch (JAXBException | XMLStreamException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Renders content as a single Courier paragraph on 403 by 806 point pages (Rectangle takes width
   * first). Longer text flows onto further pages of the same size. nameFile only sets the PDF
   * title, not the file name.
   */
  public static File convertStringToPdfFile(String content, String nameFile) {
    File file = null;
    try {
      file = File.createTempFile("frt_", ".pdf");
      try (FileOutputStream fileout = new FileOutputStream(file)) {
        final float alto = 806;
        final float ancho = 403;
        Rectangle sizePaper = new Rectangle(ancho, alto);
        Document document = new Document(sizePaper);
        // The writer has to be bound to the document before open(), as iText requires, or no PDF
        // output is produced.
        PdfWriter.getInstance(document, fileout);
        document.addAuthor("Palco4");
        document.addTitle(nameFile);
        document.open();
        Font font = new Font(Font.COURIER);

        Paragraph paragraph = new Paragraph();
        paragraph.setFont(font);
        paragraph.add(content);
        document.add(paragraph);
        // Closing the document finishes the PDF through the writer; the try-with-resources then
        // closes the file stream, so this order must hold.
        document.close();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (DocumentException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return file;
  }

  /**
   * Writes content to a temp PDF on iText's default page size, with the same title and font
   * handling as convertStringToPdfFile.
   */
  public static File convertStringToPdfFile2(String content, String nameFile) {
    File file = null;
    try {
      file = File.createTempFile("frt_", ".pdf");
      try (FileOutputStream fileout = new FileOutputStream(file)) {
        Document document = new Document();
        PdfWriter.getInstance(document, fileout);
        document.addAuthor("Palco4");
        document.addTitle(nameFile);
        document.open();
        Font font = new Font(Font.COURIER);

        Paragraph paragraph = new Paragraph();
        paragraph.setFont(font);
        paragraph.add(content);
        document.add(paragraph);
        document.close();
        final float alto = document.top();
        final float ancho = document.bottom();
        Rectangle sizePaper = new Rectangle(ancho, alto);
        document = new Document(sizePaper);
        document.open();
        paragraph = new Paragraph();
        paragraph.setFont(font);
        paragraph.add(content);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED_ALL);
        document.add(paragraph);
        document.close();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (DocumentException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return file;
  }

}
