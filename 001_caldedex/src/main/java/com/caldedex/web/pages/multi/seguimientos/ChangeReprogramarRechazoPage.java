/*
 * Handles one follow-up scheduling request entirely inside the page constructor, reading request
 * parameters and system parameters and answering with client-side instructions through
 * getResponseScript: container contents, styles, modal dialogs, navigations and submits. A request
 * first may update the prospect's brand-interest flag, then either highlights a chosen product
 * tile or goes through a duplicate check. When that check passes, the ChangeStatus,
 * StatusEquivalencia and default branches draw status cards, activity lists, credit and payment
 * forms, after which Uso may open a micro-cycle screen. When the check fails, a message offers
 * rescheduling instead. The fields idSeguimiento, nombreActividad and fecha carry data from the
 * check into that message.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.views.TaskView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProcesosDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTramitesDetalles;
import com.caldedex.web.common.database.caldedex.marca.Etapas;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Each request is handled inside the constructor. The helpers are called from it, and
 * getTokenActividades is the only other public member. The database, session and parameter helpers
 * used throughout (getParameter, getParametroDeSistema, getDatasource, getResponseScript and the
 * rest) come from CALDEDEXCommonCodeUnified.
 */
public class ChangeReprogramarRechazoPage extends CALDEDEXCommonCodeUnified {

    /**
     * Set by validMultiActividades to the Nombre of the requested activity type whenever that
     * check runs. It is shown in the "Ya existe" message, and stays "" if the check was skipped.
     */
    private String nombreActividad = "";
    /**
     * Holds the pending follow-up found by validMultiActividades, used in the Reprogramar URLs.
     * The StatusEquivalencia and ActualizarStatusDeCredito branches overwrite it with the request
     * IdSeguimiento cut to 20 characters. The local variables of the same name in the Uso 208
     * paths shadow it and leave it unchanged.
     */
    private String idSeguimiento = "";
    /**
     * Programada date-time of the pending follow-up found by validMultiActividades, shown in the
     * duplicate message; "" otherwise.
     */
    private String fecha = "";

    /**
     * super must run first because every step below reads the request and writes the response
     * through the inherited helpers. The scoring update runs independently. After it, exactly one
     * of the product-highlight, scheduling or duplicate-message paths runs.
     */
    public ChangeReprogramarRechazoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Runs only when system parameter Habilitar/Scoring is "1" and the request carries
        // PantallaInteresScoring. It runs before, and independently of, every branch below.
        if ("1".equals(getParametroDeSistema("Habilitar", "Scoring")) && isValidParameter("PantallaInteresScoring")) {
            ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            // Takes the newest active business-type row of the prospect. If there is none, it
            // retries without the Activo filter, so an inactive newest row is updated instead.
            tipoNegocio.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
            if (tipoNegocio.isEmpty()) {
                tipoNegocio.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
            }
            // Any submitted InteresMarca value equal to 1 sets the flag to "1", and other numeric
            // values leave it as it was. A missing parameter sets it to "0". A non-numeric value
            // makes Integer.parseInt throw NumberFormatException, which ends the constructor
            // before the update.
            String[] parameters = request.getParameterValues("InteresMarca");
            if (parameters != null) {
                for (int i = 0; i <= parameters.length - 1; i++) {
                    switch (Integer.parseInt(parameters[i])) {
                        case 1:
                            tipoNegocio.setValue("InteresMarca", "1");
                            break;
                        default:
                            break;
                    }
                }
            } else {
                tipoNegocio.setValue("InteresMarca", "0");
            }
            tipoNegocio.update();
            // After the row is written, the BPM review is triggered for the same prospect with the
            // value "5".
            ResponseBPM bPM = new ResponseBPM(request, response);
            bPM.bpmReview(getParameter("IdProspecto"), "5");
        }
        // Product selection only recolours tiles and copies values into hidden controls. It
        // bypasses the duplicate check and every scheduling branch below.
        if (isValidParameter("SelectAutoInteres")) {
            ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectoTipoNegocio.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
            if (prospectoTipoNegocio.isEmpty()) {
                prospectoTipoNegocio.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
            }
            // The products listed are those of the process (IdProceso) on the business-type row
            // found above. The query excludes two fixed IdProducto values.
            ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
            tipoProductoDeInteres.search("IdProceso='" + prospectoTipoNegocio.getValue("IdProceso") + "' And IdProducto<>'' And IdProducto<>'0000000000'");
            // The loop is a do-while, so its body runs once before moveNext is checked, even if
            // the search found no rows.
            do {
                // Each tile's element id is IdProducto followed by Modelo; product "A1" with model
                // "X5" gives id "A1X5". The tile matching both request values turns blue, and
                // every other tile gets isColorStr(8), which falls to the default colour.
                if (getParameter("IdProducto").equals(tipoProductoDeInteres.getValue("IdProducto")) && getParameter("Modelo").equals(tipoProductoDeInteres.getValue("Modelo"))) {
                    getResponseScript().setStyleTo(tipoProductoDeInteres.getValue("IdProducto") + tipoProductoDeInteres.getValue("Modelo"), "backgroundColor", "blue");
                } else {
                    getResponseScript().setStyleTo(tipoProductoDeInteres.getValue("IdProducto") + tipoProductoDeInteres.getValue("Modelo"), "backgroundColor", isColorStr(8));
                }
            } while (tipoProductoDeInteres.moveNext());
            // The chosen IdAuto, Modelo and IdProducto are written into hidden controls, so the
            // next submit of the form carries the selection.
            getResponseScript().setControlValue("IdAuto", getParameter("IdAuto"));
            getResponseScript().setControlValue("Modelo", getParameter("Modelo"));
            getResponseScript().setControlValue("IdProducto", getParameter("IdProducto"));
        } else {
            // A false result means the prospect already has a pending follow-up of this type. In
            // that case the else branch shows the reschedule message and nothing below runs.
            if (validMultiActividades()) {
                // ChangeStatus drives a small wizard. "1" shows the chosen new status with a
                // button that returns to the selector ("2"), and "3" lists the activity types
                // flagged for Cita. The selector from getCardStatus submits "3" on change.
                if ("1".equals(getParameter("ChangeStatus"))) {
                    // The status's IdEtapa leads to its stage, whose Color becomes the card
                    // background.
                    Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                    status.search(" IdStatus='" + sqlValue(getParameter("IdStatusNew")) + "' ");
                    Etapas etapas = new Etapas(getDatasource(getServerPoolName()), getBrandDatabase());
                    etapas.search("IdEtapa='" + status.getValue("IdEtapa") + "'");
                    // The status container is emptied first, then refilled with a 50% card column,
                    // a 5% column for the back button and a 45% filler column.
                    getResponseScript().cleanContainer("ContainerStatus");
                    CardItem card = new CardItem(getParameter("IdStatusNew"), "card", isColor(8), getSystemImage("actions/cars.png"), null, status.getValue("Nombre"), "", null);
                    card.addStyle("background-color", etapas.getValue("Color"));
                    card.addParameter("IdStatusNew", getParameter("IdStatusNew"));

                    Layout layout = new Layout();
                    layout.addRow();
                    layout.addCol("50%");
                    layout.add(card);
                    layout.addCol("5%");
                    Button button = new Button("ButtonStatus", getSystemImage("actions/more.png"), "Permite mostrar status");
                    // The button submits ChangeStatus "2" to the same process URL, which puts the
                    // status selector back.
                    button.submit("onclick", getURL("multi/seguimiento/change/process.html")).addParameter("ChangeStatus", "2");
                    layout.add(button);
                    layout.addCol("45%");
                    getResponseScript().setContainerContent("ContainerStatus", layout.getContent());
                    // The layout variable is reused for a second, separate fragment: a heading and
                    // the activity types with NuevoSeguimiento = 1, written into
                    // ActividadesDetallle.
                    layout = new Layout();
                    layout.addRow();
                    layout.addCol();
                    layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "¿Que seguimiento vas a programar?"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol();
                    layout.add(getActividadesDetallleOld());
                    getResponseScript().cleanContainer("ActividadesDetallle");
                    getResponseScript().setContainerContent("ActividadesDetallle", layout.getContent());
                } else if ("2".equals(getParameter("ChangeStatus"))) {
                    getResponseScript().cleanContainer("ContainerStatus");
                    getResponseScript().setContainerContent("ContainerStatus", getCardStatus().getContent());
                    getResponseScript().cleanContainer("ActividadesDetallle");
                } else if ("3".equals(getParameter("ChangeStatus"))) {
                    Layout layout = new Layout();
                    layout.addRow();
                    layout.addCol();
                    layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "¿Que seguimiento vas a programar?"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol();
                    layout.add(getActividadesDetallleOld("1"));
                    getResponseScript().cleanContainer("ActividadesDetallle");
                    getResponseScript().setContainerContent("ActividadesDetallle", layout.getContent());
                } else if (isValidParameter("StatusEquivalencia")) {
                    Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    // The id is cut to its first 20 characters when it has 20 or more. A
                    // 23-character "ABCDEFGHIJKLMNOPQRSTUVW" becomes "ABCDEFGHIJKLMNOPQRST", and
                    // shorter ids pass unchanged.
                    idSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");
                    seguimiento.search(" IdSeguimiento='" + idSeguimiento + "' ");
                    Etapas etapas = new Etapas(getDatasource(getServerPoolName()), getBrandDatabase());
                    etapas.search("IdEtapa='" + getParameter("IdEtapa") + "'");
                    TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
                    tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + getParameter("IdTipoActividadDetalle") + "' ");
                    // A type with an empty Imagen falls back to the no_media system image.
                    CardItem card = new CardItem(getParameter("IdTipoActividadDetalle"), "card", isColor(8), "".equals(tipoActividadDetalle.getValue("Imagen")) ? getSystemImage("actions/no_media.png")
                            : tipoActividadDetalle.getValue("Imagen"), null, tipoActividadDetalle.getValue("Nombre"), tipoActividadDetalle.getValue("Observaciones"), null);
                    card.addStyle("background-color", etapas.getValue("Color"));
                    // The card carries the type, stage, status, substatus and NuevoProspecto
                    // values as parameters, so acting on it re-submits the whole selection.
                    card.addParameter("IdTipoActividad", getParameter("IdTipoActividad"));
                    card.addParameter("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                    card.addParameter("IdEtapa", getParameter("IdEtapa"));
                    card.addParameter("IdStatus", getParameter("IdStatus"));
                    card.addParameter("IdSubstatus", getParameter("IdSubstatus"));
                    card.addParameter("NuevoProspecto", getParameter("NuevoProspecto"));
                    Layout layout = new Layout();
                    layout.addRow();
                    layout.addCol();
                    layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Seguimiento a programar:"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol("50%");
                    layout.add(card);
                    layout.addCol("1%");
                    Button button = new Button("ButtonActividadDetalle", getSystemImage("actions/more.png"), "Permite mostrar tipo seguimiento detalle");
                    // The button returns to the Cita-type list (ChangeStatus "3") and keeps
                    // IdStatusNew, so the list stays tied to the chosen status.
                    button.submit("onclick", getURL("multi/seguimiento/change/process.html")).addParameter("ChangeStatus", "3").addParameter("IdStatusNew", getParameter("IdStatusNew"));
                    layout.add(button);
                    layout.addCol("50%");
                    layout.addRow();
                    layout.addCol();
                    layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;", null, "¿Cuando quieres tu seguimiento?"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol("20%");
                    // The date-time input is built from the follow-up looked up above, with the
                    // argument "MSNS".
                    layout.add(getInputDateTimeProgramadaNuevo(seguimiento, "MSNS"));
                    layout.addCol("100%");
                    layout.addRow();
                    layout.addCol();
                    layout.add(new InputTextArea("Observaciones", "Observaciones", 500));
                    getResponseScript().cleanContainer("ActividadesDetallle");
                    getResponseScript().setContainerContent("ActividadesDetallle", layout.getContent());
                } else {
                    // The default path either refills the follow-up task list (TaskView) or
                    // recolours the activity-type tiles to mark the chosen one.
                    if (isValidParameter("TaskView")) {
                        TaskView taskView = new TaskView("TaskViewSeguimientos");
                        getSeguimientos(taskView);
                        getResponseScript().setContainerContent("TaskViewSeguimientosBody", taskView.getItems().getContent());
                    } else {
                        getActividadesDetallleChange();
                    }
                    // ValidarStatusCredito "2" builds the payment form in iniciarTramite. The
                    // value "1" is handled inside getActividadesDetallleChange, and only on the
                    // non-TaskView path.
                    if ("2".equals(getParameter("ValidarStatusCredito"))) {
                        iniciarTramite();
                    }

                    // Draws the deposit input for the chosen type. The container is cleared first,
                    // so a Uso outside both lists below leaves it empty.
                    if (isValidParameter("ActualizarStatusDeCredito")) {
                        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                        idSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");
                        seguimiento.search(" IdSeguimiento='" + idSeguimiento + "' ");
                        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
                        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + getParameter("IdTipoActividadDetalle") + "' ");
                        ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra((getDatasource(getServerPoolName())), getDealerDatabase());
                        // The purchase process is found through the follow-up's IdProceso, and its
                        // Deposito prefills the input in the first case.
                        procesosDeCompra.search("IdProceso='" + seguimiento.getValue("IdProceso") + "'");
                        getResponseScript().cleanContainer("ContinerDeposito");
                        // Uso 41, 45, 48 or 51 gives an input prefilled with the process deposit
                        // and the flag false. Uso 43, 47, 50 or 53 gives an empty input with the
                        // flag true.
                        if ("41".equals(tipoActividadDetalle.getValue("Uso")) ||
                                "45".equals(tipoActividadDetalle.getValue("Uso")) ||
                                "48".equals(tipoActividadDetalle.getValue("Uso")) ||
                                "51".equals(tipoActividadDetalle.getValue("Uso"))) {
                            InputText inputText = new InputText("DepositoRecibido", "Deposito Recibido", 100, procesosDeCompra.getValue("Deposito"), false, CommonConstants.InputCaptureType.Decimal);
                            getResponseScript().setContainerContent("ContinerDeposito", inputText.getContent());
                        } else if ("43".equals(tipoActividadDetalle.getValue("Uso")) ||
                                "47".equals(tipoActividadDetalle.getValue("Uso")) ||
                                "50".equals(tipoActividadDetalle.getValue("Uso")) ||
                                "53".equals(tipoActividadDetalle.getValue("Uso"))) {
                            InputText inputText = new InputText("DepositoRecibido", "Deposito Recibido", 100, "", true, CommonConstants.InputCaptureType.Decimal);
                            getResponseScript().setContainerContent("ContinerDeposito", inputText.getContent());
                        }
                    }

                }

                // Runs after any branch above whenever Uso is 206 or more and MicroCiclos is
                // enabled. Uso 208 qualifies; 72 does not.
                if (getParameterInteger("Uso") >= 206 && "1".equals(getParametroDeSistema("Habilitar", "MicroCiclos"))) {
                    // With NuevoSeguimientoMicroCiclos the screen opens inside the
                    // IframeMicroCiclo frame. Without it, the screen opens as a modal or desktop
                    // page.
                    if (isValidParameter("NuevoSeguimientoMicroCiclos")) {
                        getNavigateMicroClico();
                    } else {
                        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                        prospectos.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "'");
                        // The null check is needed because a Java switch on a null String throws
                        // NullPointerException.
                        if (null != getParameter("Uso")) {
                            switch (getParameter("Uso")) {
                                case "208":
                                    // Without a follow-up id, the scheduler opens in a desktop
                                    // page for the prospect. With one, the page redirects to that
                                    // follow-up's task screen.
                                    if (!isValidParameter("IdSeguimiento")) {
                                        getResponseScript().closeRequestDesktopPage();
                                        getResponseScript().submit(getURL("summary/opendesktop.html?MainSchedulerView=3&IdProspectoDemo=" + getParameter("IdProspecto") + "&URL=scheduler/index.html"));
                                    } else {
                                        // The task id is read from the page's session variables
                                        // first, then from the raw HttpSession attribute.
                                        // String.valueOf turns a missing attribute into the text
                                        // "null", which is mapped back to "".
                                        String idTarea = getSessionVariable("IdTarea" + getParameter("IdSeguimiento"));
                                        if (idTarea.isEmpty()) {
                                            idTarea = String.valueOf(request.getSession().getAttribute("IdTarea" + getParameter("IdSeguimiento")));
                                            if ("null".equals(idTarea)) {
                                                idTarea = "";
                                            }
                                        }
                                        String idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getParameter("IdSeguimiento"));
                                        if (idSeguimiento.isEmpty()) {
                                            idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir" + getParameter("IdSeguimiento")));
                                            if ("null".equals(idSeguimiento)) {
                                                idSeguimiento = "";
                                            }
                                        }

                                        // The follow-up to be fulfilled supplies the
                                        // IdTipoActividadDetalle passed on in the redirect. The
                                        // request's own IdSeguimiento is passed as well.
                                        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                        seguimientos.search("IdSeguimiento='" + idSeguimiento + "'");

                                        getResponseScript().submit(getURL("multi/seguimiento/redirect.html?IdProspecto=" + getParameter("IdProspecto")
                                                + "&IdProspectoDemo=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdTarea="
                                                + idTarea + "&IdComponente=C001&IdTipoActividadDetalle=" + seguimientos.getValue("IdTipoActividadDetalle") + "&PantallaDemo=1"));
                                    }
                                    break;
                                case "209":
                                    // With a follow-up id, the current modal is hidden and the
                                    // valuation page replaces it as a modal. Otherwise it opens as
                                    // a desktop page.
                                    if (isValidParameter("IdSeguimiento")) {
                                        getResponseScript().hideModalDialog();
                                        getResponseScript().openModalDialog(prospectos.getNombreCompleto(), getURL("prospectos/valuacion/vendedor/index.html?IdProspecto=" + getParameter("IdProspecto")));
                                    } else {
                                        getResponseScript().closeRequestDesktopPage();
                                        getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL("prospectos/valuacion/vendedor/index.html?IdProspecto=" + getParameter("IdProspecto")));
                                    }
                                    break;
                                case "210":
                                    // With no follow-up id the modal gets MicroCiclo=1 and an
                                    // empty IdSeguimiento. With id "S1" it gets an empty
                                    // MicroCiclo and IdSeguimiento=S1, and the open modal is
                                    // hidden first.
                                    String microCiclo = "1";
                                    String idS = "";
                                    if (isValidParameter("IdSeguimiento")) {
                                        microCiclo = "";
                                        idS = getParameter("IdSeguimiento");
                                        getResponseScript().hideModalDialog();
                                    }
                                    getResponseScript().openModalDialog(prospectos.getNombreCompleto(), getURL("multi/seguimiento/modal.html?Observaciones="
                                            + getParameter("Observaciones") + "&Tipo=IC&MicroCiclo=" + microCiclo + "&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + idS + ""), 1000, 670);
                                    break;
                                case "211":
                                    // Uso 211 submits straight to the activity-registration page
                                    // with component C081, passing Observaciones and false as the
                                    // second argument.
                                    getResponseScript().submit(getURL("multi/seguimiento/registrar/actividad.html?Observaciones=" + getParameter("Observaciones") + "&IdComponente=C081"), false);
                                    break;
                                default:
                                    // Every other Uso opens a 600 by 400 modal. It forwards the
                                    // type, status, substatus, Uso, prospect and the five
                                    // Scheduler date parts unchanged.
                                    getResponseScript().openModalDialog(prospectos.getNombreCompleto(), getURL("multi/seguimiento/modal.html?Observaciones="
                                            + getParameter("Observaciones") + "&Tipo=LLDESEGUI&MicroCiclo=1"
                                            + "&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle")
                                            + "&IdStatus=" + getParameter("IdStatus")
                                            + "&IdSubstatus=" + getParameter("IdSubstatus")
                                            + "&Uso=" + getParameter("Uso")
                                            + "&IdProspecto=" + getParameter("IdProspecto")
                                            + "&SchedulerDay=" + getParameter("SchedulerDay")
                                            + "&SchedulerHour=" + getParameter("SchedulerHour")
                                            + "&SchedulerMinute=" + getParameter("SchedulerMinute")
                                            + "&SchedulerMonth=" + getParameter("SchedulerMonth")
                                            + "&SchedulerYear=" + getParameter("SchedulerYear") + ""), 600, 400);
                                    break;
                            }
                        }
                    }
                }

                // Uso 76 shows the address containers and Uso 72 hides them. The second container
                // is touched only when CambiosDaltonPostventa is enabled, and any other Uso leaves
                // both as they were.
                if (getParameterInteger("Uso") == 72 || getParameterInteger("Uso") == 76) {
                    if (getParameterInteger("Uso") == 76) {
                        getResponseScript().setStyleTo("DireccionesContiner", "display", "");
                        if (isCambiosDaltonPostventa()) {
                            getResponseScript().setStyleTo("DireccionesDaltonContiner", "display", "");
                        }
                    } else {
                        getResponseScript().setStyleTo("DireccionesContiner", "display", "none");
                        if (isCambiosDaltonPostventa()) {
                            getResponseScript().setStyleTo("DireccionesDaltonContiner", "display", "none");
                        }
                    }
                }

                // On every non-duplicate request, the selection is echoed into the hidden
                // controls, so the next submit sends the same type, status, substatus and Uso.
                getResponseScript().setControlValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                getResponseScript().setControlValue("IdStatus", getParameter("IdStatus"));
                getResponseScript().setControlValue("IdSubstatus", getParameter("IdSubstatus"));
                getResponseScript().setControlValue("Uso", getParameter("Uso"));

            } else {
                // Duplicate path: the message names the existing type and its programmed date,
                // both taken from validMultiActividades.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Programacion de actividad");
                getResponseScript().addInfo("Ya existe una seguimiento de tipo: " + nombreActividad + ", con fecha " + fecha);
                getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "Cerrar");
                // The Reprogramar target depends on the caller. NuevoSeguimientoMicroCiclos is
                // checked before PantallaCita, and each target refers to the pending follow-up
                // found by the check, or to the service appointment.
                if (isValidParameter("NuevoSeguimientoMicroCiclos")) {
                    getResponseScript().addMessageButton(getSystemImage("actions/planner.png"), "Reprogramar", getURL("multi/seguimiento/accion/process.html?Tipo=RP&TipoProceso=NAVIREP&IdSeguimientoCita=" + idSeguimiento + "&IdProspecto=" + getParameter("IdProspecto") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&ModalResumen=" + getParameter("ModalResumen")), false, "");
                } else if (isValidParameter("PantallaCita")) {
                    getResponseScript().addMessageButton(getSystemImage("actions/planner.png"), "Reprogramar", getURL("multi/seguimiento/accion/process.html?MessageReprogramar=1&IdCita=" + getParameter("IdCitaServicio") + "&Programada=" + getParameter("Programada") + "&TipoProceso=CHANGEMODAL&IdProspecto=" + getParameter("IdProspecto") + "&isCita=" + getParameter("isCita") + ""), false, "");
                } else {
                    getResponseScript().addMessageButton(getSystemImage("actions/planner.png"), "Reprogramar", getURL("multi/seguimiento/modal.html?Tipo=RP&TipoProceso=REPCITA&IdSeguimientoCita=" + idSeguimiento + "&IdProspecto=" + getParameter("IdProspecto") + ""), false, "");
                }
                // Nuevo Seguimiento resubmits with NuevoSeguimiento=1. That makes
                // validMultiActividades skip its check, so the second attempt goes through.
                if (!isValidParameter("PantallaCita")) {
                    getResponseScript().addMessageButton(getSystemImage("actions/add.png"), "Nuevo Seguimiento", getURL("multi/seguimiento/change/process.html?NuevoSeguimiento=1&IdProspecto=" + getParameter("IdProspecto") + "&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle") + "&IdStatus=" + getParameter("IdStatus") + "&IdSubstatus=" + getParameter("IdSubstatus") + "&Uso=" + getParameter("Uso") + ""), false, "");
                }
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * The micro-cycle counterpart of the Uso switch in the constructor, called only when
     * NuevoSeguimientoMicroCiclos is present. Most targets load into IframeMicroCiclo, Uso 208 and
     * 211 submit instead, and every URL forwards NuevoSeguimientoMicroCiclos.
     */
    private void getNavigateMicroClico() {
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + getParameter("IdProspecto") + "'");
        if (null != getParameter("Uso")) {
            switch (getParameter("Uso")) {
                case "208":
                    // Unlike the constructor's version, no desktop page is closed before
                    // submitting to the scheduler.
                    if (!isValidParameter("IdSeguimiento")) {
                        getResponseScript().submit(getURL("summary/opendesktop.html?MainSchedulerView=3&IdProspectoDemo=" + getParameter("IdProspecto") + "&URL=scheduler/index.html&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + ""));
                    } else {
                        // The same session lookup with fallback to the raw HttpSession attribute
                        // as in the constructor, including the mapping of "null" to "".
                        String idTarea = getSessionVariable("IdTarea" + getParameter("IdSeguimiento"));
                        if (idTarea.isEmpty()) {
                            idTarea = String.valueOf(request.getSession().getAttribute("IdTarea" + getParameter("IdSeguimiento")));
                            if ("null".equals(idTarea)) {
                                idTarea = "";
                            }
                        }
                        String idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getParameter("IdSeguimiento"));
                        if (idSeguimiento.isEmpty()) {
                            idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir" + getParameter("IdSeguimiento")));
                            if ("null".equals(idSeguimiento)) {
                                idSeguimiento = "";
                            }
                        }

                        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                        seguimientos.search("IdSeguimiento='" + idSeguimiento + "'");

                        getResponseScript().submit(getURL("multi/seguimiento/redirect.html?IdProspecto=" + getParameter("IdProspecto")
                                + "&IdProspectoDemo=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdTarea="
                                + idTarea + "&IdComponente=C001&IdTipoActividadDetalle=" + seguimientos.getValue("IdTipoActividadDetalle") + "&PantallaDemo=1&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + ""));
                    }
                    break;
                case "209":
                    // With a follow-up id the valuation page replaces the current modal. Otherwise
                    // it loads into the micro-cycle frame.
                    if (isValidParameter("IdSeguimiento")) {
                        getResponseScript().hideModalDialog();
                        getResponseScript().openModalDialog(prospectos.getNombreCompleto(), getURL("prospectos/valuacion/vendedor/index.html?IdProspecto=" + getParameter("IdProspecto") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + ""));
                    } else {
                        getResponseScript().navigateTo(getURL("prospectos/valuacion/vendedor/index.html?IdProspecto="
                                + getParameter("IdProspecto") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + ""), CommonConstants.TargetType.IFrame, false, "IframeMicroCiclo");
                    }
                    break;
                // Uso 210 and 218 share this case. MicroCiclo is "1" and IdSeguimiento is empty
                // unless a follow-up id is given, in which case the values swap and the modal is
                // hidden.
                case "210":
                case "218":
                    String microCiclo = "1";
                    String idS = "";
                    if (isValidParameter("IdSeguimiento")) {
                        microCiclo = "";
                        idS = getParameter("IdSeguimiento");
                        getResponseScript().hideModalDialog();
                    }
                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Observaciones="
                            + getParameter("Observaciones") + "&Tipo=IC&MicroCiclo=" + microCiclo + "&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + idS + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + ""),
                            CommonConstants.TargetType.IFrame, false, "IframeMicroCiclo");
                    break;
                case "211":
                    // Besides Observaciones and C081, this variant also forwards ModalResumen,
                    // IdTipoNegocio and IdProceso.
                    getResponseScript().submit(getURL("multi/seguimiento/registrar/actividad.html?Observaciones=" + getParameter("Observaciones") + "&IdComponente=C081&NuevoSeguimientoMicroCiclos="
                            + getParameter("NuevoSeguimientoMicroCiclos") + "&ModalResumen=" + getParameter("ModalResumen") + "&IdTipoNegocio=" + getParameter("IdTipoNegocio") + "&IdProceso=" + getParameter("IdProceso") + ""), false);
                    break;
                // Uso 214 opens the modal with Tipo=ENVIOINFOAD and the same scheduler fields as
                // the default case.
                case "214":
                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Observaciones="
                            + getParameter("Observaciones") + "&Tipo=ENVIOINFOAD&MicroCiclo=1&IdTipoActividadDetalle="
                            + getParameter("IdTipoActividadDetalle") + "&IdStatus=" + getParameter("IdStatus")
                            + "&IdSubstatus=" + getParameter("IdSubstatus")
                            + "&Uso=" + getParameter("Uso")
                            + "&IdProspecto=" + getParameter("IdProspecto")
                            + "&SchedulerDay=" + getParameter("SchedulerDay")
                            + "&SchedulerHour=" + getParameter("SchedulerHour")
                            + "&SchedulerMinute=" + getParameter("SchedulerMinute")
                            + "&SchedulerMonth=" + getParameter("SchedulerMonth")
                            + "&SchedulerYear=" + getParameter("SchedulerYear") + ""
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + ""
                            + "&IdSeguimientoCumplimiento=" + getParameter("IdSeguimientoCumplimiento") + ""),
                            CommonConstants.TargetType.IFrame, false, "IframeMicroCiclo");
                    break;
                default:
                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Observaciones="
                            + getParameter("Observaciones") + "&Tipo=LLDESEGUI&MicroCiclo=1"
                            + "&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle")
                            + "&IdStatus=" + getParameter("IdStatus")
                            + "&IdSubstatus=" + getParameter("IdSubstatus")
                            + "&Uso=" + getParameter("Uso")
                            + "&IdProspecto=" + getParameter("IdProspecto")
                            + "&SchedulerDay=" + getParameter("SchedulerDay")
                            + "&SchedulerHour=" + getParameter("SchedulerHour")
                            + "&SchedulerMinute=" + getParameter("SchedulerMinute")
                            + "&SchedulerMonth=" + getParameter("SchedulerMonth")
                            + "&SchedulerYear=" + getParameter("SchedulerYear") + ""
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + ""
                            + "&IdSeguimientoCumplimiento=" + getParameter("IdSeguimientoCumplimiento") + ""),
                            CommonConstants.TargetType.IFrame, false, "IframeMicroCiclo");
                    break;
            }
        }
    }

    /**
     * Returns false only when the check is enabled (DesHabilitar/ValidacionSeguimientos is empty),
     * IdProspecto is given, NuevoSeguimiento is absent, the type does not allow Multiactividades,
     * and the prospect has a follow-up of that type whose Cumplida has year 1900.
     */
    private boolean validMultiActividades() {
        boolean ban = true; // false No permite crear la actividad
        if ("".equals(getParametroDeSistema("DesHabilitar", "ValidacionSeguimientos")) && isValidParameter("IdProspecto") && !isValidParameter("NuevoSeguimiento")) {
            TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
            tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + getParameter("IdTipoActividadDetalle") + "' ");
            // nombreActividad is set whenever the check runs, even when the result stays true.
            nombreActividad = tipoActividadDetalle.getValue("Nombre");
            if (!tipoActividadDetalle.getBoolean("Multiactividades")) {
                Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                seguimientos.search(" IdTipoActividadDetalle = '" + sqlValue(getParameter("IdTipoActividadDetalle")) + "' "
                        + "And Year(Cumplida) = 1900 "
                        + " And IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "'");
                // If several follow-ups match, the values of the first row returned fill
                // idSeguimiento and fecha for the message.
                if (!seguimientos.isEmpty()) {
                    ban = false;
                    idSeguimiento = seguimientos.getValue("IdSeguimiento");
                    fecha = seguimientos.getDateTime("Programada");
                }
            }
        }
        return ban;
    }

    /**
     * Recolours the activity-type tiles to mark the one chosen. When ValidarStatusCredito is "1",
     * it also fills that type's TypeStatusCredit container with reason checkboxes.
     */
    private void getActividadesDetallleChange() {
        String baseDeDatos = dataBaseConfiguration("baseDeDatos", true);
        String marca = dataBaseConfiguration("marca", false);
        String pool = dataBaseConfiguration("pool", false);
        ConnectionManager connectionManager = new ConnectionManager(pool);
        String idsTipoActividadDetalles = getParameter("idsTipoActividadDetalles");
        // An empty idsTipoActividadDetalles selects Cita types other than Uso 64, or
        // NuevoSeguimiento types when Cita is absent. A non-empty value is used only if it
        // consists solely of whitespace, digits, brackets, commas, comparison signs, a.<column>
        // names and AND/OR/IN. "a.IdTipoActividadDetalle in (12,15)" passes, while anything with a
        // quote becomes " 1 = 0 " and matches no row.
        String w = idsTipoActividadDetalles.isEmpty() ? (isValidParameter("Cita") ? " a.Cita=1 And a.Uso <> 64 " : " a.NuevoSeguimiento=1 ")
                : idsTipoActividadDetalles.matches("(\\s|[(),=<>]|\\d+|a\\.\\w+|(?i:and|or|in)\\b)+") ? idsTipoActividadDetalles : " 1 = 0 ";
        // With FiltroTareas enabled, the type configured as Tarea is left out.
        String wT = "1".equals(getParametroDeSistema("Habilitar", "FiltroTareas")) ? " And a.IdTipoActividad <> '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' " : "";
        String wMultinegocio = "1".equals(getParametroDeSistema("Habilitar", "MultiNegocio")) ? " And a.idTipoNegocio='" + getParameter("IdTipoNegocio") + "' " : "";

        String isBDC = "";
        // With the BDC flag on, only BDC = 1 types are kept when the session has HabilitarDigital
        // and MarcarLead is enabled, and only BDC = 0 types otherwise. With the flag off, BDC is
        // not filtered.
        if ("1".equals(getParametroDeSistema("Habilitar", "BanderaBDCseguimientos"))) {
            isBDC = getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ? " And a.BDC = 1 " : " And a.BDC = 0 ";
        }

        // A request with IdStatusNew uses getQueryNew, which ignores all the filters built above.
        // The default order casts Nombre to unsigned first, so "2 Llamada" sorts before "10
        // Visita", and names without a leading number cast to 0 and sort first.
        if (connectionManager.executeQuery(isValidParameter("IdStatusNew") ? getQueryNew()
                : "SELECT a.IdTipoActividadDetalle, a.Nombre, a.Observaciones, a.Imagen, a.IdStatus, a.IdEtapa FROM " + baseDeDatos + ".tipoactividaddetalle a, " + marca + ".Etapas b where " + w + " And a.IdEtapa=b.IdEtapa"
                        + " " + wT + wMultinegocio + isBDC + " AND a.Activo = 1 ORDER BY cast(a.Nombre as unsigned),a.Nombre ;")) {
            while (connectionManager.next()) {
                // The stage is looked up once per row, to get the colour of the selected tile.
                Etapas etapas = new Etapas(getDatasource(pool), marca);
                etapas.search("IdEtapa='" + connectionManager.getString("IdEtapa") + "'");

                // Only types whose id is itself present as a request parameter are restyled. The
                // chosen one gets its stage colour, and the rest get the default from
                // isColorStr(8).
                if (isValidParameter(connectionManager.getString("IdTipoActividadDetalle"))) {
                    if (getParameter("IdTipoActividadDetalle").equals(connectionManager.getString("IdTipoActividadDetalle"))) {
                        getResponseScript().setStyleTo(connectionManager.getString("IdTipoActividadDetalle"), "backgroundColor", etapas.getValue("Color"));
                    } else {
                        getResponseScript().setStyleTo(connectionManager.getString("IdTipoActividadDetalle"), "backgroundColor", isColorStr(8));
                    }
                }
            }
        }
        // The connection is closed whether or not the query succeeded, before the credit lookup
        // opens its own.
        connectionManager.close();
        if ("1".equals(getParameter("ValidarStatusCredito"))) {
            TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(pool), baseDeDatos);
            tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + getParameter("IdTipoActividadDetalle") + "' ");
            if (!tipoActividadDetalle.isEmpty()) {
                // The type name decides the reason list: "Rechazado" is checked first, so a name
                // containing both words gets the rejection reasons. A name with neither word
                // writes nothing.
                if (tipoActividadDetalle.getValue("Nombre").contains("Rechazado")) {
                    String query = "SELECT IdTipoStatusCredito, nombre FROM " + getBrandDatabase() + ".tipostatusrechazo where activo=1;";
                    getResponseScript().setContainerContent("TypeStatusCredit" + getParameter("IdTipoActividadDetalle"), getContinerStatusCredito(query).getContent());
                } else if (tipoActividadDetalle.getValue("Nombre").contains("Condicionado")) {
                    String query = "SELECT IdTipoStatusCredito, nombre FROM " + getBrandDatabase() + ".tipostatuscondicionado where activo=1;";
                    getResponseScript().setContainerContent("TypeStatusCredit" + getParameter("IdTipoActividadDetalle"), getContinerStatusCredito(query).getContent());
                }
            }

        }
    }

    /**
     * Builds one checkbox group named TipoStatusCredito whose options are the IdTipoStatusCredito
     * and Nombre columns of the given query. If the query fails or returns no rows, the group is
     * returned with no options.
     */
    private Layout getContinerStatusCredito(String query) {
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        InputCheckbox checkbox = new InputCheckbox("TipoStatusCredito", "", 1);
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            while (connectionManager.next()) {
                checkbox.addOption(connectionManager.getString("IdTipoStatusCredito"), connectionManager.getString("Nombre"));
            }
        }
        connectionManager.close();
        layout.add(checkbox);
        return layout;
    }

    /**
     * Maps 1 to 7 to fixed colours and anything else to "#717588". Every call to it in this class
     * passes 8, so they all get that default.
     */
    private String isColorStr(int count) {
        switch (count) {
            case 1:
                return "#2175AC";
            case 2:
                return "#4BB1D0";
            case 3:
                return "#53A953";
            case 4:
                return "#E9A23B";
            case 5:
                return "#9AD268";
            case 6:
                return "#D95342";
            case 7:
                return "#A569BD";
            default:
                return "#717588";
        }
    }

    /**
     * Clears the TypeStatusCredit container of each comma-separated id and returns the last id, or
     * "" when there are none. "12,15" clears TypeStatusCredit12 and TypeStatusCredit15 and returns
     * "15".
     */
    public String getTokenActividades(String actividades) {
        String token = "";
        StringTokenizer st = new StringTokenizer(actividades, ",");
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            getResponseScript().cleanContainer("TypeStatusCredit" + token);
        }
        return token;
    }

    /**
     * Selects the active activity types whose IdStatus is the new status that
     * equivalenciasstatusbmp maps from idStatusOld, joined to their stage and ordered by name.
     */
    private String getQuery(String idStatusOld) {
        return "SELECT \n"
                + "    a.IdTipoActividad,\n"
                + "    a.IdTipoActividadDetalle,\n"
                + "    a.Nombre,\n"
                + "    a.Observaciones,\n"
                + "    a.Imagen,\n"
                + "    a.IdEtapa,\n"
                + "    a.IdStatus,\n"
                + "    a.IdEtapa,\n"
                + "    a.IdSubstatus\n"
                + "FROM\n"
                + "    " + dataBaseConfiguration() + ".tipoactividaddetalle a,\n"
                + "    " + getBrandDatabase() + ".Etapas b,\n"
                + "    " + getBrandDatabase() + ".equivalenciasstatusbmp c\n"
                + "WHERE\n"
                + "    a.IdEtapa = b.IdEtapa AND a.Activo = 1 and c.IdStatusNuevo = a.idstatus and c.IdStatusAnterior='" + idStatusOld + "'\n"
                + "ORDER BY a.Nombre ASC;";
    }

    /**
     * Writes the purchase-process form into the FormaDePago container, with the fields chosen by
     * Uso. Saved values from the follow-up's process details and the prospect's additional data
     * prefill the fields.
     */
    private void iniciarTramite() {
        ProspectosTramitesDetalles tramitesDetalles = new ProspectosTramitesDetalles(getDatasource(getServerPoolName()), getDealerDatabase());
        tramitesDetalles.search("IdSeguimiento='" + sqlValue(getParameter("IdSeguimiento")) + "'");

        ProspectosDatosAdicionales prospectosDatosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosDatosAdicionales.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "'");

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "'");

        Layout layout = new Layout();
        layout.addRow();

        // The usage name comes from a fixed pool and database. It is added as the hidden NombreUso
        // only when a row is found.
        ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
        if (connectionManager.executeQuery("SELECT Nombre FROM sicopbdc.usoactividades where IdUso='" + sqlValue(getParameter("Uso")) + "';")) {
            if (connectionManager.next()) {
                layout.add(new HTMLInput("NombreUso", null, "type='hidden' value='" + connectionManager.getString("Nombre") + "'"));
            }
        }
        connectionManager.close();

        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        // The type is read with the prospect's brand condition from getMarcaProspecto appended, so
        // MostrarObjetivos reflects that brand's row.
        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + getParameter("IdTipoActividadDetalle") + "' " + getMarcaProspecto());

        // The folio is the prospect id plus "S0001", so prospect "P123" gives "P123S0001". It is
        // set and sent as hidden IdSeguimientoCompra only when MostrarObjetivos is on, and stays
        // "" otherwise.
        String folio = "";
        if (tipoActividadDetalle.getBoolean("MostrarObjetivos")) {
            folio = getParameter("IdProspecto") + "S0001";
            layout.add(new HTMLInput("IdSeguimientoCompra", null, "type='hidden' value='" + escapeHtml(folio) + "'"));
        }

        // isTarea is true when the request's IdTipoActividad equals the type configured as Tarea.
        // Both flags are passed to addTareas.
        String configuraionIdTarea = getParametroDeSistema("IdTipoActividad", "Tarea");
        boolean isTarea = configuraionIdTarea.equals(getParameter("IdTipoActividad"));
        boolean isTareasActividades = isTareasActividades(getParameter("IdTipoActividadDetalle"));

        if (null != getParameter("Uso")) {
            switch (getParameter("Uso")) {
                case "21":
                    layout.addCol();
                    // Apartado is prefilled with the prospect's saved Apartado when present, and
                    // otherwise with the process Enganche.
                    layout.add(getInputText("Apartado", "Apartado", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Integer));
                    if (tipoActividadDetalle.getBoolean("MostrarObjetivos")) {
                        layout.addRow();
                        layout.addCol().setId("TareasContiner");
                        layout.add(addTareas(getParameter("IdTipoActividadDetalle"), folio, isTarea, isTareasActividades, "Objetivos- " + tipoActividadDetalle.getValue("Nombre")));
                    }
                    break;
                case "23":
                    // inputSelect is declared in this case and reused by cases "22" and "66". That
                    // is legal because the scope of a switch block is the whole block, but it
                    // breaks if this case is given its own braces.
                    InputSelect inputSelect = getInputSelect("IdPlan", "Planes", tramitesDetalles.getValue("IdPlan"));
                    // Plans are offered while the current date falls between now, converted from
                    // America/Mexico_City to the session's ZonaHoraria, and the plan's Vigencia.
                    inputSelect.addOptions(getServerPoolName(), "SELECT IdPlan, Notas FROM " + getBrandDatabase() + ".planes where curdate() between Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') and Vigencia;", "(SELECCIONAR)");
                    layout.addCol();
                    layout.add(inputSelect);
                    if (tipoActividadDetalle.getBoolean("MostrarObjetivos")) {
                        layout.addRow();
                        layout.addCol().setId("TareasContiner");
                        layout.add(addTareas(getParameter("IdTipoActividadDetalle"), folio, isTarea, isTareasActividades, "Objetivos- " + tipoActividadDetalle.getValue("Nombre")));
                    }
                    break;
                case "22":
                    inputSelect = getInputSelect("Plazo", "Plazo", tramitesDetalles.getValue("Plazo"));
                    inputSelect.addOption("", "(SELECCIONAR)");
                    // The term list has fixed options from 3 to 72 months, plus an empty
                    // "(SELECCIONAR)" option that is first.
                    inputSelect.addOption("3", "3 meses");
                    inputSelect.addOption("6", "6 meses");
                    inputSelect.addOption("9", "9 meses");
                    inputSelect.addOption("12", "12 meses");
                    inputSelect.addOption("18", "18 meses");
                    inputSelect.addOption("24", "24 meses");
                    inputSelect.addOption("36", "36 meses");
                    inputSelect.addOption("48", "48 meses");
                    inputSelect.addOption("60", "60 meses");
                    inputSelect.addOption("72", "72 meses");
                    layout.addCol("30%");
                    layout.add(inputSelect);
                    layout.addCol("20%");
                    // Enganche uses the same prefill order as Apartado: the saved Apartado first,
                    // then the process Enganche.
                    layout.add(getInputText("Enganche", "Enganche", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Integer));

                    layout.addRow();
                    layout.addCol();
                    InputOptions inputOptions = new InputOptions("TipoCredito", "Tipo de credito", 2, tramitesDetalles.getValue("TipoDeCredito"));
                    inputOptions.addOption("1", "Credito Bancario");
                    inputOptions.addOption("2", "Otro");
                    layout.add(inputOptions);
                    if (tipoActividadDetalle.getBoolean("MostrarObjetivos")) {
                        layout.addRow();
                        layout.addCol().setId("TareasContiner");
                        layout.add(addTareas(getParameter("IdTipoActividadDetalle"), folio, isTarea, isTareasActividades, "Objetivos- " + tipoActividadDetalle.getValue("Nombre")));
                    }
                    // The payment-method select is added only when FormaDePagoEnTramiteDeCompra is
                    // enabled. Passing "" makes it preselect the prospect's own IdTipoDeCompra.
                    if ("1".equals(getParametroDeSistema("Habilitar", "FormaDePagoEnTramiteDeCompra"))) {
                        layout.addRow();
                        layout.addCol("30%");
                        layout.add(getInputSelectIdTipoDeCompra(prospectos, "", false));
                        layout.addCol("70%");
                    }
                    break;
                case "66":
                    inputSelect = getInputSelect("Plazo", "Plazo", tramitesDetalles.getValue("Plazo"));
                    inputSelect.addOption("", "(SELECCIONAR)");
                    inputSelect.addOption("3", "3 meses");
                    inputSelect.addOption("6", "6 meses");
                    inputSelect.addOption("9", "9 meses");
                    inputSelect.addOption("12", "12 meses");
                    inputSelect.addOption("18", "18 meses");
                    inputSelect.addOption("24", "24 meses");
                    inputSelect.addOption("36", "36 meses");
                    inputSelect.addOption("48", "48 meses");
                    inputSelect.addOption("60", "60 meses");
                    inputSelect.addOption("72", "72 meses");
                    layout.addCol("30%");
                    layout.add(inputSelect);
                    layout.addCol("20%");
                    layout.add(getInputText("Enganche", "Enganche", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Integer));
                    layout.addCol("50%");
                    if (tipoActividadDetalle.getBoolean("MostrarObjetivos")) {
                        layout.addRow();
                        layout.addCol().setId("TareasContiner");
                        layout.add(addTareas(getParameter("IdTipoActividadDetalle"), folio, isTarea, isTareasActividades, "Objetivos- " + tipoActividadDetalle.getValue("Nombre")));
                    }
                    break;
                default:
                    break;
            }
        }

        // The container is replaced for every Uso. For a Uso without a case, it receives only the
        // hidden inputs added above.
        getResponseScript().cleanContainer("FormaDePago");
        getResponseScript().setContainerContent("FormaDePago", layout.getContent());
    }

    /** The active activity types a new follow-up can take (with Cita = 1 only, when "1"), each a box whose id is the type: choosing it sends it to change/process.html. */
    private Layout getActividadesDetallleOld() {
        // The empty argument selects the NuevoSeguimiento = 1 filter in the overload.
        return getActividadesDetallleOld("");
    }

    /**
     * Each row is a list holding the type id and its name. The id becomes the box's element id and
     * the IdTipoActividadDetalle sent on click, along with the prospect, follow-up and business
     * type from the request.
     */
    private Layout getActividadesDetallleOld(String cita) {
        Layout layout = new Layout();
        for (java.util.List<String> tipo : queryRows(dataBaseConfiguration("pool", false), "Select IdTipoActividadDetalle, Nombre From " + dataBaseConfiguration("baseDeDatos", true)
                + ".tipoactividaddetalle Where Activo = 1 And " + ("1".equals(cita) ? "Cita = 1" : "NuevoSeguimiento = 1") + " Order By Nombre")) {
            layout.addRow();
            layout.addCol();
            // The URL is escaped for a JavaScript string first (backslash, then quote) and for the
            // HTML attribute second. The browser decodes the attribute before running the handler,
            // so the script sees the JavaScript-escaped text. In the name, "<" becomes "&lt;".
            layout.add(new com.aire.common.web.elements.html.HTMLDiv(tipo.get(0), "card", null, "cursor: pointer; padding: 6px; background-color: " + isColorStr(8) + "; color: white;",
                    "onclick=\"top.submitRequest('" + escapeHtml(getURL("multi/seguimiento/change/process.html?IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                    + "&IdTipoNegocio=" + getParameter("IdTipoNegocio") + "&IdTipoActividadDetalle=" + tipo.get(0)).replace("\\", "\\\\").replace("'", "\\'")) + "')\"", tipo.get(1).replace("<", "&lt;")));
        }
        return layout;
    }

    /** The statuses the prospect can change to (brand Status, active); choosing one asks for the activities of that status (IdStatusNew, ChangeStatus 3). */
    private Layout getCardStatus() {
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        InputSelect select = new InputSelect("IdStatusNew", "Nuevo status", getParameter("IdStatusNew"));
        select.addOptions(getServerPoolName(), "Select IdStatus, Nombre From " + getBrandDatabase() + ".Status Where Activo = 1 Order By Nombre", "(SELECCIONAR)");
        // Choosing a status submits ChangeStatus "3" with the select's IdStatusNew, which leads to
        // the Cita-type list in the constructor.
        select.submit("onchange", getURL("multi/seguimiento/change/process.html"), false).addParameter("ChangeStatus", "3");
        layout.add(select);
        return layout;
    }

    /** The activity types of the new status chosen (request IdStatusNew), as getQuery gives them for an old one. */
    private String getQueryNew() {
        // IdStatusNew is escaped for the quoted literal the same way sqlValue does it: backslashes
        // doubled, then quotes doubled. "O'X" becomes "O''X".
        return "SELECT a.IdTipoActividadDetalle, a.Nombre, a.Observaciones, a.Imagen, a.IdStatus, a.IdEtapa FROM " + dataBaseConfiguration() + ".tipoactividaddetalle a, "
                + getBrandDatabase() + ".Etapas b WHERE a.IdEtapa = b.IdEtapa AND a.Activo = 1 AND a.IdStatus = '" + getParameter("IdStatusNew").replace("\\", "\\\\").replace("'", "''")
                + "' ORDER BY a.Nombre ASC;";
    }

    /** A value to place between single quotes in a SQL condition. */
    private String sqlValue(String value) {
        // Null stays null, and concatenating it into a condition yields the text null, giving
        // IdProspecto='null'. Otherwise a\'b becomes a\\''b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /** A value to place inside an HTML attribute. */
    private String escapeHtml(String value) {
        // & is replaced first so the entities added afterwards are not escaped again. <a & "b">
        // becomes &lt;a &amp; &quot;b&quot;&gt;. A null value throws NullPointerException.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The dealer enabled the after-sales changes (Habilitar / CambiosDaltonPostventa). */
    private boolean isCambiosDaltonPostventa() {
        return "1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonPostventa"));
    }

    /** The brand's active ways of payment (TiposDeCompra), the prospect's chosen (or the value given). */
    private InputSelect getInputSelectIdTipoDeCompra(Prospectos prospecto, String value, boolean required) {
        // A null or empty value preselects the prospect's IdTipoDeCompra. Only payment types with
        // Activo other than 0 are listed, after a "(SELECCIONAR)" option.
        InputSelect select = new InputSelect("IdTipoDeCompra", "Forma de pago", value == null || value.isEmpty() ? prospecto.getValue("IdTipoDeCompra") : value, required);
        select.addOptions(getServerPoolName(), "Select IdTipoDeCompra, Nombre From " + getBrandDatabase() + ".TiposDeCompra Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
        return select;
    }
}
