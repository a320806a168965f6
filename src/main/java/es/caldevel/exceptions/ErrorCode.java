package es.caldevel.exceptions;

import java.sql.SQLException;

/**
 * An error identifier carried as a plain string. The prefix groups the constants: DB for database,
 * SE for security and back-office access, GE for operations on business entities and context, GL
 * for generic actions, uploads, printing and reports, TI for ticket sales, and PAY for payments.
 */
public class ErrorCode {

    /** Error generico de BBDD */
    public static final ErrorCode ERR_DB_GENERIC = new ErrorCode("ERR_DB_GENERIC");

    /** Registro no encontrado */
    public static final ErrorCode ERR_DB_NOT_FOUND = new ErrorCode("ERR_DB_NOT_FOUND");

    /** Error generico de BBDD al salvar */
    public static final ErrorCode ERR_DB_GENERIC_SAVE = new ErrorCode("ERR_DB_GENERIC_SAVE");

    /** Error generico de BBDD al borrar */
    public static final ErrorCode ERR_DB_GENERIC_DELETE = new ErrorCode("ERR_DB_GENERIC_DELETE");

    /** Error generico de BBDD al leer */
    public static final ErrorCode ERR_DB_GENERIC_READ = new ErrorCode("ERR_DB_GENERIC_READ");

    /** Error generico de BBDD al cambiar (inserting & updating) */
    public static final ErrorCode ERR_DB_GENERIC_CHANGE = new ErrorCode("ERR_DB_GENERIC_CHANGE");

    /** Error cuando se intenta vender varios tickets a una misma sesion desde un mismo carrito */
    public static final ErrorCode ERR_DB_SALES_OF_SEVERAL_TICKET_SESSION = new ErrorCode("ERR_DB_SALES_OF_SEVERAL_TICKET_SESSION");

    /** Error generico de acceso al backoffice */
    public static final ErrorCode ERR_SE_GENERIC = new ErrorCode("ERR_SE_GENERIC");

    /** Error de seguridad: usuario no identificado */
    public static final ErrorCode ERR_SE_NOT_LOGGED = new ErrorCode("ERR_SE_NOT_LOGGED");

    /** Error de seguridad: permiso denegado */
    public static final ErrorCode ERR_SE_PERMISSION_DENIED = new ErrorCode("ERR_SE_PERMISSION_DENIED");

    /** Error de seguridad: permiso denegado al venue */
    public static final ErrorCode ERR_SE_PERMISSION_DENIED_VENUE = new ErrorCode("ERR_SE_PERMISSION_DENIED_VENUE");

    /** Error de seguridad: permiso denegado a la compania */
    public static final ErrorCode ERR_SE_PERMISSION_DENIED_COMPANY = new ErrorCode("ERR_SE_PERMISSION_DENIED_COMPANY");

    /** Error de seguridad: permiso denegado a la taquilla */
    public static final ErrorCode ERR_SE_PERMISSION_DENIED_BOXOFFICE = new ErrorCode("ERR_SE_PERMISSION_DENIED_BOXOFFICE");

    /** Error: no hay compania en el contexto */
    public static final ErrorCode ERR_GE_NO_COMPANY = new ErrorCode("ERR_GE_NO_COMPANY");

    /** Error: no hay venue en el contexto */
    public static final ErrorCode ERR_GE_NO_VENUE = new ErrorCode("ERR_GE_NO_VENUE");

    /** Error: no hay event en el contexto */
    public static final ErrorCode ERR_GE_NO_EVENT = new ErrorCode("ERR_GE_NO_EVENT");

    /** Error: no hay room en el contexto */
    public static final ErrorCode ERR_GE_NO_ROOM = new ErrorCode("ERR_GE_NO_ROOM");

    /** Error: no hay session en el contexto */
    public static final ErrorCode ERR_GE_NO_SESSION = new ErrorCode("ERR_GE_NO_SESSION");

    /** Error: al borrar company */
    public static final ErrorCode ERR_GE_DELETE_COMPANY = new ErrorCode("ERR_GE_DELETE_COMPANY");

    /** Error: al borrar venue */
    public static final ErrorCode ERR_GE_DELETE_VENUE = new ErrorCode("ERR_GE_DELETE_VENUE");

    /** Error: al borrar venue con productos asociados */
    public static final ErrorCode ERR_GE_DELETE_VENUE_PRODS = new ErrorCode("ERR_GE_DELETE_VENUE_PRODS");

    /** Error: al borrar venue con sesiones con ventas */
    public static final ErrorCode ERR_GE_DELETE_VENUE_SES = new ErrorCode("ERR_GE_DELETE_VENUE_SES");
    /**
     * Error: al borrar un event
     */
    public static final ErrorCode ERR_GE_DELETE_EVENT = new ErrorCode("ERR_GE_DELETE_EVENT");
    /**
     * Error: al borrar un product
     */
    public static final ErrorCode ERR_GE_DELETE_PRODUCT = new ErrorCode("ERR_GE_DELETE_PRODUCT");
    /**
     * Error: al borrar una category
     */
    public static final ErrorCode ERR_GE_DELETE_CATEGORY = new ErrorCode("ERR_GE_DELETE_CATEGORY");
    /**
     * Error: al borrar una room
     */
    public static final ErrorCode ERR_GE_DELETE_ROOM = new ErrorCode("ERR_GE_DELETE_ROOM");
    /**
     * Error: al borrar una promoCategory
     */
    public static final ErrorCode ERR_GE_DELETE_PROMO_CATEGORY = new ErrorCode("ERR_GE_DELETE_PROMO_CATEGORY");
    /**
     * Error: al borrar una promo
     */
    public static final ErrorCode ERR_GE_DELETE_PROMO = new ErrorCode("ERR_GE_DELETE_PROMO");
    /**
     * Error: al bloquear zonas o butacas
     */
    public static final ErrorCode ERR_GE_BLOCK_SEATS = new ErrorCode("ERR_GE_BLOCK_SEATS");
    /**
     * Error: no se puede liberar sesion de venta porque tiene ventas hechas
     */
    public static final ErrorCode ERR_GE_DELETE_SALES_SESSION = new ErrorCode("ERR_GE_DELETE_SALES_SESSION");
    /**
     * Error: quotas without session
     */
    public static final ErrorCode ERR_GE_QUOTA_WITHOUT_SESSION = new ErrorCode("ERR_GE_QUOTA_WITHOUT_SESSION");
    /** Error: datos al informe no son del usuario */
    public static final ErrorCode ERR_GE_OTHER_USER_REPORT = new ErrorCode("ERR_GE_OTHER_USER_REPORT");
    /** Error: el identificador de compania no tiene el formato esperado (#-#...) */
    public static final ErrorCode ERR_GE_WRONG_COMPANY_ID = new ErrorCode("ERR_GE_WRONG_COMPANY_ID");

    /**
     * Error: las urls de las capas son repetidas
     */
    public static final ErrorCode ERR_GE_REPEATED_URLS = new ErrorCode("ERR_GE_REPEATED_URLS");
    /**
     * Error: al informar código de campaña promocional
     */
    public static final ErrorCode ERR_GE_REPEATED_PROMO_CODE = new ErrorCode("ERR_GE_REPEATED_PROMO_CODE");

    public static final ErrorCode ERR_GE_USER_ALREADY_EXISTS = new ErrorCode("ERR_GE_USER_ALREADY_EXISTS");

    public static final ErrorCode ERR_GE_DELETE_DEFAULT_SKIN = new ErrorCode("ERR_GE_DELETE_DEFAULT_SKIN");

    public static final ErrorCode ERR_GE_NULL_PASS = new ErrorCode("ERR_GE_NULL_PASS");

    public static final ErrorCode ERR_GE_WRONGPASS = new ErrorCode("ERR_GE_WRONGPASS");

    /** Error casando el passport */
    public static final ErrorCode ERR_GE_SEASON_PASS_SEASON_WITHOUT_SEASON_PRICES = new ErrorCode("ERR_GE_SEASON_PASS_SEASON_WITHOUT_SEASON_PRICES");

    public static final ErrorCode ERR_GE_BUYER_NOT_FOUND = new ErrorCode("ERR_GE_BUYER_NOT_FOUND");

    public static final ErrorCode ERR_GE_FIDELIZATION_NOT_FOUND = new ErrorCode("ERR_GE_FIDELIZATION_NOT_FOUND");

    public static final ErrorCode ERR_GE_NOT_POINT_FIDELIZACION_CARD = new ErrorCode("ERR_GE_NOT_POINT_FIDELIZACION_CARD");

    public static final ErrorCode ERR_GE_CALCULATE_POINT_FIDELIZACION_CARD = new ErrorCode("ERR_GE_CALCULATE_POINT_FIDELIZACION_CARD");

    /**
     * Error moviendo las ventas
     */
    public static final ErrorCode ERR_GE_MOVED_SALES = new ErrorCode("ERR_GE_MOVED_SALES");
    /**
     * Error al obtener id de transaccion
     */
    public static final ErrorCode ERR_GE_OBTANIN_NEW_ID_SALE = new ErrorCode("ERR_GE_OBTANIN_NEW_ID_SALE");
    /**
     * Error: impresion de ventas, error en funcionalidad excepcional xml pintado datos en plantilla
     */
    public static final ErrorCode ERR_GE_XML_PRINT_DATA = new ErrorCode("ERR_GE_XML_PRINT_DATA");
    /**
     * Error: Eliminar reimpresiones de impresiones
     */
    public static final ErrorCode ERR_GE_DISMARK_PRINT = new ErrorCode("ERR_GE_DISMARK_PRINT");
    /**
     * Error: Regenerar codigo de barras
     */
    public static final ErrorCode ERR_GE_REGENERATE_BARCODE = new ErrorCode("ERR_GE_REGENERATE_BARCODE");

    public static final ErrorCode ERR_GE_LOAD_SALE = new ErrorCode("ERR_GE_LOAD_SALE");

    public static final ErrorCode ERR_GE_SEARCH_SALE = new ErrorCode("ERR_GE_SEARCH_SALE");

    public static final ErrorCode ERR_GE_OBTAIN_SEAT_HISTORY = new ErrorCode("ERR_GE_OBTAIN_SEAT_HISTORY");

    /** Error general */
    public static final ErrorCode ERR_GL_GENERIC = new ErrorCode("ERR_GL_GENERIC");
    /** Error al ejecutar accion */
    public static final ErrorCode ERR_GL_ACTION = new ErrorCode("ERR_GL_ACTION");
    /** Error al subir imagen */
    public static final ErrorCode ERR_GL_UPLOAD_IMAGE = new ErrorCode("ERR_GL_UPLOAD_IMAGE");
    /** Error al guardar imagen subida */
    public static final ErrorCode ERR_GL_SAVE_IMAGE = new ErrorCode("ERR_GL_SAVE_IMAGE");
    /** Error al validar los parametros recibidos */
    public static final ErrorCode ERR_GL_INVALID_PARAMETERS = new ErrorCode("ERR_GL_INVALID_PARAMETERS");

    /** Error en la generacion de impresion */
    public static final ErrorCode ERR_GL_PRINT_KO = new ErrorCode("ERR_GL_PRINT_KO");

    /** Error al generar el report */
    public static final ErrorCode ERR_GL_REPORT_KO = new ErrorCode("ERR_GL_REPORT_KO");

    /** Seat not available */
    public static final ErrorCode ERR_TI_SEAT_NOT_AVAILABLE = new ErrorCode("ERR_TI_SEAT_NOT_AVAILABLE");

    /** No free tickets are available */
    public static final ErrorCode ERR_TI_NO_TICKETS_AVAILABLE = new ErrorCode("ERR_TI_NO_TICKETS_AVAILABLE");
    /** Remaining tickets together is overflow */
    public static final ErrorCode ERR_TI_NO_TICKETS_AVAILABLE_TOGETHER = new ErrorCode("ERR_TI_NO_TICKETS_AVAILABLE_TOGETHER");
    /** Ventas abonos por este canal no disponibles */
    public static final ErrorCode ERR_TI_SALES_CHANNEL = new ErrorCode("ERR_TI_SALES_CHANNEL");
    /** Ticket data not valid. Ticketing exception */
    public static final ErrorCode ERR_TI_TICKET_DATA = new ErrorCode("ERR_TI_TICKET_DATA");
    /** Max tickets by email */
    public static final ErrorCode ERR_TI_MAX_TICKETS_EMAIL = new ErrorCode("ERR_TI_MAX_TICKETS_EMAIL");
    /** Duplicated document ID in the shopping cart. Ticketing exception */
    public static final ErrorCode ERR_TI_TICKET_DATA_ID_CARD_DUPLICATED_IN_SALE = new ErrorCode("ERR_TI_TICKET_DATA_ID_CARD_DUPLICATED_IN_SALE");
    /** Document ID alredy used. Ticketing exception */
    public static final ErrorCode ERR_TI_TICKET_DATA_ID_CARD_ALREADY_USED = new ErrorCode("ERR_TI_TICKET_DATA_ID_CARD_ALREADY_USED");
    /** Document ID not passed basic validation. Ticketing exception */
    public static final ErrorCode ERR_TI_TICKET_DATA_ID_CARD_INVALID = new ErrorCode("ERR_TI_TICKET_DATA_ID_CARD_INVALID");
    /** Document ID in black list. Ticketing exception */
    public static final ErrorCode ERR_TI_TICKET_DATA_ID_CARD_IN_BLACK_LIST = new ErrorCode("ERR_TI_TICKET_DATA_ID_CARD_IN_BLACK_LIST");
    /** Document ID not in pre-sale list. Ticketing exception */
    public static final ErrorCode ERR_TI_TICKET_DATA_ID_CARD_NOT_IN_PRESALE = new ErrorCode("ERR_TI_TICKET_DATA_ID_CARD_NOT_IN_PRESALE");

    /** Price not on sale **/
    public static final ErrorCode ERR_TI_PRICE_NOT_ON_SALE = new ErrorCode("ERR_TI_PRICE_NOT_ON_SALE");
    /** Price not on sale Season Tickets**/
    public static final ErrorCode ERR_TI_PRICE_NOT_ON_SALE_SEASON_TICKETS = new ErrorCode("ERR_TI_PRICE_NOT_ON_SALE_SEASON_TICKETS");

    /** Error Stock limit exceeded **/
    public static final ErrorCode ERR_TI_STOCK_LIMIT_EXCEEDED = new ErrorCode("ERR_TI_STOCK_LIMIT_EXCEEDED");

    /** El pago fue denegado */
    public static final ErrorCode ERR_PAY_DENIED = new ErrorCode("ERR_PAY_DENIED");

    /** Error en la consulta de los puntos del cliente */
    public static final ErrorCode ERR_PAY_LOYALTY = new ErrorCode("ERR_PAY_LOYALTY");

    /** Error en la devolucion del pago */
    public static final ErrorCode ERR_PAY_REFUND = new ErrorCode("ERR_PAY_REFUND");

    /**
     * Error: al borrar un survey
     */
    public static final ErrorCode ERR_GE_DELETE_SURVEY = new ErrorCode("ERR_GE_DELETE_SURVEY");

    /** Guardar pago en bbdd */
    public static final ErrorCode ERR_SAVE_PAY_PINPAD = new ErrorCode("ERR_PAY_PINPAD");

    /**
     * Mutable. The constants above are shared instances, so calling setCode on one changes it for
     * every user of that constant.
     */
    private String code;

    /**
     * No validation is done: any string, including null, becomes the code.
     */
    public ErrorCode(String code) {
        this.code = code;
    }

    /**
     * @return código de error
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Maps a SQL error message that carries an ERR_ token to an ErrorCode. A null exception gives
     * null. A null message, or one with no usable token, gives ERR_DB_GENERIC.
     */
    public static ErrorCode getErrorCodeSqlException(SQLException e) {
        if (e == null)
            return null;

        if (e.getMessage() == null) {
            return ErrorCode.ERR_DB_GENERIC;
        }

        // The token runs from the first "ERR_" up to the next colon, or to the end of the message.
        // Example: "fail ERR_DB_NOT_FOUND: no row" gives p = 5 and a colon at 21, so the code is
        // "ERR_DB_NOT_FOUND".
        int p = e.getMessage().indexOf("ERR_");

        if (p >= 0) {
            int p2 = e.getMessage().indexOf(':', p);

            if (p2 > 0) {
                // This is always a new instance, even when the text equals one of the constants.
                // Compare the result by getCode(), not with ==, since this class defines no
                // equals.
                return new ErrorCode(e.getMessage().substring(p, p2));
            }

            return new ErrorCode(e.getMessage().substring(p));
        }

        return ErrorCode.ERR_DB_GENERIC;
    }
}
