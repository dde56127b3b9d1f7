/*
 * Lists the distinct surveys, by id and title, that have prospects for the distributor in the
 * IdDistribuidor parameter. When the session is valid, it passes the query, the BDC pool and the
 * IdEncuesta key to the inherited dependency handler.
 */
package com.caldedex.web.pages.call.center.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EncuestasPage extends CALDEDEXCommonPage{
    
    public EncuestasPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        if(isValidSession()){
            final String sentence = "Select distinct a.IdEncuesta, a.Titulo "+
                                    "From Encuestas a, EncuestasProspectos b "+
                                    "Where a.IdEncuesta =  b.IdEncuesta "+
                                    "And b.IdDistribuidor = '"+escapeSqlLiteral(getParameter("IdDistribuidor"))+"' ;";
            proccessDependencyRequest(getBDCPoolName(), sentence, "IdEncuesta");
        }
    }

    /**
     * Doubles backslashes and single quotes. Null passes through unchanged.
     */
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
