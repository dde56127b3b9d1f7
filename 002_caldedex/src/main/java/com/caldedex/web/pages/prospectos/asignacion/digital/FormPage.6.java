package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import java.util.ArrayList;

public class FormPage extends CALDEDEXCommonCodeUnified {

    private String zonaHoraria = "America/Mexico_City";


    protected void assignProcess () {


        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        prospectos.search("IdProspecto='"+getParameter("IdProspecto")+"'");

        String idProspecto = getParameter("IdProspecto");
        String idEjecutivo = getParameter("IdEjecutivo");
        String Iddistribuidor =getParameter("IdDistribuidorDigital");
        String nombreCompleto = prospectos.getValue("nombre")+" "+(prospectos.getValue("Paterno")+" "+prospectos.getValue("Materno"));


        Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()),getCorporateDatabase());
        distribuidores.search("IdDistribuidor='" + Iddistribuidor + "'");

        //Obtener Nombre de la base de datos del Distribuidor
        ConnectionManager connectionManager;
        String dealerDatabase = "";
        String idServerPoolName = "";
        Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
        connectionManager = new ConnectionManager("sicopbdc");
        if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue("IdDistribuidor") + "';")) {
            if (connectionManager.next()) {
                dealerDatabase = connectionManager.getString("Nombre");
                idServerPoolName = connectionManager.getString("IdServidor");
            }
        }
        connectionManager.close();

        servidores.search("IdServidor='" + idServerPoolName + "'");

        if ("2".equalsIgnoreCase(getParameter("TipoAsignacion"))) {

            String observaciones = isValidParameter("Observaciones") ? getParameter("Observaciones") : "";

            String idPropietario = prospectos.getValue("IdPropietario");
            prospectos.setValue("IdCompartido", idPropietario);
            prospectos.setValue("IdPropietario", "0000000000");
            prospectos.setValue("FechaCompartido", getCurrentSQLDateTime());
            prospectos.setValue("Digital", true);
            if(getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
                prospectos.setValue("IdAuto", getAutoSeminuevo(Iddistribuidor, prospectos.getValue("IdAuto")));
                prospectos.setValue("IdProducto",  "0000000000");
            }


            // LOGIC SYNCHRONIZE PROSPECTOS
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
            }


            // ************************* LOGIC SYNCHRONIZE ************************* //
            if (prospectos.generaProspectoSubasta(prospectos, getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase)) {
                prospectos.update(false);
                Prospectos prospectos2 = new Prospectos(getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase);
                prospectos2.search("IdProspecto='" + idProspecto + "'");
                prospectos2.setValue("IdCompartido", idPropietario);
                prospectos2.setValue("IdPropietario", "0000000000");
                prospectos2.setValue("FechaCompartido", getCurrentSQLDateTime());
                prospectos2.setValue("Digital", true);
                if(getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
                    prospectos.setValue("IdAuto", getAutoSeminuevo(Iddistribuidor, prospectos.getValue("IdAuto")));
                    prospectos.setValue("IdProducto",  "0000000000");
                }
                prospectos2.update(false);

                //  ************************* LOGIC FOLLOW-UP ************************* //
                String idSeguimiento = "";

                cumplirSeguimientosAtrasados(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"));
                cumplirSeguimientosAtrasados(idProspecto, servidores.getValue("PoolDeConexion"), dealerDatabase);

                if (getParametroDeSistema("RecienAsignado", "GenerarActividad").equalsIgnoreCase("1")) {
                    setSeguimiento(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"), distribuidores.getValue("IdMarca"), true);
                }
                // Valida switch NuevaSincronizacion
                if (!"1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

                    seguimientos.setReferenceServer(getServerPoolName());
                    seguimientos.setReferenceDatabase(getBrandDatabase());
                    seguimientos.setIdMarcaDestino(distribuidores.getValue("IdMarca"));
                    seguimientos.setEquivalencias(true);

                    ConnectionManager source = new ConnectionManager(getServerPoolName());
                    ConnectionManager destiny = new ConnectionManager(servidores.getValue("PoolDeConexion"));

                    seguimientos.synchronize(
                            source,
                            destiny,
                            dealerDatabase,
                            false,
                            " IdProspecto='" + idProspecto + "' "
                    );

                    source.close();
                    destiny.close();

                    interfacePTH(Iddistribuidor, idProspecto);
                }
            }


        }

        if (setProspectoIdCompartido(idProspecto, Iddistribuidor, idEjecutivo, prospectos.getValue("IdCompartido"))) {
            prospectos.search("IdProspecto='"+getParameter("IdProspecto")+"'");

            boolean ban = false;

            if("1".equals(getParametroDeSistema("MonitorBDC","ReasignarSeguimientos"))){
                getReasignarSeguimientos( idProspecto,  getParameter("TipoAsignacion").equalsIgnoreCase("1") ?
                        prospectos.getValue("IdPropietario") : idEjecutivo,
                        getServerPoolName(), getSessionValue("BaseDeDatos"));
                ban = true;
            }
            cumplirSeguimientosAtrasados( idProspecto,  getServerPoolName(),
                    getSessionValue("BaseDeDatos"),ban);
            // cumplir seguimientos atrasados para BDC
            if("1".equals(getParametroDeSistema("Habilitar","CumplirSeguimientosAtrasados")))
            {
                cumplirSeguimientosAtrasadosBDC(idProspecto,  getServerPoolName(),
                        getSessionValue("BaseDeDatos"));
                cumplirSeguimientosAtrasadosBDC(idProspecto, servidores.getValue("PoolDeConexion"), dealerDatabase);
            }

            // LOGIC FOLLOW-UP

            String idSeguimiento = "";
            if (getParametroDeSistema("RecienAsignado", "GenerarActividad").equalsIgnoreCase("1")) {
                idSeguimiento = setSeguimiento(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"), distribuidores.getValue("IdMarca"));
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
                getGenerarMensaje(prospectos, idSeguimiento, ("Reasignacion"), getParameter("TipoAsignacion").equalsIgnoreCase("1") ?
                        prospectos.getValue("IdPropietario") : idEjecutivo);

                Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                seguimiento.setTimeZone(zonaHoraria);
                seguimiento.search("IdSeguimiento='" + idSeguimiento + "'");

                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimiento.getValue("IdTipoActividadDetalle") + "' ");


            }
            // ************************* LOGIC SYNCHRONIZE PROSPECTOS ************************* //
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
            } else {
                interfacePTH(Iddistribuidor, idProspecto);
            }



            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
            setSessionVariable("IdResienAsignado", getParameter("IdProspecto"));

        }


        if ("2".equalsIgnoreCase(getParameter("TipoAsignacion"))) {

            // Obtener Nombre de la base de datos del Distribuidor
            dealerDatabase = "";
            idServerPoolName = "";

            connectionManager = new ConnectionManager("sicopbdc");
            if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue("IdDistribuidor") + "';")) {
                if (connectionManager.next()) {
                    dealerDatabase = connectionManager.getString("Nombre");
                    idServerPoolName = connectionManager.getString("IdServidor");
                }
            }
            connectionManager.close();

            servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
            servidores.search("IdServidor='" + idServerPoolName + "'");

            ArrayList ejecutivos = getEjecutivosSubasta(servidores.getValue("PoolDeConexion"), dealerDatabase);

            for (int i = 0; i < ejecutivos.size(); i++) {
                prospectos.generarNotificacionLeadSubasta(idProspecto, Iddistribuidor, ejecutivos.get(i).toString(), "Subasta Prospecto", "El Prospecto " + nombreCompleto + " esta disponible en subasta.", getSessionValue("IdMarca"), getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());
            }

            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();


        }

        // Inicio Monitor Dinamico UCC
        if (getParameter("isEncuestaBDC").equalsIgnoreCase("1")) {
            redirectAsignacion(prospectos.getValue("IdPropietario"));
        }
        // Fin Monitor Dinamico UCC


    }

    protected boolean getDistribuidoresDigitalesTotal(String IdDistribuidor) {

        int total = 0;
        boolean existe = false;
        try {
            ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
            try {
                if (connect.executeQuery("SELECT count(IdDistribuidor) as valor FROM sicopdb.distribuidoresdigitales where IdDistribuidor='" + IdDistribuidor + "';")) {
                    while (connect.next()) {
                        total = connect.getInt("valor");
                    }
                }
            } catch (Exception e) {
                registerError("getDistribuidoresDigitalesTotal.ConnectionManager", e);
            }
            connect.close();
        } catch (Exception e) {
            registerError("getDistribuidoresDigitalesTotal", e);
        }

        if (total > 0) {
            existe = true;
        } else {
            existe = false;
        }

        return existe;
    }

    protected boolean getDistribuidoresDigitalProspecto(String IdDistribuidor, String IdDistribuidorDigital) {

        int total = 0;
        boolean existe = false;
        try {
            ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
            try {
                if (connect.executeQuery("SELECT count(IdDistribuidor) as valor FROM sicopdb.distribuidoresdigitales where IdDistribuidor='" + IdDistribuidor + "' and IdDistribuidorDigital='" + IdDistribuidorDigital + "';")) {
                    while (connect.next()) {
                        total = connect.getInt("valor");
                    }
                }
            } catch (Exception e) {
                registerError("getDistribuidoresDigitalesTotal.ConnectionManager", e);
            }
            connect.close();
        } catch (Exception e) {
            registerError("getDistribuidoresDigitalesTotal", e);
        }

        if (total > 0) {
            existe = true;
        } else {
            existe = false;
        }

        return existe;
    }


    public boolean setProspectoIdCompartido(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartido) {

        boolean b = false;
        String sCompartido, sPropietario;
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        prospectos.search("IdProspecto='" + idProspecto + "'");

        if(idCompartido.equalsIgnoreCase("0000000000") || idCompartido.length() == 0){

            sCompartido =  "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set  FechaCompartido = '"+getFechaProgramada(true,zonaHoraria)+"', " +
                    "IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '"+getFechaProgramada(true,zonaHoraria)+"',  Digital = 1, " +
                    "IdCompartido = IdPropietario, IdDistribuidor = '"+IdDistribuidor+"', Asignado = 2 Where IdProspecto = '" + idProspecto + "'";

            sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set FechaCompartido = '"+getFechaProgramada(true,zonaHoraria)+"', " +
                    "IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '"+getFechaProgramada(true,zonaHoraria)+"',  Digital = 1,  " +
                    " IdPropietario = '" + idEjecutivo + "', IdDistribuidor = '"+IdDistribuidor+"', Asignado = 2  Where IdProspecto = '" + idProspecto + "'";


        }else{
            sCompartido =  "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Asignado = 2, IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '"+getFechaProgramada(true,zonaHoraria)+"'  Where IdProspecto = '" + idProspecto + "'";
            sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Asignado = 2, IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '"+getFechaProgramada(true,zonaHoraria)+"'  Where IdProspecto = '" + idProspecto + "'";

        }
        ConnectionManager Compartido;
        ConnectionManager Propietario;
        try {
            Compartido = getConnectionManager(getServerPoolName());
            Propietario = getConnectionManager(getServerPoolName());
            try {
                if(Compartido.execute(sCompartido)){
                    b = true;
                    idCompartido = prospectos.getValue("IdPropietario");

                }
                if("0".equalsIgnoreCase(getParameter("TipoAsignacion"))){
                    if(Propietario.execute(sPropietario))
                        b = true;
                } else{

                    b = setEjecutivoxTipoAsignacion(prospectos, IdDistribuidor, idEjecutivo, idCompartido, "Titulo para tipo de Asignacion", "Mensaje para tipo de Asignacion", getParametroDeSistema("TipoNegocio", "Venta"));

                }
            }catch (Exception e) {
                registerError("setProspectoIdCompartido.ConnectionManager", e);
            }
            Compartido.close();
            Propietario.close();
        }catch (Exception e) {
            registerError("setProspectoIdCompartido", e);
        }
        return b;
    }

    public boolean setProspectoIdCompartidoAux(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido, String idCompartidoCAC, String fechaCompartidoCAC){
        return setProspectoIdCompartidoAux(idProspecto, IdDistribuidor, idEjecutivo, idCompartidoNuevo, idCompartido, idCompartidoCAC, fechaCompartidoCAC,false);
    }

    public boolean setProspectoIdCompartidoAux(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido){
        return setProspectoIdCompartidoAux(idProspecto, IdDistribuidor, idEjecutivo, idCompartidoNuevo, idCompartido,false);
    }

    public boolean setProspectoIdCompartidoAux(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido, boolean isIdPropietarioOriginal){
        return setProspectoIdCompartidoAux(idProspecto, IdDistribuidor, idEjecutivo, idCompartidoNuevo, idCompartido, "0000000000", "1900-01-01 00:00:00",isIdPropietarioOriginal);
    }

}
