/*
 * Builds the report page for analysing rejected sales, and the SQL behind its drill-down.
 * initFormFilters lays out a filter form (brand, business type, chart indicator, catalog filters,
 * temperature range, group, executive and date range) and a results area with two pie charts and
 * four result containers. The four getSentence methods turn the same request parameters into SQL
 * text. Each takes narrower keys than the last: counts per concept, then counts per executive for
 * one concept, then prospects of one executive, then follow-up activities of one prospect. All
 * four switch on the numeric Indicador parameter to pick joins and grouping, and all four build
 * their WHERE fragments with the same filter chain. Request values are escaped through sqlParam
 * and sqlText before they are placed inside quoted literals.
 */
package com.caldedex.web.pages.reportes.analisisderechazos;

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
 * Report page for rejected sales, built on the multi-business base page and the grid page
 * interface. The frame, form and session helpers it calls are inherited, so the page depends on
 * the state set up by the base constructor.
 */
public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface
{

    /**
     * Image path passed to the base constructor to decorate the application frame.
     */
    protected static final String appImage = "applications/ventasrechazos.png";
    protected static final String appTitle = "Análisis / Ventas perdidas (Rechazados)";
    /**
     * Used twice: as the application name through setAplicacion and as the name of the filter form
     * created by addForm.
     */
    protected static final String appName = "AnalisisRechazos";
    protected static final String appURL = "analisisderechazos/";
    protected static final String appListTitle = "AnalisisRechazos";
    /**
     * Focus target given to the base constructor. It matches the id of the business-type select,
     * or of the hidden input that replaces it when only one business type exists, so a focusable
     * element with that id is always rendered.
     */
    protected static final String appFocusControl = "IdTipoNegocio";

    /**
     * Passes image, title and focus control to the base page, then registers the application name;
     * setAplicacion runs after super because Java requires the super call first.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
        setAplicacion(appName);
    }

    /**
     * Builds the full filter page in one pass. The steps run in order: frame, filter panel, form
     * rows, buttons, results layout, and finally the frame is added to the page. Each form row
     * follows the same grid pattern: an empty spacer column, a column holding the control, and a
     * trailing spacer column.
     */
    public void initFormFilters()
    {
        // Must run before frame is used on the next line, because frame is the inherited field
        // this call initialises.
        initApplicationFrame("Resultados - Análisis de rechazos", false, false);
        // The returned panel layout later receives the finished form, so the form is built first
        // and attached near the end.
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
        // Assigns the inherited form field, which the rest of the method fills row by row.
        form = addForm(appName);
        // An empty first row with two columns gives vertical spacing above the first control.
        form.addRow();
        form.addCol();
        form.addCol();
        // Both stay empty unless brand search is enabled. idMarca ends up holding the first brand
        // returned, and wIdMarca holds the matching "And IdMarca=..." clause. They later drive the
        // source list, the catalog-of-interest control, the digital distributor list and the
        // executive list.
        String wIdMarca = "";
        String idMarca = "";
        // The brand select is only added when the system parameter
        // Habilitar/BusquedaMarcaDistribuidorDigital equals "1"; any other value, including a
        // missing one, skips the whole block.
        if ("1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital"))) {
            form.addRow();
            form.addCol();
            form.addCol();
            InputSelect marca = getInputSelect("Marca", "Marca");
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            // Lists the brands linked to the session dealer by joining the corporate brand catalog
            // with the dealer-brand link table, ordered by name so the default brand is the
            // alphabetically first one.
            String s = "Select a.IdMarca, a.Nombre From " + getCorporateCatalogsSeminuevos() + ".marcas a, " + getCorporateDatabase() + ".distribuidoresmarcas b Where a.IdMarca = b.IdMarca and b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' Order by Nombre";
            if (connectionManager.executeQuery(s)) {
                // ban marks the first row only. For rows A01 then B02, idMarca becomes "A01" and
                // wIdMarca becomes "And IdMarca='A01' ", while both rows still become options.
                boolean ban = true;
                while (connectionManager.next()) {

                    if (ban) {
                        wIdMarca = "And IdMarca='" + connectionManager.getString("IdMarca") + "' ";
                        idMarca = connectionManager.getString("IdMarca");
                        ban = false;
                    }
                    marca.addOption(connectionManager.getString("IdMarca"), connectionManager.getString("Nombre"));
                }
            }

            // Runs after the read loop whether or not executeQuery returned true, so the
            // connection is released on both paths of the if.
            connectionManager.close();
            // On change the select requests dependencies/directorio/autos.html with
            // modulo=Reportes, so brand-dependent controls are reloaded from the server.
            marca.submitDependency("onchange", "dependencies/directorio/autos.html?modulo=Reportes");
            form.add(marca);
            form.addCol();
            form.addCol();
        }

        form.addRow();
        // The business-type select is shown only when getCountTiposDeNegocio("2") reports more
        // than one type. Otherwise a hidden input carries the session's IdTipoNegocio, so the
        // parameter is still posted and the sentence builders can still filter by it.
        if (getCountTiposDeNegocio("2") > 1) {
            {
                form.addCol();
                form.addCol();
                InputSelect tipoNegocio = getInputSelect("IdTipoNegocio", "Tipo de Negocio");
                tipoNegocio.addOptions(getServerPoolName(),
                        "Select IdTipoNegocio, Nombre  From " + getCorporateDatabase()
                        + ".tiposnegocio      where Activo<>0 and IdTipoNegocio in (     "
                        + "Select IdTipoNegocio from " + getDealerDatabase() + ".ejecutivostiposnegocio "
                        + "      where IdEjecutivo='" + getSessionValue("IdUsuario") + "') "
                        + "order by Nombre desc", "(TODOS)");
                tipoNegocio.setRequired(false);
                // A change posts to the multi-business process endpoint with
                // TipoProceso=CHANGETIPONEGOCIOREPORTS. The false argument is passed through to
                // submit as given.
                tipoNegocio.submit("onchange", getURL("/multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "CHANGETIPONEGOCIOREPORTS");
                form.add(tipoNegocio);
            }
        } else {
            // Fallback for a single business type: a hidden field whose value is copied from the
            // session.
            form.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getSessionValue("IdTipoNegocio") + "'"));
        }

        form.addCol();
        form.addCol();
        // Option values 0 to 18 are the codes that every getSentence method switches on. The
        // numbers and their meaning must stay aligned with those switch cases: for example 4
        // (DEMOSTRACIONES) selects the demonstration query shape and 2, 10 and 17 select the
        // yes/no concept queries.
        InputSelect indicadorGrafica = getInputSelect("Indicador", "Indicador a graficar");
        // The labels for options 0 to 2 come from system parameter Titulo/Auto in upper case. An
        // empty value falls back to "AUTO". A value "Unidad" would give "UNIDAD", "UNIDAD DE
        // RECHAZO" and "UNIDAD VALUADO".
        String tituloAuto = getParametroDeSistema("Titulo", "Auto").toUpperCase();
        indicadorGrafica.addOption("0", ("".equals(tituloAuto) ? "Auto".toUpperCase() : tituloAuto));
        indicadorGrafica.addOption("1", ("".equals(tituloAuto) ? "Auto".toUpperCase() : tituloAuto) + " DE RECHAZO");
        indicadorGrafica.addOption("2", ("".equals(tituloAuto) ? "Auto".toUpperCase() : tituloAuto) + " VALUADO");
        indicadorGrafica.addOption("3", "COLOR");
        indicadorGrafica.addOption("4", "DEMOSTRACIONES");
        indicadorGrafica.addOption("5", "EJECUTIVO");
        indicadorGrafica.addOption("6", "FUENTE");
        indicadorGrafica.addOption("7", "GRUPO DE TRABAJO");
        indicadorGrafica.addOption("8", "MARCA DE RECHAZO");
        indicadorGrafica.addOption("9", "MODELO");
        indicadorGrafica.addOption("10", "RECEPCION");
        indicadorGrafica.addOption("11", "STATUS");
        indicadorGrafica.addOption("12", "SUBCAMPAÑA");
        indicadorGrafica.addOption("13", "TIPO DE CIERRE");
        indicadorGrafica.addOption("14", "FORMA DE PAGO");
        indicadorGrafica.addOption("15", "TIPO DE PRIMER CONTACTO");
        indicadorGrafica.addOption("16", "TIPO DE RECHAZO");
        indicadorGrafica.addOption("17", "TOMA DE AUTO USADO");
        indicadorGrafica.addOption("18", "MARCA");
        // Clicking the indicator requests analisisderechazos/demos.html as a dependency of this
        // select.
        indicadorGrafica.submitDependency("onclick", "analisisderechazos/demos.html");
        form.add(indicadorGrafica);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // Shared filter for the source, closing-type and payment-type lists. In digital mode it
        // keeps active rows of the default brand, or only the Activo=1 condition when no brand was
        // found. Outside digital mode it is empty, so every row is listed.
        String w = ((getSessionBoolean("HabilitarDigital")) ? " Where Activo=1 " + wIdMarca : "");
        InputSelect fuenteInfo = getInputSelect("IdFuente", "Fuente de Inf.");
        fuenteInfo.addOption("", "(TODOS)");
        fuenteInfo.addOptions(getServerPoolName(), "Select IdFuente, Nombre  From " + getBrandDatabase() + ".fuentes " + w + " order by Nombre asc");
        form.add(fuenteInfo);
        form.addCol();
        form.addCol();
        // In digital mode the list keeps active subcampaigns plus those with the fixed IdMarca
        // value shown. Outside digital mode the string is empty, so the filter table is listed
        // unfiltered.
        String wSubcampanas = ((getSessionBoolean("HabilitarDigital")) ? " Where Activo=1 Or IdMarca='000'" : "");
        InputSelect subcampañas = getInputSelect("IdSubcampana", "Subcampañas");
        // The empty-value first option means no subcampaign filter is applied until a real
        // subcampaign is chosen.
        subcampañas.addOption("", "(Seleccionar Marca)");
        // Digital mode reads listadesubcampanas. Otherwise listadesubcampanasfiltros is read, the
        // same table that indicator 12 joins in the sentence builders.
        if (getSessionBoolean("HabilitarDigital")) {
            subcampañas.addOptions(getServerPoolName(),
                    "Select IdSubcampana, Nombre  From "
                    + getDealerDatabase()
                    + ".listadesubcampanas " + wSubcampanas + " order by Nombre asc");
        } else {
            subcampañas.addOptions(getServerPoolName(),
                    "Select IdSubcampana, Nombre  From "
                    + getDealerDatabase()
                    + ".listadesubcampanasfiltros " + wSubcampanas + " order by Nombre asc");
        }


        form.add(subcampañas);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        InputSelect tipoRechazo = getInputSelect("IdTipoRechazo", "Tipo de rechazo");
        tipoRechazo.addOption("", "(TODOS)");
        // The option value is IdTipoDeRechazo, but the posted field is named IdTipoRechazo; the
        // sentence builders read it under that posted name.
        tipoRechazo.addOptions(getServerPoolName(), "Select IdTipoDeRechazo, Nombre  From " + getBrandDatabase() + ".tiposderechazo order by Nombre asc");
        form.add(tipoRechazo);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        InputSelect marcaRechazo = getInputSelect("IdMarcaRechazo", "Marca de Rechazo");
        marcaRechazo.addOption("", "(TODOS)");
        // Lists every brand in the corporate catalog, not just the dealer's brands, because a
        // rejection can name a competing brand.
        marcaRechazo.addOptions(getServerPoolName(), "Select IdMarca, Nombre  From " + getCorporateCatalogsSeminuevos() + ".marcas order by Nombre asc");
        form.add(marcaRechazo);
        form.addCol();
        form.addCol();
        // Status only applies the Activo filter in digital mode and never the brand clause, unlike
        // w.
        String wStatus = ((getSessionBoolean("HabilitarDigital")) ? " Where Activo=1 " : "");
        InputSelect status = getInputSelect("IdStatus", "Status");
        status.addOption("", "(TODOS)");
        status.addOptions(getServerPoolName(),
                "Select IdStatus, Nombre  From " + getBrandDatabase() + ".status "
                + wStatus + " order by Nombre asc");
        form.add(status);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        InputSelect tipoCierre = getInputSelect("IdTipoDeCierre", "Tipo de Cierre");
        tipoCierre.addOption("", "(TODOS)");
        tipoCierre.addOptions(getServerPoolName(),
                "Select IdTipoDeCierre, Nombre  From " + getBrandDatabase() + ".tiposdecierre "
                + w + " order by Nombre asc");
        form.add(tipoCierre);
        form.addCol();
        form.addCol();
        InputSelect formaPago = getInputSelect("IdTipoDeCompra", "Forma de pago");
        formaPago.addOption("", "(TODOS)");
        formaPago.addOptions(getServerPoolName(),
                "Select IdTipoDeCompra, Nombre  From " + getBrandDatabase() + ".tiposdecompra "
                + w + " order by Nombre asc");
        form.add(formaPago);
        // Both branches place the product-of-interest control in a column with id
        // ContainerProductoDeInteres, so the element id does not depend on the business type.
        // setReportes(true) is set before the used-car layout is requested.
        if (isNegocioSeminuevo()) {
            setReportes(true);
            form.addRow();
            form.addCol().setId("ContainerProductoDeInteres");
            form.add(getLayoutCatalogosSeminuevosReportes());
        } else {
            form.addRow();
            form.addCol().setId("ContainerProductoDeInteres");
            // Starts preloaded for the default brand found above, which is empty when brand search
            // is off.
            form.add(getCatalogosInteres(idMarca));
        }
        form.addRow();
        form.addCol();
        // The temperature bounds are percentages in steps of ten, with an empty default selected.
        // The builders add a temperature filter only when both bounds are valid. SQL BETWEEN
        // includes both ends, so 30 and 70 keep 30, 50 and 70.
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
        InputSelect grupoTrabajo = getInputSelect("IdGrupo", "Grupo de trabajo");
        grupoTrabajo.addOption("", "(Seleccionar)");
        // Active groups only. A session IdGrupo equal to the literal shown lists every group; any
        // other session group lists only that one group.
        grupoTrabajo.addOptions(getServerPoolName(), "Select IdGrupo, Nombre  From " + getDealerDatabase() + ".gruposdetrabajo where activo=1 " + ("0000000000".equals(getSessionValue("IdGrupo")) ? "" : " and IdGrupo='" + getSessionValue("IdGrupo") + "' ") + " order by Nombre asc");
        form.add(grupoTrabajo);
        form.addCol();

        // Both buttons share the id AgregarCriterio and differ only in image and caption.
        form.add(new Button("AgregarCriterio", getSystemImage("actions/add.png"), "Agregar criterio"));
        form.addCol();
        form.add(new Button("AgregarCriterio", getSystemImage("actions/delete.png"), "Limpiar criterios agregados"));
        form.addCol();

        form.addRow();
        form.addCol();
        form.addCol();

        // The digital distributor list exists only in digital mode, so IdDistribuidorDigital is
        // only posted there. It is built for the default brand.
        if (getSessionBoolean("HabilitarDigital")) {
            HTMLDiv div = new HTMLDiv("DistribuidoresDigitalesContainer", null, null, "width: 100%;");
            div.add(getDistribuidoresDigitalesMarca(idMarca));
            form.add(div);
        }

        form.addCol();



        form.addRow();
        form.addCol();
        form.addCol();
        // In digital mode executives are matched by distributor-id prefix. With idMarca "A01" the
        // clause is IdDistribuidor like 'A01%'. When idMarca is empty the pattern is '%'.
        String wEjecutivo = ((getSessionBoolean("HabilitarDigital")) ? " Activo=1 And IdDistribuidor like '" + idMarca + "%'" : " Activo=1 ");
        InputSelect ejecutivo = getInputSelect("IdExecutive", "Ejecutivo");
        ejecutivo.addOption("", "(TODOS)");
        // The same session-group restriction used for the group select is appended, so a user tied
        // to one group only sees that group's executives.
        ejecutivo.addOptions(getServerPoolName(),
                "Select IdEjecutivo, concat(Nombre, ' ', Paterno, ' ', Materno) as Nombre  From " + getDealerDatabase() + ".ejecutivos where  "
                + wEjecutivo + ("0000000000".equals(getSessionValue("IdGrupo")) ? "" : " and IdGrupo='" + getSessionValue("IdGrupo") + "' ") + " order by Nombre asc");
        form.add(ejecutivo);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // The two option values, "Fecha" and "PrimerContacto", are compared verbatim by the
        // sentence builders and spliced in as column names, so new values need matching branches
        // there.
        InputOptions filtroFecha = new InputOptions("tipoFecha", "Filtro de Fecha", 2, "Fecha");
        filtroFecha.addOption("Fecha", "Fecha de rechazo");
        filtroFecha.addOption("PrimerContacto", "Fecha de primer contacto");
        // The date-type selector sits inside the DemosDisplay container rather than directly in
        // the form column.
        DisplayContainer display = new DisplayContainer("DemosDisplay");
        display.add(filtroFecha);
        form.add(display);
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // The start date defaults to day 1 of the current month. The builders read it back as the
        // three parts FechaIYear, FechaIMonth and FechaIDay.
        form.add(getInputDate("FechaI", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol();
        form.addRow();
        form.addCol();
        form.addCol();
        // The end date uses the helper's own default. It is read back as FechaFYear, FechaFMonth
        // and FechaFDay.
        form.add(getInputDate("FechaF", "Fecha fin"));
        form.addCol();
        // The button row uses fixed 40px height with narrow spacer columns around the main column.
        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("90%");
        form.addCol("3%");
        // Posts the form to analisisderechazos/results.html with boton=buscar, targeting
        // AnalisisDeRechazoResultsContainer. That div exists only because getResultsLayout is
        // added to the frame below.
        form.add(new Button("filtrar", getSystemImage("actions/filters.png"), "Aplica los filtros proporcionados").addParameter("boton", "buscar").submit("onclick", getURL("analisisderechazos/results.html"), false, "AnalisisDeRechazoResultsContainer"));
        // The export button lives on the frame, not the form. Its extra parameters are copied from
        // the current request when the page is built, so they reflect the drill-down state at
        // render time, not later clicks.
        frame.addButton(getSystemImage("actions/excel.png"), "Exportar", "Permite exportar los datos a excel").submit("onclick", getURL("reportes/analisisderechazos/export.html")).addParameter("banderaejecutivos", getParameter("banderaejecutivos")).addParameter("banderaprospectos", getParameter("banderaprospectos")).addParameter("banderaactividades", getParameter("banderaactividades")).addParameter("IdProspectos", getParameter("IdProspectos")).addParameter("IdEjecutivos", getParameter("IdEjecutivos")).addParameter("IdAutos", getParameter("IdAutos")).addParameter("IdProspectos", getParameter("IdProspectos"));
        form.addCol("2%");
        // The form is attached only after all rows are filled, then an empty row and column close
        // the panel.
        layout.add(form);
        layout.addRow();
        layout.addCol();
        // Adds the chart and drill-down containers below the filter panel; the submit targets
        // above rely on their ids.
        frame.add(getResultsLayout());
        // Last step: the fully populated frame is added to the page.
        super.add(frame);
    }

    /**
     * Top-level query: one row per concept with IdConcepto (except for indicators 2, 10 and 17),
     * Concepto and Indicador (the count). The switch fills idInd, indicador, ifrom (extra tables,
     * each starting with a comma), iwhere (join conditions starting with "and") and igroup. Then
     * the filter chain builds w from the request. Every fragment starts as a single space so the
     * concatenation stays well formed when a part is not used.
     */
    public String getSentenceAnalisisdeRechazos(boolean group) {
        String idInd = " ";
        String indicador = " ";
        String iwhere = " ";
        String ifrom = " ";
        String igroup = " ";
        String w = " ";


        // x is the indicator as text, used by the later branches that compare against "4", "18"
        // and so on. Indicador=4 gives x="4".
        Integer valuado = getParameterInteger("Indicador");
        String x = Integer.toString(valuado);

        if (isValidParameter("Indicador")) {

            switch (getParameterInteger("Indicador")) {
                // Auto of the rejection: joins autos on r.IdAuto and keeps only active autos.
                case 0: {

                    idInd = " a.IdAuto ";
                    indicador = " a.Nombre ";
                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  r.IdAuto = a.IdAuto and a.activo<>0  ";
                    igroup = "  a.IdAuto ";

                    break;
                }
                // Auto the prospect chose instead: joins on r.IdAutoRechazo with no Activo
                // condition.
                case 1: {

                    idInd = " a.IdAuto ";
                    indicador = " a.Nombre ";
                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  r.IdAutoRechazo = a.IdAuto  ";
                    igroup = "  a.IdAuto ";

                    break;
                }

                // No catalog join. Concepto is a CASE on p.Valuacion, grouping uses the alias
                // Concepto, and idInd stays blank, which is why the SELECT later drops IdConcepto
                // for this code.
                case 2: {
                    indicador = " Case When p.Valuacion='1' Then 'SE VALUO AUTO USADO' Else 'NO SE VALUO AUTO USADO' End ";
                    ifrom = "  ";
                    iwhere = "  ";
                    igroup = " Concepto ";
                    break;
                }

                // Colors come from the used-car catalog when multibrand or used-car mode is on,
                // otherwise from the brand database. Products (case 9) and demo products use the
                // same switch.
                case 3: {

                    idInd = " c.IdColor ";
                    indicador = " c.Nombre ";
                    ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c ";

                    iwhere = " and p.IdColor = c.IdColor  ";
                    igroup = "  c.IdColor ";

                    break;

                }
                // Demonstrations: joins demostraciones d and counts per auto of the demo product
                // pd. The pd alias is only declared in the demo-specific FROM built later, so this
                // case needs that query shape.
                case 4: {

                    idInd = " a.IdAuto ";
                    indicador = " a.Nombre ";
                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto  ";
                    igroup = "  a.IdAuto ";

                    break;
                }

                // Per executive. Outside digital mode the executive must also belong to the
                // session's IdBaseDeDatos distributor; the condition is appended to iwhere after
                // the base join.
                case 5: {

                    idInd = " e.IdEjecutivo ";
                    indicador = " concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) ";
                    ifrom = ", " + getDealerDatabase() + ".ejecutivos e ";
                    iwhere = " and e.IdEjecutivo=r.IdEjecutivo";
                    igroup = "  e.IdEjecutivo ";
                    if (!getSessionBoolean("HabilitarDigital")) {
                        iwhere += " and e.IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "' ";
                    }

                    break;
                }
                // The source table is joined from the brand database; this case writes its comma
                // without a following space, which SQL accepts.
                case 6: {

                    idInd = " f.IdFuente ";
                    indicador = " f.Nombre ";
                    ifrom = "," + getBrandDatabase() + ".fuentes f ";
                    iwhere = " and   r.IdFuente = f.IdFuente ";
                    igroup = "  f.IdFuente ";

                    break;
                }

                // Work group through the rejection's executive, so e and gt are both declared
                // here; the IdGrupo filter later relies on that.
                case 7: {

                    idInd = " gt.IdGrupo ";
                    indicador = " gt.Nombre  ";
                    ifrom = ", " + getDealerDatabase() + ".ejecutivos e, " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere = " and e.IdEjecutivo=r.IdEjecutivo and e.IdGrupo = gt.IdGrupo ";
                    igroup = "  gt.IdGrupo ";

                    break;
                }
                // Groups by the rejection brand r.IdMarcaRechazo and reuses alias m, which the
                // Marca filter later accounts for.
                case 8: {

                    idInd = " m.IdMarca ";
                    indicador = " m.Nombre  ";
                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    iwhere = " and m.IdMarca=r.IdMarcaRechazo  ";
                    igroup = " m.IdMarca";

                    break;
                }
                case 9: {
                    idInd = "  prod.IdProducto ";
                    indicador = " prod.Nombre  ";
                    ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
                    iwhere = " and prod.IdProducto = r.IdProducto ";
                    igroup = " prod.IdProducto";

                    break;
                }
                // Same pattern as case 2, using p.Recibido to split reception captures from normal
                // captures.
                case 10: {
                    indicador = " Case When p.Recibido='1' Then 'CAPTURADO EN RECEPCIÓN' Else 'CAPTURA NORMAL' End ";
                    ifrom = "  ";
                    iwhere = "  ";
                    igroup = " Concepto ";
                    break;
                }

                case 11: {

                    idInd = " sts.IdStatus ";
                    indicador = " sts.Nombre  ";
                    ifrom = ", " + getBrandDatabase() + ".status sts ";
                    iwhere = " and  r.IdStatus = sts.IdStatus  ";
                    igroup = "  sts.IdStatus ";

                    break;
                }

                // Always joins ListaDeSubcampanasFiltros, whichever table the form used to list
                // subcampaigns.
                case 12: {
                    idInd = " lsf.IdSubcampana ";
                    indicador = " lsf.Nombre  ";
                    ifrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and r.IdSubcampana = lsf.IdSubcampana  ";
                    igroup = "  lsf.IdSubcampana ";

                    break;
                }
                case 13: {

                    idInd = " tce.IdTipoDeCierre ";
                    indicador = " tce.Nombre  ";
                    ifrom = ", " + getBrandDatabase() + ".tiposdecierre tce ";
                    iwhere = " and  r.IdTipoDeCierre = tce.IdTipoDeCierre   ";
                    igroup = "  tce.IdTipoDeCierre ";

                    break;
                }
                case 14: {

                    idInd = " tc.IdTipoDeCompra ";
                    indicador = " tc.Nombre  ";
                    ifrom = ", " + getBrandDatabase() + ".tiposdecompra tc ";
                    iwhere = " and r.IdTipoDeCompra= tc.IdTipoDeCompra  ";
                    igroup = "  tc.IdTipoDeCompra ";

                    break;
                }
                // The first-contact type is read from the prospect p, not from the rejection r.
                case 15: {

                    idInd = " tpc.IdTipoPrimerContacto ";
                    indicador = " tpc.Nombre  ";
                    ifrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";
                    iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  ";
                    igroup = "  tpc.IdTipoPrimerContacto ";

                    break;
                }
                case 16: {
                    idInd = " tr.IdTipoDeRechazo ";
                    indicador = " tr.Nombre  ";
                    ifrom = ", " + getBrandDatabase() + ".tiposderechazo tr ";
                    iwhere = " and tr.IdTipoDeRechazo = r.IdTipoDeRechazo  ";
                    igroup = "  tr.IdTipoDeRechazo ";

                    break;
                }
                // Same pattern as case 2, using p.Toma.
                case 17: {
                    indicador = " Case When p.Toma='1' Then 'SE TOMA AUTO USADO' Else 'NO SE TOMA AUTO USADO' End ";
                    ifrom = "  ";
                    iwhere = "  ";
                    igroup = " Concepto ";
                    break;
                }
                // Brand of the rejected auto: declares both m and a and joins through r.IdAuto, so
                // the brand blocks below skip re-adding them for code 18.
                case 18: {

                    idInd = " m.IdMarca ";
                    indicador = " m.Nombre  ";
                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
                    igroup = " m.IdMarca";

                    break;
                }
            }
        }
        // The demonstration query has no ptn table, so the business-type filter becomes a no-op
        // for code 4.
        if (isValidParameter("IdTipoNegocio")) {
            if ("4".equals(x)) {
                w += " "; //  Demostraciones
            } else {
                w += " and ptn.IdTipoNegocio= '" + sqlParam("IdTipoNegocio") + "' ";
            }
        }
        // Plain equality filters on rejection columns. Each value is escaped by sqlParam and
        // wrapped in quotes.
        if (isValidParameter("IdTipoRechazo")) {
            w += " and r.IdTipoDeRechazo= '" + sqlParam("IdTipoRechazo") + "' ";
        }
        if (isValidParameter("IdMarcaRechazo")) {
            w += " and r.IdMarcaRechazo= '" + sqlParam("IdMarcaRechazo") + "' ";
        }
        if (isValidParameter("IdFuente")) {
            w += " and r.IdFuente= '" + sqlParam("IdFuente") + "' ";
        }

        if (isValidParameter("IdSubcampana")) {
            w += " and r.IdSubcampana= '" + sqlParam("IdSubcampana") + "' ";
        }

        if (isValidParameter("IdStatus")) {
            w += " and r.IdStatus= '" + sqlParam("IdStatus") + "' ";
        }
        if (isValidParameter("IdTipoDeCompra")) {
            w += " and r.IdTipoDeCompra='" + sqlParam("IdTipoDeCompra") + "' ";
        }
        // Segment filter. It applies only when the inherited group check passes, the segment
        // parameter is valid and no specific Marca was chosen. For demos it joins m on pd.IdMarca.
        // For other codes except 18 it joins m, and autos a unless code 0 already declared a, then
        // links them to r.IdAuto. Finally it keeps rows whose brand has the given
        // IdMarcaSegmentacion.
        if (isStellantis() && isValidParameter("grupoStellantis") && !isValidParameter("Marca")) {
            if ("4".equals(x)) {
                ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                iwhere += " and pd.IdMarca = m.IdMarca ";
            } else if (!"18".equals(x)) {
                ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                if (!"0".equals(x)) {
                    ifrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                }
                iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
            }
            w += " and m.IdMarcaSegmentacion = '" + sqlParam("grupoStellantis") + "' ";
        }
        // Brand filter. Demos filter pd.IdMarca directly. Codes 1 and 8 already use a or m for
        // other roles, so fresh aliases mf and af tie the brand to r.IdAuto. Other codes join m
        // (and a unless code 0 or 18 already has them) before filtering m.IdMarca.
        if (isValidParameter("Marca")) {
            if ("4".equals(x)) {
                w += " and pd.IdMarca='" + sqlParam("Marca") + "' "; //  Demostraciones
            } else if ("1".equals(x) || "8".equals(x)) {
                ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas mf, " + getCorporateCatalogsSeminuevos() + ".autos af ";
                iwhere += " and mf.IdMarca=af.IdMarca and af.IdAuto=r.IdAuto  ";
                w += " and mf.IdMarca='" + sqlParam("Marca") + "' ";
            } else {
                if (!"18".equals(x)) {
                    ifrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    if (!"0".equals(x)) {
                        ifrom = ifrom + ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    }
                    iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
                }
                w += " and m.IdMarca='" + sqlParam("Marca") + "' ";
            }
        }

        // This IdAuto is the request filter. For demos it applies to the demo product, otherwise
        // to r.IdAuto.
        if (isValidParameter("IdAuto")) {
            if ("4".equals(x)) {
                w += " and pd.IdAuto='" + sqlParam("IdAuto") + "' "; //  Demostraciones
            } else {
                w += " and r.IdAuto='" + sqlParam("IdAuto") + "' ";
            }
        }

        // Model is matched on the prospect record.
        if (isValidParameter("Modelo")) {
            w += " and p.Modelo='" + sqlParam("Modelo") + "' ";
        }

        if (isValidParameter("IdProducto")) {
            w += " and r.IdProducto='" + sqlParam("IdProducto") + "' ";
        }
        if (isValidParameter("IdTipoDeCierre")) {
            w += " and r.IdTipoDeCierre='" + sqlParam("IdTipoDeCierre") + "' ";
        }
        // The temperature table joins through p for demos (no ptn there) and through ptn
        // otherwise. The bounds are compared as quoted values with BETWEEN.
        if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
            if ("4".equals(x)) {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and p.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
            } else {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and ptn.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
            }
        }

        if (isValidParameter("IdExecutive")) {
            w += " and r.IdEjecutivo='" + sqlParam("IdExecutive") + "' ";
        }
        // Only posted in digital mode, where the distributor list is rendered. It filters on the
        // prospect's distributor.
        if (isValidParameter("IdDistribuidorDigital")) {
            w += " and p.IdDistribuidor='" + sqlParam("IdDistribuidorDigital") + "' ";
        }

        // Group filter on e.IdGrupo. Code 7 already has e and gt, code 5 already has e so only gt
        // is added, and any other code joins both e and gt through r.IdEjecutivo.
        if (isValidParameter("IdGrupo")) {

            if ("7".equals(x)) {
                w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
            } else {
                if (getParameterInteger("Indicador") == 5) {
                    ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo ";
                } else {
                    ifrom += ", " + getDealerDatabase() + ".ejecutivos e, " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere += " and e.IdEjecutivo=r.IdEjecutivo and e.IdGrupo = gt.IdGrupo ";
                }
                w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
            }
        }
        // Opens a BETWEEN on the chosen date column: r.Fecha for "Fecha", the first-contact date
        // (p for demos, ptn otherwise) for "PrimerContacto", and d.fecha for any other value.
        // Parts Y, M, D become "Y-M-D 00:00:00". The end-date block right below supplies the
        // matching "and ... 23:59:59".
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            String FechaI = sqlParam("FechaIYear") + "-" + sqlParam("FechaIMonth") + "-" + sqlParam("FechaIDay");
            if ("Fecha".equals(getParameter("tipoFecha"))) {
                w += " and r." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
            } else if ("PrimerContacto".equals(getParameter("tipoFecha"))) {
                if ("4".equals(x)) {
                    w += " and p.primerContacto between '" + FechaI + " 00:00:00'";
                } else {
                    w += " and ptn." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                }
            } else {
                w += " and d.fecha between '" + FechaI + " 00:00:00'";
            }
        }
        // Closes the BETWEEN opened above, so this block must stay directly after it. Ending at
        // 23:59:59 makes the final day count in full.
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            String FechaF = sqlParam("FechaFYear") + "-" + sqlParam("FechaFMonth") + "-" + sqlParam("FechaFDay");
            w += " and '" + FechaF + " 23:59:59' ";
        }



        String s = "Select ";

        // Codes 2, 10 and 17 have no id column, so IdConcepto is left out and only Concepto and
        // Indicador are selected.
        if ("2".equals(x) || "10".equals(x) || "17".equals(x)) {
            s += " ";
        } else {
            s += " " + idInd + " as IdConcepto, ";
        }
        // Demo shape: counts d.IdProspecto without DISTINCT and reaches products through
        // inventariosautosdemo by matching inv.vin to d.nomotor. It relies on case 4 having added
        // demostraciones d to ifrom.
        if ("4".equals(x)) { // Demostraciones
            s += indicador + " as Concepto, ";
            s += " count( d.IdProspecto) as Indicador "
                    + "From " + getDealerDatabase() + ".prospectos p, "
                    + getDealerDatabase() + ".rechazos r, "
                    + getDealerDatabase() + ".inventariosautosdemo inv, "
                    + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd " + ifrom
                    + " "
                    + " Where "
                    + " r.IdProspecto=d.IdProspecto  "
                    + " and inv.vin = d.nomotor "
                    + " and inv.IdProducto = pd.IdProducto " + iwhere + " " + w + " ";
        } else {

            // Standard shape: counts distinct rejections, so one rejection joined to several
            // catalog or temperature rows is still counted once.
            s += indicador + " as Concepto, ";
            s += " count(distinct r.IdRechazo) as Indicador "
                    + "From " + getDealerDatabase() + ".rechazos r, "
                    + getDealerDatabase() + ".prospectos p, "
                    + getDealerDatabase() + ".prospectostiponegocio ptn " + ifrom
                    + " "
                    + " Where "
                    + " r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto  "
                    + iwhere + " " + w + " ";

        }

        // With group, rows are grouped by the indicator's key and ordered by count, largest first.
        // Without it the count runs over all matching rows as one aggregate.
        if (group) {
            s += " group by" + igroup + " order by Indicador desc ";
        }

        return s;
    }

    /**
     * Second level: counts rejections per executive for one concept. The IdAuto argument carries
     * the clicked concept's id, whatever table the indicator uses (auto, color, source, status and
     * so on). The switch joins that table and pins it to the id. Codes 2, 10 and 17 have no case
     * because the Concepto label is turned into a condition further down.
     */
    public String getSentenceAnalisisdeRechazosEjec(boolean group, String IdAuto) {
        // Escaped once on entry because the value is placed inside quotes in nearly every case
        // below.
        IdAuto = sqlText(IdAuto);

        String w = " ";
        String ifrom = " ";
        String iwhere = " ";


        Integer valuado = getParameterInteger("Indicador");
        String x = Integer.toString(valuado);
        if (isValidParameter("Indicador")) {

            switch (getParameterInteger("Indicador")) {
                // Same joins as the top-level builder, plus equality on the clicked id.
                case 0: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  r.IdAuto = a.IdAuto and a.IdAuto='" + IdAuto + "'";


                    break;
                }
                case 1: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  r.IdAutoRechazo = a.IdAuto and a.IdAuto='" + IdAuto + "'";

                    break;
                }




                case 3: {

                    ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c ";
                    iwhere = " and p.IdColor = c.IdColor and c.IdColor='" + IdAuto + "'";

                    break;

                }
                case 4: {


                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='" + IdAuto + "'";


                    break;
                }

                // Narrows iwhere to the clicked executive id. The executive table e is part of
                // every FROM this method builds.
                case 5: {

                    iwhere = " and e.IdEjecutivo='" + IdAuto + "'";
                    String s = "Select ";
                    s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno), p.PrimerContacto, count(distinct s.IdSeguimiento) as total "
                            + " From " + getDealerDatabase() + ".rechazos r, "
                            + getDealerDatabase() + ".prospectos p, "
                            + getDealerDatabase() + ".prospectostiponegocio ptn, "
                            + getDealerDatabase() + ".seguimientos s "
                            + " Where  r.IdProspecto=p.IdProspecto   and p.IdProspecto=ptn.IdProspecto   and s.IdProspecto=r.IdProspecto  " + w + " " + iwhere
                            + "  group by p.IdProspecto";
                    break;
                }
                case 6: {

                    ifrom = "," + getBrandDatabase() + ".fuentes f ";
                    iwhere = " and  r.IdFuente = f.IdFuente and f.IdFuente='" + IdAuto + "'";

                    break;
                }

                // Only gt is added; the main query of this method already joins e through
                // r.IdEjecutivo.
                case 7: {

                    ifrom = ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere = " and e.IdGrupo = gt.IdGrupo  and gt.IdGrupo='" + IdAuto + "'";

                    break;
                }
                case 8: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    iwhere = " and m.IdMarca=r.IdMarcaRechazo  and m.IdMarca ='" + IdAuto + "'";
                    break;
                }
                case 9: {
                    ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
                    iwhere = " and prod.IdProducto = r.IdProducto and prod.IdProducto='" + IdAuto + "'";


                    break;
                }
                case 11: {

                    ifrom = ", " + getBrandDatabase() + ".status sts ";
                    iwhere = " and r.IdStatus = sts.IdStatus and sts.IdStatus='" + IdAuto + "'";


                    break;
                }

                case 12: {
                    ifrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and r.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + IdAuto + "'";

                    break;
                }
                case 13: {


                    ifrom = ", " + getBrandDatabase() + ".tiposdecierre tce ";
                    iwhere = " and r.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + IdAuto + "'";


                    break;
                }
                case 14: {
                    ifrom = ", " + getBrandDatabase() + ".tiposdecompra tc ";
                    iwhere = " and r.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + IdAuto + "'";

                    break;
                }
                case 15: {
                    ifrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";
                    iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + IdAuto + "'";

                    break;
                }
                case 16: {
                    ifrom = ", " + getBrandDatabase() + ".tiposderechazo tr ";
                    iwhere = " and tr.IdTipoDeRechazo = r.IdTipoDeRechazo  and tr.IdTipoDeRechazo='" + IdAuto + "'";

                    break;
                }
                // The auto is reached through the prospect's p.IdAuto, and the brand is pinned to
                // the clicked id.
                case 18: {
                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto   and m.IdMarca='" + IdAuto + "'";

                    break;
                }
            }
        }
        // From here the filters repeat the top-level chain, so both levels see the same row set,
        // except for the brand and group blocks noted below.
        if (isValidParameter("IdTipoNegocio")) {
            if ("4".equals(x)) {
                w += " ";
            } else {

                w += " and ptn.IdTipoNegocio= '" + sqlParam("IdTipoNegocio") + "' ";
            }
        }
        if (isValidParameter("IdTipoRechazo")) {
            w += " and r.IdTipoDeRechazo= '" + sqlParam("IdTipoRechazo") + "' ";
        }
        if (isValidParameter("IdMarcaRechazo")) {
            w += " and r.IdMarcaRechazo= '" + sqlParam("IdMarcaRechazo") + "' ";
        }
        if (isValidParameter("IdFuente")) {
            w += " and r.IdFuente= '" + sqlParam("IdFuente") + "' ";
        }

        if (isValidParameter("IdSubcampana")) {
            w += " and r.IdSubcampana= '" + sqlParam("IdSubcampana") + "' ";
        }

        if (isValidParameter("IdStatus")) {
            w += " and r.IdStatus= '" + sqlParam("IdStatus") + "' ";
        }
        if (isValidParameter("IdTipoDeCompra")) {
            w += " and r.IdTipoDeCompra='" + sqlParam("IdTipoDeCompra") + "' ";
        }
        // Brand is matched on r.IdMarca directly, without the catalog joins of the top-level
        // builder.
        if (isValidParameter("Marca")) {
            if ("4".equals(x)) {
                w += " and pd.IdMarca='" + sqlParam("Marca") + "' "; //  Demostraciones
            } else {
                w += " and r.IdMarca='" + sqlParam("Marca") + "' ";
            }
        }

        if (isValidParameter("IdAuto")) {
            if ("4".equals(x)) {
                w += " and pd.IdAuto='" + sqlParam("IdAuto") + "' "; //  Demostraciones
            } else {
                w += " and r.IdAuto='" + sqlParam("IdAuto") + "' ";
            }
        }
        if (isValidParameter("Modelo")) {
            w += " and p.Modelo='" + sqlParam("Modelo") + "' ";
        }
        if (isValidParameter("IdProducto")) {
            w += " and r.IdProducto='" + sqlParam("IdProducto") + "' ";
        }
        if (isValidParameter("IdTipoDeCierre")) {
            w += " and r.IdTipoDeCierre='" + sqlParam("IdTipoDeCierre") + "' ";
        }
        if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
            if ("4".equals(x)) {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and p.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
            } else {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and ptn.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
            }
        }
        if (isValidParameter("IdExecutive")) {
            w += " and r.IdEjecutivo='" + sqlParam("IdExecutive") + "' ";
        }

        // e is always in this method's FROM, so both inner branches add only gt and the same join
        // condition.
        if (isValidParameter("IdGrupo")) {

            if ("7".equals(x)) {
                w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
            } else {
                if (valuado == 5) {
                    ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo ";
                } else {
                    ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo ";
                }
                w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
            }
        }
        // The date column choice matches the top level, except that "PrimerContacto" always uses
        // ptn here.
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            String FechaI = sqlParam("FechaIYear") + "-" + sqlParam("FechaIMonth") + "-" + sqlParam("FechaIDay");
            if ("Fecha".equals(getParameter("tipoFecha"))) {
                w += " and r." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
            } else if ("PrimerContacto".equals(getParameter("tipoFecha"))) {
                w += " and ptn." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
            } else {
                w += " and d.fecha between '" + FechaI + " 00:00:00'";
            }
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            String FechaF = sqlParam("FechaFYear") + "-" + sqlParam("FechaFMonth") + "-" + sqlParam("FechaFDay");
            w += " and '" + FechaF + " 23:59:59' ";
        }

        String s = "Select ";
        // For the yes/no codes, the Concepto label clicked at the top level is mapped back to a
        // condition on p. The strings must match the CASE labels exactly. "NO SE TOMA AUTO USADO"
        // gives p.Toma<>'1'. Any text not listed, including "CAPTURADO EN RECEPCIÓN", falls
        // through to p.Recibido='1'.
        if ("2".equals(x) || "10".equals(x) || "17".equals(x)) {
            String c;
            if ("SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion='1' ";
            } else if ("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion<>'1' ";
            } else if ("SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Toma='1' ";
            } else if ("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Toma<>'1' ";
            } else if ("CAPTURA NORMAL".equals(getParameter("Concepto"))) {
                c = " and p.Recibido<>'1' ";
            } else {
                c = " and p.Recibido='1' ";
            }

            // For these codes ifrom holds only additions such as the temperature table, since the
            // switch had no case for them.
            s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo, "
                    + " count( distinct r.IdRechazo) as Indicador "
                    + "From " + getDealerDatabase() + ".rechazos r, "
                    + getDealerDatabase() + ".prospectos p, "
                    + getDealerDatabase() + ".prospectostiponegocio ptn, "
                    + getDealerDatabase() + ".ejecutivos e " + ifrom
                    + " Where  r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto and  e.IdEjecutivo=r.IdEjecutivo   " + c + " " + w + " " + iwhere + " ";

        } else {
            // Demo shape: links executives through the prospect owner p.IdPropietario and counts
            // r.idprospecto without DISTINCT.
            if ("4".equals(x)) { //  Demostraciones
                s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo, "
                        + " count( r.idprospecto) as Indicador "
                        + "From " + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".rechazos r, "
                        + getDealerDatabase() + ".ejecutivos e, "
                        + getDealerDatabase() + ".inventariosautosdemo inv, "
                        + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd " + ifrom
                        + " "
                        + " Where "
                        + " r.IdProspecto=d.IdProspecto  "
                        + " and inv.vin = d.nomotor "
                        + " and inv.IdProducto = pd.IdProducto "
                        + " and e.IdEjecutivo=p.IdPropietario  " + w + " " + iwhere + " ";
            } else {

                // Standard shape, with the executive table appended to the FROM and joined through
                // r.IdEjecutivo.
                s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo, "
                        + " count( distinct r.IdRechazo) as Indicador "
                        + "From " + getDealerDatabase() + ".rechazos r, "
                        + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".prospectostiponegocio ptn ";
                s += ", " + getDealerDatabase() + ".ejecutivos e ";
                s += ifrom
                        + " Where  r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto and  e.IdEjecutivo=r.IdEjecutivo  " + w + " " + iwhere + " ";
            }
        }

        // Groups per executive and orders by count, highest first; without group a single
        // aggregate row is returned.
        if (group) {
            s += " group by e.IdEjecutivo order by Indicador desc ";
        }
        return s;
    }

    /**
     * Third level: lists the prospects of one executive for one concept, with first contact
     * formatted as day/month/year hour:minute and the count of distinct follow-ups. Both keys are
     * escaped on entry, and the concept joins match the executive-level builder so the totals line
     * up.
     */
    public String getSentenceAnalisisdeRechazosProspec(String IdAuto, String IdEjecutivo) {
        IdAuto = sqlText(IdAuto);
        IdEjecutivo = sqlText(IdEjecutivo);

        String w = " ";
        String ifrom = " ";
        String iwhere = " ";


        Integer valuado = getParameterInteger("Indicador");
        String x = Integer.toString(valuado);
        if (isValidParameter("Indicador")) {

            switch (getParameterInteger("Indicador")) {
                case 0: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  r.IdAuto = a.IdAuto and a.IdAuto='" + IdAuto + "'";


                    break;
                }
                case 1: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  r.IdAutoRechazo = a.IdAuto and a.IdAuto='" + IdAuto + "'";

                    break;
                }




                case 3: {

                    ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c ";
                    iwhere = " and p.IdColor = c.IdColor and c.IdColor='" + IdAuto + "'";

                    break;

                }
                case 4: {


                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto  and a.IdAuto='" + IdAuto + "'";


                    break;
                }

                // Pins the executive to the concept id passed in; the executive argument is
                // applied separately at the end of the query.
                case 5: {

                    iwhere = "and e.IdEjecutivo='" + IdAuto + "'";
                    String s = "Select ";
                    s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno), p.PrimerContacto, count(distinct s.IdSeguimiento) as total "
                            + " From " + getDealerDatabase() + ".rechazos r, "
                            + getDealerDatabase() + ".prospectos p, "
                            + getDealerDatabase() + ".prospectostiponegocio ptn, "
                            + getDealerDatabase() + ".seguimientos s "
                            + " Where  r.IdProspecto=p.IdProspecto   and p.IdProspecto=ptn.IdProspecto   and s.IdProspecto=r.IdProspecto  " + w + " " + iwhere
                            + "  group by p.IdProspecto";
                    break;
                }
                case 6: {

                    ifrom = "," + getBrandDatabase() + ".fuentes f ";
                    iwhere = " and  r.IdFuente = f.IdFuente and f.IdFuente='" + IdAuto + "'";

                    break;
                }

                case 7: {

                    ifrom = ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere = " and e.IdGrupo = gt.IdGrupo  and gt.IdGrupo='" + IdAuto + "'";

                    break;
                }
                case 8: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    iwhere = " and m.IdMarca=r.IdMarcaRechazo  and m.IdMarca ='" + IdAuto + "'";
                    break;
                }
                case 9: {
                    ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
                    iwhere = " and prod.IdProducto = r.IdProducto and prod.IdProducto='" + IdAuto + "'";


                    break;
                }
                case 11: {

                    ifrom = ", " + getBrandDatabase() + ".status sts ";
                    iwhere = " and r.IdStatus = sts.IdStatus and sts.IdStatus='" + IdAuto + "'";


                    break;
                }

                case 12: {
                    ifrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and r.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + IdAuto + "'";

                    break;
                }
                case 13: {


                    ifrom = ", " + getBrandDatabase() + ".tiposdecierre tce ";
                    iwhere = " and r.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + IdAuto + "'";


                    break;
                }
                case 14: {
                    ifrom = ", " + getBrandDatabase() + ".tiposdecompra tc ";
                    iwhere = " and r.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + IdAuto + "'";

                    break;
                }
                case 15: {
                    ifrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";
                    iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + IdAuto + "'";

                    break;
                }
                case 16: {
                    ifrom = ", " + getBrandDatabase() + ".tiposderechazo tr ";
                    iwhere = " and tr.IdTipoDeRechazo = r.IdTipoDeRechazo  and tr.IdTipoDeRechazo='" + IdAuto + "'";

                    break;
                }
                case 18: {
                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto   and m.IdMarca='" + IdAuto + "'";

                    break;
                }
            }
        }
        if (isValidParameter("IdTipoNegocio")) {
            if ("4".equals(x)) { //  Demostraciones
                w += " ";
            } else {

                w += " and ptn.IdTipoNegocio= '" + sqlParam("IdTipoNegocio") + "' ";
            }
        }
        if (isValidParameter("IdTipoRechazo")) {
            w += " and r.IdTipoDeRechazo= '" + sqlParam("IdTipoRechazo") + "' ";
        }
        if (isValidParameter("IdMarcaRechazo")) {
            w += " and r.IdMarcaRechazo= '" + sqlParam("IdMarcaRechazo") + "' ";
        }
        if (isValidParameter("IdFuente")) {
            w += " and r.IdFuente= '" + sqlParam("IdFuente") + "' ";
        }

        if (isValidParameter("IdSubcampana")) {
            w += " and r.IdSubcampana= '" + sqlParam("IdSubcampana") + "' ";
        }

        if (isValidParameter("IdStatus")) {
            w += " and r.IdStatus= '" + sqlParam("IdStatus") + "' ";
        }
        if (isValidParameter("IdTipoDeCompra")) {
            w += " and r.IdTipoDeCompra='" + sqlParam("IdTipoDeCompra") + "' ";
        }
        if (isValidParameter("Marca")) {
            if ("4".equals(x)) {
                w += " and pd.IdMarca='" + sqlParam("Marca") + "' "; //  Demostraciones
            } else {
                w += " and r.IdMarca='" + sqlParam("Marca") + "' ";
            }
        }

        if (isValidParameter("IdAuto")) {
            if ("4".equals(x)) {
                w += " and pd.IdAuto='" + sqlParam("IdAuto") + "' "; //  Demostraciones
            } else {
                w += " and r.IdAuto='" + sqlParam("IdAuto") + "' ";
            }
        }
        if (isValidParameter("Modelo")) {
            w += " and p.Modelo='" + sqlParam("Modelo") + "' ";
        }
        if (isValidParameter("IdProducto")) {
            w += " and r.IdProducto='" + sqlParam("IdProducto") + "' ";
        }
        if (isValidParameter("IdTipoDeCierre")) {
            w += " and r.IdTipoDeCierre='" + sqlParam("IdTipoDeCierre") + "' ";
        }
        if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
            if ("4".equals(x)) {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and p.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
            } else {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and ptn.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
            }
        }
        if (isValidParameter("IdExecutive")) {
            w += " and r.IdEjecutivo='" + sqlParam("IdExecutive") + "' ";
        }

        if (isValidParameter("IdGrupo")) {

            if ("7".equals(x)) {
                w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
            } else {
                // For code 5 the condition re-states e.IdEjecutivo=r.IdEjecutivo, which the main
                // WHERE already contains.
                if (getParameterInteger("Indicador") == 5) {
                    ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere += " and e.IdEjecutivo=r.IdEjecutivo and e.IdGrupo = gt.IdGrupo ";
                } else {
                    ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo ";
                }
                w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
            }
        }
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            String FechaI = sqlParam("FechaIYear") + "-" + sqlParam("FechaIMonth") + "-" + sqlParam("FechaIDay");
            if ("Fecha".equals(getParameter("tipoFecha"))) {
                w += " and r." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
            } else if ("PrimerContacto".equals(getParameter("tipoFecha"))) {
                w += " and ptn." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
            } else {
                w += " and d.fecha between '" + FechaI + " 00:00:00'";
            }
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            String FechaF = sqlParam("FechaFYear") + "-" + sqlParam("FechaFMonth") + "-" + sqlParam("FechaFDay");
            w += " and '" + FechaF + " 23:59:59' ";
        }




        String s = "Select ";
        // The yes/no codes reuse the same label-to-condition mapping as the executive level, so
        // the same Concepto parameter must be forwarded.
        if ("2".equals(x) || "10".equals(x) || "17".equals(x)) {

            String c;
            if ("SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion='1' ";
            } else if ("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion<>'1' ";
            } else if ("SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Toma='1' ";
            } else if ("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Toma<>'1' ";
            } else if ("CAPTURA NORMAL".equals(getParameter("Concepto"))) {
                c = " and p.Recibido<>'1' ";
            } else {
                c = " and p.Recibido='1' ";
            }

            // Grouping by r.IdRechazo gives one row per rejection, so a prospect with two
            // rejections appears twice. Rows are ordered by prospect name.
            s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                    + " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos "
                    + "From " + getDealerDatabase() + ".rechazos r, "
                    + getDealerDatabase() + ".prospectos p, "
                    + getDealerDatabase() + ".prospectostiponegocio ptn, "
                    + getDealerDatabase() + ".ejecutivos e, "
                    + getDealerDatabase() + ".seguimientos s " + ifrom
                    + " Where  r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto and  e.IdEjecutivo=r.IdEjecutivo and  s.IdProspecto=r.IdProspecto  " + c + " " + w + " " + iwhere
                    + "  and e.IdEjecutivo='" + IdEjecutivo + "' group by r.IdRechazo order by prospecto asc";
        } else {

            // For demos the date column shows the demonstration date d.fecha, and grouping adds
            // the prospect and demo date so each demo of a rejection is its own row.
            if ("4".equals(x)) { //  Demostraciones
                s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                        + " Date_Format(d.fecha, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos "
                        + "From " + getDealerDatabase() + ".rechazos r, "
                        + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".ejecutivos e, "
                        + getDealerDatabase() + ".inventariosautosdemo inv, "
                        + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd, "
                        + getDealerDatabase() + ".seguimientos s " + ifrom
                        + " "
                        + " Where "
                        + " r.IdProspecto=d.IdProspecto  "
                        + " and inv.vin = d.nomotor "
                        + " and inv.IdProducto = pd.IdProducto "
                        + " and e.IdEjecutivo=p.IdPropietario "
                        + " and s.IdProspecto=d.IdProspecto  "
                        + w + " " + iwhere
                        + "  and e.IdEjecutivo='" + IdEjecutivo
                        + "' group by p.IdProspecto, d.fecha,  r.IdRechazo order by prospecto asc";
            } else {
                // The standard shape joins seguimientos s on r.IdProspecto, so the follow-up count
                // covers every follow-up of that prospect.
                s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, "
                        + " Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as primerContacto , count(distinct s.IdSeguimiento) as seguimientos "
                        + "From " + getDealerDatabase() + ".rechazos r, "
                        + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".prospectostiponegocio ptn, ";
                s += " " + getDealerDatabase() + ".ejecutivos e, ";
                s += getDealerDatabase() + ".seguimientos s " + ifrom
                        + " Where  r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto and  e.IdEjecutivo=r.IdEjecutivo and  s.IdProspecto=r.IdProspecto  " + w + " " + iwhere
                        + "  and e.IdEjecutivo='" + IdEjecutivo + "' group by r.IdRechazo order by prospecto asc";
            }
        }

        return s;
    }

    /**
     * Fourth level: lists the follow-up activities of one prospect under one executive and
     * concept. Each row has the scheduled time formatted as day/month/year hour:minute, the
     * activity type and detail names, and the observations. Rows are grouped per follow-up and
     * ordered by schedule. All three keys are escaped before use.
     */
    public String getSentenceAnalisisdeRechazosActiv(String IdAuto, String IdEjecutivo, String IdProspecto) {
        IdAuto = sqlText(IdAuto);
        IdEjecutivo = sqlText(IdEjecutivo);
        IdProspecto = sqlText(IdProspecto);

        String w = " ";
        String ifrom = " ";
        String iwhere = " ";


        Integer valuado = getParameterInteger("Indicador");
        String x = Integer.toString(valuado);
        if (isValidParameter("Indicador")) {

            switch (getParameterInteger("Indicador")) {
                case 0: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  r.IdAuto = a.IdAuto and a.IdAuto='" + IdAuto + "'";


                    break;
                }
                case 1: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = "  and  r.IdAutoRechazo = a.IdAuto and a.IdAuto='" + IdAuto + "'";

                    break;
                }




                case 3: {

                    ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c ";
                    iwhere = " and p.IdColor = c.IdColor and c.IdColor='" + IdAuto + "'";

                    break;

                }
                case 4: {


                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
                    iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto  and a.IdAuto='" + IdAuto + "'";


                    break;
                }

                // Pins the executive to the concept id passed in, as in the other lower-level
                // builders.
                case 5: {

                    iwhere = "and e.IdEjecutivo='" + IdAuto + "'";
                    String s = "Select ";
                    s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno), p.PrimerContacto, count(distinct s.IdSeguimiento) as total "
                            + " From " + getDealerDatabase() + ".rechazos r, "
                            + getDealerDatabase() + ".prospectos p, "
                            + getDealerDatabase() + ".prospectostiponegocio ptn, "
                            + getDealerDatabase() + ".seguimientos s "
                            + " Where  r.IdProspecto=p.IdProspecto   and p.IdProspecto=ptn.IdProspecto   and s.IdProspecto=r.IdProspecto  " + w + " " + iwhere
                            + "  group by p.IdProspecto";
                    break;
                }
                case 6: {

                    ifrom = "," + getBrandDatabase() + ".fuentes f ";
                    iwhere = " and  r.IdFuente = f.IdFuente and f.IdFuente='" + IdAuto + "'";

                    break;
                }

                case 7: {

                    ifrom = ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere = " and e.IdGrupo = gt.IdGrupo  and gt.IdGrupo='" + IdAuto + "'";

                    break;
                }
                case 8: {

                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    iwhere = " and m.IdMarca=r.IdMarcaRechazo  and m.IdMarca ='" + IdAuto + "'";
                    break;
                }
                case 9: {
                    ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
                    iwhere = " and prod.IdProducto = r.IdProducto and prod.IdProducto='" + IdAuto + "'";


                    break;
                }
                case 11: {

                    ifrom = ", " + getBrandDatabase() + ".status sts ";
                    iwhere = " and r.IdStatus = sts.IdStatus and sts.IdStatus='" + IdAuto + "'";


                    break;
                }

                case 12: {
                    ifrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
                    iwhere = " and r.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + IdAuto + "'";

                    break;
                }
                case 13: {


                    ifrom = ", " + getBrandDatabase() + ".tiposdecierre tce ";
                    iwhere = " and r.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + IdAuto + "'";


                    break;
                }
                case 14: {
                    ifrom = ", " + getBrandDatabase() + ".tiposdecompra tc ";
                    iwhere = " and r.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + IdAuto + "'";

                    break;
                }
                case 15: {
                    ifrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";
                    iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + IdAuto + "'";

                    break;
                }
                case 16: {
                    ifrom = ", " + getBrandDatabase() + ".tiposderechazo tr ";
                    iwhere = " and tr.IdTipoDeRechazo = r.IdTipoDeRechazo  and tr.IdTipoDeRechazo='" + IdAuto + "'";

                    break;
                }
                case 18: {
                    ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    iwhere = " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto   and m.IdMarca='" + IdAuto + "'";

                    break;
                }
            }
        }
        if (isValidParameter("IdTipoNegocio")) {
            if ("4".equals(x)) {
                w += " ";
            } else {

                w += " and ptn.IdTipoNegocio= '" + sqlParam("IdTipoNegocio") + "' ";
            }
        }
        if (isValidParameter("IdTipoRechazo")) {
            w += " and r.IdTipoDeRechazo= '" + sqlParam("IdTipoRechazo") + "' ";
        }
        if (isValidParameter("IdMarcaRechazo")) {
            w += " and r.IdMarcaRechazo= '" + sqlParam("IdMarcaRechazo") + "' ";
        }
        if (isValidParameter("IdFuente")) {
            w += " and r.IdFuente= '" + sqlParam("IdFuente") + "' ";
        }

        if (isValidParameter("IdSubcampana")) {
            w += " and r.IdSubcampana= '" + sqlParam("IdSubcampana") + "' ";
        }

        if (isValidParameter("IdStatus")) {
            w += " and r.IdStatus= '" + sqlParam("IdStatus") + "' ";
        }
        if (isValidParameter("IdTipoDeCompra")) {
            w += " and r.IdTipoDeCompra='" + sqlParam("IdTipoDeCompra") + "' ";
        }
        if (isValidParameter("Marca")) {
            if ("4".equals(x)) {
                w += " and pd.IdMarca='" + sqlParam("Marca") + "' "; //  Demostraciones
            } else {
                w += " and r.IdMarca='" + sqlParam("Marca") + "' ";
            }
        }

        if (isValidParameter("IdAuto")) {
            if ("4".equals(x)) {
                w += " and pd.IdAuto='" + sqlParam("IdAuto") + "' "; //  Demostraciones
            } else {
                w += " and r.IdAuto='" + sqlParam("IdAuto") + "' ";
            }
        }
        if (isValidParameter("Modelo")) {
            w += " and p.Modelo='" + sqlParam("Modelo") + "' ";
        }
        if (isValidParameter("IdProducto")) {
            w += " and r.IdProducto='" + sqlParam("IdProducto") + "' ";
        }
        if (isValidParameter("IdTipoDeCierre")) {
            w += " and r.IdTipoDeCierre='" + sqlParam("IdTipoDeCierre") + "' ";
        }
        if (isValidParameter("TempMin") && isValidParameter("TempMax")) {
            if ("4".equals(x)) {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and p.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
            } else {
                ifrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                iwhere += " and ptn.IdProspecto=pt.IdProspecto  ";
                w += " and pt.Temperatura between '" + sqlParam("TempMin") + "' and '" + sqlParam("TempMax") + "' ";
            }
        }
        if (isValidParameter("IdExecutive")) {
            w += " and r.IdEjecutivo='" + sqlParam("IdExecutive") + "' ";
        }

        // As in the executive level, only gt is added because e is always joined in this method's
        // FROM.
        if (isValidParameter("IdGrupo")) {

            if ("7".equals(x)) {
                w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
            } else {
                if (valuado == 5) {
                    ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo ";
                } else {
                    ifrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    iwhere += " and e.IdGrupo = gt.IdGrupo ";
                }
                w += " and e.IdGrupo='" + sqlParam("IdGrupo") + "' ";
            }
        }
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            String FechaI = sqlParam("FechaIYear") + "-" + sqlParam("FechaIMonth") + "-" + sqlParam("FechaIDay");
            if ("Fecha".equals(getParameter("tipoFecha"))) {
                w += " and r." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
            } else if ("PrimerContacto".equals(getParameter("tipoFecha"))) {
                w += " and ptn." + getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
            } else {
                w += " and d.fecha between '" + FechaI + " 00:00:00'";
            }
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            String FechaF = sqlParam("FechaFYear") + "-" + sqlParam("FechaFMonth") + "-" + sqlParam("FechaFDay");
            w += " and '" + FechaF + " 23:59:59' ";
        }




        String s = "Select ";
        // Same label mapping as the lower levels; the Concepto parameter still has to be forwarded
        // down to this level.
        if ("2".equals(x) || "10".equals(x) || "17".equals(x)) {

            String c;
            if ("SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion='1' ";
            } else if ("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Valuacion<>'1' ";
            } else if ("SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Toma='1' ";
            } else if ("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))) {
                c = " and p.Toma<>'1' ";
            } else if ("CAPTURA NORMAL".equals(getParameter("Concepto"))) {
                c = " and p.Recibido<>'1' ";
            } else {
                c = " and p.Recibido='1' ";
            }

            // The activity type and detail tables come from the brand database and join to each
            // follow-up. Grouping by s.IdSeguimiento keeps one row per follow-up even when joins
            // repeat it.
            s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones "
                    + "From " + getDealerDatabase() + ".rechazos r, "
                    + getDealerDatabase() + ".prospectos p, "
                    + getDealerDatabase() + ".prospectostiponegocio ptn, "
                    + getDealerDatabase() + ".ejecutivos e, "
                    + getDealerDatabase() + ".seguimientos s, "
                    + getBrandDatabase() + ".tipoactividad ta, "
                    + getBrandDatabase() + ".tipoactividaddetalle tad " + ifrom
                    + " Where  r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto and  e.IdEjecutivo=r.IdEjecutivo and  s.IdProspecto=r.IdProspecto and  s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle and  s.IdTipoActividad=ta.IdTipoActividad  " + c + " " + w + " " + iwhere
                    + "  and e.IdEjecutivo='" + IdEjecutivo + "' and p.IdProspecto='" + IdProspecto + "' group by s.IdSeguimiento order by s.Programada asc";
        } else {

            // Demo shape: the owner must be both the executive passed in and the executive who
            // gave the demo (p.IdPropietario=d.IdEjecutivo).
            if ("4".equals(x)) { //  Demostraciones
                s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones "
                        + "From " + getDealerDatabase() + ".rechazos r, "
                        + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".ejecutivos e, "
                        + getDealerDatabase() + ".inventariosautosdemo inv, "
                        + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd, "
                        + getDealerDatabase() + ".seguimientos s, "
                        + getBrandDatabase() + ".tipoactividad ta, "
                        + getBrandDatabase() + ".tipoactividaddetalle tad " + ifrom
                        + " "
                        + " Where "
                        + " r.IdProspecto=d.IdProspecto  "
                        + " and inv.vin = d.nomotor "
                        + " and inv.IdProducto = pd.IdProducto "
                        + " and e.IdEjecutivo=p.IdPropietario "
                        + " and p.IdPropietario=d.IdEjecutivo  "
                        + " and s.IdProspecto=d.IdProspecto  "
                        + " and s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle  "
                        + " and s.IdTipoActividad=ta.IdTipoActividad  " + w + " " + iwhere
                        + "  and e.IdEjecutivo='" + IdEjecutivo + "' and p.IdProspecto='" + IdProspecto + "' group by s.IdSeguimiento order by s.Programada asc";
            } else {
                s += "Date_Format( s.Programada, '%d/%m/%Y %H:%i') as programada, ta.Nombre as actividad, tad.Nombre as actividadDetalle, s.Observaciones as observaciones "
                        + "From " + getDealerDatabase() + ".rechazos r, "
                        + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".prospectostiponegocio ptn, ";
                s += " " + getDealerDatabase() + ".ejecutivos e, ";
                s += getDealerDatabase() + ".seguimientos s, "
                        + getBrandDatabase() + ".tipoactividad ta, "
                        + getBrandDatabase() + ".tipoactividaddetalle tad " + ifrom
                        + " Where  r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto and  e.IdEjecutivo=r.IdEjecutivo and  s.IdProspecto=r.IdProspecto and  s.IdTipoActividadDetalle= tad.IdTipoActividadDetalle and  s.IdTipoActividad=ta.IdTipoActividad  " + w + " " + iwhere
                        + "  and e.IdEjecutivo='" + IdEjecutivo + "' and p.IdProspecto='" + IdProspecto + "' group by s.IdSeguimiento order by s.Programada asc";
            }
        }

        return s;
    }

    /**
     * Reads a request parameter and escapes it for a single-quoted SQL literal. It returns null
     * when sqlText gets null.
     */
    protected String sqlParam(String name) {
        return sqlText(getParameter(name));
    }

    /**
     * Backslashes are doubled before quotes are escaped. In the opposite order, the backslash
     * added for a quote would itself be doubled. O'Brien becomes O\'Brien, and a\'b becomes
     * a\\\'b. Null comes back unchanged.
     */
    protected static String sqlText(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * The ampersand is replaced first so the entities added for the other four characters are not
     * escaped again. <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;.
     */
    protected static String htmlText(String value) {
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Three-column grid of concept, count and percentage. The widths 60, 20 and 20 add up to 100.
     */
    protected TableView getResultsTable() {
        TableView table = new TableView("TableViewAnálisisderechazos");
        table.addColumn("Concepto", "Concepto", 60.00, CommonConstants.AlignType.Left);
        table.addColumn("Indicador", "Indicador", 20.00, CommonConstants.AlignType.Right);
        table.addColumn("Porcentaje", "%", 20.00, CommonConstants.AlignType.Right);
        return table;
    }

    /**
     * Results area. A 400px row holds the concept pie chart, then comes the results container
     * targeted by the filter button. A 450px row splits 60/40 between the executive pie chart and
     * its table container. Separate containers follow for prospects and activities, and the
     * element ids match the names used by the drill-down levels.
     */
    protected Layout getResultsLayout() {
        Layout layout = new Layout("98%", "100%");
        layout.addRow("400px");
        layout.addCol();
        AMChart chart = new AMChart("AnalisisDeRechazoPie", CommonConstants.AMChartsType.Pie);
        layout.add(chart);
        layout.addRow();
        layout.addCol();
        HTMLDiv div = new HTMLDiv("AnalisisDeRechazoResultsContainer", null, null, "width: 100%;");
        layout.add(div);
        layout.addRow("450px");
        layout.addCol("60%");
        chart = new AMChart("AnalisisDeRechazoExecutivesPie", CommonConstants.AMChartsType.Pie, "100%", "350px");
        layout.add(chart);
        layout.addCol("40%");
        div = new HTMLDiv("AnalisisDeRechazoExecutivesContainer", null, null, "width: 100%;");
        layout.add(div);
        layout.addRow();
        layout.addCol();
        div = new HTMLDiv("AnalisisDeRechazoProspectsContainer", null, null, "width: 100%;");
        layout.add(div);
        layout.addRow();
        layout.addCol();
        div = new HTMLDiv("AnalisisDeRechazoActivitiesContainer", null, null, "width: 100%;");
        layout.add(div);
        layout.addRow("100%");
        return layout;
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
