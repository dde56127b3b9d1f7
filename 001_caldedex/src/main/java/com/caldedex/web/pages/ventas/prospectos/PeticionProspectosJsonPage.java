/*
 * Fetches a token from the URL in system parameter BusquedaCCDB/URLToken, all inside the
 * constructor. With a token, it opens a 950 by 600 modal dialog listing prospects and passes the
 * token in the query string. If the reply is empty, the URL is malformed or reading fails, it
 * shows the same error message under the title Prospectos. The two exception cases are also logged
 * at SEVERE.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PeticionProspectosJsonPage extends CALDEDEXCommonCodeUnified {

    public PeticionProspectosJsonPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        try{
            URL url = new URL(getParametroDeSistema("BusquedaCCDB","URLToken"));
            URLConnection con = url.openConnection();

            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String responseText = "";
            String inputLine;
            // Each line overwrites responseText, so only the last line is kept; a two-line reply
            // keeps just its second line as the token.
            while ((inputLine = in.readLine()) != null) {
                responseText=inputLine;
            }

            String token = responseText;

            // An empty reply, including one with no lines at all, is reported as a service error
            // and no dialog is opened.
            if(responseText.isEmpty()){
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Prospectos");
                getResponseScript().addError("Error en la ejecucion del servicio");
                getResponseScript().showMessage();
            }else{
                // The dialog page receives the token as its Token parameter, which the list page
                // turns into the Authorization header of its data request.
                getResponseScript().openModalDialog("Prospectos", getURL("prospectos/ventas/openmodaldialog/listaprospectos.html?Token=" + token + ""), 950, 600);
            }
        }catch(MalformedURLException ex){
            // Handles a URLToken value that cannot be parsed as a URL; this catch must precede the
            // IOException one because MalformedURLException is its subclass.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Prospectos");
            getResponseScript().addError("Error en la ejecucion del servicio");
            getResponseScript().showMessage();
            Logger.getLogger(PeticionProspectosJsonPage.class.getName()).log(Level.SEVERE, null, ex);
        }catch(IOException ex){
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Prospectos");
            getResponseScript().addError("Error en la ejecucion del servicio");
            getResponseScript().showMessage();
            Logger.getLogger(PeticionProspectosJsonPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
