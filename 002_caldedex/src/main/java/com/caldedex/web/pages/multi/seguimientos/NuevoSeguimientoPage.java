/*
 * Builds the page for scheduling a new follow-up on a prospect. The constructor registers calendar
 * scripts and styles and a datepicker script, then calls initForm. initForm looks up the
 * follow-up, the prospect and their status records. It then either hands off to initFormReactivar
 * or builds a frame with the new-follow-up layout (or the micro-cycle layout), an optional back
 * button and a save button posting TipoProceso NS. Request text is escaped with sqlText before
 * going into search conditions, and URL-encoded with urlText before going into links and hidden
 * fields.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NuevoSeguimientoPage extends CALDEDEXCommonCodeUnified
{
    /**
     * appImage, appName and appFocusControl go to the base constructor; appName and appTitle also
     * go to the five-argument initForm call in each branch.
     */
    protected static final String appImage          = "actions/diagram.png";
    protected static final String appTitle          = "Nuevo Seguimientos";
    protected static final String appName           = "Nuevo Seguimientos";
    protected static final String appURL            = "seguimientos/";
    protected static final String appFocusControl   = "Prospecto";
    
    public NuevoSeguimientoPage(HttpServletRequest request,HttpServletResponse response)
    {super(request,response,appImage,appName,appFocusControl);
        /*----- Calendar Script and Styles --------------- */
        addScriptReference(getScript("CalendarFunctions.js"));
        addScriptReference(getScript("CalendarioAsignacion.js"));
        addScriptReference(getScript("CalendarCreation.js"));
        addLink(getStyle("CalendarUploadingImages.css"));
        addLink(getStyle("CalendarTheme.css"));
        // Runs at the end of page initialization and binds a jQuery UI datepicker with an image
        // button to #txtDate. On close the date text is split on '/' and read as month/day/year,
        // so a value shaped MM/DD/YYYY puts part 0 in ProgramadaMonth, part 1 in ProgramadaDay and
        // part 2 in ProgramadaYear.
        document.addEndInitialization(""
                + "$(function() {"
                + "$('.ui-datepicker-trigger').css('width','0px');"
                + "$('#txtDate').datepicker({"
                + "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "',"
                + "buttonImageOnly: true,"
                + "showOn: 'button',"
                + "buttonText: 'Fecha',"
                + "changeDay: true,"
                + "changeMonth: true,"
                + "changeYear: true,"
                + "onClose: function(dateText, inst) {"
                + "$('#ProgramadaYear').val(dateText.split('/')[2]);"
                + "$('#ProgramadaMonth').val(dateText.split('/')[0]);"
                + "$('#ProgramadaDay').val(dateText.split('/')[1]);"
                + "}});"
                + "});"
                + "$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');"
                + "$('img.ui-datepicker-trigger').prop('alt','Fecha')");
        // Runs last, so the scripts and styles above are already registered when the form is
        // built.
        initForm();
    }

    //-- Escapes single quotes for use inside a SQL string literal --//
    private static String sqlText(String value)
    {
        // Doubling each quote keeps the value inside the quoted literal, so a'b becomes a''b; null
        // is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    //-- Encodes a value for use inside a URL query string --//
    private static String urlText(String value)
    {
        // Null is returned unchanged instead of being encoded.
        if (value == null) {
            return null;
        }
        try {
            // UTF-8 form encoding turns a space into + and any non-ASCII character into
            // percent-escaped bytes.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // An unsupported encoding yields an empty string instead of propagating the exception.
            return "";
        }
    }

    /**
     * Ends in one of four outcomes: no prospect gives a form without buttons; a prospect with no
     * pending task whose status rule matches goes to initFormReactivar; a prospect with no pending
     * task otherwise gets the full form; a prospect with a pending task gets the full form without
     * any status check.
     */
    public void initForm()
    {Seguimientos seguimiento   = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
        // Only the first 20 characters are kept when the parameter is at least 20 long, so a
        // 25-character id yields its first 20 and a 12-character id is used as is.
        String idSeguimiento    = (isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0,20) : getParameter("IdSeguimiento"));
        // Extra condition that limits both status lookups to the brand in IdMarcaEP; when that
        // parameter is empty it is empty too, and the lookups match on IdStatus alone.
        String w                = getParameter("IdMarcaEP").length() > 0 ? " And IdMarca = '" + sqlText(getParameter("IdMarcaEP")) + "'  " : "";
            seguimiento.search(" IdSeguimiento='" + sqlText(idSeguimiento) + "' ");
        Status statusSeguimiento= new Status(getDatasource(getServerPoolName()),getBrandDatabase());
            statusSeguimiento.search("IdStatus='" + seguimiento.getValue("IdStatus") + "'" + w);
        Prospectos prospecto    = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
            prospecto.search(" IdProspecto='" + sqlText(getParameter("IdProspecto")) + "' ");
        Status statusProspecto= new Status(getDatasource(getServerPoolName()),getBrandDatabase());
            statusProspecto.search("IdStatus='" + prospecto.getValue("IdStatus") + "'" + w);
        // The session check and status rules apply only when the prospect record was found;
        // otherwise the final else branch shows the form without back or save buttons.
        if(!prospecto.isEmpty()) {
            
            // The key uses the raw IdSeguimiento parameter, not the truncated id above, so a
            // pending task is found only under the exact id the caller sent.
            String idSeguimientoTarea = getSessionVariable("IdSeguimientoACumplir" + getParameter("IdSeguimiento"));   

            if (idSeguimientoTarea.isEmpty()) {
                //-- Probar  por session--//
                idSeguimientoTarea = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir"+ getParameter("IdSeguimiento")));

                 // String.valueOf turns a missing session attribute into the text null, which is
                 // mapped back to empty here.
                 if ( "null".equals(idSeguimientoTarea) ) {
                    idSeguimientoTarea = "";
                 } 
            } 

            // A pending task found in the session skips the status rules and goes straight to the
            // form in the else branch.
            if (idSeguimientoTarea.isEmpty()) {
                // Reactivation is chosen when the prospect status Tipo is R, D or S, when
                // getValidationSeguimiento holds for the prospect, or when Tipo is P and
                // getValidationNow holds for the follow-up.
                if ("R".equals(statusProspecto.getValue("Tipo")) || "D".equals(statusProspecto.getValue("Tipo")) || 
                    getValidationSeguimiento(prospecto.getValue("IdProspecto")) || "S".equals(statusProspecto.getValue("Tipo")) || ("P".equals(statusProspecto.getValue("Tipo")) && getValidationNow(seguimiento)))  {

                    initFormReactivar(seguimiento, prospecto);

                    } else {
                        
                        // Base-class form setup runs first; frame is filled and added only after
                        // it.
                        initForm(transaction, appName, appTitle, false, false);
                        // NuevoSeguimientoMicroCiclos swaps the new-follow-up layout for the
                        // prospect's micro-cycle layout.
                        if (isValidParameter("NuevoSeguimientoMicroCiclos")) {
                            frame.add(getLayoutMicroCiclos(prospecto));
                            } else {
                                frame.add(getLayoutNuevoSeguimiento(appName, appTitle, idSeguimiento));
                            } // end-else
                            
                            if (isValidParameter("AccionRapida")) {
                                // The back button returns to the follow-up modal. Tipo is
                                // PESTANADATOSCUMPLIMIENTO when PantallaWhats is present, else
                                // PESTANADATOSPROSPECTO, and activity, status and substatus are
                                // sent blank.
                                frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" +urlText(getParameter("PantallaWhats")) +"&Tipo="+ (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")  + "&NuevoSeguimientoMicroCiclos=" + urlText(getParameter("NuevoSeguimientoMicroCiclos")) + "&IdProspecto=" + urlText(prospecto.getValue("IdProspecto")) + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + urlText(getParameter("ModalResumen")) + "&IdEncuestaEP=" + urlText(getParameter("IdEncuestaEP"))), false);
                            }
                        // Save posts the form to the follow-up process action with TipoProceso NS,
                        // passing isEncuestaBDC and AsignacionConCita on from this request.
                        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite generar el seguimiento").submit("onclick",getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso","NS").addParameter("isEncuestaBDC",getParameter("isEncuestaBDC")).addParameter("AsignacionConCita",getParameter("AsignacionConCita"));
                        super.add(frame);
                        
                    } // end_else

            } else {

                // Same form, layout choice and buttons as the no-pending-task branch, built here
                // when a task id was found in the session.
                initForm(transaction, appName, appTitle, false, false);
                if (isValidParameter("NuevoSeguimientoMicroCiclos")) {
                    frame.add(getLayoutMicroCiclos(prospecto));
                    } else {
                        frame.add(getLayoutNuevoSeguimiento(appName, appTitle, idSeguimiento));
                    } // end-else
                    
                    if (isValidParameter("AccionRapida")) {
                        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" +urlText(getParameter("PantallaWhats")) +"&Tipo="+ (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")  + "&NuevoSeguimientoMicroCiclos=" + urlText(getParameter("NuevoSeguimientoMicroCiclos")) + "&IdProspecto=" + urlText(prospecto.getValue("IdProspecto")) + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + urlText(getParameter("ModalResumen")) + "&IdEncuestaEP=" + urlText(getParameter("IdEncuestaEP"))), false);
                    }
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite generar el seguimiento").submit("onclick",getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso","NS").addParameter("isEncuestaBDC",getParameter("isEncuestaBDC")).addParameter("AsignacionConCita",getParameter("AsignacionConCita"));
                super.add(frame);

            }// end-else      


        } else {
            // Without a prospect record, only the layout is shown; neither the back button nor the
            // save button is added.
            initForm(transaction, appName, appTitle, false, false);
            if (isValidParameter("NuevoSeguimientoMicroCiclos")) {
                frame.add(getLayoutMicroCiclos(prospecto));
                } else {
                    frame.add(getLayoutNuevoSeguimiento(appName, appTitle, idSeguimiento));
                } // end-else
                
            super.add(frame);

        } // end-else
    }

    /** The new follow-up's data: the activity (types a new follow-up can take), the date and time, and the comment; saved by TipoProceso NS. */
    private com.aire.common.web.elements.html.ui.containers.Layout getLayoutNuevoSeguimiento(String name, String title, String idSeguimiento) {
        com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
        // The hidden fields carry the prospect and follow-up ids with the submit. Both values are
        // URL-encoded, so a space in either becomes +.
        layout.add(new com.aire.common.web.elements.html.HTMLInput("IdProspecto", null, "type='hidden' value='" + urlText(getParameter("IdProspecto")) + "'"));
        layout.add(new com.aire.common.web.elements.html.HTMLInput("IdSeguimiento", null, "type='hidden' value='" + urlText(idSeguimiento) + "'"));
        layout.addRow();
        layout.addCol();
        com.aire.common.web.elements.html.ui.form.InputSelect actividad = new com.aire.common.web.elements.html.ui.form.InputSelect("IdTipoActividadDetalle", "Actividad", getParameter("IdTipoActividadDetalle"), true);
        // Options come from the brand database's TipoActividadDetalle, restricted to active rows
        // flagged NuevoSeguimiento and sorted by Nombre, with (SELECCIONAR) as the extra entry.
        // The current IdTipoActividadDetalle parameter is passed as the select's value.
        actividad.addOptions(getServerPoolName(), "Select IdTipoActividadDetalle, Nombre From " + dataBaseConfiguration("marca", true)
            + ".TipoActividadDetalle Where Activo = 1 And NuevoSeguimiento = 1 Order By Nombre", "(SELECCIONAR)");
        layout.add(actividad);
        layout.addRow();
        layout.addCol();
        // Date and time fields come from the shared helper, called with a null first argument and
        // the MSNS key.
        layout.add(getInputDateTimeProgramadaNuevo(null, "MSNS"));
        layout.addRow();
        layout.addCol();
        layout.add(new com.aire.common.web.elements.html.ui.form.InputTextArea("Observaciones", "Observaciones", 2000));
        return layout;
    }
}
