/*
 * Streams an attachment to the response. The constructor removes the fixed attachurl route prefix
 * from the request URI and URL-decodes the rest as a file name. If the session is valid and the
 * name contains no "..", it passes a path under a fixed local folder to processFileToResponse.
 */
package com.caldedex.web.pages.gmail.manager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;

public class AttachURLPage extends FormPage {

    public AttachURLPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        setValidateSession(false);
        String file = "";

        // Example: a URI ending in "attachurl/a%20b.pdf" leaves "a%20b.pdf", which decodes to "a
        // b.pdf".
        file = request.getRequestURI().replace("/8.0/workspace/email/manager/attachurl/", "");
        try {
            String fileName = URLDecoder.decode(file, "UTF-8");
            // Only files inside the attachments folder may be served
            if (isValidSession() && !fileName.contains("..")) {
                processFileToResponse(StringEscapeUtils.escapeHtml4("C:\\temp\\files\\" + fileName));
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(AttachURLPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
