package es.caldevel.util;

import es.caldevel.datos.DetalleVenta;
import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.Usuario;
import es.caldevel.datos.Venta;
import es.caldevel.datos.pago.BanorteRespuesta;
import es.caldevel.datos.pago.RedsysBase;
import es.caldevel.datos.pago.RedsysPeticion;
import es.caldevel.datos.pago.RedsysRespuesta;
import es.caldevel.datos.ventaagrupada.DetalleVentaAgrupado;
import es.caldevel.datos.ventaagrupada.EmpresaAgrupada;
import es.caldevel.datos.ventaagrupada.EventoAgrupado;
import es.caldevel.datos.ventaagrupada.ImportesTotales;
import es.caldevel.datos.ventaagrupada.ProductoAgrupado;
import es.caldevel.datos.ventaagrupada.RecintoAgrupado;
import es.caldevel.datos.ventaagrupada.SesionAgrupada;
import es.caldevel.datos.ventaagrupada.ZonaAgrupada;
import es.caldevel.util.ClienteWebPay.ClientWebPayCancel;
import es.caldevel.util.pago.BanorteUtil;
import es.caldevel.util.pago.DecidirUtil;
import es.caldevel.util.pago.EciUtil;
import es.caldevel.util.pago.OpenpayUtil;
import es.caldevel.util.pago.RedsysUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import mx.openpay.client.Charge;
import mx.openpay.client.core.OpenpayAPI;

import org.apache.log4j.Level;

/**
 * Static helpers for a sale: grouping its detail rows for display, masking card numbers, refunding
 * payments through each gateway, and checking the detail rows for season tickets or fees.
 */
public class VentaUtil {

    private static final String LOG_CLASS_NAME = "VentaUtil";

    /**
     * Builds the tree recinto -> evento -> sesion -> zona -> producto under a single
     * EmpresaAgrupada, plus totals for the whole sale. Returns null when the sale is null or has
     * no detail rows; null rows are skipped. Every amount getter used below must return a non-null
     * value, and so must the getters of a new ImportesTotales, since they are added to with no
     * null checks.
     */
    public static DetalleVentaAgrupado agrupaVenta(Venta venta) {


        if ( venta == null || 
             venta.getDetalle() == null || 
             venta.getDetalle().length == 0 ) {
            return null;
        }

        DetalleVentaAgrupado detalleVenta = new DetalleVentaAgrupado();
        detalleVenta.setLocalizador(venta.getLocalizador());
        detalleVenta.setFechaOperacion(venta.getFechaOperacion());
        detalleVenta.setIdComprador(venta.getIdComprador());
        //recorro el detalle de la venta y agrupo por recinto -> evento -> sesión -> zona
        ImportesTotales importesVenta = new ImportesTotales();
        EmpresaAgrupada empresa = new EmpresaAgrupada();
        HashMap<Integer, RecintoAgrupado> recintos = new HashMap<Integer, RecintoAgrupado> ();
        HashMap<Integer, EventoAgrupado> eventos = new HashMap<Integer, EventoAgrupado> ();
        HashMap<Integer, SesionAgrupada> sesiones = new HashMap<Integer, SesionAgrupada> ();
        HashMap<String, ZonaAgrupada> zonas = new HashMap<String, ZonaAgrupada> ();
        HashMap<String, ProductoAgrupado> productos = new HashMap<String, ProductoAgrupado> ();
        for (DetalleVenta dv : venta.getDetalle()) {
            if (dv != null) {
                // Both amounts include their VAT. For a row with importe 10.00 and iva 2.10, 12.10
                // is added; the commission is built the same way from its own VAT.
                BigDecimal importe = dv.getImporte().add(dv.getIva());
                BigDecimal comision = dv.getImporteComisionUsuario().add(dv.getIvaComisionUsuario());
                BigDecimal ivaEntradasProductos = dv.getIva();
                BigDecimal ivaComision = dv.getIvaComisionUsuario();
                //obtengo el recinto actual del detalle venta. Si no existe es que tengo que añadir uno nuevo
                RecintoAgrupado recinto = recintos.get(dv.getIdRecinto());
                if (recinto == null) {
                    recinto = new RecintoAgrupado();
                    recinto.setImportes(new ImportesTotales());
                    recinto.setIdRecinto(dv.getIdRecinto());
                    recinto.setLitRecinto(dv.getLitRecinto());
                }
                //obtengo el evento actual del detalle venta. Si no existe es que tengo que añadir uno nuevo
                EventoAgrupado evento = eventos.get(dv.getIdEvento());
                if (evento == null) {
                    evento = new EventoAgrupado();
                    evento.setImportes(new ImportesTotales());
                    evento.setIdRecinto(dv.getIdRecinto());
                    evento.setIdEvento(dv.getIdEvento());
                    evento.setLitEvento(dv.getLitEvento());
                }
                //obtengo la sesión actual del detalle venta. Si no existe es que tengo que añadir una nueva
                SesionAgrupada sesion = sesiones.get(dv.getIdSesion());
                if (sesion == null) {
                    sesion = new SesionAgrupada();
                    sesion.setImportes(new ImportesTotales());
                    sesion.setIdEvento(dv.getIdEvento());
                    sesion.setIdSesion(dv.getIdSesion());
                    sesion.setLitSesion(dv.getLitSesion());
                    sesion.setFechaCelebracion(dv.getFechaCelebracion());
                }
                //obtengo la zona actual del detalle venta. Si no existe es que tengo que añadir una nueva
                ZonaAgrupada zona = zonas.get(dv.getIdSesion()+"-"+dv.getIdZona());
                if (zona == null) {
                    zona = new ZonaAgrupada();
                    zona.setImportes(new ImportesTotales());
                    zona.setIdSesion(dv.getIdSesion());
                    zona.setIdZona(dv.getIdZona());
                    zona.setLitZona(dv.getLitZona());
                }

                String claveProducto = null;
                // A row without a seat merges with others of the same session, zone and product. A
                // row with a seat also adds row and seat to the key, so each seat stays its own
                // product, e.g. "7-3-12-F-14".
                if (dv.getIdButaca() == null) {
                    claveProducto = dv.getIdSesion()+"-"+dv.getIdZona()+"-"+dv.getIdProducto();
                }
                else {
                    claveProducto = dv.getIdSesion()+"-"+dv.getIdZona()+"-"+dv.getIdProducto()+"-"+dv.getLitFila()+"-"+dv.getLitButaca();
                }                
                ProductoAgrupado producto = productos.get(claveProducto);
                if (producto == null) {
                    producto = new ProductoAgrupado();
                    producto.setIdSesion(dv.getIdSesion());
                    producto.setIdZona(dv.getIdZona());
                    producto.setIdProducto(dv.getIdProducto());
                    producto.setEsEntrada(dv.getEsEntrada());
                    producto.setLitProducto(dv.getLitProducto());
                    producto.setIdEstado(dv.getIdEstado());
                }

                // At sale level the amount and the commission are kept in separate totals.
                importesVenta.setImporteTotal(importesVenta.getImporteTotal().add(importe));
                importesVenta.setComisionTotal(importesVenta.getComisionTotal().add(comision));
                importesVenta.setIvaEntradasProductosTotal(importesVenta.getIvaEntradasProductosTotal().add(ivaEntradasProductos));
                importesVenta.setIvaComisionTotal(importesVenta.getIvaComisionTotal().add(ivaComision));
                
                // At the recinto, evento, sesion and zona levels the commission is added into the
                // same ImporteTotal as the amount. So a row of 12.10 plus a commission of 1.21
                // adds 13.31 there but only 12.10 at sale level.
                recinto.getImportes().setImporteTotal(recinto.getImportes().getImporteTotal().add(importe));
                recinto.getImportes().setImporteTotal(recinto.getImportes().getImporteTotal().add(comision));
                recinto.getImportes().setIvaEntradasProductosTotal(recinto.getImportes().getIvaEntradasProductosTotal().add(ivaEntradasProductos));
                recinto.getImportes().setIvaComisionTotal(recinto.getImportes().getIvaComisionTotal().add(ivaComision));

                evento.getImportes().setImporteTotal(evento.getImportes().getImporteTotal().add(importe));
                evento.getImportes().setImporteTotal(evento.getImportes().getImporteTotal().add(comision));
                evento.getImportes().setIvaEntradasProductosTotal(evento.getImportes().getIvaEntradasProductosTotal().add(ivaEntradasProductos));
                evento.getImportes().setIvaComisionTotal(evento.getImportes().getIvaComisionTotal().add(ivaComision));
                
                sesion.getImportes().setImporteTotal(sesion.getImportes().getImporteTotal().add(importe));
                sesion.getImportes().setImporteTotal(sesion.getImportes().getImporteTotal().add(comision));
                sesion.getImportes().setIvaEntradasProductosTotal(sesion.getImportes().getIvaEntradasProductosTotal().add(ivaEntradasProductos));
                sesion.getImportes().setIvaComisionTotal(sesion.getImportes().getIvaComisionTotal().add(ivaComision));
                
                zona.getImportes().setImporteTotal(zona.getImportes().getImporteTotal().add(importe));
                zona.getImportes().setImporteTotal(zona.getImportes().getImporteTotal().add(comision));
                zona.getImportes().setIvaEntradasProductosTotal(zona.getImportes().getIvaEntradasProductosTotal().add(ivaEntradasProductos));
                zona.getImportes().setIvaComisionTotal(zona.getImportes().getIvaComisionTotal().add(ivaComision));

                // Quantities add up across merged rows, so a product's count can be more than 1
                // even without a seat.
                producto.setNumero(producto.getNumero().add(dv.getCantidad()));
                producto.setImporteTotal(producto.getImporteTotal().add(importe));
                producto.setComisionTotal(producto.getComisionTotal().add(comision));
                producto.setIvaEntradasProductos(producto.getIvaEntradasProductos().add(dv.getIva()));
                producto.setIvaComision(producto.getIvaComision().add(dv.getIvaComisionUsuario()));
                producto.setCodigoBarras(dv.getCodigoBarras());
                producto.setLitButaca(dv.getLitButaca());
                producto.setLitFila(dv.getLitFila());

                // Each row counts either as an entry or as a product, never both, following
                // getEsEntrada.
                if (dv.getEsEntrada()) {                
                    importesVenta.setImporteEntradasTotal(importesVenta.getImporteEntradasTotal().add(importe));
                    importesVenta.setComisionEntradasTotal(importesVenta.getComisionEntradasTotal().add(comision));
                    importesVenta.setNumeroEntradasTotal(importesVenta.getNumeroEntradasTotal().add(dv.getCantidad()));
                    
                    recinto.getImportes().setImporteEntradasTotal(recinto.getImportes().getImporteEntradasTotal().add(importe));
                    recinto.getImportes().setComisionEntradasTotal(recinto.getImportes().getComisionEntradasTotal().add(comision));
                    recinto.getImportes().setNumeroEntradasTotal(recinto.getImportes().getNumeroEntradasTotal().add(dv.getCantidad()));
                    
    
                    evento.getImportes().setImporteEntradasTotal(evento.getImportes().getImporteEntradasTotal().add(importe));
                    evento.getImportes().setComisionEntradasTotal(evento.getImportes().getComisionEntradasTotal().add(comision));
                    evento.getImportes().setNumeroEntradasTotal(evento.getImportes().getNumeroEntradasTotal().add(dv.getCantidad()));
                    
                    
                    sesion.getImportes().setImporteEntradasTotal(sesion.getImportes().getImporteEntradasTotal().add(importe));
                    sesion.getImportes().setComisionEntradasTotal(sesion.getImportes().getComisionEntradasTotal().add(comision));
                    sesion.getImportes().setNumeroEntradasTotal(sesion.getImportes().getNumeroEntradasTotal().add(dv.getCantidad()));
                    
                    zona.getImportes().setImporteEntradasTotal(zona.getImportes().getImporteEntradasTotal().add(importe));
                    zona.getImportes().setComisionEntradasTotal(zona.getImportes().getComisionEntradasTotal().add(comision));
                    zona.getImportes().setNumeroEntradasTotal(zona.getImportes().getNumeroEntradasTotal().add(dv.getCantidad()));
                }
                else {
                    importesVenta.setImporteProductosTotal(importesVenta.getImporteProductosTotal().add(importe));
                    importesVenta.setComisionProductosTotal(importesVenta.getComisionProductosTotal().add(comision));
                    importesVenta.setNumeroProductosTotal(importesVenta.getNumeroProductosTotal().add(dv.getCantidad()));
                
                    recinto.getImportes().setImporteProductosTotal(recinto.getImportes().getImporteProductosTotal().add(importe));
                    recinto.getImportes().setComisionProductosTotal(recinto.getImportes().getComisionProductosTotal().add(comision));
                    recinto.getImportes().setNumeroProductosTotal(recinto.getImportes().getNumeroProductosTotal().add(dv.getCantidad()));
                    
    
                    evento.getImportes().setImporteProductosTotal(evento.getImportes().getImporteProductosTotal().add(importe));
                    evento.getImportes().setComisionProductosTotal(evento.getImportes().getComisionProductosTotal().add(comision));
                    evento.getImportes().setNumeroProductosTotal(evento.getImportes().getNumeroProductosTotal().add(dv.getCantidad()));
                    
                    
                    sesion.getImportes().setImporteProductosTotal(sesion.getImportes().getImporteProductosTotal().add(importe));
                    sesion.getImportes().setComisionProductosTotal(sesion.getImportes().getComisionProductosTotal().add(comision));
                    sesion.getImportes().setNumeroProductosTotal(sesion.getImportes().getNumeroProductosTotal().add(dv.getCantidad()));
                    
                    zona.getImportes().setImporteProductosTotal(zona.getImportes().getImporteProductosTotal().add(importe));
                    zona.getImportes().setComisionProductosTotal(zona.getImportes().getComisionProductosTotal().add(comision));
                    zona.getImportes().setNumeroProductosTotal(zona.getImportes().getNumeroProductosTotal().add(dv.getCantidad()));
                
                }
                //vuelvo a meter todo en el hashmap
                recintos.put(dv.getIdRecinto(),recinto); 
                eventos.put(dv.getIdEvento(),evento);
                sesiones.put(dv.getIdSesion(),sesion);
                zonas.put(dv.getIdSesion()+"-"+dv.getIdZona(),zona);
                productos.put(claveProducto, producto);
            }//if (dv != null)
        }
        //hay que montar las agrupaciones
        ArrayList <RecintoAgrupado> listaRecintos = new ArrayList <RecintoAgrupado> ();
        ArrayList <EventoAgrupado> listaEventos = null;
        ArrayList <SesionAgrupada> listaSesiones = null;
        ArrayList <ZonaAgrupada> listaZonas = null;
        ArrayList <ProductoAgrupado> listaProductos = null;
        // The tree is linked by the ids stored when each group was first created. Because HashMaps
        // are used, the order of recintos, eventos, sesiones, zonas and productos in the output is
        // not the order of the detail rows.
        Set <Entry <Integer, RecintoAgrupado>> setRecintos = recintos.entrySet();
        Iterator <Entry<Integer,RecintoAgrupado>> iteratorRecintos = setRecintos.iterator();
        Set <Entry <Integer, EventoAgrupado>> setEventos = eventos.entrySet();
        Iterator <Entry<Integer,EventoAgrupado>> iteratorEventos = null;
        Set <Entry <Integer, SesionAgrupada>> setSesiones = sesiones.entrySet();
        Iterator <Entry<Integer,SesionAgrupada>> iteratorSesiones = null;
        Set <Entry <String, ZonaAgrupada>> setZonas = zonas.entrySet();
        Iterator <Entry<String,ZonaAgrupada>> iteratorZonas = null;
        Set <Entry <String, ProductoAgrupado>> setProductos = productos.entrySet();
        Iterator <Entry<String,ProductoAgrupado>> iteratorProductos = null;
        // Every level scans the whole map of the level below for each parent, so the cost grows
        // with the product of the group counts.
        while (iteratorRecintos.hasNext()) {
            listaEventos = new ArrayList <EventoAgrupado> (); 
            iteratorEventos = setEventos.iterator();
            Entry <Integer, RecintoAgrupado > recinto = iteratorRecintos.next();
            while (iteratorEventos.hasNext()) {
                Entry <Integer, EventoAgrupado> evento = iteratorEventos.next();
                // An evento hangs from the recinto of the first row that created it.
                if (evento.getValue().getIdRecinto().equals(recinto.getKey())) {
                    listaSesiones = new ArrayList <SesionAgrupada> ();
                    iteratorSesiones = setSesiones.iterator();

                    while (iteratorSesiones.hasNext()) {
                        Entry <Integer,SesionAgrupada> sesion = iteratorSesiones.next();
                        if (sesion.getValue().getIdEvento().equals(evento.getKey())) {
                            listaZonas = new ArrayList <ZonaAgrupada> ();
                            iteratorZonas = setZonas.iterator();
                            while (iteratorZonas.hasNext()) {
                                Entry <String, ZonaAgrupada> zona = iteratorZonas.next();
                                if (zona.getValue().getIdSesion().equals(sesion.getKey())) {
                                    listaProductos = new ArrayList <ProductoAgrupado> ();
                                    iteratorProductos = setProductos.iterator();
                                    while (iteratorProductos.hasNext()) {
                                        Entry <String, ProductoAgrupado> producto = iteratorProductos.next();
                                        // Products are matched to a zone by both session and zone,
                                        // the same pair used in the zone key.
                                        if (producto.getValue().getIdSesion().equals(zona.getValue().getIdSesion()) &&
                                            producto.getValue().getIdZona().equals(zona.getValue().getIdZona())) {
                                            listaProductos.add(producto.getValue());
                                        }
                                    }
                                    // A group with no children gets an empty array, not null.
                                    ProductoAgrupado[] arrProductos = new ProductoAgrupado[listaProductos.size()];
                                    if (!listaProductos.isEmpty()) {
                                        arrProductos = listaProductos.toArray(arrProductos);
                                    }
                                    zona.getValue().setProductos(arrProductos);
                                    listaZonas.add(zona.getValue());
                                }
                            }
                            ZonaAgrupada[] arrZonas = new ZonaAgrupada[listaZonas.size()];
                            if (!listaZonas.isEmpty()) {
                                arrZonas = listaZonas.toArray(arrZonas);
                            }
                            sesion.getValue().setZonas(arrZonas);
                            listaSesiones.add(sesion.getValue());
                        }
                    }
                    SesionAgrupada[] arrSesiones = new SesionAgrupada[listaSesiones.size()];
                    if (!listaSesiones.isEmpty()) {
                        arrSesiones = listaSesiones.toArray(arrSesiones);
                    }
                    evento.getValue().setSesiones(arrSesiones);
                    listaEventos.add(evento.getValue());
                }
            }
            EventoAgrupado[] arrEventos = new EventoAgrupado[listaEventos.size()];
            if (!listaEventos.isEmpty()) {
                arrEventos = listaEventos.toArray(arrEventos);
            }
            recinto.getValue().setEventos(arrEventos);
            listaRecintos.add(recinto.getValue());
        }
        RecintoAgrupado [] arrRecintos = new RecintoAgrupado[listaRecintos.size()];
        if(!listaRecintos.isEmpty()) {
            arrRecintos = listaRecintos.toArray(arrRecintos);
        }

        empresa.setRecintos(arrRecintos);
        // The result always holds exactly one company, which takes every recinto.
        EmpresaAgrupada[] arrEmpresas = new EmpresaAgrupada[1];
        arrEmpresas[0] = empresa;

        detalleVenta.setImportes(importesVenta);
        detalleVenta.setEmpresas(arrEmpresas);
        return detalleVenta;
        
    }
    
    
    /**
     * Hides the first six and the last four characters and keeps the middle. "1234567890123456"
     * gives "******789012****". Null or 10 characters or fewer gives "".
     */
    public static String enmascaraTarjeta(String tarjeta) {
        String resultado = "";
        if (tarjeta != null && tarjeta.length()>10) {
            resultado = "******"+ tarjeta.substring(6,tarjeta.length()-4)+"****";
        }
        return resultado;
    }

    /**
     * Keeps the first six characters and everything from index 12, and puts six asterisks between
     * them. "1234567890123456" gives "123456******3456". Null or 12 characters or fewer gives "".
     */
    public static String enmascaraTarjetaInv(String tarjeta) {
        String resultado = "";
        if (tarjeta != null && tarjeta.length()>12) {
            resultado = tarjeta.substring(0,6)+"******"+tarjeta.substring(12);
        }
        return resultado;
    }
    /**
     * Realiza la anulación o devolución de un pago en Banorte mediante la generación
     * de una petición de anulación a los servicios HttpPost de Banorte
     * @param pago El pago sobre el que se quiere realizar la anulación.
     * @param formaPagoBanorte La configuración de Banorte para el pago.
     * @param usuario El usuario que está invocando la anulación.
     * @return true si la anulación es correcta, false en otro caso.
     */
    public static Boolean anulaPagoBanorte(PagoVenta pago, FormaPagoEmpresa formaPagoBanorte, Usuario usuario) {

        // The gateway is sent a positive amount whatever the sign of the stored payment.
        // String.valueOf on a double gives, for example, "25.5" for -25.50, with no fixed number
        // of decimals.
        String importe = String.valueOf(Math.abs(pago.getImporte().doubleValue()));
        String[][] parametros = new String[][]{    
            {"MERCHANT_ID", pago.getNumComercio()},                         
            {"USER", formaPagoBanorte.getClave1()},                         
            {"PASSWORD", formaPagoBanorte.getClave2()},                         
            {"CMD_TRANS", BanorteUtil.BanorteTipoOperacion.ANULACION.value},                        
            {"REFERENCE", pago.getRefPagoTarjeta()},   
            {"TERMINAL_ID", pago.getTerminal()},                   
            {"AMOUNT", importe},                              
            {"MODE", ConfiguracionTicketing.getParametroConfig("banorte_modo_operacion")},     
            {"ENTRY_MODE", "MANUAL"}
        };
        // A null response means no call result, and the method returns false with the payment left
        // untouched.
        BanorteRespuesta respuestaAnulacion = BanorteUtil.llamadaPayWorks(parametros);
        boolean anulacionOk = false;
        if (respuestaAnulacion != null) {
            String referencia = respuestaAnulacion.getReferencia();
            
            // The original reference must be stored before it is overwritten with the one from the
            // refund response. This happens whether or not the refund was approved.
            pago.addExtra("refOriginal", pago.getRefPagoTarjeta());
            pago.setRefPagoTarjeta(referencia);
            pago.setAutorizacion(respuestaAnulacion.getCodigoAut());
            // A call with no user is logged as user -1.
            int idUsuario = (usuario != null) ? usuario.getIdUsuario().intValue() : -1;
            LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "anulaPagoBanorte", "El "+
                           " usuario "+idUsuario+" a realizado un intento de anulación de"+
                           " Banorte con resultado "+respuestaAnulacion, 
                             LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, null, null);
            // Only the Aprobada result counts as success. Any other result returns false, even
            // though the payment's references have already been changed.
            anulacionOk = (respuestaAnulacion.getResultadoPayw().equals(BanorteUtil.BanorteResultado.Aprobada.value));                                                  
        }
        return anulacionOk;
        
    }
    
    /**
     * Realiza la anulación o devolución de un pago en Redsys mediante la generación
     * de una petición de anulación a los servicios Web de Redsys.
     * @param pago El pago sobre el que se quiere realizar la anulación.
     * @param formaPagoRedsys La configuración de Redsys para el pago.
     * @param usuario El usuario que está invocando la anulación.
     * @return true si la anulación es correcta, false en otro caso.
     */
    public static Boolean anulaPagoRedsys(PagoVenta pago, FormaPagoEmpresa formaPagoRedsys, Usuario usuario){
        RedsysPeticion peticion = new RedsysPeticion();
        
        // Redsys takes the amount in minor units with no decimal point: the cents are taken from
        // the BigDecimal and made positive, so -25.50 becomes "2550" and 19.99 becomes "1999".
        String importe = String.valueOf(pago.getImporte().abs().movePointRight(2).intValue());
        peticion.setDsMerchantAmount(importe);
        peticion.setDsMerchantCurrency(ConfiguracionTicketing.
                getParametroConfig("redsys_moneda"));
        peticion.setDsMerchantLanguage(ConfiguracionTicketing.
                getParametroConfig("redsys_lenguaje"));
        peticion.setDsMerchantMerchantcode(pago.getNumComercio());
        peticion.setUrl(ConfiguracionTicketing.
                getParametroConfig("redsys_url_operacion"));
        // The refund points at the original operation through the card payment reference used as
        // the order.
        peticion.setDsMerchantOrder(pago.getRefPagoTarjeta());
        peticion.setDsMerchantTerminal(pago.getTerminal());
        peticion.setDsMerchantTransactiontype(RedsysBase.RedsysOperacion.DEVOLUCION_AUTOMATICA.value);
        peticion.setDsVersion(ConfiguracionTicketing.
                getParametroConfig("redsys_version"));
        peticion.setPassword(formaPagoRedsys.getClave1());

        RedsysRespuesta respuesta = RedsysUtil.operacionRedsys(peticion);
        // A null response counts as failure.
        boolean anulacionOk = (respuesta != null && respuesta.isOperacionCorrecta());
        return anulacionOk;
    }
    
    
    /**
     * Realiza la anulación o devolución de un pago en Webpay mediante la 
     *   generación de una petición de anulación a los servicios Web de Webpay.
     * @param pago El pago sobre el que se quiere realizar la anulación.
     * @param importeOriginal importe correspondiente al pago original
     * @return true si la anulación es correcta, false en otro caso.
     */
    public static Boolean anulaPagoWebPay(PagoVenta pago, BigDecimal importeOriginal){
        
        // Success only when the WebPay client returns a payment whose state is ANULACION_OK. A
        // null result is false.
        boolean anulacionOk = false;
        ClientWebPayCancel cliente = new ClientWebPayCancel();
        //cancela y devuelve el pago tratado
        PagoVenta pagoResultado = cliente.cancelar(pago, importeOriginal);
        
        // The states are compared through intValue because == on two Integer objects compares
        // references, not values.
        if (pagoResultado != null && 
            pagoResultado.getIdEstadoPago().intValue() == 
                              EstadoPago.ANULACION_OK.getIdEstadoPago().intValue()) {
            
            anulacionOk = true;
        }
        return anulacionOk;
    }

    /**
     * Realiza la anulación o devolución de un pago en DECIDIR mediante la generación
     * de una petición de anulación a los servicios Web de DECIDIR.
     * @param pago El pago sobre el que se quiere realizar la anulación.
     * @param empresaFormaPago La configuración del pago de Empresa para DEcidir.
     * @return true si la anulación es correcta, false en otro caso.
     */
    public static Boolean anulaPagoDecidir(PagoVenta pago, FormaPagoEmpresa empresaFormaPago){
        // Success only when DECIDIR returns a payment whose state is ANULACION_OK. A null result
        // is false.
        boolean anulacionOk = false;
        PagoVenta pagoResultado = DecidirUtil.devolucionPago(pago, empresaFormaPago);

        if(pagoResultado != null ){
            if(pagoResultado.getIdEstadoPago().intValue() ==
                    EstadoPago.ANULACION_OK.getIdEstadoPago().intValue()){
                
                anulacionOk = true;
            }
        }

        return anulacionOk;
    }
    
    
    /**
     * Realiza la anulación o devolución de un pago en Eci mediante la generación
     * de una petición de anulación a los servicios Web de ECI.
     * @param venta La venta completa en sesión.
     * @param pago El pago sobre el que se quiere realizar la anulación.
     * @param empresaFormaPago La configuración del pago de Empresa para ECI.
     * @return true si la anulación es correcta, false en otro caso.
     */
    public static Boolean refundEciPayment(Venta venta, PagoVenta pago, FormaPagoEmpresa empresaFormaPago){
        // Success only when ECI returns a payment whose state is ANULACION_OK. A null result is
        // false.
        boolean anulacionOk = false;
        PagoVenta pagoResultado = EciUtil.refund(venta, 
                pago, empresaFormaPago);
        
        if (pagoResultado != null && 
            pagoResultado.getIdEstadoPago().intValue() == 
                              EstadoPago.ANULACION_OK.getIdEstadoPago().intValue()) {
            
            anulacionOk = true;
        }
        return anulacionOk;
    }
    
    
    /**
     * Realiza la devolución de un pago en OpenPay.
     * @param venta La venta a la que pertenece el pago.
     * @param pago El pago sobre el que se quiere realizar la devolución.
     * @param empresaFormaPago La configuración del pago de Empresa para OpenPay.
     * @return el pago con el estado de anulación actualizado.
     */
    public static PagoVenta refundOpenPayPayment(Venta venta, PagoVenta pago, FormaPagoEmpresa empresaFormaPago){
        
        // The API is built for each call from the company's payment settings and the configured
        // OpenPay URL.
        OpenpayAPI api = new OpenpayAPI(ConfiguracionTicketing.
                        getParametroConfig("openpay_url"), 
                        empresaFormaPago.getClave1(), empresaFormaPago.getNumComercio());         
                        
        OpenpayUtil openPay = new OpenpayUtil(api);
        String description = "Cancel locator "+venta.getLocalizador();
        // The refund is made against the second card reference, with the payment's stored amount.
        Charge refund = openPay.refund(pago.getRefPagoTarjeta2(), pago.getImporte(), description);
        //ponemos por defecto el estado de error de pago
        pago.setIdEstadoPago(EstadoPago.ANULACION_KO.getIdEstadoPago());
        
        if (refund != null && 
            refund.getStatus().equals("completed")) {          
            pago.setAutorizacion(refund.getAuthorization());
            // On success the second reference is replaced by the refund id, so the charge id is no
            // longer kept on the payment.
            pago.setRefPagoTarjeta2(refund.getId());
            //ponemos el estado de pago correcto
            pago.setIdEstadoPago(EstadoPago.ANULACION_OK.getIdEstadoPago());
        }
        // The same PagoVenta passed in is changed and returned; callers read the outcome from its
        // state.
        return pago;
    }    
    
    /**
     * Realiza la validación para ver si en la venta existen abonos
     *
     * @param venta Venta sobre el que se quiere realizar la validación
     * @return true si la validación es correcta, false en otro caso.
     */
     public static Boolean checkExistSeasonTickets(Venta venta){
        // A null sale, or one with no detail rows, has no season tickets.
        if (venta == null || venta.getDetalle() == null ||venta.getDetalle().length <= 0){
            return Boolean.FALSE;
        }      
        //paso por todo el detalle busco un abono y salgo del for
        for(DetalleVenta dv : venta.getDetalle()){
            // Stops at the first row that is a season ticket.
            if(dv.getEsAbono()){
                return Boolean.TRUE;
            }
        }
        return  Boolean.FALSE;
    }
    
    
    /**
     * Realiza la validación para ver si en la venta existen commision
     *
     * @param venta Venta sobre el que se quiere realizar la validación
     * @return true si la validación es correcta, false en otro caso.
     */    
    public static Boolean checkExistFee(Venta venta){
        // A null sale, or one with no detail rows, has no fee.
        if (venta == null || venta.getDetalle() == null ||venta.getDetalle().length <= 0){
            return Boolean.FALSE;
        }
        //paso por todo el detalle para buscar una comision
        for(DetalleVenta dv : venta.getDetalle()){
            // Only a strictly positive user commission counts as a fee; zero or negative values
            // are ignored.
            if(dv.getImporteComisionUsuario().doubleValue() > 0){
                return Boolean.TRUE;
            }
        }
        return  Boolean.FALSE;
    }  
}
