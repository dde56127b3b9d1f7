/*
 * Renders the results of a visit-history search as a single grid, with one nested table for each
 * visit row. The grid ends with a total row. The query comes either from a session-based summary
 * or from the inherited getQuery, depending on a system parameter. After the rows are built, the
 * requested date range is measured in days. A range that is too long shows an error instead of the
 * grid; otherwise the grid replaces the response container's content.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsHistorialVisitasDiaPage extends HistorialVisitasDiaPage {

    public ResultsHistorialVisitasDiaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        int total = 0;

        TableView grid = new TableView("HistoricoVentas");
        grid.addColumn("principal", " Historial de Visitas", 100.0);
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        boolean existenDatos = false;
        String query = "";

        // When the Habilitar/BusquedaSesion parameter is empty, the summary query for the
        // session's IdUsuario is used; any non-empty value uses getQuery instead.
        query = "".equals(getParametroDeSistema("Habilitar", "BusquedaSesion")) ? getSummarySentence(getSessionValue("IdUsuario")) : getQuery();

        if (connection.executeQuery(query)) {
            // This flag makes addGroup run once, before the first row, with the Nombre value of
            // that first row only.
            boolean ejecutivo = true;
            String colorletra = "";
            while (connection.next()) {
                
                // The color is declared outside the loop and never reset. A status outside these
                // five cases keeps the previous row's color, or an empty string on the first row.
                switch (connection.getString("StatusVisita")) {
                    case "Si asistió":
                        colorletra = "#228025";
                        break;

                    case "No asistió":
                        colorletra = "#CE0515";
                        break;

                    case "Si Llegó":
                        colorletra = "#228025";
                        break;

                    case "No Llegó":
                        colorletra = "#CE0515";
                        break;
                        
                    case "No Calificado":
                        colorletra = "#E1B70E";
                        break;                        
                }
                
                HTMLTable t = new HTMLTable(null, null, null, "width: 100%;");
                t.addRow();
                t.addCol(null, null, null, "width: 30%; padding-top: 10px");
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Status de la Visita: "));
                
                // The status label is added only for the five known statuses; any other status
                // leaves this cell with just its caption.
                switch (connection.getString("StatusVisita")) {
                    case "Si asistió":
                        t.add(new HTMLLabel(null, null, null, "font-weight: bold;", null, connection.getString("StatusVisita")).addStyle("color", colorletra));
                        break;

                    case "No asistió":
                        t.add(new HTMLLabel(null, null, null, "font-weight: bold;", null, connection.getString("StatusVisita")).addStyle("color", colorletra));
                        break;

                    case "Si Llegó":
                        t.add(new HTMLLabel(null, null, null, "font-weight: bold;", null, connection.getString("StatusVisita")).addStyle("color", colorletra));
                        break;

                    case "No Llegó":
                        t.add(new HTMLLabel(null, null, null, "font-weight: bold;", null, connection.getString("StatusVisita")).addStyle("color", colorletra));
                        break;

                    case "No Calificado":
                        t.add(new HTMLLabel(null, null, null, "font-weight: bold;", null, connection.getString("StatusVisita")).addStyle("color", colorletra));
                        break;                    
                }

                t.addCol(null, null, null, "width: 30%;");
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Fecha del Primer Contacto: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("PrimerContacto")));

                t.addCol(null, null, null, "width: 25%;");
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Id Seguimiento: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("IdSeguimiento")));
                // The 15% column in each of the first three rows is left empty, so the visible
                // fields sit in columns of 30, 30 and 25 percent.
                t.addCol(null, null, null, "width: 15%;");
                t.addRow();

                t.addCol(null, null, null, "width: 30%; padding-top: 10px");
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Id Prospecto: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("IdProspecto")));

                t.addCol(null, null, null, "width: 30%;");
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Prospecto: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("Prospecto")));

                t.addCol(null, null, null, "width: 25%;");
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Auto: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("Auto")));
                t.addCol(null, null, null, "width: 15%;");
                t.addRow();

                // The third and fourth rows reuse the column widths set above, with three fields
                // each.
                t.addCol(null, null, null, "padding-top: 10px;");
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Tipo Actividad: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("TipoActividad")));
                t.addCol();

                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Tipo Actividad Detalle: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("TipoActividadDetalle")));
                t.addCol();
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Esta Cumplida: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("EstaCumplida")));
                t.addCol();
                t.addRow();

                t.addCol(null, null, null, "padding-top: 10px;");
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Fecha Actividad: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("ProgramadaFormat")));
                t.addCol();
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Observaciones: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("Observaciones")));
                t.addCol();
                t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Ejecutivo: "));
                t.add(new HTMLLabel(null, null, null, null, null, connection.getString("Ejecutivo")));
                total++;
                if (ejecutivo) {
                    grid.addGroup(connection.getString("Nombre"));
                    ejecutivo = false;
                }
                grid.addRow();
                grid.setValue(t);

                existenDatos = true;
            }
        }
        // The total row is always appended, so an empty result still shows TOTAL: 0 in the grid.
        grid.addRow();
        grid.setValue("<B>TOTAL: " + total + "</B>");
        connection.close();
        // The no-data message is queued before the date check, so with no rows and a valid range
        // the user gets both the message and the empty grid with its total.
        if (!existenDatos) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Historico de Visitas");
            getResponseScript().addMessage("No se encontraron datos para esta consulta.");
            getResponseScript().showMessage();
        }

        Calendar c = Calendar.getInstance();
        Calendar fechaInicio = new GregorianCalendar();
        // Calendar months are zero-based, hence the -1. Both calendars keep the current time of
        // day, so it cancels out in the subtraction.
        fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));
        Calendar fechaFin = new GregorianCalendar();
        fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));
        /**
         * Se resta las fechas (fin - inicio) *
         */
        c.setTimeInMillis((fechaFin.getTime().getTime() - fechaInicio.getTime().getTime()));
        // The millisecond difference is converted to days and rounded, then 1 is added so both
        // ends count. For example, 1 to 10 January gives 9 + 1 = 10 days. An hour lost or gained
        // to a daylight-saving change still rounds to whole days.
        long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
        
        // A range equal to or above the session's DiasConsultaReporte limit is rejected, except
        // that exactly 365 days always passes. With a limit of 31, a 30-day range is shown and a
        // 31-day range gets the error.
        if (dias >= getSessionInteger("DiasConsultaReporte") && dias != 365) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte Prospectos Capturados de Recepción");
            getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
            getResponseScript().showMessage();
        } else {
            // The container id comes from the request, and its content is replaced only when the
            // range check passes; the grid is built in both cases.
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
        }
    }
}
