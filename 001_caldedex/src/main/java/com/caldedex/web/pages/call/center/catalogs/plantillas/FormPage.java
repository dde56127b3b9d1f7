/*
 * Base page for the e-mail template catalog, extended by the pages here. The constructor passes
 * the shared icon, name and focus control to the call-center base page and adds the
 * character-cleaning script. Subclasses then call initForm, initGrid or initSummary, depending on
 * the action. On update or delete, initForm loads the PlantillaseMail and PlantillasDeNoContacto
 * rows for the IdPlantilla parameter. It then builds the title field, the rich editor, the
 * optional brand and distributor selects and the days field, and ends with a button that matches
 * the transaction. The grid and the summary view share getSummarySentence, which returns only
 * active templates.
 */
package com.caldedex.web.pages.call.center.catalogs.plantillas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasDeNoContacto;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillaseMail;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página principal del Formulario
 *
 */
public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {

	/**
	 * Shared settings passed to the base page and used in links; appURL is prefixed to index.html,
	 * update.html, delete.html and dependencie.html when the buttons and the brand dependency are
	 * wired.
	 */
	protected static final String appImage = "actions/operator.png";
	protected static final String appTitle = "Plantillas";
	protected static final String appName  = "Plantillas" ;
	protected static final String appURL   = "call/center/catalogs/plantillas/" ;
	protected static final String appListTitle = "Listado de Plantillas";
	protected static final String appFocusControl = "Nombre";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appName, appFocusControl);
		
		// Added in the constructor, so the list, summary and action pages also load
		// cleanCharactersPlantillas.js, not only the form views.
		addScriptReference(getScript("cleanCharactersPlantillas.js"));
	}

	/**
	 * Doubles each backslash and single quote so they are read as literal characters inside a
	 * quoted SQL string, e.g. O'Neil becomes O''Neil; null passes through unchanged.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/***
	 * Script que muestra u oculta el catálogo de variables e inserta la etiqueta seleccionada en la descripción.
	 *
	 * @return Código JavaScript del catálogo.
	 */
	private String initScript() {
		
		// The generated JavaScript looks up CatalogoDiv and Descripcion, the ids given to the
		// variables select in getVariables and to the editor in getEditor, and places the catalog
		// relative to cn, which the string itself does not declare.
		String out = "var dv = document.getElementById('CatalogoDiv');";
        out += "if(dv.style.display=='none') {";
        out += "dv.style.display = ''";
	    out += ";";
	    out += "if(cn!=undefined) {";
	    out += "var x = getOffsetX(cn)";
	    out += ";";
	    out += "var y = getOffsetY(cn)";
	    out += ";";
	    out += "dv.style.left = (x - (dv.offsetWidth)) + 'px'";
	    out += ";";
	    out += "dv.style.top = (y + cn.offsetHeight) + 'px' ";
	    out += ";";
	    out += "}";
        out += "} else {";
        out += "dv.style.display = 'none'";
        out += ";";
        out += "{";
        out += "{";
        // setNameTag turns the escaped &lt;&lt; and &gt;&gt; of the clicked item back into << and
        // >>; with a string argument, JavaScript replace changes only the first occurrence of
        // each. It then inserts the text through a text range where createTextRange exists,
        // otherwise by splicing it between selectionStart and selectionEnd.
        out += "function setNameTag(item) {";
        
        out += "var o = document.getElementById('Descripcion')"
        	+ ", v = item.innerHTML.replace('&lt;&lt;', '<<').replace('&gt;&gt;', '>>');\"";
        
        out += "openCatalogo()"
        	+ ";";
        
        out
        	+= "if(o.createTextRange) {";
        out += "o.focus()"
        	+ ";";
        out += "document.selection.createRange().text = v" 
        	+ ";";
        out += "} else {";
        out += "o.value = o.value.substring(0, o.selectionStart).concat(v , o.value.substring(o.selectionEnd))" 
        	+ ";";
        out +="}";
        out += "return true;";
        out += "}";
        out += "";
        
        return out;
	}
 	
	/**
	 * Sentencia encargada de obtener la información de las plantillas activas mostrada en el listado.
	 * 
	 * @param applyFilters Filtrar la sentencia de acuerdo a la clave de plantilla recibida como parámetro
	 * 
	 * @return Sentencia SQL para obtener la información del formulario en el listado.
	 */
	@Override
	public String getSummarySentence(boolean applyFilters) {
		
		String s = "";
		
		s += "Select ";
		// The where clause keeps only rows whose Activo is other than 0, which also drops a null
		// Activo, so the Case column yields 'Si' for every row this query returns.
		s += "a.IdPlantilla, a.Titulo, a.Tipo, a.IdCreado, a.IdModificado, a.Registro " 
			+ ", Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
		s += "from ";        
		s += " " + getDealerDatabase() + ".PlantillaseMail a ";        
		s += "where ";

		// The filter ends in And, so the Activo condition completes it. With applyFilters true and
		// IdPlantilla 15, the tail reads where IdPlantilla='15'And a.Activo<> 0 Order By a.Titulo;
		// without the filter, every active template is returned.
		if(applyFilters && super.isValidParameter("IdPlantilla")) {
			s += "IdPlantilla='" + escapeSqlLiteral(super.getParameter("IdPlantilla")) + "'" + "And ";
		}
		
		s += "a.Activo<> 0 ";
		s += "Order By ";
		s += "a.Titulo";

		return s;
	}

	

	/**
	 * Inicialización de componentes en el formulario.
	 * 
	 * @param transaction Transacción a ejecutar, puede ser Inserción, Cambios o Eliminación
	 * */
	@Override
	public void initForm(CommonConstants.TransactionType transaction) {

		// plantillas.js is added only when a form is built, unlike the script from the
		// constructor.
		addScriptReference(getScript("plantillas.js"));
		
		// Establecemos las variables generales del formulario.
		initForm(transaction, appTitle, appName);
		
		// Establecemos la referencia con la tabla a la cual se le harán los cambios acorde a la transacción solicitada.
		PlantillaseMail plantillas =  new PlantillaseMail(getDatasource(getServerPoolName()), getDealerDatabase()) ;
		// On Insert neither table is searched, so the field values below come from tables that
		// were not loaded by id.
		PlantillasDeNoContacto mpl = 
									new PlantillasDeNoContacto(getDatasource(getServerPoolName()), getDealerDatabase());
		
		// Variables
		String content = "";
		String from = "";
		String subject = "";
		String replyLine = "";
		
		// En caso de que sea una actualización o eliminación inicializa los campos del formulario con su información
		switch(transaction) {
			// Delete has no break and falls into Update, so both transactions load the template
			// and its no-contact row by the escaped IdPlantilla; for Delete the searches run
			// twice.
			case Delete :
				plantillas.search("IdPlantilla = '" + escapeSqlLiteral(super.getParameter("IdPlantilla")) + "'");
				mpl.search("IdPlantilla = '"+escapeSqlLiteral(super.getParameter("IdPlantilla"))+"'");
			case Update :
				
				plantillas.search("IdPlantilla = '" + escapeSqlLiteral(super.getParameter("IdPlantilla")) + "'");
				mpl.search("IdPlantilla = '"+escapeSqlLiteral(super.getParameter("IdPlantilla"))+"'");
				
	        	break;
			default :	        		
	        	break;
		}
	            
		
		// Agregamos sección que contendrá los formularios
		addForm();
        	
    	// Campos importantes y comunes para el formulario
		form.addFrame("Datos Principales");
				
		form.addRow();
		form.addCol("50%");
		
		form.add(getInputText("Titulo", "Título", 100, plantillas.getValue("Titulo")));
		
		form.addRow("300px");		
		form.addCol();
		
		// A null Contenido is replaced by an empty string before it reaches the editor.
		String contenido = "";
		if(plantillas.getValue("Contenido") != null)
		{
			contenido = plantillas.getValue("Contenido");
		}
        
        // replyLine is still empty here, so the editor starts with the stored content alone.
        Editor editor = getEditor(replyLine+contenido);
		
		editor.addSpace("10px");
		// The variables select sits in the editor toolbar, and picking an option calls
		// addVariable(window, this), as set in getVariables.
		editor.setElement(getVariables(), "onchange", CommonConstants.EditorActions.Bold);
		
		// The brand and distributor selects appear only when the system parameter
		// PlantillasEmail/AgregarMarca equals 1, ignoring case; they are preselected with the
		// template's stored IdMarca and IdDistribuidor.
		if(getParametroDeSistema("PlantillasEmail", "AgregarMarca").equalsIgnoreCase("1"))
        {
	        editor.addSpace("10px");
	        editor.setElement(getMarcas(plantillas.getValue("IdMarca")), "onchange", CommonConstants.EditorActions.Bold);        		
	        editor.addSpace("10px");
	        editor.setElement(getDistribuidorPlantilla(plantillas.getValue("IdDistribuidor")), "onchange", CommonConstants.EditorActions.Bold);
        }
                
		form.add(editor);
		form.addFrame("Configuración envío mail automático");
		
		form.addRow();
		form.addCol("10%");
		
		// dias is optional and captured as an integer; on insert, a blank or 0 value means
		// InsertPage creates no no-contact row.
		InputText txtdias = getInputText("dias", "No. días", 10, mpl.getValue("Dias"), CommonConstants.InputCaptureType.Integer);
		txtdias.setRequired(false);
		form.add(txtdias);
		form.addCol("90%");

		// Agregamos la información del formulario en un panel
		frame.add(form);
		
		// The button depends on the transaction. Update posts to update.html, while Insert only
		// calls verifyCharacters() on click, with no URL attached here. Any other transaction,
		// such as Delete, posts to delete.html. Each passes IdPlantilla and gets the same return
		// button to index.html.
		switch(transaction) {	
		case Update:
			
			super.initReturnButton(appURL, appURL + "index.html", "1");
			frame.addButton(getSystemImage("actions/save.png"),
					"Guardar",
					"Guarda los cambios hechos al registro actual")
					.addParameter("IdPlantilla", getParameter("IdPlantilla"))
					.submit("onclick", getURL(appURL + "update.html"));
			break;
		case Insert:
			super.initReturnButton(appURL, appURL + "index.html", "1");
			frame.addButton(getSystemImage("actions/save.png"),
					"Guardar",
					"Guarda los cambios hechos al registro actual")
					.addParameter("IdPlantilla", getParameter("IdPlantilla"))
					.addEvent("onclick", "verifyCharacters();");
			break;
		default:
			super.initReturnButton(appURL, appURL + "index.html", "1");
			frame.addButton(getSystemImage("actions/delete.png"),
					"Eliminar",
					"Elimina el registro actual")
					.addParameter("IdPlantilla", getParameter("IdPlantilla"))
					.submit("onclick", getURL(appURL + "delete.html"));
			break;
		}
		
		super.add(frame);
	}
	
	@Override
	public HTMLSelect getVariables() {
		
		// Builds a grouped select of the active template variables, ordered by group order and
		// then variable order.
		HTMLSelect Sl = new HTMLSelect("CatalogoDiv");
		ConnectionManager cmv = new ConnectionManager(super.getBDCPoolName());
		String grAn = "";
		String s = "Select";
		s += "  b.Nombre As Grupo, a.IdVariable, a.Nombre, a.Variable ";
		s += "From ";
		s += "  " + super.getBDCDatabaseName() + ".PlantillasVariables a, " + super.getBDCDatabaseName() + ".PlantillasVariablesGrupo b ";
		s += "Where ";
		s += "  a.IdGrupo = b.IdGrupo And ";
		s += "  a.Activo <> 0 ";
		s += "Order By ";
		s += "  b.Orden, a.Orden ";
		
		

		// grAn holds the last opened group, compared ignoring case. For rows with groups A, A, B,
		// the calls are openGroup(A), two options, closeGroup, openGroup(B), one option, and then
		// the final closeGroup after the loop. The empty start value keeps a group from being
		// closed before any is opened.
		if(cmv.executeQuery(s)) {
			// The leading empty (VARIABLES) option is added only when the query succeeds; on
			// failure the select has no options but still gets its onchange handler.
			Sl.addOption("", "(VARIABLES)");
			while(cmv.next()) {
				String gr = cmv.getString("Grupo");
				if(!grAn.equalsIgnoreCase(gr)) {
					if (grAn.length() > 0) {
						Sl.closeGroup();
					}
					grAn = gr;
					Sl.openGroup(gr);
				}
				Sl.addOption(cmv.getString("Variable"), cmv.getString("Nombre"));
			}
			if (grAn.length() > 0) {
				Sl.closeGroup();
			}
		}	
		// The connection is closed whether or not the query ran.
		cmv.close();
		Sl.addEvent("onchange", "addVariable(window, this);");
		return Sl;
	}
	
	/**
	 * Lists the distinct brands of distributors linked to the session's IdBaseDeDatos, read from
	 * the fixed sicopbdc schema, with IDM as the selected value.
	 */
	public InputSelect getMarcas(String IDM) {
		InputSelect isv = this.getInputSelect("CatalogoMarcasDiv", "Marcas", IDM);
		
		ConnectionManager cmv = new ConnectionManager(super.getBDCPoolName());
		String s = "Select";
		s += " distinct c.IdMarca, c.Nombre ";
		s += "From ";
		s += "  sicopbdc.distribuidoresbdc a, sicopbdc.distribuidores b, sicopbdc.Marcas c ";
		s += "Where ";
		s += "  a.IdDistribuidor = b.IdDistribuidor And ";
		s += "    b.IdMarca = c.IdMarca ";
		s += "  AND a.IdBaseDeDatos = '" + super.getSessionValue("IdBaseDeDatos") + "' ";

		if(cmv.executeQuery(s)) {
			// 000 is the value sent when no brand is chosen.
			isv.addOption("000", "(SIN MARCA)");	
			while(cmv.next()) {
				isv.addOption(cmv.getString("IdMarca"), cmv.getString("Nombre"));
			}
		}	
		cmv.close();
		
		// Changing the brand submits to dependencie.html and targets CatalogoDistribuidorDiv, the
		// id of the select built by getDistribuidorPlantilla.
		isv.submitDependency("onchange", getURL(appURL + "dependencie.html"), "CatalogoDistribuidorDiv");

		return isv;
	}
	
	/**
	 * Uses the same join as getMarcas but without a brand filter, so this list first shows every
	 * distributor linked to the session's IdBaseDeDatos.
	 */
	public InputSelect getDistribuidorPlantilla(String IDD) {
		InputSelect isv = this.getInputSelect("CatalogoDistribuidorDiv", "Distribuidores", IDD);
		
		ConnectionManager cmv = new ConnectionManager(super.getBDCPoolName());
		String s = "Select";
		s += " distinct b.IdDistribuidor, b.Nombre ";
		s += "From ";
		s += "  sicopbdc.distribuidoresbdc a, sicopbdc.distribuidores b, sicopbdc.Marcas c ";
		s += "Where ";
		s += "  a.IdDistribuidor = b.IdDistribuidor And ";
		s += "    b.IdMarca = c.IdMarca ";
		s += "  AND a.IdBaseDeDatos = '" + super.getSessionValue("IdBaseDeDatos") + "' ";

		if(cmv.executeQuery(s)) {
			// 000000 is the value sent when no distributor is chosen; InsertPage stores the
			// selected value as IdDistribuidor.
			isv.addOption("000000", "(SIN DISTRIBUIDOR)");	
			while(cmv.next()) {
				isv.addOption(cmv.getString("idDistribuidor"), cmv.getString("Nombre"));
			}
		}	
		cmv.close();
		
		return isv;
	}
	
	/**
	 * Inicialización de componentes del listado.
	 * */
	@Override
	public Grid initGrid() {
		
		// The grid loads the unfiltered summary query, so it lists every active template whatever
		// IdPlantilla is posted.
		Grid grid = initGrid(appListTitle, appURL);
		
		// The column keys match the aliases in getSummarySentence; Activo is the Case result, not
		// the raw flag.
		grid.addColumn("IdPlantilla", "Clave", 160.0);
		grid.addColumn("Titulo", "Titulo", 320.0);
		grid.addColumn("Activo", "Activo", 120.0);

		// Carga de Información.
		grid.loadData(getServerPoolName(), getSummarySentence(false));
		
		return grid;
	}

	/**
	 * Inicialización de componentes para mostrar información detallada del registro seleccionado.
	 * */
	@Override
	public void initSummary() {
		// sv stays null if an exception is thrown before one of the assignments, and setElement
		// then receives that null.
		SummaryView sv = null;
		
		try {
			ConnectionManager cm = getConnectionManager(getServerPoolName());
			
			// The inner try lets cm.close() run after a failed query; only a failure in
			// getConnectionManager itself skips the close.
			try {	
				// Only the first row is shown, which with the IdPlantilla filter is the matching
				// active template; an inactive or unknown id falls to the no-record view.
				if(cm.executeQuery(getSummarySentence(true)) && cm.next()) {
					sv = new SummaryView("SummaryView", "Titulo: " + cm.getString("Titulo"));
					
					sv.addPropertyValue("IdCreado"                 , cm.getString      ("IdCreado"));
					sv.addPropertyValue("Tipo"       , cm.getString      ("Tipo"));
					sv.addPropertyValue("Registro", cm.getDateLabel("Registro"));
					sv.addPropertyValue("IdModificado"       , cm.getDateLabel      ("IdModificado"));
					sv.addPropertyValue("Activo: "       , cm.getString      ("Activo"));
				} else {
					sv = new SummaryView("SummaryView", "Plantillas: No existe un registro asociado.");
				}
			} catch(Exception e) {
				super.registerError("SummaryPage", e);
			}
			
			cm.close();
		} catch (Exception e) {
			super.registerError("SummaryPage", e);
		}
		
		setElement(sv);
	}
	
	/**
	 * Inicializar el Editor
	 * 
	 * @param content Contenido de la plantilla. 
	 * @return Objeto Editor. 
	 */
	@Override
	protected Editor getEditor(String content) {
		
		// The editor id Descripcion matches the parameter that InsertPage decodes with
		// getParameterBase64 as the template content.
		Editor editor = new Editor("Descripcion", content);
		
		editor.setButton(getSystemImage("editor/bold.png"), "Negritas", CommonConstants.EditorActions.Bold);
		editor.setButton(getSystemImage("editor/italic.png"), "Italica", CommonConstants.EditorActions.Italic);
		editor.setButton(getSystemImage("editor/underline.png"), "Subrayado", CommonConstants.EditorActions.Underline);
		editor.setButton(getSystemImage("editor/strikethrough.png"), "Tachado", CommonConstants.EditorActions.Strikethrough);
		
		
		editor.addSpace("8px");
		
		editor.setButton(getSystemImage("editor/alignleft.png"), "Alinear a la izquierda", CommonConstants.EditorActions.AlignLeft);
		editor.setButton(getSystemImage("editor/aligncenter.png"), "Alinear al centro", CommonConstants.EditorActions.AlignCenter);
		editor.setButton(getSystemImage("editor/alignright.png"), "Alinear a la derecha", CommonConstants.EditorActions.AlignRight);
		editor.setButton(getSystemImage("editor/alignjustify.png"), "Justificar texto", CommonConstants.EditorActions.AlignJustify);
		
		editor.addSpace("8px");
		
		editor.setButton(getSystemImage("editor/indentincrease.png"), "Aumentar Sangría", CommonConstants.EditorActions.IncreaseIndent);
		editor.setButton(getSystemImage("editor/indentdecrease.png"), "Disminuir Sangría", CommonConstants.EditorActions.DecreaseIndent);

		editor.addSpace("8px");
		
		editor.setButton(getSystemImage("editor/undo.png"), "Deshacer", CommonConstants.EditorActions.Undo);
		editor.setButton(getSystemImage("editor/redo.png"), "Rehacer", CommonConstants.EditorActions.Redo);

		editor.addSpace("8px");
		
		// The link button opens /add/link.html in a 600 by 220 modal dialog.
		editor.setButton(getSystemImage("editor/link.png"), "Vínculo", CommonConstants.EditorActions.Link)
		.openModalDialog("onclick", "Vínculo WEB", getURL("/add/link.html"), 600, 220, false);
		
		editor.addSpace("8px");
		
		// Each toolbar control applies its EditorActions value on the given event: font names on
		// change, colours on input.
		HTMLSelect hti3 = new HTMLSelect("eMailFontName");
		hti3.addOption("Arial");
		hti3.addOption("San Serif");
		hti3.addOption("Tahoma");
		hti3.addOption("Verdana");
		editor.setElement(hti3, "onchange", CommonConstants.EditorActions.FontName);
		
		editor.addSpace("8px");
		
		// Text colour starts black (#000000).
		HTMLInput hti1 = new HTMLInput("eMailColor", "control", "type='color' value='#000000'");
		editor.setElement(hti1, "oninput", CommonConstants.EditorActions.Color);

		editor.addSpace("8px");
		
		// Background colour starts white (#FFFFFF).
		HTMLInput hti2 = new HTMLInput("eMailColor", "control", "type='color' value='#FFFFFF'");
		editor.setElement(hti2, "oninput", CommonConstants.EditorActions.BackgroundColor);

		return editor;
	}
}
