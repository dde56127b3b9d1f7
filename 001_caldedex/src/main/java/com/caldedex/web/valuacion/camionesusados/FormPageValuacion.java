/*
 * Builds the server-side pages for valuing a prospect's used truck. initForm shows the prospect
 * data, a grid of stored valuations and Add/Edit buttons. initFormAdd builds the capture page;
 * when the request carries AddButton it stacks a general-data frame and eleven collapsible section
 * frames, and offers a submit to insert.html with TipoExtencion=PDF. Nine of the twelve frame
 * builders write their inputs into the inherited form field and return only the Frame, so the call
 * order in initFormAdd fixes the section order and form must already point at the capture form.
 * The paint, mechanical-defect and notes sections instead attach a Layout of repeatable rows
 * loaded from configuration tables; each row is a small form whose input names end in a row index,
 * and a hidden field holds the row count. The prospect id arrives as the IdProspecto request
 * parameter, is escaped before it enters SQL text or HTML attributes, and is passed on as a page
 * parameter.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.aire.common.utilities.CommonConstants.InputCaptureType;
import com.aire.common.utilities.CommonConstants.OrientationType;
import com.aire.common.web.elements.html.HTMLInput;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosPinturaFisica;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLContent;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosDefectosMecanicos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosMiselaneousNotas;
import java.util.ArrayList;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The form and frame fields, and helpers such as getParameter, getInputText, getInputSelect,
 * addForm and addScriptReference, are inherited, since none of them is declared in this class.
 * getSummarySentence returns an empty string and initSummary has an empty body, so this page
 * contributes no summary content.
 */
public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

	/**
	 * appImage, appTitle and appFocusControl go to the superclass constructor. appName and
	 * appTitle are passed again by initForm and by initFormAdd to the inherited five-argument
	 * initForm, so both pages use the same name and title.
	 */
	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Valuación Camiones Usados";
	protected static final String appName = "ProspectosValuacion";
	protected static final String appURL = "/valuaciones/camiones/usados/";
	protected static final String appListTitle = "Historial de Valuaciones";
	protected static final String appFocusControl = "Clave";

	
	/**
	 * Hands the request and response to the superclass together with the fixed image, title and
	 * focus-control constants. No inputs, queries or frames are built until initForm or
	 * initFormAdd is called.
	 */
	public FormPageValuacion(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response, appImage, appTitle, appFocusControl);
				
	}
	
	/**
	 * Returns an empty string whether applyFilters is true or false.
	 */
	public String getSummarySentence(boolean applyFilters) {
		
		return "";
		
	}
	
	
	/**
	 * Builds the history page for the prospect named by the IdProspecto request parameter. The
	 * steps run in a fixed order: scripts and grid.css, the inherited initForm, a new
	 * CotizacionForm assigned to form, the prospect lookup, the carried-over parameters, the
	 * prospect data block and the valuation grid. Then the form and two buttons go into frame, and
	 * frame goes onto the page last. The Add button sends AddButton=1, the request flag that
	 * initFormAdd tests before it builds any section.
	 */
	public void initForm(CommonConstants.TransactionType transaction) {
		
		// These references are registered before the inherited initForm call. initFormAdd
		// registers its ValidacionTelefono.js and ValidacioneMail.js references after that call
		// instead.
		this.addScriptReference(getScript("ProporcionaeMail.js"));
		this.addScriptReference(getScript("FocusDomain.js"));
		this.addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addLink(getStyle("grid.css"));
		
		// Runs the inherited page setup with this page's name and title before any form is
		// created. The two false flags are the same ones initFormAdd passes.
		initForm(transaction, appName, appTitle,false, false);
		
		// addForm creates the CotizacionForm element, sized 100% by 100%, and the result replaces
		// the inherited form field. The rows and the grid below go through this instance, and it
		// is placed inside frame only once they are added.
		this.form = addForm("CotizacionForm", "100%", "100%");		
		this.form.addRow();
		this.form.addCol("100%");
		
		// The raw value is kept for addParameter below; only the copy spliced into the SQL
		// condition is escaped. If the parameter is missing, String.valueOf turns null into the
		// text null, and the search then looks for a prospect with that literal id.
		String idProspecto = getParameter("IdProspecto");
		// The prospect record is read from the dealer database through the server pool's
		// datasource. initFormAdd repeats the same construction and lookup.
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// the request value is escaped before it goes into the SQL condition
		prospecto.search(" IdProspecto='" + String.valueOf(idProspecto).replace("\\", "\\\\").replace("'", "''") + "'");
		// The five request parameters are re-added to the page under the same names, so the
		// IdProspecto, return URLs, openDesktopPage flag and Tipo received here stay with the
		// page. A parameter that was absent is passed on as whatever getParameter returned for it.
		this.addParameter("IdProspecto", idProspecto);
		this.addParameter("UrlReturn", getParameter("UrlReturn"));
		this.addParameter("UrlReturnS", getParameter("UrlReturnS"));
		this.addParameter("openDesktopPage", getParameter("openDesktopPage"));
		this.addParameter("Tipo", getParameter("Tipo"));
		
		// Inherited block that shows the prospect found above, placed before the history grid. The
		// three false flags are passed to it unchanged.
		addDatosProspecto(prospecto, false, false, false);				
		
		// The grid gets a row of its own, sized 100%, below the prospect block.
		this.form.addRow("100%");
		this.form.addCol();
		// The second argument becomes the grid title. It is the same text as the appListTitle
		// constant, which the grid method's parameter of the same name shadows.
		this.form.add(getValuacionesCamionesUsadosGrid(prospecto, "Historial de Valuaciones"));
			
		// The form goes into the inherited frame only after all its content is in place. frame
		// also receives the buttons below.
		frame.add(form);
		
		// Add button: opens addvaluaciones.html with openDesktopPage and AddButton=1. The third
		// navigateTo argument is false here and true on the Edit button. Apart from that, the two
		// buttons differ only in the target page and in sending EditButton=1 instead of
		// AddButton=1.
		frame.addButton(getSystemImage("actions/add.png"), "Agregar Valuación", "Permite agregar una Valuación").navigateTo("onclick", getURL("valuaciones/camiones/usados/addvaluaciones.html"), false).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("AddButton", "1");
		frame.addButton(getSystemImage("actions/edit.png"), "Editar Valuación", "Permite Editar una Valuación").navigateTo("onclick", getURL("valuaciones/camiones/usados/editvaluaciones.html"), true).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("EditButton", "1");
				
		// The frame is added to the page last, after its form and both buttons are attached.
		super.add(frame);

	}
	
	/**
	 * Builds the capture page for a new valuation of the prospect in IdProspecto. It runs the
	 * inherited setup, makes CotizacionAddForm the current form and looks up the prospect and its
	 * vehicle. Only when AddButton is true does it lay out the general-data frame and eleven
	 * section frames in a local Layout and add a save button. A Back button to the history page is
	 * added in every case, so a request without AddButton gets a page with that button alone.
	 */
	public void initFormAdd(CommonConstants.TransactionType transaction) {
		
		// carga_function.js and desactivaemailoficina.js are referenced only by this page. Like
		// the rest of this group, they are registered before the inherited initForm call.
		this.addScriptReference(getScript("ProporcionaeMail.js"));
		this.addScriptReference(getScript("FocusDomain.js"));
		this.addScriptReference(getScript("carga_function.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("desactivaemailoficina.js"));
		this.addLink(getStyle("grid.css"));
		
		// The same inherited setup call as in initForm, with the same name, title and flags.
		initForm(transaction, appName, appTitle,false, false);
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));

		// Assigns the capture form to the inherited form field before any section is built. Most
		// frame builders called below add their inputs through form, so a section built before
		// this line would write into whatever form the field held earlier.
		this.form = addForm("CotizacionAddForm", "100%", "100%");		
		// main collects the returned Frames in call order. It is added to frame once, after the
		// conditional block, and its rows and columns decide where each frame sits.
		Layout main = new Layout();
		
		// The same escaped lookup as in initForm. The trailing space after the closing quote does
		// not change the match.
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search(" IdProspecto='"+String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''")+"' ");
		
		// The same five parameters as initForm, carried onto this page under the same names.
		this.addParameter("IdProspecto", getParameter("IdProspecto"));
		this.addParameter("UrlReturn", getParameter("UrlReturn"));
		this.addParameter("UrlReturnS", getParameter("UrlReturnS"));
		this.addParameter("openDesktopPage", getParameter("openDesktopPage"));
		this.addParameter("Tipo", getParameter("Tipo"));
			
		// The vehicle is read from the corporate used-car catalog database. The key is the IdAuto
		// value stored on the prospect found above, with the same doubling of backslashes and
		// quotes; whatever getValue returns is turned into text by String.valueOf first.
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		autos.search(" IdAuto='"+String.valueOf(prospecto.getValue("IdAuto")).replace("\\", "\\\\").replace("'", "''") +"' ");
		
		
		// getParameterBoolean decides whether anything beyond the Back button is built. The Add
		// button on the history page sends AddButton=1.
		if(getParameterBoolean("AddButton")) {
			
			main.addRow();
			main.addCol();
			// The general-data frame gets a row of its own. prospecto is passed twice: once as the
			// Table argument, and once as the Prospectos whose Telefono1 and eMail prefill the
			// phone and email inputs.
			main.add(addFrameValuacionCamionesUsadosForm(autos, prospecto, false, false, true, prospecto));
			main.addRow();	
			main.addCol();
			// The eleven section frames share the single column of this second row and appear in
			// the order of these calls. Each receives true as its last argument, so every section
			// starts expanded, and empty strings fill the two title parameters.
			main.add(addFrameValuacionCamionesUsadosEspecificaciónMotor("", prospecto, "", true));
			main.add(addFrameValuacionCamionesUsadosEspecificacionTransmision("", prospecto, "", true));			
			main.add(addFrameValuacionCamionesUsadosEspecificacionInteriorExterior("", prospecto, "", true));
			main.add(addFrameValuacionCamionesUsadosLeyendas("", prospecto, "", true));
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionComportamientoMotor("", prospecto, "", true));			
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionDentroCabina("", prospecto, "", true));			
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionDebajoVehiculo("", prospecto, "", true));			
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionAfueraVehiculo("", prospecto, "", true));
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionPinturaFisica("", prospecto, "", true));
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionDefectosMecanicos("", prospecto, "", true));
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionMiselaneousNotas("", prospecto, "", true));			
		}
		// main is attached to frame even when AddButton is false; in that case it holds no rows.
		frame.add(main);
		
 		// Back button to the history page for the same prospect. URLEncoder with UTF-8
 		// percent-encodes the id, so an id such as a b&c is sent as a+b%26c, and the & does not
 		// start a new query parameter.
 		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").redirect("onclick", getURL("/valuaciones/camiones/usados/index.html?IdProspecto="+URLEncoder.encode(getParameter("IdProspecto"), StandardCharsets.UTF_8)+""));
	
		// The save button is built under the same condition as the sections, so the page offers
		// saving only when the input frames exist.
		if (getParameterBoolean("AddButton")) {
	
			// submit posts the form to insert.html with UrlReturn, UrlReturnS, openDesktopPage and
			// TipoExtencion=PDF as extra parameters. IdProspecto and Tipo are not on this button;
			// they are among the page parameters added earlier.
			frame.addButton(getSystemImage("actions/GuardarYGenerarPDF.png"), "Guardar y generar PDF", "Permite guardar la valuación y generar PDF").submit("onclick", getURL("/valuaciones/camiones/usados/insert.html")).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("UrlReturnS", getParameter("UrlReturnS")).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("TipoExtencion", "PDF");

		}
		
		// frame is put on the page last, as in initForm.
		super.add(frame);
		
	}

	/**
	 * Empty body: this page adds no summary content.
	 */
	public void initSummary() {
		
		
	}
	

	
	
	
	/**
	 * Builds the history grid: four columns, then one grid row per result row of
	 * getQueryValuacionCamionesUsados. The prospecto argument is passed on to the query builder,
	 * and the appListTitle parameter supplies the title shown.
	 */
	protected Grid getValuacionesCamionesUsadosGrid(Prospectos prospecto, String appListTitle) {
		
		Grid grid = new Grid("GridValuacionesCamionesUsados", appListTitle, true);
		// Marks the grid as required; what that enforces is decided by Grid.
		grid.setRequired(true);
		
		// Column keys match the select list in getQueryValuacionCamionesUsados. The setValue calls
		// below fill cells by position, so a new column needs a matching setValue in the same
		// position; a fifth column, for example, needs a fifth setValue after Producto.
		grid.addColumn("IdValuacionCamionesUsados", "Clave ", 200.0);		
		grid.addColumn("IdProspecto", "Clave Prospecto ", 400.0);		
		grid.addColumn("FechaRegistro", "Fecha ", 150.0);		
		grid.addColumn("Producto", "Valuación ", 1000.0);	
				
		// A new ConnectionManager from the server pool runs the query directly rather than through
		// a table class. When executeQuery returns false the loop is skipped, and the grid keeps
		// only its column headers.
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery(getQueryValuacionCamionesUsados(prospecto))) {
			// next() advances one result row at a time. Each pass opens a grid row and fills its
			// four cells left to right, in the order the columns were declared.
			while (connectionManager.next()) {
				grid.addRow();
				grid.setValue(connectionManager.getString("IdValuacionCamionesUsados"));				
				grid.setValue(connectionManager.getString("IdProspecto"));
				grid.setValue(connectionManager.getString("FechaRegistro"));
				grid.setValue(connectionManager.getString("Producto"));
			}
		}
		
		// Closed after the loop whether or not executeQuery succeeded, before the grid is
		// returned.
		connectionManager.close();
		
		return grid;
		
	}

	/**
	 * Builds the history query. The schema comes from the session value BaseDeDatos, and the
	 * filter from the IdProspecto request parameter, escaped by doubling backslashes and quotes.
	 * With BaseDeDatos db1 and IdProspecto 42 the text is select IdValuacionCamionesUsados,
	 * IdProspecto, FechaRegistro, Producto From db1.valuacioncamionesusados Where Idprospecto =
	 * '42' Group by IdValuacionCamionesUsados, with extra spaces between the pieces.
	 */
	private String getQueryValuacionCamionesUsados(Prospectos prospecto) {
				
		StringBuilder sb = new StringBuilder();
		sb.append("select IdValuacionCamionesUsados, IdProspecto, FechaRegistro, Producto From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".valuacioncamionesusados ").append(" ");
		// The filter reads the request parameter again, the same value initForm searched the
		// prospect with. A quote in it is doubled, so O'Neil becomes O''Neil inside the literal.
		sb.append(" Where Idprospecto = '"+String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''")+"'");
		// Grouping by the valuation id leaves one result row per id, so each valuation appears
		// once in the grid.
		sb.append(" Group by IdValuacionCamionesUsados ");
	
		return sb.toString();
		
	}


	/**
	 * Builds the Datos Principales frame. Its inputs form three rows in the current form: company,
	 * location and address; city, state, ZIP, unit and VIN; then contact, phone, email and a
	 * no-email checkbox. Only the phone and email start filled, from the prospectos record's
	 * Telefono1 and eMail; every other input starts empty.
	 */
	private Frame addFrameValuacionCamionesUsadosForm(Autos autos, Table table, boolean colorInterior, boolean requered, boolean cotizacion, Prospectos prospectos) {
		
		// The no-argument addForm() supplies the frame and its title. The inputs below are added
		// through form, not through formFrame.
		Frame formFrame = this.addForm().addFrame("Datos Principales");
		
		// These references repeat ones that the calling page and the other frames also register.
		// ValidarCorreoElectronico.js is the one referenced only by this frame.
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));	
		this.addScriptReference(getScript("ValidaInputTextVIN.js"));
		this.addScriptReference(getScript("ProporcionaeMail.js"));
		this.addScriptReference(getScript("FocusDomain.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("ValidarCorreoElectronico.js"));
			
		Prospectos dato = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		dato.search("IdProspecto='"+String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''")+"'");
		
		
		// Row one: 25% + 25% + 50% = 100%, with each input stretched to the width of its column.
		form.addRow();
		form.addCol("25%");


		// getInputText takes a name, label, orientation, size, initial value and capture type.
		// Company and location are Alphanumeric with size 45.
		InputText inputCompania = getInputText("txtCompania", "Compañía", CommonConstants.OrientationType.Vertical,45, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputCompania);
		inputCompania.addStyle("width", "100%");
	
		form.addCol("25%");

		InputText inputLocalidad = getInputText("txtLocalidad", "Localidad", CommonConstants.OrientationType.Vertical,45, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputLocalidad);
		inputLocalidad.addStyle("width", "100%");

		form.addCol("50%");

		// The only input in this frame with AnyCharacter capture, so the address is not held to
		// the Alphanumeric capture of its neighbours.
		InputText inputDireccion = getInputText("txtDireccion", "Dirección", CommonConstants.OrientationType.Vertical,45, "", CommonConstants.InputCaptureType.AnyCharacter);
		form.add(inputDireccion);
		inputDireccion.addStyle("width", "100%");


		// Row two: 25% + 25% + 10% + 30% + 10% = 100%.
		form.addRow();
		form.addCol("25%");

		InputText inputCiudad = getInputText("txtCiudad", "Ciudad", CommonConstants.OrientationType.Vertical, 30, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputCiudad);
		inputCiudad.addStyle("width", "100%");
	
		form.addCol("25%");

		InputText inputEstado = getInputText("txtEstado", "Estado", CommonConstants.OrientationType.Vertical, 25, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputEstado);
		inputEstado.addStyle("width", "100%");
		form.addCol("10%");

		// Postal code: Integer capture with size 5, drawn at half the width of its 10% column.
		InputText inputCodigoPostal = getInputText("txtCP", "Código Postal", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Integer);
		form.add(inputCodigoPostal);
		inputCodigoPostal.addStyle("width", "50%");
		
		form.addCol("30%");
		
		InputText inputUnidad = getInputText("txtUnidad", "Unidad", CommonConstants.OrientationType.Vertical,20,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputUnidad);
		inputUnidad.addStyle("width", "100%");
		
		form.addCol("10%");
		
		// The VIN here has size 6 and is disabled. Under HTML rules the user cannot type in a
		// disabled input, and its value is not sent when the form is submitted. setRequired(false)
		// marks it as not required.
		InputText inputVIN = getInputText("txtVIN", "VIN", CommonConstants.OrientationType.Vertical, 6, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputVIN);
		inputVIN.addStyle("width", "50%");
		inputVIN.addAttribute("disabled","");
		inputVIN.setRequired(false);
		
		// Row three: three 33.33% columns for contact, phone and email, followed by a narrow
		// column for the checkbox.
		form.addRow();
		form.addCol("33.33%");
		InputText inputContacto = getInputText("txtContacto", "Contacto", CommonConstants.OrientationType.Vertical, 45, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputContacto);
		inputContacto.setRemoveSpaces(true);

		form.addCol("33.33%");
		// Submitted under the name Telefono0 with the label Telefono, and prefilled from the
		// prospect's Telefono1 value. Integer capture with size 15.
		InputText inputTelefono = getInputText("Telefono0", "Telefono", CommonConstants.OrientationType.Vertical,15, prospectos.getValue("Telefono1"), CommonConstants.InputCaptureType.Integer);

		form.add(inputTelefono);
	
		form.addCol("33.33%");
		// Prefilled from the prospect's eMail value, with eMail capture and size 40.
		InputText inputCorreo = getInputText("email", "eMail", CommonConstants.OrientationType.Vertical, 40, prospectos.getValue("eMail"), CommonConstants.InputCaptureType.eMail);

		form.add(inputCorreo);
		form.addCol("3.33");
		// The checkbox is named my_checkbox and captioned No proporciona E-Mail. Its one option
		// has the value 0 and an empty label.
		InputCheckbox check = new InputCheckbox("my_checkbox", "No proporciona E-Mail", 1);
		check.addOption("0","");
		form.add(check);	
		
	
		// The caller receives the frame; the inputs created here are reached through form.
		return formFrame;
		
	}
	
	/**
	 * Builds the Especificación Motor frame in four rows: year, make, model and manufacture date;
	 * VIN and engine make and model; horsepower, ECU horsepower and sleeper type; sleeper size,
	 * wheelbase, kilometres, odometer and ECU. Every input starts empty, and the VIN input is the
	 * only one with event handlers.
	 */
	private Frame addFrameValuacionCamionesUsadosEspecificaciónMotor(String frameTitle, Prospectos prospectos, String title, boolean expanded) {
	
		Frame formFrame = addForm().addFrame("Especificación Motor");
		// A collapsible frame. expanded only chooses whether it opens expanded, and the up and
		// down images are the toggle icons for the open and closed states.
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		// ConcatenarVinIdProspecto.js is referenced by this frame, whose VIN input calls
		// FusionVINPROSPECTO.
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));	
		this.addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		this.addScriptReference(getScript("jquery.js"));
		
		
		// Row one: 10% + 35% + 35% + 20% = 100%.
		form.addRow();
		form.addCol("10%");
		// Year: Integer capture with size 4, enough for a value such as 2015.
		InputText inputAno = getInputText("txtAno", "Año", CommonConstants.OrientationType.Vertical,4,"", CommonConstants.InputCaptureType.Integer);
		form.add(inputAno);
		inputAno.addStyle("width", "100%");
		
		form.addCol("35%");
		InputText inputMarca = getInputText("txtMarca", "Marca", CommonConstants.OrientationType.Vertical,20,"",CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputMarca);
		inputMarca.addStyle("width", "100%");
		
		form.addCol("35%");
		
		InputText inputModelo = getInputText("txtModelo", "Modelo", CommonConstants.OrientationType.Vertical,15,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputModelo);
		inputModelo.addStyle("width", "100%");
		inputModelo.addAttribute("type", "number");


		form.addCol("20%");
		// getInputDate takes only a name and a label, so the manufacture date starts empty.
		InputDate inputFechaFabricacion = getInputDate("txtFechaFabri", "Fecha de Fabricación");
		form.add(inputFechaFabricacion);	
		inputFechaFabricacion.addStyle("width", "100%");
	
		// Row two: 33.33% + 33.3% + 33.33% = 99.96%, leaving a small gap at the end.
		form.addRow();
		form.addCol("33.33%");
		
		// Size 17 matches the 17 characters the placeholder asks for. The placeholder shows only
		// while the field is empty and is never submitted.
		InputText inputNumeroIdentificacionVIN = getInputText("txtNumeroIdentificacionVIN", "Número de Identificación (VIN)", CommonConstants.OrientationType.Vertical,17,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputNumeroIdentificacionVIN);
		inputNumeroIdentificacionVIN.addStyle("width", "100%");
		// CapturaValorInputText runs on every key release, and FusionVINPROSPECTO runs when the
		// field loses focus. Both are called by name, so renaming either script function breaks
		// this input's handlers.
		inputNumeroIdentificacionVIN.addEvent("onkeyup", "CapturaValorInputText();");
		inputNumeroIdentificacionVIN.addEvent("onblur", "FusionVINPROSPECTO();");

		inputNumeroIdentificacionVIN.addAttribute("placeholder", "17 Dígitos obligatorios");
		form.addCol("33.3%");
		
		InputText inputMarcaMotor = getInputText("txtMarcaMotor", "Marca del Motor", CommonConstants.OrientationType.Vertical,15,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputMarcaMotor);
		inputMarcaMotor.addStyle("width", "100%");

		form.addCol("33.33%");
		
		InputText inputModeloMotor = getInputText("txtModeloMotor", "Modelo del Motor", CommonConstants.OrientationType.Vertical,19,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputModeloMotor);
		inputModeloMotor.addStyle("width", "100%");
	
		// Row three uses the same 33.33% / 33.3% / 33.33% split as row two.
		form.addRow();
		form.addCol("33.33%");
		
		// Horsepower is Integer capture with size 7. HP (ECU) below is Alphanumeric with size 13,
		// so it is not held to digits.
		InputText inputCaballosFuerzaHP = getInputText("txtCaballosFuerzaHP", "Caballos de Fuerza(HP)", CommonConstants.OrientationType.Vertical,7,"",CommonConstants.InputCaptureType.Integer);
		form.add(inputCaballosFuerzaHP);
		inputCaballosFuerzaHP.addStyle("width", "100%");
	
		form.addCol("33.3%");
		
		InputText inputHPECU = getInputText("txtHPECU", "HP (ECU)", CommonConstants.OrientationType.Vertical,13,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputHPECU);
		inputHPECU.addStyle("width", "100%");

	
		form.addCol("33.33%");	
		
		// Sleeper type select. It starts on the empty-valued (SELECCIONAR) option, so if left
		// untouched it submits an empty string.
		InputSelect inputDormitorio = getInputSelect("slcDormitorio", "Dormitorio");
		form.add(inputDormitorio);
		inputDormitorio.addStyle("width", "100%");
		
		inputDormitorio.addOption("", "(SELECCIONAR)",true);
		inputDormitorio.addOption("Ninguno", 	"Ninguno");
		inputDormitorio.addOption("Caja Plano",	"Caja Plano");
		inputDormitorio.addOption("Caja Alto",	"Caja Alto");
		inputDormitorio.addOption("Integral Plano", "Integral Plano");
		inputDormitorio.addOption("Integral Mediano", "Integral Mediano");
		inputDormitorio.addOption("Integra lAlto", "Integrar Alto");
		
		
		// Row four: 20% + 30% + 15% + 15% + 20% = 100%.
		form.addRow();
		form.addCol("20%");
		
		InputText inputTamanodelDormitorio = getInputText("txtTamanodelDormitorio", "Tamaño del Dormitorio", CommonConstants.OrientationType.Vertical,30,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputTamanodelDormitorio);
		inputTamanodelDormitorio.addStyle("width", "100%");
		form.addCol("30%");
		
		InputText inputDistanciaEntreEjes = getInputText("txtDistanciaEntreEjes", "Distancia entre Ejes", CommonConstants.OrientationType.Vertical,35,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputDistanciaEntreEjes);
		inputDistanciaEntreEjes.addStyle("width", "100%");
	
		form.addCol("15%");
		// Kilometres and odometer below both use Decimal capture, with sizes 6 and 10.
		InputText inputKilometraje = getInputText("txtKilometraje", "Kilometraje", CommonConstants.OrientationType.Vertical,6,"",CommonConstants.InputCaptureType.Decimal);
		form.add(inputKilometraje);
		inputKilometraje.addStyle("width", "100%");
		form.addCol("15%");
		
		
		InputText inputOdometro = getInputText("txtOdometro", "Odómetro", CommonConstants.OrientationType.Vertical,10,"", CommonConstants.InputCaptureType.Decimal);
		form.add(inputOdometro);
		inputOdometro.addStyle("width", "100%");
	
		form.addCol("20%");
		
		// ECU: Alphanumeric with size 10, in the last 20% column.
		InputText inputECU = getInputText("txtECU", "ECU", CommonConstants.OrientationType.Vertical,10,"",CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputECU);
		inputECU.addStyle("width", "100%");
	
		// Only the frame is returned; the inputs stay in form.
		return formFrame;
	}


    /*
     * Builds the transmission specification frame of the used-truck valuation page:
     * its fields, options and styling.
     */
    private Frame addFrameValuacionCamionesUsadosEspecificacionTransmision(String frameTitle, Prospectos prospectos, String title, boolean expanded)
    {
        // Agrega un nuevo formulario a la página actual
        Frame formFrame = addForm().addFrame("Especificación Transmision");
        // setExpanded only chooses the initial state; with swappable on, the user can still
        // collapse or expand the frame using the up/down images.
        formFrame.setSwappable(true);
        formFrame.setExpanded(expanded);
        formFrame.setCloseImage(getSystemImage("frame/up.png"));
        formFrame.setOpenImage(getSystemImage("frame/down.png"));
        // The frame title is fixed here; the frameTitle, prospectos and title parameters are not
        // read anywhere in this method.
        this.addScriptReference(getScript("ValidacionTelefono.js"));
        this.addScriptReference(getScript("ValidacioneMail.js"));
        this.addScriptReference(getScript("ValidarEmailEntero.js"));
        this.addScriptReference(getScript("ValidaInputTextVIN.js"));
        // Every script is registered again on each call, so calling this builder more than once on
        // the same page adds the same references again.
        this.addScriptReference(getScript("jquery.js"));

        // Fields are added to the shared form, not to formFrame; the frame only supplies the
        // collapsible title bar and expand/collapse images, so this method depends on form already
        // pointing at the form created above.
        form.addRow();
        form.addCol("40%");
        // The number after the orientation is the field's capture length, and the last argument
        // limits what can be typed; Alphanumeric here, while the two capacity fields use Integer.
        InputText inputMarcaTrasmision = this.getInputText("txtMarcaTrans", "Marca de Transmisión", CommonConstants.OrientationType.Vertical, 25, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputMarcaTrasmision);
        // Each input fills its whole column, so the percentage given to addCol sets the field's
        // visible width.
        inputMarcaTrasmision.addStyle("width", "100%");
        form.addCol("40%");
        InputText inputModeloTrans = this.getInputText("txtModeloTransmision", "Modelo Transmisión", CommonConstants.OrientationType.Vertical, 15, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputModeloTrans);
        inputModeloTrans.addStyle("width", "100%");
        // Row one: 40% + 40% + 20% = 100%.
        form.addCol("20%");
        InputText inputVelocidades = this.getInputText("txtVelocidades", "Velocidades", CommonConstants.OrientationType.Vertical, 10, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputVelocidades);
        inputVelocidades.addStyle("width", "100%");

        form.addRow();
        // Row two: 25% + 25% + 30% + 20% = 100%.
        form.addCol("25%");
        InputSelect inputTipo = this.getInputSelect("slcTipo", "Tipo");
        form.add(inputTipo);
        inputTipo.addStyle("width", "100%");
        // Every select starts with an empty-valued "(SELECCIONAR)" option marked as selected, so
        // an untouched select submits "" rather than a real choice; code reading these values has
        // to treat "" as "not chosen".
        inputTipo.addOption("", "(SELECCIONAR)", true);
        // Option values are the exact strings submitted and stored, without accents in several
        // places (for example "Automatica", "Mecanica"); changing a value breaks matching with
        // data saved under the old string, while labels can change freely.
        inputTipo.addOption("Manual", "Manual");
        inputTipo.addOption("Automatica", "Automatica");
        inputTipo.addOption("Autoshift", "Autoshift");
        form.addCol("25%");
        InputSelect inputSuspension = this.getInputSelect("slcSuspension", "Suspensión");
        form.add(inputSuspension);
        inputSuspension.addStyle("width", "100%");
        inputSuspension.addOption("", "(SELECCIONAR)", true);
        inputSuspension.addOption("Aire", "Aire");
        inputSuspension.addOption("Mecanica", "Mecanica");
        inputSuspension.addOption("Pesado", "Pesado");
        form.addCol("30%");
        // The front and rear axle makes are free Alphanumeric text, with sizes 12 and 18.
        InputText inputMarcaEjeDelantero = this.getInputText("txtMarcaEjeDelantero", "Marca Eje Delantero", CommonConstants.OrientationType.Vertical, 12, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputMarcaEjeDelantero);
        inputMarcaEjeDelantero.addStyle("width", "100%");
        form.addCol("20%");
        // Capacity fields accept integers only, up to 9 characters; empty input stays "".
        InputText inputCapacidad1 = this.getInputText("txtCapacidad1", "Capacidad", CommonConstants.OrientationType.Vertical, 9, "", CommonConstants.InputCaptureType.Integer);
        form.add(inputCapacidad1);
        inputCapacidad1.addStyle("width", "100%");

        form.addRow();
        // Row three: 20% + 40% + 25% + 35% = 120%; how the overflow is laid out is left to the
        // browser's table rules.
        form.addCol("20%");
        InputSelect inputPosicionEjeDelantero = this.getInputSelect("slcPosicionEjeDelantero", "Posición Eje Delantero");
        form.add(inputPosicionEjeDelantero);
        inputPosicionEjeDelantero.addStyle("width", "100%");
        inputPosicionEjeDelantero.addOption("", "(SELECCIONAR)", true);
        inputPosicionEjeDelantero.addOption("Adelantado", "Adelantado");
        inputPosicionEjeDelantero.addOption("Atrasado", "Atrasado");
        form.addCol("40%");
        InputText inputMarcaEjeTrasero = this.getInputText("txtMarcaEjeTrasero", "Marca Eje Trasero", CommonConstants.OrientationType.Vertical, 18, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputMarcaEjeTrasero);
        inputMarcaEjeTrasero.addStyle("width", "100%");
        form.addCol("25%");
        // Same label as txtCapacidad1 but a separate field name; the two capacity values are told
        // apart only by their field names.
        InputText inputCapacidad2 = this.getInputText("txtCapacidad2", "Capacidad", CommonConstants.OrientationType.Vertical, 9, "", CommonConstants.InputCaptureType.Integer);
        form.add(inputCapacidad2);
        inputCapacidad2.addStyle("width", "100%");
        form.addCol("35%");
        // Named slcTipo2 because slcTipo is already the transmission type select; field names must
        // stay unique on the form.
        InputSelect inputTipo2 = this.getInputSelect("slcTipo2", "Tipo");
        form.add(inputTipo2);
        inputTipo2.addStyle("width", "100%");
        inputTipo2.addOption("", "(SELECCIONAR)", true);
        inputTipo2.addOption("Sencillo", "Sencillo");
        inputTipo2.addOption("Tándem(Doble)", "Tándem(Doble)");

        form.addRow();
        // Row four: 20% + 40% + 20% = 80%, so it does not fill the full width.
        form.addCol("20%");
        InputSelect inputTercerEjeTrasero = this.getInputSelect("slcTercerEjeTrasero", "Tercer eje Trasero");
        form.add(inputTercerEjeTrasero);
        inputTercerEjeTrasero.addStyle("width", "100%");
        inputTercerEjeTrasero.addOption("", "(SELECCIONAR)", true);
        inputTercerEjeTrasero.addOption("Ninguno", "Ninguno");
        // Here the submitted value has no accent ("traccion") while the label has one; the next
        // option keeps the accents in both value and label.
        inputTercerEjeTrasero.addOption("Al frente eje traccion", "Al frente eje tracción");
        inputTercerEjeTrasero.addOption("Atrás Eje Tracción", "Atrás Eje Tracción");
        inputTercerEjeTrasero.addOption("Alzable", "Alzable");
        form.addCol("40%");
        InputText inputPasoRelacion = this.getInputText("txtPasoRelacion", "Paso/Relación", CommonConstants.OrientationType.Vertical, 12, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputPasoRelacion);
        inputPasoRelacion.addStyle("width", "100%");
        form.addCol("20%");
        InputSelect inputDireccionHidraulica = this.getInputSelect("slcDireccionHidraulica", "Dirección Hidráulica");
        form.add(inputDireccionHidraulica);
        inputDireccionHidraulica.addStyle("width", "100%");
        inputDireccionHidraulica.addOption("", "(SELECCIONAR)", true);
        inputDireccionHidraulica.addOption("Si", "Si");
        inputDireccionHidraulica.addOption("No", "No");

        form.addRow();
        // Row five: four columns of 25% each.
        form.addCol("25%");
        InputSelect inputFrenodeMotor = this.getInputSelect("slcFrenodeMotor", "Freno de Motor");
        form.add(inputFrenodeMotor);
        inputFrenodeMotor.addStyle("width", "100%");
        inputFrenodeMotor.addOption("", "(SELECCIONAR)", true);
        inputFrenodeMotor.addOption("Ninguno", "Ninguno");
        inputFrenodeMotor.addOption("Jake", "Jake");
        inputFrenodeMotor.addOption("Cardán", "Cardán");
        inputFrenodeMotor.addOption("Escape", "Escape");
        form.addCol("25%");
        InputSelect inputAireAcondicionado = this.getInputSelect("slcAireAcon", "Aire Acondicionado");
        form.add(inputAireAcondicionado);
        inputAireAcondicionado.addStyle("width", "100%");
        inputAireAcondicionado.addOption("", "(SELECCIONAR)", true);
        inputAireAcondicionado.addOption("Si", "Si");
        inputAireAcondicionado.addOption("No", "No");
        form.addCol("25%");
        InputSelect inputTipodeCombustible = this.getInputSelect("slcTipoCombustible", "Tipo de Combustible");
        form.add(inputTipodeCombustible);
        inputTipodeCombustible.addStyle("width", "100%");
        inputTipodeCombustible.addOption("", "(SELECCIONAR)", true);
        inputTipodeCombustible.addOption("Gasolina", "Gasolina");
        inputTipodeCombustible.addOption("Diesel", "Diesel");
        form.addCol("25%");
        InputSelect inputFaldones = this.getInputSelect("slcFaldones", "Faldones");
        form.add(inputFaldones);
        inputFaldones.addStyle("width", "100%");
        inputFaldones.addOption("", "(SELECCIONAR)", true);
        inputFaldones.addOption("Ninguno", "Ninguno");
        inputFaldones.addOption("Corto", "Corto");
        inputFaldones.addOption("Parcial", "Parcial");
        inputFaldones.addOption("Extendido", "Extendido");

        form.addRow();
        // Row six: six columns of 16.66% each, about 99.96% in total, which leaves a small
        // leftover gap.
        form.addCol("16.66%");
        InputSelect inputDeflector = this.getInputSelect("slcDeflector", "Deflector");
        form.add(inputDeflector);
        inputDeflector.addStyle("width", "100%");
        inputDeflector.addOption("", "(SELECCIONAR)", true);
        inputDeflector.addOption("Si", "Si");
        inputDeflector.addOption("No", "No");
        form.addCol("16.66%");
        InputSelect inputExtencionesLat = this.getInputSelect("slcExtencionesLat", "Extenciones Laterales");
        form.add(inputExtencionesLat);
        inputExtencionesLat.addStyle("width", "100%");
        inputExtencionesLat.addOption("", "(SELECCIONAR)", true);
        inputExtencionesLat.addOption("Si", "Si");
        inputExtencionesLat.addOption("No", "No");
        form.addCol("16.66%");
        InputSelect inputTipoCabina = this.getInputSelect("slcTipoCabina", "Tipo de Cabina");
        form.add(inputTipoCabina);
        inputTipoCabina.addStyle("width", "100%");
        inputTipoCabina.addOption("", "(SELECCIONAR)", true);
        inputTipoCabina.addOption("Sobre Motor", "Sobre Motor");
        inputTipoCabina.addOption("Convencional", "Convencional");
        form.addCol("16.66%");
        InputSelect inputTipodeVehiculo = this.getInputSelect("slcTipodeVehiculo", "Tipo de Vehículo");
        form.add(inputTipodeVehiculo);
        inputTipodeVehiculo.addStyle("width", "100%");
        inputTipodeVehiculo.addOption("", "(SELECCIONAR)", true);
        inputTipodeVehiculo.addOption("Tractor", "Tractor");
        // The submitted value "Camion" differs from the accented label "Camión".
        inputTipodeVehiculo.addOption("Camion", "Camión");
        inputTipodeVehiculo.addOption("Chasis y Cabina", "Chasis y Cabina");
        form.addCol("16.66%");
        InputSelect inputViseraExterior = this.getInputSelect("slcViseraExterior", "Visera Exterior");
        form.add(inputViseraExterior);
        inputViseraExterior.addStyle("width", "100%");
        inputViseraExterior.addOption("", "(SELECCIONAR)", true);
        inputViseraExterior.addOption("Ninguno", "Ninguno");
        inputViseraExterior.addOption("Fibra de Vidrio", "Fibra de Vidrio");
        inputViseraExterior.addOption("Aluminio/Cromada", "Aluminio/Cromada");
        form.addCol("16.66%");
        InputSelect input5taRueda = this.getInputSelect("slc5taRueda", "5ta Rueda");
        form.add(input5taRueda);
        input5taRueda.addStyle("width", "100%");
        input5taRueda.addOption("", "(SELECCIONAR)", true);
        input5taRueda.addOption("Ninguna", "Ninguna");
        input5taRueda.addOption("Fija", "Fija");
        input5taRueda.addOption("Manual", "Manual");
        input5taRueda.addOption("Aire", "Aire");

        form.addRow();
        // Row seven: 20% + 20% + 20% + 40% = 100%.
        form.addCol("20%");
        InputSelect inputMedidaLlantasDelanteras = this.getInputSelect("slcMedidaLlantasDelanteras", "Medida Llantas Delanteras");
        form.add(inputMedidaLlantasDelanteras);
        inputMedidaLlantasDelanteras.addStyle("width", "100%");
        inputMedidaLlantasDelanteras.addStyle("width", "100%");
        inputMedidaLlantasDelanteras.addOption("", "(SELECCIONAR)", true);
        // Both tire selects share the same three option values; the "/32" values are kept
        // literally as the stored strings.
        inputMedidaLlantasDelanteras.addOption("AI/32", "AI/32");
        inputMedidaLlantasDelanteras.addOption("TR/32", "TR/32");
        inputMedidaLlantasDelanteras.addOption("/32", "/32");
        form.addCol("20%");
        InputSelect inputMedidaLlantasTraseras = this.getInputSelect("slcMedidaLlantasTraseras", "Medida Llantas Traseras");
        form.add(inputMedidaLlantasTraseras);
        inputMedidaLlantasTraseras.addStyle("width", "100%");
        inputMedidaLlantasTraseras.addOption("", "(SELECCIONAR)", true);
        inputMedidaLlantasTraseras.addOption("AI/32", "AI/32");
        inputMedidaLlantasTraseras.addOption("TR/32", "TR/32");
        inputMedidaLlantasTraseras.addOption("/32", "/32");
        form.addCol("20%");
        InputSelect inputChasis = this.getInputSelect("slcChasis", "Chasis");
        form.add(inputChasis);
        inputChasis.addStyle("width", "100%");
        inputChasis.addOption("", "(SELECCIONAR)", true);
        inputChasis.addOption("Metalico", "Metalico");
        inputChasis.addOption("Aluminio", "Aluminio");
        inputChasis.addOption("Acorazado", "Acorazado");
        form.addCol("40%");
        InputText inputTipoInteriorNombre = this.getInputText("txtTipoInteriorNombre", "Tipo de Interior (Nombre)", CommonConstants.OrientationType.Vertical, 30, "", CommonConstants.InputCaptureType.Alphanumeric);
        form.add(inputTipoInteriorNombre);
        inputTipoInteriorNombre.addStyle("width", "100%");

        // The caller receives the frame, while the fields themselves stay registered on form.
        return formFrame;
    }


	/**
	 * Builds the interior/exterior specification frame. The frameTitle, prospectos and title
	 * parameters are not read; the frame title is fixed, and every control starts empty, with no
	 * values loaded from the prospect.
	 */
	private Frame addFrameValuacionCamionesUsadosEspecificacionInteriorExterior(String frameTitle, Prospectos prospectos, String title, boolean expanded) {

		// The literal title here is what the user sees, whatever frameTitle a caller passes.
		Frame formFrame = addForm().addFrame("Especificacion Interior/Exterior");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		// The same script references are added again by the legends frame, so a page that builds
		// both frames requests them twice unless addScriptReference drops repeats.
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));

		// First row: eight columns at 10% each plus two at 20%, adding up to exactly 100%.
		// Changing one width means rebalancing the others or the row overflows or leaves a gap.
		form.addRow();
		form.addCol("10%");
		InputSelect inputNivelEquipamiento = getInputSelect("slcNivelEquipamiento", "Nivel de Equipamiento");
		form.add(inputNivelEquipamiento);
		inputNivelEquipamiento.addStyle("width", "100%");
		// The empty-valued first option is preselected, so an untouched select submits an empty
		// string rather than the first real choice. Every select in both frames follows this
		// pattern.
		inputNivelEquipamiento.addOption("", "(SELECCIONAR)", true);
		// The option values keep their accents; code that compares the submitted value must use
		// the same spelling, for example "Estándar".
		inputNivelEquipamiento.addOption("Estándar", "Estándar");
		inputNivelEquipamiento.addOption("Lujo", "Lujo");
		
		form.addCol("10%");
		InputSelect inputTapiceria = getInputSelect("slcTapiceria", "Tapicería");
		form.add(inputTapiceria);
		inputTapiceria.addStyle("width", "100%");
		inputTapiceria.addOption("", "(SELECCIONAR)", true);
		inputTapiceria.addOption("Vinil", "Vinil");
		inputTapiceria.addOption("Tela", "Tela");
		inputTapiceria.addOption("Piel", "Piel");
		
		form.addCol("10%");
		InputSelect inputAsientoSuspension = getInputSelect("slcAsientoSuspension", "Asiento (Suspensión)");
		form.add(inputAsientoSuspension);
		inputAsientoSuspension.addStyle("width", "100%");
		inputAsientoSuspension.addOption("", "(SELECCIONAR)", true);
		inputAsientoSuspension.addOption("Ninguno", "Ninguno");
		inputAsientoSuspension.addOption("Izquierdo", "Izquierdo");
		inputAsientoSuspension.addOption("Ambos", "Ambos");
		
		form.addCol("10%");
		InputSelect inputTanquesDeCombustible = getInputSelect("slcTanquesDeCombustible", "Tanques de Combustible");
		form.add(inputTanquesDeCombustible);
		inputTanquesDeCombustible.addStyle("width", "100%");
		inputTanquesDeCombustible.addOption("", "(SELECCIONAR)", true);
		inputTanquesDeCombustible.addOption("Acero", "Acero");
		inputTanquesDeCombustible.addOption("Aluminio", "Aluminio");
		
		form.addCol("10%");
		InputSelect inputCapacidad = getInputSelect("slcCapacidad", "Capacidad");
		form.add(inputCapacidad);
		inputCapacidad.addStyle("width", "100%");
		inputCapacidad.addOption("", "(SELECCIONAR)", true);
		inputCapacidad.addOption("Tanque 1", "Tanque 1");
		inputCapacidad.addOption("Tanque 2", "Tanque 2");
		inputCapacidad.addOption("Tanque 3", "Tanque 3");
		
		form.addCol("10%");
		InputSelect inputDefensa = getInputSelect("slcDefensa", "Defensa");
		form.add(inputDefensa);
		inputDefensa.addStyle("width", "100%");
		inputDefensa.addOption("", "(SELECCIONAR)", true);
		inputDefensa.addOption("Aereodinámico", "Aereodinámico");
		inputDefensa.addOption("Cromada", "Cromada");
		inputDefensa.addOption("Metal/Aluminio", "Metal/Aluminio");
		
		form.addCol("20%");
		// Free text capped at 40 characters and restricted to alphanumeric capture, per the
		// arguments passed to getInputText.
		InputText inputColorInterior = getInputText("txtColorInterior", "Color Interior", CommonConstants.OrientationType.Vertical, 40, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputColorInterior);
		inputColorInterior.addStyle("width", "100%");
		
		form.addCol("20%");
		InputText inputColordePintura = getInputText("txtColordePintura", "Color de Pintura", CommonConstants.OrientationType.Vertical, 40, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputColordePintura);
		inputColordePintura.addStyle("width", "100%");

		// Second row: ten columns at 10% each, adding up to 100%.
		form.addRow();
		form.addCol("10%");
		InputSelect inputEscape = getInputSelect("slcEscape", "Escape");
		form.add(inputEscape);
		inputEscape.addStyle("width", "100%");
		inputEscape.addOption("", "(SELECCIONAR)", true);
		inputEscape.addOption("Sencillo", "Sencillo");
		inputEscape.addOption("Doble", "Doble");
		inputEscape.addOption("Vertical", "Vertical");
		inputEscape.addOption("Horizontal", "Horizontal");
		
		form.addCol("10%");
		InputSelect inputRinesDelanteros = getInputSelect("slcRinesDelanteros", "Rines Delanteros");
		form.add(inputRinesDelanteros);
		inputRinesDelanteros.addStyle("width", "100%");
		inputRinesDelanteros.addOption("", "(SELECCIONAR)", true);
		inputRinesDelanteros.addOption("Aluminio", "Aluminio");
		inputRinesDelanteros.addOption("Placa Acero", "Placa Acero");
		inputRinesDelanteros.addOption("Araña", "Araña");
		
		form.addCol("10%");
		InputSelect inputRadio = getInputSelect("slcRadio", "Radio");
		form.add(inputRadio);
		inputRadio.addStyle("width", "100%");
		inputRadio.addOption("", "(SELECCIONAR)", true);
		inputRadio.addOption("AM/FM", "AM/FM");
		inputRadio.addOption("Casete", "Casete");
		inputRadio.addOption("CD", "CD");
		inputRadio.addOption("Banda Corta", "Banda Corta");
		
		form.addCol("10%");
		InputSelect inputTomaDeFuerza = getInputSelect("slcTomaDeFuerza", "Toma de Fuerza");
		form.add(inputTomaDeFuerza);
		inputTomaDeFuerza.addStyle("width", "100%");
		inputTomaDeFuerza.addOption("", "(SELECCIONAR)", true);
		inputTomaDeFuerza.addOption("Si", "Si");
		inputTomaDeFuerza.addOption("No", "No");
		
		form.addCol("10%");
		InputSelect inputEspejosLaterales = getInputSelect("slcEspejosLaterales", "Espejos Laterales");
		form.add(inputEspejosLaterales);
		inputEspejosLaterales.addStyle("width", "100%");
		inputEspejosLaterales.addOption("", "(SELECCIONAR)", true);
		inputEspejosLaterales.addOption("Calefacción", "Calefacción");
		inputEspejosLaterales.addOption("Eléctrico Izquierdo", "Eléctrico Izquierdo");
		inputEspejosLaterales.addOption("Eléctrico Izq./Der", "Eléctrico Izq./Der");
		
		form.addCol("10%");
		// The field id is abbreviated while the label spells the meaning out; the id is the name
		// the value is submitted under.
		InputSelect inputCMHidraNeuma = getInputSelect("slcCMHidraNeuma", "Conexion de Mangueras(Hidráulicas/Neumaticas)");
		form.add(inputCMHidraNeuma);
		inputCMHidraNeuma.addStyle("width", "100%");
		inputCMHidraNeuma.addOption("", "(SELECCIONAR)", true);
		inputCMHidraNeuma.addOption("Si", "Si");
		inputCMHidraNeuma.addOption("No", "No");
		
		form.addCol("10%");
		InputSelect inputRinesTraseros = getInputSelect("slcRinesTraseros", "Rines Traseros");
		form.add(inputRinesTraseros);
		inputRinesTraseros.addStyle("width", "100%");
		inputRinesTraseros.addOption("", "(SELECCIONAR)", true);
		inputRinesTraseros.addOption("Aluminio", "Aluminio");
		inputRinesTraseros.addOption("Placa Acero", "Placa Acero");
		inputRinesTraseros.addOption("Alum-Exterior", "Alum-Exterior");
		
		form.addCol("10%");
		// The list mixes brake types (Aire, Hidráulico, Tambor, Disco) with ABS, but it is a
		// single select, so only one value can be recorded.
		InputSelect inputFrenosABS = getInputSelect("slcFrenosABS", "Frenos ABS");
		form.add(inputFrenosABS);
		inputFrenosABS.addStyle("width", "100%");
		inputFrenosABS.addOption("", "(SELECCIONAR)", true);
		inputFrenosABS.addOption("ABS", "ABS");
		inputFrenosABS.addOption("Aire", "Aire");
		inputFrenosABS.addOption("Hidráulico", "Hidráulico");
		inputFrenosABS.addOption("Tambor", "Tambor");
		inputFrenosABS.addOption("Disco", "Disco");
		
		form.addCol("10%");
		InputSelect inputPinturaNueva = getInputSelect("slcPinturaNueva", "Pintura Nueva");
		form.add(inputPinturaNueva);
		inputPinturaNueva.addStyle("width", "100%");
		inputPinturaNueva.addOption("", "(SELECCIONAR)", true);
		inputPinturaNueva.addOption("Si", "Si");
		inputPinturaNueva.addOption("No", "No");
		
		form.addCol("10%");
		InputSelect inputCamaDobleLitera = getInputSelect("slcCamaDobleLitera", "Cama Doble (Litera)");
		form.add(inputCamaDobleLitera);
		inputCamaDobleLitera.addStyle("width", "100%");
		inputCamaDobleLitera.addOption("", "(SELECCIONAR)", true);
		inputCamaDobleLitera.addOption("Si", "Si");
		inputCamaDobleLitera.addOption("No", "No");
		
		// Third row: six brake-wear fields at 16.66% each, about 99.96% in total.
		form.addRow();
		form.addCol("16.66%");
		// Brake wear as a decimal percentage, at most 5 characters, for example "100.0" or
		// "45.50". The "%" placeholder is the only unit hint shown to the user.
		InputText inputFrenosEjeDelanteroIzquierdo = getInputText("txtFrenosEjeDelanteroIzquierdo", "Frenos Eje Delantero Izquierdo", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeDelanteroIzquierdo);
		inputFrenosEjeDelanteroIzquierdo.addStyle("width", "100%");		
		inputFrenosEjeDelanteroIzquierdo.addAttribute("placeholder", "%");

		// On each keystroke this calls a page-level script function by name; it must exist in one
		// of the referenced scripts, or the handler throws in the browser. Each brake field calls
		// its own function.
		inputFrenosEjeDelanteroIzquierdo
		.addEvent("onkeyup", "ValidarFrenosEjeDelanteroIzquierdo();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeDelanteroDerecho = getInputText("txtFrenosEjeDelanteroDerecho", "Frenos Eje Delantero Derecho", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeDelanteroDerecho);
		inputFrenosEjeDelanteroDerecho.addStyle("width", "100%");		
		inputFrenosEjeDelanteroDerecho.addAttribute("placeholder", "%");
		
		inputFrenosEjeDelanteroDerecho
		.addEvent("onkeyup", "ValidarFrenosEjeDelanteroDerecho();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeTraseroIzquierdoCentral = getInputText("txtFrenosEjeTraseroIzquierdoCentral", "Frenos Eje Trasero Izquierdo Central", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeTraseroIzquierdoCentral);
		inputFrenosEjeTraseroIzquierdoCentral.addStyle("width", "100%");		
		inputFrenosEjeTraseroIzquierdoCentral.addAttribute("placeholder", "%");
		
		inputFrenosEjeTraseroIzquierdoCentral
		.addEvent("onkeyup", "ValidarFrenosEjeTraseroIzquierdoCentral();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeTraseroDerechoCentral = getInputText("txtFrenosEjeTraseroDerechoCentral", "Frenos Eje Trasero Derecho Central", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeTraseroDerechoCentral);
		inputFrenosEjeTraseroDerechoCentral.addStyle("width", "100%");		
		inputFrenosEjeTraseroDerechoCentral.addAttribute("placeholder", "%");
		
		inputFrenosEjeTraseroDerechoCentral
		.addEvent("onkeyup", "ValidarFrenosEjeTraseroDerechoCentral();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeTraseroIzquierdo = getInputText("txtFrenosEjeTraseroIzquierdo", "Frenos Eje Trasero Izquierdo", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeTraseroIzquierdo);
		inputFrenosEjeTraseroIzquierdo.addStyle("width", "100%");		
		inputFrenosEjeTraseroIzquierdo.addAttribute("placeholder", "%");		
		inputFrenosEjeTraseroIzquierdo
				.addEvent("onkeyup", "ValidarFrenosEjeTraseroIzquierdo();");
		
		form.addCol("16.66%");
		InputText inputFrenosEjeTraseroDerecho = getInputText("txtFrenosEjeTraseroDerecho", "Frenos Eje Trasero Derecho", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenosEjeTraseroDerecho);
		inputFrenosEjeTraseroDerecho.addStyle("width", "100%");		
		inputFrenosEjeTraseroDerecho.addAttribute("placeholder", "%");
		inputFrenosEjeTraseroDerecho
				.addEvent("onkeyup", "ValidarFrenosEjeTraseroDerecho();");
		
		// Fourth row: 10 + 10 + 15 + 20 + 20 + 10 + 15 = 100%.
		form.addRow();
		
		form.addCol("10%");
		InputText inputFrenos3EjeTraseroIzquierdo = getInputText("txtFrenos3EjeTraseroIzquierdo", "Frenos Tercer Eje Trasero Izquierdo", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenos3EjeTraseroIzquierdo);
		inputFrenos3EjeTraseroIzquierdo.addStyle("width", "100%");		
		inputFrenos3EjeTraseroIzquierdo.addAttribute("placeholder", "%");
		// The third-axle fields are explicitly made optional, because not every truck has a third
		// axle; the other brake fields keep whatever requirement getInputText sets by default.
		inputFrenos3EjeTraseroIzquierdo.setRequired(false);
		// The script function name here uses "Eje3" ordering and differs from the field id, so
		// renaming either one must keep the script in step.
		inputFrenos3EjeTraseroIzquierdo
		.addEvent("onkeyup", "ValidarFrenosEje3Izquierdo();");
		
		form.addCol("10%");
		InputText inputFrenos3EjeTraseroDerecho = getInputText("txtFrenos3EjeTraseroDerecho", "Frenos Tercer Eje Trasero Derecho", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Decimal);
		form.add(inputFrenos3EjeTraseroDerecho);
		inputFrenos3EjeTraseroDerecho.addStyle("width", "100%");		
		inputFrenos3EjeTraseroDerecho.addAttribute("placeholder", "%");
		inputFrenos3EjeTraseroDerecho.setRequired(false);
		inputFrenos3EjeTraseroDerecho
		.addEvent("onkeyup", "ValidarFrenosEje3Derecho();");

		form.addCol("15%");
		InputSelect inputPPCubrePolvos = getInputSelect("slcPPCubrePolvos", "Placas de Protección (Cubre Polvos)");
		form.add(inputPPCubrePolvos);
		inputPPCubrePolvos.addStyle("width", "100%");
		inputPPCubrePolvos.addOption("", "(SELECCIONAR)", true);
		inputPPCubrePolvos.addOption("Si", "Si");
		inputPPCubrePolvos.addOption("No", "No");
		
		form.addCol("20%");
		// Engine serial and starter motor are free Alphanumeric text, with sizes 40 and 35.
		InputText inputSeriedeMotor = getInputText("txtSeriedeMotor", "Serie de Motor", CommonConstants.OrientationType.Vertical, 40, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputSeriedeMotor);
		inputSeriedeMotor.addStyle("width", "100%");
		
		form.addCol("20%");
		InputText inputMotorCPL = getInputText("txtMotorCPL", "Motor CPL/Arranque", CommonConstants.OrientationType.Vertical, 35, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputMotorCPL);
		inputMotorCPL.addStyle("width", "100%");
		
		form.addCol("10%");
		// The "dmt" prefix differs from the "txt" prefix used elsewhere, but the field is an
		// integer capture capped at 9 digits, which allows up to 999,999,999 hours.
		InputText inputHorasMotor = getInputText("dmtHorasMotor", "Horas Motor", CommonConstants.OrientationType.Vertical, 9, "", CommonConstants.InputCaptureType.Integer);
		form.add(inputHorasMotor);
		inputHorasMotor.addStyle("width", "100%");
		inputHorasMotor.addAttribute("placeholder", "Hrs");
		
		
		form.addCol("15%");
		InputSelect inputMontajedeRuedas = getInputSelect("slcMontajedeRuedas", "Montaje de Ruedas");
		form.add(inputMontajedeRuedas);
		inputMontajedeRuedas.addStyle("width", "100%");
		inputMontajedeRuedas.addOption("", "(SELECCIONAR)", true);
		inputMontajedeRuedas.addOption("Stud-Pilot", "Stud-Pilot");
		inputMontajedeRuedas.addOption("Hub-Pilot", "Hub-Pilot");
		inputMontajedeRuedas.addOption("Artillería", "Artillería");
		
		return formFrame;
	}
	
	/**
	 * Builds the legends frame, which holds the code selects plus the inspector and date. The
	 * frameTitle, prospectos and title parameters are not read here either.
	 */
	protected Frame addFrameValuacionCamionesUsadosLeyendas(String frameTitle, Prospectos prospectos, String title, boolean expanded) {
		
		Frame formFrame = addForm().addFrame("Leyendas");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		// jQuery is referenced only in this frame, so scripts that depend on it work only on pages
		// that also build this frame.
		addScriptReference(getScript("jquery.js"));

		// Single row: 10 + 10 + 10 + 50 + 20 = 100%.
		form.addRow();
		
		form.addCol("10%");
		InputSelect inputLeyendadelosFrenos = getInputSelect("slcLeyendadelosFrenos", "Leyenda de los Frenos");
		form.add(inputLeyendadelosFrenos);
		inputLeyendadelosFrenos.addStyle("width", "100%");
		inputLeyendadelosFrenos.addOption("", "(SELECCIONAR)", true);
		// The stored value is the whole legend text, code and description together, so readers of
		// the value must match the full string, not just the code.
		inputLeyendadelosFrenos.addOption("TM = Tambor Malo", "TM = Tambor Malo");
		inputLeyendadelosFrenos.addOption("ZT = Zapata Trizada", "ZT = Zapata Trizada");
		inputLeyendadelosFrenos.addOption("RL = Fuga en Retén", "RL = Fuga en Retén");	
		
		form.addCol("10%");
		InputSelect inputLeyendadeLlantas = getInputSelect("slcLeyendadeLlantas", "Leyenda de Llantas");
		form.add(inputLeyendadeLlantas);
		inputLeyendadeLlantas.addStyle("width", "100%");
		inputLeyendadeLlantas.addOption("", "(SELECCIONAR)", true);
		inputLeyendadeLlantas.addOption("C = Cortado", "C = Cortado");
		// Spacing around "=" is not consistent ("S= Seco", "V= Nueva"), and the stored values keep
		// exactly this spacing.
		inputLeyendadeLlantas.addOption("S= Seco", "S= Seco");
		inputLeyendadeLlantas.addOption("B = Baja", "B = Baja");
		inputLeyendadeLlantas.addOption("D = Diferente Medida", "D = Diferente Medida");
		inputLeyendadeLlantas.addOption("DE = Diferente medida en todos los ejes (Eje Delantero Vs Eje Trasero)", "DE = Diferente medida en todos los ejes (Eje Delantero Vs Eje Trasero)");
		// This is the only option added with a single argument; whatever value that overload
		// assigns, it may not match the label the way the other options do.
		inputLeyendadeLlantas.addOption("R = Renovado");
		inputLeyendadeLlantas.addOption("V= Nueva", "V= Nueva");
		inputLeyendadeLlantas.addOption("I = Desgaste Irregular", "I = Desgaste Irregular");
		inputLeyendadeLlantas.addOption("X = Renovado Múltiple", "X = Renovado Múltiple");

		form.addCol("10%");
		InputSelect inputLeyendadeAplicacion = getInputSelect("slcLeyendadeAplicacion", "Leyenda de Aplicación");
		form.add(inputLeyendadeAplicacion);
		inputLeyendadeAplicacion.addStyle("width", "100%");
		inputLeyendadeAplicacion.addOption("", "(SELECCIONAR)", true);
		inputLeyendadeAplicacion.addOption("A = Autopista (Direccional)", "A = Autopista (Direccional)");
		inputLeyendadeAplicacion.addOption("T = Tracción", "T = Tracción");

		
		form.addCol("50%");
		// Inspector name: free Alphanumeric text with size 45, taking half the row.
		InputText inputInspector = getInputText("txtInspector", "Inspector", CommonConstants.OrientationType.Vertical, 45, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputInspector);
		inputInspector.addStyle("width", "100%");

		form.addCol("20%");
		// Date of the valuation, entered by the user. No default date is set here.
		InputDate inputFecha = getInputDate("dteFecha", "Fecha");
		form.add(inputFecha);
		inputFecha.addStyle("width", "100%");

		// Only this method closes its frame; the interior/exterior frame is left open, so anything
		// added after it and before another frame is opened ends up inside it.
		form.closeFrame();
		
		return formFrame;
	}

	/**
	  * Builds the "Reporte de Condicion" frame of the valuation form: one row per inspected
	  * engine component (condition, photo number and estimate) plus a hidden identifier field.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionComportamientoMotor(String frameTitle, Prospectos prospectos, String title , boolean expanded)
	{
		// The frame comes from addForm(), but every row and column below goes into the inherited
		// form field, so the layout depends on the state that field holds when this runs.
		Frame frame = addForm().addFrame("Reporte de Condicion");			
		// Swappable lets the user collapse and reopen the frame; the expanded argument only sets
		// whether it starts open.
		frame.setSwappable(true);
		frame.setExpanded(expanded);
        // Close and open icons are set together so the toggle shows the matching arrow in both
        // states.
        frame.setCloseImage(getSystemImage("frame/up.png"));
        frame.setOpenImage(getSystemImage("frame/down.png"));
        
        // These scripts are registered once at the start of the frame so the validation helpers
        // they hold are on the page before any row is built.
        addScriptReference(getScript("ValidacionTelefono.js")); 
        addScriptReference(getScript("ValidacioneMail.js")); 
        addScriptReference(getScript("ValidarEmailEntero.js")); 
        addScriptReference(getScript("ValidaInputTextVIN.js")); 
        addScriptReference(getScript("ValidarMayores.js"));
        addScriptReference(getScript("SumaInputTextValuacion.js"));
        addScriptReference(getScript("jquery.js"));        
       
        // Each inspection row has the same three columns: a 70% condition text, a 15% photo number
        // and a 15% estimate, which add up to the full row width.
        form.addRow();
        form.addCol("70%");
        // Element ids carry a zero-based index (txtCondicionReporte0 to txtCondicionReporte13)
        // while the Java variables run 1 to 14; any new row must continue the id sequence, not the
        // variable numbering.
        InputText txtCondicionReporte = 
				getInputText(
						"txtCondicionReporte0", "Aceite del Motor - Condición y nivel" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte);
		// Not required, so the inspector can leave any component unreported without blocking the
		// form.
		txtCondicionReporte.setRequired(false);
		// 90% width leaves a gap before the photo column.
		txtCondicionReporte.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto = 
				getInputText(
						"txtDescFoto0", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto);
		txtDescFoto.setRequired(false);
		txtDescFoto.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado = 
				getInputText(
						"txtDescEstimado0", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado);
		txtDescEstimado.addAttribute("placeholder", "$");
		txtDescEstimado.setRequired(false);
		txtDescEstimado.addStyle("width", "100%");
		// The class string is written exactly as it stands on every estimate field, so code that
		// selects estimates by class sees all rows the same way; keep it identical when adding
		// rows.
		txtDescEstimado.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
		// calcular_total_2.js and carga_function_2.js are registered next to each estimate field;
		// registering the same script again per row repeats the reference in the page.
		addScriptReference(getScript("calcular_total_2.js")); 
		addScriptReference(getScript("carga_function_2.js"));   
        // The total is recalculated when the pointer passes over an estimate, not when it is
        // typed, so a value entered from the keyboard alone is not counted until the mouse moves
        // over one of these fields.
        txtDescEstimado.addEvent("onmouseover", "calcular_total2()");
		
		
		//SEGUNDA LINEA
		form.addRow();
		// Item two, coolant condition and level; all three ids end in 1.
		form.addCol("70%");
        InputText txtCondicionReporte_2 = 
				getInputText(
						"txtCondicionReporte1", "Refrigerante - Condición y nivel" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_2);
		txtCondicionReporte_2.setRequired(false);
		txtCondicionReporte_2.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_2 = 
				getInputText(
						"txtDescFoto1", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_2);
		txtDescFoto_2.setRequired(false);
		txtDescFoto_2.addStyle("width", "100%");		
		
		form.addCol("15%");
        InputText txtDescEstimado_2 = 
				getInputText(
						"txtDescEstimado1", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_2);
		txtDescEstimado_2.addAttribute("placeholder", "$");
		txtDescEstimado_2.setRequired(false);
		txtDescEstimado_2.addStyle("width", "100%");
		txtDescEstimado_2.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_2.addEvent("onmouseover", "calcular_total2()");
		
		//TERCERA LINEA 
		form.addRow();
		// Item three, coolant protection level; the ids end in 2.
		form.addCol("70%");
        InputText txtCondicionReporte_3 = 
				getInputText(
						"txtCondicionReporte2", "Nivel de protección del refrigerante" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_3);
		txtCondicionReporte_3.setRequired(false);
		txtCondicionReporte_3.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_3 = 
				getInputText(
						"txtDescFoto2", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_3);
		txtDescFoto_3.setRequired(false);
		txtDescFoto_3.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_3 = 
				getInputText(
						"txtDescEstimado2", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_3);
		txtDescEstimado_3.addAttribute("placeholder", "$");
		txtDescEstimado_3.setRequired(false);
		txtDescEstimado_3.addStyle("width", "100%");
		txtDescEstimado_3.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_3.addEvent("onmouseover", "calcular_total2()");
		
		
		
		//CUARTA LINEA 
		form.addRow();
		// Item four, radiator, reservoir and hoses; the ids end in 3.
		form.addCol("70%");
        InputText txtCondicionReporte_4 = 
				getInputText(
						"txtCondicionReporte3", "Radiador, Depósito refrigerante y mangueras" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_4);
		txtCondicionReporte_4.setRequired(false);
		txtCondicionReporte_4.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_4 = 
				getInputText(
						"txtDescFoto3", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_4);
		txtDescFoto_4.setRequired(false);
		txtDescFoto_4.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_4 = 
				getInputText(
						"txtDescEstimado3", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_4);
		txtDescEstimado_4.addAttribute("placeholder", "$");
		txtDescEstimado_4.setRequired(false);
		txtDescEstimado_4.addStyle("width", "100%");
		txtDescEstimado_4.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_4.addEvent("onmouseover", "calcular_total2()");
		
		
		//QUINTA LINEA 
		form.addRow();
		// Item five, fan and clutch; the ids end in 4.
		form.addCol("70%");
        InputText txtCondicionReporte_5 = 
				getInputText(
						"txtCondicionReporte4", "Ventilador, embrague (cobertura)" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_5);
		txtCondicionReporte_5.setRequired(false);
		txtCondicionReporte_5.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_5 = 
				getInputText(
						"txtDescFoto4", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_5);
		txtDescFoto_5.setRequired(false);
		txtDescFoto_5.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_5 = 
				getInputText(
						"txtDescEstimado4", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_5);
		txtDescEstimado_5.addAttribute("placeholder", "$");
		txtDescEstimado_5.setRequired(false);
		txtDescEstimado_5.addStyle("width", "100%");
		txtDescEstimado_5.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_5.addEvent("onmouseover", "calcular_total2()");
		
		//SEXTA LINEA 
		form.addRow();
		// Item six, intake manifold and piping; the ids end in 5.
		form.addCol("70%");
        InputText txtCondicionReporte_6 = 
				getInputText(
						"txtCondicionReporte5", "Múltiple de admisión y tubería" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_6);
		txtCondicionReporte_6.setRequired(false);
		txtCondicionReporte_6.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_6 = 
				getInputText(
						"txtDescFoto5", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_6);
		txtDescFoto_6.setRequired(false);
		txtDescFoto_6.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_6 = 
				getInputText(
						"txtDescEstimado5", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_6);
		txtDescEstimado_6.addAttribute("placeholder", "$");
		txtDescEstimado_6.setRequired(false);
		txtDescEstimado_6.addStyle("width", "100%");
		txtDescEstimado_6.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_6.addEvent("onmouseover", "calcular_total2()");
				
		//SÉPTIMA LINEA 
		form.addRow();
		// Item seven, belts; the ids end in 6.
		form.addCol("70%");
        InputText txtCondicionReporte_7 = 
				getInputText(
						"txtCondicionReporte6", "Bandas - alineación, condición y ajuste" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_7);
		txtCondicionReporte_7.setRequired(false);
		txtCondicionReporte_7.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_7 = 
				getInputText(
						"txtDescFoto6", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_7);
		txtDescFoto_7.setRequired(false);
		txtDescFoto_7.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_7 = 
				getInputText(
						"txtDescEstimado6", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_7);
		txtDescEstimado_7.addAttribute("placeholder", "$");
		txtDescEstimado_7.setRequired(false);
		txtDescEstimado_7.addStyle("width", "100%");
		txtDescEstimado_7.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_7.addEvent("onmouseover", "calcular_total2()");
		
		
		//OCTAVA LINEA 
		form.addRow();
		// Item eight, A/C compressor and clutch; the ids end in 7.
		form.addCol("70%");
        InputText txtCondicionReporte_8 = 
				getInputText(
						"txtCondicionReporte7", "Aire Acondicionado - Compresor y embrague" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_8);
		txtCondicionReporte_8.setRequired(false);
		txtCondicionReporte_8.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_8 = 
				getInputText(
						"txtDescFoto7", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_8);
		txtDescFoto_8.setRequired(false);
		txtDescFoto_8.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_8 = 
				getInputText(
						"txtDescEstimado7", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_8);
		txtDescEstimado_8.addAttribute("placeholder", "$");
		txtDescEstimado_8.setRequired(false);
		txtDescEstimado_8.addStyle("width", "100%");
		txtDescEstimado_8.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_8.addEvent("onmouseover", "calcular_total2()");
		
					
		
		//NOVENA LINEA 
		form.addRow();
		// Item nine, engine oil or fuel leaks; the ids end in 8.
		form.addCol("70%");
        InputText txtCondicionReporte_9 = 
				getInputText(
						"txtCondicionReporte8", "Fuga de aceite o combustible en el motor" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_9);
		txtCondicionReporte_9.setRequired(false);
		txtCondicionReporte_9.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_9 = 
				getInputText(
						"txtDescFoto8", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_9);
		txtDescFoto_9.setRequired(false);
		txtDescFoto_9.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_9 = 
				getInputText(
						"txtDescEstimado8", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_9);
		txtDescEstimado_9.addAttribute("placeholder", "$");
		txtDescEstimado_9.setRequired(false);
		txtDescEstimado_9.addStyle("width", "100%");
		txtDescEstimado_9.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_9.addEvent("onmouseover", "calcular_total2()");
		
		
		//DECIMA LINEA 
		form.addRow();
		// Item ten, steering box, pump and linkage; the ids end in 9.
		form.addCol("70%");
        InputText txtCondicionReporte_10 = 
				getInputText(
						"txtCondicionReporte9", "Dirección - Caja, bomba, articulaciones, etc." , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_10);
		txtCondicionReporte_10.setRequired(false);
		txtCondicionReporte_10.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_10 = 
				getInputText(
						"txtDescFoto9", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_10);
		txtDescFoto_10.setRequired(false);
		txtDescFoto_10.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_10 = 
				getInputText(
						"txtDescEstimado9", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_10);
		txtDescEstimado_10.addAttribute("placeholder", "$");
		txtDescEstimado_10.setRequired(false);
		txtDescEstimado_10.addStyle("width", "100%");
		txtDescEstimado_10.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_10.addEvent("onmouseover", "calcular_total2()");
		
		
		
		//UNDÉCIMA LINEA 
		form.addRow();
		// Item eleven, air compressor, governor and lines; the ids end in 10.
		form.addCol("70%");
        InputText txtCondicionReporte_11 = 
				getInputText(
						"txtCondicionReporte10", "Compresor de aire, gobernador y tuberías" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_11);
		txtCondicionReporte_11.setRequired(false);
		txtCondicionReporte_11.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_11 = 
				getInputText(
						"txtDescFoto10", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_11);
		txtDescFoto_11.setRequired(false);
		txtDescFoto_11.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_11 = 
				getInputText(
						"txtDescEstimado10", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_11);
		txtDescEstimado_11.addAttribute("placeholder", "$");
		txtDescEstimado_11.setRequired(false);
		txtDescEstimado_11.addStyle("width", "100%");
		txtDescEstimado_11.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_11.addEvent("onmouseover", "calcular_total2()");
        
		
		
		//DUODÉCIMA LINEA 
		form.addRow();
		// Item twelve, exhaust manifold, turbo and piping; the ids end in 11.
		form.addCol("70%");
        InputText txtCondicionReporte_12 = 
				getInputText(
						"txtCondicionReporte11", "Sistema de escape - Múltiple, turbo y tubería" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_12);
		txtCondicionReporte_12.setRequired(false);
		txtCondicionReporte_12.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_12 = 
				getInputText(
						"txtDescFoto11", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_12);
		txtDescFoto_12.setRequired(false);
		txtDescFoto_12.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_12 = 
				getInputText(
						"txtDescEstimado11", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_12);
		txtDescEstimado_12.addAttribute("placeholder", "$");
		txtDescEstimado_12.setRequired(false);
		txtDescEstimado_12.addStyle("width", "100%");
		txtDescEstimado_12.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_12.addEvent("onmouseover", "calcular_total2()");
        
       
        //DÉCIMA TERCERA LINEA
		form.addRow();
		// Item thirteen, starter and solenoid; the ids end in 12.
		form.addCol("70%");
        InputText txtCondicionReporte_13 = 
				getInputText(
						"txtCondicionReporte12", "Motor de arranque y solenoide" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_13);
		txtCondicionReporte_13.setRequired(false);
		txtCondicionReporte_13.addStyle("width", "90%");
		
		form.addCol("15%");
        InputText txtDescFoto_13 = 
				getInputText(
						"txtDescFoto12", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_13);
		txtDescFoto_13.setRequired(false);
		txtDescFoto_13.addStyle("width", "100%");
		
		form.addCol("15%");
        InputText txtDescEstimado_13 = 
				getInputText(
						"txtDescEstimado12", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_13);
		txtDescEstimado_13.addAttribute("placeholder", "$");
		txtDescEstimado_13.setRequired(false);
		txtDescEstimado_13.addStyle("width", "100%");
		txtDescEstimado_13.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_13.addEvent("onmouseover", "calcular_total2()");
        
        
        //DÉCIMA CUARTA LINEA
		form.addRow();
		// Item fourteen, charging system and battery voltage; the ids end in 13. This is the last
		// engine item, and the inside-cab frame continues the numbering at 15.
		form.addCol("70%");
        InputText txtCondicionReporte_14 = 
				getInputText(
						"txtCondicionReporte13", "Sistema de carga - voltaje baterías" , 
						OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);     
		form.add(txtCondicionReporte_14);
		txtCondicionReporte_14.setRequired(false);
		txtCondicionReporte_14.addStyle("width", "90%");
		
		// Photo and estimate columns here are set to 14% each, so this row spans 98% instead of
		// the 100% of the rows above.
		form.addCol("14%");
        InputText txtDescFoto_14 = 
				getInputText(
						"txtDescFoto13", "# Foto" , 
						OrientationType.Horizontal, 9, "", InputCaptureType.Integer);     
		form.add(txtDescFoto_14);
		txtDescFoto_14.setRequired(false);
		txtDescFoto_14.addStyle("width", "100%");
		
		form.addCol("14%");
        InputText txtDescEstimado_14 = 
				getInputText(
						"txtDescEstimado13", "Estimado" , 
						OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);     
		form.add(txtDescEstimado_14);
		txtDescEstimado_14.addAttribute("placeholder", "$");
		txtDescEstimado_14.setRequired(false);
		txtDescEstimado_14.addStyle("width", "100%");
		txtDescEstimado_14.setClassName("control; amt2");
		addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js")); 
        addScriptReference(getScript("carga_function_2.js"));   
        txtDescEstimado_14.addEvent("onmouseover", "calcular_total2()");   
        
    	//CAMPO OCULTO
        form.addRow(); 
    	// A 1% column in a row of its own holds only the hidden marker, so the row adds no visible
    	// content.
    	form.addCol("1%");
    	// The hidden input has no label and a fixed value given in the raw attribute string; its
    	// name IdReporteCondicion is what the submitted form carries to identify this section.
    	HTMLInput idReporteCondicion = 
    			new HTMLInput("IdReporteCondicion", null, "type='hidden' value='ReporteCondicionPosicionx'"); 
    	form.add(idReporteCondicion);
    	
        
		// The frame is returned for the caller to place; the rows themselves were already added
		// through form above.
		return frame;
	}


	/**
	 * Builds the inside-cab condition report frame for used-truck appraisals:
	 * one row per condition item with description, photo number and estimate fields.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDentroCabina(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
				
		// Rows below are added through the inherited form, not through formFrame; formFrame is
		// only configured and returned, so the rows are assumed to land inside the frame just
		// opened here.
		Frame formFrame=addForm().addFrame("Dentro de la Cabina");
		// Swappable with up/down images lets the user collapse the section; the caller's expanded
		// flag decides only the initial state.
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		// These validation scripts are registered for the page as a whole, even though this frame
		// itself wires none of their functions to an input.
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		addScriptReference(getScript("SumaInputTextValuacion.js"));
		
		
		// jquery.js is registered here and again in every row, so each row's block can be copied
		// or moved without losing the reference.
		addScriptReference(getScript("jquery.js"));
		
			// Each condition item is one row of three columns, 70% + 15% + 15% = 100%. Changing
			// one width means rebalancing the other two.
			form.addRow();
		form.addCol("70%");
		// The numeric suffix ties together the three inputs of one item: txtCondicionReporteN,
		// txtDescFotoN and txtDescEstimadoN share N. In this frame N runs from 15 to 35. A new
		// item needs a fresh N that keeps all three names in step.
		InputText inputEMSI=getInputText("txtCondicionReporte15","Encender Motor - ¿Sonido inusual?",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputEMSI);
			// Every field in this frame is optional, so an item may be submitted with its
			// description, photo number and estimate all empty.
			inputEMSI.setRequired(false);
			inputEMSI.addStyle("width","90%");
		
		form.addCol("15%");
		// The photo column only takes Integer capture and the estimate column Decimal, so the
		// numeric fields accept different characters from the free-text description.
		InputText inputFoto15=getInputText("txtDescFoto15","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto15);
			inputFoto15.setRequired(false);
			inputFoto15.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado15=getInputText("txtDescEstimado15","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado15);
			// The "$" placeholder shows only while the field is empty; it is not part of the
			// value, so the submitted estimate has no currency sign.
			inputEstimado15.addAttribute("placeholder","$");
			inputEstimado15.setRequired(false);
			inputEstimado15.addStyle("width","100%");
			// The class string "control; amt2" is passed as given, and the estimate inputs of
			// every row share it. Keep it identical on each estimate field so that all of them are
			// treated as one group.
			inputEstimado15.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			// calcular_total_2.js and carga_function_2.js are registered together with each
			// estimate input, because the handler below calls into them.
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			// The total is recalculated from an onmouseover on the estimate field, so it runs when
			// the pointer passes over the input, not when its value changes. The handler is called
			// by the name calcular_total2, so renaming that script function breaks every row.
			inputEstimado15.addEvent("onmouseover", "calcular_total2()");
			
		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
	
		form.addCol("70%");
		InputText inputEAE=getInputText("txtCondicionReporte16","Embrague y ajuste del embrague",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputEAE);
			inputEAE.setRequired(false);
			inputEAE.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto16=getInputText("txtDescFoto16","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto16);
			inputFoto16.setRequired(false);
			inputFoto16.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado16=getInputText("txtDescEstimado16","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado16);
			inputEstimado16.addAttribute("placeholder","$");
			inputEstimado16.setRequired(false);
			inputEstimado16.addStyle("width","100%");
			inputEstimado16.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado16.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 17. Only the label and the numeric suffix change from row to row; everything else is
		// repeated unchanged.
		form.addCol("70%");
		InputText inputVCDU=getInputText("txtCondicionReporte17","Volante, columna de dirección, uniones",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputVCDU);
			inputVCDU.setRequired(false);
			inputVCDU.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto17=getInputText("txtDescFoto17","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto17);
			inputFoto17.setRequired(false);
			inputFoto17.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado17=getInputText("txtDescEstimado17","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado17);
			inputEstimado17.addAttribute("placeholder","$");
			inputEstimado17.setRequired(false);
			inputEstimado17.addStyle("width","100%");
			inputEstimado17.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado17.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 18.
		form.addCol("70%");
		InputText inputCPVPE=getInputText("txtCondicionReporte18","Cristales - Parabrisas, ventanas puerta y espejos",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCPVPE);
			inputCPVPE.setRequired(false);
			inputCPVPE.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto18=getInputText("txtDescFoto18","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto18);
			inputFoto18.setRequired(false);
			inputFoto18.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado18=getInputText("txtDescEstimado18","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado18);
			inputEstimado18.addAttribute("placeholder","$");
			inputEstimado18.setRequired(false);
			inputEstimado18.addStyle("width","100%");
			inputEstimado18.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado18.addEvent("onmouseover", "calcular_total2()");		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 19. The label text ends with a trailing space, which is rendered as given.
		form.addCol("70%");
		InputText inputPLDNL=getInputText("txtCondicionReporte19","Plumas limpiaparabrisas, depósito y nivel de liquido ",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputPLDNL);
			inputPLDNL.setRequired(false);
			inputPLDNL.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto19=getInputText("txtDescFoto19","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto19);
			inputFoto19.setRequired(false);
			inputFoto19.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado19=getInputText("txtDescEstimado19","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado19);
			inputEstimado19.addAttribute("placeholder","$");
			inputEstimado19.setRequired(false);
			inputEstimado19.addStyle("width","100%");
			inputEstimado19.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado19.addEvent("onmouseover", "calcular_total2()");		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 20.
		form.addCol("70%");
		InputText inputECOEE=getInputText("txtCondicionReporte20","Espejos - Calefacción y operación de espejos eléctricos",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputECOEE);
			inputECOEE.setRequired(false);
			inputECOEE.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto20=getInputText("txtDescFoto20","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto20);
			inputFoto20.setRequired(false);
			inputFoto20.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado20=getInputText("txtDescEstimado20","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado20);
			inputEstimado20.addAttribute("placeholder","$");
			inputEstimado20.setRequired(false);
			inputEstimado20.addStyle("width","100%");
			inputEstimado20.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado20.addEvent("onmouseover", "calcular_total2()");		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 21.
		form.addCol("70%");
		InputText inputPBMSM=getInputText("txtCondicionReporte21","Puertas - Bisagras, manijas, seguros y manivelas",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputPBMSM);
			inputPBMSM.setRequired(false);
			inputPBMSM.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto21=getInputText("txtDescFoto21","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto21);
			inputFoto21.setRequired(false);
			inputFoto21.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado21=getInputText("txtDescEstimado21","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado21);
			inputEstimado21.addAttribute("placeholder","$");
			inputEstimado21.setRequired(false);
			inputEstimado21.addStyle("width","100%");
			inputEstimado21.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado21.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 22.
		form.addCol("70%");
		InputText inputACFS=getInputText("txtCondicionReporte22","Asientos - Condición y funcionamiento suspensión",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputACFS);
			inputACFS.setRequired(false);
			inputACFS.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto22=getInputText("txtDescFoto22","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto22);
			inputFoto22.setRequired(false);
			inputFoto22.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado22=getInputText("txtDescEstimado22","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado22);
			inputEstimado22.addAttribute("placeholder","$");
			inputEstimado22.setRequired(false);
			inputEstimado22.addStyle("width","100%");
			inputEstimado22.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado22.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 23.
		form.addCol("70%");
		InputText inputCSAC=getInputText("txtCondicionReporte23","Cinturones de seguridad - Asientos y cama",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCSAC);
			inputCSAC.setRequired(false);
			inputCSAC.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto23=getInputText("txtDescFoto23","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto23);
			inputFoto23.setRequired(false);
			inputFoto23.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado23=getInputText("txtDescEstimado23","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado23);
			inputEstimado23.addAttribute("placeholder","$");
			inputEstimado23.setRequired(false);
			inputEstimado23.addStyle("width","100%");
			inputEstimado23.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado23.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 24.
		form.addCol("70%");
		InputText inputVATC=getInputText("txtCondicionReporte24","Vestidura, alfombra, tapetes, cubiertas, etc.",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputVATC);
			inputVATC.setRequired(false);
			inputVATC.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto24=getInputText("txtDescFoto24","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto24);
			inputFoto24.setRequired(false);
			inputFoto24.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado24=getInputText("txtDescEstimado24","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado24);
			inputEstimado24.addAttribute("placeholder","$");
			inputEstimado24.setRequired(false);
			inputEstimado24.addStyle("width","100%");
			inputEstimado24.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado24.addEvent("onmouseover", "calcular_total2()");
		
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 25.
		form.addCol("70%");
		InputText inputCACD=getInputText("txtCondicionReporte25","Cortinas y accesorios de cabina y dormitorio",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCACD);
			inputCACD.setRequired(false);
			inputCACD.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto25=getInputText("txtDescFoto25","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto25);
			inputFoto25.setRequired(false);
			inputFoto25.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado25=getInputText("txtDescEstimado25","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado25);
			inputEstimado25.addAttribute("placeholder","$");
			inputEstimado25.setRequired(false);
			inputEstimado25.addStyle("width","100%");
			inputEstimado25.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado25.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 26.
		form.addCol("70%");
		InputText inputCPB=getInputText("txtCondicionReporte26","Compartimientos - Puertas y Bisagras",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCPB);
			inputCPB.setRequired(false);
			inputCPB.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto26=getInputText("txtDescFoto26","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto26);
			inputFoto26.setRequired(false);
			inputFoto26.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado26=getInputText("txtDescEstimado26","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado26);
			inputEstimado26.addAttribute("placeholder","$");
			inputEstimado26.setRequired(false);
			inputEstimado26.addStyle("width","100%");
			inputEstimado26.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado26.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	

		
		// N = 27.
		form.addCol("70%");
		InputText inputTMI=getInputText("txtCondicionReporte27","Tablero de control, medidores e interruptores",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputTMI);
			inputTMI.setRequired(false);
			inputTMI.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto27=getInputText("txtDescFoto27","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto27);
			inputFoto27.setRequired(false);
			inputFoto27.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado27=getInputText("txtDescEstimado27","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado27);
			inputEstimado27.addAttribute("placeholder","$");
			inputEstimado27.setRequired(false);
			inputEstimado27.addStyle("width","100%");
			inputEstimado27.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado27.addEvent("onmouseover", "calcular_total2()");
		//--------------------------------------------------------------------------------------------------
		form.addRow();	
				
		// N = 28.
		form.addCol("70%");
		InputText inputLCD=getInputText("txtCondicionReporte28","Lectura de códigos en display",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputLCD);
			inputLCD.setRequired(false);
			inputLCD.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto28=getInputText("txtDescFoto28","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto28);
			inputFoto28.setRequired(false);
			inputFoto28.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado28=getInputText("txtDescEstimado28","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado28);
			inputEstimado28.addAttribute("placeholder","$");
			inputEstimado28.setRequired(false);
			inputEstimado28.addStyle("width","100%");
			inputEstimado28.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado28.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 29.
		form.addCol("70%");
		InputText inputFM=getInputText("txtCondicionReporte29","Freno de motor",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputFM);
			inputFM.setRequired(false);
			inputFM.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto29=getInputText("txtDescFoto29","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto29);
			inputFoto29.setRequired(false);
			inputFoto29.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado29=getInputText("txtDescEstimado29","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado29);
			inputEstimado29.addAttribute("placeholder","$");
			inputEstimado29.setRequired(false);
			inputEstimado29.addStyle("width","100%");
			inputEstimado29.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado29.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 30.
		form.addCol("70%");
		InputText inputRB=getInputText("txtCondicionReporte30","Radios y Bocinas",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputRB);
			inputRB.setRequired(false);
			inputRB.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto30=getInputText("txtDescFoto30","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto30);
			inputFoto30.setRequired(false);
			inputFoto30.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado30=getInputText("txtDescEstimado30","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado30);
			inputEstimado30.addAttribute("placeholder","$");
			inputEstimado30.setRequired(false);
			inputEstimado30.addStyle("width","100%");
			inputEstimado30.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado30.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 31.
		form.addCol("70%");
		InputText inputCEA=getInputText("txtCondicionReporte31","Claxon - Eléctrico y de aire",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputCEA);
			inputCEA.setRequired(false);
			inputCEA.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto31=getInputText("txtDescFoto31","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto31);
			inputFoto31.setRequired(false);
			inputFoto31.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado31=getInputText("txtDescEstimado31","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado31);
			inputEstimado31.addAttribute("placeholder","$");
			inputEstimado31.setRequired(false);
			inputEstimado31.addStyle("width","100%");
			inputEstimado31.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado31.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 32.
		form.addCol("70%");
		InputText inputFE=getInputText("txtCondicionReporte32","Freno de estacionamiento",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputFE);
			inputFE.setRequired(false);
			inputFE.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto32=getInputText("txtDescFoto32","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto32);
			inputFoto32.setRequired(false);
			inputFoto32.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado32=getInputText("txtDescEstimado32","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado32);
			inputEstimado32.addAttribute("placeholder","$");
			inputEstimado32.setRequired(false);
			inputEstimado32.addStyle("width","100%");
			inputEstimado32.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado32.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 33.
		form.addCol("70%");
		InputText inputPACM=getInputText("txtCondicionReporte33","Presión de aire - Carga Máxima",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputPACM);
			inputPACM.setRequired(false);
			inputPACM.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto33=getInputText("txtDescFoto33","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto33);
			inputFoto33.setRequired(false);
			inputFoto33.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado33=getInputText("txtDescEstimado33","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado33);
			inputEstimado33.addAttribute("placeholder","$");
			inputEstimado33.setRequired(false);
			inputEstimado33.addStyle("width","100%");
			inputEstimado33.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado33.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 34.
		form.addCol("70%");
		InputText inputFVTPP=getInputText("txtCondicionReporte34","Fugas de aire - Válvula de pie, tablero y perilla de palanca",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputFVTPP);
			inputFVTPP.setRequired(false);
			inputFVTPP.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto34=getInputText("txtDescFoto34","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto34);
			inputFoto34.setRequired(false);
			inputFoto34.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado34=getInputText("txtDescEstimado34","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado34);
			inputEstimado34.addAttribute("placeholder","$");
			inputEstimado34.setRequired(false);
			inputEstimado34.addStyle("width","100%");
			inputEstimado34.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado34.addEvent("onmouseover", "calcular_total2()");
	//--------------------------------------------------------------------------------------------------
		form.addRow();	
		
		// N = 35, the last condition item in this frame.
		form.addCol("70%");
		InputText inputACPRV=getInputText("txtCondicionReporte35","A/C - Panel de control, rejillas y ventiladores",CommonConstants.OrientationType.Horizontal,40,"",CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputACPRV);
			inputACPRV.setRequired(false);
			inputACPRV.addStyle("width","90%");
		
		form.addCol("15%");
		InputText inputFoto35=getInputText("txtDescFoto35","# Foto",CommonConstants.OrientationType.Horizontal,9,"",CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto35);
			inputFoto35.setRequired(false);
			inputFoto35.addStyle("width","100%");
		
		form.addCol("15%");
		InputText inputEstimado35=getInputText("txtDescEstimado35","Estimado",CommonConstants.OrientationType.Horizontal,10,"",CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado35);
			inputEstimado35.addAttribute("placeholder","$");
			inputEstimado35.setRequired(false);
			inputEstimado35.addStyle("width","100%");
			inputEstimado35.setClassName("control; amt2");
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			inputEstimado35.addEvent("onmouseover", "calcular_total2()");
	//-----------------------------------------------------------------------		
		form.addRow();
			// The hidden marker sits in its own narrow column of a final row, so it adds no
			// visible layout.
			form.addCol("1%");
			// The hidden field IdReporteCondicionDentroCab always carries the fixed value
			// 'DentroCabinaPosicionx', whatever the user enters. A change to either the name or
			// the value alters what is submitted under it.
			form.add(new HTMLInput("IdReporteCondicionDentroCab",null,"type='hidden' value='DentroCabinaPosicionx'"));			
			
		// The frame returned is the same instance created at the top, already holding all
		// twenty-one item rows and the hidden marker.
		return formFrame;	
	}


	/**
	 * Builds the "Debajo del Vehiculo" frame of the used-truck valuation form, with its condition
	 * rows, photo and estimate inputs, and their script references.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDebajoVehiculo(String tipoUnidadStr, Prospectos unidadProspectos, String frameNameStr, boolean expandedBln) {
		// The frame gets its title and its expand and collapse images here, but every row below
		// goes through the inherited form field rather than through frm. Code that reads fields
		// from this frame must look them up on form.
		Frame frm = addForm().addFrame("Debajo del Vehiculo");
		// The frame is swappable, and expandedBln chooses whether it starts open or collapsed. The
		// caller decides which valuation sections show expanded on first load.
		frm.setSwappable(true);
		frm.setExpanded(expandedBln);
		// The up image shows while the frame is open and the down image while it is closed. Both
		// paths are resolved through getSystemImage, so they are relative to the system image
		// folder.
		frm.setCloseImage(getSystemImage("frame/up.png"));
		frm.setOpenImage(getSystemImage("frame/down.png"));

		// Se agregan las referencias a los script
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		// SumaInputTextValuacion.js is loaded once for the whole frame. The per-row estimate cells
		// below add their own script references on top of this common set.
		addScriptReference(getScript("SumaInputTextValuacion.js"));

		// The jQuery reference is added here before the rows are built. Each estimate cell adds it
		// again next to the scripts that call calcular_total2.
		addScriptReference(getScript("jquery.js"));

		// txtCondicionReporte36 / txtDescFoto36 / txtDescEstimado36
		form.addRow();
		form.addCol("70%");
		// The suffix 36 is shared by txtCondicionReporte36, txtDescFoto36 and txtDescEstimado36,
		// so the three inputs of one row can be matched by number. Rows in this frame use the
		// suffixes 36 through 50, and a new row must use a suffix no other input on the page uses.
		InputText txtCondicionReporte36 = getInputText("txtCondicionReporte36", "Eje delantero - Perno Rey y rotulas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
		form.add(txtCondicionReporte36);
		// No input in this frame is required. An inspector can leave a whole row blank, so code
		// that reads the frame has to accept empty condition, photo and estimate values.
		txtCondicionReporte36.setRequired(false);
		txtCondicionReporte36.addStyle("width", "90%");

		form.addCol("15%"); 
		// The photo field accepts only integers and is limited to 9 characters, so the largest
		// photo number it can hold is 999999999.
		InputText txtDescFoto36 = getInputText("txtDescFoto36", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
		form.add(txtDescFoto36);
		txtDescFoto36.setRequired(false);
		txtDescFoto36.addStyle("width", "100%");

		form.addCol("15%"); 
		// The estimate accepts decimals and is limited to 10 characters in total, counting the
		// decimal point. For example, 1234567.89 fits, but 12345678.90 is one character too long.
		InputText txtDescEstimado36 = getInputText("txtDescEstimado36", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
		form.add(txtDescEstimado36);
		// The "$" placeholder appears only while the field is empty. It is not part of the
		// submitted value, so the estimate arrives as a bare number.
		txtDescEstimado36.addAttribute("placeholder", "$");
		txtDescEstimado36.setRequired(false);
		txtDescEstimado36.addStyle("width", "100%");
		// Every estimate input gets the same class string, "control; amt2", and the same
		// onmouseover handler. A new row must copy both lines so its estimate is handled like the
		// others when calcular_total2 runs.
		txtDescEstimado36.setClassName("control; amt2");
		// calcular_total_2.js and carga_function_2.js are referenced for each estimate cell, right
		// before the onmouseover handler that calls calcular_total2 is attached. If one row is
		// moved or removed, the remaining rows still bring in the scripts they need.
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("calcular_total_2.js"));
		addScriptReference(getScript("carga_function_2.js"));
		// The total is recalculated when the mouse passes over an estimate field, not when its
		// value is typed or changed. A value entered from the keyboard is counted only after the
		// pointer moves over one of these fields.
		txtDescEstimado36.addEvent("onmouseover","calcular_total2()");

	    // txtCondicionReporte37 / txtDescFoto37 / txtDescEstimado37
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte37 = getInputText("txtCondicionReporte37", "Soporte de motor y transmisión", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte37);
                txtCondicionReporte37.setRequired(false);
                txtCondicionReporte37.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto37 = getInputText("txtDescFoto37", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto37);
                txtDescFoto37.setRequired(false);
                txtDescFoto37.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado37 = getInputText("txtDescEstimado37", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado37);
                txtDescEstimado37.addAttribute("placeholder", "$");
                txtDescEstimado37.setRequired(false);
                txtDescEstimado37.addStyle("width", "100%");
                txtDescEstimado37.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado37.addEvent("onmouseover","calcular_total2()");

        // txtCondicionReporte38 / txtDescFoto38 / txtDescEstimado38
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte38 = getInputText("txtCondicionReporte38", "Largueros y travesaños", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte38);
                txtCondicionReporte38.setRequired(false);
                txtCondicionReporte38.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto38 = getInputText("txtDescFoto38", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto38);
                txtDescFoto38.setRequired(false);
                txtDescFoto38.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado38 = getInputText("txtDescEstimado38", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado38);
                txtDescEstimado38.addAttribute("placeholder", "$");
                txtDescEstimado38.setRequired(false);
                txtDescEstimado38.addStyle("width", "100%");
                txtDescEstimado38.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado38.addEvent("onmouseover","calcular_total2()");

        // txtCondicionReporte39 / txtDescFoto39 / txtDescEstimado39
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte39 = getInputText("txtCondicionReporte39", "Fuga de aire fuera de la cabina", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte39);
                txtCondicionReporte39.setRequired(false);
                txtCondicionReporte39.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto39 = getInputText("txtDescFoto39", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto39);
                txtDescFoto39.setRequired(false);
                txtDescFoto39.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado39 = getInputText("txtDescEstimado39", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado39);
                txtDescEstimado39.addAttribute("placeholder", "$");
                txtDescEstimado39.setRequired(false);
                txtDescEstimado39.addStyle("width", "100%");
                txtDescEstimado39.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado39.addEvent("onmouseover","calcular_total2()");

        // txtCondicionReporte40 / txtDescFoto40 / txtDescEstimado40
        form.addRow();
        form.addCol("70%");
                // The label contains the characters "¿" and "/" and the field still accepts only
                // alphanumeric input. The label text does not limit what the inspector may type.
                InputText txtCondicionReporte40 = getInputText("txtCondicionReporte40", "Drenar tanque húmedo - ¿Aceite / Agua ?", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte40);
                txtCondicionReporte40.setRequired(false);
                txtCondicionReporte40.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto40 = getInputText("txtDescFoto40", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto40);
                txtDescFoto40.setRequired(false);
                txtDescFoto40.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado40 = getInputText("txtDescEstimado40", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado40);
                txtDescEstimado40.addAttribute("placeholder", "$");
                txtDescEstimado40.setRequired(false);
                txtDescEstimado40.addStyle("width", "100%");
                txtDescEstimado40.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado40.addEvent("onmouseover","calcular_total2()");

        // txtCondicionReporte41 / txtDescFoto41 / txtDescEstimado41
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte41 = getInputText("txtCondicionReporte41", "Secador de aire", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte41);
                txtCondicionReporte41.setRequired(false);
                txtCondicionReporte41.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto41 = getInputText("txtDescFoto41", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto41);
                txtDescFoto41.setRequired(false);
                txtDescFoto41.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado41 = getInputText("txtDescEstimado41", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado41);
                txtDescEstimado41.addAttribute("placeholder", "$");
                txtDescEstimado41.setRequired(false);
                txtDescEstimado41.addStyle("width", "100%");
                txtDescEstimado41.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado41.addEvent("onmouseover","calcular_total2()");

        // 42 Tubería de freno hidráulico y componentes
        form.addRow();
        form.addCol("70%");
                // From here on, each block's leading comment carries the row label instead of the
                // input names. The suffix is still the number that ties the three inputs of the
                // row together.
                InputText txtCondicionReporte42 = getInputText("txtCondicionReporte42", "Tubería de freno hidráulico y componentes", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte42);
                txtCondicionReporte42.setRequired(false);
                txtCondicionReporte42.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto42 = getInputText("txtDescFoto42", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto42);
                txtDescFoto42.setRequired(false);
                txtDescFoto42.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado42 = getInputText("txtDescEstimado42", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado42);
                txtDescEstimado42.addAttribute("placeholder", "$");
                txtDescEstimado42.setRequired(false);
                txtDescEstimado42.addStyle("width", "100%");
                txtDescEstimado42.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado42.addEvent("onmouseover","calcular_total2()");

        // 43 Mangueras de freno - Rotas o deterioradas
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte43 = getInputText("txtCondicionReporte43", "Mangueras de freno - Rotas o deterioradas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte43);
                txtCondicionReporte43.setRequired(false);
                txtCondicionReporte43.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto43 = getInputText("txtDescFoto43", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto43);
                txtDescFoto43.setRequired(false);
                txtDescFoto43.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado43 = getInputText("txtDescEstimado43", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado43);
                txtDescEstimado43.addAttribute("placeholder", "$");
                txtDescEstimado43.setRequired(false);
                txtDescEstimado43.addStyle("width", "100%");
                txtDescEstimado43.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado43.addEvent("onmouseover","calcular_total2()");

        // 44 Zapatas (balatas) y tambores de freno
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte44 = getInputText("txtCondicionReporte44", "Zapatas (balatas) y tambores de freno", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte44);
                txtCondicionReporte44.setRequired(false);
                txtCondicionReporte44.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto44 = getInputText("txtDescFoto44", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto44);
                txtDescFoto44.setRequired(false);
                txtDescFoto44.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado44 = getInputText("txtDescEstimado44", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado44);
                txtDescEstimado44.addAttribute("placeholder", "$");
                txtDescEstimado44.setRequired(false);
                txtDescEstimado44.addStyle("width", "100%");
                txtDescEstimado44.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado44.addEvent("onmouseover","calcular_total2()");

        // 45 Retenes y sellos de ruedas
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte45 = getInputText("txtCondicionReporte45", "Retenes y sellos de ruedas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte45);
                txtCondicionReporte45.setRequired(false);
                txtCondicionReporte45.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto45 = getInputText("txtDescFoto45", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto45);
                txtDescFoto45.setRequired(false);
                txtDescFoto45.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado45 = getInputText("txtDescEstimado45", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado45);
                txtDescEstimado45.addAttribute("placeholder", "$");
                txtDescEstimado45.setRequired(false);
                txtDescEstimado45.addStyle("width", "100%");
                txtDescEstimado45.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado45.addEvent("onmouseover","calcular_total2()");

        // 46 Cardán, baleros, uniones y crucetas
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte46 = getInputText("txtCondicionReporte46", "Cardán, baleros, uniones y crucetas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte46);
                txtCondicionReporte46.setRequired(false);
                txtCondicionReporte46.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto46 = getInputText("txtDescFoto46", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto46);
                txtDescFoto46.setRequired(false);
                txtDescFoto46.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado46 = getInputText("txtDescEstimado46", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado46);
                txtDescEstimado46.addAttribute("placeholder", "$");
                txtDescEstimado46.setRequired(false);
                txtDescEstimado46.addStyle("width", "100%");
                txtDescEstimado46.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado46.addEvent("onmouseover","calcular_total2()");

        // 47 Transmisión y Ejes traseros - condición y fugas
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte47 = getInputText("txtCondicionReporte47", "Transmisión y Ejes traseros - condición y fugas", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte47);
                txtCondicionReporte47.setRequired(false);
                txtCondicionReporte47.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto47 = getInputText("txtDescFoto47", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto47);
                txtDescFoto47.setRequired(false);
                txtDescFoto47.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado47 = getInputText("txtDescEstimado47", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado47);
                txtDescEstimado47.addAttribute("placeholder", "$");
                txtDescEstimado47.setRequired(false);
                txtDescEstimado47.addStyle("width", "100%");
                txtDescEstimado47.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado47.addEvent("onmouseover","calcular_total2()");

        // 48 Eje Trasero y alineación de suspensión
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte48 = getInputText("txtCondicionReporte48", "Eje Trasero y alineación de suspensión", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte48);
                txtCondicionReporte48.setRequired(false);
                txtCondicionReporte48.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto48 = getInputText("txtDescFoto48", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto48);
                txtDescFoto48.setRequired(false);
                txtDescFoto48.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado48 = getInputText("txtDescEstimado48", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado48);
                txtDescEstimado48.addAttribute("placeholder", "$");
                txtDescEstimado48.setRequired(false);
                txtDescEstimado48.addStyle("width", "100%");
                txtDescEstimado48.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado48.addEvent("onmouseover","calcular_total2()");

        // 49 Suspensión - Muelles, pines, etc.
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte49 = getInputText("txtCondicionReporte49", "Suspensión - Muelles, pines, etc.", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte49);
                txtCondicionReporte49.setRequired(false);
                txtCondicionReporte49.addStyle("width", "90%");

        form.addCol("15%"); 
                InputText txtDescFoto49 = getInputText("txtDescFoto49", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto49);
                txtDescFoto49.setRequired(false);
                txtDescFoto49.addStyle("width", "100%");

        form.addCol("15%"); 
                InputText txtDescEstimado49 = getInputText("txtDescEstimado49", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado49);
                txtDescEstimado49.addAttribute("placeholder", "$");
                txtDescEstimado49.setRequired(false);
                txtDescEstimado49.addStyle("width", "100%");
                txtDescEstimado49.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado49.addEvent("onmouseover","calcular_total2()");

        // 50 Amortiguadores, bujes y soportes
        form.addRow();
        form.addCol("70%");
                InputText txtCondicionReporte50 = getInputText("txtCondicionReporte50", "Amortiguadores, bujes y soportes", CommonConstants.OrientationType.Horizontal, 40, "", InputCaptureType.Alphanumeric);
                form.add(txtCondicionReporte50);
                txtCondicionReporte50.setRequired(false);
                txtCondicionReporte50.addStyle("width", "90%");

        // This last row uses 14% for the photo and estimate columns instead of 15%, so its widths
        // add up to 98% rather than 100%.
        form.addCol("14%"); 
                InputText txtDescFoto50 = getInputText("txtDescFoto50", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", InputCaptureType.Integer);
                form.add(txtDescFoto50);
                txtDescFoto50.setRequired(false);
                txtDescFoto50.addStyle("width", "100%");

        form.addCol("14%"); 
                // This estimate keeps the same 10-character decimal limit, class string and
                // onmouseover handler as every other row, so calcular_total2 treats it the same
                // way.
                InputText txtDescEstimado50 = getInputText("txtDescEstimado50", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", InputCaptureType.Decimal);
                form.add(txtDescEstimado50);
                txtDescEstimado50.addAttribute("placeholder", "$");
                txtDescEstimado50.setRequired(false);
                txtDescEstimado50.addStyle("width", "100%");
                txtDescEstimado50.setClassName("control; amt2");
                addScriptReference(getScript("jquery.js"));
                addScriptReference(getScript("calcular_total_2.js"));
                addScriptReference(getScript("carga_function_2.js"));
                txtDescEstimado50.addEvent("onmouseover","calcular_total2()");   
		

        // FIN Debajo del Vehiculo

        form.addRow();
        // A 2% column in a final row of its own holds only the hidden marker input.
        form.addCol("2%");

        // The hidden input IdReporteCondicionDebajoVehi always carries the fixed text
        // DebajoVehiculoPosicionx. Its value does not depend on the method parameters, so it
        // identifies the section in the submitted form, not the particular unit.
        form.add(new HTMLInput("IdReporteCondicionDebajoVehi", null, "type='hidden' value='"+"DebajoVehiculoPosicionx"+"'"));
	
		// The caller receives the frame itself, titled "Debajo del Vehiculo". The inputs built
		// above belong to form, and the caller reads them from there.
		return frm;		
	}


    private Frame addFrameValuacionCamionesUsadosReportedeCondicionAfueraVehiculo(String frameTitle, Prospectos prospectos,
                                                                                    String title, boolean visible) {
        // The frame title is the fixed text shown here. Only visible affects the frame, by
        // choosing whether it starts expanded.
        Frame formFrame = addForm().addFrame("Afuera del Vehiculo");
        formFrame.setSwappable(true);
        formFrame.setExpanded(visible);
        // up.png is the close image and down.png the open image of the swappable frame.
        formFrame.setCloseImage(getSystemImage("frame/up.png"));
        formFrame.setOpenImage(getSystemImage("frame/down.png"));
        // Script references are added on each call, so building both frames adds several of the
        // same scripts again.
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        addScriptReference(getScript("ValidarEmailEntero.js"));
        addScriptReference(getScript("ValidaInputTextVIN.js"));
        addScriptReference(getScript("ValidarMayores.js"));
        addScriptReference(getScript("SumaInputTextValuacion.js"));

        // SumarInputTextValuacion2.js joins the common set in this frame. The paint, defect and
        // notes frames reference it as well.
        addScriptReference(getScript("SumarInputTextValuacion2.js"));
        addScriptReference(getScript("jquery.js"));


        this.form.addRow();

        // The column widths 70%, 15% and 15% add up to a full row. The text field then takes 90%
        // of its column, while the photo and estimate fields fill theirs.
        this.form.addCol("70%");
        InputText inputSEDCS =
            getInputText("txtCondicionReporte51", "Silenciador de escape, disipador de calor y soportes", CommonConstants.OrientationType.Horizontal,
                         40, "", CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputSEDCS);
        // All condition, photo and estimate fields are optional, so a report can be saved with any
        // row left blank.
        inputSEDCS.setRequired(false);
        inputSEDCS.addStyle("width", "90%");
        this.form.addCol("15%");
        // Each row's three ids share one number, from 51 to 60: txtCondicionReporteNN,
        // txtDescFotoNN and txtDescEstimadoNN. Renumbering one of them breaks that pairing.
        InputText inputFoto51 = getInputText("txtDescFoto51", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto51);
        inputFoto51.setRequired(false);
        inputFoto51.addStyle("width", "100%");
        this.form.addCol("15%");
        // Estimates are captured as Decimal with size 10, photo numbers as Integer with size 9,
        // and condition text as Alphanumeric with size 40.
        InputText inputEstimado51 =
            getInputText("txtDescEstimado51", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado51);
        inputEstimado51.addAttribute("placeholder", "$");
        inputEstimado51.setRequired(false);
        inputEstimado51.addStyle("width", "100%");
        // Every estimate field gets the same class string and the same onmouseover handler. A new
        // row added here must repeat both so it behaves like the other ten.
        inputEstimado51.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        // calcular_total2 comes from the scripts referenced just above. The handler fires on mouse
        // hover, not on input change.
        inputEstimado51.addEvent("onmouseover", "calcular_total2()");
    
        this.form.addRow();

        // Suffix 52: cab and sleeper mounting and suspension.
        this.form.addCol("70%");
        InputText inputCDMS =
            getInputText("txtCondicionReporte52", "Cabina / Dormitorio - Montaje y suspensión", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputCDMS);
        inputCDMS.setRequired(false);
        inputCDMS.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto52 = getInputText("txtDescFoto52", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto52);
        inputFoto52.setRequired(false);
        inputFoto52.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado52 =
            getInputText("txtDescEstimado52", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado52);
        inputEstimado52.addAttribute("placeholder", "$");
        inputEstimado52.setRequired(false);
        inputEstimado52.addStyle("width", "100%");
        inputEstimado52.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado52.addEvent("onmouseover", "calcular_total2()");
  
        this.form.addRow();

        // Suffix 53: side mirror bases and brackets.
        this.form.addCol("70%");
        InputText inputELBS =
            getInputText("txtCondicionReporte53", "Espejos Laterales - Bases y soportes", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputELBS);
        inputELBS.setRequired(false);
        inputELBS.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto53 = getInputText("txtDescFoto53", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto53);
        inputFoto53.setRequired(false);
        inputFoto53.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado53 =
            getInputText("txtDescEstimado53", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado53);
        inputEstimado53.addAttribute("placeholder", "$");
        inputEstimado53.setRequired(false);
        inputEstimado53.addStyle("width", "100%");
        inputEstimado53.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado53.addEvent("onmouseover", "calcular_total2()");
   
        this.form.addRow();

        // Suffix 54: lights and reflectors.
        this.form.addCol("70%");
        InputText inputLR =
            getInputText("txtCondicionReporte54", "Luces y reflectores", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputLR);
        inputLR.setRequired(false);
        inputLR.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto54 = getInputText("txtDescFoto54", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto54);
        inputFoto54.setRequired(false);
        inputFoto54.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado54 =
            getInputText("txtDescEstimado54", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado54);
        inputEstimado54.addAttribute("placeholder", "$");
        inputEstimado54.setRequired(false);
        inputEstimado54.addStyle("width", "100%");
        inputEstimado54.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado54.addEvent("onmouseover", "calcular_total2()");

     
        this.form.addRow();

        // Suffix 55: seven-way cable, air hoses, brackets and hanger.
        this.form.addCol("70%");
        InputText inputCVMSC =
            getInputText("txtCondicionReporte55", "Cable 7 vías, mangueras de aire, soportes y colgador", CommonConstants.OrientationType.Horizontal, 40,
                         "", CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputCVMSC);
        inputCVMSC.setRequired(false);
        inputCVMSC.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto55 = getInputText("txtDescFoto55", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto55);
        inputFoto55.setRequired(false);
        inputFoto55.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado55 =
            getInputText("txtDescEstimado55", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado55);
        inputEstimado55.addAttribute("placeholder", "$");
        inputEstimado55.setRequired(false);
        inputEstimado55.addStyle("width", "100%");
        inputEstimado55.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado55.addEvent("onmouseover", "calcular_total2()");

      
        this.form.addRow();

        // Suffix 56: tires and rims.
        this.form.addCol("70%");
        InputText inputLlR =
            getInputText("txtCondicionReporte56", "Llantas y rines", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputLlR);
        inputLlR.setRequired(false);
        inputLlR.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto56 = getInputText("txtDescFoto56", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto56);
        inputFoto56.setRequired(false);
        inputFoto56.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado56 =
            getInputText("txtDescEstimado56", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado56);
        inputEstimado56.addAttribute("placeholder", "$");
        inputEstimado56.setRequired(false);
        inputEstimado56.addStyle("width", "100%");
        inputEstimado56.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado56.addEvent("onmouseover", "calcular_total2()");

      
        this.form.addRow();

        // Suffix 57: fuel tanks and mounting.
        this.form.addCol("70%");
        InputText inputTCM =
            getInputText("txtCondicionReporte57", "Tanques de combustible y montaje", CommonConstants.OrientationType.Horizontal, 40, "", CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputTCM);
        inputTCM.setRequired(false);
        inputTCM.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto57 = getInputText("txtDescFoto57", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto57);
        inputFoto57.setRequired(false);
        inputFoto57.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado57 =
            getInputText("txtDescEstimado57", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado57);
        inputEstimado57.addAttribute("placeholder", "$");
        inputEstimado57.setRequired(false);
        inputEstimado57.addStyle("width", "100%");
        inputEstimado57.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado57.addEvent("onmouseover", "calcular_total2()");

      

        this.form.addRow();

        // Suffix 58: batteries, cables and terminals.
        this.form.addCol("70%");
        InputText inputBCT =
            getInputText("txtCondicionReporte58", "Baterías, cables y terminales", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputBCT);
        inputBCT.setRequired(false);
        inputBCT.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto58 = getInputText("txtDescFoto58", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto58);
        inputFoto58.setRequired(false);
        inputFoto58.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado58 =
            getInputText("txtDescEstimado58", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado58);
        inputEstimado58.addAttribute("placeholder", "$");
        inputEstimado58.setRequired(false);
        inputEstimado58.addStyle("width", "100%");
        inputEstimado58.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado58.addEvent("onmouseover", "calcular_total2()");

      

        this.form.addRow();

        // Suffix 59: fifth wheel bushings and pins.
        this.form.addCol("70%");
        InputText input5RBP =
            getInputText("txtCondicionReporte59", "5ta Rueda - bujes, pernos, etc", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(input5RBP);
        input5RBP.setRequired(false);
        input5RBP.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto59 = getInputText("txtDescFoto59", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto59);
        inputFoto59.setRequired(false);
        inputFoto59.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado59 =
            getInputText("txtDescEstimado59", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado59);
        inputEstimado59.addAttribute("placeholder", "$");
        inputEstimado59.setRequired(false);
        inputEstimado59.addStyle("width", "100%");
        inputEstimado59.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado59.addEvent("onmouseover", "calcular_total2()");

       

        this.form.addRow();

        // Suffix 60, the last fixed item. Across the four report frames the fixed condition ids
        // run without a gap from 0 to 60: engine 0 to 14, inside cab 15 to 35, underneath 36 to
        // 50, outside 51 to 60.
        this.form.addCol("70%");
        InputText inputLGS =
            getInputText("txtCondicionReporte60", "Loderas, guardafangos y soportes", CommonConstants.OrientationType.Horizontal, 40, "",
                         CommonConstants.InputCaptureType.Alphanumeric);
        this.form.add(inputLGS);
        inputLGS.setRequired(false);
        inputLGS.addStyle("width", "90%");
        this.form.addCol("15%");
        InputText inputFoto60 = getInputText("txtDescFoto60", "# Foto", CommonConstants.OrientationType.Horizontal, 9, "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputFoto60);
        inputFoto60.setRequired(false);
        inputFoto60.addStyle("width", "100%");
        this.form.addCol("15%");
        InputText inputEstimado60 =
            getInputText("txtDescEstimado60", "Estimado", CommonConstants.OrientationType.Horizontal, 10, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimado60);
        inputEstimado60.addAttribute("placeholder", "$");
        inputEstimado60.setRequired(false);
        inputEstimado60.addStyle("width", "100%");
        inputEstimado60.setClassName("control; amt2");
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("calcular_total_2.js"));
        addScriptReference(getScript("carga_function_2.js"));
        inputEstimado60.addEvent("onmouseover", "calcular_total2()");
     

        this.form.addRow();
        
        // The empty 78% column pushes the total into the right-hand 22%, lining it up under the
        // photo and estimate columns.
        this.form.addCol("78%");
        this.form.addCol("22%");
        InputText inputEstimadoTotal =
            getInputText("txtDescEstimadoTOTAL", "Total - Estimado del reacondicionamiento", CommonConstants.OrientationType.Horizontal, 20, "",
                         CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimadoTotal);
        inputEstimadoTotal.addAttribute("placeholder", "TOTAL $");
        inputEstimadoTotal.setRequired(false);
        inputEstimadoTotal.addStyle("width", "100%");
        // Both totals are rendered disabled, so the user cannot type in them, and under HTML rules
        // disabled controls are not sent when the form is submitted.
        inputEstimadoTotal.addAttribute("disabled", "");
        inputEstimadoTotal.addStyle("text-align", "right");

        // Second total row, with the same 78% spacer and 22% field as the first.
        this.form.addRow();

        this.form.addCol("78%");
        this.form.addCol("22%");
        // This second total uses the same layout as the first, a 78% empty spacer followed by a
        // 22% field, but under its own id txtDescEstimadoTOTALSiAplica.
        InputText inputEstimadoTotalSiAplica =
            getInputText("txtDescEstimadoTOTALSiAplica", "Total - Estimado del reacondicionamiento (Si aplica)", CommonConstants.OrientationType.Horizontal,
                         20, "", CommonConstants.InputCaptureType.Decimal);
        this.form.add(inputEstimadoTotalSiAplica);
        inputEstimadoTotalSiAplica.addAttribute("placeholder", "TOTAL $");
        inputEstimadoTotalSiAplica.setRequired(false);
        inputEstimadoTotalSiAplica.addStyle("width", "100%");
        inputEstimadoTotalSiAplica.addAttribute("disabled", "");
        inputEstimadoTotalSiAplica.addStyle("text-align", "right");
   
        this.form.addRow();
        // A 2% column in a last row of its own holds only the hidden marker.
        this.form.addCol("2%");
        // The concatenation yields the value AfueraVehiculoPosicionx for the hidden
        // IdReporteCondicionAfueraVehi field.
        this.form.add(new HTMLInput("IdReporteCondicionAfueraVehi", null, "type='hidden' value='AfueraVehiculoPosicion" +
                                    "x'"));

       
        return formFrame;
    }

    private Frame addFrameValuacionCamionesUsadosReportedeCondicionPinturaFisica(String frameTitle, Prospectos prospectos,
                                                                                   String title, boolean visible) {
        // The title is fixed, like the outside-vehicle frame. visible again only sets the initial
        // expanded state.
        Frame formFrame = addForm().addFrame("Condición de la Pintura y Condición Física");
        formFrame.setSwappable(true);
        formFrame.setExpanded(visible);
        formFrame.setCloseImage(getSystemImage("frame/up.png"));
        formFrame.setOpenImage(getSystemImage("frame/down.png"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        addScriptReference(getScript("ValidarEmailEntero.js"));
        addScriptReference(getScript("ValidaInputTextVIN.js"));
        addScriptReference(getScript("ValidarMayores.js"));
        addScriptReference(getScript("SumaInputTextValuacion.js"));
        addScriptReference(getScript("ValidaFiltros.js"));
        addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
        addScriptReference(getScript("SumarInputTextValuacion2.js"));
        addScriptReference(getScript("jquery.js"));

        // acción para agregar renglones de condición desde la página agregaDatosPF
        formFrame.addAction(getSystemImage("actions/add.png"), "Agregar Producto", "addOrders(window, \"Order\", \"" +
                                                                                   getURL("/valuaciones/camiones/usados/agregaDatosPF.html") +
                                                                                   "\", \"EjecutivosResponsablesDisplay\");");
        
        // The stored rows are loaded from the database every time the frame is built.
        formFrame.add(getDatosPinturaFisica());
        return formFrame; 
    }
 
    /**
     * Builds one row per stored paint and physical condition record for the session's database,
     * plus a hidden totalDatos field holding the row count.
     */
    private Layout getDatosPinturaFisica() { // renglones de condición de pintura y física guardados
        addScriptReference(getScript("jquery.js"));
        // busca la configuración según la base de datos de la sesión
        Layout layout = new Layout();
        int cont = 0;
        ConfiguracionDatosPinturaFisica configuracionDatosPinturaFisica =
            new ConfiguracionDatosPinturaFisica(getDatasource(getServerPoolName()), getDealerDatabase());
        // The trailing % makes this a prefix match on the session's database id. The ORDER BY
        // fixes the row order, and with it the index each row receives.
        configuracionDatosPinturaFisica.search("IdConfiguracionInterfazWeb like '" + sqlLiteral(getSessionValue("IdBaseDeDatos")) +
                    "%' ORDER BY IdTipoNegocio, IdEjecutivo, Registro ");

        if (!configuracionDatosPinturaFisica.isEmpty()) {
            // A do-while is used because the non-empty search already leaves the cursor on the
            // first record. moveNext advances it, and its false result ends the loop after the
            // last record.
            do {
                ConfiguracionDatosPinturaFisica horarios = new ConfiguracionDatosPinturaFisica(getDatasource(getServerPoolName()), getDealerDatabase());
                  // A second lookup runs for every configuration record, keyed by the executive,
                  // business type and schedule of the current record. Each iteration therefore
                  // costs one extra query.
                  horarios.search("IdConfiguracionInterfazWeb = '" + sqlLiteral(configuracionDatosPinturaFisica.getValue("IdEjecutivo")) +
                                     "' AND " + "IdTipoNegocio = '" + sqlLiteral(configuracionDatosPinturaFisica.getValue("IdTipoNegocio")) + "' AND " +
                                     "Horario = '" + sqlLiteral(configuracionDatosPinturaFisica.getValue("Horario")) + "'");
 
                // Field order must follow the DatosPinturaFisica constructor: prospect, condition
                // id, condition text, photo number, estimate.
                DatosPinturaFisica DatosEjecutivo = new DatosPinturaFisica(configuracionDatosPinturaFisica.getValue("IdProspecto"),// genero nuevo objeto con los 
                                                                     configuracionDatosPinturaFisica.getValue("IdCondicion"),// datos que acabo de obtener
                                                                     configuracionDatosPinturaFisica.getValue("Condicion"),
                                                                     configuracionDatosPinturaFisica.getValue("NumFoto"),
                                                                     configuracionDatosPinturaFisica.getValue("Estimado"));
                // cont++ passes the current index and then increments, so the first row gets index
                // 0 and cont ends as the row count.
                layout.add(getDatosEjecutivo(DatosEjecutivo,cont++)); // agrega un renglón a la página
                                                                     
            } while (configuracionDatosPinturaFisica.moveNext());
        } else {                // si no hay ningún dato agregado
           // When nothing is configured, one blank row is still rendered, so the form never shows
           // zero condition rows and totalDatos becomes 1.
           layout.add(getDatosEjecutivo(new DatosPinturaFisica(),cont++));// se carga un renglón vacío
        }
          // cont equals the number of rows rendered, so it is never below 1 thanks to the
          // blank-row branch. The rows carry indexes 0 to cont-1, and anything reading totalDatos
          // depends on that count staying in step with the rows.
          layout.add(new HTMLInput("totalDatos", null, "type='hidden' value='" + cont + "'"));// número de renglones agregados
        return layout;
    }

    private static String sqlLiteral(Object value) { // contenido de una cadena SQL entre comillas simples
        // Doubles each single quote so the value can sit inside a quoted SQL string, e.g. a'b
        // becomes a''b. String.valueOf turns a null into the four letters null, so a missing
        // session or column value is searched as that text.
        return String.valueOf(value).replace("'", "''");
    }


	/**
	 * Builds one paint and physical-condition row as its own Form. The index x is appended to
	 * every input name. The row takes its condition id, condition text, photo number and estimate
	 * from Agregar, while the prospect id comes from the current request. getDatosPinturaFisica
	 * and getCargaDatosEjecutivo call it with x counting from 0, and their hidden totalDatos field
	 * holds how many such rows exist.
	 */
	public Form getDatosEjecutivo(DatosPinturaFisica Agregar, int x){
		// Each row registers its scripts again, including SumarDivDinamico.js, next to the
		// estimate input that calls sumaDiv.
		this.addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		this.addScriptReference(getScript("SumarInputTextValuacion2.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		// Read from the request, not from Agregar, so every paint row on the page carries the same
		// prospect id.
		String IdProspecto=this.getParameter("IdProspecto"); 	
		 
		// Every row gets a Form named FormDatosPinturaFisica and a div with the id
		// DivDatosPinturaFisica. Only the input names change from row to row, through x.
		Form form2 = new Form("FormDatosPinturaFisica");
		
		HTMLDiv Div = new HTMLDiv("DivDatosPinturaFisica","","","","");
		Layout Layout1= new Layout("Pruebas");
		// One row of eight columns: 1% + 2% + 1% + 1% + 1% + 69% + 12.5% + 12.5% = 100%.
		Layout1.addRow();
		
		// The first 1% column is left empty; the delete button sits in the 2% column after it.
		Layout1.addCol("1%");
		Layout1.addCol("2%");
		// Delete button for this row. It submits to eliminarDatosPF.html with EliminarDato set to
		// x, so the request names the row by its index; DIVdatosEjecutivos is passed to submit as
		// given. Naming the button Eliminar plus x keeps each row's button distinct.
		Layout1.add(new Button("Eliminar"+x,this.getSystemImage("actions/delete.png"),"Eliminar Producto").submit("onclick",this.getURL("/valuaciones/camiones/usados/eliminarDatosPF.html"),false,"DIVdatosEjecutivos").addParameter("EliminarDato",x));
		Layout1.addCol("1%");
		// Hidden IdProspecto plus x. escaparAtributo turns quotes, ampersands and angle brackets
		// into entities so the value stays inside value='...'; O'Neil, for example, is written as
		// O&#39;Neil.
		Layout1.add(new HTMLInput("IdProspecto"+x,null,"type='hidden' value='"+escaparAtributo(IdProspecto)+"'"));
		Layout1.addCol("1%");
		// Hidden condition id taken from Agregar, escaped the same way.
		Layout1.add(new HTMLInput("IdCondicion"+x,null,"type='hidden' value='"+escaparAtributo(Agregar.getIdCondicion())+"'"));
		Layout1.addCol("1%");
		// Hidden marker whose value is DatosPinturaFisica followed by x, for example
		// DatosPinturaFisica2 for the third row. It holds no user data.
		Layout1.add(new HTMLInput("IdDatosCondicion"+x,null,"type='hidden' value='"+"DatosPinturaFisica"+x+"'"));
		
		Layout1.addCol("69%");
		// Condition text with size 80, twice the 40 of the fixed condition inputs, prefilled with
		// Agregar's condition.
		InputText inputCondicion=this.getInputText("Condicion"+x,"Condicion", CommonConstants.OrientationType.Horizontal, 80, Agregar.getCondicion(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout1.add(inputCondicion);
		inputCondicion.setRequired(false);
		inputCondicion.addStyle("width","90%");
		// Typing in the condition or the photo number calls FusionVINPROSPECTO on every key
		// release. It is the same function the engine frame's VIN input calls when it loses focus.
		inputCondicion.addEvent("onkeyup", "FusionVINPROSPECTO()");
		
		
		Layout1.addCol("12.5%");
		// Photo number: Integer capture with size 9, prefilled from Agregar.
		InputText inputFotoDinamica=this.getInputText("NumFoto"+x,"# Foto", CommonConstants.OrientationType.Horizontal, 9, Agregar.getNumFoto(), CommonConstants.InputCaptureType.Integer);
		Layout1.add(inputFotoDinamica);			
		inputFotoDinamica.setRequired(false);
		inputFotoDinamica.addStyle("width","100%");
		inputFotoDinamica.addEvent("onkeyup", "FusionVINPROSPECTO()");
		
		Layout1.addCol("12.5%");
		
		// Estimate: Decimal capture with size 10, prefilled from Agregar.
		InputText inputEstimadoDinamico=this.getInputText("Estimado"+x,"Estimado", CommonConstants.OrientationType.Horizontal, 10, Agregar.getEstimado(), CommonConstants.InputCaptureType.Decimal);		
		Layout1.add(inputEstimadoDinamico);		
		inputEstimadoDinamico.addAttribute("placeholder", "$");
		inputEstimadoDinamico.setRequired(false);
		inputEstimadoDinamico.addStyle("width","100%");
		// The class is amt, not the control; amt2 string of the fixed report rows, so estimates in
		// these lists and fixed-item estimates form two separate class groups.
		inputEstimadoDinamico.setClassName("amt");
		// sumaDiv runs on keydown, which fires before the pressed key's character is added to the
		// field's value.
		inputEstimadoDinamico.addEvent("onkeydown", "sumaDiv()");
		
		
		// The layout goes into the div, and the div into the row's form, which is returned for the
		// caller to place.
		Div.add(Layout1);
		form2.add(Div);
		
		return form2;
	}
	
	/**
	 * Builds paint rows from a list the caller already holds, with indexes 0 to size-1 in list
	 * order, followed by a hidden totalDatos equal to the list size. For three entries the rows
	 * are numbered 0, 1 and 2 and totalDatos is 3. An empty list produces no rows and totalDatos
	 * 0, whereas getDatosPinturaFisica adds a blank row when nothing is stored.
	 */
	public Layout getCargaDatosEjecutivo(ArrayList<DatosPinturaFisica> ejecutivo ) {
		this.addScriptReference(getScript("jquery.js"));
		Layout layout = new Layout();
		// Declared outside the loop so its final value, the list size, is still available for the
		// hidden total.
		int i;
		
		
        for (i = 0; i < ejecutivo.size(); i++) {
        	layout.add(this.getDatosEjecutivo(ejecutivo.get(i),i));    	
        }
         // Written after the loop, when i equals ejecutivo.size().
         layout.add(new HTMLInput("totalDatos", null, "type='hidden' value='"+i+"'"));
		return layout;
	}
	
	/**
	 * Adds the frame with the mechanical defects rows.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDefectosMecanicos(String frameTitle, Prospectos prospectos, String idOrder, boolean visible) {
		// Builds the mechanical-defects frame with a fixed title. It is a collapsible frame whose
		// action opens agregaDatosDM.html and whose content is the stored-row layout from
		// getDatosDefectosMecanicos. It follows the paint frame's pattern, with DefectosMecanicos
		// in every generated name.
		Frame formFrame = addForm().addFrame("Defectos Mecánicos (Derrame de Aceite, Luces, Etc.)");
		
		// visible decides only whether the frame starts expanded.
		formFrame.setSwappable(true);
		formFrame.setExpanded(visible);
		formFrame.setCloseImage(this.getSystemImage("frame/up.png"));
		formFrame.setOpenImage(this.getSystemImage("frame/down.png"));
		
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));
		this.addScriptReference(getScript("ValidaInputTextVIN.js"));
		this.addScriptReference(getScript("ValidarMayores.js"));
		this.addScriptReference(getScript("SumaInputTextValuacion.js"));
		// ConcatenarVinIdProspecto2.js is referenced for the defect rows, whose inputs call
		// FusionVINPROSPECTO2.
		this.addScriptReference(getScript("ConcatenarVinIdProspecto2.js"));
		this.addScriptReference(getScript("SumarInputTextValuacion2.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		// The add action calls addOrders in the browser with window, the text Order, the
		// agregaDatosDM.html URL and the display name
		// EjecutivosResponsablesDisplayDefectosMecanicos. The paint and notes frames use the same
		// call with their own page and display name.
		formFrame.addAction(this.getSystemImage("actions/add.png"), "Agregar Producto",
				"addOrders(window, \"Order\", \""+this.getURL("/valuaciones/camiones/usados/agregaDatosDM.html")+"\", \"EjecutivosResponsablesDisplayDefectosMecanicos\");").addEvent("onmause","alert('FUNKA')");
		// The stored rows are read from the database each time this frame is built.
		formFrame.add(this.getDatosDefectosMecanicos());		
		return formFrame;
	}
	
	
	/**
	 * Builds the defect rows from the ConfiguracionDatosDefectosMecanicos records for the
	 * session's database: one row per record in search order, or a single blank row when none is
	 * found. A hidden totalDatosDefectosMecanicos with the row count follows. This no-argument
	 * overload returns the Layout; the two-argument getDatosDefectosMecanicos builds one row.
	 */
	private Layout getDatosDefectosMecanicos() {
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("ConcatenarVinIdProspecto2.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		Layout layout = new Layout();
		// Supplies each row's index and counts the rows; after the loop it equals the number of
		// rows added.
		int cont = 0;
		
		final ConfiguracionDatosDefectosMecanicos configuracionDatosDefectosMecanicos = new ConfiguracionDatosDefectosMecanicos(
				this.getDatasource(this.getServerPoolName()),
				this.getDealerDatabase());
		
		
		// The like pattern with a trailing % is a prefix match, so a session IdBaseDeDatos of 7
		// selects ids 7, 70 and 7A alike. Ordering by business type, executive and Registro fixes
		// which record becomes row 0.
		configuracionDatosDefectosMecanicos.search("IdConfiguracionInterfazWeb like '"+this.getSessionValue("IdBaseDeDatos")+"%' ORDER BY IdTipoNegocio, IdEjecutivo, Registro ");
		
		// The do-while reads the current record before calling moveNext, which relies on a
		// non-empty search already being positioned on its first record.
		if(!configuracionDatosDefectosMecanicos.isEmpty()){
			
			do{
				// A second table object is searched for every record, so each row costs one extra
				// query.
				final  ConfiguracionDatosDefectosMecanicos horarios = new  ConfiguracionDatosDefectosMecanicos(
						this.getDatasource(this.getServerPoolName()),
						this.getDealerDatabase());
				
				// Filters on IdConfiguracionInterfazWeb equal to the current record's IdEjecutivo,
				// together with that record's IdTipoNegocio and Horario.
				horarios.search("IdConfiguracionInterfazWeb = '"+configuracionDatosDefectosMecanicos.getValue("IdEjecutivo")+"' AND IdTipoNegocio = '"
				+configuracionDatosDefectosMecanicos.getValue("IdTipoNegocio")+"' AND Horario = '"+configuracionDatosDefectosMecanicos.getValue("Horario")+"'");
				
				
				// The arguments follow the DatosDefectosMecanicos constructor: prospect, condition
				// id, condition text, photo number, estimate.
				DatosDefectosMecanicos DatosEjecutivoDefectosMecanicos = new DatosDefectosMecanicos(configuracionDatosDefectosMecanicos.getValue("IdProspecto"),
						configuracionDatosDefectosMecanicos.getValue("IdCondicion"),
						configuracionDatosDefectosMecanicos.getValue("Condicion"),
						configuracionDatosDefectosMecanicos.getValue("NumFoto"),
						configuracionDatosDefectosMecanicos.getValue("Estimado"));
				
				// cont++ passes this row the current count and then increments it, so the first
				// record gets index 0.
				layout.add(getDatosDefectosMecanicos(DatosEjecutivoDefectosMecanicos,cont++));					
			}while(configuracionDatosDefectosMecanicos.moveNext());
		}else{
			// no stored rows: show one empty row
			layout.add(getDatosDefectosMecanicos(new DatosDefectosMecanicos(),cont++));
		}
		
		
		// cont is at least 1 here, because the empty branch also adds a row. The row indexes on
		// the page run from 0 to cont-1.
		layout.add(new HTMLInput("totalDatosDefectosMecanicos", null, "type='hidden' value='"+cont+"'"));
		return layout;
	}
		

	/**
	 * Builds one defect row as its own Form, in the same way as getDatosEjecutivo, with every name
	 * carrying DefectosMecanicos or DDM plus x. Values come from Agregar's getters, and the
	 * prospect id from the request.
	 */
	public Form getDatosDefectosMecanicos(DatosDefectosMecanicos Agregar, int x){		
		this.addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		this.addScriptReference(getScript("SumarInputTextValuacion2.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		// Read from the request, so all defect rows share one prospect id.
		String IdProspecto2=this.getParameter("IdProspecto"); 	
		
		// The form name FormDatosDefectosMecanicos and the div id DivDefectosMecanicos repeat on
		// every defect row; only the input names change with x.
		Form form2 = new Form("FormDatosDefectosMecanicos");
		
		HTMLDiv Div2 = new HTMLDiv("DivDefectosMecanicos","","","","");
		Layout Layout2= new Layout("Pruebas2");
		Layout2.addRow();
		
		// Eight columns: 1%, 2%, three 1% columns for the hidden fields, then 70%, 12.5% and
		// 12.5%.
		Layout2.addCol("1%");
		Layout2.addCol("2%");
		// Delete button: submits to eliminarDatosDM.html with EliminarDefectosMecanicos set to x.
		// DIVdatosEjecutivosDefectosMecanicos is passed to submit as given.
		Layout2.add(new Button("Eliminar"+x,this.getSystemImage("actions/delete.png"),"Eliminar Producto").submit("onclick",this.getURL("/valuaciones/camiones/usados/eliminarDatosDM.html"),false,"DIVdatosEjecutivosDefectosMecanicos").addParameter("EliminarDefectosMecanicos",x));
		Layout2.addCol("1%");
		// Hidden prospect id, escaped for the single-quoted attribute.
		Layout2.add(new HTMLInput("IdProspectoDefectosMecanicos"+x,null,"type='hidden' value='"+escaparAtributo(IdProspecto2)+"'"));
		Layout2.addCol("1%");
		// Hidden condition id taken from Agregar, escaped the same way.
		Layout2.add(new HTMLInput("IdCondicionDefectosMecanicos"+x,null,"type='hidden' value='"+escaparAtributo(Agregar.getIdCondicionDefectosMecanicos())+"'"));
		Layout2.addCol("1%");
		// Marker value DatosDefectosMecanicos plus x, for example DatosDefectosMecanicos0 for the
		// first row, under the name IdDatosCondicionDDM plus x.
		Layout2.add(new HTMLInput("IdDatosCondicionDDM"+x,null,"type='hidden' value='"+"DatosDefectosMecanicos"+x+"'"));
		
		Layout2.addCol("70%");
		// Condition text with size 80, prefilled from Agregar.
		InputText inputCondicionDefectosMecanicos=this.getInputText("CondicionDefectosMecanicos"+x,"Condicion", CommonConstants.OrientationType.Horizontal, 80, Agregar.getCondicionDefectosMecanicos(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout2.add(inputCondicionDefectosMecanicos);
		inputCondicionDefectosMecanicos.setRequired(false);
		inputCondicionDefectosMecanicos.addStyle("width","90%");
		// The condition and photo inputs call FusionVINPROSPECTO2 on key release, not the
		// FusionVINPROSPECTO used by the paint rows.
		inputCondicionDefectosMecanicos.addEvent("onkeyup", "FusionVINPROSPECTO2()");
		
		
		Layout2.addCol("12.5%");
		// Photo number: Integer capture with size 9.
		InputText inputFotoDinamicaDefectosMecanicos=this.getInputText("NumFotoDefectosMecanicos"+x,"# Foto", CommonConstants.OrientationType.Horizontal, 9, Agregar.getNumFotoDefectosMecanicos(), CommonConstants.InputCaptureType.Integer);
		Layout2.add(inputFotoDinamicaDefectosMecanicos);			
		inputFotoDinamicaDefectosMecanicos.setRequired(false);
		inputFotoDinamicaDefectosMecanicos.addStyle("width","100%");
		inputFotoDinamicaDefectosMecanicos.addEvent("onkeyup", "FusionVINPROSPECTO2()");
		
		Layout2.addCol("12.5%");
		// Estimate: Decimal capture with size 10, prefilled from Agregar.
		InputText inputEstimadoDinamicoDefectosMecanicos=this.getInputText("EstimadoDefectosMecanicos"+x,"Estimado", CommonConstants.OrientationType.Horizontal, 10, Agregar.getEstimadoDefectosMecanicos(), CommonConstants.InputCaptureType.Decimal);		
		Layout2.add(inputEstimadoDinamicoDefectosMecanicos);		
		inputEstimadoDinamicoDefectosMecanicos.addAttribute("placeholder", "$");
		inputEstimadoDinamicoDefectosMecanicos.setRequired(false);
		// The same amt class and keydown sumaDiv handler as the paint rows, so the estimates of
		// both lists fall in one class group.
		inputEstimadoDinamicoDefectosMecanicos.setClassName("amt");
		inputEstimadoDinamicoDefectosMecanicos.addEvent("onkeydown", "sumaDiv()");
		
		
		// Layout into the div, and the div into the form that is returned.
		Div2.add(Layout2);
		form2.add(Div2);
		
		return form2;
	}
	
	/**
	 * Builds defect rows from a caller's list, with indexes 0 to size-1 and a hidden
	 * totalDatosDefectosMecanicos equal to the size. With two entries the rows are 0 and 1 and the
	 * total is 2; an empty list gives no rows and 0. Unlike getCargaDatosEjecutivo it registers no
	 * script itself; each row does that.
	 */
	public Layout getCargaDatosDefectosMecanicos(ArrayList<DatosDefectosMecanicos> ejecutivo2 ) {
		
		Layout layout = new Layout();
		int i;
		
		
        for (i = 0; i < ejecutivo2.size(); i++) {
        	layout.add(this.getDatosDefectosMecanicos(ejecutivo2.get(i),i));    	
        }
         // After the loop, i equals ejecutivo2.size().
         layout.add(new HTMLInput("totalDatosDefectosMecanicos", null, "type='hidden' value='"+i+"'"));
		return layout;
	}
	
	
	
	/**
	 * Builds the miscellaneous-notes frame with the same collapsible pattern as the defect frame.
	 * It adds an action pointing at agregaDatosMN.html and the layout of stored note rows from
	 * getDatosCondicionMiselaneousNotas.
	 */
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionMiselaneousNotas(String frameTitle, Prospectos prospectos, String idOrder, boolean visible) {
		Frame formFrame = addForm().addFrame("Miseláneous (Notas, Etc.");
		
		// visible chooses only the initial expanded state.
		formFrame.setSwappable(true);
		formFrame.setExpanded(visible);
		formFrame.setCloseImage(this.getSystemImage("frame/up.png"));
		formFrame.setOpenImage(this.getSystemImage("frame/down.png"));
		
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));
		this.addScriptReference(getScript("ValidaInputTextVIN.js"));
		this.addScriptReference(getScript("ValidarMayores.js"));
		this.addScriptReference(getScript("SumaInputTextValuacion.js"));
		this.addScriptReference(getScript("SumarInputTextValuacion2.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		// The add action uses add_white.png, where the paint and defect frames use add.png. It
		// passes agregaDatosMN.html and the display name
		// EjecutivosResponsablesDisplayMiselaneousNotas to addOrders.
		formFrame.addAction(this.getSystemImage("actions/add_white.png"), "Agregar Producto",
				"addOrders(window, \"Order\", \""+this.getURL("/valuaciones/camiones/usados/agregaDatosMN.html")+"\", \"EjecutivosResponsablesDisplayMiselaneousNotas\");");
		// The stored note rows are read from the database each time the frame is built.
		formFrame.add(this.getDatosCondicionMiselaneousNotas());
		
		return formFrame;
	}
	
	/**
	 * Builds note rows from the ConfiguracionDatosMiselaneousNotas records matching the session's
	 * IdBaseDeDatos prefix: one row per record, or a single blank row when none is found. A hidden
	 * totalDatosMiselaneousNotas with the row count follows. Like the defect builder, it shares
	 * its name with the single-row method.
	 */
	private Layout getDatosCondicionMiselaneousNotas() {
		// Referenced for the note rows, whose inputs call FusionVINPROSPECTO3.
		this.addScriptReference(getScript("ConcatenarVinIdProspecto3.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		Layout layout = new Layout();
		int cont = 0;
		
		final ConfiguracionDatosMiselaneousNotas configuracionDatosMiselaneousNotas = new ConfiguracionDatosMiselaneousNotas(
				this.getDatasource(this.getServerPoolName()),
				this.getDealerDatabase());
		
		
		// A prefix match with the same ORDER BY as the paint and defect searches, so the rows come
		// out grouped by business type, then executive, then Registro.
		configuracionDatosMiselaneousNotas.search("IdConfiguracionInterfazWeb like '"+this.getSessionValue("IdBaseDeDatos")+"%' ORDER BY IdTipoNegocio, IdEjecutivo, Registro ");
		
		// The do-while reads the current record before moveNext, relying on the non-empty search
		// being positioned on its first record.
		if(!configuracionDatosMiselaneousNotas.isEmpty()){
			
			do{
				// One extra table search per record.
				final  ConfiguracionDatosMiselaneousNotas horarios = new  ConfiguracionDatosMiselaneousNotas(
						this.getDatasource(this.getServerPoolName()),
						this.getDealerDatabase());
				
				// The same three-key lookup as the defect builder: the current record's executive
				// id, business type and schedule.
				horarios.search("IdConfiguracionInterfazWeb = '"+configuracionDatosMiselaneousNotas.getValue("IdEjecutivo")+"' AND IdTipoNegocio = '"
				+configuracionDatosMiselaneousNotas.getValue("IdTipoNegocio")+"' AND Horario = '"+configuracionDatosMiselaneousNotas.getValue("Horario")+"'");
				
				
				// Constructor order: prospect, condition id, condition text, photo number,
				// estimate.
				DatosMiselaneousNotas DatosEjecutivoMiselaneousNotas = new DatosMiselaneousNotas(configuracionDatosMiselaneousNotas.getValue("IdProspecto"),
						configuracionDatosMiselaneousNotas.getValue("IdCondicion"),
						configuracionDatosMiselaneousNotas.getValue("Condicion"),
						configuracionDatosMiselaneousNotas.getValue("NumFoto"),
						configuracionDatosMiselaneousNotas.getValue("Estimado"));
				
				// cont++ gives this row the current count as its index and then increments it.
				layout.add(getDatosCondicionMiselaneousNotas(DatosEjecutivoMiselaneousNotas, cont++));
					
			}while(configuracionDatosMiselaneousNotas.moveNext());
		}else{
			// no stored rows: show one empty row
			layout.add(getDatosCondicionMiselaneousNotas(new DatosMiselaneousNotas(),cont++));
		}
		
		
		// With two stored notes the rows are 0 and 1 and this field holds 2; with none, it holds 1
		// for the blank row.
		layout.add(new HTMLInput("totalDatosMiselaneousNotas", null, "type='hidden' value='"+cont+"'"));
		return layout;
	}
	
	/**
	 * Builds one note row as its own Form: a delete button, three hidden fields, and condition,
	 * photo and estimate inputs, with every name ending in x. Values come from Agregar, and the
	 * prospect id from the request.
	 */
	public Form getDatosCondicionMiselaneousNotas(DatosMiselaneousNotas Agregar, int x){
		
		this.addScriptReference(getScript("ConcatenarVinIdProspecto3.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("SumarDivDinamico.js"));
		
		// Read from the request and shared by every note row.
		String IdProspecto3=this.getParameter("IdProspecto"); 	
		
		// The form name FormDatosMiselaneousNotas repeats on each note row.
		Form form2 = new Form("FormDatosMiselaneousNotas");
		
		HTMLDiv Div3 = new HTMLDiv("DivDefectosMecanicos","","","","");
		Layout Layout3= new Layout("Pruebas2");
		Layout3.addRow();
		
		Layout3.addCol("1%");
		Layout3.addCol("2%");
		// Delete button: submits to eliminarDatosMN.html with EliminarMiselaneousNotas set to x.
		// DIVdatosEjecutivosMiselaneousNotas is passed to submit as given.
		Layout3.add(new Button("Eliminar"+x,this.getSystemImage("actions/delete.png"),"Eliminar Producto").submit("onclick",this.getURL("/valuaciones/camiones/usados/eliminarDatosMN.html"),false,"DIVdatosEjecutivosMiselaneousNotas").addParameter("EliminarMiselaneousNotas",x));
		
		Layout3.addCol("1%");
		// Hidden prospect id, escaped by escaparAtributo.
		Layout3.add(new HTMLInput("IdProspectoMiselaneousNotas"+x,null,"type='hidden' value='"+escaparAtributo(IdProspecto3)+"'"));
		Layout3.addCol("1%");
		// Hidden condition id taken from Agregar, escaped the same way.
		Layout3.add(new HTMLInput("IdCondicionMiselaneousNotas"+x,null,"type='hidden' value='"+escaparAtributo(Agregar.getIdCondicionMiselaneousNotas())+"'"));
		Layout3.addCol("1%");
		// Marker value DatosMiselaneousNotas plus x, under the name IdDatosCondicionDMN plus x.
		Layout3.add(new HTMLInput("IdDatosCondicionDMN"+x,null,"type='hidden' value='"+"DatosMiselaneousNotas"+x+"'"));
		
		Layout3.addCol("70%");
		// Note text with size 80, prefilled from Agregar.
		InputText inputCondicionMiselaneousNotas=this.getInputText("CondicionMiselaneousNotas"+x,"Condicion", CommonConstants.OrientationType.Horizontal, 80, Agregar.getCondicionMiselaneousNotas(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout3.add(inputCondicionMiselaneousNotas);
		inputCondicionMiselaneousNotas.setRequired(false);
		inputCondicionMiselaneousNotas.addStyle("width","90%");
		// The condition and photo inputs call FusionVINPROSPECTO3 on every key release.
		inputCondicionMiselaneousNotas.addEvent("onkeyup", "FusionVINPROSPECTO3()");
		
		
		Layout3.addCol("12.5%");
		// Photo number: Integer capture with size 9.
		InputText inputFotoDinamicaMiselaneousNotas=this.getInputText("NumFotoMiselaneousNotas"+x,"# Foto", CommonConstants.OrientationType.Horizontal, 9, Agregar.getNumFotoMiselaneousNotas(), CommonConstants.InputCaptureType.Integer);
		Layout3.add(inputFotoDinamicaMiselaneousNotas);			
		inputFotoDinamicaMiselaneousNotas.setRequired(false);
		inputFotoDinamicaMiselaneousNotas.addStyle("width","100%");
		inputFotoDinamicaMiselaneousNotas.addEvent("onkeyup", "FusionVINPROSPECTO3()");
		
		Layout3.addCol("12.5%");
		// Estimate: Decimal capture with size 10.
		InputText inputEstimadoDinamicoMiselaneousNotas=this.getInputText("EstimadoMiselaneousNotas"+x,"Estimado", CommonConstants.OrientationType.Horizontal, 10, Agregar.getEstimadoMiselaneousNotas(), CommonConstants.InputCaptureType.Decimal);		
		Layout3.add(inputEstimadoDinamicoMiselaneousNotas);		
		inputEstimadoDinamicoMiselaneousNotas.addAttribute("placeholder", "$");
		inputEstimadoDinamicoMiselaneousNotas.setRequired(false);
		inputEstimadoDinamicoMiselaneousNotas.addStyle("width","100%");
		// The amt class and keydown sumaDiv handler, as on the paint and defect rows, so the
		// estimates of all three lists share one class group.
		inputEstimadoDinamicoMiselaneousNotas.setClassName("amt");
		inputEstimadoDinamicoMiselaneousNotas.addEvent("onkeydown", "sumaDiv()");
		
		
		// Layout into the div, and the div into the returned form.
		Div3.add(Layout3);
		form2.add(Div3);
		
		return form2;
	}
	
	/**
	 * Builds note rows from a caller's list, with indexes 0 to size-1, followed by a hidden
	 * totalDatosMiselaneousNotas equal to the size. An empty list gives no rows and 0.
	 */
	public Layout getCargaDatosCondicionMiselaneousNotas(ArrayList<DatosMiselaneousNotas> ejecutivo3 ) {
		
		Layout layout = new Layout();
		int i;
		
		
        for (i = 0; i < ejecutivo3.size(); i++) {
        	layout.add(this.getDatosCondicionMiselaneousNotas(ejecutivo3.get(i),i));    	
        }
         // After the loop, i equals ejecutivo3.size().
         layout.add(new HTMLInput("totalDatosMiselaneousNotas", null, "type='hidden' value='"+i+"'"));
		return layout;
	}
	
	/**
	 * Escapes a value for an HTML attribute written between single quotes, as the hidden inputs
	 * do. Each character is examined once, so a'b<c becomes a&#39;b&lt;c, and an input &lt;
	 * becomes &amp;lt; without the entities written here being escaped again. String.valueOf turns
	 * a null into the text null.
	 */
	private static String escaparAtributo(Object valor) {
		String texto = String.valueOf(valor);
		// Starts at the input length. Escaping only makes the text longer, so the builder grows
		// when an entity is written.
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				// Both kinds of quote are escaped, so the result also works inside an attribute
				// written in double quotes.
				case '\'': sb.append("&#39;"); break;
				case '"': sb.append("&quot;"); break;
				// Every other character, including accented letters such as ñ, is copied
				// unchanged.
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns raw HTML for an empty span, with the id placed between single quotes as given;
	 * span("total") produces <span id='total'></span>.
	 */
	HTMLElement span(String id){
		HTMLElement span = new HTMLContent();
		span.addContent("<span id='" + id + "'></span>" );
				
		return span;
	}
	
	// Rounds the number to the given count of decimal digits.
	protected static double Redondear(double numero, int digitos) {
		  // Ten to the power digitos, as an int: 2 digits give 100, 3 give 1000.
		  int cifras=(int) Math .pow(10, digitos);
		  // Scales the number up, rounds it to a whole number with Math.rint, and scales it back.
		  // rint sends an exact half to the even neighbour, so Redondear(0.125, 2) computes
		  // rint(12.5) = 12 and returns 0.12, while Redondear(3.14159, 2) computes rint(314.159) =
		  // 314 and returns 3.14.
		  return Math.rint(numero*cifras)/cifras;
		}
}
