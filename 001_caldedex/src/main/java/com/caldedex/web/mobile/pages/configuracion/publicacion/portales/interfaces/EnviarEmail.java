/*
 * Sends one plain-text notice about a failed portal configuration to the recipients set in a
 * system parameter, built only from system parameters and the three arguments. It returns false
 * without sending when the recipients or the server are blank, and true once the message has been
 * handed to the transport. Sending errors reach the caller as MessagingException.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Notice of an incident in the portals' configuration: mails the addresses of system parameter
 * ConfiguracionPortales/CorreosNotificacion (separated by commas) through the SMTP server of eMail/Servidor.
 */
public class EnviarEmail extends CALDEDEXCommonComponents {

    public EnviarEmail(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    public boolean consultarCorresyEnviar(String idDistribuidor, String nombreDistribuidor, String interfaz) throws MessagingException {
        String correos = getParametroDeSistema("ConfiguracionPortales", "CorreosNotificacion");
        String servidor = getParametroDeSistema("eMail", "Servidor");
        if (correos == null || correos.trim().length() == 0 || servidor == null || servidor.trim().length() == 0) {
            return false;
        }
        Properties properties = new Properties();
        properties.put("mail.smtp.host", servidor.trim());
        // The port is optional; without it JavaMail uses its default SMTP port.
        String puerto = getParametroDeSistema("eMail", "Puerto");
        if (puerto != null && puerto.trim().length() != 0) {
            properties.put("mail.smtp.port", puerto.trim());
        }
        String remitente = getParametroDeSistema("eMail", "Remitente");
        MimeMessage message = new MimeMessage(Session.getInstance(properties));
        // Without a Remitente parameter, the sender is the recipients text up to its first comma,
        // trimmed.
        message.setFrom(new InternetAddress(remitente == null || remitente.trim().length() == 0 ? correos.split(",")[0].trim() : remitente.trim()));
        // InternetAddress.parse reads the whole comma-separated list, so every address becomes a
        // To recipient.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(correos));
        message.setSubject("Incidencia en la configuración de portales: " + nombreDistribuidor, "UTF-8");
        message.setText("Distribuidor: " + idDistribuidor + " " + nombreDistribuidor + "\nInterfaz: " + interfaz + "\nFecha: " + new Date()
                + "\nNo se pudo guardar la configuración del portal.", "UTF-8");
        message.setSentDate(new Date());
        // Transport.send opens the connection, sends the message and closes the connection in one
        // call.
        Transport.send(message);
        return true;
    }
}
