/*
 * Flattens a javax.mail Message into plain fields and three lists: text bodies, images and
 * attachments. The constructor copies the headers and then walks a multipart body with
 * processPart. processPart recurses into nested multiparts and hands each leaf part either to
 * processPartDirectly or to a new CALDEDEXMailAttachment. processPartDirectly turns text parts
 * into CALDEDEXMailContent and image parts into CALDEDEXMailImage. The getters create the lists on
 * first use, so callers always get a list, possibly empty.
 */
package com.caldedex.web.common.mail;

import com.sun.mail.util.QPDecoderStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.SharedByteArrayInputStream;

import org.apache.commons.io.IOUtils;

public class CALDEDEXMailMessage {    
    /**
     * Holds every Message-Id header value; it is null when the header is absent or reading it
     * failed.
     */
    public String [] idMessage;
    
    private ArrayList<CALDEDEXMailContent> contents;
    private ArrayList<CALDEDEXMailAttachment> attachments;
    private ArrayList<CALDEDEXMailImage> images;
    
    public String subject;
    public String contactText;
    public Date received;
    public Date sent;
    public Address[] reply;
    public Address[] recipients;

    String from;
    String fromName;

    public CALDEDEXMailMessage(Message message) {
        Address[] froms = null;
        // Each header is read in its own try block that ignores any exception, so an unreadable
        // header leaves only its own field null and the rest are still filled.
        try{
            subject = message.getSubject();
        }catch(Exception e){
            
        }
        
        try{
            received = message.getReceivedDate();
        }catch(Exception e){
            
        }
        
        try{
            sent = message.getSentDate();
        }catch(Exception e){
            
        }
        try{
            reply = message.getReplyTo();
        }catch(Exception e){
            
        }
        try{
            recipients = message.getAllRecipients();
        }catch(Exception e){
            
        }
               
        try{
            idMessage = message.getHeader("Message-Id");
        }catch(Exception e){
            
        }
        try{
            froms = message.getFrom();
        }catch(Exception e){
            
        }
        
        
        
        try {

            // Only the first From address is used, cast to InternetAddress. from gets the bare
            // address and fromName the display name, which is null when the address has none.
            from = froms == null ? null : ((InternetAddress) froms[0]).getAddress();
            // getFrom is called again here, inside the outer try. A MessagingException from this
            // call goes to the catch below and skips body processing.
            Address[] fromsNames = message.getFrom();
            fromName = fromsNames == null ? null : ((InternetAddress) fromsNames[0]).getPersonal();
            
            Object body = message.getContent();
            // A multipart body is split into its top-level parts. Any other body has its toString
            // stored as contactText, and the three lists stay empty.
            if (body instanceof MimeMultipart) {
                Multipart mp = (MimeMultipart) body;
                for (int m = 0; m < mp.getCount(); m++) {
                    BodyPart bp = mp.getBodyPart(m);
                    processPart(bp);
                }
            } else {
                contactText = message.getContent().toString();
            }

        } catch (MessagingException ex) {
            Logger.getLogger(CALDEDEXMailMessage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(CALDEDEXMailMessage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Converts one leaf part into a list entry by MIME type: text parts become contents and image
     * parts become images. Every other type, including multipart, is ignored.
     */
    private void processPartDirectly(BodyPart part) {
        try {           
            if (part.isMimeType("text/*")){
                
               // Calendar parts and header-only text parts are matched here so that they are left
               // out of contents.
               if( part.isMimeType("text/calendar")){
                   
               }  else if( part.isMimeType("text/rfc822-headers")){

               } else if (part.isMimeType("text/plain") && "unicode-1-1-utf-7".equalsIgnoreCase(new ContentType(part.getContentType()).getParameter("charset"))){
                   // Plain text declared as unicode-1-1-utf-7 is decoded from the raw stream with
                   // that charset name, not through getContent, and is stored as non-HTML.
                   StringWriter writer = new StringWriter();
                   IOUtils.copy(part.getInputStream(), writer, "unicode-1-1-utf-7");
                   getContents().add(new CALDEDEXMailContent(writer.toString(), false));
               }

               else{
                   // Other text parts are stored as their String content and flagged HTML only for
                   // text/html; a text/plain part gives isHTML false.
                   getContents().add(new CALDEDEXMailContent((String)part.getContent(), part.isMimeType("text/html")));
               }
                
            }else if (part.isMimeType("image/*")){
                getImages().add(new CALDEDEXMailImage(part));
                
               

            }
        } catch (MessagingException ex) {
            Logger.getLogger(CALDEDEXMailMessage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(CALDEDEXMailMessage.class.getName()).log(Level.SEVERE, null, ex);
        }                

    }

    /**
     * Routes one part by its Content-Disposition, compared ignoring case. No disposition means a
     * container or a body, attachment means an attachment, and inline means a body; any other
     * disposition is dropped. It returns false on every path.
     */
    private boolean processPart(BodyPart part) {
        try {
            String disposition = part.getDisposition();
            part.getContentType();
            part.getContentType();
                      
            if (disposition == null) {
                // Nested multipart containers are walked recursively so bodies and
                // images inside them are found.
                if(part.isMimeType("multipart/*") || part.isMimeType("message/disposition-notification")){
                    if (part.getContent() instanceof SharedByteArrayInputStream) {
                        SharedByteArrayInputStream data = (SharedByteArrayInputStream)part.getContent();
                        StringWriter writer = new StringWriter();
                        IOUtils.copy(data, writer, "UTF-8");
                        String theString = writer.toString();
                        
                        String dataString = data.toString();
                       
                    } else if (part.getContent() instanceof QPDecoderStream) {
                        BufferedInputStream bis = new BufferedInputStream((InputStream) part.getContent());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        while (true) {
                            int c = bis.read();
                            if (c == -1) break;
                            baos.write(c);
                        }
                                               
                    }else {
                        // Children are handled in order, so contents and images keep the order in
                        // which they appear in the message.
                        Multipart mp = (Multipart) part.getContent();
                        
                        for (int p = 0; p < mp.getCount(); p++) {
                            processPart(mp.getBodyPart(p));
                        }
                    }
                }else{
                    processPartDirectly(part);
                }
            } else if (disposition.equalsIgnoreCase(Part.ATTACHMENT)) {

                // Attachment parts are captured whole, whatever their MIME type, even text or
                // images.
                getAttachments().add(new CALDEDEXMailAttachment(part));

            } else if (disposition.equalsIgnoreCase(Part.INLINE)) {
                // Inline parts go straight to type-based handling without the multipart check, so
                // an inline multipart adds nothing.
                processPartDirectly(part);               
            }

        } catch (MessagingException ex) {
            Logger.getLogger(CALDEDEXMailMessage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(CALDEDEXMailMessage.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * The list is created on first access, so processPartDirectly can add to it without setup and
     * callers never see null.
     */
    public ArrayList<CALDEDEXMailContent> getContents() {
        if(contents == null)
            contents = new ArrayList<CALDEDEXMailContent>();
        return contents;
    }

    public ArrayList<CALDEDEXMailImage> getImages() {
        if(images == null)
            images = new ArrayList<CALDEDEXMailImage>();
        return images;
    }

    /**
     * The list receives one entry for each part whose disposition is attachment.
     */
    public ArrayList<CALDEDEXMailAttachment> getAttachments() {
        if(attachments == null)
            attachments = new ArrayList<CALDEDEXMailAttachment>();
        return attachments;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getReceived() {
        return received;
    }

    public void setReceived(Date received) {
        this.received = received;
    }

    public Date getSent() {
        return sent;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    public Address[] getReply() {
        return reply;
    }

    public void setReply(Address[] reply) {
        this.reply = reply;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getContactText() {
        return contactText;
    }

    public void setContactText(String contactText) {
        this.contactText = contactText;
    }

    public String[] getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(String[] idMessage) {
        this.idMessage = idMessage;
    }

    public Address[] getRecipients() {
        return recipients;
    }

    public void setRecipients(Address[] recipients) {
        this.recipients = recipients;
    }
    
    
    
}
