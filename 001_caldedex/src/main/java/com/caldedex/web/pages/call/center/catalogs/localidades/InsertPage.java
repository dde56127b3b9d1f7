/*
 * Saves a new Localidades record by passing a Localidades table on the BDC pool and database to
 * insertRequest, along with the field name "Nombre" and a false flag. It then redirects the
 * browser to the catalog's index.html.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Localidades;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response)  {
        super(request, response);
        Localidades oroLocalidades = new Localidades(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        insertRequest("Nombre", false, new Table[] {oroLocalidades});             
        getResponseScript().redirect(appURL + "index.html");        
    }    
    
}
