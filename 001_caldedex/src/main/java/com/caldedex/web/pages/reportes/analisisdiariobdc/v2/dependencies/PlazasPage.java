/*
 * Reloads the IdPlaza list for the selected IdRegion. The list is built from a query that this
 * class writes itself.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.dependencies;

import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PlazasPage extends FormPage
{

    public PlazasPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, true);
        this.getResponseScript().cleanMessage();
        
        if (this.isValidParameter("IdRegion"))
        {
             // Unlike most of the other dependency pages, this one runs its query on poolName
             // instead of the BDC pool.
             this.proccessDependencyRequest(this.poolName, this.getSentencePlazas(), "IdPlaza");
        }
        else
        {
            this.getResponseScript().cleanContainer("IdPlaza");
            this.getResponseScript().setActiveControl("IdPlaza");
            this.getResponseScript().addOption("", "(TODOS)");
        }
    }

    private String getSentencePlazas()
    {
        String sentence;

        // Lists only active plazas of the chosen region. The IdRegion value is escaped, so O'X
        // becomes 'O''X' inside the literal.
        sentence = "SELECT IdPlaza, Nombre FROM sicopdb.Plazas"
                  + " WHERE IdRegion = '"+escapeSql(this.getParameter("IdRegion"))+"' And Activo <> 0;";

        return sentence;
    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
    private static String escapeSql(String value)
    {
        // Doubles backslashes and then single quotes. A null value is returned as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
