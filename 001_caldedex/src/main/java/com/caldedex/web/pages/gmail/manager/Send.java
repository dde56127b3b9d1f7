/*
 * Holds one outgoing mail: the recipient, the SMTP server and port, the sending account's address
 * and password, the executive, the subject, the HTML content and the attachment's folder and name.
 * It is filled through setters and read through getters. Every text field starts as "" and every
 * setter stores its argument as given, null included. No field is checked or combined here.
 */
package com.caldedex.web.pages.gmail.manager;

/**
 * Un correo que SendPage envía: destinatario, servidor y cuenta SMTP del ejecutivo que lo manda,
 * asunto, contenido HTML y el archivo .zip (carpeta y nombre) que lleva adjunto.
 */
public class Send {

    private String to = "";
    private String servidorSMTP = "";
    /**
     * The port is kept as text and is never parsed here.
     */
    private String puertoSMTP = "";
    private String password = "";
    private String eMail = "";
    private String ejecutivo = "";
    private String subject = "";
    private String content = "";
    /**
     * Holds the attachment's folder. The file name is kept apart in fileName, and nothing here
     * joins the two.
     */
    private String exportPath = "";
    private String fileName = "";
    /**
     * Stays false until setSsl is called.
     */
    private boolean ssl;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getServidorSMTP() {
        return servidorSMTP;
    }

    public void setServidorSMTP(String servidorSMTP) {
        this.servidorSMTP = servidorSMTP;
    }

    public String getPuertoSMTP() {
        return puertoSMTP;
    }

    public void setPuertoSMTP(String puertoSMTP) {
        this.puertoSMTP = puertoSMTP;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getEjecutivo() {
        return ejecutivo;
    }

    public void setEjecutivo(String ejecutivo) {
        this.ejecutivo = ejecutivo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExportPath() {
        return exportPath;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }
}
