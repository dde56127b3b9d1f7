/*
 * Builds a desktop page with a single left-side tab, Telefonía, that lists the active telephone
 * executives of the distributor named by the IdDistribuidor request parameter. getWorkspace gets
 * the grid through getEjecutivosGrid and getGridEjecutivos, which fill the columns from
 * getColumnsGrid with rows from getSentence. Users whose session IdPerfil is 1 also get a toolbar
 * list of distributors. Changing that list submits to the telephone search page, and selecting a
 * grid row loads that executive's summary into MainFrameInformationDisplay.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WorkspaceAlestraPage extends CALDEDEXCommonComponents {

    public WorkspaceAlestraPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "actions/desktop.png", "Escritorio");
        
        setAplicacion("Workspace");
        
        addLink(getStyle("carditem.css"));
        addLink(getStyle("evolution.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("master.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("tableview.css"));

        addScriptReference(getURL("amcharts/amcharts.js"));
        addScriptReference(getURL("amcharts/serial.js"));
        addScriptReference("amcharts/pie.js");

        initApplicationFrame("Página de inicio");

        Tabs tabs = new Tabs("DesktopTabs", CommonConstants.PositionType.Left);
        
        // The tab is created with the scrollable setting off, and the grid added right after goes
        // into it.
        tabs.addTab(getSystemImage("actions/telephone.png"), "Telefonía", "Ejecutivos Telefonía", true).setScrollable(false);
            
        tabs.add(getWorkspace());
        
        frame.add(tabs);
        
        super.add(frame);
    }

    // Escapa comillas y diagonales inversas para usar el valor dentro de un literal SQL
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    protected final Grid getWorkspace() {
        Grid grid = this.getEjecutivosGrid();

        // Filtro por distribuidor para el perfil 1
        if (getSessionInteger("IdPerfil") == 1) {
            // Other profiles get neither the distributor filter nor the selection link, so for
            // them the list depends only on the incoming IdDistribuidor parameter.
            grid.addToToolbar(this.getSelectDistribuidores(), "240px");

            grid.setSelecionContainer("MainFrameInformationDisplay");
            grid.setSelectionURL(getURL("ejecutivos/telefonia/summaryejecutivos.html"));
        }

        return grid;
    }

    protected final Grid getEjecutivosGrid() {
        return getGridEjecutivos();
    }
    
    /**
     * This can be overridden to change the headers. Any subclass has to keep the two columns in
     * the order that getGridEjecutivos fills them.
     */
    protected Grid getColumnsGrid() {

        // Encabezado de ejecutivos
        Grid grid = getGrid("EjecutivosTelefoniaGrid", "Ejecutivos Teléfonía");

        grid.addColumn("IdEjecutivo", "Clave", 160.0);
        grid.addColumn("Ejecutivo", "Ejecutivo", 160.0);

        return grid;
    }
    
    protected final Grid getGridEjecutivos() {
        Grid grid = getColumnsGrid();

        try {
            ConnectionManager connection = new ConnectionManager(this.getServerPoolName());

            try {
                // If executeQuery returns false, the grid is returned with headers and no rows.
                if (connection.executeQuery(getSentence())) {
                    while (connection.next()) {
                        grid.addRow();

                        // Values are set positionally, first the key and then the full name,
                        // matching the column order above.
                        grid.setValue(connection.getString("IdEjecutivoTelefonia"));
                        grid.setValue(connection.getString("Ejecutivo"));
                    }
                }
            } catch (Exception e) {
                // A query error is logged, and the connection is still closed afterwards because
                // close comes after this catch.
                this.registerError("getCoachingGrid.ConnectionManager", e);
            }

            connection.close();
        } catch (Exception e) {
            this.registerError("getCoachingGrid", e);
        }
        return grid;
    }
    
    private String getSentence() {
        String s = "";

        s = "Select ";
        s += "  a.IdEjecutivo As IdEjecutivoTelefonia, ";
        // The second name and its trailing space are added only when its length is greater than
        // zero. For example, Nombre A, an empty SegundoNombre, Paterno B and Materno C give "A B
        // C" instead of "A  B C".
        s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As Ejecutivo ";
        s += "From ";
        s += "  " + getBDCDatabaseName() + ".Ejecutivos a, ";
        s += "  " + getBDCDatabaseName() + ".ejecutivostelefonia b ";
        s += "Where ";
        s += "  a.Idejecutivo = b.IdEjecutivo And ";
        s += "  a.Activo <> 0 And ";
        // The parameter is escaped before it is placed in the quoted literal. Only executives with
        // Activo not equal to zero who also appear in ejecutivostelefonia are listed.
        s += "  a.IdDistribuidor = '" + sqlEscape(getParameter("IdDistribuidor")) + "' ";
        s += "Order By ";
        s += "  a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";

        return s;
    }
    
    protected InputSelect getSelectDistribuidores() {
        InputSelect select = new InputSelect("IdDistribuidor", "Distribuidores", true);

        String s = "";

        s += "SELECT DISTINCT ";
        s += "a.IdDistribuidor, RazonSocial ";
        s += "FROM ";
        // Unlike getSentence, this query names the sicopbdc schema directly instead of using
        // getBDCDatabaseName. DISTINCT keeps each distributor once, even when it has several
        // telephone executives.
        s += "sicopbdc.distribuidores a, ";
        s += "sicopbdc.ejecutivos b, ";
        s += "sicopbdc.ejecutivostelefonia c ";
        s += "WHERE ";
        s += "a.IdDistribuidor = b.IdDistribuidor ";
        s += "AND b.IdEjecutivo = c.IdEjecutivo ";
        
        // "(SELECCIONAR)" is passed as the placeholder option ahead of the distributors loaded
        // from the query.
        select.addOptions(getServerPoolName(), s, "(SELECCIONAR)");
        select.submitDependency("onchange", getURL("ejecutivos/telefonia/search.html"));
        return select;
    }
    
    protected InputSelect getSelectEjecutivos() {
        return new InputSelect("IdEjecutivoTelefonia", "Ejecutivos", false);
    }
}
