/*
 * Lists the distinct model values for a chosen car in the prospect form. An optional non-empty
 * Numero suffix selects the repeated row, so with Numero 3 it reads IdAuto3 and refills Modelo3.
 * The query runs through the dependency handler on the read-only pool, and then the same query
 * fills the combo.
 */
package com.caldedex.web.pages.dependencies.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Modelos correspondientes al Auto
 */
@SuppressWarnings("all")
public class ModelosPage
extends CALDEDEXCommonComponents
{ 
  
  public ModelosPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    if (isValidSession()) {
      String IdAuto =  "";
      String query  = "";
      String numero = "";
      
      if ((isValidParameter("Numero") == true) && (getParameter("Numero").equals("") == false)){
        numero = getParameter("Numero");
      }
      
      if (isValidParameter("IdAuto"+numero) == true) {
        IdAuto = getParameter("IdAuto"+numero);
      }
      
      query  = "Select ";
      // The same column serves as value and label, so the option value sent back is the model text
      // itself. The prospect ProductosPage reads it back as Modelo plus the row suffix.
      query += "  Modelo, Modelo ";
      query += "From ";
      query += "  " + getBrandDatabase() + ".modelosproductos  ";
      query += "Where ";
      query += "  IdAuto = '"+ escapeSqlValue(IdAuto) +"' ";
      // Grouping collapses the many product rows per model. For example, three products sharing
      // one model yield a single option.
      query += " Group By ";
      query += "  Modelo ";
      query += "Order By ";
      query += "  Modelo;";
      
      proccessDependencyRequest(getBDCReadOnlyPoolName(),query);
      
      //****************************
      //Cargamos la REspuesta	     
      //****************************
      getResponseScript().setActiveControl("Modelo"+numero);
      // cleanOptions and addOptions act on the Modelo control made active just above.
      getResponseScript().cleanOptions();
      getResponseScript().addOptions(getServerPoolName(),query,"(SELECCIONAR)");
    }
  }// end Modelos

  // Escapa diagonales invertidas y comillas para incrustar el valor en una literal SQL
  private static String escapeSqlValue(String value) {
    // Doubles each backslash and each single quote, so a\b'c becomes a\\b''c inside the quotes. A
    // null value comes back as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}// end class ModelosPage
