/*
 * Answers a per-operator request by replacing the DetallesEjecutivos container with the operator
 * detail built by getDetallePorOperador. The detail is titled for pool consumption and linked to
 * the consumooperadores.xls export.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsumoPoolsPorOperadorPage extends EjecutivosPage {

    public ConsumoPoolsPorOperadorPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Cleared first so the new content replaces what the container held.
        getResponseScript().cleanContainer("DetallesEjecutivos");
        getResponseScript().setContainerContent("DetallesEjecutivos",
        getDetallePorOperador("Consumo de Pools - Detalle de Operadores", 
                getURL("reportes/analisisdiariobdc/v20/cac/exportar/consumooperadores.xls"))
                .getContent()
        );
    }

}
