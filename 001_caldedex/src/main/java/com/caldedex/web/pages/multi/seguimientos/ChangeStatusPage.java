/*
 * Loads the prospect named by the IdProspecto request parameter from the dealer database, then the
 * matching status record from the brand database. The starting status is the IdStatus request
 * parameter when valid. Otherwise it is the InicialMultiSeguimiento system parameter when no
 * prospect was found, else the prospect's own IdStatus.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangeStatusPage extends CALDEDEXCommonCodeUnified
{
  public ChangeStatusPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
    
    Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
    String idStatusInicial = isValidParameter("IdStatus") ? (getParameter("IdStatus")) : (prospectos.isEmpty() ? (getParametroDeSistema("Status", "InicialMultiSeguimiento")) : ( prospectos.getValue("IdStatus") ));
    status.search(" IdStatus='" + escapeSql(idStatusInicial) + "' ");
  }

  // Escapes a value for use inside a quoted SQL literal
  private static String escapeSql(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
