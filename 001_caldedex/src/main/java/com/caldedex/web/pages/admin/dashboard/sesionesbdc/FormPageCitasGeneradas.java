package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Dashboard page for the appointments generated in the BDC sessions: it lays out
 * the session container, the filter controls, the action buttons and the detail table.
 */
public class FormPageCitasGeneradas extends CALDEDEXCommonComponents {

	protected static final String   appImage 			= "actions/app.png";
	protected static final String   appTitle 			= "Citas Generadas";
	protected static final String   appName 			= "Citas Generadas";
	protected static final String   appURL 				= "sesionesbdc/citas/generadas/";
	protected static final String   appListTitle 		= "Citas Generadas";
	protected static final String   appFocusControl 	= "";

	private static String tipo ="";

	public FormPageCitasGeneradas( HttpServletRequest request, HttpServletResponse response) {
		super( request, response, appImage, appTitle, appFocusControl);
	}

	protected void initForm(){
		// INICIA EL FORMA DE INFORMACION GENERAL DE UN FOMULARIO
		this.initForm(this.transaction, appName, appTitle, false, false);
		
		Layout layout = new Layout("100%", "100%");
		HTMLTable ptabla = new HTMLTable(null,null,null,"height: 100%; width: 100%;");
		layout.addRow(); 
		layout.addCol("50%");	
		
		ptabla.addRow(); 
		ptabla.addCol().add(this.getSesionesBDCGMContainer());	
		ptabla.addCol().add(this.getPrioridadesContainer());	
		layout.add(ptabla);
		layout.addCol("50%");
		
		frame.add(layout);
		super.add(frame);
	}
	
	public Layout getWorkspaceDashboard() {
		Layout layout = new Layout("100%", "100%");
		HTMLTable ptabla = new HTMLTable(null,null,null,"height: 100%; width: 100%;");
		layout.addRow(); 
			layout.addCol("50%");	
				
				ptabla.addRow(); 
				ptabla.addCol().add(this.getSesionesBDCGMContainer());	
				layout.add(ptabla);
			layout.addCol("50%");
		
	
		return 	layout;
	}
	
	public final HTMLDiv getSesionesBDCGMContainer(){
		HTMLDiv div = new HTMLDiv("SesionesBDCContainer", "dashboardcontainer", null, "width: 100%;");

		div.add(this.getSesionesBDCComponent());		

		return div;
	}
	
	/**
	 * Muestra el resumen
	 */
	protected final HTMLDiv getSummaryMonitorBDCContainer(){
		HTMLDiv div = new HTMLDiv("SummarySBDCContainerConfirmarCitas", null, null, "width: 100%;");
		div.add(this.getSummaryMonitorBDCCitas());
		return div;
	}
	
	protected final HTMLDiv getSummaryMonitorDetailBDCContainer(){
		HTMLDiv div = new HTMLDiv("SummarySBDCDetailContainer",null, null, "width: 100%;");
		div.add(this.processDetailCitasGeneradas());
		return div;
	}
	
	protected final HTMLTable getSesionesBDCComponent(){
		Prospectos prospecto	= new Prospectos(this.getDatasource( this.getServerPoolName()), this.getDealerDatabase() );
		// single quotes are doubled so the parameter stays inside the SQL literal
		prospecto.search("IdProspecto='"+String.valueOf(this.getParameter("IdProspecto")).replace("'", "''")+"'");
		
		//NIVEL PRINCIPAL CONTENEDOR GENERAL
		HTMLTable 		table			= new HTMLTable	("ContentContainer", "scorecomponent", null, "width: 100%;");
		//NIVEL SECUNDARIO CONTENEDOR DE DETALLES
		HTMLTable 		detail			= new HTMLTable	("CitasGeneradas", null, null, "width: 100%; display:none;");
		//NIVEL TERCIARIO CONTENEDOR DE BOTONES
		HTMLTable		botones			= new HTMLTable (null ,null, null, "width: 100%;");
															new HTMLTable	(null ,null, null, "width: 3%;");
		                                                    new HTMLTable	(null ,null, null, "width: 100%;");															
																						
		detail.addRow();
			//INPUTS Y LAYOUITS
			InputDate inicioCita  		= new InputDate("InicioCita","Fecha inicio",getCurrentYear(),getCurrentMonth(), getCurrentDay()+1);
			InputDate finCita  			= new InputDate("FinCita","Fecha fin",getCurrentYear(),getCurrentMonth(), getCurrentDay()+1);
			InputSelect StatusCitas 	= new InputSelect("mostrarCitas", "Mostrar Citas", false);
			StatusCitas.addOption("0","(TODAS)");
			StatusCitas.addOption("1","Durante la Sesión");
			StatusCitas.addOption("2","Fuera de Sesión");

			Button searchCitas = new Button("SearchCita", 					 					
					this.getSystemImage("actions/filters.png"), 
					"", 
					"Permite aplicar los filtros proporcionados");	
			searchCitas.submit(
					"onclick", 
					this.getURL("sesionesbdc/citas/generadas/search.html"), 
					false, 
					"SummarySBDCContainer"
					).addParameter("ButtonSearch",	"1" );
			
			Layout layout= new Layout();
					layout.addRow();
					layout.addCol("40%"); layout.add(inicioCita);
					layout.addCol("40%"); layout.add(finCita);
					layout.addCol("20%"); layout.add(StatusCitas);
					layout.addRow();
					layout.addCol("95%");
					layout.addCol("5%");
					layout.add(searchCitas);
			
			//LAYOUT DE TABLAS
			detail.addCol()															.add(layout);
			detail.addRow();
			detail.addCol("SummaryCitas",	null, null, "width: 100%;")				.add(this.getSummaryMonitorBDCContainer());
			detail.addRow();
			detail.addCol(null, null, null, "height: 50px; width: 100%;")		.add(this.processDetailCitasGeneradas());
			
			//Botones de acciones
			Button incorrect 		= new Button("IncorrectCita",    	getSystemImage("actions/error.png"),  					"Incorrecto",	"Permite indicar la cita como incorrecta");
			incorrect.submit("onclick", getURL("sesionesbdc/citas/generadas/update/status.html"), false)
				.addParameter( "correcto", "0");	
			
			Button correct 			= new Button("CorrectCita",    		getSystemImage("actions/asistencia.png"),  				"Ver encuesta",	"Permite indicar la cita como correcta");
			correct.submit("onclick", getURL("dashboard/redirect/prioridad/encuentas.html"), false)
				.addParameter( "IdEncuesta",	getParametroDeSistema("MonitorBDC","GuiaConfirmarCita") )
				.addParameter( "VerEncuesta",	"1" )
				.addParameter( "ConfirmCita", 	"1");	
	
			Button confirm 			= new Button("CorrectCita",    		getSystemImage("actions/ok.png"),  						"Confirmar",	"Permite confirmar la cita");
			confirm.submit("onclick", getURL("dashboard/redirect/prioridad/encuentas.html"), false)
				.addParameter( "ConfirmCita", 	"1")
				.addParameter( "IdEncuesta",	getParametroDeSistema("MonitorBDC","GuiaConfirmarCita") );	
						
			Button reconfirm 		= new Button("Reprogramar", 		getSystemImage("actions/rellocate.png"),				"Reprogramar",	"Permite reprogramar la actividad");	
			reconfirm.submit("onclick", getURL("/dashboard/redirect/prioridad/reprogramarcita.html"), false)
			.addParameter( "ConfirmReprogramar", 	"1");
			
			botones.addCol(null, null, null, "width: 100%;");		//spacer
			botones.addCol(null, null, "nowrap='true'").add(confirm);
			botones.addCol(null, null, "nowrap='true'").add(reconfirm);
			botones.addCol(null, null, "nowrap='true'").add(correct);


			detail.addRow(); detail.addCol(null, null, null, "width: 100%;").add(botones);
		
		//NIVEL PRINCIPAL CONTENEDOR GENERAL
		table.addCol();
		HTMLElement upDown = new HTMLImg("xCitasGeneradas", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('CitasGeneradas');\" ",  "height: 24px; object-fit: contain; width: 30px; cursor: hand;");

		table.addRow();
			table.addCol( null, "scoregroup_dashboard", null, null, null, "Confirmación de Citas" ).add(upDown);
		table.addRow();
		table.addCol( null, "scorecomponent").add( detail);
		
		return table;
	}

}
