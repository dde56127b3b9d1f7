/*
 * Base for the puestos pages: builds the SQL for the puestos list, the single-puesto summary and
 * the aplicaciones linked to a puesto, and lays out the puesto form, the linked-aplicaciones grid
 * and the aplicaciones relation picker. Most subclass constructors call one entry point (initForm,
 * initFormPuestos or initFormEnAplicaciones) that loads a Puestos row by IdPuesto, calls the
 * inherited initForm and addForm, fills the shared form, attaches it to frame, adds buttons and
 * finally adds frame to the page. IdPuesto and IdAplicacion move between requests as request
 * parameters or session variables, and each quoted value spliced into SQL passes through
 * escapeSqlValue.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Puestos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    /**
     * Shared constants: appURL is the relative prefix handed to the default buttons, appListTitle
     * titles the index grid, and appImage, appName and appFocusControl go to the base constructor.
     */
    protected final static String appImage = "actions/app.png";
    protected final static String appTitle = "Puestos";
    protected final static String appName = "Puestos";
    protected final static String appURL = "seguridad/puestos/";
    protected final static String appListTitle = "Listado de puestos";
    protected final static String appFocusControl = "Titulo";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
    }

    /**
     * Escapes a value so it can be placed inside a single-quoted SQL literal.
     */
    private static String escapeSqlValue(String value) {
        // Backslashes are doubled, then single quotes are doubled; for example a\b'c becomes
        // a\\b''c. A null input is returned as null, which Java string concatenation turns into
        // the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Activo 1 maps to SI and any other value to NO. Without filters the query lists all puestos
     * for the index grid; with filters it adds a WHERE on the IdPuesto request parameter, e.g.
     * IdPuesto 7 gives WHERE pue.IdPuesto = '7', used by initSummary.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String ss = "SELECT pue.IdPuesto, "
                + " pue.Nombre as Nombre,"
                + " pue.Descripcion as Descripcion, "
                + "CASE WHEN  pue.Activo = 1 THEN 'SI' ELSE 'NO' END as Activo "
                + "FROM " + getBDCDatabaseName() + ".puestos pue ";

        if (applyFilters) {
            ss += "WHERE pue.IdPuesto = '" + escapeSqlValue(getParameter("IdPuesto")) + "';";
        }

        return ss;
    }

    /**
     * Joins the link table to puestos to list the puestos tied to one aplicación, sorted by
     * Nombre; GROUP BY IdPuesto folds duplicate link rows into one line per puesto.
     */
    public String getPuestosSentence(String idAplicacion) {
        return "SELECT "
                + "    pue.IdPuesto, "
                + "    pue.Nombre, "
                + "    pue.Descripcion, "
                + "    CASE "
                + "    WHEN pue.Activo = 1 THEN 'SI' "
                + "       ELSE 'NO' "
                + "    END as Activo "
                + "FROM "
                + "    " + getBDCDatabaseName() + ".puestosaplicaciones pap, "
                + "    " + getBDCDatabaseName() + ".puestos pue "
                + "WHERE "
                + "    pap.IdPuesto = pue.IdPuesto "
                + "    AND pap.IdAplicacion = '" + escapeSqlValue(idAplicacion) + "' "
                + "GROUP BY pue.IdPuesto ORDER BY pue.Nombre;";
    }

    /**
     * Lists the aplicaciones linked to one puesto with their module name; here the schema is
     * written literally as sicopbdc instead of coming from getBDCDatabaseName(). The aliases match
     * the column keys used in initGridAplicaciones.
     */
    public String getAplicacionesSentence(String idPuesto) {
        return "SELECT "
                + "app.IdAplicacion  "
                + ", "
                + "  app.Titulo as Titulo, "
                + "   app.Descripcion as Descripcion, "
                + "  app.Nombre as Nombre, "
                + "   app.Ubicacion as Ubicacion, "
                + "  app.Imagen as Imagen, "
                + "  modu.IdModulo, "
                + "  modu.Nombre as Modulo, "
                + "  CASE WHEN  app.Activo = 1 THEN 'SI' ELSE 'NO' END as Activo "
                + "FROM "
                + "  sicopbdc.puestosaplicaciones pap, sicopbdc.aplicaciones app, sicopbdc.modulos modu "
                + "WHERE pap.IdAplicacion = app.IdAplicacion "
                + "AND   app.IdModulo = modu.IdModulo "
                + "AND  pap.IdPuesto = '" + escapeSqlValue(idPuesto) + "' "
                + "group by app.IdAplicacion "
                + "Order By  app.Titulo";
    }

    /**
     * Lays out the puesto fields bound to the given table: IdPuesto read-only, Nombre up to 50,
     * Descripcion up to 500, and the SI/NO Activo option.
     */
    public void initPuestos(Puestos puestos) {
        form.addFrame("Datos Principales del puesto");

        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdPuesto", "Clave", puestos));
        form.addCol();
        form.add(getInputText("Nombre", "Nombre", 50, puestos));

        form.addRow();
        form.addCol();
        form.add(getInputTextArea("Descripcion", "Descripción", 500, puestos));

        form.addRow();

        form.addRow();
        form.addRow();
        form.addCol();
        form.addCol("60%");
        form.add(getInputOptionsSiNo("Activo", "Activo", 2, puestos));
        form.addCol("60%");
    }

    /**
     * Edit and delete only navigate when a grid row is selected; every button except add carries
     * the IdPuesto parameter to the target page.
     */
    public void initGridAplicaciones() {
        form.addFrame("Aplicaciones");
        form.addRow("240px");
        form.addCol();
        Grid grid = new Grid("GridListaAplicacion", "Lista de aplicaciones relacionadas al puesto", true);
        grid.setRequired(false);
        addLink(getStyle("grid.css"));

        grid.addButton(getSystemImage("actions/add.png"), "Agregar aplicación")
                .navigateTo("onclick", getURL("/catalogs/aplicaciones/addEnPuestos.html"), false);

        grid.addButton(getSystemImage("actions/edit.png"), "Editar aplicación")
                .navigateTo("onclick", getURL("/catalogs/aplicaciones/editEnPuestos.html"), "window.GridListaAplicacion.isARowSelected()")
                .addParameter("IdPuesto", getParameter("IdPuesto"));

        grid.addButton(getSystemImage("actions/delete.png"), "Eliminar aplicacion")
                .navigateTo("onclick", getURL("/catalogs/aplicaciones/eraseEnPuestos.html"), "window.GridListaAplicacion.isARowSelected()")
                .addParameter("IdPuesto", getParameter("IdPuesto"));

        grid.addButton(getSystemImage("actions/relacion.png"), "Relacionar puesto con aplicación")
                .navigateTo("onclick", getURL("seguridad/puestos/addRelationPuestos.html"), false).addParameter("IdPuesto", getParameter("IdPuesto"));

        grid.addColumn("IdAplicacion", "Clave", 80);
        grid.addColumn("Titulo", "Título", 200);
        grid.addColumn("Descripcion", "Descripcion", 120);
        grid.addColumn("Nombre", "Nombre", 200);
        grid.addColumn("Ubicacion", "Ubicacion", 220);
        grid.addColumn("Imagen", "Imagen", 100);
        grid.addColumn("Modulo", "Modulo", 80);
        grid.addColumn("IdModulo", "IdModulo", 0);
        grid.addColumn("Activo", "Activo", 80);

        // Takes the IdPuesto parameter when it is non-empty and otherwise the session IdPuesto,
        // the same fallback used by initFormPuestos.
        grid.loadData(getBDCReadOnlyPoolName(), getAplicacionesSentence(
                (!getParameter("IdPuesto").isEmpty() ? getParameter("IdPuesto") : getSessionVariable("IdPuesto"))
        ));

        form.add(grid);

    }

    /**
     * Unlike initForm, the row is searched before the inherited initForm runs; for Update and
     * Delete an empty IdPuesto parameter falls back to the session value, and the linked
     * aplicaciones grid is appended. Insert leaves the table unsearched.
     */
    public void initFormPuestos(CommonConstants.TransactionType transaction) {
        Puestos puestos = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        switch (transaction) {
            case Update:
            case Delete:
                if (!getParameter("IdPuesto").isEmpty()) {
                    puestos.search("IdPuesto = '" + escapeSqlValue(getParameter("IdPuesto")) + "'");
                } else {
                    puestos.search("IdPuesto = '" + escapeSqlValue(getSessionVariable("IdPuesto")) + "'");
                }
                break;
        }

        initForm(transaction, "Puestos", appName);
        addForm("100px", "60px");
        initPuestos(puestos);
        switch (transaction) {
            case Update:
            case Delete:
                initGridAplicaciones();
                break;
        }
        // The form is attached to frame, and frame to the page, only after every section has been
        // laid out.
        frame.add(form);
        initDefaultButtons(appURL);
        super.add(frame);
    }

    /**
     * Plain form entry: loads the row only from the IdPuesto request parameter for Update and
     * Delete, leaves it unsearched for Insert, and adds no aplicaciones grid.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Puestos", appName);

        Puestos puestos = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        switch (transaction) {
            case Update:
            case Delete:
                puestos.search("IdPuesto = '" + escapeSqlValue(getParameter("IdPuesto")) + "'");
                break;
        }

        addForm("100px", "60px");
        initPuestos(puestos);

        frame.add(form);

        initDefaultButtons(appURL);

        super.add(frame);
    }

    /**
     * Index grid fed by the unfiltered summary query; its column keys match the aliases in
     * getSummarySentence.
     */
    @Override
    public Grid initGrid() {
        Grid grid = initGrid(appListTitle, appURL);

        grid.addColumn("IdPuesto", "Puesto", 55);
        grid.addColumn("Nombre", "Nombre", 205);
        grid.addColumn("Descripcion", "Descripcion", 205);
        grid.addColumn("Activo", "Activo", CommonConstants.AlignType.Center, 55);

        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));

        return grid;
    }

    /**
     * Reads the puesto named by the IdPuesto parameter from the read-only pool; when no row comes
     * back the view states that no record exists.
     */
    @Override
    public void initSummary() {
        SummaryView view = null;
        try {
            ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    view = new SummaryView("SummaryView", "Clave: " + connection.getString("IdPuesto"));
                    view.addComment("Nombre", connection.getString("Nombre"));
                    view.addPropertyValue("Descripcion", connection.getString("Descripcion"));
                    view.addPropertyValue("Activo:", connection.getString("Activo"));
                } else {
                    view = new SummaryView("SummaryView", "Puestos: No existe un registro asociado.");
                }
            } catch (Exception e) {
                // A query failure is logged here and the connection is still closed on the next
                // line.
                registerError("SummaryPage", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }
        // view is still null here when the connection could not be obtained or the query threw
        // before a view was built.
        setElement(view);
    }

    /**
     * Same fields as initPuestos under a Datos Principales frame; initFormEnAplicaciones uses it
     * when the relation picker is not shown.
     */
    public void getInitFormEnAplicaciones(Puestos puestos) {
        form.addFrame("Datos Principales");
        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdPuesto", "Clave", puestos));
        form.addCol();
        form.add(getInputText("Nombre", "Nombre", 50, puestos));

        form.addRow();
        form.addCol();
        form.add(getInputTextArea("Descripcion", "Descripción", 500, puestos));

        form.addRow();
        form.addCol("60%");
        form.add(getInputOptionsSiNo("Activo", "Activo", 2, puestos));
        form.addCol("60%");
    }

    /**
     * Loads the puesto from the IdPuesto parameter, shows IdPuesto and Nombre read-only and
     * attaches form to frame; formRelationPuestos then keeps adding to that same form.
     */
    public void initFromRelationPuestos() {
        Puestos puestos = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        puestos.search("IdPuesto = '" + escapeSqlValue(getParameter("IdPuesto")) + "'");

        form.addFrame("Datos Principales del puesto");
        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdPuesto", "Clave", puestos));
        form.addCol();
        form.add(getViewer("Nombre", "Nombre", puestos));
        form.addRow();
        form.addCol();
        frame.add(form);
    }

    /**
     * The read-only puesto header is laid out before the relation picker, in the same form.
     */
    public void getInitFormRelationPuestos() {
        initFromRelationPuestos();
        formRelationPuestos();
    }

    /**
     * Builds the two-list picker: the source list holds aplicaciones not yet linked to the puesto
     * and the destiny list the linked ones, both queried through getBDCPoolName rather than the
     * read-only pool.
     */
    public void formRelationPuestos() {
        form.addFrame("Lista de aplicaciones");
        form.addRow();
        form.addCol("160px");
        InputRelation relation = getInputRelation("IdAplicacion", "Disponibles", "Asociados");
        relation.addSourceOptions(getBDCPoolName(),
                getAplicacionesRestantesSentence(getParameter("IdPuesto"), CommonConstants.RelationSentenceType.Source));
        relation.addDestinyOptions(getBDCPoolName(),
                getAplicacionesRestantesSentence(getParameter("IdPuesto"), CommonConstants.RelationSentenceType.Destiny));
        form.add(relation);
        form.addRow();
        form.addCol();
    }

    /**
     * Source puts Not before in, selecting aplicaciones with no link row for the puesto; Destiny
     * leaves it out, selecting the linked ones. For idPuesto 5 and Source the filter reads
     * a.IdAplicacion Not in (select ... where pa.IdPuesto = '5'). Rows are ordered by Titulo.
     */
    public String getAplicacionesRestantesSentence(String idPuesto, CommonConstants.RelationSentenceType type) {
        String s = "Select ";
        s += "  a.IdAplicacion, a.Titulo, a.Nombre, a.Ubicacion, a.Imagen, ";
        s += "  b.Nombre As Modulo,";
        s += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        s += "From ";
        s += "  " + getBDCDatabaseName() + ".Aplicaciones a, ";
        s += "  " + getBDCDatabaseName() + ".Modulos b ";
        s += "Where ";
        s += "  a.IdModulo = b.IdModulo ";
        s += " and   a.IdAplicacion " + ((type == CommonConstants.RelationSentenceType.Source) ? "Not " : "")
                + " in (select pa.IdAplicacion from " + getBDCDatabaseName() + ".puestosaplicaciones pa where pa.IdPuesto = '" + escapeSqlValue(idPuesto) + "')";
        s += "Order By ";
        s += "  a.Titulo ";

        return s;
    }

    /**
     * Entry point for puesto pages opened from the aplicaciones screens. With relation true the
     * picker form is shown and the save target becomes the relation-only insert page; otherwise
     * the plain form is shown and saving goes to updateEnAplicaciones.
     */
    public void initFormEnAplicaciones(CommonConstants.TransactionType transaction, boolean relation) {

        initForm(transaction, "Puestos", appName);

        Puestos puesto = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        switch (transaction) {
            case Update:
            case Delete:
                // Only the plain form uses this row; the relation path loads its own copy in
                // initFromRelationPuestos.
                puesto.search(" IdPuesto='" + escapeSqlValue(getParameter("IdPuesto")) + "'");
                break;
            case Insert:
                break;
        }

        boolean ocultarSave = false;
        addForm();
        if (relation) {
            getInitFormRelationPuestos();
            ocultarSave = true;
        } else {
            getInitFormEnAplicaciones(puesto);
            frame.add(form);
            ocultarSave = false;
        }

        // Stores the incoming IdAplicacion in the session, where the relation insert, relation
        // delete and aplicaciones delete pages read it back.
        setSessionVariable("IdAplicacion", getParameter("IdAplicacion"));

        initDefaultButtonsPuestos("/seguridad/puestos/edit.html",
                "seguridad/puestos/insertRelationAplicacionesPuestos.html",
                (ocultarSave ? "seguridad/puestos/insertRelationOnlyEnAplicaciones.html" : "seguridad/puestos/updateEnAplicaciones.html"),
                "seguridad/puestos/deleteEnAplicaciones.html",
                ocultarSave);
        super.add(frame);
    }

}
