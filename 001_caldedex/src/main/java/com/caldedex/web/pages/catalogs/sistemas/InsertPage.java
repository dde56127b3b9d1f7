/*
 * Handles the insert request for Sistemas. It creates the table on the BDC pool and database, then
 * passes it to the inherited insertRequest with the field name Nombre and the flag false.
 */
package com.caldedex.web.pages.catalogs.sistemas;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Sistemas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Inicialización de la tabla.
        Sistemas sistemas = new Sistemas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        insertRequest("Nombre", false, new Table[]{sistemas});
    }
}
