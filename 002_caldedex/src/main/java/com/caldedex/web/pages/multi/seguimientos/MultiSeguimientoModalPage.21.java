package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.ActivityView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicioMiddleware;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.marca.Etapas;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    private String idDistribuidor = "";

    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void initFormConfirmacionCita(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Confirmar Cita", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        if (isServicio()) {
            layout.addRow();
            layout.addCol("50%");

            InputOptions primerContacto = new InputOptions("MedioConfirmacion", "Medio de Confirmacion:", 2);
            if (!isValidParameter("PantallaWhats")) {
                String labelLlamadaEntrante = getParametroDeSistema("Label", "LlamadaEntrante");
                primerContacto.addOption("1", labelLlamadaEntrante.isEmpty() ? "Llamada entrante" : labelLlamadaEntrante);
            }
            primerContacto.addOption("2", "Whatsapp");
            layout.add(primerContacto);
            layout.addCol("50%");
        }
        HTMLTable activities = new HTMLTable(null, className + "activitiescontainer", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");

        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + (getMarcaProspecto()));

        Etapas etapas = new Etapas(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
        etapas.search("IdEtapa='" + tipoActividadDetalle.getValue("IdEtapa") + "'");

        String idCita = "";

        if ("2".equals(etapas.getValue("Tipo"))) {
            CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            citaServicio.search("IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "'", " Registro DESC Limit 1 ");

            idCita = citaServicio.getValue("IdCita");

            ConnectionManager cm = new ConnectionManager(getServerPoolName());
            if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".autosdelcliente where IdAutoCliente='" + citaServicio.getValue("IdAutoCliente") + "';") && cm.next()) {
                layout.addRow();
                layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Auto para servicio: "));
                layout.addCol("100%");

                CardItem card = new CardItem("AutoServicio" + cm.getString("IdAutoCliente"), "card", isColor(2), getSystemImage("actions/auto.png"), null, cm.getString("Marca") + " " + cm.getString("Auto") + " " + cm.getString("Modelo"), "Km.- " + (cm.getString("Kilometraje").isEmpty() ? "Sin definir" : cm.getString("Kilometraje")) + ", placas- " + (cm.getString("Placas").isEmpty() ? "Sin definir" : cm.getString("Placas")), null);
                card.addStyle("background-color", "#96be1f");

                layout.addRow();
                layout.addCol();
                layout.add(card);
            }
            cm.close();
        }

        String origenW = "";
        if (!(seguimientos.isEmpty("IdOrigen")) && !("00000000000000000000".equals(seguimientos.getValue("IdOrigen")))) {
            origenW = " And IdSeguimiento='" + seguimientos.getValue("IdOrigen") + "' ";
        }
        int count = 0;

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select * From " + getDealerDatabase() + ".Seguimientos where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Year(Cumplida)=1900" + (origenW))) {
            while (connectionManager.next()) {
                count++;
            }
        }
        connectionManager.close();

        connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select *, Day(Programada) as Dia, Month(Programada) as Mes, Year(Programada) as Anio, DATE_FORMAT(Programada, '%d-%m-%Y %H:%i') AS ProgramadaFormat From " + getDealerDatabase() + ".Seguimientos where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Year(Cumplida)=1900" + (count > 0 ? origenW : ""))) {
            while (connectionManager.next()) {
                tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + connectionManager.getString("IdTipoActividadDetalle") + "' " + (getMarcaProspecto()));

                if (tipoActividadDetalle.getBoolean("Cita") || "208".equals(tipoActividadDetalle.getValue("Uso"))) {
                    ProspectosVisitasDelDia visitasDelDia = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    visitasDelDia.search("IdProspecto = '" + prospecto.getValue("IdProspecto") + "' And IdSeguimiento = '" + seguimientos.getValue("IdSeguimiento") + "'");

                    if (visitasDelDia.isEmpty() || !("000000011".equals(visitasDelDia.getValue("Status")) || "000000011".equals(visitasDelDia.getValue("Status")))) {
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // Parsear la cadena a un objeto Date
                        String fechaStr = "";
                        String hora = "";
                        try {
                            Date fechaProgramada = dateFormat.parse(connectionManager.getString("Programada"));

                            // Formatear la fecha a una cadena deseada
                            SimpleDateFormat sdfStr = new SimpleDateFormat("EEEE dd 'de' MMMM");
                            fechaStr = sdfStr.format(fechaProgramada);

                            // Formatear solo la hora a una cadena deseada
                            SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm");
                            hora = sdfHora.format(fechaProgramada);
                        } catch (ParseException ex) {
                            Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);

                        }

                        ActivityView activity = addActivity(activities, tipoActividadDetalle.isEmpty("Imagen") ? getSystemImage("actions/no_media.png") : tipoActividadDetalle.getValue("Imagen"), "", connectionManager.getString("Prospecto"), tipoActividadDetalle.getValue("Nombre"), "El dia " + fechaStr + " a las " + hora, connectionManager.getString("Observaciones"));

                        activity.addAction(getSystemImage("actions/cancel.png"), "208".equals(tipoActividadDetalle.getValue("Uso")) ? "Permite cancelar la demo" : "Permite cancelar la cita").submit("onclick", getURL("multi/seguimiento/modal.html?Tipo=CACDETALLE&TipoProceso=CANCITA&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&returnUrl=A&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita") + "&StatusConfirmacion=Cancelada&Uso=" + tipoActividadDetalle.getValue("Uso")));

                        Seguimientos seguimientosMiddleware = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                        seguimientosMiddleware.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "'");

                        CitasDeServicioMiddleware cdsm = new CitasDeServicioMiddleware(getDatasource(getServerPoolName()), getDealerDatabase());
                        cdsm.search("IdCitaMiddleware='" + seguimientosMiddleware.getValue("IdDetalle") + "'");

                        if ("2".equals(etapas.getValue("Tipo")) || !cdsm.isEmpty()) {
                            activity.addAction(getSystemImage("actions/rellocate.png"), "Permite reprogramar la actividad").submit("onclick", getURL("multi/seguimiento/accion/process.html?ButtonRepro=1&IdCita=" + idCita + "&Programada=" + connectionManager.getString("Programada") + "" + "&TipoProceso=CHANGEMODAL&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita") + ""), false).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("IdCitaMiddleware", seguimientosMiddleware.getValue("IdDetalle"));
                        } else {
                            if ("208".equals(tipoActividadDetalle.getValue("Uso"))) {
                                Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
                                demostraciones.search("IdProspecto='" + connectionManager.getString("IdProspecto") + "' Order by Fecha ASC");

                                activity.addAction(getSystemImage("actions/rellocate.png"), "Permite reprogramar la demo").navigateTo("onclick", getURL("multi/seguimiento/modal.html?NewProgramada=" + connectionManager.getString("Programada") + "&NoMotor=" + demostraciones.getValue("NoMotor") + "&IdDistribuidorDigital=" + prospecto.getValue("IdDistribuidor") + "&ProgramadaFormat=" + connectionManager.getString("ProgramadaFormat") + "&Tipo=REPROGRAMARDEMO&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita") + ""), false).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
                            } else {
                                activity.addAction(getSystemImage("actions/rellocate.png"), "Permite reprogramar la actividad").redirect("onclick", getURL("multi/seguimiento/modal.html?Tipo=RP&TipoProceso=REPCITA&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita"))).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
                            }
                        }

                        if (!(isValidParameter("isCita"))) {
                            activity.addAction(getSystemImage("icons8/consolaDeContacto/accept.png"), "208".equals(tipoActividadDetalle.getValue("Uso")) ? "Permite confirmar la demo" : "Permite confirmar la cita").submit("onclick", getURL("multi/seguimiento/accion/process.html?Uso=" + tipoActividadDetalle.getValue("Uso") + "&TipoProceso=CONCITA&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&StatusConfirmacion=Confirmada")).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
                        }

                        layout.addRow();
                        layout.addCol();
                        layout.add(activity);
                    }
                }
            }
        }
        connectionManager.close();
        frame.add(layout);

        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + ""), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        super.add(frame);
    }

    private void initFormValuacion(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Valuacion", false, false);

        form = addForm("ValuacionForm");
        form.addRow();

        form.addCol("100%");
        form.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        form.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        form.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        form.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        String envioValuavion = "";

        if (getCountDistribuidores() >= 1) {
            Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
            if ("".equals(getParameter("NuevaValuacion"))) {
                if (isValidParameter("IdValuacion")) {
                    valuacion.search("IdValuacion='" + escapeSqlLiteral(getParameter("IdValuacion")) + "'");
                } else {
                    valuacion.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Idstatus in(0,1,2,3)", "Solicitud desc limit 1");
                }
            }
            boolean ban = false;

            if ("".equals(valuacion.getValue("IdMarcaAnterior"))) {
                ban = true;
            }
            String idDistribuidorValuacion;
            if (getSessionBoolean("HabilitarSeminuevos")) {
                idDistribuidorValuacion = valuacion.isEmpty() ? getSessionValue("IdBaseDeDatos") : valuacion.getValue("IdDistribuidorValuacion");
            } else {
                idDistribuidorValuacion = "";
            }
            String query = "";

            if ((valuacion.getInt("IdStatus") < 3 || valuacion.isEmpty()) && !(getSessionInteger("idPerfil") == 10)) {
                if (!idDistribuidorValuacion.isEmpty()) {
                    query = Sentence(valuacion.getValue("IdDistribuidorValuacion"));
                } else {
                    query = "";
                }
            }
            envioValuavion = "1";
            boolean nuevoInventario;
            if (1 == getCountDistribuidores()) {
                addFrameDistribuidorValuacionViewer(prospecto, valuacion, idDistribuidor);
                nuevoInventario = "1".equals(getConfiguracion(idDistribuidor));
            } else {
                addFrameDistribuidorValuacion(prospecto, query, valuacion);
                nuevoInventario = "1".equals(getParametroDeSistema("Habilitar", "NuevosCatalogosAutoActual"));
            }

            addFrameAutoActual("Datos del auto a valuar", !ban ? prospecto : valuacion, true, nuevoInventario, false, nuevoInventario);
        } else {
            boolean nuevoInventario;
            if (1 == getCountDistribuidores()) {
                nuevoInventario = "1".equals(getConfiguracion(""));
            } else {
                nuevoInventario = "1".equals(getParametroDeSistema("Habilitar", "NuevosCatalogosAutoActual"));
            }
            addFrameAutoActual("Datos del auto a valuar", prospecto, true, nuevoInventario, false, nuevoInventario);

        }

        frame.add(form);

        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + ""), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ENVVAL").addParameter("envioValuavion", envioValuavion).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));

        super.add(frame);
    }
}
