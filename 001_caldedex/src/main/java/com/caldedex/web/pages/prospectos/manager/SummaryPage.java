/*
 * Fills the prospect summary screen for a valid session. Prospect, follow-up and reference records
 * are loaded from the request's primary keys, and the form is cleared. Personal, reference and
 * vehicle-of-interest controls are then set, and a series of grids is filled through one shared
 * ConnectionManager. Each grid method activates a named grid, clears it, runs its query and adds
 * one row per result, passing values in a fixed order. A ParseException from date parsing is
 * logged and stops the constructor, so any grids after the failing step are left unfilled.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.views.ActivityView;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosReferencias;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.ui.views.RecordManager;
import com.caldedex.web.common.ui.views.StatusBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage{

    public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // With an invalid session nothing is written to the response.
        if(isValidSession()){
            try {
                Prospectos prospecto=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                ProspectosReferencias prospectoReferencia = new ProspectosReferencias(getDatasource(getServerPoolName()), getDealerDatabase());
                // The three tables are searched by primary keys taken from the request, so the
                // grid queries below rely on the prospect loaded here.
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{prospecto, seguimiento, prospectoReferencia});
                getResponseScript().cleanForm();
                getSearchDatosProspecto(prospecto);
                getSearchDatosProspectoReferencia(prospectoReferencia);
                getSearchDatosAutoInteres(prospecto);
                // One connection serves every grid method. Each method runs a new query on it and
                // reads all its rows before returning, so the calls must stay sequential.
                ConnectionManager connection=getConnectionManager(getServerPoolName());
                // The follow-up grid is the only step that can throw ParseException, and it runs
                // before every other grid.
                getSearchSeguimientos(prospecto, connection);
                getSearchDemos(prospecto, connection);
                getSearchVentas(prospecto, connection);
                getSearchEmail(prospecto, connection);
                getSearchCallCenter(prospecto, connection);
                getSearchContactos(prospecto, connection);
                // The valuation and quotation grids are filled only when their session flags are
                // on. Otherwise they are neither cleared nor filled.
                if(getSessionBoolean("HabilitarValuacion")){
                    getSearchValuaciones(prospecto, connection);
                }
                if(getSessionBoolean("HabilitarCotizacion")){
                    getSearchCotizaciones(prospecto, connection);
                }
                getSearchConversaciones(prospecto, connection);
                connection.close();
            } catch (ParseException ex) {
                // The exception is logged at SEVERE level and the response is left as far as it
                // got.
                Logger.getLogger(SummaryPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * The grid receives values without column names, so the order of the setGridValue calls
     * decides which column each value lands in. The same holds for every grid method below.
     */
    private void getSearchContactos(Prospectos prospecto, ConnectionManager connection){
        getResponseScript().setActiveObject("GridContactos");
        getResponseScript().cleanObject();        
        if (connection.executeQuery(getQueryContactos(prospecto))) {
            while(connection.next()){
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("IdContacto"));
                getResponseScript().setGridValue(connection.getString("IdProspecto"));
                getResponseScript().setGridValue(connection.getString("Nombre"));
                getResponseScript().setGridValue(connection.getString("Paterno"));
                getResponseScript().setGridValue(connection.getString("Materno"));
                getResponseScript().setGridValue(connection.getString("Telefono"));
                getResponseScript().setGridValue(connection.getString("Celular"));
                getResponseScript().setGridValue(connection.getString("Email"));
            }
        }
    }
    
    private void getSearchDatosProspecto(Prospectos prospecto){
        // The TelefonoValue control is fed from the prospect's Telefono1 field.
        getResponseScript().setControlValue("Nombre",prospecto.getValue("Nombre"));
        getResponseScript().setControlValue("SegundoNombre",prospecto.getValue("SegundoNombre"));
        getResponseScript().setControlValue("Paterno",prospecto.getValue("Paterno"));
        getResponseScript().setControlValue("Materno",prospecto.getValue("Materno"));
        getResponseScript().setControlValue("Genero",prospecto.getValue("Genero"));
        getResponseScript().setControlValue("TelefonoValue", prospecto.getValue("Telefono1"));
        getResponseScript().setControlValue("eMailValue",prospecto.getValue("eMail"));
    }
    
    private void getSearchDatosProspectoReferencia(ProspectosReferencias prospectoReferencia){
        getResponseScript().setControlValue("NombreReferencia",prospectoReferencia.getValue("Nombre"));
        getResponseScript().setControlValue("TelefonoReferencia",prospectoReferencia.getValue("Telefono"));
        getResponseScript().setControlValue("EmailReferencia",prospectoReferencia.getValue("Email"));
        getResponseScript().setControlValue("OrigenReferencia",prospectoReferencia.getValue("Origen"));
    }
    
    /**
     * Fills a chain of dependent drop-downs. The brand comes from the catalog vehicle record,
     * lines are listed for that brand, and models for the prospect's IdAuto. Products are listed
     * for IdAuto plus Modelo, and colors for IdProducto. Each setActiveControl call must come
     * before its addOptions call so the options land on that control.
     */
    private void getSearchDatosAutoInteres(Prospectos prospecto){
        Autos autos=new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        // The brand is not stored on the prospect, so the catalog row for the prospect's IdAuto
        // supplies IdMarca.
        autos.search(" IdAuto = '"+prospecto.getValue("IdAuto")+"' ");
        getResponseScript().setActiveControl("IdMarca");
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMarca());
        getResponseScript().setControlValue("IdMarca",autos.getValue("IdMarca"));
        getResponseScript().setActiveControl("IdAuto");
        getResponseScript().addOptions(getServerPoolName(), sentences.geSentenceLineas(autos.getValue("IdMarca")));
        getResponseScript().setControlValue("IdAuto", prospecto.getValue("IdAuto"));
        getResponseScript().setActiveControl("Modelo");
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModelosAutomotriz(prospecto.getValue("IdAuto")));
        getResponseScript().setControlValue("Modelo",prospecto.getValue("Modelo"));
        getResponseScript().setActiveControl("IdProducto");
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductosAutomotriz(prospecto.getValue("IdAuto"), prospecto.getValue("Modelo")));
        getResponseScript().setControlValue("IdProducto",prospecto.getValue("IdProducto"));
        getResponseScript().setActiveControl("IdColor");
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColoresAutomotriz(prospecto.getValue("IdProducto"), false));
        getResponseScript().setControlValue("IdColor",prospecto.getValue("IdColor")); 
    }
    
    /**
     * Builds the record header with its status bar. It then walks the prospect's follow-ups, skips
     * blocked prospects unless BDC mode is on, and resolves each activity's image and name.
     * Pending rows are marked as the next activity when scheduled in the future, or as overdue
     * when scheduled in the past. A history grid row is added for every row that is not skipped.
     */
    private void getSearchSeguimientos(Prospectos prospecto, ConnectionManager connection) throws ParseException{
        getResponseScript().setActiveObject("GridSeguimientosHistorial");
        getResponseScript().cleanObject();
        // DateFormat.parse reads from the start of the text and ignores what follows. A Programada
        // such as "2000-01-01 10:30:00.0" therefore parses to 10:30 with the seconds dropped. Text
        // that does not match the pattern throws ParseException.
        DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StatusBar statusBar = searchStatusFrom(prospecto.getValue("IdProspecto"), prospecto.getValue("IdStatus"), prospecto.getForeignLabel(getBrandDatabase(), "IdStatus"), prospecto.getValue("PrimerContacto"), null);
        Status status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
        status.search("IdStatus='"+prospecto.getValue("IdStatus")+"'"+getMarcaProspecto());
        boolean habilitarMultiseguimiento=isMultiSeguimiento();
        RecordManager record = new RecordManager("MainRecord", "Prospectos", "Próxima Actividad", "Actividades Atrasadas", "", addDatosProspectoMannager(prospecto).getContent(), statusBar, status, habilitarMultiseguimiento); 
        // BDC mode needs both the HabilitarDigital session flag and the MarcarLead system
        // parameter set to "1".
        boolean isBDC=getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"));
        // These flags decide at the end whether each activity container is filled or emptied.
        boolean proxima=false, atrasada=false;
        if (connection.executeQuery(getQuerySeguimientos(prospecto))) {
            // The current time is taken once, so every row is compared against the same instant.
            Date fechaNow=new Date();
            while(connection.next()){
                Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='"+connection.getString("IdProspecto")+"'");
                // A blocked prospect's row is dropped entirely, grid row included, unless BDC mode
                // is on.
                if(prospectos.getBoolean("Bloqueado") && !isBDC){
                    continue;
                }
                Seguimientos seguimiento=new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                seguimiento.search("IdSeguimiento='"+connection.getString("IdSeguimiento")+"'");
                TipoActividadDetalle tipoActividadDetalle=new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
                tipoActividadDetalle.search(" IdTipoActividadDetalle = '"+seguimiento.getValue("IdTipoActividadDetalle")+"' " );
                String image, tipoActividad;
                // For bpm details, the image comes from the detail's Imagen field, or a no-media
                // image when that is empty, and the name comes from the TipoActividad table.
                // Otherwise the image path is built from characters 5 to 9 of IdTipoactividad. For
                // example, "ABCDEFGHIJKL" gives actions/FGHIJ.png. An id shorter than 10
                // characters throws StringIndexOutOfBoundsException.
                if(tipoActividadDetalle.getBoolean("bpm")){
                    image=tipoActividadDetalle.isEmpty("Imagen")?getSystemImage("actions/no_media.png"):tipoActividadDetalle.getValue("Imagen");
                    TipoActividad actividad = new TipoActividad(getDatasource(getServerPoolName()), getBrandDatabase());
                    actividad.search("IdTipoActividad='"+tipoActividadDetalle.getValue("IdTipoActividad")+"'");
                    tipoActividad=actividad.getValue("Nombre");
                }else{
                    image=getSystemImage("actions/"+connection.getString("IdTipoactividad").substring(5, 10)+".png");
                    tipoActividad=connection.getString("Tipoactividad");
                }
                Date fechaProgramada=dateFormat.parse(connection.getString("Programada"));
                // A row becomes the current activity only when Cumplida equals the fixed string,
                // Programada is after now and the Cumplir restriction check returns true. A row
                // scheduled exactly at now matches neither this test nor the overdue one.
                if("1900-01-01 00:00:00.0".equals(connection.getString("Cumplida"))&&fechaProgramada.after(fechaNow)&&getRestriccion("Seguimiento", "Cumplir")){
                    ActivityView activity = record.setCurrentActivity(image,
                                                                      connection.getString("Programada"),
                                                                      connection.getString("Prospecto"),
                                                                      tipoActividad,
                                                                      connection.getString("TipoactividadDetalle"),
                                                                      connection.getString("Observaciones"));
                    // The action opens the fulfilment dialog, passing the follow-up and prospect
                    // ids as parameters.
                    activity.addAction(getSystemImage("actions/ok.png"), "Permite cumplir la actividad")
                            .openModalDialog("onclick", "Seguimientos", getURL("seguimientos/seguimientocumplir.html"))
                            .addParameter("IdSeguimiento", connection.getString("IdSeguimiento"))
                            .addParameter("IdProspecto", connection.getString("IdProspecto"));
                    proxima=true;
                }
                // The same test with Programada before now adds the row to the overdue list
                // instead.
                if("1900-01-01 00:00:00.0".equals(connection.getString("Cumplida"))&&fechaProgramada.before(fechaNow)&&getRestriccion("Seguimiento", "Cumplir")){
                    ActivityView activity = record.addActivity(image, 
                                                               connection.getString("Programada"),
                                                               connection.getString("Prospecto"), 
                                                               connection.getString("Tipoactividad"), 
                                                               connection.getString("TipoactividadDetalle"), 
                                                               connection.getString("Observaciones"));
                     activity.addAction(getSystemImage("actions/ok.png"), "Permite cumplir la actividad")
                             .openModalDialog("onclick", "Seguimientos", getURL("seguimientos/seguimientocumplir.html"))
                             .addParameter("IdSeguimiento", connection.getString("IdSeguimiento"))
                             .addParameter("IdProspecto", connection.getString("IdProspecto"));
                    atrasada=true;
                }
                // Added for every row that was not skipped, whether pending or not.
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("IdProspecto"));
                getResponseScript().setGridValue(connection.getString("IdSeguimiento"));
                getResponseScript().setGridValue(connection.getString("CumplidaCase"));
                getResponseScript().setGridValue(connection.getString("ProgramadaFormat"));
                getResponseScript().setGridValue(connection.getString("TipoActividadDetalle"));
                getResponseScript().setGridValue(connection.getString("Status"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
                getResponseScript().setGridValue(connection.getString("FechaCumplimientoCase"));
                getResponseScript().setGridValue(connection.getString("ObservacionesCumplimiento"));    
                getResponseScript().setGridValue(connection.getString("Ejecutivo"));    
            }
        }
        // When no row qualified, the container is emptied rather than left with content from
        // before.
        if(proxima){
            getResponseScript().setContainerContent("MainRecordCurrentActivity",record.getCurrentActivity().getContent());
        }else{
           getResponseScript().cleanContainer("MainRecordCurrentActivity"); 
        }
        if(atrasada){
            getResponseScript().setContainerContent("MainRecordActivities",record.getActivities().getContent());
        }else{
           getResponseScript().cleanContainer("MainRecordActivities"); 
        }
    } 
    
    /**
     * Demo grid: engine number, executive, formatted date and notes for each demo row.
     */
    private void getSearchDemos(Prospectos prospecto, ConnectionManager connection){
        getResponseScript().setActiveObject("GridDemos");
        getResponseScript().cleanObject();
        if (connection.executeQuery(getQueryDemos(prospecto))) {
            while(connection.next()){
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("NoMotor"));
                getResponseScript().setGridValue(connection.getString("Ejecutivo"));
                getResponseScript().setGridValue(connection.getString("FechaFormat"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
            }
        }
    }
    
    /**
     * Call-center grid: type, date and notes for each row returned by the call-center query.
     */
    private void getSearchCallCenter(Prospectos prospecto, ConnectionManager connection){
        getResponseScript().setActiveObject("GridCallCenter");
        getResponseScript().cleanObject();
        if (connection.executeQuery(getQueryCallCenter(prospecto))) {
            while(connection.next()){
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("Tipo"));
                getResponseScript().setGridValue(connection.getString("Fecha"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
            }
        }
    } 
    
    /**
     * Conversation grid: two values per row, the conversation and its notes.
     */
    private void getSearchConversaciones(Prospectos prospecto, ConnectionManager connection){
        getResponseScript().setActiveObject("GridConversaciones");
        getResponseScript().cleanObject();
        if (connection.executeQuery(getQueryConversaciones(prospecto))) {
            while(connection.next()){
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("Conversacion"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
            }
        }
    }
    
    /**
     * Valuation grid: request date, response date, status, valuing dealer and valuer. It is only
     * reached when HabilitarValuacion is true.
     */
    private void getSearchValuaciones(Prospectos prospecto, ConnectionManager connection){
        getResponseScript().setActiveObject("GridValuaciones");
        getResponseScript().cleanObject();
        if (connection.executeQuery(getQueryValuaciones(prospecto))) {
            while(connection.next()){
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("FechaValuacion"));
                getResponseScript().setGridValue(connection.getString("FechaRespuesta"));
                getResponseScript().setGridValue(connection.getString("Status"));
                getResponseScript().setGridValue(connection.getString("DistribuidorValuacion"));
                getResponseScript().setGridValue(connection.getString("Valuador"));
            }
        }
    }
    
    /**
     * Quotation grid: id, date and product. It is only reached when HabilitarCotizacion is true.
     */
    private void getSearchCotizaciones(Prospectos prospecto, ConnectionManager connection){
        getResponseScript().setActiveObject("GridCotizaciones");
        getResponseScript().cleanObject();
        if (connection.executeQuery(getQueryCotizaciones(prospecto))) {
            while(connection.next()){
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("IdCotizacion"));
                getResponseScript().setGridValue(connection.getString("Fecha"));
                getResponseScript().setGridValue(connection.getString("Producto"));
            }
        }
    } 
    
    /**
     * Sales grid: full name, name, VIN and notes for each sale row.
     */
    private void getSearchVentas(Prospectos prospecto, ConnectionManager connection){
        getResponseScript().setActiveObject("GridVentas");
        getResponseScript().cleanObject();
        if (connection.executeQuery(getQueryVentas(prospecto))) {
            while(connection.next()){
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("NombreCompleto"));
                getResponseScript().setGridValue(connection.getString("Nombre"));
                getResponseScript().setGridValue(connection.getString("VIN"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
            }
        }
    }
    
    /**
     * Mail grid: id, read flag, subject, date and folder, in that order, for each mail row.
     */
    private void getSearchEmail(Prospectos prospecto, ConnectionManager connection){
        getResponseScript().setActiveObject("GrideMail");
        getResponseScript().cleanObject();
        if (connection.executeQuery(getQueryEmail(prospecto))) {
            while(connection.next()){
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("IdCorreo"));
                getResponseScript().setGridValue(connection.getString("Leido"));
                getResponseScript().setGridValue(connection.getString("Asunto"));
                getResponseScript().setGridValue(connection.getString("Fecha"));
                getResponseScript().setGridValue(connection.getString("Bandeja"));
            }
        }
    }
    
}
