/*
 * Downloads a POP3 account's INBOX and keeps, in an in-memory list, the messages sent on or after
 * a given cut-off time. receive builds the session properties, connects with the given
 * credentials, opens the folder read-only and wraps each selected message in CALDEDEXMailMessage.
 * getMessages then exposes that same list. The list lives as long as the object, so a second
 * receive call appends to what the first one collected.
 */
package com.caldedex.web.common.mail;

import com.caldedex.web.pages.gmail.manager.PopupAuthenticator;
import com.sun.mail.pop3.POP3Store;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;

public class CALDEDEXMailPOP3 {

    private String storeType = "pop3";
    private boolean isHTML = false;
    private String content;

    private String sDate;

    /**
     * Filled only by receive and never cleared; getMessages hands back this list itself, so
     * callers see and can change the collected messages.
     */
    private ArrayList<CALDEDEXMailMessage> messages;

    /**
     * Used by receive both to cut a sent date down to whole seconds and to parse Registro, so
     * Registro must follow this same pattern.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public CALDEDEXMailPOP3() {
        messages = new ArrayList<CALDEDEXMailMessage>();
    }

    public boolean receive(String username, String password, String host, String port, boolean isSSL, String Registro) {
        boolean result = false;
        try {
            Properties properties = new Properties();
            properties.put("mail.pop3.host", host);

            // Only hosts whose name contains "gmail" get the SSL socket factory with fallback
            // turned off; any other host connects over a plain socket on the given port.
            if (host.contains("gmail")) {
                properties.put("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                properties.put("mail.pop3.socketFactory.fallback", "false");
            }

            properties.put("mail.pop3.port", port);
            properties.put("mail.pop3.socketFactory.port", port);

            PopupAuthenticator popAuth = new PopupAuthenticator(username, password);
            Session session = Session.getInstance(properties);
            session.setDebug(false);
            
            POP3Store emailStore = (POP3Store) session.getStore(storeType);
            emailStore.connect(username, password);
            Folder emailFolder = emailStore.getFolder("INBOX");
            emailFolder.open(Folder.READ_ONLY);
            Message[] messages = emailFolder.getMessages();

            // Messages without a sent date are always kept; the rest only if sent on or after Registro
            for (int i = 1; i <= messages.length; i++) {
                // Folder message numbers start at 1, which is why the loop runs from 1 up to the
                // array length inclusive and does not index the array.
                if (emailFolder.getMessage(i).getSentDate() == null) {
                    getMessages().add(new CALDEDEXMailMessage(emailFolder.getMessage(i)));
                } else {
                    // Formatting and then reparsing drops the milliseconds, so a message sent at
                    // 10:15:30.900 becomes 10:15:30, counts as not before a Registro of that same
                    // second, and is kept.
                    sDate = formatter.format(emailFolder.getMessage(i).getSentDate());
                    java.util.Date fecha1 = formatter.parse(sDate, new ParsePosition(0));
                    java.util.Date fecha2 = formatter.parse(Registro, new ParsePosition(0));
                    Calendar calendar1 = new GregorianCalendar();
                    calendar1.setTime(fecha1);
                    Calendar calendar2 = new GregorianCalendar();
                    calendar2.setTime(fecha2);
                    if (!calendar1.before(calendar2)) {
                        getMessages().add(new CALDEDEXMailMessage(emailFolder.getMessage(i)));
                    }
                }
            }
            // Reached only when no MessagingException occurred; a failure part-way leaves the
            // messages gathered so far in the list while receive returns false.
            result = true;
        } catch (NoSuchProviderException ex) {
            Logger.getLogger(CALDEDEXMailPOP3.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MessagingException ex) {
            Logger.getLogger(CALDEDEXMailPOP3.class.getName()).log(Level.SEVERE, null, ex);
        }

        return result;
    }

    public ArrayList<CALDEDEXMailMessage> getMessages() {
        return messages;
    }
}
