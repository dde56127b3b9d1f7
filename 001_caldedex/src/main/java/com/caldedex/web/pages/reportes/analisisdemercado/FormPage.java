/*
 * Builds the market-analysis report page and the SQL text behind it. initFormFilters lays out a
 * filter form and a results area with pie charts and empty containers. Four query builders turn
 * the submitted filters into SQL. getSentenceAnalisisdemercado counts prospects per concept of the
 * chosen indicator (IndicadorAgraficar, codes 0 to 16); the Ejec, Prospec and Activ builders drill
 * into one concept by executive, then by prospect, then by follow-up. Each builder collects
 * filters in w, extra tables in ifrom and join conditions in iwhere; indicator 3 switches them to
 * a base without prospectostiponegocio, so filters use p or pd instead of ptn.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChart;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Built once per request. The static constants below feed the base constructor, and appName also
 * prefixes the ids of the result charts and containers, so renaming it changes every id the search
 * button and the results layout share.
 */
public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface
{

  /**
   * Icon path, window title and application name handed to the base page; appName also becomes the
   * application registered in the constructor.
   */
  protected static final String appImage = "applications/mercado.png";
  protected static final String appTitle = "Análisis de mercado";
  protected static final String appName = "AnalisisDeMercado";
  /**
   * Relative prefix of the results endpoint; the search button posts to appURL followed by
   * results.html.
   */
  protected static final String appURL = "analisisdemercado/";
  protected static final String appListTitle = "Análisis de mercado";
  /**
   * Control given initial focus. A control with this name exists in both layouts: the
   * business-type select, or the hidden input added when there is at most one business type.
   */
  protected static final String appFocusControl = "IdTipoNegocio";
  
  
  /**
   * Passes icon, title and focus control to the base page and registers appName as the
   * application; no form content is created here, that happens only when initFormFilters runs.
   */
  public FormPage(HttpServletRequest request, HttpServletResponse response) 
  {
    super(request, response, appImage, appTitle, appFocusControl);
    setAplicacion(appName);
  }
  
  /**
   * Builds the page top to bottom: a filters panel inside the application frame, the form rows
   * with their catalog selects, the search and export buttons, then the results layout below the
   * panel. Each form.addRow/addCol call opens the cell that the next form.add fills, so the order
   * of these calls decides where every control lands.
   */
  public void initFormFilters()
  {
    this.initApplicationFrame("Resultados - Análisis de mercado", false, false);
    // Filters panel; miLayout gets a single full-width cell that receives the finished form near
    // the end of this method.
    Layout miLayout = this.frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
    miLayout.addRow();
    miLayout.addCol("100%");
    
    //Filtros para el formulario
    form = addForm("Análisisdemercado");
    // Filled from the first brand row of the query below: wIdMarca is a ready SQL fragment and
    // idMarca the bare id. Both stay empty when the brand block is skipped or returns no rows,
    // which leaves the later catalog lists without a brand condition.
    String wIdMarca = "";
    String idMarca = "";
    
    
    // The brand selector appears only when the system parameter
    // Habilitar/BusquedaMarcaDistribuidorDigital equals the string "1"; any other value, including
    // empty, skips the whole block.
    if("1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital")))
    {      
      form.addRow();
      form.addCol();
      form.addCol();
      // The empty "(SELECCIONAR)" option is added before the database rows, so it is the first
      // entry of the list.
      InputSelect marca = getInputSelect("Marca", "Marca");
      marca.addOption("", "(SELECCIONAR)");
      ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
      // Brands linked to the session dealer through distribuidoresmarcas, ordered by name; the
      // dealer id comes from the session value IdDistribuidor.
      String s = "Select a.IdMarca, a.Nombre From "+getCorporateCatalogsSeminuevos()+".marcas a, "+getCorporateDatabase()+".distribuidoresmarcas b Where a.IdMarca = b.IdMarca and b.IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"' Order by Nombre";
      if(connectionManager.executeQuery(s))
      {
        // ban is true only until the first row is read, so the default brand is the first by name;
        // for brands named A and B both become options, but only A's id goes into wIdMarca and
        // idMarca.
        boolean ban = true;
        while(connectionManager.next())
        {
          if(ban)
          {
            wIdMarca = "And IdMarca='"+connectionManager.getString("IdMarca")+"' ";
            idMarca = connectionManager.getString("IdMarca");
            ban = false;
          }
          marca.addOption(connectionManager.getString("IdMarca"), connectionManager.getString("Nombre"));
        }
      }
      // Closed after the loop on both outcomes of executeQuery, so the connection is released even
      // when the query yields nothing.
      connectionManager.close();
      // Changing the brand posts the form to the autos dependency page with modulo=Reportes.
      marca.submitDependency("onchange", "dependencies/directorio/autos.html?modulo=Reportes");
      form.add(marca);
      form.addCol();
      form.addCol();
    }
    
    
    form.addRow();
    
    // The business-type select appears only when getCountTiposDeNegocio("2") reports more than one
    // type; otherwise a hidden input carries the session IdTipoNegocio, so the query builders
    // still receive that parameter.
    if (getCountTiposDeNegocio("2") > 1) 
    {
      form.addCol();
      form.addCol();
      InputSelect tipoNegocio = getInputSelect("IdTipoNegocio", "Tipo de Negocio");
      tipoNegocio.addOptions(getServerPoolName(),
         "Select IdTipoNegocio, Nombre "
        +" From "+ getCorporateDatabase() + ".tiposnegocio"
        +"      where Activo<>0 and IdTipoNegocio in ("
        +"     Select IdTipoNegocio from "+ getDealerDatabase() + ".ejecutivostiposnegocio"
        +"       where IdEjecutivo='"+ getSessionValue("IdUsuario") + "')"
        +" order by Nombre desc",
      "(TODOS)");
      tipoNegocio.setRequired(false);
      // Changing the type posts to the multi-business process page with
      // TipoProceso=CHANGETIPONEGOCIOREPORTS.
      tipoNegocio.submit("onchange", getURL("/multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "CHANGETIPONEGOCIOREPORTS");
      form.add(tipoNegocio);
    }
    else
    {
      form.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='"+ getSessionValue("IdTipoNegocio") + "'"));
    }
    
    form.addCol();
    form.addCol();
    // The option values 0 to 16 are the codes read back through
    // getParameterInteger("IndicadorAgraficar") in every query builder; each selects a case in
    // their switch statements, so adding or renumbering an option needs a matching case in all
    // four builders.
    InputSelect indicadorGrafica = getInputSelect("IndicadorAgraficar", "Indicador a graficar");
    // Labels for codes 0 and 1 come from the Titulo/Auto system parameter in upper case, falling
    // back to AUTO when it is empty; a value of vehículo gives VEHÍCULO and VEHÍCULO VALUADO.
    String tituloAuto = getParametroDeSistema("Titulo", "Auto").toUpperCase();
    indicadorGrafica.addOption("0", "".equals(tituloAuto) ? "Auto".toUpperCase() : tituloAuto);
    indicadorGrafica.addOption("1", ("".equals(tituloAuto) ? "Auto".toUpperCase() : tituloAuto) + " VALUADO");
    indicadorGrafica.addOption("2", "COLOR");
    indicadorGrafica.addOption("3", "DEMOSTRACIONES");
    indicadorGrafica.addOption("4", "EJECUTIVO");
    indicadorGrafica.addOption("5", "FUENTE");
    indicadorGrafica.addOption("6", "GRUPO DE TRABAJO");
    indicadorGrafica.addOption("7", "VERSION");
    indicadorGrafica.addOption("8", "RECEPCION");
    indicadorGrafica.addOption("9", "STATUS");
    indicadorGrafica.addOption("10", "SUBCAMPAÑA");
    indicadorGrafica.addOption("11", "TIPO DE CIERRE");
    indicadorGrafica.addOption("12", "FORMA DE PAGO");
    indicadorGrafica.addOption("13", "TIPO DE PRIMER CONTACTO");
    indicadorGrafica.addOption("14", "TOMA DE AUTO USADO");
    indicadorGrafica.addOption("15", "TIPO DE VENTA");
    indicadorGrafica.addOption("16", "MARCA");
    
    // Changing the indicator posts to analisisdemercado/demos.html with the selected code.
    indicadorGrafica.submitDependency("onchange", "analisisdemercado/demos.html");
    form.add(indicadorGrafica);
    form.addCol();
    
    form.addRow();
    form.addCol();
    form.addCol();
    // Shared WHERE fragment for the fuentes, tiposdecompra and tiposdecierre lists. In digital
    // sessions it keeps active rows and, when a default brand was found, only that brand's rows;
    // in other sessions it is empty and every row is listed.
    String w = getSessionBoolean("HabilitarDigital") ? " Where Activo=1 "+wIdMarca : "";
    InputSelect fuenteInfo = getInputSelect("IdFuente", "Fuente de Inf.", " ");
    fuenteInfo.addOption("", "(TODOS)");
    fuenteInfo.addOptions(getServerPoolName(),
      "Select IdFuente, Nombre "
      +" From "+ getBrandDatabase()+ ".fuentes "+w
      +" order by Nombre asc");
    form.add(fuenteInfo);
    form.addCol();
    form.addCol();
    // Digital sessions keep active subcampaigns plus rows whose IdMarca is '000'; other sessions
    // get no condition.
    String wSubcampanas = getSessionBoolean("HabilitarDigital") ? " Where Activo=1 Or IdMarca='000'" : "";
    InputSelect subcampañas = getInputSelect("IdSubcampana", "Subcampañas");
    
    subcampañas.addOption("", "(Seleccionar Marca)");
    // Digital sessions read listadesubcampanas, other sessions listadesubcampanasfiltros; the
    // results query for indicator 10 joins ListaDeSubcampanasFiltros in both cases.
    if(getSessionBoolean("HabilitarDigital"))
    {
      subcampañas.addOptions(getServerPoolName(),
         "Select IdSubcampana, Nombre "
        +" From "+getDealerDatabase()+".listadesubcampanas "
                  +wSubcampanas
        +" order by Nombre asc");
    }
    else
    {
      subcampañas.addOptions(getServerPoolName(),
         "Select IdSubcampana, Nombre "
        +" From "+getDealerDatabase()+".listadesubcampanasfiltros "
                  +wSubcampanas
        +" order by Nombre asc");
    }
    
    form.add(subcampañas);
    form.addCol();
    
    form.addRow();
    form.addCol();
    form.addCol();
    InputSelect status = getInputSelect("IdStatus", "Status");
    status.addOption("", "(TODOS)");
    // In digital sessions statuses are limited to active rows; unlike w, this condition carries no
    // brand part.
    String wStatus = getSessionBoolean("HabilitarDigital") ? " Where Activo=1 " : "";
    status.addOptions(getServerPoolName(),
      "Select IdStatus, Nombre "
      +" From "+ getBrandDatabase() + ".status "+wStatus
      +" order by Nombre asc");
    form.add(status);
    form.addCol();
    form.addCol();
    InputSelect formaPago = getInputSelect("IdTipoDeCompra", "Forma de pago");
    formaPago.addOption("", "(TODOS)");
    // Purchase types reuse w, so in digital sessions they follow the same active-and-brand rule as
    // the fuentes list.
    formaPago.addOptions(getServerPoolName(),
      "Select IdTipoDeCompra, Nombre "
      +" From "+ getBrandDatabase() + ".tiposdecompra "+w
      +" order by Nombre asc");
    form.add(formaPago);
    
    // Used-car businesses get the used-car catalog layout after setReportes(true); other
    // businesses get the product-of-interest catalogs for the default brand idMarca. Both go into
    // a column with the id ContainerProductoDeInteres, so it can be addressed by that id.
    if(isNegocioSeminuevo())
    {
      setReportes(true);
      form.addRow();
      form.addCol().setId("ContainerProductoDeInteres");
      form.add(getLayoutCatalogosSeminuevosReportes());
    }
    else
    {
      form.addRow();
      form.addCol().setId("ContainerProductoDeInteres");
      form.add(getCatalogosInteres(idMarca));
    }
    // Built here but placed in the next row, after the catalog column is closed with addCol.
    InputSelect tipoCierre = getInputSelect("IdTipoDeCierre", "Tipo de Cierre");
    tipoCierre.addOption("", "(TODOS)");
    tipoCierre.addOptions(getServerPoolName(),
      "Select IdTipoDeCierre, Nombre "
      +" From "+ getBrandDatabase() + ".tiposdecierre "+w
      +" order by Nombre asc");
    form.addCol();
  
    
    form.addRow();
    form.addCol();
    form.addCol();
    form.add(tipoCierre);
    form.addCol();
    form.addCol();
    form.addCol();
    // TemperaturaMin and TemperaturaMax offer 0 to 100 in steps of 10. The query builders apply
    // the range only when both are valid: min 30 and max 70 add pt.Temperatura between '30' and
    // '70', while a single bound adds nothing.
    InputSelect tempMin = getInputSelect("TemperaturaMin", "Temperatura Min");
    tempMin.addOption("","(%)",true);
    tempMin.addOption("0","0%");
    tempMin.addOption("10","10%");
    tempMin.addOption("20","20%");
    tempMin.addOption("30","30%");
    tempMin.addOption("40","40%");
    tempMin.addOption("50","50%");
    tempMin.addOption("60","60%");
    tempMin.addOption("70","70%");
    tempMin.addOption("80","80%");
    tempMin.addOption("90","90%");
    tempMin.addOption("100","100%");
    form.add(tempMin);
    form.addCol();
    form.addCol();
    InputSelect tempMax = getInputSelect("TemperaturaMax", "Temperatura Max", "(%)");
    tempMax.addOption("","(%)",true);
    tempMax.addOption("0","0%");
    tempMax.addOption("10","10%");
    tempMax.addOption("20","20%");
    tempMax.addOption("30","30%");
    tempMax.addOption("40","40%");
    tempMax.addOption("50","50%");
    tempMax.addOption("60","60%");
    tempMax.addOption("70","70%");
    tempMax.addOption("80","80%");
    tempMax.addOption("90","90%");
    tempMax.addOption("100","100%");
    form.add(tempMax);
    form.addCol();
    
    
    form.addRow();
    form.addCol();
    form.addCol();
    // Work-group list, read back as IdGrupo, which every builder turns into a condition on
    // e.IdGrupo.
    InputSelect grupoTrabajo = getInputSelect("IdGrupo", "Grupo de trabajo");
    grupoTrabajo.addOption("", "(Seleccionar)");
    // A session IdGrupo of '0000000000' lists every active group; any other value restricts the
    // list to that single group. The executive list below applies the same rule.
    grupoTrabajo.addOptions(getServerPoolName(),
       "Select IdGrupo, Nombre "
      +" From "+getDealerDatabase()+".gruposdetrabajo where activo=1 "+("0000000000".equals(getSessionValue("IdGrupo")) ? "" : " and IdGrupo='"+getSessionValue("IdGrupo")+"' ")
      +" order by Nombre asc");
    form.add(grupoTrabajo);
    
    
    form.addCol();
    
    Button agregarCriterioBtn = new Button("AgregarCriterio", getSystemImage("actions/add.png"), "Agregar criterio");
    form.add(agregarCriterioBtn);
    form.addCol();
    Button limpiarCriterioBtn = new Button("AgregarCriterio", getSystemImage("actions/delete.png"), "Limpiar criterios agregados");
    form.add(limpiarCriterioBtn);
    form.addCol();
    
    
    form.addRow();
    form.addCol();
    form.addCol();
    if(getSessionBoolean("HabilitarDigital"))
    {
      // Only digital sessions get this container, filled with the digital dealers of the default
      // brand idMarca.
      HTMLDiv div = new HTMLDiv("DistribuidoresDigitalesContainer", null, null, "width: 100%;");
      div.add(getDistribuidoresDigitalesMarca(idMarca));
      form.add(div);
    }

    form.addCol();

    
    
    form.addRow();
    form.addCol();
    form.addCol();
    // In digital sessions executives are matched by prefix, IdDistribuidor like idMarca followed
    // by %: with idMarca AB a dealer id AB01 matches, and an empty idMarca matches every non-null
    // id. Other sessions list all active executives.
    String wEjecutivo = getSessionBoolean("HabilitarDigital") ? " Activo=1 And IdDistribuidor like '"+idMarca+"%'" : " Activo=1 ";
    InputSelect ejecutivo = getInputSelect("IdExecutive", "Ejecutivo");
    ejecutivo.addOption("", "(TODOS)");
    // Full name is built as Nombre, Paterno and Materno separated by spaces, and the list is
    // sorted by that combined name.
    ejecutivo.addOptions(getServerPoolName(),
      "Select IdEjecutivo, concat(Nombre, ' ', Paterno, ' ', Materno) as Nombre "
      +" From "+ getDealerDatabase() + ".ejecutivos where "+wEjecutivo+("0000000000".equals(getSessionValue("IdGrupo")) ? "" : " and IdGrupo='"+getSessionValue("IdGrupo")+"' ")+"order by Nombre asc");
    form.add(ejecutivo);
    form.addCol();
    
    
    form.addRow();
    form.addCol();
    form.addCol();
    InputSelect prospecto = getInputSelect("IdTipoProspecto", "Tipo de Prospecto");
    prospecto.addOption("", "(TODOS)");
    // Codes read back as IdTipoProspecto: 1 keeps p.lead='1', 2 keeps p.piso='1', 3 keeps
    // prospects with neither flag equal to '1'.
    prospecto.addOption(1, "Leads");
    prospecto.addOption(2, "Piso");
    prospecto.addOption(3,"Calle");
    form.add(prospecto);
    
    
    
    form.addCol();
    form.addRow();
    form.addCol();
    form.addCol();
    // The two option values are compared verbatim with tipoFecha in the builders: Registro filters
    // on ptn.Registro, PrimerContacto on the first-contact date, and any other value, including
    // none chosen, falls back to the demonstration date d.fecha.
    InputOptions filtroFecha = new InputOptions("tipoFecha", "Filtro de Fecha", 2);
    filtroFecha.addOption("PrimerContacto", "Fecha de primer contacto");
    filtroFecha.addOption("Registro", "Fecha de registro");
    // The date-type options sit inside a DisplayContainer with the id DemosDisplay rather than
    // directly in the form cell.
    DisplayContainer display= new DisplayContainer("DemosDisplay");
    display.add(filtroFecha);
    form.add(display);
    form.addCol();
    
    form.addRow();
    form.addCol();
    form.addCol();
    // Start date defaults to day 1 of the current month; the builders read it back as
    // FechaInicioYear, FechaInicioMonth and FechaInicioDay and use it only when all three parts
    // are valid.
    form.add(getInputDate("FechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
    form.addCol();
    
    form.addRow();
    form.addCol();
    form.addCol();
    // End date has no explicit default; it is read back as FechaFinYear, FechaFinMonth and
    // FechaFinDay, again only when all three are valid.
    form.add(getInputDate("FechaFin", "Fecha fin"));
    form.addCol();
    
    
    // The last row holds the search button, which posts to analisisdemercado/results.html and
    // loads the answer into AnalisisDeMercadoResultsContainer, the div created in
    // getResultsLayout. The export button posts to export.html with the drill-down parameters
    // taken from the current request.
    form.addRow("40px");
    form.addCol(".5%");
    form.addCol("90%");
    form.addCol("3%");
    //Results
    form.add(new Button("buscar",getSystemImage("actions/search.png"),"Aplica los filtros proporcionados")
      .addParameter("boton", "buscar")
      .submit("onclick", getURL(appURL + "results.html"), false, appName+"ResultsContainer"));
    //Export
    this.frame.addButton(getSystemImage("actions/excel.png"), "Exportar", "Permite exportar los datos a excel")
            .submit("onclick", getURL("reportes/analisisdemercado/export.html"))
            .addParameter("banderaejecutivos", getParameter("banderaejecutivos"))
            .addParameter("banderaprospectos", getParameter("banderaprospectos"))
            .addParameter("banderaactividades", getParameter("banderaactividades"))
            .addParameter("IdProspectos", getParameter("IdProspectos"))
            .addParameter("IdEjecutivos", getParameter("IdEjecutivos"))
            .addParameter("IdAutos", getParameter("IdAutos"))
            .addParameter("IdProspectos", getParameter("IdProspectos"));
    
    //Terminar formulario filters
    form.addCol("2%");
    // The form joins the panel only after every row exists; the results layout then goes below the
    // panel, and the whole frame is added to the page last.
    miLayout.add(form);
    //Terminar panel de filtros
    miLayout.addRow();
    miLayout.addCol();
    this.frame.add(getResultsLayout());
    super.add(this.frame);
  }

  @Override
  public void initForm(CommonConstants.TransactionType transaction)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initSummary()
  {
    
  }

  @Override
  public String getSummarySentence(boolean applyFilters)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Three-column table; the Concepto and Indicador keys match the column aliases produced by
   * getSentenceAnalisisdemercado, and the widths 60, 20 and 20 cover the full table.
   */
  protected TableView getResultsTable()
  {
    TableView view = new TableView("TableViewAnálisisdemercado");
    view.addColumn("Concepto", "Concepto", 60d, CommonConstants.AlignType.Left);
    view.addColumn("Indicador", "Indicador", 20d, CommonConstants.AlignType.Right);
    view.addColumn("Porcentaje", "%", 20d, CommonConstants.AlignType.Center);
    return view;
  }
  
  /**
   * Lays out, top to bottom: a 40px title row, a 400px main pie, the results container targeted by
   * the search button, a 450px row split 60/40 between the executives pie and its container, then
   * the prospects and activities containers. The ids are built from appName, such as
   * AnalisisDeMercadoExecutivesPie, and follow the drill-down levels of the Ejec, Prospec and
   * Activ builders.
   */
  protected Layout getResultsLayout()
  {
    /*Agregamos un layout para contener la gráfica y la tabla*/
    Layout miLayout = new Layout("98%", "100%");
    miLayout.addRow("40px");
    /*Agregamos al layout un row para el titulo de la gráfica*/
    miLayout.addCol();
    /*El row anterior tendra solo una columna que ocupara el 100% del ancho disponible*/
    miLayout.addRow("400px");
    /*Agregamos al layout un row para la gráfca, definimos que tendra un alto de 400px*/
    miLayout.addCol();
    /*El row anterior tendra solo una columna que ocupara el 100% del ancho disponible*/
    AMChart chart= new AMChart(appName+"Pie", CommonConstants.AMChartsType.Pie, "100%", "400px");
    /*Agregamos una grafica que tendra un alto de 400px*/
    miLayout.add(chart);
    /*Tras configurar la gráfica la agregamos a la celda actual*/
    miLayout.addRow();
    miLayout.addCol();
    // The id must equal the target given to the search button in initFormFilters, or the results
    // have nowhere to load.
    HTMLDiv divResultados= new HTMLDiv(appName+"ResultsContainer", null, null, "width: 100%;");
    miLayout.add(divResultados);
    
    miLayout.addRow("450px");
    miLayout.addCol("60%");
    // Second pie, 350px tall inside a 450px row; it takes 60% of the width, and its container
    // takes the remaining 40%.
    chart = new AMChart(appName+"ExecutivesPie", CommonConstants.AMChartsType.Pie, "100%", "350px");
    miLayout.add(chart);
    miLayout.addCol("40%");
    divResultados= new HTMLDiv(appName+"ExecutivesContainer", null, null, "width: 100%;");
    miLayout.add(divResultados);
    
    miLayout.addRow();
    miLayout.addCol();
    divResultados= new HTMLDiv(appName+"ProspectsContainer", null, null, "width: 100%;");
    miLayout.add(divResultados);
    
    miLayout.addRow();
    miLayout.addCol();
    divResultados= new HTMLDiv(appName+"ActivitiesContainer", null, null, "width: 100%;");
    miLayout.add(divResultados);
    // A final row of 100% height lets the layout stretch below the last container.
    miLayout.addRow("100%");
    return miLayout;
  }

  /**
   * Backslashes are doubled first, then single quotes; since neither replacement creates the other
   * character, the order gives the same result either way. For example it's becomes it''s and a\b
   * becomes a\\b, so the value stays inside one quoted literal even where backslash acts as an
   * escape character. Null stays null.
   */
  protected static String escapeSql(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * & is replaced first so the entities added afterwards are not escaped again; a<b & 'c' becomes
   * a&lt;b &amp; &#39;c&#39;. Null stays null.
   */
  protected static String escapeHtml(String value)
  {
    return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
  
  /**
   * Builds the main count query: one row per concept of the chosen indicator, with the number of
   * distinct prospects, or of demonstration rows for code 3. With group true it adds group by and
   * descending order by count; with group false the aggregate is not grouped and yields a single
   * total row.
   */
  public String getSentenceAnalisisdemercado(boolean group)
  {
    // Fragments filled by the indicator switch: idInd is the concept id column, indicador the
    // label expression, ifrom the extra tables (each starting with a comma), iwhere the join
    // conditions and igroup the group-by column. The single-space defaults keep concatenation
    // valid when a case leaves one of them unset.
    String idInd=" ",indicador=" ",iwhere=" ",ifrom=" ",igroup=" ";
    // w accumulates filter conditions, each starting with "and", which are appended after the base
    // joins in the Where clause.
    String w = " ";
    // The code is read before any validity check and turned into a string, 3 becoming "3"; x then
    // steers almost every branch below.
    Integer valuado = getParameterInteger("IndicadorAgraficar");
    String x = Integer.toString(valuado.intValue());
    
    if(isValidParameter("IdTipoNegocio"))
    {
      // Code 3 builds on prospectos and demonstrations without prospectostiponegocio, so there is
      // no ptn alias and the business type is not applied.
      if("3".equals(x))
      {
        w += " ";
      }
      else
      {
        w +=" and ptn.IdTipoNegocio= '"+escapeSql(getParameter("IdTipoNegocio"))+"' ";
      }
    }
    if(isValidParameter("IndicadorAgraficar"))
    {
      // Each case names the catalog joined for the indicator and how it links to ptn or p; the
      // codes match the option values of the IndicadorAgraficar select in initFormFilters.
      switch(this.getParameterInteger("IndicadorAgraficar"))
      {
        // Vehicle model: joins the used-car catalog autos on ptn.IdAuto and keeps only active
        // models.
        case 0:
          idInd=" a.IdAuto ";
          indicador=" a.Nombre ";
          ifrom=", "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere="  and  ptn.IdAuto = a.IdAuto and a.activo<>0 ";
          igroup="  a.IdAuto ";
          break;
        // Codes 1, 8 and 14 need no catalog: the label is a CASE on a prospect flag and rows are
        // grouped by the Concepto alias, so Valuacion '1' gives SE VALUO AUTO USADO and any other
        // value NO SE VALUO AUTO USADO. The detail builders match these exact texts in the
        // Concepto parameter.
        case 1:
          indicador=" Case When p.Valuacion='1' Then 'SE VALUO AUTO USADO' Else 'NO SE VALUO AUTO USADO' End ";
          ifrom="  ";
          iwhere="  ";
          igroup=" Concepto ";
          break;
        case 2:
          idInd=" c.IdColor ";
          indicador=" c.Nombre ";
          // Colours come from the brand database only when neither HabilitarMultimarca nor
          // HabilitarSeminuevos is set in the session, otherwise from the corporate used-car
          // catalogs; case 7 and the demonstration base make the same choice for productos.
          ifrom=", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".colores c ";
          iwhere=" and ptn.IdColor = c.IdColor  ";
          igroup="  c.IdColor ";
          break;
        case 3:
          idInd=" a.IdAuto ";
          indicador=" a.Nombre ";
          // Demonstrations: joins demostraciones d to the prospect and reads the model from pd,
          // the product of the demo vehicle that the code-3 base FROM adds further down.
          ifrom=", "+getCorporateCatalogsSeminuevos()+".autos a, "+getDealerDatabase()+".demostraciones d ";
          iwhere="  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto  ";
          igroup="  a.IdAuto ";
          break;
        case 4:
          // Executive: the owner p.IdPropietario is joined to ejecutivos; outside digital sessions
          // only executives whose IdDistribuidor equals the session IdBaseDeDatos are counted.
          idInd=" e.IdEjecutivo ";
          indicador=" concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) ";
          ifrom=", "+getDealerDatabase()+".ejecutivos e ";
          iwhere=" and e.IdEjecutivo=p.IdPropietario";
          igroup="  e.IdEjecutivo ";
          if(!getSessionBoolean("HabilitarDigital"))
          {
            iwhere+=" and e.IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"' ";
          }
          break;
        case 5:
          idInd=" f.IdFuente ";
          indicador=" f.Nombre ";
          // Source: fuentes from the brand database, joined on ptn.IdFuente.
          ifrom="," +getBrandDatabase()+".fuentes f ";
          iwhere=" and  ptn.IdFuente = f.IdFuente ";
          igroup="  f.IdFuente ";
          break;
        case 6:
          idInd=" gt.IdGrupo ";
          indicador=" gt.Nombre  ";
          // Work group is reached through the owner executive, so both ejecutivos e and
          // gruposdetrabajo gt are joined; the IdGrupo filter below relies on both aliases for
          // this code.
          ifrom=", "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".gruposdetrabajo gt ";
          iwhere=" and e.IdEjecutivo=p.IdPropietario and e.IdGrupo = gt.IdGrupo ";
          igroup="  gt.IdGrupo ";
          break;
        case 7:
          idInd=" prod.IdProducto ";
          indicador=" prod.Nombre  ";
          // Product: the catalog database is chosen by the same session-flag rule as colours.
          ifrom=", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos prod ";
          iwhere=" and ptn.IdProducto = prod.IdProducto ";
          igroup="  prod.IdProducto ";
          break;
        case 8:
          // Reception flag: Recibido '1' gives CAPTURADO EN RECEPCIÓN and any other value CAPTURA
          // NORMAL, grouped by the Concepto alias.
          indicador=" Case When p.Recibido='1' Then 'CAPTURADO EN RECEPCIÓN' Else 'CAPTURA NORMAL' End ";
          ifrom="  ";
          iwhere="  ";
          igroup=" Concepto ";
          break;
        case 9:
          idInd=" sts.IdStatus ";
          indicador=" sts.Nombre  ";
          ifrom=", "+getBrandDatabase()+".status sts ";
          iwhere=" and ptn.IdStatus = sts.IdStatus ";
          igroup="  sts.IdStatus ";
          break;
        case 10:
          idInd=" lsf.IdSubcampana ";
          indicador=" lsf.Nombre  ";
          ifrom=", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
          iwhere=" and ptn.IdSubcampana = lsf.IdSubcampana  ";
          igroup="  lsf.IdSubcampana ";
          break;
        case 11:
          idInd=" tce.IdTipoDeCierre ";
          indicador=" tce.Nombre  ";
          ifrom=", "+ getBrandDatabase() + ".tiposdecierre tce ";
          // Closing type and purchase type (case 12) join on p rather than ptn, because these ids
          // are read from the prospect row.
          iwhere=" and p.IdTipoDeCierre = tce.IdTipoDeCierre  ";
          igroup="  tce.IdTipoDeCierre ";
          break;
        case 12:
          idInd=" tc.IdTipoDeCompra ";
          indicador=" tc.Nombre  ";
          ifrom=", "+ getBrandDatabase() + ".tiposdecompra tc ";
          iwhere=" and p.IdTipoDeCompra = tc.IdTipoDeCompra  ";
          igroup="  tc.IdTipoDeCompra ";
          break;
        case 13:
          idInd=" tpc.IdTipoPrimerContacto ";
          indicador=" tpc.Nombre  ";
          ifrom=", "+ getBrandDatabase() + ".tiposdeprimercontacto tpc ";
          iwhere=" and ptn.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  ";
          igroup="  tpc.IdTipoPrimerContacto ";
          break;
        case 14:
          // Used-car trade-in: Toma '1' gives SE TOMA AUTO USADO and any other value NO SE TOMA
          // AUTO USADO.
          indicador=" Case When p.Toma='1' Then 'SE TOMA AUTO USADO' Else 'NO SE TOMA AUTO USADO' End ";
          ifrom="  ";
          iwhere="  ";
          igroup=" Concepto ";
          break;
        case 15:
          idInd=" tv.IdTipoDeVenta ";
          indicador=" tv.Nombre  ";
          ifrom=", "+ getBrandDatabase() + ".tiposdeventa tv ";
          iwhere=" and p.IdTipoDeVenta = tv.IdTipoDeVenta  ";
          igroup="  tv.IdTipoDeVenta ";
          break;
        case 16:
          idInd=" m.IdMarca ";
          indicador=" m.Nombre  ";
          // Brand: joins marcas m and autos a via p.IdAuto; because both tables are already
          // present for code 16, the brand filters below add only join conditions for it.
          ifrom=", "+getCorporateCatalogsSeminuevos()+".marcas m, "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
          igroup=" m.IdMarca";
          break;
        default:
          break;
      }
    }
    //COMIENZAN LAS SENTENCIAS PARA OBTENER LOS DATOS DE LA GRAFICA
    
    if(isValidParameter("IdFuente"))
    {
      // From here each filter targets p or pd for code 3 and ptn otherwise, matching the alias
      // available in the base FROM chosen at the end.
      if("3".equals(x)) 
      { 
        w += " and p.IdFuente= '"+escapeSql(getParameter("IdFuente"))+"' ";
      }
      else
      {
        w += " and ptn.IdFuente= '"+escapeSql(getParameter("IdFuente"))+"' ";
      }
    }
    if(isValidParameter("IdSubcampana"))
    {
      if("3".equals(x)) 
      { 
        w += " and p.IdSubcampana= '"+escapeSql(getParameter("IdSubcampana"))+"' ";
      }
      else
      {
        w += " and ptn.IdSubcampana= '"+escapeSql(getParameter("IdSubcampana"))+"' ";
      }
    }
    if(isValidParameter("IdStatus"))
    {
      if("3".equals(x)) 
      { 
        w += " and p.IdStatus= '"+escapeSql(getParameter("IdStatus"))+"' ";
      }
      else
      {
        w += " and ptn.IdStatus= '"+escapeSql(getParameter("IdStatus"))+"' ";
      }
    }
    if(isValidParameter("IdTipoDeCompra"))
    {
      // The purchase type is kept on p, so the same condition serves every indicator.
      w +=" and p.IdTipoDeCompra='"+escapeSql(getParameter("IdTipoDeCompra"))+"' ";
    }
    
    if(isStellantis())
    {
      // The brand-group filter applies only when no single Marca is chosen, so marcas m is never
      // joined by both this block and the Marca block below.
      if(isValidParameter("grupoStellantis") && !isValidParameter("Marca"))
      {
        if("3".equals(x)) 
        { 
          // For demonstrations the brand comes from the demo product pd, so only marcas m is added
          // and linked to pd.IdMarca.
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m ";
          iwhere+=" and pd.IdMarca = m.IdMarca ";
          
        }
        else 
        {
          // The tables added depend on what the indicator already joined: code 16 has m and a,
          // code 0 has only a, other codes have neither; adding an alias that is already present
          // would repeat it in FROM.
          if("16".equals(x))
          {
            iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
          }
          else if("0".equals(x))
          {
            ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m ";
            iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
          }
          else
          {
            ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m,  "+getCorporateCatalogsSeminuevos()+".autos a ";
            iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
          }
        }
        // The brand group is compared against m.IdMarcaSegmentacion, which needs the m alias
        // joined just above.
        w +=" and m.IdMarcaSegmentacion = '"+escapeSql(getParameter("grupoStellantis"))+"' ";
      }
    }
    if(isValidParameter("Marca"))
    {
      if("3".equals(x)) 
      { 
        // For demonstrations the single brand is read from pd.IdMarca, so no join is needed.
        w += " and pd.IdMarca='"+escapeSql(getParameter("Marca"))+"' ";
      }
      else 
      { 
        // Same table bookkeeping as the brand-group block: code 16 only links, code 0 adds marcas
        // m, every other code adds both m and a before the condition on m.IdMarca.
        if("16".equals(x))
        {
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
        }
        else if("0".equals(x))
        {
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m ";
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
        }
        else
        {
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m,  "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
        }
        w +=" and m.IdMarca='"+escapeSql(getParameter("Marca"))+"' ";
      }
    }
    // The model filter uses the IdAuto request parameter: pd.IdAuto for demonstrations, ptn.IdAuto
    // otherwise.
    if(isValidParameter("IdAuto"))
    {
      if("3".equals(x)) 
      { 
        w +=" and pd.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' ";
      }
      else
      {
        w +=" and ptn.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' ";
      }
    }
    if(isValidParameter("Modelo"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.Modelo='"+escapeSql(getParameter("Modelo"))+"' ";
      }
      else
      {
        w +=" and ptn.Modelo='"+escapeSql(getParameter("Modelo"))+"' ";
      }
    }
    if(isValidParameter("IdProducto"))
    {
      if("3".equals(x)) 
      {
        w +=" and p.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' ";
      }
      else
      {
        w +=" and ptn.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' ";
      }
    }
    if(isValidParameter("IdTipoDeCierre"))
    {
      if("3".equals(x))
      {
        w +=" and p.IdTipoDeCierre='"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";
      }
      else
      {
        w +=" and ptn.IdTipoDeCierre='"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";
      }
    }
    // The range needs both bounds; prospectostemperatura is joined on whichever prospect alias the
    // base query has, p for code 3 and ptn otherwise.
    if(isValidParameter("TemperaturaMin") && isValidParameter("TemperaturaMax"))
    {
      if("3".equals(x)) 
      { 
        ifrom+=", "+getDealerDatabase()+".prospectostemperatura pt ";
        iwhere+=" and p.IdProspecto=pt.IdProspecto  ";
        w+=" and pt.Temperatura between '"+escapeSql(getParameter("TemperaturaMin"))+"' and '"+escapeSql(getParameter("TemperaturaMax"))+"' ";
      }
      else 
      { 
        ifrom+=", "+getDealerDatabase()+".prospectostemperatura pt ";
        iwhere+=" and ptn.IdProspecto=pt.IdProspecto  ";
        w+=" and pt.Temperatura between '"+escapeSql(getParameter("TemperaturaMin"))+"' and '"+escapeSql(getParameter("TemperaturaMax"))+"' ";
      }
    }
    if(isValidParameter("IdExecutive"))
    {
      // Owner filter on p.IdPropietario, which exists in every base query.
      w +=" and p.IdPropietario='"+escapeSql(getParameter("IdExecutive"))+"' ";
    }
    if(isValidParameter("IdTipoProspecto"))
    {
      // Values other than 1, 2 or 3 add no condition.
      switch(this.getParameter("IdTipoProspecto"))
      {
        case "1":
          w +=" and p.lead = '1' ";
          break;
        case "2":
          w +=" and p.piso = '1' ";
          break;
        case "3":
          w +=" and p.piso <> '1' and p.lead <> '1' ";
          break;
        default:
          break;
      }
    }
    if(isValidParameter("IdDistribuidorDigital"))
    {
      // The digital dealer filter compares p.IdDistribuidor, independent of the indicator.
      w +=" and p.IdDistribuidor='"+escapeSql(getParameter("IdDistribuidorDigital"))+"' ";
    }
    if(isValidParameter("IdGrupo"))
    {
      // Code 6 already joined e and gt, so only the condition is added; code 4 already has e, so
      // only gt is joined; every other code joins both and links e to the owner.
      if("6".equals(x))
      {
        w +=" and e.IdGrupo='"+escapeSql(getParameter("IdGrupo"))+"' ";
      }
      else 
      { 
        if(getParameterInteger("IndicadorAgraficar") == 4)
        {
          ifrom+=", "+getDealerDatabase()+".gruposdetrabajo gt ";
          iwhere+=" and e.IdGrupo = gt.IdGrupo ";
        }
        else
        {
          ifrom+=", "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".gruposdetrabajo gt ";
          iwhere+=" and e.IdEjecutivo=p.IdPropietario and e.IdGrupo = gt.IdGrupo ";
        }
        w +=" and e.IdGrupo='"+escapeSql(getParameter("IdGrupo"))+"' ";
      }
    }
    if(isValidParameter("FechaInicioYear") && isValidParameter("FechaInicioMonth") && isValidParameter("FechaInicioDay"))
    {
      // Year, month and day are joined with hyphens and escaped together. The fragment ends with
      // between 'Y-M-D 00:00:00' and is completed by the end-date block, so these two blocks must
      // stay adjacent and in this order.
      String FechaI =  escapeSql(getParameter("FechaInicioYear")+"-"+getParameter("FechaInicioMonth")+"-"+getParameter("FechaInicioDay"));
      if("Registro".equals(getParameter("tipoFecha"))) 
      { 
        w +=" and ptn.Registro between '"+FechaI+" 00:00:00'"; 
      }
      else if("PrimerContacto".equals(getParameter("tipoFecha")))
      {
        if("3".equals(x))
        {
          w+=" and p.primerContacto between '"+FechaI+" 00:00:00'";
        }
        else
        {
          w+=" and ptn.primerContacto between '"+FechaI+" 00:00:00'";
        }
      }
      else 
      {
        // Any tipoFecha other than Registro or PrimerContacto filters on the demonstration date
        // d.fecha.
        w +=" and d.fecha between '"+FechaI+" 00:00:00'";
      }
    }
    if(isValidParameter("FechaFinYear") && isValidParameter("FechaFinMonth") && isValidParameter("FechaFinDay"))
    {
      // Supplies the upper bound with 23:59:59, so the whole end day is included in the range
      // opened above.
      String FechaF =  escapeSql(getParameter("FechaFinYear")+"-"+getParameter("FechaFinMonth")+"-"+getParameter("FechaFinDay"));
      w +=" and '"+FechaF+" 23:59:59' ";
    }
    
    //Armamos la sentencia completa
    String s = "Select ";
    // Flag codes 1, 8 and 14 have no id column, so the select starts with the Concepto expression
    // and the result has no IdConcepto.
    if("1".equals(x) || "8".equals(x) || "14".equals(x))
    {
      s += " ";
    }
    else
    {
      s += " "+idInd+" as IdConcepto, ";
    }
    if("3".equals(x))
    {
      // Code-3 base: prospects, demo inventory and products, linked by inv.vin = d.nomotor and the
      // inventory product. It counts p.idprospecto without distinct, so a prospect with two
      // matching demonstrations counts twice.
      s += indicador+" as Concepto,  count( p.idprospecto) as Indicador From "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".inventariosautosdemo inv, "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos pd "+ifrom+"  Where  inv.vin = d.nomotor  and inv.IdProducto = pd.IdProducto "+iwhere+" "+w+" ";
    }
    else
    {
      // Every other code: prospectostiponegocio joined to prospectos, counting distinct prospects
      // so several business-type rows of one prospect count once.
      s += indicador+" as Concepto,  count(distinct p.idprospecto) as Indicador From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p "+ifrom+"  Where  ptn.IdProspecto=p.IdProspecto  "+iwhere+" /*And ptn.Activo = 1*/ "+w+" ";
    }
    if(group)
    {
      // Groups by igroup, the indicator's id column or the Concepto alias for flag codes, and
      // orders by count, highest first.
      s+=" group by"+igroup+" order by Indicador desc ";
    }
    // The finished query is printed to standard output before it is returned.
    System.out.println("-->>"+s);
    return s;
  }
  
  /**
   * First drill-down: IdAuto carries the id of the clicked concept (a model, colour, source,
   * status and so on, depending on the indicator) and the query returns one row per owner
   * executive with the prospect count. Filters mirror getSentenceAnalisisdemercado, but ejecutivos
   * e is always in the base FROM, which changes how the group and brand joins are built.
   */
  public String getSentenceAnalisisdemercadoEjec(boolean group, String IdAuto)
  {
    // Escaped once here because the concept id is concatenated into several conditions in the
    // switch below.
    IdAuto = escapeSql(IdAuto);
    String w = " ";
    String ifrom = " ";
    String iwhere = " ";
    Integer valuado = getParameterInteger("IndicadorAgraficar");
    String x = Integer.toString(valuado.intValue());
    
    if(isValidParameter("IdTipoNegocio"))
    {
      if("3".equals(x))
      {
        w += " ";
      }
      else
      {
        w +=" and ptn.IdTipoNegocio= '"+escapeSql(getParameter("IdTipoNegocio"))+"' ";
      }
    }
    if(isValidParameter("IdFuente"))
    {
      if("3".equals(x))
      {
        w += " and p.IdFuente= '"+escapeSql(getParameter("IdFuente"))+"' ";
      }
      else
      {
        w +=" and ptn.IdFuente= '"+escapeSql(getParameter("IdFuente"))+"' ";
      }
    }
    if(isValidParameter("IdSubcampana"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdSubcampana= '"+escapeSql(getParameter("IdSubcampana"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdSubcampana= '"+escapeSql(getParameter("IdSubcampana"))+"' ";
      }
    }
    if(isValidParameter("IdStatus"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdStatus= '"+escapeSql(getParameter("IdStatus"))+"' ";
      }
      else
      {
        w +=" and ptn.IdStatus= '"+escapeSql(getParameter("IdStatus"))+"' ";
      }
    }
    if(isValidParameter("IdTipoDeCompra"))
    {
      w +=" and p.IdTipoDeCompra='"+escapeSql(getParameter("IdTipoDeCompra"))+"' ";
    }
    if(isValidParameter("Marca"))
    {
      if("3".equals(x)) 
      { 
        w +=" and pd.IdMarca='"+escapeSql(getParameter("Marca"))+"' ";
      }
      else 
      {
        // Code 16 gets marcas m and autos a from the switch below, so only the links are added;
        // code 0 gets autos a there, so only m is added; the last branch is reached by every other
        // code and adds both.
        if(!"0".equals(x) && "16".equals(x))
        {
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
        }
        else if(!"16".equals(x) && "0".equals(x))
        {
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m ";
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
        }
        else if(!"0".equals(x) || !"16".equals(x))
        {
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m,  "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
        }
        w +=" and m.IdMarca='"+escapeSql(getParameter("Marca"))+"' ";
      }
    }
    if(isValidParameter("IdAuto"))
    {
      if("3".equals(x)) 
      { 
        w +=" and pd.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' ";
      }
    }
    // This level reads the model from IdModelo, while the main query reads Modelo; both end as a
    // condition on p.Modelo or ptn.Modelo.
    if(isValidParameter("IdModelo"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.Modelo='"+escapeSql(getParameter("IdModelo"))+"' ";
      }
      else
      { 
        w +=" and ptn.Modelo='"+escapeSql(getParameter("IdModelo"))+"' ";
      }
    }
    if(isValidParameter("IdProducto"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' ";
      }
    }
    if(isValidParameter("IdTipoDeCierre"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdTipoDeCierre='"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdTipoDeCierre='"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";
      }
    }
    if(isValidParameter("TemperaturaMin") && isValidParameter("TemperaturaMax"))
    {
      if("3".equals(x)) 
      { 
        ifrom+=", "+getDealerDatabase()+".prospectostemperatura pt ";
        iwhere+=" and p.IdProspecto=pt.IdProspecto  ";
        w+=" and pt.Temperatura between '"+escapeSql(getParameter("TemperaturaMin"))+"' and '"+escapeSql(getParameter("TemperaturaMax"))+"' ";
      }
      else
      {
        ifrom+=", "+getDealerDatabase()+".prospectostemperatura pt ";
        iwhere+=" and ptn.IdProspecto=pt.IdProspecto  ";
        w+=" and pt.Temperatura between '"+escapeSql(getParameter("TemperaturaMin"))+"' and '"+escapeSql(getParameter("TemperaturaMax"))+"' ";
      }
    }
    if(isValidParameter("IdExecutive"))
    {
      w +=" and p.IdPropietario='"+escapeSql(getParameter("IdExecutive"))+"' ";
    }
    if(isValidParameter("IdTipoProspecto"))
    {
      switch(this.getParameter("IdTipoProspecto"))
      {
        case "1":
          w +=" and p.lead = '1' ";
          break;
        case "2":
          w +=" and p.piso = '1' ";
          break;
        case "3":
          w +=" and p.piso <> '1' and p.lead <> '1' ";
          break;
        default:
          break;
      }
    }
    if(isValidParameter("IdGrupo"))
    {
      // Code 6 joins gruposdetrabajo in the switch below, so only the condition is added here.
      if("6".equals(x))
      {
        w +=" and e.IdGrupo='"+escapeSql(getParameter("IdGrupo"))+"' ";
      }
      else 
      { 
        // Executives are already in every base FROM at this level, so only gruposdetrabajo is
        // joined for the other codes.
        ifrom+=", "+getDealerDatabase()+".gruposdetrabajo gt ";
        iwhere+=" and e.IdGrupo = gt.IdGrupo ";
        w +=" and e.IdGrupo='"+escapeSql(getParameter("IdGrupo"))+"' ";
      }
    }
    if(isValidParameter("FechaInicioYear") && isValidParameter("FechaInicioMonth") && isValidParameter("FechaInicioDay"))
    {
      String FechaI =  escapeSql(getParameter("FechaInicioYear")+"-"+getParameter("FechaInicioMonth")+"-"+getParameter("FechaInicioDay"));
      if("Registro".equals(getParameter("tipoFecha"))) 
      { 
        w +=" and ptn.Registro between '"+FechaI+" 00:00:00'"; 
      }
      else if("PrimerContacto".equals(getParameter("tipoFecha")))
      {
        if("3".equals(x))
        {
          w+=" and p.primerContacto between '"+FechaI+" 00:00:00'";
        }
        else
        {
          w+=" and ptn.primerContacto between '"+FechaI+" 00:00:00'";
        }
      }
      else 
      {
        w +=" and d.fecha between '"+FechaI+" 00:00:00'";
      }
    }
    if(isValidParameter("FechaFinYear") && isValidParameter("FechaFinMonth") && isValidParameter("FechaFinDay"))
    {
      String FechaF =  escapeSql(getParameter("FechaFinYear")+"-"+getParameter("FechaFinMonth")+"-"+getParameter("FechaFinDay"));
      w +=" and '"+FechaF+" 23:59:59' ";
    }
    // Unlike the main query, this switch only narrows rows to the clicked concept: it joins the
    // indicator's catalog and compares its id with IdAuto, so code 5 with IdAuto 12 adds
    // f.IdFuente='12'. Codes 1, 8 and 14 have no case and are narrowed by the Concepto text
    // further down.
    if(isValidParameter("IndicadorAgraficar"))
    {
      switch(this.getParameterInteger("IndicadorAgraficar"))
      {
        case 0:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere+="  and  ptn.IdAuto = a.IdAuto and a.IdAuto='"+IdAuto+"'";
          break;
        case 2:
          ifrom+=", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".colores c ";
          iwhere+=" and ptn.IdColor = c.IdColor and c.IdColor='"+IdAuto+"'";
          break;
        case 3:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".autos a, "+getDealerDatabase()+".demostraciones d ";
          iwhere+="  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='"+IdAuto+"'";
          break;
        case 4:
        {
          // For the executive indicator the clicked id is an executive id and is compared with
          // e.IdEjecutivo.
          iwhere+="and e.IdEjecutivo='"+IdAuto+"'";
          String s = "Select ";
          s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno)as Nombre, p.PrimerContacto, count(distinct s.IdSeguimiento) as total  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".prospectostemperatura pt, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".gruposdetrabajo gt "+getDealerDatabase()+".seguimientos s  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario and  e.IdGrupo = gt.IdGrupo and  ptn.IdProspecto=pt.IdProspecto   s.IdProspecto=ptn.IdProspecto  "+w+" /*And ptn.Activo = 1*/ "+iwhere+"  group by p.IdProspecto order by Nombre asc ";
          break;
        }
        case 5:
          ifrom+="," +getBrandDatabase()+".fuentes f ";
          iwhere+=" and  ptn.IdFuente = f.IdFuente and f.IdFuente='"+IdAuto+"'";
          break;
        case 6:
          ifrom+=", "+getDealerDatabase()+".gruposdetrabajo gt ";
          iwhere+=" and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='"+IdAuto+"'";
          break;
        case 7:
          ifrom+=", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos prod ";
          iwhere+=" and ptn.IdProducto = prod.IdProducto and prod.IdProducto ='"+IdAuto+"'";
          break;
        case 9:
          ifrom+=", "+getBrandDatabase()+".status sts ";
          iwhere+=" and ptn.IdStatus = sts.IdStatus and sts.IdStatus='"+IdAuto+"'";
          break;
        case 10:
          ifrom+=", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
          iwhere+=" and ptn.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='"+IdAuto+"'";
          break;
        case 11:
          ifrom+=", "+ getBrandDatabase() + ".tiposdecierre tce ";
          iwhere+=" and ptn.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='"+IdAuto+"'";
          break;
        case 12:
          ifrom+=", "+ getBrandDatabase() + ".tiposdecompra tc ";
          iwhere+=" and p.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='"+IdAuto+"'";
          break;
        case 13:
          ifrom+=", "+ getBrandDatabase() + ".tiposdeprimercontacto tpc ";
          iwhere+=" and ptn.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='"+IdAuto+"'";
          break;
        case 15:
          ifrom+=", "+ getBrandDatabase() + ".tiposdeventa tv ";
          iwhere+=" and p.IdTipoDeVenta = tv.IdTipoDeVenta  and  tv.IdTipoDeVenta='"+IdAuto+"'";
          break;
        case 16:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m, "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  and m.IdMarca='"+IdAuto+"'";
          break;
        default:
          break;
      }
    }
    //COMIENZAN LAS SENTENCIAS PARA OBTENER LOS DATOS DE LA GRAFICA
    String s = "Select ";
    // Flag codes rebuild the slice from the Concepto parameter, matching the CASE labels of the
    // main query. Any text not listed, including a missing Concepto, falls to the last branch and
    // keeps Recibido='1'.
    if("1".equals(x) || "14".equals(x) || "8".equals(x))
    {
      String c;
      if("SE VALUO AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Valuacion='1' ";
      }
      else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Valuacion<>'1' ";
      }
      else if("SE TOMA AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Toma='1' ";
      }
      else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Toma<>'1' ";
      }
      else if("CAPTURA NORMAL".equals(getParameter("Concepto")))
      {
        c = " and p.Recibido<>'1' ";
      }
      else /*CAPTURADO EN RECEPCION*/
      {
        c = " and p.Recibido='1' ";
      }
      // Flag-code base: prospectostiponegocio, prospectos and ejecutivos, with the slice condition
      // c placed before the filters.
      s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count(distinct p.idprospecto) as Indicador  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e "+ifrom+"  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario  "+c+" "+w+" "+iwhere+" /*And ptn.Activo = 1*/ ";
    }
    else if("3".equals(x))
    {
      // Demonstration base as in the main query, with ejecutivos linked to the owner; each
      // demonstration row counts, not each distinct prospect.
      s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count( p.idprospecto) as Indicador  From "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".inventariosautosdemo inv, "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos pd "+ifrom+"  Where  inv.vin = d.nomotor  and inv.IdProducto = pd.IdProducto  and e.IdEjecutivo=p.IdPropietario  "+w+" "+iwhere+" ";
    }
    else
    { 
      s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count(distinct p.idprospecto) as Indicador  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e "+ifrom+"  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario  "+w+" "+iwhere+" /*And ptn.Activo = 1*/ ";
    }
    if(group)
    {
      // With group true the result has one row per executive, largest count first.
      s+=" group by e.IdEjecutivo  order by Indicador desc";
    }
    return s;
  }

  /**
   * Second drill-down: prospects of one executive within the clicked concept. Each row has the
   * prospect id, full name, first-contact date and the number of distinct follow-ups; because
   * seguimientos is joined in the Where clause, prospects with no follow-up do not appear. Unlike
   * the executive level, Marca filters directly on ptn.IdMarca instead of joining marcas.
   */
  public String getSentenceAnalisisdemercadoProspec(String IdAuto, String IdEjecutivo)
  {
    // Both ids are escaped before use; IdEjecutivo comes from the executive level and fixes
    // e.IdEjecutivo in every branch below.
    IdAuto = escapeSql(IdAuto);
    IdEjecutivo = escapeSql(IdEjecutivo);
    String w = " ";
    String ifrom = " ";
    String iwhere = " ";
    Integer valuado = getParameterInteger("IndicadorAgraficar");
    String x = Integer.toString(valuado.intValue());
    
    if(isValidParameter("IdTipoNegocio"))
    {
      if("3".equals(x))
      {
        w += " ";
      }
      else
      {
        w +=" and ptn.IdTipoNegocio= '"+escapeSql(getParameter("IdTipoNegocio"))+"' ";
      }
    }
    if(isValidParameter("IdFuente"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdFuente= '"+escapeSql(getParameter("IdFuente"))+"' ";
      }
      else
      {
        w +=" and ptn.IdFuente= '"+escapeSql(getParameter("IdFuente"))+"' ";
      }
    }
    if(isValidParameter("IdSubcampana"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdSubcampana= '"+escapeSql(getParameter("IdSubcampana"))+"' ";
      }
      else 
      { 
        w +=" and ptn.IdSubcampana= '"+escapeSql(getParameter("IdSubcampana"))+"' ";
      }
    }
    if(isValidParameter("IdStatus"))
    {
      if("3".equals(x))
      { 
        w +=" and p.IdStatus= '"+escapeSql(getParameter("IdStatus"))+"' ";
      }
      else
      {
        w +=" and ptn.IdStatus= '"+escapeSql(getParameter("IdStatus"))+"' ";
      }
    }
    if(isValidParameter("IdTipoDeCompra"))
    {
      w +=" and p.IdTipoDeCompra='"+escapeSql(getParameter("IdTipoDeCompra"))+"' ";
    }
    if(isValidParameter("Marca"))
    {
      if("3".equals(x))
      { 
        w +=" and pd.IdMarca='"+escapeSql(getParameter("Marca"))+"' ";
      }
      else
      { 
        // The brand is compared on ptn.IdMarca directly, so no marcas join is needed at this
        // level.
        w +=" and ptn.IdMarca='"+escapeSql(getParameter("Marca"))+"' ";
      }
    }
    if(isValidParameter("IdAuto"))
    {
      if("3".equals(x)) 
      { 
        w +=" and pd.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' ";
      }
      else 
      {
        w +=" and ptn.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' ";
      }
    }
    if(isValidParameter("IdModelo"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.Modelo='"+escapeSql(getParameter("IdModelo"))+"' ";
      }
      else 
      { 
        w +=" and ptn.Modelo='"+escapeSql(getParameter("IdModelo"))+"' ";
      }
    }
    if(isValidParameter("IdProducto"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' ";
      }
    }
    if(isValidParameter("IdTipoDeCierre"))
    {
      if("3".equals(x))
      { 
        w +=" and p.IdTipoDeCierre='"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdTipoDeCierre='"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";
      }
    }
    if(isValidParameter("TemperaturaMin") && isValidParameter("TemperaturaMax"))
    {
      if("3".equals(x)) 
      { 
        ifrom+=", "+getDealerDatabase()+".prospectostemperatura pt ";
        iwhere+=" and p.IdProspecto=pt.IdProspecto  ";
        w+=" and pt.Temperatura between '"+escapeSql(getParameter("TemperaturaMin"))+"' and '"+escapeSql(getParameter("TemperaturaMax"))+"' ";
      }
      else
      { 
        ifrom+=", "+getDealerDatabase()+".prospectostemperatura pt ";
        iwhere+=" and ptn.IdProspecto=pt.IdProspecto  ";
        w+=" and pt.Temperatura between '"+escapeSql(getParameter("TemperaturaMin"))+"' and '"+escapeSql(getParameter("TemperaturaMax"))+"' ";
      }
    }
    if(isValidParameter("IdExecutive"))
    {
      w +=" and p.IdPropietario='"+escapeSql(getParameter("IdExecutive"))+"' ";
    }
    if(isValidParameter("IdTipoProspecto"))
    {
      switch(this.getParameter("IdTipoProspecto"))
      {
        case "1":
          w +=" and p.lead = '1' ";
          break;
        case "2":
          w +=" and p.piso = '1' ";
          break;
        case "3":
          w +=" and p.piso <> '1' and p.lead <> '1' ";
          break;
        default:
          break;
      }
    }
    if(isValidParameter("IdGrupo"))
    {
      if("6".equals(x))
      {
        w +=" and e.IdGrupo='"+escapeSql(getParameter("IdGrupo"))+"' ";
      }
      else 
      { 
        // ejecutivos e is in every base FROM here, so only gruposdetrabajo is added for codes
        // other than 6.
        ifrom+=", "+getDealerDatabase()+".gruposdetrabajo gt ";
        iwhere+=" and e.IdGrupo = gt.IdGrupo ";
        w +=" and e.IdGrupo='"+escapeSql(getParameter("IdGrupo"))+"' ";
      }
    }
    if(isValidParameter("FechaInicioYear") && isValidParameter("FechaInicioMonth") && isValidParameter("FechaInicioDay"))
    {
      String FechaI =  escapeSql(getParameter("FechaInicioYear")+"-"+getParameter("FechaInicioMonth")+"-"+getParameter("FechaInicioDay"));
      if("Registro".equals(getParameter("tipoFecha"))) 
      { 
        w +=" and ptn.Registro between '"+FechaI+" 00:00:00'"; 
      }
      else if("PrimerContacto".equals(getParameter("tipoFecha")))
      {
        if("3".equals(x))
        {
          w+=" and p.primerContacto between '"+FechaI+" 00:00:00'";
        }
        else
        {
          w+=" and ptn.primerContacto between '"+FechaI+" 00:00:00'";
        }
      }
      else 
      { 
        w +=" and d.fecha between '"+FechaI+" 00:00:00'";
      }
    }
    if(isValidParameter("FechaFinYear") && isValidParameter("FechaFinMonth") && isValidParameter("FechaFinDay"))
    {
      String FechaF =  escapeSql(getParameter("FechaFinYear")+"-"+getParameter("FechaFinMonth")+"-"+getParameter("FechaFinDay"));
      w +=" and '"+FechaF+" 23:59:59'";
    }
    // Same concept narrowing as the executive level: IdAuto is matched against the id of the
    // indicator's catalog.
    if(isValidParameter("IndicadorAgraficar"))
    {
      switch(this.getParameterInteger("IndicadorAgraficar"))
      {
        case 0:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere+="  and  ptn.IdAuto = a.IdAuto and a.IdAuto='"+IdAuto+"'";
          break;
        case 2:
          ifrom+=", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".colores c ";
          iwhere+=" and ptn.IdColor = c.IdColor and c.IdColor='"+IdAuto+"'";
          break;
        case 3:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".autos a, "+getDealerDatabase()+".demostraciones d ";
          iwhere+="  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='"+IdAuto+"'";
          break;
        case 4:
        {
          iwhere+="and e.IdEjecutivo='"+IdAuto+"'";
          String s = "Select ";
          s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as Nombre, p.PrimerContacto, count(distinct s.IdSeguimiento) as total  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".prospectostemperatura pt, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".gruposdetrabajo gt "+getDealerDatabase()+".seguimientos s  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario and  e.IdGrupo = gt.IdGrupo and  ptn.IdProspecto=pt.IdProspecto   s.IdProspecto=ptn.IdProspecto  "+w+" "+iwhere+" /*And ptn.Activo = 1*/  group by p.IdProspecto  order by Nombre asc";
          break;
        }
        case 5:
          ifrom+="," +getBrandDatabase()+".fuentes f ";
          iwhere+=" and  ptn.IdFuente = f.IdFuente and f.IdFuente='"+IdAuto+"'";
          break;
        case 6:
          ifrom+=", "+getDealerDatabase()+".gruposdetrabajo gt ";
          iwhere+=" and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='"+IdAuto+"'";
          break;
        case 7:
          ifrom+=", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos prod ";
          iwhere+=" and ptn.IdProducto = prod.IdProducto and prod.IdProducto ='"+IdAuto+"'";
          break;
        case 9:
          ifrom+=", "+getBrandDatabase()+".status sts ";
          iwhere+=" and ptn.IdStatus = sts.IdStatus and sts.IdStatus='"+IdAuto+"'";
          break;
        case 10:
          ifrom+=", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
          iwhere+=" and ptn.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='"+IdAuto+"'";
          break;
        case 11:
          ifrom+=", "+ getBrandDatabase() + ".tiposdecierre tce ";
          iwhere+=" and ptn.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='"+IdAuto+"'";
          break;
        case 12:
          ifrom+=", "+ getBrandDatabase() + ".tiposdecompra tc ";
          iwhere+=" and p.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='"+IdAuto+"'";
          break;
        case 13:
          ifrom+=", "+ getBrandDatabase() + ".tiposdeprimercontacto tpc ";
          iwhere+=" and ptn.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='"+IdAuto+"'";
          break;
        case 15:
          ifrom+=", "+ getBrandDatabase() + ".tiposdeventa tv ";
          iwhere+=" and p.IdTipoDeVenta = tv.IdTipoDeVenta  and  tv.IdTipoDeVenta='"+IdAuto+"'";
          break;
        case 16:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m, "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  and m.IdMarca='"+IdAuto+"'";
          break;
        default:
          break;
      }
    }
    //COMIENZAN LAS SENTENCIAS PARA OBTENER LOS DATOS DE LA GRAFICA
    String s = "Select ";
    // Flag codes again turn the Concepto label into a condition on Valuacion, Toma or Recibido,
    // with unmatched text falling to Recibido='1'.
    if("1".equals(x) || "14".equals(x) || "8".equals(x))
    {
      String c;
      if("SE VALUO AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Valuacion='1' ";
      }
      else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Valuacion<>'1' ";
      }
      else if("SE TOMA AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Toma='1' ";
      }
      else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Toma<>'1' ";
      }
      else if("CAPTURA NORMAL".equals(getParameter("Concepto")))
      {
        c = " and p.Recibido<>'1' ";
      }
      else /*CAPTURADO EN RECEPCION*/
      {
        c = " and p.Recibido='1' ";
      }
      // Grouped by prospect and ordered by the prospect's full name, with the follow-up count per
      // prospect.
      s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto,  p.PrimerContacto as primerContacto , count(distinct s.IdSeguimiento) as seguimientos  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".seguimientos s "+ifrom+"  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario and  s.IdProspecto=ptn.IdProspecto  "+c+" "+w+" "+iwhere+"  and e.IdEjecutivo='"+IdEjecutivo+"' /*And ptn.Activo = 1*/  group by p.IdProspecto  order by prospecto asc";
    }
    else if("3".equals(x))
    {
      // Demonstration prospects are grouped by prospect and demo date, so a prospect with two
      // demos gives two rows; the date column shows the demo date as day/month/year hour:minute
      // instead of the first contact.
      s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto,  Date_Format( d.fecha, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos  From "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".inventariosautosdemo inv, "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos pd, "+getDealerDatabase()+".seguimientos s "+ifrom+"  Where  inv.vin = d.nomotor  and inv.IdProducto = pd.IdProducto  and e.IdEjecutivo=p.IdPropietario   and s.IdProspecto=d.IdProspecto  "+w+" "+iwhere+"  and e.IdEjecutivo='"+IdEjecutivo+"' group by p.IdProspecto, d.fecha   order by prospecto asc";
    }
    else
    { 
      // Other codes: one row per prospect of the chosen executive, follow-ups linked through
      // ptn.IdProspecto.
      s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto,  p.PrimerContacto as primerContacto , count(distinct s.IdSeguimiento) as seguimientos  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".seguimientos s "+ifrom+"  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario and  s.IdProspecto=ptn.IdProspecto  "+w+" "+iwhere+" /*And ptn.Activo = 1*/  and e.IdEjecutivo='"+IdEjecutivo+"' group by p.IdProspecto  order by prospecto asc";
    }
    return s;
  }
  
  
  /**
   * Third drill-down: follow-ups of one prospect of one executive within the clicked concept, with
   * scheduled time, activity type, activity detail and observations from tipoactividad and
   * tipoactividaddetalle. Its filters follow the prospect level, so changing a filter in one
   * detail builder without the others makes a level list rows the previous level did not count.
   */
  public String getSentenceAnalisisdemercadoActiv(String IdAuto, String IdEjecutivo, String IdProspecto)
  {
    IdAuto = escapeSql(IdAuto);
    IdEjecutivo = escapeSql(IdEjecutivo);
    // All three ids are escaped before concatenation; IdProspecto comes from the prospect level
    // and fixes p.IdProspecto in every branch.
    IdProspecto = escapeSql(IdProspecto);
    String w = " ";
    String ifrom = " ";
    String iwhere = " ";
    Integer valuado = getParameterInteger("IndicadorAgraficar");
    String x = Integer.toString(valuado.intValue());
    
    if(isValidParameter("IdTipoNegocio"))
    {
      if("3".equals(x))
      {
        w += " ";
      }
      else
      {
        w +=" and ptn.IdTipoNegocio= '"+escapeSql(getParameter("IdTipoNegocio"))+"' ";
      }
    }
    if(isValidParameter("IdFuente"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdFuente= '"+escapeSql(getParameter("IdFuente"))+"' ";
      }
      else
      {
        w +=" and ptn.IdFuente= '"+escapeSql(getParameter("IdFuente"))+"' ";
      }
    }
    if(isValidParameter("IdSubcampana"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdSubcampana= '"+escapeSql(getParameter("IdSubcampana"))+"' ";
      }
      else 
      { 
        w +=" and ptn.IdSubcampana= '"+escapeSql(getParameter("IdSubcampana"))+"' ";
      }
    }
    if(isValidParameter("IdStatus"))
    {
      if("3".equals(x))
      { 
        w +=" and p.IdStatus= '"+escapeSql(getParameter("IdStatus"))+"' ";
      }
      else
      {
        w +=" and ptn.IdStatus= '"+escapeSql(getParameter("IdStatus"))+"' ";
      }
    }
    if(isValidParameter("IdTipoDeCompra"))
    {
      w +=" and p.IdTipoDeCompra='"+escapeSql(getParameter("IdTipoDeCompra"))+"' ";
    }
    if(isValidParameter("Marca"))
    {
      if("3".equals(x))
      { 
        w +=" and pd.IdMarca='"+escapeSql(getParameter("Marca"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdMarca='"+escapeSql(getParameter("Marca"))+"' ";
      }
    }
    if(isValidParameter("IdAuto"))
    {
      if("3".equals(x)) 
      { 
        w +=" and pd.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' ";
      }
      else 
      {
        w +=" and ptn.IdAuto='"+escapeSql(getParameter("IdAuto"))+"' ";
      }
    }
    if(isValidParameter("IdModelo"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.Modelo='"+escapeSql(getParameter("IdModelo"))+"' ";
      }
      else 
      { 
        w +=" and ptn.Modelo='"+escapeSql(getParameter("IdModelo"))+"' ";
      }
    }
    if(isValidParameter("IdProducto"))
    {
      if("3".equals(x)) 
      { 
        w +=" and p.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' ";
      }
    }
    if(isValidParameter("IdTipoDeCierre"))
    {
      if("3".equals(x))
      { 
        w +=" and p.IdTipoDeCierre='"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";
      }
      else
      { 
        w +=" and ptn.IdTipoDeCierre='"+escapeSql(getParameter("IdTipoDeCierre"))+"' ";
      }
    }
    if(isValidParameter("TemperaturaMin") && isValidParameter("TemperaturaMax"))
    {
      ifrom+=", "+getDealerDatabase()+".prospectostemperatura pt ";
      // The prospect alias is chosen inline, p for demonstrations and ptn otherwise; code 3 gives
      // p.IdProspecto=pt.IdProspecto.
      iwhere+=" and "+("3".equals(x)?"p":"ptn")+".IdProspecto=pt.IdProspecto  ";
      w+=" and pt.Temperatura between '"+escapeSql(getParameter("TemperaturaMin"))+"' and '"+escapeSql(getParameter("TemperaturaMax"))+"' ";
    }
    if(isValidParameter("IdExecutive"))
    {
      w +=" and p.IdPropietario='"+escapeSql(getParameter("IdExecutive"))+"' ";
    }
    if(isValidParameter("IdTipoProspecto"))
    {
      switch(this.getParameter("IdTipoProspecto"))
      {
        case "1":
          w +=" and p.lead = '1' ";
          break;
        case "2":
          w +=" and p.piso = '1' ";
          break;
        case "3":
          w +=" and p.piso <> '1' and p.lead <> '1' ";
          break;
        default:
          break;
      }
    }
    if(isValidParameter("IdGrupo"))
    {
      if("6".equals(x))
      {
        w +=" and e.IdGrupo='"+escapeSql(getParameter("IdGrupo"))+"' ";
      }
      else 
      {
        if(valuado.intValue() == 4)
        {
          ifrom+=", "+getDealerDatabase()+".gruposdetrabajo gt ";
        }
        else
        { 
          ifrom+=", "+getDealerDatabase()+".gruposdetrabajo gt ";
        }
        // Repeats the owner link e.IdEjecutivo=p.IdPropietario next to the group link; ejecutivos
        // e is already in each base FROM.
        iwhere+=" and e.IdEjecutivo=p.IdPropietario and e.IdGrupo = gt.IdGrupo ";
        w +=" and e.IdGrupo='"+escapeSql(getParameter("IdGrupo"))+"' ";
      }
    }
    if(isValidParameter("FechaInicioYear") && isValidParameter("FechaInicioMonth") && isValidParameter("FechaInicioDay"))
    {
      String FechaI =  escapeSql(getParameter("FechaInicioYear")+"-"+getParameter("FechaInicioMonth")+"-"+getParameter("FechaInicioDay"));
      if("Registro".equals(getParameter("tipoFecha")))
      { 
        w +=" and ptn.Registro between '"+FechaI+" 00:00:00'"; 
      }
      else if("PrimerContacto".equals(getParameter("tipoFecha")))
      {
        if("3".equals(x))
        {
          w+=" and p.primerContacto between '"+FechaI+" 00:00:00'";
        }
        else
        {
          w+=" and ptn.primerContacto between '"+FechaI+" 00:00:00'";
        }
      }
      else 
      {
        w +=" and d.fecha between '"+FechaI+" 00:00:00'";
      }
    }
    if(isValidParameter("FechaFinYear") && isValidParameter("FechaFinMonth") && isValidParameter("FechaFinDay"))
    {
      String FechaF =  escapeSql(getParameter("FechaFinYear")+"-"+getParameter("FechaFinMonth")+"-"+getParameter("FechaFinDay"));
      w +=" and '"+FechaF+" 23:59:59'";
    }
    // Narrows to the clicked concept exactly as in the other detail builders.
    if(isValidParameter("IndicadorAgraficar"))
    {
      switch(this.getParameterInteger("IndicadorAgraficar"))
      {
        case 0:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere+="  and  ptn.IdAuto = a.IdAuto and a.IdAuto='"+IdAuto+"'";
          break;
        case 2:
          ifrom+=", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".colores c ";
          iwhere+=" and ptn.IdColor = c.IdColor and c.IdColor='"+IdAuto+"'";
          break;
        case 3:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".autos a, "+getDealerDatabase()+".demostraciones d ";
          iwhere+="  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='"+IdAuto+"'";
          break;
        case 4:
        {
          iwhere+="and e.IdEjecutivo='"+IdAuto+"'";
          String s = "Select ";
          s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as Nombre, p.PrimerContacto, count(distinct s.IdSeguimiento) as total  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".prospectostemperatura pt, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".gruposdetrabajo gt "+getDealerDatabase()+".seguimientos s  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario and  e.IdGrupo = gt.IdGrupo and  ptn.IdProspecto=pt.IdProspecto   s.IdProspecto=ptn.IdProspecto  "+w+" "+iwhere+" /*And ptn.Activo = 1*/  group by p.IdProspecto  order by Nombre asc";
          break;
        }
        case 5:
          ifrom+="," +getBrandDatabase()+".fuentes f ";
          iwhere+=" and  ptn.IdFuente = f.IdFuente and f.IdFuente='"+IdAuto+"'";
          break;
        case 6:
          ifrom+=", "+getDealerDatabase()+".gruposdetrabajo gt ";
          iwhere+=" and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='"+IdAuto+"'";
          break;
        case 7:
          ifrom+=", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos prod ";
          iwhere+=" and ptn.IdProducto = prod.IdProducto and prod.IdProducto ='"+IdAuto+"'";
          break;
        case 9:
          ifrom+=", "+getBrandDatabase()+".status sts ";
          iwhere+=" and ptn.IdStatus = sts.IdStatus and sts.IdStatus='"+IdAuto+"'";
          break;
        case 10:
          ifrom+=", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
          iwhere+=" and ptn.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='"+IdAuto+"'";
          break;
        case 11:
          ifrom+=", "+ getBrandDatabase() + ".tiposdecierre tce ";
          iwhere+=" and ptn.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='"+IdAuto+"'";
          break;
        case 12:
          ifrom+=", "+ getBrandDatabase() + ".tiposdecompra tc ";
          iwhere+=" and p.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='"+IdAuto+"'";
          break;
        case 13:
          ifrom+=", "+ getBrandDatabase() + ".tiposdeprimercontacto tpc ";
          iwhere+=" and ptn.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='"+IdAuto+"'";
          break;
        case 15:
          ifrom+=", "+ getBrandDatabase() + ".tiposdeventa tv ";
          iwhere+=" and p.IdTipoDeVenta = tv.IdTipoDeVenta  and  tv.IdTipoDeVenta='"+IdAuto+"'";
          break;
        case 16:
          ifrom+=", "+getCorporateCatalogsSeminuevos()+".marcas m, "+getCorporateCatalogsSeminuevos()+".autos a ";
          iwhere+=" and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  and m.IdMarca='"+IdAuto+"'";
          break;
        default:
          break;
      }
    }
    //COMIENZAN LAS SENTENCIAS PARA OBTENER LOS DATOS DE LA GRAFICA
    String s = "Select ";
    // Flag codes derive the slice condition from the Concepto label as in the other detail levels.
    if("1".equals(x) || "14".equals(x) || "8".equals(x))
    {
      String c;
      if("SE VALUO AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Valuacion='1' ";
      }
      else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Valuacion<>'1' ";
      }
      else if("SE TOMA AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Toma='1' ";
      }
      else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto")))
      {
        c = " and p.Toma<>'1' ";
      }
      else if("CAPTURA NORMAL".equals(getParameter("Concepto")))
      {
        c = " and p.Recibido<>'1' ";
      }
      else /*CAPTURADO EN RECEPCION*/
      {
        c = " and p.Recibido='1' ";
      }
      // Grouped by s.IdSeguimiento so each follow-up appears once; the scheduled time is shown as
      // day/month/year hour:minute and rows run in scheduled order.
      s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".seguimientos s, "+getBrandDatabase()+".tipoactividad ta, "+getBrandDatabase()+".tipoactividaddetalle tad "+ifrom+"  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario and  s.IdProspecto=ptn.IdProspecto and  s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle and  s.IdTipoActividad=ta.IdTipoActividad  "+c+" "+w+" "+iwhere+"  and e.IdEjecutivo='"+IdEjecutivo+"' and p.IdProspecto='"+IdProspecto+"' /*And ptn.Activo = 1*/  group by s.IdSeguimiento order by s.Programada asc ";
    }
    else if("3".equals(x))
    {
      // Demonstration variant: follow-ups are reached through d.IdProspecto and the demo vehicle's
      // inventory and product.
      s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  From "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".inventariosautosdemo inv, "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos pd, "+getDealerDatabase()+".seguimientos s, "+getBrandDatabase()+".tipoactividad ta, "+getBrandDatabase()+".tipoactividaddetalle tad "+ifrom+"  Where  inv.vin = d.nomotor  and inv.IdProducto = pd.IdProducto  and e.IdEjecutivo=p.IdPropietario   and s.IdProspecto=d.IdProspecto   and s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle   and s.IdTipoActividad=ta.IdTipoActividad  "+w+" "+iwhere+"  and e.IdEjecutivo='"+IdEjecutivo+"' and p.IdProspecto='"+IdProspecto+"' group by s.IdSeguimiento order by s.Programada asc ";
    }
    else
    { 
      // Other codes: follow-ups linked through ptn.IdProspecto, each joined to its activity type
      // and detail.
      s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".seguimientos s, "+getBrandDatabase()+".tipoactividad ta, "+getBrandDatabase()+".tipoactividaddetalle tad "+ifrom+"  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario and  s.IdProspecto=ptn.IdProspecto and  s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle and  s.IdTipoActividad=ta.IdTipoActividad  "+w+" /*And ptn.Activo = 1*/ "+iwhere+"  and e.IdEjecutivo='"+IdEjecutivo+"' and p.IdProspecto='"+IdProspecto+"' group by s.IdSeguimiento order by s.Programada asc ";
    }
    return s;
  }
  
 
  
}
