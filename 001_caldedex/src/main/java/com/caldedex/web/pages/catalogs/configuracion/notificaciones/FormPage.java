/*
 * Builds the notification-configuration screens and their save handlers over the brand table
 * configuracionnotificaciones. initForm lists each profile-1 row with an edit button, which opens
 * the message editor in a modal dialog, and two checkboxes named after IdConfiguracion: suffix
 * toggle for profile 1 and togglee for profile 3. Save reads those checkbox parameters back,
 * updates Activo per row, and mirrors the value into the dealer table
 * configuracionnotificacionesusuarios. Desc shows one configuration's message in a text area and
 * posts it to SaveDescripcion, which writes MensajeNotificacion and closes the dialog. Each
 * subclass picks one of these entry points by calling it from its constructor.
 */
package com.caldedex.web.pages.catalogs.configuracion.notificaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

  protected static final String appImage                = "actions/app.png";
  protected static final String appTitle                = "Catalogo de Configuracion de Notificaciones";
  protected static final String appName                 = "ConfiguracionNotificaciones";
  protected static final String appURL                  = "catalogs/configuracionnotificaciones/";
  protected static final String appListTitle            = "Configuración de Notificaciones";
  protected static final String appFocusControl         = "Titulo";

  /**
   * Passes the fixed image, title and focus control to the base page; no query runs until a
   * subclass calls one of the entry methods.
   */
  public FormPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, appImage, appTitle, appFocusControl);
  }

  @Override
  public String getSummarySentence(boolean reports) {
    // Throws on every call, because the list is built by querying directly in initForm, so callers
    // must not ask this page for a summary query.
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initForm(CommonConstants.TransactionType transaction) {

    addLink(getStyle("check.css"));
    initForm(transaction, appName, appTitle, false, false);
    addForm();
    // The second connection runs the per-row profile-3 lookup while con is still being iterated,
    // which keeps the outer result set separate from the inner query.
    ConnectionManager con = new ConnectionManager(getServerPoolName());
    ConnectionManager conVetas = new ConnectionManager(getServerPoolName());
    TableView view = new TableView("ConfigNoti");
    view.addColumn("Btn", "#", 1D, CommonConstants.AlignType.Center);
    view.addColumn("Descripcion", "Notificación", 12.5D, CommonConstants.AlignType.Left);
    view.addColumn("Activo", "Ventas", 2D, CommonConstants.AlignType.Center);
    view.addColumn("Activo", "Administrador", 2D, CommonConstants.AlignType.Center);
    Button editar;
    HTMLDiv divAdmin;
    HTMLDiv divVentas;
    // One table row is produced per profile-1 configuration, so a profile-3 configuration without
    // a profile-1 row of the same IdConfiguracion does not appear.
    if(con.executeQuery("Select * From "+getBrandDatabase()+".configuracionnotificaciones where idPerfil=1;")){
      while (con.next()) {
        editar = new Button("SearchSubasta", getSystemImage("actions/edit.png"), "", "Mas infrmación.");
        // The modal receives this row's IdConfiguracion, which Desc reads to load the message
        // text.
        editar.openModalDialog("onclick", "Actualizar", getURL("catalogs/configuracionnotificaciones/editdesc.html"), 400, 300).addParameter("idConfiguracion", con.getString("IdConfiguracion"));
        // Looks up the profile-3 row with the same IdConfiguracion, and next() positions conVetas
        // on it so the Ventas checkbox below reads its Activo and Editable.
        if(conVetas.executeQuery("Select * From "+getBrandDatabase()+".configuracionnotificaciones where idPerfil=3 and IdConfiguracion="+con.getString("IdConfiguracion")+";")){
          if(conVetas.next()){
          
          }
        }
        divAdmin = new HTMLDiv("divMap", "");
        // Activo decides checked and Editable decides enabled, and any value other than "1" counts
        // as off. For example, Activo 1 with Editable 0 gives a checked, disabled checkbox named
        // like 7toggle, the name Save reads back for profile 1.
        if(con.getString("Activo").equals("1")){
          if(con.getString("Editable").equals("1")){
            divAdmin.add(new HTMLInput(con.getString("IdConfiguracion")+"toggle", "", "type=checkbox checked"));
          }else{
            divAdmin.add(new HTMLInput(con.getString("IdConfiguracion")+"toggle", "", "type=checkbox checked disabled"));
          }
          
        }else{
          if(con.getString("Editable").equals("1")){
            divAdmin.add(new HTMLInput(con.getString("IdConfiguracion")+"toggle", "", "type=checkbox "));
          }else{
            divAdmin.add(new HTMLInput(con.getString("IdConfiguracion")+"toggle", "", "type=checkbox disabled"));
          } 
        }
        // Same rule for the profile-3 row, but with the suffix togglee so the two checkboxes of
        // one row get distinct names, and Save reads this suffix for profile 3.
        divVentas = new HTMLDiv("divMap", "");
        if(conVetas.getString("Activo").equals("1")){
          if(conVetas.getString("Editable").equals("1")){
            divVentas.add(new HTMLInput(conVetas.getString("IdConfiguracion")+"togglee", "", "type=checkbox checked"));
          }else{
            divVentas.add(new HTMLInput(conVetas.getString("IdConfiguracion")+"togglee", "", "type=checkbox checked disabled"));
          }
        }else{
          if(conVetas.getString("Editable").equals("1")){
            divVentas.add(new HTMLInput(conVetas.getString("IdConfiguracion")+"togglee", "", "type=checkbox "));
          }else{
            divVentas.add(new HTMLInput(conVetas.getString("IdConfiguracion")+"togglee", "", "type=checkbox disabled"));
          }
        }
        // Values fill the new row in column order: edit button, description, Ventas (profile 3),
        // then Administrador (profile 1).
        view.addRow();
        view.setValue(editar);
        view.setValue(con.getString("Descripcion"));
        view.setValue(divVentas);
        view.setValue(divAdmin); 
      }
    }
    // Both connections are closed only after the loop, since each iteration reads from both.
    con.close();
    conVetas.close();
    form.addRow();
    form.addCol();
    frame.add(view);
  
  // Submitting posts every checkbox to saveconfig.html, which Save handles; a checked box arrives
  // as "on", the browser default when no value attribute is set, and Save maps that to Activo 1.
  frame.addButton(getSystemImage("actions/save.png"), "Guardar", "").submit("onclick", getURL("catalogs/configuracionnotificaciones/saveconfig.html")); 
  super.add(frame);
  }

  @Override
  public void initSummary() {
    // Throws on every call, so the base page must not request a summary view from this class.
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  /**
   * Loads MensajeNotificacion for the idConfiguracion request parameter into a text area; when
   * several profile rows share that id, the first row returned supplies the message, and with no
   * match the text area starts empty.
   */
  public void Desc(){
    initForm(transaction, appName, "Mensaje de Notificaciones", false, false);
    addForm();
    String mens="";
    ConnectionManager con1 = new ConnectionManager(getServerPoolName());
    // If idConfiguracion is missing, escapeSql returns null and concatenation writes the text null
    // between the quotes, so no row matches unless an id equals that text.
    if(con1.executeQuery("Select * From "+getBrandDatabase()+".configuracionnotificaciones where IdConfiguracion='"+escapeSql(getParameter("idConfiguracion"))+"';")){
      if(con1.next()){
        mens=con1.getString("MensajeNotificacion");
      }
    }
    con1.close();
    InputTextArea inputObserv=getInputTextArea("confdes", "Mensaje", 1000, mens);
    // Not being required lets an empty message be submitted, which SaveDescripcion then stores as
    // an empty MensajeNotificacion.
    inputObserv.setRequired(false);
    frame.add(inputObserv);
    // The idConfiguracion parameter is passed on as the request gave it; the edited text itself is
    // posted as the confdes field, which is what SaveDescripcion reads.
    frame.addButton(getSystemImage("actions/save.png"), "Guardar", "").submit("onclick", getURL("catalogs/configuracionnotificaciones/savemensag.html")).addParameter("idConfiguracion", getParameter("idConfiguracion")).addParameter("mensaje",getParameter("confdes"));
    super.add(frame);
  }
  
  /**
   * For each profile-1 row, maps the <id>toggle parameter to Activo "1" or "0" and updates the
   * brand table. It then updates Seleccionado in the dealer table, or inserts a row when none
   * exists for that configuration and profile. The same pass then runs for profile 3 with the
   * <id>togglee parameters, and finally the browser is redirected to the list.
   */
  public void Save(){
    String valorAct="";
    ConnectionManager con1 = new ConnectionManager(getServerPoolName());
    // Each connection has one role: con1 and con4 hold the outer loops, con2 and con5 run the
    // brand updates, and con3 and con6 check and then write the dealer table, which keeps writes
    // off the connections being iterated.
    ConnectionManager con2 = new ConnectionManager(getServerPoolName());
    ConnectionManager con3 = new ConnectionManager(getServerPoolName());
    ConnectionManager con4 = new ConnectionManager(getServerPoolName());
    ConnectionManager con5 = new ConnectionManager(getServerPoolName());
    ConnectionManager con6 = new ConnectionManager(getServerPoolName());
    if(con1.executeQuery("Select * From "+getBrandDatabase()+".configuracionnotificaciones where IdPerfil=1;")) {
      
      while(con1.next()){
        // For example, a row with IdConfiguracion 7 reads parameter 7toggle, where "on" gives 1
        // and any other value gives 0.
        if(getParameter(con1.getString("IdConfiguracion")+"toggle").equals("on")){
          valorAct="1";
        }else{
          valorAct="0";
        }
        con2.execute("UPDATE "+getBrandDatabase()+".configuracionnotificaciones SET Activo='"+valorAct+"'  "
                + " WHERE IdConfiguracion='"+con1.getString("IdConfiguracion")+"' and IdPerfil='1'");
        // Upsert by hand: the SELECT plus next() tells whether the dealer row exists, and if the
        // query fails or returns no row, the INSERT creates it with the same value.
        if(con3.executeQuery("Select * From "+getDealerDatabase()+".configuracionnotificacionesusuarios where IdConfiguracion='"+con1.getString("IdConfiguracion")+"' and IdPerfil='1';") && con3.next()){
              con3.execute("UPDATE "+getDealerDatabase()+".configuracionnotificacionesusuarios SET Seleccionado='"+valorAct+"'  "
                      + " WHERE IdConfiguracion='"+con1.getString("IdConfiguracion")+"' and IdPerfil=1;");
        }else{
               con3.execute("INSERT INTO "+getDealerDatabase()+".configuracionnotificacionesusuarios (IdPerfil,IdConfiguracion,Seleccionado) VALUES('1','"+con1.getString("IdConfiguracion")+"','"+valorAct+"');");
        }
      }
    }
    // Second pass for profile 3, with the same steps, the togglee suffix and its own three
    // connections.
    if(con4.executeQuery("Select * From "+getBrandDatabase()+".configuracionnotificaciones where IdPerfil=3;")) {
      
      while(con4.next()){
        if(getParameter(con4.getString("IdConfiguracion")+"togglee").equals("on")){
          valorAct="1";
        }else{
          valorAct="0";
        }
       con5.execute("UPDATE "+getBrandDatabase()+".configuracionnotificaciones SET Activo='"+valorAct+"'  "
                + " WHERE IdConfiguracion='"+con4.getString("IdConfiguracion")+"' and IdPerfil='3'");
        if(con6.executeQuery("Select * From "+getDealerDatabase()+".configuracionnotificacionesusuarios where IdConfiguracion='"+con4.getString("IdConfiguracion")+"' and IdPerfil='3';") && con6.next()){
             con6.execute("UPDATE "+getDealerDatabase()+".configuracionnotificacionesusuarios SET Seleccionado='"+valorAct+"'  "
                     + " WHERE IdConfiguracion='"+con4.getString("IdConfiguracion")+"' and IdPerfil=3;");
        }else{
            con6.execute("INSERT INTO "+getDealerDatabase()+".configuracionnotificacionesusuarios (IdPerfil,IdConfiguracion,Seleccionado) VALUES('3','"+con4.getString("IdConfiguracion")+"','"+valorAct+"');");
        }
        
      }
    }
    con1.close();
    con2.close();
    con3.close();
    con4.close();
    con5.close();
    con6.close();
    // Sends the browser back to the list at index.html, which rebuilds the checkboxes from the
    // values just saved.
    getResponseScript().redirect("catalogs/configuracionnotificaciones/index.html");
  }
  
  /**
   * Writes the posted confdes text into MensajeNotificacion for every row with the given
   * IdConfiguracion, whatever its profile, since the UPDATE does not filter by IdPerfil.
   */
  public void SaveDescripcion(){
    ConnectionManager con1 = new ConnectionManager(getServerPoolName());
    con1.execute("UPDATE "+getBrandDatabase()+".configuracionnotificaciones SET MensajeNotificacion='"+escapeSql(getParameter("confdes"))+"'  "
                + " WHERE IdConfiguracion='"+escapeSql(getParameter("idConfiguracion"))+"'");
     con1.close();
     // Closes the modal that Desc was shown in rather than navigating away.
     getResponseScript().hideModalDialog();
     
  }

  /** Escapes backslashes and quotes of a value placed inside a SQL string literal. */
  private static String escapeSql(String value) {
    // Backslashes are doubled and single quotes doubled, so a\'b becomes a\\''b; null passes
    // through as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
  
}
