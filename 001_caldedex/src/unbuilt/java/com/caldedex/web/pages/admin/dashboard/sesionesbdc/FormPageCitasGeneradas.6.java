/*
 * Builds the server-side pieces of a BDC sessions dashboard: a form for changing an executive's
 * phone extension, a contact-priority count table, a date-filtered contact-history table, and a
 * grid of executives with their session status for today. Container methods wrap component
 * methods, and those wrap table or grid methods that run SQL and call a detail method per row to
 * get each count or label. Queries take their filters from session values (IdPerfil, IdUsuario,
 * IdDistribuidor, IdGrupo) and from request parameters. Each query opens its own ConnectionManager
 * and closes it in the same method. Element ids such as Prioridades, HistorialContacto and
 * HistorialContactoListContainer are the targets of the client-side MostrarOcultar toggles and the
 * history search submit.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;

/**
 * Inherits form, frame, connection, parameter and session helpers from CALDEDEXCommonComponents,
 * and overrides three of its priority methods.
 */
public class FormPageCitasGeneradas extends CALDEDEXCommonComponents {

	/**
	 * Loads the executive named by the IdEjecutivoExt request parameter from the sicopbdc database
	 * on the BDC pool. It then builds a two-row form pre-filled from that record.
	 */
	public void initFormChangeExtension(CommonConstants.TransactionType theTransactionType) {
		EjecutivosTelefonia theEjecutivosTelefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), "sicopbdc");
		// The parameter is escaped before it goes into the quoted literal. A null parameter comes
		// back as null and is concatenated as the text null.
		theEjecutivosTelefonia.search(" IdEjecutivo='"+escapeSqlLiteral(getParameter("IdEjecutivoExt"))+"' ");
		// Republishes the executive's id under IdEjecutivo, taken from the loaded record rather
		// than from the raw request value.
		addParameter("IdEjecutivo", theEjecutivosTelefonia.getValue("IdEjecutivo"));
		// initForm must run before addForm and the frame calls below, because they use the form
		// and frame it prepares.
		initForm(theTransactionType, "CambioExtension", "Datos", false, false);
		form=addForm("ExtensionForm");
		form.addRow();
		form.addCol();
		form.add(getInputText("Extension", "Extension", 100, theEjecutivosTelefonia.getValue("Extension"), CommonConstants.InputCaptureType.Integer));
		InputCheckbox theInputCheckbox= new InputCheckbox("Sigueme", "Telefonia: ", 1);
		// The single Sigueme option starts checked when the stored Sigueme flag is true.
		theInputCheckbox.addOption("1", "Sigueme", theEjecutivosTelefonia.getBoolean("Sigueme"));
		form.addRow();
		form.addCol();
		form.add(theInputCheckbox);
		frame.add(form);
		super.add(this.frame);
		// Save posts the form to the update URL and carries IdEjecutivoExt in the query string, so
		// the update handler can find the same executive again.
		this.frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios").submit("onclick", getURL("change/exten/ejecutivo/update.html?IdEjecutivoExt="+getParameter("IdEjecutivoExt")));
		// Cerrar only hides the parent window's dialog through client script, so nothing is
		// submitted.
		this.frame.addLeftButton(getSystemImage("actions/back.png"), "Cerrar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
	}

	/**
	 * Makes a value fit inside a single-quoted SQL literal by doubling backslashes and single
	 * quotes, so O'Neil becomes O''Neil and a\b becomes a\\b. Returns null for null.
	 */
	private static String escapeSqlLiteral(String value){
		if(value==null){ return null; }
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Wraps the priority component in a dashboardcontainer div so a page can place it as one
	 * block.
	 */
	public final HTMLDiv getPrioridadesContainer(){
		HTMLDiv thePrioridadesContainer=new HTMLDiv("PrioridadesContainer", "dashboardcontainer", null, "width: 100%;");
		thePrioridadesContainer.add(getPrioridadesComponent());
		return thePrioridadesContainer;
	}
	
	/**
	 * Puts the priority TableView into a single full-width cell.
	 */
	@Override
	protected HTMLTable getPrioridadProspectoComponent(){
		HTMLTable thePrioridadProspectoComponent=new HTMLTable("PrioridadProspectoComponent", null, null, "width: 100%;");
		thePrioridadProspectoComponent.addRow();
		thePrioridadProspectoComponent.addCol(null, null, null,null).add(getPrioridadProspectoTable());
		return thePrioridadProspectoComponent;
	}
	
	/**
	 * Lists every active priority for the session profile, in Jerarquia then prioridad order. A
	 * priority appears only when its prospect count is above zero, and its count cell links to the
	 * priority detail page.
	 */
	@Override
	protected TableView getPrioridadProspectoTable(){
		ConnectionManager thePrioridadC;
		HTMLTd thePrioridadDetalle;
	
		TableView thePrioridadProspectoTable = new TableView("PrioridadProspectoTableView");		
		String theQuery= "SELECT IdPrioridad, NombreVista, Sentencia, IdEncuesta, Jerarquia, Titulo, Tipo FROM "+this.getDealerDatabase()+".prospectosprioridad where (IdPerfil='"+getSessionValue("IdPerfil")+"') and Activo<>0 order by Jerarquia asc, prioridad asc;";
		String primerJerarquia="";
		int contador=0;
		thePrioridadProspectoTable.addColumn("Titulo","Nombre Prioridad", 60.0, CommonConstants.AlignType.Left);
		thePrioridadProspectoTable.addColumn("Prioridad","Prioridad",20.0,CommonConstants.AlignType.Center);
		thePrioridadProspectoTable.addColumn("Cantidad","#",20.0,CommonConstants.AlignType.Center);
		try{
			thePrioridadC=getConnectionManager(getServerPoolName());
			try{
				// Rows are added only when the query succeeds. A failed query leaves the table
				// with its three columns and no rows.
				if(thePrioridadC.executeQuery(theQuery)){
					
					while(thePrioridadC.next()){
						// Runs the count query once to decide whether to list the row. A
						// non-numeric result throws, and the inner catch ends the loop while
						// keeping the rows added so far.
						if(Integer.parseInt(getPrioridadDetail(thePrioridadC.getString("IdPrioridad"),thePrioridadC.getString("NombreVista"),thePrioridadC.getString("Sentencia"),thePrioridadC.getString("IdEncuesta")))>0){
					
							// Records the Jerarquia of the first row that gets listed. After
							// contador becomes 1 it is never overwritten.
							if (contador==0) {primerJerarquia=thePrioridadC.getString("Jerarquia");}
							contador=1;
							thePrioridadProspectoTable.addRow();
							thePrioridadProspectoTable.setValue(thePrioridadC.getString("Titulo"));
							// Runs the count query a second time for the text shown in the cell,
							// and keeps the cell so a click action can be attached.
							thePrioridadDetalle=thePrioridadProspectoTable.setValue(getPrioridadDetail(thePrioridadC.getString("IdPrioridad"),thePrioridadC.getString("NombreVista"),thePrioridadC.getString("Sentencia"),thePrioridadC.getString("IdEncuesta")));
							// A click opens the detail page with the row's Tipo, IdPrioridad and
							// IdEncuesta and a fixed IdOpcion of 0.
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
			// Close sits outside the inner try, so it still runs after a query or row error that
			// the inner catch has logged.
			thePrioridadC.close();
		}catch (Exception ex){ registerError("getPrioridadProspectoTable", ex); }
		// When no connection is available, the outer catch logs the error and the table comes back
		// with headers only.
		return thePrioridadProspectoTable;
	}
	
	/**
	 * Counts the distinct prospects in the view named by NombreVista, optionally filtered by the
	 * sentencia clause. Returns the count as text, or "0" when the query fails or yields no row.
	 */
	@Override
	protected String getPrioridadDetail(String IdPrioridad, String NombreVista, String sentencia, String IdEncuesta ){
		getParametroDeSistema("MonitorBDC", "ANTICIPO");
		// An empty sentencia drops the WHERE clause, so NombreVista v with sentencia "" gives a
		// count over all of v. A null sentencia throws here, before the try, and the exception
		// goes to the caller.
		String theQuery="Select Count(Distinct IdProspecto) As Total From "+getDealerDatabase()+"."+NombreVista+"  "+((sentencia.length()>0)?" Where "+sentencia+" ":"")+"";
		String text = "0";
		try{
			ConnectionManager thePrioridadC=getConnectionManager(getServerPoolName());
			try{
				// Only the first result row is read. An aggregate without GROUP BY yields exactly
				// one row.
				if (thePrioridadC.executeQuery(theQuery) && thePrioridadC.next()) {
					text = thePrioridadC.getString("total");
				}
			}catch(Exception ex){ registerError("getPrioridadDetail.ConnectionManager", ex); }
			thePrioridadC.close();
		}catch (Exception ex){ registerError("getSeguimientoNoVendidosDetail", ex); }
		return text;
	}
	
	/**
	 * Builds the visible "Prioridades de Contacto" section: a header cell with an up arrow that
	 * toggles the inner table with id Prioridades, and below it the priority table spanning two
	 * columns.
	 */
	protected final HTMLTable getPrioridadesComponent(){
		HTMLTable theContentContainer=new HTMLTable("ContentContainer", "scorecomponent", null, "width: 100%;");
		HTMLTable thePrioridades= new HTMLTable("Prioridades", null, null, "width: 100%;");
		
		thePrioridades.addRow();
		
		thePrioridades.addCol(null, null, "colspan='2'", null).add(getPrioridadProspectoTable());
		
		theContentContainer.addCol();

		// The onclick passes the id of the inner table built above. Changing either id breaks the
		// show/hide toggle.
		HTMLElement theUpDown=new HTMLImg("xPrioridades",null,"src='/8.0/workspace/styles/images/frame/up.png' align='left' onclick=\"MostrarOcultar('Prioridades');\" ",
				"height: 24px; object-fit: contain; width: 30px; cursor: hand;");
		theContentContainer.addRow();
		theContentContainer.addCol(null, "scoregroup_dashboard",null,null, null, "Prioridades de Contacto").add(theUpDown);
		theContentContainer.addRow();
		theContentContainer.addCol(null, "scorecomponent", null,null, null).add(thePrioridades);
		return theContentContainer;
	}
	
	/**
	 * Resolves the display name of a follow-up's visit status in two steps: it finds the visit by
	 * IdSeguimiento, then looks up that Status in the brand database's status table. Returns a
	 * single space when nothing matches or the query fails.
	 */
	protected String getEstadoCitaDetail(String IdSeguimiento, String programada ){
		ProspectosVisitasDelDia theVisitas=new ProspectosVisitasDelDia(getDatasource(getServerPoolName()),getDealerDatabase());
		theVisitas.search("IdSeguimiento='"+IdSeguimiento+"'");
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
	 * Wraps the contact-history component in a dashboardcontainer div.
	 */
	public final HTMLDiv getHistorialContactoContainer(){
		HTMLDiv theHistorialContactoContainer=new HTMLDiv("HistorialContactoContainer", "dashboardcontainer", null, "width: 100%;");
		theHistorialContactoContainer.add(getHistorialContactoComponent());
		return theHistorialContactoContainer;
	}
	
	/**
	 * Gives the history table the id HistorialContactoListContainer. The search button in
	 * getHistorialContactoComponent names that id as the target of its submit.
	 */
	public final HTMLDiv getHistorialContactoListContainer(){
		HTMLDiv theHistorialContactoList=new HTMLDiv("HistorialContactoListContainer", null, null, "width: 100%;");
		theHistorialContactoList.add(getHistorialContactoTable());
		return theHistorialContactoList;
	}
	
	/**
	 * Puts the history TableView into a single full-width cell.
	 */
	protected HTMLTable getHistorialContactoProspectoComponent(){
		HTMLTable theHistorialContactoProspectoComponent=new HTMLTable("HistorialContactoProspectoComponent", null, null, "width: 100%;");
		theHistorialContactoProspectoComponent.addRow();
		theHistorialContactoProspectoComponent.addCol(null, null, null,null).add(getHistorialContactoTable());
		return theHistorialContactoProspectoComponent;
	}
	
	/**
	 * Lists each active priority for the session profile, in Prioridad order. Each row shows how
	 * many survey contacts the current user made for that priority's IdEncuesta within the chosen
	 * date range.
	 */
	protected TableView getHistorialContactoTable(){
		ConnectionManager theHistorialContactoC;
		HTMLTd theHistorialContactoDetalle;
	
		TableView theHistorialContactoProspectoTable = new TableView("HistorialContactoProspectoTableView");
	    
	    // Each part of the start and end dates falls back to today's value on its own, so when
	    // only the year parameters are valid, the month and day still come from the current date.
	    String inicio=(isValidParameter("InicioHistorialYear")?getParameter("InicioHistorialYear"):getCurrentYear())+"-"+(isValidParameter("InicioHistorialMonth")?getParameter("InicioHistorialMonth"):getCurrentMonth())+"-"+(isValidParameter("InicioHistorialDay")?getParameter("InicioHistorialDay"):getCurrentDay());
		String hasta=(isValidParameter("FinHistorialYear")?getParameter("FinHistorialYear"):getCurrentYear())+"-"+(isValidParameter("FinHistorialMonth")?getParameter("FinHistorialMonth"):getCurrentMonth())+"-"+(isValidParameter("FinHistorialDay")?getParameter("FinHistorialDay"):getCurrentDay());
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
						// The count is computed per row by getHistorialContactoDetail, using the
						// same inicio and hasta strings that go into the link below.
						theHistorialContactoDetalle=theHistorialContactoProspectoTable.setValue(getHistorialContactoDetail(inicio, hasta, theHistorialContactoC.getString("IdEncuesta")));
						// A click opens the admin priority detail in a desktop page called
						// Prospectos. It passes the priority title, the date range, IdEncuesta and
						// a fixed IdOpcion of 0.
						theHistorialContactoDetalle.openDesktopPage("onclick","Prospectos",getURL("/dashboard/prospectos/prioridadadmin/tipo/detail.html"))
						.addParameter("nombrePrioridad",theHistorialContactoC.getString("Titulo") )
						.addParameter("fechaIH", inicio)
						.addParameter("fechaFH", hasta)
				        .addParameter("IdEncuesta", theHistorialContactoC.getString("IdEncuesta"))
				        .addParameter("IdOpcion","0");
						theHistorialContactoDetalle.addLink();
						
						// Adds one hidden IdEncuesta input per row, so a submitted form carries
						// one value for each listed priority.
						theHistorialContactoProspectoTable.add(new HTMLInput("IdEncuesta", null,"type='hidden' value='"+theHistorialContactoC.getString("IdEncuesta")+"'"));
					}
				}
			}catch(Exception ex){ registerError("getHistorialContactoProspectoTable.ConnectionManager", ex); }
			theHistorialContactoC.close();
		}catch (Exception ex){ registerError("getHistorialContactoProspectoTable", ex); }
		return theHistorialContactoProspectoTable;
	}
	
	/**
	 * Counts the survey detail records for IdEncuesta that the session user rated and that already
	 * have a row in encuestasresultados. Returns "0" on failure or when there is no row.
	 */
	protected String getHistorialContactoDetail(String fechaI, String fechaF, String IdEncuesta ){
		getParametroDeSistema("MonitorBDC", "ANTICIPO");
		
		// The range covers whole days at both ends: fechaI from 00:00:00 through fechaF at
		// 23:59:59. Equal dates count that one day.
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
	 * Builds the "Historial de Contacto" section: a header with a down arrow, and a body with
	 * start and end date pickers, a filter button and the history list.
	 */
	protected final HTMLTable getHistorialContactoComponent(){
		HTMLTable theContentContainer=new HTMLTable("ContentContainer", "scorecomponent", null, "width: 100%;");
		// The body starts hidden with display:none and is shown by the
		// MostrarOcultar('HistorialContacto') toggle on the header image.
		HTMLTable theHistorialContactoProspectoComponent= new HTMLTable("HistorialContacto", null, null, "width: 100%; display:none;");
		HTMLTable thebotonfiltro= new HTMLTable(null,null,null, "width: 3%;");
		HTMLTable thefiltroDate= new HTMLTable(null,null, null, "width: 100%;");
		
		
		theHistorialContactoProspectoComponent.addRow();
 		
		// The picker names InicioHistorial and FinHistorial are the prefixes of the Year, Month
		// and Day parameters that getHistorialContactoTable reads. Invalid or missing parts
		// default to today.
		InputDate theInicioCita=new InputDate("InicioHistorial", "Fecha inicio", (isValidDateParameter("InicioHistorialYear")?Integer.parseInt(getParameter("InicioHistorialYear")):getCurrentYear()), (isValidDateParameter("InicioHistorialMonth")?Integer.parseInt(getParameter("InicioHistorialMonth")):getCurrentMonth()), (isValidDateParameter("InicioHistorialDay")?Integer.parseInt(getParameter("InicioHistorialDay")):getCurrentDay()));
 		InputDate theFinCita=new InputDate("FinHistorial","Fecha fin", (isValidDateParameter("FinHistorialYear")?Integer.parseInt(getParameter("FinHistorialYear")):getCurrentYear()), (isValidDateParameter("FinHistorialMonth")?Integer.parseInt(getParameter("FinHistorialMonth")):getCurrentMonth()), (isValidDateParameter("FinHistorialDay")?Integer.parseInt(getParameter("FinHistorialDay")):getCurrentDay()));
 		thefiltroDate.addCol(null, null, "nowrap='true'").add(theInicioCita);
 		thefiltroDate.addCol(null, null, null,"width: 100%;");
 	    thefiltroDate.addCol(null, null, "nowrap='true'").add(theFinCita);
 	    Button theSearchCitas=new Button("SearchCita", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
 	    // Submits to the history search URL and renders the response into
 	    // HistorialContactoListContainer, so only the list is refreshed and not the whole section.
 	    theSearchCitas.submit("onclick", getURL("sesionesbdc/historial/contactos/search.html"),false, "HistorialContactoListContainer");
 	   	thebotonfiltro.addCol(null,null,null,null).add(theSearchCitas);
 	   	theHistorialContactoProspectoComponent.addCol(null,null,null,"width: 100%;").add(thefiltroDate);
 	   	theHistorialContactoProspectoComponent.addRow();
 	   	theHistorialContactoProspectoComponent.addCol().add(thebotonfiltro);
		theHistorialContactoProspectoComponent.addRow();
		theHistorialContactoProspectoComponent.addCol(null, null, "colspan='2'", null).add(getHistorialContactoListContainer());
		
		theContentContainer.addCol();

		// The onclick passes the id of the hidden body table. Changing either id breaks the
		// toggle.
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
		// Wraps the session-start component in a dashboardcontainer div.
		HTMLDiv theInicioSesionContainer=new HTMLDiv("InicioSesionContainer", "dashboardcontainer", null, "width: 100%;");
		theInicioSesionContainer.add(getInicioSesionComponent());
		return theInicioSesionContainer;
	}
	/**
	 * Gives the session grid the id InicioSesionListContainer so it can be placed or replaced as
	 * one block.
	 */
	public final HTMLDiv getInicioSesionListContainer(){
		HTMLDiv theInicioSesionList=new HTMLDiv("InicioSesionListContainer", null, null, "width: 100%;");
		theInicioSesionList.add(getInicioSesionTable());
		return theInicioSesionList;
	}
	protected HTMLTable getInicioSesionProspectoComponent(){
		HTMLTable theInicioSesionProspectoComponent=new HTMLTable("InicioSesionProspectoComponent", null, null, "width: 100%;");
		theInicioSesionProspectoComponent.addRow();
		theInicioSesionProspectoComponent.addCol(null, null, null,null).add(getInicioSesionTable());
		return theInicioSesionProspectoComponent;
	}
	/**
	 * Builds a selectable grid of active executives from the session's distributor who have the
	 * user profile the query requires. Each row shows today's session status and the time spent,
	 * formatted as a chronometer string.
	 */
	protected Grid getInicioSesionTable(){
		Grid InicioSesionPorGrid;
		InicioSesionPorGrid= new Grid("EjecutivosIniciarSesionPorGrid","Seleccione ejecutivo para Iniciar Sesión",true);
		
		String inicio=(isValidParameter("InicioHistorialYear")?getParameter("InicioHistorialYear"):getCurrentYear())+"-"+(isValidParameter("InicioHistorialMonth")?getParameter("InicioHistorialMonth"):getCurrentMonth())+"-"+(isValidParameter("InicioHistorialDay")?getParameter("InicioHistorialDay"):getCurrentDay());
		String hasta=(isValidParameter("FinHistorialYear")?getParameter("FinHistorialYear"):getCurrentYear())+"-"+(isValidParameter("FinHistorialMonth")?getParameter("FinHistorialMonth"):getCurrentMonth())+"-"+(isValidParameter("FinHistorialDay")?getParameter("FinHistorialDay"):getCurrentDay());
		String statusSE="";
		String duracionVer="";
		// Joins each executive to its user record in sicopdb.usuarios by id, keeping only IdPerfil
		// 3, active executives and the session's IdDistribuidor.
		String theQuery="SELECT \n" + 
				"	a.IdEjecutivo, CONCAT(a.Nombre, ' ', a.Paterno, ' ', a.Materno) AS nombre, a.IdGrupo \n" + 
				"FROM \n" + 
				""+ getDealerDatabase() +".ejecutivos a,\n" +
				"    sicopdb.usuarios b \n" + 
				"where \n" + 
				"   a.IdEjecutivo = b.IdUsuario AND b.IdPerfil = 3 and a.Activo<>0 \n"+
				" And a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") +"' ";
		
		// When the session IdGrupo equals this fixed value, no group filter is added and every
		// group of the distributor is listed. Any other value limits the list to that group.
		if("0000000000".equalsIgnoreCase(getSessionValue("IdGrupo"))){
			theQuery= theQuery + " ";
		}else{
			theQuery= theQuery + "	and a.IdGrupo='"+ getSessionValue("IdGrupo") +"'";
		}
		theQuery= theQuery + " order by nombre asc";	
			
			// The id column is given zero width, so it is carried in each row without taking
			// visible space.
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
						
						// Maps the executive's session status code to a label: 1 gives Finalizada,
						// 0 gives En Proceso, 2 gives En Pausa, and any other value gives Por
						// Iniciar.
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
						
						SesionesBDCGM theSesion=new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
					    // Finds the executive's session whose inicio falls on today's year, month
					    // and day. The result decides which time-spent branch below applies.
					    boolean existe =  theSesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and IdEjecutivo='"+theSelectEjecutivo.getString("IdEjecutivo")+"'");	
						if (existe==true) {
				    		 // When the session is finished or currently paused, the stored
				    		 // inicioalpausar value alone is formatted as the time spent.
				    		 if(theSesion.getValue("Status").equalsIgnoreCase("1") ||  theSesion.getValue("statusPausa").equalsIgnoreCase("1")){
				    			duracionVer=getDuracionFormatParaCrono(getDuracionMilliFormatGeneral(theSesion.getValue("inicioalpausar")));
								}else
								if(theSesion.getValue("statusPausa").equalsIgnoreCase("0")){
									// When the session is running and not paused, the time is
									// inicioalpausar plus the pause field converted by
									// getDuracionMilli; for example, 60000 plus 30000 gives 90000
									// before formatting.
									int sumatotal=theSesion.getInt("inicioalpausar")+Integer.parseInt(getDuracionMilli(theSesion.getValue("pausa")));
									duracionVer=getDuracionFormatParaCrono(getDuracionMilliFormatGeneral(String.valueOf(sumatotal)));
								} 
				    		 }else{
									// An executive with no session today shows the formatted value
									// of zero.
									duracionVer=getDuracionFormatParaCrono(getDuracionMilliFormatGeneral("0"));
				    		 }
						
						InicioSesionPorGrid.setValue(duracionVer);
					
				}
				}
			}catch(Exception ex){ registerError("getHistorialContactoProspectoTable.ConnectionManager", ex); }
			// Close runs even after the inner catch has logged a query or row error. The grid
			// keeps whatever rows were already added.
			theSelectEjecutivo.close();
		}catch (Exception ex){ registerError("getHistorialContactoProspectoTable", ex); }
		return InicioSesionPorGrid;
	}
}
