/*
 * Builds the prospect directory screens: a paged results grid with a quick-search toolbar, a modal
 * page of advanced filters, and a dialog that sends the current filter to an email address. Nearly
 * every control is seeded from the user's saved filter row, read through getFiltroDirectorioValue
 * by user id and control id, so each form shows what the user last searched for. The grid buttons,
 * toolbar and filter page all post to search.html under appURL, and getSummarySentence then builds
 * the SQL that reads one page of prospects through a results table named after the session user.
 * System parameters and session flags decide which columns, options and panels appear. The
 * constructor registers six datepicker scripts whose hidden text inputs are placed later by
 * initGrid and getCriteriosDeFecha.
 */
package com.caldedex.web.pages.directorio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.FiltrosDirectorio;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Directory page that renders the result grid and the advanced filter form for the multi-business
 * base page, and supplies the summary SQL required by the grid page interface.
 */
public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface {

    /**
     * Icon passed to the base constructor together with the title and the focus control.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Directorio";
    protected static final String appName = "Directorio";
    /**
     * Relative URL prefix shared by the search, searchfilters, clearFiltros and exportar
     * endpoints, and by the grid initialisation; changing it moves every toolbar action at once.
     */
    protected static final String appURL = "directorio/";
    protected static final String appListTitle = "Lista de resultados";
    /**
     * Id of the control the base page focuses when the page loads.
     */
    protected static final String appFocusControl = "Clave";
    /**
     * Label of the blank first option in every select built here, passed both to addOptions and to
     * addOption with an empty value, so choosing it submits an empty filter.
     */
    protected static final String empty = "(SELECCIONAR)";

    /**
     * Registers the calendar scripts and styles, then queues one datepicker script for each of the
     * six hidden text inputs txtDate to txtDate6. Each script sets trigger images to width 0
     * before binding, then resizes them to 32 by 32 with a pointer cursor. On close it splits the
     * picked text on '/' and writes part 2 to the Year field, part 0 to the Month field and part 1
     * to the Day field of its date control. For a text in month/day/year form this gives year,
     * month and day in that order.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // The base class receives the icon, title and focus control; the application name is set
        // right after so later lookups see it.
        super(request, response, appImage, appTitle, appFocusControl);
        setAplicacion(appName);
        addScriptReference(getScript("CalendarFunctions.js"));
        addScriptReference(getScript("CalendarCreation.js"));
        addLink(getStyle("CalendarUploadingImages.css"));
        addLink(getStyle("CalendarTheme.css"));
        //Fecha inicio
        document.addEndInitialization("$(function() {" + "$('.ui-datepicker-trigger').css('width','0px');" + "$('#txtDate').datepicker({"
                + "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," + "buttonImageOnly: true,"
                + "showOn: 'button',"
                + "buttonText: 'Fecha Inicio'," + "changeDay: true," + "changeMonth: true," + "changeYear: true,"
                + "onClose: function(dateText, inst) {"
                + "$('#FechaInicioYear').val(dateText.split('/')[2]);"
                + "$('#FechaInicioMonth').val(dateText.split('/')[0]);"
                + "$('#FechaInicioDay').val(dateText.split('/')[1]);}" + "});" + "});"
                + "$('.ui-datepicker-trigger').css({" + "'width':'32px'," + "'height':'32px'," + "'margin-top':'10px'" + "})"
                + ".css('cursor','pointer');" + "$('img.ui-datepicker-trigger').prop('alt','Fecha')");
        //Fecha fin
        document.addEndInitialization("$(function() {" + "$('.ui-datepicker-trigger').css('width','0px');" + "$('#txtDate2').datepicker({"
                + "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," + "buttonImageOnly: true,"
                + "showOn: 'button',"
                + "buttonText: 'Fecha Fin'," + "changeMonth: true," + "changeYear: true,"
                + "onClose: function(dateText, inst) {"
                + "$('#FechaFinYear').val(dateText.split('/')[2]);"
                + "$('#FechaFinMonth').val(dateText.split('/')[0]);"
                + "$('#FechaFinDay').val(dateText.split('/')[1]);}" + "});" + "});"
                + "$('.ui-datepicker-trigger').css({" + "'width':'32px'," + "'height':'32px'," + "'margin-top':'10px'" + "})"
                + ".css('cursor','pointer');" + "$('img.ui-datepicker-trigger').prop('alt','Fecha')");
        // Datepicker for txtDate3, which writes year, month and day into the OriginalInicio
        // fields. Its input is rendered only when the GM process parameter is enabled in
        // getCriteriosDeFecha.
        document.addEndInitialization("$(function() {" + "$('.ui-datepicker-trigger').css('width','0px');" + "$('#txtDate3').datepicker({"
                + "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," + "buttonImageOnly: true,"
                + "showOn: 'button',"
                + "buttonText: 'Fecha Inicio'," + "changeDay: true," + "changeMonth: true," + "changeYear: true,"
                + "onClose: function(dateText, inst) {"
                + "$('#OriginalInicioYear').val(dateText.split('/')[2]);"
                + "$('#OriginalInicioMonth').val(dateText.split('/')[0]);"
                + "$('#OriginalInicioDay').val(dateText.split('/')[1]);}" + "});" + "});"
                + "$('.ui-datepicker-trigger').css({" + "'width':'32px'," + "'height':'32px'," + "'margin-top':'10px'" + "})"
                + ".css('cursor','pointer');" + "$('img.ui-datepicker-trigger').prop('alt','Fecha')");
        // Datepicker for txtDate4, which fills the OriginalFin year, month and day fields using
        // the same split order as the other pickers.
        document.addEndInitialization("$(function() {" + "$('.ui-datepicker-trigger').css('width','0px');" + "$('#txtDate4').datepicker({"
                + "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," + "buttonImageOnly: true,"
                + "showOn: 'button',"
                + "buttonText: 'Fecha Fin'," + "changeMonth: true," + "changeYear: true,"
                + "onClose: function(dateText, inst) {"
                + "$('#OriginalFinYear').val(dateText.split('/')[2]);"
                + "$('#OriginalFinMonth').val(dateText.split('/')[0]);"
                + "$('#OriginalFinDay').val(dateText.split('/')[1]);}" + "});" + "});"
                + "$('.ui-datepicker-trigger').css({" + "'width':'32px'," + "'height':'32px'," + "'margin-top':'10px'" + "})"
                + ".css('cursor','pointer');" + "$('img.ui-datepicker-trigger').prop('alt','Fecha')");
        // Datepicker for txtDate5, which fills the ExtendidaInicio fields. Like txtDate3 it only
        // has an input to bind to when the GM process parameter is on.
        document.addEndInitialization("$(function() {" + "$('.ui-datepicker-trigger').css('width','0px');" + "$('#txtDate5').datepicker({"
                + "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," + "buttonImageOnly: true,"
                + "showOn: 'button',"
                + "buttonText: 'Fecha Inicio'," + "changeDay: true," + "changeMonth: true," + "changeYear: true,"
                + "onClose: function(dateText, inst) {"
                + "$('#ExtendidaInicioYear').val(dateText.split('/')[2]);"
                + "$('#ExtendidaInicioMonth').val(dateText.split('/')[0]);"
                + "$('#ExtendidaInicioDay').val(dateText.split('/')[1]);}" + "});" + "});"
                + "$('.ui-datepicker-trigger').css({" + "'width':'32px'," + "'height':'32px'," + "'margin-top':'10px'" + "})"
                + ".css('cursor','pointer');" + "$('img.ui-datepicker-trigger').prop('alt','Fecha')");
        // Datepicker for txtDate6, which fills the ExtendidaFin fields; it is the last of the six
        // scripts queued at end of initialization.
        document.addEndInitialization("$(function() {" + "$('.ui-datepicker-trigger').css('width','0px');" + "$('#txtDate6').datepicker({"
                + "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," + "buttonImageOnly: true,"
                + "showOn: 'button',"
                + "buttonText: 'Fecha Fin'," + "changeMonth: true," + "changeYear: true,"
                + "onClose: function(dateText, inst) {"
                + "$('#ExtendidaFinYear').val(dateText.split('/')[2]);"
                + "$('#ExtendidaFinMonth').val(dateText.split('/')[0]);"
                + "$('#ExtendidaFinDay').val(dateText.split('/')[1]);"
                + "}" + "});" + "});" + "$('.ui-datepicker-trigger').css({" + "'width':'32px'," + "'height':'32px',"
                + "'margin-top':'10px'" + "})" + ".css('cursor','pointer');" + "$('img.ui-datepicker-trigger').prop('alt','Fecha')");
    }

    /**
     * Creates a summary sentences.
     *
     * @param applyFilters
     * @return
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        // Distinct plus Group by a.IdProspecto yields one row per prospect even when the results
        // table holds the same id more than once.
        String query = "Select Distinct ";
        // Builds the display name: SegundoNombre is inserted with a leading space only when its
        // length is non-zero. First name N, empty second name, paternal P and maternal M give "N P
        // M" with single spaces.
        query += "  a.IdProspecto, a.IdTipoDeCierre, Concat(a.Nombre, Case When Length(a.SegundoNombre) = 0 Then '' Else Concat(' ', a.SegundoNombre) End, ' ', a.Paterno, ' ', a.Materno) As Prospecto, ";
        query += "  a.PrimerContacto, a.Registro,  a.Telefono1, a.Telefono2, a.Celular,a.Oficina1,a.Oficina2, a.eMail, a.Empresa, a.NombreFactura, a.IdDistribuidor, a.IdSubcampana, ";
        query += "  a.IdPropietario, a.IdStatusCredito, a.IdTipoActividadGiro, a.IdProducto, a.IdColor, a.Modelo, a.RFC, ";
        query += "  a.IdAuto, a.IdTipoPrimerContacto, ";
        query += "  a.IdStatus, a.Creacion, a.Observaciones ";
        query += "From ";
        query += "  " + getDealerDatabase() + ".Prospectos a, ";
        query += "  " + getDealerDatabase() + ".ProspectosResultados" + getSessionValue("IdUsuario") + " b ";
        query += "Where ";
        query += "  a.IdProspecto = b.IdProspecto And ";
        if (isValidParameter("telefonoR")) {
            query += getBusquedaPorTelefono();
        }
        // The credit code search runs only when the request carries a valid CodigoCredito
        // parameter; its value is passed as read.
        if (isValidParameter("CodigoCredito")) {
            query += getBusquedaPorCodigodeCredito(getParameter("CodigoCredito"));
        }
        if (isValidParameter("correoR")) {
            query += getBusquedaPoreMail();
        }
        // This is the last condition of the Where clause, so it carries no trailing And; it also
        // restricts the results table rows to the session user.
        query += "  b.IdUsuario = '" + getSessionValue("IdUsuario") + "' ";
        query += "Group by a.IdProspecto ";
        String orderBy = "";
        orderBy = getFiltroDirectorioValue("OrdenarPor");
        if (orderBy.length() > 0) {
            if ("2".equals(orderBy)) {
                query += " Order By Concat(TRIM(a.Nombre), Case When Length(TRIM(a.SegundoNombre)) = 0 Then '' Else Concat(' ', TRIM(a.SegundoNombre)) End, ' ', TRIM(a.Paterno), ' ', TRIM(a.Materno)) ";
            } else {
                query += " Order By a.PrimerContacto DESC ";
            }
        } else {
            // With no saved sort, the Habilitar/OrdenPrimerContacto parameter set to "1" selects
            // newest first contact; anything else sorts by trimmed full name.
            if ("1".equals(getParametroDeSistema("Habilitar", "OrdenPrimerContacto"))) {
                query += " Order By a.PrimerContacto DESC ";
            } else {
                query += " Order By Concat(TRIM(TRIM(a.Nombre)), Case When Length(TRIM(a.SegundoNombre)) = 0 Then '' Else Concat(' ', TRIM(a.SegundoNombre)) End, ' ', TRIM(a.Paterno), ' ', TRIM(a.Materno)) ";
            }
        }
        // The offset is (page minus 1) times 100, cast to long before multiplying: page 3 gives
        // offset 200. Export keeps that offset but takes the row count from the
        // Directorio/NoExportar parameter; a normal view reads 100 rows.
        if (getParameterBoolean("isExportar")) {
            query += "Limit " + (long) (getCurrentPage() - 1.0) * 100 + ", " + getParametroDeSistema("Directorio", "NoExportar") + " ";
        } else {
            query += "Limit " + (long) (getCurrentPage() - 1.0) * 100 + ", " + 100 + " ";
        }
        // The returned text is complete, including Group by, Order By and Limit, so callers must
        // not append further clauses.
        return query;
    }

    /**
     * Devuelve el valor de la caja de texto de los Filtros avanzados de
     * busqueda.
     *
     * @param controlId
     * @return
     */
    @Override
    protected String getFiltroDirectorioValue(String controlId) {
        // Returns an empty string when no saved row exists or the lookup fails; callers treat ""
        // as no saved value.
        String value = "";
        // A new table object is created on every call, so each control on a form costs its own
        // lookup against the dealer database.
        FiltrosDirectorio filtrosDirectorio = new FiltrosDirectorio(getDatasource(getServerPoolName()), getDealerDatabase());
        try {
            // The row is keyed by the session user id and the control id; searchById looks up that
            // pair and, on a hit, the stored text is read from the Filtro column.
            filtrosDirectorio.addRow();
            filtrosDirectorio.setValue("IdUsuario", getSessionValue("IdUsuario"));
            filtrosDirectorio.setValue("IdControl", controlId);
            if (filtrosDirectorio.searchById()) {
                value = filtrosDirectorio.getValue("Filtro");
            }
        } catch (Exception ex) {
            // The error is registered and the empty default is returned, so a failed lookup
            // renders an empty control instead of stopping the page.
            registerError("getFiltroDirectorioValue", ex);
        }
        return value;
    }

    /**
     * Turns a saved filter into an SQL literal by data type: Text becomes a quoted pattern with %
     * on both sides for Like, Date and DateTime become a quoted value, and any other type is
     * returned unquoted as stored. The field argument does not change the result.
     */
    protected String getFiltroDirectorioWhereValue(String field, CommonConstants.DataType dataType, String controlId) {
        String value = getFiltroDirectorioValue(controlId);
        switch (dataType) {
            case Text:
                // A saved value O'Neil becomes '%O''Neil%': the quote is doubled by
                // escapeSqlLiteral before the wildcards and outer quotes are added.
                value = "'%" + escapeSqlLiteral(value) + "%'";
                break;
            case Date:
            case DateTime:
                value = "'" + escapeSqlLiteral(value) + "'";
                break;
        }
        return value;
    }

    /**
     * Doubles each backslash, then doubles each single quote, so a\b'c becomes a\\b''c. A null
     * input returns null rather than an empty string.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds one condition ending in " And " for chaining: a single control id gives field Like or
     * = value, two or more ids give field Between the first value And the second value, and ids
     * beyond the second are not read.
     */
    protected String getFiltroDirectorioWhere(String field, CommonConstants.DataType dataType, String... controlIds) {
        String where = "";
        // With a null or empty id list nothing is added, so a caller can append the result
        // unconditionally.
        if (controlIds == null || controlIds.length == 0) return where;
        where = field + " ";
        // Only Text uses Like, which matches the %-wrapped pattern from
        // getFiltroDirectorioWhereValue; every other type compares with =. Example: field
        // a.Nombre, Text, saved value Ana gives "a.Nombre Like '%Ana%' And ".
        if (controlIds.length == 1) {
            switch (dataType) {
                case Text:
                    where += "Like";
                    break;
                default:
                    where += "=";
                    break;
            }
            where += " " + getFiltroDirectorioWhereValue(field, dataType, controlIds[0]);
        } else {
            where += " Between " + getFiltroDirectorioWhereValue(field, dataType, controlIds[0]) + " And " + getFiltroDirectorioWhereValue(field, dataType, controlIds[1]);
        }
        // where already holds the field name at this point, so the trailing And is added whenever
        // this line is reached.
        if (where.length() != 0) {
            where += " And ";
        }
        return where;
    }

    /**
     * Define las columnas del grid.
     *
     * @return
     */
    protected Grid getDirectoryGrid() {
        // Starts from the base grid with the list title and directory URL and no built-in buttons;
        // columns are then appended in display order, some only when a brand check, system
        // parameter or business type allows.
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
        // The prospect id is the first column and is given width 0.
        grid.addColumn("IdProspecto", "IdProspecto", 0);
        if (isStellantis()) {
            grid.addColumn("Segmentacion", "Segmentacion", 160);
        }
        // Brand and dealer name columns appear only when Mostrar/NombreDistribuidor is "1".
        if ("1".equals(getParametroDeSistema("Mostrar", "NombreDistribuidor"))) {
            grid.addColumn("NombreMarca", "Marca", 160);
            grid.addColumn("NombreDistribuidor", "Distribuidor", 160);
        }
        grid.addColumn("ProspectoNombreCompleto", "Nombre", 300);
        grid.addColumn("ImageCalidad", "", 40);
        if ("1".equals(getParametroDeSistema("Habilitar", "PautaOfertaComercial"))) {
            grid.addColumn("ProspectoPauta", "Pauta", 160);
            grid.addColumn("ProspectoOferta", "Oferta Comercial", 160);
        }
        grid.addColumn("Subcamapana", "Subcampaï¿½a", 300);
        grid.addColumn("ProspectoStatus", "Status", 200);
        // For service businesses (isServicio) the close-probability and first-contact-type columns
        // are left out.
        if (!isServicio()) {
            grid.addColumn("ProspectoPosibilidad", "Posibilidad de Cierre", 200);
        }
        grid.addColumn("ProspectoPrimerContacto", "Primer Contacto", 160);

        if (!isServicio()) {
            grid.addColumn("ProspectoTipoPrimerContacto", "Tipo Primer Contacto", 200);
        }
        // The score and its image column appear only when the Habilitar/ScoringBEMYCAR parameter
        // is "1"; the toolbar and segmentation panel add a matching Score select under the same
        // test.
        if ("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR"))) {
            grid.addColumn("ScoreGrid", "Score", 80);
            grid.addColumn("ImageBEMYCAR", "", 40);
        }
        // Each phone and email column is followed by a 40-wide image column keyed by the matching
        // quality id.
        grid.addColumn("ProspectoTelefono1", "Telefono 1", 160);
        grid.addColumn("ImageCalidadTelefono1", "", 40);
        grid.addColumn("ProspectoTelefono2", "Telefono 2", 160);
        grid.addColumn("ImageCalidadTelefono2", "", 40);
        grid.addColumn("ProspectoCelular", "Telefono 3", 160);
        grid.addColumn("ImageCalidadTelefono3", "", 40);
        grid.addColumn("ProspectoEmail", "eMail", 500);
        grid.addColumn("ImageCalidadEmail", "", 40);
        grid.addColumn("InteresadoEn", "Interesado en", 240);
        grid.addColumn("ProspectoEmpresa", "Empresa", 400);
        grid.addColumn("ProspectoRazonSocial", "Razï¿½n Social", 400);
        grid.addColumn("ProspectoEjecutivo", "Ejecutivo", 320);
        return grid;
    }

    protected InputDate getFechaOriginalInicio() {
        // A valid OriginalInicio date in the request takes precedence; otherwise the saved filter
        // value seeds the control. The same rule holds for every date getter below.
        InputDate date = new InputDate("OriginalInicio", "Terminacion Garantia Original Inicio", isValidDateParameter("OriginalInicio") ? getParameterDate("OriginalInicio") : getFiltroDirectorioValue("OriginalInicio"));
        date.setRequired(false);
        return date;
    }

    protected InputDate getFechaOriginalFin() {
        InputDate date = new InputDate("OriginalFin", "Terminacion Garantia Original Fin", isValidDateParameter("OriginalFin") ? getParameterDate("OriginalFin") : getFiltroDirectorioValue("OriginalFin"));
        date.setRequired(false);
        return date;
    }

    protected InputDate getFechaExtendidaInicio() {
        InputDate date = new InputDate("ExtendidaInicio", "Terminacion Garantia Extendida Inicio", isValidDateParameter("ExtendidaInicio") ? getParameterDate("ExtendidaInicio") : getFiltroDirectorioValue("ExtendidaInicio"));
        date.setRequired(false);
        return date;
    }

    protected InputDate getFechaExtendidaFin() {
        InputDate date = new InputDate("ExtendidaFin", "Terminacion Garantia Extendida Fin", isValidDateParameter("ExtendidaFin") ? getParameterDate("ExtendidaFin") : getFiltroDirectorioValue("ExtendidaFin"));
        date.setRequired(false);
        return date;
    }

    /**
     * Devuelve la caja de texto 'Fecha Inicio'.
     *
     * @return
     */
    protected InputDate getFechaInicio() {
        // Start date control used by both the grid toolbar and the date criteria panel; the hidden
        // txtDate input placed after it is what the constructor's first datepicker binds to.
        InputDate date = new InputDate("FechaInicio", "Fecha inicio", isValidDateParameter("FechaInicio") ? getParameterDate("FechaInicio") : getFiltroDirectorioValue("FechaInicio"));
        date.setRequired(false);
        return date;
    }

    /**
     * Devuelve la caja de texto 'Fecha Fin'.
     *
     * @return
     */
    protected InputDate getFechaFin() {
        // End date control paired with the hidden txtDate2 input and the second datepicker script.
        InputDate date = new InputDate("FechaFin", "Fecha fin", isValidDateParameter("FechaFin") ? getParameterDate("FechaFin") : getFiltroDirectorioValue("FechaFin"));
        date.setRequired(false);
        return date;
    }

    /**
     * Muestra los tipos de fecha para ser buscado.
     *
     * @return
     */
    protected InputSelect getIdTipoFecha() {
        // Shortcut used by the grid toolbar that passes true.
        return getIdTipoFecha(true);
    }

    /**
     * Muestra los tipos de fecha para ser buscado.
     *
     * @param submit
     * @return
     */
    protected InputSelect getIdTipoFecha(boolean submit) {
        // Option codes are fixed numbers the search relies on, so renumbering them changes which
        // saved filters still match. With Habilitar/FechaEntregaFisica set, code 3 reads as a
        // sales report and code 12 is added; otherwise code 3 alone carries the delivered label.
        InputSelect idTipoFecha = getInputSelect("IdTipoFecha", "Tipo de Fecha", getFiltroDirectorioValue("IdTipoFecha"));
        boolean entregaFisica = "1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica"));
        idTipoFecha.setRequired(false);
        idTipoFecha.addOption(1, "(Primer contacto)");
        idTipoFecha.addOption(2, "Demostraciones");
        if (entregaFisica) {
            idTipoFecha.addOption(3, "Reporte Ventas");
            idTipoFecha.addOption(12, "Entrega Fisica");
        } else {
            idTipoFecha.addOption(3, "Entregadas");
        }
        idTipoFecha.addOption(4, "Facturaciï¿½n");
        idTipoFecha.addOption(5, "Inactivo");
        idTipoFecha.addOption(6, "Programaciï¿½n");
        idTipoFecha.addOption(7, "Rechazados");
        idTipoFecha.addOption(8, "Registro");
        // Code 9 is added for PE when used-car business is off, for CO, AR or EC, or when the
        // session enables quotes.
        if ((getSessionValue("IdPais").equalsIgnoreCase("PE") && !getSessionBoolean("HabilitarSeminuevos")) || getSessionValue("IdPais").equalsIgnoreCase("CO") || getSessionValue("IdPais").equalsIgnoreCase("AR") || getSessionBoolean("HabilitarCotizacion") || getSessionValue("IdPais").equalsIgnoreCase("EC")) {
            idTipoFecha.addOption(9, "Cotizacion");
        }
        // Code 10 appears only when used cars are enabled in the session.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            idTipoFecha.addOption(10, "Huerfanos");
        }
        // For session profile 20 the select is still built with its saved value but is hidden with
        // display none.
        if (getSessionInteger("IdPerfil") == 20) {
            idTipoFecha.addStyle("display", "none");
        }
        if ("1".equals(getParametroDeSistema("Habilitar", "FiltroShowDirectorio"))) {
            idTipoFecha.addOption(11, "Programacion de la cita");
        }

        return idTipoFecha;
    }

    /**
     * Muestra los tipos de criterio de ordenacion
     *
     * @return
     */
    protected InputSelect getOrdenarPor() {
        // Code 2 here is the value getSummarySentence tests to sort by name; code 1 and any other
        // stored value sort by first contact.
        InputSelect ordenarPor = getInputSelect("OrdenarPor", "Ordenar Por", getFiltroDirectorioValue("OrdenarPor"));
        ordenarPor.setRequired(false);
        ordenarPor.addOption(1, "(Primer contacto)");
        ordenarPor.addOption(2, "Nombre Completo");
        return ordenarPor;
    }

    /**
     * Muestra los tipos de criterio de Mostrar
     *
     * @return
     */
    protected InputSelect getMostrar() {
        // Options 1 to 5 are fixed; option 6 is added by a database check below.
        InputSelect mostrarPor = getInputSelect("Mostrar", "Mostrar", getFiltroDirectorioValue("Mostrar"));
        mostrarPor.setRequired(false);
        mostrarPor.addOption(1, "(Todos)");
        mostrarPor.addOption(2, "Act. s/Cumplir");
        mostrarPor.addOption(3, "Inactivos");
        mostrarPor.addOption(4, "Por Caer en Pozo");
        mostrarPor.addOption(5, "Pozo");

        // Option 6 appears only when the parameter is on and the dealer id from the session has a
        // row in distribuidoresservicios with ServicioCitasShow = 1. The && stops before next()
        // when the query fails, and the connection is closed on both paths.
        if ("1".equals(getParametroDeSistema("Habilitar", "FiltroShowDirectorio"))) {
            ConnectionManager getshowDealers = new ConnectionManager("sicopbdc");
            if (getshowDealers.executeQuery("select IdDistribuidor from sicopbdc.distribuidoresservicios where ServicioCitasShow = 1 And IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "';") && getshowDealers.next()) {
                // The option label comes from Label/DirectorioShow, falling back to "Show" when
                // that parameter is empty.
                String labelShow = getParametroDeSistema("Label","DirectorioShow");
                mostrarPor.addOption(6, labelShow.isEmpty()?"Show":labelShow);
            }
            getshowDealers.close();
        }
        return mostrarPor;
    }

    /**
     * Left empty: the export dialog calls the inherited initForm overload with title arguments
     * instead of this one.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {

    }

    /**
     * Inicializa la tabla de los prospectos.
     *
     * @param isRecepcionPage
     * @return Grid
     */
    public Grid initGrid(boolean isRecepcionPage) {
        // Toolbar order: quick search, advanced filters, clear, optional export, then a spacer and
        // the navigation controls built by initGridNavigation.
        Grid grid = getDirectoryGrid();
        // Posts the toolbar fields to search.html in the same window; the false argument is passed
        // unchanged to submit.
        grid.addButton(getSystemImage("actions/search.png"), "Aplica los filtros de busqueda rapida").submit("onclick", getURL(appURL + "search.html"), false);
        // The advanced filter dialog is not offered to profile 20, matching the hidden date-type
        // select in getIdTipoFecha.
        if (getSessionInteger("IdPerfil") != 20) {
            grid.addButton(getSystemImage("actions/filters.png"), "Permite seleccionar los filtros de busqueda avanzada").openModalDialog("onclick", "Bï¿½squeda Avanzada", getURL(appURL + "searchfilters.html"));
        }
        grid.addButton(getSystemImage("actions/clear.png"), "Elimina los filtros aplicados").submit("onclick", getURL(appURL + "clearFiltros.html"), false);
        // Export needs profile 1 and the Prospectos/Exportar restriction; UrlReturn=D travels to
        // the dialog and on to the export submit in initFormExport.
        if (getSessionInteger("IdPerfil") == 1 && getRestriccion("Prospectos", "Exportar")) {
            grid.addButton(getSystemImage("actions/excel.png"), "Permite exportar el fitro actual").openModalDialog("onclick", "Exportar filtro", getURL(appURL + "exportar.html")).addParameter("UrlReturn", "D");
        }
        grid.addSpace("100%");

        // Navigation goes on the first toolbar row; addRowToToolbar then starts the row that holds
        // the search inputs.
        initGridNavigation(grid);
        grid.addRowToToolbar();
        InputText controlCita;
        // Service businesses get an appointment number field ahead of the name field.
        if (isServicio()) {
            controlCita = getInputText("IdCitaSearch", "No. de Cita", 230, getFiltroDirectorioValue("IdCitaSearch"), CommonConstants.InputCaptureType.AnyCharacter);
            controlCita.setRequired(false);
            grid.addToToolbar(controlCita, "25%");
        }
        InputText control;
        // CO and PE users see "Documento" in the hint of the name search; others see "RFC". Only
        // the hint text differs, the control id stays NombreCompleto.
        if (getSessionValue("IdPais").equalsIgnoreCase("CO") || getSessionValue("IdPais").equalsIgnoreCase("PE")) {
            control = getInputText("NombreCompleto", "(Nombre, Empresa, Documento)", 230, getFiltroDirectorioValue("NombreCompleto"));
        } else {
            control = getInputText("NombreCompleto", "(Nombre, Empresa, RFC)", 230, getFiltroDirectorioValue("NombreCompleto"));
        }
        control.setRequired(false);
        // The reception page shows only name, phone and email. The phone and email controls use
        // the request names telefonoR and correoR, which getSummarySentence checks, while their
        // values are seeded from the saved Telefono and eMail filters.
        if (isRecepcionPage) {
            grid.addToToolbar(control, "50%");
            InputText telefono = getInputText("telefonoR", "Telï¿½fono", 230, getFiltroDirectorioValue("Telefono"), CommonConstants.InputCaptureType.Integer);
            telefono.setRequired(false);
            InputText correo = getInputText("correoR", "Correo", 230, getFiltroDirectorioValue("eMail"));
            correo.setRequired(false);
            grid.addToToolbar(telefono, "20%");
            grid.addToToolbar(correo, "30%");

        } else {
            // The normal page adds a second row with the date range and the date type. The hidden
            // txtDate and txtDate2 inputs sit next to the date controls because the constructor's
            // datepickers bind to those ids.
            grid.addToToolbar(control, "40%");
            InputText telefono = getInputText("telefonoR", "Telï¿½fono", 230, getFiltroDirectorioValue("Telefono"), CommonConstants.InputCaptureType.Integer);
            telefono.setRequired(false);
            InputText correo = getInputText("correoR", "Correo", 230, getFiltroDirectorioValue("eMail"));
            correo.setRequired(false);
            grid.addToToolbar(telefono, "20%");
            grid.addToToolbar(correo, "30%");
            grid.addRowToToolbar();
            grid.addToToolbar(getFechaInicio());
            grid.addToToolbar(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
            grid.addToToolbar(getFechaFin());
            grid.addToToolbar(getInputText("txtDate2", "txtDate2", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "80px"));
            grid.addToToolbar(getIdTipoFecha(), "20%");
        }
        // The quick score filter uses empty for no filter and 1 to 4 for the levels, the same
        // codes as the segmentation panel.
        if ("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR"))) {
            InputSelect score = getInputSelect("Score", "Score", getFiltroDirectorioValue("Score"));
            score.addOption("", empty);
            score.addOption("1", "Frio");
            score.addOption("2", "Tibio");
            score.addOption("3", "Caliente");
            score.addOption("4", "Todos");
            score.setRequired(false);
            grid.addToToolbar(score, "20%");
        }
        grid.setRequired(false);
        // Clicking a row opens summary/index.html with UrlReturn=D, a recepcion flag and, when a
        // business type is saved, its IdTipoNegocio; that saved value is read twice here, so two
        // lookups run.
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D&" + (isRecepcionPage ? "recepcion=true" : "recepcion=false") + (getFiltroDirectorioValue("IdTipoNegocio").length() > 0 ? "&IdTipoNegocio=" + getFiltroDirectorioValue("IdTipoNegocio") : "")));
        // The selected row's page loads into the container named IFrameInformation rather than
        // replacing the grid.
        grid.setSelecionContainer("IFrameInformation");
        return grid;

    }

    /**
     * Builds the export dialog: the executive's data is loaded first so the email box can be
     * prefilled with that address, then the form, the back button and the export button are added.
     */
    public void initFormExport(CommonConstants.TransactionType transaction) {
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        // initForm with title arguments must run before addForm, because form and frame used below
        // are fields set up by the base class.
        initForm(transaction, "Exportar Filtros", "Exportar Filtros", false, false);
        form = addForm("FormExportarFiltro");
        form.addRow();
        form.addCol();
        SummaryView introduction = new SummaryView("Exportar", "El filtro actual se exportarï¿½ al siguiente correo: ");
        form.add(introduction);
        form.addRow();
        form.addCol();
        form.add(getInputText("IdEmailExportar", "Correo", 230, ejecutivosDatos.geteMail()));
        frame.add(form);
        // Back only hides the parent window's dialog and does not post anything.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la pï¿½gina anterior")
                .addParameter("back", "return")
                .addEvent("onclick", "window.parent.dialog.hide()");
        // Export posts isExportar=true to exportaremail.html; that flag makes getSummarySentence
        // use the NoExportar row count instead of 100. UrlReturn is copied from the request that
        // opened the dialog.
        frame.addButton(getSystemImage("actions/save.png"), "Exportar", "Permite exportar y enviar por email los filtros.", CommonConstants.ButtonsType.Default)
                .addParameter("isExportar", true).addParameter("boton", "filter").addParameter("back", "").addParameter("UrlReturn", getParameter("UrlReturn")).submit("onclick", getURL("directorio/exportaremail.html"), false);
        super.add(frame);

    }

    /**
     * Panel for the driver's name, phone and email filters; the phone field takes integers only,
     * with length 10.
     */
    private Frame getDatosQuienManeja() {
        Frame frame = new Frame("FrameDatosPrincipales", "Datos de Quien Maneja");
        Layout layoutDatoscompras = new Layout();
        layoutDatoscompras.addRow();
        layoutDatoscompras.addCol("10%");
        InputText nombreQuienManeja = getInputText("NombreQuienManeja", "Nombre", 230, getFiltroDirectorioValue("NombreQuienManeja"));
        layoutDatoscompras.add(nombreQuienManeja);
        layoutDatoscompras.addCol("10%");
        InputText telQuienManeja = getInputText("TelefonoQuienManeja", "Telefono", 10, getFiltroDirectorioValue("TelefonoQuienManeja"), CommonConstants.InputCaptureType.Integer);
        layoutDatoscompras.add(telQuienManeja);
        layoutDatoscompras.addCol("10%");
        InputText emailQuienManeja = getInputText("eMailQuienManeja", "eMail", 230, getFiltroDirectorioValue("eMailQuienManeja"));
        layoutDatoscompras.add(emailQuienManeja);
        frame.add(layoutDatoscompras);

        return frame;
    }

    /**
     * Devuelve el cuadro de Datos Principales.
     *
     * @return Frame
     */
    protected Frame getDatosPrincipales() {
        // First panel of the filter page: identity fields on one row, then company, RFC, email,
        // phone, optional credit code and birth date on a second row, each seeded from the saved
        // filter of the same id.
        Frame frame = new Frame("FrameDatosPrincipales", "Datos Principales");
        Layout layout = new Layout();
        layout.addRow();
        // Clave
        layout.addCol("10%");
        InputText control = getInputText("ClaveProspecto", "Clave", 230, getFiltroDirectorioValue("ClaveProspecto"));
        control.setRequired(false);
        layout.add(control);
        layout.addCol("22.5%");
        control = getInputText("Nombre", "Nombre", 230, getFiltroDirectorioValue("Nombre"));
        control.setRequired(false);
        layout.add(control);
        layout.addCol("22.5%");
        control = getInputText("SegundoNombre", "Segundo Nombre", 230, getFiltroDirectorioValue("SegundoNombre"));
        control.setRequired(false);
        layout.add(control);
        layout.addCol("22.5%");
        control = getInputText("Paterno", "Apellido Paterno", 230, getFiltroDirectorioValue("Paterno"));
        control.setRequired(false);
        layout.add(control);
        layout.addCol("22.5%");
        control = getInputText("Materno", "Apellido Materno", 230, getFiltroDirectorioValue("Materno"));
        layout.add(control);
        layout.addRow();
        // Empresa
        layout.addCol("15%");
        InputText company = getInputText("Empresa", "Empresa", 230, getFiltroDirectorioValue("Empresa"));
        company.setRequired(false);
        layout.add(company);
        // RFC
        layout.addCol("15%");
        InputText rfc = getInputText("RFC", "RFC", 230, getFiltroDirectorioValue("RFC"));
        rfc.setRequired(false);
        layout.add(rfc);
        // eMail
        layout.addCol("30%");
        InputText email = getInputText("eMail", "eMail", 230, getFiltroDirectorioValue("eMail"));
        email.setRequired(false);
        layout.add(email);
        // Telefono 
        layout.addCol("20%");
        InputText phone = getInputText("Telefono", "Telï¿½fono", 230, getFiltroDirectorioValue("Telefono"));
        phone.setRequired(false);
        layout.add(phone);

        // The credit code field appears only when the HabilitarCredito parameter of its group is
        // "1"; its id CodigoCredito is the request name that getSummarySentence checks.
        if (getParametroDeSistema("Bancomer", "HabilitarCredito").equals("1")) {
            // Folio campaña
            layout.addCol("20%");
            InputText folioCredito = getInputText("CodigoCredito", "Folio campaï¿½a", 230, getFiltroDirectorioValue("CodigoCredito"));
            folioCredito.setRequired(false);
            layout.add(folioCredito);
        }
        // Fecha de nacimiento
        layout.addCol("20%");
        InputDate dateOfBirth = getInputDate("Nacimiento", "Fecha de nacimiento", getFiltroDirectorioValue("Nacimiento"));
        dateOfBirth.setRequired(false);
        layout.add(dateOfBirth);
        frame.add(layout);
        return frame;
    }

    /**
     * Devuelve el cuadro de Datos del Distribuidor.
     *
     * @return Frame
     */
    protected Frame getDatosDistribuidor(String idMarca) {
        // Which controls appear depends on the session profile: profile 1 gets the digital dealer,
        // group, executive and previous executive selects, profile 3 only the digital dealer
        // select, any other profile none of them. Every profile gets the survey select at the end.
        Frame frame = new Frame("FrameDatosDistribuidor", "Distribuidor");
        String IdDI = getSessionValue("IdDistribuidor");
        Layout layout = new Layout();
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        
        String condicionDistribuidoresDigitales = "";
        // A non-empty brand id limits only the digital dealer list of profile 1; it is
        // concatenated as given.
        String where = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "' ";
        int perfil = getSessionInteger("IdPerfil");
        switch (perfil) {
            case 1:{
                // The digital dealer select lists dealers linked to the session dealer in
                // DistribuidoresDigitales; it exists only when the session enables digital
                // business.
                if(getSessionBoolean("HabilitarDigital")) {
                    layout.addRow();
                    layout.addCol();
                    InputSelect distribuidor = getInputSelect("IdDistribuidor", "Distribuidor", getFiltroDirectorioValue("IdDistribuidor"));
                    distribuidor.setRequired(false);
                    if (getSessionBoolean("HabilitarDigital")) {
                        distribuidor.addOptions(getServerPoolName(), "Select a.IdDistribuidor, a.Nombre From sicopdb.Distribuidores a, sicopdb.DistribuidoresDigitales b Where a.IdDistribuidor = b.IdDistribuidorDigital And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' " + where + " Order By a.Nombre", empty);
                    }
                    // With either digital search parameter on, changing the dealer posts to the
                    // digital dealer search page, and a saved dealer narrows the executive list to
                    // that dealer through condicionDistribuidoresDigitales.
                    if("1".equals(getParametroDeSistema("Habilitar","BusquedaMarcaDistribuidorDigital"))||"1".equals(getParametroDeSistema("Habilitar","BusquedaEjecutivoDigital"))){
                        distribuidor.submit("onchange", getURL("ventas/prospectos"+"/busqueda/marca/distribuidor/digital.html?origen=directorio"), false);
                        if(!"".equals(getFiltroDirectorioValue("IdDistribuidor")))
                            condicionDistribuidoresDigitales = " And IdDistribuidor='" + escapeSqlLiteral(getFiltroDirectorioValue("IdDistribuidor")) + "' ";
                    }
                    layout.add(distribuidor);
                    IdDI = distribuidor.getValue();
                }
                layout.addRow();
                layout.addCol();
                InputSelect grupo = getInputSelect("IdGrupo", "Grupo", getFiltroDirectorioValue("IdGrupo"));
                grupo.setRequired(false);
                String IdGrupo = getSessionValue("IdGrupo");
                String where2 = "";
                // When the session has a group id other than the literal compared here, the group
                // list shows only that group and both executive lists are limited to it; otherwise
                // all groups and active executives are listed.
                if ((IdGrupo != null)&&(!IdGrupo.equalsIgnoreCase("0000000000"))) {
                    where2 = " Where IdGrupo='" + IdGrupo + "' ";
                }
                grupo.addOptions(getServerPoolName(), "Select IdGrupo, Nombre From " + getDealerDatabase() + ".GruposDeTrabajo " + where2 + " Order By Nombre", empty);
                layout.add(grupo);
                layout.addRow();
                layout.addCol();
                where2 = "";
                if ((IdGrupo != null)&&(!IdGrupo.equalsIgnoreCase("0000000000"))) {
                    where2 = " And IdGrupo='" + IdGrupo + "' ";
                }
                InputSelect ejecutivo = getInputSelect("IdEjecutivo", "Ejecutivo", getFiltroDirectorioValue("IdEjecutivo"));
                ejecutivo.setRequired(false);
                // Lists active executives by full name; both the group condition and the digital
                // dealer condition start with And so they follow Activo=1 directly.
                ejecutivo.addOptions(getServerPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "
                        + getDealerDatabase() + ".Ejecutivos Where Activo=1 " + where2 + condicionDistribuidoresDigitales + " Order By Nombre, Paterno, Materno", empty);
                layout.add(ejecutivo);
                layout.addRow();
                layout.addCol();
                where2 = "";
                if ((IdGrupo != null)&&(!IdGrupo.equalsIgnoreCase("0000000000"))) {
                    where2 = " And IdGrupo='" + IdGrupo + "' ";
                }
                // The previous-executive select uses the same active executive list but without
                // the digital dealer condition.
                ejecutivo = getInputSelect("IdEjecutivoAnterior", "Ejecutivo Anterior", getFiltroDirectorioValue("IdEjecutivoAnterior"));
                ejecutivo.setRequired(false);
                ejecutivo.addOptions(getServerPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "
                        + getDealerDatabase() + ".Ejecutivos Where Activo=1 " + where2
                        + " Order By Nombre, Paterno, Materno", empty);
                layout.add(ejecutivo);
                break;                 
            }
            case 3:
                if(getSessionBoolean("HabilitarDigital")) {
                    layout.addRow();
                    layout.addCol();
                    InputSelect distribuidor = getInputSelect("IdDistribuidor", "Distribuidor", getFiltroDirectorioValue("IdDistribuidor"));
                    distribuidor.setRequired(false);
                    if (getSessionBoolean("HabilitarDigital")) {
                        distribuidor.addOptions(getServerPoolName(), "Select a.IdDistribuidor, a.Nombre From sicopdb.Distribuidores a, sicopdb.DistribuidoresDigitales b Where a.IdDistribuidor = b.IdDistribuidorDigital And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' Order By a.Nombre", empty);
                    }
                    // For profile 3 only the brand-and-dealer parameter enables the change post,
                    // and the dealer list is not narrowed by brand.
                    if("1".equals(getParametroDeSistema("Habilitar","BusquedaMarcaDistribuidorDigital"))){
                        distribuidor.submit("onchange", getURL("ventas/prospectos"+"/busqueda/marca/distribuidor/digital.html?origen=directorio"), false);
                    }
                    layout.add(distribuidor);
                    IdDI = distribuidor.getValue();
                }
                break;
            default:
                break;
        }
        
        layout.addRow();
        layout.addCol();
        // The survey select is added for every profile, after the switch.
        InputSelect encuesta = getInputSelect("IdEncuesta", "Encuesta", getFiltroDirectorioValue("IdEncuesta"));
        encuesta.setRequired(false);
        encuesta.addOptions(getServerPoolName(), "Select IdEncuesta, Nombre From " + getDealerDatabase() + ".Encuestas Order By Nombre;", empty);
        layout.add(encuesta);
        frame.add(layout);
        return frame;
    }

    /**
     * Devuelve el cuadro de Datos del Auto.
     *
     * @return Frame
     */
    protected Frame getDatosAuto(String IdMarcaBDC) {
        // The panel title comes from Titulo/Auto: an empty value gives "Producto de interes", and
        // a value X gives "X De Interes".
        String someThing = getParametroDeSistema("Titulo", "Auto");
        Frame frame = new Frame("FrameDatosAutoDeInteres", ("".equals(someThing) ? "Producto de interes" : someThing + " De Interes"));
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        DisplayContainer container = new DisplayContainer("DatosAutoDeInteresContiner");
        // The product selector is built by the inherited getProductoInteres with the brand id and
        // true.
        container.add(getProductoInteres(IdMarcaBDC, true));
        frame.add(container);

        return frame;
    }

    /**
     * Devuelve el cuadro de Datos del Auto.
     *
     * @return Frame
     */
    protected Frame getDatosAutoSemiNuevos() {

        // Used-car variant of the product panel, chosen in initFormFilters when the saved business
        // type is a used-car one; it keeps the same frame and container ids as getDatosAuto.
        Frame frame = new Frame("FrameDatosAutoDeInteres", "Producto De Interes");
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        DisplayContainer container = new DisplayContainer("DatosAutoDeInteresContiner");
        container.add(getProductoInteresSeminuevos());
        frame.add(container);

        return frame;
    }

    /**
     * Devuelve el cuadro de Datos del Rechazo.
     *
     * @return Frame
     */
    protected Frame getDatosRechazo(String idMarca) {
        Frame frame = new Frame("FrameDatosRechazo", "Rechazo");
        Layout layout = new Layout();
        // The brand condition is written first as a where clause for the reasons query and
        // rewritten as an And clause for the types query, which already has its own Where.
        String where = idMarca.isEmpty() ? "" : " where IdMarca='" + idMarca + "' ";
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        layout.addRow();
        //Motivo de rechazo
        layout.addCol();
        String idMotivo = getFiltroDirectorioValue("IdMotivoDeRechazo");
        InputSelect motivo = getInputSelect("IdMotivoDeRechazo", "Motivo de Rechazo", idMotivo);
        motivo.setRequired(false);
        motivo.addOptions(getServerPoolName(), "Select a.IdMotivoDeRechazo, a.Nombre From " + getBrandDatabase() + ".MotivosDeRechazo a " + where + " Order By a.Nombre;", empty);
        // Changing the reason posts to the tiposderechazo dependency URL.
        motivo.submitDependency("onchange", getURL("dependencies/directorio/tiposderechazo.html"));
        layout.add(motivo);
        //Tipo de rechazo
        where = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "' ";
        layout.addRow();
        layout.addCol();
        InputSelect tipo = getInputSelect("IdTipoDeRechazo", "Tipo de Rechazo", getFiltroDirectorioValue("IdTipoDeRechazo"));
        tipo.setRequired(false);
        tipo.addOptions(getServerPoolName(), "Select Distinct a.IdTipoDeRechazo, a.Nombre From "
                + getBrandDatabase() + ".TiposDeRechazo a, "
                + getBrandDatabase() + ".MotivosDeRechazoTiposDeRechazo b Where a.IdTipoDeRechazo = b.IdTipoDeRechazo " + where + " Order By a.Nombre;", empty);
        layout.add(tipo);

        // Definitivo
        layout.addRow();
        layout.addCol();
        InputSelect definitivo = getInputSelect("Rechazado", "Rechazado", getFiltroDirectorioValue("Rechazado"));
        definitivo.setRequired(false);
        // Codes: empty for no filter, "0" for definitive and "1" for temporary rejection.
        definitivo.addOption("", empty);
        definitivo.addOption("0", "Definitivo");
        definitivo.addOption("1", "Temporal");
        layout.add(definitivo);
        frame.add(layout);
        return frame;
    }

    /**
     * Devuelve el cuadro de Datos De Facturación.
     *
     * @return Frame
     */
    protected Frame getDatosFacturacion() {
        Frame frame = new Frame("FrameDatosDeFacturacion", "Facturaciï¿½n");
        Layout layout = new Layout();
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        /// RFC
        layout.addRow();
        layout.addCol();
        // RFC here reuses the control id RFC from getDatosPrincipales, so both controls read the
        // same saved value.
        InputText control = getInputText("RFC", "RFC", 15, getFiltroDirectorioValue("RFC"));
        control.setRequired(false);
        layout.add(control);
        //Razón Social 
        layout.addRow();
        layout.addCol();
        control = getInputText("RazonSocial", "Razï¿½n Social", 15, getFiltroDirectorioValue("RazonSocial"));
        control.setRequired(false);
        layout.add(control);
        //Tipo de persona 
        layout.addRow();
        layout.addCol();
        InputSelect idTipoDePersona = getInputSelect("IdTipoDePersona", "Tipo de persona", getFiltroDirectorioValue("IdTipoDePersona"));
        idTipoDePersona.setRequired(false);
        // Person types are limited to the session brand and ordered by their Orden column.
        idTipoDePersona.addOptions(getServerPoolName(), "Select a.IdTipoPersona, a.Nombre From sicopdb.TiposDePersona a Where   a.IdMarca='" + getSessionValue("IdMarca") + "' Order By a.Orden", empty);
        layout.add(idTipoDePersona);
        frame.add(layout);
        return frame;
    }

    /**
     * Devuelve el cuadro de Datos de Segmentacion.
     *
     * @return Frame
     */
    protected Frame getDatosDeSegmentacion(String idMarca) {
        // Segmentation panel: business type, first contact type, source, subcampaign, then
        // optional order status, campaign, temperature, purchase month and score selects depending
        // on parameters.
        Frame frame = new Frame("FrameDatosDeSegmentacion", "Segmentaciï¿½n");
        Layout layout = new Layout();
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        String where = idMarca.isEmpty() ? "" : " where IdMarca='" + idMarca + "' ";

        //Tipo de negocio
        layout.addRow();
        layout.addCol();
        InputSelect negocio = getInputSelect("IdTipoNegocio", "Tipo de Negocio", getFiltroDirectorioValue("IdTipoNegocio"));
        negocio.setRequired(false);
        negocio.addOptions(getServerPoolName(), sentences.getSentenceTiposDeNegocio(getSessionValue("IdUsuario")), empty);
        // Changing the business type posts to the multi-business process page with
        // TipoProceso=CHANGETIPONEGOCIODIRECTORY.
        negocio.submit("onchange", getURL("/multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "CHANGETIPONEGOCIODIRECTORY");
        layout.add(negocio);
        //Tipo de primer contacto
        String w = isServicio() ? " where Postventa = 1 " : " where Postventa = 0 ";

        layout.addRow();
        layout.addCol();
        InputSelect combo = getInputSelect("IdTipoDePrimerContacto", "Tipo de Primer Contacto", getFiltroDirectorioValue("IdTipoDePrimerContacto"));
        combo.setRequired(false);
        combo.addOptions(getServerPoolName(), "Select a.IdTipoPrimerContacto, a.Nombre From " + getBrandDatabase() + ".TiposDePrimerContacto a " + where + w + "  Order By a.Nombre", empty);
        layout.add(combo);
        //Fuentes
        layout.addRow();
        layout.addCol();
        String idFuente = getFiltroDirectorioValue("IdFuente");
        combo = getInputSelect("IdFuente", "Fuente", idFuente);
        combo.setRequired(false);
        String query;
        // The source list has three possible queries: the dealer's report list when
        // Directorio/FiltroFuentesReporte is "1"; otherwise the brand's sources, limited to the
        // session brand when CatalogosMismaMarca is on, else by the brand argument; and, when
        // CambiosCAC is on and the session has subcampaigns, the inherited subcampaign-based query
        // replaces the brand query.
        if ("1".equals(getParametroDeSistema("Directorio", "FiltroFuentesReporte"))) {
            query = "Select IdFuente, Nombre From " + getDealerDatabase() + ".ListaDeFuentesDirectorio;";
        } else {
            String x = "1".equals(getParametroDeSistema("Habilitar", "CatalogosMismaMarca")) ? " where IdMarca='" + getSessionValue("IdMarca") + "' " : where;
            query = "Select a.IdFuente, a.Nombre From " + getBrandDatabase() + ".Fuentes a " + x + " Order By a.Nombre";
            if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")) && !"".equals(getSessionVariable("Subcampanas"))) {
                query = getQueryFuentesSubcampanas();
            }
        }
        combo.addOptions(getServerPoolName(), query, empty);
        // Changing the source posts to the subcampanas dependency URL.
        combo.submitDependency("onchange", getURL("dependencies/directorio/subcampanas.html"));
        layout.add(combo);
        //Campanas
        layout.addRow();
        layout.addCol();
        combo = getInputSelect("IdSubcampana", "Subcampaï¿½a", getFiltroDirectorioValue("IdSubcampana"));
        combo.setRequired(false);
        String campa;
        // With FiltroSubcampanasReporte set, subcampaigns come from the report lists, limited to
        // sources marked ActivoBDC = 1; otherwise from the plain lists, limited to subcampaigns
        // linked to a source.
        if ("1".equals(getParametroDeSistema("Directorio", "FiltroSubcampanasReporte"))) {
            campa = "SELECT Distinct IdSubcampana, Nombre FROM " + getDealerDatabase() + ".listadesubcampanasReporte where IdSubcampana In (Select x.IdSubcampana From " + getDealerDatabase() + ".fuentessubcampanasReportes x Inner Join " + getBrandDatabase() + ".Fuentes f On (x.IdFuente = f.IdFuente And f.ActivoBDC = 1)); ";
        } else {
            campa = "SELECT Distinct IdSubcampana, Nombre FROM " + getDealerDatabase() + ".listadesubcampanas where IdSubcampana In (Select IdSubcampana From " + getDealerDatabase() + ".fuentessubcampanas);";
        }
        combo.addOptions(getServerPoolName(), campa, empty);
        layout.add(combo);

        if (getSessionBoolean("HabilitarPedido")) {
            layout.addRow();
            layout.addCol();
            combo = getInputSelect("IdStatusPedido", "Status de pedido", getFiltroDirectorioValue("IdStatusPedido"));
            combo.setRequired(false);
            // The order status table is read from the database named by the session Marca value.
            campa = "SELECT * FROM " + getSessionValue("Marca") + ".StatusPedido where activo=1;";
            combo.addOptions(getServerPoolName(), campa, empty);
            layout.add(combo);

        }
        if ("1".equals(getParametroDeSistema("Habilitar", "PautaOfertaComercial"))) {
            layout.addRow();
            layout.addCol();
            combo = getInputSelect("IdPauta", "Pauta", getFiltroDirectorioValue("IdPauta"));
            combo.setRequired(false);
            String p = "SELECT Distinct IdPauta, Nombre FROM " + getBrandDatabase() + ".Pauta where activo=1 ORDER BY Nombre;";
            combo.addOptions(getServerPoolName(), p, empty);
            layout.add(combo);
            layout.addRow();
            layout.addCol();
            combo = getInputSelect("IdOfertaComercial", "Oferta Comercial", getFiltroDirectorioValue("IdOfertaComercial"));
            combo.setRequired(false);
            String o = "SELECT Distinct IdOfertaComercial, Nombre FROM " + getBrandDatabase() + ".OfertaComercial where activo=1 ORDER BY Nombre;";
            combo.addOptions(getServerPoolName(), o, empty);
            layout.add(combo);
        }
        // CambiosCAC adds a temperature select from the brand's TemperaturaProspectos table and a
        // month-of-purchase select built by the inherited getInputSelectMes.
        if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
            layout.addRow();
            layout.addCol();
            combo = getInputSelect("IdTemperatura", "Temperatura", getFiltroDirectorioValue("IdTemperatura"));
            combo.setRequired(false);
            String temp = "SELECT IdTemperatura, Nombre From " + getBrandDatabase() + ".TemperaturaProspectos WHERE Activo <> 0 Order By Orden";
            combo.addOptions(getServerPoolName(), temp, empty);
            layout.add(combo);
            layout.addRow();
            layout.addCol();
            combo = getInputSelectMes(getFiltroDirectorioValue("MesDeCompra"), "", "MesDeCompra", "Mes de Compra", false);
            combo.setRequired(false);
            layout.add(combo);
        }
        if ("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR"))) {
            layout.addRow();
            layout.addCol();
            combo = getInputSelect("Score", "Score", getFiltroDirectorioValue("Score"));
            combo.addOption("", empty);
            combo.addOption("1", "Frio");
            combo.addOption("2", "Tibio");
            combo.addOption("3", "Caliente");
            combo.addOption("4", "Todos");
            combo.setRequired(false);
            layout.add(combo);
        }
        frame.add(layout);
        return frame;
    }

    /**
     * Devuelve el cuadro de Datos Del Ciclo De La Venta.
     *
     * @return Frame
     */
    protected Frame getDatosCicloDeLaVenta(String idMarca) {
        Frame frame = new Frame("FrameDatosCicloDeLaVenta", "Ciclo De La Venta");
        Layout layout = new Layout();
        // The brand condition starts as " where 1 = 1 " when no brand is given so that the
        // optional " And activo = 1 " can always follow it.
        String where = idMarca.isEmpty() ? " where 1 = 1 " : " where IdMarca='" + idMarca + "' ";
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));

        //Status
        layout.addRow();
        layout.addCol();
        String idStatus = getFiltroDirectorioValue("IdStatus");
        InputSelect status = getInputSelect("IdStatus", "Status", idStatus);
        status.setRequired(false);
        // Inactive statuses are hidden unless Directorio/MostrarTodosStatus is "1".
        String mostrarStatus = "1".equals(getParametroDeSistema("Directorio", "MostrarTodosStatus")) ? "" : " And activo = 1 ";
        status.addOptions(getServerPoolName(), "Select a.IdStatus, a.Nombre From " + getBrandDatabase() + ".Status a " + where + mostrarStatus + "  Order By a.Nombre", empty);
        // Changing the status posts to the statusSeleccionado dependency URL.
        status.submitDependency("onchange", getURL("dependencies/directorio/statusSeleccionado.html"));
        layout.add(status);
        //Substatus
        layout.addRow();
        layout.addCol();
        status = getInputSelect("IdSubstatus", "Substatus", getFiltroDirectorioValue("IdSubstatus"));
        status.setRequired(false);
        // Substatus labels are "Status- Substatus", ordered by status id and the two orden
        // columns; the brand condition applies to the status table alias b.
        String sub = "Select a.IdSubstatus, Concat(b.Nombre, '- ', a.Nombre) As Nombre , b.IdStatus  From " + getBrandDatabase() + ".Substatus a, " + getBrandDatabase() + ".status b where a.IdStatus=b.IdStatus" + (idMarca.isEmpty() ? "" : " and b.IdMarca='" + idMarca + "'") + "  Order By b.IdStatus, b.orden, a.orden;";
        status.addOptions(getServerPoolName(), sub, empty);
        layout.add(status);
        // Tipo de rechazo
        where = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "' ";
        layout.addRow();
        layout.addCol();
        InputSelect tipo = getInputSelect("IdTipoDeRechazo", "Tipo de Rechazo", getFiltroDirectorioValue("IdTipoDeRechazo"));
        tipo.setRequired(false);
        tipo.addOptions(getServerPoolName(), "Select Distinct a.IdTipoDeRechazo, a.Nombre From "
                + getBrandDatabase() + ".TiposDeRechazo a, "
                + getBrandDatabase() + ".MotivosDeRechazoTiposDeRechazo b Where a.IdTipoDeRechazo = b.IdTipoDeRechazo " + where + " Order By a.Nombre;", empty);
        where = idMarca.isEmpty() ? "" : " where IdMarca='" + idMarca + "' ";
        // Tipo de venta
        layout.addRow();
        layout.addCol();
        InputSelect compra = getInputSelect("IdTipoDeVenta", "Tipo De Venta", getFiltroDirectorioValue("IdTipoDeVenta"));
        compra.setRequired(false);
        compra.addOptions(getServerPoolName(), "Select a.IdTipoDeVenta, a.Nombre From " + getBrandDatabase() + ".TiposDeVenta a " + where + " Order By a.Nombre", empty);
        layout.add(compra);
        // Forma de pago
        layout.addRow();
        layout.addCol();
        compra = getInputSelect("IdFormaDePago", "Forma De Pago", getFiltroDirectorioValue("IdFormaDePago"));
        compra.setRequired(false);
        compra.addOptions(getServerPoolName(), "Select a.IdTipoDeCompra, a.Nombre From " + getBrandDatabase() + ".TiposDeCompra a " + where + " Order By a.Nombre", empty);
        layout.add(compra);
        // De
        layout.addRow();
        layout.addCol("50%");
        // Minimum and maximum temperature options run from 0 to 100 in steps of 10, giving 11
        // values plus the blank option; the stored value is the number without the percent sign.
        status = getInputSelect("TemperaturaMinima", "Temp. Min. (%)", getFiltroDirectorioValue("TemperaturaMinima"));
        status.addOption("", empty);
        for (int i = 0; i <= 100; i += 10) {
            status.addOption(i, i + "%");
        }
        status.setRequired(false);

        layout.add(status);
        // A
        layout.addCol("50%");
        status = getInputSelect("TemperaturaMaxima", "Temp. Max. (%)", getFiltroDirectorioValue("TemperaturaMaxima"));
        status.addOption("", empty);
        for (int i = 0; i <= 100; i += 10) {
            status.addOption(i, i + "%");
        }
        status.setRequired(false);
        layout.add(status);
        // Posibilidad de cierre
        layout.addRow();
        layout.addCol();
        InputSelect cierre = getInputSelect("IdPosibilidad", "Posibilidad De Cierre", getFiltroDirectorioValue("IdPosibilidad"));
        cierre.setRequired(false);
        cierre.addOptions(getServerPoolName(), "Select a.IdTipoDeCierre, a.Nombre From " + getBrandDatabase() + ".TiposDeCierre a " + where + " Order By a.Nombre", empty);
        layout.add(cierre);
        // Status Credito
        layout.addRow();
        layout.addCol();
        InputSelect statusCredito = getInputSelect("IdStatusCredito", "Status de Crï¿½dito", getFiltroDirectorioValue("IdStatusCredito"));
        statusCredito.setRequired(false);
        statusCredito.addOptions(getServerPoolName(), "Select a.IdStatusCredito, a.StatusDeCredito From sicopdb.StatusCredito a Order By a.StatusDeCredito", empty);
        layout.add(statusCredito);
        //Tipo Actividad-Giro
        if ("1".equals(getParametroDeSistema("Habilitar", "ActividadGiro"))) {
            layout.addRow();
            layout.addCol();
            statusCredito = getInputSelect("IdTipoActividadGiro", "Actividad/Giro", getFiltroDirectorioValue("IdTipoActividadGiro"));
            statusCredito.setRequired(false);
            statusCredito.addOptions(getServerPoolName(), "Select IdTipoActividadGiro, Nombre From " + getBrandDatabase() + ".TipoActividadGiro Order By Nombre", "(Seleccionar)");
            layout.add(statusCredito);
        }

        // No. Contrato
        layout.addRow();
        layout.addCol();
        InputText control = getInputText("Contrato", "No. Solicitud", 15, getFiltroDirectorioValue("Contrato"));
        control.setRequired(false);
        layout.add(control);
        // Valuation codes appear when used cars or valuation are enabled in the session; they are
        // fixed and not contiguous (0, 3 to 6, 8, 90 to 95).
        if (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarValuacion")) {
            layout.addRow();
            layout.addCol();
            InputSelect estatus = getInputSelect("IdValuacion", "Valuaciï¿½n", getFiltroDirectorioValue("IdValuacion"));
            estatus.setRequired(false);
            estatus.addOption("", empty);
            estatus.addOption("0", "Solicitadas");
            estatus.addOption("3", "En Valuacion");
            estatus.addOption("4", "Toma de Auto");
            estatus.addOption("5", "Propuestas rechazadas por el cliente");
            estatus.addOption("6", "Valuaciones canceladas por el cliente");
            estatus.addOption("8", "Toma de Auto Declinada por la Agencia");
            estatus.addOption("90", "Propuestas en Negociaciï¿½n");
            estatus.addOption("91", "Propuesta primer intento ");
            estatus.addOption("92", "Propuesta segundo intento ");
            estatus.addOption("93", "Propuesta tercer intento ");
            estatus.addOption("94", "Propuesta cuarto intento ");
            estatus.addOption("95", "Propuesta quinto intento ");
            layout.add(estatus);
        }
        frame.add(layout);
        return frame;
    }

    /**
     * Devuelve el cuadro de Criterios de Fecha y otros modificadores.
     *
     * @return Frame
     */
    protected Frame getCriteriosDeFecha() {
        // Panel of date range, date type, sort and display selects, optional warranty date ranges,
        // and the display modifiers checkbox group.
        Frame frame = new Frame("FrameCriteriosDeFecha", "Criterios de fecha y otros modificadores");
        Layout layout = new Layout();
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));

        // Tipo De Fecha
        layout.addRow();
        layout.addCol();
        layout.add(getFechaInicio());
        layout.addCol();
        // Hidden inputs that the constructor's datepickers bind to; they must keep the ids txtDate
        // and txtDate2 for the calendar buttons to appear.
        layout.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
        layout.addCol();
        layout.add(getFechaFin());
        layout.addCol();
        layout.add(getInputText("txtDate2", "txtDate2", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "80px"));
        layout.addCol("35%");
        // The filter page calls the date type select with false.
        layout.add(getIdTipoFecha(false));
        layout.addCol("35%");
        layout.add(getOrdenarPor());
        layout.addCol("30%");
        layout.add(getMostrar());
        // Warranty date ranges appear only when ProcesoGM/ProcesoGM is "1"; their hidden inputs
        // carry the ids txtDate3 to txtDate6 used by the constructor's scripts.
        if ("1".equals(getParametroDeSistema("ProcesoGM", "ProcesoGM"))) {
            layout.addRow();
            layout.addCol();
            layout.add(getFechaOriginalInicio());
            layout.addCol();
            layout.add(getInputText("txtDate3", "txtDat3", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
            layout.addCol();
            layout.add(getFechaOriginalFin());
            layout.addCol();
            layout.add(getInputText("txtDate4", "txtDate4", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "80px"));
            layout.addCol();
            layout.add(getFechaExtendidaInicio());
            layout.addCol();
            layout.add(getInputText("txtDate5", "txtDat5", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
            layout.addCol();
            layout.add(getFechaExtendidaFin());
            layout.addCol();
            layout.add(getInputText("txtDate6", "txtDate6", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "80px"));
            layout.addCol("50%");

        }
        layout.addRow();
        layout.addCol();
        // Each option is checked when the saved filter for MostrarPor[n] equals "1", where n is
        // the option code; the code and the index in the saved id must stay equal.
        InputCheckbox modifiers = new InputCheckbox("MostrarPor", "Mostrar Por Tipo", 4);
        modifiers.addOption("0", "Piso", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[0]")));
        modifiers.addOption("1", "Recepciï¿½n", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[1]")));
        modifiers.addOption("2", "No Recepciï¿½n", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[2]")));
        modifiers.addOption("3", "Contactados por CC", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[3]")));
        modifiers.addOption("4", "Prospectos Rechazados", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[4]")));
        modifiers.addOption("5", "Prospectos Sin Seguimiento", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[5]")));
        modifiers.addOption("6", "Prospectos Con Seguimiento", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[6]")));
        modifiers.addOption("7", "Clientes", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[7]")));
        modifiers.addOption("8", "Prospectos Duplicados", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[8]")));
        modifiers.addOption("9", "Prospectos Importantes", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[9]")));
        modifiers.addOption("10", "Prospectos c/Encuesta Aplicada", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[10]")));
        modifiers.addOption("11", "Prospectos s/Encuesta Aplicada", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[11]")));
        modifiers.addOption("12", "Leads", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[12]")));
        // Codes 13 and 14 appear only under their parameter or session flag, so the codes shown
        // can skip numbers while later codes stay fixed.
        if (getParametroDeSistema("Bancomer", "HabilitarCredito").equals("1")) {
            modifiers.addOption("13", "Con Folio campaï¿½a", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[13]")));
        }
        if (getSessionBoolean("HabilitarSeminuevos")) {
            modifiers.addOption("14", "Prospectos Huerfanos", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[14]")));
        }
        modifiers.addOption("15", "Calle", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[15]")));
        modifiers.addOption("16", "Sin fecha de entrega", "1".equalsIgnoreCase(getFiltroDirectorioValue("MostrarPor[16]")));
        layout.add(modifiers);
        frame.add(layout);
        return frame;
    }

    /**
     * Muestra la pagina para seleccionar los filtros avanzados de busqueda. 
     */
    public void initFormFilters(CommonConstants.TransactionType transaction) {
        Button control;
        // Builds the filter page in three columns of 33%, 34% and 33% under the identity, driver
        // and date panels, then adds the Filtrar button.
        initApplicationFrame("Filtros avanzados", false, false);
        Layout layout = new Layout();
        HTMLTable column = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
        HTMLTable column2 = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
        HTMLTable column3 = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
        // The brand id stays empty unless the brand-and-dealer search parameter is on, and the
        // brand-scoped lists are then not limited by brand.
        String idMarca = "";
        layout.addRow();
        layout.addCol();
        layout.add(getDatosPrincipales());
        layout.addRow();
        layout.addCol();
        layout.add(getDatosQuienManeja());
        layout.addRow();
        layout.addCol();
        layout.add(getCriteriosDeFecha());
        layout.addRow();
        layout.addCol("33%");

        if("1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital"))){
            // The saved brand is escaped first; when the saved dealer is found in the BDC dealers
            // table its IdMarca replaces it, as read from that table.
            idMarca = escapeSqlLiteral(getFiltroDirectorioValue("IdMarca"));
            String idDistribuidor = getFiltroDirectorioValue("IdDistribuidor");
            Distribuidores dealers = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            dealers.search("IdDistribuidor='"+escapeSqlLiteral(idDistribuidor)+"'");
            if(!dealers.isEmpty()){
                idMarca = dealers.getValue("IdMarca");
            }
        }
        //Columna 1
        column.addRow();
        column.addCol();
        column.add(getDatosDistribuidor(idMarca));
        column.addRow();
        column.addCol();
        column.add(getDatosFacturacion());
        // The fleet panel is added when the session or the FlujoFlotillas parameter enables
        // fleets.
        if (getSessionBoolean("HabilitarFlotillas") || "1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas"))) {
            column.addRow();
            column.addCol();
            column.add(getDatosFlotilla());
        }
        layout.add(column);
        //Columna 2
        layout.addCol("34%");
        column2.addRow();
        column2.addCol();
        //Productos de interes
        if (isNegocioSeminuevo(getFiltroDirectorioValue("IdTipoNegocio"))) {
            column2.add(getDatosAutoSemiNuevos());
        } else {
            column2.add(getDatosAuto(idMarca));
        }

        //Datos de segmentacion
        column2.addRow();
        column2.addCol();
        column2.add(getDatosDeSegmentacion(idMarca));
        layout.add(column2);
        //Columna 3
        layout.addCol("33%");
        column3.addRow();
        column3.addCol();
        //Ciclo de venta
        column3.add(getDatosCicloDeLaVenta(idMarca));
        //Rechazo
        column3.addRow();
        column3.addCol();
        column3.add(getDatosRechazo(idMarca));
        layout.add(column3);
        this.frame.add(layout);
        // Filtrar posts all panels to search.html with IsModal=true, the same endpoint as the
        // grid's quick search.
        control = this.frame.addButton(getSystemImage("actions/search.png"), "Filtrar", "Aplica los filtros proporcionados", CommonConstants.ButtonsType.Default);
        control.submit("onclick", getURL(appURL + "search.html"), false);
        control.addParameter("IsModal", true);
        super.add(frame);

    }

    /**
     * Intentionally empty; the directory has no summary view of its own.
     */
    @Override
    public void initSummary() {
    }

    /**
     * Fleet filter panel; every catalog is read from the database named by the session Marca
     * value, and only active rows are listed except for annual cost.
     */
    protected Frame getDatosFlotilla() {
        Frame frame = new Frame("FrameDatosDeFlotilla", "Flotilla");
        Layout layout = new Layout();
        frame.setSwappable(true);
        frame.setExpanded(true);
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        //Actividad de la Empresa
        layout.addRow();
        layout.addCol();
        InputSelect actividad = getInputSelect("IdActividadEmpresa", "Actividad", getFiltroDirectorioValue("IdActividadEmpresa"));
        actividad.setRequired(false);
        actividad.addOptions(getServerPoolName(), "Select IdActividadEmpresa, Nombre From " + getSessionValue("Marca") + ".FlotillasActividadEmpresa Where Activo <> 0 ORder By Nombre;", empty);
        layout.add(actividad);
        //Acuerdo de flota
        layout.addRow();
        layout.addCol();
        actividad = getInputSelect("IdAcuerdo", "Acuerdo", getFiltroDirectorioValue("IdAcuerdo"));
        actividad.setRequired(false);
        actividad.addOptions(getServerPoolName(), "Select IdAcuerdo, Nombre From " + getSessionValue("Marca") + ".FlotillasAcuerdoMarca Where Activo <> 0 ORder By Nombre;", empty);
        layout.add(actividad);
        //Coste Anual
        layout.addRow();
        layout.addCol();
        actividad = getInputSelect("IdCosteAnual", "Coste", getFiltroDirectorioValue("IdCosteAnual"));
        actividad.setRequired(false);
        actividad.addOptions(getServerPoolName(), "Select IdCosteAnual, Titulo From " + getSessionValue("Marca") + ".FlotillasCosteAnual   Order By Titulo;", empty);
        layout.add(actividad);
        //Disposicion de la flota
        layout.addRow();
        layout.addCol();
        actividad = getInputSelect("IdDisposicion", "Disposiciï¿½n", getFiltroDirectorioValue("IdDisposicion"));
        actividad.setRequired(false);
        actividad.addOptions(getServerPoolName(), "Select IdDisposicion, Nombre From " + getSessionValue("Marca") + ".FlotillasDisposicionFlotas Where Activo <> 0 ORder By Nombre;", empty);
        layout.add(actividad);
        //Politica de la Compra
        layout.addRow();
        layout.addCol();
        actividad = getInputSelect("IdPolitica", "Polï¿½tica", getFiltroDirectorioValue("IdPolitica"));
        actividad.setRequired(false);
        actividad.addOptions(getServerPoolName(), "Select IdPolitica, Nombre From " + getSessionValue("Marca") + ".FlotillasPoliticaCompra Where Activo <> 0 ORder By Nombre;", empty);
        layout.add(actividad);
        //Razon de compra 
        layout.addRow();
        layout.addCol();
        actividad = getInputSelect("IdRazonCompra", "Razï¿½n de Compra", getFiltroDirectorioValue("IdRazonCompra"));
        actividad.setRequired(false);
        actividad.addOptions(getServerPoolName(), "Select IdRazonCompra, Nombre From " + getSessionValue("Marca") + ".FlotillasRazonesCompra Where Activo <> 0 ORder By Nombre;", empty);
        layout.add(actividad);
        //Tipo de flota (Tipo de cliente)
        layout.addRow();
        layout.addCol();
        actividad = getInputSelect("IdTipoFlota", "Tipo de Cliente", getFiltroDirectorioValue("IdTipoFlota"));
        actividad.setRequired(false);
        actividad.addOptions(getServerPoolName(), "Select IdTipoFlota, Nombre From " + getSessionValue("Marca") + ".FlotillasTipoFlota Where Activo <> 0 ORder By Nombre;", empty);
        layout.add(actividad);
        //Tipo de representacion
        layout.addRow();
        layout.addCol();
        actividad = getInputSelect("IdTipoRepresentacion", "Tipo de Representaciï¿½n", getFiltroDirectorioValue("IdTipoRepresentacion"));
        actividad.setRequired(false);
        actividad.addOptions(getServerPoolName(), "Select IdTipoRepresentacion, Nombre From " + getSessionValue("Marca") + ".FlotillasTiposDeRepresentacion Where Activo <> 0 ORder By Nombre;", empty);
        layout.add(actividad);
        //Clasificacion
        layout.addRow();
        layout.addCol();
        actividad = getInputSelect("IdClasificacion", "Clasificaciï¿½n", getFiltroDirectorioValue("IdClasificacion"));
        actividad.setRequired(false);
        // Classification codes are the letter strings A, AA and AAA, with empty for no filter.
        actividad.addOption("", empty);
        actividad.addOption("A", "A");
        actividad.addOption("AA", "AA");
        actividad.addOption("AAA", "AAA");
        layout.add(actividad);
        frame.add(layout);
        return frame;
    }

    /**
     * Controles de navegacion entre paginas del directorio: NavigateTo 1 primera, 2 anterior, 3 siguiente,
     * 4 ultima y 0 recarga, enviados a la busqueda (getCurrentPage los lee).
     */
    protected void initGridNavigation(Grid grid) {
        // Each entry holds the image name, the NavigateTo value and the tooltip: first 1, previous
        // 2, next 3, last 4.
        String[][] botones = {{"first", "1", "Se desplaza a la primer página"}, {"previous", "2", "Se desplaza a la página anterior"},
            {"next", "3", "Se desplaza a la página siguiente"}, {"last", "4", "Se desplaza a la última página"}};
        for (int i = 0; i < botones.length; i++) {
            // The page label table is added before the button at index 2, so it sits between
            // previous and next.
            if (i == 2) {
                HTMLTable table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
                table.addRow();
                table.addCol(null, null, null, "width: 100%;");
                table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Página");
                // MainGridPage and MainGridPageCount start as "-" and are filled by the grid after
                // a search.
                table.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
                table.addCol(null, "gridlabel", "nowrap='true'", null, null, "de");
                table.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
                grid.addToToolbar(table, "200px");
            }
            Button button = grid.addButton(getSystemImage("actions/" + botones[i][0] + ".png"), botones[i][2]);
            // Every navigation button posts its NavigateTo code to search.html; the page it
            // selects feeds getCurrentPage and so the offset in getSummarySentence.
            button.addParameter("NavigateTo", botones[i][1]);
            button.submit("onclick", getURL(appURL + "search.html"), false);
        }
        HTMLTable table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Registros");
        table.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        grid.addToToolbar(table, "160px");
        // Hidden inputs carry the current page and total pages back with each post, so navigation
        // can compute the target page.
        grid.addToToolbar(new HTMLInput("MainGridCurrentPage", null, "type=\"hidden\" name=\"MainGridCurrentPage\""));
        grid.addToToolbar(new HTMLInput("MainGridTotalPages", null, "type=\"hidden\" name=\"MainGridTotalPages\""));
    }
}
