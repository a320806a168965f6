/*
 * Gathers the application's shared constant values in one holder: resource bundle names, email
 * template names, configuration keys, image type keys with the size pairs used for them, resource
 * keys, numeric codes, and Joda-Time ISO formatters. Every field is static and read directly by
 * callers, so there is no instance state and no order of calls to respect. The nested enum maps
 * each buyer field to the lowercase key that its toString returns. The only initialisation work is
 * building the formatters and Dimensiones objects when the class is first loaded.
 */
package es.caldevel.util;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Declared final and given only a private constructor, so it cannot be subclassed or instantiated
 * and serves purely as a namespace.
 */
public final class Constantes {

	/**
	 * Each constant overrides toString to give a lowercase snake-case key, while name() still
	 * gives the uppercase identifier. For example, NOMBRE_FONETICO.toString() is "nombre_fonetico"
	 * but name() is "NOMBRE_FONETICO". valueOf accepts only the uppercase form, so
	 * valueOf("nombre") throws IllegalArgumentException. Because every constant has a body, each
	 * is an anonymous subclass: use getDeclaringClass(), not getClass(), to get the enum type.
	 */
	public enum DATOS_OBLIGATORIOS_COMPRADOR {
		NOMBRE {
			@Override
			public String toString() {
				return "nombre";
			}
		},
		APELLIDOS {
			@Override
			public String toString() {
				return "apellidos";
			}
		},
		NOMBRE_FONETICO {
			@Override
			public String toString() {
				return "nombre_fonetico";
			}
		},
		APELLIDOS_FONETICO {
			@Override
			public String toString() {
				return "apellidos_fonetico";
			}
		},
		TELEFONO {
			@Override
			public String toString() {
				return "telefono";
			}
		},
		EMAIL {
			@Override
			public String toString() {
				return "email";
			}
		},
		NIF {
			@Override
			public String toString() {
				return "nif";
			}
		},
		ACEPTA_OFERTAS {
			@Override
			public String toString() {
				return "acepta_ofertas";
			}
		},
		DIRECCION {
			@Override
			public String toString() {
				return "direccion";
			}
		},
		DISTRITO {
			@Override
			public String toString() {
				return "distrito";
			}
		},
		POBLACION {
			@Override
			public String toString() {
				return "poblacion";
			}
		},
		CP {
			@Override
			public String toString() {
				return "cp";
			}
		},
		PROVINCIA {
			@Override
			public String toString() {
				return "provincia";
			}
		},
		PAIS {
			@Override
			public String toString() {
				return "pais";
			}
		},
		FECHA_NACIMIENTO {
			@Override
			public String toString() {
				return "fecha_nacimiento";
			}
		},
		SEXO {
			@Override
			public String toString() {
				return "sexo";
			}
		},
		IDIOMA{
			@Override
			public String toString(){
				return "idioma";
			}
		},
		/**
		 * Unlike its siblings this key is English, so a lookup by the Spanish word for company
		 * will not match it.
		 */
		COMPANY {
			@Override
			public String toString() {
				return "company";
			}
		};
	}
	/**
	 * Ficheros con literales
	 */
	public static final String RESOURCE_FILE_FRONT="msg_global";
	public static final String RESOURCE_FILE_FRONT_JS="msg_js_front";
	public static final String RESOURCE_FILE_BACKOFFICE="msg_back";
	public static final String RESOURCE_FILE_BACKOFFICE_JS="msg_js_back";
	public static final String RESOURCE_FILE_REPORTS="msg_reports";
	public static final String RESOURCE_FILE_EMAIL="msg_email";
	/**
	 * Unlike the other bundle names this one ends with an underscore, so it is a prefix and not a
	 * complete bundle name on its own.
	 */
	public static final String RESOURCE_FILE_ENVIRONMENT="msg_environment_";
	public static final String EXTENSION_FICHEROS_HTML=".html";
	/**
	 * Also ends with an underscore, so it is a name prefix rather than a full file name; the HTML
	 * extension is kept separately above.
	 */
	public static final String FICHERO_PLANTILLA_EMAIL="email_";

	/**
	 * A lenient Joda ISO parser that accepts a date with an optional time and offset, so
	 * "2000-01-01" and "2000-01-01T10:00:00.000+01:00" both parse. Joda formatters are immutable,
	 * so sharing these static instances across threads needs no locking.
	 */
	public static final DateTimeFormatter ISO_DATETIME_GENERIC_PARSER = ISODateTimeFormat.dateTimeParser();
	/**
	 * Prints the full ISO form with millis and offset, such as 2000-01-01T10:00:00.000+01:00.
	 */
	public static final DateTimeFormatter ISO_DATETIME_FORMAT = ISODateTimeFormat.dateTime();
	/**
	 * Same as the full form but with no offset, for local date-times such as
	 * 2000-01-01T10:00:00.000.
	 */
	public static final DateTimeFormatter ISO_LOCALDATETIME_FORMAT = ISODateTimeFormat.dateHourMinuteSecondMillis();
	public static final DateTimeFormatter ISO_DATE_FORMAT = ISODateTimeFormat.date();
	/**
	 * Time only, with millis and offset, such as 10:00:00.000+01:00.
	 */
	public static final DateTimeFormatter ISO_TIME_FORMAT = ISODateTimeFormat.time();

	public static final String FICHERO_LOGO_EMPRESA = "logo.png";
	public static final String SOCIAL_AUTH_MANAGER = "OAUTH_MGR";
	public static final int MIN_ESTADOS_INFORMATIVOS = 100;
	/**
	 * The standard Velocity template extension, appended to the email template names below.
	 */
	public static final String EXTENSION_PLANTILLA_VELOCITY = ".vm";
	public static final String EMAIL_CABECERA = "cabecera";
	/**
	 * Each header and footer name has a matching empty variant, giving two choices for each part
	 * of an email.
	 */
	public static final String EMAIL_CABECERA_VACIA = "cabecera_vacia";
	public static final String EMAIL_PIE = "pie";
	public static final String EMAIL_PIE_VACIO = "pie_vacio";
	public static final String EMAIL_CUERPO_CONFIRMACION_COMPRA = "confirmacion_compra";	
	public static final String EMAIL_CUERPO_RECORDAR_CONTRASENA = "cambiar_contrasena";
	
	public static final String EMAIL_CUERPO_NOTIFICACION = "notificacion";
	public static final String EMAIL_BODY_SHARED_PURCHASE_CREATED = "shared_purchase_created";
	public static final String EMAIL_BODY_TRANSFER = "email_transfer";
	
	public static final String EMAIL_CUERPO_RENOVACION_ABONO = "renovacion_abono";
	public static final String EMAIL_CUERPO_LIGUILLA = "liga_mx_liguilla";
	public static final String EMAIL_CUERPO_RENOVACION_ABONO_2018 = "renovacion_abono_xolos_2018";
	public static final String EMAIL_CUERPO_RENOVACION_PRUEBA_CANTABRIA = "renovacion_prueba_cantabria";
	public static final String EMAIL_CUERPO_MAILING = "mailing";
	public static final String EMAIL_CUERPO_ANADIR_VENTAS = "anadir_ventas";

	/**
	 * Keys used to look up configuration parameters, not the values themselves.
	 */
	public static final String PARAMETRO_CONFIGURACION_DESARROLLO = "desarrollo";
	public static final String PARAMETRO_CONFIGURACION_ID_EMPRESA_TAQUILLA = "idEmpresaTaq";
	public static final String PARAMETRO_CONFIGURACION_ID_CANAL_TAQUILLA = "idCanalTaq";
	public static final String PARAMETRO_CONFIGURACION_TIPO_PAPEL_ENTRADAS_ID = "tipo_papel_entradas_id";
	public static final String PARAMETRO_CONFIGURACION_TIPO_PAPEL_RECIBOS_ID = "tipo_papel_recibos_id";
	public static final String PARAMETRO_CONFIGURACION_IMPRESION_AUTOMATICA_ENTRADAS = "impresion_automatica_entradas";
	public static final String PARAMETRO_CONFIGURACION_IMPRESION_AUTOMATICA_RECIBOS = "impresion_automatica_recibos";

	/**
	 * Constantes para el tipo de archivos en la web publica
	 */
	public static final String TIPO_IMAGEN_WEB_BANNER = "banner";
	public static final String TIPO_IMAGEN_WEB_BANNER_SUBIDA = "banner_web";
	public static final String TIPO_IMAGEN_WEB_COVER = "cover";
	public static final String TIPO_IMAGEN_WEB_POSTER = "poster";
	
	/**
	 * Constantes para el tipo de archivos de impresion
	 */
	public static final String TIPO_IMAGEN_IMPRESION_LOGO_VERTICAL = "logo_vertical";
	public static final String TIPO_IMAGEN_IMPRESION_LOGO_HORIZONTAL = "logo_horizontal";
	public static final String TIPO_IMAGEN_IMPRESION_LOGO_CUADRADO = "logo_cuadrado";
	/**
	 * Holds the same string as the web banner type, so the value alone cannot tell a print banner
	 * from a web banner.
	 */
	public static final String TIPO_IMAGEN_IMPRESION_BANNER = "banner";
	public static final String TIPO_IMAGEN_IMPRESION_BANNER_PUBLICIDAD = "banner_publicidad";
	public static final String TIPO_IMAGEN_IMPRESION_ICONO = "icono";
	public static final String TIPO_IMAGEN_PROMOCION = "promo";
	/**
	 * Unlike the other type keys, these two carry a file extension and are complete file names.
	 */
	public static final String TIPO_IMAGEN_PAYMENT_LOGO = "logo_payment.png";
	public static final String TIPO_IMAGEN_REPORT_LOGO = "logo_report.svg";
	public static final String TIPO_IMAGEN_IMPRESION_BANNER_PASSBOOK= "banner_passbook";
	public static final String TIPO_IMAGEN_IMPRESION_LOGO_PASSBOOK = "logo_passbook";
	
	public static final String TIPO_IMAGEN_WEB_BANNER_GROUP_PROMOTION= "banner_group_promotion";

	/**
	 * Constantes que guardan las dimensiones relativas a los tipos de imagenes
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_WEB_BANNER_GRANDE = new Dimensiones(1360,910);
	/**
	 * Each Dimensiones gets two numbers; most small variants below are exactly half of their large
	 * form.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_WEB_COVER = new Dimensiones(1200,628);
	/**
	 * Half of the large web banner: 1360/2 = 680 and 910/2 = 455.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_WEB_BANNER_PEQUENO = new Dimensiones(680,455);
	/**
	 * Uses the same pair as the small web banner rather than half of the cover's 1200x628.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_WEB_COVER_PEQUENO = new Dimensiones(680,455);
	/**
	 * Posters step down by halves while keeping a 2:3 ratio: 800x1200, 400x600, 200x300.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_WEB_POSTER_GRANDE = new Dimensiones(800,1200);
	public static final Dimensiones DIMENSIONES_IMAGEN_WEB_POSTER_MEDIANO = new Dimensiones(400,600);
	public static final Dimensiones DIMENSIONES_IMAGEN_WEB_POSTER_PEQUENO = new Dimensiones(200,300);
	/**
	 * The small product size is not half of the large one: 300/750 = 0.4.
	 */
	public static final Dimensiones DIMENSIONES_PRODUCTO_GRANDE = new Dimensiones(750,750);
	public static final Dimensiones DIMENSIONES_PRODUCTO_PEQUENO = new Dimensiones(300,300);
	/**
	 * All three vertical logo sizes keep a 2:3 ratio. Medium is 0.3 of large (400*0.3 = 120) and
	 * small is half of medium.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_VERTICAL_GRANDE = new Dimensiones(400,600);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_VERTICAL_MEDIANO= new Dimensiones(120,180);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_VERTICAL_PEQUENO= new Dimensiones(60,90);
	/**
	 * Horizontal logos halve at each step (640x200, 320x100, 160x50) and keep a 16:5 ratio.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_HORIZONTAL_GRANDE  = new Dimensiones(640,200);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_HORIZONTAL_MEDIANO = new Dimensiones(320,100);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_HORIZONTAL_PEQUENO = new Dimensiones(160,50);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_CUADRADO_MEDIANO = new Dimensiones(600,600);	
	/**
	 * The small print banner is half the medium one: 750/2 = 375 and 196/2 = 98.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_BANNER_MEDIANO = new Dimensiones(750,196);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_BANNER_PEQUENO = new Dimensiones(375,98);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_BANNER_PUBLICIDAD_MEDIANO = new Dimensiones(500,700);	
	/**
	 * Icons are square; the small size is half the medium one, 58/2 = 29.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_ICONO_MEDIANO = new Dimensiones(58,58);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_ICONO_PEQUENO = new Dimensiones(29,29);
	public static final Dimensiones DIMENSIONES_IMAGEN_LOGO_FORMA_PAGO = new Dimensiones(200, 200);
	/**
	 * Each passbook image has a small size that is half its large one: 640x246 to 320x123, and
	 * 250x100 to 125x50.
	 */
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_BANNER_PASSBOOK_GRANDE = new Dimensiones(640,246);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_BANNER_PASSBOOK_PEQUENO = new Dimensiones(320,123);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_PASSBOOK_GRANDE = new Dimensiones(250,100);
	public static final Dimensiones DIMENSIONES_IMAGEN_IMPRESION_LOGO_PASSBOOK_PEQUENO = new Dimensiones(125,50);
	public static final Dimensiones DIMENSIONES_IMAGEN_WEB_BANNER_GROUP_PROMOTION = new Dimensiones(640,480);
	public static final Dimensiones DIMENSIONES_IMAGEN_LOGO_INFORME_EMPRESA = new Dimensiones(100,100);

	/**
	 * Constantes relativas al id de la empresa skinner default y al nombre de su plantilla
	 */
	public static final Integer SKIN_DEFAULT_ID_EMPRESA = 0;
	public static final String SKIN_DEFAULT_SKIN = "default";

	/**
	 * Numero de minutos minimo que tarda un proceso de pago por internet.
	 */
	public static final int MINUTOS_MINIMO_PAGO_INTERNET = 6;
	
	/**
	 * A plain int count of minutes, five times the minimum payment time above (6 * 5 = 30).
	 */
	public static final int MINUTOS_MAXIMO_RESERVA_ENTRADAS = 30;

	/**
	 * Margen de error en la comparación del importe total de un pedido y el importe
	 * que devuelve la pasarela de pago.
	 */
	public static final double MARGEN_ERROR_PAGO = 0.01;

     /**
     *Valores relativos al las replicas
     */
    public static final String SEPARADOR_CAMPOS_REPLICAS = "\t";
    public static final String SEPARADOR_LINEAS_REPLICAS = "\n";

	/**
	 * VALORES PARA LA OCUPACION DE UN EVENTO:
	 * ESTRUCTURA: MODO-TIPO_NUMERO
	 * EL MODO HACE REFERENCIA A LO QUE GRAFICAMENTE SE VA A PINTAR EN LA RENDERIZACION
	 * EL TIPO HACE REFERENCIA A COMO SE OBTIENE EL EL NUMERO (SI ES A PARTIR DE ASIENTOS REALES O UN PORCENTAJE)
	 */


	public static final String EVENTO_OCUPACION_MODO_PUNTO="PUNTO";
	/**
	 * Mode values decide what is drawn. Type values below decide whether the number comes from
	 * tickets or from a percentage.
	 */
	public static final String EVENTO_OCUPACION_MODO_CIRCUNFERENCIA="CIRCUNF";
	public static final String EVENTO_OCUPACION_MODO_NADA="NADA";
	public static final String EVENTO_OCUPACION_TIPO_NUMERO_ENTRADAS="ENTRADAS";

	public static final String EVENTO_OCUPACION_TIPO_NUMERO_PORCENTAJE="PCT";
	/**
	 * Shares the string "NADA" with the empty mode, so the value alone does not tell which group
	 * it came from.
	 */
	public static final String EVENTO_OCUPACION_TIPO_NUMERO_NADA="NADA";

	/**
	 * Keys naming localized texts stored per entity: venue, zone, zone group, event, session,
	 * product, promotion and company.
	 */
	public static final String RECURSOS_RECINTO_DESCRIPCION="DESCR";


	public static final String RECURSOS_ZONA_LIT_ZONA="LIT_ZONA";

	public static final String RECURSOS_GRUPOZONA_LIT_GRUPOZONA="LIT_GRUPOZONA";

	public static final String RECURSOS_EVENTO_LIT_EVENTO="LIT_EVENTO";
	public static final String RECURSOS_EVENTO_RESUMEN="RESUMEN";
	
	public static final String RECURSOS_EVENTO_OBSERVACIONES_COMPRA="OBSERVACIONES_COMPRA";
	public static final String RECURSOS_EVENTO_OBSERVACIONES_EMAIL="OBSERVACIONES_EMAIL";
	public static final String RECURSOS_EVENTO_DESCRIPCION_HTML="DESCRIPCION_HTML";
	public static final String EVENT_QUESTION_1_RESOURCES="QUESTION_1";
	public static final String EVENT_QUESTION_2_RESOURCES="QUESTION_2";
	public static final String EVENT_SALE_STATUS_DESCRIPTION="SALE_STATUS_DESCRIPTION";
	
	
	public static final String RECURSOS_SESION_LIT_SESION="LIT_SESION";

	public static final String RECURSOS_PRODUCTO_LIT_PRODUCTO="LIT_PRODUCTO";
	public static final String RECURSOS_PRODUCTO_DESCRIPCION="DESCR_PRODUCTO";

    public static final String RECURSOS_PROMOCION_DESCRIPCION="DESCR_PROMOCION";

	public static final String RECURSOS_EMPRESA_ACEPTA_CONDICIONES="ACEPTA_CONDICIONES";
	public static final String RECURSOS_EMPRESA_OPTIN_REGISTRO="OPTIN_REGISTRO";
	public static final String RECURSOS_EMPRESA_OPTIN_SECONDARY="OPTIN_SECONDARY";
	public static final String RECURSOS_EMPRESA_OPTIN_CHECKOUT="OPTIN_CHECKOUT";

	public static final String RECURSOS_EMPRESA_CONTACTA_CON_NOSOTROS_HTML= "CONTACTA_CON_NOSOTROS";
	public static final String RECURSOS_EMPRESA_POLITICA_DE_PRIVACIDAD_HTML = "POLITICA_PRIVACIDAD";
	public static final String RECURSOS_EMPRESA_OFERTAS_PROMOCIONES_HTML = "OFERTAS_PROMOCIONES"; 
	public static final String RECURSOS_EMPRESA_POLITICA_DE_COOKIES_HTML = "POLITICA_COOKIES";
	public static final String RECURSOS_EMPRESA_CONDICIONES_LEGALES_HTML = "CONDICIONES_LEGALES";
	public static final String RECURSOS_EMPRESA_CANAL_META_TITLE = "META_TITLE";
	public static final String RECURSOS_EMPRESA_CANAL_META_DESCRIPCION = "META_DESCRIPCION";
	public static final String RECURSOS_EMPRESA_FORMA_PAGO_NOMBRE = "LITERAL_FORMA_PAGO_EMPRESA";
	public static final String RECURSOS_EMPRESA_FORMA_PAGO_DESCRIPCION = "DESCRIPCION_FORMA_PAGO_EMPRESA";

	public static final String RECURSOS_GROUP_PROMOTIONS_TITLE = "GROUP_PROMOTION_TITLE";
	public static final String RECURSOS_GROUP_PROMOTIONS_DESCRIPTION = "GROUP_PROMOTION_DESCRIPTION";
	public static final String RECURSOS_GROUP_PROMOTIONS_TEXTCALLTOACTION = "GROUP_PROMOTION_TEXTCALLTOACTION";
	public static final String RECURSOS_GROUP_PROMOTIONS_LEGALCONDITIONS = "GROUP_PROMOTION_LEGALCONDITIONS";
	/**
	 * Group promotion and mailing keys carry no entity prefix, so "EMAIL_SUCCESS" and
	 * "EMAIL_SUBJECT" look alike apart from their suffix.
	 */
	public static final String RECURSOS_GROUP_PROMOTIONS_EMAIL_SUCCESS = "EMAIL_SUCCESS";

	public static final String RECURSOS_MAILING_CAMPAIGNS_MAIL_SUBJECT = "EMAIL_SUBJECT";
	public static final String RECURSOS_MAILING_CAMPAIGNS_MAIL_TITLE = "EMAIL_TITLE";
	public static final String RECURSOS_MAILING_CAMPAIGNS_MAIL_CONTENT = "EMAIL_CONTENT";
	public static final String RECURSOS_MAILING_CAMPAIGNS_MAIL_MAIN_BTN = "EMAIL_MAIN_BTN";

	/**
	 * Joined with one of the two date types below, this prefix gives "_fch_ses" or "_fch_op".
	 */
	public static final String INFORME_PREFIJO_TIPO_FECHA = "_fch_";
	public static final String INFORME_TIPO_FECHA_SESION = "ses";
	public static final String INFORME_TIPO_FECHA_VENTA = "op";

	public static final Integer ID_EMPRESA_EMAIL_DEFAULT = 1;
	/**
	 * Two price-display codes, 1 without commission and 2 with it; they are plain ints, so any
	 * other int has no match here.
	 */
	public static final int MOSTRAR_PRECIO_DESDE_CON_COMISION = 2;
	public static final int MOSTRAR_PRECIO_DESDE_SIN_COMISION = 1;

	public static final String BANORTE_MODO_PROCESADO_TARJETA = "MANUAL";
	/**
	 * Has no trailing slash, unlike the plans directory, so a separator must be added when
	 * building a path from it.
	 */
	public static final String DIRECTORIO_PRODUCTOS_RECINTO = "productos";
	public static final String FICHERO_IMAGEN_PRODUCTO = "producto_generico";
	public static final String DIRECTORIO_PLANOS = "planos/";
   /**
    * Variable que indica cuantos decimales se usan en la db para los datos de tipo moneda
    */
    public static int MONEDA_NUM_DECIMALES_DB = 4;

	/*
		0 - Empresa sin asignar
		1 - Empresa propietario
		2 - Empresa canal
		3 - Empresa promotor
		4 - Empresa administracion
	 */
	public static final Integer COMPANY_TYPE_DEFAULT = new Integer(0);
	public static final Integer COMPANY_TYPE_PROPIETARIO = new Integer(1);
	public static final Integer COMPANY_TYPE_CANAL = new Integer(2);
	public static final Integer COMPANY_TYPE_PROMOTOR = new Integer(3);
	public static final Integer COMPANY_TYPE_ADMINISTRACION = new Integer(4);

	/*
		0 - Plano es por zonas de sala
		1 - Plano es por grupos de zonas
		2 - Plano es por zonas
	 */
	public static final Integer PLANO_MODO_ZONAS_SALA = 0;
	public static final Integer PLANO_MODO_ZONAS_GRUPOS_ZONAS = 1;
	public static final Integer PLANO_MODO_ZONAS_ZONAS = 2;

	/**
	 * Splitting 2500 rows by this limit gives statements of 1000, 1000 and 500 rows.
	 */
	public static final int NUMBER_ROWS_PER_STATEMENT = 1000;

	/**
	 * Gratification codes run from 0 to 3. They reuse the same numbers as the dispense codes
	 * below, so a value is only meaningful together with its group.
	 */
	public static final Integer GROUP_PROMOTION_GRATIFICATION_EMAIL = 0;
	public static final Integer GROUP_PROMOTION_GRATIFICATION_TICKETS = 1;
	public static final Integer GROUP_PROMOTION_GRATIFICATION_PRODUCTS = 2;
	public static final Integer GROUP_PROMOTION_GRATIFICATION_NO = 3;

	/**
	 * Dispense codes run from 0 to 2, where 0 means no one and 2 means everyone.
	 */
	public static final Integer GROUP_PROMOTION_DISPENSE_TO_NO = 0;
	public static final Integer GROUP_PROMOTION_DISPENSE_TO_ADMIN = 1;
	public static final Integer GROUP_PROMOTION_DISPENSE_TO_ALL = 2;

	/**
	 * Starts with a slash, so it is an absolute or root-relative path, not a name relative to a
	 * directory.
	 */
	public static final String PATH_GROUP_PROMOTIONS_DEFAULT_BANNER = "/group_promotion_banner.jpg";

	public static final String QUEUE_EXIT_URL = "queue_exit_url";
	
	/**
	 * The only constructor, private, so no instance is ever created.
	 */
	private Constantes(){}

}
