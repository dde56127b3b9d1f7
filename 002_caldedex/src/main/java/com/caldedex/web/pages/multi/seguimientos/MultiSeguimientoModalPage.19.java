package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    private String idTipoActividadDetalle = "";
    private String idStatus = "";
    private String idSubstatus = "";

    private void initFormStatusDeArrendamiento(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Status de arrendamiento", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.addRow();
        layout.addCol();
        layout.add(getAutosCompra(prospecto));
        layout.addRow();
        layout.addCol();
        layout.add(getActividadesDetallleStatusCredito(" a.Uso in (54) "));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.Uso in (54) ");
        super.add(frame);
    }

    private void initFormStatusDeAutofinanciamineto(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Status de Autofinanciamiento", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.addRow();
        layout.addCol();
        layout.add(getAutosCompra(prospecto));
        layout.addRow();
        layout.addCol();
        layout.add(getActividadesDetallleStatusCredito(" a.Uso in (68) "));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.Uso in (68) ");
        super.add(frame);
    }

    private void initFormStatusGenerico(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", getParameter("Titulo").replace("%20", " "), false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        if (isValidParameter("Postventa")) {
            CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            // the request value is escaped before it goes into the SQL filter
            citaServicio.search("IdProspecto = '" + String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''") + "'", " Registro DESC Limit 1 ");
            ConnectionManager cm = new ConnectionManager(getServerPoolName());
            if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".autosdelcliente where IdAutoCliente='" + citaServicio.getValue("IdAutoCliente") + "';") && cm.next()) {
                layout.addRow();
                layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, (isValidParameter("Postventa") ? "Auto para servicio: " : "Auto de interes actual: ")));
                layout.addCol("100%");
                CardItem card = new CardItem("AutoServicio" + cm.getString("IdAutoCliente"), "card", isColor(2), getSystemImage("actions/auto.png"), null, cm.getString("Marca") + " " + cm.getString("Auto") + " " + cm.getString("Modelo"), "Km.- " + (cm.getString("Kilometraje").isEmpty() ? "Sin definir" : cm.getString("Kilometraje")) + ", placas- " + (cm.getString("Placas").isEmpty() ? "Sin definir" : cm.getString("Placas")), null);
                card.addStyle("background-color", "#96be1f");
                layout.addRow();
                layout.addCol();
                layout.add(card);
            }
            cm.close();
        } else {
            layout.addRow();
            layout.addCol();
            layout.add(getAutosCompra(prospecto));
        }
        layout.addRow();
        layout.addCol();
        if (isValidParameter("MostarFecha")) {
            layout.addRow();
            layout.addCol();
            layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, (isValidParameter("Postventa") ? "Fecha de entrega del vehiculo" : "&iquest;Cuando quieres tu seguimiento?")));
            layout.addCol("100%");
            layout.addRow();
            layout.addCol("20%");
            layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
            layout.addCol("5%");
            layout.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "80px"));
            layout.addCol("100%");
            layout.addRow();
            layout.addCol();
        }
        layout.add(getActividadesDetallleStatusCredito(" " + getParameter("WhereUso").replace("%20", " ") + " "));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + (idTipoActividadDetalle.isEmpty() ? getParameter("IdTipoActividadDetalle") : idTipoActividadDetalle) + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + (idStatus.isEmpty() ? getParameter("IdStatus") : idStatus) + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + (idSubstatus.isEmpty() ? getParameter("IdSubstatus") : idSubstatus) + "'"));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " " + getParameter("WhereUso").replace("%20", " ") + " ");
        super.add(frame);
    }

    private void initFormConfirmarEntrega(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", getParameter("Titulo").replace("%20", " "), false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("CambioFecha", null, "type='hidden' value=''"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        if (isValidParameter("Postventa")) {
            CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            // the request value is escaped before it goes into the SQL filter
            citaServicio.search("IdProspecto = '" + String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''") + "'", " Registro DESC Limit 1 ");
            ConnectionManager cm = new ConnectionManager(getServerPoolName());
            if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".autosdelcliente where IdAutoCliente='" + citaServicio.getValue("IdAutoCliente") + "';") && cm.next()) {
                layout.addRow();
                layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, (isValidParameter("Postventa") ? "Auto para servicio: " : "Auto de interes actual: ")));
                layout.addCol("100%");
                CardItem card = new CardItem("AutoServicio" + cm.getString("IdAutoCliente"), "card", isColor(2), getSystemImage("actions/auto.png"), null, cm.getString("Marca") + " " + cm.getString("Auto") + " " + cm.getString("Modelo"), "Km.- " + (cm.getString("Kilometraje").isEmpty() ? "Sin definir" : cm.getString("Kilometraje")) + ", placas- " + (cm.getString("Placas").isEmpty() ? "Sin definir" : cm.getString("Placas")), null);
                card.addStyle("background-color", "#96be1f");
                layout.addRow();
                layout.addCol();
                layout.add(card);
            }
            cm.close();
        } else {
            layout.addRow();
            layout.addCol();
            layout.add(getAutosCompra(prospecto));
        }
        // pending delivery follow-up: activity use 74 first, then use 77
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tipoActividadDetalle.search(" Uso = 74 " + getMarcaProspecto());
        Seguimientos s = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        s.search(" IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "' And Year(Cumplida)=1900 And IdProspecto='" + prospecto.getValue("IdProspecto") + "' ", "Registro DESC Limit 1");
        if (s.isEmpty()) {
            tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
            tipoActividadDetalle.search(" Uso = 77 " + getMarcaProspecto());
            s = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            s.search(" IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "' And Year(Cumplida)=1900 And IdProspecto='" + prospecto.getValue("IdProspecto") + "' ", "Registro DESC Limit 1");
        }
        layout.add(new HTMLInput("IdSeguimientoEntrega", null, "type='hidden' value='" + s.getValue("IdSeguimiento") + "'"));
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaStr = "";
        String hora = "";
        try {
            Date fechaProgramada = dateFormat.parse(s.getValue("Programada"));
            fechaStr = new SimpleDateFormat("EEEE dd 'de' MMMM").format(fechaProgramada);
            hora = new SimpleDateFormat("HH:mm").format(fechaProgramada);
        } catch (ParseException ex) {
            Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        layout.addRow();
        layout.addCol().setId("LabelEntregaContiner");
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Fecha de entrega del vehiculo."));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:18px;", null, "El dia " + fechaStr + " a las " + hora));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol().setId("ButtonContiner");
        Button button = new Button("CambiarFecha", getSystemImage("actions/rellocate.png"), "Cambiar fecha", "Cambiar fecha");
        button.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGEDATE");
        layout.add(button);
        layout.addCol("100%");
        layout.addRow();
        layout.addCol().setId("CambioFechaContiner");
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Confirmar", "Permite confirmar proceso").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CONFENTREGA");
        super.add(frame);
    }

}
