package com.caldedex.web.pages.catalogs.rampas.servicio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.RampasServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Inicialización de la tabla.
        RampasServicio rampa = new RampasServicio(getDatasource(getServerPoolName()), getDealerDatabase());

        // Verificar que la tabla exista.
        if (!rampa.tableExists()) {
            rampa.createTable();
        }

        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rampa});

        // Asignar el identificador del distribuidor.
        rampa.setValue("IdDistribuidor", getParameter("IdDistribuidorDigital"));

        // Obtener las sentencias SQL que se van a realizar.
        rampa.getInsertSentences();

        // Solicitud de inserción.
        if (rampa.insert(false)) {
            getActualizaRampas();

            // Contruir el mensaje de resultado.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Rampas de Servicio");
            getResponseScript().addMessage("Se ha insertado la rampa de servicio correctamente.");
            getResponseScript().showMessage();
            getResponseScript().redirect("catalogs/rampas/servicio/index.html");
        } else {
            // Generar el mensaje con el error.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Rampas de Servicio");
            getResponseScript().addError("Se ha generado un error a la hora de insertar la rampa de servicio.");
            getResponseScript().showMessage();
        }
    }
}
