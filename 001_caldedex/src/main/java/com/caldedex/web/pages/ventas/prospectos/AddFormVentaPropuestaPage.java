/*
 * Builds the car rows for one proposal of a prospect's partida, which is the row chosen by
 * CountPart, from per-proposal carts kept in the HTTP session. getPropuestaAutos first checks
 * whether the partida was rejected, then asks validarVentaExistente whether a sale already exists
 * for the current proposal column or for columns 4, 5 and 6. Each of those checks resolves a
 * proposal id through getPropuesta and reads the cart stored under "ProspectosPropuesta" plus that
 * id. The rows then include VIN inputs only when no sale and no rejection were found. Hidden
 * fields carry the ids, the row total and IdProspecto.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddFormVentaPropuestaPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

  // Variables de uso general
  protected static final String appImage = "actions/support.png";
  protected static final String appTitle = "VentaPropuesta";
  protected static final String appName = "VentaPropuesta";
  protected static final String appURL = "/ventas/prospectos/";
  protected static final String appListTitle = "Lista de resultados";
  
  // Establece el control al cual se le va asignar el foco list de resultados
  protected static final String appFocusControl = "IdMarca";

  /**
   * Constructor de la clase.
   *
   * @param request Solicitud HTTP.
   * @param response Respuesta HTTP.
   */
  public AddFormVentaPropuestaPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, appImage, appTitle, appFocusControl);
    setAplicacion(appName);
  }

  @Override
  public String getSummarySentence(boolean applyFilters) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initForm(CommonConstants.TransactionType transaction) {
  }

  @Override
  public void initSummary() {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  /**
   * Rejection takes precedence over the sale check, and the sale checks stop at the first match.
   * For example, with the current column 5 and a sale found only for column 4, the notice reads
   * "la Propuesta 1".
   */
  public Layout getPropuestaAutos(){
    boolean existeVenta = false;
    boolean rechazoPartida = false;
    String tituloVentaExistente = "";
    
    if (getValidaRechazoPartida(getParameter("IdProspecto"),getParameter("CountPart"))){
      rechazoPartida = true;
    }else{
      //Verifica si se inserto una venta en la propuesta actual
      if (validarVentaExistente(getParameter("GridVentasEspecialesMultiplesColumn"))){
        existeVenta = true;
        tituloVentaExistente = "esta Propuesta";
        
      }else if (validarVentaExistente("4")){
        existeVenta = true;
        tituloVentaExistente = "la Propuesta 1";
        
      }else if (validarVentaExistente("5")){
        existeVenta = true;
        tituloVentaExistente = "la Propuesta 2";
        
      }else if (validarVentaExistente("6")){
        existeVenta = true;
        tituloVentaExistente = "la Propuesta 3";
      }
    }
    
    ProspectosPropuestaObject prospectos;
    ArrayList<ProspectosPropuestaObject> cart;

    // With no cart in the session, the loops add nothing, so the layout holds only the trailing
    // hidden fields and total is 0.
    if (request.getSession().getAttribute("ProspectosPropuesta"+getPropuesta(getParameter("GridVentasEspecialesMultiplesColumn"))) == null) {
      cart = new ArrayList<>();
    } else {
      cart = (ArrayList<ProspectosPropuestaObject>) request.getSession().getAttribute("ProspectosPropuesta"+getPropuesta(getParameter("GridVentasEspecialesMultiplesColumn")));
    }
    int count=0;
    Layout layout = new Layout();
    
    for (int r =0; r < cart.size(); r++){
      prospectos = cart.get(r);
      
      // Each cart item expands into Cantidad rows, and a non-numeric Cantidad throws
      // NumberFormatException. For example, an item with "2" followed by one with "1" produces
      // field suffixes 0 and 1, then 2.
      for (int x = 0; x < Integer.parseInt(prospectos.Cantidad);x++){
        layout.addRow();
        
        // VIN inputs appear only while the proposal is still open, meaning no sale exists and the
        // partida was not rejected.
        if (!existeVenta && !rechazoPartida){
          layout.addCol();  
          InputText text = getInputText("VIN"+count, "VIN", 50);
          layout.add(text);
        }
        
        layout.addCol();        
        layout.add(getViewer("Marca"+count, "Marca", prospectos.Marca));

        layout.addCol();        
        layout.add(getViewer("Auto"+count, "Auto", prospectos.Auto));

        layout.addCol();        
        layout.add(new HTMLInput("IdAuto"+count,null,"type='hidden' value='"+prospectos.IdAuto+"'"));

        layout.addCol();        
        layout.add(getViewer("Modelo"+count, "Modelo", prospectos.Modelo));

        layout.addCol();        
        layout.add(getViewer("Producto"+count, "Producto", prospectos.Producto));

        layout.addCol();        
        layout.add(new HTMLInput("IdProducto"+count,null,"type='hidden' value='"+prospectos.IdProducto+"'"));

        layout.addCol();        
        layout.add(getViewer("Color"+count, "Color", prospectos.Color));

        layout.addCol();        
        layout.add(new HTMLInput("IdColor"+count,null,"type='hidden' value='"+prospectos.IdColor+"'"));
        // count is the field suffix shared across all items, and its final value becomes the
        // hidden total.
        count++;
      }
    }
    
    if (existeVenta || rechazoPartida){
      layout.addRow();
      layout.addCol();
      
      if (existeVenta){
        layout.add(new HTMLLabel("idVentaExistente", null, null, null, null, "La venta ya fue generada en "+tituloVentaExistente));
      }else{
        layout.add(new HTMLLabel("idRechazoPartida", null, null, null, null, "Toda la Partida ha sido rechazada"));        
      }
    }
    layout.addRow();
    layout.addCol();        
    // total tells the receiving request how many suffixed groups of VIN, IdAuto, IdProducto and
    // IdColor fields to read.
    layout.add(new HTMLInput("total",null,"type='hidden' value='"+String.valueOf(count)+"'"));
    
    layout.addCol();        
    // The prospect id goes into a quoted attribute, so it is escaped first.
    layout.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+escapeAttribute(getParameter("IdProspecto"))+"'"));
              
    return layout;
  }     

  
  @Override
  public Grid initGrid() {
    return null;
  }
  
  
  /**
   * Valida si existen una o mas ventas en esta partida
   * 
   * @param columnaPartida columnaPartida representa la columna en la cual esta la venta 
   * @return  Boolean representa el resultado
   */
  protected boolean validarVentaExistente(String columnaPartida){
    boolean respuesta=false;
    ProspectosPropuestaObject prospectos;
    
    Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
    
    ArrayList<ProspectosPropuestaObject> cart;

    if (request.getSession().getAttribute("ProspectosPropuesta"+getPropuesta(columnaPartida)) == null) {
      cart = new ArrayList<>();
    } else {
      cart = (ArrayList<ProspectosPropuestaObject>) request.getSession().getAttribute("ProspectosPropuesta"+getPropuesta(columnaPartida));
    }
    
    // Runs one search per cart item, matching prospect, auto, model, product and color. It returns
    // true at the first item that has any sale, and an empty or missing cart yields false.
    for (int r = 0; r < cart.size(); r++){

      prospectos = cart.get(r);
      ventas.search("IdProspecto = '"+String.valueOf(getParameter("IdProspecto")).replace("'", "''")+"' AND "
                  + "IdAuto = '"+prospectos.IdAuto+"' AND "
                  + "Modelo = '"+prospectos.Modelo+"' AND "
                  + "IdProducto = '"+prospectos.IdProducto+"' AND "
                  + "IdColor = '"+prospectos.IdColor+"'");
      
      if (!ventas.isEmpty()){
        return true;
      }
    }
    
    return respuesta;
  }  

  /**
   * Replaces the five HTML-special characters with entities, so "a'b" becomes "a&#39;b". A null
   * value becomes the text "null" through String.valueOf.
   */
  private static String escapeAttribute(String value){
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++){
      char c = text.charAt(i);
      switch (c){
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private String getPropuesta(String columPartida){
    String propuesta="";
    String prospecto = getParameter("IdProspecto");

    ArrayList<ProspectosPartidasObject> arrPartidas = (ArrayList<ProspectosPartidasObject> )request.getSession().getAttribute("ProspectosPartidas"+prospecto);
    // CountPart is 1-based: a value of "2" selects index 1 of the partidas list that the session
    // holds for this prospect.
    ProspectosPartidasObject partida = arrPartidas.get(Integer.parseInt(getParameter("CountPart"))-1);

    // Columns 4, 5 and 6 map to proposals 1, 2 and 3. Any other number leaves the empty string,
    // and a non-numeric column throws NumberFormatException.
    switch (Integer.parseInt(columPartida)){
      case 4: //Si ejecuto la propuesta 1
        propuesta = partida.IdPropuesta1;
        break;
      case 5: //Si ejecuto la propuesta 2
        propuesta = partida.IdPropuesta2; 
        break;
      case 6: //Si ejecuto la propuesta 3
        propuesta =  partida.IdPropuesta3;
        break;
    }
    return propuesta;
  }
}
