/*
 * Builds the effectiveness report, with one grid row per executive returned by
 * `getSummarySentence(false)`. Each row shows six counts, and each count opens the detalle dialog
 * with the executive's IdPropietario and a column number from 1 to 6. A total row then shows how
 * many executives were listed. Afterwards the requested date span is checked against the session
 * limit DiasConsultaReporte. Over the limit an error message is shown; otherwise the grid replaces
 * the content of the container named by ResponseContainerId. The grid and all its count queries
 * are built before the check.
 */
package com.caldedex.web.pages.efectividad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {
  
  public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    TableView grid = new TableView("PedidosCapturados");
    grid.addColumn("nombreEjecutivo", "Nombre Ejecutivo", 20d);
    grid.addColumn("prospectos", "Prospectos", 5d, CommonConstants.AlignType.Center);
    grid.addColumn("Correctos", "Correctos/Reales", 5d, CommonConstants.AlignType.Center);
    grid.addColumn("Contactados", "Contactados", 5d, CommonConstants.AlignType.Center);
    grid.addColumn("Citas", "Citas", 5d, CommonConstants.AlignType.Center);
    grid.addColumn("Show", "Show", 5d, CommonConstants.AlignType.Center);
    grid.addColumn("Cierre", "Cierre", 5d, CommonConstants.AlignType.Center);
    // Counts rows, that is executives, not the values in the columns.
    int total = 0;
    ConnectionManager connection = getConnectionManager(getServerPoolName());
    if (connection.executeQuery(getSummarySentence(false))) {
      while(connection.next()){
        grid.addRow();
        grid.setValue(connection.getString("nombreEjecutivo"));
        // IdColumna tells the detail page which of the six counts was clicked. Each of the five
        // count helpers in the following lines is called once per executive row.
        grid.setValue(connection.getString("prospectos")).openModalDialog("onClick", "Agregar Contacto", getURL("efectividad/detalle.html"),1000, 600).addParameter("IdEjecutivo", connection.getString("IdPropietario")).addParameter("IdColumna", 1).addLink();
        grid.setValue(String.valueOf(getCuentaProspectosReales(connection.getString("IdPropietario")))).openModalDialog("onClick", "Agregar Contacto", getURL("efectividad/detalle.html"),1000, 600).addParameter("IdEjecutivo", connection.getString("IdPropietario")).addParameter("IdColumna", 2).addLink();
        grid.setValue(String.valueOf(getCuentaContactados(connection.getString("IdPropietario")))).openModalDialog("onClick", "Agregar Contacto", getURL("efectividad/detalle.html"),1000, 600).addParameter("IdEjecutivo", connection.getString("IdPropietario")).addParameter("IdColumna", 3).addLink();
        grid.setValue(String.valueOf(getCuentaCitas(connection.getString("IdPropietario")))).openModalDialog("onClick", "Agregar Contacto", getURL("efectividad/detalle.html"),1000, 600).addParameter("IdEjecutivo", connection.getString("IdPropietario")).addParameter("IdColumna", 4).addLink();
        grid.setValue(String.valueOf(getCuentaCitasShow(connection.getString("IdPropietario")))).openModalDialog("onClick", "Agregar Contacto", getURL("efectividad/detalle.html"),1000, 600).addParameter("IdEjecutivo", connection.getString("IdPropietario")).addParameter("IdColumna", 5).addLink();
        grid.setValue(String.valueOf(getCuentasCitasCierre(connection.getString("IdPropietario")))).openModalDialog("onClick", "Agregar Contacto", getURL("efectividad/detalle.html"),1000, 600).addParameter("IdEjecutivo", connection.getString("IdPropietario")).addParameter("IdColumna", 6).addLink();
        total ++;
      }
      // The total row is added only when the summary query succeeded.
      grid.addTotalRow();
      grid.setValue(0, "Total Ejecutivos: " + total);
    }
    connection.close();
    Calendar diferencia = Calendar.getInstance();
    Calendar fechaInicio = new GregorianCalendar();
    // Calendar months are zero-based, so 1 is subtracted. The time of day comes from the creation
    // moment, and it is nearly the same for both dates, so it cancels out in the difference.
    fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));
    Calendar fechaFin = new GregorianCalendar();
    fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));
    // The millisecond gap is rounded to whole days, which also absorbs an hour of daylight-saving
    // shift. For example, 1 Jan to 31 Jan gives 30 days, so dias is 31.
    diferencia.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
    // Counted as DAY_OF_YEAR counted it (the days between plus one), without its wrap past a year.
    long dias = Math.round(diferencia.getTimeInMillis() / (24d * 60 * 60 * 1000)) + 1;
    // A span equal to the limit is rejected too, so a 31-day limit refuses 1–31 Jan. A span of
    // exactly 365 days passes whatever the limit is.
    if (dias >= getSessionInteger("DiasConsultaReporte") && dias != 365){
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Reporte de Efectividad");
        getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
        getResponseScript().showMessage();
    } else{
        //Se limpia el contenedor y se asigna el contenido del Grid
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());        
    }
  }

}
