/*
 * Deletes an accionables record by binding an Accionables table to the writable BDC pool and
 * database, then handing it to the inherited deleteRequest.
 */
package com.caldedex.web.pages.catalogs.accionables;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Accionables;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {


  public DeletePage(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    Accionables accionables = new Accionables(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    deleteRequest(new Table[]{accionables});
  }
}
