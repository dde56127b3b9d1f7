/*
 * Builds the detail page of the BDC control desk. It reads the tipoDeDetalle and festatus request
 * parameters, picks a title, builds a SQL query for the chosen category and renders the matching
 * mesadecontrol rows as a numbered table inside a closable frame. initForm drives the flow:
 * getQueryDetalles turns the two stored parameters into a query, and getView runs it, looks up
 * each prospect's name through Prospectos and links each row to the prospect detail page. The
 * fields tipodedetalle and filtro are written in initForm and read later by the query and link
 * builders, so those methods rely on initForm having set them first. The other table builders each
 * open a ConnectionManager, fill a TableView row by row and close the connection before returning.
 */
package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page class built on the shared CALDEDEX components; the constants below supply the image and
 * titles passed to the base constructor.
 */
public class DetalleFormPage extends CALDEDEXCommonComponents {

    protected static final String appImage = "actions/operator.png";
    protected static final String appTitle = "Mesa de control BDC";
    /**
     * appName is reused by initForm both as the form name and as the prefix of the page title.
     */
    protected static final String appName = "Mesa de control BDC";
    protected static final String appURL = "Mesa de control BDC/";
    protected static final String appListTitle = "Mesa de control BDC";
    protected static final String appFocusControl = "Mesa de control BDC";

    /**
     * Category key taken from the tipoDeDetalle parameter; it stays empty until initForm runs and
     * is copied into every detail link so the next page receives the same category.
     */
    private String tipodedetalle = "";
    private String IdOperacion = "";
    private String tipo = "";
    private String IdEjecutivo = "";
    private String IdProspecto = "";
    /**
     * Status filter taken from the festatus parameter; getQueryDetalles escapes it only in a local
     * copy, and getView passes the raw value on as a link parameter.
     */
    private String filtro = "";
    private boolean porConfirmar = false;
    /**
     * Holds the most recent detail cell; each row in getView and getShowsPorConfirmar overwrites
     * it, so after a table is built it points at the last row's cell.
     */
    protected HTMLTd cellDetalle;

    //Constructor
    public DetalleFormPage(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
        // Only the image and titles go to the base; the request parameters are read later in
        // initForm.
        super(httpRequest, httpResponse, appImage, appTitle, appListTitle);
    }

    /**
     * Entry point. It reads the request parameters into fields first, because the title and every
     * later query and link depend on them, then builds the form, the table and the close button.
     */
    public void initForm(CommonConstants.TransactionType transaction) {

        // Missing or invalid parameters become empty strings, so the switches and the string
        // comparisons in getQueryDetalles never see null.
        tipodedetalle = isValidParameter("tipoDeDetalle") ? getParameter("tipoDeDetalle"):"";
        filtro =  isValidParameter("festatus") ? getParameter("festatus"):"";

        // The title is appName plus the upper-cased label. For example, tipoDeDetalle=cQuejas
        // gives Mesa de control BDC "QUEJAS CONFIRMADAS", while an unknown type leaves appName
        // followed by a single space.
        initForm(transaction, appName,appName + " " + getTitulo(tipodedetalle), false, false);
        addForm();

        TableView detalles = null;

        // All twelve listed categories take the same path, getView over getQueryDetalles; the
        // switch only decides which values produce a table.
        switch (tipodedetalle) {
            case "shows":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "ventas":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "quejas":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "incorrectos":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "pcShows":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "pcVentas":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "pcQuejas":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "pcIncorrectos":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "cShows":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "cVentas":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "cQuejas":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
            case "cIncorrectos":
                detalles = getView(getQueryDetalles(tipodedetalle));
                break;
        }
        // The nesting order is table into form, close button onto the frame, form into frame, then
        // frame into the page.
        this.form.add(detalles);

        // The close button runs window.parent.dialog.hide(), so the page expects to be shown in a
        // frame whose parent window defines a dialog object; back=return is attached to the same
        // button.
        frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
        frame.add(this.form);
        super.add(frame);
    }

    /**
     * Runs the caller's query as given and lists each row's NombreCompleto column, numbered from
     * 1; a failed query yields a table with headers and no rows.
     */
    public TableView getShows(String q) {

        // Opens its own ConnectionManager from the server pool name and closes it after reading,
        // whether or not the query succeeded.
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        TableView table = new TableView("shows");
        int pos = 0;

        table.addColumn("numero", "#", 2);
        table.addColumn("nombre", "Prospecto", 300);
        if (connection.executeQuery(q)) {
            while (connection.next()) {
                table.addRow();
                table.setValue(++pos + "");
                table.setValue(connection.getString("NombreCompleto"));
            }
        }
        connection.close();
        return table;
    }

    /**
     * Lists the names from encuestasprospectos rows whose venta column is non-zero, numbered the
     * same way as getShows.
     */
    public TableView getVentas() {

        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        String q = "SELECT encuestasprospectos.* FROM " + getDealerDatabase() + ".encuestasprospectos\n"
            + "WHERE venta <> 0\n;";
        TableView table = new TableView("ventas");
        int pos = 0;

        table.addColumn("numero", "#", 2);
        table.addColumn("nombre", "Prospecto", 300);
        if (connection.executeQuery(q)) {
            while (connection.next()) {
                table.addRow();
                table.setValue(++pos + "");
                table.setValue(connection.getString("NombreCompleto"));
            }
        }
        connection.close();
        return table;
    }

    /**
     * Joins Evaluaciones in the source database with survey evaluations, survey prospects and BDC
     * prospects in the dealer database. It keeps the distinct survey-prospect rows whose
     * evaluation Tipo matches the given value, and lists their NombreCompleto.
     */
    public TableView getQuejas(String filtro) {

        ConnectionManager connection = new ConnectionManager(getServerPoolName());

        String q = "";
        // The filter is placed between single quotes inside In, so a single value such as X
        // becomes In ('X').
        q = "Select Distinct\n" +
            "	c.* \n" +
            "From\n" +
            getDataBaseNameSource() +
            ".Evaluaciones a," +
                getDealerDatabase() +
                ".EncuestasEvaluaciones b, " +
                getDealerDatabase() +
                    ".EncuestasProspectos c, \n" +
            "	" + getDealerDatabase() + ".ProspectosBDC d\n" +
            "Where \n" +
            "	a.IdEvaluacion = b.IdEvaluacion And\n" +
            "	b.IdDetalleEncuesta = c.IdDetalleEncuesta And\n" +
            "	c.IdProspecto = d.IdProspecto And\n" +
            "	a.Tipo In ('" + filtro + "');";

        TableView table = new TableView("quejas");
        int pos = 0;

        table.addColumn("numero", "#", 2);
        table.addColumn("nombre", "Prospecto", 300);
        if (connection.executeQuery(q)) {
            while (connection.next()) {
                table.addRow();
                table.setValue(++pos + "");
                table.setValue(connection.getString("NombreCompleto"));
            }
        }
        connection.close();
        return table;
    }

    /**
     * Builds a name list with a Detalle link per row that points to tipoDetalle.html and carries
     * idProspecto, the current tipodedetalle and the row's inicio; the query must return
     * nombreCompleto, IdProspecto and inicio columns.
     */
    public TableView getShowsPorConfirmar(String q, boolean porConfirmar) {
        TableView shows = new TableView("pcshows");
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        int pos = 0;
        shows.addColumn("num", "#", 2);
        shows.addColumn("nombre", "Nombre", 200);
        shows.addColumn("detalle", "Detalle", 100);
        String nombreProspecto = "";
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

        if (connection.executeQuery(q)) {
            while (connection.next()) {
                TableView detallesEncuesta = new TableView("detalle");

                shows.addRow();
                shows.setValue(++pos + "");
                shows.setValue(connection.getString("nombreCompleto"));

                // setValue returns the created cell, so parameters and a click navigation can be
                // attached to it directly.
                cellDetalle = shows.setValue("Detalle");
                cellDetalle.addParameter("idProspecto", connection.getString("IdProspecto"));
                cellDetalle.addParameter("tipoDeDetalle", tipodedetalle);
                cellDetalle.addParameter("inicio", connection.getString("inicio"));
                cellDetalle.navigateTo("onclick", getURL("mesadecontrolbdc/tipoDetalle.html"));
                cellDetalle.addLink();
            }
        }
        connection.close();
        return shows;
    }

    /**
     * Builds the recordings table for one operation. Each grabacionesbdc row gets an audio player
     * and its call date, followed by either the stored verdict or, when porConfirmar is set, three
     * links that reload detalle.html with tipo V, IV or D.
     */
    private TableView getDetallesEncuesta1(TableView detallesEncuesta, String IdOperacion,String IdProspecto, boolean porConfirmar) {
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        // A second connection is needed because the verdict lookup runs while the first connection
        // is still iterating over the recordings.
        ConnectionManager connection2 = new ConnectionManager(getServerPoolName());
        detallesEncuesta.addColumn("detalle", "Audio", 100);
        detallesEncuesta.addColumn("fecha", "Fecha", 100, CommonConstants.AlignType.Center);
        detallesEncuesta.addColumn("valida", "", 50);
        detallesEncuesta.addColumn("invalida", "", 50);
        detallesEncuesta.addColumn("duda", "", 50);

        String q = "";
        q = "SELECT Grabacion,IdOperacion,calldate FROM " + getDealerDatabase() + ".grabacionesbdc \n"
                + " WHERE IdOperacion = '" + IdOperacion + "' ;";

        if (connection.executeQuery(q) && connection.next()) {
            while (connection.next()) {
                HTMLButton btn = new HTMLButton("valida", "valida", "value='Valida'");
                detallesEncuesta.addRow();
                detallesEncuesta.setValue(audioControl(connection.getString("Grabacion")).getContent());
                detallesEncuesta.setValue(connection.getString("calldate"));
                // A tiposmesadecontrol row for this prospect and operation means a verdict is
                // already recorded, so the verdict is shown instead of the action links.
                if (hasRegistry(IdProspecto, IdOperacion)) {
                    String tipo = "";
                    // A run of non-breaking spaces fills the two marker divs that do not hold the
                    // recorded verdict.
                    String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                    String query = "Select Tipo FROM " + getDealerDatabase() + ".tiposmesadecontrol \n" +
                            "WHERE IdProspecto = '" + IdProspecto + "' and IdOperacion = '" + IdOperacion + "';";

                    // Only the first matching row's tipo is read; if no row is found, tipo stays
                    // empty and the switch below adds no cells.
                    if(connection2.executeQuery(query) && connection2.next()){
                        tipo = connection2.getString("tipo");
                    }

                    // V, IV and D highlight the valida, invalida and duda column respectively and
                    // pad the other two; any other value leaves those three cells unset for this
                    // row.
                    switch (tipo) {
                        case "V":
                            detallesEncuesta.setValue("<div class='lg-valida'>Valida</div>");
                            detallesEncuesta.setValue("<div class='lg-invalida'>" + space + "</div>");
                            detallesEncuesta.setValue("<div class='lg-duda'>" + space + "</div>");
                            break;
                        case "IV":
                            detallesEncuesta.setValue("<div class='lg-valida'>" + space + "</div>");
                            detallesEncuesta.setValue("<div class='lg-invalida'>Invalida</div>");
                            detallesEncuesta.setValue("<div class='lg-duda'>" + space + "</div>");
                            break;
                        case "D":
                            detallesEncuesta.setValue("<div class='lg-valida'>" + space + "</div>");
                            detallesEncuesta.setValue("<div class='lg-invalida'>" + space + "</div>");
                            detallesEncuesta.setValue("<div class='lg-duda'>Duda</div>");
                            break;
                    }
                } else if (porConfirmar) {
                    // Each link passes tipoDeDetalle, this row's IdOperacion, the verdict code and
                    // the prospect id back to detalle.html.
                    detallesEncuesta.setValue("<a href='" + getURL("mesadecontrolbdc/detalle.html") + "?tipoDeDetalle=" + tipodedetalle + "&IdOperacion=" + connection.getString("IdOperacion") + "&tipo=V&IdProspecto="+IdProspecto+"'><button class='btn btn-valida'>Valida</button></a>");
                    detallesEncuesta.setValue("<a href='" + getURL("mesadecontrolbdc/detalle.html") + "?tipoDeDetalle=" + tipodedetalle + "&IdOperacion=" + connection.getString("IdOperacion") + "&tipo=IV&IdProspecto="+IdProspecto+"'><button class='btn btn-invalida'>Invalida</button></a>");
                    detallesEncuesta.setValue("<a href='" + getURL("mesadecontrolbdc/detalle.html") + "?tipoDeDetalle=" + tipodedetalle + "&IdOperacion=" + connection.getString("IdOperacion") + "&tipo=D&IdProspecto="+IdProspecto+"'><button class='btn btn-duda'>Duda</button></a>");
                }

            }
        } else {
            // When the recordings query fails or returns no row, only a single empty value is set.
            detallesEncuesta.setValue("");
        }
        connection2.close();
        connection.close();
        return detallesEncuesta;
    }

    /**
     * Wraps the URL in an HTML5 audio player with preload='none', so no audio is fetched until it
     * is played; the source is declared as WAV.
     */
    public HTMLElement audioControl(String url) {
        HTMLElement audio = new HTMLDiv();
        audio.addContent("<audio controls='' preload='none'>\n" +
                "  <source src=\"" + url + "\" type=\"audio/wav\">\n" +
                "</audio>");
        return audio;
    }

    /**
     * Builds the mesadecontrol query for a category. shows, ventas, quejas and incorrectos map to
     * stored tipo SS, V, Q and I, every built query is limited to the session's IdUsuario, and the
     * result is ordered by inicio ascending.
     */
    public String getQueryDetalles(String tipo) {
        String q = "";
        // Escape the request-supplied filter before embedding it in SQL
        String filtro = this.filtro.replace("\\", "\\\\").replace("'", "''");

        // Doubling quotes keeps the filter inside its literal; for example, O'B becomes O''B. The
        // plain categories take all rows of their type, and a filter other than empty or C narrows
        // them to prospects whose tiposmesadecontrol tipo equals the filter.
        switch (tipo) {
            case "shows":
                // Empty and C both mean no extra filter, so they share the unfiltered query.
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'SS' AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }else{
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'SS' AND IdProspecto in (SELECT IdProspecto from " + getDealerDatabase() + ".tiposmesadecontrol where tipo ='"+ filtro +"') AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "ventas":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'V' AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }else{
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'V' AND IdProspecto in (SELECT IdProspecto from " + getDealerDatabase() + ".tiposmesadecontrol where tipo ='"+ filtro +"') AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "quejas":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'Q' AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }else{
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'Q' AND IdProspecto in (SELECT IdProspecto from " + getDealerDatabase() + ".tiposmesadecontrol where tipo ='"+ filtro +"') AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "incorrectos":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'I' AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }else{
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'I' AND IdProspecto in (SELECT IdProspecto from " + getDealerDatabase() + ".tiposmesadecontrol where tipo ='"+ filtro +"') AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            // The pc categories keep only prospects with no V entry in tiposmesadecontrol, and are
            // built here when the filter is empty or C.
            case "pcShows":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'SS' AND IdProspecto NOT IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V') AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "pcVentas":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'V' AND IdProspecto NOT IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "pcQuejas":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'Q' AND IdProspecto NOT IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V') AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "pcIncorrectos":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'I' AND IdProspecto NOT IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            // The c categories keep prospects that do have a tiposmesadecontrol entry. With no
            // filter that entry must be V; otherwise it must match the filter, so cQuejas with
            // festatus IV selects tipo 'Q' rows whose prospect has Tipo 'IV'.
            case "cShows":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'SS' AND IdProspecto IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }else{
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'SS' AND IdProspecto IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = '"+filtro+"')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "cVentas":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'V' AND IdProspecto  IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }else{
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'V' AND IdProspecto  IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = '"+filtro+"')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "cQuejas":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'Q' AND IdProspecto IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }else{
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'Q' AND IdProspecto IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = '"+filtro+"')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "'";
                }
                break;
            case "cIncorrectos":
                if(filtro.equals("") || filtro.equals("C")) {
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'I' AND IdProspecto  IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = 'V')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "' ";
                }else{
                    q = "SELECT * FROM " + getDealerDatabase() + ".mesadecontrol\n WHERE tipo = 'I' AND IdProspecto  IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".tiposmesadecontrol where Tipo = '"+filtro+"')  AND IdUsuario ='" + getSessionValue("IdUsuario") + "' ";
                }
                break;
        }
        // The ORDER BY is appended after the switch, so each branch's string must end at its WHERE
        // clause without a semicolon.
        q += " ORDER BY inicio asc;";
        return q;

    }

    /**
     * Returns true when the query runs and yields at least one row, meaning a verdict exists for
     * this prospect and operation; a failed query counts as false.
     */
    private Boolean hasRegistry(String IdProspecto, String IdOperacion) {

        boolean b = false;
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        String q = "SELECT IdOperacion FROM " + getDealerDatabase() + ".tiposmesadecontrol \n" +
                "WHERE IdProspecto = '" + IdProspecto + "' and IdOperacion = '" + IdOperacion + "';";
        b = connection.executeQuery(q) && connection.next();
        connection.close();
        return b;
    }

    /**
     * Returns, without running it, a query for all recordings of one prospect.
     */
    private String getAudios(String IdProspecto) {

        return "SELECT * FROM " + getDealerDatabase() + ".grabacionesbdc \n" +
                "WHERE IdProspecto = '" + IdProspecto + "';";
    }

    /**
     * Runs the category query and renders one numbered row per result with the prospect name,
     * Distribuidor, inicio and a Detalle link; the result set must supply IdProspecto,
     * Distribuidor, inicio and IdDetalleEncuesta.
     */
    public TableView getView(String q) {

        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        // One Prospectos instance is re-searched for every row, and the name is read right after
        // each search.
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        TableView detalle = new TableView("detalle");
        int num = 0;

        detalle.addColumn("numero", "#", 2);
        detalle.addColumn("nombre", "Prospecto", 40);
        detalle.addColumn("distribuidor", "Distribuidor", 40);
        detalle.addColumn("fecha", "Fecha", 40, CommonConstants.AlignType.Center);
        detalle.addColumn("detalle", "Detalle", 18, CommonConstants.AlignType.Center);

        if (connection.executeQuery(q)) {
            while (connection.next()) {
                prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");
                detalle.addRow();
                detalle.setValue(++num + "");
                detalle.setValue(prospectos.getNombreCompleto());
                detalle.setValue(connection.getString("Distribuidor"));
                // String.replace removes every ".0" in the value; for example, 10:15:00.0 becomes
                // 10:15:00.
                detalle.setValue(connection.getString("inicio").replace(".0", ""));

                cellDetalle = detalle.setValue("Detalle");
                cellDetalle.addParameter("idProspecto", connection.getString("IdProspecto"));
                cellDetalle.addParameter("tipoDeDetalle", tipodedetalle);
                // festatus and tipoDeDetalle are passed on, so the detail page gets the same
                // category and filter values as this page.
                cellDetalle.addParameter("festatus", filtro);
                // The operation id sent to the detail page is the row's IdDetalleEncuesta column.
                cellDetalle.addParameter("IdOperacion", connection.getString("IdDetalleEncuesta"));
                cellDetalle.addParameter("inicio", connection.getString("inicio"));
                cellDetalle.navigateTo("onclick", getURL("mesadecontrolbdc/detalleprospecto.html"));
                cellDetalle.addLink();
            }
        }
        connection.close();
        return detalle;
    }

    /**
     * Maps a category key to its quoted label in upper case, keeping the quotes; for example,
     * pcVentas gives "VENTAS POR CONFIRMAR". An unknown key gives an empty string.
     */
    private String getTitulo(String tipodedetalle){

        String titulo = "";

        switch (tipodedetalle) {
            case "shows":
                titulo = "\"Si show totales\"";
                break;
            case "ventas":
                titulo = "\"Ventas totales\"";
                break;
            case "quejas":
                titulo = "\"Quejas totales\"";
                break;
            case "incorrectos":
                titulo = "\"Incorrectos totales\"";
                break;
            case "pcShows":
                titulo = "\"Si show por confirmar\"";
                break;
            case "pcVentas":
                titulo = "\"Ventas por confirmar\"";
                break;
            case "pcQuejas":
                titulo = "\"Quejas por confirmar\"";
                break;
            case "pcIncorrectos":
                titulo = "\"Incorrectos por confirmar\"";
                break;
            case "cShows":
                titulo = "\"Si show confirmados\"";
                break;
            case "cVentas":
                titulo = "\"Ventas confirmadas\"";
                break;
            case "cQuejas":
                titulo = "\"Quejas confirmadas\"";
                break;
            case "cIncorrectos":
                titulo = "\"Incorrectos confirmados\"";
                break;
        }
        return titulo.toUpperCase();
    }
}
