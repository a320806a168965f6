/*
 * Company bean whose only state is its array of social network settings, shared by reference.
 */
package es.caldevel.datos;

/**
 * Empresa y sus redes sociales
 */
public class Empresa {

	private EmpresaRedSocial[] redesSociales;

	public EmpresaRedSocial[] getRedesSociales() {
		return redesSociales;
	}
	public void setRedesSociales(EmpresaRedSocial[] redesSociales) {
		this.redesSociales = redesSociales;
	}
}
