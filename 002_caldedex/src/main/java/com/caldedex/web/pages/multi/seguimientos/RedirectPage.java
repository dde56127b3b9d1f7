/*
 * Handles a request to fulfil one objective of a prospect's follow-up and answers with client-side
 * script instead of a page. The constructor loads the component row named by IdComponente and the
 * prospect. It then runs two gates: isAlmenosUna for tasks with Requerida=2, and validation for
 * per-component rules. validation may fill the shared fields (mensaje, idVenta, isCita,
 * idSeguimientoCita, fechaStr, hora), swap the component row, and record a substatus through
 * getCumpirTareas. Only then does the switch on the row's Navegacion value choose an iframe,
 * modal, message, submit or navigation, so validation must run before that switch.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Substatus;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicioMiddleware;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas;
import com.caldedex.web.common.database.caldedex.marca.Etapas;
import com.caldedex.web.common.database.sicopbdc.ComponentesAplicaciones;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All the work happens in the constructor. The instance fields carry state from validation and its
 * helpers to the dispatch code, so they are only meaningful after validation has run in the same
 * request.
 */
public class RedirectPage extends CALDEDEXCommonCodeUnified {

    /**
     * Text shown in the "Cumplimiento de objetivos" dialog when validation rejects the objective.
     * It stays empty when validation passes or when the component has no rule.
     */
    private String mensaje = "";
    /**
     * Field initialisers run after the superclass constructor returns, so the datasource helpers
     * can be used here. validation may re-search this object to C028 or C002, and every later read
     * of Navegacion, URL, Nombre or IdComponente then sees the replacement row.
     */
    private ComponentesAplicaciones componentesAplicaciones = new ComponentesAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    /**
     * Filled by validation for C028, C002 and C033 when a recent sale has an Entrega value equal
     * to the checked literal. Case 1 appends it as &IdVenta, and only when it is non-empty.
     */
    private String idVenta = "";
    /**
     * getUrlDestino sets this to false for component C104 and back to true when it finds a sale in
     * the configured day window.
     */
    private boolean isVenta = true;
    /**
     * Set only for C010 by getSearchAsignacionCita. On the rejected path it decides between the
     * "Reprogramar cita" and "Generar cita" buttons.
     */
    private boolean isCita = false;
    /**
     * IdSeguimiento of the first pending follow-up whose activity type has the Cita flag. It is
     * sent as IdSeguimientoCita by the "Reprogramar cita" button.
     */
    private String idSeguimientoCita = "";
    /**
     * Weekday, day and month text of that appointment, used inside mensaje for C010. The C103/C121
     * branch declares locals with the same name, so it never writes this field.
     */
    private String fechaStr = "";
    /**
     * HH:mm part of the same appointment. It stays empty when the Programada value fails to parse.
     */
    private String hora = "";

    public RedirectPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Closes any open modal before anything else, so a page opened from a demo screen does not
        // stack a new dialog over the old one.
        if(isValidParameter("PantallaDemo")){
            getResponseScript().hideModalDialog();
        }        
        // The request value is escaped with escapeSqlLiteral before it is placed inside the quoted
        // SQL literal. The same pattern is used for every raw request parameter in this class.
        componentesAplicaciones.search("IdComponente='" + escapeSqlLiteral(getParameter("IdComponente")) + "'");
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The prospect row is needed for validation, for modal titles (getNombreCompleto), and for
        // the e-mail and distributor values read further down.
        prospecto.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ");
        // isAlmenosUna returns false only when another required-2 task of the same activity type
        // is already fulfilled. That case skips everything and shows the final "Ya cumpliste"
        // message.
        if (isAlmenosUna()) {
            // validation also has side effects: when it returns false it has already called
            // getCumpirTareas, which writes a substatus log entry before the rejection dialog is
            // built.
            if (validation(prospecto)) {
                // Stores task, follow-up and component ids in the session, keyed by IdSeguimiento,
                // before any target page is opened, so the pages loaded below can find them.
                setDatosSesion(componentesAplicaciones);

                // The key is always appended; only the value varies. With Nombre "Demostracion"
                // and IdProspecto P1 this gives "&IdProspectoDemo=P1", otherwise
                // "&IdProspectoDemo=".
                String demo = "Demostracion".equals(componentesAplicaciones.getValue("Nombre"))
                        ? "&IdProspectoDemo=" + getParameter("IdProspecto") : "&IdProspectoDemo=";
                // Quick-action flag appended to most URLs for every flow type except "C". Flow "C"
                // also switches opening from an embedded iframe to a modal dialog throughout the
                // switch.
                String accionRapida = !"C".equals(getTipoFlujo())?"&AccionRapida=1":"";

                // Navegacion comes from the possibly replaced component row. Values 1, 3, 4, 5, 6
                // and 7 have their own cases, and anything else falls to the default web-page
                // case.
                switch (componentesAplicaciones.getInt("Navegacion")) {
                    case 1:
                        // DemoCita closes the current modal before this case embeds or opens its
                        // page.
                        if(isValidParameter("DemoCita")){
                            getResponseScript().hideModalDialog();
                        }
                        // Empty unless validation found a qualifying sale, so URLs built in this
                        // case carry IdVenta only in that situation.
                        String wv = idVenta.isEmpty() ? ""
                                : "&IdVenta=" + idVenta;
                        // Demonstration components first look for an existing open demonstration.
                        // If one exists, they open demostraciones/add with its Folio instead of
                        // the configured URL.
                        if ("Demostracion".equals(componentesAplicaciones.getValue("Nombre"))) {
                            // Reads the newest demostraciones row with status 0 for this prospect.
                            // Only the first row is used, because of the Limit 1 and the single
                            // next().
                            ConnectionManager cm = new ConnectionManager(getServerPoolName());
                            if (cm.executeQuery("select * from " + getDealerDatabase()
                                    + ".demostraciones where idprospecto='" + escapeSqlLiteral(getParameter("IdProspecto"))
                                    + "' And status = 0 order by Registro DESC Limit 1") && cm.next()) {
                                setDatosSesion(componentesAplicaciones);
                                // Flows other than "C" render the page into an iframe. When
                                // PantallaWhats is present the iframe goes into
                                // CumplimientoContainer, otherwise into AcccionContainer; the same
                                // choice is repeated in every branch below.
                                if (!"C".equals(getTipoFlujo())) {
                                    String nameContiner = isValidParameter("PantallaWhats")?"CumplimientoContainer":"AcccionContainer";
                                    getResponseScript().setContainerContent(nameContiner,
                                            new HTMLIFrame("IFrameAcciones", "multiseguimientos",
                                                    "src='"
                                                    + getURL("demostraciones/add"
                                                            + ".html?IdProspecto=" + cm.getString("IdProspecto")
                                                            + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                            + demo
                                                            + "&Folio=" + cm.getString("Folio") + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                                    ) + "'"
                                            ).getContent());
                                } else {
                                    // Flow "C" opens the same demostraciones URL in a modal dialog
                                    // titled with the prospect's full name, using the dialog's
                                    // default size.
                                    getResponseScript().openModalDialog(prospecto.getNombreCompleto(),
                                            getURL("demostraciones/add"
                                                    + ".html?IdProspecto=" + cm.getString("IdProspecto")
                                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                    + demo
                                                    + "&Folio=" + cm.getString("Folio") + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                            )
                                    );
                                }

                            } else {
                                // No open demonstration: opens the configured URL with the
                                // Cumplimiento and CumplimientoTarea flags plus the optional
                                // IdVenta.
                                if (!"C".equals(getTipoFlujo())) {
                                    String nameContiner = isValidParameter("PantallaWhats")?"CumplimientoContainer":"AcccionContainer";
                                    getResponseScript().setContainerContent(nameContiner,
                                            new HTMLIFrame("IFrameAcciones", "multiseguimientos",
                                                    "src='"
                                                    + getURL(componentesAplicaciones.getValue("URL")
                                                            + "?IdProspecto=" + getParameter("IdProspecto")
                                                            + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                            + demo + wv
                                                            + "&Cumplimiento=1&CumplimientoTarea=1&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                                    ) + "'"
                                            ).getContent());
                                } else {
                                    getResponseScript().openModalDialog(prospecto.getNombreCompleto(),
                                            getURL(componentesAplicaciones.getValue("URL")
                                                    + "?IdProspecto=" + getParameter("IdProspecto")
                                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                    + demo + wv
                                                    + "&Cumplimiento=1&CumplimientoTarea=1&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                            )
                                    );
                                }
                            }
                            // Closed after both branches of the demonstration lookup. The
                            // connection exists only on this path.
                            cm.close();
                        } else {

                            // Service-scheduler components reuse the newest open service
                            // appointment of the prospect when there is one.
                            if (componentesAplicaciones.getValue("URL").contains("scheduler/service/index.html")) {
                                CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
                                // Status=0 rows only, newest Registro first, one row. An empty
                                // result keeps the component's own URL.
                                citaServicio.search("IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Status=0", " Registro DESC Limit 1 ");
                                // Example: an appointment with IdCita 5 yields
                                // "citas/servicio/index.html?IdCitaServicio=5&IdProspecto=…&IdRampa=…&Programada=…&IdSeguimiento=…".
                                // Without one, url is the stored component URL.
                                String url = !citaServicio.isEmpty()
                                        ? "citas/servicio/index.html?IdCitaServicio=" + citaServicio.getValue("IdCita")
                                        + "&IdProspecto=" + citaServicio.getValue("IdProspecto")
                                        + "&IdRampa=" + citaServicio.getValue("IdRampa")
                                        + "&Programada=" + citaServicio.getValue("Programada")
                                        + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                        : componentesAplicaciones.getValue("URL");

                                // The iframe branch puts url into src exactly as built, without
                                // getURL and without the prospect, demo or flag parameters that
                                // the modal branch adds.
                                if (!"C".equals(getTipoFlujo())) {
                                    String nameContiner = isValidParameter("PantallaWhats")?"CumplimientoContainer":"AcccionContainer";
                                    getResponseScript().setContainerContent(nameContiner,
                                            new HTMLIFrame("IFrameAcciones", "multiseguimientos",
                                                    "src='"
                                                    + url + "'").getContent());
                                } else {
                                    // The separator is picked by checking for "?". An appointment
                                    // URL already has one and gets "&IdProspecto=", while a bare
                                    // stored URL gets "?IdProspecto=".
                                    getResponseScript().openModalDialog(prospecto.getNombreCompleto(),
                                            getURL(url
                                                    + (url.contains("?") ? "&" : "?") + "IdProspecto=" + getParameter("IdProspecto")
                                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                    + demo + wv
                                                    + "&Cumplimiento=1&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + "&IdPlantilla=" + getParameter("IdPlantilla") + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                            )
                                    );
                                }
                            } else {
                                // Generic case-1 page: the stored URL plus survey
                                // (IdDetalleEncuesta, IdEncuestaEP, IdPlantilla) and screen
                                // parameters, with "?" assumed to be missing from the stored URL.
                                if (!"C".equals(getTipoFlujo())) {
                                    String nameContiner = isValidParameter("PantallaWhats")?"CumplimientoContainer":"AcccionContainer";
                                    getResponseScript().setContainerContent(nameContiner,
                                            new HTMLIFrame("IFrameAcciones", "multiseguimientos",
                                                    "src='"
                                                    + getURL(componentesAplicaciones.getValue("URL")
                                                            + "?IdProspecto=" + getParameter("IdProspecto")
                                                            + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                            + demo + wv
                                                            + "&Cumplimiento=1&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + "&IdPlantilla=" + getParameter("IdPlantilla") + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                                    ) + "'"
                                            ).getContent());
                                } else {
                                    // Component C120 gets a fixed 350×300 modal. All other
                                    // components in this branch use the dialog's default size.
                                    if("C120".equals(componentesAplicaciones.getValue("IdComponente"))){
                                        getResponseScript().openModalDialog(prospecto.getNombreCompleto(),
                                            getURL(componentesAplicaciones.getValue("URL")
                                                    + "?IdProspecto=" + getParameter("IdProspecto")
                                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                    + demo + wv
                                                    + "&Cumplimiento=1&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + "&IdPlantilla=" + getParameter("IdPlantilla") + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                            )
                                            , 350, 300);
                                    }else{
                                    // Same URL as the C120 branch, opened with the default modal
                                    // size.
                                    getResponseScript().openModalDialog(prospecto.getNombreCompleto(),
                                            getURL(componentesAplicaciones.getValue("URL")
                                                    + "?IdProspecto=" + getParameter("IdProspecto")
                                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                    + demo + wv
                                                    + "&Cumplimiento=1&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + "&IdPlantilla=" + getParameter("IdPlantilla") + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                            )
                                    );
                                    }
                                }
                            }
                        }
                        break;
                    // Case 3 performs no navigation. It only activates tab index 4 of
                    // TabsDatosSeguimientos on the current page.
                    case 3:
                        getResponseScript().activateTab("TabsDatosSeguimientos", 4);
                        break;
                    // Case 4 cannot be fulfilled from this screen. It shows an info message with
                    // an image telling the user to use the mobile app instead.
                    case 4://Descarga App SeekOp
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Cumplimiento de objetivos.");
                        getResponseScript().addInfo("Este objetivos lo tienes que cumplir con tu app SeekOp, la puedes descargar en: <br>  <br>"
                        + " <center> <img src='" + getSystemImage("actions/apps.jpg") + "' style='width:340px; height:150px;'> </center>");
                        getResponseScript().showMessage();
                        break;
                    // Case 5 submits the page to the stored URL. Only component C081 adds
                    // "?IdTarea=", so the stored URL for C081 must not already carry a query
                    // string.
                    case 5:
                        if("C081".equals(componentesAplicaciones.getValue("IdComponente"))){
                               getResponseScript().submit(getURL(componentesAplicaciones.getValue("URL")+"?IdTarea="+ getParameter("IdTarea")), false);                            
                        }else{
                        getResponseScript().submit(getURL(componentesAplicaciones.getValue("URL")), false);
                        }
                        break;
                    // Case 6 leaves for a URL built by getUrlDestino. That URL carries the session
                    // user's distributor, brand, encoded e-mail, user id and an MD5 token, and for
                    // C104 possibly an IdVenta.
                    case 6://Link Externo
                        String urlDestino = getUrlDestino(prospecto, componentesAplicaciones.getValue("IdComponente"), componentesAplicaciones.getValue("URL"));
                        getResponseScript().navigateTo(urlDestino, false);
                        break;
                    // Case 7 appends its parameters with "&", so the stored URL is expected to
                    // already contain "?". C105 asks for confirmation first; other components
                    // submit at once.
                    case 7://Mandar pagina adjuntos
                        if("C105".equals(componentesAplicaciones.getValue("IdComponente"))){
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Envio de Adjuntos");
                            getResponseScript().addInfo("¿Desea enviar pagina de documentos adjuntos al prospecto?");
                            getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "No");
                            // The "Si" button submits to the same URL that the non-C105 branch
                            // submits to directly. "No" just closes the message.
                            getResponseScript().addMessageButton(
                            getSystemImage("actions/ok.png"), "Si",
                            getURL(componentesAplicaciones.getValue("URL")+
                            "&IdProspecto=" + getParameter("IdProspecto")+
                            "&IdSeguimiento=" + getParameter("IdSeguimiento")+
                            "&IdTarea=" + getParameter("IdTarea")
                            ), false, "");
                            getResponseScript().showMessage();                                
                        }else{
                            getResponseScript().submit(getURL(componentesAplicaciones.getValue("URL")+
                            "&IdProspecto=" + getParameter("IdProspecto")+
                            "&IdSeguimiento=" + getParameter("IdSeguimiento")+
                            "&IdTarea=" + getParameter("IdTarea")
                            ), false);
                        }
                        break;                            
                    // Default case: w and h are only used for modal dialogs in flow "C". They
                    // start at 800×600 and the table below adjusts them per component.
                    default://Pagina Web
                        int w = 800;
                        int h = 600;
                        // The if/else chain stops at the first match, so a component keeps the
                        // size of the earliest branch that names it.
                        if ("C113".equals(componentesAplicaciones.getValue("IdComponente"))
                                || "C114".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            w = 700;
                            h = 650;
                        } else if ("C103".equals(componentesAplicaciones.getValue("IdComponente"))
                                || "C121".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            w = 650;
                            h = 700;
                        } else if ("C024".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            w = 1200;
                            h = 650;
                        } else if ("C018".equals(componentesAplicaciones.getValue("IdComponente"))
                                || "C025".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            w = 800;
                            h = 420;
                        } else if ("C024".equals(componentesAplicaciones.getValue("IdComponente"))
                                && !isExistTramiteDeCompra(prospecto.getValue("IdProspecto")).isEmpty()) {
                            w = 800;
                            h = 600;
                        } else if ("C004".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            h = 600;
                        } else if ("C100".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            w = 1000;
                            h = 600;
                        } else if ("C014".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            boolean accesorios = false;
                            ConnectionManager cm = new ConnectionManager(getServerPoolName());
                            if (cm.executeQuery("SELECT IdAccesorio FROM " + getBrandDatabase() + ".accesorios where Activo=1;") && cm.next()) {
                                accesorios = true;
                            }
                            cm.close();
                            if (accesorios) {
                                w = 800;
                                h = 800;
                            }
                        } else if ("C117".equals(componentesAplicaciones.getValue("IdComponente"))
                                || "C118".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            w = 600;
                            h = 600;
                        } else if ("C119".equals(componentesAplicaciones.getValue("IdComponente"))
                                || "C122".equals(componentesAplicaciones.getValue("IdComponente"))
                                || "C123".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            w = 400;
                            h = 400;
                        } else if ("C019".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            h = 700;
                        }

                        // Only checked when "Cita=1" appears after the first character of the
                        // stored URL, since indexOf must be greater than 0. Without a match, cita
                        // stays false and none of the pending follow-ups are read.
                        boolean cita = false;
                        if (componentesAplicaciones.getValue("URL").indexOf("Cita=1") > 0) {
                            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                            // Scans the prospect's follow-ups whose Cumplida year is 1900. For
                            // each it looks up the activity type in the brand database, filtered
                            // by getMarcaProspecto, and stops at the first one with the Cita flag.
                            if (connectionManager.executeQuery("Select * From " + getDealerDatabase()
                                    + ".Seguimientos where IdProspecto='" + prospecto.getValue("IdProspecto")
                                    + "' And Year(Cumplida)=1900")) {
                                while (connectionManager.next()) {
                                    TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(
                                            getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                                    tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + connectionManager.getString("IdTipoActividadDetalle") + "' " + getMarcaProspecto());
                                    if (tipoActividadDetalle.getBoolean("Cita")) {
                                        cita = true;
                                        break;
                                    }

                                }
                            }
                            // Closed whether or not the query succeeded, because the connection
                            // was created before the query ran.
                            connectionManager.close();
                        }
                        // ChangeDate takes precedence over every other default-case branch. It
                        // navigates the whole window to the stored URL and ignores the computed
                        // size.
                        if(isValidParameter("ChangeDate")){                            
                            getResponseScript().navigateTo(getURL(componentesAplicaciones.getValue("URL") + "&IdProspecto=" + getParameter("IdProspecto")
                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                    + "&Tipo=" + getParameter("Tipo")+demo
                            ),false);
                        }else if (cita) {
                            String url="multi/seguimiento/modal.html?Tipo=COC&isCita=1&PantallaWhats=" + getParameter("PantallaWhats");
                            if(!"C".equals(getTipoFlujo())){
                                String nameContiner = isValidParameter("PantallaWhats")?"CumplimientoContainer":"AcccionContainer";
                                 getResponseScript().setContainerContent(nameContiner,
                                 new HTMLIFrame("IFrameAcciones", "multiseguimientos",
                                 "src='"
                                 + getURL(url + "&IdProspecto=" + getParameter("IdProspecto")
                                 + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                 + "&Tipo=" + getParameter("Tipo")+demo
                                 ) + "'"
                                 ).getContent());                                 
                            }else{
                            // Flow "C" opens that modal with the w×h chosen above. For example,
                            // C019 gives 800×700.
                            getResponseScript().openModalDialog(prospecto.getNombreCompleto(),getURL(url + "&IdProspecto=" + getParameter("IdProspecto")
                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                    + "&Tipo=" + getParameter("Tipo")+demo
                            ), w, h);
                            }
                        } else if ("C021".equals(componentesAplicaciones.getValue("IdComponente"))) {
                            if (!"C".equals(getTipoFlujo())) {
                                String nameContiner = isValidParameter("PantallaWhats")?"CumplimientoContainer":"AcccionContainer";
                                getResponseScript().setContainerContent(nameContiner,
                                        new HTMLIFrame("IFrameAcciones", "multiseguimientos",
                                                "src='"
                                                + getURL(componentesAplicaciones.getValue("URL")
                                                        + "?IdProspecto=" + getParameter("IdProspecto")
                                                        + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&Tipo=" + getParameter("Tipo")+demo
                                                        + "&From=" + (!prospecto.isEmpty("eMail") ? prospecto.getValue("eMail") : prospecto.getValue("eMailOficina")) + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                                ) + "'"
                                        ).getContent());
                            } else {
                                getResponseScript().openModalDialog(prospecto.getNombreCompleto(),
                                        getURL(componentesAplicaciones.getValue("URL")
                                                + "?IdProspecto=" + getParameter("IdProspecto")
                                                + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&Tipo=" + getParameter("Tipo")+demo
                                                + "&From=" + (!prospecto.isEmpty("eMail") ? prospecto.getValue("eMail") : prospecto.getValue("eMailOficina")) + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento") + accionRapida
                                        )
                                );
                            }
                        } else if ("C103".equals(componentesAplicaciones.getValue("IdComponente"))
                                || "C121".equals(componentesAplicaciones.getValue("IdComponente"))) {

                            DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
                            middleware.search("IdDistribuidor='" + prospecto.getValue("IdDistribuidor") + "'");
                            if (middleware.isEmpty()) {
                                middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
                                middleware.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
                            }

                            // Without any configuration the user only sees a message, and break
                            // leaves the switch without opening a page.
                            if (middleware.isEmpty()) {
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Cumplimiento de objetivos.");
                                getResponseScript().addInfo("Debe de configurar los datos del Middleware.");
                                getResponseScript().showMessage();
                                break;
                            }
                            // Any middleware appointment linked to this follow-up (IdProceso =
                            // IdSeguimiento) whose Status is not 2 or 3 counts as existing.
                            CitasDeServicioMiddleware cdsm = new CitasDeServicioMiddleware(getDatasource(getServerPoolName()), getDealerDatabase());
                            cdsm.search("IdProceso='" + escapeSqlLiteral(getParameter("IdSeguimiento")) + "' And Status not in (2,3)");
                            // An existing appointment triggers the reschedule/cancel dialog unless
                            // the request came back from that dialog's "Si" button with
                            // ReagendarCita set. In that case the page opens normally.
                            if (!cdsm.isEmpty() && !isValidParameter("ReagendarCita")) {
                                // Parsing expects "yyyy-MM-dd HH:mm". On a ParseException both
                                // strings stay empty, so the message shows blank date and time
                                // text.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String fechaStr = "";
                                String hora = "";
                                try {
                                    Date fechaProgramada = dateFormat.parse(cdsm.getValue("Fecha"));
                                    // EEEE and MMMM use the JVM default locale, so weekday and
                                    // month names follow the server's language.
                                    fechaStr = new SimpleDateFormat("EEEE dd 'de' MMMM").format(fechaProgramada);
                                    hora = new SimpleDateFormat("HH:mm").format(fechaProgramada);

                                } catch (ParseException ex) {
                                    ex.printStackTrace();
                                }

                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Cumplimiento de objetivos");

                                // Middleware Tipo "0" offers rescheduling ("Si" button). Any other
                                // Tipo only offers cancellation. Both variants add the "Cancelar
                                // Cita" button below.
                                if ("0".equals(middleware.getValue("Tipo"))) {
                                    getResponseScript().addInfo(
                                            "El prospecto: " + prospecto.getNombreCompleto() + " tiene una cita programada para el dia " + fechaStr
                                            + " a las " + hora + "</br></br>¿Desea reagendar?"
                                    );

                                    // "Si" reloads this page with ReagendarCita=1 and every
                                    // original parameter, which makes the next request skip this
                                    // dialog and open the scheduling page.
                                    getResponseScript().addMessageButton(
                                            getSystemImage("actions/ok.png"), "Si",
                                            getURL("multi/seguimiento/redirect.html?ReagendarCita=1"
                                                    + "&IdProspecto=" + getParameter("IdProspecto")
                                                    + "&PantallaWhats=" + getParameter("PantallaWhats")
                                                    + "&IdComponente=" + getParameter("IdComponente")
                                                    + "&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle")
                                                    + "&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta")
                                                    + "&Requerida=" + getParameter("Requerida")
                                                    + "&IdTarea=" + getParameter("IdTarea")
                                                    + "&notClose=" + getParameter("notClose")
                                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")+accionRapida
                                            ),false,"");
                                    getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "No");
                                } else {
                                    getResponseScript().addInfo(
                                            "El prospecto: " + prospecto.getNombreCompleto() + " tiene una cita programada para el dia " + fechaStr
                                            + " a las " + hora + "</br></br>¿Desea cancelar?"
                                    );
                                    getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "No");
                                }
                                // Cancelling is posted to the follow-up action processor as
                                // TipoProceso CANCELCITAMIDD, identifying the appointment by its
                                // IdCitaMiddleware.
                                getResponseScript().addMessageButton(
                                        getSystemImage("actions/cancel.png"), "Cancelar Cita",
                                        getURL("multi/seguimiento/accion/process.html?TipoProceso=CANCELCITAMIDD"
                                                + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                + "&IdProspecto=" + getParameter("IdProspecto")
                                                + "&IdTarea=" + getParameter("IdTarea")
                                                +"&IdCitaMiddleware="+cdsm.getValue("IdCitaMiddleware")),false,"");
                                getResponseScript().showMessage();
                                break;
                            } else {
                                // No blocking appointment: opens the stored URL with parameters
                                // appended by "&", adding the plantilla, recepcion, e-mail count
                                // and survey values.
                                if (!"C".equals(getTipoFlujo())) {
                                    String nameContiner = isValidParameter("PantallaWhats")?"CumplimientoContainer":"AcccionContainer";
                                    getResponseScript().setContainerContent(nameContiner,
                                            new HTMLIFrame("IFrameAcciones", "multiseguimientos",
                                                    "src='"
                                                    + getURL(componentesAplicaciones.getValue("URL")
                                                            + "&IdProspecto=" + getParameter("IdProspecto")
                                                            + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                            + "&Tipo=" + getParameter("Tipo")+demo + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")
                                                            + "&IdPlantilla=" + getParameter("IdPlantilla")
                                                            + "&recepcion=" + getParameterBoolean("recepcion")
                                                            + "&CounteMail=" + getParameter("CounteMail")
                                                            + "&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta")+accionRapida
                                                    ) + "'"
                                            ).getContent());
                                } else {
                                    getResponseScript().openModalDialog(prospecto.getNombreCompleto(),
                                            getURL(componentesAplicaciones.getValue("URL")
                                                    + "&IdProspecto=" + getParameter("IdProspecto")
                                                    + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                                                    + "&Tipo=" + getParameter("Tipo")+demo + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")
                                                    + "&IdPlantilla=" + getParameter("IdPlantilla")
                                                    + "&recepcion=" + getParameterBoolean("recepcion")
                                                    + "&CounteMail=" + getParameter("CounteMail")
                                                    + "&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta") + accionRapida
                                            )
                                    );
                                }
                                break;
                            }
                        } else {
                            // Remaining components. In flows other than "C", the stored URL has
                            // "ACTS" replaced by "LLDESEGUI", and accionRapida is placed right
                            // after the base URL.
                            if (!"C".equals(getTipoFlujo())) {
                                String paramsLlamada = "";
                                // For C023 the first activity-type-detail row with Uso 207
                                // supplies the MicroCiclo, IdTipoActividadDetalle, IdStatus,
                                // IdSubstatus and Uso parameters.
                                if ("C023".equals(componentesAplicaciones.getValue("IdComponente"))) {
                                    TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                                    tipoActividadDetalle.search(" Uso in(207) ");
                                    paramsLlamada = "&MicroCiclo=1&IdTipoActividadDetalle=" + tipoActividadDetalle.getValue("IdTipoActividadDetalle")
                                            + "&IdStatus=" + tipoActividadDetalle.getValue("IdStatus")
                                            + "&IdSubstatus=" + tipoActividadDetalle.getValue("IdSubstatus")
                                            + "&Uso=" + tipoActividadDetalle.getValue("Uso");
                                }
                                String nameContiner = isValidParameter("PantallaWhats")?"CumplimientoContainer":"AcccionContainer";
                                getResponseScript().setContainerContent(nameContiner,
                                        new HTMLIFrame("IFrameAcciones", "multiseguimientos",
                                                "src='"
                                                + getURL(componentesAplicaciones.getValue("URL").replace("ACTS", "LLDESEGUI")+ accionRapida
                                                        + "&IdProspecto=" + getParameter("IdProspecto")
                                                        + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&Tipo=" + getParameter("Tipo")+demo
                                                        + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")
                                                        + "&IdPlantilla=" + getParameter("IdPlantilla")
                                                        + "&recepcion=" + getParameterBoolean("recepcion")
                                                        + "&CounteMail=" + getParameter("CounteMail")
                                                        + "&IdTipoNegocio=" + getParameter("IdTipoNegocio")
                                                        + "&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta")
                                                        + paramsLlamada
                                                ) + "'"
                                        ).getContent());
                            } else {
                                // Flow "C" uses the unmodified stored URL, without accionRapida or
                                // the C023 parameters, in a modal of the computed w×h.
                                getResponseScript().openModalDialog(prospecto.getNombreCompleto(),
                                        getURL(componentesAplicaciones.getValue("URL")
                                                + "&IdProspecto=" + getParameter("IdProspecto")
                                                + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&Tipo=" + getParameter("Tipo")+demo
                                                + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")
                                                + "&IdPlantilla=" + getParameter("IdPlantilla")
                                                + "&recepcion=" + getParameterBoolean("recepcion")
                                                + "&CounteMail=" + getParameter("CounteMail")
                                                + "&IdTipoNegocio=" + getParameter("IdTipoNegocio")
                                                + "&IdDetalleEncuesta=" + getParameter("IdDetalleEncuesta") + ""
                                        ), w, h);
                            }
                        }
                        break;
                }
            } else {
                // Rejected by validation: shows mensaje. For C010, a button to reschedule or
                // create an appointment is added depending on isCita.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cumplimiento de objetivos");
                getResponseScript().addInfo(mensaje);
                if ("C010".equals(getParameter("IdComponente"))) {
                    // isCita also decides whether idSeguimientoCita is sent. Only the reschedule
                    // button passes the found appointment follow-up.
                    if (isCita) {
                        setDatosSesion(componentesAplicaciones);
                        getResponseScript().addMessageButton(
                                getSystemImage("actions/rellocate.png"), "Reprogramar cita",
                                getURL("multi/seguimiento/accion/process.html?TipoProceso=ATR&Tipo=ConCita"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")
                                        + "&IdSeguimientoCita=" + idSeguimientoCita + "&IdSeguimiento=" + getParameter("IdSeguimiento")),false,"");
                    } else {
                        setDatosSesion(componentesAplicaciones);
                        getResponseScript().addMessageButton(
                                getSystemImage("actions/ok.png"), "Generar cita",
                                getURL("multi/seguimiento/accion/process.html?TipoProceso=ATR&Tipo=SinCita"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")+ "&IdSeguimiento=" + getParameter("IdSeguimiento")),false,"");
                    }
                }
                // Every rejection ends with an "Aceptar" button posting TipoProceso ATR without a
                // follow-up id.
                getResponseScript().addMessageButton(
                        getSystemImage("actions/ok.png"), "Aceptar",
                        getURL("multi/seguimiento/accion/process.html?TipoProceso=ATR"
                                + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")),false,"");
                getResponseScript().showMessage();
            }
        } else {
             // Reached only when isAlmenosUna returned false, meaning another required-2 task of
             // the same activity type is already fulfilled.
             getResponseScript().cleanMessage();
             getResponseScript().setMessageTitle("Cumplimiento de objetivos.");
             getResponseScript().addInfo("Ya cumpliste con al menos uno de los objetivos obligatorios");
             getResponseScript().showMessage();
        }
    }

    /**
     * Builds the external link for Navegacion 6. Only eMail is URL-encoded; the other values are
     * concatenated as they are. PantallaCumplimiento appears twice: once from the request and once
     * as 1.
     */
    private String getUrlDestino(Prospectos prospecto, String idComponente, String url) {
        String urlDestino = url
                + "?IdProspecto=" + prospecto.getValue("IdProspecto")
                + "&PantallaWhats=" + getParameter("PantallaWhats")
                + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")
                + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                + "&IdTarea=" + getParameter("IdTarea")
                + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                +"&PantallaCumplimiento=1"        
                +"&IdDistribuidor="+getSessionValue("IdBaseDeDatos")
                +"&IdMarca="+getSessionValue("IdMarca")
                +"&eMail="+java.net.URLEncoder.encode(getSessionValue("eMail"), java.nio.charset.StandardCharsets.UTF_8)
                +"&RegistryId="+getSessionValue("IdUsuario")
                +"&Token="+getMD5Code(getSessionValue("IdUsuario"));
        // For C104 the link also carries the prospect's recent sale, found with the same
        // day-window query used in validation.
        if ("C104".equals(idComponente)) {
            isVenta = false;
            // "Dias" from the RegistroDeVentas system parameters sets the window. An empty value
            // falls back to 30 days.
            String dias = getParametroDeSistema("Dias", "RegistroDeVentas");
            ConnectionManager manager = new ConnectionManager(getServerPoolName());
            if (manager.executeQuery("Select IdVenta"
                    + " From " + getDealerDatabase() + ".Ventas where IdProspecto='" + prospecto.getValue("IdProspecto") + "' "
                    + "And Registro Between "
                            + "Date_Add(Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 00:00:00'), Interval -" + ("".equals(dias) ? 30 : dias) + " Day) "
                    + "And Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 23:59:59') limit 1") && manager.next()) {
                // Only the first matching sale is read, because of the Limit 1 and a single
                // next().
                urlDestino += "&IdVenta=" + manager.getString("IdVenta");
                isVenta = true;
            }
            manager.close();
        }
        return urlDestino;
    }

    // Devuelve false si ya se cumplió alguna otra tarea con Requerida=2 del mismo tipo de actividad
    private boolean isAlmenosUna() {
            // Stays true unless the request has Requerida=2. Other values of Requerida skip the
            // database check entirely.
            boolean ban=true;
        if("2".equals(getParameter("Requerida"))){
            ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
            // Lists the other tasks of the same activity type that are also marked Requerida=2,
            // excluding the task being fulfilled, in Orden sequence.
            if (connectionManager.executeQuery("Select IdTarea "
                    + " from " + dataBaseConfiguration("marca", true) + ".ActividadesTareas where"
                    + " IdTipoActividadDetalle='" + escapeSqlLiteral(getParameter("IdTipoActividadDetalle")) + "' "
                    + "And Requerida=2 "
                    + "And IdTarea <>'" + escapeSqlLiteral(getParameter("IdTarea")) + "' "
                    + "Order By Orden ASC")) {
                // Each task is checked against this follow-up's SeguimientosTareas record. The
                // first one marked Cumplida makes the result false and stops the scan.
                while (connectionManager.next()) {
                    SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
                    seguimientosTareas.search("IdSeguimiento='"+escapeSqlLiteral(getParameter("IdSeguimiento"))+"' "
                            + "And IdTarea='" + escapeSqlLiteral(connectionManager.getString("IdTarea")) + "'");
                    if (seguimientosTareas.getBoolean("Cumplida")) {
                        ban=false;
                        break;
                    }
                }
            }
        // Closed after the loop whether or not the query succeeded.
        connectionManager.close();
    
        }
        return ban;
    }

    /**
     * Returns true when the prospect has a pending follow-up (Cumplida year 1900) whose activity
     * type has the Cita flag. It also stores that follow-up's id, date text and time in the
     * fields.
     */
    private boolean getSearchAsignacionCita(Prospectos prospecto) {
        boolean ban = false;
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientos.search(" IdProspecto='" + prospecto.getValue("IdProspecto") + "' And year(cumplida)=1900");
        // The do/while reads the current row before calling moveNext, so the first result row is
        // checked too. The emptiness test guards against a result with no rows.
        if (!seguimientos.isEmpty()) {
            do {
                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(
                        getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + getMarcaProspecto());
                if (tipoActividadDetalle.getBoolean("Cita")) {
                    idSeguimientoCita = seguimientos.getValue("IdSeguimiento");
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // Programada must be "yyyy-MM-dd HH:mm". On failure the error is logged
                        // under the RechazoProcessPage logger, the date fields keep their previous
                        // values, and the method still returns true.
                        Date fechaSeguimiento=dateFormat.parse(seguimientos.getValue("Programada"));
                        fechaStr = new SimpleDateFormat("EEEE dd 'de' MMMM").format(fechaSeguimiento);
                        hora = new SimpleDateFormat("HH:mm").format(fechaSeguimiento);
                    } catch (ParseException ex) {
                        Logger.getLogger(RechazoProcessPage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    ban = true;
                    break;
                }
            } while (seguimientos.moveNext());
        }
        return ban;
    }

    /**
     * Applies per-component rules. It returns false to block the objective and sets mensaje
     * accordingly. Components without a rule, and requests without IdComponente, pass with true.
     */
    private boolean validation(Prospectos prospecto) {
        boolean ban = true, isTarea = false;
        if (null != getParameter("IdComponente")) {
            switch (getParameter("IdComponente")) {
                case "C010":
                    // Which sharing field is checked depends on the three CAC-flow conditions.
                    // Either way, the prospect counts as unassigned when that field is empty or
                    // equals the all-zero literal, ignoring case.
                    if (nuevoFlujoCac && isBDCIntermedio() && isProspectoNissan(prospecto)) {
                        ban = "0000000000".equalsIgnoreCase(prospecto.getValue("IdCompartidoCAC")) || prospecto.isEmpty("IdCompartidoCAC");
                    } else {
                        ban = "0000000000".equalsIgnoreCase(prospecto.getValue("IdCompartido")) || prospecto.isEmpty("IdCompartido");
                    }
                    // Runs for every C010 request, so idSeguimientoCita, fechaStr and hora are
                    // filled before the rejection message is built from them.
                    isCita = getSearchAsignacionCita(prospecto);
                    mensaje = (ban) ? "" : "El prospecto ha sido asigando. " + (!isCita ? "¿Desea generar la cita?" : "¿Desea reprogramar la cita? </br> </br> Cita programada para el dia " + fechaStr + " a las " + hora + ".");
                    break;
                case "C019":
                    // C019 checks the stage of the requested activity type. Unless that stage's
                    // Tipo is "2", the objective is blocked until an unconfirmed appointment-type
                    // follow-up is found.
                    TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(
                            getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                    tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + escapeSqlLiteral(getParameter("IdTipoActividadDetalle")) + "' " + getMarcaProspecto());
                    Etapas etapas = new Etapas(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
                    etapas.search("IdEtapa='" + tipoActividadDetalle.getValue("IdEtapa") + "'");
                    if (!"2".equals(etapas.getValue("Tipo"))) {
                        ban = false;
                        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                        if (connectionManager.executeQuery("Select IdSeguimiento, IdTipoActividadDetalle From " + getDealerDatabase()
                                + ".Seguimientos where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Year(Cumplida)=1900")) {
                            // A pending follow-up qualifies when its activity type has Cita or Uso
                            // "208". The first qualifying one that is not Confirmada unblocks the
                            // objective.
                            while (connectionManager.next()) {
                                tipoActividadDetalle = new TipoActividadDetalle(
                                        getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + connectionManager.getString("IdTipoActividadDetalle") + "' " + getMarcaProspecto());
                                if (tipoActividadDetalle.getBoolean("Cita") || "208".equals(tipoActividadDetalle.getValue("Uso"))) {
                                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                    seguimientos.search(" IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "' ");
                                    // isTarea reflects the last qualifying follow-up examined. It
                                    // compares that follow-up's IdTipoActividad with the Tarea
                                    // system parameter and only changes the wording of the
                                    // message.
                                    isTarea = getParametroDeSistema("IdTipoActividad", "Tarea").equals(seguimientos.getValue("IdTipoActividad"));
                                    if (!seguimientos.getBoolean("Confirmada")) {
                                        ban = true;
                                        break;
                                    }
                                }
                            }
                        }
                        connectionManager.close();
                        mensaje = (ban) ? "" : (isTarea ? "La tarea ya fue confirmada." : "El seguimiento ya fue confirmado.");
                    }
                    break;
                case "C028":
                case "C002":
                    // C028 and C002 look for a sale within the configured day window. Only the
                    // first row returned is examined.
                    String dias = getParametroDeSistema("Dias", "RegistroDeVentas");
                    ConnectionManager manager = new ConnectionManager(getServerPoolName());
                    if (manager.executeQuery("Select IdVenta, IdProspecto, Entrega "
                            + "From " + getDealerDatabase() + ".Ventas where IdProspecto='" + prospecto.getValue("IdProspecto") + "' "
                            + "And Registro Between "
                            + "Date_Add(Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 00:00:00'), Interval -" + ("".equals(dias) ? 30 : dias) + " Day) "
                            + "And Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 23:59:59')") && manager.next()) {
                        // A sale whose Entrega equals the checked literal is kept as idVenta, and
                        // the component row is switched to C028. Any other Entrega blocks with "Ya
                        // se tiene una venta registrada".
                        if ("1900-01-01 00:00:00.0".equals(manager.getString("Entrega"))) {
                            idVenta = manager.getString("IdVenta");
                            componentesAplicaciones.search("IdComponente='C028'");
                        } else {
                            ban = false;
                        }
                    } else {
                        // No sale in the window switches the component row to C002, so the
                        // dispatch uses C002's Navegacion and URL.
                        componentesAplicaciones.search("IdComponente='C002'");
                    }
                    manager.close();
                    mensaje = (ban) ? "" : "Ya se tiene una venta registrada";
                    break;
                // C033 repeats the C028/C002 check, but when no sale is found it keeps its own
                // component row.
                case "C033":
                    dias = getParametroDeSistema("Dias", "RegistroDeVentas");
                    manager = new ConnectionManager(getServerPoolName());
                    if (manager.executeQuery("Select IdVenta, IdProspecto, Entrega "
                            + "From " + getDealerDatabase() + ".Ventas where IdProspecto='" + prospecto.getValue("IdProspecto") + "' "
                            + "And Registro Between "
                            + "Date_Add(Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 00:00:00'), Interval -" + ("".equals(dias) ? 30 : dias) + " Day) "
                            + "And Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 23:59:59')") && manager.next()) {
                        if ("1900-01-01 00:00:00.0".equals(manager.getString("Entrega"))) {
                            idVenta = manager.getString("IdVenta");
                            componentesAplicaciones.search("IdComponente='C028'");
                        } else {
                            ban = false;
                        }
                    }
                    manager.close();
                    mensaje = (ban) ? "" : "Ya se tiene una venta registrada";
                    break;
            }
        }
        // Called for every outcome. It only acts when ban is false, and it reads the component row
        // as validation may have replaced it.
        getCumpirTareas(ban, prospecto);
        return ban;
    }

    private void getCumpirTareas(boolean ban, Prospectos prospecto) {
        // Blocked objectives still log a substatus change for the follow-up, using its activity
        // type's IdSubstatusExistoso.
        if (!ban) {
            // Navegacion 6 skips storing session data and refreshing the task container, because
            // that case leaves the application through an external link.
            if (componentesAplicaciones.getInt("Navegacion") != 6) {
                setDatosSesion(componentesAplicaciones);
            }

            Seguimientos seguimientos = new Seguimientos(
                    getDatasource(getServerPoolName()), getDealerDatabase());
            seguimientos.search(" IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) + "' ");
            TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(
                    getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
            tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + getMarcaProspecto());

            String idSubstatusValue = "IdSubstatusExistoso";

            // The substatus is read from the brand database to obtain its IdStatus.
            // insertBitacoraSubstatus receives that status together with the substatus id.
            Substatus substatus = new Substatus(getDatasource(getServerPoolName()), getBrandDatabase());
            substatus.search("IdSubstatus='" + tipoActividadDetalle.getValue(idSubstatusValue) + "'");
            insertBitacoraSubstatus(substatus.getValue("IdStatus"), tipoActividadDetalle.getValue(idSubstatusValue));
            if (componentesAplicaciones.getInt("Navegacion") != 6) {
                getActualizarContinerTareas(seguimientos, prospecto);
            }
        }
    }

    /**
     * Doubles every backslash, then every single quote. For example, O'Brien becomes O''Brien and
     * a\b becomes a\\b. A null value returns null, which string concatenation writes into the
     * query as the text null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Each value is written twice: through setSessionVariable and directly as an HttpSession
     * attribute. Keys end with the IdSeguimiento value, so data for several follow-ups can coexist
     * in one session.
     */
    private void setDatosSesion(ComponentesAplicaciones componentesAplicaciones){
        if(isValidParameter("IdTarea")){
            setSessionVariable("IdTarea"+getParameter("IdSeguimiento"), getParameter("IdTarea"));
            request.getSession().setAttribute("IdTarea"+getParameter("IdSeguimiento"), getParameter("IdTarea"));
        }
        if(isValidParameter("IdSeguimiento")){
            setSessionVariable("IdSeguimientoACumplir"+getParameter("IdSeguimiento"), getParameter("IdSeguimiento"));            
            request.getSession().setAttribute("IdSeguimientoACumplir"+getParameter("IdSeguimiento"), getParameter("IdSeguimiento"));
        }
        // The component id is stored only when the component row has the Cita flag. Otherwise the
        // key is reset to "", which clears any value left from a previous request for the same
        // follow-up.
        if(componentesAplicaciones.getBoolean("Cita")){
            setSessionVariable("IdComponenteACumplir"+getParameter("IdSeguimiento"), getParameter("IdComponente"));            
            request.getSession().setAttribute("IdComponenteACumplir"+getParameter("IdSeguimiento"), getParameter("IdComponente"));
        }else{
            setSessionVariable("IdComponenteACumplir"+getParameter("IdSeguimiento"), "");            
            request.getSession().setAttribute("IdComponenteACumplir"+getParameter("IdSeguimiento"),"");
        }
        // AsignacionProspecto is a session-wide key without the follow-up suffix. It is "1" only
        // while a C010 component is being fulfilled and "" otherwise.
        if("C010".equals(componentesAplicaciones.getValue("IdComponente"))){            
            setSessionVariable("AsignacionProspecto", "1");            
            setSessionVariable("IdSeguimientoACumplirAsignacion"+getParameter("IdSeguimiento"), getParameter("IdSeguimiento"));            
            request.getSession().setAttribute("AsignacionProspecto", "1");
            request.getSession().setAttribute("IdSeguimientoACumplirAsignacion"+getParameter("IdSeguimiento"), getParameter("IdSeguimiento")); 
        }else{
            setSessionVariable("AsignacionProspecto", "");            
            setSessionVariable("IdSeguimientoACumplirAsignacion"+getParameter("IdSeguimiento"), "");
            request.getSession().setAttribute("AsignacionProspecto", "");
            request.getSession().setAttribute("IdSeguimientoACumplirAsignacion"+getParameter("IdSeguimiento"),""); 
        } 
        if(isValidParameter("IdTipoActividadDetalle")){
            setSessionVariable("IdTipoActividadDetalle"+getParameter("IdSeguimiento"),getParameter("IdTipoActividadDetalle"));
            request.getSession().setAttribute("IdTipoActividadDetalle"+getParameter("IdSeguimiento"),getParameter("IdTipoActividadDetalle"));
        }
    }

    /** The purchase process (ProspectosProcesosDeCompra.IdProceso) the prospect has, "" when none. */
    private String isExistTramiteDeCompra(String idProspecto) {
        // Uses a ? placeholder bound to idProspecto instead of string concatenation. A missing
        // row, an empty row or a null IdProceso all yield "".
        java.util.List<String> proceso = queryFirstRow(getServerPoolName(), "Select IdProceso From " + getDealerDatabase() + ".ProspectosProcesosDeCompra Where IdProspecto = ? Limit 1", idProspecto);
        return proceso == null || proceso.isEmpty() || proceso.get(0) == null ? "" : proceso.get(0);
    }
}
