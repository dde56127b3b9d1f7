package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Este es el formato para mostrar si queremos quitar o agregar operadores
 * a un Pool en el reporte de consumo de Pools.
 */
public class AsignarQuitarOperadoresPage extends FormPage
{
    /**
     * Este es el constructor de la clase [AsignarQuitarOperadoresPage] 
     * 
     * @param request
     * @param response 
     */
    public AsignarQuitarOperadoresPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        if ("Asignar".equalsIgnoreCase(getParameter("AsignarQuitarTipo")))
        {
            getResponseScript().openModalDialog("Pool - " + getParameter("NombrePool"), getURL("analisis/diario/bdc/consumo/pools/asignacion/operadores.html?idPool=" + getParameter("idPool") + "&NombrePool=" + getParameter("NombrePool")));
        }//fin del if
        else
        {
            getResponseScript().openModalDialog("Pool - " + getParameter("NombrePool"), getURL("analisis/diario/bdc/consumo/pools/quitaroperadores.html?idPool=" + getParameter("idPool") + "&NombrePool=" + getParameter("NombrePool")));
        }//fin del else    
    }
}
