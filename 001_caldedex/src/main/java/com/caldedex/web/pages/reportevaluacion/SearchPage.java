/*
 * Fills the valuation report grid "MainGrid" from the rows of the query that
 * getSentenceCall(false) returns, writing one grid row per valuation. Before it fills the grid,
 * the constructor reads that query's first row once to find the distributor's own MySQL database.
 * From that database it reads the inventory database name, which is used later to show an
 * inventory registration date. For each row, names of prospects, executives, distributors,
 * vehicles and brands are looked up in several databases and pools, often with a fallback database
 * when the first lookup finds nothing. The private helpers each write or return one value for that
 * row-building loop.
 */
package com.caldedex.web.pages.reportevaluacion;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web Page Search.
 */
public class SearchPage extends FormPage {
    
    /** Constructor. */
    public SearchPage(HttpServletRequest hSRequest, HttpServletResponse hSResponse) {
        super(hSRequest, hSResponse);
        // nombre and DBInv stay empty if any step of this setup fails, and an empty nombre later
        // turns off the inventory-date lookup for every row.
        String nombre = "";
        String DBInv = "";
        try {
        ConnectionManager conInventario = getConnectionManager(getServerPoolName());
        ConnectionManager con = null;
        
        try{
         
        // Only the first row of the report query is read here, to get IdDistribuidorValuacion; the
        // full query is run again below to build the grid.
        if (conInventario.executeQuery(getSentenceCall(false))){          
            if (conInventario.next()){
                nombre = getDistribuidor(conInventario.getString("IdDistribuidorValuacion"));
                // Opens a separate MySQL connection to a database named after the distributor,
                // then reads the configuracion value NombreInventarioGrupo from that same schema
                // into DBInv.
                con = new ConnectionManager("com.mysql.jdbc.Driver","jdbc:mysql://" + System.getProperty("valuacion.db.host", "127.0.0.1") + ":3306/"+nombre+"","root","DB_PASSWORD");

                 if (con.executeQuery("SELECT  Valor FROM "+nombre+".configuracion where variable = 'NombreInventarioGrupo'")){  
                    if (con.next()){
                        DBInv = con.getString("Valor");
                    }                         
                 }
            }
        }
        } catch (Exception ex) {
        
        }
        finally {
        conInventario.close();
        con.close();
        }
        } catch (Exception ex) {
        
        }
        
        // Declared outside the loop, so a row with no matching prospect keeps the previous row's
        // values.
        String recepcion = "0";
        String idCreado = "";
        // The download column at the end of each row is written only when the system parameter
        // Habilitar/DescargaPDF is "1".
        boolean pdf = "1".equals(getParametroDeSistema("Habilitar", "DescargaPDF"));
	if (isValidParameter("modal")) getResponseScript().hideModalDialog();
        try {
        ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
        try{
            if (connectionManager.executeQuery(getSentenceCall(false))){
                // Selecting and clearing MainGrid first means a new search replaces the old rows
                // instead of adding to them.
                getResponseScript().setActiveObject("MainGrid");
                getResponseScript().cleanObject();
                int i = 1; 
                while (connectionManager.next()) {         
                    System.out.println("IdProspecto: "+ connectionManager.getString("IdProspecto"));
                    String baseDeDatos =  getBaseDeDatos(connectionManager.getString("IdSolicita")); 
                    String pool = getPoolName(baseDeDatos);
                    // Each setGridValue call fills the next column. Every branch below therefore
                    // writes exactly one value, so the columns keep the same order in every row.
                    getResponseScript().addGridRow();                    
                    getResponseScript().setGridValue(i + "");
                    i++;
                    getResponseScript().setGridValue(connectionManager.getString("Solicitud"));
                    getResponseScript().setGridValue(connectionManager.getString("IdValuacion"));
                    // Looks up the prospect in the requester's own database and pool, not in the
                    // dealer database.
                    Prospectos prosp = new Prospectos(getDatasource(pool), baseDeDatos);
                    prosp.search("IdProspecto='" +  connectionManager.getString("IdProspecto") + "'");
                    
                    
                    if (prosp.isEmpty()){
                        String idAuto = "";                       
                        
                        
                    }
                    
                    else{
                        prosp.getValue("IdAuto");
                        recepcion = prosp.getValue("Recepcion");
                        idCreado = prosp.getValue("IdCreado");
                    }
                    
                    String nombreCompleto = "";
                    
                    // The displayed name comes from the dealer database: "---" when the prospect
                    // is missing or its full name is empty.
                    prosp= new Prospectos (getDatasource(getServerPoolName()), getDealerDatabase());
                    prosp.search("IdProspecto='" +  connectionManager.getString("IdProspecto") + "'");
                    if (prosp.isEmpty() || "".equals(prosp.getNombreCompleto())){
                        nombreCompleto = "---";
                    }
                    
                    else{
                        nombreCompleto = prosp.getNombreCompleto();                        
                    }
                    

                    getResponseScript().setGridValue(nombreCompleto);
                    
                    // The requesting executive is looked for in the requester's database first,
                    // then in the dealer database. The cell shows "---" if neither has the
                    // executive, and an empty string if the name is null.
                    Ejecutivos ejec = new Ejecutivos(getDatasource(pool), baseDeDatos);
                    ejec.search("IdEjecutivo='" + connectionManager.getString("IdSolicita") + "'");
                    
                    if (!ejec.isEmpty()){
                        getResponseScript().setGridValue(ejec.getNombreCompleto() == null ? "" : ejec.getNombreCompleto());
                    }
                    
                    else {
                        ejec = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                        ejec.search("IdEjecutivo='" + connectionManager.getString("IdSolicita") + "'");
                        
                        if (ejec.isEmpty()) {
                            getResponseScript().setGridValue("---");
                        }
                        
                        else {
                           getResponseScript().setGridValue(ejec.getNombreCompleto() == null ? "" : ejec.getNombreCompleto());
                        }
                    }
                    
                    // Requester's distributor: "N/A" when IdSolicita is empty. Otherwise
                    // IdSolicita must be at least six characters long, because its first six
                    // characters are treated as a distributor id.
                    if ("".equals(connectionManager.getString("IdSolicita"))) {
                        getResponseScript().setGridValue("N/A");
                    }
                    
                    else {
                        // Example: with IdSolicita "D00001E005" and session IdBaseDeDatos
                        // "D00001", the name comes straight from the corporate Distribuidores
                        // table for "D00001".
                        if (getSessionValue("IdBaseDeDatos").equals(connectionManager.getString("IdSolicita").substring(0, 6))) {
                            Distribuidores dis = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                            dis.search("IdDistribuidor='" + connectionManager.getString("IdSolicita").substring(0, 6) + "'");
                            getResponseScript().setGridValue(dis.getValue("Nombre"));
                        }
                        
                        else {
                            // For other distributors, a BDC user matching IdSolicita supplies its
                            // IdBaseDeDatos as the distributor id; without a match, the
                            // six-character prefix is used instead.
                            Usuarios user = new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                            boolean sol = user.search("IdUsuario='" + connectionManager.getString("IdSolicita") + "'");
                            String IdDistribuidor = connectionManager.getString("IdSolicita").substring(0, 6);

                            if (sol) {
                                IdDistribuidor = user.getValue("IdBaseDeDatos");
                            }

                            Distribuidores dis = new Distribuidores(getDatasource(pool), getCorporateDatabase());
                            dis.search("IdDistribuidor='" + IdDistribuidor + "'");
                            getResponseScript().setGridValue(dis.getValue("Nombre"));  
                        }
                    }
                    
                    prosp = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

                    prosp.search("IdProspecto='" + connectionManager.getString("IdProspecto") + "'");
                    // Writes one cell: the vehicle of interest taken from the requester's
                    // database.
                    getAutoDeInteres(connectionManager.getString("IdProspecto"), connectionManager.getString("IdSolicita"));
                   // The current vehicle is looked for in "sicopdbseminuevos" first, then in
                   // "sicopdb". sem records that the fallback was used, so the brand is read from
                   // the same database where the vehicle was looked up last.
                   Autos auto = new Autos(getDatasource(getServerSeminuevo()),"sicopdbseminuevos");
                  auto.search("IdAuto='" + connectionManager.getString("IdAutoActual") + "'");
                  boolean sem = false;
                  if(auto.isEmpty()){
                  auto = new Autos(getDatasource(getServerSeminuevo()),"sicopdb");
                  auto.search("IdAuto='" + connectionManager.getString("IdAutoActual") + "'");
                  sem =true;
                  }
                    Marcas marc = new Marcas(getDatasource(getServerSeminuevo()),sem?"sicopdb":"sicopdbseminuevos");
                    marc.search("IdMarca='" + auto.getValue("IdMarca") + "'");
                    if(marc.isEmpty()){
                        getResponseScript().setGridValue("---");
                    }else{
                    getResponseScript().setGridValue(marc.getValue("Nombre"));
                    }
                    // An empty IdAutoActual shows "---" even if a record was returned, so no name
                    // from an empty-id search is displayed.
                    if("".equals(connectionManager.getString("IdAutoActual"))){
                        getResponseScript().setGridValue("---");
                    }else{
                     getResponseScript().setGridValue(auto.getValue("Nombre"));
                    }

                    // A model year of "0000" marks a missing value and is shown as "---".
                    if("0000".equals(connectionManager.getString("ModeloActual")))getResponseScript().setGridValue("---");
                    else getResponseScript().setGridValue(connectionManager.getString("ModeloActual"));
                    // English grouping and up to three fraction digits: 125000.5 is shown as
                    // "$125,000.5".
                    NumberFormat formato = NumberFormat.getInstance(Locale.ENGLISH);
                    getResponseScript().setGridValue("$" + formato.format(connectionManager.getDouble("PrecioVenta")));
                    getResponseScript().setGridValue("$" + formato.format(connectionManager.getDouble("PrecioCompra")));
                    // Propuesta picks which of Propuesta1 to Propuesta5 is shown. A null or any
                    // other value shows "$0".
                    if (null != connectionManager.getString("Propuesta")){
                        switch (connectionManager.getString("Propuesta")){
                            case "1": 
                                getResponseScript().setGridValue("$" + formato.format(connectionManager.getDouble("Propuesta1")));  
                                break;
                            case "2":
                                getResponseScript().setGridValue("$" + formato.format(connectionManager.getDouble("Propuesta2"))); 
                                break;
                            case "3": 
                                getResponseScript().setGridValue("$" + formato.format(connectionManager.getDouble("Propuesta3"))); 
                                break;
                            case "4": 
                                getResponseScript().setGridValue("$" + formato.format(connectionManager.getDouble("Propuesta4")));
                                break;
                            case "5": 
                                getResponseScript().setGridValue("$" + formato.format(connectionManager.getDouble("Propuesta5"))); 
                                break;
                            default: 
                                getResponseScript().setGridValue("$" + formato.format(0)); 
                                break;
                        }  
                    }
                    
                    else {
                        getResponseScript().setGridValue("$" + formato.format(0));
                    }
                    
                    // A mileage that is empty or exactly "0" is shown as "---". Any other text is
                    // shown as stored.
                    if ("".equals(connectionManager.getString("Kilometraje")) || "0".equals(connectionManager.getString("Kilometraje"))) {
                        getResponseScript().setGridValue("---");
                    }
                    
                    else {
                        getResponseScript().setGridValue(connectionManager.getString("Kilometraje"));
                    } 
                    
                    // This column always shows the session's distributor, so it is the same in
                    // every row.
                    Distribuidores dist = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                    dist.search("IdDistribuidor='"+ getSessionValue("IdBaseDeDatos") + "'");
                    getResponseScript().setGridValue(dist.getValue("Nombre"));
                    getResponseScript().setGridValue(connectionManager.getString("Stat"));
                    
                    String fechaFin = "";
                    //Si esta en inventario y si la sucursal cuenta con el modulo de inventario
                    if("4".equals(connectionManager.getString("estatus"))&&!"".equals(nombre)) {                      
                      Inventario inventariom = new Inventario(getDatasource(getServerSeminuevo()), DBInv); 
                       if(inventariom.search("NoSerie='"+connectionManager.getString("NoSerie")+"'")){
                           fechaFin = inventariom.getValue("Registro");
                       }
                      // Keeps only the part before the first space, so a value in the form
                      // "yyyy-MM-dd HH:mm:ss" is shown as "yyyy-MM-dd". A value with no space is
                      // kept whole.
                      int found  =  fechaFin.indexOf(" ");
                      if (found > -1) fechaFin = fechaFin.substring(0, found);  
                      inventariom.clear();
                    }
                    getResponseScript().setGridValue(fechaFin);
                    getResponseScript().setGridValue(connectionManager.getString("Observaciones"));
		    
                    // With an empty IdEjecutivoValuacion, the search below reuses this row's
                    // requester database and pool, and an empty result shows an empty cell.
                    if (!"".equals(connectionManager.getString("IdEjecutivoValuacion")))
                    {
                        baseDeDatos = getBaseDeDatos(connectionManager.getString("IdEjecutivoValuacion"));
                        pool = getPoolName(baseDeDatos);
                    }
                    
		    ejec = new Ejecutivos(getDatasource(pool), baseDeDatos);
		    ejec.search("IdEjecutivo='" + connectionManager.getString("IdEjecutivoValuacion") + "'");
		    if (ejec.isEmpty())
			getResponseScript().setGridValue("");
		    else
			getResponseScript().setGridValue(ejec.getNombreCompleto());
                    
                    // The download cell reads "Descargar" only when the row has a URL. Otherwise
                    // it is empty.
                    if (pdf) getResponseScript().setGridValue("".equals(connectionManager.getString("URL")) ? "" : "Descargar");
                    
                }
                
        }
                        }catch(Exception e){
                               // An error inside the loop stops the remaining rows but still
                               // reaches connectionManager.close(). An error while getting the
                               // connection is logged under "initGrid".
                               registerError("initGrid.ConnectionManager", e);
                        }
                    connectionManager.close();
                        }
                        catch(Exception e){
                               registerError("initGrid", e);
                        }
        }
    
    /**
     * Writes exactly one cell for the vehicle of interest. It shows "SIN AUTO DE INTERES" when no
     * pool resolves for the requester, an empty string when the vehicle is not found, and
     * otherwise "vehicle, product, model".
     */
    private void getAutoDeInteres(String idProspecto, String IdSolicita){
        String baseDeDatos = getBaseDeDatos(IdSolicita);
        String pool = getPoolName(baseDeDatos);
        if (!"".equals(pool)) {
            Prospectos prosp = new Prospectos(getDatasource(pool), baseDeDatos);
            prosp.search("IdProspecto='" + idProspecto + "'");
            Distribuidores distribuidor = new Distribuidores(getDatasource(pool), getCorporateDatabase());
            // Uses the first six characters of IdSolicita as the distributor id, so a non-empty
            // IdSolicita must have at least six characters.
            distribuidor.search("IdDistribuidor='" + ("".equals(IdSolicita) ? "" : IdSolicita.substring(0, 6)) + "'");
            // Distributors with HabilitarSeminuevos read vehicles and products from the pre-owned
            // catalogs. Otherwise vehicles come from the corporate database.
            Autos autos = new Autos(getDatasource(pool), distribuidor.getBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getCorporateDatabase());
            autos.search("IdAuto='" + prosp.getValue("IdAuto") + "'");
            // Without pre-owned catalogs, multi-brand distributors read products from the
            // corporate database, and single-brand ones from the database that getBaseDeDatosMarca
            // returns for their brand.
            Productos productoss = new Productos(getDatasource(pool),distribuidor.getBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : ( distribuidor.getBoolean("HabilitarMultimarca")? getCorporateDatabase():getBaseDeDatosMarca(distribuidor.getValue("IdMarca"))));
            productoss.search("IdProducto='" + prosp.getValue("IdProducto") + "'");
            // The ternary covers the whole concatenation, so a missing vehicle yields "" rather
            // than a partial ", product, model" string.
            getResponseScript().setGridValue(autos.isEmpty()?"":autos.getValue("Nombre") + ", " + productoss.getValue("Nombre") +  ", " + prosp.getValue("Modelo"));
       
        }
        
        else {
            getResponseScript().setGridValue("SIN AUTO DE INTERES");
        }
        
    }
    /**
     * Returns the marcas name for the first three characters of IdMarca, or an empty string when
     * no row matches. A non-empty IdMarca must be at least three characters long.
     */
    private String getBaseDeDatosMarca(String IdMarca){
        String bd = "";
        ConnectionManager connectionn = getConnectionManager(getBDCPoolName());
         if (connectionn.executeQuery("Select nombre as name from sicopbdc.marcas where IdMarca='"+("".equals(IdMarca)? "" : IdMarca.substring(0, 3))+"'") && connectionn.next()){
              bd = connectionn.getString("name");
         }
        connectionn.close();
        return bd;
    }
    
    /**
     * Returns the time between the record's Ingreso value (format "yyyy-MM-dd HH:mm") and now, in
     * milliseconds divided by 60000. If Ingreso cannot be parsed, the error is logged and 0 is
     * returned.
     */
    private long getDiasInventario(Inventario inventario){               
        long dif = 0;
        try {
          
        Date fecha = new Date();
        //Creamos un objeto SimpleDateFormat, pasando el formato de fecha por parametro
        SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        
        String date = formateador.format(fecha); 
        
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date fechacalendarinventario = formatter.parse(inventario.getValue("Ingreso"));
        Date fechacalendarNow = formatter.parse(date);
        // Both calendars are built only from the year, month and day values obtenerDatoFecha
        // gives, so hours and minutes do not affect the difference.
        Calendar calendar = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarinventario), obtenerDatoFecha("MM", fechacalendarinventario), obtenerDatoFecha("dd", fechacalendarinventario));
        long inicio = calendar.getTimeInMillis();


        calendar = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarNow), obtenerDatoFecha("MM", fechacalendarNow), obtenerDatoFecha("dd", fechacalendarNow));
        long fin = calendar.getTimeInMillis();
        dif = fin - inicio;
        // Example: two calendar days apart gives 172,800,000 ms, and dividing by 60000 returns
        // 2880.
        dif = dif/60000;

        } catch (ParseException ex) {
                Logger.getLogger(SearchPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return dif;
    }
        
        /**
         * Returns the Nombre of the first formadetoma row matching the given id, or an empty
         * string if the query fails or finds nothing. The connection is closed before returning.
         */
        private String getFormaDeToma(String IdFromaDeToma){
           String formaDeToma = "" ;
           ConnectionManager connection = getConnectionManager(getServerPoolName());

           if(connection.executeQuery("Select Nombre from sicopdb.formadetoma where IdFromaDeToma='"+IdFromaDeToma+"'"))
               if(connection.next())
                   formaDeToma=connection.getString("Nombre");
           connection.close(); 
           return formaDeToma;
       }
}
