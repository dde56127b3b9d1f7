/*
 * Serves as the shared base for call-centre and BDC pages. It builds select and option controls
 * over survey, brand and variable catalogues, and it assembles SQL sentences for survey fields,
 * annexes, evaluations and operator productivity. It also loads survey tables from the request for
 * updates and deletes, and picks the pool and database from the session's IdPuesto through
 * isCallCenter, which getPoolNameSource and getDataBaseNameSource consult on every call. For
 * prospects it saves the product cart held in the session, normalises telephone inputs, sets the
 * owner, and resolves lada, mobile checks, mail templates, SMS and dial buttons. Older lookups
 * concatenate values passed through escapeLiteral, while the later members use placeholder queries
 * through queryFirstRow and queryRows.
 */
package com.caldedex.web.common.call.center;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasRespuestas;
import com.caldedex.web.common.database.sicopbdc.Puestos;
import com.caldedex.web.common.database.sicopbdc.TiposDeEncuesta;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.ventas.prospectos.ProspectosProductosObject;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Every constructor hands the request, response and optional menu, title and focus values to
 * CALDEDEXCommonCodeUnified, so page state such as transaction and session access comes from that
 * superclass.
 */
public class CALDEDEXCallCenterCommonPage extends CALDEDEXCommonCodeUnified {

    public CALDEDEXCallCenterCommonPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    /**
     * Delegates with a null focus control, so no control is named to receive focus.
     */
    public CALDEDEXCallCenterCommonPage(HttpServletRequest request, HttpServletResponse response, String idMenuItem, String title) {
        this(request, response, idMenuItem, title, null);
    }

    public CALDEDEXCallCenterCommonPage(HttpServletRequest request, HttpServletResponse response, String idMenuItem, String title, String idFocusControl) {
        super(request, response, idMenuItem, title, idFocusControl);
    }

    /**
     * Uses the column IdTipoEncuesta both as the control id and as the table column whose value is
     * preselected.
     */
    protected InputSelect getInputSelectIdTipoEncuesta(Table table) {
        return getInputSelectIdTipoEncuesta("IdTipoEncuesta", "Tipo de encuesta", table, "(SELECCIONAR)");
    }

    /**
     * The table must not be null here, unlike the question selects below, because its value is
     * read without a check.
     */
    protected InputSelect getInputSelectIdTipoEncuesta(String id, String label, Table table, String emptyString) {
        InputSelect select;

        select = getInputSelect(id, label, table.getValue(id));
        // Options are survey types as (IdTipoEncuesta, Nombre) pairs sorted by name, read from the
        // pool and database chosen by the call-centre switch; emptyString is passed as the blank
        // choice's text.
        select.addOptions(getPoolNameSource(), "Select IdTipoEncuesta, Nombre From " + getDataBaseNameSource() + ".TiposDeEncuesta Order By Nombre", emptyString);
        return select;
    }

    protected InputSelect getInputSelectIdPregunta(Table table, String idEncuesta) {
        return getInputSelectIdPregunta("IdPregunta", "Pregunta", table, idEncuesta, "(SELECCIONAR)");
    }

    /**
     * A null table gives the select a null value, which lets pages build it before any row is
     * loaded.
     */
    protected InputSelect getInputSelectIdPregunta(String id, String label, Table table, String idEncuesta, String emptyString) {
        InputSelect select;

        select = getInputSelect(id, label, table == null ? null : table.getValue(id));
        // Only the questions of the given survey are offered, sorted by title, and idEncuesta is
        // escaped before it is quoted into the SQL.
        select.addOptions(getPoolNameSource(), "Select IdPregunta, Titulo From " + getDataBaseNameSource() + ".EncuestasPreguntas Where IdEncuesta = '" + escapeLiteral(idEncuesta) + "' Order By Titulo", emptyString);
        return select;
    }

    protected InputSelect getInputSelectIdPreguntaSiguiente(Table table, String idEncuesta, String idPregunta) {
        return getInputSelectIdPreguntaSiguiente("IdPreguntaSiguiente", "Pregunta siguiente", table, idEncuesta, idPregunta, "(SELECCIONAR)");
    }

    /**
     * Offers the same survey's questions as the plain question select, minus the current one, so a
     * question cannot be chosen as its own successor.
     */
    protected InputSelect getInputSelectIdPreguntaSiguiente(String id, String label, Table table, String idEncuesta, String idPregunta, String emptyString) {
        InputSelect select;

        select = getInputSelect(id, label, table == null ? null : table.getValue(id));
        // The extra "IdPregunta <> idPregunta" clause drops the current question. For example,
        // with questions Q1, Q2 and Q3 in the survey and idPregunta Q2, only Q1 and Q3 are listed.
        select.addOptions(getPoolNameSource(), "Select IdPregunta, Titulo From " + getDataBaseNameSource() + ".EncuestasPreguntas Where IdEncuesta = '" + escapeLiteral(idEncuesta) + "' And IdPregunta <> '" + escapeLiteral(idPregunta) + "' Order By Titulo", emptyString);
        return select;
    }

    /**
     * Returns the question's title, or "" when the id matches nothing or the lookup fails. Errors
     * are registered and never thrown to the caller.
     */
    protected final String getPregunta(String idPregunta) {
        String title;

        title = "";
        try {
            ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
            // The inner try catches query errors so that close on the next statement still runs.
            // The outer try also covers failures in getConnectionManager and in close itself.
            try {
                if (connectionManager.executeQuery("Select Titulo From " + getDataBaseNameSource() + ".EncuestasPreguntas Where IdPregunta = '" + escapeLiteral(idPregunta) + "'") && connectionManager.next()) {
                    title = connectionManager.getString("Titulo");
                }
            } catch (Exception exception) {
                registerError("getPregunta.ConnectionManager", exception);
            }
            connectionManager.close();
        } catch (Exception exception) {
            registerError("getPregunta", exception);
        }
        return title;
    }

    /**
     * For Delete and Update the row is located by primary keys taken from the request. Other
     * transactions get an empty table bound to the source database, ready for an insert.
     */
    protected Encuestas getEncuestas() {
        Encuestas table;

        table = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
        // Delete has no break and falls into Update, so both share the load step. There is no
        // default branch, so any other transaction returns the table unloaded.
        switch (transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{table});
        }
        return table;
    }

    /**
     * Follows the same pattern as getEncuestas for survey questions: request-keyed load only for
     * Delete and Update.
     */
    protected EncuestasPreguntas getEncuestasPreguntas() {
        EncuestasPreguntas table;

        table = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
        switch (transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{table});
        }
        return table;
    }

    /**
     * Follows the same pattern for survey answers.
     */
    protected EncuestasRespuestas getEncuestasRespuestas() {
        EncuestasRespuestas table;

        table = new EncuestasRespuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
        switch (transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{table});
        }
        return table;
    }

    /**
     * Follows the same pattern for survey types.
     */
    protected TiposDeEncuesta getTiposDeEncuesta() {
        TiposDeEncuesta table;

        table = new TiposDeEncuesta(getDatasource(getPoolNameSource()), getDataBaseNameSource());
        switch (transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{table});
        }
        return table;
    }

    /**
     * Unlike the survey getters, this always binds to the BDC pool and database, whatever
     * isCallCenter returns.
     */
    protected Puestos getPuesto() {
        Puestos table;

        table = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        switch (transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{table});

        }
        return table;
    }

    /**
     * Extends the superclass's dealer summary with a "Propiedades de Call Center" group holding
     * the dealer's locality name and lada from the BDC database.
     */
    @Override
    protected SummaryView getSummaryViewDistribuidor(String idDistribuidor) {
        SummaryView view;

        view = super.getSummaryViewDistribuidor(idDistribuidor);
        // The group heading is added before the query runs, so it still appears, empty, when the
        // dealer is not found or the query fails.
        view.addGroup("Propiedades de Call Center");
        try {
            ConnectionManager connectionManager = getConnectionManager(getBDCPoolName());
            try {
                String sentence;

                sentence = "Select ";
                sentence += "b.Nombre As Localidad, b.Lada ";
                sentence += "From ";
                sentence += getBDCDatabaseName() + ".Distribuidores a,  ";
                sentence += getBDCDatabaseName() + ".Localidades b ";
                sentence += "Where ";
                // Joins Distribuidores to Localidades on IdLocalidad. A dealer with no matching
                // locality returns no row and gets no properties.
                sentence += "a.IdLocalidad = b.IdLocalidad And ";
                sentence += "a.IdDistribuidor = '" + escapeLiteral(idDistribuidor) + "'";

                if (connectionManager.executeQuery(sentence) && connectionManager.next()) {
                    view.addPropertyValue("Localidad", connectionManager.getString("Localidad"));
                    view.addPropertyValue("Lada", connectionManager.getString("Lada"));
                }
            } catch (Exception exception) {
                registerError("getSummaryViewDistribuidor.ConnectionManager", exception);
            }
            connectionManager.close();
        } catch (Exception exception) {
            registerError("getSummaryViewDistribuidor", exception);
        }

        return view;
    }

    /**
     * Builds the brand select with no preselected value, for pages that have no loaded table.
     */
    protected InputSelect getInputSelectIdMarcaCallCenter(String idPais) {
        return getInputSelectIdMarcaCallCenter("IdMarca", "Marca", null, "(SELECCIONAR)", idPais);
    }

    /**
     * Preselects the table's IdMarca value. The table must be non-null.
     */
    protected InputSelect getInputSelectIdMarcaCallCenter(Table table, String idPais) {
        return getInputSelectIdMarcaCallCenter("IdMarca", "Marca", table.getValue("IdMarca"), "(SELECCIONAR)", idPais);
    }

    protected InputSelect getInputSelectIdMarcaCallCenter(String id, String label, String value, String emptyString, String idPais) {
        InputSelect select;

        select = getInputSelect(id, label, value);
        // Lists only active brands (Activo <> 0) of the given country, by name, always from the
        // BDC pool and database.
        select.addOptions(getBDCPoolName(), "Select a.IdMarca, a.Nombre From " + getBDCDatabaseName() + ".Marcas a Where a.IdPais = '" + escapeLiteral(idPais) + "' And a.Activo <> 0 Order By a.Nombre", emptyString);
        return select;
    }

    /**
     * Source returns the fields not yet linked to the question, for the pick-from list. Any other
     * type returns the linked fields. For example, with fields A, B and C and the question linked
     * to A and B, Source yields C and the other type yields A and B.
     */
    protected String getEncuestasPreguntasCamposSentence(String idPregunta, CommonConstants.RelationSentenceType relationSentenceType) {
        String sentence;

        sentence = "Select ";
        sentence += "  * ";
        sentence += "From ";
        sentence += "  " + getDataBaseNameSource() + ".EncuestasCampos a ";
        sentence += "Where ";
        // The "Not " prefix is the only difference between the two forms of the sentence.
        sentence += "  " + (relationSentenceType == CommonConstants.RelationSentenceType.Source ? "Not " : "") + "a.IdCampo In (";
        sentence += "    Select IdCampo From " + getDataBaseNameSource() + ".EncuestasPreguntasCampos Where IdPregunta = '" + escapeLiteral(idPregunta) + "' ";
        sentence += "  )";
        sentence += "Order By";
        sentence += "  a.Titulo;";

        return sentence;
    }

    /**
     * Replaces every relation row of a pivot value: it deletes the rows whose pivot column equals
     * the table's current pivot value, then runs the table's insert sentences as a batch.
     */
    protected boolean executeRalationSentences(ConnectionManager connectionManager, Table relationTable, String idPivotColumn) {
        boolean isOk;

        // The && short-circuits, so the inserts run only when the delete reports success. The
        // result is true only when both steps succeed.
        isOk = connectionManager.execute("Delete From " + relationTable.getSQLName() + " Where " + idPivotColumn + " = '" + escapeLiteral(relationTable.getValue(idPivotColumn)) + "'")
                && connectionManager.executeBatch(relationTable.getInsertSentences(), false);
        return isOk;
    }

    /**
     * Lists the details of annexes with Activo shown as the text Si or No. Inactive rows are
     * included.
     */
    public String getAnexosDetalleSentence(boolean applyFilters) {
        String sentence;
        boolean hasFilters;

        hasFilters = false;
        sentence = "Select ";
        sentence += "  a.Detalle, a.Titulo, a.Observaciones, Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        sentence += "From ";
        sentence += "  " + getDataBaseNameSource() + ".AnexosDetalles a ";
        // Only with applyFilters and a valid IdAnexo parameter is a Where clause added. Otherwise
        // every annex detail is returned.
        if (applyFilters && isValidParameter("IdAnexo")) {
            sentence += "Where ";
            sentence += "  a.IdAnexo = '" + escapeLiteral(getParameter("IdAnexo")) + "' ";
            hasFilters = true;
        }
        sentence += "Order By ";
        sentence += "  a.Titulo";
        return sentence;
    }

    /**
     * Lists only active evaluations (Activo <> 0). When applyFilters is set and IdEvaluacion is
     * valid, it narrows the list to that one evaluation.
     */
    public String getEvaluacionesSentence(boolean applyFilters) {
        String sentence;

        sentence = "Select ";
        sentence += "  a.IdEvaluacion, a.Titulo, a.Observaciones, Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        sentence += "From ";
        sentence += "  " + getDataBaseNameSource() + ".Evaluaciones a ";
        sentence += "Where ";
        // The optional filter ends in "And" so that the fixed Activo clause that follows completes
        // the Where in both cases.
        if (applyFilters && isValidParameter("IdEvaluacion")) {
            sentence += "  a.IdEvaluacion = '" + escapeLiteral(getParameter("IdEvaluacion")) + "' And ";
        }
        sentence += "  a.Activo <> 0 ";
        sentence += "Order By ";
        sentence += "  a.Titulo";
        return sentence;
    }

    /**
     * Prepares a tree page: it registers the tree and form stylesheets and the IsTree=1 parameter,
     * then returns a tree named MainTree with expand and collapse icons and a back button.
     */
    protected com.aire.common.web.elements.html.ui.components.Tree getTreeCC(String title, String returnPage) {
        com.aire.common.web.elements.html.ui.components.Tree tree;

        addLink(getStyle("tree.css"));
        addLink(getStyle("form.css"));
        addParameter("IsTree", "1");
        tree = new com.aire.common.web.elements.html.ui.components.Tree("MainTree", title, getSystemImage("actions/expand.png"), getSystemImage("actions/collapse.png"));
        tree.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
                .redirect("onclick", getURL(returnPage));
        return tree;
    }

    /**
     * Call-centre sessions read from the BDC pool; every other session reads from the server pool.
     */
    @Override
    public String getPoolNameSource() {
        String poolName;
        if (isCallCenter()) {
            poolName = getBDCPoolName();
        } else {
            poolName = getServerPoolName();
        }
        return poolName;
    }

    @Override
    public String getDataBaseNameSource() {
        return getDataBaseNameSource(false);
    }

    /**
     * Call-centre sessions always get the BDC database and ignore isDealer. Other sessions get the
     * dealer database when isDealer is set, otherwise the brand database.
     */
    @Override
    public String getDataBaseNameSource(boolean isDealer) {
        String databaseName;
        if (isCallCenter()) {
            databaseName = getBDCDatabaseName();
        } else {
            if (isDealer) {
                databaseName = getDealerDatabase();
            } else {
                databaseName = getBrandDatabase();
            }
        }
        return databaseName;
    }

    /**
     * True only when the session's IdPuesto equals PR002, PR004 or PR005, compared without regard
     * to case. The pool and database choices above depend on this result.
     */
    @Override
    public boolean isCallCenter() {
        boolean ban = false;
        if (getSessionValue("IdPuesto").equalsIgnoreCase("PR002") || getSessionValue("IdPuesto").equalsIgnoreCase("PR004") || getSessionValue("IdPuesto").equalsIgnoreCase("PR005")) {
            ban = true;
        }
        return ban;
    }

    /**
     * Writes the session's product cart for a prospect into the dealer tables ProspectosProductos
     * and ProspectosTipoProductoDeInteres, then clears the cart and the prospect's fleet entries
     * from the session.
     */
    public void saveProspectosProductos(String idProspecto) {
        ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // Loads the prospect's business-type row. Its IdProceso keys every delete and insert
        // below.
        prospectosTipoDeNegocio.search("IdProspecto = '" + escapeLiteral(idProspecto) + "'");

        // An empty IdProspecto request parameter yields an empty process id. Otherwise the process
        // id is the one from the loaded row.
        String idProceso = "".equals(getParameter("IdProspecto")) ? "" : prospectosTipoDeNegocio.getValue("IdProceso");

        ArrayList<ProspectosProductosObject> carrito;

        // Product catalogue source: the brand database when neither multi-brand nor pre-owned is
        // enabled in the session, otherwise the corporate pre-owned catalogues.
        Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        ProspectosTipoProductoDeInteres prospectosTipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
        // Seeds the interest row from the request as an insert. The loop then overwrites its
        // product fields for each cart item.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectosTipoProductoDeInteres});

        // When no cart is stored the list is empty, so nothing is deleted or inserted, but the
        // session cleanup at the end still runs.
        if (request.getSession().getAttribute("ProspectosProductos") == null) {
            carrito = new ArrayList<ProspectosProductosObject>();
        } else {
            carrito = (ArrayList) request.getSession().getAttribute("ProspectosProductos");
        }
        ConnectionManager command = new ConnectionManager(getServerPoolName());

        // Products, the interest rows with Partida 0 and Propuesta 0, and both fleet tables are
        // cleared for the prospect and process before the cart is rewritten. This replaces the
        // stored set rather than appending to it.
        if (carrito.size() > 0) {
            command.execute("Delete From " + getDealerDatabase() + ".ProspectosProductos Where IdProspecto = '" + escapeLiteral(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeLiteral(idProceso) + "'");
            command.execute("Delete From " + getDealerDatabase() + ".prospectostipoproductodeinteres Where IdProceso = '" + escapeLiteral(idProceso) + "' AND Partida = '0' AND Propuesta = '0'");
            command.execute("Delete From " + getDealerDatabase() + ".Flotillas Where IdProspecto = '" + escapeLiteral(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeLiteral(idProceso) + "'");
            command.execute("Delete From " + getDealerDatabase() + ".ProspectosFlotillas Where IdProspecto = '" + escapeLiteral(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeLiteral(idProceso) + "'");
            for (ProspectosProductosObject item : carrito) {
                ProspectosProductosObject prospectos = item;
                String query = "Insert Into " + getDealerDatabase() + ".ProspectosProductos(IdProspecto, IdProceso, IdProducto, IdColor, Modelo, Precio, Cantidad, Descuento) Values(";
                query += "'" + escapeLiteral(idProspecto) + "', ";
                query += "'" + escapeLiteral(prospectosTipoDeNegocio.getValue("IdProceso")) + "', ";
                query += "'" + escapeLiteral(prospectos.IdProducto) + "', ";
                // A colour stored as the text "null" is saved as the code 0000000000, and the
                // interest row below uses the same rule.
                if (prospectos.IdColor.equalsIgnoreCase("null")) {
                    query += "'0000000000', ";
                } else {
                    query += "'" + escapeLiteral(prospectos.IdColor) + "', ";
                }
                // Modelo, Precio, Cantidad and Descuento go into the statement unquoted, so they
                // must hold numeric text.
                query += prospectos.Modelo + ", ";
                query += prospectos.Precio + ", ";
                query += prospectos.Cantidad + ", ";
                query += prospectos.Descuento;
                query += ")";

                command.execute(query);
                // Looks up the catalogue product to get its IdAuto for the interest row.
                productos.search(" IdProducto='" + escapeLiteral(prospectos.IdProducto) + "' ");
                prospectosTipoProductoDeInteres.setValue("IdProceso", prospectosTipoDeNegocio.getValue("IdProceso"));
                prospectosTipoProductoDeInteres.setValue("Partida", 0);
                prospectosTipoProductoDeInteres.setValue("IdAuto", productos.getValue("IdAuto"));
                prospectosTipoProductoDeInteres.setValue("Modelo", prospectos.Modelo);
                prospectosTipoProductoDeInteres.setValue("IdProducto", prospectos.IdProducto);
                prospectosTipoProductoDeInteres.setValue("IdColor", prospectos.IdColor.equalsIgnoreCase("null") ? "0000000000" : prospectos.IdColor);
                prospectosTipoProductoDeInteres.setValue("Cantidad", prospectos.Cantidad);
                prospectosTipoProductoDeInteres.setValue("Precio", prospectos.Precio);
                prospectosTipoProductoDeInteres.setValue("Descuento", prospectos.Descuento);
                prospectosTipoProductoDeInteres.setValue("Propuesta", 0);
                prospectosTipoProductoDeInteres.setValue("Status", 0);
                prospectosTipoProductoDeInteres.getInsertSentences();
                // The interest row and its profiling record are written only when the
                // business-type row was found. The product rows above are inserted either way.
                if (!prospectosTipoDeNegocio.isEmpty()) {
                    prospectosTipoProductoDeInteres.insert();
                    getInsertPerfilamiento(idProspecto, prospectosTipoDeNegocio.getValue("IdProceso"), prospectosTipoProductoDeInteres.getValue("IdAuto"), prospectosTipoProductoDeInteres.getValue("Modelo"), prospectosTipoProductoDeInteres.getValue("IdProducto"), prospectosTipoProductoDeInteres.getValue("IdColor"));
                }

            }
        }
        command.close();
        // The cart and the prospect's Flotilla and ProspectoFlotilla attributes are removed
        // whether or not anything was saved.
        request.getSession().removeAttribute("ProspectosProductos");
        request.getSession().removeAttribute("Flotilla" + idProspecto);
        request.getSession().removeAttribute("ProspectoFlotilla" + idProspecto);
    }

    /**
     * Doubles backslashes and single quotes so a value can sit inside a quoted SQL literal. For
     * example, O'Hara becomes O''Hara and a\b becomes a\\b. Null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Compares a prospect column with a request parameter by calling equals on the column value,
     * so that value must not be null.
     */
    private boolean getValidParameterEquals(Prospectos prospectos, String col, String param) {
        return prospectos.getValue(col).equals(getParameter(param));
    }

    /**
     * Maps the numbered request fields to prospect columns: index 0 to Oficina1/Ext1, 1 to
     * Oficina2/Ext2, 2 to Telefono1/Ext3, 3 to Telefono2/Ext4 and 4 to Celular/Ext5. Numbers and
     * extensions are cleaned by setTelefono, missing fields become "", and TelefonoTipoN defaults
     * to "0".
     */
    protected void initProspectosTelefono(Prospectos prospectos) {
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    prospectos.setValue("Oficina1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext1", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
                case 1:
                    prospectos.setValue("Oficina2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext2", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
                case 2:
                    prospectos.setValue("Telefono1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext3", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
                case 3:
                    prospectos.setValue("Telefono2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext4", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;
                case 4:
                    prospectos.setValue("Celular", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                    prospectos.setValue("Ext5", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
                    prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
                    break;

            }
        }
    }

    @Override
    public String setTelefono(String t) {
        String s;
        s = t.replace("-", "");
        s = s.replace("/", "");
        s = s.replace(" ", "");
        s = s.replace("(", "");
        s = s.replace(")", "");
        s = s.replace(".", "");
        s = s.replace("*", "");
        s = s.replace(":", "");
        s = s.replace("\\", "");
        s = s.replace("?", "");
        s = s.replace("#", "");
        s = s.replace("-", "");
        s = s.replace(",", "");
        s = s.replace(";", "");
        s = s.replace("%", "");
        s = s.replace("$", "");
        s = s.replace("_", "");
        s = s.replace("T", "");
        s = s.replace("E", "");
        s = s.replace("L", "");
        s = s.replace("t", "");
        s = s.replace("e", "");
        s = s.replace("l", "");


        return s;
    }

    /**
     * Sets the new prospect's owner from the session profile. Profile 1 prefers
     * IdEjecutivoAsignado, then IdPropietario, then the session user. Profile 7 always uses the
     * session user. Other profiles use IdPropietario when it is valid, otherwise the session user.
     */
    protected void initPropietarioInsert(Prospectos prospectos) {
        switch (getSessionInteger("IdPerfil")) {
            case 1:
                if (isValidParameter("IdEjecutivoAsignado")) {
                    prospectos.setValue("IdPropietario", getParameter("IdEjecutivoAsignado"));
                } else {
                    prospectos.setValue("IdPropietario", !isValidParameter("IdPropietario") ? getSessionValue("IdUsuario") : getParameter("IdPropietario"));
                }
                break;
            case 7:
                // The inner switch tests the same profile, which is 7 at this point, so its case 7
                // is the branch that runs.
                switch (getSessionInteger("IdPerfil")) {
                    case 7:
                        prospectos.setValue("IdPropietario", getSessionValue("IdUsuario"));
                        break;
                    default:
                        prospectos.setValue("IdPropietario", !isValidParameter("IdPropietario") ? getSessionValue("IdUsuario") : getParameter("IdPropietario"));
                }
                break;
            default:
                prospectos.setValue("IdPropietario", !isValidParameter("IdPropietario") ? getSessionValue("IdUsuario") : getParameter("IdPropietario"));
        }
    }

    /**
     * Formats the current time as year-month-day hour:minute with a 24-hour clock and no seconds.
     * Padding is whatever the current-date getters return.
     */
    protected String getFechaCurrent() {
        StringBuilder sbFecha;

        sbFecha = new StringBuilder();
        sbFecha.append(getCurrentYear());
        sbFecha.append("-");
        sbFecha.append(getCurrentMonth());
        sbFecha.append("-");
        sbFecha.append(getCurrentDay());
        sbFecha.append(" ");
        sbFecha.append(getCurrentHour24());
        sbFecha.append(":");
        sbFecha.append(getCurrentMinute());
        return sbFecha.toString();
    }

    /**
     * Returns the state name for an abbreviation from the BDC pool, or "" when none matches or the
     * lookup fails. The table name has no database prefix, so it resolves against the connection's
     * default database.
     */
    protected String getEstado(String edo) {
        String title;

        title = "";
        try {
            ConnectionManager connectionManager = getConnectionManager(getBDCPoolName());
            try {
                if (connectionManager.executeQuery("select Estado from estados where Abreviatura = '" + escapeLiteral(edo) + "'") && connectionManager.next()) {
                    title = connectionManager.getString("Estado");
                }
            } catch (Exception exception) {
                registerError("getEstado.Connectionmanager", exception);
            }
            connectionManager.close();
        } catch (Exception exception) {
            registerError("getEstado", exception);
        }
        return title;
    }

    /**
     * Gives the known button flags Spanish question labels. Any other name is used as its own
     * label, and it also serves as the control id and the table column.
     */
    protected InputOptions getInputOptionsHabilitarBoton(String nombreBoton, Table table) {
        String labelCheckBoxHabilitar = nombreBoton;
        switch (nombreBoton) {
            case "HabilitarShow":
                labelCheckBoxHabilitar = "¿Habilitar botón Show?";
                break;
            case "HabilitarCierre":
                labelCheckBoxHabilitar = "¿Habilitar boton de Cierre?";
                break;
            case "HabilitarVenta":
                labelCheckBoxHabilitar = "¿Habilitar botón de Venta?";
                break;
            case "HabilitarNoShow":
                labelCheckBoxHabilitar = "¿Habilitar botón No Show?";
                break;
            case "HabilitarSeguimiento":
                labelCheckBoxHabilitar = "¿Habilitar Seguimiento?";
                break;
            default:
                labelCheckBoxHabilitar = nombreBoton;
        }
        return getInputOptionsHabilitarBoton(nombreBoton, labelCheckBoxHabilitar, nombreBoton, table);
    }

    /**
     * Builds a Si ("1") / No ("0") choice. Si is checked only when the column holds exactly "1",
     * so an empty, null or other value checks No.
     */
    protected InputOptions getInputOptionsHabilitarBoton(String id, String label, String nombreBoton, Table table) {
        InputOptions options;
        boolean activateSi;
        boolean activateNo;

        options = new InputOptions(id, label, 2);
        activateSi = false;
        activateNo = false;
        if ("1".equals(table.getValue(nombreBoton))) {
            activateSi = true;
        } else {
            activateNo = true;
        }
        options.addOption("1", "Si", activateSi);
        options.addOption("0", "No", activateNo);
        return options;
    }

    /**
     * Builds the "CatalogoDiv" select of gadget variables grouped by Tipo. Choosing one calls the
     * page script addVariable with the window and the select.
     */
    public HTMLSelect getVariables() {
        HTMLSelect object = new HTMLSelect("CatalogoDiv");
        ConnectionManager command = new ConnectionManager(getBDCPoolName());
        String grAn = "", gr;
        String s = "select Tipo, IdVariable, Nombre, Variable from " + getBDCDatabaseName() + ".VariablesGadgets;";
        // When the query fails, the select keeps no options, not even the "(VARIABLES)" heading,
        // but it still gets its onchange event.
        if (command.executeQuery(s)) {
            object.addOption("", "(VARIABLES)");
            while (command.next()) {
                gr = command.getString("Tipo");
                // A group is opened each time Tipo differs, ignoring case, from the previous row,
                // so groups follow row order. Rows A, A, B give a group A with two options and a
                // group B with one. Rows with an empty Tipo before any group stay ungrouped.
                if (!grAn.equalsIgnoreCase(gr)) {
                    if (grAn.length() > 0) {
                        object.closeGroup();
                    }
                    grAn = gr;
                    object.openGroup(gr);
                }
                object.addOption(command.getString("Variable"), command.getString("Nombre"));
            }
            // Closes the last open group. No group is open when every Tipo was empty.
            if (grAn.length() > 0) {
                object.closeGroup();
            }
        }
        command.close();
        object.addEvent("onchange", "addVariable(window, this);");
        return object;
    }

    /**
     * Creates one index on a user's mail tables, with names built from idusuario; for example,
     * user 42 targets Correos42. It runs on a fresh connection from the datasource named by
     * servidorCorreo.
     */
    protected boolean createIndexTable(String servidorCorreo, String dataBase, String idusuario, int index) {
        boolean ban = false;
        String index1 = "create index IX_Correos" + idusuario + "_registro on " + dataBase + ".Correos" + idusuario + "(registro);";
        String index2 = "create index IX_Correos" + idusuario + "_enviado on " + dataBase + ".Correos" + idusuario + "(enviado);";
        String index3 = "Create index IX_correos" + idusuario + "_bandeja on " + dataBase + ".correos" + idusuario + "(bandeja);";
        String index4 = "Create index IX_CorreosDirecciones" + idusuario + "_tipo on " + dataBase + ".CorreosDirecciones" + idusuario + "(tipo);";
        String index5 = "Create index IX_correosetiquetas" + idusuario + "_idetiqueta on " + dataBase + ".correosetiquetas" + idusuario + "(idetiqueta)";
        String index6 = "Create index Referencia_IX on " + dataBase + ".correos" + idusuario + "(referencia);";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getDatasource(servidorCorreo));
            try {
                // Only index values 1 to 6 run a statement. Any other value executes nothing and
                // returns false.
                switch (index) {
                    case 1:
                        ban = connectionManager.execute(index1);
                        break;
                    case 2:
                        ban = connectionManager.execute(index2);
                        break;
                    case 3:
                        ban = connectionManager.execute(index3);
                        break;
                    case 4:
                        ban = connectionManager.execute(index4);
                        break;
                    case 5:
                        ban = connectionManager.execute(index5);
                        break;
                    case 6:
                        ban = connectionManager.execute(index6);
                        break;
                    default:
                        break;
                }

            } catch (Exception exception) {
                registerError("createIndexTable.ConnectionManager", exception);
            }
            connectionManager.close();
        } catch (Exception exception) {
            registerError("createIndexTable", exception);
        }
        return ban;
    }

    // Members shared by the call-centre and BDC consoles ---------------------------------------

    /** A master (filters) beside a detail (results) panel. */
    protected com.aire.common.web.elements.html.ui.containers.MasterDetail getMasterDetail(String id, String masterTitle, String detailTitle) {
        return new com.aire.common.web.elements.html.ui.containers.MasterDetail(id, masterTitle, detailTitle);
    }

    /** The lada of the prospect's dealer (BDC Distribuidores), else the session dealer's. */
    private String getLadaDistribuidor(Prospectos prospecto) {
        // Falls back to the session's dealer when there is no prospect or its IdDistribuidor is
        // empty.
        String idDistribuidor = prospecto == null || prospecto.getValue("IdDistribuidor").isEmpty() ? getSessionValue("IdDistribuidor") : prospecto.getValue("IdDistribuidor");
        java.util.List<String> row = queryFirstRow(getBDCPoolName(), "Select Lada From " + getBDCDatabaseName() + ".Distribuidores Where IdDistribuidor = ?", idDistribuidor);
        // The lada is trimmed. A missing dealer or a null value gives "".
        return row == null || row.get(0) == null ? "" : row.get(0).trim();
    }

    /** The telephone is a correct mobile number (type M) with the lada of the prospect's dealer. */
    protected boolean isTelefonoMovil(Prospectos prospecto, String telefono) {
        // A blank number is rejected before the telephone API is called.
        if (telefono == null || telefono.trim().isEmpty()) {
            return false;
        }
        com.caldedex.web.pages.multi.seguimientos.SerialTelefonico serial = getApiSerialTelefonico(telefono, getLadaDistribuidor(prospecto));
        // Both conditions must hold: the API must judge the number correct and report type M.
        return serial.isCorrecto() && "M".equalsIgnoreCase(serial.getTipo());
    }

    /** The dealer's e-mail template (PlantillaseMail) with the data of the session's prospect and follow-up in its variables; "" when it does not exist. */
    protected String messageMail(String idPlantilla) {
        java.util.List<String> row = queryFirstRow(getServerPoolName(), "Select Contenido From " + getDealerDatabase() + ".PlantillaseMail Where IdPlantilla = ?", idPlantilla);
        String contenido = row == null || row.get(0) == null ? "" : row.get(0);
        // The [Cita.IdCita] placeholder is filled with the session's IdSeguimiento first.
        // processReplaceVaribles then fills the remaining variables using the session's
        // IdProspecto.
        return processReplaceVaribles(contenido.replace("[Cita.IdCita]", getSessionVariable("IdSeguimiento")), "", getSessionVariable("IdProspecto"));
    }

    /** The user to notify about the prospect: the administrator of its dealer (corporate Distribuidores.IdAdministrador) or its owner. */
    private String getIdAdministradorVendedor(Prospectos prospecto, boolean isAdmin) {
        // The owner is returned without a query when the administrator is not wanted.
        if (!isAdmin) {
            return prospecto.getValue("IdPropietario");
        }
        // The prospect's dealer is used, or the session's dealer when the prospect has none. A
        // missing dealer or a null IdAdministrador gives "".
        java.util.List<String> row = queryFirstRow(getServerPoolName(), "Select IdAdministrador From " + getCorporateDatabase() + ".Distribuidores Where IdDistribuidor = ?",
            prospecto.getValue("IdDistribuidor").isEmpty() ? getSessionValue("IdDistribuidor") : prospecto.getValue("IdDistribuidor"));
        return row == null || row.get(0) == null ? "" : row.get(0);
    }

    /** The e-mail (corporate Usuarios) of the administrator of the prospect's dealer, or of its owner. */
    protected String getMailAdministradorVendedor(Prospectos prospecto, boolean isAdmin) {
        // The user id comes from getIdAdministradorVendedor. A user that is not found, or has a
        // null email, gives "".
        java.util.List<String> row = queryFirstRow(getServerPoolName(), "Select email From " + getCorporateDatabase() + ".Usuarios Where IdUsuario = ?", getIdAdministradorVendedor(prospecto, isAdmin));
        return row == null || row.get(0) == null ? "" : row.get(0);
    }

    /** The mobile of the administrator of the prospect's dealer, or of its owner. */
    protected String getTelefonoAdministradorVendedor(Prospectos prospecto, boolean isAdmin) {
        return getMovilEjecutivo(getIdAdministradorVendedor(prospecto, isAdmin));
    }

    /**
     * Sends the prospect's first mobile telephone (Celular, Telefono1, Telefono2, Oficina1, Oficina2) the message stored for
     * the follow-up (mensajeSMS); false when there is none or no mobile.
     */
    protected boolean sendSMS(Prospectos prospecto, String idSeguimiento) {
        java.util.List<String> row = queryFirstRow(getServerPoolName(), "Select MensajeCompleto From " + getDealerDatabase() + ".mensajeSMS Where IdProspecto = ? And IdSeguimiento = ? Limit 1",
            prospecto.getValue("IdProspecto"), idSeguimiento);
        if (row == null || row.get(0) == null || row.get(0).isEmpty()) {
            return false;
        }
        // The array order sets the priority. Only the first column that isTelefonoMovil accepts
        // receives the message, and the result of envioSMS becomes the return value.
        for (String columna : new String[] {"Celular", "Telefono1", "Telefono2", "Oficina1", "Oficina2"}) {
            if (isTelefonoMovil(prospecto, prospecto.getValue(columna))) {
                return prospecto.envioSMS(getSessionValue("IdMarca"), prospecto.getValue(columna), row.get(0), 0, 0, idSeguimiento);
            }
        }
        return false;
    }

    /** The prospect's products of interest (car, model, quantity, price) in an accordion, with its open processes. */
    protected com.aire.common.web.elements.html.ui.containers.Accordion getProductosDeInteresAccordion(Prospectos prospecto) {
        com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout("100%");
        com.aire.common.web.elements.html.HTMLTable productos = new com.aire.common.web.elements.html.HTMLTable("ProductosDeInteres", "grid", null, "width: 100%;");
        productos.addRow();
        for (String titulo : new String[] {"Auto", "Modelo", "Producto", "Cantidad", "Precio"}) {
            productos.addCol(null, "gridheader", null, null, null, titulo);
        }
        // One row is produced for each interest entry, in Partida order. A missing car name falls
        // back to IdAuto, missing product, model or name fields show as "", and a missing quantity
        // or price shows as 0.
        for (java.util.List<String> row : queryRows(getServerPoolName(), "Select IfNull(a.Nombre, p.IdAuto), IfNull(p.Modelo, ''), IfNull(b.Nombre, ''), IfNull(p.Cantidad, 0), IfNull(p.Precio, 0) From "
            + getDealerDatabase() + ".ProspectosTipoProductoDeInteres p Left Join " + getBrandDatabase() + ".Autos a On a.IdAuto = p.IdAuto Left Join " + getBrandDatabase()
            + ".Productos b On b.IdProducto = p.IdProducto Where p.IdProspecto = ? Order By p.Partida", prospecto.getValue("IdProspecto"))) {
            productos.addRow();
            for (String value : row) {
                // Every cell is markup-escaped, and a null becomes "".
                productos.addCol(null, "griditem", null, null, null, com.aire.common.web.elements.HTMLElement.escapeMarkup(value == null ? "" : value));
            }
        }
        layout.addRow();
        layout.addCol();
        layout.add(productos);
        // The layout holding the grid goes to getProductoDeIneteresaccordion, which builds the
        // accordion that is returned.
        return getProductoDeIneteresaccordion(layout, prospecto);
    }

    /**
     * The survey contacts that the session's operator qualified (BDC EncuestasProspectos.IdCalificado), today only with delDia:
     * one row a status and quality, with their names (Status, Calidad), codes (IdStatus, IdCalidad) and Total.
     */
    protected String getSentenceProductividad(boolean delDia) {
        String s = "Select ";
        s += "  IfNull(a.Status, '') As IdStatus, IfNull(a.Calidad, '') As IdCalidad, ";
        // A Status of CL is shown as Calificado and CN as Contactado. Any other code, including
        // null, is shown as Pendiente.
        s += "  Case a.Status When 'CL' Then 'Calificado' When 'CN' Then 'Contactado' Else 'Pendiente' End As Status, ";
        s += "  Case a.Calidad When 'IC' Then 'Correcto' When 'II' Then 'Incorrecto' When 'ID' Then 'Duplicado' Else 'Sin Calificar' End As Calidad, ";
        s += "  Count(*) As Total ";
        s += "From " + getBDCDatabaseName() + ".EncuestasProspectos a ";
        // The session user id is embedded with its quotes doubled.
        s += "Where a.IdCalificado = '" + getSessionValue("IdUsuario").replace("'", "''") + "' ";
        if (delDia) {
            // CurDate() limits the rows to those started since midnight of the database server's
            // current date.
            s += "And a.Inicio >= CurDate() ";
        }
        // Grouping uses the raw codes, so each status and quality pair yields one row with its
        // Count(*).
        s += "Group By a.Status, a.Calidad Order By Status, Calidad";
        return s;
    }

    /** The prospect's telephones, each one with a button that dials it through the url when dial is on. */
    protected com.aire.common.web.elements.html.ui.containers.Frame getTelefonos(Prospectos prospecto, com.caldedex.web.common.CALDEDEXCommonFragments.TelephoneMomentumTypes momentum,
            boolean dial, String url, String telefono) {
        // The frame comes from the overload without dial settings. The dial table is added only
        // when dial is on and url is non-empty.
        com.aire.common.web.elements.html.ui.containers.Frame telefonos = getTelefonos(prospecto, momentum, telefono);
        if (dial && url != null && !url.isEmpty()) {
            com.aire.common.web.elements.html.HTMLTable table = new com.aire.common.web.elements.html.HTMLTable("TelefonosMarcar");
            // Buttons follow a fixed column order and skip empty columns. Each button id is
            // "Marcar" plus the column, so ids are unique within the table.
            for (String columna : new String[] {"Celular", "Telefono1", "Telefono2", "Oficina1", "Oficina2"}) {
                if (!prospecto.getValue(columna).isEmpty()) {
                    table.addRow();
                    table.addCol(null, null, null, null, null, com.aire.common.web.elements.HTMLElement.escapeMarkup(prospecto.getValue(columna)));
                    com.aire.common.web.elements.html.HTMLButton button = new com.aire.common.web.elements.html.HTMLButton("Marcar" + columna);
                    button.addContent("Marcar");
                    button.addParameter("Telefono", prospecto.getValue(columna));
                    button.addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
                    // The click submits to url with the telephone and IdProspecto as parameters.
                    button.submit("onclick", url);
                    table.addCol().add(button);
                }
            }
            telefonos.add(table);
        }
        return telefonos;
    }

    /**
     * Delegates with no extension.
     */
    protected boolean addTelephone(com.caldedex.web.common.database.sicopbdc.EncuestasProspectos prospectos, com.aire.common.web.elements.html.HTMLTable table, String label,
            String telephone, boolean dial, String idTelephone) {
        return addTelephone(prospectos, table, label, telephone, null, dial, idTelephone);
    }

    /** A row of the table with the label and the telephone (and extension), and a button that dials it when dial is on; false without a telephone. */
    protected boolean addTelephone(com.caldedex.web.common.database.sicopbdc.EncuestasProspectos prospectos, com.aire.common.web.elements.html.HTMLTable table, String label,
            String telephone, String extension, boolean dial, String idTelephone) {
        // Returns false and leaves the table untouched when the telephone is blank.
        if (telephone == null || telephone.trim().isEmpty()) {
            return false;
        }
        table.addRow();
        table.addCol(null, "label", null, null, null, com.aire.common.web.elements.HTMLElement.escapeMarkup(label));
        // The cell takes idTelephone as its id and shows the telephone, with " ext. " and the
        // extension added when an extension is given.
        table.addCol(idTelephone, null, null, null, null, com.aire.common.web.elements.HTMLElement.escapeMarkup(telephone
            + (extension == null || extension.isEmpty() ? "" : " ext. " + extension)));
        if (dial) {
            com.aire.common.web.elements.html.HTMLButton button = new com.aire.common.web.elements.html.HTMLButton("Marcar" + idTelephone);
            button.addContent("Marcar");
            button.addParameter("Telefono", telephone);
            button.addParameter("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta"));
            // The dial button submits the telephone and the contact's IdDetalleEncuesta to the BDC
            // call-centre page.
            button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
            table.addCol().add(button);
        }
        return true;
    }

    /**
     * Delegates with an empty label and idLabel, so the telephone cell id is "Telefono".
     */
    public com.aire.common.web.elements.html.ui.containers.Layout getTelefonoCard(com.caldedex.web.common.database.sicopbdc.EncuestasProspectos prospectos, String telefono) {
        return getTelefonoCard(prospectos, telefono, "", "");
    }

    /** The telephone of a survey contact, labelled, in a layout. */
    public com.aire.common.web.elements.html.ui.containers.Layout getTelefonoCard(com.caldedex.web.common.database.sicopbdc.EncuestasProspectos prospectos, String telefono, String label, String idLabel) {
        com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
        layout.addRow();
        layout.addCol();
        com.aire.common.web.elements.html.HTMLTable table = new com.aire.common.web.elements.html.HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
        // Dialling is off, so the card shows no button. A blank telephone leaves the table empty,
        // but the layout is still returned.
        addTelephone(prospectos, table, label, telefono, false, "Telefono" + idLabel);
        layout.add(table);
        return layout;
    }

}
