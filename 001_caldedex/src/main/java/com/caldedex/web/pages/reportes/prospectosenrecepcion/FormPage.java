/*
 * Shared base for this report's pages, extended by the index page and the result page.
 * initFormFilters builds the filter panel: an executive selector, a business type selector or
 * hidden field, start and end dates, and a search button that posts to filtrofecha.html.
 * getSummarySentences builds the SQL text that FiltroFechaPage runs, in either a detail form or a
 * per-owner count form. The grid interface methods other than initForm throw
 * UnsupportedOperationException, so this report relies on these two methods instead. The static
 * constants supply the image, title and focus control to the parent constructor.
 */
package com.caldedex.web.pages.reportes.prospectosenrecepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/prospectosrecepcion.png";
    protected static final String appTitle = "Prospectos Capturados en Recepcion";
    protected static final String appName = "prospectosenrecepcion";
    /**
     * Resolves to "reportes/prospectosenrecepcion/", the same path prefix used by the search
     * button's target URL.
     */
    protected static final String appURL = "reportes/" + appName + "/";
    protected static final String appListTitle = "Prospectos capturados de recepción";
    protected static final String appFocusControl = "Titulo";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
    }

    @Override
    public Grid initGrid() {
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

    public void initFormFilters() {
        // Both values start empty, so the defaults below are always applied: the first day of the
        // current month and today.
        String inicio = "";
        String fin = "";

// *****************************************Inico de Fechas********************************************************
        Calendar inicioMenos30 = Calendar.getInstance();
        inicioMenos30.set(Calendar.YEAR, getCurrentYear());
        // getCurrentMonth is one-based here, so month 7 becomes Calendar index 6, and DATE 1 gives
        // the first of that month.
        inicioMenos30.set(Calendar.MONTH, getCurrentMonth() - 1);
        inicioMenos30.set(Calendar.DATE, 1);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        if (inicio.equals("")) {
            inicio = format1.format(inicioMenos30.getTime());
        }

// *****************************************Fin de Fechas********************************************************        
        if (fin.equals("")) {
            // Pads the month and day by hand to two digits, so month 3 and day 9 give "-03-09" and
            // match the yyyy-MM-dd form used for the start.
            fin = getCurrentYear() + "-" + (String.valueOf(getCurrentMonth()).length() == 1 ? "0" : "") + getCurrentMonth() + "-" + (String.valueOf(getCurrentDay()).length() == 1 ? "0" : "") + getCurrentDay();
        }
        HTMLLabel idmensaje = new HTMLLabel("idmensaje", null, null, null, null, "hola");

        initApplicationFrame("Resultados - Prospectos Capturados en Recepción ", false, false);

        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");

        // frame is set by initApplicationFrame above and form by addForm; both are inherited
        // fields, and the later form.add calls depend on this order.
        form = addForm("ProspectosRecepción");
        form.addRow("40px");

        form.addCol(".5%");
        form.addCol("13.5%");

        //Tipo de Ejecutivo
        InputSelect tipoEjecutivo = new InputSelect("IdEjecutivo", "Ejecutivo", getParameter("IdEjecutivo"), false);
        // The empty first option stands for all executives; the list is then filled from the
        // dealer's Ejecutivos table, sorted by full name.
        tipoEjecutivo.addOption("", "(TODOS)");
        String s = "";
        s = s + "  Select  e.IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno)  as Ejecutivo\n"
                + " From " + getDealerDatabase() + ".Ejecutivos e";
        s = s + " order by Ejecutivo Asc;";
        tipoEjecutivo.addOptions(getServerPoolName(), s);
        form.add(tipoEjecutivo);

        // The selector appears only when more than one business type exists. Otherwise a hidden
        // field sends the session's IdTipoNegocio, so the query can still filter by it.
        if (getCountTiposDeNegocio("2") > 1) {
            form.addCol(".3%");
            form.addCol("21.5%");

            //Tipo Negocio a homologar
            InputSelect tipoNegocio = getInputSelect("IdTipoNegocio", "Tipo de Negocio");
            // Options are limited to active business types assigned to the logged-in user, taken
            // from the IdUsuario session value.
            tipoNegocio.addOptions(getServerPoolName(), "Select IdTipoNegocio, Nombre  From " + getCorporateDatabase() + ".tiposnegocio"
                    + "      where Activo<>0 and IdTipoNegocio in ("
                    + "     Select IdTipoNegocio from " + getDealerDatabase() + ".ejecutivostiposnegocio "
                    + "      where IdEjecutivo='" + getSessionValue("IdUsuario") + "') order by Nombre desc", "(TODOS)");
            tipoNegocio.setRequired(false);
            form.add(tipoNegocio);
            form.addCol(".5%");
        } else {
            form.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getSessionValue("IdTipoNegocio") + "'"));
        }

        form.addRow("40px");
        form.addCol(".8%");
        form.addCol("30%");

        // The inputs are named InicioS and FinS; FiltroFechaPage reads their parts with Year,
        // Month and Day suffixes, so the names on both sides must stay aligned.
        InputDate inpI = new InputDate("InicioS", "Fecha Inicio", inicio);
        form.add(inpI);

        form.addCol(".5%");

        form.addRow("40px");
        form.addCol(".8%");
        form.addCol("30%");
        InputDate inpF = new InputDate("FinS", "Fecha Fin", fin);

        form.add(inpF);
        form.addCol(".5%");

        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("90%");
        form.addCol("3%");

        // The search button submits the form to filtrofecha.html, which FiltroFechaPage serves,
        // and targets MainFrameRecordDisplay.
        form.add(new Button("buscar",
                getSystemImage("actions/search.png"),
                "Aplica los filtros proporcionados").addParameter(
                        "boton", "buscar").submit("onclick", getURL("reportes/prospectosenrecepcion/filtrofecha.html"), false, "MainFrameRecordDisplay"));
        form.addCol("2%");

        layout.add(form);

        layout.addRow();
        layout.addCol();

        frame.add(new HTMLIFrame("ResultadoProspectosR", "report", null, "height: 100%; width: 100%;"));

        super.add(frame);
    }

    /**
     * An empty IdPropietario produces the detail query; any other value produces a count of
     * distinct prospects for that owner. Both forms share the same joins and filters, so each
     * group's count agrees with the rows listed under it.
     */
    public String getSummarySentences(boolean applyFilters, String inicio, String fin, String IdPropietario) {
        String s = "";
        if (IdPropietario.equals("")) {
            s = s + "SELECT distinct ";
            s = s + " p.IdProspecto,p.PrimerContacto,p.Recibido,a.Nombre as nomAu,pr.Nombre as nomMod,c.Nombre as nomCol,f.Nombre as nomFue,p.Registro,tn.nombre as NomTNeg,p.IdPropietario,e.IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno)  as nomEjec ";
        } else {
            s = s + "SELECT  count(distinct(p.IdProspecto)) as contarP ";
        }

        s = s + " FROM ";
        s = s + "    " + getDealerDatabase() + ".prospectos p ";
        //si esta activa registros multimarca se toman los colores de Colores(catalogo) de lo contrario del catalogo de la marca
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            // With multibrand or used vehicles enabled, colors and products come from the
            // corporate used-vehicle catalogs; otherwise they come from the brand database. The
            // left join keeps prospects that have no color.
            s = s + "   left join  " + getCorporateCatalogsSeminuevos() + ".colores c on p.IdColor=c.IdColor ,";
        } else {
            s = s + "   left join  " + getBrandDatabase() + ".colores c on p.IdColor=c.IdColor ,";
        }

        s = s + "    " + getCorporateCatalogsSeminuevos() + ".autos a, ";
        s = s + "    " + getBrandDatabase() + ".fuentes f, ";
        s = s + "    " + getDealerDatabase() + ".ejecutivos e, ";
        s = s + "    " + getDealerDatabase() + ".prospectostiponegocio pn, ";

        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            s = s + "    " + getCorporateCatalogsSeminuevos() + ".productos pr, ";
        } else {
            s = s + "    " + getBrandDatabase() + ".productos pr, ";
        }
        s = s + "    " + getCorporateDatabase() + ".tiposnegocio tn ";
        s = s + "WHERE ";
        s = s + "    p.IdAuto = a.IdAuto ";
        s = s + "  AND  p.IdProducto = pr.IdProducto ";
        // Only prospects marked as received (Recibido = '1') are reported.
        s = s + "  AND  p.Recibido = '1' ";
        s = s + " AND   p.IdFuente = f.IdFuente ";
        s = s + " AND   p.IdPropietario = e.IdEjecutivo ";
        s = s + " AND   p.IdProspecto = pn.IdProspecto ";
        s = s + " AND   pn.IdTipoNegocio = tn.IdTipoNegocio ";

        // Executive and business type filters are added only for valid request parameters, and
        // their values are escaped before being placed inside quotes.
        if (isValidParameter("IdEjecutivo")) {
            s = s + " AND   p.IdPropietario =  '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "'";
        }
        if (isValidParameter("IdTipoNegocio")) {
            s = s + " AND   pn.IdTipoNegocio = '" + escapeSqlLiteral(getParameter("IdTipoNegocio")) + "' ";
        }
        // Makes the range cover whole days: inicio at 00:00:00 through fin at 23:59:59, both
        // inclusive.
        s = s + " And p.PrimerContacto BETWEEN  '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";

        if (!IdPropietario.equals("")) {
            s = s + "and  ";
            s = s + " p.IdPropietario='" + IdPropietario + "' ";
        }
        // Ordering by owner first is what lets FiltroFechaPage group rows by watching for a change
        // in IdPropietario.
        s = s + "ORDER BY p.IdPropietario, p.PrimerContacto";

        return s;
    }

    // Escapes a request value for use inside a single-quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        // Doubles backslashes and single quotes, so O'Neil becomes O''Neil. A null input is
        // returned as null.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    protected Layout getResultsLayout() {
        // Three rows: a 40px header row, a 400px row holding the ResultadoProspectosR div, and a
        // final row that fills the remaining height.
        Layout layout = new Layout("98%", "100%");

        layout.addRow("40px");
        layout.addCol();

        layout.addRow("400px");
        layout.addCol();

        HTMLDiv div = new HTMLDiv("ResultadoProspectosR", null, null, "width: 100%;");
        layout.add(div);

        layout.addRow("100%");
        return layout;
    }
}
