/*
 * Passes a Localidades table bound to the BDC pool and database to deleteRequest. It then has the
 * response script redirect the browser to index.html under the catalog's appURL.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Localidades;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response)  {
        super(request, response);
        Localidades newTable = new Localidades(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        deleteRequest(new Table[] {newTable});             
        getResponseScript().redirect(appURL + "index.html");        
    }  
    
}
