/*
 * Records WhatsApp conversation messages in a MySQL database whose host, port, schema and
 * credentials are fixed at construction. Each write method opens a fresh ConnectionManager, runs
 * one SQL statement built by Sentences, and then closes the connection, so no connection is held
 * between calls. Both write methods are synchronized on the instance, so one object runs at most
 * one database write at a time. The private message fields and their getters and setters form a
 * separate data holder. The write methods take every value as a parameter and never read those
 * fields.
 */
package com.caldedex.web.whatsapp;

import com.aire.common.utilities.database.ConnectionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConversacionesWhatsapp {

    private String MessageSid;
    private String IdProspecto;
    private String IdEjecutivo;
    private String SmsMessageSid;
    private String NumMedia;
    private String SmsSid;
    private String SmsStatus;
    private String Body;
    private String To;
    private String From;
    private String NumSegments;
    private String AccountSid;
    private String ApiVersion;
    private String Registro;
    private boolean Leido;
    private String FechaLeido;

    /**
     * Shared statement builder used by updateStatusCallBack; insert builds its own local instance
     * instead.
     */
    Sentences sentence = new Sentences();
    String driver = "com.mysql.jdbc.Driver";
    String ip;
    String port;
    String db;
    String usr;
    String pwd;

    /**
     * Only stores the connection settings and does not connect. Bad settings show up later, when a
     * write method logs the error and returns false.
     */
    public ConversacionesWhatsapp(String ip, String port, String db, String usr, String pwd) {
        this.ip = ip;
        this.port = port;
        this.db = db;
        this.usr = usr;
        this.pwd = pwd;
    }

    /**
     * Returns the result of ConnectionManager.execute, or false when any exception is thrown. A
     * null Body fails at the length check, is logged, and nothing is inserted. idDistribuidor is
     * passed on to the statement builder along with the other arguments.
     */
    public synchronized boolean insert(String messageSid, String IdProspecto, String IdEjecutivo, String SmsMessageSid, String NumMedia, String SmsSid, String SmsStatus, String Body, String To, String From, String NumSegments, String AccountSid, String ApiVersion, boolean isAttach, String mediaType, String url, String latitude, String longitude, String address, String idDistribuidor, String zonaHoraria, int tipo) {
        boolean b = false;
        try {
            Sentences sentence = new Sentences();

            ConnectionManager connection = new ConnectionManager(
                    driver,
                    "jdbc:mysql://" + ip + ":" + port + "/" + db,
                    usr,
                    pwd);

            // Empty bodies are left as they are. Any other text is form-encoded as UTF-8, so "hola
            // mundo" is stored as "hola+mundo", and spaces and quotes reach the SQL builder
            // percent-encoded.
            if (Body.length() > 0) {
                Body = URLEncoder.encode(Body, StandardCharsets.UTF_8.toString());
            }

            // Discard bodies that are just the echoed webhook payload
            if (Body.contains("To=whatsapp") || Body.contains("SmsMessageSid")) {
                Body = "";
            }

            b = connection.execute(sentence.insertConversacionesWhatsapp(db, messageSid, IdProspecto, IdEjecutivo, SmsMessageSid, NumMedia, SmsSid, SmsStatus, Body, To, From, NumSegments, AccountSid, ApiVersion, isAttach, mediaType, url, latitude, longitude, address, idDistribuidor, zonaHoraria, tipo), false);

            // Prints the connection's debug text to standard output after each insert attempt.
            System.out.println(connection.getDebugMessage());

            connection.close();
        } catch (Exception ex) {
            // Logs only the exception, with no message, and the caller sees just the false result.
            Logger.getLogger(ConversacionesWhatsapp.class.getName()).log(Level.SEVERE, null, ex);
        }
        return b;

    }

    /**
     * Only the message SID, the new status and the time zone reach the statement. The returned
     * flag and the exception handling work as in insert.
     */
    public synchronized boolean updateStatusCallBack(String messageSid, String SmsStatus, String idDistribuidor, String zonaHoraria) {
        boolean b = false;
        try {

            ConnectionManager connection = new ConnectionManager(driver,
                    "jdbc:mysql://" + ip + ":" + port + "/" + db,
                    usr,
                    pwd);

            b = connection.execute(sentence.updateStatusCallBack(db, messageSid, SmsStatus, zonaHoraria), false);

            connection.close();
        } catch (Exception ex) {
            Logger.getLogger(ConversacionesWhatsapp.class.getName()).log(Level.SEVERE, null, ex);
        }
        return b;

    }

    public String getMessageSid() {
        return MessageSid;
    }

    public void setMessageSid(String MessageSid) {
        this.MessageSid = MessageSid;
    }

    public String getIdProspecto() {
        return IdProspecto;
    }

    public void setIdProspecto(String IdProspecto) {
        this.IdProspecto = IdProspecto;
    }

    public String getIdEjecutivo() {
        return IdEjecutivo;
    }

    public void setIdEjecutivo(String IdEjecutivo) {
        this.IdEjecutivo = IdEjecutivo;
    }

    public String getSmsMessageSid() {
        return SmsMessageSid;
    }

    public void setSmsMessageSid(String SmsMessageSid) {
        this.SmsMessageSid = SmsMessageSid;
    }

    public String getNumMedia() {
        return NumMedia;
    }

    public void setNumMedia(String NumMedia) {
        this.NumMedia = NumMedia;
    }

    public String getSmsSid() {
        return SmsSid;
    }

    public void setSmsSid(String SmsSid) {
        this.SmsSid = SmsSid;
    }

    public String getSmsStatus() {
        return SmsStatus;
    }

    public void setSmsStatus(String SmsStatus) {
        this.SmsStatus = SmsStatus;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String To) {
        this.To = To;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }

    public String getNumSegments() {
        return NumSegments;
    }

    public void setNumSegments(String NumSegments) {
        this.NumSegments = NumSegments;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String AccountSid) {
        this.AccountSid = AccountSid;
    }

    public String getApiVersion() {
        return ApiVersion;
    }

    public void setApiVersion(String ApiVersion) {
        this.ApiVersion = ApiVersion;
    }

    public String getRegistro() {
        return Registro;
    }

    public void setRegistro(String Registro) {
        this.Registro = Registro;
    }

    public boolean isLeido() {
        return Leido;
    }

    public void setLeido(boolean Leido) {
        this.Leido = Leido;
    }

    public String getFechaLeido() {
        return FechaLeido;
    }

    public void setFechaLeido(String FechaLeido) {
        this.FechaLeido = FechaLeido;
    }

}
