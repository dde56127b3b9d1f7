package com.caldedex.web.pages.ventas.prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPropuestaPage extends AddFormPropuestaPage{

  /**
   * Constructor de la clase
   *
   * @param request en este request externo llega el valor del metodo a llamar
   * por AJAX.
   * @param response Objeto que contiene la informacion que usaremos para
   * mostrar la respuesta a enviar.
   */
  public AddPropuestaPage(HttpServletRequest request, HttpServletResponse response) {

    super(request, response);

    this.addLink(getStyle("grid.css"));

    // Genera el formulario
    initForm(transaction, "DatosPropuesta", "", false, false);

    this.addForm("FormDatosPropuesta");
    this.form.addFrame("Propuesta");
    
    // Datos de la partida actual
    this.form.addRow();
    this.form.addCol();
    this.form.add(getDatosPartidaActual());
    
    // Genera la Lista de Autos para cada partida
    this.form.addRow("250");
    this.form.addCol();
    this.form.add(initGrid());

    // Si ya se agrego todo, los botones no se muestran para que no se pueda agregar mas autos a la propuesta
    this.form.addRow();
    this.form.addCol();
    
    if (getVentaRechazoExistente(1) || getVentaRechazoExistente(2) || getVentaRechazoExistente(3)){
       this.form.add(getVentaRechazo());    
    }else{
      this.form.add(getAddAutoPropuesta());
    }
    this.form.closeFrame();
    this.frame.add(this.form);

    // Botones de Agregar, Borrar y Terminar
    if (getVentaRechazoExistente(1) || getVentaRechazoExistente(2) || getVentaRechazoExistente(3)){
    }else{
      // Agregar
      this.frame.addButton(getSystemImage("actions/add.png"), "Agregar Auto", "Permite Agregar el Auto")
      .submit("onclick", getURL("/ventas/prospectos/add/autoPropuesta.html"))
      .addParameter("AddDelete", "0")
      .addParameter("NumPartida", getParameter("CountPart"))
      .addParameter("GridVentasEspecialesMultiplesColumn", getParameter("GridVentasEspecialesMultiplesColumn"))
      .addParameter("IdProspecto", getParameter("IdProspecto"));

      // Borrar
      this.frame.addButton(getSystemImage("actions/erase.png"), "Quitar Auto", "Permite Quitar el Auto Seleccionado")
      .submit("onclick", getURL("/ventas/prospectos/add/autoPropuesta.html"))
      .addParameter("AddDelete", "1")
      .addParameter("NumPartida", getParameter("CountPart"))
      .addParameter("GridVentasEspecialesMultiplesColumn", getParameter("GridVentasEspecialesMultiplesColumn"))
      .addParameter("IdProspecto", getParameter("IdProspecto"));

      // Terminar
      this.frame.addButton(getSystemImage("actions/accept.png"), "Terminar", "Permite finalizar la acción")
      .submit("onclick", getURL("/ventas/prospectos/add/autoPropuesta.html"))
      .addParameter("CerrarPropuesta", "1")
      .addParameter("NumPartida", getParameter("CountPart"))
      .addParameter("GridVentasEspecialesMultiplesRow", getParameter("GridVentasEspecialesMultiplesRow"))
      .addParameter("GridVentasEspecialesMultiplesColumn", getParameter("GridVentasEspecialesMultiplesColumn"))
      .addParameter("IdProspecto", getParameter("IdProspecto"));
    }
    // Regresar
    this.frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
    .submit("onclick", getURL("/ventas/prospectos/add/autoPropuesta.html"), false)
    .addParameter("CerrarVentanaVenta", "1");
    
    super.add(this.frame);
  }
}
