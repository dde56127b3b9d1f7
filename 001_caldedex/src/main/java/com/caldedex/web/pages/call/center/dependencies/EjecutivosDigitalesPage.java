/*
 * Lists active digital executives of the requested distributors, each named by joining three name
 * columns, for a dependency request keyed IdEjecutivoFilter. With a valid session the constructor
 * reads the schema from the BaseDeDatos session value, turns the IdDistribuidorDigital parameter
 * into an IN list, and runs the query on the server pool.
 */
package com.caldedex.web.pages.call.center.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EjecutivosDigitalesPage extends CALDEDEXCommonPage{
    
    public EjecutivosDigitalesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()){
            final String sentenceIdEjecutivoDigital = 
            "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo " +
            "From "+getSessionValue("BaseDeDatos")+".Ejecutivos Where Digital <> 0 " + 
            "And Activo <> 0 " +
            "And IdDistribuidor In ("+toSqlInList(getParameter("IdDistribuidorDigital"))+") "+
            ((getSessionValue("IdGrupo")!=null && !"0000000000".equals(getSessionValue("IdGrupo")))?"And IdGrupo = '"+getSessionValue("IdGrupo")+"' ":"")+
            "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
            proccessDependencyRequest(getServerPoolName(), sentenceIdEjecutivoDigital, "IdEjecutivoFilter");
        }
    }

    /**
     * Trims each comma-separated id, strips one pair of enclosing quotes, escapes it and re-quotes
     * it, so "'A01', B02" gives 'A01','B02'. An empty string yields '' and null yields an unquoted
     * null, so the IN list is never empty.
     */
    private static String toSqlInList(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder list = new StringBuilder();
        for (String item : value.split(",")) {
            String id = item.trim();
            if (id.length() > 1 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1);
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(id.replace("\\", "\\\\").replace("'", "''")).append('\'');
        }
        return list.toString();
    }
}
