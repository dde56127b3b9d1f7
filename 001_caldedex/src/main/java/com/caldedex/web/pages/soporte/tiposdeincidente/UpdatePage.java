/*
 * Builds a TiposDeIncidente table on the BDC pool and BDC database and passes it to the inherited
 * updateRequest with true as the first argument.
 */
package com.caldedex.web.pages.soporte.tiposdeincidente;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.TiposDeIncidente;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
    public UpdatePage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        TiposDeIncidente tiposDeIncidente = new TiposDeIncidente(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        updateRequest(true, new Table[]{tiposDeIncidente});
    }
}
