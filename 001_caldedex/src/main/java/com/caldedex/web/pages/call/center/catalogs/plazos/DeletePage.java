/*
 * Handles a plazo delete request by building a Plazos table on the BDC pool and database and
 * passing it to the inherited deleteRequest, which does the work.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Plazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage{
    
    public DeletePage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        
        Plazos plazos=new Plazos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            deleteRequest(new Table[]{plazos});        
    }
}
