/*
 * Shows, in a dialog, the attempt flow and rejection-type breakdown for one indicator of a pool,
 * followed by either an executive data table or the prospect detail table. The NombreIndicador,
 * idPool and optional IdEjecutivo parameters feed a horizontal bar chart and a pie chart.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Form Page de Descartados.
 */
public class DescartadosPage extends FormPage {

    public DescartadosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addScriptReference(getScript("adbdc.js"));

        // NoContactados is shown as "No Contactados"; any other indicator name is shown as
        // received.
        initApplicationFrame(
                "Detalles por Intento y tipo de Descarte de - " + (("NoContactados").equals(getParameter("NombreIndicador"))
                ? "No Contactados" : getParameter("NombreIndicador")), false, false);

        this.addParametersPools();

        Layout layout = new Layout(0);

        // Both charts run on this single connection, which is closed right after the second one.
        ConnectionManager connection = getConnectionManager(this.poolName);
        layout.addRow();
        layout.addCol();
        this.addHorizontalBarChart("FlujoIntentos", "Flujo Por Intentos", layout,
                connection, getParameter("idPool"),
                getIndicadorConsumoPool(getParameter("NombreIndicador")),
                (isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : ""));
        layout.addCol();
        this.addPieChart("FlujoTipoDerechazo", "Flujo Por Tipo de Descarte", layout,
                connection, getParameter("idPool"),
                getIndicadorConsumoPool(getParameter("NombreIndicador")),
                (isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : ""));

        connection.close();
        this.frame.add(layout);

        if (this.isValidParameter("MostrarDetallesEjecutivo")) {
            this.frame.add(getDataTable(
                    FormPage.OrigenDatos.getOrigenDatos(
                            (isValidParameter("origenDatos") ? this.getParameterInteger("origenDatos") : FormPage.OrigenDatos.Todos.getValue()))));
        } else {
            this.frame.add(getDataTableDetallesProspectos());
            this.document.addEndInitialization("submitDetalleProspectosSearch();");
        }

        // With back present, NombreIndicadorPool is set to Prospectos and a button returns to the
        // executives page.
        if (this.isValidParameter("back")) {
            this.addParameter("NombreIndicadorPool", "Prospectos");
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar",
                    "Regresa a los detalles por operador")
                    .navigateTo("onclick", getURL("analisis/diario/bdc/consumo/pools/ejecutivos.html"),
                            false);
        }

        this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana")
                .addEvent("onclick", "top.dialog.hide();");

        super.add(this.frame);

    }

}
