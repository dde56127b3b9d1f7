/*
 * Lays out a tabbed page whose form collects a lead's name, surnames, phone, email, notes,
 * assignment type, assignment target, car of interest and distributor, plus a save button that
 * submits to CaidaLead/insert.html. Three methods build this layout: initGrid and the one-argument
 * initForm use fixed option lists and a car query limited to brand '010', while the two-argument
 * initForm fills the assignment-target, car and distributor lists from database lookups keyed on
 * the session's IdBaseDeDatos value. When a form is built, rows of columns are appended to the
 * inherited form, form goes into a left-positioned Tabs container, and the tabs go into the
 * inherited frame, which also carries the button. The two initForm overloads end by adding frame
 * to the page, while initGrid returns a Grid instead. The field ids used here are the same request
 * parameter names UpdatePage reads when it stores a lead.
 */
package com.caldedex.web.pages.CaidaLeadPrueba;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
  protected static final String appImage = "actions/clients.png";
  protected static final String appTitle = "Simulación de Caida de Leads";
  protected static final String appName = "CaidaLeads";
  /**
   * Base path for every action URL built here; appending "insert.html" gives the
   * CaidaLead/insert.html target of the save buttons, and "delete.html" gives the delete target.
   */
  protected static final String appURL = "CaidaLead/";
  protected static final String appListTitle = appName;
  protected static final String appFocusControl = "IdMarca";

  public FormPage(HttpServletRequest request, HttpServletResponse response)
  {
    // Hands the image, title and focus-control constants to CALDEDEXCommonPage, so AddPage and
    // UpdatePage share them through this constructor.
    super(request, response, appImage, appTitle, appFocusControl);
  }

  /**
   * Ignores the filtered flag and returns whatever getParameter gives for IdTablaSelectOrder as
   * the summary text.
   */
  public String getSummarySentence(boolean filtered)
  {
    String _value;

    _value = getParameter("IdTablaSelectOrder");

    return _value;
  }

  /**
   * Builds a grid with no grid buttons and marks it required, then lays out the same fixed-option
   * lead form as the one-argument initForm on the shared form and frame. The grid is returned, and
   * this method does not itself add frame to the page.
   */
  public Grid initGrid()
  {
    Grid grid;

    // appName and appURL identify the grid, and GridButtonsType.None gives it no grid buttons.
    grid = initGrid(appName, appURL, CommonConstants.GridButtonsType.None, false);

    grid.setRequired(true);
    
    

    Tabs tabs;
    // The Tabs id is the inherited page id with "Tabs" appended, so the builders here all produce
    // the same id.
    tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Left);
    
    String 

    idDistribuidor, 
    distribuidor, 
    transactionStr = "";

    idDistribuidor = getParameter("IdDistribuidor");
    distribuidor = getParameter("Distribuidor");

    String IdTipoDePaquete = "";

      String IdPaquete = "";

      String Activo = "";

      String IdMarca = "";

      String StatusPivote = "";

    // Update and Insert both map to "Insert"; any other transaction type maps to "error".
    switch (transaction)
                {
                    case Update:
                        transactionStr = "Insert";
                        break;

                    case Insert:
                        transactionStr = "Insert";
                        break;

                    default:
                        transactionStr = "error";
                        break;
                }

    tabs.addTab(getSystemImage("actions/record.png"), "Simulacion de Caida Lead ", "Contiene la configuración", false); //Sección de Datos principales del registro
    
    // addForm runs before form is touched; each addRow then starts a new row and each addCol opens
    // a cell in it, with the width given as a percentage.
    addForm();
        form.addFrame("Datos Principales");
                            form.addRow();
                                    // Column widths of 33%, 33% and 34% add up to the full row, a
                                    // split that every three-field row here repeats.
                                    form.addCol("33%");
                                    form.add(getInputText("Nombre", "Nombre", CommonConstants.OrientationType.Horizontal, 0));
                                    form.addCol("33%");
                                    form.add(getInputText("paterno", "Apellido Paterno", CommonConstants.OrientationType.Horizontal, 0));
                                    form.addCol("34%");
                                    form.add(getInputText("materno", "Apellido Materno", CommonConstants.OrientationType.Horizontal, 0));
                            form.addRow();
                                    form.addCol("33%");
                                    form.add(getInputText("telefono", "Telefono", CommonConstants.OrientationType.Horizontal, 0));
                                    form.addCol("33%");
                                    form.add(getInputText("email", "Email", CommonConstants.OrientationType.Horizontal, 0));
                                    form.addCol("34%");
                                    form.add(getInputText("observaciones", "Observaciones", CommonConstants.OrientationType.Horizontal, 0));
                                    
                            form.addRow();
                                    form.addCol("33%");
                                    InputSelect select = null;
                                    
                                    // The first addOption argument is the option key and the
                                    // second its label, the same order every select here uses;
                                    // idtipoasignacion offers keys 0, 1 and 2.
                                    select = new InputSelect("idtipoasignacion", "Id Tipo Asignacion", "");
                                    select.addOption("0", "Marca");                            
                                    select.addOption("1", "Distribuidor");   
                                    select.addOption("2", "SubCampañas"); 
                                    form.add(select);  
                                    
                                    form.addCol("33%");
                                    
                                    // Fixed codes for the assignment target; this list has six
                                    // entries, while the one-argument initForm keeps only "010",
                                    // "010606" and "2".
                                    select = new InputSelect("tipoasignacion", "Tipo Asignacion", ""); 
                                    select.addOption("010", "FORD"); 
                                    select.addOption("010606", "FORD606");
                                    select.addOption("153999", "NISSAN999");
                                    select.addOption("010999", "FORD999");
                                    select.addOption("204999", "hyundai999");
                                    select.addOption("2", "SubCampañas"); 
                                    form.add(select);  
                                    
                                    form.addCol("34%");
                                    select = new InputSelect("IdAuto", "Id Auto de Interes", "");
                                            // Car options come from the autos table in the schema
                                            // that getCorporateCatalogsSeminuevos names, queried
                                            // through the BDC pool and limited to active cars of
                                            // brand '010'.
                                            select.addOptions(getBDCPoolName(), "select IdAuto,Nombre from "+getCorporateCatalogsSeminuevos()+".autos where IDmarca='010' and Activo=1;", "(SELECCIONAR)");
                                       form.add(select);
                            form.addRow();
                                    form.addCol("100%");
                                    // Only one distributor option is offered here, with a fixed
                                    // id, whereas the two-argument initForm looks the distributor
                                    // up from the session.
                                    select = new InputSelect("IdDistribuidor", "IdDistribuidor", "");
                                            select.addOption("012780010","FORDBDC001");
                                       form.add(select);

    tabs.add(form);
    
    frame.add(tabs);
    
    // The save button submits to CaidaLead/insert.html on click.
    frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL(appURL + "insert.html"));

    return grid;
  }


  /**
   * Adds nothing; this page builds no summary section.
   */
  public void initSummary()
  {
  }

/**
 * Builds the fixed-option lead form: registers the tab stylesheet and three scripts, runs the
 * inherited five-argument initForm with "Lead" and the simulation title, lays out the fields, and
 * finally adds frame to the page. The inherited initForm call comes before addForm and before any
 * use of form or frame.
 */
public void initForm(CommonConstants.TransactionType transaction)
  {
        // The ValidaFiltros, jquery and validaMetas scripts are registered only by this overload;
        // the two-argument overload adds just the tabs stylesheet.
        addLink(getStyle("tabs.css"));
        addScriptReference(getScript("ValidaFiltros.js"));
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("validaMetas.js"));

        Tabs tabs;
    tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Left);

    initForm(transaction, "Lead", "Simulacion de Caida Lead", false, false);

    tabs.addTab(getSystemImage("actions/record.png"), "Simulacion de Caida Lead ", "Contiene la configuración", false); //Sección de Datos principales del registro

    //Sección de Datos principales del registro
    addForm();
        form.addFrame("Datos Principales");
                            form.addRow();
                                    form.addCol("33%");
                                    form.add(getInputText("Nombre", "Nombre", CommonConstants.OrientationType.Horizontal, 0));
                                    form.addCol("33%");
                                    form.add(getInputText("paterno", "Apellido Paterno", CommonConstants.OrientationType.Horizontal, 0));
                                    form.addCol("34%");
                                    form.add(getInputText("materno", "Apellido Materno", CommonConstants.OrientationType.Horizontal, 0));
                            form.addRow();
                                    form.addCol("33%");
                                    form.add(getInputText("telefono", "Telefono", CommonConstants.OrientationType.Horizontal, 0));
                                    form.addCol("33%");
                                    form.add(getInputText("email", "Email", CommonConstants.OrientationType.Horizontal, 0));
                                    form.addCol("34%");
                                    form.add(getInputText("observaciones", "Observaciones", CommonConstants.OrientationType.Horizontal, 0));
                                    
                            form.addRow();
                                    form.addCol("33%");
                                    InputSelect select = null;
                                    
                                    select = new InputSelect("idtipoasignacion", "Id Tipo Asignacion", "");
                                    select.addOption("0", "Marca");                            
                                    select.addOption("1", "Distribuidor");   
                                    select.addOption("2", "SubCampañas"); 
                                    form.add(select);  
                                    
                                    form.addCol("33%");
                                    
                                    select = new InputSelect("tipoasignacion", "Tipo Asignacion", ""); 
                                    select.addOption("010", "FORD"); 
                                    select.addOption("010606", "FORD606");
                                    select.addOption("2", "SubCampañas"); 
                                    form.add(select);  
                                    form.addCol("34%");
                                    select = new InputSelect("IdAuto", "Id Auto de Interes", "");
                                            // Same brand-'010' car query as initGrid through the
                                            // BDC pool; the two-argument initForm uses the server
                                            // pool and brands taken from the session's
                                            // distributors instead.
                                            select.addOptions(getBDCPoolName(), "select IdAuto,Nombre from "+getCorporateCatalogsSeminuevos()+".autos where IDmarca='010' and Activo=1;", "(SELECCIONAR)");
                                       form.add(select);
                            form.addRow();
                                    form.addCol("100%");
                                    select = new InputSelect("IdDistribuidor", "IdDistribuidor", "");
                                            // A single fixed distributor option, identical to the
                                            // one in initGrid.
                                            select.addOption("012780010","FORDBDC001");
                                       form.add(select);

    tabs.add(form);
    
    frame.add(tabs);

    frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL(appURL + "insert.html"));

    // frame is added to the page only after it holds the tabs and the save button.
    super.add(frame);
  }

  /**
   * Builds the lead form from database data for the distributor named by the session's
   * IdBaseDeDatos, choosing the button by the transaction type.
   */
  public void initForm(CommonConstants.TransactionType transaction, boolean isAllObject)
  {

    // Runs the inherited five-argument initForm with appName and appTitle before anything touches
    // form or frame; the stylesheet is registered after it.
    initForm(transaction, appName, appTitle, false, false);
    addLink(getStyle("tabs.css"));


    Tabs tabs;
    tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Left);

    String idDistribuidor,
            distribuidor,
            transactionStr = "";

    idDistribuidor = getParameter("IdDistribuidor");
    distribuidor = getParameter("Distribuidor");
    String IdTipoDePaquete = "";
    String IdPaquete = "";
    String Activo = "";
    String IdMarca = "";
    String StatusPivote = "";
    // The result gates the form below: Update and Insert give "Insert" and build the fields, while
    // anything else gives "error", so no fields are laid out and no tabs reach frame.
    switch (transaction) {

      case Update:
        transactionStr = "Insert";
        break;

      case Insert:
        transactionStr = "Insert";
        break;

      default:
        transactionStr = "error";
        break;



    }

    tabs.addTab(getSystemImage("actions/record.png"), "Simulacion de Caida Lead ", "Contiene la configuración", true); //Sección de Datos principales del registro

    addForm();

    //Sección de Datos principales del registro

    if (transactionStr.equals("Insert")) {
      // One InputText variable is reused; each new instance is added to form before the variable
      // is reassigned.
      InputText inputtext = null;

                // Fields here are made directly with InputText rather than getInputText, so no
                // orientation argument is passed, but the row and column layout matches the other
                // builders.
                form.addFrame("Datos Principales");
                            form.addRow();
                                    form.addCol("33%");

                                        inputtext = new InputText("Nombre", "Nombre", 0, false);
                                        form.add(inputtext);
                                    form.addCol("33%");
                                        inputtext = new InputText("paterno", "paterno", 0, false);
                                        form.add(inputtext);
                                    form.addCol("34%");
                                        inputtext = new InputText("materno", "Apellido Materno", 0, false);
                                        form.add(inputtext);
                            form.addRow();
                                    form.addCol("33%");
                                        inputtext = new InputText("telefono", "Telefono", 0, false);
                                        form.add(inputtext);
                                    form.addCol("33%");
                                        inputtext = new InputText("email", "Email", 0, false);
                                        form.add(inputtext);
                                    form.addCol("34%");
                                        inputtext = new InputText("observaciones", "Observaciones", 0, false);
                                        form.add(inputtext);
                                    


                            form.addRow();
                                    form.addCol("33%");
                                     InputSelect select = null; 
                                    
                                    select = new InputSelect("idtipoasignacion", "Id Tipo Asignacion", "",false);
                                    select.addOption("0", "Marca");                            
                                    select.addOption("1", "Distribuidor");   
                                    select.addOption("2", "SubCampañas"); 
                                    form.add(select);  
                                    
                                    form.addCol("33%");
                                    // Accumulates the IdMarca of each matched distributor for the
                                    // car query below; it starts empty so the first brand is
                                    // stored without a separator.
                                    String idMarcas="";
                                    // Opens a connection on the server pool; it is closed after
                                    // the loop whether or not executeQuery returned true.
                                    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                                        select = new InputSelect("tipoasignacion", "Tipo Asignacion", "",false); 
                                        
                                          // Only digital distributors whose id contains "999" are offered
                                          if (connectionManager.executeQuery("SELECT IdDistribuidorDigital FROM sicopdb.distribuidoresdigitales where IdDistribuidor='"+
                                                    getSessionValue("IdBaseDeDatos")+"';;")) 
                                                    {    
                                                        
                                                         // Walks each IdDistribuidorDigital row returned for
                                                         // the session's IdBaseDeDatos.
                                                         while (connectionManager.next()) 
                                                         {
                                                                   if(connectionManager.getString("IdDistribuidorDigital").contains("999")){ 
                                                                   // For each matching id, a fresh Distribuidores
                                                                   // lookup in sicopbdc supplies the option label from
                                                                   // Nombre and the brand from IdMarca.
                                                                   Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
                                                              distribuidores.search("IdDistribuidor='" + connectionManager.getString("IdDistribuidorDigital")+"'");
                                                              // The option key is the digital distributor id
                                                              // itself, so a row holding an id such as 153999
                                                              // becomes option 153999 labelled with that
                                                              // distributor's Nombre.
                                                              select.addOption(connectionManager.getString("IdDistribuidorDigital"), distribuidores.getValue("Nombre"));
                                                              // Each match appends its brand, joined by "','", so
                                                              // every matched distributor's brand filters the car list.
                                                              // With no match it stays "" and the IN clause is
                                                              // ('').
                                                              idMarcas = idMarcas.equals("") ? distribuidores.getValue("IdMarca") : idMarcas + "','" + distribuidores.getValue("IdMarca");
                                                              }
                                                           
                                   
           
            }
        }
                                        connectionManager.close();

                                    // The select is added even when the query fails or no id
                                    // matches, and in that case it has no options.
                                    form.add(select);
                                    
                                    form.addCol("34%");
                                        // Example: matches whose brands are 010 and 153 leave
                                        // idMarcas as 010','153, so the clause becomes IDmarca in
                                        // ('010','153').
                                        select = new InputSelect("IdAuto", "Id Auto de Interes", "",false);

                                         // idMarcas holds the brand ids joined by "','", and the
                                         // quotes placed around the whole value close the list.
                                         select.addOptions(getServerPoolName(), "select IdAuto,Nombre from "
                                                + getCorporateCatalogsSeminuevos() + ".autos where IDmarca in ('"+idMarcas+"') and Activo=1;", "(SELECCIONAR)");
                                        form.add(select);
                            form.addRow();
                                    form.addCol("100%");
                                    // The distributor select holds one option: the sicopbdc
                                    // distributor whose IdDistribuidor equals the session's
                                    // IdBaseDeDatos, keyed by its id and labelled by its Nombre.
                                    select = new InputSelect("IdDistribuidor", "IdDistribuidor", "",false);
                                    Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
                                    distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos")+"'");
                                    select.addOption(distribuidores.getValue("IdDistribuidor"), distribuidores.getValue("Nombre"));
                                    form.add(select);

      // Tabs reach frame only on this Insert path.
      tabs.add(form);

      frame.add(tabs);
    }

    String name, image;
    if ("Delete".equals(transactionStr)) {

      if ("Delete".equals(transactionStr)) {
        name = "Bloquear";
        image = "cancel";
      } else {
        name = "Desbloquear";
        image = "ok";
      }

      frame.addButton(getSystemImage("actions/" + image + ".png"), name
              , name + " el registro actual", CommonConstants.ButtonsType.Default)
              .submit("onclick", getURL(appURL + "delete.html"), "confirm('¿Confirma que desea " + name.toLowerCase() + " el ejecutivo?')");
    } else {
      // Outside the Delete case, the save button submits to CaidaLead/insert.html with the extra
      // parameter PublicarGuardar set to 2.
      frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual")
              .submit("onclick", getURL(appURL + "insert.html"))
              .addParameter("PublicarGuardar", "2");
             
    }

    // frame is added to the page for every transaction type, even when no form was built.
    super.add(frame);
  }
  

}
