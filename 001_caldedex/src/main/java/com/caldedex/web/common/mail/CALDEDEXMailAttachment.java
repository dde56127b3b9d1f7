/*
 * Captures a mail attachment as a decoded file name and a Base64 string of its bytes. The
 * constructor writes the part's stream to a file under c:\temp\files, reads that file back into
 * memory, encodes it and deletes the file. The getters and setters then expose the fields. A
 * messaging or I/O failure is logged and leaves the fields not yet filled as null.
 */
package com.caldedex.web.common.mail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

import org.apache.commons.codec.binary.Base64;

public class CALDEDEXMailAttachment {

    /**
     * The constructor never assigns id; it stays null unless setId is called.
     */
    public String id;
    public String image;
    public String imageString;
    public String nameString;

    public CALDEDEXMailAttachment(BodyPart bodyPart) {
        FileOutputStream file_out = null;
        
        try {
            boolean isbodyFileNull = false;
            String fichero = "";
            // A part without a file name is skipped, so image, nameString and imageString all
            // remain null.
            if (bodyPart.getFileName() == null) {
                isbodyFileNull = true;
            } else {
                image = MimeUtility.decodeText(bodyPart.getFileName().replace("'", ""));                
                
                File file = new File("c:\\temp\\files");
                file.mkdirs();
                
                File baseDir = file;
                // Here quotes are removed after decoding, unlike for image and nameString, so the
                // file on disk has no quote even when the encoded name carried one.
                file = new File(baseDir, MimeUtility.decodeText(bodyPart.getFileName()).replace("'", ""));
                // Canonical paths are compared, so a name such as ../x.txt that resolves beside
                // the base directory raises IOException. The exception is caught below, leaving
                // image set but nameString and imageString null.
                if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Attachment file name resolves outside of " + baseDir.getPath());
                }
                nameString = MimeUtility.decodeText(bodyPart.getFileName().replace("'", ""));
                
                file_out = new FileOutputStream(file);
                
                bodyPart.getContent();
                
                
                InputStream input = bodyPart.getInputStream();
                byte[] buffer = new byte[4096];
                int byteRead;
                while ((byteRead = input.read(buffer)) != -1) {
                    file_out.write(buffer, 0, byteRead);
                    file_out.flush();

                }

                // Closing the output before reopening the file ensures the file is complete when
                // it is read back.
                file_out.close();
                
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream inputStream = new FileInputStream(file);
                int readNum;
                while ((readNum = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, readNum);
                }

                byte[] bytes = baos.toByteArray();
                // Base64 output is about four thirds of the input size; for example, a 3,000-byte
                // attachment gives a 4,000-character string.
                imageString = Base64.encodeBase64String(bytes);
                baos.close();
                inputStream.close();
                
                // After deletion, imageString is the only copy of the attachment's content.
                file.delete();
                
                

            }
        } catch (MessagingException ex) {
            Logger.getLogger(CALDEDEXMailAttachment.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CALDEDEXMailAttachment.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(CALDEDEXMailAttachment.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public String getNameString() {
        return nameString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }

}
