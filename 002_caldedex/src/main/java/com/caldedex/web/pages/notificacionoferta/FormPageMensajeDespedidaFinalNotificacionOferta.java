/*
 * Renders the closing page a prospect sees after answering a vehicle valuation offer, and records
 * the answer when the request carries a decline or accept button value. The constructor decrypts
 * the kfg9 parameter into IdValuacion and IdDistribuidor, resolves the dealer's pool, schema and
 * brand from sicopbdc, and loads the valuation, prospect, executive and current offer amount into
 * fields that the insert helpers and initForm read later. A decline runs the ValuacionDeclinacion,
 * ValuacionPrecios and Valuacion writers in sequence. An accept marks the offer accepted, sets
 * status 12 and creates a follow-up through setSeguimiento. Both then notify the XML service and
 * send a real-time disposition, and neither runs when PropuestaAceptada is already 1 or 2;
 * initForm, called after the constructor, builds the HTML panel from that stored state.
 */
package com.caldedex.web.pages.notificacionoferta;

import FCAServices.Dispositions;

import Objects.Actividad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLMeta;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Eventos;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Sectores;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.Substatus;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.TiposDeVenta;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.GruposDeTrabajo;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionDeclinacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.caldedex.marca.OfertaComercial;
import com.caldedex.web.common.database.caldedex.marca.Pauta;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.common.database.sicopdbseminuevos.FoliosV9;
import com.caldedex.web.common.database.sicopdbseminuevos.Inventario;
import com.caldedex.web.pages.encuestadecalidad.Utilidades;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Page object built for one request: the constructor does every read and write, and initForm only
 * renders. The package-private fields below carry state from one to the other, so initForm depends
 * on poolConexion, nombreBD and idValuacion having been filled by the constructor.
 */
public class FormPageMensajeDespedidaFinalNotificacionOferta extends CALDEDEXCommonComponents {

    /**
     * appImage, appTitle and appFocusControl are handed to the base constructor; appName and
     * appTitle are handed again to initForm(transaction, ...).
     */
    protected static final String appImage = "actions/logo.png";
    protected static final String appTitle = "Notificacion Oferta";
    protected static final String appName = "Notificacion Oferta";
    protected static final String appURL = "notificacion/oferta";
    protected static final String appListTitle = "Notificacion";
    protected static final String appFocusControl = "IdNotificacion";

    private String idAltaDalton = "";
    /**
     * Set to true only when the four-table join over valuacion, prospectos, valuacionprecios and
     * ejecutivos returns a row. initForm shows the result panel only in that case, and the 'SIN
     * VALORES EN BD' panel otherwise.
     */
    boolean existenDatosBD;
    /**
     * Taken from the decrypted kfg9 string. It also serves as the IdBaseDeDatos key in sicopbdc
     * and as the dealer id passed to the XML service, the dispositions and the inventory insert.
     */
    String IdDistribuidor;
    String dealerDatabase;
    String idServerPoolName; 
    String idMarca;
    /**
     * Pool name read from servidores.PoolDeConexion. Every later dealer-side query and table
     * object opens through it, so it stays null when the sicopbdc lookup finds no row.
     */
    String poolConexion;
    /**
     * Schema prefix concatenated into the dealer-side SQL: a nombreBD of 'abc' makes the queries
     * address 'abc.valuacion', 'abc.valuacionprecios' and so on.
     */
    String nombreBD;
    String nombreMarca;
    String nombreDistribuidor;
    String idValuacion;
    String IdProspecto;
    String valuacionProspecto;
    String nombreCompletoProspecto;
    String nombreCompletoEjecutivo;
    String nombreCortoProspecto;
    String nombreAuto;
    /**
     * Offer amount as text, chosen by the Propuesta1..5 scan. initForm parses it with
     * Double.parseDouble for display, the dispositions send it as precio_valuacion, and
     * insertInventario writes it as PrecioCompra.
     */
    String valorAutoBD;
    String IdUsuario;
    /**
     * Holds the valuation's IdStatus, not a flag; initForm shows the price only when this equals
     * 10.
     */
    int visualizarPrecio;
    String ColorLetrasTitulo;
    String colorAceptDecli;
    String imgLogo;
    /**
     * Label and colour chosen in initForm from PropuestaAceptada: 1 gives ACEPTADA/green, 2 gives
     * DECLINAR/red, 0 gives SIN DEFINIR/blue, and any other value leaves both null.
     */
    String propuestaAcepDecli;

    // Para los incrementables
    String noInsertChecks = "";
    String noInsertPrecio = "";
    String noInsertObservaciones = "";
    /**
     * PropuestaAceptada as read before any write in this request. The values '1' and '2' skip both
     * the decline and the accept branches, so an offer that already has an answer is not recorded
     * a second time.
     */
    String envioNotificacionValid = "";
    /**
     * Next IdDeclinacion, computed as MAX+1 over Valuaciondeclinacion. One value is shared by
     * every row a single decline writes: with MAX 41, the motive, price and observation rows all
     * get 42.
     */
    Integer valorMaximoValuaciones;

    /**
     * Currency symbol stripped from the typed price before it is parsed or stored. It defaults to
     * '$' and is replaced by the IdMoneda of the dealer's country.
     */
    String moneda;
    String idpais;
    /**
     * Becomes true during an accept when the CambiosDalton system parameter is '1'. initForm then
     * swaps the plain thank-you heading for the detailed next-steps message, even though the
     * stored label may not read ACEPTADA yet.
     */
    boolean acepto = false;
   
    
    
    
    /**
     * All writes happen here, before rendering. The lookups run in a fixed order because each one
     * needs what the one before set: ids from kfg9, then pool and schema, then valuation data,
     * then the next declination id. Only then are the button values checked.
     */
    public FormPageMensajeDespedidaFinalNotificacionOferta (HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response, appImage, appTitle, appFocusControl);
        // Desencriptar valores
        String cadena = getParameter("kfg9");
       
        // kfg9 holds an encrypted query string such as 'IdValuacion=..&IdDistribuidor=..'. If
        // decryption throws, the exception is printed and desencriptar stays empty, so neither id
        // is set and the later lookups run with null ids.
        String desencriptar = "";
        try {
             desencriptar = Utilidades.Desencriptar(cadena);
        } catch (Exception e) {
            
            System.out.println(e);
        }
        // Pairs are split on '&' and then '='. Names are matched ignoring case, and a repeated
        // name overwrites the earlier value: 'idvaluacion=7&IdDistribuidor=3' sets idValuacion to
        // '7' and IdDistribuidor to '3'.
        String[] parametros = desencriptar.split("&");
        for (int i = 0; i < parametros.length; i++) {
            String[] parametro = parametros[i].split("=");
            if (parametro[0].equalsIgnoreCase("IdValuacion")) {
                idValuacion = parametro[1];
            }
            if (parametro[0].equalsIgnoreCase("IdDistribuidor")) {
                IdDistribuidor = parametro[1];
            }
        }
        
        // Obtener parametros Iniciales [IdDistribuidor]
        ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
        // Joins distributor, database, server and brand in sicopbdc on IdBaseDeDatos =
        // IdDistribuidor. Only the first row is read, so when nothing matches, dealerDatabase,
        // poolConexion, nombreBD and the brand fields all stay null.
        String queryObetenrDatosBD = "SELECT  b.Nombre as NombreBD, a.IdMarca, a.IdPais, d.Nombre As Marca, b.IdBaseDeDatos, "
                + "b.Nombre, b.IdServidor, c.Nombre As Ip, c.Puerto, c.PoolDeConexion, c.Activo, a.Nombre As NombreDistribuidor "
                + "FROM sicopbdc.distribuidores a, sicopbdc.basesdedatos b, sicopbdc.servidores c,  sicopbdc.marcas d "
                + "WHERE b.IdBaseDeDatos = a.IdDistribuidor  "
                + "AND a.IdMarca = d.IdMarca "
                + "AND b.IdServidor = c.IdServidor "
                + "AND b.IdBaseDeDatos = '" + escaparSql(IdDistribuidor) + "';";
        if (connectionManager.executeQuery(queryObetenrDatosBD)) {
            if (connectionManager.next()) {
                dealerDatabase = connectionManager.getString("Nombre");
                idServerPoolName = connectionManager.getString("IdServidor");
                idMarca = connectionManager.getString("IdMarca");
                poolConexion = connectionManager.getString("PoolDeConexion");
                nombreBD = connectionManager.getString("NombreBD");
                nombreMarca = connectionManager.getString("Marca");
                nombreDistribuidor = connectionManager.getString("NombreDistribuidor");
                idpais = connectionManager.getString("a.IdPais");                
            }
        }
        connectionManager.close();
      // '$' remains when the country has no row in monedas. When there are several rows, the while
      // loop keeps the last IdMoneda read.
      moneda="$";
       ConnectionManager connectionManagermoneda = new ConnectionManager(poolConexion);
    String sql = "SELECT IdMoneda FROM sicopdbseminuevos.monedas where IdPais='"+idpais+"';";
    connectionManagermoneda.executeQuery(sql);
    while(connectionManagermoneda.next()){
      moneda =connectionManagermoneda.getString("IdMoneda");
    }
    connectionManagermoneda.close();

         // Address of the XML service, read once here and passed to Servicio.generateXMLresponseFC
         // by both the decline and the accept branch.
         String URLXML = getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "SERVICIOSXML", "URL");

          // Reads the stored answer before any insert helper runs, so both switches below act on
          // the state the offer had when this request arrived.
          ConnectionManager connectionValidationNotificacion = new ConnectionManager(poolConexion);
            String queryPropuestaAceptada = "SELECT PropuestaAceptada FROM " 
                    + nombreBD + ".valuacionprecios WHERE IdValuacion = '"+ escaparSql(idValuacion) +"'";
            if (connectionValidationNotificacion.executeQuery(queryPropuestaAceptada)) {
                if (connectionValidationNotificacion.next()) {
                    envioNotificacionValid = connectionValidationNotificacion.getString("PropuestaAceptada");                  
                }
            }
            connectionValidationNotificacion.close();
            
        String idEjecutivo = "";
        String fecha = "";

        // Executive id and request date ('Solicitud') of the valuation; both go unchanged into the
        // disposition payload as idejecutivo and fecha.
        ConnectionManager cnnValuacion = new ConnectionManager(poolConexion);
        String sqlValuacion = "SELECT IdEjecutivoValuacion,Solicitud FROM " + nombreBD + ".valuacion WHERE IdValuacion = '" + escaparSql(idValuacion) + "'";
        if (cnnValuacion.executeQuery(sqlValuacion)) {
            if (cnnValuacion.next()) {
                idEjecutivo = cnnValuacion.getString("IdEjecutivoValuacion");
                fecha = cnnValuacion.getString("Solicitud");
            }
        }
        cnnValuacion.close();

        String nombreVersion = "";
        String anioModelo = "";

        // Datos de la valuacion, el prospecto y el ejecutivo
        ConnectionManager connectionManager2 = new ConnectionManager("" + poolConexion + "");
        // The same join is repeated in initForm, there without IdProductoActual. It needs a
        // matching row in each of the four tables; otherwise existenDatosBD stays false and the
        // names, the vehicle and valorAutoBD are not set here.
        String sqls = "select distinct a.IdValuacion, a.IdProspecto, a.IdEjecutivoValuacion,  "
                + "concat(b.Nombre,' ',b.SegundoNombre,' ',b.Paterno,' ',b.Materno) As NombreCompleto, "
                + "CONCAT(b.Nombre, ' ', b.SegundoNombre) AS NombreCorto, a.IdAutoActual, d.Propuesta1, d.Propuesta2, "
                + "d.Propuesta3, d.Propuesta4, d.Propuesta5, CONCAT(e.Nombre, ' ', e.Paterno, ' ', e.Materno) AS NombreEjecutivo, a.IdStatus,a.IdProductoActual "
                + "from  " + nombreBD + ".valuacion a , " + nombreBD + ".prospectos b, " + nombreBD + ".valuacionprecios d, "
                + "" + nombreBD + ".ejecutivos e where  "
                + "a.IdProspecto= b.IdProspecto and a.IdValuacion = d.IdValuacion  and a.IdEjecutivoValuacion = e.IdEjecutivo   "
                + "and a.IdValuacion='" + escaparSql(idValuacion) + "'; ";
        if (connectionManager2.executeQuery(sqls)) {
            if (connectionManager2.next()) {
                nombreCompletoProspecto = connectionManager2.getString("NombreCompleto");
                nombreCortoProspecto = connectionManager2.getString("NombreCorto");
                IdProspecto = connectionManager2.getString("a.IdProspecto");
                IdUsuario = connectionManager2.getString("a.IdEjecutivoValuacion");
                
                // A second connection is opened while connectionManager2 is still on its row,
                // because IdAutoActual and IdProductoActual are read straight from that row into
                // these queries. The same connection runs the vehicle query and then the version
                // query.
                ConnectionManager connectionManagerAuto = new ConnectionManager(poolConexion);
                String query = "select Nombre from sicopdbseminuevos.autos where idauto='" + connectionManager2.getString("IdAutoActual") + "'";
                connectionManagerAuto.executeQuery(query);
                if (connectionManagerAuto.next()) {
                    nombreAuto = connectionManagerAuto.getString("Nombre");
                }
                // IdModelo from productos is kept as the model year and sent as aniomodelo;
                // sendDispositionRealTime later turns it into an int, or 0 when it is not numeric.
                String queryVersion = "select Nombre,IdModelo from sicopdbseminuevos.productos where idproducto='" + connectionManager2.getString("IdProductoActual") + "'";
                connectionManagerAuto.executeQuery(queryVersion);
                if (connectionManagerAuto.next()) {
                    nombreVersion = connectionManagerAuto.getString("Nombre");
                    anioModelo = connectionManagerAuto.getString("IdModelo");
                }
                connectionManagerAuto.close();
                
                nombreCompletoEjecutivo = connectionManager2.getString("NombreEjecutivo");
                visualizarPrecio = connectionManager2.getInt("IdStatus");

                // Obtener el valor vigente del auto desde ValuacionPrecios [nombreBD]
                ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
                valuacionprecios.search("IdValuacion ='" + escaparSql(idValuacion) + "'");
                // Keeps the last non-'0' value among Propuesta1..5 and stops at the first '0':
                // 150000, 145000, 0 gives '145000'. If Propuesta1 is already '0', the fallback
                // reads column Propuesta as the number of the proposal to use: Propuesta '3' reads
                // Propuesta3, and the result is '0' when that column is '0' as well.
                for (int i = 1; i <= 5; i++) {
                    if (!"0".equals(valuacionprecios.getValue("Propuesta" + i))) {
                        valorAutoBD = valuacionprecios.getValue("Propuesta" + i);
                    } else {
                        break;
                    }
                }
                if (valorAutoBD == null) {
                    String propuestaActual = valuacionprecios.getValue("Propuesta");
                    if (!"0".equals(valuacionprecios.getValue("Propuesta" + propuestaActual))) {
                        valorAutoBD = valuacionprecios.getValue("Propuesta" + propuestaActual);
                    } else {
                        valorAutoBD = "0";
                    }
                }
                existenDatosBD = true;
            }
        }
        connectionManager2.close();

        // Computes the shared IdDeclinacion before either branch runs. If the query fails,
        // valorMaximoValuaciones stays null, and the decline helpers unbox it with intValue().
        ConnectionManager connectionIncrementableValuacion = new ConnectionManager(poolConexion);
        String queryMaxDeclinacion = "SELECT MAX(IdDeclinacion) as IdDeclinacion FROM " + nombreBD + ".Valuaciondeclinacion";
        if (connectionIncrementableValuacion.executeQuery(queryMaxDeclinacion)) {
            if (connectionIncrementableValuacion.next()) {
                valorMaximoValuaciones = connectionIncrementableValuacion.getInt("IdDeclinacion");
                valorMaximoValuaciones = valorMaximoValuaciones + 1;
            }
        }
        connectionIncrementableValuacion.close();

        // Decline path, taken for btnDeclinar=1 when no answer is stored. The helpers run in
        // order: motive rows, then the price row and the observation row under the same
        // IdDeclinacion, then the Valuacion status chosen from the typed price, and finally
        // PropuestaAceptada forced to 2.
        if (getParameter("btnDeclinar").equals("1")) {
            switch (envioNotificacionValid) {
                case "1":
                case "2":
                    break;
                default: {
                   
                insertarValuacionDeclinacion(idValuacion, valorMaximoValuaciones);
                insertarPrecio(idValuacion, valorMaximoValuaciones);
                insertarDescripcion(idValuacion, valorMaximoValuaciones);
                insertarValuacion(idValuacion);
                insertarAceptarObligatorioVacio(idValuacion);
         
                  // Notifies the XML service with flag '0' on decline; the accept branch passes
                  // '1'. The valuation is then searched again to get IdProspecto for the
                  // disposition, sent with activity id '96' here and '97' on accept.
                  Servicio s = new Servicio(); 
                  s.generateXMLresponseFC("", "", idValuacion, IdDistribuidor, "0", URLXML); 
                  Valuacion valu = new Valuacion(getDatasource(poolConexion), nombreBD);
                  valu.search("IdValuacion ='" + escaparSql(idValuacion) + "'");
                    
                	  sendDispositionRealTime(poolConexion, dealerDatabase, nombreMarca, "96", IdDistribuidor, valu.getValue("IdProspecto"), "0", Actividad.VALUACIONES, idValuacion,idEjecutivo,nombreCompletoEjecutivo,fecha,nombreAuto,nombreVersion,anioModelo,valorAutoBD);
                    
                  }
            }
        }
        System.out.println("Linea 169");
        // Accept path, taken for btnAceptarPropuesta=1 when no answer is stored. PropuestaAceptada
        // becomes 1 first, and then insertarValuacionAcep sets the status and creates the
        // follow-up. The optional JSON notice is sent only after both have run.
        if (getParameter("btnAceptarPropuesta").equals("1")) {
            switch (envioNotificacionValid) {
                case "1":
                case "2":
                    break;
                default: {
                // Ejecutan los metodos para insertar
                insertarValuacionAceptacion(idValuacion);
                insertarValuacionAcep(idValuacion);
               
                // With CambiosDalton at '1', acepto is set, the price scan runs again and
                // PrecioMarca is read. A JSON body is then posted. The response body is only
                // printed, and an IOException from the call is caught with no action, so the
                // accept carries on to the XML service and the disposition either way.
                if("1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "CambiosDalton"))){
                    String precioDalton = ""; 
                     acepto=true;
             
                     try {
                     // valorAutoBD was already set by the constructor's scan, so this loop
                     // refreshes it only while Propuesta1.. are non-'0'. If Propuesta1 is '0', the
                     // loop breaks at once and the earlier value is kept.
                     ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
                        valuacionprecios.search("IdValuacion ='" + escaparSql(idValuacion) + "'");
                        for (int i = 1; i <= 5; i++) {
                            if (!"0".equals(valuacionprecios.getValue("Propuesta" + i))) {
                                valorAutoBD = valuacionprecios.getValue("Propuesta" + i);
                            } else {
                                break;
                            }
                        }
                        if (valorAutoBD == null) {
                            String propuestaActual = valuacionprecios.getValue("Propuesta");
                            if (!"0".equals(valuacionprecios.getValue("Propuesta" + propuestaActual))) {
                                valorAutoBD = valuacionprecios.getValue("Propuesta" + propuestaActual);
                            } else {
                                valorAutoBD = "0";
                            }
                        }
                    // precioDalton stays '' when valuacionprecios has no row for this valuation;
                    // the empty string is then sent in the JSON body.
                    ConnectionManager cnnPrecioDalton = new ConnectionManager(poolConexion);
                    String qryPrecio = "SELECT PrecioMarca FROM " + nombreBD + ".valuacionprecios WHERE IdValuacion = '" + escaparSql(idValuacion) + "'";
                    if (cnnPrecioDalton.executeQuery(qryPrecio)) {
                        if (cnnPrecioDalton.next()) {
                            precioDalton = cnnPrecioDalton.getString("PrecioMarca");
                        }
                    }
                    cnnPrecioDalton.close();
                    
                    // The JSON text is assembled by hand: idValuacion, idDistribuidor,
                    // baseConfiguracion (the schema name nombreBD), precioDalton, and rechazo
                    // fixed to false for an accept.
                    StringBuilder jsonBuilder = new StringBuilder();
                    jsonBuilder.append("{\n")
                            .append("   \"idValuacion\":\"").append(idValuacion).append("\",\n")
                            .append("   \"idDistribuidor\":\"").append(IdDistribuidor).append("\",\n")
                            .append("   \"baseConfiguracion\":\"").append(nombreBD).append("\",\n")
                            .append("   \"precioDalton\":\"").append(precioDalton).append("\",\n")
                            .append("   \"rechazo\":false\n")
                            .append("}");

                    // Uses the OkHttp 3 RequestBody.create(MediaType, String) order of arguments.
                    // The try-with-resources block closes the Response after its body string has
                    // been printed.
                    OkHttpClient client = new OkHttpClient().newBuilder().build();
                    MediaType mediaType = MediaType.parse("application/json");
                    RequestBody body = RequestBody.create(mediaType, jsonBuilder.toString());
                   
                    Request requestA = new Request.Builder().url("https://api.portal.example/SeminuevoAPI/Alta").method("POST", body).addHeader("Content-Type", "application/json").build();
                    try (Response responseA = client.newCall(requestA).execute()) {
                        System.out.println(""+responseA.body().string());
                    } catch (IOException e) {
                }
                
                }catch(NumberFormatException e){
                    System.out.println(""+e.toString());
                }
                }
                // Servicio que me sirve para actualizar la propuesta aceptada
                    Servicio s = new Servicio(); 
                    // Reached on every accept, whether or not the JSON notice was sent. Flag '1'
                    // tells the XML service that the proposal was accepted.
                    s.generateXMLresponseFC("", "", idValuacion, IdDistribuidor, "1", URLXML); 
                    Valuacion valu = new Valuacion(getDatasource(poolConexion), nombreBD);
                    valu.search("IdValuacion ='" + escaparSql(idValuacion) + "'");
                    sendDispositionRealTime(poolConexion, dealerDatabase, nombreMarca, "97", IdDistribuidor, valu.getValue("IdProspecto"), "0", Actividad.VALUACIONES, idValuacion,idEjecutivo,nombreCompletoEjecutivo,fecha,nombreAuto,nombreVersion,anioModelo,valorAutoBD);
                }
            } 
        }
        
        // Session validation is turned off, so the page renders without a logged-in user; the
        // valuation is identified only by the kfg9 value.
        setValidateSession(false);
        
        // Scripts Locales
        addScriptReference(getScript("jquery.js"));
        // Scripts and styles are added to the page head in the order listed. The button built in
        // initForm calls jsShowWindowLoad from its onclick handler.
        addScriptReference(getScript("materialize.min.js"));
        addScriptReference(getScript("EjecutarScriptDetallesNotificacionOferta.js"));
        addScriptReference(getScript("validarErrorDoubleClick.js"));
        addScriptReference(getScript("precargarScript.js"));
        addScriptReference(getScript("jquery.browser.js"));

        // Precarga de contenido
        addLink(getStyle("precargaStyle.css"));
        
        addLink(getStyle("Iconsmaterialize.css"));
        addLink(getStyle("materialize.min.css"));
        addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
        // Importar hoja de estilos local
        addLink(getStyle("DetalleNotificacionOfertaStyle.css"));
        addLink(getStyle("ValidacionStyleNotificacionOferta.css"));
        // Etiqueta META para responsive view
        document.getHead().add(new HTMLMeta(null, null, "  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'"));
        document.getHead().add(new HTMLMeta(null, null, "http-equiv='Pragma' content='no-cache'"));
        // Evita el cacheo de una página
        document.getHead().add(new HTMLMeta(null, null, "http-equiv='Expires' content='0'"));
    }

    // Escapa comillas y diagonales inversas para usar el valor dentro de un filtro SQL
    private String escaparSql(String valor) {
        // Backslashes are doubled first, then each single quote becomes two, so O'Hara becomes
        // O''Hara. A null input returns null, and string concatenation then writes the text 'null'
        // into the query.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }

// Metodo para registrar los motivos en tabla ValuacionDeclinacion
    private void insertarValuacionDeclinacion(String IdValuacion, Integer IdDeclinacion) {

        // Obtener número de la suma del contador (submit) 
        int totalDatos;
        // ValorTotal is the number of motive checkboxes the form posted, and empty means none. A
        // non-numeric value makes Integer.parseInt throw, and the exception leaves the
        // constructor.
        if (getParameter("ValorTotal").isEmpty()) {
            totalDatos = 0;
        } else {
            totalDatos = Integer.parseInt(getParameter("ValorTotal"));
        }
        int insertValidValuacionDeclinacion = 0;
        String isValidInsert = "0";
        String idMotivo = "";

        // Checkbox i arrives as test{i}='on', with its motive id in testID{i}. Each checked motive
        // is matched against an existing row and then either inserted or updated.
        for (int i = 1; i <= totalDatos; i++) {
            if (getParameter("test" + i + "").equals("on")) {
                idMotivo = getParameter("testID" + i + "");
                isValidInsert = "1";
            }

            ValuacionDeclinacion dato = new ValuacionDeclinacion(getDatasource(poolConexion), nombreBD);
            if (isValidInsert.equals("1")) {
                // Looks for a row of this valuation and motive whose IdDeclinacion is '18000000'.
                // Only such a row is updated in place; otherwise a new row is inserted with the
                // shared IdDeclinacion and the current time.
                dato.search("IdValuacion='" + escaparSql(IdValuacion) + "' AND IdMotivo='" + escaparSql(idMotivo) + "'AND IdDeclinacion='18000000'");
                if (dato.isEmpty()) {
                    dato.clear();
                    dato.addRow();
                    dato.setValue("IdValuacion", IdValuacion);
                    dato.setValue("IdMotivo", idMotivo);
                    dato.setValue("IdDeclinacion", IdDeclinacion.intValue());
                    dato.setValue("FechaRegistro", getCurrentSQLDateTime());
                    dato.insert();
                    dato.getInsertSentences();
                    insertValidValuacionDeclinacion++;
                    isValidInsert ="0";
                } else {
                     // The update branch also copies the posted observations and the normalised
                     // price into the matched motive row, not just the new IdDeclinacion.
                     dato.setValue("IdMotivo", idMotivo);
                     dato.setValue("IdDeclinacion", IdDeclinacion.intValue());
                     dato.setValue("Observaciones", getParameter("TxtAreaObservaciones"));
                     // Commas, the currency symbol and dots are removed in that order: with moneda
                     // '$', '$1,234.50' becomes '1234.50' and then '123450'.
                     dato.setValue("Precio", getParameter("txtObtenerVehiculo").replace(",", "").replace(moneda,"").replace(".",""));
                     dato.setValue("FechaRegistro", getCurrentSQLDateTime());
                     dato.update();
                }

            } 
        }
        
        // Both branches do the same thing: an existing ValuacionPrecios row gets PropuestaAceptada
        // 2, and a missing one gets an empty row inserted. insertarPrecio, insertarDescripcion and
        // insertarAceptarObligatorioVacio repeat this step.
        if (insertValidValuacionDeclinacion > 0) {
            ValuacionPrecios dato = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
            dato.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            if (dato.isEmpty()) {
                dato.clear();
                dato.addRow();
                dato.insert();
                dato.getInsertSentences();
            } else {
                dato.setValue("PropuestaAceptada", 2);
                dato.update();
                dato.getUpdateSentences();
            }
        } else {
            ValuacionPrecios dato = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
            dato.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            if (dato.isEmpty()) {
                dato.clear();
                dato.addRow();
                dato.insert();
                dato.getInsertSentences();
            } else {
                dato.setValue("PropuestaAceptada", 2);
                dato.update();
                dato.getUpdateSentences();
            }
        }
    }

    // Metodo para marcar en tabla ValuacionPrecios PropuestaAceptada
    private void insertarValuacionAceptacion(String IdValuacion) {
        // Accept counterpart of the decline flag: an existing prices row gets PropuestaAceptada 1.
        // When no row exists, an empty row is inserted and the flag is not set on it.
        ValuacionPrecios dato = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
        dato.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
        if (dato.isEmpty()) {
            dato.clear();
            dato.addRow();
            dato.insert();
            dato.getInsertSentences();
        } else {
            dato.setValue("PropuestaAceptada", 1);
            dato.update();
            dato.getUpdateSentences();
        }
    }

    /**
     * Marks the valuation accepted with IdStatus '12' in nombreBD. When valuacion.BaseNuevos names
     * a second schema, the same status is set there through PoolNuevos, and the follow-up is
     * created with nuevos '1'; otherwise it is created in the dealer's own schema with '0'. Any
     * exception from the second schema or from setSeguimiento is caught without action.
     */
    private void insertarValuacionAcep(String IdValuacion) {
        Valuacion dato = new Valuacion(getDatasource(poolConexion), nombreBD);
        if (getParameter("btnAceptarPropuesta").equals("1")) {
            dato.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            dato.setValue("IdStatus", "12");
            dato.update();
            dato.getUpdateSentences();
              String baseNuevos="";
            String poolnuevos="";
                ConnectionManager cnnEiquetas = getConnectionManager(poolConexion);
                // Uses the field idValuacion, not the parameter; the only caller passes that same
                // field value, so both refer to the same valuation.
                String sqlEtiquetas = "Select PoolNuevos,BaseNuevos FROM " + nombreBD + ".valuacion where IdValuacion='" + escaparSql(idValuacion) + "' ";
                cnnEiquetas.executeQuery(sqlEtiquetas);
                if (cnnEiquetas.next()) {
                    baseNuevos=cnnEiquetas.getString("BaseNuevos");
                    poolnuevos=cnnEiquetas.getString("PoolNuevos");
                }
                cnnEiquetas.close();
                try{
                // An empty BaseNuevos means there is no linked schema, and the follow-up then goes
                // to poolConexion/nombreBD.
                if(!"".equals(baseNuevos)){
            Valuacion nuevos = new Valuacion(getDatasource(poolnuevos), baseNuevos);                                                                    
            nuevos.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            nuevos.setValue("IdStatus", "12");
            nuevos.update();
            nuevos.getUpdateSentences();
            setSeguimiento(IdProspecto,"1",poolnuevos,baseNuevos);
            }else{
                setSeguimiento(IdProspecto,"0",poolConexion,nombreBD);
                }
            }catch(Exception e ){
                
                }
        }
    }

    // Metodo para actualizar IdStatus de ValuacionBD
    private void insertarValuacion(String IdValuacion) {
        // Sets the decline status on Valuacion: 11 when a price was typed, 5 otherwise. Whichever
        // status is chosen is copied to the BaseNuevos schema when valuacion names one.
        Valuacion dato = new Valuacion(getDatasource(poolConexion), nombreBD);
        ///BUSCAR NUEVOS
        String baseNuevos="";
            String poolnuevos="";
                ConnectionManager cnnEiquetas = getConnectionManager(poolConexion);
                String sqlEtiquetas = "Select PoolNuevos,BaseNuevos FROM " + nombreBD + ".valuacion where IdValuacion='" + escaparSql(idValuacion) + "' ";
                cnnEiquetas.executeQuery(sqlEtiquetas);
                if (cnnEiquetas.next()) {
                    baseNuevos=cnnEiquetas.getString("BaseNuevos");
                    poolnuevos=cnnEiquetas.getString("PoolNuevos");
                }
                cnnEiquetas.close();
        dato.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
        if (dato.isEmpty()) {
            dato.clear();
            dato.addRow();
            dato.insert();
            dato.getInsertSentences();
        } else { //<----si hay valor en el campo de precio
            // First removes the text '<moneda> 0', so an untouched field showing '$ 0' counts as
            // empty. For example, '$ 150,000' stays non-empty and gives status 11, while '$ 0'
            // becomes '' and gives status 5, the checkbox-only case.
            String precioTXT = getParameter("txtObtenerVehiculo");
            precioTXT = precioTXT.replace((""+moneda+" 0"),"");
            if (getParameter("txtObtenerVehiculo").length() >= 1 && precioTXT.length() > 0) {
                dato.setValue("IdStatus", 11);
                System.out.println("Status 11 Valuacion");
                dato.update();
                dato.getUpdateSentences();
                
                if(!"".equals(baseNuevos)){
            Valuacion nuevos = new Valuacion(getDatasource(poolnuevos), baseNuevos);                                                                    
            nuevos.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            nuevos.setValue("IdStatus", "11");
            nuevos.update();
            nuevos.getUpdateSentences();
            }
            } else {//si solo hay informacion en los checkboxes
                // Checkbox-only decline; the linked schema gets the same status 5 as text.
                dato.setValue("IdStatus", 5);
                dato.update();
                dato.getUpdateSentences();
                 if(!"".equals(baseNuevos)){
            Valuacion nuevos = new Valuacion(getDatasource(poolnuevos), baseNuevos);                                                                    
            nuevos.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            nuevos.setValue("IdStatus", "5");
            nuevos.update();
            nuevos.getUpdateSentences();
            }

            }
        }
    }

      // Metodo para registrar el precio propuesto en tabla ValuacionDeclinacion
    private void insertarPrecio(String IdValuacion, Integer IdDeclinacion) throws IOException {

        String idMotivo = "";
        // Strips the currency symbol and commas and parses the rest as an int. Text that is not a
        // whole number within int range, such as '1500.50' or '3000000000', writes an alert script
        // to the response and leaves precio at 0, so no price row is written.
        String cadePrecio = getParameter("txtObtenerVehiculo").replace(moneda,"").replace(",", "").trim();
        int precio = 0;
        if (cadePrecio.equals("")) {
            precio = 0;
        } else {
            try {
                precio = Integer.parseInt(cadePrecio);
            } catch (java.lang.NumberFormatException e) {                
                PrintWriter out = response.getWriter();
                out.println("<script>alert('"+precio+"Precio Execedido!'); </script>");
            }
        } 
        int insertValidValuacionDeclinacion = 0;        
        String insertPreciosValid;
        // A price row is written only for a positive parsed price, under the fixed price motive
        // id. A price of 0 or an empty field writes nothing here.
        if (getParameter("txtObtenerVehiculo").length() >= 1 && !getParameter("txtObtenerVehiculo").equals("") && precio > 0) {
            insertPreciosValid="1";
            idMotivo = "1414148990";
        } else {
            insertPreciosValid="0";
        }
        ValuacionDeclinacion dato = new ValuacionDeclinacion(getDatasource(poolConexion), nombreBD);
        if(insertPreciosValid.equals("1")){
        // The fixed price motive is not escaped because it is a constant. An existing row with
        // IdDeclinacion '18000000' gets its observations, price and time updated instead of a new
        // row being inserted.
        dato.search("IdValuacion='" + escaparSql(IdValuacion) + "' AND IdMotivo='" + idMotivo + "'AND IdDeclinacion='18000000'");
           if (dato.isEmpty()) {
                dato.clear();
                dato.addRow();
                dato.setValue("IdValuacion", IdValuacion);
                dato.setValue("IdMotivo", "1414148990");
                dato.setValue("IdDeclinacion", IdDeclinacion.intValue());
                dato.setValue("Observaciones", "");
                dato.setValue("Precio", getParameter("txtObtenerVehiculo").replace(",", "").replace(moneda,"").replace(".",""));
                dato.setValue("FechaRegistro", getCurrentSQLDateTime());
                dato.insert();
          
           } else {
                     
                    // The update branch stores the typed observations on the price row as well. A
                    // newly inserted price row gets empty observations.
                    dato.setValue("Observaciones","" + getParameter("TxtAreaObservaciones") + "");             
                     dato.setValue("Precio",""+ getParameter("txtObtenerVehiculo").replace(",", "").replace(moneda,"").replace(".","") +"");
                     dato.setValue("FechaRegistro", getCurrentSQLDateTime());
                     dato.update();
                    
           }
            
        } 
        // Performs the same prices update as the end of insertarValuacionDeclinacion:
        // PropuestaAceptada 2 on an existing row, or an empty row inserted when none exists.
        if (insertValidValuacionDeclinacion > 0) {
            ValuacionPrecios datoPrecio = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
            datoPrecio.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            if (datoPrecio.isEmpty()) {
                datoPrecio.clear();
                datoPrecio.addRow();
                datoPrecio.insert();
                datoPrecio.getInsertSentences();
            } else {
                datoPrecio.setValue("PropuestaAceptada", 2);
                datoPrecio.update();
                datoPrecio.getUpdateSentences();
            }
        } else {
            ValuacionPrecios datoPrecio = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
            datoPrecio.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            if (datoPrecio.isEmpty()) {
                datoPrecio.clear();
                datoPrecio.addRow();
                datoPrecio.insert();
                datoPrecio.getInsertSentences();
            } else {
                datoPrecio.setValue("PropuestaAceptada", 2);
                datoPrecio.update();
                datoPrecio.getUpdateSentences();
            }
        }
    }
    
    // Metodo para registrar las observaciones en tabla ValuacionDeclinacion
    private void insertarDescripcion(String IdValuacion, Integer IdDeclinacion) {

        String idMotivo = "";
        int insertValidValuacionDeclinacion = 0;
        
        String insertObservacionesvalid;
        // Any non-empty observations text is stored as its own row under the fixed observations
        // motive id, with an empty Precio.
        if (getParameter("TxtAreaObservaciones").length() >= 1) {
            insertObservacionesvalid = "1";
            idMotivo = "1414148999";
        } else {
            insertObservacionesvalid = "0";
        }

        ValuacionDeclinacion dato = new ValuacionDeclinacion(getDatasource(poolConexion), nombreBD);
        if("1".equals(insertObservacionesvalid)){
            // Unlike the price row, an existing observations row with IdDeclinacion '18000000' is
            // left as it is; nothing is inserted or updated in that case.
            dato.search("IdValuacion='" + escaparSql(IdValuacion) + "' AND IdMotivo='" + idMotivo + "' AND IdDeclinacion='18000000'");
            if (dato.isEmpty()) {
                dato.clear();
                dato.addRow();
                dato.setValue("IdValuacion", IdValuacion);
                dato.setValue("IdMotivo", "1414148999");
                dato.setValue("IdDeclinacion", IdDeclinacion.intValue());
                dato.setValue("Observaciones", getParameter("TxtAreaObservaciones"));
                dato.setValue("Precio", "");
                dato.setValue("FechaRegistro", getCurrentSQLDateTime());
                dato.insert();
            }     
        }
        
        // Same ValuacionPrecios update as in the other decline helpers.
        if (insertValidValuacionDeclinacion > 0) {
            ValuacionPrecios datoDescripcion = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
            datoDescripcion.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            if (datoDescripcion.isEmpty()) {
                datoDescripcion.clear();
                datoDescripcion.addRow();
                datoDescripcion.insert();
                datoDescripcion.getInsertSentences();
            } else {
                datoDescripcion.setValue("PropuestaAceptada", 2);
                datoDescripcion.update();
                datoDescripcion.getUpdateSentences();
            }
        } else {
            ValuacionPrecios datoDescripcion = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
            datoDescripcion.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
            if (datoDescripcion.isEmpty()) {
                datoDescripcion.clear();
                datoDescripcion.addRow();
                datoDescripcion.insert();
                datoDescripcion.getInsertSentences();
            } else {
                datoDescripcion.setValue("PropuestaAceptada", 2);
                datoDescripcion.update();
                datoDescripcion.getUpdateSentences();
            }
        }
    }

    // Metodo para marcar en tabla ValuacionPrecios PropuestaAceptada como declinada
    private void insertarAceptarObligatorioVacio(String IdValuacion) {
        
        // Last decline step, run after insertarValuacion. It sets PropuestaAceptada to 2 once
        // more, so the stored answer is the decline even when no motive, price or observation was
        // posted.
        ValuacionPrecios datoDescripcion = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
        datoDescripcion.search("IdValuacion='" + escaparSql(IdValuacion) + "'");
        if (datoDescripcion.isEmpty()) {
            datoDescripcion.clear();
            datoDescripcion.addRow();
            datoDescripcion.insert();
            datoDescripcion.getInsertSentences();
        } else {
            datoDescripcion.setValue("PropuestaAceptada", 2);
            datoDescripcion.update();
            datoDescripcion.getUpdateSentences();
        }
    }
    
    /**
     * Builds the page after the constructor has run. It checks whether the stored answer is a
     * decline, so it can offer a reconsider button, reloads the valuation data, and then adds
     * either the result panel or the no-data panel.
     */
    public void initForm(CommonConstants.TransactionType transaction) {

        initForm(transaction, appName, appTitle, false, false);
        
        boolean c = false;
        String cadenaReconsiderar = "";
        
        // Traer el campo validacion reconsiderar de la propuesta aceptada
        ConnectionManager connectionValidation = new ConnectionManager(poolConexion);
        // Only a stored decline (PropuestaAceptada '2') sets the button label. The button is added
        // later only if the BtnReconsiderar system parameter is also '1'.
        String queryPropuestaAceptada = "select PropuestaAceptada from  " + nombreBD
                + ".valuacionprecios where IdValuacion ='" + escaparSql(idValuacion) + "' and PropuestaAceptada='2'";
        if (connectionValidation.executeQuery(queryPropuestaAceptada)) {
            if (connectionValidation.next()) {
                c = true;
                cadenaReconsiderar = "Reconsiderar Oferta";
            }            
        }
        connectionValidation.close();
        
        // Creacion de botón Reconsiderar
        HTMLButton btnReconsiderar = new HTMLButton("btnReconsiderar", " s12 m12 l12 waves-effect waves-light btn  blue", "", "", "", "");
        // The onclick handler only shows a waiting overlay. The hidden text input, styled
        // display:none, carries ReconsiderarParameter=1 inside the same form as the button.
        btnReconsiderar.addContent("<i class='material-icons left'>attach_money</i>" + cadenaReconsiderar + "");
        btnReconsiderar.addEvent("onclick", "jsShowWindowLoad('Se realiza una operación, espere por favor...')");
      
          HTMLInput parameterRecondierarInput = new HTMLInput("Reconsiderar", "", "type='text' name='ReconsiderarParameter' ", "", "", "");
        parameterRecondierarInput.addAttribute("value", "1");
        parameterRecondierarInput.addStyle("display", "none");

        // Its HTML is inlined into the result panel through getContent(), so the button must be
        // added to it before that panel is assembled.
        HTMLDiv detallescontent = new HTMLDiv("detallescontent", "center");

        // Datos de la valuacion, el prospecto y el ejecutivo
        ConnectionManager connectionManager2 = new ConnectionManager("" + poolConexion + "");
        // Repeats the constructor's join. Because valorAutoBD is a field, a scan that breaks at
        // Propuesta1 keeps the value the constructor already set rather than reaching the null
        // fallback.
        String s = "select distinct a.IdValuacion, a.IdProspecto, a.IdEjecutivoValuacion,  "
                + "concat(b.Nombre,' ',b.SegundoNombre,' ',b.Paterno,' ',b.Materno) As NombreCompleto, "
                + "CONCAT(b.Nombre, ' ', b.SegundoNombre) AS NombreCorto, a.IdAutoActual, d.Propuesta1, d.Propuesta2, "
                + "d.Propuesta3, d.Propuesta4, d.Propuesta5, CONCAT(e.Nombre, ' ', e.Paterno, ' ', e.Materno) AS NombreEjecutivo, a.IdStatus "
                + "from  " + nombreBD + ".valuacion a , " + nombreBD + ".prospectos b, " + nombreBD + ".valuacionprecios d, "
                + "" + nombreBD + ".ejecutivos e where  "
                + "a.IdProspecto= b.IdProspecto and a.IdValuacion = d.IdValuacion  and a.IdEjecutivoValuacion = e.IdEjecutivo   "
                + "and a.IdValuacion='" + escaparSql(idValuacion) + "'; ";
        if (connectionManager2.executeQuery(s) && connectionManager2.next()) {
                nombreCompletoProspecto = connectionManager2.getString("NombreCompleto");
                nombreCortoProspecto = connectionManager2.getString("NombreCorto");
                IdProspecto = connectionManager2.getString("a.IdProspecto");
                IdUsuario = connectionManager2.getString("a.IdEjecutivoValuacion");
                
                ConnectionManager connectionManagerAuto = new ConnectionManager(poolConexion);
                String query = "select Nombre from sicopdbseminuevos.autos where idauto='" + connectionManager2.getString("IdAutoActual") + "'";
                connectionManagerAuto.executeQuery(query);
                if (connectionManagerAuto.next()) {
                    nombreAuto = connectionManagerAuto.getString("Nombre");
                }
                connectionManagerAuto.close();
                
                nombreCompletoEjecutivo = connectionManager2.getString("NombreEjecutivo");
                visualizarPrecio = connectionManager2.getInt("IdStatus");

                // Obtener el valor vigente del auto desde ValuacionPrecios [nombreBD]
                ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(poolConexion), nombreBD);
                valuacionprecios.search("IdValuacion ='" + escaparSql(idValuacion) + "'");
                for (int i = 1; i <= 5; i++) {
                    if (!"0".equals(valuacionprecios.getValue("Propuesta" + i))) {
                        valorAutoBD = valuacionprecios.getValue("Propuesta" + i);
                    } else {
                        break;
                    }
                }
                if (valorAutoBD == null) {
                    String propuestaActual = valuacionprecios.getValue("Propuesta");
                    if (!"0".equals(valuacionprecios.getValue("Propuesta" + propuestaActual))) {
                        valorAutoBD = valuacionprecios.getValue("Propuesta" + propuestaActual);
                    } else {
                        valorAutoBD = "0";
                    }
                }
              
                existenDatosBD = true;
        } else {
                // Shown when the join finds no row. The console line prints the valuation, schema
                // and pool so the missing data can be traced.
                HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");
                      divmaestromensaje.addContent("\n"
                    + "       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n"
                    + "         <h4 class=\"\"><center>SIN VALORES EN BD <h7 class='black-text'></h7></center></h4>\n"
                      + "   <div id='errorSinConexionDIV' style='display: none;' ><h5 class='red'>ERROR 444<h5></div>     </div>\n"
                 + "     </div>\n"
                    + "       <div class='row'>\n"        
                    + "     <form id='sinValuacionExistenteENBD' method='POST'  class='col s12 m12 l12'>\n"
                    + "         <div class='row'>\n"
                    + "         <div class='input-field col s12 m12 l12'>\n"       
                   + "          <table id='tableCenterCenterSINBD'  width='100%' height='100%'> \n"
                    + "          <tr> \n"
                    + "          <td align='center' valign='center'> \n"
                    + "          <img id='imgSinConexion' class='imageCenterResponsiveStatic' onclick='mostrarConexiones()' src='"+getSystemImage("actions/sinConexionBD.gif")+"' >\n"
                    +"  </td> \n</tr> \n</table>" 
                    + "         </div>\n"
                    + "      </div>    \n"
                    + "    </form>\n"
                    + "  </div> "); 
                System.out.println("ERROR 444 VAL:"+idValuacion+" DB:"+nombreBD+" INS:"+poolConexion+"");
                super.add(divmaestromensaje);
                existenDatosBD = false;
        }
        connectionManager2.close();
        
        // Agregar el botón reconsiderar oferta
        if(cadenaReconsiderar.equals("Reconsiderar Oferta") && "1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Valuacion", "BtnReconsiderar"))) {
            // The button and its hidden input are added together, so a reconsider post always
            // carries ReconsiderarParameter.
            detallescontent.add(btnReconsiderar);
            detallescontent.add(parameterRecondierarInput);
        }

        // The panel is built only when the join matched. Its label comes from a fresh read of
        // PropuestaAceptada, which already includes any write this request made.
        if (existenDatosBD) {
            String redirigirURL = "";
            ConnectionManager connectionManagerValidacion = new ConnectionManager(poolConexion);
            String queryPropuestaAceptadaValuacionPrecio = "select PropuestaAceptada from  " + nombreBD
                    + ".valuacionprecios where IdValuacion ='" + escaparSql(idValuacion) + "' ";
            if (connectionManagerValidacion.executeQuery(queryPropuestaAceptadaValuacionPrecio)) {
                if (connectionManagerValidacion.next()) {
                    redirigirURL = connectionManagerValidacion.getString("PropuestaAceptada");
                }
            }
            connectionManagerValidacion.close();
            switch (redirigirURL) {
                case "1": {
                    propuestaAcepDecli = "ACEPTADA";
                    colorAceptDecli = "green";
                    break;
                }
                case "2": {
                    propuestaAcepDecli = "DECLINAR";
                    colorAceptDecli = "red";
                    break;
                }
                case "0": {
                    propuestaAcepDecli = "SIN DEFINIR";
                    colorAceptDecli = "blue";
                    break;
                }
                default: {
                    break;
                }
            }
      // The price is formatted with 0 decimals. Price, symbol and line break are all blanked when
      // the PrecioVehiculo parameter is '0' or when the valuation status is not 10. For example,
      // status 10 with 150000 shows the symbol and the formatted amount on a new line, while
      // status 12 shows only the label.
      String variablePrecio = moneda;             
      String saltoHTML="<br>";
      
      String PrecioAutoVisible =getDecimalFormat(Double.parseDouble(valorAutoBD), 0);
      if("0".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Valuacion", "PrecioVehiculo"))){
          PrecioAutoVisible="";
          variablePrecio="";
           saltoHTML="";
      }
      if(visualizarPrecio != 10){
          PrecioAutoVisible="";
          variablePrecio="";
           saltoHTML="";
      }
            // Default greeting, using the prospect's first and second name.
            String txtDespedida = "<h1 class='center'>GRACIAS "+nombreCortoProspecto+"</<h1>\n" ;
            // With CambiosDalton at '1', and either an accept in this request or a stored
            // ACEPTADA, the greeting is replaced by a message naming the executive and a phone
            // number. The number is Telefono, or Celular when Telefono is empty. If the executive
            // row is missing, the default greeting stays.
            if("1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "CambiosDalton"))){
              if(acepto || propuestaAcepDecli.equals("ACEPTADA")){
                  
              ConnectionManager cnn = new ConnectionManager(poolConexion);
              String sqlD= "select concat(Nombre,' ',Paterno,' ',Materno) as Nombre,"
                      + "Telefono,Celular from  "
                      + ""+nombreBD+".ejecutivos where IdEjecutivo='"+IdUsuario+"';";
             cnn.executeQuery(sqlD);
             if(cnn.next()){
             String telefono="".equals(cnn.getString("Telefono"))?cnn.getString("Celular"):cnn.getString("Telefono");
            txtDespedida=""     ;    
            txtDespedida+="<div><h5>Gracias por confiar en <a href='https://www.miautousado.example/'  target='_blank'>MiAutoUsado.example</a></h5><br>";
            txtDespedida+="<h5>En unos minutos tu representante "+cnn.getString("Nombre")+" se estará comunicando contigo o puedes llamarle directamente al teléfono "+telefono+"</h5><br>";
            txtDespedida+="<h5>Los siguientes pasos para procesar tu compra son:</h5><br>";
            txtDespedida+="<h5><ol>"+
            "        <li>Recopilar los siguientes documentos en original y entregarlos a tu representante de MiAutoUsado.example</li>\n"  +        
            "        <li>Checklist de documentos <ul>"+
            "<li><i class='tiny material-icons'>brightness_1</i><i>Consecutivo de Facturas</i></li>"+
            "<li><i class='tiny material-icons'>brightness_1</i><i>Tarjeta de Circulación</i></li>"+
            "<li><i class='tiny material-icons'>brightness_1</i><i>Tenencias</i></li>"+
            "<li><i class='tiny material-icons'>brightness_1</i><i>Verificación</i></li>"+
            "<li><i class='tiny material-icons'>brightness_1</i><i>Identificación Oficial</i></li>"+
            "<li><i class='tiny material-icons'>brightness_1</i><i>Comprobante de Domicilio</i></li>"+
            "<li><i class='tiny material-icons'>brightness_1</i><i>Estado de cuenta bancario</i></li></ul></li> </ol>"+
            "<br>Saludos!<br> Atte: Equipo MiAutoUsado.example</h5>";
            txtDespedida+="</div>";
             } 
            
              cnn.close();
              }
            }
         
            HTMLDiv divmaestromensaje = new HTMLDiv("DivMaestroMensajeFinal", "");
            // The form posts back to notificacion/oferta.html with the original kfg9 value, so the
            // next request decrypts to the same valuation and distributor.
            divmaestromensaje.addContent("\n"
                    + "       <div class='#fafafa grey lighten-5 black-text z-depth-4 col s12 m12 l12'>\n"
                    + "         <h4 class=\"\"><center>Oferta de compra <h7 class=\"" + colorAceptDecli + "-text\">" + propuestaAcepDecli + "</h7> "+ saltoHTML + "" + variablePrecio+""+PrecioAutoVisible+"</center></h4>\n"
                    + "    </div>\n"
                    + "     </div>\n"
                    + "       <div class='row'>\n"
                    + "     <form method='POST' action=" + getURL("/notificacion/oferta.html?kfg9=" + getParameter("kfg9") + "") + " class='col s12 m12 l12'>\n"
                    + "         <div class='row'>\n"
                    + "         <div class='input-field col s12 m12 l12'>\n"
                    + "          " + txtDespedida + "" 
                    + "          </div>\n"
                    + "         <div class='input-field col s12 m12 l12'>\n"                    
                    + "          <center> <h4> " + getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Valuacion", "Contacto").replace("[Ejecutivo.NombreCompleto]", nombreCompletoEjecutivo) + " </h4></center>\n"                    
                    + "        </div>\n"
                    + detallescontent.getContent()
                    + "      </div>    \n"
                    + "    </form>\n"
                    + "  </div> ");

            super.add(divmaestromensaje);
        }
    }   
    
    /**
     * Creates a Seguimientos row for the prospect, sends a lead notification and returns the new
     * IdSeguimiento. With nuevos '1', the user, dealer and brand are resolved from schema bd
     * through its foliosactividades and sicopbdc. With '0', the constructor's fields are reused.
     * The parameter poolConexion hides the field of the same name, so the method writes
     * this.poolConexion where it means the field.
     */
    public String setSeguimiento (String IdProspecto,String nuevos, String poolConexion,String bd)
   {
        
        String idTipoactividadDetalle="";
        String IdtipoActividad="";
        String idStatus="";
        String IdSubstatus="";
        String bpm="";
        String idUsuario="";
        String idMarcaS = "";
        String IdBaseDatos = "";
        String nombreMarcaS = "";
        String dealerDatabaseS="";
        String nombreBDS = "";
        String idDistribuidorS = "";
        String licencia = "";
        String email = "";
             
        if("1".equals(nuevos)) {         
                 // Reads the executive and prospect from the dealer's own schema through the field
                 // pool, overwriting the IdProspecto parameter before the follow-up is built.
                 ConnectionManager connectionManager2 = new ConnectionManager(this.poolConexion);
                 String s = "select distinct a.IdValuacion, a.IdProspecto, a.IdEjecutivoValuacion from  "
                    + "" + nombreBD + ".valuacion a , " + nombreBD + ".prospectos b, " + nombreBD + ".valuacionprecios d, "
                    + ""+nombreBD+".ejecutivos e where  "
                    + "a.IdProspecto= b.IdProspecto and a.IdValuacion = d.IdValuacion  and a.IdEjecutivoValuacion = e.IdEjecutivo   "
                    + "and a.IdValuacion='" + escaparSql(idValuacion) + "'; ";
            connectionManager2.executeQuery(s);
                if (connectionManager2.next()) {
                    idUsuario = connectionManager2.getString("a.IdEjecutivoValuacion");
                    IdProspecto = connectionManager2.getString("a.IdProspecto");
                 }                
                 connectionManager2.close();
                
                 ConnectionManager connectionManager3 = new ConnectionManager(poolConexion);
                    String sqlIdBase;
                    // A schema name without any digit gets '000' appended, so 'marca' reads
                    // marca000.foliosactividades while 'marca12' is used unchanged. The first
                    // Actividad shorter than 8 characters is then taken as the IdBaseDeDatos for
                    // the sicopbdc lookup.
                    if(!bd.matches( ".*\\d.*" ) ){
                     sqlIdBase = "select Actividad from " + bd + "000.foliosactividades where length(Actividad)<8 limit 1";
                    }
                    else{
                    sqlIdBase = "select Actividad from " + bd + ".foliosactividades where length(Actividad)<8 limit 1";
                    }
                 connectionManager3.executeQuery(sqlIdBase);
                 if(connectionManager3.next()){
                 IdBaseDatos = connectionManager3.getString("Actividad");
                  }
                 connectionManager3.close();
                 
                 // Same sicopbdc join as in the constructor, keyed by the IdBaseDatos found above.
                 // When nothing matches, the dealer, brand and distributor values stay ''.
                 ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
                    String queryObetenrDatosBD = "SELECT  b.Nombre as NombreBD, a.IdMarca, a.IdPais, d.Nombre As Marca, b.IdBaseDeDatos, "
                + "b.Nombre, b.IdServidor, c.Nombre As Ip, c.Puerto, c.PoolDeConexion, c.Activo, a.Nombre As NombreDistribuidor "
                + "FROM sicopbdc.distribuidores a, sicopbdc.basesdedatos b, sicopbdc.servidores c,  sicopbdc.marcas d "
                + "WHERE b.IdBaseDeDatos = a.IdDistribuidor  "
                + "AND a.IdMarca = d.IdMarca "
                + "AND b.IdServidor = c.IdServidor "
                + "AND  b.IdBaseDeDatos='"+IdBaseDatos+"' ;";
                if (connectionManager.executeQuery(queryObetenrDatosBD)) {
                     if (connectionManager.next()) {
                        dealerDatabaseS = connectionManager.getString("b.Nombre");
                        idMarcaS = connectionManager.getString("IdMarca");
                        nombreBDS= connectionManager.getString("NombreBD");
                        nombreMarcaS = connectionManager.getString("Marca");
                        idDistribuidorS = connectionManager.getString("b.IdBaseDeDatos");
                        
                }
                }
                connectionManager.close();
                
            }else{  
                  // Own-schema case: copies the constructor's user, brand, distributor and dealer
                  // values instead of querying again.
                  idUsuario=IdUsuario;
                  idMarcaS = idMarca;
                  nombreMarcaS = nombreMarca;
                  idDistribuidorS=IdDistribuidor;
                  dealerDatabaseS=dealerDatabase;
            }
           ConnectionManager cnnActividad = getConnectionManager(poolConexion);
           String bdActividad;
              // When the Multiseguimiento/Migrar parameter is '1', tipoactividaddetalle is read
              // from the dealer database; otherwise it is read from the brand schema. The row with
              // uso '87' supplies the activity ids, the substatus and bpm for the follow-up.
              if("1".equals(getParametroDeSistema(poolConexion, bd, nombreMarcaS, "Multiseguimiento", "Migrar"))) {
                  bdActividad=dealerDatabaseS;
              }else{
                  bdActividad=nombreMarcaS;
              }
                String sqlEtiquetas = "Select IdTipoActividadDetalle,IdTipoActividad,IdStatus,IdSubstatus,bpm FROM " + bdActividad + ".tipoactividaddetalle where uso='87' ";
                cnnActividad.executeQuery(sqlEtiquetas);
                if(cnnActividad.next()){
                idTipoactividadDetalle=cnnActividad.getString("IdTipoActividadDetalle");
                IdtipoActividad=cnnActividad.getString("IdTipoActividad");
                idStatus=cnnActividad.getString("IdStatus");
                IdSubstatus=cnnActividad.getString("IdSubstatus");
                bpm=cnnActividad.getString("bpm");
                }
                cnnActividad.close();
                // Licencia del distribuidor
                  ConnectionManager cnnLicencia = getConnectionManager(poolConexion);  
                    // The licence and the email are later fed both to the notification and to
                    // getMD5CodeNotificacion; an empty result leaves them ''.
                    String sqlLicencia = "Select Licencia FROM sicopdb.distribuidores where IdDistribuidor='"+idDistribuidorS+"' ";
                    cnnLicencia.executeQuery(sqlLicencia);
                    if (cnnLicencia.next()) {
                        licencia = cnnLicencia.getString("Licencia");
                    }
                    cnnLicencia.close();
                //EMAIL   
                   ConnectionManager cnnEmail = getConnectionManager("sicopbdc");
                    // The email belongs to idUsuario as resolved above, before idUsuario is
                    // replaced by the prospect's owner further down.
                    String sqlEmail = "select email from sicopbdc.usuarios where idusuario='"+idUsuario+"' ";
                        cnnEmail.executeQuery(sqlEmail);
                        if (cnnEmail.next()) {
                            email = cnnEmail.getString("email");
                        }
                    cnnEmail.close();
                 cnnLicencia.close();
            // The follow-up copies the prospect's vehicle, colour, source, closing, purchase and
            // sale types and owner. Registro and Programada share the same timestamp string.
            Prospectos prospectos = new Prospectos(getDatasource(poolConexion), bd);
            prospectos.search("IdProspecto='" + IdProspecto + "'");
            Seguimientos seguimientos = new Seguimientos(getDatasource(poolConexion), bd);
            boolean b = false;
            String IdSeguimiento = "";
            seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
            seguimientos.addRow();
            seguimientos.setValue("IdProspecto", IdProspecto);

            // The business-type row is matched on both the prospect and its PrimerContacto value.
            ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(poolConexion), bd);
            tipoNegocio.search("IdProspecto='" + IdProspecto + "' And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");
            seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));

            seguimientos.setValue("Tipo", "N");
            seguimientos.setValue("IdTipoActividadDetalle", idTipoactividadDetalle);
            seguimientos.setValue("IdTipoActividad", IdtipoActividad);
            String Programada = "";
            // Built from the base class's current date and time parts, with the seconds fixed at
            // ':00'.
            Programada = getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay() + " "
                    + getCurrentHour24() + ":" + getCurrentMinute() + ":00";
            seguimientos.setValue("Programada", Programada);
            seguimientos.setValue("Aviso", false);
            seguimientos.setValue("Observaciones", "");
            seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
            seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
            seguimientos.setValue("Exitosa", false);
            seguimientos.setValue("ObservacionesCumplimiento", "");
            seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
            seguimientos.setValue("IdSubstatus", IdSubstatus);
            seguimientos.setValue("IdCallCenter", "");

            seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
            seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));


            seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
            seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
            seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
            seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
            seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
            seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));            
            // idUsuario is replaced by the prospect's owner. From here on, the creator, the
            // notification recipient and the MD5 code all use the owner, while the email was
            // looked up with the earlier user.
            idUsuario=prospectos.getValue("IdPropietario");
            seguimientos.setValue("IdCreado", idUsuario);
            seguimientos.setValue("Modificado", "1900-01-01 00:00:00");
            seguimientos.setValue("Registro", Programada);
            seguimientos.setValue("IdTipoNegocio", getParametroDeSistema(poolConexion, bd, nombreMarcaS, "TipoNegocio", "Toma"));
            seguimientos.setValue("IdProceso", "");
            // initColumn prepares the IdSeguimiento column before insert. The value read back
            // after insert is what is returned and passed to the notification.
            seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));
            b = seguimientos.insert();
            seguimientos.getInsertSentences();
            IdSeguimiento = seguimientos.getValue("IdSeguimiento");
            
            // The notification carries the new follow-up id, the resolved distributor, brand, bpm,
            // licence and email, plus the daily MD5 code computed from the same values.
            prospectos.generarNotificacionLead(IdProspecto, prospectos.getValue("IdPropietario"), "Toma de Vehiculo", prospectos.getNombreCompleto() + " aceptó la propuesta de toma", IdSeguimiento,idDistribuidorS, bpm, idMarcaS, poolConexion,licencia,email,idUsuario,getMD5CodeNotificacion(idUsuario,idMarcaS,email,licencia));
       return IdSeguimiento; 
        }
/**
 * Joins a fixed prefix, the brand id, the email, the licence (left out when null), the registry id
 * and the current Mexico City year, month and day, separated by dots. It returns the MD5 digest as
 * 32 lowercase hex characters, so the code for the same inputs changes at local midnight. If MD5
 * is unavailable, the error is printed and '' is returned.
 */
public final String getMD5CodeNotificacion(String registryId,String idMarca,String eMail,String licencia) {
        String passwordInterface = "";
        try {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("America/Mexico_City"));
            String str = "APP_ID_PLACEHOLDER.";
            str += idMarca + ".";
            str += eMail + ".";
            if (licencia != null) {
                str += licencia + ".";
            }
            str += registryId + ".";
            str += c.get(Calendar.YEAR) + ".";
            // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
            str += (c.get(Calendar.MONTH) + 1) + ".";
            str += c.get(Calendar.DAY_OF_MONTH);

            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Each byte becomes two hex digits, high nibble first. Masking with 0xf0 before the
            // shift keeps negative bytes in range: byte -1 (0xff) gives 'ff'.
            char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
            byte[] result;
            // getBytes() uses the JVM's default charset, so non-ASCII characters in the email or
            // licence hash according to that setting.
            result = digest.digest(str.getBytes());
            StringBuilder MD5Temp = new StringBuilder(2 * result.length);
            for (byte aResult : result) {
                int bajo = (int)(aResult & 0x0f);
                int alto = (int)((aResult & 0xf0) >> 4);
                MD5Temp.append(hex[alto]);
                MD5Temp.append(hex[bajo]);
            }
            passwordInterface = MD5Temp.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println("getMD5HashCode: " + e.toString());
        }
        return (passwordInterface);
    }  
        /**
         * Returns nombreBD when the Tomar/Configuracion parameter is '0', and the brand name for
         * '1' or any other value. The parameter can be read twice, once per comparison.
         */
        public final String getDataBaseConfiguracionDalton(){
        String marc=nombreMarca;
        return
                "0".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Tomar", "Configuracion"))?nombreBD:
                "1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Tomar", "Configuracion"))?marc:nombreMarca;
    }
        /**
         * Finds the distributor that owns a VIN in the inventory schema. The trimmed VIN is
         * matched against NoSerie, the first matching row wins, and '' is returned when there is
         * no row or when any exception occurs.
         */
        private String getIdDistribuidorInventario(String idInventario){
            String idDistribuidor="";
            try{
                ConnectionManager cnn = new ConnectionManager("" + poolConexion + "");
                
                // The schema is '<brand>inventario' unless Habilitar/TipoInventario is '1'. In
                // that case the NombreInventarioGrupo value from the two-argument parameter lookup
                // is used instead.
                String baseinventario=""+nombreMarca+"inventario";
                if("1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "TipoInventario"))){
                    baseinventario=getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                }
                String sql="Select IdDistribuidor FROM "+baseinventario+".inventario where NoSerie='"+idInventario.trim()+"';";
                cnn.executeQuery(sql);
                if (cnn.next()) {
                    idDistribuidor=cnn.getString("IdDistribuidor");
                }
                cnn.close();
                
            }catch(Exception e){}
           return idDistribuidor; 
        }
        /**
         * Without InventarioUnificado the dealer schema is used. With it, TipoInventario '0' gives
         * the dealer schema, '1' the group inventory schema, and any other value
         * '<brand>inventario'.
         */
        private String getInventarioPublicacion(){
        String baseinve;
        if ("1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "InventarioUnificado"))) {
            
            if("0".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "TipoInventario"))){
                baseinve=nombreBD;
            }else if("1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "TipoInventario"))){
                baseinve=getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Obtener", "NombreInventarioGrupo");
            }else{
                baseinve=nombreMarca+"inventario";
            }
      
        } else {
            baseinve=nombreBD;
        }
        return baseinve;
    }
    /**
     * Inserts the valuation's vehicle into inventory when DBSemi.inventario has no row for the
     * VIN. DB is where the row goes, and DBSemi is where folios and the existence check are read.
     * With InventarioUnificado off, DBSemi stays empty. TipoInventario '1' uses the group schema
     * for both, '2' uses the brand inventory and nombreBD, and any other value uses the brand
     * inventory for both.
     */
    public void insertInventario(String vin,int count){
        String DB=nombreMarca + "inventario";
        String DBSemi="";
        if("1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "InventarioUnificado"))){
                   if("1".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "TipoInventario"))){
                        DB=getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Obtener", "NombreInventarioGrupo");
                        DBSemi=getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Obtener", "NombreInventarioGrupo");
                    }else if("2".equals(getParametroDeSistema(poolConexion, nombreBD, nombreMarca, "Habilitar", "TipoInventario"))){
                      DB=""+nombreMarca+"inventario";
                       DBSemi=nombreBD;
                    }else
                    {
                        DB=nombreMarca + "inventario";
                        DBSemi=nombreMarca + "inventario";
                    }
         }
        // The existence check and the recursive retries below all depend on this first lookup; the
        // method does nothing when the VIN is already listed.
        ConnectionManager cnnInventariofIND = new ConnectionManager("" + poolConexion + "");
        String sqlI="select NoSerie from "+DBSemi+".inventario where Noserie='"+vin+"'";
        cnnInventariofIND.executeQuery(sqlI);
        if (!cnnInventariofIND.next()) {
        String idMarcai="";
        String IdModelo="";
        String anio="";
        String idProducto="";
        String idColor="";
        String km="";
        try{
        ConnectionManager cnn = new ConnectionManager("" + poolConexion + "");
        String sql="select NoSerie,IdMarca,IdAutoActual,ModeloActual,IdProductoActual,IdColor,Kilometraje from "+nombreBD+".valuacion where IdValuacion='"+escaparSql(idValuacion)+"';";
        cnn.executeQuery(sql);
        if(cnn.next()){
        // vin is overwritten with the valuation's NoSerie, so the stored and logged VIN come from
        // the valuation rather than from the argument.
        vin=cnn.getString("NoSerie");
        idMarcai=cnn.getString("IdMarca");
        IdModelo=cnn.getString("IdAutoActual");    
        anio=cnn.getString("ModeloActual");            
        idProducto=cnn.getString("IdProductoActual");
        idColor=cnn.getString("IdColor");    
        km=cnn.getString("Kilometraje");   
        }
        cnn.close();     
        }catch(Exception e){}
        try{
            Inventario inventario = new Inventario(getDatasource(poolConexion), DB);
            inventario.addRow();
            // With prefix 'I', filter 'S', length 20 and middle true, the folio comes back as 'S'
            // followed by 'I' and then the zero-padded number.
            String Folio = obtenerFolio("Inventario","IdInventario","I","S", 20, true,DBSemi);
            inventario.setValue("NoSerie",vin);
            inventario.setValue("IdDistribuidor", IdDistribuidor);
            inventario.setValue("Activo","1");
            
            inventario.setValue("IdInventario", Folio);
            inventario.setValue("NoMotor","");
            inventario.setValue("IdMarca",idMarcai);
            inventario.setValue("IdAuto",IdModelo);
            inventario.setValue("IdProducto",idProducto);
            inventario.setValue("Modelo",anio);
            inventario.setValue("IdColor",idColor);
            inventario.setValue("Kilometraje",km);
            inventario.setValue("Observaciones","");
            inventario.setValue("ObservacionesPublicacion","");
            
            inventario.setValue("PrecioCompra",valorAutoBD);
            inventario.setValue("IdMonedaCompra","MXN");
            inventario.setValue("IdMonedaVenta","MXN");
            inventario.setValue("PrecioPublicacion","");
            inventario.setValue("IdMonedaPublicacion","MXN");
            inventario.setValue("IdDistribuidor",IdDistribuidor);
            inventario.setValue("IdTipoToma","000");
            inventario.setValue("IdTipoDeVehiculo","000");
            inventario.setValue("IdValuacion",idValuacion);
            
            String mes=getCurrentMonth()+"";
            // Month and day are padded to two digits, so month 3 becomes '03' and Registro is
            // written as year-MM-DD.
            mes=mes.length()>1?mes:"0"+mes;
            String dia=getCurrentDay()+"";
            dia=dia.length()>1?dia:"0"+dia;
            String dFin=getCurrentYear()+"-"+mes+"-"+dia+"";
            String fecha=dFin;
            inventario.setValue("Registro",fecha);
            inventario.setValue("status","1");
            // A successful insert with count below 8 is logged to LogPublicacionDalton together
            // with its insert sentence. Single quotes in that sentence are turned into double
            // quotes so it fits inside the SQL string literal.
            if(inventario.insert(false) && count<8){ 
                     ConnectionManager c = new ConnectionManager("" + poolConexion + "");
                    String sqlInsert="INSERT INTO sicopdbseminuevos.LogPublicacionDalton(Id, VIN, IdDistribuidor, Status, Respuesta, FechaRequest) VALUES(NULL,'"+vin+"','"+escaparSql(IdDistribuidor)+"','','URL: "+inventario.getInsertSentences().replaceAll("'", "\"")+"',now());";
                    c.execute(sqlInsert);
                    c.close();
            }
            else{
                    // Otherwise the attempt is logged as FOLIO OCUPADO, count is increased and the
                    // method calls itself. The new call first repeats the VIN check and then draws
                    // the next folio.
                    ConnectionManager c = new ConnectionManager("" + poolConexion + "");
                    String sqlInsert="INSERT INTO sicopdbseminuevos.LogPublicacionDalton(Id, VIN, IdDistribuidor, Status, Respuesta, FechaRequest) VALUES(NULL,'"+vin+"','"+escaparSql(IdDistribuidor)+"','','FOLIO OCUPADO URL: "+inventario.getInsertSentences().replaceAll("'", "\"")+"',now());";
                    c.execute(sqlInsert);
                    c.close();
                     count++;
                     insertInventario(vin, count);
            }
        }catch(Exception e){
        }
        }
        cnnInventariofIND.close(); 
    }
    /**
     * Reads the last folio for the table and column, adds one, and stores it back. An existing
     * folio row is advanced by an UPDATE whose WHERE still requires the old number; otherwise a
     * new folio row is inserted. Example: Prefijo 'I', filtro 'S', last folio 41, length 20 and
     * middle true give 'SI' followed by 42 padded with zeros to 18 digits.
     */
    public  String obtenerFolio(String table, String column, String prefix, String filtro, int length, boolean middle,String DBSemi) {
        String folio = "";
        ConnectionManager cnn = new ConnectionManager("" + poolConexion + "");
        // Prefijo from the stored row replaces the prefix argument. With no stored row, the folio
        // starts at '1' and the prefix argument is kept.
        cnn.executeQuery(getFolio(table, column, prefix, filtro, length, middle,DBSemi));
        if (cnn.next()) {
            prefix = cnn.getString("Prefijo");
            folio = cnn.getInt("Folio") + 1 + "";
        } else {
            folio = "1";
        }
        cnn.close();
        FoliosV9 folios = new FoliosV9(getDatasource(poolConexion), DBSemi);
        folios.addRow();
        folios.setValue("Prefijo", prefix);
        folios.setValue("Tabla", table);
        folios.setValue("Campo", column);
        folios.setValue("Filtro", filtro == null ? "" : filtro);
        // search() with the values set above decides between the UPDATE path and the insert path.
        boolean b = folios.search();
        folios.setValue("Folio", folio);
        if (b) {
            ConnectionManager cnnf = new ConnectionManager("" + poolConexion + "");
            // The old value is recovered as folio - 1, so the UPDATE matches only while the stored
            // number has not moved since the read; b takes the result of executeUpdate.
            String sql = "Update " + DBSemi + ".Folios Set TABLA = 'Inventario', CAMPO = 'IdInventario', FILTRO = 'S', PREFIJO = 'I', FOLIO = " + folio + " Where TABLA = 'Inventario' And CAMPO = 'IdInventario' And FILTRO = 'S' And PREFIJO = 'I' And FOLIO = " + (Integer.parseInt(folio) - 1) + ";";
            b = cnnf.executeUpdate(sql);
            cnnf.close();
        } else {
            folios.getInsertSentences();
            b = folios.insert(false);
        }
        if (b) {
            
            // Padding is applied only when the store succeeded. On failure an error is printed and
            // the unpadded number is returned.
            while ((filtro.length() + prefix.length() + folio.length()) < length) {
                folio = "0" + folio;
            }
        } else {
            System.out.println("Error al procesar la información");
        }
        // middle puts the filter before the prefix ('SI..'); otherwise the prefix comes first
        // ('IS..').
        if (middle) {
            return filtro + prefix + folio;
        }
        return prefix + filtro + folio;
    }

/**
 * Delegates to the eight-argument form with brand set to true.
 */
@Override
public String getFolio (String table, String column, String prefix, String filtro, int length, boolean middle, String baseDeDatos)
{
    return getFolio (table, column, prefix, filtro, length, middle, baseDeDatos, true);
}


/**
 * Returns a SELECT of Prefijo and Folio from baseDeDatos.Folios, filtered by Tabla, Campo and
 * Filtro. A null filtro becomes '', so the Filtro condition is always part of the query.
 */
public String getFolio (String table, String column, String prefix, String filtro, int length, boolean middle, String baseDeDatos, boolean brand)
{
    String s = "";
    String database = nombreBD;
    if (filtro == null) filtro = "";
    if (prefix == null) prefix = "";
    if (brand) database = getInventoryDatabase ();
    return "Select Prefijo, Folio From " + baseDeDatos + ".Folios Where Tabla = '" + table + "' And Campo = '" + column + "'" + (filtro == null ? "" : " And Filtro = '" + filtro + "'");
}

    /**
     * Brand name followed by 'Inventario'.
     */
    private String getInventoryDatabase() {
        return nombreMarca + "Inventario";
    }
    /**
     * Returns the valuation's IdDistribuidorValuacion. The last row read wins, '' is returned when
     * no row matches, and errors go to registerError with the connection closed in the inner
     * catch.
     */
    protected String getIdDistribuidorValuacionParam(String IdValuacion) {
        
        String idDistribuidorValuacion = "";
        try {
            ConnectionManager connection = new ConnectionManager("" + poolConexion + "");
            try {

                if (connection.executeQuery(getSentenceIdDistribuidorValuacion(IdValuacion))) {
                    while (connection.next()) {
                        idDistribuidorValuacion = connection.getString("IdDistribuidorValuacion");
                    }
                    connection.close();
                    System.out.println("valor de IdDistribuidorValuacion: " + idDistribuidorValuacion);
                }
            } catch (Exception e) {
                registerError("", e);
                connection.close();
            }
        } catch (Exception e) {
            registerError("", e);
        }
        return idDistribuidorValuacion;
    }

    /**
     * Builds the lookup SQL for getIdDistribuidorValuacionParam; the id is escaped with
     * escaparSql.
     */
    private String getSentenceIdDistribuidorValuacion(String IdValuacion) {
        return " SELECT \n"
                + "IdDistribuidorValuacion \n"
                + "FROM \n"
                + "" + nombreBD + ".Valuacion \n"
                + "WHERE \n"
                + " IdValuacion = '" + escaparSql(IdValuacion) + "' \n";
    }

    /**
     * Returns the sicopbdc database Nombre for a distributor through the shared getSentencePool
     * query, or '' when no row matches or an error occurs.
     */
    protected String getDistribuidorParam(String IdDistribuidorValuacion) {

        String distribuidor = "";
        try {
            ConnectionManager connection = new ConnectionManager("sicopbdc");
            try {

                if (connection.executeQuery(getSentencePool(IdDistribuidorValuacion))) {
                    while (connection.next()) {
                        distribuidor = connection.getString("Nombre");
                    }
                    connection.close();
                    System.out.println("valor de distribuidor: " + distribuidor);
                }
            } catch (Exception e) {
                registerError("", e);
                connection.close();
            }
        } catch (Exception e) {
            registerError("", e);
        }
        return distribuidor;
    }

    /**
     * Shared by getDistribuidorParam and getPoolParam, which read the Nombre and PoolDeConexion
     * columns of the same row.
     */
    private String getSentencePool(String IdDistribuidorValuacion) {
        return "  SELECT \n"
                + "c.PoolDeConexion, \n"
                + "b.Nombre \n"
                + "FROM \n"
                + " sicopbdc.distribuidores a, \n"
                + " sicopbdc.basesdedatos b, \n"
                + " sicopbdc.servidores c \n"
                + "WHERE \n"
                + "  a.IdDistribuidor = b.IdBaseDeDatos \n"
                + " AND b.IdServidor = c.IdServidor \n"
                + "  AND a.IdDistribuidor = '" + escaparSql(IdDistribuidorValuacion) + "' \n";
    }

    /**
     * Same query as getDistribuidorParam, but it returns the PoolDeConexion column.
     */
    protected String getPoolParam(String IdDistribuidorValuacion) {

        String pool = "";
        try {
            ConnectionManager connection = new ConnectionManager("sicopbdc");
            try {

                if (connection.executeQuery(getSentencePool(IdDistribuidorValuacion))) {
                    while (connection.next()) {
                        pool = connection.getString("PoolDeConexion");
                    }
                    connection.close();
                    System.out.println("valor de IdDistribuidorValuacion: " + pool);
                }
            } catch (Exception e) {
                registerError("", e);
                connection.close();
            }
        } catch (Exception e) {
            registerError("", e);
        }
        return pool;
    }
    
     /**
      * Convenience overload that starts with a fresh, empty parameter map.
      */
     protected void sendDispositionRealTime(String poolName, String database,String marca, String idActividad, String idDistribuidor,String idProspecto, String origen, Actividad actividad, String idValuacion, String idEjecutivo, String nombreEjecutivo, String fecha,String auto,String version,String aniomodelo, String preciovaluacion) {
        sendDispositionRealTime(poolName, database, marca, idActividad, idDistribuidor, idProspecto, origen, actividad,  idValuacion,  idEjecutivo,  nombreEjecutivo, fecha, auto, version, aniomodelo, preciovaluacion, new HashMap<>());
    }

    /**
     * Does nothing unless the DispositionsRealTime parameter is '1'. All the work runs on a new
     * thread, so the page returns without waiting, and the caller's map is filled and read on that
     * thread.
     */
    protected void sendDispositionRealTime(String poolName, String database,String marca, String idActividad, String idDistribuidor, String idProspecto,
                                           String origen, Actividad actividad, String idValuacion, String idEjecutivo, String nombreEjecutivo, String fecha,
                                           String auto,String version,String aniomodelo, String preciovaluacion, Map<String, Object> parameters) {
        if ("1".equals(getParametroDeSistema(poolName, database, marca, "Habilitar", "DispositionsRealTime"))) {
            Thread asyncThread = new Thread(() -> {
                Dispositions dis = new Dispositions();
                // idActividad must be numeric, for example '96' becomes 96. The origin maps '0' to
                // WEB, '2' to ANDROID and any other value to IOS.
                parameters.put("disposition", Integer.parseInt(idActividad));
                parameters.put("origen", "0".equals(origen) ? "WEB" : "2".equals(origen) ? "ANDROID" : "IOS");
                parameters.put("idprospecto", idProspecto);
                parameters.put("iddistribuidor", idDistribuidor);
                parameters.put("idvaluacion", idValuacion); 
                parameters.put("idejecutivo", idEjecutivo); 
                parameters.put("nombreejecutivo", nombreEjecutivo); 
                parameters.put("fecha", fecha); 
                parameters.put("auto", auto); 
                parameters.put("version",version); 
                parameters.put("aniomodelo", aniomodelo);  
                parameters.put("precio_valuacion", preciovaluacion); 
                Prospectos prospectos = new Prospectos(getDatasource(poolName), database);
                prospectos.search("IdProspecto='" + idProspecto + "'");
                
                // Only PROSPECTOS activities add the prospect's catalogue fields. Both calls in
                // this class pass VALUACIONES, so for them the map holds just the valuation values
                // above.
                if (actividad == Actividad.PROSPECTOS) {
                    getMapAddProspectoRT(poolName, database, marca, prospectos, parameters);
                }
                 //VALIDO SI EL AÑO MODELO CONTIENE SOLO ENTEROS
           if (parameters.containsKey("aniomodelo")) { 
           
            // aniomodelo is converted to an int and falls back to 0 when it is not numeric or is
            // null: '15' becomes 15, 'N/D' becomes 0.
            Object modelo = parameters.get("aniomodelo");  
            try {
              
               
				int parseModelo = Integer.parseInt((String)modelo);
                                 parameters.put("aniomodelo", parseModelo);

			} catch (NumberFormatException e) {
                                parameters.put("aniomodelo", 0);
                            
			}       
                }
                
                dis.sendDispositionRealTime(idProspecto, idDistribuidor, idActividad, origen, parameters, actividad);
            });
            
            asyncThread.start();
        }
    }
    
     /**
      * Looks up the name behind each of the prospect's ids and puts both the id and the name into
      * the map. Most catalogues are read from the brand schema, autos from sicopdb, and the work
      * group and follow-up from the dealer database.
      */
     private void getMapAddProspectoRT(String poolName, String database, String marca, Prospectos prospectos, Map<String, Object> parameters) {

        Status status = new Status(getDatasource(poolName), marca);
        status.search("IdStatus = '" + prospectos.getValue("IdStatus") + "'");

        Substatus substatus = new Substatus(getDatasource(poolName), marca);
        // A valid IdSubstatus request parameter takes precedence over the substatus stored on the
        // prospect.
        substatus.search("IdSubstatus = '" + (isValidParameter("IdSubstatus") ? getParameter("IdSubstatus") : prospectos.getValue("IdSubStatus")) + "'");

        Subcampanas subcampanas = new Subcampanas(getDatasource(poolName), marca);
        subcampanas.search("IdSubcampana = '" + prospectos.getValue("IdSubcampana") + "'");

        // When the brand schema has no matching subcampaign, the dealer database is searched
        // instead.
        if (subcampanas.isEmpty()) {
            subcampanas = new Subcampanas(getDatasource(poolName), database);
            subcampanas.search("IdSubcampana = '" + prospectos.getValue("IdSubcampana") + "'");
        }

        TipoDeCierre cierre = new TipoDeCierre(getDatasource(poolName), marca);
        cierre.search("IdTipoDeCierre = '" + prospectos.getValue("IdTipoDeCierre") + "'");

        Eventos eventos = new Eventos(getDatasource(poolName), marca);
        eventos.search("IdEvento = '" + prospectos.getValue("IdEvento") + "'");

        Fuentes fuentes = new Fuentes(getDatasource(poolName), marca);
        fuentes.search("IdFuente='" + prospectos.getValue("IdFuente") + "'");

        TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(poolName), marca);
        contacto.search("IdTipoPrimerContacto='" + prospectos.getValue("IdTipoPrimerContacto") + "'");

        TiposDeCompra tiposDeCompra = new TiposDeCompra(getDatasource(poolName), marca);
        tiposDeCompra.search("IdTipoDeCompra='" + prospectos.getValue("IdTipoDeCompra") + "'");

        TiposDeVenta tiposDeVenta = new TiposDeVenta(getDatasource(poolName), marca);
        tiposDeVenta.search("IdTipoDeVenta='" + prospectos.getValue("IdTipoDeVenta") + "'");

        Pauta pauta = new Pauta(getDatasource(poolName), marca);
        pauta.search("IdPauta='" + prospectos.getValue("IdPauta") + "'");

        OfertaComercial ofertaComercial = new OfertaComercial(getDatasource(poolName), marca);
        ofertaComercial.search("IdOfertaComercial='" + prospectos.getValue("IdOfertaComercial") + "'");

        Sectores sectores = new Sectores(getDatasource(poolName), marca);
        sectores.search("IdSector='" + prospectos.getValue("IdSector") + "'");

        Autos autos = new Autos(getDatasource(poolName), "sicopdb");
        autos.search("IdAuto = '" + prospectos.getValue("IdAuto") + "'");

        GruposDeTrabajo deTrabajo = new GruposDeTrabajo(getDatasource(poolName), database);
        deTrabajo.search("IdGrupo='" + prospectos.getValue("IdGrupoDeTrabajo") + "'");

        Productos productos = new Productos(getDatasource(poolName), marca);
        productos.search("IdProducto='" + prospectos.getValue("IdProducto") + "'");

        Seguimientos seguimientos = new Seguimientos(getDatasource(poolName), database);
        seguimientos.search("IdProspecto = '" + prospectos.getValue("IdProspecto") + "'");

        // The activity detail is located through the prospect's follow-up and read from the schema
        // and pool that dataBaseConfiguration returns.
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' ");

        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");

        String tipoContacto = "";

        // Maps the activity detail's Uso to a contact type: '200', '201' and '85' give LEADS,
        // '202' PISO, '203' CALLE and '205' CARTERA. Any other value defaults to PISO.
        switch (tipoActividadDetalle.getValue("Uso")) {
            case "200":
            case "201":
            case "85" : tipoContacto = "LEADS"    ; break;
            case "202": tipoContacto = "PISO"    ; break;
            case "203": tipoContacto = "CALLE"   ; break;
            case "205": tipoContacto = "CARTERA" ; break;
            default   : tipoContacto = "PISO"    ; break;
        }

        // These entries overwrite the executive, vehicle and version values the caller already put
        // in the map with the prospect's own data.
        parameters.put("nombre", prospectos.getValue("Nombre"));
        parameters.put("segundonombre", prospectos.getValue("SegundoNombre"));
        parameters.put("paterno", prospectos.getValue("Paterno"));
        parameters.put("materno", prospectos.getValue("Materno"));
        parameters.put("idejecutivo", prospectos.getValue("IdPropietario"));
        parameters.put("nombreejecutivo", ejecutivos.getNombreCompleto());
        parameters.put("idauto", prospectos.getValue("IdAuto"));
        parameters.put("auto", autos.getValue("Nombre"));
        parameters.put("idversion", prospectos.getValue("IdProducto"));
        parameters.put("version", productos.getValue("Nombre"));
        // Replaces aniomodelo with the prospect's Modelo; the int conversion in
        // sendDispositionRealTime runs after this call and applies to the new value.
        parameters.put("aniomodelo", prospectos.getValue("Modelo"));
        parameters.put("idfuente", prospectos.getValue("IdFuente"));
        parameters.put("fuenteinformacion", fuentes.getValue("Nombre"));
        parameters.put("idsubcampana", prospectos.getValue("IdSubcampana"));
        parameters.put("subcampana", subcampanas.getValue("Nombre"));
        parameters.put("idevento", prospectos.getValue("IdEvento"));
        parameters.put("evento", eventos.getValue("Nombre") != null ? eventos.getValue("Nombre") : "");
        parameters.put("idstatus", prospectos.getValue("IdStatus"));
        parameters.put("status", status.getValue("Nombre"));
        parameters.put("idsubstatus", substatus.getValue("IdSubStatus"));
        parameters.put("substatus", substatus.getValue("Nombre"));
        parameters.put("idtipoprimercontacto", prospectos.getValue("IdTipoPrimerContacto"));
        parameters.put("tipoprimercontacto", contacto.getValue("Nombre"));
        parameters.put("idtipocierre", prospectos.getValue("IdTipoDeCierre"));
        parameters.put("tipodecierre", cierre.getValue("Nombre"));
        parameters.put("idtipocompra", prospectos.getValue("IdTipoDeCompra"));
        parameters.put("tipodecompra", tiposDeCompra.getValue("Nombre"));
        parameters.put("idtipoventa", prospectos.getValue("IdTipoDeVenta"));
        parameters.put("tipodeventa", tiposDeVenta.getValue("Nombre"));
        parameters.put("idsector", prospectos.getValue("IdSector"));
        parameters.put("sectorindustrial", sectores.getValue("Nombre"));
        parameters.put("idpautacomercial", prospectos.getValue("IdPauta"));
        parameters.put("pautacomercial", pauta.getValue("Nombre") != null ? pauta.getValue("Nombre") : "");
        parameters.put("idofertacomercial", prospectos.getValue("IdOfertaComercial"));
        parameters.put("ofertacomercial", ofertaComercial.getValue("Nombre") != null ? ofertaComercial.getValue("Nombre") : "");
        parameters.put("grupodetrabajo", deTrabajo.getValue("Nombre") != null ? deTrabajo.getValue("Nombre") : "");
        parameters.put("tipocontacto", tipoContacto);
        parameters.put("primercontacto", prospectos.getValue("PrimerContacto"));
        parameters.put("registro", prospectos.getValue("Registro"));
        parameters.put("modificado", prospectos.getValue("Modificado"));
        parameters.put("idcampaign", prospectos.getValue("idcampaign"));
    }
}
