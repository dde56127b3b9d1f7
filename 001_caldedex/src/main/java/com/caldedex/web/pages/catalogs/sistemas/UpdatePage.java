/*
 * Handles the update request for Sistemas. The inherited updateRequest works on the table, and the
 * tree item is then retitled with the IdSistema and Nombre values read back from that same table
 * object.
 */
package com.caldedex.web.pages.catalogs.sistemas;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Sistemas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Inicialización de la tabla.
        Sistemas sistemas = new Sistemas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        updateRequest(true, new Table[]{sistemas});
        setTreeItemTitle(sistemas.getValue("IdSistema"), sistemas.getValue("Nombre"));
    }
}
