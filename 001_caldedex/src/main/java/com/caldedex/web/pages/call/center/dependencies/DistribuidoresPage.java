/*
 * Lists the distinct distributors of one active brand that have prospect surveys, ordered by name,
 * for a dependency request. With a valid session the constructor builds the query from the IdMarca
 * parameter, then passes it, the BDC pool and the IdDistribuidor key to the inherited handler.
 */
package com.caldedex.web.pages.call.center.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DistribuidoresPage extends CALDEDEXCommonPage{
    
    public DistribuidoresPage(HttpServletRequest request, HttpServletResponse response) {
        super(request,response);
        if(isValidSession()){
            final String sentence = "Select Distinct b.IdDistribuidor, b.Nombre "+
                                    "From Marcas a, Distribuidores b, EncuestasProspectos c "+
                                    "Where b.IdDistribuidor = c.IdDistribuidor "+
                                    "And a.IdMarca = b.IdMarca "+
                                    "And a.Activo <> 0 "+
                                    "And a.IdMarca Not In ('000') "+
                                    "And a.IdMarca = '"+escapeLiteral(getParameter("IdMarca"))+"' "+
                                    "Order By Nombre;";
            proccessDependencyRequest(getBDCPoolName(), sentence, "IdDistribuidor");
        }
    }

    /**
     * Doubles backslashes and single quotes, so O'Brien becomes O''Brien. A null input stays null,
     * and concatenation then puts 'null' in the query.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
