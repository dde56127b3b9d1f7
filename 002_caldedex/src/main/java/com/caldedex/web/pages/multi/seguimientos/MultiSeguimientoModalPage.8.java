package com.caldedex.web.pages.multi.seguimientos;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.seekop.mw.common.ApiAgendaOcupado;
import com.seekop.mw.connections.ApiConnAgendaSearch;
import com.seekop.susukiecuador.connections.SusukiEcuCantonesConn;
import com.seekop.susukiecuador.connections.SusukiEcuProvinciasConn;
import com.caldedex.Objetos.GR_Autos_Obj;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicioMiddleware;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosResultadosServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import java.util.ArrayList;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    private static String sqlString(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    private void initFormApiAgenda(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Cita de servicio", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        boolean ban360 = "1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM")) && !isValidParameter("ButtonRepro");
        if (ban360) {
            frame.getRecordFrame().getTitle().setSubtitle("Informacion 360");
            frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-gr");
            frame.getRecordFrame().getTitle().setTitletWidth(40);
        }

        addLink(getStyle("landingCitaDeServicio.css"));
        addScriptReference(getScript("directory.js"));

        String idDistribuidorDigital = !prospecto.isEmpty("IdDistribuidor") ? prospecto.getValue("IdDistribuidor") : getParameter("IdDistribuidorDigital");

        DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
        middleware.search("IdDistribuidor='" + sqlString(idDistribuidorDigital) + "'");

        Layout layout = new Layout();
        layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" + idDistribuidorDigital + "'"));
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("HorarioSelect", null, "type='hidden'"));
        layout.add(new HTMLInput("HorarioSelectFin", null, "type='hidden'"));
        layout.add(new HTMLInput("IdEjecutivosMiddleware", null, "type='hidden'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        String idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getParameter("IdSeguimiento"));
        String idTarea = getSessionVariable("IdTarea" + getParameter("IdSeguimiento"));

        SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientosTareas.search("IdSeguimiento='" + idSeguimiento + "' And IdTarea='" + idTarea + "'");

        String token = "";
        String dms = "";

        String apiKey = middleware.getValue("ApiKey");
        String apiSecret = middleware.getValue("ApiSecret");
        String idDist = middleware.getValue("IdMiddleware");
        String url = getParametroDeSistema("ApiMiddleware", "Token");

        if (!middleware.isEmpty()) {
            com.seekop.mw.connections.ApiConnectionToken connectionApi = new com.seekop.mw.connections.ApiConnectionToken(apiKey, apiSecret, idDist, url);
            token = connectionApi.getToken();
            dms = middleware.getValue("IdInterfaz");

            if (null != token) {
                layout.add(new HTMLInput("Token", null, "type='hidden' value='" + token + "'"));
                layout.add(new HTMLInput("DMS", null, "type='hidden' value='" + dms + "'"));
            }
        }

        CitasDeServicioMiddleware cdsm = new CitasDeServicioMiddleware(getDatasource(getServerPoolName()), getDealerDatabase());
        if (!"CITAEXTRA".equals(getParameter("Tipo")) && seguimientosTareas.getBoolean("Cumplida")) {
            cdsm.search("IdProceso='" + seguimientos.getValue("IdProceso") + "' And Status not in (2,3)");
        }

        if (cdsm.isEmpty()) {
            cdsm.search("IdCitaMiddleware='" + sqlString(getParameter("IdCitaMiddleware")) + "'");
        }

        boolean ban = "1".equals(getParametroDeSistema("Habilitar", "SeleccionEjecutivo"));
        if (ban && !idDistribuidorDigital.isEmpty()) {
            if ("1".equals(getParametroDeSistema("Habilitar", "CambioCitaAgencia"))) {
                InputSelect select = new InputSelect("IdDistribuidorDigital", "Seleccione distribuidor", idDistribuidorDigital);

                select.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTDIST&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="), false);
                if (3 != getSessionInteger("IdPerfil") && 24 != getSessionInteger("IdPerfil")) {
                    select.addOption("", "(Seleccionar)");
                    addOptionEsatdos(select, "", false, idDistribuidorDigital);
                } else {
                    String s = "Select IdDistribuidorDigital, b.Nombre "
                            + "From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, " + getDealerDatabase() + ".ejecutivosdistribuidores c "
                            + "Where b.IdDistribuidor=c.IdDistribuidor "
                            + "And c.IdEjecutivo='" + getSessionValue("IdUsuario") + "' "
                            + "And  a.IdDistribuidorDigital = b.IdDistribuidor "
                            + "And a.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' "
                            + "Order by b.Nombre;";
                    select.addOptions(getServerPoolName(), s, "(SELECCIONAR)");
                }

                layout.addRow();
                layout.addCol("30%");
                layout.add(select);
                layout.addCol("70%");
            }

            String idEjecutivoServicio = getParameter("IdEjecutivoServicio");
            if (isValidParameter("ButtonRepro")) {
                String urlAgendaSearch = getParametroDeSistema("ApiMiddleware", "AgendaSearch");

                ApiConnAgendaSearch agendaSearch = new ApiConnAgendaSearch(token, apiKey, apiSecret, cdsm.getValue("IdCitaMiddleware"), urlAgendaSearch);
                try {
                    for (ApiAgendaOcupado apiAgendaOcupado : agendaSearch.getApiAgendaOcupado()) {
                        ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
                        if (connectionManager.executeQuery("select IdEjecutivo from " + dataBaseConfiguration("baseDeDatos", false) + ".ejecutivosmiddleware where IdEjecutivosMiddleware='" + apiAgendaOcupado.getIdEjecutivo() + "';")) {
                            if (connectionManager.next()) {
                                idEjecutivoServicio = connectionManager.getString("IdEjecutivo");
                            }
                        }
                        connectionManager.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            layout.addRow();
            layout.addCol("30%").setId("EjecutivoContiner");
            InputSelect select = new InputSelect("IdEjecutivoServicio", isValidParameter("ButtonRepro") ? "Ejecutivo de servicio" : "Seleccione ejecutivo", idEjecutivoServicio, false);
            select.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTEJEC"), false);
            String sT1 = "(";

            ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
            if (connectionManager.executeQuery("select IdEjecutivo from " + dataBaseConfiguration("baseDeDatos", false) + ".ejecutivosmiddleware;")) {
                while (connectionManager.next()) {
                    sT1 += "'" + connectionManager.getString("IdEjecutivo") + "',";
                }
            }
            connectionManager.close();
            String idEjecutivos = sT1.substring(0, sT1.length() - 1);

            idEjecutivos += ")";
            select.addOptions(getServerPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) as nombre from " + getDealerDatabase() + ".Ejecutivos where IdEjecutivo in " + idEjecutivos, "(CUALQUIERA)");
            if (isValidParameter("ButtonRepro")) {
                select.addAttribute("disabled", "disabled");
            }
            layout.add(select);
            layout.addCol("70%");
        }

        if (!isValidParameter("IdDetalleEncuesta")) {
            layout.addRow();
            layout.addCol("50%");
            InputOptions primerContacto = new InputOptions("MedioContactoCita", "Medio de Contacto:", 2);
            if (!isValidParameter("PantallaWhats")) {
                primerContacto.addOption("1", "Llamada entrante");
            }
            primerContacto.addOption("2", "Whatsapp");
            layout.add(primerContacto);
            layout.addCol("50%");
        }

        boolean banHorarios = !middleware.isEmpty();
        if (banHorarios) {
            Layout layoutDatosCita = new Layout();

            ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectosMDMIds.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'  and IdMDM<>''");

            if ("CITAEXTRA".equals(getParameter("Tipo")) && !prospectosMDMIds.isEmpty("IdMDM")) {
                CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request, response);
                ArrayList<GR_Autos_Obj> arrDatos = commonResponse.initProspectosBDCAutos(prospecto, false, prospectosMDMIds.getValue("IdMDM"));

                int arraySize = 0;
                if (arrDatos != null && !arrDatos.isEmpty()) {
                    arraySize = arrDatos.size();
                }

                if (arraySize > 0) {
                    layoutDatosCita.addRow();
                    layoutDatosCita.addCol();
                    layoutDatosCita.add(addAutosMdm(prospecto, prospectosMDMIds.getValue("IdMDM"), arrDatos));
                }
            }

            if ("1".equals(getParametroDeSistema("Habilitar", "CedulaSuzukiEcuador"))) {
                String apiKeyG = getParametroDeSistema("ApiMiddleware", "APIKeyGlobalInventario");
                String apiSecretG = getParametroDeSistema("ApiMiddleware", "APISecretGlobalInventario");
                String urlG = getParametroDeSistema("ApiMiddleware", "Token");

                ApiConnectionToken connectionApi = new ApiConnectionToken(apiKeyG, apiSecretG, "", urlG);
                String tokenG = connectionApi.getToken();

                layoutDatosCita.addRow();
                layoutDatosCita.addCol("50%");

                InputSelect inputSelect = getInputSelect("IdProvincia", "Provincia");
                inputSelect.addOption("", "(SELECCIONAR)");
                inputSelect.submit("onchange", getURL("multi/seguimiento/process.html"), false)
                        .addParameter("TipoProceso", "SEARCHCANTON")
                        .addParameter("Token", tokenG);

                String urlAgendaSearch = getParametroDeSistema("ApiMiddleware", "AgendaSearch");

                String idProvincia = prospecto.isEmpty() ? "" : prospecto.getValue("Municipio");
                String idCanton = prospecto.isEmpty() ? "" : prospecto.getValue("Colonia");
                String calle = prospecto.isEmpty() ? "" : prospecto.getValue("Calle");
                String numeroCasa = prospecto.isEmpty() ? "" : prospecto.getValue("CalleNoInt");

                if (isValidParameter("IdCitaMiddleware")) {
                    try {
                        ApiConnAgendaSearch ocupadoAgenda = new ApiConnAgendaSearch(token, apiKey, apiSecret, getParameter("IdCitaMiddleware"), urlAgendaSearch);
                        for (int i = 0; i < ocupadoAgenda.getApiAgendaOcupado().length; i++) {
                            idProvincia = ocupadoAgenda.getApiAgendaOcupado()[i].getIdProvincia();
                            idCanton = ocupadoAgenda.getApiAgendaOcupado()[i].getIdCanton();
                            calle = ocupadoAgenda.getApiAgendaOcupado()[i].getCalle();
                            numeroCasa = ocupadoAgenda.getApiAgendaOcupado()[i].getNoInt();
                        }
                    } catch (Exception e) {

                    }
                }

                SusukiEcuProvinciasConn provinicias = new SusukiEcuProvinciasConn(tokenG, getUrlOlap());
                try {
                    if (provinicias.getSources().getProvincias().length > 0) {
                        for (int i = 0; i < provinicias.getSources().getProvincias().length; i++) {
                            if ("true".equals(provinicias.getSources().getProvincias()[i].getActivo())) {
                                inputSelect.addOption(
                                        provinicias.getSources().getProvincias()[i].getIdProvincia(),
                                        provinicias.getSources().getProvincias()[i].getNombre(),
                                        idProvincia.toUpperCase().equals(provinicias.getSources().getProvincias()[i].getIdProvincia().toUpperCase()));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                layoutDatosCita.add(inputSelect);
                layoutDatosCita.addCol("50%");

                inputSelect = getInputSelect("IdCanton", "Canton");
                inputSelect.addOption("", "(SELECCIONAR)");

                if (!"".equals(idCanton.trim())) {
                    SusukiEcuCantonesConn cantones = new SusukiEcuCantonesConn(tokenG, idProvincia, getUrlOlap());
                    try {
                        if (cantones.getSources().getCantones().length > 0) {
                            for (int i = 0; i < cantones.getSources().getCantones().length; i++) {
                                if ("true".equals(cantones.getSources().getCantones()[i].getActivo())) {
                                    inputSelect.addOption(
                                            cantones.getSources().getCantones()[i].getIdCanton(),
                                            cantones.getSources().getCantones()[i].getNombre(),
                                            idCanton.toUpperCase().equals(cantones.getSources().getCantones()[i].getIdCanton().toUpperCase()));
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                layoutDatosCita.add(inputSelect);
                layoutDatosCita.addRow();
                layoutDatosCita.addCol("33%");
                InputText inputText = getInputText("RFC", "RFC", 40, prospecto.getValue("RFC"));

                layoutDatosCita.add(inputText);
                layoutDatosCita.addCol("33%");

                inputText = getInputText("NumeroCasa", "No. Casa", 40, numeroCasa);
                layoutDatosCita.add(inputText);
                layoutDatosCita.addCol("33%");
                inputText = getInputText("Calle", "Calle", 100, calle);
                layoutDatosCita.add(inputText);
                layoutDatosCita.addRow();
            }

            layoutDatosCita.addRow();
            layoutDatosCita.addCol();
            layoutDatosCita.add(addDatosDelAuto(cdsm, token, middleware));

            layoutDatosCita.addRow();
            layoutDatosCita.addCol();
            layoutDatosCita.add(addTipoCita(prospecto));

            layoutDatosCita.addRow();
            layoutDatosCita.addCol();
            layoutDatosCita.add(addFechaCitaDeServicio(cdsm));

            layout.addRow();
            layout.addCol().setId("DatosCitaContiner");
            layout.add(layoutDatosCita);

            layout.addRow();
            layout.addCol().setId("HorariosContiner");
            layout.add(addHorariosCitaDeServicio(token, dms, cdsm));

            layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("CountHorarios", null, "type='hidden' value='" + getCountHorarios() + "'"));
        }

        Layout main = new Layout("100%", "100%");
        main.addRow();

        if (ban360) {
            main.addCol("40%");
            main.add(new HTMLInput("Servicio", null, "type='hidden' value='1'"));
            HTMLDiv div = new HTMLDiv(null, null, null, "overflow: auto; width:100%; height:100%;");
            div.add(layout);
            main.add(div);
            Layout right = new Layout("100%", "100%");
            right.addRow();
            right.addCol();
            HTMLIFrame iFrame = new HTMLIFrame("IFrame360", null, null, "height: 100%; width: 100%;");
            right.add(iFrame);
            main.addCol("60%");
            main.add(right);
        } else {
            main.addCol();
            main.add(layout);
        }

        frame.add(main);

        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                    .navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1"
                    + "&PantallaWhats=" + getParameter("PantallaWhats")
                    + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                    + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                    + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                    + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                    + "&ModalResumen=" + getParameter("ModalResumen")
                    + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                    .addEvent("onclick", "window.parent.dialog.hide()");
        }

        if ("CITAEXTRA".equals(getParameter("Tipo"))) {
            frame.addButton(getSystemImage("actions/rellocate.png"), "Programar Cita Extra", "Permite Programar Cita Extra")
                    .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
                    .addParameter("TipoProceso", "ADDCITAS")
                    .addParameter("ButtonRepro", "");
        } else {
            frame.addButton(getSystemImage("actions/rellocate.png"), !cdsm.isEmpty() ? "Reagendar Cita" : "Programar Cita", "Permite Programar Cita")
                    .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
                    .addParameter("TipoProceso", "ADDCITAS")
                    .addParameter("ButtonRepro", getParameter("ButtonRepro"));
        }

        if (ban360) {
            document.addEndInitialization("submitSearch360('" + prospecto.getValue("IdProspecto") + "');");
        }

        super.add(frame);
    }

    private void initFormDirectorioCliente() {
        initForm(transaction, "Seguimientos", "Directorio clientes de servicio", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        addLink(getStyle("landingCitaDeServicio.css"));
        addLink(getStyle("tableview.css"));
        addScriptReference(getScript("directory.js"));

        ProspectosResultadosServicio prospectosResultadosServicio = new ProspectosResultadosServicio(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosResultadosServicio.setNameSuffix(getSessionValue("IdUsuario"));

        if (!prospectosResultadosServicio.tableExists()) {
            prospectosResultadosServicio.createTable();
        }

        Layout layout = new Layout("100%", "100%");
        layout.add(new HTMLInput("DirectorioServicio", null, "type='hidden' value='1'"));

        layout.addRow();
        layout.addCol("45%");
        layout.add(addDatosDeBusqueda());

        HTMLDiv div = new HTMLDiv(null, null, null, "overflow: auto; height:100%; width:100%;");
        div.add(addDatosDeCita());

        layout.addCol("55%");
        layout.add(div);

        frame.add(layout);

        document.addEndInitialization("submitDirectorySearchService();");

        super.add(frame);
    }

    private Layout addDatosDeBusqueda() {
        Layout main = new Layout("100%", "100%");

        main.addRow();
        main.addCol();
        main.add(initGridCitaDeServicio());

        return main;
    }

    private Layout addDatosDeCita() {
        Layout main = new Layout();

        main.addRow();
        main.addCol("100%");
        main.addCol().setId("ButtonContiner");

        HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto;");

        main.addRow();
        main.addCol().setId("DivContiner");
        main.add(div);

        main.addRow();
        main.addCol().setId("LayoutCitasContiner");

        return main;
    }

}
