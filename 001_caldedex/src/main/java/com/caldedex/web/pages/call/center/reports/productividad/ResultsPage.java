/*
 * Draws the per-operator productivity summary inside the results iframe. The constructor builds
 * escaped date bounds and an optional operator condition from the request, then runs
 * getSentenceProductividad in summary mode. It fills a SummaryView with the filter criteria and a
 * table of contacts, average minutes, and contacts per hour a day. Each Contactos cell carries the
 * filters and that row's operator, and opens detail.html in a modal dialog. Nothing is added to
 * the document unless the query succeeds.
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

public class ResultsPage extends FormPage
{
  public ResultsPage(HttpServletRequest request, HttpServletResponse response)    
  {
    super(request,response); 
    addLink(getStyle("tableview.css"));
    addLink(getStyle("grid.css"));
    addLink(getStyle("form.css"));
    addLink(getStyle("master.css"));
    this.addScriptReference(getURL("amcharts/amcharts.js"));
    this.addScriptReference(getURL("amcharts/pie.js"));
    String inicio="";
    String fin="";
    String operador="";
    Layout layout = new Layout();
    // The first value is only a placeholder; cell is reassigned to the Contactos cell of each row.
    HTMLTd cell = new HTMLTd("", className + "linkvalue");
    try
    {
      ConnectionManager connection;
      connection = this.getConnectionManager(getBDCPoolName());
      try
      {        
        if(isValidParameter("FechaIYear")&&isValidParameter("FechaIMonth")&&isValidParameter("FechaIDay"))
          inicio = escapeLiteral(getParameter("FechaIYear")) + "-" + escapeLiteral(getParameter("FechaIMonth")) + "-" + escapeLiteral(getParameter("FechaIDay")) + " 00:00";
        if(isValidParameter("FechaFYear")&&isValidParameter("FechaFMonth")&&isValidParameter("FechaFDay"))
          fin = escapeLiteral(getParameter("FechaFYear")) + "-" + escapeLiteral(getParameter("FechaFMonth")) + "-" + escapeLiteral(getParameter("FechaFDay")) + " 23:59";
        // The condition ends in And because getSentenceProductividad places it right after Where.
        if(isValidParameter("IdOperador"))
          operador = "    b.IdCalificado = '" + escapeLiteral(getParameter("IdOperador")) + "' And ";
        // The arguments false, false keep every status and quality and give one row per operator,
        // ordered by name.
        if (connection.executeQuery(this.getSentenceProductividad(false, false, operador, inicio, fin)))
        {
            SummaryView summary = new SummaryView("ReporteDeProductividad", "Reporte De Productividad");
            summary.addGroup("Criterios de filtrado");
            // With one operator chosen, the criteria show its id and its name, which getOperador
            // reads with one more query.
            if(isValidParameter("IdOperador")){
                summary.addPropertyValue("ID Operador:", getParameter("IdOperador"));
                summary.addPropertyValue("Operador:", getOperador(getParameter("IdOperador")));
            }else
                summary.addPropertyValue("Operador:", "TODOS LOS OPERADORES");
            summary.addPropertyValue("Fecha de Inicio:", getParameterDate("FechaI"));
            summary.addPropertyValue("Fecha de Fin:", getParameterDate("FechaF"));
            summary.addPropertyValue("Fecha de Solicitud:", getCurrentDateTimeText());
            layout.addRow();
            layout.addCol().add(summary);
            summary.addGroup("Productividad");
            TableView view = new TableView("DetallesProductividad");    
            view.addRow();
            // The operator columns appear only without an operator filter. The same test decides
            // the first setValue calls below, so both must change together to keep positions
            // aligned.
            if(!isValidParameter("IdOperador")){
              view.addColumn("idOperador", "ID Operador", 20.0, CommonConstants.AlignType.Left);
              view.addColumn("operador", "Operador", 30.0, CommonConstants.AlignType.Left);
            }
            view.addColumn("contactos", "Contactos", 10.0, CommonConstants.AlignType.Right);
            view.addColumn("HorasLaboradas", "Promedio tiempo", 20.0, CommonConstants.AlignType.Right);
            view.addColumn("ch", "C/H", 20.0, CommonConstants.AlignType.Right);            
            while (connection.next())
            {
                int cont=0;
                view.addRow();
                if(!isValidParameter("IdOperador")){
                    view.setValue(cont++, connection.getString("IdOperador"));
                    view.setValue(cont++, connection.getString("Operador"));
                }
                cell = view.setValue(cont++, connection.getString("Total"));
                // The parameter names match those DetailPage reads, so the detail dialog repeats
                // this row's filter with its own operator.
                cell.addParameter("IdOperador", connection.getString("IdOperador"));
                cell.addParameter("FechaIYear", getParameter("FechaIYear"));
                cell.addParameter("FechaIMonth", getParameter("FechaIMonth"));
                cell.addParameter("FechaIDay", getParameter("FechaIDay"));	
                cell.addParameter("FechaFYear", getParameter("FechaFYear"));
                cell.addParameter("FechaFMonth", getParameter("FechaFMonth"));
                cell.addParameter("FechaFDay", getParameter("FechaFDay"));	
                cell.addParameter("IdOperador", connection.getString("IdOperador"));
                // getOperador runs one extra lookup for every row of the table.
                cell.openModalDialog("onclick", "Detalle de: " + getOperador(connection.getString("IdOperador")), this.getURL("call/center/reports/productividad/detail.html"));                                    
                view.setValue(cont++, connection.getString("MinutosTrabajados"));
                // C/H uses integer division: Total 140, DiasConsulta 7 and minutos 4 give 140 / 7
                // = 20, then 20 / 4 = 5. When minutos is 0, meaning under an hour a day, the last
                // division is skipped and 20 is shown.
                if(connection.getInt("minutos") == 0)
                  view.setValue(cont++, connection.getInt("Total") / connection.getInt("DiasConsulta") + "");
                else
                  view.setValue(cont++, connection.getInt("Total") / connection.getInt("DiasConsulta") / connection.getInt("minutos") + "");
            }  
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
      // closed on that path too.
      connection.close();    
    }
    catch (Exception e)
    {
      this.registerError("ResultsPage", e);
    }
  }  

  /**
   * Doubles backslashes and then single quotes, so O'Neil becomes O''Neil; null passes through.
   */
  private static String escapeLiteral(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
