/*
 * Builds the server-side workspace page. The constructor loads stylesheets and scripts, then fills
 * a left-positioned tab strip and adds it to the inherited frame; which tabs appear depends on the
 * session profile number, the session position code and system parameters. Each tab body comes
 * from a builder here that assembles layouts, grids, gadgets and collapsible dashboard tables, and
 * several of them run SQL through ConnectionManager against the server or BDC pools. The telephony
 * monitor has two fillers: one writes rows into a Grid for the first render, the other writes them
 * into the response script. The idMarca field is shared state: getInputSelectMarca sets it and the
 * coaching sale-type query reads it, so the brand select has to be built before that query text.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.components.MonthCalendar;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.containers.Newspaper;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.EvolutionView;
import com.aire.common.web.elements.html.ui.views.ListView;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChart;
import com.amcharts.web.AMChartSerial;
import com.seekop.prospectos.huerfanos.ProspectosHuerfanosProcess;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.ui.gadgets.CheckListLegalMecanico;
import com.caldedex.web.common.ui.gadgets.CheckListLegalesGadget;
import com.caldedex.web.common.ui.gadgets.GadgetReagendarAdministrador;
import com.caldedex.web.common.ui.gadgets.GadgetSubastaAdministrador;
import com.caldedex.web.pages.admin.dashboard.sesionesbdc.FormPageCitasGeneradas;
import com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos.FormPagePresupuestos;
import com.caldedex.web.pages.dashboard.IndexPage;
import com.caldedex.web.pages.dashboard.valuador.FormValuadorPage;
import com.caldedex.web.pages.gadget.status.publicacion.StatusDePublicacionGadget;
import com.caldedex.web.pages.reportes.historialsesionesbdc.HistorialDeSesionesFormPage;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page class whose constructor does all the rendering work. Every other method returns or attaches
 * a UI piece, using helpers inherited from CALDEDEXCommonComponents such as getParametroDeSistema,
 * the getSession* readers, getURL and the pool and database name getters.
 */
public class WorkspacePage extends CALDEDEXCommonComponents {
    /**
     * Renders a sample desktop with fixed figures and no database access. It loads its own
     * stylesheets, fills a Newspaper with score cards, an evolution chart, a calendar and
     * quick-action links, and attaches the result to the page.
     */
    protected void demoDesktop() {
        addLink(getStyle("calendar.css"));
        addLink(getStyle("carditem.css"));
        addLink(getStyle("listview.css"));
        addLink(getStyle("newspaper.css"));

        // ----------------------------------------------------------------------
        // Newspaper
        // ----------------------------------------------------------------------
        Newspaper newspaper = new Newspaper("Workspace");
        // The first Newspaper column takes the whole width. The 320px column added further down
        // receives the calendar and quick-action frames that follow it.
        newspaper.addColumn("100%");
        {
            // ------------------------------------------------------------------
            // ScoreCards
            // ------------------------------------------------------------------
            Layout layout = new Layout();

            // Three columns of 33.33% each make one row of three cards. The CardItem arguments
            // are, in order: id, colour class, icon, headline value, caption and detail text.
            layout.addRow();
            layout.addCol("33.33%");
            {
                CardItem card = new CardItem("ScoreCard", "cardblue", getSystemImage("actions/score.png"), "8.4", "Calificación", "Indicadores por debajo de la meta: Inactivos.");
                layout.add(card);
            }
            layout.addCol("33.33%");
            {
                CardItem card = new CardItem("VentasCard", "cardgreen", getSystemImage("actions/sales.png"), "50%", "Ventas", "Meta 6.  Ventas totales: 3.");
                layout.add(card);
            }
            layout.addCol("33.33%");
            {
                CardItem card = new CardItem("ProspectosCard", "cardcyan", getSystemImage("actions/clients.png"), "8%", "Prospectos", "Meta: 3 prospectos diarios. Total de prospectos: 88.");
                layout.add(card);
            }
            // The layout is attached to the newspaper here. Rows and columns added to the same
            // layout object afterwards are still built on that object and are not attached
            // separately.
            newspaper.add(layout);

            layout.addRow();
            layout.addCol("33.33%");
            {
                CardItem card = new CardItem("SEguimientosCard", "cardyellow", getSystemImage("actions/todo.png"), "92%", "Seguimientos", "Meta: 11 diarios. Total de seguimientos: 872.");
                layout.add(card);
            }
            layout.addCol("33.33%");
            {
                CardItem card = new CardItem("InactivosCard", "cardred", getSystemImage("actions/inactives.png"), "8%", "Inactivos", "Meta: 5%. Total de prospectos inactivos: 8.");
                layout.add(card);
            }
            layout.addCol("33.33%");
            {
                CardItem card = new CardItem("RankingCard", "cardgrey", getSystemImage("actions/rank.png"), "6Âº", "Lugar", "Posición: 6 de 13, posición mes anterior: 4Âº lugar.");
                layout.add(card);
            }

            // ------------------------------------------------------------------
            // Seguimiento
            // ------------------------------------------------------------------
            layout.addRow();
            layout.addCol();
            {
                // Serial chart with one category per label. Each addValues call supplies a
                // two-element array, so every point carries two series values.
                AMChartSerial chart = new AMChartSerial("EvolucionChart", CommonConstants.AMChartsType.Serial, "100%", "400px");
                chart.addValues("2014-05-01", new double[]{3, 32});
                chart.addValues("2014-05-02", new double[]{1, 42});
                chart.addValues("2014-05-03", new double[]{2, 25});
                chart.addValues("2014-05-04", new double[]{5, 72});
                chart.addValues("2014-05-05", new double[]{1, 38});
                chart.addValues("2014-05-06", new double[]{1, 43});
                chart.addValues("2014-05-07", new double[]{0, 22});
                chart.addValues("2014-05-08", new double[]{3, 56});
                chart.addValues("2014-05-09", new double[]{2, 82});
                chart.addValues("2014-05-10", new double[]{4, 39});
                chart.addValues("2014-05-11", new double[]{3, 32});
                chart.addValues("2014-05-12", new double[]{1, 42});
                chart.addValues("2014-05-13", new double[]{2, 25});
                chart.addValues("2014-05-14", new double[]{5, 72});
                chart.addValues("2014-05-15", new double[]{1, 38});
                chart.addValues("2014-05-16", new double[]{1, 43});
                chart.addValues("2014-05-17", new double[]{0, 22});
                chart.addValues("2014-05-18", new double[]{3, 56});
                chart.addValues("2014-05-19", new double[]{2, 82});
                chart.addValues("2014-05-20", new double[]{4, 39});

                // The chart fills the single unsized column of the third layout row.
                layout.add(chart);
            }
            // Adding a second column moves the following newspaper.add calls into this 320px
            // column, beside the main one.
            newspaper.addColumn("320px");
            {
                // ------------------------------------------------------------------
                // Calendario
                // ------------------------------------------------------------------
                Frame iFrame = new Frame("CalendarFrame", getSystemImage("actions/scheduler.png"), "Calendario de actividades", "100%", "240px");
                {
                    MonthCalendar calendar = new MonthCalendar("QuickCalendar");
                    calendar.setOcuppied(6, 1);
                    iFrame.add(calendar);
                }
                newspaper.add(iFrame);

                // ------------------------------------------------------------------
                // Quick actions
                // ------------------------------------------------------------------
                iFrame = new Frame("QuickActionsFrame", getSystemImage("actions/information.png"), "¿Qué desea hacer?", "100%", null);
                {
                    // The list's onclick actions open desktop pages by target name ("Prospectos"
                    // or "Agenda") and URL. The scheduler URL carries demos=1 so it opens for
                    // demonstrations.
                    ListView list = new ListView("QuickActionsList", false);
                    {
                        // --------------------------------------------------------------
                        // Agregar un prospecto
                        // --------------------------------------------------------------
                        list.addItem(getSystemImage("actions/add.png"), "Agregar un prospecto").openDesktopPage("onclick", "Prospectos", getURL("prospectos/add.html"));

                        // --------------------------------------------------------------
                        // Agregar una demostración
                        // --------------------------------------------------------------
                        list.addItem(getSystemImage("actions/add.png"), "Agregar una demostración").openDesktopPage("onclick", "Agenda", getURL("scheduler.html?demos=1"));
                    }
                    iFrame.add(list);
                }
                newspaper.add(iFrame);
            }
            // Only the newspaper is attached to the page; the layout and frames reach the output
            // through it.
            super.add(newspaper);
        }
    }

    /**
     * Builds a grid of call-centre operators with a review button. Selecting a row loads the score
     * summary URL into the element with id ScoreCardCell, which is the cell id that
     * callCenterDesktop assigns, so the two ids must stay equal.
     */
    private Grid getGridRetroalimentacionCallCenter() {
        Grid grid = getGrid("CouchingCallCenterGrid", "Retroalimentación de operadores");
        grid.addColumn("IdEmpleado", "Clave", 160);
        grid.addColumn("NombreCompleto", "Operador", 320);
        // The review button navigates the whole page to the feedback index rather than loading
        // into a container.
        grid.addButton(getSystemImage("actions/review.png"), "Revisar").navigateTo("onclick", getURL("retroalimentacion/index.html"));
        {
            // ------------------------------------------------------------------
            // ScoreCardContainer
            // ------------------------------------------------------------------
            grid.setSelecionContainer("ScoreCardCell");

            // ------------------------------------------------------------------
            // Operador seleccionado
            // ------------------------------------------------------------------
            grid.setSelectionURL(getURL("score/summary.html"));
        }
        // Builds the full name in SQL. The second name, with its trailing space, is inserted only
        // when its length is above zero; for example, parts N, empty, P, M give "N P M", while N,
        // S, P, M give "N S P M". Only employees whose position is PR002 are listed.
        String sentence = "Select ";
        sentence += "  a.IdEmpleado, Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto\t ";
        sentence += "From ";
        sentence += "  sicopbdc.Empleados a, sicopbdc.Puestos b ";
        sentence += "Where ";
        sentence += "  a.IdPuesto = b.IdPuesto And ";
        sentence += "  b.IdPuesto In ('PR002') ";
        sentence += "Order By ";
        sentence += "  a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";
        // Rows come from the BDC pool, and the SQL names the sicopbdc schema directly instead of
        // using a database-name getter.
        grid.loadData(getBDCPoolName(), sentence);
        return grid;
    }

    /**
     * Puts the coaching grid in a 360px row of a 65% newspaper column. A second 35% column is
     * declared, but nothing is added to it.
     */
    private void adminDesktop() {
        Newspaper newspaper = new Newspaper("Workspace");
        Layout layout = new Layout("100%", "100%");
        layout.addRow("360px");
        layout.addCol();
        layout.add(getWorkspaceCoaching());
        newspaper.addColumn("65%");
        newspaper.add(layout);
        newspaper.addColumn("35%");
        super.add(newspaper);
    }

    /**
     * Call-centre layout: the coaching grid on the left and, in a 360px right column, a score card
     * placeholder that an operator selection replaces.
     */
    private void callCenterDesktop() {
        addLink(getStyle("carditem.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("newspaper.css"));

        // ----------------------------------------------------------------------
        // Pie chart scripts
        // ----------------------------------------------------------------------

        addScriptReference("http://www.amcharts.com/lib/3/amcharts.js");
        // The two pie-chart scripts are loaded from an external host by absolute address, unlike
        // the constructor, which resolves chart scripts through getURL.
        addScriptReference("http://www.amcharts.com/lib/3/pie.js");

        // ----------------------------------------------------------------------
        // Newspaper
        // ----------------------------------------------------------------------
        Newspaper newspaper = new Newspaper("Workspace");
        Layout layout = new Layout("100%", "100%");
        newspaper.addColumn("100%");
        {
            // ------------------------------------------------------------------
            // Operadores
            // ------------------------------------------------------------------
            layout.addRow("360px");
            layout.addCol();
            layout.add(getWorkspaceCoaching());
            newspaper.add(layout);

            // ------------------------------------------------------------------
            // ScoreCardContainer
            // ------------------------------------------------------------------
            newspaper.addColumn("360px");
            {
                // The variable is reused for a new Layout. The first layout is already attached to
                // the newspaper, so it is not affected.
                layout = new Layout();

                layout.addRow();
                {
                    // The id ScoreCardCell is the selection container named in
                    // getGridRetroalimentacionCallCenter. A selected operator's summary is loaded
                    // into this cell in place of the placeholder card.
                    layout.addCol().setId("ScoreCardCell");
                    {
                        // Placeholder card showing 0.0 until an operator is selected.
                        CardItem card = new CardItem("ScoreCard", CommonConstants.CardType.Blue, getSystemImage("actions/score.png"), "0.0", "Calificación", "Seleccione un operador", "Muestra la calificación del operador al dia actual");
                        layout.add(card);
                    }
                }

                layout.addRow();
                layout.addCol();
                newspaper.add(layout);
            }

            super.add(newspaper);
        }
    }

    /**
     * Brand chosen for the coaching sale-type filter. It starts empty and is set only by
     * getInputSelectMarca to the first brand it reads. While it is empty, the session IdMarca is
     * used.
     */
    private String idMarca = "";

    /**
     * Returns the coaching grid for the current business type. Only for profile 1 does it add a
     * review button, the optional brand select and the business-type select, and route row
     * selections into MainFrameInformationDisplay. Other profiles get the plain grid from
     * getCoachingGrid.
     */
    protected final Grid getWorkspaceCoaching() {
        // A valid request parameter takes precedence over the session. Note that the session key
        // is IdTipoNegocio while the parameter is IdTipoDeNegocio.
        String idTipoDeNegocio = isValidParameters("IdTipoDeNegocio") ? getParameter("IdTipoDeNegocio") : getSessionValue("IdTipoNegocio");
        Grid grid = getCoachingGrid(idTipoDeNegocio);
        {
            // --------------------------------------------------------------------
            // Administrador
            // --------------------------------------------------------------------
            if (getSessionInteger("IdPerfil") == 1) {
                // The current business type is passed as the initial value, so the select shows
                // the type the grid was built for.
                InputSelect select = new InputSelect("IdTipoDeNegocio", "Unidad de negocio", idTipoDeNegocio, false);
                {
                    grid.addButton(getSystemImage("actions/review.png"), "Revisar").navigateTo("onclick", getURL("coaching/index.html"));

                    // The brand select must be created before the sale-type query below. Creating
                    // it sets idMarca, which that query reads.
                    if ("1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital"))) {
                        grid.addToToolbar(getInputSelectMarca(), "240px");
                    }

                    String sentence = "Select ";
                    sentence += "a.IdTipoDeVenta, a.Nombre ";
                    sentence += "From " + getBrandDatabase() + ".TiposDeVenta a ";
                    sentence += "Where ";
                    // Falls back to the session brand when no brand select ran or it found no
                    // rows. The code 0000000000 and inactive sale types are left out.
                    sentence += "a.IdMarca = '" + (idMarca.isEmpty() ? getSessionValue("IdMarca") : idMarca) + "' And ";
                    sentence += "Not a.IdTipoDeVenta In ('0000000000') And ";
                    sentence += "a.Activo <> 0 ";
                    sentence += "Order By ";
                    sentence += "a.Nombre;";

                    // "(SELECCIONAR)" is passed as the leading option label, ahead of the rows
                    // read from the server pool.
                    select.addOptions(getServerPoolName(), sentence, "(SELECCIONAR)");
                    // Changing the business type posts the form to coaching/search.html, which
                    // rebuilds the dependent content.
                    select.submitDependency("onchange", getURL("coaching/search.html"));
                }
                grid.addToToolbar(select, "240px");
                // Row selections load couching/summaryejecutivos.html into
                // MainFrameInformationDisplay instead of navigating away from the page.
                grid.setSelecionContainer("MainFrameInformationDisplay");
                grid.setSelectionURL(getURL("couching/summaryejecutivos.html"));
            }
        }
        return grid;
    }

    /**
     * Builds the brand select from the brands linked to the session distributor, ordered by name.
     * As a side effect it stores the first brand's id in idMarca. The query runs on the server
     * pool against the corporate database.
     */
    private InputSelect getInputSelectMarca() {
        InputSelect marca = new InputSelect("Marca", "Marca", "", false);

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        String sentence = "Select a.IdMarca, a.Nombre From " + getCorporateDatabase() + ".marcas a, " + getCorporateDatabase() + ".distribuidoresmarcas b Where a.IdMarca = b.IdMarca and b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' Order by Nombre";
        if (connectionManager.executeQuery(sentence)) {
            // ban is true only for the first row, so only that brand is passed as selected and
            // copied into idMarca. With no rows, the select is empty and idMarca keeps its
            // previous value.
            boolean ban = true;
            while (connectionManager.next()) {
                marca.addOption(connectionManager.getString("IdMarca"), connectionManager.getString("Nombre"), ban);
                // La primera marca queda seleccionada y se usa para filtrar los tipos de venta
                if (ban) {
                    idMarca = connectionManager.getString("IdMarca");
                    ban = false;
                }
            }
        }
        // The connection is closed after the loop whether the query returned true or false. An
        // exception thrown before this line leaves the method without reaching it.
        connectionManager.close();
        // A brand change posts to the car directory dependency with Coaching=1, so that handler
        // can tell it was called from coaching.
        marca.submitDependency("onchange", "dependencies/directorio/autos.html?Coaching=1");

        return marca;
    }

    /**
     * Declares the column set of the support-history grid without loading data. setRequired(false)
     * marks the grid as not required when the form is submitted.
     */
    protected final Grid getWorkspaceSupportArchive() {
        Grid grid = getGrid("SupportArchiveGrid", "Historial de órdenes de soporte");
        grid.addColumn("IdSoporte", "Ticket", 80);
        grid.addColumn("Marca", "Marca", 100);
        grid.addColumn("Distribuidor", "Distribuidor", 230);
        grid.addColumn("Reportado", "Reportado Por", 230);
        grid.addColumn("Atendido", "Atendido Por", 230);
        grid.addColumn("Sistema", "Sistema", 150);
        grid.addColumn("Modulo", "Módulo", 150);
        grid.addColumn("Aplicacion", "Aplicación", 150);
        grid.addColumn("TipoDeIncidente", "Incidente", 150);
        grid.addColumn("SubtipoDeIncidente", "Subtipo", 150);
        grid.addColumn("Status", "Status", 150);
        grid.setRequired(false);
        return grid;
    }

    /**
     * Builds an evolution view titled with the month name and year, for example "<name of
     * month>/<year>". The chart series, summary tables and donut are fixed sample figures; year
     * and month affect only the titles.
     */
    protected EvolutionView getWorkspaceEvolution(int year, int month) {
        String periodo = getMonthName(month) + "/" + year;
        EvolutionView evolution = new EvolutionView("Evolucion", getSystemImage("actions/chartlines.png"), "Evolución: " + periodo, getSystemImage("actions/grid.png"), "Tabular: " + periodo, "Indicadores");
        {
            // Declares three integer indicators. Each addValues array below must therefore have
            // three elements, in the order Prospectos, Seguimientos, Inactivos.
            evolution.getChart().addIndicator("Prospectos", CommonConstants.FormatType.Integer);
            evolution.getChart().addIndicator("Seguimientos", CommonConstants.FormatType.Integer);
            evolution.getChart().addIndicator("Inactivos", CommonConstants.FormatType.Integer);

            // Category labels are two-digit day numbers, and the series grow from day to day, so
            // the figures read as running totals.
            evolution.getChart().addValues("01", new double[]{0, 16, 0});
            evolution.getChart().addValues("02", new double[]{1, 16, 0});
            evolution.getChart().addValues("03", new double[]{3, 25, 0});
            evolution.getChart().addValues("04", new double[]{5, 31, 1});
            evolution.getChart().addValues("05", new double[]{6, 38, 1});
            evolution.getChart().addValues("06", new double[]{9, 43, 1});
            evolution.getChart().addValues("07", new double[]{12, 47, 1});
            evolution.getChart().addValues("08", new double[]{12, 53, 1});
            evolution.getChart().addValues("09", new double[]{15, 53, 0});
            evolution.getChart().addValues("10", new double[]{17, 58, 0});
            evolution.getChart().addValues("11", new double[]{19, 62, 1});

            // The header widths 50 + 4 × 12.5 add up to 100. The first header is a non-breaking
            // space so the label column has no caption.
            SummaryView summary = new SummaryView("ResumenGeneral", "Resumen");
            summary.addTable("Prospectos");
            summary.addTableHeader("&nbsp", 50);
            summary.addTableHeader("#", CommonConstants.AlignType.Center, 12.5);
            summary.addTableHeader("%", CommonConstants.AlignType.Center, 12.5);
            summary.addTableHeader("Meta", CommonConstants.AlignType.Center, 12.5);
            summary.addTableHeader("Cumpli.", CommonConstants.AlignType.Center, 12.5);

            summary.addTableRow();
            summary.addTableData("Prospectos");
            summary.addTableData("19");
            summary.addTableData("100%");
            summary.addTableData("22");
            // 86.4% is the 19 prospects divided by the goal of 22.
            summary.addTableData("86.4%");

            summary.addTableRow();
            summary.addTableData("Inactivos");
            // Clicking the count opens the inactive-sales page as a drill-down inside an HTML
            // container, not a new page.
            summary.addTableData("3").submitDrillDown("onclick", "Inactivos", getURL("ventas/inactivos/index.html"), CommonConstants.DrillDownType.HTMLContainer);
            summary.addTableData("5.2%");
            summary.addTableData("10%");
            summary.addTableData("100%");

            summary.addTable("Segmentación por tipo de primer contacto");
            summary.addTableHeader("&nbsp", 50);
            summary.addTableHeader("#", CommonConstants.AlignType.Center, 12.5);
            summary.addTableHeader("%", CommonConstants.AlignType.Center, 12.5);
            summary.addTableHeader("Inac", CommonConstants.AlignType.Center, 12.5);
            summary.addTableHeader("%", CommonConstants.AlignType.Center, 12.5);

            summary.addTableRow();
            summary.addTableData("Piso");
            summary.addTableData("13");
            summary.addTableData("100%");
            summary.addTableData("2").submitDrillDown("onclick", "Inactivos", getURL("ventas/inactivos/index.html"), CommonConstants.DrillDownType.HTMLContainer);
            summary.addTableData("0%");

            summary.addTableRow();
            summary.addTableData("Calle");
            summary.addTableData("5");
            // 26.3% is 5 of the 19 prospects in the Prospectos table.
            summary.addTableData("26.3%");
            summary.addTableData("0");
            summary.addTableData("0%");

            summary.addTableRow();
            summary.addTableData("Internet");
            summary.addTableData("1");
            summary.addTableData("5.2%");
            summary.addTableData("1").submitDrillDown("onclick", "Inactivos", getURL("ventas/inactivos/index.html"), CommonConstants.DrillDownType.HTMLContainer);
            summary.addTableData("100%");

            evolution.add(summary);

            summary = new SummaryView("SegmentacionSummary", "Segmentación");
            // The donut repeats the Piso, Calle and Internet counts (13, 5, 1) from the table
            // above.
            AMChart chart = new AMChart("SegmentacionChart", CommonConstants.AMChartsType.Donut, "100%", "160px");
            chart.addValue("Piso", 13);
            chart.addValue("Calle", 5);
            chart.addValue("Internet", 1);
            summary.add(chart);
            evolution.add(summary);
        }
        return evolution;
    }

    /**
     * Filter panel with a single end date and a filter button, plus a detail area filled from the
     * usage-detail builder. It is used for profile 3 when digital is enabled.
     */
    protected final MasterDetail getEstadisticasDeAsignacion() {
        // --------------------------------------------------------------------
        // MasterDetail
        // --------------------------------------------------------------------
        MasterDetail master = new MasterDetail("EstadisticasDeUso", "Filtros", "Estadísticas de uso");
        {
            // --------------------------------------------------------------------
            // Layout
            // --------------------------------------------------------------------
            Layout layout = new Layout("100%", null);
            {
                // --------------------------------------------------------
                // Column
                // --------------------------------------------------------
                layout.addRow();
                layout.addCol("30%");
                {
                    // The field name HastaAsignacion is submitted with the form and read by the
                    // statistics/asignacion.html handler.
                    InputDate date = getInputDate("HastaAsignacion", "Periodo de análisis");
                    layout.add(date);
                }

                // --------------------------------------------------------
                // Column
                // --------------------------------------------------------
                layout.addCol("70%");

                // --------------------------------------------------------
                // Filter
                // --------------------------------------------------------
                layout.addRow();
                layout.addCol("100%");
                layout.addCol();
                Button button = new Button("EstadisticasFiltrar", getSystemImage("actions/filters.png"), "Aplica los filtros proporcionados");
                // Results are directed to EstadisticasDeUsoDetailFrameDisplay, whose prefix
                // matches the MasterDetail id. If either is renamed, the other must be renamed to
                // match.
                button.submitDependency("onclick", getURL("statistics/asignacion.html"), "EstadisticasDeUsoDetailFrameDisplay");
                layout.add(button);
                master.getMaster().add(layout);
            }
            master.getDetail().add(getWorkspaceEstadisiticasDeUsoProspectoDetail());
        }
        return master;
    }

    /**
     * Same shape as getEstadisticasDeAsignacion, but with a start and an end date, and it posts to
     * statistics/results.html. It reuses the MasterDetail id EstadisticasDeUso, so both target the
     * same detail container name.
     */
    protected final MasterDetail getEstadisticasDeVendedor() {
        // --------------------------------------------------------------------
        // MasterDetail
        // --------------------------------------------------------------------
        MasterDetail master = new MasterDetail("EstadisticasDeUso", "Filtros", "Estadísticas de uso");
        {
            // --------------------------------------------------------------------
            // Layout
            // --------------------------------------------------------------------
            Layout layout = new Layout("100%", null);
            {
                // --------------------------------------------------------
                // Column
                // --------------------------------------------------------
                layout.addRow();
                layout.addCol("30%");
                {
                    // DesdeEstadisticas and HastaEstadisticas are the form field names that the
                    // results handler receives.
                    InputDate date = getInputDate("DesdeEstadisticas", "Periodo de análisis");
                    layout.add(date);
                }
                layout.addCol("30%");
                {
                    InputDate date = getInputDate("HastaEstadisticas", "Fin de Periodo de análisis");
                    layout.add(date);
                }

                // --------------------------------------------------------
                // Column
                // --------------------------------------------------------
                layout.addCol("70%");

                // --------------------------------------------------------
                // Filter
                // --------------------------------------------------------
                layout.addRow();
                layout.addCol("100%");
                layout.addCol();
                Button button = new Button("EstadisticasFiltrar", getSystemImage("actions/filters.png"), "Aplica los filtros proporcionados");
                button.submitDependency("onclick", getURL("statistics/results.html"), "EstadisticasDeUsoDetailFrameDisplay");
                layout.add(button);
                master.getMaster().add(layout);
            }
            // The initial detail content is the same usage-detail component that the assignment
            // view shows.
            master.getDetail().add(getWorkspaceEstadisiticasDeUsoProspectoDetail());
        }
        return master;
    }

    /**
     * Assembles the administrator dashboard frame. Each gadget is added in its own layout row only
     * when its system parameter or session flag is enabled; the reschedule gadget is added
     * unconditionally. The row order here is the order in which the gadgets appear on screen.
     */
    protected final Frame getEscritorioLlamadas() {
        this.addLink(getStyle("common.css"));
        Frame datos = new Frame("MonitorLlamadas", "Dashboard");
        HTMLTable table = new HTMLTable(null, null, null, "height: 100%; width: 100%;");
        Layout layout = new Layout("100%", "100%");

        // Both form pages are built from this request and response only to borrow their container
        // builders. They are not rendered as pages.
        FormPageCitasGeneradas CitasGeneradasFormPage = new FormPageCitasGeneradas(request, response);
        FormPagePresupuestos PresupuestosFormPage = new FormPagePresupuestos(request, response);
        // Every gadget in this block requires MonitorBDC/MonitorBDC to equal "1"; each one then
        // checks its own sub-parameter.
        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1")) {
            if (getParametroDeSistema("MonitorBDC", "PrioridadesAdmin").equalsIgnoreCase("1")) {
                layout.addRow();
                layout.addCol().add(CitasGeneradasFormPage.getPrioridadesContainer());
            }
            // Uses equalsIgnoreCase, so a parameter value of "a" also shows the session-start
            // container.
            if (getParametroDeSistema("MonitorBDC", "IniciarSesionPor").equalsIgnoreCase("A")) {
                layout.addRow();
                layout.addCol().add(CitasGeneradasFormPage.getInicioSesionContainer());
            }
            if ("1".equals(getParametroDeSistema("MonitorBDC", "HabilitarHistorialSesion"))) {
                HistorialDeSesionesFormPage historialDeSesionesFormPage = new HistorialDeSesionesFormPage(request, response);
                layout.addRow();
                layout.addCol().add(historialDeSesionesFormPage.getHistorialSesionContainer());
            }
            if (getParametroDeSistema("MonitorBDC", "ConfirmarCitaPor").equals("1")) {
                layout.addRow();
                layout.addCol().add(CitasGeneradasFormPage.getSesionesBDCGMContainer());
            }
            if (getParametroDeSistema("MonitorBDC", "VisitasDelDia").equals("1")) {
                layout.addRow();
                layout.addCol().add(getVisitasAdministradorContainer());
            }
        }
        // The telephony monitor depends only on the session flag Telefonia and ignores the
        // MonitorBDC switch.
        if (getSessionBoolean("Telefonia")) {
            layout.addRow();
            layout.addCol().add(getTelefoniaContainer());
        }
        // Repeats the MonitorBDC check outside the block above, so the budget gadget comes after
        // the telephony row.
        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1") && getParametroDeSistema("MonitorBDC", "MonitorPresupuesto").equals("1")) {
            layout.addRow();
            layout.addCol().add(PresupuestosFormPage.getPresupuestoConteiner());
        }
        // Two conditions must both hold: the configured profile must equal the session IdPerfil
        // (compared as text), and the user must hold the close-confirmation restriction.
        if (getParametroDeSistema("MonitorBDC", "ConfirmarEnCierrePor").equals(getSessionValue("IdPerfil")) && getRestriccion("Confirmacion De Cierre", "Confirmar en Cierre")) {
            layout.addRow();
            layout.addCol().add(CitasGeneradasFormPage.getConfirmacionDeCierreContainer());
        }
        // A 10% row split into two 50% columns. The first table, which has no rows, goes into the
        // left half.
        layout.addRow("10%");
        layout.addCol("50%");
        layout.add(table);
        layout.addCol("50%");
        table = new HTMLTable(null, null, null, "height: 100%; width: 100%;");
        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1") && getParametroDeSistema("MonitorBDC", "HistorialDeContactoAdmin").equalsIgnoreCase("1")) {
            layout.addRow();
            layout.addCol().add(CitasGeneradasFormPage.getHistorialContactoContainer());
        }
        table.addRow();
        table.addCol(null, null, null, "height: 100%;");

        // The new table, holding one full-height cell, is added to the current column, which is
        // the history column when that row was added and the right 50% column otherwise.
        layout.add(table);
        //Se implementa el Gadget de Subastas por Sesión del Administrador
        layout.addRow();
        layout.addCol();
        // Se verifica si el distribuidor tiene habilitado el envío de prospectos a subastas (tipoAsignacionLead = 1).
        if (getParametroDeSistema("GadgetSubastas", "Habilitar").equalsIgnoreCase("1")) {
            Distribuidores recordset = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
            // Looks up the session distributor only where tipoAsignacionLead equals 1. An empty
            // result means the distributor does not send prospects to auctions, so the gadget is
            // skipped.
            recordset.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' and tipoAsignacionLead= 1");
            if (!recordset.isEmpty()) { //validar si el distribuidor puede tener acceso al Gadget o no
                GadgetSubastaAdministrador csubastaAdm = new GadgetSubastaAdministrador("idFrameSubastaAdmin", "Gadget Subasta", "SUBASTAS", request, "", "", "", "", getSessionValue("IdEjecutivo"), getSessionInteger("IdPerfil"));
                layout.add(csubastaAdm);
                // The auction timer starts from the document's end-of-initialization script.
                // subasta.js, loaded in the constructor, must define initSubastaTimer.
                document.addEndInitialization("initSubastaTimer();");
            }

        }
        // Se implementa el Gadget de reagendar
        GadgetReagendarAdministrador gadgetReaAdmin = new GadgetReagendarAdministrador("idFrameReagendarAdministrador", "Prospectos a Reagendar", "Selecciona un elemento de la lista", request, "", "", "", getParametroDeSistema("Areagendar", "IdEncuesta"), "", getParametroDeSistema("Digitalizacion", "TipoActividadDetalle"), getParametroDeSistema("Visitas", "TipoActividad"));
        // The reschedule gadget goes into the same column as the auction gadget. Its survey and
        // activity-type settings come from system parameters at build time.
        layout.add(gadgetReaAdmin);

        // The publication-status gadget needs pre-owned enabled in the session, the publication
        // report enabled, and the new inventory disabled.
        if (getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema("Inventario", "HabilitarReportePublicaciones")) && !"1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
            layout.addRow();
            layout.addCol().add(new StatusDePublicacionGadget(true, request));
        }

        datos.add(layout);
        return datos;
    }

    /**
     * Wraps the call monitor component in a dashboardcontainer div, so it is styled like the other
     * dashboard blocks.
     */
    protected final HTMLDiv getTelefoniaContainer() {
        HTMLDiv div = new HTMLDiv("LlamadasContainer", "dashboardcontainer", null, "width: 100%;");
        {
            div.add(getMonitorLlamadasComponent());
        }
        return div;
    }

    /**
     * Builds a collapsible header titled "Monitor de Llamadas". Under it sits a detail table that
     * starts hidden and holds the date filters, the filter button and the per-executive call grid.
     */
    protected HTMLTable getMonitorLlamadasComponent() {
        // --------------------------------------------------------------------
        // Score
        // --------------------------------------------------------------------
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        {
            // --------------------------------------------------------------------
            // Summary
            // --------------------------------------------------------------------
            HTMLTable detail = new HTMLTable("Telefonia", null, null, "width: 100%; display:none;");
            {

                //fecha
                HTMLTable fechamonitorLlamadas = new HTMLTable(null, null, null, "width: 100%;");
                // --------------------------------------------------------------------
                // Boton Filtrar
                // --------------------------------------------------------------------
                HTMLTable botones = new HTMLTable(null, null, null, "width: 3%;");
                // The button submits the form, including the two date fields, to
                // monitor/llamadas/search.html.
                Button button = new Button("MonitorCallSearch", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
                button.submit("onclick", getURL("monitor/llamadas/search.html"), false);
                botones.addCol(null, null, null, null).add(button);

                // --------------------------------------------------------------------
                // Fechas
                // --------------------------------------------------------------------
                fechamonitorLlamadas.addRow();
                InputDate InicioInputDate;
                // With no posted start date, the field defaults to today's year, month and day;
                // otherwise it shows the posted date. The end date below follows the same rule.
                if (getParameterDate("InicioMonitorcall").isEmpty()) {
                    InicioInputDate = new InputDate("InicioMonitorcall", "Fecha inicio", getCurrentYear(), getCurrentMonth(), getCurrentDay());
                } else {
                    InicioInputDate = new InputDate("InicioMonitorcall", "Fecha inicio", getParameterDate("InicioMonitorcall"));
                }
                InicioInputDate.setRequired(false);
                fechamonitorLlamadas.addCol().add(InicioInputDate);
                //Fin
                InputDate finInputDate;
                if (getParameterDate("FinMonitorcall").isEmpty()) {
                    finInputDate = new InputDate("FinMonitorcall", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
                } else {
                    finInputDate = new InputDate("FinMonitorcall", "Fecha fin", getParameterDate("FinMonitorcall"));
                }
                finInputDate.setRequired(false);
                fechamonitorLlamadas.addCol().add(finInputDate);

                // The detail rows are: the date filters, then the button in the narrow 5% column,
                // then the grid container across the full width.
                detail.addRow();
                detail.addCol().add(fechamonitorLlamadas);
                detail.addRow();
                detail.addCol("95%");
                detail.addCol("5%");
                detail.add(botones);

                detail.addRow();
                // The grid is filled with data while this page is built, so the first render
                // already shows today's calls.
                detail.addCol(null, null, null, "width: 100%;").add(getMonitorTelefoniaContainer());
            }

            table.addCol();
            // The arrow image calls MostrarOcultar with 'Telefonia', the id of the detail table.
            // Renaming either one breaks the toggle.
            HTMLElement upDown = new HTMLImg("xTelefonia", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('Telefonia');\" ", "height: 24px; object-fit: contain; width: 30px;");

            table.addRow();
            table.addCol(null, "scoregroup_dashboard", null, null, null, "Monitor de Llamadas").add(upDown);
            table.addRow();
            table.addCol(null, "scorecomponent").add(detail);
        }
        return table;
    }

    /**
     * Builds the per-executive call totals query for the posted date range. Each year, month or
     * day part falls back to today separately when its parameter is not valid.
     */
    protected String getSentenceMonitorTelefonia() {
        int yearInicio = isValidParameter("InicioMonitorcallYear") ? getParameterInteger("InicioMonitorcallYear") : getCurrentYear();
        int monthInicio = isValidParameter("InicioMonitorcallMonth") ? getParameterInteger("InicioMonitorcallMonth") : getCurrentMonth();
        int dayInicio = isValidParameter("InicioMonitorcallDay") ? getParameterInteger("InicioMonitorcallDay") : getCurrentDay();
        int year = isValidParameter("FinMonitorcallYear") ? getParameterInteger("FinMonitorcallYear") : getCurrentYear();
        int month = isValidParameter("FinMonitorcallMonth") ? getParameterInteger("FinMonitorcallMonth") : getCurrentMonth();
        int day = isValidParameter("FinMonitorcallDay") ? getParameterInteger("FinMonitorcallDay") : getCurrentDay();
        // The parts are joined without zero padding; for example year Y, month 3 and day 7 give
        // "Y-3-7". The database must accept that form as a date.
        String inicio = (yearInicio + "-" + monthInicio + "-" + dayInicio);
        String fin = (year + "-" + month + "-" + day);

        // Sums outgoing and incoming calls per executive between the two dates, inclusive, and
        // keeps only active executives. Both tables come from the dealer database.
        return "SELECT \n\ta.IdEjecutivo, concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) as Nombre, sum(b.salientes) as Salientes , sum(b.entrantes) as Entrantes\nFROM \n" + getDealerDatabase() + ".ejecutivos a,\n" + getDealerDatabase() + ".analisistelefonia b\nwhere \n\ta.IdEjecutivo=b.IdEjecutivo \n" + "     and b.fecha between '" + inicio + "' and '" + fin + "'\n\tand a.Activo<>0\ngroup by b.IdEjecutivo;";
    }

    public HTMLDiv getMonitorTelefoniaContainer() {
        HTMLDiv div = new HTMLDiv("MonitorTelefoniaContainer", null, null, "width: 100%;");
        {
            div.add(addMonitorTelefonia());
        }
        return div;
    }

    /**
     * Declares the five columns that addMonitorTelefonia and responseAddMonitorTelefonia fill
     * positionally, one setValue per column and in this order.
     */
    public Grid getGridMonitorTelefonia() {
        Grid grid = new Grid("MonitorLlamadas", "Total de llamadas realizadas por los ejecutivos", true);
        {
            // The executive id column has width 0, so it is carried in each row but not shown.
            grid.addColumn("IdEjecutivoExt", "IdEjecutivoExt", CommonConstants.AlignType.Left, 0);
            grid.addColumn("Ejecutivo", CommonConstants.AlignType.Left, 250);
            grid.addColumn("Extension", CommonConstants.AlignType.Center, 130);
            grid.addColumn("# Llamadas Salientes", CommonConstants.AlignType.Center, 130);
            grid.addColumn("# Llamadas Entrantes", CommonConstants.AlignType.Center, 130);
            grid.setShowPreview(true);
            grid.setRequired(false);
        }
        return grid;
    }

    /**
     * Runs the call totals query and adds one grid row per executive, looking up that executive's
     * extension with a separate search for each row. Query errors are logged under
     * addMonitorTelefonia.sinInformacion and the connection is still closed; construction errors
     * are logged under addMonitorTelefonia.
     */
    public Grid addMonitorTelefonia() {
        Grid grid = getGridMonitorTelefonia();
        {
            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), "sicopbdc");
                {
                    try {
                        if (connection.executeQuery(getSentenceMonitorTelefonia())) {
                            while (connection.next()) {
                                // The search runs once per result row. getValue("Extension") is
                                // read from whatever the last search returned.
                                telefonia.search("IdEjecutivo='" + connection.getString("IdEjecutivo") + "'");
                                grid.addRow();
                                grid.setValue(connection.getString("IdEjecutivo"));
                                grid.setValue(connection.getString("Nombre"));
                                grid.setValue(telefonia.getValue("Extension"));
                                grid.setValue(connection.getString("Salientes"));
                                grid.setValue(connection.getString("Entrantes"));
                            }
                        }
                    } catch (Exception e) {
                        // Catching here keeps close() on the next line reachable after a query or
                        // read failure.
                        registerError("addMonitorTelefonia.sinInformacion", e);
                    }
                    connection.close();
                }
            } catch (Exception e) {
                registerError("addMonitorTelefonia", e);
            }
        }
        return grid;
    }

    /**
     * Same data as addMonitorTelefonia, but the rows are written through getResponseScript as grid
     * commands for an asynchronous response. The returned grid has only the column definitions and
     * no rows.
     */
    public Grid responseAddMonitorTelefonia() {
        Grid grid = getGridMonitorTelefonia();
        {
            try {
                ConnectionManager connection = new ConnectionManager(getServerPoolName());
                EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), "sicopbdc");
                {
                    try {
                        if (connection.executeQuery(getSentenceMonitorTelefonia())) {
                            while (connection.next()) {
                                telefonia.search("IdEjecutivo='" + connection.getString("IdEjecutivo") + "'");
                                // Each addGridRow must be followed by five setGridValue calls,
                                // matching the five grid columns.
                                getResponseScript().addGridRow();
                                getResponseScript().setGridValue(connection.getString("IdEjecutivo"));
                                getResponseScript().setGridValue(connection.getString("Nombre"));
                                getResponseScript().setGridValue(telefonia.getValue("Extension"));
                                getResponseScript().setGridValue(connection.getString("Salientes"));
                                getResponseScript().setGridValue(connection.getString("Entrantes"));
                            }

                        }
                    } catch (Exception e) {
                        registerError("responseAddMonitorTelefonia.ConnectionManager", e);
                    }
                    connection.close();
                }
            } catch (Exception e) {
                registerError("responseAddMonitorTelefonia", e);
            }
        }
        return grid;
    }

    /**
     * Appends one group of dealer rows to the view for the given query, titled with the row count.
     * Nothing is added when the query fails or returns no rows. The result set must have the
     * columns Nombre, Activo and ServicioCallCenter.
     */
    protected void addCallCenterDealerStatisticsView(TableView view, String title, String sentence) {
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            {
                try {
                    if (connection.executeQuery(sentence)) {
                        // The first next() checks that a row exists before the group header is
                        // created. The do-while then processes that already-fetched row before
                        // advancing.
                        if (connection.next()) {
                            int total = 0;
                            HTMLTd group = view.addGroup("");
                            {
                                do {
                                    total++;
                                    view.addRow();
                                    view.setValue(connection.getString("Nombre"));
                                    view.setValue(connection.getString("Activo"));
                                    view.setValue(connection.getString("ServicioCallCenter"));
                                }
                                while (connection.next());
                                // The header text is set after counting; for example, three rows
                                // give "title - 3 Registro(s)".
                                group.setContent(title + " - " + total + " Registro(s)");
                            }
                        }
                    }
                } catch (Exception e) {
                    // The error key is shared with addCallCenterStatistics.
                    registerError("addCallCenterStatistics.SinCuestionario", e);
                }
                connection.close();
            }
        } catch (Exception e) {
            registerError("addCallCenterStatistics", e);
        }
    }

    /**
     * Adds a "Control Call Center" tab with two table views: dealers grouped by survey and active
     * state, and per-survey-type record totals with the processed percentage.
     */
    protected final void addCallCenterStatistics(Tabs tabs) {
        tabs.addTab(getSystemImage("actions/dealerstatistics.png"), "Control<br>Call Center", "Estadísticas de control de call center");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        TableView view = new TableView("CallCenterDealerStatistics");
        {
            view.addColumn("Distribuidor", "Distribuidor", 50);
            view.addColumn("Activo", "Activo", 25, CommonConstants.AlignType.Center);
            view.addColumn("ServicioCallCenter", "Call Center Activo", 25, CommonConstants.AlignType.Center);

            // ------------------------------------------------------------------
            // Sin cuestionario
            // ------------------------------------------------------------------
            String sentence = "Select ";
            // The three queries differ only in their filters. Among dealers with call-centre
            // service (other than 000000), they select those without an assigned survey, those
            // with one that are inactive, and those with one that are active.
            sentence += "  IdDistribuidor, Nombre, Case When Activo <> 0 Then 'Si' Else 'No' End As Activo, Case When ServicioCallCenter <> 0 Then 'Si' Else 'No' End As ServicioCallCenter ";
            sentence += "From ";
            sentence += "  sicopbdc.Distribuidores a ";
            sentence += "Where ";
            sentence += "  Not a.IdDistribuidor In ('000000') And ";
            sentence += "  a.ServicioCallCenter <> 0 And ";
            sentence += "  Not a.IdDistribuidor In (";
            sentence += "    Select IdDistribuidor From sicopbdc.EncuestasDistribuidores";
            sentence += "  ) ";
            sentence += "Order By ";
            sentence += "  Nombre";
            addCallCenterDealerStatisticsView(view, "Distribuidores Sin Cuestionario Asignado", sentence);

            // ------------------------------------------------------------------
            // Inactivos
            // ------------------------------------------------------------------
            sentence = "Select ";
            sentence += "  IdDistribuidor, Nombre, Case When Activo <> 0 Then 'Si' Else 'No' End As Activo, Case When ServicioCallCenter <> 0 Then 'Si' Else 'No' End As ServicioCallCenter ";
            sentence += "From ";
            sentence += "  sicopbdc.Distribuidores a ";
            sentence += "Where ";
            sentence += "  Not a.IdDistribuidor In ('000000') And ";
            sentence += "  a.ServicioCallCenter <> 0 And ";
            sentence += "  a.IdDistribuidor In (";
            sentence += "    Select IdDistribuidor From sicopbdc.EncuestasDistribuidores";
            sentence += "  ) And ";
            sentence += "  a.Activo = 0 ";
            sentence += "Order By ";
            sentence += "  Nombre";
            // The groups appear in call order: without survey, inactive, active.
            addCallCenterDealerStatisticsView(view, "Distribuidores Inactivos", sentence);

            // ------------------------------------------------------------------
            // Activos
            // ------------------------------------------------------------------
            sentence = "Select ";
            sentence += "  IdDistribuidor, Nombre, Case When Activo <> 0 Then 'Si' Else 'No' End As Activo, Case When ServicioCallCenter <> 0 Then 'Si' Else 'No' End As ServicioCallCenter ";
            sentence += "From ";
            sentence += "  sicopbdc.Distribuidores a ";
            sentence += "Where ";
            sentence += "  Not a.IdDistribuidor In ('000000') And ";
            sentence += "  a.ServicioCallCenter <> 0 And ";
            sentence += "  a.IdDistribuidor In (";
            sentence += "    Select IdDistribuidor From sicopbdc.EncuestasDistribuidores";
            sentence += "  ) And ";
            sentence += "  a.Activo <> 0 ";
            sentence += "Order By ";
            sentence += "  Nombre";
            addCallCenterDealerStatisticsView(view, "Distribuidores Activos", sentence);
        }
        layout.add(view);

        layout.addRow();
        layout.addCol();
        view = new TableView("CallCenterRecordsStatistics");
        {
            view.addColumn("Distribuidor", "Distribuidor", 50);
            view.addColumn("RegistrosTotales", "Registros", 10, CommonConstants.AlignType.Left);
            view.addColumn("RegistrosProcesados", "Procesados", 10, CommonConstants.AlignType.Left);
            // The percentage column is filled by position with p / t. Its column key repeats
            // RegistrosTotales.
            view.addColumn("RegistrosTotales", "%<br>Procesados", 10, CommonConstants.AlignType.Center);
            view.addColumn("RegistrosConError", "Con<br>Error", 10, CommonConstants.AlignType.Left);
            view.addColumn("RegistrosOmitidos", "Omitidos", 10, CommonConstants.AlignType.Left);

            try {
                ConnectionManager connection = getConnectionManager(getBDCPoolName());
                try {
                    String sentence = "Select ";
                    sentence += "  c.Nombre As Nombre, ";
                    sentence += "  Sum(RegistrosTotales) As RegistrosTotales, ";
                    sentence += "  Sum(RegistrosProcesados) As RegistrosProcesados, ";
                    sentence += "  Sum(RegistrosConError) As RegistrosConError, ";
                    sentence += "    Sum(RegistrosOmitidos) As RegistrosOmitidos ";
                    sentence += "From ";
                    sentence += "  sicopbdc.BitacoraDeControl a, sicopbdc.Encuestas b, sicopbdc.TiposDeEncuesta c ";
                    sentence += "Where ";
                    sentence += "  a.IdEncuesta = b.IdEncuesta And ";
                    sentence += "    b.IdTipoEncuesta = c.IdTipoEncuesta ";
                    sentence += "Group By";
                    sentence += "  c.Nombre;";
                    if (connection.executeQuery(sentence)) {
                        while (connection.next()) {
                            // Sums are read as doubles, so the division below is floating point;
                            // for example, t 200 and p 150 give 0.75 for getPercentFormat. When t
                            // is 0, Java yields NaN or Infinity, not an exception.
                            double t = connection.getDouble("RegistrosTotales");
                            double p = connection.getDouble("RegistrosProcesados");
                            double e = connection.getDouble("RegistrosConError");
                            double o = connection.getDouble("RegistrosOmitidos");
                            view.addRow();
                            view.setValue(connection.getString("Nombre"));
                            view.setValue(getIntegerFormat(t));
                            view.setValue(getIntegerFormat(p));
                            view.setValue(getPercentFormat(p / t));
                            view.setValue(getIntegerFormat(e));
                            view.setValue(getIntegerFormat(o));
                        }
                    }
                } catch (Exception e) {
                    // The same error key as in addCallCenterDealerStatisticsView.
                    registerError("addCallCenterStatistics.SinCuestionario", e);
                }
                connection.close();
            } catch (Exception e) {
                registerError("addCallCenterStatistics", e);
            }
        }
        layout.add(view);

        tabs.add(layout);
    }

    /**
     * Builds the whole page: it loads assets, starts the application framework, then adds tabs.
     * Which tabs appear depends on the session profile, then the service and pre-owned flags, then
     * the session position code.
     */
    public WorkspacePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "actions/desktop.png", "Escritorio");
        setAplicacion("Workspace");

        // ----------------------------------------------------------------------
        // Stylesheets
        // ----------------------------------------------------------------------
        addLink(getStyle("accordion.css"));
        addLink(getStyle("app1.css"));
        addLink(getStyle("common.css"));
        addLink(getStyle("carditem.css"));
        addLink(getStyle("evolution.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("master.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle("activity.css"));
        addLink(getStyle("toolbar.css"));

        // ----------------------------------------------------------------------
        // Scripts
        // ----------------------------------------------------------------------
        addScriptReference(this.getURL("amcharts/amcharts.js"));
        addScriptReference(this.getURL("amcharts/serial.js"));
        // This pie script path is passed as written, not through getURL as the two chart scripts
        // above are.
        addScriptReference("amcharts/pie.js");
        addScriptReference(this.getScript("ContraerExpandir.js"));
        addScriptReference(this.getScript("commontimer.js"));
        // subasta.js is loaded on every page, because getEscritorioLlamadas may call
        // initSubastaTimer.
        addScriptReference(this.getScript("subasta.js"));

        // ----------------------------------------------------------------------
        // ApplicationFrameWork
        // ----------------------------------------------------------------------
        initApplicationFrameWork(isValidParameter("aplicaciones") ? "Escritorio de trabajo" : "Página de inicio");

        // The framework title depends only on whether the aplicaciones parameter is valid.
        Layout layout;
        layout = new Layout();
        {
            Tabs tabs = new Tabs("DesktopTabs", CommonConstants.PositionType.Left);
            {
                // view is true when the BDC monitor and visits-of-the-day are both enabled. It is
                // used as an addTab flag for profile 2 and for the PR010 dashboard.
                boolean view = false;
                boolean primerTab = false;
                if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1") && getParametroDeSistema("MonitorBDC", "VisitasDelDia").equals("1")) {
                    view = true;
                }
                // Profiles 1, 2 and 3 each add statistics and coaching tabs. Any other profile
                // adds none of them and sets primerTab, so the service or valuation tab added next
                // receives the flag that the first tab gets.
                switch (getSessionInteger("IdPerfil")) {
                    case 1: {
                        tabs.addTab(getSystemImage("actions/tabular.png"), "Estadísticas de uso", "Aplicación que permite medir el uso de CALDEDEX y de las herramientas de correo y telefonía", true).setScrollable(false);
                        tabs.add(getWorkspaceEstadisiticasDeUso());
                        tabs.addTab(getSystemImage("actions/coaching.png"), "Coaching", "Aplicación que permite aplicar el coaching a cada ejecutivo").setScrollable(false);
                        tabs.add(getWorkspaceCoaching());
                        {
                            //Dashboard
                            if (getParametroDeSistema("Habilitar", "Dashboard").equals("1") && !isServicio()) {
                                // The administrator dashboard tab appears only when the Dashboard
                                // parameter is "1" and the user is not on the service side.
                                tabs.addTab(getSystemImage("actions/dashboard.png"), "Dashboard", "Dashboard Administrador");
                                tabs.add(getEscritorioLlamadas());
                            }
                        }
                        break;
                    }
                    case 2: {
                        // The statistics tab receives !view, so it stops getting the flag when the
                        // visits-of-the-day dashboard is enabled.
                        tabs.addTab(getSystemImage("actions/tabular.png"), "Estadísticas de uso", "Aplicación que permite medir el uso de CALDEDEX y de las herramientas de correo y telefonía", !view).setScrollable(false);
                        tabs.add(getWorkspaceEstadisiticasDeUso());
                        tabs.addTab(getSystemImage("actions/coaching.png"), "Coaching", "Aplicación que permite aplicar el coaching a cada ejecutivo", false).setScrollable(false);
                        tabs.add(getWorkspaceCoaching());
                        break;
                    }
                    case 3: {
                        // Digital users get the assignment statistics; everyone else in profile 3
                        // gets the salesperson usage statistics.
                        if (getSessionBoolean("HabilitarDigital")) {
                            tabs.addTab(getSystemImage("actions/tabular.png"), "Estadísticas de asignación", "Aplicación que permite medir la asignación de prospectos", true).setScrollable(false);
                            tabs.add(getEstadisticasDeAsignacion());
                        } else {
                            tabs.addTab(getSystemImage("actions/tabular.png"), "Estadísticas de uso", "Aplicación que permite medir el uso de CALDEDEX", true).setScrollable(false);
                            tabs.add(getEstadisticasDeVendedor());
                        }
                        tabs.addTab(getSystemImage("actions/coaching.png"), "Coaching", "Aplicación que permite aplicar el coaching a cada ejecutivo").setScrollable(false);
                        tabs.add(getWorkspaceCoaching());
                        break;
                    }
                    default:
                        primerTab = true;
                        break;
                }
                // Service users get a service dashboard that includes the BDC monitor and the
                // visits container.
                if (isServicio()) {
                    tabs.addTab(getSystemImage("actions/cars.png"), "Servicio", "Dashboard Servicio", primerTab);
                    tabs.add(getDashBoardServicio());
                }
                if (getSessionBoolean("HabilitarSeminuevos")) {
                    tabs.addTab(getSystemImage("actions/valuacion.png"), "Valuacion", "Dashboard de Valuacion", primerTab);
                    // When the new inventory is enabled, the valuation tab shows only the
                    // configured message label instead of a dashboard.
                    if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
                        tabs.add(new HTMLLabel(null, null, null, "align: center; font-size: 50px; font-weight: bold; color: black; ", null, getParametroDeSistema("Mensaje", "Valuacion")));
                    } else {
                        // Inside this branch HabilitarSeminuevos is already true, so the argument
                        // reduces to whether NuevaValuacion is "1".
                        tabs.add(getDashBoardServicio(getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema("Habilitar", "NuevaValuacion"))));
                    }
                }

                // Extra tabs are added by position code after the profile tabs. PR001 and PR005
                // add call-centre statistics, PR002 adds nothing, PR010 may add reception, and
                // PR013 adds ADF.
                if (isValidValue("IdPuesto")) {
                    if (getSessionValue("IdPuesto").equalsIgnoreCase("PR001")) {
                        addCallCenterStatistics(tabs);
                    } else if (getSessionValue("IdPuesto").equalsIgnoreCase("PR002")) {
                        // Sin pestañas adicionales para este puesto
                    } else if (getSessionValue("IdPuesto").equalsIgnoreCase("PR005")) {
                        addCallCenterStatistics(tabs);
                    } else if (getSessionValue("IdPuesto").equalsIgnoreCase("PR010")) {
                        //Visitas del Dia
                        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1") && getParametroDeSistema("MonitorBDC", "VisitasDelDia").equals("1")) {
                            // Same two parameters as the view flag, so when this tab is added it
                            // is passed true.
                            tabs.addTab(getSystemImage("actions/dashboard.png"), "Dashboard", "Dashboard Recepcion", view);
                            tabs.add(getEscritorioRecepcion());
                        }
                    } else if (getSessionValue("IdPuesto").equalsIgnoreCase("PR013")) {
                        // Analisis Diario ADF
                        tabs.addTab(getSystemImage("actions/tabular.png"), "ADF", "Aplicación que permite medir la asignación de prospectos vía ADF").setScrollable(false);
                        // getAnalisisDiarioADF is inherited; the ADF tab body comes entirely from
                        // it.
                        tabs.add(getAnalisisDiarioADF());
                    }
                }
            }
            // The tabs are placed in the inherited frame, and the frame is added to the page
            // afterwards.
            this.frame.add(tabs);
        }
        super.add(this.frame);
    }

    /**
     * Reception dashboard: a single full-size layout cell holding the visits container.
     */
    protected final Frame getEscritorioRecepcion() {
        Frame datos = new Frame("MonitorVisitasRecepcion", "Dashboard");
        HTMLTable table = new HTMLTable(null, null, null, "height: 100%; width: 100%;");
        Layout layout = new Layout("100%", "100%");

        table.addRow();
        table.addCol().add(getVisitasRecepcionContainer());
        layout.addRow();
        layout.addCol();
        layout.add(table);
        datos.add(layout);
        return datos;
    }

    /**
     * Wraps the reception visits component in a dashboardcontainer div.
     */
    protected final HTMLDiv getVisitasRecepcionContainer() {
        HTMLDiv div = new HTMLDiv("VisitasRecepcionContainer", "dashboardcontainer", null, "width: 100%;");
        {
            div.add(getMonitorVisitasRecepcionComponent());
        }
        return div;
    }

    /**
     * Builds the "Visitas Del Día" header for reception, with collapse, refresh, open-window and
     * history icons and an optional upload icon. Unlike the administrator version, its detail
     * table is visible from the start.
     */
    protected HTMLTable getMonitorVisitasRecepcionComponent() {
        // --------------------------------------------------------------------
        // Score
        // --------------------------------------------------------------------
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        {

            // --------------------------------------------------------------------
            // Summary
            // --------------------------------------------------------------------
            HTMLTable detail = new HTMLTable("Recepcion", null, null, "width: 100%;");
            {
                detail.addRow();
                //Creamos el container para generar el gadget
                DisplayContainer div = new DisplayContainer("VisitasDiv", null, "height: 100%; width: 100%;", null);
                {
                    // The visits activities are built with no user-type argument, unlike the
                    // administrator version.
                    div.add(getActivitiesVisitas());
                    detail.addCol(null, null, null, "width: 100%;").add(div);
                }
            }
            table.addCol();
            // The toggle targets the detail table with id 'Recepcion' and starts with the up
            // arrow, because the detail starts open.
            HTMLElement upDown = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("frame/up.png") + "' align='left' onclick=\"MostrarOcultar('Recepcion');\" ", "height: 24px; object-fit: contain; width: 30px;");

            HTMLElement nuevaventana;

            // The first matching parameter wins. HistorialVisitasVendedor opens VisitasDia.html in
            // a 1300×600 modal; otherwise NuevoVisitasDia opens the new visits page in a new tab;
            // otherwise VisitasDia.html opens in a new tab.
            if ("1".equals(getParametroDeSistema("Habilitar", "HistorialVisitasVendedor"))) {
                nuevaventana = new HTMLImg(null, "xRecepcion", "src='" + getSystemImage("apps/apps.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
                nuevaventana.openModalDialog("onclick", "Visitas del día", getURL("VisitasDia.html"), 1300, 600);
            } else if ("1".equals(getParametroDeSistema("Habilitar", "NuevoVisitasDia"))) {
                ProspectosHuerfanosProcess prospectosHuerfanosProcess = new ProspectosHuerfanosProcess();
                // The token is generated from the session brand, database and user ids and
                // appended as the token query parameter of the new-tab address.
                String token = prospectosHuerfanosProcess.getGenerateToken(getSessionValue("IdMarca"), getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario"), "");
                nuevaventana = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('/9.0/workspace/visitasdia/index.html?token=" + token + "', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
            } else {
                nuevaventana = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('VisitasDia.html', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
            }

            // Upload and refresh send silent requests through top.silentRequest, so the page stays
            // where it is. Refresh passes MandarPeticion=0.
            HTMLElement upload = new HTMLImg(null, "xRecepcion", "title='Permite subir archivos para la presentación de visitas del día.'; src='" + getSystemImage("actions/addFiles.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generapanel.html") + "\", false)'; ", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");

            HTMLElement actualizar = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("actions/refresh_white.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generarvisita.html?MandarPeticion=0") + "\", false)'; ", "height: 24px; object-fit: contain; width: 30px;");

            // The history icon opens HistorialVisitasDia.html in a 1300×600 modal.
            HTMLElement historialVisitas = new HTMLImg(null, "xAdministrador", "src='" + getSystemImage("apps/todo.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
            historialVisitas.openModalDialog("onclick", "Historico de Visitas", getURL("HistorialVisitasDia.html"), 1300, 600);

            table.addRow();
            table.addCol(null, "scoregroup_dashboard", null, null, null, "Visitas Del Día").add(upDown);

            table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);

            table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(nuevaventana);

            table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(historialVisitas);

            // The upload icon is added only when the visits slider is enabled, so the header has
            // four or five icon cells.
            if (getParametroDeSistema("Visitas", "HabilitarSlider").equals("1")) {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(upload);
            }
            table.addRow();
            // The detail spans three columns, fewer than the header cells in this row.
            table.addCol(null, "scorecomponent", "colspan='3'").add(detail);
        }
        return table;
    }

    /**
     * Wraps the administrator visits component in a dashboardcontainer div.
     * getVisitasAdministradorContainerRecepcion uses the same element id.
     */
    protected final HTMLDiv getVisitasAdministradorContainer() {
        HTMLDiv div = new HTMLDiv("VisitasAdministradorContainer", "dashboardcontainer", null, "width: 100%;");
        {
            div.add(getMonitorVisitasAdministradorComponent());
        }
        return div;
    }

    /**
     * Builds the collapsible visits header for administrators. For profiles 22 and 23 it switches
     * to service appointments, drops the open-window icon and passes a user type: Ventas for 23,
     * Administrador otherwise.
     */
    protected HTMLTable getMonitorVisitasAdministradorComponent() {
        // --------------------------------------------------------------------
        // Score
        // --------------------------------------------------------------------

        String titulo = "Visitas Del Día";
        String tipoUsuario = "Administrador";
        boolean citaServicio = false;
        // The profile is compared as text here, while the constructor reads it with
        // getSessionInteger.
        if ("22".equals(getSessionValue("IdPerfil")) || "23".equals(getSessionValue("IdPerfil"))) {
            citaServicio = true;
            titulo = "Citas de Servicio";
            if ("23".equals(getSessionValue("IdPerfil"))) {
                tipoUsuario = "Ventas";
            }
        }

        // The detail starts hidden, and the down-arrow image toggles it through
        // MostrarOcultar('Administrador').
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        {
            // --------------------------------------------------------------------
            // Summary
            // --------------------------------------------------------------------
            HTMLTable detail = new HTMLTable("Administrador", null, null, "width: 100%; display:none;");
            {

                detail.addRow();
                //Creamos el container para generar el gadget
                DisplayContainer div = new DisplayContainer("VisitasDiv", null, "height: 100%; width: 100%;", null);
                {
                    if (citaServicio) {
                        div.add(getActivitiesCitasServicio(tipoUsuario));
                    } else {
                        div.add(getActivitiesVisitas(tipoUsuario));
                    }
                    detail.addCol(null, null, null, "width: 100%;").add(div);
                }
            }
            table.addCol();
            HTMLElement upDown = new HTMLImg("xAdministrador", null, "src='" + getSystemImage("frame/down.png") + "' align='left' onclick=\"MostrarOcultar('Administrador');\" ", "height: 24px; object-fit: contain; width: 30px; cursor:pointer;");

            HTMLElement nuevaventana;
            // Same three-way choice as the reception header. In the NuevoVisitasDia case the image
            // is built with the reception id xRecepcion.
            if ("1".equals(getParametroDeSistema("Habilitar", "HistorialVisitasVendedor"))) {
                nuevaventana = new HTMLImg(null, "xAdministrador", "src='" + getSystemImage("apps/apps.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
                nuevaventana.openModalDialog("onclick", "Visitas del día", getURL("VisitasDia.html"), 1300, 600);
            } else if ("1".equals(getParametroDeSistema("Habilitar", "NuevoVisitasDia"))) {
                ProspectosHuerfanosProcess prospectosHuerfanosProcess = new ProspectosHuerfanosProcess();
                String token = prospectosHuerfanosProcess.getGenerateToken(getSessionValue("IdMarca"), getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario"), "");
                nuevaventana = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('/9.0/workspace/visitasdia/index.html?token=" + token + "', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
            } else {
                nuevaventana = new HTMLImg("xAdministrador", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('VisitasDia.html', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
            }

            HTMLElement actualizar = new HTMLImg(null, "xAdministrador", "title='Permite actualizar las visitas del día.'; src='" + getSystemImage("actions/refresh_white.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generarvisita.html?MandarPeticion=0") + "\", false)'; ", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");

            HTMLElement upload = new HTMLImg(null, "xAdministrador", "title='Permite subir archivos para la presentación de visitas del día.'; src='" + getSystemImage("actions/addFiles.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generapanel.html") + "\", false)'; ", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");

            HTMLElement historialVisitas = new HTMLImg(null, "xAdministrador", "title='Permite visualizar el Historial de visitas.'; src='" + getSystemImage("apps/todo.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
            historialVisitas.openModalDialog("onclick", "Historico de Visitas", getURL("HistorialVisitasDia.html"), 1300, 600);

            table.addRow();
            table.addCol(null, "scoregroup_dashboard", null, null, null, titulo).add(upDown);
            // In appointment mode only the refresh icon follows the title; visits mode adds the
            // open-window icon.
            if (citaServicio) {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);
            } else {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(nuevaventana);

            }
            // Upload appears when the slider is enabled, and history is always last. The detail
            // row below spans two columns.
            if (getParametroDeSistema("Visitas", "HabilitarSlider").equals("1")) {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(upload);
            }
            table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(historialVisitas);
            table.addRow();
            table.addCol(null, "scorecomponent", "colspan='2'").add(detail);

        }
        return table;
    }

    /**
     * Service dashboard without the pre-owned valuation mode.
     */
    protected final Frame getDashBoardServicio() {
        return getDashBoardServicio(false);
    }

    /**
     * Builds a dashboard frame. Outside pre-owned mode it shows the BDC monitor and the visits
     * container. For service users, or pre-owned with new valuation, it adds checklist and
     * valuation gadgets chosen by setChecklist(). It ends with an empty 10% row.
     */
    protected final Frame getDashBoardServicio(boolean seminuevos) {
        Frame datos = new Frame("MonitorCitasServicio", "Dashboard");
        HTMLTable table = new HTMLTable(null, null, null, "height: 100%; width: 100%;");
        Layout layout = new Layout("100%", "100%");

        // IndexPage is created only to supply the BDC monitor container.
        IndexPage prioridadgadget = new IndexPage(request, response);
        if (!seminuevos) {
            layout.addRow();
            layout.addCol("100%");
            layout.add(prioridadgadget.getMonitorBDCContainer());
            layout.addRow();
            layout.addCol();
            table.addRow();
            table.addCol("100%").add(getVisitasAdministradorContainer());
            layout.add(table);
        }

        // && binds tighter than ||, so this reads isServicio() || (seminuevos && NuevaValuacion is
        // "1").
        if (isServicio() || seminuevos && "1".equals(getParametroDeSistema("Habilitar", "NuevaValuacion"))) {
            // gadgets CheckList
            layout.addRow("10%");
            // The value returned by setChecklist() picks the gadgets. In unified mode, 1 is the
            // mechanic checklist, 2 is valuations plus the legal checklist, 3 is valuations and 4
            // is the legal checklist. Any other value adds nothing.
            if (("1").equals(getParametroDeSistema("CheckList", "MostrarCheckListUnificado"))) {
                //CheckList Unificado
                switch (setChecklist()) {
                    case 1:
                        CheckListLegalMecanico checkListLegalMecanico = new CheckListLegalMecanico("idFrameCheckListMecanico", "Valuaciones", "", request, "", "", "");
                        layout.addCol("50%").add(checkListLegalMecanico);
                        break;
                    case 2:
                        FormValuadorPage gadgetValuacion = new FormValuadorPage(request, response, "");
                        layout.addCol("50%").add(gadgetValuacion.getValuacionesContainer());
                        layout.addRow("10%");
                        CheckListLegalesGadget checkListLegal = new CheckListLegalesGadget("idFrameCheckListLegal", "Check List Legales", "", request, "", "", "");
                        layout.addCol("50%").add(checkListLegal);
                        break;
                    // In unified mode, cases 3 and 4 start a new row before their gadget; case 2
                    // adds its row only before the second gadget.
                    case 3:
                        layout.addRow("10%");
                        FormValuadorPage gadgetValuacion2 = new FormValuadorPage(request, response, "");
                        layout.addCol("50%").add(gadgetValuacion2.getValuacionesContainer());
                        break;
                    case 4:
                        layout.addRow("10%");
                        CheckListLegalesGadget checkListLegal2 = new CheckListLegalesGadget("idFrameCheckListLegal", "Check List Legales", "", request, "", "", "");
                        layout.addCol("50%").add(checkListLegal2);
                        break;
                    default:
                        break;
                }
            } else {
                // The non-unified switch has no case 1, so the mechanic checklist appears only in
                // unified mode. Cases 3 and 4 here add no extra row.
                switch (setChecklist()) {
                    case 2:
                        FormValuadorPage gadgetValuacion = new FormValuadorPage(request, response, "");
                        layout.addCol("50%").add(gadgetValuacion.getValuacionesContainer());
                        layout.addRow("10%");
                        CheckListLegalesGadget checkListLegal = new CheckListLegalesGadget("idFrameCheckListLegal", "Check List Legales", "", request, "", "", "");
                        layout.addCol("50%").add(checkListLegal);
                        break;
                    case 3:
                        FormValuadorPage gadgetValuacion2 = new FormValuadorPage(request, response, "");
                        layout.addCol("50%").add(gadgetValuacion2.getValuacionesContainer());
                        break;
                    case 4:
                        CheckListLegalesGadget checkListLegal2 = new CheckListLegalesGadget("idFrameCheckListLegal", "Check List Legales", "", request, "", "", "");
                        layout.addCol("50%").add(checkListLegal2);
                        break;
                    default:
                        break;
                }
            }
        }
        // The final 10% row is added in every branch.
        layout.addRow("10%");
        datos.add(layout);
        return datos;
    }

    /**
     * Returns the Spanish weekday name, without accents, for the current day in the JVM's default
     * time zone.
     */
    @Override
    protected String diaSemana() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each value maps to one
        // case. The empty string is left only if a value outside 1 to 7 were returned.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        String diaSemana = "";
        switch (day) {
            case 1: {
                diaSemana = "Domingo";
                break;
            }
            case 2: {
                diaSemana = "Lunes";
                break;
            }
            case 3: {
                diaSemana = "Martes";
                break;
            }

            case 4: {
                diaSemana = "Miercoles";
                break;
            }
            case 5: {
                diaSemana = "Jueves";
                break;
            }
            case 6: {
                diaSemana = "Viernes";
                break;
            }
            case 7: {
                diaSemana = "Sabado";
                break;
            }

        }

        return diaSemana;
    }

    /**
     * Layout holding only the publication-status gadget. It loads common.css itself, so it can be
     * used on its own.
     */
    protected final Layout getWorkSpaceSeminuevos() {
        addLink(getStyle("common.css"));
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol().add(new StatusDePublicacionGadget(true, request));
        return layout;
    }

    /**
     * Reception variant of the administrator visits container that passes a day count through. It
     * renders the same element id, VisitasAdministradorContainer.
     */
    protected final HTMLDiv getVisitasAdministradorContainerRecepcion(int dias) {
        HTMLDiv div = new HTMLDiv("VisitasAdministradorContainer", "dashboardcontainer", null, "width: 100%;");
        {
            div.add(getMonitorVisitasAdministradorComponentRecepcion(dias));
        }
        return div;
    }

    /**
     * Like getMonitorVisitasAdministradorComponent, but visits come from
     * getActivitiesVisitasRecepcion with the given day count. It has no upload or history icons.
     */
    protected HTMLTable getMonitorVisitasAdministradorComponentRecepcion(int dias) {
        String titulo = "Visitas Del Día";
        String tipoUsuario = "Administrador";
        boolean citaServicio = false;
        if ("22".equals(getSessionValue("IdPerfil")) || "23".equals(getSessionValue("IdPerfil"))) {
            citaServicio = true;
            titulo = "Citas de Servicio";
            if ("23".equals(getSessionValue("IdPerfil"))) {
                tipoUsuario = "Ventas";
            }
        }

        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        {
            // --------------------------------------------------------------------
            // Summary
            // --------------------------------------------------------------------
            HTMLTable detail = new HTMLTable("Administrador", null, null, "width: 100%; display:none;");
            {
                detail.addRow();
                DisplayContainer div = new DisplayContainer("VisitasDiv", null, "height: 100%; width: 100%;", null);
                {
                    if (citaServicio) {
                        div.add(getActivitiesCitasServicio(tipoUsuario));
                    } else {
                        div.add(getActivitiesVisitasRecepcion(tipoUsuario, dias));
                    }
                    detail.addCol(null, null, null, "width: 100%;").add(div);
                }
            }
            table.addCol();
            HTMLElement upDown = new HTMLImg("xAdministrador", null, "src='" + getSystemImage("frame/down.png") + "' align='left' onclick=\"MostrarOcultar('Administrador');\" ", "height: 24px; object-fit: contain; width: 30px;");

            HTMLElement nuevaventana;
            // In this variant the HistorialVisitasVendedor case opens HistorialVisitasDia.html
            // titled "Historico de Visitas" instead of the visits-of-the-day page.
            if ("1".equals(getParametroDeSistema("Habilitar", "HistorialVisitasVendedor"))) {
                nuevaventana = new HTMLImg(null, "xAdministrador", "src='" + getSystemImage("apps/apps.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
                nuevaventana.openModalDialog("onclick", "Historico de Visitas", getURL("HistorialVisitasDia.html"), 1300, 600);
            } else if ("1".equals(getParametroDeSistema("Habilitar", "NuevoVisitasDia"))) {
                ProspectosHuerfanosProcess prospectosHuerfanosProcess = new ProspectosHuerfanosProcess();
                String token = prospectosHuerfanosProcess.getGenerateToken(getSessionValue("IdMarca"), getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario"), "");
                nuevaventana = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('/9.0/workspace/visitasdia/index.html?token=" + token + "', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
            } else {
                nuevaventana = new HTMLImg("xAdministrador", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('VisitasDia.html', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
            }

            // Uses refresh.png instead of the white icon used by the other headers.
            HTMLElement actualizar = new HTMLImg(null, "xAdministrador", "src='" + getSystemImage("actions/refresh.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generarvisita.html?MandarPeticion=0") + "\", false)'; ", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");

            table.addRow();
            table.addCol(null, "scoregroup_dashboard", null, null, null, titulo).add(upDown);
            if (citaServicio) {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);
            } else {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(nuevaventana);
            }
            table.addRow();
            table.addCol(null, "scorecomponent", "colspan='2'").add(detail);
        }
        return table;
    }

    /**
     * Despite its name, builds the same visits or service-appointments header as
     * getMonitorVisitasAdministradorComponent. It differs only in the modal title and in the
     * fallback open-window icon, which is smaller and has a tooltip.
     */
    protected HTMLTable getReumenCheckListLegalMecanicoComponents() {
        String titulo = "Visitas Del Día";
        String tipoUsuario = "Administrador";
        boolean citaServicio = false;
        if ("22".equals(getSessionValue("IdPerfil")) || "23".equals(getSessionValue("IdPerfil"))) {
            citaServicio = true;
            titulo = "Citas de Servicio";
            if ("23".equals(getSessionValue("IdPerfil"))) {
                tipoUsuario = "Ventas";
            }
        }

        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        {
            // --------------------------------------------------------------------
            // Summary
            // --------------------------------------------------------------------
            HTMLTable detail = new HTMLTable("Administrador", null, null, "width: 100%; display:none;");
            {
                detail.addRow();
                DisplayContainer div = new DisplayContainer("VisitasDiv", null, "height: 100%; width: 100%;", null);
                {
                    if (citaServicio) {
                        div.add(getActivitiesCitasServicio(tipoUsuario));
                    } else {
                        div.add(getActivitiesVisitas(tipoUsuario));
                    }
                    detail.addCol(null, null, null, "width: 100%;").add(div);
                }
            }
            table.addCol();
            HTMLElement upDown = new HTMLImg("xAdministrador", null, "src='" + getSystemImage("frame/down.png") + "' align='left' onclick=\"MostrarOcultar('Administrador');\" ", "height: 24px; object-fit: contain; width: 30px; cursor:pointer;");

            HTMLElement nuevaventana;
            if ("1".equals(getParametroDeSistema("Habilitar", "HistorialVisitasVendedor"))) {
                nuevaventana = new HTMLImg(null, "xAdministrador", "src='" + getSystemImage("apps/apps.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
                nuevaventana.openModalDialog("onclick", "Visitas día", getURL("VisitasDia.html"), 1300, 600);
            } else if ("1".equals(getParametroDeSistema("Habilitar", "NuevoVisitasDia"))) {
                ProspectosHuerfanosProcess prospectosHuerfanosProcess = new ProspectosHuerfanosProcess();
                String token = prospectosHuerfanosProcess.getGenerateToken(getSessionValue("IdMarca"), getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario"), "");
                nuevaventana = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('/9.0/workspace/visitasdia/index.html?token=" + token + "', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
            } else {
                // The fallback icon here is 17px high with a tooltip, unlike the 24px version in
                // the other headers.
                nuevaventana = new HTMLImg(null, "xAdministrador", "title='Permite abrir las Visitas del día en otra pestaña.'; src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('VisitasDia.html', '_blank');\" ", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
            }

            HTMLElement actualizar = new HTMLImg(null, "xAdministrador", "title='Permite actualizar las visitas del día.'; src='" + getSystemImage("actions/refresh_white.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generarvisita.html?MandarPeticion=0") + "\", false)'; ", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");

            HTMLElement upload = new HTMLImg(null, "xAdministrador", "title='Permite subir archivos para la presentación de visitas del día.'; src='" + getSystemImage("actions/addFiles.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generapanel.html") + "\", false)'; ", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");

            HTMLElement historialVisitas = new HTMLImg(null, "xAdministrador", "title='Permite visualizar el Historial de visitas.'; src='" + getSystemImage("apps/todo.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
            historialVisitas.openModalDialog("onclick", "Historico de Visitas", getURL("HistorialVisitasDia.html"), 1300, 600);

            table.addRow();
            table.addCol(null, "scoregroup_dashboard", null, null, null, titulo).add(upDown);
            // Appointment mode shows only refresh; otherwise the open-window icon follows. Upload
            // is added when the slider is enabled, and history is added last.
            if (citaServicio) {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);
            } else {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(nuevaventana);
            }
            if (getParametroDeSistema("Visitas", "HabilitarSlider").equals("1")) {
                table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(upload);
            }
            table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(historialVisitas);
            table.addRow();
            // The detail spans two columns, as in the administrator header.
            table.addCol(null, "scorecomponent", "colspan='2'").add(detail);
        }
        return table;
    }
}
