/*
 * Answers a dependent-combo request for localities. Once the session checks out, it reads Ciudad
 * and builds a query of localities whose province id matches it. That query goes to the dependency
 * handler on the read-only pool, and then refills the Colonia combo under a "(SELECCIONAR)"
 * placeholder.
 */
package com.caldedex.web.pages.dependencies.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("all")
public class ColoniasPage
extends CALDEDEXCommonComponents
{
  public ColoniasPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    if (isValidSession()) {
      String Ciudad = "";
      String query = "";
      
      // Without Ciudad the id stays empty, and the query compares IdProvincia against an empty
      // literal.
      if (isValidParameter("Ciudad")) {
        Ciudad =  getParameter("Ciudad");
      }
      
      query  = "Select ";
      query += "  c.IdLocalidad, c.Localidad ";
      query += "From ";
      query += "  " + getBrandDatabase() + ".localidadesprovincia c ";
      query += "Where ";
      query += "  c.IdProvincia = '"+ escapeSqlValue(Ciudad) +"' ";
      query += "Order By ";
      query += "  Localidad;";
      
      proccessDependencyRequest(getBDCReadOnlyPoolName(),query);
      
      //****************************
      //Cargamos la REspuesta	     
      //****************************
      getResponseScript().setActiveControl("Colonia");
      getResponseScript().cleanOptions();
      getResponseScript().addOptions(getServerPoolName(),query,"(SELECCIONAR)");
    }
  }

  // Escapa diagonales invertidas y comillas para incrustar el valor en una literal SQL
  private static String escapeSqlValue(String value) {
    // Doubles each backslash and each single quote, so a\b'c becomes a\\b''c inside the quotes. A
    // null value comes back as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
