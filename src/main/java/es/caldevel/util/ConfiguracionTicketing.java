/*
 * Holds the application's settings as one shared instance that expires every two minutes and is
 * then rebuilt from the "ticketing" resource bundle, followed by the database via
 * ConfiguracionDAO. getInstance is the sole entry point: it builds the first instance, swaps in a
 * fresh one once the expiry time has passed, and reinitialises logging when the log settings
 * differ. cargaConfiguracion turns the raw parameter map into typed fields with fallbacks, creates
 * the event and venue folders, and passes the Redis host on to JedisFactory. Getters then read
 * those fields or join the base folders with fixed suffixes.
 */
package es.caldevel.util;

import es.caldevel.util.entorno.Entorno;
import es.caldevel.util.reports.ReportTemplateGenerator;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.joda.time.DateTime;

public final class ConfiguracionTicketing {

	private static final String LOG_CLASS_NAME = "ConfiguracionTicketing"; 
	
	/**
	 * Lifetime of one loaded instance: 1000 * 60 * 2 = 120000 ms.
	 */
	private static final long TIEMPO_CADUCIDAD_CONFIGURACION = 1000L * 60 * 2; // 2 minutos;
	private static final String ARCHIVO_CONFIGURACION = "ticketing";
	private static final String ARCHIVO_VERSION= "ticketing_version";
	private static final String PROPIEDAD_VERSION = "version";
	private static final Integer DEFAULT_ID_EMPRESA_ADMINISTRACION = 1;
	private static final Integer DEFAULT_MINUTOS_RESERVA_COMPRA_INTERNET = 15;
	private static final String DEFAULT_CURRENCY_EXCHANGE_RATE = "5";
	private static final Integer DEFAULT_TIME_INCREASE_SALE = 15;
	
	/**
	 * Current instance handed to callers; it is replaced, never modified in place, on each reload.
	 */
	private static ConfiguracionTicketing instancia = null;
	/**
	 * The instance that was current before the last reload. Readers get it while a reload runs,
	 * and the reload compares its log and report settings with the new ones.
	 */
	private static ConfiguracionTicketing instanciaOld = null; //Instancia de la configuracion anterior
	
	/**
	 * Raw key/value settings, filled first from the bundle and then by ConfiguracionDAO, so
	 * database values can overwrite file values with the same key.
	 */
	private Map<String, String> parametros = null;
	/**
	 * Guards creation and replacement of instancia together with the expiry and loading flags.
	 */
	private static Object lock = new Object();
	/**
	 * Absolute time in epoch milliseconds after which the next getInstance call rebuilds the
	 * settings; 0 until the first load.
	 */
	private static Long caducidadConfiguracion = 0L;
	/**
	 * True only while a reload builds its replacement instance, so that other callers can be
	 * served instanciaOld without waiting on the lock.
	 */
	private static boolean cargandoConfiguracion = false;
	
	private Entorno entorno;
	private String nombreAplicacion;
	
	/**
	 * Filesystem root that the directorio* suffixes below are appended to; localBaseFolder is the
	 * root used by the RO getters instead.
	 */
	private String directorioBase;
	private String localBaseFolder; 
	private String directorioEventos;
	private String directorioRecintos;
	private String directorioEmpresas;
	private String directorioReplicas;
	private String environmentDirectory;
	private String directorioCsv;
	private String directorioReciboOpenpayPaynet;
	
	private String urlBase;
	private String urlBaseWeb;
	private String urlDomainBackoffice;
	private String urlBaseApi;
	private String urlBaseBackoffice;
	private String pathCookiesBackoffice;
	private String urlBasePlanosBackoffice;
	private String urlBasePlanosWeb;
	private String urlBaseBackofficeCompleta;
	private String urlEstaticos;
	private String urlEstaticosHttps;
	private String urlEstaticosBackoffice;
	private String urlEstaticosHttpsBackoffice;
	private String urlPartner;
	private String currencyCode;
	private String currencyExchangeSupplement;
	private String zonaHorariaBase;
	private String[] zonasHorarias;
	private String[] emailNotificacion = null;
	private String[] emailNotificacionError = null;
	private Integer minutosReservaCompraInternet = DEFAULT_MINUTOS_RESERVA_COMPRA_INTERNET;	
	/**
	 * Never read from the parameters; it keeps "/" unless setRutaAplicacionWeb changes it on the
	 * current instance.
	 */
	private String rutaAplicacionWeb = "/";
	private String codigoUaAnalytics = "";
	private Integer idEmpresaAdministracion = DEFAULT_ID_EMPRESA_ADMINISTRACION;
	private String[] datosObligatoriosComprador;
	
	private String phoneCountryCodeDefault; // Prefijo de teléfono por defecto
	private String hiddenMinutesInTimeToPurchase; 
	private String googleRecaptchaApiKey;
	
	private String version;
	private Boolean esDesarrollo;
	private Boolean forzarHttps;
	private String hostname;
	private Boolean esServidorPrincipal;
	private String servidorPrincipal;
	
	// Configuración Redis
	private Boolean redisActive = Boolean.FALSE;
	private String redisHost;
	
	private Boolean countdownReloadEventPage = Boolean.FALSE;
	
	private Boolean environmentHasSurveys = Boolean.FALSE;
	
	// Configuracion relacionada con el token de transaccion
	private DateTime tokenTransValidationDate;

	private Integer timeIncreaseSale;

	private Boolean adyenUseInstallments = Boolean.FALSE;
	
	// Disable captcha when disableCaptcha is true
	private Boolean disableCaptcha = Boolean.FALSE;
	
	private String reportsConfiguration;
	
	private ConfiguracionTicketing(){ }

	/**
	 * Returns the live settings, reloading them when expired. Example: first call at time T loads
	 * and sets expiry T+120000; a call at T+120001 rebuilds, and logging is reinitialised if any
	 * of log.gelf.server, log.gelf.port or log.disable_log4j changed.
	 */
	public static ConfiguracionTicketing getInstance() {
		// Checked before taking the lock, so during a reload the previous instance is returned at
		// once instead of blocking.
		if(cargandoConfiguracion && instanciaOld != null)
			return instanciaOld;
		boolean reloadLogConfiguration=false;
		synchronized(lock){
			if(instancia == null) {
				instancia = new ConfiguracionTicketing();
				instancia.cargaConfiguracion();
				// The expiry is counted from the end of loading, not from the start of the call.
				caducidadConfiguracion = System.currentTimeMillis() + TIEMPO_CADUCIDAD_CONFIGURACION;
			} else if(caducidadConfiguracion < System.currentTimeMillis()){
				// The old values are kept before the rebuild so they can be compared with the new
				// ones and served to concurrent readers.
				instanciaOld = instancia;
				cargandoConfiguracion = true;	
				String oldGelfServer=instanciaOld.parametros.get("log.gelf.server");
				String oldGelfPort=instanciaOld.parametros.get("log.gelf.port");
				String oldDisableLog4j=instanciaOld.parametros.get("log.disable_log4j");
				// The flag is cleared even when loading throws, so that the next call loads again.
				try {
					instancia = new ConfiguracionTicketing();
					instancia.cargaConfiguracion();
					caducidadConfiguracion = System.currentTimeMillis() + TIEMPO_CADUCIDAD_CONFIGURACION;
				} finally {
					cargandoConfiguracion = false;
				}
				
				// Comprobamos el log
				String gelfServer=instancia.parametros.get("log.gelf.server");
				String gelfPort=instancia.parametros.get("log.gelf.port");
				String disableLog4j=instancia.parametros.get("log.disable_log4j");
				// The last test also triggers a reload when the current logging state disagrees
				// with the config: GELF is active but no server is set, or it is inactive although
				// a server is set.
				if(!StringUtils.equals(gelfServer, oldGelfServer) ||
						!StringUtils.equals(gelfPort, oldGelfPort) ||				
						!StringUtils.equals(disableLog4j, oldDisableLog4j) || LogTicketing.isGelfActive() == (gelfServer == null || gelfServer.isEmpty())        			
						)
				{
					reloadLogConfiguration=true;
				}				
				
			}
		}
		// Logging is reinitialised after the lock is released, so the lock is not held while
		// logging is set up.
		if(reloadLogConfiguration) {
			LogTicketing.initilize(null);
		}
		return instancia;
	}
	
	/**
	 * Goes through getInstance, so a plain lookup can trigger a reload. It returns null for
	 * unknown keys.
	 */
	public static String getParametroConfig(String parametro)
	{
		return getInstance().parametros.get(parametro);
	}

	/**
	 * Order matters here. The file bundle must fill parametros before the database step adds to
	 * it, and every derived field below reads the merged map. getInstance has already assigned
	 * this object to instancia, so instancia.parametros is this instance's map.
	 */
	private void cargaConfiguracion() {
		
		cargaConfiguracionFichero();
		ConfiguracionDAO.cargaConfiguracionBaseDatos(instancia.parametros);
		
		// Only the exact lowercase string "true" counts; "TRUE" or "yes" give false.
		String desarrollo = parametros.get("es.desarrollo");
		esDesarrollo = (desarrollo != null && desarrollo.equals("true"));
		
		String fHttps = parametros.get("forzar.https");
		forzarHttps = (fHttps != null && fHttps.equals("true"));
		
		directorioBase = parametros.get("directorio.archivos");
		localBaseFolder = parametros.get("local.base.folder");
		directorioEventos = "/eventos";
		directorioRecintos = "/recintos";
		directorioEmpresas = "/empresas";
		directorioReplicas = "/replicas";
		directorioCsv = "/csv";
		directorioReciboOpenpayPaynet = "/openpay";
				
		urlBase = parametros.get("url.base");
		
		// An empty or missing backoffice domain falls back to url.base.
		urlDomainBackoffice = parametros.get("url.domain.backoffice");
		if(urlDomainBackoffice == null || urlDomainBackoffice.isEmpty()){
			urlDomainBackoffice = urlBase;
		}
		
		urlBaseWeb = parametros.get("url.base.web");		
		urlBaseApi = parametros.get("url.base.api");		
		urlBaseBackoffice = parametros.get("url.base.backoffice");
		urlBaseBackofficeCompleta = urlDomainBackoffice + urlBaseBackoffice; 
		urlBasePlanosBackoffice = urlBaseBackoffice + "planos/";
		urlBasePlanosWeb = urlBaseWeb + "planos/";
		
		// The regex strips every trailing slash: "/backoffice//" becomes "/backoffice", and "/"
		// becomes the empty string.
		if(urlBaseBackoffice != null){
			// Quitando las / finales para el path de la cookie del backoffice
			pathCookiesBackoffice = urlBaseBackoffice.replaceAll("\\/+$", "");
		}
		
		phoneCountryCodeDefault = parametros.get("country_code");
		hiddenMinutesInTimeToPurchase = parametros.get("hidden_minutes_in_time_to_purchase"); 
		googleRecaptchaApiKey = parametros.get("google_recaptcha_api_key");
		
		
		// Boolean.parseBoolean ignores case, so "TRUE" enables the CDN keys; any other value uses
		// the url.estaticos* keys.
		String useCdn = parametros.get("url.use-cdn");
		if(useCdn != null && Boolean.parseBoolean(useCdn)){
			urlEstaticos = parametros.get("url.cdn.estaticos");
			urlEstaticosHttps = parametros.get("url.cdn.estaticos.https");
			urlEstaticosBackoffice = parametros.get("url.cdn.estaticos.backoffice");
			urlEstaticosHttpsBackoffice = parametros.get("url.cdn.estaticos.https.backoffice");
		} else{
			urlEstaticos = parametros.get("url.estaticos");
			urlEstaticosHttps = parametros.get("url.estaticos.https");
			urlEstaticosBackoffice = parametros.get("url.estaticos.backoffice");
			urlEstaticosHttpsBackoffice = parametros.get("url.estaticos.https.backoffice");
		}
		// If either backoffice static URL is null or empty, both are replaced as a pair by the
		// general ones, so the http and https values always come from the same source.
		if(urlEstaticosBackoffice == null || urlEstaticosHttpsBackoffice == null
				|| urlEstaticosBackoffice.isEmpty() || urlEstaticosHttpsBackoffice.isEmpty()){
			urlEstaticosBackoffice = urlEstaticos;
			urlEstaticosHttpsBackoffice = urlEstaticosHttps;
		}
		urlPartner = parametros.get("url.partner");
		
		codigoUaAnalytics = parametros.get("codigo_ua_analytics"); 

		reportsConfiguration=parametros.get("reports_configuration");
		
		// Default report style as JSON, used when no reports_configuration parameter exists. An
		// empty string is kept as is.
		if(reportsConfiguration==null)
			reportsConfiguration="{  \"fontName\" : \"Arial\", \"pdfEncoding\" : \"Cp1252\", \"isPdfEmbedded\" : \"true\" }";
		
		// A missing or non-numeric value makes Integer.valueOf throw. The error is logged and the
		// default of 15 minutes is used instead.
		try {
			minutosReservaCompraInternet = Integer.valueOf(parametros.get("minutos_reserva_compra_internet"));
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargaConfiguracion", "Error in obtaining reservation time for internet", LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
			minutosReservaCompraInternet = DEFAULT_MINUTOS_RESERVA_COMPRA_INTERNET;
		}
		
		try {
			idEmpresaAdministracion = Integer.valueOf(parametros.get("id_empresa_administracion"));
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargaConfiguracion", "Error in obtaining company administration id", LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
			idEmpresaAdministracion = DEFAULT_ID_EMPRESA_ADMINISTRACION;
		}
		
		// Creamos los directorios si no existen
		File dirEvento = new File(getDirectorioEventos());
		if( !dirEvento.exists() ) dirEvento.mkdirs();
		File dirRecinto = new File(getDirectorioRecintos());
		if( !dirRecinto.exists() ) dirRecinto.mkdirs();
		
		String sEntorno = parametros.get("entorno");
		entorno = Entorno.getEntornoFromId( sEntorno );
		nombreAplicacion = parametros.get("nombre_aplicacion");
		// The raw parameter value is used, so an entorno of "prod" gives "/entornos/prod", and a
		// missing one gives "/entornos/null".
		environmentDirectory = "/entornos/" + sEntorno;
		
		redisHost = parametros.get("redis_host");
		// A host made only of whitespace is treated as absent. JedisFactory receives the
		// normalised value, and redisActive mirrors whether it is non-null.
		if( redisHost != null && redisHost.trim().isEmpty() ) redisHost = null;
		JedisFactory.setRedisHost(redisHost);
		if( redisHost == null ) redisActive = Boolean.FALSE;
		else redisActive = Boolean.TRUE;		
		
		currencyCode = parametros.get("currency_code");
		currencyExchangeSupplement = parametros.get("currency_exchange_supplement");
		if (currencyExchangeSupplement == null) {
			currencyExchangeSupplement = DEFAULT_CURRENCY_EXCHANGE_RATE;
		}
		zonaHorariaBase = parametros.get("zona_horaria_base");
		String sZonasHorarias = parametros.get("zonas_horarias");
		zonasHorarias = null;
		// Zones are separated by '#': "A#B" gives two entries. "#" splits to an empty array and so
		// falls back to the single base zone.
		if( sZonasHorarias != null && sZonasHorarias.length() > 0) zonasHorarias = sZonasHorarias.split("#");
		if( zonasHorarias == null || zonasHorarias.length == 0 ) {
			zonasHorarias = new String[1];
			zonasHorarias[0] = zonaHorariaBase; 
		}
		
		// Addresses are separated by ';' and trimmed, and empty pieces are dropped: " a@x ; ;b@x"
		// yields two entries. If nothing remains, emailNotificacion stays null.
		String pEmail = parametros.get("notificaciones");
		if( pEmail != null ) {
			String[] lEmail = pEmail.split(";");
			List<String> direcciones = new ArrayList<String>();
			for( String element : lEmail ){
				String s = element.trim();
				if( s.length() > 0 ) {
					direcciones.add(s);
				}
			}
			if( !direcciones.isEmpty() ) {
				emailNotificacion = new String[direcciones.size()];
				emailNotificacion = direcciones.toArray(emailNotificacion);	
			}			
		}
		
		// Same parsing as above, applied to the error notification list.
		pEmail = parametros.get("notificaciones_error");
		if( pEmail != null ) {
			String[] lEmail = pEmail.split(";");
			List<String> direcciones = new ArrayList<String>();
			for( String element : lEmail ){
				String s = element.trim();
				if( s.length() > 0 ) {
					direcciones.add(s);
				}
			}
			if( !direcciones.isEmpty() ) {
				emailNotificacionError = new String[direcciones.size()];
				emailNotificacionError = direcciones.toArray(emailNotificacionError);	
			}			
		}
		
		// Cargar los campos obligatorios de la información del comprador
		datosObligatoriosComprador = MandatoryBuyerFieldsUtil.fromString( parametros.get( NombreParametrosConfiguracion.DATOS_OBLIGATORIOS_COMPRADOR )  );
		
		try {
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (Exception ex) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargaConfiguracion", "Error in obtaining hostname", LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, ex, null);
		}		
		
		// With no servidor principal parameter every host counts as principal. Otherwise only a
		// host whose name matches exactly does, and a host whose name lookup failed does not.
		servidorPrincipal = parametros.get( NombreParametrosConfiguracion.SERVIDOR_PRINCIPAL );
		esServidorPrincipal = Boolean.FALSE;
		if( servidorPrincipal == null || ( hostname != null && hostname.equals(servidorPrincipal) ) ) esServidorPrincipal = Boolean.TRUE;		

		String pCountdownReloadEventPage = parametros.get("countdown_reload_event_page");
		countdownReloadEventPage = (pCountdownReloadEventPage != null && Boolean.parseBoolean(pCountdownReloadEventPage));
		
		String pEnvironmentHasSurveys = parametros.get("environment_has_surveys");
		environmentHasSurveys = (pEnvironmentHasSurveys != null && Boolean.parseBoolean(pEnvironmentHasSurveys));
			
		// The date stays null when the parameter is missing or cannot be parsed with
		// Constantes.ISO_DATETIME_FORMAT.
		String tokenTransValidationDateStr = parametros.get("token_trans_validation_date");
		if (tokenTransValidationDateStr != null) 
		{
			try {
				tokenTransValidationDate = DateTime.parse(tokenTransValidationDateStr, Constantes.ISO_DATETIME_FORMAT);
			}catch(Exception e) {
				//Si no se puede parsear se continua sin asignar la fecha y se escribe en los logs
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargaConfiguracion", "Can not parse date. Invalid value for parameter token_trans_validation_date: " + tokenTransValidationDateStr, LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
			}
		}
		
		// Always set to the constant 15; no parameter is read for it.
		timeIncreaseSale = DEFAULT_TIME_INCREASE_SALE;		
		
		String pAdyenUseInstallments = parametros.get("adyen_use_installents");
		adyenUseInstallments = (pAdyenUseInstallments != null && Boolean.parseBoolean( pAdyenUseInstallments ));
		
		String pDisableCaptcha = parametros.get("disable_captcha");
		disableCaptcha = (pDisableCaptcha != null && Boolean.parseBoolean( pDisableCaptcha ));
		
		// Report styles are regenerated only on a reload, never on the first load. The flag passed
		// is true when reports_configuration differs from the previous instance's value.
		if(instanciaOld!=null)
			try {
				ReportTemplateGenerator.generateReportsStyle(this,!instanciaOld.reportsConfiguration.equals( instancia.reportsConfiguration));  
			} catch (Exception e) { 
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargaConfiguracion", "Error generating dynamic style.jrxml", LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
			} 
		

	}
	

	/**
	 * Copies every key of the "ticketing" bundle into a new map, then stores the application
	 * version under the key "version", which replaces any value the file gave for that key.
	 */
	private void cargaConfiguracionFichero() {
		/* Cargar los parametros del fichero */
		try {
			ResourceBundle rbParametros = ResourceBundle.getBundle(ARCHIVO_CONFIGURACION);
			Enumeration<String> listaParametros = rbParametros.getKeys();
			parametros = new HashMap<String, String>();
			while(listaParametros.hasMoreElements()) {
				String parametro = listaParametros.nextElement();
				String valor = rbParametros.getString(parametro);
				parametros.put(parametro, valor);
			}
		} catch (Exception e) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargaConfiguracionFichero", "Error loading application settings.", LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
		}
		
		// A fresh instance has no version yet, so the ticketing_version bundle is read on each
		// load. If it cannot be read, "-" is used and a warning is logged.
		if(version == null) {
			try {
				ResourceBundle rbParametros = ResourceBundle.getBundle(ARCHIVO_VERSION);
				version = rbParametros.getString(PROPIEDAD_VERSION);
			} catch (Exception e) {
				LogTicketing.log(Level.WARN, LOG_CLASS_NAME, "cargaConfiguracionFichero", "Error loading config file.", LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, e, null);
				version = "-";
			}
		}
		if(version != null) {
			parametros.put(PROPIEDAD_VERSION, version);
		}
	}
	
	
	/**
	 * The root is taken from getInstance() and not from this object, so it follows the current
	 * settings. Example: company 7 with payment method 3 gives
	 * "<base>/empresas/7/empresaFormaPago/3/".
	 */
	public String getDirectorioFormaPago(Integer idEmpresa, Integer idEmpresaFormaPago){
		return new StringBuilder(getInstance().getDirectorioEmpresas()).append('/').append(idEmpresa).append("/empresaFormaPago/").append(idEmpresaFormaPago).append('/').toString();
	}
	
	
	public String getImageFormaPago(Integer idEmpresa, Integer idEmpresaFormaPago){
		return getDirectorioFormaPago(idEmpresa, idEmpresaFormaPago)+"logo_payment.png";
	}

	/**
	 * Same pattern without the payment subfolder: company 7 gives "<base>/empresas/7/".
	 */
	public String getDirectorioEmpresaReport(Integer idEmpresa){
		return new StringBuilder(getInstance().getDirectorioEmpresas()).append('/').append(idEmpresa).append('/').toString();
	}


	public String getImageReport(Integer idEmpresa){
		return getDirectorioEmpresaReport(idEmpresa)+"logo_report.svg";
	}

	/**
	 * Returns a sorted copy, so changes by the caller do not reach the live parameter map.
	 */
	public TreeMap<String, String> getListaParametros(){
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.putAll(parametros);
		return treeMap;
	}


	public Entorno getEntorno() {
		return entorno;
	}
	
	public String getNombreAplicacion() {
		return nombreAplicacion;
	}

	public String getDirectorioBase(){
		return directorioBase;
	}

	/**
	 * The RO getters join localBaseFolder with the fixed suffixes, for example "<local>/eventos".
	 * A null root yields the text "null" at the start of the path.
	 */
	public String getROEventsFolder(){
		return localBaseFolder + directorioEventos;
	}

	public String getROVenuesFolder(){
		return localBaseFolder + directorioRecintos;
	}

	public String getROEnterpriseFolder(){
		return localBaseFolder + directorioEmpresas;
	}
	
	public String getROReplicationFolder() {
	    return localBaseFolder + directorioReplicas;
	}

	public String getROCsvFolder(){
		return localBaseFolder + directorioCsv;
	}

	public String getROFolderReciboOpenpayPaynet(){
		return localBaseFolder + directorioReciboOpenpayPaynet;
	}
	
	/**
	 * These getters use directorioBase instead of localBaseFolder; cargaConfiguracion creates the
	 * event and venue folders from these paths.
	 */
	public String getDirectorioEventos(){
		return directorioBase + directorioEventos;
	}


	public String getDirectorioRecintos(){
		return directorioBase + directorioRecintos;
	}
	

	public String getDirectorioEmpresas(){
		return directorioBase + directorioEmpresas;
	}
	
	public String getDirectorioReplicas() {
	    return directorioBase + directorioReplicas;
	}

	public String getDirectorioCsv(){
		return directorioBase + directorioCsv;
	}
	
	public String getDirectorioReciboOpenpayPaynet(){
		return directorioBase + directorioReciboOpenpayPaynet;
	}
	

	public String getEnvironmentDirectory(){
		return directorioBase + environmentDirectory;
	}

	/**
	 * Uses directorioBase, the same path getEnvironmentDirectory returns.
	 */
	public String getROEnvironmentFolder(){
		return directorioBase + environmentDirectory;
	}
	
	public String getUrlBase() {
		return urlBase;
	}
	
	public String getUrlBaseApi() {
		return urlBaseApi;
	}


	public String getUrlBaseWeb() {
		return urlBaseWeb;
	}

	public String getUrlBaseBackoffice() {
		return urlBaseBackoffice;
	}
	
	public String getPathCookiesBackoffice() {
		return pathCookiesBackoffice;
	}
	
	public String getUrlBaseBackofficeCompleta() {
		return urlBaseBackofficeCompleta;
	}
	
	
	public String getUrlBasePlanosBackoffice() {
		return urlBasePlanosBackoffice;
	}
	

	public String getUrlBasePlanosWeb() {
		return urlBasePlanosWeb;
	}

	public String getUrlEstaticos() {
		return urlEstaticos;
	}
	
	public String getUrlEstaticosHttps() {
		return urlEstaticosHttps;
	}

	public String getUrlPartner() {
		return urlPartner;
	}
	
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public String getCurrencyExchangeSupplement() {
		return currencyExchangeSupplement;
	}


	public String getZonaHorariaBase(){
		return zonaHorariaBase;
	}


	public String[] getZonasHorarias(){
		return zonasHorarias;
	}

	public String[] getEmailNotificacion() {
		return emailNotificacion;
	}

	public String[] getEmailNotificacionError() {
		return emailNotificacionError;
	}

	public Integer getMinutosReservaCompraInternet() {
		return minutosReservaCompraInternet;
	}
	
	public String getRutaAplicacionWeb() {
		return rutaAplicacionWeb;
	}
	
	/**
	 * Changes only the current instance; the value is lost when the next reload replaces it.
	 */
	public void setRutaAplicacionWeb(String rutaAplicacionWeb) {
		this.rutaAplicacionWeb = rutaAplicacionWeb;
	}

	public String getCodigoUaAnalytics() {
		return codigoUaAnalytics;
	}
	
	public Integer getIdEmpresaAdministracion() {
		return idEmpresaAdministracion;
	}
	
	public String getVersion() {
		return version;
	}

	public Boolean getEsDesarrollo() {
		return esDesarrollo;
	}
	
	public Boolean getForzarHttps() {
		return forzarHttps;
	}
	
	/**
	 * Like the other setters, this lasts only until the next reload, which at most two minutes
	 * later rebuilds the value from forzar.https.
	 */
	public void setForzarHttps(Boolean forzarHttps) {
		this.forzarHttps = forzarHttps;
	}

	public String getHostname() {
		return hostname;
	}

	public String[] getDatosObligatoriosComprador() {
		return datosObligatoriosComprador;
	}
	
	public Boolean getEsServidorPrincipal() {
		return esServidorPrincipal;
	}

	public String getServidorPrincipal() {
		return servidorPrincipal;
	}

	public String getPhoneCountryCodeDefault() {
		return phoneCountryCodeDefault;
	}

	public String getHiddenMinutesInTimeToPurchase() {
		return hiddenMinutesInTimeToPurchase;
	}

	public String getGoogleRecaptchaApiKey() {
		return googleRecaptchaApiKey;
	}

	
	public Boolean getRedisActive() {
		return redisActive;
	}
	
	/**
	 * Overrides the value taken from redis_host only on the current instance, and does not notify
	 * JedisFactory.
	 */
	public void setRedisActive(Boolean redisActive) {
		this.redisActive = redisActive;
	}

	public String getRedisHost() {
		return redisHost;
	}

	public String getLocalBaseFolder() {
		return localBaseFolder;
	}

	public Boolean getCountdownReloadEventPage() {
		return countdownReloadEventPage;
	}
	
	public String getUrlEstaticosBackoffice() {
		return urlEstaticosBackoffice;
	}
    
	public String getUrlEstaticosHttpsBackoffice() {
		return urlEstaticosHttpsBackoffice;
	}

	public String getUrlDomainBackoffice() {
		return urlDomainBackoffice;
	}

	public Boolean getEnvironmentHasSurveys() {
		return environmentHasSurveys;
	}
	
	public DateTime getTokenTransValidationDate() {
		return tokenTransValidationDate;
	}
	
	public Integer getTimeIncreaseSale() {
		return timeIncreaseSale;
	}
	
	public Boolean getAdyenUseInstallments() {
		return adyenUseInstallments;
	}
	

	public Boolean getDisableCaptcha() {
		return disableCaptcha;
	}

	public String getReportsConfiguration() {
		return reportsConfiguration;
	}
	/**
	 * A value set here also becomes the previous value the next reload compares against when it
	 * decides whether to regenerate report styles.
	 */
	public void setReportsConfiguration(String reportsConfiguration ){
		this.reportsConfiguration=reportsConfiguration; 
	}



	
}
