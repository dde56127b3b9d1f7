/*
 * Builds the service-appointment form when the page is constructed. It loads the prospect named by
 * the IdProspecto parameter and, when enabled, refreshes that prospect's address from MDM lookups.
 * It then finds the appointment either by IdCitaServicio or by ramp and time slot, and decides
 * whether the appointment counts as fulfilled. The left column shows customer, ramp, schedule and
 * status, writes remotely found vehicles into the dealer's autosdelcliente table and lists car
 * cards; the chosen car ends up in hidden inputs. The right column holds the appointment-type
 * selector, the address frame and extra fields. Save, reschedule, back and close buttons depend on
 * appointment status, session profile and the fulfilled flag.
 */
package com.caldedex.web.pages.citas.servicio;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.caldedex.Objetos.GR_Autos_Obj;
import com.caldedex.Objetos.GR_Find_Obj;
import com.caldedex.Objetos.GR_Find_Vin_Master_Obj;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.caldedex.distribuidor.RampasServicio;
import com.caldedex.web.pages.multi.seguimientos.MultiSeguimientoModalPage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page for one service appointment; every control and button is assembled inside the constructor,
 * so the request parameters it reads must be present when the page is created.
 */
public class FormPage extends CALDEDEXCommonCodeUnified {
    
    /**
     * The image, title and focus-control constants are handed to the superclass constructor; the
     * rest describe the page's name and URLs.
     */
    protected static final String appImage   = "actions/app.png";
    protected static final String appTitle   = "Cita de Servicio";
    protected static final String appName    = "CitaDeServicio";
    protected static final String appURL     = "citas/servicio/";
    protected static final String appListTitle   = "Citas de Servicio";
    protected static final String appFocusControl   = "Titulo";
    
    /**
     * All work happens here: after the superclass is set up with the page constants,
     * initNuevaVista builds the whole form, so nothing more needs to be called on the instance.
     */
    public FormPage( HttpServletRequest request, HttpServletResponse response ) {
        super( request, response, appImage, appTitle, appFocusControl );
        initNuevaVista();
    }
    
    /**
     * Drives the page: loads and optionally refreshes the prospect, resolves the appointment and
     * its schedule, computes citaCumplida, lays out the left and right columns into the inherited
     * frame and picks the buttons. The order matters, because getLeft and getRight read the
     * already searched prospecto, rampa and citaServicio objects.
     */
    private void initNuevaVista() {
        
        initForm( transaction , "CitaDeServicio", "Cita de servicio"  , false, false );
        Layout layout = new Layout();
        // Table wrappers bound to the dealer database on the server pool; they hold no row until
        // search is called on them below.
        CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
        RampasServicio rampa = new RampasServicio(getDatasource(getServerPoolName()), getDealerDatabase());

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // If no prospect matches, prospecto stays empty, and getLeft then offers an autocomplete
        // to pick a customer instead of showing a name.
        prospecto.search("IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "'");

        // Any exception raised during the MDM refresh is caught and ignored, so the page still
        // renders with the prospect exactly as it was first loaded.
        try {
            // The MDM refresh runs only when the system parameter Habilitar for ConfiguracionMDM
            // equals "1"; with any other value the prospect is left as loaded.
            if ( "1".equals( getParametroDeSistema( "Habilitar" , "ConfiguracionMDM" ) ) ) {
                CALDEDEXCommonResponse cOPCommonResponse = new CALDEDEXCommonResponse(request, response);
                ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
                // Each active configuration row with TipoUsuario 0 supplies its own e-mail,
                // password, client id and secret key to one searchMDM call.
                configuracionMDM.search( "Activo = 1 And TipoUsuario = 0" );

                ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
                // Supplies the IdMDM passed to every searchMDM call in the loop; the same id is
                // used for each configuration row.
                prospectosMDMIds.search( "IdProspecto='" + prospecto.getValue( "IdProspecto" ) + "'" );

                // A do-while is used because search leaves the first row current; the first
                // configuration is processed before moveNext advances, and the loop ends when
                // moveNext returns false.
                if( ! configuracionMDM.isEmpty() ) {
                    do {
                        ArrayList<GR_Find_Obj> arrSeg = searchMDM( prospecto , configuracionMDM.getValue( "eMail" ), configuracionMDM.getValue( "Password" ), configuracionMDM.getValue( "IdCliente" ), configuracionMDM.getValue( "SecretKey" ), prospectosMDMIds.getValue( "IdMDM" ) );
                        
                        // Only an unambiguous answer is applied: a null result, no match or two or
                        // more matches leave the prospect's address untouched, so the inner loop
                        // runs exactly once when it runs at all.
                        if( null != arrSeg &&  1 == arrSeg.size() ) {
                            for ( int j = 0; j < arrSeg.size(); j++ ) {
                                // Each address field is overwritten only when the MDM value is
                                // non-empty, so blanks never erase stored data; for example an
                                // empty Cp with a Calle value changes only Calle.
                                if ( ! arrSeg.get( j ).getCp().isEmpty() ) {
                                    prospecto.setValue( "CP", arrSeg.get( j ).getCp() );
                                }
                                
                                if ( ! arrSeg.get( j ).getNumexterior().isEmpty() ) {
                                    prospecto.setValue( "CalleNo", arrSeg.get( j ).getNumexterior() );
                                }
                                
                                if ( ! arrSeg.get( j ).getNuminterior().isEmpty() ) {
                                    prospecto.setValue( "CalleNoInt", arrSeg.get( j ).getNuminterior() );
                                }
                                
                                if ( ! arrSeg.get( j ).getCalle().isEmpty() ) {
                                    prospecto.setValue( "Calle", arrSeg.get( j ).getCalle() );
                                }
                                
                                if ( ! arrSeg.get( j ).getEstado().isEmpty() ) {
                                    prospecto.setValue( "Estado", arrSeg.get( j ).getEstado() );
                                }
                                
                                if ( ! arrSeg.get( j ).getCiudad().isEmpty() ) {
                                    prospecto.setValue( "Ciudad", arrSeg.get( j ).getCiudad() );
                                }
                                
                                if ( ! arrSeg.get( j ).getColonia().isEmpty() ) {
                                    prospecto.setValue( "Colonia", arrSeg.get( j ).getColonia() );
                                }
                                
                                if ( ! arrSeg.get( j ).getMunicipio().isEmpty() ) {
                                    prospecto.setValue( "Municipio", arrSeg.get( j ).getMunicipio() );
                                }
                            }
                        }

                        // Saves the prospect once per configuration row, whether or not any field
                        // was copied in this pass.
                        prospecto.update();
                    } while (  configuracionMDM.moveNext() );
                }
                
                // After the refresh the prospect is passed to insertProspectosMDM and then
                // searched again, so the rest of the page reads the values as stored rather than
                // the in-memory copy.
                cOPCommonResponse.insertProspectosMDM( prospecto );
                prospecto.search(  " IdProspecto = '" + escapeSql( getParameter( "IdProspecto" ) ) + "' " );
            }
        } catch(Exception e) {
            
        }

        // IdRampa and Programada hold the raw ramp id and timestamp that go into hidden inputs;
        // ProgramadaStr is the readable text shown in the left column.
        String IdRampa, Programada, ProgramadaStr, idSeguimiento;
        
        // Two ways to reach the page: an existing appointment named by IdCitaServicio, or a new
        // slot chosen in the scheduler, which arrives as IdRampa plus Programada.
        if ( this.isValidParameter( "IdCitaServicio" ) ) {
            citaServicio.search("IdCita = '" + escapeSql(getParameter("IdCitaServicio"))+"'");
            IdRampa = citaServicio.getValue("IdRampa");
            Programada = citaServicio.getValue("Programada");

            // A stored timestamp includes seconds, so this pattern differs from the minute-only
            // pattern used for the request value in the other branch.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String fechaStr = "";
            String hora = "";

            try {
                Date fechaProgramada = dateFormat.parse(Programada);
                // Gives the weekday name, day of month and month name, formatted in the JVM's
                // default locale, while hora keeps only hours and minutes.
                fechaStr = new SimpleDateFormat("EEEE dd 'de' MMMM").format(fechaProgramada);
                hora = new SimpleDateFormat("HH:mm").format(fechaProgramada);

            } catch (ParseException ex) {
                // When parsing fails, fechaStr and hora stay empty, so ProgramadaStr becomes "El
                // dia  a las " with no date or time in it.
                Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
            }

            ProgramadaStr = "El dia " + fechaStr + " a las " + hora;

            // The ramp shown on the page is the one stored on the appointment, not one taken from
            // the request.
            rampa.search("IdRampa = '" + escapeSql(IdRampa) + "'");
        } else {
            // New-slot branch: ramp and time come straight from the request parameters.
            IdRampa = getParameter("IdRampa");
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String fechaStr = "";
            String hora = "";

            try {
                Date fechaProgramada = dateFormat.parse(getParameter("Programada"));
                fechaStr = new SimpleDateFormat("EEEE dd 'de' MMMM").format(fechaProgramada);
                hora = new SimpleDateFormat("HH:mm").format(fechaProgramada);

            } catch (ParseException ex) {
                Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
            }

            ProgramadaStr = "El dia " + fechaStr + " a las " + hora;
            // Programada keeps the request text as given, without seconds, and is what later goes
            // into the hidden Programada input and the ProgramadaAnterior parameter.
            Programada = getParameter("Programada");
            rampa.search("IdRampa = '" + escapeSql(IdRampa) + "'");
    
            // Checks whether an appointment already occupies this ramp at this minute. MySQL %c,
            // %e and %k print month, day and hour without leading zeros and %i prints two-digit
            // minutes, so the request value only matches when written in that same unpadded form.
            citaServicio.search("date_format(Programada,'%Y-%c-%e %k:%i') = '" + escapeSql(getToken(Programada)) + "' AND IdRampa = '" + escapeSql(IdRampa) + "'");
        }
        
        // Programada must contain a space between the date and the time part, because fecha[1] is
        // read unconditionally below.
        String fechaHora = getToken(Programada);
        String fecha[] = fechaHora.split(" ");
        // The slot counts as past whenever getValidaFecha rejects its date and time.
        boolean fechPasada = !getValidaFecha(fecha[0], fecha[1]);
        
        // citaCumplida locks the form: it is false when no appointment was found, true for any
        // past slot, and true when a prospect is loaded and the status is 1 or 7. A found
        // appointment with a future slot and status 6, for instance, stays editable.
        boolean citaCumplida = false;
        if(citaServicio.isEmpty()){
            citaCumplida = false;
        } else if(fechPasada){
            citaCumplida = true;
        } else if(!prospecto.isEmpty() && (citaServicio.getValue("Status").equals("1") || citaServicio.getValue("Status").equals("7"))){
            citaCumplida = true;
        }
        
        // Hidden inputs carry the context that the Guardar submit to insert.html needs: screen
        // marker, appointment, follow-up, ramp, raw schedule and survey detail.
        layout.addRow();
            layout.add(new HTMLInput("PantallaCita",null, "type='hidden' value=" + 1 + "" ));
            layout.add(new HTMLInput("IdCitaServicio",null, "type='hidden' value=" + getParameter("IdCitaServicio") + "" ));
            layout.add(new HTMLInput("IdSeguimiento",null, "type='hidden' value=" + getToken(getParameter("IdSeguimiento")) + "" ));
            layout.add(new HTMLInput("IdRampa",null, "type='hidden' value=" + IdRampa+ "" ));
            layout.add(new HTMLInput("Programada",null, "type='hidden' value='" + Programada+ "'" ));
            layout.add(new HTMLInput("IdDetalleEncuesta",null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'" ));
            // Left column at 30% holds customer, ramp, schedule, status and cars; right column at
            // 70% holds appointment type, address and extra fields.
            layout.addCol("30%");
                layout.add(getLeft(prospecto, citaCumplida, rampa, ProgramadaStr, citaServicio));
            layout.addCol("70%");
                layout.add(getRight(prospecto, citaServicio));
        frame.add(layout);
        
        // This branch runs when the appointment is neither fulfilled nor in status "0". Fulfilled
        // appointments and status "0" fall to the else branch, which offers only close, reschedule
        // or save for status "0".
        if (!citaCumplida && !"0".equals(citaServicio.getValue("Status"))) {
            // No appointment in the slot yet: Guardar is offered, plus a back button to the
            // scheduler when the request carries IdSeguimiento.
            if(citaServicio.isEmpty()){
                if(isValidParameter("IdSeguimiento")){
                    frame.addLeftButton( getSystemImage("icons8/citaDeServicio/back.png"), "Regresar", "Regresar a la pagina anterior" )
                        .navigateTo("onclick", getURL("scheduler/service/index.html?Tipo=IC"), false)
                        .addParameter("IdProspecto", getParameter("IdProspecto"))
                        .addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
                }
                // Submits the whole form, including the hidden inputs above, to insert.html.
                frame.addButton( getSystemImage("icons8/citaDeServicio/save.png"), "Guardar", "Permite continuar para finalizar la accion" )
                .submit( "onclick", getURL( "citas/servicio/insert.html" ) );
            } else if(!citaServicio.getValue("IdEjecutivoServicio").equals(getSessionValue("IdUsuario")) && getSessionInteger("IdPerfil") != 22 && !citaServicio.isEmpty("IdEjecutivoServicio")){
                // Reached when the appointment has a service executive other than the session user
                // and the session profile is not 22; such users get only Guardar.
                frame.addButton( getSystemImage("icons8/citaDeServicio/save.png"), "Guardar", "Permite continuar para finalizar la accion" )
                .submit( "onclick", getURL( "citas/servicio/insert.html" ) );
            } else {
                // Rescheduling is offered only for an appointment with an IdCita whose status is
                // none of 1, 2, 6 or 7, and only to profiles 22 or 23. The old schedule travels as
                // ProgramadaAnterior.
                if(citaServicio.getInt("Status") != 1 && citaServicio.getInt("Status") != 6 && citaServicio.getInt("Status") != 2 && (getSessionInteger("IdPerfil") == 23 ||  getSessionInteger("IdPerfil") == 22) && !citaServicio.isEmpty("IdCita") && citaServicio.getInt("Status") != 7){
                    frame.addButton( getSystemImage("actions/reprogramar.png"), "Reprogramar Cita", "Permite reprogramar la cita" )
                        .navigateTo("onclick", getURL("scheduler/service/index.html"), false)
                        .addParameter("ReprogramarCita", "1")
                        .addParameter("IdCita", citaServicio.getValue("IdCita"))
                        .addParameter("ProgramadaAnterior", Programada)
                        .addParameter("IdProspceto", getParameter("IdProspceto"));
                }
                // For statuses other than 1 and 6, Guardar appears for profiles 22 or 23, or when
                // the appointment has no IdCita.
                if(citaServicio.getInt("Status") != 1 && citaServicio.getInt("Status") != 6){
                    if(!citaServicio.isEmpty("IdCita") && citaServicio.getInt("Status") != 2){
                    }
                    if(getSessionInteger("IdPerfil")==23 || getSessionInteger("IdPerfil")==22 || citaServicio.isEmpty("IdCita")){
                        frame.addButton( getSystemImage("icons8/citaDeServicio/save.png"), "Guardar", "Permite continuar para finalizar la accion" )
                        .submit( "onclick", getURL( "citas/servicio/insert.html" ) );
                    }
                }
                // A cancelled appointment (status 6) still gets Guardar; status 1 reaches this
                // branch only without a loaded prospect and then gets no Guardar.
                if(citaServicio.getInt("Status") == 6){
                    frame.addButton( getSystemImage("icons8/citaDeServicio/save.png"), "Guardar", "Permite continuar para finalizar la accion" )
                    .submit( "onclick", getURL( "citas/servicio/insert.html" ) );
                }
            }      
        } else{
            // The close button depends on a session variable keyed by "IdSeguimientoACumplir"
            // followed by the IdSeguimiento token; when that variable is empty, no close button is
            // added.
            idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getToken(getParameter("IdSeguimiento")));
            if(!idSeguimiento.isEmpty()) {
                // Inside a dialog opened with IdSeguimiento the button only hides the parent
                // dialog; otherwise it submits to insert.html with back=return.
                if( isValidParameter("IdSeguimiento") ) {
                    frame.addLeftButton( getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina" )
                    .addEvent("onclick","window.parent.dialog.hide()");
                } else {
                    frame.addLeftButton( getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior" )
                    .submit( "onclick", getURL( "citas/servicio/insert.html" ), false )
                    .addParameter("back", "return");
                }
            } 
            // Status "0" gets both reschedule and Guardar; Guardar here also passes IdCita
            // explicitly alongside the form fields.
            if("0".equals(citaServicio.getValue("Status"))){
                frame.addButton(getSystemImage("actions/reprogramar.png"), "Reprogramar Cita", "Permite reprogramar la cita")
                .navigateTo("onclick", getURL("scheduler/service/index.html"), false)
                .addParameter("ReprogramarCita", "1")
                .addParameter("IdCita", citaServicio.getValue("IdCita"))
                .addParameter("ProgramadaAnterior", Programada)
                .addParameter("IdProspceto", getParameter("IdProspceto"));
                frame.addButton( getSystemImage("icons8/citaDeServicio/save.png"), "Guardar", "Permite continuar para finalizar la accion" )
                .submit( "onclick", getURL( "citas/servicio/insert.html" ) ).addParameter("IdCita", citaServicio.getValue("IdCita")).addParameter("IdProspceto", getParameter("IdProspceto"));
            }
        }

        // The frame is attached to the page only after the layout and all buttons have been added
        // to it.
        super.add( frame );
    }
    
    /**
     * Builds the left column and, as a side effect, inserts or updates rows in autosdelcliente for
     * every vehicle found by the remote lookups. It returns the layout with the hidden IdAuto,
     * Modelo, IdProducto, Kilometraje and IdAutoCliente inputs set to the preselected car, or left
     * empty when none is preselected.
     */
    private Layout getLeft(Prospectos prospecto, boolean citaCumplida, RampasServicio rampa, String ProgramadaStr, CitasDeServicio citaServicio){
        Layout layout = new Layout();
        layout.addRow();
            layout.add( new HTMLInput("IdProspecto", null, "type='hidden' value='" + getParameter("IdProspecto") + "'"));
            // A fulfilled appointment always shows the customer name read-only; otherwise an empty
            // prospect gets the search autocomplete and a loaded one shows the name.
            if (citaCumplida){
                layout.addRow();
                    layout.addCol();
                        layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Cliente:" ) );
                    layout.addCol("100%");
                layout.addRow();
                    layout.addCol();
                        layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + prospecto.getNombreCompleto() ) );
                    layout.addCol("100%");
            }else{
                if(prospecto.isEmpty()){
                    layout.addRow();
                        layout.addCol();
                            layout.add(getNombreProspecto(prospecto));
                }else{
                    layout.addRow();
                        layout.addCol();
                            layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Cliente:" ) );
                        layout.addCol("100%");
                    layout.addRow();
                        layout.addCol();
                            layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + prospecto.getNombreCompleto() ) );
                        layout.addCol("100%");
                }
            }
            layout.addRow();
                layout.addCol();
                    layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Rampa:" ) );
                layout.addCol("100%");
            layout.addRow();
                layout.addCol();
                    layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + rampa.getValue("Titulo") ) );
                layout.addCol("100%");
            layout.addRow();
                layout.addCol();
                    layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Programada:" ) );
                layout.addCol("100%");
            layout.addRow();
                layout.addCol();
                    layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + ProgramadaStr + "</b>" ) );
                layout.addCol("100%");
            layout.addRow();
                layout.addCol();
                    layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Status:"));
                layout.addCol("100%");
            layout.addRow();
                layout.addCol();
                    // The numeric status is turned into a label by getStatusCitaServicio; any code
                    // other than 1, 2, 6 or 7 reads as "CITA POR CONFIRMAR".
                    layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + getStatusCitaServicio(citaServicio.getInt("Status")) + "</b>"));
                layout.addCol("100%");
            String vin = "", idDetalleEncuesta;
            // The request parameter wins; the session value is used only when the parameter is
            // empty.
            if(getParameter("IdDetalleEncuesta").isEmpty()){
                idDetalleEncuesta = getSessionVariable("IdDetalleEncuesta");
            } else{
                idDetalleEncuesta = getParameter("IdDetalleEncuesta");
            }

            ConnectionManager connection = new ConnectionManager( getDatasource( getServerPoolName() ) );
            // Two-step lookup of the survey VIN: the first query gives IdLista, which is appended
            // to encuestasprospectosqb to name the table read next. Only the first row of each
            // query is used, and vin stays empty if either finds nothing.
            if( connection.executeQuery( "select IdLista from " + getDealerDatabase() + ".encuestasprospectoslistas Where IdDetalleEncuesta = '" + escapeSql( idDetalleEncuesta ) + "' " ) ) {
                if( connection.next() ) {
                    ConnectionManager connection2 = new ConnectionManager( getDatasource( getServerPoolName() ) );
                    if( connection2.executeQuery( "Select * From " + getDealerDatabase() + ".encuestasprospectosqb" + connection.getString( "IdLista" ) + " Where IdDetalleEncuesta = '" + escapeSql( idDetalleEncuesta ) + "';" ) ) {
                        if( connection2.next() ) {
                            vin = connection2.getString( "Vin" );
                        }
                    }
                    
                    // connection2 is closed only when the first query returned a row, since that
                    // is the only path that opens it.
                    connection2.close();
                }
            }
            
            connection.close();

            // Service data for the survey VIN; a null result skips the whole vehicle-data block,
            // while an empty list simply adds no rows.
            CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse( request, response);
            ArrayList<GR_Find_Vin_Master_Obj>arrDatosServicio = commonResponse.initVINBDCServicios(prospecto, false, vin);
            if(null != arrDatosServicio){
                // For each returned vehicle: upsert into autosdelcliente keyed by VIN plus
                // IdProspecto, then add labels for car, next service date, service type and the
                // two indices.
                for (int i = 0; i < arrDatosServicio.size(); i++) {
                    String auto = arrDatosServicio.get(i).getMarca()+" "+ arrDatosServicio.get(i).getModelo()+" "+ arrDatosServicio.get(i).getAniomodelo();
                    ConnectionManager cMngr = new ConnectionManager(getServerPoolName());
                    // An existing row is updated in place. Its Auto column receives getModelo and
                    // its Modelo column receives getAniomodelo, the same mapping the insert uses.
                    if (cMngr.executeQuery("SELECT IdAutoCliente FROM " + getDealerDatabase() + ".autosdelcliente where Vin ='"+escapeSql(arrDatosServicio.get(i).getVin())+"' And IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"';") && cMngr.next()){
                        ConnectionManager update = new ConnectionManager(getServerPoolName());
                        update.execute("Update " + getDealerDatabase() + ".autosdelcliente set Vin='"+escapeSql(arrDatosServicio.get(i).getVin())+"', Marca='"+escapeSql(arrDatosServicio.get(i).getMarca())+"', Auto='"+escapeSql(arrDatosServicio.get(i).getModelo())+"', Modelo='"+escapeSql(arrDatosServicio.get(i).getAniomodelo())+"', Kilometraje='"+escapeSql(arrDatosServicio.get(i).getKm())+"', Placas='"+escapeSql(arrDatosServicio.get(i).getPlacas())+"' where IdAutoCliente='"+escapeSql(cMngr.getString("IdAutoCliente"))+"'");
                        update.close();
                    }else{
                        ConnectionManager insert = new ConnectionManager(getServerPoolName());
                        // New rows get IdAuto resolved by getIdAutoServicio with "CORP" stripped
                        // from the brand, and an empty IdProducto.
                        insert.execute("INSERT INTO " + getDealerDatabase() + ".autosdelcliente(IdProspecto,IdAuto,Modelo,IdProducto,Marca,Auto,Version,VIN,Kilometraje,Placas) VALUES('"+escapeSql(getParameter("IdProspecto"))+"','"+ escapeSql(getIdAutoServicio(arrDatosServicio.get(i).getMarca().replace("CORP", ""), arrDatosServicio.get(i).getModelo())) +"','"+escapeSql(arrDatosServicio.get(i).getAniomodelo())+"','','"+escapeSql(arrDatosServicio.get(i).getMarca().replace("CORP", ""))+"','"+escapeSql(arrDatosServicio.get(i).getModelo())+"','"+escapeSql(arrDatosServicio.get(i).getVersion())+"','"+escapeSql(arrDatosServicio.get(i).getVin())+"','"+escapeSql(arrDatosServicio.get(i).getKm())+"','"+escapeSql(arrDatosServicio.get(i).getPlacas())+"');");
                        insert.close();
                    }
                    cMngr.close();
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Datos del auto:"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + auto + "</b>"));
                    layout.addCol("100%");
                    
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Fecha proximo servicio:"));
                    layout.addCol("100%");
                    // Reformats the next service date by fixed positions, so it expects a
                    // yyyy-MM-dd prefix: characters 8-10, 5-7 and 0-4 give dd/MM/yyyy. A value
                    // shorter than ten characters throws StringIndexOutOfBoundsException.
                    String dateProxServicio =arrDatosServicio.get(i).getFechaproximoservicio().substring(8, 10)+"/"+arrDatosServicio.get(i).getFechaproximoservicio().substring(5, 7)+"/"+arrDatosServicio.get(i).getFechaproximoservicio().substring(0, 4);
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + dateProxServicio + "</b>"));
                    layout.addCol("100%");
                    
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Tipo de servicio:"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + arrDatosServicio.get(i).getServiciosesperados() + "</b>"));
                    layout.addCol("100%");
                    
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Índice deserción:"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + arrDatosServicio.get(i).getFranjadesercion() + "</b>"));
                    layout.addCol("100%");
                    
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Índice lealtad:"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol();
                        layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + arrDatosServicio.get(i).getFranjalealtad() + "</b>"));
                    layout.addCol("100%");
                }      
            }
            
            layout.addRow();
            layout.addCol();
            // These five values end up in the hidden inputs at the end; count tracks cards in the
            // current row, and countT counts all cards listed.
            String idAuto = "", modelo = "", idProducto = "", km = "",idAutoCliente = "";
            int count = 0, countT = 0;
            // Existing appointment: only its own car is shown, highlighted green, and its data
            // becomes the hidden selection.
            if(!citaServicio.isEmpty()){
            
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Auto que se llevara a servicio:"));
                layout.addCol("100%");
                ConnectionManager cm = new ConnectionManager(getServerPoolName());
                if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".autosdelcliente where IdAutoCliente='"+escapeSql(citaServicio.getValue("IdAutoCliente"))+"';")) {
                    if(cm.next()){
                        CardItem card = new CardItem("AutoServicio"+cm.getString("IdAutoCliente"), "card", isColor(2), getSystemImage("icons8/citaDeServicio/car.png"), null, cm.getString("Marca") + " " + cm.getString("Auto") + " " + cm.getString("Modelo"), "Km.- " + (cm.getString("Kilometraje").isEmpty() ? "Sin definir" : cm.getString("Kilometraje")) + ", placas- " + (cm.getString("Placas").isEmpty() ? "Sin definir" : cm.getString("Placas")), null);                        
                        card.addStyle("background-color", "#96be1f");
                        card.addParameter("IdAutoCliente", cm.getString("IdAutoCliente"));
                        card.addParameter("vin",cm.getString("VIN"));
                        card.addParameter("marca", cm.getString("Marca"));
                        card.addParameter("auto", cm.getString("Auto"));
                        card.addParameter("Modelo", cm.getString("Modelo"));
                        card.addParameter("Kilometraje", cm.getString("Kilometraje"));
                        card.addParameter("placas", cm.getString("Placas"));
                        card.addParameter("IdAuto", cm.getString("IdAuto"));
                        // Clicking a card submits to process.html with TipoProceso SELECTAUTO,
                        // carrying that card's parameters.
                        card.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
                            .addParameter("TipoProceso", "SELECTAUTO");
                        layout.addRow();
                        layout.addCol();
                        layout.add(card);
                        idAuto = cm.getString("IdAuto");
                        modelo = cm.getString("Modelo");
                        idProducto = cm.getString("IdProducto");
                        km = cm.getString("Kilometraje");
                        idAutoCliente = cm.getString("IdAutoCliente"); 
                    }
                }
                cm.close();
            }else{
                // New appointment: first sync MDM vehicles into autosdelcliente, then list every
                // stored car of the prospect as a selectable card.
                Layout main = new Layout();
                main.addRow();
                main.addCol();
                main.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Seleccione el auto para servicio:"));
                main.addCol("100%");
                
                ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds( getDatasource( getServerPoolName() ), getDealerDatabase() );
                prospectosMDMIds.search( "IdProspecto='" + prospecto.getValue( "IdProspecto" ) + "'" );
                // The MDM vehicle sync happens only when the prospect has an IdMDM row; the
                // listing below runs either way.
                if( ! prospectosMDMIds.isEmpty() ) {
                    ArrayList<GR_Autos_Obj> arrDatos = commonResponse.initProspectosBDCAutos(prospecto, false, prospectosMDMIds.getValue( "IdMDM" ) );
                    for (int i = 0; i < arrDatos.size(); i++) {
                        ConnectionManager cMngr = new ConnectionManager(getServerPoolName());
                        if (cMngr.executeQuery("SELECT IdAutoCliente FROM " + getDealerDatabase() + ".autosdelcliente where Vin ='" + escapeSql(arrDatos.get(i).getVin()) + "' And IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "';") && cMngr.next()){
                            ConnectionManager update = new ConnectionManager(getServerPoolName());
                            update.execute("Update " + getDealerDatabase() + ".autosdelcliente set Vin='" + escapeSql(arrDatos.get(i).getVin()) + "', Marca='" + escapeSql(arrDatos.get(i).getMarca()) + "', Auto='" + escapeSql(arrDatos.get(i).getModelo()) + "', Modelo='" + escapeSql(arrDatos.get(i).getAniomodelo()) + "', Kilometraje='" + escapeSql(arrDatos.get(i).getKm()) + "', Placas='" + escapeSql(arrDatos.get(i).getPlacas()) + "' where IdAutoCliente='"+escapeSql(cMngr.getString("IdAutoCliente"))+ "'");
                            update.close();
                        }else{
                            ConnectionManager insert = new ConnectionManager(getServerPoolName());
                            insert.execute("INSERT INTO " + getDealerDatabase() + ".autosdelcliente(IdProspecto,IdAuto,Modelo,IdProducto,Marca,Auto,Version,VIN,Kilometraje,Placas) VALUES('" + escapeSql(getParameter("IdProspecto")) + "','" + escapeSql(getIdAutoServicio(arrDatos.get(i).getMarca().replace("CORP", ""),arrDatos.get(i).getModelo())) +"','" + escapeSql(arrDatos.get(i).getAniomodelo()) + "','','" + escapeSql(arrDatos.get(i).getMarca().replace("CORP", "")) + "','" + escapeSql(arrDatos.get(i).getModelo()) + "','" + escapeSql(arrDatos.get(i).getVersion()) + "','" + escapeSql(arrDatos.get(i).getVin())+ "','" + escapeSql(arrDatos.get(i).getKm()) + "','" + escapeSql(arrDatos.get(i).getPlacas()) + "');");
                            insert.close();
                        }
                        cMngr.close();
                    }
                }
                // First pass only decides whether any stored car matches the survey VIN; the
                // second pass uses that answer to colour the cards.
                boolean vinB = false;
                ConnectionManager cm = new ConnectionManager(getServerPoolName());
                if (cm.executeQuery("SELECT VIN FROM " + getDealerDatabase() + ".autosdelcliente where IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"';")){
                    while(cm.next()){
                        // When vin stayed empty, a stored car whose VIN is also empty counts as a
                        // match.
                        if(cm.getString("VIN").equals(vin)){
                            vinB = true;
                            break;
                        }
                    }
                }
                cm.close();
                cm = new ConnectionManager(getServerPoolName());
                if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".autosdelcliente where IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"';")) {
                    while(cm.next()){
                        CardItem card = new CardItem("AutoServicio"+cm.getString("IdAutoCliente"), "card", isColor(2), getSystemImage("icons8/citaDeServicio/car.png"), null, cm.getString("Marca") + " " + cm.getString("Auto") + " "+ cm.getString("Modelo") , "Km.- " + (cm.getString("Kilometraje").isEmpty() ? "Sin definir" : cm.getString("Kilometraje")) + ", placas- " + (cm.getString("Placas").isEmpty() ? "Sin definir" : cm.getString("Placas")), null);
                        // With a VIN match, matching cards are green and supply the hidden values
                        // while the others are grey.
                        if(vinB){
                            if(cm.getString("VIN").equals(vin)){
                                card.addStyle("background-color", "#96be1f");
                                idAuto = cm.getString("IdAuto");
                                modelo = cm.getString("Modelo");
                                idProducto = cm.getString("IdProducto");
                                km = cm.getString("Kilometraje");
                                idAutoCliente = cm.getString("IdAutoCliente"); 
                            }else{
                                card.addStyle("background-color", "#717588");
                            }
                        }else{
                            // With no VIN match every card is green and each row overwrites the
                            // hidden values, so the last row listed wins.
                            card.addStyle("background-color", "#96be1f");
                            idAuto = cm.getString("IdAuto");
                            modelo = cm.getString("Modelo");
                            idProducto = cm.getString("IdProducto");
                            km = cm.getString("Kilometraje");
                            idAutoCliente = cm.getString("IdAutoCliente");
                        }
                        
                        card.addParameter("IdAutoCliente", cm.getString("IdAutoCliente"));
                        card.addParameter("vin",cm.getString("VIN"));
                        card.addParameter("marca", cm.getString("Marca"));
                        card.addParameter("auto", cm.getString("Auto"));
                        card.addParameter("Modelo", cm.getString("Modelo"));
                        card.addParameter("Kilometraje", cm.getString("Kilometraje"));
                        card.addParameter("placas", cm.getString("Placas"));
                        card.addParameter("IdAuto", cm.getString("IdAuto"));
                        card.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
                            .addParameter("TipoProceso", "SELECTAUTO");
                        main.addRow();
                        main.addCol();
                        main.add(card);
                        count++;
                        
                        // four cards per row
                        if(4 == count){
                            main.addRow();
                            count=0;
                        }
                        countT++;
                    } 
                } 
                 
                cm.close();
                DisplayContainer container = new DisplayContainer("ContinerAutos");
                container.add(main);
                layout.addRow();
                layout.addCol();
                layout.add(container);

                // several cars and none matches the survey VIN: no car is preselected
                if(countT > 1 && !vinB){
                    // With exactly one car and no match, that car stays preselected; with two or
                    // more, for example three cards, all values are cleared and the user must pick
                    // a card.
                    idAuto = ""; modelo = ""; idProducto = ""; km = ""; idAutoCliente = "";
                }
                
                Layout mainButton = new Layout();
                mainButton.addRow();
                mainButton.addCol();
                // Adds another car through process.html with TipoProceso ADDAUTOSERV and Tipo=1.
                Button button = new Button("ButtonAddProducto", getSystemImage("icons8/citaDeServicio/addCar.png"), "Agregar Auto", "Permite agregar auto para servicio");
                button.submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=ADDAUTOSERV&Tipo=1"), false);
                mainButton.add(button);
                mainButton.addCol("100%");
                layout.addRow();
                layout.addCol();
                container = new DisplayContainer("ContinerButtons");
                container.add(mainButton);
                layout.add(container);
                
            }
        layout.addRow();
            layout.addCol();
            // A request value for Observaciones overrides the stored one in both modes; fulfilled
            // appointments show it read-only, others as an editable text area.
            if(citaCumplida){
                layout.add( getViewerComment("Observaciones", "Observaciones", isValidParameter("Observaciones") ? getParameter("Observaciones") : citaServicio.getValue("Observaciones")) );
            }else{
                layout.add( getInputTextArea("Observaciones", "Observaciones", 500, isValidParameter("Observaciones") ? getParameter("Observaciones") : citaServicio.getValue("Observaciones")) );
            }
            // These hidden inputs carry the selected car to the submit; they are empty on a new
            // appointment whenever no car was preselected.
            layout.add(new HTMLInput("IdAuto", null, "type='hidden' value='" + idAuto + "'"));
            layout.add(new HTMLInput("Modelo",null, "type='hidden' value='" + modelo+ "'" ));
            layout.add(new HTMLInput("IdProducto",null, "type='hidden' value='" + idProducto + "'" ));
            layout.add(new HTMLInput("Kilometraje",null, "type='hidden' value='" + km + "'" ));
            layout.add(new HTMLInput("IdAutoCliente",null, "type='hidden' value='" + idAutoCliente + "'" ));
        return layout;
    }
    
    /**
     * Builds the right column. It resolves the activity-detail id, loads that detail from the pool
     * and brand database named by dataBaseConfiguration, and uses its Uso value to decide whether
     * the address frame is shown.
     */
    private Layout getRight(Prospectos prospecto, CitasDeServicio citaServicio){
        Layout layout = new Layout();
        
        String idTipoActividadDetalle;
        // The IdTipoActividadDetalle parameter wins; otherwise the value is read from the
        // follow-up record.
        if ( this.isValidParameter( "IdTipoActividadDetalle" ) ) {
            idTipoActividadDetalle = getParameter( "IdTipoActividadDetalle" );
        } else {
            Seguimientos seguimientos = new Seguimientos( getDatasource( getServerPoolName() ), getDealerDatabase() );
            // Follow-up ids of 20 characters or more are cut to their first 20; for example a
            // 26-character value keeps characters 0 to 19, and shorter values pass unchanged.
            String idSeguimiento = isValidParameter( "IdSeguimiento" ) && getParameter( "IdSeguimiento" ).length() >= 20 ? getParameter( "IdSeguimiento" ).substring( 0, 20 ) : getParameter( "IdSeguimiento" );
            // A follow-up id stored on the appointment takes precedence over the one from the
            // request.
            if( ! citaServicio.isEmpty( "IdSeguimiento" ) ){
                idSeguimiento = citaServicio.getValue( "IdSeguimiento" );
            }
            seguimientos.search( " IdSeguimiento='" + escapeSql( idSeguimiento ) + "' " );
            idTipoActividadDetalle =  seguimientos.getValue( "IdTipoActividadDetalle" );
        }
        
        // getMarcaProspecto's text is appended to the filter, so the detail is also constrained by
        // whatever that method returns.
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle( getDatasource( dataBaseConfiguration( "pool", false ) ), dataBaseConfiguration( "marca", true ) );
        tipoActividadDetalle.search( " IdTipoActividadDetalle = '" + escapeSql( idTipoActividadDetalle ) + "' " + getMarcaProspecto() );
        
        layout.addRow();
            layout.addCol();
                layout.add(addCitas());
        // The address frame is added in both cases under the row id DireccionesContiner; only the
        // display style differs, visible for Uso 76 and hidden otherwise.
        if("76".equals(tipoActividadDetalle.getValue( "Uso" ))){
            layout.addRow()
                .addStyle("display", "")
                .setId("DireccionesContiner");
                layout.addCol();
                    layout.add( addFrameProspectosDirecciones("Direccion", prospecto, "",true) );
        } else {
            layout.addRow()
                .addStyle("display", "none")
                .setId("DireccionesContiner");
                layout.addCol();
                    layout.add( addFrameProspectosDirecciones("Direccion", prospecto, "",true) );
        }

        layout.addRow();
            layout.addCol();
                // Extra fields depend on the loaded activity detail and the raw IdSeguimiento
                // parameter.
                layout.add( addAdicionales(tipoActividadDetalle, prospecto, "Adicionales", getParameter("IdSeguimiento")) );

        return layout;
    }

    /**
     * Builds the "Tipo de cita" frame listing activity details restricted to Uso 72 or 76.
     */
    private Frame addCitas(){
        Frame formFrame;

        formFrame = addForm().addFrame("Tipo de cita");
            formFrame.getTitle().getBody()
                .addSubclass("bk-gr");

        Seguimientos seguimientos = new Seguimientos( getDatasource( getServerPoolName() ), getDealerDatabase() );

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();

        // The business type comes from the session when the Seguimientos object has no row, and
        // from its IdTipoNegocio otherwise.
        layout.add(getActividadesDetallle( "a.Uso in (72,76)", seguimientos, seguimientos.isEmpty() ? getSessionValue( "IdTipoNegocio" ) : seguimientos.getValue( "IdTipoNegocio" ) ) );
        
        formFrame.add( layout );
        
        return formFrame;
    }

    /**
     * Resolves an IdAuto on the pre-owned server: first the brand row, then the first car matching
     * the model under that brand. It returns an empty string when either lookup finds nothing.
     */
    private String getIdAutoServicio(String marca, String auto) {
        String idAuto = "", idMarca = "";
        // The NuevoInventario flag changes both generated queries, so brand and car are looked up
        // against the same inventory kind.
        boolean nuevoInventario = "1".equals( getParametroDeSistema( "Habilitar" , "NuevoInventario" ) );
        ConnectionManager cm = new ConnectionManager(getServerSeminuevo());

        if ( cm.executeQuery( sentences.getSentenceMarcasSeminuevosServicio( getIdDistribuidorGenerico(), getSessionValue( "IdPais" ) , nuevoInventario, marca ) ) ) {
            if ( cm.next() ) {
                idMarca = cm.getString( "IdMarca" );
                ConnectionManager connectionManager = new ConnectionManager(getServerSeminuevo());
                // The inner connection is opened only after a brand row is found, and is closed
                // inside that branch.
                if ( connectionManager.executeQuery( sentences.geSentenceAutosSeminuevosServicio( cm.getString( "IdMarca" ), auto, true , nuevoInventario ) ) ) {
                    if(connectionManager.next()){
                        idAuto = connectionManager.getString("IdAuto");
                    }
                }
                connectionManager.close();
            }
        }
        cm.close();

        if(idAuto.isEmpty()){
        }
        return idAuto;
    }

    /**
     * Query for active brands linked to the session distributor, ordered by name.
     */
    protected String getSentenceMarca(){
        return "Select a.IdMarca, a.Nombre From " + getCorporateCatalogsSeminuevos() + ".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And a.Activo <> 0 Order By a.Nombre;";
    }
    
    /**
     * Autocomplete fed by the duplicate-prospect search popup; choosing an entry posts to
     * set/idprospecto.html. Its initial text is empty when no prospect is loaded.
     */
    private InputAutoComplete getNombreProspecto(Prospectos prospecto){
        InputAutoComplete autoComplete = new InputAutoComplete("Prospecto", "Prospecto", getURL("prospectos/duplicados/prospectossearchpopup.html"), 100, prospecto.isEmpty() ? "" : prospecto.getNombreCompleto(), true);
        autoComplete.addAttribute("autocomplete", "off");
        autoComplete.setSelectionURL(getURL("citas/servicio/set/idprospecto.html"));
        autoComplete.setTextColumnId("Prospecto");
        return autoComplete;
    }

    /**
     * Turns any value into text for a quoted SQL literal: String.valueOf makes null the text
     * "null", backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien.
     */
    private static String escapeSql(Object value){
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Maps appointment status codes to labels: 1, 2, 6 and 7 have their own text, and every other
     * value, including 0, keeps the default "CITA POR CONFIRMAR".
     */
    private String getStatusCitaServicio(int status){
        String nombreStatus = "CITA POR CONFIRMAR";

        switch (status) {
            case 1:
                nombreStatus = "LLEGO PROSPECTO";
                break;
            case 6:
                nombreStatus = "CITA CANCELADA";
                break;
            case 2:
                nombreStatus = "NO LLEGO PROSPECTO";
                break;
            case 7:
                nombreStatus = "CITA CONFIRMADA";
                break;
            default:
                break;
        }

        return nombreStatus;
    }
}
