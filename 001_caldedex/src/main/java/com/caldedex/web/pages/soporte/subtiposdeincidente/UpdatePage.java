/*
 * Builds a SubtiposDeIncidente table on the BDC pool and BDC database and passes it to the
 * inherited updateRequest with true as the first argument.
 */
package com.caldedex.web.pages.soporte.subtiposdeincidente;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.SubtiposDeIncidente;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
    public UpdatePage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        SubtiposDeIncidente subTiposDeIncidente = new SubtiposDeIncidente(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        updateRequest(true, new Table[]{subTiposDeIncidente});
    }
}
