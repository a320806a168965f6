/*
 * Reads and maintains key/value settings in the configuracion table and builds currency number
 * patterns from the currencies table. Each method gets its own connection named "TK" from
 * DbConnectionManager and closes it through try-with-resources. Any failure is logged through
 * LogTicketing instead of being thrown, so callers only ever see a null result, an unchanged row
 * or a partly filled map.
 */
package es.caldevel.util;

import es.caldevel.util.LogTicketing.ActivityLog;
import es.caldevel.util.jdbc.DbConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Level;

public final class ConfiguracionDAO {
	
	/**
	 * Class name passed to every log entry written here.
	 */
	private static final String LOG_CLASS_NAME = "ConfiguracionDAO";
	
	private static final String SELECT_CONFIGURACION = "SELECT propiedad, valor FROM configuracion";

	private static final String UPDATE_CONFIGURACION = "update configuracion set valor = ? where propiedad = ? ";
	
	private static final String SELECT_PARAMETRO = "SELECT valor FROM configuracion WHERE propiedad = ?";
	
	private static final String DELETE_PARAMETRO = "DELETE FROM configuracion WHERE propiedad = ?";

	private static final String SELECT_CURRENCIES = "SELECT symbol, preffix, suffix FROM currencies WHERE code_a = ?";
	
	private ConfiguracionDAO() {
		super();
	}

	/**
	 * Copies every propiedad/valor row into the caller's map, overwriting keys already present. If
	 * a failure happens mid-read, the map keeps the rows added so far, and the log records its
	 * contents.
	 */
	public static void cargaConfiguracionBaseDatos(Map<String, String> parametros) {
		try (Connection con = DbConnectionManager.getInstance().getConnection("TK");
			PreparedStatement st = con.prepareStatement(SELECT_CONFIGURACION)){
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					final String parametro = rs.getString(1);
					final String valor = rs.getString(2);
					parametros.put(parametro, valor);
				}
			}
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, 
					LOG_CLASS_NAME, 
					"cargaConfiguracionBaseDatos", 
					"Failed to load the configuration from database.", 
					ActivityLog.DATABASE, 
					"Config parameters: " + parametros, 
					null, null, e, null);
		}
	}
	
	/**
	 * Returns a number pattern for a currency code, or null if the code has no row or the lookup
	 * fails.
	 */
	public static String getFormatoCurrenciesJasper(String currency) {
		String formatoMoneda = null;
		
		try (Connection con = DbConnectionManager.getInstance().getConnection("TK");
			PreparedStatement st = con.prepareStatement(SELECT_CURRENCIES)){
			st.setString(1, currency);
			try (ResultSet rs = st.executeQuery()) {
				//					symbol, preffix, suffix
				if (rs.next()) {
					final String symbol = rs.getString(1);
					final String preffix = rs.getString(2);
					final String suffix = rs.getString(3);
					
					StringBuilder cadena = new StringBuilder();
					// The prefix and suffix columns are only tested for emptiness, and the symbol
					// is placed before, after or at both ends. For symbol € with an empty prefix
					// and a non-empty suffix the result is "#,##0.00 €"; with a non-empty prefix
					// and an empty suffix it is "€#,##0.00 " with a trailing space. A null prefix
					// or suffix throws, is logged, and yields null.
					cadena.append(!preffix.isEmpty() ? symbol : "");
					cadena.append("#,##0.00");
					cadena.append(" ").append(!suffix.isEmpty() ? symbol : "");

					formatoMoneda=cadena.toString();
				}
			}
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, 
					LOG_CLASS_NAME, 
					"getFormatoCurrenciesJasper", 
					"Failed to load the configuration from database.", 
					ActivityLog.DATABASE, 
					"Config parameters: " + null, 
					null, null, e, null);
		}
		
		return formatoMoneda;
	}
	
	/**
	 * Returns the valor of the first matching row; null means either that there is no such
	 * propiedad or that a database error occurred, and the two cases cannot be told apart.
	 */
	public static String getParametro(String parametro) { // NOSONAR
		try (Connection con = DbConnectionManager.getInstance().getConnection("TK");
				PreparedStatement st = con.prepareStatement(SELECT_PARAMETRO)){
			st.setString(1, parametro);
			try (ResultSet rs = st.executeQuery()) {
				if(rs.next())
					return rs.getString(1);
			}
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, 
					LOG_CLASS_NAME, 
					"getParametro", 
					"Failed in obtaining config parameter: " + parametro, 
					ActivityLog.DATABASE, 
					null, 
					null, null, e, null);
		}
		
		return null;
	}
	
	public static void actualizaParametro(String clave, String valor) {
		try (Connection con = DbConnectionManager.getInstance().getConnection("TK");
				PreparedStatement st = con.prepareStatement(UPDATE_CONFIGURACION)
				){
			st.setString(1,  valor);
			st.setString(2,  clave);
			// Only existing rows are updated. A missing propiedad affects zero rows, which is
			// turned into an SQLException so that it is logged like a database error, and nothing
			// is inserted.
			int filas = st.executeUpdate();
			if(filas!=1)
				throw new SQLException();
		} catch (Exception e ) {
			LogTicketing.log(Level.ERROR, 
					LOG_CLASS_NAME, 
					"actualizaParametro", 
					"Error updating config parameter: " + clave + " with value " + valor, 
					ActivityLog.DATABASE, 
					null, 
					null, null, e, null);
		}
	}
	
	/**
	 * Deleting a propiedad that does not exist changes zero rows and is not reported.
	 */
	public static void deleteParametro(String parametro) {
		try (Connection con = DbConnectionManager.getInstance().getConnection("TK");
				PreparedStatement st = con.prepareStatement(DELETE_PARAMETRO)){
			st.setString(1, parametro);
			st.executeUpdate();
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, 
					LOG_CLASS_NAME, 
					"deleteParametro", 
					"Error deleting the config parameter: " + parametro, 
					ActivityLog.DATABASE, 
					null, 
					null, null, e, null);
		}
	}
}
