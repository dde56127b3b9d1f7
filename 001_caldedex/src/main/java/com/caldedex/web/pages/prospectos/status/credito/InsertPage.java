/*
 * Handles the credit-status form submit by saving the chosen idStatusCredito on the prospect and
 * then inserting a follow-up that records the change. The follow-up is inserted only after the
 * update succeeds. The page then navigates according to the return code in UrlReturn or
 * UrlReturnS, or shows an error if either step failed. The follow-up takes most of its
 * classification fields from the prospect and its process from the matching business-type row, and
 * it reads the new status name back from the database.
 */
package com.caldedex.web.pages.prospectos.status.credito;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
  
  public InsertPage(HttpServletRequest request, HttpServletResponse response) {
    super(request,response);

    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
    
    // The prospect is loaded first so that the Update-mode request binding below applies to an
    // existing row.
    prospectos.search("IdProspecto='"+escapeSqlValue(getParameter("IdProspecto"))+"'");
    
    initTableWithRequest(CommonConstants.TransactionType.Update,new Table[]{prospectos});
    // The parameter name is lowercase because it is the name of the FormPage select.
    prospectos.setValue("IdStatusCredito",getParameter("idStatusCredito"));
    
    // Because of short-circuit evaluation, a failed update never inserts a follow-up, and both
    // steps must succeed to navigate.
    if (prospectos.update() && getInsertSeguimiento(prospectos) == true) {
      String urlReturn = "";
    
      if (isValidParameter("UrlReturn") == true) {
        urlReturn = getParameter("UrlReturn");
      } else {
        urlReturn = getParameter("UrlReturnS");
      }
    
      // "D" or "A" sets the session flag, reloads the parent desktop page and closes this one. "C"
      // goes to the messages list, and any other value, empty included, goes to the prospect
      // manager.
      if ("D".equals(urlReturn) || "A".equals(urlReturn)) {
        request.getSession().setAttribute("ReloadRequestDesktop","1");
      
        getResponseScript().reloadRequestDesktopParentPage();
        getResponseScript().closeRequestDesktopPage();
      } else {
        String returnToPage = "";
      
        if ("C".equals(urlReturn)) {
          returnToPage = "prospectos/mensajes/listado/index.html";
        } else {
          returnToPage = "prospectos/manager/index.html";
        }
      
        getResponseScript().navigateTo(getURL(returnToPage));
      }
    } else {
      getResponseScript().addError("Error al generar la petición.");
      getResponseScript().showMessage();
    }
  }
  
  /**
   * Returns true only when the follow-up insert succeeds. Message generation runs after that and
   * does not change the result.
   */
  private boolean getInsertSeguimiento(Prospectos prospectos) {
    boolean ban = false;
    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
    ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
    
    // The process is taken from the business-type row whose PrimerContacto matches the prospect's
    // first contact.
    tipoNegocio.search("IdProspecto='"+escapeSqlValue(getParameter("IdProspecto"))+"' And PrimerContacto='"+escapeSqlValue(prospectos.getValue("PrimerContacto"))+"'");
    
    // Request fields are bound first, and each setValue below then overrides or adds a column.
    initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{seguimientos});
    
    seguimientos.setValue("IdProceso",tipoNegocio.getValue("IdProceso"));
    
    // The scheduled time is the current year/month/day and hour:minute, with seconds fixed at 00,
    // and the same value is passed to initSeguimientosAviso below.
    seguimientos.setValue("Programada",getCurrentYear()+"/"+getCurrentMonth()+"/"+getCurrentDay()+" "+getCurrentHour24()+":"+getCurrentMinute()+":00");
    seguimientos.setValue("Contacto",prospectos.getNombreCompleto());
    seguimientos.setValue("ObservacionesCumplimiento","");
    seguimientos.setValue("IdProspecto",prospectos.getValue("IdProspecto"));
    seguimientos.setValue("IdCreado",getSessionValue("IdUsuario"));
    
    // The activity type and detail come from the system parameters under "Seguimiento".
    seguimientos.setValue("IdTipoActividad",getParametroDeSistema("Seguimiento","TipoActividadCredito"));
    seguimientos.setValue("IdTipoActividadDetalle",getParametroDeSistema("Seguimiento","TipoActividadDetalleCredito"));
    
    seguimientos.setValue("IdAuto",prospectos.getValue("IdAuto"));
    seguimientos.setValue("IdProducto",prospectos.getValue("IdProducto"));
    seguimientos.setValue("IdColor",prospectos.getValue("IdColor"));
    seguimientos.setValue("Modelo",prospectos.getValue("Modelo"));

    // The business type is fixed, while the sale, purchase, close, source and subcampaign types
    // are copied from the prospect.
    seguimientos.setValue("IdTipoNegocio","TN00000001");
    seguimientos.setValue("IdTipoDeVenta",prospectos.getValue("IdTipoDeVenta"));
    seguimientos.setValue("IdTipoDeCompra",prospectos.getValue("IdTipoDeCompra"));
    seguimientos.setValue("IdTipoDeCierre",prospectos.getValue("IdTipoDeCierre"));
    seguimientos.setValue("IdFuente",prospectos.getValue("IdFuente"));
    seguimientos.setValue("IdSubcampana",prospectos.getValue("IdSubcampana"));
    
    // A valid IdStatus in the request overrides the prospect's own status.
    if (isValidParameter("IdStatus") == true) {
      seguimientos.setValue("IdStatus",getParameter("IdStatus"));
    } else {
      seguimientos.setValue("IdStatus",prospectos.getValue("IdStatus"));
    }

    seguimientos.setValue("Tipo","N");
    seguimientos.setValue("Sincronizado",false);

    // This runs after the prospect update, so the name read back from the database is the newly
    // saved status.
    seguimientos.setValue("Observaciones","El status de credito del prospecto es: " + getNombreStatusCredito(getParameter("IdProspecto")));
    
    seguimientos.setValue("IdContacto",prospectos.getValue("IdProspecto"));
    initSeguimientosAviso(seguimientos,seguimientos.getValue("Programada"));
    
    seguimientos.setValue("IdPropietario",prospectos.getValue("IdPropietario"));

    if (seguimientos.insert()) {
      getGenerarMensaje(prospectos,seguimientos.getValue("IdSeguimiento"),"StatusCredito","");
    
      ban = true;
    }
    
    return(ban);
  }
  
  /**
   * Reads the status name through a subquery on the prospects table in the session's BaseDeDatos
   * database. It returns "" when the query fails or finds no row.
   */
  private String getNombreStatusCredito(String idProspecto) {
    String nombre = "";
    ConnectionManager command = new ConnectionManager(getServerPoolName());
    String sentence = "SELECT statusdecredito ";
    sentence += "FROM sicopdb.statuscredito s ";    
    sentence += "WHERE s.IdStatusCredito = (SELECT idStatusCredito ";
    sentence += "FROM " + getSessionValue("BaseDeDatos") + ".prospectos ";
    sentence += "WHERE IdProspecto = '" + escapeSqlValue(idProspecto) + "');";
    
    // next() is called only after executeQuery succeeds, because the && short-circuits.
    if(command.executeQuery(sentence) && command.next()) {
      nombre = command.getString("statusdecredito");
    }
    
    // The connection is closed on every path before returning.
    command.close();
    return nombre;
  }

  /**
   * FormPage's copy is private, so this class needs its own, with the same doubling of backslashes
   * and single quotes.
   */
  private static String escapeSqlValue(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
