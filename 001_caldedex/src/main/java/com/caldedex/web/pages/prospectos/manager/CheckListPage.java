/*
 * Shows a prospect's check list history as a table in the container named by ResponseContainerId.
 * The constructor builds a join of the dealer checklist table with the template table for that
 * prospect. addHistorialCheckList wraps the table in a frame. initTableCheckList runs the query
 * and adds one row per record, opening a second connection per row to fetch the template name used
 * by the print button.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CheckListPage extends CALDEDEXCommonCodeUnified {

    public CheckListPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // preparando la sentencia sql para obtener el check list de la bd.
        String sql = "SELECT a.Folio, a.IdCheckList, Date_Format(a.Fecha, '%d/%m/%Y %H:%i') As FechaFormat, a.Observaciones, b.Titulo, b.IdCheckListTemplates  FROM ";
        sql += getDealerDatabase() + ".checklist a, ";
        sql += dataBaseConfiguration("marca", true) + ".checklistplantilla b ";
        sql += "where a.IdCheckList=b.IdCheckList and ";
        sql += "IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "';";
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addHistorialCheckList(sql).getContent());
    }

    private Frame addHistorialCheckList(String sentence) {
        Frame frame = addForm().addFrame("Historial de Check List", "100%");
        frame.add(initTableCheckList(sentence));
        return frame;
    }

    private TableView initTableCheckList(String sentence) {
        addLink(getStyle("tableview.css"));
        TableView tableView = new TableView("TableViewCheckList");
        // The unnamed first column holds the print toolbar or an empty cell.
        tableView.addColumn("", "", 2.0, CommonConstants.AlignType.Left);
        tableView.addColumn("CheckList", "Check List", 5.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Folio", "Folio", 5.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Fecha", "Fecha", 3.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Observaciones", "Observaciones", 8.0, CommonConstants.AlignType.Left);
        ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(sentence)) {
            while (connectionManager.next()) {
                tableView.addRow();
                // Rows whose template id is 0 get no print button; every other row triggers one
                // template-name lookup.
                if (!"0".equals(connectionManager.getString("IdCheckListTemplates"))) {
                    // Stays empty when no template row matches, and is still sent as NameTemplate.
                    String template = "";
                    ConnectionManager templateConnection = new ConnectionManager(getServerPoolName());
                    if (templateConnection.executeQuery("select NombreTemplate from " + getBrandDatabase()
                            + ".checklisttemplates where IdCheckListTemplates='" + escapeLiteral(connectionManager.getString("b.IdCheckListTemplates")) + "';")) {
                        if (templateConnection.next()) {
                            template = templateConnection.getString("NombreTemplate");
                        }
                    }
                    templateConnection.close();
                    // The toolbar id is suffixed with the folio, so rows with different folios get
                    // distinct toolbar names.
                    Toolbar toolbar = new Toolbar("Toolbar" + connectionManager.getString("Folio"));
                    // The print button posts the folio, prospect, checklist, template name,
                    // template id and formatted date to the checklist PDF page.
                    toolbar.addButton(getSystemImage("actions/print.png"), "Permite imprimir el Check List").submit("onclick", getURL("prospectos/manager/checklistpdf.html"), false).addParameter("Folio", connectionManager.getString("Folio")).addParameter("IdProspecto", getParameter("IdProspecto")).addParameter("IdCheckList", connectionManager.getString("IdCheckList")).addParameter("NameTemplate", template).addParameter("IdCheckListTemplates", connectionManager.getString("b.IdCheckListTemplates")).addParameter("FechaFormat", connectionManager.getString("FechaFormat"));
                    tableView.setValue(toolbar);
                } else {
                    // An empty value keeps the five cells of each row aligned with the five
                    // columns.
                    tableView.setValue("");
                }
                tableView.setValue(connectionManager.getString("b.Titulo"));
                tableView.setValue(connectionManager.getString("Folio"));
                tableView.setValue(connectionManager.getString("FechaFormat"));
                tableView.setValue(connectionManager.getString("Observaciones"));
            }
        }
        connectionManager.close();
        return tableView;
    }

    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
