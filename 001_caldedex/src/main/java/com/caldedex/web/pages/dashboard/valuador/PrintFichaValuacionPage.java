/*
 * Builds the printable valuation sheet for one valuation, taking the IdProspecto and IdValuacion
 * request parameters. The constructor loads the prospect and the valuation, then the seller and
 * valuer names, the vehicle catalog names, the engine number and the status text, and works out
 * the bonus and penalty totals. It passes all of this to Reports.clasificarArchivo and opens the
 * viewreport page. Each private get* helper opens a ConnectionManager, runs SQL from a
 * getSentence* builder, turns the rows into a datasource and closes the connection. Errors go to
 * registerError and are not rethrown, so a failed query gives an empty or partial datasource.
 */
package com.caldedex.web.pages.dashboard.valuador;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionExtras;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionFotos;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The whole request is handled inside the constructor, so creating an instance is what produces
 * the report and opens the viewer page.
 */
public class PrintFichaValuacionPage extends CALDEDEXCommonCodeUnified
{
    /**
     * Created first in the constructor. It receives the output file name and then every piece of
     * data through the single clasificarArchivo call.
     */
    Reports reporte;

        
    /**
     * The steps must stay in this order. Pool, distribuidor and marca are settled before
     * DatosValuacion and the catalog lookups use them, and the status, template and totals are all
     * computed before the report call that consumes them.
     */
    public PrintFichaValuacionPage(HttpServletRequest p_Request, HttpServletResponse p_Response)
    {
        super(p_Request, p_Response);
        reporte = new Reports();

        Prospectos prospectos;
        Marcas marcas;
   
        DatosValuacion datos;

        Autos autos;
        Productos productos;

        Colores colores;
                
        // The raw parameter is kept unescaped here and escaped at each place it goes into a search
        // filter.
        String IdProspecto = getParameter("IdProspecto");
        
        // Read from the session's own server pool and dealer database. Its IdPropietario gives the
        // seller when HabilitarSeminuevos is off, and its full name becomes the title of the
        // viewer window.
        prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(IdProspecto) + "'");

        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()),getDealerDatabase());
        valuacion.search("IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'");
        
        // Runs right after the valuation is read, so vehicle fields copied from the prospect are
        // stored before the later lookups.
        getUpdateDatosValuacion(valuacion,prospectos);
                
        // These start as the session's own server, dealer database and brand database. The block
        // below may switch them to the dealer that owns the valuation.
        String pool = "";
        String distribuidor = "";
        String marca;

        // The owning dealer's id decides which pool and database hold the checklist, prices and
        // valuation data read later.
        String idDistribuidorValuacion = getIdDistribuidorValuacion(getParameter("IdValuacion"));
        pool = getServerPoolName();
        distribuidor = getDealerDatabase();
        marca = getBrandDatabase();
        marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        
        // With HabilitarSeminuevos off, pool and distribuidor move to the owning dealer, and the
        // brand becomes the BDC Marcas name linked to that dealer. With it on, the session values
        // stay and only the Distribuidores row is read. In both cases that row supplies the dealer
        // name passed to the report.
        if(!getSessionBoolean("HabilitarSeminuevos"))
        {
            pool = this.getPool(idDistribuidorValuacion);
            distribuidor = this.getDistribuidor(idDistribuidorValuacion);
            
            distribuidores.search("IdDistribuidor='" + idDistribuidorValuacion + "'");
            marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");
            marca = marcas.getValue("Nombre");
        
        }else{
            // The dealer row is still needed in this branch, because its Nombre goes to the report
            // as the dealer name.
            distribuidores.search("IdDistribuidor='" + idDistribuidorValuacion + "'");
        }
        
        
        // Loaded from the pool and database chosen above. getCheckListFrame and getCondicion then
        // fill in the checklist frame and condition data that the rest of the constructor reads
        // through datos.
        datos = new DatosValuacion();
        datos.searchById(getParameter("IdValuacion"), pool, distribuidor);
        datos.getCheckListFrame(pool, 
                                getParameter("IdValuacion"), 
                                distribuidor, 
                                pool, 
                                getDataBaseConfiguracion());
        datos.getCondicion();


        
        // Configura datos del vendedor y del valuador.
                
        if(getSessionBoolean("HabilitarSeminuevos"))
        {  
            // The first six characters of IdSolicita name the requesting dealer. IdSolicita must
            // therefore hold at least six characters, or substring throws before any seller is
            // set.
            String server = getPool(datos.getIdSolicita().substring(0, 6));
            String baseDatos = getDistribuidor(datos.getIdSolicita().substring(0, 6));
                       
            // The prospect is read again from the requesting dealer's database, because in this
            // mode its IdPropietario is looked up among that dealer's executives.
            Prospectos prospectoN = new Prospectos(getDatasource(server), baseDatos);
            prospectoN.search("IdProspecto='" + escapeSql(IdProspecto) + "'");

            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(server), baseDatos);
            ejecutivos.search("IdEjecutivo='" + prospectoN.getValue("IdPropietario") + "'");
            
            // A full name equal to the literal "null null null" is treated as no seller, so the
            // seller line is left blank and that text is not printed.
            if ("null null null".equals(ejecutivos.getNombreCompleto()))
            {
                datos.setVenededor("");
            }else{
                datos.setVenededor(ejecutivos.getNombreCompleto());
            }
            
            // In both branches the valuer comes from the valuation's pool and database, using the
            // executive id stored in datos, even when the seller was read from another dealer.
            ejecutivos = new Ejecutivos(getDatasource(pool), distribuidor);
            ejecutivos.search("IdEjecutivo='" + datos.getIdEjecutivoValuador() + "'");           
            datos.setValuador(ejecutivos.getNombreCompleto());
          }else{

            // Here the seller comes from the session's own dealer, using the owner of the prospect
            // loaded at the start.
            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
            
            // Same blank-seller rule as in the other branch.
            if ("null null null".equals(ejecutivos.getNombreCompleto()))
            {
                datos.setVenededor("");
            }else{
                datos.setVenededor(ejecutivos.getNombreCompleto());
            }
            
            // Same valuer lookup as in the other branch, against the valuation's pool and
            // database.
            ejecutivos = new Ejecutivos(getDatasource(pool), distribuidor);
            ejecutivos.search("IdEjecutivo='" + datos.getIdEjecutivoValuador() + "'");           
            datos.setValuador(ejecutivos.getNombreCompleto());

          }
        // Configura datos del automóvil.
        autos = new Autos(this.getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos(pool, marca, distribuidor, true));
        // Autos, Marcas, Productos and Colores are all read from the seminuevos server, in the
        // corporate catalog database worked out from pool, marca and distribuidor.
        autos.search("IdAuto='" + datos.getIdAutoActual() + "'");

        marcas = new Marcas(this.getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos(pool, marca, distribuidor, true));
        // This reassigns marcas from the BDC instance to the catalog instance. The catalog
        // instance is the one later handed to clasificarArchivo.
        marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
        
        datos.setNombreMarca(marcas.getValue("Nombre"));
        datos.setNombreAuto(autos.getValue("Nombre"));

        //Configura datos de la version
        productos = new Productos(this.getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos(pool, marca, distribuidor, true));
        productos.search("IdProducto='" + datos.getIdProductoActual() + "'");
        
        // The version name is taken from the product that matches the valuation's current product
        // id.
        datos.setNombreVersion(productos.getValue("Nombre"));
        
        //Configura datos del color
        colores = new Colores(this.getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos(pool, marca, distribuidor, true));
        colores.search("IdColor='" + datos.getIdColor() + "'");
        
        
        // The color name is resolved the same way, by IdColor in the catalog database.
        datos.setNombreColor(colores.getValue("Nombre"));
        
        // Agrega modelo actual        
        datos.setAnioModelo(datos.getModeloActual());
        
        
        // Backslash separators build a per-brand, per-dealer output folder from session values.
        // mkdirs creates any missing levels and leaves existing folders unchanged.
        String path = getRutaArchivos() + "WebFiles\\FichaValuacion\\"+getSessionValue("Marca")+"\\"+getSessionValue("IdDistribuidor")+"\\";
        String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
        
        File file = new File(path);
        file.mkdirs();
        
        // The dealer logo is expected at a file named after the session's IdDistribuidor with a
        // .jpg extension.
        String pathImagen = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
                
        // The checklist mark image comes from the shared Templates folder.
        String pathCheckList = getRutaArchivos() + "WebFiles\\Templates\\Check.jpg";
        
        // The name depends only on the user id, so every sheet printed by one user gets the same
        // file name.
        reporte.setNombreArchivo("FichaValuacion" + getSessionValue("IdUsuario"));
        
        // The valuation is read again from the session's dealer database. This instance supplies
        // NoSerie and IsCheckNissan and is the one passed to the report.
        valuacion = new Valuacion(getDatasource(getServerPoolName()),getDealerDatabase());
        valuacion.search("IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'");
        
        // The engine number is first searched in the local inventory database by the valuation's
        // serial number. If nothing is found, motor stays empty.
        Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());
        String motor = "";
        if(inventario.search("NoSerie='"+valuacion.getValue("NoSerie")+"'"))
        {
            motor = inventario.getValue("NoMotor");
        }
        
        // Si el inventario local no tiene el motor, lo busca en el inventario del grupo.
        if("".equals(motor))
        {
            // The dealer's configuration table names the group inventory database in the
            // NombreInventarioGrupo variable. Only the first row is used, and that database is
            // searched on the seminuevos server. If the query fails or returns no rows, motor
            // stays empty.
            ConnectionManager connection = getConnectionManager(pool);
             if (connection.executeQuery("SELECT  Valor FROM " + distribuidor + ".configuracion where variable = 'NombreInventarioGrupo'"))
            {
                if (connection.next())
                {  
                    Inventario inventariom = new Inventario(getDatasource(getServerSeminuevo()), connection.getString("Valor"));
                    if(inventariom.search("NoSerie='"+valuacion.getValue("NoSerie")+"'"))
                    {
                        motor = inventariom.getValue("NoMotor");
                    }
                    
                }
            }
            // Closed on every path through this block, whether or not a row was found.
            connection.close();
        }    
                
        // No search is run on this object. It goes to the report as constructed.
        CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()),getDealerDatabase());  
        
        
        // This is a separate read of the same valuation, from the pool and database chosen above,
        // not the session's dealer database. Its IdStatus alone drives the status text.
        Valuacion valuaciones = new Valuacion(getDatasource(pool),distribuidor);
        valuaciones.search("IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'");
        
        // The prices row supplies the Propuesta counter used for status 10, and it is also passed
        // to the report.
        ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(pool), distribuidor);
        valuacionprecios.search("IdValuacion ='"+escapeSql(getParameter("IdValuacion"))+"'");
        
        // The text stays empty for any IdStatus outside 0 to 12, and for status 10 when Propuesta
        // is outside 1 to 5. For example, IdStatus "10" with Propuesta "3" gives "Propuesta tercer
        // intento".
        String status = "";
        
        if ("0".equals(valuaciones.getValue("IdStatus")))
        {
          status = "Pendientes de valuación";
        }
        else
          if ("1".equals(valuaciones.getValue("IdStatus")))
          {
            status = "Revision de datos";
          }
          else
            if ("2".equals(valuaciones.getValue("IdStatus")))
            {
                status = "Cita de valuacion";
            }
            else
              if ("3".equals(valuaciones.getValue("IdStatus")))
              {
                    status = "Valuaciones en Proceso";
              }
              else
                if ("4".equals(valuaciones.getValue("IdStatus")))
                {
                    status = "Toma Realizada";
                }   
                else
                  if ("5".equals(valuaciones.getValue("IdStatus")))
                  {
                      status = "Propuestas Rechazadas por el Cliente";
                  }
                  else
                    if ("6".equals(valuaciones.getValue("IdStatus")))
                    {
                         status = "Valuaciones canceladas por el cliente";
                     }      
                    else if ("7".equals(valuaciones.getValue("IdStatus")))
                    {
                        status = "Auto Recibido.";
                    }
                    else if ("8".equals(valuaciones.getValue("IdStatus")))
                    {
                        status = "Toma de Auto Declinada por la Agencia";
                    }
                    else if ("9".equals(valuaciones.getValue("IdStatus")))
                    {
                        status = "Propuesta primer intento";
                    }
                    else if ("10".equals(valuaciones.getValue("IdStatus")))
                    {
                        // For status 10 the text depends on the attempt number stored in the
                        // prices row, not on the status code.
                        switch(valuacionprecios.getValue("Propuesta"))
                        {
                            case "1":
                                status = "Propuesta primer intento";
                                break;
                            case "2": 
                                status = "Propuesta segundo intento";
                                break;
                            case "3": 
                                status = "Propuesta tercer intento";
                                break;
                            case "4": 
                                status = "Propuesta cuarto intento";
                                break;    
                            case "5": 
                                status = "Propuesta quinto intento";
                                break;
                        }
                    }
                    else if ("11".equals(valuaciones.getValue("IdStatus")))
                    {
                        status = "Declina Cliente por Precio";
                    }
                    else if ("12".equals(valuaciones.getValue("IdStatus")))
                    {
                        status = "Propuesta Aceptada por Cliente";
                    }
        
        // The signed mileage adjustment is split into two non-negative amounts. For example, -1500
        // gives pena 1500 and boni 0, 2000 gives boni 2000 and pena 0, and 0 leaves both at zero.
        double boni = 0.0D;
        double pena = 0.0D;
        if (0.0D != datos.getBonificacionKilometraje())
        {
          if (datos.getBonificacionKilometraje() < 0.0D)
          {
            pena = datos.getBonificacionKilometraje() * -1.0D;
          }
          else
            if (datos.getBonificacionKilometraje() > 0.0D)
            {
              boni = datos.getBonificacionKilometraje();
            }
        }
        
        // This flag picks both the Nissan template and the Nissan variant of the mechanical
        // checklist below.
        boolean fichaNissan = valuacion.getBoolean("IsCheckNissan");
        
        // The Nissan template wins when the flag is set. Otherwise the system parameter
        // Habilitar/FichaValuacionConFotos set to "1" selects the photo layout, and any other
        // value selects the plain new format.
        String jasper = fichaNissan ? 
                         "FichaValuacionNissan.jrxml" :
                         "1".equals(getParametroDeSistema("Habilitar", "FichaValuacionConFotos")) ?
                         "fichaValuacionNuevoFormatoConFotos.jrxml":
                         "fichaValuacionNuevoFormato.jrxml";
        
        // A session IdMarca of "078" replaces whatever template was chosen above, the Nissan one
        // included.
        if("078".equals(getSessionValue("IdMarca")))
        {
            jasper = "fichaValuacionNuevoFormatoAyasa.jrxml";
        }
        
        double boniExtras = 0.0;
        double penaExtras = 0.0;
        
        // The EstatusInventario parameter set to "1" turns on the ValuacionExtras adjustment
        // below, and the same flag is passed to the report.
        boolean isDalton = "1".equals(getParametroDeSistema("Habilitar", "EstatusInventario"));
        
        if(isDalton)
        {
            ValuacionExtras extras = new ValuacionExtras(getDatasource(getServerPoolName()), getDealerDatabase());
            extras.search("idValuacion = '"+escapeSql(getParameter("IdValuacion"))+"'");
            // The extras Bonificacion is split the same way as the mileage adjustment. For
            // example, -500 gives penaExtras 500, and an empty result or a zero amount adds
            // nothing.
            if(!extras.isEmpty())
            {
                double cantidad = extras.getDouble("Bonificacion");
                if(cantidad > 0)
                {
                    boniExtras = extras.getDouble("Bonificacion");
                }else if(cantidad < 0)
                {
                    penaExtras = extras.getDouble("Bonificacion") * -1;
                }
            }
        }
        
        
        // The penalty passed is pena plus penaExtras plus the mechanical penalty sum. The bonus is
        // boni plus boniExtras plus the mechanical bonus, which already includes the
        // additional-equipment amounts. For example, boni 2000, boniExtras 0, item bonuses 300 and
        // additionals 1200 give 3500. getIdCheckListLegal runs its query twice here, once for the
        // list and once for the total. The semaphore argument is true when HabilitarSemaforo
        // equals "0".
        reporte.clasificarArchivo(p_Request, path, pathTeamplates,
                prospectos, getParameter("IdValuacion"), motor, pathImagen, pathCheckList, datos,
                /*Aquí comienzan las variable que llenaran nuestro datasource*/
                citaServicio, marcas, autos, productos, valuacion,
                getInteriores(getParameter("IdValuacion")),
                getMotor(getParameter("IdValuacion")),
                getTransmision(getParameter("IdValuacion")),
                getElectrico(getParameter("IdValuacion")),
                getDiversos(getParameter("IdValuacion")),
                getLlaves(getParameter("IdValuacion")),
                getPintura(getParameter("IdValuacion")),
                    
                getCheckListLegal(getIdCheckListLegal(getParameter("IdValuacion"),pool,distribuidor),pool,distribuidor),
                
                fichaNissan ? getCheckListMecanicoNissan(getParameter("IdValuacion"), pool,distribuidor) :
                getCheckListMecanico(getParameter("IdValuacion"), pool,distribuidor),
                
                getTotalPenalizacionLegal(getIdCheckListLegal(getParameter("IdValuacion"),pool, distribuidor),pool,distribuidor),
                
                (pena + penaExtras + getTotalPenalizacionMecanico(getParameter("IdValuacion"), pool,distribuidor)),
                status,
                (boni + boniExtras +getTotalBonificacionMecanico(getParameter("IdValuacion"), pool,distribuidor)),
                
                this.getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0"),
                valuacionprecios,jasper,
                getAdicionales(getParameter("IdValuacion"), pool,distribuidor),
                fichaNissan, distribuidores.getValue("Nombre"),
                isDalton
                    );
        // Called only after clasificarArchivo returns. The window title uses the prospect read
        // from the session's dealer database.
        getResponseScript().openDesktopPage("Ficha de valuación de: " + prospectos.getNombreCompleto() , getURL("dashboard/valuador/viewreport.html"), true, false);       
        
    }
    /**
     * Only fills in a valuation that has no current car. It copies five vehicle fields from the
     * prospect and stores them. A valuation that already has IdAutoActual is left as it is.
     */
    private void getUpdateDatosValuacion(Valuacion valuacion,Prospectos prospecto) {

        if(valuacion.isEmpty("IdAutoActual"))
        {
            valuacion.setValue("IdMarcaAnterior", prospecto.getValue("IdMarcaAnterior"));
            valuacion.setValue("IdAutoActual", prospecto.getValue("IdAutoActual"));
            valuacion.setValue("ModeloActual", prospecto.getValue("ModeloActual"));
            valuacion.setValue("IdProductoActual", prospecto.getValue("IdProductoActual"));
            valuacion.setValue("Placas", prospecto.getValue("Placas"));
            valuacion.update();
        }
        
    }
    /**
     * Reads the rows for category "CA00000001" from the session's server pool and dealer database.
     * Valor codes map to text: -1 is Bueno, -2 is Malo, -3 is Regular, and empty or -4 is Sin
     * Evaluar. Each row becomes one Interiores entry with its title, penalty and observation.
     */
    private InterioresDatasource getInteriores(String IdValuacion) {
        Interiores interiores;
        InterioresDatasource datasource = new InterioresDatasource();

        String estado = "";
        String observaciones = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceValuacion(IdValuacion, "CA00000001"))) {
                    while (connection.next()) {
                        observaciones = connection.getString("Observaciones");
                        if (connection.getString("Valor").equals("-1")) {
                            estado = "Bueno";
                        }
                        if (connection.getString("Valor").equals("-2")) {
                            estado = "Malo";
                        }
                        if (connection.getString("Valor").equals("-3")) {
                            estado = "Regular";
                        }
                        if (connection.getString("Valor").equals("") || connection.getString("Valor").equals("-4")) {
                            estado = "Sin Evaluar";
                        }
                        // An empty observation is shown as "Sin Observaciones", so the sheet never
                        // prints a blank in that column.
                        if (connection.getString("observaciones").equals("")) {
                            observaciones = "Sin Observaciones";
                        }
                        interiores = new Interiores(connection.getString("Titulo"), estado, connection.getDouble("ValorPenalizacion"), observaciones);
                        datasource.addInteriores(interiores);
                    }
                    System.out.println("valor de Interiores: " + datasource);
                }

            } catch (Exception e) {
                // The inner catch logs query and row errors. Execution then continues to close the
                // connection, and the rows added so far are returned.
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            // The outer catch covers a failure to obtain or close the connection. The method still
            // returns a datasource, possibly empty.
            registerError("", e);
        }
        return datasource;
    }

    /**
     * Uses the same row mapping and error handling as getInteriores, for category "CA00000002",
     * and produces Motor entries.
     */
    private MotorDatasource getMotor(String IdValuacion) {
        Motor motor;
        MotorDatasource datasource = new MotorDatasource();

        String estado = "";
        String observaciones = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceValuacion(IdValuacion, "CA00000002"))) {
                    while (connection.next()) {
                        observaciones = connection.getString("Observaciones");
                        if (connection.getString("Valor").equals("-1")) {
                            estado = "Bueno";
                        }
                        if (connection.getString("Valor").equals("-2")) {
                            estado = "Malo";
                        }
                        if (connection.getString("Valor").equals("-3")) {
                            estado = "Regular";
                        }
                        if (connection.getString("Valor").equals("") || connection.getString("Valor").equals("-4")) {
                            estado = "Sin Evaluar";
                        }
                        if (connection.getString("observaciones").equals("")) {
                            observaciones = "Sin Observaciones";
                        }
                        motor = new Motor(connection.getString("Titulo"), estado, connection.getDouble("ValorPenalizacion"), observaciones);
                        datasource.addMotor(motor);
                    }
                    System.out.println("valor de Motor: " + datasource);
                }

            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return datasource;
    }

    /**
     * Uses the same mapping as getInteriores, for category "CA00000003", and produces Transmision
     * entries.
     */
    private TransmisionDatasource getTransmision(String IdValuacion) {
        Transmision transmision;
        TransmisionDatasource datasource = new TransmisionDatasource();

        String estado = "";
        String observaciones = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceValuacion(IdValuacion, "CA00000003"))) {
                    while (connection.next()) {
                        observaciones = connection.getString("Observaciones");
                        if (connection.getString("Valor").equals("-1")) {
                            estado = "Bueno";
                        }
                        if (connection.getString("Valor").equals("-2")) {
                            estado = "Malo";
                        }
                        if (connection.getString("Valor").equals("-3")) {
                            estado = "Regular";
                        }
                        if (connection.getString("Valor").equals("") || connection.getString("Valor").equals("-4")) {
                            estado = "Sin Evaluar";
                        }
                        if (connection.getString("observaciones").equals("")) {
                            observaciones = "Sin Observaciones";
                        }
                        transmision = new Transmision(connection.getString("Titulo"), estado, connection.getDouble("ValorPenalizacion"), observaciones);
                        datasource.addTransmision(transmision);
                    }
                    System.out.println("valor de Transmision: " + datasource);
                }

            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return datasource;
    }

    /**
     * Uses the same mapping as getInteriores, for category "CA00000004", and produces Electrico
     * entries.
     */
    private ElectricoDatasource getElectrico(String IdValuacion) {
        Electrico electrico;
        ElectricoDatasource datasource = new ElectricoDatasource();

        String estado = "";
        String observaciones = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceValuacion(IdValuacion, "CA00000004"))) {
                    while (connection.next()) {
                        observaciones = connection.getString("Observaciones");
                        if (connection.getString("Valor").equals("-1")) {
                            estado = "Bueno";
                        }
                        if (connection.getString("Valor").equals("-2")) {
                            estado = "Malo";
                        }
                        if (connection.getString("Valor").equals("-3")) {
                            estado = "Regular";
                        }
                        if (connection.getString("Valor").equals("") || connection.getString("Valor").equals("-4")) {
                            estado = "Sin Evaluar";
                        }
                        if (connection.getString("observaciones").equals("")) {
                            observaciones = "Sin Observaciones";
                        }
                        electrico = new Electrico(connection.getString("Titulo"), estado, connection.getDouble("ValorPenalizacion"), observaciones);
                        datasource.addElectrico(electrico);
                    }
                    System.out.println("valor de Electrico: " + datasource);
                }

            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return datasource;
    }

    /**
     * Uses the same mapping as getInteriores, for category "CA00000005", and produces Diversos
     * entries.
     */
    private DiversosDatasource getDiversos(String IdValuacion) {
        Diversos diversos;
        DiversosDatasource datasource = new DiversosDatasource();

        String estado = "";
        String observaciones = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceValuacion(IdValuacion, "CA00000005"))) {
                    while (connection.next()) {
                        observaciones = connection.getString("Observaciones");
                        if (connection.getString("Valor").equals("-1")) {
                            estado = "Bueno";
                        }
                        if (connection.getString("Valor").equals("-2")) {
                            estado = "Malo";
                        }
                        if (connection.getString("Valor").equals("-3")) {
                            estado = "Regular";
                        }
                        if (connection.getString("Valor").equals("") || connection.getString("Valor").equals("-4")) {
                            estado = "Sin Evaluar";
                        }
                        if (connection.getString("observaciones").equals("")) {
                            observaciones = "Sin Observaciones";
                        }
                        diversos = new Diversos(connection.getString("Titulo"), estado, connection.getDouble("ValorPenalizacion"), observaciones);
                        datasource.addDiversos(diversos);
                    }
                    System.out.println("valor de Diversos: " + datasource);
                }

            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return datasource;
    }

    /**
     * Unlike the other category readers, this one keeps Valor as the displayed text. For example,
     * Valor "2" shows as "2". Only a single space or "-4" becomes Sin Evaluar. The rows come from
     * category "CA00000006".
     */
    private LlavesDatasource getLlaves(String IdValuacion) {
        Llaves llaves;
        LlavesDatasource datasource = new LlavesDatasource();

        String estado = "";
        String observaciones = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceValuacion(IdValuacion, "CA00000006"))) {
                    while (connection.next()) {
                        estado = connection.getString("Valor");
                        observaciones = connection.getString("Observaciones");

                        if (connection.getString("observaciones").equals("")) {
                            observaciones = "Sin Observaciones";
                        }
                        if (connection.getString("Valor").equals(" ") || connection.getString("Valor").equals("-4")) {
                            estado = "Sin Evaluar";
                        }

                        llaves = new Llaves(connection.getString("Titulo"), estado, connection.getDouble("ValorPenalizacion"), observaciones);
                        datasource.addLlaves(llaves);
                    }
                    System.out.println("valor de Llaves: " + datasource);
                }

            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return datasource;
    }

    /**
     * Uses the same mapping as getInteriores, for category "CA00000007", and produces Pintura
     * entries.
     */
    private PinturaDatasource getPintura(String IdValuacion) {
        Pintura pintura;
        PinturaDatasource datasource = new PinturaDatasource();

        String estado = "";
        String observaciones = "";
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceValuacion(IdValuacion, "CA00000007"))) {
                    while (connection.next()) {
                        observaciones = connection.getString("Observaciones");
                        if (connection.getString("Valor").equals("-1")) {
                            estado = "Bueno";
                        }
                        if (connection.getString("Valor").equals("-2")) {
                            estado = "Malo";
                        }
                        if (connection.getString("Valor").equals("-3")) {
                            estado = "Regular";
                        }
                        if (connection.getString("Valor").equals("") || connection.getString("Valor").equals("-4")) {
                            estado = "Sin Evaluar";
                        }
                        if (connection.getString("observaciones").equals("")) {
                            observaciones = "Sin Observaciones";
                        }
                        pintura = new Pintura(connection.getString("Titulo"), estado, connection.getDouble("ValorPenalizacion"), observaciones);
                        datasource.addPintura(pintura);
                    }
                    System.out.println("valor de Pintura: " + datasource);
                }

            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return datasource;
    }

    /**
     * Joins the shared adicionales_autometrica catalog with the dealer's
     * autometricaadicionalesvaluacion rows for this valuation. Only positive quantities are kept,
     * and each row becomes an (opcion, cantidad) entry. getTotalBonificacionMecanico adds up these
     * same rows into the bonus total.
     */
    private AdicionalesDatasource getAdicionales(String idValuacion, String pool,String distribuidor)
    {
        AdicionalesDatasource datasource = new AdicionalesDatasource();
        
        ConnectionManager connection = getConnectionManager(pool);
        
        if(connection.executeQuery("SELECT opcion, cantidad FROM sicopdbseminuevos.adicionales_autometrica a, "
                + distribuidor + ".autometricaadicionalesvaluacion b WHERE a.id=b.IdAdicional and idvaluacion='"+ escapeSql(idValuacion) + "' And cantidad>0;"))
        {
            while(connection.next())
            {
                Adicinales adicinales = new Adicinales(connection.getString("opcion"), connection.getDouble("cantidad"));
                
                datasource.addAdicionales(adicinales);
            }
        }
        connection.close();
                
        return datasource;
    }
    /**
     * Lists every checklist item of the valuation from the chosen pool and database, ordered by
     * category. The standard Valor codes become text, and any other Valor is shown as it is. Rows
     * with Tipo "2" get a blank state and a blank observation. Each item carries up to ten photo
     * URLs.
     */
    private CheckListMecanicoDatasource getCheckListMecanico(String IdValuacion, String pool,String distribuidor) {
        CheckListMecanico checklistmecanico;
        CheckListMecanicoDatasource datasource = new CheckListMecanicoDatasource();

        String estado = "";
        String observaciones = "";
        String grupo = "";

        try {
            ConnectionManager connection = getConnectionManager(pool);
            try {
                if (connection.executeQuery(getSentenceCheckListMecanico(IdValuacion, distribuidor))) {
                    while (connection.next()) {
                        observaciones = connection.getString("Observaciones");

                        switch (connection.getString("Valor")) {
                            case "-1":
                                estado = "Bueno";
                                break;
                            case "-2":
                                estado = "Malo";
                                break;
                            case "-3":
                                estado = "Regular";
                                break;
                            case " ":
                            case "-4":
                                estado = "Sin Evaluar";
                                break;
                            default:
                                estado = connection.getString("Valor");
                                break;
                        }
                        if ("2".equals(connection.getString("Tipo")))
                        {
                            observaciones = "";
                            estado = "";
                        }else{
                            if (connection.getString("observaciones").equals("")) {
                                observaciones = "Sin Observaciones";
                            }
                        }

                        // grupo holds the previous row's group, so a label appears only on the
                        // first row of each run. For example, groups A, A, B print as "A", "",
                        // "B". This relies on the query's ordering by category.
                        if (!connection.getString("Grupo").equals(grupo)) {
                            grupo = connection.getString("Grupo");
                        } else {
                            grupo = "";
                        }
                        
                        // Photos are matched by subcategory and Activo = 1. The do-while stores
                        // the current row at least once, and any slot left null becomes "". More
                        // than ten active photos for one subcategory would overrun the array and
                        // end the loop through the inner catch.
                        String[] fotos = new String[10];
                        
                        ValuacionFotos valuacionFotos = new ValuacionFotos(this.getDatasource(pool),distribuidor);
                        // The photo filter uses the IdValuacion request parameter rather than the
                        // method argument. In this page both carry the same value.
                        valuacionFotos.search("IdValuacion='" + escapeSql(getParameter("IdValuacion")) + "' And IdSubcategoria='"+connection.getString("IdSubcategoria")+"' And Activo = 1 ", " IdSubcategoria ");
                        int count = 0;
                        do
                        {
                            fotos[count] = valuacionFotos.getValue("Url");
                            count++;
                        }while (valuacionFotos.moveNext());
                       
                        
                       checklistmecanico = new CheckListMecanico(grupo, connection.getString("Titulo"), estado, connection.getDouble("ValorPenalizacion"), connection.getDouble("ValorBonificacion"), observaciones, 
                                fotos[0] == null ? "" : fotos[0],
                                fotos[1] == null ? "" : fotos[1],
                                fotos[2] == null ? "" : fotos[2],
                                fotos[3] == null ? "" : fotos[3],
                                fotos[4] == null ? "" : fotos[4],
                                fotos[5] == null ? "" : fotos[5],
                                fotos[6] == null ? "" : fotos[6],
                                fotos[7] == null ? "" : fotos[7],
                                fotos[8] == null ? "" : fotos[8],
                                fotos[9] == null ? "" : fotos[9]);
                        datasource.addCheckListMecanico(checklistmecanico);
                        
                        // Resets the comparison value to the real group, because grupo may have
                        // been blanked for display above.
                        grupo = connection.getString("Grupo");
                    }
                    System.out.println("valor de checklistmecanico: " + datasource);
                }
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return datasource;

    }
    /**
     * Lists every category and subcategory of the configuration template, whatever the valuation.
     * For each one it looks up this valuation's detail row in the session's dealer database. Valor
     * "-1", "-3" and "4" each put an "X" in a different column. The row counter goes first as text
     * and the group label sixth, unlike the standard variant.
     */
    private CheckListMecanicoDatasource getCheckListMecanicoNissan(String IdValuacion, String pool,String distribuidor) 
    {
        CheckListMecanico checklistmecanico;
        CheckListMecanicoDatasource datasource = new CheckListMecanicoDatasource();

        String grupo = "";
        int filas = 0;
        try {
            ConnectionManager connection = getConnectionManager(pool);
            try {
                if (connection.executeQuery(getSentenceCheckListMecanicoNissan())) 
                {
                    while (connection.next()) 
                    {
                        filas++;
                        // Uses the same first-of-run group labelling as getCheckListMecanico.
                        if (!connection.getString("Grupo").equals(grupo)) 
                        {
                            grupo = connection.getString("Grupo");
                        } else {
                            grupo = "";
                        }
                                                 
                        // A separate query runs for each template row. When no detail exists, none
                        // of the three comparisons match, so all three columns stay empty.
                        ValuacionDetalle detalle = new ValuacionDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
                        detalle.search("IdSubcategoria='"+connection.getString("IdSubcategoria")+"' AND IdValuacion='"+escapeSql(IdValuacion)+"'");

                    checklistmecanico = new CheckListMecanico(""+filas, 
                                                              connection.getString("Titulo"), 
                                                              "", 
                                                              0, 
                                                              0, 
                                                              grupo, 
                                                              "-1".equals(detalle.getValue("Valor")) ? "X" : "", 
                                                              "-3".equals(detalle.getValue("Valor")) ? "X" : "", 
                                                              "4".equals(detalle.getValue("Valor")) ? "X" : "",
                                                                  "","","","","","","",""
                        );
                        datasource.addCheckListMecanico(checklistmecanico);

                        grupo = connection.getString("Grupo");
                    }
                }
                
                // Fila final de cierre del formato.
                if(filas > 0)
                {
                    // Added only when at least one template row was read. Its third argument is
                    // "1" and every other field is blank or zero.
                    checklistmecanico = new CheckListMecanico("", "", "1", 0, 0, "", "", "", "", "", "", "", "", "", "", "");
                    datasource.addCheckListMecanico(checklistmecanico);
                }
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return datasource;
    }
    /**
     * Runs the same query as getCheckListMecanico and adds up ValorPenalizacion over every row,
     * Tipo "2" rows included. For example, penalties of 500, 0 and 250 give 750. If the query
     * fails, the result is 0.0.
     */
    private Double getTotalPenalizacionMecanico(String IdValuacion, String pool,String distribuidor) {
        Double totalpenalizacion = 0.0;
        try {
            ConnectionManager connection = getConnectionManager(pool);
            try {
                if (connection.executeQuery(getSentenceCheckListMecanico(IdValuacion, distribuidor))) {
                    while (connection.next()) {
                        totalpenalizacion = totalpenalizacion + connection.getDouble("ValorPenalizacion");
                    }
                }
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return totalpenalizacion;
    }
    
    /**
     * Adds up ValorBonificacion from the mechanical checklist, then opens a second connection and
     * adds every positive additional-equipment quantity. For example, item bonuses of 300 plus
     * additionals of 1200 give 1500.
     */
    private Double getTotalBonificacionMecanico(String IdValuacion, String pool,String distribuidor) {
        Double totalbonificacion = 0.0;
        try {
            ConnectionManager connection = getConnectionManager(pool);
            try {
                if (connection.executeQuery(getSentenceCheckListMecanico(IdValuacion, distribuidor))) {
                    while (connection.next()) {
                        totalbonificacion = totalbonificacion + connection.getDouble("ValorBonificacion");
                    }
                }
                // The first connection is closed before reassigning, so each query runs on its own
                // connection.
                connection.close();
                connection = getConnectionManager(pool);
                if(connection.executeQuery("SELECT cantidad FROM sicopdbseminuevos.adicionales_autometrica a, "+ distribuidor + ".autometricaadicionalesvaluacion b WHERE a.id=b.IdAdicional and idvaluacion='" + escapeSql(IdValuacion) + "' And cantidad>0;"))
                {
                    while (connection.next()) 
                    {
                       totalbonificacion = totalbonificacion + connection.getDouble("cantidad");
                    }
                }
                connection.close();
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return totalbonificacion;
    }
    /**
     * Builds one legal checklist row per category title, with the raw observation, the fixed label
     * "Penalización", the penalty and up to ten photos. If no row is read, whether the checklist
     * is empty or the query fails first, a single "N/A" row with zero penalty is added so the
     * section is never empty.
     */
    private CheckListLegalDatasource getCheckListLegal(String IdChecklist, String pool,String distribuidor) {
        CheckListLegal checklistlegal;
        CheckListLegalDatasource datasource = new CheckListLegalDatasource();

        boolean ban = true;
        
        try {
            ConnectionManager connection = getConnectionManager(pool);
            try {
                if (connection.executeQuery(getSentenceCheckListLegal(IdChecklist, distribuidor))) 
                {
                    while (connection.next()) 
                    {
                        // ban is cleared on the first row, so the placeholder below is added only
                        // when the loop body never ran.
                        ban = false;
                        String[] fotos = new String[10];
                        
                        ValuacionFotos valuacionFotos = new ValuacionFotos(this.getDatasource(pool),distribuidor);
                        // Photos are matched by category and restricted to categories still active
                        // in checklistlegalcategorias. Missing slots become "", as in the
                        // mechanical checklist.
                        valuacionFotos.search("IdValuacion='" + escapeSql(getParameter("IdValuacion")) + "' And IdCategoria='"+connection.getString("IdCategoria")+"' And Activo = 1 And IdCategoria In (Select IdCategoria From "+distribuidor+".checklistlegalcategorias where Activo = 1)", " IdCategoria ");
                        int count = 0;
                        do
                        {
                            fotos[count] = valuacionFotos.getValue("Url");
                            count++;
                        }while (valuacionFotos.moveNext());
                       
                        checklistlegal = new CheckListLegal(connection.getString("Titulo"), 
                                                            connection.getString("Observaciones"), 
                                                            "Penalización", 
                                                            connection.getDouble("Penalizacion"), 
                                                                fotos[0] == null ? "" : fotos[0],
                                                                fotos[1] == null ? "" : fotos[1],
                                                                fotos[2] == null ? "" : fotos[2],
                                                                fotos[3] == null ? "" : fotos[3],
                                                                fotos[4] == null ? "" : fotos[4],
                                                                fotos[5] == null ? "" : fotos[5],
                                                                fotos[6] == null ? "" : fotos[6],
                                                                fotos[7] == null ? "" : fotos[7],
                                                                fotos[8] == null ? "" : fotos[8],
                                                                fotos[9] == null ? "" : fotos[9]
                                );
                        datasource.addCheckListLegal(checklistlegal);
                    }

                }
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        if(ban)
        {
            checklistlegal = new CheckListLegal("N/A","N/A","N/A",0.0,"","","","","","","","","","");
            datasource.addCheckListLegal(checklistlegal);
        }

        return datasource;
    }
    
    
    /**
     * Runs the same query as getCheckListLegal and adds up Penalizacion, so the total covers the
     * same rows the legal list shows. A failure leaves 0.0.
     */
    private Double getTotalPenalizacionLegal(String IdChecklist,String pool,String distribuidor) {
        Double totalpenalizacion = 0.0;
        try {
            ConnectionManager connection = getConnectionManager(pool);
            try {
                if (connection.executeQuery(getSentenceCheckListLegal(IdChecklist, distribuidor))) {
                    while (connection.next()) {
                        totalpenalizacion = totalpenalizacion + connection.getDouble("Penalizacion");
                    }
                }

            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return totalpenalizacion;
    }
    /**
     * Returns the IdChecklist of the last row read, or an empty string when the query fails or
     * returns nothing.
     */
    private String getIdCheckListLegal(String IdValuacion, String pool,String distribuidor){
        String idCheckListLegal = "";
        try {
            ConnectionManager connection = getConnectionManager(pool);
            try {
                if (connection.executeQuery(getSentenceIdCheckListLegal(IdValuacion, distribuidor))) {
                    while (connection.next()) {
                        idCheckListLegal = connection.getString("IdChecklist");
                    }
                    System.out.println("valor de checklistlegal: " + idCheckListLegal);
                }
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
            connection = null;
        } catch (Exception e) {
            registerError("", e);
        }
        return idCheckListLegal;
    }

    // Escapa un valor para usarlo dentro de una literal SQL entre comillas simples.
    private String escapeSql(String value) {
        // Backslashes are doubled and single quotes are doubled. For example, O'Hara becomes
        // O''Hara and a\b becomes a\\b. A null input returns null, and string concatenation then
        // turns it into the text null inside the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Joins the configuration subcategory titles with the session dealer's Valuaciondetalle rows
     * for one valuation and one category. The rows are ordered by subcategory, so each section
     * lists its items in subcategory order.
     */
    private String getSentenceValuacion(String IdValuacion, String IdCategoria) {
        return " Select b.Titulo, c.Valor,c.ValorPenalizacion, c.Observaciones \n"
                + "From \n"
                + getDataBaseConfiguracion() + ".Subvaluacioncategoria b, \n"
                + getDealerDatabase() + ".Valuaciondetalle c \n"
                + "Where \n"
                + "c.IdValuacion='" + escapeSql(IdValuacion) + "' \n"
                + "and c.IdSubcategoria= b.IdSubcategoria \n"
                + "and b.IdCategoria= '" + IdCategoria + "' \n"
                + "Order By c.IdSubcategoria ";
    }
    
    /**
     * Joins the dealer's legal categories with the details of one checklist. Grouping by title
     * gives one row per category title, ordered by category.
     */
    private String getSentenceCheckListLegal(String IdChecklist, String distribuidor) {
        return "  Select a.Titulo, b.Observaciones, b.Penalizacion, a.IdCategoria \n"
                + "from \n"
                + distribuidor + ".checklistlegalcategorias a, \n"
                + distribuidor + ".checklistlegaldetalle b \n"
                + "  where \n"
                + "  b.IdChecklist='" + escapeSql(IdChecklist) + "' \n"
                + "  and a.IdCategoria=b.IdCategoria \n"
                + " group by a.Titulo Order By IdCategoria \n";
    }
    
     /**
      * Grouping by IdChecklist collapses repeated join rows into one row per checklist of the
      * valuation.
      */
     private String getSentenceIdCheckListLegal(String IdValuacion, String distribuidor) {
        return " " 
                + "  select a.IdChecklist \n"
                + "from  \n"
                + distribuidor + ".checklistlegal a, \n"
                + distribuidor + ".checklistlegaldetalle b \n"
                + "where \n"
                + "a.IdValuacion='" + escapeSql(IdValuacion) + "' \n"                
                + "group by a.IdChecklist \n";
    }
    

    /**
     * Returns the category title as Grupo with each item's value, penalty, bonus, observation,
     * subcategory, category and type. Ordering by category keeps each group's rows together, which
     * the group-label blanking in getCheckListMecanico depends on.
     */
    private String getSentenceCheckListMecanico(String IdValuacion, String distribuidor) {
        return "  Select a.Titulo AS Grupo, b.Titulo, c.Valor,c.ValorPenalizacion,c.ValorBonificacion, c.Observaciones, b.IdSubcategoria, b.IdCategoria, b.Tipo \n"
                + "From \n"
                + getDataBaseConfiguracion() + ".Valuacioncategoria a, \n"
                + getDataBaseConfiguracion() + ".Subvaluacioncategoria b, \n"
                + distribuidor + ".Valuaciondetalle c \n"
                + "Where \n"
                + "c.IdValuacion='" + escapeSql(IdValuacion) + "' \n"
                + "and c.IdSubcategoria= b.IdSubcategoria \n"
                + "and b.IdCategoria= a.IdCategoria \n"
                + "Order By a.IdCategoria  \n";
    }
    
    /**
     * Has no valuation filter. It returns the full category and subcategory template that
     * getCheckListMecanicoNissan walks row by row.
     */
    private String getSentenceCheckListMecanicoNissan() {
        return "  Select a.Titulo AS Grupo, b.Titulo, b.IdSubcategoria, b.IdCategoria, b.Tipo \n"
                + "From \n"
                + getDataBaseConfiguracion() + ".Valuacioncategoria a, \n"
                + getDataBaseConfiguracion() + ".Subvaluacioncategoria b \n"
                + "Where \n"
                + "b.IdCategoria= a.IdCategoria \n"
                + "Order By a.IdCategoria  \n";
    }
    
    /**
     * Resolves a dealer id to its connection pool name and database name by joining
     * distribuidores, basesdedatos and servidores in sicopbdc.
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
                + "  AND a.IdDistribuidor = '" + escapeSql(IdDistribuidorValuacion) + "' \n";
    }
    
    /**
     * Reads the owning dealer id of a valuation from the session's dealer database.
     */
    private String getSentenceIdDistribuidorValuacion(String IdValuacion) {
        return " SELECT \n"
                + "IdDistribuidorValuacion \n"
                + "FROM \n"
                + getDealerDatabase() +".Valuacion \n"
                + "WHERE \n"
                + " IdValuacion = '" + escapeSql(IdValuacion) + "' \n";
    }
    
}
