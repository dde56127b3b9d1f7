/*
 * Builds the work desk dashboard page ("Escritorio de trabajo") as a tree of HTMLTable and HTMLDiv
 * elements, all assembled inside the constructor. The sections shown depend on system parameters
 * and session flags. Most sections share one pattern: a *Container method wraps a *Component
 * method in a div with a fixed id. The component pairs a detail table, usually hidden at first,
 * with a header image whose onclick passes that table's id to MostrarOcultar. The BDC monitor part
 * reads today's row from SesionesBDCGM and emits JavaScript calls (empezarDetener,
 * inicioSesionPor, ValidarInicioSesion) that drive the client-side stopwatch, using the time
 * limits kept in limitA and limitB. Several gadgets query the dealer or corporate database through
 * WHERE clauses built from session and request values.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants.ChartStyle;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartColors;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.desktop.Tooltips;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.ItemView;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresLegal;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMecanico;
import com.caldedex.web.common.ui.gadgets.CheckListLegalesGadget;
import com.caldedex.web.common.ui.gadgets.SubastaVendedorGadget;
import com.caldedex.web.pages.WorkspacePage;
import com.caldedex.web.pages.admin.dashboard.sesionesbdc.FormPageCitasGeneradas;
import com.caldedex.web.pages.dashboard.valuador.FormValuadorPage;
import com.caldedex.web.pages.reportes.historialsesionesbdc.HistorialDeSesionesFormPage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page object that does all its rendering during construction. The protected builder methods each
 * return a fresh element tree. Within this class, only the constructor and getMonitorBDCComponent
 * assign fields, namely limitA and limitB.
 */
public class IndexPage extends FormPage {

    protected final HTMLDiv getScoreContainer() {
        // Wraps the complete score layout from getScoreCharts in a full-width div. The div uses
        // the dashboardcontainer class that every section container here also uses.
        HTMLDiv div = new HTMLDiv("ScoreContainer", "dashboardcontainer", null, "width: 100%;");

        div.add(getScoreCharts());

        return div;
    }

    protected HTMLTable getScoreExecutiveComponent() {
        // Three single-cell rows: a photo image with an empty src, then the session's Usuario and
        // Perfil values, centered under it.
        HTMLTable table = new HTMLTable(null, "scoreitem", null, "width: 100%;");

        table.addRow();
        table.addCol(null, "scoreitem").add(new HTMLImg(null, "scorephoto", "src=''"));
        table.addRow();
        table.addCol(null, "scoretitle", null, "text-align: center;", null, super.getSessionValue("Usuario"));
        table.addRow();
        table.addCol(null, "scoresubtitle", null, "text-align: center;", null, super.getSessionValue("Perfil"));

        return (table);
    }

    protected HTMLTable getScoreDetail() {
        // A "Detalle" header row over one empty scoreitem cell.
        HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");

        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Detalle");
        table.addRow();
        table.addCol(null, "scoreitem");

        return (table);
    }

    protected Chart getEvolutionChart(String chartId, ChartData data) {
        // Creates a 160x100 px chart and appends five labels to data, one for each d from 1 to 5,
        // formatted by getIntegerFormat. The labels go into data, not the chart, so data must be
        // passed in before its values. The chart comes back undrawn: the caller must open a
        // dataset on the same data, add values, close it, and then call createChart.
        Chart chart = new Chart(chartId, "160px", "100px");

        for (int d = 1; d < 6; d++) {
            data.addDataSetLabel(getIntegerFormat(d));
        }

        return (chart);
    }

    /**
     * Lays out six small line charts, each with a summary beside it. main gets a two-column
     * "Evolución" header and then a single row: its left cell holds Prospectos, Inactivos,
     * Seguimientos and Ventas, and its right cell holds Disciplina and Calidad. The variables
     * data, chart, summary and table are reused, and each is replaced by a new object before the
     * next series. All chart values and summary figures are literals written in this method.
     */
    protected HTMLTable getScoreEvolution() {
        HTMLTable table;
        HTMLTable main = new HTMLTable(null, null, null, "width: 100%;");

        table = new HTMLTable(null, null, null, "width: 100%;");
        main.addRow();
        main.addCol(null, "scoregroup_dashboard", "colspan='2'", null, null, "Evolución");

        // data has to exist before getEvolutionChart is called, because that call writes the five
        // labels into it.
        ChartData data = new ChartData(ChartColors.ColorPaletteStyle.Qualitative);
        Chart chart = getEvolutionChart("ScoreEvolutionProspectos", data);

        // The second argument of openDataset starts at 0 here and goes up by one for each later
        // series, reaching 5 for Calidad. Each series is closed before createChart reads the data.
        data.openDataset("Prospectos", 0);
        data.addDatasetValue(7.2);
        data.addDatasetValue(6.2);
        data.addDatasetValue(8.2);
        data.addDatasetValue(7.2);
        data.addDatasetValue(7.8);
        data.addDatasetValue(8.1);
        data.closeDataset();

        // createChart runs only after closeDataset, so the chart receives the complete six-value
        // series.
        chart.createChart(ChartStyle.Line, data);

        SummaryView summary;

        table.addRow();
        table.addCol(null, "scoredetail", "colspan='2'", null, null, "Prospectos");
        table.addRow();

        // Each series adds a title row spanning both columns, then a row that pairs the chart cell
        // with the summary cell.
        table.addCol(null, "scoreitem", null, "60%").add(chart);

        // The summary figures are fixed text, not computed. They are consistent with each other:
        // "Meta Acum." 16 equals 2 per day times 8 working days, and "Cumpli." 62.5% equals 10
        // prospects divided by 16 (0.625).
        summary = new SummaryView("ProspectosEvolutionSummary");
        summary.addPropertyValue("Meta Diaria:", "2");
        summary.addPropertyValue("Días Hábiles:", "8");
        summary.addPropertyValue("Meta Acum.:", "16");
        summary.addPropertyValue("Prospectos:", "10");
        summary.addPropertyValue("Cumpli.:", "62.5%");
        summary.addPropertyValue("Puntos:", "1.25");

        table.addCol(null, "scoreitem", null, "40%").add(summary);

        // A new ChartData for the next series. Calling getEvolutionChart on the previous object
        // would append five more labels to it and mix the two series.
        data = new ChartData(ChartColors.ColorPaletteStyle.Qualitative);
        chart = getEvolutionChart("ScoreEvolutionInactivos", data);

        data.openDataset("Inactivos", 1);
        data.addDatasetValue(6.2);
        data.addDatasetValue(6.2);
        data.addDatasetValue(7.2);
        data.addDatasetValue(6.2);
        data.addDatasetValue(6.8);
        data.addDatasetValue(7.1);
        data.closeDataset();

        chart.createChart(ChartStyle.Line, data);

        table.addRow();
        table.addCol(null, "scoredetail", "colspan='2'", null, null, "Inactivos");
        table.addRow();

        table.addCol(null, "scoreitem").add(chart);

        summary = new SummaryView("ProspectosEvolutionSummary");
        summary.addPropertyValue("Meta Diaria:", "2");
        summary.addPropertyValue("Días Hábiles:", "8");
        summary.addPropertyValue("Meta Acum.:", "16");
        summary.addPropertyValue("Prospectos:", "10");
        summary.addPropertyValue("Cumpli.:", "62.5%");
        summary.addPropertyValue("Puntos:", "1.25");

        table.addCol(null, "scoreitem", null, "40%").add(summary);

        data = new ChartData(ChartColors.ColorPaletteStyle.Qualitative);
        chart = getEvolutionChart("ScoreEvolutionSeguimientos", data);

        data.openDataset("Seguimientos", 2);
        data.addDatasetValue(9.2);
        data.addDatasetValue(8.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(7.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(9.1);
        data.closeDataset();

        chart.createChart(ChartStyle.Line, data);

        table.addRow();
        table.addCol(null, "scoredetail", "colspan='2'", null, null, "Seguimientos");
        table.addRow();

        table.addCol(null, "scoreitem").add(chart);

        summary = new SummaryView("ProspectosEvolutionSummary");
        summary.addPropertyValue("Meta Diaria:", "2");
        summary.addPropertyValue("Días Hábiles:", "8");
        summary.addPropertyValue("Meta Acum.:", "16");
        summary.addPropertyValue("Prospectos:", "10");
        summary.addPropertyValue("Cumpli.:", "62.5%");
        summary.addPropertyValue("Puntos:", "1.25");

        table.addCol(null, "scoreitem", null, "40%").add(summary);

        data = new ChartData(ChartColors.ColorPaletteStyle.Qualitative);
        chart = getEvolutionChart("ScoreEvolutionVentas", data);

        data.openDataset("Ventas", 3);
        data.addDatasetValue(9.2);
        data.addDatasetValue(8.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(7.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(9.1);
        data.closeDataset();

        chart.createChart(ChartStyle.Line, data);

        table.addRow();
        table.addCol(null, "scoredetail", "colspan='2'", null, null, "Ventas");
        table.addRow();

        table.addCol(null, "scoreitem").add(chart);

        summary = new SummaryView("ProspectosEvolutionSummary");
        summary.addPropertyValue("Meta Diaria:", "2");
        summary.addPropertyValue("Días Hábiles:", "8");
        summary.addPropertyValue("Meta Acum.:", "16");
        summary.addPropertyValue("Prospectos:", "10");
        summary.addPropertyValue("Cumpli.:", "62.5%");
        summary.addPropertyValue("Puntos:", "1.25");

        table.addCol(null, "scoreitem", null, "40%").add(summary);

        main.addRow();
        // The first four series fill the left half of main's second row. table is then replaced,
        // so the last two series go into the right half.
        main.addCol(null, "scorecomponent", null, "width: 50%;").add(table);

        table = new HTMLTable(null, null, null, "width: 100%;");

        data = new ChartData(ChartColors.ColorPaletteStyle.Qualitative);
        chart = getEvolutionChart("ScoreEvolutionDisciplina", data);

        data.openDataset("Disciplina", 4);
        data.addDatasetValue(9.2);
        data.addDatasetValue(8.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(7.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(9.1);
        data.closeDataset();

        chart.createChart(ChartStyle.Line, data);

        table.addRow();
        table.addCol(null, "scoredetail", "colspan='2'", null, null, "Disciplina");
        table.addRow();

        table.addCol(null, "scoreitem").add(chart);

        summary = new SummaryView("ProspectosEvolutionSummary");
        summary.addPropertyValue("Meta Diaria:", "2");
        summary.addPropertyValue("Días Hábiles:", "8");
        summary.addPropertyValue("Meta Acum.:", "16");
        summary.addPropertyValue("Prospectos:", "10");
        summary.addPropertyValue("Cumpli.:", "62.5%");
        summary.addPropertyValue("Puntos:", "1.25");

        table.addCol(null, "scoreitem", null, "40%").add(summary);

        data = new ChartData(ChartColors.ColorPaletteStyle.Qualitative);
        chart = getEvolutionChart("ScoreEvolutionCalidad", data);

        data.openDataset("Calidad", 5);
        data.addDatasetValue(9.2);
        data.addDatasetValue(8.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(7.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(9.1);
        data.closeDataset();

        chart.createChart(ChartStyle.Line, data);

        table.addRow();
        table.addCol(null, "scoredetail", "colspan='2'", null, null, "Calidad");
        table.addRow();

        table.addCol(null, "scoreitem").add(chart);

        summary = new SummaryView("ProspectosEvolutionSummary");
        summary.addPropertyValue("Meta Diaria:", "2");
        summary.addPropertyValue("Días Hábiles:", "8");
        summary.addPropertyValue("Meta Acum.:", "16");
        summary.addPropertyValue("Prospectos:", "10");
        summary.addPropertyValue("Cumpli.:", "62.5%");
        summary.addPropertyValue("Puntos:", "1.25");

        table.addCol(null, "scoreitem", null, "40%").add(summary);

        // Added to the same main row as the left table, which gives two columns of 50% each.
        main.addCol(null, "scorecomponent", null, "width: 50%;").add(table);

        return (main);

    }

    protected HTMLTable getScoreCharts() {
        // Builds the score area as a two-column table. The left column (30%) stacks the radar
        // frame above a row of three polar frames; the right column (70%) holds getScoreEvolution.
        // detail and table are reused as variables, and each is reassigned only after its earlier
        // content has been added to its parent.
        HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");
        HTMLTable detail = new HTMLTable(null, null, null, "width: 100%;");

        detail.addRow();
        detail.addCol(null, "scorecomponent").add(getScoreRadarChart());

        // One ChartData with six label/value pairs is handed to all three polar frames. As a
        // result, Mes Anterior, Nacional and Distribuidor draw the same figures, and each shows
        // the same 9.2 rating.
        ChartData data = new ChartData();

        data.addData("Prospectos", 10);
        data.addData("Inactivos", 8.5);
        data.addData("Seguimientos", 8.5);
        data.addData("Ventas", 9.2);
        data.addData("Disciplina", 8.8);
        data.addData("Calidad", 6.8);

        table.addRow();
        // Each frame takes a third of the row, and each chart has its own id: ScoreMesAnterior,
        // ScoreNacional and ScoreDistribuidor.
        table.addCol(null, "scorecomponent", null, "33.33%").add(getScoreDetailFrame("ScoreMesAnterior", "Mes Anterior", 9.2, ChartStyle.Polar, data));
        table.addCol(null, "scorecomponent", null, "33.33%").add(getScoreDetailFrame("ScoreNacional", "Nacional", 9.2, ChartStyle.Polar, data));
        table.addCol(null, "scorecomponent", null, "33.33%").add(getScoreDetailFrame("ScoreDistribuidor", "Distribuidor", 9.2, ChartStyle.Polar, data));

        detail.addRow();
        detail.addCol().add(table);

        // From here on, table is the outer two-column layout. The row of frames built above is
        // already inside detail.
        table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");

        table.addRow();
        table.addCol(null, null, null, "vertical-align: top; width: 30%;").add(detail);

        detail = new HTMLTable(null, null, null, "width: 100%;");
        detail.addRow();
        detail.addCol(null, "scorecomponent").add(getScoreEvolution());

        table.addCol(null, null, null, "vertical-align: top; width: 70%;").add(detail);

        return (table);
    }

    protected HTMLTable getScoreFrame(String id, String title, double calificacion, ChartStyle style, ChartData data) {
        // Large frame: a 200x200 chart drawn at once with the given style and data, and a title
        // row spanning both columns. Below it, a 20% cell holds the rating formatted by
        // getDecimalFormat with 1 as second argument, next to the chart in an 80% cell.
        // getScoreRadarChart, for example, passes 8.8.
        Chart chart = new Chart(id, "200px", "200px");
        chart.createChart(style, data);

        HTMLTable table = new HTMLTable(null, null, null, "vertical-align: top; width: 100%;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", "colspan='2'", null, null, title);
        table.addRow();
        table.addCol(null, "scorecalificacion", null, "width: 20%;", null, getDecimalFormat(calificacion,1));
        table.addCol(null, null, null, "width: 80%;").add(chart);

        return (table);
    }

    protected HTMLTable getScoreDetailFrame(String id, String title, double calificacion, ChartStyle style, ChartData data) {
        // Compact form of getScoreFrame: an 80x80 chart and the scoredetail title class. The
        // rating and the chart sit on separate rows instead of side by side, so the 20% and 80%
        // widths each apply to a one-cell row.
        Chart chart = new Chart(id, "80px", "80px");
        chart.createChart(style, data);

        HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");
        table.addRow();
        table.addCol(null, "scoredetail", "colspan='2'", null, null, title);
        table.addRow();
        table.addCol(null, "scorecalificaciondetail", null, "width: 20%;", null, getDecimalFormat(calificacion,1));
        table.addRow();
        table.addCol(null, null, null, "width: 80%;").add(chart);

        return (table);
    }

    protected HTMLTable getScoreRadarChart() {
        // Radar data has six axis labels. It then gets two datasets named after two months, each
        // with exactly six values, one per label in the same order from Prospectos to Calidad.
        ChartData data = new ChartData();

        data.addDataSetLabels(new String[]{"Prospectos", "Inactivos", "Seguimientos", "Ventas", "Disciplina", "Calidad"});

        data.openDataset("Enero 2015");
        data.addDatasetValue(10);
        data.addDatasetValue(5.8);
        data.addDatasetValue(8.5);
        data.addDatasetValue(7.2);
        data.addDatasetValue(8.8);
        data.addDatasetValue(8.8);
        data.closeDataset();

        data.openDataset("Febrero 2015");
        data.addDatasetValue(6);
        data.addDatasetValue(7.5);
        data.addDatasetValue(6.5);
        data.addDatasetValue(9.2);
        data.addDatasetValue(7.8);
        data.addDatasetValue(7.8);
        data.closeDataset();

        // The radar goes into the large frame with id ScoreMesActual, title "Score Actual" and a
        // fixed rating of 8.8.
        return (getScoreFrame("ScoreMesActual", "Score Actual", 8.8, ChartStyle.Radar, data));
    }

    protected final HTMLDiv getCentroDeComunicacionesContainer() {
        // Wraps the communications center in the div with id CentroDeComunicacionesContainer.
        HTMLDiv div = new HTMLDiv("CentroDeComunicacionesContainer", "dashboardcontainer", null, "width: 100%;");

        div.add(getCentroDeComunicacionesComponent());

        return div;
    }

    protected HTMLTable getCentroDeComunicacionesComponent() {
        // Communications center: six clickable tiles, two per row, inside the hidden
        // Comunicaciones table. Each tile opens a desktop page for one kind of message, with Tipo
        // 1 to 6 in its URL, and shows the count returned by the matching Tooltips getter.
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Comunicaciones", null, null, "width: 100%; display:none;");

        // Tooltips is built from the server pool, the dealer database, the session's IdUsuario and
        // its ZonaHoraria. This single object supplies the count shown on every tile.
        Tooltips tooltips = new Tooltips(getServerPoolName(), getDealerDatabase(), getSessionValue("IdUsuario"), getSessionValue("ZonaHoraria"), "");

        detail.addRow();
        detail.addRow();
        // System messages (Tipo=1) and assignment messages (Tipo=2) open listings under
        // prospectos/mensajes/listado through getURL.
        detail.addCol(null, "scoreitem").openDesktopPage("onclick", "Listado de prospectos (Sistema)", getURL("prospectos/mensajes/listado/sistema.html?Tipo=1"))
                .add(new ItemView("NotificacionesSistema", getSystemImage("tooltips/system.png"), null, "Mensajes de sistema", "Notificaciones de sistema", tooltips.getMensajesSistema()));
        detail.addCol(null, "scoreitem").openDesktopPage("onclick", "Listado de prospectos (Asignación)", getURL("prospectos/mensajes/listado/asignacion.html?Tipo=2"))
                .add(new ItemView("NotificacionesSistema", getSystemImage("tooltips/assign.png"), null, "Mensajes de prospectos asignados", "Notificaciones de asignación de prospectos", tooltips.getMensajesAsignacion()));
        detail.addRow();
        // Conversations (Tipo=3) and, further down, Comunicados (Tipo=6) are resolved through
        // getCompatibilityURL instead of getURL.
        detail.addCol(null, "scoreitem").openDesktopPage("onclick", "Listado de prospectos (Conversaciones)", getCompatibilityURL("mensajes/conversations/conversaciones.html?Tipo=3"))
                .add(new ItemView("NotificacionesSistema", getSystemImage("tooltips/users.png"), null, "Mensajes de otros usuarios del sistema", "Notificaciones de clientes", tooltips.getMensajesConversaciones()));
        detail.addCol(null, "scoreitem").openDesktopPage("onclick", "Listado de prospectos (Call Center)", getURL("prospectos/mensajes/listado/callcenter.html?Tipo=4"))
                .add(new ItemView("NotificacionesSistema", getSystemImage("tooltips/callcenter.png"), null, "Mensajes de call center", "Notificaciones de call center", tooltips.getMensajesCallCenter()));
        detail.addRow();
        detail.addCol(null, "scoreitem").openDesktopPage("onclick", "Listado de prospectos (Recepción)", getURL("prospectos/mensajes/listado/recepcion.html?Tipo=5"))
                .add(new ItemView("NotificacionesSistema", getSystemImage("tooltips/receptionist.png"), null, "Mensajes de recepción", "Mensajes de recepción", tooltips.getMensajesRecepcion()));
        detail.addCol(null, "scoreitem").openDesktopPage("onclick", "Listado de Comunicados", getCompatibilityURL("mensajes/conversations/comunicados.html?Tipo=6"))
                .add(new ItemView("NotificacionesSistema", getSystemImage("tooltips/publications.png"), null, "Mensajes de publicaciones", "Publicaciones", tooltips.getMensajesComunicados()));

        table.addRow();
        // The image id is "x" followed by the detail table id, and its onclick passes that same id
        // to MostrarOcultar. All collapsible sections here follow this pattern, so renaming a
        // detail table means changing both strings. down.png marks a section that starts
        // collapsed.
        HTMLElement upDown = new HTMLImg("xComunicaciones", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('Comunicaciones');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addCol(null, "scoregroup_dashboard", "colspan='2'", null, null, "Centro de comunicaciones").add(upDown);

        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);

        return (table);
    }

    protected final HTMLDiv getProspectosDestacadosContainer() {
        HTMLDiv div = new HTMLDiv("ProspectosDestacadosContainer", "dashboardcontainer", null, "width: 100%;");

        div.add(getProspectosDestacadosComponent());

        return div;
    }

    protected HTMLTable getProspectosDestacadosComponent() {
        // Highlighted prospects: a hidden Destacados table with one 480 px high cell, filled by
        // processProspectosDestacadosGrid, under a header whose image toggles it.
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Destacados", null, null, "width: 100%; display:none;");

        detail.addRow();
        detail.addRow();

        detail.addCol(null, null, null, "height: 480px; width: 100%;").add(processProspectosDestacadosGrid());

        table.addCol();

        // The toggle image targets Destacados, the id given to detail above.
        HTMLElement upDown = new HTMLImg("xDestacados", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('Destacados');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Prospectos destacados e importantes").add(upDown);

        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);

        return (table);
    }


    protected final HTMLDiv getCompromisosCoachingContainer() {
        HTMLDiv div = new HTMLDiv("CompromisosCoachingContainer", "dashboardcontainer", null, "width: 100%;");

        div.add(getCompromisosCoachingComponent());

        return div;
    }

    protected HTMLTable getCompromisosCoachingComponent() {
        // Coaching commitments: the same structure as the highlighted prospects section. The
        // hidden Coaching table holds a 480 px cell filled by
        // processCompromisosCoachingComponentGrid.
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Coaching", null, null, "width: 100%; display:none;");

        detail.addRow();
        detail.addRow();

        detail.addCol(null, null, null, "height: 480px; width: 100%;").add(processCompromisosCoachingComponentGrid());

        table.addCol();

        HTMLElement upDown = new HTMLImg("xCoaching", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('Coaching');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Compromisos de coaching").add(upDown);

        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);

        return (table);
    }

    /// Metodos para contendor del correo
    protected final HTMLDiv getCorreoContainer() {
        // The div id CorreosContainer is the target the mail search button submits into, so it
        // must match the string in getCorreosComponent.
        HTMLDiv div = new HTMLDiv("CorreosContainer", "dashboardcontainer", null, "width: 100%;");

        div.add(getCorreosComponent());

        return div;
    }

    protected HTMLTable getCorreosComponent() {
        // Mail section: a date range, a search button, a usage summary and the mail grid, all
        // inside the hidden Correo table. Default range: with no InicioCorreo in the request, the
        // start is day 1 of the current month; with no FinCorreo, the end is today. A first visit
        // on the 17th therefore shows days 1 to 17 of this month.
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Correo", null, null, "width: 100%; display:none;");
        HTMLTable fechaC = new HTMLTable(null, null, null, "width: 100%;");

        HTMLTable botonC = new HTMLTable(null, null, null, "width: 5%;");

        detail.addRow();

        //Opciones para filtro de fechas
        fechaC.addRow();
        InputDate auxFechaCorreoI;
        // When the request carries InicioCorreo, for example after a search submit, that date is
        // shown again, so the chosen range survives the round trip.
        if (getParameterDate("InicioCorreo").isEmpty()) {
            auxFechaCorreoI = new InputDate("InicioCorreo", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1);
        } else {
            auxFechaCorreoI = new InputDate("InicioCorreo", "Fecha inicio", getParameterDate("InicioCorreo"));
        }

        // Both dates are optional, so the form can be submitted with either one left blank.
        auxFechaCorreoI.setRequired(false);

        fechaC.addCol().add(auxFechaCorreoI);

        InputDate auxFechaCorreoF;
        if (getParameterDate("FinCorreo").isEmpty()) {
            auxFechaCorreoF = new InputDate("FinCorreo", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        } else {
            auxFechaCorreoF = new InputDate("FinCorreo", "Fecha fin", getParameterDate("FinCorreo"));
        }

        auxFechaCorreoF.setRequired(false);

        fechaC.addCol().add(auxFechaCorreoF);

        //Botones para la busqueda
        botonC.addRow();
        Button button = new Button("CorreoSearch", getSystemImage("actions/search.png"), "", "Permite aplicar los filtros proporcionados");
        // Posts to dashboard/search/correo.html. The last argument, CorreosContainer, is the id of
        // the div built by getCorreoContainer, so the two ids have to stay in step.
        button.submit("onclick", getURL("dashboard/search/correo.html"), false, "CorreosContainer");

        detail.addRow();
        detail.addCol().add(fechaC);

        detail.addRow();
        detail.addCol("95%");
        detail.addCol("5%");
        detail.add(button);

        detail.addRow();
        // The usage summary row comes before the 480 px grid row from processDetailCorreos.
        detail.addCol(null, "scoreitem").add(getSummaryEstadisticasDeUsoCorreo());

        detail.addRow();
        detail.addCol(null, null, null, "height: 480px; width: 100%;").add(processDetailCorreos());

        table.addCol();

        HTMLElement upDown = new HTMLImg("xCorreo", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('Correo');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Correo").add(upDown);

        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);

        return (table);
    }

    /// Metodos para contendor de telefonia
    protected final HTMLDiv getTelefoniaContainer() {
        // The div id TelefoniaContainer is the target of the telephony search submit.
        HTMLDiv div = new HTMLDiv("TelefoniaContainer", "dashboardcontainer", null, "width: 100%;");

        div.add(getTelefoniaComponent());

        return div;
    }

    protected HTMLTable getTelefoniaComponent() {
        // Telephony section: the same layout as the mail section, using InicioTelefonia and
        // FinTelefonia. The range defaults to day 1 of the current month through today when those
        // parameters are absent.
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Telefonia", null, null, "width: 100%; display:none;");
        HTMLTable fechaC = new HTMLTable(null, null, null, "width: 100%;");
        HTMLTable botonC = new HTMLTable(null, null, null, "width: 5%;");

        detail.addRow();

        //Opciones para filtro de fechas
        fechaC.addRow();
        InputDate auxFechaTelefoniaI;
        if (getParameterDate("InicioTelefonia").isEmpty()) {
            auxFechaTelefoniaI = new InputDate("InicioTelefonia", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1);
        } else {
            auxFechaTelefoniaI = new InputDate("InicioTelefonia", "Fecha inicio", getParameterDate("InicioTelefonia"));
        }

        auxFechaTelefoniaI.setRequired(false);

        fechaC.addCol().add(auxFechaTelefoniaI);

        InputDate auxFechaTelefoniaF;
        if (getParameterDate("FinTelefonia").isEmpty()) {
            auxFechaTelefoniaF = new InputDate("FinTelefonia", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        } else {
            auxFechaTelefoniaF = new InputDate("FinTelefonia", "Fecha fin", getParameterDate("FinTelefonia"));
        }

        auxFechaTelefoniaF.setRequired(false);

        fechaC.addCol().add(auxFechaTelefoniaF);

        //Botones para la busqueda
        Button button = new Button("TelefoniaSearch", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
        // Posts to dashboard/search/telefonia.html, targeting TelefoniaContainer, the div id from
        // getTelefoniaContainer.
        button.submit("onclick", getURL("dashboard/search/telefonia.html"), false, "TelefoniaContainer");

        detail.addRow();
        detail.addCol().add(fechaC);

        detail.addRow();
        detail.addCol("95%");
        detail.addCol("5%");
        detail.add(button);

        detail.addRow();
        // The telephony analysis summary sits above the 480 px grid from processDetailTelefonia.
        detail.addCol(null, "scoreitem").add(getSummaryAnalisisTelefonia());

        detail.addRow();
        detail.addCol(null, null, null, "height: 480px; width: 100%;").add(processDetailTelefonia());

        table.addCol();
        table.addRow();

        HTMLElement upDown = new HTMLImg("xTelefonia", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('Telefonia');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Telefonía").add(upDown);

        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);

        return (table);
    }

    public final HTMLDiv getValuacionesContainer() {
        // Public, unlike the other containers here. It wraps getValuacionesComponent in the div
        // with id ValuacionesContainer, which the valuation search button targets.
        HTMLDiv div = new HTMLDiv("ValuacionesContainer", "dashboardcontainer", null, "width: 100%;");
        div.add(getValuacionesComponent());
        return div;
    }

    //Metodos para la tabla valuaciones
    protected final HTMLTable getValuacionesComponent() {
        // Valuations section: the same pattern as mail and telephony, driven by InicioValuacion
        // and FinValuacion. The defaults run from day 1 of the current month to today.
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Valuaciones", null, null, "width: 100%; display:none;");

        HTMLTable fechaV = new HTMLTable(null, null, null, "width: 100%;");
        HTMLTable botonV = new HTMLTable(null, null, null, "width: 5%;");

        detail.addRow();

        //Opciones para filtro de fechas
        fechaV.addRow();
        InputDate auxFechaValuacionI;
        if (getParameterDate("InicioValuacion").isEmpty()) {
            auxFechaValuacionI = new InputDate("InicioValuacion", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1);
        } else {
            auxFechaValuacionI = new InputDate("InicioValuacion", "Fecha inicio", getParameterDate("InicioValuacion"));
        }

        auxFechaValuacionI.setRequired(false);

        fechaV.addCol().add(auxFechaValuacionI);

        InputDate auxFechaValuacionF;
        if (getParameterDate("FinValuacion").isEmpty()) {
            auxFechaValuacionF = new InputDate("FinValuacion", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        } else {
            auxFechaValuacionF = new InputDate("FinValuacion", "Fecha fin", getParameterDate("FinValuacion"));
        }

        auxFechaValuacionF.setRequired(false);

        fechaV.addCol().add(auxFechaValuacionF);

        //Botones para la busqueda
        botonV.addRow();
        Button button = new Button("ValuacionSearch", getSystemImage("actions/search.png"), "Permite aplicar los filtros proporcionados");
        // Posts to dashboard/search/valuacion.html, targeting ValuacionesContainer.
        button.submit("onclick", getURL("dashboard/search/valuacion.html"), false, "ValuacionesContainer");

        detail.addRow();
        detail.addCol().add(fechaV);

        detail.addRow();
        detail.addCol("95%");
        detail.addCol("5%");
        detail.add(button);

        detail.addRow();

        detail.addRow();
        detail.addCol(null, "scoreitem").add(getSummaryValuaciones());

        detail.addRow();
        // The valuation summary row is followed by a 480 px row with the grid from
        // processDetailValuaciones.
        detail.addCol(null, null, null, "height: 480px; width: 100%;").add(processDetailValuaciones());

        table.addCol();

        HTMLElement upDown = new HTMLImg("xValuaciones", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('Valuaciones');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Valuaciones").add(upDown);

        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);

        return (table);
    }


    /// Mostrar Prospectos activos

    protected final HTMLDiv getProspectosActivosContainer() {
        HTMLDiv div = new HTMLDiv("ProspectosActivosContainer", "dashboardcontainer", null, "width: 100%;");
        div.add(getProspectosActivosComponent());
        return div;
    }

    protected HTMLTable getProspectosActivosComponent() {
        // Active prospects: two summaries side by side (captación and ventas), a row and column
        // selector pair with three action buttons, and the table view from
        // getTableViewProspectosActivosContainer. All of it sits in the Activos table, which
        // starts hidden.
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Activos", null, null, "width: 100%; display:none");
        HTMLTable captacion = new HTMLTable(null, null, null, "width: 100%;");
        HTMLTable selectMostrar = new HTMLTable(null, null, null, "width: 30%;");
        HTMLTable selectMostrarBoton = new HTMLTable();

        HTMLTable TableViewMostrar = new HTMLTable(null, null, null, " width: 100%;");

        detail.addRow();

        captacion.addRow();

        captacion.addCol("ProspectosActivosCaptacionContainer").add(getSummaryProspectosActivosCaptacion());
        captacion.addCol("ProspectosActivosVentasContainer").add(getSummaryProspectosActivosVentas());

        detail.addRow();
        detail.addCol(null, "scoreitem").add(captacion);

        // The column selector defaults to value 5 (Tiempo) and the row selector to value 1 (Auto).
        // Both offer the same five choices with values 1, 2, 3, 5 and 6.
        InputSelect columna = new InputSelect("ColumnFilter", "Columna", "5");
        columna.addOption("1", "Auto");
        columna.addOption("2", "Fuente");
        columna.addOption("3", "Posibilidad de Cierre");
        columna.addOption("5", "Tiempo");
        columna.addOption("6", "Tipo de Primer Contacto");
        columna.setRequired(false);

        InputSelect renglon = new InputSelect("RowFilter", "Renglón", "1");
        renglon.addOption("1", "Auto");
        renglon.addOption("2", "Fuente");
        renglon.addOption("3", "Posibilidad de Cierre");
        renglon.addOption("5", "Tiempo");
        renglon.addOption("6", "Tipo de Primer Contacto");
        renglon.setRequired(false);

        //Boton busqueda
        Button button = new Button("ProspectosActivosSearch", getSystemImage("actions/search.png"), "Aplica los filtros de búsqueda rapida");
        // The quick search submits the current selector values to
        // dashboard/detail/tableview/prospectos/activos.html with no extra parameters.
        button.submit("onclick", getURL("dashboard/detail/tableview/prospectos/activos.html"));
        selectMostrarBoton.addCol(null, null, null, "padding: 4px 4px 0px 4px;").add(button);

        //Boton filtros avanzados
        button = new Button("ProspectosActivosSearchAdvanced", getSystemImage("actions/filters.png"), "Permite seleccionar los filtros de búsqueda avanzada");
        // ApplyFilters=true is attached before the modal dialog is wired up. The dialog URL copies
        // idMostrar from the current request as it is.
        button.addParameter("ApplyFilters", true);
        button.openModalDialog("onclick", "", getURL("dashboard/open/dialog.html?idMostrar=" + getParameter("idMostrar")));
        selectMostrarBoton.addCol(null, null, null, "padding: 4px 4px 0px 4px;").add(button);
        //Boton Limpiar filtros
        button = new Button("ProspectosActivosClear", getSystemImage("actions/clear.png"), "Elimina los filtros avanzados");
        button.submit("onclick", getURL("dashboard/detail/tableview/prospectos/activos.html"));
        // The clear button posts to the same URL as the quick search; the only difference is the
        // parameter CleanAllFilters=true.
        button.addParameter("CleanAllFilters", true);
        selectMostrarBoton.addCol(null, null, null, "padding: 4px 4px 0px 4px;").add(button);

        //Todos los selects, uno seguido del otro
        selectMostrar.addRow();
        selectMostrar.addCol(null, null, null, "padding: 4px 4px 4px 4px;").add(renglon);
        selectMostrar.addCol(null, null, null, "padding: 4px 4px 4px 4px;").add(columna);
        selectMostrar.addCol().add(selectMostrarBoton);

        TableViewMostrar.addRow();
        TableViewMostrar.addCol().add(getTableViewProspectosActivosContainer());

        detail.addRow();
        // The selector bar gets its own row above the table view row.
        detail.addCol(null, null, null, "height: 10px; width: 100%;").add(selectMostrar);

        detail.addRow();
        // The table view cell has the id TableViewMostrar.
        detail.addCol("TableViewMostrar", null, null, " width: 100%;").add(TableViewMostrar);

        table.addRow();
        HTMLElement upDown = new HTMLImg("xActivos", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('Activos');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Prospectos Activos").add(upDown);

        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);

        return (table);

    }


    protected HTMLTable getScorePolarChart() {
        // Uses the same six values as the polar data in getScoreCharts, but draws them in the
        // large frame with rating 8.8 and chart id ScoreMesAnterior.
        ChartData data = new ChartData();

        data.addData("Prospectos", 10);
        data.addData("Inactivos", 8.5);
        data.addData("Seguimientos", 8.5);
        data.addData("Ventas", 9.2);
        data.addData("Disciplina", 8.8);
        data.addData("Calidad", 6.8);

        return (getScoreFrame("ScoreMesAnterior", "Score Anterior", 8.8, ChartStyle.Polar, data));
    }

    //Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
    private static String escaparSql(String valor) {
        // Prepares a value for a single-quoted SQL literal. Every backslash is doubled, then every
        // single quote is doubled, so it's becomes it''s. A null input gives back null, which the
        // callers here then concatenate into the WHERE text.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        // Builds the whole page during construction, in this order: register scripts and styles,
        // optionally start the BDC console and the monitor scripts, lay out the sections, and
        // attach the layout to the application frame. Session validation is turned off for this
        // page.
        super(request, response, "Escritorio de trabajo");
        super.addScriptReference(getScript("ContraerExpandir.js"));
        super.addScriptReference(getScript("Cronometro.js"));
        super.setValidateSession(false);
        super.addLink(getStyle("activity.css"));
        super.addLink(getStyle("calendar.css"));
        super.addLink(getStyle("toolbar.css"));
        super.addLink(getStyle("grid.css"));
        super.addLink(getStyle("recordcard.css"));
        super.addLink(getStyle("tableview.css"));
        super.addLink(getStyle("tabs.css"));
        // Opens the BDC console only when three conditions hold: the desk is not disabled, the
        // user is not call center, and ConsolaIndexBDC is 1. Servlet context attributes are shared
        // by every session of the web application, and setting one to null removes it, so this
        // clears PoolManagerBDC.Console for all users.
        if (!"1".equals(getParametroDeSistema("Deshabilitar", "Escritorio")) && !isCallCenter() && getParametroDeSistema("MonitorBDC", "ConsolaIndexBDC").equals("1")) {
            request.getServletContext().setAttribute("PoolManagerBDC.Console", null);
            // The console is opened by a silent request that is queued to run at the end of page
            // initialization.
            super.document.addEndInitialization("top.silentRequest(window, this, '/8.0/workspace/call/center/consola/openconsolabdc.html', false)");
        }
        /***************Monitor de BDC***********************/
        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1")) {

            if (getParametroDeSistema("MonitorBDC", "InicioSesionAutomatica").equals("1")) {
                SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
                // With automatic start on, today's session row is looked up by comparing year,
                // month and day of inicio with now() in the database. The executive comes from the
                // IdEjecutivoSesion parameter when it is valid, and from the session's IdUsuario
                // otherwise.
                if (!sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and IdEjecutivo='" + escaparSql((isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario"))) + "'")) {
                    // When no row is found, InsertSesionPage is constructed only for what its
                    // constructor does. The reference is not used afterwards.
                    InsertSesionPage newSesion = new InsertSesionPage(request, response);
                }
            }

            // datosUltimaSesionBoolean is called with false and then with true. The start prompt
            // (inicioSesionPor) is emitted only when both return "0" and SoloPrioridades is not 1.
            // Any other result from the first call goes to the else branch, which resumes the
            // stopwatch.
            if (datosUltimaSesionBoolean(false).equals("0")) {
                if (datosUltimaSesionBoolean(true).equals("0") && !getParametroDeSistema("MonitorBDC", "SoloPrioridades").equalsIgnoreCase("1")) {
                    super.document.addAfterInitialization("inicioSesionPor('" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "','" + getParametroDeSistema("MonitorBDC", "InicioSesionAutomatica") + "');");
                }
            } else {
                //Definiendo variables para los limites de tiempo A y B
                limitA = Integer.valueOf((!getParametroDeSistema("MonitorBDC", "MetaTiempoA").equalsIgnoreCase("null") && !getParametroDeSistema("MonitorBDC", "MetaTiempoA").equalsIgnoreCase("")) ? getParametroDeSistema("MonitorBDC", "MetaTiempoA") : "0");
                // If MetaTiempoA or MetaTiempo is empty or the text "null" in any case, the limit
                // becomes 0. Any other non-numeric text makes Integer.valueOf throw
                // NumberFormatException, and construction of the page fails.
                limitB = Integer.valueOf((!getParametroDeSistema("MonitorBDC", "MetaTiempo").equalsIgnoreCase("null") && !getParametroDeSistema("MonitorBDC", "MetaTiempo").equalsIgnoreCase("")) ? getParametroDeSistema("MonitorBDC", "MetaTiempo") : "0");

                //Convirtiendo a formato 1 h, 1 m.
                String limitAFormat = getMinutesToElapsedTime(limitA);
                // The stopwatch script expects an hour part, so a formatted limit without "h",
                // such as "45 m", becomes "0 h, 45 m".
                if (!limitAFormat.contains("h")) {
                    limitAFormat = "0 h, " + limitAFormat;
                }
                String limitBFormat = getMinutesToElapsedTime(limitB);
                if (!limitBFormat.contains("h")) {
                    limitBFormat = "0 h, " + limitBFormat;
                }
                //Empezar Cronometro sin activex
                SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
                if (!getParametroDeSistema("MonitorBDC", "SoloPrioridades").equalsIgnoreCase("1")) {
                    // The stopwatch resumes only for a session opened today that still has
                    // Status=0, for the same executive chosen as above.
                    if (sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and Status=0 and IdEjecutivo='" + escaparSql((isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario"))) + "'")) {
                        // When statusPausa is true, inicioalpausar and its formatted duration are
                        // passed unchanged. The call also carries the formatted limits, colorA to
                        // colorC, IniciarSesionPor, statusPausa, statusPausaAdmin and the pause
                        // restriction, in that order.
                        if (sesion.getBoolean("statusPausa")) {
                            super.document.addAfterInitialization("empezarDetener(" + getDuracionMilli(sesion.getValue("Inicio")) + ", 1, '" + limitAFormat + "', '" + limitBFormat + "', '" + colorA + "', '" + colorB + "', '" + colorC + "', '" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "'," + sesion.getValue("statusPausa") + "," + sesion.getValue("inicioalpausar") + ",'" + getDuracionFormatParaCrono(getDuracionMilliFormat(sesion.getValue("inicioalpausar"))) + "'," + sesion.getValue("statusPausaAdmin") + "," + getRestriccion("MonitorBDC Gadget", "Permitir pausar sesion BDC") + ");");
                        } else {
                            // Otherwise the offset is inicioalpausar, plus a fixed 15000, plus the
                            // pausa duration converted by getDuracionMilli. For example, 60000 and
                            // 30000 give 105000. parseInt needs integer text, and the int sum
                            // wraps once it passes Integer.MAX_VALUE, roughly 24.8 days of
                            // milliseconds.
                            int ms = sesion.getInt("inicioalpausar") + 15000 + Integer.parseInt(getDuracionMilli(sesion.getValue("pausa")));
                            // Here the second argument is 1 and the start is computed from Inicio.
                            // The Iniciar button in getMonitorBDCComponent passes 0 for both.
                            super.document.addAfterInitialization("empezarDetener(" + getDuracionMilli(sesion.getValue("Inicio")) + ", 1, '" + limitAFormat + "', '" + limitBFormat + "', '" + colorA + "', '" + colorB + "', '" + colorC + "', '" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "'," + sesion.getValue("statusPausa") + "," + ms + ",'" + getDuracionFormatParaCrono(getDuracionMilliFormat(String.valueOf(ms))) + "'," + sesion.getValue("statusPausaAdmin") + "," + getRestriccion("MonitorBDC Gadget", "Permitir pausar sesion BDC") + ");");
                        }
                    }
                }
            }

            //Refresh automatico

            if (getParametroDeSistema("MonitorBDC", "AutomaticRefresh").equalsIgnoreCase("1")) {
                //Milisegundos para el refresh del monitor de la BDC

                int milliRefresh = Integer.valueOf((!getParametroDeSistema("MonitorBDC", "MilliRefresh").equalsIgnoreCase("null") && !getParametroDeSistema("MonitorBDC", "MilliRefresh").equalsIgnoreCase("")) ? getParametroDeSistema("MonitorBDC", "MilliRefresh") : "900000");

                // MilliRefresh defaults to 900000 ms (15 minutes) when it is empty or "null". The
                // interval is registered only when SoloPrioridades is exactly "0". That test is
                // stricter than the "not 1" tests used elsewhere, so a blank value gives no
                // automatic refresh here.
                if (getParametroDeSistema("MonitorBDC", "SoloPrioridades").equalsIgnoreCase("0")) {
                    super.document.addEndInitialization("window.setInterval(submitMonitorBDCRequest," + milliRefresh + " );");
                    // On each tick, dashboard/refresh/monitorbdc.html is requested silently into
                    // SummarySBDCContainer. The monitor's Refrescar button posts to the same URL.
                    super.document.addEndInitialization(
                            "function submitMonitorBDCRequest() {\n"
                            + "\n"
                            + "top.silentRequest(window, window.document.getElementById('SummarySBDCContainer'), '/8.0/workspace/dashboard/refresh/monitorbdc.html', false, 'SummarySBDCContainer');\n"
                            + "}");
                }
            }
            // ValidarInicioSesion hides the element with id PlayCrono, the Iniciar button from
            // getMonitorBDCComponent, when InicioSesionAutomatica is 1. This way the manual start
            // button is not offered when sessions start automatically.
            if (!getParametroDeSistema("MonitorBDC", "SoloPrioridades").equalsIgnoreCase("1")) {
                super.document.addEndInitialization("ValidarInicioSesion('" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "','" + getParametroDeSistema("MonitorBDC", "InicioSesionAutomatica") + "');");
                super.document.addEndInitialization("function ValidarInicioSesion(perfil, sesionAutomatica) {\n"
                        + " if(perfil == \"A\"){ }"
                        + " if(sesionAutomatica == \"1\"){  "
                        + "document.getElementById(\"PlayCrono\").style.display = \"none\";\n"
                        + "}}");
            }
        }

        // Sets up the application frame titled "Escritorio de trabajo". The layout built below is
        // added to super.frame at the end.
        super.initApplicationFrame("Escritorio de trabajo", true, false);

        // Sections are stacked top to bottom in the order of the blocks that follow. A section
        // behind a parameter or session flag appears only when that flag is on.
        Layout layout = new Layout("100%", "100%");

        //Implementacion Monitor BDC
        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1")) {
            // When MonitorBDC is 1, the monitor takes the first row, at 10% height.
            layout.addRow("10%");
            layout.addCol().add(getMonitorBDCContainer());
        }
        layout.addRow("10%");
        layout.addCol();
        // Active prospects are always shown, either first or directly under the monitor.
        layout.add(getProspectosActivosContainer());


        // Today's visits require both MonitorBDC and VisitasDelDia to be 1.
        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1") && getParametroDeSistema("MonitorBDC", "VisitasDelDia").equals("1")) {
            layout.addRow();
            layout.addCol().add(getVisitasVentasContainer());
        }

        layout.addRow();
        layout.addCol();
        layout.add(getProspectosDestacadosContainer());

        layout.addRow();
        layout.addCol();
        layout.add(getCompromisosCoachingContainer());

        layout.addRow();
        layout.addCol();
        layout.add(getValuacionesContainer());

        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1") && getParametroDeSistema("MonitorBDC", "ConfirmarCitaPor").equals("0")) {
            // The generated appointments list comes from a separate FormPageCitasGeneradas object
            // built on the same request and response. That object is used only for its container.
            FormPageCitasGeneradas citasGeneradas = new FormPageCitasGeneradas(request, response);
            layout.addRow();
            layout.addCol();
            layout.add(citasGeneradas.getSesionesBDCGMContainer());
        }

        layout.addRow();
        layout.addCol();
        layout.add(getCentroDeComunicacionesContainer());

        // The mail section depends on the session flag HabilitarCorreo rather than a system
        // parameter.
        if (getSessionBoolean("HabilitarCorreo")) {
            layout.addRow();
            layout.addCol();
            layout.add(getCorreoContainer());
        }

        // Telephony requires the session flag Telefonia and a Goto Habilitar value other than 1.
        if (getSessionBoolean("Telefonia") && !"1".equalsIgnoreCase(getParametroDeSistema("Goto", "Habilitar"))) {
            layout.addRow();
            layout.addCol();
            layout.add(getTelefoniaContainer());
        }

        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1")) {
            // Session history, from a HistorialDeSesionesFormPage built on the same request and
            // response, appears whenever MonitorBDC is 1.
            HistorialDeSesionesFormPage historial = new HistorialDeSesionesFormPage(request, response);
            layout.addRow();
            layout.addCol().add(historial.getHistorialSesionContainer());
        }

        // The appointments monitor requires both MonitorBDC and MonitorCitasBDC to be 1.
        if (getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1") && (getParametroDeSistema("MonitorBDC", "MonitorCitasBDC").equals("1"))) {
            layout.addRow();
            layout.addCol();
            layout.add(getMonitorCitasBDCContainer());
        }

        if (getParametroDeSistema("GadgetSubastas", "Habilitar").equalsIgnoreCase("1")) {
            // The auction gadget is shown only when GadgetSubastas is enabled and the
            // distributor's corporate record has tipoAsignacionLead=1.
            Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
            distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' and tipoAsignacionLead=1");
            if (!distribuidor.isEmpty()) {
                layout.addRow("10%");

                // Each row of filtro holds a name and a value in its first two slots; the third
                // slot of every row is left null. columns is an empty 0x0 array.
                String filtro[][] = new String[3][3];
                String columns[][] = new String[0][0];
                filtro[0][0] = "IdUsuario";
                filtro[0][1] = getSessionValue("IdUsuario");
                filtro[1][0] = "IdPerfil";
                filtro[1][1] = getSessionValue("IdPerfil");
                filtro[2][0] = "Telefonia";
                filtro[2][1] = "0";
                String XMLResponseSubastasAsignadas = "";
                // Several service calls are made: SubastasAsignadas and SubastasActivas, converted
                // to XML for reading, then a service named by the nombreServicio request
                // parameter, and SubastasAsignadas again, passed as an object.
                XMLResponseSubastasAsignadas = generateXMLresponse(super.getService("SubastasAsignadas", filtro, columns).getXML(), "read");
                String XMLResponseSubastasActivas = "";
                XMLResponseSubastasActivas = generateXMLresponse(super.getService("SubastasActivas", filtro, columns).getXML(), "read");
                SubastaVendedorGadget gagetSubastaVendedor = new SubastaVendedorGadget("idFrameSubastasVendedor", "Subastas Vendedor", "", request, "",
                        "", "", generateXMLresponse(super.getService(super.getParameter("nombreServicio"), filtro, columns).getXML(), "read"), super.getService("SubastasAsignadas", filtro, columns),
                        new String[]{XMLResponseSubastasAsignadas, XMLResponseSubastasActivas});
                layout.addCol();
                layout.add(gagetSubastaVendedor);
            }

        }
        // For service users, the mechanic and legal checklist dashboard is added as the last
        // section.
        if (isServicio()) {
            layout.addRow();
            layout.addCol();
            layout.add(getDashBoardServicio());
        }

        super.frame.add(layout);

        // The calendar scheduler goes into the frame's information area rather than the main
        // layout.
        super.frame.getInformationFrame().add(getCalendarSchedulerLayout());

        // Adding the frame to the page is the final step of construction.
        super.add(super.frame);

    }

    public HTMLDiv getMonitorBDCContainer() {
        // Monitor container at full height. The id is MonitorBDCContainer.
        HTMLDiv div = new HTMLDiv("MonitorBDCContainer", "dashboardcontainer", null, " height:100%; width: 100%;");
        div.add(getMonitorBDCComponent());
        return div;
    }

    /**
     * Construye el monitor de la BDC con el cronómetro de la sesión, las
     * prioridades y los botones de control.
     *
     * @return {HTMLTable}
     */
    protected final HTMLTable getMonitorBDCComponent() {
        //Definiendo variables para los limites de tiempo A y B
        limitA = Integer.valueOf((!getParametroDeSistema("MonitorBDC", "MetaTiempoA").equalsIgnoreCase("null") && !getParametroDeSistema("MonitorBDC", "MetaTiempoA").equalsIgnoreCase("")) ? getParametroDeSistema("MonitorBDC", "MetaTiempoA") : "0");
        // Both limits are recomputed here with the same rules as in the constructor. The
        // constructor sets them only in its resume branch, while the Iniciar button below always
        // needs them.
        limitB = Integer.valueOf((!getParametroDeSistema("MonitorBDC", "MetaTiempo").equalsIgnoreCase("null") && !getParametroDeSistema("MonitorBDC", "MetaTiempo").equalsIgnoreCase("")) ? getParametroDeSistema("MonitorBDC", "MetaTiempo") : "0");

        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable content = new HTMLTable("MonitorBDC", null, null, "width: 100%;");
        HTMLTable crono = new HTMLTable("CronoMonitorBDC", null, null, "align-self: center; height: 100%; width: 100%;");
        HTMLTable botones = new HTMLTable(null, null, null, "width: 100%;");

        // When SoloPrioridades is 1, the stopwatch, its summary and every control button are left
        // out. Only the priorities, if enabled, and the header title "Prioridades" remain.
        if (!getParametroDeSistema("MonitorBDC", "SoloPrioridades").equalsIgnoreCase("1")) {
            crono.addRow();

            //Poniendo como base el del dia
            crono.addCol(null, null, null, "height: 35%;");
            // When there is no session ("0"), the status labels statusLabel and IdStatus (valor=0)
            // are added, holding only a space for text.
            if (datosUltimaSesionBoolean(true).equals("0")) {
                crono.addRow();
                crono.addCol(null, null, null, "align-self: center; padding-bottom: 8px;").add(
                        new HTMLLabel("statusLabel", null, null, "font-size: 13px; font-weight: bold; color: #363431; ", null, " "))
                        .add(new HTMLLabel("IdStatus", null, "valor=0", "font-size: 13px; font-weight: bold; color: #363431; ", null, " "));
            }
            crono.addRow();
            crono.addCol(null, null, null, "height: 35%;");
            if (datosUltimaSesionBoolean(true).equals("0")) {
                crono.addRow();
                crono.addCol(null, null, null, "align-self: center; padding-bottom: 8px;").add(
                        new HTMLLabel("tiempoInvertidoLabel", null, null, "font-size: 13px; font-weight: bold; color: #363431; ", null, ""));
            } else {
                crono.addRow();
                crono.addCol(null, null, null, "align-self: center; padding-bottom: 8px;").add(
                        new HTMLLabel("tiempoInvertidoLabel", null, null, "font-size: 13px; font-weight: bold; color: #363431; ", null, "Tiempo Invertido"));
            }
            crono.addRow();
            // With no session, the stopwatch label shows the start prompt. Otherwise it shows the
            // formatted inicioalpausar time from today's session, followed by "Sesión del día".
            if (datosUltimaSesionBoolean(true).equals("0")) {
                crono.addCol(null, null, null, "align-self: center;").add(
                        new HTMLLabel("cronometro", null, null, "align: center; font-size: 24px; font-weight: bold; color: #363431; ", null, "Presione \"Iniciar\" para comenzar con la sesión"));
            } else {
                // Looks up today's session for the same executive as the constructor, but without
                // the Status=0 condition.
                SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
                sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and IdEjecutivo='" + escaparSql((isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion") : getSessionValue("IdUsuario"))) + "'");
                crono.addCol(null, null, null, "align-self: center;").add(
                        new HTMLLabel("cronometro", null, null, "align: center; font-size: 24px; font-weight: bold; color: #363431; ", null, " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  " + getDuracionFormatParaCrono(getDuracionMilliFormat(sesion.getValue("inicioalpausar"))) + " <br/> Sesión del día"));

                // Every time the monitor is built in this branch, processDeleteSesionesBDCGMpausas
                // is also called with the session's IdSesion.
                processDeleteSesionesBDCGMpausas(sesion.getValue("IdSesion"));
            }
            crono.addRow();
            crono.addCol(null, null, null, "height: 65%;");

            content.addRow();
            content.addCol(null, null, null, "width: 65%;").add(crono);
            // The stopwatch takes 65% of the width and the monitor summary 35%.
            content.addCol(null, null, null, "width: 35%;").add(getSummaryMonitorBDCContainer(false, false));
        }

        // Priorities span both columns and depend only on the Prioridades parameter, so they
        // appear even when SoloPrioridades hides everything else.
        if (getParametroDeSistema("MonitorBDC", "Prioridades").equalsIgnoreCase("1")) {
            content.addRow();
            content.addCol(null, null, "colspan='2'", "height: 100px; width: 100%;").add(getPrioridadProspectoContainer());
        }

        if (!getParametroDeSistema("MonitorBDC", "SoloPrioridades").equalsIgnoreCase("1")) {
            //Add botones control de sesión
            Button refresh = new Button("RefreshMonitor", getSystemImage("actions/refresh.png"), "Refrescar", "Permite refrescar el monitor");
            // Refrescar posts to monitorbdc.html, the same URL the automatic refresh calls.
            refresh.submit("onclick", getURL("dashboard/refresh/monitorbdc.html"), false);

            Button tomarLlamada = new Button("TomarLlamada", getSystemImage("actions/tomarLlamada.png"), "Tomar llamada", "Permite tomar llamada");
            // Both call buttons post to dashboard/redirect/prioridad/encuentas.html. The incoming
            // call button sends tomarLlamada=1, IdTipoActividad taken from LlamadaEntrante, and
            // IdEncuesta taken from TomarLlamada. The chat button sends tomarLlamadaChat=1 and
            // IdEncuesta taken from TomarLlamadaChat.
            tomarLlamada.submit("onclick", getURL("dashboard/redirect/prioridad/encuentas.html"))
                    .addParameter("tomarLlamada", "1")
                    .addParameter("IdTipoActividad", getParametroDeSistema("MonitorBDC", "LlamadaEntrante"))
                    .addParameter("IdEncuesta", getParametroDeSistema("MonitorBDC", "TomarLlamada"));

            Button tomarLlamadaChat = new Button("TomarLlamada", getSystemImage("actions/llamadaChat.png"), "Registro lead chat", "Permite tomar llamada Chat");
            tomarLlamadaChat.submit("onclick", getURL("dashboard/redirect/prioridad/encuentas.html"))
                    .addParameter("tomarLlamadaChat", "1")
                    .addParameter("IdEncuesta", getParametroDeSistema("MonitorBDC", "TomarLlamadaChat"));
            
            

            Button play = new Button("PlayCrono", getSystemImage("actions/play.png"), "Iniciar", "Permite iniciar la sesión");
            Button pausar = new Button("pausaContinuar", getSystemImage("actions/pause.png"), "Pausar", "Permite pausar/continuar la sesión");
            Button finish = new Button("finishCrono", getSystemImage("actions/stop.png"), "Finalizar", "Permite finalizar la sesión");

            // Pausar and Finalizar start hidden, so only Iniciar is visible when the page loads.
            pausar.addStyle("display", "none");
            finish.addStyle("display", "none");

            //Convirtiendo a formato 1 h, 1 m.
            String limitAFormat = getMinutesToElapsedTime(limitA);
            if (!limitAFormat.contains("h")) {
                limitAFormat = "0 h, " + limitAFormat;
            }
            String limitBFormat = getMinutesToElapsedTime(limitB);
            if (!limitBFormat.contains("h")) {
                limitBFormat = "0 h, " + limitBFormat;
            }

            // Iniciar calls empezarDetener in the same argument order as the constructor's resume
            // calls. It passes 0 for start and mode, 0 for both pause values, "0 h, 0 m, 0 s" as
            // elapsed time, and 0 for the admin pause.
            play.addEvent("onclick", "empezarDetener(0, 0, '" + limitAFormat + "', '" + limitBFormat + "', '" + colorA + "', '" + colorB + "', '" + colorC + "', '" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "',0,0,'0 h, 0 m, 0 s',0," + getRestriccion("MonitorBDC Gadget", "Permitir pausar sesion BDC") + ")");
            // A hidden StatusSesion input with value 0 is nested inside the Iniciar button.
            play.add(new HTMLInput("StatusSesion", null, "type='hidden' value='0'"));
            pausar.addEvent("onclick", "pausarcontinuar('" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "', 3," + getRestriccion("MonitorBDC Gadget", "Permitir pausar sesion BDC") + ")");
            finish.addEvent("onclick", "finalizarSesion('" + getParametroDeSistema("MonitorBDC", "IniciarSesionPor") + "'," + getRestriccion("MonitorBDC Gadget", "Permitir pausar sesion BDC") + ")");
            // With no session ("0"), the row holds Refrescar, a spacer, the chat and incoming call
            // buttons when Telefonia is on and their parameters are 1, then Iniciar, Pausar and
            // Finalizar. In any other case, only a Telefonia session gets Refrescar and the call
            // buttons; without Telefonia the row stays empty.
            if (datosUltimaSesionBoolean(true).equals("0")) {
                botones.addCol(null, null, "nowrap='true'").add(refresh);
                botones.addCol(null, null, null, "width: 100%;");

                //Validacion de la opcion de telefonia
                if (getSessionBoolean("Telefonia")) {
                    //Validando si se uso el registro de lead de chat
                    if (getParametroDeSistema("MonitorBDC", "RegistroLeadChat").equalsIgnoreCase("1")) {
                        botones.addCol(null, null, "nowrap='true'").add(tomarLlamadaChat);
                    }
                    //Validando si se uso el registro de lead llamada entrante
                    if (getParametroDeSistema("MonitorBDC", "TomarLlamadaEntrante").equalsIgnoreCase("1")) {
                        botones.addCol(null, null, "nowrap='true'").add(tomarLlamada);
                    }
                }

                botones.addCol(null, null, "nowrap='true'").add(play);
                botones.addCol(null, null, "nowrap='true'").add(pausar);
                botones.addCol(null, null, "nowrap='true'").add(finish);

            } else {
                if (getSessionBoolean("Telefonia")) {

                    botones.addCol(null, null, "nowrap='true'").add(refresh);
                    botones.addCol(null, null, null, "width: 100%;");
                    //Validando si se uso el registro de lead de chat
                    if (getParametroDeSistema("MonitorBDC", "RegistroLeadChat").equalsIgnoreCase("1")) {
                        botones.addCol(null, null, "nowrap='true'").add(tomarLlamadaChat);
                    }
                    //Validando si se uso el registro de lead llamada entrante SOLO ENTRANTE
                    if (getParametroDeSistema("MonitorBDC", "TomarLlamadaEntrante").equalsIgnoreCase("1")) {
                        botones.addCol(null, null, "nowrap='true'").add(tomarLlamada);
                    }
                }
            }
            content.addRow();
            content.addCol(null, null, "colspan='2'", null, null, null).add(botones);
        }
        // Unlike the other sections, the monitor starts expanded: its content table has no
        // display:none and the toggle image is up.png.
        HTMLElement upDown = new HTMLImg("xMonitorBDC", null, "src='/8.0/workspace/styles/images/frame/up.png' align='left' onclick=\"MostrarOcultar('MonitorBDC');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        // The title reads "Prioridades" when SoloPrioridades is 1 and "Monitor" otherwise.
        table.addCol(null, "scoregroup_dashboard", "colspan='2'", null, null, ((getParametroDeSistema("MonitorBDC", "SoloPrioridades").equalsIgnoreCase("1")) ? "Prioridades" : "Monitor")).add(upDown);

        table.addRow();
        table.addCol(null, "scorecomponent").add(content);

        return (table);
    }


    /// Metodos para contendor de visitas
    protected final HTMLDiv getVisitasVentasContainer() {
        // The div id is VisitasVentasContainer.
        HTMLDiv div = new HTMLDiv("VisitasVentasContainer", "dashboardcontainer", null, "width: 100%;");
        //Agrega en el div
        div.add(getMonitorVisitasVentasComponent());
        return div;
    }

    protected HTMLTable getMonitorVisitasVentasComponent() {
        // Today's visits: the hidden Ventas table holds the activities from
        // getActivitiesVisitas("Ventas") in a DisplayContainer. Its header carries the toggle, a
        // refresh image, an optional visit admin image and a history image.
        HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Ventas", null, null, "width: 100%; display:none;");
        detail.addRow();

        DisplayContainer div = new DisplayContainer("VisitasDiv", null, "height: 100%; width: 100%;", null);
        div.add(getActivitiesVisitas("Ventas"));

        detail.addCol(null, null, null, "width: 100%;").add(div);
        table.addCol();
        HTMLElement upDown = new HTMLImg("xVentas", null, "src='" + getSystemImage("frame/down.png") + "' align='left' onclick=\"MostrarOcultar('Ventas');\" ", "height: 24px; object-fit: contain; width: 30px;");
        //Comprobar parametro historial
        HTMLElement nuevaventana;
        // The visit admin image opens in one of three ways. If HistorialVisitasVendedor is 1, it
        // opens a 1300x600 modal on VisitasDia.html. If NuevoVisitasDia is 1, it opens a new tab
        // on the newer visitas page with identifying query values. Otherwise it opens
        // VisitasDia.html in a new tab.
        if ("1".equals(getParametroDeSistema("Habilitar", "HistorialVisitasVendedor"))) {
            nuevaventana = new HTMLImg(null, "xAdministrador", "src='" + getSystemImage("apps/apps.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
            nuevaventana.openModalDialog("onclick", "Visitas del día", getURL("VisitasDia.html"), 1300, 600);
        } else if ("1".equals(getParametroDeSistema("Habilitar", "NuevoVisitasDia"))) {
            // The query is first built without encoding, then rebuilt with each value URL-encoded
            // as UTF-8. Every Java platform must support UTF-8, so the unencoded fallback in the
            // catch is not expected to be used. Token is getMD5Code applied to the session's
            // IdUsuario.
            String urlVisitas = "IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + getSessionValue("eMail") + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
            try {
                String charset = StandardCharsets.UTF_8.toString();
                // String.valueOf turns a null session value into the text "null" before it is
                // encoded.
                urlVisitas = "IdDistribuidor=" + URLEncoder.encode(String.valueOf(getSessionValue("IdBaseDeDatos")), charset)
                        + "&IdMarca=" + URLEncoder.encode(String.valueOf(getSessionValue("IdMarca")), charset)
                        + "&eMail=" + URLEncoder.encode(String.valueOf(getSessionValue("eMail")), charset)
                        + "&RegistryId=" + URLEncoder.encode(String.valueOf(getSessionValue("IdUsuario")), charset)
                        + "&Token=" + URLEncoder.encode(String.valueOf(getMD5Code(getSessionValue("IdUsuario"))), charset);
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(WorkspacePage.class.getName()).log(Level.SEVERE, null, ex);
            }
            nuevaventana = new HTMLImg("xRecepcion", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('/9.0/workspace/visitasdia/index.html?" + urlVisitas + "', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
        } else {
            nuevaventana = new HTMLImg("xAdministrador", null, "src='" + getSystemImage("apps/apps.png") + "' align='left' onclick=\"window.open('VisitasDia.html', '_blank');\" ", "height: 24px; object-fit: contain; width: 30px;");
        }

        // The refresh image silently requests generarvisita.html with MandarPeticion=0.
        HTMLElement actualizar = new HTMLImg("xVentas", null, "src='" + getSystemImage("actions/refresh_white.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generarvisita.html?MandarPeticion=0") + "\", false)'; ", "height: 24px; object-fit: contain; width: 30px;");

        HTMLElement historialVisitas = new HTMLImg(null, "xAdministrador", "src='" + getSystemImage("apps/todo.png") + "'", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");
        // The history image always opens a 1300x600 modal on HistorialVisitasDia.html.
        historialVisitas.openModalDialog("onclick", "Historico de Visitas", getURL("HistorialVisitasDia.html"), 1300, 600);

        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Visitas Del Día").add(upDown);

        //Este codigo agrega el boton del administrador de visitas
        if (isServicio()) {
            // Only service users get the visit admin image. Everyone gets refresh and history.
            table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);
            table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(nuevaventana);
        } else {
            table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(actualizar);
        }
        table.addCol(null, "scoregroup", null, "width: 45px;", null, null).add(historialVisitas);

        table.addRow();
        table.addCol(null, "scorecomponent", "colspan='2'").add(detail);

        return (table);
    }

    ///Dash para el mecanico con el checklist mecanico y legal
    protected final HTMLTable getDashBoardServicio() {

        // Each gadget is added on its own 50% row, and only if the matching corporate table has a
        // row for this distributor and user whose column for today's weekday is '1'.
        HTMLTable table = new HTMLTable(null, null, null, "height: 100%; width: 100%;");
        DistribuidoresMecanico checklistmecanico = new DistribuidoresMecanico(getDatasource(getServerPoolName()), getCorporateDatabase());
        // The weekday name from diaSemana is used as a column name. The table therefore needs
        // columns named exactly Domingo to Sabado, spelled without accents.
        checklistmecanico.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND IdCheckListMecanico = '" + getSessionValue("IdUsuario") + "' AND " + diaSemana() + "='1'");
        if (!checklistmecanico.isEmpty()) {
            // The mechanic checklist shows the valuation gadget taken from a FormValuadorPage
            // built on the same request.
            FormValuadorPage gadgetValuacion = new FormValuadorPage(request, response, "");
            table.addRow();
            table.addCol("50%").add(gadgetValuacion.getValuacionesContainer());
        }

        /*check list legal*/
        DistribuidoresLegal distribuidoresLegal = new DistribuidoresLegal(getDatasource(getServerPoolName()), getCorporateDatabase());
        distribuidoresLegal.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'  AND IdCheckListLegal = '" + getSessionValue("IdUsuario") + "' AND " + diaSemana() + "='1'");
        if (!distribuidoresLegal.isEmpty()) {
            // The legal checklist gadget is built from the request, with the frame id
            // idFrameCheckListLegal.
            CheckListLegalesGadget checkListLegal = new CheckListLegalesGadget("idFrameCheckListLegal", "Check List Legales", "", request, "", "", "");//Se instancia el gadget checkListLegal
            table.addRow();
            table.addCol("50%").add(checkListLegal);
        }

        return table;

    }

    @Override
    protected String diaSemana() {
        // Calendar.getInstance uses the JVM's default time zone and locale, so the weekday is the
        // server's and not the session's ZonaHoraria. All seven DAY_OF_WEEK constants are handled,
        // so the empty initial value is never returned.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String diaSemana = "";
        switch (day) {
            case Calendar.SUNDAY:
                diaSemana = "Domingo";
                break;
            case Calendar.MONDAY:
                diaSemana = "Lunes";
                break;
            case Calendar.TUESDAY:
                diaSemana = "Martes";
                break;
            case Calendar.WEDNESDAY:
                // The names have no accents (Miercoles, Sabado) because they have to match column
                // names used in queries.
                diaSemana = "Miercoles";
                break;
            case Calendar.THURSDAY:
                diaSemana = "Jueves";
                break;
            case Calendar.FRIDAY:
                diaSemana = "Viernes";
                break;
            case Calendar.SATURDAY:
                diaSemana = "Sabado";
                break;

        }
        return diaSemana;
    }

    //Obtener el numero de mensajes
    public void UpdateMsj() {
        // Counts unanswered messages (Contestada='0') in the dealer database's mensajespublicacion
        // table, then queues updateTooltip('DesktopTooltipMensajes', count) to run after page
        // initialization.
        int num = 0;

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.executeQuery("SELECT distinct count(*) as Total FROM " + getDealerDatabase() + ".mensajespublicacion where Contestada='0';");

        // count(*) returns a single row, so the loop assigns once. If no row comes back, num stays
        // 0.
        while (connectionManager.next()) {
            num = connectionManager.getInt("Total");
        }
        super.document.addAfterInitialization("updateTooltip('DesktopTooltipMensajes', " + num + ");");
        // The connection is closed after the tooltip script has been queued.
        connectionManager.close();
    }

}
