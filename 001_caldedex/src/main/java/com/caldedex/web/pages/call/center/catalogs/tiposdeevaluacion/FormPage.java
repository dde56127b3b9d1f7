/*
 * Builds the views of the Tipos de Evaluación catalog that its subclasses ask for: the edit form,
 * the index grid and the summary panel. For Update and Delete, initForm loads the record named by
 * the IdTipoDeEvaluacion request parameter. It then lays out the input rows, adds an Evaluaciones
 * grid in those two modes, and attaches the form, frame and default buttons. getSummarySentence
 * builds the SQL that initGrid uses unfiltered and initSummary uses filtered by that same
 * parameter. Request values put inside quoted SQL literals pass through escapeSQL.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeevaluacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.TiposDeEvaluacion;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * @descripcion: Formulario para la administración del catálogo de Tipos de Evaluación
 *
 */
public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface
{
	// <editor-fold defaultstate="collapsed" desc="Properties List">
	protected static final String appImage       = "actions/evaluationtypes.png";
	protected static final String appTitle       = "Tipos de Evaluación";
	protected static final String appName        = "TiposDeEvaluacion";
	/**
	 * Base path of the catalog, used for the default buttons and the list grid.
	 */
	protected static final String appURL         = "call/center/catalogs/tiposdeevaluacion/";
	protected static final String appListTitle   = "Listado de Tipos de Evaluación";
	/**
	 * Passed to the parent constructor as the focus control; it matches the id of the Título input
	 * built in initForm.
	 */
	protected static final String appFocusControl= "Titulo";
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Constructors">
	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Methods">
	// Escapes a value for use inside a quoted SQL literal
	private static String escapeSQL(String value)
	{
		// A null value is returned unchanged. Otherwise backslashes and quotes are doubled, so
		// O'Brien becomes O''Brien and a\b becomes a\\b.
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	// Style of the evaluation: the number of columns (1 to columns) its options are shown in; 1 when empty
	protected com.aire.common.web.elements.html.ui.form.InputOptions getInputOptionsColumn(String id, String label, int columns, TiposDeEvaluacion table)
	{
		// A null table, or a null or empty stored value, falls back to "1", so the first option is
		// selected.
		String value = table == null ? "" : table.getValue(id);
		if(value == null || value.isEmpty())
			value = "1";
		com.aire.common.web.elements.html.ui.form.InputOptions options = new com.aire.common.web.elements.html.ui.form.InputOptions(id, label, columns);
		// Options run from 1 to columns, and only 1 gets the singular label. With columns 3 and
		// value "2" this adds 1 Columna, 2 Columnas (selected) and 3 Columnas. A stored value
		// outside the range selects nothing.
		for(int i = 1; i <= columns; i++)
			options.addOption(String.valueOf(i), i + (i == 1 ? " Columna" : " Columnas"), value.equals(String.valueOf(i)));
		return options;
	}
	
	public String getSummarySentence(boolean applyFilters)
	{
		String sSentenceSQL;
		
		sSentenceSQL  = "Select ";
		sSentenceSQL += "  a.IdTipoDeEvaluacion, a.Titulo, a.Observaciones, a.Estilo, a.Tipo, ";
		// Activo is turned into text: 0 maps to No and anything else maps to Si. Under SQL
		// comparison rules a null Activo also gives Si.
		sSentenceSQL += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
		sSentenceSQL += "From ";
		sSentenceSQL += "  " + getBDCDatabaseName() + ".TiposDeEvaluacion a ";
		// The WHERE clause is added only when filters are requested and the parameter is valid;
		// otherwise all rows come back, still ordered by Titulo.
		if(applyFilters && isValidParameter("IdTipoDeEvaluacion"))
		{
			sSentenceSQL += "Where ";
			sSentenceSQL += "  a.IdTipoDeEvaluacion = '" + escapeSQL(getParameter("IdTipoDeEvaluacion")) + "' ";
		}
		sSentenceSQL += "Order By ";
		sSentenceSQL += "  a.Titulo";
		
		return sSentenceSQL;
	}
	
	public void initForm(CommonConstants.TransactionType transaction)
	{
		// The parent overload runs first with this catalog's name and title; the form and frame
		// fields used below are inherited.
		initForm(transaction, appName, appTitle);
		
		TiposDeEvaluacion Evaluacion = new TiposDeEvaluacion(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		
		// Only Delete and Update look up an existing row; Insert leaves the table unsearched.
		switch(transaction)
		{
			case Delete:
			case Update:
				Evaluacion.search("IdTipoDeEvaluacion = '" + escapeSQL(getParameter("IdTipoDeEvaluacion")) + "'");
				break;
		}
		
		// Form
		addForm();
		
		// Frame
		form.addFrame("Datos Principales");
		form.addRow();
		// First row: a 160px column for the read-only key, with the title input filling the rest.
		form.addCol("160px");
		form.add(getViewer("IdTipoDeEvaluacion", "Clave", Evaluacion));
		form.addCol();
		form.add(getInputText("Titulo", "Título", 50, Evaluacion));
		form.addRow();
		form.addCol();
		form.add(getInputTextArea("Observaciones", "Observaciones", 500, Evaluacion));
		form.addRow();
		// The third row splits 40/40/20. Estilo offers three column choices, and the last 20%
		// column is left empty.
		form.addCol("40%");
		form.add(getInputOptionsColumn("Estilo", "Estilo", 3, Evaluacion));
		form.addCol("40%");
		form.add(getInputOptionsSiNo("Activo", "Activo", 2, Evaluacion));
		form.addCol("20%");
		
		// The Evaluaciones grid is built only in Update and Delete modes, where a record was
		// looked up. Its rows come from getEvaluacionesSentence on the read-only pool.
		switch(transaction)
		{
			case Delete:
			case Update:
				form.addFrame("Evaluaciones");
				form.addRow("240px");
				form.addCol();
				Grid grid = initGrid("Listado de Evaluaciones", "call/center/catalogs/evaluaciones/");
				grid.setRequired(false);
				grid.addColumn("IdEvaluacion", "Clave", 80);
				grid.addColumn("Titulo", "Título", 320); 
				grid.addColumn("Activo", "Activo", 80); 
				grid.loadData(getBDCReadOnlyPoolName(), getEvaluacionesSentence(false));
				form.add(grid);
				break;
		}
		// The form goes into the frame and buttons are set up for appURL; only then is the frame
		// added to the page.
		frame.add(form);
		
		// Default Buttons
		initDefaultButtons(appURL);
		
		super.add(frame);
	}
	
	public Grid initGrid()
	{
		// Index grid with three columns, loaded from the unfiltered summary query on the read-only
		// pool.
		Grid grid = initGrid(appListTitle, appURL);
		grid.addColumn("IdTipoDeEvaluacion", "Clave", 80);
		grid.addColumn("Titulo", "Título", 320); 
		grid.addColumn("Activo", "Activo", 120);
		grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
		return grid;
	}
	
	public void initSummary()
	{
		SummaryView     summaryView = null;
		ConnectionManager     cn    = null;
		
		try
		{
			cn = getConnectionManager(getBDCReadOnlyPoolName());
			try
			{
				// Only the first row is read; with filters on it is the record matching
				// IdTipoDeEvaluacion. When no row is returned, a not-found summary is built
				// instead.
				if(cn.executeQuery(getSummarySentence(true)) && cn.next())
				{
					summaryView = new SummaryView("SummaryView", "Tipo de evaluación: " + cn.getString("Titulo"));
					summaryView.addComment("Observaciones", cn.getString("Observaciones"));
					summaryView.addPropertyValue("Activo:", cn.getString("Activo"));
				}
				else
				{
					summaryView = new SummaryView("SummaryView", "Tipos de Evaluación: No existe un registro asociado.");
				}
			}
			catch(Exception ex){registerError("SummaryPage", ex);}
			finally{cn.close();}
		}
		catch(Exception ex){registerError("SummaryPage", ex);}
		// Set after the connection handling, whether or not a row was found.
		setElement(summaryView);
	}
	// </editor-fold>
}
