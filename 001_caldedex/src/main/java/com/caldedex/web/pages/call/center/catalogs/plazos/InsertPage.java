/*
 * Inserts a new plazo from the submitted form: a Plazos table on the BDC pool goes to the
 * inherited insertRequest along with the Nombre field name and false.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Plazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage{
    
    public InsertPage(HttpServletRequest request, HttpServletResponse response){
        super (request, response);
        
        Plazos plazos=new Plazos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            insertRequest("Nombre", false,new Table[]{plazos});
    }
}
