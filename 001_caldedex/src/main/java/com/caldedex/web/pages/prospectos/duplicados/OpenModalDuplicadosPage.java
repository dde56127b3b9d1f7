/*
 * Fills the second-prospect column of the duplicates modal from the prospect named by the
 * "IdProspecto" parameter, or resets that column. The selection is cleared first. If the id
 * differs from "Clave", the prospect row is read, and its owner and source ids are used to look up
 * the executive's full name and the source name. Each value is written into a control ending in
 * "SegundoProspecto". When both ids are equal, getClear runs instead.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenModalDuplicadosPage extends FormPage
{

  public OpenModalDuplicadosPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    // Runs before the branch, so the previous selection is reset whether or not a prospect gets
    // loaded.
    getClearSelected();
    // "Clave" is the parameter DeletePage and NoneDuplicatePage fall back on for the first
    // prospect's id. Picking that same prospect would compare it with itself, so that case goes to
    // getClear.
    if (!getParameter("IdProspecto").equals(getParameter("Clave")))
    {
      Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
      // Single quotes in the id are doubled before it is placed inside the quoted filter.
      prospectos.search("IdProspecto='" + getParameter("IdProspecto").replace("'", "''") + "'");
      // DeletePage reads ClaveSegundoProspecto as the second prospect's id when IdProspectoSegundo
      // is not posted.
      getResponseScript().setControlValue("ClaveSegundoProspecto", prospectos.getValue("IdProspecto"));

      // Executives are searched in the dealer database by the prospect's IdPropietario, so the
      // owner is shown by full name rather than by id.
      Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
      ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
      getResponseScript().setControlValue("EjecutivoSegundoProspecto", ejecutivos.getNombreCompleto());

      getResponseScript().setControlValue("NombreSegundoProspecto", prospectos.getValue("Nombre"));
      getResponseScript().setControlValue("Nombre2SegundoProspecto", prospectos.getValue("SegundoNombre"));
      getResponseScript().setControlValue("PaternoSegundoProspecto", prospectos.getValue("Paterno"));
      getResponseScript().setControlValue("MaternoSegundoProspecto", prospectos.getValue("Materno"));

      // Sources come from the brand database, unlike prospects and executives, which are read from
      // the dealer database.
      Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
      fuentes.search("IdFuente='" + prospectos.getValue("IdFuente") + "'");
      getResponseScript().setControlValue("FuenteSegundoProspecto", fuentes.getValue("Nombre"));

      getResponseScript().setControlValue("Telefono1SegundoProspecto", prospectos.getValue("Telefono1"));
      getResponseScript().setControlValue("Telefono2SegundoProspecto", prospectos.getValue("Telefono2"));
      getResponseScript().setControlValue("CelularSegundoProspecto", prospectos.getValue("Celular"));
      getResponseScript().setControlValue("Oficina1SegundoProspecto", prospectos.getValue("Oficina1"));
      getResponseScript().setControlValue("Oficina2SegundoProspecto", prospectos.getValue("Oficina2"));

      getResponseScript().setControlValue("Ext3SegundoProspecto", prospectos.getValue("Ext3"));
      getResponseScript().setControlValue("Ext4SegundoProspecto", prospectos.getValue("Ext4"));
      getResponseScript().setControlValue("Ext5SegundoProspecto", prospectos.getValue("Ext5"));
      getResponseScript().setControlValue("Ext1SegundoProspecto", prospectos.getValue("Ext1"));
      getResponseScript().setControlValue("Ext2SegundoProspecto", prospectos.getValue("Ext2"));
      getResponseScript().setControlValue("eMailSegundoProspecto", prospectos.getValue("eMail"));
      getResponseScript().setControlValue("eMailOficinaSegundoProspecto", prospectos.getValue("eMailOficina"));

      // Each address control is named as the table column plus "SegundoProspecto". ChangePage
      // relies on this pattern when it swaps "Segundo" for "Primer" or "Union" to find the paired
      // controls.
      getResponseScript().setControlValue("CalleSegundoProspecto", prospectos.getValue("Calle"));
      getResponseScript().setControlValue("CalleNoSegundoProspecto", prospectos.getValue("CalleNo"));
      getResponseScript().setControlValue("ColoniaSegundoProspecto", prospectos.getValue("Colonia"));
      getResponseScript().setControlValue("CiudadSegundoProspecto", prospectos.getValue("Ciudad"));
      getResponseScript().setControlValue("MunicipioSegundoProspecto", prospectos.getValue("Municipio"));
      getResponseScript().setControlValue("CalleOficinaSegundoProspecto", prospectos.getValue("CalleOficina"));
      getResponseScript().setControlValue("CalleNoOficinaSegundoProspecto", prospectos.getValue("CalleNoOficina"));
      getResponseScript().setControlValue("ColoniaOficinaSegundoProspecto", prospectos.getValue("ColoniaOficina"));
      getResponseScript().setControlValue("CiudadOficinaSegundoProspecto", prospectos.getValue("CiudadOficina"));
      getResponseScript().setControlValue("MunicipioOficinaSegundoProspecto", prospectos.getValue("MunicipioOficina"));

      getResponseScript().setControlValue("CPSegundoProspecto", prospectos.getValue("CP"));
      getResponseScript().setControlValue("CPOficinaSegundoProspecto", prospectos.getValue("CPOficina"));
      getResponseScript().setControlValue("EmpresaSegundoProspecto", prospectos.getValue("Empresa"));

    }
    else
    {
      getClear();
    }
  }
}
