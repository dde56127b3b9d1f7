/*
 * Builds the reception desktop page: a 280px row holding the prospect directory grid, and below it
 * the attention-list panel and the executive duty-roster panel side by side, plus toolbar buttons
 * that open the off-roster visit dialog. Widgets come from the inherited page framework and are
 * filled from SQL run through ConnectionManager against the dealer and brand databases. initForm
 * assembles the page. processResponseSearch and getSentenceProspectos answer the searches fired by
 * the prospect grid toolbar, and getMotivo builds a visit-reason form driven by request
 * parameters, session values and system parameters. The frame builders share the inherited form:
 * each opens a frame with addForm().addFrame and must call form.closeFrame before returning.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.TiposDeVenta;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.directorio.FormPage;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reception page that combines the inherited multi-business page behaviour with the grid-page
 * interface; the constants below feed the superclass constructor, initForm and the dialog titles.
 */
public class FormPageRecepcion extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface
{

    /**
     * Static page settings: appImage, appTitle and appFocusControl go to the superclass
     * constructor, appName is registered with setAplicacion and passed to initForm, and appTitle
     * also titles the modal dialogs and desktop pages opened from the toolbar.
     */
    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Recepción";
    protected static final String appName = "Recepcion";
    protected static final String appURL = "recepcion/";
    protected static final String appListTitle = "Recepción";
    protected static final String appFocusControl = "";

    /**
     * Passes the page settings to the superclass, registers the application name, then adds the
     * accordion and tabs stylesheets and the ContraerExpandir script to the page head.
     */
    public FormPageRecepcion(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);

        setAplicacion(appName);

        addLink(getStyle("accordion.css"));
        addLink(getStyle("tabs.css"));
        addScriptReference(getScript("ContraerExpandir.js"));
    }

    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {

        // Delegates the base frame setup to the inherited overload before any widget is added,
        // because the frame and form fields used below are set up by that call.
        initForm(transaction, appName, appTitle, true, false);
        // A directory FormPage is created on the same request and response only to borrow its
        // prospect grid; initGrid(true) here differs from the no-argument initGrid used in
        // getProspectosComponent.
        FormPage prospectosdirectorio = new FormPage(request, response);
        Layout layout = new Layout("100%", "100%");

        // First row is fixed at 280px and holds the directory grid, so the lower row gets the
        // remaining height.
        layout.addRow("280px");
        layout.addCol("100%");

        layout.add(prospectosdirectorio.initGrid(true));

        // The ids RecepcionGlobalContainer, RecepcionAContainer and RecepcionBContainer are the
        // same ids used by the HTMLDiv wrappers built in getRecepcionGlobalContainer,
        // getRecepcionAContainer and getRecepcionBContainer, so markup from those methods lines up
        // with this layout.
        layout.addRow("100%")
                .setId("RecepcionGlobalContainer");

        layout.addCol("50%")
                .add(getListaAtencion())
                .setId("RecepcionAContainer");
        layout.addCol("50%")
                .add(getRolGuardias())
                .setId("RecepcionBContainer");

        // The information frame gets the summary subclass and an IFrameInformation iframe, which
        // is where prospect summaries are shown.
        frame.getInformationFrame().getFrameContainer().addSubclass("summary");
        frame.getInformationFrame().add(new HTMLIFrame("IFrameInformation", "Information"));//Summary component add to this

        frame.add(layout);

        // The "Nuevo" button is hidden with display:none when getTotalGuardia returns 0, i.e. when
        // no availability rows exist for today under the user's filters. The dialog is 800px wide
        // on an iPad agent and 1200px otherwise, 600px high, and sends fueraRol=false with the
        // three flags that getMotivo checks.
        frame.addLeftButton(getSystemImage("actions/fueraRol0.png"), "Nuevo", "")
                .addStyle("display", getTotalGuardia() > 0 ? "block" : "none")
                .openModalDialog("onclick", appTitle, getURL("recepcion/fuera/rol.html"), isIPadAgent() ? 800 : 1200, 600)
                .addParameter("fueraRol", false)
                .addParameter("iniciaAtencionTemporal", "1")
                .addParameter("NuevoProspecto", "1")
                .addParameter("SemiRecepcion", "1");

        // With the FlujoFlotillas system parameter set to "1" the off-roster button opens a full
        // desktop page; otherwise it opens the same URL in a modal dialog. Both variants send
        // fueraRol=true and the same three flags, so getMotivo sees identical parameters either
        // way.
        if ("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas"))) {
            frame.addLeftButton(getSystemImage("actions/fueraRol.png"), "Fuera de rol", "")
                        .openDesktopPage("onclick", appTitle + " - Fuera de rol", getURL("recepcion/fuera/rol.html"), true)
                        .addParameter("fueraRol", true)
                        .addParameter("iniciaAtencionTemporal", "1")
                        .addParameter("NuevoProspecto", "1")
                        .addParameter("SemiRecepcion", "1");

        }else{
            frame.addLeftButton(getSystemImage("actions/fueraRol.png"), "Fuera de rol", "")
                        .openModalDialog("onclick", appTitle, getURL("recepcion/fuera/rol.html"), isIPadAgent() ? 800 : 1200, 600)
                        .addParameter("fueraRol", true)
                        .addParameter("iniciaAtencionTemporal", "1")
                        .addParameter("NuevoProspecto", "1")
                        .addParameter("SemiRecepcion", "1");
        }

        document.addEndInitialization("submitDirectorySearch();");//aplica búsqueda inicial en directorio

        // The frame is added to the page only after every widget, button and end-initialization
        // script has been attached to it.
        super.add(frame);
    }

    /**
     * Builds the lower area on its own as a full-size div: a single 100% row split into two 50%
     * columns, the attention list on the left and the duty roster on the right.
     */
    protected final HTMLDiv getRecepcionGlobalContainer(){          
        HTMLDiv container = new HTMLDiv("RecepcionGlobalContainer", "null", null, "height: 100%; width: 100%;");
        Layout layout = new Layout("100%","100%");
        layout.addRow("100%");
        layout.addCol("50%")
                .add(getRecepcionAContainer());
        layout.addCol("50%")
                .add(getRecepcionBContainer());
        container.add(layout);
        return container; 
    }
    
    /**
     * Wraps getListaAtencionContainer in a full-size single-cell layout inside the
     * RecepcionAContainer div.
     */
    protected final HTMLDiv getRecepcionAContainer(){        
        HTMLDiv container = new HTMLDiv("RecepcionAContainer", "null", null, "height: 100%; width: 100%;");
        Layout layout = new Layout("100%", "100%");
        layout.addRow("100%");
        layout.addCol("100%");
        layout.add(getListaAtencionContainer());
        container.add(layout);
        return container;
    }
    
    /**
     * Same wrapper as getRecepcionAContainer but for the roster, inside the RecepcionBContainer
     * div.
     */
    protected final HTMLDiv getRecepcionBContainer(){        
        HTMLDiv container = new HTMLDiv("RecepcionBContainer", "null", null, "height: 100%; width: 100%;");
        Layout layout = new Layout("100%", "100%");
        layout.addRow("100%");
        layout.addCol("100%");
        layout.add(getRolGuardiasContainer());
        container.add(layout);
        return container;
    }
    
    /**
     * Places the prospect directory component in a 300px "Búsqueda" frame on the shared form; the
     * frame is closed before it is returned so a later addFrame starts clean.
     */
    protected Frame getBusqueda() {
        Frame frame = addForm().addFrame("Búsqueda", "300px");
        form.addRow();
        form.addCol();
        form.add(getProspectosContainer());
        form.closeFrame();
        return frame;
    }
    
    /**
     * Wraps the attention-list frame in a ListaAtencionContainer div sized to fill its parent.
     */
    protected final HTMLDiv getListaAtencionContainer() {
        HTMLDiv container = new HTMLDiv("ListaAtencionContainer", null, null, " height:100%; width: 100%;");
        container.add(getListaAtencion());
        return container;
    }
    
    /**
     * Builds the "Lista de atención" frame with a refresh icon in its title and two tabs.
     */
    protected Frame getListaAtencion() {
        // The refresh icon runs top.silentRequest on generarvisita.html with MandarPeticion=0 when
        // clicked; it is rendered as an inline img with fixed 17px height and 23px width.
        HTMLElement refreshWaitGrid = new HTMLImg(null, "xAdministrador", "src='" + getSystemImage("actions/refresh_white.png") + "' align='left' onclick='top.silentRequest(window, this, \"" + getURL("generarvisita.html?MandarPeticion=0") + "\", false)'; ", "height: 17px; object-fit: contain; width: 23px; cursor:pointer;");

        Frame frame = addForm().addFrame("Lista de atención", "100%");
        addParameter("refreshrecepcionvisitas", 1);
        frame.addItemToTitle(refreshWaitGrid);

        Layout layout = new Layout("100%", "100%");

        layout.addRow("100%");
        // First tab holds the attention list from initFormListaAntencion; second tab, "Citas de
        // Hoy", holds getActivitiesVisitasRecepcion("Administrador", 1) and has scrolling turned
        // off.
        Tabs tabs = new Tabs("VisitasDiv", CommonConstants.PositionType.Top);
        tabs.addTab(getSystemImage("actions/grupostrabajo.png"), "Lista de atención", "Contiene la Lista de atención", false);
        tabs.add(initFormListaAntencion());
        tabs.addTab(getSystemImage("actions/grupostrabajo.png"), "Citas de Hoy", "", "Contiene las citas BDC", true).setScrollable(false);
        tabs.add(getActivitiesVisitasRecepcion("Administrador", 1));

        layout.addCol().add(tabs);

        frame.add(layout);

        // Closes the frame opened by addForm().addFrame at the top; without it the next frame
        // builder would nest inside this one.
        form.closeFrame();
        return frame;
    }
    
    /**
     * Builds a yellow status card as a three-column table. When ejecutivoA is true a bold header
     * row spanning all three columns shows ejecutivoB. The data row shows the actions/<imagen>.png
     * icon (10%), the sujeto text (80%), and valor in bold inside a timeAtencion label (10%).
     */
    protected HTMLTable getProspectosEnAtencion(String IdWaitList, boolean ejecutivoA, String ejecutivoB, String sujeto, String imagen, String valor) {

        HTMLElement circle = new HTMLImg(null, null, "src='" + getSystemImage("actions/" + imagen + ".png") + "'", "height: 24px; object-fit: contain; width: 24px;");
        HTMLTable quemados = new HTMLTable(null, null, null, " width: 100%;");
        if (ejecutivoA) {
            quemados.addRow();
            quemados.addCol(null, null, "colspan='3'", null, null, "<b>" + ejecutivoB + "</b>");
        }
        quemados.addRow();
        quemados.addCol(null, "recordcardinformationvalue", null, "background-color: yellow; width: 10%;", null, "").add(circle);
        // Clicking the subject cell submits to the summary page with UrlReturn=D and
        // recepcion=true.
        quemados.addCol(null, "recordcardinformationvalue", null, "background-color: yellow; width: 80%;", null, sujeto).submit("onclick", getURL("summary/index.html?UrlReturn=D&recepcion=true"));
        quemados.addCol(null, "recordcardinformationvalue", null, "background-color: yellow; width: 10%;", null, "").add(new HTMLLabel("timeAtencion", null, null, "background-color: yellow;", null, "<b>" + valor + "</b>"));
        return quemados;
    }
    
    /**
     * Select pre-set to the inventory record's IdCalificacion, offering "-1" as the
     * "(SELECCIONAR)" placeholder followed by C01 Oro, C02 Plata and C03 Bronce.
     */
    protected InputSelect getInputSelectCalificacionAuto(Inventario inventario, String interfaz) {
        InputSelect idCalificacion = getInputSelect("IdCalificacion", interfaz, inventario.getValue("IdCalificacion"));
        idCalificacion.addOption("-1", "(SELECCIONAR)");
        idCalificacion.addOption("C01", "Oro");
        idCalificacion.addOption("C02", "Plata");
        idCalificacion.addOption("C03", "Bronce");
        return idCalificacion;
    }
    
    /**
     * Wraps the roster frame in a RolGuardiasContainer div sized to fill its parent.
     */
    protected final HTMLDiv getRolGuardiasContainer() {
        
        HTMLDiv container = new HTMLDiv("RolGuardiasContainer", null, null, "height: 100%; width: 100%;");
        container.add(getRolGuardias());
        return container;
    }
    
    
    /**
     * Builds the "Rol de guardias" frame: a title action that opens the roster editor, a Guardia
     * tab built from initFormGuardia, and an Asistencia tab loaded from its own URL.
     */
    protected Frame getRolGuardias() {
        Frame frame = addForm().addFrame("Rol de guardias", "100%");
        // The title action calls top.submitRequest on recepcion/open/rol-guardia.html.
        frame.addAction(getSystemImage("actions/assigngrup.png"), "Permite modificar el rol de asignación de ejecutivos", "top.submitRequest(window, this, \"" + getURL("recepcion/open/rol-guardia.html") + "\", false)");
        Layout layout = new Layout("100%", "100%");
        layout.addRow("100%");
        Tabs tabs = new Tabs("SchedulerTabs", CommonConstants.PositionType.Top);
        tabs.addTab(getSystemImage("actions/grupostrabajo.png"), "Guardia", "Contiene el rol de guardia", true);
        tabs.add(initFormGuardia());
        // The Asistencia tab content is loaded from recepcion/asistencia.html rather than built
        // here.
        tabs.addTab(getSystemImage("actions/asistencia.png"), "Asistencia", "", "Contiene la lista de asistencia", getURL("recepcion/asistencia.html"));
        layout.addCol().add(tabs);
        frame.add(layout);
        form.closeFrame();
        return frame;
    }
    
    /**
     * Builds a "Control de visitas" frame with one card per active department, listed by name.
     * Each card shows today's visit count and links to the control-visitas edit page.
     */
    protected Frame getControlVisitas() {
        Frame frame = addForm().addFrame("Control de visitas", "100%");

        Layout layout = new Layout("100%", "100%");
        ConnectionManager connectionControl = new ConnectionManager(getServerPoolName());
        // Departments come from the brand database, limited to rows with Activo = 1.
        String sql = "Select IdDepartamento, Nombre From " + getBrandDatabase() + ".Departamentos WHERE Activo = 1 Order By Nombre";
        int i = 1;
        if (connectionControl.executeQuery(sql)) {
            while (connectionControl.next()) {
                layout.addRow();                
                layout.addCol();
                // For each department, getDepartmentVisitCount opens a second connection while
                // this one is still iterating, so N departments cost N+1 queries. The card colours
                // come from the Recepcion StatusColor0 and StatusColor00 system parameters.
                layout.add(getProspectosEnAtencionCopia(connectionControl.getString("IdDepartamento"), false, "", connectionControl.getString("Nombre"), "Dar Click para incrementar el número de visitas", "processcontrol", String.valueOf(getDepartmentVisitCount(connectionControl.getString("IdDepartamento"))), "Número de visitas al departamento", "recepcion/edit/control-visitas.html",getParametroDeSistema("Recepcion", "StatusColor0"),getParametroDeSistema("Recepcion", "StatusColor00")));                
                i++;
            }
        }
        connectionControl.close();
        frame.add(layout);

        form.addRow();
        form.addCol();
        form.closeFrame();

        return frame;
    }
    
    /**
     * Returns today's Visitas value for a department from ProspectosVisitasDepartamentos, or 0
     * when no row matches or any step throws. The date literal is built as year-month-day from
     * getCurrentYear, getCurrentMonth and getCurrentDay.
     */
    protected int getDepartmentVisitCount(String idDepartment) {
        int visits = 0;
        try {
            ConnectionManager connectionVisit = new ConnectionManager(getServerPoolName());
            try {
                // Only the first matching row is read; the inner catch logs query errors and still
                // lets the connection close below, while the outer catch covers a failure to
                // create the connection.
                String sql = "Select Visitas From " + getDealerDatabase() + ".ProspectosVisitasDepartamentos Where Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "' And IdDepartamento = '" + idDepartment + "'";                
                if (connectionVisit.executeQuery(sql) && connectionVisit.next()) {
                    visits = connectionVisit.getInt("Visitas");
                }
            } catch (Exception ex) {
                registerError("", ex);
            }

            connectionVisit.close();
        } catch (Exception ex) {
            registerError("", ex);
        }
        return visits;
    }
    
    /**
     * Div carrying the prospectoscontainer class around the directory component, full width.
     */
    protected final HTMLDiv getProspectosContainer() {
        HTMLDiv container = new HTMLDiv("ProspectosContainer", "prospectoscontainer", null, "width: 100%;");
        container.add(getProspectosComponent());
        return container;
    }
    
    /**
     * Builds a table whose main cell, 247px high and full width, holds the directory grid from a
     * FormPage created on the current request and response.
     */
    protected HTMLTable getProspectosComponent() {
        FormPage prospectosdirectorio = new FormPage(request, response);
        HTMLTable table = new HTMLTable(null, null, null, " width: 100%;");
        
        table.addCol();
        table.addRow();
        // Uses the no-argument initGrid of the directory page, unlike initForm which passes true.
        table.addCol(null, null, null, "height: 247px; width: 100%;").add(prospectosdirectorio.initGrid());
        
        return table;
    }
    
    /**
     * Builds the ProspectosRecepcionGrid: a search toolbar and rows from getSentenceProspectos,
     * where selecting a row opens the prospect summary.
     */
    public Grid initGridProspectos() {
        // Define tools
        Grid grid = new Grid("ProspectosRecepcionGrid", "", true);
        // IdProspecto is given a width of 0.0 so it is carried with each row without taking
        // visible space. The seven columns here fix the order in which both this method and
        // processResponseSearch must set row values.
        grid.addColumn("IdProspecto", "IdProspecto", 0.0);
        grid.addColumn("Nombre", "Nombre", CommonConstants.AlignType.Left, 240.0);
        grid.addColumn("Telefono1", "Teléfono 1", CommonConstants.AlignType.Center, 100.0);
        grid.addColumn("Celular", "Celular", CommonConstants.AlignType.Center, 100.0);
        grid.addColumn("Oficina1", "Oficina 1", CommonConstants.AlignType.Center, 100.0);
        grid.addColumn("Oficina2", "Oficina 2", CommonConstants.AlignType.Center, 100.0);
        grid.addColumn("Empresa", "Empresa", CommonConstants.AlignType.Center, 240.0);

        // Each name field is an autocomplete fed by its own popup URL, and every toolbar field
        // re-submits the search to prospectos/recepcion/search.html on change.
        // getSentenceProspectos reads NombreText, SegundoNombreText, PaternoText, MaternoText,
        // Telefono and EmpresaText.
        InputAutoComplete serchNombre = new InputAutoComplete("Nombre", "Nombre", getURL("popup/nombre.html"), 200, "", false);
        serchNombre.setTextColumnId("Nombre");
        serchNombre.submit("onchange", getURL("prospectos/recepcion/search.html"), false);
        grid.addToToolbar(serchNombre, "200px");

        InputAutoComplete serchSegundoNombre = new InputAutoComplete("SegundoNombre", "Segundo Nombre", getURL("popup/segundonombre.html"), 200, "", false);
        serchSegundoNombre.setTextColumnId("SegundoNombre");
        serchSegundoNombre.submit("onchange", getURL("prospectos/recepcion/search.html"), false);
        grid.addToToolbar(serchSegundoNombre, "200px");

        InputAutoComplete serchPaterno = new InputAutoComplete("Paterno", "Apellido Paterno", getURL("popup/paterno.html"), 200, "", false);
        serchPaterno.setTextColumnId("Paterno");
        serchPaterno.submit("onchange", getURL("prospectos/recepcion/search.html"), false);
        grid.addToToolbar(serchPaterno, "200px");

        InputAutoComplete serchMaterno = new InputAutoComplete("Materno", "Apellido Materno", getURL("popup/materno.html"), 200, "", false);
        serchMaterno.setTextColumnId("Materno");
        serchMaterno.submit("onchange", getURL("prospectos/recepcion/search.html"), false);
        grid.addToToolbar(serchMaterno, "200px");

        grid.addRowToToolbar();

        // The phone field is plain text, and getSentenceProspectos matches it exactly against
        // Telefono1 with no wildcards.
        InputText searchInputMovil = new InputText("Telefono", "Teléfono", 150, "", false);
        searchInputMovil.submit("onchange", getURL("prospectos/recepcion/search.html"), false);
        grid.addToToolbar(searchInputMovil, "100px");

        InputAutoComplete serchEmpresa = new InputAutoComplete("Empresa", "Empresa", getURL("popup/empresa.html"), 150, "", false);
        serchEmpresa.setTextColumnId("Empresa");
        serchEmpresa.submit("onchange", getURL("prospectos/recepcion/search.html"), false);
        grid.addToToolbar(serchEmpresa, "300px");

        try {
            
            // The initial fill uses the current request parameters. On a first load with none of
            // the search parameters, the fallback WHERE clause only matches rows whose name parts,
            // company and Telefono1 are all empty strings.
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceProspectos())) {
                    while (connection.next()) {
                        grid.addRow();
                        // Values are set in the same order as the addColumn calls above; adding or
                        // moving a column requires the same change here and in
                        // processResponseSearch.
                        grid.setValue(connection.getString("IdProspecto"));
                        grid.setValue(connection.getString("Nombre"));
                        grid.setValue(connection.getString("Telefono1"));
                        grid.setValue(connection.getString("Celular"));
                        grid.setValue(connection.getString("Oficina1"));
                        grid.setValue(connection.getString("Oficina2"));
                        grid.setValue(connection.getString("Empresa"));
                    }
                }
            } catch (Exception e) {
                registerError("", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("", e);
        }

        // A selected row loads summary/index.html with UrlReturn=D into
        // MainFrameInformationDisplay; setRequired(false) lets the form submit with no row
        // selected.
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D"));
        grid.setRequired(false);
        return grid;
    }

    /**
     * Answers a toolbar search by scripting the browser-side grid: it targets
     * ProspectosRecepcionGrid, clears it, then adds one row per result from getSentenceProspectos.
     */
    @Override
    protected void processResponseSearch() {
        // The grid id must match the one created in initGridProspectos, and cleanObject runs
        // before any row is added so results replace the old rows instead of appending to them.
        getResponseScript().setGridObject("ProspectosRecepcionGrid");
        getResponseScript().cleanObject();

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());

            try {
                // Row values go in the column order defined by initGridProspectos, from
                // IdProspecto through Empresa.
                if (connection.executeQuery(getSentenceProspectos())) {
                    while (connection.next()) {
                        getResponseScript().addGridRow();
                        getResponseScript().setGridValue(connection.getString("IdProspecto"));
                        getResponseScript().setGridValue(connection.getString("Nombre"));
                        getResponseScript().setGridValue(connection.getString("Telefono1"));
                        getResponseScript().setGridValue(connection.getString("Celular"));
                        getResponseScript().setGridValue(connection.getString("Oficina1"));
                        getResponseScript().setGridValue(connection.getString("Oficina2"));
                        getResponseScript().setGridValue(connection.getString("Empresa"));
                    }
                }
            } catch (Exception e) {
                registerError("processResponseSearch.ConnectionManager", e);
            }

            connection.close();
        } catch (Exception e) {
            registerError("processResponseSearch", e);
        }
    }
    
    /**
     * Builds the prospect search SQL. Each valid filter adds a clause, and only the first clause
     * present omits the leading "and". Example: NombreText "ana" plus PaternoText "lopez" gives
     * "Nombre like '%ana%'" followed by "and Paterno like '%lopez%'".
     */
    protected String getSentenceProspectos() {
        String w = "";

        // Name filters are escaped with escapeSqlText and wrapped in % for a substring LIKE; a %
        // or _ typed by the user still acts as a LIKE wildcard, because only backslashes and
        // quotes are escaped.
        if (isValidParameter("NombreText")) {
            String a = "%" + escapeSqlText(getParameter("NombreText")) + "%";
            w += "     Nombre  like '" + a + "'\n";

        }

        // The second-name filter matches either Nombre or SegundoNombre and is parenthesised so
        // its OR does not bind to the other clauses.
        if (isValidParameter("SegundoNombreText")) {

            String b = "%" + escapeSqlText(getParameter("SegundoNombreText")) + "%";
            if (isValidParameter("NombreText")) {
                w += "     and (Nombre  like '" + b + "' \n or SegundoNombre like '" + b + "')\n";
            } else {
                w += "     (Nombre  like '" + b + "' \n or SegundoNombre like '" + b + "')\n";
            }

        }

        if (isValidParameter("PaternoText")) {
            String c = "%" + escapeSqlText(getParameter("PaternoText")) + "%";
            if (!isValidParameter("NombreText") && !isValidParameter("SegundoNombreText")) {
                w += "     Paterno like '" + c + "' \n";
            } else {
                w += "     and Paterno like '" + c + "' \n";
            }

        }

        if (isValidParameter("MaternoText")) {
            String d = "%" + escapeSqlText(getParameter("MaternoText")) + "%";
            if (!isValidParameter("NombreText") && !isValidParameter("SegundoNombreText") && !isValidParameter("PaternoText")) {
                w += "     Materno like '" + d + "'\n";
            } else {
                w += "     and Materno like '" + d + "'\n";
            }

        }

        // The phone filter uses equality on Telefono1; it gets the "and" prefix when any of the
        // four name filters is present.
        if (isValidParameter("Telefono")) {

            String e = escapeSqlText(getParameter("Telefono"));

            if (!isValidParameter("NombreText") && !isValidParameter("SegundoNombreText") && !isValidParameter("PaternoText") && !isValidParameter("MaternoText")) {
                w += "     Telefono1='" + e + "'\n";
            } else {
                w += "     and Telefono1='" + e + "'\n";

            }

        }

        // The company filter is the last one, so it checks all five earlier filters to decide
        // whether it needs the "and" prefix.
        if (isValidParameter("EmpresaText")) {
            String f = "%" + escapeSqlText(getParameter("EmpresaText")) + "%";

            if (!isValidParameter("NombreText") && !isValidParameter("SegundoNombreText") && !isValidParameter("PaternoText") && !isValidParameter("MaternoText") && !isValidParameter("Telefono")) {
                w += "     Empresa like '" + f + "'\n";
            } else {
                w += "     and Empresa like '" + f + "'\n";

            }
        }

        // The selected Nombre is the concatenation of the four name parts with spaces between
        // them, taken from the dealer database's prospectos table.
        String s = "SELECT      \n"
                + "    IdProspecto,      \n"
                + "    concat(Nombre, ' ', SegundoNombre,' ', Paterno,' ', Materno) as Nombre,  \n"
                + "    Telefono1,   \n"
                + "    Celular, \n"
                + "    Oficina1,    \n"
                + "    Oficina2,    \n"
                + "    Empresa  \n"
                + "FROM \n" + getDealerDatabase() + ".prospectos  \n"
                + "WHERE    \n";

        // With no filter present, the WHERE clause compares every searchable field to an empty
        // string, so a search with no input matches only records whose searchable fields are all
        // empty.
        if (!isValidParameter("NombreText") && !isValidParameter("SegundoNombreText") && !isValidParameter("PaternoText") && !isValidParameter("MaternoText") && !isValidParameter("Telefono") && !isValidParameter("EmpresaText")) {
            s = s + "Nombre  like ''  \n"
                    + "\tand SegundoNombre like ''\n"
                    + " and Paterno like '' \n"
                    + "\tand Materno like ''\n"
                    + "\tand Empresa like ''\n"
                    + "\tand Telefono1=''";
        } else {
            s = s + "" + w + " \n";
        }
        // Results are sorted by name parts and capped at 100 rows.
        s = s + "ORDER BY Nombre, Paterno, Materno asc limit 100;";

        return s;
    }
    
    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Builds the "Motivo de la visita/llamada" frame. It loads the prospect and any open visit,
     * then shows a product section chosen by the number of open processes, follow-up fields chosen
     * by the multi-follow-up setting, and executive-assignment controls when a temporary attention
     * or reassignment is requested. Only SemiRecepcion among the parameters is used below, passed
     * to the seminuevo product frame.
     */
    protected Frame getMotivo(boolean ejecutivoRecomendado, boolean nameProspecto, String SemiRecepcion) {
        Frame frame = addForm().addFrame("Motivo de la visita/llamada");
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        // When fueraRol is a valid parameter the lookup uses an empty id instead of the escaped
        // IdProspecto, so the off-roster flow does not load the requested prospect.
        prospecto.search("Idprospecto='" + (isValidParameter("fueraRol") ? "" : escapeSqlText(getParameter("IdProspecto")))  + "'");
        // edit is true only when the search produced a non-empty IdProspecto; it controls the
        // header viewers and where the Observaciones and activity defaults come from.
        boolean edit = prospecto.getValue("IdProspecto") != null && prospecto.getValue("IdProspecto").length() > 0;
        ProspectosVisitas prospectoVisita = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());
        if (edit) {            
            // Only a visit with Status 0 or 1 for the loaded prospect is fetched; it supplies the
            // default Observaciones and IdTipoActividadDetalle further down.
            prospectoVisita.search("IdProspecto = '" + prospecto.getValue("IdProspecto") + "' And Status In (0, 1)");            
        }        
                
        // The group filter applies only when the session IdGrupo is non-null, non-empty and not
        // the ten-zero literal; otherwise w is empty and all active executives qualify.
        String g = getSessionValue("IdGrupo");
        String w = g != null && !g.equalsIgnoreCase("0000000000") && g.length() > 0
                   ? " IdGrupo In ('" + g + "') And " : "";
        
        // The recommended-executive select is filled here but only added to the form by the
        // assignment block at the end, and only in the off-roster case or when no roster exists.
        InputSelect ejecutivo2 = getInputSelect("IdEjecutivoAsignado", "Ejecutivo Recomendado");
        ejecutivo2.addOption("(SELECCIONAR)");
        String query = "SELECT \n"
                        + "\tIdEjecutivo, \n"
                        + "    concat(Nombre, ' ', Paterno, ' ', Materno) as Ejecutivo \n"
                        + "FROM \n" + getDealerDatabase() + ".ejecutivos \n"
                        + "WHERE \n" + w + "\tactivo<>0 \n"
                        + "ORDER BY Nombre;";

        /*
            Los ejecutivos se obtienen por marca
         */
        if(isStellantis()){

            // For Stellantis the executive query is replaced, and the group filter w is not used.
            // Executives are matched through brand segmentation: those sharing the segmentation of
            // the prospect's car brand when IdProspecto is given, otherwise those sharing a
            // segmentation with the session user's brands.
            if(isValidParameter("IdProspecto")){

                Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                auto.search("IdAuto='"+ prospecto.getValue("idAuto") +"'");

                query = "Select distinct a.IdEjecutivo, NombreCompleto"
                        + " From " + getDealerDatabase() + ".ListaDeEjecutivos a,"
                        + " " + getDealerDatabase() + ".EjecutivosMarcas b, sicopdb.Marcas"
                        + " c Where b.IdMarca=c.IdMarca And a.IdEjecutivo=b.IdEjecutivo And IdMarcaSegmentacion"
                        + " in (select IdMarcaSegmentacion from " + getDealerDatabase() + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and e.IdMarca='"+auto.getValue("IdMarca")+"')"
                        + " And a.Activo=1";

            }else{
                query = "Select distinct a.IdEjecutivo, NombreCompleto"
                        + " From " + getDealerDatabase() + ".ListaDeEjecutivos a,"
                        + " " + getDealerDatabase() + ".EjecutivosMarcas b, sicopdb.Marcas"
                        + " c Where b.IdMarca=c.IdMarca And a.IdEjecutivo=b.IdEjecutivo And IdMarcaSegmentacion"
                        + " in (select IdMarcaSegmentacion from " + getDealerDatabase() + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and d.IdEjecutivo='"+getSessionValue("IdUsuario")+"')"
                        + " And a.Activo=1";                
            }            
        }
        // Options are loaded only after the final query string is chosen.
        ejecutivo2.addOptions(getServerPoolName(), query);
        
        form.addRow();
        form.addCol();
        // The key and full-name viewers appear only for a loaded prospect outside the off-roster
        // flow.
        if (edit && !isValidParameter("fueraRol")) {
               
            form.addRow();
            form.addCol("40%");
            form.add(new Viewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto")));
            // On mobile the full-name viewer starts a new row instead of sharing the row with the
            // key.
            if("1".equals(getIsMobile())){
                form.addRow();
            }
            form.addCol("60%");
            form.add(new Viewer("NombreCompleto", "Nombre Completo", prospecto.getValue("Nombre") + " " + prospecto.getValue("SegundoNombre") + " " + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno")));
        }

        form.addRow();
        form.addCol("70%");
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        TiposDeVenta tiposVenta = new TiposDeVenta(getDatasource(getServerPoolName()), getBrandDatabase());

        // Three cases: exactly one open process shows a product button and the process detail;
        // more than one shows a button plus a choice of active processes; none, or the off-roster
        // flow, shows the product-of-interest capture. getProcesosAbiertosTotal runs its count
        // query again in the inner test.
        if (getProcesosAbiertosTotal(prospecto) != 0 && !isValidParameter("fueraRol")) {

            // Single-process case: the button is in a 10% column after an empty 80% column, and
            // getProcesosAbiertos fills ProductoInteresDiv below it.
            if (getProcesosAbiertosTotal(prospecto) == 1) {
                form.addRow();
                form.addCol("80%");
                form.addCol("10%");
                Button button;
                // The button depends on the prospect's sale type. The Flotillas system value opens
                // the fleet editor as a desktop page with TipoProducto 2 and the prospect id. The
                // session IdMarca followed by TV00003 opens the product modal with TipoProducto 1.
                // Any other type opens it with TipoProducto 0.
                if(prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))){
                    button = new Button("ButtonAddProducto", getSystemImage("actions/interes.png"), "Editar Flotilla", "Permite Editar Flotilla");
                    button.addParameter("TipoProducto", "2");
                    button.addParameter("DatosDeVenta", "1");
                    button.addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
                    button.openDesktopPage("onclick", prospecto.getValue("Nombre") + " " + prospecto.getValue("SegundoNombre") + " " + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno") + " (Actualizar Flotilla)", getURL("ventas/prospectos/editflotilla.html"));
                }else if((getSessionValue("IdMarca") + "TV00003").equals(prospecto.getValue("IdTipoDeVenta"))){
                    button = new Button("ButtonAddProducto", getSystemImage("actions/interes.png"), "Agregar/Editar Producto", "Permite agregar producto de interes");
                    button.addParameter("TipoProducto", "1");
                    button.addParameter("DatosDeVenta", "1");
                    // In this single-process branch the product modal also receives
                    // recepcionNew=true; the multi-process branch opens the same modal without it.
                    button.openModalDialog("onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"), isIPadAgent() ? 800 : 1200, 250)
                                .addParameter("recepcionNew", true);
                }else {
                    button = new Button("ButtonAddProducto", getSystemImage("actions/interes.png"), "Agregar/Editar Producto", "Permite agregar producto de interes");
                    button.addParameter("TipoProducto", "0");
                    button.addParameter("DatosDeVenta", "1");
                    button.openModalDialog("onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"), isIPadAgent() ? 800 : 1200, 250)
                                .addParameter("recepcionNew", true);
                }
                form.add(button);
                form.addRow();
                form.addCol("100%");
                form.add(getProcesosAbiertos(prospecto)).setId("ProductoInteresDiv");
            } else {
                // Multi-process case: same button choice as above, then a list of the prospect's
                // active processes for the receptionist to pick from.
                form.addRow();
                form.addCol("80%");
                form.addCol("10%");                
                Button button;
                if(prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))){
                    button = new Button("ButtonAddProducto", getSystemImage("actions/interes.png"), "Editar Flotilla", "Permite Editar Flotilla");
                    button.addParameter("TipoProducto", "2");
                    button.addParameter("DatosDeVenta", "1");
                    button.addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
                    button.openDesktopPage("onclick", prospecto.getValue("Nombre") + " " + prospecto.getValue("SegundoNombre") + " " + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno") + " (Actualizar Flotilla)", getURL("ventas/prospectos/editflotilla.html"));
                }else if((getSessionValue("IdMarca") + "TV00003").equals(prospecto.getValue("IdTipoDeVenta"))){
                    button = new Button("ButtonAddProducto", getSystemImage("actions/interes.png"), "Agregar/Editar Producto", "Permite agregar producto de interes");
                    button.addParameter("TipoProducto", "1");
                    button.addParameter("DatosDeVenta", "1");
                    // Same modal as the single-process branch, 800px wide on an iPad agent and
                    // 1200px otherwise, 250px high.
                    button.openModalDialog("onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"), isIPadAgent() ? 800 : 1200, 250);
                }else {
                    button = new Button("ButtonAddProducto", getSystemImage("actions/interes.png"), "Agregar/Editar Producto", "Permite agregar producto de interes");
                    button.addParameter("TipoProducto", "0");
                    button.addParameter("DatosDeVenta", "1");
                    button.openModalDialog("onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"), isIPadAgent() ? 800 : 1200, 250);
                }
                form.add(button);
                
                form.addRow();
                form.addCol("100%");
                // One option per distinct (PrimerContacto, IdProceso) pair from
                // getSentenceProcesosActivos with total=false.
                InputOptions activos = new InputOptions("IdProcesoActivo", "Procesos activos: ", "1", 3);

                ConnectionManager connectionProcesosA = new ConnectionManager(getServerPoolName());
                if (connectionProcesosA.executeQuery(getSentenceProcesosActivos(prospecto, false))) {
                    while (connectionProcesosA.next()) {
                        
                        // For each process, the follow-up record is loaded by IdProceso, and its
                        // IdTipoDeVenta then loads the sale type. Together with getTipoDeNegocio
                        // that is three extra queries per option.
                        seguimiento.search("IdProceso='" + connectionProcesosA.getString("IdProceso") + "'");
                        tiposVenta.search("IdTipoDeVenta='" + seguimiento.getValue("IdTipoDeVenta") + "'");

                        // The label reads "Proceso <business type>, <sale type> iniciado el:
                        // <PrimerContacto>"; clicking posts to recepcion/proceso/activo.html with
                        // that PrimerContacto in the query string.
                        activos.addOption(connectionProcesosA.getString("IdProceso"), "Proceso " + getTipoDeNegocio(seguimiento.getValue("IdTipoNegocio")) + ", " + tiposVenta.getValue("nombre") + " iniciado el: " + connectionProcesosA.getString("PrimerContacto"))
                                .submit("onclick", "recepcion/proceso/activo.html?PrimerContacto=" + connectionProcesosA.getString("PrimerContacto"), false);
                    }
                }
                connectionProcesosA.close();
                form.add(activos);

                form.addRow();
                form.addCol("100%");

                // ProcesoActivoDisplay wraps an inner ProcesoActivoDisplayy container, placed
                // under the process options.
                DisplayContainer displayProcesoActivo = new DisplayContainer("ProcesoActivoDisplayy");
                DisplayContainer procesoActivoDisplay = new DisplayContainer("ProcesoActivoDisplay");
                procesoActivoDisplay.add(displayProcesoActivo);
                form.add(procesoActivoDisplay);
            }

        } else {
            // With no loaded prospect the car id falls back to this application's configured
            // default IdAuto.
            String value = prospecto.isEmpty()
                            ? getConfiguracionAplicacionValueDefault(getAplication(), "IdAuto")
                            : prospecto.getValue("IdAuto");

            Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            auto.search(" IdAuto='"+ value +"' ");
            // With FlujoFlotillas set to "1", a sale-type select offers only active types assigned
            // to the session user in EjecutivosTiposDeVenta. Changing it reloads
            // ContainerProductoDeInteres from addflotilla.html with eliminarFlotilla=1.
            if ("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas"))) {
                InputSelect loyalty = new InputSelect("IdTipoDeVenta", "Tipo de Venta", prospecto.isEmpty() ? getParametroDeSistema("Prospectos", "IdTipoDeVenta") : prospecto.getValue("IdTipoDeVenta"));
                loyalty.addOptions(getServerPoolName(), "Select IdTipoDeVenta, Nombre From " + getBrandDatabase() + ".tiposdeventa Where Activo <> 0 And IdTipoDeVenta In (Select IdTipoDeVenta From " + getDealerDatabase() + ".EjecutivosTiposDeVenta Where Idejecutivo = '" + getSessionValue("IdUsuario") + "')  Order By Nombre", "(SELECCIONAR)");
                loyalty.submitDependency("onchange", getURL("ventas/flotillas/addflotilla.html"), "ContainerProductoDeInteres")
                            .addParameter("eliminarFlotilla","1");

                form.addRow();
                form.addCol();
                form.add(loyalty);
            }

            form.addRow();
            // This cell id is the dependency target of the sale-type select above, so the product
            // section it holds can be replaced in place.
            form.addCol().setId("ContainerProductoDeInteres");
            // Seminuevo businesses get the automotive multi-business product frame with
            // SemiRecepcion passed through; others get the simple product capture.
            if (isNegocioSeminuevo()) {
                form.add(addFrameProductoDeInteresAutomotrizMultiNegocio(prospecto, true, getSessionValue("IdTipoNegocio"), SemiRecepcion));
            } else {
                form.add(getProductoDeInteresCapturaSimpleMultiNegocio(prospecto));
            }
        }

        form.addRow();
        form.addCol("100%");

        // Follow-up section: multi-follow-up mode splits on NuevoProspecto; otherwise a plain
        // reason select and first-contact choice are shown.
        if (isMultiSeguimiento()) {
            if(isValidParameter("NuevoProspecto")){

                form.addRow();
                form.addCol();

                // With MicroCiclos off, an activity-detail selector is built from a WHERE fragment
                // picked in priority order: call center, then NuevoSeguimientoMicroCiclos, then
                // digital session with MarcarLead, then the non-Cita rules.
                if(!"1".equals(getParametroDeSistema("Habilitar", "MicroCiclos"))){

                    Seguimientos seguimientob = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    String where = "";
                    TipoActividadDetalle tipoActividad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                    boolean reactivar = false;

                    if(!seguimientob.isEmpty()){
                        tipoActividad.search(" IdTipoActividadDetalle = '"+ seguimientob.getValue("IdTipoActividadDetalle") +"' "+ getMarcaProspecto());
                    }

                    // The first matching case wins. Inside this branch NuevoProspecto is already
                    // valid, so when Cita is absent and the activity is not both Arranque and
                    // MicroCliclo, the fragment becomes a.Arranque = 1.
                    if (isCallCenter()) {
                        where = " a.CallCenter = 1 ";
                    }else if(isValidParameter("NuevoSeguimientoMicroCiclos")){
                        where = " a.Uso in ("+ getParametroDeSistema("Usos", "MicroCiclos") +") ";
                    }else if(getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))){
                        where = " "+ getParametroDeSistema("Where", "Citas") +" ";
                    }else if(!isValidParameter("Cita")){

                        // An activity detail flagged both Arranque and MicroCliclo uses the
                        // CitasArranque WHERE text from system parameters instead.
                        if(tipoActividad.getBoolean("Arranque") && tipoActividad.getBoolean("MicroCliclo")){

                            where = " "+ getParametroDeSistema("Where", "CitasArranque") +" ";

                        }else if( (isValidParameter("NuevoProspecto") || reactivar) && !isValidParameter("Cita") ){
                            where = " a.Arranque = 1 ";
                        }

                    }
                    // The business type passed on is the session IdTipoNegocio when seguimientob
                    // is empty, else the follow-up's own IdTipoNegocio.
                    form.add(getActividadesDetallle(where, seguimientob, (seguimientob.isEmpty() ? getSessionValue("IdTipoNegocio") : seguimientob.getValue("IdTipoNegocio"))));
                }else{

                    // With MicroCiclos on, no selector is shown: one activity detail is picked by
                    // its Uso and carried in hidden inputs.
                    TipoActividadDetalle tipoActividad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));

                    // First-contact type 1 maps to the Recepcion/Sala system parameter and any
                    // other value to Recepcion/Telefonico; that contact type's Uso then selects
                    // the activity detail.
                    if(isValidParameter("IdTipoPrimerContacto")){
                        TipoDePrimerContacto primerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
                        primerContacto.search("IdTipoPrimerContacto='" + (getParameterInteger("IdTipoPrimerContacto") == 1 ? getParametroDeSistema("Recepcion", "Sala") : getParametroDeSistema("Recepcion", "Telefonico")) + "'");
                        tipoActividad.search(" Uso = '"+ primerContacto.getValue("Uso") +"'");
                    }else{
                        // Without a first-contact parameter the default Uso is 202, the same Uso
                        // the Recepción option sends below, limited by getMarcaProspecto.
                        tipoActividad.search(" Uso = '202' "+ getMarcaProspecto());
                    }

                    form.addRow();
                    form.addCol();                    
                    // The hidden fields carry the chosen activity detail's id, status, substatus
                    // and Uso to the form submission.
                    form.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='"+ tipoActividad.getValue("IdTipoActividadDetalle") +"'"));
                    form.add(new HTMLInput("IdStatus", null, "type='hidden' value='"+tipoActividad.getValue("IdStatus")+"'"));
                    form.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='"+tipoActividad.getValue("IdSubstatus")+"'"));
                    form.add(new HTMLInput("Uso", null, "type='hidden' value='"+tipoActividad.getValue("Uso")+"'"));

                }

                form.addRow();
                form.addCol("50%");

                // The first-contact choice is skipped when minimal reception capture or the
                // contact-type-to-source relation is enabled.
                if (!"1".equals(getParametroDeSistema("Habilitar", "CapturaMinimaRecepcion")) && !"1".equals(getParametroDeSistema("habilitar", "RelacionTipoPrimerContactoFuentes"))) {

                    InputOptions primerContacto = new InputOptions("IdTipoPrimerContacto", "1er. contacto", 2);

                    String labelRecepcion = getParametroDeSistema("label","TipoPrimerContactoRecepcion");

                    // The Recepción label comes from the TipoPrimerContactoRecepcion system
                    // parameter when that is non-empty. Choosing it posts to the multi follow-up
                    // process URL with Uso 202, while Telefónico sends 204; both send TipoProceso
                    // CHANCEPRIMER.
                    primerContacto.addOption("1", labelRecepcion.isEmpty() ? "Recepción" : labelRecepcion)
                                .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
                                .addParameter("Uso", "202")
                                .addParameter("TipoProceso", "CHANCEPRIMER");

                    // The phone option is omitted when Quitar/TipoPrimerContactoTelefonico is "1".
                    if (!"1".equals(getParametroDeSistema("Quitar", "TipoPrimerContactoTelefonico"))) {
                        primerContacto.addOption("2", "Telefónico")
                                    .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
                                    .addParameter("Uso", "204")
                                    .addParameter("TipoProceso", "CHANCEPRIMER");
                    }

                    form.add(primerContacto);

                    form.addCol("50%");
                }
                
                form.addRow();
                form.addCol();
                // Observaciones default precedence: the request parameter, then the open visit's
                // text when editing, else empty.
                form.add(getInputTextAreaObservaciones("Observaciones", "Observaciones", (isValidParameter("Observaciones") ? getParameter("Observaciones") : edit ? prospectoVisita.getValue("Observaciones") : "")));


            }else{

                // Existing-prospect case of multi-follow-up: IdTipoActividadDetalle starts empty,
                // and status and substatus echo the request parameters.
                form.addRow();
                form.addCol();

                Layout layout = new Layout();
                layout.addRow();
                layout.addCol();                
                layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value=''"));
                // Request values are passed through escapeHtmlAttribute before being placed inside
                // the single-quoted value attribute.
                layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdStatus"))+"'"));
                layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdSubstatus"))+"'"));
                layout.addCol("100%");

                if (!"1".equals(getParametroDeSistema("Habilitar", "CapturaMinimaRecepcion"))) {
                    layout.addRow();
                    layout.addCol("50%");

                    InputOptions primerContacto = new InputOptions("IdTipoPrimerContacto", "1er. contacto", 2);
                    String labelRecepcion = getParametroDeSistema("label","TipoPrimerContactoRecepcion");
                    primerContacto.addOption("1", labelRecepcion.isEmpty() ? "Recepción" : labelRecepcion);
                    if (!"1".equals(getParametroDeSistema("Quitar", "TipoPrimerContactoTelefonico"))) {
                        primerContacto.addOption("2", "Telefónico");
                    }

                    layout.addCol("50%");
                }
                

                layout.addRow();
                layout.addCol();
                layout.add(getInputTextAreaObservaciones("Observaciones", "Observaciones", (isValidParameter("Observaciones") ? getParameter("Observaciones") : edit ? prospectoVisita.getValue("Observaciones") : "")));
                form.add(layout);
            }
        } else {
            // Non-multi mode: the observations box appears unless minimal capture is enabled.
            if (!"1".equals(getParametroDeSistema("Habilitar", "CapturaMinimaRecepcion"))) {
                form.add(getInputTextAreaObservaciones("Observaciones", "Observaciones", (isValidParameter("Observaciones") ? getParameter("Observaciones") : edit ? prospectoVisita.getValue("Observaciones") : "")));
            }

            form.addRow();
            form.addCol("50%");

            // Reason default precedence: the request parameter, then the open visit's activity
            // when editing, then the Recepcion/TipoActividadDetalle system parameter. Options are
            // activity details that are both reception-enabled and active.
            InputSelect tipoActividadDetalle = getInputSelect("IdTipoActividadDetalle", "Motivo de la visita", (isValidParameter("IdTipoActividadDetalle") ? getParameter("IdTipoActividadDetalle") : edit ? prospectoVisita.getValue("IdTipoActividadDetalle") : getParametroDeSistema("Recepcion", "TipoActividadDetalle")));
            tipoActividadDetalle.addOption("", "(SELECCIONAR)");
            tipoActividadDetalle.addOptions(getServerPoolName(), "SELECT IdTipoActividadDetalle, Nombre FROM " + getBrandDatabase() + ".tipoactividaddetalle WHERE Recepcion<>0 AND Activo<>0;");
            form.add(tipoActividadDetalle);

            form.addCol("50%");
            if (!"1".equals(getParametroDeSistema("Habilitar", "CapturaMinimaRecepcion"))) {
                // Same first-contact options as the multi branch, but without a submit action on
                // click.
                InputOptions primerContacto = new InputOptions("IdTipoPrimerContacto", "1er. contacto", 2);
                String labelRecepcion = getParametroDeSistema("label","TipoPrimerContactoRecepcion");
                primerContacto.addOption("1", labelRecepcion.isEmpty() ? "Recepción" : labelRecepcion);
                if (!"1".equals(getParametroDeSistema("Quitar", "TipoPrimerContactoTelefonico"))) {
                    primerContacto.addOption("2", "Telefónico");
                }
                form.add(primerContacto);
            }
        }

        // Assignment controls appear only for a temporary attention or a reassignment request, and
        // their form depends on whether any roster rows exist today.
        if (getParameterBoolean("iniciaAtencionTemporal") || getParameterBoolean("reasignarEjecutivo")) {
            int totalRol = getTotalGuardia();
            if (totalRol > 0) {
                form.addRow();
                form.addCol("50%");
                // The "assign to next executive" choice defaults to No (0) in the off-roster flow
                // and Yes (1) otherwise; both options post to recepcion/contEjecutivo/rol.html.
                InputOptions comboAsignarEjecutivo = new InputOptions("AssingTemp", "Asignar al siguiente Ejecutivo del Rol?", (getParameterBoolean("fueraRol") ? "0" : "1"), 2);
                comboAsignarEjecutivo.addOption("1", "Si").submit("onclick", "recepcion/contEjecutivo/rol.html", false);
                comboAsignarEjecutivo.addOption("0", "No").submit("onclick", "recepcion/contEjecutivo/rol.html", false);

                form.add(comboAsignarEjecutivo);

                form.addRow();
                form.addCol("50%");

                // Off-roster adds ComboEjecutivo=1 and shows the executive select directly;
                // otherwise EjecutivoDisplay starts with an empty inner container.
                if (getParameterBoolean("fueraRol")) {
                    form.add(new HTMLInput("ComboEjecutivo", null, "type='hidden' value=1"));
                }
                DisplayContainer displayEjecutivo = new DisplayContainer("EjecutivoDisplayy");
                DisplayContainer ejecutivoDisplay = new DisplayContainer("EjecutivoDisplay");
                ejecutivoDisplay.add(getParameterBoolean("fueraRol") ? ejecutivo2 : displayEjecutivo);
                form.add(ejecutivoDisplay);
            } else {
                // With no roster today the executive select is always shown, together with
                // ComboEjecutivo=1.
                form.addRow();
                form.addCol("50%");
                form.add(new HTMLInput("ComboEjecutivo", null, "type='hidden' value=1"));
                DisplayContainer ejecutivoDisplay = new DisplayContainer("EjecutivoDisplay");
                ejecutivoDisplay.add(ejecutivo2);
                form.add(ejecutivoDisplay);
            }

        }

        form.closeFrame();

        return frame;
    }
    
    /**
     * Increments Visitas on every prospectostiponegocio row of the prospect and, when present,
     * also sets IdAuto, IdProducto, IdColor and Modelo. Returns execute's result, or false when an
     * exception is logged.
     */
    public boolean insertVisita(String IdProspecto) {
        boolean insert = false;
        try {
            ConnectionManager commandPdb = new ConnectionManager(getServerPoolName());

            // Each optional assignment is appended with a leading comma. Example: IdAuto "A1" and
            // Modelo "X" give "Set Visitas = Visitas + 1 ,IdAuto='A1' ,Modelo='X'" before the
            // Where clause.
            String sentence = "Update " + getDealerDatabase() + ".prospectostiponegocio Set Visitas = Visitas + 1 ";

            // Values are escaped with escapeSqlText before being quoted; a parameter that is not
            // valid leaves its column unchanged.
            if (isValidParameter("IdAuto")) {
                sentence += " ,IdAuto='" + escapeSqlText(getParameter("IdAuto")) + "' ";
            }
            if (isValidParameter("IdProducto")) {
                sentence += " ,IdProducto='" + escapeSqlText(getParameter("IdProducto")) + "' ";
            }
            if (isValidParameter("IdColor")) {
                sentence += " ,IdColor='" + escapeSqlText(getParameter("IdColor")) + "' ";
            }
            if (isValidParameter("Modelo")) {
                sentence += " ,Modelo='" + escapeSqlText(getParameter("Modelo")) + "' ";
            }
            sentence += " Where IdProspecto = '" + escapeSqlText(IdProspecto) + "'";

            // The close call is skipped when execute throws, since control jumps to the catch.
            insert = commandPdb.execute(sentence);

            commandPdb.close();
         } catch (Exception e) {
            registerError("insertVisita.CommandManager", e);
        }
        return insert;
    }
    
    /**
     * Returns the prospect of the earliest Ingreso among today's Status 1 visits for the
     * executive, or an empty string when none match.
     */
    protected String getProspectoEnEspera(String IdEjecutivo) {
        String idProspecto = "";
        ProspectosVisitas prospectoVisita = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());      
        
        // Sorting by Ingreso ascending makes the oldest waiting visit the one read.
        if (prospectoVisita.search("IdEjecutivo = '" + IdEjecutivo + "' And Status = '1' and date(ingreso)=date(now())", "Ingreso asc")) {
            idProspecto = prospectoVisita.getValue("IdProspecto");
        }        

        return idProspecto;
    }
    
    /**
     * Sets today's Status 1 visits of the prospect back to 0; pairs with getProspectoEnEspera,
     * which reads the same status and date window.
     */
    protected void updateProspectoEnEspera(String IdProspecto) {
        String sentence = "UPDATE " + getDealerDatabase() + ".prospectosvisitas SET Status='0' WHERE IdProspecto = '" + IdProspecto + "' And Status = '1' and date(ingreso)=date(now());";
        try {
            ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
            try {
                connVisit.execute(sentence);
            } catch (Exception ex) {
                registerError("updateProspectoEnEspera.CommandManager", ex);
            }
            connVisit.close();
        } catch (Exception ex) {
            registerError("updateProspectoEnEspera", ex);
        }
    }
    
    /**
     * Counts today's DisponibilidadDeEjecutivos rows visible to the user; returns 0 when nothing
     * matches or an error is logged.
     */
    protected Integer getTotalGuardia() {
        String dias[] = {"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};
        String sentence;
        //accedemos a una clase para obtener el dia de la semana
        GregorianCalendar fecha = new GregorianCalendar();
        //guardamos el nombre del dia de la semana actual en una cadena
        String diaSemana = dias[fecha.get(Calendar.DAY_OF_WEEK) - 1];

        //obtiene la lista de los asesores para asignar un prospecto
        String group = getSessionValue("IdGrupo");
        // The WHERE clause is built so that each optional condition ends with "And", leaving the
        // date condition last.
        sentence = "Select  count(*) as total  From " + getDealerDatabase() + ".DisponibilidadDeEjecutivos  Where ";
        // Profile "1" is limited to the executives of the session group unless that group is null
        // or the ten-zero literal.
        if (getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
            if(group!=null && !group.equalsIgnoreCase("0000000000")){
                sentence += " IdEjecutivo In (Select IdEjecutivo From " + getDealerDatabase() + ".Ejecutivos Where IdGrupo = '"+group+"') And ";
            }
        }
        
        // Any other profile sees only rows it created; a null IdPerfil would throw here before the
        // try block.
        if (!getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
            sentence += "    IdCreado = '" + getSessionValue("IdUsuario") + "' AND \n";
        }
        // The date literal is built from getCurrentYear, getCurrentMonth and getCurrentDay, the
        // same way as in initFormGuardia.
        sentence += " Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "' ";
        
        int count = 0;
        try {
            ConnectionManager guardia = new ConnectionManager(getServerPoolName());
            try {
                
                if (guardia.executeQuery(sentence)) {
                    if (guardia.next()) {
                        count = guardia.getInt("total");
                    }
                }
            } catch (Exception e) {
                registerError("getExecutiveList.CommandManager", e);
            }
            guardia.close();

        } catch (Exception e) {
            registerError("getExecutiveList", e);
        }
        return count;
    }
    
    /**
     * Runs the counting form of getSentenceProcesosActivos and returns its total, or 0 when the
     * query fails or returns no row.
     */
    protected Integer getProcesosAbiertosTotal(Prospectos prospecto) {
        Integer procesosAbriertos = 0;

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(getSentenceProcesosActivos(prospecto, true))) {
            if (connectionManager.next()) {
                procesosAbriertos = connectionManager.getInt("total");
            }
        }
        connectionManager.close();

        return procesosAbriertos;
    }
    
    /**
     * Builds the active-process SQL for a prospect. With total true it returns count(DISTINCT
     * PrimerContacto, IdProceso), i.e. the number of distinct pairs; with total false it returns
     * the distinct pairs themselves, newest PrimerContacto first.
     */
    protected String getSentenceProcesosActivos(Prospectos prospecto, boolean total) {
        String s = "SELECT \n";

        if (total) {
            s += "count(DISTINCT\n"
                    + "    (PrimerContacto), a.IdProceso ) as total\n";
        } else {
            s += "DISTINCT\n"
                    + "    (PrimerContacto), a.IdProceso \n";
        }

        // A process counts only when it has a product-of-interest row, its status type is not E, S
        // or R, and Status = 0.
        s += "FROM\n"
                + "" + getDealerDatabase() + ".prospectostiponegocio a,\n"
                + "" + getDealerDatabase() + ".prospectostipoproductodeinteres b,\n"
                + "" + getBrandDatabase() + ".Status c\n"
                + "WHERE\n"
                + "    a.IdStatus = c.IdStatus\n"
                + "        AND a.IdProspecto = '" + prospecto.getValue("Idprospecto") + "'\n"
                + "        AND a.IdProceso = b.IdProceso\n"
                + "        AND c.Tipo NOT IN ('E' , 'S', 'R')\n"
                + "        AND Status = 0\n"
                + "ORDER BY PrimerContacto DESC;";

        return s;
    }
    
    /**
     * Looks up the business-type name in sicopdb.tiposnegocio; returns an empty string when
     * nothing matches.
     */
    protected String getTipoDeNegocio(String IdTipoNegocio) {
        String nombre = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("SELECT * FROM sicopdb.tiposnegocio where IdTipoNegocio='" + IdTipoNegocio + "';")) {
            if (connectionManager.next()) {
                nombre = connectionManager.getString("nombre");
            }
        }
        connectionManager.close();
        return nombre;
    }
    
    /**
     * Returns true when any configuracionaplicacion row for the application and field has Visible
     * "1"; false when no row matches.
     */
    protected boolean isVerComponente(String aplicacion, String campo) {

        boolean ban = false;

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        String sql = "SELECT "
                + "Visible "
                + "FROM "
                + getBrandDatabase() + ".configuracionaplicacion "
                + "where "
                + "Aplicacion = '" + aplicacion + "' "
                + "AND "
                + "Campo = '" + campo + "';";

        if (connection.executeQuery(sql)) {
            while (connection.next()) {
                // Scans every matching row rather than stopping at the first, so one visible row
                // among several is enough.
                if (connection.getString("Visible").equals("1")) {
                    ban = true;
                }
            }
        }

        connection.close();
        return ban;
    }
    
    //Componente de guardia
    private HTMLDiv initFormGuardia() {
        // Builds the duty roster: one card per availability row of today joined with its
        // executive, ordered by Status, Asignado and Orden. Each row first passes through
        // isOcupado, and then a status of 0 gives an available card while any other value gives a
        // busy card.
        String dias[] = {"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};

        HTMLDiv row = new HTMLDiv("", "rolDeGuardiasRow");

        //accedemos a una clase para obtener el dia de la semana
        GregorianCalendar fecha = new GregorianCalendar();
        //guardamos el nombre del dia de la semana actual en una cadena
        String diaSemana = dias[fecha.get(Calendar.DAY_OF_WEEK) - 1];
        // Same group rule as getMotivo, written with a leading "And" so it can be appended to the
        // join condition.
        String g = getSessionValue("IdGrupo");
        String w = g != null && !g.equalsIgnoreCase("0000000000") && g.length() > 0
                   ? " And b.IdGrupo In ('" + g + "') " : "";
        String s = "Select * From " + getDealerDatabase() + ".DisponibilidadDeEjecutivos a, " + getDealerDatabase() + ".ejecutivos b  Where  a.IdEjecutivo = b.IdEjecutivo ";

         // Profile "1" sees the session group's executives; any other profile sees only rows it
         // created.
         if (getSessionValue("IdPerfil").equalsIgnoreCase("1")) {
             s += w;
         } else {
             s += " And a.IdCreado = '" + getSessionValue("IdUsuario") + "' ";
         }

         s += " And a.Fecha = '" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "' ";
         s += "   Order By a.Status, a.Asignado, a.Orden ";

        try {
            ConnectionManager guardia = new ConnectionManager(getServerPoolName());
            try {
                if (guardia.executeQuery(s)) {
                    while (guardia.next()) {
                        // Called for each executive before its card is drawn, so a roster entry
                        // with no active attention-list row is reset to status 0.
                        isOcupado(guardia.getString("IdEjecutivo"));
    
                        int status = guardia.getInt("Status");
                        int minutes = guardia.getInt("Minutos");
    
                        // Available cards are keyed by IdEjecutivo, use the wait0 icon and the
                        // StatusColor0/StatusColor00 colours, and show no minutes.
                        if (status == 0) {                            
                            String color = getParametroDeSistema("Recepcion", "StatusColor0");
                            String color1 = getParametroDeSistema("Recepcion", "StatusColor00");
                            
                            row.add(getProspectosEnAtencionCopia(guardia.getString("IdEjecutivo"), false, "", guardia.getString("Ejecutivo"), "Disponible", "wait0", "", "", "", color, color1));
                        } else {
                            // Busy cards use the StatusColor2/StatusColor22 colours.
                            String color = getParametroDeSistema("Recepcion", "StatusColor2");
                            String color1 = getParametroDeSistema("Recepcion", "StatusColor22");
                            // Busy cards are keyed by IdAtendiendo and link to the summary page.
                            // Their text uses a 20-minute boundary: Minutos 20 reads "menos de 20
                            // minutos", Minutos 21 reads "más".
                            row.add(getProspectosEnAtencionCopia(guardia.getString("IdAtendiendo"), false, "", guardia.getString("Ejecutivo"), "Ocupado - Tiene " + (minutes <= 20 ? "menos" : "más") + " de 20 minutos ocupado", "inactives", String.valueOf(minutes), "Minutos que han transcurrido", "summary/index.html?UrlReturn=D&recepcion=true",color,color1));
                        }                                               
                    }
                }
            } catch (Exception ex) {
                registerError("getExecutiveList.CommandManager", ex);
            }            
            guardia.close();

        } catch (Exception ex) {
            registerError("getExecutiveList", ex);
        }

        // The div is returned even when the query fails, and is then empty.
        return row;
    }
    
    /**
     * Resets an executive's rolasignacion row to Status 0 with an empty IdAtendiendo when
     * ListaDeEspera has no entry with Status 0 or 1 for them.
     */
    private void isOcupado(String idEjecutivo) {
        ConnectionManager cm = new ConnectionManager(getServerPoolName());

        // The reset also happens when the query itself fails, because of the short-circuit OR;
        // next is only called after a successful query.
        if (!cm.executeQuery("Select IdEjecutivo From " + getDealerDatabase() + ".ListaDeEspera Where IdEjecutivo='"+idEjecutivo+"' And Status In (0,1) limit 1") || !cm.next()) {

             //no ocupado hasta que no tenga la visita como activa

            ConnectionManager manager = new ConnectionManager(getServerPoolName());
            // A separate connection runs the update while cm still holds its result.
            manager.execute("Update " + getDealerDatabase() + ".rolasignacion Set Status='0', IdAtendiendo='' where IdEjecutivo='"+idEjecutivo+"'");
            manager.close();
        }

        cm.close();
    }

    /**
     * Prepares text for a single-quoted SQL literal by doubling backslashes and single quotes,
     * e.g. O'Brien becomes O''Brien. Null is returned as null, which string concatenation then
     * writes as the text null.
     */
    protected static String escapeSqlText(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are handled first so the characters added for quotes are never processed
        // again.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Escapes text for an HTML attribute, e.g. a<"b" becomes a&lt;&quot;b&quot;. Null is returned
     * as null.
     */
    protected static String escapeHtmlAttribute(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first; doing it later would turn the entities added by the
        // other replacements into &amp;lt; and similar.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
        
}
