/*
 * Serves a logo image picked by the last part of the request path. If the named PNG is not found,
 * it falls back to a default logo.
 */
package com.caldedex.web.mobile.pages.catalogs.logos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogoPage extends CALDEDEXCommonComponents {

    public LogoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Turns off session validation, so the image can be requested without a logged-in session.
        setValidateSession(false);

        boolean existLogo = false;

        try {
            
            // For a path ending in "/8.0/workspace/logomobile/acme", marca is "acme" and the file
            // tried is "Logos\acme.png".
            String marca = request.getRequestURI().replace("/8.0/workspace/logomobile/", "");
            existLogo = processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\Logos\\" + marca + ".png");
            // Falls back when processImageFromFile returns false; exceptions are only printed.
            if (!existLogo) {
                processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\Logos\\sicop.png");
            }            
        } catch (Exception e) {

            System.out.println("LogoPage..." + "---" + "..." + e);
        }
    }
}
