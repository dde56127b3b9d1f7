/*
 * Deletes an aplicaciones record and picks the path from the puestosAplicaciones session variable.
 * When it is "1", the PuestosAplicaciones rows are deleted and then the Aplicaciones row, with the
 * puestos edit page path passed to both calls; otherwise only Aplicaciones is deleted, with the
 * catalog index path.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {


  public DeletePage(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);

    // Comparing from the literal tolerates a missing session value, which takes the else branch.
    if("1".equals(getSessionVariable("puestosAplicaciones"))){//Deleted from Puestos
      PuestosAplicaciones puestosAplicaciones = new PuestosAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
      deleteRequest("/seguridad/puestos/edit.html", new Table[]{puestosAplicaciones});
      Aplicaciones aplicacion = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
      deleteRequest("/seguridad/puestos/edit.html", new Table[]{aplicacion});  
    }else{
      Aplicaciones aplicacion = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
      deleteRequest("catalogs/aplicaciones/index.html", new Table[]{aplicacion});  
    }    
  }
}
