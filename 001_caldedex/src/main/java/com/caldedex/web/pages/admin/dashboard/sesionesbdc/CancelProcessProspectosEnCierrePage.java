/*
 * Dismisses the open modal dialog on the client and does nothing else; everything else this page
 * sets up comes from the FormPageCitasGeneradas constructor.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CancelProcessProspectosEnCierrePage extends FormPageCitasGeneradas
{
  public CancelProcessProspectosEnCierrePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    getResponseScript().hideModalDialog();
  } // end CancelProcessProspectosEnCierrePage(request, response)
}
