/*
 * Inserts a new application and links it to the position held in the IdPuesto session variable,
 * which initFormEnPuestos stores. All of this happens in the constructor and only for a valid
 * session. The request fills the Aplicaciones bean as an Insert, and the link bean gets that
 * single session value. Messages go through the response script, and the browser is then sent to
 * the positions edit page.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPageRelationPuestoAplicaciones extends FormPage
{
    //**************************************************************************
    // Constructor block.
    //**************************************************************************
    public InsertPageRelationPuestoAplicaciones(HttpServletRequest request, HttpServletResponse response)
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
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{aplicaciones});
                // Unlike the relation-only page, the position key is not read from the request; a
                // one-element array carries the session value.
                initTableWithRequestParameters(puestoAplicacion, new String[]{getSessionVariable("IdPuesto")}, new Table[]{aplicaciones});
                                  
                try
                {
                    // The new application gets its folio and is related to the position the form keeps in the session.
                    if(aplicaciones.insert(false) && (puestoAplicacion.executeRalationSentences()))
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
                    // Because of the short-circuit above, the link sentences run only when
                    // insert(false) returns true; exceptions from either step are registered here.
                    registerError("InsertPage.ConnectionManager", e);
                }
            }
            catch(Exception e)
            {
                registerError("InsertPage", e);
            }
            // Also reached after a caught error, and returns to the positions edit page rather
            // than the applications one.
            getResponseScript().navigateTo("seguridad/puestos/edit.html");
        }
    }
}
