/*
 * Looks up one prospect by the ClaveText request parameter and copies its ID, name parts and phone
 * numbers into the same-named controls of the response script. All of the work happens in the
 * constructor, after the superclass has set up the request and response.
 */
package com.caldedex.web.pages.call.identificador.llamadas;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetIdProspectoPage extends CALDEDEXCommonComponents
{
 public SetIdProspectoPage(HttpServletRequest request,HttpServletResponse response)
 {
  super(request,response);
  Prospectos p=new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
  // ClaveText is escaped by sqlText and then matched against IdProspecto as a single-quoted SQL
  // literal.
  p.search("IdProspecto='" + sqlText(getParameter("ClaveText")) +"'");
  getResponseScript().setControlValue("IdProspecto",p.getValue("IdProspecto"));
  getResponseScript().setControlValue("Nombre",p.getValue("Nombre"));
  getResponseScript().setControlValue("SegundoNombre",p.getValue("SegundoNombre"));
  getResponseScript().setControlValue("Paterno",p.getValue("Paterno"));
  getResponseScript().setControlValue("Materno",p.getValue("Materno"));
  getResponseScript().setControlValue("Telefono1",p.getValue("Telefono1"));
  getResponseScript().setControlValue("Telefono2",p.getValue("Telefono2"));
  getResponseScript().setControlValue("Oficina1",p.getValue("Oficina1"));
  getResponseScript().setControlValue("Oficina2",p.getValue("Oficina2"));
  getResponseScript().setControlValue("Celular",p.getValue("Celular"));
 }
 private static String sqlText(String value)
 {
  // Doubles backslashes, then single quotes, so the value stays inside a single-quoted MySQL
  // literal; for example O'Hara becomes O''Hara. Null is returned as null.
  return value==null ? null : value.replace("\\","\\\\").replace("'","''");
 }
}
