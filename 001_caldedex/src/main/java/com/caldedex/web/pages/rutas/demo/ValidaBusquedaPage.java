/*
 * Checks whether the current filters match any route before showing the list. It runs getConsulta,
 * and if at least one row comes back it moves to the index page. Otherwise it shows an error and
 * redirects to the index with the same NombreFilter and Mostrar values, so the toolbar keeps them.
 */
package com.caldedex.web.pages.rutas.demo;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase verifica si existen datos para el filtro de búsqueda de RUTAS DE DEMOSTRACION
 */
public class ValidaBusquedaPage extends FormPage
{
    public ValidaBusquedaPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);

        if(getBusquedaDatos()){
            getResponseScript().navigateTo("rutas/demo/index.html");
        }
        else
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Busqueda Rutas de Demostracion");
            getResponseScript().addError("No se encontraron datos para esta busqueda.");
            getResponseScript().showMessage();       
            
            getResponseScript().redirect("rutas/demo/index.html?NombreFilter=" + encodeParameter(getParameter("NombreFilter")) + "&Mostrar=" + encodeParameter(getParameter("Mostrar")));
        }
    }

    /**
     * URL-encodes a filter value as UTF-8 so that spaces and symbols survive in the query string.
     * Java always supports UTF-8, so the empty fallback is not expected to run.
     */
    private static String encodeParameter(final String value)
    {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returns true when the query yields at least one row; the loop only walks through the rows.
     * Query or connection errors are recorded and leave the result false.
     */
    private boolean getBusquedaDatos()
    {
        boolean encontrado = false;

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if(connection.executeQuery(getConsulta())) 
                    while(connection.next()) {
                        encontrado = true;
                    }
            }
            catch (Exception e) {
                registerError("validaBusqueda.ConnectionManager", e);
            }
            connection.close();
        }
        catch (Exception e) {
            registerError("validaBusqueda", e);
        }

        return encontrado;
    }

    /**
     * Repeats the filter rules of getSummarySentence but selects the raw Activo value, since only
     * the presence of rows matters here.
     */
    public String getConsulta()
    {
        String sentence = "Select ";

        sentence += " IdRuta As Clave, Nombre, Activo ";

        sentence += " From  ";
        sentence += " " + getDealerDatabase() + ".rutas ";
        sentence += " Where  ";
        sentence += " Length(Nombre) >= 0 ";

        if(isValidParameter("NombreFilter") && !getParameter("NombreFilter").equals(""))
            sentence += " And Nombre Like '%" + escapeSql(getParameter("NombreFilter")) + "%' ";

        if (isValidParameter("Mostrar") && !getParameter("Mostrar").equals("-1"))
            sentence += " And Activo = '" + escapeSql(getParameter("Mostrar")) + "' ";
        
        return sentence;
    }
}
