/*
 * Saves edits to a plazo by passing a Plazos table on the BDC pool and database, with the flag
 * true, to the inherited updateRequest handler.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Plazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage{
    public UpdatePage(HttpServletRequest request, HttpServletResponse response){
        super (request, response);
        Plazos plazos=new Plazos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            updateRequest(true, new Table[]{plazos});
    }
}
