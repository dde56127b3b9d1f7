/*
 * Builds the date filter select for the demonstrations report and, when the request carries
 * IndicadorAgraficar, writes it into the DemosDisplay container of the client page. Indicator
 * value 3 gets three date options with "Fecha" passed as the last argument; every other value gets
 * two options and passes the request's tipoFecha instead.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class DemosPage extends CALDEDEXCommonPage
{
    
    /**
     * Field initializers run right after super(request, response) and before the constructor body,
     * so the indicator is read and turned into text before the isValidParameter check.
     */
    Integer valuado = getParameterInteger("IndicadorAgraficar");
    String  x = Integer.toString(valuado);
    
    protected InputOptions addFecha(){
        if ("3".equals(x)){
        InputOptions filtroFecha = new InputOptions("tipoFecha", "Filtro de Fecha", 2, "Fecha");
        filtroFecha.addOption("PrimerContacto","Fecha de primer contacto");
        filtroFecha.addOption("Registro","Fecha de registro");
        filtroFecha.addOption("Fecha","Fecha de demostración");
        return filtroFecha;
        } else {
        InputOptions filtroFecha = new InputOptions("tipoFecha", "Filtro de Fecha", 2, getParameter("tipoFecha"));
        filtroFecha.addOption("PrimerContacto","Fecha de primer contacto");        
        filtroFecha.addOption("Registro","Fecha de registro");
        
        return filtroFecha;            
        } 
    }
    
    /** Constructor de la pagina de demostraciones.
     *
     * @param request Peticion realizada por el cliente.
     * @param response Respuesta generada por el servidor.
     */
    public DemosPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);   
        if(isValidParameter("IndicadorAgraficar")){

            getResponseScript().cleanContainer("DemosDisplay");
            getResponseScript().setContainerContent("DemosDisplay", addFecha().getContent()); 
      
        }    
                
    }


}
