/*
 * Saves edits to one rejection. It loads the Rechazos record whose IdRechazo matches the request
 * and overwrites its car, brand, rejection type and prospect ids with request values. It closes
 * the modal dialog when IsModal is set. It writes the record only for a valid session, reporting
 * success or failure in a message.
 */
package com.caldedex.web.pages.reportes.rechazos;

import com.caldedex.web.common.database.caldedex.Rechazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
    
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        Rechazos rechazo = new Rechazos(getDatasource(getServerPoolName()),getDealerDatabase());
        rechazo.search("IdRechazo = '" +  escapeSql(getParameter("IdRechazo")) +"'");
        rechazo.setValue("IdAutoRechazo", getParameter("IdAutoRechazo") );
        rechazo.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo") );
        rechazo.setValue("IdTipoDeRechazo", getParameter("IdTipoDeRechazo") );
        rechazo.setValue("IdProspecto", getParameter("IdProspecto") );
        
        if (getParameterBoolean("IsModal")) {
            getResponseScript().hideModalDialog();
        }
        
        // With an invalid session nothing is written and no message is shown, although the modal
        // may already have been hidden.
        if (isValidSession()) {
            rechazo.getUpdateSentences();
            if (rechazo.update()) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Reporte de Rechazos");
                getResponseScript().addMessage("Rechazo actualizado correctamente.");
                getResponseScript().showMessage();   
            }else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Reporte de Rechazos");
                getResponseScript().addError("Error al actualizar rechazo.");
                getResponseScript().showMessage();
            }
        }
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSql(String value) {
        // Backslashes and single quotes are doubled, so a'b becomes a''b and a\b becomes a\\b;
        // null is returned as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
