/*
 * Loads the configuration singleton and starts logging. It then round-trips one value through the
 * cache and prints settings that come from the file and from the database, so each backing service
 * is touched once.
 */
import es.caldevel.CacheTicketing;
import es.caldevel.util.ConfiguracionDAO;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.LogTicketing;

import org.apache.log4j.Level;

/**
 * Short example of the library: run it with "scripts/run.sh example", which starts PostgreSQL
 * and Redis first.
 */
public class Ejemplo {

	public static void main(String[] args) {
		// Settings: the "ticketing" bundle, then the configuracion table over it
		ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();
		// Logging is started before the first LogTicketing.log call below.
		LogTicketing.initilize("ejemplo");
		LogTicketing.log(Level.INFO, "Ejemplo", "main", "Configuration loaded", LogTicketing.ActivityLog.GENERIC,
				null, null, null, null, LogTicketing.newMap("version", config.getVersion()));

		// The next line reads the value back with the same cache type and key, so the printout
		// shows what the cache returned.
		CacheTicketing.put(CacheTicketing.TipoCache.PRINCIPAL, "entorno", config.getEntorno().getIdEntorno());
		System.out.println("entorno (from the cache): " + CacheTicketing.get(CacheTicketing.TipoCache.PRINCIPAL, "entorno"));
		System.out.println("nombre_aplicacion (file): " + config.getNombreAplicacion());
		System.out.println("url.base (file): " + config.getUrlBase());
		System.out.println("zonas_horarias (database): " + String.join(", ", config.getZonasHorarias()));
		System.out.println("notificaciones (database): " + ConfiguracionDAO.getParametro("notificaciones"));
	}
}
