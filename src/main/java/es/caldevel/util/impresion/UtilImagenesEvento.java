/*
 * Finds an event's image file by trying the event, venue and company folders in turn and then a
 * default company folder, and stores uploaded print and web images together with scaled-down
 * copies. The lookup overloads fill in the configured folders and the default flag, then all call
 * getImagenEvento, with subdirectory "/img_impresion" for print or "" for web. Each candidate path
 * and each target path is checked with estaDentroDe, and a path that resolves outside its folder
 * is rejected. The two save methods take pairs of type and temporary file name, copy each
 * temporary file into the target folder and into a timestamped backup, derive smaller versions
 * with UtilImagen.escalarImagen, and then delete the temporary file.
 */
package es.caldevel.util.impresion;

import es.caldevel.datos.IdValor;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Constantes;
import es.caldevel.util.Dimensiones;
import es.caldevel.util.FormatosFechaISO;
import es.caldevel.util.LogTicketing;
import es.caldevel.util.UtilImagen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.joda.time.DateTime;

public class UtilImagenesEvento {
    private static final String LOG_CLASS_NAME = "UtilImagenesEvento";
    
    /**
     * Size prefixes put in front of stored file names, so "m_" plus "banner.png" gives
     * "m_banner.png"; the save methods write the received image under the l_ or m_ prefix and the
     * versions they derive under smaller prefixes.
     */
    public static final String TAMANO_PEQUENO = "s_";
    public static final String TAMANO_MEDIANO = "m_";
    public static final String TAMANO_GRANDE = "l_";
    public static final String TAMANO_EXTRAGRANDE = "xl_";
    /**
     * Folder under each id folder that holds print images; the print lookups pass it with a
     * leading "/" so it forms a second path level, for example "42/img_impresion".
     */
    public static final String RUTA_IMAGENES_IMPRESION = "img_impresion";


    /**
     * Only static methods, so no instances are made.
     */
    private UtilImagenesEvento() { }

    /**
     * Returns true only when archivo, after both paths are made absolute and "." and ".." are
     * removed, lies strictly beneath base. Base itself is rejected, so an empty requested name
     * that resolves to the folder fails. Example: base /ev/7 with name "../8/x.png" normalizes to
     * /ev/8/x.png and gives false. Path.startsWith compares whole name elements, so /ev/70/x.png
     * is not inside /ev/7. A path string that Path cannot represent gives false rather than an
     * exception.
     */
    private static boolean estaDentroDe(File base, File archivo) {
        try {
            Path rutaBase = base.toPath().toAbsolutePath().normalize();
            Path ruta = archivo.toPath().toAbsolutePath().normalize();
            return ruta.startsWith(rutaBase) && !ruta.equals(rutaBase);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    
    /**
     * Defaults to including the company "0" fallback and to the folders from the configuration.
     */
    public static File getImagenImpresionEvento(String archivoSolicitado, Integer idEmpresa, Integer idRecinto, Integer idEvento) {
        return getImagenImpresionEvento(archivoSolicitado, idEmpresa, idRecinto, idEvento, true);
    }
    
    public static File getImagenImpresionEvento(String archivoSolicitado, Integer idEmpresa, Integer idRecinto, Integer idEvento, boolean incluirDefault) {
        
        // The folders are read from the configuration singleton on every call, so the values
        // current at call time are used.
        ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
        
        String directorioEmpresas = config.getROEnterpriseFolder();
        String directorioRecintos = config.getROVenuesFolder();
        String directorioEventos = config.getROEventsFolder();

        return getImagenImpresionEvento(archivoSolicitado, idEmpresa, idRecinto, idEvento, directorioEmpresas, directorioRecintos, directorioEventos, incluirDefault);
    }
    
    public static File getImagenImpresionEvento(String archivoSolicitado, Integer idEmpresa, Integer idRecinto, Integer idEvento, String directorioEmpresas, String directorioRecintos, String directorioEventos) {
        return getImagenImpresionEvento(archivoSolicitado, idEmpresa, idRecinto, idEvento, directorioEmpresas, directorioRecintos, directorioEventos, true);
    }

    /**
     * Print images sit one level below each id folder, for example
     * <eventos>/42/img_impresion/<archivoSolicitado>.
     */
    public static File getImagenImpresionEvento(String archivoSolicitado, Integer idEmpresa, Integer idRecinto, Integer idEvento, String directorioEmpresas, String directorioRecintos, String directorioEventos, boolean incluirDefault) {
        
        return getImagenEvento(archivoSolicitado, "/" + RUTA_IMAGENES_IMPRESION, idEmpresa, idRecinto, idEvento, directorioEmpresas, directorioRecintos, directorioEventos, incluirDefault);
    }
    
    public static File getImagenWebEvento(String archivoSolicitado, Integer idEmpresa, Integer idRecinto, Integer idEvento) {
        return getImagenWebEvento(archivoSolicitado, idEmpresa, idRecinto, idEvento, true);
    }
    
    public static File getImagenWebEvento(String archivoSolicitado, Integer idEmpresa, Integer idRecinto, Integer idEvento, boolean incluirDefault) {
        
        ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
        
        String directorioEmpresas = config.getROEnterpriseFolder();
        String directorioRecintos = config.getROVenuesFolder();
        String directorioEventos = config.getROEventsFolder();

        return getImagenWebEvento(archivoSolicitado, idEmpresa, idRecinto, idEvento, directorioEmpresas, directorioRecintos, directorioEventos, incluirDefault);
    }
    
    public static File getImagenWebEvento(String archivoSolicitado, Integer idEmpresa, Integer idRecinto, Integer idEvento, String directorioEmpresas, String directorioRecintos, String directorioEventos) {
        return getImagenWebEvento(archivoSolicitado, idEmpresa, idRecinto, idEvento, directorioEmpresas, directorioRecintos, directorioEventos, true);
    }

    /**
     * Web images sit directly in the id folder, for example <eventos>/42/<archivoSolicitado>.
     */
    public static File getImagenWebEvento(String archivoSolicitado, Integer idEmpresa, Integer idRecinto, Integer idEvento, String directorioEmpresas, String directorioRecintos, String directorioEventos, boolean incluirDefault) {

        return getImagenEvento(archivoSolicitado, "", idEmpresa, idRecinto, idEvento, directorioEmpresas, directorioRecintos, directorioEventos, incluirDefault);
    }
    
    public static File getImagenEvento(String archivoSolicitado, String subdirectorio, Integer idEmpresa, Integer idRecinto, Integer idEvento, String directorioEmpresas, String directorioRecintos, String directorioEventos, boolean incluirDefault) {
        File archivo = null;
        
        if (idEvento != null) {
            File dirEvento = new File(directorioEventos, idEvento.toString() + subdirectorio);
            File imgEvento = new File(dirEvento, archivoSolicitado);
            // The containment check runs before isFile, so a name that escapes the folder is never
            // probed on disk; isFile is false for folders and for missing paths.
            if (estaDentroDe(dirEvento, imgEvento) && imgEvento.isFile()) {
                archivo = imgEvento;
            }
        }
        
        if ((archivo == null) && (idRecinto != null)) {
            File dirRecinto = new File(directorioRecintos, idRecinto.toString() + subdirectorio);
            File imgRecinto = new File(dirRecinto, archivoSolicitado);
            if (estaDentroDe(dirRecinto, imgRecinto) && imgRecinto.isFile()) {
                archivo = imgRecinto;
            }
        }
        
        if ((archivo == null) && (idEmpresa != null)) {
            File dirEmpresa = new File(directorioEmpresas, idEmpresa.toString() + subdirectorio);
            File imgEmpresa = new File(dirEmpresa, archivoSolicitado);
            if (estaDentroDe(dirEmpresa, imgEmpresa) && imgEmpresa.isFile()) {
                archivo = imgEmpresa;
            }
        }

        // Prioridad baja al siguiente caso
        if ((archivo == null) && incluirDefault) {
            // The lowest-priority fallback is company id "0", built by joining the pieces with "/"
            // instead of passing a parent File.
            archivo = new File(directorioEmpresas, "0" + subdirectorio + "/" + archivoSolicitado);
            // Checked against the "0" folder itself; when the check fails or the file is missing,
            // archivo goes back to null so the caller never gets a path that does not exist.
            if (!estaDentroDe(new File(directorioEmpresas, "0" + subdirectorio), archivo) || !archivo.isFile()) {
                archivo = null;
            }
        }
        
        return archivo;
    }
    

    /**
     * Each IdValor gives the image type in getValor and the temporary file name in getValor2; an
     * entry with a null name is skipped. The target and backup folders are created when missing.
     * An IOException stops the loop part-way, so entries already handled stay written and their
     * temporary files are already deleted.
     */
    public static void guardarImagenesImpresion(IdValor[] imagenesImpresion, String directorioArchivos) throws IOException {

        File directorioImagenesImpresion = new File(directorioArchivos);
        
        if (!directorioImagenesImpresion.exists()) {
            directorioImagenesImpresion.mkdirs();
        }
        File directorioBackup = new File(directorioImagenesImpresion, "backup");
        if (!directorioBackup.exists()) {
            directorioBackup.mkdirs();
        }
        // The timestamp is computed once, so every backup made in one call shares the same prefix.
        String fechaAhora = FormatosFechaISO.getFechaHoraCorta(Constantes.ISO_DATETIME_FORMAT.print(DateTime.now()));
        
        String extensionPNG = "png";
        String extensionArchivosImpresion = "." + extensionPNG;
        
        File archivo;
        String nombreArchivoTemporal;
        String sufijoArchivo;
        String tamanoBase;
        if (imagenesImpresion != null) {
            for (IdValor img : imagenesImpresion) {
                String tipo = img.getValor();
                nombreArchivoTemporal = img.getValor2();
                if (nombreArchivoTemporal != null) {
                    LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "guardarImagenesImpresion", "Saving images in:" + directorioArchivos + " - " + tipo, LogTicketing.ActivityLog.MANAGEMENT, null, null, null, null, null, null, null, null);
                    
                    // Temporary files are only looked up in the JVM temp folder given by
                    // java.io.tmpdir.
                    File directorioTemporal = new File(System.getProperty("java.io.tmpdir"));
                    archivo = new File(directorioTemporal, nombreArchivoTemporal);
                    
                    // A name that escapes the temp folder, or a file that does not exist, ends the
                    // whole call.
                    if (!estaDentroDe(directorioTemporal, archivo) || !archivo.exists()) {
                        throw new IOException("Error en subida de imagen");
                    }

                    // For example, type "banner" gives "banner.png", which with the m_ base
                    // becomes "m_banner.png".
                    sufijoArchivo = tipo + extensionArchivosImpresion;

                    tamanoBase = TAMANO_MEDIANO;
                    // Logos are stored as the large version and have medium and small versions
                    // made from them; every other type is stored as medium.
                    if (tipo.equals("logo_vertical") || tipo.equals("logo_horizontal")) {
                        tamanoBase = TAMANO_GRANDE;
                    }
                    
                    // Versión de imagen recibida usada para obtener las versiones modificadas (grande mediano pequeño)
                    File archivoFinal = new File(directorioImagenesImpresion, tamanoBase + sufijoArchivo);
                    // The type comes from the input and becomes part of the file name, so the
                    // target is checked to stay inside the print folder.
                    if (!estaDentroDe(directorioImagenesImpresion, archivoFinal)) {
                        throw new IOException("Error en subida de imagen");
                    }

                    // Copia archivo temporal al directorio final
                    FileUtils.copyFile(archivo, archivoFinal);
                    
                    // Copia archivo temporal al directorio de backup
                    File archivoBackup = new File(directorioBackup, fechaAhora +  archivoFinal.getName());
                    FileUtils.copyFile(archivo, archivoBackup);
                    
                    if (tipo.equals("logo_vertical") || tipo.equals("logo_horizontal")) {
                        
                        File archivoMediano = new File(directorioImagenesImpresion, TAMANO_MEDIANO + sufijoArchivo);
                        File archivoPequeno = new File(directorioImagenesImpresion, TAMANO_PEQUENO  + sufijoArchivo);
                        Dimensiones dimensionesVersionMediano = null;
                        Dimensiones dimensionesVersionPequeno = null;

                        if (tipo.equals("logo_vertical")) {
                            dimensionesVersionMediano = Constantes.DIMENSIONES_IMAGEN_IMPRESION_LOGO_VERTICAL_MEDIANO;
                            dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_IMPRESION_LOGO_VERTICAL_PEQUENO;
                        } else if (tipo.equals("logo_horizontal")) {
                            dimensionesVersionMediano = Constantes.DIMENSIONES_IMAGEN_IMPRESION_LOGO_HORIZONTAL_MEDIANO;
                            dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_IMPRESION_LOGO_HORIZONTAL_PEQUENO;
                        }

                        // The derived versions are decoded from the copied final file, not from
                        // the temporary file.
                        BufferedImage imagenGrande  = ImageIO.read(archivoFinal);
                        // A custom image type is replaced by TYPE_INT_ARGB so the scaled copies
                        // have a standard type that keeps transparency for PNG output.
                        int tipoIm = imagenGrande.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : imagenGrande.getType();

                        BufferedImage imagenMediano = UtilImagen.escalarImagen(imagenGrande, tipoIm, dimensionesVersionMediano.getAncho(), dimensionesVersionMediano.getAlto());
                        ImageIO.write(imagenMediano, extensionPNG, archivoMediano); 
                        
                        BufferedImage imagenPequeno = UtilImagen.escalarImagen(imagenGrande, tipoIm, dimensionesVersionPequeno.getAncho(), dimensionesVersionPequeno.getAlto());
                        ImageIO.write(imagenPequeno, extensionPNG, archivoPequeno); 

                    } else if (tipo.equals("banner") || tipo.equals("icono") || tipo.equals("banner_passbook") || tipo.equals("logo_passbook")) {
                        
                        File archivoPequeno = new File(directorioImagenesImpresion, TAMANO_PEQUENO  + sufijoArchivo);
                        Dimensiones dimensionesVersionPequeno = null;

                        if (tipo.equals("banner")) {
                            dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_IMPRESION_BANNER_PEQUENO;
                        } else if (tipo.equals("icono")) {
                            dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_IMPRESION_ICONO_PEQUENO;
                        } else if (tipo.equals("banner_passbook")) {
                            dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_IMPRESION_BANNER_PASSBOOK_PEQUENO;
                        } else if (tipo.equals("logo_passbook")) {
                            dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_IMPRESION_LOGO_PASSBOOK_PEQUENO;
                        }

                        BufferedImage imagenMediano  = ImageIO.read(archivoFinal);
                        int tipoIm = imagenMediano.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : imagenMediano.getType();
                        
                        BufferedImage imagenPequeno = UtilImagen.escalarImagen(imagenMediano, tipoIm, dimensionesVersionPequeno.getAncho(), dimensionesVersionPequeno.getAlto());
                        ImageIO.write(imagenPequeno, extensionPNG, archivoPequeno); 
                    }
                    
                    // The temporary file is removed only after all versions are written; the
                    // result of delete is ignored.
                    archivo.delete();
                }
            }
        }
        
        // Eliminar posible zip previo
        String dirContenedor = directorioImagenesImpresion.getParent();
        if (dirContenedor.endsWith("/")) {
            dirContenedor= dirContenedor.substring(0, dirContenedor.length() - 1);
        }
        File zip = new File(dirContenedor + ".zip");
        zip.delete();
    }

    /**
     * Same flow as the print save, but files get a ".jpg" name and are re-encoded as JPEG. Poster
     * is stored as the large version with medium and small copies, banner and cover as medium with
     * a small copy, and any other type only as the medium base. No zip is deleted here.
     */
    public static void guardarImagenesWeb(IdValor[] imagenesWeb, String directorioArchivos) throws IOException {

        File directorioImagenesWeb = new File(directorioArchivos);
        
        if (!directorioImagenesWeb.exists()) {
            directorioImagenesWeb.mkdirs();
        }
        File directorioBackup = new File(directorioImagenesWeb, "backup");
        if (!directorioBackup.exists()) {
            directorioBackup.mkdirs();
        }
        String fechaAhora = FormatosFechaISO.getFechaHoraCorta(Constantes.ISO_DATETIME_FORMAT.print(DateTime.now()));
        
        String extensionJPG = "jpg";
        String extensionArchivosImpresion = "." + extensionJPG;
        
        File archivo;
        String nombreArchivoTemporal;
        String sufijoArchivo;
        String tamanoBase;
        if (imagenesWeb != null) {
            for (IdValor img : imagenesWeb) {
                String tipo = img.getValor();
                // "banner_web" is renamed to "banner", so it gets the banner file names and the
                // web banner small dimensions.
                if (tipo.equals("banner_web")) {
                    tipo = "banner";
                }
                nombreArchivoTemporal = img.getValor2();
                if (nombreArchivoTemporal != null) {
                    LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "guardarImagenesWeb", "Saving images in:" + directorioArchivos + " - " + tipo, LogTicketing.ActivityLog.MANAGEMENT, null, null, null, null, null, null, null, null);
                    
                    File directorioTemporal = new File(System.getProperty("java.io.tmpdir"));
                    archivo = new File(directorioTemporal, nombreArchivoTemporal);
                    
                    if (!estaDentroDe(directorioTemporal, archivo) || !archivo.exists()) {
                        throw new IOException("Error en subida de imagen");
                    }

                    sufijoArchivo = tipo + extensionArchivosImpresion;

                    // Only poster starts from the large prefix, which leaves the m_ name free for
                    // its derived medium copy.
                    tamanoBase = TAMANO_MEDIANO;
                    if (tipo.equals("poster")) {
                        tamanoBase = TAMANO_GRANDE;
                    }
                    
                    // Versión de imagen recibida usada para obtener las versiones modificadas (grande mediano pequeño)
                    File archivoFinal = new File(directorioImagenesWeb, tamanoBase + sufijoArchivo);
                    if (!estaDentroDe(directorioImagenesWeb, archivoFinal)) {
                        throw new IOException("Error en subida de imagen");
                    }

                    // Copia archivo temporal al directorio final
                    FileUtils.copyFile(archivo, archivoFinal);
                    
                    // Copia archivo temporal al directorio de backup
                    File archivoBackup = new File(directorioBackup, fechaAhora +  archivoFinal.getName());
                    FileUtils.copyFile(archivo, archivoBackup);
                    
                    // The small path is built for every type but written only when small
                    // dimensions were set below.
                    File archivoPequeno = new File(directorioImagenesWeb, TAMANO_PEQUENO  + sufijoArchivo);
                    Dimensiones dimensionesVersionPequeno = null;
                    Dimensiones dimensionesVersionMediano = null;

                    if (tipo.equals("banner")) {
                        dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_WEB_BANNER_PEQUENO;
                    }
                    if (tipo.equals("poster")) {
                        dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_WEB_POSTER_PEQUENO;
                        dimensionesVersionMediano = Constantes.DIMENSIONES_IMAGEN_WEB_POSTER_MEDIANO;
                    }
                    if (tipo.equals("cover")) {
                        dimensionesVersionPequeno = Constantes.DIMENSIONES_IMAGEN_WEB_COVER_PEQUENO;
                    }

                    BufferedImage imagenOriginal = ImageIO.read(archivoFinal);
                    // The web copies are JPEG, which has no alpha channel
                    int tipoIm = imagenOriginal.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : imagenOriginal.getType();
                    // Only poster sets medium dimensions, so only poster gets an m_ copy written
                    // here.
                    if (dimensionesVersionMediano != null) {
                        File archivoMediano = new File(directorioImagenesWeb, TAMANO_MEDIANO + sufijoArchivo);
                        BufferedImage imagenMediano = UtilImagen.escalarImagen(imagenOriginal, tipoIm, dimensionesVersionMediano.getAncho(), dimensionesVersionMediano.getAlto());
                        ImageIO.write(imagenMediano, extensionJPG, archivoMediano); 
                    }
                    
                    // Other types have no small version
                    if (dimensionesVersionPequeno != null) {
                        BufferedImage imagenPequeno = UtilImagen.escalarImagen(imagenOriginal, tipoIm, dimensionesVersionPequeno.getAncho(), dimensionesVersionPequeno.getAlto());
                        ImageIO.write(imagenPequeno, extensionJPG, archivoPequeno); 
                    }
                            
                    archivo.delete();
                }
            }
        }
    }

}
