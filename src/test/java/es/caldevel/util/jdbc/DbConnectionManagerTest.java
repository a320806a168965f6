/*
 * Tests that DbConnectionManager builds the pools listed in db.properties, hands out connections
 * by pool name and rebuilds every pool when one fails. It also tests the "jndi" pool type through
 * an in-memory JNDI context. For that test, a system property names Jndi as the initial context
 * factory, and the static NOMBRES map holds what the context resolves. The conexion helper then
 * loads a fresh copy of the library classes, so a new singleton reads a db.properties written to a
 * temporary folder instead of the one on the test classpath. The property is cleared afterwards
 * because it affects every InitialContext the JVM creates later.
 */
package es.caldevel.util.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.apache.commons.dbcp2.BasicDataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.postgresql.ds.PGSimpleDataSource;

class DbConnectionManagerTest {

	@Test
	void poolsDeDbProperties() throws Exception {
		// This singleton reads db.properties from the test classpath, which defines the pools TK
		// and TK_CONSULTA.
		DbConnectionManager manager = DbConnectionManager.getInstance();
		try (Connection tk = manager.getConnection(PoolBaseDatos.POOL_MODIFICACION);
				Connection consulta = manager.getConnection(PoolBaseDatos.POOL_CONSULTA)) {
			assertTrue(tk.isValid(2));
			assertTrue(consulta.isValid(2));
		}
		assertNotSame(manager.getDataSource("TK"), manager.getDataSource("TK_CONSULTA"));
		// A null name selects the default pool, which is TK here.
		assertSame(manager.getDataSource("TK"), manager.getDataSource(null));
		// An unknown name throws DbException instead of returning null.
		DbException e = assertThrows(DbException.class, () -> manager.getConnection("OTRO"));
		assertEquals("Datasource not found: OTRO", e.getMessage());

		// a pool that fails is rebuilt with the others, and the old pools are closed
		BasicDataSource tk = (BasicDataSource) manager.getDataSource("TK");
		((BasicDataSource) manager.getDataSource("TK_CONSULTA")).close();
		// The closed TK_CONSULTA pool makes this call fail inside the manager, which triggers the
		// rebuild, so the connection returned comes from a new pool.
		try (Connection consulta = manager.getConnection("TK_CONSULTA")) {
			assertTrue(consulta.isValid(2));
		}
		assertTrue(tk.isClosed());
	}

	/**
	 * The "jndi" pool type, with its datasources bound in a JNDI context as an application server
	 * does (here a small in-memory context), and the library loaded with a db.properties of that
	 * type.
	 */
	@Test
	void poolsJndi(@TempDir Path dir) throws Exception {
		// Builds a plain PostgreSQL datasource from the classpath credentials, with application
		// name "jndi", so applicationName can prove that a connection came from this datasource.
		Properties db = new Properties();
		db.load(getClass().getResourceAsStream("/db.properties"));
		PGSimpleDataSource ds = new PGSimpleDataSource();
		ds.setUrl(db.getProperty("dbUrl"));
		ds.setUser(db.getProperty("dbUserName"));
		ds.setPassword(db.getProperty("dbUserPassword"));
		ds.setApplicationName("jndi");
		// TK is bound under a sub-context, so it is found by looking up jndiInitialContext and
		// then jndiDatasource. TK_CONSULTA has no jndiInitialContext, so its name is bound
		// directly in the initial context.
		NOMBRES.put("java:comp/env", contexto(Map.of("jdbc/tk", ds)));
		NOMBRES.put("jdbc/consulta", ds);
		// Unsuffixed keys describe the first pool and keys ending in ".1" describe the second.
		Files.writeString(dir.resolve("db.properties"), "nombrePool=TK\ntipoPool=jndi\njndiInitialContext=java:comp/env\n"
				+ "jndiDatasource=jdbc/tk\nnombrePool.1=TK_CONSULTA\ntipoPool.1=jndi\njndiDatasource.1=jdbc/consulta\n");

		// This must be set before conexion runs, because the fresh manager performs its JNDI
		// lookups while getInstance builds it.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Jndi.class.getName());
		try {
			assertEquals("jndi", applicationName(conexion(dir, "TK")));
			assertEquals("jndi", applicationName(conexion(dir, "TK_CONSULTA")));

			// Each conexion call loads new classes, so the singleton is rebuilt from this file,
			// whose datasource name is unbound. The proxy throws NameNotFoundException, the
			// constructor fails, and reflection wraps that failure in InvocationTargetException.
			Files.writeString(dir.resolve("db.properties"), "tipoPool=jndi\njndiDatasource=jdbc/otro\n");
			InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> conexion(dir, "TK"));
			assertEquals("[DbConnectionManager.DbConnectionManager] : Unable to set datasource.", e.getCause().getMessage());
		} finally {
			// Cleared even on failure, so later tests do not get the in-memory context.
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		}
	}

	private static String applicationName(Connection con) throws Exception {
		// Naming con in the resource list closes the connection passed in, together with the
		// result set.
		try (con; ResultSet rs = con.createStatement().executeQuery("SELECT current_setting('application_name')")) {
			rs.next();
			return rs.getString(1);
		}
	}

	/** A new copy of the library's classes that reads db.properties from dir. */
	private static Connection conexion(Path dir, String pool) throws Exception {
		// The location of the compiled library classes, which is the second place the new loader
		// searches.
		URL clases = DbConnectionManager.class.getProtectionDomain().getCodeSource().getLocation();
		// The temporary folder comes first, so its db.properties is found before any copy at the
		// classes location. The parent is the test's own loader.
		ClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL(), clases}, DbConnectionManagerTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// es.caldevel classes are loaded child-first so their static state, including the
				// singleton, is new. Test classes such as Jndi are not at these URLs, so they fall
				// back to the parent and share the same NOMBRES.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null && name.startsWith("es.caldevel.")) {
						try {
							c = findClass(name);
						} catch (ClassNotFoundException e) {
							// a test class: from the parent
						}
					}
					// Everything else, such as java.sql and the JDBC driver, comes from the
					// parent, so the Connection returned is the same type the test casts to.
					return c != null ? c : super.loadClass(name, resolve);
				}
			}

			@Override
			public URL getResource(String name) {
				// Asks its own URLs before the parent, which the default getResource does the
				// other way round, so the written db.properties wins over the classpath one.
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
		// Reflection is needed because this class is distinct from the DbConnectionManager the
		// test compiles against.
		Class<?> manager = loader.loadClass(DbConnectionManager.class.getName());
		Object instancia = manager.getMethod("getInstance").invoke(null);
		return (Connection) manager.getMethod("getConnection", String.class).invoke(instancia, pool);
	}

	/**
	 * Static and never cleared, so bindings made in one test stay for the rest of the run.
	 */
	private static final Map<String, Object> NOMBRES = new HashMap<>();

	private static Context contexto(Map<String, Object> nombres) {
		// Only lookup with a String name and close are supported, and any other Context method
		// throws UnsupportedOperationException. A name that is not bound throws
		// NameNotFoundException, just as a real context would.
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class}, (p, m, a) -> {
			if (m.getName().equals("lookup") && a[0] instanceof String) {
				Object o = nombres.get(a[0]);
				if (o == null) throw new NameNotFoundException((String) a[0]);
				return o;
			}
			if (m.getName().equals("close")) return null;
			throw new UnsupportedOperationException(m.getName());
		});
	}

	/** Initial context factory of the in-memory JNDI context. */
	public static class Jndi implements InitialContextFactory {
		@Override
		public Context getInitialContext(Hashtable<?, ?> environment) {
			// Ignores the environment and returns a new proxy over the shared NOMBRES map on every
			// call.
			return contexto(NOMBRES);
		}
	}
}
