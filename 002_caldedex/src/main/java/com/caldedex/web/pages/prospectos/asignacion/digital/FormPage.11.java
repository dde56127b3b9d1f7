package com.caldedex.web.pages.prospectos.asignacion.digital;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

public class FormPage extends CALDEDEXCommonCodeUnified {
    boolean                       isMulti                  = false;

    protected String getTipoAsignacion(String IdDistribuidor) {
        String tipoAsignacionPorDistribuidor;
        String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
        String pool = getPoolNameBDC(IdDistribuidor);
        tipoAsignacionPorDistribuidor = " ";
        try {
            tipoAsignacionPorDistribuidor = getParametroDeSistema(pool,
                    baseDeDatos,
                    baseDeDatos.substring(0, baseDeDatos.length() - 3),
                    "MonitorBDC", "TipoAsignacion");
        } catch (Exception err) {
        }
        return tipoAsignacionPorDistribuidor;
    }

    protected String getEjecutivoBDCIntermidio(String IdDistribuidor) {
        String sql;
        boolean accionEjecutada;
        String idEjecutivo;

        idEjecutivo = "";
        if (!"".equals(IdDistribuidor)) {

            String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
            String pool = getPoolNameBDC(IdDistribuidor);
            ConnectionManager ACDatabase = getConnectionManager(pool);

            try {
                sql = "Select IdAdministrador From CaldedexDB.Distribuidores Where IdDistribuidor = '"
                        + escapeSqlLiteral(IdDistribuidor) + "';";
                accionEjecutada = ACDatabase.executeQuery(sql);

                if (accionEjecutada) {
                    if (ACDatabase.next()) {
                        idEjecutivo = ACDatabase
                                .getString("IdAdministrador");
                    }
                }
                if ("".equals(idEjecutivo)) {
                    sql = "Select a.IdEjecutivo As IdAdministrador "
                            + "From "
                            + baseDeDatos
                            + ".Ejecutivos a Inner Join CaldedexDB.Usuarios b On (a.IdEjecutivo = b.IdUsuario) "
                            + "Where b.IdPerfil = 1 And a.Activo = 1 And b.Activo = 1 And a.IdDistribuidor = '"
                            + escapeSqlLiteral(IdDistribuidor) + "' ORDER BY IdEjecutivo;";
                    accionEjecutada = ACDatabase.executeQuery(sql);

                    if (accionEjecutada) {
                        if (ACDatabase.next()) {
                            idEjecutivo = ACDatabase
                                    .getString("IdAdministrador");
                        }
                    }
                }

            } catch (Exception error) {
                System.out.println("getEjecutivoBDCIntermidio: " + error);
            }
            ACDatabase.close();
        }
        return idEjecutivo;
    }

    protected String getAsignacionPorGrupoDeTrabajo(String IdDistribuidor) {
        String tipoAsignacionPorDistribuidor;
        String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
        String pool = getPoolNameBDC(IdDistribuidor);
        tipoAsignacionPorDistribuidor = " ";
        try {
            tipoAsignacionPorDistribuidor = getParametroDeSistema(pool,
                    baseDeDatos,
                    baseDeDatos.substring(0, baseDeDatos.length() - 3),
                    "Habilitar", "AsignacionPorGrupoDeTrabajo");
        } catch (Exception err) {
        }
        return tipoAsignacionPorDistribuidor;
    }

    @Override
    protected String getDistribuidoresAsignacionPorGrupoDeTrabajo(
            String IdDistribuidor, String idAuto) {
        String sql;
        String distribuidores = "";
        String delimitadorFiltro = "";

        sql = "";
        String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
        String pool = getPoolNameBDC(IdDistribuidor);
        String tipoAsignacionPorDistribuidor = " ";
        sql = sql + " SELECT DISTINCT ";
        sql = sql + "     c.IdDistribuidor ";
        sql = sql + " FROM ";
        sql = sql + "     " + baseDeDatos + ".ejecutivosmarcas a, ";
        sql = sql + "     " + baseDeDatos + ".gruposdetrabajo d, ";
        sql = sql + "     sicopdb.distribuidoresmarcas c, ";
        sql = sql + "     sicopdb.autos d ";
        sql = sql + " WHERE ";
        sql = sql + "     a.IdMarca = c.IdMarca ";
        sql = sql + "         AND d.Iddistribuidor = c.iddistribuidor ";
        sql = sql + "         AND a.IdMarca = d.IdMarca ";
        sql = sql + "         AND d.IdAuto = '" + escapeSqlLiteral(idAuto) + "';     ";
        try {
            ConnectionManager ConsultaDato = new ConnectionManager(
                    getDatasource(pool));
            try {
                if (ConsultaDato.executeQuery(sql)) {
                    if (ConsultaDato.next()) {
                        do {
                            distribuidores += ConsultaDato
                                    .getString("IdDistribuidor")
                                    + ",";
                        } while (ConsultaDato.next());
                    }
                }
            } catch (Exception error) {
                registerError(
                        "getDistribuidoresAsignacionPorGrupoDeTrabajo.ConnectionManager",
                        error);
            }
            ConsultaDato.close();
        } catch (Exception error) {
            registerError("getDistribuidoresAsignacionPorGrupoDeTrabajo",
                    error);
        }
        if (distribuidores.length() >= 2) {
            // drop the trailing comma
            distribuidores = distribuidores.substring(0,
                    distribuidores.length() - 1);
            delimitadorFiltro = " And IdDistribuidor In (" + distribuidores
                    + ")";
        }
        return delimitadorFiltro;
    }

    public void redirectAsignacion(String idPropietario) {
        redirectAsignacion(idPropietario, "");
    }

    public void redirectAsignacion(String idPropietario, String idDistribuidor) {
        redirectAsignacion(idPropietario, "", false, 0);
    }

    public void redirectAsignacion(String idPropietario, String idDistribuidor,
            boolean sinCita, int uso) {
        String idProspecto = isValidParameter("IdProspecto")
                ? getParameter("IdProspecto")
                : getSessionVariable("IdProspecto");
        String urlTipoServicio = "";
        int tipoServicio = tipoServicioEncuesta(
                getParameter("IdDetalleEncuesta"));
        if (tipoServicio == 1) {
            urlTipoServicio = "service/";
        }
        switch (getParameter("accion")) {
            case "Demo":
                getResponseScript()
                        .navigateTo(getURL("/scheduler/" + urlTipoServicio
                                + "index.html?UrlReturn="
                                + getParameter("UrlReturn") + "&UrlReturnS=M"
                                + "&UrlReturn="
                                + getParameter("IdEjecutivo") + "&"
                                + "PantallaWhats="
                                + getParameter("PantallaWhats") + "&"
                                + "IdTipoNegocio="
                                + getParameter("IdTipoNegocio") + "&"
                                + "IdProspectoDemo="
                                + getSessionVariable("IdProspecto") + "&"
                                + "IdProspecto=" + idProspecto + "&"
                                + "URL=scheduler/index.html&"
                                + "IdEjecutivoFilter=" + idPropietario
                                + "&isFirma=false&editar=1&" + "isEncuestaBDC="
                                + (getParametroDeSistema("Asignacion",
                                        "isEncuestaBDC").equals("1")
                                                ? getParameter(
                                                        "isEncuestaBDC")
                                                : "1")
                                + "&MainSchedulerView=3"),
                                false);
                if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                        .equals("1")
                        && getParametroDeSistema("Habilitar",
                                "CaldedexWhatsapp").equals("1")) {
                    getResponseScript()
                            .executeJavaScript("var frames = window.top.frames;\n"
                                    + "for (var i = 0; i < frames.length; i++) {\n"
                                    + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                    + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                    + idProspecto + "');\n"
                                    + "    }\n" + "}");
                }
                break;
            case "Cita":
                if (!isValidParameter("isEncuestaBDC") && !isMulti) {
                    setSessionVariable("closeDesktopPage", "true");
                }
                if (!sinCita && uso != 57) {
                    if (isMultiSeguimiento(idDistribuidor)) {
                        if (tipoServicio == 0) {
                            getResponseScript()
                                    .navigateTo(getURL("/multi/seguimiento/nuevo/seguimiento.html?Cita=1&UrlReturn="
                                            + getParameter("UrlReturn")
                                            + "&UrlReturnS=M"
                                            + "&UrlReturn="
                                            + getParameter("IdEjecutivo") + "&"
                                            + "PantallaWhats="
                                            + getParameter("PantallaWhats")
                                            + "&IdTipoNegocio="
                                            + getParameter("IdTipoNegocio")
                                            + "&IdSeguimiento="
                                            + getParameter("IdSeguimiento")
                                            + "&IdProspecto=" + idProspecto
                                            + "&ActionType=1&"
                                            + "DiasSumados=" + getDiasSumados()
                                            + "&IdEjecutivoFilter="
                                            + idPropietario
                                            + "&isFirma=false&editar=1&"
                                            + "isEncuestaBDC="
                                            + (getParametroDeSistema(
                                                    "Asignacion", "isEncuestaBDC")
                                                            .equals("1")
                                                                    ? getParameter(
                                                                            "isEncuestaBDC")
                                                                    : "1")
                                            + "&MainSchedulerView=1&AsignacionConCita=1"),
                                            false);
                            if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                                    .equals("1")
                                    && getParametroDeSistema("Habilitar",
                                            "CaldedexWhatsapp").equals("1")) {
                                getResponseScript()
                                        .executeJavaScript(
                                                "var frames = window.top.frames;\n"
                                                        + "for (var i = 0; i < frames.length; i++) {\n"
                                                        + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                                        + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                                        + idProspecto + "');\n"
                                                        + "    }\n" + "}");
                            }
                        } else {
                            getResponseScript()
                                    .navigateTo(getURL("/scheduler/"
                                            + urlTipoServicio
                                            + "index.html?UrlReturn="
                                            + getParameter("UrlReturn")
                                            + "&UrlReturnS=M"
                                            + "&PantallaWhats="
                                            + getParameter("PantallaWhats")
                                            + "&IdTipoNegocio="
                                            + getParameter("IdTipoNegocio")
                                            + "&"
                                            + "UrlReturn="
                                            + getParameter("IdEjecutivo") + "&"
                                            + "IdProspecto=" + idProspecto + "&"
                                            + "ActionType=1&IdEjecutivoFilter="
                                            + idPropietario + "&"
                                            + "isFirma=false&editar=1&"
                                            + "isEncuestaBDC="
                                            + (getParametroDeSistema(
                                                    "Asignacion", "isEncuestaBDC")
                                                            .equals("1")
                                                                    ? getParameter(
                                                                            "isEncuestaBDC")
                                                                    : "1")
                                            + "&MainSchedulerView=1"),
                                            false);
                            if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                                    .equals("1")
                                    && getParametroDeSistema("Habilitar",
                                            "CaldedexWhatsapp").equals("1")) {
                                getResponseScript()
                                        .executeJavaScript(
                                                "var frames = window.top.frames;\n"
                                                        + "for (var i = 0; i < frames.length; i++) {\n"
                                                        + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                                        + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                                        + idProspecto + "');\n"
                                                        + "    }\n" + "}");
                            }
                        }
                    } else {
                        getResponseScript()
                                .navigateTo(getURL("/scheduler/"
                                        + urlTipoServicio
                                        + "index.html?UrlReturn="
                                        + getParameter("UrlReturn")
                                        + "&UrlReturnS=M"
                                        + "&PantallaWhats="
                                        + getParameter("PantallaWhats")
                                        + "&IdTipoNegocio="
                                        + getParameter("IdTipoNegocio") + "&"
                                        + "UrlReturn="
                                        + getParameter("IdEjecutivo") + "&"
                                        + "IdProspecto=" + idProspecto + "&"
                                        + "ActionType=1&IdEjecutivoFilter="
                                        + idPropietario + "&"
                                        + "isFirma=false&editar=1&"
                                        + "isEncuestaBDC="
                                        + (getParametroDeSistema("Asignacion",
                                                "isEncuestaBDC").equals("1")
                                                        ? getParameter(
                                                                "isEncuestaBDC")
                                                        : "1")
                                        + "&MainSchedulerView=1"),
                                        false);
                        if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                                .equals("1")
                                && getParametroDeSistema("Habilitar",
                                        "CaldedexWhatsapp").equals("1")) {
                            getResponseScript()
                                    .executeJavaScript(
                                            "var frames = window.top.frames;\n"
                                                    + "for (var i = 0; i < frames.length; i++) {\n"
                                                    + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                                    + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                                    + idProspecto + "');\n"
                                                    + "    }\n" + "}");
                        }
                    }
                } else {
                    setSessionVariable("AsignacionRealizada", "1");
                    getResponseScript().reloadRequestDesktopParentPage();
                    if (isValidParameter("IdSeguimiento")) {
                        getResponseScript().hideModalDialog();
                        String idSeguimiento = getSessionVariable(
                                "IdSeguimientoACumplir"
                                        + getParameter("IdSeguimiento"));
                        if (idSeguimiento.isEmpty()) {
                            idSeguimiento = String.valueOf(
                                    request.getSession().getAttribute(
                                            "IdSeguimientoACumplir"
                                                    + getParameter(
                                                            "IdSeguimiento")));
                            if ("null".equals(idSeguimiento)) {
                                idSeguimiento = "";
                            }
                        }
                        if (isValidParameter("AccionRapida")) {
                            getResponseScript()
                                    .navigateTo(getURL("multi/seguimiento/modal.html"
                                            + "?PantallaWhats="
                                            + getParameter("PantallaWhats")
                                            + "&Tipo="
                                            + (isValidParameter("PantallaWhats")
                                                    ? "PESTANADATOSCUMPLIMIENTO"
                                                    : "PESTANADATOSPROSPECTO")
                                            + "&NuevoSeguimientoMicroCiclos="
                                            + getParameter(
                                                    "NuevoSeguimientoMicroCiclos")
                                            + "&IdProspecto="
                                            + getParameter("IdProspecto")
                                            + "&IdTipoActividadDetalle="
                                            + "&IdStatus=&IdSubstatus=&ModalResumen="
                                            + getParameter("ModalResumen")
                                            + "&IdEncuestaEP="
                                            + getParameter("IdEncuestaEP")),
                                            false);
                        } else {
                            if (!idSeguimiento.isEmpty()) {
                                Seguimientos seg = new Seguimientos(
                                        getDatasource(getServerPoolName()),
                                        getDealerDatabase());
                                seg.search(
                                        " IdSeguimiento='" + escapeSqlLiteral(idSeguimiento) + "' ");
                                Prospectos pros = new Prospectos(
                                        getDatasource(getServerPoolName()),
                                        getDealerDatabase());
                                pros.search(
                                        " IdProspecto='" + escapeSqlLiteral(idProspecto) + "' ");
                                getActualizarContinerTareas(seg, pros);
                            }
                        }
                    } else {
                        getResponseScript().closeRequestDesktopPage();
                    }
                }
                break;

            case "citaserviciodemo":
                getResponseScript()
                        .navigateTo(getURL("/scheduler/service/index.html"
                                + "?PantallaWhats="
                                + getParameter("PantallaWhats")
                                + "&IdTipoNegocio="
                                + getParameter("IdTipoNegocio") + "&"
                                + "UrlReturn=" + getParameter("UrlReturn")
                                + "&UrlReturnS=M&IdEjecutivoFilter="
                                + idPropietario + "&IdProspecto=" + idProspecto
                                + "&ActionType=1&isFirma=false&editar=1&"
                                + "isEncuestaBDC="
                                + (getParametroDeSistema("Asignacion",
                                        "isEncuestaBDC").equals("1")
                                                ? getParameter(
                                                        "isEncuestaBDC")
                                                : "1")
                                + "&MainSchedulerView=1&CitaConDemo=1"),
                                false);
                if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                        .equals("1")
                        && getParametroDeSistema("Habilitar",
                                "CaldedexWhatsapp").equals("1")) {
                    getResponseScript()
                            .executeJavaScript("var frames = window.top.frames;\n"
                                    + "for (var i = 0; i < frames.length; i++) {\n"
                                    + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                    + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                    + idProspecto + "');\n"
                                    + "    }\n" + "}");
                }
                break;
            case "citaserviciosindemo":
                getResponseScript()
                        .navigateTo(getURL("/scheduler/service/index.html?"
                                + "IdDistribuidorDigital="
                                + getParameter("IdDistribuidorDigital") + "&"
                                + "UrlReturn=" + getParameter("UrlReturn") + "&"
                                + "PantallaWhats="
                                + getParameter("PantallaWhats") + "&"
                                + "IdTipoNegocio="
                                + getParameter("IdTipoNegocio")
                                + "&UrlReturnS=M&IdEjecutivoFilter="
                                + idPropietario + "&IdProspecto=" + idProspecto
                                + "&ActionType=1&isFirma=false&editar=1&"
                                + "isEncuestaBDC="
                                + (getParametroDeSistema("Asignacion",
                                        "isEncuestaBDC").equals("1")
                                                ? getParameter(
                                                        "isEncuestaBDC")
                                                : "1")
                                + "&MainSchedulerView=1&CitaConDemo=0"),
                                false);
                if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                        .equals("1")
                        && getParametroDeSistema("Habilitar",
                                "CaldedexWhatsapp").equals("1")) {
                    getResponseScript()
                            .executeJavaScript("var frames = window.top.frames;\n"
                                    + "for (var i = 0; i < frames.length; i++) {\n"
                                    + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                    + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                    + idProspecto + "');\n"
                                    + "    }\n" + "}");
                }
                break;
            default:
                break;
        }
        setSessionVariable("AsignacionRealizada", "1");

        if (getParametroDeSistema("WhatsappWeb", "Habilitar").equals("1") &&
                getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1")) {
            getResponseScript()
                    .executeJavaScript("var frames = window.top.frames;\n"
                            + "for (var i = 0; i < frames.length; i++) {\n"
                            + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                            + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                            + idProspecto + "');\n" + "    }\n" + "}");
        }
        if (!"".equals(getParameter("txtIdEjecutivoAgenda"))) {
            getResponseScript()
                    .addEndInitialization(
                            "const inputs = document.querySelectorAll('.controldate select');  inputs.forEach((input) => {   input.disabled = true; });");
        }
    }

    private String mensajeCompartido(Prospectos prospectos,
            String nombreProspecto) {
        String mensaje = "";

        String idDistribuidorAsignado;
        Distribuidores distribuidoresAsignado = new Distribuidores(
                getDatasource(getServerPoolName()),
                getCorporateDatabase());

        idDistribuidorAsignado = prospectos
                .getValue("IdDistribuidor");
        distribuidoresAsignado.search(
                "IdDistribuidor='" + escapeSqlLiteral(idDistribuidorAsignado) + "'");

        String idEjecutivoAsignado;
        Ejecutivos ejecutivosAsignado = new Ejecutivos(
                getDatasource(getServerPoolName()),
                getSessionValue("BaseDeDatos"));

        idEjecutivoAsignado = prospectos.getValue("IdPropietario");
        ejecutivosAsignado.search("IdEjecutivo='" + escapeSqlLiteral(idEjecutivoAsignado) + "'");

        mensaje = "El prospecto: " + nombreProspecto + "\n";
        mensaje += " actualmente esta compartido al distribuidor: "
                + distribuidoresAsignado.getValue("Nombre") + "\n";
        mensaje += " al ejecutivo: " + ejecutivosAsignado.getValue("Nombre")
                + " "
                + ejecutivosAsignado.getValue("Ejecutivo") + " "
                + ejecutivosAsignado.getValue("Materno") + "\n";
        mensaje += " &iquest;Desea cambiarlo de distribuidor?";

        return mensaje;
    }

    private boolean insertProspectosCompartidos(String idProspecto) {
        boolean isExitoso = false;
        return isExitoso;
    }

    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
