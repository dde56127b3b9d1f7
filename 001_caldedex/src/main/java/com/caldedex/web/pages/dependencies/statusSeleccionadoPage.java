/*
 * Answers a status selection by filling the IdSubstatus dropdown with that status's substatuses
 * sorted by name, with (SELECCIONAR) first. The same query string goes to
 * proccessDependencyRequest and then to addOptions.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class statusSeleccionadoPage extends CALDEDEXCommonPage {
    public statusSeleccionadoPage(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
        super(request, response);
    	// A missing IdStatus leaves an empty id, so the query only matches substatuses whose
    	// IdStatus is empty.
    	String IdStatus = "";
        if(isValidParameter("IdStatus")) {
            IdStatus = getParameter("IdStatus");
        } //if isValidParameter IdStatus
        String s="Select a.IdSubstatus, a.Nombre From "+getBrandDatabase()+".Substatus a Where a.IdStatus = '" + escapeSqlLiteral(IdStatus) + "' Order By a.Nombre";
        proccessDependencyRequest(getServerPoolName(), s);
        getResponseScript().setActiveControl("IdSubstatus");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(),s,"(SELECCIONAR)");        
    }  

    /**
     * Doubles backslashes and single quotes for the quoted IdStatus literal; null passes through.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
