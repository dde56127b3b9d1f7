/*
 * Shows a confirmation dialog before a prospect reassignment. It counts the affected prospects
 * with a database query while the page is being built. The count appears in the message. Accepting
 * sends the request parameters on to the reassignment process page, and cancelling closes the
 * dialog.
 */
package com.caldedex.web.pages.prospectos.reasignar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AlertReasignarPage extends CALDEDEXCommonComponents {    
    public AlertReasignarPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Reasignacion");
        // The count is computed here, during construction, so the query runs before the message is
        // shown.
        getResponseScript().addInfo("Se van a reasignar un total de " + getCount() + " prospectos. ¿Desea Continuar?");
        getResponseScript().addMessageButton(getSystemImage("actions/ok.png"),
                "Aceptar", 
                getURL("prospectos/reasignar/reassingprocess.html?UrlReturn="+getParameter("UrlReturn")+"&UrlReturnS="+getParameter("UrlReturnS")+"&IdProspecto="+getParameter("IdProspecto")+"&openDesktopPage="+getParameterBoolean("openDesktopPage")+"&TipoReasignacion="+getParameter("TipoReasignacion")+""), 
                false, 
                "");
        getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
        getResponseScript().showMessage();
    }
    
    /**
     * Returns 0 when the query fails, because the loop is skipped. When TipoReasignacion is "U",
     * only the prospect whose id matches IdProspecto is counted, so the result is 0 or 1.
     * Otherwise it counts the rows that the current user's per-user results table shares with
     * Prospectos.
     */
    private int getCount(){
        int cont = 0;
        
        //Cuenta los prospectos que se van a reasignar
        ConnectionManager cm = getConnectionManager(getServerPoolName());
        String query = "";
        boolean ok = false;
        if("U".equals(getParameter("TipoReasignacion"))){
          query = "Select idProspecto from "+getDealerDatabase()+".Prospectos where IdProspecto = '"+escapeSqlLiteral(getParameter("IdProspecto"))+"' ";
        }else{
          query = "Select a.IdProspecto, b.Digital From "+getDealerDatabase()+".ProspectosResultados"+getSessionValue("IdUsuario")+" a, "+getDealerDatabase()+".Prospectos b Where IdUsuario = '"+getSessionValue("IdUsuario")+"' And a.IdProspecto = b.IdProspecto;";
        }
        
        ok = cm.executeQuery(query);

        if (ok) {
            while (cm.next()) {
                cont++;
            }
        } 
        // Runs whether or not the query succeeded.
        cm.close();
        
        return cont;
    }

    /**
     * Backslashes are doubled before quotes are doubled, so an input of a\' becomes a\\''. A null
     * input returns null, and string concatenation then turns it into the text null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
