/*
 * Builds and holds the data sources described in db.properties, one per configuration block,
 * either looked up through JNDI or created as a DBCP pool with the PostgreSQL driver. getInstance
 * creates the single instance, whose constructor loads every pool; getDataSource maps a pool name
 * to a DataSource, and getConnection borrows a connection from it. If a borrow fails,
 * getConnection rebuilds all pools and retries once. The two static lists are parallel: entry i of
 * listaDbConfig describes entry i of listaDataSource, in the order cargarDataSource adds them.
 */
package es.caldevel.util.jdbc;

import es.caldevel.util.LogTicketing;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.log4j.Level;
import org.postgresql.Driver;

/**
 * Pool de datasource a la BBDD utilizando el servidor de aplicaciones o
 * por DBCP
 */
public final class DbConnectionManager {
	
	private static final String LOG_CLASS_NAME = "DbConnectionManager";
	/**
	 * One entry per pool block read from db.properties, in file order; index i pairs with index i
	 * of listaDataSource.
	 */
	private static List<DbConfiguracion> listaDbConfig = new ArrayList<DbConfiguracion>();
	/**
	 * Filled in the same order as listaDbConfig; only the BasicDataSource entries are pools
	 * created, and later closed, by this class.
	 */
	private static List<DataSource> listaDataSource = new ArrayList<DataSource>();
	/**
	 * Set lazily by getInstance; stays null if the constructor throws, so the next getInstance
	 * call tries the whole load again.
	 */
	private static DbConnectionManager instancia = null;

	/**
	 * Constructor
	 * @throws DbException
	 */
	private DbConnectionManager() throws DbException {
		// A DbException from the load propagates, so no instance exists until every configured
		// pool has been built.
		this.cargarDataSource();

	}

	/**
	 * Crea los datasource de la BBDD correspondientes
	 * 
	 * @throws DbException
	 */
	private void cargarDataSource() throws DbException {
		
		// al recargar se descartan las configuraciones anteriores para no duplicarlas, y se cierran los pools propios
		for (DataSource ds : listaDataSource) {
			// Only DBCP pools built here are closed; data sources obtained through JNDI are just
			// dropped from the list.
			if (ds instanceof BasicDataSource) {
				try {
					((BasicDataSource) ds).close();
				} catch (SQLException e) {
					// A close failure is logged and the loop goes on, so one pool that fails to
					// close does not stop the reload.
					LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargarDataSource", "Unable to close the previous pool", LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
				}
			}
		}
		listaDbConfig.clear();
		listaDataSource.clear();

		// Refills listaDbConfig from db.properties; the loop below then adds exactly one
		// DataSource per entry, in that order, or throws.
		this.loadProperties();

		// generar los distintos datasources
		for (DbConfiguracion dbConfig : listaDbConfig) {
			// The comparison is case-sensitive: only "jndi" and "postgresql" are accepted, and any
			// other value, such as "JNDI", ends in DbException. A block without tipoPool never
			// reaches here, because loadProperties stops reading at the first such block.
			if (dbConfig.getTipoPool().equals("jndi")) {
				// es jndi
				Context initialContext = null;
			
				try {
					initialContext = new InitialContext();
				} catch (NamingException e) {
					LogTicketing.log(Level.FATAL, LOG_CLASS_NAME, LOG_CLASS_NAME, " Unable to set init context. ", LogTicketing.ActivityLog.DATABASE, null, null, null, e, null );
					throw new DbException("[DbConnectionManager.DbConnectionManager] Unable to set init context. ", e);
				}
				Context context = initialContext;
				// When jndiInitialContext is set, for example java:comp/env, jndiDatasource is
				// looked up inside that subcontext; otherwise it is looked up from the root
				// InitialContext.
				if (dbConfig.getJndiInitialContext() != null && dbConfig.getJndiInitialContext().length() > 0) {
					try {
						
						context = (Context) initialContext.lookup(dbConfig.getJndiInitialContext());
						
					} catch (NamingException e) {						
						LogTicketing.log(Level.FATAL, LOG_CLASS_NAME, LOG_CLASS_NAME, " Unable to set context.", LogTicketing.ActivityLog.DATABASE, null, null, null, e, null );
						throw new DbException("[DbConnectionManager.DbConnectionManager] : Unable to set context.", e);
					}
				}

				try {					
					listaDataSource.add((DataSource) context.lookup(dbConfig.getJndiDatasource()));
				} catch (NamingException e) {
					LogTicketing.log(Level.FATAL, LOG_CLASS_NAME, LOG_CLASS_NAME, ": Unable to set datasource.", LogTicketing.ActivityLog.DATABASE, null, null, null, e, null );
					throw new DbException("[DbConnectionManager.DbConnectionManager] : Unable to set datasource.", e);
				}

			} else if (dbConfig.getTipoPool().equals("postgresql")) {
				// se trata de configurar el pool
				if (dbConfig.getDbUrl() != null && dbConfig.getDbUrl().length() >= 1) {					

					BasicDataSource ds = new BasicDataSource();
					ds.setUrl(dbConfig.getDbUrl());
					ds.setUsername(dbConfig.getDbUserName());
					ds.setPassword(dbConfig.getDbUserPassword());
					ds.setMaxTotal(dbConfig.getDbMaxConnections());
					ds.setDriver(new Driver());
					// These are fixed settings for every pool: at most 2 idle connections, 1
					// opened at start, and each borrowed connection checked with SELECT 1 before
					// use.
					ds.setMaxIdle(2);
					ds.setInitialSize(1);
					ds.setTestOnBorrow(true);
					ds.setValidationQuery("SELECT 1");
					ds.setMaxWaitMillis(30000); // TimeOut de conexion de 30 sng
					ds.setRemoveAbandonedOnBorrow(true); // Borrado de conexiones abandonadas
					listaDataSource.add(ds);
				} else {
					LogTicketing.log(Level.FATAL, LOG_CLASS_NAME, LOG_CLASS_NAME, " Missing the url parameter for the conection a postgresql. ", LogTicketing.ActivityLog.DATABASE, null, null, null, null, null, null, null, null );
					throw new DbException("[DbConnectionManager.DbConnectionManager] : Missing the url parameter for the conection a postgresql.");
				}
			} else {
				LogTicketing.log(Level.FATAL, LOG_CLASS_NAME, LOG_CLASS_NAME, "  Unable to set datasource. Error in the type: " + dbConfig.getTipoPool(), LogTicketing.ActivityLog.DATABASE, null, null, null, null, null );
				throw new DbException("[DbConnectionManager.DbConnectionManager] : Unable to set datasource. Error in the type: " + dbConfig.getTipoPool());
			}
		}
	}

	/**
	 * Gets instance
	 * 
	 * @return DbConnectionManager
	 * @throws DbException
	 */
	public static synchronized DbConnectionManager getInstance() throws DbException {
		// Synchronized so that concurrent first calls build only one instance.
		if (instancia == null) {
			instancia = new DbConnectionManager();
		}
		return instancia;
	}

	/**
	 * Obtiene el datasource
	 * 
	 * @param datasourceName 
	 * @return el DataSource
	 * @throws DbException
	 */
	public synchronized DataSource getDataSource(String datasourceName) throws DbException {

		DataSource dataSource = null;
		// With no data sources it throws. With a single one, or a null name, the first one is
		// returned whatever name is asked for. Otherwise the first configuration whose nombrePool
		// equals the name gives the index, and an unknown name returns null. Example: with pools
		// TK and TK_CONSULTA, the name "TK_CONSULTA" matches index 1.
		if (listaDataSource.size() == 0) {
			throw new DbException("Missing datasource configuration");
		} else if (datasourceName != null && listaDataSource.size() != 1) {
			for (int i = 0; i < listaDbConfig.size(); i++) {
				if (datasourceName.equals(listaDbConfig.get(i).getNombrePool())) {
					dataSource = listaDataSource.get(i);
					break;
				}
			}
		} else {
			dataSource = listaDataSource.get(0);
		}
		return dataSource;
	}
	
	/**
	 * Gets the connection of the datasourceName.
	 * 
	 * @param datasourceName nombre del datasource
	 * @return la conexion.
	 * @throws DbException
	 */
	public synchronized Connection getConnection(String datasourceName) throws DbException {
		// obtener el dataSource
		DataSource dataSource = this.getDataSource(datasourceName);

		// A null here means the name matched no configured pool, which only happens when more than
		// one pool exists.
		if (dataSource != null) {
			Connection con = null;
			try {
				con = dataSource.getConnection();
			} catch (SQLException e) {
				// Logged only at INFO because a reload and a retry follow.
				LogTicketing.log(Level.INFO, LOG_CLASS_NAME,"getConnection", "Try to load DataSource", LogTicketing.ActivityLog.DATABASE, null, null, null, e, null);
				try {
					// Rebuilds every pool from db.properties before a single retry on the new pool
					// of that name. A DbException from the reload propagates as is.
					this.cargarDataSource();
					// The name is resolved again because the reload has replaced both lists.
					con = this.getDataSource(datasourceName).getConnection();
				} catch (SQLException e2) {
					LogTicketing.log(Level.FATAL, LOG_CLASS_NAME,"getConnection", "Unable to get connecion", LogTicketing.ActivityLog.DATABASE, null, null, null, e2, null);
					throw new DbException("[DbConnectionManager.getConnection] : Unable to get connecion", e2);

				}
			}
			return con;

		} else {
			throw new DbException("Datasource not found: " + datasourceName);
		}
	}

	/**
	 * Carga la informacion desde el fichero properties
	 * @throws DbException
	 */
	private void loadProperties() throws DbException {
		Properties properties = new Properties();
		String sufijo = "";
		int numPool = 0;
		// The file is read from the classpath root, and try-with-resources closes the stream after
		// loading.
		try (InputStream propertiesStream = this.getClass().getResourceAsStream("/db.properties")) {
			properties.load(propertiesStream);
			// Blocks use the key suffixes "", ".1", ".2" and so on: the first block uses bare keys
			// such as tipoPool, the second uses tipoPool.1. Reading stops at the first suffix with
			// no tipoPool, so if .1 is missing, a block under .2 is never read.
			while (properties.getProperty("tipoPool" + sufijo) != null) {
				DbConfiguracion dbConfig = new DbConfiguracion();
				dbConfig.setNombrePool(properties.getProperty("nombrePool" + sufijo));
				dbConfig.setTipoPool(properties.getProperty("tipoPool" + sufijo));
				dbConfig.setJndiInitialContext(properties.getProperty("jndiInitialContext" + sufijo));
				dbConfig.setJndiDatasource(properties.getProperty("jndiDatasource" + sufijo));
				dbConfig.setDbUrl(properties.getProperty("dbUrl" + sufijo));
				dbConfig.setDbUserName(properties.getProperty("dbUserName" + sufijo));
				dbConfig.setDbUserPassword(properties.getProperty("dbUserPassword" + sufijo));

				String maxCon = properties.getProperty("dbMaxConnections" + sufijo);
				// An empty dbMaxConnections is skipped, and a non-numeric one is logged; in both
				// cases the field stays unset and the load continues.
				if (maxCon != null && maxCon.length() > 0) {
					try {
						dbConfig.setDbMaxConnections(Integer.parseInt(maxCon));
					} catch (NumberFormatException e) {
						LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "loadProperties", "Error, it hasn't could to set max connections BBDD ", LogTicketing.ActivityLog.DATABASE, null, null, null, e,	null);
					}
				}
				listaDbConfig.add(dbConfig);
				numPool++;
				// Example: after the first block numPool is 1, so the next keys end in ".1".
				sufijo = "." + numPool;
				
			}
			
		} catch (IOException e1) {
			LogTicketing.log(Level.FATAL, LOG_CLASS_NAME, "loadProperties", "Error, it hasn't could to read config file of BBDD", LogTicketing.ActivityLog.DATABASE, null, null, null, e1,	null);
			throw new DbException("[DbConnectionManager.loadProperties]", e1);
		}
	}
}
