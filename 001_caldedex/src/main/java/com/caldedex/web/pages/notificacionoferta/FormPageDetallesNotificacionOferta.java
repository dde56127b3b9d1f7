/*
 * Renders a page that notifies a prospect of the purchase offer, or the decline, for one vehicle
 * valuation. The constructor decrypts the kfg9 request parameter to get the valuation and
 * distributor ids. It then looks up the distributor's database, connection pool, brand and country
 * in the sicopbdc catalog, resolves the currency, and registers scripts, styles and meta tags.
 * initForm uses those instance fields to query the valuation, its price proposals, the mechanical
 * and legal checklists, extras, mileage and additions, and nests the resulting HTMLDiv blocks into
 * one master div. getMotivosContent and getMotivosContent2 each return one collapsible list item
 * per category; they read categoriaTitulo and categoriaTitulo2, which initForm's loops set just
 * before each call, so the constructor must run before initForm and the helpers.
 */
package com.caldedex.web.pages.notificacionoferta;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLForm;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLMeta;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionExtras;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.pages.dashboard.valuador.DatosValuacion;
import com.caldedex.web.pages.encuestadecalidad.Utilidades;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page component built on CALDEDEXCommonComponents, which supplies the request access, connection
 * helpers, configuration lookups and the document this class adds content to.
 */
public class FormPageDetallesNotificacionOferta  extends CALDEDEXCommonComponents{
    
    
     /*Constantes de datos de la aplicacion*/
    protected static final String appImage = "actions/logo.png";
    protected static final String appTitle = "Notificacion Oferta";
    protected static final String appName  = "Notificacion Oferta";
    protected static final String appURL = "notificacion/oferta";
    protected static final String appListTitle = "Notificacion";
    /**
     * appImage, appName and appFocusControl are the constants passed to the base constructor
     * below; appFocusControl is the id of the control the base page is told to focus.
     */
    protected static final String appFocusControl = "IdNotificacion";
    
    /**
     * Set to true by initForm only when the prospect/price query returns a row; when false,
     * initForm renders only the "SIN VALORES EN BD" block and skips every detail query.
     */
    boolean existenDatosBD;
    
    /**
     * idValuacion and IdDistribuidor come from the decrypted kfg9 parameter. The rest come from
     * the sicopbdc lookup in the constructor. All stay null when that input is missing, and the
     * SQL strings built later then carry the text null.
     */
    String IdDistribuidor, dealerDatabase, idServerPoolName, idMarca,poolConexion,nombreBD,nombreMarca,nombreDistribuidor,idValuacion,IdProspecto;
    /**
     * valorAutoBD holds the chosen price proposal as text, with "0" meaning no price.
     * declinadaPorEjecutivo holds the valuation's IdStatus as a string and is compared with "8".
     */
    String valuacionProspecto,nombreCompletoProspecto,nombreAuto,nombreCompletoEjecutivo,valorAutoBD,declinadaPorEjecutivo;
    /**
     * Whole-unit totals read with getInt: the mechanical penalty and bonus sums, and the legal
     * checklist penalty sum. They remain 0 when their query yields no row.
     */
    int penalizacionValor,bonificacionValor,penalizacionValorLegal;
    String imgLogo;
    /**
     * Valuation IdStatus as an int. initForm shows the price line only when it equals 10.
     */
    int visualizarPrecio;
    /**
     * The two color fields are Materialize color class names used for the penalty and bonus boxes.
     * categoriaTitulo and categoriaTitulo2 are overwritten on every loop row in initForm and read
     * by the helper methods to build list item ids.
     */
    String ColorLetrasTitulo,colorpenalizacion="red",colorbonificacion="green",categoriaTitulo,categoriaTitulo2,categoriaTituloItem,iconoLista;
    /**
     * moneda is the currency text printed before every amount. It defaults to "$" and is replaced
     * by the country's IdMoneda when one exists.
     */
    String moneda,idpais;
    /**
     * Resolves all context the page needs from the single encrypted parameter and prepares the
     * page head. It must finish before initForm, which reads every field set here.
     */
    public FormPageDetallesNotificacionOferta(HttpServletRequest request, HttpServletResponse response){
        
        super(request, response,appImage, appName, appFocusControl);
                
        
        // kfg9 carries an encrypted query-string style payload of key=value pairs joined by "&".
        String cadena = getParameter("kfg9");
        String desencriptar= "";
             
         try {
            // If decryption throws, the exception is printed and desencriptar stays "". That
            // string splits into one empty entry, no key matches, and both ids stay null.
            desencriptar = Utilidades.Desencriptar(cadena);
      
        } catch (Exception e) {
            System.out.println(e);
        }
         
         String[] parametros = desencriptar.split("&");
     
         // Keys are matched case-insensitively and a later duplicate overwrites an earlier one.
         // Example: "IdValuacion=123&IdDistribuidor=45" gives idValuacion "123" and IdDistribuidor
         // "45". A value containing "=" keeps only the text before its second "=", and a matching
         // key with no "=" has no parametro[1], so the indexing throws.
         for(int i = 0; i<parametros.length; i++ ){

        String[] parametro = parametros[i].split("=");
        if (parametro[0].equalsIgnoreCase("IdValuacion")) {
            // Backslashes are doubled and single quotes doubled before the id is concatenated into
            // SQL literals. Example: O'B becomes O''B.
            idValuacion = parametro[1].replace("\\", "\\\\").replace("'", "''");
        }      
        if (parametro[0].equalsIgnoreCase("IdDistribuidor")) {
            IdDistribuidor = parametro[1].replace("\\", "\\\\").replace("'", "''");
        }


    }
        // Opens the shared catalog pool "sicopbdc", where the distributor's own database and pool
        // are registered.
        ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
        // Joins distributor, database, server and brand rows. A distributor's database record has
        // the same id as the distributor, which is why b.IdBaseDeDatos is compared with
        // IdDistribuidor.
        String queryObetenrDatosBD ="SELECT  "
                + " b.Nombre as NombreBD, a.IdMarca, a.IdPais, d.Nombre As Marca, b.IdBaseDeDatos, b.Nombre, b.IdServidor, c.Nombre As Ip, "
                + " c.Puerto, c.PoolDeConexion, c.Activo, a.Nombre As NombreDistribuidor"
                + " FROM sicopbdc.distribuidores a, sicopbdc.basesdedatos b, sicopbdc.servidores c,  sicopbdc.marcas d"
                + " WHERE b.IdBaseDeDatos = a.IdDistribuidor "
                + " AND a.IdMarca = d.IdMarca AND b.IdServidor = c.IdServidor AND b.IdBaseDeDatos = '" + IdDistribuidor + "';";
           
        
        // Only the first row is read. With no row, dealerDatabase, poolConexion, nombreBD and
        // nombreMarca stay null, and every later connection uses a null pool name.
        if(connectionManager.executeQuery(queryObetenrDatosBD)){
            if(connectionManager.next()){
                 dealerDatabase = connectionManager.getString("Nombre");
                idServerPoolName = connectionManager.getString("IdServidor");
                 idMarca = connectionManager.getString("IdMarca");
                poolConexion = connectionManager.getString("PoolDeConexion");
                 nombreBD = connectionManager.getString("NombreBD");
                 nombreMarca = connectionManager.getString("Marca");
                 nombreDistribuidor = connectionManager.getString("NombreDistribuidor");
                 idpais=connectionManager.getString("a.IdPais");                     
            }
        }
        connectionManager.close();
        
        // The "$" default survives when the country has no currency row.
        moneda="$";
        // From here on, all queries go through the distributor's own pool, PoolDeConexion from the
        // catalog.
        ConnectionManager connectionManagermoneda = new ConnectionManager(poolConexion);
                String sql="SELECT IdMoneda FROM sicopdbseminuevos.monedas where IdPais='"+idpais+"';";
                connectionManagermoneda.executeQuery(sql);
                // The loop keeps the last row, so if a country has several currency rows the last
                // one returned wins.
                while (connectionManagermoneda.next()) {
                moneda= connectionManagermoneda.getString("IdMoneda");
                }
         connectionManagermoneda.close();
   
   // Turns off the base page's session validation; the valuation is located through kfg9 rather
   // than session data.
   this.setValidateSession(false);
   // jQuery is registered first because materialize.min.js and the ready handlers added below use
   // $.
   this.addScriptReference(getScript("jquery.js"));
   this.addScriptReference(getScript("materialize.min.js"));
   this.addScriptReference(getScript("EjecutarScriptDetallesNotificacionOferta.js"));
   this.addScriptReference(getScript("collapseScript.js"));
   this.addScriptReference(getScript("validarErrorDoubleClick.js"));
   this.addScriptReference(getScript("precargarScript.js"));
   this.addScriptReference(getScript("jquery.browser.js"));
   this.addLink(getStyle("precargaStyle.css"));
   this.addLink(getStyle("Iconsmaterialize.css"));
   this.addLink(getStyle("materialize.min.css"));
   this.addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
   this.addLink(getStyle("DetalleNotificacionOfertaStyle.css"));
   this.addLink(getStyle("ValidacionStyleNotificacionOferta.css"));   
   this.addLink(getStyle("collapseStyle.css"));
   this.addLink(getStyle("slidercss.css"));
   // Locks the mobile viewport at scale 1 and disables user zoom.
   this.document.getHead().add(new HTMLMeta(null, null,"  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'")); 
   this.document.getHead().add(new HTMLMeta(null, null,"http-equiv='Pragma' content='no-cache'")); 
   this.document.getHead().add(new HTMLMeta(null, null,"http-equiv='Expires' content='0'")); 
   // Starts Materialize sliders on elements with class slider, which are the photo carousels the
   // helper methods emit, full width and advancing every 3000 ms.
   this.document.addAfterInitialization("$(document).ready(function(){\n" +
"     $('.slider').slider({\n" +
"        full_width: true, \n" +
"        interval: 3000" +
"     });\n" +
"  });");   
  
    // Enables the Materialize image lightbox on any element with class materialboxed.
    this.document.addAfterInitialization("$(document).ready(function(){\n" +
"    $('.materialboxed').materialbox();\n" +
"  });");
      
    
    }
     
    /**
     * Builds SQL that lists each mechanical checklist category title with its icon and a count of
     * detail rows for this valuation. Only rows with a non-empty valor and a subcategory Tipo
     * other than 2 are included. Detail rows come from the distributor database; category tables
     * come from the database picked by configuration.
     */
    public String getSentencevaluacionTitulos( boolean applyFilters ) {
        
        String baseDatos = null;
        try {
            // Configuration Tomar/Configuracion chooses the catalog database: "0" picks
            // dealerDatabase, "1" picks nombreMarca, and any other value, including "" when unset,
            // picks getCorporateDatabase(). Example: value "1" puts brand tables in the FROM
            // clause. On NamingException baseDatos stays null.
            baseDatos = ( "0".equals( getParametroDeSistema2( "Tomar", "Configuracion" )))? dealerDatabase: (( "1".equals( getParametroDeSistema2( "Tomar", "Configuracion" ) ))? nombreMarca: getCorporateDatabase());
        } catch (NamingException ex) {
            Logger.getLogger(FormPageDetallesNotificacionOferta.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The GROUP BY yields one row per title; TituloExistentes counts that title's qualifying
        // detail rows.
        return "SELECT distinct"
                + "    c.Titulo, a.IdSubcategoria, c.IconoCategoria, count(c.Titulo) As TituloExistentes"
                + " FROM"
                + "    "+nombreBD +".valuaciondetalle a,"
                + "    " + baseDatos + ".subvaluacioncategoria b,"
                + "    " + baseDatos + ".valuacioncategoria c"
                + " WHERE"
                + "    IdValuacion = '"+idValuacion+"'"
                + "    AND a.IdSubcategoria = b.IdSubcategoria"
                + "    AND valor <> ''"
                + "    AND c.IdCategoria = b.IdCategoria "
                + "    AND b.Tipo <> 2 group by c.titulo ASC;";
    }
    
          
     /**
      * Builds SQL that lists each legal checklist title with the number of detail rows whose
      * penalizacion is above zero for this valuation. All three tables live in the distributor
      * database.
      */
     public String getSentencevaluacionTitulosLegal( boolean applyFilters ) {
        return " SELECT DISTINCT Titulo, count(Titulo) As TitulosExistentesLegal FROM "+nombreBD +".checklistlegalcategorias a, "+nombreBD +".checklistlegaldetalle b, "+nombreBD +".checklistlegal c WHERE a.IdCategoria = b.IdCategoria "
                + "and b.IdChecklist = c.IdChecklist and b.penalizacion > 0 and c.IdValuacion='"+ idValuacion+"'   group by a.titulo ASC;";
    }
    
    /**
     * Builds SQL for the detail rows of one mechanical category title. Only rows that carry a
     * penalty or a bonus of at least 1 are returned, ordered by category id, then valor
     * descending, then subcategory title. titulo is the category title returned by the titles
     * query.
     */
    public String getSentencevaluacionTitulosSubCategoria( boolean applyFilters, String titulo) {
        
        String baseDatos = null;
        try {
            baseDatos = ( "0".equals( getParametroDeSistema2( "Tomar", "Configuracion" )))? dealerDatabase: (( "1".equals( getParametroDeSistema2( "Tomar", "Configuracion" ) ))? nombreMarca: getCorporateDatabase());
        } catch (NamingException ex) {
            Logger.getLogger(FormPageDetallesNotificacionOferta.class.getName()).log(Level.SEVERE, null, ex);
        }
        
       // Selects both b.Titulo and c.Titulo; getMotivosContent reads "Titulo" for the subcategory
       // and the qualified names for the ids.
       return "SELECT  "
               + "    b.Titulo,"
               + "    a.Valor,"
               + "    a.Observaciones,"
               + "    a.ValorPenalizacion,"
               + "    a.ValorBonificacion,"
               + "    c.IdCategoria,"
               + "    b.IdSubcategoria,"
               + "    c.Titulo,"
               + "    b.Tipo"
               + " FROM"
               + "    "+nombreBD +".valuaciondetalle a,"
               + "    " + baseDatos + ".subvaluacioncategoria b,"
               + "    " + baseDatos + ".valuacioncategoria c"
               + " WHERE"
               + "    IdValuacion = '"+idValuacion+"'"
               + "    AND c.Titulo = '"+titulo+"'"
               + "        AND a.IdSubcategoria = b.IdSubcategoria"
               + "        AND valor <> ''"
               + "        AND c.IdCategoria = b.IdCategoria"
               + "        AND b.Tipo <> 2" 
               + "        AND (a.ValorPenalizacion >=1 or a.ValorBonificacion >=1) ORDER BY c.IdCategoria ASC , a.valor DESC , a.valor DESC , b.titulo ASC;";
    }
    
    
    
    /**
     * Builds SQL for the photo URLs of one mechanical subcategory within a valuation, from
     * valuacionfotos in the configured catalog database.
     */
    public String getSetenceFotos( String valuacion, String IdCategoria, String sub  ) {
        
        String baseDatos = null;
        try {
            baseDatos = ( "0".equals( getParametroDeSistema2( "Tomar", "Configuracion" )))? dealerDatabase: (( "1".equals( getParametroDeSistema2( "Tomar", "Configuracion" ) ))? nombreMarca: getCorporateDatabase());
        } catch (NamingException ex) {
            Logger.getLogger(FormPageDetallesNotificacionOferta.class.getName()).log(Level.SEVERE, null, ex);
        }
        
       return "SELECT Url FROM "+ baseDatos +".valuacionfotos where IdValuacion='"+valuacion+"' and IdCategoria='"+IdCategoria+"' and IdSubcategoria='"+sub+"';";
    }
    
    
     /**
      * Legal variant of the photo query. It filters by valuation and category only, so every photo
      * of the category is returned whatever its subcategory.
      */
     public String getSetenceFotosLegal( String valuacion, String IdCategoria ) {
        
        String baseDatos = null;
        try {
            baseDatos = ( "0".equals( getParametroDeSistema2( "Tomar", "Configuracion" )))? dealerDatabase: (( "1".equals( getParametroDeSistema2( "Tomar", "Configuracion" ) ))? nombreMarca: getCorporateDatabase());
        } catch (NamingException ex) {
            Logger.getLogger(FormPageDetallesNotificacionOferta.class.getName()).log(Level.SEVERE, null, ex);
        }
        
       return "SELECT Url FROM "+ baseDatos +".valuacionfotos where IdValuacion='"+valuacion+"' and IdCategoria='"+IdCategoria+"' ;";
    }
    
    
    
    /**
     * Builds SQL for the legal checklist rows of one title with a penalty of at least 1, returning
     * title, checklist id, category, observations, penalty and status.
     */
    public String getSentencevaluacionTitulosSubCategoriaLegal( boolean applyFilters, String tituloLegal) {
       return "SELECT"
               + "    a.Titulo,"
               + "    b.IdChecklist,"
               + "    a.IdCategoria,"
               + "    b.Observaciones,"
               + "    b.Penalizacion,"
               + "    b.Status"
               + " FROM"
               + "    "+nombreBD +".checklistlegalcategorias a,"
               + "    "+nombreBD +".checklistlegaldetalle b,"
               + "    "+nombreBD +".checklistlegal c"
               + " WHERE"
               + "    a.IdCategoria = b.IdCategoria "
               + "    AND b.IdChecklist = c.IdChecklist "
               + "        AND b.penalizacion >=1 "
               + "        AND Titulo = '"+tituloLegal+"' "
               + "        AND c.IdValuacion='"+ idValuacion+"'";
    }
    
    
    
    /**
     * Builds the page body. It fetches prospect, car and price; when nothing is found it renders
     * an error block, and otherwise it builds the navbar, offer heading, totals and the
     * collapsible mechanical, legal, additions, mileage and extras sections. It depends on the
     * fields the constructor filled.
     */
    public void initForm( CommonConstants.TransactionType transaction ) {
       
        // Calls the base five-argument initForm with the page title before any content is added.
        initForm(transaction, "Notificacion Oferta", "Notificacion Oferta", false, false );
        
        
        ConnectionManager connectionManager2 = new ConnectionManager(poolConexion);
        // Inner joins valuation, prospect, price and executive rows. If any of the four is missing
        // for the valuation, no row comes back and the error block is rendered.
        String queryDatosPropsecto ="select distinct a.IdValuacion, a.IdProspecto, concat(b.Nombre,' ',b.SegundoNombre,' ',b.Paterno,' ',b.Materno) As NombreCompleto, CONCAT(b.Nombre, ' ',   b.SegundoNombre) AS NombreCorto, a.IdAutoActual, d.Propuesta1, d.Propuesta2, d.Propuesta3, d.Propuesta4, d.Propuesta5, CONCAT(e.Nombre, ' ', e.Paterno, ' ', e.Materno) AS NombreEjecutivo, a.IdStatus from  "+nombreBD +".valuacion a , "+nombreBD +".prospectos b, "+nombreBD +".valuacionprecios d, "+nombreBD +".ejecutivos e where  a.IdProspecto= b.IdProspecto and a.IdValuacion = d.IdValuacion and a.IdEjecutivoValuacion = e.IdEjecutivo  and a.IdValuacion='"+idValuacion+"'; ";
             // The && means next() is called only when the query executed.
             if(connectionManager2.executeQuery(queryDatosPropsecto) && connectionManager2.next()){
                nombreCompletoProspecto = connectionManager2.getString("NombreCompleto");
                    ConnectionManager connectionManagerAuto = new ConnectionManager(poolConexion);
                    // The car name comes from the shared sicopdbseminuevos.autos catalog, keyed by
                    // the valuation's IdAutoActual. It stays null when the car is not found.
                    String query="select Nombre from sicopdbseminuevos.autos where idauto='"+connectionManager2.getString("IdAutoActual")+"'";
                     connectionManagerAuto.executeQuery(query);
                        if(connectionManagerAuto.next()){
                        nombreAuto=connectionManagerAuto.getString("Nombre");
                        }
                   connectionManagerAuto.close();
                     visualizarPrecio = connectionManager2.getInt("IdStatus");
                     
                    // Loads the valuation's price row through the ValuacionPrecios table wrapper
                    // on the distributor datasource.
                    ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
                    valuacionprecios.search("IdValuacion ='" + idValuacion + "'");
                  
                      // Keeps the last proposal before the first "0". Example: Propuesta1 150000,
                      // Propuesta2 145000, Propuesta3 "0" gives "145000". If Propuesta1 is "0" the
                      // loop exits at once and valorAutoBD stays null.
                      for (int i = 1; i <= 5; i++) {
                                if ("0".equals(valuacionprecios.getValue("Propuesta" + i))) {
                                    break;
                                }
                            valorAutoBD = valuacionprecios.getValue("Propuesta" + i);
                        }
                        
                        
                    // Fallback when no proposal was picked: the Propuesta column names the current
                    // proposal number. Example: Propuesta "2" reads Propuesta2. If that column is
                    // "0", the price becomes "0".
                    if(valorAutoBD==null){
                         String propuestaActual= valuacionprecios.getValue("Propuesta");
                           if(!"0".equals(valuacionprecios.getValue("Propuesta"+propuestaActual))){
                                   valorAutoBD = valuacionprecios.getValue("Propuesta"+propuestaActual);
                                   }
                                else{
                                   valorAutoBD="0";  
                                   }
                        }
                        
                        // Covers getValue returning null, so later code finds either a price or
                        // "0".
                        if(valorAutoBD==null){
                            valorAutoBD="0";
                        }
                 existenDatosBD=true;                                    
                }else{
                 // No matching valuation row: the page shows a "SIN VALORES EN BD" card with an
                 // image, and clicking it calls mostrarConexiones. The red ERROR 444 div starts
                 // hidden.
                 HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal","");                  
                

                    divmaestromensaje.addContent("\n" +"       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n" +
"         <h4 class=\"\"><center>SIN VALORES EN BD <h7 class='black-text'></h7></center></h4>\n" +
"   <div id='errorSinConexionDIV' style='display: none;' ><h5 class='red'>ERROR 444<h5></div>" +
"     </div>\n" +
"     </div>\n" +
"       <div class='row'>\n" +
"     <form id='sinValuacionExistenteENBD' method='POST'  class='col s12 m12 l12'>\n" +
"         <div class='row'>\n" +
"         <div class='input-field col s12 m12 l12'>\n" +
"          <table id='tableCenterCenterSINBD'  width='100%' height='100%'> \n" +
"          <tr> \n" +
"          <td align='center' valign='center'> \n" +
"          <img id='imgSinConexion' class='imageCenterResponsiveStatic' onclick='mostrarConexiones()' src='"+getSystemImage("actions/sinConexionBD.gif")+"' >\n" +
"  </td> \n" +
"</tr> \n" +
"</table>" +
"         </div>\n" +
"      </div>    \n" +
"    </form>\n" +
"  </div> ");

   // Logs the valuation id, database and pool to standard output so the missing data can be traced
   // on the server.
   System.out.println("ERROR 444 VAL:" + idValuacion + " DB:" + nombreBD + " INS:" + poolConexion+"");
  
              super.add(divmaestromensaje);
                  existenDatosBD=false;
                }        
        connectionManager2.close();
            // Everything below runs only when the valuation was found.
            if(existenDatosBD){
                    
                    
                    // Reads IdStatus again as a string to decide whether the executive declined
                    // the valuation.
                    ConnectionManager connectionManager6 = new ConnectionManager(poolConexion);
                   String queryDeclinaPorEjecutivo = "select IdStatus from  "+nombreBD +".valuacion where IdValuacion='"+idValuacion+"'";
                   
            if(connectionManager6.executeQuery(queryDeclinaPorEjecutivo)){
                              if(connectionManager6.next()){
                                  declinadaPorEjecutivo= connectionManager6.getString("IdStatus");

                              }
                  }
              connectionManager6.close();
             
              String textodetalles="";
              Boolean declinacionEjecutivo=false;
              // Status "8" means declined. The heading becomes a message naming the prospect and
              // the car, and the back button is left out. Any other status shows "Oferta de
              // compra".
              if("8".equals(declinadaPorEjecutivo)){
                  textodetalles="Estimado(a) "+ nombreCompletoProspecto+" lamentamos informarle que su automovil "+ nombreAuto+" no cumple con los requisitos para realizarle una oferta de toma, agradecemos su preferencia.";
                  declinacionEjecutivo=true;
              }else{
               textodetalles="Oferta de compra";
              }
                  HTMLDiv divmaestro = new HTMLDiv("DivMaestroDetalles","");
                  // The back form posts to the same page with the original kfg9 value. "&" is
                  // escaped first so the entities produced by the later replacements are not
                  // escaped twice. String.valueOf turns a missing parameter into the text "null".
                  HTMLForm formularioredirect = new HTMLForm("returFormularioNotificacion", "s12 m12 l12","method='POST' action='"+ this.getURL("/notificacion/oferta.html?kfg9="+String.valueOf(this.getParameter("kfg9")).replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")+"")+"'" );
                  HTMLButton btnredirectFormulario= new HTMLButton("btnRedirigir","brand-logo btn #bdbdbd grey lighten-1 left","","","","");
                  btnredirectFormulario.addStyle("height", "100%");
                  btnredirectFormulario.addStyle("display", "contents");
                  btnredirectFormulario.addContent("<i class='material-icons' style='width: 80px; font-size: 55px;'>navigate_before</i>");
                  // Clicking the button shows the loading overlay through jsShowWindowLoad while
                  // the form posts.
                  btnredirectFormulario.addEvent( "onclick", "jsShowWindowLoad('Redireccionando espere por favor...')");
                  
                  // Hidden text input that carries the incoming Reconsiderar parameter back in the
                  // post under the name ReconsiderarParameter.
                  HTMLInput parameterRecondierarInput = new HTMLInput("Reconsiderar", "", "type='text' name='ReconsiderarParameter' ", "", "","");
                  parameterRecondierarInput.addAttribute("value",this.getParameter("Reconsiderar"));
                  parameterRecondierarInput.addStyle("display", "none");
                  formularioredirect.add(parameterRecondierarInput);


                  if(!declinacionEjecutivo){
                  formularioredirect.add(btnredirectFormulario);}

                  // The navbar copies the form's HTML as a string at this point, so the hidden
                  // input and the button must already be added to the form.
                  HTMLDiv divnavbar = new HTMLDiv("barranavegacion","navbar-fixed");
                  divnavbar.addContent("<nav>\n" +
"    <div class='nav-wrapper #bdbdbd grey lighten-1'>\n" +formularioredirect.getContent()+
"    </div>\n" +
"  </nav>");
                  
                ConnectionManager connectionManager4 = new ConnectionManager(poolConexion);
                 // Repeats the prospect, car and price lookup and overwrites
                 // nombreCompletoProspecto and nombreAuto. Here the executive name is built from
                 // the prospect's surnames, and IdStatus is not selected.
                 String queryDatosProspectos2 ="select distinct a.IdValuacion, a.IdProspecto, concat(b.Nombre,' ',b.SegundoNombre,' ',b.Paterno,' ',b.Materno) As NombreCompleto, CONCAT(b.Nombre, ' ',   b.SegundoNombre) AS NombreCorto, a.IdAutoActual, d.Propuesta1, d.Propuesta2, d.Propuesta3, d.Propuesta4, d.Propuesta5, CONCAT(e.Nombre, ' ', b.Paterno, ' ', b.Materno) AS NombreEjecutivo from  "+nombreBD +".valuacion a , "+nombreBD +".prospectos b, "+nombreBD +".valuacionprecios d, "+nombreBD +".ejecutivos e where  a.IdProspecto= b.IdProspecto and a.IdValuacion = d.IdValuacion  AND a.IdEjecutivoValuacion = e.IdEjecutivo  and a.IdValuacion='"+idValuacion+"'; ";
               
               if(connectionManager4.executeQuery(queryDatosProspectos2)){
                   if(connectionManager4.next()){
                               nombreCompletoProspecto = connectionManager4.getString("NombreCompleto");
                               
                               ConnectionManager connectionManagerAuto = new ConnectionManager(poolConexion);
                                    String query="select Nombre from sicopdbseminuevos.autos where idauto='"+connectionManager4.getString("IdAutoActual")+"'";
                                     connectionManagerAuto.executeQuery(query);
                                        if(connectionManagerAuto.next()){
                                        nombreAuto=connectionManagerAuto.getString("Nombre");
                                        }
                                   connectionManagerAuto.close();
                               
                               ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
                              valuacionprecios.search("IdValuacion ='" + idValuacion + "'");
                                // Same last-non-zero rule as above, but with no null fallback. If
                                // Propuesta1 is "0", valorAutoBD keeps the value from the first
                                // pass, including the fallback "0".
                                for (int i = 1; i <= 5; i++) {
                                        if ("0".equals(valuacionprecios.getValue("Propuesta" + i))) {
                                            break;
                                        }
                                        valorAutoBD = valuacionprecios.getValue("Propuesta" + i);
                                }
                                      

                   }
                   }     
              connectionManager4.close();
              
              ConnectionManager connectionManager5 = new ConnectionManager(poolConexion);
              
              String baseDatos = null;
        try {
            // Same configuration rule as the query builders: "0" dealer database, "1" brand
            // database, else the corporate database.
            baseDatos = ( "0".equals( getParametroDeSistema2( "Tomar", "Configuracion" )))? dealerDatabase: (( "1".equals( getParametroDeSistema2( "Tomar", "Configuracion" ) ))? nombreMarca: getCorporateDatabase());
        } catch (NamingException ex) {
            Logger.getLogger(FormPageDetallesNotificacionOferta.class.getName()).log(Level.SEVERE, null, ex);
        }
              
              // Sums bonus and penalty over every detail row with a non-empty valor. Unlike the
              // title queries there is no Tipo filter, so Tipo 2 rows count toward these totals.
              String queryBonificacionPenalizacion=" SELECT distinct sum(a.ValorBonificacion)As SumaBonificacion, "
                      + "  sum(a.ValorPenalizacion)As SumaPenalizacion"
                      + " FROM "+nombreBD +".valuaciondetalle a, " + baseDatos + ".subvaluacioncategoria b, " + baseDatos + ".valuacioncategoria c "
                      + " WHERE IdValuacion = '"+idValuacion+"' "
                      + " AND a.IdSubcategoria = b.IdSubcategoria "
                      + " AND valor <> '' AND c.IdCategoria = b.IdCategoria ";
              
              if(connectionManager5.executeQuery(queryBonificacionPenalizacion)){
                          if(connectionManager5.next()){
                             penalizacionValor= connectionManager5.getInt("SumaPenalizacion");
                             bonificacionValor= connectionManager5.getInt("SumaBonificacion");
                              
                          }
                          
              }
              connectionManager5.close();
              
              ConnectionManager connectionManager7 = new ConnectionManager(poolConexion);
              
              
             // Sums legal checklist penalties above zero for this valuation. The Observaciones and
             // Status columns are selected alongside the aggregate, but only PenalizacionLegal is
             // read.
             String queryPenalizacionLegal= "select a.Observaciones, a.Status, SUM(a.Penalizacion) As PenalizacionLegal from "
                     + nombreBD +".checklistlegaldetalle a, "+nombreBD +".checklistlegal b where   a.IdChecklist = b.IdChecklist  "
                     + "And Penalizacion>0  And b.IdValuacion ='"+ idValuacion+"'";
             
              if(connectionManager7.executeQuery(queryPenalizacionLegal)){
                          if(connectionManager7.next()){
                            penalizacionValorLegal=  connectionManager7.getInt("PenalizacionLegal");
                              
                          }
              }
              connectionManager7.close();
              
              boolean isDalton= false;
              // The extras record is consulted only when configuration Habilitar/EstatusInventario
              // equals "1".
              isDalton= getParametroDeSistema(poolConexion,nombreBD,nombreMarca,  "Habilitar", "EstatusInventario").equals("1");
              
              // Signed source amounts are split into non-negative bonus and penalty parts. They
              // are doubles here and truncated to int when the totals are summed.
              double boniExtras = 0;
              
              double penaExtras = 0;
                
              double boni = 0;
              
              double pena = 0;
              
              double boniCantidad = 0;
              
              try
              {
                  if( isDalton )
                  {
                     // The extras row holds one signed Bonificacion. A positive value becomes
                     // boniExtras and a negative value becomes penaExtras as a positive number.
                     // Example: -1500 gives penaExtras 1500 and boniExtras 0.
                     ValuacionExtras extras = new ValuacionExtras( getDatasource( poolConexion ) , nombreBD );
                     extras.search("idValuacion = '"+idValuacion+"'");
                     if( !extras.isEmpty())
                     {
                         double cantidad=extras.getDouble("Bonificacion");
                         if(cantidad>0)
                         boniExtras = extras.getDouble("Bonificacion");
                         else if(cantidad<0)
                         penaExtras = extras.getDouble("Bonificacion")*-1;
                     }
                  }
                  // The mileage adjustment is signed in the same way. Example:
                  // getBonificacionKilometraje -800 gives pena 800; +600 gives boni 600. At most
                  // one of the two is non-zero.
                  DatosValuacion datos = new DatosValuacion();
                  datos.searchById( idValuacion , poolConexion , nombreBD);
                  if(0!=datos.getBonificacionKilometraje())
                  {
                      if(datos.getBonificacionKilometraje()<0)
                         pena=datos.getBonificacionKilometraje()*-1;
                      else if(datos.getBonificacionKilometraje()>0)
                         boni=datos.getBonificacionKilometraje();
                  } 
                  ConnectionManager cnn=new ConnectionManager(poolConexion);
                  // Adds up the positive quantities of the extra equipment recorded for the
                  // valuation; the sum becomes boniCantidad.
                  String sql="SELECT sum(cantidad) as cantidad FROM sicopdbseminuevos.adicionales_autometrica a,"
                    + " "+nombreBD +".autometricaadicionalesvaluacion b WHERE a.id=b.IdAdicional and idvaluacion='"+idValuacion+"' And cantidad>0; ";
                  cnn.executeQuery(sql);
                  if(cnn.next())
                  {
                      boniCantidad=cnn.getDouble("cantidad");
                  }
                  cnn.close();
               }catch(Exception e){
                  System.out.println("Error Precios"+e.toString()); 
              }

            // Each double is truncated before adding. Example: 2000 mechanical + 500 legal +
            // 1500.7 extras + 800 mileage gives 4800.
            int totalpenalizaciones = penalizacionValor+penalizacionValorLegal + (int)penaExtras + (int)pena;
            int totalBonificaciones = bonificacionValor + (int)boniExtras +(int) boni + (int)boniCantidad;
            
             
              
              HTMLDiv principaltitulodescripcion = new HTMLDiv("TituloDescripcion","row");
              HTMLDiv ofertardecompra = new HTMLDiv("ofertaCompra"," #fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12");
              
              HTMLDiv tituloCheckListMecanico = new HTMLDiv("checkListMecanico"," blue z-depth-4 white-text col s12 m12 l12");
              tituloCheckListMecanico.addContent("<p></p><center>Check List Mecanico</center><p></p>");
              
              HTMLDiv tituloCheckListLegal = new HTMLDiv("checkListLegal"," blue z-depth-4 white-text col s12 m12 l12");
              tituloCheckListLegal.addContent("<p></p><center>Check List Legal</center><p></p>");
              
              String valorVisibleAuto="";
              String preciovaribleDinamica="";
              String rechazadaporEjecutivoText="";
              String saltosHTML="<br>";
              
              // A price other than "0" is shown after the currency, formatted with
              // getDecimalFormat at 0 decimals. Otherwise the configured
              // Valuacion/RechazadoPorEjecutivo text is used, with [Prospecto.NombreCompleto] and
              // [Auto.Nombre] replaced by the prospect and car names. Double.parseDouble throws on
              // non-numeric text.
              if(!"0".equals(valorAutoBD) && valorAutoBD!=null){
                  preciovaribleDinamica=moneda;
                valorVisibleAuto= getDecimalFormat(Double.parseDouble(valorAutoBD), 0);
              }else{
              rechazadaporEjecutivoText=getParametroDeSistema(poolConexion,nombreBD, idMarca, "Valuacion", "RechazadoPorEjecutivo").replace("[Prospecto.NombreCompleto]", ""+nombreCompletoProspecto+"").replace("[Auto.Nombre]", ""+nombreAuto+"");
              }
             
              

             // Configuration PrecioVehiculo "0" hides the price line and its line break for every
             // valuation.
             if("0".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Valuacion", "PrecioVehiculo"))){
          
                 preciovaribleDinamica="";
                 valorVisibleAuto="";
                 saltosHTML="";
             }          
            
            // Independently, the price is shown only when the valuation IdStatus is 10.
            if(visualizarPrecio!=10){
          
                 preciovaribleDinamica="";
                 valorVisibleAuto="";
                 saltosHTML="";
             }    
           
            String saltoAplicar;
            
              // The break between the rejection text and the detail text is used only when
              // rejection text exists, and it is empty when the price line was hidden.
              if("".equals(rechazadaporEjecutivoText)){
                  saltoAplicar="";
              }else{
                  saltoAplicar=saltosHTML; 
              }
              
              // Example heading with no rejection text, status 10, moneda "$" and price 145000:
              // "Oferta de compra", a line break, then "$ " followed by the formatted 145000.
              ofertardecompra.addContent("<h4><center> "+rechazadaporEjecutivoText+""+saltoAplicar+""+textodetalles+""
                +saltosHTML+""+preciovaribleDinamica+" "+valorVisibleAuto+"</center></h4>");
              
              HTMLDiv penalizacion = new HTMLDiv("penalizacion",""+colorpenalizacion+" z-depth-4 white-text col s6 m6 l6");
              // Totals are shown as whole numbers after the currency text, for example "$ 4800
              // Penalización".
              penalizacion.addContent(" <p> <center> "+moneda+" "+totalpenalizaciones+" <br> Penalización</center></p>");
              
              HTMLDiv bonificacion = new HTMLDiv("bonificacion",""+colorbonificacion+" z-depth-4 white-text col s6 m6 l6");
              bonificacion.addContent(" <p> <center> "+moneda+" "+totalBonificaciones+" <br> Bonificación</center></p>");
              
              HTMLDiv contenedorDinamico = new HTMLDiv("contenedorDinamico","row");
              
              HTMLForm formularioDinamico = new HTMLForm("formularioDinamico","col s12");
              HTMLForm formularioDinamico2 = new HTMLForm("formularioDinamico2","col s12");
              
              
              // getConnectionManager is the base class helper; the titles and details queries go
              // through it rather than new ConnectionManager.
              ConnectionManager connectionsentence = getConnectionManager( poolConexion );
              
              String resultadoTitulos="";
              String titulosExistentes ="";
               
              // Each title row updates the categoriaTitulo field before getMotivosContent runs,
              // because the helper uses that field for the list item id. titulosExistentes keeps
              // only the last row's count.
              if( connectionsentence.executeQuery( getSentencevaluacionTitulos( false ))){
              while( connectionsentence.next() ){
                  
                  String txtIdCategoria = connectionsentence.getString("IdSubcategoria");
                  this.categoriaTitulo=connectionsentence.getString("Titulo");
                  String iconoCategoria = connectionsentence.getString("IconoCategoria");
                  titulosExistentes = connectionsentence.getString("TituloExistentes");
                  
                  resultadoTitulos+=getMotivosContent(categoriaTitulo, iconoCategoria);
                
              }
              }
              connectionsentence.close();
              
              // The mechanical category items are wrapped in a Materialize collapsible list; items
              // that getMotivosContent returned as "" add nothing.
              formularioDinamico.addContent("<ul id='FormularioDetallesCotizacion' class='collapsible popout' data-collapsible='collection'> "+resultadoTitulos+"</ul>");
              
              
              ConnectionManager connectionsentence2 = getConnectionManager( poolConexion );
              
              String resultadoTitulos2="";
              String titulosExistentesLegal ="";
               
              // Legal titles always get the arrow_drop_down icon, and categoriaTitulo2 is set
              // before each getMotivosContent2 call for the same id reason as above.
              if( connectionsentence2.executeQuery( getSentencevaluacionTitulosLegal( false ))){
              while( connectionsentence2.next() ){
                  
                  String txtIdCategoriaTitulos2 = connectionsentence2.getString("IdSubcategoria");
                  this.categoriaTitulo2=connectionsentence2.getString("Titulo");
                  titulosExistentesLegal = connectionsentence2.getString("TitulosExistentesLegal");
                  String iconoCategoria2 ="arrow_drop_down";
                  
                  resultadoTitulos2+=getMotivosContent2(categoriaTitulo2,txtIdCategoriaTitulos2, iconoCategoria2);
              }
              }
              connectionsentence2.close();
              
              // The list id takes the last legal title seen, or the text null when no legal rows
              // came back.
              formularioDinamico2.addContent("<ul id='FormularioDetalles"+categoriaTitulo2+"' class='collapsible popout' data-collapsible='collection'> "+resultadoTitulos2+"</ul>");
              
              
              // Empty counts become "0" so Integer.parseInt does not throw when a query returned
              // no rows.
              if("".equals(titulosExistentes)){
                  titulosExistentes="0";
              }
              
              if("".equals(titulosExistentesLegal)){
                  titulosExistentesLegal="0";
              }
              
              int titulosexistentesEntero=Integer.parseInt(titulosExistentes);
              
              int titulosexistentesEnteroLegal =Integer.parseInt(titulosExistentesLegal);
              
              // The mechanical header and list are added only when the last title row's count is
              // at least 1; the legal section below follows the same rule with its own count.
              if(titulosexistentesEntero>=1){
                  contenedorDinamico.add(tituloCheckListMecanico);
                  contenedorDinamico.add(formularioDinamico);
              }
              
           
               if(titulosexistentesEnteroLegal>=1){
                  contenedorDinamico.add(tituloCheckListLegal);
                  contenedorDinamico.add(formularioDinamico2);
              }
               // Lists each positive extra-equipment item with its amount as a green badge. The
               // "Adicionales" header is added only on the first row, tracked by count, and
               // nothing is added when there are no rows.
               ConnectionManager cnn = new ConnectionManager(poolConexion);
               int count = 0;
               String sql = "SELECT opcion, cantidad FROM sicopdbseminuevos.adicionales_autometrica a, "+nombreBD +".autometricaadicionalesvaluacion b WHERE a.id=b.IdAdicional and idvaluacion='"+idValuacion+"' And cantidad>0;";
               cnn.executeQuery(sql);
               while(cnn.next())
               {
                    if(0==count)
                    {
                        HTMLDiv tituloAdicionales = new HTMLDiv("adicional","blue z-depth-4 white-text col s12 m12 l12");
                        tituloAdicionales.addContent("<p></p><center>Adicionales</center><p></p>");
                        contenedorDinamico.add(tituloAdicionales);
                    } 
                   String span="<span style='font-size:15px;display:block;margin: 0 auto;' class='new badge green' data-badge-caption='MXN de bonificacion'>"+(int)cnn.getDouble("cantidad")+"</span>";
                   HTMLDiv divLista = new HTMLDiv("divAdicionales","collapsible-header");
                   divLista.addContent(cnn.getString("opcion")+span+" " );
                   divLista.addStyle("display", "flex");
                   divLista.addStyle("align-content", "space-around");
                   divLista.addStyle("flex-direction", "column");
                   divLista.addStyle("flex-wrap", "wrap");
                   divLista.addStyle("align-items", "center");
                   contenedorDinamico.add(divLista);
                   count++;
               }
               cnn.close();
               // The mileage section appears when there is a penalty, or a bonus above 1; a bonus
               // of exactly 1 is not shown. Because pena and boni come from one signed value, the
               // penalty badge and the bonus badge are never both needed.
               if(pena!=0 || boni>1){
                   HTMLDiv tituloExtras = new HTMLDiv("extras","blue z-depth-4 white-text col s12 m12 l12");
                   tituloExtras.addContent("<p></p><center>Kilometraje</center><p></p>");
                   String span;
                   if(pena!=0){
                    span ="<span style='font-size:15px;display:block;margin: 0 auto;' class='new badge red' data-badge-caption='MXN de penalizacion'>"+(int)pena+"</span>";                       
                   }else{
                    span="<span style='font-size:15px;display:block;margin: 0 auto;' class='new badge green' data-badge-caption='MXN de bonificacion'>"+(int)boni+"</span>";
                   }
                   HTMLDiv divLista = new HTMLDiv("divextras","collapsible-header");
                   divLista.addContent(" <i class='material-icons'></i>"+span);
                   contenedorDinamico.add(tituloExtras);
                   contenedorDinamico.add(divLista);
               }
               
               // The extras section appears when either amount exceeds 1. Only one of penaExtras
               // and boniExtras can be non-zero, so the >=1 test selects the red or green badge.
               if(penaExtras>1 || boniExtras>1){
                   HTMLDiv tituloExtras = new HTMLDiv("extras","blue z-depth-4 white-text col s12 m12 l12");
                   tituloExtras.addContent("<p></p><center>Extras</center><p></p>");
                   String span="";
                   if(penaExtras>=1)
                   {
                       span ="<span style='font-size:15px;display:block;margin: 0 auto;' class='new badge red' data-badge-caption='MXN de penalizacion'>"+(int)penaExtras+"</span>";                       
                   }
                   else
                   {
                       span="<span style='font-size:15px;display:block;margin: 0 auto;' class='new badge green' data-badge-caption='MXN de bonificacion'>"+(int)boniExtras+"</span>";
                   }
                   HTMLDiv divLista = new HTMLDiv("divextras","collapsible-header");
                   divLista.addContent(" <i class='material-icons'></i>"+span);
                   contenedorDinamico.add(tituloExtras);
                   contenedorDinamico.add(divLista);
               }
              
              
              
              principaltitulodescripcion.add(ofertardecompra);
              
              // The penalty and bonus boxes are left out only when the price text is empty; "0"
              // and null still show them.
              if(!"".equals(valorAutoBD)){

              principaltitulodescripcion.add(penalizacion);
              principaltitulodescripcion.add(bonificacion);}
              
              // Final order inside the master div: navbar, heading with totals, then the dynamic
              // sections.
              divmaestro.add(divnavbar);
              divmaestro.add(principaltitulodescripcion);              
              divmaestro.add(contenedorDinamico);
             
               
           

             
            super.add(divmaestro);
            
            }
    }
    
    
    
    
    /**
     * Returns one collapsible list item for a mechanical category, or "" when the category has
     * neither a penalty row (valor -2 or -3) nor a bonus row (valor -1 with a bonus of at least
     * 1). The header shows red and green count badges; the body holds one card per detail row,
     * with its status bar, photo slider, amount and condition text.
     */
    private String getMotivosContent(String titulo,String icono){
        
        
        
        ConnectionManager connectionsentence3 = getConnectionManager( poolConexion );
        ConnectionManager connectionsentence4 = getConnectionManager( poolConexion );
        
        
        
        
         String baseDatos = null;
        try {
            baseDatos = ( "0".equals( getParametroDeSistema2( "Tomar", "Configuracion" )))? dealerDatabase: (( "1".equals( getParametroDeSistema2( "Tomar", "Configuracion" ) ))? nombreMarca: getCorporateDatabase());
        } catch (NamingException ex) {
            Logger.getLogger(FormPageDetallesNotificacionOferta.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        int valor = 0;
        int valor2 = 0;
        
        // Counts the penalty-graded rows of this title. The GROUP BY returns at most one row, so
        // the loop reads that row's Total.
        String sql="SELECT DISTINCT"
                + "    c.Titulo,"
                + "    COUNT(c.Titulo) AS Total"
                + " FROM"
                + "    "+nombreBD +".valuaciondetalle a,"
                + "    " + baseDatos + ".subvaluacioncategoria b,"
                + "    " + baseDatos + ".valuacioncategoria c"
                + " WHERE"
                + "    IdValuacion = '"+idValuacion+"'"
                + "        AND a.IdSubcategoria = b.IdSubcategoria"
                + "        AND c.IdCategoria = b.IdCategoria"
                + "        AND (a.valor = '-2' OR a.valor = '-3')"
                + "        AND c.Titulo='"+titulo+"' GROUP BY c.Titulo";
        
        connectionsentence3.executeQuery(sql);
        
            while(connectionsentence3.next() ){
            valor=Integer.parseInt(connectionsentence3.getString("Total"));
            }
            connectionsentence3.close();
        
        // Counts rows graded -1 that carry a bonus of at least 1 for this title.
        String sql2="SELECT DISTINCT"
                + "    c.Titulo,"
                + "    COUNT(c.Titulo) AS Total"
                + " FROM"
                + "    "+nombreBD +".valuaciondetalle a,"
                + "    " + baseDatos + ".subvaluacioncategoria b,"
                + "    " + baseDatos + ".valuacioncategoria c"
                + " WHERE"
                + "    IdValuacion = '"+idValuacion+"'"
                + "        AND a.IdSubcategoria = b.IdSubcategoria"
                + "        AND c.IdCategoria = b.IdCategoria"
                + "        AND (a.valor = '-1')"
                + "        AND c.Titulo='"+titulo+"'"
                + "        AND a.ValorBonificacion>=1 GROUP BY c.Titulo";
        
        connectionsentence4.executeQuery(sql2);
        
            while(connectionsentence4.next() ){
            valor2=Integer.parseInt(connectionsentence4.getString("Total"));
            }
        connectionsentence4.close();
        
            
            
        
            String span="";
            String span2="";
            if(valor>=1){
            span = "<span class='new badge red' data-badge-caption='Penalizaciones'>"+valor+"</span>";
            }
            
            if(valor2>=1){
            span2 = "<span class='new badge green' data-badge-caption='Bonificaciones'>"+valor2+"</span>";   
            }
            
                 String s="";
                // Nothing is rendered for a category without penalties or bonuses, which is how
                // initForm drops such categories from the list.
                if(valor!=0 || valor2!=0){
                HTMLDiv divLista = new HTMLDiv("div"+titulo+"","collapsible-header");
                divLista.addContent(" <i class='material-icons'>"+icono+"</i>"+titulo+" "+span+span2+" " );
                
                HTMLDiv marcoCollapsibleTrasmision = new HTMLDiv("MarcoCollapsible"+categoriaTituloItem+"","collapsible-body #fafafa grey lighten-5");                
                HTMLDiv rowTrasmision = new HTMLDiv("row"+categoriaTituloItem+"","row");
                
                
                marcoCollapsibleTrasmision.add(rowTrasmision);                        
                              
                
                ConnectionManager connectionsentence2 = getConnectionManager( poolConexion );
                
                ConnectionManager cnnEiquetas= getConnectionManager( poolConexion );
                String nuevasEtiquetas="";
                
                 // Reads a per-valuation flag; when it is "1", status labels come from
                 // configuration (Valuacion/EtiquetaBueno or EtiquetaRegular) instead of the fixed
                 // Spanish labels.
                 String sqlEtiquetas="Select IsCheckNissan FROM "+ nombreBD+".valuacion where IdValuacion='"+ idValuacion+"' ";
                                        cnnEiquetas.executeQuery(sqlEtiquetas);
                                        if (cnnEiquetas.next()) {
                                        nuevasEtiquetas=cnnEiquetas.getString("IsCheckNissan");
                                        }
                    cnnEiquetas.close();
                    
              int ValorDinamico=0;
              int subValorPenalizacion =0;
              int subValorBonificacion =0;
              String mostrar="";
              String Status = "";
              String colorStatus = "";
              String subTitulo="";
              String TitulosDinamicos="";
              String idcategoria="";
              String idsubcategoria="";
              
                
                 // Detail rows come back ordered by category and grade, and each one becomes a
                 // card in rowTrasmision.
                 if( connectionsentence2.executeQuery( getSentencevaluacionTitulosSubCategoria( false, titulo ) ))
                 {
                    int i = 0;
                    int penalizacionContador = 0;
              while( connectionsentence2.next() ){
                  
                  subTitulo = connectionsentence2.getString("Titulo");
                   subValorPenalizacion = connectionsentence2.getInt("ValorPenalizacion");
                   subValorBonificacion = connectionsentence2.getInt("ValorBonificacion");
                  String valorProducto = connectionsentence2.getString("Valor");
                  String tipo = connectionsentence2.getString("Tipo");
                  String observacionesSubCategoria = connectionsentence2.getString("Observaciones");
                  
                   idcategoria = connectionsentence2.getString("c.IdCategoria");
                   idsubcategoria = connectionsentence2.getString("b.IdSubcategoria");
                 
                  try 
                  {
                      
                     
                  // The grade code sets the label, color and amount: -1 is good, green, bonus; -2
                  // is red, penalty; -3 is yellow, penalty; any other code is treated like -1.
                  switch( valorProducto ) {
                    case "-1":
                        if("1".equals(nuevasEtiquetas)){
                          Status = getParametroDeSistema2("Valuacion","EtiquetaBueno");
                        }else{
                       Status = "Bueno";
                        }
                    colorStatus = "green";
                    TitulosDinamicos="Bonificacion";
                    ValorDinamico=subValorBonificacion;
                    
                    break;
                case "-2":
                     if("1".equals(nuevasEtiquetas)){
                          Status = getParametroDeSistema2("Valuacion","EtiquetaRegular");
                        }else{
                       Status = "Malo";
                        }
                    colorStatus = "red";
                      TitulosDinamicos="Penalizacion";
                      ValorDinamico=subValorPenalizacion;
                     break;

                 case "-3":
                    if("1".equals(nuevasEtiquetas)){
                          Status = getParametroDeSistema2("Valuacion","EtiquetaRegular");
                        }else{
                       Status = "Regular";
                        }
                    colorStatus = "yellow";
                      TitulosDinamicos="Penalizacion";
                      ValorDinamico=subValorPenalizacion;
                    break;

                default:
                   if("1".equals(nuevasEtiquetas)){
                          Status = getParametroDeSistema2("Valuacion","EtiquetaBueno");
                        }else{
                       Status = "Bueno";
                        }
                    colorStatus = "green";
                     TitulosDinamicos="Bonificacion";
                      ValorDinamico=subValorBonificacion;
                    break;
            }
                }catch(NamingException e){
                }
                   // The amount field and its label get display:none when the amount that applies
                   // to the row's grade is 0.
                   if(subValorPenalizacion==0 & ("Penalizacion").equals(TitulosDinamicos)){
                      mostrar="none"; 
                      penalizacionContador++;
                   }
                   
                  if(subValorBonificacion==0 & ("Bonificacion").equals(TitulosDinamicos)){
                      mostrar="none"; 
                   }
                   String observacioneDinamico="";
            
                   // Rows whose Tipo is not "2" get a read-only Condicion textarea with the
                   // observations.
                   if(!tipo.equals("2")){
                       
                 observacioneDinamico="<div class='input-field col s12 m3 l3'>"
                 + " <textarea id='txtCondicion"+i+"' readonly class='form-control'  style=\"max-width: 100%;min-width: 100%;\">"+observacionesSubCategoria+"</textarea>"
                 + "<label for='first_name'>Condicion</label></div>";
                   }
                   
                   String url = "";
                  String inicio ="";
                  String fin="";
                   
                   // Photos for the row's category and subcategory become slider items. The slider
                   // wrapper strings are set only inside the loop, so a row without photos emits
                   // no empty slider.
                   ConnectionManager connectionsentencefotos = getConnectionManager( poolConexion );
                    connectionsentencefotos.executeQuery(getSetenceFotos(idValuacion,idcategoria,idsubcategoria));
                    while( connectionsentencefotos.next()){
                  
                  url+=" <li>\n" +
"        <img  src='"+connectionsentencefotos.getString("url")+"' style='background-size:contain' >\n" +
"        <div class=\"caption center-align\">\n" +
"        </div>\n" +
"</li>";
                 inicio="<div class=\"slider\">\n" +
"<ul class=\"slides\">\n";
                  fin="</ul>\n" +
"</div>\n";
                        
                    }
                    connectionsentencefotos.close();
                   

                  HTMLDiv containerResponsiveTrasmision = new HTMLDiv("ContainerResponsive"+categoriaTituloItem+"","col s12 m12 l12");        
                 
                  // Card layout: a full-width progress bar in the grade color with the status
                  // label, then the photos, subcategory title, amount and condition.
                  containerResponsiveTrasmision.addContent("<div id='ContainerResponsiveTrasmision' class=\"col s12 m12 l12\">\n" +
"                            <div class='card horizontal'>\n" +
"                                <div class='card-stacked'>\n" +
"                                    <div class='input-field col s12 m3 l3'>\n" +
"                                        <div class='progress'>\n" +
"                                            <div class='determinate "+colorStatus+"' style='width: 100%'></div>\n" +
"                                        </div>\n" +
"                                        <label for='Status"+i+"'>"+Status+"</label>\n" +
"                                    </div>\n" +                                   
"                                    <div class='card-content'>" +
"                                        <form id='"+subTitulo+"Form' class='col s12'>\n" +
inicio+url+fin+"" +
"                                            <div id='"+subTitulo+"'>\n" +
"                                               <div class='input-field col s12 m3 l3'>\n" +
"                                           <texarea class='form-control' id='txt"+subTitulo+"' value='"+subTitulo+"' type='text' disabled class='validate'>"+subTitulo+"</textarea>\n" +
"                                                </div>\n" +
"                                                <div class='input-field col s12 m3 l3'>\n" +
"                                                    <input id='penalizacion"+i+"' value='"+moneda+" "+ValorDinamico+"' type='text' readonly class='validate' style='display: "+mostrar+";'>\n" +
"                                                    <label for='last_name' style='display: "+mostrar+";'>"+TitulosDinamicos+"</label>\n" +
"                                                </div>\n" +    observacioneDinamico+                                                      
"                                            </div>\n" +
"                                        </form>\n" +
"                                    </div>\n" +
"                                </div>\n" +
"                            </div>\n" +
"\t\t\t\t\t\t\t</div>");



                 rowTrasmision.add(containerResponsiveTrasmision);
              
                  
              }
              connectionsentence2.close();
            
                 }
            
           // The item id uses categoriaTitulo, set by initForm's loop before this call.
           s="<li id='Lista"+categoriaTitulo+"'>\n"+
                divLista.getContent()+
                marcoCollapsibleTrasmision.getContent()+
                "</li>\n";
                }
         return s;
    }
    
    
    
    
    /**
     * Builds the collapsible list item for one legal checklist title. The header shows a red badge
     * with the count of penalized rows, and the body holds one card per row with a penalty of at
     * least 1. Unlike getMotivosContent, it returns an item even when that count is 0.
     */
    private String getMotivosContent2(String titulo2,String motivos,String icono){
        
        
  
        ConnectionManager connectionsentence8 = getConnectionManager( poolConexion );
               
        
        int valor2 = 0;
        
        // Counts the legal detail rows with a positive penalty for this title and valuation; it
        // returns one row, whose Total is kept.
        String sql="SELECT count(a.Observaciones) As TotalPenalizacionLegal FROM "+ nombreBD +".checklistlegaldetalle a, "
                + " "+ nombreBD +".checklistlegal b, "
                + " "+ nombreBD +".checklistlegalcategorias c"
                + " WHERE         a.IdChecklist = b.IdChecklist"
                + "        AND a.IdCategoria = c.IdCategoria"
                + "        AND Penalizacion > 0"
                + "        AND Titulo = '"+titulo2+"'"
                + "        AND b.IdValuacion = '"+ idValuacion+"'";
        
        connectionsentence8.executeQuery(sql);
        
            while(connectionsentence8.next() ){
            valor2=Integer.parseInt(connectionsentence8.getString("TotalPenalizacionLegal"));
            }
        connectionsentence8.close();
        
            String span2="";
            
            if(valor2>=1){
            span2 = "<span class='new badge red' data-badge-caption='Penalizaciones'>"+valor2+"</span>";   
            }
            
            HTMLDiv divLista2 = new HTMLDiv("div"+titulo2+"","collapsible-header");
            divLista2.addContent(" <i class='material-icons'>"+icono+"</i>"+titulo2+" "+span2+"" );
                
             HTMLDiv marcoCollapsibleLegal = new HTMLDiv("MarcoCollapsible"+titulo2+"","collapsible-body #fafafa grey lighten-5");                
             HTMLDiv rowLegal = new HTMLDiv("row"+titulo2+"","row");
                
                
             marcoCollapsibleLegal.add(rowLegal);                        
                              
                
                ConnectionManager connectionsentence9 = getConnectionManager( poolConexion );
                
                ConnectionManager cnnEiquetas= getConnectionManager( poolConexion );
                String nuevasEtiquetas="";
                
                 // Same per-valuation flag as in getMotivosContent, which selects configured or
                 // fixed status labels.
                 String sqlEtiquetas="Select IsCheckNissan FROM "+ nombreBD+".valuacion where IdValuacion='"+ idValuacion+"' ";
                                        cnnEiquetas.executeQuery(sqlEtiquetas);
                                        if (cnnEiquetas.next()) {
                                        nuevasEtiquetas=cnnEiquetas.getString("IsCheckNissan");
                                        }
                cnnEiquetas.close();
                
              int ValorDinamico2=0;
              int subValorPenalizacion2 =0;
              int subValorBonificacion2 =0;
              String mostrar2="";
              String Status2 = "";
              String colorStatus2 = "";
              String subTitulo2="";
              String TitulosDinamicos2="";
              String idcategoria="";
              
                
                 if( connectionsentence9.executeQuery( getSentencevaluacionTitulosSubCategoriaLegal( false, titulo2 ))){
                    int i = 0;
                    int penalizacionContador2 = 0;
              while( connectionsentence9.next() ){
                  
                  subTitulo2 = connectionsentence9.getString("Titulo");
                   subValorPenalizacion2 = connectionsentence9.getInt("Penalizacion");
                   subValorBonificacion2 = connectionsentence9.getInt("ValorBonificacion");
                  // Every legal row is treated as grade -2, so its card is red with the penalty
                  // amount under the Penalizacion label.
                  String valorProducto2 = "-2";
                  String tipo2 = connectionsentence9.getString("Tipo");
                  String observacionesSubCategoria2 = connectionsentence9.getString("Observaciones");
                  
                   idcategoria = connectionsentence9.getString("a.IdCategoria");
                 
                  try 
                  {
                      
                     
                  switch( valorProducto2 ) {
                    case "-1":
                          if("1".equals(nuevasEtiquetas)){
                          Status2 = getParametroDeSistema2("Valuacion","EtiquetaBueno");
                        }else{
                       Status2 = "Bueno";
                        }                   
                    colorStatus2 = "green";
                    TitulosDinamicos2="Bonificacion";
                    ValorDinamico2=subValorBonificacion2;
                    break;
                case "-2":
                    if("1".equals(nuevasEtiquetas)){
                          Status2 = getParametroDeSistema2("Valuacion","EtiquetaRegular");
                        }else{
                       Status2 = "Malo";
                        }
                    colorStatus2 = "red";
                      TitulosDinamicos2="Penalizacion";
                      ValorDinamico2=subValorPenalizacion2;
                     break;

                 case "-3":
                     if("1".equals(nuevasEtiquetas)){
                          Status2 = getParametroDeSistema2("Valuacion","EtiquetaRegular");
                        }else{
                       Status2 = "Regular";
                        }
                    colorStatus2 = "yellow";
                      TitulosDinamicos2="Penalizacion";
                      ValorDinamico2=subValorPenalizacion2;
                    break;

                default:
                   
                       Status2 = "Bueno";
                    colorStatus2 = "green";
                     TitulosDinamicos2="Bonificacion";
                      ValorDinamico2=subValorBonificacion2;
                    break;
            }
                }catch(Exception e){
                }
                   // The amount is hidden when the penalty that applies is 0; the same test as in
                   // the mechanical cards.
                   if(subValorPenalizacion2==0 & ("Penalizacion").equals(TitulosDinamicos2)){
                      mostrar2="none"; 
                      penalizacionContador2++;
                   }
                   
                  if(subValorBonificacion2==0 & ("Bonificacion").equals(TitulosDinamicos2)){
                      mostrar2="none"; 
                   }
                   String observacioneDinamico2="";
                   if(!tipo2.equals("2")){
                 observacioneDinamico2="<div class='input-field col s12 m3 l3'>"
                 + " <textarea id='txtCondicion"+i+"' readonly class='materialize-textarea'>"+observacionesSubCategoria2+"</textarea>"
                 + "<label for='first_name'>Condicion</label></div>";
                   }
                   
                   String url = "";
                  String inicio ="";
                  String fin="";
                   
                   // Legal photos are selected by category only, so every row of a category shows
                   // the same photo set.
                   ConnectionManager connectionsentencefotos = getConnectionManager( poolConexion );
                    connectionsentencefotos.executeQuery(getSetenceFotosLegal(idValuacion,idcategoria));
                    while( connectionsentencefotos.next()){
                  
                  url+=" <li>\n" +
"        <img  src='"+connectionsentencefotos.getString("url")+"' style='background-size:contain' >\n" +
"        <div class=\"caption center-align\">\n" +
"        </div>\n" +
"</li>";
                 inicio="<div class=\"slider\">\n" +
"<ul class=\"slides\">\n";
                  fin="</ul>\n" +
"</div>\n";
                        
                    }
                    connectionsentencefotos.close();

                  HTMLDiv containerResponsiveTrasmision2 = new HTMLDiv("ContainerResponsive"+titulo2+"","col s12 m12 l12");        
                 
                  containerResponsiveTrasmision2.addContent("<div id='ContainerResponsiveTrasmision' class=\"col s12 m12 l12\">\n" +
"                            <div class='card horizontal'>\n" +
"                                <div class='card-stacked'>\n" +
"                                    <div class='input-field col s12 m3 l3'>\n" +
"                                        <div class='progress'>\n" +
"                                            <div class='determinate "+colorStatus2+"' style='width: 100%'></div>\n" +
"                                        </div>\n" +
"                                        <label for='Status"+i+"'>"+Status2+"</label>\n" +
"                                    </div>\n" +
"\n" +                             
"                                    <div class='card-content'>\n" +
"\n" +
"                                        <form id='"+subTitulo2+"Form' class='col s12'>\n" +
"\n" +inicio+""+url+""+fin+"" +
"\n" +
                 "                            <div id='"+subTitulo2+"'>\n" +
"\n" +
"                                                <div class='input-field col s12 m3 l3'>\n" +
"                                           <texarea class='form-control' id='txt"+subTitulo2+"' value='"+subTitulo2+"' type='text' disabled class='validate'>"+subTitulo2+"</textarea>\n" +
"                                                </div>\n" +
"\n" +
"                                                <div class='input-field col s12 m3 l3'>\n" +
"                                                    <input id='penalizacion"+i+"' value='"+moneda+" "+ValorDinamico2+"' type='text' readonly class='validate' style='display: "+mostrar2+";'>\n" +
"                                                    <label for='last_name' style='display: "+mostrar2+";'>"+TitulosDinamicos2+"</label>\n" +
"                                                </div>\n" +
"\n" +observacioneDinamico2+                                                
"                                            </div>\n" +
"\n" +
"                                        </form>\n" +
"                                    </div>\n" +
"\n" +
"                                </div>\n" +
"                            </div>\n" +
"\t\t\t</div>");



                 rowLegal.add(containerResponsiveTrasmision2);
              
                  
              }
              connectionsentence9.close();
            
                 }
       // The item id uses categoriaTitulo2, set by initForm before the call.
       return "<li id='Lista"+categoriaTitulo2+"'>\n"+               
                divLista2.getContent()+
                marcoCollapsibleLegal.getContent()+               
                "</li>\n";
    }
    
    /**
     * Returns the Configuracion value for a process and variable. It looks first in the
     * distributor database nombreBD, then in the brand database nombreMarca, and returns "" when
     * neither has a row. Example: the distributor lacks Tomar/Configuracion and the brand has "1",
     * so the result is "1". It depends on poolConexion, nombreBD and nombreMarca from the
     * constructor.
     */
    public String getParametroDeSistema2( String proceso, String variable ) throws NamingException {
        
        String s = "";
        
        ConnectionManager connection = getConnectionManager( poolConexion ); 
        ConnectionManager connectionBDC = getConnectionManager( getBDCPoolName() ); 
            
        // The brand lookup runs only when the distributor query failed or returned no row, and it
        // reuses the same connection.
        if(connection.executeQuery( "Select Valor From " + nombreBD +".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'" ) && connection.next()) {
                    
                    s = connection.getString( "Valor" );         
            }
            else
                if(connection.executeQuery( "Select Valor From " + nombreMarca + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'" ) && connection.next()) {
                        
                        s = connection.getString( "Valor" );                
                }
        
        // Both connections opened above are closed before returning, whichever branch ran.
        connection.close();   
        connectionBDC.close();
        
        return s;
    }
    
    
  
}
