package com.caldedex.web.pages.dependencies.seminuevos;

import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("all")
public class AutosPage
extends CALDEDEXCommonPage {
  public AutosPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    String idMarca = "";
    String idControl = "";
    String modelo = "";
    
    if (isValidParameter("IdMarca") == true) {
      idMarca = getParameter("IdMarca");
      
      // The serial lookup runs only in this branch. The filter and Actual variants use their brand
      // id as sent.
      if (("1".equals(getParametroDeSistema("Habilitar","CalatogoMarcasInventario"))) && !isValidParameter("Inventario")){
        Inventario inventario = new Inventario(getDatasource(getServerPoolName()),getDataBaseInventario());
        inventario.search("NoSerie='"+escapeSqlValue(idMarca)+"'");
        
        Productos productos = new Productos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        productos.search("IdProducto='"+escapeSqlValue(inventario.getValue("IdProducto"))+"'");
        
        // From here on, idMarca holds the product's brand rather than the serial that arrived.
        idMarca = productos.getValue("IdMarca");
      }
      
      idControl = "IdAuto";
      modelo    = getParameter("Modelo");
    } else if (isValidParameter("IdMarcaFilter") == true) {
      idMarca   = getParameter("IdMarcaFilter");
      idControl = "IdAutoFilter";
      modelo    = getParameter("ModeloFilter");      
    } else {
      idMarca = getParameter("IdMarcaActual");
      idControl = "IdAutoActual";
      modelo    = getParameter("ModeloActual");   
    }
    String query = "";
    // Encuestas must be present and true. In that case only the brand filters the list, and the
    // model read above is not passed.
    if(isValidParameter("Encuestas") && this.getParameterBoolean("Encuestas")){
      query = sentences.geSentenceAutosSeminuevosEncuestas(idMarca);
    }else{
      // The third argument enables the NuevoInventario sentence only when that system flag equals
      // the string "1".
      query  = sentences.geSentenceAutosSeminuevosNew(idMarca, modelo, "1".equals(getParametroDeSistema("Habilitar","NuevoInventario")));
    }
    
    getResponseScript().setActiveControl(idControl);
    getResponseScript().cleanOptions();
    getResponseScript().addOptions(getServerPoolName(),query,isValidParameter("Encuestas") && this.getParameterBoolean("Encuestas") ? "(Todos)" : "(SELECCIONAR)");
    getResponseScript().setControlValue(idControl,"");
  }

  // Escapa diagonales invertidas y comillas para incrustar el valor en una literal SQL
  private static String escapeSqlValue(String value) {
    // Doubles each backslash and each single quote, so a\b'c becomes a\\b''c inside the quotes. A
    // null value comes back as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
