package es.caldevel.util.impresion;

import es.caldevel.util.LogTicketing;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.log4j.Level;

/**
 * Clase de utilidad para usar con JasperReports.
 * 
 */
public class JasperReportsUtil {

    /** Clase utilizada en los log */
    private static final String LOG_CLASS_NAME = "JasperReportsUtil";

    /** Extensión de los archivo de código fuente jasperreports */
    public static final String JASPERREPORTS_SOURCE_EXTENSION = ".jrxml";

    /** Extensión de los archivo jasperreports compilados */
    public static final String JASPERREPORTS_COMPILED_EXTENSION = ".jasper";

    
    /**
     * Constructor vacío para evitar la instanciación de la clase.
     */
    private JasperReportsUtil() {
    }


    /**
     * Obtiene el path del report compilado. Si no existe o si está desactualizado
     * con respecto al código fuente entonces lo compila.
     * 
     * @param nombreReport         Nombre del report
     * @param directorioFuentes    Directorio de los fuentes
     * @param directorioCompilados Directorio de los compilados
     * @return path del fichero compilado
     * @throws ReportException Si se produce algún error
     */
    public static String obtenerFicheroReport(String nombreReport, String directorioFuentes,
            String directorioCompilados) throws ReportException {

        // Buscar el fichero fuente
        File archivoFuente = new File(directorioFuentes + "/" + nombreReport + JasperReportsUtil.JASPERREPORTS_SOURCE_EXTENSION);
        // Paths are joined with "/" plus the fixed extension, so nombreReport comes without
        // extension. A missing .jrxml is an error even when a compiled .jasper already exists.
        if (!archivoFuente.exists()) {

            // Log de error
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "obtenerFicheroReport",
                    "found the source file for the report: " + archivoFuente.getAbsolutePath(),
                    LogTicketing.ActivityLog.REPORTING, null, null, null, null, null);

            // Lanzar la excepción
            throw new ReportException("No se ha encontrado el archivo fuente para el report: " + archivoFuente.getAbsolutePath());
        }

        // Crear el archivo compilado
        File archivoCompilado = new File(directorioCompilados + "/" + nombreReport + JasperReportsUtil.JASPERREPORTS_COMPILED_EXTENSION);
        // Comparar la fecha de modificación de los archivos
        if (!archivoCompilado.exists() || archivoFuente.lastModified() > archivoCompilado.lastModified()) {

            // Comprobar si existe el directorio
            File dirCompilados = new File(directorioCompilados);
            // The compiled directory is checked only when a recompile is due, that is, when the
            // .jasper is missing or older than the source. Equal timestamps keep the existing
            // file.
            if (!dirCompilados.exists()) {

                // Crear el directorio
                boolean success = dirCompilados.mkdirs();
                // If mkdirs returns false, the compile is not attempted and a ReportException is
                // thrown.
                if (!success) {

                    // Log de error
                    LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "obtenerFicheroReport",
                            "The directory for the compiled reports could not be found: " + directorioCompilados,
                            LogTicketing.ActivityLog.REPORTING, null, null, null, null, null);

                    // Lanzar la excepción
                    throw new ReportException("No se ha encontrado el directorio para los reports compilados: " + directorioCompilados);
                }
            }

            // Compiling writes over any existing .jasper at the same path.
            try {

                // Compilar el archivo
                JasperCompileManager.compileReportToFile(archivoFuente.getPath(), archivoCompilado.getPath());

            } catch (JRException ex) {

                // Log de error
                LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "obtenerFicheroReport",
                        "Error when compiling the report: " + nombreReport, LogTicketing.ActivityLog.REPORTING, null, null, null, ex, null);

                // Lanzar la excepción
                ReportException e = new ReportException("Error compiling report " + nombreReport + "\n " + ex.getMessage());
                // Keeping the JRException as cause preserves its stack trace behind the
                // ReportException.
                e.initCause(ex);
                throw e;
            }
        }

        // El código ya se ha compilado
        return archivoCompilado.getPath();
    }

    /**
     * Comprueba que exista el fichero fuente del report.
     * 
     * @param nombreReport         Nombre del report
     * @param directorioFuentes    Directorio de los fuentes
     * @param directorioCompilados Directorio de los compilados
     * @return siempre <code>null</code>
     * @throws ReportException Si no existe el fichero fuente
     */
    public static String rotarReport(String nombreReport, String directorioFuentes, String directorioCompilados)
            throws ReportException {

        // Buscar el fichero fuente
        File archivoFuente = new File(directorioFuentes + "/" + nombreReport + JasperReportsUtil.JASPERREPORTS_SOURCE_EXTENSION);
        if (!archivoFuente.exists()) {

            // Log de error
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "rotarReport",
                    "Found the source file for the report: " + archivoFuente.getAbsolutePath(),
                    LogTicketing.ActivityLog.REPORTING, null, null, null, null, null);

            // Lanzar la excepción
            throw new ReportException("No se ha encontrado el archivo fuente para el report: " + archivoFuente.getAbsolutePath());
        }

        // This returns null even when the source exists, so the only signal to the caller is
        // whether ReportException is thrown.
        return null;
    }

}
