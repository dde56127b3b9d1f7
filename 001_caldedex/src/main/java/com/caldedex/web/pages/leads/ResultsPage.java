/*
 * Builds the per-executive lead summary table for a start and end date and writes its HTML into a
 * container on the calling page through the response script. Each database row fills one table row
 * in column order. Counts other than "0" become links that open a matching detail page in a modal
 * dialog, passing the row's executive identifier. When any date part is empty, no query runs and
 * an error message is shown instead.
 */
package com.caldedex.web.pages.leads;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage  {

    public ResultsPage (HttpServletRequest request, HttpServletResponse response ){
        super(request, response);


        // All six date parts, year, month and day for both ends, must be non-empty; one blank part
        // is enough to skip the query and reach the error branch.
        if(!getParameter("FechaInicioYear").equals("") && !getParameter("FechaInicioMonth").equals("")
                && !getParameter("FechaInicioDay").equals("")
                && !getParameter("FechaFinDay").equals("") && !getParameter("FechaFinMonth").equals("")
                && !getParameter("FechaFinYear").equals("")){


            TableView Grid = new TableView("PedidosCapturados");

            // The loop below calls setValue once per column with no column key, in this same
            // order: Nombre, three counts, the first-attempt time, then six more counts, eleven
            // values in all. Adding, removing or reordering a column needs the matching change in
            // the loop, or values land under the wrong headers.
            Grid.addColumn("Ejecutivo", "Ejecutivo", 12, CommonConstants.AlignType.Left);
            Grid.addColumn("RegistrosTotales", "Registros Totales", 5, CommonConstants.AlignType.Center);
            Grid.addColumn("RegistrosPorIntentar", "Registros Por Intentar", 7, CommonConstants.AlignType.Center);
            Grid.addColumn("ContactosEfectivos", "Contactos Efectivos", 5, CommonConstants.AlignType.Center);
            Grid.addColumn("TiempoDePrimerIntento", "Tiempo de Primer Intento", 6, CommonConstants.AlignType.Center);
            Grid.addColumn("Rechazados", "Rechazados", 7, CommonConstants.AlignType.Center);
            Grid.addColumn("NoContactados", "No Contactados", 7, CommonConstants.AlignType.Center);
            Grid.addColumn("AsignadosConCitas", "Asignados Con Citas", 7, CommonConstants.AlignType.Center);
            Grid.addColumn("AsignadosSinCitas", "Asignados Sin Citas", 7, CommonConstants.AlignType.Center);
            // Column key Asignados is shown with the header Citas Totales and takes the Asignados
            // result value.
            Grid.addColumn("Asignados", "Citas Totales", 7, CommonConstants.AlignType.Center);
            Grid.addColumn("EnProceso", "En Proceso", 7, CommonConstants.AlignType.Center);


            ConnectionManager connection = getConnectionManager(getServerPoolName());
            // Rows are read only when executeQuery returns true; otherwise the table is still
            // sent, with headers and no rows.
            if (connection.executeQuery(getSummarySentencePrioridadLeads(connection.getString("Identificador"))))
            {
                while (connection.next())
                {
                    //Se crea un GridRow

                    Grid.addRow();
                    Grid.setValue(connection.getString("Nombre"));
                    
                    // Read once per row so every link in the row passes the same executive to its
                    // detail page.
                    String ejecutivo=connection.getString("Identificador");
                    
                                        
                    // Only the exact string "0" is written as plain text; any other value, null
                    // included, gets a link. For example "3" becomes a link that opens
                    // ResultsRegistrosTotales.html in a 1300 by 600 dialog with Identificador set
                    // to this row's executive. Each count below repeats this pattern with its own
                    // detail page.
                    if ("0".equals(connection.getString("Prospectos"))){
                        Grid.setValue(connection.getString("Prospectos"));
                    } else {
                        cell = Grid.setValue(connection.getString("Prospectos"));
                        // The identifier is attached to the dialog action returned by
                        // openModalDialog, and addLink is then called on the same cell.
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsRegistrosTotales.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }

                    if ("0".equals(connection.getString("PorIntentar"))){
                        Grid.setValue(connection.getString("PorIntentar"));
                    } else {
                        cell = Grid.setValue(connection.getString("PorIntentar"));
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsRegistradosIntentados.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }
                    
                    if ("0".equals(connection.getString("Contactados"))){
                        Grid.setValue(connection.getString("Contactados"));
                    } else {
                        cell = Grid.setValue(connection.getString("Contactados"));
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsContactosEfectivos.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }

                    
                    // The first-attempt time is never linked, whatever its value; the minute count
                    // is passed through getMinutesToElapsedTime before it is written.
                    Double minutos = connection.getDouble("ContactadosMinutos");
                    Grid.setValue(getMinutesToElapsedTime(minutos));
                    
                    if ("0".equals(connection.getString("Rechazados"))){
                        Grid.setValue(connection.getString("Rechazados"));
                    } else {
                        cell = Grid.setValue(connection.getString("Rechazados"));
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsContactosRechazados.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }

                    if ("0".equals(connection.getString("NoContactados"))){
                        Grid.setValue(connection.getString("NoContactados"));
                    } else {
                        cell = Grid.setValue(connection.getString("NoContactados"));
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsNoContactados.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }

                    if ("0".equals(connection.getString("ConCita"))){
                        Grid.setValue(connection.getString("ConCita"));
                    } else {
                        cell = Grid.setValue(connection.getString("ConCita"));
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsAsignadosConCitas.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }

                    if ("0".equals(connection.getString("SinCita"))){
                        Grid.setValue(connection.getString("SinCita"));
                    } else {
                        cell = Grid.setValue(connection.getString("SinCita"));
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsAsignadosSinCitas.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }
                    if ("0".equals(connection.getString("Asignados"))){
                        Grid.setValue(connection.getString("Asignados"));
                    } else {
                        cell = Grid.setValue(connection.getString("Asignados"));
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsAsignados.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }
                    if ("0".equals(connection.getString("EnProceso"))){
                        Grid.setValue(connection.getString("EnProceso"));
                    } else {
                        cell = Grid.setValue(connection.getString("EnProceso"));
                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("leads/leads/ResultsEnProceso.html"), 1300, 600).addParameter("Identificador", ejecutivo);
                        cell.addLink();
                    }
                }

            }

            // Closed after the loop and before the output is written, on both the true and false
            // query paths.
            connection.close();

            
            
            Calendar c = Calendar.getInstance();
            Calendar fechaInicio = new GregorianCalendar();
            fechaInicio.set(getParameterInteger("FechaInicioYear"),getParameterInteger("FechaInicioMonth") - 1,getParameterInteger("FechaInicioDay"));
            Calendar fechaFin = new GregorianCalendar();
            fechaFin.set(getParameterInteger("FechaFinYear"), getParameterInteger("FechaFinMonth") - 1, getParameterInteger("FechaFinDay"));

            c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
            // cleanContainer runs before setContainerContent, both on the container id taken from
            // the ResponseContainerId parameter.
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"),Grid.getContent());

        }
        else{
            // Message state is reset before the title and error are set, and only then is the
            // message shown.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte Leads Prioridad");
            getResponseScript().addError("Es necesario ingresar una fecha valida");
            getResponseScript().showMessage();
        }

    }
}
