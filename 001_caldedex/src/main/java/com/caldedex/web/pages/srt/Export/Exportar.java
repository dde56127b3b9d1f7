/*
 * Runs one SQL query and writes every result row as text into a one-sheet jxl workbook. It then
 * zips that workbook with FilesToZip and mails the zip as an attachment through JavaMail. Every
 * value comes from the setters, which must all be called before process(). The export step uses
 * the connection, query, folder, file name and sheet password, while send() uses the mail fields.
 * Files are created in exportPath and removed only after a send succeeds.
 */
package com.caldedex.web.pages.srt.Export;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Exporta el resultado de una consulta de filtros avanzados a un libro de Excel, lo comprime en
 * zip y lo envia por correo como adjunto.
 */
public class Exportar {

    private String user = "";
    private String pass = "";
    private String exportPath = "";
    private String sqlURLConexion = "";
    private String query = "";
    private String fileName = "";
    private String to = "";
    private String eMailSubject = "";
    private String eMailContent = "";
    private String eMailUser = "";
    private String eMailPassword = "";
    private String eMailHost = "";
    private String eMailFrom = "";
    private boolean ssl;
    /**
     * This is the SMTP port used when seteMailPort is never called; send() passes it to JavaMail
     * as a string.
     */
    private int eMailPort = 25;
    private boolean eMailAuthentication;
    private boolean eMailUseTLS;
    private boolean encrypt;
    private String password = "";

    /**
     * Ejecuta la consulta, escribe el libro (hoja protegida con la contrase&ntilde;a cuando se pide
     * cifrado), lo comprime y lo envia.
     *
     * @return 1 cuando el correo se envio.
     */
    public int process() throws IOException, SQLException, WriteException, MessagingException {
        File carpeta = new File(exportPath);
        carpeta.mkdirs();
        File libro = new File(carpeta, fileName + ".xls");
        // A URL that starts with jdbc:mysql: is rewritten to jdbc:mariadb: so that the MariaDB
        // driver accepts it; other URLs pass through unchanged. The connection, statement and
        // result set all close at the end of the block, even if writing a cell throws.
        try (Connection connection = DriverManager.getConnection(sqlURLConexion.replaceFirst("^jdbc:mysql:", "jdbc:mariadb:"), user, pass);
                Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery(query)) {
            WritableWorkbook workbook = Workbook.createWorkbook(libro);
            WritableSheet sheet = workbook.createSheet("Filtro", 0);
            ResultSetMetaData meta = rs.getMetaData();
            // JDBC counts columns from 1 and jxl counts them from 0, hence c - 1. Row 0 holds the
            // column labels, which are the aliases when the query gives them.
            for (int c = 1; c <= meta.getColumnCount(); c++) {
                sheet.addCell(new Label(c - 1, 0, meta.getColumnLabel(c)));
            }
            // Data rows start under the header. For example, 3 columns and 2 result rows fill rows
            // 0 to 2, and row ends at 3.
            int row = 1;
            while (rs.next()) {
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    // SQL NULL becomes an empty cell, and every value, numbers included, is
                    // written as a text Label.
                    String value = rs.getString(c);
                    sheet.addCell(new Label(c - 1, row, value == null ? "" : value));
                }
                row++;
            }
            // The protection settings must be set before workbook.write(), or they would not reach
            // the file.
            if (encrypt) {
                sheet.getSettings().setProtected(true);
                sheet.getSettings().setPassword(password);
            }
            // The workbook is written and closed inside the block, so the .xls is complete on disk
            // before it is zipped.
            workbook.write();
            workbook.close();
        }
        File zip = new File(carpeta, fileName + ".zip");
        // If zipping fails, process() returns 0 without mailing anything and leaves the .xls in
        // the folder.
        if (!new FilesToZip().Zippear(carpeta.getPath(), libro.getName(), zip.getPath())) {
            return 0;
        }
        // Both files are deleted only after send returns. If sending throws, the exception
        // propagates and both files stay on disk.
        send(zip);
        libro.delete();
        zip.delete();
        return 1;
    }

    private void send(File adjunto) throws MessagingException, IOException {
        Properties props = new Properties();
        props.put("mail.smtp.host", eMailHost);
        props.put("mail.smtp.port", String.valueOf(eMailPort));
        props.put("mail.smtp.auth", String.valueOf(eMailAuthentication));
        props.put("mail.smtp.starttls.enable", String.valueOf(eMailUseTLS));
        props.put("mail.smtp.ssl.enable", String.valueOf(ssl));
        // An Authenticator is supplied only when authentication is on; it returns eMailUser and
        // eMailPassword when the server asks for them.
        Session session = Session.getInstance(props, eMailAuthentication ? new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(eMailUser, eMailPassword);
            }
        } : null);
        MimeMessage message = new MimeMessage(session);
        // A null or empty eMailFrom falls back to eMailUser as the sender.
        message.setFrom(new InternetAddress(eMailFrom == null || eMailFrom.isEmpty() ? eMailUser : eMailFrom));
        // InternetAddress.parse accepts a comma-separated list, so one call can address several
        // recipients.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(eMailSubject, "UTF-8");
        message.setSentDate(new Date());
        MimeBodyPart texto = new MimeBodyPart();
        // A null body becomes an empty text part, and both the subject and the body are encoded as
        // UTF-8.
        texto.setText(eMailContent == null ? "" : eMailContent, "UTF-8");
        MimeBodyPart archivo = new MimeBodyPart();
        // attachFile reads the file while the message is being sent, so the zip must still exist
        // until Transport.send finishes.
        archivo.attachFile(adjunto);
        MimeMultipart partes = new MimeMultipart();
        partes.addBodyPart(texto);
        partes.addBodyPart(archivo);
        message.setContent(partes);
        Transport.send(message);
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public void setSqlURLConexion(String sqlURLConexion) {
        this.sqlURLConexion = sqlURLConexion;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void seteMailSubject(String eMailSubject) {
        this.eMailSubject = eMailSubject;
    }

    public void seteMailContent(String eMailContent) {
        this.eMailContent = eMailContent;
    }

    public void seteMailUser(String eMailUser) {
        this.eMailUser = eMailUser;
    }

    public void seteMailPassword(String eMailPassword) {
        this.eMailPassword = eMailPassword;
    }

    public void seteMailHost(String eMailHost) {
        this.eMailHost = eMailHost;
    }

    public void seteMailFrom(String eMailFrom) {
        this.eMailFrom = eMailFrom;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public void seteMailPort(int eMailPort) {
        this.eMailPort = eMailPort;
    }

    public void seteMailAuthentication(boolean eMailAuthentication) {
        this.eMailAuthentication = eMailAuthentication;
    }

    public void seteMailUseTLS(boolean eMailUseTLS) {
        this.eMailUseTLS = eMailUseTLS;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
