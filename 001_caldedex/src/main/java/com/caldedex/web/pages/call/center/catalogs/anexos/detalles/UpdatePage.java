/*
 * Saves changes to one annex detail when the session is valid. It then redirects to the parent
 * annex's edit page, or shows an error if the update fails.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos.detalles;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.AnexosDetalles;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{

  public UpdatePage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    if(isValidSession()){
      AnexosDetalles detalles = new AnexosDetalles(getDatasource(getPoolNameSource()), getDataBaseNameSource());
      // searchById runs before the request values are copied into the table in Update mode, so the
      // request values are applied after that lookup.
      detalles.searchById();
      try{
        try{
          initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{detalles});    
          // Unlike InsertPage, a successful save redirects with the IdAnexo parameter instead of
          // clearing the form.
          if(detalles.update(false)){
            getResponseScript().redirect("call/center/catalogs/anexos/edit.html?IdAnexo=" + getParameter("IdAnexo") + "");
          } else {
            getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
            getResponseScript().showMessage();        
          }
        } catch (Exception e){
          registerError("UpdatePage.ConnectionManager", e);
        }
      } catch (Exception e){
        registerError("UpdatePage", e);
      }
    }
  }
  
}
