/*
 * Saves the dealer settings form for the session's dealer, and all of the work happens in the
 * UpdatePage constructor. First it replaces the alert minutes, alert type and executive rows of
 * each survey ticked in "chk". It then loads the dealer's row from sicopdb and from the BDC
 * database and copies the request fields onto both. Once the session, interface-web, BDC-time and
 * notification checks pass, it writes a long series of configuration, goal, notification,
 * template, middleware and external-interface settings, and only then updates the two dealer rows
 * and the records that depend on that update. Two fields carry state between steps: error, set by
 * the survey loop and read when the BDC score check picks the message, and addressCode, which
 * cargarDatosDealer must fill before the dealer update call reads it.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.seekop.SpinCar.Api.SpinCarApi;
import com.seekop.mw.common.ApiEjecutivos;
import com.seekop.mw.connections.ApiSearchEjecutivos;
import com.caldedex.gcs.CommonGCS;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.AlertamientoEjecutivosBDC;
import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorMetas;
import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.MetasMultiSeg;
import com.caldedex.web.common.database.sicopbdc.DistribuidorbdcGM;
import com.caldedex.web.common.database.sicopbdc.DistribuidoresConfiguracionHuerfanos;
import com.caldedex.web.common.database.sicopbdc.DistribuidoresWhatsappTelefonos;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopdb.ConfiguracionNotificaciones;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresBDCGM;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import com.caldedex.web.common.database.sicopdb.EjecutivosNotificiones;
import com.caldedex.web.common.database.sicopdb.Usuarios;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionGetDealerBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionTokenBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionUpdateDealerBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.seekopBitacora;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Actualiza los datos del Distribuidor.
 * </p>
 *
 */
public class UpdatePage extends CALDEDEXCommonCodeUnified {
    /* Variables */
    String Idgrupo;
    /**
     * Set to 1 when a ticked survey arrives with an empty minutes box; that survey is skipped but
     * the others are still saved. It is read only in the BDC score branch, where a nonzero value
     * turns the final message into an error even though every other write has already happened.
     */
    int error=0;

    /* Constantes */
    protected static final String appURL = "datos/distribuidor/";

    /**
     * <p>
     * Construye un objeto <tt>UpdatePage</tt>. 
     * </p>
     * @param request la petici&oacute;n actual del servidor.
     * @param response la respuesta actual del servidor. 
     */
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        // The base class takes the request and response; every getParameter, getSessionValue and
        // database-name helper used below reads from what it sets up, so this call must come
        // first.
        super(request, response);

        // Each value is a survey id (IdEncuesta), and the survey's other inputs use it as a
        // suffix: for id 12 the form sends is12 (compliance), isTiempo12 (alert mode), txt12
        // (minutes) and the grid ColumnsRelacionEjecutivos12 with executive ids.
        String []valores= getParameterValues("chk");
         // One table object serves every survey and executive in the loop; each insert is followed
         // by clear so that the next addRow starts from an empty row.
         AlertamientoEjecutivosBDC tabla= new AlertamientoEjecutivosBDC(getDatasource(getServerPoolName()), getDealerDatabase());

         // Null when no survey checkbox was ticked, in which case no survey is touched.
         if(valores!=null){

        for (int x = 0; x < valores.length; x++) {

               // Parameter names for this survey: idgrid holds the executive ids of its grid,
               // cumplimiento its compliance choice, and registro the name of the alert-mode field
               // whose value ('1', '2' or '3') picks the branch below.
               String idgrid="ColumnsRelacionEjecutivos"+valores[x];
               String cumplimiento=getParameter("is"+valores[x]);
               String registro="isTiempo"+valores[x];
              //Esta  recuperando el id del grid
               String Minutos="txt"+valores[x];
              //Esta recuperando el id del text que tiene los minutos
               if(getParameter(Minutos).equals("")){
                   // An empty minutes box marks the request as failed through error and skips this
                   // survey entirely; the loop still processes the surveys after it.
                   error=1;
               }else {
                  // ValorTabla and tipo start at zero, which is exactly what mode '1' writes:
                  // minutes 0 and alert type 0.
                  int ValorTabla=0;
                  int tipo=0;
                  // Mode '1' switches the alert off: minutes and type are reset to 0 in the brand
                  // database's Encuestas and every ejecutivosalertamientobdc row of the survey is
                  // deleted, each statement on its own connection that is closed right after.
                  if(getParameter(registro).equals("1")){
                            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                            String s= "Update " + getBrandDatabase() +".Encuestas Set AlertamientoMinutos = "+ValorTabla+" Where IdEncuesta='"+escapeSql(valores[x])+"'";
                            connectionManager.execute(s);
                            connectionManager.close();
                            ConnectionManager connectionManagerup = new ConnectionManager(getServerPoolName());
                          String update= "Update " + getBrandDatabase() +".Encuestas Set TipoDeAlertamiento = "+tipo+" Where IdEncuesta='"+escapeSql(valores[x])+"'";
                            connectionManagerup.execute(update);
                            connectionManagerup.close();
                            ConnectionManager connectionManagerde1 = new ConnectionManager(getServerPoolName());
                            String delete1 ="DELETE  FROM "+ getDealerDatabase()+".ejecutivosalertamientobdc WHERE IdEncuesta='"+escapeSql(valores[x])+"'";
                            connectionManagerde1.execute(delete1);
                            connectionManagerde1.close();
                    }
                    // Modes '2' and '3' store a new alert, rewriting the minutes, the type and the
                    // executive list.
                    if(getParameter(registro).equals("2")||getParameter(registro).equals("3")){
                            // Only a positive minutes value is kept: '15' stores 15, while '0' or
                            // '-5' leaves ValorTabla at 0. A non-numeric value makes
                            // Integer.parseInt throw NumberFormatException, which nothing here
                            // catches.
                            if(Integer.parseInt(getParameter(Minutos))>0){
                                ValorTabla=Integer.parseInt(getParameter(Minutos));
                                }

                            // The old executive rows are deleted before the grid's ids are
                            // inserted, so the grid replaces the survey's list instead of adding
                            // to it.
                            ConnectionManager connectionManagerde1 = new ConnectionManager(getServerPoolName());
                            String delete1 ="DELETE  FROM "+ getDealerDatabase()+".ejecutivosalertamientobdc WHERE IdEncuesta='"+escapeSql(valores[x])+"'";
                            connectionManagerde1.execute(delete1);
                            connectionManagerde1.close();
                            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                            String s= "Update " + getBrandDatabase() +".Encuestas Set AlertamientoMinutos = "+ValorTabla+" Where IdEncuesta='"+escapeSql(valores[x])+"'";
                            connectionManager.execute(s);
                            connectionManager.close();
                            ConnectionManager connectionManagerup = new ConnectionManager(getServerPoolName());
                            // Type mapping by mode and compliance: mode '2' with compliance '2'
                            // gives 2, mode '2' with compliance '1' gives 1, and every other case
                            // that reaches here, including all of mode '3', gives 3.
                            if(getParameter(registro).equals("1")){
                              tipo=0;
                            }else if(cumplimiento.equals("2")&&getParameter(registro).equals("2")){ //General
                               tipo=2;
                            }else if(cumplimiento.equals("1")&&getParameter(registro).equals("2")){ //individual
                               tipo=1;
                            }else {
                               tipo=3;
                            }

                            String update= "Update " + getBrandDatabase() +".Encuestas Set TipoDeAlertamiento = "+tipo+" Where IdEncuesta='"+escapeSql(valores[x])+"'";

                            connectionManagerup.execute(update);
                            connectionManagerup.close();

                        // Null when the grid sent no ids; the survey then ends up with no
                        // executive rows, since they were deleted above.
                        String []ejecutivos= getParameterValues(idgrid);
                        if(!getParameter(registro).equals("1")&&ejecutivos!=null){
                          for (int i = 0; i < ejecutivos.length; i++) {
                                String ejecutivo=ejecutivos[i];
                              try {
                                    // One row per executive, holding the survey id and the
                                    // executive id; the insert sentences are generated before
                                    // insert runs, and clear readies the table for the next pass.
                                    tabla.addRow();
                                    tabla.setValue("IdEncuesta", valores[x]);
                                    tabla.setValue("IdEjecutivo", ejecutivo);
                                    tabla.getInsertSentences();
                                    tabla.insert(false);
                                    tabla.clear();
                              }catch(NumberFormatException e) {
                                  // A NumberFormatException for one executive is printed and the
                                  // loop moves on to the next one.
                                  System.out.println(e);
                                }
                        }
                    }
                }
            }
        }


      }
         // The dealer's row in sicopdb, read through the server pool.
         Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
         // The dealer's row in the BDC database; this class shares its simple name with the
         // sicopdb one, so it is written out in full.
         com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidores = new com.caldedex.web.common.database.sicopbdc.Distribuidores(getDatasource(getBDCPoolName()),getBDCDatabaseName());
         // Reused for every user named in QuejasUrgentesRelation.
         Usuarios  usuario= new Usuarios(getDatasource(getServerPoolName()),"sicopdb");


        // Both rows are found by the session's IdDistribuidor, so every later setValue and update
        // on them acts on this dealer.
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        distribuidores.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        // The two overloads copy the present form fields onto the loaded rows. The sicopdb
        // overload also writes the attention hours and tipoWeb straight to the database, so those
        // changes land even when a later check stops the save.
        setDistribuidor(distribuidor);
        setDistribuidor(distribuidores);


        /* Verificando acceso por medio de la sesi&oacute;n y que se pueda editar */
        if(isValidSession()
           &&  setConfiguracionInterfazWeb()
           && getValidateTimeConfiguracionBDC()) {
          // The guard's three checks run left to right and stop at the first false one, so an
          // invalid session skips both the interface-web save and the time check.
          // setConfiguracionInterfazWeb always yields true, and getValidateTimeConfiguracionBDC
          // fails when a BDC time is zero. validaNotificaciones then decides whether any setting
          // is written at all.
          if(validaNotificaciones()){
                    ConnectionManager connection = new ConnectionManager(getServerPoolName());
                    // Clears OmitirQuejasUrgentes for every user of the database and then sets it
                    // back to 1 for each selected id, so the selection replaces the previous one.
                    // If this first UPDATE fails, none of the saving below runs.
                    if (connection.execute("Update sicopdb.usuarios set OmitirQuejasUrgentes = 0 Where IdBaseDeDatos = '" + getSessionValue("IdBaseDeDatos") + "'")) {
                  if(isValidParameters("QuejasUrgentesRelation")){
                      String[] datos = getParameterValues("QuejasUrgentesRelation");
                      for (int i = 0; i < datos.length; i++) {
                          // Each search positions the same usuario object on one user before its
                          // update.
                          usuario.search("IdUsuario = '" + escapeSql(datos[i]) + "'");
                          usuario.setValue("OmitirQuejasUrgentes", "1");
                          usuario.getUpdateSentences();
                          usuario.update(false);
                      }
                   }
                     // Writes ExtensionNuevoProspecto on every save, whether or not the field was
                     // sent.
                     getUpdateSigueme();
                     this.updateDatosCotizacion();
                     // Uses the IdDistribuidor value of the sicopdb row loaded above.
                     setObjetos(distribuidor.getValue("IdDistribuidor"));
                     // Stays true unless DistribuidorGM is '1'; in that case an invalid eMail
                     // turns it false, which blocks the final dealer update.
                     boolean emailGM=true;
                   /* Configuración GM */
                    if ("1".equals(getParametroDeSistema("DatosDistribuidor", "DistribuidorGM"))) {
                       emailGM = isValidEmail(getParameter("eMail"));
                    }
                    /* Configuración de Servicio y al que tenga activo en el general Servicio */
                    if (isServicio() || "1".equals(getParametroDeSistema("Habilitar", "NuevaValuacion"))
                      || "1".equals(getParametroDeSistema("Valuacion", "NuevoConValuacion"))) {
                       // Service settings and price negotiation values are saved when service is
                       // on or when either valuation flag is '1'.
                       setConfiguracionServicio(getSessionValue("IdDistribuidor"));
                       setActualizaDatosPrecioNegociar();
                    }

                    // The same MonitorBDC flag gates the zero-time check in the guard, so the
                    // times written here have already passed that check.
                    if ("1".equals(getParametroDeSistema("MonitorBDC", "MonitorBDC"))) {
                        setActualizaConfiguracionBDC();
                    }
                   if ("1".equals(getParametroDeSistema("Semaforo", "HabilitarSemaforo"))) {
                     // One connection serves all the semaforo updates; each value is written only
                     // when its field was sent, and the connection is closed after the last one.
                     ConnectionManager semaforoUtilidad = new ConnectionManager(getServerPoolName());
                        if (isValidParameter("Minimo")){
                          semaforoUtilidad.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor = '" + escapeSql(getParameter("Minimo")) + "' WHERE Proceso = 'Utilidad' AND Variable = 'UtilidadMinima'");
                        }
                        if (isValidParameter("Maximo")){
                          semaforoUtilidad.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor = '" + escapeSql(getParameter("Maximo")) + "' WHERE Proceso = 'Utilidad' AND Variable = 'UtilidadMaxima'");
                        }
                        if(isValidParameter("MetodoDeAsignacion")){
                            semaforoUtilidad.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor = '" + escapeSql(getParameter("MetodoDeAsignacion")) + "' WHERE Proceso = 'SeekOpMobile' AND Variable = 'ValuacionAsignacionManual'");
                        }

                        if(isValidParameter("TipoInicialSubcategorias")){
                            semaforoUtilidad.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor = '" + escapeSql(getParameter("TipoInicialSubcategorias")) + "' WHERE Proceso = 'CheckList' AND Variable = 'ValorInicial'");
                        }
                        if(isValidParameter("TiempoEsperaBonificacionNuevos")){
                            semaforoUtilidad.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor = '" + escapeSql(getParameter("TiempoEsperaBonificacionNuevos")) + "' WHERE Proceso = 'CheckList' AND Variable = 'TiempoEsperaBonificacionNuevos'");
                        }
                        semaforoUtilidad.close();
                   }
                    // Runs on every save, with no system flag.
                    this.insertMetasMS();

                    // Runs only after the notification fields have passed validaNotificaciones in
                    // the guard.
                    setConfiguracionNotificaciones(getSessionValue("IdDistribuidor"));

                    // The time zone is written straight to sicopdb.Distribuidores rather than
                    // through the distribuidor row object.
                    if(isValidParameter("ZonaHoraria")){
                      ConnectionManager zona = new ConnectionManager(getServerPoolName());
                      zona.execute( "UPDATE sicopdb.Distribuidores SET ZonaHoraria = '"+escapeSql(getParameter("ZonaHoraria"))+"' where IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'",false);
                      zona.close();
                    }
                    // True only when a code was sent and SpinCarApi reports an error; that blocks
                    // the dealer update and shows the code error instead.
                    boolean claveSpincar=false;
                      if(getSessionBoolean("HabilitarSeminuevos")){
                        if(isValidParameter("CodigoSpinCar")){
                           // The API is called with the Spincar/Vin system parameter and the
                           // submitted code, and its isError result decides.
                           SpinCarApi spinCarApi= new SpinCarApi(getParametroDeSistema("Spincar", "Vin"),getParameter("CodigoSpinCar"));
                          claveSpincar= spinCarApi.isError();
                        }
                        // Saves the template method value; the switch below reads the same field
                        // again to pick the database.
                        if(isValidParameter("MetodoDePlantillaMeInteresa")){
                          ConnectionManager  semaforoUtilidad = new ConnectionManager(getServerPoolName());
                          semaforoUtilidad.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor = '" + escapeSql(getParameter("MetodoDePlantillaMeInteresa" )) + "' WHERE Proceso = 'Metodo' AND Variable = 'PlantillaMeInteresa'");
                          semaforoUtilidad.close();
                        }
                        if(isValidParameter("PlantillaMeInteresa")){
                          String dataBase="";
                          // Picks the database that holds Plantillas: 'D' uses the dealer database
                          // and 'M' the brand database plus '000'. Any other value follows
                          // TipoInventario: '1' takes the group inventory name and '2' the brand
                          // database plus 'inventario'. With neither, dataBase stays empty.
                          switch(getParameter("MetodoDePlantillaMeInteresa")){
                            case "D":
                            dataBase =getDealerDatabase();
                            break;
                            case "M":
                            dataBase =getBrandDatabase()+"000";
                            break;
                            default:
                              if("1".equals(getParametroDeSistema("Habilitar", "TipoInventario"))){
                                  dataBase =getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                              }else if("2".equals(getParametroDeSistema("Habilitar", "TipoInventario"))){
                                  dataBase =getBrandDatabase()+"inventario";
                              }
                            break;
                          }
                          ConnectionManager cm =new ConnectionManager(getServerPoolName());
                           // Every template loses the flag first and then the chosen id gets it,
                           // so after both statements the chosen id is the only one marked.
                           cm.execute("Update "+dataBase+".Plantillas Set plantillaMeInteresa = 0");
                          cm.close();
                          cm =new ConnectionManager(getServerPoolName());
                          cm.execute("Update "+dataBase+".Plantillas Set plantillaMeInteresa = 1 where id_plantilla='"+escapeSql(getParameter("PlantillaMeInteresa"))+"'");
                           cm.close();
                        }
                     }
                     // The external dealer sync runs when BYDINTERFAZ/HABILITAR is '1', before the
                     // dealer rows are updated.
                     if("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))){
                       connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),getParametroDeSistema("BYDINTERFAZ", "APIUSER"),getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
                       // The token is requested with the APIUSER and APIPASSWORD already stored,
                       // not with the userKey and passwordKey just sent; the new values are saved
                       // only after the call.
                       String tokenBYD= token.getToken();
                       // Fills addressCode and grupoOrgCode using a token request of its own; it
                       // must run before the next statement, which passes addressCode.
                       cargarDatosDealer();
                       // The address comes straight from the form: country, state and city codes,
                       // Calle passed twice through CodificarTexto, postal code and phones. The
                       // dealer is identified by its equivalence code for provider BYD.
                       connectionUpdateDealerBYD con = new connectionUpdateDealerBYD(getParametroDeSistema("BYDINTERFAZ", "URLDEALER"), tokenBYD,
                        this.buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor")), addressCode,getParameter("PaisesBYD"),getParameter("EstadoBYD"),getParameter("CiudadBYD"),CodificarTexto(getParameter("Calle")),CodificarTexto(getParameter("Calle")),getParameter("CodigoPostal")
                        ,"","",getParameter("Telefonos"),"","no");
                       // Logs the sent JSON and the API reply to the BitacoraSKP URL for this
                       // dealer, marked as a POST.
                       new seekopBitacora(this.getParametroDeSistema("BitacoraSKP", "URL"),this.getSessionValue("IdDistribuidor"), "Actualizar Dealer BYD", con.getJsonInputString(), con.getRespuestaApi(), "MX00000204","POST");


                       // Stores the submitted credentials and the state and city codes in the
                       // dealer's configuracion, updating rows that exist and inserting the rest;
                       // the token requests above used the earlier values.
                       insertConfiguracion("BYDINTERFAZ", "APIUSER", getParameter("userKey"));
                       insertConfiguracion("BYDINTERFAZ", "APIPASSWORD", getParameter("passwordKey"));
                       insertConfiguracion("BYDINTERFAZ", "STATECODE", getParameter("EstadoBYD"));
                       insertConfiguracion("BYDINTERFAZ", "CITYCODE", getParameter("CiudadBYD"));
                     }

                    // With a valid or absent code, the sicopdb row is updated first, then the BDC
                    // row, and emailGM is checked last. Because && stops at the first false, a
                    // failed sicopdb update leaves the BDC row unwritten, while an invalid GM
                    // email still leaves both rows written.
                    if(!claveSpincar){
                      /* Ejecutando la actualización a la base de datos */
                      if(distribuidor.update(false) && distribuidores.update(false) && emailGM ) {
                        // CountContactos in the session gives the number of contact e-mails to
                        // save and defaults to 1 when absent; an attribute of 3 passes 3.
                        int count = ( null == request.getSession().getAttribute("CountContactos") ? 1 : Integer.parseInt(String.valueOf(request.getSession().getAttribute("CountContactos"))) );
                         this.saveeMails(count);
                          // Its error messages go to the response, and the steps that follow run
                          // whatever it returns.
                          this.validarUsuarioBDCGM();
                          // Saves the firewall and LeadIt logins for the session dealer.
                          this.setDistribuidorbdcGM(getSessionValue("IdDistribuidor"));
                           /* Configuración GM */
                          if ("1".equals(getParametroDeSistema("DatosDistribuidor", "DistribuidorGM"))) {
                               this.setUsuariobdcGM(distribuidor.getValue("IdDistribuidor"));
                              }
                          // Only dealers whose session country is PE store the block message in
                          // the brand configuracion.
                          if("PE".equals(getSessionValue("IdPais"))){
                            ConnectionManager Bloqueo = new ConnectionManager(getServerPoolName());
                            Bloqueo.execute( "UPDATE " + getBrandDatabase() +".configuracion SET Valor = '"+escapeSql(getParameter("Bloqueo"))+"' WHERE Proceso = 'Corporativo' AND Variable = 'MensajeBloqueo'");
                            Bloqueo.close();
                          }
                          // The phone row is keyed by the session's IdBaseDeDatos; it goes to the
                          // update helper now and to crearArchivo later for the contact card.
                          DistribuidoresWhatsappTelefonos whatsappTelefonos= new DistribuidoresWhatsappTelefonos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                          whatsappTelefonos.search("IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"'");
                          getUpdateInsertDistribuidoresWhatsappTelefonos(whatsappTelefonos);

                          // Orphan contact settings are upserted in sicopbdc, keyed by
                          // IdBaseDeDatos: a new row gets its id and values and is then inserted,
                          // while an existing row gets the values and is then updated.
                          if(isValidParameter("TipoDeMedioDeContacto")){
                            DistribuidoresConfiguracionHuerfanos configuracionHuerfanos = new DistribuidoresConfiguracionHuerfanos(getDatasource("sicopbdc"), "sicopbdc");
                            configuracionHuerfanos.search("IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"'");
                            if(configuracionHuerfanos.isEmpty()){
                                configuracionHuerfanos.addRow();
                                configuracionHuerfanos.setValue("IdDistribuidor",getSessionValue("IdBaseDeDatos"));
                                setValuesDistribuidoresConfiguracionHuerfanos(configuracionHuerfanos);
                                configuracionHuerfanos.insert();
                            }else{
                                setValuesDistribuidoresConfiguracionHuerfanos(configuracionHuerfanos);
                                configuracionHuerfanos.update();
                            }
                          }

                          // Same upsert for the 'Adj' columns; it searches again, so it finds any
                          // row the block above has just inserted.
                          if(isValidParameter("TipoDeMedioDeContactoAdj")){
                            DistribuidoresConfiguracionHuerfanos configuracionHuerfanos = new DistribuidoresConfiguracionHuerfanos(getDatasource("sicopbdc"), "sicopbdc");
                            configuracionHuerfanos.search("IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"'");
                            if(configuracionHuerfanos.isEmpty()){
                                configuracionHuerfanos.addRow();
                                configuracionHuerfanos.setValue("IdDistribuidor",getSessionValue("IdBaseDeDatos"));
                                setValuesDistribuidoresConfiguracionHuerfanos(configuracionHuerfanos,"Adj");
                                configuracionHuerfanos.insert();
                            }else{
                                setValuesDistribuidoresConfiguracionHuerfanos(configuracionHuerfanos,"Adj");
                                configuracionHuerfanos.update();
                            }
                          }
                          // Middleware link: the interface type is read from Integraciones, the
                          // credentials are stored, and the executive mapping table is rebuilt.
                          if(isConfiguracionMiddleware()){
                             String tipoDMS="";
                             // tipoDMS stays empty when IdInterfaz matches no Integraciones row.
                             ConnectionManager dms=new ConnectionManager("sicopbdc");
                             if(dms.executeQuery("Select tipo from sicopbdc.Integraciones where IdInterfaz='"+escapeSql(getParameter("IdInterfaz"))+"'")){
                               if(dms.next()){
                                 tipoDMS=dms.getString("Tipo");
                               }
                             }
                             dms.close();
                             if(isValidParameter("ApiKey")){
                              // When DMiddleware is sent, it points the middleware settings at
                              // another database id instead of the session dealer.
                              String idDisribuidor=(isValidParameter("DMiddleware"))? getParameter("DMiddleware") : getSessionValue("IdDistribuidor");
                              String dealerDatabase = getDealerDatabase();
                              String idServerPoolName="";
                              String pool =getServerPoolName();
                              // For another id, its database name and server come from
                              // basesdedatos and its connection pool from Servidores; otherwise
                              // the session's dealer database and pool are kept.
                              if(isValidParameter("DMiddleware")){
                                ConnectionManager connectionManager=new ConnectionManager("sicopbdc");
                                if(connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='"+escapeSql(idDisribuidor)+"';")){
                                    if(connectionManager.next()){
                                      dealerDatabase = connectionManager.getString("Nombre");
                                      idServerPoolName = connectionManager.getString("IdServidor");
                                    }
                                  }
                                  connectionManager.close();
                                  Servidores servidores =  new Servidores(getDatasource("sicopbdc"),"sicopbdc");
                                  servidores.search("IdServidor='"+idServerPoolName+"'");
                                  pool=servidores.getValue("PoolDeConexion");
                              }

                              // The middleware row is inserted when none exists for the target id
                              // and updated otherwise, with the same seven values in both cases.
                              DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"),"sicopbdc");
                              middleware.search("IdDistribuidor='"+escapeSql(idDisribuidor)+"'");
                              if(middleware.isEmpty()){
                                middleware.addRow();
                                middleware.setValue("IdDistribuidor",idDisribuidor);
                                // Spaces are turned back into '+', because URL form decoding reads
                                // a '+' in the key or secret as a space.
                                middleware.setValue("ApiKey",request.getParameter("ApiKey").replace(" ", "+"));
                                middleware.setValue("ApiSecret",request.getParameter("ApiSecret").replace(" ", "+"));
                                middleware.setValue("IdMiddleware",getParameter("IdMiddleware"));
                                middleware.setValue("IdInterfaz",getParameter("IdInterfaz"));
                                middleware.setValue("Tipo",tipoDMS);
                                middleware.setValue("ApiKeyClearMechanic",getParameter("ApiKeyClearMechanic"));
                                middleware.setValue("IdWorkClearMechanic",getParameter("IdWorkClearMechanic"));
                                middleware.insert(false);
                              }else{
                                middleware.setValue("ApiKey",request.getParameter("ApiKey").replace(" ", "+"));
                                middleware.setValue("ApiSecret",request.getParameter("ApiSecret").replace(" ", "+"));
                                middleware.setValue("IdMiddleware",getParameter("IdMiddleware"));
                                middleware.setValue("IdInterfaz",getParameter("IdInterfaz"));
                                middleware.setValue("Tipo",tipoDMS);
                                middleware.setValue("ApiKeyClearMechanic",getParameter("ApiKeyClearMechanic"));
                                middleware.setValue("IdWorkClearMechanic",getParameter("IdWorkClearMechanic"));
                                middleware.update(false);
                              }
                              // Every EjecutivosMiddleware row of the target database is deleted
                              // before the mapping is rebuilt from the API list, so executives
                              // left out of the list lose their mapping.
                              ConnectionManager ejecutivosMiddleware=new ConnectionManager(pool);
                              ejecutivosMiddleware.execute("Delete from "+dealerDatabase+".EjecutivosMiddleware");
                              ejecutivosMiddleware.close();
                              try {
                                // Lists the middleware executives using the submitted Token and
                                // the ApiMiddleware/Ejecutivos endpoint.
                                ApiSearchEjecutivos ejecutivos =  new ApiSearchEjecutivos(getParameter("Token"),"",getParametroDeSistema("ApiMiddleware", "Ejecutivos"));
                                for (ApiEjecutivos ejecutivo : ejecutivos.getEjecutivos()) {
                                  // An executive gets a row only when its activo is exactly the
                                  // text 'true' and its form field, IdEjecutivoMiddleware plus its
                                  // id, is non-empty; for id 7 that field is
                                  // IdEjecutivoMiddleware7.
                                  if("true".equals(ejecutivo.getActivo())){
                                      if(!getParameter("IdEjecutivoMiddleware"+ejecutivo.getIdEjecutivo()).isEmpty()){
                                        ConnectionManager insert=new ConnectionManager(pool);
                                        // The form value goes to IdEjecutivo and the API id to
                                        // IdEjecutivosMiddleware, with one connection per row.
                                        insert.execute("INSERT INTO "+dealerDatabase+".EjecutivosMiddleware(IdEjecutivo,IdEjecutivosMiddleware) "+
                                                       "VALUES('"+escapeSql(getParameter("IdEjecutivoMiddleware"+ejecutivo.getIdEjecutivo()))+"','"+escapeSql(String.valueOf(ejecutivo.getIdEjecutivo()))+"');");
                                        insert.close();
                                      }
                                  }
                                }

                              } catch (NullPointerException e) {
                                // A NullPointerException during the listing is printed; the table
                                // stays emptied apart from the rows already inserted.
                                e.printStackTrace();
                              }
                            }
                          }
                          /** Creacion de archivo para WhatsApp */
                          if("1".equals(getParametroDeSistema("Habilitar", "CaldedexWhatsapp"))){
                            // Builds the contact card from the rows as set in this request and
                            // stores its public URL.
                            crearArchivo(distribuidores,whatsappTelefonos,distribuidor);
                          }
                          // With the BDC score off, the save is reported as successful straight
                          // away, whatever the survey loop set in error.
                          if (this.getParametroDeSistema("MonitorBDC", "Habilitar Score BDC").equals("1")) {
                          /* Validando las metas del distribuidor BDC */
                          if (validaMetasBdc()) {
                              // Each goal and point value defaults to 0 when its field is absent,
                              // and a non-numeric value throws NumberFormatException. The sales
                              // goal comes from ventas1, not from the ventas field that setObjetos
                              // uses.
                              boolean operacion = false;
                              int tdpi = (isValidParameter("tdpi")) ? Integer.parseInt(getParameter("tdpi")) : 0;
                              int in = (isValidParameter("in")) ? Integer.parseInt(getParameter("in")) : 0;
                              int tdpc = (isValidParameter("tdpc")) ? Integer.parseInt(getParameter("tdpc")) : 0;
                              int contacto = (isValidParameter("contacto")) ? Integer.parseInt(getParameter("contacto")) : 0;
                              int citas = (isValidParameter("citas")) ? Integer.parseInt(getParameter("citas")) : 0 ;
                              int inactivos = (isValidParameter("inactivos")) ? Integer.parseInt(getParameter("inactivos")) : 0 ;
                              int cierre = (isValidParameter("cierre")) ? Integer.parseInt(getParameter("cierre")) : 0 ;
                              int ventas = (isValidParameter("ventas1")) ? Integer.parseInt(getParameter("ventas1")) : 0 ;
                              int tdpipts = (isValidParameter("tdpipts")) ? Integer.parseInt(getParameter("tdpipts")) : 0 ;
                              int inpts = (isValidParameter("inpts")) ? Integer.parseInt(getParameter("inpts")) : 0 ;
                              int tdpcpts = (isValidParameter("tdpcpts")) ? Integer.parseInt(getParameter("tdpcpts")) : 0 ;
                              int contactopts = (isValidParameter("contactopts")) ? Integer.parseInt(getParameter("contactopts")) : 0 ;
                              int citaspts = (isValidParameter("citaspts")) ? Integer.parseInt(getParameter("citaspts")) : 0 ;
                              int inactivospts = (isValidParameter("inactivospts")) ? Integer.parseInt(getParameter("inactivospts")) : 0 ;
                              int cierrepts = (isValidParameter("cierrepts")) ? Integer.parseInt(getParameter("cierrepts")) : 0 ;
                              int ventaspts = (isValidParameter("ventaspts")) ? Integer.parseInt(getParameter("ventaspts")) : 0 ;
                              // Existing goals are updated, otherwise a row is inserted; success
                              // then needs both that write and error still at 0 from the survey
                              // loop.
                              if (this.ExisteMeta()) {
                                  if (this.ActualizaMeta(tdpi, in, tdpc, contacto, citas, inactivos, cierre, ventas, tdpipts, inpts, tdpcpts, contactopts, citaspts, inactivospts, cierrepts, ventaspts)){
                                      operacion = true;
                                  }
                              } else {
                                  if (this.InsertaDistribuidorMetasBDC(tdpi, in, tdpc, contacto, citas, inactivos, cierre, ventas, tdpipts, inpts, tdpcpts, contactopts, citaspts, inactivospts, cierrepts, ventaspts)){
                                      operacion = true;
                                  }
                              }
                              /* Analizando la ejecución */
                              if (operacion && error==0) {
                                  /* La actualización se realizó con éxito */
                                  getResponseScript().cleanForm();
                                  getResponseScript().setMessageTitle("Datos Distribuidor");
                                  getResponseScript().addMessage("Datos actualizados correctamente.");
                                  getResponseScript().showMessage();
                                  // After the form is cleaned and the message shown, the page is
                                  // sent back to the dealer data index.
                                  getResponseScript().redirect(getURL("datos/distribuidor/index.html"));
                              } else {
                                  /* Algo salió mal */
                                  getResponseScript().cleanMessage();
                                  getResponseScript().setMessageTitle("Datos Distribuidor");
                                  getResponseScript().addError("Error al actualizar datos.");
                                  getResponseScript().showMessage();
                              }
                          }else{
                              /* Algo salió mal */
                              getResponseScript().cleanMessage();
                              getResponseScript().setMessageTitle("Datos Distribuidor");
                              getResponseScript().addError("Error al actualizar datos.");
                              // Reached when validaMetasBdc rejects the goal fields; the e-mail
                              // error is added only under the GM flag and only for an invalid
                              // eMail.
                              if("1".equals(getParametroDeSistema("DatosDistribuidor", "DistribuidorGM")) && !isValidEmail(getParameter("eMail")) ){
                                getResponseScript().addError("Correo no Valido");
                              }
                              getResponseScript().showMessage();
                          }
                          }else{
                                  /* La actualización se realizó con éxito */
                                  getResponseScript().cleanForm();
                                  getResponseScript().setMessageTitle("Datos Distribuidor");
                                  getResponseScript().addMessage("Datos actualizados correctamente.");
                                  getResponseScript().showMessage();
                                  getResponseScript().redirect(getURL("datos/distribuidor/index.html"));
                                                                }
                     } else {
                              /* Algo salió mal */
                              getResponseScript().cleanMessage();
                              // Reached when either dealer row update fails or emailGM is false.
                              getResponseScript().setMessageTitle("Datos Distribuidor");
                              getResponseScript().addError("Error al actualizar datos.");
                              getResponseScript().showMessage();
                          }
                    }else{
                         /* Algo salió mal */
                              getResponseScript().cleanMessage();
                              getResponseScript().setMessageTitle("Datos Distribuidor");
                              getResponseScript().addError("Codigo Spincar incorrecto. Favor de validar.");
                              getResponseScript().showMessage();
                    }
                  }else{
                   /* Algo salió mal */
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Datos de Notificación");
                    getResponseScript().addMessage("Es necesario seleccionar SMS o Mail y al menos una de sus configuraciones");
                    getResponseScript().showMessage();
                }
                    // Closes the connection opened for the OmitirQuejasUrgentes update, after both
                    // of its branches.
                    connection.close();
         } else {
               /* Algo salió mal */
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Datos Distribuidor");
                    getResponseScript().addError("Error al actualizar datos.");
                    getResponseScript().addError("El tiempo no debe ser cero");
                    getResponseScript().showMessage();
         }
      }

    }

    /**
     * Sets the base columns by passing an empty suffix.
     */
    private void setValuesDistribuidoresConfiguracionHuerfanos(DistribuidoresConfiguracionHuerfanos configuracionHuerfanos){
      setValuesDistribuidoresConfiguracionHuerfanos(configuracionHuerfanos,"");
    }

     /**
      * Copies the contact settings for one suffix, appending tipo to both the column and the field
      * names, so 'Adj' writes TipoDeMedioDeContactoAdj and PlantillaSMSAdj from the fields of the
      * same names. EnvioAutomatico takes no suffix, so both calls write the same column.
      */
     private void setValuesDistribuidoresConfiguracionHuerfanos(DistribuidoresConfiguracionHuerfanos configuracionHuerfanos, String tipo){
          configuracionHuerfanos.setValue("EnvioAutomatico", getParameter("EnvioAutomatico"));
          configuracionHuerfanos.setValue("TipoDeMedioDeContacto"+tipo, getParameter("TipoDeMedioDeContacto"+tipo));
          // The four media columns take '1' or '0' from getValorMediosDeContacto, while the
          // template columns take the field exactly as sent.
          configuracionHuerfanos.setValue("eMail"+tipo, getValorMediosDeContacto("eMail"+tipo,tipo));
          configuracionHuerfanos.setValue("PlantillaeMail"+tipo, getParameter("PlantillaeMail"+tipo));
          configuracionHuerfanos.setValue("SMS"+tipo, getValorMediosDeContacto("SMS"+tipo,tipo));
          configuracionHuerfanos.setValue("PlantillaSMS"+tipo, getParameter("PlantillaSMS"+tipo ));
          configuracionHuerfanos.setValue("WhatsApp"+tipo, getValorMediosDeContacto("WhatsApp"+tipo, tipo));
          configuracionHuerfanos.setValue("PlantillaWhatsApp"+tipo, getParameter("PlantillaWhatsApp"+tipo));
          configuracionHuerfanos.setValue("Messenger"+tipo, getValorMediosDeContacto("Messenger"+tipo,tipo));
          configuracionHuerfanos.setValue("PlantillaMessenger"+tipo, getParameter("PlantillaMessenger"+tipo));
      }
    /**
     * Turns a multi-valued checkbox field into '1' or '0'. The result is '1' when any submitted
     * value parses to 1 and type is one of the four known names for its suffix. For type 'SMS'
     * with values '0' and '1' the result is '1'; with no values it is '0'.
     */
    private  String getValorMediosDeContacto(String type,String tipoEnvio){
      String tipo= "0";
      // Read straight from the request, because the field can carry several values.
      String [] parameters =  request.getParameterValues(type);
      if(parameters!=null){
        for (int i = 0; i <= parameters.length-1; i++) {
           // An empty suffix matches eMail, SMS, WhatsApp and Messenger, and any other suffix
           // matches the same names ending in Adj; a type outside the matching set leaves the
           // result at '0'. Every value must be numeric, or Integer.parseInt throws.
           if(tipoEnvio.isEmpty()){
            switch (Integer.parseInt(parameters[i])) {
                case 1:
                  if(null!=type){
                    switch (type) {
                      case "eMail":
                      tipo= "1";
                      break;
                      case "SMS":
                      tipo= "1";
                      break;
                      case "WhatsApp":
                      tipo= "1";
                      break;
                      case "Messenger":
                      tipo= "1";
                      break;
                      default:
                      break;

                    }

                  }
              break;
                default:
              break;
              }
            }else {
              switch (Integer.parseInt(parameters[i])) {
                case 1:
                  if(null!=type){
                    switch (type) {
                      case "eMailAdj":
                      tipo= "1";
                      break;
                      case "SMSAdj":
                      tipo= "1";
                      break;
                      case "WhatsAppAdj":
                      tipo= "1";
                      break;
                      case "MessengerAdj":
                      tipo= "1";
                      break;
                      default:
                      break;

                    }


                  }
                break;
                default:
                break;

              }}



        }
      }
      // Once the result is set to '1' it stays '1', since later values can never reset it.
      return tipo;
    }
/**
 * Metodo para la creacion de archivo.vcf correspondiente a los datos de contacto de la agencia,
 * posteriormente se sube a Cloud de Google el archivo y obtenemos la url el cual se actualiza en la columna (vcfCard)
 * de la tabla DistribuidoresWhatsappTelefonos.
 * @param distribuidores
 * @param whatsappTelefonos
 * @param distribuidor
 */
    public void crearArchivo(com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidores, DistribuidoresWhatsappTelefonos whatsappTelefonos, Distribuidores distribuidor) {
        // The country row supplies the international dialing code and the country name for the
        // card.
        Paises paises = new Paises(getDatasource(getBDCPoolName()), "sicopbdc");
        paises.search("IdPais='" + distribuidores.getValue("IdPais") + "'");
        try {
            // The card is written under the files root as
            // WebFiles\ArchivoVCF\<IdBaseDeDatos>\<IdBaseDeDatos>.vcf, using backslash separators;
            // enviarNube rebuilds the same folder path.
            String path = getRutaArchivos() + "WebFiles\\ArchivoVCF\\" + getSessionValue("IdBaseDeDatos");
            String archivo = "\\" + getSessionValue("IdBaseDeDatos") + ".vcf";
            // vCard 3.0 text: N holds the name with spaces turned into semicolons and FN the plain
            // name. TEL holds the dialing code and the phone row's number, and EMAIL the
            // responsible executive's address. ADR holds street, colonia, delegacion, postal code
            // and country, and URL the dealer's web page.
            String contenido = "BEGIN:VCARD\nVERSION:3.0\nN:" + distribuidores.getValue("Nombre").replace(" ", ";")
                    + "\nFN:" + distribuidores.getValue("Nombre") + "\nTEL;TYPE=company,voice;VALUE="
                    + paises.getValue("ClaveInternacional") + "1" + whatsappTelefonos.getValue("Telefono") + ":+"
                    + paises.getValue("ClaveInternacional") + " " + whatsappTelefonos.getValue("Telefono")
                    + "\nEMAIL;type=INTERNET;type=HOME:" + distribuidor.getValue("EmailEjecutivoResponsable")
                    + "\nitem1.ADR;type=HOME:;;" + distribuidores.getValue("Calle") + " \\n100;"
                    + distribuidores.getValue("Colonia") + ";" + distribuidores.getValue("Delegacion") + ";"
                    + distribuidores.getValue("CP") + ";" + paises.getValue("Nombre") + "\nitem2.URL:"
                    + distribuidor.getValue("PaginaWEB") + "\nEND:VCARD";
            // mkdirs creates any missing folders and does nothing when they already exist.
            File file = new File(path);
            file.mkdirs();
            file = new File(path + archivo);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter replaces the file's previous content, so each save rewrites the whole
            // card; closing the BufferedWriter also closes the FileWriter beneath it.
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(contenido);
            bw.close();
            // Stripping the backslash leaves the bare file name, e.g. ABC.vcf for IdBaseDeDatos
            // ABC, which enviarNube then uploads.
            String rutaVCF = enviarNube(archivo.replace("\\", ""));
            // The phone row is searched again before vcfCard is set and the row updated.
            whatsappTelefonos.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
            whatsappTelefonos.setValue("vcfCard", rutaVCF);
            whatsappTelefonos.update(false);
        } catch (IOException e) {
            // An IOException is printed and vcfCard keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * Metodo para obtener URL del archivo.vcf que ya se encuentra Cloud Storage.
     * @param attachment
     * @return
     */
    private String enviarNube(String attachment) {
        // tempPath must match the folder crearArchivo wrote to, plus a trailing backslash, so that
        // filepath points at the card.
        CommonGCS gcs = new CommonGCS();
        String tempPath = getRutaArchivos() + "WebFiles\\ArchivoVCF\\" +getSessionValue("IdBaseDeDatos")+"\\";
        // The service account key file is read from the same files root.
        String key = getRutaArchivos() + "WebFiles\\SICOP\\Google\\service-account-key.json";
        String bucketName = "archivovcf";
        String filepath = tempPath.concat(attachment);
        String folder = getSessionValue("IdBaseDeDatos");
        String filename = attachment;
        String ProyectId = "your-gcp-project-id";
        // Uploads to bucket archivovcf, under a folder named after IdBaseDeDatos, with content
        // type text/vcard.
        gcs.upload(key, bucketName, filepath, folder, filename, ProyectId, "text/vcard");
        // The URL is composed from the bucket, folder and file name rather than taken from the
        // upload call.
        return composePublicURL(bucketName, folder, filename);
    }
    /**
     * compose public URL
     * @param bucket
     * @param path
     * @param file
     * @return
     */
    protected String composePublicURL(String bucket, String path, String file) {
        String url = null;
        try {
            url = "https://storage.googleapis.com/" + bucket + "/" + path + "/" + URLEncoder.encode(file, "UTF-8").replaceAll("\\+", "%20");
            System.out.println("bucket: " + url);

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // Null only if UTF-8 were unsupported, which every Java runtime is required to provide.
        return url;
    }

    /**
     * Metodo que inserta la informacion del distribuidor a metasmultiseg
     */
    private void insertMetasMS(){
        // Multi-segment goals live in the corporate database, keyed by the session's
        // IdBaseDeDatos.
        MetasMultiSeg metasMultiSeg = new MetasMultiSeg(getDatasource(getServerPoolName()), getCorporateDatabase());
        metasMultiSeg.search("IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"'");
        // Captured once, so the same answer picks both the setup step and the final insert or
        // update.
        boolean isEmpty= metasMultiSeg.isEmpty();
        if(isEmpty){
          // A new row is prepared by initTableWithRequest for an insert and then given its key.
          initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{metasMultiSeg});
          metasMultiSeg.setValue("IdDistribuidor",getSessionValue("IdBaseDeDatos"));
        }
        // Each goal is set only when its field was sent, so absent fields keep their stored value
        // on update.
        if(isValidParameter("ConversionMS")) metasMultiSeg.setValue("ConversionMS",getParameter("ConversionMS")); //conversion
        if(isValidParameter("DemostracionMS"))metasMultiSeg.setValue("DemostracionMS",getParameter("DemostracionMS")); //demostracion
        if(isValidParameter("CotizacionMS"))metasMultiSeg.setValue("CotizacionMS",getParameter("CotizacionMS")); //cotizacion
        if(isValidParameter("ValuacionMS"))metasMultiSeg.setValue("ValuacionMS",getParameter("ValuacionMS")); //valuacion
        if(isValidParameter("InactivosMS"))metasMultiSeg.setValue("InactivosMS",getParameter("InactivosMS")); //inactivos
        if(isEmpty){
          metasMultiSeg.insert();
        }else{
          metasMultiSeg.update();
        }
    }

    private void updateDatosCotizacion(){
      // Each Cotizacion value is written only when its field is present, on its own connection. An
      // UPDATE changes only an existing configuracion row, so a value whose row is missing is not
      // stored.
      if(isValidParameter("RazonSocial")){
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("Update "+getDealerDatabase()+".configuracion set Valor= '"+escapeSql(getParameter("RazonSocial"))+"' where Proceso= 'Cotizacion' And Variable='RazonSocial';");
        connectionManager.close();
      }
      if(isValidParameter("Tipodistribuidor")){
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("Update "+getDealerDatabase()+".configuracion set Valor= '"+escapeSql(getParameter("Tipodistribuidor"))+"' where Proceso= 'Cotizacion' And Variable='Tipodistribuidor';");
        connectionManager.close();
      }
      if(isValidParameter("CuentasBanco")){
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("Update "+getDealerDatabase()+".configuracion set Valor= '"+escapeSql(request.getParameter("CuentasBanco"))+"' where Proceso= 'Cotizacion' And Variable='CuentasBanco';");
        connectionManager.close();
      }
      if(isValidParameter("Nota")){
          ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
          connectionManager.execute("Update "+getDealerDatabase()+".configuracion set Valor= '"+escapeSql(request.getParameter("Nota"))+"' where Proceso= 'Cotizacion' And Variable='Nota';");
          connectionManager.close();
        }
      if(isValidParameter("Importe")){
          ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
          connectionManager.execute("Update "+getDealerDatabase()+".configuracion set Valor= '"+escapeSql(request.getParameter("Importe"))+"' where Proceso= 'Cotizacion' And Variable='Importe';");
          connectionManager.close();
        }
      if(isValidParameter("Incluye")){
          ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
          connectionManager.execute("Update "+getDealerDatabase()+".configuracion set Valor= '"+escapeSql(request.getParameter("Incluye"))+"' where Proceso= 'Cotizacion' And Variable='Incluye';");
          connectionManager.close();
        }
      if(isValidParameter("Aviso")){
          ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
          connectionManager.execute("Update "+getDealerDatabase()+".configuracion set Valor= '"+escapeSql(request.getParameter("Aviso"))+"' where Proceso= 'Cotizacion' And Variable='Aviso';");
          connectionManager.close();
        }
      // AcuerdosLegales is stored under the CotizacionColombia process with variable AcuerdoLegal.
      if(isValidParameter("AcuerdosLegales")){
          ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
          connectionManager.execute("Update "+getDealerDatabase()+".configuracion set Valor= '"+escapeSql(request.getParameter("AcuerdosLegales"))+"' where Proceso= 'CotizacionColombia' And Variable='AcuerdoLegal';");
          connectionManager.close();
        }

    }
    private Boolean InsertaDistribuidorMetasBDC(int tdpi, int in, int tdpc, int contacto, int citas, int inactivos, int cierre, int ventas,
            int tdpipts, int inpts, int tdpcpts, int contactopts, int citaspts, int inactivospts, int cierrepts, int ventaspts) {
        Boolean b = false;
        // Columns and values are listed in pairs, goal then points, and the in points go to the
        // column named intps. The row is tied to the session's IdDistribuidor, and the method
        // returns true when the INSERT runs.
        String q = "INSERT INTO " + getDealerDatabase() + ".distribuidormetasbdc (tiempodeprimerintento,tdpipts,intentonumero,intps,"
                + "tiempodeprimercontacto,tdpcpts,contacto,contactopts,citas,citaspts,inactivos,inactivospts,cierre,cierrepts,"
                + "ventas,ventaspts,idDistribuidor) VALUES (" + tdpi + "," + tdpipts + "," + in + "," + inpts + "," + tdpc + "," + tdpcpts + "," + contacto + ","
                + contactopts + "," + citas + "," + citaspts + "," + inactivos + "," + inactivospts + "," + cierre + "," + cierrepts + ","
                + ventas + "," + ventaspts + ",'" + getSessionValue("IdDistribuidor") + "');";
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        if (connection.execute(q)) {
            b = true;
        }
        connection.close();
        return b;
    }

    private boolean ExisteMeta() {
        // True when the dealer already has at least one distribuidormetasbdc row; finding the
        // first row is enough.
        boolean b = false;
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
         String q = "SELECT idmetabdc FROM " + getDealerDatabase() + ".distribuidormetasbdc "
                + "WHERE idDistribuidor = '" + getSessionValue("IdDistribuidor") + "';";
        if (connection.executeQuery(q)) {
            if (connection.next()) {
                b = true;
            }
        }
        connection.close();
        return b;
    }

    private boolean ActualizaMeta(int tdpi, int in, int tdpc, int contacto, int citas, int inactivos, int cierre, int ventas, int tdpipts, int inpts, int tdpcpts, int contactopts, int citaspts, int inactivospts, int cierrepts, int ventaspts) {
        boolean b = false;
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        // Rewrites all sixteen values on every distribuidormetasbdc row of the session dealer,
        // with inpts again going to intps.
        String q = "UPDATE " + getDealerDatabase() + ".distribuidormetasbdc SET "
                + "tiempodeprimerintento = " + tdpi + ",tdpipts = " + tdpipts
                + ",intentonumero = " + in + ",intps = " + inpts
                + ",tiempodeprimercontacto = " + tdpc + ",tdpcpts = " + tdpcpts
                + ",contacto = " + contacto + ",contactopts = " + contactopts
                + ",citas = " + citas + ",citaspts = " + citaspts
                + ",inactivos = " + inactivos + ",inactivospts = " + inactivospts
                + ",cierre = " + cierre + ",cierrepts = " + cierrepts
                + ",ventas = " + ventas + ",ventaspts = " + ventaspts
                + " WHERE idDistribuidor = '" + getSessionValue("IdDistribuidor") + "';";
        if (connection.execute(q)) {
            b = true;
        }
        connection.close();
        return b;
    }


    /**
     * <p>
     * Establece los datos del objeto especificado.
     * </p>
     * @param distribuidores el objeto a actualizar.
     */
    private void setDistribuidor(com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidores) {
        /* Asignando datos de Calle  */
        if (isValidParameter("Calle")) {
            // Only fields that were sent are copied, and nothing is written until the row's update
            // in the constructor.
            distribuidores.setValue("Calle", getParameter("Calle"));
        }
        /* Asignando datos de Colonia */
        if (isValidParameter("Colonia")) {
            distribuidores.setValue("Colonia", getParameter("Colonia"));
        }
        /* Asignando datos de CodigoPostal */
        if (isValidParameter("CodigoPostal")) {
            // Here the postal code goes to the CP column, while the sicopdb row names that column
            // CodigoPostal.
            distribuidores.setValue("CP", getParameter("CodigoPostal"));
        }
        /* Asignando datos de Delegacion */
        if (isValidParameter("Delegacion")) {
            distribuidores.setValue("Delegacion", getParameter("Delegacion"));
        }
        /* Asignando datos de Lada */
        if (isValidParameter("Lada")) {
            distribuidores.setValue("Lada", getParameter("Lada"));
        }
                /* Asignando datos de Telefonos */
        if (isValidParameter("Telefonos")) {
            distribuidores.setValue("Telefonos", getParameter("Telefonos"));
        }
                /* Asignando datos de WhatsApp */
        if (isValidParameter("WhatsApp")) {
            distribuidores.setValue("WhatsApp", getParameter("WhatsApp"));
        }
                /* Asignando datos de CodigoSpinCar */
        if (isValidParameter("CodigoSpinCar")) {
            // The code is copied onto the row before it is checked, and the row is saved only if
            // the check passes.
            distribuidores.setValue("CodigoSpinCar", getParameter("CodigoSpinCar"));
        }

    }


    /**
     * <p>
     * Establece los datos del objeto especificado.
     * </p>
     * @param distribuidor el objeto a actualizar.
     */
    private void setDistribuidor(Distribuidores distribuidor) {

        /* Asignando datos de modificacion y de autorizador */
        distribuidor.setValue("IdModificado", getSessionValue("IdUsuario"));
        // Who modified the row and when are stamped on every call, whatever fields were sent.
        distribuidor.setValue("Modificado", getCurrentSQLDate());
        // From here on, each field is copied only when it was sent, so absent fields keep the
        // loaded value.
        if (isValidParameter("IdAdministradorAutoriza")) {
            distribuidor.setValue("IdAdministradorAutoriza", getParameter("IdAdministradorAutoriza"));
        }
        /* Asignando datos de Administrador */
        if (isValidParameter("IdAdministrador")) {
            distribuidor.setValue("IdAdministrador", getParameter("IdAdministrador"));
        }
        /* Asignando datos de Administrador de actividades */
        if (isValidParameter("IdAdministradorActividades")) {
            distribuidor.setValue("IdAdministradorActividades", getParameter("IdAdministradorActividades"));
        }
         /* Asignando datos de Administrador Pozo */
        if (isValidParameter("IdEjecutivoPozo")) {
            distribuidor.setValue("IdEjecutivoPozo", getParameter("IdEjecutivoPozo"));
        }
        /* Asignando datos de DiasPozo */
        if (isValidParameter("DiasPozo")) {
            distribuidor.setValue("DiasPozo", getParameter("DiasPozo"));
        }
        /* Asingando los días de gracias de Pozo */
        if (isValidParameter("DiasPozoGracia")) {
            distribuidor.setValue("DiasPozoGracia", getParameter("DiasPozoGracia"));
        }
         /* Asignando datos de PozoActivo */
        if (isValidParameter("PozoActivo")) {
            distribuidor.setValue("PozoActivo", getParameter("PozoActivo"));
        }
       /* Asignando datos de eMailRemitente */
        if (isValidParameter("eMailRemitente")) {
            distribuidor.setValue("eMailRemitente", getParameter("eMailRemitente"));
        }
        /* Asignando datos de eMailUser */
        if (isValidParameter("eMailUser")) {
            distribuidor.setValue("eMailUser", getParameter("eMailUser"));
        }
        /* Asignando datos de eMailPassword */
        if (isValidParameter("eMailPassword")) {
            distribuidor.setValue("eMailPassword", getParameter("eMailPassword"));
        }

        /* Asignando datos de Licencia */
        if (isValidParameter("Licencia")) {
            distribuidor.setValue("Licencia", getParameter("Licencia"));
        }
        /* Asignando datos de Email Ejecutivo Responsable */
        if (isValidParameter("EmailEjecutivoResponsable")) {
            distribuidor.setValue("EmailEjecutivoResponsable", getParameter("EmailEjecutivoResponsable"));
        }

        /* Asignando datos de Calle  */
        if (isValidParameter("Calle")) {
            distribuidor.setValue("Calle", getParameter("Calle"));
        }
        /* Asignando datos de Colonia */
        if (isValidParameter("Colonia")) {
            distribuidor.setValue("Colonia", getParameter("Colonia"));
        }
        /* Asignando datos de CodigoPostal */
        if (isValidParameter("CodigoPostal")) {
            distribuidor.setValue("CodigoPostal", getParameter("CodigoPostal"));
        }
        /* Asignando datos de Delegacion */
        if (isValidParameter("Delegacion")) {
            distribuidor.setValue("Delegacion", getParameter("Delegacion"));
        }
        /* Asignando datos de Lada */
        if (isValidParameter("Lada")) {
            distribuidor.setValue("Lada", getParameter("Lada"));
        }
        /* Asignando datos de Telefonos */
        if (isValidParameter("Telefonos")) {
            distribuidor.setValue("Telefonos", getParameter("Telefonos"));
        }
         /* Asignando datos de PaginaWEB */
        if (isValidParameter("PaginaWEB")) {
            distribuidor.setValue("PaginaWEB", getParameter("PaginaWEB"));
        }

         /* Asignando datos de PaginaWEBCotizardor */
        if (isValidParameter("PaginaWEBCotizador")) {
            distribuidor.setValue("PaginaWEBCotizador", getParameter("PaginaWEBCotizador"));
        }

        /* Asignando datos de ServidorPOP */
        if (isValidParameter("ServidorPOP")) {
            distribuidor.setValue("ServidorPOP", getParameter("ServidorPOP"));
        }
        /* Asignando datos de PuertoPOP */
        if (isValidParameter("PuertoPOP")) {
            distribuidor.setValue("PuertoPOP", getParameter("PuertoPOP"));
        }
        /* Asignando datos de ServidorSMTP */
        if (isValidParameter("ServidorSMTP")) {
            distribuidor.setValue("ServidorSMTP", getParameter("ServidorSMTP"));
        }
        /* Asignando datos de PuertoSMTP */
        if (isValidParameter("PuertoSMTP")) {
            distribuidor.setValue("PuertoSMTP", getParameter("PuertoSMTP"));
        }

        /*Asignando datos de ProspectosSinAtender*/
        if(isValidParameter("ProspectosSinAtender")){
          distribuidor.setValue("ProspectosSinAtender",getParameter("ProspectosSinAtender"));
        }
        /* Asignando datos de Telefonia */
        if (isValidParameter("UsuarioTelefonia")) {
            distribuidor.setValue("UsuarioTelefonia", getParameter("UsuarioTelefonia"));
        }

        if (isValidParameter("PasswordTelefonia")) {
            distribuidor.setValue("PasswordTelefonia", getParameter("PasswordTelefonia"));
        }
        if (isValidParameter("Agente")) {
            distribuidor.setValue("Agente", getParameter("Agente"));
        }
        /* Asignando el ejecutivo de paquetes */
        if (isValidParameter("IdEjecutivoPaqueteInput")) {
            distribuidor.setValue("IdEjecutivoPaquetes", getParameter("IdEjecutivoPaqueteInput"));
        }

        /* Asignando el tipo de asignacion de leads */
        if (isValidParameter("tipoWeb")) {
            // tipoWeb is stored as TipoAsignacionLead, both on the row and through the direct
            // update at the end of this method.
            distribuidor.setValue("TipoAsignacionLead", getParameter("tipoWeb"));
        }

         /** Asignando datos para el horario de atencion **/
        if (isValidParameter("InicioAtencionHour") ||
            isValidParameter("InicioAtencionMinute") ||
            isValidParameter("FinAtencionHour") ||
            isValidParameter("FinAtencionMinute"))
        {
            /** Actualizando el horario de atencion **/
            setHorarioAtencionUpdate(getParameter("InicioAtencionHour") + ":" + getParameter("InicioAtencionMinute") + ":00", getParameter("FinAtencionHour") + ":" + getParameter("FinAtencionMinute") + ":00");
        }

        // tipoWeb is also written straight to sicopdb.Distribuidores right away, so it is saved
        // even when the later row update is skipped.
        if (isValidParameter("tipoWeb")) {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            connectionManager.execute("Update sicopdb.Distribuidores set TipoAsignacionLead='"+escapeSql(getParameter("tipoWeb"))+"' where IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"';");
            connectionManager.close();
        }

    }

    /**
     * <p>
     * Actualiza el horario de atenci&oacute;n del distribuidor
     * </p>
     * 
     * @param inicio el inicio de atencion en formato 00:00:00.
     * @param fin el fin de atencion en formato 00:00:00.
     */
    private void setHorarioAtencionUpdate(String inicio, String fin) {
        // Writes the attention hours directly, outside the row object. The caller builds each time
        // as hour:minute:00 once any of the four fields is sent; hour 9 and minute 30 give
        // '9:30:00', with no zero padding.
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("Update sicopdb.Distribuidores Set InicioAtencion = '" + escapeSql(inicio) + "', FinAtencion = '" + escapeSql(fin) + "'  Where IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';");
        connectionManager.close();
    }
    /* BDCGM  FIRE WALL GRUPO MASTER*/

    /**
     * <p>
     * Agrega el identificador de Usuario para el uso de distribuidores BDC
     * </p>
     * @param IdDistribuidor Identificador del distribuidor.
     * @return Si la actualizaci&oacute;n fue v&aacute;lida.
     */
    private boolean setUsuariobdcGM(String IdDistribuidor) {
        // Upsert pattern: a blank row gets the key, searchById reports whether the record exists,
        // and eMail and clave are set. The flag b then chooses update or insert, and the method
        // returns the result of that write.
        boolean b = false;
         DistribuidorbdcGM distribuidorbdcGM = new DistribuidorbdcGM(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            distribuidorbdcGM.addRow();
                    distribuidorbdcGM.setValue("IdDistribuidor", IdDistribuidor);
                    b= distribuidorbdcGM.searchById();
                    distribuidorbdcGM.setValue("eMail", getParameter("eMail"));
                    distribuidorbdcGM.setValue("clave", getParameter("clave"));
       if (b) {
                 b = distribuidorbdcGM.update(false);
        } else {
                b = distribuidorbdcGM.insert(false);
        }
         distribuidorbdcGM.getUpdateSentences();
            return b;
    }
        private boolean setObjetos(String IdDistribuidor) {
        // Saves the dealer's activity goals in the dealer database with the same
        // search-then-upsert pattern; all five values are set from the form even when a field is
        // absent.
        boolean a=false;
         DistribuidorMetas distribuidorMetas = new DistribuidorMetas(getDatasource(getServerPoolName()), getDealerDatabase());
            distribuidorMetas.addRow();
            distribuidorMetas.setValue("IdDistribuidor", IdDistribuidor);
            a= distribuidorMetas.searchById();
            // Sales come from ventas here, while the BDC goals read ventas1.
            distribuidorMetas.setValue("Venta", getParameter("ventas"));
            distribuidorMetas.setValue("Prospeccion", getParameter("prospeccion"));
            distribuidorMetas.setValue("Visitas", getParameter("visita"));
            distribuidorMetas.setValue("Demostraciones", getParameter("demostraciones"));
            distribuidorMetas.setValue("Cotizaciones", getParameter("cotizaciones"));
   if (a) {
                 a = distribuidorMetas.update(false);
        } else {
                a = distribuidorMetas.insert(false);
        }
         distribuidorMetas.getUpdateSentences();
         return a;
    }

    /**
     * <p>
     * Verifica que el email sea v&aacute;lida
     * </p>
     * @return
     */
    private boolean validarEmail(){
        // True only when eMail passes isValidEmail.
        boolean resp= false;

        if(isValidEmail(getParameter("eMail"))){
               resp= true;
        }


        return resp;
    }
   private void getUpdateSigueme(){
   // Stores ExtensionNuevoProspecto in the dealer's Telefonia configuration, using the sent value
   // as is.
   ConnectionManager connection=new ConnectionManager(getServerPoolName());

       connection.execute("Update "+getDealerDatabase()+".Configuracion Set valor='"+escapeSql(getParameter("ExtensionNuevoProspecto"))+"' where Proceso='Telefonia' And Variable='ExtensionNuevoProspecto' ");

    connection.close();
   }

    private boolean setDistribuidorbdcGM(String IdDistribuidor) {
        boolean b = false;
         // Firewall and LeadIt logins are kept in sicopdb's DistribuidoresBDCGM and upserted by
         // searchById; each login or password is set only when it was sent.
         DistribuidoresBDCGM distribuidoresbdcGM = new DistribuidoresBDCGM(getDatasource(getServerPoolName()),"sicopdb");
        distribuidoresbdcGM.addRow();
        distribuidoresbdcGM.setValue("IdDistribuidor", IdDistribuidor);
        b= distribuidoresbdcGM.searchById();
          if(isValidParameter("LoginFirewall"))
                    distribuidoresbdcGM.setValue("LoginFirewall", getParameter("LoginFirewall"));
           if(isValidParameter("PasswordFirewall"))
                    distribuidoresbdcGM.setValue("PasswordFirewall", getParameter("PasswordFirewall"));
            if(isValidParameter("LoginLeadIt"))
                    distribuidoresbdcGM.setValue("LoginLeadIt", getParameter("LoginLeadIt"));
             if(isValidParameter("PasswordLeadIt"))
                    distribuidoresbdcGM.setValue("PasswordLeadIt", getParameter("PasswordLeadIt"));
        if (b) {
            b = distribuidoresbdcGM.update(false);
        } else {
            b = distribuidoresbdcGM.insert(false);
        }
     distribuidoresbdcGM.getUpdateSentences();
        return b;
    }



    /**
     * <p>
     * Verifica las contrase&ntilde;as del BDCGM
     * </p>
     * @return resp Si la verificaci&oacute;n fue v&aacute;lida
     */
    private boolean validarUsuarioBDCGM(){
      // Checks run in a fixed order and stop at the first failure, which adds one message and
      // shows it. The order is: Firewall password equals its confirmation, LeadIt password equals
      // its confirmation, no space in the Firewall password, no space in the LeadIt password.
      // Matching pairs with a Firewall password of 'a b' produce only the Firewall space error.
      boolean resp= false;
      if(getParameter("PasswordFirewall").equals(getParameter("ConfirmationFirewall"))){
                if(getParameter("PasswordLeadIt").equals(getParameter("ConfirmationleadIt"))){
                        if(!getParameter("PasswordFirewall").contains(" ")){
                                if(!getParameter("PasswordLeadIt").contains(" ")){
                                             resp= true;
                                }else{
                                         getResponseScript().addError("La contraseña LeadIt no debe de contener espacios");
                                         getResponseScript().showMessage();

                                }
                        }else{
                                 getResponseScript().addError("La contraseña Firewall no debe de contener espacios");
                                 getResponseScript().showMessage();

                        }

                }else{
                                 getResponseScript().addError("Favor de verificar contraseñas LeadIt");
                                 getResponseScript().showMessage();

                        }
        }else{
                   getResponseScript().addError("Favor de verificar contraseñas Firewall");
                   getResponseScript().showMessage();

                        }


return resp;
    }







    /**
     * <p>
     * Guarda la configuraci&oacute;n de servicio del distribuidor
     * </p>
     * @param IdDistribuidor Identificador del distribuidor.
     * @return Si la actualización fue valida.
     */
    private boolean setConfiguracionServicio(String IdDistribuidor) {
        // Service settings go to DistribuidorServicio in the corporate database; searchById on a
        // keyed blank row decides update or insert, and the method returns the result of that
        // write.
        DistribuidorServicio servicio = new DistribuidorServicio(getDatasource(getServerPoolName()), getCorporateDatabase());

        /* Añadiendo columna a la table Distribuidores Servicio */
        servicio.addRow();
        servicio.setValue("IdDistribuidor", IdDistribuidor);
        boolean b = servicio.searchById();
        servicio.setValue("Periodo", getParameter("PeriodoRecepcion"));
        // Times are built as hour:minute:00 from separate fields, e.g. 8 and 30 give '8:30:00'.
        servicio.setValue("HoraInicio", getParameter("HoraInicioHour") + ":" + getParameter("HoraInicioMinute") + ":00");
        servicio.setValue("HoraFin", getParameter("HoraFinHour") + ":" + getParameter("HoraFinMinute") + ":00");
        servicio.setValue("IdAutorizacionTomaAuto", getParameter("IdAutorizacionTomaAuto"));
        servicio.setValue("tipoAsignacionMecanico", getParameter("tipoMecanico"));
        servicio.setValue("tipoAsignacionLegal", getParameter("tipoLegal"));
        // Each executive list is rewritten only when its checklist field was sent; an absent list
        // keeps its stored rows.
        if(isValidParameters("checkListConfirmacionDeEmail")){
          getInsertConfirmacionEmail();
        }
        if(isValidParameters("checkListMecanico")){
          getInsertMecanico();
        }

        if(isValidParameters("checkListLegal")){
          getInsertLegal();
        }

        /* Insertando al layout */
        if (b) {
            servicio.getUpdateSentences();
            b = servicio.update(false);
        } else {
            servicio.getInsertSentences();
            b = servicio.insert(false);
        }
        return b;
    }

    /**
     * <p>
     * Inserta los datos indicados de configuracion para las notificaciones.
     * </p>
     * @param IdDistribuidor Identificador del distribuidor.
     * @return Si la inserci&oacute;n fue v&aacute;lida.
     */
    private boolean setConfiguracionNotificaciones(String IdDistribuidor) {
       // SMS and Mail switch their Envio flags on in the dealer's configuracion first; a '0' in
       // Notificaciones below then switches both off again.
       if(isValidParameter("SMS")){
            this.setActualizaConfiguracionNotificacion("Envio", "SMS", "1");
        }
       if(isValidParameter("Mail")){
               this.setActualizaConfiguracionNotificacion("Envio", "eMail", "1");
         }

        ConfiguracionNotificaciones notificaciones= new ConfiguracionNotificaciones(getDatasource(getServerPoolName()), getCorporateDatabase());
        new EjecutivosNotificiones (getDatasource(getServerPoolName()), getCorporateDatabase());
            notificaciones.addRow();
             notificaciones.setValue("IdDistribuidor", IdDistribuidor);
             // Whether a record already exists for the dealer picks update or insert at the end.
             boolean b = notificaciones.searchById();
             // Notificaciones '0' turns everything off: every arrival, confirmation and assignment
             // column goes to '0' and recordatorio to '24'.
             if("0".equals(getParameter("Notificaciones"))){
               this.setActualizaConfiguracionNotificacion("Envio", "SMS", "0");
                    this.setActualizaConfiguracionNotificacion("Envio", "eMail", "0");
               notificaciones.setValue("llegoEjecutivo", "0");
               notificaciones.setValue("llegoAdministrador", "0");
               notificaciones.setValue("confirmacionCliente", "0");
               notificaciones.setValue("confirmacionEjecutivo", "0");
               notificaciones.setValue("confirmacionAdministrador", "0");
               notificaciones.setValue("asignacionCliente", "0");
               notificaciones.setValue("asignacionVendedor", "0");
               notificaciones.setValue("asignacionAdministrador", "0");
               notificaciones.setValue("recordatorio", "24");
            }else{
               // Otherwise each column takes its field, or '0' when the field is absent;
               // recordatorio takes enviar as sent.
               if(isValidParameter("Ejecutiviocita")){
                   notificaciones.setValue("llegoEjecutivo", getParameter("Ejecutiviocita"));
               }else{
                   notificaciones.setValue("llegoEjecutivo", "0");
               }

              if(isValidParameter("Opciones")){
                  notificaciones.setValue("llegoAdministrador", getParameter("Opciones"));
              }else{
                  notificaciones.setValue("llegoAdministrador", "0");
              }

             if(isValidParameter("clienteconf")){
               notificaciones.setValue("confirmacionCliente", getParameter("clienteconf"));
             }
             else{
               notificaciones.setValue("confirmacionCliente", "0");
             }
             if(isValidParameter("Ejecutivoconf")){
               notificaciones.setValue("confirmacionEjecutivo", getParameter("Ejecutivoconf"));
             }else{
               notificaciones.setValue("confirmacionEjecutivo", "0");
             }
             if(isValidParameter("cliente")){
               notificaciones.setValue("confirmacionAdministrador", getParameter("cliente"));
             }else{
               notificaciones.setValue("confirmacionAdministrador", "0");
             }

             notificaciones.setValue("recordatorio", getParameter("enviar"));

             if(isValidParameter("Clienteasig")){
               notificaciones.setValue("asignacionCliente", getParameter("Clienteasig"));
             }else{
               notificaciones.setValue("asignacionCliente", "0");
             }
             if(isValidParameter("Vendendorasig")){
               notificaciones.setValue("asignacionVendedor", getParameter("Vendendorasig"));
             }else{
               notificaciones.setValue("asignacionVendedor", "0");
             }
             if(isValidParameter("asignacion")){
               notificaciones.setValue("asignacionAdministrador", getParameter("asignacion"));
             }else{
               notificaciones.setValue("asignacionAdministrador", "0");
             }


              // Each group flag (tiposNoti, tiposNotif, notifiAsi) must be '1' for its columns to
              // keep the values just set; otherwise they are forced back to '0'. When the flag is
              // '1', further values are set under the field names, taken from the fields named
              // after the columns.
              if(!"1".equals(getParameter("tiposNoti"))){
               notificaciones.setValue("llegoEjecutivo","0");
               notificaciones.setValue("llegoAdministrador","0");
             }else{
               notificaciones.setValue("Ejecutiviocita", getParameter("llegoEjecutivo"));
               notificaciones.setValue("Opciones", getParameter("llegoAdministrador"));
              }

              if(!"1".equals(getParameter("tiposNotif"))){
               notificaciones.setValue("confirmacionCliente","0");
               notificaciones.setValue("confirmacionEjecutivo","0");
               notificaciones.setValue("confirmacionAdministrador","0");
             }else{
               notificaciones.setValue("clienteconf", getParameter("confirmacionCliente"));
               notificaciones.setValue("Ejecutivo", getParameter("confirmacionEjecutivo"));
               notificaciones.setValue("Administrador", getParameter("confirmacionAdministrador"));
              }

              if(!"1".equals(getParameter("notifiAsi"))){
               notificaciones.setValue("asignacionCliente","0");
               notificaciones.setValue("asignacionVendedor","0");
               notificaciones.setValue("asignacionAdministrador","0");
             }else{
               notificaciones.setValue("Clienteasig", getParameter("asignacionCliente"));
               notificaciones.setValue("Vendendorasig", getParameter("asignacionVendedor"));
               notificaciones.setValue("asignacion", getParameter("asignacionAdministrador"));
              }


            }
              // The executive list is saved before the settings row is written.
              getInsertNotificaciones();

              if (b) {
                notificaciones.getUpdateSentences();
                b = notificaciones.update(false);
            } else {
                notificaciones.getInsertSentences();
                b = notificaciones.insert(false);
            }
            return b;



    }

    private void setActualizaConfiguracionBDC(){
        try {
            // Reads each editable MonitorBDC row and writes its new value back; a second
            // connection runs the updates while the first is still walking the results.
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            try {
                if(connection.executeQuery("SELECT Variable, Valor, Tipo FROM " + getDealerDatabase() + ".configuracion WHERE proceso = 'MonitorBDC' AND Editable = 1;")){
                    ConnectionManager conn = new ConnectionManager(getServerPoolName());
                    String valor;
                    while(connection.next()){
                        // For Tipo below 20, types 8 and 9 are times built from Hour and Minute
                        // fields and keep the stored value if either field is missing. Other types
                        // take the field; when it is absent, types 4 and 5 keep the stored value,
                        // type 1 becomes '0' and the rest become empty.
                        if(connection.getInt("Tipo") < 20){
                            if(connection.getInt("Tipo") == 8 || connection.getInt("Tipo") == 9){
                                //ms | min
                                if(isValidParameter(connection.getString("Variable") + "Hour") && isValidParameter(connection.getString("Variable") + "Minute") )
                                    valor = getTiempoTotal(connection.getString("Variable"), connection.getInt("Tipo"));
                                else
                                    valor = connection.getString("Valor");
                            }else{
                                //texto ó seg
                                if(isValidParameter(connection.getString("Variable")))
                                    valor = getParameter(connection.getString("Variable"));
                                else
                                    if(connection.getInt("Tipo") == 5 || connection.getInt("Tipo") == 4)
                                        valor = connection.getString("Valor");
                                    else
                                        valor = connection.getString("Tipo").equals("1") ? "0" : "";
                            }
                            valor = "'" + escapeSql(valor) + "'";
                        }else{
                            //drop/bootstrap
                            valor = getDatosRelationConfiguracionBDC(connection.getString("Variable"));
                            // Tipo 20 and above hold a list: values A and B become 'A','B', which
                            // is escaped and wrapped in quotes, so the stored text is 'A','B'
                            // including its inner quotes.
                            valor = "'" + escapeSql(valor) + "'";
                        }
                        // Only existing rows change, matched by the variable name read from the
                        // query.
                        conn.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor=" + valor + " WHERE Proceso = 'MonitorBDC' and Variable = '" + escapeSql(connection.getString("Variable")) + "';");
                    }
                    conn.close();
                }
            }catch(Exception e) {
                // Any failure inside is logged through registerError and ends the loop, and the
                // outer connection is still closed.
                registerError("setActualizaConfiguracionBDC.ConnectionManager",e);
            }
            connection.close();
        } catch(Exception e) {
            registerError("setActualizaConfiguracionBDC",e);
        }
    }

    private String getDatosRelationConfiguracionBDC(String variable){
        // Joins every value of the field, each in single quotes and separated by commas: '3' and
        // '7' give '3','7', and a single value gives just '3'. If getParameterValues returns null
        // the loop throws, and the caller's catch logs it.
        String resultado = "";
        String[] datos = getParameterValues(variable);
        for (int i = 0; i < datos.length; i++) {
            resultado = resultado.concat("'" + datos[i] + "'");
            if(i != datos.length - 1)
                resultado = resultado.concat(",");
        }
        return resultado;
    }

    private String getTiempoTotal(String variable, int tipo){
        // Both fields must be integers; the caller invokes this only when both were sent.
        int horas = Integer.parseInt(getParameter(variable + "Hour"));
        int minutos = Integer.parseInt(getParameter(variable + "Minute"));
        int resultado;
        // Tipo 8 gives milliseconds, e.g. 1 hour 30 minutes is 90 minutes, or 5400000; above 35791
        // total minutes the int product wraps. Tipo 9 gives minutes, 90 for the same input.
        if(tipo == 8){
            //ms
            minutos += horas * 60;
            resultado = minutos * 60 * 1000;
        }else{
            //min
            resultado = minutos + (horas * 60);
        }
        return String.valueOf(resultado);
    }

    private boolean getValidateTimeConfiguracionBDC(){
        // True unless MonitorBDC is on and some editable time variable (Tipo 8 or 9) was sent with
        // both hour and minute at 0. A time with only one part sent is not checked, and failures
        // are logged and leave the result as it was.
        boolean res = true;
        if("1".equals(getParametroDeSistema("MonitorBDC", "MonitorBDC"))){
            try {
                ConnectionManager connection = new ConnectionManager(getServerPoolName());
                try {
                    if(connection.executeQuery("SELECT Variable FROM " + getDealerDatabase() + ".configuracion WHERE proceso = 'MonitorBDC' AND Editable = 1 AND Tipo IN (8,9);")){
                        while(connection.next()){
                            String variable = connection.getString("Variable");
                            if(isValidParameter(variable + "Hour") && isValidParameter(variable + "Minute")){
                                if(getParameterInteger(variable + "Hour") == 0 && getParameterInteger(variable + "Minute") == 0){
                                    res = false;
                                }
                            }
                        }
                    }
                }catch(Exception e) {
                    registerError("getValidateTimeConfiguracionBDC.ConnectionManager",e);
                }
                connection.close();
            } catch(Exception e) {
                registerError("getValidateTimeConfiguracionBDC",e);
            }
        }
        return res;
    }

    private boolean validaNotificaciones(){
        boolean res = true;
        // Checked only when Notificaciones is present and not '0'. It fails when SMS is not '1'
        // and Mail is not '2', when none of the three group flags was sent, or when none of the
        // eight option fields was sent. Notificaciones '1' with SMS '1', tiposNoti and Clienteasig
        // present passes.
        if(isValidParameter("Notificaciones") &&  !"0".equals(getParameter("Notificaciones"))){
            /* Falta el medio de envio, el tipo de notificacion o alguna de sus opciones */
            if((!"1".equals(getParameter("SMS")) && !"2".equals(getParameter("Mail")))
                || (!isValidParameter("tiposNoti") && !isValidParameter("tiposNotif") && !isValidParameter("notifiAsi"))
                || (!isValidParameter("Ejecutiviocita") && !isValidParameter("Opciones") && !isValidParameter("clienteconf")
                    && !isValidParameter("Ejecutivoconf") && !isValidParameter("cliente") && !isValidParameter("Clienteasig")
                    && !isValidParameter("Vendendorasig") && !isValidParameter("asignacion"))){
                res = false;
            }
        }

        return res;
    }

    private void setActualizaDatosPrecioNegociar(){
        // All six Servicio values are written on one connection, whether or not each field was
        // sent.
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        con.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor='" + escapeSql(getParameter("NumeroPropuestasDefault")) + "' WHERE Proceso='Servicio' AND Variable='NumeroPropuestasDefault';");
        con.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor='" + escapeSql(getParameter("NumeroPropuestasMaxima")) + "' WHERE Proceso='Servicio' AND Variable='NumeroPropuestasMaxima';");
        con.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor='" + escapeSql(getParameter("PorcentajeNegociacion")) + "' WHERE Proceso='Servicio' AND Variable='PorcentajeNegociacion';");
        con.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor='" + escapeSql(getParameter("PorcentajeNegociacionMax")) + "' WHERE Proceso='Servicio' AND Variable='PorcentajeNegociacionMax';");
        con.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor='" + escapeSql(getParameter("PorcentajeNegociacionMin")) + "' WHERE Proceso='Servicio' AND Variable='PorcentajeNegociacionMin';");
        con.execute("UPDATE " + getDealerDatabase() + ".configuracion SET Valor='" + escapeSql(getParameter("PorcentajePenalizacionPermitido")) + "' WHERE Proceso='Servicio' AND Variable='PorcentajePenalizacionPermitido';");
        con.close();
    }

    public boolean validaMetasBdc(){
            boolean b = false;
                // When tdpi is absent, the goal fields are taken as not on the form and the check
                // passes; otherwise all sixteen goal and point fields must be non-empty.
                if (!isValidParameter("tdpi")) {
                    b = true;
                } else {
                    if (!getParameter("tdpi").equals("")
                            && !getParameter("in").equals("")
                            && !getParameter("tdpc").equals("")
                            && !getParameter("contacto").equals("")
                            && !getParameter("citas").equals("")
                            && !getParameter("inactivos").equals("")
                            && !getParameter("cierre").equals("")
                            && !getParameter("ventas1").equals("")
                            && !getParameter("tdpipts").equals("")
                            && !getParameter("inpts").equals("")
                            && !getParameter("tdpcpts").equals("")
                            && !getParameter("contactopts").equals("")
                            && !getParameter("citaspts").equals("")
                            && !getParameter("inactivospts").equals("")
                            && !getParameter("cierrepts").equals("")
                            && !getParameter("ventaspts").equals("")) {
                        b = true;
                    }
                }
        return b;
    }
    /**
     * <p>
     * Metodo que obtiene el codigo de BYD
     * </p>
     * @return
     */
    private String buscarDistribuidorEquivalencia(String idDistribuidor){
      // Returns the dealer's IdEquivalencia for provider 'BYD', or an empty string when there is
      // none; with several rows, the first one read wins.
      String idEncontrado ="";
      String sql = "SELECT \n"+
      "    IdEquivalencia\n"+
      "FROM\n"+
      "    sicopdb.distribuidoresequivalencias\n"+
      "WHERE\n"+
      "    IdDistribuidor = '"+idDistribuidor+"'\n"+
      "        AND idProveedor = 'BYD';";
      ConnectionManager cm = new ConnectionManager(getServerPoolName());
      if(cm.executeQuery(sql)){
        if(cm.next()){
              idEncontrado= cm.getString("IdEquivalencia");
        }
      }
      if(cm!=null){
        cm.close();
      }
      return idEncontrado;
    }


    private String CodificarTexto(String dato){

                // Text that isUTF8 accepts is returned unchanged; otherwise its bytes in the
                // platform's default charset are decoded again as UTF-8.
                if(isUTF8(dato)){
                   return dato;
                }else{
                   return new String((dato).getBytes(), StandardCharsets.UTF_8);
                }
    }
    private boolean isUTF8(String input) {
            // Encodes the text as UTF-8 and decodes it with a fresh strict decoder; it returns
            // false only when the decoder reports malformed or unmappable input.
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
        try {
            decoder.decode(ByteBuffer.wrap(input.getBytes(StandardCharsets.UTF_8)));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
    private String getParametroDeSistemaDistribuidor(String proceso,String variable){
      // Returns Valor of the first configuracion row in the dealer database that matches proceso
      // and variable, or an empty string when none matches.
      String valor="";
      String sql = "SELECT \n"+
      "    Valor\n"+
      "FROM\n"+
      "    "+getDealerDatabase()+".configuracion\n"+
      "WHERE\n"+
      "    Proceso = '"+proceso+"'\n"+
      "        AND Variable = '"+variable+"';";
      ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
      if(connectionManager.executeQuery(sql)){
        if(connectionManager.next()){
            valor = connectionManager.getString("Valor");
        }
      }
      if(connectionManager !=null){
        connectionManager.close();
      }
      return valor;
    }

    private boolean existsParametroDeSistemaDistribuidor(String proceso,String variable){
      // True when at least one row matches proceso and variable; insertConfiguracion uses it to
      // choose between UPDATE and INSERT.
      boolean exists = false;
      String sql = "SELECT \n"+
      "    Valor\n"+
      "FROM\n"+
      "    "+getDealerDatabase()+".configuracion\n"+
      "WHERE\n"+
      "    Proceso = '"+proceso+"'\n"+
      "        AND Variable = '"+variable+"';";
      ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
      if(connectionManager.executeQuery(sql)){
        if(connectionManager.next()){
            exists = true;
        }
      }
      if(connectionManager !=null){
        connectionManager.close();
      }
      return exists;
    }
    private String getNombreDistribuidor(String idDistribuidor){
      // Returns the dealer's Nombre from sicopdb, or an empty string when no row matches.
      String nombre="";
      String sql = "SELECT \n"+
      "    Nombre\n"+
      "FROM\n"+
      "    sicopdb.distribuidores\n"+
      "WHERE\n"+
      "    IdDistribuidor = '"+idDistribuidor+"';";
      ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
      if(connectionManager.executeQuery(sql)){
        if(connectionManager.next()){
          nombre = connectionManager.getString("Nombre");
        }
      }
      if(connectionManager !=null){
        connectionManager.close();
      }
      return nombre;
    }
    /**
     * Delivery address code found by cargarDatosDealer and passed to the dealer update; it stays
     * empty when no matching organization has one.
     */
    String addressCode="";
    /**
     * Organization code at the top of the tree returned by the dealer lookup.
     */
    String grupoOrgCode="";
    private void cargarDatosDealer(){
        // The dealer's equivalence code is the org code searched for in the returned tree.
        String auxIdDistribuidor = buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor"));
        // Requests its own token with the stored credentials, separate from the one the
        // constructor passes to the update.
        connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"),getParametroDeSistema("BYDINTERFAZ", "APIUSER"),getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
                       String tokenBYD= token.getToken();
        connectionGetDealerBYD dealerBYD = new connectionGetDealerBYD(getParametroDeSistema("BYDINTERFAZ", "URLDEALERINFO"),tokenBYD);
        // Logs the lookup request and reply to BitacoraSKP, marked as a GET.
        new seekopBitacora(this.getParametroDeSistema("BitacoraSKP", "URL"),this.getSessionValue("IdDistribuidor"), "Informacion Distribuidor BYD", dealerBYD.getJsonInputString(), dealerBYD.getRespuestaApi(), "MX00000204","GET");

        // Nothing is set unless the lookup succeeded and returned dealer data.
        if(dealerBYD.isSucces() && dealerBYD.getDataDealer()!=null){
          this.grupoOrgCode = dealerBYD.getDataDealer().getOrgCode();
          // When the top organization is the dealer itself, its first delivery address gives the
          // code.
          if(auxIdDistribuidor.equals(dealerBYD.getDataDealer().getOrgCode())){
            if(dealerBYD.getDataDealer().getDeliveryAddress()!=null){
              this.addressCode = dealerBYD.getDataDealer().getDeliveryAddress()[0].getAddressCode();
            }

          }else{

              // Otherwise the children are searched, then each child's own children, going two
              // levels deep only; a match takes the code of its last delivery address. A matching
              // child with two addresses leaves the code of the second one.
              if(dealerBYD.getDataDealer().getChildOrg()!=null){


              for (int i = 0; i < dealerBYD.getDataDealer().getChildOrg().length; i++) {
                  if(dealerBYD.getDataDealer().getChildOrg()[i].getOrgCode().equals(auxIdDistribuidor)){
                    if(dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()!=null){
                       for (int j = 0; j < dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress().length; j++) {
                        this.addressCode = dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getAddressCode();
                       }
                    }
                    // Setting the index to the array length ends the outer loop after the first
                    // matching child.
                    i = dealerBYD.getDataDealer().getChildOrg().length;
                  }else{
                      if(dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()!=null){
                        for (int j = 0; j < dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg().length; j++) {
                          if(dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getOrgCode().equals(auxIdDistribuidor)){
                                if(dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()!=null){
                                  for (int k = 0; k < dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress().length; k++) {
                                    this.addressCode= dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getAddressCode();

                                  }
                                }
                            // Both indexes are pushed to their lengths so that a match among the
                            // grandchildren ends both loops.
                            j = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg().length;
                            i = dealerBYD.getDataDealer().getChildOrg().length;

                          }

                        }
                      }
                  }
              }
              }
          }
        }
    }
      /**
     * <p>
     * M&eacute;todo que inserta o actualiza una variable de configuracion del distribuidor.
     * </p>
     * @return
     */
    private boolean insertConfiguracion(String proceso,String variable,String valor){
      boolean insert= false;
      ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
      String sql="";
      // Upserts one configuracion value: UPDATE when a row for proceso and variable exists, INSERT
      // otherwise; only valor is escaped.
      if(this.existsParametroDeSistemaDistribuidor(proceso, variable)){
        sql = "UPDATE `"+getDealerDatabase()+"`.`configuracion` \n"+
        "SET \n"+
        "    `Valor` = '"+escapeSql(valor)+"'\n"+
        "WHERE\n"+
        "    (`Proceso` = '"+proceso+"')\n"+
        "        AND (`Variable` = '"+variable+"');";
      }else{
        sql = "INSERT INTO `"+getDealerDatabase()+"`.`configuracion` (`Proceso`, `Variable`, `Valor`) VALUES ('"+proceso+"', '"+variable+"', '"+escapeSql(valor)+"');";
      }
      // Runs the chosen statement; setActualizaConfiguracionNotificacion confirms the result by
      // reading the value back.
      connectionManager.execute(sql,false);

      if(connectionManager!=null){
        connectionManager.close();
      }
      return insert;
    }

    private static String escapeSql(String value){
      // Null passes through, and Java string concatenation turns it into the text null inside a
      // statement.
      if(value == null){
        return null;
      }
      // Backslashes and single quotes are both doubled, so O'Brien followed by a backslash becomes
      // O''Brien followed by two backslashes inside a quoted literal.
      return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Saves the web interface executives that the dealer form carries (its "Configuracion Interfaz WEB" tab draws
     * configuracion/interfazweb's form) with the page that saves that form; true when the form carries none.
     */
    private boolean setConfiguracionInterfazWeb() {
        // The nested page runs on the same request and response; the method returns true on every
        // path, so it never blocks the guard.
        if (isValidParameter("totalDatos")) {
            new com.caldedex.web.pages.configuracion.interfazweb.InsertPage(request, response);
        }
        return true;
    }

    /** Saves the executives who confirm the e-mails (checkListConfirmacionDeEmail) as the dealer's rows of DistribuidoresConfirmacionEmail. */
    private boolean getInsertConfirmacionEmail() {
        String idDistribuidor = getSessionValue("IdDistribuidor");
        // The dealer's rows are deleted first, then one row is inserted per selected id using
        // bound parameters. The &= operator keeps going after a failed insert but makes the result
        // false, and an empty selection leaves no rows.
        boolean saved = executeSentence(getServerPoolName(), "Delete From " + getCorporateDatabase() + ".DistribuidoresConfirmacionEmail Where IdDistribuidor = ?", idDistribuidor);
        for (String idEjecutivo : getRequestParameters("checkListConfirmacionDeEmail")) {
            saved &= executeSentence(getServerPoolName(), "Insert Into " + getCorporateDatabase() + ".DistribuidoresConfirmacionEmail(IdDistribuidor, IdConfirmacionEmail) Values(?, ?)", idDistribuidor, idEjecutivo);
        }
        return saved;
    }

    /** Sets a notification setting (e.g. Envio/SMS) of the dealer's configuracion to valor. */
    private boolean setActualizaConfiguracionNotificacion(String proceso, String variable, String valor) {
        // Writes through insertConfiguracion and then reads the stored value back; the result is
        // true only when it now equals valor, e.g. writing '1' to Envio/SMS and reading '1'.
        insertConfiguracion(proceso, variable, valor);
        return valor.equals(getParametroDeSistemaDistribuidor(proceso, variable));
    }

    /** Saves the executives to notify (the relations NotificacionNs / NotificacionNn of the notifications tab) in EjecutivosNotificiones. */
    private boolean getInsertNotificaciones() {
        // NotificacionNs is used when sent, else NotificacionNn; when neither is sent, the stored
        // list is left untouched and true is returned.
        String control = request.getParameterValues("NotificacionNs") != null ? "NotificacionNs" : "NotificacionNn";
        if (request.getParameterValues(control) == null) {
            return true;
        }
        String idDistribuidor = getSessionValue("IdDistribuidor");
        // Delete, then insert one row per executive id, as for the e-mail confirmations; any
        // failed statement makes the result false.
        boolean saved = executeSentence(getServerPoolName(), "Delete From " + getCorporateDatabase() + ".EjecutivosNotificiones Where Iddistribuidor = ?", idDistribuidor);
        for (String idEjecutivo : getRequestParameters(control)) {
            saved &= executeSentence(getServerPoolName(), "Insert Into " + getCorporateDatabase() + ".EjecutivosNotificiones(Iddistribuidor, Idejecutivo) Values(?, ?)", idDistribuidor, idEjecutivo);
        }
        return saved;
    }
}
