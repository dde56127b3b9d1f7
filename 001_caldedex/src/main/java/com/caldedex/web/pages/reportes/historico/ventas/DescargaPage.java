package com.caldedex.web.pages.reportes.historico.ventas;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Descarga del archivo XLS que ExportarPage escribe para el usuario de la sesion
 * (HistoricoVentas<IdUsuario>.xls en el directorio del usuario del servidor).
 */
public class DescargaPage extends FormPage {

    public DescargaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession() && !processFileToResponse(System.getProperty("user.home") + "/HistoricoVentas" + getSessionValue("IdUsuario") + ".xls")) {
            try {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "HistoricoVentas.xls");
            } catch (IOException ex) {
                registerError("DescargaPage", ex);
            }
        }
    }
}
