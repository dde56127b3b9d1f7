package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.TipoActividadDetalleStatus;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.ResponseBPM;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FormPage extends CALDEDEXCommonCodeUnified {
    private String nombreEjecutivo = "";
    private String zonaHoraria = "America/Mexico_City";

    protected void generarDemo(String idProspecto) {
        String fecha = "";
        Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
        if (tipoNegocio.isEmpty()) {
            tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
        }
        tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
        if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen")))
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        boolean banMultiseguimiento = isMultiSeguimiento();
        boolean insert = true;
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tipoActividadDetalle.search(" Uso = 4 " + getMarcaProspecto());
        String idStatus = banMultiseguimiento ? tipoActividadDetalle.getValue("IdStatus") : getParametroDeSistema("Status", "Demostraciones");
        String idSubStatus = tipoActividadDetalle.getValue("IdSubstatus");
        String idTipoActividadDetalle = "";
        String idTipoActividad = "";
        if (tipoActividadDetalle.isEmpty()) {
            TipoActividadDetalleStatus detalleStatus = new TipoActividadDetalleStatus(request, response);
            detalleStatus.getTipoActividadDetalleData("Demostracion", "Demostracion", 4, getSessionValue("Marca"), prospectos.getValue("IdProspecto"), getSessionValue("IdMarca"));
            tipoActividadDetalle = new TipoActividadDetalle(getDatasource(
                    dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
            tipoActividadDetalle.search(" Uso = 4 " + getMarcaProspecto());
        }
        if (banMultiseguimiento) {
            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            status.search("IdStatus='" + tipoActividadDetalle.getValue("IdStatus") + "'");
            idTipoActividadDetalle = tipoActividadDetalle.getValue("IdTipoActividadDetalle");
            idTipoActividad = tipoActividadDetalle.getValue("IdTipoActividad");

            if ("X".equals(status.getValue("Tipo"))) {
                Seguimientos s = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                s.search("IdProspecto='" + escapeSql(this.getParameter("IdProspecto")) + "'", "Registro DESC Limit 1");
                idStatus = s.getValue("IdStatus");
                idSubStatus = s.getValue("IdSubstatus");
            } else {
                idStatus = tipoActividadDetalle.getValue("IdStatus");
                idSubStatus = tipoActividadDetalle.getValue("IdSubstatus");
            }
        }
        if (banMultiseguimiento) {
            seguimientos.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' And Year(Cumplida)=1900 And IdTipoActividadDetalle='" + idTipoActividadDetalle + "'", "Programada DESC Limit 1");
            if (!seguimientos.isEmpty()) {
                insert = false;
            }
        }

        if (insert) {
            initTableWithRequest(CommonConstants.TransactionType.Insert, seguimientos);
        }

        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
        String idEjecutivo = getParameter("IdEjecutivo");
        try {
            // El ultimo guion separa la fecha de la hora
            String originalString = getParameter("txtIdEjecutivoAgenda");
            int lastIndex = originalString.lastIndexOf('-');

            if (lastIndex != -1) {
                String modifiedString = originalString.substring(0, lastIndex) + " " + originalString.substring(lastIndex + 1);
                System.out.println(modifiedString);
                fecha = modifiedString;
            }
        } catch (Exception e) {
            fecha = getFechaAsignacion().isEmpty() ? getFechaProgramada(true) : getFechaAsignacion();
        }

        seguimientos.setValue("Flotilla", getSessionBoolean("HabilitarFlotillas"));
        seguimientos.setValue("IdContacto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
        seguimientos.setValue("Programada", fecha);
        seguimientos.setValue("Observaciones", getParameter("Observaciones"));
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        if (getSessionInteger("IdPerfil") == 1) {
            if (this.isValidParameter("IdEjecutivo")) {
                seguimientos.setValue("IdPropietario", getParameter("IdEjecutivo"));
                prospectos.setValue("idcompartido", prospectos.getValue("IdPropietario"));
                prospectos.setValue("IdPropietario", getParameter("IdEjecutivo"));
            } else {
                seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
            }
        } else {
            seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        }
        seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
        seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));

        if (this.isValidParameter("IdTipoActividad")) {
            seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
        } else {
            seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Demostraciones", "TipoActividad"));
        }
        prospectos.setValue("IdStatus", idStatus);
        prospectos.setValue("IdSubstatus", idSubStatus);
        seguimientos.setValue("IdStatus", idStatus);
        seguimientos.setValue("IdSubstatus", idSubStatus);

        if (this.isValidParameter("IdTipoActividad")) {
            seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
        } else if (banMultiseguimiento) {
            seguimientos.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
            seguimientos.setValue("IdTipoActividad", idTipoActividad);
        } else {
            seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Demostraciones", "TipoActividadDetalle"));
        }
        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
        seguimientos.setValue("Tipo", "N");
        seguimientos.setValue("Sincronizado", false);
        if (getParametroDeSistema("Seguimientos", "Aviso").equalsIgnoreCase("0")) {
            seguimientos.setValue("Aviso", false);
        } else {
            seguimientos.setValue("Aviso", true);
        }
        seguimientos.setValue("MinutosAviso", getParameterInteger("MinutosAviso"));
        tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
        initTableWithRequest(CommonConstants.TransactionType.Insert, demostraciones);
        demostraciones.setValue("NoMotor", getParameter("IdProductoDemo"));
        setDatosDemostracion(prospectos, demostraciones, getParameter("IdProductoDemo"));
        demostraciones.setValue("Licencia", "");
        demostraciones.setValue("IdRuta", "");
        demostraciones.setValue("Fecha", fecha);

        if (this.isValidParameter("IdEjecutivoFilter")) {
            demostraciones.setValue("IdEjecutivo", getParameter("IdEjecutivoFilter"));
        } else if (this.isValidParameter("IdEjecutivo")) {
            demostraciones.setValue("IdEjecutivo", getParameter("IdEjecutivo"));
        } else {
            demostraciones.setValue("IdEjecutivo", idEjecutivo);
        }
        demostraciones.setValue("IdCreado", idEjecutivo);
        demostraciones.setValue("Status", "0");
        demostraciones.setValue("Sincronizado", false);
        demostraciones.setValue("Placas", getParameter("Placas"));
        seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
        boolean banScript;
        boolean banInsert;
        if (insert) {
            banInsert = seguimientos.insert(false);
            ResponseBPM bPM = new ResponseBPM(request, response);
            bPM.bpmReview(seguimientos.getValue("IdSeguimiento"), "0");
        } else {
            banInsert = seguimientos.update(false);
        }

        prospectos.update(false);

        if (banInsert) {
            demostraciones.setValue("KmFin", "0");
            demostraciones.setValue("KmInicio", "0");
            demostraciones.setValue("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
            demostraciones.setValue("IdModificado", getSessionValue("IdUsuario"));
            demostraciones.setValue("IdStatus", prospectos.getValue("IdStatus"));
            demostraciones.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
            demostraciones.setValue("IdFuente", prospectos.getValue("IdFuente"));
            demostraciones.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
            demostraciones.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
            demostraciones.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
            demostraciones.setValue("Folio", getFolio("Demostraciones", "Folio", null, 20));

            boolean horaValidada = true;
            if (getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {
                String horaInicio = getParameter("HrInicioHour") + ":" + getParameter("HrInicioMinute") + ":00";
                String horaFin = getParameter("HrFinHour") + ":" + getParameter("HrFinMinute") + ":00";
                demostraciones.setValue("HrInicio", horaInicio);
                demostraciones.setValue("HrFin", horaFin);

                Calendar horaFinValidar = Calendar.getInstance();
                horaFinValidar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrFinHour"));
                horaFinValidar.set(Calendar.MINUTE, getParameterInteger("HrFinMinute"));

                Calendar horaInicioValidar = Calendar.getInstance();
                horaInicioValidar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrInicioHour"));
                horaInicioValidar.set(Calendar.MINUTE, getParameterInteger("HrInicioMinute"));

                if (horaInicioValidar.after(horaFinValidar)) {
                    horaValidada = false;
                }
            }

            if (horaValidada && demostraciones.insert(false)) {
                if ("0".equals(getParameter("CumplirObjetivo"))) {
                    banScript = true;
                } else {
                    getRegistrarCumplimientoSeguimiento("DEMO");
                }
                getNotificacionSMS(prospectos, seguimientos.getValue("IdSeguimiento"), "2");
            }

        }

        String idDistribuidorAnterior = prospectos.getValue("IdDistribuidor");
        idProspecto = getParameter("IdProspecto");
        String idSeguimiento = seguimientos.getValue("IdSeguimiento");
        idEjecutivo = getParameter("IdEjecutivo");
        String Iddistribuidor =getParameter("IdDistribuidorDigital");
        String nombreCompleto = prospectos.getValue("nombre") + " " + prospectos.getValue("Paterno") + "" + prospectos.getValue("Materno");
        String idCompartido = prospectos.getValue("IdPropietario");
        if(idCompartido.equals("0000000000") || getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1") ){
            idCompartido = getSessionValue("IdUsuario");
        }
       

        Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
        distribuidores.search("IdDistribuidor='" + escapeSql(Iddistribuidor) + "'");
        String dealerDatabase = "";
        String idServerPoolName = "";

        Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
        ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
        // obtener el ids servidor y la base de datps del distribuidor
        if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + escapeSql(distribuidores.getValue("IdDistribuidor")) + "';") && connectionManager.next()) {
            dealerDatabase = connectionManager.getString("Nombre");
            idServerPoolName = connectionManager.getString("IdServidor");
        }
        connectionManager.close();

        servidores.search("IdServidor='" + idServerPoolName + "'");
        connectionManager = new ConnectionManager(servidores.getValue("PoolDeConexion"));
        if (connectionManager.executeQuery("SELECT ZonaHoraria FROM sicopdb.Distribuidores where IdDistribuidor='" + escapeSql(Iddistribuidor) + "';") && connectionManager.next()) {
            zonaHoraria = connectionManager.getString("ZonaHoraria");
        }
        connectionManager.close();

        validaCambiarDistribuidor(prospectos, idCompartido, getParameter("IdEjecutivo"), Iddistribuidor);

        boolean proceso = setProspectoIdCompartidoAux(idProspecto, Iddistribuidor, idEjecutivo, idCompartido, prospectos.getValue("IdCompartido"));
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        if (getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
            prospectos.setValue("IdAuto", getAutoSeminuevo(Iddistribuidor, prospectos.getValue("IdAuto")));
            prospectos.setValue("IdProducto", "0000000000");
        }

        boolean ban = false;
        if ("1".equals(getParametroDeSistema("MonitorBDC", "ReasignarSeguimientos"))) {
            getReasignarSeguimientos(idProspecto, getParameter("TipoAsignacion").equalsIgnoreCase("1") ? prospectos.getValue("IdPropietario") : idEjecutivo, getServerPoolName(), getSessionValue("BaseDeDatos"));
            ban = true;
        }

        cumplirSeguimientosAtrasados(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"), ban);

        if ("1".equals(getParametroDeSistema("Habilitar", "CumplirSeguimientosAtrasados"))) {
            cumplirSeguimientosAtrasadosBDC(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"));
            cumplirSeguimientosAtrasadosBDC(idProspecto, servidores.getValue("PoolDeConexion"), dealerDatabase);
        }

        if (getParametroDeSistema("RecienAsignado", "GenerarActividad").equalsIgnoreCase("1")) {
            if (getParametroDeSistema("RecienAsignado", "GenerarSMS").equalsIgnoreCase("1")) {
                try {
                    sendSMSCommon(prospectos, idSeguimiento, 0);
                } catch (Exception e) {
                    registerError("sendSMSCommon", e);
                }
            }

            if (getParametroDeSistema("RecienAsignado", "GenerarEmail").equalsIgnoreCase("1")) {
                try {
                    sendMailCommon(prospectos, 0, idSeguimiento);
                } catch (Exception e) {
                    registerError("sendMailCommon", e);
                }
            }

            getGenerarMensaje(prospectos, idSeguimiento, "Asignacion", getParameter("TipoAsignacion").equalsIgnoreCase("1") ? prospectos.getValue("IdPropietario") : idEjecutivo, servidores.getValue("PoolDeConexion"), dealerDatabase, "");

            // obtener fecha en la zona del distribuidor del seguimeinto
            Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            seguimiento.setTimeZone(zonaHoraria);
            seguimiento.search("IdSeguimiento='" + idSeguimiento + "'");
            tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
            tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimiento.getValue("IdTipoActividadDetalle") + "' ");
            
            getEnvioSMS(prospectos, idSeguimiento);
            envioCorreoAuto(seguimiento, prospectos, 0);
        }

        if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
            prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
        } else {
            interfacePTH(Iddistribuidor, idProspecto);
        }
        setSessionVariable("IdResienAsignado", getParameter("IdProspecto"));
        if (!proceso) {
            setProspectoBloqueado(servidores.getValue("PoolDeConexion"), dealerDatabase, idProspecto);
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Asignacion Digital");
            getResponseScript().addMessageSubtitle("El prospecto se asigno al administrador de la agencia: " + nombreEjecutivo);
            getResponseScript().addList("Posibles causas:");
            getResponseScript().addList("1.- No se han configurado ejecutivos en el catalogo Configuracion Interfaz Web");
            getResponseScript().addList("2.- No se han configurado ejecutivos como digitales en el catalogo de Usuarios");
            String baseDeDatos = getBaseDeDatosBDC(Iddistribuidor);
            String pool = getPoolNameBDC(Iddistribuidor);
            if (getParametroDeSistema(pool, baseDeDatos, baseDeDatos.substring(0, baseDeDatos.length() - 3), "Habilitar", "AsignacionPorAuto").equalsIgnoreCase("1")) {
                getResponseScript().addList("3.- No se han configurado Autos en la asignacion lead en el catalogo de Usuarios");
            }
            if (!isMultiSeguimiento()) {
                getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/asignacion/digital/finish.html"), false, "");
            }
            getResponseScript().showMessage();
        } else {
            setProspectoBloqueado(servidores.getValue("PoolDeConexion"), dealerDatabase, idProspecto);
        }

        if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
            prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
        }

        if ("1".equals(getParametroDeSistema("Habilitar", "DuplicadosBDC"))) {
            if (buscarDuplicados(prospectos, false, false, servidores.getValue("PoolDeConexion"), dealerDatabase, true)) {
                prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
                prospectos.setValue("Duplicado", 1);
                prospectos.setValue("DuplicadoBDC", 1);
                prospectos.setValue("Bloqueado", 0);
                prospectos.update(false);
                getGenerarMensaje(prospectos, idSeguimiento, "Duplicado", "", servidores.getValue("PoolDeConexion"), dealerDatabase, ", desde BDC");
            }
        }

        if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1") && getParametroDeSistema("Asignacion", "CaldedexWhatsapp").equals("1")) {
            List<String> listaTelefonos = new ArrayList<>();
            getCountMovile(prospectos, listaTelefonos, true);
            for (int i = 0; i < listaTelefonos.size(); i++) {
                String[] t1 = verifyTelefono(listaTelefonos.get(i));
                if (t1[0].equalsIgnoreCase("M")) {
                    senWhatsappMessage(idProspecto, prospectos.getValue("IdPropietario"), t1[1], prospectos.getValue("IdDistribuidor"), prospectos);
                }
            }
        }
        SendDispositionObject dispositionObject = new SendDispositionObject();
        dispositionObject.setIdProspecto(idProspecto);
        sendDispoMW(dispositionObject, "26");

        getInsertProspectoBonos(idProspecto, Iddistribuidor);

        changeDistribuidor(prospectos, idDistribuidorAnterior);

        getRegistrarCumplimientoSeguimiento("navigateTo");
        redirectAsignacion(prospectos.getValue("IdPropietario"), prospectos.getValue("IdDistribuidor"), true, 4);
    }

    private String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
