/*
 * Builds the date-filter selector for the rejection-analysis form and pushes it into the
 * DemosDisplay container of the page's response script. When the Indicador parameter is 4, the
 * selector gains a third choice, demonstration date, and preselects it. Otherwise it offers only
 * rejection and first-contact dates and keeps the tipoFecha value from the request.
 */
package com.caldedex.web.pages.reportes.analisisderechazos;

import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class DemosPage extends CALDEDEXCommonPage {
    Integer valuado = getParameterInteger("Indicador");
    /**
     * These field initializers run right after the superclass constructor and before the body
     * below. If getParameterInteger yields null, String.valueOf turns it into the text null, which
     * never matches "4".
     */
    String x = String.valueOf(valuado);
    protected InputOptions addFecha(){
        if("4".equals(x)){
            InputOptions filtroFecha = new InputOptions("tipoFecha","Filtro de Fecha",3,"FechaDemo");
            filtroFecha.addOption("Fecha","Fecha de rechazo");
            filtroFecha.addOption("PrimerContacto","Fecha de primer contacto");
            filtroFecha.addOption("FechaDemo","Fecha de demostración");
            return(filtroFecha);
        }else{
            InputOptions filtroFecha = new InputOptions("tipoFecha","Filtro de Fecha",2,getParameter("tipoFecha"));
            filtroFecha.addOption("Fecha","Fecha de rechazo");
            filtroFecha.addOption("PrimerContacto","Fecha de primer contacto");
            return(filtroFecha);
        }           
    }  
    public DemosPage(HttpServletRequest request,HttpServletResponse response){
        super(request,response);
        // The container is only touched when Indicador is present, and it is cleaned before the
        // new selector content is set.
        if(isValidParameter("Indicador")){
            getResponseScript().cleanContainer("DemosDisplay");
            getResponseScript().setContainerContent("DemosDisplay",addFecha().getContent());
        }
    }
}
