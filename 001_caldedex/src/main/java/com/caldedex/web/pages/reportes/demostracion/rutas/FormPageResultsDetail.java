/*
 * Builds a "Detalle Análisis Diario BDC" detail page listing the prospect history of one executive
 * over a date range. The subclass calls initForm(String), which reads the date and executive from
 * request parameters, builds the SQL with getQuerysProspectos and hands it to
 * addHistorialProspectos. It then echoes many request parameters back as hidden inputs, escaped by
 * attrValue, so that the next request receives them. getFiltrosReporte and getFiltroGrafica build
 * a WHERE fragment from optional parameters and store it in the shared field filtro, with the
 * result kept in sendFiltro. The interface methods are not implemented and throw.
 */
package com.caldedex.web.pages.reportes.demostracion.rutas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * General Web Page for the Demostraciones Recorrido form
 */
public class FormPageResultsDetail extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    /**
     * Image, title and focus control are passed to the superclass constructor; the other constants
     * are not read in this class.
     */
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Detalle Análisis Diario BDC";
    protected static final String appName = "DetalleAnalisisDiarioBDC";
    protected static final String appURL = "reportes/demostracion/rutas/resultsdetail/";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "Titulo";

    String tipo, inicio, fin, subcampana, fuente, tipoPrimerContacto, filtro, sendFiltro, IdSesionToken;

    public FormPageResultsDetail(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);

    }

    /**
     * Throws on every call; this page is built through initForm(String) instead.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws on every call; the inherited initForm(transaction, ...) overload with five arguments
     * is still used inside initForm(String).
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction
    ) {

        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void initForm(String tipoConsulta
    ) {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal1 = new GregorianCalendar();
        // Calendar months are zero-based, so a submitted month of 1 becomes index 0; the time of
        // day stays at the current time, but only the yyyy-MM-dd part is formatted.
        cal1.set(getParameterInteger("InicioSYear"), getParameterInteger("InicioSMonth") - 1, getParameterInteger("InicioSDay"));

        String fechaInicioText = "" + df.format(cal1.getTime());

        String fechaInicioCText = "" + df.format(cal1.getTime());

        Calendar cal2 = new GregorianCalendar();
        cal2.set(getParameterInteger("FinSYear"), getParameterInteger("FinSMonth") - 1, getParameterInteger("FinSDay"));

        String fechaFinText = "" + df.format(cal2.getTime());

        this.addLink(getStyle("grid.css"));
        this.initForm(transaction, "DetalleAnalisisDiarioBDC", "Detalle Análisis Diario BDC", false, false);

        this.form = addForm("GridAnalisisDiarioBDCDetail");
        this.form.addRow();

        inicio = getFechaInicio();
        fin = getFechaFin();
        IdSesionToken = getParameter("IdSesionToken");
        // Replaces the form created above, so only initGridProspectos receives the hidden inputs
        // below and is added to the frame.
        form = this.addForm("initGridProspectos");
        this.form.addRow();
        sendFiltro = getFiltrosReporte(true);
        String ejecutivo = getParameter("ejecutivo");
        // Requires the ejecutivo parameter to have at least 10 characters; a shorter value throws
        // StringIndexOutOfBoundsException, and only the first 10 are used as the executive id.
        String sSubCadena = ejecutivo.substring(0, 10);
        if ("prospectos".equals("prospectos")) {

            String mainquery = getQuerysProspectos(fechaInicioText, fechaFinText, sSubCadena);
            addHistorialProspectos(mainquery, "Historial de Prospectos").setScrollable(false);
        }
        // Each hidden input copies a request parameter through attrValue, so a missing parameter
        // is sent on as the text null.
        this.form.add(new HTMLInput("tipoResult", null, "type='hidden' value=" + attrValue(getParameter("tipoResult"))));
        this.form.add(new HTMLInput("IdAgrupar", null, "type='hidden' value=" + attrValue(getParameter("IdAgrupar"))));
        this.form.add(new HTMLInput("IdConcepto", null, "type='hidden' value=" + attrValue(getParameter("IdConcepto"))));
        this.form.add(new HTMLInput("DetalleBDC", null, "type='hidden' value=" + attrValue(getParameter("DetalleBDC"))));
        this.form.add(new HTMLInput("AnalisisDiarioBDC", null, "type='hidden' value=" + attrValue(getParameter("AnalisisDiarioBDC"))));
        this.form.add(new HTMLInput("AnalizarDPor", null, "type='hidden' value=" + attrValue(getParameter("AnalizarDPor"))));
        this.form.add(new HTMLInput("AgruparPor", null, "type='hidden' value=" + attrValue(getParameter("AgruparPor"))));
        this.form.add(new HTMLInput("AnalisisDiarioBDCTiempo", null, "type='hidden' value=" + attrValue(getParameter("AnalisisDiarioBDCTiempo"))));
        this.form.add(new HTMLInput("AnalisisDiarioBDCTiempoContacto", null, "type='hidden' value=" + attrValue(getParameter("AnalisisDiarioBDCTiempoContacto"))));
        this.form.add(new HTMLInput("AnalisisDiarioBDCTiempoLlamada", null, "type='hidden' value=" + attrValue(getParameter("AnalisisDiarioBDCTiempoLlamada"))));
        this.form.add(new HTMLInput("FechaInicioDay", null, "type='hidden' value=" + attrValue(getParameter("FechaInicioDay"))));
        this.form.add(new HTMLInput("FechaInicioMonth", null, "type='hidden' value=" + attrValue(getParameter("FechaInicioMonth"))));
        this.form.add(new HTMLInput("FechaInicioYear", null, "type='hidden' value=" + attrValue(getParameter("FechaInicioYear"))));
        this.form.add(new HTMLInput("FechaFinDay", null, "type='hidden' value=" + attrValue(getParameter("FechaFinDay"))));
        this.form.add(new HTMLInput("FechaFinMonth", null, "type='hidden' value=" + attrValue(getParameter("FechaFinMonth"))));
        this.form.add(new HTMLInput("FechaFinYear", null, "type='hidden' value=" + attrValue(getParameter("FechaFinYear"))));
        this.form.add(new HTMLInput("IdSesionToken", null, "type='hidden' value=" + attrValue(getParameter("IdSesionToken"))));

        this.form.add(new HTMLInput("IndicadorAgraficar", null, "type='hidden' value=" + attrValue(getParameter("IndicadorAgraficar"))));
        this.form.add(new HTMLInput("TituloGrafica", null, "type='hidden' value=" + attrValue(getParameter("TituloGrafica"))));
        this.form.add(new HTMLInput("aplicarFiltroGrafica", null, "type='hidden' value=" + attrValue(getParameter("aplicarFiltroGrafica"))));

        this.frame.add(form);

        // The back button to the chart page appears only when a chart filter was passed, and it
        // carries the chart indicator and title back.
        if (isValidParameter("aplicarFiltroGrafica")) {
            this.frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a Grafica Analisis Diario BDC")
                    .navigateTo("onclick", getURL("analisis/diariobdc/graphics.html")).addParameter("IndicadorAgraficar", getParameter("IndicadorAgraficar")).addParameter("TituloGrafica", getParameter("TituloGrafica"));
        }
        // Closes the enclosing dialog in the parent window instead of navigating.
        this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior")
                .addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");

        super.add(this.frame);
    }

    /**
     * Joins the parts without zero padding, so a month of 3 stays "3" rather than "03".
     */
    protected String getFechaInicio() {
        return getParameter("FechaInicioYear") + "-"
                + getParameter("FechaInicioMonth") + "-"
                + getParameter("FechaInicioDay");
    }

    protected String getFechaFin() {
        return getParameter("FechaFinYear") + "-"
                + getParameter("FechaFinMonth") + "-"
                + getParameter("FechaFinDay");
    }

    /**
     * Builds a single-quoted HTML attribute value; & is replaced first so the entities added
     * afterwards are not escaped twice. Example: a'b<c becomes 'a&#39;b&lt;c'. A null input
     * becomes the text null through String.valueOf.
     */
    private static String attrValue(String v) {
        String s = String.valueOf(v);
        s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
        return "'" + s + "'";
    }

    /**
     * Each clause ends in "And" plus a space or tab, and the last 5 characters are cut off to drop
     * the final connector. Example: with DetalleBDC true and session distributor X, "
     * d.IdDistribuidor =''X'' And\t" becomes " d.IdDistribuidor =''X''". Values are wrapped in
     * doubled single quotes.
     */
    protected String getFiltrosReporte(boolean aplicarFiltroGrafica) {
        filtro = "";
        // DetalleBDC chooses whether to keep only the session distributor or to exclude it.
        if (getParameterBoolean("DetalleBDC")) {
            filtro = " d.IdDistribuidor =''" + getSessionValue("IdDistribuidor") + "'' And	";
        } else {
            filtro = " d.IdDistribuidor <>''" + getSessionValue("IdDistribuidor") + "'' And	";
        }

        // This branch assigns rather than appends, so when IdGrupo is given the distributor clause
        // above is discarded.
        if (isValidParameter("IdGrupo")) {
            filtro = "b.IdGrupo=''" + getParameter("IdGrupo") + "'' And	";
        }
        if (isValidParameter("IdEjecutivo")) {
            filtro += "b.IdPropietario=''" + getParameter("IdEjecutivo") + "'' And ";
        }
        if (isValidParameter("IdAuto")) {
            filtro += "b.IdAuto=''" + getParameter("IdAuto") + "'' And ";
        }
        if (isValidParameter("IdTipoPrimerContacto")) {
            filtro += "b.IdTipoPrimerContacto=''" + getParameter("IdTipoPrimerContacto") + "'' And ";
        }
        if (isValidParameter("IdTipoDeNegocio")) {
            filtro += "b.IdTipoNegocio=''" + getParameter("IdTipoDeNegocio") + "'' And ";
        }
        if (isValidParameter("IdFuente")) {
            filtro += "b.IdFuente=''" + getParameter("IdFuente") + "'' And ";
        }
        if (isValidParameter("IdSubcampana")) {
            filtro += "b.IdSubcampana=''" + getParameter("IdSubcampana") + "'' And ";
        }
        if (isValidParameter("IdTipoDeCompra")) {
            filtro += "b.IdTipoDeCompra=''" + getParameter("IdTipoDeCompra") + "'' And ";
        }
        if (isValidParameter("IdDistribuidor")) {
            filtro += "a.IdDistribuidor=''" + getParameter("IdDistribuidor") + "'' And ";
        }
        // Drop the trailing connector
        filtro = filtro.length() == 0 ? "" : filtro.substring(0, filtro.length() - 5);

        // The chart condition is added only when the caller asks for it and the
        // aplicarFiltroGrafica parameter is present.
        if (!"".equals(getFiltroGrafica()) && aplicarFiltroGrafica) {
            filtro = filtro + " AND " + getFiltroGrafica();
        }
        return filtro;
    }

    /**
     * Puts the aplicarFiltroGrafica parameter directly inside IN (...), so it is expected to be a
     * comma-separated list of prospect ids; without it the result is empty.
     */
    private String getFiltroGrafica() {
        String s = "";
        if (isValidParameter("aplicarFiltroGrafica")) {
            s = " b.IdProspecto IN (" + getParameter("aplicarFiltroGrafica") + ") ";
        }

        return s;
    }

    /**
     * Joins executives, demonstrations, route follow-ups and prospects from the dealer database,
     * with routes left-joined so demonstrations without a route still appear. Each row gives the
     * prospect's full name and the first contact date as dd/mm/yyyy.
     */
    public String getQuerysProspectos(String inicio, String fin, String IdEjecutivo) {
        // Doubles backslashes and single quotes so the id fits inside the quoted literal below.
        // Example: O'Hara becomes O''Hara; a null id is written as the text null.
        String ejecutivoSeguro = IdEjecutivo == null ? null : IdEjecutivo.replace("\\", "\\\\").replace("'", "''");
        String s = "";
        s = s + "SELECT ";
        s = s + " B.IdProspecto,";
        s = s + " E.IdAuto, ";
        s = s + " E.IdFuente, ";
        s = s + " E.IdTipoDeCierre, ";
        s = s + " E.Observaciones, ";
        s = s + " E.Inactivo, ";
        s = s + "CONCAT(E.nombre, ";
        s = s + "        ' ', ";
        s = s + "        E.segundoNombre, ";
        s = s + "       ' ', ";
        s = s + "       E.Paterno, ";
        s = s + "     ' ', ";
        s = s + "    E.Materno) AS Prospecto, ";
        s = s + " DATE_FORMAT(E.PrimerContacto, '%d/%m/%Y') AS PrimerContacto ";

        s = s + "FROM ";
        s = s + " (" + getDealerDatabase() + ".ejecutivos A, ";
        s = s + " " + getDealerDatabase() + ".demostraciones B, ";
        s = s + " " + getDealerDatabase() + ".demostracionesrecorrido C, ";
        s = s + " " + getDealerDatabase() + ".prospectos E )";
        s = s + " LEFT JOIN " + getDealerDatabase() + ".rutas D ON B.IdRuta=D.IdRuta ";
        s = s + "WHERE ";
        s = s + "  (  B.IdEjecutivo='" + ejecutivoSeguro + "' AND  A.IdEjecutivo = B.IdEjecutivo AND  B.IdProspecto= E.IdProspecto ";
        s = s + "AND ";
        s = s + "B.IdSeguimiento=C.IdSeguimiento ";
        // The range covers whole days: from the start of the first date through 23:59:59 of the
        // last date.
        s = s + "  AND (B.Fecha BETWEEN '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59')) ";

        return s;
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
