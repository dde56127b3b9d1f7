/*
 * Builds the sales-analysis report page and the SQL text behind its drill-down. initFormFilters
 * lays out a filter form whose selects are filled from dealer, brand and corporate catalog tables,
 * then appends the chart and result containers from getResultsLayout. Four sentence builders read
 * the submitted request parameters and return query text for successive levels: totals per
 * concept, executives for one concept, prospects of one executive, and follow-up activities of one
 * prospect. Each builder collects extra FROM tables in ifrom, join conditions in iwhere and filter
 * conditions in w, then splices them into a query whose shape depends on the chosen indicator
 * code. Most filter values pass through sqlText before being quoted.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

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
 * Report page for sales analysis: it renders the filters and result areas, and exposes the
 * sentence builders that the results, executive, prospect and activity requests use to obtain
 * their SQL. The grid-page interface methods other than these are not used by the report flow.
 */
public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface {
    
    /**
     * Page constants: image, title and focus control go to the parent constructor, appName is
     * registered with setAplicacion, and appURL is the prefix that the search button joins with
     * results.html.
     */
    protected static final String appImage = "applications/ventas.png";
    protected static final String appTitle = "AnalisisV";
    protected static final String appName = "AnalisisV";
    protected static final String appURL = "analisisventa/";
    protected static final String appListTitle = "AnalisisV";
    /**
     * Names the control that gets initial focus; a control with this name exists in both layouts,
     * as a visible select when several business types exist and otherwise as a hidden input.
     */
    protected static final String appFocusControl = "IdTipoNegocio";
    
    /**
     * Hands request, response and the page constants to the parent, then registers appName as the
     * current application.
     */
    public FormPage(HttpServletRequest request, 
            HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        
        setAplicacion(appName);
    }
    
    /**
     * Builds the whole page in a fixed order: frame, filter panel, form rows, results layout, and
     * finally adds the frame to the page. The form field is assigned by addForm here, and every
     * later addRow, addCol and add call targets it, so no control can be added before addForm
     * runs. Each row follows an addCol, control, addCol pattern so that the controls sit in a
     * centered column between spacer cells.
     */
    public void initFormFilters() {
        Layout tab;
        
        // Creates the application frame with its heading; the two false flags are passed through
        // unchanged to the parent.
        initApplicationFrame("Resultados - Análisis de ventas", false, false);
        
        // The filter panel is created open (last argument true) and gets a single full-width cell
        // that later receives the form.
        tab = frame.addPanel(getSystemImage("actions/filters.png"), 
                "Filtros", "Contiene los filtros del reporte", 
                true);
        tab.addRow();
        tab.addCol("100%");
        
        form = addForm("AnalisisVentas");
        // wIdMarca (a ready-made SQL fragment) and idMarca (the bare brand id) stay empty unless
        // the brand search below is enabled and finds at least one brand. Later code uses them to
        // narrow sources, executives, digital distributors and catalogs of interest to that
        // default brand.
        String wIdMarca = "";
        String idMarca ="";
        // INICIA BUSQUEDA MARCA-DISTRIBUIDOR DIGITAL
        if("1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital"))){
            // Reached only when the system parameter Habilitar/BusquedaMarcaDistribuidorDigital is
            // exactly "1"; any other value, including null, skips the brand row entirely.
            form.addRow();
            form.addCol();
            form.addCol();
            
            InputSelect marca = getInputSelect("Marca", "Marca");
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            // Lists the brands linked to the session distributor through distribuidoresmarcas,
            // alphabetically by name, so the first row read is the alphabetically first brand.
            String s = "Select a.IdMarca, a.Nombre "
                    + "From "+ getCorporateCatalogsSeminuevos() +".marcas a, " + getCorporateDatabase() +".distribuidoresmarcas b "
                    + "Where a.IdMarca = b.IdMarca and b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' "
                    + "Order by Nombre";

            // The ban flag marks the first row only: that brand becomes the default. Example: rows
            // (A1, Alfa) and (B2, Beta) give idMarca "A1" and wIdMarca " And IdMarca='A1' ", while
            // both brands become options. If the query fails or returns no rows, both values stay
            // empty.
            if (connectionManager.executeQuery(s)) {
                boolean ban = true;
                while (connectionManager.next()) {
                    if(ban){
                        wIdMarca = "And IdMarca='"+connectionManager.getString("IdMarca")+"' ";
                        idMarca = connectionManager.getString("IdMarca");
                        ban = false;
                    }
                    marca.addOption(connectionManager.getString("IdMarca"), 
                        connectionManager.getString("Nombre"));
                }
            }
            // The connection is closed after the loop whether or not the query succeeded, because
            // close sits outside the if.
            connectionManager.close();
            
            // Changing the brand submits to the autos dependency page with modulo=Reportes so it
            // can rebuild the controls that depend on the brand.
            marca.submitDependency("onchange", "dependencies/directorio/autos.html?modulo=Reportes");
            
            form.add(marca);
            form.addCol();
            form.addCol();
        }
        form.addRow();
        
        // The business-type select appears only when getCountTiposDeNegocio("2") reports more than
        // one type. Otherwise a hidden input named IdTipoNegocio carries the session value, so the
        // builders still receive an IdTipoNegocio parameter in both layouts.
        if (getCountTiposDeNegocio("2") > 1) {
            form.addCol();
            form.addCol();
            
            InputSelect tipoNegocio = getInputSelect("IdTipoNegocio", "Tipo de Negocio");
            tipoNegocio.addOptions(getServerPoolName(), "Select IdTipoNegocio, Nombre "
                    +" From "+getCorporateDatabase()+".tiposnegocio "
                    +"     where Activo<>0 and IdTipoNegocio in "
                    +"     ( "
                    +"     Select IdTipoNegocio from "+getDealerDatabase()+".ejecutivostiposnegocio "
                    +"      where IdEjecutivo='"+getSessionValue("IdUsuario")+"')"
                    +" order by Nombre desc", "(TODOS)");
            tipoNegocio.setRequired(false);
            // A change posts to the multi-business process page with TipoProceso
            // CHANGETIPONEGOCIOREPORTS. The false argument is passed through to submit unchanged.
            tipoNegocio.submit("onchange", getURL("/multi/negocio/accion/process.html"), false)
                     .addParameter("TipoProceso", "CHANGETIPONEGOCIOREPORTS");
            
            form.add(tipoNegocio);
        } else {
            form.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" 
                    + getSessionValue("IdTipoNegocio") + "'"));
        }
        form.addCol();
        form.addCol();
        
        // The option values 0 to 15 are the codes the sentence builders switch on, so labels and
        // codes must stay aligned with those switch cases. Codes 1, 8 and 14 are yes/no concepts
        // that have no id column.
        InputSelect indicadorGrafica = getInputSelect("Indicador", "Indicador a graficar");
        // The label for codes 0 and 1 comes from the system parameter Titulo/Auto in upper case.
        // When it comes back empty, AUTO is used instead, giving "AUTO" and "AUTO VALUADO".
        String tituloAuto = getParametroDeSistema("Titulo", "Auto").toUpperCase();
        indicadorGrafica.addOption("0", "".equals(tituloAuto) ? "Auto".toUpperCase() : tituloAuto);
        indicadorGrafica.addOption("1", ("".equals(tituloAuto) ? "Auto".toUpperCase() : tituloAuto)+" VALUADO");
        indicadorGrafica.addOption("2", "COLOR");
        indicadorGrafica.addOption("3", "DEMOSTRACIONES");
        indicadorGrafica.addOption("4", "EJECUTIVO");
        indicadorGrafica.addOption("5", "FUENTE");
        indicadorGrafica.addOption("6", "GRUPO DE TRABAJO");
        indicadorGrafica.addOption("7", "VERSIÓN");
        indicadorGrafica.addOption("8", "RECEPCION");
        indicadorGrafica.addOption("9", "STATUS");
        indicadorGrafica.addOption("10", "SUBCAMPAÑA");
        indicadorGrafica.addOption("11", "TIPO DE CIERRE");
        indicadorGrafica.addOption("12", "FORMA DE PAGO");
        indicadorGrafica.addOption("13", "TIPO DE PRIMER CONTACTO");
        indicadorGrafica.addOption("14", "TOMA DE AUTO USADO");
        indicadorGrafica.addOption("15", "MARCA");
        // Clicking the indicator triggers the demos.html dependency in analisisdeventas.
        indicadorGrafica.submitDependency("onclick", "analisisdeventas/demos.html");
        
        form.add(indicadorGrafica);
        form.addCol();
        form.addCol();
        // In digital mode the catalog lists are limited to active rows of the default brand.
        // Example: idMarca "A1" gives " Where Activo=1 And IdMarca='A1' "; with the brand search
        // off it is just " Where Activo=1 ". The same w is reused for fuentes, tiposdecierre and
        // tiposdecompra, so each of those tables is queried with an IdMarca column whenever
        // wIdMarca is filled.
        String w = getSessionBoolean("HabilitarDigital") ? " Where Activo=1 "+wIdMarca:"";
        // FUENTES
        InputSelect fuenteInfo = getInputSelect("Fuente", "Fuente de Inf.");
        fuenteInfo.addOption("", "(TODOS)");
        fuenteInfo.addOptions(getServerPoolName(), "Select IdFuente, Nombre "
                +" From "+getBrandDatabase()+".fuentes "
                +w
                +" order by Nombre asc");
        
        form.add(fuenteInfo);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // Status gets only the Activo restriction in digital mode and is never narrowed by brand,
        // unlike the catalogs that reuse w.
        String wStatus = getSessionBoolean("HabilitarDigital") ? " Where Activo=1 ":"";
        // STATUS
        InputSelect status = getInputSelect("Status", "Status");
        status.addOption("", "(TODOS)");
        status.addOptions(getServerPoolName(), "Select IdStatus, Nombre "
                +" From "+getBrandDatabase()+".status "
                +wStatus
                +" order by Nombre asc");
        form.add(status);
        form.addCol();
        form.addCol();
        // TIPO DE CIERRE
        InputSelect tipoCierre = getInputSelect("TipoDeCierre", "Tipo de Cierre");
        tipoCierre.addOption("", "(TODOS)");
        tipoCierre.addOptions(getServerPoolName(), "Select IdTipoDeCierre, Nombre "
                +" From "+getBrandDatabase()+".tiposdecierre "
                +w
                +" order by Nombre asc");
        form.add(tipoCierre);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // FORMA DE PAGO
        InputSelect formaPago = getInputSelect("TipoDeCompra", "Forma de pago");
        formaPago.addOption("", "(TODOS)");
        formaPago.addOptions(getServerPoolName(), "Select IdTipoDeCompra, Nombre "
                +" From "+getBrandDatabase()+".tiposdecompra "
                +w
                +" order by Nombre asc");
        
        form.add(formaPago);
        form.addCol();
        form.addCol();
        // SUBCAMPAÑA
        String wSubcampanas = getSessionBoolean("HabilitarDigital") ? " Where Activo=1 Or IdMarca='000'":"";
        InputSelect subcampañas = getInputSelect("Subcampana", "Subcampañas");
        subcampañas.addOption("", "(TODOS)");
        if(getSessionBoolean("HabilitarDigital")){
            subcampañas.addOptions(getServerPoolName(), "Select IdSubcampana, Nombre "
                +" From "+getDealerDatabase()+".listadesubcampanas "
                +wSubcampanas
                +" order by Nombre asc");
        }else{
            subcampañas.addOptions(getServerPoolName(), "Select IdSubcampana, Nombre "
                +" From "+getDealerDatabase()+".listadesubcampanasfiltros "
                +wSubcampanas
                +" order by Nombre asc");
        }
        form.add(subcampañas);
        
        // Both branches give the product-of-interest cell the id ContainerProductoDeInteres.
        // Used-vehicle business calls setReportes(true) before building the seminuevo catalog
        // layout; other business builds the catalogs of interest for the default brand, which may
        // be an empty id.
        if (isNegocioSeminuevo()) {
            setReportes(true);
            form.addRow();
            form.addCol()
                    .setId("ContainerProductoDeInteres");
            
            form.add(getLayoutCatalogosSeminuevosReportes());
        }else{
            form.addRow();
            form.addCol()
                    .setId("ContainerProductoDeInteres");
            
            form.add(getCatalogosInteres(idMarca));
        }
        
        // TEMPERATURA
        form.addRow();
        form.addCol();
        // The minimum and maximum temperature selects offer 0 to 100 in steps of 10. The builders
        // apply the range only when both values are chosen, comparing pt.Temperatura between the
        // two quoted values.
        InputSelect tempMin = getInputSelect("TempMin", "Temperatura Min");
        tempMin.addOption("", "(%)", true);
        tempMin.addOption("0", "0%");
        tempMin.addOption("10", "10%");
        tempMin.addOption("20", "20%");
        tempMin.addOption("30", "30%");
        tempMin.addOption("40", "40%");
        tempMin.addOption("50", "50%");
        tempMin.addOption("60", "60%");
        tempMin.addOption("70", "70%");
        tempMin.addOption("80", "80%");
        tempMin.addOption("90", "90%");
        tempMin.addOption("100", "100%");
        
        form.add(tempMin);
        
        form.addCol();
        form.addCol();
        // The maximum uses the three-argument getInputSelect with "(%)" as an extra argument,
        // unlike the minimum; both still add their own empty "(%)" option flagged true.
        InputSelect tempMax = getInputSelect("TempMax", "Temperatura Max", "(%)");
        tempMax.addOption("", "(%)", true);
        tempMax.addOption("0", "0%");
        tempMax.addOption("10", "10%");
        tempMax.addOption("20", "20%");
        tempMax.addOption("30", "30%");
        tempMax.addOption("40", "40%");
        tempMax.addOption("50", "50%");
        tempMax.addOption("60", "60%");
        tempMax.addOption("70", "70%");
        tempMax.addOption("80", "80%");
        tempMax.addOption("90", "90%");
        tempMax.addOption("100", "100%");
        
        form.add(tempMax);

        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // GRUPO DE TRABAJO
        InputSelect grupoTrabajo = getInputSelect("Grupo", "Grupo de trabajo");
        grupoTrabajo.addOption("", "(Seleccionar)");
        grupoTrabajo.addOptions(getServerPoolName(), "Select IdGrupo, Nombre "
                +" From "+getDealerDatabase()+".gruposdetrabajo "
                +"where activo=1 "
                +(("0000000000".equals(getSessionValue("IdGrupo")))?"":" and IdGrupo='"+getSessionValue("IdGrupo")+"' ")
                +" order by Nombre asc");
        form.add(grupoTrabajo);
        
        // The two buttons sit side by side after the group select; they have no submit wired here.
        form.addCol();
        form.add(new Button("AgregarCriterio", getSystemImage("actions/add.png"), 
                "Agregar criterio"));
        form.addCol();
        form.add(new Button("AgregarCriterio", getSystemImage("actions/delete.png"), 
                "Limpiar criterios agregados"));
        form.addCol();
        
        form.addRow();
        form.addCol();
        form.addCol();        
        // aquí se despliegan los distribuidores digitales
        if(getSessionBoolean("HabilitarDigital")){
            HTMLDiv div = new HTMLDiv("DistribuidoresDigitalesContainer", null, null, "width: 100%;");
            div.add(this.getDistribuidoresDigitalesMarca(idMarca));
            form.add(div);
        }
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // In digital mode executives are matched by distributor prefix. Example: idMarca "A1"
        // gives IdDistribuidor like 'A1%'; an empty idMarca gives like '%', which admits every
        // non-null distributor. As with groups, the fixed IdGrupo constant decides whether to add
        // a group restriction.
        String wEjecutivo = getSessionBoolean("HabilitarDigital") ? 
                " Activo=1 And IdDistribuidor like '"+idMarca+"%'":" Activo=1 ";
        // Ejecutivo
        InputSelect ejecutivo = getInputSelect("IdExecutive", "Ejecutivo");
        ejecutivo.addOption("", "(TODOS)");
        ejecutivo.addOptions(getServerPoolName(), "Select IdEjecutivo, concat(Nombre, ' ', Paterno, ' ', Materno) as Nombre "
                +" From "+getDealerDatabase()+".ejecutivos "
                +"where  "
                +wEjecutivo
                +(("0000000000".equals(getSessionValue("IdGrupo")))?"":" and IdGrupo='"+getSessionValue("IdGrupo")+"' ")
                +" order by Nombre asc");
        form.add(ejecutivo);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // The date-type options default to "Facturada". Their values are column names that the
        // builders place after v. or p. in the date condition, so a new option needs a matching
        // case there. System parameters decide whether the physical-delivery and registration date
        // options appear and how Entrega is labelled.
        InputOptions filtroFecha = new InputOptions("tipoFecha", "Filtro de Fecha", 4, "Facturada");
        filtroFecha.addOption("Facturada", "Fecha de factura");
        if("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica"))){
        filtroFecha.addOption("Entrega", "Fecha Reporte Ventas");
        filtroFecha.addOption("FechaEntregaFisica", "Fecha de entrega Fisica");
        }else{
        filtroFecha.addOption("Entrega", "Fecha de entrega");
        }
        filtroFecha.addOption("PrimerContacto", "Fecha de primer contacto");
        if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula"))){
        filtroFecha.addOption("FechaMatricula", "Fecha de Matriculacion");
        }
        // The date-type options are wrapped in a DisplayContainer with id DemosDisplay.
        DisplayContainer display = new DisplayContainer("DemosDisplay");
        display.add(filtroFecha);
        form.add(display);

        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // The start date defaults to day 1 of the current year and month; the end date uses
        // getInputDate's own default. The builders read the year, month and day parts as
        // FechaIYear/FechaIMonth/FechaIDay and FechaFYear/FechaFMonth/FechaFDay.
        form.add(getInputDate("FechaI", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol();
        
        form.addRow();
        form.addCol();
        form.addCol();
        form.add(getInputDate("FechaF", "Fecha fin"));
        form.addCol();
        
        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("90%");
        form.addCol("3%");
        // The search button posts the form to analisisventa/results.html with boton=buscar. The
        // response goes into AnalisisDeVentasResultsContainer, the div that getResultsLayout
        // creates, so both ids must stay the same.
        form.add(new Button("filtrar", getSystemImage("actions/search.png"), 
                "Aplica los filtros proporcionados")
                .addParameter("boton", "buscar")
                .submit("onclick", getURL(appURL + "results.html"), false, "AnalisisDeVentasResultsContainer"));
        
        // The export button posts to the export page and forwards the bandera* flags and the
        // IdProspectos, IdEjecutivos and IdAutos values taken from the current request, not from
        // the form.
        frame.addButton(getSystemImage("actions/excel.png"), "Exportar", "Permite exportar los datos a excel")
                .submit("onclick", getURL("reportes/analisisdeventas/exportart.html"))
                .addParameter("banderaejecutivos", getParameter("banderaejecutivos"))
                .addParameter("banderaprospectos", getParameter("banderaprospectos"))
                .addParameter("banderaactividades", getParameter("banderaactividades"))
                .addParameter("IdProspectos", getParameter("IdProspectos"))
                .addParameter("IdEjecutivos", getParameter("IdEjecutivos"))
                .addParameter("IdAutos", getParameter("IdAutos"))
                .addParameter("IdProspectos", getParameter("IdProspectos"));
        
        form.addCol("2%");
        
        // The form goes into the filter panel; then the results layout is added below the panel
        // inside the frame, and the frame is added to the page last.
        tab.add(form);
        tab.addRow();
        tab.addCol();
        
        frame.add(getResultsLayout());
        
        super.add(frame);
    }
    
    /**
     * Returns the top-level query: one row per concept of the chosen indicator, with IdConcepto
     * (except codes 1, 8 and 14), Concepto and an Indicador count. With group true it also groups
     * and orders by count, largest first; with false the text stops after the WHERE conditions.
     * Each local starts as a single space so that unset pieces still separate the surrounding SQL
     * words.
     */
    public String getSentenceAnalisisdeVentas(boolean group) {
        String idInd = " ";
        String indicador = " ";
        String iwhere = " ";
        String ifrom = " ";
        String igroup = " ";
        String w = " ";
        
        // x is the indicator code as text so the later branches can compare it with string
        // literals; valuado keeps the numeric form for the Grupo check.
        Integer valuado = getParameterInteger("Indicador");
        String x = Integer.toString(valuado);
        /**
         * INICIO - FILTROS AVANZADOS Validaciones segun los parametros que se seleccionen
         * en los filtros
         */
        // TIPO DE NEGOCIO
        if (isValidParameter("IdTipoNegocio")) {
            // Code 3 counts demonstrations through the demo inventory, and the business-type
            // condition is not added for it; every other code restricts v.IdTipoNegocio.
            if("3".equals(x)){
                w += " ";
            }else{
                w += " and v.IdTipoNegocio= '" + sqlText(getParameter("IdTipoNegocio")) + "' ";
                
            }
        }
        // COMBO INDICADORES
        if (isValidParameter("Indicador")) {
            // Each case sets five parts: idInd (the concept id column), indicador (the label
            // expression), ifrom (extra tables, each starting with a comma), iwhere (their join
            // conditions, each starting with "and") and igroup (the group-by key). An unknown code
            // leaves the single-space defaults.
            switch (getParameterInteger("Indicador")) {
                case 0: //AUTO
                    idInd = " a.IdAuto ";
                    indicador = " a.Nombre ";
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".autos a ";
                    iwhere = "  and  v.IdAuto = a.IdAuto "
                            + "  and a.activo<>0 ";
                    igroup = "  a.IdAuto ";
                    break;
                // Codes 1, 8 and 14 build the label from a CASE on a prospect flag and group by
                // that label alias, Concepto, so each yields at most two rows and needs no extra
                // table.
                case 1:
                    indicador = " Case When p.Valuacion='1' Then 'SE VALUO AUTO USADO' "
                            + "Else 'NO SE VALUO AUTO USADO' End ";
                    ifrom = "  ";
                    iwhere = "  ";
                    igroup = " Concepto ";
                    break;
                case 2: // COLORES
                    idInd = " c.IdColor ";
                    indicador = " c.Nombre ";
                    // Colors come from the brand database unless the session enables multi-brand
                    // or used vehicles, in which case the corporate seminuevos catalog is used;
                    // the same choice is made wherever productos or colores are joined.
                    ifrom = ", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".colores c ";
                    iwhere = " and v.IdColor = c.IdColor  ";
                    igroup = "  c.IdColor ";
                    break;
                case 3: // DEMOSTRACIONES
                    idInd = " a.IdAuto ";
                    indicador = " a.Nombre ";
                    // Code 3 adds demostraciones d and joins a.IdAuto to pd.IdAuto, where pd is
                    // the productos alias that only the code-3 query adds. The d alias also
                    // satisfies the d.fecha date condition and the v.IdProspecto=d.IdProspecto
                    // join used in that query.
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".autos a, "+getDealerDatabase()+".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto "
                            + "and  pd.IdAuto = a.IdAuto "
                            ;
                    igroup = "  a.IdAuto ";
                    break;
                case 4:
                    idInd = " e.IdEjecutivo ";
                    indicador = " concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) ";
                    ifrom = ", "+getDealerDatabase()+".ejecutivos e ";
                    iwhere = " and e.IdEjecutivo=v.IdEjecutivo ";
                    igroup = "  e.IdEjecutivo ";
                    // Outside digital mode the executives are restricted to the session
                    // IdBaseDeDatos distributor; in digital mode every executive joined through
                    // the sale is counted.
                    if (!getSessionBoolean("HabilitarDigital")){
                        iwhere += " and e.IdDistribuidor='"+ getSessionValue("IdBaseDeDatos")+"' ";
                    }
                    break;
                case 5:
                    idInd = " f.IdFuente ";
                    indicador = " f.Nombre ";
                    ifrom = ","+getBrandDatabase()+".fuentes f ";
                    iwhere = " and  v.IdFuente = f.IdFuente ";
                    igroup = "  f.IdFuente ";
                    break;
                case 6:
                    idInd = " gt.IdGrupo ";
                    indicador = " gt.Nombre  ";
                    // Code 6 reaches the group through the executive of the sale, so it adds both
                    // ejecutivos e and gruposdetrabajo gt; the Grupo filter later relies on e
                    // being present.
                    ifrom = ", "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere = " and e.IdEjecutivo=v.IdEjecutivo and e.IdGrupo = gt.IdGrupo ";
                    igroup = "  gt.IdGrupo ";
                    break;
                case 7:
                    idInd = " prod.IdProducto ";
                    indicador = " prod.Nombre  ";
                    ifrom = ", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos prod ";
                    iwhere = " and v.IdProducto = prod.IdProducto ";
                    igroup = "  prod.IdProducto ";
                    break;
                case 8:
                    indicador = " Case When p.Recibido='1' Then 'CAPTURADO EN RECEPCIÓN' "
                            + "Else 'CAPTURA NORMAL' End ";
                    ifrom = "  ";
                    iwhere = "  ";
                    igroup = " Concepto ";
                    break;
                case 9:
                    idInd = " sts.IdStatus ";
                    indicador = " sts.Nombre  ";
                    ifrom = ", "+getBrandDatabase()+".status sts ";
                    iwhere = " and v.IdStatus = sts.IdStatus ";
                    igroup = "  sts.IdStatus ";
                    break;
                case 10:
                    idInd = " lsf.IdSubcampana ";
                    indicador = " lsf.Nombre  ";
                    // Code 10 joins ListaDeSubcampanasFiltros, the same table the non-digital
                    // subcampaign select reads.
                    ifrom = ", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and v.IdSubcampana = lsf.IdSubcampana  ";
                    igroup = "  lsf.IdSubcampana ";
                    break;
                case 11:
                    idInd = " tce.IdTipoDeCierre ";
                    indicador = " tce.Nombre  ";
                    ifrom = ", "+getBrandDatabase()+".tiposdecierre tce ";
                    iwhere = " and v.IdTipoDeCierre = tce.IdTipoDeCierre  ";
                    igroup = "  tce.IdTipoDeCierre ";
                    break;
                case 12:
                    idInd = " tc.IdTipoDeCompra ";
                    indicador = " tc.Nombre  ";
                    ifrom = ", "+getBrandDatabase()+".tiposdecompra tc ";
                    iwhere = " and v.IdTipoDeCompra = tc.IdTipoDeCompra  ";
                    igroup = "  tc.IdTipoDeCompra ";
                    break;
                case 13:
                    idInd = " tpc.IdTipoPrimerContacto ";
                    indicador = " tpc.Nombre  ";
                    ifrom = ", "+getBrandDatabase()+".tiposdeprimercontacto tpc ";
                    iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  ";
                    igroup = "  tpc.IdTipoPrimerContacto ";
                    break;
                case 14:
                    indicador = " Case When p.Toma='1' Then 'SE TOMA AUTO USADO' "
                            + "Else 'NO SE TOMA AUTO USADO' End ";
                    ifrom = "  ";
                    iwhere = "  ";
                    igroup = " Concepto ";
                    break;
                case 15: // MARCA
                    idInd = " m.IdMarca ";
                    indicador = " m.Nombre  ";
                    // Code 15 adds marcas m and autos a and reaches the brand through the
                    // prospect's IdAuto, not the sale's. The Marca and segmentation filters skip
                    // adding their own m and a joins for this code.
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.activo<>0 and a.IdAuto=p.IdAuto";
                    igroup = " m.IdMarca";
                    break;
                default:
                    break;
            }
        }
        // FUENTE (FILTRO)
        if (isValidParameter("Fuente")) {
            // Each simple filter below appends one "and column='value'" condition to w and is
            // skipped when its parameter fails isValidParameter.
            w += " and v.IdFuente= '" + sqlText(getParameter("Fuente")) + "' ";            
        }
        // SUBCAMPAÑA (FILTRO)
        if (isValidParameter("Subcampana")) {
            w += " and v.IdSubcampana= '" + sqlText(getParameter("Subcampana")) + "' ";            
        }
        // STATUS (FILTRO)
        if (isValidParameter("Status")) {
            w += " and v.IdStatus= '" + sqlText(getParameter("Status")) + "' ";            
        }
        // FORMA DE PAGO (FILTRO)
        if (isValidParameter("TipoDeCompra")) {
            w += " and v.IdTipoDeCompra='" + sqlText(getParameter("TipoDeCompra")) + "' ";            
        }
        // GRUPO ESTELLANTIS (!)
        if(isStellantis() && isValidParameter("grupoStellantis") && !isValidParameter("Marca")){
            // Runs when isStellantis() is true, grupoStellantis is valid and no Marca was chosen;
            // a chosen Marca takes precedence. Code 3 links m through pd.IdMarca. Code 15 already
            // has m and a. Code 0 already has a, so only m is added. Every other code adds both m
            // and a and joins them through v.IdAuto. Either way the segmentation id is matched on
            // m.IdMarcaSegmentacion.
            if("3".equals(x)){
                ifrom += ", "+(getCorporateCatalogsSeminuevos()+".marcas m ");
                iwhere += " and pd.IdMarca = m.IdMarca ";
            }else if(!"15".equals(x)){
                ifrom += ", "+(getCorporateCatalogsSeminuevos()+".marcas m ");
                if(!"0".equals(x))
                    ifrom += ", "+(getCorporateCatalogsSeminuevos()+".autos a ");
                iwhere += " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
            }
            w += " and m.IdMarcaSegmentacion = '"+sqlText(getParameter("grupoStellantis"))+"' ";
        }
        // MARCA (FILTRO)
        if (isValidParameter("Marca")) {
            // For code 3 the brand is matched on the demo product (pd.IdMarca). For other codes
            // except 15, marcas m is added, autos a is added unless code 0 already supplied it,
            // and they are joined through v.IdAuto before the brand is compared on a.IdMarca. Code
            // 15 already joined a, so only the brand condition is appended.
            if("3".equals(x)){
                w += " and pd.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
            }else{
                if(!"15".equals(x)){
                    ifrom += ", "+(getCorporateCatalogsSeminuevos()+".marcas m ");
                    if(!"0".equals(x))
                        ifrom += ", "+(getCorporateCatalogsSeminuevos()+".autos a ");
                    iwhere += " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
                    
                    w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                }
                w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
            }
        }
        // AUTO (FILTRO)
        if (isValidParameter("IdAuto")) {
            // The vehicle filter targets the demo product for code 3 and the sale's vehicle
            // otherwise.
            if("3".equals(x)){
                w += " and pd.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";
            }else{
                w += " and v.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";
            }
        }
        // MODELO (FILTRO)
        if (isValidParameter("Modelo")) {
            // This builder reads the model from the Modelo parameter, while the other three
            // builders read IdModelo.
            w += " and v.Modelo='" + sqlText(getParameter("Modelo")) + "' ";            
        }
        // VERSION (FILTRO)
        if (isValidParameter("IdProducto")) {
            w += " and v.IdProducto='" + sqlText(getParameter("IdProducto")) + "' ";            
        }
        // TIPO DE CIERRE (FILTRO)
        if (isValidParameter("TipoDeCierre")) {
            w += " and v.IdTipoDeCierre='" + sqlText(getParameter("TipoDeCierre")) + "' ";            
        }
        // TEMPERATURA (FILTRO)
        if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
            // The temperature range joins prospectostemperatura by prospect and compares against
            // quoted values. Example: TempMin 20 and TempMax 60 give "pt.Temperatura between '20'
            // and '60'". If only one bound is chosen, neither the join nor the condition is added.
            ifrom += ", "+getDealerDatabase()+".prospectostemperatura pt ";
            iwhere += " and v.IdProspecto=pt.IdProspecto  ";
            
            w += " and pt.Temperatura between '" + sqlText(getParameter("TempMin")) + "' and '"+sqlText(getParameter("TempMax"))+"' ";
        }
        // EJECUTIVO (FILTRO)
        if (isValidParameter("IdExecutive")) {
            w += " and v.IdEjecutivo='" + sqlText(getParameter("IdExecutive")) + "' ";
        }
        // DISTRIBUIDOR DIGITAL (FILTRO)
        if (isValidParameter("IdDistribuidorDigital")) {
            w += " and p.IdDistribuidor='" + sqlText(getParameter("IdDistribuidorDigital")) + "' ";
        }
        // GRUPO DE TRABAJO (FILTRO)
        if (isValidParameter("Grupo")) {
            // Code 6 already joined e and gt, so only the group condition is added. Code 4 already
            // has e, so only gt is joined. Any other code joins both through v.IdEjecutivo. The
            // condition is always placed on e.IdGrupo.
            if ("6".equals(x)){
            w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
            }else{
                if(valuado == 4){
                    ifrom += ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo  ";
                }else{
                    ifrom += ", "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere += " and e.IdEjecutivo=v.IdEjecutivo and e.IdGrupo = gt.IdGrupo  ";
                }
                w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
            }
        }
        // FECHA (INICIO)
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            // The start date is built as year-month-day and escaped as a whole. A null tipoFecha
            // falls back to d.fecha, which only code 3 joins. Known types place the column name
            // after v., or after p. for PrimerContacto. An unknown value uses d.fecha for code 3
            // and v.Facturada otherwise. Each branch leaves the clause open as "between 'Y-M-D
            // 00:00:00'".
            String FechaI = sqlText(getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay"));

            if(null == getParameter("tipoFecha")){
                 w += " and d.fecha between '"+FechaI+" 00:00:00'";
            }else{
                switch(getParameter("tipoFecha")){
                    case "Facturada":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "Entrega":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "FechaEntregaFisica":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "PrimerContacto":
                        w += " and p."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "FechaMatricula":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    default:
                        w += " and " + ("3".equals(x) ? "d.fecha" : "v.Facturada") + " between '"+FechaI+" 00:00:00'";
                        break;
                }
            }           
        }
        // FECHA (FIN)
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            // The end date adds only "and 'Y-M-D 23:59:59'", which completes the BETWEEN opened by
            // the start clause. The two dates therefore have to be sent together, and the range
            // covers whole days from midnight through the last second of the end day.
            String FechaF = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay");
            
            w += " and '" + sqlText(FechaF) + " 23:59:59'";
        }

        String s = "Select ";
        // Codes 1, 8 and 14 have no idInd, so the IdConcepto column is left out and the row is
        // keyed by the label alone.
        if("1".equals(x) || "8".equals(x) || "14".equals(x)){
            s+= " ";
        }else{
            s+=" "+idInd+" as IdConcepto, ";
        }
        // Code 3 counts distinct prospects and joins the demo inventory by vin against d.nomotor
        // and then to productos pd. Its joins run through d, which is why the case must add
        // demostraciones to ifrom.
        if("3".equals(x)){
            s+= indicador + " as Concepto, "
                + " count(distinct  p.idprospecto) as Indicador"
                + " From "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".inventariosautosdemo inv, "
                +(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())
                +".productos pd "+ ifrom 
                + " Where "
                + " v.IdProspecto=d.IdProspecto "
                + "  and inv.vin = d.nomotor "
                + "  and inv.IdProducto = pd.IdProducto "
                + iwhere + " "
                + w + " "
                ;
        }else{
            // Every other code counts distinct sales (v.IdVenta) per concept, joining each sale to
            // its prospect before the indicator joins and filters are appended.
            s+= indicador + " as Concepto, "
                + " count(distinct v.IdVenta) as Indicador"
                + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p "+ ifrom
                + " Where "
                + " v.IdProspecto=p.IdProspecto "
                + iwhere + " "
                + w + " ";
        }

        // The group-by key comes from the switch; with an unknown code igroup stays a single space
        // and the text becomes "group by  order by".
        if (group) {
            s += " group by" + igroup
                    + " order by Indicador desc "
            ;
        }
        return s;
    }
    
    /**
     * Returns the executive breakdown for one concept chosen from the top-level result. IdAuto
     * carries that concept's id in whatever table the indicator uses (color, source, status and so
     * on), and each case pins its lookup table to it. With group true the rows are grouped per
     * executive and ordered by count, largest first.
     */
    public String getSentenceAnalisisdeVentasEjec(boolean group, String IdAuto) {
        String w = " ";
        String ifrom = " ";
        String iwhere = " ";
        
        Integer valuado = getParameterInteger("Indicador");
        String x = Integer.toString(valuado);
        /**
         * INICIO - FILTROS AVANZADOS Validaciones segun los parametros que se seleccionen
         * en los filtros
         */
        // TIPO DE NEGOCIO
        if (isValidParameter("IdTipoNegocio")) {
            if("3".equals(x)){
                w += " ";
            }else{
                w += " and v.IdTipoNegocio= '" + sqlText(getParameter("IdTipoNegocio")) + "' ";
                
            }
        }
        // COMBO INDICADORES
        if (isValidParameter("Indicador")) {
            switch (getParameterInteger("Indicador")) {
                // Unlike the top-level builder, these cases do not set a label or group key; they
                // only add the lookup table and a condition equal to the drilled concept id.
                case 0: // AUTO
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".autos a ";
                    iwhere = "  and  v.IdAuto = a.IdAuto "
                            + "and a.activo<>0 "
                            + "and a.IdAuto='" + IdAuto + "'";
                    break;
                case 2: // COLORES
                    ifrom = ", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".colores c ";
                    iwhere = " and v.IdColor = c.IdColor "
                            + "and c.IdColor='" + IdAuto + "'";
                    break;
                case 3: // DEMOSTRACIONES
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".autos a, "+getDealerDatabase()+".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto "
                            + "and pd.IdAuto = a.IdAuto "
                            + "and a.IdAuto='" + IdAuto + "'";
                    break;
                case 4: // EJECUTIVO
                {
                    // For the executive indicator the drilled id is an executive id, so iwhere
                    // pins e.IdEjecutivo to it; e is joined by the main query below.
                    iwhere = "and e.IdEjecutivo='" + IdAuto + "'";
                    String s = "Select ";
                    s += " p.IdProspecto as IdProspecto, "
                            + "concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                            + " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as PrimerContacto, "
                            + "count(distinct s.IdSeguimiento) as total "
                            + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, "
                            + getDealerDatabase()+".prospectostemperatura pt, "+getDealerDatabase()+".ejecutivos e, "
                            + getDealerDatabase()+".gruposdetrabajo gt "+getDealerDatabase()+".seguimientos s "
                            + " Where "
                            + " v.IdProspecto=p.IdProspecto "
                            + "and  e.IdEjecutivo=p.IdPropietario "
                            + " and  e.IdGrupo = gt.IdGrupo "
                            + "and  v.IdProspecto=pt.IdProspecto "
                            + " s.IdProspecto=v.IdProspecto "
                            +w
                            +" "
                            + iwhere
                            + "  group by p.IdProspecto "
                            + "order by prospecto asc"
                            ;
                    break;
                }
                case 5:
                    ifrom = ","+getBrandDatabase()+".fuentes f ";
                    iwhere = " and  v.IdFuente = f.IdFuente "
                            + "and f.IdFuente='" + IdAuto + "'";
                    break;
                case 6:
                    // Code 6 adds only gruposdetrabajo gt here, because the main query for this
                    // builder always joins ejecutivos e.
                    ifrom = ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere = " and e.IdGrupo = gt.IdGrupo "
                            + "and gt.IdGrupo='" + IdAuto + "'";
                    break;
                case 7:
                    ifrom = ", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos prod ";
                    iwhere = " and v.IdProducto = prod.IdProducto "
                            + "and prod.IdProducto ='" + IdAuto + "'";
                    break;
                case 9:
                    ifrom = ", "+getBrandDatabase()+".status sts ";
                    iwhere = " and v.IdStatus = sts.IdStatus "
                            + "and sts.IdStatus='" + IdAuto + "'";
                    break;
                case 10:
                    ifrom = ", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and v.IdSubcampana = lsf.IdSubcampana "
                            + "and lsf.IdSubcampana='" + IdAuto + "'";
                    break;
                case 11:
                    ifrom = ", "+getBrandDatabase()+".tiposdecierre tce ";
                    iwhere = " and v.IdTipoDeCierre = tce.IdTipoDeCierre "
                            + "and  tce.IdTipoDeCierre='" + IdAuto + "'";
                    break;
                case 12:
                    ifrom = ", "+getBrandDatabase()+".tiposdecompra tc ";
                    iwhere = " and v.IdTipoDeCompra = tc.IdTipoDeCompra "
                            + "and tc.IdTipoDeCompra='" + IdAuto + "'";
                    break;
                case 13:
                    ifrom = ", "+getBrandDatabase()+".tiposdeprimercontacto tpc ";
                    iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  "
                            + "and tpc.IdTipoPrimerContacto='" + IdAuto + "'";
                    break;
                case 15: // MARCA
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.activo<>0 and a.IdAuto=p.IdAuto "
                            + "and m.IdMarca='" + IdAuto + "'";
                    break;
                default:
                    break;
            }
        }
        // FUENTE (FILTRO)
        if (isValidParameter("Fuente")) {
            w += " and v.IdFuente= '" + sqlText(getParameter("Fuente")) + "' ";                   
        }
        // SUBCAMPAÑA (FILTRO)
        if (isValidParameter("Subcampana")) {
            w += " and v.IdSubcampana= '" + sqlText(getParameter("Subcampana")) + "' ";                   
        }
        // STATUS (FILTRO)
        if (isValidParameter("Status")) {
            w += " and v.IdStatus= '" + sqlText(getParameter("Status")) + "' ";           
        }
        // FORMA DE PAGO (FILTRO)
        if (isValidParameter("TipoDeCompra")) {
            w += " and v.IdTipoDeCompra='" + sqlText(getParameter("TipoDeCompra")) + "' ";                   
        }
        // MARCA (FILTRO)
        if (isValidParameter("Marca")) {
            // Brand handling matches the top-level builder: demo product for code 3, and otherwise
            // marcas and autos joins except where code 0 or 15 already provide them.
            if("3".equals(x)){
                w += " and pd.IdMarca='" + sqlText(getParameter("Marca")) + "' ";       
            }else{
                if(!"15".equals(x)){
                    ifrom += ", "+(getCorporateCatalogsSeminuevos()+".marcas m ");
                    if(!"0".equals(x))
                        ifrom += ", "+(getCorporateCatalogsSeminuevos()+".autos a ");
                    iwhere += " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
                    
                    w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                }
                w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
            }
        }
        // AUTO (FILTRO)
        if (isValidParameter("IdAuto")) {
            if("3".equals(x)){
                w += " and pd.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";               
            }else{
                w += " and v.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";                   
            }
        }
        // MODELO (FILTRO)
        if (isValidParameter("IdModelo")) {
            w += " and v.Modelo='" + sqlText(getParameter("IdModelo")) + "' ";                  
        }
        // VERSION (FILTRO)
        if (isValidParameter("IdProducto")) {
            w += " and v.IdProducto='" + sqlText(getParameter("IdProducto")) + "' ";                    
        }
        // TIPO DE CIERRE (FILTRO)
        if (isValidParameter("TipoDeCierre")) {
            w += " and v.IdTipoDeCierre='" + sqlText(getParameter("TipoDeCierre")) + "' ";                    
        }
        // TEMPERATURA (FILTRO)
        if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
            ifrom += ", "+getDealerDatabase()+".prospectostemperatura pt ";
            iwhere += " and v.IdProspecto=pt.IdProspecto  ";
            
            w += " and pt.Temperatura between '" + sqlText(getParameter("TempMin")) + "' and '"+sqlText(getParameter("TempMax"))+"' ";
        }
        // EJECUTIVO (FILTRO)
        if (isValidParameter("IdExecutive")) {
            w += " and v.IdEjecutivo='" + sqlText(getParameter("IdExecutive")) + "' ";                  
        }
        // GRUPO (FILTRO)
        if (isValidParameter("Grupo")) {
            // The main query here always joins ejecutivos e, so both inner branches add only
            // gruposdetrabajo gt before filtering on e.IdGrupo.
            if ("6".equals(x)){
            w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
            }else{
                if(valuado == 4){ // EJECUTIVO
                    ifrom += ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo  ";
                }else{
                    ifrom += ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo  ";
                }
                w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
            }
        }
        // FECHA (INICIO)
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            // Here each date part is escaped separately before joining; the resulting literal has
            // the same form as in the top-level builder.
            String FechaI = sqlText(getParameter("FechaIYear")) + "-" + sqlText(getParameter("FechaIMonth")) + "-" + sqlText(getParameter("FechaIDay"));

            if(null == getParameter("tipoFecha")){
                 w += " and d.fecha between '"+FechaI+" 00:00:00'";
            }else{
                switch(getParameter("tipoFecha")){
                    case "Facturada":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "Entrega":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "FechaEntregaFisica":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "PrimerContacto":
                        w += " and p."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "FechaMatricula":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    default:
                         w += " and " + ("3".equals(x) ? "d.fecha" : "v.Facturada") + " between '"+FechaI+" 00:00:00'";
                        break;
                }
            }
            
        }
        // FECHA (FIN)
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            String FechaF = sqlText(getParameter("FechaFYear")) + "-" + sqlText(getParameter("FechaFMonth")) + "-" + sqlText(getParameter("FechaFDay"));

            w += " and '" + FechaF + " 23:59:59'";
        }
        // FIN - Validaciones segun los parametros que se seleccionen
        // en los filtros
        
        // CONSULTA GENERAL
        String s = "Select ";
        // Concepts with an id (every code except 1, 8 and 14) join executives and count rows per
        // executive. Code 3 links the executive as the prospect owner (p.IdPropietario) and goes
        // through the demo inventory; other codes link the executive of the sale (v.IdEjecutivo).
        if(!"1".equals(x) && !"8".equals(x) && !"14".equals(x)){
            if("3".equals(x)){
                // The demo variant counts prospects without DISTINCT, so a prospect reached
                // through several demonstrations or products counts once for each joined row.
                s+= " e.IdEjecutivo as IdEjecutivo, "
                        +"concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo, "
                        + " count( p.idprospecto) as Indicador"
                        + " From "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".inventariosautosdemo inv, "
                        +(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())
                        +".productos pd "+ ifrom 
                        + " Where "
                        + " v.IdProspecto=d.IdProspecto"
                        + " and inv.vin = d.nomotor"
                        + " and inv.IdProducto = pd.IdProducto "
                        + " and e.IdEjecutivo=p.IdPropietario "+ w + " "
                        + iwhere + " ";
            }else{
                s+= " e.IdEjecutivo as IdEjecutivo, "
                        +"concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo, "
                        + " count( v.IdVenta) as Indicador"
                        + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p ";
                s+= ", "+getDealerDatabase()+".ejecutivos e ";
                s+= ifrom
                        + " Where "
                        + " v.IdProspecto=p.IdProspecto"
                        + " and  e.IdEjecutivo=v.IdEjecutivo "
                        + " " + w + " "
                        + iwhere + " ";
            }
            
            if (group) {
                s += " group by e.IdEjecutivo "
                        + "order by Indicador desc "
                ;
            }
        }else{
            // For the yes/no codes the drilled concept label picks the prospect-flag condition.
            // Example: "NO SE TOMA AUTO USADO" gives p.Toma<>'1'. Any label not in the list,
            // including null or "CAPTURADO EN RECEPCIÓN", falls to p.Recibido='1'.
            String c;
            if ("SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion='1' ";
            }else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Valuacion<>'1' ";
            }else if("SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Toma='1' ";
            }else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Toma<>'1' ";
            }else if("CAPTURA NORMAL".equals(getParameter("Concepto"))){
                c = " and p.Recibido<>'1' ";
            }else{
                c = " and p.Recibido='1' ";
            }
            s+= " e.IdEjecutivo as IdEjecutivo, "
                    +"concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo, "
                    + " count( v.IdVenta) as Indicador"
                    + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e "+ ifrom
                    + " Where "
                    + " v.IdProspecto=p.IdProspecto"
                    + " and  e.IdEjecutivo=v.IdEjecutivo "
                    + " " + c + " "
                    + w + " " + iwhere;
            // Grouping for the yes/no branch is the same per-executive grouping used in the id
            // branch.
            if (group) {
                s += " group by e.IdEjecutivo "
                        + "order by Indicador desc "
                ;
            }
        }
        return s;
    }
    
    /**
     * Returns the prospects of one executive for one drilled concept, with the formatted
     * first-contact date, the count of distinct follow-ups and the sale id. The result is always
     * grouped and sorted by prospect name. IdAuto is the concept id and IdEjecutivo the executive
     * chosen one level up.
     */
    public String getSentenceAnalisisdeVentasProspec(String IdAuto, String IdEjecutivo) {
        String w = " ";
        String ifrom = " ";
        String iwhere = " ";
        
        // x, which selects the output query shape, comes from the IndicadorAgraficar parameter,
        // while the join switch below reads Indicador; both must carry the same code for the joins
        // to match the chosen query.
        Integer valuado = getParameterInteger("IndicadorAgraficar");
        String x = Integer.toString(valuado);
        /**
         * INICIO - FILTROS AVANZADOS Validaciones segun los parametros que se seleccionen
         * en los filtros
         */
        // TIPO DE NEGOCIO
        if (isValidParameter("IdTipoNegocio")) {
            if("3".equals(x)){
                w += " ";
            }else{
                w += " and v.IdTipoNegocio= '" + sqlText(getParameter("IdTipoNegocio")) + "' ";
                
            }
        }
        // COMBO INDICADORES
        if (isValidParameter("Indicador")) {
            switch (getParameterInteger("Indicador")) {
                case 0: // AUTO
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".autos a ";
                    iwhere = "  and  v.IdAuto = a.IdAuto "
                            + "and a.activo<>0 "
                            + "and a.IdAuto='" + IdAuto + "'";
                    break;
                case 2: // COLORES
                    ifrom = ", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".colores c ";
                    iwhere = " and v.IdColor = c.IdColor "
                            + "and c.IdColor='" + IdAuto + "'";
                    break;
                case 3: // DEMOSTRACIONES
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".autos a, "+getDealerDatabase()+".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto "
                            + "and pd.IdAuto = a.IdAuto "
                            + "and a.IdAuto='" + IdAuto + "'";
                    break;
                case 4: // EJECUTIVO
                {
                    iwhere = "and e.IdEjecutivo='" + IdAuto + "'";
                    String s = "Select ";
                    s += " p.IdProspecto as IdProspecto, "
                            + "concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                            + " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as PrimerContacto, "
                            + "count(distinct s.IdSeguimiento) as total "
                            + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, "
                            + getDealerDatabase()+".prospectostemperatura pt, "+getDealerDatabase()+".ejecutivos e, "
                            + getDealerDatabase()+".gruposdetrabajo gt "+getDealerDatabase()+".seguimientos s "
                            + " Where "
                            + " v.IdProspecto=p.IdProspecto "
                            + "and  e.IdEjecutivo=v.IdEjecutivo "
                            + "and  e.IdGrupo = gt.IdGrupo "
                            + "and  v.IdProspecto=pt.IdProspecto "
                            + " s.IdProspecto=v.IdProspecto "
                            +w
                            +" "
                            + iwhere
                            + "  group by p.IdProspecto "
                            + "order by prospecto asc"
                            ;
                    break;
                }
                case 5:
                    ifrom = ","+getBrandDatabase()+".fuentes f ";
                    iwhere = " and  v.IdFuente = f.IdFuente "
                            + "and f.IdFuente='" + IdAuto + "'";
                    break;
                case 6:
                    ifrom = ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere = " and e.IdGrupo = gt.IdGrupo "
                            + "and gt.IdGrupo='" + IdAuto + "'";
                    break;
                case 7:
                    ifrom = ", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos prod ";
                    iwhere = " and v.IdProducto = prod.IdProducto "
                            + "and prod.IdProducto ='" + IdAuto + "'";
                    break;
                case 9:
                    ifrom = ", "+getBrandDatabase()+".status sts ";
                    iwhere = " and v.IdStatus = sts.IdStatus "
                            + "and sts.IdStatus='" + IdAuto + "'";
                    break;
                case 10:
                    ifrom = ", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and v.IdSubcampana = lsf.IdSubcampana "
                            + "and lsf.IdSubcampana='" + IdAuto + "'";
                    break;
                case 11:
                    ifrom = ", "+getBrandDatabase()+".tiposdecierre tce ";
                    iwhere = " and v.IdTipoDeCierre = tce.IdTipoDeCierre "
                            + "and  tce.IdTipoDeCierre='" + IdAuto + "'";
                    break;
                case 12:
                    ifrom = ", "+getBrandDatabase()+".tiposdecompra tc ";
                    iwhere = " and v.IdTipoDeCompra = tc.IdTipoDeCompra "
                            + "and tc.IdTipoDeCompra='" + IdAuto + "'";
                    break;
                case 13:
                    ifrom = ", "+getBrandDatabase()+".tiposdeprimercontacto tpc ";
                    iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  "
                            + "and tpc.IdTipoPrimerContacto='" + IdAuto + "'";
                    break;
                case 15: // MARCA
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.activo<>0 and a.IdAuto=p.IdAuto "
                            + "and m.IdMarca='" + IdAuto + "'";
                    break;
                default:
                    break;
            }
        }
        // FUENTE (FILTRO)
        if (isValidParameter("Fuente")) {
            w += " and v.IdFuente= '" + sqlText(getParameter("Fuente")) + "' ";                   
        }
        // SUBCAMPAÑA (FILTRO)
        if (isValidParameter("Subcampana")) {
            w += " and v.IdSubcampana= '" + sqlText(getParameter("Subcampana")) + "' ";                   
        }
        // STATUS (FILTRO)
        if (isValidParameter("Status")) {
            w += " and v.IdStatus= '" + sqlText(getParameter("Status")) + "' ";           
        }
        // FORMA DE PAGO (FILTRO)
        if (isValidParameter("TipoDeCompra")) {
            w += " and v.IdTipoDeCompra='" + sqlText(getParameter("TipoDeCompra")) + "' ";                   
        }
        // MARCA (FILTRO)
        if (isValidParameter("Marca")) {
            if("3".equals(x)){
                w += " and pd.IdMarca='" + sqlText(getParameter("Marca")) + "' ";       
            }else{
                if(!"15".equals(x)){
                    ifrom += ", "+(getCorporateCatalogsSeminuevos()+".marcas m ");
                    if(!"0".equals(x))
                        ifrom += ", "+(getCorporateCatalogsSeminuevos()+".autos a ");
                    iwhere += " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
                    
                    w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                }
                w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
            }
        }
        // AUTO (FILTRO)
        if (isValidParameter("IdAuto")) {
            if("3".equals(x)){
                w += " and pd.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";               
            }else{
                w += " and v.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";                   
            }
        }
        // MODELO (FILTRO)
        if (isValidParameter("IdModelo")) {
            w += " and v.Modelo='" + sqlText(getParameter("IdModelo")) + "' ";                  
        }
        // VERSION (FILTRO)
        if (isValidParameter("IdProducto")) {
            w += " and v.IdProducto='" + sqlText(getParameter("IdProducto")) + "' ";                    
        }
        // TIPO DE CIERRE (FILTRO)
        if (isValidParameter("TipoDeCierre")) {
            w += " and v.IdTipoDeCierre='" + sqlText(getParameter("TipoDeCierre")) + "' ";                    
        }
        // TEMPERATURA (FILTRO)
        if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
            ifrom += ", "+getDealerDatabase()+".prospectostemperatura pt ";
            iwhere += " and v.IdProspecto=pt.IdProspecto  ";
            
            w += " and pt.Temperatura between '" + sqlText(getParameter("TempMin")) + "' and '"+sqlText(getParameter("TempMax"))+"' ";
        }
        // EJECUTIVO (FILTRO)
        if (isValidParameter("IdExecutive")) {
            w += " and v.IdEjecutivo='" + sqlText(getParameter("IdExecutive")) + "' ";                  
        }
        // GRUPO (FILTRO)
        if (isValidParameter("Grupo")) {
            if ("6".equals(x)){
            w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
            }else{
                // This check reads Indicador directly rather than valuado, which here comes from
                // IndicadorAgraficar; both branches add the same gt join anyway.
                if(getParameterInteger("Indicador") == 4){ // EJECUTIVO
                    ifrom += ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo  ";
                }else{
                    ifrom += ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo  ";
                }
                w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
            }
        }
        // FECHA (INICIO)
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            String FechaI = sqlText(getParameter("FechaIYear")) + "-" + sqlText(getParameter("FechaIMonth")) + "-" + sqlText(getParameter("FechaIDay"));

            if(null == getParameter("tipoFecha")){
                 w += " and d.fecha between '"+FechaI+" 00:00:00'";
            }else{
                switch(getParameter("tipoFecha")){
                    case "Facturada":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "Entrega":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "FechaEntregaFisica":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "PrimerContacto":
                        w += " and p."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "FechaMatricula":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    default:
                        w += " and " + ("3".equals(x) ? "d.fecha" : "v.Facturada") + " between '"+FechaI+" 00:00:00'";
                        break;
                }
            }
            
        }
        // FECHA (FIN)
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            String FechaF = sqlText(getParameter("FechaFYear")) + "-" + sqlText(getParameter("FechaFMonth")) + "-" + sqlText(getParameter("FechaFDay"));

            w += " and '" + FechaF + " 23:59:59'";
        }
        // FIN - Validaciones segun los parametros que se seleccionen
        // en los filtros
        
        // CONSULTA GENERAL
        String s = "Select distinct ";
        // Id-based concepts produce one row per prospect and date for code 3, or per sale for the
        // others. Follow-ups are joined per prospect, so the seguimientos count is the number of
        // distinct follow-ups of that prospect.
        if(!"1".equals(x) && !"8".equals(x) && !"14".equals(x)){
            if("3".equals(x)){
                // The demo variant shows the demonstration date (d.fecha) in the first-contact
                // column and links follow-ups through d, so each demonstration date of a prospect
                // becomes its own row.
                s+= " p.IdProspecto as IdProspecto, "
                        + "concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                        + " Date_Format(d.fecha, '%d/%m/%Y %H:%i') as primerContacto , "
                        + "count(distinct s.IdSeguimiento) as seguimientos, "
                        + "v.IdVenta "
                        + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, "
                        + getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".seguimientos s, "+getDealerDatabase()+".inventariosautosdemo inv, "
                        +(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())
                        +".productos pd "+ ifrom
                        + " Where "
                        + " v.IdProspecto=d.IdProspecto  "
                        + " and s.IdProspecto=d.IdProspecto "
                        + " and e.IdEjecutivo=p.IdPropietario "
                        + " and inv.vin = d.nomotor "
                        + " and inv.IdProducto = pd.IdProducto "
                        +w
                        + " "
                        + iwhere
                        + "  and e.IdEjecutivo='" + IdEjecutivo + "'"
                        + " group by p.IdProspecto, d.fecha, v.IdVenta"
                        + " order by prospecto asc";
            }else{
                // INICIA SENTENCIA
                s+= " p.IdProspecto as IdProspecto, "
                        + "concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                        + " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as primerContacto , "
                        + "count(distinct s.IdSeguimiento) as seguimientos, "
                        + "v.IdVenta "
                        + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, ";
                s+= " "+getDealerDatabase()+".ejecutivos e, ";
                s+= getDealerDatabase()+".seguimientos s "+ ifrom
                        + " Where "
                        + " v.IdProspecto=p.IdProspecto "
                        + "and  e.IdEjecutivo=v.IdEjecutivo "
                        + " and  s.IdProspecto=v.IdProspecto "
                        + " " + w + " "
                        + iwhere
                        + "  and e.IdEjecutivo='" + IdEjecutivo + "'"
                                + " group by v.IdVenta"
                        + " order by prospecto asc";
            }
            
        }else{
            // The same label-to-flag mapping as in the executive builder picks the prospect
            // condition; unmatched labels fall to p.Recibido='1'.
            String c;
            if ("SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion='1' ";
            }else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Valuacion<>'1' ";
            }else if("SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Toma='1' ";
            }else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Toma<>'1' ";
            }else if("CAPTURA NORMAL".equals(getParameter("Concepto"))){
                c = " and p.Recibido<>'1' ";
            }else{
                c = " and p.Recibido='1' ";
            }
            s+= " p.IdProspecto as IdProspecto, "
                    + "concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                    + " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as PrimerContacto , "
                    + "count(distinct s.IdSeguimiento) as seguimientos, "
                    + "v.IdVenta "
                    + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, "
                    + getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".seguimientos s "+ ifrom
                    + " Where "
                    + " v.IdProspecto=p.IdProspecto "
                    + "and  e.IdEjecutivo=v.IdEjecutivo "
                    + "and  s.IdProspecto=v.IdProspecto "
                    + " " + c + " "                    
                    + w
                    + " " + iwhere
                    + "  and e.IdEjecutivo='" + IdEjecutivo + "'"
                    + " group by v.IdVenta"
                    + " order by prospecto asc";
        }
        return s;
    }
    
    /**
     * Returns the follow-up activities of one prospect for one executive and drilled concept: the
     * scheduled date formatted as day/month/year hour:minute, the activity type and detail names,
     * and the notes. One row per follow-up, in scheduled order.
     */
    public String getSentenceAnalisisdeVentasActiv(String IdAuto, String IdEjecutivo, String IdProspecto) {
        String w = " ";
        String ifrom = " ";
        String iwhere = " ";
        
        // x is read from Indicador here, as in the top-level and executive builders.
        Integer valuado = getParameterInteger("Indicador");
        String x = Integer.toString(valuado);
        /**
         * INICIO - FILTROS AVANZADOS Validaciones segun los parametros que se seleccionen
         * en los filtros
         */
        // TIPO DE NEGOCIO
        if (isValidParameter("IdTipoNegocio")) {
            if("3".equals(x)){
                w += " ";
            }else{
                w += " and v.IdTipoNegocio= '" + sqlText(getParameter("IdTipoNegocio")) + "' ";
                
            }
        }
        // COMBO INDICADORES
        if (isValidParameter("Indicador")) {
            switch (getParameterInteger("Indicador")) {
                case 0: // AUTO
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".autos a ";
                    iwhere = "  and  v.IdAuto = a.IdAuto "
                            + "and a.activo<>0 "
                            + "and a.IdAuto='" + IdAuto + "'";
                    break;
                case 2: // COLORES
                    ifrom = ", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".colores c ";
                    iwhere = " and v.IdColor = c.IdColor "
                            + "and c.IdColor='" + IdAuto + "'";
                    break;
                case 3: // DEMOSTRACIONES
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".autos a, "+getDealerDatabase()+".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto "
                            + "and pd.IdAuto = a.IdAuto "
                            + "and a.IdAuto='" + IdAuto + "'";
                    break;
                case 4: // EJECUTIVO
                {
                    iwhere = "and e.IdEjecutivo='" + IdAuto + "'";
                    String s = "Select ";
                    s += " p.IdProspecto as IdProspecto, "
                            + "concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                            + " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as PrimerContacto, "
                            + "count(distinct s.IdSeguimiento) as total "
                            + " From "+getDealerDatabase()+".ventas v,  "+getDealerDatabase()+".prospectos p, "
                            + getDealerDatabase()+".prospectostemperatura pt, "+getDealerDatabase()+".ejecutivos e, "
                            + getDealerDatabase()+".gruposdetrabajo gt "+getDealerDatabase()+".seguimientos s "
                            + " Where "
                            + " v.IdProspecto=p.IdProspecto "
                            + "and  e.IdEjecutivo=v.IdEjecutivo "
                            + "and  e.IdGrupo = gt.IdGrupo "
                            + "and  v.IdProspecto=pt.IdProspecto "
                            + " s.IdProspecto=v.IdProspecto "
                            +w
                            +" "
                            + iwhere
                            + "  group by p.IdProspecto "
                            + "order by prospecto asc"
                            ;
                    break;
                }
                case 5:
                    ifrom = ","+getBrandDatabase()+".fuentes f ";
                    iwhere = " and  v.IdFuente = f.IdFuente "
                            + "and f.IdFuente='" + IdAuto + "'";
                    break;
                case 6:
                    ifrom = ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere = " and e.IdGrupo = gt.IdGrupo "
                            + "and gt.IdGrupo='" + IdAuto + "'";
                    break;
                case 7:
                    ifrom = ", "+(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())+".productos prod ";
                    iwhere = " and v.IdProducto = prod.IdProducto "
                            + "and prod.IdProducto ='" + IdAuto + "'";
                    break;
                case 9:
                    ifrom = ", "+getBrandDatabase()+".status sts ";
                    iwhere = " and v.IdStatus = sts.IdStatus "
                            + "and sts.IdStatus='" + IdAuto + "'";
                    break;
                case 10:
                    ifrom = ", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and v.IdSubcampana = lsf.IdSubcampana "
                            + "and lsf.IdSubcampana='" + IdAuto + "'";
                    break;
                case 11:
                    ifrom = ", "+getBrandDatabase()+".tiposdecierre tce ";
                    iwhere = " and v.IdTipoDeCierre = tce.IdTipoDeCierre "
                            + "and  tce.IdTipoDeCierre='" + IdAuto + "'";
                    break;
                case 12:
                    ifrom = ", "+getBrandDatabase()+".tiposdecompra tc ";
                    iwhere = " and v.IdTipoDeCompra = tc.IdTipoDeCompra "
                            + "and tc.IdTipoDeCompra='" + IdAuto + "'";
                    break;
                case 13:
                    ifrom = ", "+getBrandDatabase()+".tiposdeprimercontacto tpc ";
                    iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  "
                            + "and tpc.IdTipoPrimerContacto='" + IdAuto + "'";
                    break;
                case 15: // MARCA
                    ifrom = ", "+getCorporateCatalogsSeminuevos()+".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.activo<>0 and a.IdAuto=p.IdAuto "
                            + "and m.IdMarca='" + IdAuto + "'";
                    break;
                default:
                    break;
            }
        }
        // FUENTE (FILTRO)
        if (isValidParameter("Fuente")) {
            w += " and v.IdFuente= '" + sqlText(getParameter("Fuente")) + "' ";                   
        }
        // SUBCAMPAÑA (FILTRO)
        if (isValidParameter("Subcampana")) {
            w += " and v.IdSubcampana= '" + sqlText(getParameter("Subcampana")) + "' ";                   
        }
        // STATUS (FILTRO)
        if (isValidParameter("Status")) {
            w += " and v.IdStatus= '" + sqlText(getParameter("Status")) + "' ";           
        }
        // FORMA DE PAGO (FILTRO)
        if (isValidParameter("TipoDeCompra")) {
            w += " and v.IdTipoDeCompra='" + sqlText(getParameter("TipoDeCompra")) + "' ";                   
        }
        // MARCA (FILTRO)
        if (isValidParameter("Marca")) {
            if("3".equals(x)){
                w += " and pd.IdMarca='" + sqlText(getParameter("Marca")) + "' ";       
            }else{
                if(!"15".equals(x)){
                    ifrom += ", "+(getCorporateCatalogsSeminuevos()+".marcas m ");
                    if(!"0".equals(x))
                        ifrom += ", "+(getCorporateCatalogsSeminuevos()+".autos a ");
                    iwhere += " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
                    
                    w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                }
                w += " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
            }
        }
        // AUTO (FILTRO)
        if (isValidParameter("IdAuto")) {
            if("3".equals(x)){
                w += " and pd.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";               
            }else{
                w += " and v.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";                   
            }
        }
        // MODELO (FILTRO)
        if (isValidParameter("IdModelo")) {
            w += " and v.Modelo='" + sqlText(getParameter("IdModelo")) + "' ";                  
        }
        // VERSION (FILTRO)
        if (isValidParameter("IdProducto")) {
            w += " and v.IdProducto='" + sqlText(getParameter("IdProducto")) + "' ";                    
        }
        // TIPO DE CIERRE (FILTRO)
        if (isValidParameter("TipoDeCierre")) {
            w += " and v.IdTipoDeCierre='" + sqlText(getParameter("TipoDeCierre")) + "' ";                    
        }
        // TEMPERATURA (FILTRO)
        if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
            ifrom += ", "+getDealerDatabase()+".prospectostemperatura pt ";
            iwhere += " and v.IdProspecto=pt.IdProspecto  ";
            
            w += " and pt.Temperatura between '" + sqlText(getParameter("TempMin")) + "' and '"+sqlText(getParameter("TempMax"))+"' ";
        }
        // EJECUTIVO (FILTRO)
        if (isValidParameter("IdExecutive")) {
            w += " and v.IdEjecutivo='" + sqlText(getParameter("IdExecutive")) + "' ";                  
        }
        // GRUPO (FILTRO)
        if (isValidParameter("Grupo")) {
            if ("6".equals(x)){
            w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
            }else{
                // As in the executive builder, both branches add only gruposdetrabajo gt, because
                // the main queries here always join ejecutivos e.
                if(valuado == 4){ // EJECUTIVO
                    ifrom += ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo  ";
                }else{
                    ifrom += ", "+getDealerDatabase()+".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo  ";
                }
                w += " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
            }
        }
        // FECHA (INICIO)
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            String FechaI = sqlText(getParameter("FechaIYear")) + "-" + sqlText(getParameter("FechaIMonth")) + "-" + sqlText(getParameter("FechaIDay"));

            if(null == getParameter("tipoFecha")){
                 w += " and d.fecha between '"+FechaI+" 00:00:00'";
            }else{
                switch(getParameter("tipoFecha")){
                    case "Facturada":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "Entrega":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "FechaEntregaFisica":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "PrimerContacto":
                        w += " and p."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    case "FechaMatricula":
                        w += " and v."+getParameter("tipoFecha")+" between '"+FechaI+" 00:00:00'";
                        break;
                    default:
                        w += " and " + ("3".equals(x) ? "d.fecha" : "v.Facturada") + " between '"+FechaI+" 00:00:00'";
                        break;
                }
            }
            
        }
        // FECHA (FIN)
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            String FechaF = sqlText(getParameter("FechaFYear")) + "-" + sqlText(getParameter("FechaFMonth")) + "-" + sqlText(getParameter("FechaFDay"));

            w += " and '" + FechaF + " 23:59:59'";
        }
        // FIN - Validaciones segun los parametros que se seleccionen
        // en los filtros
        
        // CONSULTA GENERAL
        String s = "Select ";
        // Id-based concepts join each follow-up to its activity type and detail. The demo variant
        // also requires the prospect owner to be the executive of the demonstration
        // (p.IdPropietario=d.IdEjecutivo).
        if(!"1".equals(x) && !"8".equals(x) && !"14".equals(x)){
            if("3".equals(x)){
                s+= "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, "
                        + "ta.Nombre as actividad, "
                        + "tad.Nombre as actividadDetalle, "
                        + "s.Observaciones as observaciones "
                        + " From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, "
                        + getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".inventariosautosdemo inv, "
                        +(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos())
                        +".productos pd, "+getDealerDatabase()+".seguimientos s, "+getDealerDatabase()+".listadetipoactividad ta, "
                        + ""+getDealerDatabase()+".listadetipoactividaddetalle tad "+ ifrom 
                        + " Where "
                        + " v.IdProspecto=d.IdProspecto  "
                        + " and inv.vin = d.nomotor "
                        + " and inv.IdProducto = pd.IdProducto "
                        + " and e.IdEjecutivo=p.IdPropietario "
                        + " and p.IdPropietario=d.IdEjecutivo "
                        + " and s.IdProspecto=d.IdProspecto "
                        + " and s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle "
                        + " and s.IdTipoActividad=ta.IdTipoActividad "+w+" "
                        + iwhere
                        + "  and e.IdEjecutivo='" + IdEjecutivo + "'"
                        + " and p.IdProspecto='" + IdProspecto+"'"
                        + " group by s.IdSeguimiento"
                        + " order by s.Programada asc";
            }else{
                // INICIA SENTENCIA
                s+= "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, "
                        + "ta.Nombre as actividad, "
                        + "tad.Nombre as actividadDetalle, "
                        + "s.Observaciones as observaciones "
                        + "From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, ";
                s+= " "+getDealerDatabase()+".ejecutivos e, ";
                s+= getDealerDatabase()+".seguimientos s, "+getDealerDatabase()+".listadetipoactividad ta, "
                        + ""+getDealerDatabase()+".listadetipoactividaddetalle tad "+ ifrom
                        + " Where "
                        + " v.IdProspecto=p.IdProspecto "
                        + "and  e.IdEjecutivo=v.IdEjecutivo "
                        + " and  s.IdProspecto=v.IdProspecto "
                        + " and  s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle "
                        + " and  s.IdTipoActividad=ta.IdTipoActividad "
                        + " " + w + " "
                        + iwhere
                        + "  and e.IdEjecutivo='" + IdEjecutivo + "'"
                        + " and p.IdProspecto='" + IdProspecto+"'"
                                + " group by s.IdSeguimiento"
                        + " order by s.Programada asc";
            }
            
        }else{
            // Yes/no concepts reuse the label-to-flag mapping, then list the same activity columns
            // filtered by executive and prospect.
            String c;
            if ("SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion='1' ";
            }else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Valuacion<>'1' ";
            }else if("SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Toma='1' ";
            }else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
                c = " and p.Toma<>'1' ";
            }else if("CAPTURA NORMAL".equals(getParameter("Concepto"))){
                c = " and p.Recibido<>'1' ";
            }else{
                c = " and p.Recibido='1' ";
            }
            s+= "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, "
                    + "ta.Nombre as actividad, "
                    + "tad.Nombre as actividadDetalle, "
                    + "s.Observaciones as observaciones "
                    + "From "+getDealerDatabase()+".ventas v, "+getDealerDatabase()+".prospectos p, "
                    + getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".seguimientos s, "+getDealerDatabase()+".listadetipoactividad ta, "
                    + ""+getDealerDatabase()+".listadetipoactividaddetalle tad "+ ifrom
                    + " Where "
                    + " v.IdProspecto=p.IdProspecto "
                    + "and  e.IdEjecutivo=v.IdEjecutivo "
                    + "and  s.IdProspecto=v.IdProspecto "
                    + "and  s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle "
                    + "and  s.IdTipoActividad=ta.IdTipoActividad "
                    + " " + c + " "                    
                    + w
                    + " " + iwhere
                    + "  and e.IdEjecutivo='" + IdEjecutivo + "'"
                    + " and p.IdProspecto='" + IdProspecto+"'"
                    + " group by s.IdSeguimiento"
                    + " order by s.Programada asc";
        }
        return s;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Doubles each backslash, then each single quote, so the value can sit inside a single-quoted
     * SQL literal; null is returned as null. Example: it's becomes it''s and a\b becomes a\\b.
     */
    protected static String sqlText(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Replaces &, <, >, " and ' with their HTML entities, ampersand first so the entities added
     * afterwards are not encoded again; null is returned as null. Example: <a&b> becomes
     * &lt;a&amp;b&gt;.
     */
    protected static String htmlText(String value) {
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
    
    /**
     * Defines the concept, count and percentage columns with widths 60, 20 and 20, which add up to
     * 100, with the label left-aligned and both numbers right-aligned.
     */
    protected TableView getResultsTable() {
        TableView table = new TableView("TableViewAnálisisdeventas");

        table.addColumn("Concepto", "Concepto", 60.0, CommonConstants.AlignType.Left);
        table.addColumn("Indicador", "Indicador", 20.0, CommonConstants.AlignType.Right);
        table.addColumn("Porcentaje", "%", 20.0, CommonConstants.AlignType.Right);
        
        return table;
    }
    
    /**
     * Lays out the result areas from top to bottom: the concept pie, the results div that the
     * search button fills, the executive pie beside its table (60% and 40%), then the prospects
     * and activities divs. Their ids are the targets the drill-down responses refer to, so
     * renaming one breaks the matching target.
     */
    protected Layout getResultsLayout() {
        Layout layout = new Layout("98%", "100%");
        HTMLDiv div;
        AMChart chart;
        
        layout.addRow("400px");
        layout.addCol();
        
        chart = new AMChart("AnalisisDeVentasPie", CommonConstants.AMChartsType.Pie);
        
        layout.add(chart);
        
        layout.addRow();
        layout.addCol();
        div = new HTMLDiv("AnalisisDeVentasResultsContainer", null, null, 
                "width: 100%;");
        
        layout.add(div);
        
        layout.addRow("450px");
        layout.addCol("60%");
        
        chart = new AMChart("AnalisisDeVentasExecutivesPie", CommonConstants.AMChartsType.Pie, "100%", "350px");
        
        layout.add(chart);
        
        layout.addCol("40%");
        div = new HTMLDiv("AnalisisDeVentasExecutivesContainer", null, null, 
                "width: 100%;");
        
        layout.add(div);
        
        layout.addRow();
        layout.addCol();
        div = new HTMLDiv("AnalisisDeVentasProspectsContainer", null, null, 
                "width: 100%;");
        
        layout.add(div);
        
        layout.addRow();
        layout.addCol();
        
         div = new HTMLDiv("AnalisisDeVentasActivitiesContainer", null, null, 
                "width: 100%;");
         
         layout.add(div);
        
        // A last row of full height is added with no column, closing the layout beneath the
        // activities area.
        layout.addRow("100%");
        
        return layout;
    } 

}
