/*
 * Maps languages to texts through two parallel arrays that getTextoIdioma scans linearly; the
 * setters store the arrays by reference.
 */
package es.caldevel.datos;

/**
 * Texto en varios idiomas: textos[i] está en el idioma idiomas[i]
 */
public class TextoMultiidioma {

	private String[] idiomas;
	private String[] textos;

	/**
	 * El texto en el idioma indicado, o null si no lo tiene
	 */
	public String getTextoIdioma(String idioma) {
		if (idiomas != null && textos != null) {
			// The loop stops at the shorter array, so unpaired entries are ignored: with idiomas
			// {"es","en"} and textos {"Hola"}, asking for "en" returns null.
			for (int i = 0; i < idiomas.length && i < textos.length; i++) {
				// The match is exact and case-sensitive; the first index wins if a language
				// appears twice, and a null argument never matches.
				if (idiomas[i] != null && idiomas[i].equals(idioma)) {
					return textos[i];
				}
			}
		}
		return null;
	}

	public String[] getIdiomas() {
		return idiomas;
	}
	public void setIdiomas(String[] idiomas) {
		this.idiomas = idiomas;
	}
	public String[] getTextos() {
		return textos;
	}
	public void setTextos(String[] textos) {
		this.textos = textos;
	}
}
