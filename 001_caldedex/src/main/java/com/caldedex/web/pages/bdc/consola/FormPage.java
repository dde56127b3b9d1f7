/*
 * Builds and handles the survey console pages that operators use. It takes a prospect from a
 * shared pool or from a dealer request, then renders tabs with the prospect's history, the current
 * question and its answer buttons, evaluations, annexes and dial controls. It also saves answers,
 * evaluations, field values and the outcome of each attempt. Rendering reads session variables
 * such as IdEncuesta, IdDetalleEncuesta, IdProspecto, IdSeguimiento and Intento, which
 * getProspectoEnTurno or getProspectoEnTurnoBDC set first, as initEncuestaTabs does through
 * getEncuestasProspectos. Buttons carry those keys back as request parameters for the save
 * methods. Other methods create prospects from inbound calls, reassign and schedule follow-ups,
 * and send appointment SMS and mail.
 */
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
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.database.sicopbdc.EncuestasEvaluaciones;
import com.caldedex.web.common.database.sicopbdc.EncuestasResultados;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.pages.DesktopPage;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDateTime;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTd;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectosCampos;
import java.util.Calendar;
import com.caldedex.web.common.call.AsteriskGetInboundNumber;
import com.caldedex.web.common.database.sicopbdc.CatalogosPreguntas;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.sicopbdc.PreguntasCatalogos;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasCorreos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasMotivosNoShow;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasNombre;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasProgramarCita;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasTelefonos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.preferences.Notificaciones;
import java.util.ArrayList;
import com.auronix.calixta.GatewayException;
import com.auronix.calixta.sms.SMSGateway;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;

public class FormPage extends CALDEDEXCallCenterCommonPage {

    private static int IntentoS;
    private static String IdDetalleEncuestaS;
    private static String IdUltimaPreguntaS;
    private static String ObservacionS;
    private static String idDetalleEncuesta;

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Both constructors set the application name to Consola. Only the four-argument form also
        // references ValidacioneMailConsola.js. The onclick built by setButtonParameters calls
        // validacioneMailConsola.
        setAplicacion("Consola");
    }

    public FormPage(HttpServletRequest request, HttpServletResponse response, String image, String title) {
        super(request, response, image, title);
        setAplicacion("Consola");
        addScriptReference(getScript("ValidacioneMailConsola.js"));
    }

    /**
     * Creates the PoolManager on first use, sized from the CallCenter maxPoolSize and minPoolSize
     * system parameters, and stores it in the servlet context under PoolManager.Console. Later
     * calls return the stored instance, so every request in the application shares one pool.
     * Integer.parseInt throws NumberFormatException when either parameter is not a whole number,
     * and this method does not catch it.
     */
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
        // intento starts at 0, so the log rows written for a prospect skipped before acceptance
        // carry attempt 0. It becomes the stored Intento plus 1 only once the prospect passes the
        // qualified, time and assignment checks below.
        String idDetalleEncuesta = null;
        String observaciones = "";
        String idUltimaPregunta = "";
        int intento = 0;
        try {
            try {
                // The pool returns the next IdDetalleEncuesta reserved for this user's IdUsuario.
                // Each skip path below calls this method again, so the loop goes on until the pool
                // runs dry or a prospect is accepted.
                idDetalleEncuesta = getPoolManager().getProspectoEnTurno(getSessionValue("IdUsuario"));
                // When the pool has nothing for the user, it is reloaded for that user and the
                // null or empty id is returned unchanged. getEncuestasProspectos then finds no
                // prospect row.
                if (idDetalleEncuesta == null || idDetalleEncuesta.length() == 0) {
                    getPoolManager().reload(getSessionValue("IdUsuario"));
                } else if (asignar) {
                    EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    prospectos.addRow();
                    prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                    // When no EncuestasProspectos row has this id, nothing is updated or logged
                    // and the id is still returned.
                    if (prospectos.searchById()) {
                        // A prospect that is already qualified is written to the bitacora,
                        // released from this operator and deleted from the pool table. The method
                        // then recurses to take the next prospect. The recursion ends when the
                        // pool returns an empty id or a prospect passes every check.
                        if (prospectos.isCalificado()) {
                            setEncuestasProspectosBitacora(idDetalleEncuesta, intento);
                            getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
                            removeEncuestasProspectosPool(idDetalleEncuesta);
                            return getProspectoEnTurno(asignar);
                        }
                        // The second check requires the consultation time to have passed with
                        // attempts left (isValidHoraConsulta), and the prospect must be unassigned
                        // or held by this user (isAsignado). A failure logs a reschedule row with
                        // the prospect's current Status, Calidad and Consulta, then releases and
                        // skips it the same way.
                        if (!isValidHoraConsulta(prospectos.getValue("Consulta"), prospectos.getInt("Intento"), prospectos.getInt("Intentos"))
                                || !isAsignado(prospectos.getInt("Asignado"), prospectos.getValue("IdCalificado"))) {
                            setEncuestasProspectosReprogramacionesBitacora(idDetalleEncuesta, intento,
                                    prospectos.getValue("Status"), prospectos.getValue("Calidad"), prospectos.getValue("Consulta"));
                            getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
                            removeEncuestasProspectosPool(idDetalleEncuesta);
                            return getProspectoEnTurno(asignar);
                        }
                        // The attempt number is the stored Intento plus 1. For example, a prospect
                        // at Intento 2 gets attempt 3, which is written to the session and used as
                        // the key of the EncuestasIntentos row.
                        intento = prospectos.getInt("Intento") + 1;
                        // Session variables are cleared and refilled from this prospect's row in
                        // the BDC DatosDeEncuesta view. The welcome, question and save methods
                        // that follow read their keys from there.
                        cleanSessionVariables();
                        addSessionVariables(getBDCPoolName(), "Select * From " + getBDCDatabaseName() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + idDetalleEncuesta + "';");
                        setSessionVariable("Operador", getSessionValue("Usuario"));
                        setSessionVariable("Intento", intento);
                        intentos.addRow();
                        intentos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                        intentos.setValue("Intento", intento);
                        intentos.setValue("Consulta", prospectos.getValue("Consulta"));
                        intentos.setValue("Observaciones", prospectos.getValue("Observaciones"));
                        // Asignado becomes 1 before the update, so isAsignado rejects this
                        // prospect for any user other than the one stored in IdCalificado.
                        prospectos.setValue("Asignado", 1);
                        if (prospectos.update()) {
                            // An existing attempt row means the survey was started before. Its
                            // IdPregunta goes to IdUltimaPregunta, which getEncuestaBienvenida
                            // uses to reopen that question. Request values are then applied and
                            // the row is updated. Otherwise a new attempt row is inserted.
                            if (intentos.searchById()) {
                                setSessionVariable("IdUltimaPregunta", intentos.getValue("IdPregunta"));
                                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{intentos});
                                intentos.update();
                            } else {
                                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{intentos});
                                // If the new attempt row cannot be inserted, the prospect is
                                // logged, released and skipped like the other rejected cases.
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
                // Errors are logged and not thrown. The id found so far is still returned, even if
                // the assignment steps did not finish.
                registerError("getProspectoEnTurno.ConnectionManager", exception);
            }
        } catch (Exception exception) {
            registerError("getProspectoEnTurno", exception);
        }
        return idDetalleEncuesta;
    }

    /**
     * The no-argument form takes a prospect with asignar true from the BDC database. The next
     * overload lets the caller choose asignar and keeps isBDC false.
     */
    protected EncuestasProspectos getEncuestasProspectos() {
        return getEncuestasProspectos(true, false);
    }

    protected EncuestasProspectos getEncuestasProspectos(boolean asignar) {
        return getEncuestasProspectos(asignar, false);
    }

    protected EncuestasProspectos getEncuestasProspectos(boolean asignar, boolean isBDC) {
        EncuestasProspectos prospectos;
        // isBDC reads the dealer database on the source pool. Otherwise the BDC pool and database
        // are used, matching where getProspectoEnTurno and getProspectoEnTurnoBDC write.
        if (isBDC) {
            prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        } else {
            prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        }
        String idDetalle = "";
        // Only Update and Delete transactions load a row. Any other transaction returns the table
        // empty, which is why initEncuestaTabs sets Update first.
        switch (transaction) {
            case Delete:
            case Update:
                // An IdDetalleEncuesta request parameter takes priority and is searched by primary
                // key. Without it, the next prospect is taken from the pool, or from
                // getProspectoEnTurnoBDC when isBDC is set.
                if (isValidParameter("IdDetalleEncuesta")) {
                    initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{prospectos});
                } else {
                    if (isBDC) {
                        idDetalle = getProspectoEnTurnoBDC(asignar);
                    } else {
                        idDetalle = getProspectoEnTurno(asignar);
                    }
                    // A null id, or a search that finds nothing, leaves the table cleared. Callers
                    // test emptiness to decide whether a prospect is on screen.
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
        // As with prospects, only Update and Delete transactions load a distributor.
        switch (transaction) {
            case Delete:
            case Update:
                // A null id falls back to an IdDistribuidor request parameter, and nothing is
                // searched when that parameter is missing. A given id is searched directly, and
                // the result of searchById is not checked.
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

    /**
     * Short form with no survey id, no previous remark and isBDC false.
     */
    protected Layout getAntecedentes(String idProspecto) {
        return getAntecedentes(idProspecto, "", "", false);
    }

    /**
     * Builds the history panel. It starts with viewers from the prospect's latest DatosDeEncuesta
     * row, then a table of every row for the prospect grouped by survey. Outside the call center
     * it adds a second table of the prospect's follow-ups. Query errors are logged, and the panel
     * is returned with whatever was built.
     */
    protected Layout getAntecedentes(String idProspecto, String idEncuesta, String observacionesCallCenter, boolean isBDC) {
        Layout layout = new Layout();
        TableView view = new TableView("AntecedentesTable");
        view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Ingreso", "Ingreso", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Queja", "Queja", 5.0d, CommonConstants.AlignType.Center);
        view.addColumn("Urgente", "Urgente", 5.0d, CommonConstants.AlignType.Center);
        view.addColumn("Intentos", "Intentos", 5.0d, CommonConstants.AlignType.Center);
        view.addColumn("Observaciones", "Observaciones", 60.0d);
        // The survey title comes from the source database by IdEncuesta. The search result is not
        // checked, so an unknown or empty id gives the viewer whatever value the empty row holds.
        Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
        encuesta.addRow();
        encuesta.setValue("IdEncuesta", idEncuesta);
        encuesta.searchById();
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        // With isBDC, the prospect's name and emails come from the dealer Prospectos row instead
        // of the view.
        if (isBDC) {
            prospectos.addRow();
            prospectos.setValue("IdProspecto", idProspecto);
            prospectos.searchById();
        }
        try {
            ConnectionManager connection = getConnectionManager(getPoolNameSource());
            try {
                // Rows come newest Registro first, so the header viewers use the most recent
                // record. isBDC chooses whether the dealer or the BDC DatosDeEncuesta view is
                // read.
                if (connection.executeQuery(
                        "Select NombreCompleto, Empresa, Distribuidor, Ejecutivo, eMail, eMailOficina, "
                        + "IdProspecto, Marca, Auto, Producto, Observaciones, Encuesta, PrimerContacto, "
                        + "Registro, Queja, Urgente, Intento "
                        + "From " + (isBDC ? getDealerDatabase() : getBDCDatabaseName()) + ".DatosDeEncuesta "
                        + "Where IdProspecto = '" + idProspecto + "' "
                        + "Order By Registro Desc")) {
                    // When the prospect has no rows, no viewers are added and only the empty
                    // history table appears below.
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
                        // Call-center pages show both emails as plain viewers. Other pages show
                        // the contact medium from getMedioContacto and clickable email labels
                        // built by eMailLabel.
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
                                // An email is shown only when it is non-empty and is not just the
                                // bare @ placeholder. Each address shown gets its own column in
                                // the same row.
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
                        // The previous call-center remark is shown only when the caller passed a
                        // non-empty one, which initEncuestaTabs takes from
                        // ObservacionesCallCenter.
                        if (observacionesCallCenter.length() > 0) {
                            layout.addRow();
                            layout.addCol();
                            layout.add(new ViewerComment("ObservacionCC", "Observacion anterior", observacionesCallCenter));
                        }
                        layout.addRow();
                        layout.addCol();
                        layout.add(new ViewerComment("ObservacionProspecto", "Observacion del prospecto", connection.getString("Observaciones")));
                        // The header viewers already used the first row, so the do-while starts on
                        // that same row and adds it to the table before calling next. A group
                        // heading is added each time Encuesta differs from the previous row,
                        // ignoring case. Because rows are ordered by Registro, one survey can head
                        // more than one group.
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
                            // Queja and Urgente are shown as Si or No. Intento and Observaciones
                            // are shown as stored.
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
            // The close follows the inner catch, so a failed query still closes this connection.
            connection.close();
        } catch (Exception exception) {
            registerError("getAntecedentes", exception);
        }
        layout.addRow();
        layout.addCol();
        layout.add(view);
        // Outside the call center a follow-up table is added. This query runs outside any try
        // block, so its exceptions reach the caller instead of being logged.
        if (!isCallCenter()) {
            view = new TableView("AntecedentesSeguimientosTable");
            view.addColumn("Programada", "Programada", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("Observaciones", "Observaciones", 5.0d, CommonConstants.AlignType.Center);
            view.addColumn("cumplida", "cumplida", 5.0d, CommonConstants.AlignType.Center);
            view.addColumn("observacionescumplimiento", "observacionescumplimiento", 5.0d, CommonConstants.AlignType.Center);

            ConnectionManager connectionSeguimiento = getConnectionManager(getPoolNameSource());
            // Follow-ups are listed by Programada, newest first, with their remarks, completion
            // date and completion remarks.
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

    /**
     * Adds the survey keys to a button and an onclick that runs validacionTelefono and then
     * validacioneMailConsola with the page name, the mandatory-data flag and the button. For
     * example, page encuesta with the flag on gives validacioneMailConsola('encuesta',true, this).
     */
    protected Button setButtonParameters(Button button, String page) {
        boolean DatosPrincipalesObligatorios = false;
        // Only the exact value 1 of MonitorBDC/DatosPrincipalesObligatorios turns the flag on. Any
        // other value, including empty, passes false to the script.
        if ("1".equals(getParametroDeSistema("MonitorBDC", "DatosPrincipalesObligatorios"))) {
            DatosPrincipalesObligatorios = true;
        }
        // IdEncuesta, IdDetalleEncuesta and Intento travel with every survey button. The save
        // methods read IdDetalleEncuesta back with getParameter.
        button.addParameter("IdEncuesta", getSessionVariable("IdEncuesta"));
        button.addParameter("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
        button.addParameter("Intento", getSessionVariable("Intento"));
        button.addEvent("onclick", "validacionTelefono(); validacioneMailConsola('" + page + "'," + DatosPrincipalesObligatorios + ", this);");
        return button;
    }

    /**
     * Adds a button to the right side of the master area. addMasterLeftButton below uses the left
     * side. Both return the button, so callers can chain extra parameters such as Intervalo.
     */
    protected Button addMasterButton(MasterDetail master, String text, String tooltip, String page) {
        return setButtonParameters(master.getMaster().addButton(null, text, tooltip), page);
    }

    protected Button addMasterLeftButton(MasterDetail master, String text, String tooltip, String page) {
        return setButtonParameters(master.getMaster().addLeftButton(null, text, tooltip), page);
    }

    /**
     * Builds the annex accordion. The first panel holds the distributor summary for the given id,
     * followed by one panel per distinct Anexo from AnexosDisponibles.
     */
    protected Accordion getAccordionAnexos(String idDistribuidor) {
        Accordion accordion = getAccordion("AnexosAccordion");
        accordion.addPanel("Datos del Distribuidor", "Contiene los datos del distribuidor");
        accordion.add(getSummaryViewDistribuidor(idDistribuidor));
        try {
            ConnectionManager connection = getConnectionManager(getPoolNameSource());
            try {
                // Rows are ordered by Anexo, so the rows of one annex arrive together and can
                // share one view.
                if (connection.executeQuery("Select IdAnexo, Anexo, DescripcionAnexo, Titulo, Observaciones From " + getDataBaseNameSource() + ".AnexosDisponibles Order By Anexo")) {
                    String anAn = "";
                    SummaryView view = null;
                    String an;
                    String idAn;
                    while (connection.next()) {
                        idAn = connection.getString("IdAnexo");
                        an = connection.getString("Anexo");
                        // A new panel and SummaryView start whenever the Anexo name changes,
                        // ignoring case. Later rows with the same name add their Titulo and
                        // Observaciones to the current view as comments.
                        if (!an.equalsIgnoreCase(anAn)) {
                            accordion.addPanel(connection.getString("Anexo"), connection.getString("DescripcionAnexo"));
                            anAn = an;
                            // The view id joins the word Anexo and the IdAnexo of the group's
                            // first row. For example, IdAnexo 7 gives the id Anexo7.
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

    /**
     * Wraps the question text in a one-cell table of class encuesta, with no border. Variables in
     * the text are replaced by replaceVariablesValues, which receives the span markup as its
     * second and third arguments.
     */
    protected HTMLTable getPreguntaConFormato(String pregunta) {
        HTMLTable table = new HTMLTable(null, "encuesta", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
        table.addRow();
        // Outside the call center, the follow-up date and time placeholders are filled first by
        // replaceseguimientoProgramado, and the general variable replacement runs on that result.
        if (isCallCenter()) {
            table.addCol(null, "encuesta", null, null, null, replaceVariablesValues(pregunta, "<span class='encuesta'>", "</span>"));
        } else {
            table.addCol(null, "encuesta", null, null, null, replaceVariablesValues(replaceseguimientoProgramado(pregunta), "<span class='encuesta'>", "</span>"));
        }
        return table;
    }

    /**
     * Builds the welcome screen: the survey's Bienvenida text, the evaluation checkboxes and the
     * action buttons. When the session holds a question answered earlier, it returns that
     * question's screen instead.
     */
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
                // Resuming needs IdEncuesta and a non-empty IdUltimaPregunta in the session. The
                // connection is closed here because the return skips the close that follows the
                // catch.
                if (isValidSessionVariable("IdEncuesta") && isValidSessionVariable("IdUltimaPregunta") && getSessionVariable("IdUltimaPregunta").length() > 0) {
                    connection.close();
                    return getEncuestaPregunta(getSessionVariable("IdEncuesta"), getSessionVariable("IdUltimaPregunta"));
                }
                // The welcome text is read only when the session names a survey.
                if (isValidSessionVariable("IdEncuesta")) {
                    if (connection.executeQuery("Select Bienvenida, IdTipoEncuesta From " + getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + getSessionVariable("IdEncuesta") + "';")) {
                        if (connection.next()) {
                            master.getMaster().add(getPreguntaConFormato(connection.getString("Bienvenida")));
                            idTipoEncuesta = connection.getString("IdTipoEncuesta");
                        }
                    }
                    master.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
                    // Every welcome screen gets an Incorrecto button. Outside the call center,
                    // reschedule buttons follow with Intervalo 4, 3, 2 and 1, which
                    // saveReporgramacionBDC turns into calendar additions, plus Otro for a chosen
                    // time.
                    addMasterLeftButton(master, "Incorrecto", "Marca al prospecto como incorrecto", "incorrecto");
                    if (!isCallCenter()) {
                        // The 1-day and 2-day buttons are added only when getRestriccion returns
                        // true for this restriction name and description. The 1-hour and 2-hour
                        // buttons are added on every non-call-center page.
                        if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
                            addMasterLeftButton(master, "2 dias", "Reprograma la llamada actual dentro de 2 días.", "reprogramarbdc").addParameter("Intervalo", "4");
                            addMasterLeftButton(master, "1 dia", "Reprograma la llamada actual dentro de 1 día.", "reprogramarbdc").addParameter("Intervalo", "3");
                        }
                        addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "reprogramarbdc").addParameter("Intervalo", "2");
                        addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
                        addMasterLeftButton(master, "Otro", "Reprograma la llamada actual", "reprogramar");
                    }

                    // Participa goes to the encuesta action. Call-center pages also get No
                    // Participa and Reprogramar, and other pages get Rechazar.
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
                    // Without IdEncuesta in the session the screen holds only the evaluations,
                    // with no welcome text and no buttons.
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


	/**
	 * Obtiene el formato de despedida de encuesta
	 */
	protected MasterDetail getEncuestaIncorrecto ()
	{
		// Builds the screen for a prospect marked incorrect: the farewell text, single-choice
		// Incorrecto evaluations, and buttons to restart or finish.
		MasterDetail masterDetailTemp = new MasterDetail ( "Encuesta" , "Incorrecto" , "200px" , "Opciones" );

		try
		{
			// Unlike getEncuestaDespedida, this screen reads the Despedida text through the BDC
			// pool and database.
			ConnectionManager connectionManager = getConnectionManager ( getBDCPoolName () );

			try
			{
				if ( connectionManager.executeQuery ( "Select Despedida From " + getBDCDatabaseName () + ".Encuestas Where IdEncuesta = '" + escapeSqlLiteral ( getSessionVariable ( "IdEncuesta" ) ) + "';" ) )
				{
					if ( connectionManager.next () )
					{
						masterDetailTemp.getMaster ().add ( getPreguntaConFormato ( connectionManager.getString ( "Despedida" ) ) );
					}
				}
				// The evaluations and buttons are added even when the survey row is missing, so
				// the operator can still finish the call.
				masterDetailTemp.getDetail ().add ( getEvaluaciones ( CommonConstants.EvaluationType.Incorrecto ) );
				addMasterLeftButton ( masterDetailTemp , "Inicio" , "Va al inicio de la encuesta" , "inicio" );
				addMasterButton ( masterDetailTemp , "Terminar" , "Da por terminada la encuesta" , "terminar" );
				// Status CL and Calidad II go to the session when the screen is built.
				// saveEncuestasProspectos later copies these session values onto the prospect.
				setSessionVariable ( "Status" , "CL" );
				setSessionVariable ( "Calidad" , "II" );
			}
			catch ( Exception exception )
			{
				registerError ( "getEncuestaIncorrecto.ConnectionManager" , exception );
			}
			connectionManager.close ();
		}
		catch ( Exception exception )
		{
			registerError ( "getEncuestaIncorrecto" , exception );
		}

		return ( masterDetailTemp );
	}

	/**
	 * Obtiene el formato de reprogramación de encuesta
	 */
	protected MasterDetail getEncuestaReprogramar ()
	{
		// Builds the reschedule screen with the Reprogramacion evaluations, which include the
		// Consulta date-time input, plus restart and finish buttons.
		MasterDetail masterDetailTemp = new MasterDetail ( "Encuesta" , "Reprogramar" , "200px" , "Opciones" );

		try
		{
			ConnectionManager connectionManager = getConnectionManager ( getBDCPoolName () );

			try
			{
				String texto="";
				// The question area gets an empty text.
				masterDetailTemp.getMaster ().add ( getPreguntaConFormato ( texto ) );
				// Both branches add the same Reprogramacion evaluations.
				if(isCallCenter()) {
					masterDetailTemp.getDetail ().add ( getEvaluaciones ( CommonConstants.EvaluationType.Reprogramacion ) );

				}else
					masterDetailTemp.getDetail ().add ( getEvaluaciones ( CommonConstants.EvaluationType.Reprogramacion ) );
				addMasterLeftButton ( masterDetailTemp , "Inicio" , "Va al inicio de la encuesta" , "inicio" );
				addMasterButton ( masterDetailTemp , "Terminar" , "Da por terminada la encuesta" , "terminar" );
				// Session Status CN and Calidad SC are what saveEncuestasProspectos writes when
				// this call is finished.
				setSessionVariable ( "Status" , "CN" );
				setSessionVariable ( "Calidad" , "SC" );
			}
			catch ( Exception exception )
			{
				registerError ( "getEncuestaReprogramar.ConnectionManager" , exception );
			}
			connectionManager.close ();
		}
		catch ( Exception exception )
		{
			registerError ( "getEncuestaReprogramar" , exception );
		}

		return ( masterDetailTemp );
	}

	/**
	 * Obtiene el formato de despedida de encuesta
	 */
	protected MasterDetail getEncuestaDespedida ()
	{
		MasterDetail masterDetailTemp = null;

		String detailTitle = "";
		if(isCallCenter())
			detailTitle = "Evaluaciones";
		else
			detailTitle = "Datos del prospecto";

		masterDetailTemp  = new MasterDetail ( "Encuesta" , "Despedida" , "200px" , detailTitle );

		try
		{
			ConnectionManager connectionManager = getConnectionManager ( getPoolNameSource() );
			try
			{
				// The farewell text and the evaluations are added only when the survey row is
				// found. The Terminar button is added either way.
				if ( connectionManager.executeQuery ( "Select Despedida From " + getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + escapeSqlLiteral ( getSessionVariable ( "IdEncuesta" ) ) + "';" ) )
				{
					if ( connectionManager.next () )
					{
						masterDetailTemp.getMaster ().add ( getPreguntaConFormato ( connectionManager.getString ( "Despedida" ) ) );
						masterDetailTemp.getDetail ().add ( getEvaluaciones ( CommonConstants.EvaluationType.Encuesta ) );
					}
				}
				addMasterButton ( masterDetailTemp , "Terminar" , "Da por terminada la encuesta" , "terminar" );
			}
			catch ( Exception exception )
			{
				registerError ( "getEncuestaDespedida.ConnectionManager" , exception );
			}
			connectionManager.close ();
		}
		catch ( Exception exception )
		{
			registerError ( "getEncuestaDespedida" , exception );
		}

		return ( masterDetailTemp );
	}
	
	/**
	 * Obtiene el formato de despedida de encuesta con el detalle de rechazo
	 */
	protected MasterDetail getEncuestaDespedidaRechazo ()
	{
		MasterDetail masterDetailTemp = null;

		String detailTitle = "";
		if(isCallCenter())
			detailTitle = "Evaluaciones";
		else
			detailTitle = "Datos del prospecto";

		masterDetailTemp  = new MasterDetail ( "Encuesta" , "Despedida" , "200px" , detailTitle );

		try
		{
			ConnectionManager connectionManager = getConnectionManager ( getPoolNameSource() );
			try
			{
				if ( connectionManager.executeQuery ( "Select Despedida From " + getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + escapeSqlLiteral ( getSessionVariable ( "IdEncuesta" ) ) + "';" ) )
				{
					if ( connectionManager.next () )
					{
						masterDetailTemp.getMaster ().add ( getPreguntaConFormato ( connectionManager.getString ( "Despedida" ) ) );
						// The detail holds the rejection layout from getEncuestaRechazo(String,
						// String), built for the session prospect and the IdPregunta request
						// parameter, in place of the evaluations.
						masterDetailTemp.getDetail ().add( getEncuestaRechazo(getSessionVariable("IdProspecto"),getParameter("IdPregunta")));
					}
				}
				addMasterButton ( masterDetailTemp , "Terminar" , "Da por terminada la encuesta" , "terminar" );
			}
			catch ( Exception exception )
			{
				registerError ( "getEncuestaDespedida.ConnectionManager" , exception );
			}
			connectionManager.close ();
		}
		catch ( Exception exception )
		{
			registerError ( "getEncuestaDespedida" , exception );
		}

		return ( masterDetailTemp );
	}
	
	/**
	 * Regresa el panel de termino de encuesta cuando no accede al BDC
	 */
	protected MasterDetail getEncuestaNoParticipa() {
		// Status CL and Calidad IC are stored before the farewell screen is built, so finishing
		// the call saves that outcome.
		setSessionVariable("Status","CL");
		setSessionVariable("Calidad","IC");
		return getEncuestaDespedida();
	}
	
	/**
	 * Regresa el panel de termino de encuesta cuando no accede al BDC
	 */
	protected MasterDetail getEncuestaRechazo() {
		// Sets the same CL and IC outcome as getEncuestaNoParticipa, but the farewell carries the
		// rejection form.
		setSessionVariable("Status","CL");
		setSessionVariable("Calidad","IC");
		return getEncuestaDespedidaRechazo();
	}	
	
	/**
	 * Guarda las respuestas de la encuesta
	 */
	protected boolean saveEncuestasRespuestas ( boolean terminar )
	{
		// Saves the answer for one question step. It updates the attempt row, stores the chosen
		// answer, and applies the evaluations, field values and assignment to the prospect. The
		// value returned is false in every path.
		boolean saved = false;
		boolean isQueja = false;
		boolean isUrgente = false;
		// The attempt row is keyed by the request's IdDetalleEncuesta and the session's Intento.
		// With terminar it gets an empty IdPregunta and Status 1. Otherwise it records the current
		// question, so getProspectoEnTurno can resume the survey there.
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasIntentos.addRow ();
		encuestasIntentos.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
		encuestasIntentos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
		if ( encuestasIntentos.searchById () )
		{
			if ( terminar )
			{
				encuestasIntentos.setValue ( "IdPregunta" , "" );
				encuestasIntentos.setValue ( "Status" , "1" );
			}
			else
			{
				encuestasIntentos.setValue ( "IdPregunta" , getParameter ( "IdPregunta" ) );
			}
		}
		// update runs whether or not the search found the attempt row.
		encuestasIntentos.update ();
		//verificamos si lleno algo
		if ( ( isValidParameter ( "IdEncuesta" ) && isValidParameter ( "IdDetalleEncuesta" ) && isValidParameter ( "IdPregunta" ) && isValidParameter ( "IdRespuesta" ) ) )
		{
			// An answer is stored only when IdEncuesta, IdDetalleEncuesta, IdPregunta and
			// IdRespuesta all arrive. A result with the same keys is updated with the new Puntos;
			// otherwise a new one is inserted.
			EncuestasResultados encuestasResultados = new EncuestasResultados ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
			encuestasResultados.addRow ();
			encuestasResultados.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
			encuestasResultados.setValue ( "IdRespuesta" , getParameter ( "IdRespuesta" ) );
			encuestasResultados.setValue ( "Puntos" , getParameter ( "Puntos" ) );
			if ( encuestasResultados.searchById () )
			{
				encuestasResultados.update ();
			}
			else
			{
				encuestasResultados.insert ();
			}
		}
		// The prospect row is keyed by the session's IdDetalleEncuesta, while the attempt and
		// result rows above use the request's value.
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		EncuestasEvaluaciones encuestasEvaluaciones = new EncuestasEvaluaciones ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasProspectos.addRow ();
		encuestasProspectos.setValue ( "IdDetalleEncuesta" , getSessionVariable ( "IdDetalleEncuesta" ) );
		if ( encuestasProspectos.searchById () )
		{
			// The current user becomes IdCalificado on the prospect.
			encuestasProspectos.setValue ( "IdCalificado" , getSessionValue ( "IdUsuario" ) );
			
			try
			{
				ConnectionManager connectionManager = getConnectionManager ( getPoolNameSource () );

				try
				{
					if ( connectionManager.executeQuery ( getSentenceTiposDeEvaluacion() ) )
					{
						// Se guardaran y obtendran las configuraciones a partir de
						// las evaluaciones validas
						while ( connectionManager.next () )
						{
							// For each active evaluation type of the session survey type, the ids
							// checked under IdTipoDeEvaluacion plus the type id are loaded into
							// encuestasEvaluaciones and linked to the prospect row.
							if ( isValidParameter ( "IdTipoDeEvaluacion" + connectionManager.getString ( "IdTipoDeEvaluacion" ) ) )
							{
								initTableWithRequestParameters ( encuestasEvaluaciones , getRequestParameters ( "IdEvaluacion" , "IdTipoDeEvaluacion" + connectionManager.getString ( "IdTipoDeEvaluacion" ) ) , new Table[]{encuestasProspectos} );
							}
						}
						// The following flags change only when at least one evaluation was chosen.
						// executeRalationSentences then writes the evaluations for this
						// IdDetalleEncuesta.
						if ( !encuestasEvaluaciones.isEmpty () )
						{
							// Se guardan las evaluaciones en la base de datos
							executeRalationSentences ( connectionManager , encuestasEvaluaciones , "IdDetalleEncuesta" );
							if ( encuestasEvaluaciones.isQueja () )
							{
								encuestasProspectos.setValue ( "Queja" , true );
								isQueja = true;
							}else{
								encuestasProspectos.setValue ( "Queja" , false );
								isQueja = false;
							}
							
							if ( encuestasEvaluaciones.isUrgente () )
							{
								encuestasProspectos.setValue ( "Urgente" , true );
								isUrgente = true;
							}else{
								encuestasProspectos.setValue ( "Urgente" , false );
								isUrgente = false;
							}
							// Queja and Urgente are overwritten both ways from the chosen
							// evaluations, while Identificado can only be set to true here.
							if ( encuestasEvaluaciones.isIdentificado () )
							{
								encuestasProspectos.setValue ( "Identificado" , true );
							}
							// A reschedule evaluation sets Consulta to the current time and then
							// adds minutos through addSQLDateTime. minutos is 18 from hour 15
							// onward and 6 before; for example, at 14:59 the hour is 14, which
							// gives 6. Otherwise a valid Consulta date from the form is stored
							// plus 15 minutes by addConsultaMinutes.
							if (encuestasEvaluaciones.isReprogramacion()) {
								int horaActual=getCurrentHour24();
								int minutos = horaActual>=15?18:6;											
								encuestasProspectos.setValue ( "Consulta" , getCurrentSQLDateTime());
								encuestasProspectos.setValue ( "Consulta" , encuestasProspectos.addSQLDateTime("Consulta" , minutos));											
							}else if(isValidDateParameter ( "Consulta" )){
								encuestasProspectos.setValue ( "Consulta" , addConsultaMinutes());
							}
						}
					}
					// The question's field values are saved even when no evaluation type was sent.
					saveEncuestasProspectosCampos ( getSessionVariable ( "IdDetalleEncuesta" ) , getParameter ( "IdPregunta" ) );
				}
				catch ( Exception exception )
				{
					registerError ( "saveEncuestasRespuestas.ConnectionManager" , exception );
				}
				connectionManager.close ();
			}
			catch ( Exception exception )
			{
				registerError ( "saveEncuestasRespuestas" , exception );
			}
		}
		// terminar releases the prospect with Asignado 0. Otherwise Asignado stays 1 for the
		// operator who is still in the survey.
		if ( terminar )
		{
			encuestasProspectos.setValue ( "Asignado" , 0 );
		}
		else
		{
			encuestasProspectos.setValue ( "Asignado" , 1 );
		}
		
		// The update runs even when the prospect search above found nothing.
		encuestasProspectos.update ();
		return ( saved );
	}

	/**
	 * Guarda la reprogramación de la encuesta
	 */
	protected boolean saveReporgramacionBDC ( boolean terminar )
	{
		boolean saved = false;
		boolean isQueja = false;
		boolean isUrgente = false;
		// The attempt row is handled exactly as in saveEncuestasRespuestas: it is cleared and
		// closed with terminar, and otherwise keeps the current question.
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasIntentos.addRow ();
		encuestasIntentos.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
		encuestasIntentos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
		if ( encuestasIntentos.searchById () )
		{
			if ( terminar )
			{
				encuestasIntentos.setValue ( "IdPregunta" , "" );
				encuestasIntentos.setValue ( "Status" , "1" );
			}
			else
			{
				encuestasIntentos.setValue ( "IdPregunta" , getParameter ( "IdPregunta" ) );
			}
		}
		encuestasIntentos.update ();
		
		
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		EncuestasEvaluaciones encuestasEvaluaciones = new EncuestasEvaluaciones ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
	
		encuestasProspectos.addRow ();
		encuestasProspectos.setValue ( "IdDetalleEncuesta" , getSessionVariable ( "IdDetalleEncuesta" ) );
		
		if ( encuestasProspectos.searchById () )
		{			
			encuestasProspectos.setValue ( "IdCalificado" , getSessionValue ( "IdUsuario" ) );
			
			//recuperamos la hora actual incluyendo segundos
			SimpleDateFormat sdf = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
			Date hoy = new Date ();
			// The calendar is built from the current date parts and then reset to the same instant
			// with setTime. Only the Intervalo additions below move it.
			GregorianCalendar gc = new GregorianCalendar(obtenerDatoFecha("yyyy", hoy), obtenerDatoFecha("MM", hoy)-1, obtenerDatoFecha("dd", hoy), obtenerDatoFecha("HH", hoy), obtenerDatoFecha("mm", hoy), obtenerDatoFecha("ss", hoy));
			gc.setTime(hoy);
			int horaActual=getCurrentHour24();
			
			// Intervalo 1 and 2 add one or two hours, except at hour 18, where a whole day is
			// added instead. For example, at 18:30 with Intervalo 2 the next call is the next day
			// at 18:30. Intervalo 3 adds one day and 4 adds two. Any other value keeps the current
			// time.
			switch (getParameterInteger("Intervalo")) {
				case 1://En 1 hora
				if(horaActual==18)
					gc.add(GregorianCalendar.DATE, 1);
				else 
					gc.add(GregorianCalendar.HOUR, 1);
				break;
				case 2://En 2 horas
				if(horaActual==18)
					gc.add(GregorianCalendar.DATE, 1);
				else
					gc.add(GregorianCalendar.HOUR, 2);
				break;
				case 3://Mañana en este horario
					//	AGREGAR 1 DIA ( 24 HORAS )	
					gc.add(GregorianCalendar.DATE, 1);
				break;
				case 4://Pasado en este horario
					//	AGREGAR 2 DIAS ( 48 HORAS )
					gc.add(GregorianCalendar.DATE, 2);
				break;
			}
			
			//recuperamos la fecha final del recorrido del calendario
			Date fechaFinal = gc.getTime();
			System.out.println("fechaFinal: "+fechaFinal);
			//formateamos la fecha al formato de DB y la procesamos
			encuestasProspectos.setValue ( "Consulta" , sdf.format(fechaFinal)); 
		}
		// Asignado, Status CN and Calidad SC are set whether or not the prospect was found. The
		// status and quality also go to the session so that finishing the call saves the same
		// values.
		if ( terminar )
		{
			encuestasProspectos.setValue ( "Asignado" , 0 );
		}
		else
		{
			encuestasProspectos.setValue ( "Asignado" , 1 );
		}
		
		//Pondremos el estatus de la reprogramación
		encuestasProspectos.setValue ( "Status" , "CN" );
		//Pondremos la calidad de la reprogramación
		encuestasProspectos.setValue ( "Calidad" , "SC" );
		setSessionVariable("Status","CN");
		setSessionVariable("Calidad","SC");
		// Consulta is written as a yyyy-MM-dd HH:mm:ss string by the SimpleDateFormat above. The
		// value returned is false in every path.
		encuestasProspectos.update ();
		return ( saved );
	}
	
	/**
	 * Guarda el resultado del intento de encuesta del prospecto
	 */
	protected boolean saveEncuestasProspectos ()
	{
		boolean saved = false;

		// Closes the current attempt. It copies Intento, Status and Calidad from the session onto
		// the prospect, stamps Fin, releases it, rebuilds ObservacionesCallCenter and copies the
		// result to the attempt row.
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasProspectos.addRow ();
		encuestasProspectos.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
		String observaciones = "";
		
		if ( encuestasProspectos.searchById () )
		{
			// Status and Calidad come from the session, as set by the screen the operator finished
			// on; for example, CL and II after getEncuestaIncorrecto.
			encuestasProspectos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
			encuestasProspectos.setValue ( "Status" , getSessionVariable ( "Status" ) );
			encuestasProspectos.setValue ( "Calidad" , getSessionVariable ( "Calidad" ) );			
			//obtiene los parametros para ejecutar el servicio de esfuerzo para los status y calidad especificados
			if (getParametroDeSistema("EncuestasProspectos", "setStatusCalidadEsfuerzo").equals("1")) {
				setEsfuerzoStatusCalidad (getSessionVariable ( "Status" ) , getSessionVariable ( "Calidad" ) );
			}
			// Fin is the current SQL date-time. The attempt row below copies Inicio and Fin from
			// the prospect, so both rows record the same span.
			encuestasProspectos.setValue ( "Fin" , getCurrentSQLDateTime () );
			encuestasProspectos.setValue ( "Asignado" , 0 ); //Campo BD

			// getObservacionesCallCenter rebuilds the remark from the saved evaluations, prefix
			// and fields. A non-empty DatoAdicional is appended after " Dato adicional: ", so a
			// value of llamar tarde adds " Dato adicional: llamar tarde".
			if (  getParameter ( "DatoAdicional" ) != null 
					&& getParameter ( "DatoAdicional" ).length() > 0)
			{
				observaciones = getObservacionesCallCenter ( encuestasProspectos , getSessionVariable ( "IdDetalleEncuesta" ) , encuestasProspectos.getValue ( "ObservacionesCallCenter" ) , getSessionVariable ( "Status" ) , getSessionVariable ( "Calidad" ) )
						+ " Dato adicional: " + getParameter ( "DatoAdicional" );
			}
			else
			{
				observaciones = getObservacionesCallCenter ( encuestasProspectos , getSessionVariable ( "IdDetalleEncuesta" ) , encuestasProspectos.getValue ( "ObservacionesCallCenter" ) , getSessionVariable ( "Status" ) , getSessionVariable ( "Calidad" ) );
			}
			encuestasProspectos.setValue ( "ObservacionesCallCenter" , observaciones );
			// Each phone field from the request replaces the stored one only when it is non-null
			// and non-empty, so a blank input never erases a stored number.
			if (  getParameter ( "Telefono1" ) != null 
					&& getParameter ( "Telefono1" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Telefono1" , getParameter ( "Telefono1" ) );
			}
			if ( getParameter ( "Telefono2" ) != null 
					&& getParameter ( "Telefono2" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Telefono2" , getParameter ( "Telefono2" ) );
			}
			if (  getParameter ( "Oficina1" ) != null 
					&& getParameter ( "Oficina1" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Oficina1" , getParameter ( "Oficina1" ) );
			}
			if ( getParameter ( "Oficina2" ) != null 
					&& getParameter ( "Oficina2" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Oficina2" , getParameter ( "Oficina2" ) );
			}
			if ( getParameter ( "Celular" ) != null 
					&& getParameter ( "Celular" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Celular" , getParameter ( "Celular" ) );
			}
		}
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasIntentos.addRow ();
		encuestasIntentos.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
		encuestasIntentos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
		// The attempt row gets the operator, the same Inicio, Fin and remarks as the prospect, and
		// is updated only when it exists.
		if ( encuestasIntentos.searchById () )
		{
			encuestasIntentos.setValue ( "IdUsuario" , getSessionValue ( "IdUsuario" ) );
			encuestasIntentos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
			encuestasIntentos.setValue ( "Inicio" , encuestasProspectos.getValue ( "Inicio" ) );
			encuestasIntentos.setValue ( "Fin" , encuestasProspectos.getValue ( "Fin" ) );
			encuestasIntentos.setValue ( "Observaciones" , observaciones );
			encuestasIntentos.update ();
		}
		// The prospect update runs after the attempt update. Then deleteProspectoSinNombre removes
		// the dealer prospect when it still has no Nombre and no Paterno.
		encuestasProspectos.update ();
		
		deleteProspectoSinNombre(encuestasProspectos.getValue("IdProspecto"));
		
		// Only call-center pages take the prospect out of the pool, free the operator and clear
		// the session. Other pages keep their session values for the next screen.
		if(isCallCenter()){		
			removeEncuestasProspectosPool(getParameter("IdDetalleEncuesta"));
			getPoolManager().liberarOperador(getSessionValue ( "IdUsuario" ));
			cleanSessionVariables();
		}
		return ( saved );
	}

	/**
	 * Deletes the dealer prospect and its seguimientos, prospectostiponegocio and
	 * prospectostipoproductodeinteres rows when both its Nombre and Paterno are empty. Each delete
	 * opens and closes its own connection. Exceptions are swallowed, and the method returns false
	 * in every case.
	 */
	protected boolean deleteProspectoSinNombre(String idProspecto){
		boolean deleted=false;
		try {
			Prospectos tabProspectos=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			tabProspectos.addRow();
			tabProspectos.setValue("IdProspecto",idProspecto);
			tabProspectos.searchById();
			
			if(tabProspectos.getValue("Nombre").length()==0 && tabProspectos.getValue("Paterno").length()==0 ) {
				ConnectionManager p = getConnectionManager(getServerPoolName());
				p.execute("Delete from "+getDealerDatabase()+".prospectos where idprospecto = '"+escapeSqlLiteral(idProspecto)+"'");
				p.close();
				p=getConnectionManager(getServerPoolName());
				p.execute("Delete from "+getDealerDatabase()+".seguimientos where idprospecto = '"+escapeSqlLiteral(idProspecto)+"'");
				p.close();
				p=getConnectionManager(getServerPoolName());
				p.execute("Delete from "+getDealerDatabase()+".prospectostiponegocio where idprospecto = '"+escapeSqlLiteral(idProspecto)+"'");
				p.close();
				p=getConnectionManager(getServerPoolName());
				p.execute("Delete from "+getDealerDatabase()+".prospectostipoproductodeinteres where idprospecto = '"+escapeSqlLiteral(idProspecto)+"'");
				p.close();
			}
		} catch (Exception e) {}
		return deleted;
		
	}
	
	/**
	 * Returns true when a dealer prospect with this id is found on the server pool.
	 */
	protected boolean existProspecto(String idProspecto){
		boolean exists=false;
		Prospectos tabProspectos=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		tabProspectos.addRow();
		tabProspectos.setValue("IdProspecto",idProspecto);
		exists=tabProspectos.searchById();
		return exists;		
	}
	
	/**
	 * Obtiene los controles de una pregunta
	 */
	protected Layout getControlesEncuestaPregunta ( String idPregunta ) {
		Layout containerTemp = new Layout ();
		try {
			ConnectionManager connectionManager = getConnectionManager ( getPoolNameSource () );
			try {
				// Lists the fields linked to the question through EncuestasPreguntasCampos,
				// ordered by the field's Orden, and adds one control per field in its own row.
				// Each control's Required flag comes from the field row.
				String sentence = "Select ";
				sentence += "a.IdCampo, a.Titulo, a.Requerido, a.Nombre ";
				sentence += "From " + getDataBaseNameSource () + ".EncuestasCampos a, ";
				sentence += getDataBaseNameSource ( true ) + ".EncuestasPreguntasCampos b ";
				sentence += "Where ";
				sentence += "a.IdCampo = b.IdCampo And ";
				sentence += "b.IdPregunta = '" + escapeSqlLiteral ( idPregunta ) + "' ";
				sentence += "Order By ";
				sentence += "a.Orden;";
				if ( connectionManager.executeQuery ( sentence ) ) {
					InputSelect inputSelect = null;
					while ( connectionManager.next () ) {
						containerTemp.addRow ();
						containerTemp.addCol ();
						String idCampo = connectionManager.getString ( "IdCampo" );
						String name = connectionManager.getString ( "Nombre" );
						String title = connectionManager.getString ( "Titulo" );
						// Field CMP02 becomes a list of active Autos for the session brand, plus
						// those of the brands linked to the session distributor. Changing it
						// submits to the productos dependency, which fills the IdProducto list
						// added right after it with the same Required flag.
						if ( idCampo.equalsIgnoreCase ( "CMP02" ) ) {
							sentence = "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca = '" + escapeSqlLiteral ( getSessionVariable ( "IdMarca" ) ) + "' And Activo <> 0  Union ";
							sentence += "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca In  (Select IdMarca From distribuidoresmarcas Where IdDistribuidor =  '" + escapeSqlLiteral ( getSessionVariable ( "IdDistribuidor" ) ) + "')" + " And Activo <> 0 Order By Nombre;";
							inputSelect = getInputSelect ( name , title , "" , getBDCPoolName () , sentence );
							inputSelect.submitDependency ( "onchange" , getURL ( "bdc/dependencies/productos.html" ) , "IdProducto" );

							inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputSelect );
							containerTemp.addRow ();
							inputSelect = getInputSelect ( "IdProducto" , "Producto" , "" );
							
							inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputSelect );
						}//validacion del Producto
						else if ( idCampo.equalsIgnoreCase ( "CMP03" ) ) {
							// For field CMP03, inputSelect still holds the select from an earlier
							// row. If that select's id contains auto, its onchange is also pointed
							// at the productos dependency, this time targeting this field's own
							// name.
							if(inputSelect!=null) {								
								if(inputSelect.getId().toLowerCase().contains("auto")) {
									inputSelect.submitDependency ( "onchange" , getURL ( "bdc/dependencies/productos.html" ) , name );
								}
							}
							
							inputSelect = getInputSelect ( name , title , "" );

							inputSelect.setRequired (  connectionManager.getBoolean ( "Requerido" )  );
							containerTemp.add ( inputSelect );
						} 
						//validación del motivo y del tipo de rechazo
						else if ( idCampo.equalsIgnoreCase ( "CMP12" ) ) {
							// Field CMP12 lists the active rejection reasons for the session
							// brand, followed by an IdTipoDeRechazo list. The tiposrechazo
							// dependency is attached only when the new select's id contains
							// motivorechazo, which depends on the field's Nombre.
							sentence = "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSqlLiteral ( getSessionVariable ( "IdMarca" ) ) + "' And Activo <> 0 Order By Nombre";
							inputSelect = getInputSelect ( name , title , "" , getBDCPoolName () , sentence );

							inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputSelect );
							
							if(inputSelect!=null) {
								if(inputSelect.getId().toLowerCase().contains("motivorechazo")) {									
									inputSelect.submitDependency ( "onchange" , getURL ( "bdc/dependencies/tiposrechazo.html" ) , "IdTipoDeRechazo" );
								}
							}
							
							inputSelect = getInputSelect ( "IdTipoDeRechazo" , "Tipos de rechazo" , "" );
							
							inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputSelect );
						} 
						//validación del motivo de rechazo
						else if ( idCampo.equalsIgnoreCase ( "CMP30" ) ) {	
								// Field CMP30 lists the same rejection reasons but adds no
								// dependent list.
								sentence = "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSqlLiteral ( getSessionVariable ( "IdMarca" ) )
								+ "' And Activo <> 0 Order By Nombre";

								inputSelect = getInputSelect ( name , title , "" , getBDCPoolName ()
										, sentence );

								inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
								containerTemp.add ( inputSelect );
					}
						else {
							//campo de texto libre
							InputText inputText = getInputText ( name , title , 100 );
							// Any other field id gets a free text input of up to 100 characters,
							// named by the field's Nombre so that saveEncuestasProspectosCampos
							// finds it.
							inputText.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputText );
						}
					}
				}
			} catch ( Exception exception ) {
				registerError ( "getControlesEncuestaPregunta.ConnectionManager" , exception );
			}
			connectionManager.close ();
		} catch ( Exception exception ) {
			registerError ( "getControlesEncuestaPregunta" , exception );
		}

		return ( containerTemp );
	}

	/**
	 * Obtiene la primera pregunta de la encuesta
	 */
	protected MasterDetail getEncuestaPregunta( String idEncuesta  )
	{
		// Passing null makes the overload below select the first question of the survey by
		// IdEncuesta.
		return getEncuestaPregunta(idEncuesta , null);
	}

	/**
	 * Escapa un valor para usarlo dentro de una literal de texto SQL
	 */
	private static String escapeSqlLiteral ( String value )
	{
		// Backslashes are doubled before quotes, so the quote pass adds nothing that is doubled
		// again. String.valueOf turns null into the text null, which then goes into the query as
		// is.
		return ( String.valueOf ( value ).replace ( "\\" , "\\\\" ).replace ( "'" , "''" ) );
	}


	
	protected MasterDetail getEncuestaPregunta(String idEncuesta, String idPregunta) {
		MasterDetail master = null;
		// The header height is fixed at 200px, like the other survey screens.
		String headerhight = "200px";
		getSessionVariable("IdTipoEncuesta");
		try {
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try {
				// With no idPregunta the query reads the lowest IdPregunta of the survey, since
				// rows are ordered by IdPregunta with Limit 1. With one, it reads that exact
				// question. No row leaves master null.
				if (connection.executeQuery("Select PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo "
						+ " From " + getDataBaseNameSource() + ".EncuestasPreguntas Where "
						+ ( (idPregunta == null || idPregunta.length() == 0) ? "IdEncuesta = '" + escapeLiteral(idEncuesta) + "'" : "IdPregunta = '" + escapeLiteral(idPregunta) + "'")
						+ " Order By IdPregunta Limit 1;")) {
					if (connection.next()) {
						String detailTitle;
						if (isCallCenter()) {
							detailTitle = "Evaluaciones";
						} else {
							detailTitle = "Datos del prospecto";
						}
						master = new MasterDetail("Encuesta", connection.getString("Titulo"), headerhight, detailTitle);
						
						master.getMaster().add(getPreguntaConFormato(connection.getString("Pregunta")));
						// idPregunta is overwritten with the id actually read, because when it
						// came in empty the query picked the first question by IdEncuesta; the
						// answers query below needs the real id.
						idPregunta = connection.getString("IdPregunta");
						
						// The detail area is built by getLayoutDetail from the question id and its
						// IdCatalogo.
						master.getDetail().add(getLayoutDetail(idPregunta, connection.getString("IdCatalogo")));
						
						if (isCallCenter()) {
							// Call-center pages get a no-participation button, other pages a
							// reject-prospect button.
							addMasterButton(master, "No Participa", "No Participa en la encuesta", "noparticipa");
						} else {
							addMasterLeftButton(master, "Rechazar", "Rechazar Prospecto", "rechazo");
						}

						if (isCallCenter()) {
							addMasterLeftButton(master, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
						} else {
							// The follow-up is looked up by the session IdSeguimiento and
							// IdProspecto. Time-based reschedule buttons are added only when that
							// follow-up exists.
							Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
							String idSeguimiento = getSessionVariable("IdSeguimiento");
							seguimientos.search("IdSeguimiento='" + escapeLiteral(idSeguimiento) + "' And IdProspecto='" + escapeLiteral(getSessionVariable("IdProspecto")) + "'");
							new DesktopPage(request, response, "chat/index.html","", false);
							if (!seguimientos.isEmpty()) {
								// The 1 and 2 day buttons appear only when this restriction check
								// returns true; the 1 and 2 hour buttons appear for any follow-up
								// found.
								if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
									addMasterLeftButton(master, "Otro", "Reprograma la llamada actual.", "reprogramarbdc");
									// Intervalo codes the delay for the reschedule action: 1 = 1
									// hr, 2 = 2 hrs, 3 = 1 day, 4 = 2 days, matching the labels.
									addMasterLeftButton(master, "2 dias", "Reprograma la llamada actual dentro de 2 dias.", "intevralo/reprogramarbdc").addParameter("Intervalo", "4");
									addMasterLeftButton(master, "1 dia", "Reprograma la llamada actual dentro de 1 dia.", "intevralo/reprogramarbdc").addParameter("Intervalo", "3");
								}
								addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "intevralo/reprogramarbdc").addParameter("Intervalo", "2");
								addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "intevralo/reprogramarbdc").addParameter("Intervalo", "1");
							}
						}
						
						if (!isCallCenter()) {
							setSessionVariable("botonesInitMarcador", "1");
						}
						// The question query reused this connection, so its row must be fully read
						// before this second query replaces the result set.
						if (connection.executeQuery("Select IdPreguntaSiguiente, Titulo, IdRespuesta, Puntos From " + getDataBaseNameSource() + ".EncuestasRespuestas "
								+ "Where IdPregunta = '" + escapeLiteral(idPregunta) + "' And Activo <> 0 Order By IdRespuesta")) {
							Button button;
							while( connection.next()) {
								String idPreguntaSiguiente = connection.getString("IdPreguntaSiguiente");
								String titulo = connection.getString("Titulo");
								// An answer whose next question equals idEncuesta followed by
								// "00000" ends the survey and goes to the farewell action; any
								// other answer loads the next question. For idEncuesta "12" the
								// closing id is "1200000".
								button = addMasterButton(master, titulo, titulo, (idPreguntaSiguiente.equalsIgnoreCase(idEncuesta + "00000") ? "despedida" : "encuesta"));
								// Each answer button carries the current question, the answer id,
								// the next question id and the answer's Puntos.
								// saveEncuestasRespuestas stores IdRespuesta and Puntos, and
								// getEncuesta loads IdPreguntaSiguiente as the next screen.
								button.addParameter("IdPregunta", idPregunta);
								button.addParameter("IdRespuesta", connection.getString("IdRespuesta"));
								button.addParameter("IdPreguntaSiguiente", idPreguntaSiguiente);
								button.addParameter("Puntos", connection.getString("Puntos"));
							}
						}
						// These session values are set only after a question was found and its
						// buttons built.
						setSessionVariable("Status", "CL");
						setSessionVariable("Calidad", "IC");
					}
				}
			} catch (Exception e) {
				registerError("getEncuestaPregunta.ConnectionManager", e);
			}
			// Close runs after the inner catch, so it is reached even when the query fails; an
			// exception from getConnectionManager skips it.
			connection.close();
		} catch (Exception e) {
			registerError("getEncuestaPregunta", e);
		}
		// Null when the question is missing or any query fails; errors are logged, not thrown.
		return master;
	}
	
	protected MasterDetail getEncuesta(String idEncuesta, boolean isBDC) {
		MasterDetail master = null;
		// The next-question parameter takes priority over IdEncuesta. The welcome screen sets
		// botonesInitMarcador to "0", any question screen to "1".
		if (isValidParameter("IdPreguntaSiguiente")) {
			master = getEncuestaPregunta(idEncuesta, getParameter("IdPreguntaSiguiente"));
			setSessionVariable("botonesInitMarcador", "1");
		} else if (isValidParameter("IdEncuesta") && isBDC) {
			master = getEncuestaBienvenida();
			setSessionVariable("botonesInitMarcador", "0");
		} else if (isValidParameter("IdEncuesta")) {
			master = getEncuestaPregunta(idEncuesta);
			setSessionVariable("botonesInitMarcador", "1");
		} else {
			master = getEncuestaBienvenida();
			setSessionVariable("botonesInitMarcador", "0");
		}
		return master;
	}
	
	protected Tabs initEncuestaTabs(boolean search) {
		// Same as the two-argument form with isBDC false.
		return initEncuestaTabs(search, false);
	}
	
	protected Tabs initEncuestaTabs(boolean search, boolean isBDC) {
		// Setting the transaction to Update is what makes getEncuestasProspectos and
		// getDistribuidores load rows. With any other type they return empty tables.
		setTransaction(CommonConstants.TransactionType.Update);
		EncuestasProspectos prospectos = getEncuestasProspectos(search, isBDC);
		// The distributor is loaded by the prospect's IdDistribuidor. Its IdPais later filters the
		// brand list.
		Distribuidores distribuidores = getDistribuidores(prospectos.getValue("IdDistribuidor"));
		Tabs tabs = initFrameTabs();
		tabs.addTab(getSystemImage("actions/record.png"), "Datos del prospecto", "", "Contiene los datos del prospecto", true);
		// With no prospect id the tab shows a waiting card instead of the prospect's history.
		if (prospectos.isEmpty("IdProspecto")) {
			CardItem card = new CardItem("CardSinDatos", getSystemImage("actions/telephone.png"), null, "En espera", "La aplicación esta en espera de que una llamada sea asignada, si tarda más de 1 minuto favor de reportar el incidente. ");
			tabs.add(card);
		} else {
			// The history tab receives the prospect id, survey id and stored
			// ObservacionesCallCenter, which getAntecedentes shows as the previous remark when
			// non-empty.
			tabs.add(getAntecedentes(prospectos.getValue("IdProspecto"),prospectos.getValue("IdEncuesta"), prospectos.getValue("ObservacionesCallCenter"), isBDC));
		}
		if (isCallCenter()) {
			tabs.addTab(getSystemImage("actions/scripttype.png"), "Encuesta", "", "Contiene la encuesta que se va a aplicar");
		} else {
			tabs.addTab(getSystemImage("actions/scripttype.png"), "Guía de llamada", "", "Contiene la encuesta que se va a aplicar");
		}
		// The survey tab comes from getEncuesta, which reads the session keys set while the
		// prospect was taken, so it has to run after getEncuestasProspectos.
		tabs.add(getEncuesta(prospectos.getValue("IdEncuesta"), isBDC));
		if (isCallCenter()) {
			tabs.addTab(getSystemImage("actions/attachment.png"), "Anexos", "", "Contiene los anexos asociados a la marca y/o distribuidor");
		} else {
			tabs.addTab(getSystemImage("actions/attachment.png"), "Promociones", "", "Contiene las promociones vigentes");
		}
		// Annexes and promotions share getAccordionAnexos. Only the tab label and description
		// differ between call-center and other pages.
		tabs.add(getAccordionAnexos(prospectos.getValue("IdDistribuidor")));
		// The Autos tab loads bdc/consola/autos.html. The brand select below refreshes the
		// AutosMasterDetail detail frame when it changes.
		tabs.addTab(getSystemImage("actions/cars.png"), "Autos", "", "Contiene el directorio de autos", getURL("bdc/consola/autos.html"));
		MasterDetail master = getMasterDetail("AutosMasterDetail", "Marca", "Detalle del auto");
		Layout layout = new Layout();
		layout.addRow(); layout.addCol("50%");
		// The brand list is filtered by the distributor's IdPais.
		InputSelect select = getInputSelectIdMarcaCallCenter(distribuidores.getValue("IdPais"));
		select.submit("onchange", getURL("fragments/bdc/lista/de/autos.html"), false, "AutosMasterDetailDetailFrameDisplay");
		layout.add(select);
		layout.addCol("50%");
		master.getMaster().add(layout);
		// The dialer is started only when a prospect record was loaded.
		if (!prospectos.isEmpty()) {
			initMarcador(prospectos, isBDC);
		}
		layout = new Layout("100%", "100%");
		layout.addRow(); layout.addCol();
		InputTextArea textArea = getInputTextArea("ObservacionesCallCenter", "Observaciones", 1000, prospectos.getValue("ObservacionesCallCenter"));
		textArea.addStyle("width", "100%");
		textArea.addStyle("height", "100%");
		int i = 1;
		// The counter i lets only the first empty one among Telefono1, Telefono2, Oficina1 and
		// Oficina2 get a quick-dial input. Celular has no such check and can add a second row.
		if (prospectos.getValue("Telefono1") != null && prospectos.getValue("Telefono1").length() == 0 && i <= 1) {
			layout.addRow(); layout.addCol("80");
			InputText text = new InputText("Telefono1", "Telefono 1", 15, "", false, CommonConstants.InputCaptureType.Integer);
			layout.add(text);
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnTelefono1"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			// Each quick-dial button sends marcadoRapido, a TipoTelefono code and the distributor.
			// The codes are 1 Telefono1, 2 Telefono2, 3 Oficina1, 4 Oficina2 and 5 Celular, and
			// each button also sends the current request value of its own field.
			button.addParameter("TipoTelefono", 1); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Telefono1", getParameter("Telefono1"));
			// The session telephone provider picks the dial URL: 1 and 2 have their own pages, any
			// other value uses the default call-center page.
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
			i++;
		}
		if (prospectos.getValue("Telefono2") != null && prospectos.getValue("Telefono2").length() == 0 && i <= 1) {
			layout.addRow(); layout.addCol("80");
			layout.add(new InputText("Telefono2", "Telefono 2", 15, "", false, CommonConstants.InputCaptureType.Integer));
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnTelefono2"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			button.addParameter("TipoTelefono", 2); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Telefono2", getParameter("Telefono2"));
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
			i++;
		}
		if (prospectos.getValue("Oficina1") != null && prospectos.getValue("Oficina1").length() == 0 && i <= 1) {
			layout.addRow(); layout.addCol("80");
			layout.add(new InputText("Oficina1", "Oficina 1", 15, "", false, CommonConstants.InputCaptureType.Integer));
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnOficina1"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			button.addParameter("TipoTelefono", 3); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Oficina1", getParameter("Oficina1"));
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
			i++;
		}
		if (prospectos.getValue("Oficina2") != null && prospectos.getValue("Oficina2").length() == 0 && i <= 1) {
			layout.addRow(); layout.addCol("80");
			layout.add(new InputText("Oficina2", "Oficina 2", 15, "", false, CommonConstants.InputCaptureType.Integer));
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnOficina2"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			button.addParameter("TipoTelefono", 4); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Oficina2", getParameter("Oficina2"));
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
			i++;
		}
		// As with the other numbers, provider 2 has its own dial URL here.
		if (prospectos.getValue("Celular") != null && prospectos.getValue("Celular").length() == 0) {
			layout.addRow(); layout.addCol("80");
			layout.add(new InputText("Celular", "Celular", 15, "", false, CommonConstants.InputCaptureType.Integer));
			layout.addCol("20").addStyle("vertical-align", "bottom");
			HTMLButton button = new HTMLButton("btnCelular"); button.addContent("Marcar"); button.addParameter("marcadoRapido", true);
			button.addParameter("TipoTelefono", 5); button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor")); button.addParameter("Celular", getParameter("Celular"));
			switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					button.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;
				case 2:
					button.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;
				default:
					button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
					break;
			}
			layout.add(button);
		}
		// A filler row takes the remaining height. Then comes the DatoAdicional input of up to 250
		// characters, which saveEncuestasProspectos appends to the remarks.
		layout.addRow("100%");
		layout.addRow(); layout.addCol("80");
		layout.add(new InputText("DatoAdicional", "Dato adicional:", 250, "", false, CommonConstants.InputCaptureType.AnyCharacter));

		// El operador inicia el horario de actividad con este prospecto
		prospectos.setValue("Inicio", getCurrentSQLDateTime());
		prospectos.setValue("Asignado", 1); // Asignado al operador
		// IdCalificado becomes the current user, and the prospect row is updated every time the
		// tabs are built.
		prospectos.setValue("IdCalificado", getSessionValue("IdUsuario"));
		prospectos.update();
		
		if (isCallCenter()) {
			// The quick-dial layout appears only on call-center pages; elsewhere it is built and
			// discarded.
			frame.getShortcutFrame().add(layout);
		}
		// The Autos master detail is added last among the shared tabs, after the prospect update.
		tabs.add(master);
		// The operator productivity tab is left out of the BDC view.
		if (!isBDC) {				
			tabs.addTab(getSystemImage("actions/grid.png"), "Productividad", "", "Productividad del operador");
			tabs.add(getProductividad());
		}
		return tabs;
	}

	/**
	 * True when idEvaluacion is among the values sent for idControl, ignoring case; false when the
	 * parameter is absent.
	 */
	protected boolean isSelectedEvaluacion(String idControl, String idEvaluacion) {
		String every[] = getParameterValues(idControl);
		if (every == null) {
			return false;
		}
		for (int p = 0; p < every.length; p++) {
			if (idEvaluacion.equalsIgnoreCase(every[p])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the query that saveEncuestasRespuestas walks to learn which IdTipoDeEvaluacion
	 * parameters to read.
	 */
	protected String getSentenceTiposDeEvaluacion() {
		String sentence = "Select ";
		sentence += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion ";
		sentence += "From ";
		sentence += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion b ";
		sentence += "Where ";
		sentence += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		sentence += "  a.Activo <> 0 And ";
		// Only evaluation types linked to the session survey type are listed, in title order.
		sentence += "  b.IdTipoEncuesta = '" + escapeLiteral(getSessionVariable("IdTipoEncuesta")) + "' ";
		sentence += "Order By ";
		sentence += "  a.Titulo;";
		return sentence;
	}

	/**
	 * Lists each active evaluation together with its active type for the given kind.
	 * getEvaluaciones passes the EvaluationType's SQL value as tipo.
	 */
	protected String getSentenceTiposDeEncuestaTiposDeEvaluacion(String tipo) {
		String sentence = "Select ";
		sentence += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion, a.Tipo, a.Observaciones As ObservacionesTipoDeEvaluacion, ";
		sentence += "  b.IdEvaluacion, b.Titulo As Evaluacion, b.Tipo As TipoEvaluacion, b.Observaciones As ObservacionesEvaluacion, ";
		sentence += "  c.IdTipoEncuesta ";
		sentence += "From ";
		sentence += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".Evaluaciones b, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion c ";
		sentence += "Where ";
		sentence += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		sentence += "  a.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And ";
		sentence += "  a.Activo <> 0 And ";
		sentence += "  b.Activo <> 0 And ";
		// Filters by evaluation kind and the session survey type; ordering by type then evaluation
		// title is what lets getEvaluaciones group rows.
		sentence += "  a.Tipo = '" + escapeLiteral(tipo) + "' And ";
		sentence += "  c.IdTipoEncuesta = '" + escapeLiteral(getSessionVariable("IdTipoEncuesta")) + "' ";
		sentence += "Order By ";
		sentence += "  a.Titulo, b.Titulo;";
		return sentence;
	}

	/**
	 * Builds one control per evaluation type of the given kind, with that type's evaluations as
	 * options, and returns it as a full-size layout.
	 */
	protected Layout getEvaluaciones(CommonConstants.EvaluationType type) {
		boolean b = true;
		Layout layout = new Layout("100%", "100%");
		String idTp, tp, tpAn, idEv;
	  InputCheckbox checkbox = null;
	  InputOptions options = null;
		// Without a survey type in the session no evaluations are queried, but the reschedule date
		// input is still added.
		if (isValidSessionVariable("IdTipoEncuesta")) {
			try {
				ConnectionManager connection = getConnectionManager(getPoolNameSource());
				try {
					if (connection.executeQuery(getSentenceTiposDeEncuestaTiposDeEvaluacion(type.getSQLValue()))) {
						// Rows arrive ordered by type title, so a new control is opened only when
						// the title changes and later rows add options to it. Titles are compared
						// ignoring case.
						for (tpAn = ""; connection.next();) {
							idTp = connection.getString("IdTipoDeEvaluacion");
							tp = connection.getString("TipoDeEvaluacion");
							idEv = connection.getString("IdEvaluacion");
							if (!tp.equalsIgnoreCase(tpAn)) {
								tpAn = tp;
								layout.addRow(); layout.addCol("60%");
								// Incorrect and reschedule types use single-choice options; every
								// other type uses checkboxes.
								switch (type) {
									case Incorrecto:
									case Reprogramacion:
										options = new InputOptions("IdTipoDeEvaluacion" + idTp, connection.getString("TipoDeEvaluacion"), 2);
										layout.add(options);
										break;
									default:
										checkbox = new InputCheckbox("IdTipoDeEvaluacion" + idTp, connection.getString("TipoDeEvaluacion"), 2);
										layout.add(checkbox);
										break;
								}
								layout.addCol("40%");
							}
							// For single-choice types only the first option of the whole layout is
							// preselected, since b is cleared after its first use and never reset.
							// Checkbox types keep the choices sent in the request.
							switch (type) {
								case Incorrecto:
								case Reprogramacion:
									options.addOption(idEv, connection.getString("Evaluacion"), b);
									b = false;
									break;
								default:
									checkbox.addOption(idEv, connection.getString("Evaluacion"), isSelectedEvaluacion("IdTipoDeEvaluacion" + idTp, idEv));
									break;
							}
						}
					}
				} catch (Exception e) {
					registerError("getEvaluaciones", e);
				}
				connection.close();
			} catch (Exception e) {
				registerError("getEvaluaciones", e);
			}
		}
		switch (type) {
			case Reprogramacion:
				// Rescheduling adds a date-time input preset to the current date and time.
				layout.addRow(); layout.addCol();
				layout.add(new InputDateTime("Consulta", "Reprogramar", getCurrentYear(), getCurrentMonth(), getCurrentDay(), getCurrentHour(), getCurrentMinute()));
				break;
			default:
				break;
		}
		layout.addRow("100%");
		return layout;
	}
	
	/**
	 * Card shown after a call ends, while the console waits for the next assignment.
	 */
	protected CardItem getTerminarCard() {
		return new CardItem("CardTerminar", getSystemImage("actions/telephone.png"), null, "Llamada terminada", "En espera de que una llamada sea asignada");
	}
	@Override
	protected boolean addTelephone(EncuestasProspectos prospectos, HTMLTable table, String label, String telephone, boolean dial, String idTelephone) {
		// Same as the full overload with null in the extra argument.
		return addTelephone(prospectos, table, label, telephone, null, dial, idTelephone);
	}

	/**
	 * Escapes text placed inside single-quoted SQL literals: each backslash is doubled, then each
	 * quote is doubled, so O'Brien becomes O''Brien. Backslashes go first so the quote pass adds
	 * none that get doubled again. Null stays null.
	 */



    @Override
    protected boolean addTelephone(EncuestasProspectos prospectos, HTMLTable table, String label, String telephone, String extension, boolean dial, String idTelephone) {
        // Adds one row to table for a phone number: a label cell and, when the number is usable, a
        // clickable cell that posts it to the provider's call page. Returns true only when that
        // dial cell was added and the number is accepted.
        boolean agregado = false;
        String idDistribuidor = "";
        table.addRow();
        // Distributor and country rows are read from the BDC database.
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        distribuidores.addRow();
        String iddistribuidor = "";
        // Dealer ids stored as 4 or 5 characters are left-padded with zeros to 6. For example,
        // "1234" becomes "001234" and "12345" becomes "012345". Any other length is used
        // unchanged.
        if (prospectos.getValue("IdDistribuidor").length() > 0) {
            if (prospectos.getValue("IdDistribuidor").length() == 5) {
                iddistribuidor = "0" + prospectos.getValue("IdDistribuidor");
            } else if (prospectos.getValue("IdDistribuidor").length() == 4) {
                iddistribuidor = "00" + prospectos.getValue("IdDistribuidor");
            } else {
                iddistribuidor = prospectos.getValue("IdDistribuidor");
            }
            idDistribuidor = iddistribuidor;
        } else {
            // When the prospect has no distributor, the logged-in session's distributor is used
            // for the Lada and the country lookup.
            idDistribuidor = getSessionValue("IdDistribuidor");
        }
        // searchById's result is not checked, so an unknown distributor leaves the IdPais and Lada
        // values from an empty row.
        distribuidores.setValue("IdDistribuidor", idDistribuidor);
        distribuidores.searchById();
        paises.addRow();
        // The country row is read from the distributor just found. Its LongitudTelefonos and
        // LongitudTelefonosMoviles drive the length rules in the non-lookup path.
        paises.setValue("IdPais", distribuidores.getValue("IdPais"));
        paises.searchById();
        // The lookup-service path is taken only for Mexican distributors when a phone provider is
        // set in the session (non-zero). Every other case uses the length rules of the Paises row
        // below.
        if (distribuidores.getValue("IdPais").equalsIgnoreCase("MX") && getSessionInteger("ProveedorTelefonico") != 0) {
            SerialTelefonico telefono = new SerialTelefonico();
            // The service classifies the number using the distributor's Lada. Its result decides
            // which prefix is put in front of the digits it returns.
            telefono = getApiSerialTelefonico(telephone, distribuidores.getValue("Lada"));
            // A number the service rejects adds no cells to the row opened above, and the method
            // returns false, so it is never dialled.
            if (telefono.isCorrecto()) {
                // Type "M" gets "044" when the number's Lada is "55" and "045" otherwise. The
                // distributor's own Lada does not change the outcome in either case.
                if (telefono.getTipo().equalsIgnoreCase("M")) {
                    if (distribuidores.getValue("Lada").equalsIgnoreCase("55")) {
                        if (telefono.getLada().equalsIgnoreCase("55")) {
                            telephone = "044" + telefono.getTelefono();
                        } else {
                            telephone = "045" + telefono.getTelefono();
                        }
                    } else {
                        if (telefono.getLada().equalsIgnoreCase("55")) {
                            telephone = "044" + telefono.getTelefono();
                        } else {
                            telephone = "045" + telefono.getTelefono();
                        }
                    }
                } else {
                    // For other types, a number with Lada "55" is dialled as returned, and any
                    // other Lada gets "01" in front. The distributor's Lada does not change this
                    // either.
                    if (distribuidores.getValue("Lada").equalsIgnoreCase("55")) {
                        if (telefono.getLada().equalsIgnoreCase("55")) {
                            telephone = telefono.getTelefono();
                        } else {
                            telephone = "01" + telefono.getTelefono();
                        }
                    } else {
                        if (telefono.getLada().equalsIgnoreCase("55")) {
                            telephone = telefono.getTelefono();
                        } else {
                            telephone = "01" + telefono.getTelefono();
                        }
                    }
                }
                if (telefono.isCorrecto()) {
                    table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
                } else {
                    table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label + " número incorrecto");
                }
                // A number that the service returns with the text "incorrecto" is shown as a plain
                // label with no dial action. In that case agregado stays false.
                if (telephone.toLowerCase().contains("incorrecto")) {
                    table.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", telephone);
                } else {
                    if (extension == null) {
                        HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 70%;", "onmouseout='' onmouseover=''", telephone);
                        cell.addParameter("Telefono", telephone);
                        // The dial cell posts to a different call handler for each session
                        // provider: 1 and 2 have their own pages, and any other value uses the BDC
                        // handler. This switch must stay in step with the auto-dial switch at the
                        // end of the method.
                        switch (getSessionInteger("ProveedorTelefonico")) {
                            case 1:
                                cell.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
                                break;
                            case 2:
                                cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
                                break;
                            default:
                                cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
                                break;
                        }
                        agregado = true;
                    } else {
                        // With an extension, the number cell narrows to 50% and two 10% cells show
                        // Ext. and the extension. Both layouts get the same dial action.
                        HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 50%;", "onmouseout='' onmouseover=''", telephone);
                        cell.addParameter("Telefono", telephone);
                        switch (getSessionInteger("ProveedorTelefonico")) {
                            case 1:
                                cell.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
                                break;
                            case 2:
                                cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
                                break;
                            default:
                                cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
                                break;
                        }
                        table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
                        table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
                        agregado = true;
                    }
                }
                if (!telefono.isCorrecto()) {
                    agregado = false;
                }
            }

        } else {
            table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
            // Only numbers whose length matches neither the landline nor the mobile length set for
            // the distributor's country are normalized. A number of either exact length is shown
            // as it came.
            if (telephone.length() != paises.getInt("LongitudTelefonos") && telephone.length() != paises.getInt("LongitudTelefonosMoviles")) {
                if (telephone.length() > paises.getInt("LongitudTelefonos")) {
                    // A number that is too long keeps only its last LongitudTelefonos digits. For
                    // example, with a length of 10, the 12-digit "521234567890" becomes
                    // "1234567890".
                    telephone = telephone.substring(telephone.length() - paises.getInt("LongitudTelefonos"));
                } else if (telephone.length() < paises.getInt("LongitudTelefonos")) {
                    // A number that is short by at most the length of the distributor's Lada gets
                    // that Lada prepended. Only the last (LongitudTelefonos - Lada length) digits
                    // are kept, so the result has exactly LongitudTelefonos digits. For example,
                    // with length 10, Lada "55" and the 8-digit "12345678", the result is
                    // "5512345678".
                    if (telephone.length() >= (paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length())) {
                        telephone = distribuidores.getValue("Lada") + telephone.substring(telephone.length() - (paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()));
                    } else {
                        table.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", telephone + " (Incorrecto) ");
                        // A null number marks a number that is too short to repair. The
                        // "(Incorrecto)" cell is already written, so no dial cell is added and the
                        // method returns false.
                        telephone = null;
                    }
                }
            }
            // The two dial-cell layouts here repeat those of the lookup-service path above, with
            // the same provider switch.
            if (telephone != null) {
                if (extension == null) {
                    HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 70%;", "onmouseout='' onmouseover=''", telephone);
                    cell.addParameter("Telefono", telephone);
                    switch (getSessionInteger("ProveedorTelefonico")) {
                        case 1:
                            cell.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
                            break;
                        case 2:
                            cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
                            break;
                        default:
                            cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
                            break;
                    }
                    agregado = true;
                } else {
                    HTMLTd cell = table.addCol("Telephone" + idTelephone, "telephone", null, "width: 50%;", "onmouseout='' onmouseover=''", telephone);
                    cell.addParameter("Telefono", telephone);
                    switch (getSessionInteger("ProveedorTelefonico")) {
                        case 1:
                            cell.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
                            break;
                        case 2:
                            cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
                            break;
                        default:
                            cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
                            break;
                    }
                    table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
                    table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
                    agregado = true;
                }
            }
        }
        // Auto-dial fires only when a dial cell was added, the caller asked for dialling,
        // noLanzarLlamada is not "1", and Telefonia is "1". The script looks up the cell by the id
        // "Telephone" + idTelephone, so that id must match the cell created above.
        if (agregado && dial && !getSessionVariable("noLanzarLlamada").equalsIgnoreCase("1") && getSessionVariable("Telefonia").equalsIgnoreCase("1")) {
            switch (getSessionInteger("ProveedorTelefonico")) {
                case 1:
                    document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/alestra.html');");
                    break;
                case 2:
                    document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/caldedex.html');");
                    break;
                default:
                    document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/callcentrobdc.html');");
                    break;
            }
        }
        return agregado;
    }

    /**
     * Same as the two-argument form with isBDC false, so the data is taken from the survey record.
     */
    protected void initMarcador(EncuestasProspectos prospectos) {
        initMarcador(prospectos, false);
    }

    /**
     * Builds the main screen. The first tab holds the prospect data, the phone rows and the survey
     * controls container, and the second tab holds the answer history. The button bar is shown
     * only outside the call center.
     */
    protected void initMarcador(EncuestasProspectos prospectos, boolean isBDC) {
        Tabs tab = new Tabs("MainInformationTab", CommonConstants.PositionType.Top);
        Layout layout = new Layout("100%", "100%");
        // DatosDeEncuesta is searched by the prospect id and supplies the read-only viewers below.
        com.caldedex.web.pages.call.center.consola.DatosDeEncuesta datos = new com.caldedex.web.pages.call.center.consola.DatosDeEncuesta(request, response, isBDC);
        // prospectosDistribuidor is searched only when isBDC is set. Otherwise it stays
        // unsearched, and the phone numbers come from the survey record.
        Prospectos prospectosDistribuidor = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        datos.search(prospectos.getValue("IdProspecto"));
        layout.addRow();
        layout.addCol();
        layout.add(new Viewer("IdClave", "Clave del prospecto", datos.getIdDetalleEncuesta()));
        layout.addRow();
        layout.addCol();
        layout.add(new Viewer("NombreCompleto", "Nombre del Prospecto", datos.getNombreCompleto()));
        layout.addRow();
        layout.addCol();
        layout.add(new Viewer("Distribuidor", "Distribuidor", datos.getDistribuidor()));
        layout.addRow();
        layout.addCol();
        layout.add(new Viewer("Ejecutivo", "Ejecutivo", datos.getEjecutivo()));
        layout.addRow();
        layout.addCol("20%");
        layout.add(new Viewer("Marca", "Marca", datos.getMarca()));
        layout.addCol("30%");
        layout.add(new Viewer("Auto", "Auto", datos.getAuto()));
        layout.addCol("50%");
        layout.add(new Viewer("Producto", "Producto", datos.getProducto()));
        layout.addRow();
        layout.addCol();
        layout.add(new ViewerComment("ObervacionesProspecto", "Observaciones del prospecto", datos.getObservacioneProspecto()));
        if (!isCallCenter()) {
            layout.addRow();
            layout.addCol();
            // This viewer is hidden, but it still carries the assigned executive's key. The
            // scheduler buttons read it back as the IdEjecutivoAsignado parameter.
            layout.add(new Viewer("IdEjecutivoAsignado", "Clave ejecutivo asignado", prospectos.getValue("IdProspietario")).addStyle("display", "none"));
            if (isBDC) {
                // With isBDC, the email and phone data are read from the dealer database's
                // prospect row with the same IdProspecto, not from the survey record. Without
                // isBDC that row is never searched, and the survey record supplies them.
                prospectosDistribuidor.addRow();
                prospectosDistribuidor.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                prospectosDistribuidor.searchById();
            }
            if (isBDC) {
                // A value of just "@" is treated as having no email, so no link is shown.
                if (prospectosDistribuidor.isValid("eMail") && !"@".equals(prospectosDistribuidor.getValue("eMail"))) {
                    layout.addRow();
                    layout.addCol();
                    layout.add(eMailLabel("eMail", prospectosDistribuidor.getValue("eMail"), prospectosDistribuidor.getNombreCompleto(), prospectos.getValue("IdProspecto"), "","1"));
                }
                if (prospectosDistribuidor.isValid("eMailOficina") && !"@".equals(prospectosDistribuidor.getValue("eMailOficina"))) {
                    layout.addRow();
                    layout.addCol();
                    layout.add(eMailLabel("eMail Oficina", prospectosDistribuidor.getValue("eMailOficina"), prospectosDistribuidor.getNombreCompleto(), prospectos.getValue("IdProspecto"), "","1"));
                }
            } else {
                if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail"))) {
                    layout.addRow();
                    layout.addCol();
                    layout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
                }

                if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina"))) {
                    layout.addRow();
                    layout.addCol();
                    layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
                }
            }
        }
        // Only non-BDC pages get the prefix selector. getObservacionesCallCenter reads its
        // IdPrefijo to build the remark prefix.
        if (!isBDC) {
            layout.addRow();
            layout.addCol();
            layout.add(getInputSelectEncuestasPrefijos());
        }
        layout.addRow();
        layout.addCol();
        layout.addRow();
        layout.addCol();
        //Teléfonos
        HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
        String t1 = "", t2 = "", t3 = "", t4 = "", t5 = "";
        if (isBDC) {
            t1 = prospectosDistribuidor.getValue("Telefono1");
            t2 = prospectosDistribuidor.getValue("Telefono2");
            t3 = prospectosDistribuidor.getValue("Oficina1");
            t4 = prospectosDistribuidor.getValue("Oficina2");
            t5 = prospectosDistribuidor.getValue("Celular");
        } else {
            t1 = prospectos.getValue("Telefono1");
            t2 = prospectos.getValue("Telefono2");
            t3 = prospectos.getValue("Oficina1");
            t4 = prospectos.getValue("Oficina2");
            t5 = prospectos.getValue("Celular");
        }
        // Sólo se marca automáticamente el primer teléfono agregado
        boolean dial = true;
        // An empty stored number is skipped entirely, so no row or label appears for it.
        if (t1.length() > 0) {
            // addTelephone returns true only when it added a dial cell. Until that happens, each
            // number is offered with dial true, so the first usable number in the order Telefono1,
            // Telefono2, Oficina1, Oficina2, Celular is the one dialled.
            if (addTelephone(prospectos, table, "Teléfono 1", t1, dial, "T1")) {
                dial = false;
            }
        }
        if (t2.length() > 0) {
            if (addTelephone(prospectos, table, "Teléfono 2", t2, dial, "T2")) {
                dial = false;
            }
        }
        if (t3.length() > 0) {
            // Only the office numbers carry an extension. The other calls pass none, which gives a
            // single 70% cell instead of the 50%/10%/10% split.
            if (addTelephone(prospectos, table, "Oficina 1", t3, prospectos.getValue("Ext1"), dial, "O1")) {
                dial = false;
            }
        }
        if (t4.length() > 0) {
            if (addTelephone(prospectos, table, "Oficina 2", t4, prospectos.getValue("Ext2"), dial, "O1")) {
                dial = false;
            }
        }
        if (t5.length() > 0) {
            if (addTelephone(prospectos, table, "Celular", t5, dial, "C")) {
                dial = false;
            }
        }
        // The phone table goes into the same row as the empty cells above, after all five numbers
        // are processed.
        layout.add(table);
        //Fin teléfonos
        //Columnas de encuestas
        layout.addRow("100%");
        layout.addCol();
        // ControlsContainer is left empty here, and the survey controls are placed into it by its
        // id.
        layout.add(new HTMLDiv("ControlsContainer", null, null, "height: 100%; overflow: auto; width: 100%;"));
        tab.addTab(getSystemImage("actions/summary.png"), "Prospecto", "Contiene la información principal del prospecto", true);
        tab.add(layout);
        // Agregar una pestaña con el histórico de las respuestas seleccionadas
        tab.addTab(getSystemImage("actions/plantilla.png"), "Historial", "Contiene el historial de las respuestas seleccionadas en la encuesta");
        // The history tab is filled by getHistorialRespuestas from the session IdDetalleEncuesta.
        tab.add(getHistorialRespuestas());
        //Fin columnas de encuestas
        //Contenedor general
        layout = new Layout("100%", "100%");
        // Outside the call center, the action buttons from getBotones sit above the tabs.
        if (!isCallCenter()) {
            layout.addRow();
            layout.addCol().add(getBotones());
        }
        layout.addRow("100%");
        layout.addCol().add(tab);
        // The finished layout goes into the information frame, which is set not to scroll.
        frame.getInformationFrame().add(layout);
        frame.getInformationFrame().setScrollable(false);
    }

    protected Layout getBotones() {
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        boolean activarAsignar= false;
        // When MonitorBDC/ActivarAsignacion is "1", the Assign button is added. The demo,
        // appointment and service buttons are still built but hidden, and the demo and appointment
        // buttons then open the agenda page instead of the scheduler.
        if(getParametroDeSistema("MonitorBDC", "ActivarAsignacion").equalsIgnoreCase("1"))
            activarAsignar = true;
        if(activarAsignar){
                // The Assign button opens the digital assignment dialog with the session
                // distributor and prospect, and marks the request as coming from the survey.
                Button button = new Button("ButtonAddAsignar",getSystemImage("actions/AsignarAsesorWeb.png"), "Asignar", "Permite asignar prospecto");
                button.addParameter("IdDistribuidorDigital", getSessionVariable("IdDistribuidor"));
                button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
                button.addParameter("isEncuestaBDC", "1");
                button.openModalDialog("onclick", "Asignación Digital", getURL("prospectos/asignacion/digital/index.html"));
                layout.add(button);  
        }
        layout.addCol();
        Button button;
        button = new Button("ButtonAddDemostracion", getSystemImage("actions/interes.png"), "Demostración", "Permite agregar una demostración");
        if(activarAsignar){
            button.addStyle("display", "none");
            // The executive filter is taken from the IdEjecutivoAsignado request parameter and
            // URL-encoded. The prospect id is appended as it is.
            button.openModalDialog("onclick", "Generar demo", getCompatibilityURL("agenda/index.html?Request.NavigatorIs=1&RequestControlId=MainSchedulerType&MainSchedulerType=1&MainSchedulerView=0&MainSchedulerTabsIndex=0&MainSchedulerSearchTabsIndex=0&MostrarProspectos=0&IdEjecutivoFiltro="+encodeParameter(getParameter("IdEjecutivoAsignado"))+"&IdTipoNegocio=&MostrarFiltro=0&IdTipoActividadFiltro=&IdFuenteFiltro=&IdStatusFiltro=&IdCallCenterFiltro=0&IdAutoFiltro=&IdPeriodo=0&IdPosibilidadFiltro=&PeriodoInicioDay=&PeriodoInicioMonth=&PeriodoInicioYear=&PeriodoFinDay=&PeriodoFinMonth=&PeriodoFinYear=&IdProspecto="+getSessionVariable("IdProspecto"))).addParameter("ActionType", 1).addParameter("IdProspecto", getSessionVariable("IdProspecto"));
        } else {
            button.openModalDialog("onclick", "Generar demo", getURL("scheduler/index.html?IdDistribuidorDigital="+encodeParameter(getParameter("IdDistribuidorDigital"))+"&UrlReturn="+encodeParameter(getParameter("UrlReturn"))+"&UrlReturnS=M&IdProspectoDemo="+getSessionVariable("IdProspecto")));
        }
        // URL, isFirma, editar, isEncuestaBDC and MainSchedulerView 3 go with the demo button in
        // both modes. The appointment button below sends MainSchedulerView 1.
        button.addParameter("URL", "scheduler/index.html");
        button.addParameter("isFirma", false);
        button.addParameter("editar", "1");
        button.addParameter("isEncuestaBDC", "1");
        button.addParameter("MainSchedulerView", "3");
        layout.add(button);
        layout.addCol();
        button = new Button("ButtonAddCita", getSystemImage("actions/rellocate.png"), "Agenda asesor web", "Permite agendar cita");
        if(activarAsignar){
            button.addStyle("display", "none");
            button.openModalDialog("onclick", "Generar cita", getCompatibilityURL("agenda/index.html?Request.NavigatorIs=1&RequestControlId=MainSchedulerType&MainSchedulerType=0&MainSchedulerView=0&MainSchedulerTabsIndex=0&MainSchedulerSearchTabsIndex=0&MostrarProspectos=0&IdEjecutivoFiltro="+encodeParameter(getParameter("IdEjecutivoAsignado"))+"&IdTipoNegocio=&MostrarFiltro=0&IdTipoActividadFiltro=&IdFuenteFiltro=&IdStatusFiltro=&IdCallCenterFiltro=0&IdAutoFiltro=&IdPeriodo=0&IdPosibilidadFiltro=&PeriodoInicioDay=&PeriodoInicioMonth=&PeriodoInicioYear=&PeriodoFinDay=&PeriodoFinMonth=&PeriodoFinYear=&IdProspecto="+getSessionVariable("IdProspecto"))).addParameter("ActionType", 1).addParameter("IdProspecto", getSessionVariable("IdProspecto"));
        } else {
            // The appointment URL without assignment carries no prospect id, so the prospect is
            // sent only as a button parameter.
            button.openModalDialog("onclick", "Generar cita", getURL("scheduler/index.html?IdDistribuidorDigital="+encodeParameter(getParameter("IdDistribuidorDigital"))+"&UrlReturn="+encodeParameter(getParameter("UrlReturn"))+"&UrlReturnS=M"));            
        }
        button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
        button.addParameter("isFirma", false);
        button.addParameter("editar", "1");
        button.addParameter("isEncuestaBDC", "1");
        button.addParameter("MainSchedulerView", "1");
       
        layout.add(button);
        // The two service buttons differ only in CitaConDemo ("1" or "0") and in their title, and
        // they open as desktop pages instead of modal dialogs.
        if (getParametroDeSistema("MonitorBDC", "ActivarBotonServicio").equalsIgnoreCase("1")) {
            layout.addRow();
            layout.addCol();
            button = new Button("ButtonAddServicio", getSystemImage("actions/rellocate.png"), "Agenda cita de servicio/demo", "Permite agendar cita de servicio");
            if (activarAsignar) {
                button.addStyle("display", "none");
            }
            button.openDesktopPage("onclick", "Generar cita de servicio/Demo", getURL("scheduler/service/index.html?IdDistribuidorDigital=" + encodeParameter(getParameter("IdDistribuidorDigital")) + "&UrlReturn=" + encodeParameter(getParameter("UrlReturn")) + "&UrlReturnS=M"));
            button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
            button.addParameter("isFirma", false);
            button.addParameter("editar", "1");
            button.addParameter("isEncuestaBDC", "1");
            button.addParameter("MainSchedulerView", "1");
            button.addParameter("CitaConDemo","1");
            layout.add(button);
            button = new Button("ButtonAddServicioSinDemo", getSystemImage("actions/rellocate.png"), "Agenda cita de servicio", "Permite agendar cita de servicio");
            if (activarAsignar) {
                button.addStyle("display", "none");
            }
            button.openDesktopPage("onclick", "Generar cita de servicio", getURL("scheduler/service/index.html?IdDistribuidorDigital=" + encodeParameter(getParameter("IdDistribuidorDigital")) + "&UrlReturn=" + encodeParameter(getParameter("UrlReturn")) + "&UrlReturnS=M"));
            button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
            button.addParameter("isFirma", false);
            button.addParameter("editar", "1");
            button.addParameter("isEncuestaBDC", "1");
            button.addParameter("MainSchedulerView", "1");
            button.addParameter("CitaConDemo","0");
            layout.add(button);
        }
        return layout;
    }

    /**
     * Encodes a value as a UTF-8 query-string component, and gives "" for null so that a missing
     * parameter leaves an empty value in the URL. UTF-8 is always supported by the platform, so
     * the checked exception is wrapped as an unchecked one.
     */
    private static String encodeParameter(String value) {
        if (value == null) {
            return "";
        }
        try {
            // For example, the value "a b&c" becomes a+b%26c.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }



	protected Layout getHistorialRespuestas(){
		Layout layout = new Layout("100%", "100%");
		SummaryView view = null;
		// Joins questions, answers and saved results for the session IdDetalleEncuesta, so only
		// answers actually stored appear.
		String sentence = " ";
		sentence += " Select ";
		sentence += " c.IdDetalleEncuesta, a.IdPregunta, a.Titulo As PreguntaTitulo, a.Pregunta, b.IdRespuesta, b.Titulo As Respuesta ";
		sentence += " From ";
		sentence += " "+getDataBaseNameSource()+".encuestaspreguntas a, "+getDataBaseNameSource()+".encuestasrespuestas b, "+getDataBaseNameSource(true)+".encuestasresultados c ";
		sentence += " Where ";
		sentence += " a.IdPregunta = b.IdPregunta And b.IdRespuesta = c.IdRespuesta And c.IdDetalleEncuesta = '"+getSessionVariable("IdDetalleEncuesta")+"'; ";
		try{
			ConnectionManager connection = new ConnectionManager(getPoolNameSource());
			view = new SummaryView("SummaryView","Encuesta: "+getSessionVariable("Encuesta"));
			try{
				if(connection.executeQuery(sentence))
					while(connection.next()){
						// Each saved answer adds a group headed by the question text, holding the
						// answer title. An open answer saved for that question and attempt is
						// added when it is non-empty.
						view.addGroup(connection.getString("Pregunta"));
						view.addComment("Respuesta:", connection.getString("Respuesta"));
						EncuestasPreguntasAbiertas preguntas;
						// Call-center pages read open answers from the BDC database and other
						// pages from the dealer database, the same choice that
						// saveEncuestasPreguntasAbiertas uses when writing.
						if (isCallCenter())
							preguntas = new EncuestasPreguntasAbiertas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
						else
							preguntas = new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
						preguntas.addRow();
						preguntas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
						preguntas.setValue("IdPregunta", connection.getString("IdPregunta"));
						preguntas.searchById();
						if (preguntas.getValue("Respuesta").length()>0)
							view.addComment("Respuesta abierta:", preguntas.getValue("Respuesta"));
					}
			}catch(Exception e){
				registerError("getHistorialRespuestas.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getHistorialRespuestas", e);
		}
		layout.addRow();
		layout.addCol();
		layout.add(view);
		return layout;
	}

	protected String getRespuestaAbierta(){
		 return "";
	}

	protected Layout getProductividad(){
		 Layout layout = new Layout();
		 int t = 0, tc = 0;
		 // The productivity table has three columns: Status, Calidad and Total.
		 TableView view = new TableView("ProductividadTable");
		 view.addColumn("Status", "Status", 12.5D, CommonConstants.AlignType.Center);
		 view.addColumn("Calidad", "Calidad", 12.5D, CommonConstants.AlignType.Center);
		 view.addColumn("Total", "Total", 5D, CommonConstants.AlignType.Right);
		 try{
			 ConnectionManager connection = getConnectionManager(getBDCPoolName());
			 try{
				 // A group heading starts whenever Status differs from the previous row, ignoring
				 // case.
				 if (connection.executeQuery(getSentenceProductividad(true)))
					 if (connection.next()){
						 String enAn = "";
						 do{
							String en = connection.getString("Status");
							if (!en.equalsIgnoreCase(enAn)){
								view.addGroup(en);
								enAn = en;
							}
							view.addRow();
							view.setValue(connection.getString("Status"));
							view.setValue(connection.getString("Calidad"));
							view.setValue(connection.getInt("Total")+"");
							// Every row shown is also inserted into encuestasproductividad with
							// the user and current time, so each build of this tab writes the
							// counts again.
							setEncuestasProductividad(connection.getString("Status"),
											connection.getString("Calidad"),
											connection.getInt("Total"));
							// Total De Productividad
							t += connection.getInt("Total");

							// t sums every Total, while tc sums only rows with IdStatus CL and
							// IdCalidad IC or II, and the final row shows tc. For example, CL/IC
							// 5, CL/II 2 and CN/SC 4 give t 11 and tc 7.
							if (connection.getString("IdStatus").equalsIgnoreCase("CL") &&
							    connection.getString("IdCalidad").equalsIgnoreCase("IC"))
								tc += connection.getInt("Total");
							else if (connection.getString("IdStatus").equalsIgnoreCase("CL") &&
									connection.getString("IdCalidad").equalsIgnoreCase("II"))
								tc += connection.getInt("Total");

						 }while(connection.next());
						 // A blank spacer row, then the summary row labelled Productividad del
						 // Operador.
						 view.addRow();
						 view.setValue("");
						 view.setValue("");
						 view.addRow();
						 view.setValue("Productividad del Operador");
						 view.setValue("");
						 view.setValue(tc+"");
					 }
			}catch(Exception e){
				registerError("getProductividad", e);
			}
			connection.close();
		 }catch(Exception e){
			 registerError("getProductividad", e);
		 }
		 layout.addRow();
		 layout.addCol();
		 layout.add(view);
		return layout;
	}

	/**
	 * Prefix list of active EncuestasPrefijos ordered by Nombre, defaulting to PRF0000001, with an
	 * extra (Sin Prefijo) option. It is optional.
	 */
	private InputSelect getInputSelectEncuestasPrefijos(){
		InputSelect inputSelect = getInputSelect("IdPrefijo", "Prefijos", "PRF0000001");
		inputSelect.setRequired(false);
		inputSelect.addOptions(getPoolNameSource(), "Select IdPrefijo, Nombre From "+getDataBaseNameSource()+".EncuestasPrefijos Where Activo <> 0 Order By Nombre;", "(Sin Prefijo)");
		return inputSelect;
	}

	private String getObservacionesCallCenter(EncuestasProspectos prospectos, String idDetalleEncuesta, String Observaciones, String IdStatus, String IdCalidad){
		String observaciones = "";
		 String eval = "";
		 String t = "";
		 boolean incluirEvaluacion = true;
		 boolean setObservaciones = false;
		 // Reads every evaluation stored for the attempt, with the evaluation's own Tipo as TipoB
		 // and its type's Tipo, ordered by the type's Tipo.
		 String sentenceEncuestasEvaluaciones = "select  "
												   +"b.IdEvaluacion, "
												   +"b.Titulo, "
												   +"b.Observaciones, "
												   +"b.Descripcion, "
												   +"c.Tipo, "
												   +"b.Tipo As TipoB "
											   +"from  "
												   +""+getDataBaseNameSource(true)+".EncuestasEvaluaciones a, "
												   +""+getDataBaseNameSource()+".Evaluaciones b, "
												   +""+getDataBaseNameSource()+".tiposdeevaluacion c "
											   +"Where  "
												   +"a.IdEvaluacion = b.IdEvaluacion And  "
												   +"b.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And  "
												   +"a.IdDetalleEncuesta = '"+idDetalleEncuesta+"' "
											   +"Order By c.Tipo ;";
		 try{
			 ConnectionManager connection = getConnectionManager(getPoolNameSource());
			 try{
				 if(connection.executeQuery(sentenceEncuestasEvaluaciones) && connection.next()){
						 do{
							 if (connection.getString("TipoB").equalsIgnoreCase("Q")){
								 setObservaciones = true;
								 if (!connection.getString("TipoB").equalsIgnoreCase(t)){
										eval += " Se queja de: ";
								}
								eval += connection.getString("Descripcion")+", ";
								t = connection.getString("TipoB");
							 }else
							 if (connection.getString("TipoB").equalsIgnoreCase("U")){
								 setObservaciones = true;
								 	if (!connection.getString("TipoB").equalsIgnoreCase(t)){
								 		eval += "";
							 	 	} 
							    	eval += connection.getString("Descripcion")+", ";
							   	 	t = connection.getString("TipoB");
							}else
							if (connection.getString("Tipo").equalsIgnoreCase("I") && incluirEvaluacion){
								if (!connection.getString("Tipo").equalsIgnoreCase(t)){
									eval += " Prospecto Incorrecto: ";
								}
								eval += connection.getString("Descripcion")+", ";
								t = connection.getString("Tipo");
							}else
							if (connection.getString("Tipo").equalsIgnoreCase("R") && incluirEvaluacion){
								if (!connection.getString("Tipo").equalsIgnoreCase(t)){
									eval += " Prospecto Reprogramado: ";
								}
								eval += connection.getString("Descripcion")+", ";
								t = connection.getString("Tipo");
							}else{
								setObservaciones = true;
								if (incluirEvaluacion){
									eval += "" + connection.getString("Descripcion") + ", ";
								}
								t = connection.getString("Tipo");
							}
							// An evaluation whose id equals the CallCenter NoContactar parameter
							// marks the attempt with Privacidad 1.
							if (connection.getString("IdEvaluacion").equalsIgnoreCase(getParametroDeSistema("CallCenter","NoContactar")))
								setEncuestasProspectosPrivacidad(idDetalleEncuesta);
						} while (connection.next());
						// The prefix text from getEncuestasPrefijos goes in front. With no
						// evaluations, the remark starts with the prefix alone.
						eval = getEncuestasPrefijos(prospectos, getParameter("IdPrefijo"))+eval;
					}
				 else
					 eval = getEncuestasPrefijos(prospectos, getParameter("IdPrefijo"));
				 connection.close();
			}catch(Exception e){
				registerError("getObservacionesCallCenter.ConnectionManaager", e);
			}
			// The captured field values from getProspectosCampos are appended at the end of the
			// remark.
			if (Observaciones.length()>0)
				eval += getProspectosCampos(prospectos);
			else
				eval += getProspectosCampos(prospectos);
			
		}catch(Exception e){
			registerError("getObservacionesCallCenter", e);
		}
		return eval;
	}

	private String getEncuestasPrefijos(EncuestasProspectos encuestas, String IdPrefijo){
		String observaciones = "";
		String sentence = "select  * from  sicopbdc.EncuestasPrefijos;";
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if (connection.executeQuery(sentence))
					if (connection.next()){
						do{
							// Only the row whose IdPrefijo equals the chosen one, ignoring case,
							// is used. PRF0000001 gives its Nombre, ": ", the product of interest
							// and " , ". Any other prefix gives its Nombre and ": , ". A missing
							// or unmatched IdPrefijo gives an empty string.
							if (!connection.getString("IdPrefijo").equalsIgnoreCase(IdPrefijo))
								continue;
							if (connection.getString("IdPrefijo").equalsIgnoreCase("PRF0000001"))
								observaciones = connection.getString("Nombre")+": "+getProductoInteres(encuestas)+" , ";
							else
								observaciones = connection.getString("Nombre")+": , ";
						}while (connection.next());
					}
			}catch(Exception e){
				connection.close();
				registerError("getEncuestasPrefijos.ConnectionManaager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getEncuestasPrefijos", e);
		}
		return observaciones;
	}

	protected boolean saveEncuestasProspectosCampos(String idDetalleEncuesta, String idPregunta){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				// For each field linked to the question, the request parameter named after the
				// field's Nombre is stored as that field's Valor. An existing row is updated and a
				// new one inserted. Fields with no valid parameter are skipped.
				if (connection.executeQuery("SELECT IdPregunta, a.IdCampo, Nombre FROM "+getDataBaseNameSource(true)+".encuestaspreguntascampos a, "+getDataBaseNameSource()+".encuestascampos b where a.IdCampo = b.IdCampo And IdPregunta = '"+escapeSqlValue(idPregunta)+"';"))
					while(connection.next()){
						EncuestasProspectosCampos prospectosCampos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()),  getDataBaseNameSource(true));
						if (isValidParameter(connection.getString("Nombre"))){
							prospectosCampos.addRow();
							prospectosCampos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
							prospectosCampos.setValue("IdCampo", connection.getString("IdCampo"));
							prospectosCampos.setValue("Valor", getParameter(connection.getString("Nombre")));
							if (prospectosCampos.searchById())
								prospectosCampos.update();
							else
								prospectosCampos.insert();
							// After each stored field, setEncuestasProspectosCamposTiposDeRechazo
							// also stores IdTipoDeRechazo under CMPTR, or failing that IdProducto
							// under CMPPR.
							setEncuestasProspectosCamposTiposDeRechazo(idDetalleEncuesta, idPregunta, connection.getString("IdCampo"));
						}
					}
			}catch(Exception e){
				registerError("saveEncuestasProspectosCampos.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("saveEncuestasProspectosCampos", e);
		}
		return success;
	}

	private String getAutoInteres(EncuestasProspectos encuestas){
		boolean success = false;
		String f = "";
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		campos.addRow();
		campos.setValue("IdDetalleEncuesta", encuestas.getValue("IdDetalleEncuesta"));
		campos.setValue("IdCampo", "CMP02");
		success = campos.searchById();
		String IdAuto = "";
	    if (campos.getValue("Valor").equalsIgnoreCase(encuestas.getValue("IdAuto")))
	    	IdAuto = campos.getValue("Valor");
	    else
	    	IdAuto = encuestas.getValue("IdAuto");
	    try{
	    	ConnectionManager connection = getConnectionManager(getBDCPoolName());
	    	try{
	    		if (connection.executeQuery("Select Nombre From sicopbdc.Autos Where IdAuto = '"+IdAuto+"'"))
	    			while (connection.next())
	    				f = connection.getString("Nombre");
		    }catch(Exception e){
		    	registerError("getAutoInteres.ConnectionManager", e);
		    }
	    	connection.close();
	    }catch(Exception e){
	    	registerError("getAutoInteres", e);
	    }
		return f;
	}

	private String getProductoInteres(EncuestasProspectos encuestas){
		boolean success = false;
		String f = "";
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		campos.addRow();
		campos.setValue("IdDetalleEncuesta", encuestas.getValue("IdDetalleEncuesta"));
		campos.setValue("IdCampo", "CMPPR");
		success = campos.searchById();
		String IdProducto = "";
		// The product id is the prospect's IdProducto when the stored CMPPR value equals it, the
		// CMPPR value when that differs and is non-empty, and otherwise the prospect's IdProducto.
		// The result reads "Auto: x -  Producto: y" from the last matching row, or is empty.
		if (campos.getValue("Valor").equalsIgnoreCase(encuestas.getValue("IdProducto")))
			IdProducto = encuestas.getValue("IdProducto");
		else
			if (campos.getValue("Valor").length()>0)
				IdProducto = campos.getValue("Valor");
			else
				IdProducto = encuestas.getValue("IdProducto");
	    try{
	    	ConnectionManager connection = getConnectionManager(getBDCPoolName());
	    	try{
	    		if (connection.executeQuery("select a.IdAuto, a.Nombre As Auto, b.IdProducto, b.Nombre As Producto from autos a, productos b where a.IdAuto =  b.IdAuto And b.IdProducto = '"+IdProducto+"'"))
	    			while (connection.next())
	    				f = "Auto: "+connection.getString("Auto")+" -  Producto: "+connection.getString("Producto");
		    }catch(Exception e){
		    	registerError("getAutoInteres.ConnectionManager", e);
		    	connection.close();
		    }
	    	connection.close();
	    }catch(Exception e){
	    	registerError("getAutoInteres", e);
	    }
		return f;
	}

	private String getProspectosCampos(EncuestasProspectos encuestas){
		 String comentario = "";
		 String sentence = "";
		 sentence += "  Select ";
		 sentence += "    IdDetalleEncuesta, a.IdCampo, Descripcion, Valor, concat(descripcion,': ', valor,' ') As Comentario";
		 sentence += "  From ";
		 sentence += "    "+getDataBaseNameSource(true)+".encuestasprospectoscampos a, "+getDataBaseNameSource()+".encuestascampos b ";
		 sentence += "  Where ";
		 sentence += "    a.IdCampo = b.idcampo and ";
		 sentence += "    iddetalleencuesta = '"+encuestas.getValue("IdDetalleEncuesta")+"' And";
		 // CMP02 and CMP03 values are left out. Each other field adds "Descripcion: name, ", where
		 // getValorCampo turns stored ids into names; for example, a CMP12 value becomes the
		 // rejection reason's Nombre.
		 sentence += "   a.IdCampo Not In ('CMP02','CMP03')";
		 sentence += "";
		 try{
			 ConnectionManager connection = getConnectionManager(getPoolNameSource());
			 try{
				 if (connection.executeQuery(sentence))
					 while(connection.next())
						 comentario += connection.getString("Descripcion")+": "+getValorCampo(connection.getString("IdCampo"),connection.getString("Valor"))+", ";
			}catch(Exception e){
				registerError("getProspectosCampos.ConnectionManager", e);
			}
			connection.close();
		 }catch(Exception e){
			 registerError("getProspectosCampos", e);
		 }
		 return comentario;
	}

	private boolean setEncuestasProspectosPrivacidad(String idDetalleEncuesta){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				// Sets Privacidad to 1 on the attempt's EncuestasProspectos row. The value
				// returned is false in every path.
				connection.execute("Update "+getDataBaseNameSource(true)+".encuestasprospectos Set Privacidad = 1 Where IdDetalleEncuesta = '"+idDetalleEncuesta+"'; ");
			}catch(Exception e){
				registerError("setEncuestasProspectosPrivacidad.ConnectionManager", e);
			}
			connection.close();
		} catch(Exception e){
			registerError("setEncuestasProspectosPrivacidad", e);
		}
		return success;
	}

	private String addConsultaMinutes(){
		String fecha = "";
		//Hora de la Consulta
		GregorianCalendar proximaReprogramacion = new GregorianCalendar(getParameterInteger("ConsultaYear"), getParameterInteger("ConsultaMonth")-1, getParameterInteger("ConsultaDay"), getParameterInteger("ConsultaHour"), getParameterInteger("ConsultaMinute"));
		// Adds 15 minutes and formats the date without zero padding. For example, day D at 23:50
		// becomes day D plus 1 at 0:5.
		proximaReprogramacion.add(Calendar.MINUTE,15);
		fecha = proximaReprogramacion.get(Calendar.YEAR)+"-";
		fecha+= (proximaReprogramacion.get(Calendar.MONTH)+1)+"-";
		fecha+= proximaReprogramacion.get(Calendar.DAY_OF_MONTH)+" ";
		fecha+= proximaReprogramacion.get(Calendar.HOUR_OF_DAY)+":";
		fecha+= proximaReprogramacion.get(Calendar.MINUTE);
		return fecha;
	}

	private boolean setEncuestasProspectosCamposTiposDeRechazo(String idDetalleEncuesta, String idPregunta, String idCampo){
		boolean success = false;
		 EncuestasProspectosCampos prospectosCampos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()),  getDataBaseNameSource(true));
		 // IdTipoDeRechazo takes priority over IdProducto. When neither parameter is valid,
		 // nothing is stored.
		 if (isValidParameter("IdTipoDeRechazo")){
			 prospectosCampos.addRow();
			 prospectosCampos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
			 prospectosCampos.setValue("IdCampo", "CMPTR");
			 prospectosCampos.setValue("Valor", getParameter("IdTipoDeRechazo"));
			 if (prospectosCampos.searchById())
				 prospectosCampos.update();
			 else
				 prospectosCampos.insert();
		 }else
		 if (isValidParameter("IdProducto")){
			 prospectosCampos.addRow();
			 prospectosCampos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
			 prospectosCampos.setValue("IdCampo", "CMPPR");
			 prospectosCampos.setValue("Valor", getParameter("IdProducto"));
			 if (prospectosCampos.searchById())
				 prospectosCampos.update();
			 else
				 prospectosCampos.insert();
		 }
		return success;
	}

	private String getValorCampo(String idCampo, String val){
		String nombre = "";
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				// Runs the lookup from getSentenceValorCampo and returns the last Nombre read, or
				// an empty string.
				if (connection.executeQuery(getSentenceValorCampo(idCampo, val)))
					while(connection.next())
						nombre = connection.getString("Nombre");
			}catch(Exception e){
				registerError("getValorCampo.ConnectionManager", e);
			}
			connection.close();
		}catch (Exception e){
			registerError("getValorCampo", e);
		}
		return nombre;
	}

	private String getSentenceValorCampo(String idCampo, String val){
		String sentence = "";
		// CMP02 maps to Autos, CMP03 and CMPPR to Productos, CMP12 to motivosderechazo and CMPTR
		// to tiposderechazo. Any other field selects the value itself as Nombre, so free text
		// comes back unchanged.
		if (idCampo.equalsIgnoreCase("CMP02"))
			sentence = " Select IdAuto, Nombre As Nombre From sicopbdc.autos where idauto = '"+val+"';";
		else if (idCampo.equalsIgnoreCase("CMP03"))
			sentence = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '"+val+"';";
		else if (idCampo.equalsIgnoreCase("CMP12"))
			sentence = " select IdMotivoDeRechazo, Nombre from motivosderechazo where IdMotivoDeRechazo = '"+val+"';";
		else if (idCampo.equalsIgnoreCase("CMPTR"))
			sentence = " select IdTipoDeRechazo, Nombre from tiposderechazo Where IdTipoDeRechazo = '"+val+"';";
		else if (idCampo.equalsIgnoreCase("CMPPR"))
			sentence = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '"+val+"';";
		else
			sentence = "Select '"+val+"'  As Nombre ";
		return sentence;
	}

	private static boolean setAsignado(String idDetalleEncuesta, String IdOperador){
		boolean success = false;
        try{
        	ConnectionManager connection = new ConnectionManager("sicopbdc");
        	try{
        		if(connection.execute("Update sicopbdc.EncuestasProspectos Set Asignado = 1, IdCalificado = '"+IdOperador+"' Where IdDetalleEncuesta = '"+idDetalleEncuesta+"';"))
        			success = true;
        	}catch(Exception e){}
        	connection.close();
        }catch(Exception e){}
		return success;
	}

	private boolean setEncuestasProductividad(String status, String Calidad, int total){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				// Inserts one row of user, status, quality, total and current time into
				// encuestasproductividad.
				connection.execute("Insert Into sicopbdc.encuestasproductividad Values('"+getSessionValue("IdUsuario")+"','"+status+"','"+Calidad+"',"+total+",Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProductividad", e);
		}
		return success;
	}

	private boolean setEncuestasProspectosProductividad(String idDetalleEncuesta, int intento){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosProductividad Values('"+idDetalleEncuesta+"',"+intento+",'"+getSessionValue("IdUsuario")+"','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return success;
	}

	private boolean setEncuestasProspectosBitacora(String idDetalleEncuesta, int intento){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				// Logs a skipped prospect with the attempt, the user, the code P and the current
				// time. The value returned is false in every path.
				connection.execute("Insert Into sicopbdc.EncuestasProspectosBitacora Values('"+idDetalleEncuesta+"',"+intento+",'"+getSessionValue("IdUsuario")+"','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return success;
	}

	private boolean setEncuestasProspectosReprogramacionesBitacora(String idDetalleEncuesta, int intento, String IdStatus, String IdCalidad, String fechaConsulta){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				// Logs a skip with the code R plus the prospect's Status, Calidad and Consulta at
				// that moment.
				connection.execute("Insert Into sicopbdc.EncuestasProspectosReprogramacionesBitacora Values('"+idDetalleEncuesta+"',"+intento+",'"+getSessionValue("IdUsuario")+"','R','"+IdStatus+"','"+IdCalidad+"','"+fechaConsulta+"',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return success;
	}



	
	/**
	  * Metodo
	  * <br>Comprueba si la hora de consulta ya paso y si aun quedan intentos disponibles
	  * 
	  * @param 	String consulta fecha y hora de consulta
	  * @param 	int intento intento actual
	  * @param 	int intentos numero maximo de intentos
	  * @return	Boolean true si la hora de consulta es menor o igual a la actual y intento < intentos
	  * 
	  * */	
    public boolean isValidHoraConsulta(String consulta, int intento,int intentos){ 
        boolean result=false,date=false;
        try{
            ConnectionManager connection=getConnectionManager(getBDCPoolName());
            try{
                // The comparison runs in the database against now(), so the database clock
                // decides. A query error leaves date false, and the prospect is treated as not
                // due.
                if(connection.executeQuery("Select case when  '" + consulta + "' <= now() then 1 Else 0 End As isValidHoraConsulta;")){
                    if(connection.next()){
                        date = connection.getString("isValidHoraConsulta").equalsIgnoreCase("1") ? true : false;
                    }
                }
                
            }catch(Exception e){
                registerError("isHoraValidaConsulta.ConnectionManager",e);
            }
            connection.close();
        }catch(Exception e){
            registerError("isHoraValidaConsulta",e);
        }
        
        // Example: Intento 2 of 3 with a past Consulta is valid, while Intento 3 of 3 is not, even
        // with a past time.
        result =  ( intento < intentos ) && (date) ? true : false;
        return result;
    }
	
	
	
	/**
	  * Metodo, Comprueba si la encuesta es de tipo TE002 o si el prospecto tiene otra encuesta
	  * <br>de otro tipo en estatus PD o CN
	  * 
	  * @param 	String idProspecto, id del prospecto que se evalua
	  * @param 	String idEncuesta , id de la encuesta a valorar
	  * @param 	String consulta , fecha de consulta
	  * 
	  * @return	Boolean true= es valida false = no es valida
	  * 
	  * */	
    public boolean isValidEncuesta(String idProspecto, String idEncuesta, String consulta){ 
        boolean result=false;
        try{
            ConnectionManager connection=getConnectionManager(getBDCPoolName());
            try{
                // The first query sets the result from whether the survey's type is TE002.
                if(connection.executeQuery("Select IdTipoEncuesta From Encuestas Where IdEncuesta = '" + idEncuesta + "';"))
                    if(connection.next())
                        result = connection.getString("IdTipoEncuesta").equalsIgnoreCase("TE002") ? true : false;
                
                // The second query sets true when the prospect has another survey, not of type
                // TE002, in status PD or CN. It never clears a true from the first query.
                if(connection.executeQuery("SELECT a.IdDetalleEncuesta, IdProspecto, a.Status, a.Calidad, b.IdTipoEncuesta, (TO_DAYS(a.consulta) - TO_DAYS('" + consulta + "')) FROM sicopbdc.encuestasprospectos a, encuestas b Where a.IdEncuesta = b.Idencuesta And IdProspecto = '" + idProspecto + "' And IdTipoEncuesta Not In ('TE002') And Status in ('PD','CN');"))
                    if(connection.next())
                         result = true;
                
            }catch(Exception e){
                registerError("isValidEncuesta.ConnectionManager",e);
            }
            connection.close();
        }catch(Exception e){
            registerError("isValidEncuesta",e);
        }
        return result;
    }

    
	/**
	  * Metodo, Elimina el detalle de encuesta del pool y lo marca como no asignado al pool
	  * <br>
	  * 
	  * @param 	String idDetalleEncuesta, id del detalle de encuesta
	  * 
	  * @return	Boolean siempre false
	  * 
	  * */	
    public boolean removeEncuestasProspectosPool(String idDetalleEncuesta){
        boolean result=false;
        try{
            ConnectionManager connection=getConnectionManager(getBDCPoolName());
            try{
                // Both statements run on one connection, the pool row delete before PoolAsignado
                // is cleared. A failure in the first skips the second.
                connection.execute("Delete From EncuestasProspectosPool Where IdDetalleEncuesta = '" + escapeSqlValue(idDetalleEncuesta) + "'");
                connection.execute("Update EncuestasProspectos Set PoolAsignado = 0 Where IdDetalleEncuesta = '" + escapeSqlValue(idDetalleEncuesta) + "'");
            }catch(Exception e){
                registerError("removeEncuestasProspectosPool.ConnectionManager",e);
            }
            connection.close();
        }catch(Exception e){
            registerError("removeEncuestasProspectosPool",e);
        }
        return result;
    }

    
	/**
	  * Metodo Verifica que el prospecto se encuentra asignado
	  * <br>
	  * 
	  * @param 	Int asignado, 1 - si esta asignado, 0 - aun no lo toman
	  * @param 	String idCalificado, id del operador que lo tiene asignado (1), si es 0, tambien es valido
	  * 
	  * @return	Boolean true si asignado es 0 o si asignado es 1 e idCalificado = idSession, false en otro caso
	  * 
	  * */	
    public boolean isAsignado(int asignado, String idCalificado){
        boolean result=false;
        // Example: Asignado 1 with another user's IdCalificado gives false, and Asignado 0 gives
        // true for anyone. The id comparison ignores case.
        if((asignado==1 && idCalificado.equalsIgnoreCase(getSessionValue("IdUsuario"))) || asignado==0)result=true;
        return result;
    }	
	
	protected String getProspectoEnTurnoBDC(boolean asignar){
		String idDetalleEncuesta=null,observaciones="",idUltimaPregunta="";
		int  intento=0;
		boolean noLanzarLlamada = false;
		try{
			// The survey to apply comes from the request's IdEncuesta, not from the session.
			String idEncuesta= getParameter("IdEncuesta"); 
			try{
				// With no IdProspecto in the request, the prospect comes from an inbound call or
				// chat pickup. With one, it comes from a scheduled visit.
				if(getParameter("IdProspecto").equalsIgnoreCase("")){
                                    // The operator's telephony row holds the server, user,
                                    // password, agent and extension used to ask for the inbound
                                    // number.
                                    EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()),getBDCDatabaseName());
                                    telefonia.addRow();
                                    telefonia.setValue("IdEjecutivo",getSessionValue("IdUsuario"));
                                    if(telefonia.search(" IdEjecutivo = '" + getSessionValue("IdUsuario") + "' " ));
                                    
                                    
                                        String telefono="";
                                        String iddist="";
                                        // The inbound number is fetched only when the request is
                                        // not a chat pickup and a phone provider is set. The
                                        // call's DID is mapped to a distributor by
                                        // getIdDistribuidorDID.
                                        if(!getParameter("tomarLlamadaChat").equalsIgnoreCase("1") && getSessionInteger("ProveedorTelefonico") != 0){
                                            AsteriskGetInboundNumber llamada = new AsteriskGetInboundNumber(telefonia.getValue("Servidor"),telefonia.getValue("User"),telefonia.getValue("Password"),telefonia.getValue("Agente"),Integer.parseInt(getParametroDeSistema("Telefonia","Puerto")),telefonia.getValue("Extension"));
                                            llamada.action();
                                            telefono=AsteriskGetInboundNumber.getNumber();
                                            iddist=getIdDistribuidorDID(AsteriskGetInboundNumber.getDid());
                                        }

                                        // Prospects are created on the fly only when
                                        // Habilitar/AltaProspectoVacio is 1. A caller number
                                        // creates one for the DID's distributor. With no number, a
                                        // chat or tomarLlamada pickup creates one with a single
                                        // space as phone, and otherwise the operator is told no
                                        // call is coming in.
                                        if( "1".equals(getParametroDeSistema("Habilitar","AltaProspectoVacio")) ){
                                                if( telefono.length()>0 && !getParameter("tomarLlamadaChat").equalsIgnoreCase("1") ){
                                                        String idprospecto=saveProspecto(telefono,iddist);
                                                        if( idprospecto.length()>0 ){
                                                                idDetalleEncuesta= generaIdDetalleEncuesta(idprospecto,getParameter("IdEncuesta"));
                                                                // noLanzarLlamada later reaches the session and
                                                                // stops addTelephone from auto-dialling this
                                                                // prospect.
                                                                noLanzarLlamada = true;			
                                                        }else{
                                                                getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
                                                                getResponseScript().showMessage();
                                                        }				
                                                }else{
                                                        if(!getParameter("tomarLlamadaChat").equalsIgnoreCase("1") && !getParameter("tomarLlamada").equalsIgnoreCase("1")){
                                                                getResponseScript().addMessage("No se puede realizar la llamada, no hay una llamada entrante ");
                                                                getResponseScript().showMessage();
                                                        }else{
                                                                telefono = " ";
                                                                // saveProspecto(String, boolean) passes an empty
                                                                // distributor, so the session distributor is used.
                                                                String idprospecto=saveProspecto(telefono,true);
                                                                if( idprospecto.length()>0 ){
                                                                        idDetalleEncuesta= generaIdDetalleEncuesta(idprospecto,getParameter("IdEncuesta"));
                                                                        noLanzarLlamada = true;			
                                                                }else{
                                                                        getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
                                                                        getResponseScript().showMessage();
                                                                }				
                                                        }
                                                }
                                        }
				}else{
                                    // A visit pickup records the visit through
                                    // setProspectosVisitasDelDia, keeps the follow-up id and
                                    // creates or reuses the survey record for that prospect.
                                    setProspectosVisitasDelDia(getParameter("IdVisita"),getParameter("IdProspecto"),getParameter("IdSeguimiento"),true);
                                    setSessionVariable("IdSeguimiento",getParameter("IdSeguimiento"));
                                    idDetalleEncuesta = generaIdDetalleEncuesta(getParameter("IdProspecto"),getParameter("IdEncuesta"));			
				}
                                setSessionVariable("IdTipoActividad",getParameter("IdTipoActividad"));
                                setSessionVariable("IdTipoActividadDetalle",getParameter("IdTipoActividadDetalle"));
				// As in the pool path, an empty id reloads the pool for the user and is returned
				// as is.
				if(idDetalleEncuesta==null || idDetalleEncuesta.length()==0){
                                    getPoolManager().reload(getSessionValue("IdUsuario"));
				}else{
                                    if(asignar){
                                        EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getPoolNameSource()),getDealerDatabase());
                                        EncuestasProspectos prospectos= new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase());
                                        prospectos.addRow();
                                        prospectos.setValue("IdDetalleEncuesta",idDetalleEncuesta);
                                        if(prospectos.searchById()){
                                            // The attempt number is the stored Intento plus 1.
                                            // IdSeguimiento is saved before cleanSessionVariables
                                            // and restored after it, so the follow-up survives the
                                            // reset, and the other keys are then set from the
                                            // request.
                                            intento=prospectos.getInt("Intento")+1;
                                            String idSeguimiento = getSessionVariable("IdSeguimiento");
                                            cleanSessionVariables();
                                            setSessionVariable("IdSeguimiento",idSeguimiento);
                                            setSessionVariable("IdSesion",getParameter("IdSesion"));
                                            setSessionVariable("IdProspecto", getParameter("IdProspecto"));
                                            setSessionVariable("IdDetalleEncuesta", idDetalleEncuesta);
                                            setSessionVariable("IdEncuesta", idEncuesta);
                                            setSessionVariable("IdPrioridad", getParameter("IdPrioridad") );
                                            if(noLanzarLlamada)setSessionVariable("noLanzarLlamada","1");
                                            setSessionVariable("cerrarAlTerminar","1");
                                            // Here the session is refilled from the dealer
                                            // database's DatosDeEncuesta view, unlike the pool
                                            // path, which reads the BDC view.
                                            addSessionVariables(getPoolNameSource(),"Select * From " + getDealerDatabase() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + idDetalleEncuesta + "';");
                                            setSessionVariable("Operador",getSessionValue("Usuario"));
                                            setSessionVariable("Intento",intento);

                                            intentos.addRow();
                                            intentos.setValue("IdDetalleEncuesta",idDetalleEncuesta);
                                            intentos.setValue("Intento",intento);
                                            intentos.setValue("Consulta",prospectos.getValue("Consulta"));
                                            intentos.setValue("Observaciones",prospectos.getValue("Observaciones"));
                                            prospectos.setValue("Asignado",1);
                                            if(prospectos.update()){        
                                                // Resuming works as in the pool path: an existing
                                                // attempt row's IdPregunta becomes IdUltimaPregunta.
                                                if(intentos.searchById()){
                                                    setSessionVariable("IdUltimaPregunta",intentos.getValue("IdPregunta"));
                                                    initTableWithRequest(CommonConstants.TransactionType.Update,new Table[]{intentos});
                                                    System.out.println("Update intentos: " + intentos.getUpdateSentences());
                                                    if(intentos.update()) {
                                                    }
                                                }else{
                                                    initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{intentos});
                                                    if(intentos.insert()) {
                                                    }
                                                }
                                            }
                                        }
                                    }
				}
			}catch(Exception e){
				registerError("getProspectoEnTurno.ConnectionManager", e);
			}
		}catch(Exception e){
			registerError("getProspectoEnTurno", e);
		}
		return idDetalleEncuesta;
	}
	
	/**
	 * Builds the survey record key from IdEncuesta, IdProspecto and the prospect's PrimerContacto,
	 * and fills the row from the dealer prospect. The row is inserted only when it did not already
	 * exist, and an existing row is not updated. Returns the row's IdDetalleEncuesta.
	 */
	public String generaIdDetalleEncuesta(String idProspecto, String idEncuesta){
		String idDetalleEncuestaPrev="",idDetalleEncuesta="", idInterfaz="";
		boolean state=false;
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()),getBrandDatabase());
		encuesta.addRow();
		encuesta.setValue("Idencuesta",idEncuesta);
		encuesta.searchById();
		EncuestasProspectos prospectos= new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase());
		try{
			ConnectionManager source=getConnectionManager(getDatasource(getPoolNameSource()));
			try{
				if(source.executeQuery("Select PrimerContacto, Nombre, SegundoNombre, Paterno, Materno, Empresa, Observaciones, IdDistribuidor, IdPropietario, IdAuto, IdProducto, Telefono1, Telefono2, Oficina1, Ext1, Oficina2, Ext2, Celular, eMail, eMailOficina From " + getDealerDatabase() + ".Prospectos Where IdProspecto = '" + escapeSqlValue(idProspecto) + "' ")){
					if(source.next()){
						// Example: IdEncuesta E1, IdProspecto P9 and PrimerContacto X give the key
						// E1P9X. If the prospect is not found, the key stays empty.
						idDetalleEncuestaPrev= idEncuesta + idProspecto + source.getString("PrimerContacto");
					}
				}
				prospectos.addRow();
				prospectos.setValue("IdDetalleEncuesta", idDetalleEncuestaPrev);
				if(state = prospectos.searchById()){
				}
				// The survey row's Consulta starts at the prospect's PrimerContacto, and Intentos
				// comes from the survey.
				prospectos.setValue("IdEncuesta",idEncuesta);
				prospectos.setValue("Consulta",source.getString("PrimerContacto"));
				prospectos.setValue("Intentos",encuesta.getValue("Intentos"));
				prospectos.setValue("IdProspecto", idProspecto);
				// NombreCompleto joins the four name parts with single spaces, so empty parts
				// leave extra spaces.
				prospectos.setValue("NombreCompleto", source.getString("Nombre")+" "+source.getString("SegundoNombre")+" "+source.getString("Paterno")+" "+source.getString("Materno"));
				prospectos.setValue("Empresa",source.getString("Empresa"));
				prospectos.setValue("PrimerContacto",source.getString("PrimerContacto"));
				prospectos.setValue("Observaciones",source.getString("Observaciones"));
				prospectos.setValue("IdMarca",getSessionValue("IdMarca"));
				String iddistribuidor="";
				// Distributor ids of 5 or 4 characters are padded to 6 with leading zeros, as in
				// addTelephone. An empty one falls back to the session distributor.
				if(source.getString("IdDistribuidor").length()>0){
					if(source.getString("IdDistribuidor").length()==5){
						iddistribuidor="0"+source.getString("IdDistribuidor");
					}else if(source.getString("IdDistribuidor").length()==4){
						iddistribuidor="00"+source.getString("IdDistribuidor");
					}else {
						iddistribuidor=source.getString("IdDistribuidor");
					}
				}else{
					iddistribuidor=getSessionValue("IdDistribuidor");
				}
				prospectos.setValue("IdDistribuidor",iddistribuidor);
				prospectos.setValue("IdEjecutivo",source.getString("IdPropietario"));
				prospectos.setValue("IdAuto",source.getString("IdAuto"));
				prospectos.setValue("IdProducto",source.getString("IdProducto"));
				String tel1=source.getString("Telefono1");
				prospectos.setValue("Telefono1",tel1);
				String tel2 = source.getString("Telefono2");
				prospectos.setValue("Telefono2",tel2);
				String tel3 = source.getString("Oficina1");
				prospectos.setValue("Oficina1",tel3);
				prospectos.setValue("Ext1",source.getString("Ext1"));
				String tel4 = source.getString("Oficina2");
				prospectos.setValue("Oficina2",tel4);
				prospectos.setValue("Ext2",source.getString("Ext2"));
				String tel5=source.getString("Celular");
				prospectos.setValue("Celular",tel5);
				prospectos.setValue("eMail",source.getString("eMail"));
				prospectos.setValue("eMailOficina",source.getString("eMailOficina"));
				// New records start as Status PD and Calidad SC, and IdInterfaz is initialised for
				// the insert.
				prospectos.setValue("Status","PD");
				prospectos.setValue("Calidad","SC");
				prospectos.initColumn(CommonConstants.TransactionType.Insert,prospectos,prospectos.getColumn("IdInterfaz"));
				// state holds the result of the search above, so an existing record is never
				// inserted again.
				if(!state){
					prospectos.insert();
				}
			}catch(Exception e){
				registerError("generaIdDetalleEncuesta.ConnectionManager", e);
			}
			source.close();
		}catch(Exception e){
			registerError("generaIdDetalleEncuesta", e);
		}
		return prospectos.getValue("IdDetalleEncuesta");
	}
	
	
	
	/**
	* Metodo para la pregunta abierta
	* <br>Genera el layout para mostrar el textarea
	* 
	* @param 	String id es el id de la pregunta
	* @return	Layout con el textarea de la respuesta abierta
	* 
	* */	
	protected Layout getPreguntaAbierta(String id){
		Layout layout = new Layout("100%","100%");
		layout.addRow();
		layout.addCol();
		// A single optional text area of up to 800 characters, named by the id given.
		layout.add(new InputTextArea(id,"Respuesta abierta",800,false));
		layout.addRow("100%");
		return layout;
	}

	
	/**
	* Metodo genera el layout completo para la encuesta
	* <br>
	* 
	* @param 	String id es el id de la pregunta
	* @param 	String idCatalogo es el id del catalogo , el parametro es para aquellas preguntas especiales indican el id de catalogo relacionado a la misma pregunta
	* @return	Layout con el layout completo de la encuesta
	* 
	* */	
	public Layout getLayoutDetail(String id,String idCatalogo){
		Layout layout=new Layout("100%","100%");
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()),getBrandDatabase());
		preguntas.addRow();
		preguntas.setValue("IdPregunta",id);
		preguntas.searchById();
		boolean HabilitarDatosPreguntas = false;

		// BDC/HabilitarDatosPreguntas set to 1 shows every optional section, whatever the
		// question's own flags.
		if( getParametroDeSistema("BDC","HabilitarDatosPreguntas").equalsIgnoreCase("1") ) HabilitarDatosPreguntas = true;

		// Question flags add sections: ConfirmaCita adds the appointment status and
		// PreguntaMotivosNoShow adds the no-show reasons. The name, phone and email sections are
		// added for every question.
		if( preguntas.getBoolean("ConfirmaCita") ){
			layout.addRow();
			layout.addCol("50%");
			layout.add(getStatusCita(getSessionVariable("IdProspecto"),id));
		}

		if( preguntas.getBoolean("PreguntaMotivosNoShow") ){
			layout.addRow();
			layout.addCol();
			layout.add(getViewBoxMotivos(id));
		}

		layout.addRow();
		layout.addCol();
		layout.add(getDatosPrincipales(id));

		layout.addRow();
		layout.addCol("50%");
		layout.add(getDatosPrincipalesTelefono(getSessionVariable("IdProspecto"),id));
		layout.addCol("50%");
		layout.add(getDatosPrincipalesCorreo(getSessionVariable("IdProspecto"),id));
		layout.addRow();

		// Products of interest appear when the setting is on or the question has
		// PreguntaAutosInteres.
		if( HabilitarDatosPreguntas || preguntas.getBoolean("PreguntaAutosInteres")){
			layout.addCol();
			layout.add(getDatosPrincipalesAutosInteres(getSessionVariable("IdProspecto"),id));		
		}

		layout.addRow();
		if( HabilitarDatosPreguntas || preguntas.getBoolean("PreguntaContactos")){
			layout.addCol("50%");
			layout.add(getDatosPrincipalesContactos(getSessionVariable("IdProspecto"),id));							
		}
		
		if( !HabilitarDatosPreguntas && preguntas.getBoolean("PreguntaEnvioEmail") ){
		}

		layout.addRow();
		// The open-answer area is named PreguntaAbierta plus the question id, which is the name
		// saveEncuestasPreguntasAbiertas reads back.
		if( HabilitarDatosPreguntas || preguntas.getBoolean("PreguntaAbierta")){
			layout.addCol();
			layout.add(new InputTextArea("PreguntaAbierta"+id,"Respuesta abierta",800,false));
		}

		// Call-center pages also get the Encuesta evaluations inside the detail.
		if(isCallCenter()){
			layout.addRow();
			layout.addCol("50%");
			layout.add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
		}
		
		layout.addRow();
		if( HabilitarDatosPreguntas || preguntas.getBoolean("PreguntaCatalogo")){
			// A question with its own IdCatalogo shows that catalog. Otherwise, and only with
			// HabilitarDatosPreguntas, every active catalog is shown two per row, with odd Orden
			// values starting a row; Orden 1, 2 and 3 put 1 and 2 together and 3 below. Their id
			// prefix CATALOGO gives the CATALOGOA names that saveEncuestasPreguntasCatalogos
			// reads.
			if(idCatalogo.length() > 0){
				layout.add(getViewBox(id,idCatalogo));
			}else{
				if(HabilitarDatosPreguntas){
					ConnectionManager connection = new ConnectionManager(getPoolNameSource());
					if(connection.executeQuery("Select Orden, IdCatalogo From " + getDataBaseNameSource() + ".catalogospreguntas Where activo = 1 Order By Orden;")){
						while(connection.next()){
							if(connection.getInt("Orden")%2 != 0){
								layout.addRow();
								layout.addCol("50%");
							}else{
								layout.addCol("50%");
							}
							layout.add(getViewBox("CATALOGO",connection.getString("IdCatalogo")));
						}
					}
					connection.close();
				}
			}
		} 
		return layout;
	}
	
	public Layout getLayoutDetailReprogramacion(String id,String idCatalogo){
		Layout layout=new Layout("100%");
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()),getBrandDatabase());
		preguntas.addRow();
		preguntas.setValue("IdPregunta",id);
		preguntas.searchById();

		layout.addRow();
		layout.addCol("50%");
		// A hidden Nuevo seguimiento button opens the scheduler for the session prospect, with the
		// digital distributor and return URL from the request.
		Button button = new Button("ButtonAddCita", getSystemImage("actions/rellocate.png"), "Nuevo seguimiento","Permite agregar una demostración");
		button.addStyle("display","none");
		button.openModalDialog("onclick","Generar cita",getURL("scheduler/index.html?IdDistribuidorDigital="+getParameter("IdDistribuidorDigital")+"&UrlReturn="+getParameter("UrlReturn")+"&UrlReturnS=M"));
		button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
		button.addParameter("isFirma", false);
		button.addParameter("editar", "1");
		button.addParameter("isEncuestaBDC", "1");
		button.addParameter("MainSchedulerView","1");
		layout.add(button);
		return layout;
	}
	
	
	/**
	* Metodo para generar el layout de un cuadro con checbkoxes simple
	* <br>Obtiene el query de la vista desde la tabla catalogospreguntas
	* 
	* @param 	String idPregunta es el id de la pregunta
	* @param 	String idCatalogo es el id del catalogo al link relacionado
	* @return	Layout con el cuadro de checkboxes
	* 
	* */	
	protected Layout getViewBox(String idPregunta,String idCatalogo){
		boolean flag=true;
		Layout layout=new Layout("100%","100%");
		InputCheckbox checkbox=null;
		CatalogosPreguntas catalogos = new CatalogosPreguntas(getDatasource(getPoolNameSource()),getBrandDatabase());
		catalogos.addRow();
		catalogos.setValue("IdCatalogo",idCatalogo);
		catalogos.searchById();
		String[] parameters;
		// The catalog's Tipo picks the pool its view runs on: 0 and any unknown value use the BDC
		// pool, 1 and 2 the source pool, and 3 the pool named for getDataBaseNameSource(true).
		int tipo = catalogos.getInt("Tipo");
		try{
			ConnectionManager connection;
			if(tipo == 0){
				connection=getConnectionManager(getBDCPoolName());
			}else if(tipo == 1){
				connection=getConnectionManager(getPoolNameSource());
			}else if(tipo == 2){
				connection=getConnectionManager(getPoolNameSource());
			}else if(tipo == 3){
				connection=getConnectionManager(getPoolName(getDataBaseNameSource(true)));
			}else{
				connection=getConnectionManager(getBDCPoolName());
			}
			try{
				layout.addRow();
				layout.addCol("60%");
				// The control is named question id, A, catalog id, and titled with the catalog's
				// Nombre.
				checkbox= new InputCheckbox(idPregunta+"A"+idCatalogo,catalogos.getValue("Nombre"),2);
				// The catalog's Vista column holds the SQL that lists the options, which must
				// return Id and Nombre columns.
				if(connection.executeQuery(catalogos.getValue("Vista"))){
					while(connection.next()){
						// An option is checked when the request already carries its Id for this
						// control, ignoring case, so choices survive a redisplay.
						parameters=request.getParameterValues(idPregunta+"A"+idCatalogo);
						flag = false;
						if(parameters!=null){
							for(int i=0;i<=parameters.length-1;i++){
								if(parameters[i].equalsIgnoreCase(connection.getString("Id"))) flag=true;
							}
						}
						checkbox.addOption(connection.getString("Id"),connection.getString("Nombre"),flag);
					}
				}
			}catch(Exception e){
				registerError("getViewBox.connectionManager",e);
			}
			connection.close();
			layout.add(checkbox);
			layout.addCol("40%");
		}catch(Exception e){
			registerError("getViewBox",e);
		}
		layout.addRow("100%");
		return layout;
	}
	
	
	/**
	* Metodo para generar el layout de un cuadro con checbkoxes de motivos de no show
	* <br>Obtiene los motivos activos de la tabla motivosnoshow
	* 
	* @param 	String idPregunta es el id de la pregunta
	* @return	Layout con el cuadro de checkboxes
	* 
	* */	
	protected Layout getViewBoxMotivos(String idPregunta){
		boolean flag=true;
		Layout layout=new Layout("100%","100%");
		InputCheckbox checkbox=null;
		String[] parameters;
		try{

			ConnectionManager connection=getConnectionManager(getBDCPoolName());

			try{
				layout.addRow();
				layout.addCol("60%");
				// The control is named after the session IdEncuesta plus MNS, the name
				// saveEncuestasPreguntaMotivosNoShow reads, and lists the active motivosnoshow
				// rows.
				checkbox= new InputCheckbox(getSessionVariable("IdEncuesta") + "MNS","Motivos de no show",2);
				if(connection.executeQuery("Select IdMotivo, Concat(Titulo,' ', Motivo) As Motivo From " + getBrandDatabase() + ".motivosnoshow Where Activo = 1")){
					while(connection.next()){
						parameters=request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");
						flag = false;
						if(parameters!=null){
							for(int i=0;i<=parameters.length-1;i++){
								if(parameters[i].equalsIgnoreCase(connection.getString("IdMotivo"))) flag=true;
							}
						}
						checkbox.addOption(connection.getString("IdMotivo"),connection.getString("Motivo"),flag);
					}
				}
			}catch(Exception e){
				registerError("getViewBoxMotivos.connectionManager",e);
			}
			connection.close();
			layout.add(checkbox);
			layout.addCol("40%");
		}catch(Exception e){
			registerError("getViewBoxMotivos",e);
		}
		layout.addRow("100%");
		return layout;
	}


    /**
     * Works like getViewBox but joins the control name with a hyphen and preselects nothing.
     */
    protected Layout getViewBoxs(String IdPregunta, String IdCatalogo)
    {
        boolean Excecute = true;
        Layout Vista = new Layout("100%","100%");
        InputCheckbox CheckBoxs = null;
        CatalogosPreguntas CT = new CatalogosPreguntas(this.getDatasource(this.getPoolNameSource()),this.getBrandDatabase());
                CT.addRow();
                CT.setValue("IdCatalogo", IdCatalogo);
                CT.searchById();

         int Tipo = CT.getInt("Tipo");
        try
        {
            // The catalog type selects the connection pool its view is run on
            ConnectionManager ConnectionsManager = null;
              if (Tipo == 0)
              {
                   ConnectionsManager = this.getConnectionManager(this.getBDCPoolName());
              }
              else if (Tipo ==1)
              {
                    ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
              }
              else if (Tipo ==2)
              {
                   ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
              }
              else if (Tipo ==3)
              {
                   ConnectionsManager = this.getConnectionManager(this.getPoolName(this.getDataBaseNameSource(true)));
              }
              else
              {
                   ConnectionsManager = this.getConnectionManager(this.getBDCPoolName());
              }

            try
            {
                Vista.addRow();
                Vista.addCol("60%");
                   CheckBoxs = new InputCheckbox(IdPregunta+"-"+IdCatalogo,CT.getValue("Nombre"),2);

                    if ( ConnectionsManager.executeQuery(CT.getValue("Vista")) )
                    {
                           while ( ConnectionsManager.next() )
                           {
                                CheckBoxs.addOption(ConnectionsManager.getString("Id"), ConnectionsManager.getString("Nombre"));
                           }
                    }
            }
            catch(Exception E)
            {
                this.registerError("getViewBox.connectionManager", E);
            }
            ConnectionsManager.close();
            Vista.add(CheckBoxs);
            Vista.addCol("40%");
        }
        catch(Exception E)
        {
            this.registerError("getViewBox", E);
        }
        Vista.addRow("100%");
        return Vista;
    }

    protected Layout getDatosPrincipales(String IdPregunta)
    {
        Layout Vista = new Layout("100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        // Call-center pages search an empty IdProspecto, while other pages prefill the inputs from
        // the session prospect.
        if ( isCallCenter() )
        {
                  P.addRow();
                  P.setValue("IdProspecto", "");
                  P.searchById();
        }
        else
        {
               P.addRow();
               P.setValue("IdProspecto", getSessionVariable("IdProspecto"));
               P.searchById();
        }

        InputText NombreText;
        Vista.addRow();
        Vista.addCol("25%");
        // The inputs are named Nombre, SegundoNombre, Paterno and Materno followed by the question
        // id, the names saveEncuestasPreguntasDatosPrincipales reads. Each validates on blur, and
        // only SegundoNombre is explicitly made optional.
        NombreText = this.getInputText("Nombre"+IdPregunta,"Nombre",40,P.getValue("Nombre"),CommonConstants.InputCaptureType.Alphabetic);
        NombreText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"),false);
        Vista.add(NombreText);
        Vista.addCol("25%");
        NombreText = this.getInputText("SegundoNombre"+IdPregunta,"Segundo Nombre",40,P.getValue("SegundoNombre"),CommonConstants.InputCaptureType.Alphabetic);
        NombreText.setRequired(false);
        NombreText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"),false);
        Vista.add(NombreText);
        Vista.addCol("25%");
        NombreText = this.getInputText("Paterno"+IdPregunta,"Apellido Paterno",40,P.getValue("Paterno"),CommonConstants.InputCaptureType.Alphabetic);
        NombreText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"),false);
        Vista.add(NombreText);
        Vista.addCol("25%");
        NombreText = this.getInputText("Materno"+IdPregunta,"Apellido Materno",40,P.getValue("Materno"),CommonConstants.InputCaptureType.Alphabetic);
        NombreText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"),false);
        Vista.add(NombreText);

        return Vista;
    }

    protected Layout getDatosPrincipalesTelefono(String IdProspecto,String IdPregunta)
    {
        Layout Vista = new Layout("100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
                  P.addRow();
                  P.setValue("IdProspecto", "");
                  P.searchById();
        }
        else
        {
               P.addRow();
               P.setValue("IdProspecto", IdProspecto);
               P.searchById();
        }
        Vista.addRow();
        Vista.addCol("25%");
        // A Telefono1 shorter than 7 characters is blanked before display.
        if (P.getValue("Telefono1").length() < 7)
        {
            P.setValue("Telefono1", "");
        }
        // The provider selects the call URL passed to getTelefonos, with IdEncuesta and IdPregunta
        // from the request appended.
        switch(this.getSessionInteger("ProveedorTelefonico") )
        {
            case 1:
                    Vista.add(this.getTelefonos(P, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/alestra.html?IdEncuesta="+this.getParameter("IdEncuesta")+"&IdPregunta="+this.getParameter("IdPregunta")),""));
            break;
            case 2:
                     Vista.add(this.getTelefonos(P, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/caldedex.html?IdEncuesta="+this.getParameter("IdEncuesta")+"&IdPregunta="+this.getParameter("IdPregunta")),""));
            break;
            default:
                     Vista.add(this.getTelefonos(P, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/callcentrobdc.html?IdEncuesta="+this.getParameter("IdEncuesta")+"&IdPregunta="+this.getParameter("IdPregunta")),""));
            break;
        }

        return Vista;
    }

    protected Layout getDatosPrincipalesCorreo(String IdProspecto,String IdPregunta)
    {
        Layout Vista = new Layout("100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
                  P.addRow();
                  P.setValue("IdProspecto", "");
                  P.searchById();
        }
        else
        {
               P.addRow();
               P.setValue("IdProspecto", IdProspecto);
               P.searchById();
        }
        Vista.addRow();
        Vista.addCol("25%");
        // The email inputs come from getCorreos for the same prospect lookup.
        Vista.add( this.getCorreos(P) );
        return Vista;
    }

    protected Layout getProgramarCita(String IdProspecto, String IdPregunta)
    {
        Layout Vista = new Layout("100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
                  P.addRow();
                  P.setValue("IdProspecto", "");
                  P.searchById();
        }
        else
        {
               P.addRow();
               P.setValue("IdProspecto", IdProspecto);
               P.searchById();
        }
        boolean newProspecto = false;
        // The distributor select is shown only when the prospect belongs to the session
        // distributor. It lists the digital distributors linked to it and refreshes
        // IdEjecutivoFilter on change.
        if(getSessionValue("IdDistribuidor").equalsIgnoreCase(P.getValue("Iddistribuidor"))){
            newProspecto = true;
        }
        Button ButtonProductos = new Button("ButtonAddProducto",getSystemImage("actions/interes.png"),"Agregar Producto","Permite agregar producto de interes");
             ButtonProductos.addParameter("TipoProducto", "0");
             ButtonProductos.addParameter("IdProspecto", IdProspecto);
              ButtonProductos.openModalDialog("onclick", "Asignación Digital", getURL("prospectos/asignacion/digital/index.html?IdDistribuidorDigital="+this.getParameter("IdDistribuidorDigital")+"&UrlReturn="+getParameter("UrlReturn")+"&UrlReturnS=M&IdProspectox="+IdProspecto),1200, 250);

        Vista.addRow();
        Vista.addCol("25%");

        Vista.addRow();
            Vista.addCol("25%");
            InputSelect displayEncuestas = this.getInputSelect("IdDistribuidorDigital", "Distribuidor", P.getValue("IdDistribuidor"));
        String sentence  = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b "
                                    + "Where a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '"+this.getSessionValue("IdDistribuidor")+"';";
        displayEncuestas.addOption("", "(Seleccionar)");
        displayEncuestas.addOptions(this.getServerPoolName(),sentence);
        displayEncuestas.submitDependency("onchange",getURL("bdc/dependencies/ejecutivosdigitales.html"), "IdEjecutivoFilter");
            if(newProspecto){
                Vista.add(displayEncuestas);
            }

         Vista.addRow();
            Vista.addCol("25%");
            InputSelect displayEjecutivo = this.getInputSelect("IdEjecutivoFilter", "Ejecutivos", "");
            // Executives come from the session BaseDeDatos: digital, active, of the prospect's
            // distributor, and of the session group unless that group is null or 0000000000.
            String sentenceIdEjecutivoDigital  = "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "+getSessionValue("BaseDeDatos")+".Ejecutivos "
                                                                      + "Where Digital <> 0 And Activo <> 0 "
                                                                      + "And IdDistribuidor In ("+P.getValue("IdDistribuidor")+") "
                                                                      + ( ( this.getSessionValue("IdGrupo") != null && !"0000000000".equals(this.getSessionValue("IdGrupo")) ) ? "And IdGrupo = '"+this.getSessionValue("IdGrupo")+"' " : "" )
                                                                      + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";    
            displayEjecutivo.addOptions(this.getServerPoolName(),sentenceIdEjecutivoDigital,"(SELECCIONAR)");
            Vista.add(displayEjecutivo);
            
        Vista.addRow();
            Vista.addCol("25%");
            Button displayAgenda = new Button("ButtonAddDemostracion", this.getSystemImage("actions/interes.png"), "agregar demostración", "Permite agregar una demostración");
                 displayAgenda.openModalDialog("onclick", "Generar demo", this.getURL("scheduler/index.html?IdDistribuidorDigital="+this.getParameter("IdDistribuidorDigital")+"&UrlReturn="+getParameter("UrlReturn")+"&UrlReturnS=M&IdProspectoDemo="+IdProspecto));
                displayAgenda.addParameter("URL", "scheduler/index.html");
                 displayAgenda.addParameter("isFirma", false);
                 displayAgenda.addParameter("editar", "1");
                 displayAgenda.addParameter("isEncuestaBDC", "1");
                 displayAgenda.addParameter("MainSchedulerView", "3");
                Vista.add(displayAgenda);

         Vista.addRow();
            Vista.addCol("25%");
            InputTextArea displayObservaciones = this.getInputTextArea("Observaciones", "Observaciones", 1000, "");
            Vista.add(displayObservaciones);
        
        return Vista;
    }

    protected Layout getDatosPrincipalesAutosInteres(String IdProspecto, String IdPregunta)
    {
        Layout Vista = new Layout("100%","100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
            P.addRow();
            P.setValue("IdProspecto", "");
            P.searchById();
        }
        else
        {
            P.addRow();
            P.setValue("IdProspecto", IdProspecto);
            P.searchById();
        }
        // The product button opens the product-of-interest dialog for this prospect in a 1200 by
        // 250 window.
        Button ButtonProductos = new Button("ButtonAddProducto",getSystemImage("actions/interes.png"),"Agregar Producto","Permite agregar producto de interes");
        ButtonProductos.addParameter("TipoProducto", "0");
        ButtonProductos.addParameter("IdProspecto", IdProspecto);
        ButtonProductos.openModalDialog("onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"),1200, 250);
        Vista.addRow();
            Vista.addCol("10%");
            Vista.add(ButtonProductos);
            Vista.addCol("90%");

            Vista.addRow("240px");
            Vista.addCol();
                   // A 240px container holds the accordion returned by
                   // getProductosDeInteresAccordion for the prospect.
                   DisplayContainer ProductosDeInteres = new DisplayContainer("ProductoInteresDiv",null,"height: 100%; width: 100%;",null);
                   ProductosDeInteres.add(this.getProductosDeInteresAccordion(P));
                   Vista.add(ProductosDeInteres);
        return Vista;
    }


    protected Layout getEncuestaRechazo(String IdProspecto, String IdPregunta)
    {
        Layout Vista = new Layout("100%","100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
             Seguimientos S = null;
        if ( isCallCenter() )
        {
            P.addRow();
            P.setValue("IdProspecto", "");
            P.searchById();
            S = new Seguimientos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
        }
        else
        {
            P.addRow();
            P.setValue("IdProspecto", IdProspecto);
            P.searchById();

            S = new Seguimientos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
            S.search(" IdSeguimiento='"+escapeSqlValue(this.getParameter("IdSeguimiento"))+"' ");
        }

        Vista.addRow("240px");
        Vista.addCol();
        // Hidden inputs carry the session prospect id and UrlReturn A.
        Vista.add(new HTMLInput("IdProspecto",null,"type='hidden'  value='"+this.getSessionVariable("IdProspecto")+"'"));
        Vista.add(new HTMLInput("UrlReturn",null,"type='hidden'  value='A'"));
            // The prospect is searched again by the request's IdProspecto and passed to
            // addFrameRechazos. saveRechazos 1 is then stored in the session, and the name inputs
            // follow.
            P.search(" IdProspecto='"+escapeSqlValue(this.getParameter("IdProspecto"))+"' ");
            FormPage.this.addFrameRechazos("Información del rechazo",P,true,false);
            this.setSessionVariable("saveRechazos", "1");
            Vista.add(this.getDatosPrincipales(IdPregunta));       
        Vista.addRow();
            Vista.add(form);
        return Vista;
    }

    protected Layout getDatosPrincipalesContactos(String IdProspecto, String IdPregunta)
    {
        Layout Vista = new Layout("100%","100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
            P.addRow();
            P.setValue("IdProspecto", "");
            P.searchById();
        }
        else
        {
            P.addRow();
            P.setValue("IdProspecto", IdProspecto);
            P.searchById();
        }
        /*********************** CONTACTOS **********************************/
            Vista.addRow();
            Vista.addCol("40%");
            // The contact list starts with the prospect itself from getProspectoSentence, then its
            // named contacts ordered by name.
            InputSelect displayContactos = this.getInputSelect("IdContacto","Contactos",P.getValue("IdProspecto"));
           displayContactos.addOptions( this.getServerPoolName(),  this.getProspectoSentence(P.getValue("IdProspecto") ) ,"(Seleccionar)");

        // Contacts with an empty Nombre are left out.
        String sentence  = "Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From "+this.getDealerDatabase()+".ProspectosContactos Where IdProspecto='"+P.getValue("IdProspecto")+"'"
                                  + " And Nombre<>'' Order By Nombre";

           displayContactos.addOptions(this.getServerPoolName(), sentence);
            Vista.add(displayContactos);
            Button changeOpen = new Button("ButtonSearchProspecto", this.getSystemImage("actions/add.png"), "Agregar Contacto", "Permite agregar contactos");
             changeOpen.openModalDialog("onClick", "Agregar Contacto", this.getURL("prospectos/contacto/index.html?CotizacionPeru=1"), 350, 280);
            Vista.addCol("10%");
            Vista.add(changeOpen);
            Vista.addCol("40%");
        return Vista;
    }

    public String getSentenceViewBox(String IdCatalogo)
    {
        // Returns the Vista SQL of the catalog from the last row read, or an empty string.
        String SentenceVista = "";
             try
             {
                     ConnectionManager ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
                     try
                     {
                               if ( ConnectionsManager.executeQuery("Select Vista From "+this.getDataBaseNameSource()+".CatalogosPreguntas Where IdCatalogo = '"+IdCatalogo+"'") )
                               {
                                   while ( ConnectionsManager.next()  )
                                   {
                                         SentenceVista = ConnectionsManager.getString("Vista");
                                   }
                               }
                     }
                     catch(Exception E)
                     {
                       this.registerError("getSentenceViewBox.Connectionmanager", E);
                     }
                     ConnectionsManager.close();

             }
             catch(Exception E)
             {
                 this.registerError("getSentenceViewBox", E);
             }
        return SentenceVista;
    }

     public int getTipoViewBox(String IdCatalogo)
    {
        // Returns the catalog's Tipo, or 0 when it is not found.
        int Tipo = 0;
             try
             {
                     ConnectionManager ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
                     try
                     {
                               if ( ConnectionsManager.executeQuery("Select Tipo From "+this.getDataBaseNameSource()+".CatalogosPreguntas Where IdCatalogo = '"+IdCatalogo+"'") )
                               {
                                   while ( ConnectionsManager.next()  )
                                   {
                                        Tipo = ConnectionsManager.getInt("Tipo");
                                   }
                               }
                     }
                     catch(Exception E)
                     {
                       this.registerError("getSentenceViewBox.Connectionmanager", E);
                     }
                     ConnectionsManager.close();

             }
             catch(Exception E)
             {
                 this.registerError("getSentenceViewBox", E);
             }
        return Tipo;
    }

    protected boolean saveEncuestasPreguntasAbiertas()
    {
        boolean Resultados = false;
        boolean Existe = false;
        EncuestasPreguntasAbiertas EPA = null;
              // Call-center pages write open answers to the BDC database, and other pages to the
              // dealer database.
              if ( isCallCenter() )
              {
                    EPA = new EncuestasPreguntasAbiertas(this.getDatasource(this.getBDCPoolName()),this.getBDCDatabaseName());
              }
              else
              {
                    EPA = new EncuestasPreguntasAbiertas(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
              }


        // The answer is read from PreguntaAbierta plus IdPregunta. It is inserted only when no row
        // exists, so a later save with different text leaves the stored answer as it was.
        if ( isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("PreguntaAbierta"+this.getParameter("IdPregunta")) )
        {

            EPA.addRow();
            EPA.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
            EPA.setValue("IdPregunta", this.getParameter("IdPregunta"));
            Existe = EPA.searchById();
            EPA.setValue("Respuesta", this.getParameter("PreguntaAbierta"+this.getParameter("IdPregunta")));
            if (!Existe)
            {
                EPA.insert();
            }
        }
        return Resultados;
    }

    protected boolean saveEncuestasPreguntasRechazos()
    {
        boolean Resultados = false;
        // The whole request is handed to RechazoProcessPage.process. The value returned is false
        // in every path.
        RechazoProcessPage RPP = new RechazoProcessPage(this.request,this.response);
             RPP.process();
        return Resultados;
    }

    protected boolean saveEncuestasPreguntasCatalogos()
    {
        boolean Resultados = false;
        String IdCatalogo = "";
        String Vista = "";
             try
             {
                     ConnectionManager ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
                     try
                             {
                                 // The question's IdCatalogo decides which control is read, and
                                 // the last row read wins.
                                 if ( isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && ConnectionsManager.executeQuery("Select IdCatalogo From "+this.getDataBaseNameSource()+".EncuestasPreguntas Where IdPregunta = '"+escapeSqlValue(this.getParameter("IdPregunta"))+"';") )
                                    {
                                         while ( ConnectionsManager.next() )
                                         {
                                             IdCatalogo = ConnectionsManager.getString("IdCatalogo");
                                         }
                                    }

                                    if(IdCatalogo.length() > 0)
                                    {
                                           try
                                           {
                                                 System.out.println("CATALOGOA"+IdCatalogo);
                                                 // Every value checked under CATALOGOA plus the
                                                 // catalog id becomes its own inserted row. No search
                                                 // is made first.
                                                 String[] Elementos = request.getParameterValues("CATALOGOA"+IdCatalogo);
                                                 boolean Ejecuciones = false;
                                                 if (Elementos != null)
                                                 {
                                                    for (int i = 0; i <= Elementos.length-1; i++)
                                                    {
                                                           PreguntasCatalogos PC = null;
                                                                           if ( isCallCenter() )
                                                                           {
                                                                                PC = new PreguntasCatalogos(this.getDatasource(this.getBDCPoolName()),this.getBDCDatabaseName());
                                                                           }
                                                                           else
                                                                           {
                                                                                PC = new PreguntasCatalogos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
                                                                           }

                                                           PC.addRow();
                                                           PC.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
                                                           PC.setValue("IdPregunta", this.getParameter("IdPregunta"));
                                                           PC.setValue("IdCatalogo", IdCatalogo);
                                                           PC.setValue("Valor", Elementos[i]);
                                                           PC.insert();
                                                    }
                                                 }
                                           }
                                           catch(Exception E)
                                           {
                                                this.registerError("saveEncuestasPreguntasCatalogos.connectionManager", E);
                                           }
                                     }
                                     else
                                     {
                                           // No catalog tied to the question: look for submitted values of every catalog
                                           try
                                           {
                                               if ( ConnectionsManager.executeQuery("Select IdCatalogo From "+this.getDataBaseNameSource()+".catalogospreguntas;") )
                                                 {
                                                      while ( ConnectionsManager.next() )
                                                      {
                                                                IdCatalogo = ConnectionsManager.getString("IdCatalogo");
                                                                String[] Elementos = request.getParameterValues("CATALOGOA"+IdCatalogo);
                                                                 boolean Ejecuciones = false;
                                                                 if (Elementos != null)
                                                                 {
                                                                    for (int i = 0; i <= Elementos.length-1; i++)
                                                                    {
                                                                           PreguntasCatalogos PC = null;
                                                                                           if ( isCallCenter() )
                                                                                           {
                                                                                                PC = new PreguntasCatalogos(this.getDatasource(this.getBDCPoolName()),this.getBDCDatabaseName());
                                                                                           }
                                                                                           else
                                                                                           {
                                                                                                PC = new PreguntasCatalogos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
                                                                                           }

                                                                           PC.addRow();
                                                                           PC.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
                                                                           PC.setValue("IdPregunta", this.getParameter("IdPregunta"));
                                                                           PC.setValue("IdCatalogo", IdCatalogo);
                                                                           PC.setValue("Valor", Elementos[i]);
                                                                           PC.insert();
                                                                    }
                                                                 }
                                                      }
                                                 }
                                           }
                                           catch(Exception E)
                                           {
                                                this.registerError("saveEncuestasPreguntasCatalogos.connectionManager", E);
                                           }
                                     }
                             }
                             catch(Exception E)
                             {
                                        this.registerError("saveEncuestasPreguntasCatalogos.ConnectionManager", E);
                             }
                     ConnectionsManager.close();
             }
             catch(Exception E)
             {
                    this.registerError("saveEncuestasPreguntasCatalogos", E);
             }
        return Resultados;
    }



	protected boolean saveEncuestasPreguntaMotivosNoShow()
	{
		boolean b = false;

		try 
		{

			try 
			{
				try 
				{

					// One row is inserted per reason checked under IdEncuesta plus MNS, in the BDC
					// or dealer database depending on the page.
					String[] parameters = request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");

					if (parameters != null) 
					{

						for (int i = 0; i <= parameters.length - 1; i++) 
						{

							EncuestasPreguntasMotivosNoShow motivos = null;
							if (isCallCenter()) 
							{
								motivos = new EncuestasPreguntasMotivosNoShow(getDatasource(getBDCPoolName()),
										getBDCDatabaseName());
							} else {
								motivos = new EncuestasPreguntasMotivosNoShow(getDatasource(getPoolNameSource()),
										getDealerDatabase());
							}
							motivos.addRow();
							motivos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
							motivos.setValue("IdPregunta", getParameter("IdPregunta"));
							motivos.setValue("Valor", parameters[i]);
							motivos.insert();
						}

					}

				} catch (Exception e) {
					registerError("saveEncuestasPreguntaMotivosNoShow.connectionManager", e);
				}
			} catch (Exception e) {
				registerError("saveEncuestasPreguntaMotivosNoShow.ConnectionManager", e);
			}
		} catch (Exception e) {
			registerError("saveEncuestasPreguntaMotivosNoShow", e);
		}
		return b;
	}

	/**
	 * Guarda las preguntas de datos principales, capturadas desde la encuesta
	 */

	protected boolean saveEncuestasPreguntasDatosPrincipales()
	{
		return saveEncuestasPreguntasDatosPrincipales(false);
	}

	protected boolean saveEncuestasPreguntasDatosPrincipales(boolean isDespedida)
	{
		boolean b = false;
		boolean isExist = false;
		EncuestasPreguntasNombre nombre;
		if (isCallCenter()) 
		{
			nombre = new EncuestasPreguntasNombre(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		} else {
			nombre = new EncuestasPreguntasNombre(getDatasource(getPoolNameSource()), getDealerDatabase());
		}

		// Nombre, Paterno and Materno must all be valid, while SegundoNombre is optional. The name
		// row is inserted only when it is new.
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")
				&& isValidParameter("Nombre" + getParameter("IdPregunta"))
				&& isValidParameter("Paterno" + getParameter("IdPregunta"))
				&& isValidParameter("Materno" + getParameter("IdPregunta"))) 
		{

			nombre.addRow();
			nombre.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			nombre.setValue("IdPregunta", getParameter("IdPregunta"));
			isExist = nombre.searchById();
			nombre.setValue("Nombre", getParameter("Nombre" + getParameter("IdPregunta")));
			nombre.setValue("SegundoNombre", getParameter("SegundoNombre" + getParameter("IdPregunta")));
			nombre.setValue("Paterno", getParameter("Paterno" + getParameter("IdPregunta")));
			nombre.setValue("Materno", getParameter("Materno" + getParameter("IdPregunta")));

			if (!isExist) 
			{
				nombre.insert();
			}

			// Outside the call center, the dealer prospect gets the same names and is updated
			// whenever it exists.
			if (!isCallCenter()) 
			{
				String idProspecto = getSessionVariable("IdProspecto");
				boolean isExistProspecto = false;
				boolean update = false;
				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();
				prospectos.setValue("Nombre", getParameter("Nombre" + getParameter("IdPregunta")));
				prospectos.setValue("SegundoNombre", getParameter("SegundoNombre" + getParameter("IdPregunta")));
				prospectos.setValue("Paterno", getParameter("Paterno" + getParameter("IdPregunta")));
				prospectos.setValue("Materno", getParameter("Materno" + getParameter("IdPregunta")));
				update = true;
				if (isExistProspecto && update) {
					prospectos.update();
					// Unless the method is called from the farewell, the page's NombreCompleto
					// control and session variable show the new full name. For example, Ana,
					// empty, Ruiz, Paz gives "Ana  Ruiz Paz".
					if (!isDespedida) {
						getResponseScript().setControlValue("NombreCompleto", prospectos.getValue("Nombre") + " "
								+ prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " "
								+ prospectos.getValue("Materno"));
						setSessionVariable("NombreCompleto", prospectos.getValue("Nombre") + " "
								+ prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " "
								+ prospectos.getValue("Materno"));
					}
				}
			}

		}

		return b;
	}

	/**
	 * Guarda las preguntas de correos
	 */
	protected boolean saveEncuestasPreguntasCorreos()
	{
		return saveEncuestasPreguntasCorreos(false);
	}

	protected boolean saveEncuestasPreguntasCorreos(boolean isDespedida)
	{
		boolean b = false;
		EncuestasPreguntasCorreos correo;
		if (isCallCenter()) {
			correo = new EncuestasPreguntasCorreos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		} else {
			correo = new EncuestasPreguntasCorreos(getDatasource(getPoolNameSource()), getDealerDatabase());
		}
		boolean isExistProspecto = false;
		boolean update = false;
		boolean insert = false;
		boolean valideMail;

		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")
				&& isValidParameter("eMail")) 
		{
			correo.addRow();
			correo.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			correo.setValue("IdPregunta", getParameter("IdPregunta"));
			boolean isExist = correo.searchById();

			correo.setValue("Correo", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());

			if (!isExist) 
			{
				insert = ((getParameter("eMail").trim() + "@" + getParameter("Dominio").trim()).length() > 5);
				if (insert) {
					correo.insert();
				}
			}

			if (!isCallCenter()) 
			{
				String idProspecto = getSessionVariable("IdProspecto");
				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();
				valideMail = false;
				// The prospect's emails change only when getValideMail accepts eMail@Dominio. The
				// office email is built the same way from eMailOficina and DominioOficina.
				if (isValidParameter("eMail") && isValidParameter("Dominio"))
				{
					valideMail = getValideMail(getParameter("eMail") + "@" + getParameter("Dominio"));
				}
				if (valideMail) {
					prospectos.setValue("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
					prospectos.setValue("eMailOficina",
							getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
					update = (prospectos.getValue("eMail").length() > 5);
				}

				if (isExistProspecto) 
				{
					if (update) 
					{
						prospectos.update(false);
						if (!isDespedida) 
						{
							setSessionVariable("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
							setSessionVariable("eMailOficina",
									getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
						}
					} else {
						// When the prospect exists but no valid email was given, an error titled
						// Validacion de eMail is shown instead of updating.
						b = false;
						String messageTitle = "Validacion de eMail.";
						String mensaje = "eMail no valido.";
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle(messageTitle);
						getResponseScript().addError(mensaje);
						getResponseScript().showMessage();
					}

				}
			}

		}


		return b;

	}

	/**
	 * Guarda las preguntas de telefonos
	 */
	protected boolean saveEncuestasPreguntasTelefonos()
	{
		return saveEncuestasPreguntasTelefonos(false);

	}

	protected boolean saveEncuestasPreguntasTelefonos(boolean isDespedida)
	{

		boolean b = false;
		boolean isExistProspecto = false;

		boolean insert1 = false;
		boolean insert2 = false;
		boolean insert3 = false;
		boolean insert4 = false;
		boolean insert5 = false;
		boolean insert6 = false;

		String idProspecto = "";
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta")
				&& isValidParameter("IdPregunta")) 
		{
			// Inputs Telefono0 to Telefono5 are read. A value longer than one character is stored
			// as its own row, normalised by setTelefono, with its extension and type.
			for (int i = 0; i < 6; i++) 
			{
				if (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1) 
				{
					EncuestasPreguntasTelefonos telefono;
					if (isCallCenter()) {
						telefono = new EncuestasPreguntasTelefonos(getDatasource(getBDCPoolName()),
								getBDCDatabaseName());
					} else {
						telefono = new EncuestasPreguntasTelefonos(getDatasource(getPoolNameSource()),
								getDealerDatabase());
					}

					telefono.addRow();
					telefono.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
					telefono.setValue("IdPregunta", getParameter("IdPregunta"));

					telefono.setValue("Telefono",
							isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
					telefono.setValue("Ext",
							isValidParameter("TelefonoExtension" + i)
									? setTelefono(getParameter("TelefonoExtension" + i))
									: "");
					telefono.setValue("TelefonoTipo" + i,
							isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
					insert1 = true;

					// A phone row already stored for this attempt and question is left as it is,
					// not updated.
					boolean isExist = telefono.searchById();
					insert1 = true;
					if (!isExist) {
						telefono.insert();
					}

				}

				// insertN records whether Telefono(N-1) was usable, and the prospect is updated
				// only if one of the first five was.
				if (i == 0) {
					insert1 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 1) {
					insert2 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 2) {
					insert3 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 3) {
					insert4 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 4) {
					insert5 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 5) {
					insert6 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				}
			}
			if (!isCallCenter()) {
				idProspecto = getSessionVariable("IdProspecto");
				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();

				if (isExistProspecto) 
				{
					for (int i = 0; i < 6; i++) 
					{
						// Input slots map to prospect fields: 0 to Oficina1/Ext1, 1 to
						// Oficina2/Ext2, 2 to Telefono1/Ext3, 3 to Telefono2/Ext4 and 4 to
						// Celular/Ext5. Slot 5 is not copied. Each mapped field is overwritten,
						// with an empty string when its input is missing.
						switch (i) 
						{
							case 0:
								prospectos.setValue("Oficina1",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext1",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
							case 1:
								prospectos.setValue("Oficina2",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext2",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
							case 2:
								prospectos.setValue("Telefono1",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext3",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
							case 3:
								prospectos.setValue("Telefono2",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext4",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
							case 4:
								prospectos.setValue("Celular",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext5",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
						}
					}

					// The update skips saving the prospect if every input was blank.
					if (insert1 || insert2 || insert3 || insert4 || insert5) 
					{
						prospectos.update(false);
						if (!isDespedida) 
						{
							// Unless the method is called from the farewell, the session phone
							// values are refreshed from the prospect.
							setSessionVariable("Telefono1", prospectos.getValue("Telefono1"));
							setSessionVariable("Telefono2", prospectos.getValue("Telefono2"));
							setSessionVariable("Oficina1", prospectos.getValue("Oficina1"));
							setSessionVariable("Oficina2", prospectos.getValue("Oficina2"));
							setSessionVariable("Celular", prospectos.getValue("Celular"));
						}
					}
				}
			}
		}
		return b;
	}

	/**
	 * Guarda las preguntas de programar cita.
	 */
	protected boolean saveEncuestasPreguntasProgramarCita() 
	{
		boolean b = false;
		EncuestasPreguntasProgramarCita cita;
		if (isCallCenter()) 
		{
			cita = new EncuestasPreguntasProgramarCita(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		} else {
			cita = new EncuestasPreguntasProgramarCita(getDatasource(getPoolNameSource()), getDealerDatabase());
		}
		boolean isExistProspecto = false;
		boolean update = false;
		boolean insert = false;
		// It needs the same keys as the email save, eMail included, and Programada comes from
		// getFecha.
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")
				&& isValidParameter("eMail")) 
		{
			cita.addRow();
			cita.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			cita.setValue("IdPregunta", getParameter("IdPregunta"));
			boolean isExist = cita.searchById();
			cita.setValue("Programada", getFecha());
			if (!isExist) 
			{
				cita.insert();
			}

			if (!isCallCenter()) 
			{
				String idProspecto = getSessionVariable("IdProspecto");
				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();
				if (isExistProspecto) 
				{
					// When the prospect exists, a follow-up is created with the session activity
					// type and detail and tipo 0, so getFecha's value becomes Programada.
					generaSeguimiento(prospectos, getFecha(), getSessionVariable("IdTipoActividad"),
							getSessionVariable("IdTipoActividadDetalle"), 0);
					String idDistribuidorDigital = "";
					if (isValidParameter("IdDistribuidorDigital")) 
					{
						idDistribuidorDigital = getParameter("idDistribuidorDigital");
					} else {
						idDistribuidorDigital = getSessionValue("idDistribuidorDigital");
					}
				}
			}

		}
		return b;

	}

	private boolean generaSeguimiento(Prospectos prospecto, String programada, String idTipoActividad,
			String idTipoActividadDetalle, int tipo)
	{
		boolean b = false;
		ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(
				getDatasource(getServerPoolName()), getDealerDatabase());
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

		// Request values are read into both the follow-up and the prospect before the explicit
		// values below are set.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimiento, prospecto});
		seguimiento.setValue("IdProspecto", prospecto.getValue("IdProspecto"));

		seguimiento.setValue("Aviso", true);
		seguimiento.setValue("MinutosAviso", 30);

		// tipo 0 uses the given date. Any other value uses the current date and time, unpadded.
		if (tipo == 0) 
		{
			seguimiento.setValue("Programada", programada);
		} else {
			seguimiento.setValue("Programada", getCurrentYear() + "-" + getCurrentMonth() + "-"
					+ getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute());
		}

		// The year-1900 Cumplida marks the follow-up as pending, as in setSeguimiento.
		seguimiento.setValue("Cumplida", "1900-01-01 00:00:00.0");
		seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
		seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));
		// An empty activity type or detail falls back to the Demostraciones system parameters.
		if (idTipoActividad.length() > 0) 
		{
			seguimiento.setValue("IdTipoActividad", idTipoActividad);
		} else {
			seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Demostraciones", "TipoActividad"));
		}
		if (idTipoActividadDetalle.length() > 0) 
		{
			seguimiento.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
		} else {
			seguimiento.setValue("IdTipoActividadDetalle",
					getParametroDeSistema("Demostraciones", "TipoActividadDetalle"));
		}
		seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
		seguimiento.setValue("Observaciones", "Cita generada desde BDC");
		seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
		seguimiento.setValue("IdContacto", prospecto.getValue("IdProspecto"));
		seguimiento.setValue("Contacto", prospecto.getNombreCompleto());
		seguimiento.setValue("IdAuto", prospecto.getValue("IdAuto"));
		seguimiento.setValue("IdProducto", prospecto.getValue("IdProducto"));
		seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
		seguimiento.setValue("Modelo", prospecto.getValue("Modelo"));
		// Observaciones is set twice, so the request's Observaciones value is the one stored.
		seguimiento.setValue("Observaciones", getParameter("Observaciones"));
		seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
		seguimiento.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
		seguimiento.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
		seguimiento.setValue("IdDetalle", getSessionVariable("IdDetalleEncuesta"));

		// IdProceso comes from the business-type row that matches the prospect, the follow-up's
		// IdTipoNegocio and the prospect's PrimerContacto.
		prospectosTipoNegocio.search("IdProspecto='" + quoteLiteral(prospecto.getValue("IdProspecto")) + "' And "
				+ "IdTipoNegocio='" + quoteLiteral(seguimiento.getValue("IdTipoNegocio")) + "' And "
				+ "PrimerContacto='" + quoteLiteral(prospecto.getValue("PrimerContacto")) + "'");

		seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));

		seguimiento.insert();

		// After the insert, the prospect generates a system message of type S for the new
		// follow-up.
		prospecto.generarMensaje(seguimiento, "Mensaje de sistema", "S");
		return b;
	}

	/**
	 * Duplica las comillas del valor para que no alteren la sentencia
	 */
	private String quoteLiteral(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Revisa si fue seleccionada la opcion Programar cita en las respuestas
	 */
	protected boolean isProgramarCita()
	{
		boolean b = false;
		String s = "";
		try 
		{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());

			s += " select ";
			s += " a.IdPregunta, b.idRespuesta, c.IdDetalleEncuesta, a.PreguntaProgramarCita, b.Titulo As Respuesta ";
			s += " from  ";
			s += " gm.encuestaspreguntas a, gm.encuestasrespuestas b, " + getDealerDatabase()
					+ ".encuestasresultados c ";
			s += " where  ";
			s += " a.IdPregunta = b.IdPregunta and ";
			s += " b.IdRespuesta = c.IdRespuesta and ";
			s += " a.PreguntaProgramarCita = 1 and ";
			// Las comillas de los parametros se duplican para que no alteren la sentencia
			s += " c.IdDetalleEncuesta = '" + String.valueOf(getParameter("IdDetalleEncuesta")).replace("'", "''")
					+ "' And a.IdPregunta = '"
					+ String.valueOf(getParameter("IdPregunta")).replace("'", "''")
					+ "' ";

			try 
			{

				if (connection.executeQuery(s)) 
				{

					while (connection.next()) 
					{

						// True when any saved result for that question has an answer titled SI,
						// ignoring case.
						if (connection.getString("Respuesta").equalsIgnoreCase("SI")) 
						{
							b = true;
						}
					}
				}

			} catch (Exception e) {
				registerError("isProgramarCita.ConnectionManager", e);
			}

			connection.close();

		} catch (Exception e) {
			registerError("isProgramarCita", e);
		}

		return b;

	}

	/**
	 * Construye la sentencia para la obtencion del proespecto especificado por
	 * IdProspecto.
	 *
	 * @param IdProspecto Identificador del prospecto a buscar
	 * @return La cadena con la sentencia SQL
	 */
	protected String getProspectoSentence(String IdProspecto) 
	{

		// The four name parts are joined with single spaces into the Nombre column.
		StringBuilder s = new StringBuilder("Select ");
		s.append("  a.IdProspecto, CONCAT(a.Nombre ,' ',a.SegundoNombre,' ', a.Paterno ,' ', a.Materno ) as Nombre ");
		s.append("From ");
		s.append("    ");
		s.append(getDealerDatabase());
		s.append(".Prospectos a ");
		s.append("Where ");
		s.append("    a.IdProspecto = '");
		s.append(quoteLiteral(IdProspecto));
		s.append("' ");
		s.append("Order By ");
		s.append("    a.Nombre, a.Paterno, a.Materno;");

		return s.toString();
	}

	/**
	 * Guarda el prospecto al momento de iniciar la llamada
	 *
	 * @param telefono Telefono del prospecto
	 */
	protected String saveProspecto(String telefono) 
	{
		// The short forms fill in an empty distributor and isChat false as needed.
		return saveProspecto(telefono, "", false);
	}
	protected String saveProspecto(String telefono, boolean isChat)
	{
		return saveProspecto(telefono, "", isChat);
	}

	protected String saveProspecto(String telefono, String idDistribuidor)
	{
		return saveProspecto(telefono, idDistribuidor, false);
	}



	/**
	 * Creates a prospect from a phone number, along with its business-type row, a follow-up and a
	 * product of interest. It returns the new IdProspecto, or an empty string when telefono is
	 * empty or nothing was inserted. If idDistribuidor is empty, the IdDistribuidor held in the
	 * session is used.
	 */
	protected String saveProspecto(String telefono, String idDistribuidor, boolean isChat) {

		boolean b = false;
		String estado = "";
		String municipio = "";
		String poblacion = "";
		String idprospecto = "";
		
		// With an empty phone number nothing is created and the empty idprospecto is returned.
		if (telefono.length() > 0) {
			// Datos de Distribuidores
			Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			
			distribuidores.addRow();
			
			if (idDistribuidor.length() > 0) {
				distribuidores.setValue("IdDistribuidor", idDistribuidor);
			} else {
				// If the caller passes no distributor, the session's IdDistribuidor becomes both
				// the search key and the distributor stored on the prospect.
				idDistribuidor = getSessionValue("IdDistribuidor");
				distribuidores.setValue("IdDistribuidor", idDistribuidor);
			}

			distribuidores.searchById();
			
			paises.addRow();
			paises.setValue("IdPais", distribuidores.getValue("IdPais"));
			paises.searchById();
			
			// The phone-series lookup runs only for distributors whose IdPais is MX. In every
			// other case, Municipio, Ciudad and Estado on the new prospect are built from empty
			// strings.
			if (distribuidores.getValue("IdPais").equalsIgnoreCase("MX")) {
	
				// Estado, municipio y población según la serie telefónica
				ConnectionManager connection = getConnectionManager(getServerPoolName());
								
				// The stored procedure is called with the distributor's Lada and the phone number,
				// both escaped. Only the last row returned is kept, because each pass through the
				// loop overwrites estado, municipio and poblacion.
				if (connection.executeQuery("Call sicopdb.getSerialTelefonicoBDC('" + escapeLiteral(distribuidores.getValue("Lada")) + "', '" + escapeLiteral(telefono) + "')")) {
					if (connection.next()) {
						do {
							estado = connection.getString("Estado");
							municipio = connection.getString("Municipio");
							poblacion = connection.getString("Poblacion");
						} while (connection.next());
						connection.close();
					}
				}
		
				connection.close();
			}
		
			
			// The prospect, follow-up and business-type rows each use their own connection and
			// transaction.
			ConnectionManager cmProspectos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmTipoNegocio = new ConnectionManager(getServerPoolName());

			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());

			try {
				try {

					prospectos.addRow();
					
					// When tipoFlotilla is 1, the ProspectosProductos attribute is dropped from
					// the session.
					if(getParameter("tipoFlotilla").equals("1")){
						request.getSession().removeAttribute("ProspectosProductos");
					}

										
					// The new prospect has empty names and the phone in Telefono1 with
					// TelefonoTipo 1. Its status, sale and purchase types, first contact, source,
					// subcampaign, closing and person types come from EncuestasBDC system
					// parameters.
					prospectos.setValue("Iddistribuidor", idDistribuidor);

					prospectos.setValue("Nombre", "" );
					prospectos.setValue("SegundoNombre", "" );
					prospectos.setValue("Paterno", "" );
					prospectos.setValue("Materno", "" );
					prospectos.setValue("Telefono1", telefono);
					prospectos.setValue("Ext3","");
					prospectos.setValue("TelefonoTipo", "1" );
					prospectos.setValue("CP", "" );
					prospectos.setValue("Municipio", municipio );
					prospectos.setValue("Colonia", "");
					prospectos.setValue("Ciudad", poblacion );
					// Estado goes through getEstado with the state from the phone series.
					prospectos.setValue("Estado", getEstado(estado));
					prospectos.setValue("IdPropietario", getSessionValue("IdUsuario"));
					prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("Sincronizado", false );
					prospectos.setValue("Activo", true );
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdVerifyEmailStatus", prospectos.getInt("IdVerifyEmailStatus"));
					prospectos.setValue("IdVerifyEmailOficinaStatus",	prospectos.getInt("IdVerifyEmailOficinaStatus"));
					prospectos.setValue("Folio", prospectos.getInt("Folio"));
					prospectos.setValue("IdStatus", getParametroDeSistema("EncuestasBDC", "IdStatus"));
					prospectos.setValue("IdTipoDeVenta", getParametroDeSistema("EncuestasBDC", "IdTipoDeVenta"));
					prospectos.setValue("IdTipoDeCompra", getParametroDeSistema("EncuestasBDC", "IdTipoDeCompra"));
					prospectos.setValue("Piso", false);
					prospectos.setValue("IdTipoPrimerContacto", getParametroDeSistema("EncuestasBDC", "IdTipoPrimerContacto"));
					prospectos.setValue("IdFuente", getParametroDeSistema("EncuestasBDC", "IdFuente"));
					prospectos.setValue("IdSubcampana", getParametroDeSistema("EncuestasBDC", "IdSubcampana"));
					prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("EncuestasBDC", "IdTipoDeCierre"));
					prospectos.setValue("IdTipoPersona", getParametroDeSistema("EncuestasBDC", "IdTipoPersona"));
									
					// IdProspecto is initialised for the insert, and its value is read back
					// afterwards to key the related rows.
					prospectos.initColumn(CommonConstants.TransactionType.Insert,	prospectos, prospectos.getColumn("IdProspecto"));

					cmProspectos.beginTransaction();

					// The prospect insert runs inside the transaction of cmProspectos.
					if (prospectos.insert(cmProspectos, true)) {					
						tipoNegocio.addRow();
						seguimientos.addRow();

						// The tipoNegocio and seguimientos rows are keyed by the IdProspecto that
						// prospectos.insert has just produced, so they must be built after that
						// insert.
						tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						tipoNegocio.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						// The request is read into tipoNegocio after IdProspecto and IdTipoNegocio
						// are set, and the values copied from the prospect are set after that
						// call.
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoNegocio});
						tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
						tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
						tipoNegocio.setValue("IdTipoDeCierre",	prospectos.getValue("IdTipoDeCierre"));
						tipoNegocio.setValue("IdTipoPrimerContacto",prospectos.getValue("IdTipoPrimerContacto"));	
						
						if (prospectos.isValid("IdAuto")) {
							// The first three characters of IdAuto are used as IdMarca. This runs
							// only when isValid reports IdAuto as usable; a shorter string would
							// make substring throw.
							tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
						}

						tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
						tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
						tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
						tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));
						
						// Origen is 5 when the request marks the call as a chat (tomarLlamadaChat
						// is 1) and 4 otherwise. The seguimientos row below uses the same rule.
						if (getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
							tipoNegocio.setValue("Origen", 5);
						} else {
							tipoNegocio.setValue("Origen", 4);
						}

						seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
						seguimientos.setValue("IdTipoActividad", getParametroDeSistema("EncuestasBDC", "IdTipoActividad"));
						seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("EncuestasBDC", "IdTipoActividadDetalle"));
						seguimientos.setValue("IdTipoDeVenta",getParameter("IdTipoDeVenta"));
						seguimientos.setValue("IdTipoDeCompra",getParameter("IdTipoDeCompra"));
						seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
						seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						seguimientos.setValue("Observaciones", "Prospecto insertado por encuesta, teléfono: " + telefono);
						seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
						seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
						seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
						seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
						// IdProceso is read from tipoNegocio before tipoNegocio has been inserted.
						seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));

						if (getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
							seguimientos.setValue("Origen", 5);
						} else {
							seguimientos.setValue("Origen", 4);
						}

						// The follow-up is programmed for the current time from getFechaCurrent,
						// with no reminder.
						seguimientos.setValue("Programada", getFechaCurrent());
						seguimientos.setValue("Aviso", false);
						seguimientos.setValue("MinutosAviso", 0);
						seguimientos.setValue("IdTipoNegocio",getParametroDeSistema("TipoNegocio", "Venta"));

						seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));
						cmTipoNegocio.beginTransaction();
						cmSeguimientos.beginTransaction();

						// This commits all three inserts only when both the tipoNegocio and
						// seguimientos inserts succeed. The prospect transaction opened earlier is
						// committed in this same block, so if either insert fails, none of the
						// three commits is reached here.
						if (tipoNegocio.insert(cmTipoNegocio, false) && seguimientos.insert(cmSeguimientos, false)) {

							// IdSeguimiento is kept in the session so that cumplirSeguimientos can
							// later find this follow-up and mark it done.
							setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));

							cmProspectos.commit();
							cmTipoNegocio.commit();
							cmSeguimientos.commit();
							b = true;
							
							if (getSessionBoolean("Telefonia")) {
								if (getParametroDeSistema("Telefonia", "BitacoraLlamadasAgregar").equalsIgnoreCase("1")) {
									// The call record is tied to the new prospect only when
									// telephony is active and the BitacoraLlamadasAgregar
									// parameter is 1. The uniqueid is then cleared so the same
									// call is not logged again.
									bitacoraCDR(getSessionVariable("uniqueid"), prospectos.getValue("IdProspecto"), 1);
									cleanSessionVariable("uniqueid");
								}
							}

							ProspectosTipoProductoDeInteres productoInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());

							// Request values are read into the product-of-interest row first, and
							// the explicit values below override them.
							initTableWithRequest(CommonConstants.TransactionType.Insert,	new Table[] { productoInteres });

							productoInteres.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
							productoInteres.setValue("Partida", 0);
							productoInteres.setValue("IdAuto", prospectos.getValue("IdAuto"));
							productoInteres.setValue("Modelo", prospectos.getValue("Modelo"));
							productoInteres.setValue("IdProducto", prospectos.getValue("IdProducto"));
							productoInteres.setValue("IdColor", prospectos.getValue("Idcolor"));
							productoInteres.setValue("Cantidad", 0);
							productoInteres.setValue("Precio", 0);
							productoInteres.setValue("Descuento", 0);
							productoInteres.setValue("Propuesta", 0);
							productoInteres.setValue("Status", 0);
							productoInteres.getInsertSentences();

							// The product-of-interest row is inserted without a transaction, and
							// only when tipoNegocio holds a row.
							if (!tipoNegocio.isEmpty()) {
								productoInteres.insert();
							}

						} else {
							// Both failure paths show the same error message to the operator.
							getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
							getResponseScript().showMessage();
						}
					} else {
						getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
						getResponseScript().showMessage();
					}

				} catch (Exception e) {
					registerError("InsertPage.ConnectionManager",e);
				}
			} catch (Exception e) {
				registerError("InsertPage",e);
			}

			// The three connections are closed whether or not their transactions were committed.
			cmProspectos.close();
			cmSeguimientos.close();
			cmTipoNegocio.close();
			// The ID is read after the connections are closed, only when all three rows were committed.
			if (b) idprospecto = prospectos.getValue("IdProspecto");
			
			if(idprospecto.length() > 0){
			}
		}

		return idprospecto;
	}

	/**
	 * Shares the prospect with another executive. Follow-ups that are past due are closed, a new
	 * follow-up is added and a notice is sent, but only if the shared-ownership update reports
	 * success.
	 */
	protected void assignProcessBDC(String idProspectoBDC, String idDistribuidorBDC, String idEjecutivoBDC) {

		// The prospect is loaded by the request's IdProspecto, not by idProspectoBDC, and it is
		// the one the notice is generated for.
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");
		String idProspecto =  idProspectoBDC;
		String idEjecutivo = idEjecutivoBDC;
		String Iddistribuidor =  idDistribuidorBDC;
		
		if(setProspectoIdCompartido(idProspecto, Iddistribuidor, idEjecutivo)){
		
			
		// Past-due follow-ups are closed before the new one is added, so the new follow-up,
		// programmed for the current minute, is not closed with them.
		cumplirSeguimientosAtrasados(idProspecto);
			
		// An invalid session gives an empty follow-up id, and that empty id is passed on to
		// getGenerarMensaje.
		String idSeguimiento = setSeguimiento(idProspecto);

			getGenerarMensaje(prospectos,idSeguimiento, "Reasignacion", idEjecutivo);
	
			// On success the dialog page closes and its parent page reloads.
			getResponseScript().closeRequestDesktopPage();
			getResponseScript().reloadRequestDesktopParentPage();
		}
	}
	
	

	/**
	 * Runs two UPDATEs on separate connections. The first copies the current IdPropietario into
	 * IdCompartido, and the second then writes the new owner. The order matters: done the other
	 * way round, the previous owner would be lost. The method returns true if either execute
	 * returns true.
	 */
	public boolean setProspectoIdCompartido(String idProspecto, String IdDistribuidor, String idEjecutivo) {
		
		boolean b = false;
		String sCompartido = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set "
								+ " FechaCompartido = Now(),"
								+ " Digital = 1,"
								+ " IdCompartido = IdPropietario"
				                + " Where IdProspecto = '" + escapeLiteral(idProspecto) + "'";
	
		String sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set"
								+ " FechaCompartido = Now(), "
								+ " Digital = 1, "
				                + "  IdPropietario = '" + escapeLiteral(idEjecutivo) + "'"
				                + " Where IdProspecto = '" + escapeLiteral(idProspecto) + "'";

		try {

			ConnectionManager Compartido = getConnectionManager(getServerPoolName());
			ConnectionManager Propietario = getConnectionManager(getServerPoolName());
			try {
				if( Compartido.execute(sCompartido) ){
					b = true;
				}
			
				if( Propietario.execute(sPropietario) ){
					b = true;	
				}

			} catch (Exception e) {
				registerError("setProspectoIdCompartido.ConnectionManager",	e);
			}
			Compartido.close();
			Propietario.close();

		} catch (Exception e) {
			registerError("setProspectoIdCompartido", e);
		}

		return b;
	}

	/**
	 * Inserts a new follow-up for IdProspecto dated to the current minute, provided the session is
	 * valid. It returns the new IdSeguimiento, or an empty string when the session is not valid.
	 */
	public String setSeguimiento(String IdProspecto) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		boolean b = false;
		String IdSeguimiento = "";

		if (isValidSession()) {
			
			seguimientos.addRow();
			seguimientos.setValue("IdProspecto", IdProspecto);

			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.addRow();
			prospectos.setValue("IdProspecto", IdProspecto);
			prospectos.searchById();
			// IdProceso is taken from the business-type row whose PrimerContacto matches the
			// prospect's.
			tipoNegocio.search("IdProspecto='" + escapeLiteral(IdProspecto) + "' And PrimerContacto='" + escapeLiteral(prospectos.getValue("PrimerContacto")) + "'");

			// Request values are read into the prospect and the follow-up first, and the explicit
			// values below override them.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {	prospectos, seguimientos });
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			seguimientos.setValue("Tipo", "N");
			// The activity type and detail come from the RecienAsignado system parameters.
			seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("RecienAsignado", "TipoActividadDetalle"));
			seguimientos.setValue("IdTipoActividad",getParametroDeSistema("RecienAsignado", "TipoActividad"));

			// Programada is built as year/month/day hour:minute with seconds fixed at 00, for
			// example 2024/3/7 9:5:00.
			String programada = getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute() + ":00";
			seguimientos.setValue("Programada", programada);

			seguimientos.setValue("Aviso", false);
			seguimientos.setValue("Observaciones",	"Prospecto Asignado: " + getParameter("Observaciones"));
			seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
			// The date 1900-01-01 marks the follow-up as not yet done.
			// cumplirSeguimientosAtrasados selects pending rows by year(cumplida) = 1900.
			seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
			seguimientos.setValue("Exitosa", false);
			seguimientos.setValue("ObservacionesCumplimiento", "");
			seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
			seguimientos.setValue("IdCallCenter", "");
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
			seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
			seguimientos.setValue("IdTipoDeCierre",	prospectos.getValue("IdTipoDeCierre"));
			seguimientos.setValue("IdTipoDeCompra",	prospectos.getValue("IdTipoDeCompra"));
			seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
			seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
			seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
			seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
			
			b = seguimientos.insert();
			IdSeguimiento = seguimientos.getValue("IdSeguimiento");
		}

		return IdSeguimiento;
	}
	
	/**
	 * Closes, as successful, the follow-ups that are already due, not yet done (Cumplida in year
	 * 1900) and owned by the session user. The note records the name of the executive doing the
	 * assignment.
	 */
	public void cumplirSeguimientosAtrasados(String idProspecto) {
		
		boolean b = false;
		String s = "";

		s = s + " UPDATE " + getSessionValue("BaseDeDatos") + ".seguimientos ";
		s = s + " SET Cumplida = NOW(), ";
		s = s + " Exitosa = 1, ";
		// The note includes the session user's full name from getEjecutivos, escaped for the
		// literal.
		s = s + " ObservacionesCumplimiento = 'Cumplida por asignación del prospecto, Ejecutivo: "
				+ escapeLiteral(getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto()) + " ' ";
		s = s + " WHERE Programada <= Now() AND IdProspecto = '" + escapeLiteral(idProspecto) + "' AND year(cumplida) = 1900 And IdPropietario = '" + escapeLiteral(getSessionValue("IdUsuario")) + "' ";

		try {

			ConnectionManager updateSeg = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if (updateSeg.execute(s)) {
					b = true;
				}

			} catch (Exception e) {
				registerError("cumplirSeguimientosAtrasados.ConnectionManager",e);
			}
			updateSeg.close();

		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasados", e);
		}

	}
	
	/**
	 * Searches the dealer Ejecutivos table by id. The returned table is empty when no executive
	 * matches.
	 */
	protected Ejecutivos getEjecutivos(String idEjecutivo){	
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + escapeLiteral(idEjecutivo) + "'");
		return ejecutivos;
	}

	/**
	 * Doubles backslashes and then quote marks, so a value can sit inside a single-quoted SQL
	 * literal. For example, O'Hara\ becomes O''Hara\\. A null comes back as an empty string, so
	 * every query built with it gets '' rather than the text null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Maps MedioContacto on the prospect's first-contact business row to a label: 0 gives
	 * phone/email, 1 phone and 2 email. Any other value gives an empty string.
	 */
	private String getMedioContacto(){
		String s = ""; 
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.addRow();
		prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		prospectos.searchById();
		
		ProspectosTipoDeNegocio negocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		// The business row is matched by the session prospect and that prospect's PrimerContacto.
		negocio.search("IdProspecto='" + escapeLiteral(getSessionVariable("IdProspecto")) +"' And PrimerContacto='" + escapeLiteral(prospectos.getValue("PrimerContacto")) + "'");
		if( negocio.getValue("MedioContacto").equalsIgnoreCase("0")){
			s = "Teléfono/Email";
		}
		else if ( negocio.getValue("MedioContacto").equalsIgnoreCase("1")){
			s = "Teléfono";
		}
		else if ( negocio.getValue("MedioContacto").equalsIgnoreCase("2")){
			s = "Email";
		}
		return s;
	}


/**
 * Marks the follow-up stored in the session as done and successful. It returns false, and changes
 * nothing, when that IdSeguimiento is not found.
 */
protected boolean cumplirSeguimientos(){
	
	boolean b = false;
	
	String idSeguimiento = getSessionVariable("IdSeguimiento");
	Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
	seguimientos.addRow();
	seguimientos.setValue("IdSeguimiento", idSeguimiento);
	
	b = seguimientos.searchById();
	if ( b ){
		seguimientos.setValue("ObservacionesCumplimiento", "Encuestas realizada");
		// Cumplida is the current date-time text and ObservacionesCumplimiento the fixed text
		// Encuestas realizada. The row is saved with update(false).
		seguimientos.setValue("Cumplida", getCurrentDateTimeText());
		seguimientos.setValue("Exitosa",true);
		seguimientos.update(false);
	}
	return b;
}


	protected boolean setCitaConfirmada() {
		//verificar si la cita ha sido confirmada
		boolean confirmada = false;
		getSessionVariable("IdProspecto");
		getSessionVariable("IdSeguimiento");
		String idDetalleEncuesta = getSessionVariable("IdDetalleEncuesta");
		getSessionVariable("IdSesion");
		
		String idEncuesta = getSessionVariable("IdEncuesta");
		String sql="";
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()),getBrandDatabase());		
		encuesta.addRow();
		encuesta.setValue("IdEncuesta", idEncuesta);
		encuesta.searchById();
		
		// The check runs only when the session survey's IdTipoEncuesta equals the BDC TipoEncuesta
		// parameter. Otherwise the method returns false.
		if (getParametroDeSistema("BDC","TipoEncuesta").equalsIgnoreCase(encuesta.getValue("IdTipoEncuesta")))
		{
		
		sql+=" SELECT "; 
		sql+=" a.IdDetalleEncuesta, ";
		sql+=" c.IdPregunta, ";
		sql+=" c.Titulo AS Pregunta, ";
		sql+=" b.IdRespuesta, ";
		sql+=" b.Titulo AS Respuesta ";
		sql+=" FROM ";
		sql+=" "+ getDataBaseNameSource(true) +".encuestasresultados a, ";
	    sql+=" "+ getDataBaseNameSource() +".encuestasrespuestas b, ";
		sql+=" "+ getDataBaseNameSource() +".encuestaspreguntas c ";
		sql+=" WHERE ";
		sql+=" a.IdRespuesta = b.IdRespuesta ";
		sql+=" AND b.IdPregunta = c.IdPregunta ";
		// Confirmed means at least one saved answer for this attempt belongs to a question flagged
		// ConfirmaCita.
		sql+=" AND c.ConfirmaCita = 1 ";
		sql+=" AND idDetalleEncuesta = '"+idDetalleEncuesta+"'; ";
				
				
		try{
			
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			
			try{
				
				if (connection.executeQuery(sql)){
					while (connection.next()){					
						confirmada = true;						
					}					
				}				
			}
			catch(Exception e){
				registerError("setCitaConfirmada.Connectionmanager",e);
			}			
			connection.close();

			if (confirmada){
				String campaniaToDowloand = "";
				// A confirmed appointment creates or updates the day's visit through
				// setProspectosVisitasDelDia, with an empty visit id and isInicio false.
				setProspectosVisitasDelDia(campaniaToDowloand, getSessionVariable("IdProspecto"), getSessionVariable("IdSeguimiento"), false);
				}
			}
		catch(Exception e){
			registerError("setCitaConfirmada",e);
		}
		}
		
		return confirmada;
	}
	
	/**
	 * Reemplaza los valores del seguimiento programado en un mensaje 
	 * @param pregunta
	 * @return
	 */
	private String replaceseguimientoProgramado(String pregunta)
	{
		// Reads the session follow-up's date as Dia/Mes/Periodo and its time as Hora:Minuto from
		// listadeseguimientos.
		String resultado=pregunta, sentence="select concat(Dia,'/',Mes,'/',Periodo) As Fecha, Concat(Hora,':',Minuto) As Horario from " + getDataBaseNameSource(true) + ".listadeseguimientos Where IdSeguimiento = '"+ getSessionVariable("IdSeguimiento") +"';" ;
		try{			
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			
		    try{
				
				if (connection.executeQuery(sentence)){
					while (connection.next()){
						// Both the upper-case and the mixed-case placeholders are replaced. Each
						// row starts again from the original text, so the last row's values win.
						// With no row the text comes back unchanged.
						resultado = pregunta.replace("[Seguimiento.ProgramadaFecha]".toUpperCase(), connection.getString("Fecha")).replace("[Seguimiento.ProgramadaFecha]", connection.getString("Fecha"));
						resultado = resultado.replace("[Seguimiento.ProgramadaHora]".toUpperCase(), connection.getString("Horario")).replace("[Seguimiento.ProgramadaHora]", connection.getString("Horario"));
					}
				}
			}
			catch(Exception e){
				registerError("replaceseguimientoProgramado.Connecionmanager",e);
			}
			
			connection.close();
			
		}
		catch(Exception e){
			registerError("replaceseguimientoProgramado",e);
		}
		
		return resultado;
		
	}

	/**
	 * Metodo a actualizar en los prospectosvisitasdeldia
	 * estatus
	 * @param idVisita
	 * @param idProspecto
	 * @param idSeguimiento
	 * @param isInicio
	 * @return
	 */
	protected boolean setProspectosVisitasDelDia(String idVisita, String idProspecto, String idSeguimiento, boolean isInicio)
	{
		boolean vacio = false;
		
		// The visit is looked up by prospect and follow-up, and the method returns true when none
		// existed, which is also the case in which one is inserted.
		ProspectosVisitasDelDia prospectos = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
				
		prospectos.search("IdProspecto = '" + escapeSqlValue(idProspecto) + "' And IdSeguimiento = '" + escapeSqlValue(idSeguimiento) + "'" );
		
		vacio  = prospectos.isEmpty();
		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);
		seguimientos.searchById();
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospecto.addRow();
		prospecto.setValue("IdProspecto", idProspecto);
		prospecto.searchById();	
		
		String status = getParameter("IdStatusProspectosVisitas");		
		
		try{
try{
			
			
			// A missing visit is inserted with the follow-up's Programada, the prospect's owner as
			// executive and the MonitorBDC StatusInicialVisitasDia status.
			if (vacio){
				
				prospectos.addRow();				
				prospectos.setValue("IdSeguimiento", idSeguimiento);
				prospectos.setValue("Programada", seguimientos.getValue("Programada"));
				prospectos.setValue("IdProspecto", idProspecto);
				prospectos.setValue("IdEjecutivo", prospecto.getValue("IdPropietario") );
				prospectos.setValue("IdEjecutivoPresentacion", "");
				prospectos.setValue("Status", getParametroDeSistema("MonitorBDC", "StatusInicialVisitasDia"));
				prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdSeguimiento"));
				prospectos.insert(false);
				
				
			}else if(status.length() > 0){
				// An existing visit takes the IdStatusProspectosVisitas from the request when it
				// is non-empty. Nothing changes when that parameter is empty.
				prospectos.setValue("Status", status);
				prospectos.update(false);
				
				ConnectionManager connUpdate1 = getConnectionManager(getDatasource(getServerPoolName())); 
				String sqlUpdate1="";
				// The session-detail rows for the session IdSesion and the follow-up get
				// Confirmada 1 when isStatusCitaConfirmada accepts the status and 0 otherwise,
				// with correcta 0, the session IdDetalleEncuesta and the session IdEjecutivo.
				if (isStatusCitaConfirmada(status)){
					sqlUpdate1 = "Update " + getDataBaseNameSource(true) + ".sesionesbdcgmdetalle Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "', IdPropietario = '" + getSessionValue("IdEjecutivo") + "' Where IdSesion = '"+ getSessionVariable("IdSesion") +"' and IdSeguimiento = '"+ idSeguimiento +"';"; 
				}else{
					sqlUpdate1 = "Update " + getDataBaseNameSource(true) + ".sesionesbdcgmdetalle Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "', IdPropietario = '" + getSessionValue("IdEjecutivo") + "' Where IdSesion = '"+ getSessionVariable("IdSesion") +"' and IdSeguimiento = '"+ idSeguimiento +"';"; 
				}
				connUpdate1.execute(sqlUpdate1);
				connUpdate1.close();
				
				
				ConnectionManager connUpdate2 = getConnectionManager(getDatasource(getServerPoolName())); 
				String sqlUpdate2="";
				if (isStatusCitaConfirmada(status)){
					// The out-of-session table is matched by IdFecha against the same session
					// IdSesion value.
					sqlUpdate2 = "Update " + getDataBaseNameSource(true) + ".sesionesbdcgmdetallefueradesesion Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "', IdPropietario = '" + getSessionValue("IdEjecutivo") + "'  Where IdFecha = '"+ getSessionVariable("IdSesion") +"' and IdSeguimiento = '"+ idSeguimiento +"';";
				}else{
					sqlUpdate2 = "Update " + getDataBaseNameSource(true) + ".sesionesbdcgmdetallefueradesesion Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "', IdPropietario = '" + getSessionValue("IdEjecutivo") + "'  Where IdFecha = '"+ getSessionVariable("IdSesion") +"' and IdSeguimiento = '"+ idSeguimiento +"';";
				}
				connUpdate2.execute(sqlUpdate2);
				connUpdate2.close();
				
				
								
				
			}//if (vacio){

			
					
					
		}
		catch(Exception e){
			registerError("setProspectosVisitasDelDia.ConnectionManager",e);
		}		
		}
		catch(Exception e){
			registerError("setProspectosVisitasDelDia",e);
		}				
		
		
		return vacio;

	}
	
	/**
	 * Envia un SMS cuando se guarda una nueva cita
	 * @return
	 */
	public boolean sendSMSNuevaCita()
	{		
		boolean resultado = false;
		String idProspecto = getSessionVariable("IdProspecto");				
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
		prospectos.addRow();		
		prospectos.setValue("IdProspecto", idProspecto);
		resultado =  prospectos.searchById();
			 
		if (getParametroDeSistema("EnvioSMS", "NuevaCita").equalsIgnoreCase("1")){ //habilitar la opcion de enviar un SMS cuando se programa una nueva cita
			String idSeguimiento = getidSeguimientoProximoTraficoSala(); // el seguimiento vigente para enviar la información necesaria
			if (idSeguimiento.length()>0)
			{
				// The SMS is sent only when a next follow-up exists. The mail, when
				// EnvioMail/NuevaCita is 1, goes out even with an empty follow-up id.
				sendSMS(prospectos, idSeguimiento);						
			}
			if (getParametroDeSistema("EnvioMail", "NuevaCita").equalsIgnoreCase("1"))
			{//validacion si se debe enviar un email				
				sendMailCommon(prospectos, 1, idSeguimiento);				
			}
		}
				
		// Returns whether the prospect was found, not whether anything was sent.
		return resultado;
		
	}
	
	
	/**
	 * Envia el SMS de la cita al primer telefono movil del prospecto
	 */
	public boolean sendSMS()
	{
		boolean resultado = false;
		boolean enviarSMS = false;
		
		if (getParametroDeSistema("monitorBDC", "enviarSMS").equalsIgnoreCase("1")){ //habilitar la opcion de enviar un SMS
		
			try
			{
				String idProspecto = getSessionVariable("IdProspecto");				
				Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
				prospectos.addRow();		
				prospectos.setValue("IdProspecto", idProspecto);
				resultado =  prospectos.searchById();
				
				// With enviarSMSTipo 1, a message goes only to Digital prospects owned by someone
				// other than the current user. With 2 it goes to all, and any other value sends
				// nothing.
				if (getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("1"))
				{//solo se envia el sms para los clientes digitales o con algun otro valor
					if (prospectos.getBoolean("Digital") && !prospectos.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario")))
					{
						enviarSMS = true;				
					}
						
				}else if(getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("2")){
					enviarSMS = true;
				}
						
				
					try{					
						if (enviarSMS)
						{						
							ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
							// Reads the message texts for the session prospect and follow-up, at
							// most one row.
							if (connection.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+ getDealerDatabase() +".mensajeSMS Where IdProspecto = '"+ getSessionVariable("IdProspecto") +"' And IdSeguimiento = '"+ getSessionVariable("IdSeguimiento") +"' limit 1;")){
								while (connection.next())
								{
									// Texts longer than 150 characters go as two messages, the
									// greeting and then the address, while shorter ones go whole.
									// The first number isTelefonoMovil accepts is used, checking
									// Celular, Telefono1, Telefono2, Oficina1 and Oficina2 in that
									// order.
									if (connection.getString("MensajeCompleto").length()>150)
									{								
										//se envia en dos mensaje
										if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
											sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeDireccion"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
											sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeDireccion"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
											sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeDireccion"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
											sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeDireccion"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
											sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeSaludo"));
											sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeDireccion"));
											break;
										}
										
									}else{
										if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
											sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeCompleto"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
											sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeCompleto"));
											break;
										}
										
										else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
											sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeCompleto"));
											break;
										}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
											sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeCompleto"));
											break;
										}
										else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
											sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeCompleto"));
											break;
										}
										
									}									
									
									
								}
							}						
							
							connection.close();
						}
						
				}catch(Exception e){
					registerError("sendSMS.ConnectionManager", e);
				}				
			}
			catch(Exception e){
				registerError("sendSMS",e);
			}
				
		}
		
		// Returns whether the prospect was found.
		return resultado;
		
	}
	
	
	/**
	 * Obtener los datos adicionales de envio de sms para la confirmacion de cita
	 * @return
	 */
	public boolean sendSMSConfirmacionCita()
	{
		boolean resultado = false;
		boolean enviarSMS = false;
		String telefono = "";
		
		String msgS = ""; // mensaje de saludo
		String msgD = ""; // mensaje de direccion
		
		try
		{
			String idProspecto = getSessionVariable("IdProspecto");				
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
			prospectos.addRow();		
			prospectos.setValue("IdProspecto", idProspecto);
			resultado =  prospectos.searchById();
			
			if (getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("1"))
			{//solo se envia el sms para los clientes digitales o con algun otro valor
				if (prospectos.getBoolean("Digital") && !prospectos.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario")))
				{
					enviarSMS = true;				
				}
					
			}else if(getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("2")){
				enviarSMS = true;
			}
			try{					
				if (enviarSMS)
				{						
					ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
					if (connection.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+ getDealerDatabase() +".mensajeSMS Where IdProspecto = '"+ getSessionVariable("IdProspecto") +"' And IdSeguimiento = '"+ getSessionVariable("IdSeguimiento") +"' limit 1;")){
						while (connection.next())
						{
							// Numbers are checked in the same order as in sendSMS, but a long text
							// is joined back into one string, greeting then address, and sent
							// once.
							if (connection.getString("MensajeCompleto").length()>150)
							{								
								//se envia en dos mensaje
								if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
									telefono = prospectos.getValue("Celular");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;										 
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
									telefono = prospectos.getValue("Telefono1");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;	
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
									telefono = prospectos.getValue("Telefono2");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;	
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
									telefono = prospectos.getValue("Oficina1");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;	
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
									telefono = prospectos.getValue("Oficina2");
									msgS = connection.getString("MensajeSaludo");
									msgD = connection.getString("MensajeDireccion");
									msgS += msgD;	
									break;
								}
								
							}else{
								if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
									telefono = prospectos.getValue("Celular");
									msgS = connection.getString("MensajeCompleto");
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
									telefono = prospectos.getValue("Telefono1");
									msgS = connection.getString("MensajeCompleto");
									break;
								}
								
								else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
									telefono = prospectos.getValue("Telefono2");
									msgS = connection.getString("MensajeCompleto");
									break;
								}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
									telefono = prospectos.getValue("Oficina1");
									msgS = connection.getString("MensajeCompleto");
									break;
								}
								else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
									telefono = prospectos.getValue("Oficina2");
									msgS = connection.getString("MensajeCompleto");
									break;
								}															
							}															
						}
					}						
					
					connection.close();
					// Notificaciones decides who is told. The client gets an SMS and, when it has
					// an eMail or else an eMailOficina, a mail. Administrators get one message per
					// listed address and phone. The executive gets an SMS and a mail.
					Notificaciones notificacion = new Notificaciones(request, response);
					if (notificacion.isConfirmacionCliente())
					{
						// The client SMS uses the brand, the chosen number and text, and the
						// session follow-up.
						prospectos.envioSMS(getSessionValue("IdMarca"), telefono, msgS, 0, 5, getSessionVariable("IdSeguimiento"));
						String email = "";
						if (prospectos.getValue("eMail").length()>0)
						{
							email = prospectos.getValue("eMail");
						}else if (prospectos.getValue("eMailOficina").length()>0)
						{
							email = prospectos.getValue("eMailOficina");
						}
						if (email.length()>0)
						{						
							String ms = getParametroDeSistema("monitorBDC", "ConfirmacionClientePlantilla");
							prospectos.envioEmail(email,getParametroDeSistema("monitorBDC", "ConfirmacionClienteAsunto"),messageMail(ms));
						}					
					}
					//administradores
					if(notificacion.isConfirmacionAdministrador()){
						// Each administrator address gets the ConfirmacionAdminPlantilla template.
						ArrayList	<String>	admsMail = notificacion. getEmailAdministradoresNotificaciones();
						if (!admsMail.isEmpty()){
							for (int i=0; i<admsMail.size(); i++){
								prospectos.envioEmail(admsMail.get(i),getParametroDeSistema("monitorBDC", "ConfirmacionAdminAsunto"),messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionAdminPlantilla")));	
							}
						}
						ArrayList	<String>	admstelefonos = notificacion.getTelefonoAdministradoresNotificaciones();					
						if (!admstelefonos.isEmpty()){
							for (int i=0; i<admstelefonos.size();i++){
								prospectos.envioSMS(getSessionValue("IdMarca"), admstelefonos.get(i), getMessageSMS(getParametroDeSistema("monitorBDC", "ConfirmacionAdminSMS"), idProspecto, getSessionVariable("IdSeguimiento")), 0, 5, getSessionVariable("IdSeguimiento"));
							}
						}
					}
					
					//ejecutivo
					if(notificacion.isConfirmacionEjecutivo()){
						// The executive's phone and mail come from
						// getTelefonoAdministradorVendedor and getMailAdministradorVendedor with
						// false.
						prospectos.envioSMS(getSessionValue("IdMarca"), getTelefonoAdministradorVendedor(prospectos,false),getMessageSMS(getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoSMS"), idProspecto, getSessionVariable("IdSeguimiento")), 0, 5, getSessionVariable("IdSeguimiento"));
						prospectos.envioEmail(getMailAdministradorVendedor(prospectos,false),getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoAsunto"),messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoPlantilla")));
					}
			}//if (enviarSMS)
					
			}catch(Exception e){
				registerError("sendSMSConfirmacionCita.ConnectionManager", e);
			}				
		}
		catch(Exception e){
			registerError("sendSMSConfirmacionCita",e);
		}			
		return resultado;
	}


	
	/**
	 * Envia los correos a los usuarios y al prospecto.
	 * @param isConfirmacionCita - si se toma el seguimiento de la sesion o el del proximo trafico de sala.
	 * @return true si se encontro el prospecto
	 */
	public boolean sendMail(boolean isConfirmacionCita ) {
		boolean moreRecords = false;
		boolean enviarMail = false;
		String IdSeguimiento = "";
		
		// A confirmed appointment uses the session follow-up. Otherwise the follow-up is read from
		// SeguimientoProximoTraficoSala, which may yield an empty string.
		if (isConfirmacionCita ) 
			IdSeguimiento = getSessionVariable("IdSeguimiento");
		else 
			IdSeguimiento = getidSeguimientoProximoTraficoSala();

		// An empty IdSeguimiento skips everything and returns false without looking up the
		// prospect.
		if (IdSeguimiento.length() > 0) {
			/*			obtencion de los parametros  */
			String sendEmailAdmin = getParametroDeSistema("monitorBDC","sendEmailAdmin");
			String sendEmailVendedor = getParametroDeSistema("monitorBDC","sendEmailVendedor");  
			String sendEmailProspecto = getParametroDeSistema("monitorBDC","sendEmailProspecto");
			
			String idProspecto = this.getSessionVariable("IdProspecto") ; 
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			moreRecords = prospectos.searchById() ;
			
			// Mail is sent only when the session's appointment status has ConfirmarSesion = 1. The
			// return value still reports only whether the prospect was found.
			if ( isCitaConfirmada() ) { 
				if (getParametroDeSistema("monitorBDC","enviarMail").equalsIgnoreCase("1") ){
					try {
						try {
							// One SendMail instance sends every message for this follow-up.
							com.caldedex.web.pages.call.center.consola.SendMail mail = new com.caldedex.web.pages.call.center.consola.SendMail(request, response);
				
							
							// The admin mail goes to the BDS administrator, since getMail receives
							// bdc false and isAdmin true.
							if ( sendEmailAdmin.equalsIgnoreCase("1")) 
								// Correo para los administradores
								mail.send(getParametroDeSistema("sendEmailAdmin","Subject"), messageMail(getParametroDeSistema("sendEmailAdmin","IdPlantilla")),  getMail( prospectos,false ,true), IdSeguimiento);
							
							// The vendor template is sent twice: once to the BDM vendor
							// (IdCompartido) and once to the BDS owner (IdPropietario).
							if ( sendEmailVendedor.equalsIgnoreCase("1")) {
								// Correo para los vendedores en la BDM
								mail.send(getParametroDeSistema("sendEmailVendedor","Subject"), messageMail(getParametroDeSistema("sendEmailVendedor","IdPlantilla")),  getMail( prospectos,true,false ), IdSeguimiento);
								
								// Correo para los vendedores en la BDS
								mail.send(getParametroDeSistema("sendEmailVendedor","Subject"), messageMail(getParametroDeSistema("sendEmailVendedor","IdPlantilla")),  getMail( prospectos,false,false ), IdSeguimiento);
							}
							
							if ( sendEmailProspecto.equalsIgnoreCase("1")) {
								// Correo para el prospecto
								String mailProspecto = "";
								// Email takes precedence over EmailOficina. If both are empty, the
								// prospect gets no message.
								if ( prospectos.getValue("Email").length() > 0){
									mailProspecto = prospectos.getValue("Email");
									mail.send(getParametroDeSistema("sendEmailProspecto","Subject"), messageMail(getParametroDeSistema("sendEmailProspecto","IdPlantilla")),mailProspecto, IdSeguimiento);
								} else 
									if(prospectos.getValue("EmailOficina").length() > 0 ) {
									mailProspecto = prospectos.getValue("EmailOficina");
									mail.send(getParametroDeSistema("sendEmailProspecto","Subject"), messageMail(getParametroDeSistema("sendEmailProspecto","IdPlantilla")),mailProspecto, IdSeguimiento);
								}
							} // fin de envio por correo a prospectos
						} catch (Exception e) { registerError("sendMail.ConnectionManager", e); }
					} catch (Exception e) { registerError("sendMail", e);} // fin del try general
				}
			}  
		}
		return moreRecords;
		}// Fin sendmail
	

	
	/* Obtenemos si se envia el sms es si se encuentra activo el switch enviarSMSNuevoSeguimiento
	 */
	protected boolean isEnvioSMSNuevoSeguimiento() {
		EncuestasPreguntas encPreg = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		// Only the survey's EnviarSMSNuevoSeguimiento flag is checked. Any nonzero value on any
		// question of the survey enables it.
		encPreg.search("IdEncuesta = '" + escapeSqlValue(getSessionVariable("IdEncuesta")) + "' And EnviarSMSNuevoSeguimiento <> 0 ");

		return !encPreg.isEmpty();
	}


	/**
	 * Regresamos si esta habilitado el envio de sms para la encuesta actual
	 */
	protected boolean isEnvioSMS () {
		EncuestasPreguntas encPreg = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		// The result is true if any question row of the session survey has a nonzero EnviarSMS.
		encPreg.search("IdEncuesta = '" + escapeSqlValue(getSessionVariable("IdEncuesta")) + "' And EnviarSMS <> 0 ");

		return !encPreg.isEmpty();
	}
	/**
	 * Regresamos si esta habilitado el envio de mail para la encuesta actual
	 */
	protected boolean isEnvioMail () {
		EncuestasPreguntas encPreg = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		// The result is true if any question row of the session survey has a nonzero EnviarMail.
		encPreg.search("IdEncuesta = '" + escapeSqlValue(getSessionVariable("IdEncuesta")) + "' And EnviarMail <> 0 ");

		return !encPreg.isEmpty();
	}
	
	
	/**
	 * Envia un SMS por el servidor de SMS o por Calixta
	 * @param telefono Número telefónico a quien se enviará el SMS
	 * @param mensaje Mensaje a enviar por SMS
	 * @return Estatus del mensaje SMS
	 */
	public String sendMessage(String telefono, String mensaje){
		String status = "";
		int idEnvio = 0;

		// The SMS server is used only when the parameter is exactly "1". Any other value,
		// including empty, falls back to the Calixta gateway.
		if (getParametroDeSistema("SMSServer","Activo").equals("1")){
			String idProspecto = getSessionVariable("IdProspecto") ;
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.search("IdProspecto='" + escapeSqlValue(idProspecto) + "'");

			// The SMS server client takes its user, token, host and port from SMSServer
			// parameters. Proveedor 0 passes 1, and any other value passes 0.
			EnvioSMSServer esms = new EnvioSMSServer(getParametroDeSistema("SMSServer","userName"),
					getParametroDeSistema("SMSServer","authenticationToken"),
					getParametroDeSistema("SMSServer","Host"),
					getParametroDeSistema("SMSServer","Port"),
					(getParametroDeSistema("SMSServer","Proveedor").equals("0")? 1 : 0));
			// send receives the brand database, number, text, the prospect's owner and id, the
			// dealer pool and database, the BDCSICOP parameter, two zeros, the reference BDC and
			// the distributor.
			idEnvio = esms.send( getBrandDatabase() /* BD de la marca */, 
					telefono /* telefono */,  
					mensaje /*mensaje */, 
					prospectos.getValue("IdPropietario") /*idPropietario*/, 
					prospectos.getValue("IdProspecto") /* IdProspecto */ , 
					getDatasource(getPoolName(getDealerDatabase()) ) , 
					getDealerDatabase() , 
					getParametroDeSistema("SMSServer","BDCSICOP"),
					0 , 
					0 , 
					"BDC" /* Referencia de donde se envia el SMS */, prospectos.getValue("IdDistribuidor"));
		}else{
			// A GatewayException is swallowed, so idEnvio stays 0 and the caller receives an empty
			// status.
			try {
				SMSGateway smsGateway = new SMSGateway();
				idEnvio = smsGateway.sendMessageOL(telefono, mensaje);
			} catch (GatewayException e) {
			}
		}

		// Any code not listed, including 0 from a GatewayException or an unmatched SMS server
		// result, leaves status as an empty string.
		switch (idEnvio){
		case -1:
			status = "Error general";
			break;
		case 3:
			status = "Enviado";
			break;
		case 6:
			status = "No m\u00f3vil";
			break;
		case 10:
			status = "Inv\u00e1lido";
			break;
		case 101:
			status = "Falta de saldo";
			break;
		}

		return status;
	}
	
	
	/**
	 * Obtenemos el objeto con los status de la cita
	 * @param idProspecto
	 * @param idPregunta
	 * @return layout con las opciones de status de la cita
	 */
	protected Layout getStatusCita(String idProspecto, String idPregunta){
		Layout layout = new Layout("100%", "100%");

		Prospectos prospecto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		// In call-center mode the prospect is looked up with an empty IdProspecto.
		if (isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}

		// Obtenemos la información del status de la cita
		ProspectosVisitasDelDia prospectoVisita = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectoVisita.search("IdProspecto = '" + escapeSqlValue(idProspecto) + "' And IdSeguimiento = '" + escapeSqlValue(getSessionVariable("IdSeguimiento")) + "'");

        layout.addRow();
        layout.addCol();

        // Obtenemos la información de los status de la cita
        ConnectionManager conexion;
		try {
			conexion = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				// The current visit status is passed as the initial value. If no visit row exists,
				// that value comes from an empty result.
				InputOptions statusCita = new InputOptions("IdStatusProspectosVisitas", "Status de la cita", prospectoVisita.getValue("Status"), 4);

				// Only statuses with Activo 1 and Mostrar 1 are offered.
				if (conexion.executeQuery("select Status, Nombre from " + getBrandDatabase() + ".statusprospectosvisitas Where Activo = 1 And Mostrar = 1;")) {
					if (conexion.next()) {
						do {
							// The comparison ignores case, so the option matching the current
							// status is marked selected.
							if (prospectoVisita.getValue("Status").equalsIgnoreCase(conexion.getString("Status")))
								statusCita.addOption(conexion.getString("Status"), conexion.getString("Nombre"), true);
							else
								statusCita.addOption(conexion.getString("Status"), conexion.getString("Nombre"), false);
						} while (conexion.next());
					}
				}

				layout.add(statusCita);

			} catch(Exception err) {registerError("getStatusCita.ConnectionManager", err);}
			// Close runs even after the inner catch logs a query error. If obtaining the
			// connection fails, the outer catch handles it instead.
			conexion.close();
		} catch (Exception error) {registerError("getStatusCita", error);}

        return layout;
	}
	
	
	/**
	 * Obtenemos si el status de la cita se confirmó o no
	 * @param status Status de la cita
	 * @return true si el status de la cita se confirmó de otra manera false
	 */
	public boolean isStatusCitaConfirmada(String status) {
		boolean isConfirmada = false;
		// This method has no try/catch, so connection or query exceptions propagate to the caller
		// and the connection is not closed.
		ConnectionManager conexion = getConnectionManager(getDatasource(getServerPoolName()));

		if (conexion.executeQuery("select ConfirmarSesion from "+ getBrandDatabase() +".statusprospectosvisitas " +
				"Where Activo = 1 And Mostrar = 1 And Status = '"+escapeSqlValue(status)+"';"))
		{
			// Every matching row overwrites the flag, so the last row's ConfirmarSesion decides
			// the result. With no match the result is false.
			if (conexion.next()) {
				do {
					isConfirmada = conexion.getBoolean("ConfirmarSesion");
				} while (conexion.next());
			}
		}
		conexion.close();

		return isConfirmada;
	}	
	
	/**
	 * Obtenemos el correo electronico de los usuarios a quien se enviara el mensaje.
	 * @param prospectos
	 * @param bdc - determina si es bdc o bds
	 * @param isAdmin - Determina si es el administrador o vendedor
	 * @return el correo electronico encontrado
	 */
	public String getMail( Prospectos prospectos, boolean bdc, boolean isAdmin) {
		String correo = "";
		String sql= "";
		
		
		// In testing mode every recipient is replaced by the test address and no query runs.
		if ( getParametroDeSistema("envioMailCitas","testing").equals("1") )  {
			correo = getParametroDeSistema("envioMailCitas","emailPrueba");
		} else {
			
			try {
				ConnectionManager conexion ;
				// The bdc flag selects the "Poolbdc" pool parameter, otherwise "Pool".
				conexion = getConnectionManager(getDatasource(getParametroDeSistema("envioMailCitas",((bdc)? "Poolbdc": "Pool"))));
				try {
					
					// The four flag combinations choose the recipient. Admin plus BDM uses the
					// session IdBaseDeDatos. Admin plus BDS uses the prospect's distributor.
					// Vendor plus BDM uses IdCompartido. Vendor plus BDS uses IdPropietario.
					if ( bdc && isAdmin){ // Administrador de la BDM
						sql = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '"+ escapeSqlValue(getSessionValue("IdBaseDeDatos")) +"'";
					}else
						if ( ! bdc && isAdmin){ // Administrador de la BDS
							sql = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '"+ escapeSqlValue(prospectos.getValue("IdDistribuidor"))+"'";
						}else 
							if ( bdc && ! isAdmin) // Vendedor de la BDM
							{  
								sql = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '"+ escapeSqlValue(getSessionValue("IdBaseDeDatos")) +"' And a.IdUsuario =  '"+ escapeSqlValue(prospectos.getValue("IdCompartido"))+"'";
							} else if ( ! bdc && ! isAdmin){ // Vendedor de la BDS
								sql = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '"+ escapeSqlValue(prospectos.getValue("IdDistribuidor"))+"' And a.IdUsuario =  '"+ escapeSqlValue(prospectos.getValue("IdPropietario"))+"'";
							}
					
					// If several rows match, the last row's email wins. If none match, the result
					// stays empty.
					if (conexion.executeQuery(sql)) {
						if (conexion.next()){
							do {
								correo = conexion.getString("email");
							} while(conexion.next());
						}
					}

				} catch (Exception e) { registerError("mailAdmin.Connectionmanager", e);}

				conexion.close();
				
			} catch (Exception e) { registerError("mailAdmin", e);}
		}

		return correo;
	}
		
	
	
	
	
	/*
	 * Obtenemos el IdProspecto o el Nombre Completo del prospecto *
	 * @param idProspecto
	 * @param obtener - 1 vale si obtendra el nombre del cliente
	 *  	 				 2 si se obtendra el Idprospecto del cliente
	 * @return
	 */
	private String getProspectoDatosFromMail(String idProspecto, int obtener) {
		
		ConnectionManager conexion;
		String nombre = "";
		
		conexion = getConnectionManager(getServerPoolName());
		if (conexion.executeQuery("Select IdProspecto, Nombre, Paterno, Materno From " + getSessionValue("BaseDeDatos") + ".Prospectos Where IdProspecto = '"+ escapeSqlValue(idProspecto) +"' ")) {
			if (conexion.next()){
				do {
					
					// Only 1 (full name) and 2 (IdProspecto) produce a value. Any other code
					// returns an empty string.
					if ( obtener == 1 )
						nombre =  conexion.getString("Nombre") + " " + conexion.getString("Paterno") + " " + conexion.getString("Materno");
					else 
						if ( obtener == 2 )
							nombre =  conexion.getString("IdProspecto");
						
					
				} while(conexion.next());
			}
		}
		conexion.close();
		
		return nombre;
		
	} // fin de getProspectoDatosFromMail
	
	
	public boolean isCitaConfirmada(){
		boolean esConfirmada = false;

		try {
			ConnectionManager conexion = getConnectionManager(getDatasource(getServerPoolName()));

			try {
				// A confirmed appointment is a day visit for the session prospect and follow-up
				// whose Status is among those with ConfirmarSesion 1.
				if (conexion.executeQuery("Select IdSeguimiento From " + getDealerDatabase() + ".ProspectosVisitasDelDia " +
						"Where IdProspecto = '" + escapeSqlValue(getSessionVariable("IdProspecto")) + "' And " +
						"IdSeguimiento = '" + escapeSqlValue(getSessionVariable("IdSeguimiento")) + "' And " + 
						" Status In (Select Status From " + getBrandDatabase() + ".statusprospectosvisitas Where ConfirmarSesion = 1  ) ;")) {
					// A single matching row is enough to treat the appointment as confirmed.
					while(conexion.next())
						esConfirmada = true;
				}
			} catch (Exception err) {registerError("isCitaConfirmada.Connecionmanager", err);}
			conexion.close();
		} catch (Exception error) {registerError("isCitaConfirmada", error);}

		return esConfirmada;
	}
	
	public String getidSeguimientoProximoTraficoSala(){
		String idSeguimiento = "";
		try {
			// This builds a ConnectionManager straight from the pool name instead of calling
			// getConnectionManager like the other lookups.
			ConnectionManager conexion = new ConnectionManager(getServerPoolName());

			try {
				// The limit of 1 means at most one follow-up is read for the prospect.
				if (conexion.executeQuery("select IdSeguimiento from " + getDealerDatabase() + ".SeguimientoProximoTraficoSala where  IdProspecto = '" + escapeSqlValue(getSessionVariable("IdProspecto"))  + "' limit 1")) {
					while(conexion.next())
						idSeguimiento = conexion.getString("IdSeguimiento");
				}
			} catch (Exception err) {registerError("getidSeguimientoProximoTraficoSala.ConnectionManager", err);}
			conexion.close();
		} catch (Exception error) {registerError("getidSeguimientoProximoTraficoSala", error);}

		return idSeguimiento;
	}
	
	public String getIdDistribuidorDID(String did) {
		String IdDistribuidor = "";

		try {
			ConnectionManager conexion = getConnectionManager(getDatasource(getPoolNameSource()));

			try {
				// Matches the DID against didcdr in the brand database's distribuidoresdid. The
				// result is empty when nothing matches.
				if (conexion.executeQuery("Select IdDistribuidor From " + getBrandDatabase() + ".distribuidoresdid Where didcdr = '" + escapeSqlValue(did) + "'")) {
					// When several rows share the DID, the last IdDistribuidor read is returned.
					while(conexion.next())
						IdDistribuidor = conexion.getString("IdDistribuidor");
				}
			} catch (Exception err) {registerError("getDistribuidorDID.ConnectionManager", err);}
			conexion.close();
		} catch (Exception error) {registerError("getDistribuidorDID", error);}

		return IdDistribuidor;
	}

	private String getNombrePrioridad(){
		String nombrePrioridad = "";

		try {
			ConnectionManager conexion = getConnectionManager(getPoolNameSource());

			try {
				if (conexion.executeQuery("Select IdPrioridad, NombreVista From " + getDealerDatabase() + ".prospectosprioridad Where IdPrioridad = '" + escapeSqlValue(getSessionVariable("IdPrioridad")) + "' ")) {
					// Only the first row is read. If none is found, the name is empty and the
					// table name in setEsfuerzoStatusCalidad becomes just the prefix.
					if (conexion.next())
						nombrePrioridad = conexion.getString("NombreVista");
				}
			} catch (Exception err) {registerError("getNombrePrioridad.ConnectionManager", err);}
			conexion.close();
		} catch (Exception error) {registerError("getNombrePrioridad", error);}

		return nombrePrioridad;
	}
	
	/**
	 * Asignamos el estado y calidad del prospecto en la tabla de esfuerzo
	 * @param estado El estado del prospecto
	 * @param calidad La calidad que tiene el prospecto
	 * @return True se actualizo
	 */
	protected boolean setEsfuerzoStatusCalidad(String estado, String calidad){
		boolean seActualizo = false;
		try {
			ConnectionManager conexion = getConnectionManager(getPoolNameSource());

			// Rows already closed with Status CL and Calidad IC, II, SP or ID are left untouched.
			// Every other row of the session prospect gets the new status and quality.
			try {
				// The target table is the prefix parameter followed by the priority's view name.
				// For example, a prefix "Esf" and view "Alta" give DealerDB.EsfAlta.
				seActualizo = conexion.execute("Update " + getDealerDatabase() + "." + getParametroDeSistema("EncuestasProspectos", "Prefijo") + getNombrePrioridad() +
						" Set Status = '" + escapeSqlValue(estado) + "', Calidad = '" + escapeSqlValue(calidad) + "'" +
						"Where IdProspecto = '" + escapeSqlValue(getSessionVariable("IdProspecto")) + "' And " +
						"Not (Status In ('CL') And " +
						"Calidad In ('IC' , 'II', 'SP', 'ID')) ;", false);

			} catch (Exception err) {registerError("setEsfuerzoStatusCalidad.ConnectionManager", err);}
			conexion.close();

		} catch (Exception error) {registerError("setEsfuerzoStatusCalidad", error);}

		return seActualizo;
	}

	/**
	 * Escapa un valor para usarlo dentro de una cadena literal de SQL
	 * @param value Valor a escapar
	 * @return El valor con las diagonales inversas y comillas simples escapadas
	 */
	private static String escapeSqlValue(String value) {
		// String.valueOf turns a null value into the text "null" rather than throwing. Backslashes
		// are doubled before quotes are doubled, so a backslash added for a quote is never escaped
		// again. For example, O'Brien\ becomes O''Brien\\.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "''");
	}
}
