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

public class FormPageValuacion extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Valuación Camiones Usados";
	protected static final String appName = "ProspectosValuacion";
	protected static final String appURL = "/valuaciones/camiones/usados/";
	protected static final String appListTitle = "Historial de Valuaciones";
	protected static final String appFocusControl = "Clave";

	
	public FormPageValuacion(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response, appImage, appTitle, appFocusControl);
				
	}
	
	public String getSummarySentence(boolean applyFilters) {
		
		return "";
		
	}
	
	
	public void initForm(CommonConstants.TransactionType transaction) {
		
		this.addScriptReference(getScript("ProporcionaeMail.js"));
		this.addScriptReference(getScript("FocusDomain.js"));
		this.addScriptReference(getScript("TextChangeValuacionCamionesUsados.js"));
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addLink(getStyle("grid.css"));
		
		initForm(transaction, appName, appTitle,false, false);
		
		this.form = addForm("CotizacionForm", "100%", "100%");		
		this.form.addRow();
		this.form.addCol("100%");
		
		String idProspecto = getParameter("IdProspecto");
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// the request value is escaped before it goes into the SQL condition
		prospecto.search(" IdProspecto='" + String.valueOf(idProspecto).replace("\\", "\\\\").replace("'", "''") + "'");
		this.addParameter("IdProspecto", idProspecto);
		this.addParameter("UrlReturn", getParameter("UrlReturn"));
		this.addParameter("UrlReturnS", getParameter("UrlReturnS"));
		this.addParameter("openDesktopPage", getParameter("openDesktopPage"));
		this.addParameter("Tipo", getParameter("Tipo"));
		
		addDatosProspecto(prospecto, false, false, false);				
		
		this.form.addRow("100%");
		this.form.addCol();
		this.form.add(getValuacionesCamionesUsadosGrid(prospecto, "Historial de Valuaciones"));
			
		frame.add(form);
		
		frame.addButton(getSystemImage("actions/add.png"), "Agregar Valuación", "Permite agregar una Valuación").navigateTo("onclick", getURL("valuaciones/camiones/usados/addvaluaciones.html"), false).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("AddButton", "1");
		frame.addButton(getSystemImage("actions/edit.png"), "Editar Valuación", "Permite Editar una Valuación").navigateTo("onclick", getURL("valuaciones/camiones/usados/editvaluaciones.html"), true).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("EditButton", "1");
				
		super.add(frame);

	}
	
	public void initFormAdd(CommonConstants.TransactionType transaction) {
		
		this.addScriptReference(getScript("ProporcionaeMail.js"));
		this.addScriptReference(getScript("FocusDomain.js"));
		this.addScriptReference(getScript("carga_function.js"));
		this.addScriptReference(getScript("jquery.js"));
		this.addScriptReference(getScript("desactivaemailoficina.js"));
		this.addLink(getStyle("grid.css"));
		
		initForm(transaction, appName, appTitle,false, false);
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));

		this.form = addForm("CotizacionAddForm", "100%", "100%");		
		Layout main = new Layout();
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search(" IdProspecto='"+String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''")+"' ");
		
		this.addParameter("IdProspecto", getParameter("IdProspecto"));
		this.addParameter("UrlReturn", getParameter("UrlReturn"));
		this.addParameter("UrlReturnS", getParameter("UrlReturnS"));
		this.addParameter("openDesktopPage", getParameter("openDesktopPage"));
		this.addParameter("Tipo", getParameter("Tipo"));
			
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		autos.search(" IdAuto='"+String.valueOf(prospecto.getValue("IdAuto")).replace("\\", "\\\\").replace("'", "''") +"' ");
		
		
		if(getParameterBoolean("AddButton")) {
			
			main.addRow();
			main.addCol();
			main.add(addFrameValuacionCamionesUsadosForm(autos, prospecto, false, false, true, prospecto));
			main.addRow();	
			main.addCol();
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
		frame.add(main);
		
 		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").redirect("onclick", getURL("/valuaciones/camiones/usados/index.html?IdProspecto="+getParameter("IdProspecto")+""));
	
		if (getParameterBoolean("AddButton")) {
	
			frame.addButton(getSystemImage("actions/GuardarYGenerarPDF.png"), "Guardar y generar PDF", "Permite guardar la valuación y generar PDF").submit("onclick", getURL("/valuaciones/camiones/usados/insert.html")).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("UrlReturnS", getParameter("UrlReturnS")).addParameter("openDesktopPage", getParameter("openDesktopPage")).addParameter("TipoExtencion", "PDF");

		}
		
		super.add(frame);
		
	}

	public void initSummary() {
		
		
	}
	

	
	
	
	protected Grid getValuacionesCamionesUsadosGrid(Prospectos prospecto, String appListTitle) {
		
		Grid grid = new Grid("GridValuacionesCamionesUsados", appListTitle, true);
		grid.setRequired(true);
		
		grid.addColumn("IdValuacionCamionesUsados", "Clave ", 200.0);		
		grid.addColumn("IdProspecto", "Clave Prospecto ", 400.0);		
		grid.addColumn("FechaRegistro", "Fecha ", 150.0);		
		grid.addColumn("Producto", "Valuación ", 1000.0);	
				
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery(getQueryValuacionCamionesUsados(prospecto))) {
			while (connectionManager.next()) {
				grid.addRow();
				grid.setValue(connectionManager.getString("IdValuacionCamionesUsados"));				
				grid.setValue(connectionManager.getString("IdProspecto"));
				grid.setValue(connectionManager.getString("FechaRegistro"));
				grid.setValue(connectionManager.getString("Producto"));
			}
		}
		
		connectionManager.close();
		
		return grid;
		
	}

	private String getQueryValuacionCamionesUsados(Prospectos prospecto) {
				
		StringBuilder sb = new StringBuilder();
		sb.append("select IdValuacionCamionesUsados, IdProspecto, FechaRegistro, Producto From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".valuacioncamionesusados ").append(" ");
		sb.append(" Where Idprospecto = '"+String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''")+"'");
		sb.append(" Group by IdValuacionCamionesUsados ");
	
		return sb.toString();
		
	}


	private Frame addFrameValuacionCamionesUsadosForm(Autos autos, Table table, boolean colorInterior, boolean requered, boolean cotizacion, Prospectos prospectos) {
		
		Frame formFrame = this.addForm().addFrame("Datos Principales");
		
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
		
		
		form.addRow();
		form.addCol("25%");


		InputText inputCompania = getInputText("txtCompania", "Compañía", CommonConstants.OrientationType.Vertical,45, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputCompania);
		inputCompania.addStyle("width", "100%");
	
		form.addCol("25%");

		InputText inputLocalidad = getInputText("txtLocalidad", "Localidad", CommonConstants.OrientationType.Vertical,45, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputLocalidad);
		inputLocalidad.addStyle("width", "100%");

		form.addCol("50%");

		InputText inputDireccion = getInputText("txtDireccion", "Dirección", CommonConstants.OrientationType.Vertical,45, "", CommonConstants.InputCaptureType.AnyCharacter);
		form.add(inputDireccion);
		inputDireccion.addStyle("width", "100%");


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

		InputText inputCodigoPostal = getInputText("txtCP", "Código Postal", CommonConstants.OrientationType.Vertical, 5, "", CommonConstants.InputCaptureType.Integer);
		form.add(inputCodigoPostal);
		inputCodigoPostal.addStyle("width", "50%");
		
		form.addCol("30%");
		
		InputText inputUnidad = getInputText("txtUnidad", "Unidad", CommonConstants.OrientationType.Vertical,20,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputUnidad);
		inputUnidad.addStyle("width", "100%");
		
		form.addCol("10%");
		
		InputText inputVIN = getInputText("txtVIN", "VIN", CommonConstants.OrientationType.Vertical, 6, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputVIN);
		inputVIN.addStyle("width", "50%");
		inputVIN.addAttribute("disabled","");
		inputVIN.setRequired(false);
		
		form.addRow();
		form.addCol("33.33%");
		InputText inputContacto = getInputText("txtContacto", "Contacto", CommonConstants.OrientationType.Vertical, 45, "", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputContacto);
		inputContacto.setRemoveSpaces(true);

		form.addCol("33.33%");
		InputText inputTelefono = getInputText("Telefono0", "Telefono", CommonConstants.OrientationType.Vertical,15, prospectos.getValue("Telefono1"), CommonConstants.InputCaptureType.Integer);

		form.add(inputTelefono);
	
		form.addCol("33.33%");
		InputText inputCorreo = getInputText("email", "eMail", CommonConstants.OrientationType.Vertical, 40, prospectos.getValue("eMail"), CommonConstants.InputCaptureType.eMail);

		form.add(inputCorreo);
		form.addCol("3.33");
		InputCheckbox check = new InputCheckbox("my_checkbox", "No proporciona E-Mail", 1);
		check.addOption("0","");
		form.add(check);	
		
	
		return formFrame;
		
	}
	
	private Frame addFrameValuacionCamionesUsadosEspecificaciónMotor(String frameTitle, Prospectos prospectos, String title, boolean expanded) {
	
		Frame formFrame = addForm().addFrame("Especificación Motor");
		formFrame.setSwappable(true);
		formFrame.setExpanded(expanded);
		formFrame.setCloseImage(getSystemImage("frame/up.png"));
		formFrame.setOpenImage(getSystemImage("frame/down.png"));
		
		this.addScriptReference(getScript("ValidacionTelefono.js"));
		this.addScriptReference(getScript("ValidacioneMail.js"));
		this.addScriptReference(getScript("ValidarEmailEntero.js"));	
		this.addScriptReference(getScript("ConcatenarVinIdProspecto.js"));
		this.addScriptReference(getScript("jquery.js"));
		
		
		form.addRow();
		form.addCol("10%");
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
		InputDate inputFechaFabricacion = getInputDate("txtFechaFabri", "Fecha de Fabricación");
		form.add(inputFechaFabricacion);	
		inputFechaFabricacion.addStyle("width", "100%");
	
		form.addRow();
		form.addCol("33.33%");
		
		InputText inputNumeroIdentificacionVIN = getInputText("txtNumeroIdentificacionVIN", "Número de Identificación (VIN)", CommonConstants.OrientationType.Vertical,17,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputNumeroIdentificacionVIN);
		inputNumeroIdentificacionVIN.addStyle("width", "100%");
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
	
		form.addRow();
		form.addCol("33.33%");
		
		InputText inputCaballosFuerzaHP = getInputText("txtCaballosFuerzaHP", "Caballos de Fuerza(HP)", CommonConstants.OrientationType.Vertical,7,"",CommonConstants.InputCaptureType.Integer);
		form.add(inputCaballosFuerzaHP);
		inputCaballosFuerzaHP.addStyle("width", "100%");
	
		form.addCol("33.3%");
		
		InputText inputHPECU = getInputText("txtHPECU", "HP (ECU)", CommonConstants.OrientationType.Vertical,13,"", CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputHPECU);
		inputHPECU.addStyle("width", "100%");

	
		form.addCol("33.33%");	
		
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
		InputText inputKilometraje = getInputText("txtKilometraje", "Kilometraje", CommonConstants.OrientationType.Vertical,6,"",CommonConstants.InputCaptureType.Decimal);
		form.add(inputKilometraje);
		inputKilometraje.addStyle("width", "100%");
		form.addCol("15%");
		
		
		InputText inputOdometro = getInputText("txtOdometro", "Odómetro", CommonConstants.OrientationType.Vertical,10,"", CommonConstants.InputCaptureType.Decimal);
		form.add(inputOdometro);
		inputOdometro.addStyle("width", "100%");
	
		form.addCol("20%");
		
		InputText inputECU = getInputText("txtECU", "ECU", CommonConstants.OrientationType.Vertical,10,"",CommonConstants.InputCaptureType.Alphanumeric);
		form.add(inputECU);
		inputECU.addStyle("width", "100%");
	
		return formFrame;
	}
	


}
