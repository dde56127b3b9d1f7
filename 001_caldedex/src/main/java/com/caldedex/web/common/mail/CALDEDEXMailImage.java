/*
 * Turns an image part of a mail into a Content-ID, a generated file name and a Base64 string of
 * the image bytes. The constructor copies the part's stream to a file under c:\temp\images, reads
 * the file back, encodes it and deletes the file. Messaging and I/O errors are logged at two
 * nesting levels, and any field not yet filled stays null.
 */
package com.caldedex.web.common.mail;


import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.BodyPart;
import javax.mail.MessagingException;

import org.apache.commons.codec.binary.Base64;

public class CALDEDEXMailImage {
    public String id;
    public String image;
    public String imageString;

    /**
     * Joins every line of the stream with the line terminators dropped, so "ab\ncd" becomes
     * "abcd". On a read error it logs the error and returns what was read so far.
     */
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            Logger.getLogger(CALDEDEXMailImage.class.getName()).log(Level.SEVERE, null, e);
        }
        return sb.toString();
    }

    
    public CALDEDEXMailImage(BodyPart bodyPart) {        
        try {
            // A part whose content's string form contains QPDecoderStream is skipped, so id, image
            // and imageString all stay null for it.
            if(!bodyPart.getContent().toString().contains("QPDecoderStream")){
                try {
                    int byteRead;
                    byte[] buffer = new byte[1024];
                    // Only the first Content-ID header is used; a part without one keeps a null id.
                    String[] contentIds = bodyPart.getHeader("Content-ID");
                    id = contentIds != null ? contentIds[0] : null;
                    // The name comes from the current time in milliseconds and always ends in
                    // .jpg, whatever the part's image subtype.
                    image = "image" + new Date().getTime() + ".jpg";

                    File file = new File("c:\\temp\\images");
                    file.mkdirs();
                    // The path reuses the base directory created just above, with the generated
                    // name appended.
                    file = new File("c:\\temp\\images\\" + image);

                    DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                    // The part's decoded stream is read, whatever its transfer encoding.
                    InputStream in = bodyPart.getInputStream();
                    while ((byteRead = in.read(buffer)) != -1) {
                        output.write(buffer, 0, byteRead);

                        output.flush();
                    }

                    output.close();
                    // The same buffer is reused for the read-back; each read overwrites what the
                    // write loop left in it.
                    InputStream inputStream;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    inputStream = new FileInputStream(file);
                    baos = new ByteArrayOutputStream();
                    while ((byteRead = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, byteRead);
                    }

                    byte[] bytes = baos.toByteArray();
                    imageString = Base64.encodeBase64String(bytes);
                    baos.close();
                    inputStream.close();

                    // After deletion, imageString is the only copy of the image, and the name
                    // returned by getImage refers to a file that no longer exists.
                    file.delete();
                } catch (MessagingException ex) {
                    Logger.getLogger(CALDEDEXMailImage.class.getName()).log(Level.SEVERE, null, ex);
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(CALDEDEXMailImage.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(CALDEDEXMailImage.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        } catch (IOException ex) {
            Logger.getLogger(CALDEDEXMailImage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MessagingException ex) {
            Logger.getLogger(CALDEDEXMailImage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageString() {
        return imageString;
    }
  
}
