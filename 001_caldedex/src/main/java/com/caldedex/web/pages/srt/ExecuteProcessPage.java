/*
 * Runs the process chosen by the Proceso parameter, may then save the filter, and turns the status
 * left in Bandera into a message. A status of 1 logs the query, clears the session's condition and
 * order criteria and shows success with a button to srt/redirectindex.html. A status of 10 asks
 * for title and description, 11 asks the user to pick an option, 12 shows nothing, and any other
 * value shows a generic retry error.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExecuteProcessPage extends FormPage{

    public ExecuteProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Bandera starts at 1, so a Proceso with no matching case, such as 6, falls to the default
        // branch and ends in the success message unless saveFilter changes it.
        int Bandera = 1;
        switch (getParameterInteger("Proceso")) {
            // Proceso 0 sets 11, which leads to the pick-an-option message below.
            case 0:
                Bandera = 11;
                break;
            //Exportar filtro
            case 1:
                Bandera = exportFilterProcess();
                break;

            //Enviar Mailing
            case 2:
                Bandera = guardaMailing();
                break;

            //Guardar Actividad Grupal
            case 3:
                Bandera = guardaActividadesGrupales();
                break;

            //Guardar Reasignación
            case 4:
                Bandera = guardaReasignacion();
                break;

            case 5:
                Bandera = sendSMSFilterProcessAlert();
                break;

            case 10:
                Bandera = sendSMSFilterProcess();
                break;

            default:
                break;
        }
        // This check runs after the switch, and when it passes, the save result replaces whatever
        // the chosen process returned.
        String[] parameters = request.getParameterValues("saveFilter");
        // The null check covers a request that has no saveFilter parameter, and only the first
        // value is compared with "1".
        if (parameters != null && parameters[0].equals("1")) {
            Bandera = saveFilterProcess();
        }
        if (Bandera == 1) {
        saveBitacoraQuery();
        // After a success the stored order and condition criteria are removed from the session, so
        // the next run starts without them.
        request.getSession(false).setAttribute("filtrosOrder.criteriosOrder", null);
        request.getSession(false).setAttribute("filtros.criterios", null);
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Filtros Avanzados");
        getResponseScript().addMessage("Se han realizado todas las operaciones satisfactoriamente.");
        getResponseScript().addMessageButton(getSystemImage("actions/accept.png"), "Aceptar", getURL("srt/redirectindex.html"), false);
        getResponseScript().showMessage();
        }else if(Bandera == 10){
            getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Filtros Avanzados");
        getResponseScript().addError("Para hacer el guardado del Filtro, favor de llenar Título y Descripcion.");
        getResponseScript().showMessage();
        }else if (Bandera == 11) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Filtros Avanzados");
            getResponseScript().addError("Favor de seleccionar una opción.");
            getResponseScript().showMessage();
        }
        else if(Bandera !=12){
            getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Filtros Avanzados");
        getResponseScript().addError("Ocurrió un error a la hora de generar las operaciones seleccionadas, favor\u00a0de\u00a0reintentar.");
        getResponseScript().showMessage();
        }
    }
}
