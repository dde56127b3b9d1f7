/*
 * Renders a read-only view of one prospect and one of its follow-ups, found by the IdProspecto and
 * IdSeguimiento request parameters. When multi-follow-up mode is on, it also shows the follow-up's
 * task checklist. The constructor only sets up the page shell, so subclasses must call
 * initForm(type, borrar) afterwards. That call fills the inherited frame with the form and then
 * adds the frame to the page. Every value placed in a where-clause first goes through
 * escapeSqlLiteral.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas;
import com.caldedex.web.common.database.sicopbdc.ComponentesAplicaciones;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormDatosSeguimientoPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
	
	protected static final String appImage		= "actions/diagram.png";
	protected static final String appTitle		= "Borrar Seguimientos";
	protected static final String appName		= "Borrar Seguimientos";
	protected static final String appURL		= "seguimientos/";
	protected static final String appListTitle	= "";
	protected static final String appFocusControl	= "Titulo";

	/**
	 * Builds nothing on its own. The form appears only after a subclass calls the two-argument
	 * initForm.
	 */
	public FormDatosSeguimientoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);

	}
	
	@Override
	public String getSummarySentence(boolean is) {
		return ""; 
	}
	
	@Override
	public void initForm(CommonConstants.TransactionType transactionType) {

	}
	
	/**
	 * The order matters here. The stylesheet and base form setup come first, then the records are
	 * loaded. The two ids are then re-added as parameters, and finally the buttons are pointed at
	 * seguimientos/delete.html.
	 */
	public void initForm(CommonConstants.TransactionType transactionType, boolean borrar) {
		addLink(getStyle("grid.css"));
		initForm(transactionType, appName, appTitle, false, false);
		Prospectos prospecto		 = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		Seguimientos seguimiento	 = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The escaped value is spliced into the where-clause. If escapeSqlLiteral gets null, the
		// clause holds the literal text null.
		prospecto.search(" IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' ");
		seguimiento.search(" IdSeguimiento='"+escapeSqlLiteral(getParameter("IdSeguimiento"))+"' ");
		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		form				= addForm("ProspectosSeguimientosForm");
		form.addRow();
		form.addCol("100%");
			addDatosProspecto(prospecto, false, false, false);
			addDatosSeguimiento(seguimiento);
			// The task history needs the activity detail type and the id from the follow-up record
			// loaded above.
			if(isMultiSeguimiento()) {
				addTareasDatos(seguimiento.getValue("IdTipoActividadDetalle"), seguimiento.getValue("IdSeguimiento"));
			}
		// frame is inherited. It must get the form before it is added to the page below.
		frame.add(form);
		initDefaultButtonsDatosSeguimiento("seguimientos/delete.html", borrar);
		super.add(frame);
	}
	
	/**
	 * Builds a frame titled "Historial de tarea" with one disabled checkbox per task of the
	 * activity detail type, ordered by Orden. If isTareasActividades is false, the table stays
	 * empty.
	 */
	private Frame addTareasDatos(String IdTipoActividadDetalle, String IdSeguimiento) {
		boolean TareasActividades	= isTareasActividades(IdTipoActividadDetalle);
		Frame formFrame				= addForm().addFrame("Historial de tarea");
		HTMLTable table				= new HTMLTable();
		ConnectionManager connectionManager	= new ConnectionManager(dataBaseConfiguration("pool", false));
		// Short-circuiting means the query runs only when tasks apply. A failed query also leaves
		// the table empty. The task table lives in the database named by the marca setting.
		if(TareasActividades && connectionManager.executeQuery("Select IdComponente, IdTarea, Requerida, Nombre  from "+dataBaseConfiguration("marca", true)+".ActividadesTareas where IdTipoActividadDetalle='"+escapeSqlLiteral(IdTipoActividadDetalle)+"' Order By Orden ASC")){
			while(connectionManager.next()) {
				table.addRow();
				table.addCol();
				String forColor			= "";
				String requerida		= "";
				String active			= "";
				String checked			= "";
				ComponentesAplicaciones componentesAplicaciones	= new ComponentesAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				componentesAplicaciones.search("IdComponente='"+escapeSqlLiteral(connectionManager.getString("IdComponente"))+"'");
				// This lookup runs once per task row. It finds the completion record for this
				// follow-up and task.
				SeguimientosTareas seguimientosTareas			= new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimientosTareas.search("IdSeguimiento='"+escapeSqlLiteral(IdSeguimiento)+"' And IdTarea='"+escapeSqlLiteral(connectionManager.getString("IdTarea"))+"'");
				// A completed task gets a green label and a checked box, and a required task gets
				// an asterisk. For example, a required, completed task labelled Nombre shows as a
				// green, checked "Nombre*".
				if(seguimientosTareas.getBoolean("Cumplida")) {
					forColor	= "color:green";
				}
				if(connectionManager.getBoolean("Requerida")) {
					requerida	= "*";
				}
				// Every box is disabled, so the history can't be edited from here.
				active	= " disabled ";
				if(seguimientosTareas.getBoolean("Cumplida")) {
					checked			= " checked ";
				}
				// The checkbox id and name are both IdTarea. A click submits to
				// multi/seguimiento/registrar/actividad.html with IdTarea as a parameter.
				table.add(new HTMLInput(connectionManager.getString("IdTarea"), null, "name='"+connectionManager.getString("IdTarea")+"' type='checkbox' "+active+checked, null, null, new HTMLLabel(null, null, null, forColor, null, connectionManager.getString("Nombre")+requerida).getContent()).submit("onclick", getURL("multi/seguimiento/registrar/actividad.html"), false).addParameter("IdTarea", connectionManager.getString("IdTarea")));
			}
		}
		// Runs after the loop, whether or not the query ran.
		connectionManager.close();
		formFrame.add(table);
		return formFrame;
	}	

	/**
	 * Doubles backslashes, then single quotes, and returns null for null. For example, O'Brien\
	 * becomes O''Brien\\.
	 */
	private static String escapeSqlLiteral(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	@Override
	public void initSummary() {

	}

}
