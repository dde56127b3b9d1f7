/*
 * Shared base for the colour catalogue pages: app constants, the list query, the form and the
 * grid. One rule picks where Colores lives. It is the brand database when neither
 * HabilitarMultimarca nor HabilitarSeminuevos is set, and the corporate database otherwise. In the
 * corporate case, brands are limited to the session distributor's through DistribuidoresMarcas.
 * Subclasses call initForm or initGridIndex, or build their own Colores table. initGrid loads its
 * rows from getSummarySentence(false).
 */
package com.caldedex.web.pages.catalogs.colores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
	/**
	 * Data/Configuration definition for the application
	 */
	protected final static String appImage = "actions/app.png";
	protected final static String appTitle = "Catalogo de Colores";
	protected final static String appName = "CatalogoColores";
	protected final static String appURL = "catalogs/colores/";
	protected final static String appListTitle = "Listado de Colores";
	protected final static String appFocusControl = "Titulo";

	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}

	@Override
	public String getSummarySentence(boolean applyFilters) {
		String sentence = "Select ";		
		sentence += "  c.IdColor, c.Nombre, CASE WHEN c.Activo = '1' THEN 'Si' ELSE 'No' END As Activo, CASE WHEN c.Interior = '1' THEN 'Si' ELSE 'No' END As Interior,m.Nombre As Marca ";
		sentence += "From ";
		
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {			
			sentence += "  " + getBrandDatabase() + ".Colores c ";
			sentence += ",  " + getCorporateDatabase() + ".Marcas m ";
		} else {
			sentence += "  " + getCorporateDatabase() + ".Colores c ";
			sentence += ",  " + getCorporateDatabase() + ".Marcas m ";
			sentence += ",  " + getCorporateDatabase() + ".DistribuidoresMarcas b ";
		}
		
		sentence += "Where ";
		// The trailing "And" needs one of the branches below to add a condition, and both do.
		sentence += " c.IdMarca = m.IdMarca And ";
		
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
			sentence += " m.IdMarca = '" + getSessionValue("IdMarca") + "' ";
		} else {
			sentence += " m.IdMarca = b.IdMarca And ";
			sentence += " b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
		}
		
		sentence += "Order By ";
		sentence += " c.Nombre ";
		return sentence;
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		Colores colores = null;
		
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
			colores = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
		} else {
			colores = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());
		}
		
		String transactionStr = "";

		// Update and Delete load the record by IdColor and carry IdColor forward as a form
		// parameter. Insert leaves the table empty, so inputs start blank. transactionStr marks
		// Delete for the button choice below.
		switch (transaction) {
		case Update:
			colores.search("IdColor = '" + escapeSqlLiteral(getParameter("IdColor")) + "'");
			addParameter("IdColor", getParameter("IdColor"));
			break;
		case Delete:
			colores.search("IdColor = '" + escapeSqlLiteral(getParameter("IdColor")) + "'");
			addParameter("IdColor", getParameter("IdColor"));
			transactionStr = "Delete";
			break;
		default:
			break;
		}
		
		// This must run before addForm and before form and frame are used below.
		initForm(transaction, appName, appTitle, false, false);
		
		addForm();

		form.addRow();
		form.addCol("50%");
		form.add(getInputText("Nombre", "Nombre", 300, colores.getValue("Nombre")));
		form.addCol("50%");
		form.add(getInputText("Clave", "Clave", 300, colores.getValue("Clave")));

		form.addRow();
		form.addCol("50%");
		
		// Single-brand mode shows the session brand read-only and submits IdMarca as a parameter.
		// Otherwise a select lists the distributor's brands.
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
			form.add(getViewer("ViewerMarca", "Marca", getSessionValue("Marca")));
			addParameter("IdMarca", getSessionValue("IdMarca"));
		} else {
			InputSelect select = getInputSelect("IdMarca", "Marca", colores.getValue("IdMarca"), getServerPoolName(),"Select a.IdMarca, a.Nombre from " + getCorporateDatabase()
							+ ".marcas a, " + getCorporateDatabase() + ".distribuidoresmarcas b where a.IdMarca = b.IdMarca And b.IdDistribuidor = '"
							+ getSessionValue("IdDistribuidor") + "' order by a.Nombre");
			form.add(select);
		}
		
		form.addCol("50%");
		InputOptions options = new InputOptions("Activo", "Activo", 2, colores.getValue("Activo"));
		options.addOption("1", "Si");
		options.addOption("0", "No");
		form.add(options);
		
		form.addRow();
		form.addCol("50%");
		options = new InputOptions("Interior", "Interior", 2, colores.getValue("Interior"));
		options.addOption("1", "Si");
		options.addOption("0", "No");
		form.add(options);
		form.addCol("50%");
		
		frame.add(form);
		
		if("Delete".equals(transactionStr)) {
			String name, image;
			
			// An active colour offers Bloquear with the cancel icon, and an inactive one
			// Desbloquear with the ok icon. The confirmed button posts to delete.html, which
			// inverts Activo.
			if(colores.getBoolean("Activo")) {
				name = "Bloquear";
				image = "cancel";
			} else {
				name = "Desbloquear";
				image = "ok";
			}
			
			initReturnButton(appURL + "index.html");
		
			frame.addButton(getSystemImage("actions/" + image + ".png"), name, name + " el registro actual", CommonConstants.ButtonsType.Default)
					.submit("onclick", getURL(appURL + "delete.html"), "confirm('\u00BFConfirma que desea " + name.toLowerCase() + " el color?')");
		} else {
			initDefaultButtons(appURL);
		}
		
		// Attaches the finished frame to the page; the steps above only build it.
		super.add(frame);
	}

	@Override
	public Grid initGrid() {
		// Column keys match the aliases in getSummarySentence, which is run here without filters.
		Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.Transaction, false);
		
		grid.addColumn("IdColor","Clave",100.0);
		grid.addColumn("Nombre","Nombre",320.0);
		grid.addColumn("Activo","Activo",80.0);
		grid.addColumn("Interior","Interior",80.0);
		grid.addColumn("Marca","Marca",320.0);
						
		grid.loadData(getServerPoolName(), getSummarySentence(false));
		
		return grid;
	}

	@Override
	public void initSummary() {
		
	}

	// Escapes a value for use inside a quoted SQL literal.
	private static String escapeSqlLiteral(String value) {
		// Backslashes are doubled before quotes, so a'b becomes a''b. A null value stays null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
