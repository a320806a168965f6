package es.caldevel.util;

import java.io.File;
import java.io.FileFilter;

/**
 * This class implements a file filter to search company image files
 * (*.gif *.jpg *.png)
 * 
 */
public class ImageEmpresaFileFilter implements FileFilter {

	// Data members -------------------------------
	private final String[] okFileExtensions = new String[] { ".jpg", ".png", ".gif" };
	private final String[] excludeFiles = new String[] { "m_banner.jpg", "s_banner.jpg", "m_poster.jpg", "s_poster.jpg" };

	@Override
	public boolean accept(File file) {
		boolean resul = false;
		// Verify it matches the extension list.
		for (String extension : okFileExtensions) {
			// The extension match ignores case. Directories with such names are accepted too.
			if (file.getName().toLowerCase().endsWith(extension)) {
				resul = true;
				break;
			}
		}
		
		if (!resul)
			return resul;
		
		if (resul) {
			// Verify it is not in the exclude file list
			for (String exclude : excludeFiles) {
				// The exclusion is exact and case-sensitive, so M_BANNER.JPG is accepted.
				if (file.getName().equals(exclude)) {
					return false;
				}
			}
		}
		return true;
	}
}
