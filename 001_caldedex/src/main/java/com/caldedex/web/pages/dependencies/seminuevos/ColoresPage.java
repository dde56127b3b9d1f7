/*
 * Refreshes the color combos when a used-car product is chosen. Which exterior combo is targeted
 * depends on the product parameter that arrives: IdProducto, IdProductoFilter or the Actual
 * fallback. Its brand is resolved as in the interior-color page, including the serial lookup
 * through inventory and product outside the filter variant. After the exterior combo is rebuilt
 * and cleared, the plain IdColorInterior combo is rebuilt from the multibrand color sentence for
 * the same product, in every variant.
 */
package com.caldedex.web.pages.dependencies.seminuevos;

import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("all")
public class ColoresPage
extends CALDEDEXCommonPage
{
  /**
   * Genera los combos de colores exteriores e interiores del producto
   * @param request
   * @param response
   */
  public ColoresPage(HttpServletRequest request, HttpServletResponse response){
    super(request, response);

    if (isValidSession()) {
      String IdProducto = "";
      String idMarca    = "";
      String idControl  = "";
      
      if (isValidParameter("IdProducto") == true) {
        IdProducto = getParameter("IdProducto");
        idControl  = "IdColor";
      } else if (isValidParameter("IdProductoFilter") == true) {
        IdProducto = getParameter("IdProductoFilter");
        idControl  = "IdColorFilter";
      } else {
        IdProducto = getParameter("IdProductoActual");
        idControl  = "IdColorActual";
      }
      
      // IdMarcaFilter feeds only the filter variant; the plain and Actual variants both read
      // IdMarca.
      idMarca = getParameter(idControl.endsWith("Filter") ? "IdMarcaFilter" : "IdMarca");

      // With the flag on and no Inventario parameter, idMarca is treated as a serial. It ends up
      // as the brand id stored on the product named by that serial's inventory row.
      if (("1".equals(getParametroDeSistema("Habilitar","CalatogoMarcasInventario"))) && !isValidParameter("Inventario") && !idControl.endsWith("Filter")){
        Inventario inventario = new Inventario(getDatasource(getServerPoolName()),getDataBaseInventario());
        inventario.search("NoSerie='"+escapeSqlValue(idMarca)+"'");
        
        Productos productos = new Productos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        productos.search("IdProducto='"+escapeSqlValue(inventario.getValue("IdProducto"))+"'");
        
        idMarca = productos.getValue("IdMarca");
      }
      
      getResponseScript().setActiveControl(idControl);
      getResponseScript().cleanOptions();
      getResponseScript().addOptions(
              getServerPoolName(),
              sentences.getSentenceColorSeminuevos(IdProducto, idMarca, "", "1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))),
              "(SELECCIONAR)");
      
      getResponseScript().setControlValue(idControl,"");//Limpiamos al cambiar al producto
      
      //Colores Internos 
      
      String query = sentences.getSentenceColorMultiMarca(IdProducto,true,"");
      // cleanOptions and addOptions name no control. Switching the active control here is what
      // sends the interior options to IdColorInterior instead of the exterior combo.
      getResponseScript().setActiveControl("IdColorInterior");
      getResponseScript().cleanOptions();
      getResponseScript().addOptions(getServerPoolName(),query,"(SELECCIONAR)");
      getResponseScript().setControlValue("IdColorInterior","");//Limpiamos al cambiar al producto
    }
  }//Fin del metodo ColoresPage

  // Escapa diagonales invertidas y comillas para incrustar el valor en una literal SQL
  private static String escapeSqlValue(String value) {
    // Doubles each backslash and each single quote, so a\b'c becomes a\\b''c inside the quotes. A
    // null value comes back as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
