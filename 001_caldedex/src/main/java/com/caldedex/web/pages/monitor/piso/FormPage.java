/*
 * Builds a page that lists today's scheduled follow-up activities in a grid. The grid can be
 * filtered by completion status. initForm lays out a status selector above a container div, and
 * building that container runs the query at once. processResponseSearch rebuilds the same grid on
 * a later request and swaps it into the container named "ActividadesContainer". getSentence
 * assembles the SQL from two configuration values read through getParametroDeSistemaTipoActividad,
 * and from the current date. As a side effect it stores those values in the variable and reload
 * fields, which the subclasses read.
 */
package com.caldedex.web.pages.monitor.piso;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{

  // App parameters ...
  protected static final String appImage     = "actions/clients.png";
  protected static final String appTitle     = "Monitor";
  protected static final String appName      = "Monitor";
  protected static final String appURL       = "monitor/piso";
  protected static final String appListTitle = "Monitor";
  protected static final String appFocusControl = "IdProspecto";
  
  /**
   * Both fields are set only inside getSentence, so they hold configuration values only after a
   * grid has been built. reload is later placed into a window.setInterval call by IndexPage, so it
   * is used as a period in milliseconds.
   */
  String variable="";
  String reload="";

  public FormPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response, appImage, appTitle, appFocusControl);
  }
  
  /**
   * Runs the query from getSentence and turns each result row into a grid row. The grid is still
   * returned with its headers when the query fails or returns nothing; errors are passed to
   * registerError, not thrown.
   */
  public TableView initTableViewActividades()
  {
    TableView grid;
    ConnectionManager connection;
    
    // The column order here fixes the order of the setValue calls below, because each setValue
    // fills the next cell of the current row.
    grid = new TableView("MonitorView");
    grid.addColumn("#", "No.", 3, CommonConstants.AlignType.Center);
    grid.addColumn("Horario", "Horario", 10, CommonConstants.AlignType.Center);
    grid.addColumn("NombreProspecto", "Nombre del Prospecto", 25, CommonConstants.AlignType.Left);
    grid.addColumn("Asesor", "Nombre del Asesor", 25, CommonConstants.AlignType.Left);
    grid.addColumn("Cumplimiento", "Cumplimiento", 10, CommonConstants.AlignType.Center);
    grid.addColumn("Asunto", "Asunto", 40, CommonConstants.AlignType.Left);
    
    try {
      connection = getConnectionManager(getServerPoolName());
      try {
        if (connection.executeQuery(getSentence())) {
          // The first column is a 1-based running row number, not a database value, so rows read
          // as 1, 2, 3 in query order.
          int count = 1;
          while (connection.next()) {
            
            grid.addRow();
            
            grid.setValue(count+"");
            grid.setValue(connection.getString("Horario"));
            // toUpperCase is called directly on the result; concat_ws skips missing name parts, so
            // a name or advisor without a second name is never null.
            grid.setValue(connection.getString("NombreProspecto").toUpperCase());
            grid.setValue(connection.getString("Asesor").toUpperCase());
            grid.setValue(connection.getString("Cumplimiento"));
            grid.setValue(connection.getString("Asunto"));
            count++;
          }
        }
      } catch (Exception e) {
        registerError("initTableView.ConnectionManager", e);
      }
      // The inner catch lets close run even when the query or a getString call throws. The outer
      // catch only covers a failure to obtain the connection.
      connection.close();
    } catch (Exception e) {
      registerError("initTableView", e);
    }
    
    return grid;
  }
  
  
  @Override
  protected void processResponseSearch()
  {
      // The container is cleared and then refilled with a newly built grid, so every search
      // re-runs the query with the current request parameters.
      getResponseScript().cleanContainer("ActividadesContainer");
      getResponseScript().setContainerContent("ActividadesContainer", initTableViewActividades().getContent());
  }

  
  /**
   * Limits the rows to activities scheduled for today, whose type is in the configured
   * TipoActividad list, ordered by scheduled time. It also reads the Reload value into the reload
   * field here.
   */
  public String getSentence()
  {
    String w = "";
    String now = "";
    variable=getParametroDeSistemaTipoActividad("Monitor","TipoActividad");
    reload=getParametroDeSistemaTipoActividad("Monitor","Reload");
    
    Calendar fecha = new GregorianCalendar();
    // Calendar.MONTH is zero-based, hence the +1: in March get returns 2 and the filter becomes
    // Month(s.Programada) =3.
    int mes = fecha.get(fecha.MONTH);
    now += " And Year(s.Programada) =" + fecha.get(Calendar.YEAR);
    now += " And Month(s.Programada) =" + (mes + 1);
    now += " And Day(s.Programada) =" + fecha.get(Calendar.DAY_OF_MONTH);
    
    // A Cumplida year of 1900 counts as not completed, matching the Cumplimiento column. "1" keeps
    // completed rows, "2" keeps pending rows, and any other value, such as "0" for all, adds no
    // filter.
    if (isValidParameter("IdStatusActividad")) {
      if (getParameter("IdStatusActividad").equals("1")) {
        w = " and year(Cumplida)<>1900 ";
      } else if (getParameter("IdStatusActividad").equals("2")) {
        w = " and year(Cumplida)=1900 ";
      } else {
        w = "";
      }
    } else {
      // With no status parameter the query shows pending activities, the same as the selector's
      // default of "2".
      w = " and year(Cumplida)=1900 ";
    }
    // The four tables are joined through the WHERE clause, so an activity without a matching
    // prospect, owner or activity detail is left out.
    return "SELECT \n"
            + "	Date_Format(Programada, '%d/%m/%Y %H:%i') as horario ,  \n"
            + "	concat_ws(' ', p.Nombre, p.SegundoNombre, p.Paterno, p.Materno)  as NombreProspecto, \n"
            + "     concat_ws(' ', e.Nombre, e.Paterno, e.Materno) as Asesor,\n"
            + "     case when  Year(s.cumplida)<>1900 then 'SI' else 'NO' end as Cumplimiento,  \n"
            + "     tad.Nombre as Asunto\n"
            + "FROM \n"
            + getDealerDatabase() + ".seguimientos s,\n"
            + getDealerDatabase() + ".prospectos p,\n"
            + getDealerDatabase() + ".ejecutivos e, \n"
            + getDealerDatabase() + ".tipoactividaddetalle tad\n"
            + "where \n"
            + "	s.IdProspecto=p.IdProspecto\n "
            + "    and  p.IdPropietario=e.IdEjecutivo\n "
            + "    and  s.IdTipoActividadDetalle=tad.IdTipoActividadDetalle  \n"
            + "     and s.IdTipoActividad in(" + variable + ") \n "
            + now
            + w
            + " order by Programada asc;";
  }
  
  /**
   * Looks up a Valor by process and variable name, trying the dealer database first. The parameter
   * named variable hides the field of the same name, so this method never writes that field.
   */
  public String getParametroDeSistemaTipoActividad(String proceso, String variable)
  {
    String s="";
    ConnectionManager connection;
    
    try {
      connection = getConnectionManager(getServerPoolName());
      try {
        // The brand database is queried only when the dealer query fails or finds no row. If both
        // miss, or an exception is caught, the method returns the empty string.
        if (connection.executeQuery("Select Valor From " + getDealerDatabase() + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'") && connection.next())
        {
          s=connection.getString("Valor");
        } else if (connection.executeQuery("Select Valor From " + getBrandDatabase() + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'") && connection.next())
        {
          s=connection.getString("Valor");
        }
      } catch (Exception e) {
        registerError("getParametroDeSistemaTipoActividad.ConnectionManager", e);
      }
      connection.close();
    } catch (Exception e) {
      registerError("getParametroDeSistemaTipoActividad", e);
    }
    return s;
  }
  
 
  
  @Override
  public String getSummarySentence(boolean applyFilters)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initForm(CommonConstants.TransactionType transactionType)
  {
    // The frame filled by the base-class initForm is the one the layout is added to at the end.
    initForm(transactionType, appName, "Lista de Actividades del dia", false, false);
    Layout layout;

    layout = new Layout();
    layout.addRow();
    layout.addCol("40%");
    // The default selection "2" must stay in step with getSentence's default filter, or the first
    // page and later searches would show different rows.
    final InputSelect statusActividad = getInputSelect("IdStatusActividad", "Actividades", "2");
    statusActividad.addOption("0", "(Todas)");
    statusActividad.addOption("1", "Cumplidas");
    statusActividad.addOption("2", "No Cumplidas");
    // Changing the selection submits to this page's search.html, which rebuilds only the
    // activities container.
    statusActividad.submit("onchange", getURL("/" + appURL + "/search.html"));
    layout.add(statusActividad);
    layout.addCol("60%");

    layout.addRow("100%");
    layout.addCol();
    layout.add(getActividadesContainer());

    frame.add(layout);
    super.add(frame);
  }

  @Override
  public void initSummary()
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  /**
   * The id "ActividadesContainer" is the target that processResponseSearch and the IndexPage
   * refresh script address, so all three must stay identical.
   */
  protected final HTMLDiv getActividadesContainer()
  {
    HTMLDiv div = new HTMLDiv("ActividadesContainer", "actividadescontainer", null, "width: 100%;");

    div.add(getActividadesComponent());

    return div;
  }

  protected HTMLTable getActividadesComponent()
  {
    // This table is for outline/container purposes only
    HTMLTable table;

    table = new HTMLTable(null, null, null, " width: 100%;");
    table.addCol();

    table.addRow();
    // Adding the grid here builds it, so initForm runs the database query and sets the reload
    // field.
    table.addCol(null, null, null, " width: 100%;").add(initTableViewActividades());

    return table;
  }
}
