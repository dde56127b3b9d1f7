/*
 * Answers a per-pool request: after the inherited page setup, AnalisisDiarioBDCConsumoPoolsGeneral
 * builds the pool data, and its content replaces the DetallesEjecutivos container. Its export link
 * points to consumopools.xls.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsumoPoolsPorPoolPage extends EjecutivosPage {

    public ConsumoPoolsPorPoolPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Built from the same request as the page, so it reads the same parameters.
        AnalisisDiarioBDCConsumoPoolsGeneral consumoPoolsGeneral
                = new AnalisisDiarioBDCConsumoPoolsGeneral(request);
        getResponseScript().cleanContainer("DetallesEjecutivos");
        getResponseScript().setContainerContent("DetallesEjecutivos",
                consumoPoolsGeneral.getData(getURL("reportes/analisisdiariobdc/v20/cac/exportar/consumopools.xls")).getContent());
    }

}
