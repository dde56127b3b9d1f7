/*
 * Opens a modal dialog titled with the prospect's full name. The dialog loads the page given by
 * the URL parameter, with IdSeguimiento, IdProspecto, IdStatus, Status and UrlReturnS=M appended.
 * When IdProspectoSearch is valid, it replaces IdProspecto both for the name lookup and in the
 * dialog URL.
 */
package com.caldedex.web.pages.summary;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenDeskMonitorLeadPage extends CALDEDEXCommonComponents
{
    
    public OpenDeskMonitorLeadPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        String idProspecto = getParameter("IdProspecto");
        if(isValidParameter("IdProspectoSearch"))
        {
            idProspecto = getParameter("IdProspectoSearch");
        }
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + String.valueOf(idProspecto).replace("'", "''") + "'");
        prospectos.getNombreCompleto();
        getResponseScript().openModalDialog(prospectos.getNombreCompleto(),getURL(getParameter("URL")+"?IdSeguimiento="+getParameter("IdSeguimiento")+"&IdProspecto="+idProspecto+"&UrlReturnS=M&IdStatus="+getParameter("IdStatus")+"&Status="+getParameter("Status")+""),400,250);
    }
}
