/*
 * Builds a read-only follow-up page for one prospect. It loads the prospect, the selected
 * follow-up, that follow-up's activity type and detail, and the dealer's distributor settings. It
 * then renders a tabbed layout with five panes: contact card, follow-up history, demos, sales and
 * call log. Below the card sits a footer of call, email, Whatsapp and reject/discard buttons, and
 * five modal dialogs are appended at the end. All the work happens in the two-argument initForm,
 * which calls the SQL builder methods; every builder reads the request parameter Clave, so Clave
 * must be present. The instance fields carry the enable, image and pulse choices from the phone
 * and email scans down to the footer buttons built later in that same method.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTextArea;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Grid and summary hooks are kept minimal: the grid gets no buttons, and the page content comes
 * only from the initForm overload that takes an extra boolean.
 */
public class FormPageNewSeguimientos extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
    
    /**
     * appImage and appTitle go to the super constructor, appName and appTitle to the base
     * initForm, and appListTitle with appURL to initGrid.
     */
    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Nuevos Seguimientos";
    protected static final String appName = "Contacto";
    protected static final String appURL = "newseguimientos/";
    protected static final String appListTitle = "Contacto";
    /**
     * Passed to the super constructor as the id of the control that should receive focus.
     */
    protected static final String appFocusControl = "IdMarca";
    /**
     * Used as an attribute name on the call button: "disabled" turns the button off, and an empty
     * string is what the enabled paths assign.
     */
    String habilitardeshabilitar;
    /**
     * First usable number found by the Whatsapp scan; stays unset when Whatsapp is off or no field
     * passes the check.
     */
    String numeroenviarwhats;
    /**
     * Either the first usable number from the telephony scan or a message text; it becomes the
     * phone input's value and can also be sent as TelefonoWhats.
     */
    String numerorealizarllamada;
    /**
     * Both email fields are set together, and only when one of the two addresses passes the email
     * scan; each then becomes the From parameter of its compose button.
     */
    String enviarmail;
    String enviarmail2;
    /**
     * Like habilitardeshabilitar, these hold either "disabled" or an empty string and are later
     * added as attribute names on the email and Whatsapp buttons.
     */
    String habilitardeshabilitaremail;
    String habilitardeshabilitarwhats;
    /**
     * Image base names; the footer buttons wrap them as "actions/" + name + ".png" through
     * getSystemImage.
     */
    String imagenmail;
    String imagenwhatsapp;
    String imagenphone;
    /**
     * The reject button's image and pulse start fixed; the pulse is cleared only when the prospect
     * already has the discarded status.
     */
    String imagenrechazo = "rechazar";
    /**
     * Pulse fields hold "pulse" or "" and are spliced straight into a button's class list, so an
     * empty value just drops the animation class.
     */
    String pulseactdesllamada;
    String pulseactdeswhatsapp;
    String pulseactdesrechazos = "pulse";
    String pulseactdesllamadawhats;
    String pulseactdescorreo;
    /**
     * Parsed from the WhatsappWeb/Habilitar system parameter; only the value 1 switches the
     * Whatsapp path on, and any other number means off.
     */
    int habilitarWhatsapp;
    boolean habilitarcorreo;
    boolean habilitartelefonia;

    /**
     * Hands the fixed image, title and focus-control id to the common page base.
     */
    public FormPageNewSeguimientos(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Backslashes are doubled and single quotes are doubled, so O'Neil\x becomes O''Neil\\x inside
     * a quoted literal. A null input returns null, which Java string concatenation turns into the
     * text null.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The ampersand is replaced first so that the entities produced by the later replacements are
     * not escaped a second time; "<a & b>" becomes "&lt;a &amp; b&gt;". A null input yields an
     * empty string.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Follow-up history for the prospect in Clave within the session's business type, newest
     * scheduled first. Its aliases are read by name when the follow-ups table is filled, so
     * renaming one here means changing that loop too. The CASE columns turn the fixed unfulfilled
     * marker in Cumplida into "No" and an empty completion date.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        return "Select IdSeguimiento, TipoActividadDetalle, Status, Observaciones, ObservacionesCumplimiento, Ejecutivo "
                + ", Date_Format(Programada, '%d/%m/%Y %H:%i') As ProgramadaFormat"
                + ", Date_Format(Cumplida, '%d/%m/%Y') As CumplidaFormat"
                + ", Case When Cumplida='1900-01-01 00:00:00.0' Then 'No' Else 'Si' End As CumplidaCase"
                + ", Case When Exitosa = 0 Then 'No' Else 'Si' End As ExitosaCase"
                + ", Case When Cumplida='1900-01-01 00:00:00.0' Then '' Else Date_Format(Cumplida, '%d/%m/%Y %H:%i') End As FechaCumplimientoCase "
                + " From " + getDealerDatabase() + ".ListaDeSeguimientos Where IdProspecto = '" + escapeSql(getParameter("Clave")) + "'"
                + " And IdTipoNegocio='" + getSessionValue("IdTipoNegocio") + "'"
                + " Order By Programada Desc";
    }

    /**
     * Demos for the prospect joined to the demo-car inventory on NoMotor = VIN, oldest first.
     * Status 0 maps to "En Espera", 1 to "Realizado" and any other value to "No asistió". The
     * table loop also reads Producto and Ejecutivo, which must come from the SELECT * over the two
     * views.
     */
    public String getSummarySentence2(boolean applyFilters) {
        return "SELECT *, Date_Format(a.Fecha, '%d/%m/%Y') As FechaFormat, Case When Status = 0 Then 'En Espera' When Status = 1 Then 'Realizado' else 'No asistió' end AS StatusString"
                + " from " + getDealerDatabase() + ".listadedemostraciones a, " + getDealerDatabase() + ".listadeinventariosautosdemo b"
                + " where a.IdProspecto='" + escapeSql(getParameter("Clave")) + "' and a.NoMotor = b.VIN order by a.Fecha asc;";
    }

    /**
     * Sales rows for the prospect with the invoice, registration and delivery dates formatted as
     * day/month/year; the sales table reads every alias listed here.
     */
    public String getSummarySentence3(boolean applyFilters) {
        return "Select IdGarantia, IdVenta, Date_Format(Entrega, '%d/%m/%Y') As EntregaFormat, Date_Format(FechaMatricula, '%d/%m/%Y') As MatriculaFormat, Date_Format(Facturada, '%d/%m/%Y') As FacturadaFormat,"
                + "VIN, IdAuto, IdProducto, Placas, IdTipoDeCompra "
                + "From " + getDealerDatabase() + ".Ventas where IdProspecto='" + escapeSql(getParameter("Clave")) + "'";
    }

    /**
     * Evaluation titles of tipo 'I' that are not inactive, read from the brand database; each row
     * becomes an option in the discard-reason select of modal5.
     */
    public String getSentenceMotivos() {
        return "SELECT IDEVALUACION, TITULO FROM " + getDatabaseMarca() + ".evaluaciones where tipo = 'I' and Activo != '0';";
    }

    /**
     * Counts pending, unsuccessful follow-ups, but the outer WHERE also requires the prospect to
     * have exactly one follow-up in total, so the result is 0 or 1. Example: one pending
     * unsuccessful follow-up gives 1; a second follow-up of any kind makes the subquery 2 and the
     * count 0.
     */
    public String getSentenceDescarte() {
        return "select count(IdSeguimiento) As NoCumplido from " + getDealerDatabase() + ".seguimientos where IdProspecto='" + escapeSql(getParameter("Clave")) + "' "
                + " and Cumplida = '1900-01-01 00:00:00' and Exitosa=0"
                + " and (select count(IdSeguimiento) from " + getDealerDatabase() + ".seguimientos where IdProspecto='" + escapeSql(getParameter("Clave")) + "') = 1";
    }

    /**
     * Current status of the prospect; initForm compares it with the Descartado/IdStatus system
     * parameter to decide whether the reject button is disabled.
     */
    public String getSentenceIdStatusProspecto() {
        return " select IdStatus from " + getDealerDatabase() + ".prospectos where IdProspecto='" + escapeSql(getParameter("Clave")) + "'";
    }

    /**
     * Call-log query for the prospect. It reloads the prospect by Clave to read its phone fields,
     * joins the call log to executives, and also builds a recording path column from the call
     * date, direction, extension and operation id.
     */
    public String getSummarySentence4(boolean applyFilters) {
        Prospectos query = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        query.search("IdProspecto='" + escapeSql(getParameter("Clave")) + "'");

        // The path pieces are zero-padded, so a call started in March with ext 201 yields segments
        // year/03/05/OUT/201/<IdOperacion>.wav; direction 0 maps to OUT and anything else to IN.
        String s = "select IdOperacion, concat(e.nombre,' ',e.paterno,' ',e.materno) Nombre,bt.tipo Tipo,bt.inicio Inicio,bt.fin Fin ,bt.telefono Telefono,"
                + " concat('http://10.1.8.45/grabaciones',\n"
                + "\t\t\t'/', \n"
                + "            year(inicio),\n"
                + "            '/',\n"
                + "            LPAD(month(inicio),2,0),\n"
                + "            '/',lpad(day(inicio),2,0),\n"
                + "            '/',case tipo when 0 then 'OUT' else 'IN' end,\n"
                + "            '/',ext " + ",\n"
                + "            '/',IdOperacion,'.wav' ) as audio"
                + " from " + getDealerDatabase() + ".bitacoradetelefonia bt, " + getDealerDatabase() + ".ejecutivos e ";

        // One suffix LIKE clause is added per non-empty phone field, and count decides whether an
        // " or " separator is needed. Example: Telefono1 empty, Telefono2 5512345678 and Celular
        // 5598765432 give "( bt.telefono like '%5512345678' or bt.telefono like '%5598765432' )".
        s += " where (";
        int count = 0;

        if (!"".equals(query.getValue("Telefono1"))) {
            // The leading % matches any logged number that ends with the stored value, so a
            // dialled prefix in front of the number still matches.
            s += " bt.telefono like '%" + escapeSql(query.getValue("Telefono1")) + "' ";
            count++;
        }

        if (!"".equals(query.getValue("Telefono2"))) {
            if (count > 0) {
                s += " or ";
            }

            s += " bt.telefono like '%" + escapeSql(query.getValue("Telefono2")) + "' ";
            count++;
        }

        if (!"".equals(query.getValue("Oficina1"))) {
            if (count > 0) {
                s += " or ";
            }

            s += " bt.telefono like '%" + escapeSql(query.getValue("Oficina1")) + "' ";
            count++;
        }

        if (!"".equals(query.getValue("Oficina2"))) {
            if (count > 0) {
                s += " or ";
            }

            s += " bt.telefono like '%" + escapeSql(query.getValue("Oficina2")) + "' ";
            count++;
        }

        // Celular is the last candidate, so count is not incremented afterwards.
        if (!"".equals(query.getValue("Celular"))) {
            if (count > 0) {
                s += " or ";
            }

            s += " bt.telefono like '%" + escapeSql(query.getValue("Celular")) + "' ";
        }

        s += " ) ";
        // The join ties each call to its executive; grouping by IdBitacora keeps one row per log
        // entry, and the newest call comes first.
        s += " and e.idejecutivo = bt.idejecutivo group by IdBitacora order by Inicio desc";

        return s;
    }

    /**
     * Builds the list grid with the shared title and URL constants, no action buttons and a false
     * final flag.
     */
    @Override
    public Grid initGrid() {
        Grid grid;
        grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
        return grid;
    }
    
    /**
     * Intentionally empty; nothing is prepared for a summary view.
     */
    @Override
    public void initSummary() {
    }
    
    /**
     * Intentionally empty; the page is produced by the overload that also takes isAllObject.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
    }
    
    /**
     * Builds the whole page in a fixed order: lookups, phone/Whatsapp/email scans, modals, history
     * tables, contact card, footer buttons and reprogram dialogs, then appends everything to the
     * page body. The scans must run before the footer buttons because the buttons read the fields
     * the scans set.
     */
    public void initForm(CommonConstants.TransactionType transaction, boolean isAllObject) {
        // Base form setup with the page name and title; both boolean flags are passed as false.
        initForm(transaction, appName, appTitle, false, false);
        Prospectos prospectosquery = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosquery.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");

        // Both Update and Insert map to "Insert"; any other transaction type maps to "error".
        String transactionStr;
        switch (transaction) {
            case Update:
                transactionStr = "Insert";
                break;
            case Insert:
                transactionStr = "Insert";
                break;
            default:
                transactionStr = "error";
                break;
        }

        // The viewport meta sizes the page to the device width and blocks pinch zoom for the
        // mobile card layout.
        document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no'"));

        // jQuery is referenced first because the Materialize, DataTables and Select2 scripts
        // loaded after it extend jQuery.
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("ejecutarModal.js"));
        addScriptReference(getScript("materialize.min.js"));
        addScriptReference(getScript("jquery.dataTables.min.js"));
        addScriptReference(getScript("ejecutarTableSeguimientos.js"));
        addScriptReference(getScript("select2.min.js"));

        // Stylesheets for Materialize, DataTables (with the Semantic UI theme), Select2 and the
        // page's own card, demo-button and select styles.
        addLink(getStyle("Iconsmaterialize.css"));
        addLink(getStyle("materialize.min.css"));
        addLink(getStyle("tarjetassegumientosstyle.css"));
        addLink(getStyle("font-awesome.min.css"));
        addLink(getStyle("jquery.dataTables.min.css"));
        addLink(getStyle("dataTables.semanticui.min.css"));
        addLink(getStyle("semantic.min.css"));
        addLink(getStyle("BotonDemostracionesAnimated.css"));
        addLink(getStyle("StyleSelect.css"));
        addLink(getStyle("select2.min.css"));
        addScriptReference(getScript("JsSelect.js"));

        // Loads the icon stylesheet from a public CDN in addition to the local font-awesome copy.
        addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");

        // Only the first 15 characters of Clave are used for this lookup, so a longer Clave is
        // trimmed; a Clave shorter than 15 characters makes substring throw
        // StringIndexOutOfBoundsException. The SQL builders use the full Clave.
        Prospectos prospectoobjeto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectoobjeto.search("IdProspecto='" + escapeSql(getParameter("Clave").substring(0, 15)) + "'");

        // The follow-up named by IdSeguimiento supplies the activity ids, the scheduled date, the
        // observations and the owner used for the demo filter.
        Seguimientos seguimientosobjeto = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientosobjeto.search("IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "'");

        //Nombre Completo del prospecto concatenando (nombre + 2do Nombre + Paterno + Materno)
        String nombreCompletoProspecto = prospectoobjeto.getValue("Nombre") + " " + prospectoobjeto.getValue("SegundoNombre") + " " + prospectoobjeto.getValue("Paterno") + " " + prospectoobjeto.getValue("Materno");

        // These two ids drive the lookups of the activity detail name and of the activity type,
        // whose Tipo later picks the pair of outcome buttons.
        String tipoactividaddetalle = seguimientosobjeto.getValue("IdTipoActividadDetalle");
        String tipoactividad = seguimientosobjeto.getValue("IdTipoActividad");

        TipoActividadDetalle tipoactdetalleobjeto = new TipoActividadDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        tipoactdetalleobjeto.search("IdTipoActividadDetalle='" + tipoactividaddetalle + "'");

        TipoActividad tipoactividadd = new TipoActividad(getDatasource(getServerPoolName()), getDealerDatabase());
        tipoactividadd.search("IdTipoActividad='" + tipoactividad + "'");

        // Distributor settings come from the corporate database, keyed by the session's
        // IdDistribuidor; only HabilitarCorreo is read from them.
        Distribuidores distribuidor = new com.caldedex.web.common.database.sicopdb.Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
        distribuidor.search("IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'");
        // A missing or non-numeric WhatsappWeb/Habilitar parameter makes Integer.parseInt throw
        // NumberFormatException, and the page is not built.
        habilitarWhatsapp = Integer.parseInt(getParametroDeSistema("WhatsappWeb", "Habilitar"));
        habilitarcorreo = distribuidor.getBoolean("HabilitarCorreo");
        // Session flag for telephony; it decides whether the call scan runs at all.
        habilitartelefonia = getSessionBoolean("Telefonia");
        // Fixed status image shown on the contact card.
        String imgStatusValid = "actions/00001.png";

        //validacion de numero existente para las distintas configuraciones
        boolean numeroexistente = false;

        // Tries the fields in the order Telefono1, Telefono2, Celular, Oficina1, Oficina2,
        // telefonoPrincipal. The first usable one sets the call number, enables the call and
        // Whatsapp buttons and turns on their pulse. Each unusable field first resets everything
        // to disabled, so if none passes, the disabled state and the error text remain. Example:
        // Telefono1 empty, Telefono2 all zeros, Celular 5512345678 selects Celular.
        if (habilitartelefonia) {

            if (!numeroexistente) {
                // A phone counts as missing when it is empty, a single space or ten zeros; any
                // other text, including two spaces, is accepted as a number.
                if ("".equals(prospectoobjeto.getValue("Telefono1")) || " ".equals(prospectoobjeto.getValue("Telefono1")) || "0000000000".equals(prospectoobjeto.getValue("Telefono1"))) {
                    habilitardeshabilitar = "disabled";
                    habilitardeshabilitarwhats = "disabled";
                    numerorealizarllamada = "Sin Telefono o Telefono Incorrecto";
                    imagenphone = "phonedisabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamada = "";
                    pulseactdesllamadawhats = "";
                } else {
                    numeroexistente = true;
                    numerorealizarllamada = prospectoobjeto.getValue("Telefono1");
                    habilitardeshabilitar = "";
                    habilitardeshabilitarwhats = "";
                    imagenphone = "phone";
                    imagenwhatsapp = "whatsapp2";
                    pulseactdesllamada = "pulse";
                    pulseactdesllamadawhats = "pulse";
                }
            }

            // Reached only when Telefono1 failed; same rule and same assignments, applied to
            // Telefono2.
            if (!numeroexistente) {
                if ("".equals(prospectoobjeto.getValue("Telefono2")) || " ".equals(prospectoobjeto.getValue("Telefono2")) || "0000000000".equals(prospectoobjeto.getValue("Telefono2"))) {
                    habilitardeshabilitar = "disabled";
                    habilitardeshabilitarwhats = "disabled";
                    numerorealizarllamada = "Sin Telefono o Telefono Incorrecto";
                    imagenphone = "phonedisabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamada = "";
                    pulseactdesllamadawhats = "";
                } else {
                    numeroexistente = true;
                    numerorealizarllamada = prospectoobjeto.getValue("Telefono2");
                    habilitardeshabilitar = "";
                    habilitardeshabilitarwhats = "";
                    imagenphone = "phone";
                    imagenwhatsapp = "whatsapp2";
                    pulseactdesllamada = "pulse";
                    pulseactdesllamadawhats = "pulse";
                }
            }

            // Celular is the third candidate in the order.
            if (!numeroexistente) {
                if ("".equals(prospectoobjeto.getValue("Celular")) || " ".equals(prospectoobjeto.getValue("Celular")) || "0000000000".equals(prospectoobjeto.getValue("Celular"))) {
                    habilitardeshabilitar = "disabled";
                    habilitardeshabilitarwhats = "disabled";
                    numerorealizarllamada = "Sin Telefono o Telefono Incorrecto";
                    imagenphone = "phonedisabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamada = "";
                    pulseactdesllamadawhats = "";
                } else {
                    numeroexistente = true;
                    numerorealizarllamada = prospectoobjeto.getValue("Celular");
                    habilitardeshabilitar = "";
                    habilitardeshabilitarwhats = "";
                    imagenphone = "phone";
                    imagenwhatsapp = "whatsapp2";
                    pulseactdesllamada = "pulse";
                    pulseactdesllamadawhats = "pulse";
                }
            }

            // Office numbers come after the home and mobile numbers.
            if (!numeroexistente) {
                if ("".equals(prospectoobjeto.getValue("Oficina1")) || " ".equals(prospectoobjeto.getValue("Oficina1")) || "0000000000".equals(prospectoobjeto.getValue("Oficina1"))) {
                    habilitardeshabilitar = "disabled";
                    habilitardeshabilitarwhats = "disabled";
                    numerorealizarllamada = "Sin Telefono o Telefono Incorrecto";
                    imagenphone = "phonedisabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamada = "";
                    pulseactdesllamadawhats = "";
                } else {
                    numeroexistente = true;
                    numerorealizarllamada = prospectoobjeto.getValue("Oficina1");
                    habilitardeshabilitar = "";
                    habilitardeshabilitarwhats = "";
                    imagenphone = "phone";
                    imagenwhatsapp = "whatsapp2";
                    pulseactdesllamada = "pulse";
                    pulseactdesllamadawhats = "pulse";
                }
            }

            if (!numeroexistente) {
                if ("".equals(prospectoobjeto.getValue("Oficina2")) || " ".equals(prospectoobjeto.getValue("Oficina2")) || "0000000000".equals(prospectoobjeto.getValue("Oficina2"))) {
                    habilitardeshabilitar = "disabled";
                    habilitardeshabilitarwhats = "disabled";
                    numerorealizarllamada = "Sin Telefono o Telefono Incorrecto";
                    imagenphone = "phonedisabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamada = "";
                    pulseactdesllamadawhats = "";
                } else {
                    numeroexistente = true;
                    numerorealizarllamada = prospectoobjeto.getValue("Oficina2");
                    habilitardeshabilitar = "";
                    habilitardeshabilitarwhats = "";
                    imagenphone = "phone";
                    imagenwhatsapp = "whatsapp2";
                    pulseactdesllamada = "pulse";
                    pulseactdesllamadawhats = "pulse";
                }
            }

            // Last candidate; if it also fails, the disabled values written by this branch are
            // final for the telephony path.
            if (!numeroexistente) {
                if ("".equals(prospectoobjeto.getValue("telefonoPrincipal")) || " ".equals(prospectoobjeto.getValue("telefonoPrincipal")) || "0000000000".equals(prospectoobjeto.getValue("telefonoPrincipal"))) {
                    habilitardeshabilitar = "disabled";
                    habilitardeshabilitarwhats = "disabled";
                    numerorealizarllamada = "Sin Telefono o Telefono Incorrecto";
                    imagenphone = "phonedisabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamada = "";
                    pulseactdesllamadawhats = "";
                } else {
                    numeroexistente = true;
                    numerorealizarllamada = prospectoobjeto.getValue("telefonoPrincipal");
                    habilitardeshabilitarwhats = "";
                    habilitardeshabilitar = "";
                    imagenphone = "phone";
                    imagenwhatsapp = "whatsapp2";
                    pulseactdesllamada = "pulse";
                    pulseactdesllamadawhats = "pulse";
                }
            }
        } else {

            //si no tiene habilitada la telefonia
            habilitardeshabilitar = "disabled";
            // With telephony off, both the call and Whatsapp buttons start disabled, and the phone
            // input shows the telephony-disabled text instead of a number.
            habilitardeshabilitarwhats = "disabled";
            numerorealizarllamada = "TELEFONÍA NO HABILITADA";
            imagenphone = "phonedisabled";
            imagenwhatsapp = "whatsappdisabled";
            pulseactdesllamada = "";
            pulseactdesllamadawhats = "";

        }

        // The Whatsapp scan runs after and independently of the telephony scan and overwrites its
        // Whatsapp image, pulse and attribute. This means Whatsapp can be enabled even when
        // telephony is off. It uses the same field order and validity rule and records the first
        // usable number in numeroenviarwhats.
        if (habilitarWhatsapp == 1) {
            // The enabled state is set first and then replaced by whatever the scan below
            // concludes.
            imagenwhatsapp = "whatsapp2";
            habilitardeshabilitarwhats = "";
            pulseactdesllamadawhats = "pulse";

            // Local guard that stops the scan at the first usable field.
            boolean numeroexistentewhats = false;

            // The guard is still false here, so Telefono1 is always tested.
            if (!numeroexistentewhats) {
                if ("".equals(prospectoobjeto.getValue("Telefono1")) || " ".equals(prospectoobjeto.getValue("Telefono1")) || "0000000000".equals(prospectoobjeto.getValue("Telefono1"))) {
                    habilitardeshabilitarwhats = "disabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamadawhats = "";
                } else {
                    imagenwhatsapp = "whatsapp2";
                    habilitardeshabilitarwhats = "";
                    pulseactdesllamadawhats = "pulse";
                    numeroexistentewhats = true;
                    numeroenviarwhats = prospectoobjeto.getValue("Telefono1");
                }
            }

            // Telefono2 is tested only when Telefono1 was rejected.
            if (!numeroexistentewhats) {
                if ("".equals(prospectoobjeto.getValue("Telefono2")) || " ".equals(prospectoobjeto.getValue("Telefono2")) || "0000000000".equals(prospectoobjeto.getValue("Telefono2"))) {
                    habilitardeshabilitarwhats = "disabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamadawhats = "";
                } else {
                    imagenwhatsapp = "whatsapp2";
                    habilitardeshabilitarwhats = "";
                    pulseactdesllamadawhats = "pulse";
                    numeroexistentewhats = true;
                    numeroenviarwhats = prospectoobjeto.getValue("Telefono2");
                }
            }

            if (!numeroexistentewhats) {
                if ("".equals(prospectoobjeto.getValue("Celular")) || " ".equals(prospectoobjeto.getValue("Celular")) || "0000000000".equals(prospectoobjeto.getValue("Celular"))) {
                    habilitardeshabilitarwhats = "disabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamadawhats = "";
                } else {
                    imagenwhatsapp = "whatsapp2";
                    habilitardeshabilitarwhats = "";
                    pulseactdesllamadawhats = "pulse";
                    numeroexistentewhats = true;
                    numeroenviarwhats = prospectoobjeto.getValue("Celular");
                }
            }

            if (!numeroexistentewhats) {
                if ("".equals(prospectoobjeto.getValue("Oficina1")) || " ".equals(prospectoobjeto.getValue("Oficina1")) || "0000000000".equals(prospectoobjeto.getValue("Oficina1"))) {
                    habilitardeshabilitarwhats = "disabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamadawhats = "";
                } else {
                    imagenwhatsapp = "whatsapp2";
                    habilitardeshabilitarwhats = "";
                    pulseactdesllamadawhats = "pulse";
                    numeroexistentewhats = true;
                    numeroenviarwhats = prospectoobjeto.getValue("Oficina1");
                }
            }

            if (!numeroexistentewhats) {
                if ("".equals(prospectoobjeto.getValue("Oficina2")) || " ".equals(prospectoobjeto.getValue("Oficina2")) || "0000000000".equals(prospectoobjeto.getValue("Oficina2"))) {
                    habilitardeshabilitarwhats = "disabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamadawhats = "";
                } else {
                    imagenwhatsapp = "whatsapp2";
                    habilitardeshabilitarwhats = "";
                    pulseactdesllamadawhats = "pulse";
                    numeroexistentewhats = true;
                    numeroenviarwhats = prospectoobjeto.getValue("Oficina2");
                }
            }

            // If telefonoPrincipal also fails, the Whatsapp button stays disabled and
            // numeroenviarwhats is never assigned.
            if (!numeroexistentewhats) {
                if ("".equals(prospectoobjeto.getValue("telefonoPrincipal")) || " ".equals(prospectoobjeto.getValue("telefonoPrincipal")) || "0000000000".equals(prospectoobjeto.getValue("telefonoPrincipal"))) {
                    habilitardeshabilitarwhats = "disabled";
                    imagenwhatsapp = "whatsappdisabled";
                    pulseactdesllamadawhats = "";
                } else {
                    imagenwhatsapp = "whatsapp2";
                    habilitardeshabilitarwhats = "";
                    pulseactdesllamadawhats = "pulse";
                    numeroexistentewhats = true;
                    numeroenviarwhats = prospectoobjeto.getValue("telefonoPrincipal");
                }
            }

            //fin del if principal para validar si existe o no al menos un numero telefonico
        } else {
            // Only the attribute is set to disabled; the Whatsapp image and pulse keep whatever
            // the telephony scan left. For example, a valid telephony number leaves the green
            // image and the pulse on a disabled button.
            habilitardeshabilitarwhats = "disabled";
        }

        // Checks eMail, then eMailOficina; empty, a single space or the text "Sin Email" counts as
        // missing. Whichever branch succeeds stores both raw values. Example: eMail empty and an
        // office address present leave enviarmail empty and enviarmail2 holding the office
        // address, with the email button enabled.
        boolean emailexistente = false;

        if (!emailexistente) {
            if ("".equals(prospectoobjeto.getValue("eMail")) || " ".equals(prospectoobjeto.getValue("eMail")) || "Sin Email".equals(prospectoobjeto.getValue("eMail"))) {
                habilitardeshabilitaremail = "disabled";
                imagenmail = "emaildisabled";
                pulseactdescorreo = "";
            } else {
                emailexistente = true;
                enviarmail = prospectoobjeto.getValue("eMail");
                enviarmail2 = prospectoobjeto.getValue("eMailOficina");
                habilitardeshabilitaremail = "";
                imagenmail = "emails";
                pulseactdescorreo = "pulse";
            }
        }

        // Runs only when the primary address was rejected.
        if (!emailexistente) {
            if ("".equals(prospectoobjeto.getValue("eMailOficina")) || " ".equals(prospectoobjeto.getValue("eMailOficina")) || "Sin Email".equals(prospectoobjeto.getValue("eMailOficina"))) {
                habilitardeshabilitaremail = "disabled";
                imagenmail = "emaildisabled";
                pulseactdescorreo = "";
            } else {
                emailexistente = true;
                enviarmail = prospectoobjeto.getValue("eMail");
                enviarmail2 = prospectoobjeto.getValue("eMailOficina");
                habilitardeshabilitaremail = "";
                imagenmail = "emails";
                pulseactdescorreo = "pulse";
            }
        }

        //DIV PRINCIPAL QUE CONTIENE TODO
        HTMLDiv classcontainer = new HTMLDiv("contenedorMaestroSegumientos", "container");
        // The five pane divs test1 to test5 are the targets of the tab anchors written into the
        // nav bar, so their ids and those hrefs must stay in step.
        HTMLDiv navbar = new HTMLDiv("navBarSeguimientos", "nav-extended blue");
        HTMLDiv navcontent = new HTMLDiv("navBarcontentSeguimientos", "nav-content");
        HTMLDiv contactonav = new HTMLDiv("test1", "col s12");
        HTMLDiv seguimientosnav = new HTMLDiv("test2", "col s12");
        HTMLDiv demosnav = new HTMLDiv("test3", "col s12");

        // Redirects to the scheduling flow with btnDemo=1 and SelectionAgenda=1, and filters the
        // agenda to the follow-up's owner through IdEjecutivoFilter.
        HTMLButton btndemostraciones = new HTMLButton("btnDemo", "waves-effect waves-light btn modal-trigger botonbrillar blue center", "", "", "", "Agendar Demo");
        btndemostraciones.submit("onclick", getURL("/redirect/new/seguimientos.html?btnDemo=1&IdSeguimiento=" + getParameter("IdSeguimiento") + ""
                + "&Clave=" + getParameter("Clave") + "&SelectionAgenda=1&IdEjecutivoFilter=" + seguimientosobjeto.getValue("IdPropietario") + "&CVR=0"));

        // The Ir button sits inside a tap-target overlay that explains the demo action.
        HTMLButton btnirdemo = new HTMLButton("IrDemo", "waves-effect waves-light btn modal-trigger botonbrillar green darken-1");
        btnirdemo.addContent("<i class=\"material-icons right\">phone_missed</i>Ir");

        HTMLDiv principalbutondemo = new HTMLDiv("demoprincipaldiv", "tap-target");
        // data-activates names the element the tap-target overlay is attached to.
        principalbutondemo.addAttribute("data-activates", "menu");

        HTMLDiv principalbutondemocontent = new HTMLDiv("demoprincipaldivcontent", "tap-target-content");
        principalbutondemocontent.addContent("<center><h5>Agendar Demostracion</h5></center>\n "
                + "<center><p>Permite agendar una demostracion</p></center>");

        principalbutondemocontent.add(btnirdemo);
        principalbutondemo.add(principalbutondemocontent);

        demosnav.add(btndemostraciones);
        demosnav.add(principalbutondemo);

        HTMLDiv ventasnav = new HTMLDiv("test4", "col s12");
        HTMLDiv llamadasnav = new HTMLDiv("test5", "col s12");

        // Main contact card; the form column, the footer and the outcome buttons are all nested
        // inside it later.
        HTMLDiv contenedortarjetaprincipal = new HTMLDiv("tarjetDatosPrincipalesProspecto", "card-panel   ");
        HTMLDiv classcontainerrow = new HTMLDiv("contenedorsecundarioSeguimientos", "row");
        HTMLDiv divcentrado = new HTMLDiv("contenidoformulario", "col s6 offset-s3");
        HTMLDiv formularioseguimientos = new HTMLDiv("formularioprospecto");

        // Centered wrapper for the status image.
        HTMLDiv imagencenterdiv = new HTMLDiv("imgstatus", "", "");
        imagencenterdiv.addAttribute("align", "center");

        // Modal ids modal1 to modal5 are what the buttons' href values point at: modal1 holds the
        // quick reprogram options, modal2 the custom date and time, modal3 the phone list, modal4
        // the email list and modal5 the discard reasons.
        HTMLDiv contenedormodalmaestro = new HTMLDiv("modal1", "modal");
        HTMLDiv contenedormodalsecundario = new HTMLDiv("modalcontainer", "modal-content");
        HTMLDiv contenedormodalfooter = new HTMLDiv("modalfooter", "modal-footer");

        HTMLDiv contenedormodalmaestro2 = new HTMLDiv("modal2", "modal");
        HTMLDiv contenedormodalsecundario2 = new HTMLDiv("modalcontainer2", "modal-content");
        HTMLDiv contenedormodalfooter2 = new HTMLDiv("modalfooter2", "modal-footer");

        // The six collection items of modal3 map one-to-one to the six phone fields.
        HTMLDiv contenedormodalmaestro3 = new HTMLDiv("modal3", "modal");
        HTMLDiv divsecundario = new HTMLDiv("divsecundario", "modal-content");
        HTMLDiv divsecundario2 = new HTMLDiv("divsecundario2", "collection");
        HTMLDiv divsecundario3 = new HTMLDiv("divsecundario3", "collection-item avatar");
        HTMLDiv divsecundario4 = new HTMLDiv("divsecundario4", "collection-item avatar");
        HTMLDiv divsecundario5 = new HTMLDiv("divsecundario5", "collection-item avatar");
        HTMLDiv divsecundario6 = new HTMLDiv("divsecundario6", "collection-item avatar");
        HTMLDiv divsecundario7 = new HTMLDiv("divsecundario7", "collection-item avatar");
        HTMLDiv divsecundario8 = new HTMLDiv("divsecundario8", "collection-item avatar");
        HTMLDiv divfooter = new HTMLDiv("divfooter", "modal-footer");

        // Email modal; the two collection items are filled only for addresses that pass the later
        // email check.
        HTMLDiv contenedormodalmaestro4 = new HTMLDiv("modal4", "modal");
        HTMLDiv divmodalcontent4 = new HTMLDiv("divsecundario4", "modal-content");
        HTMLDiv divmodalcollection = new HTMLDiv("divmodalcollection", "collection");
        HTMLDiv divsecundariocorreo1 = new HTMLDiv("divsecundariocorreo2", "collection-item avatar");
        HTMLDiv divsecundariocorreo2 = new HTMLDiv("divsecundariocorreo2", "collection-item avatar");
        HTMLDiv divfooter4 = new HTMLDiv("divfooter", "modal-footer");
        // Each modal gets its own Cancel button object because one element can sit in only one
        // footer.
        HTMLButton btncancelar4 = new HTMLButton("cancelar", "modal-action modal-close waves-effect waves-green btn-flat");
        btncancelar4.addContent("Cancelar");

        // Connection for the discard-reason query; it is closed after modal5's footer is built.
        ConnectionManager connectionsentencemotivos = getConnectionManager(getServerPoolName());

        HTMLDiv contenedormodalmaestro5 = new HTMLDiv("modal5", "modal");
        HTMLDiv divmodalcontent5 = new HTMLDiv("divsecundario5", "modal-content");
        // Select for discard reasons; its first option has an empty value and the text
        // SELECCIONAR.
        HTMLSelect selectmotivos = new HTMLSelect("seleccionarmotivos", "js-example-basic-single", "data-placeholder='Select a state'");
        HTMLDiv titulodedescarte = new HTMLDiv("tituloDescarte", "");
        titulodedescarte.addContent("<h1>MOTIVO DE DESCARTE</h1>");
        selectmotivos.addOption("", "SELECCIONAR");
        // The heading and select are attached to modal5 only when the query runs; the footer with
        // Aceptar and Cancelar is attached either way, so a failed query leaves a modal with just
        // the buttons.
        if (connectionsentencemotivos.executeQuery(getSentenceMotivos())) {
            while (connectionsentencemotivos.next()) {

                // Each option uses IDEVALUACION as its value and TITULO as its visible text.
                selectmotivos.addOption("" + connectionsentencemotivos.getString("IDEVALUACION") + "", ""
                        + connectionsentencemotivos.getString("TITULO") + "");

            }
            contenedormodalmaestro5.add(divmodalcontent5);
            divmodalcontent5.add(titulodedescarte);
            divmodalcontent5.add(selectmotivos);
        }

        HTMLDiv divfooter5 = new HTMLDiv("divfooter", "modal-footer");
        HTMLButton btnaceptar5 = new HTMLButton("aceptarmodal5", "modal-action modal-close waves-effect waves-green btn-flat left");
        btnaceptar5.addContent("Aceptar");
        // Aceptar posts to the follow-up insert action with the prospect key and follow-up id.
        btnaceptar5.submit("onclick", getURL("/new/seguimientos/insert.html?IdProspecto=" + getParameter("Clave") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + ""));

        HTMLButton btncancelar5 = new HTMLButton("cancelar", "modal-action modal-close waves-effect waves-green btn-flat");
        btncancelar5.addContent("Cancelar");
        divfooter5.add(btnaceptar5);
        divfooter5.add(btncancelar5);
        contenedormodalmaestro5.add(divfooter5);
        connectionsentencemotivos.close();

        // Defaults for the modal3 phone buttons; with Whatsapp enabled they switch to the Whatsapp
        // label, green background and font size 13. Otherwise the font size stays empty.
        String textoBotones = "Llamar";
        String colorBotones = "#038BC9";
        String tamañoletra = "";

        //se valida el boton cancelar para que si da otro clic se cierre el modal
        HTMLButton btncancelar = new HTMLButton("cancelar", "modal-action modal-close waves-effect waves-green btn-flat");
        btncancelar.addContent("Cancelar");

        //CONDICIÓN PARA CAMBIAR DINAMICAMENTE LOS NOMBRES DE BOTONES EN MODAL DE NUERO TELEFONICO
        if (habilitarWhatsapp == 1) {
            textoBotones = "Whatsapp";
            colorBotones = "#25d366";
            tamañoletra = "13";
        }

        //Botones e inputs que contendran los numero telefonicos y otros parametros
        HTMLButton btnnumerotelefonicovalido1 = new HTMLButton("btnnumtelval1", "waves-effect waves-light btn modal-close botonbrillar ");
        // The six phone buttons share this pattern: redirect with Clave, a slot-specific TelefonoN
        // and the plain Telefono. Slots map as 1 Telefono1, 2 Telefono2, 3 Celular, 4 Oficina1, 5
        // Oficina2, 6 telefonoPrincipal. On the next load, any TelefonoN marks that a number was
        // picked, and Telefono supplies the value shown.
        btnnumerotelefonicovalido1.addContent("<i class=\"material-icons right\">add</i>" + textoBotones + "");
        btnnumerotelefonicovalido1.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido1.addStyle("font-size", "" + tamañoletra + "");
        btnnumerotelefonicovalido1.submit("onclick", getURL("/redirect/new/seguimientos.html?IdSeguimiento=" + seguimientosobjeto.getValue("IdSeguimiento") + ""
                + "&Clave=" + getParameter("Clave") + "&Telefono1=" + prospectoobjeto.getValue("Telefono1") + "&Telefono=" + prospectoobjeto.getValue("Telefono1") + ""));
        // Adds btnModalWhatsapp=1 to the button's parameters.
        btnnumerotelefonicovalido1.addParameter("btnModalWhatsapp", "1");

        // Telefono2 button; the TelefonoN suffix matches its slot in modal3.
        HTMLButton btnnumerotelefonicovalido2 = new HTMLButton("btnnumtelval2", "waves-effect waves-light btn modal-close botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido2.addContent("<i class=\"material-icons right\">add</i>" + textoBotones + "");
        btnnumerotelefonicovalido2.submit("onclick", getURL("/redirect/new/seguimientos.html?IdSeguimiento=" + seguimientosobjeto.getValue("IdSeguimiento") + ""
                + "&Clave=" + getParameter("Clave") + "&Telefono2=" + prospectoobjeto.getValue("Telefono2") + "&Telefono=" + prospectoobjeto.getValue("Telefono2") + ""));
        btnnumerotelefonicovalido2.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido2.addStyle("font-size", "" + tamañoletra + "");
        btnnumerotelefonicovalido2.addParameter("btnModalWhatsapp", "1");

        HTMLButton btnnumerotelefonicovalido3 = new HTMLButton("btnnumtelval3", "waves-effect waves-light btn modal-close botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido3.addContent("<i class=\"material-icons right\">add</i>" + textoBotones + "");
        // Slot 3 sends the Celular value.
        btnnumerotelefonicovalido3.submit("onclick", getURL("/redirect/new/seguimientos.html?IdSeguimiento=" + seguimientosobjeto.getValue("IdSeguimiento") + ""
                + "&Clave=" + getParameter("Clave") + "&Telefono3=" + prospectoobjeto.getValue("Celular") + "&Telefono=" + prospectoobjeto.getValue("Celular") + ""));
        btnnumerotelefonicovalido3.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido3.addStyle("font-size", "" + tamañoletra + "");
        btnnumerotelefonicovalido3.addParameter("btnModalWhatsapp", "1");

        HTMLButton btnnumerotelefonicovalido4 = new HTMLButton("btnnumtelval4", "waves-effect waves-light btn modal-close botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido4.addContent("<i class=\"material-icons right\">add</i>" + textoBotones + "");
        // Slot 4 sends Oficina1.
        btnnumerotelefonicovalido4.submit("onclick", getURL("/redirect/new/seguimientos.html?IdSeguimiento=" + seguimientosobjeto.getValue("IdSeguimiento") + ""
                + "&Clave=" + getParameter("Clave") + "&Telefono4=" + prospectoobjeto.getValue("Oficina1") + "&Telefono=" + prospectoobjeto.getValue("Oficina1") + ""));
        btnnumerotelefonicovalido4.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido4.addStyle("font-size", "" + tamañoletra + "");
        btnnumerotelefonicovalido4.addParameter("btnModalWhatsapp", "1");

        HTMLButton btnnumerotelefonicovalido5 = new HTMLButton("btnnumtelval5", "waves-effect waves-light btn modal-close botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido5.addContent("<i class=\"material-icons right\">add</i>" + textoBotones + "");
        // Slot 5 sends Oficina2.
        btnnumerotelefonicovalido5.submit("onclick", getURL("/redirect/new/seguimientos.html?IdSeguimiento=" + seguimientosobjeto.getValue("IdSeguimiento") + ""
                + "&Clave=" + getParameter("Clave") + "&Telefono5=" + prospectoobjeto.getValue("Oficina2") + "&Telefono=" + prospectoobjeto.getValue("Oficina2") + ""));
        btnnumerotelefonicovalido5.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido5.addStyle("font-size", "" + tamañoletra + "");
        btnnumerotelefonicovalido5.addParameter("btnModalWhatsapp", "1");

        HTMLButton btnnumerotelefonicovalido6 = new HTMLButton("btnnumtelval6", "waves-effect waves-light btn modal-close botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido6.addContent("<i class=\"material-icons right\">add</i>" + textoBotones + "");
        // Slot 6 sends telefonoPrincipal.
        btnnumerotelefonicovalido6.submit("onclick", getURL("/redirect/new/seguimientos.html?IdSeguimiento=" + seguimientosobjeto.getValue("IdSeguimiento") + ""
                + "&Clave=" + getParameter("Clave") + "&Telefono6=" + prospectoobjeto.getValue("telefonoPrincipal") + "&Telefono=" + prospectoobjeto.getValue("telefonoPrincipal") + ""));
        btnnumerotelefonicovalido6.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido6.addStyle("font-size", "" + tamañoletra + "");
        btnnumerotelefonicovalido6.addParameter("btnModalWhatsapp", "1");

        //CORREOS
        HTMLButton btncorreovalido1 = new HTMLButton("btncorreovalido1", "waves-effect waves-light btn modal-close botonbrillar bgcolor='#038BC9'");
        // Email buttons open the compose page as a desktop window; From is the address captured by
        // the email scan, and btnEMAILSend=1 is added.
        btncorreovalido1.addContent("<i class=\"material-icons right\">email</i>EMAIL");
        btncorreovalido1.openDesktopPage("onclick", "Correo", getURL("/email/manager/compose.html"));
        btncorreovalido1.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        btncorreovalido1.addParameter("Clave", getParameter("Clave"));
        btncorreovalido1.addParameter("From", enviarmail);
        btncorreovalido1.addStyle("background", "" + colorBotones + "");
        btncorreovalido1.addStyle("font-size", "" + tamañoletra + "");
        btncorreovalido1.addParameter("btnEMAILSend", "1");

        HTMLButton btncorreovalido2 = new HTMLButton("btncorreovalido2", "waves-effect waves-light btn modal-close botonbrillar bgcolor='#038BC9'");
        btncorreovalido2.addContent("<i class=\"material-icons right\">email</i>EMAIL");
        btncorreovalido2.openDesktopPage("onclick", "Correo", getURL("/email/manager/compose.html"));
        btncorreovalido2.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        btncorreovalido2.addParameter("Clave", getParameter("Clave"));
        // The office-address button sends enviarmail2 as From.
        btncorreovalido2.addParameter("From", enviarmail2);
        btncorreovalido2.addStyle("background", "" + colorBotones + "");
        btncorreovalido2.addStyle("font-size", "" + tamañoletra + "");
        btncorreovalido2.addParameter("btnEMAILSend", "1");

        //VALIDACIONES POR NUMEROS DE TELEFONO
        int numerosivalidos = 0;
        // numerosvalidos counts the phone fields listed in modal3, and numerosivalidos counts the
        // rejected ones; the two always add up to six when the per-field checks run.
        int numerosvalidos = 0;
        // With both telephony and Whatsapp off, all six slots count as invalid and modal3 stays
        // empty; otherwise each slot is checked with the usual rule. Example: only Telefono1 and
        // Celular usable gives numerosvalidos 2 and numerosivalidos 4.
        if (!habilitartelefonia & habilitarWhatsapp != 1) {
            numerosivalidos = 6;
        } else {

            //TELEFONO 1
            if ("".equals(prospectoobjeto.getValue("Telefono1")) || " ".equals(prospectoobjeto.getValue("Telefono1")) || "0000000000".equals(prospectoobjeto.getValue("Telefono1"))) {
                // A rejected slot only increments the invalid counter; nothing is added to modal3.
                numerosivalidos++;
            } else {
                // The item shows the raw stored number next to a message icon, followed by its
                // call/Whatsapp button.
                divsecundario3.addContent("<i class=\"material-icons circle\">message</i>\n"
                        + "      <span class=\"title\">Telefono 1</span>\n"
                        + "      <p>" + prospectoobjeto.getValue("Telefono1") + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario3.add(btnnumerotelefonicovalido1);
                divsecundario2.add(divsecundario3);
                numerosvalidos++;
            }

            //TELEFONO 2
            if ("".equals(prospectoobjeto.getValue("Telefono2")) || " ".equals(prospectoobjeto.getValue("Telefono2")) || "0000000000".equals(prospectoobjeto.getValue("Telefono2"))) {
                // Telefono2 follows the same rule.
                numerosivalidos++;
            } else {
                divsecundario4.addContent("<i class=\"material-icons circle\">message</i>\n"
                        + "      <span class=\"title\">Telefono 2</span>\n"
                        + "      <p>" + prospectoobjeto.getValue("Telefono2") + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario4.add(btnnumerotelefonicovalido2);
                divsecundario2.add(divsecundario4);
                numerosvalidos++;
            }

            //CELULAR 1
            if ("".equals(prospectoobjeto.getValue("Celular")) || " ".equals(prospectoobjeto.getValue("Celular")) || "0000000000".equals(prospectoobjeto.getValue("Celular"))) {
                // Celular follows the same rule.
                numerosivalidos++;
            } else {
                divsecundario5.addContent("<i class=\"material-icons circle\">message</i>\n"
                        + "      <span class=\"title\">Celular 1</span>\n"
                        + "      <p>" + prospectoobjeto.getValue("Celular") + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario5.add(btnnumerotelefonicovalido3);
                divsecundario2.add(divsecundario5);
                numerosvalidos++;
            }

            //OFICINA 1
            if ("".equals(prospectoobjeto.getValue("Oficina1")) || " ".equals(prospectoobjeto.getValue("Oficina1")) || "0000000000".equals(prospectoobjeto.getValue("Oficina1"))) {
                // Oficina1 follows the same rule.
                numerosivalidos++;
            } else {
                divsecundario6.addContent("<i class=\"material-icons circle\">message</i>\n"
                        + "      <span class=\"title\">Oficina 1</span>\n"
                        + "      <p>" + prospectoobjeto.getValue("Oficina1") + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario6.add(btnnumerotelefonicovalido4);
                divsecundario2.add(divsecundario6);
                numerosvalidos++;
            }

            //OFICINA 2
            if ("".equals(prospectoobjeto.getValue("Oficina2")) || " ".equals(prospectoobjeto.getValue("Oficina2")) || "0000000000".equals(prospectoobjeto.getValue("Oficina2"))) {
                // Oficina2 follows the same rule.
                numerosivalidos++;
            } else {
                divsecundario7.addContent("<i class=\"material-icons circle\">message</i>\n"
                        + "      <span class=\"title\">Oficina 2</span>\n"
                        + "      <p>" + prospectoobjeto.getValue("Oficina2") + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario7.add(btnnumerotelefonicovalido5);
                divsecundario2.add(divsecundario7);
                numerosvalidos++;
            }

            //TELEFONO PRINCIPAL
            if ("".equals(prospectoobjeto.getValue("telefonoPrincipal")) || " ".equals(prospectoobjeto.getValue("telefonoPrincipal")) || "0000000000".equals(prospectoobjeto.getValue("telefonoPrincipal"))) {
                // telefonoPrincipal follows the same rule and is the last slot.
                numerosivalidos++;
            } else {
                divsecundario8.addContent("<i class=\"material-icons circle\">message</i>\n"
                        + "      <span class=\"title\">Telefono Principal</span>\n"
                        + "      <p>" + prospectoobjeto.getValue("telefonoPrincipal") + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");

                divsecundario8.add(btnnumerotelefonicovalido6);
                divsecundario2.add(divsecundario8);
                numerosvalidos++;
            }
        }

        // The "no numbers" notice appears only when all six slots failed and Whatsapp is off.
        if (numerosivalidos == 6 && habilitarWhatsapp != 1) {
            divsecundario2.addContent("<marquee direction='up'><center><h3>Sin Numeros Registrados</h3></center></marquee>");
        }

        // modal3 is assembled here: body with the collection, then a footer with Cancelar.
        contenedormodalmaestro3.add(divsecundario);
        divsecundario.add(divsecundario2);
        divfooter.add(btncancelar);
        contenedormodalmaestro3.add(divfooter);

        //Encargado de correo
        int correoinvalido = 0;
        // correovalido ends as 0, 1 or 2 and later decides whether the email button opens modal4.
        int correovalido = 0;

        // This check rejects only an empty value or a single space.
        if ("".equals(prospectoobjeto.getValue("eMail")) || " ".equals(prospectoobjeto.getValue("eMail"))) {
            correoinvalido++;
        } else {
            divsecundariocorreo1.addContent("<i class=\"material-icons circle\">mail</i>\n"
                    + "      <span class=\"title\">Correo 1</span>\n"
                    + "      <p>" + prospectoobjeto.getValue("eMail") + " <br>\n"
                    + "         Email\n"
                    + "      </p>\n");
            divsecundariocorreo1.add(btncorreovalido1);
            divmodalcollection.add(divsecundariocorreo1);
            correovalido++;
        }

        // The office address is checked the same way.
        if ("".equals(prospectoobjeto.getValue("eMailOficina")) || " ".equals(prospectoobjeto.getValue("eMailOficina"))) {
            correoinvalido++;
        } else {
            divsecundariocorreo2.addContent("<i class=\"material-icons circle\">mail</i>\n"
                    + "      <span class=\"title\">Correo Oficina</span>\n"
                    + "      <p>" + prospectoobjeto.getValue("eMailOficina") + " <br>\n"
                    + "         Email Oficina\n"
                    + "      </p>\n");
            divsecundariocorreo2.add(btncorreovalido2);
            divmodalcollection.add(divsecundariocorreo2);
            correovalido++;
        }

        // Both addresses missing puts the scrolling "no emails" notice in modal4.
        if (correoinvalido == 2) {
            divmodalcollection.addContent("<marquee direction='up'><center><h3>Sin Correos Registrados</h3></center></marquee>");
        }

        // modal4 is assembled here: content with the collection, then a footer with its own
        // Cancelar.
        contenedormodalmaestro4.add(divmodalcontent4);
        divmodalcontent4.add(divmodalcollection);
        divfooter4.add(btncancelar4);
        contenedormodalmaestro4.add(divfooter4);

        navbar.add(navcontent);
        // Tab anchors point at test1 to test5; CONTACTO starts active.
        navcontent.addContent("<ul class='tabs tabs-transparent'>\n"
                + "        <li id='IdContacto' class='tab'><a class='active' href='#test1' style='font-size: 20;'>CONTACTO</a></li>\n"
                + "        <li class='tab'><a href='#test2' style='font-size: 20;'>SEGUIMIENTOS</a></li>\n"
                + "        <li class='tab'><a href='#test3' style='font-size: 20;'>DEMOS</a></li>\n"
                + "        <li class='tab'><a href='#test4' style='font-size: 20;'>VENTAS</a></li>\n"
                + "        <li class='tab'><a href='#test5' style='font-size: 20;'>LLAMADAS</a></li>\n"
                + "      </ul>");

        //Listado de segumientos

        HTMLTable tabla = new HTMLTable("myTableSeguimientos", "display");
        // The eight header cells line up with the eight addCol calls in the row loop below.
        tabla.addContent("<thead><tr><th>Cumplida</th><th>Fecha</th><th>Actividad Detalle</th><th>Status</th><th>Observaciones</th>"
                + "<th>Fecha Cumplimiento.</th><th>Observaciones Cumplimiento.</th><th>Ejecutivo</th></tr></thead>");

        // Connection errors, query errors and read errors are caught and ignored, so the page
        // still renders with whatever rows were added. The inner finally closes the connection on
        // both paths.
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
            if (connection.executeQuery(getSummarySentence(false))) {
                while (connection.next()) {
                    // addRow().addCol() opens a new row, and each following addCol appends a cell
                    // to that row.
                    tabla.addRow().addCol().setContent(connection.getString("CumplidaCase"));
                    tabla.addCol().setContent(connection.getString("ProgramadaFormat"));
                    tabla.addCol().setContent(connection.getString("TipoActividadDetalle"));
                    tabla.addCol().setContent(connection.getString("Status"));
                    tabla.addCol().setContent(connection.getString("Observaciones"));
                    tabla.addCol().setContent(connection.getString("FechaCumplimientoCase"));
                    tabla.addCol().setContent(connection.getString("ObservacionesCumplimiento"));
                    tabla.addCol().setContent(connection.getString("Ejecutivo"));

                }
            }
            } finally {
                connection.close();
            }
        } catch (Exception e) {

        }

        seguimientosnav.add(tabla);
        //Listado de demostraciones

        HTMLTable tabla2 = new HTMLTable("myTableDemos", "display");
        // The demos table has six header cells for the six cells added per row.
        tabla2.addContent("<thead><tr><th>Auto</th><th>VIN</th><th>Ejecutivo</th><th>Fecha</th><th>Status</th><th>Observaciones</th></thead>");

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
            // Rows follow the demo query's oldest-first order.
            if (connection.executeQuery(getSummarySentence2(false))) {
                while (connection.next()) {
                    tabla2.addRow().addCol().setContent(connection.getString("Producto"));
                    tabla2.addCol().setContent(connection.getString("NoMotor"));
                    tabla2.addCol().setContent(connection.getString("Ejecutivo"));
                    tabla2.addCol().setContent(connection.getString("Fecha"));
                    tabla2.addCol().setContent(connection.getString("StatusString"));
                    tabla2.addCol().setContent(connection.getString("Observaciones"));
                }
            }
            } finally {
                connection.close();
            }
        } catch (Exception e) {

        }

        demosnav.add(tabla2);
        //Listado de Ventas

        String columnas = "";

        // When the session country is "CO", two registration columns are added; the same test runs
        // per row so headers and cells stay aligned.
        if ("CO".equals(getSessionValue("IdPais"))) {
            columnas = "<th>Fecha Matriculacion</th><th>Matricula</th>";
        }

        HTMLTable tabla3 = new HTMLTable("myTableVentas", "display");
        tabla3.addContent("<thead><tr><th>Fecha Facturación</th>"
                + columnas
                + "<th>Fecha Entrega</th><th>Auto</th><th>Versión</th><th>VIN</th><th>Forma de Pago</th><th>Garantia</th></thead>");

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
            if (connection.executeQuery(getSummarySentence3(false))) {
                while (connection.next()) {
                    // Cell order: invoice date, optional registration date and plates, delivery
                    // date, car, product, VIN, purchase type, warranty.
                    tabla3.addRow().addCol().setContent(connection.getString("FacturadaFormat"));

                    if ("CO".equals(getSessionValue("IdPais"))) {
                        tabla3.addCol().setContent(connection.getString("MatriculaFormat"));
                        tabla3.addCol().setContent(connection.getString("Placas"));
                    }

                    tabla3.addCol().setContent(connection.getString("EntregaFormat"));
                    tabla3.addCol().setContent(connection.getString("IdAuto"));
                    tabla3.addCol().setContent(connection.getString("IdProducto"));
                    tabla3.addCol().setContent(connection.getString("VIN"));
                    tabla3.addCol().setContent(connection.getString("IdTipoDeCompra"));
                    tabla3.addCol().setContent(connection.getString("IdGarantia"));
                }
            }
            } finally {
                connection.close();
            }
        } catch (Exception e) {

        }

        ventasnav.add(tabla3);

        //Listado de Llamadas
        HTMLTable tabla4 = new HTMLTable("myTableLlamadas", "display");
        // The eight headers match the eight cells per row, starting with a running number.
        tabla4.addContent("<thead><tr><th>#</th><th>Tipo Llamada</th><th>Ejecutivo</th><th>Duracion</th>"
                + "<th>Inicio</th><th>Fin</th><th>Telefono</th><th>Grabación</th></thead>");

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
            // Inicio and Fin must be in "yyyy-MM-dd HH:mm:ss" text. A ParseException jumps to the
            // outer catch and stops the table, leaving the current row with only the cells added
            // before the parse.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date fechacalendarInicio, fechacalendarFin;
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();

            if (connection.executeQuery(getSummarySentence4(false))) {
                // Row numbers start at 1 and follow the query's newest-first order.
                int count = 1;
                while (connection.next()) {
                    tabla4.addRow().addCol().setContent(count);
                    // Tipo "0" is shown as Saliente and anything else as Entrante, the same split
                    // the query uses for OUT and IN.
                    tabla4.addCol().setContent(connection.getString("Tipo").equalsIgnoreCase("0") ? "Saliente" : "Entrante");
                    tabla4.addCol().setContent(connection.getString("Nombre"));

                    fechacalendarInicio = dateFormat.parse(connection.getString("Inicio"));
                    // A Fin holding the unfinished marker is replaced by Inicio, which makes the
                    // duration zero.
                    fechacalendarFin = connection.getString("Fin").contains("1900-01-01") ? dateFormat.parse(connection.getString("Inicio")) : dateFormat.parse(connection.getString("Fin"));

                    // Each call rebuilds two Calendar objects field by field from the parsed dates
                    // through obtenerDatoFecha; their difference is the duration.
                    cal1.set(obtenerDatoFecha("yyyy", fechacalendarInicio), (obtenerDatoFecha("MM", fechacalendarInicio) - 1),
                            obtenerDatoFecha("dd", fechacalendarInicio), obtenerDatoFecha("HH", fechacalendarInicio),
                            obtenerDatoFecha("m", fechacalendarInicio), obtenerDatoFecha("s", fechacalendarInicio));
                    cal2.set(obtenerDatoFecha("yyyy", fechacalendarFin), (obtenerDatoFecha("MM", fechacalendarFin) - 1), //le decrementamos un mes porque los meses empiezan en 0, asi que enero = 0 
                            obtenerDatoFecha("dd", fechacalendarFin), obtenerDatoFecha("HH", fechacalendarFin),
                            obtenerDatoFecha("mm", fechacalendarFin), obtenerDatoFecha("ss", fechacalendarFin));

                    // The difference is in milliseconds, and integer division truncates it to
                    // whole minutes. Example: 10:00:00 to 10:02:45 is 165000 ms, or 2 minutes;
                    // 10:00:00 to 10:00:40 is 0 minutes, so it is shown as "40 s".
                    long milis1 = cal1.getTimeInMillis();
                    long milis2 = cal2.getTimeInMillis();
                    long diff = milis2 - milis1;
                    long diffMinutes = diff / (60 * 1000);
                    String duracion;

                    if (diffMinutes == 0) { //Si la duración es en segundos:
                        long diffSeconds = diff / 1000;
                        duracion = diffSeconds + " s";
                    } else {
                        // Only the truncated minutes are passed, so any leftover seconds are not
                        // part of the displayed duration.
                        duracion = getMinutesToElapsedTime(diffMinutes);
                    }
                    tabla4.addCol().setContent(duracion);
                    tabla4.addCol().setContent(connection.getString("Inicio"));
                    // The Fin cell uses the same marker rule as the duration, showing Inicio in
                    // place of an unfinished end time.
                    tabla4.addCol().setContent(connection.getString("Fin").contains("1900-01-01") ? connection.getString("Inicio") : connection.getString("Fin"));
                    tabla4.addCol().setContent(connection.getString("Telefono"));
                    // The recording link points to the app's audio endpoint with the call's
                    // IdOperacion and opens in a new tab.
                    tabla4.addCol().setContent("<A HREF='" + (getURL("prospectos/manager/audio.wav?IdOperacion=" + connection.getString("IdOperacion") + "")) + "' TARGET='_blank'>Ir a grabación</A>");

                    count++;
                }
            }
            } finally {
                connection.close();
            }
        } catch (Exception e) {

        }

        llamadasnav.add(tabla4);

        //Deshabilitamos todos los textfields para no permitir que se puedan editar
        String habdestxt = "disabled";

        // Empty header and footer shells of modal1 and modal2; their content is attached near the
        // end of the method.
        contenedormodalmaestro.add(contenedormodalsecundario);
        contenedormodalmaestro.add(contenedormodalfooter);

        contenedormodalmaestro2.add(contenedormodalsecundario2);
        contenedormodalmaestro2.add(contenedormodalfooter2);

        //DIV DE TABLA (Tablas que mostraras los segumientos)
        contactonav.add(contenedortarjetaprincipal);
        // Pane order in the container matches the tab order: contact, follow-ups, demos, sales,
        // calls.
        classcontainer.add(navbar);
        classcontainer.add(contactonav);
        classcontainer.add(seguimientosnav);
        classcontainer.add(demosnav);
        classcontainer.add(ventasnav);
        classcontainer.add(llamadasnav);

        // The card holds a centered half-width column that carries the read-only form.
        contenedortarjetaprincipal.add(classcontainerrow);
        classcontainerrow.add(divcentrado);
        divcentrado.add(formularioseguimientos);
        HTMLDiv titulo = new HTMLDiv("Titulo", "center-align");

        // Shows the fixed status image at 120 by 120 pixels.
        HTMLImg imagenseguimiento = new HTMLImg(null, null, "title='ImagenEstadoContato' src='" + getSystemImage("" + imgStatusValid + "") + "'", "height: 120px; width: 120px;", "", "   ");
        imagencenterdiv.add(imagenseguimiento);

        //Div principal que obtiene cada input
        HTMLDiv inputfields = new HTMLDiv("imput1", "input-field");

        //Datos para el label de nombre
        HTMLLabel labelnombrecompleto = new HTMLLabel("nombreCompletoLabel");
        labelnombrecompleto.addContent("Contacto");
        labelnombrecompleto.addStyle("font-size", "20");
        //Datos para el div de la imagen (nombre)
        HTMLDiv imgnc = new HTMLDiv("", "material-icons prefix", "title='Nombre Completo'");
        imgnc.addContent("perm_identity");
        //Datos para el input de name
        HTMLInput txtnombrecompleto = new HTMLInput("nomnbreCompleto", "", "type='text'");
        // The full name was built by joining the four name parts with spaces; the habdestxt
        // attribute makes the input read-only for the user.
        txtnombrecompleto.addAttribute("value", nombreCompletoProspecto);
        txtnombrecompleto.addAttribute(habdestxt, "");
        txtnombrecompleto.addStyle("font-size", "20");

        //Imput donde se colocara el segundo textfield
        HTMLDiv inputfields2 = new HTMLDiv("imput2", "input-field");

        //Datos para el label de telefono
        HTMLLabel labeltelcontacto = new HTMLLabel("telconLabel");
        labeltelcontacto.addContent("Telefono del Contacto");
        labeltelcontacto.addStyle("font-size", "20");
        //Datos para el div de la imagen (telefono)
        HTMLDiv imgnc2 = new HTMLDiv("", "material-icons prefix", "title='Telefono de Contacto'");
        imgnc2.addContent("local_phone");
        //Datos para el input del telefono
        HTMLInput txttel = new HTMLInput("tel", "", "type='tel'");
        txttel.addStyle("font-size", "20");

        //Obtenemos el numero de dias en el rechazo, y disminuimos a estos los dias configurados
        int diasfecha = Integer.parseInt(getParametroDeSistema("Rechazo", "DiasRechazo"));
        // fechafinal is the rejection day count minus the configured reduction; for example 30 and
        // 5 give 25. Either parameter being non-numeric makes parseInt throw.
        int disresta = Integer.parseInt(getParametroDeSistema("NewSeguimientos", "RestaRechazo"));
        int fechafinal = diasfecha - disresta;

        //Caja de texto que servira para almacenar los dias enteros en formato de post
        HTMLInput txtxDiasFecha = new HTMLInput("diasFecha", "", "type='number'");
        // The computed day count is kept in a hidden, disabled input with id diasFecha.
        txtxDiasFecha.addAttribute("value", fechafinal);
        txtxDiasFecha.addAttribute("disabled", "");
        txtxDiasFecha.addStyle("font-size", "20");
        txtxDiasFecha.addStyle("display", "none");

        //Caja de texto que servira para almacenar el día de la [x] fecha en formato de post
        HTMLInput txtdia = new HTMLInput("dia", "", "type='number'");
        // The day, month and year inputs start empty, hidden and disabled; nothing in this method
        // fills them.
        txtdia.addAttribute("value", "");
        txtdia.addAttribute("disabled", "");
        txtdia.addStyle("font-size", "20");
        txtdia.addStyle("display", "none");

        //Caja de texto que servira para almacenar el mes de la [x] fecha en formato de post
        HTMLInput txtxmes = new HTMLInput("mes", "", "type='number'");
        txtxmes.addAttribute("value", "");
        txtxmes.addAttribute("disabled", "");
        txtxmes.addStyle("font-size", "20");
        txtxmes.addStyle("display", "none");

        //Caja de texto que servira para almacenar el año de la [x] fecha en formato de post
        HTMLInput txtano = new HTMLInput("ano", "", "type='number'");
        txtano.addAttribute("value", "");
        txtano.addAttribute("disabled", "");
        txtano.addStyle("font-size", "20");
        txtano.addStyle("display", "none");

        // Starts at 0, which lets the number-selection branches below run.
        int isvalidnumbermodal = 0;

        // subString ends up holding the raw Telefono parameter, the number chosen through a modal3
        // button.
        String filename = getParameter("Telefono");
        int delimiterIdx = filename.indexOf("?");
        //variable que será el valor que pondremos en el cuadro de texto
        String subString = "";
        subString = filename;

        if (isvalidnumbermodal == 0) {
            // Any TelefonoN parameter means the page was reached from a modal3 button, so the
            // chosen number is shown. Otherwise the phone input shows the telephony scan's number
            // or its message text.
            if (isValidParameter("Telefono1") || isValidParameter("Telefono2") || isValidParameter("Telefono3")
                    || isValidParameter("Telefono4") || isValidParameter("Telefono5") || isValidParameter("Telefono6")) {
                txttel.addAttribute("value", subString);
            } else {
                txttel.addAttribute("value", numerorealizarllamada);
            }
        }

        txttel.addAttribute(habdestxt, "");

        //Imput donde se colocara el tercer textfield
        HTMLDiv inputfields3 = new HTMLDiv("imput3", "input-field");

        //Datos para el label de tipo actividad detalle
        HTMLLabel labelactdetalle = new HTMLLabel("actdetalleLabel");
        labelactdetalle.addContent("Actividad Detalle");
        labelactdetalle.addStyle("font-size", "20");
        //Datos para el div de la imagen (Actividad detalle)
        HTMLDiv imgnc3 = new HTMLDiv("", "material-icons prefix", "title='Actividad Detalle'");
        imgnc3.addContent("local_activity");
        //Datos para el input de la actividad detalle
        HTMLInput txtactdetalle = new HTMLInput("txtactividadetalle", "", "type='text'");
        // Detail name from the activity-detail lookup.
        txtactdetalle.addAttribute("value", tipoactdetalleobjeto.getValue("Nombre"));
        txtactdetalle.addAttribute(habdestxt, "");
        txtactdetalle.addStyle("font-size", "20");

        //Imput donde se colocara el cuarto textfield
        HTMLDiv inputfields4 = new HTMLDiv("imput4", "input-field");

        //Datos para el label de programada
        HTMLLabel labelProgramada = new HTMLLabel("programadaLabel");
        labelProgramada.addContent("Programada");
        labelProgramada.addStyle("font-size", "20");
        //Datos para el div de la imagen (Programada)
        HTMLDiv imgnc4 = new HTMLDiv("", "material-icons prefix", "title='Programada'");
        imgnc4.addContent("date_range");
        //Datos para el imput de Programada
        HTMLInput txtprogramada = new HTMLInput("txtprogramada", "datepicker", "type='text'");
        // Scheduled date and time of the follow-up, formatted by getDateTime.
        txtprogramada.addAttribute("value", seguimientosobjeto.getDateTime("Programada"));
        txtprogramada.addAttribute(habdestxt, "");
        txtprogramada.addStyle("font-size", "20");

        //Imput donde se colocara el quinto textfield
        HTMLDiv inputfields5 = new HTMLDiv("imput5", "input-field");

        //Datos para el label de los observaciones
        HTMLLabel labelobservaciones = new HTMLLabel("observacionesLabel");
        labelobservaciones.addContent("Observaciones");
        labelobservaciones.addStyle("font-size", "20");
        //Datos para el div de la imagen (observaciones)
        HTMLDiv imgnc5 = new HTMLDiv("", "material-icons prefix", "title='Observaciones'");
        imgnc5.addContent("search");
        //Datos para el input de observaciones que sera un texarea
        HTMLTextArea txtobservaciones = new HTMLTextArea("txtobservaciones", "materialize-textarea", "type='text'");
        // Observations go in as the textarea's content rather than as a value attribute.
        txtobservaciones.addContent(seguimientosobjeto.getValue("Observaciones"));
        txtobservaciones.addAttribute(habdestxt, "");
        txtobservaciones.addStyle("font-size", "20");

        //Input donde se obtendrá el sexto textfield
        HTMLDiv inputfields6 = new HTMLDiv("imput5", "input-field");

        //Datos para el label de Actividad (stars)
        HTMLLabel labelactividad = new HTMLLabel("nombreActividad");
        labelactividad.addContent("Actividad");
        labelactividad.addStyle("font-size", "20");
        //Datos para el div de la imagen (actividad)
        HTMLDiv imgnc6 = new HTMLDiv("", "material-icons prefix", "title='Actividad'");
        imgnc6.addContent("stars");
        //Datos para el imput de la actividad 
        HTMLInput txtactividad = new HTMLInput("txttipoact", "", "type='text'");
        // Activity type name; the same record's Tipo decides the outcome buttons.
        txtactividad.addAttribute("value", tipoactividadd.getValue("Nombre"));
        txtactividad.addAttribute(habdestxt, "");
        txtactividad.addStyle("font-size", "20");

        //Datos para los botones
        HTMLButton btnnocontesto = new HTMLButton("btnNocontesto", "waves-effect waves-light btn modal-trigger botonbrillar red darken-1");
        // Each negative outcome button opens modal1 for reprogramming through its href, while each
        // positive one posts to the fulfil action with IdProspecto and IdSeguimiento. Only one
        // pair is placed on the form, chosen by Tipo.
        btnnocontesto.addContent("<i class=\"material-icons right\">phone_missed</i>No Contesto");
        btnnocontesto.addAttribute("href", "#modal1");
        HTMLLabel espaciobotones = new HTMLLabel("espacio");
        espaciobotones.addContent("-");

        HTMLButton btncontesto = new HTMLButton("btncontesto", "waves-effect waves-light btn botonbrillar green darken-1");
        btncontesto.addContent("<i class=\"material-icons right\">phone_forwarded</i>Contesto");
        // Positive outcome for Tipo "1".
        btncontesto.submit("onclick", getURL("/new/seguimientos/cumplir.html?IdProspecto=" + getParameter("Clave") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + ""));

        //Datos para el boton de No se envio el correo
        HTMLButton btnnoenvie = new HTMLButton("btnNoenvie", "waves-effect waves-light btn modal-trigger botonbrillar red darken-1");
        btnnoenvie.addContent("<i class=\"material-icons right\">mail_outline</i>NO LO ENVIE");
        btnnoenvie.addAttribute("href", "#modal1");
        HTMLLabel espaciobotones2 = new HTMLLabel("espacio");
        espaciobotones2.addContent("-");

        //Datos para el boton de se envio el correo
        HTMLButton btnenvie = new HTMLButton("btnenvie", "waves-effect waves-light btn botonbrillar green darken-1");
        btnenvie.addContent("<i class=\"material-icons right\">mail</i>LO ENVIE");
        // Positive outcome for Tipo "4".
        btnenvie.submit("onclick", getURL("/new/seguimientos/cumplir.html?IdProspecto=" + getParameter("Clave") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + ""));

        //Datos para el boton de no se realizo
        HTMLButton btnnorealizado = new HTMLButton("btnNorealizado", "waves-effect waves-light btn modal-trigger botonbrillar red darken-1");
        btnnorealizado.addContent("<i class=\"material-icons right\">thumb_down</i>NO REALIZADO");
        btnnorealizado.addAttribute("href", "#modal1");
        HTMLLabel espaciobotones3 = new HTMLLabel("espacio");
        espaciobotones3.addContent("-");

        //Datos para el boton de se realizo
        HTMLButton btnrealizado = new HTMLButton("btnrealizado", "waves-effect waves-light btn modal-trigger botonbrillar green darken-1");
        btnrealizado.addContent("<i class=\"material-icons right\">thumb_up</i>REALIZADO");
        // Positive outcome for any Tipo without its own pair.
        btnrealizado.submit("onclick", getURL("/new/seguimientos/cumplir.html?IdProspecto=" + getParameter("Clave") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + ""));

        //Datos para el boton de no se llego
        HTMLButton btnnollego = new HTMLButton("btnNorealizado", "waves-effect waves-light btn modal-trigger botonbrillar red darken-1");
        btnnollego.addContent("<i class=\"material-icons right\">sentiment_very_dissatisfied</i>No asistió");
        btnnollego.addAttribute("href", "#modal1");
        HTMLLabel espaciobotones4 = new HTMLLabel("espacio");
        espaciobotones4.addContent("-");

        //Datos para el boton de se llego 
        HTMLButton btnllego = new HTMLButton("btnrealizado", "waves-effect waves-light btn botonbrillar green darken-1");
        btnllego.addContent("<i class=\"material-icons right\">sentiment_very_satisfied</i>LLEGO");
        // Positive outcome for Tipo "3".
        btnllego.submit("onclick", getURL("/new/seguimientos/cumplir.html?IdProspecto=" + getParameter("Clave") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + ""));

        //Datos para el boton de no se encontre
        HTMLButton btnnoloencontre = new HTMLButton("btnNoloencontre", "waves-effect waves-light btn modal-trigger botonbrillar red darken-1");
        btnnoloencontre.addContent("<i class=\"material-icons right\">sentiment_very_dissatisfied</i>No Lo Encontre");
        btnnoloencontre.addAttribute("href", "#modal1");
        HTMLLabel espaciobotones5 = new HTMLLabel("espacio");
        espaciobotones5.addContent("-");

        //Datos para el boton de se encontre 
        HTMLButton btnloencontre = new HTMLButton("btnloencontre", "waves-effect waves-light btn botonbrillar green darken-1");
        btnloencontre.addContent("<i class=\"material-icons right\">sentiment_very_satisfied</i>Lo Encontre");
        // Positive outcome for Tipo "2".
        btnloencontre.submit("onclick", getURL("/new/seguimientos/cumplir.html?IdProspecto=" + getParameter("Clave") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + ""));

        //Datos para el boton de no se realizo la valuacion
        HTMLButton btnvaluacionnorealizado = new HTMLButton("btnvalnorealizada", "waves-effect waves-light btn modal-trigger botonbrillar red darken-1");
        btnvaluacionnorealizado.addContent("<i class=\"material-icons right\">sentiment_very_dissatisfied</i>Valuacion No Realizada");
        btnvaluacionnorealizado.addAttribute("href", "#modal1");
        HTMLLabel espaciobotones6 = new HTMLLabel("espacio");
        espaciobotones6.addContent("-");

        //Datos para el boton de se se realizo la valuacion
        HTMLButton btnvaluacionrealizada = new HTMLButton("btnvaluacionrealizada", "waves-effect waves-light btn botonbrillar green darken-1");
        btnvaluacionrealizada.addContent("<i class=\"material-icons right\">sentiment_very_satisfied</i>Valuacion Realizada");
        // Positive outcome for Tipo "5".
        btnvaluacionrealizada.submit("onclick", getURL("/new/seguimientos/cumplir.html?IdProspecto=" + getParameter("Clave") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + ""));

        //Inicio de botones de btm cards
        String hrefwhatsHabilitar = "";
        String modal3habilitarwhats = "";

        // The Whatsapp button opens the modal3 phone list only when Whatsapp is enabled and at
        // least two numbers are listed. With no listed numbers, its pulse is cleared and the
        // disabled image is used. Example: Whatsapp on with 3 numbers opens the list; with exactly
        // 1 number it posts directly.
        if ((habilitarWhatsapp == 1 & numerosvalidos >= 2)) {
            hrefwhatsHabilitar = "#modal3";
            modal3habilitarwhats = "modal-trigger";
        } else if (numerosvalidos == 0) {
            pulseactdesllamadawhats = "";
            imagenwhatsapp = "whatsappdisabled";
        }

        // The class list combines the optional modal trigger and pulse chosen above.
        HTMLButton btnwhatsap = new HTMLButton("btnWhats", "modal-action btn btn-floating " + modal3habilitarwhats + " " + pulseactdesllamadawhats + " botonbrillar");
        btnwhatsap.addStyle("background", "white");
        btnwhatsap.addAttribute("href", "" + hrefwhatsHabilitar + "");

        HTMLImg imgwhats = new HTMLImg(null, null, "title='Ir Whatsapp' src='" + getSystemImage("actions/" + imagenwhatsapp + ".png") + "'", "height: 36px; width: 36px;", "", "");
        btnwhatsap.add(imgwhats);

        HTMLDiv aligbtnwhatsapp = new HTMLDiv("divbtnwhats", "", "");
        aligbtnwhatsapp.addAttribute("align", "center");
        aligbtnwhatsapp.add(btnwhatsap);

        // The direct post to the Whatsapp call page is attached when Whatsapp is off or exactly
        // one number is listed; with Whatsapp on and two or more numbers, the modal trigger is
        // used instead.
        if (habilitarWhatsapp != 1) {
            btnwhatsap.submit("onclick", getURL("/admin/llamadawhats.html"));
        }
        if (numerosvalidos == 1) {
            btnwhatsap.submit("onclick", getURL("/admin/llamadawhats.html"));
        }

        // The prospect key is always sent as IdProspecto.
        btnwhatsap.addParameter("IdProspecto", getParameter("Clave"));
        //se ve si tiene habilitada la telefonia para que muestre este numero o no
        if (habilitartelefonia == true) {
            if (isvalidnumbermodal == 0) {
                if (isValidParameter("Telefono1") || isValidParameter("Telefono2") || isValidParameter("Telefono3")
                        || isValidParameter("Telefono4") || isValidParameter("Telefono5") || isValidParameter("Telefono6")) {
                    btnwhatsap.addParameter("TelefonoWhats", subString);
                } else {
                    btnwhatsap.addParameter("TelefonoWhats", numerorealizarllamada);
                }
            }

        } else {
            if (isvalidnumbermodal == 0) {
                if ( !isValidParameter("Telefono1") && !isValidParameter("Telefono2") && !isValidParameter("Telefono3")
                        && !isValidParameter("Telefono4") && !isValidParameter("Telefono5") && !isValidParameter("Telefono6")) {

                    btnwhatsap.addParameter("TelefonoWhats", numeroenviarwhats);
                } else {
                    btnwhatsap.addParameter("TelefonoWhats", subString);
                }
            }
        }
        // Adds "disabled" or an empty attribute name as decided by the scans.
        btnwhatsap.addAttribute(habilitardeshabilitarwhats, "");

        //inicio de boton para correo
        String hrefcorreoHabilitar = "";
        String modal4habilitarcorreo = "";

        // correovalido never exceeds 2, so the email modal is used only when email is enabled for
        // the distributor and both addresses are listed.
        if ((habilitarcorreo & correovalido >= 2)) {
            hrefcorreoHabilitar = "#modal4";
            modal4habilitarcorreo = "modal-trigger";
        }

        // Pulse and modal-trigger classes come from the email scan and the modal decision.
        HTMLButton btncorreo = new HTMLButton("bntCorreo", "modal-action btn btn-floating " + pulseactdescorreo + " botonbrillar " + modal4habilitarcorreo + "");
        btncorreo.addStyle("background", "white");
        HTMLImg imgcorreo = new HTMLImg(null, null, "title='Ir Correo' src='" + getSystemImage("actions/" + imagenmail + ".png") + "'", "height: 36px; width: 36px;", "", "");
        btncorreo.add(imgcorreo);

        HTMLDiv alignbtncorreo = new HTMLDiv("divalignbtncorreo", "", "");
        alignbtncorreo.addAttribute("align", "center");
        alignbtncorreo.add(btncorreo);

        //Inicio de el if que valida si si existen correos o no
        if ((habilitarcorreo & (correovalido >= 2))) {
            btncorreo.addAttribute("href", "" + hrefcorreoHabilitar + "");
        } else {
            // Otherwise the button opens the compose window with the primary address as From, and
            // the scan's disabled value is applied.
            btncorreo.openDesktopPage("onclick", "Correo", getURL("/email/manager/compose.html"));
            btncorreo.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
            btncorreo.addParameter("Clave", getParameter("Clave"));
            btncorreo.addParameter("From", enviarmail);
            btncorreo.addAttribute(habilitardeshabilitaremail, "");
        }

        //inicio de boton para llamada
        HTMLButton btnllamada = new HTMLButton("btnLlamadas", "modal-action btn btn-floating " + pulseactdesllamada + " botonbrillar");
        // The call button carries the image and pulse chosen by the telephony scan.
        btnllamada.addStyle("background", "white");

        HTMLImg imgllamada = new HTMLImg(null, null, "title='Ir Llamadas' src='" + getSystemImage("actions/" + imagenphone + ".png") + "'", "height: 36px; width: 36px;", "", "");
        btnllamada.add(imgllamada);
        // Posts back to this page's redirect with Llamar=1, the follow-up id and the prospect key.
        btnllamada.submit("onclick", getURL("/redirect/new/seguimientos.html?Llamar=1&IdSeguimiento=" + getParameter("IdSeguimiento") + ""
                + "&Clave=" + getParameter("Clave") + ""));
        // Adds "disabled" or an empty attribute name as decided by the telephony scan.
        btnllamada.addAttribute(habilitardeshabilitar, "");

        // descarte stays 0 unless the query returns a row; with the query shape above it becomes 0
        // or 1.
        ConnectionManager connectionCumplida = getConnectionManager(getServerPoolName());
        int descarte = 0;
        connectionCumplida.executeQuery(getSentenceDescarte());
        while (connectionCumplida.next()) {
            descarte = Integer.parseInt(connectionCumplida.getString("NoCumplido"));
        }
        connectionCumplida.close();

        // statusProspecto stays empty when no prospect row is returned.
        ConnectionManager connectionDescartado = getConnectionManager(getServerPoolName());
        String statusProspecto = "";
        connectionDescartado.executeQuery(getSentenceIdStatusProspecto());
        while (connectionDescartado.next()) {
            statusProspecto = connectionDescartado.getString("IdStatus");
        }
        connectionDescartado.close();

        //inicio de boton para descartar: solo se ofrece Descartar (motivos de compra) cuando el prospecto tiene
        //un unico seguimiento y esta sin cumplir; en otro caso se muestra Rechazo
        String hrefdescarteHabilitar = "";
        String modal5habilitardescarte = "";
        // The status id that marks a discarded prospect comes from the Descartado/IdStatus system
        // parameter.
        String IdDescarteProspecto = getParametroDeSistema("Descartado", "IdStatus");
        // With one pending follow-up and the prospect not yet discarded, the button opens modal5.
        // If the prospect is already discarded, there is no modal and no pulse. With descarte 0,
        // this block changes nothing and the rejection page is used below.
        if (descarte == 1) {
            if (IdDescarteProspecto.equals(statusProspecto)) {
                hrefdescarteHabilitar = "";
                modal5habilitardescarte = "";
                pulseactdesrechazos = "";
            } else {
                hrefdescarteHabilitar = "#modal5";
                modal5habilitardescarte = "modal-trigger";
            }
        }

        // The modal5 trigger class is present only in the case chosen above.
        HTMLButton btnrechazar = new HTMLButton("btnRechazar", "modal-action btn btn-floating " + pulseactdesrechazos + " botonbrillar " + modal5habilitardescarte + "");
        btnrechazar.addStyle("background", "white");
        HTMLImg imgrechazar = new HTMLImg(null, null, "title='Ir a Rechazos' src='" + getSystemImage("actions/" + imagenrechazo + ".png") + "'", "height: 36px; width: 36px;", "", "");
        btnrechazar.add(imgrechazar);

        // descarte of 1 sets an href, which is empty when the prospect is already discarded;
        // descarte 0 opens the rejection page as a desktop window titled with the prospect's name.
        if (descarte >= 1) {
            btnrechazar.addAttribute("href", "" + hrefdescarteHabilitar + "");
        } else {
            btnrechazar.openDesktopPage("onclick", "Rechazar a " + nombreCompletoProspecto + "", getURL("/prospectos/rechazos/index.html?Llamar=1&IdSeguimiento=" + getParameter("IdSeguimiento") + ""
                    + "&Clave=" + getParameter("Clave") + "&IdProspecto=" + getParameter("Clave") + ""));
        }
        // An already discarded prospect gets a disabled reject button whichever branch ran above.
        if (IdDescarteProspecto.equals(statusProspecto)) {
            // Añadimos el atributo "disabled" al botón para desactivarlo
            btnrechazar.addAttribute("disabled", "");
        }
        
        //inicio sticky footer
        HTMLDiv footerprincipal = new HTMLDiv("footerprincipal", "page-footer blue");
        // Footer layout: an offset column holding one row of buttons and one row of labels.
        HTMLDiv containerfooterprincipal = new HTMLDiv("contenedorfooterprincipal", "container");
        HTMLDiv columnasclass = new HTMLDiv("columnaclass", "col l4 offset-l2 s12");
        HTMLDiv rowcenterbotones = new HTMLDiv("rowcenterbtn", "row center");
        HTMLDiv rowcenterletras = new HTMLDiv("rowcenterlts", "row center");

        footerprincipal.add(containerfooterprincipal);
        containerfooterprincipal.add(columnasclass);
        columnasclass.add(rowcenterbotones);
        columnasclass.add(rowcenterletras);

        // Four s3 columns fill the 12-column row in the order call, email, Whatsapp, reject,
        // matching the label row below.
        HTMLDiv columnabtnllamadas = new HTMLDiv("GridLlamadasbtn", "col s3");
        columnabtnllamadas.add(btnllamada);
        HTMLDiv columnabtncorreo = new HTMLDiv("GridCorreobtn", "col s3");
        columnabtncorreo.add(btncorreo);
        HTMLDiv columnabtnwhatsapp = new HTMLDiv("GridWhatsappbtn", "col s3");
        columnabtnwhatsapp.add(btnwhatsap);
        HTMLDiv columnabtnrechazos = new HTMLDiv("GridRechazosDeclinabtn", "col s3");
        columnabtnrechazos.add(btnrechazar);

        HTMLDiv columna1llamadas = new HTMLDiv("GridLlamadaslts", "col s3");
        columna1llamadas.addContent("LLAMADAS");
        columna1llamadas.addStyle("font-size", "20");
        HTMLDiv columnacorreo = new HTMLDiv("GridCorreolts", "col s3");
        columnacorreo.addContent("CORREO");
        columnacorreo.addStyle("font-size", "20");
        HTMLDiv columnawhatsapp = new HTMLDiv("GridWhatsapplts", "col s3");
        columnawhatsapp.addContent("WHATSAPP");
        columnawhatsapp.addStyle("font-size", "20");
        HTMLDiv columnarechazos = new HTMLDiv("GridRechazosDeclinalts", "col s3");
        // The label reads DESCARTAR when the discard path applies and RECHAZO otherwise, matching
        // the action attached above.
        if (descarte >= 1) {
            columnarechazos.addContent("DESCARTAR");
        } else {
            columnarechazos.addContent("RECHAZO");
        }
        columnarechazos.addStyle("font-size", "20");
        //inyectamos las divisiones que corresponden a los botones y sus etiquetas
        rowcenterbotones.add(columnabtnllamadas);
        rowcenterbotones.add(columnabtncorreo);
        rowcenterbotones.add(columnabtnwhatsapp);
        rowcenterbotones.add(columnabtnrechazos);

        rowcenterletras.add(columna1llamadas);
        rowcenterletras.add(columnacorreo);
        rowcenterletras.add(columnawhatsapp);
        rowcenterletras.add(columnarechazos);

        // The footer sits inside the contact card rather than at page level.
        contenedortarjetaprincipal.add(footerprincipal);

        //div principal
        HTMLDiv frmbotonesrespuesta = new HTMLDiv("divBotonesRespuesta");
        // Card that holds the quick reprogram buttons inside modal1.
        HTMLDiv contenedormodaltarjetaprincipal = new HTMLDiv("tarjetmdalDatosPrincipalesProspecto", "card-panel   ");
        frmbotonesrespuesta.add(contenedormodaltarjetaprincipal);

        //div principal de botones 2
        HTMLDiv frmbotonesrespuesta2 = new HTMLDiv("divBotonesRespuesta2");
        // Card that holds the custom date and time fields inside modal2.
        HTMLDiv contenedormodaltarjetaprincipal2 = new HTMLDiv("tarjetmdalDatosPrincipalesProspecto2", "card-panel   ");
        frmbotonesrespuesta2.add(contenedormodaltarjetaprincipal2);

        //contenedores de botones
        HTMLDiv separador = new HTMLDiv("separador");
        separador.addContent("<br>");

        // Centered wrappers, one per reprogram control.
        HTMLDiv contenedorbotones1 = new HTMLDiv("contenedor1hora");
        contenedorbotones1.addAttribute("align", "center");
        HTMLDiv contenedorbotones2 = new HTMLDiv("contenedor2horas");
        contenedorbotones2.addAttribute("align", "center");
        HTMLDiv contenedorbotones3 = new HTMLDiv("contenedor1dia");
        contenedorbotones3.addAttribute("align", "center");
        HTMLDiv contenedorbotones4 = new HTMLDiv("contenedor2dias");
        contenedorbotones4.addAttribute("align", "center");
        HTMLDiv contenedorbotones5 = new HTMLDiv("contenedorotro");
        contenedorbotones5.addAttribute("align", "center");
        HTMLDiv contenedorbotones6 = new HTMLDiv("contenedorcuando");
        contenedorbotones6.addAttribute("align", "center");

        HTMLDiv contenedorbotones7 = new HTMLDiv("contenedorreprogramar");
        contenedorbotones7.addAttribute("align", "center");

        HTMLDiv contenedorbotones8 = new HTMLDiv("contenedorfecha");
        contenedorbotones8.addAttribute("align", "center");

        HTMLDiv contenedorbotones9 = new HTMLDiv("contenedorhora");
        contenedorbotones9.addAttribute("align", "center");

        //botones modal de reprogramar actividad
        HTMLButton btnreprogramar1hr = new HTMLButton("btnReprogramar1hora", "waves-effect waves-light btn botonbrillar modal-close  ");
        // Quick reprogram buttons post to the interval action with Intervalo codes 1 (one hour), 2
        // (two hours), 3 (one day) and 4 (two days). Each also sends IdSeguimiento, the prospect
        // key as IdProspecto, NewSeguimiento=1 and the nomnbreCompleto request parameter.
        btnreprogramar1hr.addContent("<i class=\"material-icons left\">access_time</i>1 Hora");
        btnreprogramar1hr.addStyle("background", "#038BC9");
        btnreprogramar1hr.addStyle("width", "70%");
        btnreprogramar1hr.addParameter("Intervalo", "1");
        btnreprogramar1hr.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        btnreprogramar1hr.addParameter("IdProspecto", getParameter("Clave"));
        btnreprogramar1hr.addParameter("NewSeguimiento", "1");
        btnreprogramar1hr.addParameter("nomnbreCompleto", getParameter("nomnbreCompleto"));
        btnreprogramar1hr.submit("onclick", getURL("/seguimientos/reprogramarseguimiento/intervalo.html"));

        HTMLButton btnreprogramar2hr = new HTMLButton("btnReprogramar2horas", "waves-effect waves-light btn botonbrillar modal-close ");
        btnreprogramar2hr.addStyle("background", "#038BC9");
        btnreprogramar2hr.addContent("<i class=\"material-icons left\">access_time</i>2 Horas");
        btnreprogramar2hr.addStyle("width", "70%");
        // Intervalo 2 is the two-hour option.
        btnreprogramar2hr.addParameter("Intervalo", "2");
        btnreprogramar2hr.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        btnreprogramar2hr.addParameter("IdProspecto", getParameter("Clave"));
        btnreprogramar2hr.addParameter("NewSeguimiento", "1");
        btnreprogramar2hr.addParameter("nomnbreCompleto", getParameter("nomnbreCompleto"));
        btnreprogramar2hr.submit("onclick", getURL("/seguimientos/reprogramarseguimiento/intervalo.html"));

        HTMLButton btnreprogramar1dh = new HTMLButton("btnReprogramar1dia", "waves-effect waves-light btn  botonbrillar modal-close  ");
        btnreprogramar1dh.addStyle("background", "#038BC9");
        btnreprogramar1dh.addContent("<i class=\"material-icons left\">perm_contact_calendar</i>1 Dia");
        btnreprogramar1dh.addStyle("width", "70%");
        // Intervalo 3 is the one-day option.
        btnreprogramar1dh.addParameter("Intervalo", "3");
        btnreprogramar1dh.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        btnreprogramar1dh.addParameter("IdProspecto", getParameter("Clave"));
        btnreprogramar1dh.addParameter("NewSeguimiento", "1");
        btnreprogramar1dh.addParameter("nomnbreCompleto", getParameter("nomnbreCompleto"));
        btnreprogramar1dh.submit("onclick", getURL("/seguimientos/reprogramarseguimiento/intervalo.html"));

        HTMLButton btnreprogramar2dh = new HTMLButton("btnReprogramar2dias", "waves-effect waves-light btn botonbrillar modal-close  ");
        btnreprogramar2dh.addStyle("background", "#038BC9");
        btnreprogramar2dh.addContent("<i class=\"material-icons left\">perm_contact_calendar</i>2 Dias");
        btnreprogramar2dh.addStyle("width", "70%");
        // Intervalo 4 is the two-day option.
        btnreprogramar2dh.addParameter("Intervalo", "4");
        btnreprogramar2dh.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        btnreprogramar2dh.addParameter("IdProspecto", getParameter("Clave"));
        btnreprogramar2dh.addParameter("NewSeguimiento", "1");
        btnreprogramar2dh.addParameter("nomnbreCompleto", getParameter("nomnbreCompleto"));
        btnreprogramar2dh.submit("onclick", getURL("/seguimientos/reprogramarseguimiento/intervalo.html"));

        HTMLButton btnreprogramarotro = new HTMLButton("btnotro", "waves-effect waves-light btn botonbrillar modal-close  ");
        btnreprogramarotro.addStyle("background", "#038BC9");
        btnreprogramarotro.addContent("<i class=\"material-icons left\">date_range</i>Otro");
        btnreprogramarotro.addStyle("width", "70%");
        // Intervalo 5 belongs to the "Otro" button.
        btnreprogramarotro.addParameter("Intervalo", "5");
        btnreprogramarotro.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        btnreprogramarotro.addParameter("IdProspecto", getParameter("Clave"));
        btnreprogramarotro.addParameter("NewSeguimiento", "1");
        btnreprogramarotro.addParameter("nomnbreCompleto", getParameter("nomnbreCompleto"));
        btnreprogramarotro.submit("onclick", getURL("/seguimientos/reprogramarseguimiento/intervalo.html"));

        HTMLButton btnreprogramarcuando = new HTMLButton("btnReprogramarCuando", "waves-effect waves-light btn modal-trigger botonbrillar ");
        btnreprogramarcuando.addContent("<i class=\"material-icons left\">restore</i>¿Cuando quieres reprogramar?");
        // This button does not post; it opens modal2, where a date and time are entered.
        btnreprogramarcuando.addAttribute("href", "#modal2");
        btnreprogramarcuando.addStyle("background", "#038BC9");
        btnreprogramarcuando.addStyle("width", "70%");

        HTMLButton btnreprogramarcuandoseleccion = new HTMLButton("btnespcuandoseleccion", "waves-effect waves-light btn botonbrillar modal-trigger right  ");
        btnreprogramarcuandoseleccion.addStyle("background", "#038BC9");
        btnreprogramarcuandoseleccion.addContent("<i class=\"material-icons left\">done</i>Reprogramar");
        // Intervalo 6 with ReprogramarDinamico=6 marks the reprogram that uses the date and time
        // chosen in modal2.
        btnreprogramarcuandoseleccion.addParameter("Intervalo", "6");
        btnreprogramarcuandoseleccion.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        btnreprogramarcuandoseleccion.addParameter("IdProspecto", getParameter("Clave"));
        btnreprogramarcuandoseleccion.addParameter("NewSeguimiento", "1");
        btnreprogramarcuandoseleccion.addParameter("nomnbreCompleto", getParameter("nomnbreCompleto"));
        btnreprogramarcuandoseleccion.addParameter("ReprogramarDinamico", "6");
        btnreprogramarcuandoseleccion.submit("onclick", getURL("/seguimientos/reprogramarseguimiento/intervalo.html"));

        HTMLLabel labelfecha = new HTMLLabel("observacionesLabel");
        labelfecha.addContent("Fecha de Reprogramación");
        // The datepicker and timepicker classes mark these inputs for the date and time pickers.
        HTMLInput inputfecha = new HTMLInput("inputfecha", "datepicker centrartexto", "title='Fecha de reprogramacion asignada' ");

        HTMLLabel labelhora = new HTMLLabel("observacionesLabel");
        labelhora.addContent("Hora de Reprogramación");
        HTMLInput inputhora = new HTMLInput("inputhora", "timepicker centrartexto", "title='Hora de reprogramacion asignada' ");

        HTMLButton btnCancelarModal = new HTMLButton("btnCancelarModal", "modal-action modal-close waves-effect waves-light btn botonbrillar left");
        btnCancelarModal.addStyle("background", "#038BC9");
        btnCancelarModal.addContent("Cancelar");

        HTMLButton btnCancelarModal2 = new HTMLButton("btnCancelarModal2", "modal-action modal-close waves-effect waves-light btn botonbrillar left");
        btnCancelarModal2.addStyle("background", "#038BC9");
        btnCancelarModal2.addContent("Cancelar");

        contenedorbotones1.add(btnreprogramar1hr);
        contenedorbotones2.add(btnreprogramar2hr);
        contenedorbotones3.add(btnreprogramar1dh);
        contenedorbotones4.add(btnreprogramar2dh);

        contenedorbotones5.add(btnreprogramarotro);
        contenedorbotones6.add(btnreprogramarcuando);

        contenedorbotones7.add(btnreprogramarcuandoseleccion);
        contenedorbotones8.add(labelfecha);
        contenedorbotones8.add(inputfecha);
        contenedorbotones8.add(labelhora);
        contenedorbotones9.add(inputhora);

        // Headings for the two reprogram dialogs.
        contenedormodalsecundario.addContent(" <h5>Elige el tiempo de reprogramación</h5>");
        contenedormodalsecundario2.addContent(" <h5>Asignacion del tiempo de reprogramación</h5>");

        // modal1 shows, in order: one hour, two hours, one day, two days, then the button that
        // opens modal2.
        contenedormodaltarjetaprincipal.add(contenedorbotones1);
        contenedormodaltarjetaprincipal.add(separador);
        contenedormodaltarjetaprincipal.add(contenedorbotones2);
        contenedormodaltarjetaprincipal.add(separador);
        contenedormodaltarjetaprincipal.add(contenedorbotones3);
        contenedormodaltarjetaprincipal.add(separador);
        contenedormodaltarjetaprincipal.add(contenedorbotones4);
        contenedormodaltarjetaprincipal.add(separador);
        contenedormodaltarjetaprincipal.add(contenedorbotones6);
        contenedormodaltarjetaprincipal.add(separador);
        contenedormodalfooter.add(btnCancelarModal);

        // modal2's body holds the date label and input, the hour label, and the hour input.
        contenedormodaltarjetaprincipal2.add(contenedorbotones8);
        contenedormodaltarjetaprincipal2.add(contenedorbotones9);

        HTMLDiv contenedorprospectoareprogramar = new HTMLDiv("tarjetProspectoareprogramar", "card-panel   ");
        HTMLLabel prospectoareprogramar = new HTMLLabel("prospectoreprogramar");
        // The name is HTML-escaped because it is written into markup, unlike the value attribute
        // of the name input.
        prospectoareprogramar.addContent("<center> Se reprogramara al prospecto: " + escapeHtml(nombreCompletoProspecto) + "</center>");
        contenedorprospectoareprogramar.add(prospectoareprogramar);

        // modal2's footer shows whom the reprogram applies to, then Cancelar and the Reprogramar
        // button.
        contenedormodalfooter2.add(contenedorprospectoareprogramar);
        contenedormodalfooter2.add(btnCancelarModal2);
        contenedormodalfooter2.add(contenedorbotones7);

        // Each input-field wrapper receives its icon, then the input, then its label.
        inputfields.add(imgnc);
        inputfields.add(txtnombrecompleto);
        inputfields.add(labelnombrecompleto);

        inputfields2.add(imgnc2);
        inputfields2.add(txttel);
        inputfields2.add(labeltelcontacto);

        inputfields6.add(imgnc6);
        inputfields6.add(txtactividad);
        inputfields6.add(labelactividad);

        inputfields3.add(imgnc3);
        inputfields3.add(txtactdetalle);
        inputfields3.add(labelactdetalle);

        inputfields4.add(imgnc4);
        inputfields4.add(txtprogramada);
        inputfields4.add(labelProgramada);

        inputfields5.add(imgnc5);
        inputfields5.add(txtobservaciones);
        inputfields5.add(labelobservaciones);

        // Tipo picks the outcome pair: "1" Contesto/No Contesto, "4" Lo envie/No lo envie, "3"
        // Llego/No asistió, "2" Lo encontre/No lo encontre, "5" valuation done/not done, and any
        // other value Realizado/No realizado. A null Tipo leaves the form without outcome buttons.
        if (null != tipoactividadd.getValue("Tipo")) {
            switch (tipoactividadd.getValue("Tipo")) {
                case "1":
                    titulo.add(btncontesto);
                    titulo.add(espaciobotones);
                    titulo.add(btnnocontesto);
                    break;
                case "4":
                    titulo.add(btnenvie);
                    titulo.add(espaciobotones2);
                    titulo.add(btnnoenvie);
                    break;
                case "3":
                    titulo.add(btnllego);
                    titulo.add(espaciobotones4);
                    titulo.add(btnnollego);
                    break;
                case "2":
                    titulo.add(btnloencontre);
                    titulo.add(espaciobotones5);
                    titulo.add(btnnoloencontre);
                    break;
                case "5":
                    titulo.add(btnvaluacionrealizada);
                    titulo.add(espaciobotones6);
                    titulo.add(btnvaluacionnorealizado);
                    break;
                default:
                    titulo.add(btnrealizado);
                    titulo.add(espaciobotones3);
                    titulo.add(btnnorealizado);
                    break;
            }
        }

        // Form order: name, phone, activity, activity detail, scheduled date, observations, the
        // four hidden inputs, then the outcome buttons.
        formularioseguimientos.add(inputfields);
        formularioseguimientos.add(inputfields2);
        formularioseguimientos.add(inputfields6);
        formularioseguimientos.add(inputfields3);
        formularioseguimientos.add(inputfields4);
        formularioseguimientos.add(inputfields5);
        formularioseguimientos.add(txtxDiasFecha);
        formularioseguimientos.add(txtdia);
        formularioseguimientos.add(txtxmes);
        formularioseguimientos.add(txtano);
        formularioseguimientos.add(titulo);

        if (transactionStr.equals("Insert")) {

        }

        // The reprogram cards are attached to modal1 and modal2 only here, after all their buttons
        // have been built.
        contenedormodalsecundario.add(frmbotonesrespuesta);
        contenedormodalsecundario2.add(frmbotonesrespuesta2);
        // The main container goes into the page first, followed by modals 1 to 5, so every modal
        // sits at body level after the content.
        super.add(classcontainer);
        super.add(contenedormodalmaestro);
        super.add(contenedormodalmaestro2);
        super.add(contenedormodalmaestro3);
        super.add(contenedormodalmaestro4);//modal correos
        super.add(contenedormodalmaestro5);//motivos de compra
    }
}
