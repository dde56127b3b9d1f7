/*
 * Builds the effectiveness report grid with one row per executive from the parent's unfiltered
 * summary query. Each row holds the prospect count and six activity counts, each looked up by the
 * row's IdPropietario, and a final total row counts the executives. After the query it checks the
 * requested date range against the session's DiasConsultaReporte limit. On an invalid range it
 * shows an error message; otherwise it writes the grid into the container named by the
 * ResponseContainerId parameter.
 */
package com.caldedex.web.pages.reportes.efectividad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage{
    
    public ResultsPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        
        // Values are supplied in the same order as these columns are added, so a new column needs
        // a matching setValue in the row loop.
        TableView grid = new TableView("PedidosCapturados");
        grid.addColumn("nombreEjecutivo","Nombre Ejecutivo",20);
        grid.addColumn("prospectos","Prospectos",5,CommonConstants.AlignType.Center);
        grid.addColumn("Contactados","Contactados",5,CommonConstants.AlignType.Center);
        grid.addColumn("Citas","Citas",5,CommonConstants.AlignType.Center);
        grid.addColumn("CitasConfirmadas","Citas Confirmadas",5,CommonConstants.AlignType.Center);
        grid.addColumn("CitasShow","Show",5,CommonConstants.AlignType.Center);
        grid.addColumn("CitasNoShow","No Show",5,CommonConstants.AlignType.Center);
        grid.addColumn("CitasReprogramadas","Reprogramadas",5,CommonConstants.AlignType.Center);
        
        int totalRecords = 0;
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        
        // Passing false asks the parent for the summary sentence without applying filters; if the
        // query fails, no rows and no total row are added.
        if(connection.executeQuery(this.getSummarySentence(false))){
            while(connection.next()){
                grid.addRow();
                
                grid.setValue(connection.getString("nombreEjecutivo"));
                grid.setValue(connection.getString("prospectos"));
                // Every count helper is called with the same owner id; the stored procedure or
                // query behind each is resolved by the parent.
                grid.setValue(String.valueOf(getCuentaContactados(connection.getString("IdPropietario"))));
                grid.setValue(String.valueOf(getCuentaCitas(connection.getString("IdPropietario"))));
                grid.setValue(String.valueOf(getCuentaCitasConfirmadas(connection.getString("IdPropietario"))));
                grid.setValue(String.valueOf(getCuentaCitasShow(connection.getString("IdPropietario"))));
                grid.setValue(String.valueOf(getCuentaCitasNoShow(connection.getString("IdPropietario"))));
                grid.setValue(String.valueOf(getCuentaCitasReprogramadas(connection.getString("IdPropietario"))));
                
                totalRecords++;
            }
            // The total row only labels its first cell with the number of executives read; the
            // count columns are not summed here.
            grid.addTotalRow();
            grid.setValue(0, "Total Ejecutivos: " + totalRecords);
            
        }
        // The grid is fully built and the connection closed before the date range is checked, so
        // the rejection branch below simply does not send the grid.
        connection.close();
        
        Calendar c = Calendar.getInstance();
        Calendar fechaInicio = new GregorianCalendar();
        // Calendar months are zero-based, hence the minus one on the submitted month. set()
        // replaces only year, month and day and keeps the construction time of day.
        fechaInicio.set(getParameterInteger("IdFechaInicioYear"),getParameterInteger("IdFechaInicioMonth") - 1,getParameterInteger("IdFechaInicioDay"));
        Calendar fechaFin = new GregorianCalendar();
        fechaFin.set(getParameterInteger("IdFechaFinYear"),getParameterInteger("IdFechaFinMonth") - 1,getParameterInteger("IdFechaFinDay"));
        
        // c only carries the millisecond difference between end and start; both calendars were
        // created moments apart with the same time of day, so the difference is close to whole
        // days.
        c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
        // Rounding absorbs the few milliseconds between the two constructions and a
        // daylight-saving hour, and the plus one makes the range inclusive, so a start on day 1
        // and an end on day 31 of a month gives 30 + 1 = 31 days.
        long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;
        // A range is rejected when it reaches the session limit, except that a span of exactly 365
        // days is always let through.
        if(dias >= this.getSessionInteger("DiasConsultaReporte") && dias!=365){
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Reporte de Efectividad");
            this.getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a "+ this.getSessionValue("DiasConsultaReporte") +" días).");
            this.getResponseScript().showMessage();
        }else{
        
            this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));
            this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"),grid.getContent());
        }
    }

}
