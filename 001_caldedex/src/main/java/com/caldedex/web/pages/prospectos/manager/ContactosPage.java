/*
 * Loads the prospect, fills the container named by ResponseContainerId with a grid of that
 * prospect's contacts, and then registers GridContactos as the grid object.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContactosPage extends CALDEDEXCommonComponents 
{
    public ContactosPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='"+escapeLiteral(getParameter("IdProspecto"))+"'");
        
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initGridContacto("Contactos", getQueryContactos(prospectos)).getContent());
        getResponseScript().setGridObject("GridContactos");
    }
    
    protected final String getQueryContactos(Prospectos prospecto)
    {
        StringBuilder sql = new StringBuilder();
        // Adds ContactoPrincipalLabel, which is Si when ContactoPrincipal is 1 and No otherwise.
        // The closing filter drops contacts whose Nombre is empty, and the id is taken from the
        // loaded record.
        sql.append("SELECT *, CASE WHEN ContactoPrincipal = 1 THEN 'Si' ELSE 'No' END AS ContactoPrincipalLabel FROM ");
        sql.append(getSessionValue("BaseDeDatos"));
        sql.append(".prospectoscontactos where IdProspecto='");
        sql.append(escapeLiteral(prospecto.getValue("IdProspecto")));
        sql.append("' And Nombre<>'';");
        return sql.toString();
    }

    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
