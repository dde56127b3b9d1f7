/*
 * Refills the subcampaign dropdown for one process after a source is selected. Control names carry
 * the IdProceso parameter as a suffix, so IdFuente3 feeds IdSubcampana3. The option query comes
 * from the source-based sentence. getValue then runs the same query again to preselect the option
 * when it is the only one.
 */
package com.caldedex.web.pages.dependencies;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class SubcampanasPage extends CALDEDEXCommonComponents {
    public SubcampanasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if(isValidSession()) {
            String IdFuente = "";
            if(isValidParameter("IdFuente" + getParameter("IdProceso"))) {
                IdFuente = getParameter("IdFuente" + getParameter("IdProceso"));
            } //if isValidParameter IdFuente
            getResponseScript().setActiveControl("IdSubcampana" + getParameter("IdProceso"));
            getResponseScript().cleanOptions();
            String query = sentences.getSentenceSubcampanas(IdFuente);
            // The CAC query replaces the source-based one only when the CambiosCAC switch is 1 and
            // the session holds a non-empty Subcampanas value.
            if("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")) && !"".equals(getSessionVariable("Subcampanas"))){
                query =getSubcampanasCAC();
            }
            getResponseScript().addOptions(getServerPoolName(),query,"(SELECCIONAR)");
            getResponseScript().setControlValue("IdSubcampana" + getParameter("IdProceso"),getValue(query, "IdSubcampana"));
        }
    }
    /**
     * Returns column id of the single row the query yields, or "" when it yields none or more than
     * one. With two rows, the second pass makes count 2, clears value and stops. It opens and
     * closes its own pooled connection.
     */
    private String getValue(String query,String id){
        String value="";
        int count=0;
        ConnectionManager connectionManager= new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            while (connectionManager.next()) {
                if(++count>1){
                    value="";
                    break;
                }
                value=connectionManager.getString(id);
            }
        }
        connectionManager.close();
        return value;
    }
}
