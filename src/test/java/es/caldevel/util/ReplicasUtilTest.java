/*
 * Covers the replica round trip. ReplicasUtil writes a table both as a text file with NAME, HEAD,
 * TYPES, KEYS and VALUES lines and as a tab-separated CSV, each in a folder per company and named
 * with the table and today's date. CargarReplica reads every archive in the replicas folder,
 * parses its entry into Tabla objects with typed values, and moves each archive to "loaded". The
 * AfterEach deletes the replicas and CSV folders so that files from one test never reach the next
 * load.
 */
package es.caldevel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.caldevel.datos.replica.Registro;
import es.caldevel.datos.replica.Tabla;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.exolab.castor.mapping.MappingException;
import org.joda.time.DateTime;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReplicasUtilTest {

	private final ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();

	@AfterEach
	void borra() throws Exception {
		FileUtils.deleteDirectory(new File(config.getDirectorioReplicas()));
		FileUtils.deleteDirectory(new File(config.getDirectorioCsv()));
	}

	/**
	 * Builds a record from a raw tab-separated line, as it appears in the replica.
	 */
	private static Registro registro(String linea) {
		Registro registro = new Registro();
		registro.setValoresRegistroReplica(linea);
		return registro;
	}

	@Test
	void escribeYCargaUnaReplica() throws Exception {
		Tabla tabla = new Tabla();
		tabla.setIdEmpresa(7);
		tabla.setNombreTabla("ventas");
		tabla.setCabeceraReplica("id\tnombre\tnota");
		// The loaded values below show type 4 read back as Integer and type 12 as String.
		tabla.setTipos("4\t12\t12");
		tabla.setClaveUnica(new String[] {"id"});
		tabla.setRegistros(new Registro[] {registro("1\tPeña\tdice \"hola\""), registro("2\tnull\t")});
		// File names carry the current date in basic ISO form, so the expected paths are built the
		// same way.
		String fecha = FormatosFechaISO.fechaBasica.print(new DateTime());

		ReplicasUtil.escribirFicheroReplica(tabla);
		Path replica = Path.of(config.getROReplicationFolder(), "7", "ventas_" + fecha + ".txt");
		assertTrue(Files.readString(replica).startsWith("NAME#ventas\nHEAD#id\tnombre\tnota\nTYPES#4\t12\t12\nKEYS#id\nVALUES#1\t"));

		String csv = ReplicasUtil.escribirFicheroCsv(tabla);
		// escribirFicheroCsv returns the path it wrote.
		assertEquals(config.getROCsvFolder() + "/7/ventas_" + fecha + ".csv", csv);
		// The CSV holds the header and each raw line unchanged: quotes are not escaped, "null"
		// stays as text, and the trailing tab of the empty last value is kept.
		assertEquals("id\tnombre\tnota\n1\tPeña\tdice \"hola\"\n2\tnull\t\n", Files.readString(Path.of(csv)));

		// the replica file arrives in an archive in the replicas folder
		File archivo = new File(ReplicasUtil.getDestinoZip(7));
		try (OutputStream out = Files.newOutputStream(archivo.toPath()); ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("ventas.txt"));
			zip.write(Files.readAllBytes(replica));
		}
		Tabla[] tablas = ReplicasUtil.CargarReplica();

		assertEquals(1, tablas.length);
		Tabla leida = tablas[0];
		assertEquals("ventas", leida.getNombreTabla());
		assertEquals("id\tnombre\tnota", leida.getCabeceraReplica());
		assertArrayEquals(new String[] {"id", "nombre", "nota"}, leida.getCamposCabecera());
		assertEquals("4\t12\t12", leida.getTipos());
		assertArrayEquals(new String[] {"id"}, leida.getClaveUnica());
		// The text "null" loads as a Java null, while the empty trailing value stays "".
		assertArrayEquals(new Object[] {1, "Peña", "dice \"hola\""}, leida.getRegistros()[0].getValores());
		// a row ending in an empty value loads back equal
		assertArrayEquals(new Object[] {2, null, ""}, leida.getRegistros()[1].getValores());
		// getValoresRegistro lists the values in parentheses separated by ", ", with null written
		// as "null" and the empty value as nothing.
		assertEquals("(2, null, )", leida.getRegistros()[1].getValoresRegistro());

		// After loading, the archive is moved to loaded/, and no file is left at its path without
		// the ".rar" ending.
		assertFalse(archivo.exists());
		assertTrue(new File(config.getDirectorioReplicas() + "/loaded/" + archivo.getName()).isFile());
		assertFalse(new File(archivo.getPath().replace(".rar", "")).exists());
	}

	@Test
	void unArchivoMalFormadoDejaTodosParaLaSiguienteCarga() throws Exception {
		// The folder is created here because the AfterEach deletes it.
		new File(config.getDirectorioReplicas()).mkdirs();
		for (int empresa = 1; empresa <= 5; empresa++) {
			// Four valid archives, and a fifth whose second line has no field marker.
			String texto = empresa == 5 ? "NAME#ventas\nMAL\n" : "NAME#ventas\nHEAD#importe\nTYPES#2\nVALUES#12.50\n";
			try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(Path.of(ReplicasUtil.getDestinoZip(empresa))))) {
				zip.putNextEntry(new ZipEntry("ventas.txt"));
				zip.write(texto.getBytes(StandardCharsets.UTF_8));
			}
		}
		// One bad archive makes the whole load fail, and all five archives stay in place instead
		// of the valid ones moving to loaded.
		assertThrows(MappingException.class, ReplicasUtil::CargarReplica);
		assertEquals(5, Archivos.listaFicheros(new File(config.getDirectorioReplicas())).length);

		// NUMERIC holds decimals
		Files.delete(Path.of(ReplicasUtil.getDestinoZip(5)));
		Tabla[] tablas = ReplicasUtil.CargarReplica();
		assertEquals(4, tablas.length);
		assertEquals(new BigDecimal("12.50"), tablas[0].getRegistros()[0].getValores()[0]);
	}
}
