/*
 * Builds the pages of a prospect follow-up modal: a service-appointment list, a new-client form, a
 * searchable directory grid, an information-sending form, a microcycle screen and a client card.
 * Each of the five init methods calls initForm, fills the inherited frame with a Layout and then
 * adds that frame to the page with super.add. The helper methods return Layout, Frame or Grid
 * pieces for those methods to place. Prospect data comes from a Prospectos record passed in.
 * Catalog names are looked up by building search filters from that record's ids. Buttons and
 * selects carry the prospect id back to the seguimiento URLs so the next request knows which
 * prospect is in play.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.TaskView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

/**
 * Relies on members inherited from SeekopCommonMultiNegocio, such as transaction, frame, initForm
 * and the URL, script and session getters, for all of its page building.
 */
public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio
{
    /**
     * Builds the "Citas de servicio" form with the appointment section from addDatosDeCitaNew and
     * a close button. Because the close action calls window.parent.dialog.hide(), the page is
     * expected to run inside a dialog owned by a parent window.
     */
    private void initFormDirectorioAddCita(Prospectos prospectos)
    {
        // The following lines all work on frame, so the form is set up before anything is added to
        // it.
        initForm(transaction, "Seguimientos", "Citas de servicio", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        addLink(getStyle("landingCitaDeServicio.css"));
        addLink(getStyle("tableview.css"));
        frame.add(addDatosDeCitaNew(prospectos));
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        super.add(frame);
    }

    /**
     * Lays out the appointment section. The first row holds a 100% spacer column and a column with
     * the add-appointment button. The second row holds the appointment table. The last row is an
     * empty column with an id, so it can be located later. The only difference between the two
     * table branches is the container style: a fixed 230px scrolling box when the prospect already
     * has an appointment, and an unbounded box otherwise.
     */
    private Layout addDatosDeCitaNew(Prospectos prospectos)
    {
        Layout main = new Layout();
        main.addRow();
        main.addCol("100%");
        main.addCol().setId("ButtonContiner");
        Button button = new Button("ButtonAdd", getSystemImage( "actions/add.png"), "Agregar cita", "Agregar cita");
        // The button posts to the directory select URL with TipoProceso=CONTINERREPROCITA and adds
        // the current prospect id, so the next page knows whose appointment to create.
        button.submit("onclick", getURL("multi/seguimiento/directorio/select.html?TipoProceso=CONTINERREPROCITA"),false).addParameter("IdProspecto", prospectos.getValue("IdProspecto"));
        main.add(button);
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // Checks for existence only: limit 1 returns at most one row, and next() is reached only
        // when the query succeeded. A failed query or an empty result both fall into the else
        // branch.
        if (connectionManager.executeQuery("Select IdCita From " + getDealerDatabase() + ".citasdeserviciomiddleware where IdProspecto='"  + prospectos.getValue("IdProspecto") + "' limit 1") && connectionManager.next())
        {
        	HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto; height:230px;");
	        div.add(getTableViewCitas());
	        main.addRow();
	        main.addCol().setId("DivContiner");
	        main.add(div);
        }
        else
        {
		HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto;");
        div.add(getTableViewCitas());
        main.addRow();
        main.addCol().setId("DivContiner");
        main.add(div);
        }
        // Placed after the if/else, so the connection is closed on both branches once the
        // existence check has been read.
        connectionManager.close();
        main.addRow();
        main.addCol().setId("LayoutCitasContiner");
        return main;
    }

    /**
     * Builds the "Datos generales" client form. The hidden IdProspecto starts with no value, and
     * IdTipoNegocio is echoed from the request. getLayoutCitasDeServicios adds the remaining
     * fields. Saving posts to process.html with TipoProceso=ADDCLIENTE.
     */
    private void initFormAddCliente(Prospectos prospecto)
    {
        initForm(transaction, "Seguimientos", "Datos generales", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");       
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("boleto.js"));
        // The validation scripts must be referenced here because the save button's onmousemove
        // handler calls validacionTelefono() and validacioneMail().
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));

        addLink(getStyle("landingCitaDeServicio.css"));
        com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden'"));
        // The request value sits inside a single-quoted attribute, so it is escaped first; for
        // example O'Neil becomes O&#39;Neil. A missing parameter makes escapeAttribute return
        // null, and Java string concatenation then writes value='null'.
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
        getLayoutCitasDeServicios(layout, prospecto);
		frame.add(layout);
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar cliente").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ADDCLIENTE").addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
        super.add(frame);
    }

    /**
     * Builds the prospect directory grid with no standard grid buttons. It has a zero-width
     * IdProspecto column, five contact columns, search and clear-filter buttons, paging controls
     * and a second toolbar row with four filters. Each filter is prefilled from a session variable
     * of the same name, so applied filters survive page reloads. Clicking a row goes to
     * select.html with TipoProceso=SELECTDIRECTORIO.
     */
    private Grid initGridCitaDeServicio()
    {
        Grid grid = initGrid("", "multi/seguimiento/", CommonConstants.GridButtonsType.None, false);
        grid.addColumn("IdProspecto", "IdProspecto", 0.0);
        grid.addColumn("ProspectoNombreCompleto", "Nombre", 300.0);
        grid.addColumn("ProspectoEmail", "eMail", 500.0);
        grid.addColumn("ProspectoTelefono1", "Telefono 1", 160.0);
        grid.addColumn("ProspectoTelefono2", "Telefono 2", 160.0);
        grid.addColumn("ProspectoCelular", "Telefono 3", 160.0);
        grid.addButton(getSystemImage("actions/search.png"), "Aplica los filtros de busqueda rapida").submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);
        grid.addButton(getSystemImage("actions/clear.png"), "Elimina los filtros aplicados").submit("onclick", getURL("multi/seguimiento/directorio/select.html?TipoProceso=CLEANFILTRO"), false);
        grid.addSpace("100%");
        initGridNavigationServicio(grid);
        // Starts a new toolbar row, so the four 25% filter inputs sit below the button row and
        // together fill its width.
        grid.addRowToToolbar();
        InputText text = getInputText("IdCitaSearch", "No. de Cita", 230, getSessionVariable("IdCitaSearch"), CommonConstants.InputCaptureType.Integer);
        text.setRequired(false);
        grid.addToToolbar(text, "25%");
        // Only the hint text differs by country. For CO or PE the name filter mentions Documento,
        // and for every other country it mentions RFC. The field name and its session variable
        // stay NombreCompleto either way.
        if (getSessionValue("IdPais").equalsIgnoreCase("CO") || getSessionValue("IdPais").equalsIgnoreCase("PE"))
        {
            text = getInputText("NombreCompleto", "(Nombre, Empresa, Documento)", 230, getSessionVariable("NombreCompleto"));
        }
        else
        {
            text = getInputText("NombreCompleto", "(Nombre, Empresa, RFC)", 230, getSessionVariable("NombreCompleto"));
        }
        text.setRequired(false);
        grid.addToToolbar(text, "25%");
        InputText tel = getInputText("telefonoR", "Telefono", 230, getSessionVariable("telefonoR"), CommonConstants.InputCaptureType.Integer);
        tel.setRequired(false);
        InputText emp = getInputText("correoR", "Correo", 230, getSessionVariable("correoR"));
        emp.setRequired(false);
        grid.addToToolbar(tel, "25%");
        grid.addToToolbar(emp, "25%");
        grid.setSelectionURL(getURL("multi/seguimiento/directorio/select.html?TipoProceso=SELECTDIRECTORIO"));
        return grid;
    }

    /**
     * Adds paging controls to the grid toolbar. First and previous buttons come before a "Pagina -
     * de -" label, and next and last buttons come after it. Each button posts to the directory
     * search URL with a NavigateTo code. The label cells MainGridPage and MainGridPageCount start
     * as "-" and carry ids so their text can be replaced.
     */
    private void initGridNavigationServicio(Grid grid)
    {
        grid.addSpace("100%");
        // The filter indicator image takes its id from the grid id plus FilterApplied and starts
        // hidden with display: none.
        grid.addToToolbar(new HTMLImg(grid.getId() + "FilterApplied", "gridfilter", null, "display: none;"));

        Button button = grid.addButton(getSystemImage( "actions/first.png"), "Se desplaza a la primer pagina");
        // The NavigateTo codes follow the button images: 1 for first, 2 for previous, 3 for next
        // and 4 for last page.
        button.addParameter("NavigateTo", "1");
        button.submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);
        button = grid.addButton(getSystemImage("actions/previous.png"), "Se desplaza a la pagina anterior");
        button.addParameter("NavigateTo", "2");
        button.submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);

        HTMLTable table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Pagina");
        table.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "de");
        table.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        // The page label goes between the previous and next buttons because the toolbar keeps
        // items in the order they are added.
        grid.addToToolbar(table, "200px");
        button = grid.addButton(getSystemImage("actions/next.png"), "Se desplaza a la pagina siguiente");
        button.addParameter("NavigateTo", "3");
        button.submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);
        button = grid.addButton(getSystemImage("actions/last.png"), "Se desplaza a la ultima pagina");
        button.addParameter("NavigateTo", "4");
        button.submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);
        table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Registros");
        table.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
    }

    /**
     * Builds the "Envio de informacion" form. A hidden field holds the prospect id, a
     * ContinerDocumentos column holds the document list from getDocumentacion("1"), and an empty
     * ATTACHConteiner column sits below it.
     */
    private void initFormEnvioInfoAdi(Prospectos prospecto)
    {
        initForm(transaction, "Seguimientos", "Envio de informacion", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        Layout layout = new Layout();
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.addRow();
        layout.addCol().setId("ContinerDocumentos");
        layout.add(getDocumentacion("1"));
        layout.addRow();
        layout.addCol().setId("ATTACHConteiner");
        frame.add(layout);
        super.add(frame);
    }

    /**
     * Builds the "Microciclos" screen. The header shows the prospect's full name on the left and
     * the vehicle of interest on the right, and the follow-up task frame from addSeguimientos sits
     * below. Each catalog lookup yields an empty string when its search finds nothing.
     */
    private void initFormPantallaFI(Prospectos prospectos, Seguimientos seguimientos)
    {
        initForm(transaction, "Seguimientos", "Microciclos", false, false);
        // When HabilitarMultimarca or HabilitarSeminuevos is set, products come from the corporate
        // catalog database. Otherwise they come from the brand database.
        Productos productos = new Productos(getDatasource(getServerPoolName()), ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()));
        String producto = productos.search("IdProducto = '" + prospectos.getValue("IdProducto") + "'") ? productos.getValue("Nombre") : "";
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        String auto = autos.search("IdAuto = '" + prospectos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";
        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        // Must follow the auto lookup, because the brand filter reads IdMarca from the Autos
        // record loaded just above.
        String marca = marcas.search("IdMarca = '" + autos.getValue("IdMarca") + "'") ? marcas.getValue("Nombre") : "";

        Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
        status.search(" IdStatus='" + prospectos.getValue("IdStatus") + "' " + getMarcaProspecto());
        com.aire.common.web.elements.html.ui.containers.Layout l = new com.aire.common.web.elements.html.ui.containers.Layout();
        l.addRow();
        l.addCol();
        // Carries the current follow-up id in the hidden IdSeguimientoCumplimiento field, so it is
        // submitted with the form.
        l.add(new HTMLInput("IdSeguimientoCumplimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        l.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Prospecto:"));
        l.addCol("100%");
        l.addRow();
        l.addCol();
        l.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + prospectos.getNombreCompleto() + "</b>"));

        Layout r = new Layout();
        r.addRow();
        r.addCol();
        r.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Auto de interes:"));
        r.addCol("100%");
        r.addRow();
        r.addCol();
        // The brand prefix appears only with HabilitarMultimarca. For example, auto "Sedan" and
        // product "Base" give "Sedan | Base" without the flag, and "Marca | Sedan | Base" with it.
        // If nothing is found, the text is " | ".
        r.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + (getSessionBoolean("HabilitarMultimarca") ? marca + " | " : "") + auto + " | " + producto + "</b>"));

        // The first row places the name block and the vehicle block side by side, with a 100%
        // filler column that keeps them to the left. The second row holds the follow-up frame.
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(l);
        layout.addCol();
        layout.add(r);
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(addSeguimientos(seguimientos, prospectos));
        frame.add(layout);
        super.add(frame);
    }

    /**
     * Creates a form frame with a 600px row split into a 25% task list and a 75% IframeMicroCiclo.
     * The iframe has no source here. Both header selects read their current value from the request
     * and reload modal.html with Tipo=PANTAFI and the same prospect and follow-up ids on change.
     * That round trip is how the chosen filter reaches the next rendering.
     */
    private Frame addSeguimientos(Seguimientos seguimientos, Prospectos prospectos)
    {
        Frame formFrame = addForm().addFrame("Seguimientos");
        formFrame.getTitle().getBody().addSubclass("bk-bl");
        com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
        layout.addRow("600px");
        layout.addCol("25%");
        TaskView taskView = new TaskView("TaskViewSeguimientos");
        InputSelect inputSelect = new InputSelect("MostrarSeguimientos", "Mostrar", getParameter("MostrarSeguimientos"), false);
        inputSelect.addOption("1", "Todas", true);
        inputSelect.addOption("2", "Cumplidas");
        inputSelect.addOption("3", "No Cumplidas");
        inputSelect.navigateTo("onchange", getURL("multi/seguimiento/modal.html?Tipo=PANTAFI&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento")), false);
        taskView.addToHeader(inputSelect, "50%");
        inputSelect = new InputSelect("IdEtapaSearch", "Etapas", getParameter("IdEtapaSearch"), false);
        // Options come from the brand database's active Etapas ordered by name, with an extra
        // "Todas" entry added by the call.
        inputSelect.addOptions(getServerPoolName(), "Select * from " + getBrandDatabase() + ".Etapas where Activo=1 order by Nombre ASC", "Todas");
        inputSelect.navigateTo("onchange", getURL("multi/seguimiento/modal.html?Tipo=PANTAFI&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento")), false);
        taskView.addToHeader(inputSelect, "50%");
        // The task list is filled after both selects are in the header, so it is built in the same
        // request that carries the filter parameters.
        getSeguimientos(taskView);
        layout.add(taskView);
        layout.addCol("75%");
        layout.add(new HTMLIFrame("IframeMicroCiclo", null, null, "width:100%; height:100%;"));
        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Builds the "Tarjeta de cliente" form. Hidden fields carry the prospect id and request values
     * for the survey, template, WhatsApp screen, notClose and recepcion. Below them come the name
     * fields, phones and emails, and addresses. "Ver tarjeta" posts to the dashboard BDC URL with
     * verTarjeta=1. "Guardar" posts TipoProceso=GDG with TarjetaCliente=1 and repeats several
     * request values as button parameters.
     */
    private void initTarjetaCliente(Prospectos prospectos)
    {
		initForm(transaction, "Seguimientos", "Tarjeta de cliente", false, false);
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("boleto.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));

		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		// recepcion is read as a boolean, so the attribute only ever holds true or false and is
		// written without escaping.
		layout.add(new HTMLInput("recepcion", null, "type='hidden' value='" + getParameterBoolean("recepcion") + "'"));
		layout.addRow();
		layout.addCol();
		layout.add(getDatosPrincipalesProspectos(prospectos));
		layout.addRow();
		layout.addCol();
		layout.add(getTelefonosCorreos(prospectos, true));
		layout.addRow();
		layout.addCol();
		// The three false flags are passed to addFrameDirecciones as given; their meaning is
		// defined in that method.
		layout.add(addFrameDirecciones(prospectos, false, false, false));
		frame.add(layout);
		frame.addButton(getSystemImage("actions/pdf.png"), "Ver tarjeta", "Permite generar nuevo seguimiento").submit("onclick", getURL("/dashboard/redirect/detail/sesiones/bdc.html?verTarjeta=1&IdProspecto=" + prospectos.getValue("IdProspecto")), true);
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GDG").addParameter("TarjetaCliente", "1").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats")).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
		super.add(frame);
	}

    /**
     * Replaces the five characters that are special in HTML attributes with entities and copies
     * every other character unchanged. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
     * Null in gives null out. Output is not idempotent: escaping "&amp;" again yields "&amp;amp;",
     * so apply it once per value.
     */
    private static String escapeAttribute(String value)
    {
        if (value == null) return null;
        // The initial capacity equals the input length. The builder grows as needed when entities
        // lengthen the output.
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the name block. Editable inputs are shown when the user's IdPerfil is 1, when the
     * prospect record is empty, or when the system parameter Prospectos/EditarNombre is "1".
     * Otherwise the same fields appear as read-only viewers. Each field takes a 25% column. On
     * mobile a new row follows each field so they stack, and Materno is omitted when the session
     * country is AR.
     */
    private Layout getDatosPrincipalesProspectos(Prospectos prospectos)
    {
        Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
        layout.addRow();
        layout.addCol();
        // The constant is compared on the left, so a null system parameter simply fails the test
        // and does not throw.
        if (getSessionInteger("IdPerfil") == 1 || prospectos.isEmpty() || "1".equals(getParametroDeSistema("Prospectos", "EditarNombre")))
        {
            layout.addRow();
            layout.addCol("25%");
            InputText inputText = getInputText("Nombre", "Nombre", 40, prospectos.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
            // Each name input sends a silent request to the name validation URL when it loses
            // focus. The same handler is attached to all four name parts.
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            inputText = getInputText("SegundoNombre", "Segundo Nombre", 40, prospectos.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            inputText = getInputText("Paterno", "Apellido Paterno", 40, prospectos.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            if(!"AR".equals(getSessionValue("IdPais")))
            {
                layout.addCol("25%");
                inputText = getInputText("Materno", "Apellido Materno", 40, prospectos.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
                inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
                layout.add(inputText);  
            }                     
        }
        else
        {
            layout.addRow();
            layout.addCol("25%");
            layout.add(getViewer("Nombre", "Nombre", prospectos.getValue("Nombre")));
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            layout.add(getViewer("SegundoNombre", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            layout.add(getViewer("Paterno", "Apellido Paterno", prospectos.getValue("Paterno")));
            if ("1".equals(getIsMobile())) layout.addRow();
            if(!"AR".equals(getSessionValue("IdPais")))
            {
                layout.addCol("25%");
                layout.add(getViewer("Materno", "Apellido Materno", prospectos.getValue("Materno")));
            }            
        }
        return layout;
    }

}
