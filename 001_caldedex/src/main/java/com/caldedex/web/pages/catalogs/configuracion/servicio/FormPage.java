/*
 * Shows and edits a distributor's service settings stored in the corporate table
 * distribuidoresservicio. initGrid builds a two-column Campo/Valor list for the distributor chosen
 * in the IdDistribuidorDigital selector, which navigates to index.html on change, and its edit
 * button opens edit.html in a modal. initForm reads the Campo parameter, loads that distributor's
 * service row and shows one matching input that posts to update.html; without Campo it shows a
 * message and a close button. The distributor id travels between the pages as the
 * IdDistribuidorDigital request parameter and a hidden field.
 */
package com.caldedex.web.pages.catalogs.configuracion.servicio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTime;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
	
  protected static final String appImage                = "actions/app.png";
  protected static final String appTitle                = "Configuración de Servicio";
  protected static final String appName                 = "Configuración de Servicio";
  protected static final String appURL                  = "catalogs/configuracion/servicio/";
  protected static final String appListTitle            = "Configuración de Servicio";
  protected static final String appFocusControl         = "Titulo";

  public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}

	@Override
	public String getSummarySentence(boolean bln) {
    // Selects the service row for the distributor in IdDistribuidorDigital, and the boolean
    // argument is ignored. A missing parameter becomes the text null inside the quotes, since
    // escapeSql returns null.
    return "SELECT IdDistribuidor, Periodo, HoraInicio, HoraFin, IdAutorizacionTomaAuto FROM "+getCorporateDatabase(
                    )+".distribuidoresservicio WHERE IdDistribuidor = '"+escapeSql(getParameter("IdDistribuidorDigital"))+"';";
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
    
    initForm(transaction, "ConfiguracionServicio", appTitle, false, false);
    
    Layout layout = new Layout();
    layout.addRow(); layout.addCol();
    
    // The hidden field carries the distributor id into the update.html post. It is HTML-escaped
    // because it comes from the request, and a missing parameter is written as value='null'.
    layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdDistribuidorDigital"))+"'"));
    
    // Campo must equal one of the six labels below exactly; any other value leaves only the hidden
    // field in the layout, though the save button is still added.
    if (isValidParameter("Campo")){
      // The service row is loaded once, and each field builder reads its stored value from it or
      // falls back to a default when it is empty.
      DistribuidorServicio servicio = new DistribuidorServicio(getDatasource(getServerPoolName()), getCorporateDatabase());
      servicio.search("IdDistribuidor = '"+escapeSql(getParameter("IdDistribuidorDigital"))+"'");     
      
      if ("Periodo".equals(getParameter("Campo")))
        layout.add(getPeriodo(servicio));
      else if ("Hora Inicial".equals(getParameter("Campo")))
        layout.add(getHoraInicio(servicio));
      else if ("Hora Final".equals(getParameter("Campo")))
        layout.add(getHoraFin(servicio));
      else if("Responsable Toma de Auto".equals(getParameter("Campo")))
        layout.add(getResponsableTomaAuto(servicio));
      else if("Responsables Check List Mecanico".equals(getParameter("Campo")))
        layout.add(addCheclListMecanico(servicio));
      else if("Responsables Check List Legal".equals(getParameter("Campo")))
        layout.add(addCheclListLegal(servicio));
      
      frame.add(layout);
      frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos de Servicio").submit("onclick", getURL("catalogs/configuracion/servicio/update.html"));
    }
    else{
      layout.add(new HTMLLabel(null, null, null, null, null, "Debes seleccionar un elemento de la Lista"));
      frame.add(layout);
      // The script closes the dialog through window.parent, so this page assumes it runs inside a
      // frame whose parent defines dialog.
      frame.addButton(getSystemImage("actions/back.png"), "Cerrar", "Cerrar").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
    }
    super.add(frame);
	}

	@Override
	public Grid initGrid() {
    // GridButtonsType.None keeps the default buttons off, which leaves the edit button added next
    // as the grid's action.
    Grid grid = initGrid("Configuración de Servicio", "catalogs/configuracion/servicio/", CommonConstants.GridButtonsType.None, false);
    grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").openModalDialog("onclick", "Edicion Configuración", getURL("catalogs/configuracion/servicio/edit.html"), 1300, 600);
   
    // With no table passed, the selector takes its current value from the IdDistribuidorDigital
    // parameter.
    grid.addToToolbar(getDistribuidoresRampas(null, true));
    
    grid.addColumn("Campo", "Campo", 300.0);
    grid.addColumn("Valor", "Valor", 500.0);
        
    boolean sinDatos = true;
    new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
    ConnectionManager con = new ConnectionManager(getServerPoolName());
    con.executeQuery(getSummarySentence(false));
    
    // Each service row adds three grid rows, Periodo, Hora Inicial and Hora Final, and the
    // responsible-person fields are reached only through the edit dialog.
    while (con.next()){
      grid.addRow();
      grid.setValue("Periodo");
      // A stored 20 is shown as "20 minutos".
      grid.setValue(con.getString("Periodo")+" minutos");
          
      grid.addRow();
      grid.setValue("Hora Inicial");
      // Keeps only HH:MM; a value such as "08:30:00" shows as "08:30 horas". An empty or null value
      // shows as empty; any other value shorter than five characters throws.
      String horaInicio = con.getString("HoraInicio");
      grid.setValue(horaInicio == null || horaInicio.isEmpty() ? "" : horaInicio.substring(0,5)+" horas");
      
      grid.addRow();
      grid.setValue("Hora Final");
      String horaFin = con.getString("HoraFin");
      // Same HH:MM rule as the start time above.
      grid.setValue(horaFin == null || horaFin.isEmpty() ? "" : horaFin.substring(0,5)+" horas");
      sinDatos = false;
    }
    con.close();
    
    // sinDatos stays true when the query returned no row or failed, so placeholder rows with empty
    // values keep the three labels visible.
    if (sinDatos){
      grid.addRow(); grid.setValue("Periodo");   grid.setValue("");
      grid.addRow(); grid.setValue("Hora Inicial");   grid.setValue("");
      grid.addRow(); grid.setValue("Hora Final");   grid.setValue("");
    }
    return grid;
	}
  
  private InputSelect getDistribuidoresRampas(Table table, boolean bdc){
    return getDistribuidoresRampas(table, "", "", bdc);
  }
  
  private InputSelect getDistribuidoresRampas(Table table, String modulo, String idMarca, boolean bdc){
    return getDistribuidoresRampas(table, modulo, idMarca, bdc, false);
  }
  
  private InputSelect getDistribuidoresRampas(Table table, String modulo, String idMarca, boolean bdc, boolean filial){
    // The value comes from the table's IdDistribuidor when a non-empty table is given, otherwise
    // from the request, so after a reload the selector keeps the choice that caused it.
    String idD = null != table && !table.isEmpty() ? table.getValue("IdDistribuidor") : getParameter("IdDistribuidorDigital");
    InputSelect select = getInputSelect("IdDistribuidorDigital", "Distribuidores Digitales", idD);
    // Changing the selection reloads index.html, which rebuilds the grid for the newly chosen
    // distributor.
    select.navigateTo("onchange", getURL("catalogs/configuracion/servicio/index.html"), false);
    // The empty first option lets the page start with no distributor chosen.
    select.addOption("", "(Seleccionar)");
    addOptionEsatdos(select, idMarca, filial, idD);
    
    return select;
  }

	
  @Override
	public void initSummary() {}
  
  private InputSelect getPeriodo(DistribuidorServicio servicio){
    // Defaults to 20 when the distributor has no service row. Only 15, 20 and 30 are offered, so a
    // stored value outside those has no matching option.
    InputSelect select = getInputSelect("PeriodoRecepcion", "Periodo de Recepción", servicio.isEmpty() ? "20" : servicio.getValue("Periodo"));
    select.addOption("15", "15 minutos");
    select.addOption("20", "20 minutos");
    select.addOption("30", "30 minutos");
    select.setRequired(false);
    
    return select;
  }
  
  private InputTime getHoraInicio(DistribuidorServicio servicio){
    InputTime time;
    // Without a stored start time the input starts at 8:00. Otherwise the hours and minutes are
    // cut from characters 0-2 and 3-5, so "09:45:00" gives 9 and 45.
    if (servicio.isEmpty("HoraInicio") )
      time = new InputTime("HoraInicio", "Horario Inicial", 8, "Hrs.", 0, "Min.");
    else
      time = new InputTime("HoraInicio", "Horario Inicial", Integer.parseInt(servicio.getValue("HoraInicio").substring(0,2)), "Hrs.", 
                          Integer.parseInt(servicio.getValue("HoraInicio").substring(3,5)), "Min.");
    
    return time;
  }
  
  private InputTime getHoraFin(DistribuidorServicio servicio){
    InputTime time;
    // Defaults to 18:00 and is otherwise parsed the same way, so "17:30:00" gives 17 and 30.
    if (servicio.isEmpty("HoraFin") )
      time = new InputTime("HoraFin", "Horario Final", 18, "Hrs.", 0, "Min.");
    else
      time = new InputTime("HoraFin", "Horario Final", Integer.parseInt(servicio.getValue("HoraFin").substring(0,2)), "Hrs.", 
                          Integer.parseInt(servicio.getValue("HoraFin").substring(3,5)), "Min.");
    return time;
  }
  
  /**
   * Builds an HTML list of executive names, one per <br>-terminated line, for the mechanical or
   * legal checklist responsibles. The distinct ids come from distribuidoresmecanico or
   * distribuidoreslegal, and the distributor is taken from the session value IdDistribuidor, not
   * the request parameter.
   */
  private String getDatosCheckList(boolean mecanico){

    Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
    String s = "";
    ConnectionManager conn = new ConnectionManager(getServerPoolName());
    String query = "SELECT DISTINCT "+(mecanico ? "IdCheckListMecanico" : "IdCheckListLegal")+" FROM "+getCorporateDatabase()+"."
             +(mecanico ? "distribuidoresmecanico" : "distribuidoreslegal")+" WHERE IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'";
    if (conn.executeQuery(query))
      while (conn.next()){
        // Each id is resolved by searching Ejecutivos by IdEjecutivo, and its Nombre, Paterno and
        // Materno are joined with spaces.
        ejecutivo.search("IdEjecutivo = '"+conn.getString((mecanico ? "IdCheckListMecanico" : "IdCheckListLegal"))+"'");
        s += ejecutivo.getValue("Nombre")+" "+ejecutivo.getValue("Paterno")+" "+ejecutivo.getValue("Materno")+"<br>";
      }
    conn.close();
    return s;
  }
  
  private InputSelect getResponsableTomaAuto(DistribuidorServicio servicio){
    // The options are the active executives (Activo = 1) of the dealer database, each shown by its
    // name built from Nombre, Paterno and Materno.
    return getInputSelect("IdAutorizacionTomaAuto", "Autorización de Toma de Auto", servicio, getServerPoolName(),
            "SELECT IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) AS Ejecutivo FROM "+getDealerDatabase()+".Ejecutivos WHERE Activo = 1;");
  }

  /** Escapes backslashes and quotes of a value placed inside a SQL string literal. */
  private static String escapeSql(String value) {
    // Backslashes and single quotes are doubled, so it's becomes it''s; null passes through as
    // null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /** Encodes a value placed inside an HTML attribute. */
  private static String escapeHtmlAttribute(String value) {
    if (value == null)
      return null;
    // & is replaced first so the entities added afterwards are not escaped again, and a"b becomes
    // a&quot;b.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
  }
}
