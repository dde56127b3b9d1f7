/*
 * Builds the bulk-email page: a grid of the logged-in executive's prospects and a compose pane
 * with subject, attachments and an HTML editor. getSentenceProspectos turns the request's
 * dashboard filter parameters (ColumnFilter, RowFilter, their ids and TipoIndicador) into one SQL
 * query. processProspectosEmailGrid runs that query, fills the grid and stores the rows as a
 * ProspectosEmail list in the session. The compose pane pre-fills the editor with a chosen
 * template plus the executive's signature, and bracketed variables are replaced through
 * getContenido and processReplaceVaribles. Changing the template resubmits the same filter
 * parameters, so the grid is rebuilt from the same query.
 */
package com.caldedex.web.pages.email.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.pages.gmail.manager.ConvertirVariable;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.HTMLFirma;
import com.caldedex.web.pages.gmail.manager.ListaDeProspectos;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
	/**
	 * Page icon and title that IndexPage's constructor passes to the base class.
	 */
	protected static final String appImage = "actions/email.png"; 
	protected static final String appTitle = "Envío de Email";
	protected static final String appName = "ProspectosEmail";
	protected static final String appURL = "email/prospectos/";
	protected static final String appListTitle = "ProspectosEmail";
	protected static final String appFocusControl = null;
	/**
	 * Counts the rows added by processProspectosEmailGrid; it is never reset, so a second call on
	 * the same instance keeps adding to it.
	 */
	protected double total = 0;
	protected String idProspecto;
	protected SubCampana subCampana;
	protected TipoDePrimerContacto tipoDePrimerContacto;
	
	public FormPage(HttpServletRequest request, HttpServletResponse response, String image, String title) {
		super(request, response, image, title);
	}
	
	// Escapes a value for use inside a single-quoted SQL literal
	protected static String escapeSql(String value) {
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Wraps the prospect grid in a full-size one-cell table. The grid cell has 4px right padding
	 * and the compose table's cell has 4px left padding, so the two halves keep a narrow gap
	 * between them.
	 */
	public HTMLTable getProspectosEmailComponent() {
		HTMLTable componentTable = new HTMLTable(null, "scorecomponent", null, "height: 100%; width: 100%;");
		componentTable.addCol();
		componentTable.addRow();
		componentTable.addCol(null, "prospectoscomponent", null, "height: 100%; padding: 8px 4px 8px 8px; width: 100%;").add(processProspectosEmailGrid());
		return componentTable;
	}
	
	/**
	 * Returns the SQL range that follows Between for a period code, always ending at 23:59:59 of a
	 * day. P1 is the last 15 days through today, P2 is 30 to 16 days back, P3 is 60 to 31, P4 is
	 * 180 to 61, and any other code is the full 180 days through today. Codes are tested with
	 * contains in order P1 to P4, so an id such as P12 is read as P1.
	 */
	protected String getDateFilter(String periodo) {
		if(periodo.contains("P1")) {
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -15 Day) And Concat(Cast(Now() As Date), ' 23:59:59')  ";
		} else if(periodo.contains("P2")) {
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -30 Day) And AddDate(Concat(Cast(Now() As Date), ' 23:59:59'), Interval -16 Day)  ";
		} else if(periodo.contains("P3")) {
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -60 Day) And AddDate(Concat(Cast(Now() As Date), ' 23:59:59'), Interval -31 Day)  ";
		} else if(periodo.contains("P4")) {
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -180 Day) And AddDate(Concat(Cast(Now() As Date), ' 23:59:59'), Interval -61 Day)  ";
		} else {
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -180 Day) And Concat(Cast(Now() As Date), ' 23:59:59')  ";
		}
	}
	
	/**
	 * Maps one dashboard axis and its selected id to an extra And condition on the prospect
	 * tables. An empty id, or an axis with no case here such as Tiempo, adds nothing, and each
	 * value is escaped before being quoted.
	 */
	protected String getFilter(CALDEDEXCommonFragments.IndicadoresDashboard indicador, String value) {
		switch (indicador) {
		case Auto:
			if (value.length() == 0) return "";
			return " And a.IdAuto = '" + escapeSql(value) + "'  ";
		case Fuente:
			if (value.length() == 0) return "";
			return " And a.IdFuente = '" + escapeSql(value) + "'  ";
		case PosibilidadDeCierre:
			if (value.length() == 0) return "";
			return " And a.IdTipoDeCierre = '" + escapeSql(value) + "'  ";
		case TipoDePrimerContacto:
			if (value.length() == 0) return "";
			return " And a.IdTipoPrimerContacto = '" + escapeSql(value) + "'  ";
		case Empresa:
			if (value.length() == 0) return "";
			// Empresa ids are resolved to the company name first, because the condition compares
			// against the name held in Prospectos; an unknown id yields an empty name.
			return " And b.empresa = '" + escapeSql(getEmpresaTemporal(value)) + "'  ";
		default:
			return  "";
		}
	}
	
		/**
		 * Looks up a company name in the dealer's empresastemporal table. It returns an empty
		 * string when no row matches or the query fails, and errors are logged rather than thrown.
		 */
		public String getEmpresaTemporal(String IdEmpresa) {
			String empresa="",query = "SELECT Nombre FROM "+ getDealerDatabase() +".empresastemporal WHERE IdEmpresa='"+escapeSql(IdEmpresa)+"'";
			ConnectionManager seleteEmpresaTemporal;
			try {
				seleteEmpresaTemporal = getConnectionManager(getServerPoolName());
			
				try {
				 	if(seleteEmpresaTemporal.executeQuery(query)){
				 		if(seleteEmpresaTemporal.next()){
				 			empresa = seleteEmpresaTemporal.getString("Nombre");
				 		}
				 	}
				 }catch (Exception ex) {
					 registerError("deleteEmpresaTemporal.ConnectionManager", ex);
				 }
				 // Closed after the inner try, so the connection is released even when the query
				 // throws.
				 seleteEmpresaTemporal.close();
			} catch (Exception ex) {
				registerError("deleteEmpresaTemporal", ex);
			}
			return empresa;
		}
	
	
	public String getSentenceProspectos() {
		return getSentenceProspectos(false);
	}
	
	/**
	 * With isDemo false this selects the grid columns. With isDemo true it selects only the ids of
	 * prospects that had a demonstration on or after first contact, for use as an exclusion
	 * subquery. Both forms apply the same date range, axis filters and owner restriction.
	 */
	public String getSentenceProspectos(boolean isDemo) {
		// Missing axis parameters default to time for columns and car for rows. So with no axis
		// parameters, ColFilterId picks the period and RowFilterId picks the car.
		final CALDEDEXCommonFragments.IndicadoresDashboard column = isValidParameter("ColumnFilter") ? CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getConstant(getParameterInteger("ColumnFilter")) : CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo; 
		final CALDEDEXCommonFragments.IndicadoresDashboard row = isValidParameter("RowFilter") ? CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getConstant(getParameterInteger("RowFilter")) : CALDEDEXCommonFragments.IndicadoresDashboard.Auto;
		int tipo = getParameterInteger("TipoIndicador");
		String sentence = "Select ";
		if (isDemo) {
			sentence += "  distinct a.IdProspecto ";
		} else {
			sentence += "  distinct a.IdProspecto";
			sentence += ", b.Empresa";
			sentence += ", Concat(b.Nombre, ' ', b.SegundoNombre, ' ', b.Paterno, ' ', b.Materno) As NombreCompleto";
			sentence += ", a.PrimerContacto";
			sentence += ", b.eMail";
			sentence += ", b.eMailOficina ";
			sentence += ", a.IdAuto As Auto";
			sentence += ", Concat(f.Nombre, ' ', f.Paterno, ' ', f.Materno) As Ejecutivo ";
			sentence += ", a.IdFuente As Fuente ";
			sentence += ", a.IdTipoDeCierre As TipoDeCierre";
			sentence += ", a.IdStatus As Status";
			sentence += ", b.IdTipoPrimerContacto As TipoPrimerContacto";
		}
		sentence += " From ";
		sentence += "  " + getDealerDatabase() + ".ProspectosTipoNegocio a, ";
		sentence += "  " + getDealerDatabase() + ".Prospectos b ";
		if (isDemo) {
			sentence += ",  " + getDealerDatabase() + ".Demostraciones d ";
		}
		sentence += ",  " + getDealerDatabase() + ".Ejecutivos f ";
		sentence += " Where ";
		sentence += "  a.IdProspecto = b.IdProspecto  ";
		if (isDemo) {
			sentence += " And a.IdProspecto = d.IdProspecto  ";
			sentence += " And d.Fecha >= a.PrimerContacto  ";
		} else {
			// TipoIndicador 2 keeps only prospects with no qualifying demonstration, through a
			// recursive call with isDemo true; other values add nothing here.
			switch (tipo) {
			case 2:
				sentence += " And Not a.IdProspecto In (" + getSentenceProspectos(true) + ")  ";
			case 3:
			case 0:
			default:
			}
		}
		sentence += " And b.IdPropietario = f.IdEjecutivo  ";
		sentence += " And a.PrimerContacto Between ";
		// Whichever axis is time supplies the period code to getDateFilter, and the other axis
		// becomes an equality filter. If neither axis is time, the fixed 180-day range is used and
		// both axes filter. Ids are stripped of the Col, Prospectos, SinDemostracion and Inactivos
		// tokens first, so ColP2 becomes P2.
		if (column == CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo) {
			sentence += getDateFilter(getParameter("ColFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
			sentence += getFilter(row, getParameter("RowFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
		} else if (row == CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo) {
			sentence += getDateFilter(getParameter("RowFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
			sentence += getFilter(column, getParameter("ColFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
		} else {
			sentence += "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -180 Day) And Concat(Cast(Now() As Date), ' 23:59:59')  ";
			sentence += getFilter(column, getParameter("ColFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
			sentence += getFilter(row, getParameter("RowFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
		}
		switch (tipo) {
		// TipoIndicador 3 limits the list to prospects whose Inactivo flag is nonzero.
		case 3:
			sentence += " And b.Inactivo <> 0  ";
		case 0:
		case 1:
		case 2:
		default:
		}
		// The else branch leaves a bare And so that the owner condition appended next completes
		// the clause; the if branch places the filters text directly before that condition.
		if (getProspectosActivosSentenceFilters().length() > 0) {
			sentence += " And " + getProspectosActivosSentenceFilters();
		} else {	
			sentence += " And ";
		}
		// Restricts results to prospects owned by the session's IdUsuario.
		sentence += "  b.IdPropietario = '" + getSessionValue("IdUsuario") + "' ";
	// When the requested sale type equals the Flotillas system parameter, prospects are further
	// limited to the fleet sale types listed in the brand configuration.
	if (getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
		sentence += " And b.IdTipoDeVenta in (SELECT valor FROM "+getBrandDatabase()+".configuracion where proceso='TipoDeVenta' and variable = 'flotillas') ";
	} 

		// Only the main query is ordered, by full name; the isDemo form is embedded inside an In
		// (...) list.
		if (!isDemo) {
			sentence += " Order By ";
			sentence += "  Concat(b.Nombre, ' ', b.SegundoNombre, ' ', b.Paterno, ' ', b.Materno)";
		}
		return sentence;
	}
	
	/**
	 * Fills the grid from getSentenceProspectos and records each row's id and addresses. The list
	 * is stored only after the loop finishes, replacing the ProspectosEmail session attribute. If
	 * the query does not execute, or a row throws, the session keeps its previous list. Errors are
	 * logged, and the grid is returned with whatever rows were added.
	 */
	public Grid processProspectosEmailGrid() {
		Grid grid = getProspectosEmailGrid();
		try {
			ConnectionManager db = getConnectionManager(getServerPoolName());
			ArrayList<ProspectosEmail> cart = new ArrayList<ProspectosEmail>();
			// Catalog readers are created once and searched again for each row to turn the stored
			// ids into display names.
			Autos autosF = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
			Fuentes fuente = new Fuentes(getDatasource(getServerPoolName()),getBrandDatabase());
			Status status = new Status(getDatasource(getServerPoolName()),getBrandDatabase());
			TipoDePrimerContacto primerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()),getBrandDatabase());
			TipoDeCierre cierre = new TipoDeCierre(getDatasource(getServerPoolName()),getBrandDatabase());
			
			try {
				if (db.executeQuery(getSentenceProspectos())) {
					// Starts at 1 to give the row number shown in the # column.
					int count = 1;
					while (db.next()) {
						autosF.search("IdAuto='"+db.getString("Auto")+"'");
						fuente.search("IdFuente = '"+db.getString("Fuente")+"'");
						cierre.search("IdTipoDeCierre = '"+db.getString("TipoDeCierre")+"'");
						status.search("IdStatus='"+db.getString("Status")+"'");
						primerContacto.search("IdTipoPrimerContacto='"+db.getString("TipoPrimerContacto")+"'");
						
						total++;//obtiene el numero de prospectos finales
						ProspectosEmail prospectosEmail = new ProspectosEmail();
						prospectosEmail.IdProspecto = db.getString("IdProspecto");
						prospectosEmail.email = db.getString("email");
						prospectosEmail.emailOficina = db.getString("emailOficina");
						
						// Values must be set in the exact column order defined in
						// getProspectosEmailGrid, including the Empresa cell under the same
						// HabilitarFlotillas check; any mismatch shifts every later column.
						grid.addRow();
						grid.setValue(db.getString("IdProspecto"));// id prospecto
						grid.setValue(getIntegerFormat(count));
						if (getSessionBoolean("HabilitarFlotillas")) {
							grid.setValue(db.getString("Empresa"));
						}
						grid.setValue(db.getString("NombreCompleto"));// nombre
						grid.setValue(db.getString("PrimerContacto"));// Fecha
						grid.setValue(autosF.getValue("Nombre"));// Auto
						grid.setValue(status.getValue("Nombre"));// status
						grid.setValue(primerContacto.getValue("Nombre"));//tipo de primer contacto
						grid.setValue(cierre.getValue("Nombre"));//tipode cierre
						grid.setValue(fuente.getValue("Nombre"));// fuente
						count++;
						
						cart.add(prospectosEmail);
					}
					request.getSession().setAttribute("ProspectosEmail", cart);
				} 
			} catch (Exception ex) {
				registerError("processProspectosEmailGrid.ConnectionManager", ex);
			}
			// Closed outside the inner try, so the connection is released after query errors.
			db.close();
		} catch (Exception ex) {
			registerError("processProspectosEmailGrid", ex);
		}
		return grid;
	}
	
	/**
	 * Defines the grid columns; the IdProspecto key column has zero width. This column order is
	 * the sequence processProspectosEmailGrid must follow. Selecting a row loads the prospect
	 * summary page into the preview container.
	 */
	protected Grid getProspectosEmailGrid() {
		Grid grid;
		grid = new Grid("ProspectosEmailGrid", "Seleccione para ver información detallada", true);
		grid.addColumn("IdProspecto", "Clave", 0.0);
		grid.addColumn("count", "#", CommonConstants.AlignType.Center, 32.0);
		if (getSessionBoolean("HabilitarFlotillas")) {
			grid.addColumn("Empresa", "Empresa", CommonConstants.AlignType.Left, 240.0);
		}
		grid.addColumn("NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240.0);
		grid.addColumn("PrimerContacto","Primer Contacto", CommonConstants.AlignType.Center, 80.0);
		grid.addColumn("Auto","Auto", 160.0);
		grid.addColumn("Status","Status", 200.0);
		grid.addColumn("TipoPrimerContacto","Tipo de Primer Contacto", 200.0);
		grid.addColumn("TipoDeCierre","Posibilidad de Cierre", 200.0);
		grid.addColumn("Fuente","Fuente", 200.0);
		
		//---Detalle que muestra info del grid
		grid.setSelecionContainer("ProspectosEmailGridPreview");
		grid.setSelectionURL(getURL("/dashboard/summaryprospectos.html?UrlReturn=Dash"));
		grid.setShowPreview(true);
		grid.setRequired(false);
		return grid;
	}
	

	protected final HTMLDiv getProspectosEmailContainer() {
		HTMLDiv ProspectosEmailContainer = new HTMLDiv("ProspectosEmailContainer", "prospectosemailcontainer", null, "height: 100%; width: 100%;");
		
		ProspectosEmailContainer.add(getProspectosEmailComponent());
		return ProspectosEmailContainer;
	}
	
	protected final HTMLDiv getComposeEmailContainer() {
		HTMLDiv ComposeEmailContainer = new HTMLDiv("ComposeEmailContainer", "composeemailcontainer", null, "height: 100%; width: 100%;");
		
		ComposeEmailContainer.add(getComposeEmailComponent());
		return ComposeEmailContainer;
	}

	public HTMLTable getComposeEmailComponent() {
		HTMLTable componentTable = new HTMLTable(null, "scorecomponent", null, "height: 100%; width: 100%;");
		componentTable.addCol();
		componentTable.addRow();
		componentTable.
		addCol(null, "prospectoscomponent", null, "height: 100%; padding: 8px 8px 8px 4px; width: 100%;").
		add(getComposeEmail());
		return componentTable;
	}
	
	/**
	 * Builds the compose pane. A header row holds the title, the subject field and the attachment
	 * uploader, and a body row holds the HTML editor. The editor starts with the chosen template,
	 * if any, followed by two line breaks and the executive's signature for the IdCorreo
	 * parameter.
	 */
	protected Layout getComposeEmail() {
		Layout email = new Layout("100%", "100%");
		Layout single = new Layout("100%", "100%");
		// The same value is given to the uploader and posted as the hidden TemporalId field, so
		// the uploads and the submitted form carry one shared id.
		int temporalId = this.hashCode();
		String content = "";
		String from = "", subject = "", replyLine = "";
		
		//---Subject
		single.addRow();
		single.addCol();
		HTMLTable titulo = new HTMLTable(null, "", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 30%;");
		titulo.addRow();
		titulo.addCol(null, null, null, null, null, "<font face=Tahoma size=3>Envio de correo masivo</font>");
		single.add(titulo);
		UploadFiles attachments = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("email/manager/upload.html"), getSystemImage("actions/add_white.png"));
		attachments.setTemporalId(temporalId);
		attachments.addAction(getSystemImage("actions/delete_white.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
		attachments.addAttribute("title", "Arrastre aquí para adjuntar");
		EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
		ejecutivosDatos.search();
		single.addRow("20%");
		single.addCol("70%");
		single.add(getInputText("Subject", "Asunto:", CommonConstants.OrientationType.Horizontal, 250, ""));;
		email.addRow("120px");
		email.addCol();
		email.add(single);
		email.addCol("280px");
		email.add(attachments);
		//---Editor de html
		email.addRow("100%");
		email.addCol().addStyle("Background", "#FFFFFF");
			HTMLFirma contentHTML = new HTMLFirma(request, response);
			replyLine = "</br></br>";
			replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos,getParameter("IdCorreo"));
			
			replyLine += content.replaceFirst("<META(.+?)>", "").replaceFirst("<html(.+?)>", "").replaceFirst("<head(.+?)>", "").replace("</head>", "").replace("</html>", "").replace("&#8220;", "\"").replace("&#8221;", "\"");
			//--cargar el contenido de la plantilla
			String contentEditor = getContenido(getParameter("IdPlantilla"),replyLine);
			
			// Document-level meta, html and head tags are stripped so the text can sit inside the
			// editor; replaceFirst removes only the first match of each pattern.
			Editor html = 
					getEditor(
							contentEditor.replaceFirst("<META(.+?)>", "").replaceFirst("<meta(.+?)>", "").replaceFirst("<html(.+?)>", "").replaceFirst("<head(.+?)>", "").replace("</head>", "").replace("</html>", "").replace("\u00c2\u00a0", "  ")
							);
			html.addSpace("10px");
			// Places the template selector in the editor toolbar.
			html.setElement(getInputSelectPlantillas(), "onchange","200px", CommonConstants.EditorActions.FontName);
			email.add(html);
			
		email.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
	
		return email;
	}
	
	/**
	 * Lists active templates by title. The current filter parameters are copied onto the selector,
	 * so changing it resubmits them to index.html inside ModalDialogDisplay. The reloaded page
	 * then rebuilds the same prospect list with the new template in the editor.
	 */
	public InputSelect getInputSelectPlantillas() {
		InputSelect pageSelect;
			pageSelect = new InputSelect("IdPlantilla", "Plantillas", getParameter("IdPlantilla"), false);
			pageSelect.addOptions(getServerPoolName(), "Select IdPlantilla, Titulo From " + getDealerDatabase() + ".PlantillasEmail Where Activo <> 0 Order By Titulo;", "(Seleccionar Plantilla)");
			pageSelect.addParameter("ColumnFilter",getParameterInteger("ColumnFilter"));
			pageSelect.addParameter("RowFilter",getParameterInteger("RowFilter"));
			pageSelect.addAttribute("ColumnFilter",getParameterInteger("ColumnFilter"));
			pageSelect.addAttribute("RowFilter",getParameterInteger("RowFilter"));		
			pageSelect.addAttribute("TipoIndicador", getParameterInteger("TipoIndicador"));
			pageSelect.addAttribute("ColFilterId", getParameter("ColFilterId"));
			pageSelect.addAttribute("RowFilterId", getParameter("RowFilterId"));
			pageSelect.addParameter("TipoIndicador", getParameterInteger("TipoIndicador"));
			pageSelect.addParameter("ColFilterId", getParameter("ColFilterId"));
			pageSelect.addParameter("RowFilterId", getParameter("RowFilterId"));
			pageSelect.submit("onchange", getURL("email/prospectos/index.html"), false, "ModalDialogDisplay");
		return pageSelect;
	}
	
	
	/**
	 * Returns the stored template's Contenido, a space, then contenido, with bracketed variables
	 * replaced using the From parameter. An empty idPlantilla returns contenido unchanged and
	 * skips replacement. An id with no matching row, or a query error, returns null.
	 */
	public String getContenido(String idPlantilla, String contenido) {
		String queryPlantilla = null;
		String newContenido = null;
		boolean replace = false;
		if (idPlantilla.length()==0) {
			newContenido= contenido;
		} else {
			try {
				ConnectionManager selectPlantilla = getConnectionManager(getServerPoolName());
				try {
				 	if(selectPlantilla.executeQuery("select * from "+getDealerDatabase()+".plantillasemail Where IdPlantilla = '"+escapeSql(idPlantilla)+"';")){
				 		if(selectPlantilla.next()){
				 			queryPlantilla = selectPlantilla.getString("Contenido");
				 			newContenido = queryPlantilla + " " + contenido;				
				 			replace = true;
				 		}
				 	}
				}catch (Exception ex) {
					registerError("getPlantilla.ConnectionManager", ex);
				}
				selectPlantilla.close();
			} catch (Exception ex) {
				registerError("getPlantilla", ex);
			}
		
		}
		
		if (replace) {
			newContenido = processReplaceVaribles(newContenido, getParameter("From"));	
		}
		
		return newContenido;
	}
	
	/**
	 * Text without [ or ] is returned unchanged. Otherwise the prospect id is found from the
	 * email, and ConvertirVariable fills the variables for that id. The id is empty when the email
	 * is empty or has no match.
	 */
	public String processReplaceVaribles(String contenido,String email) {
		String var = "";
		ListaDeProspectos prospecto = new ListaDeProspectos(request, response);		
		ConvertirVariable convert = new ConvertirVariable(request, response);		
		
		//--- obtener la variable y la el dato de la variable
		if (contenido.contains("[") || contenido.contains("]") ) {
			String idprospecto;
			if (email.length()>0) {
				idprospecto = getProspectoDatosFromMail(email,2);
			}else {
				idprospecto = "";
			}
			
			
			if(idprospecto.length()>0) {
				System.out.println(convert.getDatoVariable(contenido, idprospecto));
				prospecto.searchById(idprospecto);
				var = convert.getDatoVariable(contenido, idprospecto); 
			}else {
				var = convert.getDatoVariable(contenido, idprospecto); 
			}
		} else {
			var = contenido;
		}

		return var;
	}
	
	/**
	 * Finds prospects whose eMail or eMailOficina contains mail as a substring, in the database
	 * named by the session BaseDeDatos. obtener 1 returns the full name and 2 returns the
	 * IdProspecto; any other value, or no match, returns an empty string.
	 */
	private String getProspectoDatosFromMail(String mail,int obtener) {
		String ret = "";
		ConnectionManager selectCliente = getConnectionManager(getServerPoolName());
			if (selectCliente.executeQuery("Select * From "+getSessionValue("BaseDeDatos")+".Prospectos Where eMail like '%"+escapeSql(mail)+"%' Or eMailOficina Like '%"+escapeSql(mail)+"%' ")) {
				if (selectCliente.next()) {
					do {
						if(obtener == 1) {
							ret = selectCliente.getString("Nombre") +" "+ selectCliente.getString("Paterno")+ " " + selectCliente.getString("Materno");
						} else if (obtener == 2) {
							ret =  selectCliente.getString("IdProspecto");
						}
					}while(selectCliente.next());
					
				}
			}
		selectCliente.close();
		return ret;
	}
}
