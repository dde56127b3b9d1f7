/*
 * Deletes one annex detail using values from the request when the session is valid. The response
 * is a script: a redirect back to the owning annex's edit page on success, or an error message on
 * failure.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos.detalles;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.AnexosDetalles;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{

  public DeletePage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    if(isValidSession())
    {
      AnexosDetalles detalles = new AnexosDetalles(getDatasource(getPoolNameSource()), getDataBaseNameSource());
      try{
        try{
          // The request values, keys included, are copied into the table in Delete mode before
          // delete() runs. Errors from these steps are logged under
          // "DeletePage.ConnectionManager". The outer catch only sees exceptions thrown by that
          // handler.
          initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[]{detalles});        
          if(detalles.delete()){
            getResponseScript().redirect("call/center/catalogs/anexos/edit.html?IdAnexo=" + getParameter("IdAnexo") + "");
          } else {
            getResponseScript().addError("Error al procesar la petición, el registro no fue borrado.");
          }
          // showMessage() runs on both branches, after either the redirect or the error has been
          // queued.
          getResponseScript().showMessage();        
        }catch (Exception e) {
          registerError("DeletePage.ConnectionManager", e);
        }
      }catch (Exception e) {
        registerError("DeletePage", e);
      }
    }
  }
  
}
