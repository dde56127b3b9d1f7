/*
 * Opens the call guide's survey for the prospect chosen in the rescheduling list, in a desktop
 * page. With no prospect chosen, it shows an error message instead.
 */
package com.caldedex.web.pages.admin.dashboard.reagendaradministrador;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * admin/dashboard/reagendar/administrador/redirect.html: the rescheduling gadget's "Aplicar Encuesta" opens the call guide's
 * survey (IdEncuesta of the row) for the prospect selected in the list.
 */
public class RedirectPage extends CALDEDEXCommonComponents
{
    public RedirectPage( HttpServletRequest request, HttpServletResponse response )
    {
        super( request, response );

        // Only IdProspecto is checked; Prospecto and IdEncuesta are used as they arrive.
        if( isValidParameter( "IdProspecto" ) )
        {
            // The URL joins IdEncuesta and IdProspecto from the request with the fixed flag
            // Reagendar=1.
            getResponseScript().openDesktopPage( getParameter( "Prospecto" ), getURL( "/dashboard/sesiones/guias/bdc.html?IdEncuesta=" + getParameter( "IdEncuesta" ) + "&IdProspecto="
                    + getParameter( "IdProspecto" ) + "&Reagendar=1" ) );
        }
        else
        {
            // The message is cleaned first so earlier text is not shown with the error.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle( "Reagendar" );
            getResponseScript().addError( "Es Necesario Seleccionar un prospecto" );
            getResponseScript().showMessage();
        }
    }
}
