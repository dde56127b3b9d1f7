/*
 * Answers an AJAX request with one plain-text line that tells the page how to react when a
 * publishing portal is clicked, chosen by "validarModal". For "clicmercado" it reads the
 * distributor's contact-interface and Autoplaza rows and returns "true", an activation URL or
 * "sinUrl". Every other listed portal gets "true", and an unlisted value produces an empty body.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.caldedex.web.common.database.sicopdb.DistribuidoresAutoplaza;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AbrirModalesPage extends FormPage {

    public AbrirModalesPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);

        String id = "";
        // Both parameters are required: trim is called on them directly, so a missing one throws
        // before any output is written.
        String validarModal = request.getParameter("validarModal").trim();
        String idDis = request.getParameter("idDistribuidor").trim();

        response.setContentType("text/plain");
        PrintWriter out = response.getWriter();

        switch (validarModal) {
            case "clicmercado":
                DistribuidoresAutoplaza distribuidoresAutoplaza = new DistribuidoresAutoplaza(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                // Both lookups use the same escaped distributor id, because it is placed inside a
                // quoted SQL literal.
                distribuidoresAutoplaza.search("IdDistribuidor = '" + escapeLiteral(idDis) + "'");

                DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
                distribuidoresInterfacesContactos.search("IdDistribuidor = '" + escapeLiteral(idDis) + "'");

                // A null or whitespace-only MercLibCodeAuth counts as absent, e.g. "  " trims to
                // length 0 and falls through to the activation URL branch.
                if (distribuidoresInterfacesContactos.getValue("MercLibCodeAuth") != null && distribuidoresInterfacesContactos.getValue("MercLibCodeAuth").trim().length() != 0) {
                    out.println("true");
                } else {
                    // Sends "sinUrl" when there is no activation URL and the URL itself otherwise,
                    // so the client can tell the two cases apart.
                    if(distribuidoresAutoplaza.getValue("UrlActivacion") == null){
                        out.println("sinUrl");
                    }else{
                        out.println(distribuidoresAutoplaza.getValue("UrlActivacion"));
                    }
                }                
                break;
            case "clicseminuevos":                
                out.println("true");
                break;
            case "clicautocosmos":                
                out.println("true");
                break;
            case "clicsegundamano":                
                out.println("true");
                break;
            case "clicexagono":
                out.println("true");
                break;
            case "clicmilestone":
                out.println("true");
                break;
            case "clicsoloautos":
                out.println("true");
                break;
            case "clicfacebook":
                out.println("true");
                break;             
            
            case "clicgovirtual":
                out.println("true");
                break;  
                
            case "clicnic":
                out.println("true");
                break;  
        }
    }

    /**
     * Doubles backslashes and single quotes for a single-quoted SQL literal; null becomes the
     * empty string.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
