/*
 * Builds three modal pages for a seguimiento: a grid confirming a unit from inventory, a
 * searchable inventory grid for choosing a unit for a pedido, and a call guide built around
 * layoutEncuestas. Each builder calls initForm, fills the inherited frame with a Layout or
 * container, adds buttons that submit to or navigate to multi/seguimiento URLs, and ends with
 * super.add(frame). Both inventory builders pick the inventory database from system parameters in
 * the same way. Request parameters echoed into hidden inputs pass through escapeAttribute, because
 * each value is placed inside a single-quoted HTML attribute.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

  /**
   * Lists up to 100 free inventory units, one per row. Each row holds a running number, the
   * IdInventario and one text column built from catalog lookups. When Tipo is LE, the main button
   * returns to the modal with Tipo=LED; otherwise it submits TipoProceso INV.
   */
  private void initFormInventario(Prospectos prospecto, Seguimientos seguimientos) {

    initForm(transaction, "Seguimientos", "Confirmacion de auto del Inventario", false, false);
    Layout layout = new Layout("100%", "100%");
    layout.addRow();
    layout.addCol();
    // The hidden inputs travel with the submit, so the process page gets the seguimiento and
    // prospecto ids. Tipo and AccionRapida come from the request and are escaped; the two ids come
    // from the loaded records.
    layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
    layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
    layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
    layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
    Grid grid = getGrid("GridInventario", "Inventario");
    grid.setRequired(false);
    // Picks the grid's search filters. NuevoInventario set to "1" takes precedence over the
    // HabilitarSeminuevos session flag, and the traditional search is the fallback.
    if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))){
      getCatalogosSeminuevosFiltrosVentas(grid, "1");
         } else if (getSessionBoolean("HabilitarSeminuevos")) {
      getProductosDeInteresSeminuevosSearch(grid);
    } else {
      getProductosDeInteresTradicionalSearch(grid, "1");
    }
    // These three columns must stay in the same order as the three setValue calls per row in the
    // loop below. IdInventario gets zero width but is still part of each row.
    grid.addColumn("#", CommonConstants.AlignType.Left, 60d);
    grid.addColumn("IdInventario", "IdInventario", CommonConstants.AlignType.Center, 0d);
    grid.addColumn("Auto", 580D);
    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
    // The default is the brand database when Inventario/Centralizado is "1", and otherwise the
    // inventory database. With InventarioUnificado at "1", TipoInventario overrides that choice:
    // "0" gives the inventory database, "1" gives the NombreInventarioGrupo parameter, "2" gives
    // the brand database, and other values keep the default. Example: Centralizado=1 with
    // TipoInventario=0 ends on getDataBaseInventario().
    String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
    // The null check must come first, because a switch on a null String throws
    // NullPointerException.
    if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado")) && null!=getParametroDeSistema("Habilitar", "TipoInventario") ) {
      switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
        case "0":
	  baseDeDatos = getDataBaseInventario();
          break;
        case "1":
	  baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
          break;
        case "2":
	  baseDeDatos = getBrandDatabase();
          break;
        default:
          break;
      }
    }
    // Only rows that are active, unsold and have an empty IdProspecto are listed, capped at 100.
    // If the query fails, the grid stays empty and the page still renders.
    if (connectionManager.executeQuery("Select IdInventario, NoSerie, IdProducto, IdColor, IdColorInterior from " + baseDeDatos + ".Inventario Where Activo=1 And Vendido=0 And IdProspecto='' limit 100")) {
      // count fills the "#" column, starting at 1 for the first row.
      int count = 1;
      while (connectionManager.next()) {
        grid.addRow();
        grid.setValue(count);
        grid.setValue(connectionManager.getString("IdInventario"));
        // Products and colors come from the brand database, unless the multimarca or seminuevos
        // session flag is on; in that case they come from the corporate seminuevos catalog. The
        // lookups chain: the auto is found by the product's IdAuto, and the brand by the auto's
        // IdMarca. Each name falls back to "" when its search finds nothing.
        Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        String producto = productos.search("IdProducto = '" + connectionManager.getString("IdProducto") + "'") ? productos.getValue("Nombre") : "";
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        String auto = autos.search("IdAuto = '" + productos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";
        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        String marca = marcas.search("IdMarca = '" + autos.getValue("IdMarca") + "'") ? marcas.getValue("Nombre") : "";
        Colores colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        String color = colores.search("IdColor = '" + connectionManager.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
        // A new Colores object with the same database choice serves the interior color search.
        colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        String colorInterior = colores.search("IdColor = '" + connectionManager.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
        // Example: brand, auto, product, exterior and interior names joined as "Marca - Auto -
        // Producto - Rojo - Negro". A failed lookup leaves an empty segment between separators.
        grid.setValue(marca + " - " + auto + " - " + producto + " - " + color + " - " + colorInterior);
        count++;
      }
    }
    // The connection is closed whether or not the query succeeded.
    connectionManager.close();
    layout.addRow("300px");
    layout.addCol();
    layout.add(grid);
    frame.add(layout);
    // The LE flow only navigates back to the modal with Tipo=LED. The normal flow submits
    // TipoProceso INV and forwards notClose, IdEncuestaEP, IdDetalleEncuesta and PantallaWhats.
    if ("LE".equals(getParameter("Tipo"))) {
      frame.addButton(getSystemImage("actions/ok.png"), "Lista de espera", "Permite guardar datos del tramite.").navigateTo("onclick", getURL("multi/seguimiento/modal.html"), false).addParameter("Tipo", "LED");
    } else {
      frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "INV").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
    }

    // In quick-action mode, Regresar reopens the modal with AccionRapida=1. Tipo is
    // PESTANADATOSCUMPLIMIENTO when PantallaWhats is valid and PESTANADATOSPROSPECTO otherwise,
    // with IdTipoActividadDetalle, IdStatus and IdSubstatus sent empty. Outside that mode, Cerrar
    // only hides the parent dialog.
    if (isValidParameter("AccionRapida")) {
      frame.addLeftButton(getSystemImage("actions/back.png")
              , "Regresar", "Regresar")
        .navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="
                + getParameter("PantallaWhats") + "&Tipo="
                + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
                + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                , false);
    } else {
      frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
    }
    super.add(frame);
  }

  /**
   * Shows a detailed inventory grid used to choose a unit. Search inputs in the toolbar call
   * validarSiExisteModal on blur, and the button's action depends on whether a Pedido parameter is
   * present.
   */
  private void initFormInventarioPedidos(Prospectos prospecto, Seguimientos seguimientos) {

    addScriptReference(getScript("clouseModalHandlerBeforeSubmit.js"));
    initForm(transaction, "Seguimientos", "Inventario", false, false);
    Layout layout = new Layout("100%", "100%");
    layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
    layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
    layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
    // The flag is read once and drives four branches: toolbar, columns, row values and submit
    // target. These must stay in step, or the values shift under the wrong headers.
    boolean cambiosDaltonNuevos = "1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
    Grid grid = getGrid("GridInventario", "Inventario");
    grid.setRequired(false);
    if(cambiosDaltonNuevos){
      // With the flag on, three free-text filters (auto, integer model, version) replace the
      // filter helpers. Each one calls validarSiExisteModal with the process URL when it loses
      // focus.
      InputText inputText = new InputText("AutoSearch", "Auto", 100, false);
      inputText.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
      grid.addToToolbar(inputText, "200");
      inputText = new InputText("ModeloSearch", "Modelo", 100, "", false, CommonConstants.InputCaptureType.Integer);
      inputText.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
      grid.addToToolbar(inputText, "200");
      inputText = new InputText("VersionSearch", "Version", 100, false);
      inputText.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
      grid.addToToolbar(inputText, "200");
    } else {
      if("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))){
        getCatalogosSeminuevosFiltrosVentas(grid, "1");
      } else
      if (getSessionBoolean("HabilitarSeminuevos")) {
        getProductosDeInteresSeminuevosSearch(grid);
      } else {
        getProductosDeInteresTradicionalSearch(grid, "1");
      }
    }

    // The series and plates inputs are refilled from their request parameters, so values typed
    // earlier survive a reload.
    InputText noSerieInv = new InputText("NoSerieInv", "No. Serie", 150, getParameter("NoSerieInv"), false);
    noSerieInv.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
    grid.addRowToToolbar();
    grid.addToToolbar(noSerieInv, "200");

    InputText placas = new InputText("Placas", "Placas", 150, getParameter("Placas"), false);
    placas.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
    grid.addToToolbar(placas, "200");

    // Column count per row: 3 shared, then 7 with the flag (adding Ingreso) or 6 without, then 8
    // shared. The loop below writes exactly that many values, 18 or 17.
    grid.addColumn("#", CommonConstants.AlignType.Left, 60d);
    grid.addColumn("IdInventario", "IdInventario", CommonConstants.AlignType.Left, 0d);
    grid.addColumn("Vin","No. de serie",CommonConstants.AlignType.Left,200d);
    if(cambiosDaltonNuevos){
      grid.addColumn("Ingreso","Ingreso",110d);
      grid.addColumn("Auto", "Auto sugerido", 240d);
      grid.addColumn("Modelo","Modelo", CommonConstants.AlignType.Left, 80d);
      grid.addColumn("Version", "Version sugerida", 700D);
      grid.addColumn("Placas", "Placas", 100d);
      grid.addColumn("Color", "Color sugerido", 240d);
      grid.addColumn("Color Interior sugerido", "Color Interior", 240d);
    } else {
      grid.addColumn("Auto", "Auto", 240d);
      grid.addColumn("Modelo","Modelo", CommonConstants.AlignType.Left, 80d);
      grid.addColumn("Version", "Version", 700D);
      grid.addColumn("Placas", "Placas", 100d);
      grid.addColumn("Color", "Color", 240d);
      grid.addColumn("Color Interior", "Color Interior", 240d);
    }
    grid.addColumn("No. Inventario", "No. Inventario", 180D);
    grid.addColumn("Ubicacion", "Distribuidor", 400d);
    grid.addColumn("Certificado", "Certificado", 160D);
    // The second "Certificado" column, headed Certificacion, shows the Autorizado flag as Si/No.
    grid.addColumn("Certificado", "Certificacion", CommonConstants.AlignType.Left, 160D);
    grid.addColumn("Kilometraje", "Kilometraje", CommonConstants.AlignType.Right, 160D);
    grid.addColumn("Precio de compra", "Precio de compra", CommonConstants.AlignType.Right, 160D);
    grid.addColumn("Precio de venta", "Precio de venta", CommonConstants.AlignType.Right, 160D);
    grid.addColumn("Observaciones", "Observaciones", 450D);

    // The database is chosen as in initFormInventario. Here the TipoInventario override is nested
    // under InventarioUnificado being "1".
    String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
    String w = "";
    if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
      if(null!=getParametroDeSistema("Habilitar", "TipoInventario") ) {
	switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
          case "0":
	    baseDeDatos = getDataBaseInventario();
            break;
          case "1":
	    baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
            break;
          case "2":
	    baseDeDatos = getBrandDatabase();
            break;
          default:
            break;
	}
      }
    } else if("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))){
      w+=" And IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"' ";
    }
    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
    // The inherited getSummarySentenceVentasInventario builds the query for the chosen database.
    // Every column read below (NoSerie, IngresoFormat, autoSugerido, UbicacionInv, precioVenta and
    // so on) must exist in its result.
    if (connectionManager.executeQuery(getSummarySentenceVentasInventario(false, baseDeDatos ,false))) {
      int count = 1;
      while (connectionManager.next()) {
        grid.addRow();
        grid.setValue(count);
        grid.setValue(connectionManager.getString("IdInventario"));
        grid.setValue(connectionManager.getString("NoSerie"));
        if(cambiosDaltonNuevos){
          grid.setValue(connectionManager.getString("IngresoFormat"));
          grid.setValue(connectionManager.getString("autoSugerido"));
          grid.setValue(connectionManager.getString("Modelo"));
          grid.setValue(connectionManager.getString("versionSugerida"));
        } else {
          // Without the flag, product, auto and brand are each looked up by the row's own id, not
          // chained through the product.
          Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
          String producto = productos.search("IdProducto = '" + connectionManager.getString("IdProducto") + "'") ? productos.getValue("Nombre") : "";
          Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
          String auto = autos.search("IdAuto = '" + connectionManager.getString("IdAuto") + "'") ? autos.getValue("Nombre") : "";
          Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
          String marca = marcas.search("IdMarca = '" + connectionManager.getString("IdMarca") + "'") ? marcas.getValue("Nombre") : "";
          grid.setValue(auto);
          grid.setValue(connectionManager.getString("Modelo"));
          // When the product lookup finds nothing, the row's Versionsugerida is shown instead.
          // Example: an unknown IdProducto gives producto "", so the Version column shows
          // Versionsugerida.
          String prod =  "".equals(producto) ? connectionManager.getString("Versionsugerida")  : producto;
          grid.setValue(prod);
        }
        grid.setValue(connectionManager.getString("Placas"));
        if(cambiosDaltonNuevos){
          grid.setValue(connectionManager.getString("colorSugerido"));
          grid.setValue(connectionManager.getString("colorInteriorSugerido"));
        } else {
          Colores colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
          String color = colores.search("IdColor = '" + connectionManager.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
          grid.setValue(color);
          colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
          String colorInterior = colores.search("IdColor = '" + connectionManager.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
          grid.setValue(colorInterior);
        }

        grid.setValue(connectionManager.getString("NoInventario"));
        grid.setValue(connectionManager.getString("UbicacionInv"));
        grid.setValue(connectionManager.getString("Certificado"));
        // Autorizado is read as a boolean and rendered as "Si" or "No".
        grid.setValue(connectionManager.getBoolean("Autorizado") ? "Si" : "No");
        grid.setValue(connectionManager.getString("Kilometraje"));
        grid.setValue(connectionManager.getString("precioCompra"));
        grid.setValue(connectionManager.getString("precioVenta"));
        grid.setValue(connectionManager.getString("Observaciones"));
        count++;
      }
    }
    connectionManager.close();
    layout.addRow("400px");
    layout.addCol();
    layout.add(grid);
    frame.add(layout);
    // With Pedido present, the flag decides the target: seguimiento/process.html with
    // VALIDINGRESO, or accion/process.html with INVP. Without Pedido, the button closes this
    // dialog and opens the sales-order add page with Tipo=INVP&peticion=1 in a 1200x600 modal.
    if(isValidParameter("Pedido")){
      if(cambiosDaltonNuevos){
        frame.addButton(getSystemImage("actions/ok.png"), "Seleccionar", "Permite seleccionar datos del tramite.").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "VALIDINGRESO");
      } else {
        frame.addButton(getSystemImage("actions/ok.png"), "Seleccionar", "Permite seleccionar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "INVP");
      }      
    } else {
      frame.addButton(getSystemImage("actions/ok.png"), "Seleccionar", "Permite seleccionar datos del tramite.").addEvent("onclick", "window.parent.dialog.hide();window.application.openModalDialog(window, 'Consultar inventario', '"+getURL("prospectos/ordenventa/add.html?Tipo=INVP&peticion=1")+"', 1200, 600, this);");
    }
    frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
    super.add(frame);
  }

	/**
	 * Shows the call guide: the survey name is appended to the title, the title body gets the
	 * bk-bl subclass, and layoutEncuestas(prospecto, seguimientos) sits inside a DisplayContainer.
	 * When BotonQuejas is "1", a left button opens the tickets desktop page. That page receives
	 * the session dealer, brand, email and user id, plus an MD5 of the user id as Token.
	 */
	private void initFormGuiaDeLlamadaDinamica(Prospectos prospecto, Seguimientos seguimientos) {
       
		addLink(getStyle("master.css"));
		initForm(transaction, "Seguimientos", "Guia de llamada"+getNombreEncuesta(), false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		DisplayContainer container = new DisplayContainer("ContinerGuiasDeLlamadas");		
		container.add(layoutEncuestas(prospecto,seguimientos));			
		frame.add(container);
                if("1".equals(getParametroDeSistema("Habilitar", "BotonQuejas"))){
                    frame.addLeftButton(getSystemImage("actions/quejas.png"), "Levantar ticket", "Levantar ticket")
                    .openDesktopPage("onclick", "Ticket del prospecto: "+prospecto.getNombreCompleto(),"/9.0/workspace/quejasContainerV3.html?QuejaContainer=0&IdDistribuidor="+getSessionValue("IdBaseDeDatos")+"&IdMarca="+getSessionValue("IdMarca")+"&eMail="+getSessionValue("eMail")+"&RegistryId="+getSessionValue("IdUsuario")+"&Token="+getMD5Code(getSessionValue("IdUsuario")) , true, true);
                }
		super.add(frame);
	}

	/**
	 * Encodes the five HTML-special characters and leaves all other characters as they are.
	 * Example: a'b<c becomes a&#39;b&lt;c. String.valueOf turns a null parameter into the text
	 * "null", so the attribute becomes value='null'.
	 */
	private static String escapeAttribute(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
}
