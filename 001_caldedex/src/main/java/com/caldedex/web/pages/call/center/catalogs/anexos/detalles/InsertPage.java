/*
 * Inserts one annex detail built from the request values when the session is valid, and answers
 * with a script.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos.detalles;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.AnexosDetalles;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{

  public InsertPage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    if(isValidSession()){
      AnexosDetalles detalles = new AnexosDetalles(getDatasource(getPoolNameSource()), getDataBaseNameSource());
      try{
        try{
          initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{detalles});    
          // On success the form is cleared back to the Titulo field for the next entry and no
          // message is shown. On failure an error is queued and displayed. Exceptions are logged
          // under "InsertPage.ConnectionManager".
          if(detalles.insert(false)){
            getResponseScript().cleanForm("Titulo");
          } else {
            getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
            getResponseScript().showMessage();        
          }
        } catch (Exception e){
          registerError("InsertPage.ConnectionManager", e);
        }
      } catch (Exception e){
        registerError("InsertPage", e);
      }
    }
  }

}
