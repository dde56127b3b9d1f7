/*
 * Saves an edited priority. It loads the row named by IdPrioridad, overwrites its fields with the
 * request values and updates it, then reports the result through the response script.
 */
package com.caldedex.web.pages.catalogs.prioridades;

import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPrioridad;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

    public UpdatePage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        ProspectosPrioridad prioridad = new ProspectosPrioridad(getDatasource(getServerPoolName()), getDealerDatabase());
        // The row is searched before the session check, so the search runs even when the session
        // is invalid. The quoted id is escaped first.
        prioridad.search("IdPrioridad = '" + escapeSqlLiteral(this.getParameter("IdPrioridad")) + "'");
        if(this.isValidSession())
        {
             // The five request values are copied as given, with no conversion, into the loaded
             // row.
             prioridad.setValue("Titulo", this.getParameter("Titulo"));
             prioridad.setValue("Prioridad", this.getParameter("Prioridad"));
             prioridad.setValue("Activo", this.getParameter("Activo"));
             prioridad.setValue("IdEncuesta", this.getParameter("IdEncuesta"));
             prioridad.setValue("IdPerfil", this.getParameter("IdPerfil"));
             // The sentences this call returns are not used here.
             prioridad.getUpdateSentences();
             // On success a confirmation is shown and the browser is redirected to the list. On
             // failure only an error message is shown, with no redirect.
             if(prioridad.update(false))
             {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Prioridad Contactos");
                getResponseScript().addMessage("Se ha actualizado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect("catalogo/prioridades/contactos/index.html");
             }else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Prioridad Contactos");
                getResponseScript().addError("Error al actualizar.");
                getResponseScript().showMessage();
             }
        }
    }

    /**
     * Doubles backslashes and single quotes for the IdPrioridad literal, so 4' becomes 4''. A null
     * input stays null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
