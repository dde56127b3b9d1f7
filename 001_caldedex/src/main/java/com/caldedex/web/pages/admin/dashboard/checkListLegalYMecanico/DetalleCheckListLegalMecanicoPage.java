/*
 * Builds the detail page for a vehicle valuation's legal and mechanical checklist. It loads the
 * valuation, its prices, the service appointment and the legal checklist. It then stacks prospect
 * data, vehicle data, the mechanical checklist (an editable capture form or a read-only summary),
 * the legal checklist, and either a negotiation-price panel or a profit traffic-light panel. The
 * constructor picks the data pool, the dealer database and the user's profile, and
 * initFormDetalleCheckListDetalle derives from that profile and the valuation status whether the
 * page can be edited. The mechanical and legal tables add into shared penalty and bonus
 * accumulators, so they must run before the price panel, which reads those accumulators and then
 * zeroes them.
 */
package com.caldedex.web.pages.admin.dashboard.checkListLegalYMecanico;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegal;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegalDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresLegal;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Extends the shared page base, whose frame, form, request and transaction members are used
 * throughout, and implements the grid-page interface, whose three generic entry points are not
 * supported here. The whole page is assembled inside the constructor, so one instance serves one
 * request and its fields act as per-request state.
 */
public class DetalleCheckListLegalMecanicoPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {

    //  CUSTOM VARIABLES
    protected static final String appImage = "actions/preferences.png";
    protected static final String appTitle = "Gasto Detalles";
    protected static final String appName = "Gasto Detalles";
    protected static final String appURL = "admin/dashboard/checklistlegal/";
    protected static final String appListTitle = "Gasto Detalles";
    protected static final String appFocusControl = "IdGasto";
    // Acumuladores que se llenan en las tablas de check list y se usan en el cálculo de precios
    protected Double sumaPenalizacionLegal = 0D;
    /**
     * Total mechanical penalty for the whole valuation. initTableDetalleCheckListMecanico adds the
     * ValorPenalizacion of every row rated Regular (-3) or Malo (-2), and of any other non-unit
     * row. The price panels read it and reset it to 0.
     */
    protected Double sumaPenalizacionMecanico = 0D;
    /**
     * Total mechanical bonus. When the valuation status is neither 0 nor 3, the mechanical summary
     * adds the ValorBonificacion of every Bueno (-1) row. For status 0 or 3 the summary is not
     * built, and initTableSemaforoUtilidad2 runs its own query to fill this field instead, so the
     * bonus is counted once on either path.
     */
    protected Double sumaBonificacionMecanico = 0D;
    /**
     * Set to "Servicio" or "Ventas" only when the constructor's feature condition holds; otherwise
     * it stays empty. An empty profile matches neither the Servicio nor the Ventas button groups,
     * and it falls into the non-Servicio branches of the proposal labels.
     */
    protected String perfil = "";
    /**
     * Copy of the valuation's IdStatus, taken in initFormDetalleCheckListDetalle before any view
     * is built. It chooses between the capture form and the summary table, and it decides which
     * action buttons appear. Codes "0" and "3" are the only editable states.
     */
    protected String status = "";
    /**
     * True only when the profile is Servicio, a valuation was found, and its status is "0" or "3".
     * Both price panels set it back to false at their end, so any view built after them renders as
     * read-only.
     */
    protected boolean editar = false;
    /**
     * Sum of the per-category penalty totals shown in the mechanical summary. Its setter is called
     * only by initTableDetalleCheckListMecanico, so it stays 0 when that table is not built
     * (status 0 or 3).
     */
    private Double totalPenalizaciones = 0D;
    private Double totalBonificaciones = 0D;
    /**
     * Pool and database of the dealer that owns the valuation, resolved in the constructor. They
     * feed the legal checklist queries and the read-only last-proposal lookup in both price
     * panels.
     */
    private String pool = "";
    private String distribuidor = "";

    /**
     * Resolves where the valuation's data lives and which profile the session user has, then
     * builds the whole page. These steps must stay in this order, because
     * initFormDetalleCheckListDetalle reads both pool and perfil.
     */
    public DetalleCheckListLegalMecanicoPage(HttpServletRequest HTTPRequest, HttpServletResponse HTTPResponse) {
        super(HTTPRequest, HTTPResponse, appImage, appName, appFocusControl);
        // When IdValuacion resolves to a dealer id, that dealer's pool and database are used. An
        // empty result falls back to the session's server pool and dealer database.
        String ID_Distribuidor = getIdDistribuidorValuacion(getParameter("IdValuacion"));
        if (!ID_Distribuidor.equals("")) {
            pool = getPool(ID_Distribuidor);
            distribuidor = getDistribuidor(ID_Distribuidor);
        } else {
            pool = getServerPoolName();
            distribuidor = getDealerDatabase();
        }
        // Re-registers HistorialValuacion as a page parameter. initFormDetalleCheckListDetalle
        // later checks it to choose which return button to show.
        addParameter("HistorialValuacion", getParameter("HistorialValuacion"));

        // Because && binds tighter than ||, this reads as isServicio() OR (HabilitarSeminuevos AND
        // the NuevaValuacion system flag equal to "1"). When it is false, perfil stays empty.
        if (isServicio() || getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema("Habilitar", "NuevaValuacion"))) {

            // Looks for a DistribuidoresLegal row where the session dealer has the session user as
            // IdCheckListLegal, and the weekday column named by diaSemana() holds '1'. The user is
            // treated as Servicio only on the days marked for them.
            DistribuidoresLegal distLegal = new DistribuidoresLegal(getDatasource(getServerPoolName()), getCorporateDatabase());
            distLegal.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'  "
                    + "AND IdCheckListLegal = '" + getSessionValue("IdUsuario") + "'"
                    + " AND " + diaSemana() + "='1'");

            // El usuario asignado como legal del día tiene perfil de servicio
            if (!distLegal.isEmpty()) {
                this.perfil = "Servicio";
            } else {
                this.perfil = "Ventas";
            }
        }

        // Builds the page against the pool and database resolved above. The valuation, prices and
        // appointment lookups inside still use the session pool and dealer database; only the
        // legal checklist uses these arguments.
        initFormDetalleCheckListDetalle(pool, distribuidor);
    }

    /**
     * Query for the legal checklist when it has no detail rows yet. It lists every active category
     * ordered by title; the filter flag and the checklist argument are not used.
     */
    public String getSummarySentenceCategorias(boolean Apply_Filters, CheckListLegal checklist, String Database_Name) {
        return " select Titulo,\n"
                + "    IdCategoria\n"
                + "    from " + Database_Name + ".checklistlegalcategorias where activo=1 order by titulo Asc";
    }

    /**
     * Query for a legal checklist that already has details. It joins categories with the detail
     * rows of the checklist's IdChecklist, so each row brings its saved Observaciones,
     * Penalizacion and Status (1 means the item was marked).
     */
    public String getSummarySentence(boolean Apply_Filters, CheckListLegal checklist, String Database_Name) {
        return " SELECT \n"
                + "    Titulo,\n"
                + "    IdChecklist,\n"
                + "    a.IdCategoria,\n"
                + "    Observaciones,\n"
                + "    Penalizacion,\n"
                + "    Status\n"
                + "FROM\n"
                + "    " + Database_Name + ".checklistlegalcategorias a,\n"
                + "    " + Database_Name + ".checklistlegaldetalle b\n"
                + "WHERE\n"
                + "    a.IdCategoria = b.IdCategoria\n"
                + "        AND IdChecklist = '" + checklist.getValue("IdChecklist") + "'";
    }

    /**
     * Finds the valuation, its prices, its service appointment and its legal checklist, starting
     * from whichever id the request carries. It then sets status and editar, and adds the
     * assembled views plus a return button to the frame.
     */
    public void initFormDetalleCheckListDetalle(String Pool, String Database_Name) {
        addScriptReference(getScript("validaEnteros.js"));

        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        ValuacionPrecios valuacionPrecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        CitasDeServicio cita = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
        CheckListLegal checklist = new CheckListLegal(getDatasource(Pool), Database_Name);

        // Two lookup paths. With IdValuacion the chain is valuation, then prices, then
        // appointment. Without it, the chain starts from IdChecklist and goes checklist, then
        // appointment, then valuation, then prices.
        if (isValidParameter("IdValuacion")) {
            valuacion.search("IdValuacion = '" + sqlLiteral(getParameter("IdValuacion")) + "'");
            valuacionPrecios.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
            cita.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
            // When no appointment is linked to the valuation, the appointment is taken from the
            // checklist named in the request, via its IdCita.
            if (cita.isEmpty()) {
                checklist.search("IdChecklist = '" + sqlLiteral(getParameter("IdChecklist")) + "'");
                cita.search("IdCita = '" + checklist.getValue("IdCita") + "'");
            }

            // String.valueOf turns a missing session attribute into the text "null", which does
            // not match "1". In that case openDesktopPage keeps the request's own value.
            String openDesktopPageRequest = String.valueOf(request.getSession().getAttribute("openDesktopPageRequest"));
            addParameter("openDesktopPage", "1".equals(openDesktopPageRequest) ? "1" : getParameter("openDesktopPage"));
        } else {
            checklist.search("IdChecklist = '" + sqlLiteral(getParameter("IdChecklist")) + "'");
            cita.search("IdCita = '" + checklist.getValue("IdCita") + "'");
            valuacion.search("IdValuacion = '" + cita.getValue("IdValuacion") + "'");
            valuacionPrecios.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
        }

        // Last fallback: if neither path found the checklist, it is searched by the valuation id.
        if (checklist.isEmpty()) {
            checklist.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");
        }

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The appointment's prospect takes precedence. The valuation's IdProspecto is used only
        // when no appointment was found.
        prospecto.search("IdProspecto='" + (cita.isEmpty() ? valuacion.getValue("IdProspecto") : cita.getValue("IdProspecto")) + "' ");

        Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
        // Same precedence for the vehicle: the appointment's IdAuto, else the valuation's
        // IdAutoActual, both looked up in the seminuevos catalog.
        auto.search("IdAuto='" + (cita.isEmpty() ? valuacion.getValue("IdAutoActual") : cita.getValue("IdAuto")) + "'");

        // status must be set before editar and before getViewDetalleCheckList, because both branch
        // on it. If the valuation is empty, editar keeps its initial false.
        status = valuacion.getValue("IdStatus");
        if (!valuacion.isEmpty()) {
            if (perfil.equals("Servicio")) {
                if (status.equals("0") || status.equals("3")) {
                    this.editar = true;
                }
            } else {
                this.editar = false;
            }
        }

        // The form title combines the prospect's full name and the vehicle name found above.
        initForm(transaction, "IdCheckLislegalDetalle", "CheckList Detalle- " + prospecto.getNombreCompleto() + "- " + auto.getValue("Nombre"), false, false);

        Layout layout = new Layout("100%", "100%");
        layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        layout.add(getViewDetalleCheckList(valuacion, valuacionPrecios, checklist, Pool, Database_Name, prospecto));

        // Hidden fields carry the appointment id, the valuation status and the status filter from
        // the request back to the checklist handlers on submit.
        frame.add(new HTMLInput("IdCita", null, "type='hidden' value='" + cita.getValue("IdCita") + "'"));
        frame.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + valuacion.getValue("IdStatus") + "'"));
        // The request's IdStatus is echoed inside a quoted attribute, so ampersand, angle brackets
        // and both quote characters are replaced with entities first.
        frame.add(new HTMLInput("IdStatusFiltro", null, "type='hidden' value='" + escapeHtml(getParameter("IdStatus")) + "'"));
        frame.add(layout);

        // Return target: the valuation history page when HistorialValuacion is present, the
        // prospect manager when regresar is present, and otherwise closing the parent window's
        // dialog.
        if (isValidParameter("HistorialValuacion")) {
            initReturnButton("prospectos/valuacion/vendedor/historial/valuacion.html");
        } else if (isValidParameter("regresar")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").navigateTo("onclick", getURL("prospectos/manager/index.html"), false);
        } else {
            // Relies on the page being opened inside a parent window that exposes a dialog object.
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addEvent("onclick", "window.parent.dialog.hide()");
        }

        super.add(frame);
    }

    /**
     * Stacks the page sections in the order the shared accumulators need. The mechanical summary
     * (for status other than 0/3) adds mechanical penalties and bonuses, and the legal table adds
     * legal penalties. Only then does the price panel read those totals and reset them.
     */
    protected final HTMLDiv getViewDetalleCheckList(Valuacion valuacion, ValuacionPrecios precios, CheckListLegal checklist, String Pool, String Database_Name, Prospectos prospecto) {
        HTMLDiv div = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");
        div.add(getEncabezado(prospecto, valuacion.getValue("IdValuacion")));
        div.add(getDatosAutoDeInteres(valuacion, Pool, Database_Name));
        div.add(getDatosAutoAValuar(prospecto, valuacion));

        // Status "0" (not valued) or "3" (valued) gets the editable capture form, which adds
        // nothing to the accumulators. Every other status gets the summary table, which fills
        // them.
        if ("0".equals(status) || "3".equals(status)) {
            div.add(getDatosExtras(valuacion));
        } else {
            div.add(initTableDetalleCheckListMecanico(valuacion, precios, Pool, Database_Name));
        }

        div.add(initTableDetalleCheckList(checklist, Pool, Database_Name));
        // The Semaforo/HabilitarSemaforo system parameter equal to "0" selects the
        // negotiation-price panel. Any other value, including empty, selects the profit traffic
        // light.
        if (getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0")) {
            div.add(initTableDetallePrecioPactado(valuacion, precios));
        } else {
            div.add(initTableSemaforoUtilidad2(valuacion, precios));
        }

        return div;
    }

    /**
     * Renders one row per legal checklist category: a hidden id pair, an observation field, a
     * checkbox and a penalty amount. It adds each marked row's penalty into sumaPenalizacionLegal
     * and shows the sum at the bottom.
     */
    private Frame initTableDetalleCheckList(CheckListLegal CheckListLegal, String Pool, String Database_Name) {
        Frame formFrame = new Frame("Categorias", "Check List Legal");

        Layout layout = new Layout("scoregroup");

        // Attribute fragment appended to each checkbox so that every box renders disabled when the
        // page is not editable.
        String editar1 = "";
        if (editar != true) {
            editar1 = "disabled='disabled'";
        }

        // Row counter starting at 1. It suffixes every field name (IdChecklist1, Penalizacion1,
        // ...), and its final value goes into totalDatos so the submit handler knows how many rows
        // to read.
        int Dato = 0;
        try {
            ConnectionManager Command = getConnectionManager(Pool);
            try {
                CheckListLegalDetalle checklistDetalle = new CheckListLegalDetalle(getDatasource(Pool), Database_Name);
                checklistDetalle.search("IdChecklist='" + CheckListLegal.getValue("IdChecklist") + "'");

                // When the checklist has no detail rows, the active categories are listed from
                // scratch. Otherwise the saved detail rows are joined in.
                String Query = checklistDetalle.isEmpty() ? getSummarySentenceCategorias(false, CheckListLegal, Database_Name) : getSummarySentence(false, CheckListLegal, Database_Name);

                if (Command.executeQuery(Query)) {
                    while (Command.next()) {
                        Dato++;
                        layout.addRow("30px");
                        formFrame.add(new HTMLInput("IdChecklist" + Dato, null, "type='hidden' value='" + Command.getString("IdChecklist") + "'"));
                        formFrame.add(new HTMLInput("IdCategoria" + Dato, null, "type='hidden' value='" + Command.getString("IdCategoria") + "'"));

                        String Observaciones = "";
                        if (Command.getString("Observaciones") == null) {
                            Observaciones = "";
                        } else {
                            Observaciones = Command.getString("Observaciones");
                        }

                        String Costo = "0";
                        // A penalty counts only when it is present and the row's Status is "1".
                        // For example, rows (Status 1, 500) and (Status 0, 300) add 500 to the
                        // legal sum, and the second row shows 0.
                        if (Command.getString("Penalizacion") == null || "".equals(Command.getString("Penalizacion"))) {
                            Costo = "0";
                        } else {
                            if (Command.getString("Status").equals("1")) {
                                sumaPenalizacionLegal = sumaPenalizacionLegal + Double.parseDouble(Command.getString("Penalizacion"));
                                Costo = getDecimalFormat(Double.parseDouble(Command.getString("Penalizacion")), 0);
                            }
                        }

                        InputText inPenalizacion = new InputText("Penalizacion" + Dato, "Penalizacion", CommonConstants.OrientationType.Horizontal, 50, Costo, true, CommonConstants.InputCaptureType.Integer);
                        InputText inObservaciones = new InputText("Observaciones" + Dato, Command.getString("Titulo"), CommonConstants.OrientationType.Horizontal, 200, Observaciones, true, CommonConstants.InputCaptureType.AnyCharacter);

                        HTMLInput inCheckBoxPena = null;
                        // A null, empty or "0" status means the item is unmarked. The checkbox is
                        // unchecked, and the penalty and observation are disabled with values 0
                        // and a blank.
                        if (Command.getString("Status") == null || Command.getString("Status").equals("0") || "".equals(Command.getString("Status"))) {
                            inCheckBoxPena = new HTMLInput("CheckBoxPenalizacion" + Dato, null, "name='CheckBoxDocumento-" + Dato + "' type='checkbox' align='center'" + editar1 + "");
                            // Clicking posts accion=1 with CheckBox set to this row's counter, so
                            // the handler can tell which row was toggled.
                            inCheckBoxPena.submit("onclick", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=1"), false);
                            inCheckBoxPena.addParameter("CheckBox", Dato);
                            inPenalizacion.addAttribute("disabled", "disabled");
                            inPenalizacion.addAttribute("value", "0");
                            inObservaciones.addAttribute("disabled", "disabled");
                            inObservaciones.addAttribute("value", " ");
                        } else {
                            // Marked rows render checked. Their observation and penalty stay
                            // editable only while editar is true.
                            inCheckBoxPena = new HTMLInput("CheckBoxPenalizacion" + Dato, null, "name='CheckBoxDocumento-" + Dato + "' type='checkbox' align='center' checked " + editar1 + "");
                            if (editar != true) {
                                inObservaciones.addAttribute("disabled", "disabled");
                                inPenalizacion.addAttribute("disabled", "disabled");
                            }
                        }

                        // Leaving the penalty field posts accion=2, with ID naming the exact
                        // field, for example Penalizacion3.
                        inPenalizacion.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0&ID=Penalizacion" + Dato + ""), false);

                        // Column widths for each row: a 3% spacer, 70% observation, 5% checkbox
                        // and 15% penalty.
                        layout.addCol("3%");
                        layout.addCol("70%").add(inObservaciones);
                        layout.addCol("5%").add(inCheckBoxPena);
                        layout.addCol("15%").add(inPenalizacion);
                    }
                }
            } catch (Exception Error) {
                // Query errors are logged and the table keeps the rows added so far.
                // Command.close() still runs afterwards, because the inner catch handles the
                // failure.
                registerError("initForm.ConnectionManager", Error);
            }
            Command.close();

        } catch (Exception Error) {
            registerError("initForm", Error);
        }

        // The checklist id and the row count are added after the loop, so totalDatos holds the
        // final counter value (0 when no rows were read).
        formFrame.add(new HTMLInput("IdChecklist", null, "type='hidden' value='" + CheckListLegal.getValue("IdChecklist") + "'"));
        formFrame.add(new HTMLInput("totalDatos", null, "type='hidden' value='" + Dato + "'"));

        formFrame.add(layout);

        layout = new Layout();
        layout.addRow();
        layout.addCol("70%");

        layout.add(new HTMLLabel("Costo Penalización", null, "align='right'", " float: right;", null, "Suma: "));
        layout.addCol("20%");
        // Displays the legal sum gathered above. Because the field is disabled, its value is shown
        // but not submitted with the form.
        String sumaPenalizacionL = getDecimalFormat(sumaPenalizacionLegal.doubleValue(), 0);
        layout.add(new HTMLInput("SumaPenalizacionLegal", null, "disabled='disabled' value='" + sumaPenalizacionL + "'"));

        formFrame.add(layout);

        return formFrame;
    }

    /**
     * Read-only mechanical summary: a status badge, then one table per category with each rated
     * item's state, penalty and bonus. The tables are spread over up to three columns.
     * Per-category totals are accumulated, and the grand totals are stored through the setters.
     */
    private Frame initTableDetalleCheckListMecanico(Valuacion valuacion, ValuacionPrecios precios, String Pool, String Database_Name) {
        Frame formFrame = new Frame("CheckListMecanico", "Check List Mecánico");

        Layout layout = new Layout("scoregroup");
        SummaryView summary = new SummaryView("");
        summary.addGroup("Valuación Mecánica");

        HTMLImg imagen;
        layout.addRow("30px");

        Double sumaCategoria = 0.0, sumaBonificacion = 0.0, totalP = 0.0, totalB = 0.0;

        // Maps the valuation status code to a label and an icon: 0 Sin Valuar, 3 Valuado, 8
        // Propuesta Rechazada, 9 Propuesta Aceptada, 4 Se Toma Auto, 10 Propuestas en Negociación.
        // Any other code shows Sin Valuar with the error icon.
        switch (valuacion.getValue("IdStatus")) {
            case "0":
                imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/error.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
                summary.addPropertyValue("Estatus de Valuación: ", "Sin Valuar");
                break;
            case "3":
                imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/ok.png") + "'", "height: 24px; object-fit: contain; width: 24px;float:left;");
                summary.addPropertyValue("Estatus de Valuación: ", "Valuado");
                break;
            case "8":
                imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/error.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
                summary.addPropertyValue("Estatus de Valuación: ", "Propuesta Rechazada");
                break;
            case "9":
                imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/ok.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
                summary.addPropertyValue("Estatus de Valuación: ", "Propuesta Aceptada");
                break;
            case "4":
                imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/ok.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
                summary.addPropertyValue("Estatus de Valuación: ", "Se Toma Auto");
                break;
            case "10":
                imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/ok.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
                summary.addPropertyValue("Estatus de Valuación: ", "Propuestas en Negociación");
                break;
            default:
                imagen = new HTMLImg(null, null, "src='" + getSystemImage("actions/error.png") + "'", "height: 24px; object-fit: contain; width: 24px; float:left;");
                summary.addPropertyValue("Estatus de Valuación: ", "Sin Valuar");
                break;
        }
        layout.addCol().add(summary);
        layout.addCol().add(imagen);

        formFrame.add(new HTMLInput("IdValuacion", null, "type='hidden' value='" + valuacion.getValue("IdValuacion") + "'"));
        formFrame.add(layout);

        layout = new Layout();
        String ValAnt = "", Query = "";
        ConnectionManager Command;
        int Dato = 0, Total = 0, j = 0;
        Layout col1 = null;
        Layout col2 = null;
        Layout col3 = null;

        try {
            Command = getConnectionManager(Pool);
            // Rows are ordered by category first, so each category's items arrive together. The
            // ValAnt comparison below depends on this to detect when a new category starts. Rows
            // with an empty valor are excluded, both here and in the matching count query.
            Query = "Select b.Titulo, a.Valor, a.ValorPenalizacion, a.ValorBonificacion, c.IdCategoria, c.Titulo, b.Tipo  from " + Database_Name + ".valuaciondetalle a, " + getDataBaseConfiguracion() + ".subvaluacioncategoria b, " + getDataBaseConfiguracion() + ".valuacioncategoria c "
                    + " where IdValuacion='" + valuacion.getValue("IdValuacion") + "' and a.IdSubcategoria=b.IdSubcategoria And valor<>'' "
                    + "  and c.IdCategoria=b.IdCategoria "
                    + "  order by  c.IdCategoria asc, a.valor desc, a.valor desc, b.titulo asc";

            if (Command.executeQuery(Query)) {
                layout.addRow();

                while (Command.next()) {
                    // Cada categoría nueva abre su propia tabla, repartidas en tres columnas
                    if (!ValAnt.equalsIgnoreCase(Command.getString("c.IdCategoria"))) {
                        // Dato restarts at 1 for every category, and Total is that category's row
                        // count from the same filter. Dato == Total therefore marks the category's
                        // last row, where its totals are written.
                        Dato = 1;
                        Total = getDatosCategoriaCheckListMecanico(valuacion, Command.getString("c.IdCategoria"));

                        ValAnt = Command.getString("c.IdCategoria");
                        summary = new SummaryView("Summary" + ValAnt, Command.getString("c.Titulo"));
                        summary.addTable();
                        summary.addTableHeader("Categoría", 35.00);

                        // Unit-type items (Tipo "2") get a Unidad column and no penalty or bonus
                        // columns. Other types get Estado, Penalización and Bonificación. The
                        // header is chosen from the category's first row.
                        if (Command.getString("b.Tipo").equals("2")) {
                            summary.addTableHeader("Unidad", CommonConstants.AlignType.Center, 25D);
                        } else {
                            summary.addTableHeader("Estado", CommonConstants.AlignType.Center, 25D);
                        }

                        if (!Command.getString("b.Tipo").equals("2")) {
                            summary.addTableHeader("Penalización", CommonConstants.AlignType.Right, 25D);
                        }

                        if (!Command.getString("b.Tipo").equals("2")) {
                            summary.addTableHeader("Bonificación", CommonConstants.AlignType.Right, 25D);
                        }

                        // Round-robin over three columns. Each column layout is created on first
                        // use, and case 2 sets j to -1 so the j++ below returns it to 0. For
                        // example, categories A, B, C and D land in columns 1, 2, 3 and 1.
                        switch (j) {
                            case 0:
                                if (col1 == null) {
                                    col1 = new Layout();
                                    layout.addCol("25%");
                                    layout.add(col1);
                                }
                                col1.addRow();
                                col1.addCol();
                                col1.add(summary);
                                break;
                            case 1:
                                if (col2 == null) {
                                    col2 = new Layout();
                                    layout.addCol("25%");
                                    layout.add(col2);
                                }
                                col2.addRow();
                                col2.addCol();
                                col2.add(summary);
                                break;
                            case 2:
                                if (col3 == null) {
                                    col3 = new Layout();
                                    layout.addCol("25%");
                                    layout.add(col3);
                                }
                                col3.addRow();
                                col3.addCol();
                                col3.add(summary);
                                j = -1;
                                break;
                            default:
                                break;
                        }
                        j++;
                    }

                    summary.addTableRow();

                    String Valor = "", Penalizacion = "-", Bonificacion = "+";
                    boolean colorRojo = false;
                    boolean colorVerde = false;
                    //Código para Estado
                    if (Command.getString("a.Valor").equals("-1")) {
                        Valor = "Bueno";
                        Penalizacion = "0";
                        sumaBonificacionMecanico = sumaBonificacionMecanico + Double.parseDouble(Command.getString("ValorBonificacion"));
                        Bonificacion = getDecimalFormat(Double.parseDouble(Command.getString("ValorBonificacion")), 0);
                        // The bonus is added both to the page-wide field read by the price panels
                        // and to the per-category sum shown under this table.
                        sumaBonificacion = sumaBonificacion + Double.parseDouble(Command.getString("ValorBonificacion"));
                        colorRojo = false;
                    } else if (Command.getString("a.Valor").equals("-3")) {
                        Valor = "Regular";
                        Bonificacion = "0";
                        sumaPenalizacionMecanico = sumaPenalizacionMecanico + Double.parseDouble(Command.getString("ValorPenalizacion"));
                        Penalizacion = getDecimalFormat(Double.parseDouble(Command.getString("ValorPenalizacion")), 0);
                        sumaCategoria = sumaCategoria + Double.parseDouble(Command.getString("ValorPenalizacion"));
                        colorRojo = true;
                    } else if (Command.getString("a.Valor").equals("-2")) {
                        Valor = "Malo";
                        Bonificacion = "0";
                        sumaPenalizacionMecanico = sumaPenalizacionMecanico + Double.parseDouble(Command.getString("ValorPenalizacion"));
                        Penalizacion = getDecimalFormat(Double.parseDouble(Command.getString("ValorPenalizacion")), 0);
                        sumaCategoria = sumaCategoria + Double.parseDouble(Command.getString("ValorPenalizacion"));
                        colorRojo = true;
                    } else if (Command.getString("b.Tipo").equals("2")) {
                        Valor = "";
                        if (Command.getString("a.Valor").equals(" ")) {
                            Penalizacion = "";
                        } else {
                            Valor = Command.getString("Valor");
                            Penalizacion = "";
                        }

                        summary.addTableData(Command.getString("b.Titulo"));
                        summary.addTableData(Valor);
                    } else {
                        Valor = Command.getString("a.Valor");
                        sumaPenalizacionMecanico = sumaPenalizacionMecanico + Double.parseDouble(Command.getString("ValorPenalizacion"));
                        Penalizacion = getDecimalFormat(Double.parseDouble(Command.getString("ValorPenalizacion")), 0);
                        sumaCategoria = sumaCategoria + Double.parseDouble(Command.getString("ValorPenalizacion"));
                    }

                    // Regular and Malo rows are shown in bold red with their penalty, and their
                    // bonus cell is always "0".
                    if (colorRojo) {
                        summary.addTableData(Command.getString("b.Titulo")).addStyle("font-weight", "bold").addStyle("color", "red");
                        summary.addTableData(Valor).addStyle("font-weight", "bold").addStyle("color", "red");
                        if (!Command.getString("b.Tipo").equals("2")) {
                            summary.addTableData(Penalizacion).addStyle("font-weight", "bold").addStyle("color", "red");
                            summary.addTableData("0");
                        }

                    } else {
                        // Bueno rows are green unless the formatted bonus equals "0.00", in which
                        // case they use the default style.
                        if (Command.getString("a.Valor").equals("-1")) {
                            if ("0.00".equals(Bonificacion)) {
                                summary.addTableData(Command.getString("b.Titulo"));
                                summary.addTableData(Valor);
                            } else {
                                summary.addTableData(Command.getString("b.Titulo")).addStyle("font-weight", "bold").addStyle("color", "green");
                                summary.addTableData(Valor).addStyle("font-weight", "bold").addStyle("color", "green");
                            }
                        }

                        if (!Command.getString("b.Tipo").equals("2")) {
                            summary.addTableData(Penalizacion);
                        }

                        if (Command.getString("a.Valor").equals("-1")) {
                            if ("0.00".equals(Bonificacion)) {
                                summary.addTableData(Bonificacion);
                            } else {
                                summary.addTableData(Bonificacion).addStyle("font-weight", "bold").addStyle("color", "green");
                            }
                        }

                    }

                    DecimalFormat formatTotales = new DecimalFormat("#.00");

                    // Al llegar al último renglón de la categoría se muestran sus totales
                    if (Dato == Total && !Command.getString("b.Tipo").equals("2")) {
                        summary.addGroup("");

                        if (0 == sumaCategoria) {
                            summary.addPropertyValue("Total de Penalizaciones", "0");
                        } else {
                            String Pena = getDecimalFormat(sumaCategoria.doubleValue(), 0);
                            summary.addPropertyValue("Total de Penalizaciones", Pena);
                        }

                        if (0 == sumaBonificacion) {
                            summary.addPropertyValue("Total de Bonificaciones", "0");
                        } else {
                            String Bonif = getDecimalFormat(sumaBonificacion.doubleValue(), 0);
                            summary.addPropertyValue("Total de Bonificaciones", Bonif);
                        }

                        totalP = totalP + sumaCategoria;
                        totalB = totalB + sumaBonificacion;
                        sumaCategoria = 0.0;
                        sumaBonificacion = 0.0;
                    }

                    Dato++;

                }
            }
            // Grand totals are stored even when the query returned nothing, in which case both are
            // 0.
            this.setTotalPenalizaciones(totalP);
            this.setTotalBonificaciones(totalB);
            Command.close();

        } catch (Exception Error) {
            registerError("initForm.ConnectionManager", Error);
        }

        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Counts the rated items of one category in the valuation, using the same joins and non-empty
     * valor filter as the summary query. It returns 0 when there are no rows or the query fails.
     */
    public int getDatosCategoriaCheckListMecanico(Valuacion valuacion, String Categoria) {
        int total = 0;

        String Query = "Select count(c.IdCategoria) as total  from " + getDealerDatabase() + ".valuaciondetalle a, " + getDataBaseConfiguracion() + ".subvaluacioncategoria b, " + getDataBaseConfiguracion() + ".valuacioncategoria c "
                + " where IdValuacion='" + valuacion.getValue("IdValuacion") + "' and a.IdSubcategoria=b.IdSubcategoria and c.IdCategoria=b.IdCategoria and c.IdCategoria='" + Categoria + "' And valor<>'' ";

        try {
            ConnectionManager Command = getConnectionManager(getServerPoolName());
            if (Command.executeQuery(Query)) {
                if (Command.next()) {
                    total = Integer.parseInt(Command.getString("total"));
                }
            }
            Command.close();
        } catch (Exception Error) {
            registerError("initForm.ConnectionManager", Error);
        }

        return total;
    }

    /**
     * Negotiation panel, used when the traffic light is off. It shows book prices, penalty and
     * bonus totals, the negotiation margin and the proposal ladder. It also adds the action
     * buttons for the current profile and status, and finally resets the shared accumulators.
     */
    private Frame initTableDetallePrecioPactado(Valuacion valuacion, ValuacionPrecios precios) {
        addParameter("isModalDialog", getParameterBoolean("isModalDialog").booleanValue());
        addParameter("IdProspecto", getParameter("IdProspecto"));

        Frame formFrame = new Frame("PrecioPactado", "Precio a Negociar");

        String editar1 = "";
        if (editar != true) {
            editar1 = "disabled='disabled'";
        }

        int numeroPropuestasDefault = 3;

        // The purchase reference is the prices row's PrecioMercado, falling back to the
        // valuation's PrecioCompra when that is null.
        Double precioCompra = precios.getValue("PrecioMercado") == null ? Double.parseDouble(valuacion.getValue("PrecioCompra")) : Double.parseDouble(precios.getValue("PrecioMercado"));
        // A null or "0" sale or requested price becomes 0 without parsing.
        Double precioVenta = valuacion.getValue("PrecioVenta") == null || valuacion.getValue("PrecioVenta").equals("0") ? 0 : Double.parseDouble(valuacion.getValue("PrecioVenta"));
        Double precioSolicitado = valuacion.getValue("PrecioSolicitado") == null || valuacion.getValue("PrecioSolicitado").equals("0") ? 0 : Double.parseDouble(valuacion.getValue("PrecioSolicitado"));

        // Example: purchase 100000 and sale 120000 average to 110000. With no sale price the
        // average is half the purchase price.
        Double precioPromedio = (precioCompra + precioVenta) / 2;
        Double SumaPenalizaciones = sumaPenalizacionMecanico + sumaPenalizacionLegal;
        // Base proposal = purchase minus (mechanical + legal penalties) plus mechanical bonus.
        // Example: 100000 - (8000 + 2000) + 1500 = 91500.
        Double precioBasePropuesto = precioCompra - SumaPenalizaciones + sumaBonificacionMecanico;

        // Defaults used when no system parameter or stored value applies: 10% negotiation, at most
        // 5 proposals, and at most 15% negotiation.
        int porcentajeNegociacion = 10, numeroPropuestasMaxima = 5, porcentajeNegociacionMax = 15;

        //Obteniendo los parametros de Sistema
        if (!getParametroDeSistema("Servicio", "NumeroPropuestasDefault").equals("")) {
            // A non-empty system parameter replaces the default. A non-numeric value makes
            // Integer.parseInt throw, and nothing in this method catches it.
            numeroPropuestasDefault = Integer.parseInt(getParametroDeSistema("Servicio", "NumeroPropuestasDefault"));
        }
        if (!getParametroDeSistema("Servicio", "NumeroPropuestasMaxima").equals("")) {
            numeroPropuestasMaxima = Integer.parseInt(getParametroDeSistema("Servicio", "NumeroPropuestasMaxima"));
        }

        // The percentage stored with the valuation's prices takes precedence over the system
        // parameter, which in turn takes precedence over the default 10.
        if (precios.getValue("PorcentajeNegociacion") != null) {
            porcentajeNegociacion = Integer.parseInt(precios.getValue("PorcentajeNegociacion"));
        } else if (!getParametroDeSistema("Servicio", "PorcentajeNegociacion").equals("")) {
            porcentajeNegociacion = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajeNegociacion"));
        }
        if (!getParametroDeSistema("Servicio", "PorcentajeNegociacionMax").equals("")) {
            porcentajeNegociacionMax = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajeNegociacionMax"));
        }

        // The minimum is only written into the number field's min attribute and a hidden field; it
        // is not used in the calculations here.
        int porcentajeNegociacionMin = 5;
        if (!getParametroDeSistema("Servicio", "PorcentajeNegociacionMin").equals("")) {
            porcentajeNegociacionMin = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajeNegociacionMin"));
        }

        Double valorPorcentajeNegociacion;
        try {
            // Example: base 91500 at 10% gives a margin of 9150, so the first proposal is 91500 -
            // 9150 = 82350.
            valorPorcentajeNegociacion = precioBasePropuesto * ((double) porcentajeNegociacion / 100);
        } catch (NumberFormatException e) {
            valorPorcentajeNegociacion = 0.0;
        }
        Double precioPropuesta1 = precioBasePropuesto - valorPorcentajeNegociacion;

        // Same precedence as the negotiation percentage: the stored value, then the
        // PorcentajePenalizacionPermitido parameter, then 10.
        int porcentajePenalizacionEstablecido = 10;
        if (precios.getValue("PorcentajePenalizacion") != null) {
            porcentajePenalizacionEstablecido = Integer.parseInt(precios.getValue("PorcentajePenalizacion"));
        } else if (!getParametroDeSistema("Servicio", "PorcentajePenalizacionPermitido").equals("")) {
            porcentajePenalizacionEstablecido = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajePenalizacionPermitido"));
        }
        // Example: 10000 in penalties on a 100000 purchase gives 10. A purchase of 0 yields NaN or
        // infinity, which is replaced by 0.
        Double porcentajePenalizacionCalculado = (SumaPenalizaciones / precioCompra) * 100;
        if (Double.isNaN(porcentajePenalizacionCalculado) || Double.isInfinite(porcentajePenalizacionCalculado)) {
            porcentajePenalizacionCalculado = 0.0;
        }

        //Numero de propuestas que se pueden hacer
        int numeroPropuestas = precios.getValue("Propuestalimite") == null || precios.getValue("Propuestalimite").equals("0") ? numeroPropuestasDefault : Integer.parseInt(precios.getValue("Propuestalimite"));

        //Número de propuestas actual
        int numeroPropuestasMostrar = precios.getValue("Propuesta") == null || precios.getValue("Propuesta").equals("0") ? 1 : Integer.parseInt(precios.getValue("Propuesta"));

        // The margin is split into equal steps between proposals. Example: 9150 over 3 proposals
        // gives 3050, so proposals 2 and 3 are 85400 and 88450. The last proposal therefore sits
        // one step below the base.
        Double valorPartes = valorPorcentajeNegociacion / numeroPropuestas;
        Layout layout = new Layout();
        Layout col1 = new Layout();
        Layout col2 = new Layout();
        Layout col3 = new Layout();
        Layout col4 = new Layout();

        col1.addRow();
        col1.addCol();

        //Precio compra
        InputText inPrecioMer = getInputText("PrecioMercado", getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0") ? "Precio Venta Libro:" : "Precio Compra Libro:", CommonConstants.OrientationType.Horizontal, 10, getDecimalFormat(precioCompra, 0).equals("0") ? "" : getDecimalFormat(precioCompra, 0), CommonConstants.InputCaptureType.Integer);

        // When PreciosObligatorios is "1", the requested-price field is marked as required.
        boolean obligatorio = false;

        if ("1".equals(getParametroDeSistema("Servicio", "PreciosObligatorios"))) {
            obligatorio = true;
        }

        //Precio Venta
        InputText inPrecioVen = getInputText("PrecioVenta", getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0") ? "Precio Compra Libro:" : "Precio Venta Libro:", CommonConstants.OrientationType.Horizontal, 10, getDecimalFormat(precioVenta, 0).equals("0") ? "" : getDecimalFormat(precioVenta, 0), CommonConstants.InputCaptureType.Integer);
        //Precio Solicitado
        InputText inPrecioSol = new InputText("PrecioSolicitado", "Precio Solicitado Por el Cliente:", CommonConstants.OrientationType.Horizontal, 10, getDecimalFormat(precioSolicitado, 0).equals("0.00") ? "0" : getDecimalFormat(precioSolicitado, 0), obligatorio, CommonConstants.InputCaptureType.Integer);

        //Precio Promedio
        InputText inPrecioProm = new InputText("PrecioPromedio", "Precio Promedio:", CommonConstants.OrientationType.Horizontal, 10, getDecimalFormat(precioPromedio, 0), true, CommonConstants.InputCaptureType.Integer);
        // The average is always display-only, since it is derived from the two book prices.
        inPrecioProm.addAttribute("disabled", "disabled");

        if (!editar) {
            inPrecioMer.addAttribute("disabled", "disabled");
            inPrecioVen.addAttribute("disabled", "disabled");
            inPrecioSol.addAttribute("disabled", "disabled");
        }

        // Statuses 8, 9, 4 and 10 lock the price inputs even if editar were true.
        if (valuacion.getValue("IdStatus").equals("8") || valuacion.getValue("IdStatus").equals("9") || valuacion.getValue("IdStatus").equals("4") || valuacion.getValue("IdStatus").equals("10")) {
            inPrecioMer.addAttribute("disabled", "disabled");
            inPrecioVen.addAttribute("disabled", "disabled");
            inPrecioSol.addAttribute("disabled", "disabled");
        }

        // Leaving the market price posts accion=2 and leaving the sale price posts accion=5, so
        // the handler can tell which price changed.
        inPrecioMer.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        inPrecioVen.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=5&CheckBox=0"), false);

        // The market price and the penalty percentage are shown only to dealers with seminuevos
        // enabled whose session profile id is not 3.
        if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
            col1.add(inPrecioMer);
        }
        col1.addRow();
        col1.addCol();
        col1.add(inPrecioVen);

        col1.addRow();
        col1.addCol();
        if (getSessionBoolean("HabilitarSeminuevos")) {
            col1.add(inPrecioSol);
        }

        col1.addRow();
        col1.addCol();
        col1.add(inPrecioProm);

        col1.addRow();
        col1.addCol();
        col1.addRow();
        col1.addCol();

        //Porcentajes de penalizacion
        InputText intPorcentajePenalizacionCalculado = new InputText("PorcentajePenalizacionCalculado", "% de Penalizacion " + porcentajePenalizacionEstablecido + "%:", CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(porcentajePenalizacionCalculado, 0), true, CommonConstants.InputCaptureType.Integer);
        intPorcentajePenalizacionCalculado.addAttribute("disabled", "disabled");
        intPorcentajePenalizacionCalculado.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        //Color dependiendo de la penalizacion establecida
        if (porcentajePenalizacionEstablecido < porcentajePenalizacionCalculado || porcentajePenalizacionCalculado < 0) {
            // Red when the computed penalty percentage is above the allowed one. For example, 12
            // against 10 turns red, while exactly 10 stays green.
            intPorcentajePenalizacionCalculado.addStyle("background-color", "#e74c3c");
            intPorcentajePenalizacionCalculado.addStyle("color", "white");
        } else {
            intPorcentajePenalizacionCalculado.addStyle("background-color", "#52BE80");
            intPorcentajePenalizacionCalculado.addStyle("color", "white");
        }
        if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
            col1.add(intPorcentajePenalizacionCalculado);
        }

        col2.addRow();
        col2.addCol();
        //Suma Penalizaciones
        InputText inSumaPenalizaciones = new InputText("SumaPenalizacion", "Penalización Total:", CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(SumaPenalizaciones, 0), true, CommonConstants.InputCaptureType.Integer);
        inSumaPenalizaciones.addAttribute("disabled", "disabled");
        inSumaPenalizaciones.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        col2.add(inSumaPenalizaciones);

        col2.addRow();
        col2.addCol();
        //Suma Bonificacion
        InputText inSumaBonificacion = new InputText("SumaBonificacion", "Bonificacion Total:", CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(sumaBonificacionMecanico, 0), true, CommonConstants.InputCaptureType.Integer);
        inSumaBonificacion.addAttribute("disabled", "disabled");
        col2.add(inSumaBonificacion);

        col2.addRow();
        col2.addCol();
        //Suma Penalizaciones mecanicas
        InputText inSumaPenalizacionesMecanicas = new InputText("PenalizacionMecanica", "Penalización Mecánica:", CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(sumaPenalizacionMecanico, 0), true, CommonConstants.InputCaptureType.Integer);
        inSumaPenalizacionesMecanicas.addAttribute("disabled", "disabled");
        inSumaPenalizacionesMecanicas.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        col2.add(inSumaPenalizacionesMecanicas);

        col2.addRow();
        col2.addCol();
        //Suma Penalizaciones legales
        InputText inSumaPenalizacionesLegales = new InputText("PenalizacionLegal", "Penalización Legal:", CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(sumaPenalizacionLegal, 0), true, CommonConstants.InputCaptureType.Integer);
        inSumaPenalizacionesLegales.addAttribute("disabled", "disabled");
        inSumaPenalizacionesLegales.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        col2.add(inSumaPenalizacionesLegales);

        Double ValorMostrarPropuesta;
        String LabelMostrarPropuesta;
        // The margin, the percentage control and the proposal ladder appear only with seminuevos
        // enabled and a profile id other than 3. Otherwise only the last saved proposal is shown.
        if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
            col3.addRow();
            col3.addCol();
            //Valor de porcentaje negociacion
            InputText inValorporcentajenegociacion = new InputText("valorPorcentajeNegociacion", "Negociación:", CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(valorPorcentajeNegociacion, 0), true, CommonConstants.InputCaptureType.Integer);
            inValorporcentajenegociacion.addAttribute("disabled", "disabled");
            inValorporcentajenegociacion.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
            col3.add(inValorporcentajenegociacion);

            col3.addRow();
            col3.addCol().addStyle("text-align", "left");
            //Porcentaje Negociación
            col3.add(new HTMLLabel("labelPorcentajeNegociacion", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, "Porcentaje Negociación: "));
            // Number field bounded by the min and max percentages. Changing it posts accion=2, and
            // it is disabled when the page is not editable.
            col3.add(new HTMLInput("PorcentajeNegociacion", null, "type='number' min='" + porcentajeNegociacionMin + "' max='" + porcentajeNegociacionMax + "' value='" + porcentajeNegociacion + "' " + editar1 + " pattern='([0-9]|[0-9])' ", "width:40px; height:17px; position: relative; bottom:0; left:0").submit("onchange", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false));

            col4.addRow();
            col4.addCol();
            //Dependiendo del perfil, ya sea legal o algun otro
            if (perfil.equals("Servicio")) {
                // Servicio sees the computed base. Other profiles see the stored proposal of the
                // current round, for example Propuesta2 when Propuesta is 2, or 0 when that column
                // is null.
                LabelMostrarPropuesta = "Precio Base Propuesta:";
                ValorMostrarPropuesta = precioBasePropuesto;

            } else {
                LabelMostrarPropuesta = "Precio Propuesta:";

                if (precios.getValue("Propuesta" + numeroPropuestasMostrar) == null) {
                    ValorMostrarPropuesta = 0.0;
                } else {
                    ValorMostrarPropuesta = Double.parseDouble(precios.getValue("Propuesta" + numeroPropuestasMostrar));
                }
            }

            //Propuesta 1
            InputText inPPropuesta = new InputText("PrecioBasePropuesta", LabelMostrarPropuesta, CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(ValorMostrarPropuesta, 0), true, CommonConstants.InputCaptureType.Integer);
            inPPropuesta.addAttribute("disabled", "disabled");
            inPPropuesta.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
            col4.add(inPPropuesta);

            col4.addRow();
            col4.addCol();
            if (perfil.equals("Servicio")) {

                col4.addCol().addStyle("text-align", "left");
                //Número de propuestas
                col4.add(new HTMLLabel("labelNumeroPropuestas", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, "Número de Propuestas: "));
                // Lets Servicio change how many proposals the margin is split into, from 1 up to
                // the configured maximum.
                col4.add(new HTMLInput("NumeroPropuestas", null, "type='number' min='1' max='" + numeroPropuestasMaxima + "' value='" + numeroPropuestas + "' " + editar1 + "", "width:40px; height:17px; position: relative; bottom:0; left:0").submit("onchange", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false));

                col4.addRow();
                col4.addCol();

                String PropuestaActual;
                // The first proposal is labelled as the current one only when the current round is
                // 1.
                if (numeroPropuestasMostrar == 1) {
                    PropuestaActual = "Propuesta Actual:";
                } else {
                    PropuestaActual = "Propuesta 1:";
                }

                //Propuesta 1
                InputText inPrecioPropuesta1 = new InputText("PrecioPropuesta1", PropuestaActual, CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(precioPropuesta1, 0), true, CommonConstants.InputCaptureType.Integer);
                inPrecioPropuesta1.addAttribute("disabled", "disabled");
                inPrecioPropuesta1.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
                col4.add(inPrecioPropuesta1);
            }
            if (perfil.equals("Servicio")) {
                // Rows for proposals 2 to the maximum are always created. Rows beyond the chosen
                // count are hidden and hold 0. Example: with a maximum of 5 and 3 proposals, rows
                // 4 and 5 exist but are not displayed.
                for (int i = 2; i <= numeroPropuestasMaxima; i++) {

                    HTMLDiv div = new HTMLDiv("DivPropuesta" + i);
                    Double ValorPropuesta = (double) 0;
                    if (i <= numeroPropuestas) {
                        ValorPropuesta = precioPropuesta1 + (valorPartes * (i - 1));
                    } else {
                        div.addStyle("display", "none");
                    }

                    col4.addRow();
                    col4.addCol();

                    String PropuestaActual = "";
                    if (i == numeroPropuestasMostrar) {
                        PropuestaActual = "Propuesta Actual:";
                    } else {
                        PropuestaActual = "Propuesta " + i + ":";
                    }

                    //Propuesta
                    InputText inPrecioPropuesta = new InputText("PrecioPropuesta" + i, PropuestaActual, CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(ValorPropuesta, 0), true, CommonConstants.InputCaptureType.Integer);
                    inPrecioPropuesta.addAttribute("disabled", "disabled");
                    inPrecioPropuesta.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
                    div.add(inPrecioPropuesta);
                    col4.add(div);
                }
            }
        } else {
            // Walks Propuesta1 up to the stored count and stops at the first "0", keeping the last
            // non-zero value. Example: count 3 with values 80000, 85000 and 0 shows 85000.
            Double ValorP1 = 0.0;
            ValuacionPrecios Propuestas_Recomendadas1 = new ValuacionPrecios(getDatasource(pool), distribuidor);
            Propuestas_Recomendadas1.search("IdValuacion='" + sqlLiteral(getParameter("IdValuacion")) + "'");
            // Se toma la última propuesta registrada distinta de cero
            for (int xyz = 1; xyz <= Propuestas_Recomendadas1.getInt("Propuesta") && !"0".equals(Propuestas_Recomendadas1.getValue("Propuesta" + xyz)); xyz++) {
                ValorP1 = Propuestas_Recomendadas1.getDouble("Propuesta" + xyz);
            }

            String PropuestaActual = "Propuesta Actual";
            //Propuesta 1
            InputText inPrecioPropuesta = new InputText("PrecioPropuesta5", PropuestaActual, CommonConstants.OrientationType.Horizontal, 50, getDecimalFormat(ValorP1, 0), true, CommonConstants.InputCaptureType.Integer);
            inPrecioPropuesta.addAttribute("disabled", "disabled");
            col4.addRow();
            col4.addCol();
            col4.add(inPrecioPropuesta);
        }

        // The percentage column is added only for Servicio. For other profiles the layout has
        // three columns.
        layout.addRow();
        layout.addCol("25%");
        layout.add(col1);
        layout.addCol("25%");
        layout.add(col2);
        if (perfil.equals("Servicio")) {
            layout.addCol("25%");
            layout.add(col3);
        }
        layout.addCol("25%");
        layout.add(col4);

        formFrame.add(layout);
        // Hidden copies of the limits and the allowed penalty percentage, submitted with the form.
        formFrame.add(new HTMLInput("PorcentajePenalizacionEstablecido", null, "type='hidden' value='" + porcentajePenalizacionEstablecido + "'"));
        formFrame.add(new HTMLInput("PorcentajeNegociacionMax", null, "type='hidden' value='" + porcentajeNegociacionMax + "'"));
        formFrame.add(new HTMLInput("PorcentajeNegociacionMin", null, "type='hidden' value='" + porcentajeNegociacionMin + "'"));
        formFrame.add(new HTMLInput("NumeroPropuestasMaxima", null, "type='hidden' value='" + numeroPropuestasMaxima + "'"));

        // The print button is added for every profile and status. It opens the valuation format
        // for this valuation and prospect.
        frame.addButton(getSystemImage("actions/print.png"), "Ver valuación", "Permite imprimir valuación mecánica.").submit("onclick", getURL("dashboard/valuador/validar/dato.html"), false).addParameter("IdValuacion", valuacion.getValue("IdValuacion")).addParameter("VerFormato", true).addParameter("IdProspecto", valuacion.getValue("IdProspecto"));

        // Ventas on an accepted proposal (status 9) can propose a new negotiation. With seminuevos
        // enabled, it can also start the vehicle take-in or reject the proposal.
        if (perfil.equals("Ventas") && status.equals("9")) {
            if (getSessionBoolean("HabilitarSeminuevos")) {
                frame.addButton(getSystemImage("actions/tomaauto.png"), "Iniciar Toma de Auto", "Permite Iniciar la Toma de Auto.").submit("onclick", getURL("admin/dashboard/checklistlegal/confirmaciontomapage.html")).addParameter("GuardarPropuesta", "Toma");
                frame.addButton(getSystemImage("actions/rechazarcarro.png"), "Rechazar propuesta", "Permite Rechazar la Propuesta.").submit("onclick", getURL("admin/dashboard/checklistlegal/DeclinacionToma.html")).addParameter("GuardarPropuesta", "Declinacion");
            }
            frame.addButton(getSystemImage("actions/propuestanegociacion.png"), "Propuesta en Negociación", "Permite Realizar una Nueva Propuesta en Negociación").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion");
        }

        // Servicio buttons depend on status. Status 0 can only save. Status 3 can propose, decline
        // (with seminuevos) and save. Statuses 9 and 10 can start the take-in or reject, and can
        // ask for a next proposal while rounds remain.
        if (perfil.equals("Servicio")) {
            if (status.equals("0")) {

                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la información.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("IdChecklist", getParameter("IdChecklist")).addParameter("LegalMecanico", "1").addParameter("IdValuacion", getParameter("IdValuacion"));
            }

            if (status.equals("3")) {

                frame.addButton(getSystemImage("actions/propuestaaceptada.png"), "Proponer Toma", "Permite Proponer la Toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion").addParameter("LegalMecanico", "1").addParameter("IdValuacion", getParameter("IdValuacion")).addParameter("isModalDialog", true);

                if (getSessionBoolean("HabilitarSeminuevos")) {
                    frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
                }

                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la información.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("IdChecklist", getParameter("IdChecklist")).addParameter("LegalMecanico", "1").addParameter("IdValuacion", getParameter("IdValuacion"));
            }

            if (status.equals("9") || status.equals("10")) {
                if (getSessionBoolean("HabilitarSeminuevos")) {
                    frame.addButton(getSystemImage("actions/tomaauto.png"), "Iniciar Toma de Auto", "Permite Iniciar la Toma de Auto.").submit("onclick", getURL("admin/dashboard/checklistlegal/confirmaciontomapage.html")).addParameter("GuardarPropuesta", "Toma");
                    frame.addButton(getSystemImage("actions/rechazarcarro.png"), "Rechazar propuesta", "Permite Rechazar la Propuesta.").submit("onclick", getURL("admin/dashboard/checklistlegal/DeclinacionToma.html")).addParameter("GuardarPropuesta", "Declinacion");
                }
                // A next round is offered only while the current round is below the allowed count.
                // SiguientePropuesta then carries current + 1, for example 3 when the current
                // round is 2.
                if (numeroPropuestasMostrar < numeroPropuestas) {
                    if (getSessionBoolean("HabilitarSeminuevos")) {
                        frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
                    }
                    frame.addButton(getSystemImage("actions/propuestasiguiente.png"), "Solicitar Nueva Propuesta", "Permite Solicitar una Nueva Propuesta").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "NuevaPropuesta");

                    int SiguientePropuesta = numeroPropuestasMostrar + 1;
                    formFrame.add(new HTMLInput("SiguientePropuesta", null, "type='hidden' value='" + SiguientePropuesta + "'"));
                } else {
                    if (getSessionBoolean("HabilitarSeminuevos")) {
                        frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
                    }
                }
            }
        }

        // Se reinician los acumuladores compartidos
        sumaPenalizacionMecanico = 0.0;
        // The accumulators are fields of the page object, so zeroing them keeps a later call from
        // starting with these totals. editar is cleared at the same point.
        sumaPenalizacionLegal = 0.0;
        sumaBonificacionMecanico = 0.0;
        editar = false;

        return formFrame;
    }

    /**
     * Traffic-light variant of the price panel. It lets the user pick which price is the base,
     * computes the base proposal from it, and shows the profit against the sale price coloured by
     * the configured limits. It lists the saved proposals, adds the buttons for the profile and
     * status, and resets the shared accumulators.
     */
    private Frame initTableSemaforoUtilidad2(Valuacion valuacion, ValuacionPrecios precios) {
        addParameter("isModalDialog", getParameterBoolean("isModalDialog").booleanValue());
        addParameter("IdProspecto", getParameter("IdProspecto"));

        Frame formFrame = new Frame("PrecioPactado", "Semáforo de Utilidad");

        String editar1 = "";
        if (editar != true) {
            editar1 = "disabled='disabled'";
        }

        int numeroPropuestasDefault = 3;

        Double precioCompra = precios.getValue("PrecioMercado") == null ? Double.parseDouble(valuacion.getValue("PrecioCompra")) : Double.parseDouble(precios.getValue("PrecioMercado"));
        Double precioVenta = valuacion.getValue("PrecioVenta") == null || valuacion.getValue("PrecioVenta").equals("0") ? 0 : Double.parseDouble(valuacion.getValue("PrecioVenta"));
        Double precioSolicitado = valuacion.getValue("PrecioSolicitado") == null || valuacion.getValue("PrecioSolicitado").equals("0") ? 0 : Double.parseDouble(valuacion.getValue("PrecioSolicitado"));

        Double precioPromedio = (precioCompra + precioVenta) / 2;
        Double SumaPenalizaciones = sumaPenalizacionMecanico + sumaPenalizacionLegal;

        // Here the max and min bound the profit percentage, with defaults 10 and 8, and are read
        // from the Utilidad parameters.
        int porcentajeNegociacion = 10, numeroPropuestasMaxima = 5, porcentajeNegociacionMax = 10;

        //Obteniendo los parametros de Sistema
        if (!getParametroDeSistema("Servicio", "NumeroPropuestasDefault").equals("")) {
            numeroPropuestasDefault = Integer.parseInt(getParametroDeSistema("Servicio", "NumeroPropuestasDefault"));
        }
        if (!getParametroDeSistema("Servicio", "NumeroPropuestasMaxima").equals("")) {
            numeroPropuestasMaxima = Integer.parseInt(getParametroDeSistema("Servicio", "NumeroPropuestasMaxima"));
        }

        if (precios.getValue("PorcentajeNegociacion") != null) {
            porcentajeNegociacion = Integer.parseInt(precios.getValue("PorcentajeNegociacion"));
        } else if (!getParametroDeSistema("Servicio", "PorcentajeNegociacion").equals("")) {
            porcentajeNegociacion = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajeNegociacion"));
        }

        if (!getParametroDeSistema("Utilidad", "UtilidadMaxima").equals("")) {
            porcentajeNegociacionMax = Integer.parseInt(getParametroDeSistema("Utilidad", "UtilidadMaxima"));
        }
        int porcentajeNegociacionMin = 8;
        if (!getParametroDeSistema("Utilidad", "UtilidadMinima").equals("")) {
            porcentajeNegociacionMin = Integer.parseInt(getParametroDeSistema("Utilidad", "UtilidadMinima"));
        }

        int porcentajePenalizacionEstablecido = 10;
        if (precios.getValue("PorcentajePenalizacion") != null) {
            porcentajePenalizacionEstablecido = Integer.parseInt(precios.getValue("PorcentajePenalizacion"));
        } else if (!getParametroDeSistema("Servicio", "PorcentajePenalizacionPermitido").equals("")) {
            porcentajePenalizacionEstablecido = Integer.parseInt(getParametroDeSistema("Servicio", "PorcentajePenalizacionPermitido"));
        }
        Double porcentajePenalizacionCalculado = (SumaPenalizaciones / precioCompra) * 100;
        if (Double.isNaN(porcentajePenalizacionCalculado) || Double.isInfinite(porcentajePenalizacionCalculado)) {
            porcentajePenalizacionCalculado = 0.0;
        }

        //Numero de propuestas que se pueden hacer
        int numeroPropuestas = precios.getValue("Propuestalimite") == null || precios.getValue("Propuestalimite").equals("0") ? numeroPropuestasDefault : Integer.parseInt(precios.getValue("Propuestalimite"));

        //Número de propuestas actual
        int numeroPropuestasMostrar = precios.isEmpty() ? 0 : Integer.parseInt(precios.getValue("Propuesta"));
        // Four column layouts: book prices, price choice and totals, profit limits, and proposals.
        Layout layout = new Layout();
        Layout col1 = new Layout();
        Layout col2 = new Layout();
        Layout col3 = new Layout();
        Layout col4 = new Layout();

        /**
         * *************************************************************************
         *
         * Total compra
         */
        InputText inPrecioMer = getInputText("PrecioMercado", "Precio Compra Libro:", CommonConstants.OrientationType.Vertical, 10, getDecimalFormat(precioCompra, 0).equals("0") ? "" : getDecimalFormat(precioCompra, 0), CommonConstants.InputCaptureType.Integer);
        /**
         * *************************************************************************
         *
         * Precio de venta
         */
        InputText inPrecioVen = getInputText("PrecioVenta", "Precio Venta Libro:", CommonConstants.OrientationType.Vertical, 10, getDecimalFormat(precioVenta, 0).equals("0") ? "" : getDecimalFormat(precioVenta, 0), CommonConstants.InputCaptureType.Integer);
        /**
         * *************************************************************************
         *
         * Precio solicitado por el cliente
         */
        InputText inPrecioSol = getInputText("PrecioSolicitado", "Precio Solicitado Por el Cliente:", CommonConstants.OrientationType.Vertical, 10, getDecimalFormat(precioSolicitado, 0).equals("0") ? "" : getDecimalFormat(precioSolicitado, 0), CommonConstants.InputCaptureType.Integer);
        /**
         * *************************************************************************
         *
         * Precio promedio
         */
        InputText inPrecioProm = getInputText("PrecioPromedio", "Precio Promedio:", CommonConstants.OrientationType.Vertical, 10, getDecimalFormat(precioPromedio, 0), CommonConstants.InputCaptureType.Integer);
        // The average is display-only here as well.
        inPrecioProm.addAttribute("disabled", "disabled");

        if (!editar) {
            inPrecioMer.addAttribute("disabled", "disabled");
            inPrecioVen.addAttribute("disabled", "disabled");
            inPrecioSol.addAttribute("disabled", "disabled");
        }

        if (valuacion.getValue("IdStatus").equals("8") || valuacion.getValue("IdStatus").equals("9") || valuacion.getValue("IdStatus").equals("4") || valuacion.getValue("IdStatus").equals("10")) {
            inPrecioMer.addAttribute("disabled", "disabled");
            inPrecioVen.addAttribute("disabled", "disabled");
            inPrecioSol.addAttribute("disabled", "disabled");
        }

        // All three prices post accion=6 on blur, the same action the base-price selector uses.
        inPrecioMer.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CheckBox=0"), false);
        inPrecioVen.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CheckBox=0"), false);
        inPrecioSol.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CheckBox=0"), false);

        /**
         * *************************************************************************
         *
         * Columna #1
         */
        col1.addRow();
        col1.addCol();
        col1.add(inPrecioMer);

        // Purchase and requested prices are always shown. Sale and average are shown only with
        // seminuevos enabled and a profile id other than 3.
        if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
            col1.addRow();
            col1.addCol();
            col1.add(inPrecioVen);

            col1.addRow();
            col1.addCol();
            col1.add(inPrecioProm);
        }

        col1.addRow();
        col1.addCol();
        col1.add(inPrecioSol);
        col1.addRow();
        col1.addCol();
        col1.addRow();
        col1.addCol();

        /**
         * *************************************************************************
         *
         * Porcentajes de penalizacion
         */
        InputText intPorcentajePenalizacionCalculado = new InputText("PorcentajePenalizacionCalculado", "", CommonConstants.OrientationType.Vertical, 50, getDecimalFormat(porcentajePenalizacionCalculado, 0), true, CommonConstants.InputCaptureType.Integer);
        // The computed penalty percentage is kept as a hidden input for the handler. Its colour
        // rule is the same as in the negotiation panel.
        intPorcentajePenalizacionCalculado.addAttribute("hidden", "hidden");
        intPorcentajePenalizacionCalculado.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        //Color dependiendo de la penalizacion establecida
        if (porcentajePenalizacionEstablecido < porcentajePenalizacionCalculado || porcentajePenalizacionCalculado < 0) {
            intPorcentajePenalizacionCalculado.addStyle("background-color", "#e74c3c");
            intPorcentajePenalizacionCalculado.addStyle("color", "white");
        } else {
            intPorcentajePenalizacionCalculado.addStyle("background-color", "#52BE80");
            intPorcentajePenalizacionCalculado.addStyle("color", "white");
        }
        col1.add(intPorcentajePenalizacionCalculado);

        col2.addRow();
        col2.addCol();

        /**
         * *************************************************************************
         *
         * Columna #2
         *
         * Aqui van Las listas para que se seleccione el precio
         */
        //Select de lista
        InputSelect selectprecioconsiderar = getInputSelect("precioconsiderar", "Precio base", "".equals(valuacion.getValue("PrecioBase")) ? "0" : valuacion.getValue("PrecioBase"));
        // The option codes 0 to 3 are the same ones the switch below uses to pick purchase, sale,
        // requested or average as the base. An empty PrecioBase preselects 0.
        selectprecioconsiderar.addOption("", "(SELECCIONAR)");
        selectprecioconsiderar.addOption("0", "Precio Compra Libro");
        selectprecioconsiderar.addOption("1", "Precio Venta Libro");
        selectprecioconsiderar.addOption("2", "Precio Solicitado Por El Cliente");
        selectprecioconsiderar.addOption("3", "Precio Promedio");
        selectprecioconsiderar.setRequired(false);

        if (!editar) {
            selectprecioconsiderar.addAttribute("disabled", "disabled");
        }

        if (!getSessionBoolean("HabilitarSeminuevos")) {
            selectprecioconsiderar.addAttribute("disabled", "disabled");
        }

        // sumaB carries the bonus accumulator as it stands at this point, before the query below
        // adds the bonuses for status 0 or 3.
        selectprecioconsiderar.submit("onchange", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CheckBox=0&valor=" + selectprecioconsiderar.getValue() + "&sumaB=" + sumaBonificacionMecanico), false);

        if (getSessionBoolean("HabilitarSeminuevos")) {
            col2.add(selectprecioconsiderar);
        }

        col2.addRow();
        col2.addCol();
        //Suma Penalizaciones
        InputText inSumaPenalizaciones = new InputText("SumaPenalizacion", "", CommonConstants.OrientationType.Vertical, 50, getDecimalFormat(SumaPenalizaciones, 0), true, CommonConstants.InputCaptureType.Integer);
        inSumaPenalizaciones.addAttribute("hidden", "hidden");
        inSumaPenalizaciones.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        col2.add(inSumaPenalizaciones);

        // Same rows and ordering as the mechanical summary query, read from the session dealer
        // database.
        String Query = "Select b.Titulo, a.Valor, a.ValorPenalizacion, a.ValorBonificacion, c.IdCategoria, c.Titulo, b.Tipo  from " + getDealerDatabase() + ".valuaciondetalle a, " + getDataBaseConfiguracion() + ".subvaluacioncategoria b, " + getDataBaseConfiguracion() + ".valuacioncategoria c "
                + " where IdValuacion='" + valuacion.getValue("IdValuacion") + "' and a.IdSubcategoria=b.IdSubcategoria And valor<>'' "
                + "  and c.IdCategoria=b.IdCategoria "
                + "  order by  c.IdCategoria asc, a.valor desc, a.valor desc, b.titulo asc";

        // Se acumulan las bonificaciones de los conceptos en estado "Bueno"
        ConnectionManager Command = new ConnectionManager(getServerPoolName());
        // For status 0 or 3 no mechanical summary was built, so the Bueno bonuses are summed here.
        // For other statuses they were already added, and skipping this avoids counting them
        // twice.
        if (("0".equals(status) || "3".equals(status)) && Command.executeQuery(Query)) {
            while (Command.next()) {
                if (Command.getString("a.Valor").equals("-1")) {
                    sumaBonificacionMecanico = sumaBonificacionMecanico + Double.parseDouble(Command.getString("ValorBonificacion"));
                }
            }
        }
        Command.close();

        col2.addRow();
        col2.addCol();
        //Suma Bonificacion
        InputText inSumaBonificacion = new InputText("SumaBonificacion", "Total Bonificaciones", CommonConstants.OrientationType.Vertical, 50, getDecimalFormat(sumaBonificacionMecanico, 0), true, CommonConstants.InputCaptureType.Integer);
        inSumaBonificacion.addAttribute("disabled", "disabled");
        col2.add(inSumaBonificacion);

        col2.addRow();
        col2.addCol();
        //Suma Penalizaciones mecanicas

        InputText inSumaPenalizacionesMecanicas = new InputText("TotalPenalizacion", "Total Penalizaciones", CommonConstants.OrientationType.Vertical, 50, precios.getValue("PenalizacionTotal"), true, CommonConstants.InputCaptureType.Integer);
        inSumaPenalizacionesMecanicas.addAttribute("disabled", "disabled");
        inSumaPenalizacionesMecanicas.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        // Hidden raw mechanical penalty, written with Double's default text form rather than the
        // display format.
        col2.add(new HTMLInput("PenalizacionMecanica", null, "type='hidden' value='" + sumaPenalizacionMecanico + "'"));
        col2.add(inSumaPenalizacionesMecanicas);

        col2.addRow();
        col2.addCol();
        //Suma Penalizaciones legales
        InputText inSumaPenalizacionesLegales = new InputText("PenalizacionLegal", "", CommonConstants.OrientationType.Vertical, 50, getDecimalFormat(sumaPenalizacionLegal, 0), true, CommonConstants.InputCaptureType.Integer);
        inSumaPenalizacionesLegales.addAttribute("hidden", "hidden");
        inSumaPenalizacionesLegales.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        col2.add(inSumaPenalizacionesLegales);

        // El precio base de la propuesta depende del precio elegido en la valuación
        Double precioBasePropuesto = 0.0;
        // A null or unknown PrecioBase leaves the base at 0. Example for code "3": average 110000
        // - 10000 in penalties + 1500 bonus = 101500.
        if (null != valuacion.getValue("PrecioBase")) {
            switch (valuacion.getValue("PrecioBase")) {
                case "0":
                    Double precioConsiderarDouble = precioCompra;
                    precioBasePropuesto = precioConsiderarDouble - SumaPenalizaciones + sumaBonificacionMecanico;
                    break;

                case "1":
                    precioConsiderarDouble = precioVenta;
                    precioBasePropuesto = precioConsiderarDouble - SumaPenalizaciones + sumaBonificacionMecanico;
                    break;

                case "2":
                    precioConsiderarDouble = precioSolicitado;
                    precioBasePropuesto = precioConsiderarDouble - SumaPenalizaciones + sumaBonificacionMecanico;
                    break;

                case "3":
                    precioConsiderarDouble = precioPromedio;
                    precioBasePropuesto = precioConsiderarDouble - SumaPenalizaciones + sumaBonificacionMecanico;
                    break;

                default:
                    break;
            }
        }

        Double precioConsiderarDouble = 0.0;
        // From round 2 on, the profit reference is the previous round's stored proposal. Example:
        // round 3 uses Propuesta2. Otherwise the computed base is used.
        if (numeroPropuestasMostrar > 1) {
            precioConsiderarDouble = precios.getDouble("Propuesta" + (numeroPropuestasMostrar - 1));
        } else {
            precioConsiderarDouble = precioBasePropuesto;
        }

        Double ValorMostrarPropuesta;
        String LabelMostrarPropuesta;
        //Dependiendo del perfil, ya sea legal o algun otro
        if (perfil.equals("Servicio")) {
            // Same label and value choice as the negotiation panel: Servicio sees the computed
            // base, other profiles see the stored proposal of the current round.
            LabelMostrarPropuesta = "Precio Base Propuesta Toma:";

            ValorMostrarPropuesta = precioBasePropuesto;

        } else {
            LabelMostrarPropuesta = "Precio Propuesta:";

            if (precios.getValue("Propuesta" + numeroPropuestasMostrar) == null) {
                ValorMostrarPropuesta = 0.0;
            } else {
                ValorMostrarPropuesta = Double.parseDouble(precios.getValue("Propuesta" + numeroPropuestasMostrar));
            }
        }

        //Propuesta de Toma
        InputText inPPropuesta = new InputText("PrecioBasePropuesta", LabelMostrarPropuesta, CommonConstants.OrientationType.Vertical, 50, getDecimalFormat(ValorMostrarPropuesta, 0), true, CommonConstants.InputCaptureType.Integer);
        inPPropuesta.addAttribute("disabled", "disabled");
        inPPropuesta.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false);
        col2.add(inPPropuesta);

        if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
            col3.addRow();
            col3.addCol().addStyle("text-align", "left");
            double parametro = 0.0;
            // The labels show the parameter text, or "10" and "8" when it is empty, matching the
            // integer defaults above.
            String UM = (("".equals(getParametroDeSistema("Utilidad", "UtilidadMaxima"))) ? "10" : getParametroDeSistema("Utilidad", "UtilidadMaxima"));

            col3.add(new HTMLLabel("utilidadmaxima", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, "Utilidad Máxima: " + UM + "%"));

            col3.addRow();
            col3.addCol().addStyle("text-align", "left");
            String Um = ("".equals(getParametroDeSistema("Utilidad", "UtilidadMinima")) ? "8" : getParametroDeSistema("Utilidad", "UtilidadMinima"));

            col3.add(new HTMLLabel("utilidadminima", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, "Utilidad Mínima:  " + Um + "%"));

            col3.addRow();
            col3.addCol();
            parametro = precioConsiderarDouble;
            // Profit = sale - reference, as a fraction of sale. Example: sale 120000 and reference
            // 101500 give 18500 and 0.1542, or 15.42%, which is above 10 and shows green.
            Double utilidad = precioVenta - parametro;
            Double total = utilidad / precioVenta;

            col3.add(new HTMLInput("UtilidadObtenida", null, "type='hidden' value='" + valuacion.getValue("Utilidad") + "'"));

            InputText UtilidadObtenidaSTR = new InputText("UtilidadObtenidaSTR", "Utilidad $/%: ", CommonConstants.OrientationType.Vertical, 50, getDecimalFormat(utilidad, 0) + "/" + getPercentFormat(total, 1), true, CommonConstants.InputCaptureType.Integer);
            UtilidadObtenidaSTR.addAttribute("disabled", "disabled");

            // Semáforo: verde arriba de la utilidad máxima, rojo debajo de la mínima, amarillo en medio
            Double totalRedondeado = total * 100;
            // Green above the maximum, red below the minimum, amber otherwise. A NaN ratio (sale
            // and reference both 0) fails both comparisons and shows amber.
            if (totalRedondeado > porcentajeNegociacionMax) {
                UtilidadObtenidaSTR.addStyle("background-color", "#5EAB1F");
                UtilidadObtenidaSTR.addStyle("color", "white");
                UtilidadObtenidaSTR.addStyle("font-weight", "bold");
            } else if (totalRedondeado < porcentajeNegociacionMin) {
                UtilidadObtenidaSTR.addStyle("background-color", "#e74c3c");
                UtilidadObtenidaSTR.addStyle("color", "white");
                UtilidadObtenidaSTR.addStyle("font-weight", "bold");
            } else {
                UtilidadObtenidaSTR.addStyle("background-color", "#FFC300");
                UtilidadObtenidaSTR.addStyle("color", "white");
                UtilidadObtenidaSTR.addStyle("font-weight", "bold");
            }

            col3.addRow();
            col3.addCol();
            col3.add(UtilidadObtenidaSTR);
        }

        col3.addRow();
        col3.addCol();
        col3.addRow();
        col3.addCol().addStyle("text-align", "left");
        //Porcentaje Negociación
        col3.add(new HTMLLabel("labelPorcentajeNegociacion", null, "nowrap='true'; align='left'", " float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ", null, ""));
        // Carries the negotiation percentage as a hidden field. It is still disabled through
        // editar1 when the page is not editable.
        col3.add(new HTMLInput("PorcentajeNegociacion", null, "type='hidden' min='" + porcentajeNegociacionMin + "' max='" + porcentajeNegociacionMax + "' value='" + porcentajeNegociacion + "' " + editar1 + " pattern='([0-9]|[0-9])' ", "width:40px; height:17px; position: relative; bottom:0; left:0").submit("onchange", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=2&CheckBox=0"), false));

        col4.addRow();
        col4.addCol();
        col4.addRow();
        col4.addCol();

        String PropuestaActual;
        /**
         * *************************************************************************
         *
         * Aqui se establecen las 5 propuestas Las propuestas se realizan por
         * individual
         */
        ValuacionPrecios Propuestas_Recomendadas = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        Propuestas_Recomendadas.search("IdValuacion='" + sqlLiteral(getParameter("IdValuacion")) + "'");
        int xyz1 = 1;
        // The next round number, sent as SiguientePropuesta for statuses 9 and 10.
        int BotonCheck = numeroPropuestasMostrar + 1;
        String GuardarPropuesta = "";
        if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
            // Lists the saved non-zero proposals up to round 5. Earlier rounds are labelled
            // declined, and the last one is labelled accepted on status 4 or current otherwise.
            // The index of the last listed proposal is tracked for the slot logic below. Example:
            // count 2 with 90000 and 95000 shows "Propuesta 1 Declinada" and "Propuesta 2 Actual".
            for (int xyz = 1; xyz <= Propuestas_Recomendadas.getInt("Propuesta"); xyz++) {
                if (!"0".equals(Propuestas_Recomendadas.getValue("Propuesta" + xyz)) && xyz <= 5) {

                    if (xyz < Propuestas_Recomendadas.getInt("Propuesta")) {
                        PropuestaActual = "Propuesta " + xyz + " Declinada:";
                    } else if ("4".equals(valuacion.getValue("IdStatus"))) {
                        PropuestaActual = "Propuesta " + xyz + " Aceptada:";
                    } else {
                        PropuestaActual = "Propuesta " + xyz + " Actual:";
                    }

                    //Propuesta
                    InputText inPrecioPropuesta = new InputText("PrecioPropuesta" + xyz + "", PropuestaActual, CommonConstants.OrientationType.Vertical, 50, getDecimalFormat(Propuestas_Recomendadas.getInt("Propuesta" + xyz), 0), true, CommonConstants.InputCaptureType.Integer);
                    inPrecioPropuesta.addAttribute("disabled", "disabled");

                    if ("0".equals(valuacion.getValue("IdStatus")) || "3".equals(valuacion.getValue("IdStatus"))) {
                        inPrecioPropuesta.setRequired(false);
                    }

                    col4.add(inPrecioPropuesta);
                    xyz1 = xyz;
                }
            }
            String mvslprop = "";
            if ("0".equals(getDecimalFormat(ValorMostrarPropuesta))) {
                mvslprop = "";
            } else {
                mvslprop = getDecimalFormat(ValorMostrarPropuesta);
            }
            String valpre = "";
            if (!"0".equals(getDecimalFormat(Propuestas_Recomendadas.getInt("Propuesta" + xyz1)))) {
                valpre = getDecimalFormat(Propuestas_Recomendadas.getInt("Propuesta" + xyz1));
            } else {
                valpre = "";
            }
            // With no rounds saved, an editable first proposal is shown. It is prefilled from the
            // displayed base or from the stored first proposal, and the save button will send
            // NuevaPropuesta.
            if (Propuestas_Recomendadas.getInt("Propuesta") == 0) {
                String PropuestaActual2 = "".equals(Propuestas_Recomendadas.getValue("Propuesta1")) ? mvslprop : valpre;
                //Propuesta
                InputText inPrecioPropuesta = new InputText("PrecioPropuesta1", "Propuesta Actual:", CommonConstants.OrientationType.Vertical, 50, PropuestaActual2, true, CommonConstants.InputCaptureType.Integer);
                col4.add(inPrecioPropuesta);
                GuardarPropuesta = "NuevaPropuesta";
            } else if (xyz1 < Propuestas_Recomendadas.getInt("Propuesta") && Propuestas_Recomendadas.getInt("Propuesta") <= 5) {
                InputText inPrecioPropuesta = new InputText("PrecioPropuesta" + Propuestas_Recomendadas.getInt("Propuesta") + "", "Propuesta Actual:", CommonConstants.OrientationType.Vertical, 50, "", true, CommonConstants.InputCaptureType.Integer);
                inPrecioPropuesta.submit("onblur", getURL("admin/dashboard/checklistlegal/setpenalizacioncheck.html?accion=6&CalculoPropuesta=1"), false);
                col4.add(inPrecioPropuesta);
            }
        } else {
            // Read-only view: the same last non-zero proposal walk as in the negotiation panel,
            // shown in a single disabled field.
            Double ValorP11 = 0.0;
            ValuacionPrecios Propuestas_Recomendadas1 = new ValuacionPrecios(getDatasource(pool), distribuidor);
            Propuestas_Recomendadas1.search("IdValuacion='" + sqlLiteral(getParameter("IdValuacion")) + "'");
            for (int xyz = 1; xyz <= Propuestas_Recomendadas1.getInt("Propuesta") && !"0".equals(Propuestas_Recomendadas1.getValue("Propuesta" + xyz)); xyz++) {
                ValorP11 = Propuestas_Recomendadas1.getDouble("Propuesta" + xyz);
            }

            PropuestaActual = "Propuesta Actual";
            //Propuesta
            InputText inPrecioPropuesta = new InputText("PrecioPropuesta5", PropuestaActual, CommonConstants.OrientationType.Vertical, 50, getDecimalFormat(ValorP11, 0), true, CommonConstants.InputCaptureType.Integer);
            inPrecioPropuesta.addAttribute("disabled", "disabled");

            if ("0".equals(valuacion.getValue("IdStatus")) || "3".equals(valuacion.getValue("IdStatus"))) {
                inPrecioPropuesta.setRequired(false);
            }

            col4.add(inPrecioPropuesta);
        }

        // Narrow spacer columns separate the data columns. The profit column appears only for
        // Servicio.
        layout.addRow();
        layout.addCol("10%");
        layout.add(col1);
        layout.addCol("5%");
        layout.addCol("10%");
        layout.add(col2);
        if (perfil.equals("Servicio")) {
            layout.addCol("5%");
            layout.addCol("10%");
            layout.add(col3);
        }
        layout.addCol("5%");
        layout.addCol("10%");
        layout.add(col4);

        formFrame.add(layout);
        formFrame.add(new HTMLInput("PorcentajePenalizacionEstablecido", null, "type='hidden' value='" + porcentajePenalizacionEstablecido + "'"));
        formFrame.add(new HTMLInput("PorcentajeNegociacionMax", null, "type='hidden' value='" + porcentajeNegociacionMax + "'"));
        formFrame.add(new HTMLInput("PorcentajeNegociacionMin", null, "type='hidden' value='" + porcentajeNegociacionMin + "'"));
        formFrame.add(new HTMLInput("NumeroPropuestasMaxima", null, "type='hidden' value='" + numeroPropuestasMaxima + "'"));

        frame.addButton(getSystemImage("actions/print.png"), "Ver valuación", "Permite imprimir valuación mecánica.").submit("onclick", getURL("dashboard/valuador/validar/dato.html"), false).addParameter("IdValuacion", valuacion.getValue("IdValuacion")).addParameter("VerFormato", true).addParameter("IdProspecto", valuacion.getValue("IdProspecto"));

        // Same Ventas rule as the negotiation panel, except that take-in and reject also require a
        // profile id other than 3.
        if (perfil.equals("Ventas") && status.equals("9")) {
            if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
                frame.addButton(getSystemImage("actions/tomaauto.png"), "Iniciar Toma de Auto", "Permite Iniciar la Toma de Auto.").submit("onclick", getURL("admin/dashboard/checklistlegal/confirmaciontomapage.html")).addParameter("GuardarPropuesta", "Toma");
                frame.addButton(getSystemImage("actions/rechazarcarro.png"), "Rechazar propuesta", "Permite Rechazar la Propuesta.").submit("onclick", getURL("admin/dashboard/checklistlegal/DeclinacionToma.html")).addParameter("GuardarPropuesta", "Declinacion");
            }
            frame.addButton(getSystemImage("actions/propuestanegociacion.png"), "Propuesta en Negociación", "Permite Realizar una Nueva Propuesta en Negociación").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion");
        }

        if (perfil.equals("Servicio")) {
            if (status.equals("0")) {

                // On this panel status 0 already allows proposing and declining, and its save
                // button also sends CambiarStatus.
                frame.addButton(getSystemImage("actions/propuestaaceptada.png"), "Proponer Toma", "Permite Proponer la Toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion").addParameter("LegalMecanico", "1").addParameter("IdValuacion", getParameter("IdValuacion")).addParameter("isModalDialog", true);
                if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
                    frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
                }

                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la información.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("IdChecklist", getParameter("IdChecklist")).addParameter("LegalMecanico", "1").addParameter("IdValuacion", getParameter("IdValuacion")).addParameter("CambiarStatus", true);
            }
            if (status.equals("3")) {
                frame.addButton(getSystemImage("actions/propuestaaceptada.png"), "Proponer Toma", "Permite Proponer la Toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "PropuestaNegociacion").addParameter("LegalMecanico", "1").addParameter("IdValuacion", getParameter("IdValuacion")).addParameter("isModalDialog", true);
                if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
                    frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
                }

                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la información.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("IdChecklist", getParameter("IdChecklist")).addParameter("LegalMecanico", "1").addParameter("IdValuacion", getParameter("IdValuacion"));
            }
            if (status.equals("9") || status.equals("10")) {

                if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
                    frame.addButton(getSystemImage("actions/tomaauto.png"), "Iniciar Toma de Auto", "Permite Iniciar la Toma de Auto.").submit("onclick", getURL("admin/dashboard/checklistlegal/confirmaciontomapage.html")).addParameter("GuardarPropuesta", "Toma");
                    frame.addButton(getSystemImage("actions/rechazarcarro.png"), "Rechazar propuesta", "Permite Rechazar la Propuesta.").submit("onclick", getURL("admin/dashboard/checklistlegal/DeclinacionToma.html")).addParameter("GuardarPropuesta", "Declinacion");
                }

                if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
                    frame.addButton(getSystemImage("actions/alert.png"), "Declinar Toma", "Permite Declinar la toma.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html"), false).addParameter("GuardarPropuesta", "Declinar");
                }
                if (getSessionBoolean("HabilitarSeminuevos") && 3 != getSessionInteger("IdPerfil")) {
                    // A new round and save are offered only while the fifth proposal column is
                    // still "0", which caps the rounds at five.
                    if ("0".equals(Propuestas_Recomendadas.getValue("Propuesta5"))) {
                        frame.addButton(getSystemImage("actions/propuestasiguiente.png"), "Solicitar Nueva Propuesta", "Permite Solicitar una Nueva Propuesta").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("GuardarPropuesta", "NuevaPropuesta");
                        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar la información.").submit("onclick", getURL("admin/dashboard/checklistlegal/AgregarCheckListDetalle.html")).addParameter("IdChecklist", getParameter("IdChecklist")).addParameter("GuardarPropuesta", GuardarPropuesta);
                    }
                }
                formFrame.add(new HTMLInput("SiguientePropuesta", null, "type='hidden' value='" + BotonCheck + "'"));
            }
        }

        // Se reinician los acumuladores compartidos
        sumaPenalizacionMecanico = 0.0;
        // Resets the shared accumulators and editar, as the negotiation panel does.
        sumaPenalizacionLegal = 0.0;
        sumaBonificacionMecanico = 0.0;
        editar = false;

        return formFrame;
    }

    /**
     * Shows the vehicle the prospect is interested in. The chain goes from the prospect's latest
     * business type, to its latest product of interest, to the catalog product, to the vehicle, to
     * its brand. If no product is found, a placeholder text is shown.
     */
    private Frame getDatosAutoDeInteres(Valuacion valuacion, String Pool, String Database_Name) {
        // Los primeros seis caracteres del prospecto identifican al distribuidor
        Pool = getPool(valuacion.getValue("IdProspecto").substring(0, 6));
        // IdProspecto must have at least six characters, or substring throws. The incoming Pool
        // and Database_Name arguments are replaced by this lookup.
        Database_Name = getDistribuidor(valuacion.getValue("IdProspecto").substring(0, 6));

        Prospectos prospectos = new Prospectos(getDatasource(Pool), Database_Name);
        prospectos.search("IdProspecto='" + valuacion.getValue("IdProspecto") + "'");

        ProspectosTipoDeNegocio prospectotiponeg = new ProspectosTipoDeNegocio(getDatasource(Pool), Database_Name);
        // Takes the most recent active business type by Registro. If none is active, the most
        // recent one of any state is used. Both searches use the request's IdProspecto.
        prospectotiponeg.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");

        if (prospectotiponeg.isEmpty()) {
            prospectotiponeg.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
        }

        ProspectosTipoProductoDeInteres productodeis = new ProspectosTipoProductoDeInteres(getDatasource(Pool), Database_Name);
        // The most recent product of interest for that business process, by Fecha.
        productodeis.search("IdProceso='" + prospectotiponeg.getValue("IdProceso") + "'", " Fecha Desc Limit 1");

        Distribuidores distribuidores = new Distribuidores(getDatasource(Pool), getCorporateDatabase());
        distribuidores.search("IdDistribuidor='" + valuacion.getValue("IdProspecto").substring(0, 6) + "'");

        Marcas marcas = new Marcas(getDatasource(Pool), getCorporateDatabase());
        marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");

        Productos productos;
        // Dealers with seminuevos or multibrand enabled read products from the corporate catalog.
        // Others read them from a database named after their brand.
        if (distribuidores.getBoolean("HabilitarSeminuevos") || distribuidores.getBoolean("HabilitarMultimarca")) {
            productos = new Productos(getDatasource(Pool), getCorporateDatabase());
        } else {
            productos = new Productos(getDatasource(Pool), marcas.getValue("Nombre"));
        }

        productos.search("IdProducto='" + productodeis.getValue("IdProducto") + "'");
        Autos auto = new Autos(getDatasource(Pool), getCorporateDatabase());
        auto.search("IdAuto='" + productos.getValue("IdAuto") + "'");
        // The brand is looked up again from the vehicle itself, replacing the dealer's brand used
        // above for the catalog choice.
        marcas = new Marcas(getDatasource(Pool), getCorporateDatabase());
        marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");

        Frame formFrame = addForm().addFrame("Datos del Auto de Interes", "85px");
        form.addRow();

        form.addCol();
        if (productos.isEmpty()) {
            form.add(new Viewer("AutoDeIntere", "Auto de Interes", "Sin auto de interes"));
        } else {
            form.add(new Viewer("AutoDeIntere", "Auto de Interes", marcas.getValue("Nombre") + " - " + auto.getValue("Nombre") + " - " + productos.getValue("Nombre")));
        }

        form.closeFrame();

        return formFrame;
    }

    /**
     * Shows the appraised vehicle's brand, model, version, product, colour, mileage, plates and
     * classification. Every selector is locked unless the status is 0 or 3.
     */
    private Frame getDatosAutoAValuar(Prospectos prospecto, Valuacion valuacion) {
        Frame formFrame = addForm().addFrame("Datos del auto a valuar", "85px");
        // Refreshes the valuation by its own id. The prospect is then reloaded from the request's
        // IdProspecto, which replaces the record passed in.
        valuacion.search("IdValuacion = '" + valuacion.getValue("IdValuacion") + "'");

        prospecto.search(" IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' ");

        Productos producto = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
        Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());

        // An existing valuation supplies the product and vehicle. Without one, the prospect's
        // current product and that product's vehicle are used.
        if (valuacion.isEmpty()) {
            producto.search("IdProducto = '" + prospecto.getValue("IdProductoActual") + "'");
        } else {
            producto.search("IdProducto = '" + valuacion.getValue("IdProductoActual") + "'");

        }

        if (valuacion.isEmpty()) {
            auto.search("IdAuto = '" + producto.getValue("IdAuto") + "'");

        } else {
            auto.search("IdAuto = '" + valuacion.getValue("IdAutoActual") + "'");

        }

        form.addRow();
        form.addCol("12.5%");
        InputSelect input0 = getInputSelectIdMarcaActual(auto, getSessionValue("IdTipoDeNegocio"));
        if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
            input0.addAttribute("disabled", "disabled");
        }
        form.add(input0);
        form.addCol("10%");

        if (valuacion.isEmpty()) {
            InputSelect input2 = getInputSelectModeloActual(prospecto, auto);

            if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
                input2.addAttribute("disabled", "disabled");
            }
            form.add(input2);
        } else {
            InputSelect input2 = getInputSelectModeloActual(valuacion, auto);

            if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
                input2.addAttribute("disabled", "disabled");
            }
            form.add(input2);
        }

        form.addCol("12.5%");

        if (valuacion.isEmpty()) {
            InputSelect input34 = getInputSelectIdAutoActual(prospecto, auto);

            if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
                input34.addAttribute("disabled", "disabled");
            }
            form.add(input34);
        } else {
            InputSelect input34 = getInputSelectIdAutoActual(valuacion, auto);

            if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
                input34.addAttribute("disabled", "disabled");
            }
            form.add(input34);
        }

        form.addCol("12.5%");

        if (valuacion.isEmpty()) {
            InputSelect input3 = getInputSelectIdProductoActual(prospecto, auto, true);

            if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
                input3.addAttribute("disabled", "disabled");
            }
            form.add(input3);
        } else {
            InputSelect input3 = getInputSelectIdProductoActual(valuacion, auto, true);

            if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
                input3.addAttribute("disabled", "disabled");
            }
            form.add(input3);
        }

        form.addCol("12.5%");
        InputSelect input4 = getInputSelectColoresSeminuevos(valuacion, prospecto.getValue("IdProductoActual"), false);

        if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
            input4.addAttribute("disabled", "disabled");
        }

        form.add(input4);

        form.addCol("12.5%");

        // Each option value is the upper bound of its mileage band, and "0" means no band chosen.
        // Example: 37000 km falls in the band stored as 40000.
        InputSelect input6 = getInputSelect("Kilometraje", "Kilometraje", valuacion.getValue("Kilometraje"));
        input6.addOption("0", "(SELECCIONAR)");
        input6.addOption("5000", "00 - 5,000");
        input6.addOption("10000", "5,000 - 10,000");
        input6.addOption("15000", "10,000 - 15,000");
        input6.addOption("20000", "15,000 - 20,000");
        input6.addOption("25000", "20,000 - 25,000");
        input6.addOption("30000", "25,000 - 30,000");
        input6.addOption("35000", "30,000 - 35,000");
        input6.addOption("40000", "35,000 - 40,000");
        input6.addOption("45000", "40,000 - 45,000");
        input6.addOption("50000", "45,000 - 50,000");
        input6.addOption("55000", "50,000 - 55,000");
        input6.addOption("60000", "55,000 - 60,000");
        input6.addOption("65000", "60,000 - 65,000");
        input6.addOption("70000", "65,000 - 70,000");
        input6.addOption("75000", "70,000 - 75,000");
        input6.addOption("80000", "75,000 - 80,000");
        input6.addOption("85000", "80,000 - 85,000");
        input6.addOption("90000", "85,000 - 90,000");
        input6.addOption("100000", "90,000 - 100,000");
        input6.addOption("110000", "100,000 - 110,000");
        input6.addOption("120000", "110,000 - 120,000");
        input6.addOption("130000", "120,000 - 130,000");
        input6.addOption("140000", "130,000 - 140,000");
        input6.addOption("160000", "140,000 - 160,000");
        input6.addOption("180000", "160,000 - 180,000");

        if (!valuacion.getValue("IdStatus").equals("0") && !valuacion.getValue("IdStatus").equals("3")) {
            input6.addAttribute("disabled", "disabled");
        }
        form.add(input6);
        form.addCol("8%");

        InputText input7 = getInputText("Placas", "Placas", 10, valuacion.isEmpty() ? prospecto.getValue("Placas") : valuacion.getValue("Placas"));

        // Plates are always display-only. They come from the valuation, or from the prospect when
        // there is no valuation.
        input7.addAttribute("disabled", "disabled");

        form.add(input7);
        form.addCol("25%");

        HTMLInput inputText;
        String inputCheckIzquierdo;
        String inputCheckDerecho;

        // Read-only pages show two disabled radios checked from Clasificacion ("1" Comercial, "0"
        // No Comercial). Editable pages show an option group that preselects No Comercial only for
        // "0", and Comercial for any other value, including empty.
        if (editar != true) {
            inputCheckIzquierdo = ("1".equals(valuacion.getValue("Clasificacion")) ? "checked" : "");
            inputCheckDerecho = ("0".equals(valuacion.getValue("Clasificacion")) ? "checked" : "");

            inputText = new HTMLInput("Comercial1", "", "value='Comercial' type='radio' " + inputCheckIzquierdo + " disabled", null, null, "Comercial");
            form.add(inputText);
            form.addCol("5%");
            inputText = new HTMLInput("Comercial2", "", "value='Comercial' type='radio' " + inputCheckDerecho + " disabled", null, null, "No Comercial");
            form.add(inputText);
        } else {
            InputOptions Comercial = new InputOptions("clasificacion", "Clasificación del auto", valuacion.getValue("Clasificacion"), 2);
            if ("0".equals(valuacion.getValue("Clasificacion"))) {
                Comercial.addOption("1", "Comercial", false);
                Comercial.addOption("0", "No Comercial", true);
            } else {
                Comercial.addOption("1", "Comercial", true);
                Comercial.addOption("0", "No Comercial", false);
            }
            form.add(Comercial);
        }

        form.closeFrame();

        return formFrame;
    }

    /**
     * Editable mechanical capture form for status 0 or 3. Each category becomes a titled frame,
     * placed in one of three columns. Each subcategory becomes either a Bueno, Regular or Malo
     * choice with penalty or bonus fields, or a numeric field. Values are read back from the
     * stored detail.
     */
    private Frame getDatosExtras(Valuacion valuacion) {
        Frame formFrame = new Frame("CheckListMecanico", "Check List Mecánico");

        Layout layout = new Layout("scoregroup");
        ValuacionDetalle valuaciondetalle = new ValuacionDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        valuaciondetalle.search("IdValuacion='" + valuacion.getValue("IdValuacion") + "'");
        String queryValuacionCategoria = "SELECT IdCategoria, Titulo FROM " + getDataBaseConfiguracion() + ".valuacioncategoria where Activo=1 order by IdCategoria";

        // Si ya existe detalle de la valuación solo se muestran sus categorías
        if (!valuaciondetalle.isEmpty()) {
            // Grouping by category yields one row per category that has detail rows.
            queryValuacionCategoria = "SELECT c.IdCategoria, c.Titulo  from " + getDealerDatabase() + ".valuaciondetalle a, " + getDataBaseConfiguracion() + ".subvaluacioncategoria b, " + getDataBaseConfiguracion() + ".valuacioncategoria c "
                    + " where IdValuacion='" + valuacion.getValue("IdValuacion") + "' "
                    + "and a.IdSubcategoria=b.IdSubcategoria  "
                    + " and c.IdCategoria=b.IdCategoria "
                    + "Group By c.IdCategoria "
                    + " order by  c.IdCategoria asc";
        }

        // The scoregroup layout created above is replaced with a plain one before any content is
        // added.
        layout = new Layout();

        try {
            ConnectionManager command = getConnectionManager(getServerPoolName());
            if (command.executeQuery(queryValuacionCategoria)) {
                int j = 0;

                Layout col1 = null;
                Layout col2 = null;
                Layout col3 = null;

                layout.addRow();

                while (command.next()) {

                    Frame frameTitulo = addForm().addFrame(command.getString("Titulo"));

                    if (j == 2 && col3 != null) {
                        j = 0;
                    }

                    // Same round-robin over three 33% columns as in the summary: the 1st, 4th and
                    // 7th categories go to column 1, and so on.
                    switch (j) {
                        case 0:
                            if (col1 == null) {
                                col1 = new Layout();
                                layout.addCol("33%");
                                layout.add(col1);
                            }
                            col1.addRow();
                            col1.addCol();
                            col1.add(frameTitulo);
                            break;
                        case 1:
                            if (col2 == null) {
                                col2 = new Layout();
                                layout.addCol("33%");
                                layout.add(col2);
                            }
                            col2.addRow();
                            col2.addCol();
                            col2.add(frameTitulo);
                            break;
                        case 2:
                            if (col3 == null) {
                                col3 = new Layout();
                                layout.addCol("33%");
                                layout.add(col3);
                            }
                            col3.addRow();
                            col3.addCol();
                            col3.add(frameTitulo);
                            j = -1;
                            break;
                        default:
                            break;
                    }

                    j++;

                    Layout layoutTitulo = new Layout();
                    layoutTitulo.addRow();

                    layoutTitulo.addCol();

                    // A second connection is opened for each category's subcategories, because the
                    // outer result set is still being read. It is closed at the end of each
                    // category.
                    ConnectionManager command2 = getConnectionManager(getServerPoolName());
                    // Active subcategories of the category, ordered by title. Once detail exists,
                    // only the subcategories that have detail rows for this valuation are listed
                    // instead.
                    String subvaluacioncategoria = "SELECT IdSubcategoria, Titulo, Tipo FROM " + getDataBaseConfiguracion() + ".subvaluacioncategoria Where Activo=1 and IdCategoria = '" + command.getString("IdCategoria") + "' Order By Titulo";

                    if (!valuaciondetalle.isEmpty()) {
                        subvaluacioncategoria = "  Select b.Titulo AS Grupo, b.Titulo, c.Valor,c.ValorPenalizacion,c.ValorBonificacion, c.Observaciones, b.IdSubcategoria, b.Tipo \n"
                                + "From \n"
                                + "" + getDataBaseConfiguracion() + ".Valuacioncategoria a, \n"
                                + "" + getDataBaseConfiguracion() + ".Subvaluacioncategoria b, \n"
                                + "" + getDealerDatabase() + ".Valuaciondetalle c \n"
                                + "Where \n"
                                + "c.IdValuacion='" + valuacion.getValue("IdValuacion") + "' \n"
                                + "and c.IdSubcategoria= b.IdSubcategoria \n"
                                + "and b.IdCategoria= a.IdCategoria And a.IdCategoria = '" + command.getString("IdCategoria") + "' \n"
                                + "Order By a.IdCategoria  \n";
                    }

                    if (command2.executeQuery(subvaluacioncategoria)) {
                        while (command2.next()) {
                            String Valor = "";
                            // Penalty, observation, bonus and state are each fetched with a
                            // separate getIdSubcategoria query for this subcategory.
                            String valorpenalizacion = getIdSubcategoria(command2.getString("IdSubcategoria"), valuacion.getValue("IdValuacion"), true, false, false);
                            String observacion = getIdSubcategoria(command2.getString("IdSubcategoria"), valuacion.getValue("IdValuacion"), false, true, false);
                            String valorP = valorpenalizacion.equalsIgnoreCase("0") ? "0" : valorpenalizacion;
                            String valorBonificacion = getIdSubcategoria(command2.getString("IdSubcategoria"), valuacion.getValue("IdValuacion"), false, false, true);
                            String valorB = valorBonificacion.equalsIgnoreCase("0") ? "0" : valorBonificacion;

                            // The state is read only when the valuation id is present and is not
                            // the text "null". A NuevaValuacion request, or a missing row, leaves
                            // it as a single blank.
                            if (!"null".equals(valuacion.getValue("IdValuacion")) && null != valuacion.getValue("IdValuacion")) {
                                if (getParameterBoolean("NuevaValuacion")) {
                                    Valor = " ";
                                } else {
                                    Valor = getIdSubcategoria(command2.getString("IdSubcategoria"), valuacion.getValue("IdValuacion"), false, false, false);
                                    if (Valor.isEmpty()) {
                                        Valor = " ";
                                    } else {
                                        Valor = getIdSubcategoria(command2.getString("IdSubcategoria"), valuacion.getValue("IdValuacion"), false, false, false);
                                    }
                                }
                            } else {
                                Valor = " ";
                            }

                            // Tipo "3" items get a three-way choice posting nombreSubcategoria on
                            // click. The option codes 1, 3 and 2 match what getIdSubcategoria
                            // returns for -1, -3 and -2.
                            if (command2.getString("Tipo").equals("3")) {

                                InputOptions input1 = new InputOptions(command2.getString("IdSubcategoria"), "<b>" + command2.getString("Titulo") + "</b>", CommonConstants.OrientationType.Vertical, Valor, 3, true);

                                input1.addOption("1", "Bueno").submit("onclick", getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"), false).addParameter("nombreSubcategoria", command2.getString("IdSubcategoria"));

                                input1.addOption("3", "Regular").submit("onclick", getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"), false).addParameter("nombreSubcategoria", command2.getString("IdSubcategoria"));

                                input1.addOption("2", "Malo").submit("onclick", getURL("admin/dashboard/checklistmecanico/setpenalizacioncheck.html"), false).addParameter("nombreSubcategoria", command2.getString("IdSubcategoria"));

                                layoutTitulo.add(input1);

                                // Codigo para Penalización
                                DisplayContainer Anexos = new DisplayContainer("AnexosDisplay" + command2.getString("IdSubcategoria"));

                                // Regular or Malo (any non-blank state other than "1") opens
                                // penalty and observation fields. The penalty posts to
                                // montopenalizacion on blur.
                                if (!Valor.equalsIgnoreCase("1") && Valor.trim().length() > 0) {

                                    Layout AnexosLayout = new Layout();

                                    InputText inPenalizacion = new InputText("penalizacion" + command2.getString("IdSubcategoria"), "Penalización", CommonConstants.OrientationType.Horizontal, 8, valorP, false, CommonConstants.InputCaptureType.Integer);
                                    inPenalizacion.submit("onblur", getURL("admin/dashboard/checklistmecanico/montopenalizacion.html"), false);
                                    InputText inPobservacion = new InputText("observacion" + command2.getString("IdSubcategoria"), "Observación", CommonConstants.OrientationType.Horizontal, 200, observacion, false, CommonConstants.InputCaptureType.Alphanumeric);

                                    AnexosLayout.addRow();
                                    AnexosLayout.addCol().add(inPenalizacion);
                                    AnexosLayout.addRow();
                                    AnexosLayout.addCol().add(inPobservacion);

                                    Anexos.add(AnexosLayout);

                                }

                                // Código bonificación
                                if (Valor.equals("1") && Valor.trim().length() > 0) {

                                    // Bueno opens bonus and observation fields instead. The two
                                    // blocks share the observation field name, but only one of
                                    // them can appear for a given state.
                                    Layout AnexosLayout = new Layout();

                                    InputText inBonificacion = new InputText("bonificacion" + command2.getString("IdSubcategoria"), "Bonificación", CommonConstants.OrientationType.Horizontal, 8, valorB, false, CommonConstants.InputCaptureType.Integer);
                                    inBonificacion.submit("onblur", getURL("admin/dashboard/checklistmecanico/montobonificacion.html"), false);
                                    InputText inPobservacionButon = new InputText("observacion" + command2.getString("IdSubcategoria"), "Observación", CommonConstants.OrientationType.Horizontal, 200, observacion, false, CommonConstants.InputCaptureType.Alphanumeric);

                                    AnexosLayout.addRow();
                                    AnexosLayout.addCol().add(inBonificacion);
                                    AnexosLayout.addRow();
                                    AnexosLayout.addCol().add(inPobservacionButon);

                                    Anexos.add(AnexosLayout);
                                }

                                layoutTitulo.addRow();
                                layoutTitulo.add(Anexos);
                            } else {
                                // Other item types show their stored value, trimmed, in a numeric
                                // text field.
                                InputText inTextLlaves = new InputText(command2.getString("IdSubcategoria"), "<b>" + command2.getString("Titulo") + "</b>", CommonConstants.OrientationType.Vertical, 100, Valor.trim(), false, CommonConstants.InputCaptureType.Integer);
                                layoutTitulo.add(inTextLlaves);
                            }
                        }
                    }
                    command2.close();

                    frameTitulo.add(layoutTitulo);
                }
            }
            command.close();
        } catch (Exception Error) {
            registerError("initForm.ConnectionManager", Error);
        }

        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Devuelve, según la bandera indicada, la penalización, la observación, la
     * bonificación o el estado (1 bueno, 2 malo, 3 regular) de la subcategoría.
     */
    public String getIdSubcategoria(String IdSubcategoria, String IdValuacion, boolean valorP, boolean observacion, boolean valorB) {
        // When several flags are true, valorP wins, then observacion, then valorB. With no flag
        // set, the stored state -1, -2 or -3 is returned as "1", "2" or "3", and any other value
        // is returned unchanged. If no row is found or the query fails, the result is "".
        String Valor = "";
        String ValorReturn = "";
        try {
            // This opens its own ConnectionManager on the server pool, rather than going through
            // getConnectionManager as the other queries do.
            ConnectionManager Command = new ConnectionManager(getServerPoolName());
            String Query = "SELECT Valor, ValorPenalizacion, Observaciones, ValorBonificacion FROM " + getDealerDatabase() + ".Valuaciondetalle Where IdSubcategoria='" + IdSubcategoria + "' And IdValuacion='" + IdValuacion + "' ";

            if (Command.executeQuery(Query)) {
                if (Command.next()) {
                    Valor = Command.getString("Valor");

                    if (valorP) {
                        ValorReturn = Command.getString("ValorPenalizacion");
                    } else if (observacion) {
                        ValorReturn = Command.getString("Observaciones");
                    } else if (valorB) {
                        ValorReturn = Command.getString("ValorBonificacion");
                    } else if (Valor.equals("-1")) {
                        ValorReturn = "1";
                    } else if (Valor.equals("-2")) {
                        ValorReturn = "2";
                    } else if (Valor.equals("-3")) {
                        ValorReturn = "3";
                    } else {
                        ValorReturn = Valor;
                    }
                }
            }
            Command.close();

        } catch (Exception Error) {
            this.registerError("searchBy", Error);
        }

        return ValorReturn;
    }

    /**
     * Header row: prospect data in 70% of the width, and the valuation's penalty and bonus amounts
     * in 30%.
     */
    private Layout getEncabezado(Prospectos prospecto, String IdValuacion) {
        Layout layout = new Layout("Encabezado");
        layout.addRow();
        layout.addCol("70%");
        layout.add(getDatosProspecto(prospecto));
        layout.addCol("30%");
        layout.add(getPenalizacion(IdValuacion));
        return layout;
    }

    private Frame getDatosProspecto(Prospectos prospecto) {
        Frame formFrame = addForm().addFrame("Datos del Prospecto");
        Form form2 = new Form("DatosProspectos");
        form2.addRow();
        form2.addCol("20%");
        form2.add(getViewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto")));
        form2.addCol("30%");
        form2.add(getViewer("Prospecto", "Nombre", prospecto.getNombreCompleto()));
        form2.addCol("50%");

        formFrame.add(form2);
        return formFrame;
    }

    /**
     * These amounts are summed straight from the stored detail rows of the valuation,
     * independently of the accumulators the tables fill.
     */
    private Frame getPenalizacion(String IdValuacion) {
        Frame formFrame = addForm().addFrame("Penalización");
        Form form2 = new Form("PenalizacionMecanica");
        form2.addRow();
        form2.addCol("20%");
        form2.add(getViewer("montoPenalizacionMecanica", "Monto Penalización ", getMontoPenalizacion(IdValuacion)));
        form2.addCol("50%");
        form2.add(getViewer("montoBonificcaionMecanica", "Monto Bonificación ", getMontoBonificacion(IdValuacion)));
        form2.addCol("50%");

        formFrame.add(form2);
        return formFrame;
    }

    /**
     * Returns the SQL sum of ValorPenalizacion over the valuation's detail rows, or "0" when the
     * query fails or returns no row.
     */
    protected String getMontoPenalizacion(String IdValuacion) {
        String monto = "0";
        try {
            double valorP = 0;
            ConnectionManager command = getConnectionManager(getServerPoolName());
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT sum(ValorPenalizacion) as monto FROM ").append(getDealerDatabase()).append(".valuaciondetalle where IdValuacion='").append(IdValuacion).append("';");

            if (command.executeQuery(sb.toString())) {
                if (command.next()) {
                    monto = command.getString("monto");
                }
            }
            command.close();
        } catch (Exception Error) {
            registerError("getMontoPenalizacion.ConnectionManager", Error);
        }

        return monto;
    }

    /**
     * Same as getMontoPenalizacion, summing ValorBonificacion.
     */
    protected String getMontoBonificacion(String IdValuacion) {
        String monto = "0";
        try {
            double valorP = 0;
            ConnectionManager command = getConnectionManager(getServerPoolName());
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT sum(ValorBonificacion) as monto FROM ").append(getDealerDatabase()).append(".valuaciondetalle where IdValuacion='").append(IdValuacion).append("';");

            if (command.executeQuery(sb.toString())) {
                if (command.next()) {
                    monto = command.getString("monto");
                }
            }
            command.close();
        } catch (Exception Error) {
            registerError("getMontoPenalizacion.ConnectionManager", Error);
        }

        return monto;
    }

    /**
     * The grid-page interface methods are not used by this page, which builds itself in its
     * constructor. Calling any of them throws UnsupportedOperationException.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getSummarySentence(boolean Apply_Filters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @return the totalPenalizaciones
     */
    public double getTotalPenalizaciones() {
        return totalPenalizaciones;
    }

    /**
     * @param totalPenalizaciones the totalPenalizaciones to set
     */
    public void setTotalPenalizaciones(double totalPenalizaciones) {
        // Written only at the end of initTableDetalleCheckListMecanico.
        this.totalPenalizaciones = totalPenalizaciones;
    }

    /**
     * @return the totalBonificaciones
     */
    public double getTotalBonificaciones() {
        return totalBonificaciones;
    }

    /**
     * @param totalBonificaciones the totalBonificaciones to set
     */
    public void setTotalBonificaciones(double totalBonificaciones) {
        this.totalBonificaciones = totalBonificaciones;
    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside a single-quoted SQL
     * literal. Example: a\b'c becomes a\\b''c. A null input returns null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The ampersand is replaced first, so the entities produced by the later replacements are not
     * escaped again. Example: <a href="x"> becomes &lt;a href=&quot;x&quot;&gt;. A null input
     * returns null.
     */
    private static String escapeHtml(String value) {
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

}
