package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Clase que se encarga de desplegar la pantalla de marcación y el formulario de
 * acuerdo a las encuestas.
 */
public class FormPage extends CALDEDEXCallCenterCommonPage {

    @Override
    protected boolean addTelephone(EncuestasProspectos prospectos, HTMLTable table, String label, String telephone, String extension, boolean dial, String idTelephone) {
        boolean agregado = false;
        String idDistribuidor = "";
        table.addRow();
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
        com.caldedex.web.pages.call.center.consola.DatosDeEncuesta datos = new com.caldedex.web.pages.call.center.consola.DatosDeEncuesta(request, response, isBDC);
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
        tab.add(getHistorialRespuestas());
        //Fin columnas de encuestas
        //Contenedor general
        layout = new Layout("100%", "100%");
        if (!isCallCenter()) {
            layout.addRow();
            layout.addCol().add(getBotones());
        }
        layout.addRow("100%");
        layout.addCol().add(tab);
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
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
