/*
 * Inserts a new application during construction. It creates an Aplicaciones bean on the writable
 * BDC pool and passes it to the inherited insertRequest with the Titulo field and false. No page
 * content is built here.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{
    //**************************************************************************
    // Constructor block.
    //**************************************************************************
    public InsertPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        Aplicaciones aplicaciones = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        insertRequest("Titulo", false, new Table[]{aplicaciones});
    }
}
