/*
 * Builds the form for changing the user's extension by calling the inherited
 * initFormChangeExtension in Update mode, so the form works on an existing record.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina para cambiar la extension del usuario!
 */
public class ChangeExtensionMonitorLlamadasPage extends FormPageCitasGeneradas
{
  public ChangeExtensionMonitorLlamadasPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    initFormChangeExtension(CommonConstants.TransactionType.Update);
  } // end ChangeExtensionMonitorLlamadasPage(request, response)
  
}
