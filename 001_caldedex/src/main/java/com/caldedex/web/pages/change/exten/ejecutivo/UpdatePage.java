/*
 * Saves an executive's telephony record. The record is bound to the BDC pool and the "sicopbdc"
 * database, filled from the request by primary key, given a normalized Sigueme value and updated.
 * The modal dialog is closed only when the update succeeds.
 */
package com.caldedex.web.pages.change.exten.ejecutivo;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.pages.admin.dashboard.sesionesbdc.FormPageCitasGeneradas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** change/exten/ejecutivo/update.html: the save of the executive's extension and follow-me form (change/exten/ejecutivo/index.html). */
public class UpdatePage extends FormPageCitasGeneradas
{
  public UpdatePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    // The database name is the literal "sicopbdc", not one read from the session or configuration.
    EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), "sicopbdc");

    initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, telefonia);
    // Any Sigueme value other than "1", a missing one included, is stored as "0".
    telefonia.setValue("Sigueme", "1".equals(getParameter("Sigueme")) ? "1" : "0");
    // On failure the dialog stays open.
    if (updateRequest(false, telefonia))
      getResponseScript().hideModalDialog();
  }
}
