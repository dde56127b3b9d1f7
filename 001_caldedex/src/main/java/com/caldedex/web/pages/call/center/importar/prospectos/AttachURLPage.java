/*
 * Serves a file from a fixed base folder, named by the tail of the request URI after the
 * attachment route prefix. The name is URL-decoded and checked to stay inside the base folder.
 * Only then, and only when the session is valid, is it handed to the inherited response writer.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;

public class AttachURLPage extends FormPage {

    public AttachURLPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Automatic session validation is turned off, so the isValidSession() check below is the
        // only session gate for the download.
        setValidateSession(false);
        
        String file = "";
        file = request.getRequestURI().replace("/8.0/workspace/call/center/importar/prospectos/attachurl/", "");
        try { 
            String baseFolder = "C:\\temp\\files\\";
            // Turns escapes back into characters, for example "%20" into a space, before the
            // folder check sees the name.
            String fileName = URLDecoder.decode(file, "UTF-8");
            if (isValidSession() && isInsideFolder(baseFolder, fileName)) {
                processFileToResponse(StringEscapeUtils.escapeHtml4(baseFolder + fileName));
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(AttachURLPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private boolean isInsideFolder(String baseFolder, String fileName) {
        try {
            Path base = Paths.get(baseFolder).toAbsolutePath().normalize();
            Path target = Paths.get(baseFolder + fileName).toAbsolutePath().normalize();
            // normalize() folds "..", so "..\x" resolves above the base and fails. A name that
            // resolves to the base folder itself is refused too.
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException ex) {
            return false;
        }
    }
}
