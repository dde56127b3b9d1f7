/*
 * Builds the web pages for sales prospects: a three-step add/edit form, two quick-capture forms
 * (one with a mobile layout), a read-only summary with an accept button, a listing grid and a
 * summary view. Each entry point first calls the inherited initForm or initGrid, then adds styles,
 * scripts and pass-through request parameters, loads a Prospectos record and lays out rows and
 * columns on the shared form field. The capture variants then call getTabsMobile, which places
 * that form into the shared frame, and getButtonCapturaSimple, which adds the frame's buttons,
 * before super.add(frame) attaches it. Session values (IdPerfil, IdUsuario, IdPais) and system
 * parameters decide which sections and buttons appear.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.TiposDeVenta;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page for prospects; the grid interface obliges it to supply getSummarySentence, initGrid,
 * initSummary and the form entry points used by the framework.
 */
public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Prospectos";
    protected static final String appName = "Prospectos";
    protected static final String appURL = "ventas/prospectos/";
    protected static final String appListTitle = "Listado de Prospectos";
    protected static final String appFocusControl = "";

    /**
     * Only the image, name and focus-control constants reach the base constructor; title, URL and
     * list title are passed elsewhere as literals.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
    }

    /**
     * Builds the SQL text by appending fragments in order. It joins the dealer database's
     * listadeProspectos with the brand database's listadestatus on IdStatus. It keeps rows whose
     * PrimerContacto falls from midnight on the first day of the previous month to 23:59:59 today.
     * The result is grouped by IdProspecto and ordered by newest first contact. Run on the 20th of
     * a month, the window covers the whole preceding month plus the first 20 days of the current
     * one.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sentence = "Select ";
        sentence = (new StringBuilder(String.valueOf(sentence))).append("  a.IdProspecto, Telefono1, b.Nombre,").toString();
        sentence = (new StringBuilder(String.valueOf(sentence))).append("  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto ").toString();
        sentence = (new StringBuilder(String.valueOf(sentence))).append("From ").toString();
        sentence = (new StringBuilder(String.valueOf(sentence))).append("  ").append(getDealerDatabase()).append(".listadeProspectos a,").append(getBrandDatabase()).append(".listadestatus b ").toString();
        sentence = (new StringBuilder(String.valueOf(sentence))).append("Where ").toString();
        sentence = (new StringBuilder(String.valueOf(sentence))).append("  PrimerContacto Between ").toString();
        // Year and Month of Now() joined with '-01' and cast to a date give the first of the
        // current month; Date_Add with Interval -1 Month moves it to the first of the previous
        // month.
        sentence = (new StringBuilder(String.valueOf(sentence))).append("  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ").toString();
        sentence = (new StringBuilder(String.valueOf(sentence))).append("  Concat(Cast(Now() As Date), ' 23:59:59') And a.IdStatus=b.IdStatus ").toString();
        // Profile 3 only sees prospects it owns, matched by the session IdUsuario placed inside a
        // quoted literal; other profiles get no owner filter.
        if (3 == getSessionInteger("IdPerfil"))
            sentence = (new StringBuilder(String.valueOf(sentence))).append(" And a.IdPropietario ='").append(getSessionValue("IdUsuario")).append("' ").toString();
        // The join with the status table can repeat a prospect row, so grouping by IdProspecto
        // keeps one row per prospect for the grid.
        sentence = (new StringBuilder(String.valueOf(sentence))).append(" Group by  a.IdProspecto").toString();
        sentence = (new StringBuilder(String.valueOf(sentence))).append(" Order By ").toString();
        sentence = (new StringBuilder(String.valueOf(sentence))).append(" a.PrimerContacto desc ").toString();
        return sentence;
    }

    @Override
    public void initForm(com.aire.common.utilities.CommonConstants.TransactionType transaction) {
        initForm(transaction, "Prospectos", "Prospectos", false, false);
        addLink(getStyle("grid.css"));
        addLink(getStyle(getParametroDeSistema("css", "controles")));
        addScriptReference(getScript("step.js"));
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Only Delete and Update load an existing row, taking its primary key from the request;
        // any other transaction type falls through with no default, so the step frame is built
        // from an unloaded record.
        switch (transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(com.aire.common.utilities.CommonConstants.SearchType.UsingPrimaryKeys, new Table[] {
                    prospectos
                });
                break;
        }
        // The whole three-step layout comes from the inherited builder; this page only prepares
        // the record it receives.
        super.add(getApplicationFrameProspectosAdd3Steps(prospectos));
    }

    /**
     * Quick-capture variant whose layout depends on the IsMobile request value and the user's
     * profile; desktop requests never load an existing prospect here.
     */
    public void initFormCapturaSimpleGM(com.aire.common.utilities.CommonConstants.TransactionType transaction) {
        // The string value "1" turns on the boolean mobile flag before the base initForm runs.
        if ("1".equals(getIsMobile()))
            setIsMobile(true);
        initForm(transaction, "Prospectos", "Prospectos", false, false);
        addLink(getStyle("grid.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle(getParametroDeSistema("css", "controles")));
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Only on mobile is the prospect looked up by IdProspecto, so on desktop the record stays
        // unloaded and the new-prospect sections below are added.
        if ("1".equals(getIsMobile()))
            prospectos.search((new StringBuilder("IdProspecto='")).append(escapeSqlLiteral(getParameter("IdProspecto"))).append("'").toString());
        form = addForm("ProspectosCapturaSimpleForm");
        form.addRow();
        // Profiles 1 and 2 get the executive picker in a half-width column (full width on mobile).
        // Other profiles get a digital-distributor control only when HabilitarDigital is on in the
        // session.
        if (getSessionInteger("IdPerfil") == 1 || getSessionInteger("IdPerfil") == 2) {
            form.addCol("1".equals(getIsMobile()) ? "" : "50%");
            addFrameProspectosEjecutivo("Ejecutivo a asignar", prospectos);
        } else
        if (getSessionBoolean("HabilitarDigital"))
            if (getRestriccion("Prospectos", "Distribuidores Digitales")) {
                form.addCol("20%" );
                form.add(getDistribuidoresDigitalesMarca(prospectos, true));
            } else {
                form.add(new HTMLInput("IdDistribuidorDigital", null, (new StringBuilder("type='hidden' value='")).append(prospectos.getValue("IdDistribuidor")).append("'").toString()));
            }
        if ("1".equals(getIsMobile()))
            form.addRow();
        form.addCol("20%" );
        // Defaults to the system's configured sale type. Options are only active sale types linked
        // to the logged-in executive through EjecutivosTiposDeVenta, ordered by name, with a
        // (SELECCIONAR) placeholder.
        InputSelect inputTipoDeVenta = new InputSelect("IdTipoDeVenta", "Tipo de Venta", getParametroDeSistema("Prospectos", "IdTipoDeVenta"));
        inputTipoDeVenta.addOptions(getServerPoolName(), (new StringBuilder("Select IdTipoDeVenta, Nombre From ")).append(getBrandDatabase()).append(".tiposdeventa Where Activo <> 0 And IdTipoDeVenta In ").append("(Select IdTipoDeVenta From ").append(getDealerDatabase()).append(".EjecutivosTiposDeVenta Where Idejecutivo = '").append(getSessionValue("IdUsuario")).append("') ").append(" Order By ").append("Nombre").toString(), "(SELECCIONAR)");
        form.add(inputTipoDeVenta);
        // On desktop a filler column completes the row: 50% wide for profile 1, 80% otherwise.
        if (!"1".equals(getIsMobile()))
            form.addCol(getSessionInteger("IdPerfil") == 1 ? "50%" : "80%" );
        form.addRow();
        form.addCol();
        // The incoming CapturaSimple value is markup-escaped before being placed inside the value
        // attribute, so a quote in it cannot end the attribute early.
        form.add(new HTMLInput("CapturaSimple", null, (new StringBuilder("type='hidden' value='")).append(HTMLElement.escapeMarkup(getParameter("CapturaSimple"))).append("'").toString()));
        // CPValido is left empty only when the session country is MX and the application
        // configuration marks the postal code as required; in every other case it is "1".
        form.add(new HTMLInput("CPValido", null, (new StringBuilder("type='hidden' value='")).append("MX".equals(getSessionValue("IdPais")) && "1".equals(getConfiguracionAplicacion("Prospectos", "CP", "Requerido")) ? "" : "1").append("'").toString()));
        addFrameProspectosDatosPrincipales(prospectos, getSessionInteger("IdPerfil"), true);
        getCamposOpcionales(prospectos);
        form.addRow();
        form.addCol("1".equals(getIsMobile()) ? "" : "50%" );
        form.add(getTelefonos(prospectos, com.caldedex.web.common.CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));
        if ("1".equals(getIsMobile()))
            form.addRow();
        form.addCol("1".equals(getIsMobile()) ? "" : "50%" );
        form.add(getCorreos(prospectos));
        form.addRow();
        form.addCol();
        addFrameProspectosSegmentacionPrimerContacto(prospectos);
        // Only for an unloaded record: sets session ReturnURLSecond to "C" and adds the follow-up
        // section, plus the checklist when CheckList/MostrarCheckList is "1".
        if (prospectos.isEmpty()) {
            request.getSession().setAttribute("ReturnURLSecond", "C");
            form.addRow();
            form.addCol();
            addFrameSeguimientosAddProspecto(prospectos, true);
            if ("1".equals(getParametroDeSistema("CheckList", "MostrarCheckList"))) {
                form.addRow();
                form.addCol("1".equals(getIsMobile()) ? "" : "50%" );
                getCheckList();
            }
        }
        form.addRow();
        form.addCol();
        getProductoDeInteresCapturaSimple(prospectos);
        form.addRow();
        form.addCol();
        addFrameAutoActual(prospectos);
        // Order matters: getTabsMobile puts the finished form into the frame, then the buttons are
        // added to that frame, and only then is the frame attached to the page.
        getTabsMobile(prospectos);
        getButtonCapturaSimple(prospectos);
        super.add(frame);
    }

    /**
     * Main quick-capture form. Unlike the GM variant, it loads the prospect whenever IdProspecto
     * is valid, and AddProspectoServicio hides the sale type, product of interest, segmentation,
     * notes and follow-up sections.
     */
    public void initFormCapturaSimple(com.aire.common.utilities.CommonConstants.TransactionType transaction) {
        if ("1".equals(getIsMobile()))
            setIsMobile(true);
        initForm(transaction, "Prospectos", "Prospectos", false, false);
        addLink(getStyle("grid.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle(getParametroDeSistema("css", "controles")));
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("AddProspectoServicio", getParameter("AddProspectoServicio"));
        addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        // NuevoProspecto is forwarded only when present, so an absent value adds no parameter.
        if (isValidParameter("NuevoProspecto"))
            addParameter("NuevoProspecto", getParameter("NuevoProspecto"));
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        if (isValidParameter("IdProspecto"))
            prospectos.search((new StringBuilder("IdProspecto='")).append(escapeSqlLiteral(getParameter("IdProspecto"))).append("'").toString());
        form = addForm("ProspectosCapturaSimpleForm");
        form.addRow();
        form.addCol("1".equals(getIsMobile()) ? "" : "50%" );
		// The executive picker is hidden only when used-car mode is on, the profile is neither 1
		// nor 2, and the DistribuidorDigital system parameter is not "1". For example, profile 3
		// with HabilitarSeminuevos set and that parameter at "0" sees no picker.
		boolean admin = true;
		if(getSessionBoolean("HabilitarSeminuevos") && getSessionInteger("IdPerfil") != 1 && getSessionInteger("IdPerfil") != 2 && !"1".equals(getParametroDeSistema("Habilitar", "DistribuidorDigital")))
			admin = false;
		if(admin)
			addFrameProspectosEjecutivo("Ejecutivo a asignar", prospectos);
		if("1".equals(getIsMobile()))
			form.addRow();
		// The sale-type column carries the id TipoDeVentaContiner, so it can be found by that id
		// in the page.
		form.addCol("20%").setId("TipoDeVentaContiner");
		// A used-car business gets no choice: the active sale type named TRADICIONAL is looked up
		// and sent as a hidden IdTipoDeVenta.
		if(this.isNegocioSeminuevo()){
			TiposDeVenta tiposDeVenta = new TiposDeVenta(getDatasource(getServerPoolName()), getBrandDatabase());
			tiposDeVenta.search("Activo <> 0 AND Nombre IN ('TRADICIONAL')");
			form.add(new HTMLInput("IdTipoDeVenta", null , (new StringBuilder("type='hidden' value='")).append(tiposDeVenta.getValue("IdTipoDeVenta")).append("'" ).toString()));
		}else {
			if(!isValidParameter("AddProspectoServicio"))
			{
				// When editing, the prospect's own sale type is preselected; for a new prospect,
				// the system default.
				InputSelect inputTipoDeVenta = new InputSelect("IdTipoDeVenta", "Tipo de Venta", prospectos.isEmpty() ? 
					getParametroDeSistema("Prospectos", "IdTipoDeVenta") 
					: prospectos.getValue("IdTipoDeVenta"));
				inputTipoDeVenta.addOptions(getServerPoolName(), (new StringBuilder("Select IdTipoDeVenta, Nombre From ")).append(getBrandDatabase()).append(".tiposdeventa Where Activo <> 0 And IdTipoDeVenta In ").append("(Select IdTipoDeVenta From ").append(getDealerDatabase()).append(".EjecutivosTiposDeVenta Where Idejecutivo = '").append(getSessionValue("IdUsuario")).append("') ").append(" Order By ").append("Nombre").toString(), "(SELECCIONAR)");
				// With the fleet flow enabled, changing the sale type submits to addflotilla.html
				// with eliminarFlotilla=1 and refreshes ContainerProductoDeInteres. That container
				// exists only under the same AddProspectoServicio condition as this select.
				if("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas"))){
					inputTipoDeVenta.submitDependency("onchange", this.getURL("ventas/flotillas/addflotilla.html"), "ContainerProductoDeInteres")
						.addParameter("eliminarFlotilla", "1");
				}
				form.add(inputTipoDeVenta);
			}
		}
		if(!"1".equals(getIsMobile()))
			form.addCol(getSessionInteger("IdPerfil") == 1 ? "50%" : "80%" );
		form.addRow();
		form.addCol();
		form.add(new HTMLInput("CapturaSimple", null, (new StringBuilder("type='hidden' value='")).append(HTMLElement.escapeMarkup(getParameter("CapturaSimple"))).append("'").toString()));
		form.add(new HTMLInput("CPValido", null, (new StringBuilder("type='hidden' value='")).append("MX".equals(getSessionValue("IdPais")) && "1".equals(getConfiguracionAplicacion("Prospectos", "CP", "Requerido")) ? "" : "1").append("'").toString()));
		addFrameProspectosDatosPrincipales(prospectos, getSessionInteger("IdPerfil"), true);
		// When the enrichment-data system parameter is "1", a 30% column with a fixed id is
		// reserved and a hidden flag set to 1 is submitted with the form.
		if("1".equals(getParametroDeSistema("Habilitar", "DatosEnriquecimientoNissan"))){
			form.addRow();
			form.addCol("30%").setId("ContinerDatosEnriquecimientoNissan");
			form.addCol("70%");
			form.add(new HTMLInput("DatosEnriquecimientoNissan", null, "type='hidden' value='1'"));
		}
		// Additional data is shown unless Quitar/DatosAdicionales is "1".
		if(!"1".equals(getParametroDeSistema("Quitar", "DatosAdicionales"))){
			form.addRow();
			form.addCol();
			addFrameProspectosDatosAdicionales(prospectos);
		}
		form.addRow();
		form.addCol("1".equals(getIsMobile()) ? "" : "50%" );
		form.add(getTelefonos(prospectos, com.caldedex.web.common.CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));
		if("1".equals(getIsMobile()))
			form.addRow();
		form.addCol("1".equals(getIsMobile()) ? "" : "50%" );
		form.add(getCorreos(prospectos));
		form.closeFrame();
		if(!isValidParameter("AddProspectoServicio"))
		{
			form.addRow();
			// This id is the target the fleet-flow sale-type select refreshes on change.
			form.addCol().setId("ContainerProductoDeInteres");
			// Used-car businesses get the automotive product-of-interest frame keyed by the
			// session business type; others get the multi-business quick-capture version.
			if(this.isNegocioSeminuevo()){
				form.add(addFrameProductoDeInteresAutomotrizMultiNegocio(prospectos, getSessionValue("IdTipoNegocio")));
			}else{
				form.add(getProductoDeInteresCapturaSimpleMultiNegocio(prospectos));
			}
			form.closeFrame();
		}
		
		if(!isValidParameter("AddProspectoServicio"))
		{
			form.addRow();
			form.addCol();
			addFrameProspectosSegmentacionPrimerContacto(prospectos);
			//Observaciones
			form.addRow();
			form.addCol();
			// The notes box is prefilled from the Observaciones request parameter when it is
			// valid, otherwise it starts empty.
			form.add(this.getInputTextAreaObservaciones("Observaciones", "Observaciones", 
					(isValidParameter("Observaciones") ? getParameter("Observaciones") : "")));
			// The follow-up setup, optional fields and checklist are only added when no existing
			// prospect was loaded.
			if (prospectos.isEmpty())
            {
                request.getSession().setAttribute("ReturnURLSecond", "C");
                form.addRow();
                form.addCol();
                // In multi-follow-up mode the follow-ups go into their own Layout, and are omitted
                // here entirely when MicroCiclos is enabled. Single mode uses the one-follow-up
                // frame instead.
                if(this.isMultiSeguimiento()){
                	if (!"1".equals(getParametroDeSistema("Habilitar", "MicroCiclos"))){
	                	Layout container = new Layout();
	                	getMultiSeguimiento(container, null, prospectos);
	                	form.add(container);
                	}
                }else{
                	addFrameSeguimientosAddProspecto(prospectos, true);
                }
                getCamposOpcionales(prospectos);
                // The checklist is skipped in multi-follow-up mode even when MostrarCheckList is
                // "1".
                if(!this.isMultiSeguimiento() && "1".equals(getParametroDeSistema("CheckList", "MostrarCheckList"))){
                    form.addRow();
                    form.addCol("1".equals(getIsMobile()) ? "" : "50%" );
                    getCheckList();
                }
            }
		}
		// The current-car section appears only when AutoActualCapturaRapida is "1"; the second
		// argument selects the newer catalogs when NuevosCatalogosAutoActual is also "1".
		if("1".equals(getParametroDeSistema("Habilitar", "AutoActualCapturaRapida")))
			addFrameAutoActual(prospectos, "1".equals(getParametroDeSistema("Habilitar", "NuevosCatalogosAutoActual")));
		getTabsMobile(prospectos);
		getButtonCapturaSimple(prospectos);
		super.add(frame);
	}

    /**
     * Places the shared form into the shared frame exactly once: inside a tab set only on mobile
     * with a loaded prospect, otherwise directly.
     */
    private void getTabsMobile(Prospectos prospectos)
	{
		// The tab set's id is the page id followed by "Tabs"; it is built on every call but only
		// added to the frame in the mobile branch.
		Tabs tab = new Tabs((new StringBuilder(String.valueOf(id))).append("Tabs").toString(), CommonConstants.PositionType.Top);
		if("1".equals(getIsMobile()) && !prospectos.isEmpty())
		{
			// Sets session ReturnURLThird to "M" only in this mobile edit branch.
			request.getSession().setAttribute("ReturnURLThird", "M");
			tab.addTab(getSystemImage("actions/record.png"), "Prospecto", "Contiene los datos principales del seguimiento", true);
			tab.add(form);
			// The second tab has no inline content; it loads the follow-up history page from the
			// given URL.
			tab.addTab(getSystemImage("actions/record.png"), "Historial", null, "Contiene el hostorial de seguimientos", getURL("mobile/seguimientos/historial/seguimientos.html"));
			frame.add(tab);
		} else
		{
			frame.add(form);
		}
	}

    /**
     * Adds the frame's navigation and save buttons, choosing targets by device, record state and
     * system parameters.
     */
    private void getButtonCapturaSimple(Prospectos prospectos)
	{
		// The current-car check is chained after the phone and e-mail validations only when
		// CheckNoCuentaConAutoActual is "1"; otherwise an empty string is appended.
		String validacionAutoActual = !"1".equals(getParametroDeSistema("Habilitar", "CheckNoCuentaConAutoActual")) ? "" : " validacionAutoActual();";
		if("1".equals(getIsMobile()))
		{
			String UrlReturn;
			// returnUrl "B" returns to prospect search, "A" to the scheduler, and any other value,
			// including none, to the workspace. The choice is stored in session ReturnUrl and used
			// by the back button.
			if("B".equals(getParameter("returnUrl")))
				UrlReturn = "mobile/prospecto/search.html";
			else
			if("A".equals(getParameter("returnUrl")))
				UrlReturn = "mobile/scheduler/index.html";
			else
				UrlReturn = "mobile/workspace.html";
			request.getSession().setAttribute("ReturnUrl", UrlReturn);
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa al menu principal").navigateTo("onclick", getURL(UrlReturn), false);
			// A new mobile prospect is submitted to duplicados.html. An existing one goes to
			// update.html with UrlReturn, UrlReturnS=M and IdProspecto in the query string, and
			// runs the validations on mouse move.
			if(prospectos.isEmpty())
			{
				frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar el Prospecto").submit("onclick", getURL("prospectos/ventas/duplicados.html")).addParameter("IsMobile", getParameter("IsMobile"));
			} else
			{
				frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro").submit("onclick", getURL((new StringBuilder("prospectos/manager/update.html?UrlReturn=")).append(getParameter("UrlReturn")).append("&UrlReturnS=M&IdProspecto=").append(getParameter("IdProspecto")).append("").toString())).addEvent("onmousemove", (new StringBuilder("validacionTelefono(); validacioneMail();")).append(validacionAutoActual).toString());
			}
		} else
		{
			// The search button opens the registered-prospects grid in a modal with
			// AltaProspecto=1, except when adding a prospect from service.
			if(!isValidParameter("AddProspectoServicio"))
				frame.addLeftButton(getSystemImage("actions/search.png"), "Buscar Prospecto", "Permite Buscar Prospectos Registrados").openModalDialog("onclick", "Prospectos Registrados", getURL("dashboard/gridprospectos.html")).addParameter("AltaProspecto", "1");
			// The two elses pair as follows: the first belongs to the IdProspecto check, and the
			// second to the multi-follow-up plus MicroCiclos check. The second one adds the plain
			// Guardar button.
			if(this.isMultiSeguimiento() && "1".equals(getParametroDeSistema("Habilitar", "MicroCiclos")))
				if(isValidParameter("IdProspecto"))
				{
					// An existing prospect continues through update.html, carrying
					// CapturaSimple=1, IdProspecto and IdSeguimiento. A new one, in the next
					// branch, goes through duplicados.html with CapturaSimple=1.
					frame.addButton(getSystemImage("actions/play.png"), "Continuar", "Permite Guardar y cumplir actividad el Prospecto").submit("onclick", getURL("prospectos/manager/update.html")).addParameter("CapturaSimple", "1").addParameter("IdProspecto", getParameter("IdProspecto")).addParameter("IdSeguimiento", getParameter("IdSeguimiento")).addEvent("onmousemove", (new StringBuilder("validacionTelefono(); validacioneMail();")).append(validacionAutoActual).toString());
				} else
				{
					frame.addButton(getSystemImage("actions/play.png"), "Continuar", "Permite Guardar y cumplir actividad el Prospecto").submit("onclick", getURL("prospectos/ventas/duplicados.html")).addParameter("IsMobile", getParameter("IsMobile")).addParameter("AddProspectoServicio", getParameter("AddProspectoServicio")).addParameter("CapturaSimple", "1").addEvent("onmousemove", (new StringBuilder("validacionTelefono(); validacioneMail();")).append(validacionAutoActual).toString());
				}
			else
				frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar el Prospecto").submit("onclick", getURL("prospectos/ventas/duplicados.html")).addParameter("IsMobile", getParameter("IsMobile")).addParameter("AddProspectoServicio", getParameter("AddProspectoServicio"));
			// When CambiosCAC is "1", an extra save button adds AdjuntarArchivo=1 to the same
			// duplicates submission.
			if("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")))
				frame.addButton(getSystemImage("actions/guardarAdjuntar.png"), "Guardar y Adjuntar archivo", "Permite Guardar el Prospecto y adjuntar archivo").submit("onclick", getURL("prospectos/ventas/duplicados.html")).addParameter("IsMobile", getParameter("IsMobile")).addParameter("AddProspectoServicio", getParameter("AddProspectoServicio")).addParameter("AdjuntarArchivo", "1");
			// Only Argentina sessions get the order button, sent with CapturaSimple=2; since the
			// country is already AR here, the tooltip's ternary always picks "Boleto".
			if("AR".equals(getSessionValue("IdPais")))
				frame.addButton(getSystemImage("actions/save.png"), "Guardar y Generar Pedido", (new StringBuilder("Permite Guardar el Prospecto y generar el ")).append(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido").toString()).submit("onclick", getURL("prospectos/ventas/duplicados.html")).addParameter("IsMobile", getParameter("IsMobile")).addParameter("CapturaSimple", "2");
		}
	}

	/**
	 * Read-only summary of one prospect followed by an Aceptar button whose target depends on
	 * checklist settings, duplicates and the valuar parameter.
	 */
	public void initFormSummary(com.aire.common.utilities.CommonConstants.TransactionType transaction) {
        initForm(transaction, "Prospectos", "Prospectos", false, false);
        addForm();
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        TipoDePrimerContacto primerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
        TiposDeCompra tiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
        // Car and product names come from the used-car corporate catalogs; purchase type and
        // first-contact type come from the brand database.
        Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        Productos productos = new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("valuar", getParameter("valuar"));
        addParameter("openDesktopPage",getParameter("openDesktopPage"));
        SummaryView summary;
        // When no prospect matches, the summary is an empty titled view and the lookups below are
        // skipped.
        if (prospectos.search((new StringBuilder("IdProspecto='")).append(escapeSqlLiteral(getParameter("IdProspecto"))).append("'").toString()))
        {
            summary = new SummaryView("SummaryProspecto", prospectos.getNombreCompleto());
            summary.addPropertyValue("Clave", prospectos.getValue("IdProspecto"));
            summary.addPropertyValue("Referencia", prospectos.getValue("Referencia"));
            summary.addPropertyValue("Registro", prospectos.getValue("PrimerContacto"));
            summary.addPropertyValue("Nombre", prospectos.getNombreCompleto());
            summary.addPropertyValue("Calle", prospectos.getValue("Calle"));
            summary.addPropertyValue("Colonia", prospectos.getValue("Colonia"));
            // City is listed only outside Mexico.
            if(!getSessionValue("IdPais").equalsIgnoreCase("MX"))
				summary.addPropertyValue("Ciudad", prospectos.getValue("Ciudad"));
            summary.addPropertyValue("C.P.", prospectos.getValue("CP"));
            summary.addPropertyValue("Telefono 1", prospectos.getValue("Telefono1"));
            summary.addPropertyValue("Celular", prospectos.getValue("Telefono2"));
            summary.addPropertyValue("E-Mail", prospectos.getValue("eMail"));
            summary.addPropertyValue("Telefono Oficina 1", prospectos.getValue("Oficina1"));
            summary.addPropertyValue("Telefono Oficina 2", prospectos.getValue("Oficina2"));
            summary.addPropertyValue("E-Mail Oficina", prospectos.getValue("eMailOficina"));
            // Each catalog is searched with an id stored on the prospect row, one query per
            // catalog, and its Nombre column is shown.
            tiposDeCompra.search((new StringBuilder("IdTipoDeCompra='")).append(prospectos.getValue("IdTipoDeCompra")).append("'").toString());
            summary.addPropertyValue("Forma de pago", tiposDeCompra.getValue("Nombre"));
            primerContacto.search((new StringBuilder("IdTipoPrimerContacto='")).append(prospectos.getValue("IdTipoPrimerContacto")).append("'").toString());
            summary.addPropertyValue("Tipo de primer contacto", primerContacto.getValue("Nomnbre"));
            auto.search((new StringBuilder("IdAuto='")).append(prospectos.getValue("IdAuto")).append("'").toString());
            summary.addPropertyValue("Auto", auto.getValue("Nombre"));
            productos.search((new StringBuilder("IdProducto='")).append(prospectos.getValue("IdProducto")).append("'").toString());
            summary.addPropertyValue("Version", productos.getValue("Nombre"));
        } else
        {
            summary = new SummaryView("SummaryProspecto", "");
        }
        frame.add(summary);
        // Target precedence: the checklist setting first, then a first duplicate, then valuation,
        // then the manager index. With the checklist off, no duplicate, valuar=Valuar and used
        // cars disabled, the button goes to valuacion/vendedor.
        String redirecURL = "";
        if("1".equals(getParametroDeSistema("CheckList", "MostrarCheckList"))){
        	redirecURL = "prospectos/checklist/index.html";
        }else{
	        // isEmpty is called on the result, so getPrimerDuplicado must return a non-null
	        // string.
	        String duplicado = getPrimerDuplicado(getParameter("IdProspecto"));
	        if (!duplicado.isEmpty())
	        {
	            redirecURL = "prospectos/duplicados/index.html";
	        } else
	        if ("Valuar".equals(getParameter("valuar")))
	        {
	            if (getSessionBoolean("HabilitarSeminuevos"))
	            {
	                redirecURL = "prospectos/valuacion/valuador/index.html";
	            } else
	            {
	                redirecURL = "prospectos/valuacion/vendedor/index.html";
	            }
	        } else
	        {
	            redirecURL = "prospectos/manager/index.html";
	        }
        }
        // Aceptar forwards openDesktopPage to whichever target was chosen.
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Aceptar", com.aire.common.utilities.CommonConstants.ButtonsType.Normal).navigateTo("onclick", getURL(redirecURL)).addParameter("openDesktopPage", getParameter("openDesktopPage"));
        super.add(frame);
    }

	/**
	 * Listing grid: stores ProspectosMannager in the session, adds duplicates and checklist
	 * buttons, defines four columns and fills them from the summary query on the read-only pool.
	 */
	@Override
	public Grid initGrid()
    {
        request.getSession().setAttribute("ProspectosMannager", "Prospectos");
    	Grid grid = initGrid("Listado de Prospectos", "ventas/prospectos/", false);
    	// The third argument of navigateTo is the script expression
    	// window.MainGrid.isARowSelected(), checked before these buttons navigate.
    	grid.addLeftButton(getSystemImage("actions/duplicated.png"), "")
    			.navigateTo("onclick", this.getURL("prospectos/duplicados/index.html"), "window.MainGrid.isARowSelected()");
    	grid.addLeftButton(getSystemImage("actions/bulletlist.png"), "")
    			.navigateTo("onclick", this.getURL("prospectos/checklist/index.html"), "window.MainGrid.isARowSelected()");
        grid.addColumn("IdProspecto", "Clave", 160D);
        grid.addColumn("NombreCompleto", "Nombre Completo", 320D);
        // The column key b.Nombre matches the status alias from the joined listadestatus table in
        // getSummarySentence.
        grid.addColumn("b.Nombre", "Status", 200D);
        grid.addColumn("Telefono1", "Telefono 1", 160D);
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return grid;
    }

    /**
     * Runs the summary query on the read-only pool and builds the view from the first row only.
     */
    @Override
    public void initSummary()
    {
        SummaryView summary = null;
        try
        {
            ConnectionManager database = getConnectionManager(getBDCReadOnlyPoolName());
            try
            {
                // Both the query and next() must succeed; otherwise a view saying no record exists
                // is used.
                if (database.executeQuery(getSummarySentence(true)) && database.next())
                {
                    summary = new SummaryView("SummaryView", (new StringBuilder("Prospecto: ")).append(database.getString("NombreCompleto")).toString());
                    summary.addPropertyValue("Activo:", database.getString("Activo"));
                } else
                {
                    summary = new SummaryView("SummaryView", "Prospectos: No existe un registro asociado.");
                }
            }
            catch (Exception Err)
            {
                registerError("SummaryPage", Err);
            }
            database.close();
        }
        catch (Exception ErrorConection)
        {
            registerError("SummaryPage", ErrorConection);
        }
        setElement(summary);
    }

    @Override
    protected String getFormatNumber(double numero)
	{
		DecimalFormat formatoNumero = new DecimalFormat("###,###,###");
		return formatoNumero.format(numero);
	}

    /**
     * Makes a value safe to embed between single quotes: each backslash is doubled, then each
     * quote is doubled, so a\'b becomes a\\''b. A null input stays null, and StringBuilder then
     * appends the text "null".
     */
    private static String escapeSqlLiteral(String value)
    {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
