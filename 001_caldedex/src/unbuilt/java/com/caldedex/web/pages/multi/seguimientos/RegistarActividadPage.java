/*
 * Records the ticking of a task inside a follow-up activity and redraws the affected parts of the
 * page. isAlmenosUna is checked first: a task in group Requerida 2 is refused with a message when
 * another task of that group is already fulfilled for the follow-up. Otherwise, component C081
 * opens a confirmation dialog for an assistance request, and an IdSeguimientoCompra parameter
 * syncs every task of the activity detail at once. Any other request inserts or updates the single
 * SeguimientosTareas row keyed by IdSeguimiento and IdTarea. Task definitions come from
 * ActividadesTareas in the brand database; task states come from the dealer database.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RegistarActividadPage extends CALDEDEXCommonCodeUnified {

    public RegistarActividadPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isAlmenosUna()) {
            if ("C081".equals(getParameter("IdComponente"))) {
                // The activity detail is read from the brand-level pool and database given by
                // dataBaseConfiguration, not from the dealer database.
                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                // Among the details with Uso 67 that also match the getMarcaProspecto filter, the
                // one with the highest IdTipoActividadDetalle is used, and its ids travel in
                // params to the accept action.
                tipoActividadDetalle.search("Uso = 67" + getMarcaProspecto(), "IdTipoActividadDetalle Desc limit 1");

                String params = "&IdTipoActividadDetalle=" + tipoActividadDetalle.getValue("IdTipoActividadDetalle")
                        + "&IdTipoActividad=" + tipoActividadDetalle.getValue("IdTipoActividad")
                        + "&IdEtapa=" + tipoActividadDetalle.getValue("IdEtapa")
                        + "&IdStatus=" + tipoActividadDetalle.getValue("IdStatus")
                        + "&IdSubstatus=" + tipoActividadDetalle.getValue("IdSubstatus")
                        + "&Uso=" + tipoActividadDetalle.getValue("Uso")
                        + "&IdTarea=" + getParameter("IdTarea")
                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                        + "&ModalResumen=" + getParameter("ModalResumen")
                        + "&IdTipoNegocio=" + getParameter("IdTipoNegocio")
                        + "&RequestControlId=" + getParameter("IdTarea");

                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Solicitar Asistencia");
                getResponseScript().addInfo("¿Confirma que desea enviar una solicitud de asistencia?");
                // Aceptar posts TipoProceso=SOLASBM with Proceso=ACEPT to process.html. It carries
                // the note, the quick-action flag, the follow-up, the prospect and all of params.
                getResponseScript().addMessageButton(getSystemImage("actions/ok.png"),
                        "Aceptar", getURL("multi/seguimiento/accion/process.html?PantallaWhats=" + getParameter("PantallaWhats")
                        + "&AccionRapida=" + getParameter("AccionRapida")
                        + "&Observaciones=" + getParameter("Observaciones")
                        + "&TipoProceso=SOLASBM"
                        + "&Proceso=ACEPT"
                        + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                        + "&IdProspecto=" + getParameter("IdProspecto")
                        + params), false);

                // Inside the summary modal, Cancelar only closes the dialog; elsewhere it also
                // posts Proceso=CANCEL for the same follow-up and prospect.
                if (isValidParameter("ModalResumen")) {
                    getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
                } else {
                    getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "Cancelar",
                            getURL("multi/seguimiento/accion/process.html?PantallaWhats=" + getParameter("PantallaWhats")
                            + "&TipoProceso=SOLASBM"
                            + "&Proceso=CANCEL"
                            + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                            + "&IdProspecto=" + getParameter("IdProspecto")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")), false);
                }
                getResponseScript().showMessage();
            } else if (isValidParameter("IdSeguimientoCompra")) {
                // Bulk path: every task of the activity detail is visited in Orden. Each task's
                // state comes from whether the request carries a valid parameter named after its
                // IdTarea.
                String idSeguimiento = getParameter("IdSeguimientoCompra");

                ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));

                if (connectionManager.executeQuery("Select IdComponente, IdTarea, Requerida, Nombre, Restringida, Cantidad, Cuando, Orden  from " + dataBaseConfiguration("marca", true) + ".ActividadesTareas where IdTipoActividadDetalle='" + escapeSql(getParameter("IdTipoActividadDetalle")) + "' Order By Orden ASC")) {
                    while (connectionManager.next()) {
                        String idTarea = connectionManager.getString("IdTarea");
                        SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
                        seguimientosTareas.search("IdSeguimiento='" + escapeSql(idSeguimiento) + "' And IdTarea='" + escapeSql(idTarea) + "'");

                        // A present parameter marks the task fulfilled and inserts the row when
                        // none exists. initTableWithRequest runs before the explicit setValue
                        // calls, so those four values are the ones inserted whatever it set.
                        if (isValidParameter(idTarea)) {
                            if (seguimientosTareas.isEmpty()) {
                                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientosTareas});
                                seguimientosTareas.setValue("IdSeguimiento", idSeguimiento);
                                seguimientosTareas.setValue("IdTarea", idTarea);
                                seguimientosTareas.setValue("Cumplida", 1);
                                seguimientosTareas.setValue("Cumplimiento", getFechaProgramada(true));
                                seguimientosTareas.insert();
                            } else {
                                seguimientosTareas.setValue("Cumplimiento", getFechaProgramada(true));
                                seguimientosTareas.setValue("Cumplida", 1);
                                seguimientosTareas.update();
                            }
                        } else {
                            // An absent parameter writes Cumplida 0 through update, with
                            // Cumplimiento still set to getFechaProgramada(true).
                            seguimientosTareas.setValue("Cumplimiento", getFechaProgramada(true));
                            seguimientosTareas.setValue("Cumplida", 0);
                            seguimientosTareas.update();
                        }
                    }
                }
                connectionManager.close();

                Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                seguimiento.search(" IdSeguimiento='" + escapeSql(idSeguimiento) + "' ");

                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='" + escapeSql(seguimiento.getValue("IdProspecto")) + "'");

                getResponseScript().cleanContainer("TareasContiner");
                // TareasContiner is cleared and refilled from addTareas for the same activity
                // detail and the follow-up's IdTipoNegocio.
                getResponseScript().setContainerContent("TareasContiner", addTareas(getParameter("IdTipoActividadDetalle"),
                        idSeguimiento,
                        false,
                        true,
                        seguimiento.getValue("IdTipoNegocio")).getContent());

            } else {
                // Single-task path: the checkbox is the request parameter whose name is given in
                // RequestControlId, and a ticked browser checkbox sends "on". With
                // RequestControlId=chk7 and chk7=on, Cumplida becomes true and Cumplimiento
                // becomes getFechaProgramada(true). With chk7 absent, Cumplida is false and
                // Cumplimiento is the placeholder 1900-01-01 00:00:00.
                SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
                seguimientosTareas.search("IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "' And IdTarea='" + escapeSql(getParameter("IdTarea")) + "'");

                if (seguimientosTareas.isEmpty()) {
                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientosTareas});
                    seguimientosTareas.setValue("IdSeguimiento", getParameter("IdSeguimiento"));
                    seguimientosTareas.setValue("IdTarea", getParameter("IdTarea"));

                    // TareaCumplida forces Cumplida to 1; on this insert branch Cumplimiento still
                    // follows only the checkbox.
                    if (isValidParameter("TareaCumplida")) {
                        seguimientosTareas.setValue("Cumplida", "1");
                    } else {
                        seguimientosTareas.setValue("Cumplida", "on".equals(getParameter(getParameter("RequestControlId"))));
                    }
                    seguimientosTareas.setValue("Cumplimiento", "on".equals(getParameter(getParameter("RequestControlId"))) ? getFechaProgramada(true) : "1900-01-01 00:00:00");
                    seguimientosTareas.insert();
                } else {
                    // On update, TareaCumplida sets both Cumplida and a real Cumplimiento,
                    // regardless of the checkbox.
                    if (isValidParameter("TareaCumplida")) {
                        seguimientosTareas.setValue("Cumplida", "1");
                        seguimientosTareas.setValue("Cumplimiento", getFechaProgramada(true));
                    } else {
                        seguimientosTareas.setValue("Cumplimiento", "on".equals(getParameter(getParameter("RequestControlId"))) ? getFechaProgramada(true) : "1900-01-01 00:00:00");
                        seguimientosTareas.setValue("Cumplida", "on".equals(getParameter(getParameter("RequestControlId"))));
                    }
                    seguimientosTareas.update();
                }

                getResponseScript().setControlValue("", ("on".equals(getParameter(getParameter("RequestControlId")))));

                Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                // When IdSeguimiento has 20 or more characters, only the first 20 are used for the
                // lookup; a 25-character value keeps characters 1 to 20. Shorter or invalid values
                // pass unchanged.
                String idSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");
                seguimiento.search(" IdSeguimiento='" + escapeSql(idSeguimiento) + "' ");

                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='" + escapeSql(seguimiento.getValue("IdProspecto")) + "'");

                getActualizarContinerTareas(seguimiento, "AT", prospectos);
            }

        } else {
            // Refused: no task row is written. The message is shown, and the follow-up and its
            // prospect are loaded as in the single-task path before getActualizarContinerTareas.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cumplimiento de objetivos.");
            getResponseScript().addInfo("Ya cumpliste con al menos uno de los objetivos obligatorios");
            getResponseScript().showMessage();

            Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            String idSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");
            seguimiento.search(" IdSeguimiento='" + escapeSql(idSeguimiento) + "' ");

            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

            prospectos.search("IdProspecto='" + escapeSql(seguimiento.getValue("IdProspecto")) + "'");

            getActualizarContinerTareas(seguimiento, "AT", prospectos);
        }
    }

    /**
     * Returns true unless Requerida is "2" and another Requerida=2 task of the same activity
     * detail, other than IdTarea, is already Cumplida for this follow-up. Example: T1 and T2 are
     * both Requerida 2 and T1 is fulfilled. Clicking T2 returns false; clicking T1 returns true,
     * because T1 itself is excluded and T2 is not fulfilled. The scan stops at the first fulfilled
     * task.
     */
    private boolean isAlmenosUna() {
        boolean ban = true;
        if ("2".equals(getParameter("Requerida"))) {
            ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
            if (connectionManager.executeQuery("Select IdTarea  from " + dataBaseConfiguration("marca", true) + ".ActividadesTareas where IdTipoActividadDetalle='" + escapeSql(getParameter("IdTipoActividadDetalle")) + "' And Requerida=2 And IdTarea <>'" + escapeSql(getParameter("IdTarea")) + "' Order By Orden ASC")) {
                while (connectionManager.next()) {
                    String idTarea = connectionManager.getString("IdTarea");
                    SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
                    // Here IdSeguimiento is used as sent, without the 20-character cut applied in
                    // the constructor.
                    seguimientosTareas.search("IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "' And IdTarea='" + escapeSql(idTarea) + "'");

                    if (seguimientosTareas.getBoolean("Cumplida")) {
                        ban = false;
                        break;
                    }
                }
            }
            connectionManager.close();
        }
        return ban;
    }

    /**
     * Doubles backslashes and single quotes for use inside the quoted SQL literals above; null
     * returns null.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
