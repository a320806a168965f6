/*
 * Constants only: the private constructor prevents instances.
 */
package es.caldevel.datos;

/**
 * Ids de los tipos de documento de identidad
 */
public final class IdentityCardType {

	/** RUT chileno */
	public static final Integer RUT = 2;

	private IdentityCardType() {
	}
}
