/*
 * Loads the prospect named by IdProspecto and replaces the FrameTelephonesDisplay container with
 * the telephone entry fragment in Adding mode. It uses the shorter getInputTelephone form, which
 * takes no call URL.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddTelephonesPage extends CALDEDEXCommonComponents {

  /**
   * Constructor de la clase. 
   * @param request Solicitud HTTP.
   * @param response Respuesta HTTP.
   */
  public AddTelephonesPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    // Backslashes and single quotes are doubled so the value cannot end the quoted literal early.
    // A missing parameter searches for the text "null".
    prospectos.search("IdProspecto='"+String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''")+"'");
    
    // Clearing the container first means the content set next replaces any earlier telephone
    // fields instead of sitting beside them.
    this.getResponseScript().cleanContainer("FrameTelephonesDisplay");
    
    this.getResponseScript().setContainerContent("FrameTelephonesDisplay", getInputTelephone(prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes.Adding).getContent());
  }
}
