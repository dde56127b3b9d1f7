/*
 * Builds the per-contact detail table of the productivity report, one row for each contact in the
 * requested range, optionally limited to one operator. The constructor turns the date and
 * IdOperador request parameters into escaped SQL fragments and runs the inherited
 * getSentenceProductividad in detail mode. For each row it runs further queries:
 * getEncuestasGrabaciones supplies the phone, getEncuestasRecords builds a nested table of
 * recording links, and getEncuestasProspectosEvaluaciones supplies the text after a complaint or
 * urgent label. Both helpers here take their own pooled connection while the main result set is
 * still open.
 */
package com.caldedex.web.pages.call.center.reports.productividad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class DetailPage extends FormPage
{
  public DetailPage(HttpServletRequest request, HttpServletResponse response)    
  {
    super(request,response); 
    addLink(getStyle("tableview.css"));
    addLink(getStyle("grid.css"));
    addLink(getStyle("form.css"));
    addLink(getStyle("master.css"));
    this.addScriptReference(getURL("amcharts/amcharts.js"));
    this.addScriptReference(getURL("amcharts/pie.js"));
    // Empty strings mean no filter: getSentenceProductividad drops the date condition unless both
    // bounds are non-empty, and an empty operador adds nothing after Where.
    String inicio="";
    String fin="";
    String operador="";
    Layout layout = new Layout();
    try
    {        
      ConnectionManager connection = this.getConnectionManager(getBDCPoolName());
      try
      {          
        // Parts are joined as sent, without zero padding, so year Y, month M and day D give 'Y-M-D
        // 00:00'. The end bound uses 23:59 so that the whole last day falls inside the Between.
        if(isValidParameter("FechaIYear")&&isValidParameter("FechaIMonth")&&isValidParameter("FechaIDay"))
          inicio = escapeLiteral(getParameter("FechaIYear")) + "-" + escapeLiteral(getParameter("FechaIMonth")) + "-" + escapeLiteral(getParameter("FechaIDay")) + " 00:00";
        if(isValidParameter("FechaFYear")&&isValidParameter("FechaFMonth")&&isValidParameter("FechaFDay"))
          fin = escapeLiteral(getParameter("FechaFYear")) + "-" + escapeLiteral(getParameter("FechaFMonth")) + "-" + escapeLiteral(getParameter("FechaFDay")) + " 23:59";
        // The condition ends in And because getSentenceProductividad puts it straight after Where,
        // ahead of the fixed IdCalificado checks.
        if(isValidParameter("IdOperador"))
          operador = "    b.IdCalificado = '" + escapeLiteral(getParameter("IdOperador")) + "' And ";        
        // The arguments false, true keep every status and quality and ask for one row per contact,
        // ordered by b.Inicio. If executeQuery reports failure, nothing is added to the document.
        if (connection.executeQuery(this.getSentenceProductividad(false, true, operador, inicio, fin)))
        {
          SummaryView summary = new SummaryView("ReporteDeProductividad","Reporte De Productividad");            
          layout.addRow();
          layout.addCol().add(summary);            
          summary.addGroup("Detalle de Productividad");
          // Values are set by position, so the order of the twelve addColumn calls must match the
          // twelve setValue calls made for each row.
          TableView view = new TableView("DetallesProductividad");    
          view.addRow();
          view.addColumn("Distribuidor", "Distribuidor", 15.0, CommonConstants.AlignType.Left);
          view.addColumn("Encuesta", "Encuesta", 15.0, CommonConstants.AlignType.Left);
          view.addColumn("Prospecto", "Prospecto", 15.0, CommonConstants.AlignType.Left);
          view.addColumn("Calidad", "Calidad", 10.0, CommonConstants.AlignType.Left);
          view.addColumn("Fecha", "Fecha", 10.0, CommonConstants.AlignType.Right);
          view.addColumn("Inicio", "Inicio", 10.0, CommonConstants.AlignType.Right);
          view.addColumn("Fin", "Fin", 10.0, CommonConstants.AlignType.Right);
          view.addColumn("Duracion", "Duración", 5.0, CommonConstants.AlignType.Right);
          view.addColumn("Telefono", "Teléfono", 10.0, CommonConstants.AlignType.Left);
          view.addColumn("Tipo", "Tipo", 10.0, CommonConstants.AlignType.Left);
          view.addColumn("Archivo", "Archivo", 10.0, CommonConstants.AlignType.Left);
          view.addColumn("Observaciones", "Observaciones", 20.0, CommonConstants.AlignType.Left);
          while (connection.next())
          {
              int cont=0;
              view.addRow();
              view.setValue(cont++, connection.getString("Distribuidor"));
              view.setValue(cont++, connection.getString("Encuesta"));
              view.setValue(cont++, connection.getString("Prospecto"));
              view.setValue(cont++, connection.getString("Calidad"));
              view.setValue(cont++, connection.getString("Inicio"));
              view.setValue(cont++, connection.getString("Inicio"));
              view.setValue(cont++, connection.getString("Fin"));
              view.setValue(cont++, connection.getString("Duracion"));
              // validURL records whether a phone was found for the contact. Without one, the
              // Archivo column stays blank instead of listing recordings.
              boolean validURL = true;
              // InicioFind is b.Inicio cut to the minute. getEncuestasGrabaciones compares it with
              // each recording's start before falling back to any recording of the contact.
              if(this.getEncuestasGrabaciones("Telefono", connection.getString("IdDetalleEncuesta"), connection.getString("InicioFind")).length() > 0)
                view.setValue(cont++, this.getEncuestasGrabaciones("Telefono", connection.getString("IdDetalleEncuesta"), connection.getString("InicioFind")));      
              else
              {
                view.setValue(cont++, "");      
                validURL = false;
              }
              String tipo;
              // IfNull in the query turns missing Queja and Urgente flags into 0. The four cases
              // give both labels, one label, or an empty Tipo.
              if(connection.getBoolean("Queja") && connection.getBoolean("Urgente"))              
                tipo = "Queja/Urgente: \n\n" + this.getEncuestasProspectosEvaluaciones(connection.getString("IdDetalleEncuesta"));
              else if(connection.getBoolean("Queja") && !connection.getBoolean("Urgente"))
                tipo = "Queja: \n\n" + this.getEncuestasProspectosEvaluaciones(connection.getString("IdDetalleEncuesta"));
              else if(!connection.getBoolean("Queja") && connection.getBoolean("Urgente"))              
                tipo = "Urgente: \n\n" + this.getEncuestasProspectosEvaluaciones(connection.getString("IdDetalleEncuesta"));
              else
                tipo = "";
              view.setValue(cont++,tipo);
              if(validURL)
                view.setValue(cont++,this.getEncuestasRecords(connection.getString("IdDetalleEncuesta")));
              else
                view.setValue(cont++,"");
              view.setValue(cont++,connection.getString("ObservacionesCallCenter"));
          }  
          // The table is wrapped in its own Layout and added to the summary only after all rows
          // are read.
          Layout detail = new Layout();
          detail.addRow();
          detail.addCol().add(view);
          summary.add(detail);
          document.add(layout);
        }
        connection.close();    
      }
      catch (Exception e)
      {
        this.registerError("ResultsPage.ConnectionManager", e);
      } 
      // This line is also reached after an exception in the inner block, so the connection is
      // closed on that path as well.
      connection.close();    
    }
    catch (Exception e)
    {
      this.registerError("ResultsPage", e);
    }
  }
  
  /**
   * Returns the column named by campo for one contact, first among recordings whose start matches
   * inicio to the minute, then among all its recordings. campo goes into the select list as is, so
   * it must name a column of EncuestasGrabaciones. When several rows match, the last one read
   * wins. The result is empty when nothing matches or an error is registered.
   */
  protected String getEncuestasGrabaciones(String campo, String idDetalleEncuesta, String inicio)
  {    
    String s = "";
    try
    {
      ConnectionManager connection = this.getConnectionManager(getBDCPoolName());
      try
      {
        if (connection.executeQuery("Select IdDetalleEncuesta, Inicio, Extension, IdCalificado, " + campo + " As Dato From EncuestasGrabaciones Where IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "' And date_format(inicio, '%Y-%m-%d %H:%i') = date_format('" + escapeLiteral(inicio) + "', '%Y-%m-%d %H:%i')"))
          while (connection.next())
            s = connection.getString("Dato");   
        // No recording at that exact minute: fall back to any recording of the survey detail
        if(s.length() <= 0)
        {
          ConnectionManager connection2 = this.getConnectionManager(getBDCPoolName());
          if (connection2.executeQuery("Select IdDetalleEncuesta, Inicio, Extension, IdCalificado, " + campo + " As Dato From EncuestasGrabaciones Where IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "' "))
          {
            while (connection2.next())
              s = connection2.getString("Dato");        
          }
          connection2.close();
        }        
        connection.close();
      }
      catch (Exception e)
      {
        this.registerError("getEncuestasGrabaciones.ConnectionManager", e);
      }
      connection.close();        
    }
    catch (Exception e)
    {
      this.registerError("getEncuestasGrabaciones", e);
    }
    return s;
  }
  
  /**
   * Builds a one-column table named Record- plus the contact id, with one row per recording
   * ordered by start. Each cell shows the start as dd/mm/yyyy hh:mm and opens the Archivo value in
   * a new window on click. On error, only the header row remains.
   */
  private TableView getEncuestasRecords(String idDetalleEncuesta)
  {
    TableView viewRecord;
    HTMLTd cellRecord;
    viewRecord = new TableView("Record-" + idDetalleEncuesta);
    viewRecord.addRow();
    viewRecord.addColumn("Grabacion", "Grabacion", 10.0, CommonConstants.AlignType.Left);                       
    try
    {      
      ConnectionManager connection2 = this.getConnectionManager(getBDCPoolName());
      try
      {
        if (connection2.executeQuery("Select IdDetalleEncuesta, Inicio,"
                                            + "Date_Format(Inicio, '%d/%m/%Y %H:%i') As Date, Extension, IdCalificado, Archivo As Dato From EncuestasGrabaciones Where IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "' Order by Inicio"))
          while (connection2.next())
          {
            viewRecord.addRow();
            // This setValue overload returns the cell it filled, which then receives the link.
            cellRecord = viewRecord.setValue(connection2.getString("Date"));
            cellRecord.addLink();
            cellRecord.navigateTo("onclick",connection2.getString("Dato"),CommonConstants.TargetType.Blank);
          }
      }
      catch (Exception e)
      {
        this.registerError("getEncuestasRecords.ConnectionManager", e);
      }
      connection2.close();        
    }
    catch (Exception e)
    {
      this.registerError("getEncuestasRecords", e);
    }
    return viewRecord;
  }  

  /**
   * Prepares text for use between single quotes in the SQL built here. Backslashes are doubled,
   * then single quotes are doubled, so O'Neil becomes O''Neil and a\b becomes a\\b. A null value
   * is returned as null.
   */
  private static String escapeLiteral(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
