/*
 * Writes the edited Localidades record by passing a Localidades table on the BDC pool and database
 * to updateRequest with a true flag; no redirect follows here.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Localidades;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

    public UpdatePage(HttpServletRequest request, HttpServletResponse response)  {
        super(request, response);
        Localidades oroLocalidades = new Localidades(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        updateRequest(true, new Table[] {oroLocalidades}); 
    }    
    
}
