/*
 * Handles the requests sent from the proposal dialog of a sales prospect and answers with a
 * response script, not a page. A request either closes the dialog, closes it and rewrites the
 * partida's summary cell, or adds or removes one vehicle line. Those lines live in a cart held in
 * the HTTP session under "ProspectosPropuesta" plus the proposal id. The id comes from the session
 * partida list and the clicked grid column. After each successful change, GridDatosPropuesta is
 * rebuilt from the whole cart.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddAutoPropuestaPage extends CALDEDEXCommonComponents {

  /**
   * All work runs in the constructor. Every branch that touches the cart calls getPropuesta, so
   * those requests need IdProspecto, NumPartida and GridVentasEspecialesMultiplesColumn.
   */
  public AddAutoPropuestaPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    // The close flags are tested first: CerrarVentanaVenta only hides the dialog, while
    // CerrarPropuesta also refreshes the partida cell; neither changes the cart.
    if (!isValidParameter("CerrarVentanaVenta")) {
      if (!isValidParameter("CerrarPropuesta")) {
        // An add needs all six vehicle fields, but a delete (AddDelete "1") skips that check;
        // IdColor and IdMarca are never required here.
        if ((isValidParameter("IdAuto") && isValidParameter("Modelo") && isValidParameter("IdProducto") && isValidParameter("Precio") && isValidParameter("Cantidad") && isValidParameter("Descuento")) || "1".equals(getParameter("AddDelete"))) {
          boolean ban = true;
          boolean maximoAutos = false;
          ArrayList<ProspectosPropuestaObject> cart;
          if (request.getSession().getAttribute("ProspectosPropuesta" + getPropuesta()) == null) {
            cart = new ArrayList<>();
          } else {
            cart = (ArrayList<ProspectosPropuestaObject>)request.getSession().getAttribute("ProspectosPropuesta" + getPropuesta());
          }
          if ("1".equals(getParameter("AddDelete"))) {
            // CountAP is the 1-based number shown in the grid's first column, so selecting row 3
            // removes index 2. A GridDatosPropuestaRow of "-1" means no row is selected, which is
            // the value written after every refresh.
            if (isValidParameter("CountAP") && isValidParameter("GridDatosPropuestaRow") && !getParameter("GridDatosPropuestaRow").equals("-1")) {
              cart.remove(getParameterInteger("CountAP")-1);
            } else {
              ban = false;
            }
          } else {
            // The limit is checked before the line is built, so a rejected add leaves the cart and
            // the form values unchanged.
            if (isMaximoDeAutos(cart)) {
              ban = false;
              maximoAutos = true;
            } else {
              ProspectosPropuestaObject prospectos = new ProspectosPropuestaObject();
              // Se valida que exita habilitado multimarca o seminuevos para obtener la clave de la marca
              if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                prospectos.IdMarca = getParameter("IdMarca");
              } else {
                // Without multimarca or seminuevos the brand is fixed by the session, and the form
                // shows no Marca select.
                prospectos.IdMarca = getSessionValue("IdMarca");
              }
              prospectos.IdAuto = getParameter("IdAuto");
              prospectos.Modelo = getParameter("Modelo");
              prospectos.IdProducto = getParameter("IdProducto");
              prospectos.IdColor = getParameter("IdColor");
              prospectos.Precio = getParameter("Precio");
              prospectos.Cantidad = getParameter("Cantidad");
              prospectos.Descuento = getParameter("Descuento");
              // New lines start at status "0"; AddFormPropuestaPage.getVentaRechazoExistente reads
              // any other status as an existing sale or rejection.
              prospectos.status = "0";
              // Marca, Auto, Producto and Color, which the grid shows, are not set from the
              // request. loadDescriptions receives the distributor, a 1/0 multimarca-or-seminuevos
              // flag, the brand database and this connection, which is closed after the add.
              ConnectionManager command = new ConnectionManager(getServerPoolName());
              prospectos.loadDescriptions(getSessionValue("IdDistribuidor"), (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca")) ? 1 : 0, getBrandDatabase(), command);
              cart.add(prospectos);
              command.close();
            }
          }
          if (ban) {
            request.getSession().setAttribute("ProspectosPropuesta" + getPropuesta(), cart);
            getResponseScript().setGridObject("GridDatosPropuesta");
            // The grid is emptied and every line re-added, so numbers close up after a delete and
            // stay equal to list index plus one.
            getResponseScript().cleanObject();
            for (int r = 0; r < cart.size(); r++) {
              int count = r+1;
              ProspectosPropuestaObject prospectos = cart.get(r);
              getResponseScript().addGridRow();
              getResponseScript().setGridValue(String.valueOf(count));
              
              // The optional Marca cell uses the same flags as the Marca column in
              // AddFormPropuestaPage.initGrid, and the cell order must follow those columns.
              if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                getResponseScript().setGridValue(prospectos.Marca);
              }
              getResponseScript().setGridValue(prospectos.Auto);
              getResponseScript().setGridValue(prospectos.Modelo);
              getResponseScript().setGridValue(prospectos.Producto);
              getResponseScript().setGridValue(prospectos.Color);
              getResponseScript().setGridValue(String.valueOf(prospectos.Precio));
              getResponseScript().setGridValue(String.valueOf(prospectos.Cantidad));
              getResponseScript().setGridValue(String.valueOf(prospectos.Descuento));
            }
            // With the selection reset, a second delete without choosing a row ends in the "select
            // a record" alert.
            getResponseScript().setControlValue("GridDatosPropuestaRow", "-1");
          } else {
            if (maximoAutos) {
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("La cantidad maxima permitidas es de " + getParametroDeSistema("FlotillasMultiples", "MaximoDeAutos") + " unidades.");
            getResponseScript().showMessage();
            } else {
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("Debe Seleccionar registro a eliminar.");
            getResponseScript().showMessage();
            }
          }
          // Only an explicit AddDelete "0" clears the inputs, and not after a limit rejection, so
          // the quantity can be corrected.
          if ("0".equals(getParameter("AddDelete")) && !maximoAutos) {
            getCleanDatosAutoInteres();
            getResponseScript().setControlValue("Precio", "");
            getResponseScript().setControlValue("Cantidad", "");
            getResponseScript().setControlValue("Descuento", "");
          }
        } else {
          getResponseScript().cleanMessage();
          getResponseScript().addAlert("Debe Seleccionar Datos Completos.");
          getResponseScript().showMessage();
        }
      } else {
        getResponseScript().hideModalDialog();
        actualizaGridPartida();
      }
    } else {
      getResponseScript().hideModalDialog();
    }
  }

  /**
   * Returns true when the requested Cantidad plus the cart's quantities exceed
   * FlotillasMultiples/MaximoDeAutos. With a limit of 10, requesting 4 with lines of 3 and 5 gives
   * 7, then 12, so true. Requesting 11 fails before the loop, while requesting 10 into an empty
   * cart gives false. Non-numeric values make Integer.parseInt throw NumberFormatException.
   */
  private boolean isMaximoDeAutos(ArrayList<ProspectosPropuestaObject> cart) {
    boolean ban = false;
    int maximoAutos = Integer.parseInt(getParametroDeSistema("FlotillasMultiples", "MaximoDeAutos"));
    int totalAutos = Integer.parseInt(getParameter("Cantidad"));
    if (totalAutos <= maximoAutos) {
      for (int r = 0; r < cart.size(); r++) {
        totalAutos = totalAutos + Integer.parseInt(cart.get(r).Cantidad);
        if (totalAutos > maximoAutos) {
          ban = true;
          break;
        }
      }  
    } else {
      ban = true;
    }
    return ban;
  }

  /**
   * Takes the partida at the 1-based NumPartida from the session list "ProspectosPartidas" plus
   * IdProspecto. Columns 4, 5 and 6 select IdPropuesta1, 2 and 3. Any other column returns "", so
   * the key is just "ProspectosPropuesta".
   */
  private String getPropuesta() {
    String propuesta = "";
    String prospecto = getParameter("IdProspecto");
    ArrayList<ProspectosPartidasObject> arrPartidas = (ArrayList<ProspectosPartidasObject>)request.getSession().getAttribute("ProspectosPartidas" + prospecto);
    ProspectosPartidasObject partida = arrPartidas.get(Integer.parseInt(getParameter("NumPartida"))-1);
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
   * Rewrites the clicked cell, addressed as grid.row.column, with one line per cart entry. An
   * example is "(2) Marca-Auto <br>" with brand names, or "(2) Auto <br>" without; an empty cart
   * restores "Agregar".
   */
  private void actualizaGridPartida() {
    boolean nombreMarca = (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca"));
    ArrayList<ProspectosPropuestaObject> cart;
    if (request.getSession().getAttribute("ProspectosPropuesta" + getPropuesta()) == null) {
      cart = new ArrayList<>();
    } else {
      cart = (ArrayList<ProspectosPropuestaObject>)request.getSession().getAttribute("ProspectosPropuesta" + getPropuesta());
    }
    String descripcion = "";
    for (int r = 0; r < cart.size(); r++) {
      ProspectosPropuestaObject prospectos = cart.get(r);
      descripcion = descripcion + "(" + prospectos.Cantidad + ") " + (nombreMarca ? prospectos.Marca + "-" : "") + prospectos.Auto + " <br>";
    }
    if (cart.size() == 0) {
      getResponseScript().setControlValue("GridVentasEspecialesMultiples." + getParameter("GridVentasEspecialesMultiplesRow") + "." + getParameter("GridVentasEspecialesMultiplesColumn"), "Agregar");
    } else {
      getResponseScript().setControlValue("GridVentasEspecialesMultiples." + getParameter("GridVentasEspecialesMultiplesRow") + "." + getParameter("GridVentasEspecialesMultiplesColumn"), descripcion);
    }
  }
 
  /**
   * Resets the cascading selects after an add. cleanOptions and addOption take no control name, so
   * each block first selects its control. With selectable brands, the Marca list is reloaded for
   * the session distributor.
   */
  private void getCleanDatosAutoInteres() {
    if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
      getResponseScript().setActiveControl("IdMarca");
      getResponseScript().cleanOptions();
      getResponseScript().addOptions(getServerPoolName(), "Select a.IdMarca, a.Nombre From " + getCorporateCatalogsSeminuevos() + ".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And a.Activo <> 0 Order By a.Nombre;", "(SELECCIONAR)");
      getResponseScript().setControlValue("IdMarca", "");
    }
    getResponseScript().setActiveControl("IdAuto");
    getResponseScript().cleanOptions();
    // For a fixed brand, Auto is reloaded because no Marca change will fill it; Modelo, IdProducto
    // and IdColor keep only the placeholder until their parent changes.
    if (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
      getResponseScript().addOptions(getServerPoolName(), "SELECT a.IdAuto, a.Nombre FROM " + getCorporateCatalogsSeminuevos() + ".autos a WHERE a.IdMarca = '" + getSessionValue("IdMarca") + "' AND a.Activo <> 0 ORDER BY a.Nombre;", "(SELECCIONAR)");
    } else {
      getResponseScript().addOption("", "(SELECCIONAR)");
    }
    getResponseScript().setControlValue("IdAuto", "");
    getResponseScript().setActiveControl("Modelo");
    getResponseScript().cleanOptions();
    getResponseScript().addOption("", "(SELECCIONAR)");
    getResponseScript().setControlValue("Modelo", "");
    getResponseScript().setActiveControl("IdProducto");
    getResponseScript().cleanOptions();
    getResponseScript().addOption("", "(SELECCIONAR)");
    getResponseScript().setControlValue("IdProducto", "");
    getResponseScript().setActiveControl("IdColor");
    getResponseScript().cleanOptions();
    getResponseScript().addOption("", "(SELECCIONAR)");
    getResponseScript().setControlValue("IdColor", "");
  }

}
