/*
 * Zone group name held both as a single literal and as a TextoMultiidioma. Callers pick one, and a
 * language missing from the multilingual text yields null.
 */
package es.caldevel.datos;

/**
 * Grupo de zonas de un recinto: su nombre, con sus traducciones
 */
public class GrupoZonas {

	private String litGrupoZonas;
	private TextoMultiidioma litGrupoZonasMultiidioma;

	public String getLitGrupoZonas() {
		return litGrupoZonas;
	}
	public void setLitGrupoZonas(String litGrupoZonas) {
		this.litGrupoZonas = litGrupoZonas;
	}
	public TextoMultiidioma getLitGrupoZonasMultiidioma() {
		return litGrupoZonasMultiidioma;
	}
	public void setLitGrupoZonasMultiidioma(TextoMultiidioma litGrupoZonasMultiidioma) {
		this.litGrupoZonasMultiidioma = litGrupoZonasMultiidioma;
	}
}
