/*
 * Creates card payment records for a sale and runs them through a payment gateway's REST API:
 * card-token authorisation with a 3-D Secure second step, wallet-token authorisation, refund and
 * cancel, plus HMAC-SHA256 signatures for a hosted payment form. iniciaNuevoPago appends a new
 * PagoVenta with the next sequence number and a reference built from the sale id. The authorise
 * methods then POST JSON built from the sale, buyer and payment, read the gateway's result code,
 * and write state, references and extras back onto that same PagoVenta. When create3dSecurePayment
 * gets RedirectShopper, the payment stays INICIANDO_PAGO with MD as its reference, and
 * authorise3dSecurePayment must later be called with the issuer's MD and PaRes to finish it.
 * Refund and cancel send the gateway pspReference kept in RefPagoTarjeta2 and need the extra
 * lastNseq to build a new reference.
 */
package es.caldevel.util.pago;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.io.BaseEncoding;

import es.caldevel.datos.Comprador;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Venta;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Constantes;
import es.caldevel.util.Formatos;
import es.caldevel.util.LogTicketing;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Level;
import org.joda.time.DateTime;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Instances are used only through PagoInterface (inicializa, crearNuevoPago); every other entry
 * point is static, the class has no fields of its own, and each request method builds its own HTTP
 * client from the FormaPagoEmpresa credentials.
 */
public class AdyenUtil extends PagoBase implements PagoInterface{

    private static final String LOG_CLASS_NAME = "AdyenUtil";
    /**
     * Currency codes whose amounts are sent as whole units rather than hundredths;
     * esMonedaSinCentimos matches them by exact, case-sensitive equality, so the configured
     * currency_code must use this same upper-case form.
     */
    public final static String[] MONEDAS_SIN_CENTIMOS = {"JPY", "IDR"};

    public static final String TRANSACTION_STATUS_AUTHORISED = "AUTHORISATION";
    public static final String TRANSACTION_STATUS_AUTHORISED_RETURN_PAYMENT = "AUTHORISED";
    public static final String TRANSACTION_STATUS_DECLINED = "DECLINED";
    public static final String TRANSACTION_STATUS_PENDING  = "PENDING";
    public static final String TRANSACTION_STATUS_CANCELLED  = "CANCELLED";
    public static final String TRANSACTION_STATUS_REFUSED  = "REFUSED";

    /**
     * Endpoint suffixes are appended directly to the adyen_rest_url_service setting with nothing
     * in between, so that setting must already end with the separator the path needs, e.g. a base
     * ending in '/' gives '.../authorise'.
     */
    private static final String REST_SERVICES_AUTORIZATION = "authorise";
    public static final String REST_SERVICES_AUTORIZATION_3D = "authorise3d";
    private static final String REST_SERVICES_REFUND="refund";
    private static final String REST_SERVICES_CANCEL="cancel";
    /**
     * Only this exact resultCode value turns an authorisation into PAGO_OK; any other value, or no
     * value at all, is treated as PAGO_KO by every authorise method below.
     */
    private static final String REST_STATUS_AUTORIZATION="Authorised";

    /**
     * Joins the nine-digit padded sale id and the sequence number in merchant references, e.g.
     * sale 1234 gives '000001234' + 'n' + the sequence as printed by FORMATO_ENTERO_2.
     */
    public static final char SEPARADOR_IDVENTA_NSEQ = 'n';


    /**
     * Nothing has to be prepared before use, because each request method creates its own client
     * and reads configuration on every call.
     */
    @Override
    public void inicializa() throws Exception {}

    /**
     * Create PagoVenta
     *
     * @param idVenta
     * @param nSeq
     * @param importe
     * @param formaPago
     * @param idUsuario
     * @return
     */
    @Override
    public PagoVenta crearNuevoPago(Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPago, Integer idUsuario) {
        // Builds a fresh payment in INICIANDO_PAGO with the merchant number and terminal copied
        // from the company payment method; no reference from the gateway or authorisation code
        // exists yet, and the object is flagged modified below.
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

        // Pads the sale id by prefixing nine zeros and keeping the last nine characters: 1234
        // becomes '000001234', while 1234567890 keeps only '234567890', so ids over nine digits
        // lose their leading digits in the reference.
        String sIdVenta = "000000000" + idVenta.toString();
        sIdVenta = sIdVenta.substring(sIdVenta.length()-9);
        // This reference is what goes out as 'reference' in the authorise requests and as
        // 'merchantReference' in the signed form, so both must see the same value.
        pv.setRefPagoTarjeta(sIdVenta + SEPARADOR_IDVENTA_NSEQ + Formatos.FORMATO_ENTERO_2.format(nSeq));
        pv.setIdVenta(idVenta);
        pv.setnSeq(nSeq);
        pv.setModificado(true);
        // FechaStr is printed from the same DateTime.now() value as fecha, so the two always
        // describe the same instant.
        pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));

        return pv;
    }

    /**
     * Applies the same field-by-field setup as crearNuevoPago to an existing PagoVenta, mutated in
     * place and returned; any earlier authorisation code and references are overwritten and the
     * state goes back to INICIANDO_PAGO.
     */
    public static PagoVenta updatePay(PagoVenta pv, Integer idVenta, Integer nSeq, BigDecimal importe, FormaPagoEmpresa formaPago, Integer idUsuario) {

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

        // Same nine-digit padding and separator as crearNuevoPago, so a payment reset here gets a
        // reference in the identical format.
        String sIdVenta = "000000000" + idVenta.toString();
        sIdVenta = sIdVenta.substring(sIdVenta.length() - 9);
        pv.setRefPagoTarjeta(sIdVenta + SEPARADOR_IDVENTA_NSEQ + Formatos.FORMATO_ENTERO_2.format(nSeq));
        pv.setIdVenta(idVenta);
        pv.setnSeq(nSeq);
        pv.setModificado(true);
        pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));

        return pv;

    }
    
    /**
     * Genera la firma del hash necesaria para el pago con
     * posibilidad de autentifiacion 3D para enviar en formulario HTML
     * 
     * @param pago
     * @param formaPagoEmpresa
     * @param countryCode
     * @param idioma
     * @param comprador
     * @param sessionValidity
     * @return 
     */

    public static String getSignature(PagoVenta pago, FormaPagoEmpresa formaPagoEmpresa, String countryCode, String idioma, Comprador comprador, String sessionValidity, String resUrl) {

        String signature = null;

        // clave1 holds the HMAC key as a hex string, decoded further down; clave2 of the same
        // payment method is sent as skinCode.
        String hmacKey = formaPagoEmpresa.getClave1();

        // Genera el mapa ordenado de las claves/valores a firmar
        Map<String, String> pairs = new HashMap<>();

        // Every key put into this map is signed with its value, so the form has to post exactly
        // these names and values for the signature to correspond to what is sent.
        pairs.put("countryCode", countryCode);
        pairs.put("shopperLocale", idioma);
        pairs.put("merchantReference", pago.getRefPagoTarjeta());
        pairs.put("merchantAccount", formaPagoEmpresa.getNumComercio());
        pairs.put("sessionValidity", sessionValidity);
        // shipBeforeDate is derived from the payment's own date, formatted by
        // Formatos.formatIsoDate, not from the current time.
        pairs.put("shipBeforeDate", Formatos.formatIsoDate(pago.getFecha().toLocalDateTime()));
        // resURL is signed only when supplied; a null resUrl leaves the key out instead of signing
        // an empty value.
        if (resUrl != null)
            pairs.put("resURL", resUrl);


        // Amounts go as integer minor units: 19.99 gives 19.99*100 = 1998.9999999999998, which
        // Math.round lifts to 1999, while 1500.4 JPY becomes 1500. The (int) cast only holds
        // amounts up to Integer.MAX_VALUE units.
        if (esMonedaSinCentimos(ConfiguracionTicketing.getParametroConfig("currency_code")))
            pairs.put("paymentAmount", Integer.toString((int)Math.round(pago.getImporte().doubleValue())));
        else
            pairs.put("paymentAmount", Integer.toString((int)Math.round((pago.getImporte().doubleValue()*100))));

        pairs.put("currencyCode", ConfiguracionTicketing.getParametroConfig("currency_code"));
        pairs.put("skinCode", formaPagoEmpresa.getClave2());
        // Brand, email and shopper name and phone are added and signed only when the payment
        // method has a non-empty terminal, which is sent as brandCode.
        if (formaPagoEmpresa.getTerminal() != null && formaPagoEmpresa.getTerminal().length() > 0) {
            pairs.put("brandCode", formaPagoEmpresa.getTerminal());
            pairs.put("shopperEmail", comprador.getEmail());

            String name = comprador.getNombre();
            String surName = comprador.getApellidos();
            String phoneNumber = null;

            // Names longer than 50 characters are cut to their first 49, so a 60-character first
            // name is sent as 49 characters; 50 or fewer pass unchanged, and a null name is later
            // signed as an empty string.
            if ((comprador.getNombre() != null) && (comprador.getNombre().length() > 50))
                name = comprador.getNombre().substring(0, 49);

            if ((comprador.getApellidos() != null) && (comprador.getApellidos().length() > 50))
                surName = comprador.getApellidos().substring(0, 49);

            // The country code is prefixed only while prefix plus number stays under 12
            // characters: '34' + '600123456' (11) gives '34600123456', but '+34' + '600123456'
            // (12) sends just '600123456'. A null phone leaves the key out entirely.
            if (comprador.getTelefono() != null)
                phoneNumber = ( (comprador.getPhoneCountryCode() != null) && ( (comprador.getPhoneCountryCode() + comprador.getTelefono()).length() < 12 ) ? comprador.getPhoneCountryCode() : "") + comprador.getTelefono();

            pairs.put("shopper.firstName", name);
            pairs.put("shopper.lastName", surName);
            if (phoneNumber != null) {
                pairs.put("shopper.telephoneNumber", phoneNumber);
            }
        }


        // Agrega los campos según van sorteados, genera la cadena de exactamente los mismos y calcula el signature
        SortedMap<String, String> sortedPairs = new TreeMap<>(pairs);
        // The TreeMap copy orders keys by String.compareTo, so upper-case letters sort before
        // lower-case ones; the signing string is every key followed by ':' and then the values
        // joined by ':'. Example: {b=x, a=y:z} gives 'a:b:y\:z:x'.
        String claves = "";
        String valores = "";
        for (Map.Entry<String, String> entry : sortedPairs.entrySet()) {
            String valor = entry.getValue();
            // Null values are signed as empty strings, and each ':' inside a value becomes '\:' so
            // it cannot be read as a separator; setValue writes the escaped value into the sorted
            // copy, not into pairs.
            if (valor == null)
                valor = "";
            else
                valor = valor.replaceAll(":", "\\\\:");

            entry.setValue(valor);
            String clave = entry.getKey();

            // Each key and its escaped value are logged at INFO level together with the sale id.
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "getSignature", "" + clave + " => " + valor, LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, comprador, null, pago, null,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

            claves += clave + ":";
            valores += valor + ":";
        }

        // Only the values part loses its final ':'; the keys part keeps its trailing ':' as the
        // divider between keys and values. With a single key whose value is empty, valores is just
        // ':' (length 1) and stays as it is.
        if (valores.length() > 1)
            valores = valores.substring(0, valores.length() - 1);

        String signingString = claves + valores;

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "getSignature","Pre-shaded. signingString = " + signingString, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, comprador, null, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        // Calcular signature
        byte[] binaryHmacKey = BaseEncoding.base16().decode(hmacKey);
        // The key bytes come from hex-decoding clave1; a string that is not valid hex makes
        // BaseEncoding throw IllegalArgumentException, which this method does not catch.
        SecretKeySpec signingKey = new SecretKeySpec(binaryHmacKey, "HmacSHA256");

        Mac mac;
        try {
            // If the MAC cannot be obtained or initialised, the error is logged and the method
            // returns null, so callers have to handle a null signature.
            mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
        }
        catch (NoSuchAlgorithmException e) {


            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "getSignature","NoSuchAlgorithmException. ", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, comprador, null, pago, e,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));



            return null;

        } catch (InvalidKeyException e) {

            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "getSignature","NoSuchAlgorithmException. ", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, comprador, null, pago, e,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));


            return null;
        }
        // The signing string is hashed as UTF-8, and the 32-byte HMAC-SHA256 result is returned as
        // standard Base64 with padding, 44 characters long.
        byte[] binaryHmac = mac.doFinal(signingString.getBytes(Charset.forName("UTF8")));
        signature = Base64.getEncoder().encodeToString(binaryHmac);

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME,"getSignature","Signature generated. signature = " + signature, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, comprador, null, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));


        return signature;

    }


    /**
     * Signs any key/value map with a hex HMAC key using the same sorting, escaping and ':' joining
     * as the form overload, except that null entries are dropped completely, key included. The
     * caller's map is copied into a TreeMap, so escaping does not change it; null is returned when
     * the MAC cannot be set up.
     */
    public static String getSignature(Map<String, String> pairs, String hmacKey){

        String signature = null;

        // Agrega los campos según van sorteados, omite los nulos, genera la cadena y calcula el signature
        SortedMap<String, String> sortedPairs = new TreeMap<>(pairs);
        String claves = "";
        String valores = "";
        for (Map.Entry<String, String> entry : sortedPairs.entrySet()) {
            String valor = entry.getValue();
            // Skipping the whole entry means {a=null, b=x} signs as 'b:x', whereas the form
            // overload would sign 'a:b::x'.
            if (valor == null) {
                valor = "";
                continue;
            }
            valor = valor.replaceAll(":", "\\\\:");

            entry.setValue(valor);
            String clave = entry.getKey();

            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "getSignature", "" + clave + " => " + valor, LogTicketing.ActivityLog.PAYMENT, null, null, null, null, null, null, null, null);

            claves += clave + ":";
            valores += valor + ":";
        }

        // When every value is null both parts stay empty and the empty string is what gets signed.
        if (valores.length() > 1)
            valores = valores.substring(0, valores.length() - 1);

        String signingString = claves + valores;

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "getSignature","Pre-shaken. signingString= " + signingString, LogTicketing.ActivityLog.PAYMENT, null, null, null, null, null, null, null, null);

        // Calcular signature
        byte[] binaryHmacKey = BaseEncoding.base16().decode(hmacKey);
        // Invalid hex in hmacKey throws IllegalArgumentException out of the method instead of
        // returning null.
        SecretKeySpec signingKey = new SecretKeySpec(binaryHmacKey, "HmacSHA256");

        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
        }
        catch (NoSuchAlgorithmException e) {

            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "getSignature","NoSuchAlgorithmException. ", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);

            return null;

        } catch (InvalidKeyException e) {

            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "getSignature","NoSuchAlgorithmException. ", LogTicketing.ActivityLog.PAYMENT, null, null, null, e, null);

            return null;
        }
        // Same UTF-8 hashing and Base64 output as the form overload, so identical signing strings
        // give identical signatures.
        byte[] binaryHmac = mac.doFinal(signingString.getBytes(Charset.forName("UTF8")));
        signature = Base64.getEncoder().encodeToString(binaryHmac);


        LogTicketing.log(Level.INFO, LOG_CLASS_NAME,"getSignature","Signature generated. signature = " + signature, LogTicketing.ActivityLog.PAYMENT, null, null, null, null, null);

        return signature;


    }

    /**
     * Genera el objeto de cliente HTTPS para las llamadas
     * al servicio de autorización de pago
     *
     * @param user
     * @param pwd
     * @return
     */
    public static HttpClient initClient(String user, String pwd) {
        // Passing -1 selects the branch of the three-argument overload that sets no connection
        // lifetime.
        return initClient(user, pwd, -1);
    }

    /**
     * Genera el objeto de cliente HTTPS para las llamadas
     * al servicio de autorización de pago
     *
     * @param user
     * @param pwd
     * @return
     */
    public static HttpClient initClient(String user, String pwd, int secondsToLive) {

        // The credentials are registered for AuthScope.ANY, so they are offered to any host, port
        // and realm that challenges this client.
        CredentialsProvider provider = new BasicCredentialsProvider();
        UsernamePasswordCredentials credentials
                = new UsernamePasswordCredentials(user, pwd);
        provider.setCredentials(AuthScope.ANY, credentials);

        HttpClient client = null;

        // Only a positive secondsToLive caps how long pooled connections may be reused; zero or
        // negative keeps the builder default. A new client with its own connection pool is built
        // on every call.
        if (secondsToLive > 0)
            client = HttpClientBuilder.create()
                .setDefaultCredentialsProvider(provider)
                .setConnectionTimeToLive(secondsToLive, TimeUnit.SECONDS)
                .build();
        else
            client = HttpClientBuilder.create()
                    .setDefaultCredentialsProvider(provider)
                    .build();

        return client;
    }
    
    
    
    /**
     * Autoriza un pago directo con tarjeta de credito o debito que sea devuelto
     * en un html con posibilidad de autentificacion 3D. El objeto pago devuelto
     * viene completado con los datos de autentificación 3D si fuera necesario.
     * 
     * @param venta
     * @param pago
     * @param fpe
     * @param browserInfo
     * @param telephoneNumber
     * @param token
     * @param sessionId
     * @return
     * @throws Exception 
     */

    public static PagoVenta create3dSecurePayment(Venta venta, PagoVenta pago, FormaPagoEmpresa fpe, JSONObject browserInfo, String telephoneNumber, String token, String sessionId, Integer numInstallments)  throws Exception {

        // The configuration instance is consulted only for the installments switch; every other
        // setting is read through the static getParametroConfig.
        ConfiguracionTicketing config = ConfiguracionTicketing.getInstance();

        // Uses the plain authorise endpoint; the 3-D Secure second step goes to authorise3d in
        // authorise3dSecurePayment.
        String apiUrl = ConfiguracionTicketing.getParametroConfig("adyen_rest_url_service") + REST_SERVICES_AUTORIZATION;
        HttpClient client = initClient(fpe.getUsuario(), fpe.getPassword());

        JSONObject paymentRequest = new JSONObject();

        paymentRequest.put("merchantAccount", fpe.getNumComercio());
        // reference is the merchant reference set by crearNuevoPago or updatePay, so it must
        // already be on pago before this call.
        paymentRequest.put("reference", pago.getRefPagoTarjeta());

        //info comprador si lo tenemos
        Comprador comprador = venta.getComprador();
        // Buyer fields are sent only when the sale has a buyer; in that case shopperReference is
        // the sale's localizador and fraudOffset is always the string '0'.
        if (comprador != null){
            if (venta.getDireccionIp() != null)
                paymentRequest.put("shopperIP", venta.getDireccionIp());
            if (comprador.getEmail() != null)
                paymentRequest.put("shopperEmail", comprador.getEmail());

            paymentRequest.put("shopperReference", venta.getLocalizador());
            paymentRequest.put("fraudOffset", "0");
        }

        // An empty sessionId is treated like null and not sent.
        if(sessionId != null && !sessionId.isEmpty())
            paymentRequest.put("sessionId", sessionId);

        //metemos el numero de telefono (preferentemente el que viene por parametro aunque no venga en el comprador
        if (telephoneNumber != null && telephoneNumber.length() > 0) {
            // A non-empty telephoneNumber argument wins over the buyer's stored phone, which is
            // used only as a fallback and is sent without any country prefix.
            paymentRequest.put("telephoneNumber", telephoneNumber);

        }else if (comprador != null && comprador.getTelefono() != null && comprador.getTelefono().length() > 0) {
            paymentRequest.put("telephoneNumber", comprador.getTelefono());
        }

        JSONObject additionalData = new JSONObject();
        // token is passed through unchanged under card.encrypted.json inside additionalData.
        additionalData.put("card.encrypted.json", token);

        paymentRequest.put("additionalData", additionalData);

        JSONObject amount = new JSONObject();
        // Currency is the configured currency_code, not a property of the sale or of the payment
        // method.
        amount.put("currency", ConfiguracionTicketing.getParametroConfig("currency_code"));

        // Same minor-unit rule as getSignature: 19.99 becomes 1999, and a no-cents currency is
        // rounded to whole units. The value goes in the JSON as a string.
        if (esMonedaSinCentimos(ConfiguracionTicketing.getParametroConfig("currency_code"))) {
            amount.put("value", Integer.toString((int) Math.round(pago.getImporte().doubleValue())));
        }
        else {
            amount.put("value", Integer.toString((int) Math.round((pago.getImporte().doubleValue() * 100))));
        }

        paymentRequest.put("amount", amount);

        if (comprador != null) {

            // The flag starts true and is cleared when postal code, city or country is null; the
            // address is attached only while it stays true and adyen_send_address_info is not
            // exactly 'false'. Any other setting, or none, allows sending.
            boolean billingAddressNotComplete = true;

            JSONObject billingAddress  = new JSONObject();

            // The address block is only built when the buyer has a non-empty street; otherwise no
            // billingAddress is sent at all.
            if (comprador.getDireccion() != null && comprador.getDireccion().length() > 0) {

                if (comprador.getDireccion() != null)
                    billingAddress.put("street", comprador.getDireccion());
                else {
                    billingAddressNotComplete = false;
                    billingAddress.put("street", "");
                }

                // houseNumberOrName is always sent empty, so the whole street line travels in
                // street.
                billingAddress.put("houseNumberOrName", "");

                if (comprador.getCp() != null)
                    billingAddress.put("postalCode", comprador.getCp());
                else {
                    billingAddressNotComplete = false;
                    billingAddress.put("postalCode", "");
                }

                if (comprador.getPoblacion() != null)
                    billingAddress.put("city", comprador.getPoblacion());
                else {
                    billingAddressNotComplete = false;
                    billingAddress.put("city", "");
                }

                // Country is upper-cased before sending, e.g. 'es' becomes 'ES'.
                if (comprador.getPais() != null)
                    billingAddress.put("country", comprador.getPais().toUpperCase());
                else {
                    billingAddressNotComplete = false;
                    billingAddress.put("country", "");
                }

                String strUseBillingAddress = ConfiguracionTicketing.getParametroConfig("adyen_send_address_info");
                boolean noUseBillingAddress = (strUseBillingAddress != null && strUseBillingAddress.equals("false"));

                if (!noUseBillingAddress && billingAddressNotComplete)
                    paymentRequest.put("billingAddress", billingAddress);
            }

            // shopperName is sent for every buyer, whatever the address outcome, with gender fixed
            // to UNKNOWN.
            JSONObject shopper = new JSONObject();
            shopper.put("firstName", comprador.getNombre());
            shopper.put("gender", "UNKNOWN");
            shopper.put("lastName", comprador.getApellidos());

            paymentRequest.put("shopperName", shopper);
        }

        // browserInfo from the caller is passed through as given and omitted when null.
        if (browserInfo != null) {
            paymentRequest.put("browserInfo", browserInfo);
        }

        // Installments are sent only when enabled in configuration and more than one is requested;
        // 1 or null sends a single payment. The count goes as a string, e.g. 3 becomes {value:
        // '3'}.
        if (config.getAdyenUseInstallments() && numInstallments != null && numInstallments > 1) {
            JSONObject installments = new JSONObject();
            installments.put("value", numInstallments.toString());

            paymentRequest.put("installments", installments);
        }

        final HttpPost httpRequest = new HttpPost(apiUrl);
        httpRequest.addHeader("Content-Type", "application/json");

        // The body is encoded as UTF-8 explicitly, so non-ASCII buyer names reach the gateway
        // intact.
        httpRequest.setEntity(new StringEntity(paymentRequest.toString(), StandardCharsets.UTF_8));

        // newMap leaves out the null values: a sale without buyer or a call without session id
        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "create3dSecurePayment","Request => " + paymentRequest.toString() + " for the session: " + sessionId, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, comprador, venta, pago, null,
                LogTicketing.newMap("_session_id", sessionId,
                        "_sale_id", venta.getIdVenta(),
                        "_buyer_id", comprador == null ? null : comprador.getIdComprador()));


        // Network or protocol failures from execute propagate to the caller as exceptions, and
        // pago keeps whatever was set before the call.
        HttpResponse httpResponse = client.execute(httpRequest);

        // The whole body is read before the status code is checked, so error bodies are parsed and
        // logged the same way as successful ones.
        String paymentResponse = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME,"create3dSecurePayment","Response => " + paymentResponse + " for the session: " + sessionId, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, comprador, venta, pago, null,
                LogTicketing.newMap("_session_id", sessionId,
                        "_sale_id", venta.getIdVenta(),
                        "_buyer_id", comprador == null ? null : comprador.getIdComprador()));


        JSONParser parser = new JSONParser();
        // Starting from an empty object means that, when parsing fails, every get below returns
        // null instead of throwing.
        JSONObject paymentResult = new JSONObject();

        try {
            // A body that parses to something other than a JSON object fails the cast and lands in
            // the generic catch, again leaving the empty result.
            paymentResult = (JSONObject) parser.parse(paymentResponse);
        } catch (ParseException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "create3dSecurePayment", "ParseException. Failed to pause the return payment " + (comprador == null ? " for the session: " + sessionId : " for the buyer: " + comprador.getIdComprador()), LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, comprador, venta, pago, e,
                    LogTicketing.newMap("_session_id", sessionId,
                            "_sale_id", venta.getIdVenta(),
                            "_buyer_id", comprador == null ? null : comprador.getIdComprador()));


        } catch (Exception e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "create3dSecurePayment", "Exception Failed to pause the return payment " + (comprador == null ? " for the session: " + sessionId : " for the buyer: " + comprador.getIdComprador()), LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, comprador, venta, pago, e,
                    LogTicketing.newMap("_session_id", sessionId,
                            "_sale_id", venta.getIdVenta(),
                            "_buyer_id", comprador == null ? null : comprador.getIdComprador()));

        }

        // Any status other than 200 marks the payment KO and stores errorType, errorCode and
        // message joined by spaces; missing fields print as 'null', so an unparseable body gives
        // 'null null null'.
        if (httpResponse.getStatusLine().getStatusCode() != 200) { // error

            String faultString = paymentResult.get("errorType") + " " + paymentResult.get("errorCode") + " " + paymentResult.get("message");

            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "create3dSecurePayment","Rechazado. " + faultString, LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, comprador, venta, pago, null,
                    LogTicketing.newMap("_session_id", sessionId,
                            "_sale_id", venta.getIdVenta(),
                            "_buyer_id", comprador == null ? null : comprador.getIdComprador()));


            pago.setIdEstadoPago(EstadoPago.PAGO_KO.getIdEstadoPago());
            pago.setRespuesta(faultString);
        }

        // Only a payment that is not KO here gets its result read, so an HTTP error skips the
        // resultCode handling. The state must not be null; crearNuevoPago and updatePay set it to
        // INICIANDO_PAGO.
        if (pago.getIdEstadoPago().intValue() != EstadoPago.PAGO_KO.getIdEstadoPago().intValue()) {
            // RedirectShopper means the issuer must authenticate the buyer: the payment stays
            // INICIANDO_PAGO and keeps the issuer URL, PaReq and MD as extras; the casts assume
            // these fields are strings.
            if ("RedirectShopper".equals(paymentResult.get("resultCode"))) {
                //Si estamos usando 3Dsecure el estado quedara en INICIANDO
                pago.setIdEstadoPago(EstadoPago.INICIANDO_PAGO.getIdEstadoPago());
                pago.addExtra("IssuerUrl", (String) paymentResult.get("issuerUrl"));
                pago.addExtra("PaReq", (String) paymentResult.get("paRequest"));
                String md = (String) paymentResult.get("md");
                pago.addExtra("MD", md);
                // The merchant reference moves to RefPagoTarjeta2 and MD takes its place in
                // RefPagoTarjeta, so the payment carries MD as its main reference while
                // authentication is pending.
                pago.setRefPagoTarjeta2(pago.getRefPagoTarjeta());
                pago.setRefPagoTarjeta(md);

            }else{

                String pspReference = (String) paymentResult.get("pspReference");
                String response = (String) paymentResult.get("resultCode");
                String autorization = (String) paymentResult.get("authCode");
                String refusalReason = (String) paymentResult.get("refusalReason");


                // Any resultCode other than exactly 'Authorised', including none, ends as PAGO_KO;
                // pspReference, resultCode, authCode and refusalReason are stored whatever the
                // outcome.
                if (response != null && response.equals(REST_STATUS_AUTORIZATION)) {
                    pago.setIdEstadoPago(EstadoPago.PAGO_OK.getIdEstadoPago());
                }
                else {
                    pago.setIdEstadoPago(EstadoPago.PAGO_KO.getIdEstadoPago());
                }

                LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "realizarPago", " Payment Result: "
                        + "\n\t\t pspReference: " + pspReference
                        + "\n\t\t resultCode: " + response
                        + "\n\t\t authCode: " + autorization
                        + "\n\t\t refusalReason: " + refusalReason, LogTicketing.ActivityLog.PAYMENT,
                        null, null, null, comprador, venta, pago, null,
                        LogTicketing.newMap("_session_id", sessionId,
                                "_sale_id", venta.getIdVenta(),
                                "_buyer_id", comprador == null ? null : comprador.getIdComprador()));


                // RefPagoTarjeta2 now holds the gateway's pspReference, which devolverPago and
                // cancelarPago later send as originalReference.
                pago.setRefPagoTarjeta2(pspReference);
                pago.setRespuesta(response);
                pago.setAutorizacion(autorization);
                pago.addExtra("refusalReason", refusalReason);
            }




        }

        return pago;
    }
    
    
    /**
     * Second step of a 3-D Secure payment: posts the MD and PaRes from the issuer to authorise3d
     * and sets PAGO_OK only for resultCode 'Authorised', PAGO_KO otherwise. The HTTP status is not
     * read, so an error response without resultCode also ends as PAGO_KO.
     */
    public static PagoVenta authorise3dSecurePayment(Venta venta, PagoVenta pago, FormaPagoEmpresa fpe, JSONObject browserInfo, String md, String paRes)  throws Exception {

        String apiUrl = ConfiguracionTicketing.getParametroConfig("adyen_rest_url_service") + REST_SERVICES_AUTORIZATION_3D;
        HttpClient client = initClient(fpe.getUsuario(), fpe.getPassword());
        JSONObject paymentRequest = new JSONObject();


        // merchantAccount comes from the number stored on the payment, not from fpe, which here
        // only supplies the credentials.
        paymentRequest.put("merchantAccount", pago.getNumComercio());
        paymentRequest.put("md", md);
        paymentRequest.put("paResponse", paRes);
        // shopperIP and browserInfo are put even when null, so they are sent as JSON nulls rather
        // than left out.
        paymentRequest.put("shopperIP", venta.getDireccionIp());
        paymentRequest.put("browserInfo", browserInfo);


        final HttpPost httpRequest = new HttpPost(apiUrl);
        httpRequest.addHeader("Content-Type", "application/json");

        httpRequest.setEntity(new StringEntity(paymentRequest.toString(), StandardCharsets.UTF_8));

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authorise3dSecurePayment","Request => " + paymentRequest.toString(), LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, venta, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));


        HttpResponse httpResponse = client.execute(httpRequest);

        String paymentResponse = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authorise3dSecurePayment","Response => " + paymentResponse, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, venta, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));


        JSONParser parser = new JSONParser();
        // With an unparseable body the object stays empty, every field read below is null, and the
        // payment becomes PAGO_KO.
        JSONObject paymentResult = new JSONObject();

        try {
            paymentResult = (JSONObject) parser.parse(paymentResponse);
        } catch (ParseException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "authorise3dSecurePayment","ParseException. Failed to parse the poago back.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, venta, pago, e,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        } catch (Exception e) {
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authorise3dSecurePayment", "Exception Failed to parse the poago back.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, venta, pago, e,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        }

        String pspReference = (String) paymentResult.get("pspReference");
        String response = (String) paymentResult.get("resultCode");
        String autorization = (String) paymentResult.get("authCode");
        String refusalReason = (String) paymentResult.get("refusalReason");


        if (response != null && response.equals(REST_STATUS_AUTORIZATION)) {
            pago.setIdEstadoPago(EstadoPago.PAGO_OK.getIdEstadoPago());
        }
        else {
            pago.setIdEstadoPago(EstadoPago.PAGO_KO.getIdEstadoPago());
        }

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authorise3dSecurePayment", "[AdyenUtil.realizarPago]: Payment Result: "
                + "\n\t\t pspReference: " + pspReference
                + "\n\t\t resultCode: " + response
                + "\n\t\t authCode: " + autorization
                + "\n\t\t refusalReason: " + refusalReason, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, venta, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        // pspReference replaces the merchant reference that create3dSecurePayment had moved into
        // RefPagoTarjeta2, while RefPagoTarjeta keeps MD.
        pago.setRefPagoTarjeta2(pspReference);
        pago.setRespuesta(response);
        pago.setAutorizacion(autorization);
        pago.addExtra("refusalReason", refusalReason);

        return pago;
    }

    /**
     * Authorise Apple Pay
     * 
     * @param venta    
     * @param fpe
     * @param token
     * @return
     * @throws Exception 
     */
    public static Venta authoriseApple(Venta venta, FormaPagoEmpresa fpe, String token) throws Exception {

        // Authorises with a wallet payment token sent as payment.token; only merchant account,
        // reference, token and amount are sent, with no buyer or browser data.
        String apiUrl = ConfiguracionTicketing.getParametroConfig("adyen_rest_url_service") + REST_SERVICES_AUTORIZATION;
        HttpClient client = initClient(fpe.getUsuario(), fpe.getPassword());

        //pago de la venta
        PagoVenta pago = venta.getPago()[venta.getPago().length -1];

        // The request is for the last entry of venta.getPago(), which is where iniciaNuevoPago
        // appends a new payment; that array must be non-null and non-empty or the lookup throws.
        JSONObject paymentRequest = new JSONObject();

        paymentRequest.put("merchantAccount", fpe.getNumComercio());
        paymentRequest.put("reference", pago.getRefPagoTarjeta());


        JSONObject additionalData = new JSONObject();
        additionalData.put("payment.token", token);

        paymentRequest.put("additionalData", additionalData);

        JSONObject amount = new JSONObject();
        amount.put("currency", ConfiguracionTicketing.getParametroConfig("currency_code"));

        // Same minor-unit rule as the other requests: 19.99 becomes 1999, no-cents currencies go
        // as whole units.
        if (esMonedaSinCentimos(ConfiguracionTicketing.getParametroConfig("currency_code"))) {
            amount.put("value", Integer.toString((int) Math.round(pago.getImporte().doubleValue())));
        }
        else {
            amount.put("value", Integer.toString((int) Math.round((pago.getImporte().doubleValue() * 100))));
        }

        paymentRequest.put("amount", amount);


        final HttpPost httpRequest = new HttpPost(apiUrl);
        httpRequest.addHeader("Content-Type", "application/json");

        httpRequest.setEntity(new StringEntity(paymentRequest.toString(), StandardCharsets.UTF_8));

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authoriseApple", "Request => " + paymentRequest.toString(), LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, venta, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));


        HttpResponse httpResponse = client.execute(httpRequest);

        String paymentResponse = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authoriseApple", "Response => " + paymentResponse, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, venta, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));


        JSONParser parser = new JSONParser();
        JSONObject paymentResult = new JSONObject();

        try {
            paymentResult = (JSONObject) parser.parse(paymentResponse);
        } catch (ParseException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "authoriseApple", "ParseException. Fallo al parsear el poago de vuelta.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, venta, pago, e,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        } catch (Exception e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "authoriseApple", "Exception Failed to parse the poago back.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, venta, pago, e,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
        }

        String pspReference = (String) paymentResult.get("pspReference");
        String response = (String) paymentResult.get("resultCode");
        String autorization = (String) paymentResult.get("authCode");
        String refusalReason = (String) paymentResult.get("refusalReason");


        // Only resultCode 'Authorised' gives PAGO_OK; a missing or unparseable response leaves
        // resultCode null and gives PAGO_KO.
        if (response != null && response.equals(REST_STATUS_AUTORIZATION)) {
            pago.setIdEstadoPago(EstadoPago.PAGO_OK.getIdEstadoPago());
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authoriseApple", "Register KO payment.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, venta, pago, null,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));


        }
        else {
            pago.setIdEstadoPago(EstadoPago.PAGO_KO.getIdEstadoPago());
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authoriseApple", "Register KO payment.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, venta, pago, null,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
        }

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "authoriseApple", "Payment Result: "
                + "\n\t\t pspReference: " + pspReference
                + "\n\t\t resultCode: " + response
                + "\n\t\t authCode: " + autorization
                + "\n\t\t refusalReason: " + refusalReason, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, venta, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));


        // Besides the usual fields, the parsed response is kept whole as extra 'json' ('{}' when
        // parsing failed) and the payment is flagged modified; the sale, not the payment, is
        // returned.
        pago.setRefPagoTarjeta2(pspReference);
        pago.setRespuesta(response);
        pago.setAutorizacion(autorization);
        pago.addExtra("refusalReason", refusalReason);
        pago.addExtra("json", paymentResult.toJSONString());
        pago.setModificado(true);
        return venta;
    }

    /**
     * Refund Payment
     * 
     * @param pago Pago
     * @param fpe FormaPagoEmpresa
     * @return
     * @throws Exception 
     */
    public static PagoVenta devolverPago(PagoVenta pago, FormaPagoEmpresa fpe, BigDecimal importe) throws Exception {

        // Refunds part or all of an authorised payment: the request names the original
        // pspReference and a new merchant reference, and the HTTP status decides the resulting
        // state.
        String apiUrl = ConfiguracionTicketing.getParametroConfig("adyen_rest_url_service") + REST_SERVICES_REFUND;
        
        HttpClient client = initClient(fpe.getUsuario(), fpe.getPassword());

        JSONObject modificationRequest =  new JSONObject();

        modificationRequest.put("merchantAccount", fpe.getNumComercio());
        // originalReference must be the pspReference stored in RefPagoTarjeta2 by an
        // authorisation; it is also copied into extra 'originalReference' because RefPagoTarjeta2
        // is overwritten with the refund's own pspReference below.
        modificationRequest.put("originalReference", pago.getRefPagoTarjeta2());
        pago.addExtra("originalReference", pago.getRefPagoTarjeta2());

        String sIdVenta = "000000000" + pago.getIdVenta().toString();
        sIdVenta = sIdVenta.substring(sIdVenta.length() - 9);
        // The new reference reuses the nine-digit sale id with the sequence from extra 'lastNseq',
        // which must hold a value Integer.valueOf accepts, or the method throws before any request
        // is sent. Sale 1234 with lastNseq 5 gives '000001234n' plus 5 as printed by
        // FORMATO_ENTERO_2.
        String nuevaReferencia = sIdVenta + SEPARADOR_IDVENTA_NSEQ + Formatos.FORMATO_ENTERO_2.format(Integer.valueOf(pago.getExtra("lastNseq")));
        pago.setRefPagoTarjeta(nuevaReferencia);

        modificationRequest.put("reference", pago.getRefPagoTarjeta());

        JSONObject modificationAmount = new JSONObject();
        modificationAmount.put("currency", ConfiguracionTicketing.getParametroConfig("currency_code"));

        // The refund amount is sent as a positive value whatever its sign: -12.50 becomes 1250
        // minor units, or 13 whole units for a no-cents currency.
        if (esMonedaSinCentimos(ConfiguracionTicketing.getParametroConfig("currency_code")))
            modificationAmount.put("value", Integer.toString((int)Math.round(Math.abs(importe.doubleValue()))));
        else
            modificationAmount.put("value", Integer.toString((int)Math.round((Math.abs(importe.doubleValue())*100))));

        modificationRequest.put("modificationAmount", modificationAmount);

        final HttpPost httpRequest = new HttpPost(apiUrl);
        httpRequest.addHeader("Content-Type", "application/json");

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago", "request: " + apiUrl + " \n" + modificationRequest.toString(), LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, null, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        httpRequest.setEntity(new StringEntity(modificationRequest.toString(), StandardCharsets.UTF_8));

        // Transport failures propagate as exceptions; by then RefPagoTarjeta and the
        // originalReference extra have already been changed on the payment.
        HttpResponse httpResponse = client.execute(httpRequest);

        String cancelResponse = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago", "Response: " + apiUrl + " \n" + cancelResponse, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, null, pago, null,
                Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        JSONParser parser = new JSONParser();

        try {

            JSONObject modificationResult = (JSONObject) parser.parse(cancelResponse);
            // The state depends only on the HTTP status: 200 gives ANULACION_OK and anything else
            // gives ANULACION_KO, also when the body cannot be parsed.
            if (httpResponse.getStatusLine().getStatusCode() != 200) { // error
                String faultString = modificationResult.get("errorType") + " " + modificationResult.get("errorCode") + " " + modificationResult.get("message");

                LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cancelarPago","Rejected. " + faultString, LogTicketing.ActivityLog.PAYMENT,
                        null, null, null, null, null, pago, null,
                        null);

                pago.setIdEstadoPago(EstadoPago.ANULACION_KO.getIdEstadoPago());
            }
            else {
                pago.setIdEstadoPago(EstadoPago.ANULACION_OK.getIdEstadoPago());
            }

            // When the body has no pspReference, RefPagoTarjeta2 becomes null and the original
            // reference survives only in extra 'originalReference'.
            String pspReference = (String)modificationResult.get("pspReference");
            String response = (String)modificationResult.get("response");

            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago", "Modification Result:", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, null,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago","[pspReference: " + pspReference, LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, null,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago","response: " + response, LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, null,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

            // RefPagoTarjeta2 and respuesta are replaced only when the body parsed as a JSON
            // object.
            pago.setRefPagoTarjeta2(pspReference);
            pago.setRespuesta(response);

        } catch (ParseException e) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cancelarPago", "ParseException. Failed to pause the return cancellation.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, e,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));
            pago.setIdEstadoPago(httpResponse.getStatusLine().getStatusCode() == 200 ? EstadoPago.ANULACION_OK.getIdEstadoPago() : EstadoPago.ANULACION_KO.getIdEstadoPago());

        } catch (Exception e) {
            // When the body fails the JSON object cast this catch only logs, so the state stays as
            // it was on entry and RefPagoTarjeta2 keeps the original reference.
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cancelarPago", "Exception Failed to pause the return cancellation.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, e,
                    Maps.newHashMap(ImmutableMap.of("_sale_id", pago.getIdVenta())));

        }

        return pago;
    }

    /**
     * Cancela el pago
     * 
     * @param pago Pago
     * @param fpe FormaPagoEmpresa
     * @return
     * @throws Exception 
     */
    public static PagoVenta cancelarPago(PagoVenta pago, FormaPagoEmpresa fpe) throws Exception {

        // Cancels an authorisation through the cancel endpoint; unlike devolverPago no amount is
        // sent, but the same new reference and originalReference extra are set first.
        String apiUrl = ConfiguracionTicketing.getParametroConfig("adyen_rest_url_service") + REST_SERVICES_CANCEL;
        HttpClient client = initClient(fpe.getUsuario(), fpe.getPassword());
        JSONObject modificationRequest =  new JSONObject();

        modificationRequest.put("merchantAccount", fpe.getNumComercio());
        modificationRequest.put("originalReference", pago.getRefPagoTarjeta2());
        pago.addExtra("originalReference", pago.getRefPagoTarjeta2());

        String sIdVenta = "000000000" + pago.getIdVenta().toString();
        sIdVenta = sIdVenta.substring(sIdVenta.length() - 9);
        // Same reference rule and lastNseq requirement as devolverPago, so a missing or
        // non-numeric lastNseq throws before the request.
        String nuevaReferencia = sIdVenta + SEPARADOR_IDVENTA_NSEQ + Formatos.FORMATO_ENTERO_2.format(Integer.valueOf(pago.getExtra("lastNseq")));
        pago.setRefPagoTarjeta(nuevaReferencia);
        modificationRequest.put("reference", pago.getRefPagoTarjeta());


        final HttpPost httpRequest = new HttpPost(apiUrl);
        httpRequest.addHeader("Content-Type", "application/json");

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago","Request: " + apiUrl + " \n" + modificationRequest.toString(), LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, null, pago, null, null);


        httpRequest.setEntity(new StringEntity(modificationRequest.toString(), StandardCharsets.UTF_8));

        HttpResponse httpResponse = client.execute(httpRequest);

        String cancelResponse = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);

        LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago","Response: " + apiUrl + " \n" + cancelResponse, LogTicketing.ActivityLog.PAYMENT,
                null, null, null, null, null, pago, null, null);

        JSONParser parser = new JSONParser();

        try {

            JSONObject modificationResult = (JSONObject) parser.parse(cancelResponse);
            // Status 200 gives ANULACION_OK and anything else ANULACION_KO, but only when the body
            // parses as a JSON object.
            if (httpResponse.getStatusLine().getStatusCode() != 200) { // error
                String faultString = modificationResult.get("errorType") + " " + modificationResult.get("errorCode") + " " + modificationResult.get("message");

                LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cancelarPago","Rejected " + faultString, LogTicketing.ActivityLog.PAYMENT,
                        null, null, null, null, null, null, null,
                        null);

                pago.setIdEstadoPago(EstadoPago.ANULACION_KO.getIdEstadoPago());
            }
            else {
                pago.setIdEstadoPago(EstadoPago.ANULACION_OK.getIdEstadoPago());
            }

            String pspReference = (String) modificationResult.get("pspReference");
            String response = (String) modificationResult.get("response");

            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago","Modification Result:", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, null, null);
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago","pspReference: " + pspReference, LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, null, null);
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "cancelarPago","response: " + response, LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, null, null);

            pago.setRefPagoTarjeta2(pspReference);
            pago.setRespuesta(response);

        } catch (ParseException e) {

            // Unlike devolverPago, a parse failure here sets no state at all, whatever the HTTP
            // status, so the payment keeps the state it had on entry.
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cancelarPago", "ParseException. Fallo al parsear la cancelación de vuelta.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, e, null);

        } catch (Exception e) {

            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "cancelarPago", "Exception. Fallo al parsear la cancelación de vuelta.", LogTicketing.ActivityLog.PAYMENT,
                    null, null, null, null, null, pago, e, null);

        }

        return pago;
    }
    
    /**
     * Returns true only for an exact, case-sensitive match with MONEDAS_SIN_CENTIMOS: 'JPY' is
     * true, 'jpy' and 'EUR' are false. A null currency throws NullPointerException, so
     * currency_code must be configured before any amount is built.
     */
    public static boolean esMonedaSinCentimos(String currency) {
        
        for (String moneda : MONEDAS_SIN_CENTIMOS)
            if (currency.equals(moneda))
                return true;
        
        return false;
    }
    
    
    /**
     * Crea un nuevo pago en la venta
     * 
     * @param venta
     * @param formaPagoEmpresa
     * @param importe
     * @return 
     */
    public static Venta iniciaNuevoPago(Venta venta, FormaPagoEmpresa formaPagoEmpresa, BigDecimal importe) {
        
        // COMPRUEBA LOS DATOS DE LA VENTA DADOS EN LA PETICIÓN
        if (venta == null || venta.getDetalle() == null || venta.getDetalle().length == 0)
            return null;
        
        // Reached only for a sale with at least one detail line; a null sale, or one with no
        // detail, has already returned null without logging.
        LogTicketing.log(Level.INFO,LOG_CLASS_NAME,"inicializaVenta","Entering to pay through"+formaPagoEmpresa + " la compra: " + venta.getIdVenta(), LogTicketing.ActivityLog.PAYMENT, 
                null, null, null, null, venta, null, null, null);

        Integer idVenta = venta.getIdVenta();

        // Si no encontrado hay error
        if (formaPagoEmpresa == null)
        {
            // A missing payment method is logged and returns null, leaving the sale's payments
            // untouched.
            LogTicketing.log(Level.ERROR,LOG_CLASS_NAME,"inicializaVenta","No payment found"+formaPagoEmpresa+". ID venta: " + idVenta
            , LogTicketing.ActivityLog.PAYMENT, null, null, null,null,venta, null,null,null);
            return null;
        }

        // Calcula el siguiente pago
        int nSeq = 1;
        // nSeq becomes one more than the highest sequence among existing payments, or 1 when there
        // are none, so payments numbered 1 and 3 give 4. The copied array has one spare slot at
        // the end for the new payment.
        PagoVenta[] listaPagos;
        if (venta.getPago() != null && venta.getPago().length != 0) {
            listaPagos = Arrays.copyOf(venta.getPago(), venta.getPago().length + 1);
            for (PagoVenta pv : venta.getPago()) {
                if (pv.getnSeq() >= nSeq)
                    nSeq = pv.getnSeq() +1;
            }
        }
        else
            listaPagos = new PagoVenta[1];

        // The instance exists only to reach crearNuevoPago through the interface; it carries no
        // state.
        PagoInterface pagoUtil = new AdyenUtil();
        // idUsuario is the negated company id, so company 7 is recorded as user -7.
        PagoVenta pago = pagoUtil.crearNuevoPago(venta.getIdVenta(), nSeq, importe, formaPagoEmpresa, -formaPagoEmpresa.getIdEmpresa());
        // The sequence is cleared on the new payment after crearNuevoPago has already written it
        // into RefPagoTarjeta, so the reference still carries it.
        pago.setnSeq(null);

        // The new payment always takes the last slot, which authoriseApple relies on when it picks
        // the final payment of the sale.
        listaPagos[listaPagos.length-1] = pago;

        // The sale is changed in place and returned as well, so callers can use either reference
        // to it.
        venta.setPago(listaPagos);
        
        return venta;
    }
}
