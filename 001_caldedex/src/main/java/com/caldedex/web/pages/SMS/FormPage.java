/*
 * Builds the SMS configuration admin page. It shows a grid of active distributors with their SMS
 * package and balances, filtered by brand, plus a distributor detail panel, an add/edit form, and
 * an activate/deactivate dialog that asks for observations. The query builders return SQL strings;
 * the page methods run them on a pooled ConnectionManager that they open and close themselves. The
 * write methods instead take the caller's ConnectionManager and start a transaction on it without
 * committing. They change DistribuidoresConfiguracionSMS, DistribuidoresPaquetesSMS or the queue
 * table DistribuidoresPaquetesSMSPivote, then add a BitacoraConfiguracionSMS log row, and report
 * an int or boolean status back to the caller.
 */
package com.caldedex.web.pages.SMS;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Every SQL statement here prefixes its tables with getBDCDatabaseName(), and every query runs on
 * the getBDCPoolName() pool, so all reads and writes target that one schema.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    /**
     * These constants go to the base constructor and into the grid and form setup; appURL is
     * joined with page names such as edit.html or delete.html to build each action target.
     */
    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Configuración SMS";
    protected static final String appName = "ConfiguracionSMS";
    protected static final String appURL = "SMS/";
    protected static final String appListTitle = "ConfiguracionSMS";
    protected static final String appFocusControl = "IdMarca";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Doubles each backslash and each single quote so the value can sit inside a single-quoted SQL
     * literal, e.g. O'Neil becomes O''Neil; a null input comes back as null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        // Two-step lookup: the IdTablaSelectOrder request parameter holds the name of another
        // parameter, which initGrid sets to "IdMarca", and that parameter's value is the brand to
        // filter on.
        String idTablaParameter = getParameter("IdTablaSelectOrder");
        String s = "";
        // The column aliases chosen here, such as 'Saldo Actual', are the exact keys initGrid
        // later passes to getString, so renaming one means renaming both.
        s += " select a.IdDistribuidor, upper(f.Nombre) as 'Marca' , upper(a.Nombre) as 'Distribuidor' , c.Saldo AS 'Saldo Actual',c.SaldoExtra AS 'Saldo Extra' , e.cantidad as 'Saldo del Paquete',  b.Activo as 'Paquete Activo', upper(d.Titulo) as 'Tipo de Paquete', e.Titulo as 'Paquete'  ";
        s += " from " + getBDCDatabaseName() + ".distribuidores a  ";
        s += " inner join " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS b on (a.IdDistribuidor=b.IdDistribuidor) ";
        s += " inner join " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMS c on (a.IdDistribuidor=c.IdDistribuidor) ";
        s += " inner join " + getBDCDatabaseName() + ".TiposDePaqueteSMS d on (b.IdTipoDePaquete=d.IdTipoDePaquete) ";
        s += " inner join " + getBDCDatabaseName() + ".PaquetesSMS e on(b.IdPaquete=e.IdPaquete) ";
        s += " inner join " + getBDCDatabaseName() + ".Marcas f on(a.IdMarca=f.IdMarca) ";
        // Because every join is an inner join, only active distributors that have a configuration
        // row, a balance row, a package type, a package and a brand appear in the result.
        s += " where a.Activo<>0 ";
        if (applyFilters) {
            // Only with applyFilters is the brand condition appended; it is escaped before being
            // placed inside the quoted literal.
            s += " AND a.IdMarca='" + escapeSql(getParameter(idTablaParameter)) + "'";
        }
        return s;
    }

    /**
     * Returns at most the contact fields of one distributor, read by getSummaryViewSummary; the id
     * is placed as given inside the quoted literal.
     */
    public String getSummarySentenceSummary(String IdDistribuidor) {
        String s;
        s = "SELECT \n"
                + "    IdDistribuidor,\n"
                + "    Nombre,\n"
                + "    RazonComercial,\n"
                + "    RazonSocial,\n"
                + "    IdPais,\n"
                + "    Calle,\n"
                + "    Colonia,\n"
                + "    CP,\n"
                + "    Delegacion,\n"
                + "    Lada,\n"
                + "    Telefonos,\n"
                + "    PaginaWEB\n"
                + "    FROM\n"
                + "    " + getBDCDatabaseName() + ".distribuidores\n"
                + "    where IdDistribuidor='" + IdDistribuidor + "'";
        return s;

    }

    /**
     * Reads the configured package type, package and active flag for one distributor from
     * DistribuidoresConfiguracionSMS alone.
     */
    public String getSentenceSMS(String IdDistribuidor) {
        String s = "select IdTipoDePaquete, IdPaquete, Activo from " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS where IdDistribuidor='" + IdDistribuidor + "' ";
        return s;
    }

    public String getSentenceSMS2(String IdDistribuidor) {
        // Same as getSentenceSMS but joined to DistribuidoresPaquetesSMS to add the current Saldo,
        // which DeleteDistribuidoresPaquetesSMS writes into its log row.
        String s = "select a.IdTipoDePaquete, a.IdPaquete, a.Activo, b.Saldo from " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS a inner join " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMS b on(a.IdDistribuidor=b.IdDistribuidor) where a.IdDistribuidor='" + IdDistribuidor + "' ";
        return s;
    }

    public String getSentenceSMS3(String IdDistribuidor) {
        // Adds the distributor's IdMarca to the configuration; initForm uses it for the Update
        // case and stores it in the hidden IdMarca2 field.
        String s = "select a.IdTipoDePaquete, a.IdPaquete, a.Activo, b.IdMarca from " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS a inner join " + getBDCDatabaseName() + ".distribuidores b on(a.IdDistribuidor=b.IdDistribuidor) where a.IdDistribuidor='" + IdDistribuidor + "' ";
        return s;
    }

    public String getSentenceSMSPivote(String IdDistribuidor) {
        // Returns only queue rows whose Status is 2, which the Update form reads after the
        // configuration so that a queued package takes the place of the configured one.
        String s = "SELECT a.IdTipoDePaquete, a.IdPaquete, b.IdMarca, a.Status FROM " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMSPivote a INNER JOIN " + getBDCDatabaseName() + ".distribuidores b ON (a.IdDistribuidor = b.IdDistribuidor) WHERE a.IdDistribuidor = '" + IdDistribuidor + "' AND a.STATUS = '2' ";
        return s;
    }

    public String getSentenceSMS4(String IdDistribuidor) {
        // Adds the distributor's Nombre; initFormCondiciones uses it for the active flag and as
        // the fallback display name.
        String s = "select a.IdTipoDePaquete, a.IdPaquete, a.Activo, b.Nombre from " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS a inner join " + getBDCDatabaseName() + ".distribuidores b on(a.IdDistribuidor=b.IdDistribuidor) where a.IdDistribuidor='" + IdDistribuidor + "' ";
        return s;
    }

    public String getSentenceDistribuidoresPaquetesSMS(String IdDistribuidor) {
        // The last join matches both package and distributor, so a row comes back only when the
        // distributor's balance row holds the same package as its configuration; Cantidad is the
        // package's full size.
        String s = "select a.IdPaquete, a.Inicio, a.Fin, a.Saldo, b.Cantidad, c.IdTipoDePaquete, c.Activo, a.SaldoExtra from " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMS a inner join " + getBDCDatabaseName() + ".PaquetesSMS b on(a.IdPaquete=b.IdPaquete) inner join " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS c on(b.IdPaquete=c.IdPaquete and a.IdDistribuidor=c.IdDistribuidor)   where a.IdDistribuidor='" + IdDistribuidor + "' ";
        return s;
    }

    public String getSentenceDistribuidoresPaquetesSMSPivote(String IdDistribuidor) {
        // UpdateDistribuidoresPaquetesSMS uses this to tell whether the distributor already has a
        // queued (Status 2) package.
        String s = "select IdPaquete,IdTipoDePaquete, Inicio, Fin, Saldo, SaldoExtra, Status from " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMSPivote a where IdDistribuidor='" + IdDistribuidor + "' and Status=2 ";
        return s;
    }

    public String getSentenceSaldoPaquete(String IdPaquete) {
        // Looks up how many messages a package holds (Cantidad); UpdateDistribuidoresPaquetesSMS
        // uses it as the balance for a queued package.
        String s = "select IdPaquete,Cantidad from " + getBDCDatabaseName() + ".PaquetesSMS a where IdPaquete='" + IdPaquete + "' ";
        return s;
    }

    public String getSentenceTipoPaquetes(String IdPaquete) {
        // Same columns and table as getSentenceSaldoPaquete; InsertDistribuidoresPaquetesSMS reads
        // its Cantidad as the starting balance of the new package.
        String s = "select a.IdPaquete, a.Cantidad from  "
                + " " + getBDCDatabaseName() + ".PaquetesSMS a where a.IdPaquete='" + IdPaquete + "' ";
        return s;
    }

    @Override
    public Grid initGrid() {
        // Built with no standard button set; the edit, activate, add and clear buttons are added
        // by hand below.
        Grid grid = initGrid(appName, appURL, CommonConstants.GridButtonsType.None, false);
        grid.setRequired(true);
        InputSelect inputSelect = new InputSelect("IdMarca", "Marca", "", false);
        // Offers only active brands that have at least one active distributor with an SMS
        // configuration; the group by collapses the many distributors of a brand into one option.
        inputSelect.addOptions(getBDCPoolName(), "SELECT B.IdMarca, B.Nombre FROM " + getBDCDatabaseName() + ".distribuidores A INNER JOIN " + getBDCDatabaseName() + ".marcas B ON(A.IdMarca=B.IdMarca) INNER JOIN " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS C ON(A.IdDistribuidor = C.IdDistribuidor) WHERE A.Activo = 1 AND B.ACTIVO=1 group by b.IdMarca order by B.Nombre;", "(SELECCIONAR)");
        // These parameters go out with the select; IdTablaSelectOrder is how getSummarySentence
        // later finds the brand value when filtering.
        inputSelect.addParameter("IdTablaSelectOrder", "IdMarca");
        inputSelect.addParameter("IXParameterOrder", "0");
        // Changing the brand posts IdMarca to camposdistribuidor.html.
        inputSelect.submitDependency("onchange", getURL("SMS/camposdistribuidor.html"), "IdMarca");
        grid.addToToolbar(inputSelect, "400");

        inputSelect = new InputSelect("IdDistribuidor", "Distribuidor", "", false);
        String IdDistribuidorSentence = "";
        IdDistribuidorSentence += " SELECT IdDistribuidor, Nombre FROM " + getBDCDatabaseName() + ".distribuidores where Activo<>0; ";
        // Given an empty query, so at first this select holds only the (SELECCIONAR) placeholder.
        inputSelect.addOptions(getBDCPoolName(), "", "(SELECCIONAR)");
        inputSelect.addParameter("IdTablaSelectOrderDistribuidor", "IdDistribuidor");
        inputSelect.addParameter("IdTablaSelectOrder", "IdMarca");
        // Changing the distributor posts IdDistribuidor to camposmarcadistribuidor.html, with the
        // brand parameter names attached.
        inputSelect.submitDependency("onchange", getURL("SMS/camposmarcadistribuidor.html"), "IdDistribuidor");
        grid.addToToolbar(inputSelect, "200");
        // Edit posts the selection with tipo=edit; the next button posts to observaciones.html for
        // the activate/deactivate dialog built by initFormCondiciones.
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL(appURL + "edit.html?tipo=edit"));
        grid.addButton(getSystemImage("actions/cancel.png"), "Permite Activar/Desbloquear el registro seleccionado").submit("onclick", getURL(appURL + "observaciones.html"), false);
        grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", getURL(appURL + "add.html"), false);
        grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL(appURL + "clear.html"), false);

        // Columns are added in the same order as the setValue calls in the row loop below, and
        // each setValue passes only a value, so the two lists must stay aligned.
        grid.addColumn("IdDistribuidor", "Clave Distribuidor", 100d);
        grid.addColumn("Marca", "Marca", 100d);
        grid.addColumn("Distribuidor", "Distribuidor", 300d);
        grid.addColumn("Saldo Actual", "Saldo Actual", 80d);
        grid.addColumn("Saldo Extra", "Saldo Extra", 80d);
        grid.addColumn("Tipo de Paquete", "Tipo de Paquete", 100d);
        grid.addColumn("Paquete", "Paquete", 100d);
        grid.addColumn("Saldo del Paquete", "Saldo Inicial", 80d);

        grid.addColumn("Paquete Activo", "Paquete Activo", CommonConstants.AlignType.Center, 80d);
        try {
            ConnectionManager connectionManager = getConnectionManager(getBDCPoolName());
            try {
                // The grid loads unfiltered (applyFilters false), sorted by brand name through the
                // f alias from getSummarySentence.
                if (connectionManager.executeQuery(getSummarySentence(false) + " Order By f.Nombre ")) {
                    while (connectionManager.next()) {
                        grid.addRow();
                        grid.setValue(connectionManager.getString("IdDistribuidor"));
                        grid.setValue(connectionManager.getString("Marca"));
                        grid.setValue(connectionManager.getString("Distribuidor"));
                        grid.setValue(connectionManager.getString("Saldo Actual"));
                        grid.setValue(connectionManager.getString("Saldo Extra"));
                        grid.setValue(connectionManager.getString("Tipo de Paquete"));
                        grid.setValue(connectionManager.getString("Paquete"));
                        grid.setValue(connectionManager.getString("Saldo del Paquete"));
                        // The active flag is shown as NO when the database returns "0" and SI for
                        // any other value.
                        grid.setValue(connectionManager.getString("Paquete Activo").equals("0") ? "NO" : "SI");

                    }
                }
            } catch (Exception exception) {
                // A failed query is logged here and control still reaches close() below, so the
                // pooled connection is released.
                registerError("initGrid.ConnectionManager", exception);
            }
            connectionManager.close();
        } catch (Exception exception) {
            // Catches failures in getting the connection manager or in closing it.
            registerError("initGrid", exception);
        }
        // Selecting a row loads informacionframe.html into the MainFrameInformationDisplay
        // container.
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL(appURL + "informacionframe.html"));
        return grid;
    }

    /**
     * Builds the observations dialog for switching a distributor's package on or off; the current
     * state decides the title, the button label and the icon.
     */
    public void initFormCondiciones() {

        String IdDistribuido = "";
        String Activo = "";
        // The name comes from the Distribuidor request parameter first; the database name is used
        // only when that parameter is the empty string.
        String Nombre = getParameter("Distribuidor");

        if (isValidParameter("IdDistribuidor")) {
            IdDistribuido = getParameter("IdDistribuidor");
        }
        try {

            ConnectionManager connectionManagerNombre = getConnectionManager(getBDCPoolName());
            try {
                // A missing IdDistribuidor parameter leaves the id empty, so the query looks for
                // IdDistribuidor='' and the state stays unknown.
                if (connectionManagerNombre.executeQuery(getSentenceSMS4(IdDistribuido))) {
                    if (connectionManagerNombre.next()) {
                        Activo = connectionManagerNombre.getString("Activo");
                        // The raw flag "0" maps to INACTIVO and anything else to ACTIVADO; when no
                        // row comes back, Activo stays the empty string.
                        Activo = Activo.equals("0") ? "INACTIVO" : "ACTIVADO";
                        if (Nombre.equals("")) {
                            Nombre = connectionManagerNombre.getString("Nombre");
                        }
                    }
                }

            } catch (Exception exception) {
                registerError("initGrid.ConnectionManager", exception);
            }
            connectionManagerNombre.close();
        } catch (Exception exception) {
            registerError("initGrid", exception);
        }

        // Only an INACTIVO state gets the activation title; ACTIVADO and the empty state both get
        // the deactivation one, e.g. a distributor with no configuration row opens as a
        // deactivation dialog.
        if (Activo.equals("INACTIVO")) {
            initForm(CommonConstants.TransactionType.Update, "Observaciones", "Activación de Paquete", false, false);
        } else {
            initForm(CommonConstants.TransactionType.Update, "Observaciones", "Desactivación de  Paquete", false, false);
        }

        // Overwrites the inherited form field with a new FiltersForm that holds the read-only id
        // and name and the observations box.
        form = addForm("FiltersForm");
        form.addRow();
        form.addCol("30px");
        form.add(new Viewer("IdDistribuidor", "Clave Distribuidor", IdDistribuido));
        form.addCol("60%");
        form.add(new Viewer("Nombre", "Nombre", Nombre));
        form.addCol("10%");

        form.addRow();
        form.addCol("100%");
        InputTextArea Observaciones = getInputTextArea("Observaciones", "Observaciones", 1000, "");
        // Observations are required, so the dialog cannot be submitted without text.
        Observaciones.setRequired(true);
        form.add(Observaciones);

        frame.add(form);
        // The back button closes a dialog held by the parent window, so this page is expected to
        // be shown inside that dialog.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
        // Both branches post to the same delete.html; only the label, icon and tooltip follow the
        // state read above.
        if (Activo.equals("INACTIVO")) {
            frame.addButton(getSystemImage("actions/accept.png"), "Activar", "Permite Activar Paquete.", CommonConstants.ButtonsType.Default).submit("onclick", getURL(appURL + "delete.html"), false);
        } else {
            frame.addButton(getSystemImage("actions/cancel.png"), "Desactivar", "Permite Desactivar Paquete.", CommonConstants.ButtonsType.Default).submit("onclick", getURL(appURL + "delete.html"), false);
        }

        super.add(frame);
    }

    /**
     * Empty: the interface requires it, but this page builds its summary through
     * getHTMLTableSummary.
     */
    @Override
    public void initSummary() {
    }

    /**
     * Empty: the forms are built by the two-argument initForm overload and by initFormCondiciones.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
    }

    /**
     * Wraps the distributor detail panel in a full-height table; without a valid IdDistribuidor
     * parameter it queries an empty id.
     */
    protected HTMLTable getHTMLTableSummary() {
        String IdDistribuidor = "";
        if (isValidParameter("IdDistribuidor")) {
            IdDistribuidor = getParameter("IdDistribuidor");
        }
        // The CSS class is built from the inherited className plus "toolbarcontainer".
        HTMLTable table = new HTMLTable(null, className + "toolbarcontainer", null, "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "height:100%;");
        table.add(getSummaryViewSummary(IdDistribuidor));
        return table;
    }

    protected HTMLDiv getSummaryViewSummary(String IdDistribuidor) {
        // The div id is the inherited page id plus "Summary"; overflow auto lets a long property
        // list scroll inside the fixed height.
        HTMLDiv div = new HTMLDiv(id + "Summary", null, null, "height: 100%; overflow: auto; width: 100%;");
        SummaryView summaryView = new SummaryView("ProspectosSummary", "Datos del Distribuidor");
        try {
            ConnectionManager summaryConnectionManager = getConnectionManager(getBDCPoolName());
            try {
                // Only the first row is read; if none comes back the summary view is still added,
                // with no properties.
                if (summaryConnectionManager.executeQuery(getSummarySentenceSummary(IdDistribuidor))) {
                    if (summaryConnectionManager.next()) {
                        summaryView.addPropertyValue("Clave Distribuidor", summaryConnectionManager.getString("IdDistribuidor"));
                        summaryView.addPropertyValue("Nombre", summaryConnectionManager.getString("Nombre"));
                        summaryView.addPropertyValue("Razon Comercial", summaryConnectionManager.getString("RazonComercial"));
                        summaryView.addPropertyValue("Razon Social", summaryConnectionManager.getString("RazonSocial"));
                        summaryView.addPropertyValue("Pais", summaryConnectionManager.getString("IdPais"));
                        summaryView.addPropertyValue("Calle", summaryConnectionManager.getString("Calle"));
                        summaryView.addPropertyValue("Colonia", summaryConnectionManager.getString("Colonia"));
                        summaryView.addPropertyValue("Delegación", summaryConnectionManager.getString("Delegacion"));
                        summaryView.addPropertyValue("Lada", summaryConnectionManager.getString("Lada"));
                        summaryView.addPropertyValue("Teléfonos", summaryConnectionManager.getString("Telefonos"));
                        summaryView.addPropertyValue("Pagina WEB", summaryConnectionManager.getString("PaginaWEB"));

                    }
                }
            } catch (Exception exception) {
                registerError("initGrid.ConnectionManager", exception);
            }
            summaryConnectionManager.close();
        } catch (Exception exception) {
            registerError("initGrid", exception);
        }
        div.add(summaryView);
        return div;
    }

    /**
     * Builds the add or edit form on one tab; for Update it loads the distributor's current values
     * first, while Insert starts with empty selections.
     */
    public void initForm(CommonConstants.TransactionType transaction, boolean isAllObject) {
        initForm(transaction, appName, "Configuración SMS");
        addLink(getStyle("tabs.css"));
        Tabs tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Left);

        // IdDistribuidor and the display name come straight from the request; only the id is read
        // back from the database.
        String IdDistribuidor = getParameter("IdDistribuidor");
        String Nombre = getParameter("Distribuidor");
        String IdTipoDePaquete = "";
        String IdPaquete = "";
        String Activo = "";
        String IdMarca = "";
        String StatusPivote = "";
        String tipo;
        // tipo drives which field set is built below; any transaction other than Update or Insert
        // sets "error", and then neither field branch runs.
        switch (transaction) {
            case Update:
                tipo = "Update";
                try {
                    ConnectionManager connectionManagerDetalles = getConnectionManager(getBDCPoolName());
                    try {
                        // The id is escaped here because getSentenceSMS3 and getSentenceSMSPivote
                        // place it as given inside quotes.
                        if (connectionManagerDetalles.executeQuery(getSentenceSMS3(escapeSql(IdDistribuidor)))) {
                            if (connectionManagerDetalles.next()) {
                                IdTipoDePaquete = connectionManagerDetalles.getString("IdTipoDePaquete");
                                IdPaquete = connectionManagerDetalles.getString("IdPaquete");
                                Activo = connectionManagerDetalles.getString("Activo");
                                Activo = Activo.equals("0") ? "INACTIVO" : "ACTIVADO";
                                IdMarca = connectionManagerDetalles.getString("IdMarca");

                            }

                        }
                        // A queued package (Status 2) overrides the current configuration
                        if (connectionManagerDetalles.executeQuery(getSentenceSMSPivote(escapeSql(IdDistribuidor)))) {
                            // Only the first queued row is read; its type, package and brand
                            // replace the values just read from the configuration.
                            if (connectionManagerDetalles.next()) {
                                IdTipoDePaquete = connectionManagerDetalles.getString("IdTipoDePaquete");
                                IdPaquete = connectionManagerDetalles.getString("IdPaquete");
                                IdMarca = connectionManagerDetalles.getString("IdMarca");
                                StatusPivote = connectionManagerDetalles.getString("Status");

                            }

                        }
                    } catch (Exception exception) {
                        registerError("initGrid.ConnectionManager", exception);
                    }
                    connectionManagerDetalles.close();
                } catch (Exception exception) {
                    registerError("initGrid", exception);
                }
                break;
            case Insert:
                tipo = "Insert";
                break;

            default:
                tipo = "error";
                break;

        }
        // A single tab holds the whole form; the trailing true is passed to addTab along with the
        // icon, title and tooltip.
        tabs.addTab(getSystemImage("actions/record.png"), "Configuración de Mensajeria ", "Contiene la configuración", true);

        addForm();
        // In edit mode the distributor is fixed and only the package type and package can change;
        // brand and active state travel as hidden fields.
        if (tipo.equals("Update")) {
            form.addFrame("Datos Principales");
            form.addRow();
            form.addCol("30px");
            form.add(new Viewer("IdDistribuidor", "Clave Distribuidor", IdDistribuidor));
            form.addCol("60%");
            form.add(new Viewer("Nombre", "Nombre", Nombre));
            form.addCol("10%");

            form.addRow();
            form.addCol("33%");

            InputSelect fieldIdTipoPaquete = new InputSelect("IdTipoDePaquete", "Tipo de Paquete", IdTipoDePaquete, true);
            fieldIdTipoPaquete.addOptions(getBDCPoolName(), "select IdTipoDePaquete, Titulo from " + getBDCDatabaseName() + ".TiposDePaqueteSMS where Activo=1;", "(SELECCIONAR)");
            fieldIdTipoPaquete.addParameter("IdTipoDePaquetesubmit", "IdTipoDePaquete");
            // Changing the package type posts IdTipoDePaquete to campostipopaquetes.html.
            fieldIdTipoPaquete.submitDependency("onchange", getURL("SMS/campostipopaquetes.html"), "IdTipoDePaquete");
            form.add(fieldIdTipoPaquete);

            form.addCol("33%");

            fieldIdTipoPaquete = new InputSelect("IdPaquete", "Paquete", IdPaquete, true);
            // The package options are limited to packages linked to the type saved in the
            // distributor's current configuration row, not to the type picked in the select above.
            fieldIdTipoPaquete.addOptions(getBDCPoolName(), "select IdPaquete, Titulo from " + getBDCDatabaseName() + ".PaquetesSMS where IdPaquete in(select IdPaquete from " + getBDCDatabaseName() + ".TiposDePaquetePaquetesSMS where IdTipoDePaquete =(select IdTipoDePaquete from " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS where IdDistribuidor='" + escapeSql(IdDistribuidor) + "'));", "(SELECCIONAR)");
            form.add(fieldIdTipoPaquete);

            form.addCol("34%");
            // Edit always submits IdActivo as 1; only the Insert form lets the user choose the
            // status.
            form.add(new HTMLInput("IdActivo", null, "type='hidden' value='1'"));
            form.add(new HTMLInput("IdMarca2", null, "type='hidden' value='" + IdMarca + "'"));

        } else if (tipo.equals("Insert")) {
            form.addFrame("Datos Principales");

            form.addRow();
            form.addCol("50px");
            // In add mode the brand select is named IdMarca2 and the adddistribuidor flag goes
            // along, both as a select parameter and as a hidden field.
            InputSelect inputSelect = new InputSelect("IdMarca2", "Marca", "", true);
            inputSelect.addOptions(getBDCPoolName(), "SELECT IdMarca, Nombre FROM " + getBDCDatabaseName() + ".marcas WHERE Activo = 1 order by Nombre;", "(SELECCIONAR)");
            inputSelect.addParameter("IdTablaSelectOrder", "IdMarca2");
            inputSelect.addParameter("IXParameterOrder", "0");
            inputSelect.addParameter("adddistribuidor", "1");
            inputSelect.submitDependency("onchange", getURL("SMS/camposdistribuidor.html"), "IdMarca2");
            form.add(inputSelect);
            form.add(new HTMLInput("adddistribuidor", null, "type='hidden' value='1'"));
            form.addCol("50px");

            inputSelect = new InputSelect("IdDistribuidor", "Distribuidor", "", true);
            String IdDistribuidorSentence = "";
            IdDistribuidorSentence += " SELECT IdDistribuidor, Nombre FROM " + getBDCDatabaseName() + ".distribuidores where Activo<>0; ";
            // Unlike the grid toolbar, this distributor select is filled with every active
            // distributor from the start.
            inputSelect.addOptions(getBDCPoolName(), IdDistribuidorSentence, "(SELECCIONAR)");
            form.add(inputSelect);

            form.addRow();
            form.addCol("30px");

            InputSelect fieldIdTipoPaquete = new InputSelect("IdTipoDePaquete", "Tipo de Paquete", IdTipoDePaquete, true);
            fieldIdTipoPaquete.addOptions(getBDCPoolName(), "select IdTipoDePaquete, Titulo from " + getBDCDatabaseName() + ".TiposDePaqueteSMS where Activo=1;", "(SELECCIONAR)");
            fieldIdTipoPaquete.addParameter("IdTipoDePaquetesubmit", "IdTipoDePaquete");
            fieldIdTipoPaquete.submitDependency("onchange", getURL("SMS/campostipopaquetes.html"), "IdTipoDePaquete");
            form.add(fieldIdTipoPaquete);

            form.addCol("33%");

            fieldIdTipoPaquete = new InputSelect("IdPaquete", "Paquete", IdPaquete, true);
            // Insert lists every active package regardless of type.
            fieldIdTipoPaquete.addOptions(getBDCPoolName(), "select IdPaquete, Titulo from " + getBDCDatabaseName() + ".PaquetesSMS where Activo=1;", "(SELECCIONAR)");
            form.add(fieldIdTipoPaquete);

            form.addCol("34%");
            // Status starts at "1", and its two options give IdActivo the values "1" or "0".
            inputSelect = new InputSelect("IdActivo", "Status", "1", false);
            inputSelect.addOption("1", "Activo");
            inputSelect.addOption("0", "Inactivo");
            form.add(inputSelect);
        }

        tabs.add(form);
        frame.add(tabs);
        if ("Delete".equals(tipo)) {
            String actionDesc = "Delete".equals(tipo) ? "Bloquear" : "Desbloquear";
            String action = actionDesc.equals("Bloquear") ? "cancel" : "ok";
            initReturnButton(appURL + "index.html");
            frame.addButton(getSystemImage("actions/" + action + ".png"), actionDesc, actionDesc + " el registro actual",
                    CommonConstants.ButtonsType.Default).submit(
                    "onclick", getURL(appURL + "delete.html"),
                    "confirm('¿Confirma que desea " + actionDesc.toLowerCase() + " el ejecutivo?')");
        } else {
            initDefaultButtons(appURL);
        }
        // Adds the frame, now holding the tabs and buttons, to the page.
        super.add(frame);
    }

    /**
     * Overwrites the distributor's configured type, package and active flag in one UPDATE and
     * returns the boolean that execute reports for it; the connection belongs to the caller.
     */
    public boolean UpdateDistribuidoresConfiguracionSMS(String IdDistribuidor, String IdTipoPaquete, String IdPaquete, String Status, ConnectionManager connectionManagerTransaction) {
        boolean error = true;
        try {

            // Status goes into a bit literal b'...', so it must be a string of 0s and 1s such as
            // "0" or "1".
            if (connectionManagerTransaction.execute(" UPDATE " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS SET IdTipoDePaquete='" + IdTipoPaquete + "', IdPaquete='" + IdPaquete + "', Activo=b'" + Status + "'  WHERE IdDistribuidor='" + IdDistribuidor + "' ")) {
                error = true;
            } else {
                error = false;

            }

        } catch (Exception e) {
            registerError("UpdateDistribuidoresConfiguracionSMS", e);
        }
        return error;
    }

    /**
     * Adds the distributor's configuration row and returns the boolean that execute reports for
     * the INSERT; Status goes into a bit literal as in the update.
     */
    public boolean InsertDistribuidoresConfiguracionSMS(String IdDistribuidor, String IdTipoPaquete, String IdPaquete, String Status, ConnectionManager connectionManagerTransaction) {
        boolean error = true;
        try {

            if (connectionManagerTransaction.execute(" INSERT INTO " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS (IdDistribuidor , IdTipoDePaquete, IdPaquete, Activo) VALUES ('" + IdDistribuidor + "', '" + IdTipoPaquete + "','"+IdPaquete+"', b'" + Status + "') ")) {
                error = true;
            } else {
                error = false;

            }

        } catch (Exception e) {
            registerError("UpdateDistribuidoresConfiguracionSMS", e);
        }
        return error;
    }

    /**
     * Switches the distributor's package active flag and logs the change; it returns 0 on success,
     * 3 for the TPS000/PQT000 pair and 10 when a lookup or statement fails.
     */
    public int DeleteDistribuidoresPaquetesSMS(String IdDistribuidor, String IdObservaciones, ConnectionManager connectionManagerTransaction) {
        int error = 0;
        String IdTipoPaquete = "", IdPaquete = "", Status = "", Saldo = "";
        boolean banderaActivo = true;

        try {
            // Starts a transaction on the caller's connection; no commit or rollback happens here,
            // so the caller must close it out based on the returned code.
            connectionManagerTransaction.beginTransaction();

            // Reads the current type, package, flag and balance; the balance is needed later for
            // the log row.
            if (connectionManagerTransaction.executeQuery(getSentenceSMS2(IdDistribuidor))) {
                if (connectionManagerTransaction.next()) {
                    IdTipoPaquete = connectionManagerTransaction.getString("IdTipoDePaquete");
                    IdPaquete = connectionManagerTransaction.getString("IdPaquete");
                    Status = connectionManagerTransaction.getString("Activo");
                    Saldo = connectionManagerTransaction.getString("Saldo");
                } else {
                    error = 10;
                }
            }

        } catch (Exception e) {
            registerError("UpdateDistribuidoresPaquetesSMSConsultas1.ConnectionManager", e);
        }

        try {
            // This type and package pair is never switched: nothing is updated or logged and 3 is
            // returned.
            if (IdTipoPaquete.equals("TPS000") && IdPaquete.equals("PQT000")) {
                error = 3;
            } else {
                // Toggles the package state: inactive becomes active and vice versa
                if (Status.trim().equals("0")) {
                    try {

                        if (!connectionManagerTransaction.execute(" UPDATE " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS SET Activo=b'1'  WHERE IdDistribuidor='" + IdDistribuidor + "' ")) {
                            error = 10;
                        }

                    } catch (Exception exception) {
                        registerError("UpdateDistribuidoresConfiguracionSMSupdate1", exception);
                    }
                } else {
                    banderaActivo = false;
                    try {

                        if (!connectionManagerTransaction.execute(" UPDATE " + getBDCDatabaseName() + ".DistribuidoresConfiguracionSMS SET Activo=b'0'  WHERE IdDistribuidor='" + IdDistribuidor + "' ")) {
                            error = 10;
                        }

                    } catch (Exception exception) {
                        registerError("UpdateDistribuidoresConfiguracionSMSupdate1", exception);
                    }
                }
            }
        } catch (Exception e) {
            registerError("UpdateDistribuidoresConfiguracionSMSUpdate2", e);
        }
        // The log row is written only if every earlier step kept error at 0.
        if (error == 0) {
            try {
                String bitacora = "    INSERT INTO " + getBDCDatabaseName() + ".BitacoraConfiguracionSMS ";
                bitacora += "   (IdDistribuidor,IdUsuario,IdTipoDePaquete, IdPaquete, Fecha, IdTipodeMovimiento, Saldo, Observaciones) ";
                // Movement type 3 is logged for an activation and 4 for a deactivation; Saldo goes
                // in unquoted, and the observations are escaped into a quoted literal.
                if (banderaActivo) {
                    bitacora += " VALUES ('" + IdDistribuidor + "','" + getSessionValue("IdUsuario") + "','" + IdTipoPaquete + "','" + IdPaquete + "',NOW(),3," + Saldo + ",'" + escapeSql(IdObservaciones) + "' ) ";
                } else {
                    bitacora += " VALUES ('" + IdDistribuidor + "','" + getSessionValue("IdUsuario") + "','" + IdTipoPaquete + "','" + IdPaquete + "',NOW(),4," + Saldo + ",'" + escapeSql(IdObservaciones) + "' ) ";
                }

                if (!connectionManagerTransaction.execute(bitacora)) {
                    error = 10;
                }

            } catch (Exception exception) {
                registerError("UpdateDistribuidoresConfiguracionSMSBITACORA", exception);
            }
        }

        return error;
    }

    /**
     * Queues a new package for the distributor in the Pivote table and logs it; it returns 0 on
     * success or 10 when a statement fails, and the transaction is left open for the caller.
     */
    public int UpdateDistribuidoresPaquetesSMS(String IdDistribuidor, String IdTipoPaquete, String IdPaquete, String Status, ConnectionManager connectionManagerTransaction) {
        int error = 0;
        String paqueteAnteriorEnCola = "", SaldoAintroducir = "";
        boolean BanderaActivacion = true;

        try {
            connectionManagerTransaction.beginTransaction();

            // Only the package type of the queued row is kept, as a marker: a non-empty value
            // means a queued row already exists.
            if (connectionManagerTransaction.executeQuery(getSentenceDistribuidoresPaquetesSMSPivote(IdDistribuidor))) {
                if (connectionManagerTransaction.next()) {
                    paqueteAnteriorEnCola = connectionManagerTransaction.getString("IdTipoDePaquete");

                }
            }
            // The new package's Cantidad becomes the balance of the queued row and of the log row.
            if (connectionManagerTransaction.executeQuery(getSentenceSaldoPaquete(IdPaquete))) {
                if (connectionManagerTransaction.next()) {
                    SaldoAintroducir = connectionManagerTransaction.getString("Cantidad");
                }
            }

        } catch (Exception e) {
            registerError("UpdateDistribuidoresPaquetesSMSConsultas1y2.ConnectionManager", e);
        }

        // With a queued row the existing row is replaced; without one a new queued row is
        // inserted.
        if (!paqueteAnteriorEnCola.equals("")) {

            try {

                if (error == 0) {

                    // Replacing the queued package also resets SaldoExtra to 0 and Inicio to now;
                    // e.g. a package with Cantidad 500 gives Saldo=500, and the Integer.parseInt
                    // call requires Cantidad to be numeric text.
                    if (!connectionManagerTransaction.execute(" UPDATE " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMSPivote SET  IdPaquete='" + IdPaquete + "', IdTipoDePaquete='" + IdTipoPaquete + "', Saldo=" + Integer.parseInt(SaldoAintroducir) + ", SaldoExtra=0, Inicio=NOW()  WHERE IdDistribuidor='" + IdDistribuidor + "' and Status=2 ")) {// status 2 es en cola
                        error = 10;
                    }

                }
            } catch (Exception exception) {
                registerError("UpdateDistribuidoresPaquetesSMSValidarExisteCola", exception);
            }
        } else {
            if (error == 0) {
                try {
                    // The new row gets Status 2 and a fixed Fin of 1900-01-01 00:00:00.
                    if (connectionManagerTransaction.execute(" INSERT INTO " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMSPivote(IdDistribuidor,IdPaquete,Inicio, Fin, Saldo, Status,IdTipoDePaquete)  VALUES ('" + IdDistribuidor + "','" + IdPaquete + "',NOW(),'1900-01-01 00:00:00', '" + SaldoAintroducir + "', 2,'" + IdTipoPaquete + "') ")) {// status 2 es en cola

                        // The flag marks that a new row was queued instead of an existing one
                        // being replaced, which selects the log movement type below.
                        BanderaActivacion = false;
                    } else {
                        error = 10;
                    }

                } catch (Exception exception) {
                    registerError("UpdateDistribuidoresPaquetesSMSInsertPaqueteEnCola", exception);
                }
            }
        }

        if (error == 0) {
            try {
                String bitacora = "    INSERT INTO " + getBDCDatabaseName() + ".BitacoraConfiguracionSMS ";
                bitacora += "   (IdDistribuidor,IdUsuario,IdTipoDePaquete, IdPaquete, Fecha, IdTipodeMovimiento, Saldo, Observaciones) ";
                // Replacing a queued package is logged as movement 1 with 'UPDATE'; queuing a new
                // one as movement 5 with 'SE ENCOLA UN NUEVO PAQUETE'.
                if (BanderaActivacion) {
                    bitacora += " VALUES ('" + IdDistribuidor + "','" + getSessionValue("IdUsuario") + "','" + IdTipoPaquete + "','" + IdPaquete + "',NOW(),1," + SaldoAintroducir + ",'UPDATE' ) ";
                } else {
                    bitacora += " VALUES ('" + IdDistribuidor + "','" + getSessionValue("IdUsuario") + "','" + IdTipoPaquete + "','" + IdPaquete + "',NOW(),5," + SaldoAintroducir + ",'SE ENCOLA UN NUEVO PAQUETE' ) ";//Se encola nuevo paquete
                }

                if (!connectionManagerTransaction.execute(bitacora)) {
                    error = 10;
                }

            } catch (Exception exception) {
                registerError("UpdateDistribuidoresConfiguracionSMSBITACORA", exception);
            }
        }

        return error;
    }

    /**
     * Gives the distributor its first package: a balance row, an active Pivote row and a log row,
     * all written on the caller's transaction, and returns 0 or 10.
     */
    public int InsertDistribuidoresPaquetesSMS(String IdDistribuidor, String IdTipoPaquete, String IdPaquete, String Status, ConnectionManager connectionManagerTransaction) {
        int error = 0;
        String SaldoOriginal2 = "", IdPaqueteOriginal2 = "", Fin = "", SaldoOriginal = "", IdTipoPaqueteOriginal = "", IdPaqueteOriginal = "", StatusOriginal = "";
        boolean BanderaActivacion=false;
        try {
            connectionManagerTransaction.beginTransaction();

            // Reads the distributor's current package data; of these values, only the error code
            // set when no row is found affects the steps below.
            if (connectionManagerTransaction.executeQuery(getSentenceDistribuidoresPaquetesSMS(IdDistribuidor))) {
                if (connectionManagerTransaction.next()) {
                    SaldoOriginal = connectionManagerTransaction.getString("Cantidad");
                    IdTipoPaqueteOriginal = connectionManagerTransaction.getString("IdTipoDePaquete");
                    IdPaqueteOriginal = connectionManagerTransaction.getString("IdPaquete");
                    StatusOriginal = connectionManagerTransaction.getString("Activo");
                } else {
                    error = 10;
                }
            }
            // The chosen package's Cantidad (SaldoOriginal2) becomes the starting balance written
            // to the balance row, the Pivote row and the log.
            if (connectionManagerTransaction.executeQuery(getSentenceTipoPaquetes(IdPaquete))) {
                if (connectionManagerTransaction.next()) {
                    IdPaqueteOriginal2 = connectionManagerTransaction.getString("IdPaquete");
                    SaldoOriginal2 = connectionManagerTransaction.getString("Cantidad");

                } else {
                    error = 10;
                }
            }

        } catch (Exception e) {
            registerError("UpdateDistribuidoresPaquetesSMSConsultas1y2.ConnectionManager", e);
        }
        try {
            error = 0;
            if (error == 0) {
                try {
                    // The balance row starts with Inicio now and the fixed Fin of 1900-01-01
                    // 00:00:00.
                    if (!connectionManagerTransaction.execute(" INSERT INTO " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMS(IdDistribuidor,IdPaquete,Inicio, Fin, Saldo, IdTipoDePaquete)  VALUES ('" + IdDistribuidor + "','" + IdPaquete + "',NOW(),'1900-01-01 00:00:00', '" + SaldoOriginal2 + "', '" + IdTipoPaquete + "') ")) {
                        error = 10;
                    }

                } catch (Exception exception) {
                    registerError("UpdateDistribuidoresConfiguracionSMSiNSERT1", exception);
                }
            }
            try {
                if (error == 0) {
                    // Unlike the queued rows written by UpdateDistribuidoresPaquetesSMS, this
                    // Pivote row gets Status 1.
                    if (!connectionManagerTransaction.execute(" INSERT INTO " + getBDCDatabaseName() + ".DistribuidoresPaquetesSMSPivote(IdDistribuidor,IdPaquete,Inicio, Fin, Saldo, Status,IdTipoDePaquete)  VALUES ('" + IdDistribuidor + "','" + IdPaquete + "',NOW(),'1900-01-01 00:00:00', '" + SaldoOriginal2 + "', 1,'" + IdTipoPaquete + "') ")) {
                        error = 10;
                    }

                }

            } catch (Exception exception) {
                registerError("UpdateDistribuidoresConfiguracionSMSiNSERT1", exception);
            }
            // The add is logged as movement 5 with the observation 'AGREGAR'.
            if (error == 0) {
                try {
                    String bitacora = "    INSERT INTO " + getBDCDatabaseName() + ".BitacoraConfiguracionSMS ";
                    bitacora += "   (IdDistribuidor,IdUsuario,IdTipoDePaquete, IdPaquete, Fecha, IdTipodeMovimiento, Saldo, Observaciones) ";
                    bitacora += " VALUES ('" + IdDistribuidor + "','" + getSessionValue("IdUsuario") + "','" + IdTipoPaquete + "','" + IdPaquete + "',NOW(),5," + SaldoOriginal2 + ",'AGREGAR') ";

                    if (!connectionManagerTransaction.execute(bitacora)) {
                        error = 10;
                    }

                } catch (Exception exception) {
                    registerError("UpdateDistribuidoresConfiguracionSMSBITACORA", exception);
                }
            }

        } catch (Exception e) {
            registerError("UpdateDistribuidoresConfiguracionSMSBITACORA", e);
            // Any failure that reaches the outer catch turns into error code 10 for the caller.
            error = 10;
        }

        return error;
    }

}
