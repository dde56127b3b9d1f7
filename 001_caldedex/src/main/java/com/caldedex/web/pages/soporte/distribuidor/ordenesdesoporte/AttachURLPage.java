/*
 * Streams a stored file to the client. The file name is what remains of the request URI after a
 * fixed prefix, URL-decoded and appended to C:\temp\files\. The file is sent only when the session
 * is valid and the canonical path stays inside that folder.
 */
package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Sends an attached file, named in the request URI, to the client.
 */
public class AttachURLPage
    extends FormPage
    {
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public AttachURLPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        // Session validation is switched on before isValidSession is queried below.
        setValidateSession(true);
        String file="";
        // Stripping the fixed prefix leaves the file name; a URI without that prefix is kept
        // whole.
        file=request.getRequestURI().replace("/8.0/workspace/soporte/distribuidor/ordenesdesoporte/attachurl/", "");
        try {
            // The same escaped string is used for both the folder check and the response, so both
            // see identical text.
            String path=StringEscapeUtils.escapeHtml4("C:\\temp\\files\\"+URLDecoder.decode(file, "UTF-8"));
            if (isValidSession() && isInsideFolder(new File("C:\\temp\\files\\"), new File(path)))
                {
                processFileToResponse(path);
                }
            } catch (IOException ex) {
            // An IOException from decoding or canonicalizing is logged at SEVERE, and this
            // constructor sends nothing else.
            Logger.getLogger(AttachURLPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    private static boolean isInsideFolder(File folder, File file) throws IOException
        {
        // Canonical paths resolve .. segments, so files\..\x becomes C:\temp\x and fails the test;
        // the appended separator also rejects a sibling such as C:\temp\filesX\a.
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator))
            {
            base += File.separator;
            }
        return file.getCanonicalPath().startsWith(base);
        }
    }
