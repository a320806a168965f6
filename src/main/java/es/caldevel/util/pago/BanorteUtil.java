/*
 * Connects sales to a card payment gateway. crearNuevoPago builds a PagoVenta in the starting
 * state, with card references derived from the sale id and sequence. llamadaPayWorks posts form
 * parameters to the configured operation URL, collects the response headers as name/value pairs,
 * has procesaRespuestaBanorte map them onto a BanorteRespuesta, and attaches the body text.
 * preparaParametrosEntradaPayworks renames incoming request parameters to the gateway's field
 * names. Card number, expiry and security code are kept out of the logs on both paths. The enums
 * hold the literal codes the gateway uses for operations, card brands and results.
 */
package es.caldevel.util.pago;

import es.caldevel.datos.EstadoPago;
import es.caldevel.datos.FormaPagoEmpresa;
import es.caldevel.datos.PagoVenta;
import es.caldevel.datos.pago.BanorteRespuesta;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.Constantes;
import es.caldevel.util.Formatos;
import es.caldevel.util.LogTicketing;
import es.caldevel.util.LogTicketing.ActivityLog;
import es.caldevel.util.VentaUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Level;
import org.joda.time.DateTime;

public class BanorteUtil extends PagoBase implements PagoInterface {
	
	private static final String LOG_CLASS_NAME = "BanorteUtil"; 
	
	/**
	 * Separates the zero-padded sale id from the sequence number in the card reference built by
	 * crearNuevoPago.
	 */
	public static final char SEPARADOR_IDVENTA_NSEQ = 'n';

	/**
	 * Enumerado para los diferentes tipos de operación en Banorte.
	 * 
	 */
	public enum BanorteTipoOperacion {
		/**
		 * value holds the literal code sent to the gateway; the constant names are only Spanish
		 * labels.
		 */
		VENTA("AUTH"),
		ANULACION("REFUND");
		
		public String value;
		private BanorteTipoOperacion(String v) { this.value = v; }
	}

	/**
	 * Enumerado para los tipos de tarjeta.
	 * 
	 */
	public enum BanorteTarjeta {
		VISA("VISA"),
		MASTERCARD("MC"),
		AMERICAN_EXPRESS("AMEX"),
		DINERS_CLUB("DINRS"),
		JCB("JCB"),
		
		/**
		 * getTipoTarjeta returns this when the number matches neither recognised pattern.
		 */
		NO_VALIDA("ERROR");
		
		public String value;
		private BanorteTarjeta(String v) { this.value = v; }
	}
	

	/**
	 * Enumerado para los resultados devueltos por P@yworks.
	 * 
	 */
	public enum BanorteResultado{
		/**
		 * Each value is the single-letter result code the gateway returns.
		 */
		Aprobada("A"),
		Declinada("D"),
		Rechazada("R"),
		SinRespuesta("T");
		
		public String value;
		private BanorteResultado(String v) { this.value = v; }
	}

	/**
	 * Método para generar un pago para Banorte.
	 * 
	 * 
	 * @param idVenta
	 * @param nSeq
	 * @param importe
	 * @param formaPagoBanorte
	 * @param idUsuario 
	 * @return
	 */
	@Override
	public PagoVenta crearNuevoPago ( Integer idVenta, Integer nSeq,  BigDecimal importe, FormaPagoEmpresa formaPagoBanorte, Integer idUsuario )
	{
		PagoVenta pv	= new PagoVenta();
		
		pv.setFecha(DateTime.now());
		
		pv.setImporte( importe );
		pv.setIdEstadoPago(EstadoPago.INICIANDO_PAGO.getIdEstadoPago());
		pv.setIdEmpresaFormaPago( formaPagoBanorte.getIdEmpresaFormaPago() );
		pv.setIdFormaPago( formaPagoBanorte.getIdFormaPago() );
		pv.setNumComercio( formaPagoBanorte.getNumComercio() );
		pv.setTerminal( formaPagoBanorte.getTerminal() );
		pv.setRefPagoTarjeta( null );
		pv.setAutorizacion( null );
		pv.setIdUsuario( idUsuario );
		// The sale id is left-padded to 9 digits: 1234 becomes "0000000001234", then its last 9
		// characters give "000001234". Ids with more than 9 digits lose their leading digits.
		String sIdVenta = "000000000" + idVenta.toString();
		sIdVenta = sIdVenta.substring( sIdVenta.length() - 9 );
		// The reference is the padded id, 'n', then nSeq formatted by FORMATO_ENTERO_2.
		pv.setRefPagoTarjeta( sIdVenta + SEPARADOR_IDVENTA_NSEQ + Formatos.FORMATO_ENTERO_2.format( nSeq ) );

		
		pv.setIdVenta( idVenta );
		pv.setnSeq( null );
		// The second reference uses the unpadded id: sale 1234 with sequence 5 gives "1234n5".
		pv.setRefPagoTarjeta2( idVenta + "n" + nSeq );
		pv.setModificado(Boolean.TRUE);
		// fechaStr is the ISO text of the same timestamp set at the start, so the two never
		// differ.
		pv.setFechaStr(Constantes.ISO_DATETIME_FORMAT.print(pv.getFecha()));
		return pv;
	
		
	}

	@Override
	public void inicializa() throws Exception {
	}

	/**
	 * Método para comprobar el tipo de tarjeta que se utiliza.
	 * 
	 */
	public static BanorteTarjeta getTipoTarjeta(String tarjeta) {
		// Only Visa and MasterCard are detected; the AMEX, DINERS_CLUB and JCB constants are never
		// returned here, and null input yields NO_VALIDA.
		if (tarjeta != null){
			// Patrón para números VISA... comienza por '4' y contiene al menos 7 caracteres
			Pattern patronVisa = Pattern.compile("^4[0-9]{6,}$"); 
			Matcher encajaVisa = patronVisa.matcher(tarjeta);
			
			// Comienza con 5 a 5[1-5]
			Pattern patronMasterCard = Pattern.compile("^5[1-5][0-9]{5,}$"); 
			Matcher encajaMasterCard = patronMasterCard.matcher(tarjeta);
			
			// Both patterns are anchored, so find succeeds only when the whole string matches.
			// "4111111" gives VISA, "5512345" gives MASTERCARD, and "5012345" gives NO_VALIDA.
			if (encajaVisa.find())
				return BanorteTarjeta.VISA;
			else if (encajaMasterCard.find())
				return BanorteTarjeta.MASTERCARD;
		}
		
		return BanorteTarjeta.NO_VALIDA;
	}
	
	
    /**
     * Uses the URL configured under banorte_url_operacion.
     */
    public static BanorteRespuesta llamadaPayWorks(String[][] parametros)
    {
    	return llamadaPayWorks(parametros, null);
    }
	

	
    private static BanorteRespuesta llamadaPayWorks(String[][] parametros, String strUrl)
    {
    	
    	BanorteRespuesta respuesta = null;
        String[][] resultado = null;
        String url = strUrl;
        if (strUrl == null) {
            url =  ConfiguracionTicketing.getParametroConfig("banorte_url_operacion");
        }
        List<NameValuePair> urlParameters = new ArrayList<>();
        int iCont;
        
        

        // Only the first row is checked for two columns; later malformed rows are logged and
        // skipped in the loop below.
        if ((parametros == null) || (parametros.length == 0) || (parametros[0].length != 2)) {
              return null;
        }
        StringBuilder parametrosLog = new StringBuilder();
        
        // Transformación del array a lista y generación del parámetro legible para el log, los datos de la tarjeta no se registran
        for (String[] parametro : parametros) {
			// Every two-column row is sent. The three card fields are left out only from the log
			// text.
			if (parametro.length == 2) {
				urlParameters.add(new BasicNameValuePair(parametro[0], parametro[1]));
	      		//si no es un dato de la tarjeta (número, caducidad, código de seguridad) lo enviamos en el log.
				if(!parametro[0].equals("CARD_NUMBER") && !parametro[0].equals("CARD_EXP") && !parametro[0].equals("SECURITY_CODE")){
					parametrosLog.append("\n"+parametro[0] + ": " + parametro[1]);
				}
     		}
			else{
				LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "llamadaPayWorks", "Error passing the parameter" + parametro , ActivityLog.PAYMENT, null, null, null, null, null, null, null, null);
			}
		}
        
      	LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "llamadaPayWorks", " url: " + url, ActivityLog.PAYMENT, null, null, null, null, null);
      	LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "llamadaPayWorks", "Parameters \n " + parametrosLog + " \n", ActivityLog.PAYMENT, null, null, null, null, null);

      	
        // A new client is built on every call, keeping pooled connections for at most 90 seconds.
        HttpClient cliente = HttpClientBuilder.create().setConnectionTimeToLive(90, TimeUnit.SECONDS).build();
        HttpPost post = new HttpPost(url);
        
        BufferedReader rd = null;

        
        try
        {
          // Envío de la petición POST con los parámetros preparados.
          post.setEntity(new UrlEncodedFormEntity(urlParameters));
          HttpResponse response = cliente.execute(post);
          LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "llamadaPayWorks", "Response Code -> " + response.getStatusLine().getStatusCode(), ActivityLog.PAYMENT, null, null, null, null, null);

          // Carga de respuesta.
          rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
          // The gateway's answer is read from the response headers, not the body; the array has
          // one row per header.
          resultado = new String[response.getAllHeaders().length][2];
          iCont = 0;
          LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "llamadaPayWorks", "Answer... " , ActivityLog.PAYMENT, null, null, null, null, null);
                  
          for (Header header : response.getAllHeaders()) {
        	  resultado[iCont][0] = header.getName();
        	  resultado[iCont++][1] = header.getValue();
        	  
              
              LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "llamadaPayWorks", "First name -> " + header.getName() +
              ", valor -> " + header.getValue(), ActivityLog.PAYMENT, null, null, null, null, null);
          }
        

          StringBuilder result = new StringBuilder();
          String line = "";
          // Lines are joined without separators, so the stored body loses its line breaks.
          while ((line = rd.readLine()) != null) {
        	  
        	  result.append(line);
          }
          LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "llamadaPayWorks", "resultado -> " + result, ActivityLog.PAYMENT, null, null, null, null, null, null, null, null);

          // resultado is non-null here, so procesaRespuestaBanorte always returns an object that
          // can take the body.
          respuesta = procesaRespuestaBanorte(resultado);
          respuesta.setHtml(result.toString());
          
        } catch (UnsupportedEncodingException e) {
        	  LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "llamadaPayWorks", "UnsupportedEncodingException ", ActivityLog.PAYMENT, null, null, null, e, null);
        } catch (ClientProtocolException e) {
        	  LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "llamadaPayWorks", "ClientProtocolException ", ActivityLog.PAYMENT, null, null, null, e, null);
        } catch (IOException e) {
        	  LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "llamadaPayWorks", "IOException ", ActivityLog.PAYMENT, null, null, null, e, null);
        } finally {
          try {
              if (rd != null) {
                  rd.close();
              }
          } catch (IOException e) {
        	  LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "llamadaPayWorks", "Error closing BufferedReader ", ActivityLog.PAYMENT, null, null, null, e, null);
          }
          cliente = null;
        }
        return respuesta;
    }



    public static BanorteRespuesta procesaRespuestaBanorte(String[][] parametros)
    {
      // Null input gives null. Otherwise an empty response object is filled with whatever
      // recognised names appear.
      BanorteRespuesta respuesta = null;
      if (parametros != null) {
        respuesta = new BanorteRespuesta();
        for (String[] parametro : parametros)
          if ((parametro != null) && (parametro.length == 2)) {
        	  // Unknown names are only logged at debug level. If a name repeats, its last value
        	  // wins.
        	  switch (parametro[0]) {
        	  	case "CODIGO_PAYW": 
        	  		respuesta.setCodigoPayw(parametro[1]);
        	  		break;
        	  	case "ID_AFILIACION": 
        	  		respuesta.setIdAfiliacion(parametro[1]);
        	  		break;
        	  	case "FECHA_RSP_CTE": 
        	  		respuesta.setFechaRspCte(parametro[1]);
        	  		break;
        	  	case "RESULTADO_PAYW": 
        	  		respuesta.setResultadoPayw(parametro[1]);
        	  		break;
        	  	case "TEXTO": 
        	  		respuesta.setTexto(parametro[1]);
        	  		break;
        	  	case "FECHA_REQ_CTE": 
        	  		respuesta.setFechaReqCte(parametro[1]);
        	  		break;
        	  	case "REFERENCIA": 
        	  		respuesta.setReferencia(parametro[1]);
        	  		break;
        	  	case "CODIGO_AUT": 
        	  		respuesta.setCodigoAut(parametro[1]);
        	  		break;

        	  	default:
        	  		LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "procesaRespuestaBanorte", "Parsing Banorte response. ", ActivityLog.PAYMENT, null, null, null, null, null);
        	  		break;
        	  }
            
          }
      }
      return respuesta;
    }



	/**
	 * Only the first value of each map entry is used, and the output follows the map's iteration
	 * order.
	 */
	public static List<String[]> preparaParametrosEntradaPayworks(Map<String, String[]> parametrosEntrada) {
		StringBuilder sb = new StringBuilder("Parametros de resultado de pago banorte:\n");
		List<String[]> listaParametros = new ArrayList<>();
		List<String[]> listaParametrosOcultos = new ArrayList<>();
		for (Map.Entry<String, String[]> entry : parametrosEntrada.entrySet()) {
			String[] parametro = new String[2];
			boolean incluyeParametro = true;
			// The log text first takes raw values; the card number and hidden values are masked
			// just before logging.
			sb.append('\t').append(entry.getKey()).append(": ").append(entry.getValue()[0]).append('\n');
			switch(entry.getKey()) {
				// Total, Number, Expires, Status and MerchantId are renamed to gateway fields. The
				// five keys below are dropped, and any other key passes through under its own
				// name.
				case "Total":
					parametro[0] = "AMOUNT";
					parametro[1] = entry.getValue()[0];
					break;
				case "Number":
					parametro[0] = "CARD_NUMBER";
					parametro[1] = entry.getValue()[0];
					break;
				case "Expires":
					parametro[0] = "CARD_EXP";
					parametro[1] = entry.getValue()[0];
					listaParametrosOcultos.add(parametro);
					break;
				case "Status":
					parametro[0] = "STATUS_3D";
					parametro[1] = entry.getValue()[0];
					break;
				case "MerchantId":
					parametro[0] = "MERCHANT_ID";
					parametro[1] = entry.getValue()[0];
					break;
				case "CardType":
					incluyeParametro = false;
					break;
				case "MerchantCity":
					incluyeParametro = false;
					break;
				case "Reference3D":
					incluyeParametro = false;
					break;
				case "MerchantName":
					incluyeParametro = false;
					break;
				case "idVenta":
					incluyeParametro = false;
					break;
				default:
					parametro[0] = entry.getKey();
					parametro[1] = entry.getValue()[0];
					break;
			}
			if (incluyeParametro) {
				listaParametros.add(parametro);
			}
		}
		String cadenaLog = sb.toString();
		
		try {
			// El número de tarjeta se enmascara y los parámetros ocultos se quitan antes de registrarlo en el log
			if(parametrosEntrada.get("Number") != null)
				cadenaLog = cadenaLog.replace(parametrosEntrada.get("Number")[0], VentaUtil.enmascaraTarjetaInv(parametrosEntrada.get("Number")[0]));
			// replace masks every occurrence of the hidden value in the whole log text, including
			// identical text under other keys.
			for (String[] oculto : listaParametrosOcultos)
				cadenaLog = cadenaLog.replace(oculto[1], "****");
				
			LogTicketing.log(Level.DEBUG, LOG_CLASS_NAME, "preparaParametrosEntradaPayworks", "Parameters received -> " + cadenaLog, ActivityLog.PAYMENT, null, null, null, null, null);

		}catch(Exception error) {
			LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "preparaParametrosEntradaPayworks", "Error hiding the card. error = " + error.getMessage(), ActivityLog.PAYMENT, null, null, null, null, null);
		}

		return listaParametros;
	}

}
