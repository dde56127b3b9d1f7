/*
 * Saves edits to one distributor sent from the edit dialog. When the update succeeds it closes the
 * dialog and writes the new values into the open grid row; otherwise it shows an error message.
 */
package com.caldedex.web.pages.marketing.distribuidores;

import com.caldedex.web.common.database.sicopbdc.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Actuzaliza extends FormPage {
    
    public Actuzaliza(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        
        Distribuidores distribuidor = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		// escapeSql comes from FormPage in this package; the id is quoted inside the search
		// condition.
		distribuidor.search("IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "'");
    
    // Each field is set only when its parameter is valid, so omitted fields keep the values just
    // loaded. The parameter names match the inputs built by Editar.
    if (isValidParameter("nameDistribuidorF"))
      distribuidor.setValue("Nombre", getParameter("nameDistribuidorF")); 
    if (isValidParameter("RazonComercialF"))
      distribuidor.setValue("RazonComercial", getParameter("RazonComercialF")); 
    if (isValidParameter("RazonSocialF"))
      distribuidor.setValue("RazonSocial", getParameter("RazonSocialF"));
    if (isValidParameter("IdGrupoC"))
      distribuidor.setValue("IdGrupoCorporativo", getParameter("IdGrupoC"));

    
    distribuidor.getUpdateSentences();
    if (distribuidor.update()) {
        getResponseScript().hideModalDialog();
        getResponseScript().setActiveObject("MarketingDistribuidoresGrid2");
        // The row index comes from filaGridMarketing, which Editar fills from the grid's selected
        // row. Columns 1 to 3 match Nombre, RazonComercial and RazonSocial when counted from zero
        // with IdDistribuidor first.
        getResponseScript().setGridValue(getParameterInteger("filaGridMarketing"), 1, distribuidor.getValue("Nombre"));
        getResponseScript().setGridValue(getParameterInteger("filaGridMarketing"), 2, distribuidor.getValue("RazonComercial"));
        getResponseScript().setGridValue(getParameterInteger("filaGridMarketing"), 3, distribuidor.getValue("RazonSocial"));
    } else {		

      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Datos Distribuidor");
      getResponseScript().addMessage("Error al intentar actualizar los datos.");
      getResponseScript().showMessage();
    } 
        
    }
    
}
