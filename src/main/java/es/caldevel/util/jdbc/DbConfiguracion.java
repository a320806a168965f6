/*
 * Plain holder for one pool's settings: a pool name and type, the JNDI lookup names, and a direct
 * JDBC URL with its credentials. Each field is set on its own through a setter, with no validation
 * and no link between fields. Only the connection limit has a default.
 */
package es.caldevel.util.jdbc;

/**
 * Definición de un pool leída de db.properties (ver DbConnectionManager.loadProperties)
 */
public class DbConfiguracion {

	/** Máximo de conexiones cuando db.properties no lo indica (el de DBCP) */
	public static final int DEFAULT_DB_MAX_CONNECTIONS = 8;

	private String nombrePool;
	private String tipoPool;
	private String jndiInitialContext;
	private String jndiDatasource;
	private String dbUrl;
	private String dbUserName;
	private String dbUserPassword;
	/**
	 * Starts at DEFAULT_DB_MAX_CONNECTIONS, so a pool that never calls setDbMaxConnections gets 8.
	 * The setter accepts any int, including zero or a negative value.
	 */
	private int dbMaxConnections = DEFAULT_DB_MAX_CONNECTIONS;

	public String getNombrePool() {
		return nombrePool;
	}
	public void setNombrePool(String nombrePool) {
		this.nombrePool = nombrePool;
	}
	public String getTipoPool() {
		return tipoPool;
	}
	public void setTipoPool(String tipoPool) {
		this.tipoPool = tipoPool;
	}
	public String getJndiInitialContext() {
		return jndiInitialContext;
	}
	public void setJndiInitialContext(String jndiInitialContext) {
		this.jndiInitialContext = jndiInitialContext;
	}
	public String getJndiDatasource() {
		return jndiDatasource;
	}
	public void setJndiDatasource(String jndiDatasource) {
		this.jndiDatasource = jndiDatasource;
	}
	public String getDbUrl() {
		return dbUrl;
	}
	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}
	public String getDbUserName() {
		return dbUserName;
	}
	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}
	public String getDbUserPassword() {
		return dbUserPassword;
	}
	public void setDbUserPassword(String dbUserPassword) {
		this.dbUserPassword = dbUserPassword;
	}
	public int getDbMaxConnections() {
		return dbMaxConnections;
	}
	public void setDbMaxConnections(int dbMaxConnections) {
		this.dbMaxConnections = dbMaxConnections;
	}
}
