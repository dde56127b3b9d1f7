/*
 * Serves as the shared base for the productivity report pages: it builds the filter form and
 * assembles the SQL that the result and detail pages run. initFormFilters lays out an operator
 * select, start and end dates, and a search button that loads results.html into the iframe placed
 * under the form. getSentenceProductividad turns escaped date bounds and an operator condition
 * into either a per-operator summary or a per-contact listing. getOperador looks up an operator's
 * full name for captions. Subclasses read the same request parameters, and each keeps its own copy
 * of escapeLiteral.
 */
package com.caldedex.web.pages.call.center.reports.productividad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Empleados;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{    
  /**
   * appImage, appTitle and appFocusControl go to the CALDEDEXCommonPage constructor, and appName
   * goes to setAplicacion.
   */
  protected static final String appImage = "actions/preferences.png";
  protected static final String appTitle = "ReporteProductividad";
  protected static final String appName = "ReporteProductividad";
  protected static final String appURL = "reports/productividad/";
  protected static final String appListTitle = "ReporteProductividad";
  protected static final String appFocusControl = "IdProductividad";  
    
  public FormPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response, appImage, appTitle, appFocusControl); 
    this.setAplicacion(appName);
  }  
  
  /**
   * IndexPage calls this after construction. It fills this.frame and the inherited form field,
   * then adds the frame to the page. Both dates default to the current year and month, with
   * getCurrentDay() - 1 as the day.
   */
  public void initFormFilters()
  {
    initApplicationFrame("Resultados - Productividad", false, false);
    Layout layout = this.frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
    layout.addRow(); 
    layout.addCol("100%");
    form = this.addForm("Productividad");
    form.addRow("40px");
    form.addCol(".5%");
    form.addCol("45%");
    form.add(getInputSelectOperadores());
    form.addCol(".5%");  
    form.addRow("40px");
    form.addCol(".8%");    
    form.addCol("30%");    
    form.add(getInputDate("FechaI", "Fecha Inicio", getCurrentYear(), getCurrentMonth(),getCurrentDay()-1));
    form.addCol(".5%");
    form.addRow("40px");
    form.addCol(".8%");    
    form.addCol("30%");    
    form.add(getInputDate("FechaF", "Fecha fin", getCurrentYear(), getCurrentMonth(),getCurrentDay()-1));
    form.addCol(".5%");
    form.addRow("40px");    
    form.addCol(".5%");
    form.addCol("90%");
    form.addCol("3%");
    form.add(getBotonBusqueda());
    form.addCol("2%");
    layout.add(form);
    layout.addRow();
    layout.addCol();
    // The iframe name is the target that getBotonBusqueda loads results.html into, so the two
    // names must stay the same.
    this.frame.add(new HTMLIFrame("ProductividadResultadosFrame", "report", null, "height: 100%; width: 100%;"));
    super.add(frame);
  }  
  
  /**
   * On mouse up the button calls top.MainFrame.hidePanel(). On click it navigates the iframe named
   * ProductividadResultadosFrame to results.html.
   */
  private Button getBotonBusqueda()
  {
    Button button = new Button("buscar", getSystemImage("actions/search.png"),"Aplica los filtros proporcionados");
    button.addEvent("onmouseup", "top.MainFrame.hidePanel();");
    button.navigateTo("onclick", getURL("/call/center/reports/productividad/results.html"), CommonConstants.TargetType.IFrame, "ProductividadResultadosFrame");
    return button;
  }
  
  /**
   * Counts distinct closed IC/II contacts per operator and month, joining attempts to the
   * operators assigned to each survey. Here the operator condition begins with AND and comes after
   * the date range, which is always written.
   */
  public String getSentenceProductividadTemp()
  {
    String s = "", inicio="", fin="", operador="";
    if(isValidParameter("FechaIYear")&&isValidParameter("FechaIMonth")&&isValidParameter("FechaIDay"))
      inicio = escapeLiteral(getParameter("FechaIYear")) + "-" + escapeLiteral(getParameter("FechaIMonth")) + "-" + escapeLiteral(getParameter("FechaIDay")) + " 00:00";
    if(isValidParameter("FechaFYear")&&isValidParameter("FechaFMonth")&&isValidParameter("FechaFDay"))
      fin = escapeLiteral(getParameter("FechaFYear")) + "-" + escapeLiteral(getParameter("FechaFMonth")) + "-" + escapeLiteral(getParameter("FechaFDay")) + " 23:59";
    if(isValidParameter("IdOperador"))
      operador = "AND e.IdEmpleado = '" + escapeLiteral(getParameter("IdOperador")) + "' ";
    
    s = s + "SELECT ";
    s = s + "    e.IdEmpleado, concat(e.Nombre ,' ', e.paterno,' ', e.materno) As Operador, ";
    s = s + "    b.Status, b.Calidad, count(distinct b.IdDetalleEncuesta) As contactos, date_format(c.inicio,'%m/%Y') AS Fecha ";
    s = s + "FROM ";
    s = s + "    encuestas a, encuestasprospectos b, encuestasintentos c, encuestasoperadores d, empleados e ";
    s = s + "WHERE ";
    s = s + "    a.IdEncuesta = b.IdEncuesta AND ";
    s = s + "    b.IdDetalleEncuesta = c.IdDetalleEncuesta AND ";
    s = s + "    a.Idencuesta = d.IdEncuesta AND ";
    s = s + "    d.IdOperador = e.IdEmpleado AND ";
    s = s + "    c.IdUsuario = e.IdEmpleado AND ";
    s = s + "    b.Status = 'CL' and b.calidad in ('IC','II') AND ";
    s = s + "    (c.inicio between '" + inicio + "' AND '" + fin + "') ";    
    s = s + operador;
    s = s + "GROUP BY ";
    s = s + "    e.IdEmpleado, concat(e.Nombre ,' ', e.paterno,' ', e.materno) , ";
    s = s + "    b.Status, b.Calidad,month(c.inicio) ";
    s = s + "ORDER BY c.inicio";    
    return s;
  }
  
  /**
   * Survey contacts qualified by the operators (EncuestasProspectos b, IdCalificado) that began between inicio and fin
   * (escaped texts; no date filter when either is empty); operador is a condition on b ending in "And" ("" for all).
   * soloCalificados keeps only the closed contacts of quality IC/II. Without detalle, one row an operator: IdOperador,
   * Operador, Total contacts, MinutosTrabajados (average minutes a contact), minutos (hours worked a day, whole),
   * DiasConsulta (days of the period); with detalle, one row a contact.
   */
  public String getSentenceProductividad(boolean soloCalificados, boolean detalle, String operador, String inicio, String fin)
  {
    String db = getBDCDatabaseName();
    // Both bounds are needed. With only one, no date condition is written and DiasConsulta falls
    // back to the span of the data.
    boolean fechas = inicio != null && inicio.length() > 0 && fin != null && fin.length() > 0;
    String s;
    if(detalle)
    {
      s  = "Select ";
      s += "    d.Nombre As Distribuidor, a.Titulo As Encuesta, b.NombreCompleto As Prospecto, b.Calidad, ";
      // Duracion is the number of seconds from b.Inicio to b.Fin, or 0 when either is NULL, shown
      // as a time: 754 seconds give 00:12:34.
      s += "    b.IdDetalleEncuesta, b.Inicio, b.Fin, Sec_To_Time(IfNull(TimestampDiff(SECOND, b.Inicio, b.Fin), 0)) As Duracion, ";
      // InicioFind is the start cut to the minute, the form that DetailPage passes to
      // getEncuestasGrabaciones.
      s += "    Date_Format(b.Inicio, '%Y-%m-%d %H:%i') As InicioFind, IfNull(b.Queja, 0) As Queja, IfNull(b.Urgente, 0) As Urgente, ";
      s += "    b.ObservacionesCallCenter ";
    }
    else
    {
      s  = "Select ";
      s += "    b.IdCalificado As IdOperador, Concat_WS(' ', e.Nombre, e.Paterno, e.Materno) As Operador, ";
      s += "    Count(Distinct b.IdDetalleEncuesta) As Total, ";
      // This is the average number of minutes per contact: 3 contacts totalling 1800 seconds give
      // 1800 / 60 / 3 = 10.00.
      s += "    Round(IfNull(Sum(TimestampDiff(SECOND, b.Inicio, b.Fin)), 0) / 60 / Count(Distinct b.IdDetalleEncuesta), 2) As MinutosTrabajados, ";
      // DateDiff counts days between the date parts, so the 1st 00:00 to the 7th 23:59 gives 6 + 1
      // = 7. Without dates, one day of data gives 1.
      String dias = "(" + (fechas ? "DateDiff('" + fin + "', '" + inicio + "')" : "DateDiff(Max(b.Inicio), Min(b.Inicio))") + " + 1)";
      s += "    " + dias + " As DiasConsulta, ";
      // This is the floor of hours worked per day: 25200 seconds over 7 days give 25200 / 3600 / 7
      // = 1.
      s += "    Floor(IfNull(Sum(TimestampDiff(SECOND, b.Inicio, b.Fin)), 0) / 3600 / " + dias + ") As minutos ";
    }
    s += "From ";
    s += "    " + db + ".EncuestasProspectos b ";
    s += "    Inner Join " + db + ".Encuestas a On a.IdEncuesta = b.IdEncuesta ";
    s += "    Left Join " + db + ".Distribuidores d On d.IdDistribuidor = b.IdDistribuidor ";
    s += "    Left Join " + db + ".Empleados e On e.IdEmpleado = b.IdCalificado ";
    s += "Where ";
    // Each optional piece ends in And because the fixed IdCalificado condition always closes the
    // clause.
    s += operador;
    if(soloCalificados)
      s += "    b.Status = 'CL' And b.Calidad In ('IC', 'II') And ";
    if(fechas)
      s += "    b.Inicio Between '" + inicio + "' And '" + fin + "' And ";
    // Keeps only rows whose IdCalificado is not NULL, not empty and not the ten-zero text.
    s += "    b.IdCalificado Is Not Null And b.IdCalificado <> '' And b.IdCalificado <> '0000000000' ";
    if(detalle)
      s += "Order By b.Inicio";
    else
      s += "Group By b.IdCalificado, e.Nombre, e.Paterno, e.Materno Order By Operador";
    return s;
  }

  private InputSelect getInputSelectOperadores()
  {
    InputSelect select = new InputSelect("IdOperador", "Operadores", false);
    String s=" select distinct IdEmpleado As IdOperador, concat(Nombre, ' ', SegundoNombre, ' ', paterno, ' ', materno) As Operador from sicopbdc.empleados a, sicopbdc.encuestasintentos b where a.IdEmpleado = b.IdUsuario order by concat(Nombre,' ',paterno,' ',materno) ";
    select.addOptions(getBDCPoolName(), s,"(TODOS)");
    return select;
  }

  @Override
  public String getSummarySentence(boolean applyFilters) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initForm(CommonConstants.TransactionType transaction) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initSummary() {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  /**
   * Fills an Empleados row with the id, runs searchById and returns getNombreCompleto, so each
   * call costs one lookup.
   */
  public String getOperador(String idEmpleado)
  {
    Empleados operador = new Empleados(this.getDatasource(getBDCPoolName()), this.getBDCDatabaseName());   
    operador.addRow();
    operador.setValue("IdEmpleado", idEmpleado);  
    operador.searchById();    
    return operador.getNombreCompleto();
  }

  /**
   * Uses the same quoting rule as the subclasses' copies: backslashes are doubled, then single
   * quotes, and null passes through.
   */
  private static String escapeLiteral(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
