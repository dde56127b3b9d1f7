/*
 * Builds the detail page of the daily BDC analysis report. initForm(String) first reads the date
 * range, session token and report filter from the request into fields. It then picks one getQuerys
 * method by report type and hands that method's stored-procedure call text to
 * addHistorialProspectos as a grid. Every getQuerys method assembles one Call statement from the
 * same fields and request parameters; the procedure name is what varies. getFiltrosReporte
 * composes a SQL condition with doubled quotes so it can travel inside a single string literal of
 * that Call. The form then echoes the incoming parameters as hidden inputs, and the page gets back
 * and close buttons before the frame is attached.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Grid page built on the common component base. The constructor takes the current request and
 * response, so each instance serves one request. The fields below hold per-request state:
 * initForm(String) writes them and the query builders read them.
 */
public class FormPageResultsDetail extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    /**
     * The image, title and focus control go to the base constructor; appName and appTitle are
     * passed again to the base initForm inside initForm(String).
     */
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Detalle Análisis Diario BDC";
    protected static final String appName = "DetalleAnalisisDiarioBDC";
    protected static final String appURL = "analisis/diariobdc/resultsdetail/";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "Titulo";
    String tipo;
    /**
     * Formatted range bounds from getFechaInicio and getFechaFin; they stay null until
     * initForm(String) assigns them.
     */
    String fechaI;
    String fechaF;
    String subcampana;
    String fuente;
    String tipoPrimerContacto;
    /**
     * Working buffer of getFiltrosReporte, which resets it to empty at the start of each call and
     * returns its final value.
     */
    String filtro;
    /**
     * Filter captured once in initForm(String) with the chart selection applied. The query
     * builders inline it between quotes without escaping it again, because getFiltrosReporte
     * already doubled the quotes inside it.
     */
    String sendFiltro;
    /**
     * Session token taken from the request parameter of the same name and sent as the first
     * argument of every Call.
     */
    String IdSesionToken;

    /**
     * Only the presentation constants go to the base here; the form, grid and buttons are built
     * later by initForm(String).
     */
    public FormPageResultsDetail(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Returns an empty sentence for either value of overFilters, so this page shows no summary
     * text.
     */
    @Override
    public String getSummarySentence(boolean overFilters) {
        return "";
    }

    /**
     * Required by the grid page interface and left empty; the page content comes from the String
     * overload below.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
    }

    /**
     * Builds the whole page for one report type. If tipoConsulta is null or matches no branch, the
     * literal-first equals calls all fail without an exception. The form then gets no grid, but it
     * still gets its hidden fields and buttons.
     */
    public void initForm(String tipoConsulta) {
        // The grid stylesheet is linked before the form, so the grid added below renders with it.
        addLink(getStyle("grid.css"));
        initForm(transaction, appName, appTitle, false, false);
        form = addForm("GridAnalisisDiarioBDCDetail");

        form.addRow();

        // These four fields must be set before the branch below, because every getQuerys method
        // reads them. The filter is built with the chart selection included (argument true).
        fechaI = getFechaInicio();
        fechaF = getFechaFin();
        IdSesionToken = getParameter("IdSesionToken");
        sendFiltro = getFiltrosReporte(true);

        // Each branch pairs one getQuerys builder with the title of its grid, and every grid is
        // made non-scrollable. The string compared here must match exactly, including case: for
        // example, Reasignados is capitalized but prospectos is not.
        if ("prospectos".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysProspectos(), "Historial de Prospectos")
                    .setScrollable(false);
        } else if ("prospectosLead".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysProspectosLead(), "Historial de Prospectos Lead")
                    .setScrollable(false);

        } else if ("Reasignados".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysProspectosReasignados(), "Historial de Prospectos Reasignados")
                    .setScrollable(false);
        } else if ("Intentados".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysIntentados(), "Historial de Prospectos Intentados")
                    .setScrollable(false);
        } else if ("PorIntentar".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysNoIntentados(), "Historial de Prospectos por Intentar")
                    .setScrollable(false);
        } else if ("TiempoDePrimerIntento".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysTiempoDePrimerIntento(), "Historial de Prospectos (Tiempo De Primer Cumplimiento)")
                    .setScrollable(false);
        } else if ("TiempoDePrimerLlamada".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysTiempoDePrimerLlamada(), "Historial de Prospectos (Tiempo De Primer Intento)")
                    .setScrollable(false);
        } else if ("ProspectosContactados".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysProspectosContactados(), "Historial de Prospectos Contactados")
                    .setScrollable(false);
        } else if ("ProspectosNoContactados".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysProspectosNoContactados(), "Historial de Prospectos Por Contactar")
                    .setScrollable(false);
        } else if ("TiempoContacto".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysTiempoContacto(), "Historial de Prospectos (Tiempo De Contacto)")
                    .setScrollable(false);
        } else if ("CitasRegistradas".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysCitasRegistradas(), "Historial de Citas Registradas")
                    .setScrollable(false);
        } else if ("CitasProgramadas".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysCitasProgramadas(), "Historial de Citas Programadas")
                    .setScrollable(false);
        } else if ("CitasShow".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysCitasShow(), "Historial de Citas Show")
                    .setScrollable(false);
        } else if ("CitasNoShow".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysCitasNoShow(), "Historial de Citas No Show")
                    .setScrollable(false);
        } else if ("Demostraciones".equals(tipoConsulta)) {
            // The Demos, Inactivos, Cierre and Ventas builders take a boolean, and this page
            // passes false to each.
            addHistorialProspectos(this.getQuerysDemos(false), "Historial de Demostraciones")
                    .setScrollable(false);
        } else if ("Inactivos".equals(tipoConsulta)) {
            addHistorialProspectos(this.getQuerysInactivos(false), "Historial de Prospectos Inactivos")
                    .setScrollable(false);
        } else if ("ProspectosEnCierre".equals(tipoConsulta)) {
            addHistorialProspectos(this.getQuerysCierre(false), "Historial de Prospectos en Cierre")
                    .setScrollable(false);
        } else if ("ProspectosEnVenta".equals(tipoConsulta)) {
            addHistorialProspectos(this.getQuerysVentas(false), "Historial de Ventas")
                    .setScrollable(false);
        } else if ("Rechazados".equals(tipoConsulta)) {
            // The Rechazados, Asignados and Incorrectos builders take no flag; Rechazados
            // delegates to its explicit-argument overload using the fields set above.
            addHistorialProspectos(this.getQuerysRechazados(), "Historial de Prospectos Rechazados")
                    .setScrollable(false);
        } else if ("Asignados".equals(tipoConsulta)) {
            addHistorialProspectos(this.getQuerysAsignados(), "Historial de Prospectos Asignados")
                    .setScrollable(false);
        } else if ("Incorrectos".equals(tipoConsulta)) {
            addHistorialProspectos(this.getQuerysIncorrectos(), "Historial de Prospectos Descartados")
                    .setScrollable(false);
        }

        //Parametros del formulario
        form.add(new HTMLInput("tipoResult", null, "type='hidden' value=" + attrValue(getParameter("tipoResult"))));

        // Each hidden input echoes an incoming request parameter through attrValue, so the form
        // submits the same selection again. If getParameter returns null for a name, attrValue
        // renders the quoted text null.
        form.add(new HTMLInput("IdAgrupar", null, "type='hidden' value=" + attrValue(getParameter("IdAgrupar"))));
        form.add(new HTMLInput("IdConcepto", null, "type='hidden' value=" + attrValue(getParameter("IdConcepto"))));
        form.add(new HTMLInput("DetalleBDC", null, "type='hidden' value=" + attrValue(getParameter("DetalleBDC"))));
        form.add(new HTMLInput("AnalisisDiarioBDC", null, "type='hidden' value=" + attrValue(getParameter("AnalisisDiarioBDC"))));
        form.add(new HTMLInput("AnalizarDPor", null, "type='hidden' value=" + attrValue(getParameter("AnalizarDPor"))));
        form.add(new HTMLInput("AgruparPor", null, "type='hidden' value=" + attrValue(getParameter("AgruparPor"))));
        form.add(new HTMLInput("AgruparDPor", null, "type='hidden' value=" + attrValue(getParameter("AgruparDPor"))));

        form.add(new HTMLInput("IdGrupo", null, "type='hidden' value=" + attrValue(getParameter("IdGrupo"))));
        form.add(new HTMLInput("IdEjecutivo", null, "type='hidden' value=" + attrValue(getParameter("IdEjecutivo"))));
        form.add(new HTMLInput("IdAuto", null, "type='hidden' value=" + attrValue(getParameter("IdAuto"))));
        form.add(new HTMLInput("IdTipoPrimerContacto", null, "type='hidden' value=" + attrValue(getParameter("IdTipoPrimerContacto"))));
        form.add(new HTMLInput("IdTipoDeNegocio", null, "type='hidden' value=" + attrValue(getParameter("IdTipoDeNegocio"))));
        form.add(new HTMLInput("IdFuente", null, "type='hidden' value=" + attrValue(getParameter("IdFuente"))));
        form.add(new HTMLInput("IdDistribuidor", null, "type='hidden' value=" + attrValue(getParameter("IdDistribuidor"))));
        form.add(new HTMLInput("IdSubcampana", null, "type='hidden' value=" + attrValue(getParameter("IdSubcampana"))));
        form.add(new HTMLInput("IdTipoDeCompra", null, "type='hidden' value=" + attrValue(getParameter("IdTipoDeCompra"))));

        // The three time parameters are carried along as received; nothing in this class reads
        // them except to echo them.
        form.add(new HTMLInput("AnalisisDiarioBDCTiempo", null, "type='hidden' value=" + attrValue(getParameter("AnalisisDiarioBDCTiempo"))));
        form.add(new HTMLInput("AnalisisDiarioBDCTiempoContacto", null, "type='hidden' value=" + attrValue(getParameter("AnalisisDiarioBDCTiempoContacto"))));
        form.add(new HTMLInput("AnalisisDiarioBDCTiempoLlamada", null, "type='hidden' value=" + attrValue(getParameter("AnalisisDiarioBDCTiempoLlamada"))));

        // The date parts stay split as they arrived, so a later request can rebuild the same range
        // through getFechaInicio and getFechaFin.
        form.add(new HTMLInput("FechaInicioDay", null, "type='hidden' value=" + attrValue(getParameter("FechaInicioDay"))));
        form.add(new HTMLInput("FechaInicioMonth", null, "type='hidden' value=" + attrValue(getParameter("FechaInicioMonth"))));
        form.add(new HTMLInput("FechaInicioYear", null, "type='hidden' value=" + attrValue(getParameter("FechaInicioYear"))));
        form.add(new HTMLInput("FechaFinDay", null, "type='hidden' value=" + attrValue(getParameter("FechaFinDay"))));
        form.add(new HTMLInput("FechaFinMonth", null, "type='hidden' value=" + attrValue(getParameter("FechaFinMonth"))));
        form.add(new HTMLInput("FechaFinYear", null, "type='hidden' value=" + attrValue(getParameter("FechaFinYear"))));
        // The token is echoed as well, because each query builder reads it from the request
        // through the IdSesionToken field.
        form.add(new HTMLInput("IdSesionToken", null, "type='hidden' value=" + attrValue(getParameter("IdSesionToken"))));
        form.add(new HTMLInput("IndicadorAgraficar", null, "type='hidden' value=" + attrValue(getParameter("IndicadorAgraficar"))));
        form.add(new HTMLInput("TituloGrafica", null, "type='hidden' value=" + attrValue(getParameter("TituloGrafica"))));
        // Keeps the chart's prospect list in the form, so getFiltroGrafica applies the same IN
        // clause on the next request.
        form.add(new HTMLInput("aplicarFiltroGrafica", null, "type='hidden' value=" + attrValue(getParameter("aplicarFiltroGrafica"))));

        frame.add(form);
        // The back button appears only when a chart selection was received. It returns to the
        // graphics page with the indicator and title that page was opened with.
        if (isValidParameter("aplicarFiltroGrafica")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a Grafica Analisis Diario BDC").
                    navigateTo("onclick", getURL("analisis/diariobdc/graphics.html")).
                    addParameter("IndicadorAgraficar", getParameter("IndicadorAgraficar")).
                    addParameter("TituloGrafica", getParameter("TituloGrafica"));
        }

        // Close calls hide on a dialog object of the parent window, so this page expects to be
        // shown inside that parent's dialog.
        frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior").
                addParameter("back", "return").
                addEvent("onclick", "window.parent.dialog.hide()");

        // The frame is added to the page last, after the form and both buttons are in place.
        super.add(frame);
    }

    @Override
    public void initSummary() {
    }

    /**
     * Joins the parts as year-month-day plus a midnight time. The parts are neither padded nor
     * validated, so a one-digit month or day stays one digit in the result.
     */
    protected String getFechaInicio() {
        return getParameter("FechaInicioYear") + "-"
                + getParameter("FechaInicioMonth") + "-"
                + getParameter("FechaInicioDay") + " 00:00:00";
    }

    /**
     * Uses the last second of the day so that records from the whole end day fall inside the
     * range.
     */
    protected String getFechaFin() {
        return getParameter("FechaFinYear") + "-"
                + getParameter("FechaFinMonth") + "-"
                + getParameter("FechaFinDay") + " 23:59:59";
    }

    // El filtro viaja como literal en la llamada y cada valor es a su vez literal dentro del filtro: sus valores se escapan dos veces.
    private static String escapeSql(String value) {
        // Doubles backslashes, then single quotes, and returns null for null. For example, a'b
        // becomes a''b after one pass and a''''b after two passes; a single backslash becomes two,
        // then four.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Escapes the five HTML-special characters and wraps the result in single quotes for use
     * inside an attribute string. For example, O'Neil becomes 'O&#39;Neil'. A null value first
     * becomes the text null through String.valueOf.
     */
    private static String attrValue(String v) {
        String s = String.valueOf(v);
        s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
        return "'" + s + "'";
    }

    /**
     * @param  aplicarFiltroGrafica - Flag que permite saber si se debe aplicar el filtro proveniente de la grafica
     * @return Retorna los filtros de consulta del reporte, de acuerdo a la selección del usuario
     */
    protected String getFiltrosReporte(boolean aplicarFiltroGrafica) {
        // Clauses are written with doubled quotes, as in d.IdGrupo=''X'', because the finished
        // filter is placed inside one quoted argument of the Call.
        filtro = "";

        //Parametro que evalua si se analizara el BDC pro eliminar.
        if (getParameterBoolean("DetalleBDC")) {
            // DetalleBDC chooses between equality and inequality with the distributor stored in
            // the session.
            filtro = " d.IdDistribuidor =''" + getSessionValue("IdDistribuidor") + "'' And	";
        } else {
            filtro = " d.IdDistribuidor <>''" + getSessionValue("IdDistribuidor") + "'' And	";
        }
        //Filtro por grupo: el de la sesión tiene prioridad sobre el parámetro.
        if (!"0000000000".equals(getSessionValue("IdGrupo")) && getSessionValue("IdGrupo").length() >= 1) {
            // The session group value is inlined as read from the session, with no escaping.
            filtro = "d.IdGrupo=''" + getSessionValue("IdGrupo") + "'' And	";
        } else {
            // When the session supplies no usable group, the IdGrupo request parameter is used if
            // it is valid; otherwise the filter restarts empty.
            if (isValidParameter("IdGrupo")) {
                filtro = "d.IdGrupo=''" + escapeSql(escapeSql(getParameter("IdGrupo"))) + "'' And	";
            } else {
                filtro = "";
            }
        }

        // Each optional criterion appends its clause followed by a five-character And separator.
        // Values go through escapeSql twice, as the note above escapeSql explains.
        if (isValidParameter("IdEjecutivo")) {
            filtro = filtro + "b.IdPropietario=''" + escapeSql(escapeSql(getParameter("IdEjecutivo"))) + "'' And ";
        }
        if (isValidParameter("IdAuto")) {
            filtro = filtro + "b.IdAuto=''" + escapeSql(escapeSql(getParameter("IdAuto"))) + "'' And ";
        }
        if (isValidParameter("IdTipoPrimerContacto")) {
            filtro = filtro + "b.IdTipoPrimerContacto=''" + escapeSql(escapeSql(getParameter("IdTipoPrimerContacto"))) + "'' And ";
        }
        if (isValidParameter("IdTipoDeNegocio")) {
            filtro = filtro + "b.IdTipoNegocio=''" + escapeSql(escapeSql(getParameter("IdTipoDeNegocio"))) + "'' And ";
        }
        if (isValidParameter("IdFuente")) {
            filtro = filtro + "b.IdFuente=''" + escapeSql(escapeSql(getParameter("IdFuente"))) + "'' And ";
        }
        if (isValidParameter("IdSubcampana")) {
            filtro = filtro + "b.IdSubcampana=''" + escapeSql(escapeSql(getParameter("IdSubcampana"))) + "'' And ";
        }

        if (isValidParameter("IdTipoDeCompra")) {
            filtro = filtro + "b.IdTipoDeCompra=''" + escapeSql(escapeSql(getParameter("IdTipoDeCompra"))) + "'' And ";
        }

        // The distributor parameter filters on alias a, while the other request criteria use alias
        // b.
        if (isValidParameter("IdDistribuidor")) {
            filtro += "a.IdDistribuidor=''" + escapeSql(escapeSql(getParameter("IdDistribuidor"))) + "'' And ";
        }

        //Se tiene que quitar al final And.
        filtro = filtro.length() == 0 ? filtro : filtro.substring(0, filtro.length() - 5);

        // Adds the chart clause only when the flag is set and the chart filter is non-empty. It
        // joins with AND only when a clause precedes it: with an empty filtro, the result is a
        // space followed by the IN clause.
        if (!"".equals(getFiltroGrafica()) && aplicarFiltroGrafica) {
            filtro = filtro + ("".equals(filtro) ? " " : " AND ") + getFiltroGrafica();
        }

        // The result can be an empty string when neither a group nor any criterion nor a chart
        // selection applies.
        return filtro;
    }

    /**
     * Filtro de prospectos seleccionados desde la grafica, vacio si no se recibieron.
     */
    private String getFiltroGrafica() {
        // Empty unless the aplicarFiltroGrafica parameter is valid, so callers test for the empty
        // string.
        String filtroGrafica = "";

        // Evalua si existe el parametro "aplicarFiltroGrafica"
        if (isValidParameter("aplicarFiltroGrafica")) {
            // Treats the parameter as a comma-separated list of prospect ids. After double
            // escaping, each comma is replaced by a quote-closing separator. For example, p1,p2
            // becomes b.IdProspecto IN (''p1'',''p2'') with doubled quotes ready for embedding.
            filtroGrafica = " b.IdProspecto IN (''" + escapeSql(escapeSql(getParameter("aplicarFiltroGrafica"))).replace(",", "'',''") + "'') ";
        }

        return filtroGrafica;
    }

    //INICIO HISTORIAL DE PROSPECTOS
    public String getQuerysProspectos() {
        // Argument order is token, AnalizarDPor, AgruparPor, start date, end date, filter,
        // IdConcepto, IdAgrupar. The two grouping values are inlined without quotes; every other
        // argument is single-quoted. Called before initForm(String) has set the fields, the
        // concatenation writes the text null in their place.
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleProspectosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same argument layout as the prospect call, with the lead-detail procedure of the dealer
     * database.
     */
    public String getQuerysProspectosLead() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleLeadsAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout, aimed at the reassigned-detail procedure.
     */
    public String getQuerysProspectosReasignados() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleReasignadosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    public String getQuerysIntentados() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleIntentadosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    public String getQuerysNoIntentados() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleNoIntentadosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout. This builder serves the TiempoDePrimerIntento branch, whose grid is titled with
     * Primer Cumplimiento.
     */
    public String getQuerysTiempoDePrimerIntento() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleTiempoIntentoAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout. This builder serves the TiempoDePrimerLlamada branch, whose grid is titled with
     * Primer Intento.
     */
    public String getQuerysTiempoDePrimerLlamada() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleTiempoLlamadaAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    public String getQuerysProspectosContactados() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleContactadosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout, and serves the ProspectosNoContactados branch through the por-contactar
     * procedure.
     */
    public String getQuerysProspectosNoContactados() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetallePorContactarAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    public String getQuerysTiempoContacto() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleTiempoContactoAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout, aimed at the registered-appointments procedure.
     */
    public String getQuerysCitasRegistradas() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleCitasRegistradasAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    public String getQuerysCitasProgramadas() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleCitasProgramadasAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    public String getQuerysCitasShow() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleCitasShowAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout, aimed at the no-show appointments procedure.
     */
    public String getQuerysCitasNoShow() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleCitasNoShowAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout as the other builders; the body shown places nothing from the bdc argument into
     * the call.
     */
    public String getQuerysDemos(boolean bdc) {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleDemosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout, calling the procedure whose name ends in XID.
     */
    public String getQuerysInactivos(boolean bdc) {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleInactivosAnalisisDiarioBDCXID('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Delegates with the current field values, so it depends on initForm(String) having run first.
     */
    public String getQuerysCierre(boolean bdc) {
        return getQuerysCierre(bdc, IdSesionToken, fechaI, fechaF, sendFiltro);
    }

    /**
     * The parameters shadow the fields of the same names, so a caller can supply its own token,
     * dates and filter. AnalizarDPor, AgruparPor, IdConcepto and IdAgrupar are still read from the
     * current request. A caller-supplied sendFiltro must already have its quotes doubled.
     */
    public String getQuerysCierre(boolean bdc, String IdSesionToken, String fechaI, String fechaF, String sendFiltro) {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleCierreAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Delegates with the current field values, in the same way as the closing-stage builder.
     */
    public String getQuerysVentas(boolean bdc) {
        return getQuerysVentas(bdc, IdSesionToken, fechaI, fechaF, sendFiltro);
    }

    /**
     * Same shadowing as the closing-stage overload: only token, dates and filter come from the
     * arguments.
     */
    public String getQuerysVentas(boolean bdc, String IdSesionToken, String fechaI, String fechaF, String sendFiltro) {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleVentasAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Delegates with the fields set by initForm(String).
     */
    public String getQuerysRechazados() {
        return getQuerysRechazados(IdSesionToken, fechaI, fechaF, sendFiltro);
    }

    /**
     * Uses the arguments for token, dates and filter and the request for the remaining values,
     * like the other explicit overloads.
     */
    public String getQuerysRechazados(String IdSesionToken, String fechaI, String fechaF, String sendFiltro) {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleRechazadosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout, aimed at the assigned-detail procedure.
     */
    public String getQuerysAsignados() {

        return "Call " + getDealerDatabase()
                + ".CalcularDetalleAsignadosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }

    /**
     * Same layout. This builder serves the Incorrectos branch, whose grid is titled as discarded
     * prospects.
     */
    public String getQuerysIncorrectos() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleIncorrectosAnalisisDiarioBDC('" + escapeSql(IdSesionToken) + "', "
                + getParameterInteger("AnalizarDPor") + ", "
                + getParameterInteger("AgruparPor") + ", '" + escapeSql(fechaI) + "', '" + escapeSql(fechaF) + "', '"
                + sendFiltro + "', '"
                + escapeSql(getParameter("IdConcepto")) + "', '"
                + escapeSql(getParameter("IdAgrupar")) + "');";
    }
    //FIN HISTORIAL DE PROSPECTOS
}
