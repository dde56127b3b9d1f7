/*
 * Saves an existing application and its position links in one request, inside the constructor and
 * only for a valid session. The Aplicaciones bean is filled from the request as an Update, and the
 * PuestosAplicaciones bean from every IdPuesto request value, such as those sent by the selector
 * of formRelationPuestos. Results are reported through the response script, which then sends the
 * browser back to the applications edit page.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPageRelationOnlyEnPuestos extends FormPage
{
    //**************************************************************************
    // Constructor block.
    //**************************************************************************
    public InsertPageRelationOnlyEnPuestos(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        if(isValidSession())
        {
            Aplicaciones aplicaciones = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            aplicaciones.searchById();
            PuestosAplicaciones puestoAplicacion = new PuestosAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            puestoAplicacion.searchById();
            
            try
            {
                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{aplicaciones});
                // The link bean receives the list of all IdPuesto request values, with
                // aplicaciones passed as the related table.
                initTableWithRequestParameters(puestoAplicacion, getRequestParameters("IdPuesto"), new Table[]{aplicaciones});
                  
                try
                {
                    // Called on the same bean just before update().
                    aplicaciones.getUpdateSentences();

                    // && short-circuits: the link sentences run only after update() returns true,
                    // so a failed update writes no links here and shows the error message.
                    if(aplicaciones.update() && (puestoAplicacion.executeRalationSentences("IdAplicacion")))
                    {
                        getResponseScript().addMessage("Guardado exitoso");
                        getResponseScript().showMessage();
                    }
                    else 
                    {
                        getResponseScript().addMessage("Error al procesar la petición, el registro no fue agregado.");
                        getResponseScript().showMessage();
                    }                    
                }
                catch(Exception e)
                {
                    // Errors while updating or linking are registered under
                    // InsertPage.ConnectionManager; errors while filling the beans go to the outer
                    // catch under InsertPage.
                    registerError("InsertPage.ConnectionManager", e);
                }
            }
            catch(Exception e)
            {
                registerError("InsertPage", e);
            }           
            // Runs after both catches, so the browser returns to the edit page on success, on
            // failure and after a caught exception.
            getResponseScript().navigateTo("catalogs/aplicaciones/edit.html");
        }
    }
}
