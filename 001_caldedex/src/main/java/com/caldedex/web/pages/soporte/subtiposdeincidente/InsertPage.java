/*
 * Builds a SubtiposDeIncidente table on the BDC pool and BDC database and passes it to the
 * inherited insertRequest with "Nombre" and false.
 */
package com.caldedex.web.pages.soporte.subtiposdeincidente;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.SubtiposDeIncidente;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
    public InsertPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        SubtiposDeIncidente subTiposDeIncidente = new SubtiposDeIncidente(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        insertRequest("Nombre", false, new Table[]{subTiposDeIncidente});
    }
}
