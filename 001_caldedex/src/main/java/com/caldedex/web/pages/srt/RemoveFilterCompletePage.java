/*
 * Deletes the saved filter named by IdBusqueda and reports the outcome. When deleteFilter returns
 * 1, it logs the query with saveBitacoraQuery and shows success; any other result shows a retry
 * error. An empty IdBusqueda only asks the user to select a filter.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveFilterCompletePage extends FormPage{
    
    public RemoveFilterCompletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Bandera starts at 0 and is set only from deleteFilter, so it stays 0 when no filter is
        // given.
        int Bandera = 0;
        if(!getParameter("IdBusqueda").equals("")){
            Bandera = deleteFilter(getParameter("IdBusqueda"));           
            if(Bandera == 1){
                // The query log is written only after a delete that returned 1, and before the
                // message is built.
                saveBitacoraQuery();
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Filtros Avanzados");
                getResponseScript().addMessage("Se ha relizado la eliminación satisfactoriamente.");
                getResponseScript().showMessage();
            }
            else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Filtros Avanzados");
                getResponseScript().addError("Ha ocurrido un error, favor de Reintentar.");
                getResponseScript().showMessage();
            }
        }
        else{
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Filtros Avanzados");
            getResponseScript().addMessage("Favor de Seleccionar un Filtro.");
            getResponseScript().showMessage();
        }               
    }
}
