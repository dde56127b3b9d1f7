/*
 * Builds the rejection form for a prospect. It loads the prospect, sends the navigation parameters
 * forward, and marks the session for a rejection. It then lays out the prospect's data above a
 * rejection-details frame, with a confirm button that posts to the rejection process page.
 */
package com.caldedex.web.pages.prospectos.rechazos;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
    //****************************************************************************
    /** Images */
    protected static final String appImage = "actions/cancel.png";
    /** Titles */
    protected static final String appTitle = "Rechazos de Prospectos";
    /** Names */
    protected static final String appName = "Rechazos de Prospectos";
    /** URLs */
    protected static final String appURL = "prospectos/rechazos";
    /** List Titles */
    protected static final String appListTitle = "Rechazos de Prospectos";
    /** Control within Form to focus when its Loaded */
    protected static final String appFocusControl = "IdPropietario";
    //****************************************************************************
    /** Constructor */
    public FormPage(HttpServletRequest request, HttpServletResponse response){
         super(request, response, appImage, appTitle, appFocusControl);
    }
    
    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, 
                appName, 
                appTitle,
                false,
                false);
        
        addParameter("closeModalDialog");
        
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        // IdProspecto must be present and at least 15 characters long, or substring throws. Only
        // its first 15 characters are used for this lookup, while the forwarded parameter keeps
        // the full value.
        prospecto.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto").substring(0,15)) + "' ");
        
        if ( isValidParameter("IdSeguimiento") && !getParameter("IdSeguimiento").equals("") && !getParameter("IdSeguimiento").equals("?") ) {
            seguimiento.search(" IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) + "' ");
        } else {
            seguimiento.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ORDER BY Programada DESC Limit 1 ");
        }
        
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));
        
        // Stored in the HTTP session, so the value stays after this request ends, until something
        // replaces or removes it.
        request.getSession().setAttribute("CumplirRechazo", "Rechazo");
        
        form = addForm("ProspectosRechazosForm");
        form.addRow();
        form.addCol ( "100%" );
        
        addDatosProspecto(prospecto, false, false, false);
        form.addRow();
        form.addCol();
        // The loaded prospect is passed to the rejection frame, which is added below the prospect
        // data in a row of its own.
        form.add(addFrameRechazos("Información del rechazo", prospecto, true, false));
        this.frame.add(form);
        // UrlReturnS is preferred when present; otherwise UrlReturn becomes the return target for
        // the buttons.
        String urlReturn = ( isValidParameter("UrlReturnS") ) ? getParameter("UrlReturnS") : getParameter("UrlReturn");
        
        initDefaultButtonsReprogramarSeguimiento("prospectos/rechazos/rechazoprocess.html", 
                urlReturn, 
                "Confirmar", 
                "cancel", 
                "Permite Rechazar al Prospecto");
        
        super.add(frame);
    }

    /**
     * Backslashes are doubled first and quotes second. For example, O'Brien becomes O''Brien. A
     * null input returns null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
