/*
 * Empties GridPreguntas on the client when both status and activity detail are given, and
 * otherwise shows an incomplete-data alert. The session list "Preguntas" is left unchanged.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePreguntaPage extends FormPage {

    public DeletePreguntaPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);

         if (isValidParameter("IdStatus") && isValidParameter("IdTipoActividadDetalle")) {           
             
            // Only the client grid is cleared, and no rows are redrawn.
            getResponseScript().setGridObject("GridPreguntas");
            getResponseScript().cleanObject();
        } else{
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("Debe Seleccionar Datos Completos.");
            getResponseScript().showMessage();
        }
    }
}
