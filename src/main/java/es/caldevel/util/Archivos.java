/*
 * Static file helpers for writing, downloading, listing, unzipping, moving and reading files. Each
 * method catches IOException and hands it to logError, so callers never see a failure: the writing
 * methods return silently and cargarFicheroTexto returns null. Target directories are created
 * first, and existing files are replaced.
 */
package es.caldevel.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Level;

/**
 * Utilidades de ficheros. Los errores se registran en el log y no se lanzan.
 */
public final class Archivos {

	private static final String LOG_CLASS_NAME = "Archivos";

	/**
	 * The private constructor leaves only the static methods in use.
	 */
	private Archivos() {
	}

	/**
	 * Every error is logged through here with the GENERIC activity type and the calling method's
	 * name.
	 */
	private static void logError(String metodo, String mensaje, Exception e) {
		LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, metodo, mensaje, LogTicketing.ActivityLog.GENERIC, null, null, null, e, null);
	}

	/**
	 * Escribe el texto (UTF-8) en la ruta, creando sus directorios y sustituyendo el fichero que
	 * hubiera
	 */
	public static void escribeFichero(String ruta, StringBuilder contenido) {
		try {
			Path path = Path.of(ruta);
			// A bare name such as salida.txt has no parent, so no directory is created and the
			// file is written to the working directory.
			if (path.getParent() != null) {
				Files.createDirectories(path.getParent());
			}
			// writeString with no options creates or truncates the file, so a longer old file
			// leaves no trailing content.
			Files.writeString(path, contenido, StandardCharsets.UTF_8);
		} catch (IOException e) {
			logError("escribeFichero", "Error writing the file " + ruta, e);
		}
	}

	/**
	 * Descarga la URL en el fichero nombre del directorio, creándolo si hace falta
	 */
	public static void descargaArchivo(String url, String directorio, String nombre) {
		// The stream is opened before any directory is created, so an unreachable URL leaves the
		// disk untouched.
		try (InputStream in = new URL(url).openStream()) {
			Files.createDirectories(Path.of(directorio));
			Files.copy(in, Path.of(directorio, nombre), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logError("descargaArchivo", "Error downloading " + url, e);
		}
	}

	/**
	 * Los ficheros (no los directorios) del directorio; vacío si no existe
	 */
	public static File[] listaFicheros(File directorio) {
		// listFiles returns null when the path is not a directory or cannot be read, and that null
		// becomes an empty array here.
		File[] ficheros = directorio.listFiles(File::isFile);
		return ficheros != null ? ficheros : new File[0];
	}

	/**
	 * Extrae los ficheros del zip en el directorio destino, sin sus carpetas
	 */
	public static void unZip(File zip, File destino) {
		try (InputStream in = Files.newInputStream(zip.toPath()); ZipInputStream zin = new ZipInputStream(in)) {
			Files.createDirectories(destino.toPath());
			for (ZipEntry entrada = zin.getNextEntry(); entrada != null; entrada = zin.getNextEntry()) {
				if (!entrada.isDirectory()) {
					// Folders in the entry name are dropped, so docs/a/b.txt becomes
					// destino/b.txt, and when two entries share a file name the later one wins.
					Path fichero = destino.toPath().resolve(Path.of(entrada.getName()).getFileName().toString());
					// The copy reads only to the end of the current entry, so the loop can move
					// straight on; an error midway leaves the files already extracted in place.
					Files.copy(zin, fichero, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (IOException e) {
			logError("unZip", "Error extracting " + zip + " into " + destino, e);
		}
	}

	/**
	 * Mueve el fichero a la ruta destino, creando su directorio
	 */
	public static void moverFichero(File fichero, String destino) {
		try {
			Path path = Path.of(destino);
			if (path.getParent() != null) {
				Files.createDirectories(path.getParent());
			}
			Files.move(fichero.toPath(), path, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logError("moverFichero", "Error moving " + fichero + " to " + destino, e);
		}
	}

	/**
	 * El texto (UTF-8) del fichero, o null si no se puede leer
	 */
	public static String cargarFicheroTexto(File fichero) {
		try {
			// Bytes that are not valid UTF-8 also raise an IOException, so such files give null as
			// well.
			return Files.readString(fichero.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			logError("cargarFicheroTexto", "Error reading the file " + fichero, e);
			return null;
		}
	}
}
