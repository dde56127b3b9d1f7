package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageNuevoSeguimiento extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{
	// Inicializo los valores constantes que se usan al instanciar el form
	final protected static String appImage 			= "actions/diagram.png";
	final protected static String appTitle 			= "Nuevo Seguimiento";
	final protected static String appName 			= "Nuevo Seguimiento";
	final protected static String appURL				= "dashboard/";
	final protected static String appListTitle		= "";	
	final protected static String appFocusControl	= "Titulo";
	
	/**
	 * Constructor de la clase
	 */
	public FormPageNuevoSeguimiento(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
	}
	
	/** Devuelve el resumen para mostrarlo en la parte inferior */
	@Override
	public String getSummarySentence(boolean applyFilter)
	{
		return("");
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {}	

	/**
	 * When nuevoSeguimiento is true, a 60% column with the follow-up history is added next to the
	 * capture form.
	 */
	public void initForm(CommonConstants.TransactionType transaction, boolean nuevoSeguimiento)
	{
		// Inicializo la informacion de las tablas de captura
		Prospectos 	prospecto;
		Seguimientos 	seguimiento;
		
		addLink(getStyle("grid.css"));
		
		// Marks the session so later pages see this flow was not reached from a third-party return
		// URL.
		request.getSession().setAttribute("ReturnURLThird", "N");
		
		// Inicializo el form
		initForm(transaction, appName, appTitle, false, false);
		
		addParameter("IdEjecutivoFilter", getParameter("IdEjecutivoFilter"));
		
		prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());			
		
		String strIdProspecto=""; 
		
		// Si se recibio el parametro IdProspecto
		if (!"".equals(getToken(getParameter("IdProspecto"))))
		{
			// An IdProspecto in the request takes priority; otherwise the last assigned prospect
			// stored in the session is used.
			strIdProspecto=getToken(getParameter("IdProspecto"));
		}
		else
		{
			strIdProspecto=getSessionVariable("IdResienAsignado");			
		}
		
		prospecto.search(" IdProspecto='" + escapeLiteral(strIdProspecto) + "' ");
		
		if (!prospecto.isEmpty()) {

			// Se obtiene el ultimo registro de seguimiento
			seguimiento.search(" IdProspecto='" + escapeLiteral(prospecto.getValue("IdProspecto")) + "' ", "Programada Desc Limit 1");
		}		
		
		addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		// Only ActionType 3 is passed through; any other value becomes 0.
		addParameter("ActionType", "3".equals(getParameter("ActionType"))?getParameter("ActionType"):"0");
		
		// Creo el form para guardar la data por default		
		form = addForm("ProspectosSeguimientosForm");
		
		form.addRow();
		form.addCol("40%");
		// Empty hidden field that the reactivation flow fills in on the client.
		form.add(new HTMLInput("ReactivarDias", null, "type='hidden' value=''"));
		addFrameNuevoSeguimientos(seguimiento, prospecto, nuevoSeguimiento);
		
		// Si el IdStatus fue solicitado, se usa, si no, se revisa si el registro de prospectos es diferente al vacio, y 
		// se usa el IdStatus de ahi, si no, se rellana con el parametro default
		String idStatus = isValidParameter("IdStatus")?getParameter("IdStatus"):
			prospecto.isEmpty()?getParametroDeSistema("Status", "Inicial"):prospecto.getValue("IdStatus");
		
		// The rejection frame is added only for the rejection status, but an empty RechazoDisplay
		// container is always present so the page can show it later.
		if(getParametroDeSistema("Status", "Rechazo").equals(idStatus))
		{
			DisplayContainer container = new DisplayContainer("RechazoDisplay");
			container.add(addFrameRechazos(prospecto));
			form.add(container);
		}
		else
			form.add(new DisplayContainer("RechazoDisplay"));
		
		if(nuevoSeguimiento)
		{
			form.addCol("60%");
			addHistorialSeguimientos(
					sentences.getSentenceSeguimientos("Nuevo seguimiento",getSessionValue("IdTipoNegocio"),prospecto.getValue("IdProspecto"),null,null), 

					"Seguimientos", true, true, true, true, "Nuevo seguimiento"
			)
			.setScrollable(false);
		}
		
		// Agrego el form
		frame.add(form);
		
		String urlReturn;
		
		// UrlReturnS takes priority over UrlReturn when it is valid.
		if (isValidParameter("UrlReturnS")) {
			urlReturn = getParameter("UrlReturnS");
		}else {
			urlReturn = getParameter("UrlReturn");
		}
		
		// Mobile gets its own back and save buttons; desktop uses the reprogram or reactivate
		// buttons.
		if ("1".equals(getIsMobile())) 
		{
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa al menu principal")
				.navigateTo("onclick", getURL("mobile/prospecto/search.html"), false);
			
			// Pongo el boton de guardar
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar el seguimiento")
				.submit("onclick", getURL("seguimientos/insertnuevoseguimiento.html"));
		}
		else
		{
			// Inicializo los botones por defecto
			initDefaultButtonsReprogramarSeguimiento("seguimientos/validacion/reactivar.html", urlReturn);
		}
		
		super.add(frame);	
	}

	/**
	 * The new follow-up of the prospect in a frame of the form: status, due date and warning, activity type and
	 * activity, observations, with the prospect's key (seguimientos/insertnuevoseguimiento.html reads them). The last
	 * follow-up's values are proposed; with nuevoSeguimiento the due date and warning are proposed anew.
	 */
	protected void addFrameNuevoSeguimientos(Seguimientos seguimiento, Prospectos prospecto, boolean nuevoSeguimiento)
	{
		Seguimientos propuesto = nuevoSeguimiento ? new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase()) : seguimiento;
		String idStatus = !seguimiento.isEmpty() && !seguimiento.isEmpty("IdStatus") ? seguimiento.getValue("IdStatus")
			: prospecto.isEmpty() ? getParametroDeSistema("Status", "Inicial") : prospecto.getValue("IdStatus");
		form.addFrame("Seguimiento");
		addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
		form.addRow();
		form.addCol("50%");
		form.add(getInputSelectIdStatus(seguimiento, getSessionValue("IdTipoNegocio")));
		form.addCol("50%");
		form.add(getInputDateTimeProgramadaNuevo(propuesto));
		form.addRow();
		form.addCol("50%");
		form.add(getInputSelectIdTipoActividad(seguimiento, getSessionValue("IdMarca"), idStatus));
		form.addCol("50%");
		form.add(getInputSelectIdTipoActividadDetalle(seguimiento, getSessionValue("IdMarca"), idStatus));
		form.addRow();
		form.addCol("50%");
		form.add(getInputSelectMostrarAviso(propuesto));
		form.addRow();
		form.addCol("100%");
		form.add(getInputTextAreaObservaciones("Observaciones", "Observaciones"));
	}

	/** 
	 * Metodo que regresa el query para llenar el grid principal
	 */
	final protected String getQueryMainGrid(Prospectos prospectoSeleccionado)
	{
		// The contact date range is fixed in the query and does not depend on
		// prospectoSeleccionado.
		StringBuilder resultado = new StringBuilder();
		
		resultado
		// Selecciono los registros
		.append("SELECT IdProspecto, Concat(Nombre, ' ', Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, Paterno, ' ', Materno) As Prospecto ")
		.append("from ").append(getDealerDatabase()).append(".listadeprospectos ")
		
		.append("where PrimerContacto Between '").append("2014-06-01").append("' And '").append("2014-12-31").append("' ")
		
		.append(" And activo = 1")

		.append(" order by registro desc;");
		
		return(resultado.toString());
	}

	@Override
	public void initSummary() {}

	private static String escapeLiteral(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
