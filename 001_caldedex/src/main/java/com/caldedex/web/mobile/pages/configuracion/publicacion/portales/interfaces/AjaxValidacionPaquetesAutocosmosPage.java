/*
 * Checks a publishing package for one portal interface and sends a short plain-text verdict. It
 * compares the number the client says was contracted with the stored package total.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.caldedex.web.common.database.sicopdb.PaquetesPublicacion;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjaxValidacionPaquetesAutocosmosPage extends FormPage {

    public AjaxValidacionPaquetesAutocosmosPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);

        String contratados = request.getParameter("contratados").trim();
        String tipoPaquete = request.getParameter("tipoPaquete").trim();

        response.setContentType("text/plain");
        PrintWriter out = response.getWriter();

        // write, not println, so an empty verdict produces an empty body.
        out.write(validacionParaPublicacion(contratados, tipoPaquete));
    }

    /**
     * Searches by the fixed interface id, the session's IdBaseDeDatos and the package name, and
     * returns "primeravez" when no row exists. It returns "contradosmenores" when the stored
     * cantidadTotal exceeds contratados, e.g. 10 against 8, and "" otherwise, e.g. 10 against 10.
     * Both numbers are parsed with parseInt only when a row exists.
     */
    public String validacionParaPublicacion(String contratados, String tipoPaquete){
        String res = "";
        PaquetesPublicacion paquetesPublicacion = new PaquetesPublicacion(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        paquetesPublicacion.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '" + escapeLiteral(getSessionValue("IdBaseDeDatos")) + "' and NombrePaquete = '" + escapeLiteral(tipoPaquete) + "' ");
        if(paquetesPublicacion.isEmpty()){
            res = "primeravez";
        }else if(Integer.parseInt(paquetesPublicacion.getValue("cantidadTotal")) > Integer.parseInt(contratados)){
            res = "contradosmenores";
        }
        return res;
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
