/*
 * Refills a product's color combo in the prospect form. An optional Numero suffix picks which
 * repeated row is addressed, so the product parameter read and the combo written both carry it. A
 * sent IdProductoTradicional overrides the row value. Both joined tables come from the
 * getCorporateCatalogsSeminuevos schema when either the multibrand or the seminuevos session flag
 * is on, and from the brand database otherwise. The query passes through the dependency handler
 * before the same query fills the combo.
 */
package com.caldedex.web.pages.dependencies.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Colores correspondientes al Producto
 */
@SuppressWarnings("all")
public class ColoresPage
extends CALDEDEXCommonComponents
{
  /**
   * Genera el combo de colores del producto seleccionado
   *
   * @param request
   * @param response
   */
  public ColoresPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    if (isValidSession()) {
      String IdProducto = "";
      String query      = "";
      String numero = "";
      
      // Numero must be present and non-empty. With Numero=2 the code reads IdProducto2 and later
      // targets IdProductoColor2; with no Numero it uses the bare names.
      if ((isValidParameter("Numero") == true) && (getParameter("Numero").equals("") == false)){
        numero = getParameter("Numero");
      }
      
      if (isValidParameter("IdProducto" + numero) == true) {
        IdProducto = getParameter("IdProducto" + numero);
      }
      // This check runs after the numbered id, so IdProductoTradicional wins when both are sent.
      if (isValidParameter("IdProductoTradicional") == true) {
        IdProducto = getParameter("IdProductoTradicional");
      }
      
      query  = "Select ";
      query += "  c.IdColor, c.Nombre ";
      query += "From ";
      // The schema test is repeated on the next line, so colores and productoscolores are read
      // from the same choice of catalog.
      query += "  " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c, ";
      query += "  " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productoscolores p ";
      query += "Where ";
      query += "  c.IdColor = p.IdColor And ";
      query += "  p.IdProducto = '"+ escapeSqlValue(IdProducto) +"' ";
      query += "Order By ";
      query += "  Nombre;";
      
      proccessDependencyRequest(getBDCReadOnlyPoolName(),query);
      
      //****************************
      //Cargamos la REspuesta	     
      //****************************
      getResponseScript().setActiveControl("IdProductoColor"+numero);
      // cleanOptions and addOptions name no control, so they act on the IdProductoColor control
      // made active just above.
      getResponseScript().cleanOptions();
      getResponseScript().addOptions(getServerPoolName(),query,"(SELECCIONAR)");
    }
  }// end Colores

  // Escapa diagonales invertidas y comillas para incrustar el valor en una literal SQL
  private static String escapeSqlValue(String value) {
    // Doubles each backslash and each single quote, so a\b'c becomes a\\b''c inside the quotes. A
    // null value comes back as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}// end class ColoresPage
