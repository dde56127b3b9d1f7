/*
 * Dialog page with the prospect detail table, an Excel export through the
 * consumodetalleProspectos.xls URL opened in a blank target, and a close button. When back is
 * present, it also adds a return button to the executives page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleProspectosPage extends FormPage {

    public DetalleProspectosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addScriptReference(getScript("adbdc.js"));
        addLink(getStyle("tableview.css"));
        this.addParametersPools();

        initApplicationFrame("Detalle de Prospectos", false, false);

        frame.addButton(getSystemImage("actions/excel.png"), "Exportar", "Permite exportar la tabla de datos a Excel")
                .navigateTo("onclick", getURL("reportes/analisisdiariobdc/v20/cac/exportar/consumodetalleProspectos.xls"), null, CommonConstants.TargetType.Blank, false);

        this.frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana")
                .addEvent("onclick", "top.dialog.hide();");

        // Present only when the caller passes back, as DescartadosPage also does.
        if (this.isValidParameter("back")) {
            this.frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar",
                    "Regresa a los detalles por operador")
                    .navigateTo("onclick", getURL("analisis/diario/bdc/consumo/pools/ejecutivos.html"),
                            false);
        }

        this.frame.add(getDataTableDetallesProspectos());
        // Queues submitDetalleProspectosSearch to run at the end of page initialization, after the
        // table is already in the frame.
        this.document.addEndInitialization("submitDetalleProspectosSearch();");

        super.add(this.frame);

    }

}
