package es.caldevel.util;

import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Level;

/**
 * Clase para la gestión de correos.
 * 
 */
public final class Correo {

  private final static String LOG_CLASS_NAME = "Correo";

  private Correo() {}

  /**
   * Puerto por defecto del servidor smtp para conexiones TLS.
   */
  private static final String PUERTO_DEFECTO_TLS = "587";

  /**
   * Puerto por defecto del servidor smtp para conexiones SSL.
   */
  private static final String PUERTO_DEFECTO_SSL = "465";

  private static final String TRUE = "true";
  private static final String FALSE = "false";

  /**
   * Envía un correo.
   * 
   * @param asunto
   *          Asunto del correo.
   * @param mensaje
   *          Cuerpo del mensaje.
   * @param destinatarios
   *          Destinatarios. No puede ser vacío.
   * @param responderA
   *          Dirección a la que se debe responder.
   * @param ficherosAdjuntos
   *          Ruta completa al fichero adjunto. Puede ser null.
   * @param configuracion
   *          Configuración para el envío de correo.
   * @throws MessagingException
   *           si se produce algún error en el envío de correo.
   */
  public static void enviarCorreo(String asunto, String mensaje, String[] destinatarios, String responderA,
    String[] ficherosAdjuntos, ConfiguracionCorreo configuracion) throws MessagingException {
    // configuracion must be non-null. The sender, server, credentials and TLS/SSL flags all come
    // from it.
    Correo.enviarCorreo(asunto, mensaje, destinatarios, configuracion.getRemitente(), responderA, ficherosAdjuntos,
      configuracion.getServidor(), configuracion.getUsarAutenticacion(), configuracion.getUsuario(),
      configuracion.getPasswd(), configuracion.getUsarTLS(), configuracion.getUsarSSL());
  }

  /**
   * Envío Correo (asíncrono).
   * 
   * @param asunto
   *          Asunto del correo.
   * @param mensaje
   *          Cuerpo del mensaje.
   * @param destinatarios
   *          Destinatarios. No puede ser vacío.
   * @param responderA
   *          Dirección a la que se debe responder.
   * @param ficherosAdjuntos
   *          Ruta completa al fichero adjunto. Puede ser null.
   * @param configuracion
   *          Configuración para el envío de correo.
   */
  public static void enviarCorreoAsincrono(final String asunto, final String mensaje, final String[] destinatarios,
    final String responderA, final String[] ficherosAdjuntos, final ConfiguracionCorreo configuracion) {
    // Each call starts a new unmanaged thread, and the caller gets no result. A MessagingException
    // is logged together with the recipient list. Any other exception ends the thread unlogged.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          enviarCorreo(asunto, mensaje, destinatarios, responderA, ficherosAdjuntos, configuracion);
        } catch (MessagingException e) {
          LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "run", "Error sending the asynchronous email. ",LogTicketing.ActivityLog.TICKET_PRINTING, Arrays.toString(destinatarios),
            null, null, e, null);
        }
      }
    }).start();
  }

  /**
   * Envía un correo de forma asíncrona.
   * 
   * @param asunto
   *          Asunto del correo.
   * @param mensaje
   *          Cuerpo del mensaje.
   * @param destinatarios
   *          Destinatarios. No puede ser vacío.
   * @param remitente
   *          Quién lo envía.
   * @param responderA
   *          Dirección a la que se debe responder.
   * @param ficherosAdjuntos
   *          Ruta completa al fichero adjunto. Puede ser null.
   * @param servidorSmtp
   *          Servidor de SMTP.
   * @param usarAutenticacion
   *          True si queremos autenticarnos.
   * @param usuario
   *          Usuario del servidor de SMTP.
   * @param passwd
   *          Contraseña.
   * @param usarTLS
   *          True si queremos usar TLS.
   * @param usarSSL
   *          True si queremos usar SSL.
   */
  public static void enviarCorreoAsincrono(final String asunto, final String mensaje, final String[] destinatarios,
    final String remitente, final String responderA, final String[] ficherosAdjuntos, final String servidorSmtp,
    final boolean usarAutenticacion, final String usuario, final String passwd, final boolean usarTLS,
    final boolean usarSSL) {
    // Same threading and error rules as the overload above.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          enviarCorreo(asunto, mensaje, destinatarios, remitente, responderA, ficherosAdjuntos, servidorSmtp,
            usarAutenticacion, usuario, passwd, usarTLS, usarSSL);
        } catch (MessagingException e) {
          LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "enviarCorreoAsincrono", "Error sending the asynchronous email", LogTicketing.ActivityLog.TICKET_PRINTING, Arrays.toString(destinatarios), null, null,  e, null);
        }
      }
    }).start();
  }

  /**
   * Envía un correo.
   * 
   * @param asunto
   *          Asunto del correo.
   * @param mensaje
   *          Cuerpo del mensaje.
   * @param destinatarios
   *          Destinatarios. No puede ser vacío.
   * @param remitente
   *          Quién lo envía.
   * @param responderA
   *          Dirección a la que se debe responder.
   * @param ficherosAdjuntos
   *          Ruta completa a los ficheros adjuntos. Puede ser null.
   * @param servidorSmtp
   *          Servidor de SMTP.
   * @param usarAutenticacion
   *          True si queremos autenticarnos.
   * @param usuario
   *          Usuario del servidor de SMTP.
   * @param passwd
   *          Contraseña.
   * @param usarTLS
   *          True si queremos usar TLS.
   * @param usarSSL
   *          True si queremos usar SSL.
   * @throws MessagingException
   *           si se produce algún error en el envío de correo.
   */
  static public void enviarCorreo(String asunto, String mensaje, String[] destinatarios, String remitente,
    String responderA, String[] ficherosAdjuntos, String servidorSmtp, boolean usarAutenticacion, String usuario,
    String passwd, boolean usarTLS, boolean usarSSL) throws MessagingException {

    // A null or empty recipient list returns silently: nothing is sent and no error is raised.
    if (destinatarios == null || destinatarios.length == 0) {
      return;
    }

    final Properties props = new Properties();

    props.setProperty("mail.charset", "UTF-8");
    // Properties rejects null values, so remitente and servidorSmtp must be non-null or this
    // throws NullPointerException.
    props.setProperty("mail.from", remitente);
    Authenticator auth = null;
    props.setProperty("mail.host", servidorSmtp);
    props.setProperty("mail.smtp.host", servidorSmtp);
    // Port and encryption settings are applied only when authenticating. Without authentication
    // the session uses the standard SMTP port 25, unencrypted, even if usarTLS or usarSSL is true.
    if (usarAutenticacion) {
      props.setProperty("mail.smtp.auth", TRUE);
      auth = new Autenticador(usuario, passwd);
      // SSL wins when both flags are true. With fallback false, a failed SSL connection is not
      // retried as plain SMTP. quitwait false means the server's reply to QUIT is not awaited.
      if (usarSSL) {
        props.setProperty("mail.smtp.starttls.enable", TRUE);
        props.setProperty("mail.smtp.port", PUERTO_DEFECTO_SSL);
        props.setProperty("mail.smtp.socketFactory.port", PUERTO_DEFECTO_SSL);
        props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.smtp.socketFactory.fallback", FALSE);
        props.setProperty("mail.smtp.quitwait", FALSE);
      } else if (usarTLS) {
        props.setProperty("mail.smtp.starttls.enable", TRUE);
        props.setProperty("mail.smtp.port", PUERTO_DEFECTO_TLS);
      }
    }
    // getInstance builds a separate session from these properties on each call, rather than
    // sharing a default one.
    final Session sesionCorreo = Session.getInstance(props, auth);
    final MimeMessage correo = new MimeMessage(sesionCorreo);
    correo.setFrom(new InternetAddress(remitente));
    // Without a reply-to address, replies go to the From address.
    if (responderA != null) {
      final InternetAddress[] resp = new InternetAddress[1];
      resp[0] = new InternetAddress(responderA);
      correo.setReplyTo(resp);
    }
    // A malformed address throws AddressException, which is a MessagingException. One bad
    // recipient therefore aborts the whole send.
    for (String destinatario : destinatarios) {
      correo.addRecipient(Message.RecipientType.TO, new InternetAddress(destinatario));
    }
    correo.setSubject(asunto);
    correo.setSentDate(new Date());

    // Caso Email sin fichero adjunto
    if (ficherosAdjuntos == null) {
      // The body is always sent as HTML.
      correo.setContent(mensaje, "text/html; charset=UTF-8");
    } else { // Se añaden los ficheros adjuntos
      MimeBodyPart messageBodyPart = new MimeBodyPart();
      messageBodyPart.setContent(mensaje, "text/html; charset=UTF-8");
      Multipart multipart = new MimeMultipart();
      multipart.addBodyPart(messageBodyPart);
      // An empty attachment array still produces a multipart message holding only the body.
      for (String ficherosAdjunto : ficherosAdjuntos) {
        messageBodyPart = new MimeBodyPart();
        // The file is read when the message is written. A missing path therefore fails inside
        // Transport.send, not here.
        DataSource source = new FileDataSource(ficherosAdjunto);
        messageBodyPart.setDataHandler(new DataHandler(source));

        String nombreFichero = ficherosAdjunto;

        int posicionBarra = nombreFichero.lastIndexOf('/');
        // The directory is stripped only when the last '/' is not at index 0 and more than two
        // characters follow it. For example, "/tmp/ab.pdf" becomes "ab.pdf", while "/a.pdf",
        // "x/ab" and backslash paths are kept whole.
        if (posicionBarra > 0 && posicionBarra < nombreFichero.length() - 3) {
          nombreFichero = nombreFichero.substring(posicionBarra + 1);
        }
        messageBodyPart.setFileName(nombreFichero);
        multipart.addBodyPart(messageBodyPart);
      }
      correo.setContent(multipart);
    }

    Transport.send(correo);
  }

  /**
   * Clase que sirve para autenticar.
   */
  private static class Autenticador extends Authenticator {
    private final String usuario, passwd;

    public Autenticador(String usuario, String passwd) {
      super();
      this.usuario = usuario;
      this.passwd = passwd;
    }

    /**
     * Returns the same credentials each time the session asks for them.
     */
    @Override
    public PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(usuario, passwd);
    }
  }
}
