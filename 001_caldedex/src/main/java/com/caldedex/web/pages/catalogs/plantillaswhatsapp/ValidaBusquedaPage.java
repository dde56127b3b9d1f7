/*
 * Checks whether the current filters match any row before the list is shown. It runs the same
 * filtered summary query the grid uses. If a row comes back the browser moves to index.html;
 * otherwise it shows an error and redirects to the list with the filters carried in the query
 * string.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Valida que la busqueda con los filtros actuales devuelva datos
 *
 */
public class ValidaBusquedaPage extends FormPage {

    public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (getBusquedaDatos()) {
            getResponseScript().navigateTo(FormPage.appURL + "index.html");
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Busqueda WhatsApp");
            getResponseScript().addError("No se encontraron datos para esta busqueda.");
            getResponseScript().showMessage();
            // The current filters are sent back in the redirect, so the list keeps the user's
            // search. The values are URL-encoded before they go into the URL.
            getResponseScript().redirect(FormPage.appURL + "index.html?nombrefilter=" + encodeParam(getParameter("nombrefilter"))+"&mostrar="+encodeParam(getParameter("mostrar")));
        }
    }

    /**
     * String.valueOf turns a missing parameter into the text "null", and encoding turns "a b&c"
     * into "a+b%26c"; every Java platform must support UTF-8, so the empty fallback is not
     * expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returns true once the query yields a row, and a failure before any row is read leaves the
     * result false and is logged through registerError; the inner catch still lets the connection
     * close.
     */
    private boolean getBusquedaDatos() {
        ConnectionManager connection;
        boolean encontrado = false;
        try {
            connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSummarySentence(true))) {
                    while (connection.next()) {
                        encontrado = true;
                    }
                }
            } catch (Exception e) {
                registerError("validaBusqueda.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("validaBusqueda", e);
        }

        return encontrado;
    }
}
