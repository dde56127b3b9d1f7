package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;

public class FormPage extends CALDEDEXCommonCodeUnified {

    SentencesProspectosAsignacion sentencesProspectosAsignacion = new SentencesProspectosAsignacion();

    protected String getTipoActividadDetalleStatus(int uso, String poolName, String marca, int getTipoActividad) {
        String idTipoActividadDetalle = "";
        String idTipoActividad = "";
        String idStatus = "";
        String idSubstatus = "";
        String idEtapa = "";
        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(dataBaseConfiguration("pool", false)));
            try {
                if (connection.executeQuery("select IdTipoActividadDetalle, IdTipoActividad, IdEtapa, IdStatus, IdSubstatus from " + dataBaseConfiguration("marca", true) + ".tipoactividaddetalle "
                        + "where uso = " + uso + "" + getMarcaProspecto())) {
                    if (connection.next()) {
                        idTipoActividad = connection.getString("IdTipoActividad");
                        idTipoActividadDetalle = connection.getString("IdTipoActividadDetalle");
                        idStatus = connection.getString("IdStatus");
                        idSubstatus = connection.getString("IdSubstatus");
                        idEtapa = connection.getString("idEtapa");
                    }
                }
            } catch (Exception e) {
                registerError("getTipoActividadDetalle.connect", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getTipoActividadDetalle", e);
        }
        switch (getTipoActividad) {
            case 1:
                return idTipoActividad;
            case 2:
                return idTipoActividadDetalle;
            case 3:
                return idStatus;
            case 4:
                return idSubstatus;
            case 5:
                return idEtapa;
            default:
                return "";
        }
    }

    private boolean insertBitacoraSubStatus(String pool, String db, String idProspecto, String idSubstatus) {
        boolean success = false;
        try {
            ConnectionManager connection = new ConnectionManager(pool);
            try {
                success = connection.execute("Insert Into " + db + ".bitacorasubstatus (IdProspecto, IdSubstatus, Fecha) Values ('" + idProspecto + "','"
                        + idSubstatus + "','" + getFechaProgramada(true, zonaHoraria) + "')");
            } catch (Exception e) {
                registerError("insertBitacoraSubStatus.connect", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("insertBitacoraSubStatus", e);
        }
        return success;
    }

    private boolean setStatusSubstatusEtapaProspecto(String pool, String db, String idProspecto, String idStatus, String idSubstatus, String idEtapa) {
        boolean success = false;
        String set = " Set IdStatus = '" + idStatus + "', IdSubstatus = '" + idSubstatus + "'  ";
        try {
            ConnectionManager connection = new ConnectionManager(pool);
            try {
                success = connection.execute("Update " + db + ".prospectos " + set + " Where IdProspecto = '" + idProspecto + "';");
            } catch (Exception e) {
                registerError("setStatusSubstatusEtapaProspecto.connect", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("setStatusSubstatusEtapaProspecto", e);
        }
        return success;
    }

    private void getEnvioSMS(Prospectos prospectos, String idSeguimientoAgenda) {
        EnvioSMSServer envioSMSServer = new EnvioSMSServer(getParametroDeSistema("SMSServer", "userName"),
                getParametroDeSistema("SMSServer", "authenticationToken"),
                getParametroDeSistema("SMSServer", "Host"),
                getParametroDeSistema("SMSServer", "Port"),
                getParametroDeSistema("SMSServer", "Proveedor").equals("1") ? 1 : 0);
        int idC;
        String tel[] = verifyTelefono(prospectos.getValue("Telefono1"));
        String tel2[] = verifyTelefono(prospectos.getValue("Telefono2"));
        String tel3[] = verifyTelefono(prospectos.getValue("Oficina1"));
        String tel4[] = verifyTelefono(prospectos.getValue("Oficina2"));
        String tel5[] = verifyTelefono(prospectos.getValue("Celular"));
        String mssg = processReplaceVaribles(getParametroDeSistema("SMS", "PresentacionEjecutivo"), prospectos.getValue("IdProspecto"), idSeguimientoAgenda);

        if (tel[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel[1], mssg,
                    getServerEnvioSMS(tel[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));
            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel[1], mssg,
                    getServerEnvioSMS(tel[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
        if (tel2[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel2[1], mssg,
                    getServerEnvioSMS(tel2[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel2[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel2[1], mssg,
                    getServerEnvioSMS(tel2[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel2[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
        if (tel3[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel3[1], mssg,
                    getServerEnvioSMS(tel3[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel3[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel3[1], mssg,
                    getServerEnvioSMS(tel3[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel3[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
        if (tel4[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel4[1], mssg,
                    getServerEnvioSMS(tel4[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel4[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel4[1], mssg,
                    getServerEnvioSMS(tel4[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel4[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
        if (tel5[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel5[1], mssg,
                    getServerEnvioSMS(tel5[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel5[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel5[1], mssg,
                    getServerEnvioSMS(tel5[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel5[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
    }
    private String zonaHoraria = "America/Mexico_City";

    private Layout getEncuestasActivas(String idProspecto) {
        int tmp = 0;
        Layout layout = new Layout();
        try {
            ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
            try {
                if (connection.executeQuery(sentencesProspectosAsignacion.getEncuestasActivas(getBrandDatabase(), getDealerDatabase(), idProspecto))) {
                    while (connection.next()) {
                        if (tmp == 0) {
                            layout.addRow();
                        }
                        layout.addCol();
                        layout.add(new Viewer("Encuesta", "Encuesta", connection.getString("Titulo")));
                        layout.addCol();
                        if (connection.getInt("TipoServicio") == 1) {
                            layout.add(new Viewer("TipoServicio", "Tipo de servicio", "Venta"));
                        } else if (connection.getInt("TipoServicio") == 2) {
                            layout.add(new Viewer("TipoServicio", "Tipo de servicio", "Postventa"));
                        } else {
                            layout.add(new Viewer("TipoServicio", "Tipo de servicio", "Otro"));
                        }
                        layout.addCol();
                        layout.add(new Viewer("Observaciones", "Observaciones", connection.getString("Observaciones")));
                        layout.addCol();
                        layout.add(new Viewer("Intentos", "Intentos", connection.getInt("Intentos") + ""));
                        layout.addCol();
                        layout.add(new Viewer("Intento", "Intento", connection.getInt("Intento") + ""));
                        InputOptions inputOptions = new InputOptions("encuestaPorAsignar" + connection.getString("IdDetalleEncuesta"), "Tomar encuesta por asignar", 2, connection.getString("IdDetalleEncuesta"));
                        if (tmp == 0) {
                            inputOptions.addOption("1", "Si", true);
                            inputOptions.addOption("2", "No");
                        } else {
                            inputOptions.addOption("1", "Si");
                            inputOptions.addOption("2", "No", true);
                        }
                        layout.addCol();
                        layout.add(inputOptions);
                        tmp++;
                        if (tmp > 0) {
                            layout.addRow();

                        }

                    }

                }
            } catch (Exception e) {
                registerError("isPostVenta.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("isPostVenta", e);
        }
        return layout;
    }

    protected int tipoServicioEncuesta(String idDetalleEncuesta) {
        int tipoServicio = 0;
        try {
            ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
            try {
                if (connection.executeQuery(sentencesProspectosAsignacion.getEncuestasTipoServicio(getBrandDatabase(), getDealerDatabase(), idDetalleEncuesta))) {
                    if (connection.next()) {
                        tipoServicio = connection.getInt("TipoServicio");
                    }
                }
            } catch (Exception e) {
                registerError("tipoServicioEncuesta.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("tipoServicioEncuesta", e);
        }
        return tipoServicio;
    }

    private String getEjecutivosMarcasAuto(String IdDistribuidor, String idAuto) {
        String idEjecutivos = "";
        String IdEjecutivo = "";

        String db1 = getBaseDeDatosBDC(IdDistribuidor);
        String datasource = getPoolNameBDC(IdDistribuidor);
        Autos autos = new Autos(getDatasource(getPoolNameSource()), "sicopdb");
        autos.addRow();
        autos.setValue("IdAuto", idAuto);
        autos.searchById();

        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(datasource));
            try {
                if (connection.executeQuery("Select IdEjecutivo From " + db1 + ".EjecutivosMarcas Where IdMarca = '"
                        + autos.getValue("IdMarca") + "';")) {
                    if (connection.next()) {
                        do {
                            IdEjecutivo = connection.getString("IdEjecutivo");
                            idEjecutivos += IdEjecutivo + ",";

                        } while (connection.next());

                    }
                }
            } catch (Exception e) {
                registerError("getEjecutivosMarcasAuto", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getEjecutivosMarcasAuto", e);
        }
        if (idEjecutivos.length() > 8) {
            idEjecutivos = idEjecutivos.substring(0, idEjecutivos.length() - 1);//Eliminar coma al final.
        }
        if (idEjecutivos.length() > 8) {
            idEjecutivos = " And Idejecutivo in (" + idEjecutivos + ") ";
        }
        return idEjecutivos;
    }

}
