/*
 * Saves changes to an accionables record from the request, then retitles the matching tree node
 * with the Título read back from the table after updateRequest.
 */
package com.caldedex.web.pages.catalogs.accionables;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Accionables;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {


  public UpdatePage(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    Accionables accionables = new Accionables(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    updateRequest(false, new Table[]{accionables});
    setTreeItemTitle(accionables.getValue("IdAccionable"), accionables.getValue("Titulo"));
  }
}
