/*
 * Closes a support order: it loads the row whose IdSoporte matches the request, copies the
 * Descripcion parameter into Observaciones, sets IdStatus to 2 and updates the row. A successful
 * update navigates back to the order index, and a failed one shows an error message. Without a
 * valid session the table object is still built, but nothing is read or written.
 */
package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CerrarSavePage extends FormPage
  {
    // ============
    // Constructors
    // ============

    /**
     * Constructs a new page that saves the closing of a ticket.
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public CerrarSavePage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
        {

            super(petitionRequest, petitionResponse);
            
            OrdenesDeSoporte ordenesDeSoporte = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            if(isValidSession())
                {
                boolean ok = false;
                // The id goes between single quotes after escapeSql, so a value like 12'3 becomes
                // '12''3'.
                ordenesDeSoporte.search("IdSoporte = '"+escapeSql(getParameter("IdSoporte"))+"'");

                ordenesDeSoporte.setValue("Observaciones",getParameter("Descripcion"));
                ordenesDeSoporte.setValue("IdStatus",2);
                ordenesDeSoporte.getUpdateSentences();

                // The boolean from update is the only thing that chooses between navigation and
                // the error message.
                ok = ordenesDeSoporte.update();
                             
                if (ok)
                    {
                    getResponseScript().navigateTo("soporte/ordenesdesoporte/index.html");
                    }
                else 
                    {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Ordenes de Soporte");
                    getResponseScript().addError("Error al intentar cerrar el ticket.");
                    getResponseScript().showMessage();
                    }
                }

        }

    /** Escapes a value for use inside a quoted SQL literal. */
    private static String escapeSql(String value)
        {
        // Backslashes are doubled first, then single quotes, so a\'b becomes a\\''b. A null value
        // becomes the text null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
        }
   }
