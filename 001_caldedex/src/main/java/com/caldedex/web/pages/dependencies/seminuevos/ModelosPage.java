/*
 * Rebuilds the used-car model combo for the plain, filter or current variant, picked by which
 * brand parameter arrives. In the plain variant, IdMarca may be a vehicle serial: if
 * CalatogoMarcasInventario is "1" and no Inventario parameter is sent, it is echoed into the VIN
 * control and resolved to the product's brand. setCombosSeminuevos then fills and locks the model,
 * car and product combos and fills the color combo from the inventory row. Every other case
 * refills just the variant's model combo and clears its value.
 */
package com.caldedex.web.pages.dependencies.seminuevos;

import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("all")
public class ModelosPage
extends CALDEDEXCommonPage
{
  /**
   * Genera el combo de modelos de la marca seleccionada
   * @param request
   * @param response
   */
  public ModelosPage(HttpServletRequest request, HttpServletResponse response){
    super(request, response);

    if (isValidSession()) {
      String idMarca    = "";
      String idControl  = "";
      String vin        = "";
      
      if (isValidParameter("IdMarca") == true) {
        idMarca   = getParameter("IdMarca");
        // The raw parameter is kept in vin because idMarca is overwritten by the lookup below, and
        // setCombosSeminuevos still needs the serial.
        vin       = getParameter("IdMarca");
        
        if (("1".equals(getParametroDeSistema("Habilitar","CalatogoMarcasInventario"))) && !isValidParameter("Inventario")){
          // The serial is written to VIN before idMarca is replaced by the resolved brand.
          getResponseScript().setControlValue("VIN",idMarca);
          
          Inventario inventario = new Inventario(getDatasource(getServerPoolName()),getDataBaseInventario());
          inventario.search("NoSerie='"+escapeSqlValue(idMarca)+"'");
          
          Productos productos = new Productos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
          productos.search("IdProducto='"+escapeSqlValue(inventario.getValue("IdProducto"))+"'");
          
          // idMarca now holds the brand of the product that the inventory row points to.
          idMarca = productos.getValue("IdMarca");
        }
        
        idControl = "Modelo";
      } else if (isValidParameter("IdMarcaFilter") == true) {
        idMarca   = getParameter("IdMarcaFilter");
        idControl = "ModeloFilter";
      } else {
        idMarca = getParameter("IdMarcaActual");
        idControl   = "ModeloActual";
      }
      
      // The flag and Inventario test repeats the one above. The Modelo check limits the
      // combo-locking path to the plain variant.
      if ("Modelo".equals(idControl) && ("1".equals(getParametroDeSistema("Habilitar","CalatogoMarcasInventario"))) && !isValidParameter("Inventario")){
        // Both values are passed: the serial to reload the inventory row, and the resolved brand
        // to build each sentence.
        this.setCombosSeminuevos(vin, idMarca);
      }else{      
        getResponseScript().setActiveControl(idControl);
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceModeloSemiNuevosNew(idMarca, "1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))),"(SELECCIONAR)");
        getResponseScript().setControlValue(idControl,"");//Limpiamos la seleccion
      }
    }    
  }//Fin del constructor

  /**
   * Repeats the serial lookup to get the inventory row and its product. It then emits four combos
   * in order: model, car, product, color. Each later sentence takes values from the earlier ones:
   * the car list uses the inventory model, and the product list uses the product's IdAuto plus
   * that model.
   */
  private void setCombosSeminuevos(String vin, String idMarca) {
    Inventario inventario = new Inventario(getDatasource(getServerPoolName()),getDataBaseInventario());
    inventario.search("NoSerie='"+escapeSqlValue(vin)+"'");
    
    Productos productos = new Productos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
    productos.search("IdProducto='"+escapeSqlValue(inventario.getValue("IdProducto"))+"'");
    
    //Generamos el combo de modelo
    getResponseScript().setActiveControl("Modelo");
    getResponseScript().cleanOptions();
    getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceModeloSemiNuevosNew(idMarca, "1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))),"(SELECCIONAR)");
    // Each combo is loaded first and then set to the inventory or product value, so the selection
    // is made among the options just added.
    getResponseScript().setControlValue("Modelo",inventario.getValue("Modelo"));
    // The disabled model, car and product combos hold values taken from the serial's inventory row
    // and its product.
    getResponseScript().setAttributeTo("Modelo", "disabled", "disabled");
    
    //Generamos el combo de Auto
    getResponseScript().setActiveControl("IdAuto");
    getResponseScript().cleanOptions();
    getResponseScript().addOptions(getServerPoolName(),sentences.geSentenceAutosSeminuevosNew(idMarca,inventario.getValue("Modelo"), "1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))),"(SELECCIONAR)");
    getResponseScript().setControlValue("IdAuto",productos.getValue("IdAuto"));
    getResponseScript().setAttributeTo("IdAuto", "disabled", "disabled");
    
    //Generamos el combo de Producto
    getResponseScript().setActiveControl("IdProducto");
    getResponseScript().cleanOptions();
    getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceProductoSemiNuevosNew(idMarca, productos.getValue("IdAuto"),inventario.getValue("Modelo"), "1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))),"(SELECCIONAR)");
    getResponseScript().setControlValue("IdProducto",inventario.getValue("IdProducto"));
    getResponseScript().setAttributeTo("IdProducto", "disabled", "disabled");
    //Generamos el combo de Color
    getResponseScript().setActiveControl("IdColor");
    getResponseScript().cleanOptions();
    // The inventory color is passed into the color sentence and also selected afterwards.
    getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceColorSeminuevos(inventario.getValue("IdProducto"),idMarca,inventario.getValue("IdColor"), "1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))),"(SELECCIONAR)");
    getResponseScript().setControlValue("IdColor",inventario.getValue("IdColor"));
    
    // The color combo is disabled only when the inventory color id is exactly this ten-zero
    // string; any other value leaves it editable.
    if("0000000000".equals(inventario.getValue("IdColor"))){
      getResponseScript().setAttributeTo("IdColor","disabled", "disabled");
    }
  }

  // Escapa diagonales invertidas y comillas para incrustar el valor en una literal SQL
  private static String escapeSqlValue(String value) {
    // Doubles each backslash and each single quote, so a\b'c becomes a\\b''c inside the quotes. A
    // null value comes back as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
