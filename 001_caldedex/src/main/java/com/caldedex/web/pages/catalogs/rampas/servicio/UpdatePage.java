package com.caldedex.web.pages.catalogs.rampas.servicio;

import com.caldedex.web.common.database.caldedex.distribuidor.RampasServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Inicialización de la tabla.
        RampasServicio rampa = new RampasServicio(getDatasource(getServerPoolName()), getDealerDatabase());

        // Ubicar la rampa a partir de su identificador (escapando el valor para la sentencia SQL).
        String idRampa = getParameter("IdRampa");
        if (idRampa != null) {
            idRampa = idRampa.replace("\\", "\\\\").replace("'", "''");
        }
        rampa.search("IdRampa = '" + idRampa + "'");
        rampa.setValue("Titulo", getParameter("Titulo"));
        rampa.setValue("Observaciones", getParameter("Observaciones"));
        rampa.setValue("Orden", getParameter("Orden"));
        rampa.setValue("Activo", getParameter("Activo"));
        rampa.setValue("IdResponsable", getParameter("IdResponsable"));
        rampa.setValue("IdDistribuidor", getParameter("IdDistribuidorDigital"));

        // Obtener las sentencias SQL que se van a realizar.
        rampa.getUpdateSentences();

        // Solicitud de actualización.
        if (rampa.update(false)) {
            getActualizaRampas();

            // Contruir el mensaje de resultado.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Rampas de Servicio");
            getResponseScript().addMessage("Se ha actualizado la rampa de servicio correctamente.");
            getResponseScript().showMessage();
            getResponseScript().redirect("catalogs/rampas/servicio/index.html");
        } else {
            // Generar el mensaje con el error.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Rampas de Servicio");
            getResponseScript().addError("Se ha generado un error a la hora de actualizar la rampa de servicio.");
            getResponseScript().showMessage();
        }
    }
}
