package com.caldedex.web.pages.multi.seguimiento.accion;

import com.caldedex.web.common.SeekopCommonMultiNegocio;

// h1 imports
// end h1 imports


// h2 imports
// end h2 imports


// h3 imports
// end h3 imports


// h4 imports
// end h4 imports


// h5 imports
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
// end h5 imports


// h6 imports
// end h6 imports


// h7 imports
// end h7 imports


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The actions that the follow-up modal and the forms beside it post here, one for each TipoProceso. */
public class ProcessPage extends SeekopCommonMultiNegocio {

    public ProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        switch (String.valueOf(getParameter("TipoProceso"))) {

            // h1 actions
            // end h1 actions


            // h2 actions
            // end h2 actions


            // h3 actions
            // end h3 actions


            // h4 actions
            // end h4 actions


            // h5 actions
            case "SMSPLANTILLAS":
                setPlantillaMensaje("PlantillaSMS", "plantillassms", getParameter("IdPlantillaSMS"));
                break;

            case "WAPLANTILLAS":
                setPlantillaMensaje("PlantillaWhatsApp", "plantillaswhatsapp", getParameter("IdPlantillaWA"));
                break;

            case "SMS":
                sendMensajeSeguimiento(true);
                break;

            case "WA":
                sendMensajeSeguimiento(false);
                break;

            case "WAS":
                getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Tipo=WHATSAPPCONVERSACION&IdProspecto="
                    + getParameter("IdProspecto") + "&IdSeguimiento=&IdEncuestaEP=" + getParameter("IdEncuestaEP") + "&TelefonoWhats=" + getParameter("TelefonoWhats")));
                break;

            case "SENDEM":
                getResponseScript().hideModalDialog();
                getActualizarContinerTareas(getSeguimientoMensaje(), getProspectoMensaje());
                break;

            case "ENVIOADJU":
                setArchivosAdjuntosEnvio();
                break;

            case "METODOPLANTILLA":
                setPlantillasMeInteresa();
                break;

            case "MESSAGEEDIT":
                for (String control : new String[] {"ApiKey", "ApiSecret", "IdMiddleware", "IdInterfaz"}) {
                    getResponseScript().setControlProperty(control, "disabled", false);
                }
                break;

            case "MESSAGEDELETECITAVALIDATE":
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cita de servicio");
                getResponseScript().addInfo("¿Confirma que desea cancelar la cita " + getParameter("IdCitaMiddleware") + "?");
                getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "No");
                getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "Cancelar Cita", getURL("multi/seguimiento/accion/process.html?TipoProceso=CANCELCITAMIDD&IdSeguimiento="
                    + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdTarea=" + getParameter("IdTarea") + "&IdCitaMiddleware=" + getParameter("IdCitaMiddleware")), false, "");
                getResponseScript().showMessage();
                break;

            case "DESPDF":
                List<String> pdf = queryFirstRow(getServerPoolName(), "Select URL From " + getDealerDatabase() + ".valuacion Where IdValuacion = ?", getParameter("IdValuacion"));
                if (pdf != null && pdf.get(0) != null && !pdf.get(0).isEmpty()) {
                    getResponseScript().openNewWindow(pdf.get(0));
                } else {
                    showErrorMensaje("Valuación", "La valuación no tiene PDF.");
                }
                break;
            // end h5 actions


            // h6 actions
            // end h6 actions


            // h7 actions
            // end h7 actions


            default:
                break;
        }
    }

    // h1 methods
    // end h1 methods


    // h2 methods
    // end h2 methods


    // h3 methods
    // end h3 methods


    // h4 methods
    // end h4 methods


    // h5 methods
    private Prospectos getProspectoMensaje() {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + getParameter("IdProspecto").replace("\\", "\\\\") + "'");
        return prospecto;
    }

    private Seguimientos getSeguimientoMensaje() {
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.search("IdSeguimiento='" + getParameter("IdSeguimiento").replace("\\", "\\\\") + "'");
        return seguimiento;
    }

    private void showErrorMensaje(String titulo, String error) {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle(titulo);
        getResponseScript().addError(error);
        getResponseScript().showMessage();
    }

    /** The text of the template chosen (table of the dealer), its variables replaced with the prospect's data, in the form's text control. */
    private void setPlantillaMensaje(String control, String tabla, String idPlantilla) {
        List<String> plantilla = queryFirstRow(getServerPoolName(), "Select Contenido From " + getDealerDatabase() + "." + tabla + " Where IdPlantilla = ?", idPlantilla);
        Prospectos prospecto = getProspectoMensaje();
        String contenido = plantilla == null || plantilla.get(0) == null ? "" : plantilla.get(0);
        getResponseScript().setControlValue(control, processReplaceVaribles(contenido, prospecto.getValue("eMail"), prospecto.getValue("IdProspecto")));
    }

    /**
     * Sends the form's text to each telephone chosen: by SMS through the prospect's SMS server (logged in bitacorasms),
     * by WhatsApp opening the chat of the number with the country's international key and the text.
     */
    private void sendMensajeSeguimiento(boolean sms) {
        String titulo = sms ? "SMS" : "WhatsApp";
        String mensaje = getParameterPure(sms ? "PlantillaSMS" : "PlantillaWhatsApp").trim();
        String[] telefonos = getParameterValues("Telefonos");
        if (telefonos == null || telefonos.length == 0 || telefonos[0].isEmpty()) {
            showErrorMensaje(titulo, "Seleccione al menos un teléfono.");
            return;
        }
        if (mensaje.isEmpty()) {
            showErrorMensaje(titulo, "Capture el texto del mensaje.");
            return;
        }
        Prospectos prospecto = getProspectoMensaje();
        if (sms) {
            for (String telefono : telefonos) {
                if (!prospecto.send(getSessionValue("Marca"), telefono, mensaje, 0, 0, getParameter("IdSeguimiento"))) {
                    showErrorMensaje(titulo, "No fue posible enviar el SMS al teléfono " + telefono + ".");
                    return;
                }
            }
        } else {
            List<String> clave = queryFirstRow(getBDCPoolName(), "Select p.ClaveInternacional From " + getBDCDatabaseName() + ".Distribuidores d, " + getBDCDatabaseName()
                + ".Paises p Where p.IdPais = d.IdPais And d.IdDistribuidor = ?", getSessionValue("IdDistribuidor"));
            for (String telefono : telefonos) {
                getResponseScript().openNewWindow("https://api.whatsapp.com/send?phone=" + (clave == null || clave.get(0) == null ? "" : clave.get(0).trim()) + telefono
                    + "&text=" + URLEncoder.encode(mensaje, StandardCharsets.UTF_8), 0, 0, 800, 500);
            }
        }
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle(titulo);
        getResponseScript().addInfo(sms ? "SMS enviado." : "WhatsApp enviado.");
        getResponseScript().showMessage();
        getResponseScript().hideModalDialog();
    }

    /** Marks for sending the prospect's attachments checked in the form (the others not) and opens the mail that carries them. */
    private void setArchivosAdjuntosEnvio() {
        Prospectos prospecto = getProspectoMensaje();
        int adjuntos = 0;
        for (List<String> archivo : queryRows(getServerPoolName(), "Select IdArchivo From " + getDealerDatabase() + ".prospectosarchivosadjuntos Where IdProspecto = ?", prospecto.getValue("IdProspecto"))) {
            boolean envio = isValidParameter(archivo.get(0));
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".prospectosarchivosadjuntos Set Envio = ? Where IdProspecto = ? And IdArchivo = ?",
                envio ? "1" : "0", prospecto.getValue("IdProspecto"), archivo.get(0));
            adjuntos += envio ? 1 : 0;
        }
        if (adjuntos == 0) {
            showErrorMensaje("Archivos adjuntos", "Seleccione al menos un archivo.");
            return;
        }
        getResponseScript().navigateTo(getURL("email/manager/compose.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Adjunto=1&From=" + prospecto.getValue("eMail")
            + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&HiddenReturn=true&isConsola="));
    }

    /** The templates of the "Me interesa" mail of the method chosen: the dealer's, the brand's or the group inventory's. */
    private void setPlantillasMeInteresa() {
        String dataBase;
        switch (getParameter("MetodoDePlantillaMeInteresa")) {
            case "D":
                dataBase = getDealerDatabase();
                break;
            case "M":
                dataBase = getBrandDatabase() + "000";
                break;
            default:
                dataBase = "1".equals(getParametroDeSistema("Habilitar", "TipoInventario")) ? getParametroDeSistema("Obtener", "NombreInventarioGrupo")
                    : "2".equals(getParametroDeSistema("Habilitar", "TipoInventario")) ? getBrandDatabase() + "inventario" : "";
                break;
        }
        getResponseScript().setActiveControl("PlantillaMeInteresa");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("", "(SELECCIONAR)");
        if (dataBase.matches("[A-Za-z0-9_]+")) {
            getResponseScript().addOptions(getServerPoolName(), "Select id_plantilla, nombre_plantilla From " + dataBase + ".plantillas Where categoria = 'usuario'");
        }
    }
    // end h5 methods


    // h6 methods
    // end h6 methods


    // h7 methods
    // end h7 methods

}
