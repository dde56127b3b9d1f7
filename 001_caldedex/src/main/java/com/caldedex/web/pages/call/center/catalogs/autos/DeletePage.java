/*
 * Deletes the auto identified by the request through the base class's deleteRequest. It works
 * against the BDC pool and database and passes the auto list page as its URL.
 */
package com.caldedex.web.pages.call.center.catalogs.autos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{

  public DeletePage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    Autos autos = new Autos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    deleteRequest("call/center/catalogs/autos/index.html", new Table[]{autos});
  }
  
}
