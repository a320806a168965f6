package es.caldevel.util.impresion;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import es.caldevel.util.LogTicketing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Level;

/**
 * Clase de utilidad para PDFs.
 * 
 */
public final class PdfUtil {

    /** Clase utilizada en los log */
    private static final String LOG_CLASS_NAME = "PdfUtil";

    /**
     * Constructor vacío para evitar la instanciación de la clase.
     */
    private PdfUtil() {
    }


    /**
     * Concatena un conjunto de ficheros PDF en uno final.
     * 
     * @param ficheros El conjunto de ficheros a concatenar en uno final.
     * @return El fichero resultado de la concatenación, o <code>null</code> si no
     *         se ha podido crear el fichero destino.
     */
    public static File concatenarFicherosPdf(List<File> ficheros) {

        // The temp file is returned even when some or all inputs failed, so it may hold only part
        // of the pages. It is null only if it could not be created, and it is never deleted here.
        Document document = null;
        File resultado = null;
        FileOutputStream fos = null;

        try {

            // Crear el fichero destino
            resultado = File.createTempFile("impres_", ".pdf");

            // Crear el flujo de salida
            fos = new FileOutputStream(resultado);

            // Crear el documento resultado
            document = new Document();

            // PdfCopy is attached before open(), as iText needs writers registered before the
            // document opens.
            PdfCopy copy = new PdfCopy(document, fos);
            document.open();
            PdfReader reader;
            int n;

            // Concatenar los diferentes PDFs
            for (File fichero : ficheros) {

                // This is reset per file so the finally block never closes the previous file's
                // reader again.
                reader = null;

                // Per-file errors are logged and that file is skipped, while the other files are
                // still appended.
                try {

                    reader = new PdfReader(fichero.getAbsolutePath());
                    n = reader.getNumberOfPages();

                    // PDF pages are numbered from 1, so the pre-increment visits 1 through n.
                    for (int page = 0; page < n;) {
                        copy.addPage(copy.getImportedPage(reader, ++page));
                    }
                    copy.freeReader(reader);

                } catch (Exception e) {

                    // Log de error
                    LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "concatenarFicherosPdf", "File copy error:" + fichero.getAbsolutePath(),
                            LogTicketing.ActivityLog.REPORTING, null, null, null, e, null);

                } finally {

                    if (reader != null) {

                        // Cerrar el lector del fichero
                        reader.close();
                    }
                }
            }

        } catch (Exception ex) {

            // Log de error
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "concatenarFicherosPdf", "Error concatenating PDF files", LogTicketing.ActivityLog.REPORTING, null,
                    null, null, ex, null);

        } finally {

            // The document is closed before the stream so the PDF is finished while fos is still
            // open.
            if (document != null && document.isOpen()) {

                // Cerrar el documento
                document.close();
            }

            if (fos != null) {
                try {

                    // Cerrar el flujo de salida
                    fos.close();

                } catch (IOException e) {

                    // Log de error
                    LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "concatenarFicherosPdf", "Error closing FileOutputStream", LogTicketing.ActivityLog.REPORTING,
                            null, null, null, e, null);
                }
            }
        }

        // Devolver el fichero concatenado
        return resultado;
    }
}
