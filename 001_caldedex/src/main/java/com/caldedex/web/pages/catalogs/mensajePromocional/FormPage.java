/*
 * Builds the promotional-message catalog screens, meaning the list grid, the edit form and the SQL
 * behind both, which the add, edit, delete, insert and index pages inherit. initForm loads the
 * message and its activity row by the IdMensaje request parameter. It lays out a four-column row
 * of fields, then a row with the SMS textarea and the rich email editor, and adds the submit
 * button that matches the transaction. An embedded page script toggles the SMS and email panels
 * from the tipo select. initGrid fills the list from getSummarySentence, and getVariables turns
 * template variables into a grouped select that is attached to the editor.
 */
package com.caldedex.web.pages.catalogs.mensajePromocional;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLScript;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.MensajePromocional;
import com.caldedex.web.common.database.sicopbdc.MensajePromocionalActividades;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Mensaje Promocional";
    protected static final String appName = "Mensaje Promocional";
    /**
     * Path prefix for every URL built here, namely form targets, grid actions and the return link.
     * For example, index.html resolves under catalogs/mensajePromocional/.
     */
    protected static final String appURL = "catalogs/mensajePromocional/";
    protected static final String appListTitle = "Mensaje Promocional";
    /**
     * Passed to the base constructor as the focus control. It holds the visible label of the title
     * field, not the field name titulo.
     */
    protected static final String appFocusControl = "Título";

    /**
     * Set from the IdMensaje request parameter in initForm, whatever the transaction.
     */
    private String idmensaje;

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, FormPage.appImage, FormPage.appTitle, FormPage.appFocusControl);
    }

    // Escapes a value for use inside a quoted SQL literal; null stays null.
    protected static String escapeSqlLiteral(String value) {
        // Backslashes are doubled before quotes, so the quote step's output is not touched again.
        // For example, O'Re\x becomes O''Re\\x, which stays one literal inside '...'.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Encodes a value for use inside a quoted HTML attribute; null stays null.
    private static String escapeHtmlAttribute(String value) {
        // & is replaced first; otherwise the &lt; and &quot; produced later would be encoded a
        // second time. For example, a"<b becomes a&quot;&lt;b.
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Builds the list query. applyFilters is not read, so every call gets the same SQL. Because
     * the joins are inner joins, a message appears only when it has an activity row whose type,
     * detail and status all resolve, and the grid gets one row per such activity row. tipo is
     * shown as correos for c and sms for s; any other code gives NULL. Only rows with activo=1 are
     * listed, and table prefixes come from the dealer, corporate and brand database names.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String s = "";

        s += "select "
                + "\n                 case mp.tipo  when 'c' then 'correos'"
                + "\n	when 's' then 'sms' end as tipo,"
                + "\n                 mp.idmensaje,"
                + "\n                 mp.titulo,"
                + "\n                 mp.contenido_mensaje,"
                + "\n                 mp.activo,"
                + "\n                 au.idauto,"
                + "\n                 au.nombre,"
                + "\n                 mp.orden,"
                + "\n                 mpa.idtipoactividad,"
                + "\n                 ta.Nombre as tipoactividad,"
                + "\n                 mpa.IdTipoActividadDetalle,"
                + "\n                 tad.Nombre as tipodetalle,"
                + "\n                 mpa.idStatus,"
                + "\n                 s.Nombre as status,"
                + "\n                 mp.dia"
                + "\n                 from " + this.getDealerDatabase() + ".MensajesPromocionales mp"
                + "\n                 join " + this.getCorporateDatabase() + ".autos au on (mp.idauto=au.idauto)"
                + "\n                 join " + this.getDealerDatabase() + ".MensajePromocionalActividades mpa on (mpa.idmensaje=mp.idmensaje)"
                + "\n                 join " + this.getDealerDatabase() + ".tipoactividad ta on (ta.idtipoactividad=mpa.IdTipoActividad)"
                + "\n                 join " + this.getDealerDatabase() + ".ListaDeTipoActividadDetalle tad on (tad.IdTipoActividadDetalle=mpa.IdTipoActividadDetalle)"
                + "\n                 join " + this.getBrandDatabase() + ".Status s on (s.idStatus=mpa.idStatus)"
                + "\n                 where mp.activo=1";

        return s;
    }

    /**
     * The activity row is loaded by IdMensaje before the switch. Every branch of the switch then
     * stores IdMensaje and loads the message the same way, so the transaction changes only the
     * submit button chosen at the end.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        MensajePromocional mPromocional = new MensajePromocional(this.getDatasource(this.getServerPoolName()),
                this.getDealerDatabase());
        MensajePromocionalActividades mpa = new MensajePromocionalActividades(this.getDatasource(this.getServerPoolName()),
                this.getDealerDatabase());

        mpa.search("IdMensaje = '" + escapeSqlLiteral(this.getParameter("IdMensaje")) + "'");

        switch (transaction) {
            case Update -> {
                this.setIdMensaje(this.getParameter("IdMensaje"));
                mPromocional.search("IdMensaje = '" + escapeSqlLiteral(this.getParameter("IdMensaje")) + "'");
            }
            case Delete -> {
                this.setIdMensaje(this.getParameter("IdMensaje"));
                mPromocional.search("IdMensaje = '" + escapeSqlLiteral(this.getParameter("IdMensaje")) + "'");
            }
            default -> {
                this.setIdMensaje(this.getParameter("IdMensaje"));
                mPromocional.search("IdMensaje = '" + escapeSqlLiteral(this.getParameter("IdMensaje")) + "'");
            }
        }

        // Hash of this page object, sent back in the hidden TemporalId field. It differs between
        // page instances but is not guaranteed unique.
        String temporalId = String.valueOf(this.hashCode());

        this.addScriptReference(this.getScript("plantillas.js"));
        this.addLink(this.getStyle("editor.css"));

        // Base-class setup runs before addForm, and every this.form call below comes after
        // addForm, so this order must be kept.
        this.initForm(transaction, FormPage.appTitle, FormPage.appName, false, false);
        this.addForm();

        // Embeds the tipo toggle script in the form. The script defines myFunction, which the tipo
        // select's onchange calls.
        HTMLScript hs = new HTMLScript();
        hs.addAttribute("language", "JavaScript");
        hs.setContent(this.getChangeCorreoSMS());
        this.form.add(hs);

        this.form.addRow();
        this.form.addCol("25%");
        // IdMensaje is written back HTML-escaped, so a quote in the parameter cannot close the
        // value attribute.
        this.form.add(new HTMLInput("IdMensaje", null, "type='hidden' value='"
                + escapeHtmlAttribute(this.getParameter("IdMensaje")) + "'"));
        this.form.add(new HTMLInput("TemporalId", null, "type='hidden' value='"
                + temporalId + "'"));

        this.form.add(this.getInputText("titulo", "T&iacute;tulo", 100, mPromocional));

        // The status select is built from the activity row, with a fixed code passed straight
        // through to getInputSelectIdStatus.
        this.form.add(this.getInputSelectIdStatus(mpa, "TN00000001"));

        // Lists only active cars of the session's IdMarca, and group by idauto yields one option
        // per car id.
        InputSelect selectCarro = this.getInputSelect("idAuto", "Auto",
                mPromocional, this.getServerPoolName(),
                "select idauto,nombre from " + this.getCorporateCatalogsSeminuevos()
                + ".autos where activo=1 and idmarca='" + this.getSessionValue("IdMarca")
                + "' group by idauto;");

        this.form.add(selectCarro);

        this.form.addCol("25%");
        // The type select starts at the stored tipo, and the empty option covers a message with no
        // tipo. Changing the selection runs myFunction to swap the panels.
        InputSelect select = new InputSelect("tipo", "tipo",
                mPromocional.getValue("tipo"));
        select.addEvent("onchange", "myFunction()");
        select.addOption("", "SELECCIONAR");
        select.addOption("s", "SMS");
        select.addOption("c", "CORREO");
        this.form.add(select);

        // The activity controls start from the IdStatus of the loaded activity row.
        this.form.add(this.getActividadesContainer(mpa, mpa.getValue("IdStatus")));


        this.form.addCol("25%");
        // Offers days 1 to 15 here and orders 1 to 30 below. Each option's value and label are the
        // same number string, and the empty first option stands for no choice.
        InputSelect dias = new InputSelect("dia", "Día", mPromocional.getValue("dia"));
        dias.addOption("", "SELECCIONAR");
        for (int i = 1; i <= 15; i++) {
            dias.addOption(i + "", i + "");
        }
        this.form.add(dias);

        this.form.addCol("25%");
        InputSelect orden = new InputSelect("orden", "orden", mPromocional.getValue("orden"));
        orden.addOption("", "SELECCIONAR");
        for (int j = 1; j <= 30; j++) {
            orden.addOption(j + "", j + "");
        }
        this.form.add(orden);

        HTMLDiv StatusBarDisplay = new HTMLDiv("StatusBarDisplay",
                "StatusBarDisplay", "", "display:none;");
        this.form.add(StatusBarDisplay);

        HTMLDiv RechazoDisplay = new HTMLDiv("RechazoDisplay",
                "RechazoDisplay", "", "display:none;");
        this.form.add(RechazoDisplay);

        this.form.addRow();
        this.form.addCol("50%");
        // Initial panel visibility comes from the stored tipo, so the right panel shows before the
        // load script runs. For example, tipo c gives div_correo block and div_sms none, while any
        // value other than c or s hides both.
        String display_correo = ("c".equals(mPromocional.getValue("tipo")) ? "block" : "none");
        String display_SMS = ("s".equals(mPromocional.getValue("tipo")) ? "block" : "none");

        HTMLDiv div_correo = new HTMLDiv("div_correo", "div_correo", "",
                "display:" + display_correo
                + "; border:black; border-width:1px; "
                + "border-style:solid;height:400px;overflow-y:scroll;");

        HTMLDiv div_sms = new HTMLDiv("div_sms", "div_sms", "",
                "display:" + display_SMS + "");

        div_sms.add(this.getInputTextArea("contenido_mensaje",
                "Contenido Mensaje", 100, mPromocional));

        // The email editor starts empty; for tipo c the load script copies contenido_mensaje into
        // the editor's drop zone. The variables select is attached to the editor as an element on
        // onchange.
        Editor editor = this.getEditor("");
        editor.setElement(this.getVariables(), "onchange",
                CommonConstants.EditorActions.Bold);
        div_correo.add(editor);

        this.form.add(
                div_correo);
        this.form.add(div_sms);

        // The form goes into the frame before the buttons are added, and the frame is added to the
        // page last, once it is complete.
        this.frame.add(
                this.form);

        HTMLTable galeriaImagenes = new HTMLTable(null, null, null,
                "width: 350px;");

        galeriaImagenes.addRow();

        galeriaImagenes.addCol(null, null, null, "height: 450px;");

        // The submit target follows the transaction. Update posts to update.html, Delete posts to
        // delete.html with a block/unblock label, and any other value, such as Insert, posts to
        // insert.html.
        switch (transaction) {
            case Update -> {
                this.frame.addButton(this.getSystemImage("actions/save.png"),
                        "Guardar",
                        "Permite continuar para finalizar la accion").submit(
                                "onclick", this.getURL(FormPage.appURL
                                        + "update.html"));
            }
            case Delete -> {
                this.frame.addButton(this.getSystemImage("actions/delete.png"),
                        "Bloquear/Desbloquear",
                        "Permite continuar para finalizar la accion").submit(
                                "onclick", this.getURL(FormPage.appURL
                                        + "delete.html"));
            }
            default -> {
                this.frame.addButton(this.getSystemImage("actions/save.png"),
                        "Guardar",
                        "Permite continuar para finalizar la accion").submit(
                                "onclick", this.getURL(FormPage.appURL
                                        + "insert.html"));
            }
        }
        this.frame.addLeftButton(this.getSystemImage("actions/back.png"),
                "Regresar", "Permite regresar a la ventana principal").navigateTo(
                        "onclick", this.getURL(FormPage.appURL + "index.html"),
                        false);

        super.add(
                this.frame);
    }

    /**
     * Creates the grid with add and edit buttons plus a delete button that posts to delete.html,
     * then loads it with getSummarySentence(false). Column keys name the query's output columns.
     * IdMensaje, contenido_mensaje, activo and idauto get width 0.0, and the others get 50 to 150.
     */
    @Override
    public Grid initGrid() {
        Grid grid = this.initGrid(FormPage.appTitle, FormPage.appURL,
                CommonConstants.GridButtonsType.AddAndEdit, false);
        grid.addButton(this.getSystemImage("actions/cancel.png"),
                "Permite eliminar el registro seleccionado").submit("onclick",
                        this.getURL(FormPage.appURL + "delete.html"));
        grid.addColumn("IdMensaje", "IdMensaje", 0.0);
        grid.addColumn("Titulo", "Título", 100.0);
        grid.addColumn("Tipo", "Tipo", 50.0);
        grid.addColumn("contenido_mensaje", "Contenido Mensaje", 0.0);
        grid.addColumn("nombre", "Auto", 100.0);
        grid.addColumn("status", "Status", 150.0);
        grid.addColumn("tipoactividad", "Tipo Actividad", 100.0);
        grid.addColumn("tipodetalle", "Tipo Actividad Detalle", 150.0);
        grid.addColumn("dia", "Días", 50.0);
        grid.addColumn("activo", "activo", 0.0);
        grid.addColumn("idauto", "idauto", 0.0);
        grid.addColumn("orden", "Orden", 50.0);
        grid.loadData(this.getServerPoolName(), this.getSummarySentence(false));
        return (grid);

    }

    @Override
    public void initSummary() {
    }

    public String getIdMensaje() {
        return idmensaje;
    }

    public void setIdMensaje(String idmensaje) {
        this.idmensaje = idmensaje;
    }

    /**
     * Builds the email editor. Its field is named contenido_correo, which InsertPage reads as the
     * email body, and content becomes the initial text. The toolbar holds text style, alignment,
     * indent, undo/redo, a link dialog and two color inputs, with groups separated by 8px spaces.
     */
    @Override
    protected Editor getEditor(String content) {
        Editor editor = new Editor("contenido_correo", content);

        editor.setButton(this.getSystemImage("editor/bold.png"), "Negritas",
                CommonConstants.EditorActions.Bold);
        editor.setButton(this.getSystemImage("editor/italic.png"), "Italica",
                CommonConstants.EditorActions.Italic);
        editor.setButton(this.getSystemImage("editor/underline.png"),
                "Subrayado", CommonConstants.EditorActions.Underline);
        editor.setButton(this.getSystemImage("editor/strikethrough.png"),
                "Tachado", CommonConstants.EditorActions.Strikethrough);

        editor.addSpace("8px");

        editor.setButton(this.getSystemImage("editor/alignleft.png"),
                "Alinear a la izquierda", CommonConstants.EditorActions.AlignLeft);
        editor.setButton(this.getSystemImage("editor/aligncenter.png"),
                "Alinear al centro", CommonConstants.EditorActions.AlignCenter);
        editor.setButton(this.getSystemImage("editor/alignright.png"),
                "Alinear a la derecha", CommonConstants.EditorActions.AlignRight);
        editor.setButton(this.getSystemImage("editor/alignjustify.png"),
                "Justificar texto", CommonConstants.EditorActions.AlignJustify);

        editor.addSpace("8px");

        editor.setButton(this.getSystemImage("editor/indentincrease.png"),
                "Aumentar Sangría", CommonConstants.EditorActions.IncreaseIndent);
        editor.setButton(this.getSystemImage("editor/indentdecrease.png"),
                "Disminuir Sangría", CommonConstants.EditorActions.DecreaseIndent);

        editor.addSpace("8px");

        editor.setButton(this.getSystemImage("editor/undo.png"), "Deshacer",
                CommonConstants.EditorActions.Undo);
        editor.setButton(this.getSystemImage("editor/redo.png"), "Rehacer",
                CommonConstants.EditorActions.Redo);

        editor.addSpace("8px");

        // The link button opens a 600 by 220 modal dialog at /add/link.html.
        editor.setButton(this.getSystemImage("editor/link.png"), "Vínculo",
                CommonConstants.EditorActions.Link).openModalDialog("onclick", "Vínculo WEB",
                        this.getURL("/add/link.html"), 600, 220, false);

        editor.addSpace("8px");
        // Both color inputs use the id eMailColor. This first one sets the text color on input and
        // starts at #000000; the second sets the background color and starts at #FFFFFF.
        editor.setElement(new HTMLInput("eMailColor", "control",
                "type='color' value='#000000'"), "oninput",
                CommonConstants.EditorActions.Color);

        editor.addSpace("8px");
        editor.setElement(new HTMLInput("eMailColor", "control",
                "type='color' value='#FFFFFF'"), "oninput",
                CommonConstants.EditorActions.BackgroundColor);

        return (editor);
    }

    /**
     * Returns JavaScript that shows one panel per tipo. For s it shows the SMS panel and empties
     * the editor drop zone; for c it shows the email panel and fills the drop zone from the
     * contenido_mensaje textarea; anything else hides both panels. It relies on the element ids
     * tipo, div_sms, div_correo and contenido_mensaje set in initForm.
     */
    public String getChangeCorreoSMS() {
        // The script calls myFunction once the page has loaded, so the tipo select and both
        // editors exist by then.
        return "window.addEventListener('load', function() { myFunction(); });\n"
                + "function myFunction() {\n"
                + "var sel=document.getElementById('tipo');\n"
                + "	switch(sel.value){\n"
                + "	case \"s\":\n"
                + "	document.getElementById(\"div_sms\").style.display = \"block\";\n"
                + "	document.getElementById(\"div_correo\").style.display = \"none\";\n"
                + "   document.getElementById(\"contenido_correoDropZone\").innerHTML='';"
                + "	break;\n"
                + "	case \"c\":\n"
                + "	document.getElementById(\"div_correo\").style.display = \"block\";\n"
                + "	document.getElementById(\"div_sms\").style.display = \"none\";\n"
                + "   document.getElementById(\"contenido_correoDropZone\").innerHTML=document.getElementById(\"contenido_mensaje\").value;"
                + "	break;\n"
                + "	default:\n"
                + "	document.getElementById(\"div_correo\").style.display = \"none\";\n"
                + "	document.getElementById(\"div_sms\").style.display = \"none\";\n"
                + "	break;\n"
                + "	}  \n"
                + "}";
    }

    public String getStyle_contenidoDropZone(){
        return "";
    }


    /**
     * Builds the template-variable select from the BDC pool, listing active variables ordered by
     * group order, then variable order. Each option is valued by Variable and labelled by Nombre
     * under an option group per group name. A group closes only when the name changes (compared
     * ignoring case) or after the last row. For example, rows (A,x), (A,y), (B,z) give: open A, x,
     * y, close A, open B, z, close B.
     */
    public HTMLSelect getVariables() {
        HTMLSelect select = new HTMLSelect("CatalogoDiv");
        ConnectionManager connection = new ConnectionManager(this.getBDCPoolName());

        String grAn = "";
        String s = "Select";
        s += "  b.Nombre As Grupo, a.IdVariable, a.Nombre, a.Variable ";
        s += "From ";
        s += "  " + this.getBDCDatabaseName() + ".PlantillasVariables a, " + this.getBDCDatabaseName() + ".PlantillasVariablesGrupo b ";
        s += "Where ";
        s += "  a.IdGrupo = b.IdGrupo And ";
        s += "  a.Activo <> 0 ";
        s += "Order By ";
        s += "  b.Orden, a.Orden ";

        if (connection.executeQuery(s)) {

            select.addOption("", "(VARIABLES)");

            while (connection.next()) {

                String gr = connection.getString("Grupo");

                if (!grAn.equalsIgnoreCase(gr)) {

                    // grAn is empty only before the first group, so no close is issued on the
                    // first row.
                    if (grAn.length() > 0) {

                        select.closeGroup();
                    }

                    grAn = gr;
                    select.openGroup(gr);
                }

                select.addOption(connection.getString("Variable"),
                        connection.getString("Nombre"));
            }

            if (grAn.length() > 0) {

                select.closeGroup();
            }
        }

        // The connection is closed whether or not the query succeeded. On failure the select is
        // returned with no options but still wired to addVariable.
        connection.close();

        select.addEvent("onchange", "addVariable(window, this);");

        return (select);
    }
}
