/*
 * Holds the names of properties in the system configuration file, one string constant per setting.
 * They are grouped by area: instance, logging, currency and country, external payment and
 * ticketing integrations, reports and feature switches. The string value is the key that is
 * actually looked up, and in several places it differs from the Java name, so search configuration
 * files by the string. The class has no behaviour, and being final with a private constructor it
 * is used only through static access.
 */
package es.caldevel.util;

/**
 * Clase con los nombres de las propiedades definidas en el fichero de configuración del sistema
 */
public final class NombreParametrosConfiguracion {

	/**
	 * Instancia principal o secundaria
	 */
	public static final String ENTORNO = "entorno";
	
	/**
	 * Zona horaria base
	 */
	public static final String ZONA_HORARIA_BASE = "zona_horaria_base";
	
	/**
	 * Nombre de la aplicación
	 */
	public static final String NOMBRE_APLICACION = "nombre_aplicacion";
	
	/**
	 * Lista de zonas horarias disponibles
	 */
	public static final String ZONAS_HORARIAS = "zonas_horarias";
	
	/**
	 * Id de la empresa de administración
	 */
	public static final String ID_EMPRESA_ADMINISTRACION = "id_empresa_administracion";
	
	/**
	 * Servidor de grayLog
	 */
	public static final String LOG_GRAYLOG_SERVER = "log.gelf.server";
	
	/**
	 * Puerto de grayLog
	 */
	public static final String LOG_GRAYLOG_PORT = "log.gelf.port";
	
	/**
	 * Deshabilitar Log4j
	 */
	public static final String LOG_DISABLE_LOG4J = "log.disable_log4j";
	
	/**
	 * Código de moneda
	 */
	public static final String CURRENCY_CODE = "currency_code";
	
	/**
	 * Recargo en el cambio de moneda
	 */
	public static final String CURRENCY_EXCHANGE_SUPPLEMENT = "currency_exchange_supplement";
	
	/**
	 * Código de país
	 */	
	public static final String COUNTRY_CODE = "country_code";

	/**
	 * Notificaciones de errores
	 */
	public static final String NOTIFICACIONES = "notificaciones";
	/**
	 * A distinct key from notificaciones above. The two share one Javadoc heading but are read as
	 * separate settings.
	 */
	public static final String NOTIFICACIONES_ERROR = "notificaciones_error";

	/**
	 * Código Google Analytics
	 */
	public static final String CODIGO_UA_ANALYTICS = "codigo_ua_analytics";
	
	/**
	 * Clave de la API de Google para los mapas 
	 */
	public static final String GOOGLE_MAPS_API_KEY = "google_maps_api_key";
	/**
	 * Its key is posicion_inicial_mapas with no maps-key prefix, so searching the configuration
	 * for the prefix of the API key above will not find it.
	 */
	public static final String GOOGLE_MAPS_POSICION = "posicion_inicial_mapas";
	
	/**
	 * Redis
	 */
	public static final String REDIS_HOST = "redis_host";
	
	/**
	 * Minutos reserva compras Internet
	 */
	public static final String MINUTOS_RESERVA_COMPRA_INTERNET = "minutos_reserva_compra_internet";
	
	/**
	 * VPOS Redsys
	 */
	public static final String REDSYS_MONEDA = "redsys_moneda";
	/**
	 * The payment-page URL and the operation URL are kept as two separate keys, a split that the
	 * next group repeats.
	 */
	public static final String REDSYS_URL_PAGO = "redsys_url_pago";
	public static final String REDSYS_URL_OPERACION = "redsys_url_operacion";
	public static final String REDSYS_VERSION = "redsys_version";
	public static final String REDSYS_LENGUAJE = "redsys_lenguaje";
	public static final String REDSYS_VERSION_FIRMA = "redsys_version_firma";
	
	/**
	 * Banorte Ixpay
	 */
	public static final String BANORTE_URL_PAGO = "banorte_url_pago";
	public static final String BANORTE_URL_OPERACION = "banorte_url_operacion";
	public static final String BANORTE_CERT_3D = "banorte_cert_3d";
	/**
	 * The Java name is shorter than its key, which ends in modo_operacion.
	 */
	public static final String BANORTE_MODO = "banorte_modo_operacion";
	
	/**
	 * Openpay
	 */
	public static final String OPENPAY_URL_OPERACIONES = "openpay_url";
	/**
	 * The constant above maps to a key with no suffix, while this one adds _recibo to the same
	 * prefix.
	 */
	public static final String OPENPAY_URL_RECIBO = "openpay_url_recibo";
	
	/**
	 * Web Pay
	 */
	public static final String WEB_PAY_URL_WS_TRANS_NORMAL = "webpay_url_ws_trans_normal";
	/**
	 * The Java names in this group have an underscore inside the prefix that the key strings do
	 * not have.
	 */
	public static final String WEB_PAY_URL_TOKEN = "webpay_url_token";
	public static final String WEB_PAY_URL_VUELTA = "webpay_url_vuelta";
	
	/**
	 * Adyen Pay
	 */
	public static final String ADYEN_PAY_URL = "adyen_3ds_url_service";
	public static final String ADYEN_REST_SERVICES = "adyen_rest_url_service";
	/**
	 * The key string is spelled brouse as written here, and the configuration entry must use the
	 * same spelling to be found.
	 */
	public static final String ADYEN_SEND_BROWSER_INFO = "adyen_send_brouse_info";
	public static final String ADYEN_SEND_ADDRESS_INFO = "adyen_send_address_info";
	public static final String ADYEN_POS_SERVICES = "adyen_pos_url_service";
	/**
	 * Likewise this key reads installents and must be matched exactly in the configuration.
	 */
	public static final String ADYEN_USE_INSTALLMENTS = "adyen_use_installents";
	
	/**
	 * Decidir
	 */
	public static final String DECIDIR_URL = "decidir_url";
	
	/**
	 * Atrapalo
	 */
	public static final String ATRAPALO_DOMAIN = "atrapalo_domain";
	public static final String ATRAPALO_CANAL = "atrapalo_canal";
	public static final String ATRAPALO_FECHA_CAPTURA = "atrapalo_fecha_captura";
	public static final String ATRAPALO_FECHA_ULTIMA_MODIFICACION = "atrapalo_fecha_ultima_modificacion";
	public static final String ATRAPALO_MAIL = "atrapalo_mail";
	public static final String ATRAPALO_KEY = "atrapalo_key";
	public static final String ATRAPALO_TELEFONO_DEFECTO = "atrapalo_telefono_defecto";
	/**
	 * This key and the privateKey one below put upper-case letters into otherwise lower-case keys,
	 * so keep the case as written.
	 */
	public static final String ATRAPALO_CONTEXT_ID = "atrapalo_contextId";
	public static final String ATRAPALO_URL_ACTUALIZACION = "atrapalo_url_actualizacion";
	public static final String ATRAPALO_PRIVATE_KEY = "atrapalo_privateKey";
	
	/**
	 * SoN-Estrella Galicia
	 */
	public static final String SON_ESTRELLA_GALICIA_LAST_MODIFICATION_DATE = "son-eg_last_mod_date";
	/**
	 * Keys in this group use a hyphen in their prefix instead of the underscore style used
	 * elsewhere.
	 */
	public static final String SON_ESTRELLA_GALICIA_COMPANY_ID = "son-eg_companyid";
	public static final String SON_ESTRELLA_GALICIA_DOMAIN = "son-eg_domain";
	public static final String SON_ESTRELLA_GALICIA_CLIENT_ID = "son-eg_clientid";
	public static final String SON_ESTRELLA_GALICIA_USER = "son-eg_user";
	public static final String SON_ESTRELLA_GALICIA_PASSWORD = "son-eg_passwd";

	/**
	 * Selección de butacas por SeatsIO
	 */
	public static final String SEATSIO_SELECCION_AUTOMATICA_WEB = "seatsio_selec_auto_web";
	public static final String SEATSIO_SELECCION_AUTOMATICA_TAQUILLA = "seatsio_selec_auto_taq";
	/**
	 * A third setting alongside the web and box-office selection switches above, read under its
	 * own key.
	 */
	public static final String SEATSIO_PORCENTAJE_MAX_SELECCION_BUTACAS_SEPARADAS = "seatsio_porcentaje_but_separadas";
	
	/**
	 * Canal Internet por defecto
	 */
	public static final String ID_CANAL_INTERNET_POR_DEFECTO = "default_id_canal_internet";

	/** 
	 * Horas Informes
	 */
	public static final String INFORMES_HORA_DESDE = "informes_hora_desde";
	/**
	 * Pairs with INFORMES_HORA_DESDE as the two ends of an hour range for reports.
	 */
	public static final String INFORMES_HORA_HASTA = "informes_hora_hasta";
	
	/**
	 * Pasarela Paypal
	 */
	public static final String PAYPAL_MODE = "paypal_mode";	
	
	/**
	 * Datos del comprador obligatorios
	 */
	public static Object DATOS_OBLIGATORIOS_COMPRADOR = "datos_comprador";
	
	/**
	 * Servidor principal
	 */
	public static final Object SERVIDOR_PRINCIPAL = "servidor_principal";
	
	/**
	 * PlayPass
	 */
	public static final String PLAYPASS_SERVICE_HOST = "playpass_service_host";
	public static final String PLAYPASS_SERVICE_PATH = "playpass_service_path";
	public static final String PLAYPASS_TENANT = "playpass_tenant";
	public static final String PLAYPASS_TICKETS_PER_REQUEST = "playpass_tickets_per_request";
	public static final String PLAYPASS_REQUESTS_PER_MINUTE = "playpass_requests_per_minute";
	public static final String PLAYPASS_ACCESS_ID = "playpass_access_id";
	public static final String PLAYPASS_SECRET_KEY = "playpass_secret_key";
	public static final String PLAYPASS_SUPPLIER_ID = "playpass_supplier_id";
	/**
	 * The Java name says EVENTOS, but the key is the English event_ids. The next constant likewise
	 * maps ZONAS to block_ids.
	 */
	public static final String PLAYPASS_IDS_EVENTOS = "playpass_event_ids";
	public static final String PLAYPASS_IDS_ZONAS = "playpass_block_ids";
	
	/**
	 * These three keys end in _last_ticket while their Java names say ULTIMO_ENVIO, and they sit
	 * apart from the connection settings above.
	 */
	public static final String PLAYPASS_FECHA_DETALLE_ULTIMO_ENVIO = "playpass_fecha_detalle_last_ticket";
	public static final String PLAYPASS_ID_VENTA_ULTIMO_ENVIO = "playpass_id_venta_last_ticket";
	public static final String PLAYPASS_N_SEQ_ULTIMO_ENVIO = "playpass_n_seq_last_ticket";
	
	/**
	 * Tiempo de recarga para la página de compra de un evento por internet
	 */
	public static final String COUNTDOWN_RELOAD_EVENT_PAGE = "countdown_reload_event_page";
	
	/**
	 * Desis Services
	 */
	public static final String DESIS_DEFALUT_BUYER = "desis_default_buyer";
	/**
	 * The constant just above maps to a key ending in default_buyer, which is spelled differently
	 * from its Java name.
	 */
	public static final String DESIS_USER = "desis_user";
	public static final String DESIS_RUT = "desis_rut";
	public static final String DESIS_PASSWORD = "desis_password";
	public static final String DESIS_PORT = "desis_port";
	public static final String DESIS_LINK_INCLUDED = "desis_link_included";
	public static final String DESIS_PROCCESS_TICKET = "desis_proccess_ticket";
	
	/**
	 * No Javadoc heads this group. This constant's key ends in url_basket, spelled unlike its Java
	 * name, so search by the key.
	 */
	public static final String ECI_URL_BASCKET = "eci_url_basket";
	public static final String ECI_URL_OAUTH = "eci_url_oauth";
	public static final String ECI_URL_REFUND = "eci_url_refund"; 
	public static final String ECI_LOGIN_URL_MY_ACCOUNT = "eci_login_url_my_account";
	public static final String ECI_LOGIN_URL_OAUTH = "eci_login_url_oauth";
	/**
	 * The key ends in customers_api, plural, unlike the Java name.
	 */
	public static final String ECI_LOGIN_URL_CUSTOMER_API = "eci_login_url_customers_api";
	
	
	/**
	 * The key is shorter than the Java name and leaves out the mismo_evento part.
	 */
	public static final String PERMITE_RESERVAS_TEMPORALES_MISMO_EVENTO_INTERNET = "permite_reservas_temporales_internet";

	public static final String ENVIRONMENT_HAS_SURVEYS = "environment_has_surveys";

	public static final String VALIDATE_IDENTIFIER_CARD = "validate_identifier_card";
	
	public static final String TOKEN_TRANS_VALIDATION_DATE = "token_trans_validation_date";
	
	public static final String SERVIPAG_PAYMENT_URL = "servipag_payment_url";
	public static final String SERVIPAG_PRIVATE_KEY = "servipag_private_key";
	/**
	 * One node-list key per numbered XML message, each read independently.
	 */
	public static final String SERVIPAG_XML1_NODES_TO_ENCRYPT = "servipag_xml1_nodes_to_encrypt";
	public static final String SERVIPAG_XML2_ENCRYPTED_NODES = "servipag_xml2_encrypted_nodes";
	public static final String SERVIPAG_XML4_ENCRYPTED_NODES = "servipag_xml4_encrypted_nodes";
	
	
	public static final String DISABLE_CAPTCHA="disable_captcha";
	
	public static final String TAXES_DEFAULT_VALUES = "taxes_default_values";
	
	public static final String SANDBOX_MODE="sandbox_mode";
	
	/**
	 * Configuración de informes
	 */
	public static final String REPORTS_CONFIGURATION = "reports_configuration";

	/**
	 * Together with the final class, this prevents instances and subclasses, so the constants are
	 * only ever reached statically.
	 */
	private NombreParametrosConfiguracion() {
		// no instances, just consts
	}

}
