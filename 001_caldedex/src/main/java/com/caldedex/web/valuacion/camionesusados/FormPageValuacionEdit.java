/*
 * Renders the used-truck valuation screens for one prospect as server-side HTML: a history list
 * and a sectioned edit form. initForm loads the prospect named by the IdProspecto request
 * parameter and shows a grid of its saved valuations, with buttons to go back, add or edit.
 * initFormEdit, when the EditButton parameter is true, stacks one collapsible frame per part of
 * the valuation. Each frame queries its own table by IdProspecto and IdValuacionCamionesUsados and
 * prefills its inputs from the result. The four fixed condition-report frames number their rows
 * through the shared instance counter contador, so they depend on the order initFormEdit calls
 * them. The paint, mechanical-defect and notes frames build a variable number of rows and post a
 * hidden row count. Two private helpers escape request values before they are spliced into SQL
 * literals and HTML attributes.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLContent;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.AfueraVehiculoTable;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosDefectosMecanicos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosMiselaneousNotas;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosPinturaFisica;
import com.caldedex.web.common.database.caldedex.distribuidor.DatosPrincipalesTable;
import com.caldedex.web.common.database.caldedex.distribuidor.DebajoVehiculoTable;
import com.caldedex.web.common.database.caldedex.distribuidor.DentroCabinaTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionInteriorExteriorTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionMotorTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionTransmisionTable;
import com.caldedex.web.common.database.caldedex.distribuidor.LeyendasCamUsaTable;
import com.caldedex.web.common.database.caldedex.distribuidor.ReporteCondicionTable;
import com.caldedex.web.common.database.caldedex.distribuidor.TotalEstimaCamUsaTable;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Bound to one servlet request and response through the constructor. The grid-page interface is
 * met by getSummarySentence and initSummary. Every layout method in the class writes into the
 * inherited form and frame fields rather than returning finished markup, so callers must assign
 * form before invoking them.
 */
public class FormPageValuacionEdit extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface 
{
	/**
	 * appImage, appTitle and appFocusControl are handed to the base constructor; appName and
	 * appTitle are also passed to the inherited initForm by both page builders.
	 */
	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Valuacion Camiones Usados";

	protected static final String appName = "ProspectosValuacion";
	protected static final String appURL = "/valuaciones/camiones/usados/";
	protected static final String appListTitle = "Historial de Valuaciones";

	protected static final String appFocusControl = "Clave";

	/**
	 * @param request
	 * @param response
	 */
	public FormPageValuacionEdit(HttpServletRequest request, HttpServletResponse response)
	{
		// Every instance is set up with the same image, title and focus-control values, so the
		// list page and the edit page share one header configuration.
		super(request, response, appImage, appTitle, appFocusControl);
	}

	@Override
	public String getSummarySentence(boolean applyFilters)
	{
		// The applyFilters flag is not consulted; every call returns the empty string.
		return("");
	}

	/**
	 * @param transaction
	 */
	@Override
	public void initForm(CommonConstants.TransactionType transaction)
	{
		// The list page registers its client scripts and the grid stylesheet before the inherited
		// initForm call sets the page up with appName and appTitle.
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("jquery.js"));

		addLink(getStyle("grid.css"));

		// Initializing
		initForm(transaction, appName, appTitle, false, false);

		// The form field must be assigned before any addRow or addCol below, because every layout
		// step in this class goes through that field; this page names it CotizacionForm.
		this.form = addForm("CotizacionForm", "100%", "100%");
		
		form.addRow();
		form.addCol("100%");
		
		// The prospect key is taken only from the request. When IdProspecto is absent, escapeSql
		// returns null and string concatenation turns it into the text null, so the search becomes
		// IdProspecto='null'.
		String idProspecto = getParameter("IdProspecto");
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// A value with a quote is doubled by escapeSql before it is placed between the single
		// quotes; for example, the request value 7'A produces the filter IdProspecto='7''A'.
		prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");

		// The five navigation parameters the page was opened with (IdProspecto, both return URLs,
		// openDesktopPage and Tipo) are registered again through addParameter, so the page carries
		// the same values it received.
		addParameter("IdProspecto",idProspecto);
		addParameter("UrlReturn", getParameter("UrlReturn"));
		addParameter("UrlReturnS", getParameter("UrlReturnS"));
		addParameter("openDesktopPage", getParameter("openDesktopPage"));
		addParameter("Tipo", getParameter("Tipo"));
		// The inherited addDatosProspecto receives the record just searched, with all three of its
		// flags set to false.
		addDatosProspecto(prospecto, false, false, false);
		
		// The grid gets its own row, given a height of 100%, below the prospect data that
		// addDatosProspecto placed in the first row.
		form.addRow("100%");
		form.addCol();
		// Inside getValuacionesCamionesUsadosGrid the parameter named appListTitle shadows the
		// field of the same name; here the literal passed happens to equal that field's text.
		form.add(getValuacionesCamionesUsadosGrid(prospecto, "Historial de Valuaciones"));

		frame.add(form);
		
		// Three buttons follow. The back button navigates to the directory page and forwards
		// UrlReturn, UrlReturnS and openDesktopPage exactly as this request received them. The add
		// and edit buttons both navigate to addvaluaciones.html; the add button marks itself with
		// AddButton=1 and the edit button with EditButton=1, and they pass false and true
		// respectively as navigateTo's third argument.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
			.navigateTo("onclick", getURL("directorio/index.html"), false)
			.addParameter("UrlReturn", getParameter("UrlReturn"))
			.addParameter("UrlReturnS", getParameter("UrlReturnS"))
			.addParameter("openDesktopPage", getParameter("openDesktopPage"));

		//ADD BUTTON
		frame.addButton(getSystemImage("actions/add.png"), "Agregar Valuación", "Permite agregar una Valuación")
		.navigateTo("onclick", getURL("valuaciones/camiones/usados/addvaluaciones.html"), false)
		.addParameter("openDesktopPage", getParameter("openDesktopPage"))
		.addParameter("AddButton", "1");
		
		// EDIT BUTTON
		frame.addButton(getSystemImage("actions/edit.png"), "Editar Valuación", "Permite Editar una Valuación")
		.navigateTo("onclick", getURL("valuaciones/camiones/usados/addvaluaciones.html"), true)
		.addParameter("openDesktopPage", getParameter("openDesktopPage"))
		.addParameter("EditButton", "1");
		
		// The frame, now holding the form and its three buttons, is attached to the page only
		// after everything has been put inside it.
		super.add(this.frame);

	}


	/**
	 * @param transaction
	 */
	public void initFormEdit(CommonConstants.TransactionType transaction)
	{	
		// The edit page loads the same base set of scripts as the list page before calling the
		// inherited initForm; each section builder further down registers its own extra scripts as
		// it runs.
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("jquery.js"));

		addLink(getStyle("grid.css"));

		// Initializing
		initForm(transaction, appName, appTitle, false, false);

		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));

		// Named CotizacionAddForm, distinct from the list page's CotizacionForm. Every section
		// builder below adds rows through this field, so it has to be set before any of them is
		// called.
		this.form = addForm("CotizacionAddForm", "100%", "100%");
		// main holds the header frame in its first row and every other section frame in the single
		// column of its second row, stacked in call order.
		Layout main = new Layout();
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Same prospect lookup as on the list page, with spaces around the where text. The record
		// is used for the Autos lookup and is handed to the header frame, both as its table
		// argument and as its prospect argument.
		prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");

		// The navigation parameters are registered again so that the PDF submit and the back
		// button below can carry them.
		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("UrlReturn", getParameter("UrlReturn"));
		addParameter("UrlReturnS", getParameter("UrlReturnS"));
		addParameter("openDesktopPage", getParameter("openDesktopPage"));
		addParameter("Tipo", getParameter("Tipo"));
		
		// Auto asociado al prospecto
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		// The auto is found by the IdAuto value stored on the prospect record, in the database
		// returned by getCorporateCatalogsSeminuevos rather than the dealer database. The result
		// is passed to the header frame.
		autos.search(" IdAuto='" + prospecto.getValue("IdAuto") + "' ");
		
		//EDIT BUTTON
		if(getParameterBoolean("EditButton"))
		{
			// Without EditButton true, none of the sections are built and the page shows only the
			// back button around an empty layout. The list page's edit button is the caller shown
			// here that sends EditButton, with the value 1.
			main.addRow();
			main.addCol();
			// FORMULARIO DE CONSECIONARIO Y CLIENTE
			main.add(addFrameValuacionCamionesUsadosForm(autos, prospecto, false, false, true, prospecto));
			
			// After the header, every frame goes into this second row. The four condition-report
			// frames (engine behaviour, cabin, underneath, outside) share contador and must keep
			// this order and appear only once per instance. Moving one of them changes which
			// titulos entry and which field number each of its rows receives, and can push the
			// index past the end of titulos.
			main.addRow();
			main.addCol();
			
			// FORMULARIO DE CAMIONES USADOS
			//-----------------------------------------------------------------------------------------------------------------------------------------
			// ESPECIFICACION MOTOR			
			main.add(addFrameValuacionCamionesUsadosEspecificaciónMotor("", prospecto, "", true));
			// ESPECIFICACION TRASMISION
			main.add(addFrameValuacionCamionesUsadosEspecificacionTransmision("", prospecto, "", true));	
			// ESPECIFICACION INTERIOR - EXTERIOR
			main.add(addFrameValuacionCamionesUsadosEspecificacionInteriorExterior("", prospecto, "", true));
			// Cuadro de Leyendas
			main.add(addFrameValuacionCamionesUsadosLeyendas("", prospecto, "", true));
			// REPORTE DE CONDICION - COMPORTAMIENTO MOTOR Y DEL VEHICULO DURANTE EL MANEJO 
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionComportamientoMotor("", prospecto, "", true));
			// REPORTE DE CONDICION - DENTRO DE LA CABINA
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionDentroCabina("", prospecto, "", true));
			// REPORTE DE CONDICION - DEBAJO DEL VEHICULO
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionDebajoVehiculo("", prospecto, "", true));
			// REPORTE DE CONDICION - AFUERA DEL VEHICULO
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionAfueraVehiculo("", prospecto, "", true));
			// REPORTE DE CONDICION - PINTURA / CONDICION FISICA
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionPinturaFisica("", prospecto, "", true));	
			// REPORTE DE CONDICION - DEFECTOS MECANICOS
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionDefectosMecanicos("", prospecto, "", true));
			// REPORTE DE CONDICION - MISELAÑEOUS NOTAS
			main.add(addFrameValuacionCamionesUsadosReportedeCondicionMiselaneousNotas("", prospecto, "", true));
			
		}
		
		// main is added whether or not EditButton was set, so a page without it still renders an
		// empty layout.
		frame.add(main);
		
		// The back button rebuilds the list URL with IdProspecto URL-encoded as UTF-8. For
		// example, 12 A&B becomes IdProspecto=12+A%26B. URLEncoder.encode throws
		// NullPointerException on a null string, so this page needs the IdProspecto parameter.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
			.redirect("onclick", getURL("/valuaciones/camiones/usados/index.html?IdProspecto=" + URLEncoder.encode(getParameter("IdProspecto"), StandardCharsets.UTF_8) + ""));

		//EDIT BUTTON GENERAR PDF
		if(getParameterBoolean("EditButton"))
		{

			// PDF generation is a full submit of the form to insert.html with TipoExtencion=PDF,
			// so what was typed in every section travels with it. Browsers leave disabled inputs,
			// such as the VIN boxes and the two totals, out of a submitted form. The button exists
			// only on the EditButton path.
			frame.addButton(getSystemImage("actions/GuardarYGenerarPDF.png"), "Generar PDF", "Permite generar PDF")
			.submit("onclick", getURL("/valuaciones/camiones/usados/insert.html"))
			.addParameter("UrlReturn", getParameter("UrlReturn"))
			.addParameter("UrlReturnS", getParameter("UrlReturnS"))
			.addParameter("openDesktopPage", getParameter("openDesktopPage"))
			.addParameter("TipoExtencion", "PDF");

		}

		// The page frame is attached last, after main and its buttons are in place.
		super.add(this.frame);

	}

	/**
	 * initSummary
	 */
	@Override
	public void initSummary()
	{
	}

	/**
	 * Builds the history grid for the list page. setValue takes no column name, so each row must
	 * call it four times in the same order as the addColumn calls: id, prospect key, date,
	 * product. The title comes from the caller.
	 */
	protected Grid getValuacionesCamionesUsadosGrid(Prospectos prospecto, String appListTitle)
	{
	
		Grid grid = new Grid("GridValuacionesCamionesUsados", appListTitle, true);
		
		grid.setRequired(true);
		
		// Column widths are doubles: 200, 400, 150 and 1000, 1750 in total.
		grid.addColumn("IdValuacionCamionesUsados", "Clave ", 200D);
		grid.addColumn("IdProspecto", "Clave Prospecto ", 400D);
		grid.addColumn("FechaRegistro", "Fecha ", 150D);
		grid.addColumn("Producto", "Valuacion ", 1000D);
		
		// Uses a fresh ConnectionManager on the server pool with a raw query, unlike the
		// Table-based lookups elsewhere in the class; it is closed once the rows have been read.
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

		// When executeQuery returns false, the loop is skipped and the grid comes back with its
		// columns but no rows. A query that succeeds with no matches gives the same result.
		if (connectionManager.executeQuery(getQueryValuacionCamionesUsados(prospecto)))
		{
			while (connectionManager.next())
			{
				// addRow opens a new line, and the four setValue calls that follow fill it in
				// column order.
				grid.addRow();
				// Values are read as strings by the same names the select list in
				// getQueryValuacionCamionesUsados uses, so renaming a column there must be
				// mirrored here.
				grid.setValue(connectionManager.getString("IdValuacionCamionesUsados"));
				grid.setValue(connectionManager.getString("IdProspecto"));
				grid.setValue(connectionManager.getString("FechaRegistro"));
				grid.setValue(connectionManager.getString("Producto"));
				
			}
		}

		// Reached after both outcomes of executeQuery, so a query that returns false still
		// releases the manager.
		connectionManager.close();

		// The grid is returned to initForm, which places it in its own row.
		return grid;
	}

	/**
	 * Builds the history query. The schema prefix comes from the session value BaseDeDatos and the
	 * prospect key from the request, not from the prospecto argument. With BaseDeDatos=dealer1 and
	 * IdProspecto=45 it yields: select IdValuacionCamionesUsados, IdProspecto, FechaRegistro,
	 * Producto From dealer1.valuacioncamionesusados Where Idprospecto = '45' Group by
	 * IdValuacionCamionesUsados.
	 */
	private String getQueryValuacionCamionesUsados(Prospectos prospecto)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("select IdValuacionCamionesUsados, IdProspecto, FechaRegistro, Producto From ");
		// The session value is appended as written to qualify the table name; it does not pass
		// through escapeSql.
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".valuacioncamionesusados  ");
		sb.append(" Where Idprospecto = '" + escapeSql(getParameter("IdProspecto")) + "'");
		// Grouping on the valuation id yields one grid row per IdValuacionCamionesUsados, even
		// when several stored rows share that id.
		sb.append(" Group by IdValuacionCamionesUsados ");

		return(sb.toString());
		
	}
	
	// FORMULARIO DE CONSECIONARIO Y CLIENTE
	private Frame addFrameValuacionCamionesUsadosForm(Autos autos, Table table, boolean colorInterior, boolean requered, boolean cotizacion, Prospectos prospectos)
	{

		// The caption is fixed as Datos Principales. The inputs below are placed through the
		// shared form field, not formFrame: each addRow starts a new line and each addCol opens a
		// column with a percentage width.
		Frame formFrame = addForm().addFrame("Datos Principales");
		
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidarCorreoElectronico.js"));
		
		addScriptReference(getScript("CargarCondicion.js"));
	
		// TABLA PROSPECTOS ID
		if(!prospectos.isEmpty())
		{
			// When the prospect record was found, its own IdProspecto is registered as a
			// parameter; initFormEdit has already registered the value taken from the request.
			addParameter("IdProspecto", prospectos.getValue("IdProspecto"));
		}
		
		// CONSULTA PROSPECTO
		Prospectos dato = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		dato.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		
		DatosPrincipalesTable datosprincipales = new DatosPrincipalesTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// Header data is keyed by both the prospect and the valuation: IdCondicion is matched
		// against the IdValuacionCamionesUsados request parameter, the same pair every section
		// below filters on. If that parameter is missing, escapeSql returns null and the filter
		// reads IdCondicion ='null'.
		datosprincipales.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");

		// Primer Caja (HORIZONTAL)
		//*************************************************************************************************************************************************
		form.addRow();

		
		// COMPAÑIA
		form.addCol("25%");
		// Prefilled from the Compania column of the header record. The box is then stretched to
		// the full width of its 25% column.
		InputText inputCompania = getInputText("txtCompania", "Compañía", CommonConstants.OrientationType.Vertical, 45, datosprincipales.getValue("Compania"), CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputCompania);
		
		inputCompania.addStyle("width", "100%");
		
		// LOCALIDAD
		form.addCol("25%");
		InputText inputLocalidad = getInputText("txtLocalidad", "Localidad", CommonConstants.OrientationType.Vertical, 45, datosprincipales.getValue("Localidad"), CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputLocalidad);
		
		inputLocalidad.addStyle("width", "100%");
		
		// DIRECCION
		form.addCol("50%");
		// The address is the only header text built with the AnyCharacter capture type; the other
		// text boxes in this frame use Alphanumeric or Integer.
		InputText inputDireccion = getInputText("txtDireccion", "Dirección", CommonConstants.OrientationType.Vertical, 45, datosprincipales.getValue("Direccion"), CommonConstants.InputCaptureType.AnyCharacter);
		form.add(inputDireccion);
		
		inputDireccion.addStyle("width", "100%");
		

		// Segunda Caja-------------------------------------------------------------------------------------------------------------------------
		form.addRow();
		
		// ciudad
		form.addCol("25%");
		InputText inputCiudad = getInputText("txtCiudad", "Ciudad", CommonConstants.OrientationType.Vertical, 30, datosprincipales.getValue("Ciudad"), CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputCiudad);
		
		inputCiudad.addStyle("width", "100%");
		
		// Estado
		form.addCol("25%");
		InputText inputEstado = getInputText("txtEstado", "Estado", CommonConstants.OrientationType.Vertical, 25, datosprincipales.getValue("Estado"), CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputEstado);
		
		inputEstado.addStyle("width", "100%");
		
		// Codigo Postal
		form.addCol("10%");
		// The postal code uses the Integer capture type and is drawn at half the width of its 10%
		// column.
		InputText inputCodigoPostal = getInputText("txtCP", "Código Postal", CommonConstants.OrientationType.Vertical, 5, datosprincipales.getValue("CP"), CommonConstants.InputCaptureType.Integer);
		form.add(inputCodigoPostal);
		
		inputCodigoPostal.addStyle("width", "50%");
		
		// UNIDAD
		form.addCol("30%");
		InputText inputUnidad = getInputText("txtUnidad", "Unidad", CommonConstants.OrientationType.Vertical, 20, datosprincipales.getValue("Unidad"), CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputUnidad);
		
		inputUnidad.addStyle("width", "100%");
		
		// VIN
		form.addCol("10%");
		// The header VIN is set to half width, disabled and not required. While it stays disabled
		// the browser neither lets the user type in it nor includes txtVIN in the submitted form.
		InputText inputVIN = getInputText("txtVIN", "VIN", CommonConstants.OrientationType.Vertical, 6, datosprincipales.getValue("VIN"), CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputVIN);
		
		inputVIN.addStyle("width", "50%");
		inputVIN.addAttribute("disabled", "");
		inputVIN.setRequired(false);
		

		// Tercera Caja-------------------------------------------------------------------------------------------------------------------------
		form.addRow();
		
		// contacto
		form.addCol("33.33%");
		// Prefilled from the Contacto column; setRemoveSpaces(true) is applied to this field only.
		InputText inputContacto = getInputText("txtContacto", "Contacto", CommonConstants.OrientationType.Vertical, 45, datosprincipales.getValue("Contacto"), CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputContacto);
		inputContacto.setRemoveSpaces(true);
		
		// telefono principal
		form.addCol("33.33%");
		// The phone and email come from the prospect record's Telefono1 and eMail columns, not
		// from the header table, so they show the prospect's stored contact data. The phone box is
		// named Telefono0 even though it reads Telefono1.
		InputText inputTelefono = getInputText("Telefono0", "Telefono", CommonConstants.OrientationType.Vertical, 15, prospectos.getValue("Telefono1"), CommonConstants.InputCaptureType.Integer);
		form.add(inputTelefono);
		
		// email
		form.addCol("33.33%");
		// The eMail capture type is applied here; the email-related scripts registered at the top
		// of this method are loaded for the same page.
		InputText inputCorreo = getInputText("email", "eMail", CommonConstants.OrientationType.Vertical, 40, prospectos.getValue("eMail"), CommonConstants.InputCaptureType.eMail);
		form.add(inputCorreo);
		

		//No proporciona email
		form.addCol("3.33");
		// The checkbox has one option, value 0 with an empty label; its visible text is the label
		// passed to the constructor.
		InputCheckbox check = new InputCheckbox("my_checkbox", "No proporciona E-Mail", 1);
		check.addOption("0", "");
		form.add(check);
		
		// Returns the frame created at the top, while the inputs themselves were added through
		// form.
		return(formFrame);
	}
	
	// FORMULARIO DE CAMIONES USADOS
	// ESPECIFICACION MOTOR
	private Frame addFrameValuacionCamionesUsadosEspecificaciónMotor(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Collapsible frame: swappable, with up and down images for closing and opening, and
		// expanded as the caller asks. initFormEdit passes true to every section builder, so all
		// of them start open.
		Frame formFrame = addForm().addFrame("Especificación Motor");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		

		EspecificacionMotorTable especificacionmotor = new EspecificacionMotorTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// Reads the engine specification for this prospect and valuation. The inputs are built
		// whether or not a row was found, each prefilled from getValue on this table.
		especificacionmotor.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");

			// PRIMERA LINEA-------------------------------------------------------------------------------------------------------------------------
			//************************************************************************************************************************************
			form.addRow();

			// AÑO
			form.addCol("10%");
			// The year box reads the AnoEM column and uses the Integer capture type.
			InputText inputAno = getInputText("txtAno", "Año", CommonConstants.OrientationType.Vertical, 4, especificacionmotor.getValue("AnoEM"), CommonConstants.InputCaptureType.Integer);
			form.add(inputAno);
			
			inputAno.addStyle("width", "100%");
			
			// MARCA
			form.addCol("35%");
			InputText inputMarca = getInputText("txtMarca", "Marca", CommonConstants.OrientationType.Vertical, 20, especificacionmotor.getValue("Marca"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputMarca);
			
			inputMarca.addStyle("width", "100%");
			
			// MODELO
			form.addCol("35%");
			InputText inputModelo = getInputText("txtModelo", "Modelo", CommonConstants.OrientationType.Vertical, 15, especificacionmotor.getValue("Modelo"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputModelo);
			
			inputModelo.addStyle("width", "100%");
			// The model box is created with the Alphanumeric capture type and then also given a
			// type attribute of number.
			inputModelo.addAttribute("type", "number");
			
			// FECHA DE FABRICACIÓN
			form.addCol("20%");
			// A date input, prefilled from the FechaFabricacion column; getInputDate takes no
			// orientation or capture type.
			InputDate inputFechaFabricacion = getInputDate("txtFechaFabri", "Fecha de Fabricación", especificacionmotor.getValue("FechaFabricacion"));
			form.add(inputFechaFabricacion);
			
			inputFechaFabricacion.addStyle("width", "100%");
			
			
			// SEGUNDA LINEA-------------------------------------------------------------------------------------------------------------------------
			//************************************************************************************************************************************
			form.addRow();
			
			// NUMERO DE IDENTIFICACIÓN (VIN)
			form.addCol("33.33%");
			// The full VIN box reads NumeroIdentificacionVIN, with 17 as its size value and a
			// placeholder saying 17 digits are required. On keyup it calls CapturaValorInputText
			// and on blur FusionVINPROSPECTO, client functions referenced by name. It is also
			// disabled, so the browser neither delivers user typing to it nor submits it.
			InputText inputNumeroIdentificacionVIN = getInputText("txtNumeroIdentificacionVIN", "Número de Identificación (VIN)", CommonConstants.OrientationType.Vertical, 17, especificacionmotor.getValue("NumeroIdentificacionVIN"), CommonConstants.InputCaptureType.Alphanumeric);	
			form.add(inputNumeroIdentificacionVIN);
			
			inputNumeroIdentificacionVIN.addStyle("width", "100%");
			
			inputNumeroIdentificacionVIN.addEvent("onkeyup", "CapturaValorInputText();");
			inputNumeroIdentificacionVIN.addEvent("onblur", "FusionVINPROSPECTO();");
			
			inputNumeroIdentificacionVIN.addAttribute("placeholder", "17 Dígitos obligatorios");
			inputNumeroIdentificacionVIN.addAttribute("disabled", "");
			
			// An empty span with id demo goes into the same column right after the VIN box; span
			// builds it as raw HTML.
			HTMLElement span1 = span("demo");
			form.add(span1);
			
			// MARCA DEL MOTOR
			form.addCol("33.3%");
			// Engine make and model fill the other two thirds of the VIN line.
			InputText inputMarcaMotor = getInputText("txtMarcaMotor", "Marca del Motor", CommonConstants.OrientationType.Vertical, 15, especificacionmotor.getValue("MarcaMotor"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputMarcaMotor);
			
			inputMarcaMotor.addStyle("width", "100%");
			
			// MODELO DEL MOTOR
			form.addCol("33.33%");
			InputText inputModeloMotor = getInputText("txtModeloMotor", "Modelo del Motor", CommonConstants.OrientationType.Vertical, 19, especificacionmotor.getValue("ModeloMotor"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputModeloMotor);
			
			inputModeloMotor.addStyle("width", "100%");
			
			// TERCERA LINEA-------------------------------------------------------------------------------------------------------------------------
			//************************************************************************************************************************************
			form.addRow();
			
			// CABALLOS DE FUERZA (HP)
			form.addCol("33.33%");
			// Horsepower uses the Integer capture type; the ECU horsepower beside it is
			// Alphanumeric.
			InputText inputCaballosFuerzaHP = getInputText("txtCaballosFuerzaHP", "Caballos de Fuerza(HP)", CommonConstants.OrientationType.Vertical, 7, especificacionmotor.getValue("CaballosFuerzaHP"), CommonConstants.InputCaptureType.Integer);
			form.add(inputCaballosFuerzaHP);
			
			inputCaballosFuerzaHP.addStyle("width", "100%");
			
			// HP (ECU)
			form.addCol("33.3%");
			InputText inputHPECU = getInputText("txtHPECU", "HP (ECU)", CommonConstants.OrientationType.Vertical, 13, especificacionmotor.getValue("HPECU"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputHPECU);
			
			inputHPECU.addStyle("width", "100%");
			
			// DORMITORIO (CUADRO)
			form.addCol("33.33%");
			// The select is built with the stored Dormitorio value, and its options are added
			// afterwards.
			InputSelect inputDormitorio = getInputSelect("slcDormitorio", "Dormitorio",  especificacionmotor.getValue("Dormitorio"));
			form.add(inputDormitorio);
			
			inputDormitorio.addStyle("width", "100%");
			
			// Every select in this class starts with an empty-valued (SELECCIONAR) option added
			// with a third argument of true, before its real choices.
			inputDormitorio.addOption("", "(SELECCIONAR)", true);
			inputDormitorio.addOption("Ninguno", "Ninguno");
			inputDormitorio.addOption("Caja Plano", "Caja Plano");
			inputDormitorio.addOption("Caja Alto", "Caja Alto");
			inputDormitorio.addOption("Integral Plano", "Integral Plano");
			inputDormitorio.addOption("Integral Mediano", "Integral Mediano");
			inputDormitorio.addOption("Integra lAlto","Integrar Alto");
			
			
			// CUARTA LINEA-------------------------------------------------------------------------------------------------------------------------
			//************************************************************************************************************************************
			form.addRow();
			
			// TAMAÑO DEL DORMITORIO
			form.addCol("20%");
			// The fourth line splits into 20, 30, 15, 15 and 20 percent for sleeper size,
			// wheelbase, kilometres, odometer and ECU.
			InputText inputTamanodelDormitorio = getInputText("txtTamanodelDormitorio", "Tamaño del Dormitorio", CommonConstants.OrientationType.Vertical, 30, especificacionmotor.getValue("TamanoDormitorio"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputTamanodelDormitorio);
			
			inputTamanodelDormitorio.addStyle("width", "100%");
			
			// DISTANCIA ENTRE EJES
			form.addCol("30%");
			InputText inputDistanciaEntreEjes = getInputText("txtDistanciaEntreEjes", "Distancia entre Ejes", CommonConstants.OrientationType.Vertical, 35, especificacionmotor.getValue("DistanciaEntreEjes"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputDistanciaEntreEjes);
			
			inputDistanciaEntreEjes.addStyle("width", "100%");
			
			// KILOMETRAJE
			form.addCol("15%");
			// Mileage and odometer both use the Decimal capture type, with sizes 6 and 10.
			InputText inputKilometraje = getInputText("txtKilometraje", "Kilometraje", CommonConstants.OrientationType.Vertical, 6, especificacionmotor.getValue("Kilometraje"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputKilometraje);
			
			inputKilometraje.addStyle("width", "100%");
			
			// ODOMETRO
			form.addCol("15%");
			InputText inputOdometro = getInputText("txtOdometro", "Odómetro", CommonConstants.OrientationType.Vertical, 10, especificacionmotor.getValue("Odometro"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputOdometro);
			
			inputOdometro.addStyle("width", "100%");
			
			// ECU
			form.addCol("20%");
			InputText inputECU = getInputText("txtECU", "ECU", CommonConstants.OrientationType.Vertical, 10, especificacionmotor.getValue("ECU"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputECU);
			
			inputECU.addStyle("width", "100%");

		
		// The frame is returned to initFormEdit, which adds it to main.
		return(formFrame);
	}
	
	// FORMULARIO DE CAMIONES USADOS
	// ESPECIFICACION TRANSMISION
	private Frame addFrameValuacionCamionesUsadosEspecificacionTransmision(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Same collapsible setup as the engine frame, with a fixed caption.
		Frame formFrame = addForm().addFrame("Especificación Transmision");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));

		EspecificacionTransmisionTable especificaciontrasmision = new EspecificacionTransmisionTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// Transmission and axle data for this prospect and valuation; the column names mostly end
		// in ET.
		especificaciontrasmision.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");
		

			// PRIMERA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// MARCA DE TRANSMISIÓN
			form.addCol("40%");
			// The first line gives 40, 40 and 20 percent to transmission make, model and speeds.
			InputText inputMarcaTrasmision = getInputText("txtMarcaTrans", "Marca de Transmisión", CommonConstants.OrientationType.Vertical, 25, especificaciontrasmision.getValue("MarcaTransmision"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputMarcaTrasmision);
			
			inputMarcaTrasmision.addStyle("width", "100%");
			
			// MODELO DE TRANSMISIÓN
			form.addCol("40%");
			InputText inputModeloTrans = getInputText("txtModeloTransmision", "Modelo Transmisión", CommonConstants.OrientationType.Vertical, 15, especificaciontrasmision.getValue("ModeloTransmision"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputModeloTrans);
			
			inputModeloTrans.addStyle("width", "100%");
			
			// VELOCIDADES
			form.addCol("20%");
			InputText inputVelocidades = getInputText("txtVelocidades", "Velocidades", CommonConstants.OrientationType.Vertical, 10, especificaciontrasmision.getValue("VelocidadesET"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputVelocidades);
			
			inputVelocidades.addStyle("width", "100%");

			// SEGUNDA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// TIPO
			form.addCol("25%");
			// Type, suspension and the other selects below are built with their stored column
			// value before their options are added.
			InputSelect inputTipo = getInputSelect("slcTipo", "Tipo",  especificaciontrasmision.getValue("TipoET"));
			form.add(inputTipo);
			
			inputTipo.addStyle("width", "100%");
			
			inputTipo.addOption("", "(SELECCIONAR)", true);
			inputTipo.addOption("Manual", "Manual");
			inputTipo.addOption("Automatica", "Automatica");
			inputTipo.addOption("Autoshift", "Autoshift");
			
			// SUSPENCIÓN
			form.addCol("25%");
			InputSelect inputSuspension = getInputSelect("slcSuspension", "Suspensión",  especificaciontrasmision.getValue("SuspensionET"));
			form.add(inputSuspension);
			
			inputSuspension.addStyle("width", "100%");
			
			inputSuspension.addOption("", "(SELECCIONAR)", true);
			inputSuspension.addOption("Aire", "Aire");
			inputSuspension.addOption("Mecanica", "Mecanica");
			inputSuspension.addOption("Pesado", "Pesado");
			
			// MARCA DEL EJE DELANTERO
			form.addCol("30%");
			InputText inputMarcaEjeDelantero = getInputText("txtMarcaEjeDelantero", "Marca Eje Delantero", CommonConstants.OrientationType.Vertical, 12, especificaciontrasmision.getValue("MarcaEjeDelanteroET"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputMarcaEjeDelantero);
			
			inputMarcaEjeDelantero.addStyle("width", "100%");
			
			// CAPACIDAD
			form.addCol("20%");
			// Two inputs share the label Capacidad: txtCapacidad1 reads CapacidadET, and
			// txtCapacidad2 further down reads CapacidadET2. Only their names tell them apart in
			// the submitted form.
			InputText inputCapacidad1 = getInputText("txtCapacidad1", "Capacidad", CommonConstants.OrientationType.Vertical, 9, especificaciontrasmision.getValue("CapacidadET"), CommonConstants.InputCaptureType.Integer);
			form.add(inputCapacidad1);
			
			inputCapacidad1.addStyle("width", "100%");
			
			// TERCERA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// POSICIÓN DEL EJE DELANTERO
			form.addCol("20%");
			// The rear-axle line pairs front-axle position, rear-axle make, the second capacity
			// and a second Tipo select.
			InputSelect inputPosicionEjeDelantero = getInputSelect("slcPosicionEjeDelantero", "Posición Eje Delantero",  especificaciontrasmision.getValue("PosicionEjeDelanteroET"));
			form.add(inputPosicionEjeDelantero);
			
			inputPosicionEjeDelantero.addStyle("width", "100%");
			
			inputPosicionEjeDelantero.addOption("", "(SELECCIONAR)", true);
			inputPosicionEjeDelantero.addOption("Adelantado", "Adelantado");
			inputPosicionEjeDelantero.addOption("Atrasado", "Atrasado");
			
			// MARCA DEL EJE TRASERO
			form.addCol("40%");
			InputText inputMarcaEjeTrasero = getInputText("txtMarcaEjeTrasero", "Marca Eje Trasero", CommonConstants.OrientationType.Vertical, 18, especificaciontrasmision.getValue("MarcaEjeTraseroET"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputMarcaEjeTrasero);
			
			inputMarcaEjeTrasero.addStyle("width", "100%");
			
			// CAPACIDAD DOS
			form.addCol("25%");
			InputText inputCapacidad2 = getInputText("txtCapacidad2", "Capacidad", CommonConstants.OrientationType.Vertical, 9, especificaciontrasmision.getValue("CapacidadET2"), CommonConstants.InputCaptureType.Integer);
			form.add(inputCapacidad2);
			
			inputCapacidad2.addStyle("width", "100%");
			
			// TIPO DOS
			form.addCol("35%");
			// A second select labelled Tipo, named slcTipo2 and reading TipoET2, kept apart from
			// slcTipo above by its name.
			InputSelect inputTipo2 = getInputSelect("slcTipo2", "Tipo",  especificaciontrasmision.getValue("TipoET2"));
			form.add(inputTipo2);
			
			inputTipo2.addStyle("width", "100%");
			
			inputTipo2.addOption("", "(SELECCIONAR)", true);
			inputTipo2.addOption("Sencillo", "Sencillo");
			inputTipo2.addOption("Tándem(Doble)", "Tándem(Doble)");
			
			// CUARTA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// Tercer eje Trasero
			form.addCol("20%");
			// Third rear axle offers Ninguno, in front of the drive axle, Adelantado and Alzable.
			InputSelect inputTercerEjeTrasero = getInputSelect("slcTercerEjeTrasero", "Tercer eje Trasero",  especificaciontrasmision.getValue("TercerEjeTraseroET"));
			form.add(inputTercerEjeTrasero);
			
			inputTercerEjeTrasero.addStyle("width", "100%");
			
			inputTercerEjeTrasero.addOption("", "(SELECCIONAR)", true);
			inputTercerEjeTrasero.addOption("Ninguno", "Ninguno");
			inputTercerEjeTrasero.addOption("Al frente eje traccion", "Al frente eje tracción");
			inputTercerEjeTrasero.addOption("Adelantado", "Adelantado");
			inputTercerEjeTrasero.addOption("Alzable", "Alzable");
			
			// Paso/Relación
			form.addCol("40%");
			InputText inputPasoRelacion = getInputText("txtPasoRelacion", "Paso/Relación", CommonConstants.OrientationType.Vertical, 12, especificaciontrasmision.getValue("PasoRelacionET"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputPasoRelacion);
			
			inputPasoRelacion.addStyle("width", "100%");
			
			// Dirección Hidráulica
			form.addCol("20%");
			// Yes/No selects such as this one use the option texts Si and No.
			InputSelect inputDireccionHidraulica = getInputSelect("slcDireccionHidraulica", "Dirección Hidráulica",  especificaciontrasmision.getValue("DireccionHidraulica"));
			form.add(inputDireccionHidraulica);
			
			inputDireccionHidraulica.addStyle("width", "100%");
			
			inputDireccionHidraulica.addOption("", "(SELECCIONAR)", true);
			inputDireccionHidraulica.addOption("Si", "Si");
			inputDireccionHidraulica.addOption("No", "No");
			
			

			// QUINTA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// Freno de Motor
			form.addCol("25%");
			InputSelect inputFrenodeMotor = getInputSelect("slcFrenodeMotor", "Freno de Motor",  especificaciontrasmision.getValue("FrenoMotorET"));
			form.add(inputFrenodeMotor);
			
			inputFrenodeMotor.addStyle("width", "100%");
			
			inputFrenodeMotor.addOption("", "(SELECCIONAR)", true);
			inputFrenodeMotor.addOption("Ninguno", "Ninguno");
			inputFrenodeMotor.addOption("Jake", "Jake");
			inputFrenodeMotor.addOption("Cardán", "Cardán");
			inputFrenodeMotor.addOption("Escape", "Escape");
			
			// Aire Acondicionado
			form.addCol("25%");
			InputSelect inputAireAcondicionado = getInputSelect("slcAireAcon", "Aire Acondicionado",  especificaciontrasmision.getValue("AireAcondicionadoET"));
			form.add(inputAireAcondicionado);
			
			inputAireAcondicionado.addStyle("width", "100%");
			
			inputAireAcondicionado.addOption("", "(SELECCIONAR)", true);
			inputAireAcondicionado.addOption("Si", "Si");
			inputAireAcondicionado.addOption("No", "No");
			
			// Tipo de Combustible
			form.addCol("25%");
			InputSelect inputTipodeCombustible = getInputSelect("slcTipoCombustible", "Tipo de Combustible",  especificaciontrasmision.getValue("TipoCombustibleET"));
			form.add(inputTipodeCombustible);
			
			inputTipodeCombustible.addStyle("width", "100%");
			
			inputTipodeCombustible.addOption("", "(SELECCIONAR)", true);
			inputTipodeCombustible.addOption("Gasolina", "Gasolina");
			inputTipodeCombustible.addOption("Diesel", "Diesel");
			
			// Faldones
			form.addCol("25%");
			InputSelect inputFaldones = getInputSelect("slcFaldones", "Faldones",  especificaciontrasmision.getValue("FaldonesET"));
			form.add(inputFaldones);
			
			inputFaldones.addStyle("width", "100%");
			
			inputFaldones.addOption("", "(SELECCIONAR)", true);
			inputFaldones.addOption("Ninguno", "Ninguno");
			inputFaldones.addOption("Corto", "Corto");
			inputFaldones.addOption("Parcial", "Parcial");
			inputFaldones.addOption("Extendido", "Extendido");
			
			
			// SEXTA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// Deflector
			form.addCol("16.66%");
			InputSelect inputDeflector = getInputSelect("slcDeflector", "Deflector",  especificaciontrasmision.getValue("DeflectorET"));
			form.add(inputDeflector);
			
			inputDeflector.addStyle("width", "100%");
			
			inputDeflector.addOption("", "(SELECCIONAR)", true);
			inputDeflector.addOption("Si", "Si");
			inputDeflector.addOption("No", "No");
			
			// Extenciones Laterales
			form.addCol("16.66%");
			InputSelect inputExtencionesLat = getInputSelect("slcExtencionesLat", "Extenciones Laterales",  especificaciontrasmision.getValue("ExtencionesLateralesET"));
			form.add(inputExtencionesLat);
			
			inputExtencionesLat.addStyle("width", "100%");
			
			inputExtencionesLat.addOption("", "(SELECCIONAR)", true);
			inputExtencionesLat.addOption("Si", "Si");
			inputExtencionesLat.addOption("No", "No");
			
			// Tipo de Cabina
			form.addCol("16.66%");
			InputSelect inputTipoCabina = getInputSelect("slcTipoCabina", "Tipo de Cabina",  especificaciontrasmision.getValue("TipoCabinaET"));
			form.add(inputTipoCabina);
			
			inputTipoCabina.addStyle("width", "100%");
			
			inputTipoCabina.addOption("", "(SELECCIONAR)", true);
			inputTipoCabina.addOption("Sobre Motor", "Sobre Motor");
			inputTipoCabina.addOption("Convencional", "Convencional");
			
			// Tipo de Vehículo
			form.addCol("16.66%");
			InputSelect inputTipodeVehiculo = getInputSelect("slcTipodeVehiculo", "Tipo de Vehículo",  especificaciontrasmision.getValue("TipoVehiculoET"));
			form.add(inputTipodeVehiculo);
			
			inputTipodeVehiculo.addStyle("width", "100%");
			
			inputTipodeVehiculo.addOption("", "(SELECCIONAR)", true);
			inputTipodeVehiculo.addOption("Tractor", "Tractor");
			inputTipodeVehiculo.addOption("Camion", "Camión");
			inputTipodeVehiculo.addOption("Chasis y Cabina", "Chasis y Cabina");
			
			// Visera Exterior
			form.addCol("16.66%");
			InputSelect inputViseraExterior = getInputSelect("slcViseraExterior", "Visera Exterior",  especificaciontrasmision.getValue("ViseraExteriorET"));
			form.add(inputViseraExterior);
			
			inputViseraExterior.addStyle("width", "100%");
			
			inputViseraExterior.addOption("", "(SELECCIONAR)", true);
			inputViseraExterior.addOption("Ninguno", "Ninguno");
			inputViseraExterior.addOption("Fibra de Vidrio", "Fibra de Vidrio");
			inputViseraExterior.addOption("Aluminio/Cromada", "Aluminio/Cromada");
			
			// 5ta Rueda
			form.addCol("16.66%");
			// The fifth-wheel select reads a column whose name starts with a digit, 5taRueda, by
			// that exact string.
			InputSelect input5taRueda = getInputSelect("slc5taRueda", "5ta Rueda",  especificaciontrasmision.getValue("5taRueda"));
			form.add(input5taRueda);
			
			input5taRueda.addStyle("width", "100%");
			
			input5taRueda.addOption("", "(SELECCIONAR)", true);
			input5taRueda.addOption("Ninguna", "Ninguna");
			input5taRueda.addOption("Fija", "Fija");
			input5taRueda.addOption("Manual", "Manual");
			input5taRueda.addOption("Aire", "Aire");
			
			// SEPTIMA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// Medidas Llantas Delanteras
			form.addCol("20%");
			// Front and rear tyre selects offer the same three options: AI/32, TR/32 and /32.
			InputSelect inputMedidaLlantasDelanteras = getInputSelect("slcMedidaLlantasDelanteras", "Medida Llantas Delanteras",  especificaciontrasmision.getValue("MedidaLlantasDelanterasET"));
			form.add(inputMedidaLlantasDelanteras);
			
			inputMedidaLlantasDelanteras.addStyle("width", "100%");
			
			inputMedidaLlantasDelanteras.addStyle("width", "100%");
			
			inputMedidaLlantasDelanteras.addOption("", "(SELECCIONAR)", true);
			inputMedidaLlantasDelanteras.addOption("AI/32", "AI/32");
			inputMedidaLlantasDelanteras.addOption("TR/32", "TR/32");
			inputMedidaLlantasDelanteras.addOption("/32", "/32");
			
			// Medidas Llantas Traseras
			form.addCol("20%");
			InputSelect inputMedidaLlantasTraseras = getInputSelect("slcMedidaLlantasTraseras", "Medida Llantas Traseras",  especificaciontrasmision.getValue("MedidaLlantasTraserasET"));
			form.add(inputMedidaLlantasTraseras);
			
			inputMedidaLlantasTraseras.addStyle("width", "100%");
			
			inputMedidaLlantasTraseras.addOption("", "(SELECCIONAR)", true);
			inputMedidaLlantasTraseras.addOption("AI/32", "AI/32");
			inputMedidaLlantasTraseras.addOption("TR/32", "TR/32");
			inputMedidaLlantasTraseras.addOption("/32", "/32");
			
			// Chasis
			form.addCol("20%");
			InputSelect inputChasis = getInputSelect("slcChasis", "Chasis",  especificaciontrasmision.getValue("ChasisET"));
			form.add(inputChasis);
			
			inputChasis.addStyle("width", "100%");
			
			inputChasis.addOption("", "(SELECCIONAR)", true);
			inputChasis.addOption("Metalico", "Metalico");
			inputChasis.addOption("Aluminio", "Aluminio");
			inputChasis.addOption("Acorazado", "Acorazado");
			
			// Tipo de Interior (Nombre)
			form.addCol("40%");
			// The interior name has the largest size value in this frame, 100.
			InputText inputTipoInteriorNombre = getInputText("txtTipoInteriorNombre", "Tipo de Interior (Nombre)", CommonConstants.OrientationType.Vertical, 100, especificaciontrasmision.getValue("TipoInteriorNombre"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputTipoInteriorNombre);
			
			inputTipoInteriorNombre.addStyle("width", "100%");

		
		// Returned to initFormEdit, which adds it to main after the engine frame.
		return(formFrame);
	}
	
	// FORMULARIO DE CAMIONES USADOS
	// ESPECIFICACION INTERIOR - EXTERIOR
	private Frame addFrameValuacionCamionesUsadosEspecificacionInteriorExterior(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Interior and exterior equipment frame with the same collapsible setup; it also loads
		// ValidarMayores.js.
		Frame formFrame = addForm().addFrame("Especificacion Interior/Exterior");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));


		EspecificacionInteriorExteriorTable especificacionintext = new EspecificacionInteriorExteriorTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// Reads this section's row by the same prospect-and-valuation pair as the other sections.
		especificacionintext.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");

			// PRIMERA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// Nivel de Equipamiento
			form.addCol("10%");
			InputSelect inputNivelEquipamiento = getInputSelect("slcNivelEquipamiento", "Nivel de Equipamiento",  especificacionintext.getValue("NivelEquipamiento"));
			form.add(inputNivelEquipamiento);
			
			inputNivelEquipamiento.addStyle("width", "100%");
			
			inputNivelEquipamiento.addOption("", "(SELECCIONAR)", true);
			inputNivelEquipamiento.addOption("Estándar", "Estándar");
			inputNivelEquipamiento.addOption("Lujo", "Lujo");
			
			// Tapicería
			form.addCol("10%");
			InputSelect inputTapiceria = getInputSelect("slcTapiceria", "Tapicería",  especificacionintext.getValue("Tapiceria"));
			form.add(inputTapiceria);
			
			inputTapiceria.addStyle("width", "100%");
			
			inputTapiceria.addOption("", "(SELECCIONAR)", true);
			inputTapiceria.addOption("Vinil", "Vinil");
			inputTapiceria.addOption("Tela", "Tela");
			inputTapiceria.addOption("Piel", "Piel");
			
			// Asiento (Suspensión)
			form.addCol("10%");
			InputSelect inputAsientoSuspension = getInputSelect("slcAsientoSuspension", "Asiento (Suspensión)",  especificacionintext.getValue("AsientoSuspension"));
			form.add(inputAsientoSuspension);
			
			inputAsientoSuspension.addStyle("width", "100%");
			
			inputAsientoSuspension.addOption("", "(SELECCIONAR)", true);
			inputAsientoSuspension.addOption("Ninguno", "Ninguno");
			inputAsientoSuspension.addOption("Izquierdo", "Izquierdo");
			inputAsientoSuspension.addOption("Ambos", "Ambos");
			
			// Tanques de Combustible
			form.addCol("10%");
			InputSelect inputTanquesDeCombustible = getInputSelect("slcTanquesDeCombustible", "Tanques de Combustible",  especificacionintext.getValue("TanquesCombustible"));
			form.add(inputTanquesDeCombustible);
			
			inputTanquesDeCombustible.addStyle("width", "100%");
			
			inputTanquesDeCombustible.addOption("", "(SELECCIONAR)", true);
			inputTanquesDeCombustible.addOption("Acero", "Acero");
			inputTanquesDeCombustible.addOption("Aluminio", "Aluminio");
			
			// Capacidad
			form.addCol("10%");
			InputSelect inputCapacidad = getInputSelect("slcCapacidad", "Capacidad",  especificacionintext.getValue("CapacidadEIE"));
			form.add(inputCapacidad);
			
			inputCapacidad.addStyle("width", "100%");
			
			inputCapacidad.addOption("", "(SELECCIONAR)", true);
			inputCapacidad.addOption("Tanque 1", "Tanque 1");
			inputCapacidad.addOption("Tanque 2", "Tanque 2");
			inputCapacidad.addOption("Tanque 3", "Tanque 3");
			
			// Defensa
			form.addCol("10%");
			InputSelect inputDefensa = getInputSelect("slcDefensa", "Defensa",  especificacionintext.getValue("DefensaEIE"));
			form.add(inputDefensa);
			
			inputDefensa.addStyle("width", "100%");
			
			inputDefensa.addOption("", "(SELECCIONAR)", true);
			inputDefensa.addOption("Aereodinámico", "Aereodinámico");
			inputDefensa.addOption("Cromada", "Cromada");
			inputDefensa.addOption("Metal/Aluminio", "Metal/Aluminio");
			
			// Color Interior
			form.addCol("20%");
			InputText inputColorInterior = getInputText("txtColorInterior", "Color Interior", CommonConstants.OrientationType.Vertical, 40, especificacionintext.getValue("ColorInteriorEIE"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputColorInterior);
			
			inputColorInterior.addStyle("width", "100%");
			
			// Color de Pintura
			form.addCol("20%");
			InputText inputColordePintura = getInputText("txtColordePintura", "Color de Pintura", CommonConstants.OrientationType.Vertical, 40, especificacionintext.getValue("ColorPinturaEIE"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputColordePintura);
			
			inputColordePintura.addStyle("width", "100%");
			
			// SEGUNDA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// Escape
			form.addCol("10%");
			InputSelect inputEscape = getInputSelect("slcEscape", "Escape",  especificacionintext.getValue("EscapeEIE"));
			form.add(inputEscape);
			
			inputEscape.addStyle("width", "100%");
			
			inputEscape.addOption("", "(SELECCIONAR)", true);
			inputEscape.addOption("Sencillo", "Sencillo");
			inputEscape.addOption("Doble", "Doble");
			inputEscape.addOption("Vertical", "Vertical");
			inputEscape.addOption("Horizontal", "Horizontal");
			
			// Rines Delanteros
			form.addCol("10%");
			InputSelect inputRinesDelanteros = getInputSelect("slcRinesDelanteros", "Rines Delanteros",  especificacionintext.getValue("RinesDelanterosEIE"));
			form.add(inputRinesDelanteros);
			
			inputRinesDelanteros.addStyle("width", "100%");
			
			inputRinesDelanteros.addOption("", "(SELECCIONAR)", true);
			inputRinesDelanteros.addOption("Aluminio", "Aluminio");
			inputRinesDelanteros.addOption("Placa Acero", "Placa Acero");
			inputRinesDelanteros.addOption("Araña", "Araña");
			
			// Radio
			form.addCol("10%");
			InputSelect inputRadio = getInputSelect("slcRadio", "Radio",  especificacionintext.getValue("RadioEIE"));
			form.add(inputRadio);
			
			inputRadio.addStyle("width", "100%");
			
			inputRadio.addOption("", "(SELECCIONAR)", true);
			inputRadio.addOption("AM/FM", "AM/FM");
			inputRadio.addOption("Casete", "Casete");
			inputRadio.addOption("CD", "CD");
			inputRadio.addOption("Banda Corta", "Banda Corta");
			
			// Toma de Fuerza
			form.addCol("10%");
			InputSelect inputTomaDeFuerza = getInputSelect("slcTomaDeFuerza", "Toma de Fuerza",  especificacionintext.getValue("TomaFuerzaEIE"));
			form.add(inputTomaDeFuerza);
			
			inputTomaDeFuerza.addStyle("width", "100%");
			
			inputTomaDeFuerza.addOption("", "(SELECCIONAR)", true);
			inputTomaDeFuerza.addOption("Si", "Si");
			inputTomaDeFuerza.addOption("No", "No");
			
			// Espejos Laterales
			form.addCol("10%");
			InputSelect inputEspejosLaterales = getInputSelect("slcEspejosLaterales", "Espejos Laterales",  especificacionintext.getValue("EspejosLaterales"));
			form.add(inputEspejosLaterales);
			
			inputEspejosLaterales.addStyle("width", "100%");
			
			inputEspejosLaterales.addOption("", "(SELECCIONAR)", true);
			inputEspejosLaterales.addOption("Calefacción", "Calefacción");
			inputEspejosLaterales.addOption("Eléctrico Izquierdo", "Eléctrico Izquierdo");
			inputEspejosLaterales.addOption("Eléctrico Izq./Der", "Eléctrico Izq./Der");
			
			// Conexión de Mangueras(Hidráulicas/Neumaticas)
			form.addCol("10%");
			// The hose-connection select carries the longest label in the row, with Si or No as
			// its choices.
			InputSelect inputCMHidraNeuma = getInputSelect("slcCMHidraNeuma", "Conexion de Mangueras(Hidráulicas/Neumaticas)",  especificacionintext.getValue("ConexionManguerasHN"));
			form.add(inputCMHidraNeuma);
			
			inputCMHidraNeuma.addStyle("width", "100%");
			
			inputCMHidraNeuma.addOption("", "(SELECCIONAR)", true);
			inputCMHidraNeuma.addOption("Si", "Si");
			inputCMHidraNeuma.addOption("No", "No");
			
			// Rines Traseros
			form.addCol("10%");
			InputSelect inputRinesTraseros = getInputSelect("slcRinesTraseros", "Rines Traseros",  especificacionintext.getValue("RinesTraserosEIE"));
			form.add(inputRinesTraseros);
			
			inputRinesTraseros.addStyle("width", "100%");
			
			inputRinesTraseros.addOption("", "(SELECCIONAR)", true);
			inputRinesTraseros.addOption("Aluminio", "Aluminio");
			inputRinesTraseros.addOption("Placa Acero", "Placa Acero");
			inputRinesTraseros.addOption("Alum-Exterior", "Alum-Exterior");
			
			// Frenos ABS
			form.addCol("10%");
			InputSelect inputFrenosABS = getInputSelect("slcFrenosABS", "Frenos ABS",  especificacionintext.getValue("FrenosABSEIE"));
			form.add(inputFrenosABS);
			
			inputFrenosABS.addStyle("width", "100%");
			
			inputFrenosABS.addOption("", "(SELECCIONAR)", true);
			inputFrenosABS.addOption("Aire", "Aire");
			inputFrenosABS.addOption("Hidráulico", "Hidráulico");
			inputFrenosABS.addOption("Tambor", "Tambor");
			inputFrenosABS.addOption("Disco", "Disco");
			
			// Pintura Nueva
			form.addCol("10%");
			InputSelect inputPinturaNueva = getInputSelect("slcPinturaNueva", "Pintura Nueva",  especificacionintext.getValue("PinturaNuevaEIE"));
			form.add(inputPinturaNueva);
			
			inputPinturaNueva.addStyle("width", "100%");
			
			inputPinturaNueva.addOption("", "(SELECCIONAR)", true);
			inputPinturaNueva.addOption("Si", "Si");
			inputPinturaNueva.addOption("No", "No");
			
			// Cama Doble (Litera)
			form.addCol("10%");
			InputSelect inputCamaDobleLitera = getInputSelect("slcCamaDobleLitera", "Cama Doble (Litera)",  especificacionintext.getValue("CamaDobleLitera"));
			form.add(inputCamaDobleLitera);
			
			inputCamaDobleLitera.addStyle("width", "100%");
			
			inputCamaDobleLitera.addOption("", "(SELECCIONAR)", true);
			inputCamaDobleLitera.addOption("Si", "Si");
			inputCamaDobleLitera.addOption("No", "No");
			

			// TERCERA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// Frenos Eje Delantero Izquierdo
			form.addCol("16.66%");
			InputText inputFrenosEjeDelanteroIzquierdo = getInputText("txtFrenosEjeDelanteroIzquierdo", "Frenos Eje Delantero Izquierdo", CommonConstants.OrientationType.Vertical, 5, especificacionintext.getValue("FrenosEjeDelIzq"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputFrenosEjeDelanteroIzquierdo);
			
			inputFrenosEjeDelanteroIzquierdo.addStyle("width", "100%");
			
			inputFrenosEjeDelanteroIzquierdo.addAttribute("placeholder", "%");
			
			inputFrenosEjeDelanteroIzquierdo.addEvent("onkeyup", "ValidarFrenosEjeDelanteroIzquierdo();");
			
			// Frenos Eje Delantero Derecho
			form.addCol("16.66%");
			InputText inputFrenosEjeDelanteroDerecho = getInputText("txtFrenosEjeDelanteroDerecho", "Frenos Eje Delantero Derecho", CommonConstants.OrientationType.Vertical, 5, especificacionintext.getValue("FrenosEjeDelDer"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputFrenosEjeDelanteroDerecho);
			
			inputFrenosEjeDelanteroDerecho.addStyle("width", "100%");
			
			inputFrenosEjeDelanteroDerecho.addAttribute("placeholder", "%");
			
			inputFrenosEjeDelanteroDerecho.addEvent("onkeyup", "ValidarFrenosEjeDelanteroDerecho();");
			
			// Frenos Eje Trasero Izquierdo Central
			form.addCol("16.66%");
			InputText inputFrenosEjeTraseroIzquierdoCentral = getInputText("txtFrenosEjeTraseroIzquierdoCentral", "Frenos Eje Trasero Izquierdo Central", CommonConstants.OrientationType.Vertical, 5, especificacionintext.getValue("FrenosEjeTraIzqCen"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputFrenosEjeTraseroIzquierdoCentral);
			
			inputFrenosEjeTraseroIzquierdoCentral.addStyle("width", "100%");
			
			inputFrenosEjeTraseroIzquierdoCentral.addAttribute("placeholder", "%");
			
			inputFrenosEjeTraseroIzquierdoCentral.addEvent("onkeyup", "ValidarFrenosEjeTraseroIzquierdoCentral();");
			
			// Frenos Eje Trasero Derecho Central
			form.addCol("16.66%");
			InputText inputFrenosEjeTraseroDerechoCentral = getInputText("txtFrenosEjeTraseroDerechoCentral", "Frenos Eje Trasero Derecho Central", CommonConstants.OrientationType.Vertical, 5, especificacionintext.getValue("FrenosEjeTraDerCen"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputFrenosEjeTraseroDerechoCentral);
			
			inputFrenosEjeTraseroDerechoCentral.addStyle("width", "100%");
			
			inputFrenosEjeTraseroDerechoCentral.addAttribute("placeholder", "%");
			
			inputFrenosEjeTraseroDerechoCentral.addEvent("onkeyup", "ValidarFrenosEjeTraseroDerechoCentral();");
			
			// Frenos Eje Trasero Izquierdo
			form.addCol("16.66%");
			InputText inputFrenosEjeTraseroIzquierdo = getInputText("txtFrenosEjeTraseroIzquierdo", "Frenos Eje Trasero Izquierdo", CommonConstants.OrientationType.Vertical, 5, especificacionintext.getValue("FrenosEjeTraIzq"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputFrenosEjeTraseroIzquierdo);
			
			inputFrenosEjeTraseroIzquierdo.addStyle("width", "100%");
			
			inputFrenosEjeTraseroIzquierdo.addAttribute("placeholder", "%");
			
			inputFrenosEjeTraseroIzquierdo.addEvent("onkeyup", "ValidarFrenosEjeTraseroIzquierdo();");
			
			// Frenos Eje Trasero Derecho
			form.addCol("16.66%");
			InputText inputFrenosEjeTraseroDerecho = getInputText("txtFrenosEjeTraseroDerecho", "Frenos Eje Trasero Derecho", CommonConstants.OrientationType.Vertical, 5, especificacionintext.getValue("FrenosEjeTraDer"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputFrenosEjeTraseroDerecho);
			
			inputFrenosEjeTraseroDerecho.addStyle("width", "100%");
			
			inputFrenosEjeTraseroDerecho.addAttribute("placeholder", "%");
			
			inputFrenosEjeTraseroDerecho.addEvent("onkeyup", "ValidarFrenosEjeTraseroDerecho();");
			
			// CUARTA LINEA-------------------------------------------------------------------------------------------------------------------------
			//********************************************************************************************************************************************
			form.addRow();
			
			// Frenos 3er Eje Trasero Izquierdo
			form.addCol("10%");
			// The two third-axle brake boxes are the only brake percentages in this frame that
			// call setRequired(false). Their keyup handlers are ValidarFrenosEje3Izquierdo and
			// ValidarFrenosEje3Derecho.
			InputText inputFrenos3EjeTraseroIzquierdo = getInputText("txtFrenos3EjeTraseroIzquierdo", "Frenos Tercer Eje Trasero Izquierdo", CommonConstants.OrientationType.Vertical, 5, especificacionintext.getValue("FrenosTercerEjeTraIzq"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputFrenos3EjeTraseroIzquierdo);
			
			inputFrenos3EjeTraseroIzquierdo.addStyle("width", "100%");
			
			inputFrenos3EjeTraseroIzquierdo.addAttribute("placeholder", "%");
			
			inputFrenos3EjeTraseroIzquierdo.setRequired(false);
			
			inputFrenos3EjeTraseroIzquierdo.addEvent("onkeyup", "ValidarFrenosEje3Izquierdo();");
			
			// Frenos 3er Eje Trasero Derecho
			form.addCol("10%");
			InputText inputFrenos3EjeTraseroDerecho = getInputText("txtFrenos3EjeTraseroDerecho", "Frenos Tercer Eje Trasero Derecho", CommonConstants.OrientationType.Vertical, 5, especificacionintext.getValue("FrenosTercerEjeTraDer"), CommonConstants.InputCaptureType.Decimal);
			form.add(inputFrenos3EjeTraseroDerecho);
			
			inputFrenos3EjeTraseroDerecho.addStyle("width", "100%");
			
			inputFrenos3EjeTraseroDerecho.addAttribute("placeholder", "%");
			
			inputFrenos3EjeTraseroDerecho.setRequired(false);
			
			inputFrenos3EjeTraseroDerecho.addEvent("onkeyup", "ValidarFrenosEje3Derecho();");
			
			// Placas de Protección (Cubre Polvos)
			form.addCol("15%");
			// Dust-cover plates, engine serial number, starter, engine hours and wheel mounting
			// fill the rest of the fourth line.
			InputSelect inputPPCubrePolvos = getInputSelect("slcPPCubrePolvos", "Placas de Protección (Cubre Polvos)",  especificacionintext.getValue("PlacasProteccionCubrePolvos"));
			form.add(inputPPCubrePolvos);
			
			inputPPCubrePolvos.addStyle("width", "100%");
			
			inputPPCubrePolvos.addOption("", "(SELECCIONAR)", true);
			inputPPCubrePolvos.addOption("Si", "Si");
			inputPPCubrePolvos.addOption("No", "No");
			
			// Serie de Motor
			form.addCol("20%");
			InputText inputSeriedeMotor = getInputText("txtSeriedeMotor", "Serie de Motor", CommonConstants.OrientationType.Vertical, 40, especificacionintext.getValue("SerieMotor"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputSeriedeMotor);
			
			inputSeriedeMotor.addStyle("width", "100%");
			
			// Motor CPL/Arranque
			form.addCol("20%");
			InputText inputMotorCPL = getInputText("txtMotorCPL", "Motor CPL/Arranque", CommonConstants.OrientationType.Vertical, 35, especificacionintext.getValue("MotorCPLArranque"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputMotorCPL);
			
			inputMotorCPL.addStyle("width", "100%");
			
			// Horas Motor
			form.addCol("10%");
			// Engine hours use the dmt name prefix instead of txt, the Integer capture type, and a
			// placeholder Hrs.
			InputText inputHorasMotor = getInputText("dmtHorasMotor", "Horas Motor", CommonConstants.OrientationType.Vertical, 9, especificacionintext.getValue("HorasMotor"), CommonConstants.InputCaptureType.Integer);
			form.add(inputHorasMotor);
			
			inputHorasMotor.addStyle("width", "100%");
			
			inputHorasMotor.addAttribute("placeholder", "Hrs");
			
			// Montaje de Ruedas
			form.addCol("15%");
			InputSelect inputMontajedeRuedas = getInputSelect("slcMontajedeRuedas", "Montaje de Ruedas",  especificacionintext.getValue("MontajeRuedas"));
			form.add(inputMontajedeRuedas);
			
			inputMontajedeRuedas.addStyle("width", "100%");
			
			inputMontajedeRuedas.addOption("", "(SELECCIONAR)", true);
			inputMontajedeRuedas.addOption("Stud-Pilot", "Stud-Pilot");
			inputMontajedeRuedas.addOption("Hub-Pilot", "Hub-Pilot");
			inputMontajedeRuedas.addOption("Artillería", "Artillería");

		// Returned for main, placed after the transmission frame.
		return(formFrame);
	}
	
	
	// LEYENDAS 
	protected Frame addFrameValuacionCamionesUsadosLeyendas(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		
		// Legends frame, declared protected rather than private like the other section builders.
		Frame formFrame = addForm().addFrame("Leyendas");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));

		// Reads the legends row for this prospect and valuation.
		LeyendasCamUsaTable leyendas = new LeyendasCamUsaTable(getDatasource(getServerPoolName()), getDealerDatabase());
		leyendas.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");
		
		
		//PRIMERA LINEA-------------------------------------------------------------------------------------------------------------------------
		//********************************************************************************************************************************************
		form.addRow();
		
		// Leyenda de los Frenos
		form.addCol("10%");
		// In every legend option the value and the label are the same string, so the chosen value
		// is the full text, such as TM = Tambor Malo, not just the code before the equals sign.
		InputSelect inputLeyendadelosFrenos = getInputSelect("slcLeyendadelosFrenos", "Leyenda de los Frenos",  leyendas.getValue("LeyendaFrenos"));
		form.add(inputLeyendadelosFrenos);
		
		inputLeyendadelosFrenos.addStyle("width", "100%");
		
		inputLeyendadelosFrenos.addOption("", "(SELECCIONAR)", true);
		inputLeyendadelosFrenos.addOption("TM = Tambor Malo", "TM = Tambor Malo");
		inputLeyendadelosFrenos.addOption("ZT = Zapata Trizada", "ZT = Zapata Trizada");
		inputLeyendadelosFrenos.addOption("RL = Fuga en Retén", "RL = Fuga en Retén");
		
		// Leyenda de Llantas
		form.addCol("10%");
		// Tyre legends list eight coded choices, one of them covering mixed sizes between the
		// front and rear axles.
		InputSelect inputLeyendadeLlantas = getInputSelect("slcLeyendadeLlantas", "Leyenda de Llantas",  leyendas.getValue("LeyendaLlantas"));
		form.add(inputLeyendadeLlantas);
		
		inputLeyendadeLlantas.addStyle("width", "100%");
		
		inputLeyendadeLlantas.addOption("", "(SELECCIONAR)", true);
		inputLeyendadeLlantas.addOption("C = Cortado", "C = Cortado");
		inputLeyendadeLlantas.addOption("S= Seco", "S= Seco");
		inputLeyendadeLlantas.addOption("B = Baja", "B = Baja");
		inputLeyendadeLlantas.addOption("D = Diferente Medida", "D = Diferente Medida");
		inputLeyendadeLlantas.addOption("DE = Diferente medida en todos los ejes (Eje Delantero Vs Eje Trasero)","DE = Diferente medida en todos los ejes (Eje Delantero Vs Eje Trasero)");
		inputLeyendadeLlantas.addOption("V= Nueva", "V= Nueva");
		inputLeyendadeLlantas.addOption("I = Desgaste Irregular", "I = Desgaste Irregular");
		inputLeyendadeLlantas.addOption("X = Renovado Múltiple", "X = Renovado Múltiple");
		
		// Leyenda de Aplicación
		form.addCol("10%");
		InputSelect inputLeyendadeAplicacion = getInputSelect("slcLeyendadeAplicacion", "Leyenda de Aplicación",  leyendas.getValue("LeyendaAplicacion"));
		form.add(inputLeyendadeAplicacion);
		
		inputLeyendadeAplicacion.addStyle("width", "100%");
		
		inputLeyendadeAplicacion.addOption("", "(SELECCIONAR)", true);
		inputLeyendadeAplicacion.addOption("A = Autopista (Direccional)", "A = Autopista (Direccional)");
		inputLeyendadeAplicacion.addOption("T = Tracción", "T = Tracción");
		
		// Inspector
		form.addCol("50%");
		// The inspector name takes half the row; the date column after it reads FechaLeyendas.
		InputText inputInspector = getInputText("txtInspector", "Inspector", CommonConstants.OrientationType.Vertical, 45, leyendas.getValue("Inspector"), CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputInspector);
					
		inputInspector.addStyle("width", "100%");
		
		// Fecha
		form.addCol("20%");
		InputDate inputFecha = getInputDate("dteFecha", "Fecha", leyendas.getValue("FechaLeyendas"));
		form.add(inputFecha);
		
		inputFecha.addStyle("width", "100%");
		
		// closeFrame on the shared form is called at the end of this section; no other section
		// builder in this class calls it, and the frames built afterwards keep adding rows through
		// the same form.
		form.closeFrame();
		
		return(formFrame);
		
	}
	
	/**
	 * Row captions for the four fixed condition-report sections, indexed by contador. The array
	 * holds 61 entries, indices 0 to 60. titulos[contador] throws ArrayIndexOutOfBoundsException
	 * if the four sections together advance contador past 60, for example when a table returns
	 * more rows than there are captions left.
	 */
	String[] titulos = {
			"Aceite del Motor - Condición y nivel", 
			"Refrigerante - Condición y nivel",
			"Nivel de protección del refrigerante",
			"Radiador, Depósito refrigerante y mangueras",
			"Ventilador, embrague (cobertura)", 
			"Múltiple de admisión y tubería",
			"Bandas - alineación, condición y ajuste",
			"Aire Acondicionado - Compresor y embrague", 
			"Fuga de aceite o combustible en el motor", 
			"Dirección  - Caja, bomba, articulaciones, etc.", 
			"Compresor de aire, gobernador y tuberías", 
			"Sistema de escape - Múltiple, turbo y tubería", 
			"Motor de arranque y solenoide", 
			"Sistema de carga - voltaje baterías", 
			"", // índice 14: la forma y el guardado lo saltan (la segunda sección empieza en 15)
			"Encender Motor - ¿Sonido inusual?", 
			"Embrague y ajuste del embrague", 
			"Volante, columna de dirección, uniones", 
			"Cristales - Parabrisas, ventanas puerta y espejos",
			"Plumas limpiaparabrisas, depósito y nivel de liquido", 
			"Espejos - Calefacción y operación de espejos eléctricos", 
			"Puertas - Bisagras, manijas, seguros y manivelas", 
			"Asientos - Condición y funcionamiento suspensión",
			"Cinturones de seguridad - Asientos y cama", 
			"Vestidura, alfombra, tapetes, cubiertas, etc.", 
			"Cortinas y accesorios de cabina y dormitorio", 
			"Compartimientos - Puertas y Bisagras", 
			"Tablero de control, medidores e interruptores",
			"Lectura de códigos en display", 
			"Freno de motor", 
			"Radios y Bocinas",
			"Claxon - Eléctrico y de aire", 
			"Freno de estacionamiento", 
			"Presión de aire - Carga Máxima", 
			"Fugas de aire - Válvula de pie, tablero y perilla de palanca", 
			"A/C - Panel de control, rejillas y ventiladores", 
			"Eje delantero - Perno Rey y rotulas", 
			"Soporte de motor y transmisión", 
			"Largueros y travesaños", 
			"Fuga de aire fuera de la cabina", 
			"Drenar tanque húmedo - ¿Aceite / Agua ?", 
			"Secador de aire", 
			"Tubería de freno hidráulico y componentes", 
			"Mangueras de freno - Rotas o deterioradas", 
			"Zapatas (balatas) y tambores de freno", 
			"Retenes y sellos de ruedas", 
			"Cardán, baleros, uniones y crucetas", 
			"Transmisión y Ejes traseros - condición y fugas",
			"Eje Trasero y alineación de suspensión",  
			"Suspensión - Muelles, pines, etc.", 
			"Amortiguadores, bujes y soportes", 
			"Silenciador de escape, disipador de calor y soportes", 
			"Cabina / Dormitorio - Montaje y suspensión", 
			"Espejos Laterales - Bases y soportes", 
			"Luces y reflectores", 
			"Cable 7 vías, mangueras de aire, soportes y colgador", 
			"Llantas y rines", 
			"Tanques de combustible y montaje", 
			"Baterías, cables y terminales", 
			"5ta Rueda - bujes, pernos, etc.", 
			"Loderas, guardafangos y soportes"
			};
	
	// Índice compartido por las secciones del reporte de condición
	int contador = 0;
	
	// REPORTE DE CONDICION - COMPORTAMIENTO DEL MOTOR Y DEL VEHICULO DURANTE EL MANEJO
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionComportamientoMotor(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// First condition-report frame, captioned Reporte de Condicion. It is also the only one
		// that uses contador before incrementing it, so it has to run first.
		Frame formFrame = addForm().addFrame("Reporte de Condicion");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		
		// Para hacer la suma total
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("calcular_total_2.js"));
		addScriptReference(getScript("carga_function_2.js"));

		ReporteCondicionTable comportamientomotor = new ReporteCondicionTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// Engine-behaviour rows for this prospect and valuation; each stored row becomes one line
		// of the loop below.
		comportamientomotor.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");


		//*************************************************************************************************************************************************************
		//For donde se llama al nombre del campo "Descripcion", N# de Foto y la caja de "Estimado" - comportamiento Motor
		form.addRow();		
		
		// The body runs before moveNext is tested, so at least one line is built even when the
		// search found nothing. contador is used and then incremented: with 14 stored rows the
		// lines are numbered 0 to 13, and contador ends at 14.
		do{
			
			form.addCol("70%");
			// Field names carry the shared index, for example txtCondicionReporte3, txtDescFoto3
			// and txtDescEstimado3, so names stay unique across all four sections. The label is
			// titulos at the same index, and the text is the row's Descripcion.
			InputText inputDescripcion = getInputText("txtCondicionReporte" + contador, titulos[contador], CommonConstants.OrientationType.Horizontal, 40, comportamientomotor.getValue("Descripcion"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputDescripcion);			
			inputDescripcion.setRequired(false);				
			inputDescripcion.addStyle("width", "90%");
			
			form.addCol("15%");
			// A photo number stored as exactly 0 is shown as an empty box; any other text is shown
			// as stored.
			InputText inputFoto = getInputText("txtDescFoto" + contador, "# Foto", CommonConstants.OrientationType.Horizontal, 9, ("0".equals(comportamientomotor.getValue("NumFoto")) ? "" : comportamientomotor.getValue("NumFoto")), CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto);			
			inputFoto.setRequired(false);			
			inputFoto.addStyle("width", "100%");			
			
			 
			form.addCol("15%");
			// An estimate stored as exactly 0.00 is shown empty, so its $ placeholder is visible;
			// any other spelling of zero, such as 0, is still displayed.
			InputText inputEstimado = getInputText("txtDescEstimado" + contador, "Estimado", CommonConstants.OrientationType.Horizontal, 10, ("0.00".equals(comportamientomotor.getValue("Estimado")) ? "" : comportamientomotor.getValue("Estimado")), CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado);			
			inputEstimado.addAttribute("placeholder", "$");			
			inputEstimado.setRequired(false);			
			inputEstimado.addStyle("width", "100%");	
			// The class string includes amt2, which the fixed-section estimates use; the dynamic
			// rows further down use amt instead.
			inputEstimado.setClassName("control; amt2");
			
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			
			// Evento para hacer la suma normal
			inputEstimado.addEvent("onmouseover", "calcular_total2()");
			
			// Each line ends with addRow, so the next record starts on a fresh row.
			form.addRow();
			
			// The post-increment leaves contador one past the last index used. The next section
			// increments before use, which skips that index.
			contador++;
			
		}while(comportamientomotor.moveNext());
		
		//*************************************************************************************************************************************************************
			
		form.addRow();
		
		// Marcador oculto de la sección
		form.addCol("1%");
		// The third HTMLInput argument is raw attribute text, so type and value are written into
		// the tag literally; the value is the same on every render.
		form.add(new HTMLInput("IdReporteCondicion", null, "type='hidden' value='ReporteCondicionPosicionx'"));
		
		return(formFrame);
	}
	
	// DENTRO DE LA CABINA
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDentroCabina(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Cabin section, the second of the four that share contador.
		Frame formFrame = addForm().addFrame("Dentro de la Cabina");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));		
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		
		// Para hacer la suma total
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("calcular_total_2.js"));
		addScriptReference(getScript("carga_function_2.js"));

		DentroCabinaTable dentrocabina = new DentroCabinaTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// Cabin rows for this prospect and valuation.
		dentrocabina.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");


		//*************************************************************************************************************************************************************
		//For donde se llama al nombre del campo "Descripcion", N# de Foto y la caja de "Estimado" - Dentro de la Cabina
		form.addRow();		
		
		do{
			
			// Incremented before use, unlike the first section. Continuing the example, with
			// contador at 14 the first cabin line is numbered 15 and labelled from titulos[15],
			// leaving index 14 without a line. This section then leaves contador on its last used
			// index.
			contador++;
			
			form.addCol("70%");
			// The same name stems as the engine section are used; only the number tells the
			// sections apart in the submitted form.
			InputText inputDescripcion = getInputText("txtCondicionReporte" + contador, titulos[contador], CommonConstants.OrientationType.Horizontal, 40, dentrocabina.getValue("Descripcion"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputDescripcion);			
			inputDescripcion.setRequired(false);				
			inputDescripcion.addStyle("width", "90%");
			
			form.addCol("15%");
			// The same blanking rules apply: a photo of 0 and an estimate of 0.00 are shown empty.
			InputText inputFoto = getInputText("txtDescFoto" + contador, "# Foto", CommonConstants.OrientationType.Horizontal, 9, ("0".equals(dentrocabina.getValue("NumFoto")) ? "" : dentrocabina.getValue("NumFoto")), CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto);			
			inputFoto.setRequired(false);			
			inputFoto.addStyle("width", "100%");			
			
			 
			form.addCol("15%");
			InputText inputEstimado = getInputText("txtDescEstimado" + contador, "Estimado", CommonConstants.OrientationType.Horizontal, 10, ("0.00".equals(dentrocabina.getValue("Estimado")) ? "" : dentrocabina.getValue("Estimado")), CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado);			
			inputEstimado.addAttribute("placeholder", "$");			
			inputEstimado.setRequired(false);			
			inputEstimado.addStyle("width", "100%");	
			inputEstimado.setClassName("control; amt2");
			
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			
			// Evento para hacer la suma normal
			inputEstimado.addEvent("onmouseover", "calcular_total2()");
			
			form.addRow();
			
		}while(dentrocabina.moveNext());
		
		//*************************************************************************************************************************************************************
			
		form.addRow();
		
		// Marcador oculto de la sección
		form.addCol("1%");
		// The cabin section's marker input has its own name and literal value.
		form.add(new HTMLInput("IdReporteCondicionDentroCab", null, "type='hidden' value='DentroCabinaPosicionx'"));
		
		return(formFrame);
	}
	
	// DEBAJO DEL VEHICULO
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDebajoVehiculo(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Underneath-vehicle section, the third user of contador.
		Frame formFrame = addForm().addFrame("Debajo del Vehiculo");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		// Para hacer la suma total
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("calcular_total_2.js"));
		addScriptReference(getScript("carga_function_2.js"));

		DebajoVehiculoTable debajovehiculo = new DebajoVehiculoTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// Underneath rows for this prospect and valuation.
		debajovehiculo.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");


		//*************************************************************************************************************************************************************
		//For donde se llama al nombre del campo "Descripcion", N# de Foto y la caja de "Estimado" - Debajo del Vehiculo
		form.addRow();		
		
		do{
			
			// Pre-increment again. The cabin section left contador on its last used index, so no
			// index is skipped here. If the cabin ended on 35, the first underneath line is 36.
			contador++;
			
			form.addCol("70%");
			// Captions continue through titulos in order, so this section's lines take the
			// captions that follow the cabin's.
			InputText inputDescripcion = getInputText("txtCondicionReporte" + contador, titulos[contador], CommonConstants.OrientationType.Horizontal, 40, debajovehiculo.getValue("Descripcion"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputDescripcion);			
			inputDescripcion.setRequired(false);				
			inputDescripcion.addStyle("width", "90%");
			
			form.addCol("15%");
			InputText inputFoto = getInputText("txtDescFoto" + contador, "# Foto", CommonConstants.OrientationType.Horizontal, 9, ("0".equals(debajovehiculo.getValue("NumFoto")) ? "" : debajovehiculo.getValue("NumFoto")), CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto);			
			inputFoto.setRequired(false);			
			inputFoto.addStyle("width", "100%");			
			
			 
			form.addCol("15%");
			InputText inputEstimado = getInputText("txtDescEstimado" + contador, "Estimado", CommonConstants.OrientationType.Horizontal, 10, ("0.00".equals(debajovehiculo.getValue("Estimado")) ? "" : debajovehiculo.getValue("Estimado")), CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado);			
			inputEstimado.addAttribute("placeholder", "$");			
			inputEstimado.setRequired(false);			
			inputEstimado.addStyle("width", "100%");	
			inputEstimado.setClassName("control; amt2");
			
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			
			// Evento para hacer la suma normal
			inputEstimado.addEvent("onmouseover", "calcular_total2()");
			
			form.addRow();
			
		}while(debajovehiculo.moveNext());
		
		//*************************************************************************************************************************************************************
			
		form.addRow();
		
		// Marcador oculto de la sección
		form.addCol("2%");
		// Marker for the underneath section, in a 2% column.
		form.add(new HTMLInput("IdReporteCondicionDebajoVehi", null, "type='hidden' value='DebajoVehiculoPosicionx'"));
		
		return(formFrame);
	}
	
	// AFUERA DEL VEHICULO
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionAfueraVehiculo(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Outside-vehicle section, the last user of contador; it also holds the two totals.
		Frame formFrame = addForm().addFrame("Afuera del Vehiculo");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		// Para hacer la suma total
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("calcular_total_2.js"));
		addScriptReference(getScript("carga_function_2.js"));

		AfueraVehiculoTable afueravehiculo = new AfueraVehiculoTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// Outside rows for this prospect and valuation.
		afueravehiculo.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");


		//*************************************************************************************************************************************************************
		//For donde se llama al nombre del campo "Descripcion", N# de Foto y la caja de "Estimado" - Afuera del Vehiculo
		form.addRow();		
		
		do{
			
			// Pre-increment continues straight on from the underneath section's last index.
			contador++;
		
			
			form.addCol("70%");
			InputText inputDescripcion = getInputText("txtCondicionReporte" + contador, titulos[contador], CommonConstants.OrientationType.Horizontal, 40, afueravehiculo.getValue("Descripcion"), CommonConstants.InputCaptureType.Alphanumeric);
			form.add(inputDescripcion);			
			inputDescripcion.setRequired(false);				
			inputDescripcion.addStyle("width", "90%");
			
			form.addCol("15%");
			InputText inputFoto = getInputText("txtDescFoto" + contador, "# Foto", CommonConstants.OrientationType.Horizontal, 9, ("0".equals(afueravehiculo.getValue("NumFoto")) ? "" : afueravehiculo.getValue("NumFoto")), CommonConstants.InputCaptureType.Integer);
			form.add(inputFoto);			
			inputFoto.setRequired(false);			
			inputFoto.addStyle("width", "100%");			
			
			 
			form.addCol("15%");
			InputText inputEstimado = getInputText("txtDescEstimado" + contador, "Estimado", CommonConstants.OrientationType.Horizontal, 10, ("0.00".equals(afueravehiculo.getValue("Estimado")) ? "" : afueravehiculo.getValue("Estimado")), CommonConstants.InputCaptureType.Decimal);
			form.add(inputEstimado);			
			inputEstimado.addAttribute("placeholder", "$");			
			inputEstimado.setRequired(false);			
			inputEstimado.addStyle("width", "100%");	
			inputEstimado.setClassName("control; amt2");
			
			addScriptReference(getScript("jquery.js"));
			addScriptReference(getScript("calcular_total_2.js"));
			addScriptReference(getScript("carga_function_2.js"));
			
			// Evento para hacer la suma normal
			inputEstimado.addEvent("onmouseover", "calcular_total2()");
			
			// Each outside line closes its row, like the lines in the other three sections.
			form.addRow();
			
		}while(afueravehiculo.moveNext());
		
		//*************************************************************************************************************************************************************
		
		// Para Sumar - TOTALESTIMADO DE REACONDICIONAMIENTO
		
		TotalEstimaCamUsaTable totalestimado = new TotalEstimaCamUsaTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// The totals come from their own table, filtered by the same prospect-and-valuation pair.
		totalestimado.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");
		
		//txtDescEstimadoTOTAL
		
		form.addRow();
		
		// An empty 78% column pushes the total box into the right-hand 22%.
		form.addCol("78%");
		
		form.addCol("22%");
		// Reads TotalEstimadoReacondicionamiento. The box is disabled and right-aligned, so the
		// browser neither lets the user edit it nor includes it when the form is submitted.
		InputText inputEstimadoTotal = getInputText("txtDescEstimadoTOTAL", "Total - Estimado del reacondicionamiento", CommonConstants.OrientationType.Horizontal, 20, totalestimado.getValue("TotalEstimadoReacondicionamiento"), CommonConstants.InputCaptureType.Decimal);
		form.add(inputEstimadoTotal);			
		inputEstimadoTotal.addAttribute("placeholder", "TOTAL $");			
		inputEstimadoTotal.setRequired(false);			
		inputEstimadoTotal.addStyle("width", "100%");	
		inputEstimadoTotal.addAttribute("disabled", "");
		inputEstimadoTotal.addStyle("text-align", "right");
		
		// Segundo TOTAL--------------------------------------------------------------------------------------------------------------------------------------------
		
		//txtDescEstimadoTOTALSiAplica
		
		form.addRow();
		
		form.addCol("78%");
		
		form.addCol("22%");
		// A second total, read from TotalEstimadoReacondicionamientoSiAplica, with the same layout
		// and the same disabled state.
		InputText inputEstimadoTotalSiAplica = getInputText("txtDescEstimadoTOTALSiAplica", "Total - Estimado del reacondicionamiento (Si aplica)", CommonConstants.OrientationType.Horizontal, 20, totalestimado.getValue("TotalEstimadoReacondicionamientoSiAplica"), CommonConstants.InputCaptureType.Decimal);
		form.add(inputEstimadoTotalSiAplica);			
		inputEstimadoTotalSiAplica.addAttribute("placeholder", "TOTAL $");			
		inputEstimadoTotalSiAplica.setRequired(false);			
		inputEstimadoTotalSiAplica.addStyle("width", "100%");	
		inputEstimadoTotalSiAplica.addAttribute("disabled", "");
		inputEstimadoTotalSiAplica.addStyle("text-align", "right");
		
		form.addRow();
		
		// Marcador oculto de la sección
		form.addCol("2%");
		// Marker for the outside section, placed after the totals.
		form.add(new HTMLInput("IdReporteCondicionAfueraVehi", null, "type='hidden' value='AfueraVehiculoPosicionx'"));
		
		return(formFrame);
	}
	
	//*************************************************************************************************************************************************************
	// CONDICION DE PINTURA Y CONDICION FISICA
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionPinturaFisica(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Paint and body-condition section: a variable number of rows plus a header action for
		// adding more.
		Frame formFrame = addForm().addFrame("Condición de la Pintura y Condición Física");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		addScriptReference(getScript("ValidaFiltros.js"));
		
		addScriptReference(getScript("ConcatenarVinIdProspecto.js"));

		// The action runs addOrders in the browser with the agregaDatosPF.html URL and the name
		// EjecutivosResponsablesDisplay. The backslash-escaped quotes become the JavaScript string
		// arguments of that call.
		formFrame.addAction(getSystemImage("actions/add_white.png"), "Agregar Producto", "addOrders(window, \"Order\", \"" + getURL("/valuaciones/camiones/usados/agregaDatosPF.html") + "\", \"EjecutivosResponsablesDisplay\");");

		// The rows go inside formFrame itself, unlike the fixed sections, which add to the shared
		// form.
		formFrame.add(getDatosPinturaFisica());

		return(formFrame);

	}

	/**
	 * Builds the paint rows from ConfiguracionDatosPinturaFisica, using cont as both the row index
	 * and the final count. With three stored rows the indices are 0, 1 and 2, and totalDatos is 3.
	 * With none, one blank row is built from new DatosPinturaFisica(), and totalDatos is 1.
	 */
	private Layout getDatosPinturaFisica()
	{
		Layout layout = new Layout();

		int cont = 0;
		
		ConfiguracionDatosPinturaFisica configuracionDatosPinturaFisica = new ConfiguracionDatosPinturaFisica(getDatasource(getServerPoolName()), getDealerDatabase());
		configuracionDatosPinturaFisica.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");

		// isEmpty is checked first, so an empty result gets a single blank row built from an empty
		// DatosPinturaFisica instead of a row read from the empty table.
		if(!configuracionDatosPinturaFisica.isEmpty())
		{

			do
			{
				// Each stored row is copied into a DatosPinturaFisica with the arguments in the
				// order IdProspecto, IdCondicion, Condicion, NumFoto, Estimado.
				DatosPinturaFisica DatosEjecutivo = new DatosPinturaFisica(configuracionDatosPinturaFisica.getValue("IdProspecto"), configuracionDatosPinturaFisica.getValue("IdCondicion"), configuracionDatosPinturaFisica.getValue("Condicion"), configuracionDatosPinturaFisica.getValue("NumFoto"), configuracionDatosPinturaFisica.getValue("Estimado"));
				
				// The post-increment hands the current index to the row and leaves cont equal to
				// the number of rows built so far.
				layout.add(getDatosEjecutivo(DatosEjecutivo, cont++));
			}while(configuracionDatosPinturaFisica.moveNext());
		}
		else
		{
			layout.add(getDatosEjecutivo(new DatosPinturaFisica(), cont++));
		}

		// totalDatos carries the number of rows built, which is one more than the highest index
		// used in the field names.
		layout.add(new HTMLInput("totalDatos", null, "type='hidden' value='" + cont + "'"));

		return(layout);
		
	}
	
	/**
	 * Builds one paint row as its own Form named FormDatosPinturaFisica wrapping the div
	 * DivDatosPinturaFisica. Every field name ends with index, for example Condicion2, NumFoto2
	 * and Estimado2. Callers pass consecutive indices starting at 0.
	 */
	public Form getDatosEjecutivo(DatosPinturaFisica Agregar, int index)
	{		
		addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("SumarDivDinamico.js"));
		
		// The prospect key is taken from the request rather than from Agregar, and it is
		// HTML-escaped when written into the hidden value.
		String IdProspecto = getParameter("IdProspecto");
		
		Form form2 = new Form("FormDatosPinturaFisica");
		HTMLDiv Div = new HTMLDiv("DivDatosPinturaFisica", "", "", "", "");

		Layout Layout1 = new Layout("Pruebas");
		Layout1.addRow();

		// Botón que borrará el Producto seleccionado
		Layout1.addCol("1%");
		Layout1.addCol("2%");
		// The delete button submits to eliminarDatosPF.html with EliminarDato set to this row's
		// index, and passes DIVdatosEjecutivos as the fourth submit argument.
		Layout1.add(new Button("Eliminar" + index, getSystemImage("actions/delete.png"), "Eliminar Producto").submit("onclick", getURL("/valuaciones/camiones/usados/eliminarDatosPF.html"), false, "DIVdatosEjecutivos")
			.addParameter("EliminarDato", index));

		Layout1.addCol("1%");
		Layout1.add(new HTMLInput("IdProspecto" + index, null, "type='hidden' value='" + escapeHtml(IdProspecto) + "'"));
		
		Layout1.addCol("1%");
		// The condition id comes from Agregar and is escaped; for a blank row it holds whatever
		// the no-argument DatosPinturaFisica constructor leaves there.
		Layout1.add(new HTMLInput("IdCondicion" + index, null, "type='hidden' value='" + escapeHtml(Agregar.getIdCondicion()) + "'"));
		
		Layout1.addCol("1%");
		// The value is the literal DatosPinturaFisica followed by the index, for example
		// DatosPinturaFisica2; both parts are produced in this class.
		Layout1.add(new HTMLInput("IdDatosCondicion" + index, null, "type='hidden' value='DatosPinturaFisica" + index + "'"));
		
		Layout1.addCol("69%");
		InputText inputCondicion = getInputText("Condicion" + index, "Condicion", CommonConstants.OrientationType.Horizontal, 40, Agregar.getCondicion(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout1.add(inputCondicion);			
		inputCondicion.setRequired(false);				
		inputCondicion.addStyle("width", "90%");
		// The condition and photo boxes call FusionVINPROSPECTO on keyup, the same function the
		// engine VIN box calls on blur.
		inputCondicion.addEvent("onkeyup", "FusionVINPROSPECTO()");
		
		Layout1.addCol("12.5%");
		InputText inputFotoDinamica = getInputText("NumFoto" + index, "# Foto", CommonConstants.OrientationType.Horizontal, 9, (("0".equals(Agregar.getNumFoto())) ? "" : Agregar.getNumFoto()), CommonConstants.InputCaptureType.Integer);
		Layout1.add(inputFotoDinamica);			
		inputFotoDinamica.setRequired(false);			
		inputFotoDinamica.addStyle("width", "100%");
		inputFotoDinamica.addEvent("onkeyup", "FusionVINPROSPECTO()");
		
		Layout1.addCol("12.5%");
		// The estimate is blanked only when it is exactly 0.00, matching the fixed sections, and
		// it gets the class amt used by the dynamic rows.
		InputText inputEstimadoDinamico = getInputText("Estimado" + index, "Estimado", CommonConstants.OrientationType.Horizontal, 10, (("0.00".equals(Agregar.getEstimado())) ? "" : Agregar.getEstimado()), CommonConstants.InputCaptureType.Decimal);
		Layout1.add(inputEstimadoDinamico);			
		inputEstimadoDinamico.addAttribute("placeholder", "$");			
		inputEstimadoDinamico.setRequired(false);			
		inputEstimadoDinamico.addStyle("width", "100%");
		inputEstimadoDinamico.setClassName("amt");
		
		// Para sumar todos los inputs con clase amt
		inputEstimadoDinamico.addEvent("onkeydown", "sumaDiv()");
		
		Div.add(Layout1);
		form2.add(Div);

		return(form2);
	}
	
	/**
	 * Rebuilds paint rows from an in-memory list instead of the database. i is declared outside
	 * the loop, so afterwards it still holds the list size. An empty list yields no rows and a
	 * totalDatos of 0, whereas getDatosPinturaFisica always builds at least one row.
	 */
	public Layout getCargaDatosEjecutivo(ArrayList<DatosPinturaFisica> ejecutivo)
	{
		
		Layout layout = new Layout();

		int i = 0;

		for( i = 0  ; i < ejecutivo.size() ; i++)
		{
			layout.add(getDatosEjecutivo(ejecutivo.get(i), i));
		}
		
		layout.add(new HTMLInput("totalDatos", null, "type='hidden' value='" + i + "'"));

		return(layout);
	}
	// FIN DEL FORM - 'Condicion de la Pintura y Condición Física'
	//********************************************************************************************************
	
	//********************************************************************************************************
	// FORM - Defectos Mecánicos (Derrame de Aceite, Luces, Etc.)
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionDefectosMecanicos(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Mechanical-defects section, built the same way as the paint section but with its own
		// field names and endpoints.
		Frame formFrame = addForm().addFrame("Defectos Mecánicos (Derrame de Aceite, Luces, Etc.)");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		addScriptReference(getScript("ConcatenarVinIdProspecto2.js"));
		
		// The header action passes agregaDatosDM.html and the name
		// EjecutivosResponsablesDisplayDefectosMecanicos to addOrders.
		formFrame.addAction(getSystemImage("actions/add_white.png"), "Agregar Producto", "addOrders(window, \"Order\", \"" + getURL("/valuaciones/camiones/usados/agregaDatosDM.html") + "\", \"EjecutivosResponsablesDisplayDefectosMecanicos\");");
		
		formFrame.add(getDatosDefectosMecanicos());

		return(formFrame);

	}
	

	/**
	 * The database-backed overload: it has the same name as the public row builder below but takes
	 * no arguments. cont ends as the number of rows built, with a minimum of 1, and is posted in
	 * totalDatosDefectosMecanicos.
	 */
	private Layout getDatosDefectosMecanicos()
	{
		
		addScriptReference(getScript("ConcatenarVinIdProspecto2.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("SumarDivDinamico.js"));
		
		Layout layout = new Layout();

		int cont = 0;
		
		ConfiguracionDatosDefectosMecanicos configuracionDatosDefectosMecanicos = new ConfiguracionDatosDefectosMecanicos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Mechanical-defect rows for this prospect and valuation.
		configuracionDatosDefectosMecanicos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");

		if(!configuracionDatosDefectosMecanicos.isEmpty())
		{

			do
			{
				// Copies each stored row in the order IdProspecto, IdCondicion, Condicion,
				// NumFoto, Estimado, as the paint section does.
				DatosDefectosMecanicos DatosEjecutivoDefectosMecanicos = new DatosDefectosMecanicos(configuracionDatosDefectosMecanicos.getValue("IdProspecto"), configuracionDatosDefectosMecanicos.getValue("IdCondicion"), configuracionDatosDefectosMecanicos.getValue("Condicion"), configuracionDatosDefectosMecanicos.getValue("NumFoto"), configuracionDatosDefectosMecanicos.getValue("Estimado"));
				
				layout.add(getDatosDefectosMecanicos(DatosEjecutivoDefectosMecanicos, cont++));
			}while(configuracionDatosDefectosMecanicos.moveNext());
		}
		else
		{
			// An empty result still gives one blank row, at index 0.
			layout.add(getDatosDefectosMecanicos(new DatosDefectosMecanicos(), cont++));
		}

		layout.add(new HTMLInput("totalDatosDefectosMecanicos", null, "type='hidden' value='" + cont + "'"));

		return(layout);
		
	}
	
	/**
	 * One mechanical-defect row. The field names add DefectosMecanicos before the index, for
	 * example CondicionDefectosMecanicos1, so they do not clash with paint rows that share the
	 * same index.
	 */
	public Form getDatosDefectosMecanicos(DatosDefectosMecanicos Agregar, int index)
	{		
		addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("SumarDivDinamico.js"));
		addScriptReference(getScript("jquery.js"));
		
		String IdProspecto2 = getParameter("IdProspecto");
		
		Form form2=new Form("FormDatosDefectosMecanicos");
		HTMLDiv Div2 = new HTMLDiv("DivDefectosMecanicos", "", "", "", "");
		
		Layout Layout2 = new Layout("Pruebas2");
		Layout2.addRow();
		
		// Botón que borrará el Producto seleccionado
		Layout2.addCol("1%");
		Layout2.addCol("2%");
		// Deletion submits to eliminarDatosDM.html with EliminarDefectosMecanicos set to the row
		// index.
		Layout2.add(new Button("Eliminar" + index, getSystemImage("actions/delete.png"), "Eliminar Producto").submit("onclick", getURL("/valuaciones/camiones/usados/eliminarDatosDM.html"), false, "DIVdatosEjecutivosDefectosMecanicos")
			.addParameter("EliminarDefectosMecanicos", index));
		
		Layout2.addCol("1%");
		Layout2.add(new HTMLInput("IdProspectoDefectosMecanicos" + index, null, "type='hidden' value='" + escapeHtml(IdProspecto2) + "'"));
		
		Layout2.addCol("1%");
		Layout2.add(new HTMLInput("IdCondicionDefectosMecanicos" + index, null, "type='hidden' value='" + escapeHtml(Agregar.getIdCondicionDefectosMecanicos()) + "'"));
		
		Layout2.addCol("1%");
		// The hidden value is DatosDefectosMecanicos plus the index, for example
		// DatosDefectosMecanicos1.
		Layout2.add(new HTMLInput("IdDatosCondicionDDM" + index, null, "type='hidden' value='DatosDefectosMecanicos" + index + "'"));
		
		Layout2.addCol("70%");
		InputText inputCondicionDefectosMecanicos = getInputText("CondicionDefectosMecanicos" + index, "Condicion", CommonConstants.OrientationType.Horizontal, 40, Agregar.getCondicionDefectosMecanicos(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout2.add(inputCondicionDefectosMecanicos);			
		inputCondicionDefectosMecanicos.setRequired(false);				
		inputCondicionDefectosMecanicos.addStyle("width", "90%");
		
		// The keyup handlers here call FusionVINPROSPECTO2, and the section loads
		// ConcatenarVinIdProspecto2.js.
		inputCondicionDefectosMecanicos.addEvent("onkeyup", "FusionVINPROSPECTO2()");
		
		Layout2.addCol("12.5%");
		InputText inputFotoDinamicaDefectosMecanicos = getInputText("NumFotoDefectosMecanicos" + index, "# Foto", CommonConstants.OrientationType.Horizontal, 9, (("0".equals(Agregar.getNumFotoDefectosMecanicos())) ? "" : Agregar.getNumFotoDefectosMecanicos()), CommonConstants.InputCaptureType.Integer);
		Layout2.add(inputFotoDinamicaDefectosMecanicos);			
		inputFotoDinamicaDefectosMecanicos.setRequired(false);			
		inputFotoDinamicaDefectosMecanicos.addStyle("width", "100%");
		inputFotoDinamicaDefectosMecanicos.addEvent("onkeyup", "FusionVINPROSPECTO2()");
		
		Layout2.addCol("12.5%");
		// The estimate is blanked only at exactly 0.00; unlike the paint row, it gets no width
		// style.
		InputText inputEstimadoDinamicoDefectosMecanicos = getInputText("EstimadoDefectosMecanicos" + index, "Estimado", CommonConstants.OrientationType.Horizontal, 10, (("0.00".equals(Agregar.getEstimadoDefectosMecanicos())) ? "" : Agregar.getEstimadoDefectosMecanicos()), CommonConstants.InputCaptureType.Decimal);
		Layout2.add(inputEstimadoDinamicoDefectosMecanicos);			
		inputEstimadoDinamicoDefectosMecanicos.addAttribute("placeholder", "$");			
		inputEstimadoDinamicoDefectosMecanicos.setRequired(false);			
		
		inputEstimadoDinamicoDefectosMecanicos.setClassName("amt");
		
		// Para sumar todos los inputs con clase amt
		inputEstimadoDinamicoDefectosMecanicos.addEvent("onkeydown", "sumaDiv()");
		
		Div2.add(Layout2);
		
		form2.add(Div2);
		
		return(form2);
	}
	
	/**
	 * List-backed builder for mechanical rows. An empty list gives no rows and a count of 0.
	 */
	public Layout getCargaDatosDefectosMecanicos(ArrayList<DatosDefectosMecanicos> ejecutivo2)
	{
		
		Layout layout = new Layout();

		int i = 0;

		for( i = 0  ; i < ejecutivo2.size() ; i++)
		{
			layout.add(getDatosDefectosMecanicos(ejecutivo2.get(i), i));
		}
		
		layout.add(new HTMLInput("totalDatosDefectosMecanicos", null, "type='hidden' value='" + i + "'"));

		return(layout);
	}
	// FIN DEL FORM - 'DEFECTOS MECÁNICOS (DERRAME DE ACEITE, LUCES, ETC.)'
	//********************************************************************************************************
		
	// INICIO: FORM - MISELÁNEOUS (Notas, etc.)
	private Frame addFrameValuacionCamionesUsadosReportedeCondicionMiselaneousNotas(String frameTitle, Prospectos prospectos, String title, boolean expanded)
	{
		// Notes section, a third copy of the dynamic-row pattern with its own names and endpoints.
		Frame formFrame = addForm().addFrame("Miseláneous (Notas, Etc.");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("calcular_total.js"));
		addScriptReference(getScript("carga_function.js"));
		addScriptReference(getScript("jquery.js"));
		addScriptReference(getScript("ValidaInputTextVIN.js"));
		addScriptReference(getScript("ValidarMayores.js"));
		addScriptReference(getScript("SumarDivDinamico.js"));
		
		// The header action passes agregaDatosMN.html and
		// EjecutivosResponsablesDisplayMiselaneousNotas to addOrders.
		formFrame.addAction(getSystemImage("actions/add_white.png"), "Agregar Producto", "addOrders(window, \"Order\", \"" + getURL("/valuaciones/camiones/usados/agregaDatosMN.html") + "\", \"EjecutivosResponsablesDisplayMiselaneousNotas\");");
		
		formFrame.add(getDatosCondicionMiselaneousNotas());

		return(formFrame);

	}
	

	/**
	 * The database-backed overload for notes: at least one row is built, and the count is posted
	 * in totalDatosMiselaneousNotas.
	 */
	private Layout getDatosCondicionMiselaneousNotas()
	{
		
		addScriptReference(getScript("ConcatenarVinIdProspecto3.js"));
		addScriptReference(getScript("SumarDivDinamico.js"));
		
		Layout layout = new Layout();

		int cont = 0;
		
		ConfiguracionDatosMiselaneousNotas configuracionDatosMiselaneousNotas = new ConfiguracionDatosMiselaneousNotas(getDatasource(getServerPoolName()), getDealerDatabase());
		// Notes rows for this prospect and valuation.
		configuracionDatosMiselaneousNotas.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' AND IdCondicion ='" + escapeSql(getParameter("IdValuacionCamionesUsados")) + "'");

		if(!configuracionDatosMiselaneousNotas.isEmpty())
		{

			do
			{
				DatosMiselaneousNotas DatosEjecutivoMiselaneousNotas = new DatosMiselaneousNotas(configuracionDatosMiselaneousNotas.getValue("IdProspecto"), configuracionDatosMiselaneousNotas.getValue("IdCondicion"), configuracionDatosMiselaneousNotas.getValue("Condicion"), configuracionDatosMiselaneousNotas.getValue("NumFoto"), configuracionDatosMiselaneousNotas.getValue("Estimado"));
				
				layout.add(getDatosCondicionMiselaneousNotas(DatosEjecutivoMiselaneousNotas, cont++));
			}while(configuracionDatosMiselaneousNotas.moveNext());
		}
		else
		{
			// A blank DatosMiselaneousNotas fills the single row built when nothing was stored.
			layout.add(getDatosCondicionMiselaneousNotas(new DatosMiselaneousNotas(), cont++));
		}

		layout.add(new HTMLInput("totalDatosMiselaneousNotas", null, "type='hidden' value='" + cont + "'"));

		return(layout);
		
	}
	
	/**
	 * One notes row. The field names add MiselaneousNotas before the index. The row reuses the div
	 * id DivDefectosMecanicos and the layout name Pruebas2 from the mechanical rows.
	 */
	public Form getDatosCondicionMiselaneousNotas(DatosMiselaneousNotas Agregar, int index)
	{		
		addScriptReference(getScript("ConcatenarVinIdProspecto3.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidarEmailEntero.js"));
		addScriptReference(getScript("SumarDivDinamico.js"));
		addScriptReference(getScript("jquery.js"));
		
		String IdProspecto3 = getParameter("IdProspecto");
		
		Form form2=new Form("FormDatosMiselaneousNotas");
		HTMLDiv Div3 = new HTMLDiv("DivDefectosMecanicos", "", "", "", "");
		
		Layout Layout3 = new Layout("Pruebas2");
		Layout3.addRow();
		
		// Botón que borrará el Producto seleccionado
		Layout3.addCol("1%");
		Layout3.addCol("2%");
		// Deletion submits to eliminarDatosMN.html with EliminarMiselaneousNotas set to the row
		// index.
		Layout3.add(new Button("Eliminar" + index, getSystemImage("actions/delete.png"), "Eliminar Producto").submit("onclick", getURL("/valuaciones/camiones/usados/eliminarDatosMN.html"), false, "DIVdatosEjecutivosMiselaneousNotas")
			.addParameter("EliminarMiselaneousNotas", index));
		
		Layout3.addCol("1%");
		Layout3.add(new HTMLInput("IdProspectoMiselaneousNotas" + index, null, "type='hidden' value='" + escapeHtml(IdProspecto3) + "'"));
		
		Layout3.addCol("1%");
		Layout3.add(new HTMLInput("IdCondicionMiselaneousNotas" + index, null, "type='hidden' value='" + escapeHtml(Agregar.getIdCondicionMiselaneousNotas()) + "'"));
		
		Layout3.addCol("1%");
		Layout3.add(new HTMLInput("IdDatosCondicionDMN" + index, null, "type='hidden' value='DatosMiselaneousNotas" + index + "'"));
		
		Layout3.addCol("70%");
		InputText inputCondicionMiselaneousNotas = getInputText("CondicionMiselaneousNotas" + index, "Condicion", CommonConstants.OrientationType.Horizontal, 40, Agregar.getCondicionMiselaneousNotas(), CommonConstants.InputCaptureType.Alphanumeric);
		Layout3.add(inputCondicionMiselaneousNotas);			
		inputCondicionMiselaneousNotas.setRequired(false);				
		inputCondicionMiselaneousNotas.addStyle("width", "90%");
		
		// The keyup handlers here call FusionVINPROSPECTO3, and the section loads
		// ConcatenarVinIdProspecto3.js.
		inputCondicionMiselaneousNotas.addEvent("onkeyup", "FusionVINPROSPECTO3()");
		
		Layout3.addCol("12.5%");
		InputText inputFotoDinamicaMiselaneousNotas = getInputText("NumFotoMiselaneousNotas" + index, "# Foto", CommonConstants.OrientationType.Horizontal, 9, (("0".equals(Agregar.getNumFotoMiselaneousNotas())) ? "" : Agregar.getNumFotoMiselaneousNotas()), CommonConstants.InputCaptureType.Integer);
		Layout3.add(inputFotoDinamicaMiselaneousNotas);			
		inputFotoDinamicaMiselaneousNotas.setRequired(false);			
		inputFotoDinamicaMiselaneousNotas.addStyle("width", "100%");
		inputFotoDinamicaMiselaneousNotas.addEvent("onkeyup", "FusionVINPROSPECTO3()");
		
		Layout3.addCol("12.5%");
		// Here the estimate is blanked only when its stored text is exactly 0.
		InputText inputEstimadoDinamicoMiselaneousNotas = getInputText("EstimadoMiselaneousNotas" + index, "Estimado", CommonConstants.OrientationType.Horizontal, 10, (("0".equals(Agregar.getEstimadoMiselaneousNotas())) ? "" : Agregar.getEstimadoMiselaneousNotas()), CommonConstants.InputCaptureType.Decimal);
		Layout3.add(inputEstimadoDinamicoMiselaneousNotas);			
		inputEstimadoDinamicoMiselaneousNotas.addAttribute("placeholder", "$");			
		inputEstimadoDinamicoMiselaneousNotas.setRequired(false);			
		inputEstimadoDinamicoMiselaneousNotas.addStyle("width", "100%");
		
		inputEstimadoDinamicoMiselaneousNotas.setClassName("amt");
		
		// Para sumar todos los inputs con clase amt
		inputEstimadoDinamicoMiselaneousNotas.addEvent("onkeydown", "sumaDiv()");
		
		Div3.add(Layout3);
		
		form2.add(Div3);
		
		return(form2);
	}
	
	/**
	 * List-backed builder for notes rows; i ends equal to the list size, 0 for an empty list.
	 */
	public Layout getCargaDatosCondicionMiselaneousNotas(ArrayList<DatosMiselaneousNotas> ejecutivo3)
	{
		
		Layout layout = new Layout();

		int i = 0;

		for( i = 0  ; i < ejecutivo3.size() ; i++)
		{
			layout.add(getDatosCondicionMiselaneousNotas(ejecutivo3.get(i), i));
		}
		
		layout.add(new HTMLInput("totalDatosMiselaneousNotas", null, "type='hidden' value='" + i + "'"));

		return(layout);
	}
	// FIN DEL FORM - 'MISELÁNEOUS (NOTAS, ETC.)'
	//********************************************************************************************************
	
	HTMLElement span(String id)
	{

		// Wraps a raw HTML string in an HTMLContent. id is placed between single quotes exactly as
		// given, so it must not contain a quote; the only caller in this class passes demo.
		HTMLElement span = new HTMLContent();

		span.addContent("<span id='" + id + "'></span>");

		return span;

	}
	
	// Codifica un valor para usarlo como texto dentro de un atributo HTML
	private String escapeHtml(Object value)
	{
		// The ampersand is replaced first, so the entities produced by the later replacements are
		// not escaped a second time. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null
		// value becomes the text null through String.valueOf.
		return(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"));
	}
	
	// Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
	private String escapeSql(String value)
	{
		// Doubles every backslash and every single quote, so the value stays inside a quoted SQL
		// literal. Example: 12'3\ becomes 12''3\\. A null input returns null, which string
		// concatenation in the callers turns into the text null.
		return(value == null ? null : value.replace("\\", "\\\\").replace("'", "''"));
	}

}
