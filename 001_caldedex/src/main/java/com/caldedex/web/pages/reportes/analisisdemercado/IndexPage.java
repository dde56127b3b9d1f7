package com.caldedex.web.pages.reportes.analisisdemercado;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{

    
    /** Constructor de la pagina de analisis de mercado.
     *
     * @param request Peticion realizada por el cliente.
     * @param response Respuesta generada por el servidor.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        addScriptReference(getURL("amcharts/amcharts.js")) ;
        addScriptReference(getURL("amcharts/pie.js")) ;
        
        addLink(getStyle("tableview.css"));

        //Inicializa los filtros del formulario
        initFormFilters();  
    }
    
 
       
}
