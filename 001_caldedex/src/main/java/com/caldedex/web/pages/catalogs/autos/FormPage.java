/*
 * Base page for the car catalog. It builds the list query and grid, the add/edit/block form with
 * its one-image gallery, and helpers that the other car pages share. initForm serves AddPage,
 * EditPage and ErasePage, and writes a hidden TemporalId that InsertPage and UpdatePage use to
 * find uploaded files under c:\temp. Brand handling follows the session flags HabilitarMultimarca
 * and HabilitarSeminuevos: with both off, the session brand is fixed; otherwise the distributor's
 * brands apply. Stored images live at getRutaArchivos() +
 * WebFiles\Pictures\<Marca>\lineas\<IdAuto>.png.
 */
package com.caldedex.web.pages.catalogs.autos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

	protected static final String appImage = "actions/app.png";
	protected static final String appTitle = "Catalogo de Autos";
	protected static final String appName = "CatalogoAutos";
	protected static final String appURL = "catalogs/autos/";
	protected static final String appListTitle = "Listado de Autos";
	/**
	 * Control that takes focus; it is passed to the base constructor with the image and title.
	 */
	protected static final String appFocusControl = "Titulo";

	/**
	 * Consturctor
	 *
	 * @param request
	 * @param response
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);

	}

	@Override
	public String getSummarySentence(boolean applyFilters) {

		// The Activo flag '1' becomes 'Si' and anything else 'No'. The aliases IdAuto, Nombre,
		// Activo and Marca are the names initGrid binds its columns to.
		String oSQL = "Select ";
		oSQL = oSQL + "  a.IdAuto, a.Nombre, CASE WHEN a.Activo = '1' THEN 'Si' ELSE 'No' END As Activo, m.Nombre As Marca ";
		oSQL = oSQL + "From ";
		oSQL = oSQL + "  " + this.getCorporateDatabase() + ".Autos a, ";
		oSQL = oSQL + "  " + this.getCorporateDatabase() + ".Marcas m ";

		// Si tiene la opción de multimarca o el control de autos
		// seminuevos, consideramos las marcas del distribuidor
		if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
			oSQL = oSQL + ",  " + this.getCorporateDatabase() + ".DistribuidoresMarcas b ";

		oSQL = oSQL + "Where ";
		// The clause ends in And, so each branch below must finish the condition without a
		// trailing And.
		oSQL = oSQL + " a.IdMarca = m.IdMarca And ";

		// With both flags off and, say, session IdMarca 5, the filter is m.IdMarca = '5'.
		// Otherwise every brand linked to the session IdDistribuidor in DistribuidoresMarcas is
		// listed.
		if (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))
			oSQL = oSQL + " m.IdMarca = '" + this.getSessionValue("IdMarca") + "' ";
		else {
			oSQL = oSQL + " m.IdMarca = b.IdMarca And ";
			oSQL = oSQL + " b.IdDistribuidor = '" + this.getSessionValue("IdDistribuidor") + "' ";
		}

		oSQL = oSQL + "Order By ";
		oSQL = oSQL + " a.Nombre ";

		return oSQL;

	}

	/**
	 * Does nothing; the grid loads its rows in initGrid.
	 */
	@Override
	public void initSummary() {
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {

		// The Autos table is read from the corporate seminuevos catalog on the server pool. For
		// Insert no record is searched.
		Autos oAutos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());

		String transactionDesc = "";

		// The page object's hash code serves as a per-render id. It goes into the hidden
		// TemporalId field and into the gallery, so the save pages can find uploads under
		// c:\temp\<IdUsuario>\<TemporalId>\.
		String temporalId = String.valueOf(this.hashCode());

		// Update and Delete both load the car whose escaped IdAuto came in the request, then
		// re-add IdAuto from the loaded row. Only Delete sets transactionDesc, which later swaps
		// the save buttons for the block/unblock button.
		switch (transaction) {
		case Update:
			oAutos.search("IdAuto = '" + escapeSqlLiteral(this.getParameter("IdAuto")) + "'");

			// Obtenemos el parámetro
			this.addParameter("IdAuto", oAutos.getValue("IdAuto"));

			break;
		case Delete:
			oAutos.search("IdAuto = '" + escapeSqlLiteral(this.getParameter("IdAuto")) + "'");

			// Obtenemos el parámetro
			this.addParameter("IdAuto", oAutos.getValue("IdAuto"));

			transactionDesc = "Delete";
			break;
		default:
			break;
		}

		// Forma
		this.initForm(transaction, appName, appTitle, false, false);
		this.addForm();

		// Renglón 01
		this.form.addRow();
		this.form.addCol("25%");
		this.form.add(this.getInputText("Nombre", "Nombre", 300, oAutos.getValue("Nombre")));
		this.form.addCol("25%");

		// Single-brand mode shows the session brand read-only and passes its IdMarca as a
		// parameter. Otherwise a select lists only brands linked to the session distributor and
		// preselects the car's IdMarca.
		if (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
			this.form.add(getViewer("ViewerMarca", "Marca", this.getSessionValue("Marca")));

			this.addParameter("IdMarca", this.getSessionValue("IdMarca"));
		} else {
			InputSelect oSelect = getInputSelect("IdMarca", "Marca", oAutos.getValue("IdMarca"), this.getServerPoolName(), "Select a.IdMarca, a.Nombre from " + this.getCorporateDatabase() + ".marcas a, " + this.getCorporateDatabase() + ".distribuidoresmarcas b where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + this.getSessionValue("IdDistribuidor") + "' order by a.Nombre");
			this.form.add(oSelect);
		}

		this.form.addCol("25%");
		this.form.add(this.getInputText("Clave", "Clave", 180, oAutos.getValue("Clave")));
		this.form.addCol("25%");

		// Activo
		InputOptions oInput = new InputOptions("Activo", "Activo", 2, oAutos.getValue("Activo"));
		// The values "1" and "0" are the same ones the list query maps to Si/No and DeletePage
		// writes.
		oInput.addOption("1", "Si");
		oInput.addOption("0", "No");
		this.form.add(oInput);

		// TemporalId
		this.form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));

		// Sumamos la forma al marco
		this.frame.add(this.form);

		// Galería
		// Marco
		HTMLTable oGalleryTable = new HTMLTable(null, null, null, "width: 350px;");

		// Renglón de la galería
		oGalleryTable.addRow();
		oGalleryTable.addCol(null, null, null, "height: 450px;");
		// The gallery takes IdAuto from the request parameter rather than from the loaded row.
		oGalleryTable.add(this.getImagesGallery("ImagenAuto", "Arrastrar 1 imagen al recuadro en blanco", transaction, this.getParameter("IdAuto"), temporalId));

		// Galería
		this.frame.add(oGalleryTable);

		// Validamos el botón
		if ("Delete".equals(transactionDesc)) {

			String button = "";
			String image = "";
			
			// The label and icon follow the stored state: an active car gets Bloquear with the
			// cancel icon, and an inactive one gets Desbloquear with the ok icon. Both submit to
			// delete.html after a confirm dialog that uses the lower-cased label.
			if(oAutos.getBoolean("Activo")){
				button = "Bloquear";
				image = "cancel";
			}
			else {
				button = "Desbloquear";
				image = "ok";
			}
			this.initReturnButton("catalogs/autos/index.html");

			this.frame.addButton(this.getSystemImage("actions/" + image + ".png"), button, button + " el registro actual", CommonConstants.ButtonsType.Default)
					.submit("onclick", this.getURL("catalogs/autos/delete.html"), "confirm('¿Confirma que desea " + button.toLowerCase() +" el auto?')");
		} else
			this.initDefaultButtons("catalogs/autos/");

		super.add(this.frame);

	}

	@Override
	public Grid initGrid() {

		// The list has add and edit buttons. Its columns bind by name to the aliases of
		// getSummarySentence, and IdAuto is shown under the heading Clave.
		Grid oGrid = this.initGrid(appListTitle, this.appURL, CommonConstants.GridButtonsType.AddAndEdit, false);

		// Columnas
		oGrid.addColumn("IdAuto", "Clave", 100);
		oGrid.addColumn("Nombre", "Nombre", 320);
		oGrid.addColumn("Activo", "Activo", 80);
		oGrid.addColumn("Marca", "Marca", 320);

		// Rows come from getSummarySentence(false). The extra button added next opens erase.html
		// for the selected car.
		oGrid.loadData(this.getServerPoolName(), this.getSummarySentence(false));

		// Botón de bloquear/desbloquear
		oGrid.addButton(this.getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear el auto seleccionado")
				.navigateTo("onclick", this.getURL("catalogs/autos/erase.html"));

		return oGrid;

	}

	/**
	 * Builds the drop zone wired to photos.html for uploads and photo/remove.html for removals.
	 * For Update and Delete, if <idAuto>.png exists in the brand's lineas folder, it is added with
	 * the car's Nombre as caption and served from catalogs/autos/image/. In every other case the
	 * gallery starts empty.
	 */
	protected ImagesGallery getImagesGallery(String id, String title, CommonConstants.TransactionType transaction, String idAuto, String temporalId) {

		ImagesGallery gallery = new ImagesGallery(id, title, this.getSystemImage("actions/add.png"), this.getSystemImage("actions/delete.png"), this.getURL("catalogs/autos/photos.html"), this.getURL("catalogs/autos/photo/remove.html"), null);
		gallery.setTemporalId(temporalId);

		switch (transaction) {
		case Update:
		case Delete:

			File f = new File(getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\lineas\\" + idAuto + ".png");
			if (f.exists()) {
				Autos oAutos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
				oAutos.search("IdAuto = '" + escapeSqlLiteral(idAuto) + "'");
				gallery.addImage(oAutos.getValue("Nombre"), this.getURL("catalogs/autos/image/"), idAuto + ".png");
			}

			break;
		default:
			break;
		}

		return gallery;

	}

	/**
	 * Backslashes are doubled first, then single quotes are doubled, so O'Brien becomes O''Brien
	 * and a\b becomes a\\b. A null value is returned as null.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// Un nombre de archivo simple: sin carpetas ni pasos a la carpeta superior
	protected boolean isPlainName(String name) {
		// For example, "12.png" passes, while "..", "a\b.png" and the empty string fail.
		// InsertPage and UpdatePage apply this to TemporalId and to each file name.
		return name != null && name.length() > 0 && name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !name.equals(".") && !name.equals("..");
	}

}
