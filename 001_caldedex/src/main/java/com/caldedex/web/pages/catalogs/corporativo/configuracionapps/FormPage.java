/*
 * Shared base for the app menu configuration pages: it builds the list query, the grid with a
 * user-type selector, and the edit form with its image gallery. A tipoUsuario request parameter
 * selects which pair of order and active columns is read, so the grid and the form show the values
 * for that user type. The value is 1 to 4 and defaults to 1 when absent. The grid's edit button
 * opens edit.html, whose page calls initForm. The gallery posts uploads to photos.html and
 * removals to photo/remove.html, both tied to the form's TemporalId. Subclasses reuse the static
 * app constants and escapeSql.
 */
package com.caldedex.web.pages.catalogs.corporativo.configuracionapps;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.ConfiguracionApps;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
	protected static final String appImage = "actions/app.png";
	protected static final String appTitle = "Configuracion Apps";
	protected static final String appName = "Configuracion Apps";
	/**
	 * Relative URL prefix for this catalog; index.html, edit.html, photos.html, photo/remove.html
	 * and image/ are appended to it.
	 */
	protected static final String appURL = "catalogs/corporativo/configuracionapps/";
	protected static final String appListTitle = "Configuracion Apps";
	/**
	 * Name of the control that receives focus, passed to the base constructor.
	 */
	protected static final String appFocusControl = "Titulo";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appName, appFocusControl);
	}

	/**
	 * Escapa un valor para incluirlo entre comillas simples en una sentencia SQL.
	 */
	protected static String escapeSql(String value) {
		// Backslashes are doubled and single quotes become two single quotes, e.g. a'b\c becomes
		// a''b\\c; null is returned as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Escapa un valor para incluirlo en un atributo HTML.
	 */
	private static String escapeHtml(String value) {
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again, e.g. <a&b> becomes &lt;a&amp;b&gt;.
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Builds the grid's SQL. The column pair chosen by tipoUsuario is aliased to Orden and Activo,
	 * so the grid columns keep the same names for every user type. Activo is shown as SI when it
	 * is 1 and NO otherwise. The interval flag is not read here.
	 */
	@Override
	public String getSummarySentence(boolean interval) {
		String orden = "";
		String status = "";
		int tipoUsuario = 1;
		if (isValidParameter("tipoUsuario")){
			// parseInt throws NumberFormatException on a non-numeric value; a number outside 1 to
			// 4 matches no case, so orden and status stay empty strings.
			tipoUsuario = Integer.parseInt(getParameter("tipoUsuario"));
		}
		switch(tipoUsuario) {
		case 1:
			orden = "Orden";
			status = "Activo";
			break;
		case 2: 
			orden = "OrdenClienteTramite";
			status = "ActivoClienteTramite";
			break;
		case 3:
			orden = "OrdenProspecto";
			status = "ActivoProspecto";
			break;
		case 4:
			orden = "OrdenInvitado";
			status = "ActivoInvitado";
		}
		String sentence = "";
		sentence += "SELECT IdMenu, Imagen, Titulo, Descripcion, "+orden+" AS Orden, CASE "+ status +" WHEN 1 THEN 'SI' ELSE 'NO' END AS Activo, Ayuda ";
		sentence += "FROM " + getBDCDatabaseName() + ".configuracionapps ";
		// Rows are limited to the session's brand and to the application id that the apps table
		// holds for that brand.
		sentence += "WHERE IdAplicacion = (SELECT IdAplicacion FROM " + getBDCDatabaseName() + ".apps WHERE IdMarca = '"+ getSessionValue("IdMarca") +"') AND IdMarca = '" + getSessionValue("IdMarca") + "'";
		sentence += "Order By Orden";
		return sentence;
	}

	/**
	 * Loads the record for IdMenu and the session brand, then lays out the form. Hidden fields
	 * carry tipoUsuario, IdMenu, IdMarca and TemporalId to the update request. Visible inputs show
	 * title, description, order, active flag and help, and a side table holds the image gallery.
	 */
	@Override
	public void initForm(CommonConstants.TransactionType transacion) {
		
		ConfiguracionApps configuracionApp = new ConfiguracionApps(getDatasource(getBDCPoolName()),  getBDCDatabaseName());
		// IdMenu is escaped because it comes from the request.
		configuracionApp.search("IdMenu = '"+ escapeSql(getParameter("IdMenu")) +"' AND IdMarca = '"+getSessionValue("IdMarca")+"'");
		
		String orden = "";
		String status = "";
		int tipoUsuario = 1;
		if (isValidParameter("tipoUsuario")){
			tipoUsuario = Integer.parseInt(getParameter("tipoUsuario"));
		}
		// Same mapping as getSummarySentence, applied to the record's values, so the Orden and
		// Activo inputs show the columns of the chosen type; UpdatePage writes them back with the
		// same mapping.
		switch(tipoUsuario) {
		case 1:
			orden = configuracionApp.getValue("Orden");
			status =  configuracionApp.getValue("Activo");
			break;
		case 2: 
			orden = configuracionApp.getValue("OrdenClienteTramite");
			status =  configuracionApp.getValue("ActivoClienteTramite");
			break;
		case 3:
			orden = configuracionApp.getValue("OrdenProspecto");
			status =  configuracionApp.getValue("ActivoProspecto");
			break;
		case 4:
			orden = configuracionApp.getValue("OrdenInvitado");
			status =  configuracionApp.getValue("ActivoInvitado");
		}
		
		// The object's hash serves as a per-page id, sent as the TemporalId field and given to the
		// gallery; UpdatePage and PhotoRemovePage build the temporary upload folder path from it.
		String temporalId = this.hashCode()+"";
		initForm(transacion, appTitle, appListTitle, false, false);
		addForm();
		form.addRow();
		form.addCol("15%");
		form.add(new HTMLInput("tipoUsuario", null, "type='hidden' value='" + getParameter("tipoUsuario") + "'"));
		form.add(new HTMLInput("IdMenu", null, "type='hidden' value='" + escapeHtml(getParameter("IdMenu")) + "'"));
		form.add(new HTMLInput("IdMarca", null, "type='hidden' value='" + getSessionValue("IdMarca") + "'"));
		form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
		form.add(getInputText("Titulo", "Titulo", 50, configuracionApp));
		form.addCol("25%");
		form.add(getInputText("Descripcion", "Descripcion", 100,configuracionApp));
		form.addCol("60%");
		form.addRow();
		form.addCol("15%");
		form.add(getInputText("Orden", "Orden", 4, orden));
		form.addCol("15%");
		// The options 1 and 0 match the stored active flag, so status preselects Si or No.
		final InputOptions options = new InputOptions("Activo", "Activo", 2, status);
		options.addOption("1", "Si");
		options.addOption("0", "No");
		form.add(options);
		form.addCol("70%");
		form.addRow();
		form.addCol("40%");
		form.add(getInputTextArea("Ayuda", "Ayuda", 500, configuracionApp));
		form.addCol("60%");
		frame.add(form);
		HTMLTable galeriaImagenes = new HTMLTable(null, null, null, "width: 350px;");
		galeriaImagenes.addRow();
		galeriaImagenes.addCol(null, null, null, "height: 450px;");
		// The transaction type is passed so an update shows the image already stored for IdMenu.
		galeriaImagenes.add(getImagesGallery("ImagenMenu", "Arrastrar 1 imagen al recuadro en blanco", transacion, getParameter("IdMenu"), temporalId));
		frame.add(galeriaImagenes);
		initDefaultButtons(appURL);
		super.add(frame); // Se agrega frame
		
	}
	
	/**
	 * Uses no default grid buttons. The toolbar gets the user-type selector and one edit button
	 * that opens edit.html. IdMenu has width 0, so it stays in the row data without taking visible
	 * space.
	 */
	@Override
	public Grid initGrid() {
		final Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
		grid.addToToolbar(getTipoUsuario(), "120");
		grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").navigateTo("onclick", getURL(appURL + "edit.html"));
		grid.addColumn("IdMenu", "IdMenu", 0.0);
		grid.addColumn("Orden", "Orden", 80.0);
		grid.addColumn("Titulo", "Titulo", 250.0);
		grid.addColumn("Descripcion", "Descripcion", 320.0);
		grid.addColumn("Activo", "Activo", 80.0);
		grid.addColumn("Ayuda", "Ayuda", 350.0);
		// Data comes from getSummarySentence, whose aliases Orden and Activo match these column
		// names.
		grid.loadData(getBDCPoolName(), getSummarySentence(false));
		return grid;
	}
	/**
	 * Keeps the current tipoUsuario selected and reloads index.html on change, so the grid is
	 * rebuilt for the chosen type; its values 1 to 4 are the ones the switches handle.
	 */
	private InputSelect getTipoUsuario(){
		InputSelect select = getInputSelect("tipoUsuario", "Tipo de Usuario", getParameter("tipoUsuario"));
		select.addOption("1", "Cliente");
		select.addOption("2", "Cliente Tramite");
		select.addOption("3", "Prospecto");
		select.addOption("4", "Invitado");
		select.setRequired(false);
		select.navigateTo("onchange", getURL(appURL+"index.html"), false);
		return select;
	}
	/**
	 * Left empty; this page adds nothing to a summary.
	 */
	@Override
	public void initSummary(){
		
	}
	/**
	 * Creates the drag-and-drop gallery with the upload and remove URLs. For Update and Delete it
	 * reloads the record and adds the stored image only when that file exists under the brand's
	 * ConfiguracionApps folder. For other transactions the gallery starts empty.
	 */
	protected ImagesGallery getImagesGallery(final String controlId, final String title, final CommonConstants.TransactionType transaction, String idMenu, String TemporalId) {
		final ImagesGallery gallery = new ImagesGallery(controlId, title, getSystemImage("actions/add.png"), getSystemImage("actions/delete.png"), getURL(appURL+"photos.html"),
														getURL(appURL+"photo/remove.html"), null);
		gallery.setTemporalId(TemporalId);
		switch (transaction) {
		case Delete:
		case Update:			
					ConfiguracionApps confApp = new ConfiguracionApps(getDatasource(getBDCPoolName()), getBDCDatabaseName());
					confApp.search("IdMenu = '"+escapeSql(idMenu)+"' AND IdMarca = '"+getSessionValue("IdMarca")+"'");
					// Imagen holds the file name written by UpdatePage, e.g. 3-12.png for
					// IdAplicacion 3 and IdMenu 12.
					File file = new File(getRutaArchivos() + "WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\ConfiguracionApps\\"+confApp.getValue("Imagen"));
					if(file.exists()){
						gallery.addImage(confApp.getValue("Titulo"), getURL(appURL+"image/"), confApp.getValue("Imagen"));
					}
					break;
		}
		return gallery;
	}
}
