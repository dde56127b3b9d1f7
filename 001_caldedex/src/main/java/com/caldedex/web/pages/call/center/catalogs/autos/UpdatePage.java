/*
 * Saves the request values to an auto through the base class's updateRequest on the BDC pool and
 * database; this page builds no form of its own.
 */
package com.caldedex.web.pages.call.center.catalogs.autos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{

  public UpdatePage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    Autos autos = new Autos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    updateRequest(true, new Table[]{autos});
  }
  
}
