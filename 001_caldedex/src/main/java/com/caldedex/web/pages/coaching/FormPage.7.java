package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Coaching;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

public class FormPage extends CALDEDEXCommonComponents {

    /**
     * Muestra el resumen de compromisos en el paso final (9) o el formulario
     * de compromisos en los demas pasos.
     */
    protected void summaryView(int crSt, Coaching coaching, String StepID, String StepValue) {
        SummaryView summaryView;
        ConnectionManager connection;
        Ejecutivos ejecutivos = null;
        switch (crSt) {
        // Step 9 is the final step when both eMail and Telefonia are enabled. It replaces the step
        // container with a read-only summary and hides the commitments form.
        case 9:
            summaryView = new SummaryView("CompromisosSummary", "Compromisos");
            summaryView.addGroup("Compromisos de Coaching Actual");
            summaryView.addComment("Prospectos Destacados", coaching.getValue("CompromisoProspectosDestacados"));
            summaryView.addComment("Prospectos", coaching.getValue("CompromisoProspectos"));
            summaryView.addComment("Seguimientos no cumplidas", coaching.getValue("CompromisoActividadesNoCumplidas"));
            summaryView.addComment("Seguimientos del día", coaching.getValue("CompromisoActividadesDelDia"));
            summaryView.addComment(getSessionBoolean("HabilitarSeminuevos") ? "Valuaciones" : "Demostraciones", coaching.getValue("CompromisoDemostraciones"));
            summaryView.addComment("Meta de ventas", coaching.getValue("CompromisoObjetivosDeVentas"));
            summaryView.addComment("eMail", coaching.getValue("CompromisoEmail"));
            summaryView.addComment("Telefonia", coaching.getValue("CompromisoTelefonia"));

            summaryView.addGroup("Compromisos Anteriores");
            connection = getConnectionManager(getServerPoolName());
            // Each row of earlier observations gets a fresh Ejecutivos lookup by IdCreado to show
            // the reviewer's full name. With no rows, ejecutivos stays null when passed on below.
            if (connection.executeQuery(getCoachingSentenceOvservacionesCoaching())) {
                while (connection.next()) {
                    ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search(" IdEjecutivo='" + connection.getString("IdCreado") + "' ");
                    summaryView.addComment("Fecha: " + connection.getString("Fecha") + ", Revisado por: " + ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno"), connection.getString("Observaciones"));
                }
            }
            // This receives the connection before it is closed, and whichever Ejecutivos was built
            // last, or null when the query returned no rows.
            getObservacionesCoaching(summaryView, connection, ejecutivos);
            connection.close();
            summaryView.addComment("Nota: ", "Histórico de revisiones del dia primero del mes anterior al dia de hoy.");
            // Both commitment tabs are cleared and their container hidden, so the form does not
            // show under the summary.
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setDisplay("CompromisosContainerDiv", false);
            getResponseScript().setContainerContent("MainStepFormStep" + StepID, summaryView.getContent());
            break;
        default:
            // On any non-final step, the previous-commitments tab is rebuilt first, then the
            // current-commitments form for this step number.
            getResponseScript().setDisplay("CompromisosContainerDiv", true);
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setContainerContent("ComprimososTabs1Display", initFormAnterior().getContent());
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().setContainerContent("ComprimososTabs0Display", initFormActual(StepValue, getCoachingCompromisos(coaching, crSt)).getContent());
            break;
        }
    }

    /**
     * Igual que summaryView, sin eMail ni Telefonia; el paso final es el 7.
     */
    protected void summaryViewNone(int crSt, Coaching coaching, String StepID, String StepValue) {
        SummaryView summaryView;
        ConnectionManager connection;
        Ejecutivos ejecutivos = null;
        switch (crSt) {
        // Step 7 is the final step when neither eMail nor Telefonia is enabled; this matches
        // getLabelNone.
        case 7:
            summaryView = new SummaryView("CompromisosSummary", "Compromisos");
            summaryView.addGroup("Compromisos de Coaching Actual");
            summaryView.addComment("Prospectos Destacados", coaching.getValue("CompromisoProspectosDestacados"));
            summaryView.addComment("Prospectos", coaching.getValue("CompromisoProspectos"));
            summaryView.addComment("Seguimientos no cumplidas", coaching.getValue("CompromisoActividadesNoCumplidas"));
            summaryView.addComment("Seguimientos del día", coaching.getValue("CompromisoActividadesDelDia"));
            summaryView.addComment(getSessionBoolean("HabilitarSeminuevos") ? "Valuaciones" : "Demostraciones", coaching.getValue("CompromisoDemostraciones"));
            summaryView.addComment("Meta de ventas", coaching.getValue("CompromisoObjetivosDeVentas"));
            summaryView.addGroup("Compromisos Anteriores");
            connection = getConnectionManager(getServerPoolName());
            if (connection.executeQuery(getCoachingSentenceOvservacionesCoaching())) {
                while (connection.next()) {
                    ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search(" IdEjecutivo='" + connection.getString("IdCreado") + "' ");
                    summaryView.addComment("Fecha: " + connection.getString("Fecha") + ", Revisado por: " + ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno"), connection.getString("Observaciones"));
                }
            }
            getObservacionesCoaching(summaryView, connection, ejecutivos);
            connection.close();
            summaryView.addComment("Nota: ", "Histórico de revisiones del dia primero del mes anterior al dia de hoy.");
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setDisplay("CompromisosContainerDiv", false);
            getResponseScript().setContainerContent("MainStepFormStep" + StepID, summaryView.getContent());
            break;
        default:
            getResponseScript().setDisplay("CompromisosContainerDiv", true);
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setContainerContent("ComprimososTabs1Display", initFormAnterior().getContent());
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().setContainerContent("ComprimososTabs0Display", initFormActual(StepValue, getCoachingCompromisos(coaching, crSt)).getContent());
            break;
        }
    }

    /**
     * Igual que summaryView, mostrando eMail y Telefonia segun la sesion;
     * el paso final es el 8.
     */
    protected void summaryViewTelefoniaeMail(int crSt, Coaching coaching, String StepID, String StepValue) {
        SummaryView summaryView;
        ConnectionManager connection;
        Ejecutivos ejecutivos = null;
        switch (crSt) {
        // Step 8 is the final step when exactly one of eMail or Telefonia is enabled. Each line is
        // shown only if its session flag is on, which matches getLabeleMail and getLabelTelefonia.
        case 8:
            summaryView = new SummaryView("CompromisosSummary", "Compromisos");
            summaryView.addGroup("Compromisos de Coaching Actual");
            summaryView.addComment("Prospectos Destacados", coaching.getValue("CompromisoProspectosDestacados"));
            summaryView.addComment("Prospectos", coaching.getValue("CompromisoProspectos"));
            summaryView.addComment("Seguimientos no cumplidas", coaching.getValue("CompromisoActividadesNoCumplidas"));
            summaryView.addComment("Seguimientos del día", coaching.getValue("CompromisoActividadesDelDia"));
            summaryView.addComment(getSessionBoolean("HabilitarSeminuevos") ? "Valuaciones" : "Demostraciones", coaching.getValue("CompromisoDemostraciones"));
            summaryView.addComment("Meta de ventas", coaching.getValue("CompromisoObjetivosDeVentas"));

            if (getSessionBoolean("HabilitarCorreo")) {
                summaryView.addComment("eMail", coaching.getValue("CompromisoEmail"));
            }
            if (getSessionBoolean("Telefonia")) {
                summaryView.addComment("Telefonia", coaching.getValue("CompromisoTelefonia"));
            }

            summaryView.addGroup("Compromisos Anteriores");
            connection = getConnectionManager(getServerPoolName());
            if (connection.executeQuery(getCoachingSentenceOvservacionesCoaching())) {
                while (connection.next()) {
                    ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search(" IdEjecutivo='" + connection.getString("IdCreado") + "' ");
                    summaryView.addComment("Fecha: " + connection.getString("Fecha") + ", Revisado por: " + ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno"), connection.getString("Observaciones"));
                }
            }
            getObservacionesCoaching(summaryView, connection, ejecutivos);
            connection.close();
            summaryView.addComment("Nota: ", "Histórico de revisiones del dia primero del mes anterior al dia de hoy.");
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setDisplay("CompromisosContainerDiv", false);
            getResponseScript().setContainerContent("MainStepFormStep" + StepID, summaryView.getContent());
            break;
        default:
            getResponseScript().setDisplay("CompromisosContainerDiv", true);
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setContainerContent("ComprimososTabs1Display", initFormAnterior().getContent());
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().setContainerContent("ComprimososTabs0Display", initFormActual(StepValue, getCoachingCompromisos(coaching, crSt)).getContent());
            break;
        }
    }

    /**
     * Metodo para asignar un mensaje de un paso del coaching.
     *
     * @param aux Representa el identificador del paso
     * @return Representa el mensaje del paso
     */
    protected String getLabel(int aux) {
        // Step 1, and any number with no case, fall back to this label.
        String label = "Compromiso de prospectos destacados";
        switch (aux) {
        case 2:
            label = "Compromiso de prospectos";
            break;
        case 3:
            label = "Compromiso de Seguimientos no cumplidas";
            break;
        case 4:
            label = "Compromiso de Seguimientos del día";
            break;
        // With seminuevos, step 5 is sales objectives and step 6 is valuaciones; without it, step
        // 5 is demostraciones and step 6 is sales objectives.
        case 5:
            if (getSessionBoolean("HabilitarSeminuevos")) {
                label = "Compromiso de objetivos de venta";
            } else {
                label = "Compromiso de demostraciones";
            }
            break;
        case 6:
            label = getSessionBoolean("HabilitarSeminuevos") ? "Compromiso de valuaciones" : "Compromiso de objetivos de venta";
            break;
        // Steps 7 and 8 only make sense when both eMail and Telefonia are enabled, and then
        // Finalizar is step 9.
        case 7:
            label = "Compromiso de eMail";
            break;
        case 8:
            label = "Compromiso de Telefonia";
            break;
        case 9:
            label = "Finalizar";
            break;
        }
        return label;
    }

    /**
     * Metodo para asignar un mensaje de un paso del coaching,
     * con Telefonia y sin eMail.
     *
     * @param aux Representa el identificador del paso
     * @return Representa el mensaje del paso
     */
    protected String getLabelTelefonia(int aux) {
        String label = "Compromiso de prospectos destacados";
        switch (aux) {
        case 2:
            label = "Compromiso de prospectos";
            break;
        case 3:
            label = "Compromiso de Seguimientos no cumplidas";
            break;
        case 4:
            label = "Compromiso de Seguimientos del día";
            break;
        case 5:
            if (getSessionBoolean("HabilitarSeminuevos")) {
                label = "Compromiso de objetivos de venta";
            } else {
                label = "Compromiso de demostraciones";
            }
            break;
        case 6:
            label = getSessionBoolean("HabilitarSeminuevos") ? "Compromiso de valuaciones" : "Compromiso de objetivos de venta";
            break;
        // With only Telefonia enabled, step 7 is Telefonia and step 8 is Finalizar.
        case 7:
            label = "Compromiso de Telefonia";
            break;
        case 8:
            label = "Finalizar";
            break;
        }
        return label;
    }

    /**
     * Metodo para asignar un mensaje de un paso del coaching,
     * con eMail y sin Telefonia.
     *
     * @param aux Representa el identificador del paso
     * @return Representa el mensaje del paso
     */
    protected String getLabeleMail(int aux) {
        String label = "Compromiso de prospectos destacados";
        switch (aux) {
        case 2:
            label = "Compromiso de prospectos";
            break;
        case 3:
            label = "Compromiso de Seguimientos no cumplidas";
            break;
        case 4:
            label = "Compromiso de Seguimientos del día";
            break;
        case 5:
            if (getSessionBoolean("HabilitarSeminuevos")) {
                label = "Compromiso de objetivos de venta";
            } else {
                label = "Compromiso de demostraciones";
            }
            break;
        case 6:
            label = getSessionBoolean("HabilitarSeminuevos") ? "Compromiso de valuaciones" : "Compromiso de objetivos de venta";
            break;
        // With only eMail enabled, step 7 is eMail and step 8 is Finalizar.
        case 7:
            label = "Compromiso de eMail";
            break;
        case 8:
            label = "Finalizar";
            break;
        }
        return label;
    }

    /**
     * Metodo para asignar un mensaje de un paso del coaching,
     * sin eMail ni Telefonia.
     *
     * @param aux Representa el identificador del paso
     * @return Representa el mensaje del paso
     */
    protected String getLabelNone(int aux) {
        String label = "Compromiso de prospectos destacados";
        switch (aux) {
        case 2:
            label = "Compromiso de prospectos";
            break;
        case 3:
            label = "Compromiso de Seguimientos no cumplidas";
            break;
        case 4:
            label = "Compromiso de Seguimientos del día";
            break;
        case 5:
            if (getSessionBoolean("HabilitarSeminuevos")) {
                label = "Compromiso de objetivos de venta";
            } else {
                label = "Compromiso de demostraciones";
            }
            break;
        case 6:
            label = getSessionBoolean("HabilitarSeminuevos") ? "Compromiso de valuaciones" : "Compromiso de objetivos de venta";
            break;
        // Without eMail or Telefonia, Finalizar comes right after step 6.
        case 7:
            label = "Finalizar";
            break;
        }
        return label;
    }

    /**
     * Metodo utilizado para realizar la carga del formulario de coaching.
     */
    protected void processCoachingPage() {
        Coaching coaching;
        String fecha, UltimaRevision = "";
        UltimaRevision = getParameter("UltimaRevision");

        // "Nunca" means no prior revision, so the window start defaults to 15 days before today.
        if (UltimaRevision.equalsIgnoreCase("Nunca")) {
            // The same 15-day fallback as the else branch, so both paths yield a date in the same
            // SQL format.
            fecha = getCurrentSQLDate(-15);
        } else {
            // A prior revision within the last 15 days is used as the window start; older ones are
            // capped to 15 days back, so the window never spans more than 15 days.
            if (getDayBetween(changeDateInYYYYMMDDFormat(UltimaRevision)) <= 15) {
                fecha = changeDateInYYYYMMDDFormat(UltimaRevision);
            } else {
                fecha = getCurrentSQLDate(-15);
            }
        }

        coaching = getCoaching(fecha);
        // The coaching id is stored in the session before the empty check, so an empty result
        // stores whatever getValue returns for a missing row.
        setSessionesCoaching(coaching.getValue("IdCoaching"), getParameter("IdEjecutivo"), true);
        addParameter("IdTipoDeNegocio");
        addParameter("IdEjecutivo");
        addParameter("Marca", getParameter("Marca"));

        // With no coaching record, UltimaRevision becomes the window start date, and IdCoaching is
        // never added as a parameter.
        if (coaching.isEmpty()) {
            UltimaRevision = fecha;
        } else {
            addParameter("IdCoaching", coaching.getValue("IdCoaching"));
            // For an existing coaching, the stored revision date replaces the request value, so
            // the page reflects the database, not the link that opened it.
            UltimaRevision = changeDateInYYYYMMDDFormat(coaching.getDate("UltimaRevision"));
        }
        addParameter("Fecha", fecha);
        addParameter("UltimaRevision", UltimaRevision);
        addParameter("Origen", "Coaching");
        addLink(getStyle("grid.css"));
        addScriptReference(getURL("amcharts/amcharts.js"));
        addScriptReference(getURL("amcharts/pie.js"));
        initForm(CommonConstants.TransactionType.Insert, "Coaching", "Coaching", "Compromiso");
        if (getSessionBoolean("AplicarCoaching")) {
        }
        frame.getShortcutFrame().add(getCompromisosContainer(coaching.getValue("CompromisoProspectosDestacados")));
        // Step order below defines the step numbers that the getLabel variants and the summaryView
        // variants switch on; adding, removing or reordering a step here shifts those numbers.
        step = this.getStepForm(getURL("coaching/insert.html"), getURL("coaching/state.html"));
        step.addButton(getSystemImage("actions/desktop.png"), "Regresar", "Regresa al escritorio").submit("onclick", getURL("coaching/return.html"), false);
        // Only the first step gets prebuilt content; the other steps pass a URL to load their
        // content.
        step.addStep("Prospectos Destacados - " + getParameter("Ejecutivo"), null, null, getURL("coaching/prospectosdestacados/index.html"));
        step.add(getProspectosDestacados(fecha, UltimaRevision));
        step.addStep("Prospectos - " + getParameter("Ejecutivo"), null, null, getURL("coaching/prospectosdeldia/index.html"));
        step.addStep("Seguimientos No Cumplidas - " + getParameter("Ejecutivo"), null, null, getURL("coaching/actividades/nocumplidas/index.html"));
        step.addStep("Seguimientos Del Día - " + getParameter("Ejecutivo"), null, null, getURL("coaching/actividades/deldia/index.html"));
        // Steps 5 and 6 depend on HabilitarSeminuevos: with it, sales objectives come before
        // valuaciones; without it, demostraciones come before sales objectives. getLabel case 5
        // and case 6 follow that same order.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            getStepSemiNuevos();
        } else {
            getStep();
        }
        // The eMail and Telefonia steps are optional, so the final step is 7, 8 or 9. The label
        // and summary method used elsewhere must match the flags enabled here.
        if (getSessionBoolean("HabilitarCorreo")) {
            step.addStep("Analisis de eMail - " + getParameter("Ejecutivo"), null, null, getURL("coaching/correos/index.html"));
        }
        if (getSessionBoolean("Telefonia")) {
            step.addStep("Analisis de Telefonia - " + getParameter("Ejecutivo"), null, null, getURL("coaching/telefonia/index.html"));
        }
        // Finalizar is always the last step, and it has no URL.
        step.addStep("Finalizar - " + getParameter("Ejecutivo"));
        if (isMultiSeguimiento()) {
            Layout layout = new Layout();
            InputOptions options;
            layout.addRow();
            options = new InputOptions("InactivosOptions", "Prospectos inactivos:", (isValidParameter("InactivosOptions") ? getParameter("InactivosOptions") : "2"), 3);
            options.addOption("1", "Si").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            options.addOption("0", "No").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            options.addOption("2", "Todos").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            layout.addCol();
            layout.add(options);
            options = new InputOptions("DigitalesOptions", "Prospectos digitales:", (isValidParameter("DigitalesOptions") ? getParameter("DigitalesOptions") : "2"), 3);
            options.addOption("1", "Si").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            options.addOption("0", "No").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            options.addOption("2", "Todos").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            layout.addCol();
            layout.add(options);
            // The step form goes in its own fixed-height 700px row below the filter options.
            layout.addRow("700px");
            layout.addCol();
            layout.add(step);
            frame.add(layout);
        } else {
            frame.add(step);
        }
        super.add(frame);
    }

    /**
     * Adds steps 5 and 6 for the flow without seminuevos.
     */
    private void getStep() {
        step.addStep("Demostraciones - " + getParameter("Ejecutivo"), null, null, getURL("coaching/demostraciones/index.html"));
        step.addStep("Objetivos de venta - " + getParameter("Ejecutivo"), null, null, getURL("coaching/ventas/index.html"));
    }

    /**
     * Adds steps 5 and 6 for the seminuevos flow. The order matches getLabel case 5 and case 6
     * when HabilitarSeminuevos is set.
     */
    private void getStepSemiNuevos() {
        step.addStep("Objetivos de venta - " + getParameter("Ejecutivo"), null, null, getURL("coaching/seminuevos/ventas/index.html"));
        step.addStep("Valuaciones - " + getParameter("Ejecutivo"), null, null, getURL("coaching/seminuevos/valuaciones/index.html"));
    }

    /**
     * Metodo utilizado para cargar el resumen del prospecto.
     */
    public void initSummary() {
        SummaryView summaryView = null;
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                // Only the first row is used. With no row, a placeholder summary is shown instead.
                if (connection.executeQuery(getSummarySentence(true, true)) && connection.next()) {
                    summaryView = new SummaryView("SummaryView", "Prospecto: " + connection.getString("NombreCompleto"));
                    summaryView.addPropertyValue("Auto:", connection.getString("Auto"));
                    summaryView.addPropertyValue("Temperatura:", getSearchTemperaturaProspecto(connection.getString("IdProspecto")));
                    summaryView.addPropertyValue("Demostración:", getHizoDemo(connection.getString("IdProspecto")) ? "Si" : "No");
                    summaryView.addPropertyValue("Cotización:", getHizoCotizacion(connection.getString("IdProspecto")) ? "Si" : "No");
                    summaryView.addPropertyValue("Inactivo:", connection.getString("Inactivo"));
                    summaryView.addPropertyValue("Contacto:", connection.getString("PrimerContacto"));
                    summaryView.addPropertyValue("Prox.Seg.:", connection.getString("Programada"));
                    summaryView.addPropertyValue("Cumplida:", connection.getString("Cumplida"));

                    TipoDePrimerContacto tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
                    tipoDePrimerContacto.search("IdTipoPrimerContacto='" + connection.getString("IdTipoPrimerContacto") + "'");
                    summaryView.addPropertyValue("Tipo de Primer Contacto", tipoDePrimerContacto.getValue("Nombre"));

                    summaryView.addPropertyValue("Fuente:", connection.getString("Fuente"));
                    // The subcampaign is looked up in the brand database first, then in the dealer
                    // database if nothing is found there.
                    SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
                    subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
                    if (subCampana.isEmpty()) {
                        subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                        subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
                    }
                    summaryView.addPropertyValue("SubCampaña:", subCampana.getValue("Nombre"));
                    summaryView.addPropertyValue("Posibilidad:", connection.getString("Posibilidad"));
                    summaryView.addComment("Observaciones:", connection.getString("Observaciones"));
                } else {
                    summaryView = new SummaryView("SummaryView", "Coaching: No existe un registro asociado.");
                }
            } catch (Exception ex) {
                this.registerError("SummaryPage.ConnectionManager", ex);
            }
            connection.close();
        } catch (Exception ex) {
            this.registerError("SummaryPage", ex);
        }
        // If getConnectionManager throws, summaryView is still null when it is set here.
        setElement(summaryView);
    }
}
