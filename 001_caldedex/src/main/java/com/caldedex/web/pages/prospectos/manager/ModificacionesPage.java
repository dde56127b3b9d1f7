/*
 * Lists the change log of the prospect given by the IdProspecto parameter in a table that fills
 * the ResponseContainerId container. For each log row, the executive named in IdModificado is
 * looked up separately, and the old and new values are shown with their extensions.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ModificacionesPage extends CALDEDEXCommonCodeUnified{

    public ModificacionesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getTableModificaciones().getContent());
    }

    private TableView getTableModificaciones() {
        addLink(getStyle("tableview.css"));
        ConnectionManager conn = getConnectionManager(getDatasource(getServerPoolName()));
        TableView tv = new TableView("TableViewModificaciones", "tableview", "");
        tv.addColumn("Ejecutivo", "Ejecutivo", 5D, CommonConstants.AlignType.Left);
        tv.addColumn("InformacionAnt", "Informacion Ant.", 5D, CommonConstants.AlignType.Left);
        tv.addColumn("ExtAnt", "Ext. Ant.", 5D, CommonConstants.AlignType.Left);
        tv.addColumn("InformacionActual", "Informacion Actual", 5D, CommonConstants.AlignType.Left);
        tv.addColumn("ExtActual", "Ext Actual", 5D, CommonConstants.AlignType.Left);
        tv.addColumn("FechaModificacion", "Fecha de Modificacion", 5D, CommonConstants.AlignType.Left);

        // IdProspecto is quote-escaped by escapeSqlLiteral below before it goes into the filter.
        if (conn.executeQuery("select * from " + getDealerDatabase() + ".BitacoraDeModificacion Where IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'")) {
            while (conn.next()) {
                tv.addRow();
                // One Ejecutivos lookup runs per log row. When none matches, the Ejecutivo cell is
                // left empty.
                Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                ejecutivo.search("IdEjecutivo='" + conn.getString("IdModificado") + "'");
                boolean isNumeric = false;
                tv.setValue(ejecutivo.isEmpty() ? "" : ejecutivo.getNombreCompleto());
                tv.setValue(conn.getString("DatoAnterior"));
                // An extension is shown only next to a value that isNumeric accepts, such as
                // 5551234; otherwise the cell reads n/a. Values are set in the same order as the
                // six columns above.
                isNumeric = isNumeric(conn.getString("DatoAnterior"));
                tv.setValue(!isNumeric ? "n/a" : conn.getString("ExtAnterior"));
                tv.setValue(conn.getString("DatoNuevo"));
                isNumeric = isNumeric(conn.getString("DatoNuevo"));
                tv.setValue(!isNumeric ? "n/a" : conn.getString("ExtActual"));
                tv.setValue(conn.getDate("Modificado") + "");
            }
        }
        conn.close();
        return tv;
    }

    /**
     * Backslashes and single quotes are doubled, as in LlamadasPage, and null is returned as null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
