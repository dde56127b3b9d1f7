/*
 * Builds the weekly productivity report's filter screen and the SQL used to read its data.
 * initFormFilters lays out a month select, a year select and a search button posting to
 * results.html, plus a results iframe. getSummarySentence produces the shared From/Where clause.
 * It joins the weekly report, the executive targets and the executive table in the dealer
 * database, restricted to the session user and the chosen year and month. The other query methods
 * put a select list in front of that clause or append grouping, executive or week filters to it.
 */
package com.caldedex.web.pages.reportes.productividad.semanal;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Productividad Semanal";
    protected static final String appName = "Productividad Semanal";
    protected static final String appURL = "reportes/productividad/semanal/";
    protected static final String appListTitle = "Resultados - Productividad Semanal";
    /**
     * Name of the control focused on load, passed to the superclass along with the image and
     * title.
     */
    protected static final String appFocusControl = "IdMarca";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response,
                FormPage.appImage,
                FormPage.appTitle,
                FormPage.appFocusControl);
    }

    /**
     * With applyFilters false, only the From and Where part is returned, so
     * getSentenceObjetivosMensuales can put its own summed select list in front. With true, the
     * per-row column list and count are prepended.
     */
    public String getSummarySentence(boolean applyFilters) {
        String sql = "";

        if (applyFilters) {
            sql += "Select ";
            sql += "    c.IdEjecutivo, Concat(c.Nombre, ' ', c.Paterno, ' ', c.Materno ) As Ejecutivo, a.Periodo, a.Mes, a.Semana,  ";             
            sql += "    a.Prospeccion,  ";
            sql += "    b.ObjetivoVisitas, a.Visitas,  ";
            sql += "    b.ObjetivoCotizaciones, a.Cotizaciones, ";
            sql += "    b.ObjetivoDemostraciones, a.Demostraciones,  ";
            sql += "    b.ObjetivoVentas, a.Ventas, count(c.idEjecutivo) as totalEjecutivos ";        
        }
        
        sql += "From  ";
        sql += "    " + getDealerDatabase() + ".ReporteProductividadSemanal a, " + getDealerDatabase() + ".ReporteProductividadEjecutivos b, " + getDealerDatabase() + ".Ejecutivos c ";
        sql += "Where ";
        
        sql += "    a.IdEjecutivo = b.IdEjecutivo And ";
        sql += "    a.Periodo = b.Periodo And ";
        sql += "    a.IdEjecutivo = c.IdEjecutivo And ";
        sql += "    a.IdUsuario = '" + getSessionValue("IdUsuario") + "' And ";
        sql += "    a.Periodo = b.Periodo And ";
        
        sql += "    a.Mes = b.Mes And ";
        // Year and month come from the IdAnio and IdMes selects and are stripped to digits before
        // being placed in the SQL.
        sql += "    a.Periodo = " + soloDigitos(getParameter("IdAnio")) + " And ";
        sql += "    a.Mes = " + soloDigitos(getParameter("IdMes")) + " ";
                
        return sql;
    }

    // Keeps only the digits of a request value so it cannot alter the query
    private static String soloDigitos(String valor) {
        // For example, "2024" stays "2024", "20 24x" becomes "2024", and null becomes an empty
        // string.
        return valor == null ? "" : valor.replaceAll("[^0-9]", "");
    }
    
    public String getSentenceEjecutivos() {
        // Returns one row per executive because of the Group By on the Ejecutivo alias, with count
        // giving totalEjecutivos.
        return getSummarySentence(true) + " Group By Ejecutivo";
    }
    
    /**
     * Returns monthly totals for one executive: visits, quotes, demonstrations and sales are
     * summed over the weeks matched by the shared clause. The id is inserted between quotes as
     * given.
     */
    public String getSentenceObjetivosMensuales(String idEjecutivo) {
        String sql = "";

        sql += "Select ";
        sql += "    c.IdEjecutivo, Concat(c.Nombre, ' ', c.Paterno, ' ', c.Materno ) As Ejecutivo, a.Periodo, a.Mes, a.Semana,  ";             
        sql += "    a.Prospeccion,  ";
        sql += "    b.ObjetivoVisitas, sum(a.Visitas) As visitas,  ";
        sql += "    b.ObjetivoCotizaciones, sum(a.Cotizaciones) As cotizaciones , ";
        sql += "    b.ObjetivoDemostraciones, sum(a.Demostraciones) As demostraciones,  ";
        sql += "    b.ObjetivoVentas, sum(a.Ventas) As ventas ";        
        sql += getSummarySentence(false);
        sql += " AND a.IdEjecutivo = '" + idEjecutivo + "' ";
        
        return sql;
    }

    /**
     * Uses the same filters narrowed to one executive and one week, with semana written as a
     * quoted string.
     */
    public String getSentenceObjetivosSemanales(String idEjecutivo, int semana) {
        String sql = "";

        sql += getSummarySentence(true);
        sql += " AND a.IdEjecutivo = '" + idEjecutivo + "'";
        sql += " AND a.Semana = '" + semana + "'";
       
        return sql;
    }
    
    public void initForm(CommonConstants.TransactionType transactionType) {
        
    }

    /**
     * Lays out three form rows, each 45px high. The month and year rows have 2% side margins. In
     * the last row, a 90% column pushes the Buscar button right; the button submits with
     * boton=filter into MainFrameRecordDisplay.
     */
    public void initFormFilters() {
        initApplicationFrame(FormPage.appListTitle, false, false);

        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);

        layout.addRow();
        layout.addCol("100%");

        String tamRow = "45px";
        String margen = "2%";

        form = addForm("ProductividadSemanal");

        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getMes());
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getAño(1990,2026));
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol("90%");
        form.addCol();
        form.add(
                new Button("Buscar",
                        getSystemImage("actions/search.png"),
                        "Permite buscar con los filtros seleccionados.")
                .addParameter("boton", "filter")
                .addParameter("back", "")
                .submit("onclick", getURL(FormPage.appURL + "results.html"), false, "MainFrameRecordDisplay")
        );
        form.addCol(margen);

        layout.add(form);

        layout.addRow();
        layout.addCol();
        
        frame.add(
            new HTMLIFrame("ProductividadSemanalResultadosFrame", "report", null, "height: 100%; width: 100%;")
        );

        // The frame is added to the page only after the filter layout and the iframe are attached
        // to it.
        super.add(frame);
    }
    
    
    /**
     * Option values 1 to 12 are the numbers compared against a.Mes in the summary query.
     */
    private InputSelect getMes(){
        InputSelect grupoTrabajo = getInputSelect("IdMes", "Periodo");
        grupoTrabajo.addOption("1", "ENERO");
        grupoTrabajo.addOption("2", "FEBRERO");
        grupoTrabajo.addOption("3", "MARZO");
        grupoTrabajo.addOption("4", "ABRIL");
        grupoTrabajo.addOption("5", "MAYO");
        grupoTrabajo.addOption("6", "JUNIO");
        grupoTrabajo.addOption("7", "JULIO");
        grupoTrabajo.addOption("8","AGOSTO");
        grupoTrabajo.addOption("9","SEPTIEMBRE");
        grupoTrabajo.addOption("10","OCTUBRE");
        grupoTrabajo.addOption("11","NOVIEMBRE");
        grupoTrabajo.addOption("12","DICIEMBRE");
        grupoTrabajo.setRequired(false);
        return grupoTrabajo;
    }
    
    private InputSelect getAño(int inicio, int fin){
               
        // The current year is passed as the initial value.
        InputSelect ejecutivo = getInputSelect("IdAnio", "Periodo", String.valueOf(getCurrentYear()) );

        // Options are added newest first, so with 1990 and 2026 the list runs 2026, 2025, and so
        // on down to 1990.
        for (int i = fin; i >= inicio; i--) {
        ejecutivo.addOption(String.valueOf(i), String.valueOf(i));
        }
        ejecutivo.setRequired(false);
        return ejecutivo;
    }

    public void initSummary() {


    }


}
