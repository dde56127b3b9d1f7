/*
 * Handles the delete request for a Sistemas row. It builds the table on the BDC pool and database,
 * then passes it to the inherited deleteRequest along with the Sistemas index URL.
 */
package com.caldedex.web.pages.catalogs.sistemas;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Sistemas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {
    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Sistemas sistemas = new Sistemas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        deleteRequest("catalogs/sistemas/index.html", new Table[]{sistemas});
    }
}
