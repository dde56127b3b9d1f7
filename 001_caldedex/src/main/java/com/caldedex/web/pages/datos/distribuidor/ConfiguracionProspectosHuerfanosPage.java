/*
 * Renders the orphan-prospect settings into the ResponseContainerId container. The page stacks two
 * frames: the sending settings only when the session flag HabilitarSeminuevos is set, then the
 * attachment settings in every case. Both frames read the same
 * DistribuidoresConfiguracionHuerfanos row in sicopbdc, found by the session's IdBaseDeDatos. Each
 * frame offers a channel only when it is enabled: e-mail by the session flag HabilitarCorreo, and
 * SMS, WhatsApp and Messenger by system parameters equal to "1". Each channel check box submits to
 * huerfanos.html naming the cell that holds its template select.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.DistribuidoresConfiguracionHuerfanos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionProspectosHuerfanosPage extends CALDEDEXCommonCodeUnified{
    public ConfiguracionProspectosHuerfanosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The whole layout is built on every request and placed in the container named by
        // ResponseContainerId.
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getLayoutConfiguracionHuerfanos().getContent());
    }

    private Layout getLayoutConfiguracionHuerfanos(){
        Layout layout = new Layout();
        
        // Without HabilitarSeminuevos the sending frame is left out, and only the attachments
        // frame is shown.
        if(getSessionBoolean("HabilitarSeminuevos")){
            layout.addRow();
            layout.addCol();
            layout.add(addConfiguracionHuerfanos());
        }
        
        layout.addRow();
        layout.addCol();
        layout.add(addConfiguracionAdjuntos());
        
        return layout;
    }
    
    /**
     * Sending settings for orphan prospects (shown with the used-car option): automatic sending, to
     * the first or to every contact medium, and a template for each channel the dealer has, read
     * from sicopbdc and keyed by the session's IdBaseDeDatos; the dealer's update page saves them.
     */
    private Frame addConfiguracionHuerfanos(){
        // The session's IdBaseDeDatos is matched against the IdDistribuidor column.
        DistribuidoresConfiguracionHuerfanos configuracion = new DistribuidoresConfiguracionHuerfanos(getDatasource("sicopbdc"), "sicopbdc");
        configuracion.search("IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"'");

        Frame frameConfiguracion = new Frame("FrameConfiguracionHuerfanos", "Configuracion envio prospectos huerfanos");
        Layout layout = new Layout();

        InputCheckbox envioAutomatico = new InputCheckbox("EnvioAutomatico", "&nbsp", 1);
        // The check box is checked when the stored EnvioAutomatico is true.
        envioAutomatico.addOption("1", "Envio automatico", configuracion.getBoolean("EnvioAutomatico"));
        InputOptions tipoDeMedio = new InputOptions("TipoDeMedioDeContacto", "", 2);
        // Exactly one radio option is selected. A stored "1" in TipoDeMedioDeContacto picks all
        // media; any other value, empty or missing, picks the first medium.
        tipoDeMedio.addOption("0", "Envio al primer medio de contacto", !"1".equals(configuracion.getValue("TipoDeMedioDeContacto")));
        tipoDeMedio.addOption("1", "Envio a todos los medios de contacto", "1".equals(configuracion.getValue("TipoDeMedioDeContacto")));
        layout.addRow();
        layout.addCol("20%");
        layout.add(envioAutomatico);
        layout.addCol("80%");
        layout.add(tipoDeMedio);

        // Channels appear in a fixed order and each is gated on its own: e-mail by a session flag,
        // the rest by system parameters compared with "1".
        if(getSessionBoolean("HabilitarCorreo")){
            addCanalHuerfanos(layout, configuracion, "eMail", "plantillasemail");
        }
        if("1".equals(getParametroDeSistema("Envio", "SMS"))){
            addCanalHuerfanos(layout, configuracion, "SMS", "plantillassms");
        }
        if("1".equals(getParametroDeSistema("Habilitar", "CaldedexWhatsapp"))){
            addCanalHuerfanos(layout, configuracion, "WhatsApp", "plantillaswhatsapp");
        }
        if("1".equals(getParametroDeSistema("Habilitar", "CaldedexMessenger"))){
            // Messenger takes its template options from plantillaswhatsapp, the same table
            // WhatsApp uses.
            addCanalHuerfanos(layout, configuracion, "Messenger", "plantillaswhatsapp");
        }

        frameConfiguracion.add(layout);
        return frameConfiguracion;
    }

    /** One channel row: its check box (huerfanos.html redraws the template select) and, while checked, its template select. */
    private void addCanalHuerfanos(Layout layout, DistribuidoresConfiguracionHuerfanos configuracion, String canal, String tablaPlantillas){
        // A channel counts as active only when its column holds "1". The column name is the
        // channel name itself, e.g. SMS.
        boolean activo = "1".equals(configuracion.getValue(canal));
        InputCheckbox opcion = new InputCheckbox(canal, "&nbsp", 1);
        // A click submits to huerfanos.html with ContinerHuerfanos set to Continer plus the
        // channel, e.g. ContinerSMS, and an empty tipo. That name matches the id given to the next
        // cell.
        opcion.addOption("1", canal, activo).submit("onclick", getURL("datos/distribuidor/accion/process/huerfanos.html?ContinerHuerfanos=Continer"+canal+"&tipo="), false);

        layout.addRow();
        layout.addCol("20%");
        layout.add(opcion);
        // This cell carries the id that the check box names, so its content can be replaced on its
        // own.
        layout.addCol("20%").setId("Continer"+canal);
        if(activo){
            // The select is preselected with the stored Plantilla-plus-channel value, e.g.
            // PlantillaWhatsApp. It lists only templates with activo=1, plus a (SELECCIONAR)
            // entry.
            InputSelect plantillas = getInputSelect("Plantilla"+canal, "Plantilla", configuracion.getValue("Plantilla"+canal));
            plantillas.addOptions(getServerPoolName(), "select * from " + getDealerDatabase() + "."+tablaPlantillas+" where activo=1;", "(SELECCIONAR)");
            layout.add(plantillas);
        }
        // Filler column; 20%, 20% and 60% complete the row.
        layout.addCol("60%");
    }

    /**
     * Attachment sending settings. The same row is read again, and each channel here adds the
     * suffix Adj to its field names and sends tipo=Adj in its submit URL, which keeps these values
     * apart from the sending settings.
     */
    private Frame addConfiguracionAdjuntos(){
        DistribuidoresConfiguracionHuerfanos tableDistribuidoresConfiguracion= new DistribuidoresConfiguracionHuerfanos(getDatasource("sicopbdc"), "sicopbdc");
        tableDistribuidoresConfiguracion.search("IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"'");
        
        Frame frameConfiguracion = new Frame("FrameConfiguracion", "Configuracion envio plantillas documentos adjuntos");
        
        Layout layout = new Layout();
        InputOptions opcionEnvioAdjuntosHuerfanos = new InputOptions("TipoDeMedioDeContactoAdj", "", 2);
        // With no saved row the first option is preselected. With a saved row the stored flag
        // selects the second option, and its absence selects the first.
        opcionEnvioAdjuntosHuerfanos.addOption("0", "Envio al primer medio de contacto", (tableDistribuidoresConfiguracion.isEmpty() ? true:!tableDistribuidoresConfiguracion.getBoolean("TipoDeMedioDeContactoAdj")));
        opcionEnvioAdjuntosHuerfanos.addOption("1", "Envio a todos los medios de contacto", (tableDistribuidoresConfiguracion.isEmpty() ? false:tableDistribuidoresConfiguracion.getBoolean("TipoDeMedioDeContactoAdj")));
        
        layout.addRow();
        layout.addCol("40%");
        layout.add(opcionEnvioAdjuntosHuerfanos);
        
        layout.addCol("60%");
        if(getSessionBoolean("HabilitarCorreo")){
            InputCheckbox opcionEmailHuerfanos = new InputCheckbox("eMailAdj", "&nbsp", 1);
            // Submits with ContinerHuerfanos=ContinereMailAdj, the id of the next cell, and
            // tipo=Adj.
            opcionEmailHuerfanos.addOption("1", "eMail", tableDistribuidoresConfiguracion.getBoolean("eMailAdj")).submit("onclick", getURL("datos/distribuidor/accion/process/huerfanos.html?ContinerHuerfanos=ContinereMailAdj&tipo=Adj"), false);

            layout.addRow();
            layout.addCol("20%");
            layout.add(opcionEmailHuerfanos);

            layout.addCol("20%").setId("ContinereMailAdj");
            // The template select is drawn only while the stored eMailAdj flag is true; otherwise
            // the cell stays empty.
            if(tableDistribuidoresConfiguracion.getBoolean("eMailAdj")){
                InputSelect selectPlantillasEmail = getInputSelect("PlantillaeMailAdj", "Plantilla", tableDistribuidoresConfiguracion.getValue("PlantillaeMailAdj"));
                selectPlantillasEmail.addOptions(getServerPoolName(), "select * from " + getDealerDatabase() + ".plantillasemail where activo=1;", "(SELECCIONAR)");
                layout.add(selectPlantillasEmail);
            }
            layout.addCol("60%");
        }
        
        if("1".equals(getParametroDeSistema("Envio", "SMS"))){
            InputCheckbox opcionSMSHuerfanos= new InputCheckbox("SMSAdj", "&nbsp", 1);
            // Same pattern as e-mail, using the SMSAdj flag, the ContinerSMSAdj cell and the
            // plantillassms table.
            opcionSMSHuerfanos.addOption("1", "SMS", tableDistribuidoresConfiguracion.getBoolean("SMSAdj")).submit("onclick", getURL("datos/distribuidor/accion/process/huerfanos.html?ContinerHuerfanos=ContinerSMSAdj&tipo=Adj"), false);

            layout.addRow();
            layout.addCol("20%");
            layout.add(opcionSMSHuerfanos);

            layout.addCol("20%").setId("ContinerSMSAdj");
            if(tableDistribuidoresConfiguracion.getBoolean("SMSAdj")){
                InputSelect selectPlantillasSmS = getInputSelect("PlantillaSMSAdj", "Plantilla", tableDistribuidoresConfiguracion.getValue("PlantillaSMSAdj"));
                selectPlantillasSmS.addOptions(getServerPoolName(), "select * from " + getDealerDatabase() + ".plantillassms where activo=1;", "(SELECCIONAR)");
                layout.add(selectPlantillasSmS);
            }
            layout.addCol("60%");
        }
        
        if("1".equals(getParametroDeSistema("Habilitar", "CaldedexWhatsapp"))){
            InputCheckbox opcionWhatsAppHuerfanos = new InputCheckbox("WhatsAppAdj", "&nbsp", 1);
            // Same pattern again, using the WhatsAppAdj flag, the ContinerWhatsAppAdj cell and the
            // plantillaswhatsapp table.
            opcionWhatsAppHuerfanos.addOption("1", "WhatsApp", tableDistribuidoresConfiguracion.getBoolean("WhatsAppAdj")).submit("onclick", getURL("datos/distribuidor/accion/process/huerfanos.html?ContinerHuerfanos=ContinerWhatsAppAdj&tipo=Adj"), false);

            layout.addRow();
            layout.addCol("20%");
            layout.add(opcionWhatsAppHuerfanos);

            layout.addCol("20%").setId("ContinerWhatsAppAdj");
            if(tableDistribuidoresConfiguracion.getBoolean("WhatsAppAdj")){
                InputSelect selectPlantillasWhatsApp = getInputSelect("PlantillaWhatsAppAdj", "Plantilla", tableDistribuidoresConfiguracion.getValue("PlantillaWhatsAppAdj"));
                selectPlantillasWhatsApp.addOptions(getServerPoolName(), "select * from " + getDealerDatabase() + ".plantillaswhatsapp where activo=1;", "(SELECCIONAR)");
                layout.add(selectPlantillasWhatsApp);
            }
            layout.addCol("60%");

            // Only when WhatsApp is enabled, a full-width note follows its row. It says a WhatsApp
            // message is sent only while the 24-hour session is open.
            layout.addRow();
            layout.addCol();
            layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 12px; ", null, "Solo se enviará mensaje de WhatsApp si está abierta la sesión de 24 hrs."));
            layout.addCol("100%");
        }
        
        if("1".equals(getParametroDeSistema("Habilitar", "CaldedexMessenger"))){
            InputCheckbox opcionMessengerHuerfanos = new InputCheckbox("MessengerAdj", "&nbsp", 1);
            opcionMessengerHuerfanos.addOption("1", "Messenger", tableDistribuidoresConfiguracion.getBoolean("MessengerAdj")).submit("onclick", getURL("datos/distribuidor/accion/process/huerfanos.html?ContinerHuerfanos=ContinerMessengerAdj&tipo=Adj"), false);

            layout.addRow();
            layout.addCol("20%");
            layout.add(opcionMessengerHuerfanos);

            layout.addCol("20%").setId("ContinerMessengerAdj");
            if(tableDistribuidoresConfiguracion.getBoolean("MessengerAdj")){
                InputSelect selectPlantillasMessenger = getInputSelect("PlantillaMessengerAdj", "Plantilla", tableDistribuidoresConfiguracion.getValue("PlantillaMessengerAdj"));
                // As in the sending frame, Messenger lists its templates from plantillaswhatsapp.
                selectPlantillasMessenger.addOptions(getServerPoolName(), "select * from " + getDealerDatabase() + ".plantillaswhatsapp where activo=1;", "(SELECCIONAR)");
                layout.add(selectPlantillasMessenger);
            }
            layout.addCol("60%");
        }
        
        frameConfiguracion.add(layout);
        
        return frameConfiguracion;
    }
}
