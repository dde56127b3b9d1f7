/*
 * Copies the chosen filter's IdBusqueda and Titulo, joined by one space, into the
 * NombreFiltroGuardados control, or asks the user to select a filter when IdBusqueda is empty.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddLabelFiltroPage extends FormPage{
    
    public AddLabelFiltroPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // An empty IdBusqueda takes the message branch; for example, IdBusqueda "7" and Titulo
        // "Ventas" give the control value "7 Ventas".
        if(!getParameter("IdBusqueda").equals("")){
        getResponseScript().setControlValue("NombreFiltroGuardados", getParameter("IdBusqueda") + " " + getParameter("Titulo"));
        }
        else{
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Filtros Avanzados");
            getResponseScript().addMessage("Favor de Seleccionar un Filtro.");
            getResponseScript().showMessage();
        }
    }
}
