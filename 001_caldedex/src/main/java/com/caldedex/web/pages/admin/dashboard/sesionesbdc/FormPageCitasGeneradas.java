/*
 * Renders a BDC dashboard page built around generated appointments and several companion panels:
 * appointment confirmation with a per-executive summary and a detail grid, contact priorities,
 * contact history, a session administrator with elapsed times, and a closing-confirmation list.
 * The search button of the confirmation block sends ButtonSearch to getSummaryMonitorBDCCitas.
 * That summary's count links come back with LinkSearch, StatusCita and IdEjecutivo, and
 * processDetailCitasGeneradas uses them to run the text from getSentenceStatusCitasGeneradas.
 * Queries are assembled as SQL text from request parameters, session values and system parameters.
 * Most helpers open their own connection, log failures with registerError, and fall back to empty
 * text, zero or a grid without rows.
 */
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
import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMpausas;
import java.util.Calendar;
import java.util.GregorianCalendar;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;

/*
 * Dashboard page for the appointments generated in the BDC sessions: it lays out
 * the session container, the filter controls, the action buttons and the detail table.
 */
public class FormPageCitasGeneradas extends CALDEDEXCommonComponents {

	/**
	 * appImage, appTitle and appFocusControl are handed to the base constructor, and appName and
	 * appTitle are passed again to the base initForm when the page is built. The empty
	 * focus-control string is passed as it stands.
	 */
	protected static final String   appImage 			= "actions/app.png";
	protected static final String   appTitle 			= "Citas Generadas";
	protected static final String   appName 			= "Citas Generadas";
	protected static final String   appURL 				= "sesionesbdc/citas/generadas/";
	protected static final String   appListTitle 		= "Citas Generadas";
	protected static final String   appFocusControl 	= "";

	/**
	 * Because the field is static, one value is shared by every instance and every request.
	 * getSummaryMonitorBDCCitas writes "dentro" or "fuera" into it for view 1 or 2 and leaves it
	 * as it was for the combined view. The locals named tipo in getFechaConfirmada and
	 * getTipoCliente hide this field rather than change it.
	 */
	private static String tipo ="";

	/**
	 * Only forwards to the base page. The image, title and focus-control constants are fixed, so
	 * every instance carries the same heading whatever the request holds.
	 */
	public FormPageCitasGeneradas( HttpServletRequest request, HttpServletResponse response) {
		super( request, response, appImage, appTitle, appFocusControl);
	}

	/**
	 * Builds the whole page: the base form header first, then a layout whose left half holds one
	 * table with the appointment-confirmation block and the contact-priority block side by side.
	 * The priority block runs its queries during this call. The confirmation block runs its
	 * summary and detail queries only when ButtonSearch or LinkSearch is in the request.
	 */
	protected void initForm(){
		// INICIA EL FORMA DE INFORMACION GENERAL DE UN FOMULARIO
		this.initForm(this.transaction, appName, appTitle, false, false);
		
		// Both the layout and the inner table are sized to fill the available width and height.
		Layout layout = new Layout("100%", "100%");
		HTMLTable ptabla = new HTMLTable(null,null,null,"height: 100%; width: 100%;");
		// One layout row with two 50% columns. The inner table is added between opening the first
		// column and opening the second.
		layout.addRow(); 
		layout.addCol("50%");	
		
		// A single row with two cells places the two blocks next to each other instead of stacking
		// them.
		ptabla.addRow(); 
		ptabla.addCol().add(this.getSesionesBDCGMContainer());	
		ptabla.addCol().add(this.getPrioridadesContainer());	
		// Added while the first 50% column is the most recent one opened. The second 50% column,
		// opened on the next line, receives no content.
		layout.add(ptabla);
		layout.addCol("50%");
		
		// frame is inherited from the base page. It is filled here and only then added to the page
		// through super.add.
		frame.add(layout);
		super.add(frame);
	}
	
	/**
	 * Same left-half arrangement as initForm, but with the appointment-confirmation block alone
	 * and no frame or priorities. The layout is returned for the caller to place instead of being
	 * added to the page.
	 */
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
	
	/**
	 * Wraps the confirmation block in a div with id SesionesBDCContainer and the
	 * dashboardcontainer class. The block is rebuilt, and its searches run again, on every call.
	 */
	public final HTMLDiv getSesionesBDCGMContainer(){
		HTMLDiv div = new HTMLDiv("SesionesBDCContainer", "dashboardcontainer", null, "width: 100%;");

		div.add(this.getSesionesBDCComponent());		

		return div;
	}
	
	/**
	 * Muestra el resumen
	 */
	protected final HTMLDiv getSummaryMonitorBDCContainer(){
		// The summary monitor sits in a div with its own id, SummarySBDCContainerConfirmarCitas,
		// around whatever getSummaryMonitorBDCCitas returns for the current request.
		HTMLDiv div = new HTMLDiv("SummarySBDCContainerConfirmarCitas", null, null, "width: 100%;");
		div.add(this.getSummaryMonitorBDCCitas());
		return div;
	}
	
	/**
	 * Wraps the detail grid. The grid gets rows only when the request carries LinkSearch;
	 * otherwise it holds just its column definitions.
	 */
	protected final HTMLDiv getSummaryMonitorDetailBDCContainer(){
		HTMLDiv div = new HTMLDiv("SummarySBDCDetailContainer",null, null, "width: 100%;");
		div.add(this.processDetailCitasGeneradas());
		return div;
	}
	
	/**
	 * Builds the collapsible "Confirmación de Citas" block: a header cell with a toggle image and,
	 * below it, a detail table that starts hidden. The detail table holds the filter controls, the
	 * summary monitor, the detail grid and the action buttons, whose URLs and parameters feed the
	 * other methods on later requests.
	 */
	protected final HTMLTable getSesionesBDCComponent(){
		// The prospect named by the IdProspecto request parameter is loaded here. Through
		// String.valueOf, a null parameter would be searched as the text null rather than
		// throwing.
		Prospectos prospecto	= new Prospectos(this.getDatasource( this.getServerPoolName()), this.getDealerDatabase() );
		// single quotes are doubled so the parameter stays inside the SQL literal
		prospecto.search("IdProspecto='"+String.valueOf(this.getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''")+"'");
		
		//NIVEL PRINCIPAL CONTENEDOR GENERAL
		HTMLTable 		table			= new HTMLTable	("ContentContainer", "scorecomponent", null, "width: 100%;");
		//NIVEL SECUNDARIO CONTENEDOR DE DETALLES
		HTMLTable 		detail			= new HTMLTable	("CitasGeneradas", null, null, "width: 100%; display:none;");
		//NIVEL TERCIARIO CONTENEDOR DE BOTONES
		HTMLTable		botones			= new HTMLTable (null ,null, null, "width: 100%;");
															new HTMLTable	(null ,null, null, "width: 3%;");
		                                                    new HTMLTable	(null ,null, null, "width: 100%;");															
																						
		// First detail row: the filter layout with the two date pickers, the view selector and the
		// search button.
		detail.addRow();
			//INPUTS Y LAYOUITS
			InputDate inicioCita  		= new InputDate("InicioCita","Fecha inicio",getCurrentYear(),getCurrentMonth(), getCurrentDay()+1);
			InputDate finCita  			= new InputDate("FinCita","Fecha fin",getCurrentYear(),getCurrentMonth(), getCurrentDay()+1);
			// The option values "0", "1" and "2" are the exact strings the summary and
			// getSentenceStatusCitasGeneradas compare against mostrarCitas. Changing them here
			// means changing those comparisons too.
			InputSelect StatusCitas 	= new InputSelect("mostrarCitas", "Mostrar Citas", false);
			StatusCitas.addOption("0","(TODAS)");
			StatusCitas.addOption("1","Durante la Sesión");
			StatusCitas.addOption("2","Fuera de Sesión");

			Button searchCitas = new Button("SearchCita", 					 					
					this.getSystemImage("actions/filters.png"), 
					"", 
					"Permite aplicar los filtros proporcionados");	
			// The search posts to search.html with ButtonSearch=1, the flag
			// getSummaryMonitorBDCCitas checks before building any query. The last argument names
			// SummarySBDCContainer as the element that receives the response.
			searchCitas.submit(
					"onclick", 
					this.getURL("sesionesbdc/citas/generadas/search.html"), 
					false, 
					"SummarySBDCContainer"
					).addParameter("ButtonSearch",	"1" );
			
			// The first row holds the two dates at 40% each and the view selector at 20%. The
			// second row has a 95% spacer and a 5% cell. The search button is added after that
			// last column is opened, so it lands at the right.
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
			// Second detail row: the summary monitor, inside a cell with id SummaryCitas.
			detail.addRow();
			detail.addCol("SummaryCitas",	null, null, "width: 100%;")				.add(this.getSummaryMonitorBDCContainer());
			detail.addRow();
			// processDetailCitasGeneradas runs while the page is built. Without LinkSearch it
			// returns the grid with no rows, so a first visit shows only the column headers.
			detail.addCol(null, null, null, "height: 50px; width: 100%;")		.add(this.processDetailCitasGeneradas());
			
			//Botones de acciones
			Button incorrect 		= new Button("IncorrectCita",    	getSystemImage("actions/error.png"),  					"Incorrecto",	"Permite indicar la cita como incorrecta");
			incorrect.submit("onclick", getURL("sesionesbdc/citas/generadas/update/status.html"), false)
				.addParameter( "correcto", "0");	
			
			// Labelled "Ver encuesta". It sends the survey id from system parameter
			// MonitorBDC/GuiaConfirmarCita, together with VerEncuesta=1 and ConfirmCita=1, to the
			// survey redirect page.
			Button correct 			= new Button("CorrectCita",    		getSystemImage("actions/asistencia.png"),  				"Ver encuesta",	"Permite indicar la cita como correcta");
			correct.submit("onclick", getURL("dashboard/redirect/prioridad/encuentas.html"), false)
				.addParameter( "IdEncuesta",	getParametroDeSistema("MonitorBDC","GuiaConfirmarCita") )
				.addParameter( "VerEncuesta",	"1" )
				.addParameter( "ConfirmCita", 	"1");	
	
			// Goes to the same redirect page with the same survey id as the previous button, but
			// leaves out VerEncuesta. That parameter is the only difference between the two
			// requests.
			Button confirm 			= new Button("CorrectCita",    		getSystemImage("actions/ok.png"),  						"Confirmar",	"Permite confirmar la cita");
			confirm.submit("onclick", getURL("dashboard/redirect/prioridad/encuentas.html"), false)
				.addParameter( "ConfirmCita", 	"1")
				.addParameter( "IdEncuesta",	getParametroDeSistema("MonitorBDC","GuiaConfirmarCita") );	
						
			// Reschedule action: posts ConfirmReprogramar=1 to the reschedule redirect page, with
			// no survey id.
			Button reconfirm 		= new Button("Reprogramar", 		getSystemImage("actions/rellocate.png"),				"Reprogramar",	"Permite reprogramar la actividad");	
			reconfirm.submit("onclick", getURL("/dashboard/redirect/prioridad/reprogramarcita.html"), false)
			.addParameter( "ConfirmReprogramar", 	"1");
			
			// The leading 100% spacer pushes the three action buttons to the right, and nowrap
			// keeps each button cell on one line. The order of these calls, confirm, reschedule,
			// then survey, is the order on screen.
			botones.addCol(null, null, null, "width: 100%;");		//spacer
			botones.addCol(null, null, "nowrap='true'").add(confirm);
			botones.addCol(null, null, "nowrap='true'").add(reconfirm);
			botones.addCol(null, null, "nowrap='true'").add(correct);


			// Last detail row: the action buttons, below the grid whose selected row they act on.
			detail.addRow(); detail.addCol(null, null, null, "width: 100%;").add(botones);
		
		//NIVEL PRINCIPAL CONTENEDOR GENERAL
		table.addCol();
		// The image's onclick calls MostrarOcultar with CitasGeneradas, the id of the detail table
		// built above with display:none. The block therefore stays collapsed until the user clicks
		// the down arrow.
		HTMLElement upDown = new HTMLImg("xCitasGeneradas", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('CitasGeneradas');\" ",  "height: 24px; object-fit: contain; width: 30px; cursor: hand;");

		table.addRow();
			// Header row: the group title with the toggle image. The next row holds the detail
			// table.
			table.addCol( null, "scoregroup_dashboard", null, null, null, "Confirmación de Citas" ).add(upDown);
		table.addRow();
		table.addCol( null, "scorecomponent").add( detail);
		
		return table;
	}



	/**
	 * Summary monitor for the appointments (citas generadas) of the BDC sessions page: builds the
	 * query for the selected view and adds one row per executive with links to the detail page.
	 */
	public SummaryView getSummaryMonitorBDCCitas() {
		// The headers are added before any search decision, so the table has the same shape
		// whether rows follow or not.
		SummaryView summary = new SummaryView("SesionesBDCSummaryCitas");
		// Starts as a single blank. Every branch appends to it, so the executed text always begins
		// with a space.
		String query=" ";
		summary.addTable("Citas Generadas");
		// Column widths are 60 for the name and 13 for each of the three counts, 99 in total.
		summary.addTableHeader("Ejecutivo", CommonConstants.AlignType.Left, 60.0);
		summary.addTableHeader("Total", CommonConstants.AlignType.Center, 13);
		summary.addTableHeader("Confirmadas", CommonConstants.AlignType.Center, 13);
		summary.addTableHeader("Por Confirmar", CommonConstants.AlignType.Center, 13);
		// ButtonSearch is set only by the search button of the confirmation block. A plain page
		// load leaves the monitor without rows.
		if (isValidParameter("ButtonSearch")) {
			// Each date part falls back to today's value when its parameter is missing, so a
			// search with no dates covers the whole current day. The start gets 00:00:00 and the
			// end gets 23:59:59, so the BETWEEN ranges below include both end days in full.
			String citaInicio=(this.isValidParameter("InicioCitaYear")?this.getParameter("InicioCitaYear"):this.getCurrentYear()) + "-" + 
					(this.isValidParameter("InicioCitaMonth")?this.getParameter("InicioCitaMonth"):this.getCurrentMonth()) + "-" + (this.isValidParameter("InicioCitaDay")?this.getParameter("InicioCitaDay"):this.getCurrentDay())+" 00:00:00";
			String citaFin=(this.isValidParameter("FinCitaYear")?this.getParameter("FinCitaYear"):this.getCurrentYear()) + "-" + 
					(this.isValidParameter("FinCitaMonth")?this.getParameter("FinCitaMonth"):this.getCurrentMonth()) + "-" + (this.isValidParameter("FinCitaDay")?this.getParameter("FinCitaDay"):this.getCurrentDay())+" 23:59:59";
			// only numeric date parts may reach the SQL text
			if (!citaInicio.matches("\\d+-\\d+-\\d+ 00:00:00") || !citaFin.matches("\\d+-\\d+-\\d+ 23:59:59")) {
				// On a malformed date the monitor comes back with its table and headers but no
				// rows, and no query is run.
				return summary;
			}
			// mostrarCitas picks the source: "1" means appointments inside BDC sessions, "2" means
			// outside them, and "0" or a missing value means both combined. Any other value leaves
			// the query as a single blank, and that blank is still passed to executeQuery.
			if(getParameter("mostrarCitas").equalsIgnoreCase("1")){
				// Mode 1 records "dentro" in the static tipo and calls the in-session stored
				// procedure with the two bounds as quoted strings. The row loop then reads
				// Ejecutivo, IdEjecutivo, total, confirmadas and porconfirmar from its result.
				tipo="dentro";
				query+="Call "+this.getDealerDatabase()+ ".CitasGeneradasSesionesBDCGM(";
				query+="'" + citaInicio + "', ";
				query+="'" + citaFin + "');";
			}else if (getParameter("mostrarCitas").equalsIgnoreCase("2")){
				// Mode 2 uses the same call pattern against the out-of-session procedure and
				// records "fuera" in tipo.
				tipo="fuera";
				query+="Call "+this.getDealerDatabase()+ ".CitasGeneradasFueraSesionesBDCGM(";
				query+="'" + citaInicio + "', ";
				query+="'" + citaFin + "');";
			}else if (getParameter("mostrarCitas").equalsIgnoreCase("0")||!isValidParameter("mostrarCitas")){
				// The combined view only lists executive ids. Both columns carry the same id so
				// every branch of the UNION has the same shape, and the per-row totals are
				// computed later by the getTotalcitas* helpers. UNION removes duplicates, so an
				// executive found both inside and outside sessions appears once.
				query+=" SELECT "
						+ "\n"
						+ "    a.IdEjecutivo as IdPropietario, "
						+ " a.IdEjecutivo as IdEjecutivo"
						+ "\nFROM\n"
						+ this.getDealerDatabase()+".sesionesbdcgm a,\n"
						+ this.getDealerDatabase()+".sesionesbdcgmdetalle b,\n"
						+ this.getDealerDatabase()+".seguimientos c,\n"
						+ this.getDealerDatabase()+".ejecutivos e, \n"
						+ this.getDealerDatabase()+".prospectos f \n" 
						+ "WHERE\n"
						+ "    a.IdSesion = b.IdSesion\n "
						+ "       AND b.IdSeguimiento = c.IdSeguimiento\n"
						+ "        AND a.IdEjecutivo = e.IdEjecutivo\n"
						+"        AND c.IdProspecto = f.IdProspecto\n "
						+ "       AND b.Tipo = 'C'\n"
						+ "        AND c.programada "
						+ " BETWEEN '"+citaInicio+"' AND '"+citaFin+"'\n"
						+ "GROUP BY a.IdEjecutivo "
						+ "\nUNION "
						+ "\nSELECT \n"
						+ "    c.IdPropietario AS IdPropietario, "
						+ "c.IdPropietario AS IdEjecutivo\n"
						+ "FROM\n"+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion b,\n"
						+ this.getDealerDatabase()+".seguimientos c,\n"
						+ this.getDealerDatabase()+".prospectos f \n" 
						+ "WHERE\n"
						+ "    b.IdSeguimiento = c.IdSeguimiento\n"
						+ "    and c.IdProspecto = f.IdProspecto\n "
						+ "       AND b.Tipo = 'C'\n"
						+ "        AND c.programada "
						+ "BETWEEN '"+citaInicio+"' AND '"+citaFin+"'\n"
						+ "GROUP BY IdEjecutivo";
			
				// With MultiSeguimiento enabled, appointments from listatipoactividaddetallecitas
				// are added to the combined view. They are deduplicated against the earlier
				// branches by the same UNION.
				if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
					query += " UNION "
							+ "SELECT "
							+ " a.IdPropietario AS IdPropietario,"
							+ " a.IdPropietario AS IdEjecutivo  FROM "
							+this.getDealerDatabase()+".listatipoactividaddetallecitas a, "
							+this.getDealerDatabase()+".Prospectos b, "
							+ this.getDealerDatabase()+".sesionesbdcgm c, "
							+ this.getDealerDatabase()+".sesionesbdcgmdetalle d, "
							+this.getDealerDatabase()+".ejecutivos e "
							+ " WHERE a.IdProspecto = b.IdProspecto "
							+ " AND a.IdSeguimiento = d.IdSeguimiento "
							+ " AND a.IdPropietario = e.IdEjecutivo "
							+ " AND a.programada "
							+ "BETWEEN '"+citaInicio+"' AND '"+citaFin+"' GROUP BY IdEjecutivo "
							+"UNION SELECT  c.IdPropietario AS IdPropietario, c.IdPropietario AS IdEjecutivo  FROM "
							
							+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion b, "
							+this.getDealerDatabase()+".listatipoactividaddetallecitas c, "
							+this.getDealerDatabase()+".prospectos f "
							
							+" WHERE b.IdSeguimiento = c.IdSeguimiento"
							+" AND c.IdProspecto = f.IdProspecto "
							+" AND c.programada BETWEEN '"+citaInicio+"' AND '"+citaFin+"' GROUP BY IdEjecutivo";
				}
			}
			try {
				// The connection is closed only after the inner try. An exception while reading
				// rows is logged there, and close still runs afterwards.
				ConnectionManager SesionesBDCDetail = new ConnectionManager(this.getServerPoolName());
				Ejecutivos ejecutivo = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
				// This first loads the logged-in user's record. Its MostrarTodasVisitas, Digital
				// and IdGrupo values drive the visibility checks below.
				ejecutivo.search("IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
				try {
					// A false result from executeQuery skips the loop, so the monitor keeps its
					// headers and gets no rows.
					if(SesionesBDCDetail.executeQuery(query)){
						// Rows are handled in the order the query or procedure returns them.
						// Nothing in this loop sorts them.
						while (SesionesBDCDetail.next()) {
							// The executive of the current row is looked up so its distributor,
							// Digital flag and full name can be compared and shown.
							Ejecutivos ejecutivoCitas = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
							ejecutivoCitas.search("IdEjecutivo = '" +SesionesBDCDetail.getString("IdEjecutivo") + "'");
							// When ConfirmarCitaPor is "1", rows are shown for executives of the
							// session's distributor, filtered further below. Otherwise a user only
							// ever sees their own row, as the final else-if shows.
							if(((getParametroDeSistema("MonitorBDC", "ConfirmarCitaPor").equals("1"))
									&&(getSessionValue("IdBaseDeDatos").equals(ejecutivoCitas.getValue("IdDistribuidor"))))) {
								// With MostrarTodasVisitas at "0", only executives with the same
								// Digital flag as the reference record are listed. The combined
								// view ("0") skips that restriction.
								if (ejecutivo.getValue("MostrarTodasVisitas").equals("0")) {
									if ((ejecutivo.getValue("Digital").equalsIgnoreCase(ejecutivoCitas.getValue("Digital")))
											||("0".equals(getParameter("mostrarCitas")))){
											// This search loads the row's executive into
											// ejecutivoCitas for the group check below, so
											// ejecutivo keeps the logged-in user's record for
											// the MostrarTodasVisitas and Digital checks.
											ejecutivoCitas.search("IdEjecutivo = '" + SesionesBDCDetail.getString("IdEjecutivo") + "'");
											// The group id "0000000000" sees every executive that
											// passed the filters above. Any other group sees only
											// executives whose IdGrupo matches its own.
											if ("0000000000".equals(getSessionValue("IdGrupo"))) {
												// One summary row per executive that passes the
												// checks above. Every branch below adds exactly four
												// cells, matching the four headers.
												summary.addTableRow();
												// The "1" and "2" views read the ready-made
												// Ejecutivo, total, confirmadas and porconfirmar
												// columns that the stored procedures return. The
												// combined view builds each cell from helper queries
												// instead.
												if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
													// In the procedure views the executive's name comes
													// straight from the Ejecutivo column, so no lookup
													// is needed for it.
													summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
													// StatusCita picks the detail list: 1 is all
													// appointments, 2 is confirmed and 3 is not
													// confirmed. The links keep the IdEjecutivo of the
													// same row so the detail page matches the count.
													summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
													summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
													summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
												}else {
													// In the combined view the name comes from the
													// executive record loaded for this row, because the
													// union query returns only ids.
													summary.addTableData(ejecutivoCitas.getNombreCompleto());
													// The combined total adds the inside and outside
													// counts. For example, 3 inside plus 2 outside gives
													// 5, formatted with 0 decimals. Each cell runs two
													// extra queries, so a row costs six queries in this
													// view.
													summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
													// Confirmed cell: the inside and outside confirmed
													// counts added together. For example, 2 plus 1 shows
													// 3, and the link asks the detail page for
													// StatusCita=2.
													summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
													// Unconfirmed cell, added the same way. With
													// MultiSeguimiento enabled, each helper also adds
													// its own listatipoactividaddetallecitas subcount
													// before the two are summed here.
													summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
												}
											}else if (ejecutivoCitas.getValue("IdGrupo").equalsIgnoreCase(getSessionValue("IdGrupo"))) {
												// A user whose session IdGrupo is not 0000000000
												// gets a row only for executives whose IdGrupo
												// matches, compared without regard to case.
												summary.addTableRow();
												if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
													summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
													summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
													summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
													summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
												}else {
													summary.addTableData(ejecutivoCitas.getNombreCompleto());
													summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
													summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
													summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
												}
											}
									}
								}else {
									// When all visits may be shown, the Digital filter is skipped
									// but the group rule still applies.
									ejecutivoCitas.search("IdEjecutivo = '" + SesionesBDCDetail.getString("IdEjecutivo") + "'");
									if ("0000000000".equals(getSessionValue("IdGrupo"))) {
										// Same cell building as the Digital-filtered branch. Here
										// only the group rule decides whether the row appears.
										summary.addTableRow();
										if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
											summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
											summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
											summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
											summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
										}else {
											summary.addTableData(ejecutivoCitas.getNombreCompleto());
											summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
											summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
											summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
										}
									}else if (ejecutivoCitas.getValue("IdGrupo").equalsIgnoreCase(getSessionValue("IdGrupo"))) {
										// Group match without the Digital filter: the row is shown
										// when the executive's IdGrupo equals the session IdGrupo,
										// ignoring case.
										summary.addTableRow();
										if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
											summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
											summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
											summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
											summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
										}else {
											summary.addTableData(ejecutivoCitas.getNombreCompleto());
											summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
											summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
											summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
										}
									}
								}
							}else if (SesionesBDCDetail.getString("IdEjecutivo").equalsIgnoreCase(getSessionValue("IdUsuario"))) {
								// Reached when ConfirmarCitaPor is not "1", or when the row's
								// executive belongs to another distributor. The row appears only
								// if its IdEjecutivo equals the logged-in user's id, ignoring
								// case.
								summary.addTableRow();
								if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
									summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
									summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
									summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
									summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
								}else {
									summary.addTableData(ejecutivoCitas.getNombreCompleto());
									summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
									summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
									summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
								}
							}
						}
					}
				} catch (Exception E) {
					// The error is logged and swallowed, so the rows already added are still
					// returned along with the headers.
					this.registerError("getSummaryMonitorBDCCitas.ConnectionManager", E);
				}
				SesionesBDCDetail.close();
			} catch (Exception E) {
				// This catches failures while opening the connection or loading the user's record.
				// The summary is then returned with no rows.
				this.registerError("getSummaryMonitorBDCCitas", E);}
		}
		// When ButtonSearch is absent, the monitor is returned with only its headers, and nothing
		// is queried.
		return summary;
	}


    /**
     * Builds the grid that lists the appointments generated from sessions, with its
     * columns, optional call-duration columns, selection target and display settings.
     */
    protected Grid getCitasGeneradasGrid() {
        // processDetailCitasGeneradas fills this grid through the response script, one value per
        // column in the order the columns are declared below. Adding, removing or moving a column
        // here means doing the same there.
        Grid grid = new Grid("DetalleCitasGeneradasGrid", "Seleccione para ver información detallada", true);
        // These four id columns get a width of 0.0, so they carry row data for selection without
        // taking visible space.
        grid.addColumn("IdSesion", "IdSesion", 0.0);
        grid.addColumn("IdSeguimiento", "IdSeguimiento", 0.0);
        grid.addColumn("IdProspecto", "IdProspecto", 0.0);
        grid.addColumn("IdEjecutivo", "IdEjecutivo", 0.0);
        // Row number, filled by the counter in processDetailCitasGeneradas, which starts at 1.
        grid.addColumn("count", "#", CommonConstants.AlignType.Center, 30.0);
        // Only the appointment-state column is a submit target, so clicking it is what opens the
        // selected row's detail.
        grid.addColumn("EstadoCita", "Estado Cita", CommonConstants.AlignType.Center, 150.0, "", CommonConstants.TargetType.Submit);
        // Shows the duranteSesion value of the query: SI for rows from the in-session detail and
        // NO for rows from the out-of-session detail.
        grid.addColumn("DuranteSesion", "En Sesión", CommonConstants.AlignType.Center, 130.0);
        grid.addColumn("NombreProspecto", "Prospecto", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("NombreEjecutivo", "Ejecutivo", CommonConstants.AlignType.Center, 200.0);
        // Shows the confirming executive's name when Confirmada is true, and otherwise the text
        // Sin confirmar.
        grid.addColumn("NombreEjecutivoConfirmar", "Confirmo Cita", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("TipoActividad", "Tipo Seguimiento", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("TipoActividadDetalle", "Tipo Seguimiento Detalle", CommonConstants.AlignType.Center, 200.0);

        // Programada arrives from the query already formatted as day/month/year text.
        grid.addColumn("Programada", "Programada", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("Observaciones", "Observaciones", CommonConstants.AlignType.Center, 200.0);
        // The call-timing columns appear only when the system parameter
        // Telefonia/MostrarDuracionDeLlamada is exactly "1"; any other value leaves them out. The
        // equals call is made on the returned value, so a null result would throw here.
        if (getParametroDeSistema("Telefonia", "MostrarDuracionDeLlamada").equals("1")) {
            grid.addColumn("fechallamada", "Fecha de Llamada", CommonConstants.AlignType.Center, 180.0);
            grid.addColumn("inicioLlamada", "Inicio de llamada", CommonConstants.AlignType.Center, 180.0);
            grid.addColumn("finLlamada", "Fin de Llamada", CommonConstants.AlignType.Center, 180.0);
        }
        // Selecting a row loads the summary page into the element named
        // MainFrameInformationDisplay.
        grid.setSelecionContainer("MainFrameInformationDisplay");
        // The query flags tell the summary page where to return and which confirm and reschedule
        // actions to validate.
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D&IsValidSeleccionConfirmar=true&IsValidSeleccionReprogramar=true"));
        grid.setShowPreview(true);
        grid.setRequired(false);
        return grid;
    }

    // Builds the SQL text that selects the scheduled appointments for the BDC sessions page,
    // chosen by the appointment display mode (mostrarCitas) and status (StatusCita) parameters.
    protected String getSentenceStatusCitasGeneradas() {

        // Stays empty if mostrarCitas is present but is not "0", "1" or "2". In that case the
        // method returns an empty string instead of a query.
        String lsStatusCitasGeneradas = "";

        // InicioCita.
        String lsStartAppointment = escapeSqlLiteral((!isValidParameter("InicioCitaYear") ? Integer.valueOf(getCurrentYear()) : getParameter("InicioCitaYear")) + "-"
                + (!isValidParameter("InicioCitaMonth") ? Integer.valueOf(getCurrentMonth()) : getParameter("InicioCitaMonth")) + "-"
                + (!isValidParameter("InicioCitaDay") ? Integer.valueOf(getCurrentDay()) : getParameter("InicioCitaDay")));

        // FinCita.
        String lsEndAppointment = escapeSqlLiteral((!isValidParameter("FinCitaYear") ? Integer.valueOf(getCurrentYear()) : getParameter("FinCitaYear")) + "-"
                + (!isValidParameter("FinCitaMonth") ? Integer.valueOf(getCurrentMonth()) : getParameter("FinCitaMonth")) + "-"
                + (!isValidParameter("FinCitaDay") ? Integer.valueOf(getCurrentDay()) : getParameter("FinCitaDay")));

        // Ejecutivo.
        String lsIdEjecutivo = escapeSqlLiteral(getParameter("IdEjecutivo"));

        // Mostrar Citas.
        if (getParameter("mostrarCitas").equalsIgnoreCase("1")) {
            //  Status de Cita.
            // Todas.
            if (getParameter("StatusCita").equals("1")) {
                // The left join to ejecutivos keeps a row even when b.IdPropietario has no
                // matching executive. In that case NombreEjecutivoConfirmar is NULL, because
                // concat returns NULL when any of its parts is NULL. Every branch filters on
                // year(cumplida)=1900 and on b.Tipo='C'.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo, b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' "
                        + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // With MultiSeguimiento set to "1", a second source is added:
                // listatipoactividaddetallecitas replaces seguimientos as table c. This part has
                // no b.Tipo filter. Only the exact string "1" turns this on.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // UNION ALL keeps rows that appear in both sources, so one follow-up can be
                    // listed twice in this mode. The added select must keep the same column count
                    // and order as the first one.
                    lsStatusCitasGeneradas += " UNION ALL  Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo, b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento "
                            + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')) As t1 ";
                }
            } else if (getParameter("StatusCita").equals("2")) {
                // Confirmadas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM (  Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion  And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento \n And b.Confirmada = 1 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // In the multi-follow-up part the confirmation test reads c.Confirmada from
                // listatipoactividaddetallecitas, not b.Confirmada from the session detail.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION ALL, so duplicates between the two
                    // sources are kept.
                    lsStatusCitasGeneradas += " UNION ALL  Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion  And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento \n And c.Confirmada = 1 "
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')) AS t1";
                }
            } else {
                // No confirmadas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento \n And b.Confirmada = 0 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The unconfirmed test here reads c.Confirmada = 0 from the multi-follow-up table
                // instead of b.Confirmada.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // As in the other in-session branches, UNION ALL keeps any duplicate rows.
                    lsStatusCitasGeneradas += " UNION ALL  Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento \n And c.Confirmada = 0 "
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')) As t1";
                }
            }

            // Without MultiSeguimiento, the first select opened a derived table with "FROM (" and
            // nothing closed it, so this appends the closing ") As t1". With it enabled, the UNION
            // ALL part already ends with that text, so adding it again would leave an unbalanced
            // parenthesis.
            if (!"1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                lsStatusCitasGeneradas += ") As t1 ";
            }
            // Sorting uses ProgramadaF, the raw datetime, because Programada is text formatted day
            // first. Sorted as text, '15/01/...' would come after '02/12/...' even though January
            // is earlier. This ORDER BY applies to the whole combined result.
            lsStatusCitasGeneradas += " order by ProgramadaF asc \n";
            // Citas generadas fuera de la Sesion.
        } else if (getParameter("mostrarCitas").equalsIgnoreCase("2")) {
            // The same StatusCita rule applies: "1" means all, "2" means confirmed, anything else
            // means unconfirmed.
            if (getParameter("StatusCita").equals("1")) {
                // Todas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario as IdEjecutivo, b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto "
                        + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The multi-follow-up source for out-of-session rows also has no b.Tipo filter.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // UNION ALL keeps rows that appear in both seguimientos and
                    // listatipoactividaddetallecitas.
                    lsStatusCitasGeneradas += " UNION ALL  Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario, b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto "
                            + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')) as t1";
                }
            } else if (getParameter("StatusCita").equals("2")) {
                // Confirmadas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario as IdEjecutivo,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "And b.Confirmada = 1 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // Here the confirmation test again moves to c.Confirmada.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION ALL, so duplicates are kept.
                    lsStatusCitasGeneradas += " UNION ALL Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "And c.Confirmada = 1"
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')) As t1";
                }
            } else {
                // No confirmadas.
                lsStatusCitasGeneradas += "SELECT duranteSesion, Correcta, Confirmada, IdPropietario, NombreEjecutivoConfirmar, IdEjecutivo, IdSesion, IdSeguimiento, IdProspecto, IdTipoActividad,  IdTipoActividadDetalle, "
                        + " Programada, Observaciones, ProgramadaF "
                        + "  FROM ( Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario as IdEjecutivo,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "And b.Confirmada = 0 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // This part covers unconfirmed rows, read from c.Confirmada of the multi-follow-up
                // table.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION ALL, so duplicates are kept.
                    lsStatusCitasGeneradas += " UNION ALL Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "And c.Confirmada = 0"
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')) As t1";
                }
            }

            // Same closing rule as the in-session view: the derived table is closed here only when
            // the multi-follow-up part, which closes it itself, was not appended.
            if (!"1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                lsStatusCitasGeneradas += ") As t1 ";
            }
            // Sorting uses the raw datetime ProgramadaF, not the day-first text column, so the
            // result comes out in chronological order.
            lsStatusCitasGeneradas += " order by ProgramadaF asc \n";

            // Todas (Citas Durante y Despues de la Sesion).
        } else if (getParameter("mostrarCitas").equalsIgnoreCase("0") || !isValidParameter("mostrarCitas")) {
            // Todas.
            if (getParameter("StatusCita").equals("1")) {
                // Citas generadas Durante la Sesion.
                lsStatusCitasGeneradas = "Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo, b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' "
                        + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // With MultiSeguimiento set to "1", the in-session rows from
                // listatipoactividaddetallecitas are added.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // Plain UNION is used in this mode, so identical rows from the two sources
                    // appear only once.
                    lsStatusCitasGeneradas += " UNION   Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo, b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' "
                            + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }

                // The in-session and out-of-session halves are joined with UNION. The 'SI'/'NO'
                // value in duranteSesion keeps otherwise equal rows apart, so the same follow-up
                // can still appear once per half.
                lsStatusCitasGeneradas += " union ";
                // Citas generadas Despues de la Sesion.
                lsStatusCitasGeneradas += "Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario, b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento  and b.Tipo='C' And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto "
                        + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The multi-follow-up rows for the out-of-session half are added here.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario, b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto "
                            + "\n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
            } else if (getParameter("StatusCita").equals("2")) {
                // Confirmadas.
                // Citas generadas Durante la Sesion.
                lsStatusCitasGeneradas = "Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento \n And b.Confirmada = 1 and b.Tipo='C' "
                        + " \n and c.programada   Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                // The in-session multi-follow-up part filters confirmation on c.Confirmada.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento \n And c.Confirmada = 1 "
                            + " \n and c.programada   Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
                // This UNION joins the confirmed in-session half to the confirmed out-of-session
                // half.
                lsStatusCitasGeneradas += " union ";
                // Citas generadas Despues de la Sesion.
                lsStatusCitasGeneradas += "Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "And b.Confirmada = 1 and b.Tipo='C' "
                        + " \n and c.programada  Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The out-of-session multi-follow-up part filters confirmation on c.Confirmada.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "And c.Confirmada = 1  "
                            + " \n and c.programada  Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
            } else {
                // No confirmadas.
                // Citas generadas Durante la Sesion.
                lsStatusCitasGeneradas = "Select \n"
                        + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                        + "" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n  "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.IdSeguimiento=c.IdSeguimiento \n and b.Tipo='C' "
                        + " \n And b.Confirmada = 0 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The in-session multi-follow-up part filters on c.Confirmada = 0.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'SI' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, a.IdEjecutivo,  b.IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                            + "" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n  "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetalle b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\ta.IdSesion=b.IdSesion And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "and b.IdSeguimiento=c.IdSeguimiento \n And c.Confirmada = 0"
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "'  OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
                // This UNION joins the unconfirmed in-session half to the unconfirmed
                // out-of-session half.
                lsStatusCitasGeneradas += " union ";
                // Citas generadas Despues de la Sesion.
                lsStatusCitasGeneradas += "Select \n"
                        + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                        + "From \n" + getDealerDatabase() + ".seguimientos c, \n "
                        + "" + getDealerDatabase() + ".prospectos p, \n "
                        + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                        + " \n  left join " + getDealerDatabase() +
                        ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                        + "Where \n"
                        + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                        + "\tand c.IdProspecto = p.IdProspecto \n "
                        + "and b.Tipo='C'  \n And b.Confirmada = 0 and b.Tipo='C'"
                        + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                        " And '" + lsEndAppointment + " 23:59:59' "
                        + " \n and (p.IdPropietario = '"
                        + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";

                // The out-of-session multi-follow-up part filters on c.Confirmada = 0.
                if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
                    // The second source is joined with UNION, so duplicate rows are removed.
                    lsStatusCitasGeneradas += " UNION Select \n"
                            + "\t'NO' as duranteSesion, b.Correcta, b.Confirmada, b.IdPropietario, concat(e.nombre, ' ', e.paterno, ' ', e.materno) as NombreEjecutivoConfirmar, c.IdPropietario,  b.IdFecha as IdSesion, c.IdSeguimiento, c.IdProspecto, c.IdTipoActividad, c.IdTipoActividadDetalle, Date_Format(c.Programada, '%d/%m/%Y %H:%i:%s') As Programada, c.Observaciones, c.Programada as ProgramadaF  \n"
                            + "From \n" + getDealerDatabase() + ".listatipoactividaddetallecitas c, \n "
                            + "" + getDealerDatabase() + ".prospectos p, \n "
                            + "" + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b"
                            + " \n  left join " + getDealerDatabase() +
                            ".ejecutivos e on e.IdEjecutivo = b.IdPropietario \n"
                            + "Where \n"
                            + "\tb.IdSeguimiento=c.IdSeguimiento And year(cumplida)=1900 \n"
                            + "\tand c.IdProspecto = p.IdProspecto \n "
                            + "And c.Confirmada = 0 "
                            + " \n and c.programada Between '" + lsStartAppointment + " 00:00:00'" +
                            " And '" + lsEndAppointment + " 23:59:59' "
                            + " \n and (p.IdPropietario = '"
                            + lsIdEjecutivo + "' OR p.IdCompartido = '" + lsIdEjecutivo + "' OR c.IdPropietario = '" + lsIdEjecutivo + "')";
                }
            }

            // In the combined mode the GROUP BY runs on the whole union and collapses it to one
            // row per IdSeguimiento. A follow-up present in both the 'SI' and 'NO' halves is
            // therefore listed once. Which half's values survive is up to the database, since the
            // other columns are not aggregated.
            lsStatusCitasGeneradas += " Group By IdSeguimiento order by ProgramadaF asc \n";
        }

        // The result is an empty string when mostrarCitas matched none of the modes.
        return lsStatusCitasGeneradas;
    }


    // Escapes a value for use inside a single-quoted SQL string literal.
    private static String escapeSqlLiteral(String value) {
        // A null value returns null, so callers that concatenate the result get the text null in
        // the SQL.
        if (value == null) {
            return null;
        }
        // The initial capacity is the input length, which is exact when nothing needs escaping.
        StringBuilder sb = new StringBuilder(value.length());
        // Works one character at a time, so each backslash, quote and NUL is handled exactly once.
        // For example, a\b'c comes out as a\\b''c.
        for (char ch : value.toCharArray()) {
            switch (ch) {
                // Backslashes are doubled so that a trailing backslash cannot escape the closing
                // quote in engines that treat backslash as an escape character.
                case '\\':
                    sb.append("\\\\");
                    break;
                // A quote is doubled, which is the standard SQL way to put a literal quote inside
                // a single-quoted string. Input O'Neil becomes O''Neil.
                case '\'':
                    sb.append("''");
                    break;
                // NUL is written as the two-character sequence backslash-zero, so no raw zero byte
                // is placed in the SQL text.
                case '\0':
                    sb.append("\\0");
                    break;
                // Every other character, including a double quote or a line break, is copied
                // unchanged.
                default:
                    sb.append(ch);
            }
        }
        // An empty input gives an empty string. The input itself is not changed.
        return sb.toString();
    }

    
    /**
     * Fills the appointment detail grid for the link a summary cell sends. Rows go through
     * getResponseScript in the grid's column order, while the returned Grid receives no rows here.
     * Each row triggers lookups for its visit state, prospect, executive and activity types, and
     * optionally for call times.
     */
    public Grid processDetailCitasGeneradas() {
        Grid grid = getCitasGeneradasGrid();
        
        // LinkSearch=1 is part of every count link the summary builds. Without it no query runs
        // and the bare grid is returned.
        if (this.isValidParameter("LinkSearch")) {

            
                // Activity names come from the brand database through the server pool.
                // Activity-detail names use the pool and brand returned by dataBaseConfiguration.
                // Both objects are created once and searched again for every row.
                TipoActividad tipoActividad = new TipoActividad(getDatasource(getServerPoolName()), getBrandDatabase());
                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                
                try {
                    // The connection is closed after the inner try. A failure while reading rows
                    // is logged under the .ConnectionManager name, and close still runs.
                    ConnectionManager CitasGeneradasDetail = new ConnectionManager(this.getServerPoolName());
                    
                    try {
                        // The SQL text depends on mostrarCitas, StatusCita, the date parameters
                        // and IdEjecutivo of this same request, which the summary links carry.
                        if (CitasGeneradasDetail.executeQuery(this.getSentenceStatusCitasGeneradas())) {
                            // Numbering starts at 1 and grows by one for each row written.
                            int count = 1;
                            
                            while (CitasGeneradasDetail.next()) {

                                getResponseScript().addGridRow();
                                // For out-of-session rows, this IdSesion column holds the detail
                                // table's IdFecha under the IdSesion alias.
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("IdSesion"));  
                                
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("IdSeguimiento"));
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("IdProspecto"));

                                // When IdEjecutivo comes back empty, the value of a column named
                                // c.IdPropietario is used instead. The chosen id drives both the
                                // hidden column and the executive lookup below.
                                String idEjecutivo = "".equals(CitasGeneradasDetail.getString("IdEjecutivo")) ?
                                    CitasGeneradasDetail.getString("c.IdPropietario") : CitasGeneradasDetail.getString("IdEjecutivo");                                    
                                getResponseScript().setGridValue(idEjecutivo);                                  

                                getResponseScript().setGridValue(""+count);
                                
                                // COMPLETADA? --- CANCELADA? o pendiente
                                getResponseScript().setGridValue(getEstadoCitaDetail(CitasGeneradasDetail.getString("IdSeguimiento"),
                                    CitasGeneradasDetail.getString("ProgramadaF")));  
                                // DURANTE / FUERA
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("duranteSesion") );                                                                
                                

                                // A new Prospectos object per row. Its full name fills the
                                // Prospecto column.
                                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                prospectos.search("IdProspecto='" + CitasGeneradasDetail.getString("IdProspecto") + "'");
                                getResponseScript().setGridValue(prospectos.getNombreCompleto());

                                // Looked up with the same id written to the hidden IdEjecutivo
                                // column, so the visible name and the hidden id always belong
                                // together.
                                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(this.getServerPoolName()), getDealerDatabase());                                 
                                ejecutivos.search("IdEjecutivo='" + idEjecutivo +"'");
                                getResponseScript().setGridValue(ejecutivos.getNombreCompleto());                                                                             

                                // Confirmada is read as a boolean. False shows Sin confirmar. True
                                // shows the name built by the query's left join, which is NULL
                                // when the confirmer has no executive record.
                                if(!(CitasGeneradasDetail.getBoolean("Confirmada"))){
                                    String Conf = "Sin confirmar" ;
                                    getResponseScript().setGridValue(Conf);
                                }else {
                                    getResponseScript().setGridValue(CitasGeneradasDetail.getString("NombreEjecutivoConfirmar"));
                                }

                                // tipoActividad is reused across rows. Each search replaces the
                                // previous row's values before Nombre is read.
                                tipoActividad.search("IdTipoActividad = '" + CitasGeneradasDetail.getString("IdTipoActividad") + "' ");
                                getResponseScript().setGridValue(tipoActividad.getValue("Nombre"));
                                // getMarcaProspecto is appended after the id condition, so
                                // whatever extra condition it returns narrows the detail-name
                                // lookup.
                                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + CitasGeneradasDetail.getString("IdTipoActividadDetalle") + "' "
                                    + getMarcaProspecto());
                                getResponseScript().setGridValue(tipoActividadDetalle.getValue("Nombre")); 
                                // Programada and Observaciones are written as the query returns
                                // them. The ordering already happened in SQL.
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("Programada"));
                                getResponseScript().setGridValue(CitasGeneradasDetail.getString("Observaciones"));      

                                // This must use the same system-parameter test as
                                // getCitasGeneradasGrid, or the three extra values would not line
                                // up with the grid's columns. getFechaConfirmada is called once
                                // per value, so each row runs its lookups three times.
                                if(this.getParametroDeSistema("Telefonia","MostrarDuracionDeLlamada").equals("1")){
                                    getResponseScript().setGridValue(getFechaConfirmada(CitasGeneradasDetail.getString("IdSeguimiento"))[0]); 
                                    getResponseScript().setGridValue(getFechaConfirmada(CitasGeneradasDetail.getString("IdSeguimiento"))[1]); 
                                    getResponseScript().setGridValue(getFechaConfirmada(CitasGeneradasDetail.getString("IdSeguimiento"))[2]); 
                                }
                                

                                count += 1;
                            }
                        }
                    } catch (Exception e) {
                        registerError("processDetailCitasGeneradas.ConnectionManager", e);
                    }

                    CitasGeneradasDetail.close();

                } catch (Exception e) {
                    registerError("processDetailCitasGeneradas", e);
                }
            }

        // The grid comes back with only its columns. The rows were sent through the response
        // script.
        return grid;
    }

    
    
/**
 * Doubles backslashes and single quotes for use inside a quoted SQL literal, and a null stays
 * null. For example, a\b'c becomes a\\b''c. Unlike escapeSqlLiteral, it leaves NUL characters as
 * they are.
 */
private static String sqlLiteral(String value) {
    if (value == null) {
        return null;
    }
    // The two replacements do not interfere with each other. Doubling quotes adds no backslash, so
    // the order of the calls does not change the result.
    return value.replace("\\", "\\\\").replace("'", "''");
}


/**
 * Returns the date, start time and end time of the survey linked to a follow-up, as three strings.
 * It first decides whether the follow-up is recorded in the in-session or the out-of-session
 * detail. It then reads encuestasprospectos through that table's IdDetalleEncuesta. Any part not
 * found stays an empty string.
 */
public String[] getFechaConfirmada(String IdSeguimiento){
    // The argument is escaped once here and reused in all three queries below.
    IdSeguimiento = sqlLiteral(IdSeguimiento);
    ConnectionManager confirmacion = new ConnectionManager(this.getServerPoolName());
    String query = "";

    // Index 0 is the date, 1 the start time and 2 the end time. All start empty, so a caller
    // always gets three entries it can index.
    String[] datos = new String[]{"","",""};    
    
    // This local hides the static field of the same name, so the page-wide value is not touched
    // here.
    String tipo="";
    
        // The in-session table is checked first. A follow-up found there is treated as in-session
        // even if the out-of-session table also has it.
        if(confirmacion.executeQuery("SELECT IdSeguimiento FROM "+this.getDealerDatabase()+".sesionesbdcgmdetalle WHERE IdSeguimiento = '"
            + IdSeguimiento + "' ")
            && confirmacion.next()){
            // A found row with an empty IdSeguimiento leaves tipo empty, which selects neither
            // survey query below.
            tipo = (!confirmacion.getString("IdSeguimiento").equals(""))?"dentro":"";
            
        }else if(confirmacion.executeQuery("SELECT IdSeguimiento FROM "+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion WHERE IdSeguimiento = '"
            + IdSeguimiento + "' " )
            && confirmacion.next()){
            tipo = (!confirmacion.getString("IdSeguimiento").equals(""))?"fuera":"";
        }

   

    // Out-of-session case: joins the out-of-session detail to encuestasprospectos on
    // IdDetalleEncuesta and ignores empty survey ids. Fecha is the survey's end date as
    // day-month-year, and Inicio and Fin are times of day.
    if(tipo.equals("fuera")){
       query = "SELECT \n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.fin,'%d-%m-%Y') as Fecha, \n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.inicio,'%H:%i:%S') as Inicio,\n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.fin,'%H:%i:%S') as Fin \n"
            + " FROM "+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion,"+this.getDealerDatabase()+".encuestasprospectos \n "
            + "where "+this.getDealerDatabase()+".encuestasprospectos.IdDetalleEncuesta = "+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion.IdDetalleEncuesta \n "
            + "and "+this.getDealerDatabase()+".encuestasprospectos.IdDetalleEncuesta <> '' \n "
            + "and "+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion.IdSeguimiento = '"
             + IdSeguimiento + "' " ;
    }else if(tipo.equals("dentro")){
        // In-session case: the same three columns, reached through sesionesbdcgmdetalle instead.
        query =  "SELECT \n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.fin,'%d-%m-%Y') as Fecha, \n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.inicio,'%H:%i:%S') as Inicio,\n"
            + " DATE_FORMAT("+this.getDealerDatabase()+".encuestasprospectos.fin,'%H:%i:%S') as Fin \n"
            + " FROM "+this.getDealerDatabase()+".sesionesbdcgmdetalle,"+this.getDealerDatabase()+".encuestasprospectos \n "
            + "where "+this.getDealerDatabase()+".encuestasprospectos.IdDetalleEncuesta = "+this.getDealerDatabase()+".sesionesbdcgmdetalle.IdDetalleEncuesta \n "
            + "and "+this.getDealerDatabase()+".encuestasprospectos.IdDetalleEncuesta <> '' \n "
            + "and "+this.getDealerDatabase()+".sesionesbdcgmdetalle.IdSeguimiento = '"
             + IdSeguimiento + "' " ;    
    }

    // Only the first matching survey row is read. Any further rows are ignored.
    if(confirmacion.executeQuery(query) && confirmacion.next()){     
        datos[0] = (!confirmacion.getString("Fecha").equals(""))?confirmacion.getString("Fecha"):"";
        datos[1] =  (!confirmacion.getString("Inicio").equals(""))?confirmacion.getString("Inicio"):"";
        datos[2] =   (!confirmacion.getString("Fin").equals(""))?confirmacion.getString("Fin"):""; 
    }
    // This method has no try block, so an exception from a connection call reaches the caller
    // directly.
    confirmacion.close();

return datos;

}


/**
 * Counts distinct in-session follow-ups of type C with year(cumplida)=1900, programada in the
 * range, and the executive as the prospect's owner, its shared owner or the follow-up's owner.
 * With MultiSeguimiento set to "1", the count of listatipoactividaddetallecitas rows owned by the
 * executive in the range is added in SQL.
 */
public int getTotalcitasDentro(String IdEjecutivo, String fechaInicio, String fechaFin ){
    // All three arguments are escaped before use. The summary passes bounds that already end in
    // 00:00:00 and 23:59:59, so whole days are covered.
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);
    getParametroDeSistema("MonitorBDC", "Actividad");
    
    // Stays 0 when the query fails or returns no row.
    int total = 0;

    // Starts with a plus sign so it can follow count(distinct c.IdSeguimiento) directly. The
    // selected total is then the sum of both counts. For example, 4 follow-ups plus 1 listed
    // appointment gives 5.
    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgm c, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetalle d, "
                    + this.getDealerDatabase() + ".ejecutivos e "
                    + " WHERE "
                    + "a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = d.IdSeguimiento "
                    + " AND a.IdPropietario = e.IdEjecutivo "
                    + " AND c.IdSesion = d.IdSesion "                    
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin+ "' "
                    + ") ";

    // The SELECT is built in three steps: the main count, the optional added subquery, then the
    // alias with the FROM and WHERE clauses.
    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        // Only the exact text "1" adds the subquery. Any other value leaves a blank in its place.
        s +=  ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        s += " as total \n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
            + this.getDealerDatabase() + ".seguimientos c, " 
            + this.getDealerDatabase() + ".prospectos p, "
            + this.getDealerDatabase() + ".sesionesbdcgm s "
            + "WHERE\n"
            + "    b.IdSeguimiento = c.IdSeguimiento\n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "    AND s.IdSesion = b.IdSesion "
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    // Read errors are logged under TotalCitas.ConnectionManager and the connection is still
    // closed. A failure to open it is logged under TotalCitas, and 0 is returned in both cases.
    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                // Reads the single aggregate row by its total alias.
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("TotalCitas.ConnectionManager", e);
        }
        TotalCitas.close();

    } catch (Exception e) {
        registerError("TotalCitas", e);
    }
    return total;
}


/**
 * Out-of-session counterpart of getTotalcitasDentro. It uses the same owner, type, cumplida and
 * date rules, counted from sesionesbdcgmdetallefueradesesion, which has no join to the session
 * table.
 */
public int getTotalcitasFuera(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);

    getParametroDeSistema("MonitorBDC", "Actividad");
    
    int total = 0;

    // The added subquery joins only listatipoactividaddetallecitas, prospects and the
    // out-of-session detail, matched on the follow-up id, with the same owner and date filter.
    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion c "
                    + " WHERE "
                    + "a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = c.IdSeguimiento"
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "' "
                    + " ) ";
    
    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s +=  ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        // The WHERE clause repeats the in-session conditions except for the session join.
        s += " as total\n"    
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b,\n"
            + this.getDealerDatabase() + ".seguimientos c, "
            + this.getDealerDatabase() + ".prospectos p "
            + "WHERE\n"
            + "    b.IdSeguimiento = c.IdSeguimiento\n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("TotalCitas.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("TotalCitas", e);
    }
    return total;
}


/**
 * Counts confirmed in-session follow-ups: the in-session rules plus b.Confirmada = 1. The optional
 * subquery applies the same filter to listatipoactividaddetallecitas through its own Confirmada
 * column.
 */
public int getTotalcitasConfirmadasDentro(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);

    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgm c, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetalle d "
                    + " WHERE "
                    + "c.IdSesion = d.IdSesion "
                    + "AND a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = d.IdSeguimiento "
                    + " AND a.Confirmada = 1 "
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin+ "' "
                    + ") ";

    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s += ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        // Here the session table is aliased a and joined on IdSesion. This is the same join the
        // plain in-session count writes with alias s.
        s += " as total \n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgm a, \n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
            + this.getDealerDatabase() + ".seguimientos c, " 
            + this.getDealerDatabase() + ".prospectos p "
            + "WHERE\n"
            + "    a.IdSesion = b.IdSesion And "
            + "    b.IdSeguimiento = c.IdSeguimiento " 
            + " \n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "    And b.Confirmada = 1\n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("getTotalcitasConfirmadasDentro.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("getTotalcitasConfirmadasDentro", e);
    }
    return total;
}

/**
 * Confirmed out-of-session count: b.Confirmada = 1 in the main query and a.Confirmada = 1 in the
 * optional subquery.
 */
public int getTotalcitasConfirmadasFuera(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);

    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion c "
                    + " WHERE "
                    + "a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = c.IdSeguimiento"
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Confirmada = 1 "
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "' "
                    + " ) ";
    
    
    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s +=  ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        s += " as total\n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b,\n"
            + this.getDealerDatabase() + ".seguimientos c, "
            + this.getDealerDatabase() + ".prospectos p "
            + "WHERE\n"
            + "    b.IdSeguimiento = c.IdSeguimiento \n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "    And b.Confirmada = 1\n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("getTotalcitasConfirmadasFuera.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("getTotalcitasConfirmadasFuera", e);
    }
    return total;
}


/**
 * Unconfirmed in-session count: the confirmed version with 0 in place of 1 in both the main query
 * and the subquery. In the summary, this plus the out-of-session figure fills the Por Confirmar
 * cell.
 */
public int getTotalcitasNoConfirmadasDentro(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);

    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgm c, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetalle d "
                    + " WHERE "
                    + "c.IdSesion = d.IdSesion "
                    + "AND a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = d.IdSeguimiento "
                    + " AND a.Confirmada = 0 "
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin+ "' "
                    + ") ";

    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) ";
        s += ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : " ");    

        s += " as total \n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
            + this.getDealerDatabase() + ".seguimientos c, " 
            + this.getDealerDatabase() + ".prospectos p, "
            + this.getDealerDatabase() + ".sesionesbdcgm s "
            + "WHERE\n"
            + "    s.IdSesion = b.IdSesion And \n"
            + "    b.IdSeguimiento = c.IdSeguimiento \n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900 \n"
            + "    And b.Confirmada = 0\n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("getTotalcitasNoConfirmadasDentro.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("getTotalcitasNoConfirmadasDentro", e);
    }
    return total;
}



/**
 * Unconfirmed out-of-session count. It completes the six helpers the combined summary view calls
 * for each row.
 */
public int getTotalcitasNoConfirmadasFuera(String IdEjecutivo, String fechaInicio, String fechaFin ){
    IdEjecutivo = sqlLiteral(IdEjecutivo);
    fechaInicio = sqlLiteral(fechaInicio);
    fechaFin = sqlLiteral(fechaFin);
    int total = 0;

    String activ = " + (SELECT "
                    + "COUNT(DISTINCT a.IdSeguimiento) "
                    + "FROM "
                    + this.getDealerDatabase() + ".listatipoactividaddetallecitas a, "
                    + this.getDealerDatabase() + ".Prospectos b, "
                    + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion c "
                    + " WHERE "
                    + "a.IdProspecto = b.IdProspecto "
                    + " AND a.IdSeguimiento = c.IdSeguimiento"
                    + " AND a.IdPropietario = '"+IdEjecutivo+"'"
                    + " AND a.Confirmada = 0 "
                    + " AND a.Programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "' "
                    + " ) ";
    
    // Built in one expression. When the subquery is off, an empty string goes in, which gives the
    // same SQL as the blank the other helpers use.
    String s = "SELECT \n"
            + "    count(distinct c.IdSeguimiento) "
            + ("1".equals(this.getParametroDeSistema("Habilitar", "MultiSeguimiento")) ?  activ : "")    
            + " as total\n"
            + "FROM\n"
            + this.getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion b,\n"
            + this.getDealerDatabase() + ".seguimientos c, "
            + this.getDealerDatabase() + ".prospectos p "
            + "WHERE\n"
            + "    b.IdSeguimiento = c.IdSeguimiento \n"
            + "    AND c.idprospecto = p.idprospecto "
            + "    AND b.Tipo = 'C' And year(cumplida)=1900  \n"
            + "    And b.Confirmada = 0\n"
            + "\tAND c.programada BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'\n"
            + "\tAND (p.IdPropietario='" + IdEjecutivo + "' OR p.IdCompartido='" + IdEjecutivo + "' OR c.IdPropietario = '"+IdEjecutivo+"')";

    try {
        ConnectionManager TotalCitas = new ConnectionManager(this.getServerPoolName());
        try {
            if (TotalCitas.executeQuery(s) && TotalCitas.next()) {
                total = TotalCitas.getInt("total");

            }

        } catch (Exception e) {
            registerError("getTotalcitasNoConfirmadasFuera.ConnectionManager", e);
        }
        TotalCitas.close();
    } catch (Exception e) {
        registerError("getTotalcitasNoConfirmadasFuera", e);
    }
    return total;
}


	/**
	 * Builds the extension-change dialog for one telephony record. It loads the record named by
	 * IdEjecutivoExt from the sicopbdc database and exposes its IdEjecutivo as a request
	 * parameter. It then shows the extension and the Sigueme flag for editing, with save and close
	 * buttons.
	 */
	public void initFormChangeExtension(CommonConstants.TransactionType theTransactionType) {
		// Uses the BDC pool, not the server pool that the rest of the page uses.
		EjecutivosTelefonia theEjecutivosTelefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), "sicopbdc");
		theEjecutivosTelefonia.search(" IdEjecutivo='"+escapeSqlLiteral(getParameter("IdEjecutivoExt"))+"' ");
		// The executive id found in the telephony record is added as the IdEjecutivo parameter
		// before the form is initialised.
		addParameter("IdEjecutivo", theEjecutivosTelefonia.getValue("IdEjecutivo"));
		initForm(theTransactionType, "CambioExtension", "Datos", false, false);
		form=addForm("ExtensionForm");
		form.addRow();
		form.addCol();
		// The extension is captured as an integer in a field of size 100, prefilled with the
		// stored extension.
		form.add(getInputText("Extension", "Extension", 100, theEjecutivosTelefonia.getValue("Extension"), CommonConstants.InputCaptureType.Integer));
		InputCheckbox theInputCheckbox= new InputCheckbox("Sigueme", "Telefonia: ", 1);
		// A single option whose checked state comes from the stored Sigueme boolean.
		theInputCheckbox.addOption("1", "Sigueme", theEjecutivosTelefonia.getBoolean("Sigueme"));
		form.addRow();
		form.addCol();
		form.add(theInputCheckbox);
		// The form goes into the frame and the frame is added to the page before its buttons are
		// attached.
		frame.add(form);
		super.add(this.frame);
		// Save posts the form to the update URL and carries IdEjecutivoExt in the query string, so
		// the update can find the same record.
		this.frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios").submit("onclick", getURL("change/exten/ejecutivo/update.html?IdEjecutivoExt="+getParameter("IdEjecutivoExt")));
		// Close adds back=return and, on click, hides the dialog of the parent window.
		this.frame.addLeftButton(getSystemImage("actions/back.png"), "Cerrar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
	}


	/**
	 * Wraps the priority block in a dashboardcontainer div with id PrioridadesContainer.
	 */
	public final HTMLDiv getPrioridadesContainer(){
		HTMLDiv thePrioridadesContainer=new HTMLDiv("PrioridadesContainer", "dashboardcontainer", null, "width: 100%;");
		thePrioridadesContainer.add(getPrioridadesComponent());
		return thePrioridadesContainer;
	}

	
	/**
	 * One-cell table wrapping the priority table view.
	 */
	@Override
	protected HTMLTable getPrioridadProspectoComponent(){
		HTMLTable thePrioridadProspectoComponent=new HTMLTable("PrioridadProspectoComponent", null, null, "width: 100%;");
		thePrioridadProspectoComponent.addRow();
		thePrioridadProspectoComponent.addCol(null, null, null,null).add(getPrioridadProspectoTable());
		return thePrioridadProspectoComponent;
	}

	
	/**
	 * Lists the active priorities of the user's profile that currently match at least one
	 * prospect. Each row shows the priority's count as a link to the priority detail page.
	 */
	@Override
	protected TableView getPrioridadProspectoTable(){
		ConnectionManager thePrioridadC;
		HTMLTd thePrioridadDetalle;
	
		TableView thePrioridadProspectoTable = new TableView("PrioridadProspectoTableView");		
		// Priorities are filtered by the session IdPerfil and Activo, and ordered by Jerarquia and
		// then prioridad. That order fixes the row order of the table.
		String theQuery= "SELECT IdPrioridad, NombreVista, Sentencia, IdEncuesta, Jerarquia, Titulo, Tipo FROM "+this.getDealerDatabase()+".prospectosprioridad where (IdPerfil='"+getSessionValue("IdPerfil")+"') and Activo<>0 order by Jerarquia asc, prioridad asc;";
		// primerJerarquia keeps the Jerarquia of the first row shown. contador becomes 1 after
		// that row, so the value is taken only once.
		String primerJerarquia="";
		int contador=0;
		thePrioridadProspectoTable.addColumn("Titulo","Nombre Prioridad", 60.0, CommonConstants.AlignType.Left);
		thePrioridadProspectoTable.addColumn("Prioridad","Prioridad",20.0,CommonConstants.AlignType.Center);
		thePrioridadProspectoTable.addColumn("Cantidad","#",20.0,CommonConstants.AlignType.Center);
		try{
			thePrioridadC=getConnectionManager(getServerPoolName());
			try{
				if(thePrioridadC.executeQuery(theQuery)){
					
					while(thePrioridadC.next()){
						// The count is parsed as an integer to decide whether the row is shown. A
						// non-numeric count throws; the inner catch logs it and the remaining
						// priorities are skipped, while rows already added stay.
						if(Integer.parseInt(getPrioridadDetail(thePrioridadC.getString("IdPrioridad"),thePrioridadC.getString("NombreVista"),thePrioridadC.getString("Sentencia"),thePrioridadC.getString("IdEncuesta")))>0){
					
							if (contador==0) {primerJerarquia=thePrioridadC.getString("Jerarquia");}
							contador=1;
							thePrioridadProspectoTable.addRow();
							thePrioridadProspectoTable.setValue(thePrioridadC.getString("Titulo"));
							// getPrioridadDetail runs again for the displayed value, so each shown
							// priority costs two count queries.
							thePrioridadDetalle=thePrioridadProspectoTable.setValue(getPrioridadDetail(thePrioridadC.getString("IdPrioridad"),thePrioridadC.getString("NombreVista"),thePrioridadC.getString("Sentencia"),thePrioridadC.getString("IdEncuesta")));
							// The link passes the priority's Tipo, IdPrioridad and IdEncuesta,
							// with IdOpcion fixed at 0.
							thePrioridadDetalle.navigateTo("onclick",getURL("/dashboard/prospectos/prioridad/tipo/detail.html"),false)
				          	.addParameter("tipoPrioridad",thePrioridadC.getString("Tipo") )
				          	.addParameter("IdPrioridad", thePrioridadC.getString("IdPrioridad"))
				          	.addParameter("IdEncuesta", thePrioridadC.getString("IdEncuesta"))
				          	.addParameter("IdOpcion","0");
							
							thePrioridadDetalle.addLink();
						}
					}
				}
			}catch(Exception ex){ registerError("getPrioridadProspectoTable.ConnectionManager", ex); }
			thePrioridadC.close();
		}catch (Exception ex){ registerError("getPrioridadProspectoTable", ex); }
		return thePrioridadProspectoTable;
	}

	
	/**
	 * Counts distinct prospects in the view named by NombreVista, optionally filtered by the
	 * stored Sentencia. Returns "0" when the query fails or has no row.
	 */
	@Override
	protected String getPrioridadDetail(String IdPrioridad, String NombreVista, String sentencia, String IdEncuesta ){
		getParametroDeSistema("MonitorBDC", "ANTICIPO");
		// NombreVista and Sentencia come from prospectosprioridad and enter the SQL as they are.
		// An empty Sentencia leaves out the WHERE clause. A null one throws before the try,
		// because length() is called while the text is built.
		String theQuery="Select Count(Distinct IdProspecto) As Total From "+getDealerDatabase()+"."+NombreVista+"  "+((sentencia.length()>0)?" Where "+sentencia+" ":"")+"";
		String text = "0";
		try{
			ConnectionManager thePrioridadC=getConnectionManager(getServerPoolName());
			try{
				if (thePrioridadC.executeQuery(theQuery) && thePrioridadC.next()) {
					text = thePrioridadC.getString("total");
				}
			}catch(Exception ex){ registerError("getPrioridadDetail.ConnectionManager", ex); }
			thePrioridadC.close();
		}catch (Exception ex){ registerError("getSeguimientoNoVendidosDetail", ex); }
		return text;
	}

	
	/**
	 * Builds the contact-priority block: a header row with an up-arrow toggle and the priority
	 * table below. The table has no display:none, so it is shown from the start.
	 */
	protected final HTMLTable getPrioridadesComponent(){
		HTMLTable theContentContainer=new HTMLTable("ContentContainer", "scorecomponent", null, "width: 100%;");
		HTMLTable thePrioridades= new HTMLTable("Prioridades", null, null, "width: 100%;");
		
		thePrioridades.addRow();
		
		thePrioridades.addCol(null, null, "colspan='2'", null).add(getPrioridadProspectoTable());
		
		theContentContainer.addCol();

		// MostrarOcultar toggles the table with id Prioridades, the one built above.
		HTMLElement theUpDown=new HTMLImg("xPrioridades",null,"src='/8.0/workspace/styles/images/frame/up.png' align='left' onclick=\"MostrarOcultar('Prioridades');\" ",
				"height: 24px; object-fit: contain; width: 30px; cursor: hand;");
		theContentContainer.addRow();
		theContentContainer.addCol(null, "scoregroup_dashboard",null,null, null, "Prioridades de Contacto").add(theUpDown);
		theContentContainer.addRow();
		theContentContainer.addCol(null, "scorecomponent", null,null, null).add(thePrioridades);
		return theContentContainer;
	}

	
	/**
	 * Returns the display name of the visit status of a follow-up. The visit row is found by
	 * IdSeguimiento, and its Status is looked up in statusprospectosvisitas in the brand database.
	 * The result is a single space when no name is found.
	 */
	protected String getEstadoCitaDetail(String IdSeguimiento, String programada ){
		ProspectosVisitasDelDia theVisitas=new ProspectosVisitasDelDia(getDatasource(getServerPoolName()),getDealerDatabase());
		theVisitas.search("IdSeguimiento='"+IdSeguimiento+"'");
		// The Status read from the visit is placed between quotes as read, and is empty text when
		// no visit was found.
		String theQuery="Select Nombre from "+getBrandDatabase()+".statusprospectosvisitas where Status='"+theVisitas.getValue("Status")+"'";
		String text =" ";
		try{
			ConnectionManager thePrioridadC=getConnectionManager(getServerPoolName());
			try{
				if (thePrioridadC.executeQuery(theQuery) && thePrioridadC.next()) {
					text = thePrioridadC.getString("Nombre");
				}
			}catch(Exception ex){ registerError("getPrioridadDetail.ConnectionManager", ex); }
			thePrioridadC.close();
		}catch (Exception ex){ registerError("getSeguimientoNoVendidosDetail", ex); }
		return text;
	}

	
	/**
	 * Wraps the contact-history block in a dashboardcontainer div.
	 */
	public final HTMLDiv getHistorialContactoContainer(){
		HTMLDiv theHistorialContactoContainer=new HTMLDiv("HistorialContactoContainer", "dashboardcontainer", null, "width: 100%;");
		theHistorialContactoContainer.add(getHistorialContactoComponent());
		return theHistorialContactoContainer;
	}

	
	/**
	 * The div id HistorialContactoListContainer is the target the history search button names, so
	 * the search response lands in this div.
	 */
	public final HTMLDiv getHistorialContactoListContainer(){
		HTMLDiv theHistorialContactoList=new HTMLDiv("HistorialContactoListContainer", null, null, "width: 100%;");
		theHistorialContactoList.add(getHistorialContactoTable());
		return theHistorialContactoList;
	}

	
	/**
	 * One-cell table wrapping the history table view.
	 */
	protected HTMLTable getHistorialContactoProspectoComponent(){
		HTMLTable theHistorialContactoProspectoComponent=new HTMLTable("HistorialContactoProspectoComponent", null, null, "width: 100%;");
		theHistorialContactoProspectoComponent.addRow();
		theHistorialContactoProspectoComponent.addCol(null, null, null,null).add(getHistorialContactoTable());
		return theHistorialContactoProspectoComponent;
	}

	
	/**
	 * Lists each active priority of the user's profile with the number of its surveys graded by
	 * the current user in the chosen range. Each count is a link that opens the admin detail page.
	 * The range comes from the InicioHistorial and FinHistorial parameters, or today when they are
	 * missing.
	 */
	protected TableView getHistorialContactoTable(){
		ConnectionManager theHistorialContactoC;
		HTMLTd theHistorialContactoDetalle;
	
		TableView theHistorialContactoProspectoTable = new TableView("HistorialContactoProspectoTableView");
	    
	    // Dates are built without a time. getHistorialContactoDetail appends 00:00:00 and 23:59:59
	    // itself, so the whole end day counts.
	    String inicio=(isValidParameter("InicioHistorialYear")?getParameter("InicioHistorialYear"):getCurrentYear())+"-"+(isValidParameter("InicioHistorialMonth")?getParameter("InicioHistorialMonth"):getCurrentMonth())+"-"+(isValidParameter("InicioHistorialDay")?getParameter("InicioHistorialDay"):getCurrentDay());
		String hasta=(isValidParameter("FinHistorialYear")?getParameter("FinHistorialYear"):getCurrentYear())+"-"+(isValidParameter("FinHistorialMonth")?getParameter("FinHistorialMonth"):getCurrentMonth())+"-"+(isValidParameter("FinHistorialDay")?getParameter("FinHistorialDay"):getCurrentDay());
		// Rows are ordered by Prioridad. The survey id of each row feeds both the count and the
		// link.
		String theQuery= "SELECT Titulo, IdEncuesta, Titulo, fechaIH, fechaFH  FROM "+this.getDealerDatabase()+".prospectosprioridad where IdPerfil='"+getSessionValue("IdPerfil")+"' and Activo<>0 order by Prioridad;";
		theHistorialContactoProspectoTable.addColumn("Titulo","Prioridad", 60.0, CommonConstants.AlignType.Left);
		theHistorialContactoProspectoTable.addColumn("Cantidad","#",20.0,CommonConstants.AlignType.Center);
		try{
			theHistorialContactoC=getConnectionManager(getServerPoolName());
			try{
				if(theHistorialContactoC.executeQuery(theQuery)){
					while(theHistorialContactoC.next()){
						theHistorialContactoProspectoTable.addRow();
						theHistorialContactoProspectoTable.setValue(theHistorialContactoC.getString("Titulo"));
						// One count query per priority, with the same range for every row.
						theHistorialContactoDetalle=theHistorialContactoProspectoTable.setValue(getHistorialContactoDetail(inicio, hasta, theHistorialContactoC.getString("IdEncuesta")));
						// The link opens a desktop page named Prospectos with the priority title,
						// the range bounds and the survey id.
						theHistorialContactoDetalle.openDesktopPage("onclick","Prospectos",getURL("/dashboard/prospectos/prioridadadmin/tipo/detail.html"))
						.addParameter("nombrePrioridad",theHistorialContactoC.getString("Titulo") )
						.addParameter("fechaIH", inicio)
						.addParameter("fechaFH", hasta)
				        .addParameter("IdEncuesta", theHistorialContactoC.getString("IdEncuesta"))
				        .addParameter("IdOpcion","0");
						theHistorialContactoDetalle.addLink();
						
						// A hidden IdEncuesta input is added for each row, so several inputs share
						// that name when more than one priority is listed.
						theHistorialContactoProspectoTable.add(new HTMLInput("IdEncuesta", null,"type='hidden' value='"+theHistorialContactoC.getString("IdEncuesta")+"'"));
					}
				}
			}catch(Exception ex){ registerError("getHistorialContactoProspectoTable.ConnectionManager", ex); }
			theHistorialContactoC.close();
		}catch (Exception ex){ registerError("getHistorialContactoProspectoTable", ex); }
		return theHistorialContactoProspectoTable;
	}

	
	/**
	 * Counts the survey details of one survey that the current user graded, started within the
	 * range, and having at least one row in encuestasresultados. Returns "0" on failure.
	 */
	protected String getHistorialContactoDetail(String fechaI, String fechaF, String IdEncuesta ){
		getParametroDeSistema("MonitorBDC", "ANTICIPO");
		
		// The range ends at the last second of fechaF. The ORDER BY does not change a single count
		// row.
		String theQuery="SELECT \n" + 
				"	count(IdDetalleEncuesta) as total \n" + 
				"FROM \n" + 
				""+getDealerDatabase()+".encuestasprospectos \n" + 
				"where \n" + 
				"	IdEncuesta='"+IdEncuesta+"'\n" + 
				"	and IdCalificado='"+getSessionValue("IdUsuario")+"'\n" + 
				"	and inicio between '"+escapeSqlLiteral(fechaI)+" 00:00:00' and '"+escapeSqlLiteral(fechaF)+" 23:59:59'\n" +
				"    and IdDetalleEncuesta in (SELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados)\n" + 
				"order  by inicio desc; ";
		String text = "0";
		try{
			ConnectionManager thePrioridadC=getConnectionManager(getServerPoolName());
			try{
				if (thePrioridadC.executeQuery(theQuery) && thePrioridadC.next()) {
					text = thePrioridadC.getString("total");
				}
			}catch(Exception ex){ registerError("getHistorialContactoDetail.ConnectionManager", ex); }
			thePrioridadC.close();
		}catch (Exception ex){ registerError("getHistorialContactoDetail", ex); }
		return text;
	}

	
	/**
	 * Builds the collapsible contact-history block: date filters and a search button above the
	 * list container. It is hidden until the header's toggle image is clicked.
	 */
	protected final HTMLTable getHistorialContactoComponent(){
		HTMLTable theContentContainer=new HTMLTable("ContentContainer", "scorecomponent", null, "width: 100%;");
		HTMLTable theHistorialContactoProspectoComponent= new HTMLTable("HistorialContacto", null, null, "width: 100%; display:none;");
		HTMLTable thebotonfiltro= new HTMLTable(null,null,null, "width: 3%;");
		HTMLTable thefiltroDate= new HTMLTable(null,null, null, "width: 100%;");
		
		
		theHistorialContactoProspectoComponent.addRow();
 		
		// Each date part uses the request value when isValidDateParameter accepts it, parsed as an
		// integer, and the current date part otherwise.
		InputDate theInicioCita=new InputDate("InicioHistorial", "Fecha inicio", (isValidDateParameter("InicioHistorialYear")?Integer.parseInt(getParameter("InicioHistorialYear")):getCurrentYear()), (isValidDateParameter("InicioHistorialMonth")?Integer.parseInt(getParameter("InicioHistorialMonth")):getCurrentMonth()), (isValidDateParameter("InicioHistorialDay")?Integer.parseInt(getParameter("InicioHistorialDay")):getCurrentDay()));
 		InputDate theFinCita=new InputDate("FinHistorial","Fecha fin", (isValidDateParameter("FinHistorialYear")?Integer.parseInt(getParameter("FinHistorialYear")):getCurrentYear()), (isValidDateParameter("FinHistorialMonth")?Integer.parseInt(getParameter("FinHistorialMonth")):getCurrentMonth()), (isValidDateParameter("FinHistorialDay")?Integer.parseInt(getParameter("FinHistorialDay")):getCurrentDay()));
 		thefiltroDate.addCol(null, null, "nowrap='true'").add(theInicioCita);
 		thefiltroDate.addCol(null, null, null,"width: 100%;");
 	    thefiltroDate.addCol(null, null, "nowrap='true'").add(theFinCita);
 	    Button theSearchCitas=new Button("SearchCita", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
 	    // Search posts to the history search URL and names HistorialContactoListContainer, the div
 	    // that holds the list, as the target.
 	    theSearchCitas.submit("onclick", getURL("sesionesbdc/historial/contactos/search.html"),false, "HistorialContactoListContainer");
 	   	thebotonfiltro.addCol(null,null,null,null).add(theSearchCitas);
 	   	theHistorialContactoProspectoComponent.addCol(null,null,null,"width: 100%;").add(thefiltroDate);
 	   	theHistorialContactoProspectoComponent.addRow();
 	   	theHistorialContactoProspectoComponent.addCol().add(thebotonfiltro);
		theHistorialContactoProspectoComponent.addRow();
		theHistorialContactoProspectoComponent.addCol(null, null, "colspan='2'", null).add(getHistorialContactoListContainer());
		
		theContentContainer.addCol();

		// MostrarOcultar toggles HistorialContacto, the table created above with display:none.
		HTMLElement theUpDown=new HTMLImg("xHistorialContacto",null,"src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('HistorialContacto');\" ",
				"height: 24px; object-fit: contain; width: 30px; cursor: hand;");
		theContentContainer.addRow();
		theContentContainer.addCol(null, "scoregroup", null,null, null, "Historial de Contacto").add(theUpDown);
		theContentContainer.addRow();
		theContentContainer.addCol(null, "scorecomponent", null,null, null).add(theHistorialContactoProspectoComponent);
		return theContentContainer;
	}

	
	//InicioSesion
	public final HTMLDiv getInicioSesionContainer(){
		// Wraps the session-administrator block in a dashboardcontainer div with id
		// InicioSesionContainer.
		HTMLDiv theInicioSesionContainer=new HTMLDiv("InicioSesionContainer", "dashboardcontainer", null, "width: 100%;");
		theInicioSesionContainer.add(getInicioSesionComponent());
		return theInicioSesionContainer;
	}

	/**
	 * The list div has its own id, separate from the block around it, and holds the executive
	 * grid.
	 */
	public final HTMLDiv getInicioSesionListContainer(){
		HTMLDiv theInicioSesionList=new HTMLDiv("InicioSesionListContainer", null, null, "width: 100%;");
		theInicioSesionList.add(getInicioSesionTable());
		return theInicioSesionList;
	}

	/**
	 * One-cell table wrapping the executive grid.
	 */
	protected HTMLTable getInicioSesionProspectoComponent(){
		HTMLTable theInicioSesionProspectoComponent=new HTMLTable("InicioSesionProspectoComponent", null, null, "width: 100%;");
		theInicioSesionProspectoComponent.addRow();
		theInicioSesionProspectoComponent.addCol(null, null, null,null).add(getInicioSesionTable());
		return theInicioSesionProspectoComponent;
	}

	/**
	 * Lists the active profile-3 executives of the user's distributor, each with today's session
	 * status and elapsed time. Users whose session IdGrupo is not 0000000000 see only their own
	 * group.
	 */
	protected Grid getInicioSesionTable(){
		Grid InicioSesionPorGrid;
		InicioSesionPorGrid= new Grid("EjecutivosIniciarSesionPorGrid","Seleccione ejecutivo para Iniciar Sesión",true);
		
		String inicio=(isValidParameter("InicioHistorialYear")?getParameter("InicioHistorialYear"):getCurrentYear())+"-"+(isValidParameter("InicioHistorialMonth")?getParameter("InicioHistorialMonth"):getCurrentMonth())+"-"+(isValidParameter("InicioHistorialDay")?getParameter("InicioHistorialDay"):getCurrentDay());
		String hasta=(isValidParameter("FinHistorialYear")?getParameter("FinHistorialYear"):getCurrentYear())+"-"+(isValidParameter("FinHistorialMonth")?getParameter("FinHistorialMonth"):getCurrentMonth())+"-"+(isValidParameter("FinHistorialDay")?getParameter("FinHistorialDay"):getCurrentDay());
		String statusSE="";
		String duracionVer="";
		// Executives are joined to sicopdb.usuarios to keep only profile 3, and filtered to active
		// records of the session's distributor.
		String theQuery="SELECT \n" + 
				"	a.IdEjecutivo, CONCAT(a.Nombre, ' ', a.Paterno, ' ', a.Materno) AS nombre, a.IdGrupo \n" + 
				"FROM \n" + 
				""+ getDealerDatabase() +".ejecutivos a,\n" +
				"    sicopdb.usuarios b \n" + 
				"where \n" + 
				"   a.IdEjecutivo = b.IdUsuario AND b.IdPerfil = 3 and a.Activo<>0 \n"+
				" And a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") +"' ";
		
		// With IdGrupo 0000000000 no group condition is added. Any other value restricts the list
		// to that group.
		if("0000000000".equalsIgnoreCase(getSessionValue("IdGrupo"))){
			theQuery= theQuery + " ";
		}else{
			theQuery= theQuery + "	and a.IdGrupo='"+ getSessionValue("IdGrupo") +"'";
		}
		// Rows are sorted by full name.
		theQuery= theQuery + " order by nombre asc";	
			
			// The first column has zero width and holds the executive id for selection.
			InicioSesionPorGrid.addColumn("IdEjecutivoSesion", "IdEjecutivo",CommonConstants.AlignType.Center,0.0);
			InicioSesionPorGrid.addColumn("NombreCompleto", "Ejecutivo",CommonConstants.AlignType.Left,280.0);
			InicioSesionPorGrid.addColumn("Status", "Status",CommonConstants.AlignType.Center,110.0);
			InicioSesionPorGrid.addColumn("TiempoInvertidoE", "Tiempo Invertido",CommonConstants.AlignType.Center,150.0);
			
			InicioSesionPorGrid.setShowPreview(true);
			InicioSesionPorGrid.setRequired(false);
		
		try{
			ConnectionManager theSelectEjecutivo=getConnectionManager(getServerPoolName());
			try{
				if(theSelectEjecutivo.executeQuery(theQuery)){
					while(theSelectEjecutivo.next()){
						InicioSesionPorGrid.addRow();
						InicioSesionPorGrid.setValue(theSelectEjecutivo.getString("IdEjecutivo"));
						InicioSesionPorGrid.setValue(theSelectEjecutivo.getString("nombre"));
						
						// getStatusSesionEjecutivo returns "1", "0", "2" or "-1". These show as
						// Finalizada, En Proceso, En Pausa and, for -1 or anything else, Por
						// Iniciar. It can be called up to three times per row, one query each
						// time.
						if (getStatusSesionEjecutivo(theSelectEjecutivo.getString("IdEjecutivo")).equalsIgnoreCase("1")) {
							statusSE="Finalizada";
						}else if (getStatusSesionEjecutivo(theSelectEjecutivo.getString("IdEjecutivo")).equalsIgnoreCase("0")){
							statusSE="En Proceso";
						}else if (getStatusSesionEjecutivo(theSelectEjecutivo.getString("IdEjecutivo")).equalsIgnoreCase("2")){
							statusSE="En Pausa";
						}else {
							statusSE="Por Iniciar";
						}
						
						InicioSesionPorGrid.setValue(statusSE);
						
						// Today's session is found by year, month and day of inicio.
						SesionesBDCGM theSesion=new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
					    boolean existe =  theSesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and IdEjecutivo='"+theSelectEjecutivo.getString("IdEjecutivo")+"'");	
						if (existe==true) {
				    		 // With Status or statusPausa at "1", the stored inicioalpausar
				    		 // milliseconds are shown as they are. With statusPausa at "0", the
				    		 // milliseconds since the Pausa time are added first. For example,
				    		 // 60000 stored plus 30 s elapsed gives 90000, shown as 1 m, 30 s.
				    		 if(theSesion.getValue("Status").equalsIgnoreCase("1") ||  theSesion.getValue("statusPausa").equalsIgnoreCase("1")){
				    			duracionVer=getDuracionFormatParaCrono(getDuracionMilliFormatGeneral(theSesion.getValue("inicioalpausar")));
								}else
								if(theSesion.getValue("statusPausa").equalsIgnoreCase("0")){
									// The sum is an int, which holds at most 2147483647 ms, about
									// 24.8 days.
									int sumatotal=theSesion.getInt("inicioalpausar")+Integer.parseInt(getDuracionMilli(theSesion.getValue("pausa")));
									duracionVer=getDuracionFormatParaCrono(getDuracionMilliFormatGeneral(String.valueOf(sumatotal)));
								} 
				    		 }else{
									// With no session today, the formatted zero duration is shown,
									// 0 m, 0 s.
									duracionVer=getDuracionFormatParaCrono(getDuracionMilliFormatGeneral("0"));
				    		 }
						
						InicioSesionPorGrid.setValue(duracionVer);
					
				}
				}
			}catch(Exception ex){ registerError("getHistorialContactoProspectoTable.ConnectionManager", ex); }
			theSelectEjecutivo.close();
		}catch (Exception ex){ registerError("getHistorialContactoProspectoTable", ex); }
		return InicioSesionPorGrid;
	}


    //Horas, minutos y segundos
    public String getDuracionMilliFormatGeneral(String msegundos) {
        // Turns a millisecond count given as text into HH:MM:SS; the database divides by 1000 and
        // formats the seconds. For example, 90000 gives 00:01:30. Returns an empty string on
        // failure.
        String s = "SELECT time_format(SEC_TO_TIME((" + msegundos + "/1000)),'%H:%i:%s')  as dato;";
        String dato = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getString("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilliFormatGeneral.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilliFormatGeneral", e);
        }
        return dato;
    }


    /**
     * Milliseconds from inicio to the database's current time, as text. The difference is taken in
     * whole seconds first, so 2.5 s counts as 2000.
     */
    @Override
    public String getDuracionMilli(String inicio) {
        String s = "SELECT (TIMESTAMPDIFF(SECOND, '" + escapeSqlLiteral(inicio) + "', Now())) * 1000  as dato";
        String dato = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getString("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilli.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilli", e);
        }
        return dato;
    }


    /**
     * The time from inicio to the database's current time, formatted HH:MM:SS, or an empty string
     * on failure.
     */
    @Override
    public String getDuracionMilliFormat(String inicio) {
        String s = "SELECT time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, '" + escapeSqlLiteral(inicio) + "', now())),'%H:%i:%s')  as dato";
        String dato = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getString("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilliFormat.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilliFormat", e);
        }
        return dato;
    }


    /**
     * Milliseconds between two datetimes as an int, or 0 when the query fails. Only whole seconds
     * count, and the value is negative when fin is earlier than inicio.
     */
    @Override
    public int getDuracionMilliGeneral(String inicio, String fin) {
        String s = "SELECT (TIMESTAMPDIFF(SECOND, '" + escapeSqlLiteral(inicio) + "', '" + escapeSqlLiteral(fin) + "')) * 1000  as dato";
        int dato = 0;
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    // An int holds at most 2147483647 ms, about 24.8 days, so longer spans do not
                    // fit the return type.
                    dato = connectionManager.getInt("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilliGeneral.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilliGeneral", e);
        }
        return dato;
    }


    /**
     * The two-argument version: the time between two given datetimes as HH:MM:SS.
     */
    public String getDuracionMilliFormatGeneral(String inicio, String fin) {
        String s = "SELECT time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, '" + escapeSqlLiteral(inicio) + "', '" + escapeSqlLiteral(fin) + "')),'%H:%i:%s')  as dato";
        String dato = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getString("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilliFormatGeneral.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilliFormatGeneral", e);
        }
        return dato;
    }


    // Actualiza la pausa de la sesion del dia del ejecutivo
    protected void processUpdateSesionesBDCGMpausas(String IdEjecutivo, boolean continuar, boolean pausar) {
        // Loads the pause record of the executive's session for today. Depending on the flags, it
        // records the pause start, or closes the pause and adds its length. It then writes the
        // record back.
        SesionesBDCGMpausas sesionpausas = new SesionesBDCGMpausas(getDatasource(getServerPoolName()), getDealerDatabase());
        // The pause table is initialised from the request for an update before the searches below
        // run.
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{sesionpausas});
        SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        // Today's session is found by the date parts of inicio. Its IdSesion then selects the
        // pause record.
        sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now())  and IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "'");
        sesionpausas.search("IdSesion='" + escapeSqlLiteral(sesion.getValue("IdSesion")) + "'");
        // continuar copies the session's Pausa time into the pause record's Inicio.
        if (continuar) {
            sesionpausas.setValue("Inicio", sesion.getValue("Pausa"));
        }
        // pausar copies Pausa into Fin and adds the time from the record's Inicio to Pausa to the
        // stored milliseconds. For example, 120000 stored plus a five-minute pause gives 420000.
        if (pausar) {
            sesionpausas.setValue("Fin", sesion.getValue("Pausa"));
            int duracion = sesionpausas.getInt("milisegundos") + getDuracionMilliGeneral(sesionpausas.getValue("Inicio"), sesion.getValue("Pausa"));
            sesionpausas.setValue("milisegundos", duracion);
        }
        // The update statements are prepared, and update(false) then writes them.
        sesionpausas.getUpdateSentences();
        sesionpausas.update(false);
    }


    /**
     * Same count as getHistorialContactoDetail, but with the survey id and user id escaped.
     * Returns "0" on failure and logs errors under the getHistorialContactoDetail names.
     */
    protected String getInicioSesionDetail(String fechaI, String fechaF, String IdEncuesta) {
        getParametroDeSistema("MonitorBDC", "ANTICIPO");
        String query = "SELECT \n"
                + "\tcount(IdDetalleEncuesta) as total \n"
                + "FROM \n"
                + getDealerDatabase() + ".encuestasprospectos \n"
                + "where \n"
                + "\tIdEncuesta='" + escapeSqlLiteral(IdEncuesta) + "'\n"
                + "\tand IdCalificado='" + escapeSqlLiteral(getSessionValue("IdUsuario")) + "'\n"
                + "\tand inicio between '" + escapeSqlLiteral(fechaI) + " 00:00:00' and '" + escapeSqlLiteral(fechaF) + " 23:59:59'\n"
                + "    and IdDetalleEncuesta in (SELECT IdDetalleEncuesta FROM " + getDealerDatabase() + ".encuestasresultados)\n"
                + "order  by inicio desc; ";
        String total = "0";
        try {
            ConnectionManager prioridadC = getConnectionManager(getServerPoolName());
            try {
                if (prioridadC.executeQuery(query) && prioridadC.next()) {
                    total = prioridadC.getString("total");
                }
            } catch (Exception e) {
                registerError("getHistorialContactoDetail.ConnectionManager", e);
            }
            prioridadC.close();
        } catch (Exception e) {
            registerError("getHistorialContactoDetail", e);
        }
        return total;
    }


    /**
     * Builds the collapsible session-administrator block: the executive grid followed by refresh,
     * finish, pause/continue and start buttons, each posting to its own URL. The detail table
     * starts hidden and the header image toggles it.
     */
    protected final HTMLTable getInicioSesionComponent() {
        HTMLTable table = new HTMLTable("ContentContainer", "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("HistorialContacto", null, null, "width: 100%; display:none;");
        HTMLTable botones = new HTMLTable(null, null, null, "width: 100%;");
        detail.addRow();
        new InputDate("InicioHistorial", "Fecha inicio", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        new InputDate("FinHistorial", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        Button refresh = new Button("RefreshMonitor", getSystemImage("actions/refresh.png"), "Refrescar", "Permite refrescar el monitor");
        refresh.submit("onclick", getURL("dashboard/refresh/monitorbdc.html"), false);
        Button stop = new Button("StopCronoAdmin", getSystemImage("actions/stop.png"), "Finalizar", "Permite finalizar sesion a Ejecutivo");
        stop.submit("onclick", getURL("dashboard/end/sesion.html"), false);
        Button pause = new Button("PausarCronoAdmin", getSystemImage("actions/pause.png"), "Pausar/Continuar", "Permite pausar/continuar sesion a Ejecutivo");
        pause.submit("onclick", getURL("sesionesbdc/pausarcontinuar/sesion.html"), false);
        Button play = new Button("PlayCronoAdmin", getSystemImage("actions/play.png"), "Iniciar", "Permite iniciar sesion a Ejecutivo");
        play.submit("onclick", getURL("dashboard/begin/sesion.html"), false);
        // Refresh sits at the left. The 100% spacer pushes the three session buttons to the right.
        botones.addCol(null, null, "nowrap='true'").add(refresh);
        botones.addCol(null, null, null, "width: 100%;");
        botones.addCol(null, null, "nowrap='true'").add(stop);
        botones.addCol(null, null, "nowrap='true'").add(pause);
        botones.addCol(null, null, "nowrap='true'").add(play);
        detail.addRow();
        detail.addCol(null, null, "colspan='2'", null).add(getInicioSesionListContainer());
        detail.addRow();
        detail.addCol(null, null, "colspan='2'", null, null, null).add(botones);
        table.addCol();
        HTMLElement upDown = new HTMLImg("xHistorialContacto", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('HistorialContacto');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Administrador de Sesiones").add(upDown);
        table.addRow();
        table.addCol(null, "scorecomponent", null, null, null).add(detail);
        return table;
    }


    /**
     * Only the first of today's session rows is read. Without a row, or on failure, the initial
     * "-1" is returned.
     */
    protected String getStatusSesionEjecutivo(String IdEjecutivo) {
        // -1 sin sesion hoy, 1 Status activo, 2 statusPausa activo, 0 ninguno
        String sttatusSesion = "-1";
        try {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
            String s = "SELECT Status, statusPausa \n"
                    + "FROM \n"
                    + getDealerDatabase() + ".sesionesbdcgm \n"
                    + "where \n"
                    + "\tIdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "' \n"
                    + "    and year(inicio)= year(now())\n"
                    + "    and month(inicio)=month(now())\n"
                    + "    and day(inicio)= day(now());";
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    // Status is tested first, so when both Status and statusPausa are "1" the
                    // result is "1".
                    if (connectionManager.getString("Status").equalsIgnoreCase("1")) {
                        sttatusSesion = "1";
                    } else {
                        if (connectionManager.getString("statusPausa").equalsIgnoreCase("1")) {
                            sttatusSesion = "2";
                        } else {
                            sttatusSesion = "0";
                        }
                    }
                }
            } catch (Exception e) {
                registerError("getStatusSesionEjecutivo.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getStatusSesionEjecutivo", e);
        }
        return sttatusSesion;
    }


    /**
     * Returns today's inicioalpausar value for the executive as text, or "0" when there is no
     * session or the query fails. Errors are logged under the getStatusSesionEjecutivo names.
     */
    protected String getValorInicioalPausar(String IdEjecutivo) {
        String valor = "0";
        try {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
            String s = "SELECT inicioalpausar \n"
                    + "FROM \n"
                    + getDealerDatabase() + ".sesionesbdcgm \n"
                    + "where \n"
                    + "\tIdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "' \n"
                    + "    and year(inicio)= year(now())\n"
                    + "    and month(inicio)=month(now())\n"
                    + "    and day(inicio)= day(now());";
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    valor = connectionManager.getString("inicioalpausar");
                }
            } catch (Exception e) {
                registerError("getStatusSesionEjecutivo.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getStatusSesionEjecutivo", e);
        }
        return valor;
    }


    /**
     * Returns the duracion of the executive's latest session today, formatted by
     * getDuracionFormatParaCrono. Without a row it returns "0 m, 0s".
     */
    protected String getDuracion(String IdEjecutivo) {
        String sentence = "";
        String dato = "0 m, 0s";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            sentence = "SELECT Citas, Contactos, duracion as tiempoInvertido \n"
                    + "FROM "
                    + getDealerDatabase() + ".sesionesbdcgm\n"
                    + "where \n"
                    + " year(inicio)=year(now())\n"
                    + "and month(inicio)=month(now())\n"
                    + "and day(inicio)= day(now()) ";
            // order by Inicio desc limit 1 picks the latest session when there are several today.
            sentence += " and IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "'"
                    + "order by Inicio desc limit 1";
            try {
                if (connectionManager.executeQuery(sentence) && connectionManager.next()) {
                    dato = getDuracionFormatParaCrono(connectionManager.getString("tiempoInvertido"));
                }
            } catch (Exception e) {
                registerError("getDuracion.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracion", e);
        }
        return dato;
    }


    // Convierte una duracion HH:mm:ss en texto del tipo "h, m, s"
    @Override
    protected String getDuracionFormatParaCrono(String duracion) {
        // Expects at least eight characters in HH:MM:SS form. A shorter value throws, because the
        // digits are read by fixed positions.
        String dato = "0 m, 0 s";
        String tiempoInvertido = duracion;
        String duracionSesion = "";
        String seconds = "";
        int h = 0;
        int m = 0;
        duracionSesion += "";
        // Each part drops a leading zero and is left out when both digits are zero. For example,
        // 01:05:09 gives 1 h, 5 m, 9 s, and 12:00:00 gives 12 h, 0 s.
        if (!tiempoInvertido.substring(0, 1).equals("0")) {
            duracionSesion += tiempoInvertido.substring(0, 2) + " h, ";
        } else if (!tiempoInvertido.substring(1, 2).equals("0")) {
            duracionSesion += tiempoInvertido.substring(1, 2) + " h, ";
        }

        if (!tiempoInvertido.substring(3, 4).equals("0")) {
            duracionSesion += tiempoInvertido.substring(3, 5) + " m, ";
        } else if (!tiempoInvertido.substring(4, 5).equals("0")) {
            duracionSesion += tiempoInvertido.substring(4, 5) + " m, ";
        }

        // Seconds are always written, even as 0 s.
        if (!tiempoInvertido.substring(6, 7).equals("0")) {
            seconds += tiempoInvertido.substring(6, 8) + " s";
        } else {
            seconds += tiempoInvertido.substring(7, 8) + " s";
        }
        // When neither hours nor minutes appear, 0 m is put in front, so 00:00:07 gives 0 m, 7 s.
        dato = (duracionSesion.length() < 1 ? "0 m, " : duracionSesion) + seconds;
        return dato;
    }


    /**
     * Reads the latest session of the executive today. When duracion is true, the returned text is
     * the time since inicio as total minutes and seconds; otherwise "0 m, 0s" is returned.
     */
    protected String datosUltimaSesionNow(String IdEjecutivo, String status, boolean duracion) {
        boolean comenzar = false;
        String sentence = "";
        String dato = "0 m, 0s";
        String limit = "";
        String finSession = "";
        String IdSesion = "";
        String InicioTS = "0";
        int yearS = 0;
        int monthS = 0;
        int dayS = 0;
        int hS = 0;
        int mS = 0;
        int sS = 0;
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            if (status.equalsIgnoreCase("1")) {
                limit = " fin ";
            } else {
                if (status.equalsIgnoreCase("0")) {
                    limit = " now() ";
                } else {
                    limit = " fin ";
                }
            }
            // tiempoInvertido is computed in SQL as HH:MM:SS from inicio to now.
            sentence = "SELECT Citas, Contactos, time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, inicio, now())),'%H:%i:%s') tiempoInvertido \n"
                    + "FROM "
                    + getDealerDatabase() + ".sesionesbdcgm\n"
                    + "where \n"
                    + " year(inicio)=year(now())\n"
                    + "and month(inicio)=month(now())\n"
                    + "and day(inicio)= day(now()) ";
            sentence += " and IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "'"
                    + "order by Inicio desc limit 1";
            try {
                if (connectionManager.executeQuery(sentence) && connectionManager.next()) {
                    if (duracion) {
                        String tiempoInvertido = connectionManager.getString("tiempoInvertido");
                        String duracionSesion = "";
                        String seconds = "";
                        int h = 0;
                        int m = 0;
                        duracionSesion += tiempoInvertido + " ------ ";
                        if (!tiempoInvertido.substring(0, 1).equals("0")) {
                            duracionSesion += tiempoInvertido.substring(0, 2) + " h, ";
                            // Hours are turned into minutes here, so the result folds them into
                            // the minute count. For example, 01:05:09 gives 60 + 5 = 65 and the
                            // text 65 m, 9 s with a trailing space.
                            h = (Integer.parseInt(tiempoInvertido.substring(0, 2)) * 60);
                        } else if (!tiempoInvertido.substring(1, 2).equals("0")) {
                            duracionSesion += tiempoInvertido.substring(1, 2) + " h, ";
                            h = (Integer.parseInt(tiempoInvertido.substring(1, 2)) * 60);
                        }

                        if (!tiempoInvertido.substring(3, 4).equals("0")) {
                            duracionSesion += tiempoInvertido.substring(3, 5) + " m, ";
                            m = (h + Integer.parseInt(tiempoInvertido.substring(3, 5)));
                        } else if (!tiempoInvertido.substring(4, 5).equals("0")) {
                            duracionSesion += tiempoInvertido.substring(4, 5) + " m, ";
                            m = (h + Integer.parseInt(tiempoInvertido.substring(4, 5)));
                        } else {
                            // With no minute digits, m is just the hours in minutes, for example
                            // 60 for 01:00:30.
                            m = h;
                        }

                        if (!tiempoInvertido.substring(6, 7).equals("0")) {
                            seconds += tiempoInvertido.substring(6, 8) + " s ";
                        } else {
                            seconds += tiempoInvertido.substring(7, 8) + " s ";
                        }
                        dato = m + " m, " + seconds;
                    }

                    finSession = connectionManager.getString("Fin");
                    IdSesion = connectionManager.getString("IdSesion");
                    yearS = Integer.parseInt(connectionManager.getString("a"));
                    monthS = Integer.parseInt(connectionManager.getString("b"));
                    dayS = Integer.parseInt(connectionManager.getString("c"));
                    hS = Integer.parseInt(connectionManager.getString("d"));
                    mS = Integer.parseInt(connectionManager.getString("e"));
                    sS = Integer.parseInt(connectionManager.getString("f"));

                    // GregorianCalendar months count from 0, hence monthS - 1.
                    Calendar cal = new GregorianCalendar(yearS, monthS - 1, dayS, hS, mS, sS);
                    long inicioMillisSession = cal.getTimeInMillis(); // lee fechas horas y lo castea en milisegundos
                    InicioTS = String.valueOf(inicioMillisSession);
                    comenzar = true;
                }

            } catch (Exception e) {
                registerError("datosUltimaSesionBoolean.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("datosUltimaSesionBoolean", e);
        }
        return dato;
    }


    /**
     * Wraps the closing-confirmation block in a div whose id, getConfirmacionDeCierreContainer, is
     * the target the first search submit names.
     */
    public final HTMLDiv getConfirmacionDeCierreContainer() {
        HTMLDiv div = new HTMLDiv("getConfirmacionDeCierreContainer", "dashboardcontainer", null, "width: 100%;");
        div.add(getConfirmacionDeCierreComponent());
        return div;
    }

     /**
      * Builds the collapsible "Confirmación de Cierre" block. It holds date, client-type,
      * executive, car and closing-window filters, a search button, the prospect grid and an En
      * Cierre confirm button. The detail table starts hidden.
      */
     protected final HTMLTable getConfirmacionDeCierreComponent()
     {
          HTMLTable table = new HTMLTable("ConfirmacionDeCierreContainer", "scorecomponent", null, "width: 100%;");
          HTMLTable detail = new HTMLTable("ConfirmacionDeCierre", null, null, "width: 100%; display:none;");
          HTMLTable botones = new HTMLTable(null, null, null, "width: 100%;");
          // table 3 ordena el orden del table de ffiltros 
          HTMLTable botonfiltro = new HTMLTable(null, null, null, "width: 3%;");
          HTMLTable filtroDate = new HTMLTable(null,null,null,"width: 100%;");
        detail.addRow();
        // El ID del primer InputDate que se muestra en el calendario
        InputDate inicioDeCierre= new InputDate("InicioDeCierre", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1);
        // El ID del segundo InputDate que se muestra en el calendario
        InputDate finDeCierre = new InputDate("FinDeCierre", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        //Select para catálogo tipo de cliente
        InputSelect tipoCliente  = new InputSelect("tipoCliente", "Tipo de Cliente");
        // The option values Fresh up, Be back and Citas cumplidas are the exact strings
        // getTipoCliente returns, so processListProspectosEnCierre can filter by equality. The
        // empty option keeps every type.
        tipoCliente.addOption("", "(TODOS)");
        tipoCliente.addOption("Fresh up", "Fresh-Up");
        tipoCliente.addOption("Be back", "Be-Back");
        tipoCliente.addOption("Citas cumplidas", "Citas cumplidas");
        tipoCliente.setRequired(false);
        
        // Executive options come from a query of active profile-3 executives in the session's
        // distributor. The query is restricted to the user's group unless it is 0000000000 or
        // missing, grouped by id and sorted by name.
        InputSelect vendedor = new InputSelect("IdEjecutivo"," Ejecutivo ", false);
        vendedor.addOption("", "  (TODOS)  ");
        String idGrupo = getSessionValue("IdGrupo");
        
        String sqlVendedores="";
        sqlVendedores+="  Select  a.IdEjecutivo, concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)  as Ejecutivo\n" +" From \n" +  getDealerDatabase() +
".Ejecutivos a,   sicopdb.usuarios b\n" +" Where   \n" +" a.IdEjecutivo=b.IdUsuario and \n" +" b.IdPerfil=3 and  a.IdDistribuidor='" + getSessionValue("IdDistribuidor") + "' and \n" +" a.activo <>0   \n";
        
        if ((idGrupo != null) && !idGrupo.equalsIgnoreCase("0000000000"))
         sqlVendedores+=" and a.IdGrupo = '" + idGrupo +"'  \n" ;
        
        if ((idGrupo != null) && !idGrupo.equalsIgnoreCase("0000000000"))
         sqlVendedores+=" and a.IdGrupo = '" + idGrupo +"'  \n" ;
        
        sqlVendedores+=" Group by\n" +" IdEjecutivo order by Ejecutivo;";
        vendedor.addOptions(getServerPoolName(),sqlVendedores);
        
        
        // Car options are the active models of the session's IdMarca in the corporate catalog,
        // sorted by name.
        InputSelect autos = new InputSelect("IdAuto", "   Auto   ",false);
        autos.addOption("", "  (TODOS)  ");
        String idMarca = getSessionValue("IdMarca");
        
        
        
        String sqlAutos="";
        sqlAutos+="Select IdAuto, Nombre From "+ getCorporateCatalogsSeminuevos() +".Autos Where IdMarca = '" + idMarca + "' And Activo <> 0 Order By Nombre";
        autos.addOptions(getServerPoolName(), sqlAutos);
        
        // +Otro select atras de cuantos dias
        InputSelect cierremasdias  = new InputSelect("cierremas", "Con Cierre", false);
        cierremasdias.addOption("", "(TODOS)");
        cierremasdias.addOption("menosquince", "15 días atras");
        cierremasdias.setRequired(false);

        // agrega todo a iterar una tabla
        filtroDate.addCol(null, null, "nowrap='true'").add(inicioDeCierre);
        filtroDate.addCol(null, null, null, "width: 50px;");
        filtroDate.addCol(null, null, "nowrap='true'").add(finDeCierre);
        filtroDate.addCol(null, null, null, "width: 50px;");
        filtroDate.addCol(null, null, "nowrap='true'").add(tipoCliente);
        filtroDate.addCol(null, null, null, "width: 50px;");
        
        filtroDate.addRow();
        filtroDate.addCol(null, null, "nowrap='true'").add(vendedor);
        filtroDate.addCol(null, null, null, "width: 50px;");
        filtroDate.addCol(null, null, "nowrap='true'").add(autos);
        filtroDate.addCol(null, null, null, "width: 50px;");
        filtroDate.addCol(null, null, "nowrap='true'").add(cierremasdias);
        filtroDate.addCol(null, null, null, "width: 50px;");
        
        // Construye un objeto Button
        Button searchCitas = new Button("SearchCita", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
        // Asigna la URL de ejecucion de los filtros de busqueda
        searchCitas.submit("onclick", getURL("monitorbdc/propectos/encierre.html"),false, "getConfirmacionDeCierreContainer");
        
          // Otra al componente sumarysbdc:
        searchCitas.submit("onclick", getURL("sesionesbdc/citas/generadas/search.html"),false, "SummarySBDCContainer");
        
      //agrega la tabla 3 
        botonfiltro.addCol(null, null, null, null).add(searchCitas);
        // agrega la tabla de filtros 
         detail.addCol(null, null, null, "width: 100%;").add(filtroDate); // para mostrar en un calendario la fecha
         detail.addCol("95%");
         
         detail.addCol("5%");
         detail.add(botonfiltro);
        
        // Linea para mostrar el Grid Cierre
        detail.addRow();
        // The grid is built by addprocessListProspectosEnCierre, which places rows directly in the
        // Grid while the page is built.
        detail.addCol("SummaryCitas", null, null, "width: 100%;").add(addprocessListProspectosEnCierre());
        // En Cierre posts to the confirm URL for the selected prospect.
        Button confirm = new Button("EnCierre", getSystemImage("actions/ok.png"), "En Cierre", "Permite confirmar prospecto en cierre");
        confirm.submit("onclick", getURL("monitorbdc/propectos/encierre/process/confirm.html"), false);
        botones.addCol(null, null, null, "width: 100%;");
        botones.addCol(null, null, "nowrap='true'").add(confirm);
        detail.addRow();
        detail.addCol(null, null, null, "width: 100%;").add(botones);
        
        table.addCol();
        // Toggles ConfirmacionDeCierre, the hidden detail table.
        HTMLElement upDown = new HTMLImg("xConfirmacionDeCierre", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('ConfirmacionDeCierre');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Confirmación de Cierre").add(upDown);
        table.addRow();
        table.addCol(null, "scorecomponent").add(detail);
        return table;
     }

     
     /**
      * Wraps the grid from processListProspectosEnCierre in a div with id ListProspectosEnCierre.
      */
     protected final HTMLDiv getListProspectosEnCierreContainer()
     {
       HTMLDiv div = new HTMLDiv("ListProspectosEnCierre", null, null, "width: 100%;");
       div.add(processListProspectosEnCierre());
       return div;
     }

   
   /**
    * Builds the closing list with its rows placed in the returned Grid itself. Each follow-up from
    * getSentenceProspectosDeCierre is shown unless its prospect's business-type record for the
    * same process has Cierre "1". Unlike processListProspectosEnCierre, no client-type filter is
    * applied.
    */
   public Grid addprocessListProspectosEnCierre()
    {
        Grid lista = getListProspectosEnCierreGrid();
        
        TipoActividadDetalle  tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
        // The start defaults to day 1 of the current month and the end to today. These are the
        // initial values of the two date pickers, so the first view covers the month up to today.
        String inicio = (isValidParameter("InicioDeCierreYear") ? getParameter("InicioDeCierreYear") : getCurrentYear()) + "-" +
                        (isValidParameter("InicioDeCierreMonth") ? getParameter("InicioDeCierreMonth") : getCurrentMonth()) + "-" +
                        (isValidParameter("InicioDeCierreDay") ? getParameter("InicioDeCierreDay") : "1") + " 00:00:00";
        
        String fin = (isValidParameter("FinDeCierreYear") ? getParameter("FinDeCierreYear") : getCurrentYear()) + "-" +
                       (isValidParameter("FinDeCierreMonth") ? getParameter("FinDeCierreMonth") : getCurrentMonth()) + "-" +
                       (isValidParameter("FinDeCierreDay") ? getParameter("FinDeCierreDay") : getCurrentDay()) + " 23:59:59";
        // The three lookup objects are created once and searched again for every row.
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        try
        {
            ConnectionManager connSeguimiento = getConnectionManager(getServerPoolName());
            try
            {
                if (connSeguimiento.executeQuery(getSentenceProspectosDeCierre(inicio, fin, "")))
                {
                    int total = 0;
                    while (connSeguimiento.next())
                    {
                        // The follow-up is loaded first because its IdProceso is needed by the
                        // next lookup.
                        seguimiento.search("IdSeguimiento='" + connSeguimiento.getString("IdSeguimiento") + "'");
                        
                        // The business-type record is matched by prospect and by the follow-up's
                        // process, so it must run after the search above.
                        prospectosTipoNegocio.search("IdProspecto='" + connSeguimiento.getString("IdProspecto") + "' and IdProceso='" + seguimiento.getValue("IdProceso") + "'");
                        ejecutivos.search("IdEjecutivo='" + connSeguimiento.getString("IdPropietario") + "'");
                        if(!prospectosTipoNegocio.getValue("Cierre").equalsIgnoreCase("1"))
                        {
                            
                            tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + connSeguimiento.getString("IdTipoActividadDetalle") + "' ");
                          
                            lista.addRow();
                            lista.setValue(connSeguimiento.getString("IdProspecto"));
                            lista.setValue(connSeguimiento.getString("IdSeguimiento"));
                            // total counts only rows that passed the Cierre test, so the numbering
                            // has no gaps.
                            lista.setValue(total + 1);
                            lista.setValue(connSeguimiento.getString("prospecto"));
                            lista.setValue(ejecutivos.getNombreCompleto());
                            lista.setValue(getAdminGrupo(ejecutivos.getValue("IdGrupo")));
                            // getTipoCliente runs its own lookups for each shown row, with the
                            // same range.
                            lista.setValue(getTipoCliente(connSeguimiento.getString("IdProspecto"), inicio, fin));
                            lista.setValue(tipoActividadDetalle.getValue("Nombre"));
                            lista.setValue(connSeguimiento.getString("Programada"));
                            lista.setValue(connSeguimiento.getString("Observaciones"));
                            total++;
                        }
                  
                    }
                    
                }
            }
            catch (Exception ispwe)
            {
                registerError("addprocessListProspectosEnCierre.sinInformacion", ispwe);
            }
            connSeguimiento.close();
        }
        catch (Exception ex)
        {
            registerError("addprocessListProspectosEnCierre", ex);
        }
        return lista;
    }

    
     /**
      * Same selection as addprocessListProspectosEnCierre, but rows go through the response script
      * and the client-type filter is applied. The returned Grid carries only its columns.
      */
     public Grid processListProspectosEnCierre()
    {
        Grid lista = getListProspectosEnCierreGrid();
        
        TipoActividadDetalle  tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
        String inicio = (isValidParameter("InicioDeCierreYear") ? getParameter("InicioDeCierreYear") : getCurrentYear()) + "-" +
                        (isValidParameter("InicioDeCierreMonth") ? getParameter("InicioDeCierreMonth") : getCurrentMonth()) + "-" +
                        (isValidParameter("InicioDeCierreDay") ? getParameter("InicioDeCierreDay") : "1") + " 00:00:00";
        
        String fin = (isValidParameter("FinDeCierreYear") ? getParameter("FinDeCierreYear") : getCurrentYear()) + "-" +
                       (isValidParameter("FinDeCierreMonth") ? getParameter("FinDeCierreMonth") : getCurrentMonth()) + "-" +
                       (isValidParameter("FinDeCierreDay") ? getParameter("FinDeCierreDay") : getCurrentDay()) + " 23:59:59";

        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());

        try
        {
            ConnectionManager prospectosEnCierre = new ConnectionManager(getServerPoolName());
            try
            {
                if (prospectosEnCierre.executeQuery(getSentenceProspectosDeCierre(inicio, fin, "")))
                {
                    int total = 0;
                    while (prospectosEnCierre.next())
                    {
                        seguimiento.search("IdSeguimiento='" + prospectosEnCierre.getString("IdSeguimiento") + "'");
                        
                        prospectosTipoNegocio.search("IdProspecto='" + prospectosEnCierre.getString("IdProspecto") + "' and IdProceso='" + seguimiento.getValue("IdProceso") + "'");
                        ejecutivos.search("IdEjecutivo='" + prospectosEnCierre.getString("IdPropietario") + "'");
                        // Prospects with Cierre "1" are skipped before any client-type lookup.
                        if("1".equalsIgnoreCase(prospectosTipoNegocio.getValue("Cierre")))
                            continue;
                        
                        // The client type is worked out once and used both for the filter and for
                        // the displayed value.
                        String tipoCliente = getTipoCliente(prospectosEnCierre.getString("IdProspecto"), inicio, fin);
                        //Comprobamos si tiene el combo con contenido para filtrar, si es asi filtramos 
                        // sino solo agregamos los resultados
                            if(!"".equals(getParameter("tipoCliente")) && !tipoCliente.equals(getParameter("tipoCliente")))
                                continue;
                        // Values follow the column order of getListProspectosEnCierreGrid:
                        // prospect id, follow-up id, number, name, executive, group admin, client
                        // type, activity detail, date and notes.
                        getResponseScript().addGridRow();
                        getResponseScript().setGridValue(prospectosEnCierre.getString("IdProspecto"));
                        getResponseScript().setGridValue(prospectosEnCierre.getString("IdSeguimiento"));
                        getResponseScript().setGridValue((total + 1) + "");
                        getResponseScript().setGridValue(prospectosEnCierre.getString("prospecto"));
                        getResponseScript().setGridValue(ejecutivos.getNombreCompleto());
                        getResponseScript().setGridValue(getAdminGrupo(ejecutivos.getValue("IdGrupo")));
                        getResponseScript().setGridValue(tipoCliente);
                        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + prospectosEnCierre.getString("IdTipoActividadDetalle") + "' ");
                        getResponseScript().setGridValue(tipoActividadDetalle.getValue("Nombre"));
                        getResponseScript().setGridValue(prospectosEnCierre.getString("Programada"));
                        getResponseScript().setGridValue(prospectosEnCierre.getString("Observaciones"));
                        
                        total++;
                    }
                }
            }
            catch (Exception ispwe)
            {
                registerError("processListProspectosEnCierre.ConnectionManager", ispwe);
            }
            prospectosEnCierre.close();
        }
        catch (Exception ex)
        {
            registerError("processListProspectosEnCierre", ex);
        }
        return lista;
    }

    
    /**
     * The column order here must match the order in which both list builders write values. The two
     * id columns have width 0.
     */
    protected Grid getListProspectosEnCierreGrid()
    {
        Grid grid = new Grid("ListProspectosEnCierreGrid", "", true);
        grid.addColumn("IdProspecto", "IdProspecto", 0);
        grid.addColumn("IdSeguimiento", "IdSeguimiento", 0);
        grid.addColumn("count", "#", CommonConstants.AlignType.Center, 30);
        grid.addColumn("Prospecto", "Nombre", CommonConstants.AlignType.Left, 160);
        grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 160);
        grid.addColumn("AdminGrupo", "Administrador de Grupo", CommonConstants.AlignType.Left, 160);
        grid.addColumn("TipoCliente", "Tipo Cliente", CommonConstants.AlignType.Center, 150);
        grid.addColumn("TipoActividadDetalle", "Tipo Seguimiento Detalle", CommonConstants.AlignType.Center, 200);
        grid.addColumn("Programada", "Programada", CommonConstants.AlignType.Center, 130);
        grid.addColumn("Observaciones", "Observaciones", CommonConstants.AlignType.Left, 250);

        // Selecting a row loads the summary page, with UrlReturn=D, into
        // MainFrameInformationDisplay.
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D"));
        grid.setShowPreview(true);
        grid.setRequired(false);

        return grid;
    }

    
    /**
     * Builds the SQL for pending follow-ups whose activity detail is in the MonitorBDC/Cierre
     * list. It filters by executive and car when those request parameters are present, and by
     * either the given range or the last 15 days. Rows are grouped to one per process.
     */
    protected String getSentenceProspectosDeCierre(String inicio, String fin, String IdEjecutivo)
    {
        String sql = "";
        sql += "SELECT \n";
        // The prospect name joins four name parts with spaces.
        sql += "     a.IdProspecto, concat(a.nombre, ' ', a.segundonombre, ' ', a.Paterno, ' ', a.materno) as prospecto,\n";
        // Programada is formatted year-month-day hour:minute for display, and the raw value is
        // kept as prog for sorting.
        sql += "    a.IdPropietario, b.IdTipoActividadDetalle, Date_Format(b.Programada, '%Y-%m-%d %H:%i') As Programada, b.Programada as prog, \n";
        sql += "    b.Observaciones, b.IdSeguimiento, b.IdProceso\n";
        sql += "FROM\n";
        sql += getDealerDatabase() + ".prospectos a,\n";
          
        sql += getDealerDatabase() + ".seguimientos b\n";
        // prospectostiponegocio enters the FROM list whenever cierremas is sent. The masquince
        // branch below joins it to the prospect and tests its FechaCierre.
        if(isValidParameter("cierremas"))
        sql += "," +getDealerDatabase() + ".prospectostiponegocio c\n";
             
        sql += "WHERE\n";
        sql += "\ta.IdProspecto=b.IdProspecto\n";
        // The system parameter goes inside IN ( ) as it is stored, so it must hold a
        // comma-separated list written in SQL syntax.
        sql += "     and b.IdTipoActividadDetalle in (" + getParametroDeSistema("MonitorBDC", "Cierre") + ") \n";
        // Los valores de la peticion se escapan antes de ir dentro de comillas
        if (isValidParameter("IdEjecutivo")){ sql += " and  a.IdPropietario= '" + getParameter("IdEjecutivo").replace("\\", "\\\\").replace("'", "''") +"' ";}
        if (isValidParameter("IdAuto")) {sql += " and  a.IdAuto= '" + getParameter("IdAuto").replace("\\", "\\\\").replace("'", "''") +"' ";}
        // menosquince replaces the given range with the 15 days up to today. Any other value, or
        // none, uses the inicio and fin arguments, which are escaped here.
        if(isValidParameter("cierremas")&& getParameter("cierremas").equals("menosquince")){
        sql += "\tand year(b.cumplida)=1900 \n" +
                   " and programada between DATE_ADD(curdate(), INTERVAL -15 DAY) and curdate() \n";
        }else
        {
        sql += "\tand year(b.cumplida)=1900 \n" +
                   " and programada between '" + inicio.replace("\\", "\\\\").replace("'", "''") + "' and '" + fin.replace("\\", "\\\\").replace("'", "''") + "' \n";
        }
         // masquince keeps prospects with no sale in ventas whose business-type FechaCierre is set
         // and falls more than 15 days after its Registro.
         if(isValidParameter("cierremas")&& getParameter("cierremas").equals("masquince")){
        sql += " AND (( a.IdProspecto not in (Select IdProspecto from  " + getDealerDatabase() +".ventas)) ) "
                + " AND a.IdProspecto=c.IdProspecto "
                + " and c.FechaCierre <> '1900-01-01 00:00:00' "
                + " and c.FechaCierre > DATE_ADD(c.Registro, INTERVAL 15 DAY) ";
        }
        
        // Grouping by b.IdProceso leaves one row per process. Rows come out by the raw scheduled
        // datetime, earliest first.
        sql += "      \n group by b.IdProceso order by prog asc;";
        

        return sql;
    }

    /**
     * Returns the full name of one active profile-1 executive of the session's distributor in the
     * given group. It returns an empty string when none is found or the query fails, and limit 1
     * means only the first match is used.
     */
    protected String getAdminGrupo(String IdGrupo)
    {
        String admin = "";
     
            String sql =
        "SELECT \n" +
"    a.IdEjecutivo, CONCAT(a.Nombre, ' ', a.Paterno, ' ', a.Materno) AS nombre, a.IdGrupo\n" +
"FROM\n" +
"    " + getDealerDatabase() + ".ejecutivos a,\n" +
"    sicopdb.usuarios b\n" +
"WHERE\n" +
"    a.IDEjecutivo = b.IdUsuario AND b.IdPerfil = 1\n" +
"        AND a.Activo <> 0\n" +
"        AND a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") +"'\n" +
"        AND a.IdGrupo = '" + IdGrupo +"'\n" +
"limit 1;";
        try
        {           
            ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
            try
            {
                if (connVisit.executeQuery(sql) && connVisit.next())
                     admin =connVisit.getString("nombre"); 
                                   
            }
            catch (Exception ispwe)
            {
                registerError("getAdminGrupo.CommandManager", ispwe);
            }
            connVisit.close();
        }
        catch (Exception ex)
        {
            registerError("getAdminGrupo", ex);
        }
        
           return admin;
    }


    /**
     * Classifies a prospect for the closing list. It returns Citas cumplidas when the prospect has
     * a visit in the range with a status from MonitorBDC/CitasCumplidas, otherwise Fresh up,
     * otherwise Be back, otherwise an empty string. The checks run in that order and the first
     * match wins.
     */
    protected String getTipoCliente (String IdProspecto,String inicio, String fin)
    {
        String tipo = "";
        new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosVisitasDelDia v = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getDealerDatabase());
        // The status list goes inside IN ( ) as the system parameter stores it. The range bounds
        // are escaped.
        if(v.search("IdProspecto='" + IdProspecto + "'  and Status in ("+ getParametroDeSistema("MonitorBDC", "CitasCumplidas") + ")  and Programada between '" + inicio.replace("\\", "\\\\").replace("'", "''")+"' and '"+fin.replace("\\", "\\\\").replace("'", "''")+"'"))
        {
            tipo = "Citas cumplidas";
        }
        else if(isFreshUp(IdProspecto))
            tipo = "Fresh up";
        
        else if(isBeback(IdProspecto))
            tipo = "Be back";
        
        return tipo;
    }
}
