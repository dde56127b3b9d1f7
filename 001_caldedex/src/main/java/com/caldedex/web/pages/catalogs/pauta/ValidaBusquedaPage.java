/*
 * Checks whether the grid's filtered summary statement returns any rows before showing the
 * listing. With at least one row the browser goes to the index, which rebuilds the grid from the
 * same filter parameters. With none, an error is shown and the index is reopened with nombrefilter
 * and mostrar put back in the URL.
 */
package com.caldedex.web.pages.catalogs.pauta;

import com.aire.common.utilities.database.ConnectionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage {

    public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Se validan los datos
        if (getBusquedaDatos())
            //Redireccion
            getResponseScript().navigateTo(appURL + "index.html");
        else {
            // Mensaje de error
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Busqueda Pautas");
            getResponseScript().addError("No se encontraron datos para esta busqueda.");
            getResponseScript().showMessage();
            // Regreso al index conservando los filtros
            getResponseScript().redirect(appURL + "index.html?nombrefilter=" + URLEncoder.encode(String.valueOf(getParameter("nombrefilter")), StandardCharsets.UTF_8) + "&mostrar=" + URLEncoder.encode(String.valueOf(getParameter("mostrar")), StandardCharsets.UTF_8));
        }
    }

    private boolean getBusquedaDatos() {
	boolean encontrado = false;
	try {
            // Conexion
            ConnectionManager con = getConnectionManager(getServerPoolName());
            try {
                if (con.executeQuery(getSummarySentence(true))) {
                    while (con.next()) {
                        encontrado = true;
                    }
		}				
            } catch (Exception ex) {
                registerError("validaBusqueda.ConnectionManager", ex);
            }
            con.close();
        } catch (Exception ex) {
            registerError("validaBusqueda", ex);
        }
	// A failed connection or query is logged through registerError and reported as no data found.
	return encontrado;
    }
}
