/*
 * Shared base for the brand catalog pages, built on the Marcas table. It fixes the icon, titles,
 * URL and focus field, and it builds the edit form, the list grid and the one-record summary.
 * Subclass constructors choose what to render by calling initForm with a transaction type,
 * initSummary, or an inherited request or grid helper.
 */
package com.caldedex.web.pages.catalogs.marcas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
	/**
	 * The icon and title go to the base constructor; appFocusControl names the Nombre input built
	 * in initForm.
	 */
	protected final static String appImage = "actions/brand.png";
	protected final static String appTitle = "Marcas";
	protected final static String appName = "marcas";
	/**
	 * appURL is the base path handed to the grid and to initDefaultButtons.
	 */
	protected final static String appURL= "catalogs/marcas/";
	protected final static String appListTitle = "Listado de Marcas";
	protected final static String appFocusControl = "Nombre";

	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
	}

	/**
	 * Regresa la sentencia de ejecución de un query de resumen
	 */
	@Override
	public String getSummarySentence(boolean applyFilters)
	{
		return getMarcasSentense(applyFilters);
	}
	/**
	 * Inicializa el formulario
	 */
	@Override
	public void initForm(CommonConstants.TransactionType transaction)
	{
		initForm(transaction, appName, appTitle);
		Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		// Only Delete and Update look up the stored row by the request's primary keys. This
		// happens before the inputs are built, so they can show that row; Insert skips the lookup.
		switch (transaction)
		{
		case Delete:
		case Update:
			initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[] { marcas });
			break;
		}
		initForm(transaction, appName, appTitle);
		addForm();
		this.form.addFrame("Datos Principales");
		this.form.addRow();
		this.form.addCol("160px");
		this.form.add(getInputText("IdMarca", "Clave", 50, marcas));
		this.form.add(getInputText("Nombre", " Nombre ", 50, marcas));
		this.form.addRow();
		this.form.addCol("40%");
		// Activo is a two-choice option whose preset comes from marcas.getValue, so on Update or
		// Delete it reflects the loaded row.
		InputOptions options = new InputOptions("Activo", "Activo", 2, marcas.getValue("Activo"));
		options.addOption("1", "Si");
		options.addOption("0", "No");
		this.form.add(options);
		this.form.addCol("60%");
		// The hidden input repeats the request's IdPais, so the value is posted back even when the
		// country select below is left out.
		this.form.add(new HTMLInput("IdPais", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPais")) + "'"));
		this.form.addCol();
		// IsTree decides the layout. When it is set, the country select is skipped and the frame
		// replaces the page element instead of being appended to the page.
		if (!getParameterBoolean("IsTree"))
		{
			this.form.addRow();
			this.form.addCol("40%");
			this.form.add(getInputSelect("IdPais", "Pais", marcas, getBDCReadOnlyPoolName(), "Select IdPais, Nombre From " + getBDCDatabaseName() + ".paises Order By Nombre"));
			this.form.addCol("60%");
		}
		this.frame.add(this.form);
		initDefaultButtons(appURL);
		if (getParameterBoolean("IsTree"))
			setElement(this.frame);
		else
			super.add(this.frame);
	}
	/**
	 * Escapa un valor para usarlo dentro de un atributo HTML entre comillas simples
	 */
	private static String escapeAttribute(Object value)
	{
		// The & must be replaced first, or the & in entities added later would be escaped again.
		// Example: a'<b becomes a&#39;&lt;b. A null value becomes the text null through
		// String.valueOf.
		return String.valueOf(value).replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/**
	 * Inicializa el grid
	 */
	@Override
	public Grid initGrid()
	{
		Grid grid = initGrid(appListTitle, appURL);
		grid.addColumn("IdMarca", "Clave", 80.0D);
		grid.addColumn("Nombre", "Nombre", 320.0D);
		grid.addColumn("Activo", "Activo", 120.0D);
		// The grid loads with applyFilters false, while initSummary passes true to narrow the
		// query.
		grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
		return grid;
	}
	/**
	 * Inicializa el resumen para un registro
	 */
	@Override
	public void initSummary()
	{
		SummaryView view = null;
		try
		{
			ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
			try
			{
				// Only the first row is read. When the query fails or returns no row, a
				// placeholder view says that no record is linked.
				if ((connection.executeQuery(getSummarySentence(true))) && (connection.next()))
				{
					view = new SummaryView("SummaryView", "marcas: " + connection.getString("Nombre"));
					view.addPropertyValue("Activo:", connection.getString("Activo"));
				}
				else
				{
					view = new SummaryView("SummaryView", "Marcas: No existe un registro asociado.");
				}
			}
			catch (Exception e)
			{
				// Catching here lets the connection still be closed below after a failed query.
				registerError("SummaryPage", e);
			}
			connection.close();
		}
		catch (Exception e)
		{
			registerError("SummaryPage", e);
		}
		// If an exception struck before a view was built, view is still null when it is handed to
		// setElement.
		setElement(view);
	}

}
