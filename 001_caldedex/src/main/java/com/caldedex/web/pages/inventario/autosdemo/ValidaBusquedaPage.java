/*
 * Checks whether a demo-car search returns any rows before results are shown. The constructor runs
 * the statement from getSummarySentence(false). If at least one row comes back, it navigates to
 * the inventory index. Otherwise it shows a "no data" error and redirects to the index, carrying
 * over the VINbusqueda, Mostrar and EsAutoDemo parameters.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import com.aire.common.utilities.database.ConnectionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage {

    public ValidaBusquedaPage(HttpServletRequest translateRequest, HttpServletResponse translateResponse) {
        super(translateRequest, translateResponse);
        if (getBusquedaDatos()) {
            getResponseScript().navigateTo("inventario/autosdemo/index.html");
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Busqueda Autos Demo");
            getResponseScript().addError("No se encontraron datos para esta busqueda.");
            getResponseScript().showMessage();
            // Each value is URL-encoded as UTF-8. A missing parameter becomes the text "null"
            // through String.valueOf.
            getResponseScript().redirect("inventario/autosdemo/index.html?VINbusqueda=" + 
                    URLEncoder.encode(String.valueOf(getParameter("VINbusqueda")), StandardCharsets.UTF_8) + "&Mostrar=" + URLEncoder.encode(String.valueOf(getParameter("Mostrar")), StandardCharsets.UTF_8) + "&EsAutoDemo=" + URLEncoder.encode(String.valueOf(getParameter("EsAutoDemo")), StandardCharsets.UTF_8));
        }
        
    }

    /**
     * Returns true once any row is read, though the loop still walks every row. Query errors are
     * logged by the inner catch, so close still runs after them. A failure getting the connection
     * is logged by the outer catch. Any error leaves the result false.
     */
    private boolean getBusquedaDatos() {
        boolean encontrado = false;
        try {
            ConnectionManager connections = getConnectionManager(getServerPoolName());

            try {
                if (connections.executeQuery(getSummarySentence(false))) {
                    while (connections.next()) {
                        encontrado = true;
                    }
                }

            } catch (Exception error) {
                registerError("validaBusqueda.ConnectionManager", error);
            }

            connections.close();

        } catch (Exception error) {
            registerError("validaBusqueda", error);
        }
        
        return encontrado;
    }
    
}
