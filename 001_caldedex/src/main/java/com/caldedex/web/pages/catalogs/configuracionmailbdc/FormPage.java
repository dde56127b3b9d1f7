/*
 * Renders and saves which email template applies, for one option type (0 to 3, shown as Cita,
 * Asignación, Descarte and Rechazo), in the dealer database's configuracionplantillas table. Its
 * rows carry Tipo 'B' for the single BDC template, 'M' per brand and 'D' per distributor, with
 * Cita holding the option value. initForm resolves the option from OptionType and stacks four
 * frames: the option picker, the BDC select, the brand rows and the distributor rows. Row builders
 * number their inputs through idM and idD and put the row totals in the session, and the save
 * methods loop over indices 1 to those totals.
 */
package com.caldedex.web.pages.catalogs.configuracionmailbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillaseMail;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Configuracion de mailing BDC";
    protected static final String appName = "configuracionmailbdc";
    protected static final String appURL = "catalogs/" + appName + "/";
    protected static final String appListTitle = appTitle;
    protected static final String appFocusControl = "Titulo";
    /**
     * Number of brand rows drawn by the latest addMarcas call; addMarcas resets it and getMarcasId
     * increments it, and the total is published as the CountMarcas session attribute.
     */
    public int count;
    /**
     * Distributor counterpart of count, reset by addDistribuidores, incremented by
     * getDistribuidoresId and published as CountDistribuidores.
     */
    public int counter;
    /**
     * Suffix for the next brand row's input and button names. It starts at 1 and is never reset,
     * so a page instance numbers its brand rows 1..n only on its first addMarcas call, which is
     * the range the save loops read.
     */
    public Integer idM = 1;
    /**
     * Suffix for the next distributor row, with the same start-at-1 rule as idM.
     */
    public Integer idD = 1;
    /**
     * Field initializers run after the superclass constructor, so the pool and database getters
     * are available here.
     */
    Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
    PlantillaseMail plantillaseMail = new PlantillaseMail(getDatasource(getServerPoolName()), getDealerDatabase());
    Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // Escapes a value for use inside a quoted SQL string literal.
    protected static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // For example a\b'c becomes a\\b''c, so the value cannot end the surrounding quoted
        // literal early.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {

        addLink(this.getStyle("check.css"));
        super.initForm(transaction, appName, appTitle, false, false);
        int val;
        // Maps OptionType "0", "2" and "3" to themselves and anything else, such as "7" or "abc",
        // to 1. A missing parameter also gives 1, so val stays within 0 to 3.
        if (isValidParameter("OptionType")) {
            String optionType = getParameter("OptionType");
            val = "0".equals(optionType) ? 0 : "2".equals(optionType) ? 2 : "3".equals(optionType) ? 3 : 1;
        } else {
            val = 1;
        }

        Frame formFrameOpt = new Frame("IdPlantillaOpt", "Tipo de Plantilla");
        Form formOpt = new Form("OptionTypes");
        HTMLDiv DivOpt = new HTMLDiv("OptionTypesPlantillas");
        formOpt.addRow();
        DivOpt.add(addSelect(val));
        formOpt.add(DivOpt);
        formOpt.addCol("50%");

        formFrameOpt.add(formOpt);
        this.frame.add(formFrameOpt);

        Frame formFrame = new Frame("IdPlantilla", "BDC");
        Form form = new Form("PlantillasMailing");
        HTMLDiv DivBDC = new HTMLDiv("BDCPlantillas");
        form.addRow();
        DivBDC.add(addBDC(val));
        form.add(DivBDC);
        form.addCol("50%");

        formFrame.add(form);
        this.frame.add(formFrame);

        Frame formFrame2 = new Frame("IdMarca", "Marcas");
        Form form2 = new Form("MarcasBDC");
        // MarcasPlantillas is the container id that the save handler clears and refills, so it
        // must match there.
        HTMLDiv Div = new HTMLDiv("MarcasPlantillas");
        // With false, the lists show only the stored rows, or a single blank row when there are
        // none.
        boolean add = false;
        Div.add(addMarcas(add, val));
        Button button = new Button("ButtonAdd", this.getSystemImage("actions/add.png"), "Permite agregar Marcas");
        // Posts to AddPlantillas.html with Button=Add and Tipo=Marca to request an extra brand
        // row.
        button.submit("onclick", this.getURL(appURL + "AddPlantillas.html?Button=Add&Tipo=Marca"), false);
        form2.addRow();
        form2.addCol("100%");
        form2.addCol();
        form2.add(button);
        form2.addRow("20px");
        form2.addCol("2%");
        form2.add(Div);

        formFrame2.add(form2);
        this.frame.add(formFrame2);

        Frame formFrame3 = new Frame("IdDistribuidor", "Distribuidores");
        Form form3 = new Form("DistribuidoresBDC");
        // DistribuidorPlantillas is likewise the container the save handler rewrites.
        HTMLDiv DivD = new HTMLDiv("DistribuidorPlantillas");
        DivD.add(addDistribuidores(add, val));
        Button button3 = new Button("ButtonAdd", this.getSystemImage("actions/add.png"), "Permite agregar Distribuidores");
        button3.submit("onclick", this.getURL(appURL + "AddPlantillas.html?Button=Add&Tipo=Distribuidor"));
        form3.addRow();
        form3.addCol("100%");
        form3.addCol();
        form3.add(button3);
        form3.addRow("20px");
        form3.addCol("2%");
        form3.add(DivD);

        formFrame3.add(form3);
        this.frame.add(formFrame3);

        // Saving posts to a path outside appURL and submits every select drawn above.
        this.frame.addButton(this.getSystemImage("actions/save.png"), "Guardar", "")
                .submit("onclick", this.getURL("configmailbdc/guardarConfiguracionBDC.html"));

        super.add(this.frame);
    }

    /**
     * Insert-only save for brand rows 1..count. Existing brand rows for this option are left
     * unchanged, and new pairs are added.
     */
    protected void saveMarcas(int count, int val) {
        for (int i = 1; i <= count; i++) {
            // Skips a row whose template (IdMarcaN) or brand (IdMarcaDigN) is absent or still "0",
            // the value treated here as no selection.
            if (isValidParameter("IdMarca" + i) && isValidParameter("IdMarcaDig" + i) && !getParameter("IdMarca" + i).equals("0") && !getParameter("IdMarcaDig" + i).equals("0")) {
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                // Inserts when the lookup fails or finds no row for this brand, type 'M' and
                // option.
                if (!connectionManager.executeQuery("SELECT "
                        + "Id, IdPlantilla FROM "
                        + this.getDealerDatabase() + ".configuracionplantillas where "
                        + "Id ='" + escapeSql(getParameter("IdMarcaDig" + i))
                        + "' AND Tipo = 'M' AND Cita = '" + val + "';") || !connectionManager.next()) {
                    ConnectionManager insert = new ConnectionManager(getServerPoolName());
                    // Positional values: template id, 'M', brand id, then the numeric option.
                    insert.execute("Insert into " + this.getDealerDatabase() + ".configuracionplantillas "
                            + "Values( '" + escapeSql(getParameter("IdMarca" + i)) + "', "
                            + "'M', '" + escapeSql(getParameter("IdMarcaDig" + i)) + "', " + val + " ) ");
                    insert.close();
                }
                connectionManager.close();
            }
        }
    }

    /**
     * Builds one row per stored brand row for this option, or one blank row if none exist. Add
     * appends a further blank row, and the final row total goes to the session.
     */
    protected Layout addMarcas(boolean Add, int val) {
        count = 0;
        Layout layout = new Layout("AddMarcas");
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());

        // This first query only tests whether any row exists.
        if (connectionManager.executeQuery("SELECT "
                + "Id, IdPlantilla FROM "
                + this.getDealerDatabase() + ".configuracionplantillas "
                + "WHERE Tipo = 'M' And Cita = '" + val + "'") && connectionManager.next()) {
            // A second connection runs the same query so that the loop starts from the first
            // record; the first cursor has already moved past it.
            ConnectionManager connectionManager2 = new ConnectionManager(this.getServerPoolName());
            connectionManager2.executeQuery("SELECT "
                    + "Id, IdPlantilla FROM "
                    + this.getDealerDatabase() + ".configuracionplantillas "
                    + "WHERE Tipo = 'M' And Cita = " + val + "");

            while (connectionManager2.next()) {
                getMarcasId(layout, connectionManager2.getString("Id"), connectionManager2.getString("IdPlantilla"));
            }
            connectionManager2.close();
        } else {
            // With no stored rows, a single blank row is drawn so that one can be entered.
            getMarcasId(layout);
        }
        if (Add) {
            getMarcasId(layout);
        }

        // The save handler reads this value as the upper bound of its IdMarcaN loop, so it must
        // equal the number of rows drawn.
        this.request.getSession().setAttribute("CountMarcas", count);
        connectionManager.close();
        return layout;
    }

    /**
     * Draws the delete button and a single BDC template select, preselected with the IdPlantilla
     * of the first 'B' row for this option.
     */
    protected Layout addBDC(int val) {
        ConnectionManager bdc = new ConnectionManager(this.getServerPoolName());
        String q = "SELECT IdPlantilla FROM "
                + this.getDealerDatabase() + ".configuracionplantillas "
                + "WHERE Tipo = 'B' And Cita = '" + val + "'";
        bdc.executeQuery(q);
        // Moves to the first record so that getString below reads its IdPlantilla.
        bdc.next();
        Button buttonbdc = new Button("ButtonDelete",
                this.getSystemImage("actions/delete.png"), "Permite eliminar la plantilla de BDC seleccionada.");

        buttonbdc.submit("onclick", this.getURL(appURL + "AddPlantillas.html?Button=Delete&Tipo=BDC"));
        InputSelect select = this.getInputSelect("IdBDC", "BDC", bdc.getString("IdPlantilla"));
        // Offers only active templates, sorted by title, after a placeholder entry.
        select.addOptions(this.getServerPoolName(), "Select IdPlantilla, Titulo "
                + "From " + getDealerDatabase() + ".plantillasemail "
                + "WHERE Activo = 1 Order by Titulo", "(Seleccionar plantilla BDC)");
        select.setRequired(false);
        Layout layout = new Layout("AddBDC");
        layout.addRow("10%");
        layout.addCol("2%");
        layout.add(buttonbdc);
        layout.addCol("50%");
        layout.add(select);
        layout.addCol("50%");
        bdc.close();
        return layout;
    }

    protected Layout getMarcasId(Layout layout) {
        return getMarcasId(layout, "", "");
    }

    /**
     * Appends one brand row: a delete button, the brand select and the template select. All three
     * carry the current idM, and both counters advance afterward.
     */
    protected Layout getMarcasId(Layout layout, String Id, String IdPlantilla) {
        Button button = new Button("ButtonDelete" + idM,
                this.getSystemImage("actions/delete.png"), "Permite eliminar la marca seleccionada.");
        // The delete request carries idM so that the row can be identified by its suffix.
        button.submit("onclick", this.getURL(appURL + "AddPlantillas.html?Button=Delete&idM=" + idM + "&Tipo=Marca"));
        layout.addRow("10%");
        layout.addCol("2%");
        layout.add(button);
        layout.addCol("50%");

        marcas.search("IdMarca='" + Id + "'");
        plantillaseMail.search("IdPlantilla = '" + IdPlantilla + "'");
        // Despite its name, IdMarcaN holds the chosen template id.
        InputSelect select6 = this.getInputSelect("IdMarca" + idM, "Plantilla Marca", IdPlantilla);
        select6.addOptions(this.getServerPoolName(), "Select IdPlantilla, Titulo "
                + "From " + getDealerDatabase() + ".plantillasemail "
                + "WHERE Activo = 1 Order by Titulo", "(Seleccionar plantilla)");
        select6.setRequired(false);
        // IdMarcaDigN holds the brand id, preselected with Id.
        InputSelect select7 = this.getInputSelect("IdMarcaDig" + idM, "Marca", Id);
        // Lists only active brands linked in sicopdb.distribuidoresbdc to the session's
        // IdBaseDeDatos.
        select7.addOptions(this.getServerPoolName(), "SELECT DISTINCT(a.IdMarca), a.Nombre FROM "
                + getCorporateCatalogsSeminuevos() + ".Marcas a,"
                + " sicopdb.distribuidoresbdc b WHERE "
                + "a.IdMarca = b.IdMarca AND b.IdBaseDeDatos = '" + getSessionValue("IdBaseDeDatos") + "' AND a.Activo = 1 ;", "(Seleccionar marcas)");
        select7.setRequired(false);

        // The brand select is placed before the template select, although it was built second.
        layout.add(select7);
        layout.addCol("50%");
        layout.add(select6);
        layout.addCol("80%");
        // count tracks rows for this call and idM names the next row. Both rise together, so a
        // first call yields names 1..count.
        count++;
        idM++;
        return layout;
    }

    /**
     * Upsert save for brand rows 1..count: the row for each brand and option is updated if it
     * exists and inserted if not.
     */
    protected void saveButtonMarcas(int count, int val) {
        for (int i = 1; i <= count; i++) {
            if (isValidParameter("IdMarca" + i) && isValidParameter("IdMarcaDig" + i) && !getParameter("IdMarca" + i).equals("0") && !getParameter("IdMarcaDig" + i).equals("0")) {
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                // Takes the update branch only when the lookup succeeds and returns a row.
                if (connectionManager.executeQuery("SELECT "
                        + "Id FROM "
                        + this.getDealerDatabase() + ".configuracionplantillas where "
                        + "Id ='" + escapeSql(getParameter("IdMarcaDig" + i))
                        + "' AND Tipo = 'M' AND Cita = '" + val + "';") && connectionManager.next()) {
                    ConnectionManager update = new ConnectionManager(getServerPoolName());
                    // Replaces the template of the existing row keyed by type 'M', brand id and
                    // option.
                    update.execute("Update " + this.getDealerDatabase() + ".configuracionplantillas SET "
                            + "IdPlantilla = '" + escapeSql(getParameter("IdMarca" + i)) + "' WHERE "
                            + "Tipo = 'M' AND Id = '" + escapeSql(getParameter("IdMarcaDig" + i)) + "' AND Cita=" + val + "");
                    update.close();
                } else {
                    ConnectionManager insert = new ConnectionManager(getServerPoolName());
                    // Same positional layout as in saveMarcas: template, 'M', brand, option.
                    insert.execute("Insert into " + this.getDealerDatabase() + ".configuracionplantillas "
                            + "Values( '" + escapeSql(getParameter("IdMarca" + i))
                            + "', 'M', '" + escapeSql(getParameter("IdMarcaDig" + i)) + "' , " + val + ") ");
                    insert.close();
                }
                connectionManager.close();
            }
        }
    }

    /**
     * Insert-only save for distributor rows, mirroring saveMarcas with IdDistribuidorN as the
     * template and IdDistribuidorDigN as the distributor.
     */
    protected void saveDistribuidores(int count, int val) {
        for (int i = 1; i <= count; i++) {
            if (isValidParameter("IdDistribuidor" + i) && isValidParameter("IdDistribuidorDig" + i) && !getParameter("IdDistribuidor" + i).equals("0") && !getParameter("IdDistribuidorDig" + i).equals("0")) {
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

                if (!connectionManager.executeQuery("SELECT Id, IdPlantilla FROM "
                        + this.getDealerDatabase() + ".configuracionplantillas where "
                        + "Id ='" + escapeSql(getParameter("IdDistribuidorDig" + i))
                        + "' AND Tipo = 'D' AND Cita = '" + val + "';") || !connectionManager.next()) {
                    ConnectionManager insert = new ConnectionManager(getServerPoolName());
                    insert.execute("Insert into " + this.getDealerDatabase() + ".configuracionplantillas "
                            + "Values( '" + escapeSql(getParameter("IdDistribuidor" + i))
                            + "', 'D', '" + escapeSql(getParameter("IdDistribuidorDig" + i)) + "' , " + val + ") ");
                    insert.close();
                }
                connectionManager.close();
            }
        }
    }

    /**
     * Distributor counterpart of addMarcas. It writes its total to counter and to the
     * CountDistribuidores session attribute.
     */
    protected Layout addDistribuidores(boolean add, int val) {
        counter = 0;
        Layout layoutD = new Layout("AddDistribuidores");
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
        if (connectionManager.executeQuery("SELECT Id, IdPlantilla FROM "
                + this.getDealerDatabase() + ".configuracionplantillas "
                + "WHERE Tipo = 'D' And Cita = '" + val + "'") && connectionManager.next()) {
            // Re-runs the query on a fresh connection so that the loop sees every record from the
            // first.
            ConnectionManager connectionManager2 = new ConnectionManager(this.getServerPoolName());
            connectionManager2.executeQuery("SELECT Id, IdPlantilla FROM "
                    + this.getDealerDatabase() + ".configuracionplantillas "
                    + "WHERE Tipo = 'D' And Cita = '" + val + "'");

            while (connectionManager2.next()) {
                getDistribuidoresId(layoutD, connectionManager2.getString("Id"), connectionManager2.getString("IdPlantilla"));
            }
            connectionManager2.close();
        } else {
            getDistribuidoresId(layoutD);
        }
        if (add) {
            getDistribuidoresId(layoutD);
        }
        request.getSession().setAttribute("CountDistribuidores", counter);
        connectionManager.close();
        return layoutD;
    }

    protected Layout getDistribuidoresId(Layout layoutD) {
        return getDistribuidoresId(layoutD, "", "");
    }

    /**
     * Appends one distributor row, named with the current idD, and advances counter and idD
     * together.
     */
    protected Layout getDistribuidoresId(Layout layoutD, String Id, String IdPlantilla) {
        Button buttond = new Button("ButtonDelete" + idD,
                this.getSystemImage("actions/delete.png"), "Permite eliminar la marca seleccionada.");
        buttond.submit("onclick", this.getURL(appURL + "AddPlantillas.html?Button=Delete&idD=" + idD + "&Tipo=Distribuidor"));
        layoutD.addRow("10%");
        layoutD.addCol("2%");
        layoutD.add(buttond);
        layoutD.addCol("50%");

        // IdDistribuidorN holds the chosen template id.
        InputSelect select2 = this.getInputSelect("IdDistribuidor" + idD, "Plantilla Distribuidores", IdPlantilla);
        select2.addOptions(this.getServerPoolName(), "Select IdPlantilla, Titulo "
                + "From " + getDealerDatabase() + ".plantillasemail "
                + "WHERE Activo = 1 Order by Titulo", "(Seleccionar plantilla)");
        select2.setRequired(false);
        // IdDistribuidorDigN holds the distributor id, limited to active distributors linked to
        // the session's IdBaseDeDatos.
        InputSelect select3 = this.getInputSelect("IdDistribuidorDig" + idD, "Distribuidor", Id);
        select3.addOptions(this.getServerPoolName(), "SELECT DISTINCT(a.IdDistribuidor), "
                + "a.Nombre FROM sicopdb.Distribuidores a, sicopdb.distribuidoresbdc b WHERE "
                + "a.IdDistribuidor = b.IdDistribuidor "
                + "AND b.IdBaseDeDatos "
                + "= '" + getSessionValue("IdBaseDeDatos") + "' AND a.Activo = 1 ;", "(Seleccionar distribuidor)");

        select3.setRequired(false);

        layoutD.add(select3);
        layoutD.addCol("50%");
        layoutD.add(select2);
        layoutD.addCol("80%");
        counter++;
        idD++;
        return layoutD;
    }

    /**
     * Upsert save for distributor rows 1..count, the same pattern as saveButtonMarcas with type
     * 'D'.
     */
    protected void saveButtonDistribuidor(int count, int val) {
        for (int i = 1; i <= count; i++) {
            if (isValidParameter("IdDistribuidor" + i) && isValidParameter("IdDistribuidorDig" + i) && !getParameter("IdDistribuidor" + i).equals("0") && !getParameter("IdDistribuidorDig" + i).equals("0")) {
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                if (connectionManager.executeQuery("SELECT "
                        + "Id FROM " + this.getDealerDatabase()
                        + ".configuracionplantillas where Id ='" + escapeSql(getParameter("IdDistribuidorDig" + i))
                        + "' AND Tipo = 'D' And Cita = '" + val + "';") && connectionManager.next()) {
                    ConnectionManager update = new ConnectionManager(getServerPoolName());
                    update.execute("Update " + this.getDealerDatabase()
                            + ".configuracionplantillas SET IdPlantilla = '"
                            + escapeSql(getParameter("IdDistribuidor" + i)) + "' WHERE Tipo = 'D' "
                            + "AND Id = '" + escapeSql(getParameter("IdDistribuidorDig" + i)) + "' And Cita = " + val + "");
                    update.close();
                } else {
                    ConnectionManager insert = new ConnectionManager(getServerPoolName());
                    insert.execute("Insert into " + this.getDealerDatabase() + ".configuracionplantillas "
                            + "Values( '" + escapeSql(getParameter("IdDistribuidor" + i))
                            + "', 'D', '" + escapeSql(getParameter("IdDistribuidorDig" + i)) + "' , " + val + ") ");
                    insert.close();
                }
                connectionManager.close();
            }
        }
    }

    /**
     * Stores the single BDC template for the option only when IdBDC was posted. The existing 'B'
     * row is updated; if none exists, one is inserted.
     */
    protected void saveButtonBDC(int val) {
        if (isValidParameter("IdBDC")) {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

            // The lookup ignores Id, so any 'B' row for this option counts as existing.
            if (connectionManager.executeQuery("SELECT "
                    + "Id FROM " + this.getDealerDatabase()
                    + ".configuracionplantillas where "
                    + "Tipo = 'B' And Cita = '" + val + "';") && connectionManager.next()) {
                ConnectionManager update = new ConnectionManager(getServerPoolName());
                update.execute("Update " + this.getDealerDatabase()
                        + ".configuracionplantillas SET IdPlantilla = '" + escapeSql(getParameter("IdBDC"))
                        + "' WHERE Tipo = 'B' And Cita = " + val + "");
                update.close();
            } else {
                ConnectionManager insert = new ConnectionManager(getServerPoolName());
                // A new BDC row receives the fixed Id '000000' alongside the template and option.
                insert.execute("Insert into " + this.getDealerDatabase() + ".configuracionplantillas "
                        + "Values( '" + escapeSql(getParameter("IdBDC"))
                        + "', " + " 'B', '000000', " + val + " ) ");
                insert.close();
            }
            connectionManager.close();
        }
    }

    /**
     * Draws the four option-type choices and preselects the one matching val; for example, val 2
     * preselects Descarte.
     */
    protected Layout addSelect(int val) {
        boolean select = val == 1;
        boolean select1 = val == 0;
        boolean select2 = val == 2;
        boolean select3 = val == 3;
        InputOptions tipoAsignacion = new InputOptions("OptionType", "Seleccionar:", 4);

        // Every choice posts to AddPlantillas.html with change=1 when clicked.
        tipoAsignacion.addOption("1", "Cita", select)
                .submit("onClick", this.getURL(appURL + "AddPlantillas.html?change=1"));
        tipoAsignacion.addOption("0", "Asignación", select1)
                .submit("onClick", this.getURL(appURL + "AddPlantillas.html?change=1"));
        tipoAsignacion.addOption("2", "Descarte", select2)
                .submit("onClick", this.getURL(appURL + "AddPlantillas.html?change=1"));
        tipoAsignacion.addOption("3", "Rechazo", select3)
                .submit("onClick", this.getURL(appURL + "AddPlantillas.html?change=1"));

        Layout layout = new Layout("AddOptions");
        layout.addRow("10%");
        layout.addCol("50%");
        layout.add(tipoAsignacion);
        return layout;
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
