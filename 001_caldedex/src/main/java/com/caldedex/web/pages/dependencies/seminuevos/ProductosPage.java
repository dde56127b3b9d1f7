/*
 * Rebuilds the used-car product combo from brand, car and model. The variant (plain, filter or
 * current) is chosen by which car parameter arrives, and it sets which brand and car parameters
 * are read and which combo is written. The model is picked separately by which model parameter is
 * present, so it need not match the car's variant. In the plain variant, IdMarca may be a serial:
 * if CalatogoMarcasInventario is "1" and no Inventario parameter is sent, it is resolved through
 * inventory and product to the product's brand.
 */
package com.caldedex.web.pages.dependencies.seminuevos;

import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("all")
public class ProductosPage
extends CALDEDEXCommonPage
{
  /**
   * Genera el combo de productos del auto y modelo seleccionados
   * @param request
   * @param response
   */
  public ProductosPage (HttpServletRequest request, HttpServletResponse response){
    super(request, response);

    if (isValidSession()) {
      String idControl  = "";
      String idAuto     = "";
      String idMarca    = "";
      String modelo     = "";
      
      if (isValidParameter("IdAuto") == true) {
        // The brand is read, and possibly resolved, before the car id. The car id is taken as sent
        // in every variant.
        idMarca    = getParameter("IdMarca");
        
        if (("1".equals(getParametroDeSistema("Habilitar","CalatogoMarcasInventario"))) && !isValidParameter("Inventario")){
          Inventario inventario = new Inventario(getDatasource(getServerPoolName()),getDataBaseInventario());
          inventario.search("NoSerie='"+escapeSqlValue(idMarca)+"'");
          
          Productos productos = new Productos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
          productos.search("IdProducto='"+escapeSqlValue(inventario.getValue("IdProducto"))+"'");
          
          idMarca = productos.getValue("IdMarca");
        }
        
        idAuto =  getParameter("IdAuto");
        idControl  = "IdProducto";
      } else if (isValidParameter("IdAutoFilter") == true) {
        idMarca    = getParameter("IdMarcaFilter");
        idAuto =  getParameter("IdAutoFilter");
        idControl  = "IdProductoFilter";
      } else {
        idMarca    = getParameter("IdMarcaActual");
        idAuto =  getParameter("IdAutoActual");
        idControl  = "IdProductoActual";
      }
      
      // These checks run in order, so a plain Modelo wins even when the car came from the filter
      // or Actual parameters.
      if (isValidParameter("Modelo") == true) {
        modelo = getParameter("Modelo");
      } else if (isValidParameter("ModeloFilter") == true) {
        modelo = getParameter("ModeloFilter");
      } else {
        modelo = getParameter("ModeloActual");
      }
      
      getResponseScript().setActiveControl(idControl);
      getResponseScript().cleanOptions();
      // The NuevoInventario flag picks the sentence variant and is true only for the string "1".
      getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceProductoSemiNuevosNew(idMarca, idAuto, modelo, "1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))),"(SELECCIONAR)");
      // Clearing the value leaves no product selected after the car or model changes.
      getResponseScript().setControlValue(idControl,"");//Limpiamos la seleccion
    }
  }//Fin del constructor

  // Escapa diagonales invertidas y comillas para incrustar el valor en una literal SQL
  private static String escapeSqlValue(String value) {
    // Doubles each backslash and each single quote, so a\b'c becomes a\\b''c inside the quotes. A
    // null value comes back as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
