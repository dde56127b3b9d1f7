/*
 * Shared base for the Sistemas catalog pages, working on the Sistemas table in the BDC database.
 * Its constants feed the parent constructor and the index page. getSummarySentence builds one
 * query: initGrid runs it unfiltered, and initSummary runs it filtered by the IdSistema request
 * parameter. initForm loads the existing row for Update and Delete, then builds its inputs from
 * that same table object. The finished frame goes to setElement when the IsTree parameter is true,
 * and is added to the page otherwise.
 */
package com.caldedex.web.pages.catalogs.sistemas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Sistemas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
    // Atributos de la clase.
    protected static final String appImage = "actions/system.png";
    protected static final String appTitle = "Sistemas";
    protected static final String appName = "Sistemas";
    protected static final String appURL = "catalogs/sistemas/";
    protected static final String appListTitle = "Listado de Sistemas";
    /**
     * Passed to the parent constructor as the control to focus. It matches the id of the Nombre
     * input built in initForm.
     */
    protected static final String appFocusControl = "Nombre";

    // Constructor de la clase.
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    // Métodos abstractos que DEBEN de estar implementados para el correcto funcionamiento.
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String s = "Select ";

        s += "  a.IdSistema, a.Nombre, a.Descripcion,  ";
        // Activo is shown as text: 0 gives 'No', and any other value, such as 1, gives 'Si'. The
        // grid and summary display this text, not the number.
        s += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        s += "From ";
        s += "  " + getBDCDatabaseName() + ".Sistemas a ";

        // Only initSummary passes true. With false, or when isValidParameter rejects IdSistema,
        // there is no Where clause, so every system is returned sorted by Nombre.
        if (applyFilters && isValidParameter("IdSistema")) {
            // Escapar el valor para la sentencia SQL.
            String idSistema = getParameter("IdSistema");
            if (idSistema != null) {
                // Backslashes and single quotes are doubled so the value stays inside the quoted
                // literal; for example, a'b becomes a''b and a\b becomes a\\b.
                idSistema = idSistema.replace("\\", "\\\\").replace("'", "''");
            }
            s += "Where ";
            s += "  a.IdSistema = '" + idSistema + "' ";
        }

        s += "Order By ";
        s += "  a.Nombre";

        return s;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        // Inicialización de las tablas.
        Sistemas sistemas = new Sistemas(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        // Insert skips this search. Update and Delete load the row by the request's primary keys
        // before the inputs below read from the table.
        if (transaction == CommonConstants.TransactionType.Delete || transaction == CommonConstants.TransactionType.Update) {
            initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{sistemas});
        }

        // Construcción del formulario.
        initForm(transaction, "Sistemas", "Sistemas");
        addForm();

        form.addFrame("Datos Principales");
        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdSistema", "Clave", sistemas));
        form.addCol();
        form.add(getInputText("Nombre", "Nombre", 50, sistemas));

        form.addRow();
        form.addCol();
        form.add(getInputTextArea("Descripcion", "Descripción", 500, sistemas));

        form.addRow();
        form.addCol("40%");
        form.add(getInputOptionsSiNo("Activo", "Activo", 2, sistemas));
        // No control goes into this 60% column, so Activo keeps only the first 40% of the row. The
        // Versión row ends the same way with an empty 40% column.
        form.addCol("60%");

        // Versión
        form.addFrame("Versión");
        form.addRow();
        form.addCol("20%");
        form.add(getInputText("VersionMayor", "Ver. Mayor", 50, sistemas));
        form.addCol("20%");
        form.add(getInputText("VersionMenor", "Ver. Menor", 50, sistemas));
        form.addCol("20%");
        form.add(getInputText("Revision", "Revisión", 50, sistemas));
        form.addCol("40%");

        // The modules grid is built only outside tree view, and only for Delete and Update. Insert
        // matches no case, so it shows no Módulos frame.
        if (!getParameterBoolean("IsTree")) {
            // Obtener los módulos de los sistemas.
            switch (transaction) {
                case Delete:
                case Update:
                    form.addFrame("Módulos");
                    form.addRow("240px");
                    form.addCol();
                    Grid grid = initGrid("Listado de Módulos", "catalogs/modulos/");
                    grid.addColumn("IdModulo", "Clave", 80d);
                    grid.addColumn("Nombre", "Nombre", 320d);
                    grid.addColumn("Activo", "Activo", 80d);
                    grid.loadData(getBDCReadOnlyPoolName(), getModulosSentence(false));
                    form.add(grid);
                    break;
            }
        }

        frame.add(form);
        initDefaultButtons(appURL);

        if (getParameterBoolean("IsTree")) {
            // No agregar un control debido a que este es agregado previamente.
            setElement(frame);
        } else {
            // Agregar el control al despliegue de la página.
            super.add(frame);
        }
    }

    @Override
    public Grid initGrid() {
        Grid grid = initGrid(appListTitle, appURL);

        grid.addColumn("IdSistema", "Clave", 80d);
        grid.addColumn("Nombre", "Nombre", 320d);
        grid.addColumn("Activo", "Activo", 120d);
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return grid;
    }

    @Override
    public void initSummary() {
        ConnectionManager connection;
        SummaryView view = null;

        // Errors from opening the connection or from the query are logged under SummaryPage. If
        // the query throws, close still runs, but view stays null and setElement receives null.
        try {
            connection = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    // Only the first row is read. Activo already holds 'Si' or 'No' from the
                    // query's Case expression.
                    view = new SummaryView("SummaryView", "Sistema: " + connection.getString("Nombre"));
                    view.addComment("Descripción", connection.getString("Descripcion"));
                    view.addPropertyValue("Activo:", connection.getString("Activo"));
                } else {
                    view = new SummaryView("SummaryView", "Sistemas: No existe un registro asociado.");
                }
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }

            connection.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }

        setElement(view);
    }
}
