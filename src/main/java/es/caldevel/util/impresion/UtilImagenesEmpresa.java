/*
 * Builds per-company folders under the configured companies root, resizes images to PNG and stores
 * uploaded web images for payment methods. Each directory getter appends the company id and a
 * subpath to the root and creates any missing folders before returning the File.
 * guardarImageneFormaPago takes each upload from the system temp directory, copies it into the
 * target folder and a timestamped backup, writes scaled JPEG variants, then deletes the temp file.
 * Every path it builds is checked first with estaDentroDe.
 */
package es.caldevel.util.impresion;

import es.caldevel.datos.IdValor;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Constantes;
import es.caldevel.util.Dimensiones;
import es.caldevel.util.FormatosFechaISO;
import es.caldevel.util.LogTicketing;
import es.caldevel.util.UtilImagen;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.joda.time.DateTime;

public class UtilImagenesEmpresa {

	private static final String LOG_CLASS_NAME = "UtilImagenesEmpresa";
	
	public static final String DEFAULT_ICON_NAME = "favicon.png";
	public static final String DEFAUL_LOGO_NAME = "defaultLogo.png";
	public static final String DEFAULT_BANNER_PREFIX_NAME= "banner_";
	public static final String DEFAULT_GROUP_PROMOTION_IMAGE_NAME = "grp_promo_";		
	
	public static final String RUTA_IMAGENES_EMPRESA_CANAL= "icons/canal";
	public static final String RUTA_IMAGENES_IMPRESION= "img_impresion";
	public static final String RUTA_IMAGENES_EMPRESA_FORMA_PAGO= "empresaFormaPago";
	
	public static final String ICONS_IMG_DIRECTORY= "icons";
	public static final String PROMOS_IMG_DIRECTORY= "promociones";	
	public static final String PAYMENT_IMG_DIRECTORY= "empresaFormaPago";	
	public static final String BUYERS_IMG_DIRECTORY= "buyers";
	public static final String BANNER_ADS_DIRECTORY= "banners";
	public static final String GROUP_PROMOTIONS_DIRECTORY= "groupPromotions";
	
	public static final String ICON_FORMAT= "png";

	/**
	 * ICON_SIZES and ICON_NAMES are parallel arrays, so index i pairs a size with a file name,
	 * e.g. index 7 gives 192 and android-icon-192x192.png. Both hold 11 entries and must stay the
	 * same length; 192 and 310 each appear twice.
	 */
	public static final Integer[] ICON_SIZES= {16,32,57,76,96,144,180,192,192,310,310};
	public static final String[] ICON_NAMES= {
			"favicon-16x16.png",
			"favicon-32x32.png",
			"favicon-57x57.png",
			"favicon-76x76.png",
			"favicon-96x96.png",
			"favicon-144x144.png",
			"favicon-180x180.png",
			"android-icon-192x192.png",
			"apple-icon-192x192.png",
			"favicon-310x310.png",
			"favicon.png"
		};
	
	/**
	 * With root /data, idEmpresa 5 and idCanal 2 this returns /data/5/icons/canal/2. A null id is
	 * concatenated as the text null into the path.
	 */
	public static File getDirectorioEmpresaCanal(Integer idEmpresa, Integer idCanal){
		String directorio= ConfiguracionTicketing.getInstance().getDirectorioEmpresas()+"/"+idEmpresa +"/"+RUTA_IMAGENES_EMPRESA_CANAL+"/"+idCanal;
		File dir= new File(directorio);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir;		
	}
	
	public static File getDirectorioEmpresaFormaPago(Integer idEmpresa, Integer idEmpresaFormaPago){
		String directorio= ConfiguracionTicketing.getInstance().getDirectorioEmpresas()+"/"+idEmpresa +"/"+RUTA_IMAGENES_EMPRESA_FORMA_PAGO+"/"+idEmpresaFormaPago;
		File dir= new File(directorio);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir;		
	}
	
	public static File getDirectorioEmpresaInforme(Integer idEmpresa) {
		// The trailing slash is dropped by File, so this is just the company's own folder.
		String directorio= ConfiguracionTicketing.getInstance().getDirectorioEmpresas()+"/"+idEmpresa +"/";
		File dir= new File(directorio);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir;		
	}
	
	public static File getDirectorioEmpresaComercio(Integer idEmpresa, String numberMerchant){
		// Uses the same empresaFormaPago subfolder as getDirectorioEmpresaFormaPago but keyed by
		// merchant number. A merchant number that equals a payment-method id as text therefore
		// resolves to the same folder.
		String directorio= ConfiguracionTicketing.getInstance().getDirectorioEmpresas()+"/"+idEmpresa +"/"+RUTA_IMAGENES_EMPRESA_FORMA_PAGO+"/"+numberMerchant;
		File dir= new File(directorio);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir;		
	}
	
	public static File getDirectorioEmpresaBannerAds(Integer idEmpresa){
		String directory= ConfiguracionTicketing.getInstance().getDirectorioEmpresas()+"/"+idEmpresa +"/"+ BANNER_ADS_DIRECTORY ;
		File dir= new File(directory);
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		return dir;		
	}
	
	public static File getDirectorioEmpresaGroupPromotions(Integer idEmpresa){
		String directory= ConfiguracionTicketing.getInstance().getDirectorioEmpresas()+"/"+idEmpresa +"/"+ GROUP_PROMOTIONS_DIRECTORY ;
		File dir= new File(directory);
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		return dir;		
	}
	
	/**
	 * The output is always PNG in ARGB, so transparency is kept. It is written beside the source
	 * under the given name, replacing any file with that name. The image is stretched to exactly
	 * the given width and height, with no aspect-ratio correction.
	 */
	public static void resizeImage(File image , String name, Dimensiones dimensiones)throws IOException{
		File outputFile= new File(image.getParentFile(), name);
		try{
			// reads input image
		    BufferedImage bImg = ImageIO.read(image);
		    Image scaledImg= bImg.getScaledInstance(dimensiones.getAncho(), dimensiones.getAlto(), Image.SCALE_DEFAULT);
		    
			// creates output image
		    BufferedImage bScaledImg = new BufferedImage(dimensiones.getAncho(), dimensiones.getAlto(), BufferedImage.TYPE_INT_ARGB);
		    
		    // scales the input image to the output image
		    Graphics2D g2d = bScaledImg.createGraphics();
		    g2d.drawImage(scaledImg, 0, 0, null);
		    g2d.dispose();
		    
		    // writes to output file
		    ImageIO.write(bScaledImg, ICON_FORMAT, outputFile);
		    
		} catch (IOException e) {
			// Logs and rethrows, so callers still see the failure.
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME,
					"resizeImage", "IOException: resize could not be done for" + name,
					LogTicketing.ActivityLog.MANAGEMENT, null, null, null, e, null);
			throw e;
		}
	}
	
	/**
	 * Each IdValor carries the image type in valor, which must be non-null, and the temp file name
	 * in valor2. Entries with a null valor2 are skipped. A poster is stored as l_poster.jpg with
	 * scaled m_poster.jpg and s_poster.jpg. A banner is stored as m_banner.jpg with s_banner.jpg.
	 * Any other type is stored only as m_<type>.jpg.
	 */
	public static void guardarImageneFormaPago(IdValor[] imagenesWeb, String directorioArchivos) throws IOException{
		File directorioImagenesWeb= new File(directorioArchivos);
		if(!directorioImagenesWeb.exists()){
			directorioImagenesWeb.mkdirs();
		}
		
		File directorioBackup= new File(directorioImagenesWeb, "backup");
		if(!directorioBackup.exists()){
			directorioBackup.mkdirs();
		}
		// Computed once, so every backup from one call shares the same timestamp prefix.
		String fechaAhora= FormatosFechaISO.getFechaHoraCorta(Constantes.ISO_DATETIME_FORMAT.print(DateTime.now()));
		String extensionJPG= "jpg";
		String extensionArchivosImpresion= "."+extensionJPG;
		
		for(IdValor img: imagenesWeb){
			String tipo= img.getValor();
			if(tipo.equals("banner_web")){
				tipo= "banner";
			}
			String nombreArchivoTemporal= img.getValor2();
			if(nombreArchivoTemporal!=null){
				LogTicketing.log(Level.INFO, "UtilImagenesEmpresa", "guardarImagenesWeb", "Saving images in", LogTicketing.ActivityLog.MANAGEMENT,
						null, null, null, null, null, null,
						null, null);
				File directorioTemporal= new File(System.getProperty("java.io.tmpdir"));
				File archivo = new File(directorioTemporal, nombreArchivoTemporal);
				// Rejects temp names that resolve outside the temp directory, such as ../x, and
				// missing files. The exception ends the whole loop, and files from earlier entries
				// are left in place.
				if(!estaDentroDe(directorioTemporal, archivo) || !archivo.exists()){
					throw new IOException("Error en subida de imagen");
				}
				String sufijoArchivo= tipo + extensionArchivosImpresion;
				String tamanoBase= "m_";
				if(tipo.equals("poster")){
					tamanoBase= "l_";
				}
				File archivoFinal= new File(directorioImagenesWeb, tamanoBase + sufijoArchivo);
				File archivoPequeno= new File(directorioImagenesWeb, "s_"+ sufijoArchivo);
				File archivoMedianoDestino= new File(directorioImagenesWeb, "m_"+ sufijoArchivo);
				// For types other than poster, archivoMedianoDestino is the same file as
				// archivoFinal. It is only written when a medium size exists, so the original is
				// not overwritten.
				if(!estaDentroDe(directorioImagenesWeb, archivoFinal) || !estaDentroDe(directorioImagenesWeb, archivoPequeno)
						|| !estaDentroDe(directorioImagenesWeb, archivoMedianoDestino)){
					throw new IOException("Error en subida de imagen");
				}
				// Copied rather than moved, because the temp file is still needed for the backup
				// copy below.
				FileUtils.copyFile(archivo, archivoFinal);
				File archivoBackup= new File(directorioBackup, fechaAhora+archivoFinal.getName());
				if(!estaDentroDe(directorioBackup, archivoBackup)){
					throw new IOException("Error en subida de imagen");
				}
				FileUtils.copyFile(archivo, archivoBackup);
				Dimensiones dimensionesVersionPequeno= null;
				Dimensiones dimensionesVersionMediano= null;
				if(tipo.equals("banner")){
					dimensionesVersionPequeno= Constantes.DIMENSIONES_IMAGEN_WEB_BANNER_PEQUENO;
				}
				if(tipo.equals("poster")){
					dimensionesVersionPequeno= Constantes.DIMENSIONES_IMAGEN_WEB_POSTER_PEQUENO;
					dimensionesVersionMediano= Constantes.DIMENSIONES_IMAGEN_WEB_POSTER_MEDIANO;
				}
				
				// Reads back the stored copy; both scaled versions are derived from this one
				// decoded image.
				BufferedImage imagenOriginal= ImageIO.read(archivoFinal);
				// getType() returns 0 (TYPE_CUSTOM) for formats without a standard raster type.
				// RGB is used for the scaled copies in that case, since JPEG has no alpha channel.
				int tipoIm= (imagenOriginal.getType()==BufferedImage.TYPE_CUSTOM)? BufferedImage.TYPE_INT_RGB : imagenOriginal.getType();
				if(dimensionesVersionMediano!=null){
					BufferedImage imagenMediano= UtilImagen.escalarImagen(imagenOriginal, tipoIm, dimensionesVersionMediano.getAncho(), dimensionesVersionMediano.getAlto());
					ImageIO.write(imagenMediano, extensionJPG, archivoMedianoDestino);
				}
				
				// Other types have no small version
				if(dimensionesVersionPequeno!=null){
					BufferedImage imagenPequeno= UtilImagen.escalarImagen(imagenOriginal, tipoIm, dimensionesVersionPequeno.getAncho(), dimensionesVersionPequeno.getAlto());
					ImageIO.write(imagenPequeno, extensionJPG, archivoPequeno);
				}
				
				// Runs only after every write for this entry has succeeded.
				archivo.delete();
			}
		}
	}
	
	/**
	 * Canonical paths resolve .. segments and symbolic links before the comparison.
	 * Path.startsWith matches whole name elements, so /tmp2/a is not inside /tmp. A path that
	 * resolves to the base itself returns false, so a name pointing at the folder is rejected.
	 */
	private static boolean estaDentroDe(File base, File archivo) throws IOException {
		java.nio.file.Path rutaBase= base.getCanonicalFile().toPath();
		java.nio.file.Path rutaArchivo= archivo.getCanonicalFile().toPath();
		return rutaArchivo.startsWith(rutaBase) && !rutaArchivo.equals(rutaBase);
	}
	
}
