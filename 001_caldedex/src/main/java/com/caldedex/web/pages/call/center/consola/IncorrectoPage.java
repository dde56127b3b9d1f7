package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IncorrectoPage extends FormPage {
	
	public IncorrectoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
		//objeto encuesta para cargar encuesta xml
		setElement(getEncuestaIncorrecto());
		saveEncuestasRespuestas(false);//guarda respuestas de la pagina donde inicia una encuesta
		if (getParametroDeSistema("MonitorBDC", "CumplirSeguimietosIntento1").equals("1")) {
			cumplirSeguimientosAtrasadosPrimerIntento(getSessionVariable("IdProspecto"), true);
		}
    }
}
