/*
 * Checks whether the subcampaign search filters sent to this page match any row before the list
 * page is shown. The constructor calls getBusquedaDatos, which runs the SQL built by getConsulta
 * and walks the result set. With at least one row, the browser goes to subcampanas/index.html.
 * With none, an error message is shown and the client is redirected to the same page, with the
 * NombreFilter and Mostrar values carried back in the query string.
 */
package com.caldedex.web.pages.subcampanas;

import com.aire.common.utilities.database.ConnectionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage
{
    
    public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        if(getBusquedaDatos())
        {
            getResponseScript().navigateTo("subcampanas/index.html");
        } 
        else
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Busqueda Subcampañas");
            getResponseScript().addError("No se encontraron datos para esta busqueda.");
            getResponseScript().showMessage();
            // If getParameter returns null, String.valueOf turns it into the text null, so
            // URLEncoder.encode never receives a null value.
            getResponseScript().redirect("subcampanas/index.html?NombreFilter=" + URLEncoder.encode(String.valueOf(getParameter("NombreFilter")), StandardCharsets.UTF_8) + "&Mostrar=" + URLEncoder.encode(String.valueOf(getParameter("Mostrar")), StandardCharsets.UTF_8));
        }
    }
    
    /**
     * Indica si la consulta de busqueda devuelve registros
     */
    private boolean getBusquedaDatos() 
    {
        // The flag stays false when the query fails or returns no row. Errors go to registerError
        // and are not rethrown, so a database failure reaches the constructor as an empty search.
        boolean encontrado = false;
        try 
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try 
            {
                if (connection.executeQuery(getConsulta())) 
                {
                    // The loop only sets the flag, yet it reads every row instead of stopping at
                    // the first one.
                    while (connection.next()) 
                    {
                        encontrado= true;
                    }
                }
            }
            catch(Exception e) 
            {
                registerError("validaBusqueda.ConnectionManager", e);
            }
            // This sits after the inner catch, so the connection is closed whether or not the
            // query threw.
            connection.close();
        } 
        catch(Exception e) 
        {
            registerError("validaBusqueda", e);
        }
        return encontrado;
    }
    
    /**
     * Prepara la query a ejecutar
     */
    public String getConsulta() 
    {
        String s = "Select ";
                s += " IdSubcampana, Nombre, Inicio, Fin, CASE WHEN Activo = 1 THEN 'Activo' ELSE 'Inactivo' END AS Activo ";
                s += " From ";
                s += " " + getDealerDatabase() + ".subcampanas ";
                s += " Where  ";
                // Every search leaves out the row whose IdSubcampana is '0000000000'.
                s += " IdSubcampana <> '0000000000' ";
        if(isValidParameter("NombreFilter") && !getParameter("NombreFilter").equals("")) 
        {
            // Doubling each single quote keeps the filter inside the SQL string literal. For
            // example, O'Neil becomes Like '%O''Neil%'.
            s += " And Nombre Like '%" + getParameter("NombreFilter").replace("'", "''") + "%' ";
        }
        // A Mostrar value of -1 adds no condition on Activo. Any other value is compared as text
        // with the Activo column.
        if(isValidParameter("Mostrar") && !getParameter("Mostrar").equals("-1"))
        {
            s += " And Activo= '" + getParameter("Mostrar").replace("'", "''") + "' ";
        }
        return s;
    }
}
