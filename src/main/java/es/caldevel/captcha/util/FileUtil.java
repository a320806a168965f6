/*
 * Reads classpath resources and local text files and writes strings to files, logging failures
 * instead of throwing them. readResource copies a resource fully into memory, and readSample
 * builds a Sample from that copy. The file methods read and write whole files through buffered
 * readers and writers.
 */
package es.caldevel.captcha.util;

import es.caldevel.captcha.audio.Sample;
import es.caldevel.util.LogTicketing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Level;

public  class FileUtil {

	private static final String LOG_CLASS_NAME = "FileUtil";

	/** Load the resource */
	public static final InputStream readResource(String name) {
		// A missing resource raises a RuntimeException that the outer catch logs, so the method
		// then returns null rather than throwing.
		try (InputStream jarIs = FileUtil.class.getResourceAsStream(name)) {
			if (jarIs == null) {
				throw new RuntimeException(new FileNotFoundException("File '" + name + "' not found."));
			}
			
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int nRead;
			byte[] data = new byte[16384];
	
			try {
				// Copies in 16 KB chunks until read reports end of stream. An IOException midway
				// is printed, and the bytes read so far are still returned as a stream.
				while ((nRead = jarIs.read(data, 0, data.length)) != -1) {
				  buffer.write(data, 0, nRead);
				}
	
				buffer.flush();
				jarIs.close();
	
			} catch (IOException e) {
				e.printStackTrace();
			}
	
			return new ByteArrayInputStream(buffer.toByteArray());
		} catch(Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "readResource", "Error reading resource: " + name, LogTicketing.ActivityLog.GENERIC, null, null, null, e, null);
		}
		return null;
	}

	/** Load the {@link Sample} resource. **/
	public static final Sample readSample(String name) {
		try (InputStream is = readResource(name)) {
			return new Sample(is);
		} catch (IOException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "readSample", "Error reading sample: " + name, LogTicketing.ActivityLog.GENERIC, null, null, null, e, null);
		}
		return null;

	}

	public static void saveStringToFile(String content, String nameFile) {
		// FileWriter replaces any existing file content and encodes with the platform default
		// charset.
		try (FileWriter fw = new FileWriter(nameFile);
					BufferedWriter bw = new BufferedWriter(fw);) {
			bw.write(content);
		} catch(IOException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "saveStringToFile", "Error saving file: " + nameFile, LogTicketing.ActivityLog.GENERIC, content, null, null, e, null);
		}
	}
	
	public static String readFileToString(String nameFile) {
		String output;
		StringBuilder content = new StringBuilder();
		try (FileReader fr = new FileReader(nameFile);
					BufferedReader br = new BufferedReader(fr);) {
			// readLine drops line terminators and none are added back, so a file holding the lines
			// "a" and "b" yields "ab". On an error, the text read so far is returned, which may be
			// empty.
			while ((output = br.readLine()) != null) {
				content.append(output);
			}
		} catch(IOException e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "readFileToString", "Error read file to string: " + nameFile, LogTicketing.ActivityLog.GENERIC, null, null, null, e, null);
		}
		return content.toString();
	}	
}
