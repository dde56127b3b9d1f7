package com.caldedex.web.pages.soporte.ordenesdesoporte;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;

public class AttachURLPage extends FormPage
  {
    // ============
    // Constructors
    // ============

    /**
     * Constructs a new page that sends an attached file to the response.
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public AttachURLPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
        {

            super(petitionRequest, petitionResponse);
            setValidateSession(true);
            String file="";
            // The file name is whatever remains of the request URI once the fixed attachurl prefix
            // is removed. If the prefix does not match, the whole URI is kept.
            file = petitionRequest.getRequestURI().replace("/8.0/workspace/soporte/ordenesdesoporte/attachurl/", "");

            try {
                String base = "C:\\temp\\files\\";
                // The name is decoded before the folder check, so encoded sequences such as %2e%2e
                // are checked in their decoded form.
                String name = URLDecoder.decode(file, "UTF-8");
                // A file is sent only to a signed-in session and if it resolves inside the base
                // folder. Otherwise the response gets no file.
                if (isValidSession() && isInsideFolder(base, new File(base + name)))
                    {
                    processFileToResponse(StringEscapeUtils.escapeHtml4(base + name));
                    }
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(AttachURLPage.class.getName()).log(Level.SEVERE, null, ex);
            }

        

        }

    /** Tells whether the given file lies within the given folder. */
    private static boolean isInsideFolder(String base, File target)
        {
        try {
            File folder = new File(base).getCanonicalFile();
            // Both paths are canonicalised, which resolves ".." and links, before comparing them
            // as path prefixes. An IOException counts as outside the folder.
            return target.getCanonicalFile().toPath().startsWith(folder.toPath());
        } catch (IOException e) {
            return false;
        }
        }

   }
