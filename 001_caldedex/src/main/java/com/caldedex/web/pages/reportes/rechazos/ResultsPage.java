/*
 * Builds a rejections report as a table. It runs the summary query and fills one row per rejection
 * with the prospect, two chosen phone numbers, executive, reason, brand, car and notes, plus an
 * edit button, then appends a total row. It then measures the requested date range from the day,
 * month and year parameters. Depending on the session limit, it either shows an error message or
 * puts the table into the response container.
 */
package com.caldedex.web.pages.reportes.rechazos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {

    public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The nine setValue calls per row follow the order of these nine columns, so adding or
        // moving a column needs a matching change in the loop.
        TableView grid = new TableView("ReporteRechazos");
        grid.addColumn("Prospecto", "Prospecto", 9.0);
        grid.addColumn("Telefono1", "Telefono 1", 3.0);
        grid.addColumn("Telefono2", "Telefono 2", 3.0);
        grid.addColumn("Ejecutivo", "Ejecutivo", 9.0);
        grid.addColumn("Motivo", "Motivo", 7.0);
        grid.addColumn("Marca", "Marca de rechazo", 7.0);
        grid.addColumn("Auto", "Auto de rechazo", 7.0);
        grid.addColumn("Observaciones", "Observaciones", 7.0);
        grid.addColumn("Editar", "Editar", 2.0);
        // Each date keeps its default unless all three of its year, month and day parameters pass
        // isValidParameter. The parts are then joined with hyphens exactly as sent, with no
        // padding added.
        String fechafin = "1900-01-01";
        String fechainicio = "1900-01-01";
        String tipofiltro = "";

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
        }

        int total = 0;
        // The query runs and the grid is filled before the date range is checked below, so rows
        // are built even when the range is later refused.
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery(getSummarySentence(false))) {
            while (connection.next()) {
                grid.addRow();
                grid.setValue(connection.getString("Prospecto"));
                // tel1 is the first non-empty value in the order Oficina1, Oficina2, Telefono1,
                // Telefono2, and it stays empty when all four are empty.
                String tel1 = "";
                if (!connection.getString("Oficina1").isEmpty()) {
                    tel1 = connection.getString("Oficina1");
                } else if (!connection.getString("Oficina2").isEmpty()) {
                    tel1 = connection.getString("Oficina2");
                } else if (!connection.getString("Telefono1").isEmpty()) {
                    tel1 = connection.getString("Telefono1");
                } else if (!connection.getString("Telefono2").isEmpty()) {
                    tel1 = connection.getString("Telefono2");
                }
                // With the Telefonia session flag, the number is wrapped by callLabel together
                // with the prospect name and id; otherwise it is shown as plain text.
                if (getSessionBoolean("Telefonia")) {
                    grid.setValue(callLabel("", tel1, connection.getString("Prospecto"), connection.getString("IdProspecto"), ""));
                } else {
                    grid.setValue(tel1);
                }

                // tel2 scans the same order but skips any value equal to tel1. Example: Oficina1
                // empty, Oficina2 and Telefono1 both 555, Telefono2 777 gives tel1 555 and tel2
                // 777. With only one distinct number, tel2 stays empty.
                String tel2 = "";
                if (!connection.getString("Oficina1").isEmpty() && !tel1.equals(connection.getString("Oficina1"))) {
                    tel2 = connection.getString("Oficina1");
                } else if (!connection.getString("Oficina2").isEmpty() && !tel1.equals(connection.getString("Oficina2"))) {
                    tel2 = connection.getString("Oficina2");
                } else if (!connection.getString("Telefono1").isEmpty() && !tel1.equals(connection.getString("Telefono1"))) {
                    tel2 = connection.getString("Telefono1");
                } else if (!connection.getString("Telefono2").isEmpty() && !tel1.equals(connection.getString("Telefono2"))) {
                    tel2 = connection.getString("Telefono2");
                }
                if (getSessionBoolean("Telefonia")) {
                    grid.setValue(callLabel("", tel2, connection.getString("Prospecto"), connection.getString("IdProspecto"), ""));
                } else {
                    grid.setValue(tel2);
                }
                grid.setValue(connection.getString("Ejecutivo"));
                grid.setValue(connection.getString("Motivo"));
                grid.setValue(connection.getString("Marca"));
                grid.setValue(connection.getString("Auto"));
                grid.setValue(connection.getString("Observaciones"));
                // The button carries the rejection, brand, car, type and prospect ids plus the
                // prospect name to editfilters.html, which opens in a modal dialog on click.
                grid.setValue(new Button(
                        "Editar",
                        getSystemImage("actions/edit.png"),
                        "Permite editar rechazo")
                        .addParameter("IdRechazo", connection.getString("IdRechazo"))
                        .addParameter("IdMarca", connection.getString("IdMarca"))
                        .addParameter("IdAuto", connection.getString("IdAuto"))
                        .addParameter("IdTipoDeRechazo", connection.getString("IdTipoDeRechazo"))
                        .addParameter("Prospecto", connection.getString("Prospecto"))
                        .addParameter("IdProspecto", connection.getString("IdProspecto"))
                        .openModalDialog("onclick", "Editar rechazo", getURL("reportes/rechazos/editfilters.html")));
                total++;
            }
            // Added only when the query succeeds. The row count goes in column 1, under Telefono
            // 1, and columns 2 to 6 are blanked; columns 7 and 8 are not set here.
            grid.addTotalRow();
            grid.setValue(0, "Total");
            grid.setValue(1, total + "");
            grid.setValue(2, "");
            grid.setValue(3, "");
            grid.setValue(4, "");
            grid.setValue(5, "");
            grid.setValue(6, "");
        }
        // Reached whether or not the query succeeded.
        connection.close();
        Calendar c = Calendar.getInstance();
        Calendar fechaInicio = new GregorianCalendar();
        // Calendar months are zero-based, hence the minus one. Both calendars start at the current
        // time, so set keeps nearly the same time of day on each.
        fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));
        Calendar fechaFin = new GregorianCalendar();
        fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));

        c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
        // Rounding absorbs the small time-of-day offset and a one-hour daylight-saving shift. The
        // +1 counts both ends, so the first to the thirty-first of a month gives 30 days of
        // difference and dias 31.
        long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
        // A range is refused when dias reaches the session limit, except exactly 365, which is
        // always accepted. With a limit of 31, a range of 30 days passes and a range of 31 is
        // refused.
        if (dias >= getSessionInteger("DiasConsultaReporte") && dias != 365) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte de rechazos");
            getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
            getResponseScript().showMessage();
        } else {
            // The container named by ResponseContainerId is emptied before it receives the table
            // HTML.
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
        }

    }
}
