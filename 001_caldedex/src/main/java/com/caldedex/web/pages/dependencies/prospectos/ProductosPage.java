/*
 * Fills a row's product combo from the chosen model and car. The non-empty Numero suffix picks the
 * row, so Modelo, IdAuto and IdProducto are all read or written with it. Products are joined to
 * the model-product table and filtered by both model and car. The schema is the
 * getCorporateCatalogsSeminuevos one when the multibrand or seminuevos session flag is on,
 * otherwise the brand database. The combo is then rebuilt from that query and set to an empty
 * value.
 */
package com.caldedex.web.pages.dependencies.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Genera el Modulo de Productos correspondientes al Modelo del Auto
 */
@SuppressWarnings("all")
public class ProductosPage
extends CALDEDEXCommonComponents {
  /**
   * Genera el combo de productos del modelo y auto seleccionados
   *
   * @param request
   * @param response
   */
  public ProductosPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    
    if (isValidSession()) {
      String Modelo = "";
      String query = "";
      String numero = "";
      
      // With Numero=2, Modelo2 and IdAuto2 are read and IdProducto2 is refilled; without Numero
      // the bare names are used.
      if ((isValidParameter("Numero") == true) && (getParameter("Numero").equals("") == false)){
        numero = getParameter("Numero");
      }
      
      if (isValidParameter("Modelo"+numero) == true) {
        Modelo = getParameter("Modelo"+numero);
      }
      
      query  = "Select ";
      query += "  p.IdProducto, p.Nombre ";
      query += "From ";
      query += "  " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".modelosproductos m, ";
      query += "  " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos p ";
      query += "Where ";
      query += "  m.IdProducto = p.IdProducto And ";
      // Both model and car must match. The car id is read here directly, without the
      // isValidParameter check used for the model.
      query += "  m.Modelo = '"+ escapeSqlValue(Modelo) +"' And ";
      query += "  m.IdAuto = '"+ escapeSqlValue(getParameter("IdAuto"+numero)) +"' ";
      query += "Order By ";
      query += "  Nombre;";
      //****************************
      //Cargamos la REspuesta	     
      //****************************
      getResponseScript().setActiveControl("IdProducto"+numero);
      getResponseScript().cleanOptions();
      getResponseScript().addOptions(getServerPoolName(),query,"(SELECCIONAR)");
      // The value is reset after the options load, so no product from the previous model stays
      // selected.
      getResponseScript().setControlValue("IdProducto"+numero,"");
    }
  }

  // Escapa diagonales invertidas y comillas para incrustar el valor en una literal SQL
  private static String escapeSqlValue(String value) {
    // Doubles each backslash and each single quote, so a\b'c becomes a\\b''c inside the quotes. A
    // null value comes back as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
