/*
 * Builds the proposal dialog that AddAutoPropuestaPage updates. initGrid fills GridDatosPropuesta
 * from the same session cart, keyed by "ProspectosPropuesta" plus the proposal id of the chosen
 * partida and column. getAddAutoPropuesta lays out the chained selects and numeric inputs that
 * become that page's request parameters. getDatosPartidaActual echoes the current partida from the
 * request. getVentaRechazoExistente and getVentaRechazo read line statuses across the partida's
 * proposals to report a sale or rejection.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddFormPropuestaPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

  /**
   * Image, title and focus control go to the parent constructor, and appName is passed to
   * setAplicacion.
   */
  protected final static String appImage = "actions/support.png";
  protected final static String appTitle = "Propuesta";
  protected final static String appName = "Propuesta";
  protected final static String appURL = "/ventas/prospectos/";
  protected final static String appListTitle = "Lista de resultados";
  protected final static String appFocusControl = "IdMarca";

  public AddFormPropuestaPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, appImage, appTitle, appFocusControl);
    setAplicacion(appName);
  }

  @Override
  public String getSummarySentence(boolean applyFilters) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initForm(CommonConstants.TransactionType transaction) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initSummary() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Column order must match the setGridValue order in AddAutoPropuestaPage, including the Marca
   * column under the same flags. CountAP holds the 1-based row number that a delete request sends
   * back.
   */
  @Override
  public Grid initGrid() {
    Grid grid = new Grid("GridDatosPropuesta", "Datos de Propuesta", true);
    grid.addColumn("CountAP", "#", 80);
    if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
      grid.addColumn("IdMarcaPropuesta", "Marca", 200);
    }
    grid.addColumn("IdAutoPropuesta", "Auto", 240);
    grid.addColumn("ModeloPropuesta", "Modelo", 120);
    grid.addColumn("IdProductoPropuesta", "Version", 320);
    grid.addColumn("IdColorPropuesta", "Color", 240);
    grid.addColumn("PrecioPropuesta", "Precio", 160);
    grid.addColumn("CantidadPropuesta", "Cant.", 80);
    grid.addColumn("DescuentoPropuesta", "Desc.", 80);

    grid.setRequired(false);

    // A missing cart shows an empty grid and creates no session attribute.
    ArrayList<ProspectosPropuestaObject> cart;
    if (request.getSession().getAttribute("ProspectosPropuesta" + getPropuesta()) == null) {
      cart = new ArrayList<>();
    } else {
      cart = (ArrayList<ProspectosPropuestaObject>)request.getSession().getAttribute("ProspectosPropuesta" + getPropuesta());
    }
    for (int r = 0; r < cart.size(); r++) {
      int count = r+1;
      ProspectosPropuestaObject prospectos = cart.get(r);
      grid.addRow();
      grid.setValue(String.valueOf(count));
      if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
        grid.setValue(prospectos.Marca);
      }
      grid.setValue(prospectos.Auto);
      grid.setValue(prospectos.Modelo);
      grid.setValue(prospectos.Producto);
      grid.setValue(prospectos.Color);
      grid.setValue(prospectos.Precio);
      grid.setValue(prospectos.Cantidad);
      grid.setValue(prospectos.Descuento);
    }
    return grid;
  }

  /**
   * Shows the current brand, auto and units as viewers in one row, read from the MarcaActual,
   * AutoActual and Unidades request parameters rather than the session.
   */
  public Layout getDatosPartidaActual() {
    Layout tabla = new Layout();
    tabla.addRow();
    tabla.addCol();
    tabla.add(getViewer("IdMarcaPartida", "Marca Actual", getParameter("MarcaActual")));
    tabla.addCol();
    tabla.add(getViewer("IdAutoPartida", "Auto Actual", getParameter("AutoActual")));
    tabla.addCol();
    tabla.add(getViewer("UnidadesPartida", "Unidades Actuales", getParameter("Unidades")));
    return tabla;
  }
  
  /**
   * The first row has four 25% columns when Marca is shown, otherwise three 33.3% columns. The
   * second row splits Color, Precio, Cantidad and Descuento at 25% each. Fields are optional here
   * because AddAutoPropuestaPage checks required values itself.
   */
  public Layout getAddAutoPropuesta() {
    Layout tabla = new Layout();
    tabla.addRow();
    String tamMultimarca = "25%";
    if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
      tabla.addCol(tamMultimarca);
      tabla.add(getMarca());
    } else {
      tamMultimarca = "33.3%";
    }
    tabla.addCol(tamMultimarca);
    tabla.add(getAuto());
    tabla.addCol(tamMultimarca);
    tabla.add(getModelo());
    tabla.addCol(tamMultimarca);
    tabla.add(getProducto());
    tabla.addRow();
    tabla.addCol("25%");
    tabla.add(getColor());
    tabla.addCol("25%");
    // The three numeric fields use Integer capture; Cantidad is later parsed with Integer.parseInt
    // by the maximum check in AddAutoPropuestaPage.
    InputText text = getInputText("Precio", "Precio", 20, CommonConstants.InputCaptureType.Integer);
    text.setRequired(false);
    tabla.add(text);
    tabla.addCol("25%");
    text = getInputText("Cantidad", "Cantidad", 10, CommonConstants.InputCaptureType.Integer);
    text.setRequired(false);
    tabla.add(text);
    tabla.addCol("25%");
    text = getInputText("Descuento", "Descuento", 20, CommonConstants.InputCaptureType.Integer);
    text.setRequired(false);
    tabla.add(text);
    return tabla;
  }

  /**
   * Each onchange posts to a dependency page that fills the next select: Marca to autos, Auto to
   * modelosproductos, Modelo to productos, and Version to productoscolores. Color ends the chain.
   * Brands are limited to active ones linked to the session distributor.
   */
  private InputSelect getMarca() {
    InputSelect select = getInputSelect("IdMarca", "Marca");
    select.addOption("", "(SELECCIONAR)");
    select.addOptions(getServerPoolName(), "Select a.IdMarca, a.Nombre From " + getCorporateCatalogsSeminuevos() + ".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And a.Activo <> 0 Order By a.Nombre;");
    select.submitDependency("onchange", getURL("dependencies/directorio/autos.html"));
    select.setRequired(false);
    return select;
  }
 
  private InputSelect getAuto() {
    InputSelect select = getInputSelect("IdAuto", "Auto");
    select.addOption("", "(SELECCIONAR)");
    // Auto is preloaded only for a fixed session brand; with selectable brands it waits for the
    // Marca change.
    if (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
      select.addOptions(getServerPoolName(), "SELECT a.IdAuto, a.Nombre FROM " + getCorporateCatalogsSeminuevos() + ".autos a WHERE a.IdMarca = '" + getSessionValue("IdMarca") + "' AND a.Activo <> 0 ORDER BY a.Nombre;");
    }
    select.submitDependency("onchange", getURL("dependencies/directorio/modelosproductos.html"));
    select.setRequired(false);
    return select;
  }

  private InputSelect getModelo() {
    InputSelect select = getInputSelect("Modelo", "Modelo");
    select.addOption("", "(SELECCIONAR)");
    select.submitDependency("onchange", getURL("dependencies/directorio/productos.html"));
    select.setRequired(false);
    return select;
  }

  private InputSelect getProducto() {
    InputSelect select = getInputSelect("IdProducto", "Version");
    select.addOption("", "(SELECCIONAR)");
    select.submitDependency("onchange", getURL("dependencies/directorio/productoscolores.html"));
    select.setRequired(false);
    return select;
  }
  
  private InputSelect getColor() {
    InputSelect select = getInputSelect("IdColor", "Color");
    select.addOption("", "(SELECCIONAR)");
    select.setRequired(false);
    return select;
  }
  
  /**
   * Same lookup as AddAutoPropuestaPage.getPropuesta, except that the 1-based partida index comes
   * from CountPart. Columns 4, 5 and 6 map to IdPropuesta1 to 3; any other column gives "".
   */
  private String getPropuesta() {
    String propuesta = "";
    String prospecto = getParameter("IdProspecto");
    ArrayList<ProspectosPartidasObject> arrPartidas = (ArrayList<ProspectosPartidasObject>)request.getSession().getAttribute("ProspectosPartidas" + prospecto);
    ProspectosPartidasObject partida = arrPartidas.get(Integer.parseInt(getParameter("CountPart"))-1);
    switch (Integer.parseInt(getParameter("GridVentasEspecialesMultiplesColumn"))) {
      case 4:
        propuesta = partida.IdPropuesta1;
        break;
      case 5:
        propuesta = partida.IdPropuesta2;
        break;
      case 6:
        propuesta = partida.IdPropuesta3;
        break;
    }
    return propuesta;
 }
  
  /**
   * Returns true at the first line of the chosen proposal whose status is not "0", the status new
   * lines get. propuesta 1 and 2 pick IdPropuesta1 and IdPropuesta2; every other value picks
   * IdPropuesta3. A missing cart gives false. The session must hold the partida list for
   * IdProspecto, and CountPart must be a valid 1-based index.
   */
  public boolean getVentaRechazoExistente(int propuesta) {
    boolean ban = false;
    String idPropuesta;
    ArrayList<ProspectosPropuestaObject> cart;
    String prospecto = getParameter("IdProspecto");
    ArrayList<ProspectosPartidasObject> arrPartidas = (ArrayList<ProspectosPartidasObject>)request.getSession().getAttribute("ProspectosPartidas" + prospecto);
    ProspectosPartidasObject partida = arrPartidas.get(Integer.parseInt(getParameter("CountPart"))-1);
    idPropuesta = propuesta == 1 ? partida.IdPropuesta1 : propuesta == 2 ? partida.IdPropuesta2 : partida.IdPropuesta3 ; 
    if (request.getSession().getAttribute("ProspectosPropuesta" + idPropuesta) == null) {
      cart = new ArrayList<>();
    } else {
      cart = (ArrayList<ProspectosPropuestaObject>)request.getSession().getAttribute("ProspectosPropuesta" + idPropuesta);
    }
    for (int r = 0; r < cart.size(); r++) {
      ProspectosPropuestaObject prospectos = cart.get(r);
      if (!prospectos.status.equals("0")) {
        ban = true;
        break;
      }
    }
    return ban;
  }

  /**
   * Scans all three proposals' carts and overwrites the message for each line, so the last line of
   * the last non-empty cart decides. Status "2" gives the rejection text, and any other status
   * gives the sale text. With no lines at all, the label is empty.
   */
  public HTMLLabel getVentaRechazo() {
    String mensaje = "";
    String idPropuesta;
    ArrayList<ProspectosPropuestaObject> cart;
    String prospecto = getParameter("IdProspecto");
    ArrayList<ProspectosPartidasObject> arrPartidas = (ArrayList<ProspectosPartidasObject>)request.getSession().getAttribute("ProspectosPartidas" + prospecto);
    ProspectosPartidasObject partida = arrPartidas.get(Integer.parseInt(getParameter("CountPart"))-1);
    for (int propuesta=1; propuesta <= 3; propuesta++) {
        idPropuesta = propuesta == 1 ? partida.IdPropuesta1 : propuesta == 2 ? partida.IdPropuesta2 : partida.IdPropuesta3 ; 
      if (request.getSession().getAttribute("ProspectosPropuesta" + idPropuesta) == null) {
        cart = new ArrayList<>();
      } else {
        cart = (ArrayList<ProspectosPropuestaObject>)request.getSession().getAttribute("ProspectosPropuesta" + idPropuesta);
      }
      for (int r = 0; r < cart.size(); r++) {
        ProspectosPropuestaObject prospectos = cart.get(r);
        if (!prospectos.status.equals("2")) {
          mensaje = "Ya se a generado una venta en esta partida";
        } else {
          mensaje = "Esta partida ya ha sido rechazada";
        }
      }
    }
    return new HTMLLabel("idmensaje", null, null, null, null, mensaje);
  }
  
}
