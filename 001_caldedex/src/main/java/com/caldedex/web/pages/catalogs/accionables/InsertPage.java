/*
 * Inserts an accionables record from the request, then scripts the response so the MainTree gets a
 * matching node and the tree links to this catalog's summary page.
 */
package com.caldedex.web.pages.catalogs.accionables;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Accionables;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {


  public InsertPage(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    Accionables accionables = new Accionables(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    insertRequest("Titulo", false, new Table[]{accionables});
    getResponseScript().setActiveObject("MainTree");
    // Values are read from the table after insertRequest has run; the label is the upper-cased
    // Título, and the last argument appends ACNS to IdAplicacion, so application 7 gives 7ACNS.
    getResponseScript().addTreeItem(accionables.getValue("IdAccionable"),
                                    getSystemImage(appImage),
                                    accionables.getValue("Titulo").toUpperCase(),
                                    accionables.getValue("Titulo"),
                                    accionables.getValue("IdAplicacion") + "ACNS");
    getResponseScript().addParameter("IdAccionable", accionables.getValue("IdAccionable"));
    getResponseScript().setTreeInformationURL(getURL("catalogs/accionables/summary.html"));
  }
}
