/*
 * Handles the asynchronous actions of the follow-up screen. The constructor loads the prospect and
 * follow-up named in the request, switches on TipoProceso, and answers through the inherited
 * response script by setting control values, filling containers with iframes or option lists,
 * opening dialogs or writing rows. Heavier branches call private helpers that unlock a BDC
 * prospect, save a fleet profile, look up identity data by CURP or RFC, post the prospect to a
 * file-sending endpoint or check inventory age. All work runs during construction, so the response
 * is complete once the object exists. The only instance state is the error text set by the
 * file-sending helper and read by the SENDDMS branch.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.seekop.maps.MapsLocation;
import com.seekop.mw.common.ApiAutos;
import com.seekop.mw.connections.ApiConnectionAutos;
import com.seekop.susukiecuador.connections.SusukiEcuCantonesConn;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.TipoActividadDetalleStatus;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Flotillas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosFlotillas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProductos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Usuarios;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessPage extends SeekopCommonMultiNegocio{

    /**
     * Error text from the file-sending endpoint. envioArchivosDMS sets it only when the reply's
     * codigo is "0", and the SENDDMS branch shows it whenever that call returns false. A
     * connection or parse failure leaves it untouched, so a fresh page then shows the empty
     * initial value.
     */
    private String mensajeDalton = "";

    /**
     * Does all of the page's work. After the base class is built from the request and response,
     * the prospect and the follow-up are loaded once, and the branch chosen by TipoProceso uses
     * them.
     */
    public ProcessPage(HttpServletRequest request,HttpServletResponse response){
	
	super(request,response);
        
        // Most branches read IdProspecto from this loaded row rather than from the raw parameter.
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase()); 
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase()); 
        // Caps the follow-up id at 20 characters when the parameter is valid: a 23-character value
        // keeps its first 20, and a value of exactly 20 is unchanged. When the parameter is not
        // valid, the raw value, possibly null, is used as is. The capped id serves the lookup and
        // the ABRIRCUMPLIMIENTO URL; other branches read the raw parameter again.
        String idSeguimiento = isValidParameter("IdSeguimiento") ? (getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0,20) : getParameter("IdSeguimiento")) : getParameter("IdSeguimiento");
        seguimientos.search(" IdSeguimiento='" + escapeSql(idSeguimiento) + "' ");
        
        // A switch on a null String throws NullPointerException, so a request without TipoProceso
        // does nothing. A value that matches no case also produces no response instructions.
        if(null != getParameter("TipoProceso")){
            switch(getParameter("TipoProceso")){
                // Both rating types fall through to the same update; which fields change depends
                // only on which status parameters arrived.
                case "CALIFICARCLIENTE":
                case "CALIFICARAUTO":
                    
                    EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase());
                    // A row is added and its key set before searchById, which takes no argument
                    // and so works from that row.
                    encuestasProspectos.addRow();
                    encuestasProspectos.setValue("IdDetalleEncuesta",getParameter("IdDetalleEncuesta"));
                    encuestasProspectos.searchById();
                    
                    // Each status is written only when its parameter is valid, so fields whose
                    // parameter is missing keep their stored values.
                    if(isValidParameter("StatusCliente"))
                        encuestasProspectos.setValue("IdSubStatusCliente",getParameter("StatusCliente"));
                    
                    if(isValidParameter("StatusAuto"))
                        encuestasProspectos.setValue("StatusAuto",getParameter("StatusAuto"));
                    
                    if(isValidParameter("IdSubStatusAuto"))
                        encuestasProspectos.setValue("IdSubStatusAuto",getParameter("IdSubStatusAuto"));
                    
                    // A successful update refreshes the task container from the follow-up and
                    // prospect loaded at the top. A failed one shows a generic error in the usual
                    // clean, title, add, show order.
                    if(encuestasProspectos.update())
                        getActualizarContinerTareas(seguimientos,prospecto);
                    else{
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Seguimientos");
                        getResponseScript().addError("Error al procesar la peticion.");
                        getResponseScript().showMessage();
                    }
                        
                break;

                case "ABRIRCUMPLIMIENTO":
                    // A second Prospectos object is loaded with the same id only to supply the
                    // full name used as the window title.
                    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
                    prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
                    // Opens the follow-up page as a desktop window. The URL uses the capped
                    // follow-up id from the top, forwards the other screen parameters unchanged
                    // and renders recepcion from its boolean value; getUrlValidacionCumplimiento()
                    // supplies one more URL to the opener.
                    getResponseScript().openDesktopPage(prospectos.getNombreCompleto(),getURL("multi/seguimientos.html?IdSeguimiento=" + idSeguimiento + "&PantallaWhats=" + getParameter("PantallaWhats") + "&TipoDePantalla=" + getParameter("TipoDePantalla") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&recepcion=" + getParameterBoolean("recepcion")),true,false,getUrlValidacionCumplimiento(),true);
                break;
                    
                case "CLOSEWA":
                    getResponseScript().closeRequestDesktopPage();
                break;
                
                case "SELECTEJECUTIVOSTELLANTIS":
                    // The executive and the brand-filter flag from the inherited check are set on
                    // the query builder before it is asked for the brand query.
                    sentences.setIsFiltroDistMarcas(isStellantis());
                    sentences.setIdEjecutivo(getParameter("IdPropietario"));
                    // setActiveControl points the following option calls at IdMarca. The old
                    // options are cleared, the query results are added under a (SELECCIONAR)
                    // placeholder, and the value is reset to empty so the placeholder stays
                    // selected.
                    getResponseScript().setActiveControl("IdMarca");
                    getResponseScript().cleanOptions();
                    getResponseScript().addOptions(getServerPoolName()
                                                  ,sentences.getSentenceMultiMarca(getSessionValue("IdBaseDeDatos"))
                                                   ,"(SELECCIONAR)");
                    getResponseScript().setControlValue("IdMarca","");
                break;
                
                // The braces give this select its own scope. Without them the name would still be
                // in scope in later cases, and the select declared in BUSQUEDACP would not
                // compile. The options are the active sub-statuses whose Tipo equals StatusAuto,
                // read through the BDC pool, and the rendered control replaces ContinerStatusAuto.
                case "SELECTSTATUSAUTO":{
                    InputSelect select = new InputSelect("IdSubStatusAuto","SubStatus",true);
                    select.addOptions(getBDCPoolName(),"Select IdSubStatusAuto, "
                                                       + "Nombre "
                                         + "From seekoppostventa.SubStatusAuto "
                                         + "where Activo=1 "
                                         + "And Tipo='" + escapeSql(getParameter("StatusAuto")) + "'","(SELECCIONAR)");
                     getResponseScript().setContainerContent("ContinerStatusAuto",select.getContent());
                break;
                }

                case "CITAEXTRA":
                        // Car catalogue from the middleware API, reached with the client's Token
                        // and the URL taken from system parameters.
                        ApiConnectionAutos connectionAutos = new ApiConnectionAutos(getParameter("Token"),"",getParametroDeSistema("ApiMiddleware","Autos"));
                        ApiAutos [] autosMw = connectionAutos.getAutos();
                        String idAuto = "";
                        try{
                            // Takes the first catalogue car whose name occurs inside the auto
                            // parameter, so catalogue order matters. With auto "Sedan XL 4p", a
                            // car named "Sedan XL" matches, and so would one named "Sedan" if it
                            // came first. A null catalogue or parameter raises an exception that
                            // is caught, leaving idAuto empty.
                            for(ApiAutos auto:autosMw){
                                if(getParameter("auto").contains(auto.getNombreAuto())){
                                    idAuto = auto.getIdAuto();
                                    break;
                                }
                            }
                        
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                        // The form fields are filled whether or not a match was found. An
                        // unmatched car leaves IdAutoCitaDeServicio empty, while model, product,
                        // VIN and plates are copied straight from the request.
                        getResponseScript().setActiveControl("IdAutoCitaDeServicio");
                        getResponseScript().setControlValue("IdAutoCitaDeServicio",idAuto);
                        getResponseScript().setControlValue("ModeloCitaDeServicio",getParameter("modelo"));
                        getResponseScript().setControlValue("ProductoCitaDeServicio",getParameter("producto"));
                        getResponseScript().setControlValue("VINCitaDeServicio",getParameter("vin"));
                        getResponseScript().setControlValue("PlacasCitaDeServicio",getParameter("placas"));
                break;
                
                case "DESBLOQPROSPECTOBDC":
                    getDesploqueoBDC();
                break;
                
                case "CONSUMODATOSCEDULA":
                    // The lookup runs when either identifier is present. Otherwise the name, phone
                    // and e-mail fields that a lookup would fill are cleared, so no earlier
                    // lookup's data stays on the form.
                    if(isValidParameter("CURP") || isValidParameter("RFC"))
                        getSearchCedula();
                    else{
                        getResponseScript().setControlValue("Nombre","");
                        getResponseScript().setControlValue("SegundoNombre","");
                        getResponseScript().setControlValue("Paterno","");
                        getResponseScript().setControlValue("Materno","");
                        getResponseScript().setControlValue("Telefono0","");
                        getResponseScript().setControlValue("eMail","");
                        getResponseScript().setControlValue("Dominio","");
                    }
                 
                break;
                
                case "PERFILAMIENTOFLOTILLAS":
                        perfilamientoFlotilla();
                break;
                
                case "BUSQUEDACP":
                    // Without a postal code the branch changes nothing on the page.
                    if(isValidParameter("CPBusqueda")){
                        String apikey = "YOUR_GOOGLE_MAPS_API_KEY";
                        MapsLocation mpl    = new MapsLocation();
                        // Returns a JSON array of nearby distributors for the postal code; the
                        // numeric arguments are passed as they stand.
                        String json = mpl.getNearbyDistribuitors(getParameter("CPBusqueda"), apikey, "153000", 10000.0);

                        InputSelect select = getInputSelect("IdDistribuidorDigital","Distribuidores Digitales","");
                        // Changing the selection posts back to this same process page with
                        // TipoProceso BUSQUEDAINTERMEDIO, which then fills the distributor name
                        // and assignment.
                        select.submit("onchange",getURL("multi/seguimiento/process.html"),false).addParameter("TipoProceso","BUSQUEDAINTERMEDIO");
                        select.addOption("","(SELECCIONAR)");

                        try{
                            JSONArray jsonArray   = new JSONArray(json);
                            // Each array entry costs one query to the corporate database for the
                            // distributor's name. An entry with IdDistribuidor X1, Direccion D1
                            // and Distancia 3, whose stored Nombre is N, becomes option X1
                            // labelled "N | Direccion: D1 | Distancia: 3".
                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i); 

                                String idDistribuidor = jsonObject.getString("IdDistribuidor");
                                String direccion = jsonObject.getString("Direccion");
                                String distancia = jsonObject.getString("Distancia");
                                
                                Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()),getCorporateDatabase());
                                distribuidores.search("IdDistribuidor='" + escapeSql(idDistribuidor) + "'");
                                
                                select.addOption(idDistribuidor,distribuidores.getValue("Nombre") + " | Direccion: " + direccion + " | Distancia: " + distancia);
                            }    

                        }catch(JSONException e){
                            // A malformed reply or a missing key ends the loop. Options added
                            // before the failure stay, and the container is still replaced below.
                            e.printStackTrace();
                        }
                        getResponseScript().setContainerContent("ContinerDistribuidores",select.getContent());
                    }else
                        getResponseScript();
                break;
                    
                case "BUSQUEDAINTERMEDIO":
                    // When the inherited new-flow flag is on and the prospect passes the brand
                    // check, the choice goes through the BDC intermediary tables. Otherwise the
                    // corporate distributor name is shown and the assignment page is submitted
                    // directly.
                    if(nuevoFlujoCac && isProspectoNissan(prospecto)){

                        // Index 0 holds the intermediary distributor id and index 1 its name. Both
                        // are empty when no active intermediary link exists, and an empty id makes
                        // the executive lookup return empty as well.
                        String[] datosDistribuidor = getDistribuidorBDCIntermedio(getParameter("IdDistribuidorDigital"));

                        getResponseScript().setControlValue("IdDistribuidorDigitalNombre", datosDistribuidor[1]);
                        getResponseScript().setControlValue("IdEjecutivo", getEjecutivoBDCIntermidio(datosDistribuidor[0])); 

                    }else{
    
                        Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()),getCorporateDatabase());
                        distribuidores.search("IdDistribuidor='" + escapeSql(getParameter("IdDistribuidorDigital")) + "'");
    
                        getResponseScript().setControlValue("IdDistribuidorDigitalNombre",distribuidores.getValue("Nombre"));
                        getResponseScript().submit(getURL("prospectos/asignacion/digital/assigntipo.html?IdProspecto=" + getParameter("IdProspecto") + "&IdDistribuidorDigital=" + getParameter("IdDistribuidorDigital")),false);
                    }
                break;

                case "SEARCHCANTON":
                    // The option list is rebuilt from scratch. It is cleared, gets the placeholder
                    // first, is filled from the province's cantons and is finally reset to the
                    // placeholder.
                    getResponseScript().setActiveControl("IdCanton");
                    getResponseScript().cleanOptions();	
                    getResponseScript().addOption("","(SELECCIONAR)");					
                    SusukiEcuCantonesConn cantones = new SusukiEcuCantonesConn(getParameter("Token"),getParameter("IdProvincia"),getUrlOlap());
                    try{
                            // Only cantons whose Activo is exactly the string "true" become
                            // options. Any exception from the remote call is swallowed, leaving
                            // just the placeholder or the options added before the failure.
                            if(cantones.getSources().getCantones().length>0){
                                    for(int i = 0; i < cantones.getSources().getCantones().length; i++){
                                            if("true".equals(cantones.getSources().getCantones()[i].getActivo())){
                                                    getResponseScript().addOption(cantones.getSources().getCantones()[i].getIdCanton(), cantones.getSources().getCantones()[i].getNombre());
                                            }
                                    }
                            }
                    }catch(Exception e){

                    }
                    getResponseScript().setControlValue("IdCanton","");
                break;
                
                case "SENDDMS":
                    if(envioArchivosDMS(prospecto)){
                        // A session variable keyed by IdTarea plus the follow-up id decides
                        // whether the task container is refreshed; the success message is shown in
                        // both cases.
                        String idTarea = getSessionVariable("IdTarea" + getParameter("IdSeguimiento"));
                        if(!idTarea.isEmpty()){ 
                            getActualizarContinerTareas(seguimientos,prospecto);
                        }
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Archivos Adjuntos");
                        getResponseScript().addInfo("Se enviaron los archivos correctamente.");
                        getResponseScript().showMessage();
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Archivos Adjuntos");
                        // Shows the text stored by envioArchivosDMS, which is empty unless the
                        // endpoint answered with codigo "0".
                        getResponseScript().addError(mensajeDalton);
                        getResponseScript().showMessage();
                    }
                break;
                
                case "VALIDINGRESO":
                    getValidInventarioPedido();
                break;
                
                case "ACCIONCONTAINER":
                    // On the chat screen, the follow-up to fulfil is stored in session under a key
                    // built from the prospect id, so later requests for the same prospect can read
                    // it.
                    if(isValidParameter("PantallaWhats"))
                        setSessionVariable("IdSeguimientoAccion" + prospecto.getValue("IdProspecto"),getParameter("IdSeguimientoACumplir"));
                    
                    if(isValidParameter("TypeContainer")){
                        String url = "";
                        // Maps the container type to the page shown in the iframe. Every URL sets
                        // AccionRapida=1 and carries the prospect id and IdEncuestaEP. An unknown
                        // type leaves url empty, so the iframe gets an empty src.
                        switch(getParameter("TypeContainer")){
                            case "Venta":
                                // A prospect with multiple fleets goes to the fleet sale page; any
                                // other prospect goes to the ordinary sale page.
                                url = getURL((isFlotillaMultiple(prospecto) ? "ventas/prospectos/ventaflotilla.html" : "prospectos/ventas/index.html") + "?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=D&IdSeguimiento=&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            case "Pedido":
                                url = getURL("prospectos/ordenventa/add.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=D&IdSeguimiento=&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            case "Adjunto":
                                url = getURL("prospectos/archivosadjuntos/Index.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=D&IdSeguimiento=&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            case "Ficha":
                                url = getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Tipo=FICHAPROSPECTO&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            case "Demo":
                                url = getURL("scheduler/index.html?PantallaWhats=" + getParameter("PantallaWhats") +  "&AccionRapida=1&IdProspectoDemo=" + prospecto.getValue("IdProspecto") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=D&IdSeguimiento=&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            case "Valuacion":
                                url = getURL("prospectos/valuacion/vendedor/index.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=D&IdSeguimiento=&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            case "Asignacion":
                                url = getURL("prospectos/asignacion/digital/index.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=D&IdSeguimiento=&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            case "LlamadaDeSeguimiento":
                                // When the request came from the call button, the open dialog is
                                // closed before the call modal fills the container.
                                if(isValidParameter("ButtonLlamadaSeguimiento"))
                                    getResponseScript().hideModalDialog();
                                
                                // Reads the activity detail with Uso 207 from the brand
                                // configuration database. Its id, status, substatus and Uso are
                                // forwarded with the scheduler date parts, so the modal opens
                                // preset to that activity.
                                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool",false)),dataBaseConfiguration("marca",true));					
                                tipoActividadDetalle.search(" Uso in(207) ");
                                url = getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Observaciones=" + getParameter("Observaciones") + "&Tipo=LLDESEGUI&MicroCiclo=1&IdTipoActividadDetalle=" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "&IdStatus=" + tipoActividadDetalle.getValue("IdStatus") + "&IdSubstatus=" + tipoActividadDetalle.getValue("IdSubstatus") + "&Uso=" + tipoActividadDetalle.getValue("Uso") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&SchedulerDay=" + getParameter("SchedulerDay") + "&SchedulerHour=" + getParameter("SchedulerHour") + "&SchedulerMinute=" + getParameter("SchedulerMinute") + "&SchedulerMonth=" + getParameter("SchedulerMonth") + "&SchedulerYear=" + getParameter("SchedulerYear") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdSeguimientoCumplimiento=" + getParameter("IdSeguimientoCumplimiento") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            case "IniciarCompra":
                                // Unlike the other types, this one takes IdProspecto from the
                                // request parameter rather than from the loaded prospect.
                                url = getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Observaciones=" + getParameter("Observaciones") + "&Tipo=IC&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"));
                            break;
                            default:
                        }

                        // The chat screen uses the fulfilment container; the normal screen uses
                        // the action container.
                        String nameContiner = isValidParameter("PantallaWhats") ? "CumplimientoContainer" : "AcccionContainer";
                        getResponseScript().setContainerContent(nameContiner,new HTMLIFrame("IFrameAcciones","multiseguimientos","src='" + url + "'").getContent());
                    }
                break;
                
                case "HISTORIALSEGUIMIENTOS":   
                    String and = "";

                    // TipoFiltro P keeps only follow-ups owned by the current user, O excludes
                    // them, and any other value adds no clause. The clause starts with And and is
                    // passed unchanged to the layout builder.
                    if("P".equals(getParameter("TipoFiltro")))
                        and = " And IdPropietario='" + getSessionValue("IdUsuario") + "' ";
                    else if("O".equals(getParameter("TipoFiltro")))
                        and = " And IdPropietario<>'" + getSessionValue("IdUsuario") + "' ";
                    
                    getResponseScript().setContainerContent("DisplayContainerSeguimientos",getLayoutHistorialSeguimientosFiltros(prospecto,and).getContent());                
                break;
                
                case "VALIDEMAIL":
                    if(isValidParameter("ModalCanales"))
                        getResponseScript().hideModalDialog();
                    
                    // With exactly one address the compose page opens inline. Any other count,
                    // including zero, opens a 400 by 450 modal that lists the e-mail channels to
                    // choose from.
                    if(getParameterInteger("Count") == 1){
                        String nameContiner;
                        // The fulfilment container is used only on the chat screen, and only when
                        // the session value for TipoDePantalla plus the prospect id is "1"; every
                        // other case uses the action container. VALIDWA and VALIDSMS repeat this
                        // choice.
                        if(isValidParameter("PantallaWhats")){
                            if("1".equals(getSessionVariable("TipoDePantalla" + prospecto.getValue("IdProspecto"))))
                                nameContiner = "CumplimientoContainer";
                            else
                                nameContiner = "AcccionContainer";
                        }else
                            nameContiner = "AcccionContainer";
                        getResponseScript().setContainerContent(nameContiner,new HTMLIFrame("IFrameAcciones","multiseguimientos","src='" + getURL("email/manager/compose.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&From=" + getParameter("From") + "&Prospecto=" + getParameter("Prospecto") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&HiddenReturn=true&isConsola=") + "'").getContent());
                    }else
                        getResponseScript().openModalDialog(prospecto.getNombreCompleto(),getURL("multi/seguimiento/modal.html?TipoTable=eMail&PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Observaciones=" + getParameter("Observaciones") + "&Tipo=TABLECANALCOMUNCAION&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),400,450);
                    
                break;
                    
                case "VALIDPHONE":
                    if(isValidParameter("ModalCanales"))
                        getResponseScript().hideModalDialog();
                    
                    // A single number goes straight to getCall; any other count opens the channel
                    // table modal for the CALL type.
                    if(getParameterInteger("Count")==1)
                        getCall();
                    else
                        getResponseScript().openModalDialog(prospecto.getNombreCompleto(),getURL("multi/seguimiento/modal.html?AccionRapida=1&TipoTable=CALL&PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Observaciones=" + getParameter("Observaciones") + "&Tipo=TABLECANALCOMUNCAION&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),400,450);
                break;
                
                case "VALIDWA":
                    if(isValidParameter("ModalCanales"))
                        getResponseScript().hideModalDialog();
                    
                    if(getParameterInteger("Count") == 1){
                        String nameContiner;
                        if(isValidParameter("PantallaWhats")){
                            if("1".equals(getSessionVariable("TipoDePantalla" + prospecto.getValue("IdProspecto"))))
                                nameContiner = "CumplimientoContainer";
                            else
                                nameContiner = "AcccionContainer";
                        }else
                            nameContiner = "AcccionContainer";
                        // Opens the chat conversation inline and passes the chosen TelefonoWhats
                        // through.
                        getResponseScript().setContainerContent(nameContiner,new HTMLIFrame("IFrameAcciones","multiseguimientos","src='" + getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Observaciones=" + getParameter("Observaciones") + "&Tipo=WHATSAPPCONVERSACION&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + "&TelefonoWhats=" + getParameter("TelefonoWhats")) + "'").getContent());
                    }else
                        getResponseScript().openModalDialog(prospecto.getNombreCompleto(),getURL("multi/seguimiento/modal.html?TipoTable=WA&PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Observaciones=" + getParameter("Observaciones") + "&Tipo=TABLECANALCOMUNCAION&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),400,450);
                break;
                
                case "VALIDSMS":
                    if(isValidParameter("ModalCanales"))
                        getResponseScript().hideModalDialog();
                    
                    if(getParameterInteger("Count") == 1){
                        String nameContiner;
                        if(isValidParameter("PantallaWhats")){
                            if("1".equals(getSessionVariable("TipoDePantalla" + prospecto.getValue("IdProspecto"))))
                                nameContiner = "CumplimientoContainer";
                            else
                                nameContiner = "AcccionContainer";
                        }else
                            nameContiner = "AcccionContainer";
                        // The SMS page receives the mobile number and the loaded prospect's id
                        // rather than the raw parameter.
                        getResponseScript().setContainerContent(nameContiner,new HTMLIFrame("IFrameAcciones","multiseguimientos","src='" + getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&TelefonoMovil=" + getParameter("TelefonoMovil") + "&Tipo=SMS&IdProspecto=" + prospecto.getValue("IdProspecto")) + "'").getContent());
                    }else
                        getResponseScript().openModalDialog(prospecto.getNombreCompleto(),getURL("multi/seguimiento/modal.html?TipoTable=SMS&PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Observaciones=" + getParameter("Observaciones") + "&Tipo=TABLECANALCOMUNCAION&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),400,450);
                break;
                
                case "CHANGEDATE": 
                    // Builds the display form day-month-year hour:minute. Any part whose numeric
                    // value is below 10 gets a leading zero, so day 5 becomes 05 and minute 30
                    // stays 30. The zero is prepended to the parameter text itself.
                    String programadaFormat = ((getParameterInteger("SchedulerDay") < 10 ? "0" + getParameter("SchedulerDay") : getParameter("SchedulerDay")) + "-" + (getParameterInteger("SchedulerMonth") < 10 ? "0" + getParameter("SchedulerMonth") : getParameter("SchedulerMonth")) + "-" + getParameter("SchedulerYear") + " " +(getParameterInteger("SchedulerHour") < 10 ? "0" + getParameter("SchedulerHour") : getParameter("SchedulerHour")) + ":" + (getParameterInteger("SchedulerMinute") < 10 ? "0" + getParameter("SchedulerMinute") : getParameter("SchedulerMinute")));
                    // The same parts in year-month-day order, the layout REPROGRAMARDEMO parses.
                    // Seconds of :00 are appended when the value is stored in NewProgramada below.
                    String programada = (getParameter("SchedulerYear") + "-" + (getParameterInteger("SchedulerMonth") < 10 ? "0" + getParameter("SchedulerMonth") : getParameter("SchedulerMonth")) + "-" + (getParameterInteger("SchedulerDay") < 10 ? "0" + getParameter("SchedulerDay") : getParameter("SchedulerDay")) + " " + (getParameterInteger("SchedulerHour") < 10 ? "0" + getParameter("SchedulerHour") : getParameter("SchedulerHour")) + ":" + (getParameterInteger("SchedulerMinute") < 10 ? "0" + getParameter("SchedulerMinute") : getParameter("SchedulerMinute")));
                    getResponseScript().setContainerContent("ContinerNewDate",new HTMLLabel(null,null,null,"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; color: #96be1f;",null,"Nueva fecha: <b>" + programadaFormat + "</b>").getContent());
                    getResponseScript().setControlValue("NewProgramada",programada + ":00");
                    // The clicked control's id is kept in ControlAnterior, so the next CHANGEDATE
                    // request sends it back and its highlight is reset to white, leaving only the
                    // newly clicked control green.
                    getResponseScript().setControlValue("ControlAnterior",getParameter("RequestControlId"));
                    
                    if(isValidParameter("ControlAnterior"))
                        getResponseScript().setStyleTo(getParameter("ControlAnterior"),"backgroundColor","#FFFFFF");
                    
                    getResponseScript().setStyleTo(getParameter("RequestControlId"),"backgroundColor","#96be1f");
                break;
                
                case "REPROGRAMARDEMO":
                    Date fechaNow = null;
                    Date fechaProgramada = null;
                    
                    try{
                        // Both times are parsed with the minute-level pattern. DateFormat.parse
                        // reads from the start and ignores trailing text, so the :00 seconds on
                        // NewProgramada are harmless. A parse failure leaves a date null and leads
                        // to the error branch below.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        fechaNow = dateFormat.parse(getFechaProgramada(true));
                        fechaProgramada = dateFormat.parse(getParameter("NewProgramada"));
                    }catch(ParseException ex){
                        ex.printStackTrace();
                    }
                    
                    // A time equal to now, at minute precision, is accepted, as is any later time.
                    // The assignment API is then called with the prospect's origin, distributor
                    // and id, getCumplirTareas runs with C010, and the task list is refreshed, in
                    // that order.
                    if(fechaProgramada != null && fechaNow != null && ((fechaProgramada.after(fechaNow)) || fechaProgramada.equals(fechaNow))){
                        getAsignacionApi(prospecto.getValue("IdOrigen"),prospecto.getValue("IdDistribuidor"),prospecto.getValue("IdProspecto"));
                        getCumplirTareas(seguimientos,"C010");
                        getActualizarContinerTareas(seguimientos,prospecto);
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Demos");
                        getResponseScript().addError("No se puede generar actividades con horas/dias anteriores.");
                        getResponseScript().showMessage();
                    }
                break;
                
                case "NAVIGATESCHEDULE":
                    // The digital distributor's database name selects the connection pool. That
                    // pool's sicopdb Usuarios row for the digital executive supplies the agenda
                    // start, end and interval for the scheduler modal.
                    String baseDeDatos = getBaseDeDatos(getParameter("IdDistribuidorDigital"));
                    String pool = getPoolName(baseDeDatos);
                    Usuarios usuario = new Usuarios(getDatasource(pool),"sicopdb");
                    usuario.search("IdUsuario='" + escapeSql(getParameter("IdEjecutivoDigital")) + "'");
                    
                    String agendaInicio = usuario.getValue("AgendaInicio");
                    String agendaFin = usuario.getValue("AgendaFin");
                    String intervalo = usuario.getValue("AgendaIntervalo");
                    
                    // Navigates the current frame to the modal with Tipo REPROGRAMARDEMO. The
                    // follow-up id and prospect id come from the follow-up loaded at the top, not
                    // from the request.
                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?AgendaInicio=" + agendaInicio + "&AgendaFin=" + agendaFin + "&AgendaIntervalo=" + intervalo + "&IdEjecutivoDigital=" + getParameter("IdEjecutivoDigital") + "&IdDistribuidorDigital=" + getParameter("IdDistribuidorDigital") + "&ProgramadaFormat=" + getParameter("ProgramadaFormat") + "&Tipo=REPROGRAMARDEMO&IdSeguimientoCita=" + seguimientos.getValue("IdSeguimiento") + "&IdProspecto=" + seguimientos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita")),false);
                break;
            }
        }
    }
    
    /**
     * Starts a phone call for the prospect, but only when the session's ProveedorTelefonico is
     * above zero. With direct calling enabled, the provider number picks the page submitted as a
     * dependency: 1, 2 and 3 have their own pages, and any other positive value uses the BDC call
     * centre page. Without direct calling, the generic call page is shown in an iframe.
     */
    protected void getCall(){
        String s = "";
        // Query string shared by every call page; it forwards the prospect, the follow-up and the
        // Telefono to dial.
        String params = "?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&From=" + getParameter("From") + "&Prospecto=" + getParameter("Prospecto") + "&PantallaWhats=" + getParameter("PantallaWhats") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + "&HiddenReturn=true&isConsola=&Telefono=" + getParameter("Telefono");
                
        if(getSessionInteger("ProveedorTelefonico") > 0){
            if(getParametroDeSistema("Multiseguimiento","LlamadaDirecta").equals("1")){
                switch(getSessionInteger("ProveedorTelefonico")){
                    case 1 :
                            s = "call/manager/call/alestra.html" + params;
                            getResponseScript().submitDependency(getURL(s));
                    break;
                    
                    case 2 :
                            s = "call/manager/call/caldedex.html" + params;
                            getResponseScript().submitDependency(getURL(s));
                    break;
                    
                    case 3 :
                            s = "call/manager/call/goto.html" + params;
                            getResponseScript().submitDependency(getURL(s));
                    break;
                    
                    default:
                            s = "call/manager/callcentrobdc.html" + params;
                            getResponseScript().submitDependency(getURL(s));
                    break; 
                }
            }else{
                String nameContiner; 
                
                if(isValidParameter("PantallaWhats")){
                    // The session key here is built from the Prospecto parameter, whereas the
                    // channel branches in the constructor build it from the loaded prospect's id.
                    if("1".equals(getSessionVariable("TipoDePantalla" + getParameter("Prospecto"))))
                        nameContiner = "CumplimientoContainer";
                    else
                        nameContiner = "AcccionContainer";
                }else
                    nameContiner = "AcccionContainer";

                s = "call/manager/call.html" + params;
                getResponseScript().setContainerContent(nameContiner,new HTMLIFrame("IFrameAcciones","multiseguimientos","src='" + s + "'").getContent());
            }
        }else
            getResponseScript();
    }
    
    /**
     * The same INVP request is submitted either way. When an older matching car exists, the user
     * must first confirm in a dialog whose accept button posts it, while the cancel button only
     * closes the dialog.
     */
    private void getValidInventarioPedido(){
        if(isExistAuto())
            getResponseScript().submit(getURL("multi/seguimiento/accion/process.html?TipoProceso=INVP"),false);
        else{
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Inventario");
            getResponseScript().addInfo("Tiene un auto con una fecha de ingreso mas antigua \u00ef\u00bf\u00bdDesea continuar?");
            getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "Cancelar");
            getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("multi/seguimiento/accion/process.html?TipoProceso=INVP"), false,"");
            getResponseScript().showMessage();
        }
    }
    
    /**
     * Returns false when an older matching car is in stock, and true otherwise. It also returns
     * true if the chosen IdInventario is not found or either query fails.
     */
    private boolean isExistAuto(){
        boolean ban = true;
        // By default the brand database is used when the inventory is centralised, else the
        // inventory database. With the unified inventory enabled and a TipoInventario set, values
        // 0, 1 and 2 switch to the inventory, group or brand database; any other value keeps the
        // default.
        String baseDeDatos = "1".equals(getParametroDeSistema("Inventario","Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
                
        if("1".equals(getParametroDeSistema("Habilitar","InventarioUnificado")) && null != getParametroDeSistema("Habilitar","TipoInventario")){
            switch(getParametroDeSistema("Habilitar","TipoInventario")){
                case "0" : baseDeDatos = getDataBaseInventario(); break;
                case "1" : baseDeDatos = getParametroDeSistema("Obtener","NombreInventarioGrupo"); break;
                case "2": baseDeDatos = getBrandDatabase(); break;
            }
        }
        
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName()); 
        // Reads the selected car first so that its suggested car, model, suggested version and
        // entry date can serve as the comparison keys.
        if(connectionManager.executeQuery("Select * from " + baseDeDatos + ".Inventario Where IdInventario='" + escapeSql(getParameter("IdInventario")) + "'")){
            if(connectionManager.next()){
                // Example: the selected car entered at time T, and another car with the same three
                // attributes entered before T, so next() finds it and the method returns false.
                ConnectionManager manager = new ConnectionManager(getServerPoolName()); 
                if(manager.executeQuery("Select IdInventario from " + baseDeDatos + ".Inventario Where autoSugerido='" + escapeSql(connectionManager.getString("autoSugerido")) + "' and Modelo='" + escapeSql(connectionManager.getString("Modelo")) + "' and versionSugerida='" + escapeSql(connectionManager.getString("versionSugerida")) + "' And Ingreso<'" + escapeSql(connectionManager.getString("Ingreso")) + "'")){
                    if(manager.next())
                        ban = false;
                    else
                        ban = true;
                }
                manager.close();
            }
        }
        
        connectionManager.close();
        
        return ban;
    }
    
    private boolean envioArchivosDMS(Prospectos prospecto){
        boolean ban = false;
        
        try{
            // The endpoint URL comes from system parameters. Redirects are not followed, caches
            // are off, and the request is a POST with a JSON body.
            URL url = new URL(getParametroDeSistema("envio","EnvioExpediente_url"));
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);

            BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(),"UTF-8"));
            // The body is hand-built JSON, with the session's IdBaseDeDatos as idDistribuidor plus
            // the prospect id, for example {"idDistribuidor":"B1","idProspecto":"P1"} apart from
            // line breaks. Both values are inserted as raw text.
            String content =    "{ \n" + "\"idDistribuidor\":\"" + getSessionValue("IdBaseDeDatos") + "\",\n " + "\"idProspecto\":\"" + prospecto.getValue("IdProspecto") + "\"\n ";
                    content = content + "}";
            wr.write(content);
            wr.flush();
            wr.close();

            InputStreamReader reader = new InputStreamReader(connection.getInputStream());
            BufferedReader buffered = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String line;

            while((line = buffered.readLine()) != null)
                builder.append(line);

            connection.disconnect();
            // The reply wraps its result under mensajes; removing that key prefix lets codigo and
            // mensaje be read as top-level keys.
            String responseText = builder.toString().replace("{\"mensajes\":","");
            JSONObject json = new JSONObject(responseText);

            // codigo 1 means success, and codigo 0 stores the endpoint's message for the caller to
            // show. Any other codigo, a connection error or unparsable JSON returns false and
            // leaves the message as it was.
            if("1".equals(json.getString("codigo")))
                ban = true;
            else if("0".equals(json.getString("codigo")))
                mensajeDalton = json.getString("mensaje");

        }catch(MalformedURLException e){
        }catch(IOException | JSONException e){
        }

        return ban;
    }
    
    /**
     * Finds the executive to assign at an intermediary distributor. An empty id returns empty
     * without touching the database. The distributor's IdAdministrador is tried first. Only when
     * that is missing or empty is the first active executive with profile 1 in the distributor's
     * BDC database, ordered by IdEjecutivo, used instead. Errors are printed, and whatever was
     * found so far is returned.
     */
    private String getEjecutivoBDCIntermidio(String IdDistribuidor){
        String idEjecutivo = "";

        if(!"".equals(IdDistribuidor)){
            String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
            String pool = getPoolNameBDC(IdDistribuidor);

            ConnectionManager connection = getConnectionManager(pool);
            
            try {
            
                if(connection.executeQuery("Select IdAdministrador From CaldedexDB.Distribuidores Where IdDistribuidor = '" + escapeSql(IdDistribuidor) + "';")){
                    if(connection.next()){
                        if("".equals(idEjecutivo)){
                            idEjecutivo = connection.getString("IdAdministrador");
                        }
                    }
                }

                if("".equals(idEjecutivo)){
                    if(connection.executeQuery("Select a.IdEjecutivo As IdAdministrador From " + baseDeDatos + ".Ejecutivos a Inner Join CaldedexDB.Usuarios b On (a.IdEjecutivo = b.IdUsuario) Where b.IdPerfil = 1 And a.Activo = 1 And b.Activo = 1 And a.IdDistribuidor = '" + escapeSql(IdDistribuidor) + "' ORDER BY IdEjecutivo;")){
                        if(connection.next()){
                            if("".equals(idEjecutivo))
                                idEjecutivo = connection.getString("IdAdministrador");  
                        }
                    }
                }
                
            } catch (Exception e) {
                System.out.println("getEjecutivoBDCIntermidio: " + e);
            }
            
            // Outside the try, so the connection is closed even after a caught query error.
            connection.close();
        }

        return idEjecutivo;

    }
    
    /**
     * Looks up a distributor's active intermediary link in the BDC database and returns the linked
     * database id and its name. A link that points back to the session's own distributor is
     * skipped. Both slots stay empty when nothing matches or the query fails, and with several
     * matches the first row returned is used.
     */
    private String[] getDistribuidorBDCIntermedio(String idDistribuidor){
        String[] datos = new String[2];
        datos[0] = "";
        datos[1] = "";
        
        ConnectionManager connection = getConnectionManager("sicopbdc");
        
        try {

            String query =      "SELECT \n" +
                                "    a.IdBaseDeDatos AS IdDistribuidor, b.Nombre AS Distribuidor\n" +
                                "FROM\n" +
                                "    CaldedexBDC.Distribuidoresbdc a\n" +
                                "        INNER JOIN\n" +
                                "    CaldedexBDC.Distribuidores b ON (a.IdBaseDeDatos = b.IdDistribuidor)\n" +
                                "WHERE\n" +
                                "    a.IdDistribuidor = '" + escapeSql(idDistribuidor) + "'\n" +
                                "        AND a.Activo = 1\n" +
                                "        AND a.BDCIntermedio = 1\n" +
                                "        AND a.IdBaseDeDatos <> '" + getSessionValue("IdDistribuidor") + "';";
    
            if(connection.executeQuery(query)){
                if(connection.next()){
                    datos[0] = connection.getString("IdDistribuidor");
                    datos[1] = connection.getString("Distribuidor");
                }
            }
            
        } catch (Exception e) {
            System.out.println("getDistribuidorBDCIntermedio: " + e);
        }

        connection.close();
        
        return datos;
    }
    
    /**
     * Fetches identity data by GET with an API key header, using the CURP or, when no CURP was
     * sent, the RFC, and fills the prospect form. A URL, network or JSON error is printed and
     * leaves the fields as they were or partly filled.
     */
    private void getSearchCedula(){
        try{
            URL url = new URL(getParametroDeSistema("SearchCedula","Url") + (isValidParameter("CURP") ? getParameter("CURP") : getParameter("RFC")));
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("X-API-Key", "YOUR_API_KEY");
            InputStreamReader reader = new InputStreamReader(connection.getInputStream());
            BufferedReader buffered = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String line;
            while((line = buffered.readLine()) != null){
                 builder.append(line);
            }
            connection.disconnect();
            String responseText = builder.toString();
            
            // The reply is taken as one object and wrapped in brackets to form a one-element
            // array. A reply that is already an array becomes nested, so getJSONObject throws
            // JSONException and nothing is filled.
            JSONArray jsonArray   = new JSONArray("[" + responseText + "]");
            for(int i=0; i<jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i); 
                
                // Without a nombres key the name is built from SINNOMBRE and the surnames, so
                // apellidos "X Y" gives Nombre SINNOMBRE, Paterno X and Materno Y.
                if(json.has("nombres")){
                    getVariable(json.getString("nombres") + " " + json.getString("apellidos"));
                }else{
                    getVariable("SINNOMBRE " + json.getString("apellidos"));
                }
                
                // The mobile number is used unless it is an empty string, in which case the
                // landline is used. The e-mail goes through tokenizerEmail twice, with false for
                // eMail and true for Dominio.
                getResponseScript().setControlValue("Telefono0",json.getString("celular").isEmpty() ? json.getString("telefono") : json.getString("celular"));
                getResponseScript().setControlValue("eMail",tokenizerEmail(json.getString("email"),false));
                getResponseScript().setControlValue("Dominio",tokenizerEmail(json.getString("email"),true));
            }  
        }catch(MalformedURLException e){
            e.printStackTrace();
        }catch(IOException | JSONException e){
            e.printStackTrace();
        }
        
        getResponseScript();
    }
    
    /**
     * Splits a full name on single spaces and maps the word count to name fields. One word sets
     * Nombre, two add Paterno, three add Materno, and four put the second word in SegundoNombre.
     * Five join words three and four as Paterno, and six also join words five and six as Materno.
     * Seven or more words set nothing. Repeated spaces produce empty words that count too, so "A
     * B" is three parts with an empty Paterno.
     */
    private void getVariable(String nombrecompleto){
        String [] partes = nombrecompleto.split(" ");
        
        if(partes.length > 0){
            switch(partes.length){
                case 1 : 
                    getResponseScript().setControlValue("Nombre",partes[0]); 
                break;
                
                case 2 : 
                    getResponseScript().setControlValue("Nombre",partes[0]); 
                    getResponseScript().setControlValue("Paterno",partes[1]); 
                break;
                
                case 3 : 
                    getResponseScript().setControlValue("Nombre",partes[0]); 
                    getResponseScript().setControlValue("Paterno",partes[1]); 
                    getResponseScript().setControlValue("Materno",partes[2]); 
                break;
                
                case 4 : 
                    getResponseScript().setControlValue("Nombre",partes[0]); 
                    getResponseScript().setControlValue("SegundoNombre",partes[1]); 
                    getResponseScript().setControlValue("Paterno",partes[2]); 
                    getResponseScript().setControlValue("Materno",partes[3]); 
                break;
                
                case 5 : 
                    getResponseScript().setControlValue("Nombre",partes[0]); 
                    getResponseScript().setControlValue("SegundoNombre",partes[1]); 
                    getResponseScript().setControlValue("Paterno",partes[2] + " " + partes[3]); 
                    getResponseScript().setControlValue("Materno",partes[4]); 
                break;
                
                case 6 : 
                    getResponseScript().setControlValue("Nombre",partes[0]); 
                    getResponseScript().setControlValue("SegundoNombre",partes[1]); 
                    getResponseScript().setControlValue("Paterno",partes[2] + " " + partes[3]); 
                    getResponseScript().setControlValue("Materno",partes[4] + " " + partes[5]); 
                break;
            }
        }
    }
    
    /**
     * Unlocks a BDC prospect and hands it to the executive in IdEjecutivo. It requires an
     * activity, builds and checks the target date, inserts two follow-ups and closes open
     * follow-ups of certain activity types. It then moves ownership, saves the prospect and its
     * business type, and logs the unlock. Each failed check shows its own message before anything
     * is written.
     */
    private void getDesploqueoBDC(){
        if(isValidParameter("IdTipoActividadDetalle")){  
            String fecha;
            // The date comes from the Programada parts, else the Fecha parts, else the current
            // time; despite the indentation, the last else belongs to the Fecha test. Parts are
            // not padded, except that a year below 10 gets a leading zero. So month 3, day 5, hour
            // 9 and minute 7 give year-3-5 9:7:00, which the parser below still accepts because
            // each numeric field stops at the next separator.
            if(isValidDateTimeParameter("Programada")){
                fecha = (getParameterInteger("ProgramadaYear") < 10 ? "0" : "") + getParameterInteger("ProgramadaYear");
                fecha = fecha + "-" + (getParameterInteger("ProgramadaMonth"));
                fecha = fecha + "-" + (getParameterInteger("ProgramadaDay"));
                fecha = fecha + " " + (getParameterInteger("ProgramadaHour")) + ":" + (getParameterInteger("ProgramadaMinute")) + ":00";
            
            }else 
                if(isValidDateTimeParameter("Fecha")){
                    fecha = (getParameterInteger("FechaYear") < 10 ? "0" : "") + getParameterInteger("FechaYear");
                    fecha = fecha + "-" + (getParameterInteger("FechaMonth"));
                    fecha = fecha + "-" + (getParameterInteger("FechaDay"));
                    fecha = fecha + " " + (getParameterInteger("FechaHour")) + ":" + (getParameterInteger("FechaMinute")) + ":00";
                }
            else{
                fecha = getFechaProgramada(true);
            }
            
            //Llevar las dos fechas al mismo formato y comparación
            Date fechaNow = null;
            Date fechaProgramada = null;
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                fechaNow = dateFormat.parse(getFechaProgramada(true));
                fechaProgramada = dateFormat.parse(fecha);
            } catch (ParseException ex) {
                Logger.getLogger(RechazoProcessPage.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            // isFechaValidNuevo checks the built string, and getValidacionNuevo compares the
            // parsed date with the current time; both must pass before anything is written.
            if(isFechaValidNuevo(fecha)){
                if (getValidacionNuevo(fechaNow, fechaProgramada)) {
                    String idProspecto;
                    // When IdProspecto arrives with IdEjecutivoAsignado appended, only its first
                    // 15 characters are kept as the id.
                    if (getParameter("IdProspecto").contains("IdEjecutivoAsignado")) {
                        idProspecto = getParameter("IdProspecto").substring(0, 15);
                    } else {
                        idProspecto = getParameter("IdProspecto");
                    }
                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase()); 
                    prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
                    prospecto.search(" IdProspecto='" + escapeSql(idProspecto) + "' ");
                    ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase()); 
                    // The newest active business-type row supplies the process id for both
                    // follow-ups and later receives the new status.
                    tipoNegocio.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Activo = 1 "," Registro Desc Limit 1");

                    // Two follow-ups are inserted. The first has Uso 7 at the current time, and
                    // its result is not kept; the second has the requested Uso at the built date.
                    // The second one's status and substatus are copied onto the business type and
                    // the prospect. That copy must happen before the loop below reuses the
                    // seguimientos variable.
                    getInsertSeguimiento(prospecto,tipoNegocio.getValue("IdProceso"),7,getFechaProgramada(true));
                    
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
                    seguimientos = getInsertSeguimiento(prospecto,tipoNegocio.getValue("IdProceso"),getParameterInteger("Uso"),fecha);

                    tipoNegocio.setValue("IdStatus",seguimientos.getValue("IdStatus"));
                    tipoNegocio.setValue("IdSubstatus",seguimientos.getValue("IdSubstatus"));
                    prospecto.setValue("IdStatus",seguimientos.getValue("IdStatus"));
                    prospecto.setValue("IdSubstatus",seguimientos.getValue("IdSubstatus"));
                    
                    // A local flag read from system parameters; it hides the inherited field of
                    // the same name for the rest of this method.
                    boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar","NuevoFlujoCAC"));

                    // With the new flow on and an existing share, meaning neither 0000000000 nor
                    // empty, the previous sharer and date are saved in the CAC columns. In every
                    // case the current owner becomes the sharer at the current time. This must
                    // happen before IdPropietario is replaced by the requested executive and the
                    // lock is cleared.
                    if(nuevoFlujoCac && (!"0000000000".equals(prospecto.getValue("IdCompartido")) && !"".equals(prospecto.getValue("IdCompartido")))){
                        prospecto.setValue("IdCompartidoCAC", prospecto.getValue("IdCompartido"));
                        prospecto.setValue("FechaCompartidoCAC",prospecto.getValue("FechaCompartido"));
                        prospecto.setValue("IdCompartido", prospecto.getValue("IdPropietario"));
                        prospecto.setValue("FechaCompartido", getFechaProgramada(true));
                    }else{
                        prospecto.setValue("IdCompartido", prospecto.getValue("IdPropietario"));
                        prospecto.setValue("FechaCompartido", getFechaProgramada(true));
                    }
                    
                    prospecto.setValue("IdPropietario", getParameter("IdEjecutivo"));                    
                    prospecto.setValue("Bloqueado", 0);

                    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

                    // Selects open follow-ups, recognised by a Cumplida year of 1900, whose
                    // activity Uso is 200 to 205. Each one is marked fulfilled now and successful
                    // through its own connection.
                    if (connectionManager.executeQuery("Select a.IdSeguimiento from " + getDealerDatabase() + ".Seguimientos a, " + dataBaseConfiguration("marca", true) + ".TipoActividadDetalle b Where a.IdTipoActividadDetalle = b.IdTipoActividadDetalle and a.IdProspecto = '" + escapeSql(idProspecto) + "' And year(a.cumplida) = 1900 And b.uso in (200,201,202,203,204,205)")) {
                        while (connectionManager.next()) {
                            String sSeguimiento = "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = now(), Exitosa=1 Where IdSeguimiento = '" + connectionManager.getString("IdSeguimiento") + "'  ";
                            ConnectionManager seguimiento = getConnectionManager(getServerPoolName());
                            seguimiento.execute(sSeguimiento);
                            seguimiento.close();

                            seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                            seguimientos.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "'");

                            // After each close the row is reloaded and sent to BPM review with 2.
                            // Dispositions apply to Uso 200, 201, 203, 204, 205 and 207. Code 4 is
                            // sent only when session Telefonia is 0 or the telephony check is
                            // disabled, while the middleware code 13 is always sent. Rows with Uso
                            // 202 are closed and reviewed but send no disposition.
                            if (!seguimientos.isEmpty()) {
                                ResponseBPM bPM = new ResponseBPM(request, response);
                                bPM.bpmReview(seguimientos.getValue("IdSeguimiento"), "2");

                                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca", true));
                                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + getMarcaProspecto());

                                if (("0".equals(getSessionValue("Telefonia")) || "1".equals(getParametroDeSistema("DesHabilitar", "ValidacionTelefonia"))) && ("200".equals(tipoActividadDetalle.getValue("Uso")) || "201".equals(tipoActividadDetalle.getValue("Uso")) || "203".equals(tipoActividadDetalle.getValue("Uso")) || "204".equals(tipoActividadDetalle.getValue("Uso")) || "205".equals(tipoActividadDetalle.getValue("Uso")) || "207".equals(tipoActividadDetalle.getValue("Uso")))) {
                                    getDispositions(prospecto, "4", seguimientos.getValue("ObservacionesCumplimiento"));
                                }
                                if ("200".equals(tipoActividadDetalle.getValue("Uso")) || "201".equals(tipoActividadDetalle.getValue("Uso")) || "203".equals(tipoActividadDetalle.getValue("Uso")) || "204".equals(tipoActividadDetalle.getValue("Uso")) || "205".equals(tipoActividadDetalle.getValue("Uso")) || "207".equals(tipoActividadDetalle.getValue("Uso"))) {
                                    SendDispositionObject dispositionObject = new SendDispositionObject();
                                    dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
                                    dispositionObject.setIdseguimiento(seguimientos.getValue("IdSeguimiento"));
                                    dispositionObject.setFecha(seguimientos.getValue("Programada"));
                                    sendDispoMW(dispositionObject, "13");
                                }
                            }
                        }
                    }

                    connectionManager.close();
                    
                    // The && stops at the first failure, so a failed prospect update also skips
                    // the business-type update. On success, the status log, the survey
                    // reclassification, the optional sync and the unlock log run in that order,
                    // then the dialog closes and the summary page opens.
                    if(prospecto.update() && tipoNegocio.update()){
                        
                                insertBitacoraSubstatus(prospecto.getValue("IdStatus"),prospecto.getValue("IdSubStatus"));
                                getCalificarEncuestasProspectosBDC(prospecto.getValue("IdProspecto"),prospecto.getValue("IdOrigen"));

                                if("1".equals(getParametroDeSistema("Habilitar","NuevaSincronizacion"))){
                                    prospecto.sincronizarProspecto(false);
                                }

                                connectionManager = new ConnectionManager(getServerPoolName());
                                // The unlock log records the current user, the prospect and the
                                // request's Observaciones, prefixed with "Desbloqueo BDC - ".
                                connectionManager.execute("INSERT INTO " + getDealerDatabase() + ".BitacoraDesbloqueo(IdUsuario, IdProspecto, Observaciones, Fecha) VALUES('" + escapeSql(getSessionValue("IdUsuario")) + "', '" + escapeSql(prospecto.getValue("IdProspecto")) + "','Desbloqueo BDC - " + escapeSql(getParameter("Observaciones")) + "',now());");
                                connectionManager.close();

                                getResponseScript().hideModalDialog();
                                getResponseScript().navigateTo(getURL("summary/index.html?IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn")),false);    
                        }else{
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Proceso");
                            getResponseScript().addError("Error al procesar la peticion.");
                            getResponseScript().showMessage();
                        }
                    }else{
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Seguimientos");
                        getResponseScript().addError("No se puede generar actividades con horas/dias anteriores.");
                        getResponseScript().showMessage();
                    }
                }else{
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Nuevo Seguimiento");
                    getResponseScript().addError("La fecha: " + fecha + " es invalida, favor de verificar.");
                    getResponseScript().showMessage();
                }
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Nuevo Seguimiento");
            getResponseScript().addError("Debe seleccionar una actividad.");
            getResponseScript().showMessage();
        }
    }
    
    /**
     * In the origin distributor's database, sets Calidad IC and Status CL on the prospect's survey
     * rows and bumps intento and the modification time. Rows whose Calidad is already CL are
     * skipped. Returns the execute result, which the caller in this class ignores.
     */
    private boolean getCalificarEncuestasProspectosBDC(String idProspecto,String idOrigen){
        boolean resultado = false;
        String baseDeDatos = getBaseDeDatos(idOrigen);
        String pool = getPoolName(baseDeDatos);
        
        ConnectionManager connectionManager = new ConnectionManager(pool);
        resultado = connectionManager.execute("update  " + baseDeDatos + ".EncuestasProspectos set  Calidad = 'IC', Status = 'CL', intento = intento + 1, Modificado=now() Where IdProspecto='" + idProspecto + "' And Calidad Not In ('CL')");
        connectionManager.close();

        return resultado;
    }
    
    /**
     * Builds and inserts one follow-up for the prospect and returns it so callers can read its
     * status. Columns are first filled from the request by initTableWithRequest, and every
     * setValue after that overrides the request value. As a result the owner comes from
     * IdEjecutivo, the activity and statuses from the Uso lookup, and the car and sale data from
     * the prospect.
     */
    private Seguimientos getInsertSeguimiento(Prospectos prospectos,String idProceso,int uso,String fecha){
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));

        // A D prefix is added to generated follow-up ids only when the prospect has an origin that
        // is neither 000000 nor the session's own database.
        if(!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen")))
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);

        seguimientos.setValue("IdSeguimiento","");
        initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{seguimientos});
        seguimientos.setValue("IdPropietario",getParameter("IdEjecutivo"));
        seguimientos.setValue("IdModificado",getSessionValue("IdUsuario"));
        seguimientos.setValue("IdCreado",getSessionValue("IdUsuario"));
        seguimientos.setValue("IdProspecto",prospectos.getValue("IdProspecto"));  
        TipoActividadDetalleStatus detalleStatus = new TipoActividadDetalleStatus(request,response);
        // Resolves the activity detail, activity type, status and substatus for the given Uso
        // within the session's brand.
        detalleStatus.getTipoActividadDetalleData("","",uso,getSessionValue("Marca"),prospectos.getValue("IdProspecto"),getSessionValue("IdMarca"));
        seguimientos.setValue("IdTipoActividadDetalle",detalleStatus.getIdTipoActividadDetalle());                      
        seguimientos.setValue("IdTipoActividad",detalleStatus.getIdTipoActividad());
        seguimientos.setValue("IdStatus",detalleStatus.getIdStatus());
        seguimientos.setValue("IdSubstatus",detalleStatus.getIdSubstatus());
        seguimientos.setValue("IdTipoDeVenta",prospectos.getValue("IdTipoDeVenta"));                      
        seguimientos.setValue("IdTipoDeCompra",prospectos.getValue("IdTipoDeCompra"));                      
        seguimientos.setValue("IdTipoDeCierre",prospectos.getValue("IdTipoDeCierre"));
        seguimientos.setValue("IdFuente",prospectos.getValue("IdFuente")); 
        seguimientos.setValue("IdSubcampana",prospectos.getValue("IdSubcampana"));
        seguimientos.setValue("Observaciones","");
        seguimientos.setValue("IdAuto",prospectos.getValue("IdAuto"));
        seguimientos.setValue("Modelo",prospectos.getValue("Modelo"));
        seguimientos.setValue("IdProducto",prospectos.getValue("IdProducto"));
        seguimientos.setValue("IdColor",prospectos.getValue("IdColor"));
        seguimientos.setValue("Programada",fecha);
        seguimientos.setValue("IdProceso",idProceso);
        seguimientos.setValue("TipoEvaluacion",getParameter("TipoEvaluacion"));
        
        if (isValidParameter("IdMotivoDeReprogramacion")) {
            seguimientos.setValue("IdMotivoDeReprogramacion", getParameter("IdMotivoDeReprogramacion"));
        }
        
        seguimientos.setValue("OrigenCumplimiento","0");
        // Runs after Programada is set and is given that value, so the reminder setup sees the
        // final scheduled time.
        initSeguimientosAviso(seguimientos,seguimientos.getValue("Programada"));
        // The request's IdTipoNegocio wins; otherwise the system default for sales is used.
        seguimientos.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
        seguimientos.insert(false);
        return seguimientos;
    }
    
    /**
     * Saves a fleet profile for one vehicle of the prospect, and requires Titulo. The fleet row
     * and its link row are both keyed by prospect, process, car, model, product and colour; each
     * is inserted when absent and otherwise updated from the request. Afterwards, the objectives
     * layout is shown again while any product still lacks a profile, and the task list is
     * refreshed once all are profiled.
     */
    private void perfilamientoFlotilla() {
        if (isValidParameter("Titulo")) {
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
            prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
            
            ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase()); 
                    tipoNegocio.search("IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' And Activo = '1'");
                    
            Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            seguimientos.search("IdSeguimiento = '" + escapeSql(getParameter("IdSeguimiento")) + "'");
            
            String idFlotilla = "";
            Flotillas flotilla = new Flotillas(getDatasource(getServerPoolName()), getDealerDatabase());
            flotilla.search("IdProspecto = '" + escapeSql(prospecto.getValue("IdProspecto")) + "' And IdProceso = '" + escapeSql(tipoNegocio.getValue("IdProceso")) + "' And IdAuto = '" + escapeSql(getParameter("IdAuto")) + "' And Modelo = '" + escapeSql(getParameter("Modelo")) + "' And IdProducto = '" + escapeSql(getParameter("IdProducto")) + "' And IdColor = '" + escapeSql(getParameter("IdColor")) + "'");
            
            if (flotilla.isEmpty()) {
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{flotilla});  
                
                // Multiple Tipo values are joined with no separator, so A and B give AB. The
                // renewal date gets midnight appended.
                if (isValidParameter("Tipo")) {
                    String[] tipoFlotillas = getParameterValues("Tipo");
                    String tipoFlotilla = "";
                    for (String tf : tipoFlotillas) {
                        tipoFlotilla += tf;
                    }
                    flotilla.setValue("Tipo", tipoFlotilla);
                }
                flotilla.setValue("Renovacion", getParameterDate("Renovacion") + " 00:00:00");
                flotilla.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                flotilla.insert(false);
                idFlotilla = flotilla.getValue("IdFlotilla");
            }else{
                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{flotilla});
                
                if (isValidParameter("Tipo")) {
                    String[] tipoFlotillas = getParameterValues("Tipo");
                    String tipoFlotilla = "";
                    for (String tf : tipoFlotillas) {
                        tipoFlotilla += tf;
                    }
                    flotilla.setValue("Tipo", tipoFlotilla);
                }
                flotilla.setValue("Renovacion", getParameterDate("Renovacion") + " 00:00:00");
                flotilla.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                flotilla.update(false);                   
                idFlotilla = flotilla.getValue("IdFlotilla");
                
            }
                    
            // The link row stores the fleet id obtained above, so it is saved after the fleet row.
            ProspectosFlotillas prospectoFlotilla = new ProspectosFlotillas(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectoFlotilla.search("IdProspecto = '" + escapeSql(prospecto.getValue("IdProspecto")) + "' And IdProceso = '" + escapeSql(tipoNegocio.getValue("IdProceso")) + "' And IdAuto = '" + escapeSql(getParameter("IdAuto")) + "' And Modelo = '" + escapeSql(getParameter("Modelo")) + "' And IdProducto = '" + escapeSql(getParameter("IdProducto")) + "' And IdColor = '" + escapeSql(getParameter("IdColor")) + "'");
            
           if(prospectoFlotilla.isEmpty()) {
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectoFlotilla});
                prospectoFlotilla.setValue("IdFlotilla",  idFlotilla); 
                prospectoFlotilla.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                                
                prospectoFlotilla.insert(false);
                            
            }else{
                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospectoFlotilla});
                prospectoFlotilla.setValue("IdFlotilla",  idFlotilla); 
                prospectoFlotilla.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                prospectoFlotilla.update(false);
            }
           
           if(isFlotillasSinPerfilar(prospecto.getValue("IdProspecto"), tipoNegocio.getValue("IdProceso"))){ 
               getResponseScript().setContainerContent("perfilamientoFlotillasObjetivosPrincipal",getLayoutFlotillasObjetivos().getContent());
           }else{
                getActualizarContinerTareas(seguimientos,prospecto);
           }
                            
        }else{                                        
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Perfilamiento de Flotilla");
            getResponseScript().addError("El Titulo es un Dato Requerido");
            getResponseScript().showMessage();
        }
    }
    
    /**
     * Returns true when at least one of the prospect's products in the process has no fleet row
     * for the same product, model and colour; an empty product list gives false. The car id is not
     * part of this match, unlike the save above.
     */
    public boolean isFlotillasSinPerfilar(String idProspecto, String idProceso){
        boolean flotillaSinPerfilar = false;
        ProspectosProductos productoProductos = new ProspectosProductos(getDatasource(getServerPoolName()),getDealerDatabase());
        productoProductos.search("IdProspecto = '" + idProspecto + "' And IdProceso = '" + idProceso + "'");
        if(!productoProductos.isEmpty()){
            do{

                Flotillas flotilla = new Flotillas(getDatasource(getServerPoolName()), getDealerDatabase());
                flotilla.search("IdProspecto = '" + idProspecto + "' And IdProceso = '" + idProceso + "' and IdProducto = '" + productoProductos.getValue("IdProducto") + "' And Modelo = '" + productoProductos.getValue("Modelo") + "' And IdColor = '" + productoProductos.getValue("IdColor") + "'");
                
                if(flotilla.isEmpty()){
                    flotillaSinPerfilar = true;
                }

            }while (productoProductos.moveNext());
        }
        
        return flotillaSinPerfilar;
    }
    
    /**
     * Doubles backslashes and single quotes so a value can sit between quotes in SQL: x'y becomes
     * x''y and a\b becomes a\\b. null returns null, which string concatenation turns into the text
     * null.
     */
    private static String escapeSql(String value){
        if(value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
