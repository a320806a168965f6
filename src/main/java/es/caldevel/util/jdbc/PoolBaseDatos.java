package es.caldevel.util.jdbc;

/**
 * Constantes con los pool definidos
 */
public final class PoolBaseDatos {
	
	/** Constructor privado */
	private PoolBaseDatos() {
		// Not instantiable; the constants must match nombrePool values in db.properties.
		super();
	}
	
	/** Pool BBDD de modificacion*/
	public static final String POOL_MODIFICACION = "TK"; 
	/** Pool BBDD Consulta  */
	public static final String POOL_CONSULTA = "TK_CONSULTA"; 
}
