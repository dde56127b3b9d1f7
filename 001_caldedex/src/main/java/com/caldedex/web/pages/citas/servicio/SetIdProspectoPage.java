/*
 * Looks up a prospect by the ClaveText parameter and writes that prospect's IdProspecto into the
 * page's IdProspecto control.
 */
package com.caldedex.web.pages.citas.servicio;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetIdProspectoPage extends FormPage
{
    public SetIdProspectoPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='"+escapeSqlText(getParameter("ClaveText"))+"'");
        
        getResponseScript().setControlValue("IdProspecto", prospectos.getValue("IdProspecto"));
    }

    /**
     * Doubles backslashes and single quotes for the quoted SQL literal; null passes through
     * unchanged.
     */
    private static String escapeSqlText(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
