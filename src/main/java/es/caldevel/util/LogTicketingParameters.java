/*
 * Holds the field names that LogTicketing attaches to each log message, either directly in its
 * main log method or as keys of the otherKeyValues maps that callers build, for example with
 * newMap, which drops null keys and values. Only APP, ACTIVITY, SESSION, CLASS, METHOD, USER,
 * BUYER_EMAIL, BUYER_ID, BOOKING_REFERENCE, PAYMENT_REFERENCE, IP_ADDRESS and EXCEPTION are set by
 * LogTicketing itself. When a message goes to log4j, gelfMessageToJson adds a leading underscore
 * to any key that lacks one, so both naming styles below come out underscored in that JSON.
 */
package es.caldevel.util;

/**
 * Class with log parameter names
 *
 */
public class LogTicketingParameters {
	public static final String SETTLEMENT_ID = "_settlement_id";
	/**
	 * Set on every message from appLog, which stays "-" until initilize is called with a non-null
	 * application name.
	 */
	public static final String APP = "_app";
	/**
	 * Set on every message from activity.getActivity(), so passing a null ActivityLog to log
	 * throws a NullPointerException.
	 */
	public static final String ACTIVITY = "_activity";
	/**
	 * Written only when the session token is non-null; it is a separate key from SESSION_ID and
	 * SESSION_NAME below.
	 */
	public static final String SESSION = "_session";
	public static final String CLASS = "_class";
	public static final String METHOD = "_method";
	public static final String USER = "_user";
	public static final String BUYER_EMAIL = "_buyer_email";
	/**
	 * Filled from buyer.getIdComprador() when a buyer is passed. The UserSession overloads instead
	 * put userSession.getIdComprador() into otherKeyValues, creating that map if it is null.
	 */
	public static final String BUYER_ID = "_buyer_id";
	public static final String BUYER_PHONE = "_buyer_phone";
	/**
	 * Value is transaction.getLocalizador(); it is a different key from LOCATOR and
	 * EXTERNAL_LOCATOR, so a search on one does not match the others.
	 */
	public static final String BOOKING_REFERENCE = "_booking_ref";
	public static final String PAYMENT_REFERENCE = "_payment_ref";
	/**
	 * Value is the exception message followed by getStackTraceLog. For message "boom" and frames
	 * [java.X.f:5, org.Y.g:7, es.caldevel.Z.h:9], it becomes "boomjava.X.f:5\n ... <=
	 * es.caldevel.Z.h:9".
	 */
	public static final String EXCEPTION = "_exception";
	public static final String VENUE_ID = "_venue_id";
	/**
	 * Only the BackofficeUserSession overloads pass an address. The UserSession overloads and the
	 * shorter Level overloads pass null, so this field is left out for them.
	 */
	public static final String IP_ADDRESS = "_ip_address";
	public static final String EVENT_ID = "_event_id";
	public static final String SESSION_ID = "_session_id";
	public static final String PAYMENT_FORM_ID = "_payment_method_id";
	public static final String COMPANY_ID = "_company_id";
	public static final String COMPANY_FORM_PAYMENT_ID = "_company_payment_method";
	public static final String PAYMENT_FORM = "_payment_method_lit";
	/**
	 * Has no leading underscore, so the log4j JSON writes it as "_absolutePath".
	 */
	public static final String ABSOLUTE_PATH = "absolutePath";
	public static final String LOGIN_STR = "login";
	public static final String ID_GROUP_PROMOTION = "idGroupPromotion";
	public static final String ID_SALA = "_room_id";
	public static final String SURVEY_ID = "_survey_id";
	public static final String ZONE_ID = "_zone_id";
	public static final String LIT_ZONE = "_zone_lit";
	public static final String GROUP_ZONES_ID = "_groupZones_id";
	public static final String URLFILE = "urlFile";
	public static final String RESPONSE_CODE = "responseCode";
	public static final String CURRENT_DATE = "currentDate";
	public static final String SALE_ID = "_sale_id";
	public static final String STATE = "state";
	public static final String RETURN_STR = "return";
	public static final String ID_INFORM_USR = "reportUser_id";
	public static final String EXTERNAL_LOCATOR = "externalLocator";
	public static final String CELEBRATION_DATE = "celebrationDate";
	public static final String SESSION_NAME = "sessionName";
	public static final String ROW_LIT = "litRow";
	public static final String SEAT_LIT = "LitButaca";
	public static final String SESSIONS_ORIGIN = "sessionsOrigin";
	public static final String CHANNEL_ID = "_channel_id";
	public static final String PRODUCT_ID = "_product_id";
	public static final String ORIGINAL_LOCATOR = "locatorOriginal";
	public static final String ID_SKIN = "_skin_id";
	public static final String PRODUCT_TYPE_ID = "_productType_id";
	public static final String ROW = "row";
	public static final String FILTER = "filter";
	public static final String DATA_TYPE = "dataType";
	public static final String RESPONSE = "response";
	public static final String DATE_LAST_SHIPMENT = "dateLastShipment";
	public static final String TICKETS_PER_REQUEST = "ticketsPerRequest";
	public static final String REQUESTS_PER_MINUTE = "requestsPerMinute";
	public static final String ID_PROVIDER = "_provider_id";
	public static final String ORDER_ID = "_order_id";
	public static final String EMAIL = "email";
	public static final String COMPANY_URL = "company_url";
	public static final String NAME_TEMPLATE = "nameTemplate";
	public static final String TEMPLATE_PRICES_ID = "_templatePrices_id";
	/**
	 * The space and capital letter are kept as they are, so the log4j JSON key is "_Bar codes".
	 */
	public static final String BAR_CODES = "Bar codes";
	public static final String SEASONTICKET = "_seasonTicket";
	public static final String SEASONTICKET_ID = "_seasonTicket_id";
	public static final String APPLICANT_ID = "_applicant_id";
	public static final String STATUS = "status";
	public static final String COMPANY_VENUE_ID = "_company_venue_id";
	public static final String DATE_TO = "fechaHasta";
	public static final String DATE_FROM = "fechaDesde";
	public static final String USER_ID = "_user_id";
	public static final String UA_RECEIVED = "ua_received";
	public static final String DATA = "data";
	public static final String NUMBER_ACCESSES = "accesses_number";
	public static final String LAST_ACCESS = "last_access";
	public static final String BARCODES_ID = "_barcodes_id";
	public static final String TYPE_SALE = "sale_type";
	public static final String QUESTION_ID = "_question_id";
	public static final String PRODUCT_TYPE_LIT = "productTypeLit";
	public static final String SURVEY_ANSWER_ID = "_surveyAnswer_id";
	public static final String DIRECTORY = "directory";
	public static final String PLANO_ID = "_plane_id";
	public static final String RESERVA = "esReserva";
	public static final String VENTA = "esVenta";
	public static final String CAMPAIGN_ID = "_campaign_id";
	public static final String COMMISSION_COMPANY = "commissionCompany";
	public static final String COMMISSION_ID = "_commission_id";
	public static final String TEMPLATE_QUOTAS_ID = "_templatequotas_id";
	public static final String MANUAL_QUOTA_ID = "_manualQuota_id";
	public static final String N_SEQ = "nSeq";
	public static final String SEAT_ID = "_seat_id";
	public static final String PROMOTION_ID = "_promotion_id";
	public static final String CATEGORY_PROMO_ID = "_category_promo_id";
	public static final String NUMBER_CARD = "numberCard";
	public static final String QUEUE_ID = "_queue_id";
	public static final String QUEUE_STATUS_ID = "_queueStatus_id";
	public static final String REPORT_USER_NAME = "reportUserName";
	public static final String REPORT_USER_ID = "_reportUser_id";
	public static final String AMOUNT = "_amount";
	public static final String FILE_NAME = "fileName";
	public static final String URL = "url";
	public static final String PROMOTER_ID = "_promoter_id";
	public static final String TRANSFER_ID = "_transfer_id";
	public static final String CHANNEL_USER = "channel_user";
	public static final String NUMBER_TICKETS = "number_tickets";
	public static final String ENABLE_SEPARATE_SEATS = "enable_separate_seats";
	public static final String EXTRA_PAYMENT = "extra_payment";
	/**
	 * Unprefixed, so in the JSON it becomes "_locator", a different field from "_booking_ref",
	 * which log fills from the transaction.
	 */
	public static final String LOCATOR = "locator";
}
