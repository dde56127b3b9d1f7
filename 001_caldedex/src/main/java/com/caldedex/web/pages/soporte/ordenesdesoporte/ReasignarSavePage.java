/*
 * Reassigns a support order to another attendant and records the change as a new action. The order
 * row is found by IdSoporte and both tables are loaded from the request for update. Then
 * IdAtendido is replaced and the Acciones counter is raised by one before saving. Success closes
 * the modal dialog and returns to the index, and any failure shows an error.
 */
package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporteAcciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReasignarSavePage extends FormPage
  {
    // ============
    // Constructors
    // ============

    /**
     * Constructs a new page that saves the reassignment of a ticket.
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public ReasignarSavePage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
        {

            super(petitionRequest, petitionResponse);
            
            OrdenesDeSoporte ordenesDeSoporte = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            OrdenesDeSoporteAcciones ordenesDeSoporteAcciones = new OrdenesDeSoporteAcciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());

            if(isValidSession())
                {
                // The row is loaded before initTableWithRequest and before Acciones is read, so
                // getInt below sees the stored count.
                ordenesDeSoporte.search("IdSoporte = '"+escapeSql(getParameter("IdSoporte"))+"'");
                initTableWithRequest(CommonConstants.TransactionType.Update,new Table[]{ordenesDeSoporteAcciones,ordenesDeSoporte});

                ordenesDeSoporte.setValue("IdAtendido",getParameter("IdAtendido"));
                // A stored Acciones of 3 is saved as 4.
                ordenesDeSoporte.setValue("Acciones",ordenesDeSoporte.getInt("Acciones")+1);
                
                // && short-circuits: the action is inserted only when the update succeeded. An
                // update followed by a failed insert leaves the order changed while the error
                // message is shown.
                if (ordenesDeSoporte.update()&& ordenesDeSoporteAcciones.insert())
                        {
                          getResponseScript().hideModalDialog();
                          getResponseScript().navigateTo("soporte/ordenesdesoporte/index.html");
                        }
                else 
                        {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Ordenes de Soporte");
                        getResponseScript().addError("Error al intentar actualizar el ticket.");
                        getResponseScript().showMessage();
                        }
                }

        }

    /** Escapes a value for use inside a quoted SQL literal. */
    private static String escapeSql(String value)
        {
        // Doubles backslashes and then single quotes; a null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
        }
   }
