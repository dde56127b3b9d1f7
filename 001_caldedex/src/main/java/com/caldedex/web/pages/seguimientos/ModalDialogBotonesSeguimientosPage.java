/*
 * Renders a Materialize-style modal that lists a prospect's phone numbers, each with its own call
 * or WhatsApp button, plus a Cancelar button that returns to the follow-up page. The two-argument
 * initForm does all the work. It loads the prospect from the first 15 characters of the Clave
 * parameter and the follow-up from IdSeguimiento, then builds nested divs and buttons. It fills
 * the number list according to the WhatsappModalHabilitar parameter and the Telefonia session
 * flag, and finally attaches the tree to the page. Request values reach the SQL filters through
 * escapeSql, the button URLs through encodeUrl and the item text through escapeHtml. Among the
 * grid-interface methods, initGrid builds a grid with GridButtonsType.None, getSummarySentence
 * echoes a request parameter, and the remaining overrides do nothing.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModalDialogBotonesSeguimientosPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    /**
     * These constants are handed to the base page: appImage, appTitle and appFocusControl go to
     * the constructor, appName and appTitle go to the form setup, and appName and appURL go to
     * initGrid.
     */
    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Nuevos Seguimientos";
    protected static final String appName = "Contacto";
    protected static final String appURL = "newseguimientos/";
    protected static final String appListTitle = "Contacto";
    protected static final String appFocusControl = "IdMarca";

    String habilitardeshabilitar;
    String numeroenviarwhats;
    String numerorealizarllamada;

    /**
     * initForm fills this email state from the prospect's eMail or eMailOficina column. enviarmail
     * holds the chosen address. habilitardeshabilitaremail, imagenmail and pulseactdescorreo
     * become "", "emails" and "pulse" when an address exists, or "disabled", "emaildisabled" and
     * "" when none does.
     */
    String enviarmail;
    String habilitardeshabilitaremail;
    String imagenmail;
    String imagenwhatsapp;
    String imagenphone;
    String pulseactdesllamada;
    String pulseactdeswhatsapp;
    String pulseactdescorreo;

    /**
     * Passes the page image, the title and the control to focus to the base page; the body is
     * built later by initForm(transaction, isAllObject).
     */
    public ModalDialogBotonesSeguimientosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null passes through as null, and concatenating that into a filter yields the text null.
        // Example: O'Brien becomes O''Brien.
        return value == null ? null : value.replace("'", "''");
    }

    // Encodes a value for use as a URL query parameter
    private static String encodeUrl(String value) {
        try {
            // String.valueOf turns a null value into the text null before encoding, so a missing
            // column still produces a parameter. Spaces become + and & becomes %26; for example,
            // "55 12&3" becomes 55+12%263.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    // Encodes plain text for use inside HTML content
    private static String escapeHtml(String value) {
        // Null stays null and appears as the text null once concatenated into the markup. Example:
        // a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        if (value == null) {
            return null;
        }
        // Ampersand is replaced first; doing it later would turn the entities made by the other
        // replacements into "&amp;lt;" and the like.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        // Ignores applyFilters and returns the raw IdTablaSelectOrder request parameter as the
        // summary text.
        return getParameter("IdTablaSelectOrder");
    }

    @Override
    public Grid initGrid() {

        // Builds the grid from appName and appURL with GridButtonsType.None.
        return initGrid(appName, appURL, CommonConstants.GridButtonsType.None, false);
    }

    @Override
    public void initSummary() {

    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {

    }

    /**
     * Builds the whole modal for one follow-up. Precondition: Clave must have at least 15
     * characters, or substring(0, 15) throws StringIndexOutOfBoundsException. The steps run in
     * this order for two reasons: the buttons read the loaded records and the WhatsApp flag when
     * they are created, and the list items can only be filled once those buttons exist.
     */
    public void initForm(CommonConstants.TransactionType transaction, boolean isAllObject) {
        initForm(transaction, appName, appTitle, false, false);

        String transactionStr;

        // Insert and Update both give "Insert"; any other transaction gives "error".
        switch (transaction) {
            case Insert:
                transactionStr = "Insert";
                break;

            case Update:
                transactionStr = "Insert";
                break;

            default:
                transactionStr = "error";
                break;
        }

        // The viewport meta turns off user zoom. The scripts and styles added here supply the
        // modal, collection, material-icons and waves-effect classes used by the divs and buttons
        // below.
        document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no'"));
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("ejecutarModal.js"));
        addScriptReference(getScript("materialize.min.js"));
        addScriptReference(getScript("modalseguimientosejecutar.js"));
        addLink(getStyle("Iconsmaterialize.css"));
        addLink(getStyle("materialize.min.css"));
        addLink(getStyle("stylemodalllamadas.css"));
        addLink(getStyle("font-awesome.min.css"));

        Prospectos prospectoobjeto = new Prospectos((getDatasource(getServerPoolName())), getDealerDatabase());
        // The prospect is keyed by only the first 15 characters of Clave. Example: Clave
        // ABCDEFGHIJKLMNOPQR searches IdProspecto='ABCDEFGHIJKLMNO', while the buttons below still
        // send the whole Clave as IdProspecto.
        prospectoobjeto.search("IdProspecto='" + escapeSql(getParameter("Clave").substring(0, 15)) + "'");

        Seguimientos seguimientosobjeto = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Loads the follow-up; its IdSeguimiento and IdTipoActividadDetalle are read back below.
        seguimientosobjeto.search("IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "'");

        // Joins the four name columns with single spaces, so an empty part leaves two adjacent
        // spaces; for example, "A", "", "B", "C" gives "A  B C".
        String nombreCompletoProspecto = (prospectoobjeto.getValue("Nombre") + " "
                + prospectoobjeto.getValue("SegundoNombre") + " "
                + prospectoobjeto.getValue("Paterno") + " "
                + prospectoobjeto.getValue("Materno"));

        String tipoactividaddetalle = seguimientosobjeto.getValue("IdTipoActividadDetalle");

        TipoActividadDetalle tipoactdetalleobjeto = new TipoActividadDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        // Looks up the activity-detail record by the value stored on the follow-up, placed in the
        // filter exactly as read.
        tipoactdetalleobjeto.search("IdTipoActividadDetalle='" + tipoactividaddetalle + "'");

        // The div tree is assembled at the end. modal2 holds divsecundario (modal-content) and
        // divfooter. divsecundario holds the collection divsecundario2, which receives item divs 3
        // to 8 for the numbers that are present.
        HTMLDiv divmaestro = new HTMLDiv("modal2", "modal");
        HTMLDiv divsecundario = new HTMLDiv("divsecundario", "modal-content");
        HTMLDiv divsecundario2 = new HTMLDiv("divsecundario2", "collection");
        HTMLDiv divsecundario3 = new HTMLDiv("divsecundario3", "collection-item avatar");
        HTMLDiv divsecundario4 = new HTMLDiv("divsecundario4", "collection-item avatar");
        HTMLDiv divsecundario5 = new HTMLDiv("divsecundario5", "collection-item avatar");
        HTMLDiv divsecundario6 = new HTMLDiv("divsecundario6", "collection-item avatar");
        HTMLDiv divsecundario7 = new HTMLDiv("divsecundario7", "collection-item avatar");
        HTMLDiv divsecundario8 = new HTMLDiv("divsecundario8", "collection-item avatar");

        HTMLDiv divfooter = new HTMLDiv("divfooter", "modal-footer");

        // Defaults for the six number buttons are the label Llamar, blue #038BC9 and no explicit
        // font size. The WhatsApp check just below replaces all three before any button reads
        // them.
        String textoBotones = "Llamar";
        String colorBotones = "#038BC9";
        String tamañoletra = "";
        // Cancelar returns to the follow-up redirect page with the same IdSeguimiento and Clave,
        // plus Cancelar=1.
        HTMLButton btncancelar = new HTMLButton("cancelar", "modal-action  waves-effect waves-green btn-flat");
        btncancelar.addContent("Cancelar");
        btncancelar.submit("onclick", getURL("/redirect/new/seguimientos.html?IdSeguimiento=" + encodeUrl(seguimientosobjeto.getValue("IdSeguimiento")) + "&Clave=" + encodeUrl(getParameter("Clave")) + "&Cancelar=1"));

        HTMLButton btnnumerotelefonicovalido1 = new HTMLButton("btnnumtelval1", "waves-effect waves-light btn modal-trigger botonbrillar ");
        // This check must stay ahead of the addContent and addStyle calls, because each call
        // concatenates the values current at that moment. Moving it later would leave some buttons
        // labelled Llamar in blue.
        if (isValidParameter("WhatsappModalHabilitar")) {
            textoBotones = "Whatsapp";
            colorBotones = "#25d366";
            tamañoletra = "13";
        }
        // The label is the icon markup followed by the text. In WhatsApp mode it reads
        // "...call</i>Whatsapp" on green #25d366 with font size 13.
        btnnumerotelefonicovalido1.addContent("<i class=\"material-icons right\">call</i>" + textoBotones + "");
        btnnumerotelefonicovalido1.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido1.addStyle("font-size", "" + tamañoletra + "");
        // Each of the six buttons targets call.html with the follow-up id and the full Clave
        // twice, once as Clave and once as IdProspecto. It also sends one phone column under both
        // its numbered name and Telefono: 1 Telefono1, 2 Telefono2, 3 Celular, 4 Oficina1, 5
        // Oficina2, 6 telefonoPrincipal.
        btnnumerotelefonicovalido1.submit("onclick", getURL("/call/manager/call.html?IdSeguimiento=" + encodeUrl(seguimientosobjeto.getValue("IdSeguimiento")) + "&Clave=" + encodeUrl(getParameter("Clave")) + "&Telefono1=" + encodeUrl(prospectoobjeto.getValue("Telefono1")) + "&Telefono=" + encodeUrl(prospectoobjeto.getValue("Telefono1")) + "&IdProspecto=" + encodeUrl(getParameter("Clave")) + ""));

        HTMLButton btnnumerotelefonicovalido2 = new HTMLButton("btnnumtelval2", "waves-effect waves-light btn modal-trigger botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido2.addContent("<i class=\"material-icons right\">call</i>" + textoBotones + "");
        btnnumerotelefonicovalido2.submit("onclick", getURL("/call/manager/call.html?IdSeguimiento=" + encodeUrl(seguimientosobjeto.getValue("IdSeguimiento")) + "&Clave=" + encodeUrl(getParameter("Clave")) + "&Telefono2=" + encodeUrl(prospectoobjeto.getValue("Telefono2")) + "&Telefono=" + encodeUrl(prospectoobjeto.getValue("Telefono2")) + "&IdProspecto=" + encodeUrl(getParameter("Clave")) + ""));
        btnnumerotelefonicovalido2.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido2.addStyle("font-size", "" + tamañoletra + "");

        HTMLButton btnnumerotelefonicovalido3 = new HTMLButton("btnnumtelval3", "waves-effect waves-light btn modal-trigger botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido3.addContent("<i class=\"material-icons right\">call</i>" + textoBotones + "");
        btnnumerotelefonicovalido3.submit("onclick", getURL("/call/manager/call.html?IdSeguimiento=" + encodeUrl(seguimientosobjeto.getValue("IdSeguimiento")) + "&Clave=" + encodeUrl(getParameter("Clave")) + "&Telefono3=" + encodeUrl(prospectoobjeto.getValue("Celular")) + "&Telefono=" + encodeUrl(prospectoobjeto.getValue("Celular")) + "&IdProspecto=" + encodeUrl(getParameter("Clave")) + ""));
        btnnumerotelefonicovalido3.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido3.addStyle("font-size", "" + tamañoletra + "");

        HTMLButton btnnumerotelefonicovalido4 = new HTMLButton("btnnumtelval4", "waves-effect waves-light btn modal-trigger botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido4.addContent("<i class=\"material-icons right\">call</i>" + textoBotones + "");
        btnnumerotelefonicovalido4.submit("onclick", getURL("/call/manager/call.html?IdSeguimiento=" + encodeUrl(seguimientosobjeto.getValue("IdSeguimiento")) + "&Clave=" + encodeUrl(getParameter("Clave")) + "&Telefono4=" + encodeUrl(prospectoobjeto.getValue("Oficina1")) + "&Telefono=" + encodeUrl(prospectoobjeto.getValue("Oficina1")) + "&IdProspecto=" + encodeUrl(getParameter("Clave")) + ""));
        btnnumerotelefonicovalido4.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido4.addStyle("font-size", "" + tamañoletra + "");

        HTMLButton btnnumerotelefonicovalido5 = new HTMLButton("btnnumtelval5", "waves-effect waves-light btn modal-trigger botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido5.addContent("<i class=\"material-icons right\">call</i>" + textoBotones + "");
        btnnumerotelefonicovalido5.submit("onclick", getURL("/call/manager/call.html?IdSeguimiento=" + encodeUrl(seguimientosobjeto.getValue("IdSeguimiento")) + "&Clave=" + encodeUrl(getParameter("Clave")) + "&Telefono5=" + encodeUrl(prospectoobjeto.getValue("Oficina2")) + "&Telefono=" + encodeUrl(prospectoobjeto.getValue("Oficina2")) + "&IdProspecto=" + encodeUrl(getParameter("Clave")) + ""));
        btnnumerotelefonicovalido5.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido5.addStyle("font-size", "" + tamañoletra + "");

        HTMLButton btnnumerotelefonicovalido6 = new HTMLButton("btnnumtelval6", "waves-effect waves-light btn modal-trigger botonbrillar bgcolor='#038BC9'");
        btnnumerotelefonicovalido6.addContent("<i class=\"material-icons right\">call</i>" + textoBotones + "");
        btnnumerotelefonicovalido6.submit("onclick", getURL("/call/manager/call.html?IdSeguimiento=" + encodeUrl(seguimientosobjeto.getValue("IdSeguimiento")) + "&Clave=" + encodeUrl(getParameter("Clave")) + "&Telefono6=" + encodeUrl(prospectoobjeto.getValue("telefonoPrincipal")) + "&Telefono=" + encodeUrl(prospectoobjeto.getValue("telefonoPrincipal")) + "&IdProspecto=" + encodeUrl(getParameter("Clave")) + ""));
        btnnumerotelefonicovalido6.addStyle("background", "" + colorBotones + "");
        btnnumerotelefonicovalido6.addStyle("font-size", "" + tamañoletra + "");

        // Counts the number columns treated as absent. A column is absent when it equals "", a
        // single space or "0000000000"; anything else, including a null value, is listed with its
        // button. With six columns, the count runs from 0 to 6 in whichever block runs.
        int numerosivalidos = 0;
        // In WhatsApp mode the numbers are listed here, and the Telefonia block below is skipped so
        // each number appears once.
        if (isValidParameter("WhatsappModalHabilitar")) {

            // Both blocks fill the same item divs using the same six checks in the same order, so
            // a change to one check or label must be made in both.
            if ("".equals(prospectoobjeto.getValue("Telefono1")) || " ".equals(prospectoobjeto.getValue("Telefono1")) || "0000000000".equals(prospectoobjeto.getValue("Telefono1"))) {
                numerosivalidos++;
            } else {
                // Item text is the icon, a title and the escaped number. The button follows the
                // text, and the item then joins the collection in the order Telefono 1, Telefono
                // 2, Celular, Oficina 1, Oficina 2, Principal.
                divsecundario3.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Telefono 1</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Telefono1")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario3.add(btnnumerotelefonicovalido1);
                divsecundario2.add(divsecundario3);
            }
            if ("".equals(prospectoobjeto.getValue("Telefono2")) || " ".equals(prospectoobjeto.getValue("Telefono2")) || "0000000000".equals(prospectoobjeto.getValue("Telefono2"))) {
                numerosivalidos++;
            } else {
                divsecundario4.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Telefono 2</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Telefono2")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario4.add(btnnumerotelefonicovalido2);
                divsecundario2.add(divsecundario4);
            }
            if ("".equals(prospectoobjeto.getValue("Celular")) || " ".equals(prospectoobjeto.getValue("Celular")) || "0000000000".equals(prospectoobjeto.getValue("Celular"))) {
                numerosivalidos++;
            } else {
                divsecundario5.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Celular 1</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Celular")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario5.add(btnnumerotelefonicovalido3);
                divsecundario2.add(divsecundario5);
            }
            if ("".equals(prospectoobjeto.getValue("Oficina1")) || " ".equals(prospectoobjeto.getValue("Oficina1")) || "0000000000".equals(prospectoobjeto.getValue("Oficina1"))) {
                numerosivalidos++;
            } else {
                divsecundario6.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Oficina 1</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Oficina1")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario6.add(btnnumerotelefonicovalido4);
                divsecundario2.add(divsecundario6);
            }
            if ("".equals(prospectoobjeto.getValue("Oficina2")) || " ".equals(prospectoobjeto.getValue("Oficina2")) || "0000000000".equals(prospectoobjeto.getValue("Oficina2"))) {
                numerosivalidos++;
            } else {
                divsecundario7.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Oficina 2</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Oficina2")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario7.add(btnnumerotelefonicovalido5);
                divsecundario2.add(divsecundario7);
            }
            if ("".equals(prospectoobjeto.getValue("telefonoPrincipal")) || " ".equals(prospectoobjeto.getValue("telefonoPrincipal")) || "0000000000".equals(prospectoobjeto.getValue("telefonoPrincipal"))) {
                numerosivalidos++;
            } else {
                divsecundario8.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Telefono Principal</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("telefonoPrincipal")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario8.add(btnnumerotelefonicovalido6);
                divsecundario2.add(divsecundario8);
            }
        }

        // Without Telefonia, or in WhatsApp mode, the count is forced to 6, so the "no numbers"
        // message depends only on the WhatsApp flag when Telefonia is off.
        if (getSessionBoolean("Telefonia") && !isValidParameter("WhatsappModalHabilitar")) {
            // Same checks and markup as the WhatsApp block; only the condition that opens the list
            // differs, and here the buttons keep the Llamar label.
            if ("".equals(prospectoobjeto.getValue("Telefono1")) || " ".equals(prospectoobjeto.getValue("Telefono1")) || "0000000000".equals(prospectoobjeto.getValue("Telefono1"))) {
                numerosivalidos++;
            } else {
                divsecundario3.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Telefono 1</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Telefono1")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario3.add(btnnumerotelefonicovalido1);
                divsecundario2.add(divsecundario3);
            }
            if ("".equals(prospectoobjeto.getValue("Telefono2")) || " ".equals(prospectoobjeto.getValue("Telefono2")) || "0000000000".equals(prospectoobjeto.getValue("Telefono2"))) {
                numerosivalidos++;
            } else {
                divsecundario4.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Telefono 2</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Telefono2")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario4.add(btnnumerotelefonicovalido2);
                divsecundario2.add(divsecundario4);
            }
            if ("".equals(prospectoobjeto.getValue("Celular")) || " ".equals(prospectoobjeto.getValue("Celular")) || "0000000000".equals(prospectoobjeto.getValue("Celular"))) {
                numerosivalidos++;
            } else {
                divsecundario5.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Celular 1</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Celular")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario5.add(btnnumerotelefonicovalido3);
                divsecundario2.add(divsecundario5);
            }
            if ("".equals(prospectoobjeto.getValue("Oficina1")) || " ".equals(prospectoobjeto.getValue("Oficina1")) || "0000000000".equals(prospectoobjeto.getValue("Oficina1"))) {
                numerosivalidos++;
            } else {
                divsecundario6.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Oficina 1</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Oficina1")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario6.add(btnnumerotelefonicovalido4);
                divsecundario2.add(divsecundario6);
            }
            if ("".equals(prospectoobjeto.getValue("Oficina2")) || " ".equals(prospectoobjeto.getValue("Oficina2")) || "0000000000".equals(prospectoobjeto.getValue("Oficina2"))) {
                numerosivalidos++;
            } else {
                divsecundario7.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Oficina 2</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("Oficina2")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario7.add(btnnumerotelefonicovalido5);
                divsecundario2.add(divsecundario7);
            }
            if ("".equals(prospectoobjeto.getValue("telefonoPrincipal")) || " ".equals(prospectoobjeto.getValue("telefonoPrincipal")) || "0000000000".equals(prospectoobjeto.getValue("telefonoPrincipal"))) {
                numerosivalidos++;
            } else {
                divsecundario8.addContent("<i class=\"material-icons circle\">home</i>\n"
                        + "      <span class=\"title\">Telefono Principal</span>\n"
                        + "      <p>" + escapeHtml(prospectoobjeto.getValue("telefonoPrincipal")) + " <br>\n"
                        + "         Casa\n"
                        + "      </p>\n");
                divsecundario8.add(btnnumerotelefonicovalido6);
                divsecundario2.add(divsecundario8);
            }
        } else {
            numerosivalidos = 6;
        }
        // Traced cases: Telefonia on with all six absent gives 6 and the message. Telefonia on
        // with one number gives 5 and no message. Telefonia off without WhatsApp gives the forced
        // 6, so the message shows and no numbers are listed. WhatsApp mode never shows it.
        if (numerosivalidos == 6 && !isValidParameter("WhatsappModalHabilitar")) {
            divsecundario2.addContent("<marquee direction='up'><center><h3>Sin Numeros Registrados</h3></center></marquee>");
        }

        // Picks the first usable address, checking eMail before eMailOficina; "", a single space
        // and "Sin Email" count as none. The flag starts false, so the first test always runs, and
        // the second runs only when eMail had none. Example: eMail "Sin Email" with eMailOficina
        // set takes the office address with "emails" and "pulse". If both are empty, the fields
        // get "disabled", "emaildisabled" and "", and enviarmail stays unset.
        boolean emailexistente = false;
        if (emailexistente == false) {
            if ("".equals(prospectoobjeto.getValue("eMail")) || " ".equals(prospectoobjeto.getValue("eMail")) || "Sin Email".equals(prospectoobjeto.getValue("eMail"))) {
                habilitardeshabilitaremail = "disabled";
                imagenmail = "emaildisabled";
                pulseactdescorreo = "";
            } else {
                emailexistente = true;
                enviarmail = prospectoobjeto.getValue("eMail");
                habilitardeshabilitaremail = "";
                imagenmail = "emails";
                pulseactdescorreo = "pulse";
            }
        }
        if (emailexistente == false) {
            if ("".equals(prospectoobjeto.getValue("eMailOficina")) || " ".equals(prospectoobjeto.getValue("eMailOficina")) || "Sin Email".equals(prospectoobjeto.getValue("eMailOficina"))) {
                habilitardeshabilitaremail = "disabled";
                imagenmail = "emaildisabled";
                pulseactdescorreo = "";
            } else {
                emailexistente = true;
                enviarmail = prospectoobjeto.getValue("eMailOficina");
                habilitardeshabilitaremail = "";
                imagenmail = "emails";
                pulseactdescorreo = "pulse";
            }
        }

        // Nesting happens after all items are filled. The footer is added after the content inside
        // modal2, so it renders below the list.
        divmaestro.add(divsecundario);
        divsecundario.add(divsecundario2);
        divmaestro.add(divfooter);
        divfooter.add(btncancelar);

        // Attaches the finished modal to the page through the base class add.
        super.add(divmaestro);
    }
}
