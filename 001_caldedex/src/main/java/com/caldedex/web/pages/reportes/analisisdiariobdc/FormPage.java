/*
 * Builds the filter form for a daily analysis report and provides the helpers that result pages
 * use to query the report and total its rows. The constructor adds two jQuery datepickers whose
 * close handlers copy the picked date into the hidden year, month and day fields that getSentence
 * later reads. initFormFilters sets isBDC from a distributor count before getFiltros runs, and
 * getFiltros needs that flag to decide whether to show the digital-distributor select.
 * getResultsTable and getImagenSort build sortable column headers, while getSentence turns request
 * and session values into a stored-procedure call that getInactivos runs. The numeric fields are
 * shared accumulators: setResetValores clears them, and each addGroupTotal method writes a
 * subtotal row, adds it into the running totals and zeroes the group fields.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps per-report accumulator state in instance fields, so totals carry over between calls until
 * setResetValores is called.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

  protected static final String appImage          = "applications/app.png";

  protected static final String appTitle          = "Análisis Diario BDC";
  protected static final String appName           = "AnalisisDiarioBDC";  
  protected static final String appURL            = "analisis/diariobdc/";
  protected static final String appListTitle      = "Análisis Diario BDC";
  /**
   * Passed to the superclass constructor as the control that receives focus.
   */
  protected static final String appFocusControl   = "IdDiatribuidor";

  /**
   * Sent as the first argument of every stored-procedure call that getSentence builds.
   */
  protected String IdSesionToken = "CalculoAnalisisBDC31072017";
  
  /**
   * Set by initFormFilters and read by getFiltros, so it is false unless initFormFilters has run
   * first.
   */
  boolean isBDC = false;
  
  protected String filtro = "";
  
  protected double min;
  protected double total=0;
  protected double minA;
  protected double totalA=0;
  protected double minB;
  protected double totalB=0;
  protected double minC;
  protected double totalC=0;
  
  /**
   * Per-group column sums. The addGroupTotal methods print them, add them into the matching colT
   * fields and reset them to zero.
   */
  protected int colG1=0;
  protected int colG2=0;
  protected int colG3=0;
  protected int colG5=0;
  protected int colG6=0;
  protected int colG7=0;
  protected int colG8=0;
  protected int colG10=0;
  protected int colG11=0;
  protected int colG12=0;
  protected int colG13=0;
  protected int colG14=0;
  protected int colG15=0;
  protected int colG16=0;
  protected int colG17=0;
  protected int colG18=0;
  protected int colG19=0;
  
  /**
   * Running totals across all groups. The addGroupTotal methods add into them, and only
   * setResetValores clears them.
   */
  protected int colT1=0;
  protected int colT2=0;
  protected int colT3=0;
  protected int colT5=0;
  protected int colT6=0;
  protected int colT7=0;
  protected int colT8=0;
  protected int colT10=0;
  protected int colT11=0;
  protected int colT12=0;
  protected int colT13=0;
  protected int colT14=0;
  protected int colT15=0;
  protected int colT16=0;
  protected int colT17=0;
  protected int colT18=0;
  protected int colT19=0;
  
  
  /**
   * Time sums kept as doubles because the total rows divide them by countgroup to show an average.
   * For example, colG4 = 90 with countgroup = 3 sends 30 to getMinutesToElapsedTime.
   */
  protected double colG9=0;
  protected double colT9=0;
  protected double colG4=0;
  protected double colT4=0;
  protected double colG7A=0;
  protected double colT7A=0;
  
  
  protected int c=0;
  protected int countgroupA = 0;
  /**
   * Row count of the current group and the divisor for the averaged columns; a zero count is
   * treated as 1. countTotal collects it each time a group total is written.
   */
  protected int countgroup = 0;
  protected int countTotalA = 0;
  protected int countTotal = 0;
  protected String aDistribuidor = "";
  /**
   * Appended after "TOTAL " as the label of each subtotal row.
   */
  protected String bDistribuidor = "";
  
  /**
   * Table that both addGroupTotal methods write into. It must be assigned before either method is
   * called, or they throw a NullPointerException.
   */
  protected TableView view;
  protected HTMLTd cell;
  protected HTMLTd cellProspecto;
  
    /**
     * Besides calling the superclass, loads the calendar scripts and styles and registers the
     * page-end scripts that attach the two datepickers.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, FormPage.appImage, FormPage.appTitle, FormPage.appFocusControl);
    setAplicacion(FormPage.appName);

    addScriptReference(getScript("CalendarFunctions.js"));
    addScriptReference(getScript("CalendarCreation.js"));
    addLink(getStyle("CalendarUploadingImages.css"));
    addLink(getStyle("CalendarTheme.css"));

    // onClose splits the picked text on '/' and treats index 2 as the year, 0 as the month and 1
    // as the day, so text in the form MM/DD/YYYY puts YYYY in FechaInicioYear. The trigger width
    // is set to 0 inside the ready handler and then sized to 30px by the trailing statements.
    document.addEndInitialization( 
      "$(function() {" +
              "$('.ui-datepicker-trigger').css('width','0px');" +
      "$('#txtDate').datepicker({" +
      "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "',"+
      "buttonImageOnly: true," +
      "showOn: 'button',"+
      "buttonText: 'Fecha Inicio',"+
      "changeDay: true," +
      "changeMonth: true," +
      "changeYear: true," +
      "onClose: function(dateText, inst) {" +
                "$('#FechaInicioYear').val(dateText.split('/')[2]);" +
                "$('#FechaInicioMonth').val(dateText.split('/')[0]);" +
                "$('#FechaInicioDay').val(dateText.split('/')[1]);" +
      "}" +
      "});" +
      "});" +
  "$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');" +
   "$('img.ui-datepicker-trigger').prop('alt','Fecha')");

   // Same wiring for txtDate2, filling the FechaFin fields that getSentence reads as the end date.
   // It omits the changeDay option.
   document.addEndInitialization( 
      "$(function() {" +
              "$('.ui-datepicker-trigger').css('width','0px');" +
      "$('#txtDate2').datepicker({" +
      "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "',"+
      "buttonImageOnly: true," +
      "showOn: 'button',"+
      "buttonText: 'Fecha Fin',"+
      "changeMonth: true," +
      "changeYear: true," +
      "onClose: function(dateText, inst) {" +
                "$('#FechaFinYear').val(dateText.split('/')[2]);" +
                "$('#FechaFinMonth').val(dateText.split('/')[0]);" +
                "$('#FechaFinDay').val(dateText.split('/')[1]);" +
      "}" +
      "});" +
      "});" +
  "$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');" +
  "$('img.ui-datepicker-trigger').prop('alt','Fecha')");
  }

  /**
   * Order matters here. initApplicationFrame must create this.frame before addPanel uses it, and
   * isBDC must be set before getFiltros is called further down.
   */
  public void initFormFilters() {
    this.initApplicationFrame("Resultados - Análisis Diario BDC", false, false);
    // True when the session distributor has at least one row in distribuidoresdigitales; a failed
    // query gives false.
    isBDC = getDistribuidoresDigitalesTotal(getSessionValue("IdDistribuidor"));
    Layout layout = this.frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros", true);
          
    layout.addRow();

    layout.addCol("100%");

    form = addForm(FormPage.appTitle);
    
    form.addRow();
    form.addCol();
    // The start date defaults to day 1 of the current month and the end date defaults to today.
    form.add(getInputDate("FechaInicio","Del",getCurrentYear(),getCurrentMonth(),1));
    form.addCol();
    // Hidden text input that acts only as the datepicker anchor; its onClose handler fills the
    // FechaInicio fields.
    form.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display","none").addStyle("width","5px"));
     
    form.addRow(); 
    form.addCol();
    form.add(getInputDate("FechaFin","Al",getCurrentYear(),getCurrentMonth(),getCurrentDay()));
    form.addCol();
    form.add(getInputText("txtDate2", "txtDate2", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display","none").addStyle("width","80px"));

    form.addRow();
    form.addCol();
    // Option values 0 to 8 match the values of AnalizarPorType. When no empty option is submitted,
    // getSentence falls back to grouping value 6.
    InputSelect agruparDigital  = getInputSelect("AgruparDPor", "Agrupar Digital por:","");
    agruparDigital.addOption("","(SELECCIONAR)");
    agruparDigital.addOption("0", "Ejecutivo");
    // "Grupos de Trabajo" is offered only when the session IdGrupo is empty or equals that fixed
    // code. This is the same case in which getSentence takes the group from the request rather
    // than from the session.
    if (("0000000000".equals(getSessionValue("IdGrupo")) || getSessionValue("IdGrupo").length() <1)) {
      agruparDigital.addOption("1", "Grupos de Trabajo");
    }
    agruparDigital.addOption("2", "Distribuidor");
    agruparDigital.addOption("3", "Auto");
    agruparDigital.addOption("4", "Tipo de Primer Contacto");
    agruparDigital.addOption("5", "Tipo de Negocio");
    agruparDigital.addOption("6", "Fuente");
    agruparDigital.addOption("7", "Subcampaña");
    agruparDigital.addOption("8", "Tipo de Compra");
    
    agruparDigital.setRequired(false);
    form.add(agruparDigital);
    
    form.addRow();
    form.addCol();
    InputSelect analizarDigital  = getInputSelect("AnalizarDPor", "Analizar por:","");
    analizarDigital.addOption("","(SELECCIONAR)");
    analizarDigital.addOption("0", "Ejecutivo");
    if (("0000000000".equals(getSessionValue("IdGrupo")) || getSessionValue("IdGrupo").length() <1)) {
      analizarDigital.addOption("1", "Grupos de Trabajo");
    }
    analizarDigital.addOption("2", "Distribuidor");
    analizarDigital.addOption("3", "Auto");
    analizarDigital.addOption("4", "Tipo de Primer Contacto");
    analizarDigital.addOption("5", "Tipo de Negocio");
    analizarDigital.addOption("6", "Fuente");
    analizarDigital.addOption("7", "Subcampaña");
    analizarDigital.addOption("8", "Tipo de Compra");
    analizarDigital.setRequired(false);
    form.add(analizarDigital);
    
    form.addRow();
    form.addCol();
    form.add(getFiltros());
    form.addRow();
    form.addCol("95%");

    form.addCol("2%");
    // Submits the whole form, including the filters frame fields, to the results page.
    form.add(new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados").addParameter("boton", "buscar").submit("onclick", getURL("analisis/diariobdc/results.html"),false));
    
    layout.add(form);

    super.add(this.frame);
  }

  @Override
  public void initSummary() {
  }

  @Override
  public String getSummarySentence(boolean applyFilters) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initForm(CommonConstants.TransactionType transaction) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Runs a COUNT query for the given distributor and returns whether the count is above zero. If a
   * row set somehow has several rows, the loop keeps the last value. Any exception is registered
   * and leaves total at 0, so the method returns false rather than throwing.
   */
  protected boolean getDistribuidoresDigitalesTotal(String IdDistribuidor) {
    int total = 0;
    boolean existe = false;
    try {
      ConnectionManager connect = this.getConnectionManager(getDatasource(this.getServerPoolName()));
      try {
        if (connect.executeQuery("SELECT count(*) as valor FROM sicopdb.distribuidoresdigitales " +
                                 "where IdDistribuidor='" + IdDistribuidor + "';")) {
          while (connect.next()) {
            total = connect.getInt("valor");
          }
        }
      } catch (Exception e) {
        this.registerError("getDistribuidoresDigitalesTotal.ConnectionManager", e);
      }
      // Reached even when the query fails, because the inner catch absorbs query errors. A failure
      // while closing is caught by the outer handler.
      connect.close();
    } catch (Exception e) {
      this.registerError("getDistribuidoresDigitalesTotal", e);
    }
    if (total > 0) {
      existe = true;
    } else {
      existe = false;
    }
    return existe;
  }
  
  /**
   * The image id is "a" plus the column name for the BDC table and "b" plus the column name
   * otherwise; for example, bdc with "Leads" gives "aLeads". Only the column whose id matches
   * IdSortColumn (ignoring case) takes its image and data-value from sortImg and sortValue and
   * shrinks to 16px. Every other column shows sort_both with value "a" at 20px.
   */
  protected HTMLElement getImagenSort(boolean bdc, String columna) {
    String id = (bdc?"a":"b")+columna;
          
    boolean update = false;
    String img = "sort_both";
    String dateValue = "a";
    update = isValidParameter("IdSortColumn")?id.equalsIgnoreCase(getParameter("IdSortColumn")):false;
    img = update?isValidParameter("sortImg")?getParameter("sortImg"):"sort_both":"sort_both";
    dateValue = update?isValidParameter("sortValue")?getParameter("sortValue"):"a":"a";
    // Request-derived values are escaped before they go into the attribute string. onclick passes
    // the id and 1 or 0 for bdc to the page script Short.
    return new HTMLImg(
                  id, //ID
                  null, //HREFs
                  "src='/8.0/workspace/styles/images/actions/"+escaparAtributo(img)+".png' align='right' data-value='"+escaparAtributo(dateValue)+"' onclick=\"Short('"+id+"',"+(bdc?'1':'0')+");\" ", //HTML Properties
                  "height: "+(update?"16px":"20px")+"; object-fit: contain; width: "+(update?"16px":"20px")+"; cursor: hand;"); //Styles.
  }

  /**
   * Replaces & first so that the entities added afterwards are not escaped again; for example, "<"
   * becomes "&lt;", not "&amp;lt;". A null input returns null.
   */
  private String escaparAtributo(String valor) {
    if (valor == null) {
      return null;
    }
    return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Each header embeds "<td>" followed by the sort image, so the icon renders in the next cell.
   * The BDC table ends up with 20 columns (indices 0 to 19) and the other table with 10 (indices 0
   * to 9). These are exactly the positions that addGroupTotalTotalA and addGroupTotalTotal fill.
   */
  protected TableView getResultsTable(String id, boolean bdc, String concepto){
    TableView view = new TableView(id);
    
    view.addColumn("Concepto", concepto+" <td>"+getImagenSort(bdc,"Concepto").getContent()+"</td>", 20.0, CommonConstants.AlignType.Left);
    view.addColumn("Prospectos", "Prospectos <td>"+getImagenSort(bdc,"Prospectos").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    view.addColumn("Leads", "Leads <td>"+getImagenSort(bdc,"Leads").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    if(bdc){
      view.addColumn("Reasignados", "Reasignados <td>"+getImagenSort(bdc,"Reasignados").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    }
    view.addColumn("TPrimerLlamada", "Tiempo De Primer Intento <td>"+getImagenSort(bdc,"TiempoDePrimerLlamada").getContent()+"</td>", 8.0, CommonConstants.AlignType.Center);
    if(bdc){
      view.addColumn("Intentados", "Intentados <td>"+getImagenSort(bdc,"Intentados").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
      view.addColumn("porIntentar", "Por Intentar <td>"+getImagenSort(bdc,"PorIntentar").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    }
    view.addColumn("TPrimerIntento", "Tiempo De Primer Cumpliento <td>"+getImagenSort(bdc,"TiempoDePrimerIntento").getContent()+"</td>", 8.0, CommonConstants.AlignType.Center);
    
    if(bdc){
      view.addColumn("Contactados", "Contactados <td>"+getImagenSort(bdc,"Contactos").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
      view.addColumn("TPContacto", "Tiempo Promedio de Contacto <td>"+getImagenSort(bdc,"TiempoContacto").getContent()+"</td>", 8.0, CommonConstants.AlignType.Center);
      view.addColumn("Asignados", "Asignados <td>"+getImagenSort(bdc,"Asignados").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    }
        
    view.addColumn("Citas", "Citas Registradas<td>"+getImagenSort(bdc,"Citas").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    
    if(bdc){
      // This second "Citas" column is also addressed by its position in the total rows.
      view.addColumn("Citas", "Citas Programadas<td>"+getImagenSort(bdc,"CitasProgramadas").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
      view.addColumn("Show", "Show <td>"+getImagenSort(bdc,"CitasShow").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
      view.addColumn("NoShow", "No Show <td>"+getImagenSort(bdc,"CitasNoShow").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    }else{
      view.addColumn("Demos", "Demos <td>"+getImagenSort(bdc,"Demostraciones").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    }
      
    view.addColumn("Inactivos", "Inactivos <td>"+getImagenSort(bdc,"Inactivos").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    view.addColumn("Cierre", "Cierre <td>"+getImagenSort(bdc,"ProspectosEnCierre").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    view.addColumn("Ventas", "Ventas <td>"+getImagenSort(bdc,"ProspectosEnVenta").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    if(bdc){
      view.addColumn("Rechazados", "Rechazados <td>"+getImagenSort(bdc,"Rechazos").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
      view.addColumn("Descartados", "Descartados <td>"+getImagenSort(bdc,"Incorrectos").getContent()+"</td>", 6.0, CommonConstants.AlignType.Center);
    }

    return view;
  }

  // Quita comillas y diagonales invertidas de los valores que se insertan en la sentencia.
  private String limpiarValor(String valor) {
    // For example, "O'Brien" becomes "OBrien". A null input returns null.
    return valor == null ? null : valor.replace("'", "").replace("\\", "");
  }
  
  /**
   * Builds a Call statement from the date range, the analyze and group choices, and filtro, which
   * is a field rebuilt on every call. With inactivos the statement targets the Inactivos procedure
   * and also passes id and IdAgruparInactivos. Without it, the optional shortColumn parameter is
   * passed, or an empty string.
   */
  protected String getSentence(boolean bdc, boolean inactivos, String id, String IdAgruparInactivos) {
    String s = "";
    // Joins the date fields as year-month-day; limpiarValor strips quotes and backslashes from the
    // joined text.
    String inicio = limpiarValor(getParameter("FechaInicioYear") + "-" + getParameter("FechaInicioMonth") + "-" + getParameter("FechaInicioDay"));
    String fin = limpiarValor(getParameter("FechaFinYear") + "-" + getParameter("FechaFinMonth") + "-" + getParameter("FechaFinDay"));
    int analizar = getParameterInteger("AnalizarDPor");
    // Defaults the grouping to 6 when AgruparDPor is missing or invalid.
    int agrupar = isValidParameter("AgruparDPor") ? getParameterInteger("AgruparDPor") : 6;
    
      filtro="";
      // The session group takes priority, and the request's IdGrupo is used only when the session
      // group is empty or equals the fixed code. Values are wrapped in doubled single quotes
      // because the whole filter becomes one single-quoted argument of the Call.
      if (!"0000000000".equals(getSessionValue("IdGrupo")) && getSessionValue("IdGrupo").length() >= 1) {
        filtro = "b.IdGrupo=''" + getSessionValue("IdGrupo") + "'' And\t";
      } else if (isValidParameter("IdGrupo")) {
        filtro = "b.IdGrupo=''" + limpiarValor(getParameter("IdGrupo")) + "'' And\t";
      } else {
        filtro = "";
      }

      if (isValidParameter("IdEjecutivo")) {
        filtro = filtro + "a.IdEjecutivo=''" + limpiarValor(getParameter("IdEjecutivo")) + "'' And ";
      }
      if (isValidParameter("IdAuto")) {
        filtro = filtro + "a.IdAuto=''" + limpiarValor(getParameter("IdAuto")) + "'' And ";
      }
      if (isValidParameter("IdTipoPrimerContacto")) {
        filtro = filtro + "a.IdTipoPrimerContacto=''" + limpiarValor(getParameter("IdTipoPrimerContacto")) + "'' And ";
      }
      if (isValidParameter("IdTipoDeNegocio")) {
        filtro = filtro + "a.IdTipoDeNegocio=''" + limpiarValor(getParameter("IdTipoDeNegocio")) + "'' And ";
      }
      if (isValidParameter("IdFuente")) {
        filtro = filtro + "a.IdFuente=''" + limpiarValor(getParameter("IdFuente")) + "'' And ";
      }
      if (isValidParameter("IdDistribuidor")) {
        // In inactive mode the distributor filter uses alias x instead of a, matching the query
        // run by the Inactivos procedure.
        filtro = filtro + (inactivos ? "x.IdDistribuidor=''" :"a.IdDistribuidor=''") + limpiarValor(getParameter("IdDistribuidor")) + "'' And ";
      }
      // Restricts rows to the session distributor for the BDC report and excludes it otherwise.
      // One of these two clauses is always appended.
      if(bdc){
        filtro = filtro + "b.IdDistribuidor = ''"+getSessionValue("IdDistribuidor")+"'' And ";
      }else{
          filtro = filtro + "b.IdDistribuidor <> ''" + getSessionValue("IdDistribuidor") + "'' And  ";
      }
      if (isValidParameter("IdSubcampana")) {
        filtro = filtro + "a.IdSubcampana=''" + limpiarValor(getParameter("IdSubcampana")) + "'' And ";
      }
      if (isValidParameter("IdTipoDeCompra")) {
        filtro = filtro + "a.IdTipoDeCompra=''" + limpiarValor(getParameter("IdTipoDeCompra")) + "'' And ";
      }
      // El ultimo " And " se recorta antes de pasar el filtro al procedimiento.
      if(inactivos){
        // The third argument is the selected grouping for BDC and the literal 2 otherwise.
        s= "Call " + this.getDealerDatabase() + ".CalcularReporteAnalisisDiarioBDCInactivosXID('" + this.IdSesionToken + "', " + analizar + ", " + (bdc?agrupar:"2") + ", '"
        + inicio + "', '"
        + fin + "', '"
        + (filtro.length() == 0 ? "" : filtro.substring(0, filtro.length() - 5))
        +"','','"
        +id
        +"','"
        + IdAgruparInactivos+"');";
      }else{
        // With a shortColumn parameter the cleaned value goes in the last argument; otherwise that
        // argument is an empty string.
        if (isValidParameter("shortColumn")) {
          s = "Call " + this.getDealerDatabase() + ".CalcularReporteAnalisisDiarioBDCAgruparA('" + this.IdSesionToken + "', " + analizar + ", " + (bdc?agrupar:"2") + ", '"
              + inicio + "', '"
              + fin + "', '"
              + (filtro.length() == 0 ? "" : filtro.substring(0, filtro.length() - 5))
            +"','"
            + limpiarValor(getParameter("shortColumn"))+"');";
         } else {
          s = "Call " + this.getDealerDatabase() + ".CalcularReporteAnalisisDiarioBDCAgruparA('" + this.IdSesionToken + "', " + analizar + ", " + (bdc?agrupar:"2") + ", '"
              + inicio + "', '"
              + fin + "', '"
              + (filtro.length() == 0 ? "" : filtro.substring(0, filtro.length() - 5))
            +"','');";
         }
      }
      
    return s;
  }
  
   protected Frame getFiltros() {
    Frame container = new Frame("FrameFiltros", "Filtros");
    
    Layout layout = new Layout();
    InputSelect analizarPor = getInputSelect("AnalizarPor", "Análizar por:", "");
        analizarPor.addOption("","(SELECCIONAR)");
        analizarPor.addOption("0", "Ejecutivos");
        analizarPor.addOption("1", "Grupo de Trabajo");
        analizarPor.addOption("2", "Distribuidor");
        analizarPor.setRequired(false);
    // The digital-distributor select appears only when isBDC is true. It lists the digital
    // distributors linked to the session distributor, sorted by name.
    if (isBDC) {
      layout.addRow();
      layout.addCol();

      InputSelect selectDistribuidor = getInputSelect("IdDistribuidor", "Distribuidor", "");
      String s = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b Where a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"' order by b.Nombre asc;";
      selectDistribuidor.addOption("", "(SELECCIONAR)");
      selectDistribuidor.addOptions(this.getServerPoolName(), s);
      selectDistribuidor.setRequired(false);
      layout.add(selectDistribuidor);
    }
     
    layout.addRow();
    layout.addCol();
    InputSelect grupoTrabajo = getInputSelect("IdGrupo", "Grupo de Trabajo");
    grupoTrabajo.addOption("", "(SELECCIONAR)");
    grupoTrabajo.addOptions(this.getServerPoolName(), "Select IdGrupo, Nombre From " + this.getDealerDatabase() + ".gruposdetrabajo Where Activo <> 0 Order By Nombre");
    grupoTrabajo.setRequired(false);
    // Added to the layout under the same condition that shows the work-group grouping option in
    // initFormFilters.
    if (("0000000000".equals(getSessionValue("IdGrupo")) || getSessionValue("IdGrupo").length() <1)) {
      layout.add(grupoTrabajo);
    }
    
    layout.addRow();
    layout.addCol();
    InputSelect ejecutivo = getInputSelect("IdEjecutivo", "Ejecutivo");
    ejecutivo.addOptions(this.getServerPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + this.getDealerDatabase() + ".Ejecutivos Where Activo=1 " + " Order By Nombre, Paterno, Materno", "(SELECCIONAR)");
    ejecutivo.setRequired(false);
    layout.add(ejecutivo);
    
    layout.addRow();
    layout.addCol();
    InputSelect selectauto = getInputSelect("IdAuto", "Auto","");
    selectauto.addOptions(this.getServerPoolName(), "Select c.IdAuto, c.Nombre From sicopdb.Autos c, sicopdb.Marcas a, sicopdb.DistribuidoresMarcas b " +
                                                       "Where c.IdMarca = a.IdMarca And a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' " +
                                                       "And c.Activo <> 0 And a.Activo <> 0 Order By c.Nombre;", "(SELECCIONAR)");
    selectauto.setRequired(false);
    layout.add(selectauto);
    
    layout.addRow();
    layout.addCol();
    InputSelect tipoPC = getInputSelect("IdTipoPrimerContacto", "Tipo de Primer Contacto");
    tipoPC.addOption("", "(SELECCIONAR)");
    tipoPC.addOptions(this.getServerPoolName(), "SELECT IdTipoPrimerContacto, Nombre FROM " + this.getBrandDatabase() + ".tiposdeprimercontacto where Activo<>0 order by Nombre;");
    tipoPC.setRequired(false);
    layout.add(tipoPC);
    
    layout.addRow();
    layout.addCol();
    InputSelect tipoNegocio = getInputSelect("IdTipoDeNegocio", "Tipo de Negocio");
    // Lists only active business types assigned to the session user IdUsuario.
    tipoNegocio.addOptions(this.getServerPoolName(), "Select IdTipoNegocio, Nombre "
                                                + " From " + getCorporateDatabase() + ".tiposnegocio "
                                                + "     where Activo<>0 and IdTipoNegocio in ( "
                                                + "    Select IdTipoNegocio from " + this.getDealerDatabase() +".ejecutivostiposnegocio "
                                                + "      where IdEjecutivo='" + this.getSessionValue("IdUsuario") + "') order by Nombre desc", "(SELECCIONAR)");
    tipoNegocio.setRequired(false);
    layout.add(tipoNegocio);
    
    layout.addRow();
    layout.addCol();
    InputSelect selectFuente = getInputSelect("IdFuente", "Fuente","");
    selectFuente.addOptions(this.getServerPoolName(), "Select a.IdFuente, a.Nombre From " + this.getBrandDatabase() + ".Fuentes a Order By a.Nombre", "(SELECCIONAR)");
    // Changing the source submits to the subcampaign dependency URL, which refreshes the dependent
    // select.
    selectFuente.submitDependency("onchange", getURL("dependencies/directorio/subcampanas.html"));
    selectFuente.setRequired(false);
    layout.add(selectFuente);
    
    layout.addRow();
    layout.addCol();
    InputSelect selectSubcamp = getInputSelect("IdSubcampana", "Subcampaña", "");
    // Before any source is chosen, the select lists every subcampaign that appears in
    // fuentessubcampanas.
    String s = "SELECT Distinct IdSubcampana, Nombre FROM " + this.getDealerDatabase() + ".listadesubcampanas where IdSubcampana In (Select IdSubcampana From " + this.getDealerDatabase() + ".fuentessubcampanas);";
    selectSubcamp.addOptions( this.getServerPoolName(), s, "(SELECCIONAR)");
    selectSubcamp.setRequired(false);
    layout.add(selectSubcamp);

    layout.addRow();
    layout.addCol();
    InputSelect selectTipoCompra = getInputSelect("IdTipoDeCompra", "Tipo de Compra", "");
    String sTipoCompra = "SELECT Distinct IdTipoDeCompra, Nombre FROM " + this.getBrandDatabase() + ".tiposdecompra Order By Nombre;";
    
    selectTipoCompra.addOptions( this.getServerPoolName(), sTipoCompra, "(SELECCIONAR)");
    selectTipoCompra.setRequired(false);
    layout.add(selectTipoCompra);
    container.add(layout);
    return container;
  }

  /**
   * Values 0 to 8 are the option values used by the grouping and analysis selects.
   */
  public enum AnalizarPorType {
    Ejecutivo(0), GrupoDeTrabajo(1), Distribuidor(2), Auto(3), TipoPrimerContacto(4), TipoNegocio(5), Fuente(6), Subcampana(7), TipoCompra(8);

    private final int value;

    private AnalizarPorType(int value) {
      this.value = value;
    }

    /**
     * Looks the label up from the int argument, not from this constant's own value. Both 0 and any
     * unknown number return "Ejecutivo".
     */
    public String getLabel(int valor) {
      switch (valor) {
        case 1:
          return "Grupo de Trabajo";
        case 2:
          return "Distribuidor";
        case 3:
          return "Auto";
        case 4:
          return "Tipo De Primer Contacto";
        case 5:
          return "Tipo de Negocio";
        case 6:
          return "Fuente";
        case 7:
          return "Subcampaña";
        case 8:
          return "Tipo de Compra";
        case 0:
        default:
          return "Ejecutivo";
      }
    }

    public int getValue() {
      return value;
    }
  }
  
  /**
   * Call before building a new report so that group sums, running totals, counters and labels
   * start from zero.
   */
  protected void setResetValores(){
    min = 0;
    total=0;
    minA = 0;
    totalA=0;
    minB = 0;
    totalB=0;
    minC = 0;
    totalC=0;

    colG1=0;
    colG2=0;
    colG3=0;
    colG5=0;
    colG6=0;
    colG7=0;
    colG8=0;
    colG10=0;
    colG11=0;
    colG12=0;
    colG13=0;
    colG14=0;
    colG15=0;
    colG16=0;
    colG17=0;
    colG18=0;
    colG19=0;
  
    colT1=0;
    colT2=0;
    colT3=0;
    colT5=0;
    colT6=0;
    colT7=0;
    colT8=0;
    colT10=0;
    colT11=0;
    colT12=0;
    colT13=0;
    colT14=0;
    colT15=0;
    colT16=0;
    colT17=0;
    colT18=0;
    colT19=0;
  
  
    colG9=0;
    colT9=0;
    colG4=0;
    colT4=0;
    colG7A=0;
    colT7A=0;
  
  
    c=0;
    countgroupA = 0;
    countgroup = 0;
    countTotalA = 0;
    countTotal = 0;
    aDistribuidor = "";
    bDistribuidor = "";
  }  
  
  /**
   * Writes the 20-column BDC subtotal row. Columns 4, 7 and 9 show colG4, colG7A and colG9 divided
   * by countgroup; for example, colG4 = 120 with countgroup = 4 shows the elapsed time for 30. The
   * values are printed before they are folded into colT and zeroed, so a second call in a row
   * prints an all-zero row.
   */
  protected void addGroupTotalTotalA(){
    view.addTotalRow();

    view.setValue(0, "TOTAL " + bDistribuidor);
    view.setValue(1, getIntegerFormat(colG1));
    view.setValue(2, getIntegerFormat(colG2));
    view.setValue(3, getIntegerFormat(colG3));
    view.setValue(4, getMinutesToElapsedTime(colG4 / (countgroup ==0? 1 :countgroup)));
    view.setValue(5, getIntegerFormat(colG5));
    view.setValue(6, getIntegerFormat(colG6));
    view.setValue(7, getMinutesToElapsedTime(colG7A / (countgroup ==0? 1 :countgroup)));
    view.setValue(8, getIntegerFormat(colG8));
    view.setValue(9, getMinutesToElapsedTime(colG9 / (countgroup ==0? 1 :countgroup)));
    view.setValue(10, getIntegerFormat(colG10));
    view.setValue(11, getIntegerFormat(colG11));
    view.setValue(12, getIntegerFormat(colG12));
    view.setValue(13, getIntegerFormat(colG13));
    view.setValue(14, getIntegerFormat(colG14));
    view.setValue(15, getIntegerFormat(colG15));
    view.setValue(16, getIntegerFormat(colG16));
    view.setValue(17, getIntegerFormat(colG17));
    view.setValue(18, getIntegerFormat(colG18));
    view.setValue(19, getIntegerFormat(colG19));
    
    colT1=colT1+colG1;
    colT2=colT2+colG2;
    colT3=colT3+colG3;
    colT4=colT4+colG4;
    colT5=colT5+colG5;
    colT6=colT6+colG6;
    colT7A=colT7A+colG7A;
    colT8=colT8+colG8;
    colT9=colT9+colG9;
    colT10=colT10+colG10;
    colT11=colT11+colG11;
    colT12=colT12+colG12;
    colT13=colT13+colG13;
    colT14=colT14+colG14;
    colT15=colT15+colG15;
    colT16=colT16+colG16;
    colT17=colT17+colG17;
    colT18=colT18+colG18;
    colT19=colT19+colG19;
    
    // countTotal gathers the group row counts so that a grand-total row can average over all rows.
    countTotal=countTotal+countgroup;
        
    colG1=0;
    colG2=0;
    colG3=0;
    colG4=0;
    colG5=0;
    colG6=0;
    colG7A=0;
    colG8=0;
    colG9=0;
    colG10=0;
    colG11=0;
    colG12=0;
    colG13=0;
    colG14=0;
    colG15=0;
    colG16=0;
    colG17=0;
    colG18=0;
    colG19=0;
    
    countgroup=0;
  }   
  
  /**
   * Writes the 10-column non-BDC subtotal row. Column 3 shows the average of colG4, column 4 the
   * average of colG7A, and columns 5 to 9 come from colG10 to colG14. Only the group fields
   * printed here are folded into totals and zeroed.
   */
  protected void addGroupTotalTotal(){
    view.addTotalRow();

    view.setValue(0, "TOTAL " + bDistribuidor);
    view.setValue(1, getIntegerFormat(colG1));
    view.setValue(2, getIntegerFormat(colG2));
    view.setValue(3, getMinutesToElapsedTime(colG4 / (countgroup ==0? 1 :countgroup)));
    view.setValue(4, getMinutesToElapsedTime(colG7A / (countgroup ==0? 1 :countgroup)));
    view.setValue(5, getIntegerFormat(colG10));
    view.setValue(6, getIntegerFormat(colG11));
    view.setValue(7, getIntegerFormat(colG12));
    view.setValue(8, getIntegerFormat(colG13));
    view.setValue(9, getIntegerFormat(colG14));
    
    colT1=colT1+colG1;
    colT2=colT2+colG2;
    colT4=colT4+colG4;
    colT7A=colT7A+colG7A;
    colT10=colT10+colG10;
    colT11=colT11+colG11;
    colT12=colT12+colG12;
    colT13=colT13+colG13;
    colT14=colT14+colG14;
    
    countTotal=countTotal+countgroup;
        
    colG1=0;
    colG2=0;
    colG4=0;
    colG7A=0;
    colG10=0;
    colG11=0;
    colG12=0;
    colG13=0;
    colG14=0;
    
    countgroup=0;
  }        
  /**
   * Runs getSentence in inactive mode and returns the "Inactivos" column of the first row as text.
   * It returns "0" when there is no row or the query fails. The call also overwrites the shared
   * filtro field.
   */
  protected String getInactivos(Boolean bdc, String idAnalizar, String IdAgrupar){
    String inactivosTotal = "0";
    try {  
      ConnectionManager connection = getConnectionManager(this.getServerPoolName());   
      try {
        if(connection.executeQuery(this.getSentence(bdc,true,idAnalizar, IdAgrupar)))
        {
          if(connection.next()) inactivosTotal =  connection.getString("Inactivos");
        }
      }catch (Exception e) {
        this.registerError("getInactivos", e);
      }
      connection.close();
    } catch (Exception e) {
      this.registerError("getInactivos", e);
    }
    
    return inactivosTotal;
  }
}
