package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.pages.call.center.pool.PoolManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage {

    private static int IntentoS;
    private static String IdDetalleEncuestaS;
    private static String IdUltimaPreguntaS;
    private static String ObservacionS;
    private static String idDetalleEncuesta;

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        setAplicacion("Consola");
    }

    public FormPage(HttpServletRequest request, HttpServletResponse response, String image, String title) {
        super(request, response, image, title);
        setAplicacion("Consola");
        addScriptReference(getScript("ValidacioneMailConsola.js"));
    }

    protected synchronized PoolManager getPoolManager() {
        PoolManager poolManager;
        if (request.getServletContext().getAttribute("PoolManager.Console") == null) {
            int maxPoolSize = Integer.parseInt(getParametroDeSistema("sicopbdc", "sicopbdc", "sicopbdc", "CallCenter", "maxPoolSize"));
            int minPoolSize = Integer.parseInt(getParametroDeSistema("sicopbdc", "sicopbdc", "sicopbdc", "CallCenter", "minPoolSize"));
            poolManager = new PoolManager(maxPoolSize, minPoolSize);
            request.getServletContext().setAttribute("PoolManager.Console", poolManager);
        } else {
            poolManager = (PoolManager) request.getServletContext().getAttribute("PoolManager.Console");
        }
        return poolManager;
    }

    /**
     * Takes the next prospect from the pool for the current user. Prospects that are already
     * qualified, out of their consultation time or not assignable are released and skipped.
     */
    protected String getProspectoEnTurno(boolean asignar) {
        idDetalleEncuesta = null;
        String observaciones = "";
        String idUltimaPregunta = "";
        int intento = 0;
        try {
            try {
                idDetalleEncuesta = getPoolManager().getProspectoEnTurno(getSessionValue("IdUsuario"));
                if (idDetalleEncuesta == null || idDetalleEncuesta.length() == 0) {
                    getPoolManager().reload(getSessionValue("IdUsuario"));
                } else if (asignar) {
                    EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    prospectos.addRow();
                    prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                    if (prospectos.searchById()) {
                        if (prospectos.isCalificado()) {
                            setEncuestasProspectosBitacora(idDetalleEncuesta, intento);
                            getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
                            removeEncuestasProspectosPool(idDetalleEncuesta);
                            return getProspectoEnTurno(asignar);
                        }
                        if (!isValidHoraConsulta(prospectos.getValue("Consulta"), prospectos.getInt("Intento"), prospectos.getInt("Intentos"))
                                || !isAsignado(prospectos.getInt("Asignado"), prospectos.getValue("IdCalificado"))) {
                            setEncuestasProspectosReprogramacionesBitacora(idDetalleEncuesta, intento,
                                    prospectos.getValue("Status"), prospectos.getValue("Calidad"), prospectos.getValue("Consulta"));
                            getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
                            removeEncuestasProspectosPool(idDetalleEncuesta);
                            return getProspectoEnTurno(asignar);
                        }
                        intento = prospectos.getInt("Intento") + 1;
                        cleanSessionVariables();
                        addSessionVariables(getBDCPoolName(), "Select * From " + getBDCDatabaseName() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + idDetalleEncuesta + "';");
                        setSessionVariable("Operador", getSessionValue("Usuario"));
                        setSessionVariable("Intento", intento);
                        intentos.addRow();
                        intentos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                        intentos.setValue("Intento", intento);
                        intentos.setValue("Consulta", prospectos.getValue("Consulta"));
                        intentos.setValue("Observaciones", prospectos.getValue("Observaciones"));
                        prospectos.setValue("Asignado", 1);
                        if (prospectos.update()) {
                            if (intentos.searchById()) {
                                setSessionVariable("IdUltimaPregunta", intentos.getValue("IdPregunta"));
                                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{intentos});
                                intentos.update();
                            } else {
                                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{intentos});
                                if (!intentos.insert()) {
                                    setEncuestasProspectosBitacora(idDetalleEncuesta, intento);
                                    getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
                                    removeEncuestasProspectosPool(idDetalleEncuesta);
                                    return getProspectoEnTurno(asignar);
                                }
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                registerError("getProspectoEnTurno.ConnectionManager", exception);
            }
        } catch (Exception exception) {
            registerError("getProspectoEnTurno", exception);
        }
        return idDetalleEncuesta;
    }

    protected EncuestasProspectos getEncuestasProspectos() {
        return getEncuestasProspectos(true, false);
    }

    protected EncuestasProspectos getEncuestasProspectos(boolean asignar) {
        return getEncuestasProspectos(asignar, false);
    }

    protected EncuestasProspectos getEncuestasProspectos(boolean asignar, boolean isBDC) {
        EncuestasProspectos prospectos;
        if (isBDC) {
            prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        } else {
            prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        }
        String idDetalle = "";
        switch (transaction) {
            case Delete:
            case Update:
                if (isValidParameter("IdDetalleEncuesta")) {
                    initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{prospectos});
                } else {
                    if (isBDC) {
                        idDetalle = getProspectoEnTurnoBDC(asignar);
                    } else {
                        idDetalle = getProspectoEnTurno(asignar);
                    }
                    if (idDetalle == null) {
                        prospectos.clear();
                    } else {
                        prospectos.addRow();
                        prospectos.setValue("IdDetalleEncuesta", idDetalle);
                        if (!prospectos.searchById()) {
                            prospectos.clear();
                        }
                    }
                }
        }
        return prospectos;
    }

    protected Distribuidores getDistribuidores() {
        return getDistribuidores(null);
    }

    protected Distribuidores getDistribuidores(String idDistribuidor) {
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        switch (transaction) {
            case Delete:
            case Update:
                if (idDistribuidor == null) {
                    if (isValidParameter("IdDistribuidor")) {
                        initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{distribuidores});
                    }
                } else {
                    distribuidores.addRow();
                    distribuidores.setValue("IdDistribuidor", idDistribuidor);
                    distribuidores.searchById();
                }
        }
        return distribuidores;
    }

    protected Layout getAntecedentes(String idProspecto) {
        return getAntecedentes(idProspecto, "", "", false);
    }

    protected Layout getAntecedentes(String idProspecto, String idEncuesta, String observacionesCallCenter, boolean isBDC) {
        Layout layout = new Layout();
        TableView view = new TableView("AntecedentesTable");
        view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Ingreso", "Ingreso", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Queja", "Queja", 5.0d, CommonConstants.AlignType.Center);
        view.addColumn("Urgente", "Urgente", 5.0d, CommonConstants.AlignType.Center);
        view.addColumn("Intentos", "Intentos", 5.0d, CommonConstants.AlignType.Center);
        view.addColumn("Observaciones", "Observaciones", 60.0d);
        Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
        encuesta.addRow();
        encuesta.setValue("IdEncuesta", idEncuesta);
        encuesta.searchById();
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        if (isBDC) {
            prospectos.addRow();
            prospectos.setValue("IdProspecto", idProspecto);
            prospectos.searchById();
        }
        try {
            ConnectionManager connection = getConnectionManager(getPoolNameSource());
            try {
                if (connection.executeQuery(
                        "Select NombreCompleto, Empresa, Distribuidor, Ejecutivo, eMail, eMailOficina, "
                        + "IdProspecto, Marca, Auto, Producto, Observaciones, Encuesta, PrimerContacto, "
                        + "Registro, Queja, Urgente, Intento "
                        + "From " + (isBDC ? getDealerDatabase() : getBDCDatabaseName()) + ".DatosDeEncuesta "
                        + "Where IdProspecto = '" + idProspecto + "' "
                        + "Order By Registro Desc")) {
                    if (connection.next()) {
                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Encuesta", "Encuesta", encuesta.getValue("Titulo")));
                        layout.addRow();
                        layout.addCol();
                        if (isBDC) {
                            layout.add(new Viewer("NombreCompletoViewer", "Nombre del Prospecto", prospectos.getNombreCompleto()));

                        } else {
                            layout.add(new Viewer("NombreCompletoViewer", "Nombre del Prospecto", connection.getString("NombreCompleto")));
                        }
                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Empresa", "Empresa", connection.getString("Empresa")));
                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Distribuidor", "Distribuidor", connection.getString("Distribuidor")));
                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Ejecutivo", "Ejecutivo", connection.getString("Ejecutivo")));
                        if (isCallCenter()) {
                            layout.addRow();
                            layout.addCol();
                            layout.add(new Viewer("eMail", "eMail", connection.getString("eMail")));
                            layout.addCol();
                            layout.add(new Viewer("eMailOficina", "eMail Oficina", connection.getString("eMailOficina")));
                        } else {
                            layout.addRow();
                            layout.addCol();
                            layout.add(new Viewer("MediContacto", "Medio de contacto", getMedioContacto()));

                            if (!isBDC) {
                                if (connection.getString("eMail").length() > 0) {
                                    if (!"@".equals(connection.getString("eMail"))) {
                                        layout.addCol();
                                        layout.add(eMailLabel("eMail", connection.getString("eMail"), connection.getString("NombreCompleto"), connection.getString("IdProspecto"), ""));
                                    }
                                }
                                if (connection.getString("eMailOficina").length() > 0) {
                                    if (!"@".equals(connection.getString("eMailOficina"))) {
                                        layout.addCol();
                                        layout.add(eMailLabel("eMail Oficina", connection.getString("eMailOficina"), connection.getString("NombreCompleto"), connection.getString("IdProspecto"), ""));
                                    }
                                }
                            } else {
                                if (prospectos.getValue("eMail").length() > 0) {
                                    if (!"@".equals(prospectos.getValue("eMail"))) {
                                        layout.addCol();
                                        layout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getNombreCompleto(), prospectos.getValue("IdProspecto"), ""));
                                    }
                                }
                                if (prospectos.getValue("eMailOficina").length() > 0) {
                                    if (!"@".equals(prospectos.getValue("eMailOficina"))) {
                                        layout.addCol();
                                        layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getNombreCompleto(), connection.getString("IdProspecto"), ""));
                                    }
                                }
                            }

                        }
                        layout.addRow();
                        layout.addCol("20%");
                        layout.add(new Viewer("Marca", "Marca", connection.getString("Marca")));
                        layout.addCol("30%");
                        layout.add(new Viewer("Auto", "Auto", connection.getString("Auto")));
                        layout.addCol("50%");
                        layout.add(new Viewer("Producto", "Producto", connection.getString("Producto")));
                        if (observacionesCallCenter.length() > 0) {
                            layout.addRow();
                            layout.addCol();
                            layout.add(new ViewerComment("ObservacionCC", "Observacion anterior", observacionesCallCenter));
                        }
                        layout.addRow();
                        layout.addCol();
                        layout.add(new ViewerComment("ObservacionProspecto", "Observacion del prospecto", connection.getString("Observaciones")));
                        String enAn = "";
                        String en;
                        do {
                            en = connection.getString("Encuesta");
                            if (!en.equalsIgnoreCase(enAn)) {
                                view.addGroup(en);
                                enAn = en;
                            }
                            view.addRow();
                            view.setValue(connection.getString("PrimerContacto"));
                            view.setValue(connection.getString("Registro"));
                            view.setValue(connection.getBoolean("Queja") ? "Si" : "No");
                            view.setValue(connection.getBoolean("Urgente") ? "Si" : "No");
                            view.setValue(connection.getString("Intento"));
                            view.setValue(connection.getString("Observaciones"));
                        } while (connection.next());
                    }
                }
            } catch (Exception exception) {
                registerError("getAntecedentes", exception);
            }
            connection.close();
        } catch (Exception exception) {
            registerError("getAntecedentes", exception);
        }
        layout.addRow();
        layout.addCol();
        layout.add(view);
        if (!isCallCenter()) {
            view = new TableView("AntecedentesSeguimientosTable");
            view.addColumn("Programada", "Programada", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("Observaciones", "Observaciones", 5.0d, CommonConstants.AlignType.Center);
            view.addColumn("cumplida", "cumplida", 5.0d, CommonConstants.AlignType.Center);
            view.addColumn("observacionescumplimiento", "observacionescumplimiento", 5.0d, CommonConstants.AlignType.Center);

            ConnectionManager connectionSeguimiento = getConnectionManager(getPoolNameSource());
            if (connectionSeguimiento.executeQuery(
                    "Select Programada, Observaciones, cumplida, observacionescumplimiento "
                    + "From " + (isBDC ? getDealerDatabase() : getBDCDatabaseName()) + ".listadeseguimientos "
                    + "Where IdProspecto = '" + idProspecto + "' "
                    + "Order By Programada Desc")) {
                if (connectionSeguimiento.next()) {
                    do {
                        view.addRow();
                        view.setValue(connectionSeguimiento.getString("Programada"));
                        view.setValue(connectionSeguimiento.getString("Observaciones"));
                        view.setValue(connectionSeguimiento.getString("cumplida"));
                        view.setValue(connectionSeguimiento.getString("observacionescumplimiento"));

                    } while (connectionSeguimiento.next());
                }
            }
            connectionSeguimiento.close();
            layout.addRow();
            layout.addCol();
            layout.add(view);
        }
        return layout;
    }

    protected Button setButtonParameters(Button button, String page) {
        boolean DatosPrincipalesObligatorios = false;
        if ("1".equals(getParametroDeSistema("MonitorBDC", "DatosPrincipalesObligatorios"))) {
            DatosPrincipalesObligatorios = true;
        }
        button.addParameter("IdEncuesta", getSessionVariable("IdEncuesta"));
        button.addParameter("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
        button.addParameter("Intento", getSessionVariable("Intento"));
        button.addEvent("onclick", "validacionTelefono(); validacioneMailConsola('" + page + "'," + DatosPrincipalesObligatorios + ", this);");
        return button;
    }

    protected Button addMasterButton(MasterDetail master, String text, String tooltip, String page) {
        return setButtonParameters(master.getMaster().addButton(null, text, tooltip), page);
    }

    protected Button addMasterLeftButton(MasterDetail master, String text, String tooltip, String page) {
        return setButtonParameters(master.getMaster().addLeftButton(null, text, tooltip), page);
    }

    protected Accordion getAccordionAnexos(String idDistribuidor) {
        Accordion accordion = getAccordion("AnexosAccordion");
        accordion.addPanel("Datos del Distribuidor", "Contiene los datos del distribuidor");
        accordion.add(getSummaryViewDistribuidor(idDistribuidor));
        try {
            ConnectionManager connection = getConnectionManager(getPoolNameSource());
            try {
                if (connection.executeQuery("Select IdAnexo, Anexo, DescripcionAnexo, Titulo, Observaciones From " + getDataBaseNameSource() + ".AnexosDisponibles Order By Anexo")) {
                    String anAn = "";
                    SummaryView view = null;
                    String an;
                    String idAn;
                    while (connection.next()) {
                        idAn = connection.getString("IdAnexo");
                        an = connection.getString("Anexo");
                        if (!an.equalsIgnoreCase(anAn)) {
                            accordion.addPanel(connection.getString("Anexo"), connection.getString("DescripcionAnexo"));
                            anAn = an;
                            view = new SummaryView("Anexo" + idAn, "Contenido");
                            accordion.add(view);
                        }
                        view.addComment(connection.getString("Titulo"), connection.getString("Observaciones"));
                    }
                }
            } catch (Exception exception) {
                registerError("getAccordionAnexos.ConnectionManager", exception);
            }
            connection.close();
        } catch (Exception exception) {
            registerError("getAccordionAnexos", exception);
        }
        return accordion;
    }

    protected HTMLTable getPreguntaConFormato(String pregunta) {
        HTMLTable table = new HTMLTable(null, "encuesta", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
        table.addRow();
        if (isCallCenter()) {
            table.addCol(null, "encuesta", null, null, null, replaceVariablesValues(pregunta, "<span class='encuesta'>", "</span>"));
        } else {
            table.addCol(null, "encuesta", null, null, null, replaceVariablesValues(replaceseguimientoProgramado(pregunta), "<span class='encuesta'>", "</span>"));
        }
        return table;
    }

    protected MasterDetail getEncuestaBienvenida() {
        String detailTitle;
        if (isCallCenter()) {
            detailTitle = "Evaluaciones";
        } else {
            detailTitle = "Datos del prospecto";
        }
        MasterDetail master = new MasterDetail("Encuesta", "Bienvenida", "200px", detailTitle);
        String idTipoEncuesta = "";
        try {
            ConnectionManager connection = getConnectionManager(getPoolNameSource());
            try {
                if (isValidSessionVariable("IdEncuesta") && isValidSessionVariable("IdUltimaPregunta") && getSessionVariable("IdUltimaPregunta").length() > 0) {
                    return getEncuestaPregunta(getSessionVariable("IdEncuesta"), getSessionVariable("IdUltimaPregunta"));
                }
                if (isValidSessionVariable("IdEncuesta")) {
                    if (connection.executeQuery("Select Bienvenida, IdTipoEncuesta From " + getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + getSessionVariable("IdEncuesta") + "';")) {
                        if (connection.next()) {
                            master.getMaster().add(getPreguntaConFormato(connection.getString("Bienvenida")));
                            idTipoEncuesta = connection.getString("IdTipoEncuesta");
                        }
                    }
                    master.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
                    addMasterLeftButton(master, "Incorrecto", "Marca al prospecto como incorrecto", "incorrecto");
                    if (!isCallCenter()) {
                        if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
                            addMasterLeftButton(master, "2 dias", "Reprograma la llamada actual dentro de 2 días.", "reprogramarbdc").addParameter("Intervalo", "4");
                            addMasterLeftButton(master, "1 dia", "Reprograma la llamada actual dentro de 1 día.", "reprogramarbdc").addParameter("Intervalo", "3");
                        }
                        addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "reprogramarbdc").addParameter("Intervalo", "2");
                        addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
                        addMasterLeftButton(master, "Otro", "Reprograma la llamada actual", "reprogramar");
                    }

                    addMasterButton(master, "Participa", "Participa en la encuesta", "encuesta");
                    if (!isCallCenter()){
                        addMasterButton(master, "Rechazar", "Rechazar Prospecto", "rechazo");
                    }else
                    {
                        addMasterButton(master, "No Participa", "No Participa en la encuesta", "noparticipa");
                    }
                    if (isCallCenter()) {
                        addMasterButton(master, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
                    }
                } else {
                    master.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
                }
            } catch (Exception exception) {
                registerError("getEncuestaBienvenida.ConnectionManager", exception);
            }
            connection.close();
        } catch (Exception exception) {
            registerError("getEncuestaBienvenida", exception);
        }
        return master;
    }

}
