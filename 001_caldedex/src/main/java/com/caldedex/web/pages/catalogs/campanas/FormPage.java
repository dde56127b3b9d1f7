/*
 * Builds the pages of a campaign catalog: a list grid with name and active-state filters, a
 * summary panel for one campaign, and an insert, update or delete form. The form has a rich-text
 * content editor, a template-variable dropdown, a filter selector and an attachment uploader. Rows
 * of the dealer database's campanas table are read through SQL strings, and every request value
 * quoted inside them goes through escapeSql. initForm loads the campaign named by the IdCampana
 * request parameter and fills in default dates. For Update and Delete it lists attachments through
 * buscarArchivos and cargarImagenes, then picks the buttons by transaction type. A per-page
 * temporary id ties the uploader to a hidden TemporalId field, and insertCorreosImagenes
 * separately stores image rows in a table named with a per-user suffix, creating it when absent.
 */
package com.caldedex.web.pages.catalogs.campanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Campanas;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

/**
 * Extended by the list and image pages, which reuse this constructor, its scripts and the shared
 * constants.
 */
public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {
	
	protected final static String appImage = "actions/operator.png"; //NOTRANS
	protected final static String appTitle = "Catalogo Campañas"; //NOTRANS
	protected final static String appName = "Catalogo Campañas"; //NOTRANS
	/**
	 * Base path handed to the grid; the add, edit, delete and filter URLs built elsewhere in this
	 * class use the same catalogo/campanas/ prefix.
	 */
	protected final static String appURL = "catalogo/campanas/"; //NOTRANS
	protected final static String appListTitle = "Catalogo Campañas"; //NOTRANS
	
	/**
	 * Matches the id of the name input created in initForm, so that field is the one named as the
	 * focus control.
	 */
	protected final static String appFocusControl = "Nombre"; //NOTRANS
	String contenidoCampaña;
	String contentEditor;
	/**
	 * Constructor
	 * @param request Objeto javax.servlet.http.HttpServletRequest.
	 * @param response Objeto javax.servlet.http.HttpServletResponse.
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		// Passes the image, title and focus id up; appName and appURL are used later by initForm
		// and initGrid.
		super(request, response, appImage, appTitle, appFocusControl);
		
		addScriptReference(getScript("plantillas.js")); //NOTRANS
		addScriptReference(getScript("cleanCharacters.js")); //NOTRANS
		
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		initForm(transaction, appName, appTitle, false, false);
		// The hash code of this page object serves as a temporary id; the same string goes to the
		// uploader and to the hidden TemporalId field, so both carry one value per form load.
		String  temporalId="";
		temporalId=String.valueOf(hashCode());
		
		Campanas campanas = new Campanas(getDatasource(getServerPoolName()),getDealerDatabase());
		// Looks up the campaign by the IdCampana parameter, escaped so that a value such as A'1
		// becomes A''1 inside the SQL literal.
		campanas.search("IdCampana = '"+escapeSql(getParameter("IdCampana"))+"'");
		String inicio = "";
		String fin = "";
		inicio = getParameter("InicioCampana");
		fin = getParameter("FinCampana");
		// Request values take priority: the stored Inicio or Fin is used only when the request
		// left that field empty, so a redisplayed form keeps what was typed.
		if(inicio.equals("") && campanas.getValue("Inicio") != null)
			inicio = campanas.getValue("Inicio");
		if(fin.equals("") && campanas.getValue("Fin") != null)
			fin = campanas.getValue("Fin");
		NombresArchivosAdjunto archivosAdjuntosNombre=new NombresArchivosAdjunto();
		
		// With no start date from either source, the default is the first day of the current
		// month; Calendar months count from zero, hence the minus one, so month 3 becomes index 2
		// and formats as Y-03-01.
		if(inicio.equals("")){
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR,getCurrentYear());
			calendar.set(Calendar.MONTH,getCurrentMonth()-1);
			calendar.set(Calendar.DATE,1);
			SimpleDateFormat customDateFormat = new SimpleDateFormat("yyyy-MM-dd"); //NOTRANS
			inicio = customDateFormat.format(calendar.getTime());
		}
		if(fin.equals("")){
			// The default end date is today, zero-padded by hand: month 3 and day 7 give Y-03-07,
			// while month 11 and day 25 stay Y-11-25.
			fin = getCurrentYear() + "-" + (String.valueOf(getCurrentMonth()).length()==1 ? "0" : "") + getCurrentMonth() + "-" + (String.valueOf(getCurrentDay()).length()==1 ? "0" : "") + getCurrentDay();
		}
		
		String content = "";
		String replyLine="";
		addForm();
		
		form.addFrame("Datos de la Campaña ");
		form.addRow();
		form.addCol("35%");
		// Prefilled with the stored name; its id Nombre is the one named by appFocusControl.
		form.add(getInputText("Nombre", "Nombre", 50, campanas.getValue("Nombre")));
		form.addCol("15%");
		form.add(new InputDate("InicioCampana","Vigente Del",inicio));
		form.addCol("15%");
		form.add(new InputDate("FinCampana","Al",fin));
		
		form.addCol("28%");
		// Filter choices come from the dealer's busquedas table, with IdBusqueda as value and
		// Titulo as text, ordered by title, and the stored IdFiltro preselected.
		InputSelect select = getInputSelect("IdFiltro","Filtro", campanas.getValue("IdFiltro"),getServerPoolName(),"Select IdBusqueda, Titulo from  " + getDealerDatabase() + ".busquedas Order By Titulo");
		
		form.add(select);
		form.addCol("2%");
		Button button = new Button("Filtro",getSystemImage("actions/add.png"),"Permite crear un nuevo filtro avanzado");
		// Opens the filter builder page in a desktop window from the add button next to the filter
		// list.
		button.openDesktopPage("onclick", "Permite crear un nuevo filtro avanzado", getURL("srt/index.html"));
		button.addStyle("height","40px");
		form.add(button);
		
		form.addCol("5%");
		// Activo options map Si to 1 and No to 0, the same values the grid's Mostrar filter and
		// the ActivoLabel CASE expression use.
		InputOptions options = new InputOptions("Activo", "¿Activo?", 2, campanas.getValue("Activo"));
		options.addOption("1","Si");
		options.addOption("0","No");
		form.add(options);
		
		form.addRow("20px");
		form.addRow("300px");
		form.addCol("70%");
		String contenido="";
		// Stored Contenido becomes the editor text; when there is none, content and replyLine both
		// stay empty strings and the editor starts blank.
		if (campanas.getValue("Contenido")!=null){
			content = campanas.getValue("Contenido");
		}
		
		Editor editor = getEditor(replyLine + content);
		editor.addSpace("10px");
		
		// Puts the template-variable dropdown on the editor toolbar; that select also carries its
		// own onchange handler calling addVariable.
		editor.setElement(getVariables(), "onchange", CommonConstants.EditorActions.Bold);
		Frame frameContenido=new Frame("idFramecontenido", null,"Contenido de la Campaña", "100%", "100%");
		frameContenido.add(editor);
		form.add(frameContenido);
		
		form.addCol("20%");
		HTMLTable addArchivosAdjuntos = new HTMLTable(null,null,null,"width: 350px;");
		// The uploader posts to campanas/UploadAttach.html and is tagged with temporalId.
		UploadFiles files = new UploadFiles ("ImagenAuto", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("campanas/UploadAttach.html"), getSystemImage("actions/add_white.png"));
		files.setTemporalId(temporalId);
		// The delete action runs the client-side activateRemoveFromList for the ImagenAuto list.
		files.addAction(getSystemImage("actions/delete_white.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"ImagenAuto\");");
		addArchivosAdjuntos.addRow();
		addArchivosAdjuntos.addCol(null, null, null, "height: 450px;");
		// For Update and Delete this walks the campaign's attachment folder; for Insert it does
		// nothing.
		buscarArchivos(getParameter("IdCampana"), temporalId, transaction);
		String Campana=getParameter("IdCampana");
		cargarImagenes(Campana);
		// cargarImagenes yields null for Insert, so no names are added and the uploader list
		// starts empty.
		if(cargarImagenes(Campana)!=null){
			archivosAdjuntosNombre.size();
			for (String name:cargarImagenes(Campana))
				files.addContent (name);	
		}
		
		
		addArchivosAdjuntos.add(files);
		
			
		form.add(addArchivosAdjuntos);
		
		// Sends the same temporary id back with the submitted form.
		form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'")); //NOTRANS
		// Buttons depend on the transaction; any type other than Insert, Update or Delete gets no
		// buttons.
		switch(transaction) {
			case Insert:
				frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick", getURL("catalogo/campanas/index.html"));
				// Both save buttons post IdCampana to insert.html; the second one adds
				// Accion=Enviar, which is its only difference.
				frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda el registro actual").addParameter("IdCampana", getParameter("IdCampana")).submit("onclick", getURL("catalogo/campanas/insert.html")); //NOTRANS
				frame.addButton(getSystemImage("actions/save.png"), "Guardar y Enviar", "Envia el email.",CommonConstants.ButtonsType.Normal).addParameter("IdCampana", getParameter("IdCampana")).addParameter("Accion", "Enviar").submit("onclick", getURL("catalogo/campanas/insert.html"));
				break;
			
			
			case Update:
				// A campaign whose Enviado is 1 shows an error and gets no buttons at all, not
				// even Regresar, so it cannot be saved or sent again from this form.
				if (campanas.getValue("Enviado").equals("1")){
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Campañas");
					getResponseScript().addError("Esta campaña ya fue enviada.");
					getResponseScript().showMessage();
				}else{
					frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick", getURL("catalogo/campanas/index.html")); //NOTRANS
					frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual").addParameter("IdCampana", getParameter("IdCampana")).submit("onclick", getURL("catalogo/campanas/update.html")); //NOTRANS
					frame.addButton(getSystemImage("actions/save.png"), "Guardar y Enviar", "Envia el email.",CommonConstants.ButtonsType.Normal).addParameter("IdCampana", getParameter("IdCampana")).addParameter("Accion", "Enviar").submit("onclick", getURL("catalogo/campanas/update.html"));
				}
				break;
			case Delete:
				frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").redirect("onclick", getURL("catalogo/campanas/index.html")); //NOTRANS
				// Posts IdCampana to delete.html, the same URL the grid's block/unblock button
				// submits to.
				frame.addButton(getSystemImage("actions/delete.png"), "Eliminar", "Elimina el registro actual").addParameter("IdCampana", getParameter("IdCampana")).submit("onclick", getURL("catalogo/campanas/delete.html")); //NOTRANS
				break;
		}
	
		// The form joins the frame only after the buttons are set, and then the frame is added to
		// the page.
		frame.add(form);
		super.add(frame);
	}
	
	/**
	 * Obtiene el control <code>HTMLSelect</code> con las variables del catalogo.
	 * @return Objeto <code>HTMLSelect</code>.
	 */
	@Override
	public HTMLSelect getVariables() {
		// The dropdown is filled from the BDC database's template variables, grouped by their
		// variable group.
		HTMLSelect select  = new HTMLSelect("CatalogoDiv");
		ConnectionManager connection = new ConnectionManager(getBDCPoolName());
		String grAn = ""; //NOTRANS
		String s = "Select"; //NOTRANS
		s += "  b.Nombre As Grupo, a.IdVariable, a.Nombre, a.Variable ";
		s += "From ";
		s += "  " + getBDCDatabaseName() + ".PlantillasVariables a, " + getBDCDatabaseName() + ".PlantillasVariablesGrupo b ";
		s += "Where ";
		s += "  a.IdGrupo = b.IdGrupo ";
		s += "Order By ";
		s += "  b.Orden, a.Orden "; //NOTRANS
		// Rows arrive ordered by group order and then variable order, so each group's rows come
		// together. With groups A, A, B the loop opens A, adds two options, closes A, opens B and
		// adds one option; B is closed after the loop.
		if(connection.executeQuery(s)) {
			// The blank-valued placeholder is added first; if the query fails, the select has no
			// options and only the event below is attached.
			select.addOption("", "(VARIABLES)"); //NOTRANS
			while(connection.next()) {
				String gr = connection.getString("Grupo"); //NOTRANS
				// The comparison ignores case, so Ventas followed by VENTAS stays one group; the
				// first group has nothing open to close, hence the length check.
				if(!grAn.equalsIgnoreCase(gr)) {
					if(grAn.length() > 0)
						select.closeGroup();
					grAn = gr;
					select.openGroup(gr);
				}
				select.addOption(connection.getString("Variable"), connection.getString("Nombre")); //NOTRANS
			}
			if(grAn.length() > 0)
				select.closeGroup();
		}
		// The connection is closed whether or not the query succeeded.
		connection.close();
		select.addEvent("onchange", "addVariable(window, this);"); //NOTRANS
		return select;
	}
	
	 /**
	 * Obtiene el editor HTML.
	 * @param content Contenido del editor.
	 * @return Objeto Editor.
	 */
	@Override
	protected Editor getEditor(String content) {
		// The editor field is named Descripcion; buttons are added in toolbar order, with 8px
		// spacers between sets.
		Editor editor  = new Editor("Descripcion", content);
		editor.setButton(getSystemImage("editor/bold.png"), "Negritas", CommonConstants.EditorActions.Bold); //NOTRANS
		editor.setButton(getSystemImage("editor/italic.png"), "Italica", CommonConstants.EditorActions.Italic); //NOTRANS
		editor.setButton(getSystemImage("editor/underline.png"), "Subrayado", CommonConstants.EditorActions.Underline); //NOTRANS
		editor.setButton(getSystemImage("editor/strikethrough.png"), "Tachado", CommonConstants.EditorActions.Strikethrough); //NOTRANS
		editor.addSpace("8px");
		editor.setButton(getSystemImage("editor/alignleft.png"), "Alinear a la izquierda", CommonConstants.EditorActions.AlignLeft); //NOTRANS
		editor.setButton(getSystemImage("editor/aligncenter.png"), "Alinear al centro", CommonConstants.EditorActions.AlignCenter); //NOTRANS
		editor.setButton(getSystemImage("editor/alignright.png"), "Alinear a la derecha", CommonConstants.EditorActions.AlignRight); //NOTRANS
		editor.setButton(getSystemImage("editor/alignjustify.png"), "Justificar texto", CommonConstants.EditorActions.AlignJustify); //NOTRANS
		editor.addSpace("8px");
		editor.setButton(getSystemImage("editor/indentincrease.png"), "Aumentar Sangría", CommonConstants.EditorActions.IncreaseIndent); //NOTRANS
		editor.setButton(getSystemImage("editor/indentdecrease.png"), "Disminuir Sangría", CommonConstants.EditorActions.DecreaseIndent); //NOTRANS
		editor.addSpace("8px");
		editor.setButton(getSystemImage("editor/undo.png"), "Deshacer", CommonConstants.EditorActions.Undo); //NOTRANS
		editor.setButton(getSystemImage("editor/redo.png"), "Rehacer", CommonConstants.EditorActions.Redo); //NOTRANS
		editor.addSpace("8px");
		// The link button opens add/link.html as a 600 by 220 modal dialog.
		editor.setButton(getSystemImage("editor/link.png"), "Vínculo", CommonConstants.EditorActions.Link).openModalDialog("onclick", "Vínculo WEB", getURL("/add/link.html"), 600, 220, false); //NOTRANS
		editor.addSpace("8px");
		HTMLSelect select = new HTMLSelect("eMailFontName", null, "title='Fuente'"); //NOTRANS
		select.addOption("Arial"); //NOTRANS
		select.addOption("San Serif"); //NOTRANS
		select.addOption("Tahoma"); //NOTRANS
		select.addOption("Verdana"); //NOTRANS
		editor.setElement(select , "onchange", CommonConstants.EditorActions.FontName); //NOTRANS
		editor.addSpace("8px");
		// The color pickers start at black for text and white for background, and apply each
		// change on the input event.
		editor.setElement(new HTMLInput("eMailColor", "control", "type='color' value='#000000' title='Permite editar el color del texto'"), "oninput", CommonConstants.EditorActions.Color); //NOTRANS
		editor.addSpace("8px");
		editor.setElement(new HTMLInput("eMailColor", "control", "type='color' value='#FFFFFF' title='Permite ditar el color del fondo del texto'"), "oninput", CommonConstants.EditorActions.BackgroundColor); //NOTRANS
		return editor;
	}
	
	
	
	@Override
	public Grid initGrid() {
		// Built with no standard grid buttons; the filters and buttons below are added to the
		// toolbar by hand.
		Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
	
		grid.setRequired(false);
	
		InputText input = getInputText("NombreFilter", "Nombre", 200, getParameter("NombreFilter")); //NOTRANS
		input.setRequired(false);
		grid.addToToolbar(input, "400"); //NOTRANS
		
	
		// Mostrar values: -1 shows all, 1 only active, 0 only inactive; getSummarySentence turns
		// them into the Activo condition.
		InputSelect select = new InputSelect("Mostrar", "Mostrar", getParameter("Mostrar"), false);
		select.addOption("-1", "Mostrar Todos");
		select.addOption("1", "Sólo Activo");
		select.addOption("0", "Sólo Inactivo");
		grid.addToToolbar(select, "200");
	
		grid.addButton(getSystemImage("actions/filters.png"), "Permite filtrar los resultados").submit("onclick", getURL("catalogo/campanas/ValidaBusqueda.html"), false); //NOTRANS
		grid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro").redirect("onclick", getURL("catalogo/campanas/add.html")); //NOTRANS
		grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL("catalogo/campanas/edit.html")); //NOTRANS
		grid.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear el registro seleccionado").submit("onclick", getURL("catalogo/campanas/delete.html")); //NOTRANS
		// Reloads the index with NombreFilter empty, so getSummarySentence adds no name condition.
		grid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros").submit("onclick", getURL("catalogo/campanas/index.html?NombreFilter=&Mostrar=")); //NOTRANS
		
		// Column order must match the order of the five setValue calls made for each row.
		grid.addColumn("IdCampana", "Clave", 160);
		grid.addColumn("Nombre", "Nombre", 320);
		grid.addColumn("InicioCampana", "Inicio", CommonConstants.AlignType.Center, 180);
		grid.addColumn("FinCampana", "Fin", CommonConstants.AlignType.Center, 180);
		grid.addColumn("Activo", "Activo", CommonConstants.AlignType.Center, 120);
		
		
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if(connection.executeQuery(getSummarySentence(true))) {
					while(connection.next()) {
						grid.addRow();
						grid.setValue(connection.getString("IdCampana"));
						grid.setValue(connection.getString("Nombre"));
						// Parsing with yyyy-MM-dd reads only the leading date, so a stored value
						// with a time part shows as the date alone. A value that fails to parse
						// throws into the inner catch, which logs it and stops adding rows, while
						// the connection is still closed afterwards.
						DateFormat outputFormatter  = new SimpleDateFormat("yyyy-MM-dd"); //NOTRANS
						grid.setValue(outputFormatter.format(outputFormatter.parse(connection.getString("Inicio")))); //NOTRANS
						
						grid.setValue(outputFormatter.format(outputFormatter.parse(connection.getString("Fin")))); //NOTRANS
						
						grid.setValue(connection.getString("ActivoLabel")); //NOTRANS
					}
				}
			}catch(Exception e) {
				registerError("SummaryPage", e); //NOTRANS
			}
			connection.close();
		}catch(Exception e) {
			registerError("SummaryPage", e); //NOTRANS
		}
		return grid;
	}
	
	/**
	 * Obtiene la sentencia SQL para el grid.
	 * @param applyFilters Valor booleano que indica si se aplican los filtros.
	 * @return Sentencia SQL.
	 */
	@Override
	public String getSummarySentence(boolean applyFilters) {
		// Rows whose Nombre has zero length are always excluded.
		String s = "Select IdCampana, Nombre, Registro,Inicio,Fin ,Tipo, CASE WHEN Activo = 1 THEN 'Si' ELSE 'No' END AS ActivoLabel  From " + getDealerDatabase() + ".campanas "; //NOTRANS
		s += " WHERE    LENGTH(Nombre) >0"; //NOTRANS
		// With NombreFilter Ver and Mostrar 1 the statement becomes ... WHERE LENGTH(Nombre) >0
		// and Nombre Like '%Ver%' and Activo= '1' Order by IdCampana asc.
		if(isValidParameter("NombreFilter") && !getParameter("NombreFilter").equals("")) //NOTRANS
			s += " and Nombre Like '%" + escapeSql(getParameter("NombreFilter")) + "%' "; //NOTRANS
		// Any Mostrar other than -1 is compared to Activo as a quoted value.
		if(isValidParameter("Mostrar") && !getParameter("Mostrar").equals("-1")) //NOTRANS
			s += " and Activo= '" + escapeSql(getParameter("Mostrar")) + "' "; //NOTRANS
		s += " Order by IdCampana asc "; //NOTRANS
		return s;
	}
	
	public String getSummarySentenceDetalle() {
		// Same columns as the grid query, limited to the campaign in the IdCampana parameter;
		// initSummary reads only its first row.
		String s = "Select IdCampana, Nombre, Registro,Inicio,Fin ,Tipo, CASE WHEN Activo = 1 THEN 'Si' ELSE 'No' END AS ActivoLabel  From " + getDealerDatabase() + ".campanas "; //NOTRANS
		s += " WHERE    IdCampana='"+escapeSql(getParameter("IdCampana"))+"'"; //NOTRANS
		s += " Order by IdCampana asc "; //NOTRANS
		return s;
	}

	@Override
	public void initSummary() {
		SummaryView view=null;
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				// Needs both a successful query and at least one row; otherwise the view says no
				// record is linked.
				if(connection.executeQuery(getSummarySentenceDetalle()) && connection.next()) {
					// The title shows the campaign name after the label Usuario:.
					view = new SummaryView("SummaryView", "Usuario: " + connection.getString("Nombre")); //NOTRANS
					view.addPropertyValue("IdCampana:", connection.getString("IdCampana")); //NOTRANS
					view.addPropertyValue("Nombre:", connection.getString("Nombre")); //NOTRANS
					view.addPropertyValue("Inicio:", connection.getString("Inicio")); //NOTRANS
					view.addPropertyValue("Fin:", connection.getString("Fin")); //NOTRANS
					view.addPropertyValue("Tipo:", connection.getString("Tipo")); //NOTRANS
					view.addPropertyValue("Activo:", connection.getString("ActivoLabel")); //NOTRANS
				}else {
					view = new SummaryView("SummaryView", "Catalogo Campañas: No existe un registro asociado.");
				}
			}catch(Exception e) {
				registerError("SummaryPage", e); //NOTRANS
			}
			connection.close();
		}catch(Exception e) {
			registerError("SummaryPage", e); //NOTRANS
		}
		
		setElement(view);
		
				
	}
	
	public String getSendValue() {
		// Returns the query for the Enviado flag of the IdCampana campaign without running it.
		String s = "Select Enviado  From " + getDealerDatabase() + ".campanas "; //NOTRANS
		s += " WHERE    IdCampana='"+escapeSql(getParameter("IdCampana"))+"'"; //NOTRANS
		s += " Order by IdCampana asc "; //NOTRANS
		return s;
	}
	
	/**
	 * Escapa un valor para incluirlo dentro de una cadena SQL entre comillas simples.
	 * @param value Valor a escapar.
	 * @return Valor escapado.
	 */
	private String escapeSql(String value) {
		// A null value is returned unchanged.
		if(value == null)
			return value;
		// Each backslash and each single quote is doubled, so O'Brien becomes O''Brien and a\b
		// becomes a\\b, and the value stays inside its quoted SQL literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	private String buscarArchivos(String idCampana, String temporalId, CommonConstants.TransactionType transaction) {
		boolean isAdjunto = false;
		String ruta = "";
		HTMLTable addArchivosAdjuntos = new HTMLTable(null,null,null,"width: 350px;");
		
		switch(transaction) {
			case Update:
			case Delete:
				// The folder is the file root plus
				// WebFiles\Attachment\<Marca>\<IdDistribuidor>\campana\<idCampana>\ with Windows
				// separators; Insert and other types skip the lookup.
				ruta = getRutaArchivos() + "WebFiles\\Attachment\\"+getSessionValue("Marca")+"\\"+ getSessionValue("IdDistribuidor") + "\\campana\\" + idCampana + "\\";
				File f = new File(ruta);
				// If the folder does not exist, nothing happens.
				if(f.exists()) {
					File[] listOfFiles = f.listFiles();
					for (int i = 0; i < listOfFiles.length; i++) {
					    if (listOfFiles[i].isFile()) {
					        System.out.println("File " + listOfFiles[i].getName());
					        String nameFile=listOfFiles[i].getName();
					        java.util.List<File> files = new ArrayList<>();
					        files.add(f);
			        	  // For each plain file, processAttachFiles is called with 1024*1024*10 =
			        	  // 10,485,760, and its list goes to saveAttachFiles under that file's
			        	  // name.
			        	  List<FileItem> list = processAttachFiles(1024*1024*10);
			        	  saveAttachFiles(list, nameFile);
					       
					    } else if (listOfFiles[i].isDirectory()) {
					    	
					        System.out.println("Directory " + listOfFiles[i].getName());
					        
					    }
					}
				}
			break;
		}
		// Returns null in every case; initForm ignores the result.
		return null;
	}

	
	public String[] cargarImagenes(String idCampana) {
		String[] values = null;
		// Switches on the class's transaction field, not a parameter; Insert and other types leave
		// values null.
		switch(transaction) {
			case Update:
			case Delete:
				// The RequestFileName request parameter wins; otherwise the session's
				// NombresArchivosAdjunto is copied name by name into an array of the same size, so
				// two stored names give a two-element array.
				if(getParameterValues("RequestFileName")!=null) {
					values = getParameterValues("RequestFileName");
				}else if(getSessionObjectVariable("RequestFileName") != null) {
					NombresArchivosAdjunto aa = (NombresArchivosAdjunto)getSessionObjectVariable("RequestFileName");
					String[] array = new String[aa.size()];
					for(int i=0; i<aa.size(); i++) {
						array[i] = aa.getNombre(i);
					}
					values = array;
				}
				
				byte[] buffer = new byte[4096];
				int sizeAttach = 1;
				
				boolean bAttach = false;
				// With no names there is nothing to check, and null is returned.
				if(values == null)
					break;
				//SE RECORRE EL ARREGLO PARA OBTENER LOS ARCHIVOS ADJUNTOS.
				for(String name: values) {
					// Each name is resolved inside the same campaign attachment folder that
					// buscarArchivos reads.
					File f = new File(getRutaArchivos() + "WebFiles\\Attachment\\"+getSessionValue("Marca")+"\\" + getSessionValue("IdDistribuidor") + "\\campana\\" + idCampana + "\\" + name);
					if(f.exists()) {
					DataSource source = new FileDataSource("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" + name);
					}
				
				}
				break;
		}
		// The names are returned whether or not their files exist.
		return values;
		
		
	}

	//Inserta datos
	public boolean insertCorreosImagenes(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido) {
		// Stays false unless the session is valid.
		boolean b = false;
		if(isValidSession()) {
			// Uses the given mail server's datasource and the session's BaseDeDatos, with the
			// user's IdUsuario set as the name suffix.
			CorreosImagenes correosImagenes = new CorreosImagenes(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos")); //NOTRANS
			correosImagenes.setNameSuffix(getSessionValue("IdUsuario"));
			// The database is created before the table, each only when it is missing.
			if(!correosImagenes.databaseExists())
				correosImagenes.createDatabase();
			if(!correosImagenes.tableExists())
				correosImagenes.createTable();
			// initTableWithRequest runs first, so the three setValue calls after it decide
			// IdCorreo, Imagen and Contenido.
			initTableWithRequest(com.aire.common.utilities.CommonConstants.TransactionType.Insert, new Table[]{correosImagenes}); //NOTRANS
			correosImagenes.setValue("IdCorreo",IdCorreo); //NOTRANS
			correosImagenes.setValue("Imagen",Imagen); //NOTRANS
			correosImagenes.setValue("Contenido",Contenido); //NOTRANS
			// Returns the result of insert(false).
			b = correosImagenes.insert(false);
		}
		return b;
	}
	
	

}
