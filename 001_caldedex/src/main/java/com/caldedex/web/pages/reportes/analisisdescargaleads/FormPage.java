/*
 * Builds the filter page for the lead download analysis report: a panel with start and end date
 * inputs and a search button, followed by two empty divs that the results request fills. The
 * button submits to results.html under appURL and passes AnalisisDescargasLead, which is also the
 * id of the lower div made by getResultsEncabezadoLayout, so the two names must stay equal.
 * getSummarySentence separately assembles a SQL text for the same date range, while initForm and
 * initSummary do nothing. appImage, appTitle and appFocusControl go to the parent constructor.
 */
package com.caldedex.web.pages.reportes.analisisdescargaleads;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Formulario de filtros del reporte de análisis de descargas de leads.
 *
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Análisis de Descargas Leads";
    protected static final String appName = "Análisis de Descargas Leads";
    protected static final String appURL = "reportes/analisisdescargaleads/";
    protected static final String appListTitle = "Resultados - Análisis de Descargas Leads";
    protected static final String appFocusControl = "IdMarca";

    /**
     * Constructor
     *
     * @param parentRequest ServletRequest
     * @param parentResponse ServletResponse
     * @throws java.lang.Exception
     */
    public FormPage(HttpServletRequest parentRequest, HttpServletResponse parentResponse) throws Exception {
        super(parentRequest, parentResponse, appImage, appTitle, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        // The defaults run from day 1 of the current month through today. Each part is joined as a
        // plain number, so month 3 and day 5 give "-3-5" with no zero padding.
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-01";
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
        // A date replaces its default only when all three of its year, month and day parameters
        // pass isValidParameter; a single bad part keeps the whole default.
        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = getParameterInteger("IdFechaInicioYear") + "-" + getParameterInteger("IdFechaInicioMonth") + "-" + getParameterInteger("IdFechaInicioDay");
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = getParameterInteger("IdFechaFinYear") + "-" + getParameterInteger("IdFechaFinMonth") + "-" + getParameterInteger("IdFechaFinDay");
        }
        String s = "";
        s += " Select ";
        s += " a.IdProspecto, b.IdEjecutivo, CONCAT(b.Nombre,' ',b.Paterno,' ',b.Materno) As Ejecutivo ";
        s += " From ";
        s += " " + getDealerDatabase() + ".prospectos a, ";
        s += " " + getDealerDatabase() + ".ejecutivos b, ";
        s += " " + getDealerDatabase() + ".prospectostiponegocio c ";
        s += " Where ";
        // Counts only received prospects whose first contact falls between 00:00:00 of the start
        // date and 23:59:59 of the end date, joined to their owning executive and to at least one
        // business-type row.
        s += " a.Recibido = 1 AND ";
        s += " a.IdPropietario = b.IdEjecutivo AND ";
        s += " a.IdProspecto = c.IdProspecto AND ";
        s += " a.PrimerContacto >= '" + fechainicio + " 00:00:00' AND a.PrimerContacto <= '" + fechafin + " 23:59:59' ";
        // Grouping by owner yields one row per executive, so IdProspecto is just one of that
        // executive's prospects.
        s += " Group by ";
        s += " a.IdPropietario ";
        s += " Order by ";
        s += " b.IdEjecutivo ";
        return s;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
    }

    /**
     * Construye el formulario con los filtros de fechas del reporte.
     */
    public void initFormFilters() {
        initApplicationFrame("Resultados - Análisis de Descargas de Leads", false, false);
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
        //Variables  de estilo.
        String tamRow = "45px";
        String margen = "2%";
        //forma
        form = addForm("ProspectosRecepcion");
        // Each date row is margin, input, margin; the inputs default to day 1 and to today of the
        // current month, matching the defaults in getSummarySentence.
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaFin", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
        form.addCol(margen);
        // The 90% spacer column pushes the button to the right edge.
        form.addRow(tamRow);
        form.addCol("90%");
        form.addCol();
        // Sends boton=filter and an empty back value to results.html, passing
        // AnalisisDescargasLead, the id of the results div declared in getResultsEncabezadoLayout.
        form.add(new Button("Buscar", getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.")
                .addParameter("boton", "filter")
                .addParameter("back", "")
                .submit("onclick", getURL(appURL + "results.html"), false, "AnalisisDescargasLead"));
        form.addCol(margen);
        layout.add(form);
        layout.addRow();
        layout.addCol();
        // Encabezado
        frame.add(getResultsEncabezadoLayout());
        super.add(frame);
    }

    @Override
    public void initSummary() {
    }

    /**
     * Layout que continee los div para la impresion de la informacion del module.
     *
     * @return un {@link Layout} que contiene los div para la impresion del listado.
     */
    protected Layout getResultsEncabezadoLayout() {
        //layout principal
        Layout layout = new Layout("98%", "100%");
        //primera fila
        layout.addRow("5px");
        layout.addCol("65%");
        layout.addCol("35%");
        // ResultsPage clears and fills EncabezadoContainer with the totals grid and
        // AnalisisDescargasLead with the lead rows, looking both up by these exact ids.
        HTMLDiv encabezadoDiv = new HTMLDiv("EncabezadoContainer", null, null, null);
        layout.add(encabezadoDiv);
        //segunda fila
        layout.addRow();
        layout.addCol();
        //div del resultados
        HTMLDiv resultadosDiv = new HTMLDiv("AnalisisDescargasLead", null, null, null);
        layout.add(resultadosDiv);
        return layout;
    }

}
