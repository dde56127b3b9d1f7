/*
 * Answers a request for the reject or reschedule panel of a follow-up by rebuilding the
 * ContainerRechazar container through the response script. The Validacion parameter picks the
 * content: 0, 1 and 2 show reject-type options read from the database, with 2 adding motive, date,
 * time and notes fields. Value 3 shows the reschedule layout for the follow-up, and any other
 * value adds only the frame and the trailing row. The same script relabels the main record button
 * and sets RechazoReprogramar to RECHAZO or REPROGRAMARSRCIPT.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.InputTime;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RechazoContinerPage extends CALDEDEXCommonCodeUnified 
{
    /**
     * Incremented once per row read in getIdMotivoDeRechazo and never reset there, so each call
     * adds to it.
     */
    private int count = 0;
    
    /**
     * Runs the reject-type query and returns IdMotivoDeRechazo of the last row read; rows A, B, C
     * give C. It returns empty when the query fails or returns no rows, and the connection is
     * closed in both cases.
     */
    private String getIdMotivoDeRechazo(String noVaAComprar, String futuro)
    {String idMotivoDeRechazo = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if(connectionManager.executeQuery(sentences.getSentenceTipoDeRechazo(getParametroDeSistema("TipoNegocio","Venta"),getSessionValue("Marca"),getParameterInteger("Validacion"),noVaAComprar,getIdMarcaDistribuidorDigital(),futuro))) {
            while(connectionManager.next()) {
                idMotivoDeRechazo = connectionManager.getString("IdMotivoDeRechazo");
                count++;
            }
        }
        connectionManager.close();
        return idMotivoDeRechazo;
    }

    //-- Escapes single quotes for use inside a SQL string literal --//
    private static String sqlText(String value)
    {
        // Doubling each quote keeps the value inside the quoted literal, so a'b becomes a''b; null
        // stays null.
        return value == null ? null : value.replace("'", "''");
    }
    
    public RechazoContinerPage(HttpServletRequest request, HttpServletResponse response) 
    {super(request, response);
        // Clears ContainerRechazar at the start of each request; its new content is sent at the
        // end of the constructor.
        getResponseScript().cleanContainer("ContainerRechazar");
        Layout layout = new Layout();
        // Every value except 3 gets a frame, titled Rechazo Temporal for 2 and Rechazo Definitivo
        // for all others, including 0, 1, 5 and unlisted values.
        if(!"3".equals(getParameter("Validacion"))){
            layout.addRow();
            layout.addCol();
            layout.add(addDatosCumplimientoSeguimiento(("2".equals(getParameter("Validacion")) ? "Rechazo Temporal" : "Rechazo Definitivo")));
        }
        
        switch (getParameter("Validacion")){
            case "1":
            case "0":
            case "2":
                String idMotivoDeRechazo    = "";
                layout.addRow();
                layout.addCol();
                String noVaAComprar         = getParametroDeSistema("MotivosDeRechazo","NoVaAComprar");
                String futuro               = getParametroDeSistema("MotivosDeRechazo","CompraraFuturo");
                // Set on sentences before getIdMotivoDeRechazo and the loop below build their
                // queries through it.
                sentences.setNoPudeLocalizar(getParametroDeSistema("MotivosDeRechazo","NoPudeContactar"));
                // The last id from the same query; below it picks the preselected option and the
                // motive list.
                String idMotivoDeRechazoII  = getIdMotivoDeRechazo(noVaAComprar,futuro);
                // The label follows Validacion. A non-empty id builds the options with 1 and that
                // id as the selection; an empty id builds them with 2 and no selection.
                InputOptions inputOptions   = new InputOptions("IdTipoDeRechazo", ("0".equals(getParameter("Validacion")) ? "¿Porque no ha comprado?" : ("1".equals(getParameter("Validacion")) ? "¿Donde Compro?" : "Tipo de rechazo:")), (idMotivoDeRechazoII.isEmpty() ? 2 : 1), (idMotivoDeRechazoII.isEmpty() ? "" : idMotivoDeRechazoII));
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                // The same query runs a second time, now to turn each row into an option.
                if(connectionManager.executeQuery(sentences.getSentenceTipoDeRechazo(getParametroDeSistema("TipoNegocio","Venta"),getSessionValue("Marca"),getParameterInteger("Validacion"),noVaAComprar,getIdMarcaDistribuidorDigital(),futuro))) {
                    while(connectionManager.next()) {
                        // For 2, options are added with the extra true flag and no submit; for 0
                        // and 1, clicking an option submits to the reject-type action.
                        if("2".equals(getParameter("Validacion"))) {
                            idMotivoDeRechazo = connectionManager.getString("IdMotivoDeRechazo");
                            inputOptions.addOption(connectionManager.getString("IdMotivoDeRechazo"), connectionManager.getString("Nombre"), true);
                        }
                        else {
                            inputOptions.addOption(connectionManager.getString("IdMotivoDeRechazo"), connectionManager.getString("Nombre")).submit("onclick", getURL("multi/seguimiento/rechazar/tipo/rechazo.html"), false);
                            
                        }
                    }
                }
                connectionManager.close();
                // An extra option with value -1 and an empty label is added with display none, so
                // it never shows.
                inputOptions.addOption("-1",  "", true).addStyle("display", "none");
                layout.add(inputOptions);
                if("2".equals(getParameter("Validacion"))) {
                    layout.addRow();
                    layout.addCol();
                    InputSelect inputSelect     = getInputSelect("IdMotivoDeRechazo", "Motivo De Rechazo");
                    // Motives are listed for the id found by the query, falling back to the
                    // IdTipoDeRechazo parameter when that id is empty; changing the choice submits
                    // the marcarechazo dependency.
                    inputSelect.addOptions(getServerPoolName(), sentences.getSentenceMotivoDeRechazo(getSessionValue("Marca"),getParametroDeSistema("TipoNegocio","Venta"),(idMotivoDeRechazoII.isEmpty() ? getParameter("IdTipoDeRechazo") : idMotivoDeRechazoII)), "(SELECCIONAR)");
                    inputSelect.submitDependency("onchange", getURL("dependencies/marcarechazo.html"));
                    layout.add(inputSelect);
                    layout.addRow();
                    layout.addCol();
                    layout.addRow();
                    layout.addCol();
                    layout.add(getFechaReprogramacion());
                    layout.addCol();
                    layout.add(getHoraReprogramacion());
                    layout.addRow();
                    layout.addCol(); 
                    InputTextArea inputTextArea=getInputTextArea("Observaciones", "Observaciones", 500, getParameter("Observaciones"));
                        inputTextArea.addStyle("height", "65px");
                    layout.add(inputTextArea);
                    // Clears ObservacionesContiner; the Observaciones field for this case is the
                    // 500-size, 65px-high one added just above.
                    getResponseScript().cleanContainer("ObservacionesContiner");
                } 
                // The main record button becomes a reject button: cancel icon, Rechazar label and
                // RECHAZO mode.
                getResponseScript().setAttributeTo("MainFrameRecordButton1Image", "src",    getSystemImage("icons8/consolaDeContacto/cancel.png"));
                getResponseScript().setControlValue("MainFrameRecordButton1Label",      "Rechazar");
                getResponseScript().setControlValue("RechazoReprogramar",               "RECHAZO");
                break;
                
            case "3":
                Seguimientos seguimientos   = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
                // Same 20-character cap as on the new follow-up page: an id of 20 or more
                // characters keeps its first 20.
                String idSeguimiento        = (isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0,20) : getParameter("IdSeguimiento"));
                seguimientos.search(" IdSeguimiento='" + sqlText(idSeguimiento) + "' ");
                layout.addRow();
                layout.addCol();
                layout.add(getLayoutReprogramar(seguimientos));
                // Content is sent here and sent again after the switch, the second time with the
                // TipoDeRechazoContiner row added.
                getResponseScript().setContainerContent("ContainerRechazar",    layout.getContent());
                getResponseScript().setAttributeTo("MainFrameRecordButton1Image","src",    getSystemImage("actions/planner.png"));
                getResponseScript().setControlValue("MainFrameRecordButton1Label",      "Reprogramar");
                getResponseScript().setControlValue("RechazoReprogramar",               "REPROGRAMARSRCIPT");
                break;
                
            // Value 5 and unlisted values add nothing here; they keep only the frame and the
            // trailing row.
            case "5":
            default:
                break;
        }
        // In every case the trailing TipoDeRechazoContiner row with the hidden ContinerI=1 is
        // added before the whole layout is sent to ContainerRechazar.
        layout.addRow().setId("TipoDeRechazoContiner");
        layout.add(new HTMLInput("ContinerI", null, "type='hidden' value=1"));
        layout.addCol();
        getResponseScript().setContainerContent("ContainerRechazar",    layout.getContent());
        
    }
    
    //-- Frame for Rechazo --//
    private Frame addDatosCumplimientoSeguimiento(String tipoRechazo) 
    {
        // Creates the frame through addForm, titled with the reject kind passed in.
        return addForm().addFrame(tipoRechazo);
    }

    //-- Fecha para Reprogramacion --//
    private InputDate getFechaReprogramacion()
    {LocalDate fechaActual   = LocalDate.now();
        // DiasRechazo is parsed as an int, so a non-numeric system parameter throws
        // NumberFormatException here.
        LocalDate nuevaFecha = fechaActual.plus(Integer.parseInt(getParametroDeSistema("Rechazo","DiasRechazo")), ChronoUnit.DAYS);
                     
        // Both branches of the year argument give nuevaFecha's year: it is next year when adding
        // DiasRechazo days crosses the year end, and the current year otherwise. The last argument
        // is always the current year, the default value is the current SQL date, and the field is
        // optional.
        InputDate date = new InputDate("Rechazada","Fecha de Actividad",getCurrentSQLDate(),
            (nuevaFecha.getYear() == LocalDate.now().getYear() ? LocalDate.now().getYear() : nuevaFecha.getYear()),
                (LocalDate.now().getYear()));
        date.setRequired(false);
        return date;
    }

    //-- Hora Para Reprogramacion --//
    protected InputTime getHoraReprogramacion()
    {
        // Starts at the current 24-hour hour and minute, shares the name Rechazada with the date
        // field, and is optional.
        InputTime date = new InputTime("Rechazada", "Hora de Actividad", getCurrentHour24(), "hr.", getCurrentMinute(), "min.");
        date.setRequired(false);    
        return date;

    }
}
