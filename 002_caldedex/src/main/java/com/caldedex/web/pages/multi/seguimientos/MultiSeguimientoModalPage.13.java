package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraReprogramaciones;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    private void initNuevoSeguimientoMicrociclo(Seguimientos seguimientos, Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Nuevo Seguimiento", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + encodeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + encodeAttribute(getParameter("IdStatus")) + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + encodeAttribute(getParameter("IdSubstatus")) + "'"));
        layout.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + encodeAttribute(getParameter("ModalResumen")) + "'"));

        if (isValidParameter("SchedulerDay")) {
            layout.add(new HTMLInput("SchedulerDay", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerDay")) + "'"));
            layout.add(new HTMLInput("SchedulerHour", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerHour")) + "'"));
            layout.add(new HTMLInput("SchedulerMinute", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerMinute")) + "'"));
            layout.add(new HTMLInput("SchedulerMonth", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerMonth")) + "'"));
            layout.add(new HTMLInput("SchedulerYear", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerYear")) + "'"));
        }
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevaPantallaMicroCiclo"))) {
            layout.add(getLayoutMicroCiclos(prospectos));
        } else {
            getMultiSeguimiento(layout, seguimientos, prospectos);
        }

        frame.add(layout);

        if (isValidParameter("ModalResumen")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").
                    submit("onclick", this.getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "HIDEMODALNS").addParameter("Accion", "R");

            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        super.add(frame);
    }

    private void initCancelTarea(Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Cancelar Tarea", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + seguimientos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + encodeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encodeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + encodeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + encodeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + encodeAttribute(getParameter("notClose")) + "'"));
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextAreaObservaciones("ObservacionesCancelacion", "Observaciones"));

        frame.add(layout);

        frame.addButton(getSystemImage("actions/cancel.png"), "Cancelar", "Permite cancelar la tarea").
                submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).
                addParameter("TipoProceso", "CANCELACTIVITY");

        super.add(frame);
    }

    private void initComentarTarea(Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Comentar Tarea", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + seguimientos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + encodeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encodeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + encodeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + encodeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + encodeAttribute(getParameter("notClose")) + "'"));
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextAreaObservaciones("Comentarios", "Observaciones"));

        frame.add(layout);

        frame.addButton(getSystemImage("actions/edit.png"), "Comentar", "Permite Comentar la tarea").
                submit("onclick", this.getURL("multi/seguimiento/accion/process.html")).
                addParameter("TipoProceso", "COMMENTACTIVITY");
        super.add(frame);
    }

    private void getConfirmacionDeDocumentacion(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Confirmacion de Documentacion", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + encodeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encodeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + encodeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + encodeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + encodeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("DocumentacionCompleta",null,"type='hidden' value=''"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + encodeAttribute(getParameter("AccionRapida")) + "'"));


        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Se cuenta con la documentacion necesaria para iniciar los tramites?"));
        layout.addCol("100%");
        Button si = new Button("ButtonSi", getSystemImage("actions/ok.png"), "Si", "Documentacion Completa");
        si.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).addParameter("ButtonDocumentacionCompleta", "Si").addParameter("TipoProceso", "BUDC");
        layout.addRow();
        layout.addCol();
        layout.add(si);

         Button no = new Button("ButtonNo", getSystemImage("actions/cancel.png"), "No", "Documentacion Incompleta");
         no.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).addParameter("ButtonDocumentacionCompleta", "No").addParameter("TipoProceso", "BUDC");
         layout.addCol();
         layout.add(no);
         layout.addCol("70%");

          layout.addRow();
        layout.addCol().setId("ContainerObservaciones");

        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html" + "?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=" + "&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guradar cambios").submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GBUDC").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));

        super.add(frame);
    }

    private void initConfirmacionFormaDePago(Seguimientos seguimientos, String tipo) {
        initForm(transaction, "Seguimientos", "Confirmacion de forma de pago", false, false);
        frame.add(getTramites(seguimientos, tipo));
        super.add(frame);
    }

    private void initHistorialDatosPrincipales(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "", false, false);

        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        frame.add(getDatosGenerales(prospecto, seguimientos.getValue("IdTipoNegocio")));
        super.add(frame);
    }

    private void initHistorialSeguimientos(Prospectos prospecto) {
        document.getBody().addStyle("zoom", "80%");
        initForm(transaction, "Seguimientos", "Seguimientos", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        frame.add(new DisplayContainer("DisplayContainerSeguimientos", null, null, null, getLayoutHistorialSeguimientosFiltros(prospecto, " And IdPropietario='" + getSessionValue("IdUsuario") + "' ").getContent()));
        super.add(frame);
    }

    private void initProcesoActual(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Proceso actual", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        frame.add(getseguimientosGenerados(prospecto));
        super.add(frame);
    }

    private void initHistorialNotas(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Notas", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        Layout layout = new Layout();
        layout.addRow();

        // cards per row, a new row starts after four
        int count = 0;
        ConnectionManager cm = new ConnectionManager(getServerPoolName());

        if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".prospectosnotasdirecciones where IdProspecto='" + prospecto.getValue("IdProspecto") + "';")) {
            while (cm.next()) {
                if (!"0".equals(cm.getString("Longitud")) && !"0".equals(cm.getString("Latitud"))) {
                    layout.addCol("25%");
                    CardItem card = new CardItem(null, "card", isColor(2), getSystemImage("actions/map.png"), null, cm.getString("Nota"), null, null);
                    card.addStyle("background-color", "#96be1f");
                    card.navigateTo("onclick", "https://www.google.com/maps/search/?api=1&query=" + cm.getString("Longitud") + "," + cm.getString("Latitud") + "", CommonConstants.TargetType.Blank);
                    layout.add(card);
                } else {
                    layout.addCol("25%");
                    CardItem card = new CardItem(null, "card", isColor(2), null, null, cm.getString("Nota"), null, null);
                    card.addStyle("background-color", "#96be1f");
                    layout.add(card);
                }

                count++;
                if (4 == count) {
                    layout.addRow();
                    count = 0;
                }
            }
        }
        // fill the rest of the last row
        switch (count) {
            case 1:
                layout.addCol("75%");
                break;
            case 2:
                layout.addCol("50%");
                break;
            case 3:
                layout.addCol("25%");
                break;
        }

        cm.close();

        frame.add(layout);

        super.add(frame);
    }

    private void initHistorialIntentos(Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Historial de Seguimientos", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        addLink(getStyle("tableview.css"));
        TableView view = new TableView("TableViewSeguimientos", "tableview", "");
        view.addColumn("Observaciones", "Observaciones", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Ejecutivo", "Ejecutivo", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Fecha", "Fecha", 5.0, CommonConstants.AlignType.Left);

        BitacoraReprogramaciones bitacoraReprogramaciones = new BitacoraReprogramaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        bitacoraReprogramaciones.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "'");

        if (!bitacoraReprogramaciones.isEmpty()) {
            do {
                view.addRow();
                view.setValue(bitacoraReprogramaciones.getValue("Observaciones"));
                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                ejecutivos.search("IdEjecutivo='" + bitacoraReprogramaciones.getValue("IdModificado") + "'");
                view.setValue(ejecutivos.getNombreCompleto());
                view.setValue(bitacoraReprogramaciones.getDateTime("Modificado"));

            } while (bitacoraReprogramaciones.moveNext());
        }

        frame.add(view);
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        super.add(frame);
    }

    private void initDirecciones(Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Direcciones", false, false);
        frame.add(addFrameDirecciones(prospectos, true, true, true));
        super.add(frame);
    }

    private void initHistorialeMails() {
        initForm(transaction, "Seguimientos", "Historial de Correos", false, false);
        Layout layout = new Layout();
        layout.addRow("800px");
        layout.add(new HTMLInput("Inicio", null, "type='hidden' value='" + encodeAttribute(getParameter("Inicio")) + "'"));
        layout.add(new HTMLInput("Fin", null, "type='hidden' value='" + encodeAttribute(getParameter("Fin")) + "'"));
        layout.addCol("30%");
        Grid grid = getGrid("GridEjecutivos", "Ejecutivos");
        grid.setRequired(false);
        grid.addColumn("IdEjecutivo", "Ejecutivos", CommonConstants.AlignType.Center, 0.0);
        grid.addColumn("Ejecutivos", "Nombre", 350.0);
        grid.addColumn("Total", "#", 50.0);
        grid.setSelectionURL(this.getURL("multi/seguimiento/accion/process.html" + "?TipoProceso=SETCONT"));
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(getQueryCorreos())) {
            while (connectionManager.next()) {
                if (connectionManager.getInt("Enviados") > 0) {
                    grid.addRow();
                    grid.setValue(connectionManager.getString("IdEjecutivo"));
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search("IdEjecutivo='" + connectionManager.getString("IdEjecutivo") + "'");

                    grid.setValue(ejecutivos.getNombreCompleto());
                    grid.setValue(connectionManager.getInt("Enviados"));
                }
            }
        }
        connectionManager.close();
        layout.add(grid);
        layout.addCol("70%");

        layout.add(initGridEmail("Historial de correos", "", true));
        frame.add(layout);
        super.add(frame);
    }

    private static String encodeAttribute(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
