/*
 * Wraps an OpenpayAPI client to create customers, card charges, store charges and refunds, and to
 * fetch and keep store-payment receipts. The public charge methods first turn a Comprador into an
 * Openpay customer through creacionCliente. They then hand that customer to private overloads,
 * which round the amount to two decimals and call api.charges(). The remote methods catch the
 * library's service exceptions, log them to the payment activity log and return null.
 * crearNuevoPago builds the first PagoVenta for this payment method, and the static getUrlRecibo
 * keeps receipts on disk in a per-company folder and returns their public URL.
 */
package es.caldevel.util.pago;

import es.caldevel.datos.Comprador;
import es.caldevel.datos.CompradorFacturacion;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.util.Archivos;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Constantes;
import es.caldevel.util.LogTicketing;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import mx.openpay.client.Address;
import mx.openpay.client.Card;
import mx.openpay.client.Charge;
import mx.openpay.client.Customer;
import mx.openpay.client.core.OpenpayAPI;
import mx.openpay.client.core.requests.transactions.CreateCardChargeParams;
import mx.openpay.client.core.requests.transactions.CreateStoreChargeParams;
import mx.openpay.client.core.requests.transactions.RefundParams;
import mx.openpay.client.exceptions.OpenpayServiceException;
import mx.openpay.client.exceptions.ServiceUnavailableException;

import org.apache.log4j.Level;
import org.joda.time.DateTime;

/**
 * Esta clase engloba un cliente para el API REST de Open Pay
 */
public class OpenpayUtil extends PagoBase implements PagoInterface {

    private static final String LOG_CLASS_NAME = OpenpayUtil.class.getSimpleName();

    /**
     * Set only by the one-argument constructor. Every method that calls the API needs an instance
     * built that way, because the no-argument constructor leaves this field null.
     */
    private OpenpayAPI api;
    /**
     * Path segment that getUrlDescargaRecibo places between the base receipt URL and the merchant
     * id.
     */
    private static final String PAYNET_PDF = "paynet-pdf";

    public static final String SEPARADOR_IDVENTA_NSEQ = "N";

    public OpenpayUtil(){
    }

    public OpenpayUtil(OpenpayAPI sApi){
        this.api = sApi;
    }

    @Override
    public PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPago,
                                    Integer idUsuario) {
        // The record starts in INICIANDO_PAGO with no card reference or authorization, and also
        // copies the terminal from the payment configuration along with the company and merchant
        // data.
        PagoVenta pv = new PagoVenta();
        pv.setFecha(DateTime.now());
        pv.setImporte(importe);
        pv.setIdEstadoPago(EstadoPago.INICIANDO_PAGO.getIdEstadoPago());

        pv.setIdEmpresaFormaPago(formaPago.getIdEmpresaFormaPago());
        pv.setIdFormaPago(formaPago.getIdFormaPago());
        pv.setNumComercio(formaPago.getNumComercio());
        pv.setTerminal(formaPago.getTerminal());

        pv.setRefPagoTarjeta(null);
        pv.setAutorizacion(null);
        pv.setIdUsuario(idUsuario);

        String sIdVenta = "000000000" + idVenta.toString();
        sIdVenta = sIdVenta.substring(sIdVenta.length() - 9);
        pv.setIdVenta(idVenta);
        // The nSeq argument is not stored; this record's nSeq is set to null whatever the caller
        // passes.
        pv.setnSeq(null);

        pv.setModificado(Boolean.TRUE);
        // fechaStr is the ISO text of the same instant as fecha, so the two fields agree.
        pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));

        return pv;
    }

    /**
     * Crea un cliente de prueba con datos fijos.
     */
    public Customer testCreacionCliente(){
        // Builds a customer from fixed sample data; on either service exception it logs the error
        // and returns null.
        Customer customer;
        Address address = new Address()
                .line1("Calle Morelos #12 - 11")
                .line2("Colonia Centro")
                .line3("Cuauhtémoc")
                .city("Distrito Federal")
                .postalCode("12345")
                .state("Queretaro")
                .countryCode("MX");

        try {
            customer = api.customers().create(
                    new Customer()
                            .name("John")
                            .lastName("Doe")
                            .email("johndoe@example.com")
                            .phoneNumber("555-000-0000")
                            .address(address)
            );
            return customer;
        } catch (OpenpayServiceException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "testCreacionCliente", "OpenpayServiceException. Error creating a test client.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);

        } catch (ServiceUnavailableException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "testCreacionCliente", "ServiceUnavailableException. Error creating a test client.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);

        }
        return null;
    }

    /**
     * Cargo a cliente a través del id de su tarjeta.
     * @param customer
     * @return
     */
    public Charge testCargoTarjeta(String customer){
        Charge charge;
        String token;
        Card card = new Card()
                .cardNumber("5555555555554444")
                .holderName("Juan Pérez Nuñez")
                .cvv2("422")
                .expirationMonth(9)
                .expirationYear(20);
        // When the card carries no token id, a fixed token string is sent as the card id instead.
        token = card.getTokenId();
        if (token == null){
            token = "456";
        }

        try {
            // Charges the given customer id a fixed 200.0 with a fixed order id and device
            // session, and returns null after logging either service exception.
            charge = api.charges().create(
                    customer,
                    new CreateCardChargeParams()
                            .description("Service charge")
                            .amount(BigDecimal.valueOf(200.0))
                            .orderId("Charge0001")
                            .card(card)
                            .deviceSessionId("123")
                            .cardId(token)
            );
            return charge;
        } catch (OpenpayServiceException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "testCargoTarjeta", "OpenpayServiceException. Error creating a test charge", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
        } catch (ServiceUnavailableException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "testCargoTarjeta", "ServiceUnavailableException. Error creating a test charge.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
        }
        return null;
    }

    /**
     * Este test se encarga de realizar un cargo a la tienda, la idea es poder obtener un
     * resultado a través de un código de barras.
     */
    public Charge testCargoEnTienda(Customer customer) {
        // Creates a store charge of a fixed 100.0 for the given customer; charge stays null if
        // either service exception is caught.
        Charge charge = null;
        try {
            charge = api.charges().create(
                    new CreateStoreChargeParams()
                            .customer(customer)
                            .description("Cargo a tienda")
                            .amount(BigDecimal.valueOf(100.0))

            );
        } catch (OpenpayServiceException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "testCargoEnTienda", "OpenpayServiceException. Error creating a charge in test store.", LogTicketing.ActivityLog.PAYMENT, customer.toString(), null, null, e, null);
        } catch (ServiceUnavailableException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "testCargoEnTienda", "ServiceUnavailableException. Error creating a charge in test store.", LogTicketing.ActivityLog.PAYMENT, customer.toString(), null, null, e, null);
        }
        return charge;
    }


    /**
     * Con los datos del comprador crea el cliente correspondiente en Open Pay.
     *
     * @param comprador
     * @return
     */
    public Customer creacionCliente(Comprador comprador){
        // A null buyer returns null at once, without contacting Openpay.
        if (comprador == null){
            return null;
        }

        Address address = null;
        // Only the first billing record is used. With no billing records the customer is created
        // with a null address.
        if ((comprador.getDatosFacturacion() != null) && (comprador.getDatosFacturacion().length > 0)){
            CompradorFacturacion datosFacturacion = comprador.getDatosFacturacion()[0];
            // Provincia fills both line3 and city, distrito becomes the state, and the country
            // code is always MX.
            address = new Address()
                    .line1(datosFacturacion.getDireccion())
                    .line2(datosFacturacion.getPoblacion())
                    .line3(datosFacturacion.getProvincia())
                    .city(datosFacturacion.getProvincia())
                    .postalCode(datosFacturacion.getCp())
                    .state(datosFacturacion.getDistrito())
                    .countryCode("MX");
        }

        Customer customer;

        try {
            // Only the two service exceptions are caught and turned into null; any other exception
            // reaches the caller.
            customer = api.customers().create(
                    new Customer()
                        .name(comprador.getNombre())
                        .lastName(comprador.getApellidos())
                        .email(comprador.getEmail())
                        .phoneNumber(comprador.getTelefono())
                        .address(address)
            );
            return customer;
        } catch (OpenpayServiceException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "creacionCliente", "OpenpayServiceException. Error creating a client.", LogTicketing.ActivityLog.PAYMENT, null, null, null, comprador, null, null, e, LogTicketing.newMap("_buyer_id", comprador.getIdComprador()));

        } catch (ServiceUnavailableException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "creacionCliente", "[ServiceUnavailableException. Error creating a client.", LogTicketing.ActivityLog.PAYMENT, null, null, null, comprador, null, null, e, LogTicketing.newMap("_buyer_id", comprador.getIdComprador()));

        }
        return null;
    }

    /**
     * Creación del id del cliente con los datos de este comprador. Un id por comprador.
     * @param comprador
     * @return
     */
    public String creaIdentificadorCliente(Comprador comprador) {
        // The same customer is built as in creacionCliente, but only its id is returned, so a
        // separate customer is created on Openpay for every call.
        if (comprador == null){
            return null;
        }

        Address address = null;
        if ((comprador.getDatosFacturacion() != null) && (comprador.getDatosFacturacion().length > 0)) {
            CompradorFacturacion datosFacturacion = comprador.getDatosFacturacion()[0];
            address = new Address()
                    .line1(datosFacturacion.getDireccion())
                    .line2(datosFacturacion.getPoblacion())
                    .line3(datosFacturacion.getProvincia())
                    .city(datosFacturacion.getProvincia())
                    .postalCode(datosFacturacion.getCp())
                    .state(datosFacturacion.getDistrito())
                    .countryCode("MX");
        }

        Customer customer;

        try {
            customer = api.customers().create(
                    new Customer()
                            .name(comprador.getNombre())
                            .lastName(comprador.getApellidos())
                            .email(comprador.getEmail())
                            .phoneNumber(comprador.getTelefono())
                            .address(address)
            );
            // Unlike creacionCliente, this also catches any other exception, so every failure,
            // including a null customer, ends in null.
            if (customer == null) {
                return null;
            } else {
                // Openpay's customer ids are alphanumeric
                return customer.getId();
            }
        } catch (OpenpayServiceException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "creaIdentificadorCliente", "OpenpayServiceException. Error creating the identifier of a client.", LogTicketing.ActivityLog.PAYMENT, null, null, null, comprador, null, null, e, LogTicketing.newMap("_buyer_id", comprador.getIdComprador()));
            return null;
        } catch (ServiceUnavailableException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "creaIdentificadorCliente", "ServiceUnavailableException. Error creating the identifier of a client.", LogTicketing.ActivityLog.PAYMENT, null, null, null, comprador, null, null, e, LogTicketing.newMap("_buyer_id", comprador.getIdComprador()));
            return null;
        } catch (Exception e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "creaIdentificadorCliente", "Exception Error creating the identifier of a client.", LogTicketing.ActivityLog.PAYMENT, null, null, null, comprador, null, null, e, LogTicketing.newMap("_buyer_id", comprador.getIdComprador()));
            return null;
        }
    }


    /**
     * Genera un cargo en tienda creando antes el cliente a partir del comprador.
     *
     * @param descripcion
     * @param importe
     * @param order    identificador de la transacción
     * @param comprador
     * @param tiempoLiberacionReserva fecha límite del cargo
     * @return
     */
    public Charge cargoATienda(String descripcion, BigDecimal importe, String order, Comprador comprador, DateTime tiempoLiberacionReserva) {
        // If creacionCliente returns null because the buyer is null or the service failed, the
        // store charge is still attempted with a null customer.
        Customer cliente = creacionCliente(comprador);
        return cargoATienda(descripcion, importe, order, cliente, tiempoLiberacionReserva);
    }

    /**
     * Cargo en tienda para un cliente ya creado; el importe se redondea a dos decimales.
     */
    private Charge cargoATienda(String descripcion, BigDecimal importe, String order, Customer cliente, DateTime tiempoLiberacionReserva) {
        // The amount is rounded to two decimals through text. For example, 1234.567 formats as
        // "1234.57" and becomes 1234.57. The comma replacement covers locales whose decimal
        // separator is a comma, where the text would be "1234,57".
        DecimalFormat df = new DecimalFormat("#.00");
        Double importeFormateado = Double.valueOf(df.format(importe).replace(",", "."));

        Charge charge = null;
        try {
            // tiempoLiberacionReserva becomes the charge due date. A null value throws
            // NullPointerException, which is not among the caught exceptions.
            charge = api.charges().create(
                    new CreateStoreChargeParams()
                                .customer(cliente)
                                .description(descripcion)
                                .amount(BigDecimal.valueOf(importeFormateado))
                                .orderId(order)
                                .dueDate(tiempoLiberacionReserva.toDate())
            );
        } catch (OpenpayServiceException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargoATienda", "OpenpayServiceException. Error generating a store charge.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
        } catch (ServiceUnavailableException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargoATienda", "ServiceUnavailableException. Error generating a store charge.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
        }
        return charge;
    }


    /**
     * Función equivalente a la anterior pero con un cargo a una tarjeta.
     * Los parámetros son:
     * @param descripcion
     * @param importe
     * @param order
     * @param comprador
     * @param token
     * @param deviceDataId
     * @return
     */
    public Charge cargeOnCard(String descripcion, BigDecimal importe, String order, Comprador comprador, String token, String deviceDataId) {
        // If creacionCliente returns null, the card charge is still attempted with a null
        // customer.
        Customer cliente = creacionCliente(comprador);
        return cargeOnCard(descripcion, importe, order, cliente, token, deviceDataId);
    }

    /**
     * Cargo en tarjeta para un cliente ya creado; el importe se redondea a dos decimales.
     */
    private Charge cargeOnCard(String descripcion, BigDecimal importe, String order, Customer cliente, String token, String deviceDataId) {
        // Same two-decimal rounding as the store charge; for example, 0.5 formats as ".50" and
        // parses back to 0.5.
        DecimalFormat df = new DecimalFormat("#.00");
        Double importeFormateado = Double.valueOf(df.format(importe).replace(",", "."));

        Charge charge = null;
        try {
            // The token goes in as the card id together with the device session id. Either service
            // exception is logged and leaves charge null.
            charge = api.charges().create(
                    new CreateCardChargeParams()
                            .customer(cliente)
                            .cardId(token)
                            .deviceSessionId(deviceDataId)
                            .description(descripcion)
                            .amount(BigDecimal.valueOf(importeFormateado))
                            .orderId(order)
            );
        } catch (OpenpayServiceException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargeOnCard", "OpenpayServiceException. Error generating a store charge.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
        } catch (ServiceUnavailableException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cargeOnCard", "ServiceUnavailableException. Error generating a store charge.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
        }
        return charge;
    }

    /**
     * Devuelve el importe indicado del cargo con el id dado, con una descripción opcional.
     */
    public Charge refund(String id, BigDecimal amount, String description) {
        // The amount is negated before sending: 30.00 is sent as -30.00, and -30.00 is sent as
        // 30.00.
        RefundParams request = new RefundParams();
        request.chargeId(id);
        request.description(description);
        request.amount(amount.negate());

        Charge charge = null;
        try {
            // Returns the charge the refund applied to, or null after logging either service
            // exception.
            charge = api.charges().refund(request) ;
        } catch (OpenpayServiceException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "refund", "OpenpayServiceException. Error generating a refund payment.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
        } catch (ServiceUnavailableException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "refund", "ServiceUnavailableException. Error generating a refund payment.", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);
        }
        return charge;
    }


    /**
     * Devuelve la URL de acceso al recibo generado para el cargo. Si el documento no ha sido
     * descargado previamente se descarga en el directorio de recibos de Paynet, dentro de un
     * subdirectorio con el id de la empresa y con el nombre MERCHANTID_REFERENCE.pdf.
     *
     * @param reference referencia del recurso dentro del subsistema de cargos de Open Pay
     * @param merchantId identificador de comercios dentro de Open Pay
     * @param idEmpresa
     * @return
     */
    public static String getUrlRecibo(String reference, String merchantId, Integer idEmpresa){
        // Receipts are kept under the configured Paynet directory in a subfolder named after the
        // company id; for example, idEmpresa 7 gives the directory followed by "/7".
        ConfiguracionTicketing config =  ConfiguracionTicketing.getInstance();
        String strDirectorio = config.getDirectorioReciboOpenpayPaynet() + "/" + idEmpresa.intValue();
        // For example, merchantId "M1" and reference "R9" give "M1_R9.pdf".
        String nombreFichero = merchantId + "_" + reference + ".pdf";

        // Creates the company folder on first use; mkdirs also creates any missing parent folders.
        File directorio = new File(strDirectorio);
        if (!directorio.exists())
        {
            directorio.mkdirs();
        }
        File file = new File(directorio, nombreFichero);
        // Downloads only when no file with that name exists, so later calls for the same merchant
        // and reference reuse the stored copy.
        if (!file.exists()){
            String urlArchivo = getUrlDescargaRecibo(reference, merchantId);
            Archivos.descargaArchivo(urlArchivo, strDirectorio, nombreFichero);
        }

        // The URL is built from configuration alone and is returned whether or not the download
        // succeeded; for example, idEmpresa 7 and file M1_R9.pdf end in openpay/7/M1_R9.pdf.
        return config.getUrlEstaticos() + config.getUrlBaseWeb() + "openpay/" + idEmpresa.intValue() + "/" + nombreFichero;
    }

    /**
     * Builds the configured openpay_url_recibo value, then "/paynet-pdf/", the merchant id, "/"
     * and the reference; for example, merchant M1 and reference R9 end in /paynet-pdf/M1/R9.
     */
    private static String getUrlDescargaRecibo(String reference, String merchantId) {
        return new StringBuilder().append(ConfiguracionTicketing.getParametroConfig("openpay_url_recibo")).append("/").append(PAYNET_PDF).append("/").append(merchantId).append("/").append(reference).toString();
    }

    /**
     * Does nothing; the API client is supplied through the constructor.
     */
    public void inicializa() throws Exception{
    }

}
